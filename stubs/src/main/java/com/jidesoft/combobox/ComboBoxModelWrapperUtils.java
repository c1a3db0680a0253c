// Stand-in for JIDE's commercial com.jidesoft.combobox.ComboBoxModelWrapperUtils: unwraps filterable combo box models.
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;

public class ComboBoxModelWrapperUtils {

    /** The first model in the chain of wrappers (the given one included) that is of the type, or null. */
    @SuppressWarnings("unchecked")
    public static <T> ComboBoxModel<T> getActualComboBoxModel(ComboBoxModel<T> model, Class<?> type) {
        ComboBoxModel<?> m = model;
        while (m != null) {
            if (type.isInstance(m)) {
                return (ComboBoxModel<T>) m;
            }
            m = m instanceof FilterableComboBoxModel ? ((FilterableComboBoxModel<?>) m).getActualModel() : null;
        }
        return null;
    }
}
