package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.wizard.adapter.RWFocusAdapter;
import de.dorrora.sesam.gui.client.wizard.adapter.RWKeyAdapter;
import de.dorrora.sesam.gui.client.wizard.listener.RWActionListener;
import de.dorrora.sesam.gui.client.wizard.listener.RWItemListener;
import de.dorrora.sesam.gui.client.wizard.listener.RWListSelectionListener;
import de.dorrora.sesam.gui.client.wizard.model.VMStore;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.sesam.gui.client.wizard.renderer.RWTransactionCBRenderer;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.backups.dto.Saveset;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Restore wizard controller. It owns the combo box models, the listener instances and the restore
 * settings collected by the dialog, and it prints through the Printable contract.
 */
public class RestoreWizard implements Printable {

    private RestoreWizardDialog _restoreWizardDialog = null;
	public RestoreWizardMountWorker mountWorker;
	private RestoreTasks restoreTask;

    private RWActionListener lSymAction = null;
    private RWKeyAdapter aSymKey;
    private RWListSelectionListener aSymListSelection;
    private RWItemListener lSymItem;
    private RWFocusAdapter aSymFocus;
    private Window caller;
    /**
     * DB_Connection dieses Servers
     */
    private LocalDBConns dbConnection;

    /**
     * Pre-/Postprocessing-Daten
     */
    private PrePost rPrePost = new PrePost("nnnn"); //$NON-NLS-1$
    /**
     * vom User im Restore-Dialog eingestellte Option für den Kopiervorgang
     */
    private Clients hostCopyFiles = null;

    /**
     * Liste mit angewählten Restoresätzen (Verzeichnissen und Dateien)
     */
    public SelFiles selectedLinesFromRestoreListing = new SelFiles();

    private StartDto startDto = null;
    private Printable printable;
    private final ContextLogger logger = new ContextLogger(getClass());
    private TaskTypes _taskType;
	private BackupSubType subType;
	private ObjectTableModel selectedTaskTableModel;
    private TaskTableModel _taskTableModel = new TaskTableModel();
    private SelFiles _filesToMark = new SelFiles();
    private final char BACKSLASH = '\\';
    private final char SLASH = '/';
    private final Vector<Vector<?>> allData = new Vector<Vector<?>>();

    private Map<String, String> vmParameter = null;

    private final List<VMStore> lDataStores = new ArrayList<VMStore>();
    private List<IBufferDataStoreSummaryObject> lVMDataStores;

    private List<Defaults> defaults;

    private static final String anderesDatum = I18n.get("RestoreWizard.anderesDatum"); //$NON-NLS-1$
    private static final String MAIL = "MAIL"; //$NON-NLS-1$
    private static final String NO_RECOVER_FLAG = "n"; //$NON-NLS-1$
    private static final String ONLINE_FLAG = "o"; //$NON-NLS-1$
    public static final String PROFIL_RW_TASK_TABLE = "rw_task_table"; //$NON-NLS-1$
    private static final String RECOVER_FLAG = "r"; //$NON-NLS-1$
    private static final String RESTORE = "restore."; //$NON-NLS-1$
    public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent"); //$NON-NLS-1$
    private final String NDMP_OPTION_RENAME_TESTING = "rename_testing"; //$NON-NLS-1$
    private final String NDMP_OPTION_RENAME_DEVELOPMENT = "rename_development"; //$NON-NLS-1$

    private static String serverName;

    private String backupSource = ""; //$NON-NLS-1$
    private String oldTargetPath = "/"; //$NON-NLS-1$
    private String preferredDateItem;
    private String preferredTaskName;
    private String relocationString = ""; //$NON-NLS-1$
    private String relocationTargetDataStore;
    private String restoreFilter = ""; //$NON-NLS-1$
    public String restoreListing;
    private String restoreOptions = ""; //$NON-NLS-1$
    private String restoreSrvOptions = ""; //$NON-NLS-1$
    private String targetPath = ""; //$NON-NLS-1$
    private String vmRecoverMode;
    private boolean restoreOptionsSet;
    private boolean restoreSrvOptionsSet;

