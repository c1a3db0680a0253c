/*
 * Read-only list combo box that installs JIDE shrink-as-you-type searching. This happens once,
 * whether the items come from a constructor or from a later setModel call.
 */
package de.dorrora.swing;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import javax.swing.ComboBoxModel;

public class FilterListComboBox extends ListComboBox {

    /**
     * Keeps init from installing a second searchable support when setModel is called again.
     */
    private boolean initDone = false;

    public FilterListComboBox() {
    }

    public FilterListComboBox(Object[] objects) {
        super(objects);

        init();
    }

    public FilterListComboBox(ComboBoxModel model) {
        super(model);

        init();
    }

    @SuppressWarnings("unchecked")
    public FilterListComboBox(final ComboBoxModel model, final Class<?> clazz) {
        super(model, clazz);

        init();
    }

    public void setModel(ComboBoxModel model) {
        super.setModel(model);

        init();

    }

    /**
     * Returns false, so the box never accepts typed free text.
     */
    public boolean isEditable() {
        return false;
    }

    private void init() {
        if (!initDone) {
            initDone = true;

            new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(this));
        }
    }
}
