package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * <p>
 * Title: RestoreWizard
 * </p>
 * <p>
 * Description: implements the Restore Wizard.
 * </p>
 */
public class RestoreWizard implements Printable {

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * When true, the drive of the given restore task is preselected instead of the user's default.
     */
    public boolean useGivenRestoreTask = false;
    /**
     * global db access handle.
     */
    public static LocalDBConns dbConnection;

    
    /**
     * restore name
     */
    private String restoreName = null;
    private static final String anderesLaufwerk = RWStrings
            .getString("RestoreWizard.anderes_LW..._6"); //$NON-NLS-1$

    private static final Object INTERPRETER_MTF;
    private static final Object INTERPRETER_CPIO;
    private static final Object INTERPRETER_SDIF;

    private String p2 = "";

    /**
     * used for intermediate loading - DRIVE_NUM
     */
    private String _restoreDriveNum = null;
    StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();

    StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();

    StringComboBoxModel targetIDCBModel = new StringComboBoxModel();

    private boolean dumpFlag = false;

    /**
     * Set once per wizard so the restore name keeps the same time part.
     */
    private String restoreTaskMakeStamp;

    public void switchAlternateViewFields(boolean vis) {
        String backupType = getBackupType();
        if (backupType.equals("ESX Server") ||
                backupType.equals("Citrix XenServer")) {
            getRWComponents().getAlternateViewRB().setText(RWStrings.getString("RestoreWizard.Virtual_Machine_Sicht")); //$NON-NLS-1$
        } else if(backupType.equals("SharePoint Sites")) {
            getRWComponents().getAlternateViewRB().setText(RWStrings.getString("RestoreWizard.Document_view")); //$NON-NLS-1$
        } else {
            getRWComponents().getAlternateViewRB().setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67")); //$NON-NLS-1$
        }

        // For these types the view choice is always shown whatever vis is. For other types vis
        // also sets the selection of the alternate view.
        if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG") || 
                backupType.equals("Zarafa") || backupType.equals("SharePoint Server")) {
            getRWComponents().getAlternateViewRB().setVisible(true);
            getRWComponents().getFilesRB().setVisible(true);
            getRWComponents().getMailViewButtonGroup().setVisible(true);
        } else {
            getRWComponents().getAlternateViewRB().setVisible(vis);
            getRWComponents().getAlternateViewRB().setSelected(vis);
            getRWComponents().getFilesRB().setVisible(vis);
            getRWComponents().getMailViewButtonGroup().setVisible(vis);
        }
    }

    /**
     * Shows the target panel matching the backup type and the current flags.
     */
    public void switchTargetFields(boolean mV) {
        // Exchange types always get the Exchange panel, and mV is passed through.
        if (getBackupType().equals("Exchange Server") || getBackupType().equals("Exchange Server DAG")) {
            getStartPage().showTargetExchangeServerPanel(mV, true);
        } else if (getBackupType().equals("SharePoint Server")){
            if (mV) {
                getStartPage().showTargetExchangeServerPanel(mV, true);
            } else {
                if (dumpFlag) {
                    getStartPage().showTargetDumpfilePanel();
                } else {
                    getStartPage().showTargetPathPanel();
                }
            }
        } else if (getBackupType().equals("SharePoint Sites") ||
            getBackupType().equals("Citrix XenServer") || getBackupType().equals("ESX Server")) {
            if (dumpFlag) {
                getStartPage().showTargetDumpfilePanel();
            } else {
                getStartPage().showTargetPathPanel();
            }
        } else if (getBackupType().equals("VMware vSphere") && isAttachToVMFlag()) {
            // show RAW file panel instead of domainpanel
            getStartPage().showRAWVMDKPanel();            
        } else if (getBackupType().equals("VMware vSphere") && isPathFlag() && !isDumpFlag()) {
            // show target path panel instead of VMPanel
            getStartPage().showTargetPathPanel();
        } else if (getBackupType().equals("VMware vSphere") && isDumpFlag() && !isPathFlag()) {
            // show dumpfile panel
            getStartPage().showTargetDumpfilePanel();
        } else if (getBackupType().equals("VMware vSphere") && !isDumpFlag() && !isPathFlag()) {
            // show normal VMpanel
            getStartPage().showTargetVMPanel();
            
        } else {
            sesamLogger.debug("restoreWizard.switchTargetFields("+mV+")");
            if (mV) {
                if (getBackupType().equals("Exchange Server 2003") && !isDumpFlag() && !isPathFlag()) {
                    getStartPage().showTargetPathPanel();
                } else {
                    getStartPage().showTargetMailPanel();
                }
            } else {
                getStartPage().showTargetPathPanel();
            }
        }
    }

    /**
     * Method makeRestoreName.
     * 
     * @return the restore name built from task and time stamp, at most 49 characters long
     */
    public String makeRestoreName() {
        // This local shadows the field. The field is what is cached and returned.
        String restoreName = null;

        // The name is built once and cached, and the make stamp is kept too. Repeated calls
        // therefore give the same name, and the server time is fetched only on the first call.
        if (this.restoreName == null) {
            beginWaitingCursor();

            StringBuffer sb = new StringBuffer();

            sb.append(getTask());
            sb.append("-");
            if (restoreTaskMakeStamp == null) {
                restoreTaskMakeStamp = getTimeStamp();
            }
            sb.append(restoreTaskMakeStamp);

            restoreName = sb.toString();

            // A longer name loses its tail. A 40-character task plus "-" and a 14-character stamp
            // gives 55 characters, so the last 6 characters of the stamp are cut.
            int max = 49;
            if (restoreName.length() > max) {
                restoreName = restoreName.substring(0, max);
            }
            this.restoreName = restoreName;

            endWaitingCursor();
        }
        return this.restoreName;
    }

    /**
     * Method getTimeStamp.
     * 
     * @return the server's current time in file name format
     */
    private String getTimeStamp() {
        
        TimeService fdate = new CajoTimeAccess(getDbConnection());
        String timeVar = fdate.currentDateTime();
        StringBuffer sb = new StringBuffer();
        // On a parse failure the buffer stays empty and an empty string is returned.
        try {
            Date d = DateUtils.varStrToDateTime(timeVar);
            sb.append(DateUtils.dateToFileNameStr(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String getTimeStamp(boolean tableDateFormat) throws Exception {
        TimeService fdate = new CajoTimeAccess(getDbConnection());
        String timeVar = fdate.currentDateTime();
        Date d=null;
        StringBuffer sb = new StringBuffer();
        // If the server string fails the usual parser, the fixed pattern is tried. If that also
        // fails, the raw server string is returned unformatted.
        try {
            d=DateUtils.varStrToDateTime(timeVar);
        } catch (ParseException e) {
            DateFormat df = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss");
            try {
                d = df.parse(timeVar);
            } catch (ParseException e2) {
                ExceptionHandler.handleException(e2);
                return timeVar;
            }
        }
        sesamLogger.info("Retrieve current time '"+timeVar+"' of server");
        String currentTime=null;
        // tableDateFormat chooses between table display format and file name format.
        if(tableDateFormat){
            currentTime=DateUtils.dateToTableFormat(d);
        } else {
            currentTime=DateUtils.dateToFileNameStr(d);
        }
        sesamLogger.info("Set restore_tasks.make_stamp="+currentTime);
        sb.append(currentTime);

        return sb.toString();
    }

    /**
     * Method writeTreeToFile.
     * Write the selected files and directories into a file
     * @return <code>filename</code> or <code>null</code>
     */
    public String writeTreeToFile() {
        beginWaitingCursor();
       
        String data = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRowsData();
        
        String fullRestoreName = makeFullRestoreName();
        boolean ok = false;
        CajoExeAccess access = new CajoExeAccess(getDbConnection());
        if (access.isInitSucessful()) {
            ok = access.writeFile(fullRestoreName, data, false);
        }
        endWaitingCursor();
        // Null when the exe access failed to initialise or the write failed. The caller gets the
        // full path only on success.
        return (ok) ? fullRestoreName : null;
    }

    /**
     * check if sel-file exists before restore starts 
     * @return <code>true</code> if the sel-file exists on the server
     */
    public boolean checkIfSelFileExist() {
        String fileName = getRestoreName()+".sel";
        CajoInfoAccess access = new CajoInfoAccess(dbConnection);
        // Only the file name is passed. The server resolves it against the gv_rw_sel directory.
        return access.getRemoteFile("gv_rw_sel", fileName) != null;
    }
    
    private String makeFullRestoreName() {
        StringBuffer urlBuf = new StringBuffer();
        
        String selDir = "";
        IniService remoteIni = new CajoIniAccess(getDbConnection());
        // When the ini access reports an error, the directory prefix is empty and only the bare
        // name with ".sel" is used.
        if (remoteIni.getInternalError() == 0) {
            selDir = remoteIni.get("Pathes", "gv_rw_sel");
        }
        urlBuf.append(selDir);
        urlBuf.append(getRestoreName());
        urlBuf.append(".sel");
        return urlBuf.toString();
    }

    public void fillRestoreDriveCB() {
        restoreDriveCBModel.removeAllElements();
        
        HwDrive drive = getDataAccess().getHWDriveByDriveNum(_restoreDriveNum);
        String driveType = drive.getDriveType();
        String dataStore = drive.getDataStore();
        String[] driveNums;
        if ("DISK_STORE".equals(driveType)) {
            driveNums = getDataAccess().getDriveNumsByDataStore(dataStore);
        } else if ("DISK_HARD".equals(driveType)) {
            driveNums = getDataAccess().getDriveNumsForDiskHardDriveType(_restoreDriveNum);
        } else {
            driveNums = getDataAccess().getDriveNumsForTapeDriveType(_restoreDriveNum);
        }
        driveNums = getDataAccess().getDriveNumsFromHwDrives();
        
        restoreDriveCBModel.setItems(driveNums);
    }
    
    public void fillTargetComboboxes() {
        beginWaitingCursor();
        int rows = getRWComponents().getSelectedTaskTable().getModel().getRowCount();
        if (rows == 0) {
            getStoreButton().setEnabled(false);
        } else {
            targetNodeCBModel.removeAllElements();
            targetIDCBModel.removeAllElements();
            getStoreButton().setEnabled(true);
            
            // Only row 0 is read. Columns: 1 task, 3 source, 8 stamp, 11 backup type, 17 saveset.
            String taskName = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
            String stampValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8).toString();
            String sourceName = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3).toString();
            
            String drNum = "";

            String client = "";
            String saveset = null;
            String ex = null;
            String type = null;
            String interpreter = null;
            
            if ((taskName.length() > 0) && (stampValue.length() > 0) && (sourceName.length() > 0)) {
                saveset = (String) getRWComponents().getSelectedTaskTable().getModel().
                    getValueAt(0, 17);

                Result result = getDataAccess().getResult(saveset);
                if (result != null) {
                    drNum = result.getDriveNum();
                    if (isAttachToVMFlag() || isMountToVMFlag()) {
                        client = retrieveClient();                        
                    } else {
                        client = result.getClient();
                    }
                    setBackupSource(result.getSource());
                    TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
                    type = tm.getValueAt(0, 11).toString();
                    setTargetPath(getBackupSource());              
                    saveset = result.getSaveset();
                    ex = result.getSavesetExist();
                    interpreter = result.getInterpreter();
                    fillTargetNodeCB(type, interpreter);
                }
                // A saveset whose exist flag starts with 'M' is on a migration medium. Drive,
                // client and source are then replaced by those of the result that names this
                // saveset as its original.
                if (ex != null && ex.charAt(0) == 'M') {               // migration tape
                    String originalSaveset = saveset;
                    Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
                    if (info != null) {
                        drNum = info.getDriveNum();
                        client = info.getClient();
                        setBackupSource(info.getSource());
                        setTargetPath(getBackupSource());
                    }
                }
                // Kept for fillRestoreDriveCB, which looks up this drive later.
                _restoreDriveNum = drNum;
                
                restoreDriveCBModel.removeAllElements();
                String defString = getDefaultDrive();
                // A given restore task's drive replaces the user's default drive, but only when
                // useGivenRestoreTask is set and the task exists.
                if(useGivenRestoreTask && getRestoreTask()!=null){
                    defString=getRestoreTask().getDriveNum();
                }
                try {
                    String[] tempString;
                    // The default drive goes first only when it differs from the saveset's drive,
                    // and the "other drive" entry is always last. With default "3" and saveset
                    // drive "1" the list is 3, 1, other; with default "1" it is 1, other.
                    if ((defString != null) && (defString.length() != 0) &&
                        (!defString.equals(drNum))) {
                        tempString = new String[3];
                        tempString[0] = defString;
                        tempString[1] = drNum;
                        tempString[2] = anderesLaufwerk;
                    } else {
                        tempString = new String[2];
                        tempString[0] = drNum;
                        tempString[1] = anderesLaufwerk;
                    }
                    restoreDriveCBModel.setItems(tempString);
                    getRWComponents().getRestoreDriveCB().setSelectedIndex(0);
                    getRWComponents().getRestoreDriveCB().repaint();
                } catch (Exception ex1) {
                }

                // Selecting a client that the target list lacks leaves the index at -1. Start and
                // Store are then disabled here, and nothing in this method enables them again.
                if (!targetNodeCBModel.isEmpty()) {
                    if (client != null && client.length() > 0) {
                        getRWComponents().getTargetNodeCB().setSelectedItem(client);
                        // client not contained in the target node list
                        if (getRWComponents().getTargetNodeCB().getSelectedIndex() == -1) {
                            getRestoreWizardDialog().getStartButton().setEnabled(false);
                            getRestoreWizardDialog().getStoreButton().setEnabled(false);
                        }
                    } else {
                        getRWComponents().getTargetNodeCB().setSelectedIndex(0);
                    }
                }
                getRWComponents().getTargetNodeCB().repaint();
                // The shadow disk-info option appears only when the target path contains
                // "disk_info". Otherwise it is also deselected so an earlier choice does not carry
                // over.
                if (getTargetPath() != null && getTargetPath().indexOf("disk_info") != -1) {
                    getRWComponents().getShadowDiskinfoRB().setEnabled(true);
                    getRWComponents().getShadowDiskinfoRB().setVisible(true);
                } else {
                    getRWComponents().getShadowDiskinfoRB().setEnabled(false);
                    getRWComponents().getShadowDiskinfoRB().setVisible(false);
                    getRWComponents().getShadowDiskinfoRB().setSelected(false);
                }
                // Only a '*' or '?' after the first character counts. Such a pattern source is
                // replaced by "/" as the target path.
                if (getTargetPath() != null && (getTargetPath().indexOf("*") > 0 || 
                    getTargetPath().indexOf("?") > 0)) {
                    setTargetPath("/");
                } else if (getTargetPath() != null && getTargetPath().indexOf(",") > 0) { 
                    // path & mailbox
                    if ("Scalix".equals(type) || type.equals("Exchange Server") || type.equals("Exchange Server DAG")) {
                        String t = getTargetPath().substring(0, getTargetPath().indexOf(","));
                        if (t != null) {
                            try {
                                getRWComponents().getTargetRestorePath().setText(t);
                            } catch (java.lang.IllegalStateException ex1) {
                            }
                        }
                    }
                } else {
                    String t = getTargetPath();
                    if (t != null) {
                        try {
                            getRWComponents().getTargetRestorePath().setText(t);
                        } catch (java.lang.IllegalStateException ex1) {
                        }
                    }
                }
            }
            String overwriteFlag = DefaultsAccess.getDefaultRestoremodeOverwriteSetting(getDbConnection());
            sesamLogger.debug("Restore Mode (overwrite=1; not overwrite 0): " + overwriteFlag);
            // Only the value "1" selects entry 1, overwrite. Any other value or null leaves the
            // current selection.
            if (overwriteFlag != null && overwriteFlag.equals("1")) {   // overwrite
                getRWComponents().getOverCB().setSelectedIndex(1);
            }
        }
        endWaitingCursor();
    }

    void fillTargetNodeCB(String type, String interpreter) {
        Client clients[]=null;
        
        String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().
        getValueAt(0, 17);
        // Column 10 of row 0 holds the client ID used for the backup-type lookup.
        String cId = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
        Result result = getDataAccess().getResult(saveset);
        String client = result.getClient();
        String clOS = result.getClientOs();
        //query Client by name
        if (clOS == null) {
            clients = getDataAccess().getClientsByName(client);
            if (clients != null && clients.length > 0) {
                clOS = clients[0].getOs();
            }
        }
        // The results backup type check comes before all type-specific rules, so type 2 always
        // lists UNIX and Windows clients.
        if (getResultsBackupType() == 2) {
            clients = getDataAccess().getClientsByPlatform("UNIX,WNT");
        } else if (type.equals("VMware vSphere") && isPathFlag()) {
            if (interpreter != null && interpreter.equals(INTERPRETER_CPIO)) {
                clients = getDataAccess().getClientsByPlatform("UNIX");
            } else if (interpreter != null && interpreter.equals(INTERPRETER_MTF)) {
                clients = getDataAccess().getClientsWithWindowsOS();
            } else if (interpreter != null && interpreter.equals(INTERPRETER_SDIF)) {
                clients = getDataAccess().getClientsByPlatform("UNIX,NETWARE");
            } else {           // default
                clients = getDataAccess().getClientsByPlatform("UNIX,WNT");
            }
        } else if ("GroupWise".equals(type) || "NSS File System".equals(type)) {   // Novell
            // show grpwise/NSS clients only
            clients = getDataAccess().getClientsByPlatform("UNIX,NETWARE");
        } else if ("VMware vSphere".equals(type) && (isAttachToVMFlag() || isMountToVMFlag())) {
            // With no proxy chosen this returns before the target list is touched, so the list
            // keeps its previous entries.
            clients = fillVMAttachMountTargetNode();
            if (clients == null) {
                return;
            }
        } else {
            clients = getDataAccess().getClientsViaBackupType(cId, type, clOS);
        }
        if (clients != null) {
            setClientsToTargetNode(clients);
        }
    }

    /**
     * Method fillVMAttachMountTargetNode.
     * Returns the target node clients for attach/mount to VM, chosen by the selected
     * restore drive or by the platform of the selected proxy.
     */
    public Client[] fillVMAttachMountTargetNode() {
        String proxy = (String)getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
        if (proxy == null) {
            return null;
        }
        Client proxyClient = getDataAccess().getClientsByName(proxy)[0];
        String clOS = proxyClient.getOs();
        // do not show clients from other platform than the proxy
        Client[] clients;
        String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
        // With a restore drive selected, the drive's client decides the platform. Without one, the
        // proxy's OS decides.
        if (driveNum == null) {
            if (clOS.startsWith("Windows")) {
                clients = getDataAccess().getClientsByPlatform("WNT");
            } else {
                clients = getDataAccess().getClientsByPlatform("UNIX");
            }
        } else {
            clients = getTargetNodeByDriveNum(driveNum);
        }
        return clients;
    }

    /**
     * Names and IDs are filled in the same order, so index i of the ID model belongs to index i of
     * the name model.
     */
    private void setClientsToTargetNode(Client[] clients) {
        Vector<String> clientNamesVector = new Vector<>();
        Vector<String> clientIdsVector = new Vector<>();
        for (Client client : clients) {
            clientNamesVector.add(client.getName());
            clientIdsVector.add(client.getClientId());
        }
                
        String[] clientNames = clientNamesVector.toArray(new String[clientNamesVector.size()]);
        // The current selection is read before the items are replaced and then selected again in
        // the new list.
        String targetNode = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
        
        this.targetNodeCBModel.setItems(clientNames);
        getRWComponents().getTargetNodeCB().setSelectedItem(targetNode);

        String[] clientIds = clientIdsVector.toArray(new String[clientIdsVector.size()]);
        this.targetIDCBModel.setItems(clientIds);
    }
    
	public void fillTargetNodeByDriveNum(String driveNum) {
		Client[] clients = getTargetNodeByDriveNum(driveNum);
		setClientsToTargetNode(clients);
	}
	
    public Client[] getTargetNodeByDriveNum(String driveNum) {
        Client[] clients;
        HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
        // An unknown drive yields an empty array. Passed on to setClientsToTargetNode, that
        // empties the target lists.
        if (hwDrive == null) {
            return new Client[0];
        }
        String cId = hwDrive.getClientId();
        Client client = getDataAccess().getClient(cId);
        // do not show Clients with differnt platform
        String cOs = client.getOs();
        // The platform is chosen by the drive owner's OS: names starting with "Windows" list WNT
        // clients, all others list UNIX clients.
        if (cOs.startsWith("Windows")) {
            clients = getDataAccess().getClientsByPlatform("WNT");
        } else {
            clients = getDataAccess().getClientsByPlatform("UNIX");
        }
        return clients;
    }    

    public Client retrieveTargetNodeByDriveNum(String driveNum) {
        HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
        if (hwDrive == null) {
            return null;
        }
        String cId = hwDrive.getClientId();
        Client client = getDataAccess().getClient(cId);
        return client;
    }    

    private String getDefaultDrive() {
        String key = "drive_num";
        String userName = ClipHandler.getClipped("user");
        String defaultDrive = getDataAccess().getDefaultsValue(key, userName);
        return defaultDrive;
    }

    public void setDefaultDrive() {
        String newDrive = "";
        newDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();

        String defaultDrive = getDefaultDrive();

        // Choosing the current default only shows an info message and stores nothing.
        if (newDrive.equals(defaultDrive)) {
            JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
                RWStrings.getString("RestoreWizard.Aktueller_Wert_____251") + defaultDrive +
                    "'", //$NON-NLS-1$
                RWStrings.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
        } else {
            String strYes = RWStrings.getString("RestoreWizard.Ja_254"); //$NON-NLS-1$
            String strNo = RWStrings.getString("RestoreWizard.Nein_255"); //$NON-NLS-1$
            Object[] options = {
                    strYes, strNo
            };
            int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(),
                    RWStrings.getString("RestoreWizard.Bisheriger_Wert_____256") + defaultDrive + "'\n'" + newDrive +
                    RWStrings.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"), //$NON-NLS-1$
                    RWStrings.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
                    JOptionPane.QUESTION_MESSAGE, null, options, strNo);

            if (reply == JOptionPane.YES_OPTION) {
                Default info = new Default();
                info.setKey("drive_num");
                info.setValue(newDrive);
                info.setUserName(ClipHandler.getClipped("user"));
                // in case user wants to changes primary key too
                info.setOriginalKey(info.getKey());
                info.setOriginalUserName(info.getUserName());
                // With no stored default a row is inserted, otherwise the existing one is updated.
                if (defaultDrive == null) {
                    sesamLogger.debug("inserting newDrive='" + newDrive + "'");
                    info.setInsert(true);
                    getDataAccess().insertDefault(info);
                } else {
                    sesamLogger.debug("updating newDrive='" + newDrive + "'");
                    info.setUpdate(true);
                    getDataAccess().updateDefault(info);
                }
            }
        }
    }
    
    String getSaveset(String task, String cnt, String startTim) {
        String saveset = null;
        TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
        // Null when no task is selected. Otherwise the lookup result is returned as is.
        if (tm.getRowCount() == 0) {
            return null;
        } else {
            saveset = getDataAccess().getSavesetFromResults(task, cnt, startTim);
        }
        return saveset;
    }

   
}
