// Stand-in for JIDE's commercial com.jidesoft.grid.BooleanCheckBoxCellRenderer: shows a boolean as a check box.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class BooleanCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    public static final EditorContext CONTEXT = BooleanCheckBoxCellEditor.CONTEXT;

    public BooleanCheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setEnabled(table.isEnabled() && table.isCellEditable(row, column));
        return this;
    }
}
