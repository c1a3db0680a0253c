/*
 * Builds a two-row control bar for choosing tasks. The top row holds the complete-restore and
 * broken-backups checkboxes plus a borderless print button. The bottom row holds the generations,
 * as-path and disaster checkboxes. Each widget is created on its getter's first call and cached,
 * so the layout code and outside callers get the same instance. The generations and disaster
 * checkboxes start disabled and hidden. The hide-migrated checkbox is built by its getter but is
 * not placed in either row.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.buttons.PrintButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel contiene various checkboxes for
 * <ul>
 * <li>CompleteRestoreOfSelectedTask</li>
 * <li>BrokenBackups</li>
 * <li>GenRestore</li>
 * <li>AsPath</li>
 * <li>DisasterRestore</li>
 * </ul>
 */
public class TaskPageControllerPanel extends JPanel {
	private static final long serialVersionUID = -4860546829808794645L;
	private JPanel bottomPanel;
	private JPanel topPanel;
	private JCheckBox ckbCompleteRestoreOfSelectedTask;
	private JCheckBox ckbBrokenBackups;
	private JCheckBox ckbGenRestore;
	private JCheckBox ckbAsPath;
	private JCheckBox ckbDisasterRestore;
	private JCheckBox ckbHideMigrated;
	private PrintButton btnPrint;

	/**
	 * Create the panel.
	 */
	public TaskPageControllerPanel() {
		initialize();
	}

	/**
	 * Initialize the panel
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10px left indent; column 1 (weight 1.0) stretches both sub-panels to the
		// full width.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_topPanel = new GridBagConstraints();
		gbc_topPanel.insets = new Insets(0, 0, 5, 0);
		gbc_topPanel.fill = GridBagConstraints.BOTH;
		gbc_topPanel.gridx = 1;
		gbc_topPanel.gridy = 0;
		// getTopPanel builds the row and all its widgets on this first call.
		add(getTopPanel(), gbc_topPanel);

		GridBagConstraints gbc__bottomPanel = new GridBagConstraints();
		gbc__bottomPanel.fill = GridBagConstraints.BOTH;
		gbc__bottomPanel.gridx = 1;
		gbc__bottomPanel.gridy = 1;
		add(getBottomPanel(), gbc__bottomPanel);
	}

	/**
	 * Builds the row only while topPanel is null, so repeated calls never add the widgets a second
	 * time.
	 */
	private JPanel getTopPanel() {
		if (topPanel == null) {
			topPanel = UIFactory.createJPanel();
			GridBagLayout gbl_topPanel = new GridBagLayout();
			// Column 2 stays empty with width 0, and column 3 (weight 1.0) takes all remaining
			// width, so the print button fills the rest of the row.
			gbl_topPanel.columnWidths = new int[] { 0, 0, 0, 0, 0 };
			gbl_topPanel.rowHeights = new int[] { 0, 0 };
			gbl_topPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
			gbl_topPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			topPanel.setLayout(gbl_topPanel);

			GridBagConstraints gbc_completeRestoreOfSelectedTaskCB = new GridBagConstraints();
			gbc_completeRestoreOfSelectedTaskCB.fill = GridBagConstraints.BOTH;
			// The 5px right inset keeps the two checkboxes apart; the print button has none.
			gbc_completeRestoreOfSelectedTaskCB.insets = new Insets(0, 0, 0, 5);
			gbc_completeRestoreOfSelectedTaskCB.gridx = 0;
			gbc_completeRestoreOfSelectedTaskCB.gridy = 0;
			topPanel.add(getCkbCompleteRestoreOfSelectedTask(), gbc_completeRestoreOfSelectedTaskCB);

			GridBagConstraints gbc_brokenBackupsCB = new GridBagConstraints();
			gbc_brokenBackupsCB.fill = GridBagConstraints.BOTH;
			gbc_brokenBackupsCB.insets = new Insets(0, 0, 0, 5);
			gbc_brokenBackupsCB.gridx = 1;
			gbc_brokenBackupsCB.gridy = 0;
			topPanel.add(getCkbBrokenBackups(), gbc_brokenBackupsCB);

			GridBagConstraints gbc_printButton = new GridBagConstraints();
			gbc_printButton.fill = GridBagConstraints.BOTH;
			gbc_printButton.gridx = 3;
			gbc_printButton.gridy = 0;
			topPanel.add(getBtnPrint(), gbc_printButton);
		}
		return topPanel;
	}

	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = UIFactory.createJPanel();
			GridBagLayout gblBottomPanel = new GridBagLayout();
			// No column here has real weight, so the checkboxes pack to the left and any spare
			// width falls to the trailing Double.MIN_VALUE slot.
			gblBottomPanel.columnWidths = new int[] { 0, 0, 0, 0 };
			gblBottomPanel.rowHeights = new int[] { 0, 0 };
			gblBottomPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
			gblBottomPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
			bottomPanel.setLayout(gblBottomPanel);

