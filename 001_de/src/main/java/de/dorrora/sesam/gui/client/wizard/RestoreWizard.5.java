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
    static int eol;
    RestoreTask restoreTask;
    RestoreResult restoreResult;
    Result aResult = null;
    private boolean dumpFlag = false;
    private boolean pathFlag = false;

    public void setDoGenerationRestoreCB() {
        // column 4 of the selected task table holds the F/D/I backup level
        String fdiType = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 4).toString();
        setSelectedStateOfFdiType(fdiType);
    }

    /**
     * Generation restore is offered and preselected only for levels "I" and "D". Every other
     * value, including "F", disables and clears it. fdiType must not be null.
     */
    private void setSelectedStateOfFdiType(String fdiType) {
        if (fdiType.equals("I") || fdiType.equals("D")) { //$NON-NLS-1$ //$NON-NLS-2$
            getRWComponents().getGenRestoreCB().setEnabled(true);
            getRWComponents().getGenRestoreCB().setSelected(true);
        }
        else {
            getRWComponents().getGenRestoreCB().setEnabled(false);
            getRWComponents().getGenRestoreCB().setSelected(false);
        }
    }

    /**
     * The message is built from three localized parts. A null parent lets JOptionPane use its
     * default frame.
     */
    void showOutOfMemoryDialog() {
        JOptionPane.showMessageDialog(null, RWStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466") + //$NON-NLS-1$
                RWStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467")+ //$NON-NLS-1$
                RWStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468"),"OutOfMemoryError", JOptionPane.ERROR_MESSAGE );
    }

    /**
     * All columns are shown first so the customizer's hidden set fully replaces any earlier hidden
     * state. Column 1 is resized once more after the pass over all columns.
     */
    public void setColumnSettings(JTable table) {
        TableColumnChooser.showAllColumns(table);
        int[] hiddenColumns = new TasksTablePopupMenuCustomizer().getHiddenColumns();
        TableColumnChooser.hideColumns(table, hiddenColumns);
        TableUtils.autoResizeAllColumns(table);
        TableUtils.autoResizeColumn(table, 1);
    }

    /**
     * Returns null when no media with this label is known.
     */
    private String getLoaderFromMedia(String label) {
        String result = null;
        Media media = getDataAccess().getMedia(label);
        if (media != null) {
            result = media.getLoader();
        }
        return result;
    }

    private String getLoaderFromHwDrives(String drive) {
        String result = null;
        String driveNum = null;
        driveNum = drive;
        result = getDataAccess().getLoaderNumFromHwDrives(driveNum);
        return result;
    }

    /**
     * Fills the VM parameter map first because getClientForVMAttach reads "vm" and "datacenter"
     * from it. The restore name must be set before retrieveRTask, which filters getRestoreName().
     * The returned flag reflects only the task store; a failed result store is only logged.
     */
    public boolean writeVMMountToRestoreTaskTable() {
        fillMapVMParameterFromResults();

        if (restoreTask == null) {
            restoreTask = new RestoreTask();
        }

        if (restoreResult == null) {
            restoreResult = new RestoreResult();
        }

        String restoreName = makeRestoreName();
        /* Set Primary Key rtask*/
        setRestoreName(restoreName);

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

        String client = getClientForVMAttach();
        restoreTask.setClient(client);
        restoreResult.setClient(client);

        String restoreType = retrieveRestoreType();
        restoreTask.setRestoreType(restoreType);
        restoreResult.setRestoreType(restoreType);

        String makeStamp = retrieveMakeStamp();
        restoreTask.setMakeStamp(makeStamp);
        makeStamp.replaceAll("[^0-9]", ""); //$NON-NLS-1$ //$NON-NLS-2$

        // Only the result record carries the restore id; the task record is keyed by its rTask
        // name.
        String id = getRestoreResultsUniqueId();
        restoreResult.setRestoreId(id);
        String mode = retrieveMode();
        restoreTask.setMode(mode);
        restoreResult.setMode(mode);

        String dataMover = retrieveDataMover();
        restoreTask.setDataMover(dataMover);
        restoreResult.setDataMover(dataMover);

        // If no start time can be obtained, the method returns before either record is stored.
        String startTime = null;
        try {
            startTime = getTimeStamp(true);
        } catch (Exception e) {
            sesamLogger.info("Retrieve starttime for restoreResults failed, cancel insert DB operation"); //$NON-NLS-1$
            return false;
        }
        // Start and stop time are the same here; the result is only being registered as active
        // ("a").
        restoreResult.setStartTime(startTime);
        restoreResult.setStopTime(startTime);

        restoreResult.setSesamDate(retrieveSesamDate());

        // A new uuid is drawn on every call and replaces any earlier one.
        String uuid = UUID.randomUUID().toString();
        restoreResult.setUuid(uuid);
        restoreResult.setOverwrite("n"); //$NON-NLS-1$

        boolean success = storeRestoreTask(restoreTask);
        restoreResult.setState("a"); //$NON-NLS-1$
        storeRestoreResult(restoreResult);
        return success;

    }

    private String retrieveSesamDate() {
        String sesamDate = getDataAccess().getNewestStartFromResults();
        return sesamDate;
    }

    /**
     * Returns null when no "vm" entry is set. Otherwise the client found for host, datacenter and
     * vm is expected to exist, since its name is read directly.
     */
    private String getClientForVMAttach() {
        String vm = getVmParameter().get("vm"); //$NON-NLS-1$
        if (vm == null) {
            return null;
        }
        String dc = getVmParameter().get("datacenter"); //$NON-NLS-1$
        String host = getVMHost();
        Client client = retrieveClientByVMName(host, dc, vm);
        return client.getName();
    }

    /**
     * Unlike the mount variant, this does not refill the VM parameter map, so getClientForVMAttach
     * reads whatever the map holds. The target server goes only into the task, while the drive
     * number goes into both records.
     */
    public boolean writeVMAttachToRestoreTaskTable() {
        if (restoreTask == null) {
            restoreTask = new RestoreTask();
        }

        if (restoreResult == null) {
            restoreResult = new RestoreResult();
        }

        String restoreName = makeRestoreName();
        /* Set Primary Key rtask*/
        setRestoreName(restoreName);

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

        String client = getClientForVMAttach();
        restoreTask.setClient(client);
        restoreResult.setClient(client);

        String restoreType = retrieveRestoreType();
        restoreTask.setRestoreType(restoreType);
        restoreResult.setRestoreType(restoreType);

        String makeStamp = retrieveMakeStamp();
        restoreTask.setMakeStamp(makeStamp);
        makeStamp.replaceAll("[^0-9]", ""); //$NON-NLS-1$ //$NON-NLS-2$

        String id = getRestoreResultsUniqueId();
        restoreResult.setRestoreId(id);

        String mode = retrieveMode();
        restoreTask.setMode(mode);
        restoreResult.setMode(mode);

        String startTime = null;
        try {
            startTime = getTimeStamp(true);
        } catch (Exception e) {
            sesamLogger.info("Retrieve starttime for restoreResults failed, cancel insert DB operation"); //$NON-NLS-1$
            return false;
        }
        restoreResult.setStartTime(startTime);
        restoreResult.setStopTime(startTime);
        restoreResult.setSesamDate(retrieveSesamDate());
        restoreResult.setState("a"); //$NON-NLS-1$

        String uuid = UUID.randomUUID().toString();
        restoreResult.setUuid(uuid);
        restoreResult.setOverwrite("n"); //$NON-NLS-1$

        // The drive number is retrieved separately for each record.
        restoreResult.setDriveNum(retrieveDriveNum());
        restoreTask.setDriveNum(retrieveDriveNum());


        boolean success = storeRestoreTask(restoreTask);
        storeRestoreResult(restoreResult);
        return success;

    }

    /**
     * Writes only the task record; the result record is left as it is. The restore name is not set
     * here, so the stored task uses whatever name is current.
     */
    public boolean writeToRestoreTaskTable() {
        String targetClient = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
        if ((targetClient == null) || (targetClient.length() == 0)) {
            //          try to retrieve the selected item from the combobox directly
            Object obj = ((ComboBoxEditor)getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getItem();
            if (obj != null && obj instanceof String) {
                targetClient = (String)obj;
            }
        }

        // With no target client from either the selection or the editor, nothing is written. The
        // combo box is made editable and focused so the user can type one.
        if (targetClient == null || targetClient.length() == 0) {
            showNoTargetClientAvailableMessage();
            getRWComponents().getTargetNodeCB().setEditable(true);
            getRWComponents().getTargetNodeCB().requestFocusInWindow();
            return false;
        }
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
        String overwriteState = retrieveOverwrite();
        restoreTask.setOverwrite(overwriteState);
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
        // These locals shadow the fields of the same name; the fields are not changed here.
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
        boolean success = storeRestoreTask(restoreTask);
        return success;
    }

    /**
     * Only attach and mount restores write a result row at start, so only they have a row to mark
     * as cancelled ("c"). With no result object yet, or in any other mode, there is nothing to
     * write and the method reports success.
     */
    public boolean writeRestoreResultsTableCancelState() {
        boolean success = false;
        if (isAttachToVMFlag() || isMountToVMFlag()) {
        // save entry in restore results table and set state
            if (restoreResult == null) {
                return true;
            }
            restoreResult.setState("c"); //$NON-NLS-1$
            success = storeRestoreResult(restoreResult);
        }
        else {
            success = true;
        }
        return success;
    }

    public boolean writeToRestoreResultsTable() {
        String targetClient = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
        if ((targetClient == null) || (targetClient.length() == 0)) {
            //          try to retrieve the selected item from the combobox directly
            Object obj = ((ComboBoxEditor)getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getItem();
            if (obj != null && obj instanceof String) {
                targetClient = (String)obj;
            }
        }

        if (targetClient == null || targetClient.length() == 0) {
            showNoTargetClientAvailableMessage();
            getRWComponents().getTargetNodeCB().setEditable(true);
            getRWComponents().getTargetNodeCB().requestFocusInWindow();
            return false;
        }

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

        // An existing uuid and restore id are kept, so repeated calls update the same result row
        // instead of creating a new one.
        if (restoreResult.getUuid() == null) {
            String uuid = UUID.randomUUID().toString();
            restoreResult.setUuid(uuid);
        }
        String overwriteState = retrieveOverwrite();
        restoreResult.setOverwrite(overwriteState);

        if (restoreResult.getRestoreId() == null) {
            String id = getRestoreResultsUniqueId();
            restoreResult.setRestoreId(id);
        }

        // restoreTask must already exist here because it is used without a null check. The task is
        // stored again with the current client, client id, target and tree type, so both records
        // reflect the latest wizard state.
        restoreTask.setClient(retrieveClient());
        restoreTask.setClientId(retrieveClientId());
        restoreTask.setTarget(retrieveTarget());
        restoreTask.setTreeType(retrieveTreeType());
        boolean success = storeRestoreTask(restoreTask);
        storeRestoreResult(restoreResult);
        return success;
    }

    /**
     *
     * @param restoreTask RestoreTask
     * @return true if store data is successful
     */
    private boolean storeRestoreTask(RestoreTask restoreTask) {
        // Update or insert is decided by whether the current restore name already exists. On
        // update, the existing name is passed as the original key. The insert and update flags are
        // always set opposite to each other.
        if (restoreTask == null) {
            return false;
        }
        if (restoreNameExists(getRestoreName())) {
            restoreTask.setOriginalRTask(getRestoreName());
            restoreTask.setInsert(false);
            restoreTask.setUpdate(true);
        }
        else {
            restoreTask.setUpdate(false);
            restoreTask.setInsert(true);
        }
        boolean success = getDataAccess().storeRestoreTask(restoreTask);
        return success;
    }

    /**
     *
     * @param restoreTask RestoreResult
     * @return true if store data is successful
     */
    private boolean storeRestoreResult(RestoreResult restoreTask) {
        // The record stored is the restoreResult field, not the argument; the argument is only
        // checked for a missing restore id so that a warning with its contents is logged. A
        // missing id on the field is filled in before the store, so the existence check below
        // always has a key.
        if (restoreTask.getRestoreId() == null) {
            sesamLogger.warn("Write restoreResult to DB failed, no primary key set"); //$NON-NLS-1$
            sesamLogger.warn(restoreTask.toString());
        }
        boolean success = false;
        if (restoreResult == null) {
            return false;
        }

        if (restoreResult.getRestoreId() == null) {
            String id = getRestoreResultsUniqueId();
            restoreResult.setRestoreId(id);
        }

        if (restoreResultExists(restoreResult.getRestoreId())) {
            success = getDataAccess().updateRestoreResult(restoreResult);
        }
        else {
            success = getDataAccess().insertRestoreResult(restoreResult);
        }

        if (!success) {
            sesamLogger.warn("Store restoreresult '"+restoreResult.getRestoreId()+"' failed"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return success;
    }

    /**
     * The data mover comes from the raw VMDK client list for attach. For mount it is the client
     * that serves the drive of the backup result. Otherwise it comes from the data mover combo
     * box.
     */
    public String retrieveDataMover() {
        String dataMover = null;
        if (isAttachToVMFlag()) {
            dataMover = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
        }
        else if (isMountToVMFlag()) {
            Result result = retrieveResult();
            Client client = retrieveTargetNodeByDriveNum(result.getDriveNum());
            dataMover = client.getName();
        }
        else {
            dataMover = (String)getRWComponents().getDataMoverCB().getSelectedItem();
        }
        return dataMover;
    }

    /**
     * The Result is looked up once and cached in aResult, and later calls return the cached
     * object. A null lookup is not cached, so the next call queries again. Column 17 of the first
     * row of the selected task table holds the saveset used as the key.
     */
    private Result retrieveResult() {
        if (aResult == null) {
            Result result = null;
            String saveset = (String)getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
            result = getDataAccess().getResult(saveset);
            aResult = result;
        }

        return aResult;
    }

    /**
     * The rTask key is the restore name passed through the standard string filter.
     */
    private String retrieveRTask() {
        String rTask = StringControl.standardStringFilter(getRestoreName());
        return rTask;
    }

    private String retrieveSaveset() {
        String saveset = ""; //$NON-NLS-1$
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

    /**
     * Builds a one-letter restore type and, for task types with restore-recover, appends a
     * transaction letter, e.g. "s" + "n" gives "sn". Attach and mount return "a" or "m" at once,
     * without a suffix. Shadow diskinfo wins over disaster restore, which wins over shadow
     * complete.
     */
    private String retrieveRestoreType() {
        String restoreType = ""; //$NON-NLS-1$
        String backupType = getBackupType();

        if (getRWComponents().getShadowDiskinfoRB().isSelected()) {
            restoreType = "d"; //$NON-NLS-1$
        }
        else if (getRWComponents().getDisasterRestoreCB().isSelected()) {
            restoreType = "f"; //$NON-NLS-1$
        }
        else if (getRWComponents().getShadowCompleteRB().isSelected()) {
            restoreType = "f"; //$NON-NLS-1$
        }
        else {
            if (getRWComponents().getAttachToVMCb().isSelected()) {
                return "a"; //$NON-NLS-1$
            }

            if (getRWComponents().getMountToVMCb().isSelected()) {
                return "m"; //$NON-NLS-1$
            }

            restoreType = "s"; //$NON-NLS-1$
        }

        // Only the exact type "VMware vSphere" with the path flag set becomes "Path". Any other
        // type starting with that prefix is reduced to the plain prefix before the task type
        // lookup.
        if (backupType.equals("VMware vSphere") && isPathFlag()) { //$NON-NLS-1$
            backupType = "Path"; //$NON-NLS-1$
        }
        if (backupType.startsWith("VMware vSphere")) { //$NON-NLS-1$
            backupType = "VMware vSphere"; //$NON-NLS-1$
        }
        // The lookup must return a task type, because its flag is read without a null check.
        TaskTypeAdvanced type = TaskTypeManager.getInstance().getTaskTypeObjectByBackupType(backupType);
        boolean restoreRecoverFlag = type.isRestoreRecover();
        if (restoreRecoverFlag) {
            String transaction = null;
            transaction = (String) getRWComponents().getTransactionCB().getSelectedItem();
            if (!backupType.startsWith("Exchange Server") && !backupType.equals("SharePoint Server")) { //$NON-NLS-1$ //$NON-NLS-2$
                transaction = (String) getRWComponents().getTransactionCB().getSelectedItem();
            }
            else {
                boolean b = getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().isSelected();
                if (b) {
                    if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
                        transaction = "o"; //$NON-NLS-1$
                    }
                    else {
                        transaction = "r"; //$NON-NLS-1$
                    }
                }
                else {
                    transaction = "n"; //$NON-NLS-1$
                }
            }
            restoreType += transaction;
        }
        return restoreType;
    }

    /**
     * ORACLE, SAP/R3 and SAP HANA always get an empty generation mode. Other types get "1" when
     * shadow generation is checked and "0" otherwise.
     */
    private String retrieveGenmode() {
        String genMode = ""; //$NON-NLS-1$
        String backupType = getBackupType();
        if (backupType.equals("ORACLE") || //$NON-NLS-1$
                backupType.equals("SAP/R3") || //$NON-NLS-1$
                backupType.equals("SAP HANA")) { //$NON-NLS-1$
            genMode = ""; //$NON-NLS-1$
        }
        else {
            if (getRWComponents().getShadowGenerationCB().isSelected()) {
                genMode = "1"; //$NON-NLS-1$
            }
            else {
                genMode = "0"; //$NON-NLS-1$
            }
        }
        return genMode;
    }

    /**
     * Always empty.
     */
    private String retrieveListmode() {
        String listMode = ""; //$NON-NLS-1$
        return listMode;
    }

    /**
     * Always empty.
     */
    private String retrieveMapMode() {
        String mapMode = ""; //$NON-NLS-1$
        return mapMode;
    }

    /**
     * Shadow diskinfo forces "f" even in alternate view request mode. Alternate view forces "d"
     * regardless of the deep check box.
     */
    private String retrieveTreeType() {
        String treeType = ""; //$NON-NLS-1$

        if (getRWComponents().getShadowDiskinfoRB().isSelected()) {
            treeType = "f"; //$NON-NLS-1$
        }
        else
        if (isAlternateViewRequestMode()) {
            treeType = "d"; //$NON-NLS-1$
        }
        else {
            if (getRWComponents().getDeepCB().isSelected()) {
                treeType = "d"; //$NON-NLS-1$
            }
            else {
                treeType = "f"; //$NON-NLS-1$
            }
        }
        return treeType;
    }

}
