/*
 * Drives a restore dialog from start to finish. It reads backup results through the data-access
 * objects and fills the task, date, drive, client, interface and media boxes from them. It picks
 * the target panel that fits the backup type and finally writes the chosen settings as a restore
 * task record and, for VM actions, a restore result record. Most methods treat the first row of
 * the selected-task table as the current backup, reading column 17 for the saveset and column 11
 * for the backup type in the row layout that fillDataVectorFromResult builds. For VM backups it
 * also logs in to the VM server, fills the vCenter, datacenter, host and datastore lists, and runs
 * attach, detach, mount, umount and copy commands on worker threads while a modal dialog shows
 * their output. The connection, server name and end-of-life value are static fields, so every
 * instance of the wizard shares them.
 */
package de.dorrora.sesam.gui.client.wizard;

import BlowfishJ.BlowfishEasy;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.wizard.adapter.RWFocusAdapter;
import de.dorrora.sesam.gui.client.wizard.adapter.RWKeyAdapter;
import de.dorrora.sesam.gui.client.wizard.listener.RWActionListener;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.listener.RWListSelectionListener;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.renderer.RWTransactionCBRenderer;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.HwDrive;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import javax.swing.table.TableModel;
import com.fasterxml.jackson.core.JsonProcessingException;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.model.Labels;
import de.dorrora.sesam.model.SavesetTrees;
import java.io.IOException;
import java.util.List;
import de.dorrora.sesam.gui.client.IExtendedPermissionService;
import de.dorrora.sesam.gui.client.cajo.CajoExtendedPermissionAccess;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.task.TaskTypeCellRenderer;
import de.dorrora.sesam.gui.common.TimeUtils;
import java.io.StringReader;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import javax.swing.JTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeAdvanced;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeManager;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import javax.swing.ComboBoxEditor;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import java.awt.Component;
import javax.swing.JTextField;
import de.dorrora.sesam.gui.client.IDCalculator;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.table.ToolTipTreeTable;
import org.apache.commons.lang.StringUtils;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.LisInfo;
import java.io.FileNotFoundException;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;
import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.wizard.nb.StartPage;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.SystemError;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.SortedComboBoxModel;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import de.dorrora.sesam.gui.client.CommandExecutor;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.TextWindow;
import de.dorrora.sesam.gui.client.notification.NotificationsAgent;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.swing.TextAreaDialog;
import java.net.SocketException;
import com.jidesoft.combobox.ListComboBox;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * Title: RestoreWizard
 * </p>
 * <p>
 * Description: implements the Restore Wizard.
 * </p>
 */
/**
 * Restore wizard. Among others it holds the VM, VMDK and copy-file handling:
 * running attach, detach, mount and umount actions, copying files through a
 * worker thread, and recording the results of those runs.
 */
@SuppressWarnings({"serial", "unchecked"})
public class RestoreWizard implements Printable {
	
	/** Logger of the client */
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String COLON = ":";
	
	// Line buffer that fillAllData reuses while it reads the index-search output line by line.
	private String s;
	
	public static final String PROFIL_RW_TASK_TABLE = "rw_task_table";
	
	// Has the same value as the default that buildVMRecoverMode stores when no VM recover mode has
	// been set yet.
	private final String VM_WARE_VSPHERE_RECOVER_STRING="rest.conf.vmdk.data";
	private final String VM_WARE_VSPHERE_NO_RECOVER_STRING="rest";

	/**the current restoreSessionID*/
	String rwSessionID = UUID.randomUUID().toString();
	
	/**controls the mustUpdateStartPage var*/
	private boolean mustUpdateStartPage = true;
	/**controls the skipUpdateTaskCB var*/
	private boolean skipUpdateTaskCB = false;
	/**indicates if the tasktable is changed*/
	private boolean tasksTableChanged = true;
	/**indicates if the tasktree is changed*/
	private boolean taskTreeChanged = false;
	
	/** Wizard wird direkt über Frame aufgerufen*/
	private boolean directCallViaFrame = true; 
	
	/**forces the restorewizard to call updateRestoreTaskContents 
	 * when only one Task (useGivenRestoreTask) to restore was selected*/
	public boolean useGivenRestoreTask = false;
	
	// Reader over the index-search output in fillAllData; it is opened there and not closed
	// afterwards.
	private BufferedReader in;
	// Rows of the task table, one Vector per result in the twenty-column order of
	// fillDataVectorFromResult. The field is final, so callers clear it and refill it instead of
	// replacing it, and the lazily built selected-task model wraps this same Vector.
	private final Vector allData = new Vector();
	
	// Maps a session id (the saveset of a parent VM result) to the rows of its disk results.
	// fillRows fills it, fillAllData hands it to the task table model, and checkIfRawVMDK searches
	// it for a saveset.
	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();
	/**
	 * Headline der Titelleiste. Wird z.B. benutzt, wenn ein Dialog-Popups
	 * angezeigt werden.
	 */
	public static String sTitle = RWStrings
			.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
	
	/** Aufrufer des Wizards*/
	private Frame caller;
	
	// Static, so all wizard instances and the static getters use one connection.
	// setServerConnection also drops the cached data access so that the next getDataAccess call
	// binds to the new connection.
	public static LocalDBConns dbConnection;
	
    /**
     * restore name
     */
	private String restoreName = null;
	

	// Extra last entry of the restore-drive box; fillTargetComboboxes appends it after the drive
	// numbers.
	private static final String anderesLaufwerk = RWStrings
			.getString("RestoreWizard.anderes_LW..._6");
	// Extra last entry of the from-date box; fillToCB removes it again when it copies the dates
	// into the to-date box.
	private static final String anderesDatum = RWStrings
			.getString("RestoreWizard.anderes_Datum..._7");
	
	// Transaction letters; they match the items r, o and n that the constructor places in the
	// transaction box.
	private static final String ONLINE_FLAG = "o";
	private static final String NO_RECOVER_FLAG = "n";
	private static final String RECOVER_FLAG = "r";
	
	// Interpreter names compared with the result's interpreter in fillTargetNodeCB. They are typed
	// Object, but interpreter.equals still compares the string contents.
	private static final Object INTERPRETER_MTF = "mtf";
	private static final Object INTERPRETER_CPIO = "cpio";
	private static final Object INTERPRETER_SDIF = "sdif";

	// Start Variables for change handling of Combobox
	private String backupSource = "";
	// Options text of the backup task. fillRestoreOption turns a null into an empty string, and
	// retrieveOptions writes the literal "null" when this is empty.
	private String restoreOptions = "";
	// Pre/post setting of the task; fillRestoreOption sets "nnnn" when the task has none.
	private String rPrePost = "";
	/** The script for file relocation are stored in this var */
	private String relocationString = "";
	// retrieveFilter writes the literal "null" into the restore task when this is null or empty.
	private String restoreFilter = "";
	// Seeded from the backup source in fillTargetComboboxes and replaced by "/" when the source
	// holds a wildcard after its first character.
	private String targetPath = "";
	private String oldTargetPath = "/";
	// -1 until switchBackupTypeDependingFields sets 0 (path flag set on a non-Path type) or 1.
	// transferRestoreOptions may set other values; fillTargetNodeCB treats 2 as "UNIX and Windows
	// clients", and retrieveTarget treats 1 as restore to the VM server and 0 as restore as path.
	private int resultsBackupType = -1;
	// Ende
	private boolean useRelocation = false;

	// Quoted, comma-separated client list from getAllowedClients or the permission service, or
	// "''" when there are none; fillTaskCB reports an error for null or "''".
	private String allowedClients = null;
	// Quoted target string built by updateP2; the caret listener on the R2 field also overwrites
	// it with whatever that field shows.
	private String p2 = "";

	// The three target buffers are created on first use by their getters and keep their contents
	// for the life of the wizard.
	private OXBuffer oxBuffer = null;
	private ScalixBuffer scalixBuffer = null;
	private ZarafaBuffer zarafaBuffer = null;

	private final String fixMailString = "MAIL";
	private final String fixRestoreString = "restore.";
	
	private boolean alternateViewRequestMode = false;

	private boolean isOverwriteMailBackup = false;
	/**
	 * Legt fest, ob eine WAN Verbindung besteht
	 */
	private final boolean isWANConnected = false;

	// Static end-of-life value; every instance reads and writes the same field through getEol,
	// setEol and setEOL.
	static int eol;

	// Set by a successful run of the attach or mount branch in executeVMDKInterfaceCommand; detach
	// and umount are skipped while the matching flag is false.
	private boolean attachVMExecuted = false;
	private boolean mountVMExecuted = false;

	// From where we can get the information for a restore action
	RestoreTask restoreTask;
	// Container for restore result from restores-state
	RestoreResult restoreResult;
	// Cache of retrieveResult. Once set it is returned as is, even after the table selection
	// changes; setResult replaces it.
	Result aResult = null;
	// One instance of each listener serves all components; registerListeners creates them and
	// several methods detach and reattach lSymItem to set values without firing it.
	RWActionListener lSymAction = null;
	RWKeyAdapter aSymKey;
	RWListSelectionListener aSymListSelection;
	RWItemListener lSymItem;
	RWFocusAdapter aSymFocus;

	// Created lazily by getDataAccess over the current static connection and reset to null
	// whenever the connection changes.
	private RestoreDataAccess _dataAccess = null;
	private CajoVSphereAccess _vsDataAccess = null;
	// Static, so a second wizard instance overwrites the server name of the first.
	private static String _serverName;
	// Set by checkDataHolding; when true, updateP2 passes the quoted target through
	// BackslashCorrector.
	private boolean _storedInPostgresDB = false;

	private String _cryptFlag;
	private String _cryptKey;
	// Date item in GUI format from the task/date constructor. fillFromCB_viaDB and fillToCB select
	// it instead of their default first and last dates.
	private String _preferredDateItem = null;
    /**
     * used for intermediate loading - DRIVE_NUM
     */
	private String _restoreDriveNum = null;
	
	// Text of the .sel file of a given restore task, or the exception message when the file could
	// not be read.
	public  String restoreListing = null;
	public  SelFiles selectedLinesFromRestoreListing = new SelFiles();

	// Created on first use by getRestoreWizardDialog; every component getter goes through it.
	private RestoreWizardDialog _restoreWizardDialog = null;

	private TaskTableModel _taskTableModel = new TaskTableModel();

	public TaskTableModel getTaskTableModel() {
		return _taskTableModel;
	}

	public void setTaskTableModel(TaskTableModel taskTableModel) {
		_taskTableModel = taskTableModel;
	}

	// Paths and types parsed from the selection listing; getFilesToMark returns them as the paths
	// to mark in the browser.
	private SelFiles _filesToMark = new SelFiles();

	// Key/value pairs parsed from the VM backup source (vm, vmx, datacenter, vcenter, server,
	// datastore and an org_ copy of each parsed key). It is created lazily by getVmParameter and
	// replaced by fillRawVMDKPanel and fillVMPanel.
	private Map<String, String> vmParameter = null;

