/*
 * Supplies a JIDE tree-table model for calendar rows whose column names and count come from
 * CalendarsTableColumns and whose cell types are keyed by the CalendarsConstants indices. Each
 * cell gets a fresh style whose foreground comes from the look-and-feel and whose tooltip is the
 * cell text produced by the same converter lookup the table uses.
 */
package de.dorrora.sesam.gui.client.calendars;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import java.util.Date;
import java.util.Vector;

import javax.swing.UIManager;

public class CalendarsTableModel extends TreeTableModel<CalendarsTreeTableRow> implements
        StyleTableModel {

	private static final long serialVersionUID = 7710388990530446626L;

	/**
     * Holds Column names.
     */
    protected Vector<String> columnIdentifiers;


    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Unmatched indices fall back to String, so a column added to CalendarsTableColumns
        // without a case here is treated as text.
        switch (columnIndex) {
            case CalendarsConstants.uuidCol:
                return String.class;
            case CalendarsConstants.nameCol:
                return String.class;
            case CalendarsConstants.summaryCol:
                return String.class;
            case CalendarsConstants.dateCreatedCol:
                return Date.class;
            case CalendarsConstants.activeFlagCol:
                return Boolean.class;
            case CalendarsConstants.userCommentCol:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public Class<?> getCellClassAt(int row, int column) {
        // The type depends on the column only; the row is ignored.
        return getColumnClass(column);
    }

    public CellStyle getCellStyleAt(int row, int column) {
        CellStyle cellStyle = new CellStyle();
        cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground")); //$NON-NLS-1$

        Object value = getValueAt(row, column);
        String tip = ObjectConverterManager.toString(value,
                                                                  getCellClassAt(row, column),
                                                                  getConverterContextAt(row, column));
        // An empty converted string becomes null so the cell shows no tooltip rather than an empty
        // one.
        if (tip != null && tip.isEmpty()) {
            tip= null;
        }
        cellStyle.setToolTipText(tip);
        return cellStyle;
    }

    public boolean isCellStyleOn() {
        // Always on, so the table asks getCellStyleAt for every cell.
        return true;
    }

    @Override
    public int getColumnCount() {
        // The count follows the column-name list, so names and count stay in step.
        return CalendarsTableColumns.getColumnNames().size();
    }

    @Override
    public String getColumnName(int column) {
        String retVal = null;
        // An index the name list rejects with ArrayIndexOutOfBoundsException yields an empty
        // header instead of an exception.
        try {
            retVal = CalendarsTableColumns.getColumnNames().get(column);
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            retVal = ""; //$NON-NLS-1$
        }
        return retVal;
    }

    /***************************************************************
     * Removes all the Rows from the CalendarsTableModel that are currently in it.
     */
    public void clear() {
        // Removes from the last row down so the indices of rows not yet removed stay valid; with 3
        // rows it removes 2, 1, then 0, and an empty model skips the loop.
        int i = getRowCount() - 1;
        while (i >= 0) {
            try {
                removeRow(i);
                i--;
            }
            catch (ArrayIndexOutOfBoundsException ignore) {
                // Because i is not decremented when removal fails, stopping here avoids retrying
                // the same index forever.
                break;
            }
        }
    }
}
