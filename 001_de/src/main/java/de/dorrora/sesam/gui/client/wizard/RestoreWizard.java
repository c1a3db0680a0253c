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

/**
 * Wizard for building a restore task; implements Printable so the print button can render its
 * content.
 */
public class RestoreWizard implements Printable {
	
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String COLON = ":";
	
	private String s;
	
	public static final String PROFIL_RW_TASK_TABLE = "rw_task_table";
	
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
	
	private boolean directCallViaFrame = true; 
	
	/**forces the restorewizard to call updateRestoreTaskContents 
	 * when only one Task (useGivenRestoreTask) to restore was selected*/
	public boolean useGivenRestoreTask = false;
	
	private BufferedReader in;
	private final Vector allData = new Vector();
	
	private final Map<String, Vector<Vector<String>>> mVMDKChildData = new HashMap<String, Vector<Vector<String>>>();
	public static String sTitle = RWStrings
			.getString("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent_2");
	
	private Frame caller;
	
	/**
	 * Static, so it is shared by every wizard instance; each constructor replaces it for all of
	 * them.
	 */
	public static LocalDBConns dbConnection;
	
	private String restoreName = null;
	

	private static final String anderesLaufwerk = RWStrings
			.getString("RestoreWizard.anderes_LW..._6");
	private static final String anderesDatum = RWStrings
			.getString("RestoreWizard.anderes_Datum..._7");
	
	/**
	 * These three codes are the items of the transaction combo box set in the default constructor.
	 */
	private static final String ONLINE_FLAG = "o";
	private static final String NO_RECOVER_FLAG = "n";
	private static final String RECOVER_FLAG = "r";
	
	private static final Object INTERPRETER_MTF;
	private static final Object INTERPRETER_CPIO;
	private static final Object INTERPRETER_SDIF;

	// Start Variables for change handling of Combobox
	private String backupSource = "";
	private String restoreOptions = "";
	private String rPrePost = "";
	private String relocationString = "";
	private String restoreFilter = "";
	private String targetPath = "";
	private String oldTargetPath = "/";
	private int resultsBackupType = -1;
	// Ende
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
	/**
	 * Legt fest, ob eine WAN Verbindung besteht
	 */
	private final boolean isWANConnected = false;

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
	
	public  String restoreListing = null;
	public  SelFiles selectedLinesFromRestoreListing = new SelFiles();

	private RestoreWizardDialog _restoreWizardDialog = null;

	private TaskTableModel _taskTableModel = new TaskTableModel();

	public TaskTableModel getTaskTableModel() {
		return _taskTableModel;
	}

	public void setTaskTableModel(TaskTableModel taskTableModel) {
		_taskTableModel = taskTableModel;
	}

	private SelFiles _filesToMark = new SelFiles();

	private Map<String, String> vmParameter = null;

