/*
 * A panel with one checkbox, left-anchored in a single grid bag cell. getFolderCB creates the
 * checkbox once and returns the same instance on every call; it starts disabled.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TreeStructurePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JCheckBox folderCB = null;

	/**
	 * This is the default constructor
	 */
	public TreeStructurePanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
		gridBagConstraints1.gridy = 0;
		// The 66 pixels of internal padding are added to the checkbox's width in its cell, so the
		// label has extra room.
		gridBagConstraints1.ipadx = 66;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setBounds(new Rectangle(0, 0, 224, 24));
		this.add(getFolderCB(), gridBagConstraints1);
	}

	/**
	 * This method initializes FolderCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getFolderCB() {
		if (folderCB == null) {
			folderCB = new JCheckBox();
			folderCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			folderCB.setOpaque(false);
			folderCB
					.setText(RWStrings
							.getString("RestoreWizard.urspr_u00FCngliche_Baumstruktur_93"));
			// Starts disabled; nothing in this class enables it, so code that holds the reference
			// from getFolderCB must do that.
			folderCB.setEnabled(false);
		}
		return folderCB;
	}

}
