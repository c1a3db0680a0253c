/*
 * Builds a Swing options panel for a task dialog. It holds two groups of pre/post execution
 * checkboxes (backup and restore), four free-text argument fields, and a granularity combo box
 * whose description label follows the selection. The constructor runs initialize once, and
 * initialize places every control on one GridBagLayout grid by calling the lazy getters, so each
 * control exists before the show and update methods touch it. Each getter builds its control on
 * the first call and returns the same instance afterwards. Callers hide or show whole groups with
 * showGranularityOptions and showArgumentsPanel, and switch everything on or off with
 * updateEnablement, which also ties each "always" checkbox to its paired execute checkbox.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The three section headers and the four argument labels are assigned only inside initialize, not
 * through getters, so methods that use those fields directly depend on the constructor having run.
 */
public class TDOptionsPanel extends JPanel {
	private static final long serialVersionUID = 427467369440248629L;
	private SectionHeaderLabel lblBackup;
	private SectionHeaderLabel lblRestore;
	private SectionHeaderLabel lblExpertOptions;
	private JCheckBox backupAlwaysCBox;
	private JCheckBox postAlways2CBox;
	private JCheckBox postAlwaysCBox;
	private JCheckBox postExe1CBox;
	private JCheckBox postExe2CBox;
	private JCheckBox preExe1CBox;
	private JCheckBox preExe2CBox;
	private JCheckBox restoreAlwaysCBox;
	private JLabel backupOptionsLabel;
	private JLabel restoreOptionsLabel;
	private JLabel backupServerOptionsLabel;
	private JLabel restoreServerOptionsLabel;
	private JLabel lblSelectGranularity;
	private JLabel lblDescription;
	private JTextField backupOptions;
	private JTextField restoreOptions;
	private JTextField backupServerOptions;
	private JTextField restoreServerOptions;
	private JComboBox<String> cbGranularity;
	/**
	 * Java runs field initializers before the constructor body, so this listener is already
	 * non-null when initialize reaches getCbGranularity and registers it.
	 */
	private SymItemListener symItem = new SymItemListener();
	/**
	 * The granularity constants hold translated display text, resolved once when the class is
	 * initialized. The combo box stores these strings and the listener matches selections against
	 * them with equals, so each choice is identified only by its translated text.
	 */
	public static final String GRANULARITY_ALL = I18n.get("TaskDialog.ComboBoxItemAll");
	public static final String GRANULARITY_MAILBOX = I18n.get("TaskDialog.ComboBoxItemMailbox");
	public static final String GRANULARITY_DB = I18n.get("TaskDialog.ComboBoxItemDb");
	public static final String GRANULARITY_FOLDER = I18n.get("TaskDialog.ComboBoxItemFolder");
	/**
	 * Icon label shown beside the combo box to carry the granularity tooltip; it is built lazily
	 * by the private getLabelWithIcon.
	 */
	private LabelWithIcon dolTooltipGranularityDB;