    /**
     * WAN-Modus ?
     */
    private final boolean isWANConnected = false;
    private boolean alternateViewRequestMode = false;
    private boolean dumpFlag = false;
    private boolean hyperVMount = false;
    private boolean isOverwriteMailBackup = false;
    private boolean mustUpdateStartPage = true;
    private boolean pathFlag = false;

    private boolean showRestoreAsPath = false;

    private boolean skipUpdateTaskCB = false;
    private boolean tasksTableChanged = true;
    private boolean taskTreeChanged = false;
    private boolean useVcenterForBackup;
    private boolean useRelocation = false;
    private boolean vmAttach = false;
    private boolean vmMount = false;

    public boolean showRestoreDeep = false;

    protected boolean showRestoreExtern = false;
    protected boolean showRestoreOnline = false;
    protected boolean showRestoreRecover = false;

    protected boolean showRestoreReloc = false;

    protected boolean showRestoreSelectiv = false;

    protected boolean showRestoreStart = false;
    public boolean useGivenRestoreTask = false;
	boolean mountExchangeFlagChanged = false;

    /**
     * 0L = default-value
     */
    private long eol = 0l;

    private final StringComboBoxModel clusterVMCBModel = new StringComboBoxModel();

    private final StringComboBoxModel fromCBModel = new StringComboBoxModel();
    private final StringComboBoxModel ndmpOptionsCBModel = new StringComboBoxModel();
    private final StringComboBoxModel overCBModel = new StringComboBoxModel();
    private final StringComboBoxModel taskCBModel = new StringComboBoxModel();
    private final StringComboBoxModel toCBModel = new StringComboBoxModel();
    private final StringComboBoxModel transactionCBModel = new StringComboBoxModel();

    private final LabelComboBoxModel<Clients> dataMoverCBModel = new LabelComboBoxModel<Clients>();

    private final LabelComboBoxModel<Interfaces> interfaceCBModel = new LabelComboBoxModel<Interfaces>(Interfaces.sorter());
    private final LabelComboBoxModel<HwDrives> restoreDriveCBModel = new LabelComboBoxModel<HwDrives>(HwDrives.sorter());
    private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<Clients>(); // target node for restore tasks
    private final LabelComboBoxModel<Clients> mountClientCBModel = new LabelComboBoxModel<Clients>();
    public LabelComboBoxModel<Saveset> preferredPoolsCBModel = new LabelComboBoxModel<Saveset>();
	private Clients virtualizationServer;
    /**
     * Group 2 takes everything up to the last slash, after an optional "Exchange Server:" prefix
     * and an optional leading slash. For example, "Exchange Server:/a/b/c" gives "a/b".
     */
    private static final Pattern EXCHANGE_PATH_PATTHER = Pattern.compile("(Exchange Server:)?/?(.*)/.*");

    TextAreaSplitDialog smCopyOutputDialog = null;

    private ResultsBackupType resultsBackupType;

    /**
     * Recreates the table model if it has been set to null, so callers never get null.
     */
    public TaskTableModel getTaskTableModel() {
        if (_taskTableModel == null)
            _taskTableModel = new TaskTableModel();
        return _taskTableModel;
    }

    /**
     * Constructor
     */
    private RestoreWizard() {
        super();

		getRWComponents().getTfPath().setEditable(false);

        getRWComponents().getRbAlternateView().setSelected(true);
        getRWComponents().getRbAlternateView().setVisible(false);

        getRWComponents().getRbFiles().setSelected(false);
        getRWComponents().getRbFiles().setOpaque(false);
        getRWComponents().getRbFiles().setVisible(false);

        getRWComponents().getBtnPrint().addActionListener(this::Print_actionPerformed);

        getRWComponents().getCbTask().setModel(taskCBModel);
        new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(getRWComponents().getCbTask()));

        getRWComponents().getCbFrom().setModel(getFromCBModel());
        getRWComponents().getCbTo().setModel(toCBModel);

