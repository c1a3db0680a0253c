/*
 * Creates and configures rows for the datastore component tree table. The factory wraps an entity
 * in row data bound to the table model. The row supplies the server column index and the
 * utilization editor context that the model leaves to it.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentTreeTableModel;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.swing.table.renderers.UtilizationCellRenderer;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

public class ComponentDatastoresTreeTableRow extends AbstractDatastoresComponentTreeTableRow {

	public ComponentDatastoresTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}

	/**
	 * The row must exist before its data, because the data takes the row's write-through flag. The
	 * row carries no data until setRowData.
	 */
	public static final ComponentDatastoresTreeTableRow createRow(final LocalDBConns connection, final AbstractDatastoresComponentTreeTableModel<?> tableModel,
			final IEntity<?> entity) {
		assert entity != null;
		ComponentDatastoresTreeTableRow row = new ComponentDatastoresTreeTableRow(connection);
		assert row != null;
		ComponentDatastoresTreeTableRowData<AbstractDatastoresComponentTreeTableModel<?>> data = new ComponentDatastoresTreeTableRowData<>(entity,
				tableModel, row.isWriteThrough());
		assert data != null;
		row.setRowData(data);
		return row;
	}

	/**
	 * Column 1 is the one the base row treats as the server column.
	 */
	@Override
	protected int getServerColumnIndex() {
		return 1;
	}

	@Override
	public EditorContext getEditorContextAt(final int columnIndex) {
		AbstractTreeTableRowData<?> data = getRowData();
		if (data != null && data.getEntity() instanceof DataStores) {
			switch (columnIndex) {
			case 14:
				return UtilizationCellRenderer.CONTEXT;
			default:
				break;
			}
		}
		return super.getEditorContextAt(columnIndex);
	}

}
