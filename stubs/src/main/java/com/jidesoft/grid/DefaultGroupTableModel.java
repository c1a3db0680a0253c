// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultGroupTableModel: a tree table model that shows the rows of another
// table model grouped by the values of its group columns (one level per column, or one level for all of them). It maps its
// rows back to the rows of the wrapped model like a wrapper model.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DefaultGroupTableModel extends TreeTableModel<Row> implements TableModelWrapper, StyleModel, TableModelListener {

    private final TableModel model;
    private final List<Integer> groupColumns = new ArrayList<>();
    private boolean singleLevelGrouping;
    private boolean displaySeparateGroupColumn;

    public DefaultGroupTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        groupAndRefresh();
    }

    /** A row of the wrapped model. */
    private final class ChildRow extends DefaultExpandableRow {
        final int index;

        ChildRow(int index) {
            this.index = index;
        }

        @Override
        public Object getValueAt(int columnIndex) {
            return model.getValueAt(index, columnIndex);
        }

        @Override
        public void setValueAt(Object value, int columnIndex) {
            model.setValueAt(value, index, columnIndex);
        }

        @Override
        public boolean isCellEditable(int columnIndex) {
            return model.isCellEditable(index, columnIndex);
        }

        @Override
        public Class<?> getCellClassAt(int columnIndex) {
            return model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getCellClassAt(index, columnIndex) : null;
        }

        @Override
        public ConverterContext getConverterContextAt(int columnIndex) {
            return model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getConverterContextAt(index, columnIndex) : null;
        }

        @Override
        public EditorContext getEditorContextAt(int columnIndex) {
            return model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getEditorContextAt(index, columnIndex) : null;
        }
    }

    @Override
    public TableModel getActualModel() {
        return model;
    }

    @Override
    public int getActualRowAt(int rowIndex) {
        Row r = getRowAt(rowIndex);
        return r instanceof ChildRow ? ((ChildRow) r).index : -1;
    }

    @Override
    public int getVisualRowAt(int actualRowIndex) {
        for (int i = 0; i < getRowCount(); i++) {
            if (getRowAt(i) instanceof ChildRow && ((ChildRow) getRowAt(i)).index == actualRowIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public void addGroupColumn(int column) {
        addGroupColumn(column, -1);
    }

    /** Groups by the column, at the given place among the group columns (at the end for -1). */
    public void addGroupColumn(int column, int index) {
        groupColumns.remove((Integer) column);
        if (index < 0 || index > groupColumns.size()) {
            groupColumns.add(column);
        }
        else {
            groupColumns.add(index, column);
        }
    }

    public void removeAllGroupColumns() {
        groupColumns.clear();
    }

    public boolean hasGroupColumns() {
        return !groupColumns.isEmpty();
    }

    /** One group level for the combined values of all group columns. */
    public void setSingleLevelGrouping(boolean singleLevelGrouping) {
        this.singleLevelGrouping = singleLevelGrouping;
    }

    public void setDisplaySeparateGroupColumn(boolean displaySeparateGroupColumn) {
        // The flag is stored but nothing in this stub reads it, so the column count stays that of
        // the wrapped model, unlike JIDE, which adds a column to show the group rows when it is
        // set.
        this.displaySeparateGroupColumn = displaySeparateGroupColumn;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() != TableModelEvent.HEADER_ROW && e.getLastRow() != Integer.MAX_VALUE) {
            fireTableDataChanged();
            return;
        }
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            groupAndRefresh();
            fireTableStructureChanged();
            return;
        }
        groupAndRefresh();
    }

    /** Builds the groups from the rows of the wrapped model, keeping which groups are expanded, and shows them. */
    public void groupAndRefresh() {
        Map<Object, Boolean> expansion = getExpansionState();
        List<Row> top = new ArrayList<>();
        List<Integer> all = new ArrayList<>();
        for (int r = 0; r < model.getRowCount(); r++) {
            all.add(r);
        }
        if (groupColumns.isEmpty()) {
            for (int r : all) {
                top.add(new ChildRow(r));
            }
        }
        else if (singleLevelGrouping) {
            Map<List<Object>, List<Integer>> groups = new LinkedHashMap<>();
            for (int r : all) {
                List<Object> key = new ArrayList<>();
                for (int c : groupColumns) {
                    key.add(model.getValueAt(r, c));
                }
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(r);
            }
            for (Map.Entry<List<Object>, List<Integer>> g : groups.entrySet()) {
                Object value = g.getKey().size() == 1 ? g.getKey().get(0) : new GroupKey(g.getKey());
                DefaultGroupRow row = new DefaultGroupRow(groupColumns.get(0), value);
                for (int r : g.getValue()) {
                    row.addChild(new ChildRow(r));
                }
                top.add(row);
            }
        }
        else {
            top.addAll(group(all, 0));
        }
        setOriginalRows(top);
        setExpansionState(expansion);
    }

    private List<Row> group(List<Integer> rows, int level) {
        List<Row> result = new ArrayList<>();
        if (level >= groupColumns.size()) {
            for (int r : rows) {
                result.add(new ChildRow(r));
            }
            return result;
        }
        int column = groupColumns.get(level);
        Map<Object, List<Integer>> groups = new LinkedHashMap<>();
        for (int r : rows) {
            groups.computeIfAbsent(new GroupKey(Arrays.asList(model.getValueAt(r, column))), k -> new ArrayList<>()).add(r);
        }
        for (Map.Entry<Object, List<Integer>> g : groups.entrySet()) {
            DefaultGroupRow row = new DefaultGroupRow(column, ((GroupKey) g.getKey()).values.get(0));
            for (Row child : group(g.getValue(), level + 1)) {
                row.addChild(child);
            }
            result.add(row);
        }
        return result;
    }

    /** The values of a group; shown joined by commas. */
    private static final class GroupKey {
        final List<Object> values;

        GroupKey(List<Object> values) {
            this.values = values;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GroupKey && Objects.equals(values, ((GroupKey) o).values);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(values);
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            for (Object v : values) {
                if (b.length() > 0) {
                    b.append(", ");
                }
                b.append(v);
            }
            return b.toString();
        }
    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return null;
    }

    @Override
    public boolean isCellStyleOn() {
        return false;
    }
}
