/*
 * Builds the fixed-position form panel of the client dialog, showing a client's location,
 * operating system, access mode, last message, notes, interfaces and SBC version beside a large
 * image button. The constructor runs initialize, which creates the labels, fixes the panel size,
 * switches off the layout manager and adds every component, and then customInit, which puts icons
 * on two buttons. Each component field is filled lazily by its getter, so every caller gets the
 * one instance that was added to the panel. The package-visible getters let other classes in this
 * package fill, read or attach listeners to the fields.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * This is the main panel for the ClientDialog. <br>
 * It contains all input fields for a client to create or alter. <br>
 * The components are positioned absolutely (null layout). <br>
 */
public class ClientDialogMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton locationBitmap = null;
	private JLabel labelStandort = null;
	private JComboBox standortCB = null;
	private JLabel labelBetriebssystem = null;
	private JLabel labelNotizen = null;
	private JTextField komment = null;
	private JLabel labelUserComment = null;
	private JTextField userComment = null;
	private JComboBox accessModeCB = null;
	private JLabel labelZugriffe = null;
	private JComboBox location_idCB = null;
	private JScrollPane interfaceScrollPane = null;
	private JTextPane interfaceTextPane = null;
	private JLabel JLabel1 = null;
	private JComboBox betriebssystemCB = null;
	private JCheckBox permissionCheckBox = null;
	private JLabel sbcVersionLabel = null;
	private JTextField sbcVersion = null;
	private JButton clearButton = null;

	/**
	 * Constructor. Call local initialisation.
	 *
	 */
	public ClientDialogMainPanel() {
		// initialize runs first so the size, null layout and children exist; customInit only
		// decorates two buttons that are already on the panel.
		initialize();
		customInit();
	}

	/**
	 * Sets the icons of the location bitmap and the clear button. <br>
	 * <br>
	 *
	 */
	private void customInit() {
		// Icons are looked up by key from the shared ImageIcons instance; because the getters
		// return cached instances, the icons land on the buttons that initialize already added.
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));
		getLocationBitmap().setIcon(imageIcon1);
		// clear-button
		ImageIcon imageIcon2 = new ImageIcon(imageIcons.getImage("cut"));
		getClearButton().setIcon(imageIcon2);
	}

	// local initialisation
	private void initialize() {
		sbcVersionLabel = new JLabel();
		// Labels sit in a column at x=132 with width 148, ending at 280, so the field column at
		// x=290 leaves a 10 pixel gap; rows step down about 25 pixels from y=18.
		sbcVersionLabel.setBounds(new Rectangle(132, 193, 148, 22));
		sbcVersionLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sbcVersionLabel.setText(LocalStrings.getString("ClientDialog.Label_SBC_Version"));
		JLabel1 = new JLabel();
		JLabel1.setBounds(new Rectangle(132, 144, 148, 22));
		JLabel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JLabel1.setText(LocalStrings.getString("ClientDialog.Label_Interfaces"));
		labelZugriffe = new JLabel();
		labelZugriffe.setBounds(new Rectangle(132, 68, 148, 22));
		labelZugriffe.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelZugriffe.setText(LocalStrings.getString("ClientDialog.Label_Access_Mode"));
		labelUserComment = new JLabel();
		labelUserComment.setBounds(new Rectangle(132, 119, 148, 22));
		labelUserComment.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelUserComment.setText(LocalStrings.getString("ClientDialog.Label_Notes"));
		labelNotizen = new JLabel();
		labelNotizen.setBounds(new Rectangle(132, 93, 148, 22));
		labelNotizen.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelNotizen.setText(LocalStrings.getString("ClientDialog.Label_Last_Message"));
		labelBetriebssystem = new JLabel();
		labelBetriebssystem.setBounds(new Rectangle(132, 44, 148, 21));
		labelBetriebssystem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelBetriebssystem.setText(LocalStrings.getString("ClientDialog.Label_Operating_System"));
		labelStandort = new JLabel();
		labelStandort.setBounds(new Rectangle(132, 18, 148, 22));
		labelStandort.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelStandort.setText(LocalStrings.getString("ClientDialog.Label_Location"));
		// With the layout set to null, the setBounds calls alone place each child; 538x254 fits
		// the image button (10 to 240 high) and the right column, which ends at 290+235=525.
		this.setSize(538, 254);
		this.setLayout(null);
		// Each getter creates its component on first call, so these adds are what first create
		// most of the fields.
		this.add(getLocationBitmap(), null);
		this.add(labelStandort, null);
		this.add(getStandortCB(), null);
		this.add(labelBetriebssystem, null);
		this.add(labelNotizen, null);
		this.add(getKomment(), null);
		this.add(labelUserComment, null);
		this.add(getUserComment(), null);
		this.add(getAccessModeCB(), null);
		this.add(labelZugriffe, null);
		this.add(getLocation_idCB(), null);
		this.add(getInterfaceScrollPane(), null);
		this.add(JLabel1, null);
		this.add(getBetriebssystemCB(), null);
		this.add(getPermissionCheckBox(), null);
		this.add(sbcVersionLabel, null);
		this.add(getSbcVersion(), null);
		this.add(getClearButton(), null);
	}

	/**
	 * @return the locationBitmap
	 *
	 */
	private JButton getLocationBitmap() {
		// The null check keeps one instance per panel; a second call returns the same button
		// instead of building a new one.
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
		}
		return locationBitmap;
	}

	/**
	 * @return the standortCB
	 *
	 */
	javax.swing.JComboBox getStandortCB() {
		if (standortCB == null) {
			standortCB = new javax.swing.JComboBox<>();
			standortCB.setBounds(new Rectangle(290, 18, 235, 22));
			standortCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return standortCB;
	}

	/**
	 * @return the komment
	 *
	 */
	javax.swing.JTextField getKomment() {
		if (komment == null) {
			komment = new JTextField();
			// Width 208 ends at x=498, leaving 5 pixels before the 22 pixel clear button at 503,
			// so both end at 525 like the other fields; being read-only, it is filled only by
			// code.
			komment.setBounds(new Rectangle(290, 93, 208, 22));
			komment.setEditable(false);
			komment.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return komment;
	}

	/**
	 * @return the userComment
	 *
	 */
	javax.swing.JTextField getUserComment() {
		if (userComment == null) {
			userComment = new JTextField();
			userComment.setBounds(new Rectangle(290, 119, 235, 22));
		}
		return userComment;
	}

	/**
	 * @return the accessModeCB
	 *
	 */
	javax.swing.JComboBox getAccessModeCB() {
		if (accessModeCB == null) {
			accessModeCB = new javax.swing.JComboBox<>();
			accessModeCB.setBounds(new Rectangle(290, 68, 235, 22));
			accessModeCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return accessModeCB;
	}

	/**
	 * @return the location_idCB
	 *
	 */
	javax.swing.JComboBox getLocation_idCB() {
		if (location_idCB == null) {
			location_idCB = new javax.swing.JComboBox<>();
			// Uses exactly the bounds of the interfaces label but is hidden, so it can hold a
			// selection for code without covering that label.
			location_idCB.setBounds(new Rectangle(132, 144, 148, 22));
			location_idCB.setVisible(false);
		}
		return location_idCB;
	}

	/**
	 * @return the interfaceScrollPane
	 *
	 */
	private javax.swing.JScrollPane getInterfaceScrollPane() {
		if (interfaceScrollPane == null) {
			interfaceScrollPane = new JScrollPane();
			// Spans y=144 to 190, just above the SBC version row at 193; the text pane comes from
			// its own getter, so code reading getInterfaceTextPane sees the text shown here.
			interfaceScrollPane.setBounds(new Rectangle(290, 144, 235, 46));
			interfaceScrollPane.setViewportView(getInterfaceTextPane());
			interfaceScrollPane.setVerticalScrollBarPolicy(22);
		}
		return interfaceScrollPane;
	}

	/**
	 * @return the interfaceTextPane
	 *
	 */
	javax.swing.JTextPane getInterfaceTextPane() {
		if (interfaceTextPane == null) {
			interfaceTextPane = new JTextPane();
		}
		return interfaceTextPane;
	}

	/**
	 * @return the betriebssystemCB
	 *
	 */
	javax.swing.JComboBox getBetriebssystemCB() {
		if (betriebssystemCB == null) {
			betriebssystemCB = new javax.swing.JComboBox<>();
			betriebssystemCB.setBounds(new Rectangle(290, 43, 235, 22));
			betriebssystemCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return betriebssystemCB;
	}

	/**
	 * @return the permissionCheckBox
	 *
	 */
	javax.swing.JCheckBox getPermissionCheckBox() {
		if (permissionCheckBox == null) {
			permissionCheckBox = new JCheckBox();
			permissionCheckBox.setBounds(new Rectangle(290, 218, 235, 22));
			permissionCheckBox.setToolTipText(LocalStrings.getString("ClientDialog.<html>solange_dieses_Feld_gesetzt_ist<br>wird_der_Klient_NICHT_gesichert,<br>auch_wenn_er_in_Sicherungspl_u00E4nen_vorkommt.</html>_25"));
			permissionCheckBox.setText(LocalStrings.getString("ClientDialog.Checkbox_Locked_For_Backups"));
			permissionCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
			permissionCheckBox.setBorder(null);
			// Hidden and borderless; its row at y=218 ends at 240, level with the bottom of the
			// image button.
			permissionCheckBox.setVisible(false);
		}
		return permissionCheckBox;
	}

	/**
	 * @return the sbcVersion
	 *
	 */
	javax.swing.JTextField getSbcVersion() {
		if (sbcVersion == null) {
			sbcVersion = new JTextField();
			sbcVersion.setBounds(new Rectangle(290, 193, 235, 22));
			// Read-only, so the version is shown but can only be set by code.
			sbcVersion.setEditable(false);
		}
		return sbcVersion;
	}

	/**
	 * @return the clearButton
	 *
	 */
	JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton();
			// Square button placed right after the read-only last-message field on the same row.
			clearButton.setBounds(new Rectangle(503, 93, 22, 22));
			clearButton.setToolTipText(LocalStrings.getString("ClientDialog.Button_Clear_last_system_message"));
		}
		return clearButton;
	}
}
