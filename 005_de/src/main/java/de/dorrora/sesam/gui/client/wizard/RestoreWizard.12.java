package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.combobox.ListComboBox;
import de.dorrora.sesam.gui.client.CommandExecutor;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.TextWindow;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.notification.NotificationsAgent;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.TextAreaDialog;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.print.Printable;
import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	public boolean useGivenRestoreTask = false;
	public static LocalDBConns dbConnection;

	private static final Object INTERPRETER_MTF = "mtf";
	private static final Object INTERPRETER_CPIO = "cpio";
	private static final Object INTERPRETER_SDIF = "sdif";

	static int eol = 0;

	RestoreTask restoreTask;
	RestoreResult restoreResult;
	private String vmLogFileName;
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();
	private String subType;
	private Vector<String> vmdkMountedDrives;

	private String getTitleForVMModeDialog(String action) {
		String title = null;
		// "attach" is not part of the else chain below, but no branch of that chain matches it, so
		// its title is kept. Unknown actions return null.
		if (action.equals("attach")) {
			title = RWStrings.getString("RestoreWizard.Title_attach_to_VM");
		}
		if (action.equals("detach")) {
			title = RWStrings.getString("RestoreWizard.Title_detach_to_VM");
		}
		else if (action.equals("mount")) {
			title = RWStrings.getString("RestoreWizard.Title_mount_to_deviceserver");
		} else if (action.equals("umount")) {
			title = RWStrings.getString("RestoreWizard.Title_umount_from_deviceserver");
		}
		return title;
	}

	private void updateRestoreResultState(int exitCode, boolean isStateActive) {
		if (restoreResult == null) {
			return;
		}

		// A null restoreResult makes this a no-op. A success with a state other than "a" or "X"
		// falls through and is stored as "a".
		if (exitCode == 0 || exitCode == 1) {
			// Exit codes 0 and 1 both count as success; an active "a" state moves to "0" only when
			// the caller says the action is no longer active.
			if (!isStateActive && restoreResult.getState().equals("a")) {
				restoreResult.setState("0");
				storeRestoreResult(restoreResult);
				return;
			} else if (restoreResult.getState().equals("a")) {
				return;
			}
		}

		// "X" is final: once a failure is recorded, later calls never overwrite it.
		if (restoreResult.getState().equals("X")) {
			return;
		}

		String state = null;
		if (exitCode == 0 || exitCode == 1) {
			state = "a";
		} else {
			state = "X";
		}
		restoreResult.setState(state);
		storeRestoreResult(restoreResult);
		return;
	}

	private Vector<String> createParameterRForUMountCommand(String data) {
		sesamLogger.info("Create parameter R for command 'umount'");

		StringTokenizer st = new StringTokenizer(data, "\n\r");
		Vector<String> vRetVal = new Vector<String>();

		while (st.hasMoreTokens()) {
			String elem = st.nextToken();

			// Only lines with this exact prefix add drives. For "STATUS=SUCCESS MSG=Drives: E:
			// F:", the text after the first colon is " E: F:", which yields "E:" and "F:".
			if (elem.startsWith("STATUS=SUCCESS MSG=Drives:")) {
				String drives = elem.substring(elem.indexOf(":") + 1);

				StringTokenizer stInner = new StringTokenizer(drives, " \r");

				while (stInner.hasMoreTokens()) {
					String token = stInner.nextToken();
					vRetVal.addElement(token);
				}
			}
		}

		return vRetVal;
	}

	private String getVMLogFileName() {
		// The name is built once and cached, so every log call of this wizard writes to the same
		// file, e.g. "r_<restore name>_<id>.prt". If the id lookup fails, the id is empty and the
		// name ends in "_.prt".
		if (vmLogFileName == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("r_");
			sb.append(makeRestoreName());
			sb.append("_");

			String refId = null;
			try {
				refId = CommandExecutor.getUniqueId(getDbConnection());
			} catch (SocketException e) {
				sesamLogger.info("Use generated Id for generate restore name failed. ("+
						(e.getMessage()!=null?e.getMessage():e.getClass().getSimpleName())+")");
				refId = "";
			}
			sb.append(refId);
			sb.append(".prt");
			vmLogFileName = sb.toString();
		}
		return vmLogFileName;
	}

	private String getVMLogFullFileName() {
		return RWVMFileLogger.makeFullLogName(dbConnection,
				getVMLogFileName());
	}

	private void showRetvalOfCommandAtDialog(ExeInfo info, String title) {
		String retVal = info.getRetVal();
		String errorRetVal = info.getErrorMessage();

		// The output is shown first, then a blank line, then the error message.
		String message = new String(retVal + "\n\n" + errorRetVal);

		StringBuffer sb = new StringBuffer();
		info.getExitCode();
		sb.append(errorRetVal);
		sb.append(retVal);
		TextWindow dialog = new TextWindow(getRestoreWizardDialog(), title,
				message);

		dialog.setVisible(true);
	}

	TextAreaDialog smCopyOutputDialog = null;

	public boolean executeSMCopyFilesCommand(boolean overwrite)	{
		beginWaitingCursor();
		@SuppressWarnings("unused")
		ExeDataAccess access = new ExeDataAccess(getDbConnection());

		String sync = "S";
		String action = "copy";
		String client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
		String proxy = null;

		if (isAttachToVMFlag()) {
			proxy = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
		} else if(isMountToVMFlag()) {
			proxy = getClientByCurrentDrive();
		}
		String vCenter = (String) getVmParameter().get("vcenter");
		String datacenter = (String) getVmParameter().get("datacenter");
		String restoreTask = retrieveRTask();
		String restoreTarget = getP2();
		String restoreId = null;
		if (restoreResult != null && restoreResult.getRestoreId().length() > 0) {
			restoreId = restoreResult.getRestoreId();
		}


		String title = RWStrings.getString("RestoreWizard.Title_copy_vmdk_file");

		smCopyOutputDialog = new de.dorrora.swing.TextAreaDialog(getRestoreWizardDialog(), true);
		smCopyOutputDialog.setTitle(title);
		smCopyOutputDialog.getButtonOk().setEnabled(false);
		NotificationsAgent notificationAgent = NotificationsAgent.getInstance();
		notificationAgent.setDocument(smCopyOutputDialog.getDocument());

		String header = "Action: " + action;
		String logFullFileName = getVMLogFullFileName();
		RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), header, "", action);

		// The runner is started before the modal dialog opens, because setVisible blocks until the
		// user closes it. The runner enables OK when it finishes, so the user cannot close the
		// dialog before the copy ends.
		final Thread runner = runSMCopyFilesCommandThread(sync, action,	restoreTask, proxy,
				client, restoreTarget, overwrite, restoreId);

		// the modal dialog shows the copy output until the user closes it
		smCopyOutputDialog.setVisible(true);

		// After the dialog closes, join makes sure the worker has finished writing its log before
		// the result is evaluated.
		try {
			runner.join();
		} catch (InterruptedException e) {
			sesamLogger.warn(e.getMessage());
		}

		ExeInfo info = new ExeInfo();
		String retVal = info.getRetVal();
		String errorRetVal = info.getErrorMessage();
		endWaitingCursor();
		String message = new String(retVal + "\n\n" + errorRetVal);
		StringBuffer sb = new StringBuffer();
		int exitCode = info.getExitCode();

		// Passing false lets a successful copy move an active "a" state on to "0".
		updateRestoreResultState(exitCode, false);

		if (exitCode == 0) {
			sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_successfully_completed") + "\n\n");
		} else {
			sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_failed") + "\n\n");
		}
		sb.append(message);
		retVal = sb.toString();

		return exitCode == 0;
	}

	private Thread runSMCopyFilesCommandThread(final String sync,
			final String action, final String restoreTask, final String proxy,
			final String client, final String restoreTarget,
			final boolean overwrite, final String restoreId) {
		Thread t = new Thread() {
			@Override
			public void run() {
				StringBuffer sb = new StringBuffer();
				ExeDataAccess access = new ExeDataAccess(getDbConnection());
				ExeInfo info = access.executeSMCopyFiles(sync, action,
						restoreTask, proxy, client, restoreTarget, overwrite,
						restoreId, null
						);

				String retVal = info.getRetVal();
				String errorRetVal = info.getErrorMessage();

				String message = new String(retVal + "\n\n" + errorRetVal);
				int exitCode = info.getExitCode();
				sb.append(retVal);
				if (exitCode == 0) {
					sb.append(
							RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_successfully_completed") + "\n\n");
				} else {
					sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_failed") + "\n\n");
				}
				sb.append(message);

				String header = "Action: " + action;
				String log = sb.toString();
				// The null header appends only the body to the log file whose header was written
				// before the thread started.
				RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), null, log, action);

				// Enabling OK is the only signal the dialog gets that the copy has ended.
				smCopyOutputDialog.getButtonOk().setEnabled(true);
			}
		};
		t.start();
		return t;
	}

	private String getClientByCurrentDrive() {
		// The selected drive number must resolve to a drive and a client; the name of that drive's
		// client is returned.
		String driveNum = (String)getRWComponents().getRestoreDriveCB().getSelectedItem();
		HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
		String clientId = hwDrive.getClientId();
		Client client_local = getDataAccess().getClient(clientId);
		return client_local.getName();
	}

	public Vector<String> getVmdkMountedDrives() {
		return vmdkMountedDrives;
	}

	public void setDBPathesFromBrowser() {
			ExchangeCustomPathDialog dbCustomPathDialog = new ExchangeCustomPathDialog(this, getRestoreOptions());
			dbCustomPathDialog.setVisible(true);
	}

	public void refillDriveNumCB(String poolName) {
		String[] drivenums = getDataAccess().getDriveNumByMediaPoolName(poolName);
		restoreDriveCBModel.setItems(drivenums);
		// The first drive is preselected. A null or empty list leaves the selection untouched.
		if (drivenums != null && drivenums.length > 0)
			restoreDriveCBModel.setSelectedItem(drivenums[0]);
	}

	private void fillDataMoverCBModel() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Column 17 of the first row of the selected task table holds the saveset id. The lookups
		// below depend on that layout.
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		String dataMover = null;
		// Precedence: a non-empty data mover on the given restore task, then the original
		// saveset's data mover when this result has none but records an original, then the
		// result's own.
		if (restoreTask != null && restoreTask.getDataMover() != null && restoreTask.getDataMover().length() > 0)
			dataMover = restoreTask.getDataMover();
		else if (result.getDataMover() == null && result.getOriginalSaveset() != null) {
			Result originalResult = getDataAccess().getResult(result.getOriginalSaveset());
			dataMover = originalResult.getDataMover();
		} else {
			dataMover = result.getDataMover();
		}
		Client[] clients = null;
		if (dataMover != null && dataMover.length() > 0 ) {
			// Only the first client with that name is used. Its OS picks the candidate list: an OS
			// starting with "Windows" offers Windows clients, anything else offers Unix clients.
			Client client = getDataAccess().getClientsByName(dataMover)[0];
			// TODO: This code disables migration from one os <-> another!!!!
			String os = client.getOs();
			if (os.startsWith("Windows")) {
				clients = getDataAccess().getClientsWithWindowsOS();
			} else {
				clients = getDataAccess().getClientsWithUnixOS();
			}
		}
		// The leading empty entry allows choosing no data mover.
		dataMoverCBModel.addElement("");
		if (clients != null)
			for (Client c : clients) {
				dataMoverCBModel.addElement(c.getName());
			}
		if (dataMover != null && !dataMover.isEmpty())
			getVMDataMoverCB().setSelectedItem(dataMover);
	}

	private ListComboBox getVMDataMoverCB() {
		return getRWComponents().getDataMoverCB();
	}

	public JButton getButtonOriginal() {
		return getRWComponents().getButtonSetOriginalVM();
	}

	public String getDataStoreTypeByMediaPool(String pool) {
		return getDataAccess().getDataStoresTypeByMediapool(pool);
	}

	private boolean attachVMExecuted = false;
	private boolean mountVMExecuted = false;

	public boolean isAttachVMExecuted() {
		return attachVMExecuted;
	}

	public boolean isMountVMExecuted() {
		return mountVMExecuted;
	}

	public void selectInterfaceFromResult() {
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
		Result result = getDataAccess().getResult(saveset);
		String iName = result.getIName();

		if (getInterfaceCBModel().contains(iName)) {
			getRWComponents().getInterfaceCB().setSelectedItem(iName);
		} else {
			getRWComponents().getInterfaceCB().setSelectedItem(null);
		}
		if (getVmInterfaceCBModel().contains(iName)) {
			getRWComponents().getVMInterfaceCB().setSelectedItem(iName);
		} else {
			getRWComponents().getVMInterfaceCB().setSelectedItem(null);
		}
	}

	public void setRestoreToOriginalVM() {
		beginWaitingCursor();
		final String originalvCenter = (String) getVmParameter().get("org_vcenter");
		final String originalVM = (String) getVmParameter().get("org_vm");
		final String originalDatastore = restrieveOriginalDatastore();
		final String originalDatacenter = (String) getVmParameter().get("org_datacenter");
		final String originalServer = (String) getVmParameter().get("org_server");

		if (originalvCenter != null) {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setSelectedItem(originalvCenter);
		}
		// vCenter is selected first. The remaining fields are queued to run after the current
		// event, so they are set after the vCenter selection has been handled.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (originalDatacenter != null) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().setSelectedItem(originalDatacenter);
				}
				if (originalServer != null) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setSelectedItem(originalServer);
				}
				if (originalVM != null) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().setText(originalVM);
				}
				if (originalDatastore != null) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDatastore().setSelectedItem(originalDatastore);
				}
			}
		});
		// Overwrite and start-VM are always cleared, even when no original values exist.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().setSelected(false);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckboxStartVM().setSelected(false);
		endWaitingCursor();
	}

	public String getAttachedClient() {
		String client = null;
		// Null unless the attach flag is set. A given restore task's data mover takes precedence
		// over the combo selection.
		if (isAttachToVMFlag()) {
			if (restoreTask != null) {
				client  = restoreTask.getDataMover();
			} else {
				client = (String)getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
			}
		}
		return client;
	}

	public Client getClientByName(String clientName) {
		if (clientName == null || clientName.isEmpty())
			return null;
		Client []clients = getDataAccess().getClientsByName(clientName);
		// When no client has this name, a placeholder is built from the saveset's result. Its name
		// is the result's client name, not clientName.
		if (clients == null || clients.length == 0) {
			Client client_local = new Client();
			String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
			Result result = getDataAccess().getResult(saveset);
			client_local.setOs(result.getClientOs());
			client_local.setName(result.getClient());
			return client_local;
		}
		Client client_local = clients[0];
		return client_local;
	}

	public void showRelocationExpertOptsDialog() {
		// A prefix match, so "Exchange Server DAG" also opens the relocation dialog.
		if (getBackupType().startsWith("Exchange Server")) {
			showExpertOptsDialog(true);
		}
	}

	public void showExpertOptsDialog(boolean showOnlyRelocationPanel) {
		String auftrag = getTask();
		String datum = getDatum();
		datum = DateUtils.makeDateStamp(datum);
		String lauf = getCnt();
		TaskType taskType = getTaskType();
		String rPrePost = getRPrePost();
		LocalDBConns conn = getDbConnection();
		// The modal dialog may change this flag, so it is saved here and restored once the dialog
		// closes.
		boolean useSavesetData = getRWComponents().getPanelBrowser().getUseSaveData();

		RWExpertOptsDialog dlg = null;
		if (showOnlyRelocationPanel) {
			dlg = new RWExpertOptsDialog(this, auftrag, datum,	lauf, taskType,	rPrePost, true, conn);
			dlg.setRelocation(true);

			String subType = getSubBackupType();
			// The relocation checkbox is ticked only for Exchange 2013 and only when the wizard is
			// not working from a given restore task.
			if (!useGivenRestoreTask && subType != null && subType.equals("Exchange 2013")) {
				dlg.setRelocation(true);
				getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
			}
		} else {
			dlg = new RWExpertOptsDialog(this, auftrag, datum,	lauf, taskType,	rPrePost, conn);
		}
		dlg.setModal(true);
		dlg.setVisible(true);

		getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
	}

	public void updatePathAndRecoveryDB(String text) {
		// Exact matches: Exchange Server and SharePoint Server get "/", Exchange Server DAG gets
		// "". For other types a null text leaves both fields unchanged.
		if (getTaskType().getBackupType().equals("Exchange Server")) {
			getRestoreWizardDialog().getRWComponents().getPathTextField().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
		} else if (getTaskType().getBackupType().equals("Exchange Server DAG")) {
			getRestoreWizardDialog().getRWComponents().getPathTextField().setText("");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("");
		}
		else if  (getTaskType().getBackupType().equals("SharePoint Server")) {
			getRestoreWizardDialog().getRWComponents().getPathTextField().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
		}
		else if(text!=null)
		{
			getRestoreWizardDialog().getRWComponents().getPathTextField().setText(text);
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(text);
		}
	}

	public void showOverwritingVMWarningDialog(String vmName) {
		OverwriteVMDialog dialog = new  OverwriteVMDialog(getRestoreWizardDialog(),
				(String)getRWComponents().getOverCB().getSelectedItem(),
				vmName);
		dialog.setVisible(true);
		int answer = dialog.getAnswer();
		// Answer 1 resets the overwrite choice to its first entry. The reset is queued so it runs
		// after the dialog has finished.
		if (answer == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getRWComponents().getOverCB().setSelectedIndex(0);
				}
			});
		}
	}
}
