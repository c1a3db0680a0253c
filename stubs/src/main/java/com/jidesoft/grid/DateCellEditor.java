// Stand-in for JIDE's commercial com.jidesoft.grid.DateCellEditor: a cell editor that picks a date with a date combo box.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.DateComboBox;

import java.util.Date;

/**
 * Edits Date values in a DateComboBox whose time display follows the timeDisplayed flag.
 */
public class DateCellEditor extends AbstractComboBoxCellEditor {

    private boolean timeDisplayed;

    public DateCellEditor() {
        this(false);
    }

    public DateCellEditor(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
        setType(Date.class);
    }

    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
        if (_comboBox instanceof DateComboBox) {
            ((DateComboBox) _comboBox).setTimeDisplayed(timeDisplayed);
        }
    }

    @Override
    public AbstractComboBox createAbstractComboBox() {
        DateComboBox combo = new DateComboBox();
        combo.setTimeDisplayed(timeDisplayed);
        return combo;
    }
}
