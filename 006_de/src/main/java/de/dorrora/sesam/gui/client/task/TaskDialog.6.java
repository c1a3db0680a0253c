package de.dorrora.sesam.gui.client.task;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.type.BsrFlagType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.GranularityType;
import de.dorrora.sesam.model.type.MatchingMode;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.type.TasksSnapshotFlags;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.components.SepMultilineStringComboBox;
import java.awt.Cursor;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskDialog extends JDialog implements IACLPanelContainer {

	private Tasks task;
	private boolean isNetwareMode;
	private boolean useCompression;
	private boolean useEncryption;
	private final String AES256 = I18n.get("TaskDialog.aes256");
	private final String BF64 = I18n.get("TaskDialog.bf64");

	private final String YES = I18n.get("Label.Yes");

	private static final int MAX_EXCLUDE_LIST_LENGTH;
	private static final int MAX_SOURCE_LENGTH;
	private static final int MAX_CRYPTKEY_LENGTH;
	private static final int MAX_PASSWORD_LENGTH;

	/**
	 * checks all input-entries and returns the task to be saved.
	 *
	 * @return task to be saved
	 */

	private Tasks fillTask(final boolean create) {
		if (!create && task == null) {
			return null;
		}
		final Tasks storeTask = new Tasks();

		if (task != null) { // manipulated task
	        ModelUtils.copyProperties(storeTask, task);
		}

        // For a new task the name and result status are cleared even when the values were copied
        // from an existing task.
        if (create) {
            //empty name as we create a new task
            storeTask.setName("");
            //reset the results status of the new task
            storeTask.setResultsSts(null);
        }

		final TaskTypes backupType = this.getTypeCB().getSelected();

		// Asserts run only when enabled; later code dereferences backupType without a null check.
		assert backupType != null;

		// ************ start checks for cryptkey validity *********************
		if (!Strings.CI.equals((String)this.getCryptCompPanel().getCryptCB().getSelectedItem(), I18n.get("TaskDialog.none"))) {
			if (this.getCryptCompPanel().getCryptKey().isVisible() && this.getCryptCompPanel().getCryptKey().isEnabled()) {

				final String key    = String.valueOf(this.getCryptCompPanel().getCryptKey().getPassword());
				final String repeat = String.valueOf(this.getRepeat().getPassword());

				if (StringUtils.isBlank(key)) {
					showCryptKeyMessage();
					return null;
				}

				if (StringUtils.isBlank(repeat)) {
					showRepeatMessage();
					return null;
				}

				if (! repeat.equals(key)) {
					showEqualKeyMessage();
					return null;
				}

				this.getCryptKeyIsSet().setText(I18n.get("TaskDialog.Textfield.KeywordIsSet"));

			    // The length limit applies to the encrypted form, since that is what gets stored
			    // as the crypt key.
			    final int length = StringUtils.length(EncryptUtils.getInstance().encrypt(key));

			    if (length > TaskDialog.MAX_CRYPTKEY_LENGTH) {
			    	JXOptionPane.showMessageDialog(
			            this,
			            I18n.get("TaskDialog.Message.CryptKeyTooLong"),
			            I18n.get("Common.Title.Error"),
			            JXOptionPane.ERROR_MESSAGE);

			        // Deferred so that the tab switch and focus take effect after the modal
			        // message has closed and the current event has finished.
			        SwingUtilities.invokeLater(() -> {
			    		setSelectedTab(getCryptCompPanel());
			    		getCryptCompPanel().getCryptKey().requestFocus();
			    	});
			        return null;
			    }
			}
		}
		// *********** end checks for cryptkey validity *****************

	    // check if task name has at most 50 characters
		if (StringUtils.length(this.getTaskPanel().getTaskTextField().getText()) > 50) {
			this.showLenTaskTextFieldMessage();
			return null;
		}

		// **************** start checks for source validity *****************
		String sourceString = ((SepMultilineStringComboBox)this.getTaskPanel().getCBSource()).getSelectedText();

		if (StringUtils.isBlank(sourceString)) {
			this.showEmptyTaskSourceMessage();
			return null;
		} else if (StringUtils.isNotBlank(sourceString)) {
			// check the length of the source string
			if (sourceString.length() > TaskDialog.MAX_SOURCE_LENGTH) {
				this.showLenSourceMessage();
				return null;
			}

			// Check if source does not contain denied characters
			final String deniedCharsBackupSource = DefaultsAccess.getDeniedCharsBackupSource(getServerConnection());
			final String backupTypeSourceMatchDeny = backupType.getSourceMatchDeny();

			if (StringUtils.isNotBlank(deniedCharsBackupSource) || StringUtils.isNotBlank(backupTypeSourceMatchDeny)) {
				// Both deny patterns are expected in the form ".*[chars]+.*"; their bracket
				// contents are merged into one class. Example: ".*[<>]+.*" and ".*[*?]+.*" give
				// ".*[<>*?]+.*", which matches any source holding one of those characters.
				String regex = ".*[";

				if (StringUtils.isNotBlank(backupTypeSourceMatchDeny)) {
					// remove the regex start and end in order to add
					// the denied-chars for backup-source to the regex.
					regex += Strings.CS.removeEnd(Strings.CS.removeStart(backupTypeSourceMatchDeny, ".*["), "]+.*");
				}

				if (StringUtils.isNotBlank(deniedCharsBackupSource)) {
					// the same: Remove the regex start and end in order to add
					// these chars
					regex += Strings.CS.removeEnd(Strings.CS.removeStart(deniedCharsBackupSource, ".*["), "]+.*");
				}
				regex += "]+.*";

				if (!isBackupSourceValid(backupType, sourceString, regex)) {
					return null;
				}
			}

			// For VMware vSphere the source must contain exactly one slash,
			// or be a VM ID, or be a UUID
			if (BackupType.VM_WARE_VSPHERE.equals(backupType.getBackupType())
					&& StringUtils.countMatches(sourceString, '/') != 1
					&& !ISharedRegex.VM_ID.matcher(sourceString).matches()
					&& !ISharedRegex.UUID_REGEX.matcher(sourceString).matches()) {
				JXOptionPane.showMessageDialog(
						this,
						I18n.get("TaskDialog.Message.InvalidNumberOfSlashes"),
						I18n.get("Common.Title.Error"),
						JXOptionPane.ERROR_MESSAGE);

				return null;
			}
		}
		// **************** end checks for source validity *****************

		// *************** start checks for exclude list validity **************
		String excludeString =((SepMultilineStringComboBox)this.getTaskPanel().getCBExclude()).getSelectedText();

		if (StringUtils.isNotBlank(excludeString)) {
			if (excludeString.length() > TaskDialog.MAX_EXCLUDE_LIST_LENGTH) {
				this.showLenExcludeMessage();
				return null;
			}
		}

		final ExcludeType excludeType = this.getExcludeTypeFromRbs();
		storeTask.setExcludeType(excludeType);

		if (excludeType == ExcludeType.REGEXP) {
			if (!checkRegEx()) {
				this.showInvalidRegExMessage();
				return null;
			}
		}

		if (ExcludeType.PATTERN.equals(excludeType)) {
			if (Strings.CS.contains(excludeString, "\\")) {
				// A pattern containing backslashes is normalized for the backup type; a blank
				// result means it could not be used.
				excludeString = normalizeExcludeString(backupType, excludeString);

				if (StringUtils.isBlank(excludeString)) {
					this.showInvalidFilePatternMessage();
					return null;
				}
			}
		}
		// *************** end checks for exclude list validity **************

		// *** start checks for password-field for databases, like SAPASE validity
		final String user = this.getNetwarePanel().getUserAccount().getText();
		final String password = String.valueOf(this.getNetwarePanel().getCryptKey().getPassword()).trim();

		// SAP ASE requires both a user and a non-blank password after trimming; the user is
		// checked first.
		if (BackupType.SAP_ASE.equals(backupType.getBackupType())) {
			if (StringUtils.isBlank(user)) {
				this.showEmptyTaskPasswordUserMessage();
				return null;
			} else if (StringUtils.isBlank(password)) {
				this.showEmptyTaskPasswordMessage();
				return null;
			}
		}
		// **** end checks for password-field for databases, like SAPASE validity

		// ****** start checks whether the source contains a vg path none *****
		if (sourceContainsVgPathNone()) {
			boolean result = showVgPathNoneMessage();
			if (!result) {
				return null;
			}
		} // ********** end checks whether the source contains a vg path none *****

		// ******** start checks whether client Client-ComboBox is empty *****
		if (this.getClientCBModel().getSelectedItem() == null) {
			this.showSelectAClientMessage();
			return null;
		}

		Clients client = (Clients) this.getClientCBModel().getSelectedItem();

		if (client != null && client.getId() != null) {
			storeTask.setClient(client);
		}
		// ************ end checks whether client Client-ComboBox is empty **********

		// **** start checks whether VSS snapshot is used with a UNC path - VSS
		// does not support UNC paths ****
		if (client != null && client.getOperSystem() != null
				&& Strings.CS.equals(client.getOperSystem().getPlatform(), "WINDOWS")
				&& Strings.CS.startsWithAny(sourceString, "//", "\\\\") && this.getCbSnapshot() != null
				&& this.getCbSnapshot().isSelected() && this.getCbSnapshot().isVisible()) {
			this.showUNCWithVSSNotSupportedMessage();
			return null;
		}
		// **** end checks whether VSS snapshot is used with a UNC path *****

		if (BackupType.VM_WARE_VSPHERE.equals(this.getTypeCB().getSelected().getBackupType())) {
			if (this.getTaskPanel().getPanelVMOptions().getCbBackupVMAsImage().isSelected()) {
				storeTask.setSubType(TasksSubType.IMAGE);
			} else if (this.getTaskPanel().getPanelVMOptions().getCbBackupVMConfig().isSelected()) {
				storeTask.setSubType(TasksSubType.CONFIG);
			} else if (this.getTaskPanel().getPanelVMOptions().getCbBackupSingleSaveset().isSelected()) {
				storeTask.setSubType(TasksSubType.CBS);
			} else if (!this.getTaskPanel().getPanelVMOptions().getCbBackupCopySingleSaveset().isSelected()) {
				storeTask.setSubType(TasksSubType.CBT);
			} else {
				storeTask.setSubType(null);
			}

			// This must run before the backup options field is read further down, because it
			// changes the field text: any existing quiescence option is stripped and " -a qui=0"
			// is appended.
			if (!this.getTaskPanel().getPanelVMOptions().getCbQuiescence().isSelected()) {
				this.getOptionsPanel().getBackupOptions().setText(
					getBackupOptionsNoQuiescence(this.getOptionsPanel().getBackupOptions().getText()) + " -a qui=0");
			}
		}

		if (BackupType.HYPERV.equals(this.getTypeCB().getSelected().getBackupType())) {
			if (this.getTaskPanel().getPanelVMOptions().isVisible() &&
				this.getTaskPanel().getPanelVMOptions().getCbBackupWithRct().isVisible() &&
				this.getTaskPanel().getPanelVMOptions().getCbBackupWithRct().isSelected()) {
				storeTask.setSubType(TasksSubType.RCT);
			} else {
				storeTask.setSubType(null);
			}
		}

		// Only a visible and selected checkbox counts, and the first match wins. If the options
		// panel is hidden, the subtype copied from the edited task is kept.
		if (BackupType.PROXMOX.equals(getTypeCB().getSelected().getBackupType())) {
			if (this.getTaskPanel().getPanelVMOptions().isVisible()) {
				if (this.getTaskPanel().getPanelVMOptions().getCbLvm().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbLvm().isSelected()) {
					storeTask.setSubType(TasksSubType.LVM);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbRbd().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbRbd().isSelected()) {
					storeTask.setSubType(TasksSubType.RBD);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbNbd().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbNbd().isSelected()) {
					storeTask.setSubType(TasksSubType.NBD);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbVzd().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbVzd().isSelected()) {
					storeTask.setSubType(TasksSubType.VZD);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbZfs().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbZfs().isSelected()) {
					storeTask.setSubType(TasksSubType.ZFS);
				} else if (this.getTaskPanel().getPanelVMOptions().getCbZfsBda().isVisible() &&
					this.getTaskPanel().getPanelVMOptions().getCbZfsBda().isSelected()) {
					storeTask.setSubType(TasksSubType.ZFSBDA);
				} else {
					storeTask.setSubType(null);
				}
			}
		}

		if (BackupType.NUTANIX.equals(this.getTypeCB().getSelected().getBackupType())) {
			storeTask.setSubType(TasksSubType.CBT);
		}

		storeTask.setSource(sourceString);
		storeTask.setType(backupType);
		storeTask.setExclude(excludeString);

		// The Hyper-V VM scope is appended to the exclude list. Example: "*.tmp" with local VMs
		// selected becomes "*.tmp,local_vms".
		if (getPanelHyperVExclude().isVisible()) {
			StringBuilder sb = new StringBuilder();

			sb.append(excludeString);

			if (sb.length() > 0) {
				sb.append(",");
			}

			if (this.getPanelHyperVExclude().isVisible()) {
				if (this.getRbHyperVExcludeLocalVM().isSelected()) {
					sb.append("local_vms");
				} else if (getRbHyperVExcludeClusteredVM().isSelected()) {
					sb.append("clustered_vms");
				}
				storeTask.setExclude(sb.toString());
			}
		}

		// Blank text fields are stored as null rather than as empty strings.
		String comment = this.getTfUserComment().getText().trim();

		if (StringUtils.isBlank(comment)) {
			comment = null;
		}

		storeTask.setUsercomment(comment);

		String backupOptions = this.getOptionsPanel().getBackupOptions().getText().trim();

		if (StringUtils.isBlank(backupOptions)) {
			backupOptions = null;
		}

		storeTask.setBackupOptions(backupOptions);

		String backupSrvOptions = this.getOptionsPanel().getBackupServerOptions().getText().trim();

		if (StringUtils.isBlank(backupSrvOptions)) {
			backupSrvOptions = null;
		}

		storeTask.setBackupSrvOptions(backupSrvOptions);

		String restoreOptions = this.getOptionsPanel().getRestoreOptions().getText().trim();

		if (StringUtils.isBlank(restoreOptions)){
			restoreOptions = null;
		}

		storeTask.setRestoreOptions(restoreOptions);

		String restoreSrvOptions = this.getOptionsPanel().getRestoreServerOptions().getText().trim();

		if (StringUtils.isBlank(restoreSrvOptions)) {
			restoreSrvOptions = null;
		}

		storeTask.setRestoreSrvOptions(restoreSrvOptions);

		PrePost prepost = new PrePost(prePostCheckboxesToString().trim());
		storeTask.setPrepost(prepost);

		PrePost rprepost = new PrePost(rPrePostCheckboxesToString().trim());
		storeTask.setrPrepost(rprepost);
		storeTask.setNfsMount(this.getNfsMountCheckBox().isSelected());
		storeTask.setFilesystem(this.getFileSysCheckBox().isSelected());

		if (useEncryption) {
			// "Yes" selects the same Blowfish flag as the explicit BF64 entry.
			if (this.getCryptCB().getSelectedItem().equals(this.YES)) {
				storeTask.setCryptFlag(CryptFlagType.BF64);
			} else if (this.getCryptCB().getSelectedItem().equals(this.BF64)) {
				storeTask.setCryptFlag(CryptFlagType.BF64);
			} else if (this.getCryptCB().getSelectedItem().equals(this.AES256)) {
				storeTask.setCryptFlag(CryptFlagType.AES256);
			} else {
				storeTask.setCryptFlag(CryptFlagType.NONE);
			}
			final String source = String.valueOf(this.getCryptCompPanel().getCryptKey().getPassword()).trim();
			// A non-blank key is stored encrypted; a blank key is stored unencrypted as it is.
			if (StringUtils.isNotBlank(source)) {
				storeTask.setCryptKey(EncryptUtils.getInstance().encrypt(source));
			} else { // no encryption
				storeTask.setCryptKey(source);
			}
			storeTask.setCryptSavekeyFlag(this.getCbCryptSavekeyFlag().isSelected());
		}

		if (useCompression) {
			storeTask.setCompressFlag(this.YES.equals(getCompressCB().getSelectedItem()));
		}

		final TaskTypes taskType = this.getTypeCB().getSelected();

		// VSS is set only for PATH tasks with a visible, selected snapshot box. The LVM module
		// maps to TM on Mac clients and to LVM otherwise. The client is non-null here because of
		// the selection check above.
		if (this.getCbSnapshot().isSelected() && this.getCbSnapshot().isVisible() && (taskType != null)	//
				&& BackupType.PATH.equals(taskType.getBackupType())) {
			storeTask.setSnapshotFlags(TasksSnapshotFlags.VSS);
		} else if (this.getTaskPanel().getCbLVMModule().isSelected()) {
			if (client.getOperatingSystemType() == OperatingSystemType.MAC) {
				storeTask.setSnapshotFlags(TasksSnapshotFlags.TM);
			} else {
				storeTask.setSnapshotFlags(TasksSnapshotFlags.LVM);
			}
		} else {
			storeTask.setSnapshotFlags(TasksSnapshotFlags.NONE);
		}

		BsrFlagType bsrFlag = BsrFlagType.BSR_OFF;

		if ((taskType != null) && BackupType.BSR_WINDOWS.equals(taskType.getBackupType())) {
			// The flag is set only when the source equals "BSR_Windows" exactly, with case taken
			// into account.
			if (Strings.CS.equals(storeTask.getSource(), "BSR_Windows")) {
				bsrFlag = BsrFlagType.SYSTEM_VOLUME_BACKUP;
			}
		}

		storeTask.setBsrFlag(bsrFlag);

		if (isNetwareMode) {
			if (this.getNetwarePanel().getRepeat().isVisible()	//
					&& !this.checkNetworkPanelRepeatIsSameLikeCryptKey()) {
				return null;
			}

		    // As with the crypt key, the limit applies to the encrypted password length.
		    final int length = StringUtils.length(EncryptUtils.getInstance().encrypt(password));
		    if (length > TaskDialog.MAX_PASSWORD_LENGTH) {
		    	JXOptionPane.showMessageDialog(
		            this,
		            I18n.get("ClientNew.Message.PasswordTooLong"),
		            I18n.get("Common.Title.Error"),
		            JXOptionPane.ERROR_MESSAGE);

		        SwingUtilities.invokeLater(() -> {
		    		getTabbedPane().setSelectedComponent(getNetwarePanel());
		        	getNetwarePanel().getCryptKey().requestFocus();
		    	});
		        return null;
		    }

			if (StringUtils.isNotBlank(user)) {
				storeTask.setUserName(this.getNetwarePanel().getUserAccount().getText());
			} else {
				storeTask.setUserName(null);
			}

			if (StringUtils.isNotBlank(password)) {
				storeTask.setPassword(EncryptUtils
						.getInstance()
						.encrypt(password));
			} else {
				storeTask.setPassword(null);
			}
		} else {
			if ((backupType.getBackupType().isExchangeServer()) && "SEPsesam{ba147b72-0457-4e41-8997-00c2edfce641}" != null) {
				if (StringUtils.isNotBlank(user)) {
					storeTask.setUserName(this.getNetwarePanel().getUserAccount().getText());
				} else {
					storeTask.setUserName(null);
				}

				if (StringUtils.isNotBlank(password)) {
					storeTask.setPassword(EncryptUtils
						.getInstance()
						.encrypt(password));
				} else {
					storeTask.setPassword(null);
				}
			} else {
				storeTask.setPassword(null);
				storeTask.setUserName(null);
			}
		}

		Clients datamover = null;

		if ((taskType != null) && (taskType.getBackupType() == BackupType.VM_WARE_VSPHERE)) {
			datamover = (Clients) this.getDataMoverPanel().getDataMoverCB().getSelected();
		} else {
			datamover = (Clients) this.getNetwarePanel().getDataMoverCB().getSelected();
		}

		// An entry with id -1 is treated the same as no selection.
		if ((datamover == null) || (datamover.getId().longValue() == -1L)) {
			datamover = null;
		}

		storeTask.setDataMover(datamover != null ? datamover.getName() : null);

		// This fallback only feeds the proxy check below; the stored data mover was already set on
		// the line above, so the client's own data mover is never written into the task.
		if (datamover == null) {
			if ((storeTask.getClient() != null)
					&& StringUtils.isNotBlank(storeTask.getClient().getDataMover())) {
				datamover = new Clients(storeTask.getClient().getDataMover());
			}
		}

		if (backupType != null && backupType.getProxy() != null) {
			final ProxyType proxyType = backupType.getProxy();

			// Only proxy types whose enum name is entirely upper case require a data mover here.
			if (StringUtils.isAllUpperCase(proxyType.name())) {
				if ((datamover == null) || StringUtils.isBlank(datamover.getName())) {
					JXOptionPane.showMessageDialog(
							this,
							I18n.get("ClientNew.Dialog.SelectDataMover"),
							I18n.get("Common.Title.Error"),
							JXOptionPane.ERROR_MESSAGE);

					SwingUtilities.invokeLater(() -> {
						if (taskType != null && taskType.getBackupType() == BackupType.VM_WARE_VSPHERE) {
							setSelectedTab(getDataMoverPanel());
							getDataMoverPanel().getDataMoverCB().requestFocus();
						} else {
							setSelectedTab(getNetwarePanel());
							getNetwarePanel().getDataMoverCB().requestFocus();
						}
					});

					// Restores the normal cursor before aborting, because the save was stopped at
					// this point.
					this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					return null;
				}
			}
		}

		if (this.getOptionsPanel().getCbGranularity().isVisible()) {
			if (backupOptions == null) {
				backupOptions = "";
			}

			final GranularityType mode = getGranularity();
			storeTask.setGranularity(mode);

			// An existing granularity value is replaced up to the next comma or space; otherwise
			// the option is prepended. Example: "-a qui=0" becomes "-a granularity=<mode> -a
			// qui=0". This overrides the backup options stored earlier.
			if (backupOptions.contains("granularity=")) {
				backupOptions = backupOptions.replaceAll("granularity=[^, ]*", "granularity=" + mode.getType());
			} else {
				String last = backupOptions.equals("null") ? "" : backupOptions;
				backupOptions = "-a granularity=" + mode + " " + last;
			}

			storeTask.setBackupOptions(backupOptions.trim());
		}

		if (! checkDMAndClientDiffersForAccessModeProxy()) {
			return null;
		}

		if ((taskType != null)	//
				&& ((taskType.getBackupType() == BackupType.EXCHANGE_SERVER_DAG)	//
				|| (taskType.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010))) {
			final MatchingMode matchingMode = this.getCbPreferredMode().getSelected();

			if (matchingMode != null) {
				storeTask.setPreferredMode(matchingMode.getPreferredMode().toString());
			} else {
				storeTask.setPreferredMode(null);
			}

			storeTask.setAllowOtherMode((matchingMode != null)	//
					&& Boolean.TRUE.equals(matchingMode.getAllowOtherMode()));
			final Boolean nodeFlag = this.getCbxAllowOtherNode().isSelected();
			// The stored node flag is the inverse of the "allow other node" checkbox.
			storeTask.setNodeFlag(! Boolean.TRUE.equals(nodeFlag));
		}

		// The task is executable only when the locked checkbox is not selected.
		storeTask.setExec(! Boolean.TRUE.equals(this.getTaskPanel().getFileSysPanel().getPanelMainOptions()
				.getCbLocked().isSelected()));

		// SAP HANA tasks take their credentials from a dedicated panel; both panels also receive
		// the task being edited.
		if (taskType != null && BackupType.SAP_HANA.equals(taskType.getBackupType())) {
			this.getHanaCredentialsPanel().fillModel(storeTask, this.task);
		} else {
			this.getCredentialsPanel().fillModel(storeTask, this.task);
		}

		return storeTask;
	}
}
