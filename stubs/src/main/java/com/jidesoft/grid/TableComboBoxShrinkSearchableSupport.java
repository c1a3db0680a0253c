// Stand-in for JIDE's commercial com.jidesoft.grid.TableComboBoxShrinkSearchableSupport: while the user types to search a
// table combo box, its table shows only the matching rows.
package com.jidesoft.grid;

import com.jidesoft.combobox.TableComboBoxSearchable;

public class TableComboBoxShrinkSearchableSupport extends ComboBoxShrinkSearchableSupport {

    public TableComboBoxShrinkSearchableSupport(TableComboBoxSearchable searchable) {
        super(searchable);
    }
}
