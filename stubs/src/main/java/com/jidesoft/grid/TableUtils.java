// Stand-in for JIDE's commercial com.jidesoft.grid.TableUtils: fits columns and rows to their content and saves and restores
// the column layout, the sort order and the filters of a table as text.
package com.jidesoft.grid;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.jidesoft.filter.Filter;

public class TableUtils {

    /** Fits the width of a view column to its header and cells. */
    public static void autoResizeColumn(JTable table, int column) {
        if (column < 0 || column >= table.getColumnCount()) {
            return;
        }
        TableColumn tc = table.getColumnModel().getColumn(column);
        int width = 20;
        JTableHeader header = table.getTableHeader();
        if (header != null) {
            TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : header.getDefaultRenderer();
            Component c = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        for (int r = 0; r < table.getRowCount(); r++) {
            Component c = table.prepareRenderer(table.getCellRenderer(r, column), r, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        width += table.getIntercellSpacing().width + 4;
        tc.setPreferredWidth(width);
        tc.setWidth(width);
        if (header != null) {
            header.setResizingColumn(tc);
        }
        table.doLayout();
        if (header != null) {
            header.setResizingColumn(null);
        }
    }

    public static void autoResizeAllColumns(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            autoResizeColumn(table, c);
        }
    }

    /** Fits the height of each row to its tallest cell. */
    public static void autoResizeAllRows(JTable table) {
        for (int r = 0; r < table.getRowCount(); r++) {
            int h = 1;
            for (int c = 0; c < table.getColumnCount(); c++) {
                Component comp = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
                h = Math.max(h, comp.getPreferredSize().height + table.getRowMargin());
            }
            if (table.getRowHeight(r) != h) {
                table.setRowHeight(r, h);
            }
        }
    }

    // ---- column layout

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The columns by header name: name, width and shown (1) or hidden (0), the shown ones in view order. */
    public static String getTablePreferenceByName(JTable table) {
        StringBuilder b = new StringBuilder();
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn tc = cm.getColumn(i);
            b.append(enc(String.valueOf(tc.getHeaderValue()))).append(':').append(tc.getWidth()).append(":1;");
        }
        for (TableColumn tc : TableColumnChooser.hiddenColumns(table)) {
            b.append(enc(String.valueOf(tc.getHeaderValue()))).append(':').append(tc.getWidth()).append(":0;");
        }
        return b.toString();
    }

    public static void setTablePreferenceByName(JTable table, String preference) {
        if (preference == null || preference.isEmpty()) {
            return;
        }
        List<String[]> items = new ArrayList<>();
        for (String item : preference.split(";")) {
            String[] p = item.split(":");
            if (p.length == 3) {
                items.add(new String[] {dec(p[0]), p[1], p[2]});
            }
        }
        TableColumnChooser.showAllColumns(table);
        TableColumnModel cm = table.getColumnModel();
        int pos = 0;
        for (String[] item : items) {
            for (int i = pos; i < cm.getColumnCount(); i++) {
                TableColumn tc = cm.getColumn(i);
                if (item[0].equals(String.valueOf(tc.getHeaderValue()))) {
                    cm.moveColumn(i, pos);
                    try {
                        tc.setPreferredWidth(Integer.parseInt(item[1]));
                        tc.setWidth(Integer.parseInt(item[1]));
                    }
                    catch (NumberFormatException e) {
                        // keep the width
                    }
                    pos++;
                    break;
                }
            }
        }
        for (String[] item : items) {
            if ("0".equals(item[2])) {
                for (int i = 0; i < cm.getColumnCount(); i++) {
                    if (item[0].equals(String.valueOf(cm.getColumn(i).getHeaderValue()))) {
                        TableColumnChooser.hideColumn(table, cm.getColumn(i).getModelIndex());
                        break;
                    }
                }
            }
        }
    }

    // ---- sorting

    /** The sorting columns: model column and a (ascending) or d (descending), in order. */
    public static String getSortableTablePreference(SortableTable table) {
        ISortableTableModel m = table.getSortableTableModel();
        StringBuilder b = new StringBuilder();
        if (m != null) {
            for (ISortableTableModel.SortItem item : m.getSortingColumns()) {
                b.append(item.getColumn()).append(item.isAscending() ? "a" : "d").append(';');
            }
        }
        return b.toString();
    }

    public static void setSortableTablePreference(SortableTable table, String preference) {
        ISortableTableModel m = table.getSortableTableModel();
        if (m == null) {
            return;
        }
        List<ISortableTableModel.SortItem> items = new ArrayList<>();
        if (preference != null) {
            for (String item : preference.split(";")) {
                if (item.length() > 1) {
                    try {
                        items.add(new ISortableTableModel.SortItem(Integer.parseInt(item.substring(0, item.length() - 1)), item.endsWith("a")));
                    }
                    catch (NumberFormatException e) {
                        // skip the item
                    }
                }
            }
        }
        m.setSortingColumns(items);
    }

    // ---- filters

    /** The filters of the model, serialized. */
    public static String getFilterableTableModelPreference(IFilterableTableModel model) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            List<IFilterableTableModel.FilterItem> items = model.getFilterItems();
            out.writeInt(items.size());
            for (IFilterableTableModel.FilterItem item : items) {
                out.writeInt(item.getColumn());
                out.writeObject(item.getFilter());
            }
            out.flush();
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        }
        catch (IOException e) {
            return "";
        }
    }

    /** Replaces the filters of the model by the serialized ones and applies them. */
    public static void setFilterableTableModelPreference(IFilterableTableModel model, String preference) throws IOException, ClassNotFoundException {
        if (preference == null || preference.isEmpty()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(preference)))) {
            int n = in.readInt();
            List<IFilterableTableModel.FilterItem> items = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                int column = in.readInt();
                items.add(new IFilterableTableModel.FilterItem(column, (Filter<?>) in.readObject()));
            }
            model.removeAllFilters();
            for (IFilterableTableModel.FilterItem item : items) {
                model.addFilter(item);
            }
            model.setFiltersApplied(true);
        }
    }
}
