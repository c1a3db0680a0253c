/*
 * Tree table row for the component events view. createRow builds a row and attaches
 * ComponentEventsTreeTableRowData for the given entity, passing on the row's own write-through
 * setting. getCellClassAt reports the flag columns as String for entities that carry no such
 * flags.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentTreeTableModel;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponentTreeTableRow;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.nodes.RootNode;

public class ComponentEventsTreeTableRow extends AbstractEventsComponentTreeTableRow {

	public ComponentEventsTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}

	/**
	 * The entity must not be null, but the assertions only check this when assertions are enabled.
	 */
	public static final ComponentEventsTreeTableRow createRow(final LocalDBConns connection, final AbstractEventsComponentTreeTableModel<?> tableModel, final IEntity<?> entity) {
		assert entity != null;
		final ComponentEventsTreeTableRow row = new ComponentEventsTreeTableRow(connection);
		assert row != null;
		// The row is created first because the row data needs the row's write-through setting; the
		// data is then attached with setRowData.
		final ComponentEventsTreeTableRowData<AbstractEventsComponentTreeTableModel<?>> data = new ComponentEventsTreeTableRowData<>(entity, tableModel, row.isWriteThrough());
		assert data != null;
		row.setRowData(data);
		return row;
	}

	@Override
	protected int getServerColumnIndex() {
		return 1;
	}

	@Override
	public Class<?> getCellClassAt(final int columnIndex) {
		// Root nodes show text in columns 6 and 7. Terms and any other entity that is not a
		// TaskEvents show text only in column 6. TaskEvents rows keep the inherited classes. Terms
		// also fails the TaskEvents check, so its branch gives the same result as the final
		// branch.
		if (getEntity() instanceof RootNode) {
			switch (columnIndex) {
			case 6:
			case 7:
				return String.class;
			}
		} else if (getEntity() instanceof Terms) {
			switch (columnIndex) {
			case 6:
				return String.class;
			}
		} else if (!(getEntity() instanceof TaskEvents)) {
			switch (columnIndex) {
			case 6:
				return String.class;
			}
		}
		return super.getCellClassAt(columnIndex);
	}

}
