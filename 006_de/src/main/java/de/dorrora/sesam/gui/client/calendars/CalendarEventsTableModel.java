/*
 * Tree-table model for calendar events whose rows are CalendarEventsTreeTableRow objects that
 * supply the cell values. Column types follow the indexes in CalendarEventsConstants, and column
 * names and count come from CalendarEventsTableColumns. Every cell gets a style whose tooltip is
 * the cell's converted text.
 */
package de.dorrora.sesam.gui.client.calendars;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.Date;
import java.util.Vector;

import javax.swing.UIManager;

public class CalendarEventsTableModel extends TreeTableModel<CalendarEventsTreeTableRow> implements StyleTableModel {
    private static final long serialVersionUID = -164935568528815015L;

    protected Vector<String> columnIdentifiers;

    /**
     * Start and end columns are Date and the active flag is Boolean, so renderers and converters
     * can match the type; any unknown index falls back to String.
     */
    @Override
	public Class<?> getColumnClass(final int columnIndex) {
        switch (columnIndex) {
            case CalendarEventsConstants.calendarUuidCol:
                return String.class;
            case CalendarEventsConstants.summaryCol:
                return String.class;
            case CalendarEventsConstants.dateStartCol:
                return Date.class;
            case CalendarEventsConstants.dateEndCol:
                return Date.class;
            case CalendarEventsConstants.activeFlagCol:
                return Boolean.class;
            case CalendarEventsConstants.userCommentCol:
                return String.class;
            case CalendarEventsConstants.uuidCol:
                return String.class;
            default:
                return String.class;
        }
    }
    
    /**
     * The cell class depends only on the column, never on the row.
     */
    @Override
    public Class<?> getCellClassAt(final int row, final int column) {
    	return this.getColumnClass(column);
    }

    /**
     * Builds a new CellStyle on each call. The tooltip is the cell value turned into text with
     * that cell's converter context, so date cells show the ISO date-with-time form. Empty text
     * becomes null, so no empty tooltip appears.
     */
    @Override
	public CellStyle getCellStyleAt(final int row, final int column) {
		final CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
		final Object value = getValueAt(row, column);
		String tip = ObjectConverterManager.toString(value, getCellClassAt(row, column),
				getConverterContextAt(row, column));
		if ((tip != null) && tip.isEmpty()) {
			tip = null;
		}
		cellStyle.setToolTipText(tip);
		return cellStyle;
	}

    @Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * The count follows CalendarEventsTableColumns, not the seven index constants.
	 */
	@Override
	public int getColumnCount() {
		return CalendarEventsTableColumns.getColumnNames().size();
	}
	
    /**
     * An ArrayIndexOutOfBoundsException yields an empty header instead of propagating.
     */
    @Override
    public String getColumnName(final int column) {
        String retVal = null;
        try {
            retVal = CalendarEventsTableColumns.getColumnNames().get(column);
        } catch (final ArrayIndexOutOfBoundsException e) {
            retVal = "";
        }
        return retVal;
    }
    
    /**
     * Removes rows from the last index down so the lower indexes stay valid while deleting; it
     * stops at the first out-of-range error.
     */
    public void clear() {
        for (int i = getRowCount()-1; i>=0; i--) {
            try {
                removeRow(i);
            } catch (final ArrayIndexOutOfBoundsException ignore) {
            	break;
            }
        }
    }
}
