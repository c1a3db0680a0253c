// Stand-in for JIDE's commercial com.jidesoft.grid.GroupTable: a tree table over a group table model; the group rows show
// their value in the tree column only.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class GroupTable extends TreeTable {

    public GroupTable() {
        this(null);
    }

    public GroupTable(TableModel model) {
        super(model);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (getRowAt(row) instanceof DefaultGroupRow && convertColumnIndexToModel(column) != 0 && c instanceof JLabel) {
            ((JLabel) c).setText("");
            ((JLabel) c).setIcon(null);
        }
        return c;
    }
}
