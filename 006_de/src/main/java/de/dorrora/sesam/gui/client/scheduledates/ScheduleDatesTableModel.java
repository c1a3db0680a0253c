/*
 * Read-only table model for the schedule dates list that reports a cell class for each column
 * index from ScheduleDatesViewColumns. Every cell gets a style with black text and a tooltip
 * holding the cell value converted to text.
 */
package de.dorrora.sesam.gui.client.scheduledates;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import java.awt.Color;
import java.sql.Date;

public class ScheduleDatesTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	private static final long serialVersionUID = 7710388990530446626L;

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// Columns not listed (type, task, drive, suppress, data mover, follow-up) fall through to
		// the default and are treated as String.
		switch (column) {
		case ScheduleDatesViewColumns.startDateCol:
			return Date.class;
		case ScheduleDatesViewColumns.idCol:
			return String.class;
		case ScheduleDatesViewColumns.grpFlagCol:
			return Boolean.class;
		case ScheduleDatesViewColumns.execCol:
			return Boolean.class;
		case ScheduleDatesViewColumns.scheduleCol:
			return String.class;
		case ScheduleDatesViewColumns.priorityCol:
			return Long.class;
		case ScheduleDatesViewColumns.mediaPoolCol:
			return String.class;
		case ScheduleDatesViewColumns.ifaceCol:
			return String.class;

		default:
			return String.class;
		}
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		Object value = getValueAt(rowIndex, columnIndex);
		// Conversion uses the column class from getCellClassAt and the cell's converter context,
		// so a Long priority of 5 becomes the text "5".
		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		// An empty conversion result becomes null, so the cell gets no tooltip text rather than an
		// empty one.
		if (tip != null && tip.isEmpty())
			tip = null;
		cellStyle.setToolTipText(tip);
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		// Returning true makes the table apply the styles from getCellStyleAt.
		return true;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Removes every row; the columns stay as they are.
	 */
	public void clear() {
		setNumRows(0);
	}
}