        getRWComponents().getCbRestoreDrive().setModel(restoreDriveCBModel);
        // Both drive combo boxes share one model, so a selection in either one shows in the other.
        getRWComponents().getCBAndUsedMediaPanel().getCbRestoreDrive().setModel(restoreDriveCBModel);
        getRWComponents().getCbInterface().setModel(getInterfaceCBModel());
        getRWComponents().getCbTargetNode().setModel(targetNodeCBModel);
        // The node and VM node combo boxes share one model and therefore one selection.
        getRWComponents().getCbTargetNodeVM().setModel(targetNodeCBModel);
        getRWComponents().getAdvancedMountOptionsPanel().getCbClient().setModel(mountClientCBModel);
		getRWComponents().getTfTargetRestorePath().addCaretListener(e -> setAlternateViewRequestModeByType());
        getRWComponents().getCbClusterVM().setModel(clusterVMCBModel);

        getRWComponents().getCbOver().setModel(overCBModel);
        getRWComponents().getCbTransaction().setModel(transactionCBModel);
        getRWComponents().getCbOptions().setModel(ndmpOptionsCBModel);
        getRWComponents().getCbPreferredMediaPool().setModel(preferredPoolsCBModel);

        getRWComponents().getCbDataMover().setModel(dataMoverCBModel);

        getRWComponents().getTfRestoreTaskName().addCaretListener(e -> {
			String name = getRWComponents().getTfRestoreTaskName().getText();
			int max = 49;
			if (name.length() > max) {
				name = name.substring(0, max);
			}
		});
        // Transaction flags are recover, online and no recover, in that order. Three visible rows
        // show all of them without scrolling, and index 0 makes recover the default.
        String[] tempString = new String[3];
        tempString[0] = RECOVER_FLAG;
        tempString[1] = ONLINE_FLAG;
        tempString[2] = NO_RECOVER_FLAG;
        getRWComponents().getCbTransaction().setMaximumRowCount(3);
        transactionCBModel.setItems(tempString);
        getRWComponents().getCbTransaction().setSelectedIndex(0);
        String[] tempString1 = new String[5];
        tempString1[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items"); //$NON-NLS-1$
        tempString1[1] = I18n.get("RestoreWizard.overwrite_existing_items"); //$NON-NLS-1$
        tempString1[2] = I18n.get("RestoreWizard.overwrite_existing_items_newer"); //$NON-NLS-1$
        tempString1[3] = I18n.get("RestoreWizard.overwrite_existing_items_older"); //$NON-NLS-1$
        tempString1[4] = I18n.get("RestoreWizard.create_new_version"); //$NON-NLS-1$
        // Index order matches the labels: 0 is do not overwrite, 1 overwrite, 2 overwrite newer, 3
        // overwrite older, 4 create new version.
        overCBModel.setItems(tempString1);
        getRWComponents().getCbTransaction().setRenderer(new RWTransactionCBRenderer());

        String[] options = new String[3];
        options[0] = "";
        options[1] = I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing");
        options[2] = I18n.get("RestoreWizard.CB_NDMP_Option_rename_development");
        ndmpOptionsCBModel.setItems(options);

        // Default overwrite mode is index 0, do not overwrite existing items.
        getRWComponents().getCbOver().setSelectedIndex(0);
        // The size check is needed because setSelectedIndex(0) on an empty combo box throws
        // IllegalArgumentException.
        getRWComponents().getBtnSelectAllTasks().addActionListener(e -> {
			if (getRWComponents().getCbTask().getModel().getSize() > 0) {
				getRWComponents().getCbTask().setSelectedIndex(0);
			}
		});
    }

