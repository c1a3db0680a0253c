/*
 * Builds the purge form as a three-row, two-column grid: the data store and drive number combos
 * with their captions, then an empty cell and a right-aligned row holding the purge and cancel
 * buttons. The combos start empty and the buttons get no listeners here; callers fill and wire
 * them through the getters.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.sesam.common.text.I18n;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The form of the purge dialog: the data store and the drive to purge, with the purge and cancel
 * buttons.
 */
public class DataStorePurgeNB extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JComboBox cbDataStoreName = new JComboBox();
	private final JComboBox cbDriveNum = new JComboBox();
	private final JButton buttonPurge = new JButton(I18n.get("Button.Purge"));
	private final JButton buttonCancel1 = new JButton(I18n.get("Button.Cancel"));

	public DataStorePurgeNB() {
		// Three rows of two cells with 5-pixel gaps; GridLayout fills cells in add order, left to
		// right, so the six adds below must keep this order.
		super(new GridLayout(3, 2, 5, 5));
		add(new JLabel(I18n.get("Label.DataStore")));
		add(cbDataStoreName);
		add(new JLabel(I18n.get("Label.DriveNumber")));
		add(cbDriveNum);
		add(new JPanel());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(buttonPurge);
		buttons.add(buttonCancel1);
		add(buttons);
	}

	public JComboBox getCbDataStoreName() {
		return cbDataStoreName;
	}

	public JComboBox getCbDriveNum() {
		return cbDriveNum;
	}

	public JButton getButtonPurge() {
		return buttonPurge;
	}

	public JButton getButtonCancel1() {
		return buttonCancel1;
	}
}
