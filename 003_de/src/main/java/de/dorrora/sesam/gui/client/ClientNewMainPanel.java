/*
 * Builds the fixed-position form panel of the dialog for a new client: name, location, platform,
 * operating system, access mode, last message, notes and interfaces beside a large borderless
 * image button. The constructor must run initialize before customInit, because customInit uses the
 * image button field directly. initialize creates the labels, sets null layout and a fixed size,
 * and adds every component through lazy getters that create each one once and cache it. Several
 * fields and a two-option radio button panel are created hidden along the bottom edge; the
 * package-visible getters let other classes in this package set and read them even though the user
 * never sees them here.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * This is the main panel of the dialog for a new client.<br>
 * It contains all input fields for a client to create.<br>
 * The components are positioned absolutely (null layout). <br>
 */
public class ClientNewMainPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton locationBitmap = null;
	private JLabel labelTyp = null;
	private JComboBox platformTypCB = null;
	private JLabel labelStandort = null;
	private JLabel labelName = null;
	private JTextField clientName = null;
	private JLabel labelHWadresse = null;
	private JTextField ipAdresse = null;
	private JComboBox standortCB = null;
	private JLabel labelBetriebsSystem = null;
	private JComboBox betriebSystemCB = null;
	private JTextField uic = null;
	private JTextField locationID = null;
	private JTextField actLocationName = null;
	private JTextField netprot = null;
	private JComboBox accessModeCB = null;
	private JLabel labelAccessMode = null;
	private JTextField komment = null;
	private JButtonGroupPanel buttonGroupPanel = null;
	private JScrollPane interfaceScrollPane = null;
	private JLabel interfaceLabel = null;
	private JRadioButton nameServerRB = null;
	private JRadioButton localEtcHostsRB = null;
	private JTextPane interfaceTextPane = null;
	private JLabel labelNotizen = null;
	private JLabel labelUserComment = null;
	private JTextField userComment = null;

	/**
	 * Constructor. Calls local initialisation.
	 *
	 */
	public ClientNewMainPanel() {
		// Order matters: customInit reads the locationBitmap field rather than calling its getter,
		// so it is only non-null because initialize already called getLocationBitmap; swapping
		// these calls would throw a NullPointerException.
		initialize();
		customInit();
	}

	/**
	 * Sets the icon of the location bitmap. <br>
	 * <br>
	 *
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));
		locationBitmap.setIcon(imageIcon1);
	}

	// local initialisation
	private void initialize() {
		labelUserComment = new JLabel();
		// Visible labels use a column at x=135 with width 135, ending at 270; the fields start at
		// 273 with width 248 and end at 521, inside the 528 pixel panel.
		labelUserComment.setBounds(new Rectangle(135, 177, 135, 22));
		labelUserComment.setText(LocalStrings.getString("ClientDialog.Label_Notes"));
		labelUserComment.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelNotizen = new JLabel();
		labelNotizen.setBounds(new Rectangle(135, 151, 135, 22));
		labelNotizen.setText(LocalStrings.getString("ClientDialog.Label_Last_Message"));
		labelNotizen.setFont(new Font("Tahoma", Font.PLAIN, 11));
		interfaceLabel = new JLabel();
		interfaceLabel.setBounds(new Rectangle(135, 204, 135, 22));
		interfaceLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		interfaceLabel.setText(LocalStrings.getString("ClientNew.Label_Interfaces"));
		labelAccessMode = new JLabel();
		labelAccessMode.setBounds(new Rectangle(135, 123, 135, 22));
		labelAccessMode.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelAccessMode.setText(LocalStrings.getString("ClientNew.Label_Access_Mode"));
		labelBetriebsSystem = new JLabel();
		labelBetriebsSystem.setBounds(new Rectangle(135, 91, 135, 22));
		labelBetriebsSystem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelBetriebsSystem.setText(LocalStrings.getString("ClientNew.Label_Operating_System"));
		labelHWadresse = new JLabel();
		// Hidden, and placed in the strip below the visible form next to the other hidden fields
		// around y=246 to 269.
		labelHWadresse.setBounds(new Rectangle(50, 246, 34, 22));
		labelHWadresse.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelHWadresse.setText(LocalStrings.getString("ClientNew.Label_TCP_IP"));
		labelHWadresse.setVisible(false);
		labelName = new JLabel();
		labelName.setBounds(new Rectangle(135, 9, 135, 22));
		labelName.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelName.setText(LocalStrings.getString("ClientNew.Label_Name"));
		labelStandort = new JLabel();
		labelStandort.setBounds(new Rectangle(135, 34, 135, 22));
		labelStandort.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelStandort.setText(LocalStrings.getString("ClientNew.Label_Location"));
		labelTyp = new JLabel();
		labelTyp.setBounds(new Rectangle(135, 66, 135, 22));
		labelTyp.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelTyp.setText(LocalStrings.getString("ClientNew.Label_Platform"));
		// With no layout manager the setBounds values alone position every child; 528x297 includes
		// the hidden strip and the radio panel ending at 251+40=291.
		this.setLayout(null);
		this.setLocation(new Point(0, 0));
		this.setSize(new Dimension(528, 297));
		// Each getter builds its component on first call, so these adds create most fields; adding
		// hidden ones still makes them children of the panel.
		this.add(getLocationBitmap(), null);
		this.add(labelTyp, null);
		this.add(getPlatformTypCB(), null);
		this.add(labelStandort, null);
		this.add(labelName, null);
		this.add(getClientName(), null);
		this.add(labelHWadresse, null);
		this.add(getIpAdresse(), null);
		this.add(getStandortCB(), null);
		this.add(labelBetriebsSystem, null);
		this.add(getBetriebSystemCB(), null);
		this.add(getUic(), null);
		this.add(getLocationID(), null);
		this.add(getActLocationName(), null);
		this.add(getNetprot(), null);
		this.add(getAccessModeCB(), null);
		this.add(labelAccessMode, null);
		this.add(getKomment(), null);
		this.add(getButtonGroupPanel(), null);
		this.add(getInterfaceScrollPane(), null);
		this.add(interfaceLabel, null);
		this.add(labelNotizen, null);
		this.add(labelUserComment, null);
		this.add(getUserComment(), null);
	}

	/**
	 * @return the locationBitmap
	 *
	 */
	private JButton getLocationBitmap() {
		if (locationBitmap == null) {
			locationBitmap = new JButton();
			locationBitmap.setBounds(new Rectangle(10, 10, 111, 230));
			// Border painting is switched off, so the button shows only the icon that customInit
			// sets.
			locationBitmap.setBorderPainted(false);
		}
		return locationBitmap;
	}

	/**
	 * @return the platformTypCB
	 *
	 */
	javax.swing.JComboBox getPlatformTypCB() {
		if (platformTypCB == null) {
			platformTypCB = new javax.swing.JComboBox<>();
			platformTypCB.setBounds(new Rectangle(273, 66, 248, 22));
			platformTypCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The dropdown shows at most 7 entries before it scrolls; the location list uses the
			// same limit.
			platformTypCB.setMaximumRowCount(7);
		}
		return platformTypCB;
	}

	/**
	 * @return the clientName
	 *
	 */
	javax.swing.JTextField getClientName() {
		if (clientName == null) {
			clientName = new JTextField();
			clientName.setBounds(new Rectangle(273, 9, 248, 22));
			clientName.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return clientName;
	}

	/**
	 * @return the ipAdresse
	 *
	 */
	javax.swing.JTextField getIpAdresse() {
		if (ipAdresse == null) {
			ipAdresse = new JTextField();
			// Like uic, locationID, actLocationName and netprot, this field is created invisible
			// below the form, so it only carries a value that code sets or reads through its
			// getter.
			ipAdresse.setBounds(new Rectangle(181, 244, 50, 20));
			ipAdresse.setVisible(false);
		}
		return ipAdresse;
	}

	/**
	 * @return the standortCB
	 *
	 */
	javax.swing.JComboBox getStandortCB() {
		if (standortCB == null) {
			standortCB = new javax.swing.JComboBox<>();
			standortCB.setBounds(new Rectangle(273, 34, 248, 22));
			standortCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			standortCB.setMaximumRowCount(7);
		}
		return standortCB;
	}

	/**
	 * @return the betriebSystemCB
	 *
	 */
	javax.swing.JComboBox getBetriebSystemCB() {
		if (betriebSystemCB == null) {
			betriebSystemCB = new javax.swing.JComboBox<>();
			betriebSystemCB.setBounds(new Rectangle(273, 91, 248, 22));
			betriebSystemCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return betriebSystemCB;
	}

	/**
	 * @return the uic
	 *
	 */
	javax.swing.JTextField getUic() {
		if (uic == null) {
			uic = new JTextField();
			uic.setBounds(new Rectangle(82, 250, 33, 19));
			uic.setVisible(false);
		}
		return uic;
	}

	/**
	 * @return the locationID
	 *
	 */
	javax.swing.JTextField getLocationID() {
		if (locationID == null) {
			locationID = new JTextField();
			locationID.setBounds(new Rectangle(272, 207, 20, 22));
			locationID.setVisible(false);
		}
		return locationID;
	}

	/**
	 * @return the actLocationName
	 *
	 */
	javax.swing.JTextField getActLocationName() {
		if (actLocationName == null) {
			actLocationName = new JTextField();
			actLocationName.setBounds(new Rectangle(125, 246, 41, 19));
			actLocationName.setEditable(false);
			actLocationName.setVisible(false);
		}
		return actLocationName;
	}

	/**
	 * @return the netprot
	 *
	 */
	javax.swing.JTextField getNetprot() {
		if (netprot == null) {
			netprot = new JTextField();
			netprot.setBounds(new Rectangle(8, 250, 33, 19));
			// Prefilled with a localized text, so the hidden field already holds a value before
			// any other code writes to it.
			netprot.setText(LocalStrings.getString("ClientNew.Label_TCPIP"));
			netprot.setOpaque(true);
			netprot.setVisible(false);
		}
		return netprot;
	}

	/**
	 * @return the accessModeCB
	 *
	 */
	javax.swing.JComboBox getAccessModeCB() {
		if (accessModeCB == null) {
			accessModeCB = new javax.swing.JComboBox<>();
			accessModeCB.setBounds(new Rectangle(273, 123, 248, 22));
			accessModeCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return accessModeCB;
	}

	/**
	 * @return the komment
	 *
	 */
	javax.swing.JTextField getKomment() {
		if (komment == null) {
			komment = new JTextField();
			komment.setBounds(new Rectangle(273, 151, 248, 22));
			komment.setEditable(false);
			komment.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Read-only, so the user sees the last message but only code can change it; it is the
			// only field here explicitly made visible.
			komment.setVisible(true);
		}
		return komment;
	}

	/**
	 * @return the buttonGroupPanel
	 *
	 */
	private JButtonGroupPanel getButtonGroupPanel() {
		if (buttonGroupPanel == null) {
			buttonGroupPanel = new JButtonGroupPanel();
			buttonGroupPanel.setBounds(new Rectangle(271, 251, 200, 40));
			// Two rows, one column and no gaps stack the radio buttons vertically; the local hosts
			// option ends up on top because it is added first.
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(2);
			gridLayout1.setHgap(0);
			gridLayout1.setVgap(0);
			gridLayout1.setColumns(1);
			buttonGroupPanel.setLayout(gridLayout1);
			// The panel and both radio buttons are each hidden, so showing the options requires
			// making the panel and the buttons visible.
			buttonGroupPanel.setVisible(false);
			buttonGroupPanel
					.add(
							getLocalEtcHostsRB(),
							null);
			buttonGroupPanel
					.add(
							getNameServerRB(),
							null);
		}
		return buttonGroupPanel;
	}

	/**
	 * @return the interfaceScrollPane
	 *
	 */
	private javax.swing.JScrollPane getInterfaceScrollPane() {
		if (interfaceScrollPane == null) {
			interfaceScrollPane = new JScrollPane();
			// Spans y=204 to 254, starting on the same row as the interfaces label at 204.
			interfaceScrollPane.setBounds(new Rectangle(273, 204, 248, 50));
			interfaceScrollPane.setVerticalScrollBarPolicy(22);
			interfaceScrollPane.setViewportView(getInterfaceTextPane());
		}
		return interfaceScrollPane;
	}

	/**
	 * @return the nameServerRB
	 *
	 */
	javax.swing.JRadioButton getNameServerRB() {
		if (nameServerRB == null) {
			nameServerRB = new JRadioButton();
			nameServerRB
					.setText(LocalStrings.getString("ClientNew.RadioButton_Via_Name_Server"));
			// The name server option starts selected while the local hosts option does not, so
			// code reading the buttons gets the name server choice unless something changes it.
			nameServerRB.setSelected(true);
			nameServerRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			nameServerRB.setVisible(false);
		}
		return nameServerRB;
	}

	/**
	 * @return the localEtcHostsRB
	 *
	 */
	javax.swing.JRadioButton getLocalEtcHostsRB() {
		if (localEtcHostsRB == null) {
			localEtcHostsRB = new JRadioButton();
			localEtcHostsRB
					.setText(LocalStrings.getString("ClientNew.RadioButton_Local_Etc_Hosts"));
			localEtcHostsRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			localEtcHostsRB.setVisible(false);
		}
		return localEtcHostsRB;
	}

	/**
	 * @return the interfaceTextPane
	 *
	 */
	javax.swing.JTextPane getInterfaceTextPane() {
		if (interfaceTextPane == null) {
			interfaceTextPane = new JTextPane();
			interfaceTextPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return interfaceTextPane;
	}

	/**
	 * @return the userComment
	 *
	 */
	javax.swing.JTextField getUserComment() {
		if (userComment == null) {
			userComment = new JTextField();
			// Placed on the notes row at y=177, between the last-message row at 151 and the
			// interfaces row at 204.
			userComment.setBounds(new Rectangle(273, 177, 248, 22));
			userComment.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return userComment;
	}
}