	/**
	 * This is the default constructor
	 */
	public TDOptionsPanel() {
		super();
		// initialize must finish before showArgumentsPanel or updateEnablement is called, because
		// both dereference label fields that are set only there.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		setMinimumSize(UIFactory.verifyDimension(new Dimension(520, 480)));
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);
		JPanel panel;
		panel = UIFactory.createJPanel();
		// The inner panel sits in the CENTER of the BorderLayout, so it receives all of the outer
		// panel's space.
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are 5-pixel margins. Column 1 is a 15-pixel indent that only the section
		// headers reach into. Column 2 holds checkboxes and labels, columns 3 and 4 hold the
		// controls that span two cells, and column 6 has zero width and holds no component.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 5, 0 };
		// Row 0 is a 5-pixel top margin, components use rows 1 to 14, and rows 15 and 16 stay
		// empty.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Only column 4 has weight 1.0, so it absorbs nearly all extra width. For example, if the
		// panel is 200 px wider than its preferred size, column 4 grows by about 200 px and column
		// 6, with weight Double.MIN_VALUE, gets effectively nothing.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// All rows except the last have weight 0. The last row's tiny positive weight takes all
		// extra height below the content, which keeps the controls packed at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel.setLayout(gridBagLayout);
		// The header text joins two translated strings with ": " between them.
		lblBackup = UIFactory.createSectionHeaderLabel(I18n.get("TaskDialog.Border.PrePost") + ": "
				+ I18n.get("Label.Backup"));
		GridBagConstraints gbc_lblBackup = new GridBagConstraints();
		gbc_lblBackup.fill = GridBagConstraints.BOTH;
		// Starting at column 1 with gridwidth 4 covers columns 1 to 4. The header therefore begins
		// in the indent column, and the checkboxes below it, starting at column 2, appear shifted
		// 15 px to the right.
		gbc_lblBackup.gridwidth = 4;
		// Every cell uses Insets(0, 0, 5, 5), which leaves a 5-pixel gap below and to the right of
		// each control.
		gbc_lblBackup.insets = new Insets(0, 0, 5, 5);
		gbc_lblBackup.gridx = 1;
		gbc_lblBackup.gridy = 1;
		panel.add(lblBackup, gbc_lblBackup);
		GridBagConstraints gbc_preExe1CBox = new GridBagConstraints();
		gbc_preExe1CBox.fill = GridBagConstraints.BOTH;
		gbc_preExe1CBox.insets = new Insets(0, 0, 5, 5);
		gbc_preExe1CBox.gridx = 2;
		gbc_preExe1CBox.gridy = 2;
		panel.add(getPreExe1CBox(), gbc_preExe1CBox);
		GridBagConstraints gbc_backupAlwaysCBox = new GridBagConstraints();
		// The "always" checkbox spans columns 3 and 4, so it takes part in column 4's horizontal
		// stretch.
		gbc_backupAlwaysCBox.gridwidth = 2;
		gbc_backupAlwaysCBox.fill = GridBagConstraints.BOTH;
		gbc_backupAlwaysCBox.insets = new Insets(0, 0, 5, 5);
		gbc_backupAlwaysCBox.gridx = 3;
		gbc_backupAlwaysCBox.gridy = 2;
		panel.add(getBackupAlwaysCBox(), gbc_backupAlwaysCBox);
		GridBagConstraints gbc_postExe1CBox = new GridBagConstraints();
		gbc_postExe1CBox.fill = GridBagConstraints.BOTH;
		gbc_postExe1CBox.insets = new Insets(0, 0, 5, 5);
		gbc_postExe1CBox.gridx = 2;
		gbc_postExe1CBox.gridy = 3;
		panel.add(getPostExe1CBox(), gbc_postExe1CBox);
		GridBagConstraints gbc_postAlwaysCBox = new GridBagConstraints();
		gbc_postAlwaysCBox.gridwidth = 2;
		gbc_postAlwaysCBox.fill = GridBagConstraints.BOTH;
		gbc_postAlwaysCBox.insets = new Insets(0, 0, 5, 5);
		gbc_postAlwaysCBox.gridx = 3;
		gbc_postAlwaysCBox.gridy = 3;
		panel.add(getPostAlwaysCBox(), gbc_postAlwaysCBox);
		// The restore group mirrors the backup group in rows 4 to 6. It uses the second set of
		// checkboxes, whose text keys match the first set; the section header is what tells them
		// apart.
		lblRestore = UIFactory.createSectionHeaderLabel(I18n.get("TaskDialog.Border.PrePost") + ": "
				+ I18n.get("TaskDialog.Border.Restore"));
		GridBagConstraints gbc_lblRestore = new GridBagConstraints();
		gbc_lblRestore.fill = GridBagConstraints.BOTH;
		gbc_lblRestore.gridwidth = 4;
		gbc_lblRestore.insets = new Insets(0, 0, 5, 5);
		gbc_lblRestore.gridx = 1;
		gbc_lblRestore.gridy = 4;
		panel.add(lblRestore, gbc_lblRestore);
		GridBagConstraints gbc_preExe2CBox = new GridBagConstraints();
		gbc_preExe2CBox.fill = GridBagConstraints.BOTH;
		gbc_preExe2CBox.insets = new Insets(0, 0, 5, 5);
		gbc_preExe2CBox.gridx = 2;
		gbc_preExe2CBox.gridy = 5;
		panel.add(getPreExe2CBox(), gbc_preExe2CBox);
		GridBagConstraints gbc_restoreAlwaysCBox = new GridBagConstraints();
		gbc_restoreAlwaysCBox.gridwidth = 2;
		gbc_restoreAlwaysCBox.fill = GridBagConstraints.BOTH;
		gbc_restoreAlwaysCBox.insets = new Insets(0, 0, 5, 5);
		gbc_restoreAlwaysCBox.gridx = 3;
		gbc_restoreAlwaysCBox.gridy = 5;
		panel.add(getRestoreAlwaysCBox(), gbc_restoreAlwaysCBox);
		GridBagConstraints gbc_postExe2CBox = new GridBagConstraints();
		gbc_postExe2CBox.fill = GridBagConstraints.BOTH;
		gbc_postExe2CBox.insets = new Insets(0, 0, 5, 5);
		gbc_postExe2CBox.gridx = 2;
		gbc_postExe2CBox.gridy = 6;
		panel.add(getPostExe2CBox(), gbc_postExe2CBox);
		GridBagConstraints gbc_postAlways2CBox = new GridBagConstraints();
		gbc_postAlways2CBox.gridwidth = 2;
		gbc_postAlways2CBox.fill = GridBagConstraints.BOTH;
		gbc_postAlways2CBox.insets = new Insets(0, 0, 5, 5);
		gbc_postAlways2CBox.gridx = 3;
		gbc_postAlways2CBox.gridy = 6;
		panel.add(getPostAlways2CBox(), gbc_postAlways2CBox);
		// Rows 7 to 11 form the argument section. showArgumentsPanel hides exactly this header and
		// the eight label and field components below it.
		lblExpertOptions = UIFactory
				.createSectionHeaderLabel(I18n.get("TaskDialog.Border.AdditionalCallArguments"));
		GridBagConstraints gbc_lblExpertOptions = new GridBagConstraints();
		gbc_lblExpertOptions.fill = GridBagConstraints.BOTH;
		gbc_lblExpertOptions.gridwidth = 4;
		gbc_lblExpertOptions.insets = new Insets(0, 0, 5, 5);
		gbc_lblExpertOptions.gridx = 1;
		gbc_lblExpertOptions.gridy = 7;
		panel.add(lblExpertOptions, gbc_lblExpertOptions);
		// The argument labels are created here directly rather than through lazy getters, so these
		// fields stay null until this point.
		backupOptionsLabel = UIFactory.createSepLabel(I18n.get("TaskDialog.Label.BackupOptions"));
		GridBagConstraints gbc_backupOptionsLabel = new GridBagConstraints();
		gbc_backupOptionsLabel.fill = GridBagConstraints.BOTH;
		gbc_backupOptionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_backupOptionsLabel.gridx = 2;
		gbc_backupOptionsLabel.gridy = 8;
		panel.add(backupOptionsLabel, gbc_backupOptionsLabel);
		GridBagConstraints gbc_backupOptions = new GridBagConstraints();
		gbc_backupOptions.gridwidth = 2;
		gbc_backupOptions.fill = GridBagConstraints.BOTH;
		gbc_backupOptions.insets = new Insets(0, 0, 5, 5);
		gbc_backupOptions.gridx = 3;
		gbc_backupOptions.gridy = 8;
		panel.add(getBackupOptions(), gbc_backupOptions);
		backupServerOptionsLabel = UIFactory.createSepLabel(I18n
				.get("TaskDialog.Label.BackupServerOptions"));
		GridBagConstraints gbc_backupServerOptionsLabel = new GridBagConstraints();
		gbc_backupServerOptionsLabel.fill = GridBagConstraints.BOTH;
		gbc_backupServerOptionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_backupServerOptionsLabel.gridx = 2;
		gbc_backupServerOptionsLabel.gridy = 9;
		panel.add(backupServerOptionsLabel, gbc_backupServerOptionsLabel);
		GridBagConstraints gbc_backupServerOptions = new GridBagConstraints();
		gbc_backupServerOptions.gridwidth = 2;
		gbc_backupServerOptions.fill = GridBagConstraints.BOTH;
		gbc_backupServerOptions.insets = new Insets(0, 0, 5, 5);
		gbc_backupServerOptions.gridx = 3;
		gbc_backupServerOptions.gridy = 9;
		panel.add(getBackupServerOptions(), gbc_backupServerOptions);
		restoreOptionsLabel = UIFactory.createSepLabel(I18n.get("TaskDialog.Label.RestoreOptions"));
		GridBagConstraints gbc_restoreOptionsLabel = new GridBagConstraints();
		gbc_restoreOptionsLabel.fill = GridBagConstraints.BOTH;
		gbc_restoreOptionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_restoreOptionsLabel.gridx = 2;
		gbc_restoreOptionsLabel.gridy = 10;
		panel.add(restoreOptionsLabel, gbc_restoreOptionsLabel);
		GridBagConstraints gbc_restoreOptions = new GridBagConstraints();
		gbc_restoreOptions.gridwidth = 2;
		gbc_restoreOptions.fill = GridBagConstraints.BOTH;
		gbc_restoreOptions.insets = new Insets(0, 0, 5, 5);
		gbc_restoreOptions.gridx = 3;
		gbc_restoreOptions.gridy = 10;
		panel.add(getRestoreOptions(), gbc_restoreOptions);
		restoreServerOptionsLabel = UIFactory.createSepLabel(I18n
				.get("TaskDialog.Label.RestoreServerOptions"));
		GridBagConstraints gbc_restoreServerOptionsLabel = new GridBagConstraints();
		gbc_restoreServerOptionsLabel.fill = GridBagConstraints.BOTH;
		gbc_restoreServerOptionsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_restoreServerOptionsLabel.gridx = 2;
		gbc_restoreServerOptionsLabel.gridy = 11;
		panel.add(restoreServerOptionsLabel, gbc_restoreServerOptionsLabel);
		GridBagConstraints gbc_restoreServerOptions = new GridBagConstraints();
		gbc_restoreServerOptions.gridwidth = 2;
		gbc_restoreServerOptions.fill = GridBagConstraints.BOTH;
		gbc_restoreServerOptions.insets = new Insets(0, 0, 5, 5);
		gbc_restoreServerOptions.gridx = 3;
		gbc_restoreServerOptions.gridy = 11;
		panel.add(getRestoreServerOptions(), gbc_restoreServerOptions);
		GridBagConstraints gbc_lblSelectGranularity = new GridBagConstraints();
		gbc_lblSelectGranularity.fill = GridBagConstraints.BOTH;
		gbc_lblSelectGranularity.gridwidth = 3;
		// The top inset of 10 adds extra space above the granularity label, which sets it apart
		// from the argument fields.
		gbc_lblSelectGranularity.insets = new Insets(10, 0, 5, 5);
		gbc_lblSelectGranularity.gridx = 2;
		gbc_lblSelectGranularity.gridy = 12;
		panel.add(getLblSelectGranularity(), gbc_lblSelectGranularity);
		GridBagConstraints gbc_cbGranularity = new GridBagConstraints();
		gbc_cbGranularity.fill = GridBagConstraints.BOTH;
		gbc_cbGranularity.insets = new Insets(0, 0, 5, 5);
		gbc_cbGranularity.gridx = 2;
		gbc_cbGranularity.gridy = 13;
		// The combo box stays alone in column 2, the tooltip icon sits beside it in column 3, and
		// the description label in the next row spans columns 2 to 4.
		panel.add(getCbGranularity(), gbc_cbGranularity);
		GridBagConstraints gbc_dolTooltipGranularityDB = new GridBagConstraints();
		gbc_dolTooltipGranularityDB.fill = GridBagConstraints.BOTH;
		gbc_dolTooltipGranularityDB.insets = new Insets(0, 0, 5, 5);
		gbc_dolTooltipGranularityDB.gridx = 3;
		gbc_dolTooltipGranularityDB.gridy = 13;
		panel.add(getLabelWithIcon(), gbc_dolTooltipGranularityDB);
		GridBagConstraints gbc_lblDescription = new GridBagConstraints();
		gbc_lblDescription.fill = GridBagConstraints.BOTH;
		gbc_lblDescription.gridwidth = 3;
		gbc_lblDescription.insets = new Insets(0, 0, 5, 5);
		gbc_lblDescription.gridx = 2;
		gbc_lblDescription.gridy = 14;
		panel.add(getLabelDescription(), gbc_lblDescription);
	}

	public void showGranularityOptions(boolean visible) {
		// GridBagLayout leaves invisible components out of the layout, and rows 12 to 14 have a
		// minimum height of 0, so hiding these four controls collapses their rows.
		getLblSelectGranularity().setVisible(visible);
		getCbGranularity().setVisible(visible);
		getLabelWithIcon().setVisible(visible);
		getLabelDescription().setVisible(visible);
	}

	public void showArgumentsPanel(boolean visible) {
		// Only the argument section is affected; the pre/post checkbox groups and their headers
		// keep their visibility.
		lblExpertOptions.setVisible(visible);
		backupOptionsLabel.setVisible(visible);
		getBackupOptions().setVisible(visible);
		backupServerOptionsLabel.setVisible(visible);
		getBackupServerOptions().setVisible(visible);
		restoreOptionsLabel.setVisible(visible);
		getRestoreOptions().setVisible(visible);
		restoreServerOptionsLabel.setVisible(visible);
		getRestoreServerOptions().setVisible(visible);
	}

	/**
	 * This method initializes preExe1CBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getPreExe1CBox() {
		// initialize is the first caller, so later callers such as updateEnablement receive the
		// same instance that was placed on the grid.
		if (preExe1CBox == null) {
			preExe1CBox = UIFactory.createJCheckBox(I18n.get("TaskDialog.Checkbox.ExecutePre"));
		}
		return preExe1CBox;
	}

	/**
	 * This method initializes postExe1CBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getPostExe1CBox() {
		if (postExe1CBox == null) {
			postExe1CBox = UIFactory.createJCheckBox(I18n.get("TaskDialog.Checkbox.ExecutePost"));
		}
		return postExe1CBox;
	}

	/**
	 * This method initializes backupAlwaysCBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getBackupAlwaysCBox() {
		if (backupAlwaysCBox == null) {
			backupAlwaysCBox = UIFactory.createJCheckBox(I18n
					.get("TaskDialog.Checkbox.StartBackupInSpiteOfPreError"));
			// The box starts disabled. Within this class only updateEnablement enables it, and
			// only while the backup pre-execution box is selected.
			backupAlwaysCBox.setEnabled(false);
		}
		return backupAlwaysCBox;
	}

	/**
	 * This method initializes postAlwaysCBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getPostAlwaysCBox() {
		if (postAlwaysCBox == null) {
			postAlwaysCBox = UIFactory.createJCheckBox(I18n
					.get("TaskDialog.Checkbox.StartPostInSpiteOfBackupError"));
			// Starts disabled until updateEnablement finds the backup post-execution box selected.
			postAlwaysCBox.setEnabled(false);
		}
		return postAlwaysCBox;
	}

	/**
	 * This method initializes preExe2CBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getPreExe2CBox() {
		if (preExe2CBox == null) {
			preExe2CBox = UIFactory.createJCheckBox(I18n.get("TaskDialog.Checkbox.ExecutePre"));
		}
		return preExe2CBox;
	}

	/**
	 * This method initializes postExe2CBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getPostExe2CBox() {
		if (postExe2CBox == null) {
			postExe2CBox = UIFactory.createJCheckBox(I18n.get("TaskDialog.Checkbox.ExecutePost"));
		}
		return postExe2CBox;
	}

	/**
	 * This method initializes restoreAlwaysCBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getRestoreAlwaysCBox() {
		if (restoreAlwaysCBox == null) {
			restoreAlwaysCBox = UIFactory.createJCheckBox(I18n
					.get("TaskDialog.Checkbox.StartRestoreInSpiteOfPreError"));
			// Starts disabled until updateEnablement finds the restore pre-execution box selected.
			restoreAlwaysCBox.setEnabled(false);
		}
		return restoreAlwaysCBox;
	}

	/**
	 * This method initializes postAlways2CBox
	 *
	 * @return javax.swing.JCheckBox
	 */
	javax.swing.JCheckBox getPostAlways2CBox() {
		if (postAlways2CBox == null) {
			postAlways2CBox = UIFactory.createJCheckBox(I18n
					.get("TaskDialog.Checkbox.StartPostInSpiteOfRestoreError"));
			// Starts disabled until updateEnablement finds the restore post-execution box
			// selected.
			postAlways2CBox.setEnabled(false);
		}
		return postAlways2CBox;
	}

	/** This method initializes restoreOptions */
	javax.swing.JTextField getRestoreOptions() {
		if (restoreOptions == null) {
			// This class never reads or checks the field's text; callers in the package reach the
			// field through this getter.
			restoreOptions = UIFactory.createJTextField();
		}
		return restoreOptions;
	}

	/** This method initializes backupOptions */
	javax.swing.JTextField getBackupOptions() {
		if (backupOptions == null) {
			backupOptions = UIFactory.createJTextField();
		}
		return backupOptions;
	}

	/**
	 * This method initializes lblSelectGranularity
	 *
	 * @return javax.swing.JLabel
	 */
	public javax.swing.JLabel getLblSelectGranularity() {
		if (lblSelectGranularity == null) {
			lblSelectGranularity = UIFactory.createSepLabel(I18n
					.get("TaskDialog.Label.SelectGranularity"));
		}
		return lblSelectGranularity;
	}

	/**
	 * This method initializes lblDescription
	 *
	 * @return javax.swing.JLabel
	 */
	public javax.swing.JLabel getLabelDescription() {
		if (lblDescription == null) {
			// The starting text is the DB description, which matches the DB item that
			// getCbGranularity selects. The label is therefore correct even before any selection
			// event fires.
			lblDescription = UIFactory.createJLabel(I18n
					.get("TaskDialog.ComboBoxItemDbDescription"));
		}
		return lblDescription;
	}

	/**
	 * This method initializes cbGranularity
	 *
	 * @return javax.swing.JComboBox
	 */
	public JComboBox<String> getCbGranularity() {
		if (cbGranularity == null) {
			// The field is assigned before the listener is added and the selection is made. When
			// setSelectedItem fires the listener, its call to getCbGranularity returns this box
			// instead of building a second one.
			cbGranularity = UIFactory.createJComboBox();

			// DefaultComboBoxModel selects the first element added to an empty model, so right
			// after setModel the selection is ALL.
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
			model.addElement(GRANULARITY_ALL);
			model.addElement(GRANULARITY_MAILBOX);
			model.addElement(GRANULARITY_DB);
			cbGranularity.setModel(model);
			// The listener is registered before setSelectedItem, so the change from ALL to DB runs
			// through it: a DESELECTED event for ALL, then a SELECTED event for DB, which sets the
			// DB description.
			cbGranularity.addItemListener(symItem);
			cbGranularity.setSelectedItem(GRANULARITY_DB);
		}
		return cbGranularity;
	}

	class SymItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// DESELECTED events are ignored. When the user moves from DB to Mailbox, only the
			// SELECTED event for Mailbox changes the text.
			if (event.getStateChange() == ItemEvent.SELECTED
					&& object == getCbGranularity()) {
				// The model holds only Strings, so this cast holds for items from the combo box.
				String value = (String) event.getItem();

				// Branches are tried in order using equals on the translated text. A value that
				// matches none of them leaves the description unchanged. If two keys translated to
				// the same text, the first matching branch would win.
				if (value.equals(GRANULARITY_ALL)) {
					getLabelDescription().setText(I18n
							.get("TaskDialog.ComboBoxItemAllDescription"));
				} else if (value.equals(GRANULARITY_MAILBOX)) {
					getLabelDescription().setText(
							I18n.get("TaskDialog.ComboBoxItemMailboxDescription"));
				} else if (value.equals(GRANULARITY_DB)) {
					getLabelDescription().setText(I18n.get("TaskDialog.ComboBoxItemDbDescription"));
				} else if (value.equals(GRANULARITY_FOLDER)) {
					getLabelDescription().setText(
							I18n.get("TaskDialog.ComboBoxItemFolderDescription"));
				}

			}
		}
	}

	/**
	 * This method initializes dolTooltipGranularityDB
	 *
	 * @return de.dorrora.swing.LabelWithIcon
	 */
	private LabelWithIcon getLabelWithIcon() {
		if (dolTooltipGranularityDB == null) {
			dolTooltipGranularityDB = UIFactory.createLabelWithIcon();
			// Only the tooltip is set here; the icon label itself comes from the factory.
			dolTooltipGranularityDB.setToolTipText(I18n.get("TaskDialog.Tooltip.OptionGranularity"));
		}
		return dolTooltipGranularityDB;
	}

	/** This method initializes backupServerOptions */
	javax.swing.JTextField getBackupServerOptions() {
		if (backupServerOptions == null) {
			backupServerOptions = UIFactory.createJTextField();
		}
		return backupServerOptions;
	}

	/** This method initializes restoreServerOptions */
	javax.swing.JTextField getRestoreServerOptions() {
		if (restoreServerOptions == null) {
			restoreServerOptions = UIFactory.createJTextField();
		}
		return restoreServerOptions;
	}

	/**
	 * Worked example: with active true, the backup pre box selected and the backup post box
	 * cleared, backupAlwaysCBox becomes enabled and postAlwaysCBox stays disabled. With active
	 * false, every control handled here is disabled, whatever its selection.
	 */
	public void updateEnablement(boolean active) {
		getPreExe1CBox().setEnabled(active);
		// The execute box's selection is read only at the moment of this call. Nothing in this
		// class listens to the execute boxes, so toggling one later does not update its "always"
		// box until updateEnablement runs again.
		getBackupAlwaysCBox().setEnabled(active && getPreExe1CBox().isSelected());
		getPostExe1CBox().setEnabled(active);
		getPostAlwaysCBox().setEnabled(active && getPostExe1CBox().isSelected());

		getPreExe2CBox().setEnabled(active);
		getRestoreAlwaysCBox().setEnabled(active && getPreExe2CBox().isSelected());
		getPostExe2CBox().setEnabled(active);
		getPostAlways2CBox().setEnabled(active && getPostExe2CBox().isSelected());

		// The argument labels and fields follow active directly. The three section headers are not
		// touched here and keep whatever enabled state they already have.
		backupOptionsLabel.setEnabled(active);
		getBackupOptions().setEnabled(active);
		backupServerOptionsLabel.setEnabled(active);
		getBackupServerOptions().setEnabled(active);
		restoreOptionsLabel.setEnabled(active);
		getRestoreOptions().setEnabled(active);
		restoreServerOptionsLabel.setEnabled(active);
		getRestoreServerOptions().setEnabled(active);

		// Enabling is separate from visibility: a group hidden by showGranularityOptions or
		// showArgumentsPanel still gets its enabled state set here and keeps it when shown again.
		getLblSelectGranularity().setEnabled(active);
		getCbGranularity().setEnabled(active);
		getLabelWithIcon().setEnabled(active);
		getLabelDescription().setEnabled(active);

	}

}
