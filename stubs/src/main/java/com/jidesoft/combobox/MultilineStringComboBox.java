// Stand-in for JIDE's commercial com.jidesoft.combobox.MultilineStringComboBox: a combo box for a text of several lines,
// edited in a text area in its pop-up.
package com.jidesoft.combobox;

public class MultilineStringComboBox extends AbstractComboBox {

    public MultilineStringComboBox() {
        super(DROPDOWN);
        setType(String.class);
        initComponent();
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new MultilineStringPopupPanel();
    }
}
