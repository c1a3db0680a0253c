package de.dorrora.sesam.gui.client.wizard;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.LisInfo;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RestoreWizard implements Printable
{
	/** Logger of the client */
	SesamLogger			sesamLogger										= SesamLogger.getInstanceForClient();

	public boolean				useGivenRestoreTask						= false;
	private static String		_serverName;
	
	// class variables
	//****************************************************************************************************************

	public String			restoreListing						= null;
	public SelFiles			selectedLinesFromRestoreListing	= new SelFiles();

	/**
	 *  The model of the target node combo box on StartPage
	 */
	StringComboBoxModel			targetNodeCBModel				= new StringComboBoxModel();

	/**
	 * The model for the 'transaction control' combo-box
	 */
	StringComboBoxModel			transactionCBModel				= new StringComboBoxModel();

	/**
	 * Indicates "extern" mode
	 */
	protected boolean			showRestoreExtern				= false;

	/**
	 * Indicates "as path" mode
	 */
	protected boolean			showRestoreAsPath				= false;

	/**
	 * Indicates "Deep" mode
	 */
	public boolean				showRestoreDeep					= false;

	/**
	 * Indicates "r" mode
	 */
	protected boolean			showRestoreRecover				= false;

	/**
	 * Indicates "n" mode
	 */
	protected boolean			showRestoreOnline				= false;

	/**
	 * Indicates "o" mode
	 */
	protected boolean			showRestoreStart				= false;

	/**
	 * Indicates "selective" mode
	 */
	protected boolean			showRestoreSelectiv				= false;

	/**
	 * Indicates "relocation" mode
	 */
	protected boolean			showRestoreReloc				= false;


	// methods
	//*****************************************************************************************************************


	// ---------------------------------------------------------------------
	public boolean initializeWithGivenTask(String rTaskName, LocalDBConns connection)	//give a Rtask or with null rTask, you will select it in a list dialog
	{
		// An existing connection is kept. A null argument falls back to the connection for the
		// static server name.
		if (getDbConnection() == null)
		{
			if (connection == null)	// default-Connection
				connection = ServerConnectionManager.getConnection(_serverName);

			setDbConnection(connection);
		}

		setEol(getDefaultEol());
		checkBrokenBackupsFeature();
		switchLuceneDependentComponents();
		
		boolean returnValue = true;

		// Returns false when no restore task exists, when a button other than 0 is clicked, or
		// when nothing is selected.
		if (rTaskName == null) // if no Rtask is given, first select it via a list dialog
		{
			Component parent = getRestoreWizardDialog();
			String message = RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_auswaehlen");
			String title = RWStrings.getString("RestoreWizard.R_u00FCcksicherungsauftrag");
			int messageType = JOptionPane.QUESTION_MESSAGE;

			Vector<Vector<String>> vData = this.getSelectionValues();
			if (vData == null || vData.size() == 0)
			{
				message = RWStrings.getString("RestoreWizard.No_Restoretask_exist");
				messageType = JOptionPane.INFORMATION_MESSAGE;
				JXOptionPane.showMessageDialog(parent, message, title, messageType);
				return false; // from initializeWithGivenTask(...)
			}

			Vector<String> vColumnNames = new Vector<String>();

			vColumnNames.addElement(RWStrings.getString("RestoreWizard.RunRestore_Column_RTask"));	
			vColumnNames.addElement(RWStrings.getString("RestoreWizard.RunRestore_Column_Task"));
			vColumnNames.addElement(RWStrings.getString("RestoreWizard.RunRestore_Column_Creation_time"));
			
			RunRestoreDialog dlgRunRestore = new RunRestoreDialog(getDbConnection());
			
			dlgRunRestore.setVisible(true);
			int returnValue_ = dlgRunRestore.getButtonClicked();
			rTaskName = dlgRunRestore.getSelectedItem();
			if (returnValue_ != 0)
				return false;
			if (rTaskName == null)
				return false;

			// The clip key is per server, e.g. server "srv1" gives "clippedRTask_srv1".
			ClipHandler.clip("clippedRTask_"+getDbConnection().serverName, rTaskName);		// clip selected/current rTask

			setSkipUpdateTaskCB(true);

		} // if (rTaskName == null)

		// Set on both paths, whether the task name was passed in or chosen in the dialog.
		useGivenRestoreTask = true;

		// get given restore task object
		//-----------------------------------------------------
		
		getRestoreWizardDialog().setTitle(LocalStrings.getString("TabTree._Restore_") + rTaskName + " ["+getDbConnection().serverName+"]");
		
		RestoreTask rTaskObj = getDataAccess().getRestoreTask(rTaskName);
		String taskBarTitle = RWStrings.getString("RestoreWizard.RunRestore_Column_RTask") + " '" + rTaskName + "'";
		getRestoreWizardDialog().setTaskBarTitle(taskBarTitle);
		Result resultObj = null;
		if (rTaskObj != null)
		{
			// set restore task object into model
			this.setRestoreTask(rTaskObj);

			// read 'result' object for backup set of restore task object
			String saveset = rTaskObj.getSaveset();
			resultObj = getDataAccess().getResult(saveset);
		}

		boolean isSpecialRecoverCase = false;

		// set result object into model
		//----------------------------------------------
		if (resultObj != null)
		{
			this.setResult(resultObj);

			this.initialiseTaskType(resultObj.getBackupType(), true);
			this.initialiseTargetPath(resultObj.getBackupType(), rTaskObj);

			this.showSwingElementsByTaskType();
			
			setSelectedStateOfFdiType(resultObj.getFdiType());
		}
		else
		{
			showNoResultAvailableMessage();

			// .. recover/create result object and set into model
			resultObj = this.recoverResult();
			this.setResult(resultObj);

			// An empty or null saveset becomes "-" on both the restore task and the result.
			String saveset = getRestoreTask().getSaveset();
			if (saveset == null || saveset.length() == 0)
				getRestoreTask().setSaveset("-");
			saveset = getResult().getSaveset();
			if (saveset == null || saveset.length() == 0)
				getResult().setSaveset("-");

			// .. create TaskType object ..
			//----------------------------------------
			TaskType taskType = new TaskType();
			// Without a stored result, the task is treated as a "Path" backup.
			taskType.setBackupType("Path");
			setTaskType(taskType);

			isSpecialRecoverCase = true;
		}

		this.initAllData(getResult());
		this.transferAllDataToSelectedTaskTables();

		// read selection file of restore task from server
		//----------------------------------------------
		String treeStructure = getRestoreTask().getTreeType();

		InfoService infoObj = new CajoInfoAccess(getDbConnection());
		try
		{
			// The selection file is named after the restore task, e.g. task "R1" is read as
			// "R1.sel" from "gv_rw_sel".
			restoreListing = infoObj.getFile("gv_rw_sel", rTaskName + ".sel");
		}
		catch (FileNotFoundException e1)	// normally, there's always a .sel-file
		{
			// The exception message is parsed as if it were the listing, so the steps below always
			// get a string.
			restoreListing = e1.getMessage();
		}

		// parse selected files from the selection listing
		//----------------------------------------------
		selectedLinesFromRestoreListing = this.getSelectedLinesFromRestoreListing(restoreListing);
		this.setFilesToMark(selectedLinesFromRestoreListing);

		// Only the first character of the tree type counts: 'd' ticks the deep checkbox, marks the
		// task tree as unchanged and clears the path field. An empty tree type would throw here.
		if (treeStructure.charAt(0) == 'd')
		{
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(true)");
			getRWComponents().getDeepCB().setSelected(true);
			setTaskTreeChanged(false);
			getRWComponents().getPathTextField().setText("");
		}
		else
		{
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(false)");
			getRWComponents().getDeepCB().setSelected(false);
		}
		
		// No result was found. Target nodes come from the task's client, the shadow option is set
		// to complete, and only the start page is offered.
		if (isSpecialRecoverCase)				// no result was found for the saveset of the restore task
		{
			String task = getRestoreTask().getTask();
			Task taskObj = getDataAccess().getTask(task);
			if (taskObj != null)
			{
				String clientId = taskObj.getClientId();
				String[] clientsAndOperSystems = getDataAccess().getClientNamesFromClientsAndOperSystems(clientId);
				targetNodeCBModel.setItems(clientsAndOperSystems);
			}

			getRWComponents().getShadowCompleteRB().setSelected(true);
			getRWComponents().getShadowNotCompleteRB().setSelected(false);
			getRWComponents().getShadowDiskinfoRB().setSelected(false);

			getRestoreWizardDialog().setupForStartPageOnly();
		}
			// in case of VM backup restore the pages depend on whether the source was attached or mounted to a VM
			else if (!isAttachToVMFlag() && !isMountToVMFlag())
			{
				if (isVMTaskPageControllerPanelVisible() && isAttachToVMFlag())
					getRestoreWizardDialog().setupForFilesAndVMDKPage();
				else if (getRestoreTask().getRestoreType().charAt(0) == 'f')
					getRestoreWizardDialog().setupForStartPageOnly();
				else
					getRestoreWizardDialog().setupForFilesAndStartPage();
			}
			else if (isAttachToVMFlag())
				getRestoreWizardDialog().setupForTasksPage();
			else if (isMountToVMFlag())
				getRestoreWizardDialog().setupForTasksPage();
		
		// resultObj is never null at this point, because the else branch above fills it. In the
		// recover case its backup type is "", so none of the Exchange or SharePoint checks below
		// match.
		String backupType = resultObj.getBackupType();

		if ((backupType.startsWith("Exchange Server") || backupType.equals("SharePoint Server")) &&
				(rTaskObj.getRestoreType().contains("o") || rTaskObj.getRestoreType().contains("r")))
		{
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setVisible(true);
		}
		
		String dumpFlag = getRestoreTask().getDumpFlag();

		String pathFlag = getRestoreTask().getPathFlag();

		// The dump flag takes precedence over the path flag. Only the literal "1" counts for
		// either.
		if (dumpFlag != null && dumpFlag.equals("1"))
		{
			setDumpFlag(true);
			getRWComponents().getTargetCardPanel().getTargetDumpFilePanelNB().getRestorePath().setText(getRestoreTask().getTarget());
			getStartPage().showTargetDumpfilePanel();
			getRWComponents().getFlexiPanel().setVisible(false);
			getRWComponents().getR2TextFieldPanel().setVisible(false);
		}
		else if (pathFlag != null && pathFlag.equals("1"))
		{
			setPathFlag(true);
		}

		registerListeners();

		switchAlternateViewFields(isAlternateViewRequestMode());

		if (getBackupType().equals("Exchange Server") || getBackupType().equals("Exchange Server DAG"))
		{
			// The listing's first line decides the view. A listing starting with "\"IMAP" or
			// "\"MAP" selects the alternate view, anything else the files view.
			if (!restoreListing.startsWith("\"IMAP") && !restoreListing.startsWith("\"MAP"))
			{
				getRWComponents().getFilesRB().setSelected(true);
			}
			else
			{
				getRWComponents().getAlternateViewRB().setSelected(true);
			}
		}

		Vector<String> selectedRows = getFilesToMark();

		boolean enableEditing = true;
		// Restores attached or mounted to a VM open the file browser read-only.
		if (isAttachToVMFlag() || isMountToVMFlag())
		{
			enableEditing = false;
		}
		getRWComponents().getPanelBrowser().filesPageInit(this, null, true, selectedRows, enableEditing, null);
		
		this.getRestoreWizardDialog().setVisible(true);
		
		return returnValue;
	}

	/**
	 * The Original and Recover flags ("1" or "0") pick the recovery radio button. The transaction
	 * combo gets index 1, or 2 in the last case. Both flags must be non-null for a button to be
	 * picked.
	 */
	private void initialiseTargetPath(String backupType, RestoreTask rTaskObj)
	{
		if (backupType.equals("Exchange Server") || backupType.equals("SharePoint Server"))
		{
			if (rTaskObj.getOriginal() != null && rTaskObj.getRecover() != null)
			{
				if (rTaskObj.getOriginal().equals("1") && rTaskObj.getRecover().equals("1"))
				{
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().setSelected(true);
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().enableBrowser(false);
					getRWComponents().getFlexiPanel().getTransactionCB().setSelectedIndex(1);
				}
				else if (rTaskObj.getOriginal().equals("1") && rTaskObj.getOriginal().equals("1"))
				{
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().setSelected(true);
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().enableBrowser(false);
					getRWComponents().getFlexiPanel().getTransactionCB().setSelectedIndex(1);
				}
				else if (rTaskObj.getOriginal().equals("0") && rTaskObj.getRecover().equals("1"))
				{
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().setSelected(true);
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().enableBrowser(true);
					getRWComponents().getFlexiPanel().getTransactionCB().setSelectedIndex(1);
				}
				else
				{
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbToExistingRecoveryDbs().setSelected(true);
					getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().enableBrowser(true);
					getRWComponents().getFlexiPanel().getTransactionCB().setSelectedIndex(2);
				}
			}
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getTfToExistingRecoveryDbs().setText(rTaskObj.getTarget());
			{
				String mode = rTaskObj.getMode();
	
				// Mode 'v', 'o' or 'n' selects the matching overwrite entry; any other first
				// character leaves the combo as it is. An empty mode would throw.
				if (mode.charAt(0) == 'v')
					getRWComponents().getOverCB().setSelectedItem(RWStrings.getString("RestoreWizard.neue_Version_anlegen_144"));
				else if (mode.charAt(0) == 'o')
					getRWComponents().getOverCB().setSelectedItem(RWStrings.getString("RestoreWizard.overwrite_existing_files"));
				else if (mode.charAt(0) == 'n')
					getRWComponents().getOverCB().setSelectedItem(RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"));
			}
		}
		else if (backupType.startsWith("VMware vSphere"))
		{
			String mode = rTaskObj.getMode();
			// 'a' ticks attach and 'm' ticks mount. The restore name is then taken from the task
			// only if the attach flag is set.
			if (mode.charAt(0) == 'a')
				getRWComponents().getAttachToVMCb().setSelected(true);
			else if (mode.charAt(0) == 'm')
				getRWComponents().getMountToVMCb().setSelected(true);
			if (isAttachToVMFlag())
			{
				setRestoreName(rTaskObj.getRTask());
			}
		}
	}

	// ---------------------------------------------------------------------
	public void initialiseTaskType(String backupType, boolean setTaskType)
	{
		// For an unknown backup type the method returns without touching any show flag, so the
		// previous values remain.
		TaskType vTaskType = getDataAccess().getTaskType(backupType);
		if (vTaskType == null)
			return;

		// With setTaskType false the flags are read from the task type already in the model, not
		// from the one just looked up.
		if (setTaskType)
			this.setTaskType(vTaskType);

		showRestoreAsPath = this.getRestoreFlag(getTaskType().getRestoreAsPath(), true);
		showRestoreExtern = this.getRestoreFlag(getTaskType().getRestoreExtern(), false);
		showRestoreDeep = this.getRestoreFlag(getTaskType().getRestorePlain(), false);
		showRestoreDeep = true;
		showRestoreRecover = this.getRestoreFlag(getTaskType().getRestoreRecover(), false);
		showRestoreOnline = this.getRestoreFlag(getTaskType().getRestoreOnline(), false);
		showRestoreStart = this.getRestoreFlag(getTaskType().getRestoreStart(), false);
		showRestoreSelectiv = this.getRestoreFlag(getTaskType().getRestoreSelective(), false);
		showRestoreReloc = this.getRestoreFlag(getTaskType().getRestoreReloc(), false);
	}
	
	/**
	 * Refreshes the visible options for a backup type without replacing the model's task type.
	 */
	public void initRestoreLayoutByBackupType(String backupType)
	{
		initialiseTaskType(backupType, false);
		showSwingElementsByTaskType();
	}

	// ---------------------------------------------------------------------
	// Converts one of the three states yes|no|don't care in parameter data to a boolean value
	//
	// Possible states are:
	// y or 1 => true
	// n or 0 => false
	// null =>	if Flag===true =>return true
	// =>	if Flag===false=>return false
	//---------------------------------------------------------------------------------------------------------------
	private boolean getRestoreFlag(String data, boolean initialValue)
	{
		// The whole lowercased string must be one matching character. With default false, "Y" or
		// "1" gives true, but "yes" gives false. With default true, "N" or "0" gives false, but
		// "no" gives true. Null returns the default.
		if (initialValue == false)
		{
			if (data != null)
				return data.toLowerCase().matches("[y1]");
			return false;
		}
		else
		{
			if (data != null)
				return !data.toLowerCase().matches("[n0]");
			return true;
		}

	}

	// ---------------------------------------------------------------------
	public void showSwingElementsByTaskType()
	{
		// fill combobox box with 'transaction' values
		//--------------------------------------------
		transactionCBModel.clear();
		if (showRestoreExtern == true)
			;
		if (showRestoreAsPath == true)
			;

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);

		// Items go in the order "r", "o", then "n". "n" is appended only when the combo is made
		// visible.
		if (showRestoreRecover == true)
			transactionCBModel.addElement("r");
		if (showRestoreStart == true)
			transactionCBModel.addElement("o");

		// The combo is hidden only when recover, online and start are all off. Online alone adds
		// no item of its own but still shows the combo holding just "n", except for VMware and
		// Exchange types.
		if ((showRestoreRecover == false) && (showRestoreOnline == false) && (showRestoreStart == false))
		{
			getRWComponents().getTransactionCB().setVisible(false);
		}
		else
		{
			// for VMware and Exchange restore the element transactionCB stays hidden
			if (this.getBackupType().equals("VMware vSphere"))
				getRWComponents().getTransactionCB().setVisible(false);
			else if (this.getBackupType().startsWith("Exchange Server"))
				getRWComponents().getTransactionCB().setVisible(false);
			else
			{
				getRWComponents().getTransactionCB().setVisible(true);
				transactionCBModel.addElement("n");
			}
		}

		if (showRestoreSelectiv == false)
		{
			getRWComponents().getCompleteRestoreOfSelectedTaskCB().setSelected(true);
			getRWComponents().getCompleteRestoreOfSelectedTaskCB().setEnabled(false);
		}
		else
		{
			// Coming back from the locked state also clears the tick. If the box was already
			// enabled, the user's choice is kept.
			if (getRWComponents().getCompleteRestoreOfSelectedTaskCB().isEnabled() == false)
			{
				getRWComponents().getCompleteRestoreOfSelectedTaskCB().setEnabled(true);
				getRWComponents().getCompleteRestoreOfSelectedTaskCB().setSelected(false);
			}

		}

		// To relocation radio button should always be selectable
		getRWComponents().getToNewTargetRB().setEnabled(true);
		// The client browse button should always be activated
		getRWComponents().getCliBroButton().setEnabled(true);
		// The target field should always be activated
		getRWComponents().getTargetRestorePath().setEnabled(true);
	}

	// ---------------------------------------------------------------------
	// recover/create 'result' object from restore task object in case of,
	// that there's no record found with the given 'saveset' from restore
	// task object
	//----------------------------------------------------------------------
	private Result recoverResult()
	{
		// Placeholder result built from the restore task. It has file type "F", label count and
		// blocks "1", state "?" and an empty backup type. Its saveset is left unset, so the caller
		// replaces it with "-".
		Result returnValue = new Result();
		returnValue.setTask(getRestoreTask().getRTask());
		returnValue.setStartTime(getRestoreTask().getSavesetDate());
		returnValue.setCnt(getRestoreTask().getCnt());
		returnValue.setFdiType("F");
		returnValue.setLblCnt("1");
		returnValue.setBlocks("1");
		returnValue.setClient(getRestoreTask().getClient());
		returnValue.setSesamDate(getRestoreTask().getSavesetDate());
		returnValue.setState("?");
		returnValue.setClientId(getRestoreTask().getClientId());

		returnValue.setBackupType("");

		returnValue.setOriginalSaveset("");

		return returnValue;
	}

	// ---------------------------------------------------------------------
	private SelFiles getSelectedLinesFromRestoreListing(String listing)
	{
		SelFiles selectedItems = new SelFiles();

		/*
		 * wandle Auswahl in ein Dateibrowser konformes Dateimuster um. Nur so
		 * ist ein eindeutiges Erkennen der Dateien möglich.
		 */
		BufferedReader listingStream = null;
		try
		{
			listingStream = new BufferedReader(new StringReader(listing));

			String line;

			// Each line is split by LisInfo into path and file type. An empty listing yields an
			// empty SelFiles.
			while ((line = listingStream.readLine()) != null)
			{
				LisInfo lisInfo = new LisInfo("", line);
				String path = lisInfo.getFullFileName();
				String fdiType = lisInfo.getFileType();
				selectedItems.addSelItem(path, fdiType);

			}
		}
		catch (OutOfMemoryError e)
		{
			// The items collected before the error are still returned.
			showOutOfMemoryDialog();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				listingStream.close();
			}
			catch (IOException e1)
			{
			}
		}

		return selectedItems;
	}

	/*****************************************************************************************************
	 Shows the first data row in the selected task tables and switches to the alternate view for
	 mail and groupware backup types.
	 ******************************************************************************************************/
	public void transferAllDataToSelectedTaskTables()
	{
		// Returns before touching the table models when there is no data, so row 0 below always
		// exists.
		if (getAllData().isEmpty())
			return;

		Vector v = new Vector();
		v.addElement(getAllData().elementAt(0));

		ObjectTableModel model = getSelectedTaskTableModel();
		model.setModelEditable(false);

		getRWComponents().getSelectedTaskTable().setModel(model);
		getRWComponents().getSelectedTaskTable2().setModel(model);

		this.setupSelectedTaskTablesLayout();
		
		// Column 11 of the first row holds the backup type. The mail and groupware types below
		// turn the alternate view on; nothing here turns it off.
		String backupType = model.getValueAt(0, 11).toString();
		
		if(backupType.equals("Scalix") ||
				backupType.equals("SuSE Linux Openexchange Server") ||
				backupType.equals("Open-Exchange Server")||
				backupType.equals("Cyrus IMAP") ||
				backupType.equals("Dovecot IMAP") ||
				backupType.equals("Courier IMAP") ||
				backupType.equals("Zarafa") ||
				backupType.equals("Exchange Server") ||
				backupType.equals("Exchange Server DAG") ||
				backupType.equals("SharePoint Server"))
		{
			setAlternateViewRequestMode(true);
		}

	}

}
