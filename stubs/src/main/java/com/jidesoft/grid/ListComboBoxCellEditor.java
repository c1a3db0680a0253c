// Stand-in for JIDE's commercial com.jidesoft.grid.ListComboBoxCellEditor: a cell editor that picks the value from a list.
package com.jidesoft.grid;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ListComboBoxCellEditor extends ExComboBoxCellEditor {

    private final ComboBoxModel<?> model;

    public ListComboBoxCellEditor() {
        this(new DefaultComboBoxModel<>());
    }

    public ListComboBoxCellEditor(Object[] values) {
        this(new DefaultComboBoxModel<>(values));
    }

    public ListComboBoxCellEditor(Object[] values, Class<?> type) {
        this(new DefaultComboBoxModel<>(values));
        setType(type);
    }

    public ListComboBoxCellEditor(ComboBoxModel<?> model) {
        this.model = model;
    }

    /** Makes the combo box of the editor over the model of the values. */
    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
        return new ListExComboBox(model, type);
    }

    @Override
    public ExComboBox createExComboBox() {
        return createListComboBox(model, getType());
    }
}
