package de.dorrora.swing.table.interfaces;

/**
 * A table model whose columns can be exported; the class of a column's cells depends on the
 * column only.
 */
public interface IExportableTableModel {

    /**
     * Maps a column name to its index.
     */
    int findColumn(final String columnName);

    Class<?> getExportCellClassAt(final int columnIndex);

}
