/*
 * Draws each CheckComboStore in a combo list as a check box that shows the store's id as its text
 * and the store's state as its tick, with a darker background and white text on the highlighted
 * row.
 */
package de.dorrora.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CheckComboRenderer implements ListCellRenderer<CheckComboStore> {
    /**
     * The same check box is reconfigured and returned for every cell, so each call must set every
     * property it depends on.
     */
    private JCheckBox checkBox;

    public CheckComboRenderer() {
        super();
        checkBox = new JCheckBox();
    }

    public Component getListCellRendererComponent(JList<? extends CheckComboStore> list, CheckComboStore value, int index,
            boolean isSelected, boolean cellHasFocus) {
        CheckComboStore store = value;
        // A null entry, such as an empty selection, renders a blank check box.
        if (store ==  null) {
            checkBox.setText("");
            checkBox.setSelected(false);
            return checkBox;
        }
        checkBox.setText(store.getId());
        checkBox.setSelected(((CheckComboStore) store).getState());
        checkBox.setBackground(isSelected ? Color.white.darker() : Color.white);
        checkBox.setForeground(isSelected ? Color.white : Color.black);
        return checkBox;
    }

    /**
     * Recreates the box if it is null. SepCheckCombo calls this to update the tick right after it
     * toggles a store.
     */
    public JCheckBox getCheckBox() {
        if (checkBox ==  null) {
            checkBox = new JCheckBox();
        }
        return checkBox;
    }
}
