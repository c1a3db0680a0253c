package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import javax.swing.JTextField;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Holds the restore wizard state and turns the widget selections into a restore task row.
 */
public class RestoreWizard implements Printable {

	public RestoreWizardMountWorker mountWorker;

	private RestoreTasks restoreTask;
	/** Defines the cluster datastore where the restored vm should reside in. */
	private String relocationTargetDataStore;

	/** The VM recover mode. */
	private String vmRecoverMode;
	/** The VM cluster mode selection. */
	private final StringComboBoxModel clusterVMCBModel = new StringComboBoxModel();

	/**  * Represents the target node of the restore result item.  */
	private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<>();

	/** The Backup technology used by the results  */
	private ResultsBackupType resultsBackupType;

	/**
	 * Writes the data from the restore wizard to the corresponding
	 * row of the restoretask table.
	 */
	public void writeToRestoreTaskTable() {
		// Copies the current widget state into restoreTask, which must be set before this is
		// called.
		restoreTask.setGenmode(retrieveGenmode());
		restoreTask.setTreeType(retrieveTreeType());
		restoreTask.setMode(retrieveMode());
		restoreTask.setOverwrite(retrieveOverwrite());
		restoreTask.setRename(retrieveRename());
		restoreTask.setOriginal(retrieveOriginal());
		restoreTask.setRecover(retrieveRecover());
		restoreTask.setOnlinemode(retrieveOnlinemode());
		restoreTask.setClient(retrieveClient());
		restoreTask.setTargetPath(retrieveTarget());
		restoreTask.setTargetServer(retrieveTargetServer());
		restoreTask.setTargetStore(retrieveTargetStore());
		restoreTask.setUserName(retrieveUserName());
		restoreTask.setPathFlag(retrievePathFlag());
		restoreTask.setDumpFlag(retrieveDumpFlag());
		final HwDrives drive = retrieveDriveNum();
		// Only the drive id is stored, or null when no drive is selected.
		restoreTask.setDriveNum(drive != null ? drive.getId() : null);
		restoreTask.setIfaceName(retrieveIName());
		restoreTask.setFilter(retrieveFilter());
		restoreTask.setType(retrieveRestoreType());
		restoreTask.setRelocSource(retrieveRelocSource());
		restoreTask.setrPrepost(getRPrePost());
		restoreTask.setEol( getEol() );
		restoreTask.setOptions(retrieveOptions());
		restoreTask.setSrvOptions(retrieveSrvOptions());
		restoreTask.setUsercomment(retrieveComment());
		restoreTask.setDataMover(retrieveDataMover());
		restoreTask.setAttachClient(retrieveAttachClient());
		restoreTask.setMediaPool(retrieveMediaPool());
		// The task is always written with no subtask flag and no parent task.
		restoreTask.setSubtaskFlag(null);
		restoreTask.setParentTask(null);
	}

	/**
	 * Cancels the mount worker.
	 *
	 * @return The result of the cancel request of the mount worker.
	 */
	public boolean writeRestoreResultsTableCancelState() {
		// Delegates to the mount worker, which must be set.
		return mountWorker.cancel();
	}

	public RestoreResults getMountWorkerRestoreResults() {
		return mountWorker.getRestoreResult();
	}


	/**
	 * Retrieves the name of the data mover.
	 *
	 * @return The name of the data mover or null.
	 */
	public String retrieveDataMover() {
		Clients dataMover = null;
		// Attach looks up the client named in the target panel combo box. Mount derives the node
		// from the result's drive, so restoreTask and its result must be set.
		if (isAttachToVMFlag()) {
			dataMover = getDataAccess().getClientByName((String) getRWComponents().getTargetPanel().getCbClients().getSelectedItem());
		} else if (isMountToVMFlag() || isMountSavesetFlag()) {
			final Results result = restoreTask.getResult();
			dataMover = retrieveTargetNodeByDriveNum(result.getDriveNum());
		} else {
			dataMover = (Clients) getRWComponents().getCbDataMover().getSelected();
		}
		return dataMover != null ? dataMover.getName() : null;
	}

