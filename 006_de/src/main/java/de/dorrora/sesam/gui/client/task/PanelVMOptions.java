package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row 0 holds the separate-backup checkbox and a clickable help label. Row 1 holds the config
 * checkbox across all three columns. Row 2 holds the change-tracking status text and its reset
 * button.
 */
public class PanelVMOptions extends JPanel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -939084407670564657L;

	private JCheckBox cbBackupVMConfig;
	private JCheckBox cbBackupVMConfigAndDiskSeparated;
	private JLabel labelVMCBT;
	private JButton btnResetCbtSoft;
	private LabelWithIcon lblBackupVMConfigAndDiskSeparated;

	/**
	 * Create the panel.
	 */
	public PanelVMOptions() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		// The last weight in each array belongs to an empty column and row. Being the only nonzero
		// weights, they take all spare space, so the components stay packed at the top left.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		cbBackupVMConfigAndDiskSeparated = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupAsImage"));
		GridBagConstraints gbc_cbBackupVMConfigAndDiskSeparated = new GridBagConstraints();
		gbc_cbBackupVMConfigAndDiskSeparated.fill = GridBagConstraints.BOTH;
		gbc_cbBackupVMConfigAndDiskSeparated.insets = new Insets(0, 0, 5, 5);
		gbc_cbBackupVMConfigAndDiskSeparated.gridx = 0;
		gbc_cbBackupVMConfigAndDiskSeparated.gridy = 0;
		add(cbBackupVMConfigAndDiskSeparated, gbc_cbBackupVMConfigAndDiskSeparated);
		GridBagConstraints gbc_lblBackupVMConfigAndDiskSeparated = new GridBagConstraints();
		gbc_lblBackupVMConfigAndDiskSeparated.anchor = GridBagConstraints.WEST;
		gbc_lblBackupVMConfigAndDiskSeparated.fill = GridBagConstraints.VERTICAL;
		gbc_lblBackupVMConfigAndDiskSeparated.insets = new Insets(0, 0, 5, 5);
		gbc_lblBackupVMConfigAndDiskSeparated.gridx = 1;
		gbc_lblBackupVMConfigAndDiskSeparated.gridy = 0;
		// Going through the getter here is what makes the field non-null for
		// setBackupVMConfigAndDiskSeparatedToolTip, which reads the field directly.
		add(getLblBackupVMConfigAndDiskSeparated(), gbc_lblBackupVMConfigAndDiskSeparated);

		cbBackupVMConfig = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupVmConfig"));
		GridBagConstraints gbc_cbBackupVMConfig = new GridBagConstraints();
		gbc_cbBackupVMConfig.fill = GridBagConstraints.BOTH;
		gbc_cbBackupVMConfig.insets = new Insets(0, 0, 5, 0);
		gbc_cbBackupVMConfig.gridwidth = 3;
		gbc_cbBackupVMConfig.gridx = 0;
		gbc_cbBackupVMConfig.gridy = 1;
		add(cbBackupVMConfig, gbc_cbBackupVMConfig);

		GridBagConstraints gbc_btnResetCbtSoft = new GridBagConstraints();
		gbc_btnResetCbtSoft.fill = GridBagConstraints.BOTH;
		gbc_btnResetCbtSoft.gridx = 2;
		gbc_btnResetCbtSoft.gridy = 2;
		add(getBtnResetCbtSoft(), gbc_btnResetCbtSoft);

		// Spans columns 0 and 1, so the reset button sits alone in column 2 of this row.
		labelVMCBT = UIFactory.createJLabel(" " + I18n.get("TaskDialog.Label.BackupVmEnableCbtDisabled"));
		GridBagConstraints gbc_labelVMCBT = new GridBagConstraints();
		gbc_labelVMCBT.gridwidth = 2;
		gbc_labelVMCBT.fill = GridBagConstraints.BOTH;
		gbc_labelVMCBT.insets = new Insets(0, 0, 0, 5);
		gbc_labelVMCBT.gridx = 0;
		gbc_labelVMCBT.gridy = 2;
		add(labelVMCBT, gbc_labelVMCBT);

	}

	/**
	 * Replaces the whole text; the constructor starts with the disabled wording.
	 */
	protected void activateCBT(boolean enable) {
		if (enable) {
			labelVMCBT.setText(I18n.get("TaskDialog.Label.BackupVmEnableCbtEnabled"));
		} else {
			labelVMCBT.setText(I18n.get("TaskDialog.Label.BackupVmEnableCbtDisabled"));
		}
	}

	public JCheckBox getCbBackupVMConfig() {
		return cbBackupVMConfig;
	}

	public JCheckBox getCbBackupVMConfigAndDiskSeparated() {
		return cbBackupVMConfigAndDiskSeparated;
	}

	public JLabel getLabelVMCBT() {
		return labelVMCBT;
	}

	/**
	 * Created on first call; the constructor calls it, so later callers get the instance already
	 * placed in the grid.
	 */
	JButton getBtnResetCbtSoft() {
		if (btnResetCbtSoft == null) {
			btnResetCbtSoft = UIFactory.createJButton(I18n.get("TaskDialog.Button.ResetCbt"));
			btnResetCbtSoft.setAlignmentY(0.f);

		}
		return btnResetCbtSoft;
	}

	private LabelWithIcon getLblBackupVMConfigAndDiskSeparated() {
		if (lblBackupVMConfigAndDiskSeparated == null) {
			lblBackupVMConfigAndDiskSeparated = UIFactory.createLabelWithIcon();
			lblBackupVMConfigAndDiskSeparated.setAlignmentY(0.f);
			lblBackupVMConfigAndDiskSeparated.setText(null);
			lblBackupVMConfigAndDiskSeparated.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Any click opens a fixed help page in an external browser.
					DockablePanelFactory.createComponentExternalBrowser(null, null,
							"http://wiki.vendor.example/wiki/index.php/Single_Item_Restore_from_VMware_vSphere_Backup#Configure_task",
							(String[])null);
				}
			});
		}
		return lblBackupVMConfigAndDiskSeparated;
	}

	protected void setBackupVMConfigAndDiskSeparatedToolTip() {
		// getClass() is the runtime class, so a subclass looks up its own help tag.
		final String url = ProgramExecuter.getHelpTagUrl(getClass());
		// MessageFormat puts url into {0}: a message "See {0}" with url "h" gives "See h". Single
		// quotes in the message text act as MessageFormat quoting.
		final String format = MessageFormat.format(I18n.get("TaskDialog.Tooltip.BackupVmdkSeparate"), new Object[] { url });
		lblBackupVMConfigAndDiskSeparated.setToolTipText(format);
	}
}
