// Stand-in for JIDE's commercial com.jidesoft.grid.ISortableTableModel: a table model that sorts its rows by one or more
// columns.
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.TableModel;

public interface ISortableTableModel extends TableModel {

    /** One sorting column and its direction. */
    class SortItem {
        private final int column;
        private final boolean ascending;

        public SortItem(int column) {
            this(column, true);
        }

        public SortItem(int column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }

        public int getColumn() {
            return column;
        }

        public boolean isAscending() {
            return ascending;
        }
    }

    List<SortItem> getSortingColumns();

    void setSortingColumns(List<SortItem> sortingColumns);

    /** Sorts by the column; with <code>reset</code> the column replaces the other sorting columns. */
    void sortColumn(int column, boolean reset, boolean ascending);

    /** Removes all sorting columns: the rows show in their order again. */
    void reset();

    boolean isColumnSorted(int column);

    boolean isColumnAscending(int column);
}
