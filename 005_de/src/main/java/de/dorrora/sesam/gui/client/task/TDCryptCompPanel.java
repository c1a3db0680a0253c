/*
 * Builds a null-layout panel with an image button on the left and two titled groups on the right,
 * encryption settings above compression settings. Each child is created lazily by its getter and
 * cached in a field. The constructor's initialize step calls the getters to build and add
 * everything, and customInit then loads the button image. The encryption and compression combo
 * boxes, the key button and the key fields start disabled, and the key fields and their labels
 * start hidden, so the surrounding dialog must enable or reveal them through the getters.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class TDCryptCompPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field stays null until its getter, or for the labels the group builder that creates
	 * them, first runs.
	 */
	private JButton locationBitmap3 = null;
	private JPanel cryptPanel = null;
	private JPanel compPanel = null;
	private JLabel cryptLabel = null;
	private JComboBox cryptCB = null;
	private JTextField cryptKeyIsSet = null;
	private JButton newCryptKey = null;
	private JLabel cryptKeyLabel = null;
	private JPasswordField cryptKey = null;
	private JLabel repeatLabel = null;
	private JPasswordField repeat = null;
	private JLabel infoLabel = null;
	private JLabel compressLabel = null;
	private JComboBox compressCB = null;
	private JCheckBox cbCryptSavekeyFlag = null;

	/**
	 * This is the default constructor
	 */
	public TDCryptCompPanel() {
		super();
		initialize();
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// With a null layout nothing is sized automatically. The panel takes 577 by 336, and every
		// child below is placed by explicit bounds, with the groups reaching x 575 and y 320.
		this.setSize(577, 336);
		this.setLayout(null);
		this.add(getLocationBitmap3(), null);
		this.add(getCryptPanel(), null);
		this.add(getCompPanel(), null);
	}

	/**
	 * Extra initialization of button icons
	 * 
	 */
	private void customInit() {
		// The icon goes on the cached button that initialize has already created.
		final ImageIcon imageIcon = SesamIconsFactory.getImageIcon("/images/taskdialog.gif");
		this.getLocationBitmap3().setIcon(imageIcon);
	}

	/**
	 * This method initializes jButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLocationBitmap3() {
		if (this.locationBitmap3 == null) {
			this.locationBitmap3 = new JButton();
			// The button covers x 15 to 126 and y 52 to 282, to the left of both groups, which
			// start at x 141. With no border painted, only its icon shows.
			this.locationBitmap3.setBounds(new Rectangle(15, 52, 111, 230));
			this.locationBitmap3.setBorder(null);
			this.locationBitmap3.setBorderPainted(false);
		}
		return this.locationBitmap3;
	}

	/**
	 * This method initializes cryptPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	JPanel getCryptPanel() {
		// The labels are built here rather than in their own getters. They sit right-aligned in a
		// 150-pixel column that ends at x 160. The inputs start at x 170 and are 240 wide, so they
		// end at 410 inside the 434-pixel group. The rows from the top are: encryption at 29, info
		// at 56, new-key button at 81, new key at 117, repeat at 139 and save flag at 170.
		if (this.cryptPanel == null) {
			this.infoLabel = new JLabel();
			this.infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.infoLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.infoLabel.setSize(new Dimension(150, 20));
			this.infoLabel.setLocation(new Point(10, 56));
			this.infoLabel.setText(LocalStrings.getString("TaskDialog.Label_Info"));
			this.repeatLabel = new JLabel();
			this.repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.repeatLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.repeatLabel.setText(LocalStrings.getString("TaskDialog.Label_Repeat_keyword"));
			this.repeatLabel.setSize(new Dimension(150, 20));
			this.repeatLabel.setLocation(new Point(10, 139));
			// Hidden together with the password fields they label; getCryptKeyLabel and
			// getRepeatLabel expose them so they can be shown again.
			this.repeatLabel.setVisible(false);
			this.cryptKeyLabel = new JLabel();
			this.cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.cryptKeyLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cryptKeyLabel.setText(LocalStrings.getString("TaskDialog.Label_New_keyword"));
			this.cryptKeyLabel.setSize(new Dimension(150, 20));
			this.cryptKeyLabel.setLocation(new Point(10, 117));
			this.cryptKeyLabel.setVisible(false);
			this.cryptLabel = new JLabel();
			this.cryptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.cryptLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cryptLabel.setSize(new Dimension(150, 22));
			this.cryptLabel.setLocation(new Point(10, 29));
			this.cryptLabel.setText(LocalStrings.getString("TaskDialog.Label_Encryption"));
			this.cryptPanel = new JPanel();
			this.cryptPanel.setLayout(null);
			// The group spans y 26 to 235, and the compression group begins at 240, leaving a
			// 5-pixel gap.
			this.cryptPanel.setBounds(new Rectangle(141, 26, 434, 209));
			this.cryptPanel
					.setBorder(BorderFactory.createTitledBorder(null,
							LocalStrings.getString("TaskDialog.Border_Cryptography"), TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			this.cryptPanel.add(this.cryptLabel, null);
			this.cryptPanel.add(getCryptCB(), null);
			this.cryptPanel.add(getCryptKeyIsSet(), null);
			this.cryptPanel.add(getNewCryptKey(), null);
			this.cryptPanel.add(this.cryptKeyLabel, null);
			this.cryptPanel.add(getCryptKey(), null);
			this.cryptPanel.add(this.repeatLabel, null);
			this.cryptPanel.add(getRepeat(), null);
			this.cryptPanel.add(this.infoLabel, null);
			this.cryptPanel.add(getCbCryptSavekeyFlag(), null);
		}
		return this.cryptPanel;
	}

	/**
	 * This method initializes compPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	JPanel getCompPanel() {
		if (this.compPanel == null) {
			this.compressLabel = new JLabel();
			this.compressLabel.setBounds(new Rectangle(10, 32, 150, 24));
			this.compressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.compressLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.compressLabel.setText(LocalStrings.getString("TaskDialog.Label_Compression"));
			this.compPanel = new JPanel();
			this.compPanel.setLayout(null);
			// Sits under the encryption group at the same x and width, and ends at y 320.
			this.compPanel.setBounds(new Rectangle(141, 240, 434, 80));
			this.compPanel.setBorder(BorderFactory.createTitledBorder(null,
					LocalStrings.getString("TaskDialog.Border_Compression"), TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11), new Color(51, 51, 51)));
			this.compPanel.add(this.compressLabel, null);
			this.compPanel.add(getCompressCB(), null);
		}
		return this.compPanel;
	}

	/**
	 * This method initializes cryptCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	JComboBox getCryptCB() {
		if (this.cryptCB == null) {

			this.cryptCB = new JComboBox();
			this.cryptCB.setEnabled(false);
			this.cryptCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cryptCB.setSize(new Dimension(240, 22));
			this.cryptCB.setLocation(new Point(170, 29));
			// The drop-down shows at most three rows before it scrolls. The box is created empty
			// and disabled, so its items and its enabled state come from callers.
			this.cryptCB.setMaximumRowCount(3);
		}
		return this.cryptCB;
	}

	/**
	 * This method initializes cryptKeyIsSet
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getCryptKeyIsSet() {
		if (this.cryptKeyIsSet == null) {
			this.cryptKeyIsSet = new JTextField();
			this.cryptKeyIsSet.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// A transparent, non-editable text field that displays a value beside the info label
			// instead of taking input.
			this.cryptKeyIsSet.setOpaque(false);
			this.cryptKeyIsSet.setSize(new Dimension(240, 20));
			this.cryptKeyIsSet.setLocation(new Point(170, 56));
			this.cryptKeyIsSet.setEditable(false);
		}
		return this.cryptKeyIsSet;
	}

	/**
	 * This method initializes newCryptKey
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getNewCryptKey() {
		if (this.newCryptKey == null) {
			this.newCryptKey = new JButton();
			this.newCryptKey.setText(LocalStrings.getString("TaskDialog.Button_Define_new_keyword"));
			this.newCryptKey.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.newCryptKey.setSize(new Dimension(240, 24));
			this.newCryptKey.setLocation(new Point(170, 81));
			this.newCryptKey.setEnabled(false);
		}
		return this.newCryptKey;
	}

	/**
	 * This method initializes cryptKey
	 * 
	 * @return javax.swing.JPasswordField
	 */
	JPasswordField getCryptKey() {
		if (this.cryptKey == null) {
			// The new key field starts disabled, read-only and hidden all at once, so all three
			// settings must be switched back before anyone can type into it.
			this.cryptKey = new JPasswordField();
			this.cryptKey.setEnabled(false);
			this.cryptKey.setEditable(false);
			this.cryptKey.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.cryptKey.setSize(new Dimension(240, 20));
			this.cryptKey.setLocation(new Point(170, 117));
			this.cryptKey.setVisible(false);
		}
		return this.cryptKey;
	}

	/**
	 * This method initializes repeat
	 * 
	 * @return javax.swing.JPasswordField
	 */
	JPasswordField getRepeat() {
		if (this.repeat == null) {
			// Starts with the same three restrictions as the new key field, one row lower at y
			// 139.
			this.repeat = new JPasswordField();
			this.repeat.setEnabled(false);
			this.repeat.setEditable(false);
			this.repeat.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			this.repeat.setSize(new Dimension(240, 20));
			this.repeat.setLocation(new Point(170, 139));
			this.repeat.setVisible(false);
		}
		return this.repeat;
	}

	/**
	 * This method initializes compressCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	JComboBox getCompressCB() {
		if (this.compressCB == null) {
			this.compressCB = new JComboBox();
			this.compressCB.setBounds(new Rectangle(170, 32, 240, 24));
			this.compressCB.setEnabled(false);
			this.compressCB.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The drop-down shows at most two rows before it scrolls.
			this.compressCB.setMaximumRowCount(2);
		}
		return this.compressCB;
	}

	/**
	 * @return the repeatLabel
	 */
	public JLabel getRepeatLabel() {
		// Non-null only after getCryptPanel has run, which the constructor ensures through
		// initialize.
		return this.repeatLabel;
	}

	/**
	 * @return the cryptKeyLabel
	 */
	public JLabel getCryptKeyLabel() {
		return this.cryptKeyLabel;
	}

	/**
	 * @return the compressLabel
	 */
	public JLabel getCompressLabel() {
		return this.compressLabel;
	}

	protected JCheckBox getCbCryptSavekeyFlag() {
		if (this.cbCryptSavekeyFlag == null) {
			this.cbCryptSavekeyFlag = new JCheckBox();
			this.cbCryptSavekeyFlag.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Placed at y 170 with a height of 32, it ends at 202, inside the 209-pixel group.
			// Unlike the key fields it starts selected and visible.
			this.cbCryptSavekeyFlag.setSize(new Dimension(240, 32));
			this.cbCryptSavekeyFlag.setLocation(new Point(170, 170));
			this.cbCryptSavekeyFlag.setText(LocalStrings.getString("TaskDialog.RB_Save_cryptkey_flag"));
			this.cbCryptSavekeyFlag.setSelected(true);
			this.cbCryptSavekeyFlag.setVisible(true);
		}
		return this.cbCryptSavekeyFlag;
	}
}
