/*
 * Lays out a 538 by 254 pixel form with no layout manager: a borderless image button on the left
 * and, beside it, a gray header, a user field, two password fields and a searchable data mover
 * combo box. initialize creates the labels and adds every component, using lazy getters for the
 * button, fields and combo box; customInit then sets the Novell image. useXenMode and
 * useNovellMode switch the image, header and password label between the Citrix Xen and Netware
 * texts. The public getters let callers read and fill the inputs.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import java.awt.Color;
import java.awt.Component;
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
	private ListComboBox dataMover = null;
	/**
	 * This is the default constructor
	 */
	public NetwarePanel() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons.getInstance();
		ImageIcon imageIcon3 = SesamIconsFactory.getImageIcon("/images/novell.gif");
		netwareBitmap.setIcon(imageIcon3);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Labels sit at x=132, 148 wide and right-aligned, with their inputs at x=290, 235 wide;
		// the rows run at y=43, 74, 99 and 124 under the header at y=18, which spans both columns
		// at 392 wide.
		dataMoverLabel = new JLabel();
		dataMoverLabel.setBounds(new Rectangle(132, 124, 148, 22));
		dataMoverLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		dataMoverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dataMoverLabel.setText(LocalStrings.getString("ClientDialog.Label_Data_Mover")); //$NON-NLS-1$
		netwareLabel = new JLabel();
		netwareLabel.setBounds(new Rectangle(132, 18, 392, 22));
		netwareLabel.setHorizontalAlignment(SwingConstants.CENTER);
		netwareLabel.setOpaque(true);
		netwareLabel.setBackground(Color.gray);
		netwareLabel.setForeground(Color.white);
		netwareLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		netwareLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Access")); //$NON-NLS-1$
		repeatLabel = new JLabel();
		repeatLabel.setBounds(new Rectangle(132, 99, 148, 22));
		repeatLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		repeatLabel.setText(LocalStrings.getString("ClientDialog.Label_Repeat_password")); //$NON-NLS-1$
		cryptKeyLabel = new JLabel();
		cryptKeyLabel.setBounds(new Rectangle(132, 74, 148, 22));
		cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		cryptKeyLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		cryptKeyLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Password")); //$NON-NLS-1$
		userLabel = new JLabel();
		userLabel.setBounds(new Rectangle(132, 43, 148, 22));
		userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
		userLabel.setText(LocalStrings.getString("ClientDialog.Label_User")); //$NON-NLS-1$
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.setSize(538, 254);
		// With a null layout each child keeps only the bounds set on it, so every component added
		// below needs setBounds or it stays at zero size.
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
		if (netwareBitmap == null) {
			// A borderless button serves as the 111 by 230 picture area; its icon comes later from
			// customInit or one of the mode methods.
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
		// Created on the first call; initialize makes that call during construction, so callers
		// always get the instance already on the panel.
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
			repeat.setBounds(new Rectangle(290, 99, 235, 22));
		}
		return repeat;
	}

	/**
	 * This method initializes dataMover
	 * 
	 * @return com.jidesoft.combobox.ListComboBox
	 */
	public ListComboBox getDataMover() {
		if (dataMover == null) {
			dataMover = new ListComboBox();
			dataMover.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			dataMover.setEditable(false);
			dataMover.setBounds(new Rectangle(290, 124, 235, 22));
			// The searchable support attaches itself to the combo box when constructed, letting
			// typed text narrow the list, so neither object needs a field.
			new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(
					dataMover));
		}
		return dataMover;
	}

	/**
	 * Set in initialize, so not null once the constructor has returned; the same holds for
	 * getRepeatLabel.
	 */
	public JLabel getDataMoverLabel() {
		return dataMoverLabel;
	}

	public Component getRepeatLabel() {
		return repeatLabel;
	}

	public void useXenMode() {
		// Changes only the image, header and password label; the user, repeat and data mover
		// labels keep their texts.
		getNetwareBitmap().setIcon(SesamIconsFactory.getImageIcon("/images/citrix_xen.gif"));
		netwareLabel.setText(LocalStrings.getString("ClientDialog.Label_Citrix_Xen_Access"));
		cryptKeyLabel.setText(LocalStrings.getString("ClientDialog.Label_Citrix_Xen_Password"));
	}

	public void useNovellMode() {
		// Restores the same image and texts that initialize and customInit set, so the two modes
		// can be switched back and forth.
		getNetwareBitmap().setIcon(SesamIconsFactory.getImageIcon("/images/novell.gif"));
		netwareLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Access"));
		cryptKeyLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Password"));
	}

}
