// Stand-in for JIDE's commercial com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer: adds to the context menu of a table
// header the items that hide the column, show all columns, a check box per column and one that opens a column dialog.
// Hidden columns are never offered, fixed columns cannot be hidden.
package com.jidesoft.grid;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableColumnChooserPopupMenuCustomizer implements TableHeaderPopupMenuCustomizer {

    private int[] hiddenColumns;
    private int[] fixedColumns;

    public int[] getHiddenColumns() {
        return hiddenColumns;
    }

    /** The model columns that are never offered. */
    public void setHiddenColumns(int[] hiddenColumns) {
        this.hiddenColumns = hiddenColumns;
    }

    public int[] getFixedColumns() {
        return fixedColumns;
    }

    /** The model columns that cannot be hidden. */
    public void setFixedColumns(int[] fixedColumns) {
        this.fixedColumns = fixedColumns;
    }

    private static boolean contains(int[] columns, int column) {
        if (columns != null) {
            for (int c : columns) {
                if (c == column) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void customizePopupMenu(JTableHeader header, JPopupMenu menu, int column) {
        JTable table = header.getTable();
        TableModel model = table.getModel();
        TableHeaderPopupMenuInstaller.addSeparatorIfNecessary(menu);
        int modelColumn = column >= 0 ? table.convertColumnIndexToModel(column) : -1;
        if (modelColumn >= 0 && !contains(getFixedColumns(), modelColumn)) {
            JMenuItem hide = new JMenuItem(AutoResizePopupMenuCustomizer.text("TableColumnChooser.hideColumn", "Hide Column") + " \"" + model.getColumnName(modelColumn) + "\"");
            hide.setName("TableColumnChooser.hideColumn");
            hide.addActionListener(e -> TableColumnChooser.hideColumn(table, modelColumn));
            menu.add(hide);
        }
        JMenuItem showAll = new JMenuItem(AutoResizePopupMenuCustomizer.text("TableColumnChooser.showAllColumns", "Show All Columns"));
        showAll.setName("TableColumnChooser.showAllColumns");
        showAll.addActionListener(e -> {
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (!contains(getHiddenColumns(), c) && !TableColumnChooser.isVisibleColumn(table, c)) {
                    TableColumnChooser.showColumn(table, c, -1);
                }
            }
        });
        menu.add(showAll);
        menu.addSeparator();
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (contains(getHiddenColumns(), c)) {
                continue;
            }
            int mc = c;
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(model.getColumnName(c), TableColumnChooser.isVisibleColumn(table, c));
            item.setName(model.getColumnName(c));
            item.setEnabled(!contains(getFixedColumns(), c));
            item.addActionListener(e -> {
                if (item.isSelected()) {
                    TableColumnChooser.showColumn(table, mc, -1);
                }
                else {
                    TableColumnChooser.hideColumn(table, mc);
                }
            });
            menu.add(item);
        }
        menu.addSeparator();
        JMenuItem more = new JMenuItem(AutoResizePopupMenuCustomizer.text("TableColumnChooser.moreColumns", "More Columns..."));
        more.setName("TableColumnChooser.moreColumns");
        more.addActionListener(e -> createMoreDialog(table, getFixedColumns(), getHiddenColumns()).setVisible(true));
        menu.add(more);
    }

    /** The dialog that lists all columns to choose the shown ones. */
    protected Dialog createMoreDialog(JTable table, int[] fixedColumns, int[] hiddenColumns) {
        Window owner = SwingUtilities.getWindowAncestor(table);
        TableColumnChooserDialog dialog = new TableColumnChooserDialog(owner, AutoResizePopupMenuCustomizer.text("TableColumnChooser.title", "Columns"), table);
        dialog.setFixedColumns(fixedColumns);
        dialog.setHiddenColumns(hiddenColumns);
        dialog.pack();
        dialog.setLocationRelativeTo(table);
        return dialog;
    }
}
