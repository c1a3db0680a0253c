/*
 * Row factory that ComponentTaskGroupsBase supplies to the view. Each row is built by the static
 * ComponentTaskGroupsTreeTableRow.createRow, which wraps the entity in row data tied to the given
 * connection and table model.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

public class ComponentTaskGroupsTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentTaskGroupsTreeTableRow, ComponentTaskGroupsTreeTableModel> {

	@Override
	public ComponentTaskGroupsTreeTableRow createRow(final LocalDBConns connection, final ComponentTaskGroupsTreeTableModel tableModel,
			final IEntity<?> entity) {
		return ComponentTaskGroupsTreeTableRow.createRow(connection, tableModel, entity);
	}

}
