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

/**
 * Hauptklasse des Wizards.
 * Hier werden die Daten des Dialogs ermittelt,
 * Parameterstringe eingelesen, Eingaben geprüft,
 * Datenbank-related Methoden aufgerufen etc.
 *
 */
public class RestoreWizard implements Printable {

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * Character Constants
	 */
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String COLON = ":";
	private String s;

	/** Profilname für Rücksicherungsauftrags-Tabelle */
	public static final String PROFIL_RW_TASK_TABLE = "rw_task_table";

	private final String VM_WARE_VSPHERE_RECOVER_STRING = "rest.conf.vmdk.data";
	private final String VM_WARE_VSPHERE_NO_RECOVER_STRING = "rest";
	private boolean mustUpdateStartPage = true;
	private boolean skipUpdateTaskCB = false;
	private boolean tasksTableChanged = true;
	private boolean taskTreeChanged = false;
	private boolean directCallViaFrame = true;
	public boolean useGivenRestoreTask = false;

	private BufferedReader in;
	private final Vector allData = new Vector();

	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();
	public static String sTitle = RWStrings.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
	private Frame caller;
	public static LocalDBConns dbConnection;
	private String restoreName = null;

	private final static String anderesLaufwerk = RWStrings.getString("RestoreWizard.anderes_LW..._6");
	private final static String anderesDatum = RWStrings.getString("RestoreWizard.anderes_Datum..._7");

	/**
	 * These three flags are the items of the transaction box, in the order set in the constructor.
	 */
	private static final String ONLINE_FLAG = "o";
	private static final String NO_RECOVER_FLAG = "n";
	private static final String RECOVER_FLAG = "r";

	private static final Object INTERPRETER_MTF;


	private static final Object INTERPRETER_CPIO;
	private static final Object INTERPRETER_SDIF;

	private String backupSource = "";
	private String restoreOptions = "";
	private String rPrePost = "";
	private String relocationString = "";
	private String restoreFilter = "";
	private String targetPath = "";
	private String oldTargetPath = "/";
	private int resultsBackupType = -1;
	private boolean useRelocation = false;
	private String allowedClients = null;

	private String p2 = "";
	private OXBuffer oxBuffer = null;
	private ScalixBuffer scalixBuffer = null;
	private ZarafaBuffer zarafaBuffer = null;

	private final String fixMailString = "MAIL";
	private final String fixRestoreString = "restore.";

	private boolean alternateViewRequestMode = false;
	private boolean isOverwriteMailBackup = false;
	private final boolean isWANConnected = false;
	/**
	 * Static, so the value set by setEol in a constructor is shared by all wizard instances.
	 */
	static int eol;
	private boolean attachVMExecuted = false;
	private boolean mountVMExecuted = false;

	RestoreTask restoreTask;
	RestoreResult restoreResult;

	Result aResult = null;

	RWActionListener lSymAction = null;
	RWKeyAdapter aSymKey;
	RWListSelectionListener aSymListSelection;
	RWItemListener lSymItem;
	RWFocusAdapter aSymFocus;

	private RestoreDataAccess _dataAccess = null;
	private CajoVSphereAccess _vsDataAccess = null;

	private static String _serverName;
	private boolean _storedInPostgresDB = false;

	private String _cryptFlag;
	private String _cryptKey;

	private String _preferredDateItem = null;
	private String _restoreDriveNum = null;
	public String restoreListing = null;
	public SelFiles selectedLinesFromRestoreListing = new SelFiles();

	private RestoreWizardDialog _restoreWizardDialog = null;

	private TaskTableModel _taskTableModel = new TaskTableModel();
	public TaskTableModel getTaskTableModel() {
		return _taskTableModel;
	}
	public void setTaskTableModel(TaskTableModel taskTableModel) {
		this._taskTableModel = taskTableModel;
	}
	private SelFiles _filesToMark = new SelFiles();

	private String vmLogFileName;

	private Map<String, String> vmParameter = null;

	String s1 = "4b7357577dcfe036";
	String s2 = "d2feb5c59a48a3e5";
	String s3 = "a415245341e448cd";
	String s4 = "e72ef3246ee91eed";
	BlowfishEasy blow = new BlowfishEasy("");

