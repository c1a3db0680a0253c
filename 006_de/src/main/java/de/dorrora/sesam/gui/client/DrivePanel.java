package de.dorrora.sesam.gui.client;

import com.jidesoft.plaf.UIDefaultsLookup;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.core.StringLabelModelClass;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.SepPopupTextPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * Drive form of the DriveDialog on a GridBagLayout. Column 0 holds the drive bitmap, column 1 the
 * right-aligned labels, column 2 the editors and column 3 the browse and reset buttons. Each row
 * holds one label and its editor; rows whose parts the dialog hides collapse.
 */
public class DrivePanel extends JPanel {

	private static final long serialVersionUID = -3279016453382601540L;

	/**
	 * Starting value for the SMS channel spinner. It must stay within the 1..60 range of the
	 * spinner model.
	 */
	private static final int DEFAULT_MAX_SMS = 5;

	/**
	 * The smallest block size (KB) offered in the block size combo; the entries double up to the
	 * maximum block size the panel is built with.
	 */
	private static final int MIN_BLOCK_SIZE = 32;

	/**
	 * Taken from the look and feel once, when the panel is built, so that the path pane is drawn
	 * with a text field border.
	 */
	private final Border textFieldBorder = UIDefaultsLookup.getBorder("TextField.border");

	/** Largest block size (KB) offered in the block size combo. */
	private final int maxBlockSize;

	/** Next free row of the layout. */
	private int row = 0;

	private JLabel driveBitmap;

	private SepLabel driveLabel;
	private JTextField driveNumber;
	private SepLabel driveNameLabel;
	private JTextField driveName;
	private SepLabel driveTypeLabel;
	private SepComboBox<DriveTypes> driveTypeCB;
	private SepLabel loaderLabel;
	private SepComboBox<HwLoaders> loaderCB;
	private SepLabel dataStoreLabel;
	private SepComboBox<DataStores> dataStoreCB;
	private SepLabel loaderDriveLabel;
	private JTextField driveNoInLoader;
	private SepLabel deviceServerLabel;
	private SepComboBox<Clients> deviceServerCB;
	private SepLabel driveGroupLabel;
	private SepComboBox<DriveGroups> driveGroupCB;
	private SepLabel deviceLabel;
	private JTextField device;
	private SepLabel pathLabel;
	private SepPopupTextPane path;
	private JButton cliBroButton;
	private SepLabel deviceBlockSizeLabel;
	private SepComboBox<StringLabelModelClass> deviceBlockSizeCB;
	private SepLabel defaultDeviceBlockSizeLabel;
	private JLabel defaultDeviceBlockSize;
	private SepLabel driveIdentifierLabel;
	private JTextField driveIdentifier;
	private SepLabel lblTapeInDrive;
	private JTextField tfTapeInDrive;
	private SepLabel useCleaningTapeLabel;
	private JTextField useCleaningTape;
	private SepLabel cleanBitLabel;
	private JTextField tfCleanBit;
	private JButton btnResetCleanBit;
	private SepLabel smsLabel;
	private JSpinner sms;
	private SplitChannelsPanel splitChannelsPanel;
	private SepLabel encryptionCapableLabel;
	private JTextField tfEncryptionCapable;
	private SepLabel lblEncryptionPassword;
	private JPasswordField tfEncryptionPassword;
	private SepLabel lblRepeatPassword;
	private JPasswordField tfRepeatPassword;
	private JLabel messageComponent;
	private JSeparator separator_2;
	private SepLabel labelAccessMode;
	private SepComboBox<HwDriveAccessMode> cbAccessMode;
	private SepLabel optionsLabel;
	private JTextField tfOptions;
	private JTextField compress;

	/**
	 * @param maxBlockSize
	 *            the largest block size (KB) offered in the block size combo
	 */
	public DrivePanel(final int maxBlockSize) {
		this.maxBlockSize = maxBlockSize;
		initialize();
		customInit();
	}

