/*
 * Builds a horizontal strip of seven buttons in two groups: storage pools, new and copy sit on the
 * WEST edge, and ok, apply, delete and cancel sit on the EAST edge. Each button is made by its
 * getter on first call, with the shared font and a localized caption, and later calls return the
 * same instance. The constructor builds both groups, so every button exists once construction
 * finishes. Callers reach the buttons through the getters to attach their own listeners.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *
 * Main buttons, arranged in a left and a right panel
 *
 */
public class MainButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// Button in Mainpanel
	private JButton New = null;

	private JButton Ok = null;

	private JButton Apply = null;

	private JButton Cancel = null;

	private JButton Delete = null;

	/**
	 * Unlike the first five buttons, this button and Copy get no setName call, so their component
	 * name is left unset.
	 */
	private JButton buttonStoragePools = null;

	private JButton Copy = null;

	private JPanel panelLeft;

	private JPanel panelRight;

	/**
	 * This is the default constructor
	 */
	public MainButtonPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Only a starting size; a parent layout manager may resize the panel.
		this.setSize(536, 35);
		// Zero gaps; with nothing in CENTER, any extra width opens up between the left and right
		// groups.
		this.setLayout(new BorderLayout(0, 0));
		this.add(getPanelLeft(), BorderLayout.WEST);
		this.add(getPanelRight(), BorderLayout.EAST);
	}

	/**
	 * This method initializes New
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getNew() {
		// Lazy creation: the first call builds and configures the button, and any later call
		// returns that same object, so listeners added through it stay attached.
		if (New == null) {
			New = new JButton();
			New.setName("New"); //$NON-NLS-1$
			New.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			New.setText(LocalStrings.getString("Dialog.Button_New")); //$NON-NLS-1$
		}
		return New;
	}

	/**
	 * This method initializes Ok
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setName("Ok"); //$NON-NLS-1$
			Ok.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			Ok.setText(LocalStrings.getString("Dialog.Button_OK")); //$NON-NLS-1$
		}
		return Ok;
	}

	/**
	 * This method initializes Apply
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getApply() {
		if (Apply == null) {
			Apply = new JButton();
			Apply.setName("Apply"); //$NON-NLS-1$
			Apply.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			Apply.setText(LocalStrings.getString("Dialog.Button_Apply")); //$NON-NLS-1$
		}
		return Apply;
	}

	/**
	 * This method initializes Cancel
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getCancel() {
		if (Cancel == null) {
			Cancel = new JButton();
			Cancel.setName("Cancel"); //$NON-NLS-1$
			Cancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			Cancel.setText(LocalStrings.getString("Dialog.Button_Cancel")); //$NON-NLS-1$
		}
		return Cancel;
	}

	/**
	 * This method initializes Delete
	 *
	 * @return javax.swing.JButton
	 */
	public JButton getDelete() {
		if (Delete == null) {
			Delete = new JButton();
			Delete.setName("Delete"); //$NON-NLS-1$
			Delete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			Delete.setText(LocalStrings.getString("Dialog.Button_Delete")); //$NON-NLS-1$
		}
		return Delete;
	}

	/**
	 * Package-private, so only classes in this package can reach the storage pools button.
	 */
	JButton getButtonStoragePools() {
		if (buttonStoragePools == null) {
			buttonStoragePools = new JButton();
			buttonStoragePools.setText(LocalStrings.getString("MediaPoolDialog.Storage_Pools"));
			buttonStoragePools.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return buttonStoragePools;
	}

	/**
	 * Package-private like the storage pools getter; the button's caption comes from the
	 * Dialog.Button_Copy key.
	 */
	JButton getCopy() {
		if (Copy == null) {
			Copy = new JButton();
			Copy.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			Copy.setText(LocalStrings.getString("Dialog.Button_Copy")); //$NON-NLS-1$
		}
		return Copy;
	}

	/**
	 * A new JPanel uses FlowLayout, so the order of the add calls fixes the left-to-right order of
	 * the buttons.
	 */
	private JPanel getPanelLeft() {
		if (panelLeft == null) {
			panelLeft = new JPanel();
			panelLeft.add(getButtonStoragePools());
			panelLeft.add(getNew());
			panelLeft.add(getCopy());
		}
		return panelLeft;
	}

	/**
	 * Same ordering rule as the left group: ok, apply, delete, cancel from left to right.
	 */
	private JPanel getPanelRight() {
		if (panelRight == null) {
			panelRight = new JPanel();
			panelRight.add(getOk());
			panelRight.add(getApply());
			panelRight.add(getDelete());
			panelRight.add(getCancel());
		}
		return panelRight;
	}

}
