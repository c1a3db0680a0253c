// Stand-in for JIDE's commercial com.jidesoft.grid.SortableTableModel: a table model that shows the rows of another model
// sorted by one or more columns, comparing values with the comparators of jide-oss's ObjectComparatorManager.
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultTableModelWrapper implements ISortableTableModel {

    /** Gives the comparator context of a column. */
    public interface ColumnComparatorContextProvider {
        ComparatorContext getColumnComparatorContext(SortableTableModel tableModel, int columnIndex);
    }

    private final List<SortItem> sortingColumns = new ArrayList<>();
    private ColumnComparatorContextProvider columnComparatorContextProvider;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    public void setColumnComparatorContextProvider(ColumnComparatorContextProvider provider) {
        this.columnComparatorContextProvider = provider;
        if (!sortingColumns.isEmpty()) {
            resort();
        }
    }

    public void addSortListener(SortListener l) {
        listenerList.add(SortListener.class, l);
    }

    @Override
    public List<SortItem> getSortingColumns() {
        return new ArrayList<>(sortingColumns);
    }

    @Override
    public void setSortingColumns(List<SortItem> items) {
        sortingColumns.clear();
        if (items != null) {
            sortingColumns.addAll(items);
        }
        resort();
    }

    @Override
    public void sortColumn(int column, boolean reset, boolean ascending) {
        if (reset) {
            sortingColumns.clear();
        }
        else {
            sortingColumns.removeIf(i -> i.getColumn() == column);
        }
        sortingColumns.add(new SortItem(column, ascending));
        resort();
    }

    @Override
    public void reset() {
        sortingColumns.clear();
        resort();
    }

    @Override
    public boolean isColumnSorted(int column) {
        return find(column) != null;
    }

    @Override
    public boolean isColumnAscending(int column) {
        SortItem item = find(column);
        return item == null || item.isAscending();
    }

    private SortItem find(int column) {
        for (SortItem i : sortingColumns) {
            if (i.getColumn() == column) {
                return i;
            }
        }
        return null;
    }

    /** The row of this model that shows the given row of the wrapped model. */
    public int getSortedRowAt(int actualRowIndex) {
        return getVisualRowAt(actualRowIndex);
    }

    private void resort() {
        fireSort(true);
        refreshIndexes();
        fireSort(false);
    }

    private void fireSort(boolean changing) {
        SortEvent event = new SortEvent(this);
        for (SortListener l : listenerList.getListeners(SortListener.class)) {
            if (changing) {
                l.sortChanging(event);
            }
            else {
                l.sortChanged(event);
            }
        }
    }

    /** The comparator of a column: by its comparator context, else by its class. */
    protected Comparator<Object> getComparator(int column) {
        return getComparator(column, getColumnClass(column));
    }

    /** The comparator of a column for values of the type: by the column's comparator context, else by the type. */
    @SuppressWarnings("unchecked")
    protected Comparator<Object> getComparator(int column, Class<?> type) {
        ComparatorContext context = columnComparatorContextProvider == null ? null
                : columnComparatorContextProvider.getColumnComparatorContext(this, column);
        Comparator<Object> c = context == null ? ObjectComparatorManager.getComparator(type)
                : ObjectComparatorManager.getComparator(type, context);
        if (c == null) {
            c = (a, b) -> ObjectComparatorManager.compare(a, b);
        }
        return c;
    }

    /** Compares two rows of the wrapped model by the sorting columns. */
    protected int compareRows(int row1, int row2) {
        for (SortItem item : sortingColumns) {
            int r = compareColumn(item, row1, row2);
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }

    /** Compares two rows of the wrapped model by one sorting column; nulls come first. */
    protected int compareColumn(SortItem item, int row1, int row2) {
        int column = item.getColumn();
        if (column < 0 || column >= getColumnCount()) {
            return 0;
        }
        Object v1 = _model.getValueAt(row1, column);
        Object v2 = _model.getValueAt(row2, column);
        int r;
        if (v1 == null || v2 == null) {
            r = v1 == v2 ? 0 : v1 == null ? -1 : 1;
        }
        else {
            // the type of the cells, or of the values when the column does not tell it
            Class<?> type = _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getCellClassAt(row1, column) : getColumnClass(column);
            if ((type == null || Object.class.equals(type)) && v1.getClass().equals(v2.getClass())) {
                type = v1.getClass();
            }
            try {
                r = getComparator(column, type == null ? Object.class : type).compare(v1, v2);
            }
            catch (ClassCastException e) {
                r = String.valueOf(v1).compareTo(String.valueOf(v2));
            }
        }
        return item.isAscending() ? r : -r;
    }

    @Override
    protected int[] computeIndexes() {
        if (sortingColumns.isEmpty() || _model == null) {
            return null;
        }
        int n = _model.getRowCount();
        List<Integer> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            rows.add(i);
        }
        rows.sort(this::compareRows);
        return rows.stream().mapToInt(Integer::intValue).toArray();
    }
}