	/**
	 * Retrieves the type of restore.
	 *
	 * @return The type of restore.
	 */
	private RestoreOptions retrieveRestoreType() {
		final RestoreOptions restoreType = new RestoreOptions();
		BackupType backupType = getBackupType();
		// The first selected option wins, so disk info beats disaster restore, and a complete
		// restore beats attach and mount.
		if (getRWComponents().getRbShadowDiskInfo().isSelected()) {
			restoreType.setMode(RestoreType.DISK_INFO);
		} else if(getRWComponents().getCkbDisasterRestore().isSelected()) {
			restoreType.setMode(RestoreType.FULL);
		} else if (getRWComponents().getRbShadowComplete().isSelected() || getRWComponents().getCkbCompleteRestoreOfSelectedTask().isSelected()) {
			restoreType.setMode(RestoreType.FULL);
		} else if (getRWComponents().getCkbAttachToVM().isSelected()) {
			restoreType.setMode(RestoreType.ATTACH);
		} else if (getRWComponents().getCkbMountToVM().isSelected()) {
			restoreType.setMode(RestoreType.MOUNT);
		} else {
			restoreType.setMode(RestoreType.SELECTIVE);
		}

		// Task type lookup: vSphere with the path flag uses the PATH type, and any type whose name
		// starts with the vSphere name is treated as plain vSphere.
		if (BackupType.VM_WARE_VSPHERE.equals(backupType) && isPathFlag()) {
			backupType = BackupType.PATH;
		} else if (backupType.toString().startsWith(BackupType.VM_WARE_VSPHERE.toString())) {
			backupType = BackupType.VM_WARE_VSPHERE;
		}

		final TaskTypes type = getDataAccess().get(backupType);
		final boolean restoreRecoverFlag = type.getRestoreRecover();

		// The transaction is only set for types with restore-recover or virtual types. Otherwise
		// it stays unset.
		if (restoreRecoverFlag || backupType.isVirtual()) {
			if (backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())
					|| BackupType.SHAREPOINT_SERVER.equals(backupType)) {
				final boolean importToOriginalDB = getRWComponents().getTargetPanel().getCkbImportToOriginalDB().isSelected();
				if (importToOriginalDB) {
					if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()){
						restoreType.setTransaction(RestoreTransaction.ONLINE);
					} else {
						restoreType.setTransaction(RestoreTransaction.RECOVER);
					}
				} else {
					restoreType.setTransaction(RestoreTransaction.NO_RECOVER);
				}
			} else {
				// The transaction is taken from the first character of the selected combo box item
				if (StringUtils.isNotEmpty((String) getRWComponents().getCbTransaction().getSelectedItem())) {
					// An empty selection leaves the transaction unset.
					restoreType.setTransaction(RestoreTransaction.fromChar(
							((String) getRWComponents().getCbTransaction().getSelectedItem()).charAt(0)));
				}
			}
		}
		return restoreType;
	}

	/**
	 * Retrieves the Genmode flag.
	 *
	 * @return The Genmode flag.
	 */
	private boolean retrieveGenmode() {
		final BackupType backupType = getBackupType();
		// Oracle and SAP R/3 never use generation mode, whatever the checkbox says.
		if (BackupType.ORACLE.equals(backupType) || BackupType.SAP_R3.equals(backupType)) {
			return false;
		}
		return getRWComponents().getCkbShadowGeneration().isSelected();
	}

	/**
	 * Retrieves the type of restore (the result tree).
	 *
	 * @return The type of restore.
	 */
	public RestoreTreeType retrieveTreeType() {

		// Disk info forces a flat tree, even in alternate view request mode.
		if (getRWComponents().getRbShadowDiskInfo().isSelected()) {
			return RestoreTreeType.FLAT;
		}

		if (isAlternateViewRequestMode()) {
			return RestoreTreeType.DEEP;
		}

		if (!getRWComponents().getCkbDeep().isSelected()) {
			return RestoreTreeType.FLAT;
		}
		return RestoreTreeType.DEEP;
	}

	/**
	 * Retrieves the restore mode (attach, mount or mount saveset).
	 *
	 * @return The restore mode or null.
	 */
	private RestoreMode retrieveMode() {
		RestoreMode mode = null;
		if (isAttachToVMFlag()) {
			mode = RestoreMode.ATTACH;
		} else if (isMountToVMFlag()) {
			mode = RestoreMode.MOUNT;
		} else if (isMountSavesetFlag()) {
			mode = RestoreMode.MOUNT_SAVESET;
		}
		return mode;
	}

	/**
	 * Retrieves the overwrite settings from the wizard's table.
	 *
	 * @return The overwrite settings from the wizard's table.
	 */
	private RestoreOverwriteMode retrieveOverwrite() {
		// The combo box only counts when it and its parent are visible. Its selection is matched
		// against the localized labels, so the entries must come from the same I18n keys.
		if (getRWComponents().getCbOver().isVisible() && getRWComponents().getCbOver().getParent().isVisible()) {
			if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.create_new_version"))) {
				return RestoreOverwriteMode.NO_OVERWRITE;
			} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_newer"))) {
				return RestoreOverwriteMode.OVERWRITE_NEWER;
			} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_older"))) {
				return RestoreOverwriteMode.OVERWRITE_OLDER;
			} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items"))) {
				return RestoreOverwriteMode.OVERWRITE;
			}
		}

		final BackupType backupType = getBackupType();
		if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) {
			// Every recovery database choice maps to OVERWRITE. Without the recovery panel,
			// Exchange falls back to NO_OVERWRITE.
			if (getStartPage().isTargetDBRecoveryPanelActive()) {
				if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()){
					return RestoreOverwriteMode.OVERWRITE;
				} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()){
					return RestoreOverwriteMode.OVERWRITE;
				} else if (getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
					return RestoreOverwriteMode.OVERWRITE;
				} else {
					return RestoreOverwriteMode.OVERWRITE;
				}
			} else {
				return RestoreOverwriteMode.NO_OVERWRITE;
			}
		} else if (BackupType.NDMP.equals(backupType)) {
			return RestoreOverwriteMode.OVERWRITE;
		}
		return RestoreOverwriteMode.NO_OVERWRITE;
	}

	/**
	 * Retrieves the rename marker from the combobox.
	 *
	 * @return The requested rename marker from the combo box.
	 */
	private Boolean retrieveRename() {
		// Unlike retrieveOverwrite, this reads the combo box whether or not it is visible. Only
		// "create new version" yields true.
		if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.create_new_version"))) {
			return Boolean.valueOf(true);
		} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items"))
				|| getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_newer"))
				|| getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_older"))) {
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Retrieves whether original target has to be used or not.
	 *
	 * @return True, if original target has to be used, false otherwise.
	 */
	private boolean retrieveOriginal() {
		boolean original = false;
		final BackupType backupType = getBackupType();
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)) || (BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) || (BackupType.SHAREPOINT_SERVER.equals(backupType))) {
			// Sharepoint Exchange/Mail per User Mail Recovery
			if (getStartPage().isTargetDBRecoveryPanelActive()) {
				if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
					original = true;
				} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
					original = false;
				} else {
					original = getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected();
				}
			}
		} else if ((backupType.isVirtual()) && !isPathFlag() && !isDumpFlag()) {
			original = getRWComponents().getRbToOriginalVM().isSelected();
		} else if (BackupType.DOVECOT_IMAP.equals(backupType) && !isPathFlag() && !isDumpFlag()) {
			// Both the original mail user and the original mail folder must be selected.
			original = (getRWComponents().getRbOriginalMailUser().isSelected()) && (getRWComponents().getRbOriginalMailFolder().isSelected());
		} else {
			original = getRWComponents().getRbToOriginalTarget().isSelected();
		}
		return original;
	}

	private String retrieveOriginalDatastore() {
		String vmx = getVmParameter().get("vmx");
		String originalDatastore = null;
		if ((vmx != null) && (vmx.length() > 0)) {
			// The datastore is the text between the first '[' and the first ']', so "[ds1]
			// vm/vm.vmx" gives "ds1".
			vmx = vmx.substring(vmx.indexOf('[') + 1, vmx.indexOf(']'));
			originalDatastore = vmx;
		} else {
			originalDatastore = getVmParameter().get("datastore");
		}
		return originalDatastore;
	}

	/**
	 * Retrieves the recover mode.
	 *
	 * @return The recover mode.
	 */
	private String retrieveRecover() {
		String recover = "";
		final BackupType backupType = getBackupType();
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)) || (BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) || (BackupType.SHAREPOINT_SERVER.equals(backupType))) {

			// Sharepoint Exchange Mail per User Mail Recovery
			if (getStartPage().isTargetDBRecoveryPanelActive()) {
				if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
					// Recovery databases give "1" and overriding the original database gives "0".
					// With the panel inactive, the value stays empty.
					recover = "1";
				} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
					recover = "1";
				} else if (getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
					recover = "0";
				} else {
					recover = "0";
				}
			}
		} else if (backupType.isVirtual()) {
			// Index 1 of the transaction combo box means the VM is started after the restore.
			recover = buildVMRecoverMode(getRWComponents().getCbTransaction().getSelectedIndex() == 1);
		} else {
			// Non-virtual types give either "disaster_restore" or the empty string.
			if (getRWComponents().getCkbDisasterRestore().isSelected()) {
				recover = "disaster_restore";
			}
		}
		return recover;
	}

	/**
	 * @param startVM (Combobox selection) True=Start it after restore, False=dont start it after restore
	 * @return The spec mode for recoverMode
	 */
	public String buildVMRecoverMode(final boolean startVM){
		final BackupType backupType = getBackupType();
		// Build a default mode if none is set yet
		if (StringUtils.isBlank(vmRecoverMode)) {
			// For example, vSphere with full data gives "rest.conf.nvup.vmdk.data", and another
			// type with config only gives "rest.conf.vmdk".
			vmRecoverMode = "rest.conf."
					+ (BackupType.VM_WARE_VSPHERE.equals(backupType) ? "nvup." : "")
					+"vmdk" + (getVMConfigOnly() ? "" : ".data");

		}
		assert vmRecoverMode != null;
		if (BackupType.HYPERV.equals(backupType)) {
			// Hyper-V drops any stored mode, so the result is one of "start", "start.clustered",
			// "clustered" or the empty string.
			vmRecoverMode = startVM ? "start" : "";
			assert vmRecoverMode != null;
			if (Strings.CS.equals(clusterVMCBModel.getSelectedItem(), I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"))) {
				vmRecoverMode += (StringUtils.isBlank(vmRecoverMode) ? "" : ".") + "clustered";
			}
		} else {
			if (startVM && !Strings.CS.contains(vmRecoverMode, "start")) {
				vmRecoverMode += ".start";
			} else if (!startVM && Strings.CS.contains(vmRecoverMode, "start")) {
				// Removes "start" together with the dots around it and leaves a single dot, so
				// "rest.conf.attach-ro-nfs.snap.start.reloc" becomes
				// "rest.conf.attach-ro-nfs.snap.reloc".
				vmRecoverMode = vmRecoverMode.replaceAll("\\.*start\\.*", ".");
            }
        }
		// The transaction combo box stays visible except for these two attach modes.
		getRWComponents().getFlexiPanel().getCbTransaction().setVisible(!vmRecoverMode.equals("rest.conf.attach-ro-nfs.snap.start.reloc.delsnap.consolidate.detach")
				&& !vmRecoverMode.equals("rest.conf.attach-ro-nfs.snap.start"));

		return vmRecoverMode;
	}

	/**
	 * Retrieves the online mode.
	 *
	 * @return The online mode, currently always empty.
	 */
	private String retrieveOnlinemode() {
		// Always returns the empty string.
		String onlinemode = "";
		return onlinemode;
	}


	/**
	 * Retrieves the Client, on which the restore runs.
	 *
	 * @return The relevant Client
	 */
	private Clients retrieveClient() {
		final BackupType backupType = getBackupType();
		Clients client = targetNodeCBModel.getSelectedItem();
		// If nothing is selected, fall back to the text typed into the editable combo box
		if (backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType) && !BackupType.KVM_QEMU.equals(backupType)) {
			if (client == null && getRWComponents().getCbTargetNodeVM().getEditor().getEditorComponent() instanceof JTextField) {
				client = getDataAccess().getClientByName(((JTextField)getRWComponents().getCbTargetNodeVM().getEditor()
						.getEditorComponent()).getText());
			}
		} else {
			if (client == null && getRWComponents().getCbTargetNode().getEditor().getEditorComponent() instanceof JTextField) {
				client = getDataAccess().getClientByName(((JTextField)getRWComponents().getCbTargetNode().getEditor()
						.getEditorComponent()).getText());
			}
		}

		// For attach or mount, a selected client wins. Otherwise the attach client is used.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			if (client != null) {
				return client;
			}
			if (isAttachToVMFlag() || isMountToVMFlag()) {
				return getClientForVMAttach();
			}
		} else if ((BackupType.VM_WARE_VSPHERE.equals(backupType)) && !isPathFlag() && !isDumpFlag()) {
			// For vSphere without the path or dump flag, a non-empty vCenter selection replaces
			// the client.
			final String vCenter = getCbVC().getSelectedLabel();
			if ((vCenter != null) && (vCenter.length() > 0)) {
				client = getDataAccess().getClientByName(vCenter);
			}
		}
		return client;
	}

	private String getVMHost() {
		// "vcenter" is preferred, and "server" is the fallback.
		String host = getVmParameter().get("vcenter");
		if (host == null) {
			host = getVmParameter().get("server");
		}
		return host;
	}

	/**
	 * Retrieves the target on which the restore has to be written to.
	 *
	 * @return The target on which the restore has to be written to.
	 */
	private String retrieveTarget() {
		String target =  getRWComponents().getTfTargetRestorePath().getText();
		String targetVM = null;
		final BackupType backupType = getBackupType();
		// Sharepoint Exchange Mail per User Mail Recovery
		if (getStartPage().isTargetDBRecoveryPanelActive()) {
			final String exchangeTarget = getRWComponents().getTargetPanel().getTfToExistingRecoveryDBs().getText();
			if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
				target = exchangeTarget;
			} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
				target = exchangeTarget;
			} else if (getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
				target = "/";
			} else {
				target = exchangeTarget;
			}
		} else if (isVMAttach() || isVMMount()) {
			target = retrieveTargetP2();
		} else if (((BackupType.HYPERV.equals(backupType)) || (BackupType.OPEN_NEBULA.equals(backupType)) || (BackupType.RHEV.equals(backupType))
				|| (BackupType.ORACLE_VM.equals(backupType)) || (BackupType.PROXMOX.equals(backupType)) || (BackupType.NUTANIX.equals(backupType))
				|| (BackupType.KVM_QEMU.equals(backupType))) && !isPathFlag() && !isDumpFlag()) {
			if (isVMMount()) {
				target = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText();
			} else if (getRWComponents().getRbToNewVM().isSelected()) {
				target = getTextFieldTargetVM().getText();
			} else {
				target = getTargetPath();
			}
		} else if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
			if (getRWComponents().getRbToNewVM().isSelected()) {
				target = getTextFieldTargetVM().getText();
			} else {
				target = getTargetPath();
			}
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && ResultsBackupType.AS_BACKUP_TYPE.equals(resultsBackupType)) {
			if (getRWComponents().getRbToNewVM().isSelected()) {
				targetVM = getTextFieldTargetVM().getText();
			} else {
				// Only the last path segment is used as the VM name, so "dc/folder/vm01" gives
				// "vm01".
				targetVM = getTargetPath() != null && getTargetPath().contains("/")
						? getTargetPath().substring(getTargetPath().lastIndexOf("/") + 1) : getTargetPath();
			}
			final String targetDatacenter = getRWComponents().getTargetPanel().getTargetVMChangePanelNB()
					.getCbDataCenter().getSelectedLabel();
			// Gives "datacenter/vm", for example "DC1/vm01".
			target = targetDatacenter + "/" + targetVM;
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && isPathFlag() && ResultsBackupType.AS_PATH.equals(resultsBackupType)) {
			target = retrieveTargetP2();
		} else if ((BackupType.ZARAFA.equals(backupType)) || (BackupType.KOPANO.equals(backupType))) {
			target = retrieveTargetP2();
		} else {
			target = retrieveTargetP2();
		}

		// The dump file path replaces whatever target the branches above chose.
		if(getStartPage().isTargetDumpfilePanelActive()) {
			final String dumpfileTarget = getRWComponents().getTargetPanel().getTfRestorePathDump().getText();
			target = dumpfileTarget;
		}

		// Each branch above must leave a non-null target. It is wrapped in double quotes, so
		// C:\tmp becomes "C:\tmp", an already quoted value is unchanged, and an empty one becomes
		// "".
		if (!target.startsWith("\"")) {
			target = "\"" + target;
		}
		if (!target.endsWith("\"")) {
			target += "\"";
		}
		return target;
	}
	/**
	 * Retrieves the target server.
	 *
	 * @return The target server.
	 */
	private String retrieveTargetServer() {
		String targetServer = "";
		final BackupType backupType = getBackupType();
		// Attach mode takes precedence over the backup type.
		if (isAttachToVMFlag()) {
			targetServer = (String)getRWComponents().getTargetPanel().getCbVMHost().getSelectedItem();
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			targetServer = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
		} else if (BackupType.HYPERV.equals(backupType)) {
			targetServer = getRWComponents().getCbTargetNodeVM().getSelectedLabel();
		}
		return targetServer;
	}

	/**
	 * Retrieves the targetStore
	 *
	 * @return The target store, or null if it is blank.
	 */
	private String retrieveTargetStore() {
		String targetStore = "";
		final BackupType backupType = getBackupType();
		switch (backupType) {
		case CITRIX_XEN_SERVER:
		case NUTANIX:
		case ORACLE_VM:
		case RHEV:
			targetStore = getSelectedDatastore();
			break;
		case HYPERV:
			targetStore = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText();
			break;
		case VM_WARE_VSPHERE:
			targetStore = getSelectedDatastore();
			if (relocationTargetDataStore != null && !relocationTargetDataStore.isEmpty()) {
				// The relocation datastore comes first, joined by "==::==", so "ds2" and "ds1"
				// give "ds2==::==ds1".
				targetStore = relocationTargetDataStore + "==::==" + targetStore;
			}
			break;
		default:
			break;
		}
		// A blank store is returned as null.
		return StringUtils.isNotBlank(targetStore) ? targetStore : null;
	}

	private String retrieveMediaPool() {
		String mediaPool = null;
		// Fallback order is the preferred pool selection, then the result's pool, then the pool of
		// the first used medium. The result is null if all are blank.
		final Saveset saveset = (Saveset) getRWComponents().getCbPreferredMediaPool().getSelected();
		if (saveset != null) {
			mediaPool = saveset.getPool();
		}
		if (StringUtils.isBlank(mediaPool) && restoreTask != null && restoreTask.getResult() != null) {
			mediaPool = restoreTask.getResult().getMediaPool();
		}
		if (StringUtils.isBlank(mediaPool) && getRWComponents().getListUsedMedia().model().getSize() > 0) {
			final Media media = (Media) getRWComponents().getListUsedMedia().model().get(0);
			if (media != null) {
				mediaPool = media.getPoolName();
			}
		}
		return StringUtils.isNotBlank(mediaPool) ? mediaPool : null;
	}
}
