/*
 * Tree table row for component schedules, built through the static createRow factory, which
 * attaches the row data for an entity and reports the server column index.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentTreeTableModel;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;

public class ComponentSchedulesTreeTableRow extends AbstractSchedulesComponentTreeTableRow {

	public ComponentSchedulesTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}

	/**
	 * Creates the row first, because its write-through flag is needed to build the row data, which
	 * is then attached to that same row.
	 */
	public static final ComponentSchedulesTreeTableRow createRow(final LocalDBConns connection, final AbstractSchedulesComponentTreeTableModel<?> tableModel, final IEntity<?> entity) {
		assert entity != null;
		final ComponentSchedulesTreeTableRow row = new ComponentSchedulesTreeTableRow(connection);
		assert row != null;
		final ComponentSchedulesTreeTableRowData<AbstractSchedulesComponentTreeTableModel<?>> data = new ComponentSchedulesTreeTableRowData<>(entity, tableModel, row.isWriteThrough());
		assert data != null;
		row.setRowData(data);
		return row;
	}

	@Override
	protected int getServerColumnIndex() {
		// Server column index 1, matching the server header in ComponentSchedulesColumns.
		return ComponentSchedulesConstants.serverCol;
	}

}