			GridBagConstraints gbc_genRestoreCB = new GridBagConstraints();
			gbc_genRestoreCB.fill = GridBagConstraints.BOTH;
			gbc_genRestoreCB.insets = new Insets(0, 0, 0, 5);
			gbc_genRestoreCB.gridx = 0;
			gbc_genRestoreCB.gridy = 0;
			bottomPanel.add(getCkbGenRestore(), gbc_genRestoreCB);

			GridBagConstraints gbc_asPathCB = new GridBagConstraints();
			gbc_asPathCB.fill = GridBagConstraints.BOTH;
			gbc_asPathCB.insets = new Insets(0, 0, 0, 5);
			gbc_asPathCB.gridx = 1;
			gbc_asPathCB.gridy = 0;
			bottomPanel.add(getCkbAsPath(), gbc_asPathCB);

			GridBagConstraints gbc_disasterRestoreCB = new GridBagConstraints();
			gbc_disasterRestoreCB.fill = GridBagConstraints.BOTH;
			// As the last visible cell it has no right inset.
			gbc_disasterRestoreCB.gridx = 2;
			gbc_disasterRestoreCB.gridy = 0;
			bottomPanel.add(getCkbDisasterRestore(), gbc_disasterRestoreCB);
		}
		return bottomPanel;
	}

	/**
	 * CkbCompleteRestoreOfSelectedTask
	 * @return JCheckBox
	 */
	public JCheckBox getCkbCompleteRestoreOfSelectedTask() {
		if (ckbCompleteRestoreOfSelectedTask == null) {
			// The text is looked up once, when the checkbox is first created.
			ckbCompleteRestoreOfSelectedTask = UIFactory.createJCheckBox(I18n.get("RestoreWizard.complete_restore_of_selected_task"));
			ckbCompleteRestoreOfSelectedTask.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return ckbCompleteRestoreOfSelectedTask;
	}

	/**
	 * CkbBrokenBackups
	 * @return JCheckBox
	 */
	public JCheckBox getCkbBrokenBackups() {
		if (ckbBrokenBackups == null) {
			ckbBrokenBackups = UIFactory.createJCheckBox(I18n.get("RestoreWizard.broken_tasks"));
			ckbBrokenBackups.setHorizontalAlignment(SwingConstants.LEADING);
			// Starts unselected.
			ckbBrokenBackups.setSelected(false);
		}
		return ckbBrokenBackups;
	}

	/**
	 * CkbGenRestore
	 * @return JCheckBox
	 */
	public JCheckBox getCkbGenRestore() {
		if (ckbGenRestore == null) {
			ckbGenRestore = UIFactory.createJCheckBox(I18n.get("RestoreWizard.GenerationsRestore"));
			ckbGenRestore.setHorizontalAlignment(SwingConstants.LEADING);
			// Created disabled and hidden. GridBagLayout skips invisible components, so the cell
			// takes no space until a caller enables it and makes it visible.
			ckbGenRestore.setEnabled(false);
			ckbGenRestore.setVisible(false);
		}
		return ckbGenRestore;
	}

	/**
	 * CkbAsPath
	 * @return JCheckBox
	 */
	public JCheckBox getCkbAsPath() {
		if (ckbAsPath == null) {
			ckbAsPath = UIFactory.createJCheckBox(I18n.get("RestoreWizard.As_path_restore"));
			ckbAsPath.setHorizontalAlignment(SwingConstants.LEADING);
			// Unlike its two neighbours, it starts enabled and visible, so at first it is the only
			// checkbox shown in the bottom row.
			ckbAsPath.setEnabled(true);
			ckbAsPath.setVisible(true);
		}
		return ckbAsPath;
	}

	/**
	 * CkbDisasterRestore
	 * @return JCheckBox
	 */
	public JCheckBox getCkbDisasterRestore() {
		if (ckbDisasterRestore == null) {
			ckbDisasterRestore = UIFactory.createJCheckBox(I18n.get("RestoreWizard.Sesam_disaster_restore"));
			// Disabled and hidden like the generations checkbox, but no horizontal alignment is
			// set here.
			ckbDisasterRestore.setEnabled(false);
			ckbDisasterRestore.setVisible(false);
		}
		return ckbDisasterRestore;
	}

	/**
	 * CkbHideMigrated
	 * @return JCheckBox
	 */
	public JCheckBox getCkbHideMigrated() {
		// Not added to the top or bottom panel; a caller must place it somewhere for it to be
		// seen.
		if (ckbHideMigrated == null) {
			ckbHideMigrated = UIFactory.createJCheckBox(I18n.get("RestoreWizard.HideMigrated"));
			ckbHideMigrated.setHorizontalAlignment(SwingConstants.LEADING);
		}
		return ckbHideMigrated;
	}

	/**
	 * BtnPrint
	 * @return PrintButton
	 */
	public PrintButton getBtnPrint() {
		if (btnPrint == null) {
			btnPrint = UIFactory.createPrintButton();
			// LEADING alignment together with fill BOTH keeps the icon and text at the left of its
			// stretched cell.
			btnPrint.setHorizontalAlignment(SwingConstants.LEADING);
			btnPrint.setBorderPainted(false);
			// With no border and no filled background, the button is drawn with only its icon and
			// text.
			btnPrint.setContentAreaFilled(false);
		}
		return btnPrint;
	}

}
