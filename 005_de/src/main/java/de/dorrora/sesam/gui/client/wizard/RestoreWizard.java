/*
 * Drives a multi-page restore dialog. It loads backup results (savesets) for a chosen task and
 * date range into a task table. The user picks one row, which is copied into the two selected-task
 * tables, and the target client, drive, interface and media combo boxes are filled from it. At the
 * end the widget state is turned into a RestoreTask and a RestoreResult, which are inserted or
 * updated through RestoreDataAccess. Most decisions read row 0 of the selected-task table (column
 * 11 backup type, 17 saveset), so that table must be filled before those methods run. The
 * connection is a static field, and the data accessors are built lazily from it.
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
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import de.dorrora.sesam.gui.client.Defaults;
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
import de.dorrora.swing.JXOptionPane;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.restapi.dto.Labels;
import de.dorrora.sesam.restapi.dto.SavesetTrees;
import de.dorrora.sesam.restapi.dto.Savesets;
import java.io.IOException;
import java.util.List;
import org.codehaus.jackson.JsonProcessingException;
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
import javax.swing.SwingUtilities;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeAdvanced;
import de.dorrora.sesam.gui.client.tasktype.TaskTypeManager;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import java.util.UUID;
import javax.swing.ComboBoxEditor;
import de.dorrora.sesam.gui.client.IDCalculator;
import de.dorrora.sesam.gui.client.wizard.expertopts.VMRecoverCombobox;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import java.awt.Component;
import javax.swing.JTextField;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.table.ToolTipTreeTable;
import java.io.FileNotFoundException;
import de.dorrora.sesam.gui.common.info.LisInfo;
import java.util.StringTokenizer;
import de.dorrora.sesam.gui.client.PasswordController;
import de.dorrora.sesam.gui.client.TablePrinter;
import de.dorrora.sesam.gui.client.wizard.nb.StartPage;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.wizard.nb.RawVMDKPanel;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.SortedComboBoxModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.SystemError;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.swing.TextAreaDialog;
import java.rmi.RemoteException;
import com.jidesoft.combobox.ListComboBox;
import de.dorrora.sesam.gui.client.CommandExecutor;
import de.dorrora.sesam.gui.client.TextWindow;
import de.dorrora.sesam.gui.client.notification.NotificationsAgent;
import java.net.SocketException;

/**
 * Hauptklasse des Wizards.
 * Hier werden die Daten des Dialogs ermittelt,
 * Parameterstringe eingelesen, Eingaben geprüft,
 * Datenbank-related Methoden aufgerufen etc.
 *
 */
public class RestoreWizard implements Printable {

	/**
	 * Logger for the client side <br>
	 */
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Character Constants
	 */
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String COLON = ":";
	/**
	 * Line buffer used by fillAllData while it reads the search output. Because it is an instance
	 * field, it still holds the last value read after the loop ends, which is null once the reader
	 * is exhausted.
	 */
	private String s;

	/** Profilname für Rücksicherungsauftrags-Tabelle */
	public static final String PROFIL_RW_TASK_TABLE = "rw_task_table";

	private final String VM_WARE_VSPHERE_RECOVER_STRING = "rest.conf.vmdk.data";
	private final String VM_WARE_VSPHERE_NO_RECOVER_STRING = "rest";
	/**
	 * Starts true and is read and written only through setMustUpdateStartPage and
	 * mustUpdateStartPage(), so callers outside this class decide when it flips.
	 */
	private boolean mustUpdateStartPage = true;
	/**
	 * Set to true while fillTaskCB refills the task combo and after a restore task is picked in
	 * initializeWithGivenTask. It is exposed through isSkipUpdateTaskCB, which lets a listener
	 * tell these programmatic selection changes apart from user choices.
	 */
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
	 * if the restore was called from another window there is already a restore task
	 * and it should not be exchanged by a new one
	 */
	public boolean useGivenRestoreTask = false;

	/**
	 * Reader over the text returned by the list search in fillAllData; it is replaced on each
	 * search and never closed here.
	 */
	private BufferedReader in;
	/**
	 * Row store for the task table: each element is the vector built by fillDataVectorFromResult.
	 * The same vector also backs the selected-task model created in getSelectedTaskTableModel, so
	 * clearing it empties both views.
	 */
	private final Vector allData = new Vector();

	/**
	 * Maps the session id (the saveset of a vSphere main row) to the row vectors of its child
	 * results. fillRows fills it, and the task table model receives it together with allData.
	 */
	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();
	/**
	 * Static dialog title used as the caption of message boxes and as the title of the DummyFrame
	 * that owns the dialog.
	 */
	public static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
	/**
	 * Handle auf Mutterfenster, also is_java_client
	 */
	private Frame caller;
	/**
	 * Static, so every wizard instance in the JVM shares one connection. Each constructor,
	 * initializeWithGivenTask and setServerConnection overwrite it, and getDataAccess builds its
	 * accessor from whatever value it holds at that moment.
	 */
	public static LocalDBConns dbConnection;
	/**
	 * Null until makeRestoreName generates a name or setRestoreName stores one. makeRestoreName
	 * treats a non-null value as final and returns it unchanged.
	 */
	private String restoreName = null;

	/** Eintrag fuer die Auswahl eines anderen Laufwerks */
	private final static String anderesLaufwerk = RWStrings.getString("RestoreWizard.anderes_LW..._6");
	/**
	 * Sentinel entry appended to the end of the from-date combo by fillFromCB_viaCalendar;
	 * fillToCB removes it again so that the to-date combo lists real dates only.
	 */
	private final static String anderesDatum = RWStrings.getString("RestoreWizard.anderes_Datum..._7");

	/**
	 * Items of the transaction combo, rendered by RWTransactionCBRenderer. The constructor adds
	 * them in the order recover, online, no-recover, and showSwingElementsByTaskType later
	 * rebuilds the list from "r", "o" and "n".
	 */
	private static final String ONLINE_FLAG = "o";
	private static final String NO_RECOVER_FLAG = "n";
	private static final String RECOVER_FLAG = "r";

	/** Eintrag fuer Auswahl des Interpreters "MTF" */
	private static final Object INTERPRETER_MTF = "mtf";


	/** Eintrag fuer Auswahl des Interpreters "CPIO" */
	private static final Object INTERPRETER_CPIO = "cpio";
	/** Eintrag fuer Auswahl des Interpreters "SDIF" */
	private static final Object INTERPRETER_SDIF = "sdif";

	/**
	 * Source path of the selected result, set by fillTargetComboboxes. The mail-target methods
	 * test its "mail:" prefix, and it is also the initial restore target.
	 */
	private String backupSource = "";
	/**
	 * Restore option string. It comes from the task table through fillRestoreOption, from a stored
	 * restore task in initializeStartTab, or from the expert dialog through
	 * transferRestoreOptions, and it is written unchanged into both restore tables.
	 */
	private String restoreOptions = "";
	/**
	 * Pre/post command flag string of the backup task. fillRestoreOption replaces restoreOptions
	 * with "nnnn" when this is null.
	 */
	private String rPrePost = "";
	/**
	 * Relocation source string; retrieveRelocSource writes it to the task only while useRelocation
	 * is true.
	 */
	private String relocationString = "";
	/**
	 * Filter string copied unchanged into the filter column of the task and the result.
	 */
	private String restoreFilter = "";
	/**
	 * Target path that fillTargetComboboxes derives from the backup source. It is reduced to "/"
	 * for wildcard sources, and its "disk_info" content decides whether the disk-info shadow
	 * option is offered.
	 */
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
	 * Client filter passed to every result query. It is either a comma list of quoted names built
	 * by getAllowedClients or the value returned by the permission service. The value "''" or null
	 * means no client is allowed, which fillTaskCB reports as an error.
	 */
	private String allowedClients = null;

	/**
	 * Restore target text assembled by updateP2 and wrapped in double quotes; retrieveTarget
	 * returns it for ordinary path and mail restores.
	 */
	private String p2 = "";
	/**
	 * Token buffers for the mail target strings. They are created lazily by their getters and keep
	 * earlier tokens across calls, so repeated updates accumulate into the same buffer.
	 */
	private OXBuffer oxBuffer = null;
	private ScalixBuffer scalixBuffer = null;
	private ZarafaBuffer zarafaBuffer = null;

	private final String fixMailString = "MAIL";
	private final String fixRestoreString = "restore.";

	/**
	 * true, if user selects "Alternate View"-RB, or if backup type is MAP or
	 * IMAP
	 */
	private boolean alternateViewRequestMode = false;
	/**
	 * Cyrus: overwrite existing items yes/no
	 */
	private boolean isOverwriteMailBackup = false;
	private final boolean isWANConnected = false;
	/**
	 * Static retention value that is stored as the task's eol column. It starts from the server
	 * default in the constructors and may be replaced by the expert dialog or by a stored task.
	 */
	static int eol;
	/**
	 * Records that an attach or a mount command has run, so that executeVMDKInterfaceCommand skips
	 * detach or umount when there is nothing to undo.
	 */
	private boolean attachVMExecuted = false;
	private boolean mountVMExecuted = false;

	/**
	 * The task and result objects being edited. They are created on demand by the write methods
	 * and reused, so a second write updates the same objects.
	 */
	RestoreTask restoreTask;
	RestoreResult restoreResult;

	/**
	 * Cached result of the selected saveset. retrieveResult fills it on first use and setResult
	 * replaces it; it is not cleared when the selection changes.
	 */
	Result aResult = null;

	/**
	 * Action listener shared by the store, start, original-VM and memory buttons, and optionally
	 * the cancel button. It is created in registerListeners or lazily by getLSymAction.
	 */
	RWActionListener lSymAction = null;
	RWKeyAdapter aSymKey;
	RWListSelectionListener aSymListSelection;
	/**
	 * ItemListener
	 */
	RWItemListener lSymItem;
	RWFocusAdapter aSymFocus;

	/**
	 * Lazily built accessors. setServerConnection nulls _dataAccess so that the next call rebuilds
	 * it on the new connection; _vsDataAccess is not reset there.
	 */
	private RestoreDataAccess _dataAccess = null;
	private CajoVSphereAccess _vsDataAccess = null;

	/**
	 * Name of the server whose connection fillAllData re-reads before each reload and that
	 * writeToDirectTables uses for the time service.
	 */
	private String _serverName;
	/**
	 * Set by checkDataHolding when the server ini reports a postgres database; updateP2 then
	 * passes the target through BackslashCorrector.
	 */
	private boolean _storedInPostgresDB = false;

	/**
	 * Encryption flag and key read from columns 13 and 14 of the selected row by proveCrypt.
	 */
	private String _cryptFlag;
	private String _cryptKey;

	/**
	 * Date in combo format that the four-argument constructor derives from the caller's date.
	 * fillFromCB_viaDB and fillToCB select it instead of their defaults when it is set.
	 */
	private String _preferredDateItem = null;
	/**
	 * Drive number of the selected result, saved by fillTargetComboboxes and read by
	 * fillRestoreDriveCB to decide which drives are offered.
	 */
	private String _restoreDriveNum = null;
	/**
	 * Text of the stored .sel file of a restore task. initializeWithGivenTask parses it into the
	 * files to mark, and its first characters choose the mailbox or file view for Exchange types.
	 */
	public String restoreListing = null;
	public SelFiles selectedLinesFromRestoreListing = new SelFiles();

	/**
	 * Created on the first call to getRestoreWizardDialog; every getRWComponents call goes through
	 * that getter.
	 */
	private RestoreWizardDialog _restoreWizardDialog = null;

	/**
	 * Model of the task tree table; fillAllData passes it allData and the VMDK child map.
	 */
	private TaskTableModel _taskTableModel = new TaskTableModel();
	public TaskTableModel getTaskTableModel() {
		return _taskTableModel;
	}
	public void setTaskTableModel(TaskTableModel taskTableModel) {
		this._taskTableModel = taskTableModel;
	}
	/**
	 * Selected paths read from a stored restore listing; the files page uses them to pre-mark
	 * entries.
	 */
	private SelFiles _filesToMark = new SelFiles();

	/**
	 * Protocol file name, built once by getVMLogFileName and reused so that every attach, mount
	 * and copy action of one wizard logs to the same file.
	 */
	private String vmLogFileName;

	// This is not DB field, but variable for VM parameters
	private Map<String, String> vmParameter = null;

	String s1 = "4b7357577dcfe036";
	String s2 = "d2feb5c59a48a3e5";
	String s3 = "a415245341e448cd";
	String s4 = "e72ef3246ee91eed";
	BlowfishEasy blow = new BlowfishEasy("");

    /**
     * The combo-box models used here are field initializers declared further down. Java runs all
     * field initializers before a constructor body, so they are non-null here. The first
     * getRWComponents call also creates the dialog itself.
     */
    public RestoreWizard()
	{
		//Aufbau der Taskauswahlbox
		getRWComponents().getTaskCB().setModel(taskCBModel);
		// Adds type-ahead search that narrows the task list as the user types; the support object
		// attaches itself to the combo, so no reference is kept.
		new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(getRWComponents().getTaskCB()));

		//Box für "von"-Datum
		getRWComponents().getFromCB().setModel(getFromCBModel());
		//Box für "bis"-Datum
		getRWComponents().getToCB().setModel(toCBModel);

