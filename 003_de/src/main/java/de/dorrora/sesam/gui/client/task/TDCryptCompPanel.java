/*
 * Lays out a fixed-position panel with a borderless image button on the left and two titled
 * sub-panels on the right: one for encryption settings and one for compression. Each control is
 * built lazily by a package-visible getter, so dialog code in the same package can fill and enable
 * it. Every interactive control starts disabled, and the new-key field and its two labels start
 * hidden. The labels are created only inside the sub-panel getters, and the constructor runs those
 * getters, so the label accessors return non-null values after construction.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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
	 * Borderless button used to hold the dialog image. It sits at x=15, left of the two sub-panels
	 * that start at x=141.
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

	public TDCryptCompPanel() {
		initialize();
		customInit();
	}

	/**
	 * With a null layout every child needs explicit bounds. The height of 336 clears the bottom of
	 * compPanel at 240+80=320.
	 */
	private void initialize() {
		setSize(577, 336);
		setLayout(null);
		add(getLocationBitmap3(), null);
		add(getCryptPanel(), null);
		add(getCompPanel(), null);
	}

	/**
	 * The icon is set after initialize, so getLocationBitmap3 returns the button that is already
	 * added.
	 */
	private void customInit() {
		ImageIcons ii = ImageIcons.getInstance();
		ImageIcon ll = new ImageIcon(ii.getImage("taskdialog"));
		getLocationBitmap3().setIcon(ll);
	}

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
	 * infoLabel, repeatLabel, cryptKeyLabel and cryptLabel are assigned only inside this branch.
	 * Rows sit at y=56 (encryption type), 83 (key status), 108 (new-key button), 144 (new key) and
	 * 166 (repeat). Labels span x=10 to 160, and controls start at x=170 with a width of 240.
	 */
	JPanel getCryptPanel() {
		if (cryptPanel == null) {
			infoLabel = new JLabel();
			infoLabel.setBounds(new Rectangle(10, 83, 150, 20));
			infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			infoLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			infoLabel.setText(LocalStrings
					.getString("TaskDialog.Label_Info"));
			repeatLabel = new JLabel();
			repeatLabel.setBounds(new Rectangle(10, 166, 150, 20));
			repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			repeatLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			repeatLabel.setText(LocalStrings
					.getString("TaskDialog.Label_Repeat_keyword"));
			// The repeat and new-key labels start hidden, so their rows appear empty until other
			// code shows them.
			repeatLabel.setVisible(false);
			cryptKeyLabel = new JLabel();
			cryptKeyLabel.setBounds(new Rectangle(10, 144, 150, 20));
			cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			cryptKeyLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cryptKeyLabel.setText(LocalStrings
					.getString("TaskDialog.Label_New_keyword"));
			cryptKeyLabel.setVisible(false);
			cryptLabel = new JLabel();
			cryptLabel.setBounds(new Rectangle(10, 56, 150, 22));
			cryptLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			cryptLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cryptLabel.setText(LocalStrings
					.getString("TaskDialog.Label_Encryption"));
			cryptPanel = new JPanel();
			cryptPanel.setLayout(null);
			cryptPanel.setBounds(new Rectangle(141, 26, 434, 209));
			cryptPanel
			.setBorder(BorderFactory
					.createTitledBorder(
							null,
							LocalStrings
							.getString("TaskDialog.Border_Cryptography"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font(
									"Tahoma", Font.PLAIN, 11),
									new Color(51, 51, 51)));
			cryptPanel.add(cryptLabel, null);
			cryptPanel.add(getCryptCB(), null);
			cryptPanel.add(getCryptKeyIsSet(), null);
			cryptPanel.add(getNewCryptKey(), null);
			cryptPanel.add(cryptKeyLabel, null);
			cryptPanel.add(getCryptKey(), null);
			cryptPanel.add(repeatLabel, null);
			cryptPanel.add(getRepeat(), null);
			cryptPanel.add(infoLabel, null);
		}
		return cryptPanel;
	}

	/**
	 * compressLabel is created only here, so getCompressLabel returns null until this getter has
	 * run once.
	 */
	JPanel getCompPanel() {
		if (compPanel == null) {
			compressLabel = new JLabel();
			compressLabel.setBounds(new Rectangle(10, 32, 150, 24));
			compressLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			compressLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			compressLabel.setText(LocalStrings
					.getString("TaskDialog.Label_Compression"));
			compPanel = new JPanel();
			compPanel.setLayout(null);
			compPanel.setBounds(new Rectangle(141, 240, 434, 80));
			compPanel
			.setBorder(BorderFactory
					.createTitledBorder(
							null,
							LocalStrings
							.getString("TaskDialog.Border_Compression"),
							TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.DEFAULT_POSITION, new Font(
									"Tahoma", Font.PLAIN, 11),
									new Color(51, 51, 51)));
			compPanel.add(compressLabel, null);
			compPanel.add(getCompressCB(), null);
		}
		return compPanel;
	}

	/**
	 * The combo starts empty and disabled. Its popup lists at most 3 rows before it scrolls.
	 */
	JComboBox getCryptCB() {
		if (cryptCB == null) {
			cryptCB = new JComboBox<>();
			cryptCB.setBounds(new Rectangle(170, 56, 240, 22));
			cryptCB.setEnabled(false);
			cryptCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cryptCB.setMaximumRowCount(3);
		}
		return cryptCB;
	}

	/**
	 * Non-opaque, so the panel background shows through the field. This getter sets neither the
	 * text nor editability.
	 */
	JTextField getCryptKeyIsSet() {
		if (cryptKeyIsSet == null) {
			cryptKeyIsSet = new JTextField();
			cryptKeyIsSet.setBounds(new Rectangle(170, 83, 240, 20));
			cryptKeyIsSet.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cryptKeyIsSet.setOpaque(false);
		}
		return cryptKeyIsSet;
	}

	/**
	 * Starts disabled; other code must enable it before the user can ask for a new key.
	 */
	JButton getNewCryptKey() {
		if (newCryptKey == null) {
			newCryptKey = new JButton();
			newCryptKey.setBounds(new Rectangle(170, 108, 240, 24));
			newCryptKey.setText(LocalStrings
					.getString("TaskDialog.Button_Define_new_keyword"));
			newCryptKey.setFont(new Font("Tahoma", Font.PLAIN, 11));
			newCryptKey.setEnabled(false);
		}
		return newCryptKey;
	}

	/**
	 * The new-key field starts disabled, non-editable and hidden. Making it usable takes
	 * setEnabled, setEditable and setVisible, plus showing cryptKeyLabel.
	 */
	JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = new JPasswordField();
			cryptKey.setBounds(new Rectangle(170, 144, 240, 20));
			cryptKey.setEnabled(false);
			cryptKey.setEditable(false);
			cryptKey.setFont(new Font("Tahoma", Font.PLAIN, 11));
			cryptKey.setVisible(false);
		}
		return cryptKey;
	}

	/**
	 * The repeat field starts disabled and non-editable.
	 */
	JPasswordField getRepeat() {
		if (repeat == null) {
			repeat = new JPasswordField();
			repeat.setBounds(new Rectangle(170, 166, 240, 20));
			repeat.setEnabled(false);
			repeat.setFont(new Font("Tahoma", Font.PLAIN, 11));
			repeat.setEditable(false);
		}
		return repeat;
	}

	/**
	 * The combo starts empty and disabled, and its popup shows at most 2 rows before it scrolls.
	 */
	JComboBox getCompressCB() {
		if (compressCB == null) {
			compressCB = new JComboBox<>();
			compressCB.setBounds(new Rectangle(170, 32, 240, 24));
			compressCB.setEnabled(false);
			compressCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
			compressCB.setMaximumRowCount(2);
		}
		return compressCB;
	}

	/**
	 * Returns the field directly without building it, so the result is null if getCryptPanel has
	 * not run.
	 */
	public JLabel getRepeatLabel() {
		return repeatLabel;
	}

	/**
	 * Returns the field directly without building it, so the result is null if getCompPanel has
	 * not run.
	 */
	public JLabel getCompressLabel() {
		return compressLabel;
	}
}
