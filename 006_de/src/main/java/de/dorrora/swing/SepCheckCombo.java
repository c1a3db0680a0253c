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

/**
 * Eine CheckComboBox, hier dargestellt als JComboBox mit einem Objekt
 * "CheckComboStore". <br>
 * "CheckComboStore" realisiert die Member 'id' und 'state'. <br>
 * State = true => 'id' ist selektiert <br>
 * State = false => 'id' ist deselektiert <br>
 *
 * <pre>
 * 
 *       ======================================================================
 *       &chk!           Now is the time        ==============================
 *       &chk!           for all good persons.  = .&Uarr. =============================
 *       ======================================================================
 *       = &chk!           for all good persons.    =   &Darr.            =============================
 *       ======================================================================
 *       = &chk!           to come to the aid     =   &Darr.            =             =
 *       = &chk!           of their party         =   ===========       =             =
 *       = &chk!           God in Heaven          =           =         =             =
 *       ======================================================================
 * </pre>
 */

public class SepCheckCombo extends JComboBox implements ActionListener
{

	private static final long serialVersionUID = -3712282280197530498L;
	List<CheckComboStore> data = new ArrayList<>();

	/**
	 * A left-button click toggles the chosen entry's state and mirrors it on the renderer's shared
	 * check box.
	 */
	public void actionPerformed(ActionEvent e) {
		JComboBox cb = (JComboBox) e.getSource(); 
		int modifiers = e.getModifiers();
		if ((modifiers & InputEvent.BUTTON1_MASK) != 0) {
			CheckComboStore store = (CheckComboStore) cb.getSelectedItem();
			// The renderer must be a CheckComboRenderer, as set in getContent.
			CheckComboRenderer ccr = (CheckComboRenderer) cb.getRenderer();
			if (store.getState()) {
				store.setState(false);
			} else {
				store.setState(true);
			}
			ccr.getCheckBox().setSelected(store.getState());
		}
	}
	
	/**
	 * Items go only into the backing list and reach a combo box when getContent builds it, so add
	 * them before that.
	 */
	public void addItem(JCheckBox aCheckBox) {
		String id = aCheckBox.getText();
		boolean value = aCheckBox.isSelected();
		CheckComboStore store = new CheckComboStore(id, value);
		data.add(store);
	}
	
	public void addItem(String id, boolean value) {
		CheckComboStore store = new CheckComboStore(id, value);
		data.add(store);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private JPanel getContent() {
		// An empty list gets one blank, unchecked entry, so the combo box always has at least one
		// item.
		if (data.size() == 0) {
			addItem("", false);
		}
		CheckComboStore[] stores = new CheckComboStore[data.size()];
		for (int i = 0; i < data.size(); i++) {
			stores[i] = (CheckComboStore) data.get(i);
		}
		// A separate combo box is built from the entries; this instance serves only as its action
		// listener.
		JComboBox<CheckComboStore> combo = new JComboBox<CheckComboStore>(stores);
		combo.setRenderer(new CheckComboRenderer());
		combo.addActionListener(this);
		JPanel panel = new JPanel();
		panel.add(combo);
		return panel;
	}

	/**
	 * Demo window. No items are added, so it shows only the blank entry.
	 */
	public static void main(String s[]) {
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(new SepCheckCombo().getContent());
		f.setSize(300, 160);
		f.setLocation(200, 200);
		f.setVisible(true);
	}
	
}