    /**
     * Adds lSymAction to the cancel button only if that exact instance is not already among its
     * listeners, so repeated calls do not register it twice. The check compares references, so
     * another RWActionListener instance would not count as registered.
     */
    public void registerCancelButtonAtListerer() {
        // Identify already registered ActionListeners for the CANCEL-Button and if the RW-necessary one is not in this list add it.

        ActionListener[] listeners = getCancelButton().getActionListeners();
        boolean alreadyRegistered = false;
        for (ActionListener listener : listeners) {
            if (listener == lSymAction) {
                alreadyRegistered = true;
                break;
            }
        }
        if (!alreadyRegistered) {
            getCancelButton().addActionListener(lSymAction);
        }
    }

    /**
     * Same rule as for the cancel button: only the identical lSymAction instance counts as already
     * registered.
     */
    public void registerWeiterButtonAtListerer() {
        // Identify already registered ActionListeners for the WEITER-Button and if the RW-necessary one is not in this list add it.
        ActionListener[] listeners = getWeiterButton().getActionListeners();
        boolean alreadyRegistered = false;
        for (ActionListener listener : listeners) {
            if ((listener == lSymAction)) {
                alreadyRegistered = true;
                break;
            }
        }
        if (!alreadyRegistered) {
            getWeiterButton().addActionListener(lSymAction);
        }
    }