		//Drucken-Button
		getRWComponents().getPrintButton().addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Print_actionPerformed(e);
			}
		});

		getRWComponents().getSelectedTaskTable().setRowHeight(25);
		getRWComponents().getSelectedTaskTable2().setRowHeight(25);

		//Grundeinstellungen der Optionen
		getRWComponents().getPathTextField().setEditable(false);
		getRWComponents().getAlternateViewRB().setSelected(true);
		getRWComponents().getAlternateViewRB().setVisible(false);
		getRWComponents().getFilesRB().setSelected(false);
		getRWComponents().getFilesRB().setOpaque(false);
		getRWComponents().getFilesRB().setVisible(false);

		//Box für Laufwerksauswahl nach Restore in alternatives Verzeichnis
		getRWComponents().getRestoreDriveCB().setModel(restoreDriveCBModel);
		// The restore-drive combo and the drive combo of the VM target panel share one model, so a
		// drive chosen in either appears as the selection of both.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDrive().setModel(restoreDriveCBModel);


		//Box für Datenzugriffsmedium
		getRWComponents().getInterfaceCB().setModel(getInterfaceCBModel());

		//Box für Datenzugriffsmedium  SDIF
		getRWComponents().getVMInterfaceCB().setModel(getVmInterfaceCBModel());

		//	Box fuer Zielclient
		getRWComponents().getTargetNodeCB().setModel(targetNodeCBModel);
		new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(getRWComponents().getTargetNodeCB()));

		//	Box fuer Task-ID
		getRWComponents().getTargetIDCB().setModel(targetIDCBModel);

		//	Textfeld fuer Zielpfad
		getRWComponents().getTargetRestorePath().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				// Any caret movement in the target path field rebuilds the quoted restore target,
				// which keeps p2 in step with typing.
				updateP2();
			}
		});

		//Boxauswahl überschreiben
		getRWComponents().getOverCB().setModel(overCBModel);

		//Box für die Transaktionsart
		getRWComponents().getTransactionCB().setModel(transactionCBModel);
		getRWComponents().getUsedMediaCB().setModel(usedMediaCBModel);
		getRWComponents().getMediaPoolsCB().setModel(mediaPoolsCBModel);

		//	Textfeld R2 uebernimmt seinen Inhalt nach p2
		getRWComponents().getR2TextField().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				// Copies the R2 field text into p2 whenever its caret moves. This is how the mail
				// update methods, which only call setText on R2, reach the target that
				// retrieveTarget reads.
				String str = getRWComponents().getR2TextField().getText();
				setP2(str);
			}
		});

		//	Name des Rücksicherungsauftrags auf 49 Zeichen kuerzen
		getRWComponents().getRTaskTextField().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				String name = getRWComponents().getRTaskTextField().getText();
				int max = 49;
				if (name.length() > max) {
					name = name.substring(0, max);
				}
			}
		});

		//Darstellungsattribute für die Optionsbox der Transaktionsart
		String[] tempString = new String[3];
		// The transaction combo starts with recover, online and no-recover, with index 0 (recover)
		// selected. Type-specific methods later replace these items.
		tempString[0] = RECOVER_FLAG;
		tempString[1] = ONLINE_FLAG;
		tempString[2] = NO_RECOVER_FLAG;
		getRWComponents().getTransactionCB().setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		getRWComponents().getTransactionCB().setSelectedIndex(0);

		//   Optionen zum Ueberschreiben vorhandener Dateien
		String[] tempString1 = new String[3];
		// The positions matter: retrieveOverwrite, retrieveRename and initializeStartTab map index
		// 0 to do-not-overwrite, 1 to overwrite and 2 to new version. retrieveMode compares the
		// item text instead of the index.
		tempString1[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tempString1[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		tempString1[2] = RWStrings.getString("RestoreWizard.neue_Version_anlegen_144");
		overCBModel.setItems(tempString1);
		getRWComponents().getOverCB().setSelectedIndex(0);

		//		Spezielle Darstellung der Zeilen
		getRWComponents().getTransactionCB().setRenderer(new RWTransactionCBRenderer());


		getRWComponents().getMemButton().setIcon(memIcon);

		//  select all tasks
		getRWComponents().getButtonSelectAllTasks().addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Index 0 of the task combo is the "*" entry that fillTaskCB inserts in front of
				// the task names, so this selects all tasks.
				if (getRWComponents().getTaskCB().getModel().getSize() > 0) {
					getRWComponents().getTaskCB().setSelectedIndex(0);
				}
			}
		});

		 // Data Mover
		getRWComponents().getDataMoverCB().setModel(dataMoverCBModel);
	}

    /**
     * Adds the shared action listener to the cancel button unless the identical listener object is
     * already registered, so repeated calls do not make one click trigger the handler twice.
     */
    public void registerCancelButtonAtListerer(){
    	ActionListener[] listeners = getAbbrechenButton().getActionListeners();

    	boolean alreadyRegistered = false;

   	 	for (ActionListener listener : listeners) {
			if (listener == lSymAction) {
				alreadyRegistered = true;
				break;
			}
		}

   	 	if(!alreadyRegistered){
   	 		getAbbrechenButton().addActionListener(lSymAction);
   	 	}

    }

    /**
     * Registriert die Listeners f&uuml;r die Buttons, Tables und Komponenten des Restorewizards.
     */
    private void registerListeners(){
    	// One instance of each listener class is bound to this wizard. Calling this twice would
    	// register duplicates, so the constructors skip it when a stored task is loaded and
    	// initializeWithGivenTask calls it once at its end. Later code temporarily removes and
    	// re-adds lSymItem around programmatic selections, which relies on it being registered
    	// here.
    	lSymAction = new RWActionListener(this);

    	//	Speichern-Button
		getStoreButton().addActionListener(lSymAction);
		//	Start-Button
		getStartButton().addActionListener(lSymAction);
		//	Ueber-Button
		getButtonOriginal().addActionListener(lSymAction);

		//	Schattenbaum
		lSymItem = new RWItemListener(this);
		// The three shadow radio buttons share the item listener, which reacts to switching
		// between complete, partial and disk-info restore; retrieveRestoreType reads the same
		// buttons.
		getRWComponents().getShadowCompleteRB().addItemListener(lSymItem);
		getRWComponents().getShadowNotCompleteRB().addItemListener(lSymItem);
		getRWComponents().getShadowDiskinfoRB().addItemListener(lSymItem);
		//	Hinzufügen des Listeners an die Auswahlbox der Backup-Tasks
		getRWComponents().getTaskCB().addItemListener(lSymItem);

		//	ToDo-Cards listener  (Universal-Panels)
		getRWComponents().getRestoreDriveCB().addItemListener(lSymItem);

		//	Neues Zielverzeichnis oder originales Verzeichnis RadioButton-Box
		getRWComponents().getToNewTargetRB().addItemListener(lSymItem);
		getRWComponents().getToOriginalTargetRB().addItemListener(lSymItem);

		//	Mailsicht aktivieren
		getRWComponents().getAlternateViewRB().addItemListener(lSymItem);
		//	Dateisicht aktivieren
		getRWComponents().getFilesRB().addItemListener(lSymItem);

		//	Listener für "von"-Zeitpunkt-Box
		getRWComponents().getFromCB().addItemListener(lSymItem);
		//	Listener für "bis"-Zeitpunkt-Box
		getRWComponents().getToCB().addItemListener(lSymItem);

		// Checkbox "alte Versionen ausblenden"
		getRWComponents().getHideMigratedCB().addItemListener(lSymItem);

		//	Flag für "unter Pfad wiederherstellen"
		getRWComponents().getAsPathCB().addItemListener(lSymItem);
		//	Flag für "unter Version wiederherstellen"
		getRWComponents().getShadowGenerationCB().addItemListener(lSymItem);

		getRWComponents().getBrokenBackupsCB().addItemListener(lSymItem);

		//	Auswahlbox für die Rücksicherungsart
		getRWComponents().getOriginalMailUserRB().addItemListener(lSymItem);
		getRWComponents().getNewMailUserRB().addItemListener(lSymItem);
		getRWComponents().getOriginalMailFolderRB().addItemListener(lSymItem);
		getRWComponents().getNewMailFolderRB().addItemListener(lSymItem);

		//	Button Disaster Recovery
		getRWComponents().getDisasterRestoreCB().addItemListener(lSymItem);

		//	Überschreiben
		getRWComponents().getOverCB().addItemListener(lSymItem);

		//	DB Recovery
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbToExistingRecoveryDbs().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB().addItemListener(lSymItem);
		getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxWithRelocation().addItemListener(lSymItem);

		aSymKey = new RWKeyAdapter(this);
    	getRWComponents().getSearchPatternTextField().addKeyListener(aSymKey);
		getRWComponents().getTargetRestorePath().addKeyListener(aSymKey);
		getRWComponents().getNewMailUser().addKeyListener(aSymKey);
		getRWComponents().getNewMailFolder().addKeyListener(aSymKey);
		getRWComponents().getRTaskTextField().addKeyListener(aSymKey);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().addKeyListener(aSymKey);

		//Listener fuer TasksTabelle
		aSymListSelection = new RWListSelectionListener(this);
		// Row selection in the tasks table goes to the list-selection listener; the table has to
		// exist already, which holds because getRWComponents builds the dialog first.
		ListSelectionModel rowSM = getRWComponents().getTasksTable().getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);

    	// Typing a new mail user or folder rebuilds the R2 target string immediately through
    	// updateMailNode and updateInstance.
    	getRWComponents().getNewMailUser().addCaretListener(new CaretListener() {
    		@Override
			public void caretUpdate(CaretEvent e){
    			updateMailNode();
    		}
    	});
    	getRWComponents().getNewMailFolder().addCaretListener(new CaretListener() {
    		@Override
			public void caretUpdate(CaretEvent e){
    			updateInstance();
    		}
    	});

		//	Focus Listener fuer Suchmuster Textfeld
		aSymFocus = new RWFocusAdapter(this);
		getRWComponents().getSearchPatternTextField().addFocusListener(aSymFocus);

		//	Listener fuer Ziel-Client-Box
		getRWComponents().getTargetNodeCB().addItemListener(lSymItem);

		// Speicherbutton
		getRWComponents().getMemButton().addActionListener(lSymAction);
		// Generische Rücksicherung
		getRWComponents().getGenRestoreCB().addItemListener(lSymItem);
		// Mediapool Name auswählen
		getRWComponents().getMediaPoolsCB().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbVMHost().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbVMNames().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbClients().addItemListener(lSymItem);

    }

    /**
     * Navigation buttons are looked up by name in the dialog's button panel, so renaming "BACK"
     * there breaks this lookup.
     */
    public JButton getBackwardButton(){
    	return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("BACK");
    }

	/**
	 * Konstruktor. Stellt die Client-Version des Wizard dar.
	 * @param caller Window, von dem der Wizard aufgerufen wird
	 * @param initWithGivenTask ob der Wizard mit einem vorgegebenen Auftrag initialisiert wird
	 */
	public RestoreWizard(final Frame caller, boolean initWithGivenTask) {
		// The chained no-argument constructor has already built the dialog and its models. The
		// listeners are wired only for a new task; for a stored task initializeWithGivenTask wires
		// them after it has set the widgets.
		this();
		setCaller(caller);
		if(!initWithGivenTask){
			registerListeners();
		}


		// A wizard started through this constructor does not copy the task's source into the
		// target path field in fillSourceTextField.
		setDirectCallViaFrame(false);

		//	Einrichten des Dialogfensters
		_serverName = (String) ServerConnectionManager
				.getServerCBModel().getSelectedItem();

		// The server shown in the title and used for the connection is the current selection of
		// the global server combo; in no-master mode the title omits the server and the master
		// connection is used.
		if (ServerConnectionManager.isNoMasterMode()) {
			getRestoreWizardDialog().setTitle(
					RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		} else {
			getRestoreWizardDialog().setTitle(
					RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156")
							+ RWStrings.getString("RestoreWizard._[Server__162") + _serverName + "]");
		}

		// The dialog's component name distinguishes a restore opened from search results from a
		// new restore task.
		if (initWithGivenTask) {
			getRestoreWizardDialog().setName(LuceneSearchStrings.DIALOG_TITLE);
		}else{
			getRestoreWizardDialog().setName(
				RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		}

		// Clearing the accessor before the connection is chosen makes the first getDataAccess call
		// after it build the accessor on this wizard's connection and not on one left in the
		// static field.
		_dataAccess = null;
		//	Verbindung zu local- oder remote-DB herstellen
		if (ServerConnectionManager.isNoMasterMode()) {
			setDbConnection(ServerConnectionManager.getMasterConnection());
		} else {
			setDbConnection(ServerConnectionManager.getConnection(_serverName));
		}

		//	Einrichten der Eill-Flags

		setEol(getDefaultEol());

		// These two calls read server defaults and need the connection set just above.
		checkBrokenBackupsFeature();
		this.switchLuceneDependentComponents();

		// For a stored task the dialog stays hidden here; initializeWithGivenTask shows it once
		// the widgets reflect the task.
		if (!initWithGivenTask) {
			//	Dialog zeigen
			getRestoreWizardDialog().setVisible(true);
		}


		return;
	}

	/**
	 * Konstruktor. Stellt die Client-Version des Wizard dar.
	 * @param caller Window, von dem der Wizard aufgerufen wird
	 * @param serverName zum Server, an dem der Wizard arbeiten soll
	 * @param initWithGivenTask ob der Wizard mit einem vorgegebenen Auftrag initialisiert wird
	 */
	public RestoreWizard(final Frame caller, String serverName, boolean initWithGivenTask) {
		// Same set-up as the two-argument constructor, but the server is given explicitly, so the
		// title always includes it and no-master mode is not consulted.
		this();
		setCaller(caller);
		if(!initWithGivenTask){
			registerListeners();
		}

		setDirectCallViaFrame(false);

		//	Einrichten des Dialogfensters
		getRestoreWizardDialog().setTitle(
				RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156")
				+ RWStrings.getString("RestoreWizard._[Server__162")
						+ serverName + "]");

		_serverName = serverName;
		_dataAccess = null;
		//	Verbindung zu local- oder remote-DB herstellen

		setDbConnection(ServerConnectionManager.getConnection(serverName));
		//	Einrichten der Eill-Flags

		setEol(getDefaultEol());

		checkBrokenBackupsFeature();
		this.switchLuceneDependentComponents();
		if(!initWithGivenTask){
			//	Dialog zeigen

			getRestoreWizardDialog().setVisible(true);
		}

		return;
	}


	/**
	 * Opens a new-task wizard that is preset for one backup task and date. The task is stored
	 * under the key "clippedBTask_<server>", which fillTaskCB and firstFillTaskCB use to preselect
	 * it, and the date is converted to combo format for the from and to combos.
	 */
	public RestoreWizard(final Frame caller, String serverName, String task, Date sesamDate) {
		this(caller, serverName, false);

		String key = "clippedBTask_" + getDbConnection().serverName;
		ClipHandler.clip(key, task);
		String dateString = DateUtils.dateToTableFormat(sesamDate);
		FormatedDate fd = new FormatedDate();
		// If the conversion fails, _preferredDateItem stays null and the combos fall back to their
		// default choices.
		try {
			_preferredDateItem = fd.toGUI(dateString);

		} catch (Exception e) {
		}

		sesamLogger.debug("Call RestoreWizard with additional parameter task='" + task + "', sesamDate='"+ _preferredDateItem +"'");

	}

	/**	Modell der Auswahlbox zur Festlegung des Backup-Task	*/
	StringComboBoxModel taskCBModel = new StringComboBoxModel();

	/*	Modell der Auswahlbox zur Festlegung des initialen Zeitpunktes der Rücksicherung	*/
	StringComboBoxModel fromCBModel = new StringComboBoxModel();

	/*	Modell der Auswahlbox zur Festlegung des finalen Zeitpunktes der Rücksicherung	*/
	StringComboBoxModel toCBModel = new StringComboBoxModel();

	/*	Modell der Auswahlbox zur Bestimmung des alternativen Zielpfades	*/
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();


	/**
	 * Modell fuer die Buttonbox zur Darstellung aller moeglichen Datenzugriffsmedien
	 * (Shared drives, Tapedrives, B3Drive , etc...)
	 */
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Buttonbox zur Darstellung aller moeglichen Datenzugriffsmedien (VM)
	 * (Shared drives, Tapedrives, B3Drive , etc...)
	 */
	StringComboBoxModel vmInterfaceCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Auswahlbox der Zielnodes fuer die
	 * Restore-Client-Auswahl
	 */
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Containerauswahlbox des mediapools
	 */
	StringComboBoxModel mediaPoolsCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Auswahlbox der Zielnodes fuer die
	 * Restore-ID-Auswahl
	 */
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Auswahlbox fuer die Art der Transaktion
	 */
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Auswahlbox fuer die Ueberschreibmoeglichkeiten
	 */
	StringComboBoxModel overCBModel = new StringComboBoxModel();

	/**
	 * Modell fuer die Auswahlbox fuer die verwendeten Medien
	 */
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();

	/**
	 * DataMover ComboBox Modell
	 */
	StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();

	private final ImageIcon memIcon = SesamIconsFactory.getImageIcon("/images/mem.gif");

	private boolean dumpFlag = false;
	private boolean pathFlag = false;


	private TaskType _taskType;

	/** Startup flags -> show particular swing components */
	protected boolean showRestoreExtern = false;
	protected boolean showRestoreAsPath = false;
	public boolean showRestoreDeep = false;
	protected boolean showRestoreRecover = false;
	protected boolean showRestoreOnline = false;
	protected boolean showRestoreStart = false;
	protected boolean showRestoreSelectiv = false;
	protected boolean showRestoreReloc = false;

    private ObjectTableModel selectedTaskTableModel;

    private String restoreTaskMakeStamp;
    private String subType;

	public void beginWaitingCursor()
	{
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor()
	{
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The label of the alternate-view radio button names a VM, document or mailbox view depending
	 * on the backup type. For the four types tested below both view buttons are shown regardless
	 * of the argument; for other types the argument controls both their visibility and the
	 * selection.
	 */
	public void switchAlternateViewFields(final boolean b)
	{
		final String backupType = getBackupType();
		if (backupType.equals("ESX Server") || backupType.equals("Citrix XenServer"))
		{
			getRWComponents().getAlternateViewRB().setText(
					RWStrings.getString("RestoreWizard.Virtual_Machine_Sicht"));
		}
		else if (backupType.equals("SharePoint Sites"))
		{
			getRWComponents().getAlternateViewRB()
			.setText(RWStrings.getString("RestoreWizard.Document_view"));
		}
		else
		{
			getRWComponents().getAlternateViewRB().setText(
					RWStrings.getString("RestoreWizard.Mailboxsicht_67"));
		}

		if (
				backupType.equals("Exchange Server") ||
				backupType.equals("Exchange Server DAG") ||
				backupType.equals("Zarafa") ||
				backupType.equals("SharePoint Server"))
		{
			getRWComponents().getAlternateViewRB().setVisible(true);
			getRWComponents().getFilesRB().setVisible(true);
			getRWComponents().getMailViewButtonGroup().setVisible(true);
		}
		else
		{
			getRWComponents().getAlternateViewRB().setVisible(b);
			getRWComponents().getAlternateViewRB().setSelected(b);
			getRWComponents().getFilesRB().setVisible(b);
			getRWComponents().getMailViewButtonGroup().setVisible(b);
		}
	}

	/**
	 * Zeigt je nach Sicherungstyp das passende Zielfeld-Panel an.
	 */
	public void switchTargetFields(boolean isAlternateViewRequestMode) {
		// Chooses the target card from the backup type and the dump, path, attach and
		// instance-recovery flags, checked in the order written. For example, a vSphere row with
		// path flag set and dump flag clear shows the path panel. Both Exchange types go straight
		// to the Exchange panel, with the view mode passed along.
		if (!getBackupType().equals("Exchange Server")
				&& !getBackupType().equals("Exchange Server DAG")) {
			if (getBackupType().equals("SharePoint Server")) {
				if (isAlternateViewRequestMode) {
					getStartPage().showTargetExchangeServerPanel(
							isAlternateViewRequestMode, true);
				} else if (dumpFlag) {
					getStartPage().showTargetDumpfilePanel();
				} else {
					getStartPage().showTargetPathPanel();
				}
			} else if (getBackupType().equals("SharePoint Sites")
					|| getBackupType().equals("Citrix XenServer")
					|| getBackupType().equals("ESX Server")) {
				if (dumpFlag) {
					getStartPage().showTargetDumpfilePanel();
				} else {
					getStartPage().showTargetPathPanel();
				}
			} else if (getBackupType().equals("VMware vSphere")
					&& isAttachToVMFlag() && isInstanceRecoveryVMFlag()) {
				getStartPage().showRAWVMDKPanel();
			} else if (getBackupType().equals("VMware vSphere") && isPathFlag()
					&& !isDumpFlag()) {
				getStartPage().showTargetPathPanel();
			} else if (getBackupType().equals("VMware vSphere") && isDumpFlag()
					&& !isPathFlag()) {
				getStartPage().showTargetDumpfilePanel();
			} else if (getBackupType().equals("VMware vSphere")
					&& !isDumpFlag() && !isPathFlag()) {
				getStartPage().showTargetVMPanel();
			} else {
				sesamLogger.debug("restoreWizard.switchTargetFields("
						+ isAlternateViewRequestMode + ")");
				if (isAlternateViewRequestMode) {
					getStartPage().showTargetMailPanel();
				} else {
					getStartPage().showTargetPathPanel();
				}
			}
		} else {
			getStartPage().showTargetExchangeServerPanel(
					isAlternateViewRequestMode, true);
		}
	}

	/**
	 * Builds "<task>-<stamp>" once and caches it in restoreName. The stamp is fetched from the
	 * server only on the first call and kept in restoreTaskMakeStamp. The result is cut to 49
	 * characters: a task name of 45 characters plus the dash and a 14-character stamp gives 60
	 * characters, of which the first 49 remain. With no selected row getTask returns null, which
	 * StringBuffer appends as "null".
	 */
	public String makeRestoreName() {
		String generatedName = null;
		if (restoreName == null) {
			beginWaitingCursor();
			StringBuffer sb = new StringBuffer();
			sb.append(getTask());
			sb.append("-");
			if (restoreTaskMakeStamp == null) {
				restoreTaskMakeStamp = getTimeStamp();
			}
			sb.append(restoreTaskMakeStamp);
			generatedName = sb.toString();
			final int max = 49;
			if (generatedName.length() > max)
				generatedName = generatedName.substring(0, max);
			restoreName = generatedName;

			endWaitingCursor();
		}
		return restoreName;
	}

    /**
     * Asks the server for its current time and formats it for use in file names. If the server
     * string cannot be parsed, the stack trace is printed and an empty string is returned.
     */
    private String getTimeStamp() {
        TimeService fdate = new CajoTimeAccess(getDbConnection());
        final String timeVar = fdate.currentDateTime();

        StringBuffer sb = new StringBuffer();
        try {
            Date d = DateUtils.varStrToDateTime(timeVar);
            sb.append(DateUtils.dateToFileNameStr(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

	/**
	 * Server time in table format (true) or file-name format (false). If the primary parse fails,
	 * the pattern dd.MM.yyyy hh:mm:ss is tried; if that fails too, the error is reported and the
	 * raw server string is returned unformatted. The write methods use the table format for result
	 * start and stop times.
	 */
	private String getTimeStamp(boolean tableDateFormat) throws Exception {
		TimeService fdate = new CajoTimeAccess(getDbConnection());
		final String timeVar = fdate.currentDateTime();

		Date d = null;

		StringBuffer sb = new StringBuffer();
		try {
			d = DateUtils.varStrToDateTime(timeVar);
		} catch (ParseException e) {
			DateFormat df = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss");
			try {
				d = df.parse(timeVar);
			} catch (ParseException e1) {
				ExceptionHandler.handleException(e1);
				return timeVar;
			}
		}
		sesamLogger.info("Retrieve current time '" + timeVar + "' of server");
		String currentTime = null;

		if (tableDateFormat) {
			currentTime = DateUtils.dateToTableFormat(d);
		} else {
			currentTime = DateUtils.dateToFileNameStr(d);
		}

		sesamLogger.info("Set restore_tasks.make_stamp=" + currentTime);
		sb.append(currentTime);
		return sb.toString();
	}

	/**
	 * Writes the rows selected in the file browser to the server file <sel dir><restore name>.sel.
	 * It returns that path, or null when the remote executor could not be initialised or the write
	 * failed. A restore name must already be set, because makeFullRestoreName reads it.
	 */
	public String writeTreeToFile() {
		beginWaitingCursor();
		String data = getRWComponents().getPanelBrowser().getFileTableModel()
				.getSelectedRowsData();

		String fullRestoreName = makeFullRestoreName();
		boolean success = false;
		CajoExeAccess access = new CajoExeAccess(getDbConnection());
		if (access.isInitSucessful()) {
			success = access.writeFile(fullRestoreName, data, false);
		}
		endWaitingCursor();
		if (!success)
			return null;
		return fullRestoreName;
	}

	/**
	 * Checks on the server whether a .sel file already exists for the current restore name in the
	 * directory configured as gv_rw_sel.
	 */
	public boolean checkIfSelFileExist() {
		String fileName = getRestoreName() + ".sel";

		CajoInfoAccess access = new CajoInfoAccess(dbConnection);
		return access.getRemoteFile("gv_rw_sel", fileName) != null;
	}

	/**
	 * The directory from section Pathes, key gv_rw_sel of the server ini, is concatenated directly
	 * with the name, so it has to carry its own trailing separator. If the ini cannot be read, the
	 * directory part is empty and only "<name>.sel" is returned.
	 */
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

	/** Fuellt die Laufwerksauswahlliste */
	public void fillRestoreDriveCB() {
		// Zuerst alten Inhalt der ComboBox loeschen
		restoreDriveCBModel.removeAllElements();

		// Depends on _restoreDriveNum, which fillTargetComboboxes sets; the drive record of that
		// number decides which drives are offered as alternatives.
		HwDrive drive = getDataAccess().getHWDriveByDriveNum(_restoreDriveNum);
		String driveType = drive.getDriveType();
		String dataStore = drive.getDataStore();

		String[] driveNums;
		
		// Disk-store drives offer every drive of the same data store; hard-disk drives and all
		// other (tape) drive types use their own server queries keyed on the result's drive
		// number.
		if ("DISK_STORE".equals(driveType)) {
			driveNums = getDataAccess().getDriveNumsByDataStore(dataStore);
		} else if ("DISK_HARD".equals(driveType)) {
			driveNums = getDataAccess().getDriveNumsForDiskHardDriveType(_restoreDriveNum);
		} else {
			driveNums = getDataAccess().getDriveNumsForTapeDriveType(_restoreDriveNum);
		}
		
		restoreDriveCBModel.setItems(driveNums);

	}

	/**
	 * Drives auswaehlen und - falls die Laufwerksnr. bekannt ist - per default
	 * selectieren im Combobox-Feld. Ebenfalls die Zielrechner erfragen und ins
	 * Feld uebertragen.
	 */
	public void fillTargetComboboxes() {
		// Fills the target client, client-ID, media-pool and drive combos from the first selected
		// row. It must run after the selected-task table holds that row, because every value is
		// read from row 0.
		beginWaitingCursor();
		final int rows = getRWComponents().getSelectedTaskTable().getModel().getRowCount();
		// With no selected row only the store button is disabled; the combos keep their previous
		// contents.
		if (rows == 0) {
			getStoreButton().setEnabled(false);
		} else {
			targetNodeCBModel.removeAllElements();
			targetIDCBModel.removeAllElements();
			mediaPoolsCBModel.removeAllElements();

			getStoreButton().setEnabled(true);

			// Columns follow the layout of fillDataVectorFromResult: 1 is the task, 8 the backup
			// date and 3 the run count. All three must be non-empty before the row is treated as a
			// complete backup.
			final String firstValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();

			final String secondValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8).toString();

			final String thirdValue = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3).toString();

			/** Das ausgewaehlte Laufwerk */
			String restoreDriveNum = "";

			/** Zielrechner */
			String targetNode = "";

			/** saveset */
			String saveset = null;

			/** being a majority or a member? */
			String exists = null;

			/** Sicherungstyp */
			String backupType = null;

			/** Name des Interpreters (Fuer Recovery) */
			String interpreter = null;

			String originalSaveset = null;

			if (firstValue.length() > 0 && secondValue.length() > 0 && thirdValue.length() > 0) {
				// ein/e komplette sicherung ausgesucht
				saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

				// The saveset in column 17 is the key for the result record that supplies the
				// drive, client, source and interpreter.
				Result result = getDataAccess().getResult(saveset);

				if (result != null) {

					restoreDriveNum = result.getDriveNum();
					// For attach or mount to a VM the target node comes from retrieveClient, which
					// resolves the client through the VM parameters, and not from the client that
					// made the backup.
					if (isAttachToVMFlag() || isMountToVMFlag()) {
						// Attach File Systems or Mount Container Volumes to VM
						targetNode = retrieveClient();
					} else {
						targetNode = result.getClient();
					}
					setBackupSource(result.getSource());
					TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
					backupType = tm.getValueAt(0, 11).toString();
					setTargetPath(getBackupSource());
					saveset = result.getSaveset();
					exists = result.getSavesetExist();
					interpreter = result.getInterpreter();

					fillTargetNodeCB(backupType, interpreter);
					fillMediaPoolsCB();
				}

				// A saveset-exist flag starting with 'M' marks a migrated saveset. The drive,
				// client and source are then taken from the result whose original saveset is this
				// one, so the restore reads the migrated copy.
				if (exists != null) {
					if (exists.charAt(0) == 'M') {
						originalSaveset = saveset;
						Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
						if (info != null) {
							restoreDriveNum = info.getDriveNum();
							targetNode = info.getClient();
							setBackupSource(info.getSource());
							setTargetPath(getBackupSource());
						}
					}
				}

				// Kept for fillRestoreDriveCB, which offers alternatives to this drive when the
				// user picks the "other drive" entry.
				_restoreDriveNum = restoreDriveNum;
				restoreDriveCBModel.removeAllElements();
				String defString = getDefaultDrive();
				// When the wizard edits a stored task, that task's drive replaces the user's
				// default drive as the preferred first entry.
				if (useGivenRestoreTask && getRestoreTask() != null) {
					defString = getRestoreTask().getDriveNum();
				}
				try {
					String[] tempString;
					// The preferred drive comes first, then the result's drive, then the "other
					// drive" entry; a duplicate is avoided. Example: default "3" and result drive
					// "1" give ["3", "1", other]; an empty default or a default of "1" gives ["1",
					// other]. Index 0 is selected.
					if ((defString == null || defString.length() == 0)
							|| defString.equals(restoreDriveNum)) {
						tempString = new String[2];
						tempString[0] = restoreDriveNum;
						tempString[1] = anderesLaufwerk;
					} else {
						tempString = new String[3];
						tempString[0] = defString;
						tempString[1] = restoreDriveNum;
						tempString[2] = anderesLaufwerk;
					}

					restoreDriveCBModel.setItems(tempString);
					getRWComponents().getRestoreDriveCB().setSelectedIndex(0);
					getRWComponents().getRestoreDriveCB().repaint();
				} catch (Exception e) {
				}

				// The result's client is preselected. If it is not in the list (selected index
				// -1), start and store are disabled until a valid target is chosen; with no known
				// client the first entry is taken.
				if (!targetNodeCBModel.isEmpty()) {
					if (targetNode != null && targetNode.length() > 0) {
						getRWComponents().getTargetNodeCB().setSelectedItem(targetNode);
						// A selected index of -1 means the combo did not accept the item because
						// no list entry matched the client name.
						if (getRWComponents().getTargetNodeCB().getSelectedIndex() == -1) {
							getRestoreWizardDialog().getStartButton().setEnabled(false);
							getRestoreWizardDialog().getStoreButton().setEnabled(false);
						}
					} else {
						getRWComponents().getTargetNodeCB().setSelectedIndex(0);
					}
				}
				getRWComponents().getTargetNodeCB().repaint();

				// shadow_diskinfo deaktivieren falls kein */disk_info
				// Laufwerk
				if (getTargetPath() != null
						&& getTargetPath().indexOf("disk_info") != -1) {
					// The disk-info shadow option is offered only when the target path contains
					// "disk_info"; otherwise it is hidden and deselected, so retrieveRestoreType
					// cannot produce the "d" type by mistake.
					getRWComponents().getShadowDiskinfoRB().setEnabled(true);
					getRWComponents().getShadowDiskinfoRB().setVisible(true);
				}
				else {
					getRWComponents().getShadowDiskinfoRB().setEnabled(false);
					getRWComponents().getShadowDiskinfoRB().setVisible(false);
					getRWComponents().getShadowDiskinfoRB().setSelected(false);
				}

				// A '*' or '?' after the first character reduces the target to "/", so the whole
				// tree is restored; a wildcard at position 0 is not caught by indexOf(...) > 0.
				if (getTargetPath() != null
						&& (getTargetPath().indexOf("*") > 0 || getTargetPath().indexOf("?") > 0)) {
					// bei Wildcards immer alles restaurieren
					setTargetPath("/");
				} else if(getTargetPath() != null && getTargetPath().indexOf(",") > 0){
				    // bei mehreren Mail-Spool-Pfaden nur den ersten als Ziel uebernehmen
			        if("Scalix".equals(backupType) || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			            // For a comma-separated source of Scalix or Exchange types only the part
			            // before the first comma is put into the target field, e.g. "a,b" becomes
			            // "a". Other types with commas leave the field unchanged.
			            String t = getTargetPath().substring(0, getTargetPath().indexOf(","));
			            if (t != null)
			                try {
			                    getRWComponents().getTargetRestorePath().setText(t);
			                }
			                catch (IllegalStateException ignore) {
			                }
	                } 
			    } else {
                    // sonst: kein Kuerzen noetig
			        String t = getTargetPath();
			        // setText may throw IllegalStateException, for example while a document
			        // listener is mutating the field; such a failure is ignored and the old text
			        // stays.
			        if (t != null)
			            try {
			                getRWComponents().getTargetRestorePath().setText(t);
			            }
			            catch (IllegalStateException ignore) {
			            }
				}
			}

			// restore mode feld belegen
			String overwriteFlag = Defaults.getDefaultRestoremodeOverwriteSetting(getDbConnection());
			// A server default of "1" preselects "overwrite existing files" (index 1); any other
			// value leaves the current choice.
			sesamLogger.debug("Restore Mode (overwrite=1; not overwrite 0): " + overwriteFlag);
			if (overwriteFlag != null && overwriteFlag.equals("1"))
				getRWComponents().getOverCB().setSelectedIndex(1);
		}

		endWaitingCursor();
	}

	/**
	 * Offers the restore clients that suit the backup. The saveset (column 17) and client ID
	 * (column 10) of the first row decide the list. If the result has no client OS, the OS of the
	 * first client with the same name is used.
	 */
	void fillTargetNodeCB(String backupType, String interpreter) {
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);
		String clientId = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 10).toString();
		Result result = getDataAccess().getResult(saveset);

		/** Zielrechner */
		String targetNode = result.getClient();
		String clientOs = result.getClientOs();
		Client[] clients = null;
		if (clientOs == null) {
			clients = getDataAccess().getClientsByName(targetNode);
			if (clients != null && clients.length > 0) {
				clientOs = clients[0].getOs();
			}
		}

		// resultsBackupType 2 (instant recovery) offers UNIX and Windows clients. For a vSphere
		// path restore the file-format interpreter decides: cpio offers UNIX, mtf offers Windows
		// clients, sdif offers UNIX and NETWARE, and anything else offers UNIX and Windows.
		if (getResultsBackupType() == 2) {
			clients = getDataAccess().getClientsByPlatform("UNIX,WNT");
		} else if (backupType.equals("VMware vSphere") && isPathFlag()) {
			if (interpreter != null && interpreter.equals(INTERPRETER_CPIO)) {
				clients = getDataAccess().getClientsByPlatform("UNIX");
			} else if (interpreter != null && interpreter.equals(INTERPRETER_MTF)) {
				clients = getDataAccess().getClientsWithWindowsOS();
			} else if (interpreter != null && interpreter.equals(INTERPRETER_SDIF)) {
				clients = getDataAccess().getClientsByPlatform("UNIX,NETWARE");
			} else {
				clients = getDataAccess().getClientsByPlatform("UNIX,WNT");
			}
		} else if ("GroupWise".equals(backupType)
				|| "NSS File System".equals(backupType)) {
			// The two types named here are restored to UNIX or NETWARE clients.
			clients = getDataAccess().getClientsByPlatform("UNIX,NETWARE");
		} else if ("VMware vSphere".equals(backupType) && (isAttachToVMFlag() || isMountToVMFlag() || isInstanceRecoveryVMFlag())) {
			clients = fillVMAttachMountTargetNode();
			if (clients == null) return;
		} else {
			// All other types let the server pick the clients compatible with the backup type and
			// OS of the source client.
			clients = getDataAccess().getClientsViaBackupType(clientId, backupType, clientOs);
		}

		if (clients != null) {
			setClientsToTargetNode(clients);
		}
	}

	/**
	 * Returns null when no proxy client is selected in the raw VMDK panel. Otherwise the OS
	 * decides between the WNT and UNIX platform lists: the proxy's OS when no drive is chosen,
	 * else the OS of the client that owns the chosen drive.
	 */
	public Client[] fillVMAttachMountTargetNode() {
		String proxy = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
		if( proxy == null ) return null;
		Client client = getDataAccess().getClientsByName(proxy)[0];
		String clientOs = client.getOs();
		String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		Client[] clients;
		// An OS name starting with "Windows" selects the WNT list; anything else selects UNIX.
		if( driveNum == null ) {
			if( clientOs.startsWith("Windows") )
				clients = getDataAccess().getClientsByPlatform("WNT");
			else
				clients = getDataAccess().getClientsByPlatform("UNIX");
		} else {
			clients = getTargetNodeByDriveNum(driveNum);
		}
		return clients;
	}

	/**
	 * Names and IDs are written into two parallel models in the same order, so index i of the
	 * target-node combo and of the target-ID combo refer to the same client. retrieveClientId
	 * reads the ID combo.
	 */
	private void setClientsToTargetNode(Client[] clients) {
		Vector<String> clientNamesVector = new Vector<String>();
		Vector<String> clientIdsVector = new Vector<String>();
		for(Client client : clients) {
		    clientNamesVector.add(client.getName());
		    clientIdsVector.add(client.getClientId());
		}	

		String[] clientNames = clientNamesVector
				.toArray(new String[clientNamesVector.size()]);
		targetNodeCBModel.setItems(clientNames);

		String[] clientIds = clientIdsVector
				.toArray(new String[clientIdsVector.size()]);
		targetIDCBModel.setItems(clientIds);
	}

	public void fillTargetNodeByDriveNum(String driveNum) {
		Client[] clients = getTargetNodeByDriveNum(driveNum);
		setClientsToTargetNode(clients);
	}

	/**
	 * Lists clients of the same platform family as the client attached to the given drive. An
	 * unknown drive gives an empty array, which setClientsToTargetNode turns into empty combos.
	 */
	public Client[] getTargetNodeByDriveNum(String driveNum) {
		Client [] clients;
		HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
		if (hwDrive == null)
			return new Client[0];
		String cId = hwDrive.getClientId();
		Client client = getDataAccess().getClient(cId);
		String cOs = client.getOs();
		if( cOs.startsWith("Windows") )
			clients = getDataAccess().getClientsByPlatform("WNT");
		else
			clients = getDataAccess().getClientsByPlatform("UNIX");
		return clients;
	}
	
	/**
	 * Returns the client record of the host that owns the drive, or null when the drive number is
	 * unknown; retrieveDataMover uses it for mount restores.
	 */
	public Client retrieveTargetNodeByDriveNum(String driveNum) {
		HwDrive hwDrive = getDataAccess().getHWDriveByDriveNum(driveNum);
		if (hwDrive == null)
			return null;
		String cId = hwDrive.getClientId();
		return getDataAccess().getClient(cId);
	}

	/**
	 * Medien-Pool anhand der in der Datenbank vorhandenen Werten erfragen und
	 * eintragen
	 */
	private void fillMediaPoolsCB() {
 		// Fills the media-pool combo with the pools holding labels of the selected saveset. The
 		// pool selection is hidden when fewer than two pools are found.
 		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;
		String saveset = tm.getValueAt(0, 17).toString();
		String names[] = getDataAccess().getMediaFromResultLbls(saveset);
		// A null array or a single pool leaves nothing to choose, so the pool combo and its label
		// are hidden; the model is still filled below when names exist.
		if (names == null || names.length < 2) {
			getRWComponents().getCBAndUsedMediaPanel().setMediapoolCBWithLabelVisible(false);
		}

		Vector<String> vMediaPoolNames = new Vector<String>();

		/**
		 * Datastore-Flag => bei Datastore-Medien die Auswahl der benutzten
		 * Medien ausblenden
		 */
		boolean dsMPool = false;
		// The leading empty entry lets the user choose no pool; writeToDirectTables then leaves
		// the media-pool column of the restore event unset.
		vMediaPoolNames.add("");
		if (names != null) {

			for (String name : names) {
				// Once a data-store pool has been found the check stops querying for the remaining
				// names, but every name is still added. A data-store pool hides the used-media
				// combo, since there are no tapes to choose.
				if (!dsMPool) {
					// Wenn true, bleibt's dabei, sonst naechstes Medium pruefen
					dsMPool = getDataAccess().isDataStoreMedia(name);
				}

				vMediaPoolNames.addElement(name);
			}
			if (dsMPool) {
				getRWComponents().getCBAndUsedMediaPanel().setUsedMediaCBWithLabelVisible(false);
			}
			String[] pools = vMediaPoolNames.toArray(new String[vMediaPoolNames
					.size()]);
			if (names != null)
				mediaPoolsCBModel.setItems(pools);
		}
		// A pool remembered under key "media_pool" for the logged-in user is preselected;
		// otherwise the empty first entry is selected.
		if (!mediaPoolsCBModel.isEmpty()) {
			// gemerkten Medienpool des Nutzers vorauswaehlen, falls vorhanden
			String memorizedMediaPool = getDataAccess().getDefaultsValue("media_pool", ClipHandler.getClipped("user"));
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0) {
				getRWComponents().getMediaPoolsCB().setSelectedItem(memorizedMediaPool);
			} else {
				getRWComponents().getMediaPoolsCB().setSelectedIndex(0);
			}
		}
	}

	/** Liefert das Standard-Laufwerk des angemeldeten Nutzers */
	private String getDefaultDrive() {
		// The user's default drive is the value of key "drive_num" in the defaults table, looked
		// up for the user name stored in the clip handler under "user"; null when none exists.
		String key = "drive_num";
		String userName = ClipHandler.getClipped("user");
		String defaultDrive = getDataAccess().getDefaultsValue(key, userName);
		return defaultDrive;
	}

	/**
	 * Laesst den Nutzer per OptionDialog bestaetigen, ob der aktuelle Wert fuer
	 * die Auswahl des Laufwerks der neue Default werden soll und aktualisiert
	 * ggf. den Key 'drive_num' in der Tabelle 'defaults'. Der Login des Nutzern
	 * ist der Wert des Feldes 'user_name'.
	 */
	public void setDefaultDrive() {
		// Asks whether the drive now selected becomes the user's default and writes the answer to
		// the defaults table. The dialog's default button is "No".
		String newDrive = "";
		newDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		String defaultDrive = getDefaultDrive();
		// Falls der eingestellte Default-Wert mit dem gewaehlten uebereinstimmt -
		// nur Hinweis, keine Aktion
		if (newDrive.equals(defaultDrive)) {
			// When the selection already equals the default, only an information dialog is shown
			// and nothing is written.
			JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
							RWStrings.getString("RestoreWizard.Aktueller_Wert_____251") + defaultDrive + "'",
							RWStrings.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"),
							JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String strYes = RWStrings.getString("RestoreWizard.Ja_254");
		String strNo = RWStrings.getString("RestoreWizard.Nein_255");
		Object[] options = { strYes, strNo };
		int reply = JXOptionPane
				.showOptionDialog(
						getRestoreWizardDialog(),
						RWStrings.getString("RestoreWizard.Bisheriger_Wert_____256")
								+ defaultDrive
								+ "'\n'"
								+ newDrive
								+ RWStrings.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"),
						RWStrings.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, strNo);

		// A missing default is inserted as a new row; an existing one is updated. The original key
		// and user name are set to the new ones, so the update matches the same row.
		if (reply == JOptionPane.YES_OPTION) {
			Default info = new Default();
			info.setKey("drive_num");
			info.setValue(newDrive);
			info.setUserName(ClipHandler.getClipped("user"));
			info.setOriginalKey(info.getKey());
			info.setOriginalUserName(info.getUserName());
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

	/**
	 * Returns null when no row is selected; otherwise the server resolves the saveset from task,
	 * run count and start time.
	 */
	String getSaveset(String task, String cnt, String startTim) {
		String saveset = null;
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return null;
		}
		saveset = getDataAccess().getSavesetFromResults(task, cnt, startTim);
		return saveset;
	}

	/**
	 * Builds the used-media list from the saveset tree that the server command "saveset_tree"
	 * returns as JSON for the selected saveset. For each tree entry the labels of its first child
	 * saveset are listed as "label" or "label | barcode".
	 */
	public void fillLabelListViaSavesetsDao() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String sSaveset = tm.getValueAt(0, 17).toString();

		String sCallingUser = null;
		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		
		String jsonText = null;
		// "S" is passed as the execution mode of the server command; the calling user is passed as
		// null.
		ExeInfo info = exeDataAccess.executeSmSesam("S", "saveset_tree", sSaveset, sCallingUser);
		jsonText = info.getRetVal();
		// cut off the trailing status line
		int endIndex = jsonText.indexOf("STATUS=");
		// The command output ends with a status line starting with "STATUS="; everything from
		// there on is cut off so that only the JSON remains. A status at position 0 leaves the
		// text as it is.
		if(endIndex>0){
			jsonText = jsonText.substring(0,endIndex);
		}
		SavesetTrees savesetTree = null;
		try {
			savesetTree = JsonUtil.read(jsonText, SavesetTrees.class);
		} catch (JsonProcessingException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		} catch (IOException e) {
			sesamLogger.warn(getClass().getName() + ".fillLabelListViaSavesetsDao: " + e.getMessage());
		}
		Vector<String> v = new Vector<>();
		if (savesetTree == null)
			return;

		// If parsing failed the method has already returned above, leaving the used-media model
		// unchanged.
		List<Savesets> savesets = savesetTree.getSavesettree();
		for (Savesets saveset : savesets) {
			List<Savesets> listSavesets = saveset.getSavesets();
			if (listSavesets != null && !listSavesets.isEmpty()) {
				Savesets set = listSavesets.get(0);
				List<Labels> listLabels = set.getLabels();
				for (Labels labels : listLabels) {
					String sLabel = labels.getLabel();
					String sBarcode = labels.getBarcode();
					if (sBarcode != null)
						sLabel += " | " + sBarcode;
					v.addElement(sLabel);
				}
			}
		}

		String[] items = v.toArray(new String[v.size()]);
		usedMediaCBModel.setItems(items);
	}

	/**
	 * Fills the used-media combo from the result labels of the selected saveset; for a migrated
	 * saveset (flag starting with 'M') the labels of the migrated copy are used.
	 */
	public void fillLabelList() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String saveset = tm.getValueAt(0, 17).toString();
		Date date = (Date) tm.getValueAt(0, 2);
		DateUtils.dateToTableFormat(date);
		String exists = null;

		Result result = getDataAccess().getResult(saveset);
		if (result != null) {
			saveset = result.getSaveset();
			exists = result.getSavesetExist();
		}

		// A null flag means the result was not found or carries no flag, so the saveset from the
		// table is kept.
		if (exists != null) {
			if (exists.charAt(0) == 'M') {
				String originalSaveset = saveset;
				Result info = getDataAccess().getResultByOriginalSaveset(originalSaveset);
				if (info != null)
					saveset = info.getSaveset();
			}
		}

		if (saveset != null) {
			Vector labelVector = new Vector();
			labelVector = getDataAccess().getLabelFromResultLbls(saveset);
			fillUsedMediaCBModel(labelVector);
		}
	}

	/**
	 * Lists the labels that hold the generations of the selected saveset, for a generation
	 * restore.
	 */
	public void fillGenerationLabelList() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String saveset = tm.getValueAt(0, 17).toString();
		Vector labelVector = getDataAccess().getGenerationLabels(saveset);
		fillUsedMediaCBModel(labelVector);
	}

	/**
	 * Turns the label list into combo items, appending " | barcode" when the media table knows a
	 * barcode. getMissingTapesInLoader splits on the same " | " separator. A null list leaves the
	 * model untouched, and the first item is selected when there is one.
	 */
	void fillUsedMediaCBModel(Vector labelVector) {
		if (labelVector == null)
			return;
		int anz = labelVector.size();
		String[] labels = new String[anz];
		String label, barcode;
		label = barcode = null;
		for (int i = 0; i < anz; i++) {
			label = (String) labelVector.elementAt(i);
			barcode = getBarcode(label);
			if (barcode == null)
				labels[i] = label;
			else
				labels[i] = label + " | " + barcode;
		}
		usedMediaCBModel.setItems(labels);
		if (!usedMediaCBModel.isEmpty())
			getRWComponents().getUsedMediaCB().setSelectedItem(usedMediaCBModel.getElementAt(0));
	}

	/**
	 * Barcode of the media record with the given label, or null when no such medium exists.
	 */
	String getBarcode(String label) {
		Media media = getDataAccess().getMedia(label);
		if (media == null)
			return null;
		return media.getBarcode();
	}

	/**
	 * get Restore Pre/Post Command and fill restoreOptions. If restoreOptions is null it is set to "". If no
	 * pre/post command is there, restoreOptions is set to "nnnn" (4x "n").
	 */
	public void fillRestoreOption() {
		// Example: a task with options "abc" and a null pre/post string ends with restoreOptions
		// "nnnn". When the task is not found, restoreOptions keeps its previous value unless that
		// value is null.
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
			restoreOptions = "";
		if (getRPrePost() == null)
			restoreOptions = "nnnn";
	}

	/**
	 * <p>
	 * switches on or off several components depending on the backup type.
	 * <p>
	 * Corresponding wizard pane is: Wizardpage - Start
	 */
	public void switchBackupTypeDependingFields() {
		// Runs after a row is chosen. It sets resultsBackupType and then dispatches to exactly one
		// type-specific method that shows the right target panel and adjusts the option widgets.
		// The branches are tested in the order written, and the last one is the default for all
		// other types.
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0)
			return;

		String fdiType = tm.getValueAt(0, 4).toString();
		String backupType = tm.getValueAt(0, 11).toString();

		// resultsBackupType 0 marks a vSphere backup restored as plain files (path flag set on a
		// non-"Path" type); every other case gets 1. switchBackupTypeDependingFields overwrites
		// the value passed by transferRestoreOptions.
		if (isPathFlag() && !backupType.equals("Path")) { // vmware vSphere
			setResultsBackupType(0);
		} else
			setResultsBackupType(1);

		// for all:
		switchUserAndFolderRBs(backupType);

		// The five mail types listed here share one layout. switchOpenBackupTypes receives the fdi
		// type so that it can relabel the generation checkbox.
		if (backupType.equals("SuSE Linux Openexchange Server") || backupType.equals("Open-Exchange Server")
				|| backupType.equals("Cyrus IMAP") || backupType.equals("Dovecot IMAP") || backupType.equals("Courier IMAP"))
			switchOpenBackupTypes(fdiType);
		else {// if not one of all above:
			if (backupType.equals("Path") || backupType.equals("ORACLE") || backupType.equals("SAP/R3")
					|| (backupType.equals("VMware vSphere") && isPathFlag()))
				switchPathBackupTypes(backupType, fdiType);
			else {// if not one of all above:
				if (backupType.equals("MySQL") || backupType.equals("PostgreSQL"))
					switchSQLBackupTypes();
				else {// if not one of all above:
					if (backupType.equals("GroupWise"))
						switchGroupWiseBackupTypes(fdiType);
					else {// if not one of all above:
						if (backupType.equals("ESX Server"))
							switchESXServerBackupTypes();
						else {// if not one of all above:
							if (backupType.equals("Citrix XenServer"))
								switchXenServerBackupTypes();
							else {// if not one of all above:
								if (backupType.equals("Scalix"))
									switchScalixBackupTypes();
								else {// if not one of all above:
									if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG"))
										switchExchangeBackupTypes();
									else { // if not one of all above:
										if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag())
											switchVMWareVSphereTypes();
										else
											// DEFAULT
											switchDBBackupTypes(fdiType);
									}
								}
							}
						}
					}
				}
			}
		}

		// The generation option is reconciled with the generic-restore checkbox for every type
		// except the two hypervisor types, which have no generation restore.
		if (!backupType.equals("ESX Server") && !backupType.equals("Citrix XenServer"))
			switchGenerationCB(fdiType);
	}

	/**
	 * Attach, mount and instance recovery use the raw VMDK panel, and the overwrite combo loses
	 * its third "new version" item, so only indexes 0 and 1 exist there. Otherwise the VM target
	 * panel is shown.
	 */
	private void switchVMWareVSphereTypes() {
		if (isAttachToVMFlag() || isMountToVMFlag() || isInstanceRecoveryVMFlag()) {
			getStartPage().showRAWVMDKPanel();
			String[] sDs = new String[2];
			sDs[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
			sDs[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
			overCBModel.setItems(sDs);
		} else
			getStartPage().showTargetVMPanel();

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// A stored task keeps its own tree setting; only new tasks default to a deep (directory)
		// tree.
		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);

		// The transaction choice applies only to a disk-info shadow restore, so the combo is
		// hidden otherwise.
		if (getRWComponents().getShadowDiskinfoRB().isSelected())
			getRWComponents().getTransactionCB().setVisible(true);
		else
			getRWComponents().getTransactionCB().setVisible(false);
		getRWComponents().getR2TextField().setVisible(false);
	}

	/**
	 * The VM flags below are true only while the VM controller panel is visible, so their checkbox
	 * states are ignored for non-VM restores even if a checkbox was left selected.
	 */
	public boolean isVMTaskPageControllerPanelVisible() {
		return getRWComponents().getVMTaskPageControllerPanel().isVisible();
	}

	public boolean isAttachToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getAttachToVMCb().isSelected();
	}

	public boolean isMountToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getMountToVMCb().isSelected();
	}

	public boolean isInstanceRecoveryVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getInstanceRecoveryVMCb().isSelected();
	}

	private void switchScalixBackupTypes() {
		// In the alternate view Scalix is restored to a mail target; otherwise it is treated like
		// a file restore to a path, with the generation option and the R2 field hidden.
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
		} else {
			getStartPage().showTargetPathPanel();
			// anzeigen der Auswahlmenüs, die für alle Backup-Types sind
			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToNewTargetRB().setVisible(true);
			getRWComponents().getTargetRestorePath().setVisible(true);

			getRWComponents().getShadowGenerationCB().setVisible(false);

			// ausblenden optionen, die für Scalix irrelevant sind
			getRWComponents().getR2TextField().setVisible(false);
			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (showRestoreDeep)
				getRWComponents().getDeepCB().setSelected(true);
			getRWComponents().getTransactionCB().setVisible(true);
		}
	}

	/**
	 * Exchange restores show both original and new target choices, hide the generation and R2
	 * widgets, and select the deep tree when it may be shown.
	 */
	private void switchExchangeBackupTypes() {
		// anzeigen der Auswahlmenüs, die für alle Backup-Types sind
		getRWComponents().getToOriginalTargetRB().setVisible(true);
		getRWComponents().getToNewTargetRB().setVisible(true);
		getRWComponents().getTargetRestorePath().setVisible(true);

		getRWComponents().getShadowGenerationCB().setVisible(false);

		// ausblenden optionen, die für Exchange irrelevant sind
		getRWComponents().getR2TextField().setVisible(false);
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		if (showRestoreDeep)
			getRWComponents().getDeepCB().setSelected(true);
		getRWComponents().getTransactionCB().setVisible(true);
	}

	/**
	 * Xen backups use the same layout as ESX backups.
	 */
	private void switchXenServerBackupTypes() {
		switchESXServerBackupTypes();
	}

	/**
	 * The dump flag chooses between the dump-file and the path target. The deep tree is selected
	 * even for stored tasks, unlike the other type methods, which respect useGivenRestoreTask.
	 */
	private void switchESXServerBackupTypes() {
		// switch dumpfile or path restore panel
		if (dumpFlag)
			getStartPage().showTargetDumpfilePanel();
		else
			getStartPage().showTargetPathPanel();

		// anzeigen der Auswahlmenüs, die für alle Backup-Types sind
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
		if (getRWComponents().getGenRestoreCB().isSelected())
			getRWComponents().getShadowGenerationCB().setVisible(true);
		else {
			getRWComponents().getShadowGenerationCB().setSelected(false);
			getRWComponents().getShadowGenerationCB().setVisible(false);
		}

		if (fdiType.equals("I") || fdiType.equals("D")) {
			// Generationswiederherstellung fuer Image- und Verzeichnis-Incremental-Backups
			getRWComponents().getShadowGenerationCB().setEnabled(getRWComponents().getGenRestoreCB().isEnabled());
		} else {
			getRWComponents().getShadowGenerationCB().setVisible(false);
		}
	}

	/**
	 * Uses the default database layout but prevents changing the tree type.
	 */
	private void switchGroupWiseBackupTypes(String fdiType) {
		switchDBBackupTypes(fdiType);
		getRWComponents().getDeepCB().setEnabled(false);
	}

	/**
	 * Applies defaults only for a new task. A restore to the original target keeps the deep tree
	 * fixed by disabling the checkbox.
	 */
	private void switchDBBackupTypes(String fdiType) {
		// nur greifen, wenn nicht von anderer Page aufgerufen wurde
		if (!useGivenRestoreTask) {
			// setzen der default-einstellungen
			getRWComponents().getDeepCB().setSelected(true);
			if (getRWComponents().getToOriginalTargetRB().isSelected())
				getRWComponents().getDeepCB().setEnabled(false);
		}
	}

	/**
	 * SQL restores go to a path, disallow changing the tree type and offer only overwrite or not
	 * overwrite.
	 */
	private void switchSQLBackupTypes() {
		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setEnabled(false);

		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);

		getRWComponents().getTransactionCB().setVisible(true);
	}

	private void switchPathBackupTypes(String backupType, String fdiType) {
		// A vSphere file-level restore cannot go back to the original location: the
		// original-target button is hidden, a new target is forced and the target field is cleared
		// so that the user has to enter one.
		if (backupType.equals("VMware vSphere") && isPathFlag()) {
			getRWComponents().getToOriginalTargetRB().setVisible(false);
			// allow only new target for vSphere dir restore
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getToNewTargetRB().requestFocus();
			getRWComponents().getTargetRestorePath().setText("");
		} else {
			getRWComponents().getToOriginalTargetRB().setVisible(true);
			getRWComponents().getToOriginalTargetRB().setSelected(true); // default
		}

		getStartPage().showTargetPathPanel();
		getRWComponents().getDeepCB().setVisible(showRestoreDeep);
		// When restoring to the original target the tree shape cannot be changed, so the deep
		// checkbox is disabled.
		if (getRWComponents().getToOriginalTargetRB().isSelected())
			getRWComponents().getDeepCB().setEnabled(false);

		if (!useGivenRestoreTask)
			getRWComponents().getDeepCB().setSelected(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_324"));

		if (getRWComponents().getShadowDiskinfoRB().isSelected())
		{
			getRWComponents().getTransactionCB().setVisible(true);
		}
		else
		{
			getRWComponents().getTransactionCB().setVisible(false);
		}
		getRWComponents().getR2TextField().setVisible(false);
	}

	private void switchOpenBackupTypes(String fdiType) {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
			// Setze die ListenEinträge der RestoreOptions
			String[] tempString = new String[5];
			// The alternate (mailbox) view offers five transaction codes and preselects the fifth,
			// "3"; the file view below offers three and preselects "6". retrieveRestoreType
			// appends the selected code to the restore type.
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";
			tempString[3] = "1";
			tempString[4] = "3";

			getRWComponents().getTransactionCB().setMaximumRowCount(5);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(4);
			getRWComponents().getDeepCB().setVisible(false);
			getRWComponents().getDeepCB().setSelected(false);
		} else {
			getStartPage().showTargetPathPanel();

			String[] tempString = new String[3];
			tempString[0] = "0";
			tempString[1] = "2";
			tempString[2] = "6";

			getRWComponents().getTransactionCB().setMaximumRowCount(3);
			transactionCBModel.setItems(tempString);
			getRWComponents().getTransactionCB().setSelectedIndex(2);

			getRWComponents().getDeepCB().setVisible(showRestoreDeep);
			if (!useGivenRestoreTask)
				getRWComponents().getDeepCB().setSelected(true);
		}
		
		getRWComponents().getTransactionCB().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D"))
			getRWComponents().getShadowGenerationCB().setText(RWStrings.getString("RestoreWizard.Generations-Restore_316"));

		// These mail types support only overwrite or not overwrite, so the "new version" item is
		// dropped.
		String[] tmpString = new String[2];
		tmpString[0] = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
		tmpString[1] = RWStrings.getString("RestoreWizard.overwrite_existing_files");
		overCBModel.setItems(tmpString);

		getRWComponents().getR2TextField().setVisible(true);
	}

	/**
	 * Sets the target panel and mail radio-button labels for the backup type. Scalix in the
	 * alternate view renames the buttons to mail node and instance. Zarafa disables choosing
	 * another user or folder. Other mail types get the default user and folder labels while the
	 * mail panel is active.
	 */
	private void switchUserAndFolderRBs(String backupType) {
		if (backupType.equals("Scalix")) {
			if (isAlternateViewRequestMode()) {
				// bei der Alternativ-Ansicht sind die Namen nicht die gleichen,
				// darum werden die Namen der RB's bei Sloxview geändert
				getStartPage().showTargetMailPanel();
				getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailnode"));
				getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailnode"));
				getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Instanz"));
				getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.andere_Instanz"));
			} else {
				getStartPage().showTargetPathPanel();

			}
		} else {
			// For Zarafa only the original mail user and folder can be restored, so the
			// alternatives are disabled but stay visible.
			if (backupType.equals("Zarafa")) {
				getRWComponents().getNewMailFolderRB().setEnabled(false);
				getRWComponents().getNewMailUserRB().setEnabled(false);
				getRWComponents().getNewMailFolder().setEnabled(false);
				getRWComponents().getNewMailUser().setEnabled(false);
			} else {
				if (backupType.equals("ESX Server"))
					getStartPage().showTargetPathPanel();
				else {
					if (backupType.equals("Citrix XenServer"))
						getStartPage().showTargetPathPanel();
					else {
						if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG"))
							getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode(), true);
						else {
							// The two vSphere tests are evaluated in order: the first catches
							// every vSphere case without attach or instance recovery.
							if (backupType.equals("VMware vSphere") && !(isAttachToVMFlag() || isInstanceRecoveryVMFlag()))
								getStartPage().showTargetVMPanel();
							else {
								if (backupType.equals("VMware vSphere") && !isDumpFlag() && !isPathFlag())
									getStartPage().showTargetVMPanel();
								else{
									if (getStartPage().isTargetMailPanelActive()) {
										// default texts:
										getRWComponents().getOriginalMailUserRB().setText(RWStrings.getString("RestoreWizard.Original_Mailbenutzer_97"));
										getRWComponents().getNewMailUserRB().setText(RWStrings.getString("RestoreWizard.anderer_Mailbenutzer__99"));
										getRWComponents().getOriginalMailFolderRB().setText(RWStrings.getString("RestoreWizard.Original_Ordner_101"));
										getRWComponents().getNewMailFolderRB().setText(RWStrings.getString("RestoreWizard.anderer_Ordner__103"));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads default "provide_broken_backups" of user "sesam". The broken-backups checkbox is shown
	 * only when it equals "1", and the same boolean is returned, which fillFromCB_viaDB passes on
	 * as includeBroken.
	 */
	public boolean checkBrokenBackupsFeature(){
		boolean retVal = false;
		String key = "provide_broken_backups";
		String userName = "sesam";
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(getDbConnection());
		String result = dataAccess.getDefault(key, userName);
		if(result!=null && "1".equals(result))
			retVal = true;
		getRWComponents().getBrokenBackupsCB().setVisible(retVal);
		return retVal;
	}
	
	/**
	 * With no index option configured on the server, searching by index is hidden; the mode is
	 * also returned to callers.
	 */
	private int switchLuceneDependentComponents(){
		int luceneMode = getLuceneMode();
		if(luceneMode==0)
			getRWComponents().getByIndexRB().setVisible(false);
		return luceneMode;
	}
	
	/**
	 * Returns 1 when the server default for the index option is a non-empty string and 0
	 * otherwise.
	 */
	public int getLuceneMode(){
		int luceneMode = 0;
		String result = Defaults.getDefaultLuceneOption(getDbConnection());
		if(result!=null && result.length()!=0)
			luceneMode = 1;
		else
			luceneMode = 0;
		return luceneMode;
	}


	/**
	 * Default "change_slox_view" of user "sesam" starting with '1' enables the alternate view for
	 * types other than Exchange and Zarafa and preselects it. Any other value disables both view
	 * buttons, clears the alternate mode and selects the file view.
	 */
	public void checkSloxViewFeature() {

		String key = "change_slox_view";
		String userName = "sesam";
		String backupType = getBackupType();

		String result = getDataAccess().getDefaultsValue(key, userName);

		// For the SuSE mail type the new-user field is prefilled with "restore.", the prefix for
		// restore users.
		if (result != null && result.charAt(0) == '1') {
			if (!backupType.equals("Exchange Server") && !backupType.equals("Exchange Server DAG") && !backupType.equals("Zarafa")) {
				getRWComponents().getAlternateViewRB().setEnabled(true);
				getRWComponents().getFilesRB().setEnabled(true);
				getRWComponents().getAlternateViewRB().setSelected(true);
			}

			if (backupType.equals("SuSE Linux Openexchange Server")) {
				try {
					getRWComponents().getNewMailUser().setText("restore.");
				} catch (IllegalStateException e) {
					// ignore
				}
			}
		} else {
			getRWComponents().getAlternateViewRB().setEnabled(false);
			getRWComponents().getFilesRB().setEnabled(false);
			setAlternateViewRequestMode(false);
			getRWComponents().getFilesRB().setSelected(true);
		}
	}

    /**
     * Loads the task table. With the by-task-name option, results come from a database query over
     * the chosen task and date range. Otherwise a server list search is run and each saveset it
     * reports is loaded. Returns false when the user cancels the search over all tasks or nothing
     * is found, and true otherwise.
     */
    public boolean fillAllData(boolean showAllResults) {
        // Re-reading the connection by server name also resets the data accessor, so the queries
        // below use a fresh one.
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(_serverName);
        setServerConnection(dbConnection);

        // Loading happens only when the table is marked changed; the flag is cleared at the end,
        // so later calls do nothing until setTasksTableChanged(true).
        if (isTasksTableChanged()) {
            beginWaitingCursor();

            if (getAllData() != null) {
                getAllData().removeAllElements();
            }

            // Task name from the combo; "*" stands for all tasks and is passed to the queries
            // unchanged.
            String task = (String) getRWComponents().getTaskCB().getSelectedItem();
            // The combo dates are converted to table format. A date that cannot be parsed is
            // reported and leaves the remaining bound unset, and a null bound leaves that side of
            // the query open.
            if (getRWComponents().getByTasknameRB().isSelected()) {
                String from = null;
                String to = null;
                try {
                    String selectedFromItem = (String) getRWComponents().getFromCB().getSelectedItem();
                    if (selectedFromItem != null) {
                        Date d = DateUtils.varStrToCBDate((String) getRWComponents().getFromCB().getSelectedItem());
                        from = DateUtils.dateToTableFormat(d);
                    }

                    String selectedToItem = (String) getRWComponents().getToCB().getSelectedItem();
                    if (selectedToItem != null) {
                        Date d = DateUtils.varStrToCBDate((String) getRWComponents().getToCB().getSelectedItem());
                        to = DateUtils.dateToTableFormat(d);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean hideMigrated = getRWComponents().getHideMigratedCB().isSelected();
                // Broken backups are included only when the checkbox is both visible (the feature
                // is enabled) and selected.
                boolean brokenBackups = getRWComponents().getBrokenBackupsCB().isVisible() && getRWComponents().getBrokenBackupsCB().isSelected();
                Result[] results = null;
                results = getDataAccess().getResults(task, from, to, allowedClients, hideMigrated, brokenBackups, showAllResults);
                if (results != null) {
                    fillRows(results);
                }

            } else {
                // Searching all tasks by pattern may take long, so the user confirms first; "No"
                // returns focus to the task combo and aborts with false.
                if (getRWComponents().getTaskCB().getSelectedItem().equals("*")) {
                    String ja = RWStrings.getString("RestoreWizard.Ja_416");
                    String nein = RWStrings.getString("RestoreWizard.Nein_417");
                    Object[] options = {ja, nein};
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(),
                            RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418") +
                            RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419") +
                            RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"),
                            sTitle,
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]);

                    if (n == JOptionPane.NO_OPTION) {
                        getRWComponents().getTaskCB().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }

                // Null combo items become a single space, which then fails to parse; the parse
                // error is printed and the unconverted text is passed to the search.
                String from = (String) getRWComponents().getFromCB().getSelectedItem();
                String to = (String) getRWComponents().getToCB().getSelectedItem();
                if (from == null) {
                    from = " ";
                }
                if (to == null) {
                    to = " ";
                }

                try {
                    Date d = DateUtils.varStrToCBDate(from);
                    from = DateUtils.dateToSepDateFormat(d);
                    d = DateUtils.varStrToCBDate(to);
                    to = DateUtils.dateToSepDateFormat(d);

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

                // An empty pattern searches for everything.
                String searchPattern = getRWComponents().getSearchPatternTextField().getText();
                if (searchPattern.length() < 1) {
                    searchPattern = "*";
                }
                ExeDataAccess access = new ExeDataAccess(getDbConnection());
                final String sync = "S";
                // Runs the list search on the server; "S" is passed as the execution mode.
                String result = access.executeSMSearchLis(sync, searchPattern, from, to, task);
                Vector<String> v = new Vector<String>();
                int elementCount = 0;
                try {
                    in = new BufferedReader(new StringReader(result));

                    // Only output lines starting with '>' name savesets; the marker is dropped, so
                    // ">SS1" yields "SS1".
                    while ((s = in.readLine()) != null) {
                        if (s.startsWith(">")) {
                            v.addElement(s.substring(1));
                            elementCount++;
                        }
                    }
                } catch (IOException ioEx) {

                }

                // When nothing matched, the cursor is reset and a message is queued on the event
                // thread that also clicks Back; the method returns false right away.
                if (v.isEmpty()) {
                    endWaitingCursor();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JXOptionPane.showMessageDialog(null, new StringBuilder()
                                    .append(RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433"))
                                    .append("'").append(getRWComponents().getSearchPatternTextField().getText()).append("'")
                                    .append("\n").append(RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"))
                                    .toString(), sTitle, JOptionPane.ERROR_MESSAGE);
                            getBackwardButton().doClick();
                        }
                    });
                    return false;
                }

                // Each found saveset may map to several results, each limited to the allowed
                // clients.
                for (int i = 0; i < elementCount; i++) {
                    String saveset = v.elementAt(i);
                    Result[] results = getDataAccess().getResultsByLblsSaveset(saveset, allowedClients);
                    if (results != null) {
                        fillRows(results);
                    }
                }

            }
            // The model receives the rows together with the VMDK child map, so child rows can
            // appear under their main row.
            _taskTableModel.setDataVector(getAllData(), mVMDKChildData, TaskTableColumns.getColumnNames());
            // When a stored task in mode "a" is being edited, the row with its saveset is selected
            // and the tasks page's NEXT event is fired later on the event thread, which moves on
            // without user input.
            if (restoreTask != null && restoreTask.getMode().equals("a")) {
                String saveset = restoreTask.getSaveset();
                for (int i = 0; i < getTaskTable().getRowCount(); i++) {
                    final String item = (String) getTaskTable().getModel().getValueAt(i, 17);
                    if ((item).equals(saveset)) {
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
            // Clearing the flag marks the table as current for the next call.
            setTasksTableChanged(false);
        }

        return true;
    }

    /**
     * Created once over allData, the same vector the task table uses, so both always show the same
     * rows.
     */
    private ObjectTableModel getSelectedTaskTableModel() {
        if (selectedTaskTableModel == null) {
            selectedTaskTableModel = new ObjectTableModel(getAllData(), TaskTableColumns.getColumnNames());
        }
        return selectedTaskTableModel;
    }

    /**
     * Column 0 holds the backup type and is drawn by the task-type renderer.
     */
    public void setRenderers(JTable table) {
        table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());
    }

    /**
     * Appends a row per result. A vSphere main result (source starting "VSPHERE_MAIN:") also gets
     * its child results: with main saveset S1 and two children, allData receives main, child1,
     * child2, and the map gets S1 mapped to both children. The children carry S1 in their parent
     * column.
     */
    void fillRows(Result[] results) {
        for (Result result : results) {
            Vector data = fillDataVectorFromResult(result, null);
            getAllData().addElement(data);

            String backupType = result.getBackupType();
            if (backupType.equals("VMware vSphere") && result.getSource().startsWith("VSPHERE_MAIN:")) {
                String sessionId = result.getSaveset();
                if (sessionId != null && !sessionId.isEmpty()) {
                    Result[] resultChilds = getDataAccess().getResultsBySessionId(sessionId);
                    Vector<Vector<String>> items = new Vector<Vector<String>>();
                    if (resultChilds != null) {
                        for (Result resultChild : resultChilds) {
                            data = fillDataVectorFromResult(resultChild, sessionId);
                            items.add(data);
                        }

                        getAllData().addAll(items);
                        mVMDKChildData.put(sessionId, items);
                    }
                }

            }
        }

    }

    /**
     * Builds the 20-column row layout that all table code reads by index: 0 type, 1 task, 2 start
     * time, 3 count, 4 fdi type, 5 label count, 6 data size, 7 client, 8 backup date, 9 state
     * text, 10 client id, 11 type, 12 original saveset, 13 crypt flag, 14 crypt key, 15 client OS,
     * 16 media pool, 17 saveset, 18 source, 19 parent saveset.
     */
    private Vector fillDataVectorFromResult(Result result, String parent) {
        Vector data = new Vector();
        String s = null;
        Date startTimeDate;
        String backupType = result.getBackupType();
        data.addElement(backupType);
        data.addElement(result.getTask());
        s = result.getStartTime();
        if (result.getStartTime() != null && result.getStartTime().length() != 0) {
            startTimeDate = DateUtils.timeStampStrToDate(s);
        } else {
            startTimeDate = null;
        }
        data.addElement(startTimeDate);

        // Numbers that cannot be parsed are stored as 0 (or 0.0 for the size), so sorting the
        // table does not meet strings in numeric columns.
        try {
            Integer cntInt = new Integer(result.getCnt());
            data.addElement(cntInt);
        } catch (NumberFormatException e) {
            data.addElement(new Integer(0));
        }
        data.addElement(result.getFdiType());
        try {
            Integer lblInt = new Integer(result.getLblCnt());
            data.addElement(lblInt);
        } catch (Exception e) {
            data.addElement(new Integer(0));
        }

        try {
            if (result.getDataSize() == null) {
                data.add(new Double(0.0));
            } else {
                Double dataSize = Double.parseDouble(result.getDataSize());
                data.addElement(dataSize);
            }

        } catch (NumberFormatException e) {
            data.add(new Double(0.0));
        }

        // Missing text values in columns 12 to 16 are stored as "" instead of null, so callers may
        // call toString on them.
        data.addElement(result.getClient());
        Timestamp datum = TimeUtils.makeTimestamp(result.getSesamDate());
        data.addElement(datum);

        String state = result.getState();
        s = StateString.getStateString(state);
        data.addElement(s);
        data.addElement(result.getClientId());

        s = result.getBackupType();
        data.addElement(s);

        s = result.getOriginalSaveset();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getCryptFlag();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getCryptKey();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getClientOs();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }

        s = result.getMediaPool();
        if (s == null) {
            data.addElement("");
        } else {
            data.addElement(s);
        }


        // The parent column is null for top-level rows and the session id for VMDK child rows;
        // fillRawVMDKPanel uses it to find the source of the main row.
        data.addElement(result.getSaveset());
        data.addElement(result.getSource());
        data.addElement(parent);

        return data;
    }

    /**
     * Enables generation restore only for the fdi type of the first selected row.
     */
    public void setDoGenerationRestoreCB() {

        String fdiType = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 4).toString();
        setSelectedStateOfFdiType(fdiType);

    }


    /**
     * Joins all clients known to the results table into a quoted list such as 'a','b'. With no
     * clients the result is "''", which fillTaskCB treats as meaning no saveset is available.
     */
    private String getAllowedClients() {
        String client = "";
        StringBuffer sb = new StringBuffer();
        boolean setComma = false;
        String[] clients = getDataAccess().getClientsFromResults();

        if (clients != null) {
            for (String client2 : clients) {
                client = client2;
                if (setComma) {
                    sb.append(",");
                } else {
                    setComma = true;
                }
                sb.append("'");
                sb.append(client);
                sb.append("'");
            }
        }
        if (sb.length() == 0) {
            sb.append("''");
        }
        return sb.toString();
    }


    /** Pruefe, ob user fuer den SM-Server mit name == servername berechtigt ist
     *  und frage die Auftraege ab
     */
    public void fillTaskCB() {
        // Fills the task combo with the tasks the user may restore, then preselects the clipped
        // task or "*". Client rights come from the extended permission service when it is present.
        String available = null;

        String user = ClipHandler.getClipped("user");
        String fromHost = null;
        // The local host name identifies this GUI host to the permission service; if it cannot be
        // resolved, null is passed.
        try {
            fromHost = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
        }

        String mess = "RestoreWizard.fillTaskCB user='" + user + "', " +
                "fromHost='" + fromHost + "'";
        sesamLogger.debug(mess);

        IExtendedPermissionService perm = null;
        try {
            perm = new CajoExtendedPermissionAccess(getDbConnection());
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        // A null availability answer means the service is absent, and all clients from the results
        // are allowed. An administrator also gets all clients; other users get what the service
        // returns.
        available = perm.isAvailable();
        if (available == null) {
            sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService not available.");
            allowedClients = getAllowedClients();
            sesamLogger.debug("Extended Permission not available! Allowed clients: " + allowedClients);
        } else if (perm.isAdmin(user, fromHost)) {
            allowedClients = getAllowedClients();
        } else {
            sesamLogger.debug("RestoreWizard.fillTaskCB ExtendedPermissionService available - will be used.");
            try {
                allowedClients = perm.getAllowedClients(user, fromHost);
            } catch (NullPointerException e) {
            }
        }

        sesamLogger.debug("Allowed clients for user '" + user + "' from GUI client '" + fromHost + "': " + allowedClients + "'");
        String star = "*";

        // Only tasks that have results for the allowed clients are listed.
        String[] items = getDataAccess().getTasksFromResults(allowedClients);
        // Selection events fired while the model is refilled are marked as programmatic until the
        // flag is cleared below.
        setSkipUpdateTaskCB(true);

        if (items != null) {
            try {
                taskCBModel.setItems(items);
                // "*" goes to index 0, which the select-all button and the fallback selections
                // rely on.
                taskCBModel.add(0, star);

            } catch (Exception e) {
                sesamLogger.error("RestoreWizard.fillTaskCB: " + e.getMessage());
            }
        }


        // A task clipped under "clippedBTask_<server>" (by the four-argument constructor or
        // earlier use) is preselected; otherwise "*".
        if (!taskCBModel.isEmpty()) {
            String clippedTask = ClipHandler.getClipped("clippedBTask_" + getDbConnection().serverName);
            if (clippedTask == null) {
                getRWComponents().getTaskCB().setSelectedItem(star);
            } else {
                getRWComponents().getTaskCB().setSelectedItem(clippedTask);
            }
        }

        setSkipUpdateTaskCB(false);
        // No allowed clients means no saveset can be restored, so an error dialog is shown; the
        // combo keeps whatever it was filled with.
        if ((allowedClients == null) || (allowedClients.compareTo("''") == 0)) {
            sesamLogger.warn("WARNING: There is no saveset available for client '" +
                    fromHost);
            // display dialogue
            JXOptionPane.showMessageDialog(getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.For_client") + fromHost + RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"), sTitle, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Formats a date as dd.MM.yyyy with zero padding, e.g. day 5 and month 3 give "05.03."
     * followed by the year.
     */
    private String convertDate(Integer day, Integer month, Integer year) {
        String sMonth = month.toString();
        if (month < 10) {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day < 10) {
            sDay = "0" + day.toString();
        }

        String retS = sDay + "." + sMonth + "." + year.toString();
        return retS;
    }


    /**
     * The from-dates come from the results in the database; the calendar variant below is not used
     * here.
     */
    public void fillFromCB() {
        fillFromCB_viaDB();
    }


    /**
     * Offers the last seven calendar days of the server clock. Entry k holds today minus k days,
     * and the entries are added in reverse, so the oldest is first and today is at index 6. Index
     * 5 (count - 2), yesterday, is selected, and the "other date" entry is appended last.
     */
    void fillFromCB_viaCalendar() {
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception ex) {

        }

        TimeService fdate = new CajoTimeAccess(getDbConnection());
        GregorianCalendar greg = new GregorianCalendar();
        greg = fdate.currentGregorianCalendar();

        Integer day = new Integer(greg.get(Calendar.DATE));
        // ?? Month has to be plus 1 (from 0..11 to 1..12))
        Integer mon = new Integer(greg.get((Calendar.MONTH)) + 1);
        Integer yea = new Integer(greg.get(Calendar.YEAR));

        int count = 7;
        String[] s = new String[count];

        for (int k = 0; k < count; k++) {
            day = new Integer(greg.get(Calendar.DATE));
            // ?? Month has to be plus 1 (from 0..11 to 1..12))
            mon = new Integer(greg.get((Calendar.MONTH)) + 1);
            yea = new Integer(greg.get(Calendar.YEAR));
            s[k] = convertDate(day, mon, yea);
            greg.add(Calendar.DATE, -1);
        }
        for (int k = count - 1; k > -1; k--) {
            getFromCBModel().addElement(s[k]);
        }
        if (!getFromCBModel().isEmpty()) {
            getRWComponents().getFromCB().setSelectedIndex(count - 2);
            getWeiterButton().setEnabled(true);
        }
        getFromCBModel().addElement(anderesDatum);
    }


    public void fillFromCB_viaDB() {

        String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception ex) {

        }

        try {
            // Whether broken backups are enabled decides if their dates are listed; the call also
            // refreshes the checkbox visibility.
            boolean includeBroken = checkBrokenBackupsFeature();
            String[] items = getDataAccess().getDatesFromResults(auftrag, allowedClients, includeBroken);
            FormatedDate fd = new FormatedDate();

            if (items != null) {
                for (String item : items) {
                    // Dates that cannot be converted to combo format are skipped silently.
                    try {
                        String stringToAdd = fd.toGUI(item);
                        getFromCBModel().addElement(stringToAdd);
                    } catch (Exception e) {
                    }
                }
            }
            // With more than one date the preferred date from the constructor, or else the first
            // entry, is selected; a single date is selected directly. Next is enabled whenever a
            // date exists.
            if (!getFromCBModel().isEmpty()) {
                int count = getRWComponents().getFromCB().getModel().getSize();
                if (count > 1) {
                    if (_preferredDateItem == null) {
                        getRWComponents().getFromCB().setSelectedIndex(0);
                    } else {
                        getRWComponents().getFromCB().setSelectedItem(_preferredDateItem);
                    }
                } else {
                    getRWComponents().getFromCB().setSelectedItem(getFromCBModel().lastElement());
                }
                getWeiterButton().setEnabled(true);
            } else {
                // The message differs for "*" and for a specific task; in both cases Next is
                // disabled, because no date can be chosen.
                if (auftrag == "*") {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
                            RWStrings.getString("RestoreWizard.Keine_verwendbaren_Sicherungsauftr_u00E4ge_n_381") +
                            RWStrings.getString("RestoreWizard.gefunden._382"), sTitle,
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
                            RWStrings.getString("RestoreWizard.For_task") + auftrag +
                            RWStrings.getString("RestoreWizard.no_valid_savesets_could_be_found"),
                            sTitle,
                            JOptionPane.ERROR_MESSAGE);
                }
                getWeiterButton().setEnabled(false);
            }
        } catch (Exception e) {
            sesamLogger.warn("RestoreWizard.fillFromCB_viaDB: " + e.getMessage());
        }

    }


    /**
     * The to-dates copy the from-dates without the "other date" entry.
     */
    public void fillToCB() {
        toCBModel.setItems(getFromCBModel().getItems());
        toCBModel.removeElement(anderesDatum);

        // By default the last date is selected, giving the widest range starting at the from-date;
        // a preferred date from the constructor overrides it.
        if (!toCBModel.isEmpty()) {
            if (_preferredDateItem == null) {
                getRWComponents().getToCB().setSelectedItem(toCBModel.lastElement());
            } else {
                getRWComponents().getToCB().setSelectedItem(_preferredDateItem);
            }
        }
    }

    /**
     * Selects the target card for the current type and flags before the start page is shown. For a
     * new task of Exchange types (or subtype "Exchange 2013") the import-to-original-database
     * checkbox is preselected.
     */
    public void showNextTargetCardPanel() {
        boolean isAlternativeView = isAlternateViewRequestMode();
        String backupType = getBackupType();
        String subType = getSubBackupType();
        if (!useGivenRestoreTask
                && (subType != null && subType.equals("Exchange 2013") || backupType.startsWith("Exchange Server"))) {
            getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getChckbxImportToOriginalDB()
                    .setSelected(true);
        }
        // Exchange types go to the Exchange panel. The mail types show the mail panel in alternate
        // view and the path panel otherwise. Attach, mount and instance recovery show the raw VMDK
        // panel.
        if (!backupType.equals("Exchange Server") && !backupType.equals("Exchange Server DAG")) {
            if (!backupType.equals("SuSE Linux Openexchange Server") && !backupType.equals("Open-Exchange Server")
                    && !backupType.equals("Cyrus IMAP") && !backupType.equals("Scalix") && !backupType.equals("Zarafa")
                    && !backupType.equals("Dovecot IMAP") && !backupType.equals("Courier IMAP")) {
                if (!isAttachToVMFlag() && !isMountToVMFlag() && !isInstanceRecoveryVMFlag()) {
                    if (!backupType.equals("ESX Server") && !backupType.equals("Citrix XenServer")) {
                        if (backupType.equals("VMware vSphere") && !isAttachToVMFlag() && !isInstanceRecoveryVMFlag()) {
                            getStartPage().showRAWVMDKPanel();
                        } else if (backupType.equals("VMware vSphere") && isDumpFlag()) {
                            getStartPage().showTargetDumpfilePanel();
                        } else if (backupType.equals("VMware vSphere") && !isPathFlag()) {
                            getStartPage().showTargetVMPanel();
                        } else {
                            getStartPage().showTargetPathPanel();
                        }
                    } else if (isAlternativeView) {
                        getStartPage().showTargetPathPanel();
                    }
                } else {
                    getStartPage().showRAWVMDKPanel();
                }
            } else if (isAlternativeView) {
                getStartPage().showTargetMailPanel();
            } else {
                getStartPage().showTargetPathPanel();
            }
        } else {
            getStartPage().showTargetExchangeServerPanel(isAlternativeView, true);
        }
    }

    /**
     * Fills the task combo and selects the clipped task. In attach or mount mode the task of the
     * cached result wins instead. If the wanted task is not in the list, the combo falls back to
     * "*".
     */
    public void firstFillTaskCB() {
        fillTaskCB();
        String clippedTask = ClipHandler.getClipped("clippedBTask_" + getDbConnection().serverName);

        if (isAttachToVMFlag() || isMountToVMFlag()) {
            clippedTask = getResult().getTask();
        }
        // A null clipped task keeps the selection that fillTaskCB made.
        if (clippedTask != null) {
            getRWComponents().getTaskCB().setSelectedItem(clippedTask);
            if (getRWComponents().getTaskCB().getSelectedItem() == null) {
                getRWComponents().getTaskCB().setSelectedItem("*");
            }
        }
        // jetzt erst verfuegbare Datumswerte darstellen
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Dates and source depend on the selected task, so they are filled later on the
                // event thread, after the selection events queued above have run.
                fillFromCB();
                fillToCB();
                fillSourceTextField();
            }
        });

    }


    /**
     * Shows the source of the selected task ("" for "*" or when unknown).
     */
    public void fillSourceTextField() {
        String auftrag = (String) getRWComponents().getTaskCB().getSelectedItem();

        if (auftrag == "*") {
            getRWComponents().getSourceTextField().setText("");
        } else {
            String task = auftrag;
            String source = getDataAccess().getSourceFromResults(task);
            if (source != null) {
                getRWComponents().getSourceTextField().setText(source);
            } else {
                getRWComponents().getSourceTextField().setText("");
            }

        }
        // Only a wizard not opened through one of the constructors copies the source into the
        // target path as the default restore target.
        if (isDirectCallViaFrame()) { // use the source as restore target
            String s = getRWComponents().getSourceTextField().getText();
            try {
                getRWComponents().getTargetRestorePath().setText(s);
            } catch (IllegalStateException e) {
            }
        }

        getRWComponents().getSourceTextField().repaint();
    }

	private void setSelectedStateOfFdiType(String fdiOption) {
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

	/**
	 * Shows all columns, hides those listed by the popup customizer, then sizes every visible
	 * column to its content and column 1 again on its own.
	 */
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





	/**
	 * Prepares and stores a mount-to-VM restore. It fills the VM parameters from the result
	 * source, copies the shared fields into both the task and the result, and stores the task
	 * before the result. Only the task store decides the returned value.
	 */
	public boolean writeVMMountToRestoreTaskTable() {

		// Prepare data from wizard
		fillMapVMParameterFromResults();

		// Objects left from an earlier call are reused, so repeating the call updates the same
		// records.
		if (restoreTask == null) {
			restoreTask = new RestoreTask();
		}
		if (restoreResult == null) {
			restoreResult = new RestoreResult();
		}

		// makeRestoreName returns the already generated name when one exists, so the name stays
		// stable across calls.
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


		// A fresh server time is fetched here. The result's restore id is its digits only, so a
		// stamp "12_34:56" gives the id "123456".
		String makeStamp = retrieveMakeStamp();
		restoreTask.setMakeStamp(makeStamp);

		String resultDate = makeStamp.replaceAll("[^0-9]", "");		//$NON-NLS-1$ //$NON-NLS-2$

		restoreResult.setRestoreId(resultDate);

		String mode = retrieveMode();
		restoreTask.setMode(mode);
		restoreResult.setMode(mode);

		String dataMover = retrieveDataMover();
		restoreTask.setDataMover(dataMover);
		restoreResult.setDataMover(dataMover);

		// Start and stop time of the result are both set to the current server time; if it cannot
		// be read, nothing is stored and false is returned.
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

		// Create unique KEY
		String uuid = UUID.randomUUID().toString();

		// A new random UUID identifies this result row.
		restoreResult.setUuid(uuid);
		restoreResult.setOverwrite("n");

		// The task is stored first; the result then follows with state "a", which
		// updateRestoreResultState later moves to "0" or "X".
		boolean success = storeRestoreTask(restoreTask);

		restoreResult.setState("a");
		storeRestoreResult(restoreResult);
		return success;
	}

	/**
	 * The newest start time found in the results table is used as the backup date of the restore
	 * result.
	 */
	private String retrieveSesamDate() {
		String sesamDate = getDataAccess().getNewestStartFromResults();
		return sesamDate;
	}

	/**
	 * Stores an attach-to-VM restore like writeVMMountToRestoreTaskTable, adding the target host,
	 * the NFS interface and the VM to attach. The VM parameters are not reloaded here; they come
	 * from fillRawVMDKPanel.
	 */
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

		// The result is stored with state "a" set above; its own success is not part of the
		// returned value.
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
		// The target client comes from the combo selection or, when that is empty, from the text
		// typed in its editor.
		String targetClient = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
		if (targetClient == null || targetClient.length() == 0) {
			Object obj = ((ComboBoxEditor) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getItem();
			if (obj != null && obj instanceof String) {
				targetClient = (String) obj;
			}
		}
		// Without a target client nothing is stored: the user is told, the combo becomes editable
		// so that a name can be typed, and false is returned.
		if (targetClient == null || targetClient.length() == 0) {
			showNoTargetClientAvailableMessage();
			getRWComponents().getTargetNodeCB().setEditable(true);
			getRWComponents().getTargetNodeCB().requestFocusInWindow();
			return false;
		}

		boolean success = false;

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

		// Whether this inserts or updates depends on whether a restore task with the current
		// restore name already exists.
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
		// Plain restores store nothing here and return true.
		boolean success = false;
		// Attach and mount results are marked with state "c"; if no result object exists there is
		// nothing to mark, which also counts as success.
		if (!isAttachToVMFlag() && !isMountToVMFlag()) {

			success = true;
		} else {
			if (restoreResult == null) {
				return true;
			}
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

		// Uses the same target-client check as writeToRestoreTaskTable before anything is written.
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

		// Each field is read from the current widgets at call time, so the values match the task
		// written from the same state.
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

		// The UUID is created only once per result object, so later updates keep the same key.
		if (restoreResult.getUuid() == null) {
			// Set this field only by insert
			String uuid = UUID.randomUUID().toString();
			restoreResult.setUuid(uuid);
		}

		String overwrite = retrieveOverwrite();
		restoreResult.setOverwrite(overwrite);

		// The restore id is not set in this method, so whether the store inserts or updates
		// depends on an id assigned earlier, if any.
		success = storeRestoreResult(restoreResult);

		return success;
	}

	/**
	 * Inserts the task or updates it, depending on whether a task with the current restore name
	 * exists. For an update the original key is set to that name so that the same row is
	 * rewritten. A null task returns false.
	 */
	private boolean storeRestoreTask(RestoreTask restoreTask) {

		if (restoreTask == null) {
			return false;
		}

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

	/**
	 * Works on the restoreResult field. It updates when a result with its restore id exists and
	 * inserts otherwise; a failure is logged and returned as false.
	 */
	private boolean storeRestoreResult(RestoreResult restoreTask) {

		boolean success = false;

		if (restoreResult == null) {
			return false;
		}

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

		// The data mover is the proxy chosen in the raw VMDK panel for attach, the host of the
		// result's drive for mount, and the data-mover combo selection otherwise.
		String dataMover = null;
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

		// Looks the result up from the first selected row once and then returns the cached copy
		// until setResult replaces it.
		if (aResult == null) {
			Result result = null;

			String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

			result = getDataAccess().getResult(saveset);
			aResult = result;
		}
		return aResult;
	}

	/**
	 * The task key is the restore name passed through the standard string filter, so it can differ
	 * from the name shown in the dialog.
	 */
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

	/**
	 * Builds the restore type: a first letter for the restore scope, then a transaction suffix
	 * when the backup type supports recovery. The letters are d disk info, f full (disaster or
	 * complete shadow) and s selective. Attach and mount return "a" or "m" at once, without a
	 * suffix.
	 */
	private String retrieveRestoreType() {

		String restoreType = "";

		// Get backup type
		String backupType = getBackupType();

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

		// A vSphere backup restored as files is looked up as the "Path" type; other names starting
		// with the vSphere type, such as the "_mount" or "_attach" forms from getBackupType, are
		// reduced to the plain type name.
		if (backupType.equals("VMware vSphere") && isPathFlag()) {
			backupType = "Path";
		}

		if (backupType.startsWith("VMware vSphere")) {
			backupType = "VMware vSphere";
		}
		TaskTypeAdvanced type = TaskTypeManager.getInstance().getTaskTypeObjectByBackupType(backupType);
		boolean restoreRecoverFlag = type.isRestoreRecover();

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
			// The generation mode is "1" when generation restore is checked and "0" otherwise; the
			// two server-based types get "".
			if (getRWComponents().getShadowGenerationCB().isSelected()) {
				genMode = "1";
			} else {
				genMode = "0";
			}
		}

		return genMode;
	}

	private String retrieveListmode() {

		String listMode = "";

		return listMode;
	}

	private String retrieveMapMode() {

		String mapMode = "";

		return mapMode;
	}

	/**
	 * The tree type is "f" (flat) for disk info or when the deep checkbox is cleared, and "d"
	 * (directory) in the alternate view or when deep is checked.
	 */
	private String retrieveTreeType() {

		String treeType = "";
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

		// The mode comes from the overwrite combo text: "v" new version, "o" overwrite, else "n".
		// Because the combo text is tested first, attach or mount yield "a" or "m" only when
		// neither of the first two items is selected.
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
			// A "g" is appended for generation restore, e.g. overwrite with generation gives "og";
			// the two server-based types never get it.
			if (getRWComponents().getShadowGenerationCB().isSelected()) {
				mode += "g";
			}
		}
		return mode;
	}

    /**
     * Index 1 of the overwrite combo gives "1", index 0 and 2 give "0". Exchange types on the
     * recovery-database panel get "1" whatever radio button is chosen. vSphere uses the VM panel's
     * overwrite checkbox instead.
     */
    private String retrieveOverwrite() {
        String overwrite = "0";
        String backupType;
        if (getRWComponents().getOverCB().getSelectedIndex() == 2) {
            overwrite = "0";
        } else if (getRWComponents().getOverCB().getSelectedIndex() == 1) {
            overwrite = "1";
        }
        backupType = getBackupType();
        if (backupType.equals("Exchange Server")
                || backupType.equals("Exchange Server DAG")) {
            if (getStartPage().isTargetDBRecoveryPanelActive()) {
                if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
                    overwrite = "1";
                } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().isSelected()) {
                    overwrite = "1";
                } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().isSelected()) {
                    overwrite = "1";
                } else {
                    //TODO: think about this case: what means "neither/nor". Both selected or none? Defaulting to overwrite.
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

    /**
     * Only the "new version" item (index 2) asks for renaming, giving "1"; both other items give
     * "0".
     */
    private String retrieveRename() {
        String rename = "0";
        if (getRWComponents().getOverCB().getSelectedIndex() == 2) {
            rename = "1";
        } else if (getRWComponents().getOverCB().getSelectedIndex() == 1) {
            rename = "0";
        }
        return rename;
    }

    /**
     * Derives the original flag, "1" for restoring to the original location. Non-vSphere types use
     * the original-target radio button. Exchange and SharePoint Server on the recovery panel are
     * then re-decided by their radio buttons. vSphere without the path flag compares the target
     * with the VM parameters.
     */
    private String retrieveOriginal() {
        String original = "";
        String backupType = getBackupType();
        boolean changeOriginalFlag = true;
        if (restoreTask == null || restoreTask.getOriginal() == null) {
            sesamLogger.info("Original flag of restore task is null, use default value '1'");
        }
        if (!backupType.equals("VMware vSphere") ) {
            if (changeOriginalFlag) {
                if (getRWComponents().getToOriginalTargetRB().isSelected()) {
                    original = "1";
                } else {
                    original = "0";
                }
            }
        }
        if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG") || backupType.equals("SharePoint Server")) {
            if (getStartPage().isTargetDBRecoveryPanelActive()) {
                if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
                    original = "1";
                } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().isSelected()) {
                    original = "0";
                } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().isSelected()) {
                    original = "1";
                } else {
                    original = "0";
                }
            }
        } else if (backupType.equals("VMware vSphere") && !isPathFlag()) {
            // The flag is "1" only when VM name, datacenter, host and datastore all equal the
            // values from the backup source; any difference means a new location.
            String targetVM = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().getText();
            String targetDatacenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().getSelectedItem();
            String targetServer = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
            String targetStore = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().getSelectedItem();
            String originalVM = (String) getVmParameter().get("vm");
            String originalDatastore = restrieveOriginalDatastore();
            String originalDatacenter = (String) getVmParameter().get("datacenter");
            String originalServer = (String) getVmParameter().get("server");
            if (changeOriginalFlag) {
                if (targetVM.equals(originalVM)
                        && targetDatacenter.equals(originalDatacenter)
                        && targetServer.equals(originalServer)
                        && targetStore.equals(originalDatastore)) {
                    original = "1";
                } else {
                    original = "0";
                }
            }
        }
        return original;
    }

    /**
     * The datastore is the bracketed part of the vmx path, so "[ds1] folder/vm.vmx" gives "ds1".
     * Without a vmx entry the "datastore" parameter is used.
     */
    private String restrieveOriginalDatastore() {
        String vmx = (String) getVmParameter().get("vmx");
        String originalDatastore = null;
        if (vmx != null && vmx.length() > 0) {
            // the datastore name is the bracketed part of the vmx path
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
        if (backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG") || backupType.equals("SharePoint Server")) {
            if (getStartPage().isTargetDBRecoveryPanelActive()) {
                if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
                    recover = "1";
                } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().isSelected()) {
                    recover = "1";
                } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().isSelected()) {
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

    /**
     * Joins the enabled VM recover parts with dots in a fixed order. For example rest, conf and
     * start give "rest.conf.start", and nothing enabled gives "".
     */
    private String buildVMRecoverMode() {
        VMRecoverCombobox recoverCombobox = getRWComponents().getComboBoxVMRecover();
        boolean rest = recoverCombobox.isRecoverModeRestEnabled();
        boolean conf = recoverCombobox.isRecoverModeConfEnabled();
        boolean vmdk = recoverCombobox.isRecoverModeVmdkEnabled();
        boolean data = recoverCombobox.isRecoverModeDataEnabled();
        boolean addVmdk = recoverCombobox.isRecoverModeAddVmdkEnabled();
        boolean startVMAfterRestore = getRWComponents().getCheckboxStartVM().isSelected();
        boolean attach = recoverCombobox.isRecoverModeAttachEnabled();
        StringBuffer sb = new StringBuffer();
        if (rest) {
            sb.append("rest ");
        }
        if (conf) {
            sb.append("conf ");
        }
        if (vmdk) {
            sb.append("vmdk ");
        }
        if (data) {
            sb.append("data ");
        }
        if (addVmdk) {
            sb.append("addVmdk ");
        }
        if (startVMAfterRestore) {
            sb.append("start ");
        }
        if (attach) {
            sb.append("attach ");
        }
        // The trailing space is trimmed before spaces become dots, so no dot is left at the end.
        String retVal = sb.toString().trim();
        retVal = retVal.replaceAll(" ", ".");
        return retVal;
    }

    private String retrieveOnlinemode() {
        String onlinemode = "";
        return onlinemode;
    }

    private String retrieveStartmode() {
        String startmode = "";
        String backupType = getBackupType();
        if (backupType.equals("VMware vSphere")) {}
        return startmode;
    }

    /**
     * Finds the ID of the target client. For attach the client is looked up by VM name, with "0"
     * when none is found. For mount the client comes from the VM parameters. Otherwise the ID
     * combo is used, falling back to a name lookup, and a vSphere target on the VM panel uses the
     * vCenter's ID.
     */
    private String retrieveClientId() {
        String clientId = "0";
        // The VM is identified by host, datacenter and VM name from the parameters parsed from the
        // backup source.
        if (isAttachToVMFlag() || isMountToVMFlag()) {
            // get client by vC/dataCenter/VMName 
            String vm = (String) getVmParameter().get("vm");
            String dataCenter = (String) getVmParameter().get("datacenter");
            String host = getVMHost();
            if (isAttachToVMFlag()) {
                String attachedVM = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
                Client clientByVMName = null;
                if (attachedVM != null && attachedVM.length() > 0) {
                    clientByVMName = retrieveClientByVMName(host, dataCenter, vm);
                }
                if (clientByVMName != null) {
                    clientId = clientByVMName.getClientId();
                }
                if (clientId == null || clientId.isEmpty()) {
                    clientId = "0";
                }
                return clientId;
            } else if (isMountToVMFlag() && vm != null) {
                // For mount with a known VM the ID of the client found for that VM is returned at
                // once.
                Client client = retrieveClientByVMName(host, dataCenter, vm);
                clientId = client.getClientId();
                return clientId;
            }
        }
        // clientId from target dropbox
        clientId = (String) getRWComponents().getTargetIDCB().getSelectedItem();
        // An empty ID selection is resolved from the target name, taken from the selection or the
        // typed editor text.
        if (clientId == null || clientId.length() == 0) {
            // clientId from target client
            String targetClient = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
            if (targetClient == null || targetClient.length() == 0) {
                if (getRWComponents().getTargetNodeCB().getEditor().getEditorComponent() instanceof JTextField) {
                    targetClient = ((JTextField) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getText();
                }
            }
            if (targetClient != null && targetClient.length() > 0) {
                clientId = getDataAccess().getClientIdFromClients(targetClient);
            }
        } else {
            // get clientId from target / source panel
            String backupType = getBackupType();
            // When the ID combo holds a value, a vSphere restore to a VM replaces it with the ID
            // of the vCenter chosen on the VM panel.
            if (backupType.equals("VMware vSphere") && !isPathFlag()) {
                String vCenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
                if (vCenter != null && vCenter.length() > 0) {
                    clientId = getDataAccess().getClientIdFromClients(vCenter);
                }
            }
        }
        return clientId;
    }

    /**
     * The target client name: the combo selection or the typed text, replaced by the VM's client
     * for attach and mount and by the chosen vCenter for a VM restore.
     */
    private String retrieveClient() {
        String client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
        if (client == null || client.length() == 0) {
            if (getRWComponents().getTargetNodeCB().getEditor().getEditorComponent() instanceof JTextField) {
                client = ((JTextField) getRWComponents().getTargetNodeCB().getEditor().getEditorComponent()).getText();
            }
        }
        if (isAttachToVMFlag() || isMountToVMFlag()) {
            // get client by vC/dataCenter/VMName 
            String vm = (String) getVmParameter().get("vm");
            String dc = (String) getVmParameter().get("datacenter");
            String host = getVMHost();
            if (isAttachToVMFlag()) {
                client = retrieveClientByVMName(host, dc, vm).getName();
                if (client == null) {
                    client = getDataAccess().getClient("0").getName();
                }
            } else if (isMountToVMFlag() && vm != null) {
                client = retrieveClientByVMName(host, dc, vm).getName();
                return client;
            }
        } else {
            // get client name from the vCenter of the target panel
            String backupType = getBackupType();
            if (backupType.equals("VMware vSphere") && !isPathFlag()) {
                String vCenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
                if (vCenter != null && vCenter.length() > 0) {
                    client = vCenter;
                }
            }
        }
        return client;
    }

    /**
     * The backup's vCenter is preferred; a backup taken directly from a host only has "server".
     */
    private String getVMHost() {
        String host = (String) getVmParameter().get("vcenter");
        if (host == null) {
            host = (String) getVmParameter().get("server");
        }
        return host;
    }

    /**
     * The target string: the recovery database path for Exchange (or "/" when overwriting the
     * original database), "datacenter/vm" for a VM restore, else p2. When the dump-file panel is
     * active its path replaces all of these.
     */
    private String retrieveTarget() {
        String target = getRWComponents().getTargetRestorePath().getText();
        String backupType = getBackupType();
        boolean restoreVMToVSphere = getResultsBackupType() == 1;
        boolean restoreVMAsPath = getResultsBackupType() == 0;
        // Both recovery-database choices, and the case with no choice, use the path typed for
        // existing recovery databases.
        if (getStartPage().isTargetDBRecoveryPanelActive()) {
            String exchangeTarget = getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getTfToExistingRecoveryDbs().getText();
            if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRBViaAutoGeneratedRecoveryDbs().isSelected()) {
                target = exchangeTarget;
            } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs().isSelected()) {
                target = exchangeTarget;
            } else if (getRWComponents().getTargetCardPanel().getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB().isSelected()) {
                target = "/";
            } else {
                // none selected?
                target = exchangeTarget;
            }
        } else if (backupType.equals("VMware vSphere") && restoreVMToVSphere) {
            // resultsBackupType 1 means a whole-VM restore, so the target names the datacenter and
            // VM, e.g. "dc1/vm7".
            String targetVM = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().getText();
            String targetDatacenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().getSelectedItem();
            target = targetDatacenter + "/" + targetVM;
        } else if (backupType.equals("VMware vSphere") && isPathFlag() && restoreVMAsPath) {
            // p2 is the quoted string built by updateP2 and kept current by the caret listeners.
            target = getP2();
        } else {
            target = getP2();
        }
        // The dump-file panel overrides every earlier branch.
        if (getStartPage().isTargetDumpfilePanelActive()) {
            String dumpfileTarget = getRWComponents().getTargetCardPanel().getTargetDumpFilePanelNB().getRestorePath().getText();
            target = dumpfileTarget;
        }
        return target;
    }

    /**
     * For attach the host comes from the raw VMDK panel; for other vSphere restores it is the host
     * chosen on the VM panel; other types get "".
     */
    private String retrieveTargetServer() {
        String targetServer = "";
        String backupType = getBackupType();
        if (isAttachToVMFlag()) {
            targetServer = (String) getRWComponents().getRawVMDKPanel().getCbVMHost().getSelectedItem();
        } else if (backupType.equals("VMware vSphere")) {
            targetServer = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
        }
        return targetServer;
    }

    private String retrieveTargetStore() {
        String targetStore = "";
        String backupType = getBackupType();
        if (backupType.equals("VMware vSphere")) {
            targetStore = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().getSelectedItem();
        }
        return targetStore;
    }

    /**
     * The logged-in user is taken from the clip handler.
     */
    private String retrieveUserName() {
        String userName = ClipHandler.getClipped("user");
        return userName;
    }

    private String retrieveSubtaskFlag() {
        String subtaskFlag = "";
        return subtaskFlag;
    }

    /**
     * "1" when the path flag is set; the second test gives the same result for vSphere and repeats
     * the first.
     */
    private String retrievePathFlag() {
        String sPathFlag = "0";
        String backupType = getBackupType();
        if (pathFlag) {
            sPathFlag = "1";
        }
        if (backupType.equals("VMware vSphere") && isPathFlag()) {
            sPathFlag = "1";
        }
        return sPathFlag;
    }

    /**
     * "1" when the dump flag is set or the dump-file panel is showing.
     */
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

    /**
     * The storage location is copied from the cached result.
     */
    private String retrieveLocation() {
        String location = "";
        Result result = retrieveResult();
        location = result.getLocation();
        return location;
    }

    /**
     * vSphere reads the drive from the VM panel's combo, which shares its model and selection with
     * the restore-drive combo.
     */
    private String retrieveDriveNum() {
        String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
        String backupType = getBackupType();
        if (backupType.equals("VMware vSphere")) {
            driveNum = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDrive().getSelectedItem();
        }
        return driveNum;
    }

    /**
     * The interface is the NFS interface for attach, the VM interface combo for other vSphere
     * restores and the general interface combo otherwise.
     */
    private String retrieveIName() {
        String iName = "";
        if (isAttachToVMFlag()) {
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
        return filter;
    }

    /**
     * The relocation string is written only while relocation is switched on; otherwise "".
     */
    private String retrieveRelocSource() {
        String relocSource = "";
        if (useRelocation) {
            relocSource = getRelocationString();
        }
        return relocSource;
    }

    private String retrieveRPrepost() {
        String rPrepost = getRPrePost();
        return rPrepost;
    }

    /**
     * Fetches the server time anew on each call instead of reusing the cached name stamp.
     */
    private String retrieveMakeStamp() {
        String makeStamp = getTimeStamp();
        return makeStamp;
    }

    /**
     * Converts the shared static retention value to text.
     */
    private String retrieveEol() {
        String eol = "";
        Integer eolObject = Integer.valueOf(getEol());
        eol = eolObject.toString();
        return eol;
    }

    private String retrieveRestoreCmd() {
        String restoreCmd = "";
        return restoreCmd;
    }

    private String retrieveOptions() {
        String options = restoreOptions;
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
        String comment = "";
        return comment;
    }

    /**
     * For attach the name of the VM chosen in the raw VMDK panel; null for all other restores.
     */
    private String retrieveAttachClient() {
        String attachClient = null;
        if (isAttachToVMFlag()) {
            attachClient = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
        }
        return attachClient;
    }

    private void showNoTargetClientAvailableMessage() {
        Component parentComponent = getRestoreWizardDialog();
        Object message = RWStrings.getString("RestoreWizard.No_target_client_available");
        String title = RWStrings.getString("RestoreWizard.Missing_arguments");
        int messageType = JOptionPane.INFORMATION_MESSAGE;
        JXOptionPane.showMessageDialog(parentComponent, message,
                title, messageType);
    }

    private void showNoResultAvailableMessage() {
        Component parentComponent = getRestoreWizardDialog();
        Object message = "The requested result data are no more available. The\noptions will be limited to a reduced access for a\nfull restore.";
        String title = "Missing Data For Restore";
        int messageType = JOptionPane.INFORMATION_MESSAGE;
        JXOptionPane.showMessageDialog(parentComponent, message,
                title, messageType);
    }

    /**
     * The default retention comes from the server's fixed parameters.
     */
    private int getDefaultEol() {
        int defaultEOL = 0;
        defaultEOL = getDataAccess().getRestEolFromParamsFix();
        return defaultEOL;
    }

    /**
     * Schedules the stored restore for immediate execution. It writes a schedule named after the
     * localized "immediately" text (only if none exists yet), a restore event and a term. Event
     * and term share one new ID, and the insert results are not checked.
     */
    public void writeToDirectTables() {
        String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");
        Schedule schedule = new Schedule();
        RestoreEvent restoreEvent = new RestoreEvent();
        Term term = new Term();
        int id = 0;
        IDCalculator idc = null;
        // A new ID is drawn for the event and term.
        idc = new IDCalculator(dbConnection);
        id = idc.getNextID();
        String sId = Integer.valueOf(id).toString();
        LocalDBConns localDBConns = ServerConnectionManager.getConnection(_serverName);
        // without interface, use cajo implementation
        TimeService fdate = new CajoTimeAccess(localDBConns);
        String sStartDate = "";
        String sStartTime = "";
        Date d = null;
        FormatedDate fd = new FormatedDate();
        GregorianCalendar start = new GregorianCalendar();
        // The server clock gives the start; if its text cannot be parsed, the local time from the
        // calendar created above stays in use.
        try {
            d = DateUtils.varStrToDateTime(fdate.currentDateTime());
            start = (GregorianCalendar) Calendar.getInstance();
            start.setTime(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Seconds are dropped, so the start lands on a whole minute.
        start.set(Calendar.SECOND, 0);
        Integer min = Integer.valueOf(start.get(Calendar.MINUTE));
        Integer hou = Integer.valueOf(start.get(Calendar.HOUR_OF_DAY));
        Integer day = Integer.valueOf(start.get(Calendar.DAY_OF_MONTH));
        Integer mon = Integer.valueOf(start.get(Calendar.MONTH) + 1);
        Integer yea = Integer.valueOf(start.get(Calendar.YEAR));
        String converted = null;
        // The minute-precision start is converted to the terms date format and back to a Date,
        // which also feeds nextExec.
        converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
        sStartTime = TimeUtils.convertTime(min, hou);
        d = DateUtils.timeStampStrToDate(converted);
        sStartDate = DateUtils.dateToTableFormat(d);
        // Flags set here: absolute, not cyclic, executed, with a one-hour window.
        schedule.setAbsFlag("1");
        schedule.setCycFlag("0");
        schedule.setDuration("01:00");
        schedule.setExec("1");
        schedule.setName(immediateScheduleName);
        schedule.setStartDate(sStartDate);
        schedule.setStartTime(sStartTime);
        restoreEvent.setId(sId);
        restoreEvent.setObject(getRestoreName());
        restoreEvent.setSchedule(immediateScheduleName);
        // The priority is the highest one already present among restore events.
        restoreEvent.setPriority(getMaxPrio().toString());
        restoreEvent.setOwner(System.getProperty("user.name"));
        // The media pool is written only when the pool combo is visible and a non-empty pool is
        // chosen.
        String mediaPools = (String) getRWComponents().getMediaPoolsCB().getSelectedItem();
        if (mediaPools != null && !mediaPools.isEmpty() && getRWComponents().getMediaPoolsCB().isVisible()) {
            restoreEvent.setMediaPools(mediaPools);
        }
        // The term ends three hours after its start; type "R" marks it as a restore term.
        String nextExec = DateUtils.dateToTableFormat(d);
        // the term ends three hours after its start
        Date nextEndDate = DateUtils.addHoursToDate(d, 3);
        String nextEnd = DateUtils.dateToTableFormat(nextEndDate);
        term.setId(sId);
        term.setNextExec(nextExec);
        term.setNextEnd(nextEnd);
        term.setSchedule(immediateScheduleName);
        term.setType("R");
        boolean success = false;
        // The shared schedule is created only once; later restores reuse it.
        int count = getDataAccess().getScheduleCount(immediateScheduleName);
        if (count == 0) {
            success = getDataAccess().insertSchedule(schedule);
        }
        success = getDataAccess().insertRestoreEvent(restoreEvent);
        success = getDataAccess().insertTerm(term);
    }

	Integer getMaxPrio() {
		int prio = 1;
		prio = getDataAccess().getMaxPrioFromRestoreEvents();
		Integer priorityValue = new Integer(prio);
		return priorityValue;
	}

	/**
	 * Takes the choices made in the expert options dialog and applies them to the wizard state and
	 * widgets. It finishes by refilling the target clients for the backup-type mode passed in.
	 */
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
			// With relocation a new target is selected. The relocation checkbox is ticked with the
			// item listener removed, so the programmatic change does not trigger the listener's
			// own handling.
			getRWComponents().getToNewTargetRB().setSelected(true);
			getRWComponents().getTargetCardPanel().getTargetPathPanelNB()
					.repaint();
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
		// A null path flag leaves the current flag as it is.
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

		// The target clients depend on the mode just set, so the list is rebuilt last.
		refillTargetNodeCB(resultsBackupType);
	}

	/**
	 * 
	 * @param type
	 *            Remark: Only for backup type VMware vSphere, resultsBackupType
	 *            can be 0 (attach), 1 (mount), 2 (instant), 3 (full VM)
	 */
	private void refillTargetNodeCB(int type) {
		// Only mode 0 (vSphere restore as files) passes the interpreter, so fillTargetNodeCB can
		// choose clients by archive format. The other vSphere modes pass null, and non-vSphere
		// types use their own type and interpreter.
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
		// Nothing happens for a null or empty selection; otherwise the browser marks the given
		// rows.
		if (vSelectedRows == null || vSelectedRows.size() == 0) {
			return;
		}
		beginWaitingCursor();
		getRWComponents().getPanelBrowser().setSelectedRows(vSelectedRows);
		endWaitingCursor();
	}

	/**
	 * The task of the first selected row, or null when the table is empty.
	 */
	public String getTask() {
		String result = null;
		try {
			result = getRWComponents().getSelectedTaskTable().getModel()
					.getValueAt(0, 1).toString();
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return result;
	}

	/**
	 * The saveset of the first selected row, or null when the table is empty or the cell is null.
	 */
	public String getSaveset() {
		String result = null;
		try {
			Object o = getRWComponents().getSelectedTaskTable().getModel()
					.getValueAt(0, 17);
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

	/**
	 * Column 2 holds the start time as a Date, formatted for table queries.
	 */
	private String getStartTim() {
		return DateUtils.dateToTableFormat((Date) getRWComponents()
				.getSelectedTaskTable().getModel().getValueAt(0, 2));
	}

	/**
	 * Column 3 holds the run count.
	 */
	public String getCnt() {
		return getRWComponents().getSelectedTaskTable().getModel()
				.getValueAt(0, 3).toString();
	}

	/**
	 * Column 8 holds the backup date as a Timestamp.
	 */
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
		// Returns "" when there is no row, fewer than 11 columns or a null cell, so callers may
		// call equals on the result safely.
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
				// Because the suffix is added, tests against the plain vSphere type fail in attach
				// or mount mode; retrieveRestoreType therefore reduces the name with startsWith.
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

	/**
	 * Returns the sub-backup type of the selected saveset<br>
	 * 
	 * @return sub-backup type of the saveset
	 */
	public String getSubBackupType() {
		// Computed once and cached; later calls return it even after the selection changes.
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

	/**
	 * Turns the alternate view on for the mail, hypervisor and SharePoint types listed, and off
	 * for every other type.
	 */
	public void setAlternateViewBackup(String backupType) {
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

	/**
	 * Rows of restore task name, task name and creation time. The underscores are removed from the
	 * make stamp before it is parsed. Any failure returns null.
	 */
	private Vector<Vector<String>> getSelectionValues() {
		RestoreTask[] items = getDataAccess().getAllRTasksFromRestoreTasks();
		Vector<Vector<String>> vModel = new Vector<Vector<String>>();
		try {
			for (RestoreTask item : items) {
				Vector<String> data = new Vector<String>();
				data.add(item.getRTask());
				data.add(item.getTask());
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

	/**
	 * Loads an existing restore task into the wizard and shows the dialog. Without a name the user
	 * first picks a task in RunRestoreDialog. It returns false when no task exists or the user
	 * cancels, and true once the dialog has been shown.
	 */
	public boolean initializeWithGivenTask(String name,
			LocalDBConns dbConnection) {
		// The static connection is set only when none exists yet; the given one is used, or the
		// connection of this wizard's server.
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

		// Without a name the user picks the task to run; the choice is remembered under
		// "clippedRTask_<server>".
		if (name == null) {

			Component parentComponent = getRestoreWizardDialog();
			String message = RWStrings
					.getString("RestoreWizard.Bitte_restore_task_namen_auswaehlen");
			String title = RWStrings
					.getString("RestoreWizard.R_u00FCcksicherungsauftrag");
			int messageType = 3;

			// The list is read only to check that restore tasks exist; the dialog loads its own
			// rows.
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

				// A button value of 0 is OK; any other value, or no selected name, aborts with
				// false.
				RunRestoreDialog dialog = new RunRestoreDialog(getDbConnection());
				dialog.setVisible(true);
				int action = dialog.getButtonClicked();
				name = dialog.getSelectedItem();
				// 0: OK button
				if (action != 0) {
					return false;
				}

				if (name == null) {
					return false;
				} else {
					ClipHandler.clip("clippedRTask_" + getDbConnection().serverName, name);
				}

				setSkipUpdateTaskCB(true);
			}
		}

		// Set before the widgets are filled, so that the switch and fill methods keep the task's
		// values instead of applying defaults.
		useGivenRestoreTask = true;
		
		// set title
		getRestoreWizardDialog().setTitle(LocalStrings.getString("TabTree._Restore_")+name+" [" +getDbConnection().serverName + "]");
		
		// The stored task is loaded by name; if it is missing, the result stays null and the
		// recovery branch below runs.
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
		// With a result, the task type, target settings and widget set follow from its backup
		// type. Without one, the user is told, a placeholder result is built from the task, empty
		// savesets become "-", and the "Path" layout is used.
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

		// The single data row is built and copied into the selected-task tables before any code
		// below reads row 0.
		initAllData(getResult());

		transferAllDataToSelectedTaskTables();

		String treeStructure = getRestoreTask().getTreeType();

		InfoService info = new CajoInfoAccess(getDbConnection());
		// The .sel file of the task holds the paths it restores. If it is missing, the exception
		// message becomes the listing and is parsed like file content.
		try {
			restoreListing = info.getFile("gv_rw_sel", name
					+ ".sel");
		} catch (FileNotFoundException e) {
			restoreListing = e.getMessage();
		}
		selectedLinesFromRestoreListing = getSelectedLinesFromRestoreListing(restoreListing);
		setFilesToMark(selectedLinesFromRestoreListing);
		// A tree type starting with 'd' restores with directories, so the deep checkbox is
		// selected and the path field cleared.
		if (treeStructure.charAt(0) == 'd') {
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(true)");
			getRWComponents().getDeepCB().setSelected(true);
			setTaskTreeChanged(false);
			getRWComponents().getPathTextField().setText("");
		} else {
			sesamLogger.debug("RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(false)");
			getRWComponents().getDeepCB().setSelected(false);
		}

		// The placeholder case offers only the start page with a complete restore preselected.
		// Attach and mount start at the tasks page, instance recovery at the files and VMDK page,
		// a full restore at the start page only, and a file restore at the files and start pages.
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

		// For Exchange and SharePoint Server tasks whose restore type contains "o" or "r" the
		// import option is preselected and the relocation checkbox made visible.
		String backupType = result.getBackupType();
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

		// A dump restore shows the dump-file panel with the stored target and hides the general
		// option panels.
		String dumpFlag = getRestoreTask().getDumpFlag();
		String pathFlag = getRestoreTask().getPathFlag();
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
		// Listeners are added only now, after the widgets have been set, so the preceding
		// programmatic changes are not handled by them.
		registerListeners();

		switchAlternateViewFields(isAlternateViewRequestMode());

		// An Exchange listing starting with "\"IMAP" or "\"MAP" restores mailbox items, so the
		// mailbox view is chosen; any other listing uses the file view.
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
		
		// Attach and mount restores browse the mounted disks and not the saveset data.
		Vector<String> selectedRows = getFilesToMark();
		boolean useSavesetData = true;
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			useSavesetData = false;
		}
		getRWComponents().getPanelBrowser().filesPageInit(this, null, true, selectedRows, useSavesetData, null);
		
		getRestoreWizardDialog().setVisible(true);
		
		return success;
	}

	/**
	 * Sets the recovery-database radio buttons and the overwrite combo from a stored Exchange or
	 * SharePoint Server task, or the attach and mount checkboxes from a stored vSphere task.
	 */
	private void initialiseTargetPath(String backupType, RestoreTask restoreTask) {
		// the tabs that are visible depend on the backup type
		if (backupType.equals("Exchange Server") || backupType
				.equals("SharePoint Server")) {

			if (restoreTask.getOriginal() != null
					&& restoreTask.getRecover() != null) {
				if (restoreTask.getOriginal().equals("1")
						&& restoreTask.getRecover().equals("1")) {
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB()
							.getRBViaAutoGeneratedRecoveryDbs().setSelected(true);
					// disable browser button
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().enableBrowser(false);
					// Reference to the transaction combo
					getRWComponents().getFlexiPanel().getTransactionCB()
							.setSelectedIndex(1);

				} else if (restoreTask.getOriginal().equals("1")
						&& restoreTask.getOriginal().equals("1")) {
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().getRbOverrideOriginalDB()
							.setSelected(true);
					// disable browser button
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().enableBrowser(false);
					getRWComponents().getFlexiPanel().getTransactionCB()
							.setSelectedIndex(1);

				} else if (restoreTask.getOriginal().equals("0")
						&& restoreTask.getRecover().equals("1")) {
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().getRbViaExistingRecoveryDbs()
							.setSelected(true);
					// enable browser button
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().enableBrowser(true);
					getRWComponents().getFlexiPanel().getTransactionCB()
							.setSelectedIndex(1);

				} else {
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().getRbToExistingRecoveryDbs()
							.setSelected(true);
					// enable browser button
					getRWComponents().getTargetCardPanel()
							.getTargetDBRecoveryPanelNB().enableBrowser(true);
					getRWComponents().getFlexiPanel().getTransactionCB()
							.setSelectedIndex(2);
				}
			}
			// get path to recovered mailboxes
			getRWComponents().getTargetCardPanel()
					.getTargetDBRecoveryPanelNB().getTfToExistingRecoveryDbs()
					.setText(restoreTask.getTarget());

			// get mode
			String mode = restoreTask.getMode();
			// The first letter of the mode chooses the overwrite item: v new version, o overwrite,
			// n do not overwrite.
			if (mode.charAt(0) == 'v') {
				getRWComponents().getOverCB().setSelectedItem(
						RWStrings.getString("RestoreWizard.neue_Version_anlegen_144"));
			} else if (mode.charAt(0) == 'o') {
				getRWComponents()
						.getOverCB()
						.setSelectedItem(
								RWStrings.getString("RestoreWizard.overwrite_existing_files"));
			} else if (mode.charAt(0) == 'n') {
				getRWComponents()
						.getOverCB()
						.setSelectedItem(
								RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"));
			}

		} else if (backupType.startsWith("VMware vSphere")) {

			// Mode 'a' or 'm' reselects attach or mount, but only while the VM controller panel is
			// visible.
			String mode = restoreTask.getMode();
			if (getRWComponents().getVMTaskPageControllerPanel().isVisible()) {
				if (mode.charAt(0) == 'a') {
					getRWComponents().getAttachToVMCb().setSelected(true);					
				} else if (mode.charAt(0) == 'm') {
					getRWComponents().getMountToVMCb().setSelected(true);	
				}
			}

			// Attach keeps the stored task name, so later writes update that task instead of
			// creating a new one.
			if (isAttachToVMFlag()) {
				setRestoreName(restoreTask.getRTask());
			}

		}

	}

	/**
	 * Reads the task-type record for the backup type and derives the show* flags from it. The
	 * record becomes the current type only when initTaskType is true. An unknown type changes
	 * nothing.
	 */
	public void initialiseTaskType(String backupType, boolean initTaskType) {
		TaskType taskType = getDataAccess().getTaskType(backupType);
		if (taskType == null){
			return;
		}

		if (initTaskType){
			setTaskType (taskType);				
		}

		// set internal flags to show components.
		showRestoreAsPath = getRestoreFlag(getTaskType().getRestoreAsPath(),
				true);
		showRestoreExtern = getRestoreFlag(getTaskType().getRestoreExtern(),
				false);

		// The plain-restore flag is read but then replaced by true, so the deep checkbox can be
		// shown for every type.
		showRestoreDeep = getRestoreFlag(getTaskType().getRestorePlain(), false); // Restore as plain data
		showRestoreDeep = true; // Choose manual structure should be always possible
		showRestoreRecover = getRestoreFlag(getTaskType().getRestoreRecover(),
				false);
		showRestoreOnline = getRestoreFlag(getTaskType().getRestoreOnline(),
				false);
		showRestoreStart = getRestoreFlag(getTaskType().getRestoreStart(),
				false);
		showRestoreSelectiv = getRestoreFlag(getTaskType().getRestoreSelective(),
				false);
		showRestoreReloc = getRestoreFlag(getTaskType().getRestoreReloc(),
				false);

	}

	public void initRestoreLayoutByBackupType(String backupType) {
		// get additional data for this backup type
		initialiseTaskType(backupType, false);

		// allocate the correct layout for the selected backup type
		showSwingElementsByTaskType();

	}

	/**
	 * Converts a task-type flag. With default false only "y" or "1" (any case) give true; with
	 * default true only "n" or "0" give false. The whole string must match, so "yes" counts as
	 * false under default false, and null returns the default.
	 */
	private boolean getRestoreFlag(String data, boolean bDefault) {
		// Default is false.
		if (bDefault == false) {
			if (data != null) {
				return data.toLowerCase().matches("[y1]");
			} else {
				return false;
			}
			// Default is true.
		} else {
			if (data != null) {
				return !data.toLowerCase().matches("[n0]");
			} else {
				return true;
			}
		}
	}

	/**
	 * Rebuilds the transaction items from the task-type flags. "r" is added for recover support
	 * and "o" for start support. "n" is appended only when the combo stays visible, so a
	 * recover-and-start file type offers ["r", "o", "n"].
	 */
	public void showSwingElementsByTaskType() {

		// Show the correct swing components
		transactionCBModel.clear();
		if (showRestoreExtern) {
		}

		if (showRestoreAsPath) {
		}

		getRWComponents().getDeepCB().setVisible(showRestoreDeep);

		if (showRestoreRecover) {
			transactionCBModel.addElement("r");
		}

		if (showRestoreStart) {
			transactionCBModel.addElement("o");
		}

		// The combo is hidden when no flag applies and for vSphere and Exchange types, which take
		// their transaction from other widgets.
		if (!showRestoreRecover && !showRestoreOnline && !showRestoreStart) {
			getRWComponents().getTransactionCB().setVisible(false);
		} else if (getBackupType().equals("VMware vSphere")) {
			// no transaction option for VMware
			getRWComponents().getTransactionCB().setVisible(false);
		} else if (getBackupType().startsWith("Exchange Server")) {
			getRWComponents().getTransactionCB().setVisible(false);
		} else {
			getRWComponents().getTransactionCB().setVisible(true);
			transactionCBModel.addElement("n");
		}

		// Types without selective restore force and lock the complete-restore option. A type with
		// support unlocks it and clears it when it was locked.
		if (!showRestoreSelectiv) {
			getRWComponents().getCompleteRestoreOfSelectedTaskCB()
					.setSelected(true);
			getRWComponents().getCompleteRestoreOfSelectedTaskCB()
					.setEnabled(false);
		} else if (getRWComponents().getCompleteRestoreOfSelectedTaskCB()
				.isEnabled() == false) {
			getRWComponents().getCompleteRestoreOfSelectedTaskCB()
					.setEnabled(true);
			getRWComponents().getCompleteRestoreOfSelectedTaskCB()
					.setSelected(false);
		}

		getRWComponents().getToNewTargetRB().setEnabled(true);
		getRWComponents().getCliBroButton().setEnabled(true);
		getRWComponents().getTargetRestorePath().setEnabled(true);

	}

	/**
	 * Builds a placeholder result from the stored task when the original result is gone. It is a
	 * full backup with one label, state "?" and an empty backup type.
	 */
	private Result recoverResult() {
		Result r = new Result();
		r.setTask(getRestoreTask().getRTask());
		r.setStartTime(getRestoreTask().getSavesetDate());
		r.setCnt(getRestoreTask().getCnt());
		r.setFdiType("F");
		r.setLblCnt("1");
		r.setBlocks("1");
		r.setClient(getRestoreTask().getClient());
		r.setSesamDate(getRestoreTask().getSavesetDate());
		r.setState("?");
		r.setClientId(getRestoreTask().getClientId());
		r.setBackupType("");
		r.setOriginalSaveset("");
		return r;
	}

	/**
	 * Parses each listing line with LisInfo and collects its path and file type. Running out of
	 * memory shows a dialog and returns the entries read so far.
	 */
	private SelFiles getSelectedLinesFromRestoreListing(String restoreListing) {

		SelFiles selFiles = new SelFiles();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new StringReader(restoreListing));
			String line;
			while ((line = in.readLine()) != null) {
				LisInfo lInfo = new LisInfo("", line);
				String path = lInfo.getFullFileName();
				String type = lInfo.getFileType();
				selFiles.addSelItem(path, type);
			}
		} catch (OutOfMemoryError oom) {
			showOutOfMemoryDialog();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				;// Nothing to do
			}
		}

		return selFiles;
	}

	public void transferAllDataToSelectedTaskTables() {

		if (getAllData().isEmpty()) {
			return;
		}

		Vector v = new Vector();
		v.addElement(getAllData().elementAt(0));
		// get tablemodel and show Result table
		ObjectTableModel tableModel = getSelectedTaskTableModel();
		// Both selected-task tables use the same read-only model, so they always show the same
		// row.
		tableModel.setModelEditable(false);
		getRWComponents().getSelectedTaskTable().setModel(tableModel);
		getRWComponents().getSelectedTaskTable2().setModel(tableModel);

		setupSelectedTaskTablesLayout();

		// params for mailclient requests
		// ONLY the FIRST row is relevant!
		String backupType = tableModel.getValueAt(0, 11).toString();
		// Mail and Exchange types turn the alternate view on; other types leave the mode as it
		// was.
		if (backupType.equals("Scalix")
				|| backupType.equals("SuSE Linux Openexchange Server")
				|| backupType.equals("Open-Exchange Server")
				|| backupType.equals("Cyrus IMAP")
				|| backupType.equals("Dovecot IMAP")
				|| backupType.equals("Courier IMAP")
				|| backupType.equals("Zarafa")
				|| backupType.equals("Exchange Server")
				|| backupType.equals("Exchange Server DAG")
				|| backupType.equals("SharePoint Server")) {
			setAlternateViewRequestMode(true);
		}

	}

	/**
	 * Copies a stored task into the start page widgets; for new tasks it does nothing.
	 */
	public void initializeStartTab() {

		if (!useGivenRestoreTask) {
			return;
		}
		// *** Restore name
		String name = getRestoreTask().getRTask();
		setRestoreName(name);
		getRWComponents().getRTaskTextField()
				.setText(getRestoreName());

		// *** Shadow - type
		String completeFlag = getRestoreTask().getRestoreType();
		// The first letter of the restore type selects the shadow radio button: f complete, s not
		// complete, d disk info.
		getRWComponents().getShadowCompleteRB()
				.setSelected(completeFlag.charAt(0) == 'f');
		getRWComponents().getShadowNotCompleteRB()
				.setSelected(completeFlag.charAt(0) == 's');
		getRWComponents().getShadowDiskinfoRB()
				.setSelected(completeFlag.charAt(0) == 'd');

		// *** Original/ Target node
		String original = getRestoreTask().getOriginal();
		// Original "1" selects the original target and "0" a new one; an empty value leaves both
		// buttons as they were.
		if ((original != null) && (original.length() > 0)) {
			if (original.charAt(0) == '1') {
				getRWComponents().getToOriginalTargetRB()
						.setSelected(true);
			} else if (original.charAt(0) == '0') {
				getRWComponents().getToNewTargetRB().setSelected(
						true);
			}
		}

		// *** Drive
		String driveNum = getRestoreTask().getDriveNum();
		getRWComponents().getRestoreDriveCB().setSelectedItem(
				driveNum);

		// *** Interface
		String iName = getRestoreTask().getIName();
		getRWComponents().getInterfaceCB().setSelectedItem(iName);

		// Special case: VMWare backup type, need separate interface combobox
		// Set also the interface
		if (getBackupType().equals("VMware vSphere")) {
			getRWComponents().getVMInterfaceCB().setSelectedItem(iName);
		}

		// *** TargetNode
		// When attaching or mounting to a VM the attached client is the target
		// node, otherwise the client of the restore task
		String targetNode = null;
		// For attach and mount the attached client is the target node; otherwise the task's
		// client.
		if (isAttachToVMFlag() || isMountToVMFlag()){
			targetNode = getAttachedClient();
		}else{
			targetNode = getRestoreTask().getClient();
		}
		
		getRWComponents().getTargetNodeCB().setSelectedItem(targetNode);

		// *** Transaction
		String transaction = getRestoreTask().getRestoreType();
		// The transaction is the restore type without its first letter, so "sr" selects "r".
		getRWComponents().getTransactionCB().setSelectedItem(
				transaction.substring(1));

		// *** Overwrite
		String mode = getRestoreTask().getMode();
		// The mode's first letter maps to the overwrite index: v 2, o 1, n 0.
		if (mode.charAt(0) == 'v') {
			getRWComponents().getOverCB().setSelectedIndex(2);
		} else if (mode.charAt(0) == 'o') {
			getRWComponents().getOverCB().setSelectedIndex(1);
		} else if (mode.charAt(0) == 'n') {
			getRWComponents().getOverCB().setSelectedIndex(0);
		}

		// **** Shadowcopys *** //
		String generation = getRestoreTask().getGenmode();
		getRWComponents().getShadowGenerationCB().setSelected(false);
		if (generation != null) {
			if ((generation.length() > 0) && generation.charAt(0) == '1') {
				getRWComponents().getShadowGenerationCB().setSelected(true);
			}
		}

		// This repeats the check above and selects generation restore for a generation mode of
		// "1".
		boolean useGenMode = ((getRestoreTask().getGenmode() != null) && (getRestoreTask()
				.getGenmode().equals("1")));
		if (useGenMode)
			getRWComponents().getShadowGenerationCB().setSelected(true);

		// *** Tree
		String treeStructure = getRestoreTask().getTreeType();
		if (treeStructure.charAt(0) == 'd') {
			getRWComponents().getDeepCB().setSelected(true);
		} else {
			getRWComponents().getDeepCB().setSelected(false);
		}

		// Surrounding double quotes are stripped, so "\"/data\"" becomes /data.
		String target = getRestoreTask().getTarget();
		// remove leading quote, if existing
		if (target.startsWith("\""))
			target = target.substring(1);

		// remove end quote
		if (target.endsWith("\""))
			target = target.substring(0, target.lastIndexOf("\""));

		// VMware tasks keep the current target path
		if (!getBackupType().equals("VMware vSphere")) {
			// For vSphere the path derived earlier is kept; the field still shows the stored
			// target.
			setTargetPath(target);
		}

		getRWComponents().getTargetRestorePath().setText(
				target);
		// for exchange server restore to existing recovery data
		if(getStartPage().isTargetDBRecoveryPanelActive()){
			// On the recovery-database panel the stored target is also the path of the existing
			// recovery databases.
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(target);
		}


		// *** Options and prepost,relocation,from
		restoreOptions = getRestoreTask().getOptions();

		String prepost = getRestoreTask().getRPrepost();

		setRPrePost(prepost);

		//Restore string for relocation
		String relocSource = getRestoreTask().getRelocSource();
		setRelocationString(relocSource);

		// A non-empty relocation string switches relocation on.
		if (relocSource != null && relocSource.length() > 0){
			setUseRelocation(true);			
		}

		// for Exchange Server with relocation enabled -> check
		String backupType = getBackupType();
		// For Exchange or SharePoint Server with an "o" restore type and relocation, the
		// relocation checkbox is ticked with the item listener removed, so the listener does not
		// react.
		if ((backupType.startsWith("Exchange Server") || backupType
				.equals("SharePoint Server"))
				&& restoreTask.getRestoreType().contains("o")
				&& (isUseRelocation())) {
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

		restoreFilter = getRestoreTask().getFilter();

		// A retention value that cannot be parsed leaves the current static value unchanged.
		String eolString = getRestoreTask().getEol();
		try {
			RestoreWizard
					.setEol(Integer.parseInt(eolString));
		} catch (NumberFormatException e) {
			// Ignore this exception
		}

	}

	/**
	 * Fill the global data vector.
	 * 
	 * @param result A row from a result table
	 */
	public void initAllData(Result result) {

		// Adds one table row built from the result; a null result adds nothing.
		if (result == null) {
			return;
		}

		Vector data = fillDataVectorFromResult(result, null);
		getAllData().addElement(data);

	}

	/**
	 * Applies the same column set-up to both selected-task tables and disallows row selection,
	 * since they only display the chosen row.
	 */
	public void setupSelectedTaskTablesLayout() {

		// assign settings to selected task result
		setColumnSettings(getRWComponents().getSelectedTaskTable());
		// reset tool tip
		getRWComponents().getSelectedTaskTable().setToolTipText(null);
		setRenderers(getRWComponents().getSelectedTaskTable());
		getRWComponents().getSelectedTaskTable().setRowSelectionAllowed(false);


		// init second result-table
		setColumnSettings(getRWComponents().getSelectedTaskTable2());
		getRWComponents().getSelectedTaskTable2().setToolTipText(null);
		setRenderers(getRWComponents().getSelectedTaskTable2());
		// no selection is allowed
		getRWComponents().getSelectedTaskTable2().setRowSelectionAllowed(false);

	}

	/**
	 * A restore task with the name exists exactly when the lookup returns a record;
	 * storeRestoreTask decides between insert and update from this.
	 */
	private boolean restoreNameExists(String restoreName) {
		String rTask = restoreName;
		RestoreTask rt = getDataAccess().getRestoreTask(
				rTask);
		if (rt != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Looks the result up by restore id; storeRestoreResult decides between insert and update from
	 * this.
	 */
	private boolean restoreResultExists(String restoreId) {
		RestoreResult rr = getDataAccess()
				.getRestoreResultByRestoreId(restoreId);
		if (rr != null) {
			return true;
		} else {
			return false;
		}

	}

	private String getP2() {
		return this.p2;
	}

	private void setP2(String value) {
		this.p2 = value;
	}

	/**
	 * Puts the new mail folder into the target string for mail sources. Scalix and Exchange types
	 * store it under "user_instance" ("" unless the new-folder button is selected). The four
	 * IMAP-style types store it under "target". The rebuilt, quoted string is written to R2.
	 */
	public void updateInstance() {
		boolean mailBackup = isAlternateViewRequestMode();
		String backupType = getBackupType();
		String backupSource = getBackupSource();
		String returnString;
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equals("Scalix")
						|| backupType.equals("Exchange Server")
						|| backupType.equals("Exchange Server DAG")) {

					Object key = "user_instance";
					String value = "";
					if (getRWComponents().getNewMailFolderRB().isSelected()) {
						value = getRWComponents().getNewMailFolder().getText();
					}
					// The Scalix buffer keeps its earlier tokens, so the string is rebuilt from
					// the updated buffer and not from scratch.
					getScalixBuffer().put(key, value);
					returnString = buildScalixReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);

				}

				if (backupType.equals("Zarafa")) {
					returnString = buildZarafaReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);
				}
			}

			// This test is outside the "mail:" check, so it also applies to other sources of these
			// types.
			if (backupType.equals("Open-Exchange Server")
					|| backupType.equals("Cyrus IMAP")
					|| backupType.equals("Dovecot IMAP")
					|| backupType.equals("Courier IMAP")) {
				Object key = "target";
				Object value = getRWComponents().getNewMailFolder().getText();
				// The OX buffer's map is written directly; buildOXReturnString serialises the
				// whole buffer.
				getOXBuffer().hash.put(key, value);
				returnString = buildOXReturnString();
				returnString = "\"" + returnString + "\"";
				getRWComponents().getR2TextField().setText(returnString);
			}
		}

	}

	/**
	 * Like updateInstance but for the mail user: key "user_mn" for Scalix and Exchange, "user" for
	 * the IMAP-style types.
	 */
	public void updateMailNode() {
		boolean mailBackup = isAlternateViewRequestMode();
		String backupType = getBackupType();
		String backupSource = getBackupSource();
		String returnString;
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equals("Scalix")
						|| backupType.equals("Exchange Server")
						|| backupType.equals("Exchange Server DAG")) {
					// The value is "" unless the new-user radio button is selected, so switching
					// back to the original user clears the entry.
					Object key = "user_mn";
					String value = "";
					if (getRWComponents().getNewMailUserRB().isSelected()) {
						value = getRWComponents().getNewMailUser().getText();
					}
					getScalixBuffer().put(key, value);
					returnString = buildScalixReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);

				}

				if (backupType.equals("Zarafa")) {
					returnString = buildZarafaReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);
				}
			} else if (backupType.equals("Open-Exchange Server")
					|| backupType.equals("Cyrus IMAP")
					|| backupType.equals("Dovecot IMAP")
					|| backupType.equals("Courier IMAP")) {
				// Unlike updateInstance, the IMAP-style branch runs only for sources that do not
				// start with "mail:".
				Object key = "user";
				String value = getRWComponents().getNewMailUser().getText();
				getOXBuffer().hash.put(key, value);
				returnString = buildOXReturnString();
				returnString = "\"" + returnString + "\"";
				getRWComponents().getR2TextField().setText(returnString);
			}
		}		
	}

	/**
	 * Restores the instance part of the target from the path. Every colon-separated token starting
	 * with "instance" is added back, so "MAIL:mn=a:instance=b" adds "instance=b".
	 */
	public void resetInstance() {
		boolean mailBackup = isAlternateViewRequestMode();
		String backupType = getBackupType();
		String backupSource = getBackupSource();
		String returnString;
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				// Reset instance: take the instance tag from the target path
				if (backupType.equals("Scalix")
						|| backupType.equals("Exchange Server")
						|| backupType.equals("Exchange Server DAG")) {
					Object key = "instance";
					String path = getRWComponents().getTargetRestorePath().getText();
					// Only tokens starting with the key are added; the buffer decides how they
					// replace earlier entries.
					StringTokenizer st = new StringTokenizer(path, ":");
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (token.startsWith((String) key)) {
							getScalixBuffer().addElement(token);
						}
					}
					returnString = buildScalixReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);
				}
				if (backupType.equals("Zarafa")) {
					returnString = buildZarafaReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);
				}

			}
		}			
	}

	/**
	 * Restores the mail-node part from the path in the same way, using tokens starting with "mn".
	 */
	public void resetMailNode() {
		boolean mailBackup = isAlternateViewRequestMode();
		String backupType = getBackupType();
		String backupSource = getBackupSource();
		String returnString;
		if (mailBackup) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (backupType.equals("Scalix")
						|| backupType.equals("Exchange Server")
						|| backupType.equals("Exchange Server DAG")) {
					// For Scalix and Exchange an empty target path falls back to the backup source
					// as the token source.
					Object key = "mn";
					String path = getRWComponents().getTargetRestorePath().getText();
					// If the target path is empty, take the backup source
					if ((path == null) || (path.length() == 0))
						path = backupSource;
					StringTokenizer st = new StringTokenizer(path, ":");
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (token.startsWith((String) key)) {
							getScalixBuffer().addElement(token);
						}
					}
					returnString = buildScalixReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);
				}
				// Zarafa uses its own buffer and has no fallback to the source.
				if (backupType.equals("Zarafa")) {
					Object key = "mn";
					String path = getRWComponents().getTargetRestorePath().getText();

					StringTokenizer st = new StringTokenizer(path, ":");
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (token.startsWith((String) key)) {
							getZarafaBuffer().addElement(token);
						}
					}
					returnString = buildZarafaReturnString();
					returnString = "\"" + returnString + "\"";
					getRWComponents().getR2TextField().setText(returnString);
				}
			}
		}		
	}

    /**
     * Check Is the postgres media holding and setup storedInPostgresDB flag
     */
    public void checkDataHolding() {
    	// A server ini reporting database type "postgres" (any case) sets the flag for the
    	// backslash correction in updateP2; otherwise it is left unchanged.
    	IniService remoteIni  = new CajoIniAccess(getDbConnection());
    	if( remoteIni.getInternalError() == 0 ) {
			String dbType = remoteIni.get("Params", "gv_db_type");
			if("postgres".equalsIgnoreCase(dbType)){
				setStoredInPostgresDB(true); 
			}
		}
    }
        
    /*
     * Builds the restore target from the backup type and view mode
     * and shows it in the R2 text field
     */    
    public void updateP2() {
    	// Rebuilds p2 from scratch on each call. Exchange without path or dump forces the
    	// alternate view on and mode 0 forces it off, but the branch below uses the value read
    	// before these changes, so they take effect on the next call.
    	p2 = "";
    	
    	int resultsBackupType = getResultsBackupType();
   
    	boolean isAlternativeView = isAlternateViewRequestMode();
        String backupType = getBackupType();
        String backupSource = getBackupSource();
        
           
    	// Exchange restores to the server are always mailbox-view restores unless restoring to a
    	// path or dump.
    	if (backupType.startsWith("Exchange Server") && !isPathFlag() && !isDumpFlag()) {
                     
    		setAlternateViewRequestMode(true);
    						
    	}    
        
        else if( resultsBackupType == 0 ) {	// filesystem backup
    		// A vSphere file restore lists directories, so the mailbox view is turned off.
    		setAlternateViewRequestMode(false);		// list directories
    	}
        
    		
    	// Mail sources are split into buffer tokens per type, the hypervisor types use the path,
    	// SharePoint types use the path, other non-IMAP types build a MAIL: user/target string,
    	// and the IMAP-style types use the OX buffer.
    	if (isAlternativeView) {
    		
    		
            if( backupSource.toLowerCase().startsWith("mail:") ) {
        		if (backupType.equals("Scalix") || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
        			p2 = updateP2ForScalix();					
				}
				if (backupType.equals("Zarafa")) {
        			p2 = updateP2ForZarafa();		        			
				}
    		}    					
        	else if(backupType.equals("ESX Server")){
        		p2 = updateP2ForESXServer ();
        	}
        	else if(backupType.equals("Citrix XenServer")){
        		p2 = updateP2ForXenServer();
        	}
        	else if (!backupType.equals("Open-Exchange Server") && !backupType.equals("Cyrus IMAP") && !backupType.equals("Dovecot IMAP") && !backupType.equals("Courier IMAP")) {
        		// SharePoint types use the path text even in the alternate view.
        		if(backupType.equals("SharePoint Sites")){
        			p2 = updateP2ForPath();
        		}
        		else if(backupType.equals("SharePoint Server")){
//					 relabeling of target path for alternative restore 	
        			p2 = updateP2ForPath();
        		}
        		else {
        			p2 = updateP2ForMail();
        		}
    		}
 	//  otherwise 
        	else {
				// The remaining types are the four IMAP-style ones, whose target comes from the OX
				// buffer.
				p2 = updateP2ForOX();    			
    		}
       	
    	}    
    	
    	else {
    			p2 = updateP2ForPath();
    	}
    		
    			
    	// The target is quoted, e.g. /data becomes "/data". On a postgres server the quoted string
    	// is passed through BackslashCorrector.
    	p2 = "\"" + p2 + "\"";    	
      	String s = p2;
    	if ( isStoredInPostgresDB() ) {
            p2 = BackslashCorrector.getCorrectedString(s);
    	}
    	
    	// SharePoint Server does not mirror the target into R2; all other types do.
    	if (!getBackupType().equals("SharePoint Server"))
    		getRWComponents().getR2TextField().setText(p2);
    
    }
      		
    /**
     * Appends the target field text to p2, which updateP2 has just cleared. The word "all" (any
     * case) means "/", and backslashes become slashes, so C:\data becomes C:/data.
     */
    private String updateP2ForPath() {
  
    	p2 = p2 + getRWComponents().getTargetRestorePath().getText();
		if (getRWComponents().getTargetRestorePath().getText().equalsIgnoreCase("all")) {
			p2 = "/";
		}
//      compatibility for windows   change backslash to slash
		p2 = p2.replace('\\', '/');
		return p2;
    }
    
    /**
     * Builds "MAIL:user=<user>, target=<folder>", leaving each value empty unless the "new" radio
     * button is selected. For example a new user u1 with the original folder gives "MAIL:user=u1,
     * target=".
     */
    private String updateP2ForMail() {
    	 	
    	p2 = "MAIL:";

    	// If the user button is hidden the string stays "MAIL:".
    	if (getRWComponents().getNewMailUserRB().isVisible()) {							
    		p2 = p2 + "user=";
    		if (getRWComponents().getNewMailUserRB().isSelected()) {
     			p2 = p2 + getRWComponents().getNewMailUser().getText().trim();   				    				    			
    		}
    		if (getRWComponents().getNewMailFolderRB().isVisible()) {
    			p2 = p2 + ", target=";
				if (getRWComponents().getNewMailFolderRB().isSelected()) {
					p2 = p2 + getRWComponents().getNewMailFolder().getText().trim();
				}
			}				
    	}
    	return p2;
    }
    

    /**
     * Adds each colon-separated part of the target path to the Scalix buffer and serialises the
     * buffer.
     */
    private String updateP2ForScalix() {
    		
    	String path = getRWComponents().getTargetRestorePath().getText();
    	StringTokenizer st = new StringTokenizer(path, ":");

		while (st.hasMoreTokens()) {
			String token = st.nextToken();		
			getScalixBuffer().addElement(token);
		}    	
		return buildScalixReturnString();    	
    }

    /**
     * The OX target is split at spaces and commas, and a leading "MAIL:" is removed from each
     * token before it is buffered.
     */
    private String updateP2ForOX() {
			
    	String path = getRWComponents().getTargetRestorePath().getText();
    	StringTokenizer st = new StringTokenizer(path, " ,");
    	
    	while (st.hasMoreTokens()) {
			
    		String token = st.nextToken();
			
			if(token.startsWith("MAIL:")){
				token = token.substring(5);
			}	
			
			getOXBuffer().addElement(token);
		}		
		return buildOXReturnString();    	
    }

    
    private String updateP2ForZarafa() {
		
    	String path = getRWComponents().getTargetRestorePath().getText();
    	StringTokenizer st = new StringTokenizer(path, ":");

		while (st.hasMoreTokens()) {
			String token = st.nextToken();		
			getZarafaBuffer().addElement(token);
		}		
		return buildZarafaReturnString();    	
    }


    private String updateP2ForESXServer(){
    	String returnString = updateP2ForPath();
    	
    	return returnString;
    }
    
    private String updateP2ForXenServer(){
      	String returnString = updateP2ForPath();
    	
    	return returnString;
    }
    
    /**
     * Prefixes the buffer text with "MAIL:" and removes one trailing colon, so a buffer text
     * "mn=a:" gives "MAIL:mn=a".
     */
    private String buildScalixReturnString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("MAIL");
		sb.append(":");
		
		sb.append(getScalixBuffer().toString());
		if (sb.toString().endsWith(":")) {
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}
		return sb.toString();		
 	}

    private String buildZarafaReturnString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("MAIL");
		sb.append(":");
		
		sb.append(getZarafaBuffer().toString());
		if (sb.toString().endsWith(":")) {
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}
		return sb.toString();		
 	}
	  
    
    
    /**
     * Unlike the Scalix and Zarafa forms, no trailing colon is removed here.
     */
    private String buildOXReturnString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("MAIL");
		sb.append(":");
		
		sb.append(getOXBuffer().toString());
		return sb.toString();		
 	}
	    	      
    private ScalixBuffer getScalixBuffer(){
    	if(scalixBuffer == null)
    		scalixBuffer = new ScalixBuffer();
    	return scalixBuffer;
    }
    
    private OXBuffer getOXBuffer(){
    	if(oxBuffer == null)
    		oxBuffer = new OXBuffer();
    	return oxBuffer;
    }
    
    private ZarafaBuffer getZarafaBuffer(){
    	if(zarafaBuffer == null)
    		zarafaBuffer = new ZarafaBuffer();
    	return zarafaBuffer;
    }

    /**
     * Sets the same static value as setEol.
     */
    public void setEOL(int value) {
        eol=value;
    }

        
	/**
	 * Prints the tasks table through the standard printer dialog, using the dialog title as the
	 * job name. Print errors are ignored, and the button shows a wait cursor meanwhile.
	 */
	void Print_actionPerformed(ActionEvent event) {
	    
		getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		
		// set the printable
		job.setPrintable(this);
		
		// set a job name for the spooler
		String jobName = getRestoreWizardDialog().getTitle();
		job.setJobName(jobName);
		
		boolean ok = job.printDialog();
		
		if (ok) {
			try {
				job.print();
			}
			catch (PrinterException ex) {
			}
		}
		getRWComponents().getPrintButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}    

	
	/**
	 * Called by the print system once per page; a new TablePrinter over the tasks table renders
	 * the requested page index.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// create the table printer
		TablePrinter tablePrinter = new TablePrinter(getRWComponents().getTasksTable(), getRestoreWizardDialog().getTitle());
		
		return tablePrinter.print(g, pageFormat, pageIndex);
	}	
    
	/**
	 * A drive without a loader number counts as a single tape drive.
	 */
	public boolean useSingleTapeDrive(){
		String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		
		String selectedLoader = getLoaderFromHwDrives(selectedDrive);
		if(selectedLoader == null || selectedLoader.length() < 1){
			// single tape
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Lists the used media whose label has no loader in the media table. With no loader, or loader
	 * "0", nothing is reported.
	 */
	public Vector getMissingTapesInLoader(){
		Vector missing = new Vector();
		
		String selectedDrive = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
		
		String selectedLoader = getLoaderFromHwDrives(selectedDrive);

		if(selectedLoader == null || selectedLoader.length() < 1){
			return missing;
		}
		
		// loader number 0 means no loader
		if( "0".equals(selectedLoader) )
			return missing; 
		
		String db_loader = null;		
				
		for(int i = 0; i < usedMediaCBModel.getSize(); i++){
			String usedMedia = (String) usedMediaCBModel.getElementAt(i);
			
			String label = usedMedia;
			// Entries look like "label | barcode", and only the label is looked up; the separator
			// must appear after position 1 to be cut.
			if(usedMedia.indexOf(" | ") > 1)
				label = usedMedia.substring(0, usedMedia.indexOf(" | "));
			
			db_loader = getLoaderFromMedia(label);
			
			if(db_loader == null)
				missing.add(label);
		}		
		
		return missing;
	}
	
		
    /**
     * Checks whether a tree node may be selected under the Scalix license. With one license only
     * nodes of the sxadmin user pass; with none everything is vetoed; more licenses allow all
     * nodes. Types other than Scalix and Exchange are never vetoed.
     */
    public boolean checkSelectionVeto(RWCheckNode node) {
		
    	boolean veto = false;
		
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel(); 
		String backupType = tm.getValueAt(0,11).toString();
		if(	backupType.equals("Scalix") || backupType.equals("Exchange Server") || backupType.equals("Exchange Server DAG")) {
			// In the mailbox view the node must start with "\"IMAP:sxadmin"; in the file view
			// "sxadmin::" must appear after the first character.
			if(getScalixUserNumber() == 1) {
				String s = node.getNodeInfo();	
				if (isAlternateViewRequestMode()){
//						nodes must have form	IMAP:sxadmin_inbox nodeGName
					String pattern1 = "\"IMAP:sxadmin";
					if(!s.startsWith(pattern1))
						veto = true;
				}
				else {
//						must look like this .083778E4 sxadmin:: nodeGName
					String pattern1 = "sxadmin::";
					int pos = s.indexOf(pattern1);
					if(pos <= 0) 
						veto = true;
				}
			}
			else if(getScalixUserNumber() == 0) {
				veto = true;
			}
		}
		
		return veto;
    	
    }
    
    /**
     * Starts at -1, meaning not read yet; getScalixUserNumber caches the value here.
     */
    int scalixUserNumber = -1;
	/**
	 * Returns the larger of the "scalix_user" and "gwuser" defaults of user "sesam". Missing
	 * values count as 0 and values that cannot be parsed stay -1, so "1" and "5" give 5. The
	 * defaults are read only while the cache is -1.
	 */
	int getScalixUserNumber() {
		int betterValue = -1;
				
		int gwUserNumber = -1;  
		if(scalixUserNumber == -1) {			
			String result = "";
			String key = "scalix_user";
			String userName = "sesam";
			result = getDataAccess().getDefaultsValue(key, userName);
			if (result != null) {
				try {
					scalixUserNumber =  Integer.parseInt(result);
				} catch (NumberFormatException nfe) {}
			}
			else {
				scalixUserNumber = 0;
			}
			

			result = "";
			key = "gwuser";
			result = getDataAccess().getDefaultsValue(key, userName);
			
			if (result != null) {
				try {
					gwUserNumber =  Integer.parseInt(result);
				} catch (NumberFormatException nfe) {}
			}			
			else {
				gwUserNumber = 0;
			}			    
			
		}
		betterValue = Math.max(scalixUserNumber, gwUserNumber);
		scalixUserNumber = betterValue;
		return scalixUserNumber;
		
	} 	  
    
    /**
     * Explains the veto using the cached license count, so getScalixUserNumber must have run
     * first.
     */
    public void alertSelectionVeto(RWCheckNode node){
		
    	Component parentComponent = getRestoreWizardDialog();
		Object message; 
		if (scalixUserNumber == 1) {
			 message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses")  
				+ String.valueOf(scalixUserNumber) + "\n"
				+ RWStrings.getString("RestoreWizard.Only_user_sxadmin_is_restorable") + "\n"
				+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses"); 	    			
		}
		else {
			message = RWStrings.getString("RestoreWizard.Number_of_scalix_user_licenses")  
				+ String.valueOf(scalixUserNumber) + "\n"
				+ RWStrings.getString("RestoreWizard.Please_increase_the_number_of_licenses"); 
		}
		
		String title =  RWStrings.getString("RestoreWizard.License_insufficient");
		int messageType = 1;
		JXOptionPane.showMessageDialog(parentComponent, message, title,messageType);
    }

    public String getRestoreOptionsFromTask(String task) {
		
    	String result = getDataAccess().getRestoreOptionsFromTasks(task);
		
		return result;
    }
    
       
    /**
     * Both interface combos get the interfaces of the selected drive; an empty drive leaves them
     * unchanged.
     */
    public void fillInterfaceCBModels() {
    	
    	String driveNum = (String) getRWComponents().getRestoreDriveCB().getSelectedItem();
    	if(driveNum == null || driveNum.length() == 0)
    		return;
    	String [] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
    	
    	getInterfaceCBModel().setItems(iNames);
    	getVmInterfaceCBModel().setItems(iNames);
    	
    	
    }

	/**
	 * @return HW tape drive # as String
	 */
	public String getDriveNumFromResults() {

		// Resolves the drive from the results table by task, count and start time of the first
		// row; "" when no row is selected.
		String driveNum = "";
		
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel(); 

		if(tm.getRowCount() > 0) {
			String task = tm.getValueAt(0,1).toString();
			String cnt = tm.getValueAt(0, 3).toString();
			String startTim = getStartTim();
			
            // find HW drive # from Results table 
			driveNum = getDataAccess().getDriveNumFromResults(task, cnt, startTim);
		}
		
		return driveNum;
	}	
	
	/**
	 * Unlike getBackupType this reads the tasks table row given and adds no attach or mount
	 * suffix.
	 */
	public String getBackupTypeFromResults(int row) {
		
		String saveset = (String) getRWComponents().getTasksTable().getModel().getValueAt(row,17);	
		Result result = getDataAccess().getResult(saveset);
		return result.getBackupType();
	}

    
    //----------------------------------------------------------------------------------------
	// Access to server via CAJO
	//
	public RestoreDataAccess getDataAccess() {
		if (_dataAccess == null) {
			_dataAccess = new RestoreDataAccess(getServerConnection());						
		}
		return _dataAccess;
	}

	public CajoVSphereAccess getVSDataAccess() {
		if (_vsDataAccess == null) {
			_vsDataAccess = new CajoVSphereAccess(getServerConnection());						
		}
		return _vsDataAccess;
	}

	public static LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	/**
	 * Changing the static connection affects every wizard instance; only this instance's accessor
	 * is reset.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		RestoreWizard.dbConnection = dbConnection;
		
		// reset DataAccess: new connection data are being used
		setDataAccess(null);
	}
	
    /**
     * Creates an empty task on demand; afterwards the direct null checks of the field elsewhere
     * find a task.
     */
    public RestoreTask getRestoreTask() {
        if(restoreTask == null)
        	restoreTask = new RestoreTask();
        return restoreTask;
    }
    
    public void setRestoreTask(RestoreTask restoreTask) {
        this.restoreTask = restoreTask;
    }
    
    public Result getResult() {
		return aResult;
	}
	
	public void setResult(Result result) {
		aResult = result;
	}
    
    public int getEol() {
        return eol;
    }
    
    /**
     * @param eol The eol to set.
     */
    public static void setEol(int eol) {
        // Static, like the field, so every instance shares the value.
        RestoreWizard.eol = eol;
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
		_storedInPostgresDB = storedInPostgresDB;
	}

    public static String getDecription() {
	
        return "Sesam Restore Wizard Client";
    }

    public RWActionListener getLSymAction() {
		if (lSymAction == null) {
			lSymAction = new RWActionListener(this);
		}
		return lSymAction;
	}

	public boolean isDumpFlag() {
		return dumpFlag;
	}

	public void setDumpFlag(boolean dumpFlag) {
		this.dumpFlag = dumpFlag;
	}

	public boolean isPathFlag() {
		return pathFlag;
	}

	public void setPathFlag(boolean pathFlag) {
		this.pathFlag = pathFlag;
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
	
	/**
	 * Checks whether the selected backup needs a password. Flags "b" or "a" (any case) with an
	 * empty key ask the user. The password is encrypted and saved with the task, and a response of
	 * -1 or 2 returns false. Unencrypted backups return true.
	 */
	public boolean proveCrypt() {
		_cryptFlag = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 13);	
		_cryptKey = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		if(_cryptFlag != null  &&  _cryptFlag.toLowerCase().matches("[ba]")) {
			if (_cryptKey == null || _cryptKey.equals( "" ) ) {
				sesamLogger.info("Password for restore required");
				String description = RWStrings.getString("RestoreWizard.Message_Please_Input_Password"); 				
				Object[] passwordResult = JXOptionPane.showPasswordDialog(getRestoreWizardDialog(), description);				
				int response = (Integer)passwordResult[0];
				char[] password = (char[])(char[])passwordResult[1];
				if(response == -1 || response == 2)
					return false;			
				PasswordController pwc = PasswordController.getInstance();
				_cryptKey = pwc.encryptPW( password );
				getRestoreTask().setCryptFlag(_cryptFlag);
				getRestoreTask().setCryptKey(_cryptKey);
				getDataAccess ().updateRestoreTask(getRestoreTask());
			}
		}
		return true;
	}
	
	public void clearTable() {
		getSelectedTaskTableModel().clear();
	}
	
	public TaskType getTaskType() {
		return _taskType;
	}
	
	public void setTaskType(TaskType taskType) {
		this._taskType = taskType;
	}

	/**
	 * Created on first use with a hidden owner frame carrying the title and icons; every
	 * getRWComponents call goes through here.
	 */
	public RestoreWizardDialog getRestoreWizardDialog() {
		if (_restoreWizardDialog == null) {
			String s = sTitle;
			DummyFrame df = new DummyFrame(s, SesamIconsFactory.getImageIcons("images/Icon-SEPsesam120327.ico"));
			_restoreWizardDialog = new RestoreWizardDialog (this, df);
		}
		return _restoreWizardDialog;
	}
	
	
	boolean useVcenterForBackup = false;
	
	public boolean isUseVcenterForBackup() {
		return useVcenterForBackup;
		
	}
	private Vector<String> vDataStores = null;

	
	//Special Methods and members for single file restore of virtual machines
	
	public void fillRawVMDKPanel(){
		// Fills the raw VMDK panel for attach and mount: saveset id, NFS interfaces, vCenter
		// hosts, and the client of the backed-up VM. It also re-selects the values of a stored
		// attach task.
		RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();
		setVmParameter(new HashMap<String, String>());
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		panel.getTfSSID().setText(result.getSaveset());
		
		// The interface list starts with an empty entry and leaves out "_LOCAL_", which cannot
		// serve as an NFS interface.
		DefaultComboBoxModel nfsInterfaceModel = new DefaultComboBoxModel();
		nfsInterfaceModel.addElement("");
		String driveNum = result.getDriveNum();
		String[] iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
		for (String iName : iNames) {
			if(!iName.equals("_LOCAL_")){
				nfsInterfaceModel.addElement(iName);
			}
		}
		panel.getCbNfsInterface().setModel(nfsInterfaceModel);
		
		// A child row (column 19 set) takes the source of its parent row, since only the main
		// result carries the VM description.
		Object o = tm.getValueAt(0, 19);
		String parent = null;
		if(o!=null){
			parent = (String)o;
		}
		String source = result.getSource();
		if(parent!=null){
			source = getSourceOfParentRow(parent);
		}
		
		// first retrieve all clients with serverType==vCenter
		// then parse the source of this restore task
		// and select the corresponding client in the client cb 
		DefaultComboBoxModel vmHostModel = createVMHostModel();// dont fill the combobox with selected item yet
		// The host model starts with no selection, so the selection below is the first change the
		// combo sees.
		vmHostModel.setSelectedItem(null);
		panel.getCbVMHost().setModel(vmHostModel);
		// Parses the comma-separated source into the VM parameters used for host, datacenter and
		// VM.
		fillMapVMParameter(false, source);
		String vmData = (String)getVmParameter().get("vm");
		String vmHost = getVMHost();
		String dataCenter = (String)getVmParameter().get("datacenter");
		if(vmHost!=null){
			panel.getCbVMHost().setSelectedItem(vmHost);
		}
		
		// The first client registered for the VM is preselected as proxy.
		if(vmData!=null){
			Client[] clients = getDataAccess().getClientsByVMName(vmHost,dataCenter, vmData);
			if(clients!=null&&clients.length>0){
				panel.getCbClients().setSelectedItem(clients[0].getName());
			}
		}
		
		// For a stored attach task the host and interface are restored now. The proxy and the VM
		// to attach follow on the event thread, after the lists depending on these selections have
		// had their events processed.
		if(restoreTask != null && isAttachToVMFlag())
		{
			getRWComponents().getRawVMDKPanel().getCbVMHost().setSelectedItem(restoreTask.getTargetServer());
			getRWComponents().getRawVMDKPanel().getCbNfsInterface().setSelectedItem(restoreTask.getIName());
			
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					getRWComponents().getRawVMDKPanel().getCbClients().setSelectedItem(restoreTask.getDataMover());

					for(int i=0;i < getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount();i++)
					{
						VMwithOS vMwithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
						if(vMwithOS.getVm().equals(restoreTask.getAttachClient()))
						{
							getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
							break;
						}
					}
				}
			});

		}

	}
	public void fillClientModelByOS(String vm, String os){
		RawVMDKPanel panel = getRWComponents().getRawVMDKPanel();
		
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		panel.getTfSSID().setText(result.getSaveset());
		String clientId = result.getClientId();
		Client clientOfTask = getDataAccess().getClient(clientId);
		// The OS passed in is replaced by the OS of the client that made the backup.
		os = clientOfTask.getOs();
		Vector<Vector<String>> data=null;
		String host = (String)panel.getCbVMHost().getSelectedItem();
		// Clients of the backup's OS family come first. Windows backups list Windows then UNIX
		// clients, Linux backups the reverse, and other systems list all clients.
		if(os.toLowerCase().contains("windows")){
			Client[] winClients = getDataAccess().getClientsWithWindowsOS();
			Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
			Client[] winOs = MergeArrays.arrayMerge(new Client[][]{winClients, linuxClients});
			data = fillClientModelVector(winOs, host);
		}else if(os.toLowerCase().contains("linux")){
			Client[] winClients = getDataAccess().getClientsWithWindowsOS();
			Client[] linuxClients = getDataAccess().getClientsWithUnixOS();
			Client[] linuxOs = MergeArrays.arrayMerge(new Client[][]{linuxClients, winClients});
			data = fillClientModelVector(linuxOs, host);
		}else{
			Client[] allClients = getDataAccess().getAllClients();
			data = fillClientModelVector(allClients, host);
		}
		String columnOS = RWStrings.getString("RestoreWizard.CB_Column_OS");
		Vector <String> vTableHeader= new Vector<String>();
		vTableHeader.addElement ("Name");
		vTableHeader.addElement (columnOS);
		String selectedItem = (String)panel.getCbClients().getSelectedItem();
		
		// Rows are restricted to clients that are VMs on the selected host; the first row is
		// blank.
		panel.getCbClients().fillModel(data, vTableHeader);
		if (panel.getCbClients().getItemCount ()>0) {
			// The previous proxy is re-selected with the item listener removed, so that no
			// follow-up events are fired.
			if (selectedItem!=null){
				panel.getCbClients().removeItemListener(lSymItem);
				panel.getCbClients().setSelectedItem(selectedItem);
				panel.getCbClients().addItemListener(lSymItem);
			} else {
				panel.getCbClients().setSelectedIndex(0);
			}
		}
	}
	
	/**
	 * Loads the VMs of a vCenter into the VM combo using the credentials stored with its client. A
	 * failed login shows an error and leaves the combo unchanged.
	 */
	public void refreshVmNameModel(String host){
		Client client = getDataAccess().getClientsByName(host)[0];
		String url = "https://" + client.getName() +"/sdk";
		String user = client.getUserName();
		String password = client.getPassword();
		DefaultComboBoxModel vmModel = new DefaultComboBoxModel();
		Vector<VMwithOS> vVMs = null;
		try
		{
			vVMs = getVSDataAccess().getAllVirtualMachineNames(url, user, password, null);
		}
		catch (Exception e)
		{
			String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
			JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title, JOptionPane.ERROR_MESSAGE);
		}
		
		if (vVMs == null) 
		{
			return;
		}
		VMwithOS[] vms = vVMs.toArray(new VMwithOS[vVMs.size()]);
		for (VMwithOS vm : vms) {
			vmModel.addElement(vm);
		}
		vmModel.setSelectedItem(null);
		getRWComponents().getRawVMDKPanel().getCbVMNames().setModel(vmModel);
		if(getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount()>0){
			getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(0);
		}
	}
	
	/**
	 * Lists only clients whose VM server type is "vCenter".
	 */
	DefaultComboBoxModel createVMHostModel(){
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		Client[] clients = getDataAccess().getAllClients();
		for (Client client : clients) {
			if(client.getVmServerType()!=null&&client.getVmServerType().equals("vCenter")){
				model.addElement(client.getName());
			}
		}
		return model;
	}
	@Deprecated
	public VMTreeModel createVmTreeModel(String datacenter){
		Client[] clients = getDataAccess().getAllClients();
		IconNode root = new IconNode();
		VMTreeModel vmModel = new VMTreeModel(root);
		for (Client client : clients) {
			if(client.getVmServerType()!=null&&client.getVmServerType().equals("vCenter")){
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
	
	/**
	 * Starts with a blank row and adds name and OS of each client that is a VM on the given host.
	 */
	private Vector<Vector<String>> fillClientModelVector(Client[] clients, String host) {
		Vector<Vector<String>> obj = new Vector<Vector<String>>();
		Vector<String> elem = new Vector<String>();
		elem.addElement("");
		elem.addElement("");
		obj.addElement(elem);
		for (int i = 0; i < clients.length; i++) 
		{
			Client client = clients[i];
			if(client.getVmHost()!= null&&client.getVmName()!=null&&!client.getVmName().isEmpty()&&client.getVmHost().equals(host)){
				elem = new Vector<String>();
				elem.addElement(client.getName());
				elem.addElement(client.getOs());	
				obj.addElement(elem);
			}
		}
		return obj;
	}
	
	/**
	 * Selects the client whose name shares the longest prefix with the given name. For "web01"
	 * among "", "web02" and "db01" the lengths are 0, 4 and 0, so index 1 is chosen. Ties keep the
	 * earliest, and no common prefix selects index 0.
	 */
	public void selectSimilarItemAtCBClients(String item){
		int count = getRWComponents().getRawVMDKPanel().getCbClients().getItemCount();
		if(count==0){
			return;
		}
		int index = 0; 
		int pos=0;
		char[] vmName = item.toCharArray();
		for (int i = 0;i<count;i++) {
			String client = (String)getRWComponents().getRawVMDKPanel().getCbClients().getItemAt(i);
			int compare = compareStrings(vmName, client.toCharArray());
			if(compare > pos){
				pos = compare;
				index = i;
			}
		}
		getRWComponents().getRawVMDKPanel().getCbClients().setSelectedIndex(index);
	}
	/**
	 * Returns the first client registered for the VM. Otherwise it returns the client that made
	 * the backup, or null.
	 */
	public Client retrieveClientByVMName(String host, String datacenter, String vm){
		Client[] clients = getDataAccess().getClientsByVMName(host, datacenter, vm);
		if(clients!=null){
			if(clients.length>0){
				return clients[0];
			}
		}
		String name = retrieveResult().getClient();
		Client[] client = getDataAccess().getClientsByName(name);
		if(client.length > 0 ){
			return client[0];
		}
		return null;
	}
	// length of the common prefix of both char arrays
	private int compareStrings(char[] vmName, char[] charArray) {
		// Counting stops at the first differing character; once the second array is shorter, the
		// remaining characters are neither counted nor compared.
		int pos = 0;
		for (int i = 0; i<vmName.length;i++) {
			char c = vmName[i];
			if(charArray.length>i){
				if(c==charArray[i]){
					pos+=1;
				}else{
					break;
				}
			}
		}
		return pos;
	}
	/**
	 * Selects the VM entry named by the client's VM name, taking the part after the first "/", so
	 * "dc1/vmA" matches "vmA".
	 */
	public void selectVMName(String clientName){
		if(clientName==null||clientName.isEmpty()){
			return;
		}
		Client client = getDataAccess().getClientsByName(clientName)[0];
		String vmName = client.getVmName();
		if(vmName==null||vmName.isEmpty()){
			return;
		}
		if(vmName.contains("/")){
			vmName = vmName.substring(vmName.indexOf("/")+1);
		}
		for(int i=0;i<getRWComponents().getRawVMDKPanel().getCbVMNames().getItemCount();i++){
			VMwithOS vmWithOS = (VMwithOS)getRWComponents().getRawVMDKPanel().getCbVMNames().getItemAt(i);
			String vm = vmWithOS.getVm();
			if(vm !=null){
				if(vm.equals(vmName)){
					getRWComponents().getRawVMDKPanel().getCbVMNames().setSelectedIndex(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Returns column 18 (source) of the tasks-table row whose saveset equals the given one, or
	 * null.
	 */
	private String getSourceOfParentRow(String saveset){
		String source=null;
		for (int i=0;i<getTaskTable().getRowCount();i++) {
			String ssid = (String)getTaskTable().getModel().getValueAt(i, 17);
			if(saveset.equals(ssid)){
				source = (String)getTaskTable().getModel().getValueAt(i, 18);
				break;
			}
		}
		return source;
	}

	
	/**
	 * Fills the VM parameters from the source of the cached result.
	 */
	private void fillMapVMParameterFromResults(){
		Result result = retrieveResult();
		String source = result.getSource();
		fillMapVMParameter(true, source);
	}
	


	/**
	 * Fills the VM target panel: data movers, VM parameters from the result (and stored task),
	 * vCenter list, and the datacenter, host and datastore lists. It then selects the backup's
	 * values where they exist and warns about missing ones.
	 */
	public void fillVMPanel(){
		// Item listeners on the vCenter, datacenter and host combos are removed while the panel is
		// filled and re-added at the end, so the programmatic selections do not start listener
		// work.
		addVSphereItemListener(false);
		// The target VM name is limited to 32 characters.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().setDocument(new LimitedStringControlDocument(32));
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		setVmParameter(new HashMap<String, String>());
		boolean showRecoverVMTab = true;
		
		fillDataMoverCBModel();

		// For a stored task the backup source is parsed first; then the task's own target values
		// overwrite the plain keys, while the "org_" keys keep the backup's values.
		if(restoreTask!=null) {
			String source = result.getSource();
			if(showRecoverVMTab) {
				showRecoverVMTab = fillMapVMParameter(showRecoverVMTab, source);
			}
			fillMapVMParameter();

			String overwrite = restoreTask.getOverwrite();
			String recover = restoreTask.getRecover();
			if (overwrite != null && overwrite.equals("1"))
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().setSelected(true);
			getRWComponents().getComboBoxVMRecover().setSelectedElement(recover);
			if (recover != null && recover.contains("start"))
				getRWComponents().getCheckboxStartVM().setSelected(true);
		} else {
			String source = result.getSource();
			showRecoverVMTab = fillMapVMParameter(showRecoverVMTab, source);
		}

		String vm=null;
		String datastore = null;
		String datacenter=null;
		String vcenter=null;
		String server=null;
		
		// The values for the panel come from the parsed parameters; the datastore is the bracketed
		// part of vmx.
		if(showRecoverVMTab){
			vm = (String)getVmParameter().get("vm");
			datastore = (String)getVmParameter().get("vmx");
			if(datastore!=null&&datastore.contains("]"))
				datastore = datastore.substring(1,datastore.indexOf("]"));
			datacenter = (String)getVmParameter().get("datacenter");
			vcenter = (String)getVmParameter().get("vcenter");
			server = (String)getVmParameter().get("server");
		}

		// A backup with a vCenter marks useVcenterForBackup, which makes connectToVM treat the
		// target as a vCenter.
		if(vcenter==null||vcenter.length()==0){
			if(server!=null&&server.length()>0){
				sesamLogger.info("VM Backup was created from esx server '"+server+"'");
			}
		}else if(vcenter!=null&&vcenter.length()>0){
			useVcenterForBackup =true;
			sesamLogger.info("VM Backup was created from vcenter '"+vcenter+"'");

		}
		String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
		String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();
		// The backup's vCenter comes first, followed by every other registered vCenter.
		SortedComboBoxModel modelVC = new SortedComboBoxModel();
		if(vcenter!=null&&vcenter.length()>0){
			modelVC.addElement(vcenter);
            modelVC.setSelectedItem(vcenter);
		}
        Client[] vcClients = getDataAccess().getClientsByVMServerType("vCenter");
        if(vcClients!=null&&vcClients.length>0)
        {
		for (Client client : vcClients) {
				if (!client.getName().equals(vcenter)) {
                    modelVC.addElement(client.getName());
				}
			}
		}
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setModel(modelVC);

		// Connects and fills the datacenter, host and datastore lists only when the source
		// described a VM.
		if(showRecoverVMTab){
			updateVMPanelData(vm, datacenter, vcenter, server, user, password);
		}

		/*
		 * The restore panel will be filled from result.source data. 
		 */
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setSelectedItem(vcenter);
		// Each value from the source is selected only when present in the freshly loaded list;
		// missing ones are collected for one warning.
		boolean dataCenterExists = true;
		boolean esxServerExists = true;
		boolean datastoreExists = true;

		/*
		 * Check, if given datacenter, esx server or datastore find a equivalent entry at the combo box models.
		 */
		if(comboBoxContainsElement(datacenter, getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().getModel())){
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().setSelectedItem(datacenter);
		}else {
			dataCenterExists = false;
		}
		if(comboBoxContainsElement(server, getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getModel())){
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setSelectedItem(server);
		}else {
			esxServerExists = false;
		}
		// Without a datastore the vmx path is tried once more.
		if(datastore == null || datastore.length()==0) {
			String ds = (String) getVmParameter().get("vmx");
			if ( ds!=null && ds.length()>0 ) {
				ds = ds.substring( ds.indexOf('[')+1, ds.indexOf(']'));
			}
			datastore = ds;
		}
		
		if(comboBoxContainsElement(datastore, getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().getModel())){
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setSelectedItem(datastore);
		}else {
			datastoreExists = false;
		}
		/*
		 * Show a JOptionPane, if data center, esx server or datastore are not equvialent to the given one from result.source
		 */
		StringBuffer sbMsg = new StringBuffer();

		if(!dataCenterExists && datacenter != null && datacenter.length()>0){
			String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_DATACENTER_NOT_EXIST_P1")+"\n\n", datacenter);
			sbMsg.append(message);
		}
		
		if(!esxServerExists && server != null && server.length() >0 ){
			String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_ESX_SERVER_NOT_EXIST_P1")+"\n\n", server);
			sbMsg.append(message);

		}
		if(!datastoreExists && datastore != null && datastore.length() > 0){
			String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"), datastore);
			sbMsg.append(message);
		}
		String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
		if(sbMsg.length()>0)
			JXOptionPane.showMessageDialog(null, sbMsg.toString() ,title,  JOptionPane.WARNING_MESSAGE);

		// Re-enabled only after all selections have been made.
		addVSphereItemListener(true);

		// When the source gave no VM data, the second vCenter is selected to start a connection.
		if(!showRecoverVMTab)
		{
			if(getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getItemCount()>1){
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setSelectedIndex(1);
			}
		}
	}

	private void fillMapVMParameter(){
		String target = restoreTask.getTarget();
		if (restoreTask==null) {
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			String saveset = tm.getValueAt(0, 17).toString();
			Result result = getDataAccess().getResult(saveset);
			target =  result.getSource();
		} else {
			target = restoreTask.getTarget();
		}
		String datacenter = null;
		String vm = null;
		// "VSPHERE_CONFIG:dc/vm" gives datacenter dc and VM vm. "VSPHERE_MAIN:x/dc/vm" first drops
		// everything up to the first "/". A target without "/" is taken whole as the VM name.
		if ( target.contains("/")) {
			if(target.startsWith("VSPHERE_CONFIG:")) {
				target = target.replaceFirst("VSPHERE_CONFIG:", "");
			} else if(target.startsWith("VSPHERE_MAIN:")) {
				int index = target.indexOf("/");
				index++;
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

		getVmParameter().put("vcenter", targetVCenter);
		getVmParameter().put("datastore", targetStore);
		getVmParameter().put("datacenter", datacenter);
		getVmParameter().put("server", targetServer);
		getVmParameter().put("vm", vm);
	}

	/**
	 * Splits the source at commas into key=value pairs and stores each under its key and under
	 * "org_<key>". "vm=a,datacenter=b" thus stores vm, org_vm, datacenter and org_datacenter.
	 * setRestoreToOriginalVM reads the org_ copies later.
	 */
	private boolean fillMapVMParameter(boolean showRecoverVMTab,String source){
		// StringTokenizer skips empty fields, so a source like "a,,b" yields two tokens.
		StringTokenizer st = new StringTokenizer(source, ",");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			int index = elem.indexOf("=");
			if(index==-1){
			  if(elem!=null&&elem.equals("VSPHERE_MAIN:")){
			   getVmParameter().put("VSPHERE_MAIN:", "1");
			  }else if(elem==null||elem.length()==0){
               showRecoverVMTab=false;
			  }
			}else {
				// The value is everything after the first "=", so values may themselves contain
				// "=".
				String type = elem.substring(0, index);
				String val = elem.substring(index+1, elem.length());
				getVmParameter().put(type, val);
				getVmParameter().put("org_"+type, val);
			}
		}
		return showRecoverVMTab;
	}
	/**
	 * Compares each element with equals; a null element gives false.
	 */
	private boolean comboBoxContainsElement(String element, ComboBoxModel model){
		for ( int i = 0; i < model.getSize(); i++ ){
			if(model.getElementAt(i).equals(element)){
				return true;
			}
		}
		return false;
	}

	// Update all VM Infos

	private void updateVMPanelData(String vm, String datacenter, String vcenter, String server, String user, String password) {
		// Connects to the vCenter (or the host when no vCenter is given), then loads datacenters,
		// hosts and datastores for it. Datastores named in the VM parameters but not found are
		// reported in one message.
		setEnabledStartAndStoreButton(true);

		String[] ret = null;
		// A backup taken from a standalone host has no vCenter, so the host is used for the
		// connection.
		if (vcenter == null || vcenter.length() == 0) {
			vcenter = server;
		}

		ret = updateVCPanelData(vcenter, user, password);
		if (ret != null && ret.length >= 2) {
			user = ret[1];
			password = ret[2];

			try {
				Vector<String> vDataCenter = this.getVSDataAccess().getDatacenters("https://" + vcenter + "/sdk", user, password);

				// A missing or unknown datacenter is replaced by the first one found.
				if (vDataCenter != null && vDataCenter.size() > 0) {
					if (datacenter == null || !vDataCenter.contains(datacenter)) {
						datacenter = vDataCenter.get(0);
					}
				}

				DefaultComboBoxModel modelDataCenter = new DefaultComboBoxModel(vDataCenter);
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().setModel(modelDataCenter);

				String url = "https://" + vcenter + "/sdk";

				// Without a host the list is loaded for the vCenter and its selected host is used;
				// otherwise the given host fills the list.
				if (server == null || server.length() == 0) {
					if (datacenter == null || datacenter.length() == 0) {
						datacenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().getSelectedItem();
					}
					fillEsxModel(vcenter, datacenter);
					server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
				} else {
					fillEsxModel(server, datacenter);
				}

				// The datastores are those visible from the host selected above.
				vDataStores = this.getVSDataAccess().getDatastores(url, user, password, server);
				String dataStoresToCheck = (String) this.getVmParameter().get("datastore");
				StringBuffer sbDS = new StringBuffer();
				// Several datastores may be listed, separated by ";", e.g. "ds1;ds2".
				if (dataStoresToCheck != null && dataStoresToCheck.length() > 0) {
					StringTokenizer st = new StringTokenizer(dataStoresToCheck, ";");
					while (st.hasMoreTokens()) {
						String dsElem = st.nextToken();
						if (!vDataStores.contains(dsElem)) {
							sbDS.append(dsElem + ",");
						}
					}
				}

				if (sbDS.length() > 0) {
					sbDS.deleteCharAt(sbDS.length() - 1);
					String notFoundDataStores = sbDS.toString();
					String message = String.format(RWStrings.getString("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1"), notFoundDataStores);
					String title = RWStrings.getString("RestoreWizard.TITLE_VCENTER_ACCESS");
					JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
				}
				// The datastore list is replaced and the backup's datastore selected again.
				DefaultComboBoxModel modelDataStore = new DefaultComboBoxModel(vDataStores);
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setModel(modelDataStore);

				String datastore = this.getVmParameter().get("datastore");
				getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setSelectedItem(datastore);

				if (vm != null && vm.length() > 0) {
					getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldTargetVM().setText(vm);
				}
			} catch (RemoteException e) {
				sesamLogger.error(e.getMessage());
			}
		}
	}

	public void setEnabledStartAndStoreButton(boolean b) {
		this.getRestoreWizardDialog().getStartButton().setEnabled(b);
		this.getRestoreWizardDialog().getStoreButton().setEnabled(b);
	}

	/**
	 * Connects using the credentials stored with the vCenter's client record (created if missing)
	 * and shows the user and password that worked in the panel fields. Returns null when the
	 * vCenter is null or the connection fails.
	 */
	private String[] updateVCPanelData(String vcenter, String user, String password) {
		if (vcenter == null) {
			return null;
		}

		Client client = null;
		Client[] clients = this.getDataAccess().getClientsByName(vcenter);

		if (clients != null && clients.length > 0) {
			client = clients[0];
		}

		String[] ret = connectToVM(vcenter, client, null, null, null, true);

		if (ret != null && ret.length >= 3) {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().setText(ret[1]);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().setText(ret[2]);
		} else {
			sesamLogger.error("failed to connect to vcenter host " + vcenter);
		}

		return ret;
	}

	/**
	 * Fills the host list. With a vCenter selected, the hosts of the given datacenter come from
	 * the vCenter using the panel credentials; otherwise every client with OS "ESX-Server" is
	 * listed. The given host is then selected.
	 */
	public void fillEsxModel(String server, String datacenter) throws RemoteException {
		boolean useVCenterServer = false;
		String vCenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
		if (vCenter != null && vCenter.length() > 0) {
			useVCenterServer = true;
		}

		if (this.getVSDataAccess() == null) {
			return;
		}

		Vector<String> vHostSystems = new Vector<String>();

		if (useVCenterServer) {
			String url = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
			if (url == null || url.length() == 0) {
				url = server;
			}

			url = "https://" + url + "/sdk";

			String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
			String password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();

			vHostSystems = this.getVSDataAccess().getHostSystems(url, user, password, datacenter);
		} else {
			// insert all ESX systems

			Client[] clients = getDataAccess().getClientsByOS("ESX-Server");
			// Without a vCenter all clients registered as ESX-Server are offered.
			for (Client client : clients) {
				vHostSystems.add(client.getName());
			}
		}

		DefaultComboBoxModel modelHostSystem = new DefaultComboBoxModel(vHostSystems);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setModel(modelHostSystem);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().setSelectedItem(server);
	}

	/**
	 * Loads the datastores of a host into the datastore combo. Without a vCenter it first connects
	 * to the host itself with its stored credentials, and a failed connection leaves the list
	 * unchanged.
	 */
	public void fillDatastoreModel(String server) throws RemoteException {
		if (this.getVSDataAccess() == null || server == null) {
			return;
		}

		String vCenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();

		String user = null, password = null;

		if (vCenter == null || vCenter.length() == 0) {
			vCenter = server;
			Client[] clients = getDataAccess().getClientsByName(server);

			String[] ret = connectToVM(server, (clients != null && clients.length > 0 ? clients[0] : null), null, null, null, true);
			if (ret == null) {
				return;
			}

			user = ret[1];
			password = ret[2];
		}

		String url = "https://" + vCenter + "/sdk";

		if (user == null) {
			user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
			password = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getText();
		}

		Vector vDatastore = this.getVSDataAccess().getDatastores(url, user, password, server);
		DefaultComboBoxModel modelDatastore = new DefaultComboBoxModel(vDatastore);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().setModel(modelDatastore);
	}

	/**
	 * Tests the credentials typed into the panel against the selected vCenter and reports success;
	 * no client record is created.
	 */
	public void refreshVCConnectionData() {
		String vcenter = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().getSelectedItem();
		String user = getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldUserVC().getText();
		String password = String.valueOf(getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getTextFieldPasswordVC().getPassword());

		String[] ret = connectToVM(vcenter, null, null, user, password, false);
		if (ret != null && ret.length == 3) {
			JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser_Message_vsphere_authentification_successful"),
					LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private String _vCenterPassword = null;
	private Vector<String> vmdkMountedDrives;

	// 0 is the sdk url
	// 1 is user
	// 2 is password
	// return null if error

	private String[] connectToVM(String name, Client client, String viCenterName, String user, String password, boolean createClientIfNotExist) {
		// Logs in to a vCenter or host, asking for credentials until the login succeeds or the
		// user cancels. It then creates or updates the client record holding the credentials.
		// Returns [sdk url, user, password] or null.
		boolean changePassword = false;
		boolean createClient = false;

		// When the backup came from a host without vCenter, the target is treated as a host.
		boolean esxServer = !isUseVcenterForBackup();

		// Stored credentials are used when none are passed in. A vCenter password is remembered so
		// that a host login can reuse it.
		if (client != null) {
			if (user == null || user.length() == 0) {
				user = client.getUserName();
				password = getDecryptedPassword(client.getPassword());
				if (!esxServer && (password != null && password.length() > 0)) {
					_vCenterPassword = password;
				}
			}
		} else {
			if (createClientIfNotExist) {
				createClient = true;
			}
		}

		// A host without a known user is tried as root with the remembered vCenter password.
		if (esxServer) {
			if (user == null || user.length() == 0) {
				sesamLogger.info("try to autorise at '" + name + "' with user 'root' and password from vCenter");
				user = "root";
				password = _vCenterPassword;
			}
		}

		// Loops until a login succeeds or returns; a failed login clears the password and asks
		// again.
		while (true) {
			String title = null;
			if (viCenterName == null) {
				title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
			} else {
				title = LocalStrings.getString("PanelBrowser_Dialog_esx_authentification");
			}

			title += " (" + name + ")";

			// Missing credentials open a dialog, prefilled with user "root". Canceling returns
			// null, and typed values mark the client record for an update.
			if (user == null || user.length() == 0 || password == null || password.length() == 0) {
				if (user == null || user.length() == 0) {
					user = "root";
				}

				Object[] o = JXOptionPane.showPasswordDialogWithUser(null, title, null, user, password);
				user = (String) o[0];
				password = String.valueOf((char[]) o[1]);
				int option = (Integer) o[2];

				if (option != JOptionPane.OK_OPTION) {
					return null;
				}
				changePassword = true;
			}

			try {
				String url = "https://" + name + "/sdk";
				String vm = getVmParameter().get("vm");
				if (vm != null) {
					this.getVSDataAccess().loginVSphere(url, user, password);
				} else {
					this.getVSDataAccess().loginVSphere(url, user, password);
				}
			} catch (Exception e) {
				// Invalid login or a system error shows a message, clears the password and prompts
				// again. Other errors end with null.
				if (e instanceof InvalidLogin || e instanceof SystemError) {
					JXOptionPane.showMessageDialog(null, LocalStrings.getString("PanelBrowser.Message_Authorisation_failed"), title,
							JOptionPane.ERROR_MESSAGE);
					password = "";
					changePassword = true;
					continue;
				} else if (e.getMessage().contains("java.security.AccessControlException: access denied")) {
					// A permission error, or an incompatible API version below, disables start and
					// store, since no connection can be made.
					String message = String.format(LocalStrings.getString("PanelBrowser.Message_No_Permission_to_connect_P2"), name, e.getMessage());
					JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
					setEnabledStartAndStoreButton(false);
					return null;
				} else if ((e instanceof VMException) && e.getMessage().startsWith("Version incompatible")) {
					VMException vmException = (VMException) e;
					String message = null;
					if (vmException.isvCenter()) {
						message = String.format(RWStrings
								.getString("RestoreWizard.MESSAGE_VCENTER_VERSION_INCOMPATIBLE_P2"), viCenterName != null
								&& viCenterName.length() != 0 ? viCenterName : name, vmException.getApiVersion());
					} else {
						message = String.format(RWStrings
								.getString("RestoreWizard.MESSAGE_ESXSERVER_VERSION_INCOMPATIBLE_P2"), name, vmException.getApiVersion());
					}

					JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
					setEnabledStartAndStoreButton(false);
					return null;
				} else {
					JXOptionPane.showMessageDialog(null, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
					sesamLogger.error(e.getMessage());
					return null;
				}
			}

			// A client created here gets the next free ID, OS "ESX-Server" and the encrypted
			// password. It inherits the vCenter's location when a vCenter name is given. Without
			// one it is registered as a vCenter.
			if (createClient) {
				// collect a new ID for the new client

				String location = "0";
				if (viCenterName != null) {
					// has to find vCenter's location ID
					Client[] vCenterServer = this.getDataAccess().getClientsByName(viCenterName);
					if (vCenterServer.length > 0) {
						location = vCenterServer[0].getLocation();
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

				// write a new client
				this.getDataAccess().insertClient(client);
			} else if (changePassword && client != null) {
				// Changed credentials are written back to the existing client record.
				client.setUserName(user);
				client.setPassword(getEncryptedPassword(password));

				// write client
				this.getDataAccess().updateClient(client);
			}

			if (viCenterName == null) {
				sesamLogger.info("authorisation to vCenter '" + name + "' successfully completed");
			} else {
				sesamLogger.info("authorisation to esx server '" + name + "' successfully completed");
			}

			// A successful login returns the SDK URL, user and plain password.
			return new String[] { "https://" + name + "/sdk", user, password };
		}
	}

	/**
	 * Counts the disks of the selected VM backup: the number of results in its session, or,
	 * without them, the number of ".vmdk" occurrences found by a file search in the saveset.
	 */
	private int getVMDKCountOfVM() {
		String vmMode = "VSPHERE_CONFIG:";
		int retVal = 0;

		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();

		if (tm.getRowCount() == 0) {
			return 0;
		}

		String saveset = tm.getValueAt(0, 17).toString();
		Result[] results = this.getDataAccess().getResultsBySessionId(saveset);

		if (results != null && results.length > 0) {
			retVal = results.length;
		} else {
			// in this case has to make a split of item query
			ExeDataAccess access = new ExeDataAccess(getDbConnection());
			String sync = "S";
			Boolean searchFlag = true;
			String searchPattern = "*.vmdk";

			// The list text is split at ".vmdk"; one less than the number of pieces is the count,
			// so "a.vmdk b.vmdk end" gives 2.
			String vmdkInfo = access.executeSMLisItems(sync, searchFlag, null, null, saveset, searchPattern, null);
			sesamLogger.info(vmdkInfo);
			String[] disks = vmdkInfo.split("\\.vmdk");
			retVal = disks.length - 1;
		}

		return retVal;
	}

	/**
	 * Builds "VMDK0,VMDK1,..." for the given count, e.g. 3 gives "VMDK0,VMDK1,VMDK2", and uses it
	 * as both the target path and the field text.
	 */
	private void initialiseSourceAndTargetRelocationPath(int length) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < length; i++) {
			sb.append("VMDK" + i);
			if (i < length - 1) {
				sb.append(",");
			}
		}

		String path = sb.toString();
		this.setTargetPath(path);

		getRestoreWizardDialog().getRWComponents().getTargetRestorePath().setText(path);
	}

	/**
	 *
	 * @param password
	 *            the password that has to encrypt
	 * @return encrypted password
	 */

	private String getEncryptedPassword(String password) {
		// Surrounding whitespace is trimmed before encryption.
		PasswordController passwordController = PasswordController.getInstance();
		String data = passwordController.encryptPW(password.trim());
		return data;
	}

	/**
	 *
	 * @param password
	 *            encrypted
	 * @return decrypted passsword
	 */

	private String getDecryptedPassword(String password) {
		PasswordController passwordController = PasswordController.getInstance();
		String data = passwordController.decryptPW(password);
		return data;
	}

	/**
	 * Generate a new ID for client. The ID is max of all IDs plus 1.
	 */

	private String getNewClientId() {
		// The new ID is the highest existing client ID plus one, so "41" gives "42".
		String cId = getDataAccess().getMaxClientIdFromClients();
		int max = Integer.parseInt(cId);
		max++;
		cId = String.valueOf(max);
		return cId;
	}

	/**
	 * Created empty on first use, so callers may call get and put without a null check.
	 */
	public Map<String, String> getVmParameter() {
		if (vmParameter == null) {
			vmParameter = new HashMap<String, String>();
		}
		return vmParameter;
	}

	/**
	 * @param vmParameter
	 *            the vmParameter to set
	 */
	public void setVmParameter(Map<String, String> vmParameter) {
		this.vmParameter = vmParameter;
	}

	/**
	 * Reloads the VM panel lists for the given vCenter, or for the selected host when none is
	 * given, with the combo listeners removed during the reload.
	 */
	public void fillAllVMData(String vCenter) {
		addVSphereItemListener(false);

		if (vCenter != null && vCenter.length() != 0) {
			this.updateVMPanelData("", "", vCenter, "", "", "");
		} else {
			String server = (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().getSelectedItem();
			this.updateVMPanelData("", "", "", server, "", "");
		}

		addVSphereItemListener(true);
	}

	public RWComponents getRWComponents() {
		return getRestoreWizardDialog().getRWComponents();
	}

	/**
	 * Adds or removes the item listener on the three vSphere combos, so fill methods can change
	 * selections without triggering listener work.
	 */
	private void addVSphereItemListener(boolean b) {
		if (b) {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().addItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().addItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().addItemListener(lSymItem);
		} else {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataCenter().removeItemListener(lSymItem);
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxESXServer().removeItemListener(lSymItem);
		}
	}

	/**
	 * True when the restore type starts with 'f'.
	 */
	public boolean isFullRestore() {
		boolean fullRestore = false;

		String restoreType = retrieveRestoreType();
		fullRestore = (restoreType != null) && (restoreType.charAt(0) == 'f');

		return fullRestore;
	}

	public String[] getDataStores() {
		String[] retVal = new String[0];

		if (vDataStores != null) {
			retVal = vDataStores.toArray(new String[vDataStores.size()]);
		}

		return retVal;
	}

	public String getSelectedDatastore() {
		return (String) getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxDataStore().getSelectedItem();
	}

	public Map<String, Vector<Vector<String>>> getVMDKChildData() {
		return mVMDKChildData;
	}

	boolean attach = false;

	/**
	 * Runs attach, detach, mount or umount on the server for the selected saveset. It logs the
	 * output to the protocol file and, if asked, shows it in a modal window. Detach and umount do
	 * nothing unless attach or mount ran before.
	 */
	public void executeVMDKInterfaceCommand(String action, boolean showRetvalOfCommand) {
		StringBuffer sb = new StringBuffer();
		sb.append("Run command '");
		sb.append(action);
		sb.append("'");

		SesamLogger.getInstance().info(sb.toString());

		beginWaitingCursor();

		if (action.equals("detach")) {
			if (!isAttachVMExecuted()) {
				endWaitingCursor();
				return;
			}
		}

		if (action.equals("umount")) {
			if (!isMountVMExecuted()) {
				endWaitingCursor();
				return;
			}
		}

		ExeDataAccess access = new ExeDataAccess(getDbConnection());
		String sync = "S";
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 17);

		ExeInfo info = null;
		String restoreId = null;
		// The restore id of the stored result lets the server command link its output to that
		// result.
		if (restoreResult != null && restoreResult.getRestoreId().length() > 0) {
			restoreId = restoreResult.getRestoreId();
		}

		if (action.equals("attach") || action.equals("detach")) {
			String client = (String) getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
			String vm = ((VMwithOS) getRWComponents().getRawVMDKPanel().getCbVMNames().getSelectedItem()).getVm();
			String nfsInterface = (String) getRWComponents().getRawVMDKPanel().getCbNfsInterface().getSelectedItem();
			String vCenter = getVmParameter().get("vcenter");
			String datacenter = getVmParameter().get("datacenter");
			// The VM is addressed as "<vcenter>:<datacenter>/<vm>", e.g. "vc1:dc1/vm7".
			String parameterV = vCenter + ":" + datacenter + "/" + vm;

			info = access.executeSMVMDKInterface(sync, action, client, saveset, nfsInterface, parameterV, null, restoreId);

			if (action.equals("attach")) {
				attachVMExecuted = true;
				updateRestoreResultState(info.getExitCode(), true);
			} else if (action.equals("detach")) {
				attachVMExecuted = false;
			}
		} else if (action.equals("mount")) {
			// A mount records its drives so that umount can name them later.
			mountVMExecuted = true;
			info = access.executeSMVMDKInterface(sync, action, null, saveset, null, null, null, restoreId);
			updateRestoreResultState(info.getExitCode(), true);

			// The drive list from the mount output is the parameter that umount passes back.
			vmdkMountedDrives = createParameterRForUMountCommand(info.getOutputWithError());
			mountVMExecuted = true;
		} else if (action.equals("umount")) {
			// umount sends the drives recorded by the last mount.
			mountVMExecuted = false;

			String parameterR = vmdkMountedDrives.toString();
			info = access.executeSMVMDKInterface(sync, action, null, saveset, null, null, vmdkMountedDrives, restoreId);
		}

		String output = info.getRetVal();
		String errorRetVal = info.getErrorMessage();

		String message = new String(output + "\n\n" + errorRetVal);

		String header = "Action: " + action;

		// The combined output and error text are appended to the protocol file under an "Action:"
		// header.
		String logFileName = getVMLogFileName();
		RWVMFileLogger.log(getDbConnection(), logFileName, header, message, action);

		// The window title names the action run.
		if (showRetvalOfCommand) {
			SesamLogger.getInstance().info("Show output of command '" + action + "' at separate window");
			TextAreaDialog textAreaDialog = new TextAreaDialog(this.getRestoreWizardDialog());
			textAreaDialog.setModal(true);

			// retval
			textAreaDialog.append(message);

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

			textAreaDialog.setVisible(true);
		}

		endWaitingCursor();
	}

	/**
	 * The same title choice as in executeVMDKInterfaceCommand, as a separate helper.
	 */
	private String getTitleForVMModeDialog(String action) {
		String title = null;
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

	/**
	 * Moves the result state after a command. Exit codes 0 and 1 count as success. A successful
	 * command leaves an active state "a" unchanged, while a finished copy (isStateActive false)
	 * turns "a" into "0". State "X" is final. Otherwise success sets "a" and failure sets "X".
	 */
	private void updateRestoreResultState(int exitCode, boolean isStateActive) {
		if (restoreResult == null) {
			return;
		}

		// Example: attach with exit 0 while the state is "a" returns without storing anything.
		if (exitCode == 0 || exitCode == 1) {
			if (!isStateActive && restoreResult.getState().equals("a")) {
				restoreResult.setState("0");
				storeRestoreResult(restoreResult);
				return;
			} else if (restoreResult.getState().equals("a")) {
				return;
			}
		}

		// A failed state is never overwritten.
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

	/**
	 * Collects drive names from the mount output line starting "STATUS=SUCCESS MSG=Drives:". For
	 * "... Drives: E: F:" the text after the first ":" is split at spaces into "E:" and "F:".
	 */
	private Vector<String> createParameterRForUMountCommand(String data) {
		sesamLogger.info("Create parameter R for command 'umount'");

		StringTokenizer st = new StringTokenizer(data, "\n\r");
		Vector<String> vRetVal = new Vector<String>();

		while (st.hasMoreTokens()) {
			String elem = st.nextToken();

			// Lines other than the drive status line are ignored.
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

	/**
	 * Built once as "r_<restore name>_<id>.prt". The id comes from CommandExecutor and is "" when
	 * it cannot be obtained.
	 */
	private String getVMLogFileName() {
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

	/**
	 * Copies files from the mounted or attached disks to the target. A modal output window is
	 * shown while a background thread runs the copy; the notification agent feeds output into the
	 * window's document, and OK is enabled when the thread finishes.
	 */
	public boolean executeSMCopyFilesCommand(boolean overwrite)	{
		beginWaitingCursor();
		@SuppressWarnings("unused")
		ExeDataAccess access = new ExeDataAccess(getDbConnection());

		String sync = "S";
		String action = "copy";
		String client = (String) getRWComponents().getTargetNodeCB().getSelectedItem();
		String proxy = null;

		// The proxy is the chosen client for attach and the host of the current drive for mount.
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

		// The worker starts before the modal dialog opens, because setVisible blocks until the
		// user closes the window.
		final Thread runner = runSMCopyFilesCommandThread(sync, action,	restoreTask, proxy,
				client, restoreTarget, overwrite, restoreId);

		// the modal dialog shows the copy output until the user closes it
		smCopyOutputDialog.setVisible(true);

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

	/**
	 * Runs the copy command on a new thread, writes the result and a success or failure line to
	 * the protocol file, and then enables the dialog's OK button.
	 */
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
				RWVMFileLogger.log(getDbConnection(), getVMLogFileName(), null, log, action);

				smCopyOutputDialog.getButtonOk().setEnabled(true);
			}
		};
		t.start();
		return t;
	}

	/**
	 * Name of the client owning the drive selected in the restore-drive combo.
	 */
	private String getClientByCurrentDrive() {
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

	/**
	 * Offers the drives of the given media pool and selects the first one.
	 */
	public void refillDriveNumCB(String poolName) {
		String[] drivenums = getDataAccess().getDriveNumByMediaPoolName(poolName);
		restoreDriveCBModel.setItems(drivenums);
		if (drivenums != null && drivenums.length > 0)
			restoreDriveCBModel.setSelectedItem(drivenums[0]);
	}

	private void fillDataMoverCBModel() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String saveset = tm.getValueAt(0, 17).toString();
		Result result = getDataAccess().getResult(saveset);
		String dataMover = null;
		// The data mover comes from the stored task, then from the original saveset's result when
		// the result has none, and otherwise from the result itself.
		if (restoreTask != null && restoreTask.getDataMover() != null && restoreTask.getDataMover().length() > 0)
			dataMover = restoreTask.getDataMover();
		else if (result.getDataMover() == null && result.getOriginalSaveset() != null) {
			Result originalResult = getDataAccess().getResult(result.getOriginalSaveset());
			dataMover = originalResult.getDataMover();
		} else {
			dataMover = result.getDataMover();
		}
		// The offered data movers share the OS family of the chosen one: Windows clients for a
		// Windows data mover, UNIX clients otherwise.
		Client[] clients = null;
		if (dataMover != null && dataMover.length() > 0 ) {
			Client client = getDataAccess().getClientsByName(dataMover)[0];
			// TODO: This code disables migration from one os <-> another!!!!
			String os = client.getOs();
			if (os.startsWith("Windows")) {
				clients = getDataAccess().getClientsWithWindowsOS();
			} else {
				clients = getDataAccess().getClientsWithUnixOS();
			}
		}
		// Items are added to the existing model after a blank entry, and the chosen data mover is
		// selected.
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

	public boolean isAttachVMExecuted() {
		return attachVMExecuted;
	}

	public boolean isMountVMExecuted() {
		return mountVMExecuted;
	}

	/**
	 * Selects the result's interface in both combos when they contain it, and clears the selection
	 * otherwise.
	 */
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

	/**
	 * Resets the VM target panel to the backup's own location from the "org_" parameters and
	 * clears the overwrite and start options.
	 */
	public void setRestoreToOriginalVM() {
		beginWaitingCursor();
		final String originalvCenter = (String) getVmParameter().get("org_vcenter");
		final String originalVM = (String) getVmParameter().get("org_vm");
		final String originalDatastore = restrieveOriginalDatastore();
		final String originalDatacenter = (String) getVmParameter().get("org_datacenter");
		final String originalServer = (String) getVmParameter().get("org_server");

		// The vCenter is selected first; the dependent selections are queued on the event thread
		// so that they run after the events triggered by the vCenter change.
		if (originalvCenter != null) {
			getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboBoxVC().setSelectedItem(originalvCenter);
		}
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
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckBoxOverwrite().setSelected(false);
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getCheckboxStartVM().setSelected(false);
		endWaitingCursor();
	}

	/**
	 * For attach the data mover of a stored task, or else the proxy chosen in the panel; null in
	 * all other modes.
	 */
	public String getAttachedClient() {
		String client = null;
		if (isAttachToVMFlag()) {
			if (restoreTask != null) {
				client  = restoreTask.getDataMover();
			} else {
				client = (String)getRWComponents().getRawVMDKPanel().getCbClients().getSelectedItem();
			}
		}
		return client;
	}

	/**
	 * Returns the first client with the name. If none is registered, a client is built from the
	 * name and OS stored in the selected result; null or empty names give null.
	 */
	public Client getClientByName(String clientName) {
		if (clientName == null || clientName.isEmpty())
			return null;
		Client []clients = getDataAccess().getClientsByName(clientName);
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

	/**
	 * The relocation dialog exists only for Exchange types.
	 */
	public void showRelocationExpertOptsDialog() {
		if (getBackupType().startsWith("Exchange Server")) {
			showExpertOptsDialog(true);
		}
	}

	/**
	 * Opens the expert options dialog for the selected task, date and run. The browser's
	 * saveset-data flag is saved before and restored after, because the dialog can change it.
	 */
	public void showExpertOptsDialog(boolean showOnlyRelocationPanel) {
		String auftrag = getTask();
		String datum = getDatum();
		datum = DateUtils.makeDateStamp(datum);
		String lauf = getCnt();
		TaskType taskType = getTaskType();
		String rPrePost = getRPrePost();
		LocalDBConns conn = getDbConnection();
		boolean useSavesetData = getRWComponents().getPanelBrowser().getUseSaveData();

		RWExpertOptsDialog dlg = null;
		// With only the relocation panel, relocation is on. For a new "Exchange 2013" task the
		// relocation checkbox on the recovery panel is also ticked.
		if (showOnlyRelocationPanel) {
			dlg = new RWExpertOptsDialog(this, auftrag, datum,	lauf, taskType,	rPrePost, true, conn);
			dlg.setRelocation(true);

			String subType = getSubBackupType();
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

	/**
	 * Exchange Server and SharePoint Server set both path fields to "/", Exchange DAG clears them,
	 * and other types copy the given text when it is not null.
	 */
	public void updatePathAndRecoveryDB(String text) {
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

	/**
	 * Shows the overwrite warning for a VM. An answer of 1 switches the overwrite combo back to
	 * index 0, "do not overwrite", on the event thread.
	 */
	public void showOverwritingVMWarningDialog(String vmName) {
		OverwriteVMDialog dialog = new  OverwriteVMDialog(getRestoreWizardDialog(),
				(String)getRWComponents().getOverCB().getSelectedItem(),
				vmName);
		dialog.setVisible(true);
		int answer = dialog.getAnswer();
		if (answer == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getRWComponents().getOverCB().setSelectedIndex(0);
				}
			});
		}
	}

}
