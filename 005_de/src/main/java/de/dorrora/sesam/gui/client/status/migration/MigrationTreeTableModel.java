/*
 * Supplies JIDE table styling and value conversion for migration status rows on top of the shared
 * TreeTableModel. getColumnClass and getConverterContextAt decide how each column's value is typed
 * and formatted. setConverterAt swaps the format of the three date columns. getCellStyleAt
 * combines these into a per-cell style: a grey background for rows without a sub-task flag, a
 * state icon in column 2, and a tooltip that shows the cell value as formatted text. Rows are
 * expected to be MigrationTreeTableRow instances, and the column indices here follow that row's
 * layout.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.awt.Color;
import java.sql.Date;

import javax.swing.JLabel;

public class MigrationTreeTableModel extends TreeTableModel implements StyleTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * These per-column converter contexts start at the date-time or date defaults and change only
     * through setConverterAt. Both getConverterContextAt and the tooltip text in getCellStyleAt
     * read them.
     */
    private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;


    public Class<?> getColumnClass(int columnIndex) {
        // Columns 3 to 5 hold the sesam date, start time and stop time, and columns 12 and 13 hold
        // the drive numbers. Every other index, including an unknown one, reports String.
        if (columnIndex == 3) return Date.class;
        else if (columnIndex == 4) return Date.class;
        else if (columnIndex == 5) return Date.class;
        else if (columnIndex == 12) return Integer.class;
        else if (columnIndex == 13) return Integer.class;
        return String.class;
    }

    /**
     * Returns the converter context used for the specific cell at rowIndex and columnIndex.
     *
     * @param rowIndex    the row index of the specific cell.
     * @param columnIndex the column index of the specific cell.
     * @return the converter context
     */
    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 2: return StateConverter.CONTEXT_STATE;
            case 3: return sesamDateColContext;
            case 4: return startTimColContext;
            case 5: return stopTimColContext;
            default: return super.getConverterContextAt(rowIndex, columnIndex);
        }
    }

    /**
     * Only columns 3, 4 and 5 accept a new context. For example, setConverterAt(4, c) makes
     * getConverterContextAt(r, 4) return c for every row, while a call for column 2 is ignored.
     */
    public void setConverterAt(int columnIndex, ConverterContext context) {
        switch (columnIndex) {
            case 3: sesamDateColContext = context; break;
            case 4: startTimColContext = context; break;
            case 5: stopTimColContext = context; break;
            default: break;
        }
    }

    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }

    private static class CustomizedCellStyle extends CellStyle {

        private int _iconTextGap;

        private int getIconTextGap() {
            return _iconTextGap;
        }

        private void setIconTextGap(int iconTextGap) {
            _iconTextGap = iconTextGap;
        }
    }

    public CellStyle getCellStyleAt(int rowIndex, int colIndex) {
        // The cast requires the rows of this model to be MigrationTreeTableRow instances; column
        // 14 of such a row is the sub-task flag.
        MigrationTreeTableRow localRow = (MigrationTreeTableRow) getRowAt(rowIndex);
        boolean changeColor = false;
        CellStyle cellStyle = new CellStyle();
        cellStyle.setForeground(Color.black);

        String subTaskFlag = (String)localRow.getValueAt(14);
        // A null or empty flag marks the row for the light grey background, so a row with any flag
        // text keeps the default background.
        if (subTaskFlag == null || subTaskFlag.length() == 0) {
            changeColor = true;
        }
        if (changeColor) {
            cellStyle.setBackground(new Color(244, 244, 244));
        }

        if(colIndex == 2) {
            String state = (String)localRow.getValueAt(2);
            // renderStateMode is inherited. Mode 1 shows the state as text only, mode 2 shows only
            // a centred colour icon with the text cleared, and any other value shows the icon next
            // to the text.
            switch (renderStateMode) {
                case 1: {
                    cellStyle.setIcon(null);
                    break;
                }
                case 2: {
                    cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
                    cellStyle.setText("");
                    cellStyle.setHorizontalAlignment(JLabel.CENTER);
                    break;
                }
                default: {
                    cellStyle.setIcon(StatusColor.getStateColorizedIcon(state));
                    break;
                }
            }
        }
        Object value = getValueAt(rowIndex, colIndex);
        // The tooltip uses the same cell class and converter context as the cell itself, so a date
        // in column 4 appears in the current start-time format.
        String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, colIndex), getConverterContextAt(rowIndex, colIndex));
        // An empty converted string becomes null, which leaves the cell without a tooltip rather
        // than showing an empty one.
        if (tip != null && tip.isEmpty()) tip = null;
        cellStyle.setToolTipText(tip);
        return cellStyle;
    }

    /**
     * Returning true makes the table apply getCellStyleAt to every cell.
     */
    public boolean isCellStyleOn() {
        return true;
    }
}
