/*
 * Builds the form for entering drive parameters when setting up a data store. The form covers the
 * drive group (new or existing), drive number, channel count, device server, path with a browse
 * button, hidden options and a calculation-type checkbox. The constructor first lays out every
 * control and then applies models, tooltips and defaults. The panel adds no listeners of its own.
 * The surrounding dialog reads and changes the controls through the getters, and it toggles the
 * drive-detail controls as a block through setEnableDrivePanel.
 */
package de.dorrora.sesam.gui.client.datastores.properties.drives;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class DataStoreDriveParamPanel extends JPanel {
	private static final long serialVersionUID = -6264688647804147149L;

	private final SectionHeaderLabel labelDriveParameter = UIFactory
			.createSectionHeaderLabel(I18n.get("DataStore.Drive_parameter"));

	/**
	 * The browse button gets no action here, so wiring it to a file or client browser is left to
	 * the caller via getCliBroButton.
	 */
	private final JButton cliBroButton = UIFactory.createBrowseButton(true, false);

	/**
	 * Created without text; its label is assigned in customInit.
	 */
	private final JCheckBox cbCreateSecondDrive = UIFactory.createJCheckBox();

	private final JCheckBox cbCreateDrive = UIFactory.createJCheckBox(I18n.get("Label.CreateDrive"));

	private final JCheckBox cbCalculationDSO = UIFactory
			.createJCheckBox(HtmlUtils.wrapBody(I18n.get("ComponentDataStore.Label.CalculationType"), true));

	private final SepLabel labelDeviceServer = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Tape_server"));
	private final SepLabel labelDriveNumber = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Drive_number"));
	private final SepLabel labelPath = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_Path"));
	private final SepLabel labelSmsCnts = UIFactory.createSepLabel(I18n.get("DriveDialog.JLabel_SMS_channels"));
	private final SepLabel labelOptions = UIFactory.createSepLabel(I18n.get("DriveDialog.Label.DriveOptions"));

	private final JSpinner spinnerHwDriveSmsCnts = UIFactory.createJSpinner();

	private final JTextField hwDrivePath = UIFactory.createJTextField();
	private final JTextField tfDriveNumber = UIFactory.createJTextField();
	private final JTextField tfDriveOptions = UIFactory.createJTextField();

	private final SepComboBox<Clients> comboBoxRds = UIFactory.createSepComboBox(SepComboBoxType.AUTOCOMPLETE);

	private final JComboBox<String> comboBoxGrpName = UIFactory.createJComboBox();

	private final JRadioButton radioButtonCreateNewDriveGroup = UIFactory
			.createJRadioButton(I18n.get("DriveDialog.Label.NewDriveGroup"));

	private final JRadioButton radioButtonUseExistingDriveGroup = UIFactory
			.createJRadioButton(I18n.get("DriveDialog.Label.ExistingDriveGroup"));

	private final JTextField textFieldNewDriveGroup = UIFactory.createJTextField();

	private final ButtonGroup buttonGroupDriveGroup = new ButtonGroup();
	/**
	 * Returned as the same holder object, so code sharing this panel can exchange a BrowserDto
	 * through it. No method in this class reads or sets its value.
	 */
	private final AtomicReference<BrowserDto> browserDto = new AtomicReference<BrowserDto>();

	/**
	 * Create the panel.
	 */
	public DataStoreDriveParamPanel() {
		initComponents();
		// initComponents must run first. customInit relies on the radio-button preselection made
		// during layout, and it replaces the group combo's model only after the combo has been
		// added.
		customInit();
	}

	private void initComponents() {
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		// Row 1 has a 5-pixel and row 2 a 20-pixel minimum height. The other rows size to their
		// content.
		gbl_panel.rowHeights = new int[] { 0, 5, 20, 0, 0, 0, 0, 0, 0, 0 };
		// Columns 1 and 3 share all extra width equally, so the fields in them stretch while the
		// label columns 0, 2 and 4 keep their preferred width.
		gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel);

		GridBagConstraints gbc_checkBoxCreateDrive = new GridBagConstraints();
		gbc_checkBoxCreateDrive.fill = GridBagConstraints.HORIZONTAL;
		gbc_checkBoxCreateDrive.insets = new Insets(0, 0, 5, 5);
		gbc_checkBoxCreateDrive.gridx = 0;
		gbc_checkBoxCreateDrive.gridy = 1;
		add(cbCreateDrive, gbc_checkBoxCreateDrive);

		GridBagConstraints gbc_cbCreateSecondDrive = new GridBagConstraints();
		gbc_cbCreateSecondDrive.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbCreateSecondDrive.insets = new Insets(0, 0, 5, 5);
		gbc_cbCreateSecondDrive.gridx = 1;
		gbc_cbCreateSecondDrive.gridy = 1;
		add(cbCreateSecondDrive, gbc_cbCreateSecondDrive);
		GridBagConstraints gbc_labelDriveParameter = new GridBagConstraints();
		// The header is added after the row-1 checkboxes but still lands in row 0 across all 6
		// columns, because GridBagLayout places components by gridx/gridy, not by the order they
		// are added.
		gbc_labelDriveParameter.gridwidth = 6;
		gbc_labelDriveParameter.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelDriveParameter.insets = new Insets(0, 0, 5, 0);
		gbc_labelDriveParameter.gridx = 0;
		gbc_labelDriveParameter.gridy = 0;
		add(labelDriveParameter, gbc_labelDriveParameter);

		GridBagConstraints gbc_radioButtonCreateNewDriveGroup = new GridBagConstraints();
		gbc_radioButtonCreateNewDriveGroup.fill = GridBagConstraints.HORIZONTAL;
		gbc_radioButtonCreateNewDriveGroup.insets = new Insets(0, 0, 5, 5);
		gbc_radioButtonCreateNewDriveGroup.gridx = 0;
		gbc_radioButtonCreateNewDriveGroup.gridy = 2;
		add(radioButtonCreateNewDriveGroup, gbc_radioButtonCreateNewDriveGroup);

		textFieldNewDriveGroup.setDocument(
				new LimitedStringControlDocument(50, 0, "[^a-zA-Z0-9_-]"));
		GridBagConstraints gbc_textFieldNewDriveGroup = new GridBagConstraints();
		gbc_textFieldNewDriveGroup.gridwidth = 4;
		gbc_textFieldNewDriveGroup.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldNewDriveGroup.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldNewDriveGroup.gridx = 1;
		gbc_textFieldNewDriveGroup.gridy = 2;
		add(textFieldNewDriveGroup, gbc_textFieldNewDriveGroup);

		GridBagConstraints gbc_radioButtonUseExistingDriveGroup = new GridBagConstraints();
		gbc_radioButtonUseExistingDriveGroup.fill = GridBagConstraints.HORIZONTAL;
		gbc_radioButtonUseExistingDriveGroup.insets = new Insets(0, 0, 5, 5);
		gbc_radioButtonUseExistingDriveGroup.gridx = 0;
		gbc_radioButtonUseExistingDriveGroup.gridy = 3;
		// Preselected before either button joins the button group. When customInit adds the
		// unselected create-new button first, this selected button becomes the group's selection.
		// If the add order were reversed, the preselection would still hold, since the group would
		// not yet have a selection when it was added.
		radioButtonUseExistingDriveGroup.setSelected(true);
		add(radioButtonUseExistingDriveGroup, gbc_radioButtonUseExistingDriveGroup);

		GridBagConstraints gbc_comboBoxGrpName = new GridBagConstraints();
		gbc_comboBoxGrpName.gridwidth = 4;
		gbc_comboBoxGrpName.insets = new Insets(0, 0, 5, 5);
		gbc_comboBoxGrpName.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxGrpName.gridx = 1;
		gbc_comboBoxGrpName.gridy = 3;
		add(comboBoxGrpName, gbc_comboBoxGrpName);

		GridBagConstraints gbc_labelDriveNumber = new GridBagConstraints();
		gbc_labelDriveNumber.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelDriveNumber.insets = new Insets(0, 0, 5, 5);
		gbc_labelDriveNumber.gridx = 0;
		gbc_labelDriveNumber.gridy = 4;
		add(labelDriveNumber, gbc_labelDriveNumber);

		GridBagConstraints gbc_textFieldDriveNumber = new GridBagConstraints();
		gbc_textFieldDriveNumber.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldDriveNumber.insets = new Insets(0, 0, 5, 5);
		gbc_textFieldDriveNumber.gridx = 1;
		gbc_textFieldDriveNumber.gridy = 4;
		add(tfDriveNumber, gbc_textFieldDriveNumber);

		GridBagConstraints gbc_labelSmsCnts = new GridBagConstraints();
		gbc_labelSmsCnts.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelSmsCnts.insets = new Insets(0, 0, 5, 5);
		gbc_labelSmsCnts.gridx = 2;
		gbc_labelSmsCnts.gridy = 4;
		add(labelSmsCnts, gbc_labelSmsCnts);

		GridBagConstraints gbc_spinnerHwDriveSmsCnts = new GridBagConstraints();
		gbc_spinnerHwDriveSmsCnts.gridwidth = 2;
		gbc_spinnerHwDriveSmsCnts.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinnerHwDriveSmsCnts.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerHwDriveSmsCnts.gridx = 3;
		gbc_spinnerHwDriveSmsCnts.gridy = 4;
		add(spinnerHwDriveSmsCnts, gbc_spinnerHwDriveSmsCnts);

		GridBagConstraints gbc_labelDeviceServer = new GridBagConstraints();
		gbc_labelDeviceServer.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelDeviceServer.insets = new Insets(0, 0, 5, 5);
		gbc_labelDeviceServer.gridx = 0;
		gbc_labelDeviceServer.gridy = 5;
		add(labelDeviceServer, gbc_labelDeviceServer);

		GridBagConstraints gbc_comboBoxRds = new GridBagConstraints();
		gbc_comboBoxRds.gridwidth = 4;
		gbc_comboBoxRds.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBoxRds.insets = new Insets(0, 0, 5, 5);
		gbc_comboBoxRds.gridx = 1;
		gbc_comboBoxRds.gridy = 5;
		add(comboBoxRds, gbc_comboBoxRds);

		GridBagConstraints gbc_lblDriveOptions = new GridBagConstraints();
		gbc_lblDriveOptions.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDriveOptions.insets = new Insets(0, 0, 5, 5);
		gbc_lblDriveOptions.gridx = 0;
		gbc_lblDriveOptions.gridy = 6;
		add(labelOptions, gbc_lblDriveOptions);
		// Hidden at start. GridBagLayout skips invisible components, so row 6 takes no height
		// until a caller shows this label and its field through getDriveOptionsLabel and
		// getDriveOptionsTF.
		labelOptions.setVisible(false);

		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.gridwidth = 4;
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 6;
		// Hidden together with its label; enabling the panel does not make either one visible.
		add(tfDriveOptions, gbc_textField);
		tfDriveOptions.setVisible(false);

		GridBagConstraints gbc_labelPath = new GridBagConstraints();
		gbc_labelPath.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelPath.insets = new Insets(0, 0, 5, 5);
		gbc_labelPath.gridx = 0;
		gbc_labelPath.gridy = 7;
		add(labelPath, gbc_labelPath);

		GridBagConstraints gbc_hwDrivePath = new GridBagConstraints();
		gbc_hwDrivePath.gridwidth = 3;
		gbc_hwDrivePath.fill = GridBagConstraints.HORIZONTAL;
		gbc_hwDrivePath.insets = new Insets(0, 0, 5, 5);
		gbc_hwDrivePath.gridx = 1;
		gbc_hwDrivePath.gridy = 7;
		add(hwDrivePath, gbc_hwDrivePath);

		GridBagConstraints gbc_cliBroButton = new GridBagConstraints();
		gbc_cliBroButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_cliBroButton.insets = new Insets(0, 0, 5, 5);
		gbc_cliBroButton.gridx = 4;
		gbc_cliBroButton.gridy = 7;
		add(cliBroButton, gbc_cliBroButton);

		GridBagConstraints gbc_comboBoxCalculationDSO = new GridBagConstraints();
		gbc_comboBoxCalculationDSO.gridwidth = 4;
		gbc_comboBoxCalculationDSO.fill = GridBagConstraints.BOTH;
		gbc_comboBoxCalculationDSO.insets = new Insets(0, 0, 0, 5);
		gbc_comboBoxCalculationDSO.gridx = 1;
		gbc_comboBoxCalculationDSO.gridy = 8;
		// The calculation-type checkbox sits in columns 1–4 of the last row with no label in
		// column 0, and it is the only component without a bottom inset.
		add(cbCalculationDSO, gbc_comboBoxCalculationDSO);

	}

	private void customInit() {
		buttonGroupDriveGroup.add(radioButtonCreateNewDriveGroup);
		// Grouping the two radio buttons makes them mutually exclusive, which means exactly one
		// drive-group mode is chosen at a time.
		buttonGroupDriveGroup.add(radioButtonUseExistingDriveGroup);

		// Replaces the factory-supplied model with an empty one, so the existing-group list shows
		// nothing until a caller fills it through getComboBoxGrpName.
		comboBoxGrpName.setModel(new DefaultComboBoxModel<String>());

		cbCalculationDSO.setToolTipText(I18n.get("ComponentDataStore.Label.CalculationTypeTooltip"));
		cbCreateDrive.setSelected(true);
		// Checked and disabled, so the user cannot clear it; the surrounding dialog can still
		// change it through either getter.
		cbCreateDrive.setEnabled(false);
		cbCreateSecondDrive.setText(I18n.get("ComponentDataStore.Label.CreateSecondDrive"));
		cbCreateSecondDrive.setSelected(true);
		labelDeviceServer.setToolTipText(I18n.get("DataStore.labelDeviceServer"));
		labelPath.setToolTipText(I18n.get("DataStore.labelPath"));
		labelSmsCnts.setToolTipText(I18n.get("DataStore.labelSmsCnts"));
		// Starts at 10 and allows values 1 to 60 in steps of 1.
		spinnerHwDriveSmsCnts.setModel(new SpinnerNumberModel(10, 1, 60, 1));
	}

	/**
	 * Switches only the drive-detail controls of rows 4 to 7 (number, channels, server, options,
	 * path and browse button) together with their labels. The checkboxes, drive-group controls,
	 * header and calculation checkbox keep their state.
	 */
	public void setEnableDrivePanel(boolean enable) {
		cliBroButton.setEnabled(enable);
		comboBoxRds.setEnabled(enable);
		hwDrivePath.setEnabled(enable);
		labelDeviceServer.setEnabled(enable);
		labelDriveNumber.setEnabled(enable);
		labelPath.setEnabled(enable);
		labelSmsCnts.setEnabled(enable);
		spinnerHwDriveSmsCnts.setEnabled(enable);
		tfDriveNumber.setEnabled(enable);
		labelOptions.setEnabled(enable);
		tfDriveOptions.setEnabled(enable);
	}

	/**
	 * Returns the same checkbox as getCbCreateDrive.
	 */
	public JCheckBox getCheckBoxCreateDrive() {
		return cbCreateDrive;
	}

	public JTextField getTextFieldDriveNumber() {
		return tfDriveNumber;
	}

	public SepComboBox<Clients> getComboBoxRds() {
		return comboBoxRds;
	}

	public JLabel getLabelPath() {
		return labelPath;
	}

	public JTextField getHwDrivePath() {
		return hwDrivePath;
	}

	public JButton getCliBroButton() {
		return cliBroButton;
	}

	public JSpinner getSpinnerHwDriveSmsCnts() {
		return spinnerHwDriveSmsCnts;
	}

	public JCheckBox getCbCalculationDSO() {
		return cbCalculationDSO;
	}

	public JCheckBox getCbCreateDrive() {
		return cbCreateDrive;
	}

	public JCheckBox getCbCreateSecondDrive() {
		return cbCreateSecondDrive;
	}

	public JRadioButton getRadioButtonCreateNewDriveGroup() {
		return radioButtonCreateNewDriveGroup;
	}

	public JRadioButton getRadioButtonUseExistingDriveGroup() {
		return radioButtonUseExistingDriveGroup;
	}

	public JComboBox<String> getComboBoxGrpName() {
		return comboBoxGrpName;
	}

	public JTextField getTextFieldNewDriveGroup() {
		return textFieldNewDriveGroup;
	}

	public JLabel getDriveOptionsLabel() {
		return labelOptions;
	}

	public JTextField getDriveOptionsTF() {
		return tfDriveOptions;
	}

	/**
	 * @return the browserDto
	 */
	public AtomicReference<BrowserDto> getBrowserDto() {
		return browserDto;
	}

}
