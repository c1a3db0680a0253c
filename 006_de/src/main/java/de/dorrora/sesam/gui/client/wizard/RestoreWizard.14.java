package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.type.VMDKCommand;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import java.awt.Component;
import java.awt.print.Printable;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxEditor;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Collects the wizard's inputs, checks them, and writes, starts or copies a restore task.
 */
public class RestoreWizard implements Printable {
    /* uniform title of dialogs */
    public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent");

    private RestoreTasks restoreTask;
    private StartDto startDto = null;
    private LocalDBConns dbConnection;

    private final LabelComboBoxModel<Interfaces> interfaceCBModel = new LabelComboBoxModel<Interfaces>(
	    Interfaces.sorter());
    private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<HwDrives>(
	    HwDrives.sorter());
    public LabelComboBoxModel<Saveset> preferredPoolsCBModel = new LabelComboBoxModel<Saveset>();

    public RestoreWizardMountWorker mountWorker;

    private ResultsBackupType resultsBackupType;

    public SelFiles selectedLinesFromRestoreListing = new SelFiles();

    private Clients hostCopyFiles = null;

    TextAreaSplitDialog smCopyOutputDialog = null;


    /**
     * function for mount but copy is used for 3 functions: mount only, copy only, copy and open
     */
    public boolean doRestore(boolean start) {
	// Returns false whenever a check fails or the user declines. Several checks also step back one
	// page so the user can correct the input.
	BackupType restoreBackupType = getBackupType();
	String rsTaskName = getRWComponents().getTfRestoreTaskName().getText().trim();
	boolean mustWriteSelFile = false;

	if (restoreTask != null && !rsTaskName.equals(restoreTask.getName())) {
	    // set the names
	    restoreTask.setName(rsTaskName);

	    mustWriteSelFile = true;
	}
	// Only this local copy gets underscores; the task keeps the typed name with spaces.
	rsTaskName = rsTaskName.replaceAll(" ", "_");
	if (StringUtils.isBlank(rsTaskName)) {
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
		    I18n.get("RestoreWizard.Bitte_restore_task_namen_angeben"), sTitle,
		    JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    return false;
	}
	restoreTask.setDriveNum(getRWComponents().getCbRestoreDrive().getSelected() != null ? ((HwDrives) getRWComponents().getCbRestoreDrive().getSelected()).getId(): null);

	if (getRWComponents().getRbToNewTarget().isSelected() && StringUtils.isBlank(getRWComponents().getTfTargetRestorePath().getText()) && getStartPage().isTargetPathPanelActive()) {
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Bitte_Zielpfad_angeben"), sTitle, JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    return false;
	}

	// vSphere restores need a datacenter and, below, a datastore, unless they mount, attach or
	// restore to a path.
	if(BackupType.VM_WARE_VSPHERE.equals(getBackupType()) && StringUtils.isBlank(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedLabel()) && (!isMountToVMFlag()) && (!isAttachToVMFlag() && (!isPathFlag()))){
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),	I18n.get("RestoreWizard.MESSAGE_DATACENTER_NOT_SET"), sTitle, JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().requestFocus();
	    return false;
	}
	if(BackupType.VM_WARE_VSPHERE.equals(getBackupType()) && StringUtils.isBlank(getSelectedDatastore()) && (!isMountToVMFlag()) && (!isAttachToVMFlag() && (!isPathFlag()))){
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),	I18n.get("RestoreWizard.MESSAGE_DATASTORE_NOT_SET"), sTitle, JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().requestFocus();
	    return false;
	}

	if (getRWComponents().getRbToNewTarget().isSelected() && StringUtils.isNotBlank(getRWComponents().getTfTargetRestorePath().getText()) && getStartPage().isTargetPathPanelActive()) {
	    // each comma separated target must not match the denied characters of a backup source
	    String targetPath = getRWComponents().getTfTargetRestorePath().getText();
	    String reg = DefaultsAccess.getDeniedCharsBackupSource(getServerConnection());
	    boolean valid = true;
		if (StringUtils.isNotBlank(reg)) {
			// matches() must cover the whole part, so a target part is refused only if the pattern
			// matches it entirely.
			Pattern p = Pattern.compile(reg);
			for (String part : targetPath.split(",")) {
				Matcher m = p.matcher(part);
				if (m.matches()) {
					valid = false;
					break;
				}
			}
			if (!valid) {
				// The message drops "+", ".*", "[" and "]" from the pattern to list the
				// characters; e.g. ".*[ab]+.*" shows "ab". Answering Yes keeps the target anyway.
				int answer = JXOptionPane.showOptionDialog(getRestoreWizardDialog(),
						I18n.get("RestoreWizard.Text.InvalidRestoreTarget",
								reg.replaceAll("\\+|\\.\\*|\\[|\\]", "").trim()),
						I18n.get("Common.Title.Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, null, null);
				if (answer != JOptionPane.YES_OPTION) {
					getBackwardButton().doClick();
					return false;
				}
			}
		}
	}

    if(BackupType.NDMP.equals(restoreBackupType)) {
    	if(!showNDMPOnlySupportWithOverwriteWarning(start)) {
    		return false;
    	}
    }

	// With no client picked from the list, the typed editor text becomes a new client by name.
	Clients targetClient = retrieveClient();
	if (targetClient == null) {
	    Object obj = null;
	    Component c = getRWComponents().getCbTargetNode().getEditor().getEditorComponent();
	    if (c instanceof ComboBoxEditor) {
		obj = ((ComboBoxEditor) c).getItem();
	    } else if (c instanceof JTextComponent) {
		obj = ((JTextComponent) c).getText();
	    }
	    if (obj instanceof String) {
		targetClient = new Clients((String) obj);
	    }
	}
	if (targetClient == null || StringUtils.isBlank(targetClient.getName())) {
	    showNoTargetClientAvailableMessage();
	    getRWComponents().getCbTargetNode().setEditable(true);
	    getRWComponents().getCbTargetNode().requestFocusInWindow();
	    return false;
	}
	restoreTask.setClient(targetClient);

	// Missing tapes are asked about only when the restore starts now.
	Vector<String> vTapesInDrive = getMissingTapesInLoader();
	boolean askStart = true;
	if(start){
		if (!vTapesInDrive.isEmpty()){
			askStart = askStartWithMissingTapes(vTapesInDrive);
			if (!askStart) {
				return false;
			}
		}
	}

	writeToRestoreTaskTable();

	String copyMode = null;
	String selFiles = null;
	Boolean umount = false;
	String mountDir = null;
	boolean informStart = true;

	if (isMounted()) {
	    // messages will follow later, we must avoid a summary in this case
	    informStart = false;

	    // Mounting a saveset never starts a restore directly.
	    if (isMountSavesetFlag()) {
		start = false;
	    }

	    selFiles = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRowsData();

	    // we must invoke this copy over flag!
	    StringBuilder sbMode = new StringBuilder();
	    // Builds the copy mode. Overwrite without deep gives "over,plain", overwrite with deep
	    // gives "over", deep alone gives "". No overwrite and no deep gives "plain".
	    if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items"))) {
		sbMode.append("over");
	    }
	    boolean deep = getRWComponents().getCkbDeep().isSelected();
	    if (!deep) {
		if (sbMode.length() > 0) {
		    sbMode.append(",");
		}
		sbMode.append("plain");
	    }
	    copyMode = sbMode.toString();

		if(!getVmdkMountedDrives().isEmpty()) {
		    mountDir =  getMountDir(getVmdkMountedDrives());
		}
	} else {
	    // The selection file is rewritten when none exists, the selection changed, or the worker's
	    // file is gone.
	    if (!isFullRestore()) {
		// if nothing is selected, we must check if there is an old selection file
		int selectedRowCount = getRWComponents().getPanelBrowser().getSelectedRowCount();
		if (selectedRowCount == 0) {
		    // check if file exists
		    if (!getDataAccess().checkRestoreSelectionFile(restoreTask.getName())) {
			mustWriteSelFile = true;
		    }
		} else {

		    Vector<String> vSelectedRows = null;
		    vSelectedRows = getRWComponents().getPanelBrowser().getSelectedRows();
		    // check if the selection was changed - all lines in
		    // selectedLines must be still in file
		    if (this.selectedLinesFromRestoreListing == null) {
		    	mustWriteSelFile = true;
		    }else if (vSelectedRows != null && !vSelectedRows.equals(this.selectedLinesFromRestoreListing.getSelPathesAsVector())) {
			    mustWriteSelFile = true;
		    }else {

			// check for deleted selection
			if(!mountWorker.selFileExists()){
			    mustWriteSelFile = true;
			}
		    }
		}
	    }
	    if (mustWriteSelFile) {
		selFiles = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRowsData();
	    }

	    // restore shall start?
	    if (start && !askStart) {
		start = false;
	    }
	}

	// check ACL
	boolean canWrite = true;
	try {
	    canWrite = dbConnection.getAccess().getAclsDao().canWrite(restoreTask, RestoreTasksDao.class.getSimpleName());
	} catch (ServiceException e) {}

	if (!canWrite) {
	    JXOptionPane.showMessageDialog(getCaller(), I18n.get("Acl.Text.AccessDenied",
		    I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.RestoreTask"),
		    restoreTask.getName()), I18n.get("Acl.Title.PermissionDenied"),
		    JOptionPane.INFORMATION_MESSAGE);
	    return false;
	} else if (start) {
	    boolean canExecute = true;
	    try {
		canExecute = dbConnection.getAccess().getAclsDao().canExecute(restoreTask, RestoreTasksDao.class.getSimpleName());
	    } catch (ServiceException e) {}

	    if (!canExecute) {
		JXOptionPane.showMessageDialog(getCaller(), I18n.get("Acl.Text.AccessDenied",
			I18n.get("Acl.Action.Start"), I18n.get("Acl.Object.RestoreTask"),
			restoreTask.getName()), I18n.get("Acl.Title.PermissionDenied"),
			JOptionPane.INFORMATION_MESSAGE);
		return false;
	    }
	}

	String owner = null;
	MediaPools mediaPool = null;
	// Owner and media pool are set only for an immediate start; the first preferred saveset pool
	// wins.
	if (start) {
	    owner = System.getProperty("user.name");
	    Saveset saveset = preferredPoolsCBModel.getSelectedItem();
	    if (saveset != null) {
		mediaPool = new MediaPools(saveset.getPool());
	    }
	}
	if (copyMode != null) {
	    String title = "";
	    if ((isAttachToVMFlag()) || (isMountToVMFlag())) {
		title = I18n.get("RestoreWizard.Title_copy_vmdk_file");
	    } else if (isMountSavesetFlag()) {
		title = I18n.get("RestoreWizard.Title_copy_file");
	    }
	    smCopyOutputDialog = new TextAreaSplitDialog(getRestoreWizardDialog(), true);
	    smCopyOutputDialog.setTitle(title);
	    smCopyOutputDialog.getButtonOk().setEnabled(false);
	    smCopyOutputDialog.setModal(true);
	}

	Clients proxy = null;
	// Proxy order: attach uses the target client box. Mount uses the advanced client if enabled,
	// else the client of the selected or first restore drive. The drive is reloaded by id to get
	// its client.
	if ((isAttachToVMFlag())) {
	    proxy = new Clients((String) getRWComponents().getTargetPanel().getCbClients().getSelectedItem());
	} else if ((isMountToVMFlag()) || isMountSavesetFlag()) {
	    if (getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
		proxy = (Clients) getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
	    }
	    if (proxy == null) {
		HwDrives hwDrive;
		if (restoreDriveCBModel.getSelectedItem() != null)
		    hwDrive = restoreDriveCBModel.getSelectedItem();
		else
		    hwDrive = restoreDriveCBModel.firstElement();

		if (hwDrive != null) {
		    hwDrive = getDataAccess().getHwDrive(hwDrive.getId());
		    proxy = hwDrive.getClient();
		}
	    }
	}
	if (isMounted()) {
	    // takes always the last
	    if (hostCopyFiles != null) {
		proxy = hostCopyFiles;
		// Keeps only the part after the first "::". Example: "host::/mnt/x" becomes "/mnt/x". A
		// "::" at index 0 is left in place.
		int index = mountDir.indexOf("::"); //$NON-NLS-1$
		if (index > 0) {
		    mountDir = mountDir.substring(index + 2);
		}
	    }

		// When mounted, copyMode is always non-null (possibly ""), so the output dialog was
		// created above.
		smCopyOutputDialog.setCopyFilesMode(true);
		mountWorker.copyFiles(rsTaskName, proxy,
			retrieveClient(), retrieveTarget(), copyMode, retrieveIName(),
			mountDir,
			selFiles);
		if (copyMode != null) {
		    mountWorker.waitForCommand(smCopyOutputDialog, true, ()->{});
		}
		smCopyOutputDialog.setCopyFilesMode(false);

	    if (isMounted()) {
		// In expert mode the disk is unmounted without asking.
		if (!ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
		    umount = askDetachVMDK();

		} else {
		    umount = true;
		}
	    }
	}

	// if scheduled
	if (startDto == null) {
	    Long lValue = DefaultsAccess.getScheduleLifeTime(getServerConnection());
	    if (lValue == null) {
		// Fallback lifetime of 5760 minutes (4 * 24 * 60), used when the server has no schedule
		// lifetime.
		lValue = 5760L;
	    }
	    Date date = HumanDate.getTimeByMinutesDayAsYear(lValue);
	    // Date.getYear() counts from 1900, so subtracting 100 reads the year field as a day count.
	    // Example: year 2004 gives 104 - 100 = 4 days; with 0 hours and 0 minutes that is 4*1440 =
	    // 5760 minutes, the same as the fallback.
	    int days = date.getYear() - 100;
	    int hours = date.getHours();
	    int minutes = date.getMinutes();
	    Long lifeTime = days * 24 * 60L + hours * 60L + minutes;
	    startDto = new StartDto();
	    startDto.setLifeTime(lifeTime);
	}
	if (!isMounted()) {
	    // in case of restore inform only, reset old exit code
	    restoreTask.setResult(new Results(restoreTask.getResult().getName()));
	} // else keep
	RestoreResults rsResults = mountWorker.startRestore(restoreTask, rsTaskName, selFiles, start,
		owner, proxy, mediaPool, null, mountDir, Boolean.TRUE.equals(umount), isMounted(), startDto);
	// Unmount output is shown only after a copy that asked for unmounting.
	if ((copyMode != null) && Boolean.TRUE.equals(umount)) {
	    TextAreaSplitDialog dlg =  createMountOutputDialog(VMDKCommand.UMOUNT, true);
	    mountWorker.waitForCommand(dlg, true, ()->{
	    });
	}
	// A null result aborts only while mounted; otherwise the wizard still closes.
	if (rsResults == null) {
	    if (isMounted()) {
		return false;
	    }
	}
	if (start && informStart) {
	    informStarted();
	}
	if (getCaller() instanceof FrameImpl) {
	    // enable opening restore wizard
	    ((FrameImpl) getCaller()).enableRestore(true);
	}
	getRestoreWizardDialog().doDisposeAction();
    return true;
}