	private void customInit() {
		getDriveBitmap().setIcon(SesamIconsFactory.getImageIcon("/images/drivedialog.gif"));
		getSms().setModel(new SpinnerNumberModel(DEFAULT_MAX_SMS, 1, 60, 1));

		// The first entry stands for the drive's own (default) block size.
		final LabelComboBoxModel<StringLabelModelClass> blockSizes = new LabelComboBoxModel<>();
		blockSizes.addElement(new StringLabelModelClass(I18n.get("DrivePanel.Label.BlockSize.0")));
		for (int size = MIN_BLOCK_SIZE; size <= maxBlockSize; size *= 2) {
			blockSizes.addElement(new StringLabelModelClass(I18n.get("DrivePanel.Label.BlockSize", String.valueOf(size))));
		}
		getDeviceBlockSizeCB().setModel(blockSizes);
		getDeviceBlockSizeCB().setFirst();

		final LabelComboBoxModel<HwDriveAccessMode> accessModes = new LabelComboBoxModel<>();
		Arrays.stream(HwDriveAccessMode.values()).forEach(accessModes::addElement);
		getCbAccessMode().setModel(accessModes);

		setMessage(null, null);
	}

	private void initialize() {
		setPreferredSize(new Dimension(538, 560));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 holds the bitmap, columns 1 to 3 the rows. Only column 2 (the editors) takes
		// extra width; the last row takes the extra height, which keeps the rows at the top.
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 10 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0 };
		setLayout(gridBagLayout);

		addRow(getDriveLabel(), getDriveNumber(), null);
		addRow(getDriveNameLabel(), getDriveName(), null);
		addRow(getDriveTypeLabel(), getDriveTypeCB(), null);
		addRow(getLoaderLabel(), getLoaderCB(), null);
		addRow(getDataStoreLabel(), getDataStoreCB(), null);
		addRow(getLoaderDriveLabel(), getDriveNoInLoader(), null);
		addRow(getDeviceServerLabel(), getDeviceServerCB(), null);
		addRow(getDriveGroupLabel(), getDriveGroupCB(), null);
		addRow(getDeviceLabel(), getDevice(), null);
		addRow(getPathLabel(), getPath(), getCliBroButton());
		addRow(getDeviceBlockSizeLabel(), getDeviceBlockSizeCB(), null);
		addRow(getDefaultDeviceBlockSizeLabel(), getDefaultDeviceBlockSize(), null);
		addRow(getDriveIdentifierLabel(), getDriveIdentifier(), null);
		addRow(getLblTapeInDrive(), getTfTapeInDrive(), null);
		addRow(getUseCleaningTapeLabel(), getUseCleaningTape(), null);
		addRow(getCleanBitLabel(), getTfCleanBit(), getBtnResetCleanBit());
		addRow(getSmsLabel(), getSms(), getCompress());
		addWide(getSplitChannelsPanel());
		addRow(getEncryptionCapableLabel(), getTfEncryptionCapable(), null);
		addRow(getLblEncryptionPassword(), getTfEncryptionPassword(), null);
		addRow(getLblRepeatPassword(), getTfRepeatPassword(), null);
		addRow(null, getMessageComponent(), null);
		addWide(getSeparator_2());
		addRow(getLabelAccessMode(), getCbAccessMode(), null);
		addRow(getOptionsLabel(), getTFOptions(), null);

		// The bitmap spans the first rows on the left.
		GridBagConstraints gbc_driveBitmap = new GridBagConstraints();
		gbc_driveBitmap.anchor = GridBagConstraints.NORTH;
		gbc_driveBitmap.gridheight = 10;
		gbc_driveBitmap.insets = new Insets(10, 10, 5, 10);
		gbc_driveBitmap.gridx = 0;
		gbc_driveBitmap.gridy = 0;
		add(getDriveBitmap(), gbc_driveBitmap);

