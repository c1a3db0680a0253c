package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.CommandExecutor;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.TextWindow;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.notification.NotificationsAgent;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.swing.TextAreaDialog;
import java.awt.Cursor;
import java.awt.print.Printable;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Restore wizard. Among others it holds the VM, VMDK and copy-file handling:
 * running attach, detach, mount and umount actions, copying files through a
 * worker thread, and recording the results of those runs.
 */
public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Random per wizard instance. It keys the log subscriptions of the VMDK and copy commands.
	 */
	String rwSessionID = UUID.randomUUID().toString();

	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();

	public static LocalDBConns dbConnection;

	private static final Object INTERPRETER_MTF = "mtf";
	private static final Object INTERPRETER_CPIO = "cpio";
	private static final Object INTERPRETER_SDIF = "sdif";


	/** The script for file relocation are stored in this var */
	private String relocationString = "";
	private boolean useRelocation = false;

	static int eol = 0;

	private boolean attachVMExecuted = false;

	private boolean mountVMExecuted = false;

	RestoreTask restoreTask;

	// Container for restore result from restores-state
	RestoreResult restoreResult;

	RWItemListener lSymItem;

	private Map<String, String> vmParameter = null;

	private List<String> lDataStores = null;

	private Vector<String> vmdkMountedDrives;

	/**
	 * Returns 0 when no task row is selected.
	 */
	private int getVMDKCountOfVM() {
		String vmMode = "VSPHERE_CONFIG:";
		int retVal = 0;

		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return retVal;
		}
		// Column 17 of the first row holds the saveset.
		String saveset = tm.getValueAt(0, 17).toString();
		Result[] results = getDataAccess().getResultsBySessionId(saveset);
		// Stored results for the saveset take priority. The item listing is only queried when
		// there are none.
		if (results != null && results.length > 0) {
			retVal = results.length;
		} else {
			ExeDataAccess access = new ExeDataAccess(getDbConnection());
			String sync = "S";
			Boolean searchFlag = true;
			String searchPattern = "*.vmdk";

			String vmdkInfo = access.executeSMLisItems(sync, searchFlag, null, null, saveset, searchPattern,
					null);

			sesamLogger.info(vmdkInfo);
			// Each ".vmdk" separates one piece, so a listing with n names and more text after the
			// last one gives n+1 pieces and a count of n.
			String[] disks = vmdkInfo.split("\\.vmdk");
			retVal = disks.length - 1;
		}
		return retVal;
	}

	private void initialiseSourceAndTargetRelocationPath(int length) {
		StringBuffer sb = new StringBuffer();

		// For length 3 this gives "VMDK0,VMDK1,VMDK2". For length 0 it gives an empty path.
		for (int i = 0; i < length; i++) {
			sb.append("VMDK" + i);
			if (i < length - 1) {
				sb.append(",");
			}
		}
		String path = sb.toString();
		setTargetPath(path);
		getRestoreWizardDialog().getRWComponents().getTargetRestorePath().setText(path);
	}

	private String getEncryptedPassword(String password) {
		PasswordController passwordController = PasswordController.getInstance();
		// Surrounding whitespace is removed before encryption. Decryption passes its value through
		// unchanged.
		String data = passwordController.encryptPW(password.trim());

		return data;
	}

	private String getDecryptedPassword(String password) {
		PasswordController passwordController = PasswordController.getInstance();

		String data = passwordController.decryptPW(password);

		return data;
	}

	private String getNewClientId() {
		String cId = getDataAccess().getMaxClientIdFromClients();
		// The new id is the current maximum plus one, so "41" becomes "42". A non-numeric value
		// throws NumberFormatException.
		int max = Integer.parseInt(cId);
		max++;
		cId = String.valueOf(max);
		return cId;
	}

	/**
	 * Get Set of VmParamter. If VmParameter is null it will be created and
	 * returned.
	 *
	 * @return vmParameter
	 */
	public Map<String, String> getVmParameter() {
		// Created on first access, also after setVmParameter(null).
		if (vmParameter == null) {
			vmParameter = new HashMap<String, String>();
		}
		return vmParameter;
	}

	/**
	 * @param vmParameter
	 *            the vmParameter to set
	 */
	public void setVmParameter(final Map<String, String> vmParameter) {
		this.vmParameter = vmParameter;
	}

	/**
	 * Fill data for current node (vCenter or ESX server)
	 *
	 * @param vCenter
	 */
	public void fillAllVMData(String vCenter) {
		// Listeners are removed while the combo boxes are refilled, so filling them does not fire
		// lSymItem. They are added again afterwards.
		addVSphereItemListener(false);
		// A non-empty vCenter takes precedence over the selected ESX server.
		if (vCenter != null && vCenter.length() != 0) {
			updateVMPanelData("", "", vCenter, "", "", "");
		} else {
			String server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
					.getSelectedItem();
			updateVMPanelData("", "", "", server, "", "");
		}
		addVSphereItemListener(true);
	}

	public RWComponents getRWComponents() {
		return getRestoreWizardDialog().getRWComponents();
	}

	/**
	 * Adds or removes itemlistener from all vCenter fields
	 *
	 * @param b
	 */
	private void addVSphereItemListener(boolean b) {
		if (b) {
			getComboBoxVC().addItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter()
					.addItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
					.addItemListener(lSymItem);
		} else {
			getComboBoxVC().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter()
					.removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
					.removeItemListener(lSymItem);
		}
	}

	public boolean isFullRestore(){
		boolean fullRestore = false;
		String restoreType = retrieveRestoreType();
		// Only a type starting with lowercase 'f' counts as full. A null type does not.
		fullRestore = restoreType != null && restoreType.charAt(0) == 'f';
		return fullRestore;
	}

	/**
	 * @return the lDataStores
	 */
	public String[] getDataStores() {
		// Returns an empty array rather than null when no datastores are known.
		String[] retVal = new String[0];
		if (lDataStores != null) {
			retVal = lDataStores.toArray(new String[lDataStores.size()]);
		}
		return retVal;
	}

	/**
	 * Returns the selected DataStore
	 */
	public String getSelectedDatastore() {
		return (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
				.getSelectedItem();
	}

	/**
	 * @return the vMDKData
	 */
	public Map<String, Vector<Vector<String>>> getVMDKChildData() {
		return mVMDKChildData;
	}

	boolean attach = false;

	TextAreaDialog textAreaDialog = new TextAreaDialog(getRestoreWizardDialog(), true);

	String vmRestoreResultsId;

	private String vmLogFileName;

	/**
	 * Execute one command of SMVMDK Interface: a) mount, b) umount, c) attach,
	 * d) detach
	 *
	 * @param action
	 * @param showRetvalOfCommand
	 */
	public void executeVMDKInterfaceCommand(String action, boolean showRetvalOfCommand) {

		StringBuffer sb = new StringBuffer();
		sb.append("Run command '");
		sb.append(action);
		sb.append("'");
		SesamLogger.getInstance().info(sb.toString());
		beginWaitingCursor();

		// Detach and umount are skipped unless attach or mount ran earlier in this wizard. The
		// flags are set and cleared below.
		if (action.equals("detach") && !isAttachVMExecuted()) {
			// Detach is only done if attach was executed
			return;
		}

		if (action.equals("umount") && !isMountVMExecuted()) {
			// Umount is only done if mount was executed
			return;

		}

		// With output shown, the shared dialog is reused and titled by action. Otherwise a fresh
		// dialog replaces it, untitled.
		if (showRetvalOfCommand) {
			SesamLogger.getInstance().info("Show output of command '" + action + "' at separate window");
			textAreaDialog.setModal(true);

			if (action.equals("attach")) {
				String title = RWStrings.getString("RestoreWizard.Title_attach_to_VM");
				textAreaDialog.setTitle(title);
			}
			if (action.equals("detach")) {
				String title = RWStrings.getString("RestoreWizard.Title_detach_to_VM");
				textAreaDialog.setTitle(title);
			} else if (action.equals("mount")) {
				String title = RWStrings.getString("RestoreWizard.Title_mount_to_deviceserver");
				textAreaDialog.setTitle(title);
			} else if (action.equals("umount")) {
				String title = RWStrings.getString("RestoreWizard.Title_umount_from_deviceserver");
				textAreaDialog.setTitle(title);
			}
		} else {
			textAreaDialog = new TextAreaDialog(getRestoreWizardDialog(), true);
		}

		endWaitingCursor();

		String sync = "S";

		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

		ExeInfo info = null;
		String esxServer = null;

		String restoreId = null;

		// A restore id is passed only when a restore result exists and its id is non-empty.
		if (restoreResult != null && restoreResult.getRestoreId().length() > 0) {
			restoreId = restoreResult.getRestoreId();
		}

		if (action.equals("attach") || action.equals("detach")) {
			String client = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
			VMwithOS vmWithOs = (VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem();
			String vm = vmWithOs.getVm();
			String nfsInterface = (String) getRWComponents().getRawVMDKPanel().getCbNfsInterface().getSelectedItem();
			boolean readonly = getRWComponents().getRawVMDKPanel().getChckbxAttachro().isSelected();

			String vCenter = (String) getRWComponents().getRawVMDKPanel().getCbVMHost().getSelectedItem();
			String datacenter = vmWithOs.getDataCenter();

			String vmAction = action;
			if (action.equals("attach")) {
				vmAction = "attach-ro";
				if (isVMRunning()) {
					String url = null;
					String username = null;
					String password = null;
					esxServer = vmWithOs.getEsxServer();
				}
			} else if (action.equals("detach")) {
				vmAction = "detach-ro";
			}

			// For example vCenter "vc1", datacenter "dc1" and VM "vm1" give "vc1:dc1/vm1".
			String parameterV = vCenter + ":" + datacenter + "/" + vm;

			info = executeSMVMDKInterface(textAreaDialog, sync, vmAction, client, saveset, nfsInterface, parameterV,
					null, restoreId, esxServer);
			if (action.equals("attach")) {
				attachVMExecuted = true;
				updateRestoreResultState(action, info.getExitCode(), true);
				// The drives reported by attach are kept so a later umount can pass them as its
				// drive list.
				vmdkMountedDrives = createParameterRForUMountCommand(info.getOutputWithError());
			} else if (action.equals("detach")) {
				attachVMExecuted = false;
			}

		} else if (action.equals("mount")) {
			mountVMExecuted = true;
			info = executeSMVMDKInterface(textAreaDialog, sync, action, null, saveset, null, null, null, restoreId,
					null);
			updateRestoreResultState(null, info.getExitCode(), true);
			vmdkMountedDrives = createParameterRForUMountCommand(info.getOutputWithError());
			mountVMExecuted = true;

		} else if (action.equals("umount")) {
			mountVMExecuted = false;
			vmdkMountedDrives.toString();
			// Passes the drives collected by the last attach or mount.
			info = executeSMVMDKInterface(textAreaDialog, sync, action, null, saveset, null, null,
					vmdkMountedDrives, restoreId, null);
		}

		String output = info.getRetVal();
		String errorRetVal = info.getErrorMessage();
		String message = new String(output + "\n\n" + errorRetVal);

		String header = "Action: " + action;
		// Every action appends its output and error text to the restore's VM log file.
		RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), header, message, action);
	}

	private String getTitleForVMModeDialog(String action) {
		// Returns null for any action other than the four known ones.
		String title = null;
		if (action.equals("attach")) {
			title = RWStrings.getString("RestoreWizard.Title_attach_to_VM");
		}
		if (action.equals("detach")) {
			title = RWStrings.getString("RestoreWizard.Title_detach_to_VM");
		} else if (action.equals("mount")) {
			title = RWStrings.getString("RestoreWizard.Title_mount_to_deviceserver");
		} else if (action.equals("umount")) {
			title = RWStrings.getString("RestoreWizard.Title_umount_from_deviceserver");
		}
		return title;
	}

	/**
	 * Updates and stores the state of the current restore result according to
	 * the exit code of a VM command.
	 *
	 * @param command
	 * @param exitCode
	 * @param isStateActive
	 */
	private void updateRestoreResultState(String command, Integer exitCode, boolean isStateActive) {
		// State codes seen here are "0", "a", "1" and "X". Exit code 0 keeps "0" and "a", except
		// that with isStateActive false an "a" becomes "0". Exit code 1 stores "1" and then falls
		// through, so the state stored last is "a". Any other exit code stores "X". Nothing
		// happens without a restore result.
		if (restoreResult == null) {
			return;
		}

		if (exitCode == 0) {
			if (restoreResult.getState().equals("0") && exitCode == 0) {
				// Change nothing, state is ok
				return;
			} else if (!isStateActive && restoreResult.getState().equals("a")) {
				restoreResult.setState("0");
				storeRestoreResult(restoreResult);
				return;
			} else if (restoreResult.getState().equals("a")) {
				// Change nothing, state is ok
				return;
			}

		} else if (exitCode == 1) {
			restoreResult.setState("1");
			sesamLogger.error("VM action '" + command + "' successfully with warnings");
			storeRestoreResult(restoreResult);
		}

		// Once "X" is set it is never overwritten here; later runs only log.
		if (restoreResult.getState().equals("X")) {
			// Already failed -> Log error only
			sesamLogger.error("VM action '" + command + "' failed with exitcode '" + exitCode + "'");
			return;
		}

		String state = null;
		if (exitCode != 0 && exitCode != 1) {
			state = "X";
		} else {
			state = "a";
		}

		restoreResult.setState(state);
		storeRestoreResult(restoreResult);
	}

	/**
	 * Collects for the umount command all mounted drive paths from the command
	 * output.
	 *
	 * @param data
	 * @return
	 */
	private Vector<String> createParameterRForUMountCommand(String data) {
		sesamLogger.info("Create parameter R for command 'umount'");

		StringTokenizer st = new StringTokenizer(data, "\n\r");
		Vector<String> vRetVal = new Vector<String>();

		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			// Only lines of the form "STATUS=SUCCESS MSG=Drives: E: F:" count. The text after the
			// first colon splits on blanks, giving "E:" and "F:". Other lines are ignored, and an
			// empty result only logs a warning.
			if (elem.matches("^STATUS=(SUCCESS|WARNING) MSG=Drives:.*")) {
				String drives = elem.substring(elem.indexOf(":") + 1);
				StringTokenizer stInner = new StringTokenizer(drives, " \r");
				while (stInner.hasMoreTokens()) {
					String token = stInner.nextToken();
					vRetVal.addElement(token);
				}
			}
		}

		if (vRetVal.size() == 0) {
			sesamLogger.warn("No path found for browser as root path");
		}
		return vRetVal;
	}

	private String getVMLogFileName() {
		// The name is built once, as "r_<restore name>-<unique id>.prt". If the id could not be
		// fetched, it reads "r_<restore name>-.prt".
		if (vmLogFileName == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("r_");
			sb.append(makeRestoreName());
			sb.append("-");
			String vmRestoreResultsId = null;
			vmRestoreResultsId = getRestoreResultsUniqueId();
			sb.append(vmRestoreResultsId);
			sb.append(".prt");
			vmLogFileName = sb.toString();
		}
		return vmLogFileName;

	}

	private String getRestoreResultsUniqueId() {
		if (vmRestoreResultsId == null) {
			try {
				sesamLogger.info("Generate unique ID");
				vmRestoreResultsId = CommandExecutor.getUniqueId(getDbConnection());
				sesamLogger.info("Generate unique ID='" + vmRestoreResultsId + "' completed successfully");
			} catch (SocketException e) {
				sesamLogger.info("Use generated Id for generate restore name failed. ("
						+ (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()) + ")");
				// An empty id is cached as well, so the id fetch is not retried after a failure.
				vmRestoreResultsId = "";
			}
		}
		return vmRestoreResultsId;
	}

	private String getVMLogFullFileName() {
		return RWVMFileLogger.makeFullLogName(dbConnection, getVMLogFileName());
	}

	private void showRetvalOfCommandAtDialog(ExeInfo info, String title) {

		String retVal = info.getRetVal();
		String errorRetVal = info.getErrorMessage();
		// Output comes first, then the error text, separated by a blank line.
		String message = new String(retVal + "\n\n" + errorRetVal);
		StringBuffer sb = new StringBuffer();

		int exitCode = info.getExitCode();

		sb.append(errorRetVal);
		sb.append(retVal);

		TextWindow dialog = new TextWindow(getRestoreWizardDialog(), title, message);
		dialog.setVisible(true);
	}

	TextAreaDialog smCopyOutputDialog = null;

	/**
	 * Execute the copy files command and show its output in a dialog.
	 *
	 * @param mode
	 * @return true if the command completed with exit code 0
	 */
	public boolean executeSMCopyFilesCommand(String mode) {
		beginWaitingCursor();
		ExeDataAccess access = new ExeDataAccess(getDbConnection());

		String sync = "S";
		String action = "copy";

		String client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();

		String proxy = null;
		// The proxy is the attach client, or the client of the current drive after a mount.
		// Otherwise it stays null.
		if (isAttachToVMFlag()) {
			proxy = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
		} else if (isMountToVMFlag()) {
			proxy = getClientByCurrentDrive();
		}

		String vCenter = getVmParameter().get("vcenter");
		String datacenter = getVmParameter().get("datacenter");

		String restoreTask = retrieveRTask();

		String restoreTarget = getP2();
		// Surrounding double quotes are removed, so "\"C:\\restore\"" becomes C:\restore.
		if (restoreTarget.matches("\".*\"")) {
			restoreTarget = restoreTarget.substring(1, restoreTarget.length() - 1);

		}

		// The relocation script is prefixed and separated from the target by "==::==".
		if (useRelocation && !StringUtils.isEmpty(relocationString)) {
			// Append relocation string
			restoreTarget = relocationString + "==::==" + restoreTarget;
		}

		String restoreId = null;
		String iFace = (String) getRWComponents().getInterfaceCB().getSelectedItem();

		if (restoreResult != null && restoreResult.getRestoreId().length() > 0) {
			restoreId = restoreResult.getRestoreId();
		}

		String title = RWStrings.getString("RestoreWizard.Title_copy_vmdk_file");
		smCopyOutputDialog = new TextAreaDialog(getRestoreWizardDialog(), true);
		smCopyOutputDialog.setTitle(title);
		// OK stays disabled until the copy thread finishes and enables it.
		smCopyOutputDialog.getButtonOk().setEnabled(false);

		smCopyOutputDialog.setModal(true);

		// Subscribing before the dialog opens lets streamed log output reach the dialog document
		// while the copy runs.
		getDataAccess().subscribeLogs(rwSessionID, true);
		NotificationsAgent.setDocument(smCopyOutputDialog.getDocument());

		String header = "Action: " + action;
		String logFileName = getVMLogFullFileName();
		RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), header, "", action);

		CopyFilesCommandThread runner = new CopyFilesCommandThread(sync, action, restoreTask, proxy, client,
				restoreTarget, mode, restoreId, iFace);
		runner.start();
		// The dialog is modal, so this blocks until the user closes it. The join then waits for
		// the thread if it is still running.
		smCopyOutputDialog.setVisible(true);
		try {
			runner.join();
		} catch (InterruptedException e) {
			sesamLogger.warn(e.getMessage());
		}
		ExeInfo info = new ExeInfo();

		endWaitingCursor();

		String message = new String(info.getOutputWithError());
		StringBuffer sb = new StringBuffer();

		int exitCode = runner.getExitCode();
		// isStateActive is false here, so a successful copy turns state "a" into "0".
		updateRestoreResultState(action, exitCode, false);

		if (exitCode == 0) {
			sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_successfully_completed") + "\n\n");
		} else {
			sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_failed") + "\n\n");
		}
		sb.append(message);

		return exitCode == 0;
	}

	/**
	 * Thread for running copy files command
	 */
	private class CopyFilesCommandThread extends Thread {
		private String sync;
		private String action;
		private String restoreTask;
		private String proxy;
		private String client;
		private String restoreTarget;
		private String mode;
		private String restoreId;
		private String iFace;

		private int exitCode;

		ExeInfo info = null;

		public CopyFilesCommandThread(String sync, String action, String restoreTask, String proxy, String client,
				String restoreTarget, String mode, String restoreId, String iFace) {
			super();
			this.sync = sync;
			this.action = action;
			this.restoreTask = restoreTask;
			this.proxy = proxy;
			this.client = client;
			this.restoreTarget = restoreTarget;
			this.mode = mode;
			this.restoreId = restoreId;
			this.iFace = iFace;
		}

		@Override
		public void run() {

			StringBuffer sb = new StringBuffer();

			ExeDataAccess access = new ExeDataAccess(getDbConnection());

			info = access.executeSMCopyFiles(sync, action, restoreTask, proxy, client, restoreTarget, mode,
					restoreId, iFace, null, rwSessionID);

			String retVal = info.getRetVal();
			String errorRetVal = info.getErrorMessage();
			String message = new String(retVal + "\n\n" + errorRetVal);
			exitCode = info.getExitCode();

			sb.append(retVal);
			if (exitCode == 0) {
				sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_successfully_completed") + "\n\n");
			} else {
				sb.append(RWStrings.getString("RestoreWizard.Message_copy_vmdk_file_failed") + "\n\n");
			}
			sb.append(message);

			String header = "Action: " + action;
			String log = sb.toString();
			// The log subscription made before the thread started ends here.
			getDataAccess().subscribeLogs(rwSessionID, false);

			// The summary is written only when no streamed output reached the dialog.
			if (StringUtils.isEmpty(smCopyOutputDialog.getJTextArea().getText())) {
				smCopyOutputDialog.getJTextArea().setForeground(SepColor.SEPBLUE);
				smCopyOutputDialog.getJTextArea().setText(log);
			}

			RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), null, log, action);
			smCopyOutputDialog.getButtonOk().setEnabled(true);
		}

		/**
		 * @return exitCode
		 */
		public int getExitCode() {
			return exitCode;
		}

		/**
		 * @return the output of the command including errors, or an empty string
		 */
		public String getRetVal() {
			// Returns an empty string until the command has run.
			if (info != null) {
				return info.getOutputWithError();
			}
			return "";
		}

	}



	/**
	 * Execute one command of SMVMDK Interface: a) mount, b) umount, c) attach,
	 * d) detach
	 */
	private ExeInfo executeSMVMDKInterface(TextAreaDialog dialog, String sync, String action, String client,
			String saveset, String nfsInterface, String vCenter, Object drives, String restoreId, String esxServer) {

		// With a null dialog there is no log subscription and no window. The call just waits for
		// the thread.
		if (dialog != null) {
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			dialog.getButtonOk().setEnabled(false);
			getDataAccess().subscribeLogs(rwSessionID, true);
			NotificationsAgent.setDocument(dialog.getDocument());
		}

		SMVmdkInterfaceThread runner = new SMVmdkInterfaceThread(sync, action, client, saveset, nfsInterface, vCenter,
				drives, restoreId, esxServer, dialog);
		runner.start();
		// The modal dialog blocks here while the thread runs.
		if (dialog != null) {
			dialog.setVisible(true);
		}

		try {
			runner.join();
		} catch (InterruptedException e) {
			sesamLogger.warn(e.getMessage());
		}
		if (dialog != null) {
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return runner.getRetVal();
	}
}
