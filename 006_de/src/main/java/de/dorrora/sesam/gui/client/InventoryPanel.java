/*
 * A Swing form panel for inventory settings that stacks label/input pairs in a GridBagLayout, one
 * pair per row from row 1 to row 16. Labels sit in columns 2–3 and inputs in column 4. The
 * constructor runs initialize(), which builds each label directly and gets each input through a
 * lazy getter that creates it on first call. Package-private getters then give other code the same
 * instances to fill and read. Item listeners keep the barcode-adjustment checkbox exclusive of the
 * automatic-introduction and ignore-barcode checkboxes, and the media-type and introduce-mode
 * controls start disabled.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.swing.LabelListCellRenderer;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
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
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class InventoryPanel extends JPanel {

	private static final long serialVersionUID = 2412038984624078334L;

	private JCheckBox autoIni;
	private JCheckBox cbAdjustmentByBarcode;
	private JCheckBox ignoreBarcode;

	/**
	 * The string combo boxes are created empty by their getters; this class never adds items to
	 * them.
	 */
	private JComboBox<String> drive;
	private JComboBox<String> mediaPool;
	private JComboBox<String> mediaPoolID;
	private JComboBox<String> mediaType;

	private JLabel labelLastSlot;
	private JRadioButton introModeOver;
	private JRadioButton introModeTake;
	private JSeparator separator_1;
	private JSeparator separator_2;

	private JTextField drivePool;
	private JTextField firstSlotField;

	/**
	 * Holds MediapoolLocations objects rather than strings, so its cells are drawn through the
	 * renderer set in getStoragePool().
	 */
	private SepComboBox<MediapoolLocations> storagePool;

	private SepLabel driveLabel;
	private SepLabel labelDrivePool;
	private SepLabel labelFirstSlot;
	private SepLabel labelIntroMode;
	private SepLabel labelMediaPool;
	private SepLabel labelMediaPoolID;
	private SepLabel labelMediaType;
	private SepLabel labelStoragePool;

	/**
	 * Initialized at declaration so that it already exists when initialize(), called from the
	 * constructor, reaches getIntroModeTake() and getIntroModeOver(). Field initializers run
	 * before the constructor body.
	 */
	private final ButtonGroup introButtonGroup = new ButtonGroup();

	/**
	 * Create the panel.
	 */
	public InventoryPanel() {
		// After this call every component field is non-null, so the public label getters no longer
		// return null once construction finishes.
		initialize();
	}

	private void initialize() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 1 (10 and 15 px) form the left margin, and column 5 (5 px) the right one.
		// Only column 4 has weight 1.0, so when the panel widens, all extra width goes to the
		// input column. The seventh entry and its Double.MIN_VALUE weight belong to an extra
		// trailing column.
		gridBagLayout.columnWidths = new int[] { 10, 15, 15, 0, 0, 5, 0 };
		// Row 0 (10 px) is the top margin and row 17 (5 px) the bottom one. Every row weight is 0
		// except the trailing Double.MIN_VALUE, so extra height goes below the form and the rows
		// stay packed at the top.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Every label uses gridwidth 2 starting at column 2, so it covers columns 2–3 and its
		// input lines up in column 4 on the same gridy.
		labelMediaPool = UIFactory.createSepLabel(I18n.get("Inventory.Label.MediaPool"));
		GridBagConstraints gbc_labelMediaPool = new GridBagConstraints();
		gbc_labelMediaPool.gridwidth = 2;
		gbc_labelMediaPool.fill = GridBagConstraints.BOTH;
		gbc_labelMediaPool.insets = new Insets(0, 0, 5, 5);
		gbc_labelMediaPool.gridx = 2;
		gbc_labelMediaPool.gridy = 1;
		add(labelMediaPool, gbc_labelMediaPool);

		GridBagConstraints gbc_mediaPool = new GridBagConstraints();
		gbc_mediaPool.fill = GridBagConstraints.BOTH;
		gbc_mediaPool.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPool.gridx = 4;
		gbc_mediaPool.gridy = 1;
		add(getMediaPool(), gbc_mediaPool);

		// Unlike the other labels, this text is a fixed string and is not looked up through I18n.
		labelStoragePool = UIFactory.createSepLabel("Storagepool");
		GridBagConstraints gbc_labelStoragePool = new GridBagConstraints();
		gbc_labelStoragePool.gridwidth = 2;
		gbc_labelStoragePool.fill = GridBagConstraints.BOTH;
		gbc_labelStoragePool.insets = new Insets(0, 0, 5, 5);
		gbc_labelStoragePool.gridx = 2;
		gbc_labelStoragePool.gridy = 2;
		add(labelStoragePool, gbc_labelStoragePool);

		GridBagConstraints gbc_storagePool = new GridBagConstraints();
		gbc_storagePool.fill = GridBagConstraints.BOTH;
		gbc_storagePool.insets = new Insets(0, 0, 5, 5);
		gbc_storagePool.gridx = 4;
		gbc_storagePool.gridy = 2;
		add(getStoragePool(), gbc_storagePool);

		labelDrivePool = UIFactory.createSepLabel(I18n.get("Label.DriveGroup"));
		GridBagConstraints gbc_labelDrivePool = new GridBagConstraints();
		gbc_labelDrivePool.gridwidth = 2;
		gbc_labelDrivePool.fill = GridBagConstraints.BOTH;
		gbc_labelDrivePool.insets = new Insets(0, 0, 5, 5);
		gbc_labelDrivePool.gridx = 2;
		gbc_labelDrivePool.gridy = 3;
		add(labelDrivePool, gbc_labelDrivePool);

		GridBagConstraints gbc_drivePool = new GridBagConstraints();
		gbc_drivePool.fill = GridBagConstraints.BOTH;
		gbc_drivePool.insets = new Insets(0, 0, 5, 5);
		gbc_drivePool.gridx = 4;
		gbc_drivePool.gridy = 3;
		add(getDrivePool(), gbc_drivePool);

		driveLabel = UIFactory.createSepLabel(I18n.get("Label.DriveOptional"));
		GridBagConstraints gbc_driveLabel = new GridBagConstraints();
		gbc_driveLabel.gridwidth = 2;
		gbc_driveLabel.fill = GridBagConstraints.BOTH;
		gbc_driveLabel.insets = new Insets(0, 0, 5, 5);
		gbc_driveLabel.gridx = 2;
		gbc_driveLabel.gridy = 4;
		add(driveLabel, gbc_driveLabel);

		GridBagConstraints gbc_drive = new GridBagConstraints();
		gbc_drive.fill = GridBagConstraints.BOTH;
		gbc_drive.insets = new Insets(0, 0, 5, 5);
		gbc_drive.gridx = 4;
		gbc_drive.gridy = 4;
		add(getDrive(), gbc_drive);

		labelFirstSlot = UIFactory.createSepLabel(I18n.get("Inventory.Label.SlotRange"));
		GridBagConstraints gbc_labelFirstSlot = new GridBagConstraints();
		gbc_labelFirstSlot.gridwidth = 2;
		gbc_labelFirstSlot.fill = GridBagConstraints.BOTH;
		gbc_labelFirstSlot.insets = new Insets(0, 0, 5, 5);
		gbc_labelFirstSlot.gridx = 2;
		gbc_labelFirstSlot.gridy = 5;
		add(labelFirstSlot, gbc_labelFirstSlot);

		GridBagConstraints gbc_firstSlotField = new GridBagConstraints();
		gbc_firstSlotField.fill = GridBagConstraints.BOTH;
		gbc_firstSlotField.insets = new Insets(0, 0, 5, 5);
		gbc_firstSlotField.gridx = 4;
		gbc_firstSlotField.gridy = 5;
		add(getFirstSlotField(), gbc_firstSlotField);

		// A plain JLabel in the input column, centered one row below the first-slot field rather
		// than beside a label of its own.
		labelLastSlot = UIFactory.createJLabel(I18n.get("Inventory.Label.SlotRangeSampe"));
		labelLastSlot.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_labelLastSlot = new GridBagConstraints();
		gbc_labelLastSlot.fill = GridBagConstraints.BOTH;
		gbc_labelLastSlot.insets = new Insets(0, 0, 5, 5);
		gbc_labelLastSlot.gridx = 4;
		gbc_labelLastSlot.gridy = 6;
		add(labelLastSlot, gbc_labelLastSlot);

		// Spans columns 2–4, the combined width of label and input, to divide the pool and slot
		// rows from the checkbox section.
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 3;
		gbc_separator_1.insets = new Insets(0, 0, 5, 5);
		gbc_separator_1.gridx = 2;
		gbc_separator_1.gridy = 7;
		add(getSeparator_1(), gbc_separator_1);

		GridBagConstraints gbc_autoIni = new GridBagConstraints();
		gbc_autoIni.gridwidth = 3;
		gbc_autoIni.fill = GridBagConstraints.BOTH;
		gbc_autoIni.insets = new Insets(0, 0, 5, 5);
		gbc_autoIni.gridx = 2;
		gbc_autoIni.gridy = 8;
		add(getAutoIni(), gbc_autoIni);

		labelMediaType = UIFactory.createSepLabel(I18n.get("Inventory.Label.TapeType"));
		// Disabled to match the media-type combo, which getMediaType() also creates disabled.
		labelMediaType.setEnabled(false);
		GridBagConstraints gbc_labelMediaType = new GridBagConstraints();
		gbc_labelMediaType.gridwidth = 2;
		gbc_labelMediaType.anchor = GridBagConstraints.EAST;
		gbc_labelMediaType.fill = GridBagConstraints.BOTH;
		gbc_labelMediaType.insets = new Insets(0, 0, 5, 5);
		gbc_labelMediaType.gridx = 2;
		gbc_labelMediaType.gridy = 9;
		add(labelMediaType, gbc_labelMediaType);

		GridBagConstraints gbc_mediaType = new GridBagConstraints();
		gbc_mediaType.fill = GridBagConstraints.BOTH;
		gbc_mediaType.insets = new Insets(0, 0, 5, 5);
		gbc_mediaType.gridx = 4;
		gbc_mediaType.gridy = 9;
		add(getMediaType(), gbc_mediaType);

		labelMediaPoolID = UIFactory.createSepLabel(I18n.get("Inventory.Label.MediaPoolId"));
		GridBagConstraints gbc_labelMediaPoolID = new GridBagConstraints();
		gbc_labelMediaPoolID.gridwidth = 2;
		gbc_labelMediaPoolID.anchor = GridBagConstraints.EAST;
		gbc_labelMediaPoolID.fill = GridBagConstraints.BOTH;
		// The bottom inset of 10 instead of 5, used here and for the combo on the same row, leaves
		// a wider gap before the introduce-mode section.
		gbc_labelMediaPoolID.insets = new Insets(0, 0, 10, 5);
		gbc_labelMediaPoolID.gridx = 2;
		gbc_labelMediaPoolID.gridy = 10;
		add(labelMediaPoolID, gbc_labelMediaPoolID);

		GridBagConstraints gbc_mediaPoolID = new GridBagConstraints();
		gbc_mediaPoolID.fill = GridBagConstraints.BOTH;
		gbc_mediaPoolID.insets = new Insets(0, 0, 10, 5);
		gbc_mediaPoolID.gridx = 4;
		gbc_mediaPoolID.gridy = 10;
		add(getMediaPoolID(), gbc_mediaPoolID);

		labelIntroMode = UIFactory.createSepLabel(I18n.get("Inventory.IntroduceModeHeader"));
		// Starts disabled like both radio buttons below it; the public getter lets callers outside
		// the package change it.
		labelIntroMode.setEnabled(false);
		labelIntroMode.setToolTipText(I18n.get("Inventory.Tooltip.IntroduceModeHeader"));
		labelIntroMode.setVisible(true);
		GridBagConstraints gbc_labelIntroMode = new GridBagConstraints();
		gbc_labelIntroMode.fill = GridBagConstraints.BOTH;
		gbc_labelIntroMode.insets = new Insets(0, 0, 5, 5);
		gbc_labelIntroMode.gridwidth = 3;
		gbc_labelIntroMode.gridx = 2;
		gbc_labelIntroMode.gridy = 11;
		add(labelIntroMode, gbc_labelIntroMode);

		GridBagConstraints gbc_introModeTake = new GridBagConstraints();
		gbc_introModeTake.gridwidth = 2;
		gbc_introModeTake.fill = GridBagConstraints.BOTH;
		gbc_introModeTake.anchor = GridBagConstraints.WEST;
		gbc_introModeTake.insets = new Insets(0, 0, 5, 5);
		// Radio buttons and the lower checkboxes start at column 3 and span columns 3–4, so they
		// appear indented one column under their section headings in column 2.
		gbc_introModeTake.gridx = 3;
		gbc_introModeTake.gridy = 12;
		add(getIntroModeTake(), gbc_introModeTake);

		GridBagConstraints gbc_ModeOver_ = new GridBagConstraints();
		gbc_ModeOver_.gridwidth = 2;
		gbc_ModeOver_.fill = GridBagConstraints.BOTH;
		gbc_ModeOver_.anchor = GridBagConstraints.WEST;
		gbc_ModeOver_.insets = new Insets(0, 0, 5, 5);
		gbc_ModeOver_.gridx = 3;
		gbc_ModeOver_.gridy = 13;
		add(getIntroModeOver(), gbc_ModeOver_);

		GridBagConstraints gbc_separator_2 = new GridBagConstraints();
		gbc_separator_2.gridwidth = 3;
		gbc_separator_2.fill = GridBagConstraints.BOTH;
		gbc_separator_2.insets = new Insets(0, 0, 5, 5);
		gbc_separator_2.gridx = 2;
		gbc_separator_2.gridy = 14;
		add(getSeparator_2(), gbc_separator_2);

		GridBagConstraints gbc_ignoreBarcode = new GridBagConstraints();
		gbc_ignoreBarcode.gridwidth = 2;
		gbc_ignoreBarcode.fill = GridBagConstraints.BOTH;
		gbc_ignoreBarcode.insets = new Insets(0, 0, 5, 5);
		gbc_ignoreBarcode.gridx = 3;
		gbc_ignoreBarcode.gridy = 15;
		add(getCBIgnoreBarcode(), gbc_ignoreBarcode);

		GridBagConstraints gbc_cbAdjustmentByBarcode = new GridBagConstraints();
		gbc_cbAdjustmentByBarcode.gridwidth = 2;
		gbc_cbAdjustmentByBarcode.insets = new Insets(0, 0, 5, 5);
		gbc_cbAdjustmentByBarcode.fill = GridBagConstraints.BOTH;
		gbc_cbAdjustmentByBarcode.gridx = 3;
		gbc_cbAdjustmentByBarcode.gridy = 16;
		add(getCbAdjustmentByBarcode(), gbc_cbAdjustmentByBarcode);
	}

	/**
	 * Same lazy pattern as the other getters: create on the first call, return that instance
	 * afterwards. initialize() is the first caller, so later callers get the component that is
	 * already on the panel.
	 */
	JComboBox<String> getMediaPool() {
		if (mediaPool == null) {
			mediaPool = UIFactory.createJComboBox();
		}
		return mediaPool;
	}

	JTextField getDrivePool() {
		if (drivePool == null) {
			drivePool = UIFactory.createJTextField();
		}
		return drivePool;
	}

	JComboBox<String> getDrive() {
		if (drive == null) {
			drive = UIFactory.createJComboBox();
		}
		return drive;
	}

	JTextField getFirstSlotField() {
		if (firstSlotField == null) {
			firstSlotField = UIFactory.createJTextField();
		}
		return firstSlotField;
	}

	/**
	 * Selecting this checkbox clears the barcode-adjustment checkbox. Deselecting it changes
	 * nothing else.
	 */
	JCheckBox getAutoIni() {
		if (autoIni == null) {
			autoIni = UIFactory.createJCheckBox();
			autoIni.setText(I18n.get("Inventory.Checkbox.AutomaticIntroduction"));
			autoIni.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED triggers a change. When the adjustment checkbox clears this
					// one, the resulting DESELECTED event is ignored, so the listeners do not
					// bounce back and forth.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getCbAdjustmentByBarcode().setSelected(false);
					}
				}
			});
		}
		return autoIni;
	}

	/**
	 * The combo starts disabled and nothing in this class enables it.
	 */
	JComboBox<String> getMediaType() {
		if (mediaType == null) {
			mediaType = UIFactory.createJComboBox();
			mediaType.setEnabled(false);

		}
		return mediaType;
	}

	private String getIgnoreBarcodeText() {
		return I18n.get("Inventory.IgnoreBarcode");
	}

	/**
	 * Checking ignore-barcode clears the adjustment checkbox in the same way as getAutoIni(); the
	 * two checkboxes do not affect each other.
	 */
	JCheckBox getCBIgnoreBarcode() {
		if (ignoreBarcode == null) {
			ignoreBarcode = UIFactory.createJCheckBox();
			ignoreBarcode.setText(getIgnoreBarcodeText());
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

	JComboBox<String> getMediaPoolID() {
		if (mediaPoolID == null) {
			mediaPoolID = UIFactory.createJComboBox();
		}
		return mediaPoolID;
	}

	public JLabel getLabelMediaPoolID() {
		return labelMediaPoolID;
	}

	public JLabel getLabelMediaType() {
		return labelMediaType;
	}

	public JLabel getLabelIntroMode() {
		return labelIntroMode;
	}

	/**
	 * The new renderer wraps the combo's current renderer, so the default cell drawing is handed
	 * to LabelListCellRenderer rather than discarded.
	 */
	SepComboBox<MediapoolLocations> getStoragePool() {
		if (storagePool == null) {
			storagePool = UIFactory.createSepComboBox();
			storagePool.setRenderer(new LabelListCellRenderer(storagePool.getRenderer()));
		}
		return storagePool;
	}

	/**
	 * Selecting adjustment-by-barcode clears both ignore-barcode and auto-introduction. For
	 * example, with auto-introduction checked, the user checks adjustment: auto-introduction is
	 * unchecked, its listener sees DESELECTED and does nothing, and adjustment stays checked. The
	 * reverse also holds: checking auto-introduction afterwards unchecks adjustment.
	 */
	JCheckBox getCbAdjustmentByBarcode() {
		if (cbAdjustmentByBarcode == null) {
			cbAdjustmentByBarcode = UIFactory.createJCheckBox();
			cbAdjustmentByBarcode.setText(I18n.get("Inventory.Label.AdjustmentByBarcode"));
			cbAdjustmentByBarcode.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					if (event.getStateChange() == ItemEvent.SELECTED) {
						getCBIgnoreBarcode().setSelected(false);
						// Calling the getters here, rather than the fields, means the target
						// checkbox exists even if this listener fires before it was created.
						getAutoIni().setSelected(false);
					}
				}
			});
		}
		return cbAdjustmentByBarcode;
	}

	/**
	 * Take mode is selected at creation. Because both radio buttons share introButtonGroup,
	 * selecting over-mode later deselects take-mode, and exactly one stays selected.
	 */
	JRadioButton getIntroModeTake() {
		if (introModeTake == null) {
			introModeTake = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeTake"));
			introButtonGroup.add(introModeTake);
			introModeTake.setEnabled(false);
			introModeTake.setSelected(true);
		}
		return introModeTake;
	}

	/**
	 * Created unselected and disabled; it only becomes selected through the shared group once
	 * enabled elsewhere.
	 */
	JRadioButton getIntroModeOver() {
		if (introModeOver == null) {
			introModeOver = UIFactory.createJRadioButton(I18n.get("Inventory.IntroduceModeOver"));
			introButtonGroup.add(introModeOver);
			introModeOver.setEnabled(false);
		}
		return introModeOver;
	}

	/**
	 * The separators are private because only initialize() places them; no other code needs their
	 * instances.
	 */
	private JSeparator getSeparator_1() {
		if (separator_1 == null) {
			separator_1 = UIFactory.createJSeparatorEx();
		}
		return separator_1;
	}

	private JSeparator getSeparator_2() {
		if (separator_2 == null) {
			separator_2 = UIFactory.createJSeparatorEx();
		}
		return separator_2;
	}

}
