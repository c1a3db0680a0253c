/*
 * Supplies the JIDE table metadata for the task tree table: the value class of each column,
 * converter contexts that format dates, block counts, byte sizes, throughput and drive numbers,
 * editor contexts, and a style for each cell. Most indices match TaskTreeTableRow's status layout
 * (12 is sesamDate, 19 userComment), while the checkbox editor on column 0 matches the restart
 * layout's flag column. Unmapped columns fall back to TreeTableModel, or to String for the class.
 * getCellStyleAt reads values through getRowAt, so styles follow the current row contents.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.DriveNumConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDoubleConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;

import java.awt.Color;
import java.sql.Date;

import javax.swing.SwingConstants;

public class TaskTreeTableModel extends TreeTableModel implements StyleTableModel {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Dates are reported as java.sql.Date (the import here), a subclass of the java.util.Date
		// the rows hold. Column 19 reports String[] even though the row returns a String comment.
		if (columnIndex == 12) {// sesamDate
			return Date.class;
		} else if (columnIndex == 4) {// startTime
			return Date.class;
		} else if (columnIndex == 5) {// stopTime
			return Date.class;
		} else if (columnIndex == 6) {// blocks
			return Double.class;
		} else if (columnIndex == 7) {// dataSize
			return Double.class;
		} else if (columnIndex == 8) {// throughput
			return Double.class;
		} else if (columnIndex == 16) {// cnt
			return Integer.class;
		} else if (columnIndex == 20) {// driveNum
			return Integer.class;
		} else if (columnIndex == 22) {// verifyDateCol
			return Date.class;
		} else if (columnIndex == 3) {// lastFullCol
			return Date.class;
		} else if (columnIndex == 19) {// userComment
			return String[].class;
		} else if (columnIndex == 25) {// LastSuccesfulRunCol
			return Date.class;
		} else if (columnIndex == 1) {// stateArt
			return ColorizedIcon.class;
		} else {
			return String.class;
		}
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Dates before the stop time use date-and-time formatting, while 12 (sesamDate) uses
		// date-only. Column 22 is not listed, so it gets whatever the superclass gives.
		switch (column) {
		case 2:
			return StateConverter.CONTEXT_STATE;
		case 3:
			return DateConverter.DATETIME_CONTEXT;
		case 4:
			return DateConverter.DATETIME_CONTEXT;
		case 5:
			return DateConverter.DATETIME_CONTEXT;
		case 6:
			return BlockRangeConverter.CONTEXT_BLOCK;
		case 7:
			return ByteRangeConverter.CONTEXT_BYTE;
		case 8:
			return ExtendedDoubleConverter.CONTEXT_MB_H;
		case 12:
			return DateConverter.DATE_CONTEXT;
		case 20:
			return DriveNumConverter.CONTEXT_BLOCK;
		case 25:
			return DateConverter.DATETIME_CONTEXT;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// The editor context only picks an editor; whether a cell may be edited at all is decided
		// by TaskTreeTableRow.isCellEditable.
		if (column == 19) {
			return new EditorContext("StringOnly");
		} else if (column == 0) {
			return BooleanCheckBoxCellEditor.CONTEXT;
		}
		return super.getEditorContextAt(row, column);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		// The cell class is the column class, so every row in a column shares one renderer and
		// converter type.
		return getColumnClass(columnIndex);
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		// A new style object is built on each call, so changing one cell's colour never leaks to
		// other cells.
		MigrationTreeTableModel.CustomizedCellStyle cellStyle = new MigrationTreeTableModel.CustomizedCellStyle();

		TaskTreeTableRow localRow = (TaskTreeTableRow) getRowAt(row);
		if (localRow == null) {
			cellStyle.setBackground(Color.red);
			return cellStyle;
		}
		String task = null;
		// Column 9 drives the row colour: a missing value paints red, and "N" paints pale yellow.
		// Any other value keeps the default background.
		Object o = localRow.getValueAt(9);// Typ
		if (o == null) {
			cellStyle.setBackground(Color.red);
		} else {
			task = (String) localRow.getValueAt(9);// Typ
		}
		if ((task != null) && (task.equals("N"))) {
			cellStyle.setBackground(new Color(254, 253, 217));
		}
		// Only column 9 is right-aligned; the background chosen above applies to every column of
		// the row.
		if (column == 9)
		{
			cellStyle.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		// Returning true makes JIDE ask getCellStyleAt for each cell.
		return true;
	}

}
