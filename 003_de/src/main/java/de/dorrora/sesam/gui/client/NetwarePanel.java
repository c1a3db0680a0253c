/*
 * Builds a fixed-size Swing panel with absolute positioning. It collects a user account, a
 * password typed twice and a data mover value, under a grey headline, with a borderless image
 * button on the left. The constructor runs initialize first, which creates the labels and adds
 * each field through its lazy getter. It then runs customInit, which puts the image on the button
 * that getter created. The public getters hand the same field instances to enclosing code for
 * reading or changing values.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NetwarePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JButton netwareBitmap = null;
	private JLabel userLabel = null;
	private JTextField userAccount = null;
	private JLabel cryptKeyLabel = null;
	private JPasswordField cryptKey = null;
	private JLabel repeatLabel = null;
	private JPasswordField repeat = null;
	private JLabel netwareLabel = null;
	private JLabel dataMoverLabel = null;
	private JTextField dataMover = null;

	public NetwarePanel() {
		super();
		initialize();
		// Must follow initialize, because customInit uses netwareBitmap, which stays null until
		// getNetwareBitmap has run.
		customInit();
	}

	/**
	 * Custom initializing just for this panel
	 */
	private void customInit() {
		final ImageIcons imageIcons = ImageIcons.getInstance();
		final ImageIcon imageIcon3 = new ImageIcon(imageIcons.getImage("netware"));
		// Relies on initialize having called getNetwareBitmap; calling this first would throw a
		// NullPointerException on the null field.
		netwareBitmap.setIcon(imageIcon3);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		dataMoverLabel = new JLabel();
		// Each label spans x 132 to 280 and is right-aligned, so its text ends just before the
		// field column at x 290. Rows sit at y 43, 74, 99 and 124.
		dataMoverLabel.setBounds(new Rectangle(132, 124, 148, 22));
		dataMoverLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		dataMoverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dataMoverLabel.setText(LocalStrings.getString("ClientDialog.Label_Data_Mover"));
		netwareLabel = new JLabel();
		// Width 392 from x 132 ends at 524, in line with the fields' right edge (290 + 235 = 525).
		netwareLabel.setBounds(new Rectangle(132, 18, 392, 22));
		netwareLabel.setHorizontalAlignment(SwingConstants.CENTER);
		netwareLabel.setOpaque(true);
		netwareLabel.setBackground(Color.gray);
		netwareLabel.setForeground(Color.white);
		netwareLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		netwareLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Access"));
		repeatLabel = new JLabel();
		repeatLabel.setBounds(new Rectangle(132, 99, 148, 22));
		repeatLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		repeatLabel.setText(LocalStrings.getString("ClientDialog.Label_Repeat_password"));
		cryptKeyLabel = new JLabel();
		cryptKeyLabel.setBounds(new Rectangle(132, 74, 148, 22));
		cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cryptKeyLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cryptKeyLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Password"));
		userLabel = new JLabel();
		userLabel.setBounds(new Rectangle(132, 43, 148, 22));
		userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		userLabel.setText(LocalStrings.getString("ClientDialog.Label_User"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.setSize(538, 254);
		// With no layout manager, the setBounds rectangles alone place every component, so each
		// one needs explicit bounds or it will not be visible.
		this.setLayout(null);
		this.add(getNetwareBitmap(), null);
		this.add(userLabel, null);
		this.add(getUserAccount(), null);
		this.add(cryptKeyLabel, null);
		this.add(getCryptKey(), null);
		this.add(repeatLabel, null);
		this.add(getRepeat(), null);
		this.add(netwareLabel, null);
		this.add(dataMoverLabel, null);
		this.add(getDataMover(), null);
	}

	/**
	 * This method initializes netwareBitmap
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getNetwareBitmap() {
		// Creates the button on the first call only; later calls return the same instance, so
		// initialize and customInit work on one button.
		if (netwareBitmap == null) {
			netwareBitmap = new JButton();
			netwareBitmap.setBounds(new Rectangle(10, 10, 111, 230));
			netwareBitmap.setBorderPainted(false);
		}
		return netwareBitmap;
	}

	/**
	 * This method initializes userAccount
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getUserAccount() {
		// Lazily created once, so callers reading the text always get the field that was added to
		// the panel.
		if (userAccount == null) {
			userAccount = new JTextField();
			userAccount.setBounds(new Rectangle(290, 43, 235, 22));
		}
		return userAccount;
	}

	/**
	 * This method initializes cryptKey
	 * 
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = new JPasswordField();
			// Same row as cryptKeyLabel (y 74), so the label sits beside this field.
			cryptKey.setBounds(new Rectangle(290, 74, 235, 22));
		}
		return cryptKey;
	}

	/**
	 * This method initializes repeat
	 * 
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getRepeat() {
		if (repeat == null) {
			repeat = new JPasswordField();
			// The second password field, on the repeatLabel row at y 99.
			repeat.setBounds(new Rectangle(290, 99, 235, 22));
		}
		return repeat;
	}

	/**
	 * This method initializes dataMover
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getDataMover() {
		if (dataMover == null) {
			dataMover = new JTextField();
			dataMover.setBounds(new Rectangle(290, 124, 235, 22));
		}
		return dataMover;
	}

	/**
	 * Returns the label built in initialize, which is non-null once the constructor has finished.
	 */
	public JLabel getDataMoverLabel() {
		return dataMoverLabel;
	}

	/**
	 * Exposed only as a Component, so callers can change visibility or state but not the label
	 * text without a cast.
	 */
	public Component getRepeatLabel() {
		return repeatLabel;
	}
}