/**
 * Returns the only path, or the shared segment prefix of several, without a trailing "/". Example:
 * "/mnt/a/x" and "/mnt/a/y" give "/mnt/a". An empty or null list gives null.
 */
private  String getMountDir(final List<String> vmdkMountedDrives) {
	String mountDir = null;
	if(CollectionUtils.isNotEmpty(vmdkMountedDrives)) {
		if(CollectionUtils.size(vmdkMountedDrives) == 1 ) {
			mountDir = vmdkMountedDrives.get(0);
		}else {
			mountDir = commonPath(vmdkMountedDrives);
		}
	}
	return Strings.CS.removeEnd(mountDir, "/");
}

/**
 * Compares whole "/" segments, not characters. "/mnt/ab" and "/mnt/ac" give "/mnt/". The leading
 * empty segment of an absolute path yields the first "/". With no shared segment the result is "".
 */
private String commonPath(final List<String> vmdkMountedDrives) {
	String common_path  = ""; //The folder we return at the end.
    String[][] folder = new String[vmdkMountedDrives.size()][];  // array that holds the paths to each dir in the input.

    for (int i=0;i<vmdkMountedDrives.size();i++)
     folder[i] = vmdkMountedDrives.get(i).split("/");

    for (int j=0; j<folder[0].length;j++){ //for each folder in the first path.
        String thisFolder = folder[0][j]; //grab it.

        boolean allMatched = true; //assume all have matched in case there are no more paths.
        for (int i=1; i<folder.length && allMatched ;i++){ //for all following paths
            if (folder[i].length <= j){ //if there is no folder here
                allMatched = false; //no match.
                break; //stop looking because we've gone as far as we can.
            }
            allMatched &= folder[i][j].equals(thisFolder); //if they match, continue, if not, break, we're done.
        }
        if (allMatched){ //if we've not failed to match anywhere
            common_path += thisFolder+"/"; //add to the path.
        }else{ //else, we're done- no more folders matched.
            break;
        }
    }
    return common_path;
}

