// Stand-in for JIDE's commercial com.jidesoft.grid.TextFieldCellEditor: edits a value of its type as text in a text field,
// converting with jide-oss's ObjectConverterManager; text that does not convert keeps the editor open.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldCellEditor extends ContextSensitiveCellEditor {

    protected JTextField _textField;

    public TextFieldCellEditor(Class<?> type) {
        setType(type);
        _textField = createTextField();
        _textField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        _textField.addActionListener(e -> stopCellEditing());
    }

    /** The text field the editor edits in. */
    protected JTextField createTextField() {
        return new JTextField();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _textField.setText(value == null ? "" : ObjectConverterManager.toString(value, type(value), getConverterContext()));
        return _textField;
    }

    private Class<?> type(Object value) {
        return getType() != null ? getType() : value != null ? value.getClass() : String.class;
    }

    @Override
    public Object getCellEditorValue() {
        String text = _textField.getText();
        Class<?> type = getType() == null ? String.class : getType();
        if (String.class.equals(type) || Object.class.equals(type)) {
            return text;
        }
        if (text.isEmpty() && !type.isPrimitive()) {
            return null;
        }
        return ObjectConverterManager.fromString(text, type, getConverterContext());
    }

    @Override
    public boolean stopCellEditing() {
        Class<?> type = getType() == null ? String.class : getType();
        if (!String.class.equals(type) && !Object.class.equals(type) && !_textField.getText().isEmpty() && getCellEditorValue() == null) {
            _textField.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        _textField.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        return super.stopCellEditing();
    }
}
