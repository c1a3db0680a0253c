// Stand-in for JIDE's commercial com.jidesoft.combobox.ListComboBoxSearchable: type-to-select in a ListComboBox, using jide-oss's
// ComboBoxSearchable over the items of its model.
package com.jidesoft.combobox;

import com.jidesoft.swing.ComboBoxSearchable;

public class ListComboBoxSearchable extends ComboBoxSearchable {

    public ListComboBoxSearchable(javax.swing.JComboBox<?> comboBox) {
        super(comboBox);
    }

    @Override
    protected String convertElementToString(Object element) {
        return _component instanceof AbstractComboBox ? ((AbstractComboBox) _component).toText(element) : super.convertElementToString(element);
    }
}
