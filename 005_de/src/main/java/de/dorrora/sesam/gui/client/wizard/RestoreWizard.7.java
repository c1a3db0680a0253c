package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.Component;
import java.awt.print.Printable;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.table.TableModel;

public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private boolean mustUpdateStartPage = true;
	private boolean skipUpdateTaskCB = false;
	
	/**
	 * true, wenn tasksTable verändert wird.
	 */
	private boolean tasksTableChanged = true;

	/**
	 * true, wenn ein Baumparameter geändert wird
	 */
	private boolean taskTreeChanged = false;
	
	/**
	 * Förderung für die Direktaufrufe der Restore Wizard von Hauptfenster und
	 * von der Sesam-Explorer Baum.
	 */
	private boolean directCallViaFrame = true;
	
	/** 
	 * Flag to show whether it comes from VR restore wizard or other places 
	 */
	public boolean useGivenRestoreTask = false;

	private final Vector allData = new Vector();

	/**
	 * Handle auf Mutterfenster, also is_java_client
	 */
	private Frame caller;

	/**
	 * Shared by all wizard instances. initializeWithGivenTask sets it only while it is still null,
	 * so a later connection argument is ignored once one is stored.
	 */
	public static LocalDBConns dbConnection;
	
	private String restoreName = null;

	private String backupSource = "";

	private String restoreOptions = "";

	private String rPrePost = "";

	private String relocationString = "";

	private String targetPath = "";

	/** previous value of the target path */
	private String oldTargetPath = "/";

	/**
	 * variable for switch case backup type.<br>
	 * values =<br>
	 * 0 => attach <br>
	 * 1 => mount <br>
	 * 2 => instant recovery <br>
	 * 3 => default
	 */
	private int resultsBackupType = -1;

	/**
	 * true: to new target RB is selected
	 */
	private boolean useRelocation = false;

	/**
	 * true, if user selects "Alternate View"-RB, or if backup type is MAP or
	 * IMAP
	 */
	private boolean alternateViewRequestMode = false;

	/**
	 * Cyrus: overwrite existing items yes/no
	 */
	private boolean isOverwriteMailBackup = false;

	/**
	 * ItemListener
	 */
	RWItemListener lSymItem;

	private static String _serverName;

	public String restoreListing = null;
	public SelFiles selectedLinesFromRestoreListing = new SelFiles();

	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel vmInterfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();

	Integer getMaxPrio() {
		// The initial 1 is always overwritten by the stored maximum.
		int prio = 1;
		prio = getDataAccess().getMaxPrioFromRestoreEvents();
		Integer priorityValue = new Integer(prio);
		return priorityValue;
	}

	public void transferRestoreOptions(String option, String rprepost,
			String relocationString, String filter, boolean doRelocate,
			int resultsBackupType, int intEOL, boolean dumpFlag,
			Boolean pathFlag, boolean shadowCompleteRBIsSelected,
			boolean shadowNotCompleteRBIsSelected,
			boolean shadowDiskinfoRBIsSelected,
			boolean shadowGenerationCBIsSelected) {
		setRestoreOptions(option);
		setRPrePost(rprepost);
		setRestoreFilter(filter);
		setRelocationString(relocationString);
		setUseRelocation(doRelocate);
		setResultsBackupType(resultsBackupType);
		setEol(intEOL);
		// check load of Target Path
		if (useRelocation) {
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetPathPanelNB()
					.repaint();
			// The item listener is detached while the relocation checkbox is set from code and
			// attached again afterwards, so this programmatic selection is not handled as a user
			// change by lSymItem.
			getRWComponents().getTargetCardPanel()
        		.getTargetDBRecoveryPanelNB().getChckbxWithRelocation()
        		.removeItemListener(lSymItem);
        	getRWComponents().getTargetCardPanel()
        		.getTargetDBRecoveryPanelNB().getChckbxWithRelocation()
        		.setSelected(true);
        	getRWComponents().getTargetCardPanel()
        		.getTargetDBRecoveryPanelNB().getChckbxWithRelocation()
        		.addItemListener(lSymItem);
		}
		setDumpFlag(dumpFlag);
		// A null pathFlag leaves the current path flag unchanged.
		if (pathFlag != null) {
			setPathFlag(pathFlag.booleanValue());
		}
		// transfer information of shadow RadioButtons in startPage
		getRWComponents().getShadowCompleteRB().setSelected(
				shadowCompleteRBIsSelected);
		getRWComponents().getShadowNotCompleteRB().setSelected(
				shadowNotCompleteRBIsSelected);
		getRWComponents().getShadowDiskinfoRB().setSelected(
				shadowDiskinfoRBIsSelected);
		getRWComponents().getShadowGenerationCB().setSelected(
				shadowGenerationCBIsSelected);

		// Runs last so it works with the backup type stored just above.
		refillTargetNodeCB(resultsBackupType);
	}

	/**
	 * 
	 * @param type
	 *            Remark: Only for backup type VMware vSphere, resultsBackupType
	 *            can be 0 (attach), 1 (mount), 2 (instant), 3 (full VM)
	 */
	private void refillTargetNodeCB(int type) {
		// Row 0, column 17 of the selected-task table holds the saveset name. Column 11 holds the
		// backup type.
		String saveset = (String) getRWComponents().getSelectedTaskTable()
				.getModel().getValueAt(0, 17);
		Result result = getDataAccess().getResult(saveset);
		String interpreter = result.getInterpreter();
		if (getBackupType().equals("VMware vSphere")) {
			// vSphere VM Backup
			if (type == 0) {
				fillTargetNodeCB("VMware vSphere",
						interpreter);
			} else if (type == 2) {
				fillTargetNodeCB("VMware vSphere", null);
			} else {
				// mount & full VM
				fillTargetNodeCB("VMware vSphere", null);
			}
		} else {
			// all other backup types
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			// The raw column value is used here, without the _attach or _mount suffix that
			// getBackupType adds.
			String backupType = tm.getValueAt(0, 11).toString();
			fillTargetNodeCB(backupType, interpreter);
		}
	}

	private void setRelocationString(String relocationString) {
		this.relocationString = relocationString;
	}

	public String getRelocationString() {
		return relocationString;
	}

	/**
	 * Auswählen einige Bäume
	 * 
	 * @param vSelectedRows
	 *            der selektierte Baum
	 */
	public void transferSelection(Vector<String> vSelectedRows) {
		// Null or empty input is a no-op and does not touch the wait cursor.
		if (vSelectedRows == null || vSelectedRows.size() == 0) {
			return;
		}
		beginWaitingCursor();
		getRWComponents().getPanelBrowser().setSelectedRows(vSelectedRows);
		endWaitingCursor();
	}

	public String getTask() {
		String result = null;
		// An ArrayIndexOutOfBoundsException from the model is treated as no selection and yields
		// null.
		try {
			result = getRWComponents().getSelectedTaskTable().getModel()
					.getValueAt(0, 1).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return result;
	}

	public String getSaveset() {
		String result = null;
		try {
			Object o = getRWComponents().getSelectedTaskTable().getModel()
					.getValueAt(0, 17);
			// A null cell yields null rather than the text "null".
			if (o != null){
				result = getRWComponents().getSelectedTaskTable().getModel()
				.getValueAt(0, 17).toString();	
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return result;

	}

	public ToolTipTreeTable getTaskTable() {
		return getRWComponents().getTasksTable();
	}

	private String getStartTim() {
		return DateUtils.dateToTableFormat((Date) getRWComponents()
				.getSelectedTaskTable().getModel().getValueAt(0, 2));
	}

	public String getCnt() {
		return getRWComponents().getSelectedTaskTable().getModel()
				.getValueAt(0, 3).toString();
	}

	public String getDatum() {
		return DateUtils.dateToTableFormat((Date) getRWComponents()
				.getSelectedTaskTable().getModel().getValueAt(0, 8));

	}

	/**
	 * Returns the backup type of the selected saveset<br>
	 * Backup type can be modified to differentiate between attach and mount to
	 * vm procedure.<br>
	 * For attach: add _attach to backup type <br>
	 * for mount: add _mount to backup type
	 * 
	 * @return backup type of the saveset, <br>
	 *         for attach/mount: backup type _attach/_mount <br>
	 *         for VM Instantrecovery: original backup type
	 */
	public String getBackupType() {
		// backup type is column 11 of row 0
		TableModel selectedModel = getRWComponents().getSelectedTaskTable()
				.getModel();
		// Returns "" when there is no row, too few columns, or an empty cell. The cell must be a
		// String.
		int rowCount = selectedModel.getRowCount();
		if (rowCount < 1)
			return "";
		int colCount = selectedModel.getColumnCount();
		if (11 > colCount) {
			// no backup type available
			return "";
		}
		Object val = selectedModel.getValueAt(0, 11);
		if (val == null) {
			// no backup type available
			return "";
		}
		String type = (String) val;

		// add _mount or _attach to backup type
		if (isMountToVMFlag()) {
			// mount
			if (!type.endsWith("_mount")) {
				type += "_mount";
			}

		} else if (isAttachToVMFlag()) {
			// attach
			if (!type.endsWith("_attach")) {
				type += "_attach";
			}
		}
		return type;
	}

	private String subType;

	/**
	 * Returns the sub-backup type of the selected saveset<br>
	 * 
	 * @return sub-backup type of the saveset
	 */
	public String getSubBackupType() {
		// Computed once from the current result, or from the saveset in row 0 when there is none,
		// then returned unchanged on later calls.
		if (subType == null) {
			if (getResult() == null) {
				TableModel tm = getRWComponents().getSelectedTaskTable()
						.getModel();
				String saveset = tm.getValueAt(0, 17).toString();
				Result result = getDataAccess().getResult(saveset);
				subType = result.getSubType();
			} else {
				subType = getResult().getSubType();
			}
		}
		return subType;
	}

	public void setResultsBackupType(int type) {
		resultsBackupType = type;
	}

	public int getResultsBackupType() {
		return resultsBackupType;
	}

	public String getRestoreOptions() {
		return restoreOptions;
	}

	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}

	public boolean isTasksTableChanged() {
		return this.tasksTableChanged;
	}

	public void setTasksTableChanged(boolean tasksTableChanged) {
		this.tasksTableChanged = tasksTableChanged;
	}

	public boolean isDirectCallViaFrame() {
		return this.directCallViaFrame;
	}

	private void setDirectCallViaFrame(boolean directCallViaFrame) {
		this.directCallViaFrame = directCallViaFrame;
	}

	public JButton getStoreButton() {
		return getRestoreWizardDialog().getStoreButton();
	}

	public JButton getStartButton() {
		return getRestoreWizardDialog().getStartButton();
	}

	public JButton getWeiterButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel()
				.getButtonByName("NEXT");
	}

	public JButton getAbbrechenButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel()
				.getButtonByName("CANCEL");
	}

	/**
	 * Returns the same CANCEL button as getAbbrechenButton.
	 */
	public JButton getCancelButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel()
				.getButtonByName("CANCEL");
	}

	public JButton getHilfeButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel()
				.getButtonByName("HELP");
	}

	public Frame getCaller() {
		return caller;
	}

	private void setCaller(Frame caller) {
		this.caller = caller;
	}

	public static LocalDBConns getDbConnection() {
		return dbConnection;
	}

	private static void setDbConnection(LocalDBConns dbConnection) {
		RestoreWizard.dbConnection = dbConnection;
	}

	public String getRPrePost() {
		return rPrePost;
	}

	public void setRPrePost(String prePost) {
		rPrePost = prePost;
	}

	public boolean isTaskTreeChanged() {
		return this.taskTreeChanged;
	}

	public void setTaskTreeChanged(boolean taskTree) {
		this.taskTreeChanged = taskTree;
	}

	public String getBackupSource() {
		return backupSource;
	}

	private void setBackupSource(String backupSource) {
		this.backupSource = backupSource;
	}

	public boolean isAlternateViewRequestMode() {
		return this.alternateViewRequestMode;
	}

	public void setAlternateViewRequestMode(boolean alternateViewRequestMode) {
		this.alternateViewRequestMode = alternateViewRequestMode;
	}

	public void setAlternateViewBackup(String backupType) {
		// Exact, case-sensitive matches only. Every other type resets the mode to false.
		if (backupType.equals("Citrix XenServer")
				|| backupType.equals("Cyrus IMAP")
				|| backupType.equals("Dovecot IMAP")
				|| backupType.equals("Courier IMAP")
				|| backupType.equals("ESX Server")
				|| backupType.equals("Open-Exchange Server")
				|| backupType.equals("Scalix")
				|| backupType.equals("SuSE Linux Openexchange Server")
				|| backupType.equals("Zarafa")
				|| backupType.equals("Exchange Server")
				|| backupType.equals("Exchange Server DAG")
				|| backupType.equals("SharePoint Sites")
				|| backupType.equals("SharePoint Server")) {
			setAlternateViewRequestMode(true);
		} else {
			setAlternateViewRequestMode(false);
		}
	}

	public String getTargetPath() {
		return targetPath;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	public boolean isOverwriteMailBackup() {
		return isOverwriteMailBackup;
	}

	public void setOverwriteMailBackup(boolean isOverwriteMailBackup) {
		this.isOverwriteMailBackup = isOverwriteMailBackup;
	}

	public String getOldTargetPath() {
		return oldTargetPath;
	}

	public void setOldTargetPath(String oldTargetPath) {
		this.oldTargetPath = oldTargetPath;
	}

	/**
	 * @return the skipUpdateTaskCB
	 */
	public boolean isSkipUpdateTaskCB() {
		return skipUpdateTaskCB;
	}

	/**
	 * @param skipUpdaetTaskCB
	 *            the skipUpdateTaskCB to set
	 */
	private void setSkipUpdateTaskCB(boolean skipUpdaetTaskCB) {
		this.skipUpdateTaskCB = skipUpdaetTaskCB;
	}

	/**
	 * 
	 * @param mustUpdateStartPage
	 *            set to true if the startPage must be updated
	 */
	public void setMustUpdateStartPage(boolean mustUpdateStartPage) {
		this.mustUpdateStartPage = mustUpdateStartPage;
	}

	public boolean mustUpdateStartPage() {
		return mustUpdateStartPage;
	}

	/**
	 * @return the interfaceCBModel
	 */
	StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	/**
	 * get interface ComboBox model for target VM
	 * 
	 * @return interface ComboBox model for target VM
	 */
	StringComboBoxModel getVmInterfaceCBModel() {
		return vmInterfaceCBModel;
	}

	public StringComboBoxModel getFromCBModel() {
		return fromCBModel;
	}

	public java.util.Vector getAllData() {
		return allData;
	}

	public String getRestoreName() {
		return restoreName;
	}

	public void setRestoreName(String restoreName) {
		this.restoreName = restoreName;
	}

	private Vector<Vector<String>> getSelectionValues() {
		RestoreTask[] items = getDataAccess().getAllRTasksFromRestoreTasks();
		Vector<Vector<String>> vModel = new Vector<Vector<String>>();
		try {
			for (RestoreTask item : items) {
				Vector<String> data = new Vector<String>();
				data.add(item.getRTask());
				data.add(item.getTask());
				// Underscores are removed from the make stamp before it is parsed as a Lucene date
				// string. Each row gets the columns restore task, task and creation time.
				String makeStamp = item.getMakeStamp().replaceAll("_", "");
				Date date = DateUtils.luceneDateStrToDate(makeStamp);
				String d = DateUtils.dateToDateTimeStr(date);
				data.add(d);
				vModel.add(data);
			}
			return vModel;
		} catch (Exception e) {
			sesamLogger.warn("RestoreWizard.getSelectionValues: " + e.getMessage());
			return null;
		}

	}

	public boolean initializeWithGivenTask(String name,
			LocalDBConns dbConnection) {
		// When no connection is stored and none is passed, one is looked up for _serverName.
		if (RestoreWizard.getDbConnection() == null) {
			if (dbConnection == null) {
				dbConnection = ServerConnectionManager
						.getConnection(_serverName);
			}
			setDbConnection(dbConnection);
		}

		setEol(getDefaultEol());

		// check if the server version produces broken backup entries
		checkBrokenBackupsFeature();

		switchLuceneDependentComponents();

		boolean success = true;

		if (name == null) {

			Component parentComponent = getRestoreWizardDialog();
			String message = RWStrings
					.getString("RestoreWizard.Bitte_restore_task_namen_auswaehlen");
			String title = RWStrings
					.getString("RestoreWizard.R_u00FCcksicherungsauftrag");
			int messageType = 3;

			// vData is only checked for emptiness here. A null result, which getSelectionValues
			// returns on any exception, is treated like an empty list.
			Vector<Vector<String>> vData = getSelectionValues();
			if (vData == null || vData.size() == 0) {
				message = RWStrings.getString("RestoreWizard.No_Restoretask_exist");
				messageType = 1;
				JXOptionPane.showMessageDialog(parentComponent, message, title,
						messageType);
				return false;
			} else {
				Vector<String> vColumnNames = new Vector<String>();
				vColumnNames
						.addElement(RWStrings
								.getString("RestoreWizard.RunRestore_Column_RTask"));
				vColumnNames
						.addElement(RWStrings
								.getString("RestoreWizard.RunRestore_Column_Task"));
				vColumnNames
						.addElement(RWStrings
								.getString("RestoreWizard.RunRestore_Column_Creation_time"));

				RunRestoreDialog dialog = new RunRestoreDialog(getDbConnection());
				dialog.setVisible(true);
				// 0 is the OK button. Any other button, or OK with no selected item, aborts with
				// false.
				int action = dialog.getButtonClicked();
				name = dialog.getSelectedItem();
				// 0: OK button
				if (action != 0) {
					return false;
				}

				if (name == null) {
					return false;
				} else {
					// The chosen name is clipped under a key that contains the server name, so
					// each server keeps its own last restore task.
					ClipHandler.clip("clippedRTask_" + getDbConnection().serverName, name);
				}

				// The task combo box update is skipped only when the name came from the selection
				// dialog.
				setSkipUpdateTaskCB(true);
			}
		}

		useGivenRestoreTask = true;
		
		// set title
		getRestoreWizardDialog().setTitle(LocalStrings.getString("TabTree._Restore_")+name+" [" +getDbConnection().serverName + "]");
		
		RestoreTask restoreTask = getDataAccess().getRestoreTask(name);

		String title = RWStrings
				.getString("RestoreWizard.RunRestore_Column_RTask") + " '"
				+ name + "'";
		
		getRestoreWizardDialog().setTaskBarTitle(title);
		
		Result result = null;

		if (restoreTask != null) {
			setRestoreTask(restoreTask);
			String saveset = restoreTask.getSaveset();
			result = getDataAccess().getResult(saveset);
		}
		boolean isSpecialRecoverCase = false;
		if (result != null) {
			setResult(result);

			// backupType of our saveset
			String backupType = result.getBackupType();

			initialiseTaskType(backupType, true);
			initialiseTargetPath(backupType, restoreTask);
			showSwingElementsByTaskType();
			setSelectedStateOfFdiType(result.getFdiType());
		} else {
			showNoResultAvailableMessage();

			result = recoverResult();

			setResult(result);
			String restoreTaskSaveset = getRestoreTask().getSaveset();
			if (restoreTaskSaveset == null || restoreTaskSaveset.length() == 0) {
				getRestoreTask().setSaveset("-");
			}
			String resultSaveset = getResult().getSaveset();
			if (resultSaveset == null || resultSaveset.length() == 0) {
				getResult().setSaveset("-");
			}
			TaskType dummyType = new TaskType();
			dummyType.setBackupType("Path");
			setTaskType(dummyType);
			isSpecialRecoverCase = true;
		}

		initAllData(getResult());

		transferAllDataToSelectedTaskTables();

		String treeStructure = getRestoreTask().getTreeType();

		InfoService info = new CajoInfoAccess(getDbConnection());
		try {
			// On FileNotFoundException the exception message is stored as the listing, so
			// restoreListing holds text and the startsWith checks further down still have a string
			// to test.
			restoreListing = info.getFile("gv_rw_sel", name
					+ ".sel");
		} catch (FileNotFoundException e) {
			restoreListing = e.getMessage();
		}
		selectedLinesFromRestoreListing = getSelectedLinesFromRestoreListing(restoreListing);
		setFilesToMark(selectedLinesFromRestoreListing);
		// A tree type starting with 'd' selects the deep tree and clears the path field. Any other
		// first character clears the deep checkbox.
		if (treeStructure.charAt(0) == 'd') {
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(true)");
			getRWComponents().getDeepCB().setSelected(true);
			setTaskTreeChanged(false);
			getRWComponents().getPathTextField().setText("");
		} else {
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(false)");
			getRWComponents().getDeepCB().setSelected(false);
		}

		// Branch order matters: special recovery first, then attach or mount, then instant
		// recovery, then the restore type letter.
		if (isSpecialRecoverCase) {
			String taskName = getRestoreTask().getTask();
			Task task = getDataAccess().getTask(taskName);
			if (task!=null) {
				String clientId = task.getClientId();
				String[] clientNames = getDataAccess().getClientNamesFromClientsAndOperSystems(clientId);
				targetNodeCBModel.setItems(clientNames);
			}
			getRWComponents().getShadowCompleteRB().setSelected(true);
			getRWComponents().getShadowNotCompleteRB().setSelected(false);
			getRWComponents().getShadowDiskinfoRB().setSelected(false);
			
			getRestoreWizardDialog().setupForStartPageOnly();
		} else if (
				(isAttachToVMFlag()) || (isMountToVMFlag())) {
			// attach / mount
			if (isAttachToVMFlag()) {
				getRestoreWizardDialog().setupForTasksPage();
			} else if (isMountToVMFlag()) {
				getRestoreWizardDialog().setupForTasksPage();
			}
		} else if (isVMTaskPageControllerPanelVisible()
				&& (isAttachToVMFlag() || isInstanceRecoveryVMFlag())) {
			getRestoreWizardDialog().setupForFilesAndVMDKPage();
		} else if (getRestoreTask().getRestoreType().charAt(0) == 'f') {
			getRestoreWizardDialog().setupForStartPageOnly();
		} else {
			// file recovery
			getRestoreWizardDialog().setupForFilesAndStartPage();
		}

		String backupType = result.getBackupType();
		// For Exchange or SharePoint Server tasks whose restore type contains 'o' or 'r', import
		// to the original DB is checked and the relocation checkbox is shown.
		if ((backupType.startsWith("Exchange Server")
				|| backupType.equals("SharePoint Server"))
				&& ((restoreTask.getRestoreType().contains("o")
					|| restoreTask.getRestoreType().contains("r")))) {
			getRWComponents().getTargetCardPanel()
				.getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB()
				.setSelected(true);
			getRWComponents().getTargetCardPanel()
    			.getTargetDBRecoveryPanelNB().getChckbxWithRelocation()
    			.setVisible(true);
		}

		String dumpFlag = getRestoreTask().getDumpFlag();
		String pathFlag = getRestoreTask().getPathFlag();
		// The dump flag wins. The path flag is only applied when the dump flag is not "1".
		if ((dumpFlag != null) && (dumpFlag.equals("1"))) {
			setDumpFlag(true);
			getRWComponents().getTargetCardPanel()
				.getTargetDumpFilePanelNB().getRestorePath()
				.setText(getRestoreTask().getTarget());
			getStartPage().showTargetDumpfilePanel();
			getRWComponents().getFlexiPanel().setVisible(false);
			getRWComponents().getR2TextFieldPanel().setVisible(false);
		} else if ((pathFlag != null) && (pathFlag.equals("1"))) {
			setPathFlag(true);
		}
		// Listeners are attached only after the stored task state has been applied to the controls
		// above.
		registerListeners();

		switchAlternateViewFields(isAlternateViewRequestMode());

		if (getBackupType().equals("Exchange Server")
				|| getBackupType()
						.equals("Exchange Server DAG")) {
			// Exchange single mailbox object recovery support
			if (restoreListing.startsWith("\"IMAP")
					|| restoreListing.startsWith("\"MAP")) {
				getRWComponents().getAlternateViewRB().setSelected(true);
			} else {
				getRWComponents().getFilesRB().setSelected(true);
			}
		}
		
		Vector<String> selectedRows = getFilesToMark();
		boolean useSavesetData = true;
		// Attach and mount browse without saveset data.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			useSavesetData = false;
		}
		getRWComponents().getPanelBrowser().filesPageInit(this, null, true, selectedRows, useSavesetData, null);
		
		getRestoreWizardDialog().setVisible(true);
		
		return success;
	}

}
