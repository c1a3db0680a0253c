// Stand-in for JIDE's commercial com.jidesoft.grid.TreeTableModel: the model of a tree table. It holds a tree of rows under a
// hidden root row and shows, as its table rows, the rows whose parents are all expanded.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTableModel<T extends Row> extends AbstractTableModel implements ContextSensitiveTableModel, IExpandableTreeTableModel {

    private final RootExpandableRow root = new RootExpandableRow(this);
    private final List<Row> visibleRows = new ArrayList<>();
    private boolean dirty;
    private boolean adjusting;
    private int indexChangeSerial;

    public TreeTableModel() {
    }

    public TreeTableModel(List<? extends T> rows) {
        setOriginalRows(rows);
    }

    public Object getRoot() {
        return root;
    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    /** 1 for the column that shows the tree, 0 for the others. */
    public int getColumnType(int columnIndex) {
        return columnIndex == 0 ? 1 : 0;
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    // ---- rows

    private List<Row> rows() {
        if (dirty) {
            dirty = false;
            visibleRows.clear();
            collect(root, visibleRows);
        }
        return visibleRows;
    }

    private static void collect(Expandable parent, List<Row> out) {
        for (Object c : children(parent)) {
            if (c instanceof Row) {
                out.add((Row) c);
                if (c instanceof Expandable && ((Expandable) c).isExpanded()) {
                    collect((Expandable) c, out);
                }
            }
        }
    }

    /** The children of the row; none when it gives none. */
    static List<?> children(Expandable row) {
        List<?> c = row.getChildren();
        return c == null ? java.util.Collections.emptyList() : c;
    }

    @Override
    public int getRowCount() {
        return rows().size();
    }

    /** The number of shown rows, or with <code>all</code> the number of all rows, the collapsed ones too. */
    public int getRowCount(boolean all) {
        if (!all) {
            return getRowCount();
        }
        return countAll(root);
    }

    private static int countAll(Expandable parent) {
        int n = 0;
        for (Object c : children(parent)) {
            n++;
            if (c instanceof Expandable) {
                n += countAll((Expandable) c);
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    public T getRowAt(int rowIndex) {
        List<Row> r = rows();
        return rowIndex < 0 || rowIndex >= r.size() ? null : (T) r.get(rowIndex);
    }

    public int getRowIndex(Row row) {
        return row == null ? -1 : rows().indexOf(row);
    }

    /** The top level rows. */
    @SuppressWarnings("unchecked")
    public List<T> getRows() {
        return (List<T>) root.getChildren();
    }

    public void setOriginalRows(List<?> rows) {
        root.setChildren(rows);
        structureChanged();
    }

    public void addRow(T row) {
        addRow(-1, row);
    }

    public void addRow(int position, T row) {
        root.addChild(position, row);
    }

    public void addRow(T parentRow, T row) {
        addRow(parentRow, -1, row);
    }

    public void addRow(T parentRow, int position, T row) {
        Expandable parent = parentRow instanceof Expandable ? (Expandable) parentRow : root;
        parent.addChild(position, row);
        structureChanged();
    }

    public void addRows(List<? extends T> rows) {
        addRows(-1, rows);
    }

    public void addRows(int position, List<? extends T> rows) {
        addRows(null, position, rows);
    }

    public void addRows(T parentRow, List<? extends T> rows) {
        addRows(parentRow, -1, rows);
    }

    public void addRows(T parentRow, int position, List<? extends T> rows) {
        Expandable parent = parentRow instanceof Expandable ? (Expandable) parentRow : root;
        boolean old = adjusting;
        adjusting = true;
        try {
            int pos = position < 0 ? parent.getChildrenCount() : position;
            for (T row : rows) {
                parent.addChild(pos++, row);
            }
        }
        finally {
            adjusting = old;
        }
        structureChanged();
    }

    /** Removes the shown row at the index, with its children. */
    public void removeRow(int rowIndex) {
        removeRow(getRowAt(rowIndex));
    }

    public void removeRow(T row) {
        if (row == null) {
            return;
        }
        Expandable parent = row.getParent() != null ? row.getParent() : root;
        parent.removeChild(row);
        structureChanged();
    }

    public void clear() {
        root.removeAllChildren();
        structureChanged();
    }

    /** Rebuilds the shown rows from the tree and tells the listeners. */
    public void refresh() {
        dirty = true;
        fireTableDataChanged();
    }

    /** Called by the rows when children were added or removed or a row was expanded or collapsed. */
    void structureChanged() {
        dirty = true;
        if (!adjusting) {
            int serial = fireIndexChanging(true);
            fireTableDataChanged();
            fireIndexChanged(serial);
        }
    }

    public void addIndexChangeListener(IndexChangeListener l) {
        listenerList.add(IndexChangeListener.class, l);
    }

    /** Tells the index change listeners that the row indexes are about to change; returns the serial number of the change. */
    protected int fireIndexChanging(boolean actualTableChanged) {
        int serial = ++indexChangeSerial;
        IndexChangeEvent e = new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGING, serial);
        for (IndexChangeListener l : listenerList.getListeners(IndexChangeListener.class)) {
            l.indexChanged(e);
        }
        return serial;
    }

    /** Tells the index change listeners that the row indexes changed. */
    protected void fireIndexChanged(int serialNumber) {
        IndexChangeEvent e = new IndexChangeEvent(this, IndexChangeEvent.INDEX_CHANGED, serialNumber);
        for (IndexChangeListener l : listenerList.getListeners(IndexChangeListener.class)) {
            l.indexChanged(e);
        }
    }

    void rowUpdated(Row row) {
        if (adjusting) {
            return;
        }
        int index = getRowIndex(row);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        }
    }

    /** The number of children of the row (or of the root). */
    public int getChildCount(Object parent) {
        return parent instanceof Expandable ? children((Expandable) parent).size() : 0;
    }

    // ---- expanding

    /** Expands the rows along the path (of rows from the top level; the root may lead it). */
    public void expandTreePath(TreePath path) {
        Expandable parent = root;
        boolean old = adjusting;
        adjusting = true;
        try {
            for (Object element : path.getPath()) {
                if (element == root) {
                    continue;
                }
                int i = parent == null ? -1 : parent.getChildIndex(element);
                if (i < 0) {
                    break;
                }
                Object row = parent.getChildAt(i);
                if (!(row instanceof Expandable)) {
                    break;
                }
                parent = (Expandable) row;
                parent.setExpanded(true);
            }
        }
        finally {
            adjusting = old;
        }
        structureChanged();
    }

    public void expandRow(T row, boolean expand) {
        if (row instanceof Expandable) {
            ((Expandable) row).setExpanded(expand);
        }
    }

    public void expandAll() {
        setExpandedAll(root, true);
        structureChanged();
    }

    /** Expands the top level rows. */
    public void expandFirstLevel() {
        boolean old = adjusting;
        adjusting = true;
        try {
            for (Object c : children(root)) {
                if (c instanceof Expandable && ((Expandable) c).hasChildren()) {
                    ((Expandable) c).setExpanded(true);
                }
            }
        }
        finally {
            adjusting = old;
        }
        structureChanged();
    }

    public void collapseAll() {
        setExpandedAll(root, false);
        structureChanged();
    }

    private void setExpandedAll(Expandable parent, boolean expand) {
        boolean old = adjusting;
        adjusting = true;
        try {
            for (Object c : children(parent)) {
                if (c instanceof Expandable) {
                    Expandable e = (Expandable) c;
                    if (e.hasChildren()) {
                        e.setExpanded(expand);
                    }
                    setExpandedAll(e, expand);
                }
            }
        }
        finally {
            adjusting = old;
        }
    }

    @Override
    public Map<Object, Boolean> getExpansionState() {
        Map<Object, Boolean> state = new HashMap<>();
        saveState(root, null, state);
        return state;
    }

    private static void saveState(Expandable parent, TreePath parentPath, Map<Object, Boolean> state) {
        for (Object c : children(parent)) {
            if (c instanceof Expandable && ((Expandable) c).hasChildren()) {
                TreePath path = parentPath == null ? new TreePath(c) : parentPath.pathByAddingChild(c);
                state.put(path, ((Expandable) c).isExpanded());
                saveState((Expandable) c, path, state);
            }
        }
    }

    @Override
    public void setExpansionState(Map<Object, Boolean> state) {
        if (state == null) {
            return;
        }
        boolean old = adjusting;
        adjusting = true;
        try {
            for (Map.Entry<Object, Boolean> e : state.entrySet()) {
                if (!(e.getKey() instanceof TreePath)) {
                    continue;
                }
                Object row = find(((TreePath) e.getKey()).getPath());
                if (row instanceof Expandable) {
                    ((Expandable) row).setExpanded(Boolean.TRUE.equals(e.getValue()));
                }
            }
        }
        finally {
            adjusting = old;
        }
        structureChanged();
    }

    private Object find(Object[] path) {
        Expandable parent = root;
        Object found = null;
        for (Object element : path) {
            if (element == root) {
                continue;
            }
            if (parent == null) {
                return null;
            }
            int i = parent.getChildIndex(element);
            if (i < 0) {
                return null;
            }
            found = parent.getChildAt(i);
            parent = found instanceof Expandable ? (Expandable) found : null;
        }
        return found;
    }

    // ---- cells

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getValueAt(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        if (row != null) {
            row.setValueAt(value, columnIndex);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row != null && row.isCellEditable(columnIndex);
    }

    @Override
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        Class<?> c = row == null ? null : row.getCellClassAt(columnIndex);
        return c != null ? c : getColumnClass(columnIndex);
    }

    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getConverterContextAt(columnIndex);
    }

    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        Row row = getRowAt(rowIndex);
        return row == null ? null : row.getEditorContextAt(columnIndex);
    }
}
