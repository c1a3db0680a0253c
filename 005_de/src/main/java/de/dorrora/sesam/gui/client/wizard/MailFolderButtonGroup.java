/*
 * Lays out a choice of target mail folder in a small line-bordered panel: one radio button for the
 * original folder, and one for another folder next to a text field for its name. initialize
 * creates the three controls through lazy getters and places them with a GridBagLayout. customInit
 * then joins the two radio buttons into one ButtonGroup, so choosing one clears the other. The
 * package-private getters let the wizard read which option is chosen and the folder text.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MailFolderButtonGroup extends JPanel {

	private static final long serialVersionUID = 1L;
	private JRadioButton originalMailFolderRB = null;
	private JRadioButton newMailFolderRB = null;
	private JTextField newMailFolder = null;
	private ButtonGroup buttonGroupMailFolder = null;

	/**
	 * This is the default constructor
	 */
	public MailFolderButtonGroup() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		// The getters return the instances already added by initialize, so the group links the
		// buttons that are on screen. Without the group, both buttons could be selected at once.
		getButtonGroupMailFolder().add(getOriginalMailFolderRB());
		getButtonGroupMailFolder().add(getNewMailFolderRB());
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// g3 puts the text field in cell (0,1), the same cell as the new-folder radio button (g2).
		// Its 21-pixel top and left insets move it down and to the right inside that shared cell.
		// weightx 1.0 and fill BOTH let it take the spare width.
		java.awt.GridBagConstraints g3 = new GridBagConstraints();
		g3.fill = GridBagConstraints.BOTH;
		g3.gridx = 0;
		g3.gridy = 1;
		g3.ipadx = 190;
		g3.ipady = 6;
		g3.weightx = 1.0D;
		g3.insets = new Insets(21, 21, 5, 7);
		java.awt.GridBagConstraints g2 = new GridBagConstraints();
		g2.insets = new java.awt.Insets(1, 0, 28, 28);
		g2.gridy = 1;
		g2.ipadx = 90;
		g2.ipady = -1;
		g2.gridx = 0;
		java.awt.GridBagConstraints g1 = new GridBagConstraints();
		g1.insets = new java.awt.Insets(0, 0, 0, 28);
		g1.gridy = 0;
		g1.ipadx = 96;
		g1.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setBounds(new java.awt.Rectangle(0, 0, 224, 74));
		this.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
		this.add(getOriginalMailFolderRB(),g1);
		this.add(getNewMailFolderRB(), g2);
		this.add(getNewMailFolder(), g3);
	}

	JRadioButton getOriginalMailFolderRB() {
		if (originalMailFolderRB == null) {
			originalMailFolderRB = new JRadioButton();
			originalMailFolderRB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			originalMailFolderRB.setOpaque(false);
			// Because this button starts selected, the group begins with exactly one option
			// chosen, the original folder.
			originalMailFolderRB.setSelected(true);
			originalMailFolderRB.setText(RWStrings.getString("RestoreWizard.Original_Ordner_101"));
			originalMailFolderRB.setVisible(true);
		}
		return originalMailFolderRB;
	}

	JRadioButton getNewMailFolderRB() {
		if (newMailFolderRB == null) {
			newMailFolderRB = new JRadioButton();
			newMailFolderRB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			newMailFolderRB.setOpaque(false);
			newMailFolderRB.setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103"));
			newMailFolderRB.setVisible(true);
		}
		return newMailFolderRB;
	}

	JTextField getNewMailFolder() {
		if (newMailFolder == null) {
			newMailFolder = new JTextField();
			newMailFolder.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			newMailFolder.setVisible(true);
		}
		return newMailFolder;
	}

	private ButtonGroup getButtonGroupMailFolder() {
		if (buttonGroupMailFolder == null) {
			buttonGroupMailFolder = new ButtonGroup();
		}
		return buttonGroupMailFolder;
	}

} // @jve:decl-index=0:visual-constraint="10,10"
