package de.dorrora.sesam.gui.client.task;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.TasksSubType;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JDialog;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Dialog for editing a backup task. The configure methods show or hide option panels by task type,
 * and SymItem keeps dependent controls consistent when a box changes.
 */
public class TaskDialog extends JDialog implements IACLPanelContainer {
	private final ContextLogger logger = new ContextLogger(getClass());
	private Boolean cbtEnabled;
	private Tasks task;

	private void configure_EXCHANGE_SERVER_GuiElements() {
		// Granularity options are shown only when the server connection's defaults report EXPERT
		// mode.
		getOptionsPanel().showGranularityOptions(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
	}

	private void configure_VM_WARE_VSPHERE_GuiElements() {
		String method = "configure_VM_WARE_VSPHERE_GuiElements";

		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(true);
		// With no task loaded, both the image and the single-saveset options stay hidden. The
		// image box appears only for an IMAGE subtype, and the single-saveset box only when the
		// subtype is null.
		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setVisible((task != null && TasksSubType.IMAGE.equals(task.getSubType())));
		getTaskPanel().getPanelVMOptions().getLblBackupVMAsImage().setVisible((task != null && TasksSubType.IMAGE.equals(task.getSubType())));
		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setVisible((task != null && task.getSubType() == null));
		getTaskPanel().getPanelVMOptions().getLblBackupCopySingleSaveset().setVisible((task != null && task.getSubType() == null));
		getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft().setVisible(true);

		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbQuiescence().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblQuiescence().setVisible(true);

		getTaskPanel().getPanelVMOptions().getLabelVMCBT().setVisible(true);

		if (task != null) {
			TasksSubType subtype = task.getSubType();
			// Both MAIN and IMAGE count as an image backup, so either subtype checks the image
			// box.
			getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setSelected(subtype == TasksSubType.MAIN || subtype == TasksSubType.IMAGE);
			getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setSelected(subtype == TasksSubType.CONFIG);
			getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setSelected(subtype == null);
			getTaskPanel().getPanelVMOptions().getCbQuiescence().setSelected(isQuiescenceEnabled(task.getBackupOptions()));
		}

		// If reading the CBT state fails, the dialog still opens with the CBT label disabled. The
		// failure is logged at info level.
		try {
			boolean cbtEnabled = isCBTEnabled();
			getTaskPanel().getPanelVMOptions().activateCBT(cbtEnabled);
		} catch (Exception e) {
			getLabelVMCBT().setEnabled(false);
			logger.info(method, "Set CBT state failed: " + e.getMessage());
		}
	}

	private void configure_HYPERV_GuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupVMAsImage().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblLvm().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblRbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblNbd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblVzd().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfs().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblZfsBda().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft().setVisible(false);

		// RCT is offered only when the selected client and task type support it. The cast assumes
		// the client combo holds Clients items.
		boolean backupWithRctSupported = isBackupWithRctSupported((Clients) getTaskPanel().getClientNameCB().getSelectedItem(),
				getTaskPanel().getTypeCB().getSelected());
		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(backupWithRctSupported);

		getTaskPanel().getPanelVMOptions().getLabelVMCBT().setVisible(false);

		if (task != null) {
			getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setSelected(TasksSubType.RCT.equals(task.getSubType()));
		}
	}

	private void configure_PROXMOX_GuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(true);

		getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupVMAsImage().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblBackupCopySingleSaveset().setVisible(false);
		getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbBackupWithRct().setVisible(false);

		getTaskPanel().getPanelVMOptions().getCbLvm().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbRbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbNbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbVzd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbZfs().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbZfsBda().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblLvm().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblRbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblNbd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblVzd().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblZfs().setVisible(true);
		getTaskPanel().getPanelVMOptions().getLblZfsBda().setVisible(true);
		getTaskPanel().getPanelVMOptions().getCbQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getLblQuiescence().setVisible(false);
		getTaskPanel().getPanelVMOptions().getBtnResetCbtSoft().setVisible(false);

		getTaskPanel().getPanelVMOptions().getLabelVMCBT().setVisible(false);

		if (task != null) {
			// The subtype is a single value, so at most one of these boxes ends up checked.
			getTaskPanel().getPanelVMOptions().getCbLvm().setSelected(TasksSubType.LVM.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbRbd().setSelected(TasksSubType.RBD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbVzd().setSelected(TasksSubType.VZD.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfs().setSelected(TasksSubType.ZFS.equals(task.getSubType()));
			getTaskPanel().getPanelVMOptions().getCbZfsBda().setSelected(TasksSubType.ZFSBDA.equals(task.getSubType()));
		}
	}

	private void configureNonBsrGuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(true);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);
	}

	private void configureBsrGuiElements() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(false);

