// Stand-in for JIDE's commercial com.jidesoft.grid.StringCellEditor: edits text in a text field.
package com.jidesoft.grid;

public class StringCellEditor extends TextFieldCellEditor {

    public StringCellEditor() {
        super(String.class);
    }
}
