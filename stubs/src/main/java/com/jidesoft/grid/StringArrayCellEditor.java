// Stand-in for JIDE's commercial com.jidesoft.grid.StringArrayCellEditor: edits an array of strings as one text, the items
// separated by semicolons.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;

public class StringArrayCellEditor extends TextFieldCellEditor {

    public StringArrayCellEditor() {
        super(String[].class);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _textField.setText(value instanceof String[] ? String.join(";", (String[]) value) : value == null ? "" : value.toString());
        return _textField;
    }

    @Override
    public Object getCellEditorValue() {
        String text = _textField.getText();
        return text.isEmpty() ? new String[0] : text.split(";", -1);
    }
}
