// Stand-in for JIDE's commercial com.jidesoft.grid.ListComboBoxShrinkSearchableSupport: while the user types to search a list
// combo box, its list shows only the matching items.
package com.jidesoft.grid;

import com.jidesoft.combobox.ListComboBoxSearchable;

public class ListComboBoxShrinkSearchableSupport extends ComboBoxShrinkSearchableSupport {

    public ListComboBoxShrinkSearchableSupport(ListComboBoxSearchable searchable) {
        super(searchable);
    }
}
