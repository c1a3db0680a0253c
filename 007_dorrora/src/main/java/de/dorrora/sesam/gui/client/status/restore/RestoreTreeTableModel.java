/*
 * Tells the JIDE tree table how to type and render each restore column. getColumnClass picks a
 * value class by column index, getConverterContextAt picks the converter that displays it, and
 * getCellClassAt reuses the column class so every cell in a column gets the same type. The indices
 * follow the column order that RestoreTreeTableRow.getValueAt serves.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;

import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.sql.Date;

import javax.swing.Icon;

public class RestoreTreeTableModel extends TreeTableModel {

	private static final long serialVersionUID = 1L;

	public Class<?> getColumnClass(int colIdx) {

		if (colIdx == 8) {
			return Date.class;

		} else if (colIdx == 3) {
			return Date.class;

		} else if (colIdx == 4) {
			return Date.class;

		} else if (colIdx == 5) {
			return Double.class;

		} else if (colIdx == 12) {
			return Integer.class;

		} else if (colIdx == 13) {
			return Integer.class;

		} else if (colIdx == 1) {
			return Icon.class;

		} else 
			return String.class;

	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Column 8 is shown as a plain date, while 3 and 4 also show the time. Any column without
		// a case here, such as 0 or 7, uses the parent's context.
		switch (column) {
		case 8:
			return DateConverter.DATE_CONTEXT;
		case 3:
			return DateConverter.DATETIME_CONTEXT;
		case 4:
			return DateConverter.DATETIME_CONTEXT;
		case 5:
			return BlockRangeConverter.CONTEXT_BLOCK;
		case 2:
			return StateConverter.CONTEXT_STATE;

		default:
			return super.getConverterContextAt(row, column);
		}
	}

	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

}
