package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.Interpreter;
import de.dorrora.sesam.model.type.VMDKCommand;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import de.dorrora.sesam.restapi.core.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetLabel;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.vms.utils.PowerStateUtils;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.table.TableModel;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreWizard implements Printable {

	public RestoreWizardMountWorker mountWorker;
	private RestoreTasks restoreTask;
	private List<IBufferDataStoreSummaryObject> lVMDataStores;
	public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent");
	public boolean useGivenRestoreTask = false;

	public List<IBufferDataStoreSummaryObject> getVMDatastores() {
		return lVMDataStores;
	}

	private String relocationTargetDataStore;

	public void setRelocationTargetDataStore(final String targetDatastore) {
		relocationTargetDataStore = targetDatastore;
	}

	public String getRelocationTargetDataStore() {
		return relocationTargetDataStore;
	}

	public boolean isVMAlreadyExist() {
		BackupType backupType = getBackupType();
		// Only vSphere backups are checked. A null answer from the existence check counts as not
		// existing.
		if (!BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			return false;
		}
		String vmName = getTextFieldTargetVM().getText();
		String vmServer = getCbVC().getSelectedLabel();
		return Boolean.TRUE.equals(getDataAccess().checkVirtualMachineExists(vmServer, null, vmName));
	}

	public Boolean isVMRunning() {
		VMwithOS vmWithOs = (VMwithOS) getRWComponents().getTargetPanel().getCbVMNames().getSelectedItem();
		String vmName = vmWithOs != null ? vmWithOs.getVm() : null;
		String vmDatacenter = vmWithOs != null ? vmWithOs.getDataCenter() : null;
		String vmHost = (String) getRWComponents().getTargetPanel().getCbVMHost().getSelectedItem();
		boolean isRunning = false;
		// A blank host or VM name, or any exception during lookup, yields false.
		if (StringUtils.isNotBlank(vmHost) && StringUtils.isNotBlank(vmName)) {
			try {
				IBufferVirtualMachineObject vm = getDataAccess().getVirtualMachineByName(vmHost, vmDatacenter, vmName);
				isRunning = vm != null && PowerStateUtils.isPoweredOn(vm);
			} catch (Exception e) {
			}
		}
		return isRunning;
	}

	public boolean handleFileAsTargetDirectory() {
		boolean retVal = false;
		String ja = I18n.get("RestoreWizard.Ja");
		String nein = I18n.get("RestoreWizard.Nein");
		String message = I18n.get("RestoreWizard.Message_Change_to_dump_flag");
		Object[] options = { ja, nein };
		// Only the first option ("yes") switches flags. Any other reply, including the default
		// "no", leaves them unchanged.
		int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, sTitle, 0,
				3, null, options, options[1]);
		if (reply == 0) {
			// Dump and path flags are exclusive here, so enabling dump clears path.
			setDumpFlag(true);
			setPathFlag(false);
			retVal = true;
		}
		return retVal;
	}

	public String getTaskSource() {
		// Reads the saveset name from column 14 of the first selected task row. Returns "" when
		// that name is blank or no result is found.
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		Results result = null;
		if (StringUtils.isNotBlank(saveset)) {
			result = getDataAccess().getResult(saveset);
		}
		return result != null ? result.getSource() : "";
	}

	public List<String> checkIfRawVMDK() {
		String saveset = null;
		MediaPools pool = null;
		CryptFlagType cryptFlag = null;

		List<String> error = new ArrayList<>();

		if (useGivenRestoreTask) {
			saveset = restoreTask.getResult().getName();
			pool = getDataAccess().getMediaPool(restoreTask.getResult().getMediaPool());
			cryptFlag = restoreTask.getResult().getCryptFlag();
		} else {
			int index = getRWComponents().getTasksTable().getSelectedRow();
			RestoreResultsTableRow currentRow = (RestoreResultsTableRow) getRWComponents().getTasksTable()
					.getRowAt(index);
			Vector<Object> v = currentRow.getData();
			// Row columns used here are 14 for the saveset name, 13 for the media pool name and 10
			// for the crypt flag.
			saveset = (String) v.get(14);
			pool = getDataAccess().getMediaPool((String) v.get(13));
			cryptFlag = CryptFlagType.fromString((String) v.get(10));
			saveset = (String) getRWComponents().getTasksTable().getModel().getValueAt(index, 14);
		}
		Results result = getDataAccess().getResult(saveset);
		Boolean compress = result.getCompressFlag();

		// Savesets that belong to a session (a session id that is neither empty nor "single") take
		// their compress and crypt flags from the session result. If the session lookup returns
		// null, the saveset's own values stay.
		if (StringUtils.isEmpty(result.getSessionId()) || result.getSessionId().equals("single")) {

		} else {
			result = getDataAccess().getResult(result.getSessionId());
			if (result != null) {
				compress = result.getCompressFlag();
				cryptFlag = result.getCryptFlag();
			}
		}

		// Errors accumulate rather than stopping at the first one, so an empty list means the
		// saveset passed every check.
		if (pool == null) {
			error.add(I18n.get("RestoreWizard.Message.Mount.BackupOnlyAvailableOnTape"));
		}

		if (compress != null && compress) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CompressedSavesetNotSupported"));
		}
		if (cryptFlag != null && cryptFlag != CryptFlagType.NONE) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CryptedSavesetNotSupported"));
		}
		return error;
	}

	public List<String> checkIfSavesetMountable() {
		String saveset = null;
		Results result = null;
		MediaPools pool = null;
		CryptFlagType cryptFlag = null;

		List<String> error = new ArrayList<>();
		BackupType backupType = null;

		if (useGivenRestoreTask) {
			result = restoreTask.getResult();
			pool = getDataAccess().getMediaPool(result.getMediaPool());
			cryptFlag = result.getCryptFlag();
			saveset = result.getName();
			backupType = result.getBackupType();
		} else {
			int index = getRWComponents().getTasksTable().getSelectedRow();
			RestoreResultsTableRow currentRow = (RestoreResultsTableRow) getRWComponents().getTasksTable()
					.getRowAt(index);
			Vector<Object> v = currentRow.getData();
			saveset = (String) v.get(14);
			result = getDataAccess().getResult(saveset);
			pool = getDataAccess().getMediaPool((String) v.get(13));
			cryptFlag = CryptFlagType.fromString((String) v.get(10));
			// Column 0 of the row holds the backup type.
			backupType = (BackupType) v.get(0);
		}

		// Only the table-row path can leave the result unset, so the lookup by name happens there.
		if (result == null) {
			result = getDataAccess().getResult(saveset);
		}
		Boolean compress = result.getCompressFlag();

		if (pool == null) {
			error.add(I18n.get("RestoreWizard.Message.Mount.BackupOnlyAvailableOnTape"));
		}
		if (cryptFlag != null && cryptFlag != CryptFlagType.NONE) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CryptedSavesetNotSupported"));
		}
		if (compress != null && compress) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CompressedSavesetNotSupported"));
		} else {
			// Because && binds tighter than ||, this flags the saveset when the interpreter is
			// null, or is none of MTF, CPIO and DUMP, or when the backup type is Netware. The
			// check runs only for uncompressed savesets.
			if (result.getInterpreter() == null || !Interpreter.MTF.equals(result.getInterpreter())
					&& !Interpreter.CPIO.equals(result.getInterpreter())
					&& !Interpreter.DUMP.equals(result.getInterpreter()) || backupType.isNetware()) {
				error.add(MessageFormat.format(I18n.get("RestoreWizard.Message.Mount.IncompatibleInterpreter"),
						result.getBackupType().toString()));
			}
		}
		return error;
	}

	private boolean vmAttach = false;
	private boolean vmMount = false;

	public boolean isVMAttach() {
		return vmAttach;
	}

	public boolean isVMMount() {
		return vmMount;
	}

	public void noTargetClientSelected() {
		String title = I18n.get("RestoreWizard.Title_missing_host_for_browser");
		String message = I18n.get("RestoreWizard.Message_missing_host_for_browser");
		JXOptionPane.showMessageDialog(getRestoreWizardDialog(), message, title, 0);
		getRWComponents().getCbTargetNode().requestFocus();
	}

	public boolean isVMSingleFileRestore() {
		return isAttachToVMFlag() || isMountToVMFlag();
	}

	public void refillDriveCB(final Media selectedMedia) {
		// A blank pool name returns before clearing, so the previous drive list stays.
		if (selectedMedia == null || isMountToVMFlag()) {
			return;
		}
		String poolName = selectedMedia.getPoolName();
		if (StringUtils.isBlank(poolName)) {
			return;
		}
		restoreDriveCBModel.clear();
		List<HwDrives> hwDrivesItems = new ArrayList<>();
		List<HwDrives> drives = getDataAccess().getHwDrivesByMediaPoolName(poolName);
		if (drives != null && !drives.isEmpty()) {
			for (HwDrives drive : drives) {
				// Snapshot drives are skipped, and so are drives whose access mode is WRITE. A
				// null access mode counts as usable.
				if (drive.getDriveType() != null && drive.getDriveType().isSnap()) {
					continue;
				}
				HwDriveAccessMode acc = drive.getAccessMode();
				if (!HwDriveAccessMode.WRITE.equals(acc)) {
					hwDrivesItems.add(drive);
				}
			}
			restoreDriveCBModel.setItems(hwDrivesItems);
		}
		// The empty deselect entry is added even when no drive qualifies, and the selection is
		// cleared so no drive is preselected.
		restoreDriveCBModel.addDeselectEntry(new HwDrives(), "");
		restoreDriveCBModel.setSelectedItem(null);
		fillInterfaceCBModels(!hwDrivesItems.isEmpty() ? hwDrivesItems.get(0) : null);
	}

	public void refillUseMediaAndDriveCB(final Saveset selectedSaveset) {
		if (selectedSaveset == null) {
			return;
		}
		getRWComponents().getListUsedMedia().clear();
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		String savesetName = tm.getValueAt(0, 14).toString();
		SavesetTreeFilter filter = new SavesetTreeFilter();
		filter.setMediaPool(selectedSaveset.getPool());
		SavesetTree savesetTree = getDataAccess().getSavesetTree(savesetName, filter);
		Vector<Long> vDrives = new Vector<>();

		// In mount-to-VM mode the drive box is left as it is. The interface models are then filled
		// with null, because no drives are collected.
		if (!isMountToVMFlag()) {
			restoreDriveCBModel.clear();
		}
		// A null tree returns after the used-media list and drive box were cleared, leaving both
		// empty.
		if (savesetTree == null) {
			return;
		}

		DefaultListModel<Media> usedMediaListModel = getRWComponents().getListUsedMedia().model();
		assert null != usedMediaListModel;

		// Per tree node, only the first saveset in the selected pool is used. Drives come only
		// from the first such saveset overall, because vDrives must still be empty.
		for (Saveset savesets : savesetTree.getSavesettree()) {
			List<Saveset> savesetsList = savesets.getSavesets();
			if (savesetsList != null && !savesetsList.isEmpty()) {
				for (Saveset set : savesetsList) {
					if (Strings.CS.equals(selectedSaveset.getPool(), set.getPool())) {
						// Labels come from the selected saveset, while the pool name comes from
						// the matching tree entry.
						List<SavesetLabel> labels = selectedSaveset.getLabels();
						for (SavesetLabel label : labels) {
							Media media = new Media();
							String sLabel = label.getLabel();
							media.setName(sLabel);
							String sBarcode = label.getBarcode();
							media.setBarcode(sBarcode);
							media.setPoolName(set.getPool());
							// The barcode falls back to the label comment for display only. For
							// example, label "A1" with a blank barcode and comment "x" shows as
							// "A1 | x".
							if (StringUtils.isBlank(sBarcode)) {
								sBarcode = label.getComment();
							}
							if (StringUtils.isNotBlank(sBarcode)) {
								sLabel += " | " + sBarcode;
							}
							media.setDisplayLabel(sLabel);
							// Prevents duplicates when the same label appears under several tree
							// nodes.
							if (!usedMediaListModel.contains(media)) {
								usedMediaListModel.addElement(media);
							}
						}
						if (vDrives.isEmpty() && set.getDrives() != null) {
							for (HwDrives drive : set.getDrives()) {
								Long driveNum = drive.getId();
								if (!vDrives.contains(driveNum)) {
									vDrives.addElement(driveNum);
								}
							}
						}
						break;
					}
				}
			}
		}

		List<HwDrives> hwDrivesItems = new ArrayList<>();
		if (!isMountToVMFlag()) { // fill drives box
			for (int i = 0; i < vDrives.size(); i++) {
				HwDrives hwDrive = getDataAccess().getHwDrive(vDrives.get(i));
				if (hwDrive != null && (hwDrive.getDriveType() == null || !hwDrive.getDriveType().isSnap())) {
					HwDriveAccessMode acc = hwDrive.getAccessMode();
					if (!HwDriveAccessMode.WRITE.equals(acc)) {
						hwDrivesItems.add(hwDrive);
					}
				}
			}
			restoreDriveCBModel.setItems(hwDrivesItems);
			restoreDriveCBModel.addDeselectEntry(new HwDrives(), "");
			restoreDriveCBModel.setSelectedItem(null);
		}
		fillInterfaceCBModels(!hwDrivesItems.isEmpty() ? hwDrivesItems.get(0) : null);
	}

	public void resetSingleItemState() {
		// Acts only on a mounted worker. Attach mode asks first, defaulting to "no", while mount
		// mode detaches without asking.
		if (mountWorker != null && MountState.MOUNTED.equals(mountWorker.getStatus())) {
			if (isAttachToVMFlag()) {
				String yesText = I18n.get("Label.Yes");
				String noText = I18n.get("Label.No");
				String message = I18n.get("RestoreWizard.Message_Execute_Detach_Action");
				String title = I18n.get("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");

				Object[] options = { yesText, noText };
				int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, title,
						0, 3, null, options, noText);
				if (reply == 0) {
					detachVMDK();
				}
			} else {
				detachVMDK();
			}
		}
	}

	private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<HwDrives>(
			HwDrives.sorter());
	private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<>();
	private final LabelComboBoxModel<Clients> mountClientCBModel = new LabelComboBoxModel<>();

	public LabelComboBoxModel<Clients> getTargetNodeCBModel() {
		return targetNodeCBModel;
	}

	public LabelComboBoxModel<Clients> getMountClientCBModel() {
		return mountClientCBModel;
	}

	public void fillHyperVPanel() {
		beginWaitingCursor();
		StringBuilder sb = new StringBuilder();
		if (isVMMount()) {
			// VM mount joins the selected row names with commas, e.g. "a,b".
			List<AbstractRow> vData = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows();
			Iterator<AbstractRow> it = vData.iterator();
			while (it.hasNext()) {
				sb.append(it.next().getName());
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		} else {
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			String saveset = tm.getValueAt(0, 14).toString();
			Results result = getDataAccess().getResult(saveset);
			// Drops everything from ",clustered=" on, e.g. "vm1,clustered=true" becomes "vm1". A
			// source without that marker is kept whole.
			sb.append(StringUtils.substringBefore(result.getSource(), ",clustered="));
		}
		getTextFieldTargetVM().setText(sb.toString());
		getRWComponents().getTargetPanel().getLblDS().setText(I18n.get("TargetVMPanelNB.Label.DatastorePath"));
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getLblDataStore()
				.setText(I18n.get("TargetVMPanelNB.Label.DatastorePath"));
		endWaitingCursor();
	}

	public String getExchangeClientForRecoveryPro() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String name = tm.getValueAt(0, 13).toString();
		de.dorrora.sesam.model.MediaPools mediaPools = getDataAccess().getMediaPool(name);
		// The client is taken from the first drive of the drive group of the pool named in column
		// 13.
		name = ((HwDrives) getDataAccess().getHwDrivesByDriveGroup(mediaPools.getDriveGroupId()).get(0)).getClient()
				.getName();
		return name;
	}

	public void doMount(final VMDKCommand cmd) {
		// A worker that is already mounted or in error state makes this a no-op.
		if (mountWorker != null && (MountState.MOUNTED.equals(mountWorker.getStatus())
				|| MountState.ERROR.equals(mountWorker.getStatus()))) {
			return;
		}
		writeToRestoreTaskTable();
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			fillMapVMParameter(true, restoreTask.getResult().getSource());
		}

		// Set after the table write, so this root path is the value in place when the VMDK command
		// runs.
		restoreTask.setTargetPath("/");
		executeVMDKInterfaceCommand(cmd, true);
	}

	public void detachVMDK() {
		executeVMDKInterfaceCommand(VMDKCommand.UMOUNT, true);
	}
}
