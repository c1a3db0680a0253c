// Stand-in for JIDE's commercial com.jidesoft.grid.TableColumnChooserDialog: a dialog with a check box per column of a table;
// OK shows the checked columns and hides the others.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableColumnChooserDialog extends JDialog {

    private final JTable table;
    private int[] fixedColumns;
    private int[] hiddenColumns;

    public TableColumnChooserDialog(Window owner, String title, JTable table) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.table = table;
    }

    public void setFixedColumns(int[] fixedColumns) {
        this.fixedColumns = fixedColumns;
    }

    public void setHiddenColumns(int[] hiddenColumns) {
        this.hiddenColumns = hiddenColumns;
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
    public void pack() {
        getContentPane().removeAll();
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        List<JCheckBox> boxes = new ArrayList<>();
        List<Integer> columns = new ArrayList<>();
        for (int c = 0; c < table.getModel().getColumnCount(); c++) {
            if (contains(hiddenColumns, c)) {
                continue;
            }
            JCheckBox box = new JCheckBox(table.getModel().getColumnName(c), TableColumnChooser.isVisibleColumn(table, c));
            box.setEnabled(!contains(fixedColumns, c));
            boxes.add(box);
            columns.add(c);
            list.add(box);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isSelected()) {
                    TableColumnChooser.showColumn(table, columns.get(i), -1);
                }
                else {
                    TableColumnChooser.hideColumn(table, columns.get(i));
                }
            }
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        super.pack();
    }
}