	String s1 = "PLACEHOLDER_KEY_PART_1";
	String s2 = "PLACEHOLDER_KEY_PART_2";
	String s3 = "PLACEHOLDER_KEY_PART_3";
	String s4 = "PLACEHOLDER_KEY_PART_4";
	BlowfishEasy blow = new BlowfishEasy("");
	// Built once by getVMLogFileName and reused for every VM action log entry.
	private String vmLogFileName;
	// Recover string for VM restores; buildVMRecoverMode fills in the default on first use and
	// fillVMPanel copies it from a given restore task.
	private String vmRecoverMode;
	// Relocation datastore; retrieveTargetStore puts it in front of the selected datastore with
	// "==::==" and fillMapVMParameter splits it off again.
	private String relocationTargetDataStore;

	
	// Binds every combo box to its model field and fills the fixed items of the transaction and
	// overwrite boxes. The dialog already exists at this point, because the textAreaDialog field
	// initializer calls getRestoreWizardDialog before this body runs. Only the print, caret and
	// select-all listeners are added here; the shared listeners come from registerListeners.
	public RestoreWizard() {
		getRWComponents().getTaskCB().setModel(taskCBModel);
		// Wraps the task box for type-ahead search with list narrowing; the wrappers are kept only
		// in locals.
		com.jidesoft.combobox.ListComboBoxSearchable taskSearchable = new ListComboBoxSearchable(
				getRWComponents().getTaskCB());
		com.jidesoft.grid.ListComboBoxShrinkSearchableSupport taskShrinkSupport = new com.jidesoft.grid.ListComboBoxShrinkSearchableSupport(
				taskSearchable);
		getRWComponents().getFromCB().setModel(getFromCBModel());
		getRWComponents().getToCB().setModel(toCBModel);

		getRWComponents().getPrintButton().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						Print_actionPerformed(e);
					}
				});

		getRWComponents().getSelectedTaskTable().setRowHeight(25);
		getRWComponents().getSelectedTaskTable2().setRowHeight(25);
		getRWComponents().getPathTextField().setEditable(false);
		getRWComponents().getAlternateViewRB().setSelected(true);
		getRWComponents().getAlternateViewRB().setVisible(false);
		getRWComponents().getFilesRB().setSelected(false);
		getRWComponents().getFilesRB().setOpaque(false);
		getRWComponents().getFilesRB().setVisible(false);

		getRWComponents().getRestoreDriveCB().setModel(restoreDriveCBModel);
		// The drive box on the VM target panel shares the model of the general drive box, so both
		// always list the same drive numbers.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDrive().setModel(restoreDriveCBModel);
		getRWComponents().getInterfaceCB().setModel(getInterfaceCBModel());
		getRWComponents().getVMInterfaceCB().setModel(getVmInterfaceCBModel());
		getRWComponents().getTargetNodeCB().setModel(targetNodeCBModel);
		com.jidesoft.combobox.ListComboBoxSearchable targetNodeSearchable = new ListComboBoxSearchable(
				getRWComponents().getTargetNodeCB());
		com.jidesoft.grid.ListComboBoxShrinkSearchableSupport targetNodeShrinkSupport = new com.jidesoft.grid.ListComboBoxShrinkSearchableSupport(
				targetNodeSearchable);
		getRWComponents().getTargetIDCB().setModel(targetIDCBModel);

		// Every caret move in the target path field rebuilds the quoted target through updateP2.
		getRWComponents().getTargetRestorePath().addCaretListener(
				new CaretListener() {
					@Override
					public void caretUpdate(CaretEvent e) {
						updateP2();
					}
				});

		getRWComponents().getOverCB().setModel(overCBModel);
		getRWComponents().getTransactionCB().setModel(transactionCBModel);

		getRWComponents().getUseMediaCB().setModel(usedMediaCBModel);
		getRWComponents().getPreferredMediaPoolCB().setModel(
				preferredPoolsCBModel);
		// Edits in the R2 field are copied straight into p2, so a value typed there is what
		// retrieveTarget uses.
		getRWComponents().getR2TextField().addCaretListener(
				new CaretListener() {
					@Override
					public void caretUpdate(CaretEvent e) {
						String str = getRWComponents().getR2TextField().getText();
						setP2(str);
					}
				});

		getRWComponents().getRTaskName().addCaretListener(
				new CaretListener() {
					@Override
					public void caretUpdate(CaretEvent e) {
						String name = getRWComponents().getRTaskName().getText();
						int max = 49;
						// the truncated name is not written back to the field
						if (name.length() > max)
							name = name.substring(0, max);
					}
				});

		// Three letters with r first; switchOpenBackupTypes and showSwingElementsByTaskType later
		// replace these items for particular backup types.
		String[] tempString = { "r", "o", "n" };
		getRWComponents().getTransactionCB().setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		getRWComponents().getTransactionCB().setSelectedIndex(0);

		// Item order matters: index 0 keeps existing files, 1 overwrites, 2 creates a new version.
		// retrieveOverwrite, retrieveRename and initializeStartTab rely on these indexes.
		String[] overwriteArr = {
				RWStrings
						.getString("RestoreWizard.do_not_overwrite_existing_files"),
				RWStrings
						.getString("RestoreWizard.overwrite_existing_files"),
				RWStrings
						.getString("RestoreWizard.neue_Version_anlegen_144") };
		overCBModel.setItems(overwriteArr);
		getRWComponents().getOverCB().setSelectedIndex(0);

		getRWComponents().getTransactionCB().setRenderer(
				new RWTransactionCBRenderer());

		getRWComponents().getMemButton().setIcon(memIcon);
		// Index 0 of the task box is the "*" entry that fillTaskCB inserts, so this button selects
		// all tasks.
		getRWComponents().getButtonSelectAllTasks().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if (getRWComponents().getTaskCB().getModel().getSize() > 0) {
							getRWComponents().getTaskCB().setSelectedIndex(0);
						}
					}
				});

		getRWComponents().getDataMoverCB().setModel(dataMoverCBModel);
	}

	/**
	 * Registers the action listener at the cancel button (abbrechenButton)
	 * unless it is already registered there
	 */
	public void registerCancelButtonAtListerer(){
		// Adds the shared action listener to the cancel button only if that exact instance is not
		// registered yet; a second registration would make every click run the handler twice.
		ActionListener[] ls = getAbbrechenButton().getActionListeners();
		boolean alreadyRegistered = false;
		for (ActionListener l : ls) {
			
			if (l == lSymAction){
				alreadyRegistered = true;
				break;
			}
		}
		if (!alreadyRegistered){
			getAbbrechenButton().addActionListener(lSymAction);
		}
		
		
	}
	
	// Creates the shared action, item, key, list-selection and focus listeners, each bound to this
	// wizard, and attaches them to the dialog's components. The constructors call it only when no
	// given task is used; initializeWithGivenTask calls it after it has set the stored values, so
	// those settings do not fire the handlers. Calling it twice attaches every listener twice.
	private void registerListeners() {
		lSymAction = new RWActionListener(this);
		getStoreButton().addActionListener(lSymAction);
		getStartButton().addActionListener(lSymAction);
		getButtonOriginal().addActionListener(lSymAction);

		lSymItem = new RWItemListener(this);
		getRWComponents().getShadowCompleteRB().addItemListener(lSymItem);
		getRWComponents().getShadowNotCompleteRB().addItemListener(lSymItem);
		getRWComponents().getShadowDiskinfoRB().addItemListener(lSymItem);
		getRWComponents().getTaskCB().addItemListener(lSymItem);
		getRWComponents().getRestoreDriveCB().addItemListener(lSymItem);
		getRWComponents().getToNewTargetRB().addItemListener(lSymItem);
		getRWComponents().getToOriginalTargetRB().addItemListener(lSymItem);
		getRWComponents().getAlternateViewRB().addItemListener(lSymItem);
		getRWComponents().getFilesRB().addItemListener(lSymItem);
		getRWComponents().getFromCB().addItemListener(lSymItem);
		getRWComponents().getToCB().addItemListener(lSymItem);
		getRWComponents().getHideMigratedCB().addItemListener(lSymItem);
		getRWComponents().getAsPathCB().addItemListener(lSymItem);
		getRWComponents().getShadowGenerationCB().addItemListener(lSymItem);
		getRWComponents().getBrokenBackupsCB().addItemListener(lSymItem);

		getRWComponents().getOriginalMailUserRB().addItemListener(lSymItem);
		getRWComponents().getNewMailUserRB().addItemListener(lSymItem);
		getRWComponents().getOriginalMailFolderRB().addItemListener(lSymItem);
		getRWComponents().getNewMailFolderRB().addItemListener(lSymItem);
		getRWComponents().getDisasterRestoreCB().addItemListener(lSymItem);
		getRWComponents().getOverCB().addItemListener(lSymItem);

		// Checking the read-only attach box asks on the event thread whether the selected VM is
		// running. isVMRunning returns null on error and Boolean.TRUE.equals treats that as not
		// running. A reply of 1, the second option (No), unchecks the box again.
		getRWComponents().getRawVMDKPanel().getChckbxAttachro().addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (Boolean.TRUE.equals(isVMRunning())) {
								String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
								String message = RWStrings.getString("RestoreWizard.Message_Attach_Read_only_with_running_VM");
								String strYes = RWStrings.getString("RestoreWizard.Ja_254");
								String strNo = RWStrings.getString("RestoreWizard.Nein_255");
								Object options[] = { strYes, strNo };
								int reply = JXOptionPane.showOptionDialog(
										getRestoreWizardDialog(), message,
										title, JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE, null, options,
										strNo);
								if (reply == 1) {
									getRWComponents().getRawVMDKPanel().getChckbxAttachro().setSelected(false);
								}									
							}							
						}
					});
				}
			}
		});
		
		// All option buttons of the database recovery panel share the item listener.
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbToExistingRecoveryDbs().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().addItemListener(lSymItem);


		// One key adapter serves the search field, the target path, the mail user and folder
		// fields, the task name, the comment and the target VM field.
		aSymKey = new RWKeyAdapter(this);
		getRWComponents().getSearchPatternTextField().addKeyListener(aSymKey);
		getRWComponents().getTargetRestorePath().addKeyListener(aSymKey);
		getRWComponents().getNewMailUser().addKeyListener(aSymKey);
		getRWComponents().getNewMailFolder().addKeyListener(aSymKey);
		getRWComponents().getRTaskName().addKeyListener(aSymKey);
		getRWComponents().getComment().addKeyListener(aSymKey);
		getTextFieldTargetVM().addKeyListener(aSymKey);
		

		aSymListSelection = new RWListSelectionListener(this);
		// Selecting a row in the tasks table goes through the shared list-selection listener.
		ListSelectionModel rowSM = getRWComponents().getTasksTable()
				.getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);
		// Every caret change in the new mail user field rebuilds the R2 target string through
		// updateMailNode; the folder field does the same through updateInstance.
		getRWComponents().getNewMailUser().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent event) {
				updateMailNode();
			}
		});
		getRWComponents().getNewMailFolder().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent event) {
				updateInstance();
			}
		});
		aSymFocus = new RWFocusAdapter(this);
		getRWComponents().getSearchPatternTextField().addFocusListener(aSymFocus);

		// Changes in the target node box, the generation box, the preferred pool box and the
		// raw-VMDK host, VM and client boxes all reach the shared item listener.
		getRWComponents().getTargetNodeCB().addItemListener(lSymItem);
		getRWComponents().getMemButton().addActionListener(lSymAction);
		getRWComponents().getGenRestoreCB().addItemListener(lSymItem);
		getRWComponents().getPreferredMediaPoolCB().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbVMHost().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbVMNames().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbClients().addItemListener(lSymItem);
		getRWComponents().getComboBoxVMRecover().addActionListener(lSymAction);
		
	}

	// Finds the Back button by its name in the dialog's button panel.
	public JButton getBackwardButton(){
		return  (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("BACK");
	}
	/**
	 * creates a new restorewizard call without parameters
	 * @param caller
	 * @param initWithGivenTask
	 */
	public RestoreWizard(Frame caller, boolean initWithGivenTask) {
		// Without a given task the listeners are attached now and the dialog is shown at the end.
		// With a given task both are left to initializeWithGivenTask.
		this();
		setCaller(caller);
		if (!initWithGivenTask) {
				registerListeners();
		}
		
		setDirectCallViaFrame(false);

		// Takes the server selected in the global server box; in no-master mode the master
		// connection is used instead and the title gets no server suffix.
		_serverName = ServerConnectionManager.getServerCBModel()
				.getSelectedItem();
		if (ServerConnectionManager.isNoMasterMode()) {
			getRestoreWizardDialog()
					.setTitle(
							RWStrings
									.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		} else {
			getRestoreWizardDialog()
					.setTitle(
							RWStrings
									.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156")
									+ RWStrings
											.getString("RestoreWizard._[Server__162")
									+ _serverName + "]");

		}
		if (initWithGivenTask) {
			getRestoreWizardDialog().setName(LuceneSearchStrings.DIALOG_TITLE);
		} else {
			getRestoreWizardDialog()
					.setName(
							RWStrings
									.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		}
		// Cleared so that the next getDataAccess call builds access objects for the connection set
		// below; setDbConnection alone does not reset it.
		_dataAccess = null;
		if (ServerConnectionManager.isNoMasterMode()) {
			setDbConnection(ServerConnectionManager.getMasterConnection());
		} else {
			setDbConnection(ServerConnectionManager.getConnection(_serverName));
		}
		// Reads the default end-of-life from the server parameters into the static field.
		setEol(getDefaultEol());
		// Both checks query server defaults and show or hide the broken-backups box and the
		// index-search option.
		checkBrokenBackupsFeature();
		switchLuceneDependentComponents();
		if (!initWithGivenTask) {
			getRestoreWizardDialog().setVisible(true);
		}
	}

	/**
	 * creates a new restorewizard call with serverName as param
	 * @param caller
	 * @param serverName
	 * @param initWithGivenTask
	 */
	public RestoreWizard(Frame caller, String serverName,
			boolean initWithGivenTask) {
		// Same as the constructor above, but for a given server; the title always carries the
		// server name and the no-master check is skipped.
		this();
		setCaller(caller);
		if (!initWithGivenTask) {
			registerListeners();
		}
		
		setDirectCallViaFrame(false);

		getRestoreWizardDialog().setTitle(
				RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156")
						+ RWStrings.getString("RestoreWizard._[Server__162") + serverName + "]");
		// Static field, so this also changes the server name that other instances read.
		_serverName = serverName;
		_dataAccess = null;
		setDbConnection(ServerConnectionManager.getConnection(serverName));
		setEol(getDefaultEol());
		checkBrokenBackupsFeature();
		switchLuceneDependentComponents();
		if (!initWithGivenTask) {
			getRestoreWizardDialog().setVisible(true);
		}
	}

	public RestoreWizard(Frame caller, String serverName, String task,
			Date sesamDate) {
		this(caller, serverName, false);
		// Clips the task under a per-server key; fillTaskCB and firstFillTaskCB select the clipped
		// task when they fill the task box.
		String key = "clippedBTask_" + getDbConnection().serverName;
		ClipHandler.clip(key, task);
		// Converts the date to the table format and then to the GUI format that the date boxes
		// list. A failed conversion leaves _preferredDateItem null, so the boxes fall back to
		// their default first and last entries.
		String dateString = DateUtils.dateToTableFormat(sesamDate);
		FormatedDate fd = new FormatedDate();
		try {
			_preferredDateItem = fd.toGUI(dateString);
		} catch (Exception e) {
		}
		sesamLogger
				.debug("Call RestoreWizard with additional parameter task='"
						+ task + "', sesamDate='" + _preferredDateItem + "'");
	}
	
	// Models behind the combo boxes bound in the constructor; the fill methods replace items in
	// these models rather than on the boxes.
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	StringComboBoxModel toCBModel = new StringComboBoxModel();
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel vmInterfaceCBModel = new StringComboBoxModel();
	/**
	 *  The model of the target node combo box on StartPage
	 */
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();
	// Holds the client ids in the same order as the names in targetNodeCBModel;
	// setClientsToTargetNode fills both from one client array.
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();
	/**
	 * The model for the 'transaction control' combo-box
	 */
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	// Items follow the index order set in the constructor; several switch methods shrink it to two
	// items, which removes the new-version entry.
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	// fill with strings which will be selected in use media combo box
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();
	// fillDataMoverCBModel adds to this model without clearing it first.
	StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();

	// Filled with Savesets by fillLabelListViaSavesetsDao. Its first element has an empty id,
	// which writeToDirectTables treats as "no preferred pool".
	private DefaultComboBoxModel<Savesets> preferredPoolsCBModel = new DefaultComboBoxModel<Savesets>();
	private final ImageIcon memIcon = SesamIconsFactory.getImageIcon("/images/mem.gif");

	@SuppressWarnings("unused")
	private boolean dumpFlag = false;
	// Set from transferRestoreOptions, a given restore task or handleFileAsTargetDirectory;
	// retrievePathFlag writes it as "1" or "0".
	private boolean pathFlag = false;

	// Task type of the current backup; initialiseTaskType reads its restore flags and
	// updatePathAndRecoveryDB its backup type.
	private TaskType _taskType;

	/**
	 * Indicates "extern" mode
	 */
	protected boolean showRestoreExtern = false;
	/**
	 * Indicates "as path" mode
	 */
	protected boolean showRestoreAsPath = false;
	/**
	 * Indicates "Deep" mode
	 */
	public boolean showRestoreDeep = false;
	/**
	 * Indicates "r" mode
	 */
	protected boolean showRestoreRecover = false;
	/**
	 * Indicates "n" mode
	 */
	protected boolean showRestoreOnline = false;
	/**
	 * Indicates "o" mode
	 */
	protected boolean showRestoreStart = false;
	/**
	 * Indicates "selective" mode
	 */
	protected boolean showRestoreSelectiv = false;
	/**
	 * Indicates "relocation" mode
	 */
	protected boolean showRestoreReloc = false;

	/**
	 * Table model of the selected tasks, created lazily.
	 */
	private ObjectTableModel selectedTaskTableModel;
	// Server time stamp cached on first use by makeRestoreName, so repeated names share the same
	// stamp.
	private String restoreTaskMakeStamp;
	// Cached by getSubBackupType after its first lookup; later calls return it even when the
	// selection changes.
	private String subType;

	public void beginWaitingCursor() {

		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor() {

		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    public void switchAlternateViewFields(boolean vis) {
        // Sets the label of the alternate-view button from the backup type. For the two
        // mail-database types, the groupware type with its own buffer and the document-server type
        // the view buttons are always shown. For all other types vis both shows and selects the
        // alternate view.
        String backupType = getBackupType();
        if (backupType.equals("ESX Server") ||
                backupType.equals("Citrix XenServer")) {
            getRWComponents().getAlternateViewRB().setText(RWStrings.getString("RestoreWizard.Virtual_Machine_Sicht")); //$NON-NLS-1$
        } else if(backupType.equals("SharePoint Sites")) {
            getRWComponents().getAlternateViewRB().setText(RWStrings.getString("RestoreWizard.Document_view")); //$NON-NLS-1$
        } else {
            getRWComponents().getAlternateViewRB().setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67")); //$NON-NLS-1$
        }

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
        // The two mail-database types always get the mail-database panel; the document-server type
        // gets it only in mail view, otherwise a dump or path panel.
        if (getBackupType().equals("Exchange Server") || getBackupType().equals("Exchange Server DAG")) {
            getStartPage().showTargetExchangeServerPanel(mV, true);
        } else if (getBackupType().equals("SharePoint Server")){
            if (mV) {
                getStartPage().showTargetExchangeServerPanel(mV, true);
            } else {
                // dumpFlag chooses between the dump-file panel and the path panel for the
                // document-server, sites and hypervisor-image types.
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
            // For the vSphere type the branches above are tested in order: attach, then path
            // without dump, then dump without path, then neither. With both path and dump flags
            // set none of them match and this branch runs, which for mV false shows the path
            // panel.
            sesamLogger.debug("restoreWizard.switchTargetFields("+mV+")");
            if (mV) {
                // The older mail-server type in mail view shows the path panel when neither dump
                // nor path flag is set; every other case in mail view shows the mail panel.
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
        // Builds "task-stamp" once and caches it in the field; later calls return the cached name
        // even if the selected task changes. A null task appends the text "null". Example: a
        // 40-character task, the dash and a 15-character stamp give 56 characters, cut to the
        // first 49, so the last 7 stamp characters are lost.
        String restoreName = null;

        if (this.restoreName == null) {
            beginWaitingCursor();

            StringBuffer sb = new StringBuffer();

            sb.append(getTask());
            sb.append("-");
            if (restoreTaskMakeStamp == null) {
                // The stamp is fetched once from the server clock and reused for later names.
                restoreTaskMakeStamp = getTimeStamp();
            }
            sb.append(restoreTaskMakeStamp);

            restoreName = sb.toString();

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
        
        // Reads the server's current time and formats it for use in a file name. If the server
        // string cannot be parsed the stack trace is printed and an empty string is returned, so a
        // name built from it ends with the dash.
        TimeService fdate = new CajoTimeAccess(getDbConnection());
        String timeVar = fdate.currentDateTime();
        StringBuffer sb = new StringBuffer();
        try {
            Date d = DateUtils.varStrToDateTime(timeVar);
            sb.append(DateUtils.dateToFileNameStr(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    // Returns server time in table or file-name format. When the standard parse fails it tries a
    // dotted day.month.year pattern; if that also fails the raw server text is returned after the
    // exception is reported. Callers treat a thrown exception as a reason to stop writing records.
    private String getTimeStamp(boolean tableDateFormat) throws Exception {
        TimeService fdate = new CajoTimeAccess(getDbConnection());
        String timeVar = fdate.currentDateTime();
        Date d=null;
        StringBuffer sb = new StringBuffer();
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
        // true yields the table format that restore results store as start and stop time; false
        // yields the file-name format.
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
        // Writes the rows selected in the file browser to the server as the .sel file of the
        // current restore name. Returns that full name, or null when the server access could not
        // be set up or the write failed, so getRestoreName must be set beforehand.
        beginWaitingCursor();
       
        String data = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRowsData();
        
        String fullRestoreName = makeFullRestoreName();
        boolean ok = false;
        CajoExeAccess access = new CajoExeAccess(getDbConnection());
        if (access.isInitSucessful()) {
            ok = access.writeFile(fullRestoreName, data, false);
        }
        endWaitingCursor();
        return (ok) ? fullRestoreName : null;
    }

    /**
     * check if sel-file exists before restore starts 
     * @return <code>true</code> if the sel-file exists on the server
     */
    public boolean checkIfSelFileExist() {
        // Asks the server for "<restoreName>.sel" in the directory keyed gv_rw_sel; any non-null
        // answer counts as present. It uses the static connection directly.
        String fileName = getRestoreName()+".sel";
        CajoInfoAccess access = new CajoInfoAccess(dbConnection);
        return access.getRemoteFile("gv_rw_sel", fileName) != null;
    }
    
    // Joins the gv_rw_sel directory from the server ini, the restore name and ".sel" with no
    // separator, so the ini value must end with a path separator. When the ini access reports an
    // error the directory part is empty.
    private String makeFullRestoreName() {
        StringBuffer urlBuf = new StringBuffer();
        
        String selDir = "";
        IniService remoteIni = new CajoIniAccess(getDbConnection());
        if (remoteIni.getInternalError() == 0) {
            selDir = remoteIni.get("Pathes", "gv_rw_sel");
        }
        urlBuf.append(selDir);
        urlBuf.append(getRestoreName());
        urlBuf.append(".sel");
        return urlBuf.toString();
    }

    public void fillRestoreDriveCB() {
        // Reads the hardware drive of _restoreDriveNum, which fillTargetComboboxes sets; a drive
        // number with no hardware record makes getDriveType fail.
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
        // The model receives the list of drive numbers from the hardware drive table.
        driveNums = getDataAccess().getDriveNumsFromHwDrives();
        
        restoreDriveCBModel.setItems(driveNums);
    }
    
    public void fillTargetComboboxes() {
        beginWaitingCursor();
        // With no selected row it only disables Store. Otherwise it reads row 0, looks up its
        // result and sets drive, client, backup source and target path from it, fills the drive
        // and target-node boxes and copies the target path into the text field.
        int rows = getRWComponents().getSelectedTaskTable().getModel().getRowCount();
        if (rows == 0) {
            getStoreButton().setEnabled(false);
        } else {
            targetNodeCBModel.removeAllElements();
            targetIDCBModel.removeAllElements();
            getStoreButton().setEnabled(true);
            
            // Column 1 is the task, 8 the backup date and 3 the file count in the row layout, so
            // sourceName holds the count here and the check below only tests that the cell is not
            // empty.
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
                    // For attach or mount the client comes from the current target node selection
                    // through retrieveClient instead of from the result.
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
                    // Refills the target node list for this backup type and interpreter before the
                    // client is selected below.
                    fillTargetNodeCB(type, interpreter);
                }
                // A saveset-exist flag starting with 'M' marks a migrated copy; drive, client and
                // source are then taken from the result whose original saveset is this one.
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
                // Kept for fillRestoreDriveCB, which looks up the hardware drive of this number.
                _restoreDriveNum = drNum;
                
                restoreDriveCBModel.removeAllElements();
                String defString = getDefaultDrive();
                // A given restore task overrides the user's default drive with its own stored
                // drive.
                if(useGivenRestoreTask && getRestoreTask()!=null){
                    defString=getRestoreTask().getDriveNum();
                }
                try {
                    String[] tempString;
                    // Index 0 is selected below, so a default that differs from the result drive
                    // wins. Example: default 2 and result drive 5 give items 2, 5 and the
                    // other-drive entry; default 5 gives only 5 and the other-drive entry.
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

                if (!targetNodeCBModel.isEmpty()) {
                    // After selecting the client, an index of -1 means no list entry matched;
                    // Start and Store are then disabled so no restore is written with that target.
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
                // The disk-info restore option is offered only when the backup source contains
                // "disk_info"; otherwise it is hidden and deselected.
                if (getTargetPath() != null && getTargetPath().indexOf("disk_info") != -1) {
                    getRWComponents().getShadowDiskinfoRB().setEnabled(true);
                    getRWComponents().getShadowDiskinfoRB().setVisible(true);
                } else {
                    getRWComponents().getShadowDiskinfoRB().setEnabled(false);
                    getRWComponents().getShadowDiskinfoRB().setVisible(false);
                    getRWComponents().getShadowDiskinfoRB().setSelected(false);
                }
                // A '*' or '?' after the first character makes the target "/"; a wildcard at
                // position 0 is not caught by the > 0 test.
                if (getTargetPath() != null && (getTargetPath().indexOf("*") > 0 || 
                    getTargetPath().indexOf("?") > 0)) {
                    setTargetPath("/");
                } else if (getTargetPath() != null && getTargetPath().indexOf(",") > 0) { 
                    // path & mailbox
                    if ("Scalix".equals(type) || type.equals("Exchange Server") || type.equals("Exchange Server DAG")) {
                        // For the groupware type with its own buffer and the two mail-database
                        // types the target is the text before the first comma, e.g. "/srv,mailbox"
                        // gives "/srv"; for other types with a comma the field is left as it is.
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
            // A default of "1" preselects "overwrite"; any other value keeps the current choice.
            String overwriteFlag = DefaultsAccess.getDefaultRestoremodeOverwriteSetting(getDbConnection());
            sesamLogger.debug("Restore Mode (overwrite=1; not overwrite 0): " + overwriteFlag);
            if (overwriteFlag != null && overwriteFlag.equals("1")) {   // overwrite
                getRWComponents().getOverCB().setSelectedIndex(1);
            }
        }
        endWaitingCursor();
    }

    void fillTargetNodeCB(String type, String interpreter) {
        Client clients[]=null;
        
        // Reads the saveset (column 17) and client id (column 10) of row 0; the saveset must have
        // a result, otherwise result.getClient fails.
        String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().
        getValueAt(0, 17);
        String cId = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
        Result result = getDataAccess().getResult(saveset);
        String client = result.getClient();
        // When the result carries no client OS, the OS of the first client with the same name is
        // used.
        String clOS = result.getClientOs();
        //query Client by name
        if (clOS == null) {
            clients = getDataAccess().getClientsByName(client);
            if (clients != null && clients.length > 0) {
                clOS = clients[0].getOs();
            }
        }
        // The client list depends on the case: results type 2 lists UNIX and Windows clients; the
        // vSphere type restored as path picks by interpreter (cpio UNIX, mtf Windows, sdif UNIX
        // and NetWare platforms, otherwise UNIX and Windows); two types list UNIX and NetWare
        // platforms; attach or mount use fillVMAttachMountTargetNode; everything else goes by
        // backup type and OS.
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
            // A null answer means no proxy is selected; the method then returns and leaves the
            // current list unchanged.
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
        // Returns null when no proxy is selected. With no drive selected, the proxy's OS picks
        // Windows or UNIX clients; with a drive selected the platform of the drive's client
        // decides and the proxy's OS is not consulted.
        String proxy = (String)getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
        if (proxy == null) {
            return null;
        }
        // Takes the first client with the proxy's name; the name must exist in the client table.
        Client proxyClient = getDataAccess().getClientsByName(proxy)[0];
        String clOS = proxyClient.getOs();
        // do not show clients from other platform than the proxy
        Client[] clients;
        String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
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

    private void setClientsToTargetNode(Client[] clients) {
        // Builds parallel lists, so index i of the names and of the ids belongs to the same
        // client, then puts back the target that was selected before the refill.
        Vector<String> clientNamesVector = new Vector<>();
        Vector<String> clientIdsVector = new Vector<>();
        for (Client client : clients) {
            clientNamesVector.add(client.getName());
            clientIdsVector.add(client.getClientId());
        }
                
        String[] clientNames = clientNamesVector.toArray(new String[clientNamesVector.size()]);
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
	
    // An unknown drive gives an empty array, which clears the list in setClientsToTargetNode.
    // Otherwise the OS of the client owning the drive decides: an OS starting with "Windows" lists
    // Windows clients, anything else UNIX clients.
    public Client[] getTargetNodeByDriveNum(String driveNum) {
        Client[] clients;
        HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
        if (hwDrive == null) {
            return new Client[0];
        }
        String cId = hwDrive.getClientId();
        Client client = getDataAccess().getClient(cId);
        // do not show Clients with differnt platform
        String cOs = client.getOs();
        if (cOs.startsWith("Windows")) {
            clients = getDataAccess().getClientsByPlatform("WNT");
        } else {
            clients = getDataAccess().getClientsByPlatform("UNIX");
        }
        return clients;
    }    

    // Returns the client that owns the drive, or null for an unknown drive number.
    public Client retrieveTargetNodeByDriveNum(String driveNum) {
        HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
        if (hwDrive == null) {
            return null;
        }
        String cId = hwDrive.getClientId();
        Client client = getDataAccess().getClient(cId);
        return client;
    }    

    // Per-user default "drive_num" for the clipped user; null when the user has none.
    private String getDefaultDrive() {
        String key = "drive_num";
        String userName = ClipHandler.getClipped("user");
        String defaultDrive = getDataAccess().getDefaultsValue(key, userName);
        return defaultDrive;
    }

    // Stores the selected drive as the user's default drive after a yes/no question; if it already
    // equals the default it only reports the value. A missing selection would fail at equals.
    public void setDefaultDrive() {
        String newDrive = "";
        newDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();

        String defaultDrive = getDefaultDrive();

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

            // YES_OPTION is index 0, the first option, so only "Yes" saves.
            if (reply == JOptionPane.YES_OPTION) {
                Default info = new Default();
                info.setKey("drive_num");
                info.setValue(newDrive);
                info.setUserName(ClipHandler.getClipped("user"));
                // in case user wants to changes primary key too
                info.setOriginalKey(info.getKey());
                // Original key and user equal the new ones, so an update targets the same defaults
                // row.
                info.setOriginalUserName(info.getUserName());
                // A null default means no row exists yet, so it is inserted; otherwise the
                // existing row is updated.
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
        // Returns null while no task is selected, without asking the server.
        if (tm.getRowCount() == 0) {
            return null;
        } else {
            saveset = getDataAccess().getSavesetFromResults(task, cnt, startTim);
        }
        return saveset;
    }

	/*
	 * erstellt die Label-Liste zum ausgew. Saveset. Auswertung des Saveset-Baums (sm_sesam "saveset_tree").
	 */
	public void fillLabelListViaSavesetsDao() {
		// Runs the saveset_tree command synchronously ("S") for the row 0 saveset and parses its
		// JSON. It fills the preferred-pool list with one entry per distinct pool and the
		// used-media list with the labels of the first set in each group.
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

		if (tm.getRowCount() == 0)
			return;

		String savesetName = tm.getValueAt(0, 17).toString();

		String preferredMediaPool = null;

		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		ExeInfo info = null;
		String jsonText = null;

		info = exeDataAccess.executeSmSesam("S", "saveset_tree", savesetName, preferredMediaPool);
		jsonText = info.getRetVal();

		// The command output ends with a STATUS= trailer that is cut off before parsing; a STATUS=
		// at index 0 is left in place.
		int endIndex = jsonText.indexOf("STATUS=");
		if (endIndex > 0)
			jsonText = jsonText.substring(0, endIndex);

		SavesetTrees savesetTree = null;
		try {
			// A parse failure is only logged; savesetTree stays null and the method returns below
			// without touching the media list.
			savesetTree = JsonUtil.read(jsonText, SavesetTrees.class);
		} catch (JsonProcessingException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		} catch (IOException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		}

		// auszuwertende Label fuer eine evtl. notwendige Label-Anzeige
		Vector<String> v = new Vector<String>();

		if (savesetTree == null)
			return;

		boolean mediaPoolIsDataStoreMedia = false;
		boolean allNamesAreDataStoreMedia = true;

		boolean addEmpty = true;
		for (Savesets saveset : savesetTree.getSavesettree()) {
			List<Savesets> savesetsList = saveset.getSavesets();
			if (savesetsList != null && !savesetsList.isEmpty()) {
				for (Savesets set : savesetsList) {
					// addEmpty turns false after the first set, so the whole tree yields exactly
					// one empty-id entry, copied from the pool and labels of that first set.
					if (addEmpty) {
						Savesets emptyElement = new Savesets();
						emptyElement.setId("");
						emptyElement.setPool(set.getPool());
						emptyElement.setLabels(set.getLabels());
						preferredPoolsCBModel.addElement(emptyElement);
						addEmpty = false;
					}
					String pool = set.getPool();
					// The id is overwritten with the pool name, so the duplicate test below
					// compares pool names; the empty entry's id "" matches only a set with an
					// empty pool.
					set.setId(pool);
					boolean alreadyExist = false;
					for (int i = 0; i < preferredPoolsCBModel.getSize(); i++) {
						if (preferredPoolsCBModel.getElementAt(i).getId().equals(set.getId())) {
							alreadyExist = true;
							break;
						}
					}
					if (!alreadyExist)
						preferredPoolsCBModel.addElement(set);
				}
				Savesets firstSet = savesetsList.get(0);
				List<Labels> listLabels = firstSet.getLabels();
				String reason = firstSet.getReason();
				mediaPoolIsDataStoreMedia = ("DATA_STORE".equals(reason));
				if (!mediaPoolIsDataStoreMedia)
					allNamesAreDataStoreMedia = false;
				// Labels read "label | barcode"; with a DATA_STORE reason the barcode is replaced,
				// e.g. label L1 becomes "L1 | DATA_STORE".
				for (Labels labels : listLabels) {
					String sLabel = labels.getLabel();
					String sBarcode = labels.getBarcode();
					if (mediaPoolIsDataStoreMedia)
						sBarcode = "DATA_STORE";
					if (sBarcode != null)
						sLabel += " | " + sBarcode; //$NON-NLS-1$
					v.addElement(sLabel);
				}
			}
		}

		String[] items = v.toArray(new String[v.size()]);
		usedMediaCBModel.setItems(items);
		// Preselects the first label only when there is at least one.
		if (!usedMediaCBModel.isEmpty())
			getRWComponents().getCBAndUsedMediaPanel().getUsedMediaCB().setSelectedIndex(0);
	}

	// fill the label list.
	public void fillLabelList() {
		// Lists the media labels of row 0's saveset from the label table; for a migrated saveset
		// ('M') the labels of the result that names it as original are used.
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		// Column 17 holds either the original or the migrated saveset name.
		String saveset = tm.getValueAt(0, 17).toString(); // Original oder M
		Date date = (Date) tm.getValueAt(0, 2);
		DateUtils.dateToTableFormat(date);
		String exists = null;

		Result result = getDataAccess().getResult(saveset);
		if (result != null) {
			saveset = result.getSaveset();
			exists = result.getSavesetExist();
		}

		if (exists != null && exists.charAt(0) == 'M') {
			String originalSaveset = saveset;
			Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
			if (info != null)
				saveset = info.getSaveset();
		}

		if (saveset != null) {
			Vector labelVector = new Vector();
			labelVector = getDataAccess().getLabelFromResultLbls(saveset);
			fillUsedMediaCBModel(labelVector);
		}
	}

	public void fillGenerationLabelList() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String saveset = tm.getValueAt(0, 17).toString(); // Original oder M

		// Generation labels of the saveset go through the same label and barcode formatting.
		Vector labelVector = getDataAccess().getGenerationLabels(saveset);
		fillUsedMediaCBModel(labelVector);
	}

	// A null vector leaves the model as it is. Each label costs one media lookup; a known barcode
	// gives "label | barcode", an unknown medium the bare label.
	void fillUsedMediaCBModel(Vector labelVector) {
		if (labelVector == null)
			return;
		int anz = labelVector.size();
		String[] labels = new String[anz];
		String label = null;
		String barcode = null;
		for (int i = 0; i < anz; i++) {
			label = (String) labelVector.elementAt(i);
			barcode = getBarcode(label);
			if (barcode == null)
				labels[i] = label;
			else
				labels[i] = label + " | " + barcode; //$NON-NLS-1$
		}
		usedMediaCBModel.setItems(labels);
		if (!usedMediaCBModel.isEmpty())
			getRWComponents().getUseMediaCB().setSelectedItem(usedMediaCBModel.getElementAt(0));
	}

	String getBarcode(String label) {
		Media media = getDataAccess().getMedia(label);
		if (media == null)
			return null;
		return media.getBarcode();
	}

	// Loads restore options and pre/post settings from the backup task of row 0. If the task is
	// not found the previous values stay and only nulls are replaced by their defaults.
	public void fillRestoreOption() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String taskString = tm.getValueAt(0, 1).toString();
		Task task = getDataAccess().getTask(taskString);
		if (task != null) {
			restoreOptions = task.getRestoreOptions();
			setRPrePost(task.getRPrepost());
		}
		if (restoreOptions == null)
			restoreOptions = ""; //$NON-NLS-1$
		if (getRPrePost() == null)
			setRPrePost("nnnn"); //$NON-NLS-1$

	}

	/*
	 * Methode die je nach ausgwertetem Backup-Typ die entspr. GUI Komponenten sichtbar macht oder deaktiviert.
	 * Voraussetzung: die Ergebnistabelle muss mindestens eine Zeile enthalten
	 */
	public void switchBackupTypeDependingFields() {
		// Needs at least one row in the selected-task table. Column 4 holds the F/D/I level and
		// column 11 the backup type.
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Voraussetzung: die Tabelle muss mindestens eine Zeile enthalten
		if (tm.getRowCount() == 0)
			return;
		String fdiType = tm.getValueAt(0, 4).toString(); // 'I',
														// 'D'...
		String backupType = tm.getValueAt(0, 11).toString();

		// resultsBackupType becomes 0 only when the path flag is set on a non-Path type, e.g. a
		// vSphere backup restored as path; retrieveTarget then uses the path string instead of
		// datacenter/vm.
		if (isPathFlag() && !backupType.equals("Path"))
			setResultsBackupType(0);
		else
			setResultsBackupType(1);

		// Runs first; its panel choice can be replaced by the branch below, which runs after it.
		switchUserAndFolderRBs(backupType);

		// The branches are tested in order: a vSphere backup with path flag is handled as path,
		// one with neither flag as VM, and one with only the dump flag falls through to
		// switchDBBackupTypes.
		if (backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP")
				|| backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")) {
			switchOpenBackupTypes(fdiType);
		} else if (backupType.equals("Path") || backupType.equals("ORACLE") || backupType.equals("SAP/R3")
				|| backupType.equals("SAP HANA")
				|| (backupType.equals("VMware vSphere") && isPathFlag())) {
			switchPathBackupTypes(backupType, fdiType);
		} else if (backupType.equals("MySQL") || backupType.equals("PostgreSQL")) {
			switchSQLBackupTypes();
		} else if (backupType.equals("GroupWise")) {
			switchGroupWiseBackupTypes(fdiType);
		} else if (backupType.equals("ESX Server")) {
			switchESXServerBackupTypes();
		} else if (backupType.equals("Citrix XenServer")) {
			switchXenServerBackupTypes();
		} else if (backupType.equals("Scalix")) {
			switchScalixBackupTypes();

		} else if ((backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG"))) {
			switchExchangeBackupTypes();
		} else if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag()) {
			switchVMWareVSphereTypes();
		} else if (backupType.equals("Exchange Server 2003") && !isDumpFlag() && !isPathFlag()) {
			switchExchange2003BackupTypes();
		} else {
			switchDBBackupTypes(fdiType);
		}

		// The generation box is handled for every type except the two hypervisor-image types.
		if (!backupType.equals("ESX Server") && !backupType.equals("Citrix XenServer"))
			switchGenerationCB(fdiType);
	}

	// With attach or mount the raw-VMDK panel is shown and the overwrite box loses its new-version
	// item; otherwise the VM target panel is shown.
	private void switchVMWareVSphereTypes() {
		// Falls VMDK-Restore wird das Panel VMDK eingeblendet
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			getStartPage().showRAWVMDKPanel();
			String[] tempString = new String[2];
			tempString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"); //$NON-NLS-1$
			tempString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files"); //$NON-NLS-1$
			overCBModel.setItems(tempString);
		} else {
			getStartPage().showTargetVMPanel();
		}
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// A given restore task keeps its stored deep setting; new restores default to deep.
		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);

		// The transaction box is shown only for a disk-info restore.
		if (getRWComponents().getShadowDiskinfoRB().isSelected())
			getRWComponents().getTransactionCB().setVisible(true);
		else
			getRWComponents().getTransactionCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);

	}

	// Attach and mount count only while the VM task controller panel is visible, so a checked box
	// on a hidden panel is ignored everywhere these flags are read.
	public boolean isVMTaskPageControllerPanelVisible() {
		return getRWComponents().getVMTaskPageControllerPanel().isVisible();
	}

	public boolean isAttachToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getAttachToVMCb().isSelected();
	}

	public boolean isMountToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getMountToVMCb().isSelected();
	}

	private void switchScalixBackupTypes() {
		// In mail view the mail panel is shown; otherwise the path panel with original/new target
		// options and deep restore selected when allowed.
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
		} else {
			getStartPage().showTargetPathPanel();

			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToNewTargetRB().setVisible(true);
			getRWComponents().getTargetRestorePath().setVisible(true);

			getRWComponents().getShadowGenerationCB().setVisible(false);
			getRWComponents().getR2TextField().setVisible(false);
			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (showRestoreDeep)
				getRWComponents().getDeepCB().setSelected(true);
			getRWComponents().getTransactionCB().setVisible(true);
		}
	}

	private void switchExchangeBackupTypes() {
		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);
		getRWComponents().getShadowGenerationCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		if (showRestoreDeep)
			getRWComponents().getDeepCB().setSelected(true);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchExchange2003BackupTypes() {
		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getTransactionCB().setVisible(false);
		// Deep restore is always selected here and locked when restoring to the original target.
		getRWComponents().getDeepCB().setSelected(true);
		if (getRWComponents().getToOriginalTargetRB().isSelected())
			getRWComponents().getDeepCB().setEnabled(false);
	}

	private void switchXenServerBackupTypes() {
		// ESXServer und XenServer sind gleich
		switchESXServerBackupTypes();
	}

	// Shared by both hypervisor-image types; dumpFlag picks the dump-file panel, otherwise the
	// path panel. Deep is always selected.
	private void switchESXServerBackupTypes() {
		if (dumpFlag == true)
			getStartPage().showTargetDumpfilePanel();
		else
			getStartPage().showTargetPathPanel();

		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);
		getRWComponents().getShadowGenerationCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		getRWComponents().getDeepCB().setSelected(true);

		getRWComponents().getTransactionCB().setVisible(true);

	}

	private void switchGenerationCB(String fdiType) {
		if (getRWComponents().getGenRestoreCB().isSelected()) {
			getRWComponents().getShadowGenerationCB().setVisible(true);
		} else {
			getRWComponents().getShadowGenerationCB().setSelected(false);
			getRWComponents().getShadowGenerationCB().setVisible(false);
		}
		if (!fdiType.equals("I") && !fdiType.equals("D")) {
			getRWComponents().getShadowGenerationCB().setVisible(false);
		} else {
			getRWComponents().getShadowGenerationCB().setEnabled(getRWComponents().getGenRestoreCB().isEnabled());
		}
	}

	private void switchGroupWiseBackupTypes(String fdiType) {
		switchDBBackupTypes(fdiType);
		getRWComponents().getDeepCB().setEnabled(false);
	}

	// Only for new restores: deep is selected and locked when restoring to the original target; a
	// given task keeps its stored values.
	private void switchDBBackupTypes(String fdiType) {

		if (!useGivenRestoreTask) {
			getRWComponents().getDeepCB().setSelected(true);
			if (getRWComponents().getToOriginalTargetRB().isSelected())
				getRWComponents().getDeepCB().setEnabled(false);
		}
	}

	private void switchSQLBackupTypes() {
		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setEnabled(false);
		// The SQL types get a two-item overwrite box without the new-version choice.
		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"); //$NON-NLS-1$
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files"); //$NON-NLS-1$
		overCBModel.setItems(tmpString);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchPathBackupTypes(String backupType, String fdiType) {
		// A vSphere backup restored as path can only go to a new target, so the original-target
		// option is hidden and the target field cleared.
		if (backupType.equals("VMware vSphere") && isPathFlag()) {
			getRWComponents().getToOriginalTargetRB().setVisible(false);
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getToNewTargetRB().requestFocus();
			getRWComponents().getTargetRestorePath().setText("");
		} else {
			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToOriginalTargetRB().setSelected(true);
		}
		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// Deep restore is locked when restoring to the original target.
		if (getRWComponents().getToOriginalTargetRB().isSelected())
			getRWComponents().getDeepCB().setEnabled(false);
		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);
		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_324")); //$NON-NLS-1$
		if (getRWComponents().getShadowDiskinfoRB().isSelected())
			getRWComponents().getTransactionCB().setVisible(true);
		else
			getRWComponents().getTransactionCB().setVisible(false);

		getRWComponents().getR2TextField().setVisible(false);

	}

	private void switchOpenBackupTypes(String fdiType) {
		// Sets a fixed list of transaction values for the groupware/IMAP types. In mail view the
		// items are 0, 2, 6, 1, 3 with index 4 ("3") selected; in file view 0, 2, 6 with index 2
		// ("6") selected.
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();

			// OX: restricted resources, only alternative recovery
			String[] tempString = new String[5];
			tempString[0] = "0"; //$NON-NLS-1$
			tempString[1] = "2"; //$NON-NLS-1$
			tempString[2] = "6"; //$NON-NLS-1$
			tempString[3] = "1"; //$NON-NLS-1$
			tempString[4] = "3"; //$NON-NLS-1$
			getRWComponents().getTransactionCB().setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(4);

			getRWComponents().getDeepCB().setVisible(false);
			getRWComponents().getDeepCB().setSelected(false);
		} else {
			getStartPage().showTargetPathPanel();

			// restricted resources
			String[] tempString = new String[3];
			tempString[0] = "0"; //$NON-NLS-1$
			tempString[1] = "2"; //$NON-NLS-1$
			tempString[2] = "6"; //$NON-NLS-1$
			getRWComponents().getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(2);

			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (!useGivenRestoreTask)
				getRWComponents().getDeepCB().setSelected(true);
		}
		getRWComponents().getTransactionCB().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316")); //$NON-NLS-1$

		// These types also get the two-item overwrite box and a visible R2 field.
		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"); //$NON-NLS-1$
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files"); //$NON-NLS-1$
		overCBModel.setItems(tmpString);
		getRWComponents().getR2TextField().setVisible(true);
	}

	private void switchUserAndFolderRBs(String backupType) {
		// For the groupware type with its own buffer the mail-view labels are switched to node and
		// instance wording.
		if (backupType.equals("Scalix")) {
			if (isAlternateViewRequestMode()) {
				getStartPage().showTargetMailPanel();

				getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailnode")); //$NON-NLS-1$
				getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailnode")); //$NON-NLS-1$
				getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Instanz")); //$NON-NLS-1$
				getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.andere_Instanz")); //$NON-NLS-1$
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else if (backupType.equals("Zarafa")) {
			// The type using ZarafaBuffer offers no new user or folder, so those options and
			// fields are disabled.
			getRWComponents().getNewMailFolderRB().setEnabled(false);
			getRWComponents().getNewMailUserRB().setEnabled(false);
			getRWComponents().getNewMailFolder().setEnabled(false);
			getRWComponents().getNewMailUser().setEnabled(false);

		} else if (backupType.equals("ESX Server")) {
			getStartPage().showTargetPathPanel();
		} else if (backupType.equals("Citrix XenServer")) {
			// ESX Server and Citrix XenServer are the same
			getStartPage().showTargetPathPanel();
		} else if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode(), true);
		} else if (backupType.equals("VMware vSphere") && !isAttachToVMFlag()) {
			getStartPage().showTargetVMPanel();
		} else if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag()) {
			getStartPage().showTargetVMPanel();
		} else {
			// Other types only get the default user/folder labels, and only when the mail panel is
			// active.
			if (getStartPage().isTargetMailPanelActive()) {
				getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97")); //$NON-NLS-1$
				getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99")); //$NON-NLS-1$
				getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Ordner_101")); //$NON-NLS-1$
				getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Detects and sets the visibility of the feature "Restore broken backups"
	 * 
	 * @return boolean, the current value of the feature
	 */
	public boolean checkBrokenBackupsFeature() {
		// Reads default provide_broken_backups of the fixed default user; only the exact value "1"
		// shows the broken-backups box. It is called on every date refill, so each call queries
		// the server.
		boolean retVal = false;

		String key = "provide_broken_backups"; //$NON-NLS-1$
		String userName = "sesam"; //$NON-NLS-1$
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);

		if (result != null && "1".equals(result)) //$NON-NLS-1$
			retVal = true;

		getRWComponents().getBrokenBackupsCB().setVisible(retVal);

		return retVal;
	}

	private int switchLuceneDependentComponents() {
		// Mode 0 hides the search-by-index option.
		int luceneMode = getLuceneMode();
		if (luceneMode == 0)
			getRWComponents().getByIndexRB().setVisible(false);
		return luceneMode;
	}

	public int getLuceneMode() {
		// Any non-empty index option default gives mode 1; null or empty gives 0.
		int luceneMode = 0;
		String result = DefaultsAccess.getDefaultLuceneOption(getDbConnection());
		if (result == null || result.length() == 0)
			luceneMode = 0;
		else
			luceneMode = 1;

		return luceneMode;
	}

	void fillRows(Result[] results) {
		// Adds one row per result. A vSphere result whose source starts with VSPHERE_MAIN: or
		// VSPHERE_IMG: also loads every result sharing its saveset as session id and appends them
		// right after it as child rows with that id in column 19.
		for (Result result : results) {
			// parent -> null in case of not VMDK
			Vector data = fillDataVectorFromResult(result, null);
			getAllData().addElement(data);
			if (result.getBackupType().equals("VMware vSphere")
					&& (result.getSource().startsWith("VSPHERE_MAIN:") || result.getSource().startsWith("VSPHERE_IMG:"))) {
				// get VMDKs belonging to this VSPHERE_... result
				// based on common session ID
				String sessionId = result.getSaveset();
				// Results without a session id get no child rows.
				if(sessionId != null && !sessionId.isEmpty()){
					Result[] resultChilds = getDataAccess().getResultsBySessionId( sessionId );
					Vector<Vector<String>> items = new Vector<>();
					if (resultChilds != null){
						// for all childs fill row
						for (Result resultChild : resultChilds) {
							data = fillDataVectorFromResult(resultChild, sessionId);
							items.add(data);
						}
						// add childs to result
						getAllData().addAll(items);
						// The same child rows are stored by session id for the task tree model and
						// for checkIfRawVMDK.
						mVMDKChildData.put(sessionId, items);
					}
				}
			}
		}
	}

	private Vector fillDataVectorFromResult(Result result, String parent) {
		// Builds the twenty-column row that every column index in this class refers to: 0 and 11
		// backup type, 1 task, 2 start, 3 file count, 4 level, 5 label count, 6 size, 7 client, 8
		// date, 9 state text, 10 client id, 12 original saveset, 13 crypt flag, 14 crypt key, 15
		// client OS, 16 media pool, 17 saveset, 18 source, 19 parent.
		Vector data = new Vector();
		// Column 0: backup type
		String backupType = result.getBackupType();
		data.addElement(backupType);
		// Column 1: Task
		data.addElement(result.getTask());
		// Column 2: start time
		String value = result.getStartTime();
		// An empty or missing start time leaves column 2 null.
		Date startTimeDate;
		if (result.getStartTime() != null && result.getStartTime().length() != 0) 
		{
			startTimeDate = DateUtils.timeStampStrToDate(value);
		}	else
		{
			startTimeDate = null;
		}
		data.addElement(startTimeDate);
		try {
			// Column 3: number of files
			Integer cntInt = new Integer(result.getCnt());
			// A null or non-numeric count also ends in the catch and becomes 0; the label count
			// below catches every exception the same way.
			data.addElement(cntInt);
		} catch (NumberFormatException e) {
			data.addElement(new Integer(0));
		}
		// Column 4: FDI type
		data.addElement(result.getFdiType());
		try {
			// Column 5: number of labels
			Integer lblInt = new Integer(result.getLblCnt());
			data.addElement(lblInt);
		} catch (Exception e) {
			data.addElement(new Integer(0));
		}
		// Column 6: size (float)
		try {
			// parseDouble would throw on null, so null is checked first; a non-numeric size
			// becomes 0.0.
			if (result.getDataSize() == null) {
				data.add(new Double(0));
			} else {
				Double dataSize = Double.parseDouble(result.getDataSize());
				data.addElement(dataSize);
			}
		} catch (NumberFormatException e) {
			data.add(new Double(0));
		}
		// Column 7: client
		data.addElement(result.getClient());
		// Column 8: date
		Timestamp datum = TimeUtils.makeTimestamp(result.getSesamDate());
		data.addElement(datum);
		// Column 9: State
		String state = result.getState();
		// Column 9 holds the readable state text, not the raw state code.
		value = StateString.getStateString( state );
		data.addElement(value);
		// Column 10: Client ID
		data.addElement(result.getClientId());
		// Column 11: backup type
		value = result.getBackupType();
		data.addElement(value);
		// Column 12: Original Saveset
		value = result.getOriginalSaveset();
		// Columns 12 to 16 replace null with an empty string; columns 1, 4, 7, 10, 17, 18 and 19
		// may still hold null.
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		// Column 13: Krypt-Flag
		value = result.getCryptFlag();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		// Column 14: Krypt-Key
		value = result.getCryptKey();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		// Column 15: Client-Typ
		value = result.getClientOs();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		//Column 16: Media pool
		value = result.getMediaPool();
		if (value == null) {
			data.addElement(""); //$NON-NLS-1$
		} else {
			data.addElement(value);
		}
		//Column 17: Saveset
		data.addElement(result.getSaveset());
		//Column 18: source
		data.addElement(result.getSource());
		//Column 19: parent
		data.addElement(parent);

		return data;

	}

	private ObjectTableModel getSelectedTaskTableModel() {
		// Built once over allData; later calls return the same model instance.
		if (selectedTaskTableModel == null) {
			selectedTaskTableModel = new ObjectTableModel(getAllData(), TaskTableColumns.getColumnNames());
		}
		return selectedTaskTableModel;
	}

	/**
	 * Sets the renderers to a given table.
	 *
	 * @param table
	 *            The table to which the renderers should be set
	 */
	public void setRenderers(JTable table) {
		// Only column 0 gets the task-type renderer.
		table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());
	}

	// Reads default change_slox_view of the fixed default user; an empty value would fail at
	// charAt(0).
	public void checkSloxViewFeature() {
		String key = "change_slox_view";
		String userName = "sesam";
		String backupType = getBackupType();
		String result = getDataAccess().getDefaultsValue(key, userName);
		if (result != null && result.charAt(0) == '1') {
			// With the feature on, the two mail-database types and the type using ZarafaBuffer
			// keep their view settings; every other type gets the view buttons enabled and the
			// alternate view selected.
			if (backupType.equals("Exchange Server")) {
			} else if (backupType.equals("Exchange Server DAG")) {
			} else if (backupType.equals("Zarafa")) 
			{
				//do nothing
			} else {
				getRWComponents().getAlternateViewRB().setEnabled(true);
				getRWComponents().getFilesRB().setEnabled(true);
				getRWComponents().getAlternateViewRB().setSelected(true);
			}
			if (backupType.equals("SuSE Linux Openexchange Server")) {
				try {
					getRWComponents().getNewMailUser().setText("restore."); //$NON-NLS-1$
				} catch (IllegalStateException px) {
				}
			}
		} else {
			// With the feature off the view buttons are disabled, the alternate view is cleared
			// and the files view selected.
			getRWComponents().getAlternateViewRB().setEnabled(false);
			getRWComponents().getFilesRB().setEnabled(false);
			setAlternateViewRequestMode(false);
			getRWComponents().getFilesRB().setSelected(true);
		}
	}

	/**
	 * show correct "target" card panel depending of selected restore path.
	 */
	public void showNextTargetCardPanel() {
		// Shows the target card for the current backup type and view.
		boolean isAlternativeView = this.isAlternateViewRequestMode();
		String backupType = this.getBackupType();
		String subType = getSubBackupType();
		// && binds tighter than ||, so the import box is checked for a new restore when the sub
		// type is the named one or the backup type starts with the mail-database prefix.
		if (!useGivenRestoreTask
				&& (subType != null && subType.equals("Exchange 2013") || backupType.startsWith("Exchange Server"))) {
			this.getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().setSelected(true);
		}
		if( backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG") ) {
			getStartPage().showTargetExchangeServerPanel(isAlternativeView, true);
		} else if( backupType.equals("SuSE Linux Openexchange Server") 
				|| backupType.equals("Open-Exchange Server") 
				|| backupType.equals("Cyrus IMAP")
				|| backupType.equals("Scalix")
				|| backupType.equals("Zarafa")
				|| backupType.equals("Dovecot IMAP")
				|| backupType.equals("Courier IMAP")) {
			// For the groupware/IMAP types the alternate view restores mails into the mail panel
			// and the files view restores into a path.
			if( isAlternativeView==true ) {
				// Alternative View gewählt: Restore der Mails
				getStartPage().showTargetMailPanel();
			} else {
				// Files View gewählt: Restore in einen Zielpfad
				getStartPage().showTargetPathPanel();
			}
		} else if( isAttachToVMFlag() || isMountToVMFlag()) 
		{
			// Attach or mount always gets the raw-VMDK panel, whatever the backup type.
			getStartPage().showRAWVMDKPanel();
		} else if( backupType.equals("ESX Server") || backupType.equals("Citrix XenServer")) 
		{
			// The two hypervisor-image types only change the card in alternate view; otherwise the
			// current card stays.
			if( isAlternativeView ) {
				getStartPage().showTargetPathPanel();
			}
		} else if( backupType.equals("VMware vSphere") && isAttachToVMFlag() )
		{
			getStartPage().showRAWVMDKPanel();
		} else if( backupType.equals("VMware vSphere") && isDumpFlag())
		{
			getStartPage().showTargetDumpfilePanel();
		} else if( backupType.equals("VMware vSphere") && !isPathFlag() )
		{
			getStartPage().showTargetVMPanel();
		}else
		{
			getStartPage().showTargetPathPanel();
		}
	}

	public void firstFillTaskCB() {
		// Fills the task box and then selects the clipped task, or the result's task for attach
		// and mount; when that task is not in the list the selection ends up on "*".
		fillTaskCB();
		String clippedTask = ClipHandler.getClipped("clippedBTask_" + getDbConnection().serverName);
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			clippedTask = getResult().getTask();
		}
		if (clippedTask != null) {
			getRWComponents().getTaskCB().setSelectedItem(clippedTask);
			if (getRWComponents().getTaskCB().getSelectedItem() == null) {
				getRWComponents().getTaskCB().setSelectedItem("*"); //$NON-NLS-1$
			}
		}
		// The date boxes and the source field are filled afterwards on the event thread, from the
		// task selected here.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fillFromCB();
				fillToCB();
				fillSourceTextField();
			}
		});
	}

	// Quotes each client name and joins them with commas, e.g. clients a and b give "'a','b'"; no
	// clients give "''", the value fillTaskCB reports as an error.
	private String getAllowedClients() {
		String client = ""; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		boolean setComma = false;
		String[] clients = getDataAccess().getClientsFromResults();
		if (clients != null) {
			for (String client2 : clients) {
				client = client2;
				if (setComma) {
					sb.append(","); //$NON-NLS-1$
				} else {
					setComma = true;
				}
				sb.append("'"); //$NON-NLS-1$
				sb.append(client);
				sb.append("'"); //$NON-NLS-1$
			}
		}
		if (sb.length() == 0) {
			sb.append("''"); //$NON-NLS-1$
		}
		return sb.toString();
	}

	// Works out the allowed clients, fills the task box with the tasks of those clients and "*" at
	// index 0, and selects the clipped task or "*".
	public void fillTaskCB() {
		String available = null;
		String user = ClipHandler.getClipped("user");
		String fromHost = null;
		try {
			// The local host name is part of the permission lookup; if it cannot be read it stays
			// null.
			fromHost = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
		}
		String mess = "RestoreWizard.fillTaskCB user='" + user + "', fromHost='" + fromHost + "'";
		sesamLogger.debug(mess);
		IExtendedPermissionService perm = null;
		try {
			perm = new CajoExtendedPermissionAccess(getDbConnection());
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		available = perm.isAvailable();
		// Without the permission service (isAvailable null) or for an admin every client with
		// results is allowed; otherwise the service supplies the list, and a NullPointerException
		// from it keeps the previous value.
		if (available == null) {
			sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService not available.");
			allowedClients = getAllowedClients();
			sesamLogger.debug("Extended Permission not available! Allowed clients: " + allowedClients);
		} else {
			if (perm.isAdmin(user, fromHost)) {
				allowedClients = getAllowedClients();
			} else {
				sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService available - will be used.");
				try {
					allowedClients = perm.getAllowedClients(user, fromHost);
				} catch (NullPointerException npx) {
				}
			}
		}
		sesamLogger.debug("Allowed clients for user '" + user + "' from GUI client '" + fromHost + "': " + allowedClients + "'");

		String star = "*"; //$NON-NLS-1$
		String[] items = getDataAccess().getTasksFromResults(allowedClients);
		// The skip flag is set only while the task box is refilled and preselected; listeners can
		// read it through isSkipUpdateTaskCB.
		setSkipUpdateTaskCB(true);
		if (items != null) {
			try {
				taskCBModel.setItems(items);
				taskCBModel.add(0, star);
			} catch (Exception e) {
				sesamLogger.error("RestoreWizard.fillTaskCB: " + e.getMessage()); //$NON-NLS-1$
			}
		}
		if (!taskCBModel.isEmpty()) {
			String clippedTask = ClipHandler
					.getClipped("clippedBTask_" + getDbConnection().serverName); //$NON-NLS-1$
			if (clippedTask == null) {
				getRWComponents().getTaskCB().setSelectedItem(star);
			} else {
				getRWComponents().getTaskCB().setSelectedItem(clippedTask);
			}
		}
		setSkipUpdateTaskCB(false);
		// A null or empty client list ends in an error dialog naming the local host.
		if (allowedClients == null || allowedClients.compareTo("''") == 0) {
			sesamLogger.warn("WARNING: There is no saveset available for client '" + fromHost);
			JXOptionPane
			.showMessageDialog(
					getRestoreWizardDialog(),
					RWStrings.getString("RestoreWizard.For_client") + fromHost + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
					sTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	// Zero-pads day and month below 10, e.g. day 9 becomes "09" while 12 stays "12", and joins
	// them as dd.MM.yyyy.
	private String convertDate(Integer day, Integer month, Integer year) {
		String sMonth = month.toString();
		if (month.intValue() < 10) {
			sMonth = "0" + month.toString();
		} else {
			sMonth = month.toString();
		}
		String sDay = day.toString();
		if (day.intValue() < 10) {
			sDay = "0" + day.toString();
		} else {
			sDay = day.toString();
		}
		// format dd.MM.yyyy
		String retS = sDay + "."
				+ sMonth + "."
				+ year.toString();
		return retS;
	}

	public void fillFromCB() {
		// Only the database variant is used; the calendar variant stays available.
		this.fillFromCB_viaDB();
	}

	// Lists the last seven server days oldest first and then the other-date entry.
	void fillFromCB_viaCalendar() {
		try {
			getFromCBModel().removeAllElements();
		} catch (Exception px) {
		}
		TimeService fdate = new CajoTimeAccess(getDbConnection());
		GregorianCalendar greg = new GregorianCalendar();
		greg = fdate.currentGregorianCalendar();
		Integer day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
		Integer mon = new Integer(greg.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(greg.get(Calendar.YEAR));
		// Find last 7 days
		int count = 7;
		// dates[0] is today and dates[6] six days ago; added in reverse, index 5 is yesterday,
		// which count - 2 selects.
		String dates[] = new String[count];
		for (int k = 0; k < count; k++) {
			day = new Integer(greg.get(Calendar.DAY_OF_MONTH));
			mon = new Integer(greg.get(Calendar.MONTH) + 1);
			yea = new Integer(greg.get(Calendar.YEAR));
			dates[k] = convertDate(day, mon, yea);
			greg.add(Calendar.DATE, -1);
		}
		// List them in reverse order
		for (int k = count - 1; k > -1; k--) {
			getFromCBModel().addElement(dates[k]);
		}
		if (!getFromCBModel().isEmpty()) {
			getRWComponents().getFromCB().setSelectedIndex(count - 2);
			getWeiterButton().setEnabled(true);
		}
		getFromCBModel().addElement(anderesDatum);
	}

	/**
	 * Setzt die Combo Box auf die Sicherungsdaten des gewählten Auftrags aus
	 * der Datenbank.
	 */
	public void fillFromCB_viaDB() {
		// Lists the backup dates of the selected task for the allowed clients in GUI format;
		// broken backups are included when the feature is on.
		String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();
		try {
			getFromCBModel().removeAllElements();
		} catch (Exception px) {
		}
		try {
			boolean includeBroken = checkBrokenBackupsFeature();
			String[] items = getDataAccess().getDatesFromResults(auftrag, allowedClients, includeBroken);
			FormatedDate fd = new FormatedDate();
			if (items != null) {
				for (String item : items) {
					try {
						// A date that fails the GUI conversion is skipped rather than listed.
						String stringToAdd = fd.toGUI( item );
						getFromCBModel().addElement(stringToAdd);
					} catch (Exception px) {
					}
				}
			}
			if (!getFromCBModel().isEmpty()) {
				int count = getRWComponents().getFromCB().getModel().getSize();
				// With several dates the first one or the preferred date is selected; with a
				// single date it is selected as the last element.
				if (count > 1) {
					if (_preferredDateItem == null) {
						getRWComponents().getFromCB().setSelectedIndex(0);
					}else {
						getRWComponents().getFromCB().setSelectedItem(_preferredDateItem);
					}
				} else {
					getRWComponents().getFromCB().setSelectedItem(getFromCBModel().lastElement());
				}
				getWeiterButton().setEnabled(true);
			} else {
				// No dates: an error names the task (or "no usable tasks" for "*") and Next is
				// disabled.
				if (auftrag == "*") {
					JXOptionPane
					.showMessageDialog(getRestoreWizardDialog(),
							RWStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381") + RWStrings.getString("RestoreWizard.gefunden._382"), //$NON-NLS-1$
							sTitle, JOptionPane.ERROR_MESSAGE);
				} else {
					JXOptionPane
					.showMessageDialog(getRestoreWizardDialog(),
							RWStrings.getString("RestoreWizard.For_task") + auftrag + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
							sTitle, JOptionPane.ERROR_MESSAGE);
				}
				getWeiterButton().setEnabled(false);
			}
		} catch (Exception px) {
			// Any exception in the fill is only logged as a warning.
			sesamLogger.warn("RestoreWizard.fillFromCB_viaDB: " + px.getMessage()); //$NON-NLS-1$
		}
	}

	public void fillToCB() {
		// Copies the from-date items, removes the other-date entry and selects the newest date or
		// the preferred one.
		toCBModel.setItems(getFromCBModel().getItems());
		toCBModel.removeElement(anderesDatum);
		if (!toCBModel.isEmpty()) {
			if (_preferredDateItem == null) {
				getRWComponents().getToCB().setSelectedItem(toCBModel.lastElement());
			} else {
				getRWComponents().getToCB().setSelectedItem(_preferredDateItem);
			}
		}
	}

	/**
	 * Diese Methode setzt den Quellpfad, basierend auf dem ausgewählten
	 * Auftrag.
	 */
	public void fillSourceTextField() {

		String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();
		// For "*" the source field is cleared; otherwise it shows the source stored for the
		// selected task in the results.
		if (auftrag == "*") //$NON-NLS-1$
		{
			getRWComponents().getSourceTextField().setText(""); //$NON-NLS-1$
		} else {
			String task = auftrag;
			// Quelle in diesem Auftrag herausfinden und im Textfield setzen
			String source = getDataAccess().getSourceFromResults(task);
			if (source != null) {
				getRWComponents().getSourceTextField().setText(source);
			} else {
				getRWComponents().getSourceTextField().setText(""); //$NON-NLS-1$
			}
		}
		// If mode is "directcallviaframe", then target path has to be set in order
		// not to restore into "null"
		if (this.isDirectCallViaFrame()) {
			// Only in direct-call mode the source is copied into the target path as well.
			String text = this.getRWComponents().getSourceTextField().getText();
			try {
				this.getRWComponents().getTargetRestorePath().setText(text);
			} catch (IllegalStateException px) {
			}
		}
		getRWComponents().getSourceTextField().repaint();
	}

	public boolean fillAllData(boolean showAllResults) {
		// Resolves the connection for _serverName again; setServerConnection also drops the cached
		// data access.
		LocalDBConns dbConnection = ServerConnectionManager
				.getConnection(_serverName);
		setServerConnection(dbConnection);
		// Reloads the tasks table only while tasksTableChanged is set. The flag is cleared only on
		// the successful path at the end, so a cancelled or empty search keeps it set and the next
		// call loads again.
		if (isTasksTableChanged()) {
			beginWaitingCursor();
			if (getAllData() != null) {
				getAllData().removeAllElements();
			}
			String task = null;
			task = (String) getRWComponents().getTaskCB().getSelectedItem();

			// Search by task name: the selected dates become table format and bound a results
			// query that can hide migrated and include broken backups.
			if (getRWComponents().getByTasknameRB().isSelected()) {
				String from = null;
				String to = null;
				try {
					String selectedFromItem = (String) getRWComponents().getFromCB().getSelectedItem();
					if (selectedFromItem != null) {
						Date d = DateUtils.varStrToDate((String) getRWComponents().getFromCB().getSelectedItem());
						from = DateUtils.dateToTableFormat(d);
					}

					String selectedToItem = (String) getRWComponents().getToCB().getSelectedItem();
					if (selectedToItem != null) {
						Date d = DateUtils.varStrToDate((String) getRWComponents().getToCB().getSelectedItem());
						to = DateUtils.dateToTableFormat(d);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				boolean hideMigrated = getRWComponents().getHideMigratedCB().isSelected();
				// Broken backups count only when their box is both visible and selected.
				boolean brokenBackups = getRWComponents().getBrokenBackupsCB().isVisible() && getRWComponents().getBrokenBackupsCB().isSelected();
				Result[] results = null;
				results = getDataAccess().getResults( task, from, to, allowedClients, hideMigrated, brokenBackups, showAllResults);

				if (results != null) {
					fillRows(results);
				}
			} else {
				// Index search over all tasks ("*") first asks for confirmation; option 1 ("No")
				// returns false.
				if (getRWComponents().getTaskCB().getSelectedItem().equals("*")) //$NON-NLS-1$
				{
					String ja = RWStrings.getString("RestoreWizard.Ja_416"); //$NON-NLS-1$
					String nein = RWStrings.getString("RestoreWizard.Nein_417"); //$NON-NLS-1$
					Object[] options = { ja, nein };
					int n = JOptionPane
							.showOptionDialog(
									getRestoreWizardDialog(),
									RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418") //$NON-NLS-1$
									+ RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419") //$NON-NLS-1$
									+ RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"), //$NON-NLS-1$
									RestoreWizard.sTitle, JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null, options,
									options[1]);
					if (n == 1) {
						getRWComponents().getTaskCB().requestFocus();
						endWaitingCursor();
						return false;
					}
				}
				// Missing dates become " ", which fails to parse; the exception is printed and the
				// string is passed on as it is.
				String from = (String) getRWComponents().getFromCB().getSelectedItem();
				String to = (String) getRWComponents().getToCB().getSelectedItem();
				if (from == null) {
					from = " ";
				}
				if (to == null) {
					to = " ";
				}
				try {
					Date d = DateUtils.varStrToDate(from);
					from = DateUtils.dateToSepDateFormat(d);
					d = DateUtils.varStrToDate(to);
					to = DateUtils.dateToSepDateFormat(d);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				String searchPattern = getRWComponents().getSearchPatternTextField().getText();
				// An empty search pattern searches for everything ("*").
				if (searchPattern.length() < 1) {
					searchPattern = "*"; //$NON-NLS-1$
				}
				ExeDataAccess access = new ExeDataAccess(getDbConnection());
				String sync = "S"; //$NON-NLS-1$
				// Runs the index search synchronously; every output line starting with ">" names a
				// saveset, without the ">".
				String result = access.executeSMSearchLis(sync, searchPattern, from, to, task);
				Vector<String> v = new Vector<String>();
				String saveset;
				int elementCount = 0;
				try {
					in = new BufferedReader(new StringReader(result));
					while ((s = in.readLine()) != null) {
						if (s.startsWith(">")) {
							v.addElement(s.substring(1));
							++elementCount;
						} // if

					} // while
				} // try
				catch (IOException e) {

				}
				// No hits: the message is shown later on the event thread, which then presses
				// Back, and the method returns false.
				if (v.isEmpty()) {
					endWaitingCursor();
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							JXOptionPane.showMessageDialog(null,
									RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433") + "'" +
											getRWComponents().getSearchPatternTextField().getText() + "'\n" +
											RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"),
											RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
							getBackwardButton().doClick();
						}
					});
					return false;
				}
				// Each saveset found adds the rows of its results for the allowed clients.
				for (int i = 0; i < elementCount; i++) {
					saveset = v.elementAt(i);
					Result[] results = getDataAccess().getResultsByLblsSaveset(
							saveset, allowedClients);
					if (results != null) {
						fillRows(results);
					}
				}
			}

			// Hands rows and VMDK child data to the tree model of the tasks table.
			_taskTableModel.setDataVector(getAllData(), mVMDKChildData, TaskTableColumns.getColumnNames());
			// For a restore task in mode "a" the row with the same saveset is selected and the
			// wizard moves on to the next page on the event thread.
			if (restoreTask != null && restoreTask.getMode().equals("a")) {
				String saveset = restoreTask.getSaveset();
				for (int i = 0; i < this.getTaskTable().getRowCount(); i++) {
					String item = (String) this.getTaskTable().getModel().getValueAt(i,
							17);
					if (item
							.equals(saveset)) {
						getTaskTable().setSelectedRow(getTaskTable().getRowAt(i));
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT");
							}
						});
					}
				}
			}
			endWaitingCursor();
			setTasksTableChanged(false);
		}
		return true;
	}

    public void setDoGenerationRestoreCB() {
        // column 4 of the selected task table holds the F/D/I backup level
        String fdiType = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 4).toString();
        // Column 4 of row 0 holds the F/D/I level of the backup.
        setSelectedStateOfFdiType(fdiType);
    }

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

    void showOutOfMemoryDialog() {
        JOptionPane.showMessageDialog(null, RWStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466") + //$NON-NLS-1$
                RWStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467")+ //$NON-NLS-1$
                RWStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468"),"OutOfMemoryError", JOptionPane.ERROR_MESSAGE );
    }

    public void setColumnSettings(JTable table) {
        // Shows every column, hides the ones configured in the popup customizer, then sizes all
        // columns and column 1 once more.
        TableColumnChooser.showAllColumns(table);
        int[] hiddenColumns = new TasksTablePopupMenuCustomizer().getHiddenColumns();
        TableColumnChooser.hideColumns(table, hiddenColumns);
        TableUtils.autoResizeAllColumns(table);
        TableUtils.autoResizeColumn(table, 1);
    }

    // Null when the medium is unknown; getMissingTapesInLoader treats that as a tape missing from
    // the loader.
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

    public boolean writeVMMountToRestoreTaskTable() {
        // Parses the VM parameters from the result's source first, because getClientForVMAttach
        // and retrieveClientId read the "vm" key.
        fillMapVMParameterFromResults();

        // Creates the restore task and restore result when missing; both receive the same name,
        // saveset, count, task, date and client values.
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

        // The task stores a fresh server stamp from retrieveMakeStamp, not the cached stamp in the
        // restore name.
        String makeStamp = retrieveMakeStamp();
        restoreTask.setMakeStamp(makeStamp);
        makeStamp.replaceAll("[^0-9]", ""); //$NON-NLS-1$ //$NON-NLS-2$

        // Unique id from getRestoreResultsUniqueId; the same cached id also appears in the VM log
        // file name.
        String id = getRestoreResultsUniqueId();
        restoreResult.setRestoreId(id);
        String mode = retrieveMode();
        restoreTask.setMode(mode);
        restoreResult.setMode(mode);

        String dataMover = retrieveDataMover();
        restoreTask.setDataMover(dataMover);
        restoreResult.setDataMover(dataMover);

        // Start and stop time are the same server time in table format; if reading it throws,
        // nothing is written and false is returned.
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

        String uuid = UUID.randomUUID().toString();
        restoreResult.setUuid(uuid);
        restoreResult.setOverwrite("n"); //$NON-NLS-1$

        // The return value reports only the task write; the result record's outcome shows up only
        // in the log.
        boolean success = storeRestoreTask(restoreTask);
        // The result is stored with state "a"; updateRestoreResultState changes it later from the
        // exit codes of the VM commands.
        restoreResult.setState("a"); //$NON-NLS-1$
        storeRestoreResult(restoreResult);
        return success;

    }

    private String retrieveSesamDate() {
        // The newest start time found in the results.
        String sesamDate = getDataAccess().getNewestStartFromResults();
        return sesamDate;
    }

    private String getClientForVMAttach() {
        // Returns null when no VM is known; otherwise the name of the client found for host,
        // datacenter and VM, or of the result's client.
        String vm = getVmParameter().get("vm"); //$NON-NLS-1$
        if (vm == null) {
            return null;
        }
        String dc = getVmParameter().get("datacenter"); //$NON-NLS-1$
        String host = getVMHost();
        Client client = retrieveClientByVMName(host, dc, vm);
        return client.getName();
    }

    // Same pattern as the mount variant, but reads vmParameter as fillRawVMDKPanel left it instead
    // of parsing the source again, and also stores target host, data mover, NFS interface,
    // attached VM and drive.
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

        restoreResult.setDriveNum(retrieveDriveNum());
        restoreTask.setDriveNum(retrieveDriveNum());


        boolean success = storeRestoreTask(restoreTask);
        storeRestoreResult(restoreResult);
        return success;

    }

    public boolean writeToRestoreTaskTable() {
        // Takes the target client from the selection or, when empty, from the editor text. With
        // neither, it shows a message, makes the box editable for typing and returns false without
        // writing anything.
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
        if (restoreTask == null) {
            restoreTask = new RestoreTask();
        }

        // Every field is derived from the current wizard state by its retrieveX method;
        // storeRestoreTask then inserts or updates by restore name.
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

    public boolean writeRestoreResultsTableCancelState() {
        // Only attach and mount keep a result record; for them the state becomes "c". Other modes,
        // and a missing result, count as success.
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
        // Same target-client check as writeToRestoreTaskTable, then fills the restore result from
        // the wizard state.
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

        // The uuid and restore id are kept once set, so repeated calls update the same result
        // record.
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

        // Also refreshes four fields of restoreTask and stores it again, so restoreTask must
        // exist, normally from an earlier writeToRestoreTaskTable.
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
        // Decides between insert and update by looking up a task named getRestoreName(); for an
        // update the original key is that same name.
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
        // Only this warning reads the parameter; the record written below is always the
        // restoreResult field.
        if (restoreTask.getRestoreId() == null) {
            sesamLogger.warn("Write restoreResult to DB failed, no primary key set"); //$NON-NLS-1$
            sesamLogger.warn(restoreTask.toString());
        }
        boolean success = false;
        if (restoreResult == null) {
            return false;
        }

        // A missing id is generated first, because the insert/update decision looks the record up
        // by id.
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

    public String retrieveDataMover() {
        String dataMover = null;
        // Attach takes the proxy selected on the raw-VMDK panel, mount the client owning the
        // result's drive, all other restores the data mover box.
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

    private Result retrieveResult() {
        // Looks up row 0's result once and caches it in aResult; later calls return the cache.
        if (aResult == null) {
            Result result = null;
            String saveset = (String)getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
            result = getDataAccess().getResult(saveset);
            aResult = result;
        }

        return aResult;
    }

    private String retrieveRTask() {
        // The restore name after the standard string filter.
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

    // First letter: d for disk info, f for disaster or complete restore, a for attach, m for
    // mount, s for selective. Attach and mount return at once without a transaction letter.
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

        // A vSphere backup restored as path is looked up as Path, and any type with the vSphere
        // prefix as the plain type, so the suffixes from getBackupType find the right task type.
        if (backupType.equals("VMware vSphere") && isPathFlag()) { //$NON-NLS-1$
            backupType = "Path"; //$NON-NLS-1$
        }
        if (backupType.startsWith("VMware vSphere")) { //$NON-NLS-1$
            backupType = "VMware vSphere"; //$NON-NLS-1$
        }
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

    private String retrieveGenmode() {
        String genMode = ""; //$NON-NLS-1$
        String backupType = getBackupType();
        // The three database types store an empty generation mode; all others "1" or "0" from the
        // generation box.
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

    private String retrieveListmode() {
        String listMode = ""; //$NON-NLS-1$
        return listMode;
    }

    private String retrieveMapMode() {
        String mapMode = ""; //$NON-NLS-1$
        return mapMode;
    }

    // Disk info gives "f", the alternate view "d", otherwise deep restore gives "d" and plain "f".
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

    private String retrieveMode() {
	// Letter from the overwrite box text: v new version, o overwrite, n keep.
	String mode = "n";
	if (getRWComponents().getOverCB().getSelectedItem().equals(RWStrings
		.getString("RestoreWizard.neue_Version_anlegen_144"))) {
	    mode = "v";
	} else if (getRWComponents().getOverCB().getSelectedItem().equals(RWStrings
		.getString("RestoreWizard.overwrite_existing_files"))) {
	    // Attach and mount return "a" or "m" only when the box shows "do not overwrite", since the
	    // two overwrite choices are tested first.
	    mode = "o";
	} else if (isAttachToVMFlag()) {
	    return "a";
	} else if (isMountToVMFlag()) {
	    return "m";
	}
	String backupType = getBackupType();
	// Outside the three database types a checked generation box appends "g", e.g. overwrite plus
	// generation gives "og".
	if ((!backupType.equals("ORACLE")) && (!backupType.equals("SAP/R3")) && (!backupType.equals("SAP HANA"))) {
	    if (getRWComponents().getShadowGenerationCB().isSelected()) {
		mode = mode + "g";
	    }
	}

	return mode;
    }

    private String retrieveOverwrite() {
	// Index 1 gives "1" and any other index "0". For the mail-database types with the recovery
	// panel active every branch gives "1"; for the vSphere type the overwrite check box decides.
	String overwrite = "0";
	if (getRWComponents().getOverCB().getSelectedIndex() == 2) {
	    overwrite = "0";
	} else if (getRWComponents().getOverCB().getSelectedIndex() == 1) {
	    overwrite = "1";
	}
	String backupType = getBackupType();
	if ((backupType.equals("Exchange Server")) || (backupType.equals("Exchange Server DAG"))) {
	    if (getStartPage().isTargetDBRecoveryPanelActive()) {
		if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
			.getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
		    overwrite = "1";
		} else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
			.getRbViaExistingRecoveryDbs().isSelected()) {
		    overwrite = "1";
		} else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB()
			.isSelected()) {
		    overwrite = "1";
		} else {
		    overwrite = "1";
		}
	    }
	} else if (backupType.equals("VMware vSphere")) {
	    if (getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().isSelected()) {
		overwrite = "1";
	    } else {
		overwrite = "0";
	    }
	}
	return overwrite;
    }

    private String retrieveRename() {
	String rename = "0";
	// Index 2 (new version) gives "1"; every other index "0".
	if (getRWComponents().getOverCB().getSelectedIndex() == 2) {
	    rename = "1";
	} else if (getRWComponents().getOverCB().getSelectedIndex() == 1) {
	    rename = "0";
	}
	return rename;
    }

    private String retrieveOriginal() {
	String original = "";
	String backupType = getBackupType();
	boolean changeOriginalFlag = true;
	// Only logs; the flag is not changed here.
	if ((restoreTask == null) || (restoreTask.getOriginal() == null)) {
	    sesamLogger.info("Original flag of restore task is null, use default value '1'");
	}

	if ((!backupType.equals("VMware vSphere")) && (changeOriginalFlag)) {
	    if (getRWComponents().getToOriginalTargetRB().isSelected()) {
		original = "1";
	    } else {
		original = "0";
	    }
	}
	if ((backupType.equals("Exchange Server")) || (backupType.equals("Exchange Server DAG"))
		|| (backupType.equals("SharePoint Server"))) {
	    if (getStartPage().isTargetDBRecoveryPanelActive()) {
		if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
			.getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
		    original = "1";
		} else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
			.getRbViaExistingRecoveryDbs().isSelected()) {
		    original = "0";
		} else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB()
			.isSelected()) {
		    original = "1";
		} else {
		    original = "0";
		}
	    }
	} else if (backupType.equals("VMware vSphere")) {
	    // With path or dump flag the vSphere type stores an empty original flag.
	    if ((!isPathFlag()) && (!isDumpFlag())) {
		String targetVM = getTextFieldTargetVM().getText();
		String targetDatacenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
			.getComboBoxDataCenter().getSelectedItem();
		String targetServer = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
			.getComboBoxESXServer().getSelectedItem();
		String targetStore = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
			.getComboBoxDataStore().getSelectedItem();

		String originalVM = (String) getVmParameter().get("vm");
		String originalDatastore = retrieveOriginalDatastore();
		String originalDatacenter = (String) getVmParameter().get("datacenter");
		String originalServer = (String) getVmParameter().get("server");
		// if anything changes in target data then set original to false, otherwise keep original
		if (changeOriginalFlag) {
		    // Any difference from the backed-up VM, datacenter, host or datastore gives "0". All
		    // equal keeps the task's stored flag, which may be null, or "1" when there is no task.
		    if (targetVM.equals(originalVM) && targetDatacenter.equals(originalDatacenter)
			    && targetServer.equals(originalServer) && targetStore.equals(originalDatastore)) {
			if (restoreTask != null) {
			    original = restoreTask.getOriginal();
			} else {
			    original = "1";
			}
		    } else {
			original = "0";
		    }
		}
	    }
	}
	return original;
    }

    private String retrieveOriginalDatastore(){
	// Takes the text between the brackets of the vmx path, e.g. "[ds1] vm/vm.vmx" gives "ds1";
	// expects '[' before ']'. Without a vmx value the "datastore" parameter is used.
	String vmx = ((String) getVmParameter().get("vmx"));
	String originalDatastore = null;
	if (vmx != null && vmx.length() > 0) {
		vmx = vmx.substring(vmx.indexOf('[') + 1, vmx.indexOf(']'));
		originalDatastore = vmx;
	} else {
		originalDatastore = (String) getVmParameter().get("datastore");
	}
	return originalDatastore;
    }

    private String retrieveRecover() {
	String recover = "";
	String backupType = getBackupType();
	if ((backupType.equals("Exchange Server")) || (backupType.equals("Exchange Server DAG"))
		|| (backupType.equals("SharePoint Server"))) {
	    if (getStartPage().isTargetDBRecoveryPanelActive()) {
		if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
			.getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
		    recover = "1";
		} else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
			.getRbViaExistingRecoveryDbs().isSelected()) {
		    recover = "1";
		} else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB()
			.isSelected()) {
		    recover = "0";
		} else {
		    recover = "0";
		}
	    }
	} else if (backupType.equals("VMware vSphere")) {
	    recover = buildVMRecoverMode();
	} else {
	    if (getRWComponents().getDisasterRestoreCB().isSelected()) {
		recover = "disaster_restore";
	    }
	}
	return recover;
    }

    private String buildVMRecoverMode() {
	// Stores the default on first use, so later reads of vmRecoverMode see it too.
	if (vmRecoverMode == null) {
	    vmRecoverMode = "rest.conf.vmdk.data";
	}
	return vmRecoverMode;
    }

    private String retrieveOnlinemode() {
	String onlinemode = "";

	return onlinemode;
    }

    private String retrieveStartmode() {
	String startmode = "";
	String backupType = getBackupType();
	if (backupType.equals("VMware vSphere")) {
	}
	return startmode;
    }

    private String retrieveClientId() {
	// For attach and mount a selected id wins. Otherwise attach uses the id of the client found
	// for the backed-up VM, or "0", and mount the id of the client found for host, datacenter and
	// VM.
	String clientId = ((String) getRWComponents().getTargetIDCB().getSelectedItem());
	if (isAttachToVMFlag() || isMountToVMFlag()) {
	    if (clientId != null) {
		return clientId;
	    }
	    String vm = ((String) getVmParameter().get("vm"));
	    String dataCenter = ((String) getVmParameter().get("datacenter"));
	    String host = getVMHost();
	    if (isAttachToVMFlag()) {
		String attachedVM = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem())
			.getVm();
		Client clientByVMName = null;
		if ((attachedVM != null) && (attachedVM.length() > 0)) {
		    // get client id from client table with ESX server, datacenter and VM name = restore source with vm to which we attach
		    clientByVMName = retrieveClientByVMName(host,dataCenter, vm);
		}
		if (clientByVMName != null) {
		    clientId = clientByVMName.getClientId();
		}
		if ((clientId == null) || (clientId.isEmpty())) {
		    clientId = "0";
		}
		return clientId;
	    }
	    if (isMountToVMFlag() && vm != null) {
		Client client = retrieveClientByVMName(host,dataCenter, vm);
		clientId = client.getClientId();
		return clientId;
	    }
	}
	// With an id selected, a vSphere restore not done as path replaces it with the id of the
	// selected vCenter client.
	if ((clientId != null) && (clientId.length() != 0)) {
	    String backupType = getBackupType();
	    if (
		backupType.equals("VMware vSphere") &&
		!isPathFlag()
	    ) {
		String vCenter = (String) getComboBoxVC().getSelectedItem();
		if ((vCenter != null) && (vCenter.length() > 0)) {
		    clientId = getDataAccess().getClientIdFromClients(vCenter);
		}
	    }
	} else {
	    String targetClient = ((String) getRWComponents().getTargetNodeCB().getSelectedItem());
	    // Keeps the selected name when there is one or when the editor is not a text field;
	    // otherwise the typed editor text is used.
	    if (((targetClient != null) && (targetClient.length() != 0)) || (!(getRWComponents().getTargetNodeCB().getEditor().getEditorComponent() instanceof JTextField))) {
	    } else {
		targetClient = ((JTextField) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent())
			.getText();
	    }
	    if ((targetClient != null) && (targetClient.length() > 0)) {
		clientId = getDataAccess().getClientIdFromClients(targetClient);
	    }
	}
	return clientId;
    }

    private String retrieveClient() {
	String client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
	// Same source for the name as in retrieveClientId: the selection, otherwise the typed editor
	// text.
	if (((client != null) && (client.length() != 0)) || (!(getRWComponents().getTargetNodeCB().getEditor().getEditorComponent() instanceof JTextField))) {
	} else {
	    client = ((JTextField) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent())
		    .getText();
	}
	if ((!isAttachToVMFlag()) && (!isMountToVMFlag())) {
	    String backupType = getBackupType();
	    // A vSphere restore to a VM uses the selected vCenter as client.
	    if ((backupType.equals("VMware vSphere")) && (!isPathFlag()) && (!isDumpFlag())) {
		String vCenter = (String) getComboBoxVC().getSelectedItem();
		if ((vCenter != null) && (vCenter.length() > 0)) {
		    client = vCenter;
		}
	    }
	} else {
	    // For attach and mount a selected target node wins; otherwise the client is looked up by
	    // host, datacenter and VM.
	    if (client != null) {
		return client;
	    }
	    String vm = ((String) getVmParameter().get("vm"));
	    String dataCenter = ((String) getVmParameter().get("datacenter"));
	    String host = getVMHost();
	    String clientId = null;
	    Client clientByVMName = null;
	    if (isAttachToVMFlag()) {
		client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
		if (client == null) {
		    client = getClientForVMAttach();
		}

		String attachedVM = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
		if ((attachedVM != null) && (attachedVM.length() > 0)) {
		    // get client id from client table with ESX server, datacenter and VM name = restore source with vm to which we attach
		    clientByVMName = retrieveClientByVMName(host,dataCenter, vm);
		}
		if (clientByVMName != null) {
		    client = clientByVMName.getName();
		}
		return client;
	    }
	    if (isMountToVMFlag() && vm != null) {
		clientByVMName = retrieveClientByVMName(host,dataCenter, vm);
		clientId = clientByVMName.getName();
		return clientId;
	    }
	}

	return client;
    }

    // The vCenter when the backup names one, otherwise the ESX server.
    private String getVMHost() {
	String host = ((String) getVmParameter().get("vcenter"));
	if (host == null) {
	    host = ((String) getVmParameter().get("server"));
	}
	return host;
    }

    private String retrieveTarget() {
	String target = getRWComponents().getTargetRestorePath().getText();
	String backupType = getBackupType();
	boolean restoreVMToVSphere = (getResultsBackupType() == 1);
	boolean restoreVMAsPath = (getResultsBackupType() == 0);

	// On the recovery panel the target is the existing-database text, except "/" for override.
	if (getStartPage().isTargetDBRecoveryPanelActive()) {
	    String exchangeTarget = getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB()
		    .getTfToExistingRecoveryDbs().getText();
	    if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs()
		    .isSelected()) {
		target = exchangeTarget;
	    } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs()
		    .isSelected()) {
		target = exchangeTarget;
	    } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB()
		    .isSelected()) {
		target = "/";
	    } else {
		target = exchangeTarget;
	    }
	} else if (backupType.equals("VMware vSphere") && restoreVMToVSphere) {
	    // A vSphere restore to the VM server stores "datacenter/vm", e.g. dc1 and web01 give
	    // "dc1/web01"; every other case stores the quoted p2.
	    String targetVM = getTextFieldTargetVM().getText();
	    String targetDatacenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
		    .getComboBoxDataCenter().getSelectedItem();
	    target = targetDatacenter + "/" + targetVM;
	} else if (backupType.equals("VMware vSphere") && isPathFlag() && (restoreVMAsPath)) {
	    target = getP2();
	} else {
	    target = getP2();
	}
	// The dump-file panel overrides all of the above with its own path field.
	if (getStartPage().isTargetDumpfilePanelActive()) {
	    String dumpfileTarget = getRWComponents().getTargetCardPanel().getTargetDumpFilePanelNB().getRestorePath()
		    .getText();
	    target = dumpfileTarget;
	}

	return target;
    }

    private String retrieveTargetServer() {
	String targetServer = "";
	String backupType = getBackupType();
	// Attach stores the selected host of the raw-VMDK panel, the vSphere type the selected ESX
	// server, everything else "".
	if (isAttachToVMFlag()) {
	    targetServer = (String)getRWComponents().getRawVMDKPanel().getCbVMHost().getSelectedItem();
	} else if (backupType.equals("VMware vSphere")) {
	    targetServer = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
		    .getSelectedItem();
	}
	return targetServer;
    }

    /**
     * this method returns the target datastore.
     * Normally the target datastore is from comboBoxDataStore.
     * In case of VM relocation the string of relocationTargetDataStore is
     * prepended to the target datastore and separated by "==::==".
     * Format is: relocationTargetDataStore==::==ToDataStore
     */
    private String retrieveTargetStore() {
	String targetStore = "";
	String backupType = getBackupType();
	if (backupType.equals("VMware vSphere")) {
	    targetStore = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
		    .getSelectedItem();
	    // Example: relocation "dsA" and selected "dsB" give "dsA==::==dsB".
	    if (relocationTargetDataStore != null && !relocationTargetDataStore.isEmpty()) {
		targetStore = relocationTargetDataStore + "==::==" + targetStore;
	    }
	}
	return targetStore;
    }

    private String retrieveUserName() {
	// The user name clipped at login.
	String userName = ClipHandler.getClipped("user");
	return userName;
    }

    private String retrieveSubtaskFlag() {
	String subtaskFlag = "";

	return subtaskFlag;
    }

    private String retrievePathFlag() {
	String sPathFlag = "0";
	String backupType = getBackupType();
	if (pathFlag) {
	    sPathFlag = "1";
	}
	if ((backupType.equals("VMware vSphere"))) {
	    if (isPathFlag()) {
		sPathFlag = "1";
	    }
	}
	return sPathFlag;
    }

    // Set either by the field or by an active dump-file panel.
    private String retrieveDumpFlag() {
	String sDumpFlag = "0";
	if (dumpFlag) {
	    sDumpFlag = "1";
	}

	if (getStartPage().isTargetDumpfilePanelActive()) {
	    sDumpFlag = "1";
	}
	return sDumpFlag;
    }

    private String retrieveParentTask() {
	String parentTask = "";

	return parentTask;
    }

    private String retrieveLocation() {
	String location = "";
	Result result = retrieveResult();
	location = result.getLocation();
	return location;
    }

    private String retrieveDriveNum() {
	// The vSphere type reads the drive box of the VM panel, which shares its model with the
	// general box; attach always uses the result's drive.
	String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
	String backupType = getBackupType();
	if (backupType.equals("VMware vSphere")) {
	    driveNum = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDrive()
		    .getSelectedItem();
	}
	if (isAttachToVMFlag()) {
	    Result result = retrieveResult();
	    driveNum = result.getDriveNum();
	}

	return driveNum;

    }

    /*
     * Returns the selected interface name, depending on attach, VMware or other restores.
     */
    private String retrieveIName() {
	String iName = "";
	if (isAttachToVMFlag()) {
	    // Attach takes the NFS interface selected on the raw-VMDK panel.
	    iName = (String) getRWComponents().getRawVMDKPanel().getCbNfsInterface().getSelectedItem();
	} else if (getBackupType().equals("VMware vSphere")) {
	    iName = (String) getRWComponents().getVMInterfaceCB().getSelectedItem();
	} else {
	    iName = (String) getRWComponents().getInterfaceCB().getSelectedItem();
	}
	return iName;
    }

    private String retrieveFilter() {
	String filter = getRestoreFilter();
	// Empty filters are written as the literal "null".
	if ((filter == null) || (filter.isEmpty())) {
	    filter = "null";
	}
	return filter;
    }

    private String retrieveRelocSource() {
	String relocSource = "";
	// The relocation script is stored only while relocation is enabled.
	if (useRelocation) {
	    relocSource = getRelocationString();
	}
	return relocSource;
    }

    private String retrieveRPrepost() {
	String rPrepost = getRPrePost();
	return rPrepost;
    }

    private String retrieveMakeStamp() {
	// Asks the server clock on every call, unlike the stamp cached in restoreTaskMakeStamp.
	String makeStamp = getTimeStamp();

	return makeStamp;
    }

    private String retrieveEol() {
	String eol = "";
	Integer eolObject = new Integer(getEol());

	eol = eolObject.toString();

	return eol;
    }

    private String retrieveRestoreCmd() {
	String restoreCmd = "";
	return restoreCmd;
    }

    private String retrieveOptions() {
	String options = restoreOptions;
	if ((options == null) || (options.isEmpty())) {
	    options = "null";
	}
	return options;
    }

    private String retrieveCryptFlag() {
	String cryptFlag = "";
	return cryptFlag;
    }

    private String retrieveCryptKey() {
	String cryptKey = "";
	return cryptKey;
    }

    private String retrieveComment() {
	String comment = getRWComponents().getComment().getText();
	return comment;
    }

    // Returns "datacenter/vm" of the VM selected for attach, or null when not attaching.
    private String retrieveAttachClient() {
	String attachClient = null;
	if (isAttachToVMFlag()) {
	    VMwithOS vMwithOS = (VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem();
	    attachClient = (vMwithOS.getDataCenter() + "/" + vMwithOS.getVm());
	}
	return attachClient;
    }

    private void showNoTargetClientAvailableMessage() {
 	Component parentComponent = getRestoreWizardDialog();
 	Object message = RWStrings.getString("RestoreWizard.No_target_client_available");
 	String title = RWStrings.getString("RestoreWizard.Missing_arguments");
 	// 1 is JOptionPane.INFORMATION_MESSAGE.
 	int messageType = 1;
 	JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    }

    private void showNoResultAvailableMessage() {
 	Component parentComponent = getRestoreWizardDialog();
 	Object message = "The requested result data are no more available. The\noptions will be limited to a reduced access for a\nfull restore.";
 	String title = "Missing Data For Restore";
 	int messageType = 1;
 	JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
    }

    // Reads the restore end-of-life from the server's fixed parameters.
    private int getDefaultEol() {
	int defaultEOL = 0;

	defaultEOL = getDataAccess().getRestEolFromParamsFix();
	return defaultEOL;
    }

	/**
	 * writeToDirectTables legt für einen Sofort-Restore einen Schedule (falls noch nicht vorhanden),
	 * einen Term und ein RestoreEvent an.
	 */
	public void writeToDirectTables() {
		// Schedules an immediate run: it inserts a schedule named by the localized "immediately"
		// text only when none of that name exists, then a restore event and a term that share one
		// new id.
		String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");
		Schedule schedule = new Schedule();
		RestoreEvent restoreEvent = new RestoreEvent();
		Term term = new Term();
		int id = 0;
		IDCalculator idc = null;
		idc = new IDCalculator(dbConnection);
		id = idc.getNextID();

		String sId = new Integer(id).toString();

		LocalDBConns localDBConns = ServerConnectionManager.getConnection(_serverName);
		TimeService fdate = new CajoTimeAccess(localDBConns);
		String sStartDate = "";
		String sStartTime = "";
		Date d = null;
		FormatedDate fd = new FormatedDate();
		GregorianCalendar start = new GregorianCalendar();
		try {
			// Start is the server time; if it cannot be parsed the stack trace is printed and the
			// local calendar time is used.
			d = DateUtils.varStrToDateTime(fdate.currentDateTime());
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Seconds are zeroed, so the start falls on a whole minute.
		start.set(Calendar.SECOND, 0);
		Integer min = new Integer(start.get(Calendar.MINUTE));
		Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day = new Integer(start.get(Calendar.DATE));
		// month +1, da das GregorianCalendar Januar intern als Monat 0 behandelt
		Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea = new Integer(start.get(Calendar.YEAR));
		String converted = null;
		// Converts the parts to the terms date format and back to a Date, which becomes start date
		// and next execution.
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		sStartTime = TimeUtils.convertTime(min, hou);

		d = DateUtils.timeStampStrToDate(converted);
		sStartDate = DateUtils.dateToTableFormat(d);
		schedule.setAbsFlag("1");
		schedule.setCycFlag("0");
		schedule.setDuration("01:00");
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);
		restoreEvent.setId(sId);
		restoreEvent.setObject(this.getRestoreName());
		restoreEvent.setSchedule(immediateScheduleName);
		// The priority is the highest one found among the existing restore events.
		restoreEvent.setPriority(getMaxPrio().toString());
		// The owner is the local OS user running the client.
		restoreEvent.setOwner(System.getProperty("user.name"));
		// A pool is stored only when the selected entry has both a pool and an id; the empty-id
		// first entry and no selection both mean "not specified".
		Savesets saveset = (Savesets) getRWComponents().getPreferredMediaPoolCB().getSelectedItem();
		if (saveset == null)
			restoreEvent.setMediaPools(null); // saveset null; entspricht Not specified
		else {
			String mediaPool = saveset.getPool();
			if (StringUtils.isNotEmpty(mediaPool) && StringUtils.isNotEmpty(saveset.getId()))
				restoreEvent.setMediaPools(mediaPool);
			else
				restoreEvent.setMediaPools(null); // not specified
		}
		String nextExec = DateUtils.dateToTableFormat(d);
		// The term closes three hours after the start.
		Date nextEndDate = DateUtils.addHoursToDate(d, 3);
		String nextEnd = DateUtils.dateToTableFormat(nextEndDate);
		term.setId(sId);
		term.setNextExec(nextExec);
		term.setNextEnd(nextEnd);
		term.setSchedule(immediateScheduleName);
		term.setType("R");
		boolean success = false;
		// The results of the inserts are collected but not checked.
		int count = getDataAccess().getScheduleCount(immediateScheduleName);
		if (count == 0) {
			success = getDataAccess().insertSchedule(schedule);
		}
		success = getDataAccess().insertRestoreEvent(restoreEvent);
		success = getDataAccess().insertTerm(term);
	}

	Integer getMaxPrio() {
		int prio = 1;
		// The initial 1 is replaced by the highest priority from the restore events.
		prio = getDataAccess().getMaxPrioFromRestoreEvents();

		Integer priorityValue = new Integer(prio);
		return priorityValue;
	}

	/**
	 * transferRestoreOptions übernimmt die Restoreoptionen und einige Komponentendaten
	 * in den Wizard und befüllt anschließend die Zielknoten-CB neu.
	 *
	 * @param option
	 * @param rprepost
	 * @param restoreFilter
	 * @param relocationString
	 * @param doRelocate
	 * @param resultsBackupType
	 * @param intEOL
	 */
	public void transferRestoreOptions(String option, String rprepost, String relocationString,
									   String restoreFilter, boolean doRelocate,
									   int resultsBackupType, int intEOL, boolean dumpFlag, Boolean pathFlag,
									   boolean completeRbIsSelected, boolean notCompleteRbIsSelected,
									   boolean diskinfoRbIsSelected, boolean generationCbIsSelected) {
		// Takes the expert-dialog settings into the wizard and finally refills the target nodes
		// for the results backup type.
		setRestoreOptions(option);
		setRPrePost(rprepost);
		setRestoreFilter(restoreFilter);
		setRelocationString(relocationString);
		setUseRelocation(doRelocate);
		setResultsBackupType(resultsBackupType);
		setEol(intEOL);

		// With relocation, new target is selected and the relocation box is checked with the item
		// listener detached, so the handler does not react to this change.
		if (useRelocation) {
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetPathPanelNB().repaint();
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().addItemListener(lSymItem);
		}
		setDumpFlag(dumpFlag);
		
		// A null path flag keeps the current value.
		if(pathFlag != null){
			setPathFlag(pathFlag);
		}
		
		getRWComponents().getShadowCompleteRB().setSelected(completeRbIsSelected);
		getRWComponents().getShadowNotCompleteRB().setSelected(notCompleteRbIsSelected);
		getRWComponents().getShadowDiskinfoRB().setSelected(diskinfoRbIsSelected);
		getRWComponents().getShadowGenerationCB().setSelected(generationCbIsSelected);
		refillTargetNodeCB(resultsBackupType);
	}// end transferRestoreOptions

	/**
	 * refillTargetNodeCB befüllt die Zielknoten-CB passend zum Backuptyp neu
	 * @param type
	 */
	private void refillTargetNodeCB(int type){
		// Non-vSphere types refill by the backup type in column 11 with the result's interpreter.
		// For the vSphere type the interpreter is passed only for results type 0; types 2 and all
		// others pass null.
		String saveset = (String)getRWComponents().getSelectedTaskTable().getModel().getValueAt( 0, 17 );
		// hole das entsprechende Result
		Result result = getDataAccess().getResult(saveset);
		// hole den Interpreter des Results
		String interpreter = result.getInterpreter();
		// starte die Befüllung der node CB mit den entsprechenden Nodes

		if( !getBackupType().equals("VMware vSphere")){
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			String backupType = tm.getValueAt(0, 11).toString();
			fillTargetNodeCB(backupType, interpreter);

			return;
		}else if( type == 0 )
			fillTargetNodeCB("VMware vSphere", interpreter);
		else if( type == 2 ) {
			fillTargetNodeCB("VMware vSphere", null);
		}else
			fillTargetNodeCB("VMware vSphere", null);
	}

	private void setRelocationString(String relocationString) {
		this.relocationString = relocationString;
	}

	public String getRelocationString() {
		return relocationString;
	}

	/**
	 * transferSelection
	 * übergibt die selektierten Zeilen an den Browser.
	 * Wir erwarten im vSelectedRows einen Vector of Strings
	 */
	public void transferSelection(Vector<String> vSelectedRows) {
		// Null or empty selections leave the browser as it is.
		if (vSelectedRows == null || vSelectedRows.size() == 0)
			return;
		beginWaitingCursor();
		getRWComponents().getPanelBrowser().setSelectedRows(vSelectedRows);
		endWaitingCursor();
	}

	/**
	 * getTask liefert den Task des selektierten Restore-Tasks als String zurück
	 *
	 * @return String
	 */
	public String getTask() {
		String result = null;
		// Returns null while the table is empty; only an index error is caught.
		try {
			result = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			;
		}
		return result;
	}

	public String getSaveset() {
		String result = null;
		try {
			Object o = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
			if (o != null)
				result = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
			;
		}
		return result;
	}

	/**
	 * @return ToolTipTreeTable the task table
	 */
	public ToolTipTreeTable getTaskTable() {
		return getRWComponents().getTasksTable();
	}

	/**
	 * getStartTim gibt die Startzeit des selektierten restore-task zurück
	 *
	 * @return String
	 */
	private String getStartTim() {
		// Column 2 holds the start time as a Date.
		return DateUtils.dateToTableFormat((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 2));
	}

	/**
	 * getCnt gibt den Zähler des selektierten restore-task zurück
	 *
	 * @return String
	 */
	public String getCnt() {
		return getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3).toString();
	}

	/**
	 * getDatum gibt das Datum des selektierten restore-task zurück
	 *
	 * @return String: Datum im Tabellenformat
	 */
	public String getDatum() {
		// Column 8 holds the backup date.
		return DateUtils.dateToTableFormat((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8));
	}

	/**
	 * getBackupType gibt den Backuptype (Multible Task, DB Backup usw) des selektierten restore-tasks zurück
	 *
	 * @return String
	 */
	public String getBackupType() {
		// Returns "" with no row, too few columns or a null cell.
		TableModel selectedModel = getRWComponents().getSelectedTaskTable().getModel();
		int rowCount = selectedModel.getRowCount();
		if (rowCount < 1)
			return "";
		int colCount = selectedModel.getColumnCount();
		if (11 > colCount)
			return "";
		Object val = selectedModel.getValueAt(0, 11);
		if (val == null)
			return "";
		String type = (String) val;
		// Mount and attach append "_mount" or "_attach", so a plain equals against a backup type
		// fails then; e.g. a vSphere backup with attach gives the type plus "_attach".
		if( isMountToVMFlag() ) {
			if( !type.endsWith("_mount") )
				type = type + "_mount";
		}else if( isAttachToVMFlag() ) {
			if( !type.endsWith("_attach"))
				type = type + "_attach";
		}
		return type;
	}

	/**
	 * @return the sub type of the backup type
	 * The sub type is determined once and then cached.
	 */
	public String getSubBackupType() {
		// Reads the sub type from the cached result, or from row 0's result when none is cached,
		// and keeps it.
		if( subType == null ) {
			if( getResult() == null ) {
				TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
				String saveset = tm.getValueAt( 0, 17 ).toString();
				Result result = getDataAccess().getResult(saveset);
				subType = result.getSubType();
			}else
				subType = getResult().getSubType();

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

	/**
	 * isTasksTableChanged
	 *
	 * @return boolean
	 */
	public boolean isTasksTableChanged() {
		return tasksTableChanged;
	}

	/**
	 * setTasksTableChanged
	 * Setzt tasksTableChanged entsprechend
	 *
	 * @param tasksTableChanged boolean value
	 */
	public void setTasksTableChanged(boolean tasksTableChanged) {
		this.tasksTableChanged = tasksTableChanged;
	}

	/**
	 * isDirectCallViaFrame
	 *
	 * @return boolean
	 */
	public boolean isDirectCallViaFrame() {
		return directCallViaFrame;
	}

	/**
	 * setDirectCallViaFrame setzt directCallViaFrame
	 *
	 * @param directCallViaFrame
	 */
	private void setDirectCallViaFrame(boolean directCallViaFrame) {
		this.directCallViaFrame = directCallViaFrame;
	}

	public JButton getStoreButton() {
		return getRestoreWizardDialog().getStoreButton();
	}

	public JButton getStartButton() {
		return getRestoreWizardDialog().getStartButton();
	}

	/**
	 * @return Returns the weiterButton.
	 */
	public JButton getWeiterButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("NEXT");
	}

	/**
	 * @return Returns the abbrechenButton.
	 */
	public JButton getAbbrechenButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("CANCEL");
	}

	public JButton getCancelButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("CANCEL");
	}

	/**
	 * @return Returns the hilfeButton.
	 */
	public JButton getHilfeButton() {
		return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("HELP");
	}

	/**
	 * @return Returns the caller.
	 */
	public Frame getCaller() {
		return caller;
	}

	/**
	 * Initialisiert den caller
	 *
	 * @param caller
	 */
	private void setCaller(Frame caller) {
		this.caller = caller;
	}

	/**
	 * getDbConnection
	 *
	 * @return LocalDBConns
	 */
	public static LocalDBConns getDbConnection() {
		return dbConnection;
	}

	/**
	 * setDbConnection
	 */
	private static void setDbConnection(LocalDBConns dbConnection) {
		RestoreWizard.dbConnection = dbConnection;
	}

	/**
	 * getRPrePost Method getRPrePost.
	 *
	 * @return String
	 */
	public String getRPrePost() {
		return this.rPrePost;
	}

	/**
	 * setRPrePost setzt rPrePost
	 *
	 * @param prePost
	 */
	public void setRPrePost(String prePost) {
		this.rPrePost = prePost;
	}

	/**
	 * @return the taskTreeChanged
	 * @see RestoreWizard#taskTreeChanged
	 */
	public boolean isTaskTreeChanged() {
		return taskTreeChanged;
	}

	/**
	 * Sets the taskTreeChanged
	 *
	 * @param taskTreeChanged the taskTreeChanged to set
	 * @see RestoreWizard#taskTreeChanged
	 */
	public void setTaskTreeChanged(boolean taskTreeChanged) {
		this.taskTreeChanged = taskTreeChanged;
	}

	/**
	 * @return Returns the backupSource.
	 */
	public String getBackupSource() {
		return backupSource;
	}

	/**
	 * @param backupSource The backupSource to set.
	 */
	private void setBackupSource(String backupSource) {
		this.backupSource = backupSource;
	}

	/**
	 * @return Returns the alternateViewRequestMode.
	 */
	public boolean isAlternateViewRequestMode() {
		return alternateViewRequestMode;
	}

	/**
	 * @param mode The alternateViewRequestMode to set.
	 */
	public void setAlternateViewRequestMode(boolean mode) {
		this.alternateViewRequestMode = mode;
	}

	/**
	 * Sets the alternateViewRequestMode depending on the given backup type.
	 *
	 * @param backupType the backup type
	 */
	public void setAlternateViewBackup(String backupType) {
		// Turns the alternate view on for the listed hypervisor, groupware, IMAP, mail-database,
		// sites and document-server types, and off for every other type.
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
			|| backupType.equals("SharePoint Server"))
			setAlternateViewRequestMode(true);
		else
			setAlternateViewRequestMode(false);
	}

	/**
	 * @return Returns the targetPath.
	 */
	public String getTargetPath() {
		return targetPath;
	}

	/**
	 * @param targetPath The targetPath to set.
	 */
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/**
	 * @return Returns the isOverwriteMailBackup.
	 */
	public boolean isOverwriteMailBackup() {
		return isOverwriteMailBackup;
	}

	/**
	 * @param isOverwriteMailBackup The isOverwriteMailBackup to set.
	 */
	public void setOverwriteMailBackup(boolean isOverwriteMailBackup) {
		this.isOverwriteMailBackup = isOverwriteMailBackup;
	}

	/**
	 * @return Returns the oldTargetPath.
	 */
	public String getOldTargetPath() {
		return oldTargetPath;
	}

	/**
	 * @param oldTargetPath The oldTargetPath to set.
	 */
	public void setOldTargetPath(String oldTargetPath) {
		this.oldTargetPath = oldTargetPath;
	}

	/**
	 * @return Returns the skipUpdateTaskCB.
	 */
	public boolean isSkipUpdateTaskCB() {
		return skipUpdateTaskCB;
	}

	/**
	 * @param skipUpdateTaskCB The skipUpdateTaskCB to set.
	 */
	private void setSkipUpdateTaskCB(boolean skipUpdateTaskCB) {
		this.skipUpdateTaskCB = skipUpdateTaskCB;
	}

	/**
	 * @param mustUpdateStartPage : true, wenn die Startseite neu geupdated
	 * werden muß
	 */
	public void setMustUpdateStartPage(boolean mustUpdateStartPage) {
		this.mustUpdateStartPage = mustUpdateStartPage;
	}

	/**
	 * mustUpdateStartPage
	 * Fragt ab, ob Startpage geupdated werden muß
	 */
	public boolean mustUpdateStartPage() {
		return mustUpdateStartPage;
	}
	/**
	 * @return Returns the interfaceCBModel.
	 */
	StringComboBoxModel getInterfaceCBModel() {
		return interfaceCBModel;
	}

	/**
	 * @return Returns the vmInterfaceCBModel.
	 */
	StringComboBoxModel getVmInterfaceCBModel() {
		return vmInterfaceCBModel;
	}
	/**
	 * @return the fromCBModel
	 */
	public StringComboBoxModel getFromCBModel() {
		return fromCBModel;
	}

	/**
	 * @return the allData
	 */
	public Vector getAllData() {
		return allData;
	}

	/**
	 * @return the restoreName
	 */
	public String getRestoreName() {
		return restoreName;
	}

	/**
	 * @param restoreName the restoreName to set
	 */
	public void setRestoreName(String restoreName) {
		this.restoreName = restoreName;

	}

	/**
	 * getSelectionValues
	 *
	 * <ul>
	 * <li>greift auf die Datenbank zu und holt die Restoretasks</li>
	 * <li>die Vectoren speichern für jeden Task den Restore-Task, den Task und einen Date-String</li>
	 * </ul>
	 */
	private Vector<Vector<String>> getSelectionValues() {
		// Builds one row per restore task: name, backup task and make stamp as a date-time string.
		// Any exception gives null; initializeWithGivenTask uses the result only to decide whether
		// any restore task exists.
		Vector<String> data;
		String sTask;
		String sKey;
		String sZeit;

		RestoreTask[] items = getDataAccess().getAllRTasksFromRestoreTasks();
		Vector<Vector<String>> vModel = new Vector<Vector<String>>();

		try {
			for (RestoreTask item : items) {
				data = new Vector<String>();
				sTask = item.getRTask();		// TASKS
				data.add(sTask);
				sKey = item.getTask(); // KEY
				data.add(sKey);
				sZeit = item.getMakeStamp();	// make_stamp
				// Underscores are removed from the stamp before parsing.
				sZeit = sZeit.replaceAll("_", "");
				// für die Date-Spalte
				Date date = DateUtils.luceneDateStrToDate(sZeit);
				String d = DateUtils.dateToDateTimeStr(date);
				data.add(d);

				vModel.add(data);
			}
			return vModel;
		} catch (Exception e) {
			sesamLogger.warn("RestoreWizard.getSelectionValues: " + e.getMessage());
			return null;
		}

		} // getSelectionValues

	// methods
	//*****************************************************************************************************************


	// ---------------------------------------------------------------------
	public boolean initializeWithGivenTask(String rTaskName, LocalDBConns connection)	//give a Rtask or with null rTask, you will select it in a list dialog
	{
		// The connection is set only when none exists yet; being static, it may already come from
		// another wizard instance.
		if (getDbConnection() == null)
		{
			if (connection == null)	// default-Connection
				connection = ServerConnectionManager.getConnection(_serverName);

			setDbConnection(connection);
		}

		// Same setup steps as the constructors: default end-of-life, broken-backups feature and
		// index-search option.
		setEol(getDefaultEol());
		checkBrokenBackupsFeature();
		switchLuceneDependentComponents();
		
		boolean returnValue = true;

		// Without a name the user picks a restore task in a dialog; having no restore task at all
		// ends with a message and false.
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
			// Button index 0 accepts; any other button, or no selection, returns false.
			int returnValue_ = dlgRunRestore.getButtonClicked();
			rTaskName = dlgRunRestore.getSelectedItem();
			if (returnValue_ != 0)
				return false;
			if (rTaskName == null)
				return false;

			// Clips the chosen task per server, like the backup task clip in fillTaskCB.
			ClipHandler.clip("clippedRTask_"+getDbConnection().serverName, rTaskName);		// clip selected/current rTask

			setSkipUpdateTaskCB(true);

		} // if (rTaskName == null)

		// From here the wizard runs in given-task mode, which many methods check to keep stored
		// values instead of defaults.
		useGivenRestoreTask = true;

		// get given restore task object
		//-----------------------------------------------------
		
		getRestoreWizardDialog().setTitle(LocalStrings.getString("TabTree._Restore_") + rTaskName + " ["+getDbConnection().serverName+"]");
		
		// Loads the stored restore task and, through its saveset, the backup result.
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
			// With a result the task type flags, the target options, the visible elements and the
			// generation state all follow the result.
			this.setResult(resultObj);

			this.initialiseTaskType(resultObj.getBackupType(), true);
			this.initialiseTargetPath(resultObj.getBackupType(), rTaskObj);

			this.showSwingElementsByTaskType();
			
			setSelectedStateOfFdiType(resultObj.getFdiType());
		}
		else
		{
			// Without a result a synthetic one is built; empty savesets become "-" and the task
			// type is Path, and the wizard later shows only the start page.
			showNoResultAvailableMessage();

			// .. recover/create result object and set into model
			resultObj = this.recoverResult();
			this.setResult(resultObj);

			String saveset = getRestoreTask().getSaveset();
			if (saveset == null || saveset.length() == 0)
				getRestoreTask().setSaveset("-");
			saveset = getResult().getSaveset();
			if (saveset == null || saveset.length() == 0)
				getResult().setSaveset("-");

			// .. create TaskType object ..
			//----------------------------------------
			TaskType taskType = new TaskType();
			taskType.setBackupType("Path");
			setTaskType(taskType);

			isSpecialRecoverCase = true;
		}

		// Puts the one result into allData and shows it in both selected-task tables.
		this.initAllData(getResult());
		this.transferAllDataToSelectedTaskTables();

		// read selection file of restore task from server
		//----------------------------------------------
		String treeStructure = getRestoreTask().getTreeType();

		InfoService infoObj = new CajoInfoAccess(getDbConnection());
		try
		{
			// A missing .sel file leaves the exception message as listing, which is then parsed
			// line by line like a listing.
			restoreListing = infoObj.getFile("gv_rw_sel", rTaskName + ".sel");
		}
		catch (FileNotFoundException e1)	// normally, there's always a .sel-file
		{
			restoreListing = e1.getMessage();
		}

		// parse selected files from the selection listing
		//----------------------------------------------
		selectedLinesFromRestoreListing = this.getSelectedLinesFromRestoreListing(restoreListing);
		this.setFilesToMark(selectedLinesFromRestoreListing);

		// Tree type 'd' selects deep restore; any other first letter clears it.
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
		
		// Page setup: no result gives the start page only with complete restore selected. Attach
		// and mount start at the tasks page. Other restores with restore type 'f' get the start
		// page only, the rest files and start page.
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
		
		// The synthetic result has an empty backup type, so the check below does not match.
		String backupType = resultObj.getBackupType();

		// A mail-database or document-server task whose restore type contains o or r gets the
		// import box checked and the relocation box shown.
		if ((backupType.startsWith("Exchange Server") || backupType.equals("SharePoint Server")) &&
				(rTaskObj.getRestoreType().contains("o") || rTaskObj.getRestoreType().contains("r")))
		{
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setVisible(true);
		}
		
		String dumpFlag = getRestoreTask().getDumpFlag();

		String pathFlag = getRestoreTask().getPathFlag();

		// A stored dump flag restores the dump panel with the task's target and hides the flexible
		// and R2 panels; otherwise a stored path flag is taken over.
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

		// Listeners are attached only now, after the stored values are set, so those settings did
		// not reach the handlers.
		registerListeners();

		switchAlternateViewFields(isAlternateViewRequestMode());

		// For the mail-database types a listing starting with a quoted IMAP or MAP entry selects
		// the alternate view; anything else selects files view.
		if (getBackupType().equals("Exchange Server") || getBackupType().equals("Exchange Server DAG"))
		{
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

		// Attach and mount open the browser without editing.
		boolean enableEditing = true;
		if (isAttachToVMFlag() || isMountToVMFlag())
		{
			enableEditing = false;
		}
		getRWComponents().getPanelBrowser().filesPageInit(this, null, true, selectedRows, enableEditing, null);
		
		this.getRestoreWizardDialog().setVisible(true);
		
		return returnValue;
	}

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
				// The first letter of the stored mode selects the overwrite item: v new version, o
				// overwrite, n keep.
				String mode = rTaskObj.getMode();
	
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
			// For the vSphere types the first mode letter checks attach (a) or mount (m).
			String mode = rTaskObj.getMode();
			if (mode.charAt(0) == 'a')
				getRWComponents().getAttachToVMCb().setSelected(true);
			else if (mode.charAt(0) == 'm')
				getRWComponents().getMountToVMCb().setSelected(true);
			if (isAttachToVMFlag())
			{
				// Attach keeps the stored task name as restore name, so later stores update that
				// task.
				setRestoreName(rTaskObj.getRTask());
			}
		}
	}

	// ---------------------------------------------------------------------
	public void initialiseTaskType(String backupType, boolean setTaskType)
	{
		// An unknown backup type changes nothing. setTaskType false keeps the stored task type and
		// only re-reads the flags.
		TaskType vTaskType = getDataAccess().getTaskType(backupType);
		if (vTaskType == null)
			return;

		if (setTaskType)
			this.setTaskType(vTaskType);

		// Restore-as-path defaults to true and only n or 0 turn it off; the other flags default to
		// false and only y or 1 turn them on.
		showRestoreAsPath = this.getRestoreFlag(getTaskType().getRestoreAsPath(), true);
		showRestoreExtern = this.getRestoreFlag(getTaskType().getRestoreExtern(), false);
		showRestoreDeep = this.getRestoreFlag(getTaskType().getRestorePlain(), false);
		// Deep restore is always offered, whatever the task type says.
		showRestoreDeep = true;
		showRestoreRecover = this.getRestoreFlag(getTaskType().getRestoreRecover(), false);
		showRestoreOnline = this.getRestoreFlag(getTaskType().getRestoreOnline(), false);
		showRestoreStart = this.getRestoreFlag(getTaskType().getRestoreStart(), false);
		showRestoreSelectiv = this.getRestoreFlag(getTaskType().getRestoreSelective(), false);
		showRestoreReloc = this.getRestoreFlag(getTaskType().getRestoreReloc(), false);
	}
	
	public void initRestoreLayoutByBackupType(String backupType)
	{
		// Re-reads the layout flags for another backup type without storing its task type.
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
		// Example: "Y" gives true with default false; "x" gives false with default false but true
		// with default true.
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
		// The transaction box is rebuilt: r when recover is allowed, o when start is allowed.
		if (showRestoreExtern == true)
			;
		if (showRestoreAsPath == true)
			;

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);

		if (showRestoreRecover == true)
			transactionCBModel.addElement("r");
		if (showRestoreStart == true)
			transactionCBModel.addElement("o");

		// With none of recover, online or start the box is hidden; the vSphere and mail-database
		// types keep it hidden too, and all others show it and add n.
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

		// Without selective restore, complete restore is forced and locked. When selective is
		// allowed and the box was locked it is unlocked and cleared.
		if (showRestoreSelectiv == false)
		{
			getRWComponents().getCompleteRestoreOfSelectedTaskCB().setSelected(true);
			getRWComponents().getCompleteRestoreOfSelectedTaskCB().setEnabled(false);
		}
		else
		{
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
		// The synthetic result uses the restore task's name as task, level F, one label, state "?"
		// and an empty backup type, copying client, id, count and date from the restore task.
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
		// Each listing line goes through LisInfo to get the full path and file type, which are
		// added to the selection set.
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
			// Out of memory only shows the dialog; the lines read so far are returned.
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
		// Does nothing when allData is empty. Both selected-task tables get the same model
		// instance.
		if (getAllData().isEmpty())
			return;

		Vector v = new Vector();
		v.addElement(getAllData().elementAt(0));

		ObjectTableModel model = getSelectedTaskTableModel();
		model.setModelEditable(false);

		getRWComponents().getSelectedTaskTable().setModel(model);
		getRWComponents().getSelectedTaskTable2().setModel(model);

		this.setupSelectedTaskTablesLayout();
		
		// The type comes from row 0, and the listed mail and groupware types switch to the
		// alternate view.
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

	   public void initializeStartTab() {
	      // Only in given-task mode: copies the stored restore task into the start page controls.
	      if (!useGivenRestoreTask) {
	         return;
	      }

	      // show restore data and enable restore settings panels to change restore
	      // by user if necessary
	      String name = getRestoreTask().getRTask();
	      setRestoreName(name);
	      getRWComponents().getRTaskName().setText(getRestoreName());

	      getRWComponents().getComment().setText(getRestoreTask().getComment());

	      // show shadow if set specified with tooltip letter
	      String completeFlag = getRestoreTask().getRestoreType();
	      // The first letter of the restore type selects complete (f), selective (s) or disk-info
	      // (d); the remaining letters select the transaction item below.
	      getRWComponents().getShadowCompleteRB().setSelected(completeFlag.charAt(0) == 'f');
	      getRWComponents().getShadowNotCompleteRB().setSelected(completeFlag.charAt(0) == 's');
	      getRWComponents().getShadowDiskinfoRB().setSelected(completeFlag.charAt(0) == 'd');

	      // show target info if set specified with tooltip letter 2
	      String original = getRestoreTask().getOriginal();
	      // Original flag 1 selects the original target and 0 a new target; other values change
	      // nothing.
	      if (original != null && original.length() > 0) {
	         if (original.charAt(0) == '1') {
	            getRWComponents().getToOriginalTargetRB().setSelected(true);
	         } else if (original.charAt(0) == '0') {
	            getRWComponents().getToNewTargetRB().setSelected(true);
	         }
	      }

	      // show drive panel with selected Drive
	      String driveNum = getRestoreTask().getDriveNum();
	      getRWComponents().getRestoreDriveCB().setSelectedItem(driveNum);

	      // show interface panel with selected interface if interface is set
	      String iName = getRestoreTask().getIName();
	      getRWComponents().getInterfaceCB().setSelectedItem(iName);
	      if (getBackupType().equals("VMware vSphere")) {
	         getRWComponents().getVMInterfaceCB().setSelectedItem(iName);
	      }

	      // show target client (the attached client when attaching or mounting to a VM)
	      String targetNode = null;
	      // Attach and mount show the attached client, the other modes the stored client.
	      if (!isAttachToVMFlag() && !isMountToVMFlag()) {
	         targetNode = getRestoreTask().getClient();
	      } else {
	         targetNode = getAttachedClient();
	      }
	      getRWComponents().getTargetNodeCB().setSelectedItem(targetNode);

	      // show transaction panel with selected transaction
	      String transaction = getRestoreTask().getRestoreType();
	      getRWComponents().getTransactionCB().setSelectedItem(transaction.substring(1));

	      // show overwrite mode if mode given
	      String mode = getRestoreTask().getMode();
	      // The mode letter maps to the overwrite indexes set in the constructor: v to 2, o to 1,
	      // n to 0.
	      if (mode.charAt(0) == 'v') {
	         getRWComponents().getOverCB().setSelectedIndex(2);
	      } else if (mode.charAt(0) == 'o') {
	         getRWComponents().getOverCB().setSelectedIndex(1);
	      } else if (mode.charAt(0) == 'n') {
	         getRWComponents().getOverCB().setSelectedIndex(0);
	      }

	      // show generation if mode 1
	      String generation = getRestoreTask().getGenmode();
	      getRWComponents().getShadowGenerationCB().setSelected(false);
	      if (generation != null && generation.length() > 0) {
	         if (generation.charAt(0) == '1') {
	            getRWComponents().getShadowGenerationCB().setSelected(true);
	         }
	      }

	      boolean useGenMode = getRestoreTask().getGenmode() != null && getRestoreTask().getGenmode().equals("1");
	      if (useGenMode) {
	         getRWComponents().getShadowGenerationCB().setSelected(true);
	      }

	      // show flat if flat
	      String treeStructure = getRestoreTask().getTreeType();
	      if (treeStructure.charAt(0) == 'd') {
	         getRWComponents().getDeepCB().setSelected(true);
	      } else {
	         getRWComponents().getDeepCB().setSelected(false);
	      }

	      String target = getRestoreTask().getTarget();
	      // Surrounding quotes are removed, e.g. "\"/data\"" becomes "/data".
	      if (target.startsWith("\"")) {
	         target = target.substring(1);
	      }
	      if (target.endsWith("\"")) {
	         target = target.substring(0, target.lastIndexOf("\""));
	      }

	      // The vSphere type keeps its target path field value and does not set targetPath.
	      if (!(getBackupType().equals("VMware vSphere"))) {
	         setTargetPath(target);
	      }
	      getRWComponents().getTargetRestorePath().setText(target);

	      if (getStartPage().isTargetDBRecoveryPanelActive()) {
	         getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(target);
	      }

	      restoreOptions = getRestoreTask().getOptions();

	      // set / show prepost and relocation value
	      setRPrePost(getRestoreTask().getRPrepost());
	      String relocSource = getRestoreTask().getRelocSource();
	      setRelocationString(relocSource);
	      // A stored relocation script turns relocation on.
	      if (relocSource != null && relocSource.length() > 0) {
	         setUseRelocation(true);
	      }
	      String backupType = getBackupType();
	      // For mail-database and document-server tasks with o in the restore type the relocation
	      // box is checked with the listener detached, so no handler reacts.
	      if ((backupType.startsWith("Exchange Server") || backupType.equals("SharePoint Server")) && restoreTask.getRestoreType().contains("o")) {
	         if (isUseRelocation()) {
	            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().removeItemListener(lSymItem);
	            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
	            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().addItemListener(lSymItem);
	         }
	      }

	      // get filter from restore task
	      restoreFilter = getRestoreTask().getFilter();

	      String eolString = getRestoreTask().getEol();

	      // A non-numeric stored end-of-life keeps the current value.
	      try {
	         setEol(Integer.parseInt(eolString));
	      } catch (NumberFormatException nfe) {

	      }

	   }


	   public void initAllData(Result result) {
	      // A null result adds nothing.
	      if (result == null) {
	         return;
	      }
	      Vector data = fillDataVectorFromResult(result, null);
	      getAllData().addElement(data);
	   }

	   public void setupSelectedTaskTablesLayout() {
	      // set column sizes and content layout
	      setColumnSettings(getRWComponents().getSelectedTaskTable());
	      // use usual tooltip
	      getRWComponents().getSelectedTaskTable().setToolTipText(null);
	      // Both selected-task tables get the same column layout, standard tooltips and no row
	      // selection.
	      setRenderers(getRWComponents().getSelectedTaskTable());
	      getRWComponents().getSelectedTaskTable().setRowSelectionAllowed(false);
	      // set column sizes and content layout
	      setColumnSettings(getRWComponents().getSelectedTaskTable2());
	      // use usual tooltip
	      getRWComponents().getSelectedTaskTable2().setToolTipText(null);
	      setRenderers(getRWComponents().getSelectedTaskTable2());
	      getRWComponents().getSelectedTaskTable2().setRowSelectionAllowed(false);
	   }

	   // A restore task exists when the data access finds one of that name.
	   private boolean restoreNameExists(String restoreName) {
	      String rTask = restoreName;
	      RestoreTask restoreTask = getDataAccess().getRestoreTask(rTask);
	      if (restoreTask != null) {
	         return true;
	      }
	      return false;
	   }

	   private boolean restoreResultExists(String restoreId) {
	      RestoreResult restoreResult = getDataAccess().getRestoreResultByRestoreId(restoreId);
	      if (restoreResult != null) {
	         return true;
	      }
	      return false;
	   }

	   private String getP2() {
	      return p2;
	   }

	   private void setP2(final String str) {
	      p2 = str;
	   }

	   public void updateInstance()
	   {
	      // Only in alternate view. For a mail: source the Scalix-buffer types store user_instance
	      // (the new folder, or "" for the original) and show the rebuilt "MAIL:..." string quoted
	      // in the R2 field, and the Zarafa-buffer type rebuilds its string. The OX-buffer types
	      // store the new folder as "target" whatever the source.
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               Object key = "user_instance";
	               String value = "";
	               if ( getRWComponents().getNewMailFolderRB().isSelected()){
	                  value = getRWComponents().getNewMailFolder().getText();
	               }
	               getScalixBuffer().put(key, value);
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa")){
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	         if ( backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")){
	            Object key = "target";
	            Object value = getRWComponents().getNewMailFolder().getText();
	            getOXBuffer().hash.put(key, value);
	            String r2Value = buildOXReturnString();
	            r2Value = "\"" + r2Value + "\"";
	            getRWComponents().getR2TextField().setText(r2Value);
	         }
	      }
	   }

	   public void updateMailNode()
	   {
	      // Like updateInstance but for the mail user: key user_mn in ScalixBuffer, and key "user"
	      // in OXBuffer only when the source is not a mail: source.
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               Object key = "user_mn";
	               String value = "";
	               if ( getRWComponents().getNewMailUserRB().isSelected()){
	                  value = getRWComponents().getNewMailUser().getText();
	               }
	               getScalixBuffer().put(key, value);
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa")){
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         } else {
	            if ( backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")){
	               Object key = "user";
	               String value = getRWComponents().getNewMailUser().getText();
	               getOXBuffer().hash.put(key, value);
	               String r2Value = buildOXReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	      }
	   }

	   public void resetInstance()
	   {
	      // Adds the ":"-separated tokens of the target path that start with "instance" to
	      // ScalixBuffer and shows the rebuilt string.
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               Object key = "instance";
	               String path = getRWComponents().getTargetRestorePath().getText();
	               StringTokenizer st = new StringTokenizer( path, ":");
	               while (st.hasMoreTokens()) {
	                  String token = st.nextToken();
	                  if ( token.startsWith((String)key) )
	                     getScalixBuffer().addElement(token);
	               }
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa") ){
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	      }
	   }

	   public void resetMailNode()
	   {
	      boolean mailBackup = isAlternateViewRequestMode();
	      String backupType  = getBackupType();
	      String backupSource = getBackupSource();
	      if ( mailBackup ){
	         if ( backupSource.toLowerCase().startsWith("mail:")){
	            if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	               // Collects the tokens starting with "mn" from the target path, or from the
	               // backup source when the path is empty. Example: "MAIL:mn=host:instance=x" adds
	               // "mn=host".
	               Object key = "mn";
	               String path = getRWComponents().getTargetRestorePath().getText();
	               if (path == null || path.length()==0){
	                  path = backupSource;
	               }
	               StringTokenizer st = new StringTokenizer( path, ":");
	               while ( st.hasMoreTokens() ){
	                  String token = st.nextToken();
	                  if ( token.startsWith((String)key) ){
	                     getScalixBuffer().addElement(token);
	                  }
	               }
	               String r2Value = buildScalixReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	            if ( backupType.equals("Zarafa") ){
	               Object key = "mn";
	               String path = getRWComponents().getTargetRestorePath().getText();
	               StringTokenizer st = new StringTokenizer( path, ":");
	               while ( st.hasMoreTokens()) {
	                  String token = st.nextToken();
	                  if ( token.startsWith((String)key) ){
	                     getZarafaBuffer().addElement(token);
	                  }
	               }
	               String r2Value = buildZarafaReturnString();
	               r2Value = "\"" + r2Value + "\"";
	               getRWComponents().getR2TextField().setText(r2Value);
	            }
	         }
	      }
	   }

	   public void checkDataHolding() {
	      // Reads gv_db_type from the server ini; a value equal to "postgres" in any case turns on
	      // backslash correction. The flag is never reset to false here.
	      IniService remoteIni = new CajoIniAccess(getDbConnection());
	      if ( remoteIni.getInternalError() == 0 ){
	         String dbType = remoteIni.get("Params", "gv_db_type");
	         if ( "postgres".equalsIgnoreCase(dbType)){
	            setStoredInPostgresDB(true);
	         }
	      }
	   }

	   public void updateP2() {
	    	// Rebuilds p2 from scratch on every call.
	    	p2 = "";
	    	int resultsBackupType = getResultsBackupType();
	    	boolean isAlternativeView = isAlternateViewRequestMode();
	    	String backupType = getBackupType();
	    	String backupSource = getBackupSource();
	    	// The view mode is read before this change, so the change only affects the next call.
	    	if (backupType.startsWith("Exchange Server") && !isPathFlag() && !isDumpFlag() ) {
	    		setAlternateViewRequestMode(true);
	    	}else if (resultsBackupType == 0) {
	            setAlternateViewRequestMode(false);
	    	}

	    	// In alternate view: mail: sources use the Scalix-buffer or Zarafa-buffer builder, the
	    	// hypervisor-image, sites, document-server and older mail-server types the path, the
	    	// OX-buffer types their builder, everything else the mail string. Outside alternate
	    	// view it is always the path.
	    	if (isAlternativeView) {
	    		if ( backupSource.toLowerCase().startsWith("mail:")){
	    			if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") ||  backupType.equals("Exchange Server DAG") ){
	    				p2 = updateP2ForScalix();
	    			}
	    			if (backupType.equals("Zarafa")){
	    				p2 = updateP2ForZarafa();
	    			}
	    		} else if (backupType.equals("ESX Server")) { //VMware ESX Server
	    			p2 = updateP2ForESXServer();
	    		} else if(backupType.equals("Citrix XenServer")) {
	    			p2 = updateP2ForXenServer();
	    		} else if (backupType.equals("Open-Exchange Server") || backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP")){
	    			p2 = updateP2ForOX();
	    		} else if (backupType.equals("SharePoint Sites")) {
	              p2 = updateP2ForPath();
	    		} else if (backupType.equals("SharePoint Server")) {
	    			p2 = updateP2ForPath();
	    		} else if (backupType.equals("Exchange Server 2003")) {
	            p2 = updateP2ForPath();
	    	    } else {
	    	    	p2 = updateP2ForMail();
	    	    }
	    	} else {
	    		p2 = updateP2ForPath();
	    	}
	    	// The result is always wrapped in double quotes, e.g. /data becomes "/data".
	    	p2 = "\"" + p2 + "\"";
	    	String quoted = p2;
	    	if(isStoredInPostgresDB())
	    		p2 = BackslashCorrector.getCorrectedString(quoted);
        getRWComponents().getR2TextField().setText(p2);
        if (!getBackupType().equals("SharePoint Server")) {
           getRWComponents().getR2TextField().setText(p2);
        }
	}

	   // Appends the target field to p2, which updateP2 has just cleared; "all" in any case gives
	   // "/", and backslashes become slashes, e.g. C:\data gives C:/data.
	   private String updateP2ForPath()
	   {
	      p2 += getRWComponents().getTargetRestorePath().getText();
	      if (getRWComponents().getTargetRestorePath().getText().equalsIgnoreCase("all")) {
	         p2 = "/";
	      }
	      p2 = p2.replace('\\', '/');
	      return p2;
	   }

	   private String updateP2ForMail()
	   {
	      // Builds "MAIL:user=<user>, target=<folder>" from the visible options; choosing the
	      // original leaves the value empty, e.g. "MAIL:user=, target=".
	      p2 = "MAIL:";
	      if (getRWComponents().getNewMailUserRB().isVisible()) {
	         p2 += "user=";
	         if (getRWComponents().getNewMailUserRB().isSelected()) {
	            p2 += getRWComponents().getNewMailUser().getText().trim();
	         }
	         if (getRWComponents().getNewMailFolderRB().isVisible()) {
	            p2 += ", target=";
	            if (getRWComponents().getNewMailFolderRB().isSelected()) {
	               p2 += getRWComponents().getNewMailFolder().getText().trim();
	            }
	         }
	      }
	      return p2;
	   }

	   private String updateP2ForScalix()
	   {
	      String path = getRWComponents().getTargetRestorePath().getText();
	      // Every ":"-separated part of the target path goes into ScalixBuffer.
	      StringTokenizer st = new StringTokenizer( path, ":");
	      while (st.hasMoreTokens()) {
	         String token = st.nextToken();
	         getScalixBuffer().addElement(token);
	      }
	      return buildScalixReturnString();
	   }

	   private String updateP2ForOX()
	   {
	      String path = getRWComponents().getTargetRestorePath().getText();
	      // Splits on spaces and commas and strips a leading "MAIL:", e.g. "MAIL:user=a, target=b"
	      // adds "user=a" and "target=b".
	      StringTokenizer st = new StringTokenizer( path, " ,");
	      while (st.hasMoreTokens()) {
	         String token = st.nextToken();
	         if(token.startsWith("MAIL:") 	)
	        	 token = token.substring(5);
	         getOXBuffer().addElement(token);
	      }
	      return buildOXReturnString();
	   }

	   private String updateP2ForZarafa()
	   {
	      String path = getRWComponents().getTargetRestorePath().getText();
	      StringTokenizer st = new StringTokenizer( path, ":");
	      while (st.hasMoreTokens()) {
	         getZarafaBuffer().addElement(st.nextToken());
	      }
	      return buildZarafaReturnString();
	   }

	   private String updateP2ForESXServer()
	   {
	      return updateP2ForPath();
	   }

	   private String updateP2ForXenServer()
	   {
	      return updateP2ForPath();
	   }

	   // Prefixes the buffer text with "MAIL:" and drops one trailing colon, so an empty buffer
	   // gives "MAIL".
	   private String buildScalixReturnString()
	   {
	      StringBuffer sb = new StringBuffer();
	      sb.append("MAIL");
	      sb.append(":");
	      sb.append(getScalixBuffer().toString());
	      if ( sb.toString().endsWith(":")){
	         sb.deleteCharAt(sb.lastIndexOf(":"));
	      }
	      return sb.toString();
	   }

	   private String buildZarafaReturnString()
	   {
	      StringBuffer sb = new StringBuffer();
	      sb.append("MAIL");
	      sb.append(":");
	      sb.append(getZarafaBuffer().toString());
	      if ( sb.toString().endsWith(":")){
	         sb.deleteCharAt(sb.lastIndexOf(":"));
	      }
	      return sb.toString();
	   }

	   // Unlike the other two builders, no trailing colon is removed here.
	   private String buildOXReturnString()
	   {
	      StringBuffer sb = new StringBuffer();
	      sb.append("MAIL");
	      sb.append(":");
	      sb.append(getOXBuffer().toString());
	      return sb.toString();
	   }

	   private ScalixBuffer getScalixBuffer()
	   {
	      if (scalixBuffer == null) {
	         scalixBuffer = new ScalixBuffer();
	      }
	      return scalixBuffer;
	   }

	   private OXBuffer getOXBuffer()
	   {
	      if (oxBuffer == null) {
	         oxBuffer = new OXBuffer();
	      }
	      return oxBuffer;
	   }

	   private ZarafaBuffer getZarafaBuffer()
	   {
	      if (zarafaBuffer == null) {
	         zarafaBuffer = new ZarafaBuffer();
	      }
	      return zarafaBuffer;
	   }

       public void setEOL(int endOfLife)
	   {
		   // Writes the static eol, the same field setEol sets.
		   eol = endOfLife;
	   }

       void Print_actionPerformed(ActionEvent event)
       {
      	getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	    // Prints this wizard's task table through the Printable below after the print dialog;
    	    // a print error is swallowed and the cursor reset.
    	    PrinterJob job = PrinterJob.getPrinterJob();
    	    job.setPrintable(this);

    	    String jobName = getRestoreWizardDialog().getTitle();
    	    job.setJobName(jobName);

    	    boolean ok = job.printDialog();
    	    if (ok)
    	    {
    	      	try {
    	      		job.print();
    	      	} catch (PrinterException ex) {
    	      	}

    	    }
    	    getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }

       @Override
	   public int print(final Graphics g, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
	      // Each page request builds a new TablePrinter over the tasks table with the dialog
	      // title.
	      final TablePrinter tablePrinter = new TablePrinter(getRWComponents().getTasksTable(), getRestoreWizardDialog().getTitle());
	      return tablePrinter.print(g, pageFormat, pageIndex);
	   }

       // true when the selected drive has no loader number, i.e. null or empty.
       public boolean useSingleTapeDrive()
       {
       	String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
       	String selectedLoader = getLoaderFromHwDrives(selectedDrive);

       	if (selectedLoader != null && selectedLoader.length() >= 1)
       		return false;
       	else
       		return true;
       }

       public Vector getMissingTapesInLoader()
       {
       	// Loader "0" gives an empty list. Otherwise each used-media label (the text before " | ")
       	// that has no medium record is reported, e.g. "L1 | B7" checks "L1".
       	Vector v = new Vector();

       	String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
       	String selectedLoader = getLoaderFromHwDrives(selectedDrive);

       	if (selectedLoader != null && selectedLoader.length() >= 1)
       	{
       		if ("0".equals(selectedLoader))
       			return v;

       		for (int i=0; i<usedMediaCBModel.getSize(); i++)
       		{
       			String usedMedia = usedMediaCBModel.getElementAt(i);
       			String label = usedMedia;
       			if (usedMedia.indexOf(" | ") > 1)
       				label = usedMedia.substring(0, usedMedia.indexOf(" | "));
       			String dbLoader = getLoaderFromMedia(label);
       			if (dbLoader == null) // media not found in DB
       				v.add(label);
       		}
       	}
       	return v;
       }
       
    public boolean checkSelectionVeto(RWCheckNode node){
    	//als ergebis default false uebergeben
    	//true, wenn alternaiv-Sicht und feld nicht mit "IMAP:sxadmin" beginnt oder 
    	//alte Sicht und feld nicht mit  "sxadmin::" anfaenget
    	boolean veto = false;
    	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
    	String backupType = tm.getValueAt(0,11).toString();
    	// first check if is scalix
		 if ( backupType.equals("Scalix") || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")  ){
			 // second: check if sxadmin user is valid in client
		      if ( getScalixUserNumber() == 1) {
					 // finally check if alter sicht or not 
					 String nodeInfo = node.getNodeInfo();
					 // With exactly one license, alternate view allows only nodes starting with
					 // the quoted IMAP:sxadmin prefix and the old view only nodes containing
					 // "sxadmin::" after position 0; zero licenses veto every node, other counts
					 // none.
					 if (isAlternateViewRequestMode()){
						 String prefix = "\"IMAP:sxadmin";
						 if( !nodeInfo.startsWith(prefix)){
							 veto = true;
						 }
					 }else{
						 String infix = "sxadmin::";
						 int pos = nodeInfo.indexOf(infix);
						 if ( pos <=0 ){
							 veto = true;
						  }
					 }
			 }else if ( getScalixUserNumber() == 0){
				 veto = true;
			 }
		 }
    	return veto;
    }
    
    int scalixUserNumber = -1;
    // On the first call reads scalix_user and gwuser (missing counts as 0, unparsable leaves -1)
    // and keeps the larger value. Example: "1" and "5" give 5. Later calls return the cached
    // value; if both stayed -1 the next call reads them again.
    int getScalixUserNumber(){
   	 int gwUserNumber = -1;
   	 if ( scalixUserNumber == -1){
		String result = "";
   		 String key = "scalix_user";
   		 String userName = "sesam";
   		 result = getDataAccess().getDefaultsValue(key, userName);
   		 if (result != null ){
   			 try{
   				 scalixUserNumber = Integer.parseInt(result);
   			 }catch( NumberFormatException nfe){
   				 
   			 }
   		 }else{
   			 scalixUserNumber = 0;
   		 }
   		 result = "";
   		 key = "gwuser";
   		 result = getDataAccess().getDefaultsValue(key, userName);
   		 if (result != null ){
   			 try{
   				gwUserNumber = Integer.parseInt(result);
   			 }catch( NumberFormatException nfe){
   				 
   			 }
   		 }else{
   			 gwUserNumber = 0;
   		 }
   	 }
   	 int betterValue = Math.max(scalixUserNumber, gwUserNumber);
   	 scalixUserNumber = betterValue;
   	 return scalixUserNumber;
    }

	public void alertSelectionVeto(RWCheckNode node) {
		Component parentComponent = getRestoreWizardDialog();

		Object message = null;
		// Both messages show the cached license count; type 1 is an information message.
		if (scalixUserNumber == 1) {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses") + scalixUserNumber + "\n"
					+ RWStrings.getString("RestoreWizard.Only_user_sxadmin_is_restorable") + "\n" + RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		} else {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses") + scalixUserNumber + "\n"
					+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses");
		}
		String title = RWStrings.getString("RestoreWizard.License_insufficient");
		int messageType = 1;

		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	public String getRestoreOptionsFromTask(String task) {
                String result = getDataAccess().getRestoreOptionsFromTasks(task);
		return result;
	}

	// fill iNameCB models
	public void fillInterfaceCBModels() {
		// Both interface models get the interfaces of the selected drive; without a drive they
		// stay as they are.
		String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();

		if (null == driveNum || driveNum.length() == 0) {
			return;
		}
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);

		getInterfaceCBModel().setItems(iNames);
		getVmInterfaceCBModel().setItems(iNames);
	}


	public String getDriveNumFromResults() {
		String driveNum = "";
                TableModel tm=getRWComponents().getSelectedTaskTable().getModel();
                // Looks up the drive by task, count and start time of row 0; "" when the table is
                // empty.
                if(tm.getRowCount()>0){
                    String task = tm.getValueAt(0, 1).toString();
                    String cnt = tm.getValueAt(0, 3).toString();
                    String startTim = getStartTim();

                    driveNum = getDataAccess().getDriveNumFromResults(task, cnt, startTim);
                }
		return driveNum;
	}

	// Reads the saveset from the tasks table row, not from the selected-task table.
	public String getBackupTypeFromResults(int row) {
		TableModel t = getRWComponents().getTasksTable().getModel();
		String saveset = (String)t.getValueAt(row, 17);
		Result result = getDataAccess().getResult(saveset);
		
		return result.getBackupType();
	}

        // Built on the current static connection on first use and reused until setServerConnection
        // resets it.
        public RestoreDataAccess getDataAccess(){
            if(_dataAccess==null)
                _dataAccess = new RestoreDataAccess(getServerConnection());
            return _dataAccess;
        }
        
        // Not reset on connection changes, unlike getDataAccess.
        public CajoVSphereAccess getVSDataAccess(){
            if(_vsDataAccess==null)
                _vsDataAccess = new CajoVSphereAccess(getServerConnection());
            return _vsDataAccess;
        }
        
        
        public static LocalDBConns getServerConnection() {
            return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
            RestoreWizard.dbConnection = dbConnection;
            setDataAccess(null);
	}

	public RestoreTask getRestoreTask() {
		// Creates an empty task on first call, so after any call the restoreTask field is no
		// longer null, which changes the restoreTask != null branches in fillVMPanel,
		// fillRawVMDKPanel and fillDataMoverCBModel.
		if (null == restoreTask) {
			restoreTask = new RestoreTask();
		}
		return restoreTask;
	}

	public void setRestoreTask(RestoreTask restoreTask) {
		this.restoreTask = restoreTask;
	}

	public Result getResult() {
		return aResult;
	}

	public void setResult(Result result) {
		this.aResult = result;
	}

	public int getEol() {
		return eol;
	}

	public static void setEol(int endOfLifetime) {
		RestoreWizard.eol = endOfLifetime;
	}

	public boolean isUseRelocation() {
		return useRelocation;
	}

	public void setUseRelocation(boolean useRelocation) {
		this.useRelocation = useRelocation;
	}

	public void setDataAccess(RestoreDataAccess dataAccess) {
		_dataAccess = dataAccess;
	}

	public StartPage getStartPage() {
		return getRestoreWizardDialog().getStartPage();
	}

	public boolean isStoredInPostgresDB() {
		return _storedInPostgresDB;
	}

	public void setStoredInPostgresDB(boolean storedInPostgresDB) {
		this._storedInPostgresDB = storedInPostgresDB;
	}

        public static String getDecription(){
            return "Sesam Restore Wizard Client"; 
        }
        
	public RWActionListener getLSymAction() {

		if (lSymAction == null) {
			lSymAction = new RWActionListener(this);
		}
		return lSymAction;
	}

	public boolean isDumpFlag() {
		return this.dumpFlag;
	}

	public void setDumpFlag(boolean dumpFlag) {
		this.dumpFlag = dumpFlag;
	}

	public boolean isPathFlag() {
		return this.pathFlag;
	}

	public void setPathFlag(boolean flag) {
		this.pathFlag = flag;
	}
	public String getRestoreFilter() {
		return restoreFilter;
	}

	public void setRestoreFilter(String restoreFilter) {
		this.restoreFilter = restoreFilter;
	}

	public Vector<String> getFilesToMark() {
		return _filesToMark.getSelPathesAsVector();
	}
	public SelFiles getSelFilesManager() {
                return _filesToMark;
	}

	public void setFilesToMark(SelFiles filesToMark) {
		this._filesToMark = filesToMark;
	}
	public boolean proveCrypt(){
		// Columns 13 and 14 hold crypt flag and key. A single-letter flag b or a (any case) with
		// no key asks for the password.
		_cryptFlag = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 13);
		_cryptKey = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		if(_cryptFlag != null && _cryptFlag.toLowerCase().matches("[ba]")&& ( _cryptKey == null || _cryptKey.equals("") )){
			sesamLogger.info("Password for restore required");
			String description = RWStrings.getString("RestoreWizard.Message_Please_Input_Password");
		
			Object[] o = JXOptionPane.showPasswordDialog(getRestoreWizardDialog(),  description);
			int response = (Integer) o[0];
			char[] password= (char[]) o[1];
			
			// dialog closed or cancelled
			if (response == -1 || response == 2) {
				// Response -1 (closed) or 2 cancels and returns false.
				return false;
			}
			
			PasswordController pwc = PasswordController.getInstance();
			// The encrypted password is stored with the flag in the restore task and written to
			// the server at once.
			_cryptKey = pwc.encryptPW(password);
			
			getRestoreTask().setCryptFlag(_cryptFlag);
			getRestoreTask().setCryptKey(_cryptKey);
			getDataAccess().updateRestoreTask(getRestoreTask());
		}

		return true;
	}
	public void clearTable() {
		getSelectedTaskTableModel().clear();
		
	}

	public TaskType getTaskType() {
		return _taskType;
	}

	public void setTaskType(TaskType type) {
		this._taskType = type;
	}
	public RestoreWizardDialog getRestoreWizardDialog() {
		// The dialog is created once, parented to a frame that is never shown and carries the
		// title and icons.
		if (_restoreWizardDialog == null) {
			final String title = sTitle;
			NeverVisibleFrame dummyFrame = new NeverVisibleFrame(title, SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico"));
			_restoreWizardDialog = new RestoreWizardDialog(this, dummyFrame);
		}
		return _restoreWizardDialog;
	}
	// Set by fillVMPanel when the backup names a vCenter; connectToVM then treats its target as a
	// vCenter, not an ESX server.
	boolean useVcenterForBackup=false;
	private List<String> lDataStores = null;
	private List<String> vDataStoresWithoutReadOnly = null;

    public boolean isUseVcenterForBackup() {
        return useVcenterForBackup;
    }

        
    public void fillRawVMDKPanel(){
        // Starts a fresh parameter map, shows the saveset and fills NFS interfaces, vCenter hosts,
        // host selection and proxy client for the backed-up VM. For a given attach task it
        // restores the stored host, interface, data mover and VM.
        de.dorrora.sesam.gui.client.wizard.nb.RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();

    	setVmParameter(new HashMap<String, String>());

    	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

    	String saveset = tm.getValueAt(0, 17).toString();
    	Result result = getDataAccess().getResult(saveset);
    	
    	panel.getTfSSID().setText(result.getSaveset());

    	//Fill Cb NFS Interace
    	DefaultComboBoxModel nfsInterfaceModel = new DefaultComboBoxModel();
    	// The empty first entry allows "no interface"; the _LOCAL_ interface is never offered.
    	nfsInterfaceModel.addElement("");
    	String driveNum = result.getDriveNum();
	   String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
    	for (String iName : iNames) {
            if (!iName.equals("_LOCAL_")) {
                nfsInterfaceModel.addElement(iName);
            }
    	}

    	panel.getCbNfsInterface().setModel(nfsInterfaceModel);


    	//VMWHOST
    	Object o = tm.getValueAt(0, 19);
    	// Column 19 holds the parent session id of a disk row; the parent row's source carries the
    	// VM parameters.
    	String parent = null;
    	if (o != null) {
    		parent = (String) o;
    	}
    	String source = result.getSource();

    	if (parent != null) {
    			//Try to get info from parent in same table
    			source = getSourceOfParentRow(parent);
    	}
    	
    	DefaultComboBoxModel vmHostModel = createVMHostModel();
    	// The host list starts with no selection; the backup's vCenter is selected below when
    	// known.
    	vmHostModel.setSelectedItem(null);
    	panel.getCbVMHost().setModel(vmHostModel);

    	fillMapVMParameter(false, source);
    		
    	String vmData = (String) getVmParameter().get("vm");
    	String vmHost = getVMHost();

    	String dataCenter = getVmParameter().get("datacenter");

    	if (vmHost != null) {
            panel.getCbVMHost().setSelectedItem(vmHost);
    	}

        if (vmData != null) {
            // The first client registered for host, datacenter and VM becomes the proxy.
            Client[] clients = getDataAccess().getClientsByVMName(vmHost, dataCenter, vmData);

            if (clients != null && clients.length > 0) {
                panel.getCbClients().setSelectedItem(clients[0].getName());
            }
        }

        if (restoreTask != null && isAttachToVMFlag()) {
        	getRWComponents().getRawVMDKPanel().getCbVMHost().setSelectedItem(restoreTask.getTargetServer());
        	getRWComponents().getRawVMDKPanel().getCbNfsInterface().setSelectedItem(restoreTask.getIName());
        	// Runs on the event thread after the current event; the VM loop compares each entry's
        	// VM name with the stored attach client.
        	javax.swing.SwingUtilities.invokeLater(new Runnable() {
        	    public void run() {
        	    	getRWComponents().getRawVMDKPanel().getCbClients().setSelectedItem(restoreTask.getDataMover());
        	    	
        	    	//aditionaly select VMName from Combobox
                	for (int i=0; i<getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount(); i++) {
                		VMwithOS vMwithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
                		if (vMwithOS.getVm().equals(restoreTask.getAttachClient())) {
                			getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
                			break;
                		}
                	}
        		
        		
        	    }
        	});        	
        }

    	
    }
    
    public void fillClientModelByOS(String vm, String os){
  	  de.dorrora.sesam.gui.client.wizard.nb.RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();
    	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

    	String saveset = tm.getValueAt(0, 17).toString();
    	Result result = getDataAccess().getResult(saveset);
    	
    	panel.getTfSSID().setText(result.getSaveset());
    	
    	String clientId= result.getClientId();
    	Client clientOfTask =  getDataAccess().getClient(clientId);
    	// The os parameter is replaced by the OS of the backup task's client.
    	os = clientOfTask.getOs();
    	Vector<Vector<String>> data = null;
    	
    	//Fill table
        String host = (String) panel.getCbVMHost().getSelectedItem();

    	// Windows backups list Windows clients first, Linux backups UNIX clients first, other OSes
    	// all clients; only clients registered as VMs on the selected host end up in the table.
    	if (os.toLowerCase().contains("windows")) {
    	    Client[] winClients = getDataAccess().getClientsWithWindowsOS();
            Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
    		Client[] winOs = MergeArrays.arrayMerge(winClients, linuxClients);
    		data = fillClientModelVector(winOs, host);

    	} else if (os.toLowerCase().contains("linux")) {
            Client[] winClients = getDataAccess().getClientsWithWindowsOS();
            Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
    		Client[] linuxOs = MergeArrays.arrayMerge(linuxClients, winClients);
    		data = fillClientModelVector(linuxOs, host);
    	} else {
    		Client[] allClients = getDataAccess().getAllClients();
    		
    		data = fillClientModelVector(allClients, host);
    	}

    	String columnOS = RWStrings.getString("RestoreWizard.CB_Column_OS");
    	Vector<String> vTableHeader = new Vector<String>();
    	vTableHeader.addElement("Name");
    	vTableHeader.addElement(columnOS);
    	
    	String selectedItem = (String)panel.getCbClients().getSelectedItem();
    	panel.getCbClients().fillModel(data, vTableHeader);
    	
    	if (panel.getCbClients().getItemCount() > 0) {
    		if (selectedItem != null) {
        		// The previous proxy is selected again with the item listener detached, so the
        		// handler does not run for it.
        		panel.getCbClients().removeItemListener(lSymItem);
        		panel.getCbClients().setSelectedItem(selectedItem);
        		panel.getCbClients().addItemListener(lSymItem);
    		} else {
    			panel.getCbClients().setSelectedIndex(0);
    		}
    	}
	  
    }



    
    public void refreshVmNameModel(String host){
        // Logs in to the named vCenter with its stored user and decrypted password and lists its
        // VMs; any failure shows a message and leaves the VM box unchanged. The name must exist as
        // a client.
        Client client = getDataAccess().getClientsByName(host)[0];

        final String url = "https://" + client.getName() + "/sdk";
        final String user = client.getUserName();
        final String password = getDecryptedPassword(client.getPassword());

        DefaultComboBoxModel vmModel = new DefaultComboBoxModel();

        List<VMData> vVMs = null;
        try {
        	VMServer vmServer = new VMServer(url, user, password);
                vVMs = getVSDataAccess().getAllVMFromBuffer(vmServer, client.getName());
            } catch (Exception e) {
            String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
            JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title, 0);
	}
if(vVMs==null)
	    return;
        for (VMData vmData : vVMs) {
            VMwithOS vMwithOS = new VMwithOS(vmData.getVmName(),vmData.getGuestFullName(),vmData.getHostSystem(),vmData.getDataCenter());
            vmModel.addElement(vMwithOS);
        }
        // The list starts unselected and the first VM is then selected when there is one.
        vmModel.setSelectedItem(null);
        getRWComponents().getRawVMDKPanel().getCbVMNames().setModel(vmModel); 

        if (getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount() > 0) {
    		getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(0);
        }
    
    }

    DefaultComboBoxModel createVMHostModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        // Lists the names of clients whose VM server type is "vCenter".
        Client[] clients = getDataAccess().getAllClients();
        for (Client client : clients) {
            if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
            	model.addElement(client.getName());
            }
        }

        return model;
    }
    
    @Deprecated
    public VMTreeModel createVmTreeModel(String datacenter) {        
        Client[] clients = getDataAccess().getAllClients();
        IconNode root = new IconNode();
        VMTreeModel vmModel = new VMTreeModel(root);
        
        for (Client client : clients) {
            if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
                IconNode node = new IconNode();
            	node.setUserObject(client.getName());
                node.setIconName("iconname");
                node.setIconValue("iconvalue");
                node.setIcon(SesamIconsFactory.getImageIcon("/images/vmware.gif"));
            	((IconNode)vmModel.getRoot()).add(node);
            }
        }
        
        return vmModel;
    }


    private Vector<Vector<String>> fillClientModelVector(Client[] clients, String host) {
    	  // The first row is always empty. A client is added only when its VM host equals host and
    	  // it has a VM name, so a null host yields only the empty row.
    	  Vector<Vector<String>> obj = new Vector<Vector<String>>();
          Vector<String> elem = new Vector<String>();

          elem.addElement("");
          elem.addElement("");

          obj.addElement(elem);
          for (int i=0; i<clients.length; i++) {
          	Client client = clients[i];
          	if (null != client.getVmHost() && null != client.getVmName() && !client.getVmName().isEmpty() && client.getVmHost().equals(host)) {
          		elem = new Vector<String>();
          		elem.addElement(client.getName()); //name
          		elem.addElement(client.getOs()); //os
          		obj.addElement(elem);
          	}
          }
          
        return obj;
    }


	public void selectSimilarItemAtCBClients(String item) {
		// Selects the client whose name shares the longest prefix with item; ties keep the earlier
		// entry and no match selects index 0. Example: "web01" against "db01" and "web02" gives
		// prefix lengths 0 and 4, so "web02".
		int count=getRWComponents().getRawVMDKPanel().getCbClients().getItemCount();

		if (count==0)
			return;
		
		int index = 0;
		int pos=0;
		
		char[] vmName = item.toCharArray();
		
		for (int i=0;i<count; i++) {
			String client = (String)getRWComponents().getRawVMDKPanel().getCbClients().getItemAt(i);
			
			int compare = compareStrings(vmName, client.toCharArray());
			
			if (compare > pos) {
				pos = compare;
				index = i;
			}
		}
		
		getRWComponents().getRawVMDKPanel().getCbClients().setSelectedIndex(index);
	}


	public Client retrieveClientByVMName(String host, String datacenter, String vm) {

    	// Prefers a client registered for host, datacenter and VM; otherwise the client named in
    	// the cached result, or null when that name is unknown too.
    	Client[] clients = getDataAccess().getClientsByVMName(host, datacenter, vm);
    	
		if (clients != null && clients.length > 0)
    		return clients[0];
		else {
				String name = retrieveResult().getClient();
				
				Client[] client = getDataAccess().getClientsByName(name);		
				
				if (client.length > 0) 
					return client[0];
				else
					return null;
		}
	}

	// Counts matching characters from the start until the first difference or the end of either
	// array.
	private int compareStrings(char[] vmName, char[] charArray) {
		int pos=0;
		for (int i=0; i< vmName.length; i++) {
			char c = vmName[i];
			
			if (charArray.length > i && c == charArray[i]) {
				pos++;
			} else {
				break;
			}
		}
		return pos;
	}


	public void selectVMName(String clientName) {
		if (clientName == null || clientName.isEmpty())
			return;
		
		// The client name must exist in the client table.
		Client client = getDataAccess().getClientsByName(clientName)[0];
		
		String vmName = client.getVmName();

		if (vmName == null || vmName.isEmpty())
			return;
		
		//if vm name is in the form /datacenter/vm we need to strip /datacenter	
		if (vmName.contains("/"))
			vmName = vmName.substring(vmName.indexOf("/")+1);
		
		for (int i=0; i<getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount(); i++) {
			VMwithOS vmWithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
			
			String vm = vmWithOS.getVm();
			
			if (vm != null && vm.equals(vmName)) {
				getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
				break;
			}
		}
	}

    // Scans the tasks table for the row whose saveset (column 17) equals the parent id and returns
    // its source (column 18), or null.
    private String getSourceOfParentRow(String saveset) {
		String source = null;
		for (int i=0; i<getTaskTable().getRowCount(); i++) {
    	
			String ssid = (String) getTaskTable().getModel().getValueAt(i, 17);
    		if (saveset.equals(ssid)) {
    			source = (String) getTaskTable().getModel().getValueAt(i, 18);
    			break;
    		}
		}
		
		return source;
	}

	private void fillMapVMParameterFromResults() {
    	Result result = retrieveResult();
    	String source = result.getSource();

    	fillMapVMParameter(true, source);
	}

    public void fillVMPanel() {
        // The vSphere item listeners stay off while the panel is filled and are attached again at
        // the end, so the programmatic selections do not trigger handlers.
        addVSphereItemListener(false);
        // The target VM name field takes a document limited to 32 characters.
        getTextFieldTargetVM().setDocument(
                new LimitedStringControlDocument(32));

        TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
        String saveset = tm.getValueAt(0, 17).toString();

        Result result = getDataAccess().getResult(saveset);
        setVmParameter(new HashMap<String, String>());

        boolean vmDataExist = true;
        fillDataMoverCBModel();
        String source = result.getSource();
        // A disk (.vmdk) result in a session is replaced by the result of its session id, whose
        // source holds the VM data.
        if (result.getSessionId() != null) {
            if (source.endsWith(".vmdk")) {
                result = getDataAccess().getResult(result.getSessionId());
                source = result.getSource();
            }
        }

        // For a given task the source values are parsed first and then overwritten by the task's
        // stored target, datastore, host and vCenter; the org_ keys keep the backup's values.
        if (restoreTask != null) {
            vmDataExist = fillMapVMParameter(vmDataExist, source);

            // get target vm, datacenter, esx server and datastore from restoreTask
            fillMapVMParameter();

            String overwrite = restoreTask.getOverwrite();
            String recover = restoreTask.getRecover();

            if (overwrite != null && overwrite.equals("1")) {
                getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                        .getCheckBoxOverwrite().setSelected(true);
            }
            vmRecoverMode = recover;

            if (recover != null && recover.contains("start")) {
                getRWComponents().getCheckboxStartVM().setSelected(true);
            }
        } else {
            vmDataExist = fillMapVMParameter(vmDataExist, source);
        }

        String vm = null;
        String datastore = null;
        String datacenter = null;
        String vcenter = null;
        String server = null;

        if (vmDataExist) {
            vm = getVmParameter().get("vm");
            datastore = getVmParameter().get("vmx");
            // The datastore is taken from the vmx path, e.g. "[ds1] vm/vm.vmx" gives "ds1".
            if (datastore != null && datastore.contains("]")) {
                datastore = datastore.substring(1, datastore.indexOf("]"));
            }
            datacenter = getVmParameter().get("datacenter");
            vcenter = getVmParameter().get("vcenter");
            server = getVmParameter().get("server");
        }

        // Only logs which kind of server made the backup; a vCenter also switches connectToVM to
        // vCenter handling.
        if ((vcenter == null || vcenter.length() == 0) && (server != null && server.length() > 0)) {
            sesamLogger.info("VM Backup was created from esx server '" + server + "'");
        } else if (vcenter != null && vcenter.length() > 0) {
            useVcenterForBackup = true;
            sesamLogger.info("VM Backup was created from vcenter '" + vcenter + "'");
        }

        String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                .getTextFieldUserVC().getText();
        String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                .getTextFieldPasswordVC().getText();

        SortedComboBoxModel modelVC = new SortedComboBoxModel();

        // The backup's vCenter comes first and selected, then every other client registered as
        // vCenter.
        if (vcenter != null && vcenter.length() > 0) {
            modelVC.addElement(vcenter);
            modelVC.setSelectedItem(vcenter);
        }

        Client[] vcClients = getDataAccess().getClientsByVMServerType("vCenter");
        if (vcClients != null && vcClients.length > 0) {
            for (Client client : vcClients) {
                if (!client.getName().equals(vcenter)) {
                    modelVC.addElement(client.getName());
                }
            }
        }
        getComboBoxVC().setModel(modelVC);
        // load data centers, esx servers and datastores for the backed up VM
        if (vmDataExist) {
            // Connects and loads datacenters, hosts and datastores before the selections below
            // check them.
            updateVMPanelData(vm, datacenter, vcenter, server, user, password);
        }

        getComboBoxVC().setSelectedItem(vcenter);

        boolean dataCenterExists = true;
        boolean esxServerExists = true;
        boolean datastoreExists = true;
        // Each stored value is selected only if the freshly loaded list contains it; missing ones
        // are collected for the warning.
        if (comboBoxContainsElement(datacenter, getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getComboBoxDataCenter().getModel())) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter()
                    .setSelectedItem(datacenter);
        } else {
            dataCenterExists = false;
        }
        if (comboBoxContainsElement(server, getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getComboBoxESXServer().getModel())) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
                    .setSelectedItem(server);
        } else {
            esxServerExists = false;
        }

        if (datastore == null || datastore.length() == 0) {
            String ds = getVmParameter().get("vmx");
            if (ds != null && ds.length() > 0) {
                ds = ds.substring(ds.indexOf('[') + 1, ds.indexOf(']'));
            }
            datastore = ds;
        }
        if (comboBoxContainsElement(datastore, getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getComboBoxDataStore().getModel())) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                    .setSelectedItem(datastore);
        } else {
            datastoreExists = false;
        }

        // Only new restores warn about a missing datacenter, host or datastore; message type 2 is
        // a warning.
        if (!useGivenRestoreTask) {
            StringBuffer sbMsg = new StringBuffer();

            if (!dataCenterExists && (datacenter != null) && (datacenter.length() > 0)) {
                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_DATACENTER_NOT_EXIST_P1")
                        + "\n\n", datacenter);
                sbMsg.append(message);
            }

            if (!esxServerExists && (server != null) && (server.length() > 0)) {
                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_ESX_SERVER_NOT_EXIST_P1")
                        + "\n\n", server);
                sbMsg.append(message);
            }

            if (!datastoreExists && (datastore != null) && (datastore.length() > 0)) {
                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"), datastore);
                sbMsg.append(message);
            }

            String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");

            if (sbMsg.length() > 0) {
                JXOptionPane.showMessageDialog(null, sbMsg.toString(), title, 2);
            }
        }

        addVSphereItemListener(true);

        // Without VM data the second vCenter entry is selected when there are at least two.
        if (!vmDataExist) {
            if (getComboBoxVC().getItemCount() > 1) {
                getComboBoxVC().setSelectedIndex(1);
            }
        }
    }

    private JComboBox getComboBoxVC() {
        return getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC();
    }

    JTextField getTextFieldTargetVM() {
        return getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM();
    }

    private void fillMapVMParameter() {
        // The stored restore target is parsed again below, and its first "/" splits datacenter
        // from VM.
        String target = restoreTask.getTarget();
        if (restoreTask == null) {
            TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
            String saveset = tm.getValueAt(0, 17).toString();

            Result result = getDataAccess().getResult(saveset);
            target = result.getSource();
        } else {
            target = restoreTask.getTarget();
        }

        String datacenter = null;
        String vm = null;

        if (target.contains("/")) {
            // A VSPHERE_CONFIG: prefix is removed; for VSPHERE_MAIN: everything up to the first
            // "/" is dropped. Then e.g. "dc1/vm7" gives datacenter dc1 and VM vm7; without "/" the
            // whole text is the VM and the datacenter stays null.
            if (target.startsWith("VSPHERE_CONFIG:")) {
                target = target.replaceFirst("VSPHERE_CONFIG:", "");
            } else if (target.startsWith("VSPHERE_MAIN:")) {
                int index = target.indexOf("/") + 1;
                target = target.substring(index);
            }
            vm = target.substring(target.indexOf("/") + 1);
            datacenter = target.substring(0, target.indexOf("/"));
        } else {
            vm = target;
        }

        String targetVCenter = restoreTask.getClient();
        String targetServer = restoreTask.getTargetServer();
        String targetStore = restoreTask.getTargetStore();

        // the target store may hold the relocation target and the datastore
        if (targetStore.contains("==::==")) {
            // "dsA==::==dsB" gives datastore dsB and relocation datastore dsA; any other number of
            // parts keeps the text as datastore.
            String[] items = targetStore.split("==::==");
            if (items.length == 2) {
                targetStore = items[1];
                relocationTargetDataStore = items[0];
            }
        }

        // These plain keys overwrite the parsed source values; the org_ keys are not touched.
        getVmParameter().put("vcenter", targetVCenter);
        getVmParameter().put("datastore", targetStore);
        getVmParameter().put("datacenter", datacenter);
        getVmParameter().put("server", targetServer);
        getVmParameter().put("vm", vm);
    }

    private boolean fillMapVMParameter(boolean vmDataExist, String source) {
        // Splits the source on commas into key=value pairs and stores each under the key and under
        // "org_" plus the key, e.g. "vm=web,datacenter=dc1" sets vm, org_vm, datacenter and
        // org_datacenter. A bare VSPHERE_MAIN: token only sets a marker.
        StringTokenizer st = new StringTokenizer(source, ",");

        while (st.hasMoreTokens()) {
            String elem = st.nextToken();
            int index = elem.indexOf("=");
            if (index == -1) {
                if ((elem != null) && (elem.equals("VSPHERE_MAIN:"))) {
                    getVmParameter().put("VSPHERE_MAIN:", "1");
                } else if ((elem == null) || (elem.length() <= 0)) {
                    vmDataExist = false;
                }
            } else {
                String type = elem.substring(0, index);
                // Everything after the first "=" is the value, so values may contain "=", but not
                // commas.
                String val = elem.substring(index + 1, elem.length());
                getVmParameter().put(type, val);
                getVmParameter().put("org_" + type, val);
            }
        }
        return vmDataExist;
    }

    private boolean comboBoxContainsElement(String element, ComboBoxModel model) {

        // A null element matches no entry, as long as the model holds no nulls.
        for (int i = 0; i < model.getSize(); i++) {
            if (model.getElementAt(i).equals(element)) {
                return true;
            }
        }

        return false;
    }

    private void updateVMPanelData(String vm, String datacenter, String vcenter, String server,
            String user, String password) {

        // Enables Start and Store first; connectToVM disables them again on permission or version
        // errors.
        this.setEnabledStartAndStoreButton(true);
        String[] ret = null;

        // Without a vCenter the ESX server is contacted directly.
        if (vcenter == null || vcenter.length() == 0) {
            vcenter = server;
        }

        ret = this.updateVCPanelData(vcenter, user, password);

        // A failed or cancelled connection leaves all lists unchanged.
        if (ret == null || ret.length < 3) {
            return;
        }

        user = ret[1];
        password = ret[2];

        try {

            List<String> lDataCenter = this.getVSDataAccess().getDatacenters(
                    "https://" + vcenter + "/sdk", user, password);

            if (lDataCenter != null && lDataCenter.size() > 0) {
                // Keeps the given datacenter when the server lists it, otherwise takes the first
                // one.
                if (datacenter == null || !lDataCenter.contains(datacenter)) {
                    datacenter = lDataCenter.get(0);
                }
            }

            Vector vDataCenter = new Vector(lDataCenter);
            DefaultComboBoxModel modelDataCenter = new DefaultComboBoxModel(vDataCenter);
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter()
                    .setModel(modelDataCenter);
            String url = "https://" + vcenter + "/sdk";

            // Without a known host, hosts are listed for the datacenter and the selected one is
            // used; otherwise the hosts are listed and the known host is selected.
            if (server == null || server.length() == 0) {
                if (datacenter == null || datacenter.length() == 0) {
                    datacenter = (String) getRWComponents().getTargetCardPanel()
                            .getTargetVMPanelNB().getComboBoxDataCenter().getSelectedItem();
                }
                fillEsxModel(vcenter, datacenter);
                server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                        .getComboBoxESXServer().getSelectedItem();
            } else {
                fillEsxModel(server, datacenter);
            }

            VMServer vmServer = new VMServer(url, user, password);

            lDataStores = this.getVSDataAccess().getDatastores(vmServer, server);

            String dataStoresToCheck = getVmParameter().get("datastore");
            StringBuffer sbDS = new StringBuffer();
            // The stored datastores are ";"-separated; those missing on the host are listed in one
            // message, e.g. "ds1;ds2" with only ds1 present reports ds2.
            if ((dataStoresToCheck != null) && (dataStoresToCheck.length() > 0)) {
                StringTokenizer st = new StringTokenizer(dataStoresToCheck, ";");
                while (st.hasMoreTokens()) {
                    String dsElem = st.nextToken();
                    if (!lDataStores.contains(dsElem)) {
                        sbDS.append(dsElem + ",");
                    }
                }
            }

            if (sbDS.length() > 0) {
                sbDS.deleteCharAt(sbDS.length() - 1);
                String notFoundDataStores = sbDS.toString();

                String message = String.format(RWStrings
                        .getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"),
                        notFoundDataStores);
                String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
                JXOptionPane.showMessageDialog(null, message, title, 0);

            }

            Vector vDataStores = new Vector(lDataStores);
            DefaultComboBoxModel modelDataStore = new DefaultComboBoxModel(vDataStores);
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                    .setModel(modelDataStore);

            String datastore = getVmParameter().get("datastore");
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                    .setSelectedItem(datastore);

            // The target VM field gets the backed-up VM name when one is known.
            if (vm != null && vm.length() > 0) {
                this.getTextFieldTargetVM().setText(vm);
            }

        } catch (RemoteException e) {
            sesamLogger.error(e.getMessage());
        }
    }

    public void setEnabledStartAndStoreButton(boolean b) {
        getRestoreWizardDialog().getStartButton().setEnabled(b);
        getRestoreWizardDialog().getStoreButton().setEnabled(b);
    }

    private String[] updateVCPanelData(String vcenter, String user, String password) {
        // A null name gives null. The first client with that name supplies stored credentials;
        // with none, connectToVM creates a client. On success the user and password fields get the
        // values used.
        if (vcenter == null) {
            return null;
        }
        Client client = null;
        Client[] clients = getDataAccess().getClientsByName(vcenter);

        if (clients != null && clients.length > 0) {
            client = clients[0];
        }
        String[] ret = this.connectToVM(vcenter, client, null, null, null, true);

        if (ret != null && ret.length >= 3) {
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC()
                    .setText(ret[1]);
            getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC()
                    .setText(ret[2]);
            return ret;
        }

        sesamLogger.error("failed to connect to vcenter host " + vcenter);
        return ret;
    }

    public void fillEsxModel(String server, String datacenter) throws RemoteException {
        boolean useVCenterServer = false;

        // With a vCenter selected, the hosts of the datacenter come from the vCenter with the
        // credentials in the fields; without one, all clients with OS "ESX-Server" are listed.
        String vCenter = (String) getComboBoxVC().getSelectedItem();

        if (vCenter != null && vCenter.length() > 0) {
            useVCenterServer = true;
        }

        if (getVSDataAccess() == null) {
            return;
        }
        List<String> lHostSystems = new ArrayList<String>();
        if (useVCenterServer) {
            String url = (String) getComboBoxVC().getSelectedItem();

            if (url == null || url.length() == 0) {
                url = server;
            }

            url = "https://" + url + "/sdk";

            String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                    .getTextFieldUserVC().getText();
            String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                    .getTextFieldPasswordVC().getText();
            lHostSystems = this.getVSDataAccess().getHostSystems(url, user, password, datacenter);
        } else {
            Client[] clients = getDataAccess().getClientsByOS("ESX-Server");
            for (Client client : clients) {
                lHostSystems.add(client.getName());
            }
        }
        Vector vHostSystems = new Vector(lHostSystems);
        DefaultComboBoxModel modelHostSystem = new DefaultComboBoxModel(vHostSystems);
        getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
                .setModel(modelHostSystem);

        // Selects the given host in the freshly set model.
        getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer()
                .setSelectedItem(server);
    }

    public void fillDatastoreModel(String server) throws RemoteException {
        // Without a vCenter the host itself is contacted with its stored credentials (or a new
        // client); with a vCenter, the credentials in the fields are used.
        if (getVSDataAccess() == null || server == null) {
            return;
        }

        String vCenter = (String) getComboBoxVC().getSelectedItem();
        String user = null;
        String password = null;

        if (vCenter == null || vCenter.length() == 0) {
            vCenter = server;

            Client[] clients = getDataAccess().getClientsByName(server);

            String[] ret = this.connectToVM(server,
                    ((clients != null && clients.length > 0) ? clients[0] : null), null,
                    null, null, true);

            if (ret == null) {
                return;
            }

            user = ret[1];
            password = ret[2];

        }
        String url = "https://" + vCenter + "/sdk";

        if (user == null) {

            user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC()
                    .getText();
            password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                    .getTextFieldPasswordVC().getText();

        }

        VMServer vmServer = new VMServer(url, user, password);
        List lDatastore = this.getVSDataAccess().getDatastores(vmServer, server);
        Vector vDatastore = new Vector(lDatastore);
        DefaultComboBoxModel modelDatastore = new DefaultComboBoxModel(vDatastore);
        getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore()
                .setModel(modelDatastore);
    }

    public void refreshVCConnectionData() {

        // Tests the credentials typed in the fields; no client is created, and a three-element
        // answer counts as success.
        String vcenter = (String) getComboBoxVC().getSelectedItem();
        String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB()
                .getTextFieldUserVC().getText();
        String password = String.valueOf(getRWComponents().getTargetCardPanel()
                .getTargetVMPanelNB().getTextFieldPasswordVC().getPassword());

        String[] ret = this.connectToVM(vcenter, null, null, user, password, false);

        if (ret != null) {
            if (ret.length == 3) {
                JXOptionPane.showMessageDialog(null, LocalStrings
                        .getString("PanelBrowser_Message_vsphere_authentification_successful"),
                        LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification"),
                        1);
            }
        }
    }

    // Remembered vCenter password; an ESX login without stored user tries root with this password
    // first.
    private String _vCenterPassword = null;
    private Vector<String> vmdkMountedDrives;

    /**
     * 
     * @param name
     *            (IP or name from esxserver or vCenter)
     * @param client
     *            (stored client of the server, may be null)
     * @param viCenterName
     *            (name of the vCenter when connecting to an esxserver, null for a vCenter)
     * @param user
     *            (username for vCenter or esxserver)
     * @param password
     *            (password for vCenter or esxserver)
     * @param createClientIfNotExist
     *            (store a new client for the server if none is given)
     * @return url, user and password, or null if the connection failed or was cancelled
     */
    private String[] connectToVM(String name, Client client, String viCenterName, String user,
            String password, boolean createClientIfNotExist) {

        // Loops until a login succeeds or fails for good: it asks for credentials when they are
        // missing, logs in, prepares the VMDK relocation paths, stores or updates the client and
        // returns url, user and password.
        boolean changePassword = false;
        boolean createClient = false;
        // Treated as an ESX server unless the backup came from a vCenter.
        boolean esxServer = true;
        if (isUseVcenterForBackup()) {
            esxServer = false;
        }

        // A stored client supplies user and decrypted password unless explicit credentials were
        // passed.
        if (client != null) {
            if (user == null || user.length() == 0) {
                user = client.getUserName();
                password = getDecryptedPassword(client.getPassword());
                if (!esxServer) {
                    if (password != null && password.length() > 0) {
                        _vCenterPassword = password;
                    }
                }
            }
        } else {
            if (createClientIfNotExist) {
                createClient = true;
            }
        }

        // An ESX server without a user tries root with the remembered vCenter password.
        if (esxServer) {
            if (user == null || user.length() == 0) {
                sesamLogger.info("try to autorise at '" + name
                        + "' with user 'root' and password from vCenter");
                user = "root";
                password = _vCenterPassword;
            }
        }

        while (true) {
            String title = null;

            if (viCenterName == null) {
                title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
            } else {
                title = LocalStrings.getString("PanelBrowser_Dialog_esx_authentification");
            }

            title += " (" + name + ")";

            // Missing credentials bring up the password dialog with root as default user; option 0
            // continues, any other option returns null.
            if (user == null || user.length() == 0 || password == null || password.length() == 0) {
                if (user == null || user.length() == 0) {
                    user = "root";
                }
                Object[] o = JXOptionPane.showPasswordDialogWithUser(null, title, null, user,
                        password);

                user = (String) o[0];
                password = String.valueOf((char[]) (char[]) o[1]);
                int option = ((Integer) o[2]).intValue();

                if (option != 0) {
                    return null;
                }

                changePassword = true;
            }

            try {
                String url = "https://" + name + "/sdk";
                String vm = getVmParameter().get("vm");
                this.getVSDataAccess().loginVSphere(url, user, password);

                // A successful login also overwrites the target path with VMDK0 to VMDKn-1 for the
                // VM's disks.
                int countVMDKofVM = getVMDKCountOfVM();

                initialiseSourceAndTargetRelocationPath(countVMDKofVM);

            } catch (Exception e) {
                // A rejected login clears the password and loops, so the dialog asks again.
                if ((e instanceof InvalidLogin) || (e instanceof SystemError)) {
                    JXOptionPane.showMessageDialog(null, LocalStrings
                            .getString("PanelBrowser.Message_Authorisation_failed"), title,
                            0);
                    // ask for the password again
                    password = "";
                    changePassword = true;
                    continue;

                } else if (e.getMessage().contains(
                        "java.security.AccessControlException: access denied")) {

                    // Access denied and incompatible API versions show a message, disable Start
                    // and Store and return null; any other error shows its message and returns
                    // null.
                    String message = String.format(
                            LocalStrings
                                    .getString("PanelBrowser.Message_No_Permission_to_connect_P2"),
                            name, e.getMessage());
                    JXOptionPane.showMessageDialog(null, message, title, 0);

                    setEnabledStartAndStoreButton(false);
                    return null;
                } else if (e instanceof VMException && e.getMessage().startsWith("Version incompatible")) {

                    VMException vmException = (VMException) e;
                    String message = null;

                    if (vmException.isvCenter()) {
                        message = String
                                .format(RWStrings
                                        .getString("RestoreWizard.MESSAGE_VCENTER_VERSION_INCOMPATIBLE_P2"),
                                        ((viCenterName == null) || (viCenterName.length() == 0)) ? name
                                                : viCenterName, vmException.getApiVersion());
                    } else {
                        message = String
                                .format(RWStrings
                                        .getString("RestoreWizard.MESSAGE_ESXSERVER_VERSION_INCOMPATIBLE_P2"),
                                        name, vmException.getApiVersion());
                    }
                    JXOptionPane.showMessageDialog(null, message, title, 0);
                    setEnabledStartAndStoreButton(false);
                    return null;
                } else {
                    JXOptionPane.showMessageDialog(null, e.getMessage(), title, 0);
                    sesamLogger.error(e.getMessage());
                    return null;
                }
            }

            // A created client stores the encrypted credentials with OS "ESX-Server"; it takes the
            // location of the named vCenter client, otherwise "0", and is marked as vCenter when
            // no vCenter name was given.
            if (createClient) {
                String location = "0";
                if (viCenterName != null) {
                    Client[] vCenterServer = getDataAccess().getClientsByName(viCenterName);
                    if (vCenterServer.length > 0) {
                        Client statclient = vCenterServer[0];
                        location = statclient.getLocation();
                    }
                }
                client = new Client();
                client.setName(name);
                client.setClientId(getNewClientId());
                client.setUserName(user);
                client.setPassword(getEncryptedPassword(password));
                client.setOs("ESX-Server");
                client.setComment("Client created only for save ESX Server user and password");
                client.setNetProt("TCPIP");
                client.setPermit("n");
                client.setLocation(location);
                if (viCenterName == null) {
                    client.setVmServerType("vCenter");
                }
                getDataAccess().insertClient(client);
            } else {
                // Credentials entered in the dialog replace the stored ones of an existing client.
                if (changePassword && client != null) {
                    client.setUserName(user);
                    client.setPassword(getEncryptedPassword(password));
                    getDataAccess().updateClient(client);
                }
            }

            if (viCenterName == null) {
                sesamLogger.info("authorisation to vCenter '" + name + "' successfully completed");
            } else {
                sesamLogger.info("authorisation to esx server '" + name + "' successfully completed");
            }

            return new String[] { "https://" + name + "/sdk", user, password };
        }
    }

	private int getVMDKCountOfVM() {
		// Counts the disk results sharing row 0's saveset as session id; without any, it lists the
		// "*.vmdk" items and counts the ".vmdk" occurrences.
		String vmMode = "VSPHERE_CONFIG:";
		int retVal = 0;

		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return retVal;
		}
		String saveset = tm.getValueAt(0, 17).toString();
		Result[] results = getDataAccess().getResultsBySessionId(saveset);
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
			// Example: "a.vmdk\nb.vmdk\nSTATUS" splits into three parts, so 2 disks.
			String[] disks = vmdkInfo.split("\\.vmdk");
			retVal = disks.length - 1;
		}
		return retVal;
	}

	// Joins VMDK0 to VMDK(length-1) with commas into target path and field, e.g. 3 gives
	// "VMDK0,VMDK1,VMDK2" and 0 gives "".
	private void initialiseSourceAndTargetRelocationPath(int length) {
		StringBuffer sb = new StringBuffer();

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
		// Surrounding whitespace is trimmed before encryption.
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
		// Next id is the highest stored id plus one, e.g. "41" gives "42"; a non-numeric maximum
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
		// Created on first use, so callers never get null.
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
		// Loads the VM panel lists for the given vCenter, or for the selected ESX host when none
		// is given, with the vSphere listeners detached.
		addVSphereItemListener(false);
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
		// Attaches or detaches the shared item listener on the vCenter, datacenter and host boxes;
		// callers pair false before a programmatic refill with true afterwards.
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
		// A full restore is one whose restore type starts with 'f'.
		fullRestore = restoreType != null && restoreType.charAt(0) == 'f';
		return fullRestore;
	}

	/**
	 * @return the lDataStores
	 */
	public String[] getDataStores() {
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

	// Field initializer: creating it calls getRestoreWizardDialog, so the dialog exists before any
	// constructor body runs.
	TextAreaDialog textAreaDialog = new TextAreaDialog(getRestoreWizardDialog(), true);

	// Cached unique id from getRestoreResultsUniqueId, shared by the restore results and the VM
	// log file name.
	String vmRestoreResultsId;

	/**
	 * Execute one command of SMVMDK Interface: a) mount, b) umount, c) attach,
	 * d) detach
	 *
	 * @param action
	 * @param showRetvalOfCommand
	 */
	public void executeVMDKInterfaceCommand(String action, boolean showRetvalOfCommand) {

		// Runs one raw-VMDK action. detach is skipped unless attach ran, umount unless mount ran,
		// and those early returns leave the wait cursor set.
		StringBuffer sb = new StringBuffer();
		sb.append("Run command '");
		sb.append(action);
		sb.append("'");
		SesamLogger.getInstance().info(sb.toString());
		beginWaitingCursor();

		if (action.equals("detach") && !isAttachVMExecuted()) {
			// Detach is only done if attach was executed
			return;
		}

		if (action.equals("umount") && !isMountVMExecuted()) {
			// Umount is only done if mount was executed
			return;

		}

		// The shared dialog gets a title per action; otherwise a fresh dialog replaces it. Either
		// way a dialog is passed on and shown.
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

		// The restore id is passed only when a result with a non-empty id exists.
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
			// attach always runs as "attach-ro" and detach as "detach-ro"; when the VM is running
			// the host of the selected VM is passed as ESX server.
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

			// The -V parameter reads "vcenter:datacenter/vm", e.g. "vc1:dc1/vm7".
			String parameterV = vCenter + ":" + datacenter + "/" + vm;

			info = executeSMVMDKInterface(textAreaDialog, sync, vmAction, client, saveset, nfsInterface, parameterV,
					null, restoreId, esxServer);
			// A completed attach sets the flag, updates the result state and keeps the drive paths
			// from the output for a later umount.
			if (action.equals("attach")) {
				attachVMExecuted = true;
				updateRestoreResultState(action, info.getExitCode(), true);
				vmdkMountedDrives = createParameterRForUMountCommand(info.getOutputWithError());
			} else if (action.equals("detach")) {
				attachVMExecuted = false;
			}

		} else if (action.equals("mount")) {
			// mount stores the drive paths from its output; umount passes them back in.
			mountVMExecuted = true;
			info = executeSMVMDKInterface(textAreaDialog, sync, action, null, saveset, null, null, null, restoreId,
					null);
			updateRestoreResultState(null, info.getExitCode(), true);
			vmdkMountedDrives = createParameterRForUMountCommand(info.getOutputWithError());
			mountVMExecuted = true;

		} else if (action.equals("umount")) {
			mountVMExecuted = false;
			vmdkMountedDrives.toString();
			info = executeSMVMDKInterface(textAreaDialog, sync, action, null, saveset, null, null,
					vmdkMountedDrives, restoreId, null);
		}

		// Every action writes its output and error text to the VM log file under an "Action:"
		// header.
		String output = info.getRetVal();
		String errorRetVal = info.getErrorMessage();
		String message = new String(output + "\n\n" + errorRetVal);

		String header = "Action: " + action;
		RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), header, message, action);
	}

	// Returns the same titles that executeVMDKInterfaceCommand sets, or null for an unknown
	// action.
	private String getTitleForVMModeDialog(String action) {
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
		// Exit code 0 keeps state "0" and "a"; only when isStateActive is false does "a" become
		// "0", which is stored. Exit code 1 stores "1" and then, falling through, stores "a". Any
		// other code sets "X" unless the state already is "X".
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

		if (restoreResult.getState().equals("X")) {
			// Already failed -> Log error only
			sesamLogger.error("VM action '" + command + "' failed with exitcode '" + exitCode + "'");
			return;
		}

		String state = null;
		// Example: a copy ending with exit code 2 on a result in state "a" stores "X"; later calls
		// then only log.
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
		// Collects the drive paths from lines like "STATUS=SUCCESS MSG=Drives: E: F:"; the text
		// after the first ':' is split on spaces, giving "E:" and "F:".
		sesamLogger.info("Create parameter R for command 'umount'");

		StringTokenizer st = new StringTokenizer(data, "\n\r");
		Vector<String> vRetVal = new Vector<String>();

		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (elem.matches("^STATUS=(SUCCESS|WARNING) MSG=Drives:.*")) {
				String drives = elem.substring(elem.indexOf(":") + 1);
				StringTokenizer stInner = new StringTokenizer(drives, " \r");
				while (stInner.hasMoreTokens()) {
					String token = stInner.nextToken();
					vRetVal.addElement(token);
				}
			}
		}

		// No matching line gives an empty list and a warning.
		if (vRetVal.size() == 0) {
			sesamLogger.warn("No path found for browser as root path");
		}
		return vRetVal;
	}

	private String getVMLogFileName() {
		// Builds "r_<restoreName>-<uniqueId>.prt" once; makeRestoreName caches the name on the
		// way.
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
		// On a SocketException the empty string is cached, so later calls return "" without
		// retrying.
		if (vmRestoreResultsId == null) {
			try {
				sesamLogger.info("Generate unique ID");
				vmRestoreResultsId = CommandExecutor.getUniqueId(getDbConnection());
				sesamLogger.info("Generate unique ID='" + vmRestoreResultsId + "' completed successfully");
			} catch (SocketException e) {
				sesamLogger.info("Use generated Id for generate restore name failed. ("
						+ (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()) + ")");
				vmRestoreResultsId = "";
			}
		}
		return vmRestoreResultsId;
	}

	private String getVMLogFullFileName() {
		return RWVMFileLogger.makeFullLogName(dbConnection, getVMLogFileName());
	}

	// Shows output and error text of a command in a text window under the given title.
	private void showRetvalOfCommandAtDialog(ExeInfo info, String title) {

		String retVal = info.getRetVal();
		String errorRetVal = info.getErrorMessage();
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
		// Copies files from the attached or mounted VM disks to the target in a worker thread
		// while a modal dialog streams the output, and returns true for exit code 0.
		beginWaitingCursor();
		ExeDataAccess access = new ExeDataAccess(getDbConnection());

		String sync = "S";
		String action = "copy";

		String client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();

		// The proxy is the selected raw-VMDK client for attach and the client owning the selected
		// drive for mount.
		String proxy = null;
		if (isAttachToVMFlag()) {
			proxy = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
		} else if (isMountToVMFlag()) {
			proxy = getClientByCurrentDrive();
		}

		String vCenter = getVmParameter().get("vcenter");
		String datacenter = getVmParameter().get("datacenter");

		String restoreTask = retrieveRTask();

		String restoreTarget = getP2();
		// Surrounding quotes of p2 are removed, e.g. "\"/restore\"" gives /restore; with
		// relocation the result becomes "reloc==::==/restore".
		if (restoreTarget.matches("\".*\"")) {
			restoreTarget = restoreTarget.substring(1, restoreTarget.length() - 1);

		}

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
		// OK stays disabled until the worker thread finishes.
		smCopyOutputDialog.getButtonOk().setEnabled(false);

		smCopyOutputDialog.setModal(true);

		// Log notifications for this wizard's session are streamed into the dialog until the
		// thread unsubscribes.
		getDataAccess().subscribeLogs(rwSessionID, true);
		NotificationsAgent.setDocument(smCopyOutputDialog.getDocument());

		String header = "Action: " + action;
		String logFileName = getVMLogFullFileName();
		RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), header, "", action);

		// The thread starts before the modal dialog is shown, because setVisible blocks this
		// caller until the dialog is closed.
		CopyFilesCommandThread runner = new CopyFilesCommandThread(sync, action, restoreTask, proxy, client,
				restoreTarget, mode, restoreId, iFace);
		runner.start();
		smCopyOutputDialog.setVisible(true);
		try {
			// join waits for the thread, so its exit code is visible here.
			runner.join();
		} catch (InterruptedException e) {
			sesamLogger.warn(e.getMessage());
		}
		ExeInfo info = new ExeInfo();

		endWaitingCursor();

		String message = new String(info.getOutputWithError());
		StringBuffer sb = new StringBuffer();

		int exitCode = runner.getExitCode();
		// Copy runs count as finished (isStateActive false), so exit code 0 turns state "a" into
		// "0".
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
		/**
		 * Runs the copy command off the event thread; executeSMCopyFilesCommand reads the exit
		 * code after join.
		 */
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

			// Runs the copy command synchronously with the session id for log streaming.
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
			// Stops the log stream before the summary is written.
			getDataAccess().subscribeLogs(rwSessionID, false);

			// The summary goes into the dialog only when nothing was streamed into it.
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
			// Empty string until the command has returned.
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

		// With a dialog, log streaming is turned on and routed into its document, and OK is
		// disabled until the thread finishes.
		if (dialog != null) {
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			dialog.getButtonOk().setEnabled(false);
			getDataAccess().subscribeLogs(rwSessionID, true);
			NotificationsAgent.setDocument(dialog.getDocument());
		}

		SMVmdkInterfaceThread runner = new SMVmdkInterfaceThread(sync, action, client, saveset, nfsInterface, vCenter,
				drives, restoreId, esxServer, dialog);
		// Started before the modal dialog is shown, because showing it blocks until the user
		// closes it; join then waits for the command.
		runner.start();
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
		// Null if the thread ended before the command returned.
		return runner.getRetVal();
	}

	// Runs one raw-VMDK command off the event thread; streaming is requested only when a dialog is
	// given.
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
			info = access.executeSMVMDKInterface(sync, action, client, saveset, nfsInterface, vCenter, vmdkMountedDrives, restoreId, esxServer, streamCommandOutput != null, rwSessionID);

			// set text for streamcommandoutput
			if (streamCommandOutput != null) {
				// Output is placed into the dialog only when nothing was streamed into it.
				if (StringUtils.isEmpty(streamCommandOutput.getJTextArea().getText()))
					streamCommandOutput.getJTextArea().setText(info.getOutputWithError());
			}
			exitCode = info.getExitCode();
			if (streamCommandOutput != null) {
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

	// Name of the client that owns the selected drive.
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
		// Replaces the drive list with the drives of the media pool and selects the first one.
		String[] drivenums = getDataAccess().getDriveNumByMediaPoolName(poolName);

		restoreDriveCBModel.setItems(drivenums);
		if (drivenums != null && drivenums.length > 0) {
			restoreDriveCBModel.setSelectedItem(drivenums[0]);
		}
	}

	private void fillDataMoverCBModel() {
		// Picks the data mover and fills the box with the clients of the same OS family, after an
		// empty first entry.
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();

		Result result = getDataAccess().getResult(saveset);

		// Here we can lead to two possibilities. We have a restoreTask with
		// DataMover or we have not
		// To make it easy for table and savesetbased restore set datamovername
		// if it not already set
		String dataMover = null;
		// Priority: the restore task's data mover, then the original saveset's when the result has
		// none, then the result's own.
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
			// The mover's OS decides: a "Windows" prefix lists Windows clients, anything else UNIX
			// clients; an unknown mover lists none.
			Client[] dmClients = getDataAccess().getClientsByName(dataMover);
			if (dmClients != null && dmClients.length > 0) {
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

		// The mover is selected only when one was found.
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
		// Selects the result's interface in both boxes when listed, otherwise clears the
		// selection.
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

		Result result = getDataAccess().getResult(saveset);
		String iName = result.getIName();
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

		// Uses the org_ values, which keep the backup's original location even after a given task
		// overwrote the plain keys.
		final String originalvCenter = getVmParameter().get("org_vcenter");
		final String originalVM = getVmParameter().get("org_vm");
		final String originalDatastore = retrieveOriginalDatastore();
		final String originalDatacenter = getVmParameter().get("org_datacenter");
		final String originalServer = getVmParameter().get("org_server");

		if (originalvCenter != null)
			getComboBoxVC().setSelectedItem(originalvCenter);

		// invoke later to be sure, combobox of VM infos are renewed
		SwingUtilities.invokeLater(new Runnable() {
			// The remaining selections run on the event thread after the vCenter change has been
			// handled.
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

		// Overwrite and start-VM are reset for the original VM.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().setSelected(false);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckboxStartVM().setSelected(false);
		endWaitingCursor();
	}

	public String getAttachedClient() {
		String client = null;
		// Only attach has an attached client: the stored data mover of a restore task, otherwise
		// the selected proxy.
		if (isAttachToVMFlag()) {
			if (restoreTask != null)
				client = restoreTask.getDataMover();
			else
				client = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();

		}
		return client;
	}

	public Client getClientByName(String clientName) {
		// Returns the first client with that name. An unknown name gives a new client carrying row
		// 0's result client name and OS, or an empty client; a null or empty name gives null.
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
		// Opens the expert options for the current task, date and count; with
		// showOnlyRelocationPanel only relocation is shown and turned on.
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
			// For a new restore of the named sub type the relocation box of the recovery panel is
			// checked too.
			if (!useGivenRestoreTask && subType != null && subType.equals("Exchange 2013")) {
				dlg.setRelocation(true);
				getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().setSelected(true);
			}
		} else
			dlg = new RWExpertOptsDialog(this, auftrag, datum, lauf, taskType, rPrePost, conn);

		// Modal, so the lines below run after the dialog closes and put back the browser's
		// saveset-data setting.
		dlg.setModal(true);
		dlg.setVisible(true);

		// restore value of use savesetdata property
		getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
	}

	public void updatePathAndRecoveryDB(String text) {
		// With a task type, the two mail-database types and the document-server type set both path
		// fields to "/" and other types change nothing; text is used only when no task type is
		// known.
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
		// Answer 1 resets the overwrite box to "do not overwrite" on the event thread.
		OverwriteVMDialog dialog = new OverwriteVMDialog(getRestoreWizardDialog(), (String) getRWComponents().getOverCB().getSelectedItem(), vmName);
		dialog.setVisible(true);
		int answer = dialog.getAnswer();
		if (answer == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getRWComponents().getOverCB().setSelectedIndex(0);
				}
			});
		}
	}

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
		// Queries the datastores of the selected ESX host through the selected vCenter with the
		// credentials in the fields.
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
		// Asks the selected vCenter whether a VM with the typed name exists; any error gives
		// false.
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
		// Uses the stored credentials of the selected vCenter client, the selected VM and the
		// backup's datacenter; the host must exist as a client.
		boolean ret = false;
		// get the vmname
		String vm = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
		String host = (String) getRWComponents().getRawVMDKPanel().getCbVMHost().getSelectedItem();
		Client vmHost = getDataAccess().getClientsByName(host)[0];
		String url = "https://" + host + "/sdk";
		String user = vmHost.getUserName();
		String password = getDecryptedPassword(vmHost.getPassword());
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
		// Yes (YES_OPTION, the first option) switches to dump mode and clears the path flag.
		boolean retVal = false;
		String ja = RWStrings.getString("RestoreWizard.Ja_416");
		String nein = RWStrings.getString("RestoreWizard.Nein_417");
		String message = RWStrings.getString("RestoreWizard.Message_Change_to_dump_flag");
		Object[] options = { ja, nein };
		int reply;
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
		// Source of row 0's result; the saveset must have a result.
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
		// Sets and stores the state only when a restore result exists.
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
		// Decides whether single-file restore from raw VMDK is possible for the given task's
		// result or the selected tasks-table row.
		String source = null;
		String saveset = null;
		String fdiType = null;
		String pool = null;
		String cryptFlag = null;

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
		// For a session other than "single", the session result's flags replace these; a session
		// saveset starting with "R" counts as migrated.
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
		// A pool whose datastore type is unknown or contains the excluded marker rules the restore
		// out.
		boolean mediaPoolCompatibel = dsType != null && !dsType.contains(("Si3")) ? true : false;

		if (!mediaPoolCompatibel)
			return false;
		// Migrated, compressed and encrypted savesets are ruled out next.
		if (saveset.startsWith("R") || (savesetExist != null && savesetExist.equals("M")))
			return false;
		if (compress != null && compress.equals("1"))
			return false;
		if (cryptFlag != null && !cryptFlag.isEmpty())
			return false;
		if (dsType != null && dsType.startsWith("SEP Si3"))
			return false;

		// An image source with level F or C qualifies; any other F/D/I level does not; a main
		// source qualifies. Example: an image source of level C, uncompressed and unencrypted, on
		// a compatible pool gives true.
		if (source.startsWith("VSPHERE_IMG:") && fdiType.matches("[FC]"))
			return true;
		if (fdiType.matches("[FDI]"))
			return false;
		if (source.startsWith("VSPHERE_MAIN:"))
			return true;

		// search the saveset in the VMDK child data
		Map<String, Vector<Vector<String>>> map = getVMDKChildData();
		// Otherwise the saveset qualifies only if it appears in some VMDK child row.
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
		// Clears the media list and runs the saveset tree again for the selected pool; its labels
		// then refill the used-media box.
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
		// The STATUS= trailer is cut off before parsing, as in fillLabelListViaSavesetsDao.
		if (endIndex > 0) {
			jsonText = jsonText.substring(0, endIndex);
		}

		SavesetTrees savesetTree = null;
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
				// Each set's own reason decides whether its labels show DATA_STORE instead of the
				// barcode.
				mediaPoolIsDataStoreMedia = "DATA_STORE".equals(reason) ? true : false;
				// get the mediapool to be written
				if (selectedSaveset.getPool().equals(set.getPool())) {
					// The labels come from the selected pool entry, not from the matching set of
					// the tree.
					List<Labels> labels = selectedSaveset.getLabels();
					for (Labels label : labels) {
						String sLabel = label.getLabel();
						String sBarcode = label.getBarcode();
						if (mediaPoolIsDataStoreMedia)
							sBarcode = "DATA_STORE";
						if (sBarcode != null)
							sLabel += " | " + sBarcode;
						usedMediaCBModel.addElement(sLabel);
					}
					getRWComponents().getUseMediaCB().setSelectedIndex(0);
					// break ends the scan of this group only; the next group of the tree is
					// scanned as well.
					break;
				}
			}
		}
	}}
