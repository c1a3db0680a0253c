/*
 * Row factory for the component events tree table. Each createRow call delegates to
 * ComponentEventsTreeTableRow.createRow, so rows made here get the same row data setup as rows
 * made directly.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentEventsTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentEventsTreeTableRow, ComponentEventsTreeTableModel> {

	@Override
	public ComponentEventsTreeTableRow createRow(LocalDBConns connection, final ComponentEventsTreeTableModel tableModel, final IEntity<?> entity) {
		return ComponentEventsTreeTableRow.createRow(connection, tableModel, entity);
	}
}
