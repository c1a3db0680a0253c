package de.dorrora.sesam.gui.client.wizard;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.jidesoft.combobox.ListComboBox;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.sesam.model.Labels;
import de.dorrora.sesam.model.SavesetTrees;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TextAreaDialog;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Cursor;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	// session id passed along with the VMDK interface calls
	String rwSessionID = UUID.randomUUID().toString();

	public boolean useGivenRestoreTask = false;

	public static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
	public static LocalDBConns dbConnection;
	private boolean attachVMExecuted = false;
	private boolean mountVMExecuted = false;

	// From where we can get the information for a restore action
	RestoreTask restoreTask;
	RestoreResult restoreResult;

	private String relocationTargetDataStore;

	// Models for comboboxes in wizard

	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	// fill with strings which will be selected in use media combo box
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();

	private String subType;

	private List<String> lDataStores = null;
	private List<String> vDataStoresWithoutReadOnly = null;

	private Vector<String> vmdkMountedDrives;

	private class SMVmdkInterfaceThread extends Thread {
		private String sync;
		private String action;
		private String client;
		private String saveset;
		private String nfsInterface;
		private String vCenter;
		private Object vmdkMountedDrives;
		private String restoreId;
		private String esxServer;
		TextAreaDialog streamCommandOutput = null;

		ExeInfo info = null;
		private int exitCode;

		public SMVmdkInterfaceThread(String sync, String action, String client, String saveset, String nfsInterface, String vCenter, Object vmdkMountedDrives, String restoreId, String esxServer, TextAreaDialog commandOutput) {
			this.sync = sync;
			this.action = action;
			this.client = client;
			this.saveset = saveset;
			this.nfsInterface = nfsInterface;
			this.vCenter = vCenter;
			this.vmdkMountedDrives = vmdkMountedDrives;
			this.restoreId = restoreId;
			this.esxServer = esxServer;
			this.streamCommandOutput = commandOutput;
		}

		@Override
		public void run() {
			ExeDataAccess access = new ExeDataAccess(getDbConnection());
			// Runs the interface call on this worker thread. The flag tells it whether output is
			// streamed into the dialog. rwSessionID ties all calls of one wizard instance
			// together.
			info = access.executeSMVMDKInterface(sync, action, client, saveset, nfsInterface, vCenter, vmdkMountedDrives, restoreId, esxServer, streamCommandOutput != null, rwSessionID);

			// set text for streamcommandoutput
			if (streamCommandOutput != null) {
				// Only fill the text area when nothing was streamed into it, so streamed output is
				// not replaced.
				if (StringUtils.isEmpty(streamCommandOutput.getJTextArea().getText()))
					streamCommandOutput.getJTextArea().setText(info.getOutputWithError());
			}
			// info and exitCode are set only when run() finishes. Callers must wait for the thread
			// before reading them; until then info is null and the exit code 0.
			exitCode = info.getExitCode();
			if (streamCommandOutput != null) {
				// The OK button is enabled only once the command has returned.
				streamCommandOutput.getButtonOk().setEnabled(true);
				streamCommandOutput.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		public int getExitCode() {
			return exitCode;
		}

		public ExeInfo getRetVal() {
			return info;
		}
	}

	/**
	 * Drive number, then the drive, then its client id, then the client's name.
	 */
	private String getClientByCurrentDrive() {
		String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
		String clientId = hwDrive.getClientId();
		Client client = getDataAccess().getClient(clientId);
		return client.getName();
	}

	public Vector<String> getVmdkMountedDrives() {
		return vmdkMountedDrives;
	}

	public void setDBPathesFromBrowser() {
		ExchangeCustomPathDialog dbCustomPathDialog = new ExchangeCustomPathDialog(this, getRestoreOptions());
		dbCustomPathDialog.setVisible(true);
	}

	// needed to renew the drive CB in the output panel
	public void refillDriveNumCB(String poolName) {
		String[] drivenums = getDataAccess().getDriveNumByMediaPoolName(poolName);

		restoreDriveCBModel.setItems(drivenums);
		// A null or empty drive list leaves no selection; otherwise the first drive is selected.
		if (drivenums != null && drivenums.length > 0) {
			restoreDriveCBModel.setSelectedItem(drivenums[0]);
		}
	}

	private void fillDataMoverCBModel() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Row 0, column 17 of the selected task table is read as the saveset name throughout this
		// class.
		String saveset = tm.getValueAt(0, 17).toString();

		Result result = getDataAccess().getResult(saveset);

		// Here we can lead to two possibilities. We have a restoreTask with
		// DataMover or we have not
		// To make it easy for table and savesetbased restore set datamovername
		// if it not already set
		String dataMover = null;
		// Data mover precedence: the restore task's own data mover, then the original saveset's
		// mover when this result has none but has an original, then the result's own mover.
		if (restoreTask != null && restoreTask.getDataMover() != null && restoreTask.getDataMover().length() > 0) {
			dataMover = restoreTask.getDataMover();
		} else if (result.getDataMover() == null && result.getOriginalSaveset() != null) {
			Result originalResult = getDataAccess().getResult(result.getOriginalSaveset());
			dataMover = originalResult.getDataMover();
		} else {
			dataMover = result.getDataMover();
		}

		Client[] clients = null;

		// if we have one datamover we can reduce the search of clients to
		// windows or linux
		if (dataMover != null && dataMover.length() > 0) {
			Client[] dmClients = getDataAccess().getClientsByName(dataMover);
			if (dmClients != null) {
				Client client = dmClients[0];
				String os = client.getOs();
				if (os.startsWith("Windows"))
					clients = getDataAccess().getClientsWithWindowsOS();
				else
					clients = getDataAccess().getClientsWithUnixOS();
			}
		}
		// add an empty entry to have a value ""
		dataMoverCBModel.addElement("");
		if (clients != null)
			for (Client c : clients) {
				dataMoverCBModel.addElement(c.getName());
			}

		if (dataMover != null && !dataMover.isEmpty())
			// get the default datamovername
			getVMDataMoverCB().setSelectedItem(dataMover);
	}

	private ListComboBox getVMDataMoverCB() {
		return getRWComponents().getDataMoverCB();
	}

	public JButton getButtonOriginal() {
		return getRWComponents().getButtonSetOriginalVM();
	}

	/**
	 * Method to get the status of the attachVMexecution
	 *
	 * @return
	 */
	public boolean isAttachVMExecuted() {
		return attachVMExecuted;
	}

	/**
	 * Method to get the status of the mountVMexecution
	 *
	 * @return
	 */
	public boolean isMountVMExecuted() {
		return mountVMExecuted;
	}

	/**
	 * method to get the interface which is used to restore the saveset
	 */
	public void selectInterfaceFromResult() {
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

		Result result = getDataAccess().getResult(saveset);
		String iName = result.getIName();
		// Each interface combo gets the saveset's interface only if its model holds it; otherwise
		// its selection is cleared.
		if (getInterfaceCBModel().contains(iName))
			getRWComponents().getInterfaceCB().setSelectedItem(iName);
		else
			getRWComponents().getInterfaceCB().setSelectedItem(null);

		if (getVmInterfaceCBModel().contains(iName))
			getRWComponents().getVMInterfaceCB().setSelectedItem(iName);
		else
			getRWComponents().getVMInterfaceCB().setSelectedItem(null);
	}

	public void setRestoreToOriginalVM() {
		beginWaitingCursor();

		// Parameters that are null leave the current selection in that field unchanged.
		final String originalvCenter = getVmParameter().get("org_vcenter");
		final String originalVM = getVmParameter().get("org_vm");
		final String originalDatastore = retrieveOriginalDatastore();
		final String originalDatacenter = getVmParameter().get("org_datacenter");
		final String originalServer = getVmParameter().get("org_server");

		if (originalvCenter != null)
			getComboBoxVC().setSelectedItem(originalvCenter);

		// invoke later to be sure, combobox of VM infos are renewed
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (originalDatacenter != null) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().setSelectedItem(originalDatacenter);
				}
				if (originalServer != null) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setSelectedItem(originalServer);
				}
				if (originalVM != null)
					getTextFieldTargetVM().setText(originalVM);
				if (originalDatastore != null)
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDatastore().setSelectedItem(originalDatastore);
			}
		});

		// Overwrite and start-VM are always cleared, without waiting for the deferred selections.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().setSelected(false);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckboxStartVM().setSelected(false);
		endWaitingCursor();
	}

	public String getAttachedClient() {
		String client = null;
		// Null unless attach-to-VM is set. A restore task's data mover takes precedence over the
		// raw VMDK panel's client choice.
		if (isAttachToVMFlag()) {
			if (restoreTask != null)
				client = restoreTask.getDataMover();
			else
				client = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();

		}
		return client;
	}

	public Client getClientByName(String clientName) {
		// Null or empty name gives null. An unknown name gives a new Client filled with name and
		// OS from the first task row's result, or left blank when there is no result.
		if (clientName != null && !clientName.isEmpty()) {
			Client[] clients = getDataAccess().getClientsByName(clientName);
			if (clients != null && clients.length != 0) {
				Client client = clients[0];
				return client;
			}
			Client client = new Client();
			String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
			Result result = getDataAccess().getResult(saveset);
			if (result != null) {
				client.setOs(result.getClientOs());
				client.setName(result.getClient());
			}
			return client;
		}
		return null;
	}

	/**
	 * display expertdialog before user starts restoring - to set relocation before restoring
	 */
	public void showRelocationExpertOptsDialog() {
		// show the dialog with only the relocation panel if backuptype
		// is Exchange database
		if (getBackupType().startsWith("Exchange Server"))
			showExpertOptsDialog(true);
	}

	public void showExpertOptsDialog(boolean showOnlyRelocationPanel) {
		String auftrag = getTask();
		String datum = getDatum();
		datum = DateUtils.formatDateStamp(datum);
		String lauf = getCnt();
		TaskType taskType = getTaskType();
		String rPrePost = getRPrePost();
		LocalDBConns conn = getDbConnection();

		// remember the use saveset data property of the browser panel
		boolean useSavesetData = getRWComponents().getPanelBrowser().getUseSaveData();

		RWExpertOptsDialog dlg = null;

		if (showOnlyRelocationPanel) {
			dlg = new RWExpertOptsDialog(this, auftrag, datum, lauf, taskType, rPrePost, true, conn);
			dlg.setRelocation(true);
			// activating relocation checkbox
			String subType = getSubBackupType();
			// For Exchange 2013, unless a given restore task is used, the relocation checkbox of
			// the target panel is ticked as well.
			if (!useGivenRestoreTask && subType != null && subType.equals("Exchange 2013")) {
				dlg.setRelocation(true);
				getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
			}
		} else
			dlg = new RWExpertOptsDialog(this, auftrag, datum, lauf, taskType, rPrePost, conn);

		// Modal, so setVisible blocks until the dialog closes and the property is restored only
		// afterwards.
		dlg.setModal(true);
		dlg.setVisible(true);

		// restore value of use savesetdata property
		getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
	}

	public void updatePathAndRecoveryDB(String text) {
		// Exchange Server, Exchange Server DAG and SharePoint Server force "/" into both fields.
		// Other backup types leave them unchanged. text is used only when the task type or its
		// backup type is null.
		if (getTaskType() != null && getTaskType().getBackupType() != null) {
			if (getTaskType().getBackupType().equals("Exchange Server")) {
				getRestoreWizardDialog().getRWComponents().getPathTextField().setText("/");
				getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			} else if (getTaskType().getBackupType().equals("Exchange Server DAG")) {
				getRestoreWizardDialog().getRWComponents().getPathTextField().setText("/");
				getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			} else if (getTaskType().getBackupType().equals("SharePoint Server")) {
				getRestoreWizardDialog().getRWComponents().getPathTextField().setText("/");
				getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			}
		} else if (text != null) {
			getRestoreWizardDialog().getRWComponents().getPathTextField().setText(text);
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(text);
		}
	}

	public void showOverwritingVMWarningDialog(String vmName) {
		OverwriteVMDialog dialog = new OverwriteVMDialog(getRestoreWizardDialog(), (String) getRWComponents().getOverCB().getSelectedItem(), vmName);
		dialog.setVisible(true);
		int answer = dialog.getAnswer();
		// Only answer 1 resets the overwrite combo to its first entry. The reset is queued after
		// the dialog's own events.
		if (answer == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getRWComponents().getOverCB().setSelectedIndex(0);
				}
			});
		}
	}

	private String vmRecoverMode;

	/**
	 * Method to set the actual selected recovermode
	 *
	 * @param recoverMode
	 *            the recover mode
	 */
	public void setVMRecoverMode(String recoverMode) {
		this.vmRecoverMode = recoverMode;
	}

	public String getVMRecoverMode() {
		return vmRecoverMode;
	}

	/**
	 * Method to get a list of the mounted datastores for the selected VC
	 *
	 * @return
	 */
	public List<String> getVMDatastores() {
		return lDataStores;
	}

	/**
	 * Method to get the list of mounted datastores without the read only ones
	 *
	 * @return
	 */
	public List<String> getVMDatastoresWithoutReadOnly() {
		vDataStoresWithoutReadOnly = new Vector<>();
		String hostSystem = (String) getComboBoxVC().getSelectedItem();
		String url = "https://" + hostSystem + "/sdk";
		String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
		String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();
		String server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
		VMServer vmServer = new VMServer(url, user, password);
		vDataStoresWithoutReadOnly = getVSDataAccess().getDatastores(vmServer, server);
		return vDataStoresWithoutReadOnly;
	}

	public void setRelocationTargetDataStore(String targetDatastore) {
		relocationTargetDataStore = targetDatastore;
	}

	public String getRelocationTargetDataStore() {
		return relocationTargetDataStore;
	}

	public boolean isVMAlreadyExist() {
		boolean ret = false;
		// get the vmname
		String vm = getTextFieldTargetVM().getText();
		String host = (String) getComboBoxVC().getSelectedItem();
		String url = "https://" + host + "/sdk";
		String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
		String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();
		try {
			ret = getVSDataAccess().isVMExist(url, user, password, vm);
		} catch (Exception e) {
			SesamLogger.getInstance().error(e.getMessage());
			return false;
		}
		return ret;
	}

	/**
	 * Method to test if an attached VM is running
	 *
	 * @return true running, false stopped, null error
	 */
	public Boolean isVMRunning() {
		boolean ret = false;
		// get the vmname
		String vm = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
		String host = (String) getRWComponents().getRawVMDKPanel().getCbVMHost().getSelectedItem();
		// Credentials come from the first client registered under the host name.
		Client vmHost = getDataAccess().getClientsByName(host)[0];
		String url = "https://" + host + "/sdk";
		String user = vmHost.getUserName();
		String password = vmHost.getPassword();
		String datacenter = (String) getVmParameter().get("datacenter");
		try {
			return getVSDataAccess().isVMRunning(url, user, password, vm, datacenter);
		} catch (Exception e) {
			SesamLogger.getInstance().error(e.getMessage());
			return null;
		}
	}

	/**
	 * <p>
	 * Method to ask the user to use the target dir as dump folder
	 * </p>
	 * <p>
	 * if the user confirms this the function will return true otherwise false
	 * </p>
	 *
	 * @return true, dump folder, false nothing to do
	 */
	public boolean handleFileAsTargetDirectory() {
		boolean retVal = false;
		String ja = RWStrings.getString("RestoreWizard.Ja_416");
		String nein = RWStrings.getString("RestoreWizard.Nein_417");
		String message = RWStrings.getString("RestoreWizard.Message_Change_to_dump_flag");
		Object[] options = { ja, nein };
		int reply;
		// The default button is "no". Only an explicit yes sets the dump flag and clears the path
		// flag; closing the dialog returns false.
		reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (reply == JOptionPane.YES_OPTION) {
			setDumpFlag(true);
			setPathFlag(false);
			retVal = true;
		}
		return retVal;
	}

	/**
	 * return the source column for the first restore object (needed for identifying SQL, Sharepoint, and Exchange DBes)
	 *
	 * @return
	 */
	public String getTaskSource() {
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
		String cliState = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
		Result result = getDataAccess().getResult(saveset);
		return result.getSource();
	}

	/**
	 * set restore results state to that one of given restore task result
	 *
	 * @param state
	 *            State to set
	 */
	public void updateRestoreResultsState(String state) {
		// Nothing is stored when no restore result is set.
		if (restoreResult != null) {
			restoreResult.setState(state);
			storeRestoreResult(restoreResult);
		}
	}

	/**
	 * Method to check if the restoreobject is a rawvmdkfile and therefore it is possible to use the single file restore
	 *
	 * @return true RAWVMDK false other type
	 */
	public boolean checkIfRawVMDK() {
		String source = null;
		String saveset = null;
		String fdiType = null;
		String pool = null;
		String cryptFlag = null;

		// With a given restore task every value comes from its result. Otherwise it comes from the
		// selected tasks table row, with source in column 18, saveset in 17, fdi type in 4, pool
		// in 16 and crypt flag in 13.
		if (useGivenRestoreTask) {
			source = getResult().getSource();
			saveset = getResult().getSaveset();
			fdiType = getResult().getFdiType();
			pool = getResult().getMediaPool();
			cryptFlag = getResult().getCryptFlag();
		} else {
			int index = getRWComponents().getTasksTable().getSelectedRow();
			RestoreResultsTableRow currentRow = (RestoreResultsTableRow) getRWComponents().getTasksTable().getRowAt(index);
			Vector v = currentRow.getData();
			source = (String) v.get(18);
			saveset = (String) v.get(17);
			fdiType = (String) v.get(4);
			pool = (String) v.get(16);
			cryptFlag = (String) v.get(13);
			source = (String) getTaskTable().getModel().getValueAt(index, 18);
			saveset = (String) getTaskTable().getModel().getValueAt(index, 17);
		}

		// Get the result of the saveset and check if it is compressed or an
		// composite saveset

		Result result = getDataAccess().getResult(saveset);
		String savesetExist = result.getSavesetExist();
		String compress = result.getCompressFlag();

		// if we have a session start findout for the relavant flags in the
		// result of the sessionID
		if (!StringUtils.isEmpty(result.getSessionId()) && !result.getSessionId().equals("single")) {
			result = getDataAccess().getResult(result.getSessionId());
			if (result != null) {
				savesetExist = result.getSavesetExist();
				compress = result.getCompressFlag();
				cryptFlag = result.getCryptFlag();
				if (result.getSaveset().startsWith("R"))
					savesetExist = "M";
			}
		}

		String dsType = getDataAccess().getDataStoresTypeByMediapool(pool);
		// A null data store type counts as incompatible, as does any type containing "Si3". Either
		// way the saveset is never offered for single file restore.
		boolean mediaPoolCompatibel = dsType != null && !dsType.contains(("Si3")) ? true : false;

		if (!mediaPoolCompatibel)
			return false;
		// Exclusions come before any type test. Savesets named with a leading "R", savesets
		// flagged "M", compressed ("1") ones and encrypted ones (any non-empty crypt flag) are
		// never raw VMDK.
		if (saveset.startsWith("R") || (savesetExist != null && savesetExist.equals("M")))
			return false;
		if (compress != null && compress.equals("1"))
			return false;
		if (cryptFlag != null && !cryptFlag.isEmpty())
			return false;
		if (dsType != null && dsType.startsWith("SEP Si3"))
			return false;

		// This check must stay ahead of the "[FDI]" test: a VSPHERE_IMG saveset of type F would
		// otherwise return false there. matches() needs the whole string, so fdiType must be
		// exactly "F" or "C".
		if (source.startsWith("VSPHERE_IMG:") && fdiType.matches("[FC]"))
			return true;
		if (fdiType.matches("[FDI]"))
			return false;
		if (source.startsWith("VSPHERE_MAIN:"))
			return true;

		// search the saveset in the VMDK child data
		Map<String, Vector<Vector<String>>> map = getVMDKChildData();
		Collection<Vector<Vector<String>>> c = map.values();
		Iterator<Vector<Vector<String>>> it = c.iterator();

		while (it.hasNext()) {
			Vector<Vector<String>> elem = it.next();
			Iterator<Vector<String>> it2 = elem.iterator();
			while (it2.hasNext()) {
				Vector<String> elem2 = it2.next();
				if (elem2.contains(saveset)) {
					return true;
				}

			}

		}

		return false;
	}

	public void noTargetClientSelected() {
		String title = RWStrings.getString("RestoreWizard.Title_missing_host_for_browser");
		String message = RWStrings.getString("RestoreWizard.Message_missing_host_for_browser");
		JXOptionPane.showMessageDialog(getRestoreWizardDialog(), message, title, JOptionPane.ERROR_MESSAGE);
		getRWComponents().getTargetNodeCB().requestFocus();
	}

	public boolean isVMSingleFileRestore() {
		return isAttachToVMFlag() || isMountToVMFlag();
	}

	/**
	 * method to select the media if a data-store-media has been choosen
	 *
	 * @param selectedSaveset
	 */
	public void refillUseMediaCB(Savesets selectedSaveset) {
		// clear the usemedia model
		usedMediaCBModel.clear();
		// Clear the selection before any early return so no medium from an earlier saveset stays
		// selected.
		getRWComponents().getUseMediaCB().setSelectedItem(null);

		// refill data store medias
		// get the current taskTable
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// test if we have data in the model
		if (tm.getRowCount() == 0)
			return;

		String savesetName = tm.getValueAt(0, 17).toString();
		String preferredMediaPool = selectedSaveset.getPool();

		// execute the smsesam to get all saveset labels

		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		String jsonText = null;
		ExeInfo info = exeDataAccess.executeSmSesam("S", "saveset_tree", savesetName, preferredMediaPool);

		jsonText = info.getRetVal();

		// clean the jsonText from the status field at the end
		int endIndex = jsonText.indexOf("STATUS=");
		if (endIndex > 0) {
			jsonText = jsonText.substring(0, endIndex);
		}

		SavesetTrees savesetTree = null;
		// A parse failure is only logged. savesetTree stays null and the method returns with the
		// media combo left empty.
		try {
			savesetTree = JsonUtil.read(jsonText, SavesetTrees.class);
		} catch (JsonProcessingException e) {
			sesamLogger.warn(getClass().getName() + ".refillUseMediaCB: " + e.getMessage());
		} catch (IOException e) {
			sesamLogger.warn(getClass().getName() + ".refillUseMediaCB: " + e.getMessage());
		}

		// no saveset to select
		if (savesetTree == null)
			return;

		// check if we have to use the datastore media otherwise use the
		// mediaPool
		boolean mediaPoolIsDataStoreMedia = false;

		for (Savesets savesets : savesetTree.getSavesettree()) {
			List<Savesets> savesetsList = savesets.getSavesets();
			if (savesetsList == null || savesetsList.isEmpty())
				continue;
			for (Savesets set : savesetsList) {
				String reason = set.getReason();
				// Reassigned for every set, so only the reason of the set whose pool matches
				// decides the barcode shown.
				mediaPoolIsDataStoreMedia = "DATA_STORE".equals(reason) ? true : false;
				// get the mediapool to be written
				if (selectedSaveset.getPool().equals(set.getPool())) {
					List<Labels> labels = selectedSaveset.getLabels();
					for (Labels label : labels) {
						String sLabel = label.getLabel();
						String sBarcode = label.getBarcode();
						// For data store media the entry reads "label | DATA_STORE". Otherwise it
						// reads "label | barcode", or just the label when there is no barcode.
						if (mediaPoolIsDataStoreMedia)
							sBarcode = "DATA_STORE";
						if (sBarcode != null)
							sLabel += " | " + sBarcode;
						usedMediaCBModel.addElement(sLabel);
					}
					// break only leaves the inner loop. A later tree entry with the same pool adds
					// its labels too and selects index 0 again.
					getRWComponents().getUseMediaCB().setSelectedIndex(0);
					break;
				}
			}
		}
	}
}
