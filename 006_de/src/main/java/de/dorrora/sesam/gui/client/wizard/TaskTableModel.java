/*
 * Supplies the restore-result rows of the restore wizard as a read-only tree table with per-cell
 * styling. Column types and converter contexts are fixed by column index, and the contexts for
 * columns 2, 5 and 6 can be swapped at run time. Column 0 is drawn as a backup-type icon and
 * label, and rows the wizard reports as disabled are greyed out. setDataVector loads rows in two
 * passes: the first collects every row's column 14 value, and the second adds a row unless its
 * column 18 parent refers to one of those values or to an external parent that is hidden.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.StyleTableModel;
import com.jidesoft.grid.TreeTableModel;

import de.dorrora.sesam.gui.client.TaskTypeUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.wizard.panels.TasksTable;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.table.converters.BlockRangeConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.interfaces.IModifyableConverterContext;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskTableModel extends TreeTableModel<RestoreResultsTableRow> implements StyleTableModel, IModifyableConverterContext, ColumnDraggableSupport {

    private static final long serialVersionUID = 8662042600359542815L;
    /**
     * Default converter contexts for the size (column 5), save date (column 6) and start time
     * (column 2). setConverterAt replaces them.
     */
    private ConverterContext sizeContext = BlockRangeConverter.CONTEXT_MB;
    private ConverterContext sesamDateContext = ExtendedDateConverter.CONTEXT_ISO_DATE;
    private ConverterContext startTimeContext = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
    protected List<String> columnIdentifiers;
    private RestoreWizard wizard;

    @Override
    public Class<?> getCellClassAt(final int row, final int columnIndex){
        return getColumnClass(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Columns 2 and 6 hold dates, column 5 a double size, and columns 15 and 16 integers.
        // Every other index, including any beyond the identifiers, is treated as text.
        switch (columnIndex) {
        case 2:
        case 6:
            return Date.class;
        case 5:
            return Double.class;
        case 15:
        case 16:
            return Integer.class;
        }
        return String.class;
    }

    @Override
    public ConverterContext getConverterContextAt(final int row, final int column) {
        // Column 2 shows date with time, column 6 date only, and column 5 a size in the MB context
        // unless replaced. Other columns get no context.
        switch (column) {
        case 2:
            return startTimeContext;
        case 5:
            return sizeContext;
        case 6:
            return sesamDateContext;
        }
        return null;
    }

    @Override
    public void setConverterAt(final int column, final ConverterContext context) {
        switch (column) {
        case 2:
            startTimeContext = context;
            break;
        case 5:
            sizeContext = context;
            break;
        case 6:
            sesamDateContext = context;
            break;
        }
    }

    public ConverterContext getConverterAt(final int column) {

        switch (column) {
        case 2:
            return startTimeContext;
        case 5:
            return sizeContext;
        case 6:
            return sesamDateContext;
        }

        return null;
    }

    @Override
    public boolean isCellEditable(final int row, final int column) {
        return false;
    }

    @Override
    public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
        // A fresh style per cell starts with the table's normal foreground. Greying and the column
        // 0 icon are layered on top of it.
        CellStyle cellStyle = new CellStyle();
        cellStyle.setForeground(UIManager.getColor("Sesam.Table.foreground"));
        if (columnIndex == 0) {
            BackupType backupType = (BackupType) getValueAt(rowIndex, 0);
            boolean isMigration = false;
            // A row counts as a migration when column 9 holds a non-empty value. For example, a
            // value of "X" gives length 1, so the migration icon variant is chosen, while null or
            // "" keeps the plain icon.
            if(getValueAt(rowIndex, 9) != null) {
                String originalSaveset = getValueAt(rowIndex, 9).toString();
                if(StringUtils.length(originalSaveset) > 0) {
                    isMigration = true;
                }
            }
            Icon icon = TaskTypeUtils.getIconForBackupType(backupType, isMigration);
            cellStyle.setIcon(icon);
            if(backupType == BackupType.PATH){
                cellStyle.setText(CliBroStrings.LABEL_PATH);
            } else if(backupType == BackupType.SAP_R3) {
                cellStyle.setText("SAP NetWeaver");
            }else{
                // Any other backup type uses its TaskTypes display label. A null type gets an
                // empty label but still goes through icon lookup with null.
                cellStyle.setText(backupType != null ? new TaskTypes(backupType).getDisplayLabel() : "");
            }
        }
        // Without a wizard (before setDbConnection) no row is greyed out.
        if(wizard != null) {
            if(!wizard.isRowEnabled(rowIndex)){
                cellStyle.setForeground(UIManager.getColor("Sesam.Table.inactiveForeground"));
            }
        }
        Object value = getValueAt(rowIndex, columnIndex);

        // The tooltip is the cell value converted with the column's class and context. For
        // example, a column 2 date shows its time as well, and a column 6 date does not.
        String tip = ObjectConverterManager.toString(
                value,
                getCellClassAt(rowIndex, columnIndex),
                getConverterContextAt(rowIndex, columnIndex)
                );
        cellStyle.setToolTipText(tip);

        return cellStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public boolean isColumnDraggable(final int columnIndex) {
        // Column 0, the backup type, stays fixed in place. Every other column may be dragged.
        if(columnIndex > 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getColumnCount() {
        // The table reports no columns until identifiers have been set.
        if(columnIdentifiers == null) {
            return 0;
        }
        return columnIdentifiers.size();
    }

    public void setColumnIdentifiers(final List<String> columnNames) {
        this.columnIdentifiers = columnNames;
    }

    public void setDataVector(final TasksTable table, final Vector<Vector<?>> allData, final List<String> columnNames, final boolean showExtern) {
        assert table != null;

        // remember selected row
        int selectedRow = table.getSelectedRow();
        // The reload runs between setAdjusting(true) and the finally block. That block turns
        // adjusting off and refreshes even when building a row throws.
        setAdjusting(true);
        try {
            clear();
            setColumnIdentifiers(columnNames);

            Iterator<Vector<?>> it = allData.iterator();
            // First pass: gathers column 14 of every row. The second pass hides rows whose parent
            // is one of these values.
            Set<String> savesets = new HashSet<>();
            while (it.hasNext()) {
                Vector<Object> elem = (Vector<Object>) it.next();
                RestoreResultsTableRow row = new RestoreResultsTableRow(wizard, elem);
                String saveset = (String) row.getValueAt(14);
                savesets.add(saveset);

            }
            it = allData.iterator();
            while (it.hasNext()) {
                Vector<Object> elem = (Vector<Object>) it.next();
                RestoreResultsTableRow row = new RestoreResultsTableRow(wizard, elem);

                // A non-blank parent that is not "single", does not start with "SG" and does not
                // begin with two capital letters is treated as null. For example, "abc" becomes
                // null, while "XY12" is kept.
                String parent = (String) row.getValueAt(18);
                // treat parent values that don't look like a save set as no parent
                if (!StringUtils.isBlank(parent)
                        && !Strings.CS.equals(parent, "single")
                        && !Strings.CS.startsWith(parent, "SG")
                        && !parent.matches("^[A-Z]{2}.*")) {
                    parent = null;
                }
                // Because && binds tighter than ||, a row is skipped when its parent is an
                // external save set and showExtern is false, or when its parent is any collected
                // column 14 value. For example, parent "XY12" is hidden with showExtern false, and
                // with showExtern true it is hidden only if some row's column 14 is "XY12". A
                // HashSet can hold null, so a null parent is also hidden when any row had a null
                // column 14.
                if (!StringUtils.isEmpty(parent)
                        && !Strings.CS.equals(parent, "single")
                        && !Strings.CS.startsWith(parent, "SG")
                        && !showExtern
                        || savesets.contains(parent)) {
                    // skip rows of external or listed parent save sets
                } else {
                    addRow(row);
                }
            }
        } finally {
            setAdjusting(false);
            refresh();
            // Only the former index is selected again, and only if the reloaded table still has
            // that many rows. It may now point at a different row.
            if (selectedRow != -1) {
                table.clearSelection();
                if(table.getRowCount() > selectedRow) {
                    table.addRowSelectionInterval(selectedRow, selectedRow);
                }
            }
        }
    }

    /**
     * Loads a single row built without a wizard, so no row greying applies. The column names are
     * copied into a new Vector.
     */
    public void setDataVector(final Vector<Object> v, final List<String> columnNames) {
        clear();
        setColumnIdentifiers(new Vector<>(columnNames));
        addRow(new RestoreResultsTableRow(v));
    }

    public void clear() {
        // Rows are removed from the last to the first so that removing one does not shift the
        // indices still to be visited.
        for (int i=getRowCount()-1; i>=0;i--) {
            removeRow(i);
        }
    }

    @Override
    public String getColumnName(final int column) {
        String retVal = null;
        // An index past the end of a Vector-backed identifier list yields an empty name instead of
        // an exception.
        try {
            retVal = columnIdentifiers.get(column);
        } catch (ArrayIndexOutOfBoundsException e) {
            retVal = "";
        }
        return retVal;
    }

    /**
     * The wizard given here supplies isRowEnabled for greying and is handed to each row that the
     * tree-loading setDataVector builds.
     */
    public void setDbConnection(final RestoreWizard wizard) {
        this.wizard = wizard;
    }

}
