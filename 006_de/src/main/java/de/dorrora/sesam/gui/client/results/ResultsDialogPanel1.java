/*
 * Builds a read-only detail panel: label and text-field pairs set out in two side-by-side groups
 * on a GridBagLayout, an end-of-life date spinner next to a lock-state checkbox and label, a
 * sortable table of used labels, and a message pane. The constructor lays out every component
 * through lazy getters, which create a component on first call and return that same instance
 * afterwards. It then adjusts borders, visibility and enabled state from the local user's
 * permissions. The owning dialog fills the fields through the public and package-private getters.
 * Selecting or clearing the lock checkbox rewrites the lock label's text and tooltip.
 */
package de.dorrora.sesam.gui.client.results;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Panel containing swing-components for ResultsDialog
 */
public class ResultsDialogPanel1 extends JPanel {
	private static final long serialVersionUID = -7500933075274045171L;

	/**
	 * Each component field stays null until its getter first runs; from then on, callers and the
	 * layout share that one instance.
	 */
	private JCheckBox cbLocked;
	private SepLabel blocksLabel;
	private SepLabel clientLabel;
	private SepLabel drive_numLabel;
	private SepLabel fdi_typLabel;
	private SepLabel labelEOL;
	private SepLabel lblUsedlLabels;
	private SepLabel locationLabel;
	private SepLabel mediaPoolLabel;
	private SepLabel msgLabel;
	private SepLabel overallDurationLabel;
	private SepLabel savesetLabel;
	private SepLabel start_timLabel;
	private SepLabel stop_timLabel;
	private SepLabel stateLabel;
	private SepLabel throughputLabel;
	private LabelWithIcon lblLocked;
	private JScrollPane msgScrollPane;
	private JScrollPane usedLabeljScrollPane;
	private JTextField blocksTField;
	private JTextField clientTField;
	private JTextField drive_numTField;
	private JTextField fdi_typTField;
	private JTextField locationTField;
	private JTextField mediaPoolTField;
	private JTextField overallDurationTField;
	private JTextField savesetTField;
	private JTextField start_timTField;
	private JTextField stop_timTField;
	private JTextField stateTField;
	private JTextField throughputTField;
	private JTextPane msgTPane;
	private MinMaxDateSpinnerComboBox eolDateSpinner;
	private SortableTable usedLabelTable;

	/**
	 * Initializes component
	 */
	public ResultsDialogPanel1() {
		// initialize must run first: it creates every laid-out component through the getters, and
		// customInit then changes those same instances.
		initialize();
		customInit();
	}

	private void customInit() {
		// Gives the message pane the border of a freshly built factory text field, so it matches
		// the read-only fields above it; its scroll pane drops its own border for the same reason.
		getMsgTPane().setBorder(UIFactory.createJTextField().getBorder());
		// The checkbox is hidden, but it stays in the layout. lblLocked still shows the lock
		// state, and the checkbox listener keeps that text current when the checkbox is selected
		// in code.
		getCbLocked().setVisible(false);
		// Editing the end-of-life date is possible only when the local settings grant the ADMIN /
		// BACKUP_USER permission check; otherwise the spinner is shown disabled.
		getEolDateSpinner().setEnabled(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
		getCbLocked().setEnabled(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.BACKUP_USER));
		// The label copies the checkbox's enabled flag, so this line has to come after the
		// checkbox is enabled or disabled above.
		getLblLocked().setEnabled(getCbLocked().isEnabled());
	}

