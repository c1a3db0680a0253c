// Stand-in for JIDE's commercial com.jidesoft.grid.FilterableTableModel: a table model that shows only the rows of another
// model that all its enabled filters keep, once the filters are applied.
package com.jidesoft.grid;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.filter.Filter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

public class FilterableTableModel extends DefaultTableModelWrapper implements IFilterableTableModel {

    private final List<FilterItem> filterItems = new ArrayList<>();
    private boolean filtersApplied;
    private boolean filteringPaused;
    private boolean adjusting;

    public FilterableTableModel(TableModel model) {
        super(model);
    }

    @Override
    public void addFilter(int column, Filter<?> filter) {
        filterItems.add(new FilterItem(column, filter));
    }

    @Override
    public void addFilter(FilterItem filterItem) {
        filterItems.add(filterItem);
    }

    @Override
    public void removeFilter(int column, Filter<?> filter) {
        filterItems.removeIf(i -> i.getColumn() == column && i.getFilter() == filter);
    }

    @Override
    public void removeAllFilters(int column) {
        filterItems.removeIf(i -> i.getColumn() == column);
    }

    @Override
    public void removeAllFilters() {
        filterItems.clear();
    }

    @Override
    public List<FilterItem> getFilterItems() {
        return new ArrayList<>(filterItems);
    }

    @Override
    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    /** Filters the rows again with the current filters (true) or shows all rows (false). */
    @Override
    public void setFiltersApplied(boolean apply) {
        filtersApplied = apply;
        if (!adjusting) {
            refresh();
        }
    }

    @Override
    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    @Override
    public void refresh() {
        refreshIndexes();
        fireFilterEvent(filtersApplied ? FilterableTableModelEvent.FILTERS_APPLIED : FilterableTableModelEvent.FILTERS_UNAPPLIED);
    }

    /** While paused, all rows show and changes of the wrapped model do not filter. */
    @Override
    public void setFilteringPaused(boolean paused) {
        if (filteringPaused != paused) {
            filteringPaused = paused;
            refreshIndexes();
            if (!paused && filtersApplied) {
                fireFilterEvent(FilterableTableModelEvent.FILTERS_APPLIED);
            }
        }
    }

    @Override
    public void addFilterableTableModelListener(FilterableTableModelListener l) {
        listenerList.add(FilterableTableModelListener.class, l);
    }

    @Override
    public void removeFilterableTableModelListener(FilterableTableModelListener l) {
        listenerList.remove(FilterableTableModelListener.class, l);
    }

    private void fireFilterEvent(int id) {
        FilterableTableModelEvent e = new FilterableTableModelEvent(this, id);
        for (FilterableTableModelListener l : listenerList.getListeners(FilterableTableModelListener.class)) {
            l.filterableTableModelChanged(e);
        }
    }

    /** The number of rows the applied filters keep; 0 while no filter is applied. */
    public int retrieveFilterApplyRecords() {
        return _indexes == null ? 0 : _indexes.length;
    }

    /** Whether a filter on all columns checks this column. */
    public boolean isColumnVisible(int column) {
        return true;
    }

    /** The different values of a column, sorted with the comparator (or the column's comparator when null). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object[] getPossibleValues(int column, Comparator comparator) {
        Set<Object> values = new LinkedHashSet<>();
        for (int r = 0; r < _model.getRowCount(); r++) {
            values.add(_model.getValueAt(r, column));
        }
        List<Object> list = new ArrayList<>(values);
        Comparator c = comparator != null ? comparator : ObjectComparatorManager.getComparator(getColumnClass(column));
        try {
            list.sort((a, b) -> a == null || b == null ? (a == b ? 0 : a == null ? -1 : 1) : c.compare(a, b));
        }
        catch (ClassCastException e) {
            list.sort((a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
        }
        return list.toArray();
    }

    /** The rows of the list that the filter keeps in the column (or in any shown column for {@link #ANY_COLUMNS}). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected List shouldNotBeFiltered(ValueProvider valueProvider, List filteringRowList, Filter filter, int filteringColumn) {
        List<Integer> kept = new ArrayList<>();
        for (Object o : filteringRowList) {
            int row = (Integer) o;
            boolean keep;
            if (filteringColumn == ANY_COLUMNS) {
                keep = false;
                for (int c = 0; c < getColumnCount() && !keep; c++) {
                    keep = isColumnVisible(c) && !filter.isValueFiltered(valueProvider.getValueAt(row, c));
                }
            }
            else {
                keep = !filter.isValueFiltered(valueProvider.getValueAt(row, filteringColumn));
            }
            if (keep) {
                kept.add(row);
            }
        }
        return kept;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected int[] computeIndexes() {
        if (!filtersApplied || filteringPaused || _model == null || filterItems.stream().noneMatch(i -> i.getFilter() != null && i.getFilter().isEnabled())) {
            return null;
        }
        List<Integer> rows = new ArrayList<>();
        for (int r = 0; r < _model.getRowCount(); r++) {
            rows.add(r);
        }
        ValueProvider provider = (row, column) -> _model.getValueAt(row, column);
        for (FilterItem item : new ArrayList<>(filterItems)) {
            if (item.getFilter() != null && item.getFilter().isEnabled() && !rows.isEmpty()) {
                rows = shouldNotBeFiltered(provider, rows, item.getFilter(), item.getColumn());
            }
        }
        return keptRows(rows);
    }

    /** The rows to show for the rows the filters kept, in the order of the wrapped model. */
    protected int[] keptRows(List<Integer> rows) {
        return rows.stream().mapToInt(Integer::intValue).sorted().toArray();
    }
}
