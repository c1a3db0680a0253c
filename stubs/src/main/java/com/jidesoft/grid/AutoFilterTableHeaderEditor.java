// Stand-in for JIDE's commercial com.jidesoft.grid.AutoFilterTableHeaderEditor: makes the auto filter box of a header cell of
// an auto filter header, filled with the values of the column.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AutoFilterTableHeaderEditor extends AbstractCellEditor implements TableCellEditor {

    private AutoFilterBox box;

    protected AutoFilterBox createAutoFilterBox() {
        return new AutoFilterBox();
    }

    /** Customizes a new box; called once per box. */
    protected void customizeAutoFilterBox(AutoFilterBox autoFilterBox) {
    }

    /** The box for the column (a view column; the row is ignored). */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (box == null) {
            box = createAutoFilterBox();
            customizeAutoFilterBox(box);
        }
        return box;
    }

    @Override
    public Object getCellEditorValue() {
        return box == null ? null : box.getChosenValues();
    }
}