	String s1 = "PLACEHOLDER_KEY_PART_1";
	String s2 = "PLACEHOLDER_KEY_PART_2";
	String s3 = "PLACEHOLDER_KEY_PART_3";
	String s4 = "PLACEHOLDER_KEY_PART_4";
	BlowfishEasy blow = new BlowfishEasy("");
	private String vmLogFileName;
	private String vmRecoverMode;
	private String relocationTargetDataStore;

	
	/**
	 * Binds the combo box models to their components but registers no wizard listeners. The other
	 * constructors call this first and register listeners only afterwards. So the selections made
	 * here (transaction and overwrite index 0, radio buttons) do not reach RWItemListener.
	 */
	public RestoreWizard() {
		// The models used here are fields declared further down. They are already built at this
		// point, because Java runs all instance field initializers before the constructor body.
		getRWComponents().getTaskCB().setModel(taskCBModel);
		// The searchable objects are kept only as local variables; they are created for their
		// effect on the combo box.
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
		// The VM target panel's drive combo shares this model with the restore drive combo. The
		// selected item lives in the model, so choosing a drive in one shows it in the other.
		getRWComponents().getTargetCardPanel().getTargetVMPanelNB().getComboboxDrive().setModel(restoreDriveCBModel);
		getRWComponents().getInterfaceCB().setModel(getInterfaceCBModel());
		getRWComponents().getVMInterfaceCB().setModel(getVmInterfaceCBModel());
		getRWComponents().getTargetNodeCB().setModel(targetNodeCBModel);
		com.jidesoft.combobox.ListComboBoxSearchable targetNodeSearchable = new ListComboBoxSearchable(
				getRWComponents().getTargetNodeCB());
		com.jidesoft.grid.ListComboBoxShrinkSearchableSupport targetNodeShrinkSupport = new com.jidesoft.grid.ListComboBoxShrinkSearchableSupport(
				targetNodeSearchable);
		getRWComponents().getTargetIDCB().setModel(targetIDCBModel);

		getRWComponents().getTargetRestorePath().addCaretListener(
				new CaretListener() {
					@Override
					public void caretUpdate(CaretEvent e) {
						// Runs on every caret move, including cursor moves without an edit, so
						// updateP2 must tolerate repeated calls.
						updateP2();
					}
				});

		getRWComponents().getOverCB().setModel(overCBModel);
		getRWComponents().getTransactionCB().setModel(transactionCBModel);

		getRWComponents().getUseMediaCB().setModel(usedMediaCBModel);
		getRWComponents().getPreferredMediaPoolCB().setModel(
				preferredPoolsCBModel);
		// Keeps p2 in step with the R2 field on every caret move.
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

		// Order matters: index 0 ("r") becomes the default. A row count of 3 shows all codes
		// without scrolling.
		String[] tempString = { "r", "o", "n" };
		getRWComponents().getTransactionCB().setMaximumRowCount(3);
		transactionCBModel.setItems(tempString);
		getRWComponents().getTransactionCB().setSelectedIndex(0);

		// Index 0, not overwriting existing files, is selected below as the default.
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
		getRWComponents().getButtonSelectAllTasks().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// JComboBox.setSelectedIndex throws IllegalArgumentException for an index
						// at or beyond the model size. With no tasks loaded, the button therefore
						// does nothing.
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
		// Compares by identity so repeated calls add lSymAction only once; a second registration
		// would deliver every click twice.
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
	
	/**
	 * Creates new listener instances on each call, so a second call would register every handler
	 * twice. The constructors call it only when initWithGivenTask is false.
	 */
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

		getRWComponents().getRawVMDKPanel().getChckbxAttachro().addItemListener(new ItemListener() 
		{
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Only selecting the check box asks for confirmation; clearing it never does.
				if (event.getStateChange() == ItemEvent.SELECTED) {
					
					// Deferred until the current event has been dispatched, so the check box shows
					// as ticked before the VM check and the dialog.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (isVMRunning()) {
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
								// Reply 1 is the second option, "No", which clears the check box
								// again. Closing the dialog returns -1 and leaves it ticked.
								if (reply == 1) {
									getRWComponents().getRawVMDKPanel().getChckbxAttachro().setSelected(false);
								}									
							}							
						}
					});
				}
			}
		});
		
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
		getRWComponents().getRTaskName().addKeyListener(aSymKey);
		getRWComponents().getComment().addKeyListener(aSymKey);
		getTextFieldTargetVM().addKeyListener(aSymKey);
		

		aSymListSelection = new RWListSelectionListener(this);
		ListSelectionModel rowSM = getRWComponents().getTasksTable()
				.getSelectionModel();
		rowSM.addListSelectionListener(aSymListSelection);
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

		getRWComponents().getTargetNodeCB().addItemListener(lSymItem);
		getRWComponents().getMemButton().addActionListener(lSymAction);
		getRWComponents().getGenRestoreCB().addItemListener(lSymItem);
		getRWComponents().getPreferredMediaPoolCB().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbVMHost().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbVMNames().addItemListener(lSymItem);
		getRWComponents().getRawVMDKPanel().getCbClients().addItemListener(lSymItem);
		// The VM recover combo uses the action listener, unlike the other combos, which use the
		// item listener.
		getRWComponents().getComboBoxVMRecover().addActionListener(lSymAction);
		
	}

	public JButton getBackwardButton(){
		return  (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("BACK");
	}
	/**
	 * creates a new restorewizard call without parameters
	 * @param caller
	 * @param initWithGivenTask
	 */
	public RestoreWizard(Frame caller, boolean initWithGivenTask) {
		this();
		setCaller(caller);
		if (!initWithGivenTask) {
				registerListeners();
		}
		
		setDirectCallViaFrame(false);

		// The server name is static, so building another wizard changes it for every open
		// instance.
		_serverName = ServerConnectionManager.getServerCBModel()
				.getSelectedItem();
		// In no-master mode the title carries no server name, and the master connection is used
		// whatever server is selected.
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
		_dataAccess = null;
		if (ServerConnectionManager.isNoMasterMode()) {
			setDbConnection(ServerConnectionManager.getMasterConnection());
		} else {
			setDbConnection(ServerConnectionManager.getConnection(_serverName));
		}
		// The end-of-line default and feature checks run after the connection is set, because they
		// follow the chosen server.
		setEol(getDefaultEol());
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
		this();
		setCaller(caller);
		if (!initWithGivenTask) {
			registerListeners();
		}
		
		setDirectCallViaFrame(false);

		getRestoreWizardDialog().setTitle(
				RWStrings.getString("RestoreWizard.Neuer_R_u00FCcksicherungsauftrag_156")
						+ RWStrings.getString("RestoreWizard._[Server__162") + serverName + "]");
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
		// Always registers listeners and shows the dialog, because initWithGivenTask is passed as
		// false.
		this(caller, serverName, false);
		// The clip key contains the server name, so clipped tasks of different servers do not
		// overwrite each other.
		String key = "clippedBTask_" + getDbConnection().serverName;
		ClipHandler.clip(key, task);
		String dateString = DateUtils.dateToTableFormat(sesamDate);
		FormatedDate fd = new FormatedDate();
		try {
			// If the date cannot be converted, _preferredDateItem stays null, and the debug line
			// logs "null".
			_preferredDateItem = fd.toGUI(dateString);
		} catch (Exception e) {
		}
		sesamLogger
				.debug("Call RestoreWizard with additional parameter task='"
						+ task + "', sesamDate='" + _preferredDateItem + "'");
	}
	
	/**
	 * Field initializers like these run before any constructor body, whatever their position in
	 * the file.
	 */
	StringComboBoxModel taskCBModel = new StringComboBoxModel();
	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	StringComboBoxModel toCBModel = new StringComboBoxModel();
	StringComboBoxModel restoreDriveCBModel = new StringComboBoxModel();
	StringComboBoxModel interfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel vmInterfaceCBModel = new StringComboBoxModel();
	StringComboBoxModel targetNodeCBModel = new StringComboBoxModel();
	StringComboBoxModel targetIDCBModel = new StringComboBoxModel();
	StringComboBoxModel transactionCBModel = new StringComboBoxModel();
	StringComboBoxModel overCBModel = new StringComboBoxModel();
	StringComboBoxModel usedMediaCBModel = new StringComboBoxModel();
	StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();

	private DefaultComboBoxModel<Savesets> preferredPoolsCBModel = new DefaultComboBoxModel<Savesets>();
	private final ImageIcon memIcon = SesamIconsFactory.getImageIcon("/images/mem.gif");

	@SuppressWarnings("unused")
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
	 * Pair with endWaitingCursor; without it the dialog keeps the wait cursor.
	 */
	public void beginWaitingCursor() {

		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWaitingCursor() {

		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}}
