/*
 * A combo box whose items are CheckComboStore entries that toggle when picked with the mouse.
 * addItem stores entries in data rather than in this combo's own model. getContent copies them
 * into a new JComboBox that uses CheckComboRenderer and this object as its action listener.
 * actionPerformed flips the picked store's state and the renderer's check box.
 */
package de.dorrora.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class JCheckCombo extends JComboBox implements ActionListener {
    /**
     * Holds the CheckComboStore entries added through addItem.
     */
    List data = new ArrayList();
	private static final long serialVersionUID = -3712282280197530498L;

	public void actionPerformed(ActionEvent e) {
        JComboBox cb = (JComboBox)e.getSource();
        int modifiers = e.getModifiers();
        // Only events whose modifiers carry the first mouse button flip the state.
        if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
            CheckComboStore store = (CheckComboStore) cb.getSelectedItem();
            // Assumes the source combo uses a CheckComboRenderer, as getContent's combo does.
            CheckComboRenderer ccr = (CheckComboRenderer) cb.getRenderer();
            if (store.getState()) {
                store.setState(false);
            } else {
                store.setState(true);
            }
            // Updates the renderer's shared check box so the new state is painted.
            ccr.getCheckBox().setSelected(store.getState());
        }
    }

    /**
     * Copies the check box's text and selection at call time; later changes to the check box are
     * not reflected.
     */
    public void addItem(JCheckBox aCheckBox) {
        String id 		  = aCheckBox.getText();
        boolean value     = aCheckBox.isSelected();
        CheckComboStore store = new CheckComboStore(id, value);
        data.add(store);
    }

    public void addItem(String id, boolean value) {
        CheckComboStore store = new CheckComboStore(id, value);
        data.add(store);
    }
    
    /**
     * Adds five sample entries, all checked.
     */
    private void test() {
        addItem("eins", true);
        addItem("zwei", true);
        addItem("drei", true);
        addItem("vier", true);
        addItem("fuenf",true);
    }

    private JPanel getContent(){
        // With no entries, adds one blank unchecked placeholder so the combo has an item.
        if (data.size() == 0) {
        	addItem("", false);
        }
        CheckComboStore[] stores = new CheckComboStore[data.size()];
        for (int i = 0; i < data.size(); i++) {
            stores[i] = (CheckComboStore) data.get(i);
        }
        JComboBox combo = new JComboBox(stores);
        combo.setRenderer(new CheckComboRenderer());
        combo.addActionListener(this);
        JPanel panel = new JPanel();
        panel.add(combo);
        return panel;
    }
    
    /**
     * Shows getContent's panel in a frame; with no items added, only the placeholder appears.
     */
    public static void main(String[] args){
        JFrame f = new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().add(new JCheckCombo().getContent());
        f.setSize(300,160);
        f.setLocation(200,200);
        f.setVisible(true);
    }
}