private void informStarted() {
    String message = I18n.get("RestoreWizard.Sofort-Ruecksicherung_gestartet");
    TimedJOptionPane.showTimeoutDialog(null, message, RestoreWizard.sTitle,JOptionPane.DEFAULT_OPTION , JOptionPane.INFORMATION_MESSAGE, null, null, 3);
}

/**
 * For attach, No and Cancel both return false, as does closing the dialog. For mount, any answer
 * but Yes returns false. No is the default button.
 */
private boolean askDetachVMDK() {
    String yes = I18n.get("Label.Yes");
    String no = I18n.get("Label.No");
    String cancel = I18n.get("Button.Cancel");

    if (isAttachToVMFlag()) {
	    String message  = I18n.get("RestoreWizard.Message_Execute_Detach_Action");
	    String title = I18n.get("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");
	    Object options[] = {yes, no,cancel};

	    int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, title,
		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, no);

	    if (reply == JOptionPane.YES_OPTION) {
		return true;
	    } else if (reply == JOptionPane.CANCEL_OPTION) {
		return false;
	    }

    } else if (isMountToVMFlag() || isMountSavesetFlag()) {
	    String message  = I18n.get("RestoreWizard.Message_Execute_Unmount_Action");
	    String title = I18n.get("RestoreWizard.Titel_Execute_Unmount_Action");
	    Object options[] = {yes, no,cancel};

	    int reply = JXOptionPane.showOptionDialog(this.getRestoreWizardDialog(), message, title,
		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, no);

	    if (reply == JOptionPane.YES_OPTION) {
		return true;
	    } else {
		return false;
	    }
    }
    return false;
}