    /**
     * Connects the combo boxes to their models and sets the default option states. It registers no
     * listeners and does not show the dialog; the other constructors do that.
     */
    public RestoreWizard()
	{
		//Aufbau der Taskauswahlbox
		getRWComponents().getTaskCB().setModel(taskCBModel);
		// Typing in the task box narrows its list to matching entries.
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
		// Both drive boxes share one model, so they show the same entries and the same selected
		// item.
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
		tempString[0] = RECOVER_FLAG;
		tempString[1] = ONLINE_FLAG;
		tempString[2] = NO_RECOVER_FLAG;
		// With three rows every flag is visible without scrolling.
		getRWComponents().getTransactionCB().setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		getRWComponents().getTransactionCB().setSelectedIndex(0);

		//   Optionen zum Ueberschreiben vorhandener Dateien
		String[] tempString1 = new String[3];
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
				// The guard avoids setSelectedIndex(0) on an empty model, which Swing rejects with
				// an IllegalArgumentException.
				if (getRWComponents().getTaskCB().getModel().getSize() > 0) {
					getRWComponents().getTaskCB().setSelectedIndex(0);
				}
			}
		});

		 // Data Mover
		getRWComponents().getDataMoverCB().setModel(dataMoverCBModel);
	}

    /**
     * Adds the shared action listener to the cancel button once, so calling this again does not
     * make one click run the handler twice.
     */
    public void registerCancelButtonAtListerer(){
    	ActionListener[] listeners = getAbbrechenButton().getActionListeners();

    	boolean alreadyRegistered = false;

   	 	for (ActionListener listener : listeners) {
			// This compares by identity, so only this wizard's own listener instance counts as
			// already registered.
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
    	// Each call creates new listener instances and adds them again, so calling it twice would
    	// make every event fire twice. The constructors call it only when no given task is used.
    	lSymAction = new RWActionListener(this);

    	//	Speichern-Button
		getStoreButton().addActionListener(lSymAction);
		//	Start-Button
		getStartButton().addActionListener(lSymAction);
		//	Ueber-Button
		getButtonOriginal().addActionListener(lSymAction);

		//	Schattenbaum
		lSymItem = new RWItemListener(this);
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
		ListSelectionModel rowSM = getRWComponents().getTasksTable().getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);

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

    public JButton getBackwardButton(){
    	return (JButton) getRestoreWizardDialog().getButtonPanel().getButtonByName("BACK");
    }

	/**
	 * Konstruktor. Stellt die Client-Version des Wizard dar.
	 * @param caller Window, von dem der Wizard aufgerufen wird
	 * @param initWithGivenTask ob der Wizard mit einem vorgegebenen Auftrag initialisiert wird
	 */
	public RestoreWizard(final Frame caller, boolean initWithGivenTask) {
		// this() builds the models first. With a given task no listeners are registered, so
		// lSymAction and the other listener fields stay null and the dialog stays hidden.
		this();
		setCaller(caller);
		if(!initWithGivenTask){
			registerListeners();
		}


		setDirectCallViaFrame(false);

		//	Einrichten des Dialogfensters
		_serverName = (String) ServerConnectionManager
				.getServerCBModel().getSelectedItem();

		// In no-master mode the title gets no server suffix and the master connection is used.
		// Otherwise the title names the selected server, e.g. "... [Server srv1]".
		if (ServerConnectionManager.isNoMasterMode()) {
			getRestoreWizardDialog().setTitle(
					RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		} else {
			getRestoreWizardDialog().setTitle(
					RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156")
							+ RWStrings.getString("RestoreWizard._[Server__162") + _serverName + "]");
		}

		// The dialog name tells a wizard opened for a given task apart from a new restore task.
		if (initWithGivenTask) {
			getRestoreWizardDialog().setName(LuceneSearchStrings.DIALOG_TITLE);
		}else{
			getRestoreWizardDialog().setName(
				RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156"));
		}

		// Cleared so no data access object from an earlier connection is reused with the
		// connection set below.
		_dataAccess = null;
		//	Verbindung zu local- oder remote-DB herstellen
		if (ServerConnectionManager.isNoMasterMode()) {
			setDbConnection(ServerConnectionManager.getMasterConnection());
		} else {
			setDbConnection(ServerConnectionManager.getConnection(_serverName));
		}

		//	Einrichten der Eill-Flags

		setEol(getDefaultEol());

		// Both run before setVisible, so the dialog first appears in its adjusted state.
		checkBrokenBackupsFeature();
		this.switchLuceneDependentComponents();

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
		// Same set-up as the constructor above, except the server is passed in. The title always
		// carries the server suffix, even in no-master mode, and the connection is always looked
		// up by that name.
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


	public RestoreWizard(final Frame caller, String serverName, String task, Date sesamDate) {
		// This shows the dialog with listeners registered before the task and date below are
		// stored.
		this(caller, serverName, false);

		// The key is per server; server "srv1" gives "clippedBTask_srv1".
		String key = "clippedBTask_" + getDbConnection().serverName;
		ClipHandler.clip(key, task);
		String dateString = DateUtils.dateToTableFormat(sesamDate);
		FormatedDate fd = new FormatedDate();
		// If the date conversion throws, _preferredDateItem stays null and the log line shows
		// "null".
		try {
			_preferredDateItem = fd.toGUI(dateString);

		} catch (Exception e) {
		}

		// Logs the task name and the date in its GUI form.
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

	/**
	 * Sets the wait cursor on the wizard dialog only, not on the calling frame; endWaitingCursor
	 * must follow to restore it.
	 */
	public void beginWaitingCursor()
	{
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor()
	{
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Sets the label of the alternate-view button from the backup type, then its visibility.
	 * Exchange Server, Exchange Server DAG, Zarafa and SharePoint Server always show the view
	 * choice and ignore b. For every other type, b sets both visibility and selection.
	 */
	public void switchAlternateViewFields(final boolean b)
	{
		final String backupType = getBackupType();
		// ESX and XenServer backups show a virtual machine view, "SharePoint Sites" a document
		// view, and all other types the mailbox view.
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

		// Only "SharePoint Server" is in this list; "SharePoint Sites" gets its label above but
		// still follows b.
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
			// Selecting the alternate view together with its visibility means a hidden view is
			// never left selected.
			getRWComponents().getAlternateViewRB().setSelected(b);
			getRWComponents().getFilesRB().setVisible(b);
			getRWComponents().getMailViewButtonGroup().setVisible(b);
		}
	}

}
