/*
 * Builds a Swing form of inventory options on a GridBagLayout, with captions in columns 1 to 3 and
 * input components in column 4. Each component is created lazily by its getter, so initialize and
 * outside callers always get the same instance that sits in the layout. The two barcode checkboxes
 * clear each other through item listeners. The adjustment-by-barcode checkbox also locks the intro
 * mode radio buttons to "take" while automatic introduction is selected. The intro mode controls
 * and the media type controls start disabled, and only outside code that uses the getters can
 * enable them.
 */
package de.dorrora.sesam.gui.client.dialogs.inventory;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class InventoryPanel extends JPanel {

	private static final long serialVersionUID = 2412038984624078334L;

	/**
	 * Its selected state is read by the adjustment-by-barcode listener to decide whether that
	 * listener may change the intro mode controls at all.
	 */
	private JCheckBox autoIni;
	private JCheckBox cbAdjustmentByBarcode;
	private JCheckBox ignoreBarcode;
	private SepComboBoxNew<HwDrives> drive;
	private SepComboBoxNew<MediaPools> mediaPool;
	private SepComboBoxNew<MediapoolLocations> storagePool;
	private JComboBox<String> mediaType;
	private JRadioButton introModeOver;
	private JRadioButton introModeTake;
	private JTextField drivePool;
	private JTextField firstSlotField;
	private SepLabel labelIntroMode;
	private SepLabel labelMediaType;
	private SepLabel labelStoragePool;
	/**
	 * Initialized at declaration because field initializers run before the constructor body, so
	 * the group exists when initialize calls the intro mode getters; it keeps at most one of the
	 * two radio buttons selected.
	 */
	private final ButtonGroup introButtonGroup = new ButtonGroup();

	/**
	 * Create the panel.
	 */
	public InventoryPanel() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Seven columns: column 0 is a 10 px left margin, columns 1 and 2 are 15 px indent steps,
		// column 4 takes all extra width (weight 1.0), and column 5 is a 5 px right margin; the
		// last entry adds a trailing column with weight Double.MIN_VALUE.
		gridBagLayout.columnWidths = new int[] { 10, 15, 15, 0, 0, 5, 0 };
		// Seventeen rows: row 0 is a 10 px top margin, rows 1 to 14 hold components, and row 15 is
		// a 5 px bottom margin.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		// This caption text is passed as a literal, whereas the other captions are looked up
		// through I18n.get.
		labelStoragePool = UIFactory.createSepLabel("Storagepool");
		GridBagConstraints gbc_labelStoragePool = new GridBagConstraints();
		// The upper captions span columns 1 to 3, so their inputs in column 4 line up with the
		// indented captions further down.
		gbc_labelStoragePool.gridwidth = 3;
		gbc_labelStoragePool.fill = GridBagConstraints.BOTH;
		gbc_labelStoragePool.insets = new Insets(0, 0, 5, 5);
		gbc_labelStoragePool.gridx = 1;
		gbc_labelStoragePool.gridy = 1;
		add(labelStoragePool, gbc_labelStoragePool);
		GridBagConstraints gbc_storagePool = new GridBagConstraints();
		gbc_storagePool.fill = GridBagConstraints.BOTH;
		gbc_storagePool.insets = new Insets(0, 0, 5, 5);
		gbc_storagePool.gridx = 4;
		gbc_storagePool.gridy = 1;
		// Each input is added through its getter, which creates the component on first use; the
		// getters then return this same instance to outside callers.
		add(getStoragePool(), gbc_storagePool);
		SepLabel labelDrivePool = UIFactory.createSepLabel(I18n.get("Label.DriveGroup"));
		GridBagConstraints gbc_labelDrivePool = new GridBagConstraints();
		gbc_labelDrivePool.gridwidth = 3;
		gbc_labelDrivePool.fill = GridBagConstraints.BOTH;
		gbc_labelDrivePool.insets = new Insets(0, 0, 5, 5);
		gbc_labelDrivePool.gridx = 1;
		gbc_labelDrivePool.gridy = 2;
		add(labelDrivePool, gbc_labelDrivePool);
		GridBagConstraints gbc_drivePool = new GridBagConstraints();
		gbc_drivePool.fill = GridBagConstraints.BOTH;
		gbc_drivePool.insets = new Insets(0, 0, 5, 5);
		gbc_drivePool.gridx = 4;
		gbc_drivePool.gridy = 2;
		add(getDrivePool(), gbc_drivePool);
		SepLabel driveLabel = UIFactory.createSepLabel(I18n.get("Label.DriveOptional"));
		GridBagConstraints gbc_driveLabel = new GridBagConstraints();
		gbc_driveLabel.gridwidth = 3;
		gbc_driveLabel.fill = GridBagConstraints.BOTH;
		gbc_driveLabel.insets = new Insets(0, 0, 5, 5);
		gbc_driveLabel.gridx = 1;
		gbc_driveLabel.gridy = 3;
		add(driveLabel, gbc_driveLabel);
		GridBagConstraints gbc_drive = new GridBagConstraints();
		gbc_drive.fill = GridBagConstraints.BOTH;
		gbc_drive.insets = new Insets(0, 0, 5, 5);
		gbc_drive.gridx = 4;
		gbc_drive.gridy = 3;
		add(getDrive(), gbc_drive);
		SepLabel labelFirstSlot = UIFactory.createSepLabel(I18n.get("Inventory.Label.SlotRange"));
		GridBagConstraints gbc_labelFirstSlot = new GridBagConstraints();
		gbc_labelFirstSlot.gridwidth = 3;
		gbc_labelFirstSlot.fill = GridBagConstraints.BOTH;
		gbc_labelFirstSlot.insets = new Insets(0, 0, 5, 5);
		gbc_labelFirstSlot.gridx = 1;
		gbc_labelFirstSlot.gridy = 4;
		add(labelFirstSlot, gbc_labelFirstSlot);
		GridBagConstraints gbc_firstSlotField = new GridBagConstraints();
		gbc_firstSlotField.fill = GridBagConstraints.BOTH;
		gbc_firstSlotField.insets = new Insets(0, 0, 5, 5);
		gbc_firstSlotField.gridx = 4;
		gbc_firstSlotField.gridy = 4;
		add(getFirstSlotField(), gbc_firstSlotField);
		// Sits alone in column 4 directly under the slot field as a centered hint row, with no
		// caption to its left.
		JLabel labelLastSlot = UIFactory.createJLabel(I18n.get("Inventory.Label.SlotRangeSampe"));
		labelLastSlot.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_labelLastSlot = new GridBagConstraints();
		gbc_labelLastSlot.fill = GridBagConstraints.BOTH;
		gbc_labelLastSlot.insets = new Insets(0, 0, 5, 5);
		gbc_labelLastSlot.gridx = 4;
		gbc_labelLastSlot.gridy = 5;
		add(labelLastSlot, gbc_labelLastSlot);
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 4;
		gbc_separator_1.insets = new Insets(0, 0, 5, 5);
		gbc_separator_1.gridx = 1;
		gbc_separator_1.gridy = 6;
		// The separator spans columns 1 to 4 and splits the source fields above from the barcode
		// and introduction options below.
		add(UIFactory.createJSeparatorEx(), gbc_separator_1);
		// The three checkboxes span columns 1 to 4, so their text can use the full form width.
		GridBagConstraints gbc_cbAdjustmentByBarcode = new GridBagConstraints();
		gbc_cbAdjustmentByBarcode.gridwidth = 4;
		gbc_cbAdjustmentByBarcode.insets = new Insets(0, 0, 5, 5);
		gbc_cbAdjustmentByBarcode.fill = GridBagConstraints.BOTH;
		gbc_cbAdjustmentByBarcode.gridx = 1;
		gbc_cbAdjustmentByBarcode.gridy = 7;
		add(getCbAdjustmentByBarcode(), gbc_cbAdjustmentByBarcode);
		GridBagConstraints gbc_ignoreBarcode = new GridBagConstraints();
		gbc_ignoreBarcode.gridwidth = 4;
		gbc_ignoreBarcode.fill = GridBagConstraints.BOTH;
		gbc_ignoreBarcode.insets = new Insets(0, 0, 5, 5);
		gbc_ignoreBarcode.gridx = 1;
		gbc_ignoreBarcode.gridy = 8;
		add(getCBIgnoreBarcode(), gbc_ignoreBarcode);
		GridBagConstraints gbc_autoIni = new GridBagConstraints();
		gbc_autoIni.gridwidth = 4;
		gbc_autoIni.fill = GridBagConstraints.BOTH;
		gbc_autoIni.insets = new Insets(0, 0, 5, 5);
		gbc_autoIni.gridx = 1;
		gbc_autoIni.gridy = 9;
		add(getAutoIni(), gbc_autoIni);
		// Starts at column 2 and spans two columns, so this caption is indented one 15 px step
		// relative to the rows above.
		SepLabel labelMediaPool = UIFactory.createSepLabel(I18n.get("Inventory.Label.MediaPool"));
		GridBagConstraints gbc_labelMediaPool = new GridBagConstraints();
		gbc_labelMediaPool.gridwidth = 2;
		gbc_labelMediaPool.fill = GridBagConstraints.BOTH;
		gbc_labelMediaPool.insets = new Insets(0, 0, 5, 5);
		gbc_labelMediaPool.gridx = 2;
		gbc_labelMediaPool.gridy = 10;
		add(labelMediaPool, gbc_labelMediaPool);
		GridBagConstraints gbc_mediaPool = new GridBagConstraints();
		gbc_mediaPool.fill = GridBagConstraints.BOTH;
		gbc_mediaPool.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPool.gridx = 4;
		gbc_mediaPool.gridy = 10;
		add(getMediaPool(), gbc_mediaPool);
		labelMediaType = UIFactory.createSepLabel(I18n.get("Inventory.Label.TapeType"));
		// Disabled together with the media type combo; getLabelMediaType exposes it so outside
		// code can enable both.
		labelMediaType.setEnabled(false);
		GridBagConstraints gbc_labelMediaType = new GridBagConstraints();
		gbc_labelMediaType.gridwidth = 2;
		gbc_labelMediaType.anchor = GridBagConstraints.EAST;
		gbc_labelMediaType.fill = GridBagConstraints.BOTH;
		gbc_labelMediaType.insets = new Insets(0, 0, 5, 5);
		gbc_labelMediaType.gridx = 2;
		gbc_labelMediaType.gridy = 11;
		add(labelMediaType, gbc_labelMediaType);
		GridBagConstraints gbc_mediaType = new GridBagConstraints();
		gbc_mediaType.fill = GridBagConstraints.BOTH;
		gbc_mediaType.insets = new Insets(0, 0, 5, 5);
		gbc_mediaType.gridx = 4;
		gbc_mediaType.gridy = 11;
		add(getMediaType(), gbc_mediaType);
		// Indented further, to column 3, spanning columns 3 and 4; the radio buttons below add a
		// 15 px left inset under it.
		labelIntroMode = UIFactory.createSepLabel(I18n.get("Inventory.IntroduceModeHeader"));
		labelIntroMode.setEnabled(false);
		labelIntroMode.setToolTipText(I18n.get("Inventory.Tooltip.IntroduceModeHeader"));
		labelIntroMode.setVisible(true);
		GridBagConstraints gbc_labelIntroMode = new GridBagConstraints();
		gbc_labelIntroMode.fill = GridBagConstraints.BOTH;
		gbc_labelIntroMode.insets = new Insets(0, 0, 5, 5);
		gbc_labelIntroMode.gridwidth = 2;
		gbc_labelIntroMode.gridx = 3;
		gbc_labelIntroMode.gridy = 12;
		add(labelIntroMode, gbc_labelIntroMode);
		GridBagConstraints gbc_introModeTake = new GridBagConstraints();
		gbc_introModeTake.gridwidth = 2;
		gbc_introModeTake.fill = GridBagConstraints.BOTH;
		gbc_introModeTake.anchor = GridBagConstraints.WEST;
		gbc_introModeTake.insets = new Insets(0, 15, 5, 5);
		gbc_introModeTake.gridx = 3;
		gbc_introModeTake.gridy = 13;
		add(getIntroModeTake(), gbc_introModeTake);
		GridBagConstraints gbc_ModeOver_ = new GridBagConstraints();
		gbc_ModeOver_.gridwidth = 2;
		gbc_ModeOver_.fill = GridBagConstraints.BOTH;
		gbc_ModeOver_.anchor = GridBagConstraints.WEST;
		gbc_ModeOver_.insets = new Insets(0, 15, 5, 5);
		gbc_ModeOver_.gridx = 3;
		gbc_ModeOver_.gridy = 14;
		add(getIntroModeOver(), gbc_ModeOver_);
	}

	/**
	 * The lazy getters all work the same way: the first call creates the component through
	 * UIFactory, and every later call returns that stored instance.
	 */
	public SepComboBoxNew<MediaPools> getMediaPool() {
		if (mediaPool == null) {
			mediaPool = UIFactory.createSepComboBoxNew();
		}
		return mediaPool;
	}

	public JTextField getDrivePool() {
		if (drivePool == null) {
			drivePool = UIFactory.createJTextField();
		}
		return drivePool;
	}

	public SepComboBoxNew<HwDrives> getDrive() {
		if (drive == null) {
			drive = UIFactory.createSepComboBoxNew(new HwDrives());
		}
		return drive;
	}

	public JTextField getFirstSlotField() {
		if (firstSlotField == null) {
			firstSlotField = UIFactory.createJTextField();
		}
		return firstSlotField;
	}

	public JCheckBox getAutoIni() {
		if (autoIni == null) {
			autoIni = UIFactory.createJCheckBox();
			autoIni.setText(I18n.get("Inventory.Checkbox.AutomaticIntroduction"));
		}
		return autoIni;
	}

	public JComboBox<String> getMediaType() {
		if (mediaType == null) {
			mediaType = UIFactory.createJComboBox();
			// Starts disabled to match its caption, which is also created disabled in initialize.
			mediaType.setEnabled(false);
		}
		return mediaType;
	}

	private String getIgnoreBarcodeText() {
		return I18n.get("Inventory.IgnoreBarcode");
	}

	public JCheckBox getCBIgnoreBarcode() {
		if (ignoreBarcode == null) {
			ignoreBarcode = UIFactory.createJCheckBox();
			ignoreBarcode.setText(getIgnoreBarcodeText());
			// Only a change to SELECTED clears the adjustment checkbox; unchecking ignore-barcode
			// leaves it alone. If the adjustment box was checked, clearing it fires the adjustment
			// listener with DESELECTED, which may re-enable the intro mode controls.
			ignoreBarcode.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						getCbAdjustmentByBarcode().setSelected(false);
					}
				}
			});
		}
		return ignoreBarcode;
	}

	/**
	 * These three label getters return fields assigned in initialize; they are non-null because
	 * the constructor runs initialize.
	 */
	public JLabel getLabelMediaType() {
		return labelMediaType;
	}

	public JLabel getLabelIntroMode() {
		return labelIntroMode;
	}

	public JLabel getLabelStoragePool() {
		return labelStoragePool;
	}

	public SepComboBoxNew<MediapoolLocations> getStoragePool() {
		if (storagePool == null) {
			storagePool = UIFactory.createSepComboBoxNew();
		}
		return storagePool;
	}

	public JCheckBox getCbAdjustmentByBarcode() {
		if (cbAdjustmentByBarcode == null) {
			cbAdjustmentByBarcode = UIFactory.createJCheckBox();
			cbAdjustmentByBarcode.setText(I18n.get("Inventory.Label.AdjustmentByBarcode"));
			// With auto-introduction checked, checking this box clears ignore-barcode, disables
			// the intro caption and both radio buttons, and forces "take". Unchecking it
			// re-enables them but keeps the current choice. With auto-introduction unchecked, the
			// intro controls are not touched.
			cbAdjustmentByBarcode.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						// Clearing ignore-barcode fires its listener only with DESELECTED, which
						// it ignores, so the two listeners do not call each other in a loop.
						getCBIgnoreBarcode().setSelected(false);
					}
					// The check reads the current auto-introduction state only; changing autoIni
					// itself has no listener here, so the intro controls are updated only when
					// this box changes.
					if (getAutoIni().isSelected()) {
						if (event.getStateChange() == ItemEvent.SELECTED) {
							getLabelIntroMode().setEnabled(false);
							getIntroModeOver().setEnabled(false);
							getIntroModeOver().setSelected(false);
							getIntroModeTake().setEnabled(false);
							// Selecting "take" through the shared button group deselects "over",
							// so "take" ends up as the only selected mode.
							getIntroModeTake().setSelected(true);
						} else {
							getLabelIntroMode().setEnabled(true);
							getIntroModeOver().setEnabled(true);
							getIntroModeTake().setEnabled(true);
						}
					}

				}
			});
		}
		return cbAdjustmentByBarcode;
	}

	public JRadioButton getIntroModeTake() {
		if (introModeTake == null) {
			introModeTake = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeTake"));
			// Added to the group and preselected, so the group starts with "take" chosen even
			// though both buttons are disabled.
			introButtonGroup.add(introModeTake);
			introModeTake.setEnabled(false);
			introModeTake.setSelected(true);
		}
		return introModeTake;
	}

	public JRadioButton getIntroModeOver() {
		if (introModeOver == null) {
			introModeOver = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeOver"));
			// Created disabled and unselected; it only becomes selectable after outside code, or
			// the adjustment listener's else branch, enables it.
			introButtonGroup.add(introModeOver);
			introModeOver.setEnabled(false);
		}
		return introModeOver;
	}
}
