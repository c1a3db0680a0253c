/*
 * Read-only JIDE table model in which every cell gets a style: column 2 is typed as Date and shown
 * as formatted text, and every other column is typed and shown as String.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.date.DateUtils;

import java.util.Date;

import javax.swing.UIManager;

public class RunRestoreModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

    private static final long serialVersionUID = 1347891474896682699L;
    
    public static final int COLUMN_RESTORE_TASK = 0;
    public static final int COLUMN_TASK = 1;
    public static final int COLUMN_TIMESTAMP = 2;

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        // Cell classes are decided per column only, whatever the row holds.
        if (columnIndex == COLUMN_TIMESTAMP) {
            return Date.class;
        } else {
        return String.class;
        }
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        CellStyle cellStyle = new CellStyle();
        // A new style is built on every call; UIManager returns null if the key is not installed.
        cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
        String val = null;
        if (column == COLUMN_TIMESTAMP) {
            // The stored value must be a Date, otherwise this cast throws ClassCastException.
            val = DateUtils.dateToDateTimeStr((Date) getValueAt(row, column), 2);
        } else {
        // Non-timestamp cells must hold Strings, or this cast fails.
        val = (String) getValueAt(row, column);
        }
        cellStyle.setText(val);
        return cellStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        // Returning true makes JIDE ask getCellStyleAt for every cell.
        return true;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
