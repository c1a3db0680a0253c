// Stand-in for JIDE's commercial com.jidesoft.grid.ExComboBoxCellEditor: a cell editor that edits with the combo box made by
// createExComboBox.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ExComboBox;

public class ExComboBoxCellEditor extends AbstractComboBoxCellEditor {

    public ExComboBox createExComboBox() {
        return new ExComboBox();
    }

    @Override
    public AbstractComboBox createAbstractComboBox() {
        return createExComboBox();
    }
}
