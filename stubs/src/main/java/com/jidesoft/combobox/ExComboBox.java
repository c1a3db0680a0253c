// Stand-in for JIDE's commercial com.jidesoft.combobox.ExComboBox: a combo box whose pop-up is the panel made by
// createPopupComponent, by default a list of its items.
package com.jidesoft.combobox;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ExComboBox extends AbstractComboBox {

    public ExComboBox() {
        this(new DefaultComboBoxModel<>(), null);
    }

    @SuppressWarnings("unchecked")
    protected ExComboBox(ComboBoxModel<?> model, Class<?> type) {
        super(DROPDOWN);
        setModel(model);
        setType(type);
        initComponent();
        setEditable(false);
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new ListChooserPanel(getModel(), getType(), getConverterContext(), getMaximumRowCount(), getPopupFilter());
    }
}
