/*
 * Provides a read-only JIDE table model in which every cell is typed as String and styled with a
 * themed foreground color and a tooltip that repeats the cell's own text.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import javax.swing.UIManager;

public class CommandListTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	private static final long serialVersionUID = 166241689052917200L;

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// Every cell reports String, which also chooses the converter used for tooltip text in
		// getCellStyleAt.
		return String.class;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		Object toolTip = getValueAt(rowIndex, columnIndex);
		String concreteValue = ObjectConverterManager.toString(toolTip, getCellClassAt(rowIndex, columnIndex), getConverterContextAt(rowIndex, columnIndex));
		// Null or empty text gives a null tooltip, so "" becomes null and blank cells show no
		// tooltip.
		final String tip = (concreteValue == null) ? null : (concreteValue.isEmpty()) ? null : concreteValue;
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
		// Setting the row count to zero removes all rows but keeps the columns.
		setNumRows(0);
	}
}
