// Stand-in for JIDE's commercial com.jidesoft.grid.SortableTreeTableModel: a sortable model over a tree table model that
// sorts the rows among their siblings, so each row stays under its parent.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class SortableTreeTableModel<T> extends SortableTableModel {

    /**
     * Sortable options are bit sets telling which sibling groups a column sorts: 1 the top level rows, 2 groups below the top
     * level in which a row has children, 4 groups below the top level made of rows without children.
     */
    private int defaultSortableOption = 255;
    private final Map<Integer, Integer> sortableOptions = new HashMap<>();

    public SortableTreeTableModel(TableModel model) {
        super(model);
    }

    public void setDefaultSortableOption(int option) {
        this.defaultSortableOption = option;
    }

    public void setSortableOption(int column, int option) {
        sortableOptions.put(column, option);
    }

    public int getSortableOption(int column) {
        Integer o = sortableOptions.get(column);
        return o == null ? defaultSortableOption : o;
    }

    private static final class Node {
        final int index;
        final List<Node> children = new ArrayList<>();

        Node(int index) {
            this.index = index;
        }
    }

    @Override
    protected int[] computeIndexes() {
        if (getSortingColumns().isEmpty() || _model == null) {
            return null;
        }
        int n = _model.getRowCount();
        Node top = new Node(-1);
        Map<Object, Node> byRow = new IdentityHashMap<>();
        for (int i = 0; i < n; i++) {
            Row row = TableModelWrapperUtils.rowAt(_model, i);
            Node node = new Node(i);
            Node parent = null;
            if (row != null) {
                for (Expandable p = row.getParent(); p != null && parent == null; p = p.getParent()) {
                    parent = byRow.get(p);
                }
                byRow.put(row, node);
            }
            (parent == null ? top : parent).children.add(node);
        }
        int[] result = new int[n];
        int[] pos = {0};
        sortAndFlatten(top, true, result, pos);
        return result;
    }

    private void sortAndFlatten(Node parent, boolean topLevel, int[] out, int[] pos) {
        if (parent.children.size() > 1) {
            boolean inner = parent.children.stream().anyMatch(c -> !c.children.isEmpty());
            int bit = topLevel ? 1 : inner ? 2 : 4;
            parent.children.sort((a, b) -> compareSortable(a.index, b.index, bit));
        }
        for (Node c : parent.children) {
            out[pos[0]++] = c.index;
            sortAndFlatten(c, false, out, pos);
        }
    }

    private int compareSortable(int row1, int row2, int bit) {
        for (SortItem item : getSortingColumns()) {
            if ((getSortableOption(item.getColumn()) & bit) == 0) {
                continue;
            }
            int r = compareColumn(item, row1, row2);
            if (r != 0) {
                return r;
            }
        }
        return 0;
    }
}