		// For these types the source is fixed to the type's name, and source and exclude are
		// locked. Browsing the client stays possible.
		getTaskPanel().getCBSource().setSelectedItem(getTypeCB().getSelected().getName());
		getTaskPanel().getCBSource().setEnabled(false);
		getTaskPanel().getCBExclude().setEnabled(false);
		getCliBroButton().setEnabled(true);
	}

	private void configurateSystemStateDescription() {
		getTaskPanel().getFileSysPanel().getPanelMainOptions().showLinuxOptions(false);

		getTaskPanel().getFileSysPanel().getPanelVMOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelExchangeDagOptions().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelSystemStateDescription().setVisible(true);
		// Snapshots are not offered for the system state source.
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getCbSnapshot().setVisible(false);
		getTaskPanel().getFileSysPanel().getPanelMainOptions().getLabelSnapshot().setVisible(false);
		// Removing the trailing colon sets the source to "System State".
		getTaskPanel().getCBSource().setSelectedItem(Strings.CS.removeEnd("System State:", ":"));
	}

	/**
	 * One listener for all item events in the dialog. Every event, matched or not, ends by
	 * updating snapshot visibility.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			// Combo boxes fire DESELECTED for the old item and SELECTED for the new one. Reacting
			// only to SELECTED handles each change once.
			if (object == getTypeCB() && event.getStateChange() == ItemEvent.SELECTED) {
				taskTypeCB_itemStateChanged(event);
			} else if (object == getOptionsPanel().getCbGranularity() && event.getStateChange() == ItemEvent.SELECTED) {
				setChanged(true);
			} else if (object == getClientNameCB() && event.getStateChange() == ItemEvent.SELECTED) {
				clientNameCB_itemStateChanged(event);
			} else if (object == getFileSysCheckBox()) {
				// The file system and NFS mount boxes exclude the LVM module. Checking either one
				// clears and locks LVM.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getTaskPanel().getCbLVMModule().setSelected(false);
					getTaskPanel().getCbLVMModule().setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					// LVM is unlocked again only when neither the file system box nor the NFS
					// mount box is checked.
					if (!getNfsMountCheckBox().isSelected()) {
						getTaskPanel().getCbLVMModule().setEnabled(true);
					}
				}
				setChanged(true);
			} else if (object == getNfsMountCheckBox()) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					getTaskPanel().getCbLVMModule().setSelected(false);
					getTaskPanel().getCbLVMModule().setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					if (!getFileSysCheckBox().isSelected()) {
						getTaskPanel().getCbLVMModule().setEnabled(true);
					}
				}
				setChanged(true);
			} else if (object == getBackupAlwaysCBox()) {
				setChanged(true);
			} else if (object == getPostAlwaysCBox()) {
				setChanged(true);
			} else if (object == getRestoreAlwaysCBox()) {
				setChanged(true);
			} else if (object == getPostAlways2CBox()) {
				setChanged(true);
			} else if (getTaskPanel().getCbLVMModule().equals(object)) {
				setChanged(true);

				// LVM excludes file system, NFS mount and ignore-error. Selecting it unchecks and
				// locks all three, and deselecting only unlocks them without restoring their old
				// values.
				if (event.getStateChange() == ItemEvent.SELECTED) {

					getFileSysCheckBox().setSelected(false);
					getNfsMountCheckBox().setSelected(false);
					getTaskPanel().getCbIgnoreError().setSelected(false);

					getFileSysCheckBox().setEnabled(false);
					getNfsMountCheckBox().setEnabled(false);
					getTaskPanel().getCbIgnoreError().setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					getFileSysCheckBox().setEnabled(true);
					getNfsMountCheckBox().setEnabled(true);
					getTaskPanel().getCbIgnoreError().setEnabled(true);

				}
			} else if (getTaskPanel().getCbIgnoreError().equals(object)) {
				setChanged(true);

				String backupOptions = StringUtils.trim(getOptionsPanel().getBackupOptions().getText());
				// StringUtils.trim returns null for null input. Using "" here keeps the append
				// below from producing the text "null".
				if (StringUtils.isBlank(backupOptions)) {
					backupOptions = "";
				}
				if (getTaskPanel().getCbIgnoreError().isSelected()) {
					// The check ignores case, so an existing "IGNORE_FINDERR=all" is not added a
					// second time. Example: "-x" becomes "-x -o ignore_finderr=ALL".
					if (!Strings.CI.contains(backupOptions, "ignore_finderr=ALL")) {
						backupOptions += " -o ignore_finderr=ALL";
					}
				} else {
					// Removal also ignores case, but it matches only the full "-o
					// ignore_finderr=all" text. Trimming drops the space left behind, so "-x -o
					// ignore_finderr=ALL" becomes "-x".
					backupOptions = StringUtils
							.trim(Strings.CI.remove(backupOptions, "-o ignore_finderr=all"));
				}
				getOptionsPanel().getBackupOptions().setText(backupOptions);
			} else if (object == getCompressCB()) {
				compressCB_itemStateChanged(event);
			} else if (object == getCryptCB()) {
				cryptCB_itemStateChanged(event);
			} else if (object == getPreExe1CBox()) {
				preExe1CBox_itemStateChanged(event);
			} else if (object == getPostExe1CBox()) {
				postExe1CBox_itemStateChanged(event);
			} else if (object == getPreExe2CBox()) {
				preExe2CBox_itemStateChanged(event);
			} else if (object == getPostExe2CBox()) {
				postExe2CBox_itemStateChanged(event);
			} else if (object == getCbCryptSavekeyFlag()) {
				setChanged(true);

				// The change flag is set on both check and uncheck, but the savekey handler runs
				// only when the box is checked.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					cryptSavekeyFlag_itemStateChanged(event);
				}
			} else if (object == getCbSnapshot()) {
				cbSnapshot_itemStateChanged(event);
			}
			// This runs after every item event, so snapshot visibility always follows the current
			// selection.
			showCbSnapshotDependsOnOS();
		}
	}
}
