/*
 * Builds a Swing panel of virtual-machine backup options laid out on a GridBagLayout grid of three
 * columns and thirteen rows. Rows 0 to 2 are placed inline in the constructor: an image check box
 * with a clickable help icon, a config check box across all columns, and a CBT status label beside
 * a reset button. Rows 3 to 12 go through addOption. Most components come from lazy getters, but
 * the constructor calls every getter, so all fields are non-null once it returns. updateEnablement
 * and the tooltip method read the fields directly and rely on this.
 */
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

public class PanelVMOptions extends JPanel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -939084407670564657L;

	/**
	 * Unlike the fields below, these three are created directly in the constructor and have no
	 * lazy getter.
	 */
	private JCheckBox cbBackupVMConfig;
	private JCheckBox cbBackupVMConfigAndDiskSeparated;
	private JLabel labelVMCBT;
	private JButton btnResetCbtSoft;
	/**
	 * Help icon for cbBackupVMConfigAndDiskSeparated, exposed as getLblBackupVMAsImage; clicking
	 * it opens a help page.
	 */
	private LabelWithIcon lblBackupVMConfigAndDiskSeparated;
	private JCheckBox cbBackupCopySingleSaveset;
	private LabelWithIcon lblBackupCopySingleSaveset;
	private JCheckBox cbBackupSingleSaveset;
	private JCheckBox cbQuiescence;
	private LabelWithIcon lblQuiescence;
	private JCheckBox cbBackupWithRct;
	private JCheckBox cbLvm;
	private LabelWithIcon lblLvm;
	private JCheckBox cbRbd;
	private LabelWithIcon lblRbd;
	private JCheckBox cbNbd;
	private LabelWithIcon lblNbd;
	private JCheckBox cbVzd;
	private LabelWithIcon lblVzd;
	private JCheckBox cbZfs;
	private LabelWithIcon lblZfs;
	private JCheckBox cbZfsBda;
	private LabelWithIcon lblZfsBda;

	/**
	 * Create the panel.
	 */
	public PanelVMOptions() {
		// Each array has one entry more than the used columns (0–2) and rows (0–12); the trailing
		// Double.MIN_VALUE weight sits in that unused slot.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// The leading space puts a gap between the box and its text, as on every check box here.
		cbBackupVMConfigAndDiskSeparated = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupAsImage"));
		GridBagConstraints gbc_cbBackupVMConfigAndDiskSeparated = new GridBagConstraints();
		gbc_cbBackupVMConfigAndDiskSeparated.fill = GridBagConstraints.BOTH;
		// Insets give a 5-pixel gap below and to the right; the right gap separates column 0 from
		// its help icon.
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
		// Calling the getter here creates the label now, so later code that reads the field
		// directly never meets null.
		add(getLblBackupVMAsImage(), gbc_lblBackupVMConfigAndDiskSeparated);

		cbBackupVMConfig = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupVmConfig"));
		GridBagConstraints gbc_cbBackupVMConfig = new GridBagConstraints();
		gbc_cbBackupVMConfig.fill = GridBagConstraints.BOTH;
		gbc_cbBackupVMConfig.insets = new Insets(0, 0, 5, 0);
		// Spanning all three columns leaves nothing to its right, so the right inset is 0.
		gbc_cbBackupVMConfig.gridwidth = 3;
		gbc_cbBackupVMConfig.gridx = 0;
		gbc_cbBackupVMConfig.gridy = 1;
		add(cbBackupVMConfig, gbc_cbBackupVMConfig);

		GridBagConstraints gbc_btnResetCbtSoft = new GridBagConstraints();
		gbc_btnResetCbtSoft.fill = GridBagConstraints.BOTH;
		// The button takes column 2 of row 2, beside labelVMCBT, which spans columns 0 and 1 of
		// the same row.
		gbc_btnResetCbtSoft.gridx = 2;
		gbc_btnResetCbtSoft.gridy = 2;
		add(getBtnResetCbtSoft(), gbc_btnResetCbtSoft);

		// Starts with the disabled wording; activateCBT later swaps the text between the enabled
		// and disabled keys.
		labelVMCBT = UIFactory.createJLabel(" " + I18n.get("TaskDialog.Label.BackupVmEnableCbtDisabled"));
		GridBagConstraints gbc_labelVMCBT = new GridBagConstraints();
		gbc_labelVMCBT.gridwidth = 2;
		gbc_labelVMCBT.fill = GridBagConstraints.BOTH;
		gbc_labelVMCBT.insets = new Insets(0, 0, 0, 5);
		gbc_labelVMCBT.gridx = 0;
		gbc_labelVMCBT.gridy = 2;
		add(labelVMCBT, gbc_labelVMCBT);

		// Rows 3 to 12: the further VMware modes, quiescence, the Hyper-V RCT mode and the six
		// Proxmox modes. TaskDialog shows the rows of the selected backup type only.
		addOption(getCbBackupCopySingleSaveset(), getLblBackupCopySingleSaveset(), 3);
		// A null help label adds only the check box and leaves column 1 of row 4 empty; row 6 does
		// the same.
		addOption(getCbBackupSingleSaveset(), null, 4);
		addOption(getCbQuiescence(), getLblQuiescence(), 5);
		addOption(getCbBackupWithRct(), null, 6);
		addOption(getCbLvm(), getLblLvm(), 7);
		addOption(getCbRbd(), getLblRbd(), 8);
		addOption(getCbNbd(), getLblNbd(), 9);
		addOption(getCbVzd(), getLblVzd(), 10);
		addOption(getCbZfs(), getLblZfs(), 11);
		addOption(getCbZfsBda(), getLblZfsBda(), 12);
	}

	/**
	 * Check box in column 0 and, if given, its help label in column 1, as in row 0.
	 */
	private void addOption(final JCheckBox checkBox, final LabelWithIcon help, final int row) {
		GridBagConstraints gbc_checkBox = new GridBagConstraints();
		gbc_checkBox.fill = GridBagConstraints.BOTH;
		gbc_checkBox.insets = new Insets(0, 0, 5, 5);
		gbc_checkBox.gridx = 0;
		gbc_checkBox.gridy = row;
		add(checkBox, gbc_checkBox);
		// Without this check, a null label would reach add.
		if (help != null) {
			GridBagConstraints gbc_help = new GridBagConstraints();
			gbc_help.anchor = GridBagConstraints.WEST;
			gbc_help.fill = GridBagConstraints.VERTICAL;
			gbc_help.insets = new Insets(0, 0, 5, 5);
			gbc_help.gridx = 1;
			gbc_help.gridy = row;
			add(help, gbc_help);
		}
	}

	/**
	 * Every check box, help label and the reset button follow the flag.
	 */
	public void updateEnablement(boolean enabled) {
		// Twelve check boxes are listed; a null entry would throw here, so this must not run
		// before the constructor has finished.
		for (JCheckBox checkBox : new JCheckBox[] { cbBackupVMConfig, cbBackupVMConfigAndDiskSeparated, cbBackupCopySingleSaveset,
				cbBackupSingleSaveset, cbQuiescence, cbBackupWithRct, cbLvm, cbRbd, cbNbd, cbVzd, cbZfs, cbZfsBda }) {
			checkBox.setEnabled(enabled);
		}
		// Nine labels are read from fields, not getters; the two help-less rows (4 and 6) have no
		// entry.
		for (LabelWithIcon help : new LabelWithIcon[] { lblBackupVMConfigAndDiskSeparated, lblBackupCopySingleSaveset, lblQuiescence,
				lblLvm, lblRbd, lblNbd, lblVzd, lblZfs, lblZfsBda }) {
			help.setEnabled(enabled);
		}
		// Unlike the loops, this goes through the getter, which would create the button if it were
		// still null.
		getBtnResetCbtSoft().setEnabled(enabled);
	}

	/**
	 * Only the label text changes; the enabled state of the label and button is left as it is.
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

	public JCheckBox getCbBackupVMAsImage() {
		return cbBackupVMConfigAndDiskSeparated;
	}

	public JLabel getLabelVMCBT() {
		return labelVMCBT;
	}

	/**
	 * Package-private lazy getter: the first call creates the button, and later calls return the
	 * same instance.
	 */
	JButton getBtnResetCbtSoft() {
		if (btnResetCbtSoft == null) {
			btnResetCbtSoft = UIFactory.createJButton(I18n.get("TaskDialog.Button.ResetCbt"));
			btnResetCbtSoft.setAlignmentY(0.f);

		}
		return btnResetCbtSoft;
	}

	public LabelWithIcon getLblBackupVMAsImage() {
		if (lblBackupVMConfigAndDiskSeparated == null) {
			lblBackupVMConfigAndDiskSeparated = UIFactory.createLabelWithIcon();
			lblBackupVMConfigAndDiskSeparated.setAlignmentY(0.f);
			lblBackupVMConfigAndDiskSeparated.setText(null);
			lblBackupVMConfigAndDiskSeparated.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// The link is fixed and opened through DockablePanelFactory; the tooltip set
					// in setBackupVMConfigAndDiskSeparatedToolTip uses a URL looked up at run time
					// instead.
					DockablePanelFactory.createComponentExternalBrowser(null, null,
							"http://wiki.vendor.example/wiki/index.php/Single_Item_Restore_from_VMware_vSphere_Backup#Configure_task",
							(String[])null);
				}
			});
		}
		return lblBackupVMConfigAndDiskSeparated;
	}

	/**
	 * Reads the field without the getter, so it is meant to be called after the constructor. The
	 * localized text is a MessageFormat pattern in which {0} becomes the help URL: a pattern "See
	 * {0}" with URL u gives "See u". MessageFormat treats single quotes as quoting, so a plain
	 * apostrophe in the text does not show.
	 */
	protected void setBackupVMConfigAndDiskSeparatedToolTip() {
		// getClass() returns the runtime class, so a subclass looks up its own help tag.
		final String url = ProgramExecuter.getHelpTagUrl(getClass());
		final String format = MessageFormat.format(I18n.get("TaskDialog.Tooltip.BackupVmdkSeparate"), new Object[] { url });
		lblBackupVMConfigAndDiskSeparated.setToolTipText(format);
	}

	/**
	 * Each getter below follows the same lazy pattern: it creates the component on the first call
	 * and returns the cached instance after that.
	 */
	public JCheckBox getCbBackupCopySingleSaveset() {
		if (cbBackupCopySingleSaveset == null) {
			// The label key is read once here, so the text keeps the language active when the
			// component was first built.
			cbBackupCopySingleSaveset = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupCopySingleSaveset"));
		}
		return cbBackupCopySingleSaveset;
	}

	public LabelWithIcon getLblBackupCopySingleSaveset() {
		if (lblBackupCopySingleSaveset == null) {
			// Help icons come from the shared createHelpLabel, so each getter only supplies its
			// tooltip key.
			lblBackupCopySingleSaveset = createHelpLabel("TaskDialog.Tooltip.BackupCopySingleSaveset");
		}
		return lblBackupCopySingleSaveset;
	}

	public JCheckBox getCbBackupSingleSaveset() {
		if (cbBackupSingleSaveset == null) {
			cbBackupSingleSaveset = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupSingleSaveset"));
		}
		return cbBackupSingleSaveset;
	}

	public JCheckBox getCbQuiescence() {
		if (cbQuiescence == null) {
			cbQuiescence = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.Quiescence"));
		}
		return cbQuiescence;
	}

	public LabelWithIcon getLblQuiescence() {
		if (lblQuiescence == null) {
			lblQuiescence = createHelpLabel("TaskDialog.Tooltip.Quiescence");
		}
		return lblQuiescence;
	}

	/**
	 * No help label exists for this option, so addOption receives null for its row.
	 */
	public JCheckBox getCbBackupWithRct() {
		if (cbBackupWithRct == null) {
			cbBackupWithRct = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithRct"));
		}
		return cbBackupWithRct;
	}

	public JCheckBox getCbLvm() {
		if (cbLvm == null) {
			cbLvm = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithLvm"));
		}
		return cbLvm;
	}

	public LabelWithIcon getLblLvm() {
		if (lblLvm == null) {
			lblLvm = createHelpLabel("TaskDialog.Tooltip.BackupWithLvm");
		}
		return lblLvm;
	}

	public JCheckBox getCbRbd() {
		if (cbRbd == null) {
			cbRbd = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithRbd"));
		}
		return cbRbd;
	}

	public LabelWithIcon getLblRbd() {
		if (lblRbd == null) {
			lblRbd = createHelpLabel("TaskDialog.Tooltip.BackupWithRbd");
		}
		return lblRbd;
	}

	public JCheckBox getCbNbd() {
		if (cbNbd == null) {
			cbNbd = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithNbd"));
		}
		return cbNbd;
	}

	public LabelWithIcon getLblNbd() {
		if (lblNbd == null) {
			lblNbd = createHelpLabel("TaskDialog.Tooltip.BackupWithNbd");
		}
		return lblNbd;
	}

	public JCheckBox getCbVzd() {
		if (cbVzd == null) {
			cbVzd = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithVzd"));
		}
		return cbVzd;
	}

	public LabelWithIcon getLblVzd() {
		if (lblVzd == null) {
			lblVzd = createHelpLabel("TaskDialog.Tooltip.BackupWithVzd");
		}
		return lblVzd;
	}

	public JCheckBox getCbZfs() {
		if (cbZfs == null) {
			cbZfs = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithZfs"));
		}
		return cbZfs;
	}

	public LabelWithIcon getLblZfs() {
		if (lblZfs == null) {
			lblZfs = createHelpLabel("TaskDialog.Tooltip.BackupWithZfs");
		}
		return lblZfs;
	}

	public JCheckBox getCbZfsBda() {
		if (cbZfsBda == null) {
			cbZfsBda = UIFactory.createJCheckBox(" " + I18n.get("TaskDialog.Label.BackupWithZfsBda"));
		}
		return cbZfsBda;
	}

	public LabelWithIcon getLblZfsBda() {
		if (lblZfsBda == null) {
			lblZfsBda = createHelpLabel("TaskDialog.Tooltip.BackupWithZfsBda");
		}
		return lblZfsBda;
	}

	/**
	 * Info icon whose popup shows the text of the given key.
	 */
	private static LabelWithIcon createHelpLabel(final String tooltipKey) {
		// Each call creates a new label, so the lazy getters that cache the result are what keep
		// one label per option.
		final LabelWithIcon help = UIFactory.createLabelWithIcon();
		help.setAlignmentY(0.f);
		// The text is cleared, which leaves the label with only the icon that
		// UIFactory.createLabelWithIcon supplies.
		help.setText(null);
		// The tooltip is resolved once when the label is created and is not refreshed afterwards.
		help.setToolTipText(I18n.get(tooltipKey));
		return help;
	}
}
