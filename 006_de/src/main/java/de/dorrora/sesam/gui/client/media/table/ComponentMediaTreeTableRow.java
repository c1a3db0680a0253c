/*
 * Row of the media component table: createRow wraps one entity in a ComponentMediaTreeTableRowData
 * tied to the table model and attaches it to a new row. The row then adds the media-specific
 * server column, editable cell and editor contexts on top of AbstractMediaComponentTreeTableRow.
 */
package de.dorrora.sesam.gui.client.media.table;

import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentTreeTableModel;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.table.editors.OnOffCellEditor;
import de.dorrora.swing.table.renderers.EolDateCellRenderer;
import de.dorrora.swing.table.renderers.StateCellRenderer;

public class ComponentMediaTreeTableRow extends AbstractMediaComponentTreeTableRow {
	

	public static final ComponentMediaTreeTableRow createRow(final LocalDBConns connection, final AbstractMediaComponentTreeTableModel<?> tableModel
			, IEntity<?> entity) {
		assert entity != null;

		// The row is built before its data because the data takes the row's write-through setting
		// when it is constructed.
		final ComponentMediaTreeTableRow row = new ComponentMediaTreeTableRow(connection);
		assert row != null;
		final ComponentMediaTreeTableRowData<AbstractMediaComponentTreeTableModel<?>> data = new ComponentMediaTreeTableRowData<AbstractMediaComponentTreeTableModel<?>>(entity, tableModel,
				row.isWriteThrough());
		assert data != null;
		row.setRowData(data);

		return row;
	}

	public ComponentMediaTreeTableRow(final LocalDBConns connection) {
		super(connection);
	}

	@Override
	protected int getServerColumnIndex() {
		return ComponentMediaConstants.serverCol;
	}

	@Override
	public boolean isCellEditable(int columnIndex) {
		// Only the user comment column is made editable here; every other column returns what the
		// superclass decides.
		switch (columnIndex) {
		case ComponentMediaConstants.userCommentCol:
			return true;
		default:
			return super.isCellEditable(columnIndex);
		}
	}
	
	/**
	 * returns the EditorContext at the specified column index
	 * 
	 * @param columnIndex
	 * @return the EditorContext at the specified column index
	 */
	@Override
	public EditorContext getEditorContextAt(int columnIndex) {
		// EOL cells use the EOL date renderer context, read check state uses the state renderer,
		// and write protection uses the on-off editor that pairs with the model's plus/minus
		// converter.
		switch(columnIndex) {
		case ComponentMediaConstants.mediaEolCol:
			return EolDateCellRenderer.CONTEXT;
		case ComponentMediaConstants.readCheckStateCol:
			return StateCellRenderer.CONTEXT;
		case ComponentMediaConstants.writeProtCol:
			return OnOffCellEditor.CONTEXT;
		default:
			return super.getEditorContextAt(columnIndex);
		}
	}
}
