/*
 * A read-only JIDE table model for task rows. It gives each column a fixed type and builds a style
 * for every cell with black text and a tooltip, and it groups the state column. getColumnClass and
 * getCellStyleAt both rely on getCellClassAt, so the converter used for tooltips matches the
 * declared column type. Column 8 (StateType) is treated specially in styling and grouping.
 */
package de.dorrora.sesam.gui.client.tasks;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.status.grouper.StateGrouper;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;

import java.awt.Color;

public class TasksTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel, GroupableTableModel {

	private static final long serialVersionUID = 7710388990530446626L;

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// Types depend only on the column index. Any column not listed falls back to String, so
		// new columns are treated as text until added here.
		switch (column) {
		case 1:
			return TaskTypes.class;
		case 2:
			return TasksSubType.class;
		case 8:
			return StateType.class;
		case 12:	case 13:
			return PrePost.class;
		case 14:	case 17:	case 19:	case 20:	case 21:	case 23:
			return Boolean.class;
		case 24:
			return TasksSnapshotFlags.class;
		default:
			return String.class;
	}
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		// Row 0 is passed only because getCellClassAt ignores the row, so this also works when the
		// table has no rows.
		return getCellClassAt(0, column);
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		final Object value = getValueAt(rowIndex, columnIndex);
		// For the state column the shown text is replaced by StateString's wording. The cast
		// expects the cell to hold a StateType or null.
		if (columnIndex == 8) {
			StateType state = (StateType) getValueAt(rowIndex, columnIndex);
			cellStyle.setText(StateString.getStateString(state));
		}
		// The tooltip is the value rendered by the converter for the column's type. An empty
		// result becomes null, so Swing shows no empty tooltip box.
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		if (tip != null && tip.isEmpty())
			tip = null;
		cellStyle.setToolTipText(tip);
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void clear() {
		// Removes every row and keeps the column structure.
		setNumRows(0);
	}

	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		// Only the state column gets a grouper context. Every other column returns null.
		switch (columnIndex) {
		case 8:
			return StateGrouper.CONTEXT_STATE;
		default:
			return null;
		}
	}
}
