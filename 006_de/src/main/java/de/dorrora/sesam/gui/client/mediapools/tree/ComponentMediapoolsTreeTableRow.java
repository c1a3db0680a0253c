/*
 * A tree table row for the media pools view that adjusts the cell class and editor context by the
 * kind of entity it wraps. Its static factory pairs a new row with row data bound to the entity
 * and the table model.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentTreeTableModel;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentTreeTableRow;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.table.renderers.EolDateCellRenderer;

import java.util.Date;

public class ComponentMediapoolsTreeTableRow extends AbstractMediapoolsComponentTreeTableRow {

	/**
	 * @param connection
	 */
	public ComponentMediapoolsTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

	/**
	 * createRow
	 *
	 * @param tableModel
	 * @return
	 */
	public static final ComponentMediapoolsTreeTableRow createRow(final LocalDBConns connection,
			final AbstractMediapoolsComponentTreeTableModel<?> tableModel, final IEntity<?> entity) {
		assert entity != null;
		final ComponentMediapoolsTreeTableRow row = new ComponentMediapoolsTreeTableRow(connection);
		assert row != null;
		// The write-through flag is read from the freshly built row before any data is attached,
		// and is passed on so the row data behaves the same way.
		final ComponentMediapoolsTreeTableRowData<AbstractMediapoolsComponentTreeTableModel<?>> data = new ComponentMediapoolsTreeTableRowData<AbstractMediapoolsComponentTreeTableModel<?>>(entity,
				tableModel, row.isWriteThrough());
		assert data != null;
		row.setRowData(data);
		return row;
	}

	@Override
	protected int getServerColumnIndex() {
		return ComponentMediapoolsConstants.serverCol;
	}

	@Override
	public Class<?> getCellClassAt(int columnIndex) {
		IEntity<?> entity = getEntity();
		// Media rows report Date for retention time so that the model's date converter applies.
		// The encryption column becomes String for entities other than drive groups and media,
		// which overrides the model's Boolean class. Drive groups and media keep the base class.
		if (ComponentMediapoolsConstants.retentionTimeCol == columnIndex
				&& entity instanceof Media) {
			return Date.class;
		}
		if (ComponentMediapoolsConstants.encryptionCapableCol == columnIndex
				&& !(entity instanceof DriveGroups)
				&& !(entity instanceof Media)) {
			return String.class;
		}
		return super.getCellClassAt(columnIndex);
	}

	@Override
	public EditorContext getEditorContextAt(int columnIndex) {
		IEntity<?> entity = getEntity();
		// Only media rows get the EOL date renderer context for retention time. Pool rows, which
		// show a day count, keep the base context.
		if (ComponentMediapoolsConstants.retentionTimeCol == columnIndex
				&& entity instanceof Media) {
			return EolDateCellRenderer.CONTEXT;
		}
		return super.getEditorContextAt(columnIndex);
	}

}
