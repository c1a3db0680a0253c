/*
 * Describes how each numbered column of a JIDE tree table of task results is typed, converted,
 * edited and styled. getColumnClass gives the value type, getConverterContextAt the converter that
 * turns values into text, getEditorContextAt the editor, and getCellStyleAt colours cells by the
 * row's value at index 10. Because isCellStyleOn returns true, the grid consults getCellStyleAt
 * for the cells it paints. getCellClassAt reuses the column class, so all rows of a column share
 * one type.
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
import de.dorrora.swing.table.BooleanConverter;

import java.awt.Color;
import java.sql.Date;

import javax.swing.SwingConstants;

public class RestartTasksTreeTableModel extends TreeTableModel implements StyleTableModel {

    private static final long serialVersionUID = 6707466993229491769L;

    public RestartTasksTreeTableModel() {
    }

    @Override
	public Class<?> getColumnClass(int columnIndex) {
        // The checks run in no numeric order; only the index matters. Indices 4, 5, 6, 13, 23 and
        // 26 are dates, 7 to 9 are doubles, 17 and 21 are integers, 20 is a string array, 2 is an
        // icon and 0 is a boolean. Any other index, including one out of range, falls through to
        // String.
        if (columnIndex == 13) {
            return Date.class;
    }

        if (columnIndex == 5) {
            return Date.class;
    }

        if (columnIndex == 6) {
            return Date.class;
    }

        if (columnIndex == 7) {
            return Double.class;
    }

        if (columnIndex == 8) {
            return Double.class;
    }

        if (columnIndex == 9) {
            return Double.class;
    }

        if (columnIndex == 17) {
            return Integer.class;
    }

        if (columnIndex == 21) {
            return Integer.class;
    }

        if (columnIndex == 23) {
            return Date.class;
    }

        if (columnIndex == 4) {
            return Date.class;
    }

        if (columnIndex == 20) {
            return String[].class;
    }

        if (columnIndex == 26) {
            return Date.class;
    }

        if (columnIndex == 2) {
            return ColorizedIcon.class;
    }

        if (columnIndex == 0) {
            return Boolean.class;
    } else {
        return String.class;
    }
    }

    @Override
	public ConverterContext getConverterContextAt(int row, int column) {
        // Dates at 4, 5, 6 and 26 show date and time, while 13 shows the date only. Index 23,
        // though typed Date in getColumnClass, has no case here. It takes the superclass context,
        // as does every index without a case, such as 10.
        switch (column) {

        case 0:
            return BooleanConverter.CONTEXT;
        case 7:
            return BlockRangeConverter.CONTEXT_BLOCK;
        case 4:
            return DateConverter.DATETIME_CONTEXT;
        case 5:
            return DateConverter.DATETIME_CONTEXT;
        case 26:
            return DateConverter.DATETIME_CONTEXT;
        case 13:
            return DateConverter.DATE_CONTEXT;
        case 8:
            return ByteRangeConverter.CONTEXT_BYTE;
        case 9:
            return ExtendedDoubleConverter.CONTEXT_MB_H;
        case 21:
            return DriveNumConverter.CONTEXT_BLOCK;
        case 3:
            return StateConverter.CONTEXT_STATE;
        case 6:
            return DateConverter.DATETIME_CONTEXT;
        }
        return super.getConverterContextAt(row, column);
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        // Column 20 holds String[] values and gets the editor registered under the name
        // "StringOnly". Column 0 pairs its Boolean class with a check box editor.
        if (column == 20)
            return new EditorContext("StringOnly");
        if (column == 0) {
            return BooleanCheckBoxCellEditor.CONTEXT;
        }
        return super.getEditorContextAt(row, column);
    }

    public boolean isCellStyleOn() {
        return true;
    }

	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        // A new style object is made on each call, so changes to it affect only this one cell.
        MigrationTreeTableModel.CustomizedCellStyle cellStyle = new MigrationTreeTableModel.CustomizedCellStyle();

        TaskTreeTableRow localRow = (TaskTreeTableRow) getRowAt(row);
        // With no row behind the index, the cell is painted red and returned at once. This skips
        // the right alignment below, even for column 10.
        if (localRow == null) {
            cellStyle.setBackground(Color.red);
            return cellStyle;
        } else {
            String task = null;
            // The row's own value at index 10 decides the colour: null gives red, "N" gives a pale
            // yellow (254, 253, 217), and any other string leaves the default background.
            Object o = localRow.getValueAt(10);
            if (o == null) {
                cellStyle.setBackground(Color.red);
            } else {
                task = (String) localRow.getValueAt(10);
        }
            if (task != null && task.equals("N"))
                cellStyle.setBackground(new Color(254, 253, 217));
        }
        // Column 10 is right-aligned on every row that exists, whatever colour it got above.
        if (column == 10)
            cellStyle.setHorizontalAlignment(SwingConstants.RIGHT);
        return cellStyle;
    }

}