public boolean isMounted() {
	return mountWorker != null && mountWorker.getStatus() == MountState.MOUNTED;
}

/**
 * Starts only on an explicit Yes; No is preselected and closing the dialog also refuses.
 */
private boolean askStartWithMissingTapes(Vector<String> vTapesInDrive) {
	String newline = System.getProperty("line.separator");
	StringBuilder sb = new StringBuilder();
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_1"));
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_2"));
	sb.append(newline);
	sb.append(newline);
	for (int i = 0; i < vTapesInDrive.size(); i++) {
		sb.append("   ");
		sb.append(vTapesInDrive.elementAt(i));
		sb.append(newline);
	}
	sb.append(newline);
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_3"));
	sb.append(newline);
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_4"));
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_5"));
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_6"));
	sb.append(getRestoreTask().getName());
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_7"));
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_8"));
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_9"));
	sb.append(newline);
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_10"));
	String strYes = I18n.get("RestoreWizard.Ja");
	String strNo = I18n.get("RestoreWizard.Nein");
	Object[] options = { strYes, strNo };
	int answer = JXOptionPane.showOptionDialog(getRestoreWizardDialog(),
		sb.toString(), RestoreWizard.sTitle,
		JOptionPane.YES_NO_OPTION,
		JOptionPane.QUESTION_MESSAGE, null,options, strNo);
	if (answer == JOptionPane.YES_OPTION) {
		return true;
	}
	return false;
}

