/*
 * Builds the first properties tab of a medium as a GridBagLayout panel: a section header and then
 * one label/value row per property, with a change-password button beside the last row. The
 * constructor runs initialize once, which fetches each component through its getter and places it
 * with addRow. Every getter creates its component on the first call and returns the same instance
 * afterwards, so initialize and package callers work on one shared set of components. Text fields
 * are made non-editable, while the lock combo box and the end-of-life date box are left editable.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JLabeledProgressBar;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * First properties tab of a medium: identification, location, backup day, end of lifetime, lock,
 * occupancy and encryption. Every child component is created lazily by its getter and cached;
 * the text fields only display values.
 */
public class MediaDialogPanel1 extends JPanel {

	private static final long serialVersionUID = -5524709419283650541L;
	private JButton btnChangePassword;
	private JComboBox<String> sperrkz;
	private JLabeledProgressBar labeledProgressBar;
	private JTextField barcode;
	private JTextField driveNum;
	private JTextField eomState;
	private JTextField hwDriveNumLabel;
	private JTextField id;
	private JTextField kasstyp;
	private JTextField label;
	private JTextField lader;
	private JTextField mediaPoolName;
	private JTextField sichtag;
	private JTextField slot;
	private JTextField stored;
	private JTextField tfCryptFlagMedia;
	private MinMaxDateSpinnerComboBox eol;
	private SepLabel eolLabel;
	private SepLabel sperrkzLabel;
	/**
	 * Created during field initialization, which runs before the constructor body, so the header
	 * already exists when initialize adds it.
	 */
	private final SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));

	/**
	 * Create the panel.
	 */
	public MediaDialogPanel1() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are 10-pixel margins, column 1 a 10-pixel indent under the header.
		// Column 2 holds the labels, columns 3 and 4 the values.
		gridBagLayout.columnWidths = new int[] { 10, 10, 0, 0, 0, 10, 0 };
		// Only column 3 has a positive weight, so any extra panel width goes to the value column
		// while the margins and labels keep their preferred width.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblProperties = new GridBagConstraints();
		// Starting at column 1 and spanning 4 columns, the header covers columns 1 to 4, leaving
		// only the outer margins free.
		gbc_lblProperties.gridwidth = 4;
		gbc_lblProperties.fill = GridBagConstraints.BOTH;
		gbc_lblProperties.insets = new Insets(10, 0, 5, 0);
		gbc_lblProperties.gridx = 1;
		gbc_lblProperties.gridy = 0;
		add(lblProperties, gbc_lblProperties);
		// Row 0 holds the header. Each post-increment gives the next call a new row, so the 16
		// rows run from 1 to 16. The last call does not increment, so row still equals 16 for the
		// button below.
		int row = 1;
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.MediaPool")), getMediaPoolName());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Id")), getId());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Label")), getLabel());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Barcode")), getBarcode());
		addRow(row++, UIFactory.createSepLabel(I18n.get("Label.MediaType")), getKasstyp());
		addRow(row++, UIFactory.createSepLabel(I18n.get("Label.Loader")), getLader());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Slot")), getSlot());
		addRow(row++, UIFactory.createSepLabel(I18n.get("Label.Drive")), getDriveNum());
		// A null label leaves column 2 empty, so the hidden hardware drive field sits directly
		// under the drive value.
		addRow(row++, null, getHwDriveNumLabel());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.BackupDay")), getSichtag());
		addRow(row++, getEolLabel(), getEol());
		addRow(row++, getSperrkzLabel(), getSperrkz());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Stored")), getStored());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.EomState")), getEomState());
		addRow(row++, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Occupancy")), getLabeledProgressBar());
		addRow(row, UIFactory.createSepLabel(I18n.get("MediaDialog.Label.CryptFlagMedia")), getTfCryptFlagMedia());
		GridBagConstraints gbc_btnChangePassword = new GridBagConstraints();
		gbc_btnChangePassword.insets = new Insets(0, 0, 5, 5);
		// Column 4 of the crypt row is free because addRow gives the crypt field a width of one
		// column.
		gbc_btnChangePassword.gridx = 4;
		gbc_btnChangePassword.gridy = row;
		add(getBtnChangePassword(), gbc_btnChangePassword);
	}

	/**
	 * Adds a label in column 2 and its value over columns 3 and 4 of the given row.
	 */
	private void addRow(final int row, final JLabel rowLabel, final JComponent value) {
		// Rows without a label, such as the hardware drive row, only add their value.
		if (rowLabel != null) {
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.fill = GridBagConstraints.BOTH;
			gbc_label.insets = new Insets(0, 0, 5, 5);
			gbc_label.gridx = 2;
			gbc_label.gridy = row;
			add(rowLabel, gbc_label);
		}
		GridBagConstraints gbc_value = new GridBagConstraints();
		// The getter returns the cached instance, so this identity check matches only the crypt
		// field. That field spans column 3 only, leaving column 4 for the button, while every
		// other value spans columns 3 and 4.
		gbc_value.gridwidth = value == getTfCryptFlagMedia() ? 1 : 2;
		gbc_value.fill = GridBagConstraints.BOTH;
		gbc_value.insets = new Insets(0, 0, 5, 5);
		gbc_value.gridx = 3;
		gbc_value.gridy = row;
		add(value, gbc_value);
	}

	/**
	 * Every plain value field comes from here, so all of them share the factory's styling and are
	 * non-editable.
	 */
	private JTextField createReadOnlyField() {
		final JTextField tf = UIFactory.createJTextField();
		tf.setEditable(false);
		return tf;
	}

	/**
	 * First call creates the field and later calls return the same object. Values a caller sets
	 * therefore show in the field that initialize placed.
	 */
	JTextField getMediaPoolName() {
		if (mediaPoolName == null) {
			mediaPoolName = createReadOnlyField();
		}
		return mediaPoolName;
	}

	JTextField getId() {
		if (id == null) {
			id = createReadOnlyField();
		}
		return id;
	}

	JTextField getLabel() {
		if (label == null) {
			label = createReadOnlyField();
		}
		return label;
	}

	JTextField getBarcode() {
		if (barcode == null) {
			barcode = createReadOnlyField();
		}
		return barcode;
	}

	JTextField getKasstyp() {
		if (kasstyp == null) {
			kasstyp = createReadOnlyField();
		}
		return kasstyp;
	}

	JTextField getLader() {
		if (lader == null) {
			lader = createReadOnlyField();
		}
		return lader;
	}

	JTextField getSlot() {
		if (slot == null) {
			slot = createReadOnlyField();
		}
		return slot;
	}

	JTextField getDriveNum() {
		if (driveNum == null) {
			driveNum = createReadOnlyField();
		}
		return driveNum;
	}

	/**
	 * Hidden at creation, as on the datastore media panel.
	 */
	public JTextField getHwDriveNumLabel() {
		if (hwDriveNumLabel == null) {
			hwDriveNumLabel = createReadOnlyField();
			// Set only at creation, so the field stays hidden until a caller makes it visible.
			hwDriveNumLabel.setVisible(false);
		}
		return hwDriveNumLabel;
	}

	JTextField getSichtag() {
		if (sichtag == null) {
			sichtag = createReadOnlyField();
		}
		return sichtag;
	}

	public SepLabel getEolLabel() {
		if (eolLabel == null) {
			eolLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.LockedUntil"));
		}
		return eolLabel;
	}

	MinMaxDateSpinnerComboBox getEol() {
		if (eol == null) {
			eol = UIFactory.createMinMaxDateSpinnerComboBox();
			eol.setFormat(DateUtils.getDateFormat(DateFormats.LD.name()));
			// The component takes the localized label text as its name. Calling getEolLabel here
			// creates the label first if it does not exist yet.
			eol.setName(getEolLabel().getText());
			// When focus is lost, valid typed text is committed and invalid text reverts to the
			// last valid value.
			eol.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
			eol.setShowOKButton(true);
			eol.setShowWeekNumbers(true);
			eol.setShowTodayButton(true);
			// With no none button, the picker offers no button that clears the date.
			eol.setShowNoneButton(false);
		}
		return eol;
	}

	public JLabel getSperrkzLabel() {
		if (sperrkzLabel == null) {
			sperrkzLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.Lock"));
		}
		return sperrkzLabel;
	}

	JComboBox<String> getSperrkz() {
		if (sperrkz == null) {
			// Created with no items and left editable, unlike the text fields.
			sperrkz = new JComboBox<String>();
		}
		return sperrkz;
	}

	JTextField getStored() {
		if (stored == null) {
			stored = createReadOnlyField();
		}
		return stored;
	}

	JTextField getEomState() {
		if (eomState == null) {
			eomState = createReadOnlyField();
		}
		return eomState;
	}

	JLabeledProgressBar getLabeledProgressBar() {
		if (labeledProgressBar == null) {
			labeledProgressBar = new JLabeledProgressBar();
		}
		return labeledProgressBar;
	}

	JTextField getTfCryptFlagMedia() {
		if (tfCryptFlagMedia == null) {
			tfCryptFlagMedia = createReadOnlyField();
		}
		return tfCryptFlagMedia;
	}

	JButton getBtnChangePassword() {
		if (btnChangePassword == null) {
			btnChangePassword = UIFactory.createJButton(I18n.get("Button.ChangePassword"));
		}
		return btnChangePassword;
	}
}
