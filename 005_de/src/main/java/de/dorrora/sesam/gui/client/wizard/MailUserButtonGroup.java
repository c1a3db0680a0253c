/*
 * Lays out a choice of target mail user in a small line-bordered panel: one radio button for the
 * original user, and one for another user next to a text field for that name. initialize creates
 * the controls through lazy getters and places them with a GridBagLayout. customInit then puts the
 * two radio buttons in one ButtonGroup, so only one can be selected. The package-private getters
 * let the wizard read the choice and the typed name.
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

public class MailUserButtonGroup extends JPanel {

	private static final long serialVersionUID = 1L;
	private JRadioButton originalMailUserRB     = null;
	private JRadioButton newMailUserRB          = null;
	private JTextField newMailUser              = null;
	private ButtonGroup buttonGroupMailUser     = null;

	/**
	 * This is the default constructor
	 */
	public MailUserButtonGroup() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		// Adding the instances that initialize placed on the panel makes the on-screen buttons
		// mutually exclusive. Each getter returns the same object on every call.
		getButtonGroupMailUser().add(getOriginalMailUserRB());
		getButtonGroupMailUser().add(getNewMailUserRB());
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		// g3 shares cell (0,1) with the new-user radio button. Its 21-pixel top and left insets
		// shift the text field down and right within that cell, and weightx 1.0 with fill BOTH
		// lets it stretch.
		java.awt.GridBagConstraints g3 = new GridBagConstraints();
		g3.fill = GridBagConstraints.BOTH;
		g3.gridx = 0;
		g3.gridy = 1;
		g3.ipadx = 190;
		g3.ipady = 6;
		g3.weightx = 1.0D;
		g3.insets = new Insets(21,21,5,7);
		java.awt.GridBagConstraints g2 = new GridBagConstraints();
		g2.insets = new java.awt.Insets(1,0,28,28);
		g2.gridy = 1;
		// ipady -1 here and on g1 takes one pixel off each radio button's minimum height.
		g2.ipadx = 63;
		g2.ipady = -1;
		g2.gridx = 0;
		java.awt.GridBagConstraints g1 = new GridBagConstraints();
		g1.insets = new java.awt.Insets(0,0,1,28);
		g1.gridy = 0;
		g1.ipadx = 69;
		g1.ipady = -1;
		g1.gridx = 0;
		this.setLayout(new GridBagLayout());
		this.setBounds(new java.awt.Rectangle(0,0,224,74));
		this.setBorder(BorderFactory.createLineBorder(Color.lightGray, 1));
		this.add(getOriginalMailUserRB(), g1);
		this.add(getNewMailUserRB(), g2);
		this.add(getNewMailUser(), g3);
	}

	/* package private */JRadioButton getOriginalMailUserRB() {
		if (originalMailUserRB == null) {
			originalMailUserRB = new JRadioButton();
			originalMailUserRB.setOpaque(false);
			// Starting selected means the group opens with the original user chosen.
			originalMailUserRB.setSelected(true);
			originalMailUserRB.setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97"));
			originalMailUserRB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return originalMailUserRB;
	}

	/* package private */JRadioButton getNewMailUserRB() {
		if (newMailUserRB == null) {
			newMailUserRB = new JRadioButton();
			newMailUserRB.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			newMailUserRB.setOpaque(false);
			newMailUserRB.setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99"));
			newMailUserRB.setVisible(true);
		}
		return newMailUserRB;
	}

	/* package private */JTextField getNewMailUser() {
		if (newMailUser == null) {
			newMailUser = new JTextField();
			newMailUser.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			newMailUser.setVisible(true);
		}
		return newMailUser;
	}

	private ButtonGroup getButtonGroupMailUser() {
		if (buttonGroupMailUser == null) {
			buttonGroupMailUser = new ButtonGroup();
		}
		return buttonGroupMailUser;
	}

} // @jve:decl-index=0:visual-constraint="10,10"
