// Stand-in for JIDE's commercial com.jidesoft.grid.IFilterableTableModel: a table model that shows only the rows that its
// filters keep. Filters work once they are applied.
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import java.util.List;

import javax.swing.table.TableModel;

public interface IFilterableTableModel extends TableModel {

    /** The column of a filter that checks every column: a row is kept when one of its columns is kept. */
    int ANY_COLUMNS = -1;

    /** A filter and the column it checks. */
    class FilterItem {
        private int column;
        private Filter<?> filter;

        public FilterItem() {
        }

        public FilterItem(int column, Filter<?> filter) {
            this.column = column;
            this.filter = filter;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public Filter<?> getFilter() {
            return filter;
        }

        public void setFilter(Filter<?> filter) {
            this.filter = filter;
        }
    }

    void addFilter(int column, Filter<?> filter);

    void addFilter(FilterItem filterItem);

    void removeFilter(int column, Filter<?> filter);

    void removeAllFilters(int column);

    void removeAllFilters();

    List<FilterItem> getFilterItems();

    boolean isFiltersApplied();

    void setFiltersApplied(boolean apply);

    void setFilteringPaused(boolean paused);

    void addFilterableTableModelListener(FilterableTableModelListener l);

    void removeFilterableTableModelListener(FilterableTableModelListener l);

    /** While adjusting, changed filters do not filter the rows; {@link #refresh()} filters them once. */
    void setAdjusting(boolean adjusting);

    /** Filters the rows again with the current filters. */
    void refresh();
}
