// Stand-in for JIDE's commercial com.jidesoft.grid.AbstractComboBoxCellEditor: a cell editor that edits with the combo box
// made by createAbstractComboBox; picking a value ends the edit.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.converter.ConverterContext;

import java.awt.Component;

import javax.swing.JTable;

/**
 * The combo box is made on first use and follows later type and context changes. Any action from
 * it stops editing, except while getTableCellEditorComponent loads the cell value under the
 * starting flag. Stopping and cancelling hide an open popup first.
 */
public abstract class AbstractComboBoxCellEditor extends ContextSensitiveCellEditor {

    protected AbstractComboBox _comboBox;
    private boolean starting;

    public abstract AbstractComboBox createAbstractComboBox();

    public AbstractComboBox getComboBox() {
        if (_comboBox == null) {
            _comboBox = createAbstractComboBox();
            _comboBox.setBorder(null);
            if (getType() != null) {
                _comboBox.setType(getType());
            }
            if (getConverterContext() != null) {
                _comboBox.setConverterContext(getConverterContext());
            }
            _comboBox.addActionListener(e -> {
                if (!starting) {
                    stopCellEditing();
                }
            });
        }
        return _comboBox;
    }

    @Override
    public void setType(Class<?> type) {
        super.setType(type);
        if (_comboBox != null) {
            _comboBox.setType(type);
        }
    }

    @Override
    public void setConverterContext(ConverterContext context) {
        super.setConverterContext(context);
        if (_comboBox != null) {
            _comboBox.setConverterContext(context);
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        AbstractComboBox combo = getComboBox();
        starting = true;
        try {
            combo.setSelectedItem(value, false);
        }
        finally {
            starting = false;
        }
        return combo;
    }

    @Override
    public Object getCellEditorValue() {
        return getComboBox().getSelectedItem();
    }

    public void setCellEditorValue(Object value) {
        getComboBox().setSelectedItem(value, false);
    }

    @Override
    public boolean stopCellEditing() {
        if (_comboBox != null && _comboBox.isPopupVisible()) {
            _comboBox.hidePopup();
        }
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        if (_comboBox != null && _comboBox.isPopupVisible()) {
            _comboBox.hidePopup();
        }
        super.cancelCellEditing();
    }
}
