// Stand-in for JIDE's commercial com.jidesoft.grid.TableColumnChooser: hides, shows and reorders the columns of a table by
// model column. Hidden columns are kept on the table so they come back with their settings.
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableColumnChooser {

    private static final String HIDDEN = "TableColumnChooser.hiddenColumns";

    @SuppressWarnings("unchecked")
    static List<TableColumn> hiddenColumns(JTable table) {
        Object o = table.getClientProperty(HIDDEN);
        if (!(o instanceof List)) {
            o = new ArrayList<TableColumn>();
            table.putClientProperty(HIDDEN, o);
        }
        List<TableColumn> hidden = (List<TableColumn>) o;
        // after the table made its columns again from the model, the kept ones are stale
        hidden.removeIf(tc -> tc.getModelIndex() >= table.getModel().getColumnCount() || viewIndexOf(table, tc.getModelIndex()) >= 0);
        return hidden;
    }

    private static int viewIndexOf(JTable table, int modelColumn) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i).getModelIndex() == modelColumn) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isVisibleColumn(JTable table, int modelColumn) {
        return viewIndexOf(table, modelColumn) >= 0;
    }

    /** The model columns that show. */
    public static Set<Integer> getVisibleColumns(JTable table) {
        Set<Integer> visible = new LinkedHashSet<>();
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            visible.add(cm.getColumn(i).getModelIndex());
        }
        return visible;
    }

    public static void hideColumn(JTable table, int modelColumn) {
        int view = viewIndexOf(table, modelColumn);
        if (view >= 0) {
            TableColumn tc = table.getColumnModel().getColumn(view);
            table.getColumnModel().removeColumn(tc);
            hiddenColumns(table).add(tc);
        }
    }

    public static void hideColumns(JTable table, int[] modelColumns) {
        if (modelColumns != null) {
            for (int c : modelColumns) {
                hideColumn(table, c);
            }
        }
    }

    /** Shows the hidden model column at the view position (or at the end when the position is out of range). */
    public static void showColumn(JTable table, int modelColumn, int viewPosition) {
        List<TableColumn> hidden = hiddenColumns(table);
        for (TableColumn tc : new ArrayList<>(hidden)) {
            if (tc.getModelIndex() == modelColumn) {
                hidden.remove(tc);
                TableColumnModel cm = table.getColumnModel();
                cm.addColumn(tc);
                if (viewPosition >= 0 && viewPosition < cm.getColumnCount() - 1) {
                    cm.moveColumn(cm.getColumnCount() - 1, viewPosition);
                }
                return;
            }
        }
    }

    public static void showColumns(JTable table, int[] modelColumns) {
        if (modelColumns != null) {
            for (int c : modelColumns) {
                showColumn(table, c, -1);
            }
        }
    }

    public static void showAllColumns(JTable table) {
        for (TableColumn tc : new ArrayList<>(hiddenColumns(table))) {
            showColumn(table, tc.getModelIndex(), -1);
        }
    }

    /** Shows all columns in the order of the model. */
    public static void resetColumnsToDefault(JTable table) {
        showAllColumns(table);
        reorder(table, Comparator.comparingInt(TableColumn::getModelIndex));
    }

    /** Puts the shown columns in the given order of model columns; columns not listed follow in their order. */
    public static void reorderColumns(JTable table, int[] modelColumns) {
        if (modelColumns == null) {
            return;
        }
        List<Integer> order = new ArrayList<>();
        for (int c : modelColumns) {
            order.add(c);
        }
        reorder(table, Comparator.comparingInt(tc -> order.contains(tc.getModelIndex()) ? order.indexOf(tc.getModelIndex()) : order.size()));
    }

    private static void reorder(JTable table, Comparator<TableColumn> order) {
        TableColumnModel cm = table.getColumnModel();
        List<TableColumn> columns = new ArrayList<>();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            columns.add(cm.getColumn(i));
        }
        columns.sort(order);
        for (int target = 0; target < columns.size(); target++) {
            int from = target;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                if (cm.getColumn(i) == columns.get(target)) {
                    from = i;
                    break;
                }
            }
            if (from != target) {
                cm.moveColumn(from, target);
            }
        }
    }
}
