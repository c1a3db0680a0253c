/*
 * A row factory that hands every request to ComponentTopologyTreeTableRow.createRow, so rows built
 * through the generic factory interface get their row data attached the same way.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentTopologyTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentTopologyTreeTableRow, ComponentTopologyTreeTableModel> {

	@Override
	public ComponentTopologyTreeTableRow createRow(LocalDBConns connection, ComponentTopologyTreeTableModel tableModel, IEntity<?> entity) {
		return ComponentTopologyTreeTableRow.createRow(connection, tableModel, entity);
	}

}
