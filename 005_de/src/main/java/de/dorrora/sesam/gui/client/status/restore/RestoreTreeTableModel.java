/*
 * Provides JIDE typing, formatting, styling and editing rules for the restore status table on top
 * of the shared TreeTableModel. Column classes and converter contexts together control how each
 * value is shown. Date and size columns use per-column contexts that setConverterAt can replace,
 * while the state, mode and type columns use fixed string converters. getCellStyleAt builds the
 * per-cell look from these, and only the user comment column can be edited; column indices follow
 * RestoreTreeTableRow.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.savesets.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.RestoreByStatusStringConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.awt.Color;
import java.sql.Date;

import javax.swing.JLabel;

public class RestoreTreeTableModel extends TreeTableModel implements StyleTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Column 4 starts with the block range converter and column 20 with the byte range converter,
     * both in their MB context. The date columns start with date-time or date contexts.
     */
    private ConverterContext sesamSizeColContext = BlockRangeConverter.CONTEXT_MB;
    private ConverterContext sesamRestoreSizeColContext = ByteRangeConverter.CONTEXT_MB;
    private ConverterContext startTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext stopTimColContext = ExtendedDateConverter.DATETIME_CONTEXT;
    private ConverterContext sesamDateColContext = ExtendedDateConverter.DATE_CONTEXT;

    public Class<?> getColumnClass(int columnIndex) {
        // Columns 2, 3 and 7 are dates, 4 and 20 are sizes, 11 and 12 are counts, and 16 is the
        // user comment as a string array. Everything else is String.
        if (columnIndex == 7) {
            return Date.class;
        } else if (columnIndex == 2) {
            return Date.class;
        } else if (columnIndex == 3) {
            return Date.class;
        } else if (columnIndex == 4) {
            return Double.class;
        } else if (columnIndex == 20) {
            return Double.class;
        } else if (columnIndex == 11) {
            return Integer.class;
        } else if (columnIndex == 12) {
            return Integer.class;
        } else if (columnIndex == 16) {
            return String[].class;
        } else {
            return String.class;
        }
    }

    public void setConverterAt( int columnIndex, ConverterContext context) {
        // Only the five context-backed columns can change. For example, setConverterAt(20, c)
        // switches the restore size display and tooltip for every row, while any other index is
        // ignored.
        switch (columnIndex) {
            case 2: startTimColContext = context; break;
            case 3: stopTimColContext = context; break;
            case 4: sesamSizeColContext = context; break;
            case 20: sesamRestoreSizeColContext = context; break;
            case 7: sesamDateColContext = context; break;
            default: break;
        }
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
        case 1: return StateConverter.CONTEXT_STATE;
        case 2: return startTimColContext;
        case 3: return stopTimColContext;
        case 4: return sesamSizeColContext;
        // Columns 5 and 17 to 19 use fixed contexts of RestoreByStatusStringConverter and cannot
        // be changed through setConverterAt.
        case 5: return RestoreByStatusStringConverter.CONTEXT_MODE;
        case 7: return sesamDateColContext;
        case 17: return RestoreByStatusStringConverter.CONTEXT_RESTORE_TYPE;
        case 18: return RestoreByStatusStringConverter.CONTEXT_GEN_MODE;
        case 19: return RestoreByStatusStringConverter.CONTEXT_TREE_TYPE;
        case 20: return sesamRestoreSizeColContext;
        default: return super.getConverterContextAt(rowIndex, columnIndex);
        }
    }

    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }

    public CellStyle getCellStyleAt( int rowIndex, int colIndex ) {

        CellStyle cellStyle = new CellStyle();
        cellStyle.setForeground( Color.black );

        RestoreTreeTableRow localRow = (RestoreTreeTableRow)getRowAt( rowIndex );

        // A missing row yields a red background with no icon or tooltip, returning before any
        // value is read.
        if(localRow == null) {
            cellStyle.setBackground( Color.red );
            return cellStyle;
        }

        if(colIndex == 1) {
            String state = (String)localRow.getValueAt(1);
            // The inherited renderStateMode applies to the state in column 1. Mode 1 hides the
            // icon, mode 2 shows only a centred colour icon, and any other value shows the icon
            // alongside the text.
            switch (this.renderStateMode) {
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
        // The tooltip is the cell value converted with the same class and context as the display,
        // so with the default MB contexts a size tooltip shows that unit.
        String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, colIndex), getConverterContextAt(rowIndex, colIndex));
        // Empty text becomes null, so no empty tooltip appears.
        if (tip != null && tip.isEmpty()) tip = null;
        cellStyle.setToolTipText(tip);
        return cellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only column 16, the user comment, can be edited in the table; every other cell is
        // read-only.
        switch (columnIndex) {
            case 16: return true;
        default: return false;
        }
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
        // column 16 holds the user comment, edited as plain text
        case 16: return new EditorContext("StringOnly");
        default: return super.getEditorContextAt(rowIndex, columnIndex);
        }
    }
}