/**
 * A drive already chosen by the user leaves the interface box untouched.
 */
public void fillInterfacesByPool() {

    // if set, we don't change any combobox
    if (restoreDriveCBModel.getSelectedItem() != null) {
    	return;
    }

	// all interfaces
	List<Interfaces> interfaces = null;
	// get drivegroup and select coresponding interfaces in combobox
	for (Saveset saveset : preferredPoolsCBModel.getItems()) {
	    String driveGroup = saveset.getDrivegroup();
	    if (StringUtils.isNotBlank(driveGroup)) {
		interfaces = getDataAccess().getINamesFromInterfaces(driveGroup);
		break;
	    }

	}
    getInterfaceCBModel().setItems(interfaces);

    // Get the interface on which the backup of the first selected row took place and set it in
    // the Combo
	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
	if (tm.getRowCount() == 0) {
	    return;
	}

    // Column 14 of the first task row is the key passed to getResult; column 2 is cast to Date.
    if (tm.getValueAt(0, 14) != null) {
	String magicNumber1 = tm.getValueAt(0, 14).toString();

	Date date = (Date)tm.getValueAt(0, 2);
	DateUtils.dateToTableFormatStr(date);

	Results result = getDataAccess().getResult(magicNumber1);

	// Selects the interface of that result if it is listed, otherwise the first one.
	if (!getInterfaceCBModel().isEmpty()) {
	    Interfaces iface = new Interfaces(result.getIfaceName());
	    if(interfaceCBModel.contains(iface)) {
		getInterfaceCBModel().setSelectedItem(iface);
	    } else {
	    	getInterfaceCBModel().setSelectedItem(getInterfaceCBModel().firstElement());
	    }

	} // do nothing if there is no interface configured with this drivegroup
    }
}

/**
 * @param results
 *            the results to set
 */
public void setResult(final Results results) {
	// The task is replaced by the worker's copy built from these results.
	restoreTask = mountWorker.update(results);
}

/**
 * @param resultsBackupType
 *            the resultsBackupType to set
 */
public void setResultsBackupType(final ResultsBackupType resultsBackupType) {
    this.resultsBackupType = resultsBackupType;
}

public void setHostCopyFiles(final Clients copyClient) {
	hostCopyFiles = copyClient;
}

    /**
     * @return the resultsBackupType
     */
    public ResultsBackupType getResultsBackupType() {
	return resultsBackupType;
    }

    public boolean getVMConfigOnly() {
    	// True only when the parameter "VSPHERE_CONFIG:" is exactly "1".
    	return "1".equals(getVmParameter().get("VSPHERE_CONFIG:"));
    }

}
