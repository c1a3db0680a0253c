/*
 * Provides a panel of general task options: an execution lock, a snapshot checkbox with an info
 * label, three checkboxes about file systems and LVM, an LVM help button and an ignore-error
 * checkbox. The constructor lays them out once; each getter creates its control on first use.
 * setVSSOptionVisible and showLinuxOptions show or hide groups of controls, and updateEnablement
 * enables or disables all of them. The LVM checkbox passes its own visibility on to the help
 * button.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelMainOptions extends JPanel {
	private static final long serialVersionUID = 6906538718913938877L;

	private LabelWithIcon labelSnapshot;
	private JCheckBox cbSnapshot;
	private JCheckBox fileSysCheckBox;
	private JCheckBox nfsMountCheckBox;
	private JCheckBox cbLVMModule;
	private JCheckBox cbLocked;
	private JCheckBox cbIgnoreError;
	private JButton btnHelpLVM;

	public PanelMainOptions() {
		initialize();
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		// Four used columns plus a trailing MIN_VALUE column; only column 3 grows, so the
		// full-width checkboxes that span four columns take all extra width.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_cbLocked = new GridBagConstraints();
		gbc_cbLocked.gridwidth = 4;
		gbc_cbLocked.fill = GridBagConstraints.BOTH;
		gbc_cbLocked.insets = new Insets(0, 0, 5, 0);
		gbc_cbLocked.gridx = 0;
		gbc_cbLocked.gridy = 0;
		add(getCbLocked(), gbc_cbLocked);
		GridBagConstraints gbc_cbSnapshot = new GridBagConstraints();
		gbc_cbSnapshot.fill = GridBagConstraints.BOTH;
		// The top inset of 5 adds space between the lock checkbox in row 0 and the snapshot row.
		gbc_cbSnapshot.insets = new Insets(5, 0, 5, 5);
		gbc_cbSnapshot.gridx = 0;
		gbc_cbSnapshot.gridy = 1;
		add(getCbSnapshot(), gbc_cbSnapshot);
		GridBagConstraints gbc_labelSnapshot = new GridBagConstraints();
		gbc_labelSnapshot.fill = GridBagConstraints.BOTH;
		gbc_labelSnapshot.insets = new Insets(5, 0, 5, 5);
		gbc_labelSnapshot.gridx = 1;
		gbc_labelSnapshot.gridy = 1;
		add(getLabelSnapshot(), gbc_labelSnapshot);
		GridBagConstraints gbc_fileSysCheckBox = new GridBagConstraints();
		gbc_fileSysCheckBox.fill = GridBagConstraints.BOTH;
		gbc_fileSysCheckBox.gridwidth = 4;
		gbc_fileSysCheckBox.insets = new Insets(0, 0, 5, 0);
		gbc_fileSysCheckBox.gridx = 0;
		gbc_fileSysCheckBox.gridy = 2;
		add(getFileSysCheckBox(), gbc_fileSysCheckBox);
		GridBagConstraints gbc_nfsMountCheckBox = new GridBagConstraints();
		gbc_nfsMountCheckBox.fill = GridBagConstraints.BOTH;
		gbc_nfsMountCheckBox.gridwidth = 4;
		gbc_nfsMountCheckBox.insets = new Insets(0, 0, 5, 0);
		gbc_nfsMountCheckBox.gridx = 0;
		gbc_nfsMountCheckBox.gridy = 3;
		add(getNfsMountCheckBox(), gbc_nfsMountCheckBox);
		GridBagConstraints gbc_cbLVMModule = new GridBagConstraints();
		gbc_cbLVMModule.fill = GridBagConstraints.BOTH;
		gbc_cbLVMModule.insets = new Insets(0, 0, 5, 5);
		gbc_cbLVMModule.gridx = 0;
		gbc_cbLVMModule.gridy = 4;
		add(getCbLVMModule(), gbc_cbLVMModule);
		GridBagConstraints gbc_btnHelpLVM = new GridBagConstraints();
		// The help button spans columns 1 and 2, next to the LVM checkbox in column 0.
		gbc_btnHelpLVM.gridwidth = 2;
		gbc_btnHelpLVM.fill = GridBagConstraints.BOTH;
		gbc_btnHelpLVM.insets = new Insets(0, 0, 5, 5);
		gbc_btnHelpLVM.gridx = 1;
		gbc_btnHelpLVM.gridy = 4;
		add(getBtnHelpLVM(), gbc_btnHelpLVM);
		GridBagConstraints gbc_cbIgnoreError = new GridBagConstraints();
		gbc_cbIgnoreError.fill = GridBagConstraints.BOTH;
		gbc_cbIgnoreError.gridwidth = 4;
		gbc_cbIgnoreError.insets = new Insets(0, 0, 0, 5);
		gbc_cbIgnoreError.gridx = 0;
		gbc_cbIgnoreError.gridy = 5;
		add(getCbIgnoreError(), gbc_cbIgnoreError);
	}

	public JCheckBox getCbSnapshot() {
		if (cbSnapshot == null) {
			cbSnapshot = UIFactory.createJCheckBox();
			cbSnapshot.setText(I18n.get("TaskDialog.RbBackupWithVss"));
		}
		return cbSnapshot;
	}

	public LabelWithIcon getLabelSnapshot() {
		if (labelSnapshot == null) {
			labelSnapshot = UIFactory.createLabelWithIcon();
			labelSnapshot.setText("");
		}
		return labelSnapshot;
	}

	/**
	 * The checkbox and its info label are switched together, so the label never shows without its
	 * option.
	 */
	public void setVSSOptionVisible(boolean visible) {
		getCbSnapshot().setVisible(visible);
		getLabelSnapshot().setVisible(visible);
	}

	protected void setSnapshotToolTip() {
		// The help URL is taken for this class and inserted as argument {0} of the localized
		// infobox text.
		final String url = ProgramExecuter.getHelpTagUrl(getClass());
		String message = MessageFormat.format(I18n.get("TaskDialog.RbBackupWithVssInfobox"), url);
		// This reads the field directly, so the label must already exist; initialize creates it in
		// the constructor, which makes this hold for any constructed panel.
		labelSnapshot.setToolTipText(message);
	}

	public JButton getBtnHelpLVM() {
		if (btnHelpLVM == null) {
			btnHelpLVM = UIFactory.createInfoButton(getClass(),"LVM");
		}
		return btnHelpLVM;
	}

	public JCheckBox getFileSysCheckBox() {
		if (fileSysCheckBox == null) {
			fileSysCheckBox = UIFactory.createJCheckBox(I18n
					.get("TaskDialog.Checkbox.IgnoreFileSystemLimits"));
			// The text sits to the right of the box, and the whole control aligns left in its
			// cell.
			fileSysCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			fileSysCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return fileSysCheckBox;
	}

	public JCheckBox getNfsMountCheckBox() {
		if (nfsMountCheckBox == null) {
			nfsMountCheckBox = UIFactory.createJCheckBox();
			nfsMountCheckBox.setText(I18n
					.get("TaskDialog.Checkbox.SaveDataMountedByNfs"));
			nfsMountCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			nfsMountCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return nfsMountCheckBox;
	}

	public JCheckBox getCbLVMModule() {
		if (cbLVMModule == null) {
			// Unlike the other checkboxes, this one is built with new JCheckBox instead of
			// UIFactory, because it needs the overridden setVisible.
			cbLVMModule = new JCheckBox() {
				private static final long serialVersionUID = 4253628044895284931L;

				/**
				 * {@inheritDoc}
				 * 
				 * @see javax.swing.JCheckBox#setVisible(boolean)
				 */
				@Override
				public void setVisible(boolean aFlag) {
					super.setVisible(aFlag);
					// Every visibility change of the checkbox is copied to the help button,
					// creating the button if it does not exist yet, so the two show and hide
					// together.
					getBtnHelpLVM().setVisible(aFlag);
				};
			};
			cbLVMModule.setText(I18n.get("TaskDialog.Checkbox.BackupWithLvm"));
			cbLVMModule.setHorizontalTextPosition(SwingConstants.RIGHT);
			cbLVMModule.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return cbLVMModule;
	}

	public JCheckBox getCbLocked() {
		if (cbLocked == null) {
			cbLocked = UIFactory.createJCheckBox(I18n.get("Label.ExecutionOff"));
		}
		return cbLocked;
	}

	public JCheckBox getCbIgnoreError() {
		if (cbIgnoreError == null) {
			cbIgnoreError = UIFactory
					.createJCheckBox(I18n.get("TaskDialog.Checkbox.IgnoreError"));
		}
		return cbIgnoreError;
	}

	/**
	 * The lock and snapshot controls are not affected; only the file-system, LVM and ignore-error
	 * options follow the flag.
	 */
	public void showLinuxOptions(boolean visible) {
		getFileSysCheckBox().setVisible(visible);
		getNfsMountCheckBox().setVisible(visible);
		getCbLVMModule().setVisible(visible);
		// The checkbox override already sets the help button to the same value, so this call
		// leaves it unchanged.
		getBtnHelpLVM().setVisible(visible);
		getCbIgnoreError().setVisible(visible);
	}

	public void updateEnablement(final boolean enabled) {
		getCbLocked().setEnabled(enabled);
		getCbSnapshot().setEnabled(enabled);
		getLabelSnapshot().setEnabled(enabled);
		getFileSysCheckBox().setEnabled(enabled);
		getNfsMountCheckBox().setEnabled(enabled);
		getCbLVMModule().setEnabled(enabled);
		// The help button is enabled separately, since the LVM checkbox only passes on visibility,
		// not its enabled state.
		getBtnHelpLVM().setEnabled(enabled);
		getCbIgnoreError().setEnabled(enabled);
	}
}
