package de.dorrora.sesam.gui.client.wizard;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeAdvanced;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeManager;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import java.awt.print.Printable;
import java.util.UUID;

import javax.swing.ComboBoxEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Line terminator flag
	 */
	static int eol;

	RestoreTask restoreTask;
	RestoreResult restoreResult;
	Result aResult = null;

	private boolean dumpFlag = false;
	private boolean pathFlag = false;

	private void setSelectedStateOfFdiType(String fdiOption) {
		// fdiOption must not be null. "I" and "D" enable and check the generic restore box, and
		// every other value disables and clears it.
		if (fdiOption.equals("I") || fdiOption.equals("D")) {
			getRWComponents().getGenRestoreCB().setEnabled(true);
			getRWComponents().getGenRestoreCB().setSelected(true);
		} else {
			getRWComponents().getGenRestoreCB().setEnabled(false);
			getRWComponents().getGenRestoreCB().setSelected(false);

		}

	}

	void showOutOfMemoryDialog() {
		JOptionPane.showMessageDialog(
				null,
				RWStrings
				.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466") //$NON-NLS-1$
				+ RWStrings
				.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467") //$NON-NLS-1$
				+ RWStrings
				.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468"), //$NON-NLS-1$
				"OutOfMemoryError", JOptionPane.ERROR_MESSAGE);
	}

	public void setColumnSettings(JTable table) {

		// Make all columns in the table visible
		TableColumnChooser.showAllColumns(table);

		int[] hiddenColumns = new TasksTablePopupMenuCustomizer()
		.getHiddenColumns();

		// make invisible all columns to be hidden
		TableColumnChooser.hideColumns(table, hiddenColumns);

		// resize all "visible" columns
		TableUtils.autoResizeAllColumns(table);

		// resize the first column only
		TableUtils.autoResizeColumn(table, 1);

	}


	/**
	 * Retrieves the library name from the table MEDIA. If the given label is
	 * present then the loader number from that table otherwise NULL will be
	 * returned.
	 *
	 * @param label
	 * @return loader number as string
	 */
	private String getLoaderFromMedia(String label) {

		String result = null;

		Media media = getDataAccess().getMedia(label);
		// This returns null when no media with this label exists.
		if (media != null) {
			result = media.getLoader();
		}

		return result;
	}

	/**
	 * Retrieves the library name from the table HW_DRIVES. If the given drive
	 * is present then the loader number from that table otherwise NULL will be
	 * returned.
	 *
	 * @param drive
	 * @return loader number as string
	 */
	private String getLoaderFromHwDrives(String drive) {

		String result = null;
		String driveNum = drive;

		result = getDataAccess().getLoaderNumFromHwDrives(driveNum);

		return result;
	}





	public boolean writeVMMountToRestoreTaskTable() {

		// Prepare data from wizard
		fillMapVMParameterFromResults();

		if (restoreTask == null) {
			restoreTask = new RestoreTask();
		}
		if (restoreResult == null) {
			restoreResult = new RestoreResult();
		}

		setRestoreName(makeRestoreName());

		String rTask = retrieveRTask();
		restoreTask.setRTask(rTask);
		restoreResult.setRTask(rTask);

		String saveset = retrieveSaveset();
		restoreTask.setSaveset(saveset);
		restoreResult.setSaveset(saveset);

		String cnt = retrieveCnt();
		restoreTask.setCnt(cnt);
		restoreResult.setCnt(cnt);

		String task = retrieveTask();
		restoreTask.setTask(task);
		restoreResult.setTask(task);

		String savesetDate = retrieveSavesetDate();
		restoreTask.setSavesetDate(savesetDate);
		restoreResult.setSavesetDate(savesetDate);

		String clientId = retrieveClientId();
		restoreTask.setClientId(clientId);
		restoreResult.setClientId(clientId);

		String client = retrieveClient();
		restoreTask.setClient(client);
		restoreResult.setClient(client);

		String restoreType = retrieveRestoreType();
		restoreTask.setRestoreType(restoreType);
		restoreResult.setRestoreType(restoreType);


		String makeStamp = retrieveMakeStamp();
		restoreTask.setMakeStamp(makeStamp);

		// The restore id is the make stamp with every non-digit removed, so "10:20:30" becomes
		// "102030". Two results whose stamps hold the same digits get the same id, and
		// storeRestoreResult then updates the existing row instead of inserting.
		String resultDate = makeStamp.replaceAll("[^0-9]", "");		//$NON-NLS-1$ //$NON-NLS-2$

		restoreResult.setRestoreId(resultDate);

		String mode = retrieveMode();
		restoreTask.setMode(mode);
		restoreResult.setMode(mode);

		String dataMover = retrieveDataMover();
		restoreTask.setDataMover(dataMover);
		restoreResult.setDataMover(dataMover);

		String startTime = null;
		try {
			startTime = getTimeStamp(true);
		} catch (Exception e) {
			sesamLogger
			.info("Retrieve starttime for restoreResults failed, cancel insert DB operation");
			// Returning here means neither the task nor the result is stored.
			return false;
		}
		// Start and stop time are both set to the same stamp when the result row is first created.
		restoreResult.setStartTime(startTime);
		restoreResult.setStopTime(startTime);
		restoreResult.setSesamDate(retrieveSesamDate());

		// Create unique KEY
		String uuid = UUID.randomUUID().toString();

		restoreResult.setUuid(uuid);
		restoreResult.setOverwrite("n");

		// The return value reflects only the restore task store. The result row is still written,
		// with state "a", but its success is not checked.
		boolean success = storeRestoreTask(restoreTask);

		restoreResult.setState("a");
		storeRestoreResult(restoreResult);
		return success;
	}

	private String retrieveSesamDate() {
		// This is the newest start value found in the results, not the current time.
		String sesamDate = getDataAccess().getNewestStartFromResults();
		return sesamDate;
	}

	public boolean writeVMAttachToRestoreTaskTable() {

		if (restoreTask == null) {
			restoreTask = new RestoreTask();
		}
		if (restoreResult == null) {
			restoreResult = new RestoreResult();
		}

		setRestoreName(makeRestoreName());

		String rTask = retrieveRTask();
		restoreTask.setRTask(rTask);
		restoreResult.setRTask(rTask);

		String targetServer = retrieveTargetServer();
		restoreTask.setTargetServer(targetServer);

		String saveset = retrieveSaveset();
		restoreTask.setSaveset(saveset);
		restoreResult.setSaveset(saveset);

		String dataMover = retrieveDataMover();
		restoreTask.setDataMover(dataMover);
		restoreResult.setDataMover(dataMover);

		String name = retrieveIName();
		restoreTask.setIName(name);
		restoreResult.setIName(name);

		String attachClient = retrieveAttachClient();
		restoreTask.setAttachClient(attachClient);
		restoreResult.setAttachClient(attachClient);

		String cnt = retrieveCnt();
		restoreTask.setCnt(cnt);
		restoreResult.setCnt(cnt);

		String task = retrieveTask();
		restoreTask.setTask(task);
		restoreResult.setTask(task);

		String savesetDate = retrieveSavesetDate();
		restoreTask.setSavesetDate(savesetDate);
		restoreResult.setSavesetDate(savesetDate);

		String clientId = retrieveClientId();
		restoreTask.setClientId(clientId);
		restoreResult.setClientId(clientId);

		String client = retrieveClient();
		restoreTask.setClient(client);
		restoreResult.setClient(client);

		String restoreType = retrieveRestoreType();
		restoreTask.setRestoreType(restoreType);
		restoreResult.setRestoreType(restoreType);

		String makeStamp = retrieveMakeStamp();
		restoreTask.setMakeStamp(makeStamp);

		String resultDate = makeStamp.replaceAll("[^0-9]", "");		//$NON-NLS-1$ //$NON-NLS-2$

		restoreResult.setRestoreId(resultDate);

		String mode = retrieveMode();
		restoreTask.setMode(mode);
		restoreResult.setMode(mode);

		String startTime = null;
		try {
			startTime = getTimeStamp(true);
		} catch (Exception e) {
			sesamLogger
			.info("Retrieve starttime for restoreResults failed, cancel insert DB operation");
			return false;
		}
		restoreResult.setStartTime(startTime);
		restoreResult.setStopTime(startTime);
		restoreResult.setSesamDate(retrieveSesamDate());
		restoreResult.setState("a");

		String uuid = UUID.randomUUID().toString();

		restoreResult.setUuid(uuid);
		restoreResult.setOverwrite("n");

		// As in the mount variant, only the task store decides the return value. Here the state
		// "a" is set before the task is stored.
		boolean success = storeRestoreTask(restoreTask);
		storeRestoreResult(restoreResult);
		return success;

	}

	/**
	 * Computes several default entries and sets them into the elements for the
	 * table. These default entries will be filled in based on data entered in
	 * individual pages of the restore wizard. Then a writing access to the
	 * RESTORE_TASK table will insert all values present in the
	 * {@link RestoreTask} object.
	 *
	 * @return true if the restore task was stored
	 */
	public boolean writeToRestoreTaskTable() {
		// The target client is taken from the selected item or, if that is empty, from the text
		// typed in the editor. With neither present, the user is prompted, the box is made
		// editable and focused, and nothing is stored.
		String targetClient = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
		if (targetClient == null || targetClient.length() == 0) {
			Object obj = ((ComboBoxEditor) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getItem();
			if (obj != null && obj instanceof String) {
				targetClient = (String) obj;
			}
		}
		if (targetClient == null || targetClient.length() == 0) {
			showNoTargetClientAvailableMessage();
			getRWComponents().getTargetNodeCB().setEditable(true);
			getRWComponents().getTargetNodeCB().requestFocusInWindow();
			return false;
		}

		boolean success = false;

		// The task object is kept between calls and only created once, so each call overwrites the
		// fields of the same instance.
		if (restoreTask == null) {
			restoreTask = new RestoreTask();
		}

		String rTask = retrieveRTask();
		restoreTask.setRTask(rTask);

		String saveset = retrieveSaveset();
		restoreTask.setSaveset(saveset);

		String task = retrieveTask();
		restoreTask.setTask(task);

		String savesetDate = retrieveSavesetDate();
		restoreTask.setSavesetDate(savesetDate);

		String cnt = retrieveCnt();
		restoreTask.setCnt(cnt);

		String restoreType = retrieveRestoreType();
		restoreTask.setRestoreType(restoreType);

		String genmode = retrieveGenmode();
		restoreTask.setGenmode(genmode);

		String listmode = retrieveListmode();
		restoreTask.setListmode(listmode);

		String mapMode = retrieveMapMode();
		restoreTask.setMapMode(mapMode);

		String treeType = retrieveTreeType();
		restoreTask.setTreeType(treeType);

		String mode = retrieveMode();
		restoreTask.setMode(mode);

		String overwrite = retrieveOverwrite();
		restoreTask.setOverwrite(overwrite);

		String rename = retrieveRename();
		restoreTask.setRename(rename);

		String original = retrieveOriginal();
		restoreTask.setOriginal(original);

		String recover = retrieveRecover();
		restoreTask.setRecover(recover);

		String onlinemode = retrieveOnlinemode();
		restoreTask.setOnlinemode(onlinemode);

		String startmode = retrieveStartmode();
		restoreTask.setStartmode(startmode);

		String clientId = retrieveClientId();
		restoreTask.setClientId(clientId);

		String client = retrieveClient();
		restoreTask.setClient(client);

		String target = retrieveTarget();
		restoreTask.setTarget(target);

		String targetServer = retrieveTargetServer();
		restoreTask.setTargetServer(targetServer);

		String targetStore = retrieveTargetStore();
		restoreTask.setTargetStore(targetStore);

		String userName = retrieveUserName();
		restoreTask.setUserName(userName);

		String subtaskFlag = retrieveSubtaskFlag();
		restoreTask.setSubtaskFlag(subtaskFlag);

		String pathFlag = retrievePathFlag();
		restoreTask.setPathFlag(pathFlag);

		String dumpFlag = retrieveDumpFlag();
		restoreTask.setDumpFlag(dumpFlag);

		String parentTask = retrieveParentTask();
		restoreTask.setParentTask(parentTask);

		String location = retrieveLocation();
		restoreTask.setLocation(location);

		String driveNum = retrieveDriveNum();
		restoreTask.setDriveNum(driveNum);

		String name = retrieveIName();
		restoreTask.setIName(name);

		String filter = retrieveFilter();
		restoreTask.setFilter(filter);

		String relocSource = retrieveRelocSource();
		restoreTask.setRelocSource(relocSource);

		String prepost = retrieveRPrepost();
		restoreTask.setRPrepost(prepost);

		String makeStamp = retrieveMakeStamp();
		restoreTask.setMakeStamp(makeStamp);

		String eol = retrieveEol();
		restoreTask.setEol(eol);

		String restoreCmd = retrieveRestoreCmd();
		restoreTask.setRestoreCmd(restoreCmd);

		String options = retrieveOptions();
		restoreTask.setOptions(options);

		String cryptFlag = retrieveCryptFlag();
		restoreTask.setCryptFlag(cryptFlag);

		String cryptKey = retrieveCryptKey();
		restoreTask.setCryptKey(cryptKey);

		String comment = retrieveComment();
		restoreTask.setComment(comment);

		String dataMover = retrieveDataMover();
		restoreTask.setDataMover(dataMover);

		String attachClient = retrieveAttachClient();
		restoreTask.setAttachClient(attachClient);

		success = storeRestoreTask(restoreTask);

		return success;
	}



	/**
	 * Marks the stored restore result of a VM attach or mount restore as
	 * cancelled.
	 *
	 * @return true if nothing had to be stored or the result was stored
	 */
	public boolean writeRestoreResultsTableCancelState() {
		boolean success = false;
		// Only attach and mount restores write a result row ahead of time, so other restores have
		// nothing to cancel and count as success. The same holds when no result was ever created.
		if (!isAttachToVMFlag() && !isMountToVMFlag()) {

			success = true;
		} else {
			if (restoreResult == null) {
				return true;
			}
			// The state moves from "a", set when the row was first written, to "c".
			restoreResult.setState("c");
			success = storeRestoreResult(restoreResult);
		}

		return success;
	}

	/**
	 * Writes the values of the wizard into the restore results table.
	 *
	 * @return true if the restore result was stored
	 */
	public boolean writeToRestoreResultsTable() {

		// This is the same target client check as for the task table. It runs before the result
		// object is touched.
		String targetClient = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
		if (targetClient == null || targetClient.length() == 0) {
			Object obj = ((ComboBoxEditor) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getItem();
			if (obj != null && obj instanceof String) {
				targetClient = (String) obj;
			}
		}
		if (targetClient == null || targetClient.length() == 0) {
			showNoTargetClientAvailableMessage();
			getRWComponents().getTargetNodeCB().setEditable(true);
			getRWComponents().getTargetNodeCB().requestFocusInWindow();
			return false;
		}

		boolean success = false;

		if (restoreResult == null) {
			restoreResult = new RestoreResult();
		}

		String rTask = retrieveRTask();
		restoreResult.setRTask(rTask);

		String saveset = retrieveSaveset();
		restoreResult.setSaveset(saveset);

		String task = retrieveTask();
		restoreResult.setTask(task);

		String savesetDate = retrieveSavesetDate();
		restoreResult.setSavesetDate(savesetDate);

		String cnt = retrieveCnt();
		restoreResult.setCnt(cnt);

		String restoreType = retrieveRestoreType();
		restoreResult.setRestoreType(restoreType);

		String genmode = retrieveGenmode();
		restoreResult.setGenmode(genmode);

		String listmode = retrieveListmode();
		restoreResult.setListmode(listmode);

		String treeType = retrieveTreeType();
		restoreResult.setTreeType(treeType);

		String mode = retrieveMode();
		restoreResult.setMode(mode);

		String recover = retrieveRecover();
		restoreResult.setRecover(recover);

		String onlinemode = retrieveOnlinemode();
		restoreResult.setOnlinemode(onlinemode);

		String clientId = retrieveClientId();
		restoreResult.setClientId(clientId);

		String client = retrieveClient();
		restoreResult.setClient(client);

		String target = retrieveTarget();
		restoreResult.setTarget(target);

		String userName = retrieveUserName();
		restoreResult.setUserName(userName);

		String subtaskFlag = retrieveSubtaskFlag();
		restoreResult.setSubtaskFlag(subtaskFlag);

		String parentTask = retrieveParentTask();
		restoreResult.setParentTask(parentTask);

		String location = retrieveLocation();
		restoreResult.setLocation(location);

		String driveNum = retrieveDriveNum();
		restoreResult.setDriveNum(driveNum);

		String name = retrieveIName();
		restoreResult.setIName(name);

		String filter = retrieveFilter();
		restoreResult.setFilter(filter);

		String relocSource = retrieveRelocSource();
		restoreResult.setRelocSource(relocSource);

		String options = retrieveOptions();
		restoreResult.setOptions(options);

		String dataMover = retrieveDataMover();
		restoreResult.setDataMover(dataMover);

		// The UUID is assigned only while none is set, so writing the same result again keeps its
		// key.
		if (restoreResult.getUuid() == null) {
			// Set this field only by insert
			String uuid = UUID.randomUUID().toString();
			restoreResult.setUuid(uuid);
		}

		String overwrite = retrieveOverwrite();
		restoreResult.setOverwrite(overwrite);

		success = storeRestoreResult(restoreResult);

		return success;
	}

	private boolean storeRestoreTask(RestoreTask restoreTask) {

		if (restoreTask == null) {
			return false;
		}

		// An existing restore name turns the store into an update keyed by that name through the
		// original RTask. Otherwise it is an insert. Exactly one of the insert and update flags is
		// set.
		if (restoreNameExists(getRestoreName())) {

			restoreTask.setOriginalRTask(getRestoreName());
			restoreTask.setInsert(false);
			restoreTask.setUpdate(true);

		} else {

			restoreTask.setUpdate(false);
			restoreTask.setInsert(true);

		}

		boolean success = getDataAccess().storeRestoreTask(restoreTask);
		return success;
	}

	private boolean storeRestoreResult(RestoreResult restoreTask) {

		boolean success = false;

		if (restoreResult == null) {
			return false;
		}

		// An existing row is found by restore id alone: it is updated when one exists, otherwise a
		// new row is inserted. A failed store is only logged as a warning, and false is returned.
		if (restoreResultExists(restoreResult.getRestoreId())) {

			success = getDataAccess().updateRestoreResult(restoreResult);

		} else {

			success = getDataAccess().insertRestoreResult(restoreResult);

		}
		if (!success) {

			sesamLogger.warn("Store restoreresult '"
					+ restoreResult.getRestoreId() + "' failed");
		}

		return success;
	}

	/*****************************************************************************
	 * Retrieve restore parameters from components
	 ****************************************************************************/

	public String retrieveDataMover() {

		String dataMover = null;
		// The data mover comes from the raw VMDK client box for attach, from the client owning the
		// cached result's drive for mount, and from the data mover box otherwise.
		if (isAttachToVMFlag()) {
			dataMover = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
		} else if (isMountToVMFlag()) {
			Result result = retrieveResult();
			Client client = retrieveTargetNodeByDriveNum(result.getDriveNum());
			dataMover = client.getName();
		} else {
			dataMover = (String) getRWComponents().getDataMoverCB().getSelectedItem();
		}

		return dataMover;
	}

	private Result retrieveResult() {

		if (aResult == null) {
			Result result = null;

			// Only the first row of the selected task table is read, and column 17 is taken as the
			// saveset name. The result is cached in aResult, so later calls return it even if the
			// table selection has changed.
			String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

			result = getDataAccess().getResult(saveset);
			aResult = result;
		}
		return aResult;
	}

	private String retrieveRTask() {

		String rTask = StringControl.standardStringFilter(getRestoreName());

		return rTask;
	}

	private String retrieveSaveset() {

		String saveset = "";

		Result result = retrieveResult();
		saveset = result.getSaveset();

		return saveset;
	}

	private String retrieveTask() {

		String task = getTask();

		return task;
	}

	private String retrieveSavesetDate() {

		String savesetDate = null;

		Result result = retrieveResult();
		savesetDate = result.getSesamDate();

		return savesetDate;
	}

	private String retrieveCnt() {

		String cnt = getCnt();

		return cnt;
	}

	private String retrieveRestoreType() {

		String restoreType = "";

		// Get backup type
		String backupType = getBackupType();

		// Checks run in this order and the first match wins: disk info gives "d", disaster restore
		// or a complete shadow gives "f", attach gives "a", mount gives "m", and anything else
		// gives "s".
		if (getRWComponents().getShadowDiskinfoRB().isSelected()) {
			restoreType = "d";
		} else if (getRWComponents().getDisasterRestoreCB().isSelected()) {
			restoreType = "f";
		}else if (getRWComponents().getShadowCompleteRB().isSelected()) {
			restoreType = "f";
		} else if (getRWComponents().getAttachToVMCb().isSelected()) {
			return "a";
		}else if (getRWComponents().getMountToVMCb().isSelected()) {
			return "m";
		} else {
			restoreType = "s";
		}

		if (backupType.equals("VMware vSphere") && isPathFlag()) {
			backupType = "Path";
		}

		if (backupType.startsWith("VMware vSphere")) {
			backupType = "VMware vSphere";
		}
		// The lookup key has been normalized by this point. A plain "VMware vSphere" with the path
		// flag set becomes "Path", and that check must stay before the prefix collapse. Any other
		// name starting with "VMware vSphere" maps to the plain name.
		TaskTypeAdvanced type = TaskTypeManager.getInstance().getTaskTypeObjectByBackupType(backupType);
		boolean restoreRecoverFlag = type.isRestoreRecover();

		// Only task types with restore-recover get a transaction suffix, e.g. "s" plus "n" gives
		// "sn". The "a" and "m" types return earlier and never get one.
		if (restoreRecoverFlag) {

			String transaction = null;
			transaction = (String) getRWComponents().getTransactionCB().getSelectedItem();
			if (!backupType.startsWith("Exchange Server") && !backupType.equals("SharePoint Server")) {
				transaction = (String) getRWComponents().getTransactionCB().getSelectedItem();
			} else {
				// Exchange and SharePoint take the transaction from the recovery database settings
				boolean b = getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
						.getChckbxImportToOriginalDB().isSelected();
				if (b) {
					if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
							.getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
						transaction = "o";
					} else {
						transaction = "r";
					}
				} else {
					transaction = "n";
				}
			}

			restoreType += transaction;

		}

		return restoreType;
	}

	private String retrieveGenmode() {

		String genMode = "";

		final String backupType = getBackupType();
		// Restore generic mode only with no required server based backup
		// types
		if (!backupType.equals("ORACLE") && !backupType.equals("SAP/R3")) {
			if (getRWComponents().getShadowGenerationCB().isSelected()) {
				genMode = "1";
			} else {
				genMode = "0";
			}
		}

		return genMode;
	}

	/**
	 * This always returns an empty list mode.
	 */
	private String retrieveListmode() {

		String listMode = "";

		return listMode;
	}

	/**
	 * This always returns an empty map mode.
	 */
	private String retrieveMapMode() {

		String mapMode = "";

		return mapMode;
	}

	private String retrieveTreeType() {

		String treeType = "";
		// First match wins: disk info gives "f", the alternate view request mode gives "d", and
		// otherwise the deep box picks "d" (checked) or "f" (unchecked).
		if (getRWComponents().getShadowDiskinfoRB().isSelected()) {
			treeType = "f";
		} else if (isAlternateViewRequestMode()) {
			treeType = "d";
		} else if (!getRWComponents().getDeepCB().isSelected()) {
			treeType = "f";
		} else {
			treeType = "d";
		}

		return treeType;
	}

	private String retrieveMode() {

		String mode = "n";

		// The overwrite combo box is checked before the attach and mount flags, so "v" or "o" wins
		// even for a VM restore. "a" and "m" return at once and never get the "g" suffix.
		if (getRWComponents().getOverCB().getSelectedItem().equals(
				RWStrings.getString("RestoreWizard.neue_Version_anlegen_144"))) { //$NON-NLS-1$
			mode = "v";
		} else if (getRWComponents().getOverCB().getSelectedItem().equals(
				RWStrings.getString("RestoreWizard.overwrite_existing_files"))) { //$NON-NLS-1$
			mode = "o";
		} else if (isAttachToVMFlag()){
			return "a";
		} else if (isMountToVMFlag()){
			return "m";
		} else

		{
			mode = "n";
		}

		String backupType = getBackupType();

		// Restore generic mode only with no required server based backup
		// types
		if (!backupType.equals("ORACLE") && !backupType.equals("SAP/R3")) {
			if (getRWComponents().getShadowGenerationCB().isSelected()) {
				mode += "g";
			}
		}
		return mode;
	}

}
