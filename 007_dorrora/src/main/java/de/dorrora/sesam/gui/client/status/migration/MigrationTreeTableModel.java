package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.awt.Color;
import java.sql.Date;

import javax.swing.Icon;

public class MigrationTreeTableModel extends TreeTableModel implements StyleTableModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column 2 holds the status icon, 4 to 6 dates and 13 and 14 drive numbers. Every other index,
	 * including out-of-range ones, reports String.
	 */
	@Override
    // data types of the columns
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == 4) { // Datum
            return Date.class;
        } else if (columnIndex == 5) { // Anfangszeit
            return Date.class;
        } else if (columnIndex == 6) { // Endzeit
            return Date.class;
        } else if (columnIndex == 13) { // Quell-Laufwerk
            return Integer.class;
        } else if (columnIndex == 14) { // Ziel-Laufwerk
            return Integer.class;
        }else if (columnIndex == 2) { // Status
            return Icon.class;
        }
        return String.class;
    }

	/**
	 * Column 3 renders through the state converter. Column 4 formats as a date only, while 5 and 6
	 * include the time.
	 */
	@Override

	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
		case 3:
			return StateConverter.CONTEXT_STATE;
        case 4:
			return DateConverter.DATE_CONTEXT;
		case 5:
			return DateConverter.DATETIME_CONTEXT;
		case 6:
			return DateConverter.DATETIME_CONTEXT;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	/**
	 * Each cell reports its column's class, so cell types never vary by row.
	 */
	@Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

	public static class CustomizedCellStyle extends CellStyle {
		private int _iconTextGap;

		/**
		 * Gets the gap between icon and text.
		 * 
		 * @return the gap between icon and text.
		 */
		public int getIconTextGap() {
			return _iconTextGap;
		}

		/**
		 * Sets the gap between icon and text.
		 * 
		 * @param iconTextGap the gap between icon and text.
		 */
		public void setIconTextGap(int iconTextGap) {
			_iconTextGap = iconTextGap;
		}
	}
	/**
	 * Assumes every row is a MigrationTreeTableRow whose column 15 holds a String. The column
	 * argument is ignored, so all cells of a row share one style.
	 */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		MigrationTreeTableRow localRow = (MigrationTreeTableRow) getRowAt(row);
		boolean changeColor = false;
		CustomizedCellStyle _cellStyle = new CustomizedCellStyle();
		// rows without a sub task flag get a grey background
		String subTaskFlag = (String)localRow.getValueAt(15);
		if(subTaskFlag == null || subTaskFlag.length()==0){
			changeColor = true;
		}
		if (changeColor) {
			_cellStyle.setBackground(new Color(244, 244, 244));
		}
		return _cellStyle;
	}
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

}
