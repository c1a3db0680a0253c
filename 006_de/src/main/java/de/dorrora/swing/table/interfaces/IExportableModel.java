/*
 * Declares how an exportable model finds columns and per-cell export classes.
 */
package de.dorrora.swing.table.interfaces;

public interface IExportableModel {

    int findColumn(final String columnName);

    Class<?> getExportCellClassAt(final int columnIndex, final int rowIndex);

}