	private void initialize() {
		// Nine column entries and twelve row entries. Column 0 (10 px) and row 0 (10 px) are the
		// left and top margins. Column 3 (10 px) separates the left label/field group from the
		// right one. Column 7 and row 10 (5 px) are the right and bottom margins. The final
		// Double.MIN_VALUE weight is the usual trailing filler entry.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 10, 0, 0, 10, 0, 0, 0, 5, 0 };
		gbl_contentPanel.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 70, 70, 5, 0 };
		// Columns 2 and 6 have weight 1.0, so both field columns share any extra width equally.
		// All label columns keep their preferred width.
		gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// Only row 8 (the used-labels table) takes extra height. Rows 8 and 9 both start at a
		// minimum of 70 px, so the message pane keeps at least that much.
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_contentPanel);
		// Rows 1 to 6 pair a label in column 1 with a field in column 2 on the left, and a label
		// in column 4 with a field spanning columns 5 and 6 on the right. Row 1 is saveset/state,
		// row 2 location/client, row 3 media pool/type, row 4 drive/size, row 5 start/throughput
		// and row 6 stop/duration.
		GridBagConstraints gbc_savesetLabel = new GridBagConstraints();
		gbc_savesetLabel.fill = GridBagConstraints.BOTH;
		// Insets of (0, 0, 5, 5) leave 5 px below and to the right of each cell; this is how the
		// grid is spaced.
		gbc_savesetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_savesetLabel.gridx = 1;
		gbc_savesetLabel.gridy = 1;
		add(getSavesetLabel(), gbc_savesetLabel);
		GridBagConstraints gbc_savesetTField = new GridBagConstraints();
		gbc_savesetTField.fill = GridBagConstraints.BOTH;
		gbc_savesetTField.insets = new Insets(0, 0, 5, 5);
		gbc_savesetTField.gridx = 2;
		gbc_savesetTField.gridy = 1;
		add(getSavesetTField(), gbc_savesetTField);
		GridBagConstraints gbc_fdi_typLabel = new GridBagConstraints();
		gbc_fdi_typLabel.fill = GridBagConstraints.BOTH;
		gbc_fdi_typLabel.insets = new Insets(0, 0, 5, 5);
		gbc_fdi_typLabel.gridx = 4;
		gbc_fdi_typLabel.gridy = 3;
		add(getFdi_typLabel(), gbc_fdi_typLabel);
		GridBagConstraints gbc_fdi_typTField = new GridBagConstraints();
		// A width of 2 lets each right-hand field cover both column 5 and the growing column 6.
		// This lines it up with row 7, where column 5 holds the checkbox and column 6 holds the
		// lock label.
		gbc_fdi_typTField.gridwidth = 2;
		gbc_fdi_typTField.fill = GridBagConstraints.BOTH;
		gbc_fdi_typTField.insets = new Insets(0, 0, 5, 5);
		gbc_fdi_typTField.gridx = 5;
		gbc_fdi_typTField.gridy = 3;
		add(getFdi_typTField(), gbc_fdi_typTField);
		GridBagConstraints gbc_drive_numLabel = new GridBagConstraints();
		gbc_drive_numLabel.fill = GridBagConstraints.BOTH;
		gbc_drive_numLabel.insets = new Insets(0, 0, 5, 5);
		gbc_drive_numLabel.gridx = 1;
		gbc_drive_numLabel.gridy = 4;
		add(getDrive_numLabel(), gbc_drive_numLabel);
		GridBagConstraints gbc_drive_numTField = new GridBagConstraints();
		gbc_drive_numTField.fill = GridBagConstraints.BOTH;
		gbc_drive_numTField.insets = new Insets(0, 0, 5, 5);
		gbc_drive_numTField.gridx = 2;
		gbc_drive_numTField.gridy = 4;
		add(getDrive_numTField(), gbc_drive_numTField);
		GridBagConstraints gbc_blocksLabel = new GridBagConstraints();
		gbc_blocksLabel.fill = GridBagConstraints.BOTH;
		gbc_blocksLabel.insets = new Insets(0, 0, 5, 5);
		gbc_blocksLabel.gridx = 4;
		gbc_blocksLabel.gridy = 4;
		add(getBlocksLabel(), gbc_blocksLabel);
		GridBagConstraints gbc_blocksTField = new GridBagConstraints();
		gbc_blocksTField.gridwidth = 2;
		gbc_blocksTField.fill = GridBagConstraints.BOTH;
		gbc_blocksTField.insets = new Insets(0, 0, 5, 5);
		gbc_blocksTField.gridx = 5;
		gbc_blocksTField.gridy = 4;
		add(getBlocksTField(), gbc_blocksTField);
		GridBagConstraints gbc_start_timLabel = new GridBagConstraints();
		gbc_start_timLabel.fill = GridBagConstraints.BOTH;
		gbc_start_timLabel.insets = new Insets(0, 0, 5, 5);
		gbc_start_timLabel.gridx = 1;
		gbc_start_timLabel.gridy = 5;
		add(getStart_timLabel(), gbc_start_timLabel);
		GridBagConstraints gbc_start_timTField = new GridBagConstraints();
		gbc_start_timTField.fill = GridBagConstraints.BOTH;
		gbc_start_timTField.insets = new Insets(0, 0, 5, 5);
		gbc_start_timTField.gridx = 2;
		gbc_start_timTField.gridy = 5;
		add(getStart_timTField(), gbc_start_timTField);
		GridBagConstraints gbc_stop_timLabel = new GridBagConstraints();
		gbc_stop_timLabel.fill = GridBagConstraints.BOTH;
		gbc_stop_timLabel.insets = new Insets(0, 0, 5, 5);
		gbc_stop_timLabel.gridx = 1;
		gbc_stop_timLabel.gridy = 6;
		add(getStop_timLabel(), gbc_stop_timLabel);
		GridBagConstraints gbc_stop_timTField = new GridBagConstraints();
		gbc_stop_timTField.fill = GridBagConstraints.BOTH;
		gbc_stop_timTField.insets = new Insets(0, 0, 5, 5);
		gbc_stop_timTField.gridx = 2;
		gbc_stop_timTField.gridy = 6;
		add(getStop_timTField(), gbc_stop_timTField);
		GridBagConstraints gbc_overallDurationLabel = new GridBagConstraints();
		gbc_overallDurationLabel.fill = GridBagConstraints.BOTH;
		gbc_overallDurationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_overallDurationLabel.gridx = 4;
		gbc_overallDurationLabel.gridy = 6;
		add(getOverallDurationLabel(), gbc_overallDurationLabel);
		GridBagConstraints gbc_overallDurationTField = new GridBagConstraints();
		gbc_overallDurationTField.gridwidth = 2;
		gbc_overallDurationTField.fill = GridBagConstraints.BOTH;
		gbc_overallDurationTField.insets = new Insets(0, 0, 5, 5);
		gbc_overallDurationTField.gridx = 5;
		gbc_overallDurationTField.gridy = 6;
		add(getOverallDurationTField(), gbc_overallDurationTField);
		GridBagConstraints gbc_stateLabel = new GridBagConstraints();
		gbc_stateLabel.fill = GridBagConstraints.BOTH;
		gbc_stateLabel.insets = new Insets(0, 0, 5, 5);
		gbc_stateLabel.gridx = 4;
		gbc_stateLabel.gridy = 1;
		add(getStateLabel(), gbc_stateLabel);
		GridBagConstraints gbc_stateTField = new GridBagConstraints();
		gbc_stateTField.gridwidth = 2;
		gbc_stateTField.fill = GridBagConstraints.BOTH;
		gbc_stateTField.insets = new Insets(0, 0, 5, 5);
		gbc_stateTField.gridx = 5;
		gbc_stateTField.gridy = 1;
		add(getStateTField(), gbc_stateTField);
		GridBagConstraints gbc_locationLabel = new GridBagConstraints();
		gbc_locationLabel.fill = GridBagConstraints.BOTH;
		gbc_locationLabel.insets = new Insets(0, 0, 5, 5);
		gbc_locationLabel.gridx = 1;
		gbc_locationLabel.gridy = 2;
		add(getLocationLabel(), gbc_locationLabel);
		GridBagConstraints gbc_locationTField = new GridBagConstraints();
		gbc_locationTField.fill = GridBagConstraints.BOTH;
		gbc_locationTField.insets = new Insets(0, 0, 5, 5);
		gbc_locationTField.gridx = 2;
		gbc_locationTField.gridy = 2;
		add(getLocationTField(), gbc_locationTField);
		GridBagConstraints gbc_clientLabel = new GridBagConstraints();
		gbc_clientLabel.fill = GridBagConstraints.BOTH;
		gbc_clientLabel.insets = new Insets(0, 0, 5, 5);
		gbc_clientLabel.gridx = 4;
		gbc_clientLabel.gridy = 2;
		add(getClientLabel(), gbc_clientLabel);
		GridBagConstraints gbc_clientTField = new GridBagConstraints();
		gbc_clientTField.gridwidth = 2;
		gbc_clientTField.fill = GridBagConstraints.BOTH;
		gbc_clientTField.insets = new Insets(0, 0, 5, 5);
		gbc_clientTField.gridx = 5;
		gbc_clientTField.gridy = 2;
		add(getClientTField(), gbc_clientTField);
		GridBagConstraints gbc_mediaPoolLabel = new GridBagConstraints();
		gbc_mediaPoolLabel.fill = GridBagConstraints.BOTH;
		gbc_mediaPoolLabel.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPoolLabel.gridx = 1;
		gbc_mediaPoolLabel.gridy = 3;
		add(getMediaPoolLabel(), gbc_mediaPoolLabel);
		GridBagConstraints gbc_mediaPoolTField = new GridBagConstraints();
		gbc_mediaPoolTField.fill = GridBagConstraints.BOTH;
		gbc_mediaPoolTField.insets = new Insets(0, 0, 5, 5);
		gbc_mediaPoolTField.gridx = 2;
		gbc_mediaPoolTField.gridy = 3;
		add(getMediaPoolTField(), gbc_mediaPoolTField);
		GridBagConstraints gbc_throughputLabel = new GridBagConstraints();
		gbc_throughputLabel.fill = GridBagConstraints.BOTH;
		gbc_throughputLabel.insets = new Insets(0, 0, 5, 5);
		gbc_throughputLabel.gridx = 4;
		gbc_throughputLabel.gridy = 5;
		add(getThroughputLabel(), gbc_throughputLabel);
		GridBagConstraints gbc_throughputTField = new GridBagConstraints();
		gbc_throughputTField.gridwidth = 2;
		gbc_throughputTField.fill = GridBagConstraints.BOTH;
		gbc_throughputTField.insets = new Insets(0, 0, 5, 5);
		gbc_throughputTField.gridx = 5;
		gbc_throughputTField.gridy = 5;
		add(getThroughputTField(), gbc_throughputTField);
		GridBagConstraints gbc_labelEOL = new GridBagConstraints();
		gbc_labelEOL.fill = GridBagConstraints.BOTH;
		gbc_labelEOL.insets = new Insets(0, 0, 5, 5);
		gbc_labelEOL.gridx = 1;
		gbc_labelEOL.gridy = 7;
		add(getLabelEOL(), gbc_labelEOL);
		// getLabelEOL() must already have run before this call, because getEolDateSpinner reads
		// the labelEOL field directly to name the spinner.
		GridBagConstraints gbc_eolDateSpinner = new GridBagConstraints();
		gbc_eolDateSpinner.fill = GridBagConstraints.BOTH;
		gbc_eolDateSpinner.insets = new Insets(0, 0, 5, 5);
		gbc_eolDateSpinner.gridx = 2;
		gbc_eolDateSpinner.gridy = 7;
		add(getEolDateSpinner(), gbc_eolDateSpinner);
		GridBagConstraints gbc_lblLockState = new GridBagConstraints();
		gbc_lblLockState.fill = GridBagConstraints.BOTH;
		gbc_lblLockState.insets = new Insets(0, 0, 5, 5);
		gbc_lblLockState.gridx = 4;
		gbc_lblLockState.gridy = 7;
		// This lock-state caption is created inline and kept in no field, so after layout no
		// getter can reach it.
		add(UIFactory.createSepLabel(I18n.get("Label.LockState")), gbc_lblLockState);
		GridBagConstraints gbc_cbLocked = new GridBagConstraints();
		gbc_cbLocked.fill = GridBagConstraints.BOTH;
		// The right inset is 0, so the checkbox sits directly against lblLocked in the next
		// column.
		gbc_cbLocked.insets = new Insets(0, 0, 5, 0);
		gbc_cbLocked.gridx = 5;
		gbc_cbLocked.gridy = 7;
		add(getCbLocked(), gbc_cbLocked);
		GridBagConstraints gbc_lblLocked = new GridBagConstraints();
		gbc_lblLocked.fill = GridBagConstraints.BOTH;
		gbc_lblLocked.insets = new Insets(0, 0, 5, 5);
		gbc_lblLocked.gridx = 6;
		gbc_lblLocked.gridy = 7;
		add(getLblLocked(), gbc_lblLocked);
		GridBagConstraints gbc_lblUsedlLabels = new GridBagConstraints();
		gbc_lblUsedlLabels.fill = GridBagConstraints.BOTH;
		gbc_lblUsedlLabels.insets = new Insets(0, 0, 5, 5);
		gbc_lblUsedlLabels.gridx = 1;
		gbc_lblUsedlLabels.gridy = 8;
		add(getLblUsedlLabels(), gbc_lblUsedlLabels);
		GridBagConstraints gbc_usedLabeljScrollPane = new GridBagConstraints();
		// The table and, below it, the message pane span five columns (2 through 6), so they reach
		// across both field groups.
		gbc_usedLabeljScrollPane.gridwidth = 5;
		gbc_usedLabeljScrollPane.fill = GridBagConstraints.BOTH;
		gbc_usedLabeljScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_usedLabeljScrollPane.gridx = 2;
		gbc_usedLabeljScrollPane.gridy = 8;
		add(getUsedLabeljScrollPane(), gbc_usedLabeljScrollPane);
		GridBagConstraints gbc_msgLabel = new GridBagConstraints();
		gbc_msgLabel.fill = GridBagConstraints.BOTH;
		gbc_msgLabel.insets = new Insets(0, 0, 5, 5);
		gbc_msgLabel.gridx = 1;
		gbc_msgLabel.gridy = 9;
		add(getMsgLabel(), gbc_msgLabel);
		GridBagConstraints gbc_msgScrollPane = new GridBagConstraints();
		gbc_msgScrollPane.gridwidth = 5;
		gbc_msgScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_msgScrollPane.fill = GridBagConstraints.BOTH;
		gbc_msgScrollPane.gridx = 2;
		gbc_msgScrollPane.gridy = 9;
		add(getMsgScrollPane(), gbc_msgScrollPane);
	}

	/**
	 * Lazily builds the caption for the saveset field in row 1. The label getters below follow the
	 * same pattern: create through UIFactory on first call, then return the cached instance.
	 */
	private JLabel getSavesetLabel() {
		if (savesetLabel == null) {
			savesetLabel = UIFactory.createSepLabel(I18n.get("Label.Backup"));
		}
		return savesetLabel;
	}

	/**
	 * Lazily creates a read-only text field. The other text-field getters below work the same way.
	 * Their public or package-private access is what lets the dialog write values into them.
	 */
	public JTextField getSavesetTField() {
		if (savesetTField == null) {
			savesetTField = UIFactory.createJTextField();
			savesetTField.setEditable(false);
		}
		return savesetTField;
	}

	private JLabel getClientLabel() {
		if (clientLabel == null) {
			// The factory string is replaced at once by the localized text on the next line, so
			// only the I18n value is ever shown.
			clientLabel = UIFactory.createSepLabel("clientLabel");
			clientLabel.setText(I18n.get("ResultsDialog.Label.Client"));
		}
		return clientLabel;
	}

	JTextField getClientTField() {
		if (clientTField == null) {
			clientTField = UIFactory.createJTextField();
			clientTField.setEditable(false);
		}
		return clientTField;
	}

	private JLabel getMediaPoolLabel() {
		if (mediaPoolLabel == null) {
			mediaPoolLabel = UIFactory.createSepLabel(I18n.get("Label.MediaPool"));
		}
		return mediaPoolLabel;
	}

	private JLabel getDrive_numLabel() {
		if (drive_numLabel == null) {
			drive_numLabel = UIFactory.createSepLabel("drive_numLabel");
			drive_numLabel.setText(I18n.get("Label.Drive"));
		}
		return drive_numLabel;
	}

	JTextField getDrive_numTField() {
		if (drive_numTField == null) {
			drive_numTField = UIFactory.createJTextField();
			drive_numTField.setEditable(false);
		}
		return drive_numTField;
	}

	private JLabel getBlocksLabel() {
		if (blocksLabel == null) {
			blocksLabel = UIFactory.createSepLabel(I18n.get("Label.Size"));
		}
		return blocksLabel;
	}

	JTextField getBlocksTField() {
		if (blocksTField == null) {
			blocksTField = UIFactory.createJTextField();
			blocksTField.setEditable(false);
		}
		return blocksTField;
	}

	private JLabel getStart_timLabel() {
		if (start_timLabel == null) {
			start_timLabel = UIFactory.createSepLabel("start_timLabel");
			start_timLabel.setText(I18n.get("ResultsDialog.Label.StartTime"));
		}
		return start_timLabel;
	}

	JTextField getStart_timTField() {
		if (start_timTField == null) {
			start_timTField = UIFactory.createJTextField();
			start_timTField.setEditable(false);
		}
		return start_timTField;
	}

	private JLabel getStop_timLabel() {
		if (stop_timLabel == null) {
			stop_timLabel = UIFactory.createSepLabel("stop_timLabel");
			stop_timLabel.setText(I18n.get("ResultsDialog.Label.StopTime"));
		}
		return stop_timLabel;
	}

	JTextField getStop_timTField() {
		if (stop_timTField == null) {
			stop_timTField = UIFactory.createJTextField();
			stop_timTField.setEditable(false);
		}
		return stop_timTField;
	}

	private JLabel getOverallDurationLabel() {
		if (overallDurationLabel == null) {
			overallDurationLabel = UIFactory.createSepLabel("overallDurationLabel");
			overallDurationLabel.setText(I18n.get("ResultsDialog.Label.OverallDuration"));
		}
		return overallDurationLabel;
	}

	JTextField getOverallDurationTField() {
		if (overallDurationTField == null) {
			overallDurationTField = UIFactory.createJTextField();
			overallDurationTField.setEditable(false);
		}
		return overallDurationTField;
	}

	private JLabel getFdi_typLabel() {
		if (fdi_typLabel == null) {
			fdi_typLabel = UIFactory.createSepLabel(I18n.get("Label.Level"));
		}
		return fdi_typLabel;
	}

	public JTextField getFdi_typTField() {
		if (fdi_typTField == null) {
			fdi_typTField = UIFactory.createJTextField();
			fdi_typTField.setEditable(false);
		}
		return fdi_typTField;
	}

	private JLabel getLocationLabel() {
		if (locationLabel == null) {
			locationLabel = UIFactory.createSepLabel("locationLabel");
			locationLabel.setText(I18n.get("Label.Location"));
		}
		return locationLabel;
	}

	JTextField getLocationTField() {
		if (locationTField == null) {
			locationTField = UIFactory.createJTextField();
			locationTField.setEditable(false);
		}
		return locationTField;
	}

	public JTextField getMediaPoolTField() {
		if (mediaPoolTField == null) {
			mediaPoolTField = UIFactory.createJTextField();
			mediaPoolTField.setEditable(false);
		}
		return mediaPoolTField;
	}

	private JLabel getThroughputLabel() {
		if (throughputLabel == null) {
			throughputLabel = UIFactory.createSepLabel(I18n.get("Label.Throughput"));
		}
		return throughputLabel;
	}

	private JLabel getStateLabel() {
		if (stateLabel == null) {
			stateLabel = UIFactory.createSepLabel("stateLabel");
			stateLabel.setText(I18n.get("Column.State"));
		}
		return stateLabel;
	}

	JTextField getStateTField() {
		if (stateTField == null) {
			stateTField = UIFactory.createJTextField();
			stateTField.setEditable(false);
		}
		return stateTField;
	}

	public JTextField getThroughputTField() {
		if (throughputTField == null) {
			throughputTField = UIFactory.createJTextField();
			throughputTField.setEditable(false);
		}
		return throughputTField;
	}

	public JLabel getLabelEOL() {
		if (labelEOL == null) {
			labelEOL = UIFactory.createSepLabel(I18n.get("ByStatusColumns.ElementEol"));
		}
		return labelEOL;
	}
	
	/**
	 * Aligning the caption to the top keeps it beside the first table row when the taller row 8
	 * stretches.
	 */
	public JLabel getLblUsedlLabels() {
		if (lblUsedlLabels == null) {
			lblUsedlLabels = UIFactory.createSepLabel(I18n.get("ResultsDialog.Label.UsedLabels"));
			lblUsedlLabels.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblUsedlLabels;
	}
	
	/**
	 * Lazily builds the used-labels table. Row auto-resizing and row height come from UIManager
	 * keys, which follow the current look and feel.
	 */
	public SortableTable getUsedLabelTable() {
		if (usedLabelTable == null) {
			usedLabelTable = UIFactory.createToolTipSortableTable();
			usedLabelTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
			usedLabelTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
			// The starting model has no rows and no columns, so the table shows nothing until a
			// caller installs a real model.
			usedLabelTable.setModel(new DefaultTableModel(new Object[][] { }, new String[] {}));
			usedLabelTable.setAutoResizeMode(259);
		}
		return usedLabelTable;
	}
	
	/**
	 * Wraps the used-labels table in a scroll pane created by the factory. This pane, not the bare
	 * table, is what the layout adds.
	 */
	public JScrollPane getUsedLabeljScrollPane() {
		if (usedLabeljScrollPane == null) {
			usedLabeljScrollPane = UIFactory.createJScrollPane();
			usedLabeljScrollPane.setViewportView(getUsedLabelTable());
		}
		return usedLabeljScrollPane;
	}

	public JLabel getMsgLabel() {
		if (msgLabel == null) {
			msgLabel = UIFactory.createSepLabel(I18n.get("Label.Message"));
			// Top alignment keeps the message caption level with the first line of text in the 70
			// px message row.
			msgLabel.setVerticalAlignment(SwingConstants.TOP);
		}
		return msgLabel;
	}

	public JTextPane getMsgTPane() {
		if (msgTPane == null) {
			// The text pane is read-only; whatever message the dialog sets is only displayed.
			msgTPane = UIFactory.createJTextPane(true);
			msgTPane.setEditable(false);
		}
		return msgTPane;
	}

	public JScrollPane getMsgScrollPane() {
		if (msgScrollPane == null) {
			msgScrollPane = UIFactory.createJScrollPane();
			// With no scroll-pane border, the only visible frame is the text-field border that
			// customInit puts on the text pane.
			msgScrollPane.setBorder(null);
			msgScrollPane.setViewportView(getMsgTPane());
		}
		return msgScrollPane;
	}

	/**
	 * Lazily builds the end-of-life date picker. Its name is taken from the EOL caption's text, so
	 * labelEOL must already exist when this first runs.
	 */
	public MinMaxDateSpinnerComboBox getEolDateSpinner() {
		if (eolDateSpinner == null) {
			eolDateSpinner = UIFactory.createMinMaxDateSpinnerComboBox();
			eolDateSpinner.setName(labelEOL.getText());
			// When focus leaves, a valid typed date is committed and an invalid one is reverted to
			// the last committed value.
			eolDateSpinner.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
			eolDateSpinner.setShowOKButton(true);
			eolDateSpinner.setShowWeekNumbers(true);
			eolDateSpinner.setShowTodayButton(true);
			// With no "none" button, the picker cannot be cleared to an empty date from its popup.
			eolDateSpinner.setShowNoneButton(false);
			eolDateSpinner.setTimeDisplayed(true);
		}
		return eolDateSpinner;
	}

	/**
	 * Lazily builds the lock checkbox. Its starting tooltip is the unlocked one, which matches
	 * lblLocked's starting text.
	 */
	public JCheckBox getCbLocked() {
		if (cbLocked == null) {
			cbLocked = UIFactory.createJCheckBox();
			cbLocked.setToolTipText(I18n.get("Tooltip.LockStateUnlocked"));
			// Swing fires this listener for user clicks and also when setSelected changes the
			// state in code. For example, selecting the box picks the suffix "Locked", so the
			// label shows Label.LockStateLocked and the tooltip uses Tooltip.LockStateLocked.
			cbLocked.addItemListener(e -> {
				String suffix = e.getStateChange() == ItemEvent.SELECTED ? "Locked" : "Unlocked";
				getLblLocked().setText(I18n.get("Label.LockState" + suffix));
				getLblLocked().setToolTipText(HtmlUtils.wrapBody(
						HtmlUtils.wrapText(I18n.get("Tooltip.LockState" + suffix)), true));
				// The checkbox copies the label's HTML-wrapped tooltip, so both components show
				// the same text after each change.
				cbLocked.setToolTipText(getLblLocked().getToolTipText());
			});
		}
		return cbLocked;
	}

	/**
	 * Lazily builds the lock-state label. It starts in the unlocked text and tooltip, and changes
	 * only when the checkbox listener runs.
	 */
	public LabelWithIcon getLblLocked() {
		if (lblLocked == null) {
			lblLocked = UIFactory.createLabelWithIcon(I18n.get("Label.LockStateUnlocked"));
			// The tooltip text is wrapped as HTML by HtmlUtils, the same way the checkbox listener
			// wraps it, so both paths produce the same format.
			lblLocked.setToolTipText(HtmlUtils.wrapBody(HtmlUtils.wrapText(I18n.get("Tooltip.LockStateUnlocked")), true));
		}
		return lblLocked;
	}

	/*
	 * Fields of the older form of this panel, which the older results dialog (results.ResultsDialog)
	 * fills; this panel does not lay them out.
	 */
	private JTextField client_idTField;
	private JList labelList;

	/**
	 * A plain JTextField, not built through UIFactory, that is read-only and hidden; the layout
	 * never adds it.
	 */
	JTextField getClient_idTField() {
		if (client_idTField == null) {
			client_idTField = new JTextField();
			client_idTField.setEditable(false);
			client_idTField.setVisible(false);
		}
		return client_idTField;
	}

	/**
	 * A raw, untyped JList created on first request. Like the field above, the layout never adds
	 * it.
	 */
	JList getLabelList() {
		if (labelList == null) {
			labelList = new JList();
		}
		return labelList;
	}
}
