// Stand-in for JIDE's commercial com.jidesoft.grid.FilterableTreeTableModel: a filterable model over a tree table model;
// besides the rows that the filters keep, it shows their parents so the tree stays whole.
package com.jidesoft.grid;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.table.TableModel;

public class FilterableTreeTableModel<T> extends FilterableTableModel {

    public FilterableTreeTableModel(TableModel model) {
        super(model);
    }

    /** The tree table row shown at the row, or null. */
    @SuppressWarnings("unchecked")
    public T getRowAt(int rowIndex) {
        return (T) TableModelWrapperUtils.rowAt(this, rowIndex);
    }

    @Override
    protected int[] keptRows(List<Integer> rows) {
        Map<Object, Integer> index = new IdentityHashMap<>();
        for (int r = 0; r < _model.getRowCount(); r++) {
            Row row = TableModelWrapperUtils.rowAt(_model, r);
            if (row != null) {
                index.put(row, r);
            }
        }
        TreeSet<Integer> kept = new TreeSet<>(rows);
        for (int r : rows) {
            Row row = TableModelWrapperUtils.rowAt(_model, r);
            for (Expandable p = row == null ? null : row.getParent(); p != null; p = p.getParent()) {
                Integer i = index.get(p);
                if (i != null) {
                    kept.add(i);
                }
            }
        }
        return kept.stream().mapToInt(Integer::intValue).toArray();
    }
}
