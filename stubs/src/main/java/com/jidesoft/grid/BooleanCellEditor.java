// Stand-in for JIDE's commercial com.jidesoft.grid.BooleanCellEditor: edits a boolean by picking true or false from a list.
package com.jidesoft.grid;

public class BooleanCellEditor extends ListComboBoxCellEditor {

    public BooleanCellEditor() {
        super(new Object[] {Boolean.TRUE, Boolean.FALSE}, Boolean.class);
    }
}
