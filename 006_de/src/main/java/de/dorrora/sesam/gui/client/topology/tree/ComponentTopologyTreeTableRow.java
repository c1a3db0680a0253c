/*
 * A single row of the component topology tree table. createRow builds the row first, then creates
 * its ComponentTopologyTreeTableRowData from the entity, the model and the row's write-through
 * flag, and attaches it. Editability and the choice of cell editor or renderer are decided per
 * column index; this class handles columns 7, 14 and 45 and defers every other column to the
 * superclass.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableModel;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentTreeTableRow;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.swing.table.editors.UpdateModeCellEditor;
import de.dorrora.swing.table.renderers.AccessStateCellRenderer;
import de.dorrora.swing.table.renderers.UpdateStateCellRenderer;

public class ComponentTopologyTreeTableRow extends AbstractTopologyComponentTreeTableRow {

	public ComponentTopologyTreeTableRow(LocalDBConns connection) {
		super(connection);
	}

	/**
	 * The row has to exist before its data, because the data's constructor takes
	 * row.isWriteThrough(); setRowData then links the two.
	 */
	public static final ComponentTopologyTreeTableRow createRow(LocalDBConns connection, AbstractTopologyComponentTreeTableModel<?> tableModel, IEntity<?> entity) {
		assert entity != null;
		ComponentTopologyTreeTableRow row = new ComponentTopologyTreeTableRow(connection);
		assert row != null;
		ComponentTopologyTreeTableRowData<AbstractTopologyComponentTreeTableModel<?>> rowData = new ComponentTopologyTreeTableRowData<AbstractTopologyComponentTreeTableModel<?>>(entity, tableModel, row.isWriteThrough());
		assert rowData != null;
		row.setRowData(rowData);
		return row;
	}

	@Override
	protected int getServerColumnIndex() {
		// Column 1 is the server column for this table.
		return 1;
	}

	@Override
	public boolean isCellEditable(int column) {
		boolean editable = false;
		switch (column) {
		// Update mode is editable for every row, whatever the superclass decides. The edit reaches
		// the entity only for Clients, through setValueForClientsEntityAt; for Locations that path
		// reports no change.
		case 14: // update mode
			editable = true;
			break;
		default:
			editable = super.isCellEditable(column);
		}
		return editable;
	}

	@Override
	public EditorContext getEditorContextAt(int column) {
		EditorContext editorContext = null;
		switch (column) {
		case 7: // access state
			editorContext = AccessStateCellRenderer.CONTEXT;
			break;
		case 14: // update mode
			// This editor pairs with the UpdateMode column class and the UpdateModeConverter that
			// the model sets on column 14.
			editorContext = UpdateModeCellEditor.UPDATE_MODE_CONTEXT;
			break;
		case 45: // update state
			editorContext = UpdateStateCellRenderer.CONTEXT;
			break;
		default:
			editorContext = super.getEditorContextAt(column);
			break;
		}
		return editorContext;
	}

}
