// Stand-in for JIDE's commercial com.jidesoft.grid.SpinnerCellEditor: a cell editor that edits a number with a spinner.
package com.jidesoft.grid;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class SpinnerCellEditor extends ContextSensitiveCellEditor {

    public static final EditorContext CONTEXT = new EditorContext("SpinnerCellEditor");

    private JSpinner spinner;

    public SpinnerCellEditor() {
        this(new SpinnerNumberModel());
    }

    public SpinnerCellEditor(SpinnerModel model) {
        spinner = createSpinner(model);
    }

    protected JSpinner createSpinner(SpinnerModel spinnerModel) {
        return new JSpinner(spinnerModel);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        setCellEditorValue(value);
        return spinner;
    }

    /** Puts the cell value into the spinner; subclasses may convert it first. */
    public void setCellEditorValue(Object value) {
        if (value != null) {
            try {
                spinner.setValue(value);
            }
            catch (IllegalArgumentException e) {
                // a value the model does not take: the spinner keeps its value
            }
        }
    }

    @Override
    public Object getCellEditorValue() {
        try {
            spinner.commitEdit();
        }
        catch (ParseException e) {
            // keep the last valid value
        }
        Object v = spinner.getValue();
        if (v instanceof Number && getType() != null) {
            Number n = (Number) v;
            if (getType() == Long.class || getType() == long.class) {
                return n.longValue();
            }
            if (getType() == Integer.class || getType() == int.class) {
                return n.intValue();
            }
        }
        return v;
    }
}
