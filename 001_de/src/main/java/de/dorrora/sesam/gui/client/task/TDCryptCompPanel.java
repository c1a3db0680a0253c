/*
 * Builds a fixed-layout panel with a cryptography group and a compression group beside an icon
 * button. Each control is created lazily by its getter and placed at absolute coordinates, because
 * neither the panel nor its groups use a layout manager. The constructor calls initialize, which
 * triggers the group getters and so creates every label, and then customInit, which sets the icon.
 * Most input controls start disabled or hidden. The package-level getters hand them out so other
 * code in the package can fill them and switch them on.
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
	 * Icon-only button on the left with no border painted; its image is assigned in customInit.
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
		// customInit must run after initialize: it fetches the icon button that initialize already
		// created and gives it its image.
		customInit();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(577, 336);
		// With a null layout, each child appears only where its setBounds call, or its setSize and
		// setLocation calls, put it, so any new control needs explicit bounds too.
		this.setLayout(null);
		this.add(getLocationBitmap3(), null);
		this.add(getCryptPanel(), null);
		this.add(getCompPanel(), null);
	}

	
	private void customInit() {
		ImageIcon imageIcon = SesamIconsFactory.getImageIcon("/images/taskdialog.gif");
		getLocationBitmap3().setIcon(imageIcon);
	}

	/**
	 * This method initializes locationBitmap3
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLocationBitmap3() {
		if (locationBitmap3 == null) {
			locationBitmap3 = new JButton();
			locationBitmap3.setBounds(new Rectangle(15, 52, 111, 230));
			locationBitmap3.setBorder(null);
			locationBitmap3.setBorderPainted(false);
		}
		return locationBitmap3;
	}

	/**
	 * This method initializes cryptPanel	
	 * 	
	 * @return javax.swing.JPanel
	 */
	JPanel getCryptPanel() {
		// The labels are built only inside this branch, so getRepeatLabel and getCryptKeyLabel
		// return null until this getter has run; the constructor runs it through initialize.
		if (cryptPanel == null) {
			// Rows inside the group run top to bottom at y 29 (encryption), 56 (info), 81
			// (new-keyword button), 117 (new keyword), 139 (repeat) and 170 (save-key check box).
			// Labels sit at x 10, 150 wide and right-aligned; controls start at x 170 and are 240
			// wide.
			infoLabel = new JLabel();
			infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			infoLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			infoLabel.setSize(new Dimension(150, 20));
			infoLabel.setLocation(new Point(10, 56));
			infoLabel.setText(LocalStrings.getString("TaskDialog.Label_Info"));
			repeatLabel = new JLabel();
			repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			repeatLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			repeatLabel.setText(LocalStrings.getString("TaskDialog.Label_Repeat_keyword"));
			repeatLabel.setSize(new Dimension(150, 20));
			repeatLabel.setLocation(new Point(10, 139));
			// The keyword and repeat labels start hidden, like their password fields, so both rows
			// appear only once something makes them visible.
			repeatLabel.setVisible(false);
			cryptKeyLabel = new JLabel();
			cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			cryptKeyLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			cryptKeyLabel.setText(LocalStrings.getString("TaskDialog.Label_New_keyword"));
			cryptKeyLabel.setSize(new Dimension(150, 20));
			cryptKeyLabel.setLocation(new Point(10, 117));
			cryptKeyLabel.setVisible(false);
			cryptLabel = new JLabel();
			cryptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			cryptLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			cryptLabel.setSize(new Dimension(150, 22));
			cryptLabel.setLocation(new Point(10, 29));
			cryptLabel.setText(LocalStrings.getString("TaskDialog.Label_Encryption"));
			cryptPanel = new JPanel();
			cryptPanel.setLayout(null);
			// The group covers x 141 to 575 and y 26 to 235, which keeps it inside the 577 by 336
			// panel and 5 pixels above the compression group at y 240.
			cryptPanel.setBounds(new Rectangle(141, 26, 434, 209));
			// The titled border uses a fixed 11-point font in dark grey, separate from the default
			// size used for the controls.
			cryptPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("TaskDialog.Border_Cryptography"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	11), new Color(51, 51, 51)));
			cryptPanel.add(cryptLabel, null);
			cryptPanel.add(getCryptCB(), null);
			cryptPanel.add(getCryptKeyIsSet(), null);
			cryptPanel.add(getNewCryptKey(), null);
			cryptPanel.add(cryptKeyLabel, null);
			cryptPanel.add(getCryptKey(), null);
			cryptPanel.add(repeatLabel, null);
			cryptPanel.add(getRepeat(), null);
			cryptPanel.add(infoLabel, null);
			cryptPanel.add(getCbCryptSavekeyFlag(), null);
		}
		return cryptPanel;
	}

	/**
	 * This method initializes compPanel	
	 * 	
	 * @return javax.swing.JPanel
	 */
	JPanel getCompPanel() {
		// compressLabel is created only here, so getCompressLabel returns null until this getter
		// has run.
		if (compPanel == null) {
			compressLabel = new JLabel();
			compressLabel.setBounds(new Rectangle(10, 32, 150, 24));
			compressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			compressLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			compressLabel.setText(LocalStrings.getString("TaskDialog.Label_Compression"));
			compPanel = new JPanel();
			compPanel.setLayout(null);
			compPanel.setBounds(new Rectangle(141, 240, 434, 80));
			compPanel.setBorder(BorderFactory.createTitledBorder(null, LocalStrings.getString("TaskDialog.Border_Compression"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	11), new Color(51, 51, 51)));
			compPanel.add(compressLabel, null);
			compPanel.add(getCompressCB(), null);
		}
		return compPanel;
	}

	/**
	 * This method initializes cryptCB	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	JComboBox getCryptCB() {
		if (cryptCB == null) {
			cryptCB = new JComboBox();
			// Starts disabled and this class never enables it; the popup list shows up to three
			// rows before it scrolls.
			cryptCB.setEnabled(false);
			cryptCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			cryptCB.setSize(new Dimension(240, 22));
			cryptCB.setLocation(new Point(170, 29));
			cryptCB.setMaximumRowCount(3);
		}
		return cryptCB;
	}

	/**
	 * This method initializes cryptKeyIsSet	
	 * 	
	 * @return javax.swing.JTextField
	 */
	JTextField getCryptKeyIsSet() {
		if (cryptKeyIsSet == null) {
			cryptKeyIsSet = new JTextField();
			cryptKeyIsSet.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			cryptKeyIsSet.setOpaque(false);
			cryptKeyIsSet.setSize(new Dimension(240, 20));
			cryptKeyIsSet.setLocation(new Point(170, 56));
			// Not editable and not opaque, so it only displays text and lets the group background
			// show through.
			cryptKeyIsSet.setEditable(false);
		}
		return cryptKeyIsSet;
	}

	/**
	 * This method initializes newCryptKey	
	 * 	
	 * @return javax.swing.JButton
	 */
	JButton getNewCryptKey() {
		if (newCryptKey == null) {
			newCryptKey = new JButton();
			newCryptKey.setText(LocalStrings.getString("TaskDialog.Button_Define_new_keyword"));
			newCryptKey.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			newCryptKey.setSize(new Dimension(240, 24));
			newCryptKey.setLocation(new Point(170, 81));
			// Disabled from the start, and this class attaches no action to it.
			newCryptKey.setEnabled(false);
		}
		return newCryptKey;
	}

	/**
	 * This method initializes cryptKey	
	 * 	
	 * @return javax.swing.JPasswordField
	 */
	JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = new JPasswordField();
			// Starts disabled, read-only and hidden; the repeat field below is set up the same way
			// at y 139.
			cryptKey.setEnabled(false);
			cryptKey.setEditable(false);
			cryptKey.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			cryptKey.setSize(new Dimension(240, 20));
			cryptKey.setLocation(new Point(170, 117));
			cryptKey.setVisible(false);
		}
		return cryptKey;
	}

	/**
	 * This method initializes repeat	
	 * 	
	 * @return javax.swing.JPasswordField
	 */
	JPasswordField getRepeat() {
		if (repeat == null) {
			repeat = new JPasswordField();
			repeat.setEnabled(false);
			repeat.setEditable(false);
			repeat.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			repeat.setSize(new Dimension(240, 20));
			repeat.setLocation(new Point(170, 139));
			repeat.setVisible(false);
		}
		return repeat;
	}

	/**
	 * This method initializes compressCB	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	JComboBox getCompressCB() {
		if (compressCB == null) {
			compressCB = new JComboBox();
			compressCB.setBounds(new Rectangle(170, 32, 240, 24));
			compressCB.setEnabled(false);
			compressCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			// Starts disabled like the encryption list; its popup shows up to two rows before it
			// scrolls.
			compressCB.setMaximumRowCount(2);
		}
		return compressCB;
	}

	/**
	 * @return Returns the repeatLabel.
	 */
	public JLabel getRepeatLabel() {
		return repeatLabel;
	}

	/**
	 * @return Returns the cryptKeyLabel.
	 */
	public JLabel getCryptKeyLabel() {
		return cryptKeyLabel;
	}

	/**
	 * @return Returns the compressLabel.
	 */
	public JLabel getCompressLabel() {
		return compressLabel;
	}

	/**
	 * Always returns this fixed string, so a value passed to setName never shows through getName.
	 */
	@Override
	public String getName() {
		return "TDCryptCompPanel";
	}

	/**
	 * This method initializes cbCryptSavekeyFlag	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	protected JCheckBox getCbCryptSavekeyFlag() {
		if (cbCryptSavekeyFlag == null) {
			cbCryptSavekeyFlag = new JCheckBox();
			cbCryptSavekeyFlag.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,	SepFont.DEFAULT_SIZE));
			cbCryptSavekeyFlag.setSize(new Dimension(240, 32));
			cbCryptSavekeyFlag.setLocation(new Point(170, 170));
			cbCryptSavekeyFlag.setText(LocalStrings.getString("TaskDialog.RB_Save_cryptkey_flag"));
			// Starts checked and visible, unlike the disabled key controls above it.
			cbCryptSavekeyFlag.setSelected(true);
			cbCryptSavekeyFlag.setVisible(true);
		}
		return cbCryptSavekeyFlag;
	}
}
