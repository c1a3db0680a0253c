/*
 * Creates the rows of the media tree table by handing the connection, table model and entity to
 * the static ComponentMediaTreeTableRow.createRow.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

/**
 * Row factory for new media table.
 *
 */
public class ComponentMediaTreeTableRowFactory extends AbstractTreeTableRowFactory<ComponentMediaTreeTableRow, ComponentMediaTreeTableModel> {


	/**
	 * Each call builds a new row for one entity.
	 */
	@Override
	public ComponentMediaTreeTableRow createRow(final LocalDBConns connection, final ComponentMediaTreeTableModel tableModel, final IEntity<?> entity) {
		return ComponentMediaTreeTableRow.createRow(connection, tableModel, entity);
	}

}
