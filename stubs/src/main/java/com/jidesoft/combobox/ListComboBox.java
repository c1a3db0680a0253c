// Stand-in for JIDE's commercial com.jidesoft.combobox.ListComboBox: a combo box whose pop-up lists the items of its model.
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ListComboBox extends AbstractComboBox {

    public ListComboBox() {
        this(new DefaultComboBoxModel<>());
    }

    public ListComboBox(Object[] items) {
        this(new DefaultComboBoxModel<>(items));
    }

    public ListComboBox(Vector<?> items) {
        this(new DefaultComboBoxModel<>(new Vector<Object>(items)));
    }

    public ListComboBox(ComboBoxModel<?> model) {
        this(model, null);
    }

    public ListComboBox(Object[] items, Class<?> type) {
        this(new DefaultComboBoxModel<>(items), type);
    }

    @SuppressWarnings("unchecked")
    public ListComboBox(ComboBoxModel<?> model, Class<?> type) {
        super(DROPDOWN);
        setModel((ComboBoxModel<Object>) model);
        setType(type);
        initComponent();
        setEditable(false);
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new ListChooserPanel(getModel(), getType(), getConverterContext(), getMaximumRowCount(), getPopupFilter());
    }
}
