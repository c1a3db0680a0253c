/*
 * Factory that the tree table machinery calls to build each component schedules row; it hands the
 * connection, model and entity to the row class's static createRow.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentSchedulesTreeTableRowFactory
		extends
		AbstractTreeTableRowFactory<ComponentSchedulesTreeTableRow, ComponentSchedulesTreeTableModel> {

	@Override
	public ComponentSchedulesTreeTableRow createRow(LocalDBConns connection, ComponentSchedulesTreeTableModel tableModel,
			IEntity<?> entity) {
		return ComponentSchedulesTreeTableRow.createRow(connection, tableModel, entity);
	}

}
