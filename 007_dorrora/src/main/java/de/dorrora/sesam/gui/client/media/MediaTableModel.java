/*
 * Table model for the media overview that types, converts and gates editing of cells by column
 * index only, using the constants of MediaViewColumns; the row argument has no effect.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;

import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;

import java.sql.Date;
import java.util.Vector;

/**
 * Das Tablemodel der Medienübersicht
 *
 */
public class MediaTableModel extends DefaultContextSensitiveTableModel {

    public MediaTableModel() {
        super();
    }

    /**
     * Column 3 (backup day) is java.sql.Date and column 5 (occupancy) is Double; every other
     * column is String.
     */
    public Class<?> getCellClassAt(int row, int column) {
        switch (column) {
        case MediaViewColumns.BACKUP_DAY_COL:
            return Date.class;
        case MediaViewColumns.OCCUPANCY_COL:
            return Double.class;
        default:
            return String.class;
        }
    }

    /**
     * Each special column gets a converter context that matches the class returned above. All
     * other columns fall back to the default context.
     */
    public ConverterContext getConverterContextAt(int row, int column) {
        switch (column) {
        case MediaViewColumns.BACKUP_DAY_COL:
            return ExtendedDateConverter.DATE_CONTEXT;
        case MediaViewColumns.OCCUPANCY_COL:
            return BlockRangeConverter.CONTEXT_BLOCK;
        default:
            return super.getConverterContextAt(row, column);
        }
    }

    public void clear() {
        setNumRows(0);
    }

    /**
     * Appends the row by inserting at index getRowCount(), just after the current last row.
     */
    public void addRow(Vector rowData) {
        int r = getRowCount();
        super.insertRow(r, rowData);
    }

    /**
     * Only write protection (column 2) and user comment (column 14) are editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == MediaViewColumns.WRITE_PROT_COL || columnIndex == MediaViewColumns.USER_COMMENT_COL;
    }
}
