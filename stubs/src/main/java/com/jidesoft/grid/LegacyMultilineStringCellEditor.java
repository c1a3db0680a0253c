// Stand-in for JIDE's commercial com.jidesoft.grid.LegacyMultilineStringCellEditor: edits text of several lines with a combo
// box whose pop-up holds a text area.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.MultilineStringComboBox;

public class LegacyMultilineStringCellEditor extends AbstractComboBoxCellEditor {

    public LegacyMultilineStringCellEditor() {
        setType(String.class);
    }

    @Override
    public AbstractComboBox createAbstractComboBox() {
        return createMultilineStringComboBox();
    }

    protected MultilineStringComboBox createMultilineStringComboBox() {
        return new MultilineStringComboBox();
    }
}
