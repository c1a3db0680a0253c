/*
 * Renders each combo entry as one reused check box labelled with the store's id and checked per
 * its state; JCheckCombo toggles a store and updates this same check box through getCheckBox.
 */
package de.dorrora.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CheckComboRenderer implements ListCellRenderer {
    private JCheckBox checkBox 		  =	new JCheckBox();
    public CheckComboRenderer 		  () {}

	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // Every non-null value must be a CheckComboStore, or the cast throws.
        final CheckComboStore store = (CheckComboStore) value;
        // A null value, such as an empty selection, renders a blank check box.
        if (store==null) {
            // Colors from the previous call are left unchanged here.
            getCheckBox().setText("");
            getCheckBox().setSelected(false);
            return getCheckBox();
        }
        getCheckBox().setText(store.getId());
        getCheckBox().setSelected(store.getState());
        // The selected row gets a darker background and white text.
        getCheckBox().setBackground(isSelected?Color.white.darker():Color.white);
        getCheckBox().setForeground(isSelected?Color.white:Color.black);
        return getCheckBox();
    }
    
    public JCheckBox getCheckBox() {
        // Recreates the check box if the field has been cleared.
        if (checkBox == null) {
            checkBox = new JCheckBox();
        }
        return checkBox;
    }
}
