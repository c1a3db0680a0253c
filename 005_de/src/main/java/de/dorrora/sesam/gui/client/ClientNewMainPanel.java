/*
 * Builds a fixed-size form for a client: an image button on the left, then a column of labels and
 * a column of fields for name, location, platform, operating system, access mode, last message,
 * notes, interfaces and password. The constructor runs initialize, which creates the labels and
 * adds every part, and then customInit, which puts the icon on the image button. Each field is
 * made on the first call of its getter, and every later call returns that same object. Other code
 * in the package reads and fills the fields through the package-level getters, and the panel
 * itself puts no items in the combo boxes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class ClientNewMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton locationBitmap = null;
	private JLabel labelTyp = null;
	private JLabel lblPlatform  = null;
	private JComboBox cbPlatform  = null;
	private JLabel labelStandort   = null;
	private JLabel labelLocation  = null;
	private JLabel labelName   = null;
	private JLabel lblClientName = null;
	private JTextField tfClientName = null;
	private JLabel labelHWadresse   = null;
	private JComboBox cbLocation = null;
	private JLabel labelBetriebsSystem   = null;
	private JComboBox cbOperatingSystem = null;
	private JComboBox cbAccessMode = null;
	private JLabel labelAccessMode   = null;
	private JTextField tfLastMessage = null;
	private JScrollPane interfaceScrollPane = null;
	private JLabel interfaceLabel   = null;
	private JTextPane interfaceTextPane = null;
	private JLabel labelNotizen   = null;
	private JLabel labelUserComment   = null;
	private JTextField tfNotes = null;
	private JLabel sesamPasswdLabel   = null;
	private JPasswordField tfClientPassword = null;

	public ClientNewMainPanel() {
		super();
		initialize();
		// customInit must run after initialize: locationBitmap is only created when initialize
		// calls getLocationBitmap, so reversing these two calls would call setIcon on null.
		customInit();
	}

	private void customInit() {
		// The icon image is looked up by the key clientdialog in the shared ImageIcons instance.
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon clientDialogIcon = new ImageIcon(imageIcons.getImage("clientdialog"));
		locationBitmap.setIcon(clientDialogIcon);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
        // Labels are created here rather than in getters. Each one sits at x 135 with width 135
        // and height 22, and its y matches the field it names at x 273; for example, the name row
        // is at y 9 and the password row at y 293.
        sesamPasswdLabel = new JLabel();
		sesamPasswdLabel.setBounds(new Rectangle(135, 293, 135, 22));
		sesamPasswdLabel.setText(LocalStrings.getString("ClientDialog.Label_Password")); //$NON-NLS-1$
		sesamPasswdLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelUserComment = new JLabel();
		labelUserComment.setBounds(new Rectangle(135, 177, 135, 22));
		labelUserComment.setText(LocalStrings.getString("ClientDialog.Label_Notes")); //$NON-NLS-1$
		labelUserComment.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		// labelNotizen carries the Last_Message text at y 151 beside tfLastMessage, while
		// labelUserComment at y 177 carries the Notes text beside tfNotes.
		labelNotizen = new JLabel();
		labelNotizen.setBounds(new Rectangle(135, 151, 135, 22));
		labelNotizen.setText(LocalStrings.getString("ClientDialog.Label_Last_Message")); //$NON-NLS-1$
		labelNotizen.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		interfaceLabel = new JLabel();
		interfaceLabel.setBounds(new Rectangle(135, 204, 135, 22));
		interfaceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		interfaceLabel.setText(LocalStrings.getString("ClientNew.Label_Interfaces")); //$NON-NLS-1$
		labelAccessMode = new JLabel();
		labelAccessMode.setBounds(new Rectangle(135, 123, 135, 22));
		labelAccessMode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelAccessMode.setText(LocalStrings.getString("ClientNew.Label_Access_Mode")); //$NON-NLS-1$
		labelBetriebsSystem = new JLabel();
		labelBetriebsSystem.setBounds(new Rectangle(135, 91, 135, 22));
		labelBetriebsSystem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelBetriebsSystem.setText(LocalStrings.getString("ClientNew.Label_Operating_System")); //$NON-NLS-1$
		lblClientName = new JLabel();
		lblClientName.setBounds(new Rectangle(135, 9, 135, 22));
		lblClientName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblClientName.setText(LocalStrings.getString("ClientNew.Label_Name")); //$NON-NLS-1$
		labelLocation   = new JLabel();
		labelLocation.setBounds(new Rectangle(135, 34, 135, 22));
		labelLocation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelLocation.setText(LocalStrings.getString("ClientNew.Label_Location")); //$NON-NLS-1$
		lblPlatform   = new JLabel();
		lblPlatform.setBounds(new Rectangle(135, 66, 135, 22));
		lblPlatform.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		lblPlatform.setText(LocalStrings.getString("ClientNew.Label_Platform")); //$NON-NLS-1$
        // With a null layout the setBounds values fix every position. The 528 by 326 size covers
        // the widest field, 273 + 248 = 521, and the lowest one, the password field at 293 + 22 =
        // 315.
        this.setLayout(null);
        this.setLocation(new java.awt.Point(0,0));
        this.setSize(new java.awt.Dimension(528,326));
        // Each getter creates its component on first use, so these add calls are what build the
        // fields; calling a getter later returns the object added here.
        this.add(getLocationBitmap(), null);
        this.add(lblPlatform, null);
        this.add(getCbPlatform(), null);
        this.add(labelLocation, null);
        this.add(lblClientName, null);
        this.add(getTfClientName(), null);
        this.add(getCbLocation(), null);
        this.add(labelBetriebsSystem, null);
        this.add(getCbOperatingSystem(), null);
        this.add(getCbAccessMode(), null);
        this.add(labelAccessMode, null);
        this.add(getTfLastMessage(), null);
        this.add(getInterfaceScrollPane(), null);
        this.add(interfaceLabel, null);
        this.add(labelNotizen, null);
        this.add(labelUserComment, null);
        this.add(getTfNotes(), null);
        this.add(sesamPasswdLabel, null);
        this.add(getTfClientPassword(),null);
	}
	/**
	 * Shows or hides the password label and field together. It relies on initialize having built
	 * sesamPasswdLabel, which the constructor does first.
	 */
	public void enableClientPassword(boolean enabled){
		sesamPasswdLabel.setVisible(enabled);
		getTfClientPassword().setVisible(enabled);
	}
	/**
	 * This method initializes locationBitmap
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getLocationBitmap() {
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
			locationBitmap.setBorderPainted(false);
		}
		return locationBitmap;
	}
	/**
	 * This method initializes cbPlatform
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getCbPlatform() {
		if (cbPlatform == null) {
			cbPlatform = new JComboBox();
			cbPlatform.setBounds(new Rectangle(273, 66, 248, 22));
			cbPlatform.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Up to seven entries show in the open list before it scrolls; the combo box starts
			// with no items.
			cbPlatform.setMaximumRowCount(7);
		}
		return cbPlatform;
	}
	/**
	 * This method initializes tfClientName
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTfClientName() {
		if (tfClientName == null) {
			tfClientName = new JTextField();
			tfClientName.setBounds(new Rectangle(273, 9, 248, 22));
			tfClientName.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Text is held by a LimitedStringControlDocument given 64, 0 and a pattern that
			// matches any character other than ASCII letters, digits, underscore, dot or hyphen;
			// how these limit input is decided by that class.
			tfClientName.setDocument(new LimitedStringControlDocument(64, 0
						, "[^a-zA-Z0-9_\\.-]")); //$NON-NLS-1$
		}
		return tfClientName;
	}
	/**
	 * This method initializes cbLocation
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getCbLocation() {
		if (cbLocation == null) {
			cbLocation  = new JComboBox();
			cbLocation.setBounds(new Rectangle(273, 34, 248, 22));
			cbLocation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Same seven-row list limit as the platform box.
			cbLocation.setMaximumRowCount(7);
		}
		return cbLocation;
	}
	/**
	 * This method initializes cbOperatingSystem
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getCbOperatingSystem() {
		if (cbOperatingSystem == null) {
			cbOperatingSystem = new JComboBox();
			cbOperatingSystem.setBounds(new Rectangle(273, 91, 248, 22));
			cbOperatingSystem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return cbOperatingSystem;
	}
	/**
	 * This method initializes cbAccessMode
	 *
	 * @return javax.swing.JComboBox
	 */
	JComboBox getCbAccessMode() {
		if (cbAccessMode == null) {
			cbAccessMode = new JComboBox();
			cbAccessMode.setBounds(new Rectangle(273, 123, 248, 22));
			cbAccessMode.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return cbAccessMode;
	}
	/**
	 * This method initializes tfLastMessage
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTfLastMessage() {
		if (tfLastMessage == null) {
			tfLastMessage = new JTextField();
			tfLastMessage.setBounds(new Rectangle(273, 151, 248, 22));
			// Not editable by the user; text reaches this field only through code using this
			// getter.
			tfLastMessage.setEditable(false);
			tfLastMessage.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			tfLastMessage.setVisible(true);
		}
		return tfLastMessage;
	}
	/**
	 * This method initializes interfaceScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getInterfaceScrollPane() {
		if (interfaceScrollPane == null) {
			interfaceScrollPane  = new JScrollPane();
			interfaceScrollPane.setBounds(new Rectangle(273, 204, 248, 50));
			// The vertical scroll bar stays visible even when the text fits, so the 248 by 50 area
			// gives the text the same width either way.
			interfaceScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			// The text pane gets no bounds of its own; the scroll pane's viewport sizes and
			// positions it.
			interfaceScrollPane.setViewportView(getInterfaceTextPane());
		}
		return interfaceScrollPane;
	}
	/**
	 * This method initializes interfaceTextPane
	 *
	 * @return javax.swing.JTextPane
	 */
	JTextPane getInterfaceTextPane() {
		// Shared with other package code through this getter; unlike tfLastMessage, it stays
		// editable.
		if (interfaceTextPane == null) {
			interfaceTextPane  = new JTextPane();
			interfaceTextPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return interfaceTextPane;
	}
	/**
	 * This method initializes tfNotes
	 *
	 * @return javax.swing.JTextField
	 */
	JTextField getTfNotes() {
		if (tfNotes == null) {
			tfNotes   = new JTextField();
			tfNotes.setBounds(new Rectangle(273, 177, 248, 22));
			tfNotes.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return tfNotes;
	}
	/**
	 * This method initializes tfClientPassword
	 *
	 * @return javax.swing.JPasswordField
	 */
	JPasswordField getTfClientPassword() {
		if (tfClientPassword == null) {
			tfClientPassword = new JPasswordField();
			// Placed on the last row at y 293; enableClientPassword can hide it together with its
			// label.
			tfClientPassword.setBounds(new Rectangle(273, 293, 248, 22));
		}
		return tfClientPassword;
	}
}
