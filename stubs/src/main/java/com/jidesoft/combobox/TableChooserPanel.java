// Stand-in for JIDE's commercial com.jidesoft.combobox.TableChooserPanel: a pop-up panel showing a table; a click or Enter
// picks the value of the value column of a row.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;
import java.util.function.Predicate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableChooserPanel extends PopupPanel {

    private final JTable table;
    private final int valueColumn;

    public TableChooserPanel(JTable table, int valueColumn, int visibleRows, Predicate<Object> filter) {
        super(new BorderLayout());
        this.valueColumn = valueColumn;
        this.table = table;
        TableModel model = table.getModel();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (filter != null) {
            TableRowSorter<TableModel> sorter = new TableRowSorter<>(model);
            sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
                @Override
                public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                    return filter.test(entry.getValue(valueColumn));
                }
            });
            table.setRowSorter(sorter);
        }
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                pick(table.rowAtPoint(e.getPoint()));
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    pick(table.getSelectedRow());
                }
            }
        });
        JScrollPane scroll = new JScrollPane(table);
        int rows = Math.max(1, Math.min(visibleRows, model.getRowCount()));
        scroll.setPreferredSize(new Dimension(Math.max(200, table.getPreferredSize().width + 4), rows * table.getRowHeight() + table.getTableHeader().getPreferredSize().height + 4));
        add(scroll, BorderLayout.CENTER);
    }

    private void pick(int viewRow) {
        if (viewRow >= 0) {
            setSelectedObject(table.getModel().getValueAt(table.convertRowIndexToModel(viewRow), valueColumn));
        }
    }

    @Override
    protected void showSelectedObject(Object selected) {
        super.showSelectedObject(selected);
        for (int r = 0; r < table.getRowCount(); r++) {
            if (Objects.equals(table.getModel().getValueAt(table.convertRowIndexToModel(r), valueColumn), selected)) {
                table.setRowSelectionInterval(r, r);
                table.scrollRectToVisible(table.getCellRect(r, 0, true));
                break;
            }
        }
    }

    @Override
    public boolean requestFocusInWindow() {
        return table.requestFocusInWindow();
    }

    /** Makes the values of the value column the items of the combo box, keeping its selection. */
    static void fillModel(JComboBox<Object> combo, TableModel model, int valueColumn) {
        Object selected = combo.getSelectedItem();
        DefaultComboBoxModel<Object> items = new DefaultComboBoxModel<>();
        if (model != null && valueColumn < model.getColumnCount()) {
            for (int r = 0; r < model.getRowCount(); r++) {
                items.addElement(model.getValueAt(r, valueColumn));
            }
        }
        items.setSelectedItem(selected);
        combo.setModel(items);
    }
}
