// Stand-in for JIDE's commercial com.jidesoft.combobox.ListExComboBox: a combo box whose pop-up lists the items of its model.
package com.jidesoft.combobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ListExComboBox extends ExComboBox {

    public ListExComboBox() {
        this(new DefaultComboBoxModel<>(), null);
    }

    public ListExComboBox(Object[] items) {
        this(new DefaultComboBoxModel<>(items), null);
    }

    public ListExComboBox(Vector<?> items) {
        this(new DefaultComboBoxModel<>(new Vector<Object>(items)), null);
    }

    public ListExComboBox(ComboBoxModel<?> model) {
        this(model, null);
    }

    public ListExComboBox(Object[] items, Class<?> type) {
        this(new DefaultComboBoxModel<>(items), type);
    }

    public ListExComboBox(Vector<?> items, Class<?> type) {
        this(new DefaultComboBoxModel<>(new Vector<Object>(items)), type);
    }

    public ListExComboBox(ComboBoxModel<?> model, Class<?> type) {
        super(model, type);
    }
}
