/*
 * Builds a left-aligned row of four buttons (new, copy, change, delete) inside a localized titled
 * border for editing storage pools. The constructor builds everything at once through initialize.
 * Each getter creates its button the first time it is called and returns that same instance
 * afterwards, so code that attaches listeners through the public getters reaches the buttons that
 * are actually shown. The copy button's getter is private, so only this class can reach that
 * button.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class StoragePoolButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The button held here is labeled with the "New" text and has the action command "New", so a
	 * shared listener that tells buttons apart by action command sees "New" for it.
	 */
	private JButton Ok = null;
	private JButton Change = null;
	private JButton Delete = null;
	private JButton Copy = null;

	public StoragePoolButtonPanel() {
		super();
		initialize();
	}

	private void initialize() {
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		this.setLayout(flowLayout);
		// Under a parent layout the preferred size (264 by 62) is what gets requested; setSize
		// only fixes the bounds until the parent lays the panel out again.
		this.setSize(309, 62);
		this.setPreferredSize(new Dimension(264, 62));
		this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("MediaPoolDialog.Edit_Storage_Pool"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(51, 51, 51))); //$NON-NLS-1$
		// The order of these add calls sets the order of the buttons in the row: Ok, Copy, Change,
		// Delete.
		this.add(getOk(), null);
		this.add(getCopy(), null);
		this.add(getChange(), null);
		this.add(getDelete(), null);
	}

	public JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setName("Ok"); //$NON-NLS-1$
			Ok.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
			Ok.setActionCommand("New"); //$NON-NLS-1$
			Ok.setText(LocalStrings.getString("Dialog.Button_New")); //$NON-NLS-1$
		}
		return Ok;
	}

	public JButton getChange() {
		if (Change == null) {
			Change = new JButton();
			// The component name is "Apply", not "Change". No action command is set, so the button
			// reports its localized text as its action command.
			Change.setName("Apply"); //$NON-NLS-1$
			Change.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
			Change.setText(LocalStrings.getString("Dialog.Button_Change")); //$NON-NLS-1$
		}
		return Change;
	}

	public JButton getDelete() {
		if (Delete == null) {
			Delete = new JButton();
			Delete.setName("Delete"); //$NON-NLS-1$
			Delete.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
			Delete.setActionCommand("Delete"); //$NON-NLS-1$
			Delete.setText(LocalStrings.getString("Dialog.Button_Delete")); //$NON-NLS-1$
		}
		return Delete;
	}

	private JButton getCopy() {
		if (Copy == null) {
			Copy = new JButton();
			// This button gets neither a component name nor an action command, so its action
			// command is its localized text.
			Copy.setText(LocalStrings.getString("Dialog.Button_Copy")); //$NON-NLS-1$
			Copy.setFont(new Font("Tahoma", Font.PLAIN, 9)); //$NON-NLS-1$
		}
		return Copy;
	}

} //  @jve:decl-index=0:visual-constraint="10,10"