		// An empty last row takes the remaining height.
		GridBagConstraints gbc_filler = new GridBagConstraints();
		gbc_filler.weighty = 1.0;
		gbc_filler.gridx = 1;
		gbc_filler.gridy = row;
		add(UIFactory.createJPanel(), gbc_filler);
	}

	/**
	 * Adds a row: the label (right-aligned, may be null) in column 1, the editor in column 2 and
	 * the optional extra component (button, hidden field) in column 3.
	 */
	private void addRow(final JComponent label, final JComponent editor, final JComponent extra) {
		final Insets insets = new Insets(row == 0 ? 10 : 0, 0, 5, 5);
		if (label != null) {
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.anchor = GridBagConstraints.EAST;
			gbc_label.insets = insets;
			gbc_label.gridx = 1;
			gbc_label.gridy = row;
			add(label, gbc_label);
		}
		GridBagConstraints gbc_editor = new GridBagConstraints();
		gbc_editor.fill = GridBagConstraints.HORIZONTAL;
		gbc_editor.insets = insets;
		gbc_editor.gridx = 2;
		gbc_editor.gridy = row;
		add(editor, gbc_editor);
		if (extra != null) {
			GridBagConstraints gbc_extra = new GridBagConstraints();
			gbc_extra.anchor = GridBagConstraints.WEST;
			gbc_extra.insets = insets;
			gbc_extra.gridx = 3;
			gbc_extra.gridy = row;
			add(extra, gbc_extra);
		}
		row++;
	}

	/**
	 * Adds a component spanning the label and editor columns.
	 */
	private void addWide(final JComponent component) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridx = 1;
		gbc.gridy = row;
		add(component, gbc);
		row++;
	}

	/**
	 * Shows a message (e.g. a password mismatch) with its icon below the password fields; null
	 * clears it. The dialog decides whether the message line is visible.
	 */
	public void setMessage(final String message, final Icon icon) {
		getMessageComponent().setText(message);
		getMessageComponent().setIcon(icon);
	}

	private JLabel getDriveBitmap() {
		if (driveBitmap == null) {
			driveBitmap = UIFactory.createJLabel((Icon) null);
		}
		return driveBitmap;
	}

	public SepLabel getDriveLabel() {
		if (driveLabel == null) {
			driveLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Drive_number"));
		}
		return driveLabel;
	}

	/**
	 * The drive number; the dialog sets its document and makes it editable for a new drive.
	 */
	public JTextField getDriveNumber() {
		if (driveNumber == null) {
			driveNumber = UIFactory.createJTextField();
			driveNumber.setEditable(false);
		}
		return driveNumber;
	}

	public SepLabel getDriveNameLabel() {
		if (driveNameLabel == null) {
			driveNameLabel = UIFactory.createSepLabel(I18n.get("Label.Name"));
		}
		return driveNameLabel;
	}

	public JTextField getDriveName() {
		if (driveName == null) {
			driveName = UIFactory.createJTextField();
		}
		return driveName;
	}

	public SepLabel getDriveTypeLabel() {
		if (driveTypeLabel == null) {
			driveTypeLabel = UIFactory.createSepLabel(I18n.get("Label.DriveType"));
		}
		return driveTypeLabel;
	}

	public SepComboBox<DriveTypes> getDriveTypeCB() {
		if (driveTypeCB == null) {
			driveTypeCB = UIFactory.createSepComboBox();
		}
		return driveTypeCB;
	}

	public SepLabel getLoaderLabel() {
		if (loaderLabel == null) {
			loaderLabel = UIFactory.createSepLabel(I18n.get("Label.Loader"));
		}
		return loaderLabel;
	}

	public SepComboBox<HwLoaders> getLoaderCB() {
		if (loaderCB == null) {
			loaderCB = UIFactory.createSepComboBox();
		}
		return loaderCB;
	}

	public SepLabel getDataStoreLabel() {
		if (dataStoreLabel == null) {
			dataStoreLabel = UIFactory.createSepLabel(I18n.get("Label.DataStore"));
		}
		return dataStoreLabel;
	}

	public SepComboBox<DataStores> getDataStoreCB() {
		if (dataStoreCB == null) {
			dataStoreCB = UIFactory.createSepComboBox();
		}
		return dataStoreCB;
	}

	public SepLabel getLoaderDriveLabel() {
		if (loaderDriveLabel == null) {
			loaderDriveLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Drive_no_in_loader"));
		}
		return loaderDriveLabel;
	}

	/**
	 * The drive number inside the loader (0, 1, 2, ...).
	 */
	public JTextField getDriveNoInLoader() {
		if (driveNoInLoader == null) {
			driveNoInLoader = UIFactory.createJTextField();
		}
		return driveNoInLoader;
	}

	public SepLabel getDeviceServerLabel() {
		if (deviceServerLabel == null) {
			deviceServerLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Tape_server"));
		}
		return deviceServerLabel;
	}

	public SepComboBox<Clients> getDeviceServerCB() {
		if (deviceServerCB == null) {
			deviceServerCB = UIFactory.createSepComboBox();
		}
		return deviceServerCB;
	}

	public SepLabel getDriveGroupLabel() {
		if (driveGroupLabel == null) {
			driveGroupLabel = UIFactory.createSepLabel(I18n.get("Label.DriveGroup"));
		}
		return driveGroupLabel;
	}

	public SepComboBox<DriveGroups> getDriveGroupCB() {
		if (driveGroupCB == null) {
			driveGroupCB = UIFactory.createSepComboBox();
		}
		return driveGroupCB;
	}

	/**
	 * Its text depends on the drive type (the dialog sets it).
	 */
	public SepLabel getDeviceLabel() {
		if (deviceLabel == null) {
			deviceLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Device", 1));
		}
		return deviceLabel;
	}

	public JTextField getDevice() {
		if (device == null) {
			device = UIFactory.createJTextField();
		}
		return device;
	}

	/**
	 * Its text depends on the drive type (the dialog sets it).
	 */
	public SepLabel getPathLabel() {
		if (pathLabel == null) {
			pathLabel = UIFactory.createSepLabel(I18n.get("Label.Path"));
		}
		return pathLabel;
	}

	public SepPopupTextPane getPath() {
		if (path == null) {
			path = new SepPopupTextPane();
			path.setBorder(textFieldBorder);
			path.setEnabled(false);
		}
		return path;
	}

	/**
	 * Browses the device server for the path.
	 */
	public JButton getCliBroButton() {
		if (cliBroButton == null) {
			cliBroButton = UIFactory.createJButton(I18n.get("Button.Browse"));
		}
		return cliBroButton;
	}

	public SepLabel getDeviceBlockSizeLabel() {
		if (deviceBlockSizeLabel == null) {
			deviceBlockSizeLabel = UIFactory.createSepLabel(I18n.get("DrivePanel.Label.DeviceBlockSize"));
		}
		return deviceBlockSizeLabel;
	}

	/**
	 * The block size entries: the drive's default first, then the sizes up to the maximum block
	 * size, as "DrivePanel.Label.BlockSize" labels starting with the size in KB.
	 */
	public SepComboBox<StringLabelModelClass> getDeviceBlockSizeCB() {
		if (deviceBlockSizeCB == null) {
			deviceBlockSizeCB = UIFactory.createSepComboBox();
		}
		return deviceBlockSizeCB;
	}

	public SepLabel getDefaultDeviceBlockSizeLabel() {
		if (defaultDeviceBlockSizeLabel == null) {
			defaultDeviceBlockSizeLabel = UIFactory.createSepLabel(I18n.get("DrivePanel.Label.DefaultDeviceBlockSize"));
		}
		return defaultDeviceBlockSizeLabel;
	}

	/**
	 * The block size the drive reports by default (read only).
	 */
	public JLabel getDefaultDeviceBlockSize() {
		if (defaultDeviceBlockSize == null) {
			defaultDeviceBlockSize = UIFactory.createJLabel("");
		}
		return defaultDeviceBlockSize;
	}

	public SepLabel getDriveIdentifierLabel() {
		if (driveIdentifierLabel == null) {
			driveIdentifierLabel = UIFactory.createSepLabel(I18n.get("DrivePanel.Label.DriveIdentifier"));
		}
		return driveIdentifierLabel;
	}

	/**
	 * The identifier (serial) a tape drive reports (read only).
	 */
	public JTextField getDriveIdentifier() {
		if (driveIdentifier == null) {
			driveIdentifier = UIFactory.createJTextField();
			driveIdentifier.setEditable(false);
		}
		return driveIdentifier;
	}

	public SepLabel getLblTapeInDrive() {
		if (lblTapeInDrive == null) {
			lblTapeInDrive = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Tape_in_drive"));
		}
		return lblTapeInDrive;
	}

	public JTextField getTfTapeInDrive() {
		if (tfTapeInDrive == null) {
			tfTapeInDrive = UIFactory.createJTextField();
			tfTapeInDrive.setEditable(false);
		}
		return tfTapeInDrive;
	}

	public SepLabel getUseCleaningTapeLabel() {
		if (useCleaningTapeLabel == null) {
			useCleaningTapeLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Info"));
		}
		return useCleaningTapeLabel;
	}

	/**
	 * The drive's info (e.g. the request to use a cleaning tape), in red, read only.
	 */
	public JTextField getUseCleaningTape() {
		if (useCleaningTape == null) {
			useCleaningTape = UIFactory.createJTextField();
			useCleaningTape.setForeground(Color.red);
			useCleaningTape.setEditable(false);
			useCleaningTape.setOpaque(false);
		}
		return useCleaningTape;
	}

	public SepLabel getCleanBitLabel() {
		if (cleanBitLabel == null) {
			cleanBitLabel = UIFactory.createSepLabel(I18n.get("DrivePanel.Label.CleanBit"));
		}
		return cleanBitLabel;
	}

	/**
	 * The clean bit as "1" (cleaning requested) or "0" (read only; the reset button clears it).
	 */
	public JTextField getTfCleanBit() {
		if (tfCleanBit == null) {
			tfCleanBit = UIFactory.createJTextField();
			tfCleanBit.setEditable(false);
		}
		return tfCleanBit;
	}

	public JButton getBtnResetCleanBit() {
		if (btnResetCleanBit == null) {
			btnResetCleanBit = UIFactory.createJButton(I18n.get("DrivePanel.Button.ResetCleanBit"));
		}
		return btnResetCleanBit;
	}

	public SepLabel getSmsLabel() {
		if (smsLabel == null) {
			smsLabel = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_SMS_channels"));
		}
		return smsLabel;
	}

	public JSpinner getSms() {
		if (sms == null) {
			sms = UIFactory.createJSpinner();
		}
		return sms;
	}

	public SplitChannelsPanel getSplitChannelsPanel() {
		if (splitChannelsPanel == null) {
			splitChannelsPanel = new SplitChannelsPanel();
		}
		return splitChannelsPanel;
	}

	public SepLabel getEncryptionCapableLabel() {
		if (encryptionCapableLabel == null) {
			encryptionCapableLabel = UIFactory.createSepLabel(I18n.get("DrivePanel.Label.EncryptionCapable"));
		}
		return encryptionCapableLabel;
	}

	/**
	 * Yes or no (read only).
	 */
	public JTextField getTfEncryptionCapable() {
		if (tfEncryptionCapable == null) {
			tfEncryptionCapable = UIFactory.createJTextField();
			tfEncryptionCapable.setEditable(false);
		}
		return tfEncryptionCapable;
	}

	public SepLabel getLblEncryptionPassword() {
		if (lblEncryptionPassword == null) {
			lblEncryptionPassword = UIFactory.createSepLabel(I18n.get("Label.EncryptionKey"));
		}
		return lblEncryptionPassword;
	}

	public JPasswordField getTfEncryptionPassword() {
		if (tfEncryptionPassword == null) {
			tfEncryptionPassword = UIFactory.createJPasswordField();
		}
		return tfEncryptionPassword;
	}

	public SepLabel getLblRepeatPassword() {
		if (lblRepeatPassword == null) {
			lblRepeatPassword = UIFactory.createSepLabel(I18n.get("Label.RepeatEncryptionKey"));
		}
		return lblRepeatPassword;
	}

	public JPasswordField getTfRepeatPassword() {
		if (tfRepeatPassword == null) {
			tfRepeatPassword = UIFactory.createJPasswordField();
		}
		return tfRepeatPassword;
	}

	/**
	 * The message line below the password fields (see setMessage).
	 */
	public JLabel getMessageComponent() {
		if (messageComponent == null) {
			messageComponent = UIFactory.createJLabel("");
		}
		return messageComponent;
	}

	/**
	 * Separates the data store access mode from the drive settings above.
	 */
	public JSeparator getSeparator_2() {
		if (separator_2 == null) {
			separator_2 = new JSeparator();
		}
		return separator_2;
	}

	public SepLabel getLabelAccessMode() {
		if (labelAccessMode == null) {
			labelAccessMode = UIFactory.createSepLabel(I18n.get("DrivePanel.Label.AccessMode"));
		}
		return labelAccessMode;
	}

	/**
	 * The access mode of a data store drive; all modes are offered until the dialog restricts
	 * them.
	 */
	public SepComboBox<HwDriveAccessMode> getCbAccessMode() {
		if (cbAccessMode == null) {
			cbAccessMode = UIFactory.createSepComboBox();
		}
		return cbAccessMode;
	}

	public SepLabel getOptionsLabel() {
		if (optionsLabel == null) {
			optionsLabel = UIFactory.createSepLabel(I18n.get("Label.Options"));
		}
		return optionsLabel;
	}

	public JTextField getTFOptions() {
		if (tfOptions == null) {
			tfOptions = UIFactory.createJTextField();
		}
		return tfOptions;
	}

	/**
	 * Holds the compression flag of the drive; never shown.
	 */
	public JTextField getCompress() {
		if (compress == null) {
			compress = UIFactory.createJTextField();
			compress.setVisible(false);
		}
		return compress;
	}
}