    /**
     * Creates new listener instances on every call and attaches them to the components. It is
     * called only from constructors that do not start from a given task, so lSymAction stays null
     * in that mode.
     */
    private void registerListeners() {
        lSymAction = new RWActionListener(this);
		getRWComponents().getBtnVMRecover().addActionListener(lSymAction);
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getBtnVMRelocate().addActionListener(lSymAction);
        getStartButton().addActionListener(lSymAction);
        getStoreButton().addActionListener(lSymAction);
        getStoreAsTemplateButton().addActionListener(lSymAction);
        getUMountExchangeButton().addActionListener(lSymAction);
        getRWComponents().getAdvancedMountOptionsPanel().getBtnBrowse().addActionListener(lSymAction);

        lSymItem = new RWItemListener(this);
		getRWComponents().getRbAlternateView().addItemListener(lSymItem);
		getRWComponents().getCkbAsPath().addItemListener(lSymItem);
		getRWComponents().getCkbBrokenBackups().addItemListener(lSymItem);
		getRWComponents().getCkbShowAllResults().addItemListener(lSymItem);
		getRWComponents().getCkbDisasterRestore().addItemListener(lSymItem);
		getRWComponents().getRbFiles().addItemListener(lSymItem);
		getRWComponents().getCbFrom().addItemListener(lSymItem);
		getRWComponents().getCkbGenRestore().addItemListener(lSymItem);
		getRWComponents().getRbNewMailFolder().addItemListener(lSymItem);
		getRWComponents().getRbNewMailUser().addItemListener(lSymItem);
		getRWComponents().getRbOriginalMailFolder().addItemListener(lSymItem);
		getRWComponents().getRbOriginalMailUser().addItemListener(lSymItem);
		getRWComponents().getCbOver().addItemListener(lSymItem);
		getRWComponents().getCbPreferredMediaPool().addItemListener(lSymItem);
		getRWComponents().getCbRestoreDrive().addItemListener(lSymItem);
		getRWComponents().getRbShadowComplete().addItemListener(lSymItem);
		getRWComponents().getRbShadowDiskInfo().addItemListener(lSymItem);
		getRWComponents().getCkbShadowGeneration().addItemListener(lSymItem);
		getRWComponents().getRbShadowNotComplete().addItemListener(lSymItem);
		getRWComponents().getCbTask().addItemListener(lSymItem);
		getRWComponents().getCbTargetNode().addItemListener(lSymItem);

        /**
         * Target panel
         */
		getRWComponents().getTargetPanel().getCbClients().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getCbVMHost().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getCbVMNames().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getRbOverrideOriginalDB().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getCkbImportToOriginalDB().addItemListener(lSymItem);
		getRWComponents().getTargetPanel().getCkbWithRelocation().addItemListener(lSymItem);

		getRWComponents().getCbTo().addItemListener(lSymItem);
		getRWComponents().getRbToNewTarget().addItemListener(lSymItem);
		getRWComponents().getRbToOriginalTarget().addItemListener(lSymItem);

        /**
         * VM check boxes
         */
		getRWComponents().getCkbAttachToVM().addItemListener(lSymItem);
		getRWComponents().getCkbMountExchange().addItemListener(lSymItem);
		getRWComponents().getCkbMountSaveset().addItemListener(lSymItem);
		getRWComponents().getCkbMountToVM().addItemListener(lSymItem);
		// The question is asked only when the box becomes selected and the VM is running.
		// Answering No clears the box again. That fires a DESELECTED event, which does not prompt.
		// The dialog is deferred with invokeLater so it opens after the item event has been fully
		// dispatched.
		getRWComponents().getTargetPanel().getCkbAttachRo().addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				SwingUtilities.invokeLater(() -> {
					Boolean vmRunning = isVMRunning();
					if (vmRunning) {
						String titleString = I18n.get("RestoreWizard.TITLE_VCENTER_ACCESS"); //$NON-NLS-1$
						String messageString = I18n.get("RestoreWizard.Message_Attach_Read_only_with_running_VM");
						Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
						int reply = JXOptionPane.showOptionDialog(
								getRestoreWizardDialog(),
								messageString,
								titleString, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, I18n.get("Label.No")); //$NON-NLS-1$
						if (reply == JOptionPane.NO_OPTION) {
							getRWComponents().getTargetPanel().getCkbAttachRo().setSelected(false);
						}
					}
				});
			}
		});
		// Set on every state change, select or deselect alike. Nothing in this class resets it.
		getRWComponents().getCkbMountExchange().addItemListener(e -> mountExchangeFlagChanged = true);

        aSymKey = new RWKeyAdapter(this);
		getRWComponents().getTfComment().addKeyListener(aSymKey);
		getRWComponents().getTfNewMailFolder().addKeyListener(aSymKey);
		getRWComponents().getTfNewMailUser().addKeyListener(aSymKey);
		getRWComponents().getTfRestoreTaskName().addKeyListener(aSymKey);
		getRWComponents().getTfSearchPattern().addKeyListener(aSymKey);
		getRWComponents().getTargetPanel().getTfRestorePathDump().addKeyListener(aSymKey);
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().addKeyListener(aSymKey);

		getRWComponents().getTfTargetRestorePath().addKeyListener(aSymKey);
		getRWComponents().getTfTargetVM().addKeyListener(aSymKey);
        getTextFieldTargetVM().addKeyListener(aSymKey);

        aSymListSelection = new RWListSelectionListener(this);
		ListSelectionModel rowSM = getRWComponents().getTasksTable().getSelectionModel();
        rowSM.addListSelectionListener(aSymListSelection);
        aSymFocus = new RWFocusAdapter(this);
		getRWComponents().getTfSearchPattern().addFocusListener(aSymFocus);

        // On closing, the single-item marking state is reset before the cancel state of the
        // results table is written, and only then is the close passed on.
        getRestoreWizardDialog().addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(final WindowEvent e) {
                /**
                 * If we've shown SINGLE ITEMS which should be marked then reset the flag.
                 */
                resetSingleItemState();

                writeRestoreResultsTableCancelState();
                super.windowClosing(e);
            }

            // The extra cancel listener is added only once the window is open, and deferred to a
            // later event cycle. It therefore runs in addition to the RW action listener on the
            // same button.
            @Override
            public void windowOpened(final WindowEvent e) {
                SwingUtilities
                        .invokeLater(() -> getCancelButton().addActionListener(e1 -> writeRestoreResultsTableCancelState()));
            }
        });

    }

    public JButton getBackwardButton() {
        return getRestoreWizardDialog().getBackwardButton();
    }

    /**
     * Constructor for a simple RW window.
     *
     * @param caller
     * @param initWithGivenTask
     */
    public RestoreWizard(final Window caller, final boolean initWithGivenTask) {
        this();
        setCaller(caller);

        if (!initWithGivenTask) {
            registerListeners();
        }

        // serverName is static, so this assignment is seen by every RestoreWizard instance.
        serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
        // In no-master mode the title uses the variant without a server name, and the master
        // connection is used instead of the selected server.
        if (ServerConnectionManager.isNoMasterMode()) {
            getRestoreWizardDialog().setTitle(I18n.get("RestoreWizard.Title.NewRestoreTask", 0)); //$NON-NLS-1$
        } else {
            getRestoreWizardDialog().setTitle(I18n.get("RestoreWizard.Title.NewRestoreTask", 1, serverName)); //$NON-NLS-1$
        }
        // With a given task the dialog is named with the search dialog title; otherwise it is
        // named like the new-task title.
        if (initWithGivenTask) {
            getRestoreWizardDialog().setName(LuceneSearchStrings.DIALOG_TITLE);
        } else {
            getRestoreWizardDialog().setName(I18n.get("RestoreWizard.Title.NewRestoreTask", 0)); //$NON-NLS-1$
        }

        if (ServerConnectionManager.isNoMasterMode()) {
            setServerConnection(ServerConnectionManager.getMasterConnection());
        } else {
            setServerConnection(ServerConnectionManager.getConnection(serverName));
        }
        init(initWithGivenTask);
    }

    /**
     * Sets the default timeout before anything else. With a given task the dialog is neither shown
     * nor given a mount worker here, and restoreTask is set to null.
     */
    private void init(final boolean initWithGivenTask) {
        /**
         * Timeout-Defaultvalue festlegen
         */
        setEol(getDefaultEol());
        checkBrokenBackupsFeature();

		/**
		 * Initialize filter options from server defaults.
		 */
		if (!initWithGivenTask) {
			// If the worker cannot be created, the dialog is disposed and init returns early. In
			// that case mountWorker stays null and restoreTask is left unassigned.
			try {
				// The Worker initializes the filter options for us.
				mountWorker = new RestoreWizardMountWorker(null, null, getServerConnection());
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
				/**
				 * If we ain't got a Wizard Task, we stop the initialization here.
				 */
                getRestoreWizardDialog().onDispose();
				return;
			}
			restoreTask = mountWorker.getRestoreTask();

			/**
			 * Den Mountpath nur anzeigen, wenn der Default dafür gesetzt ist!
			 */
			getRWComponents().getAdvancedMountOptionsPanel().setMountPathVisible(DefaultsAccess.isEnableRwMountPath(getServerConnection()));

			/**
			 * Show RW-assistent without doing much more.
			 */
			getRestoreWizardDialog().setVisible(true);
			// Deferred so the dialog is raised after the pending events from showing it have been
			// handled.
			SwingUtilities.invokeLater(() -> getRestoreWizardDialog().toFront());
        } else {
        	restoreTask = null;
        }

    }

    /**
     * Constructor
     */
    public RestoreWizard(final Window caller, final String serverName, final String preferedTaskName) {
        this();
        preferredTaskName = preferedTaskName;
        setCaller(caller);
        registerListeners();

        // The title variant is 1 when a server name is given and 0 when it is null.
        getRestoreWizardDialog().setTitle(I18n.get("RestoreWizard.Title.NewRestoreTask", (serverName != null ? 1 : 0), serverName)); //$NON-NLS-1$
        RestoreWizard.serverName = serverName;

        setServerConnection(ServerConnectionManager.getConnection(serverName));

        init(false);
    }

    /**
     * Same as the caller/flag constructor, except that the server is passed in rather than read
     * from the server combo model, and no-master mode is not checked.
     */
    public RestoreWizard(final Window caller, final String serverName, final boolean initWithGivenTask) {
        this();
        setCaller(caller);
        if (!initWithGivenTask) {
            registerListeners();
        }
        getRestoreWizardDialog().setTitle(I18n.get("RestoreWizard.Title.NewRestoreTask", (serverName != null ? 1 : 0), serverName)); //$NON-NLS-1$
        RestoreWizard.serverName = serverName;

        setServerConnection(ServerConnectionManager.getConnection(serverName));

        init(initWithGivenTask);
    }

}
