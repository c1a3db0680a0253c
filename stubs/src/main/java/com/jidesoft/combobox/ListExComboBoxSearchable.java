// Stand-in for JIDE's commercial com.jidesoft.combobox.ListExComboBoxSearchable: type-to-select in a ListExComboBox, using jide-oss's
// ComboBoxSearchable over the items of its model.
package com.jidesoft.combobox;

import com.jidesoft.swing.ComboBoxSearchable;

public class ListExComboBoxSearchable extends ComboBoxSearchable {

    public ListExComboBoxSearchable(javax.swing.JComboBox<?> comboBox) {
        super(comboBox);
    }

    @Override
    protected String convertElementToString(Object element) {
        return _component instanceof AbstractComboBox ? ((AbstractComboBox) _component).toText(element) : super.convertElementToString(element);
    }
}
