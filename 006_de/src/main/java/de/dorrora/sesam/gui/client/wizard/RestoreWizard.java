package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import de.dorrora.sesam.gui.client.SortTableModel;
import java.util.Enumeration;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.Charset;
import java.nio.CharBuffer;
import java.nio.ByteBuffer;
import javax.swing.ImageIcon;
import de.dorrora.sesam.gui.client.ImageIcons;
import javax.swing.tree.TreeNode;
import javax.swing.JTree;
import javax.swing.JTabbedPane;
import javax.swing.JRadioButton;
import javax.swing.JLabel;
import javax.swing.JComboBox;
import javax.swing.JCheckBox;
import java.util.GregorianCalendar;
import java.text.ParseException;
import java.io.StringWriter;
import java.io.StringReader;
import java.io.IOException;
import java.io.BufferedReader;
import de.dorrora.swing.JCancelButton;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.BackslashCorrector;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.IDCalculator;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import java.sql.Timestamp;
import javax.swing.table.TableColumn;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.info.Result;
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
import com.jidesoft.grid.Row;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Interpreter;
import de.dorrora.sesam.model.type.SavesetExists;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import java.awt.Cursor;
import java.util.Date;
import javax.swing.table.TableModel;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetLabel;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import java.text.MessageFormat;
import java.util.Arrays;
import org.apache.commons.collections4.CollectionUtils;
import com.jidesoft.grid.TableModelWrapperUtils;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.vms.dto.VMDto;
import de.dorrora.sesam.restapi.core.vms.VMDtoParser;
import javax.swing.table.DefaultTableModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.task.TaskTypeCellRenderer;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.ResultFdiType;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import javax.swing.JTable;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreTransaction;
import de.dorrora.sesam.model.type.RestoreTreeType;
import javax.swing.JTextField;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.wizard.model.VMResourcePoolDto;
import de.dorrora.sesam.model.vms.dto.VMwithOS;
import java.awt.Component;
import javax.swing.tree.TreePath;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.swing.table.renderers.MarkableCBCellRenderer;
import java.awt.Color;
import javax.swing.JList;
import javax.swing.UIManager;
import org.apache.commons.lang3.ArrayUtils;
import de.dorrora.swing.print.PrintUtils;
import de.dorrora.swing.print.delegates.TreeTablePrintable;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.permission.AuthorizeWithPasswordDialog;
import de.dorrora.sesam.gui.client.wizard.nb.NeverVisibleFrame;
import de.dorrora.sesam.gui.client.wizard.nb.StartPage;
import de.dorrora.sesam.gui.client.wizard.nb.TargetPanel;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;
import java.util.HashMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import de.dorrora.sesam.model.core.StringLabelModelClass;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.restapi.v2.vms.filter.DataCenterFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemFilter;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.components.SepComboBoxNew;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Set;
import de.dorrora.sesam.gui.client.dialogs.clients.AbstractClientDialog;
import de.dorrora.sesam.gui.client.wizard.nb.RWComponents;
import de.dorrora.sesam.model.type.VMDKCommand;
import de.dorrora.sesam.restapi.core.mount.model.MountState;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.core.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.v2.vms.utils.PowerStateUtils;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.swing.TimedJOptionPane;
import javax.swing.ComboBoxEditor;
import javax.swing.text.JTextComponent;
import com.jidesoft.combobox.TreeComboBox;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferNetworkSummaryObject;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetStatus;
import java.io.UnsupportedEncodingException;
import java.util.stream.Collectors;
import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;
import lombok.Getter;
import lombok.Setter;

/**
 * Holds the restore wizard state and turns the widget selections into a restore task row.
 */
/**
 * Restore wizard logic that builds restore target strings from the dialog fields and prints the
 * tasks table.
 */
/**
 * Collects the wizard's inputs, checks them, and writes, starts or copies a restore task.
 */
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
  /** Fenster von dem aus der Restore gestartet wurde.*/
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

    @Getter
	@Setter
	private StartDto startDto = null;
    private Printable printable;
    private final ContextLogger logger = new ContextLogger(getClass());
    private TaskTypes _taskType;
	private BackupSubType subType;
	private ObjectTableModel selectedTaskTableModel;
    private TaskTableModel _taskTableModel = new TaskTableModel();
  /**
   * 'Mark for restore'-table
   */
    private SelFiles _filesToMark = new SelFiles();
    private final char BACKSLASH = '\\';
    private final char SLASH = '/';
    private final Vector<Vector<?>> allData = new Vector<Vector<?>>();

	// Map to store virtual machine information.
    private Map<String, String> vmParameter = null;

    private final List<VMStore> lDataStores = new ArrayList<VMStore>();
	/**
	 * Virtual machine data stores.
	 */
    private List<IBufferDataStoreSummaryObject> lVMDataStores;

    private List<Defaults> defaults;

    private static final String anderesDatum = I18n.get("RestoreWizard.anderesDatum"); //$NON-NLS-1$
    private static final String MAIL = "MAIL"; //$NON-NLS-1$
    private static final String NO_RECOVER_FLAG = "n"; //$NON-NLS-1$
    private static final String ONLINE_FLAG = "o"; //$NON-NLS-1$
    public static final String PROFIL_RW_TASK_TABLE = "rw_task_table"; //$NON-NLS-1$
    private static final String RECOVER_FLAG = "r"; //$NON-NLS-1$
    private static final String RESTORE = "restore."; //$NON-NLS-1$
    /* uniform title of dialogs */
    public static final String sTitle = I18n.get("RestoreWizard.SEP_sesam_R_u00FCcksicherungsassistent"); //$NON-NLS-1$
    private final String NDMP_OPTION_RENAME_TESTING = "rename_testing"; //$NON-NLS-1$
    private final String NDMP_OPTION_RENAME_DEVELOPMENT = "rename_development"; //$NON-NLS-1$

    private String serverName;

    private String backupSource = ""; //$NON-NLS-1$
    private String oldTargetPath = "/"; //$NON-NLS-1$
    private String preferredDateItem;
    private String preferredTaskName;
    private String relocationString = ""; //$NON-NLS-1$
	/** Defines the cluster datastore where the restored vm should reside in. */
    private String relocationTargetDataStore;
    private String restoreFilter = ""; //$NON-NLS-1$
    public String restoreListing;
    private String restoreOptions = ""; //$NON-NLS-1$
    private String restoreSrvOptions = ""; //$NON-NLS-1$
  /**
   * Name des Ziel-Verzeichnisses des Restores
   */
    private String targetPath = ""; //$NON-NLS-1$
	/** The VM recover mode. */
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

    @Getter
	@Setter
	private boolean showRestoreAsPath = false;

    private boolean skipUpdateTaskCB = false;
    private boolean tasksTableChanged = true;
    private boolean taskTreeChanged = false;
    private boolean useVcenterForBackup;
  //set relocation flag for start dialog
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
	/**
	 * When set, the target node for migrated savesets and the target path come from restoreTask.
	 */
    public boolean useGivenRestoreTask = false;
	/**
	 * Set elsewhere; consumed and reset by isMountExchangeFlagChanged.
	 */
	boolean mountExchangeFlagChanged = false;

    /**
     * 0L = default-value
     */
    private long eol = 0l;

	/** The VM cluster mode selection. */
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
	/**  * Represents the target node of the restore result item.  */
    private final LabelComboBoxModel<Clients> targetNodeCBModel = new LabelComboBoxModel<Clients>(); // target node for restore tasks
    private final LabelComboBoxModel<Clients> mountClientCBModel = new LabelComboBoxModel<Clients>();
    public LabelComboBoxModel<Saveset> preferredPoolsCBModel = new LabelComboBoxModel<Saveset>();
	@Getter
	@Setter
	private Clients virtualizationServer;
    /**
     * Group 2 takes everything up to the last slash, after an optional "Exchange Server:" prefix
     * and an optional leading slash. For example, "Exchange Server:/a/b/c" gives "a/b".
     */
    private static final Pattern EXCHANGE_PATH_PATTHER = Pattern.compile("(Exchange Server:)?/?(.*)/.*");

    TextAreaSplitDialog smCopyOutputDialog = null;

	/** The Backup technology used by the results  */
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
        this.serverName = serverName;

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
        this.serverName = serverName;

        setServerConnection(ServerConnectionManager.getConnection(serverName));

        init(initWithGivenTask);
    }

	/**
	 * <p>Constructor for RestoreWizard.</p>
	 *
	 * @param caller a {@link java.awt.Window} object
	 * @param serverName a {@link java.lang.String} object
	 * @param preferedTaskName a {@link java.lang.String} object
	 * @param saveset a {@link java.lang.String} object
	 */
	public RestoreWizard(final Window caller, final String serverName, final String preferedTaskName, final String saveset) {
		this();
		this.preferredTaskName = preferedTaskName;
		setCaller(caller);
		registerListeners();
		getRestoreWizardDialog().setTitle(I18n.get("RestoreWizard.Title.NewRestoreTask", serverName != null ? 1 : 0, serverName));
		this.serverName = serverName;
		setServerConnection(ServerConnectionManager.getConnection(serverName));
		init(false);
		// Pressing Next fills the tasks table. Column 14 holds the saveset name, and only the
		// first matching row is selected. If no row matches, the selection is left as it is.
		getWeiterButton().doClick();
		for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
			final String task = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
			final Row row = getRWComponents().getTasksTable().getRowAt(i);
			if (task.equals(saveset)) {
				getRWComponents().getTasksTable().setSelectedRow(row);
				getRWComponents().getTasksTable().scrollRowToVisible(i);
				break;
			}
		}
	}

	/**
	 * <p>Constructor for RestoreWizard.</p>
	 *
	 * @param caller a {@link java.awt.Window} object
	 * @param serverName a {@link java.lang.String} object
	 * @param task a {@link de.dorrora.sesam.gui.client.status.task.TaskDataObject} object
	 * @param sesamDate a {@link java.util.Date} object
	 */
	public RestoreWizard(final Window caller, final String serverName, final TaskDataObject task, final Date sesamDate) {
		this(caller, serverName, task != null ? task.getTask() : null);
		final String method = "RestoreWizard";
		preferredDateItem = DateUtils.dateToDateStr(sesamDate);
		logger.debug(method, "Call RestoreWizard with additional parameter task='" + task + "', sesamDate='" + preferredDateItem + "'");
		if (task != null && task.getResult() != null) {
			initialiseTaskType(task.getResult().getBackupType(), true);
			// The checkbox is set before the Next click below, which fills the table with this
			// setting in effect.
			if (getTaskType() != null && getTaskType().getRestoreExtern()) {
				getRWComponents().getCkbShowAllResults().setSelected(true);
			}
		}
		getWeiterButton().doClick();
		for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
			final Row row = getRWComponents().getTasksTable().getRowAt(i);
			final String saveset = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
			// A row matches on either the task's backup id or its session id.
			if (task != null && (saveset.equals(task.getBackupId()) || saveset.equals(task.getSessionId()))) {
				getRWComponents().getTasksTable().setSelectedRow(row);
				getRWComponents().getTasksTable().scrollRowToVisible(i);
				break;
			}
		}
		// If nothing matched, the first row is selected as long as the table has rows.
		if (getRWComponents().getTasksTable().getSelectedRow()==-1 && getRWComponents().getTasksTable().getRowCount() > 0) {
			getRWComponents().getTasksTable().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * <p>beginWaitingCursor.</p>
	 */
	public void beginWaitingCursor() {
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * <p>endWaitingCursor.</p>
	 */
	public void endWaitingCursor() {
		getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * <p>switchAlternateViewFields.</p>
	 *
	 * @param b a boolean.
	 */
	public void switchAlternateViewFields(final boolean b) {
		final BackupType backupType = getBackupType();
		if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
			getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Virtual_Machine_Sicht"));
		} else if (BackupType.SHAREPOINT_SITES.equals(backupType)) {
			getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Document_view"));
		} else {
			getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Mailboxsicht"));
		}
		// Exchange 2007/2010 and DAG are forced to file view with the view toggles hidden when
		// mounting or when not in expert mode.
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) && (isMountExchangeFlag() || isMountSavesetFlag() ||
				!ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())))) {
			getRWComponents().getRbFiles().setSelected(true);
			getRWComponents().getRbAlternateView().setVisible(false);
			getRWComponents().getRbFiles().setVisible(false);
			getRWComponents().getMailViewButtonGroup().setVisible(false);
		} else if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType) ||
				BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType) ||  BackupType.SHAREPOINT_SERVER.equals(backupType)) {
			// Only in expert mode does Exchange offer a database view in place of the mailbox
			// view.
			if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) &&
					ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
				getRWComponents().getRbFiles().setSelected(true);
				getRWComponents().getRbAlternateView().setText(I18n.get("RestoreWizard.Rb.DatabaseView"));
			}
			getRWComponents().getRbAlternateView().setVisible(true);
			getRWComponents().getRbFiles().setVisible(true);
			getRWComponents().getMailViewButtonGroup().setVisible(true);
		} else {
			// Other backup types follow the caller's flag for both visibility and selection.
			getRWComponents().getRbAlternateView().setVisible(b);
			getRWComponents().getRbAlternateView().setSelected(b);
			getRWComponents().getRbFiles().setVisible(b);
			getRWComponents().getMailViewButtonGroup().setVisible(b);
		}
	}

/**
 * Shows the target panel matching the backup type and the requested view.
 *
 * @param isAlternateViewRequestMode a boolean
 */
	public void switchTargetFields(final boolean isAlternateViewRequestMode) {
		final String method = "switchTargetFields";
		final BackupType backupType = getBackupType();
		// Exchange 2007/2010 and DAG use the Exchange panel for either view, but only while no
		// saveset is being mounted. Otherwise they fall through to the later branches.
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType))
				&& !isMountSavesetFlag()) {
			getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode, true);
		// Sharepoint...
		} else if (BackupType.SHAREPOINT_SERVER.equals(backupType)) {
			if (isAlternateViewRequestMode) {
				getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode, true);
			} else if (dumpFlag) {
				getStartPage().showTargetDumpfilePanel();
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else if (BackupType.SHAREPOINT_SITES.equals(backupType)) {
			if (dumpFlag) {
				getStartPage().showTargetDumpfilePanel();
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else if (backupType.isVirtual()) {
			switchVirtualizationTypes();
		} else {
			logger.debug(method, "restoreWizard.switchTargetFields(" + isAlternateViewRequestMode + ")");
			if (isAlternateViewRequestMode) {
				// && binds tighter than ||, so the mount saveset flag alone selects the path
				// panel.
				if (BackupType.EXCHANGE_SERVER_2003.equals(backupType) && !(isDumpFlag() || isPathFlag()) || isMountSavesetFlag()) {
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
	 * <p>fillTargetComboboxes.</p>
	 */
@SuppressWarnings("unchecked")
public void fillTargetComboboxes() {
    final String method = "fillTargetComboboxes";
    Clients targetNode = null;
    beginWaitingCursor();
		// The virtualization listener is off while the combos are filled, so the selections made
		// here do not trigger its handlers. It is added back at the end.
		addVirtualizationItemListener(false);
		final int rows = getRWComponents().getSelectedTaskTable().getModel().getRowCount();
		// If no task is selected, Next is disabled and the combos are not filled.
		if (rows == 0) {
			setEnabledNextButton(false);
		} else {
			setEnabledNextButton(true);
			String saveset = null;
			final String col1Value = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
			final String col6Value = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 6).toString();
			final String col15Value = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 15).toString();
			SavesetExists exists = null;
			BackupType backupType = null;
			Interpreter interpreter = null;
			// Target data is derived only when columns 1, 6 and 15 of the first selected row are
			// all non-empty.
			if (col1Value.length() > 0 && col6Value.length() > 0 && col15Value.length() > 0) {
				saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
				if (StringUtils.isBlank(saveset)) {
					endWaitingCursor();
					return;
				}
				final Results result = getDataAccess().getResult(saveset);
				if (result != null) {
					// While mounting, an enabled client choice in the advanced mount options takes
					// precedence over the node derived below.
					if ((isMountToVMFlag() || isMountSavesetFlag() || isMountExchangeFlag()) && getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
						targetNode = (Clients) getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
					}
					if (targetNode == null) {
						if (isAttachToVMFlag() || isMountToVMFlag()) {
							targetNode = retrieveClient();
						} else {
							targetNode = result.getClientId()!=null ? getDataAccess().getClient(result.getClientId()) : null;
						}
					}
					setBackupSource(result.getSource());
					final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
					backupType = (BackupType) tm.getValueAt(0, 0);
					setTargetPath(getBackupSource());
					saveset = result.getName();
					exists = result.getSavesetExist();
					interpreter = result.getInterpreter();
					fillTargetNodeCB(backupType, interpreter);
				} else {
					final BackupType bType = (BackupType) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 0);
					fillTargetNodeCB(bType, null);
				}
				// For a migrated saveset, the source of the first successful result whose original
				// is this saveset replaces the backup source.
				if (exists != null && exists.isMigration()) {
					final String originalSaveset = saveset;
					ResultsFilter filter = new ResultsFilter();
					filter.setOriginal(originalSaveset);
					filter.maxResults = -1;
					filter.setStates(StateType.SUCCESSFUL);
					List<Results> ret = getDataAccess().getResultsFiltered(filter);
					if (ret != null && !ret.isEmpty()) {
						final Results res = ret.get(0);
						if (useGivenRestoreTask) {
							targetNode = getRestoreTask().getClient();
						} else {
							targetNode = result.getClientId()!=null ? getDataAccess().getClient(result.getClientId()) : null;
						}
						setBackupSource(res.getSource());
						setTargetPath(getBackupSource());
					}
				}
				getRWComponents().getCbRestoreDrive().repaint();
				if (!targetNodeCBModel.isEmpty()) {
					if (targetNode!=null) {
						targetNodeCBModel.setSelectedItem(targetNode);
						// A target node that is not among the combo items leaves the index at -1.
						// Next stays disabled until the user picks a listed node.
						if (targetNodeCBModel.getSelectedIndex()==-1) {
							setEnabledNextButton(false);
						}
					} else {
						targetNodeCBModel.setSelectedItem(null);
					}
				}
				// Virtual types other than vSphere show the node in the VM combo and its label.
				if (backupType!=null && backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType) ) {
					getRWComponents().getCbTargetNodeVM().repaint();
					getRWComponents().getTargetPanel().getLblTargetNodeData().setText(targetNodeCBModel.getSelectedLabel());
				} else {
					getRWComponents().getCbTargetNode().repaint();
				}
				// Only a source containing "disk_info" offers the shadow disk info option.
				// Otherwise the option is hidden and cleared.
				if (getTargetPath()!=null && getTargetPath().indexOf("disk_info")!=-1) {
					getRWComponents().getRbShadowDiskInfo().setEnabled(true);
					getRWComponents().getRbShadowDiskInfo().setVisible(true);
				} else {
					getRWComponents().getRbShadowDiskInfo().setEnabled(false);
					getRWComponents().getRbShadowDiskInfo().setVisible(false);
					getRWComponents().getRbShadowDiskInfo().setSelected(false);
				}
				// A '*' or '?' after the first character marks a pattern rather than a real
				// directory, so the path falls back to "/". For example, "C:\data\*.doc" becomes
				// "/". A wildcard at index 0 does not count here.
				if (getTargetPath()!=null && (getTargetPath().indexOf("*") > 0 || getTargetPath().indexOf("?") >0)) {
					setTargetPath("/");
				} else if (backupType != null && backupType.isVirtual() && (isMountToVMFlag() || isAttachToVMFlag())) {
					getRWComponents().getTfTargetRestorePath().setText("");
				} else if (getTargetPath()!=null && getTargetPath().indexOf(",") > 0) {
					final String t = getTargetPath().substring(0, getTargetPath().indexOf(","));
					if (t != null) {
						try {
							getRWComponents().getTfTargetRestorePath().setText(t);
						} catch (IllegalStateException e) {
						}
					}
				} else if (BackupType.MS_SQL_SERVER.equals(backupType) && !isFullRestore()) {
					if (getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().size() > 0) {
						final String t = ((AbstractRow) getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().get(0)).getPath();
						getRWComponents().getTfTargetRestorePath().setText(t);
					}
				} else {
					String t = getTargetPath();
					if (t != null) {
						try {
							if (getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().size() > 0) {
								final String path = ((AbstractRow) getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows().get(0)).getPath();
								final String[] pathElems = path.split("/");
								// For Hyper-V, the second path element names the machine. For
								// example, "Hyper-V:/vm01/disk" gives "vm01". Paths not starting
								// with "Hyper-V:" keep the target path.
								if (BackupType.HYPERV.equals(backupType) && pathElems.length > 1 && pathElems[0].equals("Hyper-V:")) {
									t = pathElems[1];
								}
							}
							// A given restore task overrides the derived path, and its surrounding
							// double quotes are stripped. For example, "\"/srv\"" gives /srv. This
							// value always goes to the VM field.
							if (useGivenRestoreTask) {
								t = restoreTask.getTargetPath();
								t = Strings.CS.removeStart(t, "\"");
								t = Strings.CS.removeEnd(t, "\"");
								getRWComponents().getTfTargetVM().setText(t);
							} else if (getStartPage().isTargetVMPanelActive()) {
								getRWComponents().getTfTargetVM().setText(t);
							} else {
								getRWComponents().getTfTargetRestorePath().setText(t);
							}
						} catch (IllegalStateException e) {
						}
					}
				}
			}
			// Values "1" to "3" pick an overwrite mode. Any other value, including "0", leaves the
			// combo unchanged.
			final String overwriteFlag = DefaultsAccess.getDefaultRestoremodeOverwriteSetting(getServerConnection());
			logger.debug(method, "Restore Mode (no overwrite = 0, overwrite = 1, overwrite with newer = 2, overwrite with older = 3): " + overwriteFlag);
			if (Strings.CS.equals(overwriteFlag, "1")) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items")); // overwrite
			} else if (Strings.CS.equals(overwriteFlag, "2")) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer")); // overwrite with newer items
			} else if (Strings.CS.equals(overwriteFlag, "3")) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older")); // overwrite with older items
			}
		}
		addVirtualizationItemListener(true);
		endWaitingCursor();
	}

	void fillTargetNodeCB(final BackupType backupType, Interpreter interpreter) {
		Long clientId = (Long) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 8);
		String clientName = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3);
		Clients parentClient = null;
		if (clientId != null) {
			parentClient = getDataAccess().getClient(clientId);
		} else if (StringUtils.isNotBlank(clientName)) {
			parentClient = getDataAccess().getClientByName(clientName);
		}
		// Further lookups run only when the table gave an id or a name; with neither, parentClient
		// stays null.
		if (parentClient == null && (clientId != null || StringUtils.isNotBlank(clientName))) {
			ClientsFilter filter = new ClientsFilter();
			filter.setName(clientName);
			filter.setQueryMode(QueryMode.VIRTUAL);
			List<Clients> candidates = null;
			// A ServiceException leaves candidates null, so the task-based search below still
			// runs.
			try {
				candidates = getDataAccess().getClientsService().find(filter);
			} catch (ServiceException e) {
			}
			if (CollectionUtils.isNotEmpty(candidates)) {
				parentClient = candidates.get(0);
			}
			// When a client's VM name equals the task source and its VM host equals the table's
			// client name, a client is built from that host, and the first match wins.
			if (parentClient == null) {
				String taskName = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1);
				Tasks task = StringUtils.isNotBlank(taskName) ? getDataAccess().getTask(taskName) : null;
				if (task != null) {
					String source = task.getSource();
					List<Clients> clients = getDataAccess().getAllClients();
					if (CollectionUtils.isNotEmpty(clients)) {
						for (Clients c : clients) {
							if (Strings.CS.equals(c.getVmName(), source) && Strings.CS.equals(c.getVmHost(), clientName)) {
								parentClient = new Clients(c.getVmHost());
								parentClient.setVmServerType(c.getVmHostType());
								// Hyper-V hosts get the "Windows 10" operating system and every
								// other server type gets "LINUX".
								if (VmServerType.HYPER_V_SERVER.equals(parentClient.getVmServerType()) || VmServerType.HYPER_V_CLUSTER.equals(parentClient.getVmServerType())) {
									parentClient.setOperSystem(getDataAccess().getOperSystem("Windows 10"));
								} else {
									parentClient.setOperSystem(getDataAccess().getOperSystem("LINUX"));
								}
								break;
							}
						}
					}
				}
			}
		}
		setVirtualizationServer(parentClient);

		List<Clients> clients;

		if (ResultsBackupType.AS_DUMP.equals(resultsBackupType)) {
			clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "WINDOWS");
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && isPathFlag()) {
			// A switch on a null enum throws NullPointerException, so a missing interpreter is
			// mapped to NONE, which takes the default branch.
			if (interpreter == null) {
				interpreter = Interpreter.NONE;
			}
			switch (interpreter) {
			case SDIF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "NETWARE");
				break;
			case MTF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
				break;
			case CPIO:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX");
				break;
			default:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "WINDOWS");
				break;
			}
		} else if (BackupType.GROUPWISE.equals(backupType)
				||
				BackupType.NSS_FILE_SYSTEM.equals(backupType)) {
			clients = getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX", "NETWARE");
		} else {
			// A null list returns at once, leaving the target node model and the Next button as
			// they were.
			if (BackupType.VM_WARE_VSPHERE.equals(backupType) && (isAttachToVMFlag() || isMountToVMFlag())) {
				clients = fillVMAttachMountTargetNode();
				if (clients == null) {
					return;
				}
			} else {
				if (BackupType.VM_WARE_VSPHERE.equals(backupType) && !isAttachToVMFlag() && !isMountToVMFlag()) {
					clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.V_CENTER, VmServerType.ESX_SERVER);
					if (clients == null) {
						clients = new ArrayList<>();
					}

					// Both lists are merged and entries already present are skipped, using Clients
					// equality.
					List<Clients> moreClients = getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.ESX_SERVER);
					if (moreClients != null && !moreClients.isEmpty()) {
						for (Clients c : moreClients) {
							if (!clients.contains(c)) {
								clients.add(c);
							}
						}
					}
					// The parent client is the fallback only when both queries found nothing and
					// it is a vCenter or ESX server.
					if (CollectionUtils.isEmpty(clients) && parentClient != null && (VmServerType.V_CENTER.equals(parentClient.getVmServerType())
								|| VmServerType.ESX_SERVER.equals(parentClient.getVmServerType()))) {
						// Arrays.asList returns a fixed-size list, so nothing may be added to it
						// later.
						clients = Arrays.asList(parentClient);
					}
				} else {
					if (isMountToVMFlag() || isMountSavesetFlag() || isMountExchangeFlag()) {
						Clients client = null;
						if (getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
							Clients c = getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
							if (c != null) {
								client = c;
							}
						}

						// A client chosen in the mount options overrides the table's client id.
						// Otherwise, for VM or saveset mounts, the client of the drive that wrote
						// the saveset is used.
						if (client != null && client.getId() != null) {
							clientId = client.getId();
						} else if (isMountToVMFlag() || isMountSavesetFlag()) {
							TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
							String saveset = tm.getValueAt(0, 14).toString();
							Results result = getDataAccess().getResult(saveset);
		
							HwDrives drive = getDataAccess().getHwDrive(result.getDriveNum());
		
							if (drive != null && drive.getClient() != null) {
								clientId = drive.getClient().getId();
							}
						}
					}
					clients = getDataAccess().getClientsViaBackupType(clientId, backupType);

					// When the target VM panel is active, the list from the backup type is
					// replaced by hypervisor hosts of the matching server type.
					if (getStartPage().isTargetVMPanelActive()) {
						boolean serverTypeRequired = false;
						String serverTypes = null;
						if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.CITRIX_XENSERVER);
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.CITRIX_HYPERVISOR.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.HYPERV.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.HYPER_V_SERVER, VmServerType.HYPER_V_CLUSTER);
							serverTypeRequired = true;
							// In MessageFormat a doubled quote yields one literal quote, so labels
							// A and B give "A' or 'B'", ready to sit inside a quoted message.
							serverTypes = MessageFormat.format("{0}'' or ''{1}''", VmServerType.HYPER_V_SERVER.getDisplayLabel(), VmServerType.HYPER_V_CLUSTER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && (VmServerType.HYPER_V_SERVER.equals(parentClient.getVmServerType())
									|| VmServerType.HYPER_V_CLUSTER.equals(parentClient.getVmServerType()))) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.RHEV.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.RHV);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.RHV.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.RHV.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.ORACLE_VM.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.ORACLE_VM_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.ORACLE_VM_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.ORACLE_VM_SERVER.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.PROXMOX.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.PROXMOX);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.PROXMOX.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.PROXMOX.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.KVM_QEMU.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.KVM_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.KVM_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.KVM_SERVER.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.NUTANIX.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.NUTANIX);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.NUTANIX.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.NUTANIX.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.OPEN_NEBULA.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.OPENNEBULA_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}", VmServerType.OPENNEBULA_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && VmServerType.OPENNEBULA_SERVER.equals(parentClient.getVmServerType())) {
								clients = Arrays.asList(parentClient);
							}
						} else if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
							clients = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.V_CENTER, VmServerType.ESX_SERVER);
							serverTypeRequired = true;
							serverTypes = MessageFormat.format("{0}'' or ''{1}''", VmServerType.V_CENTER.getDisplayLabel(), VmServerType.ESX_SERVER.getDisplayLabel());
							if (CollectionUtils.isEmpty(clients) && parentClient != null && (VmServerType.V_CENTER.equals(parentClient.getVmServerType())
									|| VmServerType.ESX_SERVER.equals(parentClient.getVmServerType()))) {
								clients = Arrays.asList(parentClient);
							}
						}
						// Only the hypervisor branches that set serverTypeRequired abort; the
						// Citrix branch shows no dialog when empty. The wizard dialog is disposed
						// after the error.
						if (serverTypeRequired && CollectionUtils.isEmpty(clients)) {
							JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
									I18n.get("RestoreWizard.Error.NoTargetNodes", backupType != null ? backupType.getTypeName() : "N/A", serverTypes),
									I18n.get("Common.Title.Error"), 0);
							getRestoreWizardDialog().doDisposeAction();
							return;
						}
					}
				}
			}
		}

		// A null or empty list leaves the combo's previous items in place.
		if (CollectionUtils.isNotEmpty(clients)) {
			setClientsToTargetNode(clients);
		}

		if (getStartPage().isTargetDumpfilePanelActive()) {
			// On the dump file panel, Next needs both a selected target node and a non-empty dump
			// path.
			setEnabledNextButton(getRWComponents().getCbTargetNode().getSelectedItem() != null && !getStartPage().getTargetPanel().getTfRestorePathDump().getText().isEmpty());
		}
	}

	/**
	 * The client is taken from an enabled mount client combo, then from the proxy name with the
	 * selected restore drive, and last from the drive that wrote the saveset.
	 */
	public List<Clients> fillVMAttachMountTargetNode() {
		Clients client = null;
		if (getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
			client = getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
		}
		HwDrives hwDrive = null;
		if (client == null) {
			String proxy = (String) getRWComponents().getTargetPanel().getCbClients().getSelectedItem();
			if (StringUtils.isNotEmpty(proxy)) {
				client = getDataAccess().getClientByName(proxy);
				hwDrive = restoreDriveCBModel.getSelectedItem();
			} else {
				TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
				String saveset = tm.getValueAt(0, 14).toString();
				Results result = getDataAccess().getResult(saveset);

				hwDrive = getDataAccess().getHwDrive(result.getDriveNum());
			}
		}

		OperSystems clientOs = client != null ? client.getOperSystem() : null;

		// Without a drive, the list follows the client's platform, and a missing client or OS
		// counts as UNIX/LINUX.
		if (hwDrive == null) {
			if (Strings.CS.equals("WINDOWS", clientOs != null ? clientOs.getPlatform() : null)) {
				return getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
			} else {
				return getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX");
			}
		} else {
			return getTargetNodeByDriveNum(hwDrive.getId());
		}
	}

	/**
	 * Keeps the previous selection across the refill when the model accepts it again; with no
	 * selection, Next is disabled and focus moves to the matching combo.
	 */
	private void setClientsToTargetNode(final List<Clients> clients) {
		Clients targetNode = targetNodeCBModel.getSelectedItem();

		targetNodeCBModel.setItems(clients);

		targetNodeCBModel.setSelectedItem(targetNode);

		if (targetNodeCBModel.getSelectedItem() == null) {
			setEnabledNextButton(false);
			// Citrix restores pick the target in the VM target combo, so focus goes there.
			if (BackupType.CITRIX_XEN_SERVER.equals(getBackupType())) {
				getRWComponents().getCbTargetNodeVM().requestFocus();
			} else {
				getRWComponents().getCbTargetNode().requestFocus();
			}
		} else {
			setEnabledNextButton(true);
		}
	}

	public void fillTargetNodeByDriveNum(final Long driveNum) {
		List<Clients> clients = getTargetNodeByDriveNum(driveNum);

		setClientsToTargetNode(clients);
	}

	/**
	 * Returns an empty list when the drive is unknown; otherwise WINDOWS clients for a Windows
	 * drive host and UNIX/LINUX clients for any other.
	 */
	public List<Clients> getTargetNodeByDriveNum(final Long driveNum) {
		HwDrives hwDrive = getDataAccess().getHwDrive(driveNum);

		if (hwDrive == null) {
			return new ArrayList<>();
		}

		Clients client = hwDrive.getClient();
		if (Strings.CS.equals("WINDOWS", client.getOperSystem().getPlatform())) {
			return getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
		} else {
			return getDataAccess().getClientsDao().getClientsByPlatform("UNIX", "LINUX");
		}
	}

	public Clients retrieveTargetNodeByDriveNum(final Long driveNum) {
		HwDrives hwDrive = getDataAccess().getHwDrive(driveNum);
		if (hwDrive == null) {
			return null;
		}
		return hwDrive.getClient();
	}

	/**
	 * fills the used media list and the preferred pools combo box from the saveset tree<br>
	 * fills also restoreDriveCB <br>
	 */
	public void fillLabelListViaSavesetsDao() {
		// An empty table returns before the combo models are cleared, so their old contents
		// remain.
		final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		// A null saveset cell is looked up as "-".
		final String savesetName = tm.getValueAt(0, 14) == null ? "-" : tm.getValueAt(0, 14).toString();

		final List<Media> vMedia = new ArrayList<>();
		final List<Long> vDrives = new ArrayList<>();
		SavesetTree savesetTree = getDataAccess().getSavesetTree(savesetName, null);

		// A missing tree also returns before the models are cleared.
		if (savesetTree == null) {
			// INFO no saveset for the selected Task
			return;
		}

		boolean addEmpty = true;
		Saveset preferredSaveset = null;
		Media preferredMedia = null;
		// The preferred pool comes from the restore task's media pool, then the result's saveset
		// pool, then the result's media pool.
		String preferredMediaPool = restoreTask != null ? restoreTask.getMediaPool() : null;
		if (StringUtils.isBlank(preferredMediaPool) && restoreTask != null && restoreTask.getResult() != null) {
			preferredMediaPool = restoreTask.getResult().getSavesetPool();
			if (StringUtils.isBlank(preferredMediaPool)) {
				preferredMediaPool = restoreTask.getResult().getMediaPool();
			}
		}
		preferredPoolsCBModel.clear();
		restoreDriveCBModel.clear();

		if (savesetTree.getSavesettree() != null) {
			for (Saveset saveset : savesetTree.getSavesettree()) {
				List<Saveset> savesetsList = saveset.getSavesets();
				if (savesetsList == null || savesetsList.isEmpty()) {
					continue;
				}
				for (Saveset set : savesetsList) {
					// A blank entry is added once, ahead of all pools, and only when at least one
					// saveset exists.
					if (addEmpty) {
						Saveset emptyElement = Saveset.builder().withSaveset("").withPool("").withLabels(new ArrayList<>()).build();
						preferredPoolsCBModel.addElement(emptyElement);
						addEmpty = false;
					}
					// This overwrites the saveset name with the pool name on objects taken from
					// the tree, so the combo entry shows the pool.
					set.setSaveset(set.getPool());
					boolean alreadyExist = false;
					// Pools are deduplicated, so only the first saveset of each pool is listed.
					for (int i = 0; i < preferredPoolsCBModel.getSize(); i++) {
						if (Strings.CS.equals(preferredPoolsCBModel.getElementAt(i).getPool(), set.getPool())) {
							alreadyExist = true;
							break;
						}
					}
					if (!alreadyExist) {
						preferredPoolsCBModel.addElement(set);
					}
					// The first saveset in the preferred pool becomes the selection.
					if (preferredSaveset == null && StringUtils.isNotBlank(preferredMediaPool) && Strings.CS.equals(set.getPool(), preferredMediaPool)) {
						preferredSaveset = set;
					}

					List<SavesetLabel> listLabels = set.getLabels();

					if (listLabels != null) {
						for (SavesetLabel labels : listLabels) {
							Media media = new Media();
							String sLabel = labels.getLabel();
							media.setName(sLabel);
							String sBarcode = labels.getBarcode();
							media.setBarcode(sBarcode);
							media.setPoolName(set.getPool());
							// The barcode is stored before the comment fallback, so a comment only
							// affects the label. For example, label "L1" with a blank barcode and
							// comment "C" shows "L1 | C".
							if (StringUtils.isBlank(sBarcode)) {
								sBarcode = labels.getComment();
							}
							if (StringUtils.isNotBlank(sBarcode)) {
								sLabel += " | " + sBarcode;
							}
							media.setDisplayLabel(sLabel);
							// Media are deduplicated by Media equality.
							if (!vMedia.contains(media)) {
								vMedia.add(media);
							}
							// The first media seen becomes preferred, and the first media of the
							// preferred pool replaces it once; after that its pool matches and no
							// later media wins.
							if (preferredMedia == null
									|| (preferredSaveset != null
											&& !Strings.CS.equals(preferredMedia.getPoolName(), preferredSaveset.getPool())
											&& Strings.CS.equals(media.getPoolName(), preferredSaveset.getPool()))) {
								preferredMedia = media;
							}
						}
					}
					// Drive ids come only from the first saveset that yields at least one non-null
					// id; later savesets add none.
					if (vDrives.isEmpty() && set.getDrives() != null) {
						for (HwDrives drive : set.getDrives()) {
							Long driveNum = drive.getId();
							if (driveNum != null && !vDrives.contains(driveNum)) {
								vDrives.add(driveNum);
							}
						}
					}
				}
			}
		}

		fillUsedMediaCBModel(vMedia);
		if (preferredSaveset != null) {
			preferredPoolsCBModel.setSelectedItem(preferredSaveset);
		} else {
			preferredPoolsCBModel.setFirst();
		}

		List<HwDrives> hwDrivesItems = new ArrayList<>();
		for (int i = 0; i < vDrives.size(); i++) {
			HwDrives hwDrive = getDataAccess().getHwDrive(vDrives.get(i));
			// Snapshot drives and drives in WRITE access mode are not offered for restore.
			if (hwDrive != null
					&&
					(hwDrive.getDriveType() == null || !hwDrive.getDriveType().isSnap())) {

				HwDriveAccessMode acc = hwDrive.getAccessMode();
				if (!HwDriveAccessMode.WRITE.equals(acc)) {
					hwDrivesItems.add(hwDrive);
				}
			}
		}
		restoreDriveCBModel.setItems(hwDrivesItems);
		// An empty deselect entry is added and the selection is cleared, so no drive is
		// preselected.
		restoreDriveCBModel.addDeselectEntry(new HwDrives(), StringUtils.EMPTY);
		restoreDriveCBModel.setSelectedItem(null);

		if (!getRWComponents().getListUsedMedia().isEmpty() && preferredMedia != null) {
			// The list is matched by the media's toString value.
			getRWComponents().getCBAndUsedMediaPanel().getListUsedMedia().setSelectedValue(preferredMedia.toString(), true);
		}

		// The interface combos follow the first eligible drive, or null when there is none.
		fillInterfaceCBModels(!hwDrivesItems.isEmpty() ? hwDrivesItems.get(0) : null);
	}

	/**
	 * A null or empty list leaves the previous list data in place.
	 */
	private void fillUsedMediaCBModel(final List<Media> medias) {
		if (CollectionUtils.isEmpty(medias)) {
			return;
		}
		getRWComponents().getListUsedMedia().setListData(medias);
	}

	public void fillRestoreOption() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			// auswahlliste ist leer
			return;
		}
		// Column 1 of the first row holds the task name used for the lookup.
		Object obj = tm.getValueAt(0, 1);
		String taskString = obj.toString();
		Tasks task = getDataAccess().getTask(taskString);

		if (task != null) {
			restoreOptions = task.getRestoreOptions();
            setRPrePost(task.getrPrepost());
		}
		// Null restore options are stored as "", so later code always sees a string.
		if (restoreOptions == null) {
			restoreOptions = "";
		}
        // Without a pre/post setting, the pre/post value gets the fixed default "nnnn".
        if (getRPrePost() == null) {
			setRPrePost("nnnn");
		}

		if (useGivenRestoreTask) {
			// A missing overwrite mode counts as NONE, which leaves the overwrite combo box
			// unchanged.
			RestoreOverwriteMode overwrite = restoreTask.getOverwrite() != null ? restoreTask.getOverwrite() : RestoreOverwriteMode.NONE;
			String recover = restoreTask.getRecover();

			switch (overwrite) {
			case NO_OVERWRITE:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
				break;
			case OVERWRITE:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
				break;
			case OVERWRITE_NEWER:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
				break;
			case OVERWRITE_OLDER:
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older"));
				break;
			case NONE:
			default:
				break;
			}

			vmRecoverMode = recover;
			// Any recover string containing "start" selects the second entry of the transaction
			// combo box.
			if (recover != null && recover.contains("start")) {
				getRWComponents().getCbTransaction().setSelectedIndex(1);
			}

			// The match is case-sensitive. A null recover mode matches nothing, so the button gets
			// the default title.
			if (Strings.CS.containsAny(vmRecoverMode, ".attach-ro-nfs.", ".attach-ro-nfs4.")) {
				getRWComponents().getBtnVMRecover().setText(I18n.get("VMRecoverOption.Title_Instance_recovery"));
			} else {
				getRWComponents().getBtnVMRecover().setText(I18n.get("VMRecoverOption.Title_Restore_VM_Options"));
			}
		}
	}

	public void switchBackupTypeDependingFields() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		TableModel ttm = TableModelWrapperUtils.getActualTableModel(tm);
		if (tm.getRowCount() == 0) {
			return;
		}
		// A DefaultTableModel with exactly four columns holds only placeholder text. Returning
		// here keeps the read of column 4 below from running against a four-column model.
		if (ttm instanceof DefaultTableModel) {
			if (ttm.getColumnCount() == 4) {
				// Platzhaltertext in Tabelle
				return;
			}
		}

		// Row 0 holds column 4 as the fdi type string and column 0 as the BackupType. Only the
		// first selected task decides the field layout.
		String fdiType = tm.getValueAt(0, 4).toString();
		BackupType backupType = (BackupType)tm.getValueAt(0, 0);

		// The dump flag takes precedence over the path flag. The path flag only yields AS_PATH
		// when the backup is not already a PATH backup.
		if (isDumpFlag()) {
			setResultsBackupType(ResultsBackupType.AS_DUMP);
		} else if (isPathFlag() && backupType != BackupType.PATH) {
			setResultsBackupType(ResultsBackupType.AS_PATH);
		} else {
			setResultsBackupType(ResultsBackupType.AS_BACKUP_TYPE);
		}

		// This runs before the type-specific switch, so a target panel it shows can still be
		// replaced by the branch chosen below.
		switchUserAndFolderRBs(backupType);
		// The first matching branch wins, so the order matters. Exchange 2003 with the dump or
		// path flag set, and NDMP with a mounted saveset, skip their own branch and carry on down
		// the chain.
		if (BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)
				|| BackupType.OPEN_EXCHANGE_SERVER.equals(backupType)
				|| BackupType.CYRUS_IMAP.equals(backupType)
				|| BackupType.DOVECOT_IMAP.equals(backupType)
				|| BackupType.COURIER_IMAP.equals(backupType)) {
			switchOpenBackupTypes(fdiType);
		} else if (BackupType.PATH.equals(backupType)
				|| BackupType.ORACLE.equals(backupType)
				|| BackupType.SAP_R3.equals(backupType)
				|| BackupType.NET_APP.equals(backupType)) {
			switchPathBackupTypes(backupType, fdiType);
		} else if (BackupType.MY_SQL.equals(backupType) || BackupType.POSTGRESQL.equals(backupType)) {
			switchSQLBackupTypes();
		} else if (BackupType.GROUPWISE.equals(backupType)) {
			switchGroupWiseBackupTypes(fdiType);
		} else if (BackupType.SCALIX.equals(backupType)) {
			switchScalixBackupTypes();
		} else if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
				|| BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) {
			switchExchangeBackupTypes();
		} else if (backupType.isVirtual()) {
			switchVirtualizationTypes();
		} else if (BackupType.EXCHANGE_SERVER_2003.equals(backupType) && !isDumpFlag() && !isPathFlag()) {
			switchExchange2003BackupTypes();
		} else if (BackupType.NDMP.equals(backupType) && !isMountSavesetFlag()) {
			switchNDMPBackupType();
		} else if (BackupType.JIRA.equals(backupType)) {
			switchJIRAOptions();
		} else if (backupType.isNetware()) {
			switchNetwareBackupType();
		} else if (BackupType.CITRIX_XEN_SERVER.equals(backupType)){
			switchDBBackupTypes(fdiType);
		} else {
			switchGenerationCB(fdiType);
		}
	}

	private void switchJIRAOptions(){
		getRWComponents().getCbOptions().setVisible(true);
	}

	/**
	 * Schaltet die Auswahlfelder abh. von der Virtualisierungsumgebung.
	 */
	private void switchVirtualizationTypes() {
		final BackupType backupType = getBackupType();

		// Attaching or mounting to a VM restores into a path and offers only the two basic
		// overwrite choices.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			getStartPage().showTargetPathPanel();
			final String[] tempString = new String[2];
			tempString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
			tempString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
			overCBModel.setItems(tempString);
		} else {
			if (isDumpFlag()) {
				getStartPage().showTargetDumpfilePanel();
			} else if (isPathFlag()) {
				getStartPage().showTargetPathPanel();
			} else {
				getStartPage().showTargetVMPanel();
				if (BackupType.HYPERV.equals(backupType)) {
					getRWComponents().getTargetPanel().getLblDSData().setText(I18n.get("TargetVMPanelNB.Label_Original_Location"));
					String[] tmpString = new String[2];
					tmpString[0] = I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster");
					tmpString[1] = I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster");
					clusterVMCBModel.setItems(tmpString);
					// A given restore task keeps its own cluster choice, so the preselection from
					// the saveset runs only for new restores.
					if (!useGivenRestoreTask) {

						// The source info is parsed first. The additional source info is then
						// parsed into the same VMDto, so it adds to or overrides the source
						// values.
						VMDto vmDto = restoreTask.getResult() != null ? VMDtoParser.parseVMSourceInfo(true, null, restoreTask.getResult().getSource()) : null;
						if (restoreTask.getResult() != null && StringUtils.isNotBlank(restoreTask.getResult().getAdditionalSourceInfo())) {
							VMDtoParser.parseVMSourceInfo(true, vmDto, restoreTask.getResult().getAdditionalSourceInfo());
						}
						// A clustered value of null counts as not clustered.
						if (vmDto != null && Boolean.TRUE.equals(vmDto.getClustered())) {
							clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
						} else {
							clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster"));
						}

					}
                    if (getTask() != null && getTask().getClient() != null) {
						Clients c = getDataAccess().getClient(getTask().getClient().getId());
						// The cluster combo box is only shown when the task's client is a Hyper-V
						// cluster.
						if (c != null && VmServerType.HYPER_V_CLUSTER.equals(c.getVmServerType())) {
							getStartPage().getTargetPanel().getTargetVMChangePanelNB().getCbClusterVm().setVisible(true);
						}
					}
				} else if (BackupType.PROXMOX.equals(backupType)){
					String[] tempString = new String[1];
					tempString[0] = I18n.get("RestoreWizard.ExistingVMWithNewName");
					overCBModel.setItems(tempString);
				}
			}
		}
		// The combo models were just refilled. This reapplies the restore options and, for a given
		// restore task, its overwrite and transaction selections on the new items.
		fillRestoreOption();
	}

	public boolean isVMTaskPageControllerPanelVisible() {
		return getRWComponents().getVMTaskPageControllerPanel().isVisible();
	}

	public boolean isMountSavesetControllerPanelVisible() {
		return getRWComponents().getMountSavesetControllerPanel().isVisible();
	}

	public boolean isMountExchangeControllerPanelVisible() {
		return getRWComponents().getMountExchangeControllerPanel().isVisible();
	}

	/**
	 * Each of these flags is true only while its controlling panel is visible. A checkbox left
	 * selected on a hidden panel does not count.
	 */
	public boolean isAttachToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getCkbAttachToVM().isSelected();
	}

	public boolean isMountToVMFlag() {
		return isVMTaskPageControllerPanelVisible() && getRWComponents().getCkbMountToVM().isSelected();
	}

	public boolean isHyperVMount() {
		return hyperVMount;
	}

	public boolean isMountSavesetFlag() {
		return isMountSavesetControllerPanelVisible() && getRWComponents().getCkbMountSaveset().isSelected();
	}

	public boolean isMountExchangeFlag() {
		return isMountExchangeControllerPanelVisible() && getRWComponents().getCkbMountExchange().isSelected();
	}

	private void switchScalixBackupTypes() {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
		} else {
			getStartPage().showTargetPathPanel();

			getRWComponents().getRbToOriginalTarget().setVisible(true);
			getRWComponents().getRbToNewTarget().setVisible(true);
			getRWComponents().getTfTargetRestorePath().setVisible(true);

			getRWComponents().getCkbShadowGeneration().setVisible(false);
			// The deep option is shown, and then preselected, only when showRestoreDeep is set.
			getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
			if (showRestoreDeep) {
				getRWComponents().getCkbDeep().setSelected(true);
			}
			getRWComponents().getCbTransaction().setVisible(true);
		}
	}

	private void switchExchangeBackupTypes() {
		getRWComponents().getRbToOriginalTarget().setVisible(true);
		getRWComponents().getRbToNewTarget().setVisible(true);
		getRWComponents().getTfTargetRestorePath().setVisible(true);

		getRWComponents().getCkbShadowGeneration().setVisible(false);
		getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
		if (showRestoreDeep) {
			getRWComponents().getCkbDeep().setSelected(true);
		}
		getRWComponents().getCbTransaction().setVisible(true);
	}

	/**
	 * Exchange 2003 always restores deep. The option is locked while the original target is
	 * selected.
	 */
	private void switchExchange2003BackupTypes() {
		getRWComponents().getCbTransaction().setVisible(false);
		getRWComponents().getCkbDeep().setSelected(true);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
	}

	/**
	 * When generation restore is off, the shadow generation box is cleared as well as hidden, so a
	 * hidden selection is not carried over.
	 */
	private void switchGenerationCB(final String fdiType) {
		if (getRWComponents().getCkbGenRestore().isSelected()) {
			getRWComponents().getCkbShadowGeneration().setVisible(true);
		} else {
			getRWComponents().getCkbShadowGeneration().setSelected(false);
			getRWComponents().getCkbShadowGeneration().setVisible(false);
		}
		// For fdi types "I" and "D", the shadow generation box is enabled exactly when generation
		// restore is enabled.
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getRWComponents().getCkbShadowGeneration().setEnabled(getRWComponents().getCkbGenRestore().isEnabled());
		}
	}

	/**
	 * GroupWise always locks the deep option, whatever target is chosen.
	 */
	private void switchGroupWiseBackupTypes(final String fdiType) {
		switchDBBackupTypes(fdiType);
		getRWComponents().getCkbDeep().setEnabled(false);
	}

	/**
	 * A given restore task keeps its own deep setting, so the default is applied only to new
	 * restores.
	 */
	private void switchDBBackupTypes(final String fdiType) {
			if (!useGivenRestoreTask) {
				getRWComponents().getCkbDeep().setSelected(true);
				if (getRWComponents().getRbToOriginalTarget().isSelected()) {
					getRWComponents().getCkbDeep().setEnabled(false);
				}
			}
	}

	private void switchSQLBackupTypes() {
		getStartPage().showTargetPathPanel();
		getRWComponents().getCkbDeep().setEnabled(false);
		String[] tmpString = new String[2];
		tmpString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
		tmpString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
		overCBModel.setItems(tmpString);
		getRWComponents().getCbTransaction().setVisible(true);
	}

	private void switchNDMPBackupType() {
		// NDMP offers only the overwrite choice, and it is preselected.
		final String[] tmpString = { I18n.get("RestoreWizard.overwrite_existing_items") };
		overCBModel.setItems(tmpString);
		overCBModel.setSelectedItem(tmpString[0]);
		// Deep follows showRestoreDeep, but a restore to the original target locks it again below.
		getRWComponents().getCkbDeep().setEnabled(showRestoreDeep);
		getRWComponents().getCkbDeep().setSelected(true);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
	}

	private void switchNetwareBackupType() {
		String[] tmpString = new String[2];
		tmpString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
		tmpString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
		overCBModel.setItems(tmpString);
		// A given restore task keeps its overwrite selection, and only new restores default to not
		// overwriting.
		if (!useGivenRestoreTask) {
			overCBModel.setSelectedItem(tmpString[0]);
		}
		getRWComponents().getCkbDeep().setEnabled(showRestoreDeep);
		getRWComponents().getCkbDeep().setSelected(true);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
	}

	private void switchPathBackupTypes(final BackupType backupType, final String fdiType) {
		if (isDumpFlag()) {
			getStartPage().showTargetDumpfilePanel();
		} else {
			getStartPage().showTargetPathPanel();
		}

		getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
		if (getRWComponents().getRbToOriginalTarget().isSelected()) {
			getRWComponents().getCkbDeep().setEnabled(false);
		}
		if (!useGivenRestoreTask) {
			getRWComponents().getCkbDeep().setSelected(true);
		}
		if (fdiType.equals("I") || fdiType.equals("D")) {
			getRWComponents().getCkbShadowGeneration().setText(I18n.get("RestoreWizard.GenerationsRestore"));
		}

		// The transaction combo box is only visible while the shadow disk info option is selected.
		getRWComponents().getCbTransaction().setVisible(getRWComponents().getRbShadowDiskInfo().isSelected());
	}

	private void switchOpenBackupTypes(final String fdiType) {
		if (isAlternateViewRequestMode()) {
			getStartPage().showTargetMailPanel();
			final List<RestoreType> modes = new ArrayList<>();
			modes.add(RestoreType.NO);
			modes.add(RestoreType.RECOVER);
			modes.add(RestoreType.RECOVER_START);
		    modes.add(RestoreType.HOT);
		    modes.add(RestoreType.HOT_RECOVER);
			// The row count equals the five modes, so all of them show without scrolling. Index 4
			// below selects HOT_RECOVER.
			getRWComponents().getCbTransaction().setMaximumRowCount(5);
			transactionCBModel.setItemsByLabel(modes);
			getRWComponents().getCbTransaction().setSelectedIndex(4);
			getRWComponents().getCkbDeep().setVisible(false);
			getRWComponents().getCkbDeep().setSelected(false);
		} else {
			getStartPage().showTargetPathPanel();
			final List<RestoreType> modes = new ArrayList<>();
			modes.add(RestoreType.NO);
		    modes.add(RestoreType.RECOVER);
		    modes.add(RestoreType.RECOVER_START);
			getRWComponents().getCbTransaction().setMaximumRowCount(3);
			transactionCBModel.setItemsByLabel(modes);
			// Three modes are listed here, and index 2 selects RECOVER_START.
			getRWComponents().getCbTransaction().setSelectedIndex(2);
			getRWComponents().getCkbDeep().setVisible(showRestoreDeep);
			if (!useGivenRestoreTask) {
				getRWComponents().getCkbDeep().setSelected(true);
			}
		}

		getRWComponents().getCbTransaction().setVisible(true);

		if (fdiType.equals("I") || fdiType.equals("D")) {
			getRWComponents().getCkbShadowGeneration().setText(I18n.get("RestoreWizard.GenerationsRestore"));
		}
		String[] tmpString = new String[2];
		tmpString[0] = I18n.get("RestoreWizard.do_not_overwrite_existing_items");
		tmpString[1] = I18n.get("RestoreWizard.overwrite_existing_items");
		overCBModel.setItems(tmpString);
	}

	private void switchUserAndFolderRBs(final BackupType backupType) {
		if (BackupType.SCALIX.equals(backupType)) {
			if (isAlternateViewRequestMode()) {
				getStartPage().showTargetMailPanel();
				getRWComponents().getRbOriginalMailUser().setText(I18n.get("RestoreWizard.Original_Mailnode"));
				getRWComponents().getRbNewMailUser().setText(I18n.get("RestoreWizard.anderer_Mailnode"));
				getRWComponents().getRbOriginalMailFolder().setText(I18n.get("RestoreWizard.Original_Instanz"));
				getRWComponents().getRbNewMailFolder().setText(I18n.get("RestoreWizard.andere_Instanz"));
			} else {
				getStartPage().showTargetPathPanel();
			}
		} else {
			if (BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType)) {
				// Only Kopano allows a different mail folder, while both Zarafa and Kopano allow a
				// different mail user.
				getRWComponents().getRbNewMailFolder().setEnabled(BackupType.KOPANO.equals(backupType));
				getRWComponents().getTfNewMailFolder().setEnabled(BackupType.KOPANO.equals(backupType));
				getRWComponents().getRbNewMailUser().setEnabled(true);
				getRWComponents().getTfNewMailUser().setEnabled(true);
			} else {
				// Exchange targets use their own panel unless a saveset is mounted.
				if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType))
						&& !isMountSavesetFlag()) {
					getStartPage().showTargetExchangeServerPanel(isAlternateViewRequestMode(), true);
				} else {
					// The mail radio labels are only reset while the mail panel is the active
					// target.
					if (getStartPage().isTargetMailPanelActive()) {
						getRWComponents().getRbOriginalMailUser().setText(I18n.get("RestoreWizard.Original_Mailbenutzer"));
						getRWComponents().getRbNewMailUser().setText(I18n.get("RestoreWizard.anderer_Mailbenutzer"));
						getRWComponents().getRbOriginalMailFolder().setText(I18n.get("RestoreWizard.Original_Ordner"));
						getRWComponents().getRbNewMailFolder().setText(I18n.get("RestoreWizard.anderer_Ordner"));
					}
				}
			}
		}
	}


	public boolean checkBrokenBackupsFeature(){
		// The broken backups checkbox is shown exactly when the server setting is on, and the same
		// value is returned.
		boolean retVal = getServerConnection().getSystemSettings().getProvideBrokenBackups();

		getRWComponents().getCkbBrokenBackups().setVisible(retVal);

		return retVal;
	}


	public void checkSloxViewFeature() {
		BackupType backupType = getBackupType();
		boolean result = getServerConnection().getSystemSettings().getChangeSloxView();

		if (result) {
			// Exchange and Zarafa/Kopano never get the alternate view enabled here, even when the
			// server setting allows it.
			if (!BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
					&& !BackupType.EXCHANGE_SERVER_DAG.equals(backupType)
					&& !BackupType.ZARAFA.equals(backupType) && !BackupType.KOPANO.equals(backupType)) {
			getRWComponents().getRbAlternateView().setEnabled(true);
			getRWComponents().getRbFiles().setEnabled(true);

			getRWComponents().getRbAlternateView().setSelected(true);
			}
			if(BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)){
				try{
					// An IllegalStateException from setting the text is ignored, and the field is
					// left as it was.
					getRWComponents().getTfNewMailUser().setText("restore.");
				} catch(IllegalStateException e){

				}
			}
		} else {
			// With the setting off, the files view is forced: both radios are disabled and
			// alternate view mode is cleared.
			getRWComponents().getRbAlternateView().setEnabled(false);
			getRWComponents().getRbFiles().setEnabled(false);

			setAlternateViewRequestMode(false);
			getRWComponents().getRbFiles().setSelected(true);
		}
	}

    /**
     * Exchange 2007/2010 and DAG savesets get the Exchange target panel unless they are to be
     * mounted, in which case they fall through to the later checks. The listed mail server types
     * get the mail panel only in the alternative view and the path panel otherwise.
     */
    public void showNextTargetCardPanel() {
        boolean isAlternativeView = isAlternateViewRequestMode();
        BackupType backupType = getBackupType();

        if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
            || BackupType.EXCHANGE_SERVER_DAG.equals(backupType))
            && !isMountSavesetFlag()) {
            getStartPage().showTargetExchangeServerPanel(isAlternativeView, true);
        } else if (BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)
            || BackupType.OPEN_EXCHANGE_SERVER.equals(backupType)
            || BackupType.CYRUS_IMAP.equals(backupType)
            || BackupType.SCALIX.equals(backupType)
            || BackupType.ZARAFA.equals(backupType)
            || BackupType.KOPANO.equals(backupType)
            || BackupType.DOVECOT_IMAP.equals(backupType)
            || BackupType.COURIER_IMAP.equals(backupType)) {
            if (isAlternativeView) {
                getStartPage().showTargetMailPanel();
            } else {
                getStartPage().showTargetPathPanel();
            }
        } else if (backupType.isVirtual()) {
            switchVirtualizationTypes();
        } else {
            getStartPage().showTargetPathPanel();
        }
    }

    /**
     * For attach or mount to a VM, the task of the given restore result overrides the preferred
     * task name.
     */
    public void firstFillTaskCB() {
        fillTaskCB();
        String taskName = preferredTaskName;
        if (isAttachToVMFlag() || isMountToVMFlag()) {
            taskName = restoreTask.getResult().getTask();
        }
        if (taskName != null) {
            getRWComponents().getCbTask().setSelectedItem(taskName);
            // When the name could not be selected, the wildcard entry "*" is selected instead.
            if (getRWComponents().getCbTask().getSelectedItem() == null) {
                getRWComponents().getCbTask().setSelectedItem("*");
            }
        }
        // Deferred so that the date ranges and the source field are built after the current event,
        // from the task selection made above.
        SwingUtilities.invokeLater(() -> {
            fillFromCB();
            fillToCB();
            fillSourceTextField();
        });
    }

    /**
     * The skip flag is raised while the task model is rebuilt and lowered again at the end.
     */
    public void fillTaskCB() {
        List<Tasks> tasks = getDataAccess().getTasksFromResults();
        List<String> taskNames = new ArrayList<>();
        setSkipUpdateTaskCB(true);
        if (tasks != null) {
            // The model is only cleared when tasks were returned, so a null result keeps the
            // previous entries.
            taskCBModel.clear();
            taskCBModel.addElement("*");
            for (Tasks t : tasks) {
                String taskName = t.getName();
                taskCBModel.addElement(taskName);
                taskNames.add(taskName);
            }
        }
        if (!taskCBModel.isEmpty()) {
            String taskName = preferredTaskName;
            if (StringUtils.isBlank(taskName)) {
                getRWComponents().getCbTask().setSelectedItem("*");
            } else if (!taskNames.contains(taskName)) {
                if (getDataAccess().getTask(taskName) != null) {
                    String title = I18n.get("RestoreWizard.TitleNoBackupAvailable");
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Message.NoValidSaveset", taskName), title, JOptionPane.ERROR_MESSAGE);
                }
            } else {
                getRWComponents().getCbTask().setSelectedItem(taskName);
            }
        }
        setSkipUpdateTaskCB(false);
    }

    /**
     * Pads day and month to two digits: day 5 and month 3 give "05.03." followed by the year.
     */
    private String convertDate(Integer day, Integer month, Integer year) {
        String sMonth = month.toString();
        if (month.intValue() < 10) {
            sMonth = "0" + month.toString();
        }
        String sDay = day.toString();
        if (day.intValue() < 10) {
            sDay = "0" + day.toString();
        }
        String retS = sDay + "." + sMonth + "." + year.toString();
        return retS;
    }

    public void fillFromCB() {
        fillFromCB_viaDB();
    }

    void fillFromCB_viaCalendar() {
        Calendar greg = null;
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception e3) {
        }
        greg = getDataAccess().currentCalendar();
        Integer day = greg.get(Calendar.DATE);
        Integer mon = greg.get(Calendar.MONTH) + 1;
        Integer yea = greg.get(Calendar.YEAR);

        int count = 7;
        String s[] = new String[count];

        // Collects today and the six days before it, newest first.
        for (int k = 0; k < count; k++) {
            day = greg.get(Calendar.DATE);
            mon = greg.get(Calendar.MONTH) + 1;
            yea = greg.get(Calendar.YEAR);
            s[k] = convertDate(day, mon, yea);
            greg.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Added in reverse, so the list runs from six days ago up to today.
        for (int k = count - 1; k > -1; k--) {
            getFromCBModel().addElement(s[k]);
        }
        if (!getFromCBModel().isEmpty()) {
            // With count 7, index 5 is yesterday and index 6 is today. The "other date" entry is
            // appended after this, at index 7.
            getRWComponents().getCbFrom().setSelectedIndex(count - 2);
            setEnabledNextButton(true);
        }
        getFromCBModel().addElement(anderesDatum);
    }

    public void fillFromCB_viaDB() {
        String method = "fillFromCB_viaDB";

        String auftrag = (String) getRWComponents().getCbTask().getSelectedItem();
        try {
            getFromCBModel().removeAllElements();
        } catch (Exception e2) {
        }
        try {
            boolean includeBroken = checkBrokenBackupsFeature();
            // Sorted ascending, so index 0 is the oldest day with results.
            List<Date> items = getDataAccess().getResultsDao().getDays(auftrag, includeBroken);
            if (items != null) {
                Collections.sort(items, Date::compareTo);
                for (final Date item : items) {
                    final String stringToAdd = DateUtils.dateToDateStr(item);
                    getFromCBModel().addElement(stringToAdd);
                }
            }
            if (!getFromCBModel().isEmpty()) {
                int count = getRWComponents().getCbFrom().getModel().getSize();
                // With several days, the oldest or the preferred day is selected. A single day is
                // selected directly.
                if (count > 1) {
                    if (preferredDateItem == null) {
                        getRWComponents().getCbFrom().setSelectedIndex(0);
                    } else {
                        getRWComponents().getCbFrom().setSelectedItem(preferredDateItem);
                    }
                } else {
                    getRWComponents().getCbFrom().setSelectedItem(getFromCBModel().firstElement());
                }
                setEnabledNextButton(true);
            } else {
                // No days at all: the message depends on whether all tasks or one named task was
                // searched, and Next stays disabled.
                if (auftrag == null || auftrag.equals("*")) {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Keine_verwendbaren_Sicherungsauftraege") + I18n.get("RestoreWizard.gefunden"), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
                } else {
                    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Message.NoValidSaveset", auftrag), RestoreWizard.sTitle, JOptionPane.ERROR_MESSAGE);
                }
                setEnabledNextButton(false);
            }
        } catch (Exception e2) {
            // Any failure while loading the days is only logged. The model may then be empty or
            // partly filled.
            logger.warn(method, e2);
        }
    }

    public void fillToCB() {
        // Copies the start-date items without the "other date" entry. By default the last, newest
        // day is selected, so the default range spans all listed days.
        toCBModel.setItems(getFromCBModel().getItems());
        toCBModel.removeElement(anderesDatum);
        if (!toCBModel.isEmpty()) {
            if (preferredDateItem == null) {
                getRWComponents().getCbTo().setSelectedItem(toCBModel.lastElement());
            } else {
                getRWComponents().getCbTo().setSelectedItem(preferredDateItem);
            }
        }
    }

    public void fillSourceTextField() {
        String auftrag = (String) getRWComponents().getCbTask().getSelectedItem();
        if (auftrag == "*") {
            getRWComponents().getTfSource().setText("");
        } else {
            final String task = auftrag;
            ResultsFilter filter = new ResultsFilter();
            filter.setTaskName(task);
            filter.setStates(StateType.SUCCESSFUL, StateType.INFO);
            filter.maxResults = -1;
            List<Results> res = getDataAccess().getResultsFiltered(filter);
            Results source = null;
            if (res != null) {
                for (Results entry : res) {
                    // The first successful or info result that holds data is taken as the source.
                    // Results with no blocks are skipped.
                    if (entry.getBlocks() > 0.0) {
                        source = entry;
                        break;
                    }
                }
            }
            if (source != null && StringUtils.isNotBlank(source.getSource())) {
                String decoded = null;
                try {
                    // The stored source is URL-encoded. If decoding fails, the raw value is shown.
                    decoded = URLDecoder.decode(source.getSource(), "UTF-8");
                } catch (Exception e) {
                    decoded = source.getSource();
                }
                // Only the part before ",clustered=" is shown. Without that marker, the whole
                // string is kept.
                getRWComponents().getTfSource().setText(StringUtils.substringBefore(decoded, ",clustered="));
            } else {
                getRWComponents().getTfSource().setText("");
            }
        }
        // Only with a FrameImpl caller is the target restore path prefilled with the source. An
        // IllegalStateException leaves the target unchanged.
        if (getCaller() instanceof FrameImpl) {
            String s = getRWComponents().getTfSource().getText();
            try {
                getRWComponents().getTfTargetRestorePath().setText(s);
            } catch (IllegalStateException e) {
            }
        }
        getRWComponents().getTfSource().repaint();
    }

    /**
     * Reloads the table only when it is marked as changed. Returns false when the user declines an
     * all-tasks search, when the search fails or when it finds nothing, and true otherwise,
     * including when no reload was needed.
     */
    public boolean fillAllData(boolean showAllResults) {
        LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
        setServerConnection(dbConnection);
        if (isTasksTableChanged()) {
            beginWaitingCursor();
            if (getAllData() != null) {
                getAllData().removeAllElements();
            }
            String task = (String) getRWComponents().getCbTask().getSelectedItem();
            if (getRWComponents().getRbByTaskname().isSelected()) {
                if (getRWComponents().getCbTask().getSelectedItem().equals("*")) {
                    String ja = I18n.get("RestoreWizard.Ja");
                    String nein = I18n.get("RestoreWizard.Nein");
                    Object[] options = { ja, nein };
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(),
                        I18n.get("RestoreWizard.Sie_haben_mit_alle_Auftraege_ausgewaehlt.") + I18n.get("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_fuehren.") + I18n.get("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten"), sTitle,
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                    if (n == JOptionPane.NO_OPTION) {
                        getRWComponents().getCbTask().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }
                // The preferred date is the fallback for both bounds when a date combo box has no
                // selection.
                Date from = StringUtils.isNotBlank(preferredDateItem) ? HumanDate.toDate(preferredDateItem) : null;
                Date to = from;
                String selectedFromItem = (String) getRWComponents().getCbFrom().getSelectedItem();
                if (StringUtils.isNotBlank(selectedFromItem)) {
                    from = HumanDate.toDate(selectedFromItem);
                }
                String selectedToItem = (String) getRWComponents().getCbTo().getSelectedItem();
                if (StringUtils.isNotBlank(selectedToItem)) {
                    to = HumanDate.toDate(selectedToItem);
                }

                // Broken backups are requested only when the checkbox is both visible and
                // selected.
                boolean brokenBackups = getRWComponents().getCkbBrokenBackups().isVisible()
                        && getRWComponents().getCkbBrokenBackups().isSelected();
                ResultsFilter filter = new ResultsFilter();
                // "*" is sent as a null task name, meaning all tasks.
                filter.setTaskName(Strings.CS.equals(task, "*") ? null : task);
                filter.setSesamDate(from, to);
                filter.setBrokenBackups(brokenBackups);
                filter.setShowExternResults(showAllResults);
                filter.setRestoreExtern(showAllResults);
                filter.setFilterSavesets(true);
                filter.setQueryMode(QueryMode.RESTORE);
                filter.maxResults = -1;
                List<Results> results = getDataAccess().getResultsFiltered(filter);
                if (results != null) {
                    fillRows(results);
                }
            } else {
                if (getRWComponents().getCbTask().getSelectedItem().equals("*")) {
                    String ja = I18n.get("RestoreWizard.Ja");
                    String nein = I18n.get("RestoreWizard.Nein");
                    Object[] options = { ja, nein };
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(),
                        I18n.get("RestoreWizard.Sie_haben_mit_alle_Auftraege_ausgewaehlt.") + I18n.get("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_fuehren.") + I18n.get("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten"), sTitle,
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                    if (n == JOptionPane.NO_OPTION) {
                        getRWComponents().getCbTask().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }
                Date from = HumanDate.toDate((String) getRWComponents().getCbFrom().getSelectedItem());
                Date to = HumanDate.toDate((String) getRWComponents().getCbTo().getSelectedItem());
                List<Results> searchedResults;
                String searchPattern = getRWComponents().getTfSearchPattern().getText();
                // An empty pattern searches for everything.
                if (searchPattern.length() < 1) {
                    searchPattern = "*";
                }
                String searchTypeLbl = (String) getRWComponents().getCbSearchPatternType().getSelectedItem();
                String searchType = null;
                // Labels other than the two regex types leave the search type null.
                if (I18n.get("RestoreWizard.SearchType.Regex").equals(searchTypeLbl)) {
                    searchType = "regex";
                } else if (I18n.get("RestoreWizard.SearchType.IRegex").equals(searchTypeLbl)) {
                    searchType = "iregex";
                }

                try {
                    searchedResults = getDataAccess().getResultsDao().searchLis(searchPattern, searchType, null, from, to, task);
                } catch (ServiceException e) {
                    endWaitingCursor();
                    ExceptionHandler.handleException(e);
                    return false;
                }

                if (searchedResults != null && !searchedResults.isEmpty()) {
                    for (Results result : searchedResults) {
                        fillRow(result);
                    }
                } else {
                    endWaitingCursor();
                    // The message is shown later, after which the wizard steps back a page.
                    SwingUtilities.invokeLater(() -> {
                            JXOptionPane.showMessageDialog(null,
                                I18n.get("RestoreWizard.Der_angegebene_Suchbegriff") + "'" + getRWComponents().getTfSearchPattern().getText() + "'\n" + I18n.get("RestoreWizard.wurde_nicht_gefunden"), sTitle,
                                JOptionPane.ERROR_MESSAGE);
                            getBackwardButton().doClick();
                        });
                    return false;
                }
            }
            _taskTableModel.setDbConnection(this);
            boolean showExtern = getRWComponents().getCkbShowAllResults().isSelected();
            _taskTableModel.setDataVector(getRWComponents().getTasksTable(), getAllData(), TaskTableColumns.getColumnNames(), showExtern);
            // Column 14 holds the saveset name, as placed by fillDataVectorFromResult. Each
            // matching row is selected and the wizard is then advanced past the tasks page.
            if (useGivenRestoreTask && RestoreMode.ATTACH.equals(restoreTask.getMode())) {
                String saveset = restoreTask.getResult().getName();
                for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
                    String item = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
                    if (item.equals(saveset)) {
                        getRWComponents().getTasksTable().setSelectedRow(getRWComponents().getTasksTable().getRowAt(i));
                        SwingUtilities.invokeLater(() -> getRestoreWizardDialog().getTasksPage().fireButtonEvent(3301, "NEXT"));
                    }
                }
            }
            endWaitingCursor();
            // Cleared so that later calls skip the reload until the table is marked changed again.
            setTasksTableChanged(false);
        }
        return true;
    }

    /**
     * Created lazily over the same data vector as the tasks table.
     */
    private ObjectTableModel getSelectedTaskTableModel() {
        if (selectedTaskTableModel == null) {
            selectedTaskTableModel = new ObjectTableModel(getAllData(), TaskTableColumns.getColumnNames());
        }
        return selectedTaskTableModel;
    }

    public void setRenderers(JTable table) {
        table.getColumnModel().getColumn(0).setCellRenderer(new TaskTypeCellRenderer());
    }

    void fillRow(final Results result) {
        // Results without a backup type are left out of the table.
        if (result == null || result.getBackupType() == null) {
            return;
        }
        final Vector<Object> data = fillDataVectorFromResult(result);
        getAllData().addElement(data);
    }

    void fillRows(final List<Results> results) {
        for (final Results result : results) {
            fillRow(result);
        }
    }

    /**
     * The element order must match TaskTableColumns. Index 0 (backup type), 4 (FDI type) and 14
     * (saveset name) are read back by position elsewhere. Missing values become "", 0.0 or -1L, so
     * rows keep a fixed length.
     */
    Vector<Object> fillDataVectorFromResult(Results result) {
        Vector<Object> data = new Vector<>();

        data.addElement(result.getBackupType());
        data.addElement(result.getTask());
        data.addElement(result.getStartTime());
        data.addElement(result.getClient());
        if (result.getFdiType() == null) {
            data.addElement("");
        } else {
            data.addElement(result.getFdiType().toString());
        }
        if (result.getDataSize() == null) {
            data.add(Double.valueOf(0.0));
        } else {
            data.addElement(result.getDataSize().doubleValue());
        }
        data.addElement(result.getSesamDate());
        data.addElement(StateLabelUtils.getStateLabel(result.getState())); // Status
        if (result.getClientId() != null) { // SID
            data.addElement(result.getClientId());
        } else {
            data.addElement(-1L);
        }
        String s = result.getOriginalSaveset();
        if (s == null) { // ori Name
            data.addElement("");
        } else {
            data.addElement(s);
        }
        if (result.getCryptFlag() == null) { // ENC
            data.addElement("");
        } else {
            data.addElement(result.getCryptFlag().toString());
        }
        if (result.getCryptKey() == null) { // KEY
            data.addElement("");
        } else {
            data.addElement(result.getCryptKey());
        }
        if (StringUtils.isBlank(result.getClientOs())) { // CLIENT_OS
            data.addElement("");
        } else {
            data.addElement(result.getClientOs());
        }
        data.addElement(result.getMediaPool()); // MAPO
        data.addElement(result.getName()); // SAVESET_NAME
        data.addElement(result.getCnt()); // CNT
        data.addElement(result.getLblCnt()); // LBL
        data.addElement(result.getSource()); // SOURCE
        data.addElement(result.getSessionId()); // SESSION_ID
        data.addElement(result.getBackupSubType()); // BackupSubType
        return data;
    }

    public void setDoGenerationRestoreCB() {
        // Reads row 0 of the selected task table, so at least one row must be present. Column 4 is
        // the FDI type text and column 0 is the backup type.
        EventFlag fdiType = new EventFlag(getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 4).toString());
        BackupType backupType = BackupType.fromString(getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 0).toString());
        setSelectedStateOfFdiType(fdiType == null ? null : fdiType.getType(), backupType);
    }

    /**
     * Generation restore is always checked. It can only be unchecked for incremental or
     * differential savesets.
     */
    private void setSelectedStateOfFdiType(ResultFdiType resultFdiType, BackupType backupType) {
        getRWComponents().getCkbGenRestore().setSelected(true);
        getRWComponents().getCkbGenRestore().setEnabled(ResultFdiType.INCR.equals(resultFdiType) || ResultFdiType.DIFF.equals(resultFdiType));
    }

    public void setColumnSettings(final JTable table) {
        assert (table != null);
        // All columns are shown first, so that only the customizer's hidden set ends up hidden
        // rather than also the columns hidden by an earlier call.
        TableColumnChooser.showAllColumns(table);
        TasksTablePopupMenuCustomizer customizer = new TasksTablePopupMenuCustomizer();
        TableColumnChooser.hideColumns(table, customizer.getHiddenColumns());
        TableUtils.autoResizeAllColumns(table);
    }

    /**
     * Returns null when no "vm" parameter is given.
     */
    private Clients getClientForVMAttach() {
        String vm = getVmParameter().get("vm");
        if (vm == null) {
            return null;
        }
        String dc = getVmParameter().get("datacenter");
        String host = getVMHost();
        return retrieveClientByVMName(host, dc, vm);
    }

	/**
	 * Writes the data from the restore wizard to the corresponding
	 * row of the restoretask table.
	 */
	public void writeToRestoreTaskTable() {
		// Copies the current widget state into restoreTask, which must be set before this is
		// called.
		restoreTask.setGenmode(retrieveGenmode());
		restoreTask.setTreeType(retrieveTreeType());
		restoreTask.setMode(retrieveMode());
		restoreTask.setOverwrite(retrieveOverwrite());
		restoreTask.setRename(retrieveRename());
		restoreTask.setOriginal(retrieveOriginal());
		restoreTask.setRecover(retrieveRecover());
		restoreTask.setOnlinemode(retrieveOnlinemode());
		restoreTask.setClient(retrieveClient());
		restoreTask.setTargetPath(retrieveTarget());
		restoreTask.setTargetServer(retrieveTargetServer());
		restoreTask.setTargetStore(retrieveTargetStore());
		restoreTask.setUserName(retrieveUserName());
		restoreTask.setPathFlag(retrievePathFlag());
		restoreTask.setDumpFlag(retrieveDumpFlag());
		final HwDrives drive = retrieveDriveNum();
		// Only the drive id is stored, or null when no drive is selected.
		restoreTask.setDriveNum(drive != null ? drive.getId() : null);
		restoreTask.setIfaceName(retrieveIName());
		restoreTask.setFilter(retrieveFilter());
		restoreTask.setType(retrieveRestoreType());
		restoreTask.setRelocSource(retrieveRelocSource());
		restoreTask.setrPrepost(getRPrePost());
		restoreTask.setEol( getEol() );
		restoreTask.setOptions(retrieveOptions());
		restoreTask.setSrvOptions(retrieveSrvOptions());
		restoreTask.setUsercomment(retrieveComment());
		restoreTask.setDataMover(retrieveDataMover());
		restoreTask.setAttachClient(retrieveAttachClient());
		restoreTask.setMediaPool(retrieveMediaPool());
		// The task is always written with no subtask flag and no parent task.
		restoreTask.setSubtaskFlag(null);
		restoreTask.setParentTask(null);
	}

	/**
	 * Cancels the mount worker.
	 *
	 * @return The result of the cancel request of the mount worker.
	 */
	public boolean writeRestoreResultsTableCancelState() {
		// Delegates to the mount worker, which must be set.
		return mountWorker.cancel();
	}

	public RestoreResults getMountWorkerRestoreResults() {
		return mountWorker.getRestoreResult();
	}


	/**
	 * Retrieves the name of the data mover.
	 *
	 * @return The name of the data mover or null.
	 */
	public String retrieveDataMover() {
		Clients dataMover = null;
		// Attach looks up the client named in the target panel combo box. Mount derives the node
		// from the result's drive, so restoreTask and its result must be set.
		if (isAttachToVMFlag()) {
			dataMover = getDataAccess().getClientByName((String) getRWComponents().getTargetPanel().getCbClients().getSelectedItem());
		} else if (isMountToVMFlag() || isMountSavesetFlag()) {
			final Results result = restoreTask.getResult();
			dataMover = retrieveTargetNodeByDriveNum(result.getDriveNum());
		} else {
			dataMover = (Clients) getRWComponents().getCbDataMover().getSelected();
		}
		return dataMover != null ? dataMover.getName() : null;
	}

	/**
	 * Retrieves the type of restore.
	 *
	 * @return The type of restore.
	 */
	private RestoreOptions retrieveRestoreType() {
		final RestoreOptions restoreType = new RestoreOptions();
		BackupType backupType = getBackupType();
		// The first selected option wins, so disk info beats disaster restore, and a complete
		// restore beats attach and mount.
		if (getRWComponents().getRbShadowDiskInfo().isSelected()) {
			restoreType.setMode(RestoreType.DISK_INFO);
		} else if(getRWComponents().getCkbDisasterRestore().isSelected()) {
			restoreType.setMode(RestoreType.FULL);
		} else if (getRWComponents().getRbShadowComplete().isSelected() || getRWComponents().getCkbCompleteRestoreOfSelectedTask().isSelected()) {
			restoreType.setMode(RestoreType.FULL);
		} else if (getRWComponents().getCkbAttachToVM().isSelected()) {
			restoreType.setMode(RestoreType.ATTACH);
		} else if (getRWComponents().getCkbMountToVM().isSelected()) {
			restoreType.setMode(RestoreType.MOUNT);
		} else {
			restoreType.setMode(RestoreType.SELECTIVE);
		}

		// Task type lookup: vSphere with the path flag uses the PATH type, and any type whose name
		// starts with the vSphere name is treated as plain vSphere.
		if (BackupType.VM_WARE_VSPHERE.equals(backupType) && isPathFlag()) {
			backupType = BackupType.PATH;
		} else if (backupType.toString().startsWith(BackupType.VM_WARE_VSPHERE.toString())) {
			backupType = BackupType.VM_WARE_VSPHERE;
		}

		final TaskTypes type = getDataAccess().get(backupType);
		final boolean restoreRecoverFlag = type.getRestoreRecover();

		// The transaction is only set for types with restore-recover or virtual types. Otherwise
		// it stays unset.
		if (restoreRecoverFlag || backupType.isVirtual()) {
			if (backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())
					|| BackupType.SHAREPOINT_SERVER.equals(backupType)) {
				final boolean importToOriginalDB = getRWComponents().getTargetPanel().getCkbImportToOriginalDB().isSelected();
				if (importToOriginalDB) {
					if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()){
						restoreType.setTransaction(RestoreTransaction.ONLINE);
					} else {
						restoreType.setTransaction(RestoreTransaction.RECOVER);
					}
				} else {
					restoreType.setTransaction(RestoreTransaction.NO_RECOVER);
				}
			} else {
				// The transaction is taken from the first character of the selected combo box item
				if (StringUtils.isNotEmpty((String) getRWComponents().getCbTransaction().getSelectedItem())) {
					// An empty selection leaves the transaction unset.
					restoreType.setTransaction(RestoreTransaction.fromChar(
							((String) getRWComponents().getCbTransaction().getSelectedItem()).charAt(0)));
				}
			}
		}
		return restoreType;
	}

	/**
	 * Retrieves the Genmode flag.
	 *
	 * @return The Genmode flag.
	 */
	private boolean retrieveGenmode() {
		final BackupType backupType = getBackupType();
		// Oracle and SAP R/3 never use generation mode, whatever the checkbox says.
		if (BackupType.ORACLE.equals(backupType) || BackupType.SAP_R3.equals(backupType)) {
			return false;
		}
		return getRWComponents().getCkbShadowGeneration().isSelected();
	}

	/**
	 * Retrieves the type of restore (the result tree).
	 *
	 * @return The type of restore.
	 */
	public RestoreTreeType retrieveTreeType() {

		// Disk info forces a flat tree, even in alternate view request mode.
		if (getRWComponents().getRbShadowDiskInfo().isSelected()) {
			return RestoreTreeType.FLAT;
		}

		if (isAlternateViewRequestMode()) {
			return RestoreTreeType.DEEP;
		}

		if (!getRWComponents().getCkbDeep().isSelected()) {
			return RestoreTreeType.FLAT;
		}
		return RestoreTreeType.DEEP;
	}

	/**
	 * Retrieves the restore mode (attach, mount or mount saveset).
	 *
	 * @return The restore mode or null.
	 */
	private RestoreMode retrieveMode() {
		RestoreMode mode = null;
		if (isAttachToVMFlag()) {
			mode = RestoreMode.ATTACH;
		} else if (isMountToVMFlag()) {
			mode = RestoreMode.MOUNT;
		} else if (isMountSavesetFlag()) {
			mode = RestoreMode.MOUNT_SAVESET;
		}
		return mode;
	}

	/**
	 * Retrieves the overwrite settings from the wizard's table.
	 *
	 * @return The overwrite settings from the wizard's table.
	 */
	private RestoreOverwriteMode retrieveOverwrite() {
		// The combo box only counts when it and its parent are visible. Its selection is matched
		// against the localized labels, so the entries must come from the same I18n keys.
		if (getRWComponents().getCbOver().isVisible() && getRWComponents().getCbOver().getParent().isVisible()) {
			if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.create_new_version"))) {
				return RestoreOverwriteMode.NO_OVERWRITE;
			} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_newer"))) {
				return RestoreOverwriteMode.OVERWRITE_NEWER;
			} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_older"))) {
				return RestoreOverwriteMode.OVERWRITE_OLDER;
			} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items"))) {
				return RestoreOverwriteMode.OVERWRITE;
			}
		}

		final BackupType backupType = getBackupType();
		if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) {
			// Every recovery database choice maps to OVERWRITE. Without the recovery panel,
			// Exchange falls back to NO_OVERWRITE.
			if (getStartPage().isTargetDBRecoveryPanelActive()) {
				if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()){
					return RestoreOverwriteMode.OVERWRITE;
				} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()){
					return RestoreOverwriteMode.OVERWRITE;
				} else if (getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
					return RestoreOverwriteMode.OVERWRITE;
				} else {
					return RestoreOverwriteMode.OVERWRITE;
				}
			} else {
				return RestoreOverwriteMode.NO_OVERWRITE;
			}
		} else if (BackupType.NDMP.equals(backupType)) {
			return RestoreOverwriteMode.OVERWRITE;
		}
		return RestoreOverwriteMode.NO_OVERWRITE;
	}

	/**
	 * Retrieves the rename marker from the combobox.
	 *
	 * @return The requested rename marker from the combo box.
	 */
	private Boolean retrieveRename() {
		// Unlike retrieveOverwrite, this reads the combo box whether or not it is visible. Only
		// "create new version" yields true.
		if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.create_new_version"))) {
			return Boolean.valueOf(true);
		} else if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items"))
				|| getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_newer"))
				|| getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items_older"))) {
			return Boolean.valueOf(false);
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Retrieves whether original target has to be used or not.
	 *
	 * @return True, if original target has to be used, false otherwise.
	 */
	private boolean retrieveOriginal() {
		boolean original = false;
		final BackupType backupType = getBackupType();
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)) || (BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) || (BackupType.SHAREPOINT_SERVER.equals(backupType))) {
			// Sharepoint Exchange/Mail per User Mail Recovery
			if (getStartPage().isTargetDBRecoveryPanelActive()) {
				if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
					original = true;
				} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
					original = false;
				} else {
					original = getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected();
				}
			}
		} else if ((backupType.isVirtual()) && !isPathFlag() && !isDumpFlag()) {
			original = getRWComponents().getRbToOriginalVM().isSelected();
		} else if (BackupType.DOVECOT_IMAP.equals(backupType) && !isPathFlag() && !isDumpFlag()) {
			// Both the original mail user and the original mail folder must be selected.
			original = (getRWComponents().getRbOriginalMailUser().isSelected()) && (getRWComponents().getRbOriginalMailFolder().isSelected());
		} else {
			original = getRWComponents().getRbToOriginalTarget().isSelected();
		}
		return original;
	}

	private String retrieveOriginalDatastore() {
		String vmx = getVmParameter().get("vmx");
		String originalDatastore = null;
		if ((vmx != null) && (vmx.length() > 0)) {
			// The datastore is the text between the first '[' and the first ']', so "[ds1]
			// vm/vm.vmx" gives "ds1".
			vmx = vmx.substring(vmx.indexOf('[') + 1, vmx.indexOf(']'));
			originalDatastore = vmx;
		} else {
			originalDatastore = getVmParameter().get("datastore");
		}
		return originalDatastore;
	}

	/**
	 * Retrieves the recover mode.
	 *
	 * @return The recover mode.
	 */
	private String retrieveRecover() {
		String recover = "";
		final BackupType backupType = getBackupType();
		if ((BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)) || (BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) || (BackupType.SHAREPOINT_SERVER.equals(backupType))) {

			// Sharepoint Exchange Mail per User Mail Recovery
			if (getStartPage().isTargetDBRecoveryPanelActive()) {
				if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
					// Recovery databases give "1" and overriding the original database gives "0".
					// With the panel inactive, the value stays empty.
					recover = "1";
				} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
					recover = "1";
				} else if (getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
					recover = "0";
				} else {
					recover = "0";
				}
			}
		} else if (backupType.isVirtual()) {
			// Index 1 of the transaction combo box means the VM is started after the restore.
			recover = buildVMRecoverMode(getRWComponents().getCbTransaction().getSelectedIndex() == 1);
		} else {
			// Non-virtual types give either "disaster_restore" or the empty string.
			if (getRWComponents().getCkbDisasterRestore().isSelected()) {
				recover = "disaster_restore";
			}
		}
		return recover;
	}

	/**
	 * @param startVM (Combobox selection) True=Start it after restore, False=dont start it after restore
	 * @return The spec mode for recoverMode
	 */
	public String buildVMRecoverMode(final boolean startVM){
		final BackupType backupType = getBackupType();
		// Build a default mode if none is set yet
		if (StringUtils.isBlank(vmRecoverMode)) {
			// For example, vSphere with full data gives "rest.conf.nvup.vmdk.data", and another
			// type with config only gives "rest.conf.vmdk".
			vmRecoverMode = "rest.conf."
					+ (BackupType.VM_WARE_VSPHERE.equals(backupType) ? "nvup." : "")
					+"vmdk" + (getVMConfigOnly() ? "" : ".data");

		}
		assert vmRecoverMode != null;
		if (BackupType.HYPERV.equals(backupType)) {
			// Hyper-V drops any stored mode, so the result is one of "start", "start.clustered",
			// "clustered" or the empty string.
			vmRecoverMode = startVM ? "start" : "";
			assert vmRecoverMode != null;
			if (Strings.CS.equals(clusterVMCBModel.getSelectedItem(), I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"))) {
				vmRecoverMode += (StringUtils.isBlank(vmRecoverMode) ? "" : ".") + "clustered";
			}
		} else {
			if (startVM && !Strings.CS.contains(vmRecoverMode, "start")) {
				vmRecoverMode += ".start";
			} else if (!startVM && Strings.CS.contains(vmRecoverMode, "start")) {
				// Removes "start" together with the dots around it and leaves a single dot, so
				// "rest.conf.attach-ro-nfs.snap.start.reloc" becomes
				// "rest.conf.attach-ro-nfs.snap.reloc".
				vmRecoverMode = vmRecoverMode.replaceAll("\\.*start\\.*", ".");
            }
        }
		// The transaction combo box stays visible except for these two attach modes.
		getRWComponents().getFlexiPanel().getCbTransaction().setVisible(!vmRecoverMode.equals("rest.conf.attach-ro-nfs.snap.start.reloc.delsnap.consolidate.detach")
				&& !vmRecoverMode.equals("rest.conf.attach-ro-nfs.snap.start"));

		return vmRecoverMode;
	}

	/**
	 * Retrieves the online mode.
	 *
	 * @return The online mode, currently always empty.
	 */
	private String retrieveOnlinemode() {
		// Always returns the empty string.
		String onlinemode = "";
		return onlinemode;
	}


	/**
	 * Retrieves the Client, on which the restore runs.
	 *
	 * @return The relevant Client
	 */
	private Clients retrieveClient() {
		final BackupType backupType = getBackupType();
		Clients client = targetNodeCBModel.getSelectedItem();
		// If nothing is selected, fall back to the text typed into the editable combo box
		if (backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType) && !BackupType.KVM_QEMU.equals(backupType)) {
			if (client == null && getRWComponents().getCbTargetNodeVM().getEditor().getEditorComponent() instanceof JTextField) {
				client = getDataAccess().getClientByName(((JTextField)getRWComponents().getCbTargetNodeVM().getEditor()
						.getEditorComponent()).getText());
			}
		} else {
			if (client == null && getRWComponents().getCbTargetNode().getEditor().getEditorComponent() instanceof JTextField) {
				client = getDataAccess().getClientByName(((JTextField)getRWComponents().getCbTargetNode().getEditor()
						.getEditorComponent()).getText());
			}
		}

		// For attach or mount, a selected client wins. Otherwise the attach client is used.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			if (client != null) {
				return client;
			}
			if (isAttachToVMFlag() || isMountToVMFlag()) {
				return getClientForVMAttach();
			}
		} else if ((BackupType.VM_WARE_VSPHERE.equals(backupType)) && !isPathFlag() && !isDumpFlag()) {
			// For vSphere without the path or dump flag, a non-empty vCenter selection replaces
			// the client.
			final String vCenter = getCbVC().getSelectedLabel();
			if ((vCenter != null) && (vCenter.length() > 0)) {
				client = getDataAccess().getClientByName(vCenter);
			}
		}
		return client;
	}

	private String getVMHost() {
		// "vcenter" is preferred, and "server" is the fallback.
		String host = getVmParameter().get("vcenter");
		if (host == null) {
			host = getVmParameter().get("server");
		}
		return host;
	}

	/**
	 * Retrieves the target on which the restore has to be written to.
	 *
	 * @return The target on which the restore has to be written to.
	 */
	private String retrieveTarget() {
		String target =  getRWComponents().getTfTargetRestorePath().getText();
		String targetVM = null;
		final BackupType backupType = getBackupType();
		// Sharepoint Exchange Mail per User Mail Recovery
		if (getStartPage().isTargetDBRecoveryPanelActive()) {
			final String exchangeTarget = getRWComponents().getTargetPanel().getTfToExistingRecoveryDBs().getText();
			if (getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().isSelected()) {
				target = exchangeTarget;
			} else if (getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().isSelected()) {
				target = exchangeTarget;
			} else if (getRWComponents().getTargetPanel().getRbOverrideOriginalDB().isSelected()) {
				target = "/";
			} else {
				target = exchangeTarget;
			}
		} else if (isVMAttach() || isVMMount()) {
			target = retrieveTargetP2();
		} else if (((BackupType.HYPERV.equals(backupType)) || (BackupType.OPEN_NEBULA.equals(backupType)) || (BackupType.RHEV.equals(backupType))
				|| (BackupType.ORACLE_VM.equals(backupType)) || (BackupType.PROXMOX.equals(backupType)) || (BackupType.NUTANIX.equals(backupType))
				|| (BackupType.KVM_QEMU.equals(backupType))) && !isPathFlag() && !isDumpFlag()) {
			if (isVMMount()) {
				target = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText();
			} else if (getRWComponents().getRbToNewVM().isSelected()) {
				target = getTextFieldTargetVM().getText();
			} else {
				target = getTargetPath();
			}
		} else if (BackupType.CITRIX_XEN_SERVER.equals(backupType)) {
			if (getRWComponents().getRbToNewVM().isSelected()) {
				target = getTextFieldTargetVM().getText();
			} else {
				target = getTargetPath();
			}
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && ResultsBackupType.AS_BACKUP_TYPE.equals(resultsBackupType)) {
			if (getRWComponents().getRbToNewVM().isSelected()) {
				targetVM = getTextFieldTargetVM().getText();
			} else {
				// Only the last path segment is used as the VM name, so "dc/folder/vm01" gives
				// "vm01".
				targetVM = getTargetPath() != null && getTargetPath().contains("/")
						? getTargetPath().substring(getTargetPath().lastIndexOf("/") + 1) : getTargetPath();
			}
			final String targetDatacenter = getRWComponents().getTargetPanel().getTargetVMChangePanelNB()
					.getCbDataCenter().getSelectedLabel();
			// Gives "datacenter/vm", for example "DC1/vm01".
			target = targetDatacenter + "/" + targetVM;
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && isPathFlag() && ResultsBackupType.AS_PATH.equals(resultsBackupType)) {
			target = retrieveTargetP2();
		} else if ((BackupType.ZARAFA.equals(backupType)) || (BackupType.KOPANO.equals(backupType))) {
			target = retrieveTargetP2();
		} else {
			target = retrieveTargetP2();
		}

		// The dump file path replaces whatever target the branches above chose.
		if(getStartPage().isTargetDumpfilePanelActive()) {
			final String dumpfileTarget = getRWComponents().getTargetPanel().getTfRestorePathDump().getText();
			target = dumpfileTarget;
		}

		// Each branch above must leave a non-null target. It is wrapped in double quotes, so
		// C:\tmp becomes "C:\tmp", an already quoted value is unchanged, and an empty one becomes
		// "".
		if (!target.startsWith("\"")) {
			target = "\"" + target;
		}
		if (!target.endsWith("\"")) {
			target += "\"";
		}
		return target;
	}
	/**
	 * Retrieves the target server.
	 *
	 * @return The target server.
	 */
	private String retrieveTargetServer() {
		String targetServer = "";
		final BackupType backupType = getBackupType();
		// Attach mode takes precedence over the backup type.
		if (isAttachToVMFlag()) {
			targetServer = (String)getRWComponents().getTargetPanel().getCbVMHost().getSelectedItem();
		} else if (BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			targetServer = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
		} else if (BackupType.HYPERV.equals(backupType)) {
			targetServer = getRWComponents().getCbTargetNodeVM().getSelectedLabel();
		}
		return targetServer;
	}

	/**
	 * Retrieves the targetStore
	 *
	 * @return The target store, or null if it is blank.
	 */
	private String retrieveTargetStore() {
		String targetStore = "";
		final BackupType backupType = getBackupType();
		switch (backupType) {
		case CITRIX_XEN_SERVER:
		case NUTANIX:
		case ORACLE_VM:
		case RHEV:
			targetStore = getSelectedDatastore();
			break;
		case HYPERV:
			targetStore = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().getText();
			break;
		case VM_WARE_VSPHERE:
			targetStore = getSelectedDatastore();
			if (relocationTargetDataStore != null && !relocationTargetDataStore.isEmpty()) {
				// The relocation datastore comes first, joined by "==::==", so "ds2" and "ds1"
				// give "ds2==::==ds1".
				targetStore = relocationTargetDataStore + "==::==" + targetStore;
			}
			break;
		default:
			break;
		}
		// A blank store is returned as null.
		return StringUtils.isNotBlank(targetStore) ? targetStore : null;
	}

	private String retrieveMediaPool() {
		String mediaPool = null;
		// Fallback order is the preferred pool selection, then the result's pool, then the pool of
		// the first used medium. The result is null if all are blank.
		final Saveset saveset = (Saveset) getRWComponents().getCbPreferredMediaPool().getSelected();
		if (saveset != null) {
			mediaPool = saveset.getPool();
		}
		if (StringUtils.isBlank(mediaPool) && restoreTask != null && restoreTask.getResult() != null) {
			mediaPool = restoreTask.getResult().getMediaPool();
		}
		if (StringUtils.isBlank(mediaPool) && getRWComponents().getListUsedMedia().model().getSize() > 0) {
			final Media media = (Media) getRWComponents().getListUsedMedia().model().get(0);
			if (media != null) {
				mediaPool = media.getPoolName();
			}
		}
		return StringUtils.isNotBlank(mediaPool) ? mediaPool : null;
	}

  
  private String retrieveUserName(){
    String userName = LocalGuiSettings.get().getUser();
    return userName;
  }
 
  private boolean retrievePathFlag(){
    BackupType backupType = getBackupType();
    // An explicitly set pathFlag always wins. Otherwise only vSphere backups consult isPathFlag();
    // every other type yields false.
    if(pathFlag) {
      return true;
    }
    if(BackupType.VM_WARE_VSPHERE.equals(backupType)){
      return isPathFlag();
    }
    return false;
  }
  
  private boolean retrieveDumpFlag(){
    if(dumpFlag) {
      return true;
    }
    // The dump flag is true if it was set in the options dialog or if the start page's dumpfile
    // target panel is active.
    return getStartPage().isTargetDumpfilePanelActive();
  }

  private HwDrives retrieveDriveNum(){
    HwDrives hwDrive = restoreDriveCBModel.getSelectedItem();
    BackupType backupType = getBackupType();
    if(BackupType.VM_WARE_VSPHERE.equals(backupType)){
      // For vSphere, the drive combo on the used-media panel overrides restoreDriveCBModel.
      hwDrive = (HwDrives) getRWComponents().getCBAndUsedMediaPanel().getCbRestoreDrive().getSelected();
    }
    if(isAttachToVMFlag()){
      HwDrives drive = getDataAccess().getHwDrive(restoreTask.getResult().getDriveNum());
      // When attaching to a VM, the drive comes from the result's drive number. It is used only if
      // it exists and its access mode is not WRITE; otherwise no drive is returned.
      hwDrive = (drive != null && !HwDriveAccessMode.WRITE.equals(drive.getAccessMode())) ? drive : null;
    }
    return hwDrive;
  }
  
  private String retrieveIName(){
    if(isAttachToVMFlag()){
      // Attach mode reads the interface from the NFS interface combo, not from interfaceCBModel.
      return (String) getRWComponents().getTargetPanel().getCbNfsInterface().getSelectedItem();
    }
    return getInterfaceCBModel().getSelectedItem() != null ? getInterfaceCBModel().getSelectedItem().getName() : null;
  }
  
  private String retrieveFilter(){
    String filter = getRestoreFilter();
    if(StringUtils.isBlank(filter)){
      filter = null;
    }
    return filter;
  }
  
  private String retrieveRelocSource(){
    // With relocation off, this returns an empty string, not null.
    String relocSource = "";
    if(useRelocation){
      relocSource = getRelocationString();
    }
    return relocSource;
  }

  private String retrieveOptions() {
    BackupType backupType = getBackupType();
    // An option is added only for JIRA backups with a selected entry in the options combo.
    if (BackupType.JIRA.equals(backupType) && getRWComponents().getCbOptions().getSelectedItem() != null) {
      if (getRWComponents().getCbOptions().getSelectedItem()
          .equals(I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing"))) {
        addOption("rename_testing");
      } else if (getRWComponents().getCbOptions().getSelectedItem()
          .equals(I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing"))) {
        addOption("rename_development");
      }
    } else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && !isDumpFlag() && !isPathFlag()) {
      // restoreOptions can be null after transferRestoreOptions. Normalising it to "" keeps the +=
      // below from producing the text "null".
      if (restoreOptions == null) {
        restoreOptions = "";
      }
      if(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().getSelected()!=null){
      // Virtual Network
      if (restoreOptions != null && restoreOptions.contains("-a \"portgroup=")) {
        // Any earlier portgroup option is removed before the new one is appended. Repeated calls,
        // such as going back and forth in the wizard, therefore leave only one "-a
        // \"portgroup=...\"" entry.
        restoreOptions = restoreOptions.replaceAll("-a \"portgroup=[^\"]*\"", "").trim();
      }
      String vmNetwork = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().getSelectedLabel();
      if (StringUtils.isNotBlank(vmNetwork)) {
          restoreOptions += " -a \"portgroup=" + vmNetwork + "\"";
        restoreTask.setTargetNetwork("portgroup=" + vmNetwork);
      }
      }
      // FolderView
      String vmFolder = null;

      if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getSelectedItem() != null) {
        Object selected = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().getSelectedItem();
        if (selected instanceof TreePath) {
          String path = selected.toString();
          // A TreePath prints as "[a, b, c]". Removing spaces and brackets and then turning commas
          // into slashes gives "a/b/c". Spaces inside node names are removed as well.
          path = path.replaceAll("[ \\[\\]]", "");
          path = path.replaceAll(",", "/");
          vmFolder = path;
        } else if (selected instanceof String) {
          vmFolder = (String) selected;
        }

        if (restoreOptions != null && restoreOptions.contains("-a \"folder=")) {
          // This has the same purpose as the portgroup removal. The pattern also eats leading
          // blanks, so the remaining options stay single-spaced.
          restoreOptions = restoreOptions.replaceAll("[ ]*-a \"folder=[^\"]*\"", "").trim();
        }
        if (StringUtils.isNotBlank(vmFolder)) {
          restoreOptions += " -a \"folder=" + vmFolder + "\"";
          restoreTask.setTargetFolder("folder=" + vmFolder);
        }
      }

      // Resource Pool
      VMResourcePoolDto pool = (VMResourcePoolDto) getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().getSelected();
      if (pool != null) {
        if (restoreOptions != null) {
          // A resource pool and a vApp are alternatives. Both kinds of option are stripped before
          // exactly one of them is appended below.
          restoreOptions = restoreOptions.replaceAll("[ ]*-a \"resourcepool=[^\"]*\"", "").trim();
          restoreOptions = restoreOptions.replaceAll("[ ]*-a \"vapp=[^\"]*\"", "").trim();
        }
        if (StringUtils.isNotBlank(pool.getName())) {
          if (pool.isVapp()) {
            restoreOptions += " -a \"vapp=" + pool.getName() + "\"";
            restoreTask.setTargetResource("vapp=" + pool.getName());
          } else {
            restoreOptions += " -a \"resourcepool=" + pool.getName() + "\"";
            restoreTask.setTargetResource("resourcepool=" + pool.getName());
          }
        }
      }
    }
    
    // Both null and "" come back as null, so callers only need to test for null.
    String options = restoreOptions;
    if(options == null || options.isEmpty()){
      options = null;
    }
    return options;
  }

  private String retrieveSrvOptions(){
    String options = restoreSrvOptions;
    // This applies the same null-for-empty rule to the server options.
    if(options == null || options.isEmpty()){
      options = null;
    }
    return options;
  }

  private void addOption(String option) {
    // The blank check avoids a leading space. With "" and "rename_testing" the result is
    // "rename_testing"; with "x" it is "x rename_testing".
    if (StringUtils.isBlank(restoreOptions)) {
      restoreOptions = option;
    } else {
      restoreOptions += " " + option;
    }
  }

  private String retrieveComment(){
    String comment = getRWComponents().getTfComment().getText();
    return comment;
  }

  private String retrieveAttachClient(){
    String attachClient = null;
    if(isAttachToVMFlag()){
      VMwithOS vMwithOS = (VMwithOS) getRWComponents().getTargetPanel().getCbVMNames().getSelectedItem();
      // The attach client is built as "<datacenter>/<vm>". A VM must be selected in the combo at
      // this point.
      attachClient = vMwithOS.getDataCenter() + "/" + vMwithOS.getVm();
    }else if(isMountToVMFlag()){
    }
    return attachClient;
  }
  public void showNoTargetClientAvailableMessage() {
    // The main frame serves as the parent while the wizard dialog does not exist yet.
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    Object message = I18n.get("RestoreWizard.No_target_client_available");
    String title = I18n.get("RestoreWizard.Missing_arguments");
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
  }

  private void showNoResultAvailableMessage() {
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    Object message = I18n.get("RestoreWizard.No_result_available");
    String title = I18n.get("RestoreWizard.Missing_data_for_restore");
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
  }
  
  private void showSelFileNotMoreExistAndStopRestore(final String selFile) {
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    String message = I18n.get("RestoreWizard.Message.MissingSelFile", selFile);
    JOptionPane.showMessageDialog(parentComponent, message, sTitle, JOptionPane.ERROR_MESSAGE);
    // The wizard is closed once the user dismisses the error, since the restore cannot go on
    // without the selection file.
    getRestoreWizardDialog().doDisposeAction();
  }

  private void showRestoreTaskNotMoreExistAndStopRestore(final String restoreTask) {
    Component parentComponent = getRestoreWizardDialog();
    if (parentComponent == null)
      parentComponent = LocalGuiSettings.get().getMainFrame();
    String message = I18n.get("RestoreWizard.Restore_task_not_more_exist_1", restoreTask);
    JXOptionPane.showMessageDialog(parentComponent, message, sTitle, JOptionPane.ERROR_MESSAGE);
    // The wizard is closed for the same reason, since the restore task is gone.
    getRestoreWizardDialog().doDisposeAction();
  }

  /**
   * Übernimmt die in den Optionen-Dialogen gesetzten Werte in den Assistenten.
   */
  public void transferRestoreOptions(String option,
      String srvOption,
      PrePost rprepost,
      String relocationString,
      String filter,
      boolean doRelocate,
      ResultsBackupType resultsBackupType,
      long eol,
      boolean dumpFlag,
      Boolean pathFlag,
      boolean completeRbIsSelected,
      boolean notCompleteRbIsSelected,
      boolean diskinfoRbIsSelected,
      boolean generationCbIsSelected,
      StartDto startDto) {

    setRestoreOptions(option);
    // The options are marked as set even when empty, so an empty choice in the dialog counts as a
    // deliberate one.
    setRestoreOptionsSet(true);
    setRestoreSrvOptions(srvOption);
    setRestoreSrvOptionsSet(true);
    setRPrePost(rprepost);
    setRestoreFilter(filter);
    setRelocationString(relocationString);
    setUseRelocation(doRelocate);
    setResultsBackupType(resultsBackupType);
    setEol(eol);
    setStartDto(startDto);
    
    if(useRelocation){
      getRWComponents().getRbToNewTarget().setSelected(true);
      getRWComponents().getTargetPanel().getTargetPathPanelNB().repaint();
      // The listener is detached while the checkbox is set in code, so lSymItem does not handle
      // this change as a user action. It is re-attached right after.
      getRWComponents().getTargetPanel().getCkbWithRelocation().removeItemListener(lSymItem);
      getRWComponents().getTargetPanel().getCkbWithRelocation().setSelected(true);
      getRWComponents().getTargetPanel().getCkbWithRelocation().addItemListener(lSymItem);
      if(isMountSavesetFlag() && StringUtils.isNotBlank(relocationString)){
        // The relocation string may hold two parts joined by "==::==". The second part becomes the
        // target path, or the only part if there is no separator. For example, "src==::==/tmp/x"
        // gives "/tmp/x".
        String[] parts = StringUtils.splitByWholeSeparator(relocationString, "==::==");
        if(parts != null && parts.length > 0){
          getRWComponents().getTfTargetRestorePath().setText(parts.length > 1 ? parts[1] : parts[0]);
        }
      }
    }
    setDumpFlag(dumpFlag);
    if(pathFlag != null){
      this.setPathFlag(pathFlag);
    }
    getRWComponents().getRbShadowComplete().setSelected(completeRbIsSelected);
    getRWComponents().getRbShadowNotComplete().setSelected(notCompleteRbIsSelected);
    getRWComponents().getRbShadowDiskInfo().setSelected(diskinfoRbIsSelected);
    getRWComponents().getCkbShadowGeneration().setSelected(generationCbIsSelected);

    // The target node combo is refilled last, after relocation, dump and path flags are in place.
    refillTargetNodeCB(resultsBackupType);
  }

  private void refillTargetNodeCB(ResultsBackupType type){
    BackupType backupType = getBackupType();
    // Row 0 of the selected-task table carries the result. Column 14 holds the saveset, column 0
    // the backup type and column 1 the task name.
    String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
    Results result = getDataAccess().getResult(saveset);
    if (!BackupType.VM_WARE_VSPHERE.equals(backupType)) {
      TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
      BackupType backupTypeCol = (BackupType) tm.getValueAt(0, 0);
      fillTargetNodeCB(backupTypeCol,result.getInterpreter());
      return;
    }
    // For vSphere, only path-style results pass the interpreter on. All other result types fill
    // the target nodes with a null interpreter.
    if (ResultsBackupType.AS_PATH.equals(type)) {
      fillTargetNodeCB(BackupType.VM_WARE_VSPHERE,result.getInterpreter());
    } else {
      fillTargetNodeCB(BackupType.VM_WARE_VSPHERE, null);
    }
  }

  private void setRelocationString(final String relocationString) {
    this.relocationString = relocationString;
  }

  public String getRelocationString() {
    return relocationString;
  }


  /**
   * Übergibt die gewählten Sessions an den Browser-Panel.
   *
   * @param vSelectedRows Vector mit den Sessions deren File restored werden sollen.
   */
  public void transferSelection(final Vector<String> vSelectedRows) {
    // Ohne Auswahl gibt es nichts zu tun
    if ((vSelectedRows == null) || (vSelectedRows.size() == 0))
      return;

    beginWaitingCursor();

    // Fuellen der Tabelle mit den gewaehlten Sessions
    getRWComponents().getPanelBrowser().setSelectedRows(vSelectedRows);

    endWaitingCursor();
  }

  public Tasks getTask()
  {
    String name = null;
    try
    {
      // An empty table raises ArrayIndexOutOfBoundsException, which is swallowed, so the method
      // returns null.
      name = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 1).toString();
    } catch (ArrayIndexOutOfBoundsException e)
    {
    }
    if ( name == null )
    {
      return null;
    }
    return dbConnection.getAccess().getTask(name);
  }

  public EventFlag getFdiType()
  {
    EventFlag fdiType = null;
    try
    {
      // The fdi type is read from column 4 of the tasks table. It is null when that table has no
      // rows.
      fdiType = new EventFlag((String) getRWComponents().getTasksTable().getModel().getValueAt(0, 4));
    } catch (ArrayIndexOutOfBoundsException e)
    {
    }
    return fdiType;
  }

  public String getSaveset()
  {
    String result = null;
    try
    {
      // The result is null when the table is empty or column 14 holds null.
      Object o = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
      if ( o != null )
      {
        result = getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14).toString();
      }
    } catch (ArrayIndexOutOfBoundsException e)
    {
    }
    return result;
  }

  private String getStartTim()
  {
    // There is no guard here. The selected-task table needs at least one row, and column 2 must
    // hold a Date.
    return DateUtils.dateToTableFormatStr((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 2));
  }

  public String getCnt()
  {
    // The count is read from column 15 of row 0 and requires a non-null value there.
    return getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 15).toString();
  }

  public String getDatum()
  {
    // The date is read from column 6 of row 0 and requires a row to exist.
    return DateUtils.dateToTableFormatStr((Date) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 6));
  }

  public BackupType getBackupType()
  {
    TableModel selectedModel = getRWComponents().getSelectedTaskTable().getModel();
    int rowCount = selectedModel.getRowCount();
    // An empty selection yields NONE instead of an exception.
    if (rowCount < 1) {
      return BackupType.NONE;
    }
    final int colCount = selectedModel.getColumnCount();
    if (0 > colCount)
    {
      return BackupType.NONE;
    }

    // A null type cell also falls back to NONE.
    BackupType type = (BackupType) selectedModel.getValueAt(0, 0);
    if (type == null)
    {
      return BackupType.NONE;
    }


    // This getter has side effects. It sets vmMount, vmAttach or hyperVMount, never clears them,
    // and sets at most one per call. Mount wins over attach, and the HYPERV flag is set only when
    // neither applies.
    if ( isMountToVMFlag() )
    {
      vmMount = true;
    }
    else if ( isAttachToVMFlag() )
    {
      vmAttach = true;
    }else if(BackupType.HYPERV.equals(type)){
      hyperVMount = true;
    }
    return type;
  }
  public BackupSubType getSubBackupType()
  {
    // The sub type is fetched from restoreTask's result on first use and cached. Later changes to
    // that result are not picked up.
    if ( subType == null )
    {
      // The result holds the stored sub type (model.type); the wizard works with the core type of the same text.
      de.dorrora.sesam.model.type.BackupSubType resultSubType = restoreTask.getResult().getBackupSubType();
      subType = resultSubType != null ? BackupSubType.fromString(resultSubType.toString()) : null;
    }
    return subType;
  }

  public String getRestoreOptions() {
    return restoreOptions;
  }

  public void setRestoreOptions(String restoreOptions) {
    this.restoreOptions = restoreOptions;
  }

  public boolean isRestoreOptionsSet() {
    return restoreOptionsSet;
  }

  public void setRestoreOptionsSet(boolean value) {
    restoreOptionsSet = value;
  }

  public String getRestoreSrvOptions() {
    return restoreSrvOptions;
  }

  public void setRestoreSrvOptions(String restoreSrvOptions) {
    this.restoreSrvOptions = restoreSrvOptions;
  }
  public boolean isRestoreSrvOptionsSet() {
    return restoreSrvOptionsSet;
  }

  public void setRestoreSrvOptionsSet(boolean value) {
    restoreSrvOptionsSet = value;
  }
  public boolean isTasksTableChanged()
  {
    return tasksTableChanged;
  }

  public void setTasksTableChanged(boolean tasksTableChanged)
  {
    this.tasksTableChanged = tasksTableChanged;
  }

  public JButton getStoreButton() {
    return getRestoreWizardDialog().getStoreButton();
  }

  public JButton getStoreAsTemplateButton() {
    return getRestoreWizardDialog().getStoreAsTemplateButton();
  }

  public JButton getStartButton() {
    return getRestoreWizardDialog().getStartButton();
  }
  public JButton getUMountExchangeButton(){
    return getRestoreWizardDialog().getUMountExchangeButton();
  }
  public JButton getWeiterButton() {
    return (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("NEXT");
  }

  public JButton getCancelButton() {
    return (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("CANCEL");
  }

  public JButton getHilfeButton() {
    return (JButton)getRestoreWizardDialog().getButtonPanel().getButtonByName("HELP");
  }


  public Window getCaller() {
    return caller;
  }

  private void setCaller(Window caller) {
    this.caller = caller;
  }

  public PrePost getRPrePost() {
    return rPrePost;
  }

  public void setRPrePost(PrePost prePost) {
    this.rPrePost = prePost;
  }

  public boolean isTaskTreeChanged() {
    return taskTreeChanged;
  }

  public void setTaskTreeChanged(boolean taskTreeChanged) {
    this.taskTreeChanged = taskTreeChanged;
  }
  public String getBackupSource() {
    return backupSource;
  }
  private void setBackupSource(String backupSource) {
    this.backupSource = backupSource;
  }

  public boolean isAlternateViewRequestMode() {
    return alternateViewRequestMode;
  }

  public void setAlternateViewRequestMode(boolean mode) {
    alternateViewRequestMode = mode;
  }

  public void setAlternateViewBackup(BackupType backupType) {
    // Alternate view mode is on only for the listed mail, groupware and SharePoint types. Any
    // other type switches it off.
    setAlternateViewRequestMode(BackupType.CYRUS_IMAP.equals(backupType)
        || BackupType.DOVECOT_IMAP.equals(backupType)
        || BackupType.COURIER_IMAP.equals(backupType)
        || BackupType.OPEN_EXCHANGE_SERVER.equals(backupType)
        || BackupType.SCALIX.equals(backupType)
        || BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER.equals(backupType)
        || BackupType.ZARAFA.equals(backupType)
        || BackupType.KOPANO.equals(backupType)
        || BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
        || BackupType.EXCHANGE_SERVER_DAG.equals(backupType)
        || BackupType.SHAREPOINT_SITES.equals(backupType)
        || BackupType.SHAREPOINT_SERVER.equals(backupType));
  }

  /**
   * @return the targetPath
   */
  public String getTargetPath() {
    return targetPath;
  }

  /**
   * @param targetPath
   *          the targetPath to set
   */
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

  public boolean isSkipUpdateTaskCB() {
    return skipUpdateTaskCB;
  }

  private void setSkipUpdateTaskCB(boolean skipUpdateTaskCB) {
    this.skipUpdateTaskCB = skipUpdateTaskCB;
  }

  public void setMustUpdateStartPage(boolean mustUpdateStartPage) {
    this.mustUpdateStartPage = mustUpdateStartPage;
  }

  public boolean mustUpdateStartPage() {
    return mustUpdateStartPage;
  }

  LabelComboBoxModel<Interfaces> getInterfaceCBModel() {
    return interfaceCBModel;
  }

  public StringComboBoxModel getFromCBModel() {
    return fromCBModel;
  }

  public Vector<Vector<?>> getAllData() {
    return allData;
  }

	/**
	 * Liefert eine Liste aller RestoreTasks zurueck
	 *
	 * @return
	 */
	private Vector<Vector<String>> getSelectionValues() {
		// Builds one row per stored restore task: restore task name, the task of its result, and
		// the creation time. Any failure, such as a restore task without a result, makes the whole
		// method return null, which the caller treats like an empty list.
		final String method = "getSelectionValues";
		final RestoreTasksFilter filter = new RestoreTasksFilter();
		final List<RestoreTasks> items = getDataAccess().getRestoreTasks(filter);

		Date date = null;

		final Vector<Vector<String>> vModel = new Vector<>();

		try {
			for (final RestoreTasks item : items) {
				final Vector<String> data = new Vector<>();

				data.add(item.getName());
				data.add(item.getResult().getTask());
				date = item.getMakeStamp();

				final String d = DateUtils.dateToDateTimeStr(date);
				data.add(d);
				vModel.add(data);
			}
			return vModel;
		} catch (final Exception e) {
			logger.warn(method, e);
		}
		return null;
	}

	/**
	 * RestoreWizard-Zugang mit einem vorhandenen Ruecksicherungsauftrag
	 *
	 * @param name
	 *          String
	 * @param dbConnection
	 *          LocalDBConns
	 * @return boolean
	 */
	public boolean initializeWithGivenTask(String name, LocalDBConns dbConnection) {
		final String method = "initializeWithGivenTask";

		// A missing connection falls back to the one registered under this wizard's server name.
		if (dbConnection == null) {
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}

		setServerConnection(dbConnection);
		boolean success = true;

		// Without a name the user picks the restore task; no stored restore task, a cancelled
		// dialog or no selection ends the wizard with false.
		if (name == null) {
			Window parentComponent = getRestoreWizardDialog();
			if (parentComponent == null) {
				parentComponent = LocalGuiSettings.get().getMainFrame();
			}

			String message = I18n.get("RestoreWizard.Bitte_restore_task_namen_auswaehlen"); //$NON-NLS-1$
			final String title = I18n.get("RestoreWizard.Ruecksicherungsauftrag"); //$NON-NLS-1$
			int messageType = JOptionPane.QUESTION_MESSAGE;

			final Vector<Vector<String>> vData = getSelectionValues();

			if ((vData == null) || (vData.size() == 0)) {
				message = I18n.get("RestoreWizard.No_Restoretask_exist"); //$NON-NLS-1$
				messageType = JOptionPane.INFORMATION_MESSAGE;

				JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
				return false;
			}
			final Vector<String> vColumnNames = new Vector<>();
			vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_RTask")); //$NON-NLS-1$
			vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_Task")); //$NON-NLS-1$
			vColumnNames.addElement(I18n.get("RestoreWizard.RunRestore_Column_Creation_time")); //$NON-NLS-1$

			final RunRestoreDialog dialog = new RunRestoreDialog(parentComponent, getServerConnection());
			dialog.setVisible(true);

			final int action = dialog.getButtonClicked();
			name = dialog.getSelectedItem();

			if ((action != JOptionPane.OK_OPTION) || (name == null)) {
				getRestoreWizardDialog().onDispose();
				return false;
			}
			setSkipUpdateTaskCB(true);
		}

		// The restore task is read by name even if it was just picked, so one deleted in the
		// meantime is reported instead of used.
		restoreTask = getDataAccess().getRestoreTask(name);
		if (restoreTask == null) {
			showRestoreTaskNotMoreExistAndStopRestore(name);
			return false;
		}
		// ACL check
		boolean canExecute = true;
		// A service failure during the permission check counts as denied. A restore task without a
		// result skips the check and stays executable.
		String taskName = null;
		try {
			if (restoreTask != null && restoreTask.getResult() != null) {
				taskName = restoreTask.getResult().getTask();
				canExecute = dbConnection.getAccess().getAclsDao().canExecute(restoreTask.getResult(),
								ResultsDao.class.getSimpleName());
			}
		} catch (ServiceException e) {
			logger.warn(method, e);
			canExecute = false;
		}
		if (!canExecute) {
			JXOptionPane.showMessageDialog(getCaller(), I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Restore"),
							I18n.get("Acl.Object.Task"),
							taskName != null ? taskName : ""), I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// end ACL check
		useGivenRestoreTask = true;
		getRestoreWizardDialog().setTitle(I18n.get("TabTree.RestoreServer", name, getServerConnection().getServerName())); //$NON-NLS-1$
		Results r = null;
		if (restoreTask != null) {
			r = restoreTask.getResult();
			if (r != null) {
				// The result is marked live before the mount worker is built. From here on, the
				// worker's restore task and result replace the ones read above.
				r.setLive(true);
			}
		}
		try {
			mountWorker = new RestoreWizardMountWorker(name, r, getServerConnection());
		} catch (ServiceException e) {
			if (!(e instanceof ObjectNotFoundException)) {
				ExceptionHandler.handleException(e);
			}
		}
		// If the worker could not be built, restoreTask and r become null and the wizard takes the
		// no-result path below.
		restoreTask = (mountWorker != null) ? mountWorker.getRestoreTask() : null;
		r  = restoreTask != null ? restoreTask.getResult() : null;
		// Only a result that is still live drives task type, target path and element visibility.
		// Otherwise the PATH task type is used and only the start page is shown later.
		boolean isSpecialRecoverCase = false;
		// does result still exist?
		if (r != null && r.isLive()) {
			initialiseTaskType(r.getBackupType(), true);
			initialiseTargetPath(r.getBackupType(), restoreTask);
			showSwingElementsByTaskType();
			setSelectedStateOfFdiType(r != null && r.getFdiType() != null ? r.getFdiType().getType() : null,
					r.getBackupType());
		} else {
			showNoResultAvailableMessage();
			setTaskType(getDataAccess().get(BackupType.PATH));
			isSpecialRecoverCase = true;
		}

		/**
		 * get some needed data from all wizard-pages (storage-volumes, job-client, media-pool sets, and so
		 * on)
		 */
		initAllData();

		/**
		 * transfer all data to selected lists and tables on wizard-component
		 */
		transferAllDataToSelectedTaskTables();

		final RestoreTreeType rts = getRestoreTask().getTreeType();
		// The selection file is read only for a live result and a non-FULL restore; otherwise fl
		// stays null. For the message a missing ".sel" suffix is added, e.g. "daily" becomes
		// "daily.sel".
		List<SepFileItem> fl = null;
		if ((r != null) && r.isLive() && (getRestoreTask() != null)
						&& (!RestoreType.FULL.equals(getRestoreTask().getType().getMode()))) {
			try {
				fl = getDataAccess().getSelectionFile(name);
			} catch (final ObjectNotFoundException e) {
				if (!name.endsWith(".sel")) {
					name += ".sel";
				}
				final String selFile = name;

				showSelFileNotMoreExistAndStopRestore(selFile);

				return false;
			}
		}

		selectedLinesFromRestoreListing = getSelectedLinesFromRestoreListing(fl);
		setFilesToMark(selectedLinesFromRestoreListing);

		// A DEEP tree type checks the deep box, clears the path field and resets the tree-changed
		// flag.
		if (RestoreTreeType.DEEP.equals(rts)) {
			logger.debug(method, "RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(true)"); //$NON-NLS-1$
			getRWComponents().getCkbDeep().setSelected(true);
			setTaskTreeChanged(false);
			getRWComponents().getTfPath().setText("");
		} else {
			logger.debug(method, "RestoreWizard.initializeWithGivenTask(): getPlainCB().setSelected(false)"); //$NON-NLS-1$
			getRWComponents().getCkbDeep().setSelected(false);
		}

		/**
		 * Initialisierung abgeschlossen
		 */
		if (isSpecialRecoverCase) {
			// With no live result, the client list is limited to clients sharing the original
			// task's platform. A vanished task or one without a client closes the wizard.
			final Tasks task = getDataAccess().getTask(getRestoreTask().getResult().getTask());
			if (task == null || task.getClient() == null) {
				getRestoreWizardDialog().doDisposeAction();
				return false;
			}
			List<Clients> clientsByPlatform = getDataAccess().getClientsDao().getClientsByPlatform(task.getClient().getOperSystem().getPlatform());
			targetNodeCBModel.setItems(clientsByPlatform);
			getRWComponents().getRbShadowComplete().setSelected(true);
			getRWComponents().getRbShadowNotComplete().setSelected(false);
			getRWComponents().getRbShadowDiskInfo().setSelected(false);
			getRestoreWizardDialog().setupForStartPageOnly();
		} else
		// special treatment for vmware mount to vms
			if (!isAttachToVMFlag() && !isMountToVMFlag()) {
				if (isVMTaskPageControllerPanelVisible() && isAttachToVMFlag()) {
					getRestoreWizardDialog().setupForFilesAndVMDKPage();
				} else
					if (RestoreType.FULL.equals(getRestoreTask().getType().getMode())) {
						// FULL restores need no file selection, so only the start page is set up.
						getRestoreWizardDialog().setupForStartPageOnly();
					} else {
						getRestoreWizardDialog().setupForFilesAndStartPage();
					}
			} else if (isAttachToVMFlag()) {
				// Attach and mount to VM both open on the tasks page.
				getRestoreWizardDialog().setupForTasksPage();
			} else if (isMountToVMFlag()) {
				getRestoreWizardDialog().setupForTasksPage();
			}

		final BackupType backupType = (r != null) ? r.getBackupType() : null;
		// Exchange 2007/2010 and SharePoint restores with an online or recover transaction default
		// to importing into the original database, with relocation offered.
		if ((backupType != null)
						&& (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || (BackupType.SHAREPOINT_SERVER.equals(backupType))
						) && (RestoreTransaction.ONLINE.equals(getRestoreTask().getType().getTransaction())
										|| RestoreTransaction.RECOVER.equals(getRestoreTask().getType().getTransaction()))) {
			getRWComponents().getTargetPanel().getCkbImportToOriginalDB().setSelected(true);
			getRWComponents().getTargetPanel().getCkbWithRelocation().setVisible(true);
		}
		// Anzeige Pfad auf target destination Seite
		final Boolean dumpFlag = getRestoreTask().getDumpFlag();
		final Boolean pathFlag = getRestoreTask().getPathFlag();
		// A set dump flag wins over the path flag; at most one of them is applied.
		if (dumpFlag != null && dumpFlag) {
			setDumpFlag(true);
			getRWComponents().getTargetPanel().getTfRestorePathDump().setText(getRestoreTask().getTargetPath());
			getStartPage().showTargetDumpfilePanel();
		} else if (pathFlag != null && pathFlag) {
			setPathFlag(true);
		}
		registerListeners();
		switchAlternateViewFields(isAlternateViewRequestMode());

		// For Exchange 2007/2010 and DAG, only the first selected path is kept as the restore
		// listing.
		if ((getBackupType() != null)
						&& (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || (BackupType.EXCHANGE_SERVER_DAG.equals(backupType)))) {
			if (ArrayUtils.isNotEmpty(selectedLinesFromRestoreListing.getSelPathes())) {
				restoreListing = selectedLinesFromRestoreListing.getSelPathes()[0];
			}
			getRWComponents().getRbFiles().setSelected(true);
		}

		final Vector<String> selectedRows = getFilesToMark();
		// JTree Zeuchs...
		if (!selectedRows.isEmpty()) {
			// Saveset data is used for the browser only when neither attach nor mount to VM is
			// set.
			boolean useSavesetData = false;
			if (!isAttachToVMFlag() && !isMountToVMFlag()) {
				useSavesetData = true;
			}

			getRWComponents().getPanelBrowser().filesPageInit(this, BrowserMethods.BrowserType.UNDEFINED, true, selectedRows, useSavesetData, null);
		}

		/**
		 * it's time to show the main wizard dialog
		 */
		getRestoreWizardDialog().setVisible(true);
		getRestoreWizardDialog().toFront();

		// The encryption check runs after the dialog is shown; if it fails, the wizard closes and
		// false is returned.
		if (!proveCrypt()) {
			getRestoreWizardDialog().doDisposeAction();
			return false;
		}
		// Every failure above returns early, so success is always true here.
		return success;
	}

	private void registerRenderer() {
		final BackupType backupType = getBackupType();

		// A renderer is installed only once and only for NDMP; other types keep the combo box's
		// existing renderer.
		if (getRWComponents().getCbOver().getRenderer() == null) {
			if (BackupType.NDMP.equals(backupType)) {
				final MarkableCBCellRenderer r = new MarkableCBCellRenderer() {
					/**
					 * serialVersionUID field
					 */
					private static final long serialVersionUID = 5625544894990665236L;

					@Override
					public Component getListCellRendererComponent(final JList list, final Object value, final int index,
									final boolean isSelected, final boolean cellHasFocus) {

						setForeground(Color.BLACK);
						setBackground(Color.WHITE);
						setText((String) value);

						if (value != null) {
							// For NDMP, unless a saveset is mounted, the overwrite-existing entry
							// is drawn in the error color.
							if (BackupType.NDMP.equals(backupType) && !RestoreWizard.this.isMountSavesetFlag()) {
								final String mode = (String) value;
								if ((I18n.get("RestoreWizard.overwrite_existing_items")).equals(mode)) {
									setForeground(UIManager.getColor("Sesam.Color.State.ErrorRed"));
								}
								setOpaque(true);
							}
						}

						return this;
					}
				};

				getRWComponents().getCbOver().setRenderer(r);
			}

		}

	}

	/**
	 * restoreTask must not be null; its mode is read for every backup type.
	 */
	private void initialiseTargetPath(final BackupType backupType, final RestoreTasks restoreTask) {
		if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) || BackupType.SHAREPOINT_SERVER.equals(backupType)) {
			if (restoreTask.getOriginal() != null && restoreTask.getRecover() != null) {
				// Original plus recover "1" means recovery databases are generated and then
				// imported into the original. These cases use transaction index 1; only restoring
				// into an existing recovery database uses index 2.
				if (restoreTask.getOriginal() && restoreTask.getRecover().equals("1")) { // Recovery Datenbank unterhalb
					// des defaults erzeugen + ins
					// Original
					// importieren
					getRWComponents().getTargetPanel().getRbViaAutoGeneratedRecoveryDBs().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(false);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);

				} else if (restoreTask.getOriginal()) {
					// ins Original importieren
					getRWComponents().getTargetPanel().getRbOverrideOriginalDB().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(false);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);

				} else if ((restoreTask.getOriginal() == false) && restoreTask.getRecover().equals("1")) {
					// wiederherstellen über bestehende recoverdatenbanken
					getRWComponents().getTargetPanel().getRbViaExistingRecoveryDBs().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(true);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(1);

				} else { // zur vorhandenen Recoverdatenbank
					getRWComponents().getTargetPanel().getRbToExistingRecoveryDBs().setSelected(true);
					getRWComponents().getTargetPanel().enableBrowser(true);
					getRWComponents().getFlexiPanel().getCbTransaction().setSelectedIndex(2);
				}
			}
			getRWComponents().getTargetPanel().getTfToExistingRecoveryDBs().setText(restoreTask.getTargetPath());
			// A missing overwrite mode counts as NO_OVERWRITE and a missing rename flag as false.
			// Combinations not listed, e.g. OVERWRITE with rename, leave the combo box selection
			// unchanged.
			final RestoreOverwriteMode overwrite = restoreTask.getOverwrite() != null ? restoreTask.getOverwrite()
							: RestoreOverwriteMode.NO_OVERWRITE;
			final boolean rename = Boolean.TRUE.equals(restoreTask.getRename());
			if (((RestoreOverwriteMode.NO_OVERWRITE.equals(overwrite)) || (RestoreOverwriteMode.NONE.equals(overwrite)))
							&& rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.create_new_version"));
			} else if (RestoreOverwriteMode.OVERWRITE.equals(overwrite) && !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			} else if (RestoreOverwriteMode.OVERWRITE_NEWER.equals(overwrite) && !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
			} else if (RestoreOverwriteMode.OVERWRITE_OLDER.equals(overwrite) && !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older"));
			} else if (((RestoreOverwriteMode.NO_OVERWRITE.equals(overwrite)) || (RestoreOverwriteMode.NONE.equals(overwrite)))
							&& !rename) {
				getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
			}
		}
		final RestoreMode mode = restoreTask.getMode();

		// Virtual backup types map ATTACH and MOUNT to the VM checkboxes; all other types only
		// react to MOUNT_SAVESET.
		if ((backupType != null) && backupType.isVirtual()) {
			if (RestoreMode.ATTACH.equals(mode)) {
				getRWComponents().getCkbAttachToVM().setSelected(true);
			} else if (RestoreMode.MOUNT.equals(mode)) {
				getRWComponents().getCkbMountToVM().setSelected(true);
			}
		} else {
			if (RestoreMode.MOUNT_SAVESET.equals(mode)) {
				getRWComponents().getCkbMountSaveset().setSelected(true);
			}
		}
	}

	public void initialiseTaskType(final BackupType backupType, final boolean initTaskType) {

		final TaskTypes taskType = getDataAccess().get(backupType);

		// An unknown backup type leaves task type and all show flags unchanged.
		if (taskType == null) {
			return;
		}

		// With initTaskType false, the current task type is kept but the show flags are still
		// refreshed from it.
		if (initTaskType) {
			setTaskType(taskType);
		}

		registerRenderer();

		/**
		 * from the task type, only show specified swing elements
		 */
		setShowRestoreAsPath(getTaskType().getRestoreAsPath());
		// A null flag on the task type counts as false.
		showRestoreExtern = Boolean.TRUE.equals(getTaskType().getRestoreExtern());
		showRestoreDeep = Boolean.TRUE.equals(getTaskType().getRestorePlain());
		showRestoreRecover = Boolean.TRUE.equals(getTaskType().getRestoreRecover());
		showRestoreOnline = Boolean.TRUE.equals(getTaskType().getRestoreOnline());
		showRestoreStart = Boolean.TRUE.equals(getTaskType().getRestoreStart());
		showRestoreSelectiv = Boolean.TRUE.equals(getTaskType().getRestoreSelective());
		showRestoreReloc = Boolean.TRUE.equals(getTaskType().getRestoreReloc());
	}

	public void initRestoreLayoutByBackupType(final BackupType backupType) {
		initialiseTaskType(backupType, false);
		showSwingElementsByTaskType();
	}

	public void showSwingElementsByTaskType() {
		BackupType backupType = getBackupType();
		// When the current backup type is blank and a given restore task is used, the backup type
		// of that task's result is used instead.
		if (StringUtils.isBlank(backupType.toString()) && useGivenRestoreTask
						&& StringUtils.isNotBlank(restoreTask.getResult().getBackupType().toString())) {
			backupType = restoreTask.getResult().getBackupType();
		}

		// The transaction model is cleared first, so repeated calls do not add duplicate entries.
		transactionCBModel.clear();

		if (showRestoreExtern) {
		}

		getRWComponents().getCkbDeep().setVisible(showRestoreDeep);

		if (backupType.isVirtual()) {
			final MarkableCBCellRenderer virtualRenderer = new MarkableCBCellRenderer() {
				/**
				 * serialVersionUID field
				 */
				private static final long serialVersionUID = 7082020832863820651L;

				@Override
				public Component getListCellRendererComponent(final JList list, final Object value, final int index,
								final boolean isSelected, final boolean cellHasFocus) {
					setText((String) value);
					setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
					setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

					if (value == null) {
						setText("");
					} else if (value.equals("r")) {
						setText(I18n.get("RestoreWizard.Do_not_start_VM"));
					} else if (value.equals("o")) {
						setText(I18n.get("RestoreWizard.Start_VM"));
					}
					setOpaque(true);

					return this;
				}
			};

			getRWComponents().getCbTransaction().setRenderer(virtualRenderer);

			// Virtual types always offer both codes: "r" is shown as do-not-start-VM and "o" as
			// start-VM.
			transactionCBModel.addElement("r");
			transactionCBModel.addElement("o");

			if (BackupType.HYPERV.equals(backupType)) {

				VMDto vmDto = restoreTask.getResult() != null ? VMDtoParser.parseVMSourceInfo(true, null, restoreTask.getResult().getSource()) : null;
				// Additional source info is parsed into the same VMDto, so it can add to the
				// clustered flag from the source.
				if (restoreTask.getResult() != null && StringUtils.isNotBlank(restoreTask.getResult().getAdditionalSourceInfo())) {
					VMDtoParser.parseVMSourceInfo(true, vmDto, restoreTask.getResult().getAdditionalSourceInfo());
				}
				if (vmDto != null && Boolean.TRUE.equals(vmDto.getClustered())) {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
				} else {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster"));
				}

				// A recover value containing "clustered" always selects adding to the cluster.
				// Otherwise a given restore task forces not adding, overriding the parsed flag. A
				// null recover value does not match.
				if (Strings.CS.contains(restoreTask.getRecover(), "clustered")) {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
				} else if (useGivenRestoreTask) {
					clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.DoNotAddVMToCluster"));
				}
			}
		} else {
			getRWComponents().getCbTransaction().setRenderer(new RWTransactionCBRenderer());

			// Non-virtual types offer "r" and "o" only when the task type allows them; "n" is
			// always offered.
			if (showRestoreRecover) {
				transactionCBModel.addElement("r");
			}
			if (showRestoreStart) {
				transactionCBModel.addElement("o");
			}

			transactionCBModel.addElement("n");
		}


		// The online flag adds no entry but still keeps the combo box visible. Backup types whose
		// name starts with the Exchange 2007/2010 name never show it.
		if (!showRestoreRecover && !showRestoreOnline && !showRestoreStart && !BackupType.HYPERV.equals(backupType)) {
			getRWComponents().getCbTransaction().setVisible(false);
		} else {
			getRWComponents().getCbTransaction().setVisible(backupType.toString() == null || !backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()));
		}
		updateCkbCompleteRestoreEnabledState();
		getRWComponents().getRbToNewTarget().setEnabled(true);
		getRWComponents().getBtnCliBro().setEnabled(true);
		getRWComponents().getTfTargetRestorePath().setEnabled(true);
	}

	/**
	 * Disaster restore or a non-selective view disables the checkbox, and a non-selective view
	 * also forces it on. Any attach or mount option runs afterwards and wins, forcing it off and
	 * disabled.
	 */
	public void updateCkbCompleteRestoreEnabledState() {
		boolean enabled = true;
		boolean select = getRWComponents().getCkbCompleteRestoreOfSelectedTask().isSelected();

		if (getRWComponents().getCkbDisasterRestore().isSelected() || !showRestoreSelectiv) {
			enabled = false;
			if (!showRestoreSelectiv) {
				select = true;
			}
		}
		if (getRWComponents().getCkbAttachToVM().isSelected() ||
				getRWComponents().getCkbMountToVM().isSelected() ||
				getRWComponents().getCkbMountSaveset().isSelected() ||
				getRWComponents().getCkbMountExchange().isSelected()) {
			select = false;
			enabled = false;
		}

		getRWComponents().getCkbCompleteRestoreOfSelectedTask().setSelected(select);
		getRWComponents().getCkbCompleteRestoreOfSelectedTask().setEnabled(enabled);
	}

	/**
	 * A null list yields an empty selection.
	 */
	private SelFiles getSelectedLinesFromRestoreListing(final List<SepFileItem> files) {
		SelFiles selFiles = new SelFiles();

		if (files != null) {
			for (SepFileItem fi : files) {
				selFiles.add(fi);
			}
		}

		return selFiles;
	}

	/**
	 * Both selected-task tables share one model. The backup type is read from cell (0,0). Mail and
	 * groupware types switch to the alternate view, while other types leave the current mode
	 * unchanged.
	 */
	public void transferAllDataToSelectedTaskTables() {
		if (getAllData().isEmpty()) {
			return;
		}

		Vector<Vector<?>> v = new Vector<>();
		v.addElement(getAllData().elementAt(0));
		ObjectTableModel selectedTaskTableModel = getSelectedTaskTableModel();
		selectedTaskTableModel.setModelEditable(false);
		getRWComponents().getSelectedTaskTable().setModel(selectedTaskTableModel);
		getRWComponents().getSelectedTaskTable2().setModel(selectedTaskTableModel);
		setupSelectedTaskTablesLayout();
		BackupType backupType = (BackupType)selectedTaskTableModel.getValueAt(0, 0);

		switch (backupType) {
		case SCALIX:
		case SUSE_LINUX_OPENEXCHANGE_SERVER:
		case OPEN_EXCHANGE_SERVER:
		case CYRUS_IMAP:
		case ZARAFA:
		case KOPANO:
		case DOVECOT_IMAP:
		case COURIER_IMAP:
		case EXCHANGE_SERVER_2007_2010:
		case EXCHANGE_SERVER_2003:
		case EXCHANGE_SERVER_2010:
		case EXCHANGE_SERVER_DAG:
		case SHAREPOINT_SERVER:
			setAlternateViewRequestMode(true);
			break;
		}
	}

	/**
	 * Only hides and disables controls; passing false never shows or re-enables them. vSphere also
	 * hides the VM options panel.
	 */
	public void applyStartPageReducedMode(final boolean reducedMode) {

		BackupType backupType = getBackupType();

		if (backupType.isVirtual() && (BackupType.VM_WARE_VSPHERE.equals(backupType))) {
			if (reducedMode) {
				getRWComponents().getTargetPanel().getCpVMOptions().setVisible(false);
				getRWComponents().getTargetPanel().getVmOptionsPanel().setVisible(false);
			}
		} else {
			if (reducedMode) {
				getRWComponents().getTargetPanel().getCpVMOptions().setVisible(false);
			}
		}

		if (reducedMode) {
			getRWComponents().getRbToNewVM().setEnabled(false);
			getRWComponents().getTfPath().setEnabled(false);
			getRWComponents().getTargetPanel().getBtnCliBroVM().setEnabled(false);
		}
	}

	/**
	 * Does nothing unless a given restore task is to be shown.
	 */
	public void initializeStartTab() {
		if (!useGivenRestoreTask) {
			return;
		}

		getRWComponents().getTfRestoreTaskName().setText(getRestoreTask().getName());
		getRWComponents().getTfComment().setText(getRestoreTask().getUsercomment());
		RestoreOptions completeFlag = getRestoreTask().getType();
		getRWComponents().getRbShadowComplete().setSelected(RestoreType.FULL.equals(completeFlag.getMode()));
		getRWComponents().getRbShadowNotComplete().setSelected(RestoreType.SELECTIVE.equals(completeFlag.getMode()));
		getRWComponents().getRbShadowDiskInfo().setSelected(RestoreType.DISK_INFO.equals(completeFlag.getMode()));

		HwDrives drive = getRestoreTask().getDriveNum() != null ? getDataAccess().getHwDrive(getRestoreTask().getDriveNum()) : null;

		restoreDriveCBModel.setSelectedItem(drive);

		Interfaces iface = StringUtils.isNotBlank(getRestoreTask().getIfaceName()) ? new Interfaces(getRestoreTask().getIfaceName()) : null;
		getRWComponents().getCbInterface().setSelectedItem(iface);

		BackupType backupType = getBackupType();
		Clients targetNode = null;

		// For attach and mount, the target node is looked up by the attached client's name instead
		// of the task's client.
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			targetNode = getDataAccess().getClientByName(getAttachedClient());
		} else {
			targetNode = getRestoreTask().getClient();
		}

		// Virtual types other than vSphere use the VM target combo box. vSphere and non-virtual
		// types use the regular one.
		if (backupType.isVirtual() && !BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			getRWComponents().getCbTargetNodeVM().setSelectedItem(targetNode);
		} else {
			getRWComponents().getCbTargetNode().setSelectedItem(targetNode);
		}

		RestoreOptions transaction = getRestoreTask().getType();
		if (StringUtils.isNotBlank(transaction.getTransaction().toString())) {
			getRWComponents().getCbTransaction().setSelectedItem(transaction.getTransaction().toString());
		} else {
			// A blank transaction falls back to the first entry.
			getRWComponents().getCbTransaction().setSelectedIndex(0);
		}

		// Rename selects "create new version" first. Any overwrite mode other than NONE then
		// replaces that selection below.
		if (Boolean.TRUE.equals(restoreTask.getRename())) {
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.create_new_version"));
		}

		// A null overwrite mode counts as NONE and leaves the combo box as it is.
		RestoreOverwriteMode overwrite = getRestoreTask().getOverwrite() != null ? getRestoreTask().getOverwrite() : RestoreOverwriteMode.NONE;
		switch (overwrite) {
		case NO_OVERWRITE:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.do_not_overwrite_existing_items"));
			break;
		case OVERWRITE:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items"));
			break;
		case OVERWRITE_NEWER:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
			break;
		case OVERWRITE_OLDER:
			getRWComponents().getCbOver().setSelectedItem(I18n.get("RestoreWizard.overwrite_existing_items_older"));
			break;
		default:
			break;
		}

		if (getRestoreTask().getOptions() != null) {
			// When both options are present, rename_testing takes precedence.
			if (getRestoreTask().getOptions().contains("rename_testing")) {
				getRWComponents().getCbOptions().setSelectedItem(I18n.get("RestoreWizard.CB_NDMP_Option_rename_testing"));
			} else if (getRestoreTask().getOptions().contains("rename_development")) {
				getRWComponents().getCbOptions().setSelectedItem(I18n.get("RestoreWizard.CB_NDMP_Option_rename_development"));
			}
		}

		Boolean generation = getRestoreTask().getGenmode();

		getRWComponents().getCkbShadowGeneration().setSelected(false);

		if (generation != null) {
			if (generation) {
				getRWComponents().getCkbShadowGeneration().setSelected(true);
			}
		}

		boolean useGenMode = ((getRestoreTask().getGenmode() != null) && getRestoreTask().getGenmode());

		if (useGenMode) {
			getRWComponents().getCkbShadowGeneration().setSelected(true);
		}

		RestoreTreeType treeStructure = getRestoreTask().getTreeType();

		// Types that cannot restore plain always get a deep tree, whatever the stored tree type
		// is.
		if (!getTaskType().getRestorePlain()) {
			getRWComponents().getCkbDeep().setSelected(true);
		} else {
			getRWComponents().getCkbDeep().setSelected(RestoreTreeType.DEEP.equals(treeStructure));
		}

		Boolean original = getRestoreTask().getOriginal();

		if (original != null) {
			if (original) {
				getRWComponents().getRbToOriginalTarget().setSelected(true);
			} else {
				getRWComponents().getRbToNewTarget().setSelected(true);
				getRWComponents().getRbToNewVM().setSelected(true);
				getRWComponents().getRbNewMailUser().setSelected(true);
				getRWComponents().getRbNewMailFolder().setSelected(true);
			}
		}

		// Strips one leading and one trailing double quote, the quoting added by retrieveTargetP2.
		// Example: "\"/data\"" becomes "/data".
		String target = Strings.CS.removeEnd(Strings.CS.removeStart(getRestoreTask().getTargetPath(), "\""), "\"");
		setTargetPath(target);
		getRWComponents().getTargetPanel().getTfRestorePathDump().setText(target);
		getRWComponents().getTfTargetRestorePath().setText(target);

		if (BackupType.HYPERV.equals(backupType) && getRestoreTask() != null) {
			getRWComponents().getTfTargetVM().setText(target);
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getTfDataStore().setText(getRestoreTask().getTargetStore());
		} else if (!(BackupType.RHEV.equals(backupType) || BackupType.ORACLE_VM.equals(backupType) || BackupType.NUTANIX.equals(backupType) || BackupType.CITRIX_XEN_SERVER.equals(backupType)) || getRestoreTask() == null) {
			if ((BackupType.DOVECOT_IMAP.equals(backupType) || BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType)) && getRestoreTask() != null) {
				String patternStr = "MAIL:user=(.*), target=(.*)";
				Pattern pattern = Pattern.compile(patternStr);
				// Example: "MAIL:user=bob, target=INBOX" yields user "bob" and folder "INBOX".
				Matcher matcher = pattern.matcher(target);
				if (matcher.find()) {
					String user = matcher.group(1);
					String folder = matcher.group(2);
					getRWComponents().getTfNewMailUser().setText(user);
					getRWComponents().getTfNewMailFolder().setText(folder);
					if (StringUtils.isNotEmpty(user)) {
						getRWComponents().getRbNewMailUser().setSelected(true);
					}
					if (StringUtils.isNotEmpty(folder)) {
						getRWComponents().getRbNewMailFolder().setSelected(true);
					}
				}
			}
		} else {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(getRestoreTask().getTargetStore());
			getRWComponents().getTargetPanel().getLblDSData().setText(getRestoreTask().getTargetStore() != null ? getRestoreTask().getTargetStore() : "");
		}
		if (getStartPage().isTargetDBRecoveryPanelActive()) {
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(target);
		}
		restoreOptions = getRestoreTask().getOptions();
		setRPrePost(getRestoreTask().getrPrepost());

		String relocSource = getRestoreTask().getRelocSource();
		// The relocation string is set even when empty. Relocation itself is switched on only for
		// a non-empty source.
		setRelocationString(relocSource);
		if (relocSource != null && relocSource.length() > 0) {
			setUseRelocation(true);
		}

		if ((backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()) || BackupType.SHAREPOINT_SERVER.equals(backupType)) && RestoreType.OTHER.equals(getRestoreTask().getType().getMode())
				&& isUseRelocation()) {
			// The listener is detached while the box is checked from code, so RWItemListener does
			// not react to this programmatic change. It is reattached straight after.
			getRWComponents().getTargetPanel().getCkbWithRelocation().removeItemListener(lSymItem);
			getRWComponents().getTargetPanel().getCkbWithRelocation().setSelected(true);
			getRWComponents().getTargetPanel().getCkbWithRelocation().addItemListener(lSymItem);
		}
		restoreFilter = getRestoreTask().getFilter();
		Long eolString = getRestoreTask().getEol();
		// Without a stored EOL the current one is kept.
		if (eolString != null) {
			setEol(eolString);
		}
	}

	/**
	 * Appends one row per call, so calling it twice duplicates the row.
	 */
	public void initAllData() {
		if (restoreTask == null || restoreTask.getResult() == null) {
			return;
		}

		getAllData().addElement(fillDataVectorFromResult(restoreTask.getResult()));
	}

	public void setupSelectedTaskTablesLayout() {
		setColumnSettings(getRWComponents().getSelectedTaskTable());
		getRWComponents().getSelectedTaskTable().setToolTipText(null);
		setRenderers(getRWComponents().getSelectedTaskTable());
		getRWComponents().getSelectedTaskTable().setRowSelectionAllowed(false);
		setColumnSettings(getRWComponents().getSelectedTaskTable2());
		getRWComponents().getSelectedTaskTable2().setToolTipText(null);
		setRenderers(getRWComponents().getSelectedTaskTable2());
		getRWComponents().getSelectedTaskTable2().setRowSelectionAllowed(false);
	}

	public String retrieveTargetP2() {
		String targetRestore = getRWComponents().getTfTargetRestorePath().getText();
		String mailUser = null;
		String mailFolder = null;

		// User and folder stay null unless their radio buttons are selected.
		if (getRWComponents().getRbNewMailUser().isSelected()) {
			mailUser = getRWComponents().getTfNewMailUser().getText();
		}

		if (getRWComponents().getRbNewMailFolder().isSelected()) {
			mailFolder = getRWComponents().getTfNewMailFolder().getText();
		}

		String retVal = "";
		// The mode is read here, before it is recomputed just below, so this call branches on the
		// previous mode and the update only affects later calls.
		boolean isAlternativeView = isAlternateViewRequestMode();
		BackupType backupType = getBackupType();
		String backupSource = getBackupSource();

		// Uses a prefix match on the type name, unlike setAlternateViewRequestModeByType, which
		// requires an exact match.
		if (backupType.toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString()) && !isPathFlag() && !isDumpFlag()) {
			setAlternateViewRequestMode(true);
		} else if (ResultsBackupType.AS_PATH.equals(resultsBackupType)) {
			setAlternateViewRequestMode(false);
		}

		if (isAlternativeView) {
			if (backupSource.toLowerCase().startsWith("mail:")) {
				if (BackupType.ZARAFA.equals(backupType) || BackupType.KOPANO.equals(backupType)) {
					retVal = buildZarafaPath(targetRestore);
					retVal = "\"" + retVal + "\"";
				} else if (BackupType.SCALIX.equals(backupType) || BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)
						|| BackupType.EXCHANGE_SERVER_DAG.equals(backupType)) {
					retVal = buildScalixPath(targetRestore, mailUser, mailFolder);
				}
			} else if (BackupType.OPEN_EXCHANGE_SERVER.equals(backupType) || BackupType.CYRUS_IMAP.equals(backupType) || BackupType.DOVECOT_IMAP.equals(backupType)
					|| BackupType.COURIER_IMAP.equals(backupType)) {
				if (getStartPage().isTargetMailPanelActive()) {
					retVal = updateP2ForMail(mailUser, mailFolder);
				} else {
					retVal = updateP2ForOX(targetRestore);
				}
			} else if (BackupType.SHAREPOINT_SITES.equals(backupType)) {
				retVal = updateP2ForPath(targetRestore);
			} else if (BackupType.SHAREPOINT_SERVER.equals(backupType)) {
				retVal = updateP2ForPath(targetRestore);
			} else if (BackupType.EXCHANGE_SERVER_2003.equals(backupType)) {
				retVal = updateP2ForPath(targetRestore);
			} else {
				retVal = updateP2ForMail(mailUser, mailFolder);
			}
		} else {
			retVal = updateP2ForPath(targetRestore);
		}

		// Every result gets one more pair of double quotes around it, including results that were
		// already quoted.
		retVal = "\"" + retVal + "\"";

		return retVal;
	}

	public void setAlternateViewRequestModeByType() {
		BackupType backupType = getBackupType();

		if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) && !isPathFlag() && !isDumpFlag()) {
			setAlternateViewRequestMode(true);
		} else if (ResultsBackupType.AS_PATH.equals(resultsBackupType)) {
			setAlternateViewRequestMode(false);
		}
	}

	/**
	 * "all" in any case maps to the root. Backslashes become forward slashes, e.g. "C:\data"
	 * becomes "C:/data".
	 */
	private String updateP2ForPath(String targetRestore) {
		String retVal;
		if (targetRestore.equalsIgnoreCase("all")) {
			targetRestore = "/";
		}

		retVal = targetRestore.replace('\\', '/');

		return retVal;
	}

	/**
	 * Always writes both keys, even when blank, e.g. "MAIL:user=, target=". This is the format the
	 * pattern in initializeStartTab parses back.
	 */
	private String updateP2ForMail(final String user, final String folder) {
		StringBuilder sb = new StringBuilder();

		sb.append("MAIL:user=");
		if (StringUtils.isNotBlank(user)) {
			sb.append(user.trim());
		}
		sb.append(", target=");
		if (StringUtils.isNotBlank(folder)) {
			sb.append(folder.trim());
		}

		return sb.toString();
	}

	/**
	 * Splits on spaces and commas, so a value containing either is cut up. Tokens without '=' are
	 * dropped and a repeated key keeps its last value. Example: "MAIL:user=bob, target=INBOX" is
	 * rebuilt unchanged.
	 */
	private String updateP2ForOX(final String path) {
		Hashtable<String, String> hash = new Hashtable<>();

		StringTokenizer st = new StringTokenizer(path, " ,");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();

			if (elem.startsWith("MAIL:")) {
				elem = elem.substring(5);
			}

			int pos = elem.indexOf('=');

			if (pos == -1) {
				continue;
			}

			String key = elem.substring(0, pos);
			String value = elem.substring(pos + 1);
			hash.put(key, value);
		}

		StringBuilder sb = new StringBuilder();

		sb.append("MAIL:");

		String value = hash.get("user");
		sb.append("user=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}
		value = hash.get("target");
		sb.append(", target=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}

		return sb.toString();
	}

	/**
	 * Keeps only key=value tokens, sorts them and joins them with ':'. Example:
	 * "MAIL:user=bob:target=inbox" gives "MAIL:target=inbox:user=bob", because the bare "MAIL"
	 * token has no '='. Empty input gives "MAIL".
	 */
	private String buildZarafaPath(final String path) {
		Hashtable<String, String> hash = new Hashtable<>();
		StringTokenizer st = new StringTokenizer(path, ":");
		List<String> l = new ArrayList<>();
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			int pos = elem.indexOf('=');
			if (pos == -1) {
				continue;
			}
			String key = elem.substring(0, pos);
			String value = elem.substring(pos + 1);
			l.add(key + "=" + value);
			hash.put(key, value);
		}

		StringBuilder buf = new StringBuilder();

		Collections.sort(l);

		for (String s : l) {
			if (buf.length() != 0) {
				buf.append(":");
			}
			buf.append(s);
		}

		StringBuilder sb = new StringBuilder();

		sb.append("MAIL");
		if (buf.length() > 0) {
			sb.append(":");
		}
		sb.append(buf);

		return sb.toString();
	}

	/**
	 * Keys parsed from the path are stored after the arguments, so a user_mn or user_instance key
	 * in the path overrides them. Example: path "host=a:mn=b" with userMN "u" gives
	 * "\"MAIL:host=a:mn=u.b\"".
	 */
	private String buildScalixPath(final String path, final String userMN, final String userInstance) {
		StringTokenizer st = new StringTokenizer(path, ":");
		Hashtable<String, String> hash = new Hashtable<>();
		hash.put("user_mn", userMN);
		hash.put("user_instance", userInstance);
		while (st.hasMoreTokens()) {
			String str = st.nextToken();
			if (str == null) {
				continue;
			}
			int pos = str.indexOf('=');
			if (pos == -1) {
				continue;
			}
			String key = str.substring(0, pos);
			String value = str.substring(pos + 1);
			hash.put(key, value);
		}

		StringBuilder sb = new StringBuilder();

		sb.append("\"");
		sb.append("MAIL");
		sb.append(":");

		String value = hash.get("host");
		sb.append("host=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}

		value = hash.get("user_mn");
		sb.append(":mn=");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
			sb.append(".");
		}
		value = hash.get("mn");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(value);
		}

		value = hash.get("port");
		if (StringUtils.isNotEmpty(value)) {
			sb.append(":port=");
			sb.append(value);
		}

		// An explicit user instance wins; the instance from the path is used only when the user
		// instance is empty.
		value = hash.get("user_instance");
		if (StringUtils.isEmpty(value)) {
			value = hash.get("instance");
		}

		if (StringUtils.isNotEmpty(value)) {
			sb.append(":instance=");
			sb.append(value);
		}

		if (sb.toString().endsWith(":")) {
			sb.deleteCharAt(sb.lastIndexOf(":"));
		}

		sb.append("\"");

		return sb.toString();
	}

	void Print_actionPerformed(final ActionEvent event) {
		// Print the table

		PrintUtils.print(this, getRestoreWizardDialog().getTitle(), getServerConnection().getServerName());
	}

	/**
	 * Prints the tasks table page by page. A printer error or the end of the pages drops any
	 * cached printable, so the next job starts fresh.
	 */
	@Override
	public int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) throws PrinterException {
		int result = Printable.NO_SUCH_PAGE;

		if (getRWComponents().getTasksTable() != null) {
			try {
				Printable p = printable;

				if (p == null) {
					p = new TreeTablePrintable(getRWComponents().getTasksTable());
				}

				if (p != null) {
					result = p.print(graphics, pageFormat, pageIndex);
				}
			} catch (PrinterException e) {
				printable = null;
				throw e;
			}
		}

		if (result == Printable.NO_SUCH_PAGE && printable != null) {
			printable = null;
		}

		return result;
	}

	/**
	 * No selected drive counts as a single drive. A drive with a loader number does not.
	 */
	public boolean useSingleTapeDrive() {
		HwDrives hwDrive = (HwDrives) restoreDriveCBModel.getSelectedItem();
		if (hwDrive == null) {
			return true;
		}

		Long loaderNum = hwDrive.getLoaderNum();
		return (loaderNum == null);
	}

  public Vector<String> getMissingTapesInLoader() {
    Vector<String> v = new Vector<>();
    // Nothing is reported for a single tape drive or for a selected drive without a loader (null
    // or 0); with no selected drive the check still runs.
    if (useSingleTapeDrive()) {
      return v;
    }
    HwDrives hwDrive = this.restoreDriveCBModel.getSelectedItem();
    if (hwDrive != null) {
      Long loaderNum = hwDrive.getLoaderNum();
      if (loaderNum == null || loaderNum.longValue() == 0L) {
        return v;
      }
    }

    DefaultListModel<Media> usedMediaListModel = getRWComponents().getListUsedMedia().model();
    assert usedMediaListModel != null;
    for (int i = 0; i < usedMediaListModel.getSize(); i++) {
      String usedMedia = (usedMediaListModel.getElementAt(i)
          .getName());
      String label = usedMedia;
      // Cuts a display name like "TAPE01 | pool" down to the label "TAPE01"; the split happens
      // only when the separator starts at index 2 or later.
      if (usedMedia.indexOf(" | ") > 1) {
        label = usedMedia.substring(0, usedMedia.indexOf(" | "));
      }
      Media media = getDataAccess().getMedia(label);
      // A medium counts as missing only when it is in no loader and its drive is not a DISK type.
      if (media != null && media.getLoaderNum() == null) {
        HwDrives drive = getDataAccess().getHwDrive(media.getDriveNum());
        if (drive != null && drive.getDriveType() != null && !drive.getDriveType().getName().startsWith("DISK")) {
          v.add(label);
        }
      }
    }
    return v;
  }

  int getScalixUserNumber() {
    int scalixUserNumber = getDataAccess().getSystemSettings().getScalixUserNumber();
    int gwUserNumber = getDataAccess().getSystemSettings().getGwUserNumber();
    // The larger of the Scalix and GW user counts is used.
    return Math.max(scalixUserNumber, gwUserNumber);
  }

  public void fillInterfaceCBModels(HwDrives hwDrive) {
    if (hwDrive == null) {
      hwDrive = this.restoreDriveCBModel.getSelectedItem();
    }
    List<Interfaces> interfaces = null;
    if (hwDrive != null && hwDrive.getId() != null) {
      interfaces = getDataAccess().getINamesFromInterfacesAndHwDrives(Arrays.asList(new HwDrives[] { hwDrive }));
    } else {
      Saveset saveset = this.preferredPoolsCBModel.getSelectedItem();
      // With no drive and no pool selected, the entry at index 1 is used, skipping the first one;
      // if neither branch applies, the model gets null items.
      if (saveset == null && this.preferredPoolsCBModel.size() > 1) {
        saveset = this.preferredPoolsCBModel.getElementAt(1);
        String pool = saveset.getPool();
        if (StringUtils.isNotBlank(pool)) {
          interfaces = getDataAccess().getINamesFromInterfacesByMediaPool(pool);
        }
      }
    }
    getInterfaceCBModel().setItems(interfaces);
    Interfaces selected = getInterfaceCBModel().firstElement();

    // Preference for the interface: the previous result's interface if listed and the result has
    // no original saveset, else the interface of the original saveset's result if listed, else the
    // first entry.
    if (this.restoreTask != null && this.restoreTask.getResult() != null
        && StringUtils.isNotBlank(this.restoreTask.getResult().getIfaceName())) {
      if (getInterfaceCBModel().contains(this.restoreTask.getResult().getIfaceName())
          && StringUtils.isBlank(this.restoreTask.getResult().getOriginalSaveset())) {
        selected = new Interfaces(this.restoreTask.getResult().getIfaceName());
      } else if (this.restoreTask != null && this.restoreTask.getResult() != null
          && StringUtils.isNotBlank(this.restoreTask.getResult().getOriginalSaveset())) {
        Results r = getDataAccess().getResult(this.restoreTask.getResult().getOriginalSaveset());
        if (r != null && StringUtils.isNotBlank(r.getIfaceName()) && getInterfaceCBModel().contains(r.getIfaceName())) {
          selected = new Interfaces(r.getIfaceName());
        }
      }
    }
    getInterfaceCBModel().setSelectedItem(selected);
  }

  public RMIDataAccess getDataAccess() {
    return getServerConnection().getAccess();
  }

  public LocalDBConns getServerConnection() {
    return this.dbConnection;
  }


  public void setServerConnection(final LocalDBConns dbConnection) {
    this.dbConnection = dbConnection;
  }

  public RestoreTasks getRestoreTask() {
    // Created lazily as a full restore without transaction, so callers never see null here.
    if (this.restoreTask == null) {
      this.restoreTask = new RestoreTasks();
      this.restoreTask.setType(new RestoreOptions(RestoreType.FULL, RestoreTransaction.NONE));
    }
    return this.restoreTask;
  }

  public void setRestoreTask(final RestoreTasks restoreTask) {
    this.restoreTask = restoreTask;
  }

  private long getDefaultEol() {
    return getDataAccess().getRestEolFromParamsFix();
  }

  public long getEol() {
    return this.eol;
  }

  public void setEol(final long eol) {
    this.eol = eol;
  }

  /**
   * @return the useRelocation
   */
  public boolean isUseRelocation() {
    return this.useRelocation;
  }

  /**
   * @param useRelocation the useRelocation to set
   */
  public void setUseRelocation(final boolean useRelocation) {
    this.useRelocation = useRelocation;
  }

  public StartPage getStartPage() {
    return getRestoreWizardDialog().getStartPage();
  }

  public RWActionListener getLSymAction() {
    if (this.lSymAction == null) {
      this.lSymAction = new RWActionListener(this);
    }
    return this.lSymAction;
  }

  public boolean isDumpFlag() {
    return this.dumpFlag;
  }

  public void setDumpFlag(final boolean dumpFlag) {
    this.dumpFlag = dumpFlag;
  }

  public boolean isPathFlag() {
    return this.pathFlag;
  }

  public void setPathFlag(final boolean pathFlag) {
    this.pathFlag = pathFlag;
  }

  public String getRestoreFilter() {
    return this.restoreFilter;
  }

  public void setRestoreFilter(final String restoreFilter) {
    this.restoreFilter = restoreFilter;
  }

  public Vector<String> getFilesToMark() {
    return this._filesToMark.getSelPathesAsVector();
  }

  public SelFiles getSelFilesManager() {
    return this._filesToMark;
  }

  public void setFilesToMark(final SelFiles filesToMark) {
    this._filesToMark = filesToMark;
  }

  public boolean proveCrypt() {
    // Row 0 of the selected task table carries the crypt flag in column 10 and the stored key in
    // column 11.
    CryptFlagType _cryptFlag = CryptFlagType.fromString((String) getRWComponents().getSelectedTaskTable().getModel()
        .getValueAt(0, 10));
    String _cryptKey = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 11);

    // Only BF64 or AES256 backups without a stored key prompt for a password; every other case
    // returns true without asking.
    if ((CryptFlagType.BF64.equals(_cryptFlag) || CryptFlagType.AES256.equals(_cryptFlag))
        && (_cryptKey == null || _cryptKey.equals(""))) {
      Object[] retVal = AuthorizeWithPasswordDialog.authorize(getRestoreWizardDialog(), null,
          I18n.get("RestoreWizard.Info.BackupEncryptionPassword"));
      int response = ((Integer) retVal[0]).intValue();
      String password = (String) retVal[1];
      // Closing, cancelling or entering a blank password aborts with false, and the restore task
      // is left unchanged.
      if (response == JOptionPane.CLOSED_OPTION || response == JOptionPane.CANCEL_OPTION || StringUtils.isBlank(password)) {
        return false;
      }

      // The password is stored on the restore task only in encrypted form, together with the flag
      // that required it.
      _cryptKey = EncryptUtils.getInstance().encrypt(password);

      this.restoreTask.setCryptFlag(_cryptFlag);
      this.restoreTask.setCryptKey(_cryptKey);
    }
    return true;
  }



  /**
   * @return the taskType
   */
  public TaskTypes getTaskType() {
    return this._taskType;
  }

  /**
   * @param taskType the taskType to set
   */
  public void setTaskType(final TaskTypes taskType) {
    this._taskType = taskType;
  }

  public RestoreWizardDialog getRestoreWizardDialog() {
    // Created once on first use, owned by a never-visible frame tied to the caller window.
    if (this._restoreWizardDialog == null) {
      NeverVisibleFrame dummyFrame = new NeverVisibleFrame(sTitle, this.caller);
      this._restoreWizardDialog = new RestoreWizardDialog(this, dummyFrame, sTitle);
    }
    return this._restoreWizardDialog;
  }

  public boolean isUseVcenterForBackup() {
    return this.useVcenterForBackup;
  }

  public void fillRawVMDKPanel() {
    TargetPanel panel = getRWComponents().getTargetPanel();
    // VM parameters are reset before fillMapVMParameter fills them from the source below.
    setVmParameter(new HashMap<>());

    TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
    String saveset = tm.getValueAt(0, 14).toString();
    Results result = getDataAccess().getResult(saveset);
    panel.getTfSSID().setText(result.getDisplayLabel());

    DefaultComboBoxModel<String> nfsInterfaceModel = new DefaultComboBoxModel<>();
    // The empty first entry allows choosing no NFS interface; "_LOCAL_" is never offered.
    nfsInterfaceModel.addElement("");

    HwDrives drive = getDataAccess().getHwDrive(result.getDriveNum());
    List<Interfaces> iNames = getDataAccess().getINamesFromInterfacesAndHwDrives(Arrays.asList(new HwDrives[] { drive }));
    for (Interfaces iName : iNames) {
      if (!iName.getName().equals("_LOCAL_")) {
        nfsInterfaceModel.addElement(iName.getName());
      }
    }
    panel.getCbNfsInterface().setModel(nfsInterfaceModel);

    Object o = tm.getValueAt(0, 18);
    String parent = null;
    if (o != null) {
      // Column 18 holds the parent saveset; when the parent row has a non-empty source, that
      // source replaces the result's own.
      parent = (String) o;
    }
    String source = result.getSource();
    if (parent != null) {
      String parentSource = getSourceOfParentRow(parent);
      if (StringUtils.isNotEmpty(parentSource)) {
        source = getSourceOfParentRow(parent);
      }
    }

    DefaultComboBoxModel<String> vmHostModel = createVMHostModel();
    // Cleared so no VM host is preselected until one is derived from the saveset source or the
    // given restore task.
    vmHostModel.setSelectedItem(null);
    panel.getCbVMHost().setModel(vmHostModel);

    fillMapVMParameter(false, source);
    String vmData = getVmParameter().get("vm");
    String vmHost = getVMHost();
    String dataCenter = getVmParameter().get("datacenter");

    if (vmHost != null) {
      panel.getCbVMHost().setSelectedItem(vmHost);
    }
    if (vmData != null) {
      Clients client = getDataAccess().getClientsDao().getClientByVmName(vmHost, dataCenter, vmData);
      if (client != null) {
        panel.getCbClients().setSelectedItem(client.getName());
      }
    }

    if (this.useGivenRestoreTask && isAttachToVMFlag()) {
      panel.getCbVMHost().setSelectedItem(this.restoreTask.getTargetServer());
      Interfaces iface = StringUtils.isNotBlank(this.restoreTask.getIfaceName()) ? new Interfaces(
          this.restoreTask.getIfaceName()) : null;
      panel.getCbNfsInterface().setSelectedItem(iface);
      // Deferred to the event queue so it runs after the current handler, including whatever the
      // host and interface selections above set off, and these choices are not overwritten by
      // them.
      SwingUtilities.invokeLater(() -> {
        panel.getCbClients().setSelectedItem(this.restoreTask.getDataMover());
        for (int i = 0; i < panel.getCbVMNames().getItemCount(); ++i) {
          VMwithOS vMwithOS = (VMwithOS) panel.getCbVMNames().getItemAt(i);
          if (vMwithOS.getVm().equals(this.restoreTask.getAttachClient())) {
            panel.getCbVMNames().setSelectedIndex(i);
            break;
          }
        }
      });
    }

    // Column 3 of the selected task row is the server whose saved attach configuration is looked
    // up.
    String server = tm.getValueAt(0, 3).toString();
    String value = getDataAccess().getUserSettings().getAttachConfig(server);

    // A saved attach configuration for this server is applied last, so it overrides both the
    // source-derived and the given-task selections made above.
    if (StringUtils.isNotBlank(value)) {
      AttachConfig attachConfig = new AttachConfig(value);
      panel.getCbClients().setSelectedItem(attachConfig.getClient());
      for (int i = 0; i < panel.getCbVMNames().getItemCount(); ++i) {
        VMwithOS vMwithOS = (VMwithOS) panel.getCbVMNames().getItemAt(i);
        if (vMwithOS.getVm().equals(attachConfig.getVm())) {
          panel.getCbVMNames().setSelectedIndex(i);
          break;
        }
      }
      panel.getCbNfsInterface().setSelectedItem(attachConfig.getNfsInterface());
    }
  }



  public void fillClientModelByOS(final String vm, final String os) {
    TargetPanel panel = getRWComponents().getTargetPanel();

    TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
    String saveset = tm.getValueAt(0, 14).toString();
    Results result = getDataAccess().getResult(saveset);
    panel.getTfSSID().setText(result.getName());

    Clients clientOfTask = result.getClientId() != null ? getDataAccess().getClient(result.getClientId()) : null;

    Vector<Vector<String>> data = null;

    String host = (String) panel.getCbVMHost().getSelectedItem();

    // Windows and Unix/Linux task clients get the same LINUX/WINDOWS candidates; any other or
    // unknown client gets all clients.
    if (clientOfTask != null && clientOfTask.getOperSystem() != null
        && Strings.CS.equals("WINDOWS", clientOfTask.getOperSystem().getPlatform())) {
      data = fillClientModelVector(getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS"), host);
    } else if (clientOfTask != null
        && clientOfTask.getOperSystem() != null
        && (Strings.CS.equals("UNIX", clientOfTask.getOperSystem().getPlatform()) || Strings.CS.equals(
            "LINUX", clientOfTask.getOperSystem().getPlatform()))) {
      data = fillClientModelVector(getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS"), host);
    } else {
      data = fillClientModelVector(getDataAccess().getAllClients(), host);
    }

    String selectedItem = (String) panel.getCbClients().getSelectedItem();
    panel.getCbClients().setItems(data);

    if (panel.getCbClients().getItemCount() > 0) {
      if (selectedItem != null) {
        // The item listener is detached while the previous choice is restored, so putting back the
        // same client does not fire the client-change handling again.
        panel.getCbClients().removeItemListener(this.lSymItem);
        panel.getCbClients().setSelectedItem(selectedItem);
        panel.getCbClients().addItemListener(this.lSymItem);
      } else {
        panel.getCbClients().setSelectedIndex(0);
      }
    }
  }

  public void refreshVmNameModel(final String host) {
    if (StringUtils.isBlank(host)) {
      return;
    }
    Clients client = getDataAccess().getClientByName(host);

    // Blank host, unknown client or a client without a VM server type leave the current VM name
    // model untouched.
    if (client == null || client.getVmServerType() == null || VmServerType.NONE.equals(client.getVmServerType())) {
      return;
    }

    DefaultComboBoxModel<VMwithOS> vmModel = new DefaultComboBoxModel<>();
    List<IBufferVirtualMachineSummaryObject> vms = VirtualMachinesServiceUtils.listAllVirtualMachines(
        getDataAccess().getVirtualMachinesService(), client.getVmServerType(), null);

    if (CollectionUtils.isNotEmpty(vms)) {
      vms.forEach(vm -> {
        // The guest OS name is null when the VM reports no guest OS.
        VMwithOS vMwithOS = new VMwithOS(vm.getName(), vm.getGuestOs() != null ? vm.getGuestOs().getFullName() : null,
            vm.getHostSystem(), vm.getDatacenter());
        vmModel.addElement(vMwithOS);
      });
    }
    vmModel.setSelectedItem(null);
    getRWComponents().getTargetPanel().getCbVMNames().setModel(vmModel);

    if (getRWComponents().getTargetPanel().getCbVMNames().getItemCount() > 0) {
      getRWComponents().getTargetPanel().getCbVMNames().setSelectedIndex(0);
    }
  }

  DefaultComboBoxModel<String> createVMHostModel() {
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();

    List<Clients> clients = getDataAccess().getAllClients();
    for (Clients client : clients) {
      // Only vCenter and ESX server clients can serve as VM hosts.
      if (VmServerType.V_CENTER.equals(client.getVmServerType())
          || VmServerType.ESX_SERVER.equals(client.getVmServerType())) {
        model.addElement(client.getName());
      }
    }
    return model;
  }

  private Vector<Vector<String>> fillClientModelVector(final List<Clients> clients, final String host) {
    Vector<Vector<String>> obj = new Vector<>();
    Vector<String> elem = new Vector<>();
    // The first row is always a blank name/OS pair, so the combo offers an empty choice and index
    // 0 selects it.
    elem.addElement("");
    elem.addElement("");
    obj.addElement(elem);

    for (Clients client : clients) {
      // Only SSH or SMSSH clients with a VM name whose VM host equals host are listed; a null host
      // matches none.
      if ((AccessMode.SMSSH.equals(client.getAccessmode()) || AccessMode.SSH.equals(client.getAccessmode()))
          && client.getVmHost() != null && client.getVmName() != null && !client.getVmName().isEmpty()
          && client.getVmHost().equals(host)) {
        elem = new Vector<>();
        elem.addElement(client.getName());
        elem.addElement(client.getOperSystem().getName());
        obj.addElement(elem);
      }
    }

    return obj;
  }



  public void selectSimilarItemAtCBClients(final String item) {
    int count = getRWComponents().getTargetPanel().getCbClients().getItemCount();
    if (count == 0) {
      return;
    }

    int index = 0;
    int pos = 0;
    char[] vmName = item.toCharArray();

    // Picks the client with the longest common prefix; ties keep the earlier entry and index 0
    // stays selected when nothing matches. Example: "web01" against "", "web02", "db01" scores 0,
    // 4, 0 and selects index 1.
    for (int i = 0; i < count; i++) {
      String client = (String) getRWComponents().getTargetPanel().getCbClients().getItemAt(i);
      int compare = compareStrings(vmName, client.toCharArray());
      if (compare > pos) {
        pos = compare;
        index = i;
      }
    }
    getRWComponents().getTargetPanel().getCbClients().setSelectedIndex(index);
  }

  public Clients retrieveClientByVMName(final String host, final String datacenter, final String vm) {

    Clients client = null;
    client = getDataAccess().getClientsDao().getClientByVmName(host, datacenter, vm);
    if (client != null) {
      return client;
    }
    // Fallback when no client is registered for the VM: the client of the selected saveset's
    // result, from column 14.
    String saveset = null;

    saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
    if (StringUtils.isBlank(saveset)) {
      // No saveset selected: the waiting cursor is ended here because the caller gets null.
      endWaitingCursor();
      return null;
    }
    Results result = getDataAccess().getResult(saveset);
    if (result != null) {
      client = result.getClientId() != null ? getDataAccess().getClient(result.getClientId()) : null;
    }

    return client;
  }

  /**
   * Counts leading characters that match, stopping at the first difference or at the end of either
   * array; "abcd" against "abx" gives 2.
   */
  private int compareStrings(final char[] vmName, final char[] charArray) {
    int pos = 0;
    for (int i = 0; i < vmName.length; i++) {
      char c = vmName[i];
      if (charArray.length <= i) {
        break;
      }
      if (c != charArray[i]) {
        break;
      }
      pos++;
    }
    return pos;
  }

  public void selectVMName(final String clientName) {
    if (StringUtils.isBlank(clientName)) {
      return;
    }
    Clients client = getDataAccess().getClientByName(clientName);
    String vmName = client.getVmName();
    if (vmName == null || vmName.isEmpty()) {
      return;
    }
    // Everything up to and including the first "/" is dropped, so "dc1/vm7" is matched as "vm7";
    // without an exact match the selection is left as it was.
    if (vmName.contains("/")) {
      vmName = vmName.substring(vmName.indexOf("/") + 1);
    }
    for (int i = 0; i < getRWComponents().getTargetPanel().getCbVMNames().getItemCount(); i++) {
      VMwithOS vmWithOS = (VMwithOS) getRWComponents().getTargetPanel().getCbVMNames().getItemAt(i);
      String vm = vmWithOS.getVm();
      if (vm != null && vm.equals(vmName)) {
        getRWComponents().getTargetPanel().getCbVMNames().setSelectedIndex(i);
        return;
      }
    }
  }

  private String getSourceOfParentRow(final String saveset) {
    String source = null;
    // Searches column 14 of the tasks table for the saveset and returns its column 17 source, or
    // null if no row matches.
    for (int i = 0; i < getRWComponents().getTasksTable().getRowCount(); i++) {
      String ssid = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 14);
      if (saveset.equals(ssid)) {
        source = (String) getRWComponents().getTasksTable().getModel().getValueAt(i, 17);
        break;
      }
    }
    return source;
  }

	/**
	 * Initializes ComboBoxes in VM panel with data represented by current selected
	 * saveset/source from table
	 */
	public void fillVMPanel() {
		beginWaitingCursor();
		// Item listeners stay detached while the combo boxes are filled here and are attached
		// again only at the end.
		addVSphereItemListener(false);
		getTextFieldTargetVM().setDocument(new LimitedStringControlDocument(80));

		final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		final String saveset = tm.getValueAt(0, 14).toString();
		// Get corresponding result(s) for selected row/saveset
		Results result = getDataAccess().getResult(saveset);

		setVmParameter(new HashMap<>());
		boolean vmDataExist = true;

		fillDataMoverCBModel();

		String source = result.getSource();
		// A .vmdk source with a session id stands for a single disk, so the session's result is
		// loaded to get the VM-level source.
		if (result.getSessionId() != null && source.endsWith(".vmdk") ) {
			result = getDataAccess().getResult(result.getSessionId());
			source = result.getSource();
		}

		String vm = null;
		String datastore = null;
		String datacenter = null;
		String vcenter = null;
		String server = null;

		// Set VM restore panel data from restore task DTO
		if (useGivenRestoreTask) {
			// The saveset source is parsed first and the restore task's values are applied after
			// it, so the task's vcenter, datastore, datacenter, server and vm overwrite the parsed
			// ones. The org_ copies from the source are kept.
			vmDataExist = fillMapVMParameter(vmDataExist, source);
			

			fillMapVMParameter();
			datastore = restoreTask.getTargetStore() == null ? null : restoreTask.getTargetStore();
			if (restoreTask.getTargetPath().contains("/")) {
				// The datacenter is the target path up to the first slash, skipping a leading
				// quote: "\"DC1/vm01\"" gives "DC1".
				datacenter = restoreTask.getTargetPath().substring(restoreTask.getTargetPath().startsWith("\"")? 1 : 0, restoreTask.getTargetPath().indexOf("/"));
			}
		} else {
			vmDataExist = fillMapVMParameter(vmDataExist, source);
		}
		// The listener receives the map as the original data before the panel is filled.
		// initializeVMCBs later asks it dataChanged() to set the panel's init state.
		lSymItem.setOriginalData(getVmParameter());

		if (vmDataExist) {
			vm = getVmParameter().get("vm");
			if (datastore == null) {
				datastore = getVmParameter().get("vmx");
				if(datastore != null && datastore.contains("]")) {
					// A vmx path like "[ds1] vm/vm.vmx" gives "ds1". This form assumes the bracket
					// is the first character.
					datastore = datastore.substring(1, datastore.indexOf("]"));
				}
			}
			if (StringUtils.isBlank(datacenter)) {
				datacenter = 	getVmParameter().get("datacenter");
			}
			vcenter = getVmParameter().get("vcenter");
			server = getVmParameter().get("server");
		}

		// If both vcenter and server are blank, useVcenterForBackup keeps its previous value.
		if (StringUtils.isBlank(vcenter) &&  StringUtils.isNotBlank(server)) {
			useVcenterForBackup = false;
		} else if(StringUtils.isNotBlank(vcenter)){
			useVcenterForBackup = true;
		}

		if (StringUtils.isNotEmpty(vcenter)) {
			Clients vCenterServer = new Clients(vcenter);
			getCbVC().addItem(vCenterServer);
			getCbVC().setSelected(vCenterServer);
		}

		List<Clients> candidates = getDataAccess().getClientsDao().getClientsByVmServerType(VmServerType.V_CENTER, VmServerType.ESX_SERVER);
		// The current virtualization server is added when it is missing from the candidates, so it
		// is always offered.
		if(getVirtualizationServer() != null && 
				(CollectionUtils.isEmpty(candidates) || !CollectionUtils.containsAny(candidates, getVirtualizationServer()))) {
			if(candidates == null) {
				candidates = new ArrayList<>();
			}
			candidates.add(getVirtualizationServer());
		}
		
		if(CollectionUtils.isNotEmpty(candidates)) {
			for (final Clients client : candidates) {
				if(getCbVC().getIndexOf(client) == -1) {
					getCbVC().addItem(client);
				}
			}
		}

		candidates = getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.ESX_SERVER);
		if(CollectionUtils.isNotEmpty(candidates)) {
			for (final Clients client : candidates) {
				// An ESX client is skipped when its name equals the vcenter, which was already
				// added above.
				if(!Strings.CS.equals(client.getName(), vcenter) && getCbVC().getIndexOf(client) == -1) {
					getCbVC().addItem(client);
				}
			}
		}
		
		VMServer vmServer = null;
		if(vmDataExist) {
			vmServer = updateVMPanelData(vm, datacenter, vcenter, server);
		}
		
		getCbVC().setSelectedItem(vcenter);
		getRWComponents().getTargetPanel().getLblVCData().setText(vcenter);
		
		boolean dataCenterExists = true;
		boolean esxServerExists = true;
		boolean datastoreExists = true;
		
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().setSelectedLabel(datacenter);
		getRWComponents().getTargetPanel().getLblDCData().setText(datacenter);
		if(datacenter != null) {
			// Existence is judged by whether the combo box actually took the label.
			dataCenterExists = datacenter.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedLabel());
		}
		
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().setSelectedLabel(server);
		getRWComponents().getTargetPanel().getLblESXData().setText(server);
		if(server != null) {
			esxServerExists = server.equals(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel());
		}

		if(StringUtils.isEmpty(datastore)) {
			String ds = getVmParameter().get("vmx");
			if (StringUtils.isNotEmpty(ds)) {
				// Same extraction as above, but the '[' may appear anywhere before the name.
				ds = ds.substring(ds.indexOf('[') + 1, ds.indexOf(']'));
			}
			datastore = ds;
		}
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(datastore);
		getRWComponents().getTargetPanel().getLblDSData().setText(datastore);
		if(datastore != null) {
			datastoreExists = datastore.equals(getSelectedDatastore());
		}

		//Check only if there was no given restore task
		if(!useGivenRestoreTask) {
			StringBuilder sbMsg = new StringBuilder();

			if(!dataCenterExists && datacenter != null && datacenter.length() > 0) {
				String message = I18n.get("RestoreWizard.MESSAGE_DATACENTER_NOT_EXIST_P1", datacenter);
				sbMsg.append(message);
			}
			if(!esxServerExists && server != null && server.length() > 0) {
				String message = I18n.get("RestoreWizard.MESSAGE_ESX_SERVER_NOT_EXIST_P1", server);
				sbMsg.append(message);
			}
			if(!datastoreExists && datastore != null && datastore.length() > 0) {
				String message = I18n.get("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1", datastore);
				sbMsg.append(message);
			}

			String title = I18n.get("RestoreWizard.TITLE_VCENTER_ACCESS");
			if(sbMsg.length() > 0 && vmServer != null) {
				JXOptionPane.showMessageDialog(null,  sbMsg.toString(), title, JOptionPane.WARNING_MESSAGE);
			}
	
		}

		if(!vmDataExist) {
			if (getCbVC().getItemCount() > 1) {
				getCbVC().setSelectedIndex(1);
			}
		}
		// This runs later on the event thread, so its selections happen after the listeners are
		// attached again.
		initializeVMCBs();

		addVSphereItemListener(true);
		endWaitingCursor();
	}

	public SepComboBoxNew<Clients> getCbVC() {
		return getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVC();
	}

	JTextField getTextFieldTargetVM() {
		return getRWComponents().getTfTargetVM();
	}

	private void fillMapVMParameter() {
		String target = null;
		if(restoreTask == null) {
			final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			final String saveset = tm.getValueAt(0, 14).toString();
			// Get corresponding result(s) for selected row/saveset
			final Results result = getDataAccess().getResult(saveset);
			target = result.getSource();
		} else {
			target = restoreTask.getTargetPath();
		}
		if(target != null && target.endsWith("\"")) {
			// Quotes are stripped only when the target ends with one; a leading quote alone is
			// kept.
			target = target.substring(target.startsWith("\"") ? 1 : 0,target.length() -1);
		}

		String datacenter = null;
		String vm = null;
		
		if(target != null && target.contains("/")) {
			/* this datacenter may have a slash inside -> this makes major trouble. 
			 * just take the first / inside
			 */
			if(target.startsWith("VSPHERE_CONFIG:")) {
				target = target.replaceFirst("VSPHERE_CONFIG:", "");
				
			} else if(target.startsWith("VSPHERE_MAIN:")) {
				// Everything up to and including the first slash is dropped, e.g.
				// "VSPHERE_MAIN:x/DC1/vm01" becomes "DC1/vm01".
				int index = target.indexOf("/") + 1;
				target = target.substring(index);
			}

			// "DC1/vm01" gives datacenter "DC1" and vm "vm01"; a vm name may itself contain
			// slashes.
			vm = target.substring(target.indexOf("/")+1);
			datacenter = target.substring(0, target.indexOf("/"));

		} else {
			vm = target;
		}
		
		final Clients targetVCenter = restoreTask.getClient();
		final String targetServer = restoreTask.getTargetServer();
		String targetStore = restoreTask.getTargetStore();
		
		// A store of the form "A==::==B" means relocate to A and target B. With any other number
		// of parts the store is used unchanged.
		if(Strings.CS.contains(targetStore, "==::==")) {
			final String[] items = targetStore.split("==::==");
			if(items.length == 2) {
				targetStore = items[1];
				relocationTargetDataStore = items[0];
			}
		}

		// datacenter and server are put even when null, which replaces values parsed from the
		// source.
		getVmParameter().put("vcenter", targetVCenter.getName());
		if(StringUtils.isNotBlank(targetStore)) {
			getVmParameter().put("datastore", targetStore);
		}
		getVmParameter().put("datacenter", datacenter);
		getVmParameter().put("server", targetServer);
		if(vm != null) {
			getVmParameter().put("vm", vm);
		}
	}

	/**
	 * Fills a Map with values (type=value) from source string.
	 *
	 * @param vmDataExist
	 * @param source
	 * @return
	 */
	public boolean fillMapVMParameter(boolean vmDataExist, final String source) {

		// StringTokenizer skips empty tokens, so ",," between pairs adds nothing to the map.
		final StringTokenizer st = new StringTokenizer(source, ",");

		while (st.hasMoreTokens()) {
			final String elem = st.nextToken();
			final int index = elem.indexOf("=");
			if (index == -1) {
				if ( elem!=null && elem.startsWith("VSPHERE_CONFIG:")) {
					getVmParameter().put("VSPHERE_CONFIG:", "1");
				} else if (elem!=null && (elem.startsWith("VSPHERE_MAIN:") || elem.startsWith("VSPHERE_IMG:"))) {
					getVmParameter().put("VSPHERE_IMG:", "1");
				} else if(elem!=null && elem.length() > 0){
					// there is a malformed element in the list of targets                        
				} else {
					vmDataExist = false;
				}
			} else {
				final String type = elem.substring(0, index).trim();
				final String val = elem.substring(index + 1);
				// Each key=value is stored twice, plainly and with an org_ prefix, so the original
				// value survives when the plain key is overwritten later. For example,
				// "vm=web01,vcenter=vc1" yields vm, org_vm, vcenter and org_vcenter. The key is
				// trimmed, the value is not, and any further '=' stays in the value.
				getVmParameter().put(type, val);
				getVmParameter().put("org_"+type, val);
				// hostSystem, matched case-insensitively, serves as server only if no server was
				// stored yet. A later server= token still overwrites it.
				if(Strings.CI.equals(type, "hostSystem") && !getVmParameter().containsKey("server")) {
					getVmParameter().put("server", val);
					getVmParameter().put("org_server", val);
				}
			}
		}
		return vmDataExist;
	}
	
	private VMServer updateVMPanelData(final String vm, String datacenter, String vcenter, String server) {
		final String method = "updateVMPanelData";
		setEnabledNextButton(true);
		VMServer ret = null;
		// A standalone ESX host acts as its own vcenter for all lookups below.
		if (StringUtils.isBlank(vcenter)) {
			vcenter = server;
		}

		try {
			List<String> lDataCenter = null;
			try {
				DataCenterFilter filter = DataCenterFilter.builder().withServer(vcenter).build();
				lDataCenter = getDataAccess().getVirtualMachinesService().listDataCenterNames(filter);
			} catch (final ServiceException e) {
				//
				// Do nothing
				//
			}

			if (CollectionUtils.isNotEmpty(lDataCenter)
					&& (StringUtils.isBlank(datacenter) || !lDataCenter.contains(datacenter))) {
				// A blank or unknown datacenter falls back to the first one listed.
				datacenter = lDataCenter.get(0);
			}

			final List<StringLabelModelClass> lDCEntries = new ArrayList<>();
			if (lDataCenter != null && !lDataCenter.isEmpty()) {
				for (final String dc : lDataCenter) {
					lDCEntries.add(new StringLabelModelClass(dc));
				}
			}

			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().setItems(lDCEntries);

			if (StringUtils.isEmpty(server)) {
				if (StringUtils.isEmpty(datacenter)) {
					datacenter = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedLabel();
				}
				
				fillEsxModel(vcenter, datacenter);

				// With no server given, the ESX server selected after filling is used for the
				// network, pool and datastore lookups.
				server = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
			} else {
				fillEsxModel(vcenter, datacenter);
			}

			fillNetworkModel(vcenter, server);

			fillFolderModel(vcenter, datacenter);

			fillVMResourcePoolModel(vcenter, server);

			if (lVMDataStores != null) {
				lVMDataStores.clear();
			}
			if(StringUtils.isNotBlank(vcenter) && StringUtils.isNotBlank(server)) {
				// fetch datastores of given server
				lVMDataStores = getDataAccess().getDatastores(vcenter, server);
				for (final Iterator<IBufferDataStoreSummaryObject> it = lVMDataStores.iterator(); it.hasNext(); ) {
					final IBufferDataStoreSummaryObject item = it.next();
					// Read-only datastores and those with zero free space are removed. A null free
					// value is kept. Because of longValue(), a free value below 1 counts as zero.
					if(!Strings.CI.equals(item.getAccessMode(), "readOnly")
							&& (item.getFree() == null || 0.0 != item.getFree().longValue())) {

					} else {
						it.remove();
					}
				}
			}

			final Set<String> sDS = new HashSet<>();
			if (CollectionUtils.isNotEmpty(lVMDataStores)) {
				for (final IBufferDataStoreSummaryObject ds : lVMDataStores) {
					sDS.add(ds.getName());
				}
			}

			final String dataStoresToCheck =  getVmParameter().get("datastore");
			final String orgVCenter = getVmParameter().get("vcenter");
			final StringBuilder sbDS = new StringBuilder();

			// Missing datastores are reported only while the original vcenter is still the target.
			// The datastore parameter may list several names separated by ';'.
			if (vcenter != null && vcenter.equals(orgVCenter) && sDS != null && !sDS.isEmpty() && dataStoresToCheck != null && dataStoresToCheck.length() > 0) {
				final StringTokenizer st = new StringTokenizer(dataStoresToCheck, ";");
				while (st.hasMoreTokens()) {
					final String dsElem = st.nextToken();
					if (!sDS.contains(dsElem)) {
						sbDS.append(dsElem + ",");
					}
				}
			}
			if (sbDS.length() > 0) {
				// Drops the trailing comma: "ds1;ds2" with only ds1 available reports "ds2".
				sbDS.deleteCharAt(sbDS.length() - 1);
				final String notFoundDataStores = sbDS.toString();

				final String message = I18n.get("RestoreWizard.MESSAGE_DATASTORE_NOT_EXIST_P1", notFoundDataStores);
				final String title = I18n.get("RestoreWizard.TITLE_VCENTER_ACCESS");

				JXOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);

			}

			final BackupType backupType = getBackupType();
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setItems(lVMDataStores, backupType);

			final String datastore = getVmParameter().get("datastore");
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(datastore);

			if (vm != null && vm.length() > 0) {
				getTextFieldTargetVM().setText(vm);
				setTargetPath(vm);
			}
		} catch (final RemoteException e) {
			logger.error(method, e);
		}

		return ret;
	}
	
	private void initializeVMCBs() {
		SwingUtilities.invokeLater(() -> {

			String folder = null;
			String resourcePool = null;
			String vapp = null;

			final TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			final String saveset = tm.getValueAt(0, 14).toString();
			// Get corresponding result(s) for selected row/saveset
			final Results results = getDataAccess().getResult(saveset);
			VMDto vmDto = null;
			if (useGivenRestoreTask) {
				vmDto = VMDtoParser.parseVMSourceInfo(false, vmDto, restoreTask.getOptions());
			} else {
				vmDto = getDataAccess().getResultsDao().parseVMSourceInfo(results);
			}
			
			folder = vmDto.getFolder();
			resourcePool = vmDto.getResourcepool();
			vapp = vmDto.getVApp();

			if (StringUtils.isNotBlank(folder)) {
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().setSelectedItem(folder);
			}
			if (StringUtils.isNotEmpty(resourcePool) ) {
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().setSelected(new VMResourcePoolDto(resourcePool, false));
			}
			if (StringUtils.isNotEmpty(vapp)) {
				// When both are present, the vApp selection is made after the resource pool and
				// replaces it.
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().setSelected(new VMResourcePoolDto(vapp, true));
			}
			if (vmDto.getNetworks()!= null && !vmDto.getNetworks().isEmpty()) {
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().setSelectedLabel(vmDto.getNetworks().get(0));
				//set this parameter to recognize later, if another different portgroup was selected
				getVmParameter().put("org_portgroup", vmDto.getNetworks().get(0));
			}
			if (Boolean.TRUE.equals(vmDto.getClustered())) {
				clusterVMCBModel.setSelectedItem(I18n.get("TargetVMPanelNB.ComboBox.AddVMToCluster"));
			}
			getRWComponents().getTargetPanel().setInitDone(lSymItem.dataChanged());
			getRWComponents().getTargetPanel().vmConfigChanged();
		});
	}

	public void setEnabledNextButton(final boolean b) {
		getWeiterButton().setEnabled(b);
	}

	public void fillEsxModel(final String vcenter, final String datacenter) throws RemoteException {
		boolean useVCenterServer = false;
		final String vCenter = getCbVC().getSelectedLabel();
		if (vCenter != null && vCenter.length() > 0) {
			useVCenterServer = true;
		}
		
		if (getDataAccess() == null) {
			return;
		}

		List<String> lHostSystems = new ArrayList<>();

		// The selected vCenter label decides the lookup, but the query itself uses the vcenter
		// argument. Without a vCenter, every ESX server client is listed.
		if (useVCenterServer)
		{
			try {
				HostSystemFilter filter = HostSystemFilter.builder().withServer(vcenter).withDatacenterName(datacenter).build();
				lHostSystems = getDataAccess().getVirtualMachinesService().listHostSystemNames(filter);
			} catch (final ServiceException e) {
			}
		} else {
			for (final Clients client : getDataAccess().getClientsDao().getClientsByOperSystem(OperatingSystemType.ESX_SERVER)) {
				lHostSystems.add(client.getName());
			}
		}

		final List<StringLabelModelClass> lData = new ArrayList<>();
		for (final String item : lHostSystems) {
			lData.add(new StringLabelModelClass(item));
		}
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().setItems(lData);
	}

	public void fillDatastoreModel(final String server) throws RemoteException {
		if (getDataAccess() == null || StringUtils.isBlank(server)) {
			return;
		}

		String vCenter = getCbVC().getSelectedLabel();
		if (StringUtils.isBlank(vCenter)) {
			vCenter = server;
		}
		final List<IBufferDataStoreSummaryObject> lDatastore = getDataAccess().getDatastores(vCenter, server);
		IBufferDataStoreSummaryObject selectedDS = null;
		final Object ds = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getSelectedItem();
		// Read-only and full datastores are filtered out only when the current selection is a
		// non-blank String; otherwise the list is shown unfiltered.
		if (ds instanceof String && StringUtils.isNotBlank((String)ds) && lDatastore != null) {
			for (final Iterator<IBufferDataStoreSummaryObject> it = lDatastore.iterator(); it.hasNext();) {
				final IBufferDataStoreSummaryObject item = it.next();
				if( (!Strings.CI.equals(item.getAccessMode(), "readOnly"))
						&& (item.getFree() == null || 0.0 != item.getFree().longValue())) {
					if (Strings.CS.equals((String)ds, item.getName())) {
						selectedDS = item;
					}
				} else {
					it.remove();
				}
			}
		}

		final BackupType backupType = getBackupType();
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setItems(lDatastore, backupType);
		if (selectedDS != null) {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(selectedDS);
		} else {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedIndex(0);
		}
		final List<IBufferDataStoreSummaryObject> targetDS = new ArrayList<>();
		if (lDatastore != null) {
			targetDS.addAll(lDatastore);
		}
		if (selectedDS != null) {
			// The datastore chosen for the VM is left out of the relocation targets.
			targetDS.remove(selectedDS);
		}
		VMRecoverOption.getCBTargetDatastore().setItems(targetDS, backupType);
		if (useGivenRestoreTask) {
			String name = restoreTask.getTargetStore();
			if(Strings.CS.contains(name, "==::==")) {
				// Only the relocation part before "==::==" names the target datastore here.
				name = name.substring(0, name.indexOf("==::=="));
			}
			VMRecoverOption.getCBTargetDatastore().setSelectedItem(name);
		} else {
			if(VMRecoverOption.getCBTargetDatastore().getItemCount() > 0) {
				VMRecoverOption.getCBTargetDatastore().setSelectedIndex(0);
			}
		}
	}

	/**
	 * @return the vmParameter
	 */
	public Map<String, String> getVmParameter() {
		// Created lazily, so callers never get null.
		if(vmParameter == null) {
			vmParameter = new HashMap<>();
		}
		return vmParameter;
	}

	public void setVmParameter(final Map<String, String> vmParameter) {
		this.vmParameter = vmParameter;
	}

		
	/**
	 * Refreshes the VM panel data for the given vCenter or, if it is blank, for the selected ESX server.
	 */		
	public void fillAllVMData(final String vCenter) {
		// Listeners are detached while the panel is refilled so the programmatic combo changes do
		// not reach lSymItem, and they are attached again afterwards. A blank vCenter falls back
		// to the selected ESX server label.
		addVSphereItemListener(false);
		if(StringUtils.isBlank(vCenter)) {
			String server = this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
			updateVMPanelData("", "", "", server);
		}else{
			updateVMPanelData("", "", vCenter, "");
		}
		addVSphereItemListener(true);
	}

	public RWComponents getRWComponents() {
		return getRestoreWizardDialog().getRWComponents();
	}


	/**
	 * Calls must alternate add/remove, since Swing listener lists accept the same listener more
	 * than once.
	 */
	private void addVSphereItemListener(final boolean b) {
		if (b) {
			getCbVC().addItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().addItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().addItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getCbVMHost().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbVMNames().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbClients().addItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().addItemListener(lSymItem);
		} else {
			getCbVC().removeItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().removeItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().removeItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getCbVMHost().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbVMNames().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getCbClients().removeItemListener(lSymItem);

			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().removeItemListener(lSymItem);
		}
	}

	/**
	 * This is a smaller set than the vSphere one, and it includes the target node combo.
	 */
	private void addVirtualizationItemListener(final boolean b) {
		if (b) {
			getCbVC().addItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().addItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().addItemListener(lSymItem);
			this.getRWComponents().getCbTargetNodeVM().addItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().addItemListener(lSymItem);
		} else {
			getCbVC().removeItemListener(lSymItem);
			this.getRWComponents().getRbToNewVM().removeItemListener(lSymItem);
			this.getRWComponents().getRbToOriginalVM().removeItemListener(lSymItem);
			this.getRWComponents().getCbTargetNodeVM().removeItemListener(lSymItem);
			this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().removeItemListener(lSymItem);
		}
	}

	/**
	 * This is false when no restore type is available.
	 */
	public boolean isFullRestore() {
		RestoreOptions restoreType = retrieveRestoreType();
		return restoreType != null && RestoreType.FULL.equals(restoreType.getMode());
	}

	/**
	 * Names are returned in list order, and the array is empty when there are no datastores.
	 */
	public String[] getDataStores() {
		String[] retVal = new String[lDataStores.size()];
		for (int i=0; i<lDataStores.size(); i++) {
			retVal[i] = lDataStores.get(i).getName();
		}
		return retVal;
	}

	public String getSelectedDatastore() {
		return (String) this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getSelectedItem();
	}

	private void executeVMDKInterfaceCommand(final VMDKCommand action, final boolean showRetvalOfCommand) {
		String method = "executeVMDKInterfaceCommand";
		StringBuilder sb = new StringBuilder();
		sb.append("Run command '").append(action).append("'");
		logger.info(method, sb.toString());
		// Unmount runs only while mounted, and the three mount commands are skipped once mounted.
		// ATTACH has no such guard. mountWorker must be non-null here.
		if (VMDKCommand.UMOUNT.equals(action) && !MountState.MOUNTED.equals(mountWorker.getStatus())) {
			return;
		}
		if (VMDKCommand.MOUNT.equals(action) || VMDKCommand.MOUNT_EXCHANGE.equals(action) || VMDKCommand.MOUNT_SAVESET.equals(action)) {
			if (MountState.MOUNTED.equals(mountWorker.getStatus())) {
				return;
			}
		}
		// The waiting cursor covers only creating the dialog, not the command itself.
		beginWaitingCursor();
		TextAreaSplitDialog textAreaDialog = createMountOutputDialog(action, showRetvalOfCommand);
		endWaitingCursor();
		final String advancedMountOptions = this.getRWComponents().getAdvancedMountOptionsPanel().getAdvancedMountOptions();
		// A mount path is passed only while its field is visible; otherwise null.
		final String mountPath = this.getRWComponents().getAdvancedMountOptionsPanel().getTfMountPath().isVisible() ? this.getRWComponents().getAdvancedMountOptionsPanel().getTfMountPath().getText() : null;
		switch (action) {
		case ATTACH: {
			final String client = (String) this.getRWComponents().getTargetPanel().getCbClients().getSelectedItem();
			final VMwithOS vmWithOs = (VMwithOS) this.getRWComponents().getTargetPanel().getCbVMNames().getSelectedItem();
			final String nfsInterface = (String) this.getRWComponents().getTargetPanel().getCbNfsInterface().getSelectedItem();
			//save the value for attach
			saveAttachConfigToDefault(client, vmWithOs.getVm(), nfsInterface);
			final boolean attachRO  = this.getRWComponents().getTargetPanel().getCkbAttachRo().isSelected();
			final String vCenter = (String)this.getRWComponents().getTargetPanel().getCbVMHost().getSelectedItem();
			mountWorker.attachVm(restoreTask, vmWithOs, client, mountPath, nfsInterface, attachRO, vCenter, null);
			break;
		}
		case MOUNT:
			if(this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem() != null){
				String client = (String) this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem();
				// The selected client is dropped to null when it equals the node of the saveset's
				// drive, with a case-sensitive comparison. mountVm then receives no explicit
				// client.
				Clients c =  retrieveTargetNodeByDriveNum(restoreTask.getResult().getDriveNum());
				if(c != null) {
					if(Strings.CS.equals(c.getName(), client))
						client = null;
				}
				mountWorker.mountVm(restoreTask, client, mountPath, advancedMountOptions);
			} else {
				mountWorker.mountVm(restoreTask, null, mountPath, advancedMountOptions);
			}
			break;
		case MOUNT_SAVESET:
			if(this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem() != null){
				String client = (String) this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem();
				Clients c =  retrieveTargetNodeByDriveNum(restoreTask.getResult().getDriveNum());
				if(c != null) {
					if(Strings.CS.equals(c.getName(), client))
						client = null;
				}
				mountWorker.mountSaveset(restoreTask, client, mountPath, advancedMountOptions);
			} else {
				mountWorker.mountSaveset(restoreTask, null, mountPath, advancedMountOptions);
			}
			break;
		case MOUNT_EXCHANGE: {
			final String backupType = getMountExchangeBackupType();
			final String client = (String) this.getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelectedItem();
			mountWorker.mountExchange(restoreTask, backupType, client, advancedMountOptions);
			break;
		}
		case UMOUNT:
			mountWorker.umount();
            mountWorker.waitForCommand(textAreaDialog, true, () -> {
                // Noop
            });
			break;
		default:
			break;
		}
		// UMOUNT already waited inside its case, so this keeps every action to exactly one wait on
		// the output dialog.
		if (!VMDKCommand.UMOUNT.equals(action)) {
			// Wait for the command and show its output on the text area dialog
			mountWorker.waitForCommand(textAreaDialog, true, () -> {
			    // Noop
			});
		}
	}

	private void saveAttachConfigToDefault(final String client, final String vm, final String nfsInterface) {
		// Column 3 of row 0 is taken as the server, so the table needs at least one row.
		String server = (String) this.getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 3);
		this.getDataAccess().getUserSettings().setAttachConfig(server, client, vm, nfsInterface);
	}

	private TextAreaSplitDialog createMountOutputDialog(final VMDKCommand action, final boolean showRetvalOfCommand) {
		String method = "createTitleForMountDialog";
		TextAreaSplitDialog textAreaDialog = null;
		if (showRetvalOfCommand) {
			logger.info(method, "Show output of command '" + action + "' at separate window");
			textAreaDialog = new TextAreaSplitDialog(getRestoreWizardDialog(), true);
			textAreaDialog.setModal(true);
			switch (action) {
			case ATTACH:
				textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_attach_to_VM"));
				break;
			case MOUNT:
			case MOUNT_SAVESET:
				textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_mount_to_deviceserver"));
				break;
			case MOUNT_EXCHANGE:
				textAreaDialog.setTitle(I18n.get("MountExchangeControllerPanel.Title_mountAction"));
				break;
			// Attach mode is checked first, so it wins if several mount flags are set.
			case UMOUNT:
				if (isAttachToVMFlag()) {
					textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_detach_to_VM"));
				} else if (isMountToVMFlag() || isMountSavesetFlag()) {
					textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_umount_from_deviceserver"));
				} else if (getBackupType().isExchangeServer() && isMountExchangeFlag()) {
					textAreaDialog.setTitle(I18n.get("MountExchangeControllerPanel.Title_unmountAction"));
				} else {
					textAreaDialog.setTitle(I18n.get("RestoreWizard.Title_umount_from_deviceserver"));
				}
				break;
			default:
				break;
			}
		} else {
			// This dialog gets no title and is not set modal here.
			textAreaDialog = new TextAreaSplitDialog(getRestoreWizardDialog(), true);
		}
		return textAreaDialog;
	}

	/**
	 * Only the first selected browser row is used. With no selection this returns null, and a path
	 * without any slash does not match and is returned unchanged rather than as "rpex=...".
	 */
	private String getMountExchangeBackupType() {
		String path = null;
		if (!getRWComponents().getPanelBrowser().getSelectedRows().isEmpty()) {
			path = (String) getRWComponents().getPanelBrowser().getSelectedRows().get(0);
			Matcher matcher = EXCHANGE_PATH_PATTHER.matcher(path);
			if (matcher.find()) {
				path = String.format("rpex=%s", matcher.group(2));
			}
		}
		return path;
	}

	/**
	 * This is null until a mount worker exists.
	 */
	public List<String> getVmdkMountedDrives() {
		if (mountWorker != null)
			return mountWorker.getDrives();
		else
			return null;
	}

	/**
	 * Show the ExchangeCustomPathDialog.
	 */
	public void setDBPathesFromBrowser() {
		ExchangeCustomPathDialog dbCustomPathDialog = new ExchangeCustomPathDialog(this, getRestoreOptions());
		dbCustomPathDialog.setVisible(true);
	}

	/**
	 * The data mover comes from the restore task if it has one. Otherwise it comes from the
	 * original saveset, when the result has none but refers to an original. Otherwise it comes
	 * from the result itself.
	 */
	private void fillDataMoverCBModel() {
		TableModel tm = this.getRWComponents().getSelectedTaskTable().getModel();
		// Column 14 of row 0 holds the saveset and must be non-null here.
		String saveset = tm.getValueAt(0, 14).toString();
		Results result = getDataAccess().getResult(saveset);
		Clients dataMover = null;
		if (this.restoreTask != null && this.restoreTask.getDataMover() != null) {
			dataMover = getDataAccess().getClientByName(restoreTask.getDataMover());
		} else if (result.getDataMover() == null && result.getOriginalSaveset() != null) {
			Results originalResult = getDataAccess().getResult(result.getOriginalSaveset());
			dataMover = getDataAccess().getClientByName(originalResult.getDataMover());
		} else {
			dataMover = getDataAccess().getClientByName(result.getDataMover());
		}
		List<Clients> clients = null;
		// The candidate platforms follow the mover: a WINDOWS mover gives WINDOWS clients, Citrix
		// XenServer gives LINUX and WINDOWS, and anything else gives LINUX. Without a mover, the
		// result's interpreter decides.
		if (dataMover != null) {
			if(dataMover.getOperSystem() != null && Strings.CS.equals("WINDOWS", dataMover.getOperSystem().getPlatform())) {
				clients = getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
			} else if (dataMover.getOperSystem() != null && OperatingSystemType.CITRIX_XENSERVER.equals(dataMover.getOperatingSystemType())) {
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS");
			} else {
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX");
			}
		} else if (result.getInterpreter() != null) {
			switch (result.getInterpreter()) {
			case MTF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("WINDOWS");
				break;
			case SDIF:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "NETWARE");
				break;
			case CPIO:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX");
				break;
			default:
				clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS");
				break;
			}
		} else {
			clients = getDataAccess().getClientsDao().getClientsByPlatform("LINUX", "WINDOWS");
		}
		// The deselect entry is added ahead of the clients. A selection is made only when a mover
		// was found.
		dataMoverCBModel.addDeselectEntry(AbstractClientDialog.NOCLIENT);
		dataMoverCBModel.setItems(clients);
		if (dataMover != null) {
			dataMoverCBModel.setSelectedItem(dataMover);
		}
	}

	/**
	 * Select the interface in the interface combobox in relation to the saveset source
	 */
	public void selectInterfaceFromResult() {
		String saveset = (String) this.getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		if (StringUtils.isNotBlank(saveset)) {
			Results result = getDataAccess().getResult(saveset);
			Interfaces iname = null;
			// In attach mode the NFS interface chosen on the target panel is selected instead of
			// the saveset's own interface. A blank saveset leaves the selection unchanged.
			if (isAttachToVMFlag()) {
				iname = new Interfaces((String)this.getRWComponents().getTargetPanel().getCbNfsInterface().getSelectedItem());
			}else{
				iname = new Interfaces(result.getIfaceName());
			}
			getInterfaceCBModel().setSelectedItem(iname);
		}
	}


	/**
	 * Set the vm restore to original
	 */
	public void setRestoreToOriginalVM() {
		beginWaitingCursor();
		// vmParameter stays null until setVmParameter is called, so that must happen first.
		String originalvCenter =getVmParameter().get("org_vcenter");
		String originalVM =getVmParameter().get("org_vm");
		String originalDatastore = retrieveOriginalDatastore();
		String originalDatacenter =getVmParameter().get("org_datacenter");
		String originalServer =getVmParameter().get("org_server");
		if(originalvCenter!=null)
			getCbVC().setSelectedLabel(originalvCenter);

		// invokeLater runs this after the events already queued by the vCenter selection. Each
		// value is skipped when its parameter is absent. The index resets and endWaitingCursor
		// below run before this block.
		SwingUtilities.invokeLater(() -> {
			if(originalDatacenter!=null)
				RestoreWizard.this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().
						setSelectedLabel(originalDatacenter);
			if(originalServer!=null)
				RestoreWizard.this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().
						getCbESXServer().setSelectedLabel(originalServer);
			if(originalVM!=null)
			{
				getTextFieldTargetVM().setText(originalVM);
				setTargetPath(originalVM);
			}

			if(originalDatastore!=null)
				RestoreWizard.this.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedItem(originalDatastore);
		});
		getRWComponents().getCbOver().setSelectedIndex(0);
		getRWComponents().getCbTransaction().setSelectedIndex(0);
		endWaitingCursor();
	}

	public String getAttachedClient() {
		String client = null;
		if (isAttachToVMFlag()) {
			// In attach mode a given restore task's data mover takes precedence over the combo
			// box. Outside attach mode the result is null.
			if (useGivenRestoreTask && restoreTask != null) {
				client = restoreTask.getDataMover();
			} else {
				client = (String)this.getRWComponents().getTargetPanel().getCbClients().getSelectedItem();
			}
		}
		return client;
	}

	/**
	 * @param clientName the client name
	 * @return client with specified name, otherwise the client of the selected saveset's result
	 */
	public Clients getClientByName(final String clientName) {
		// A blank name gives null.
		if (StringUtils.isBlank(clientName)) {
			return null;
		}
		Clients client = getDataAccess().getClientByName(clientName);
		// An unknown name falls back to the client of the selected saveset's result. That is null
		// when the result has no client id, and an empty Clients when the result is missing.
		if (client == null) {
			client = new Clients();
			String saveset = (String)this.getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
			Results result = getDataAccess().getResult(saveset);
			if (result != null) {
				client = result.getClientId() != null ? getDataAccess().getClient(result.getClientId()) : null;
			}
			return client;
		}
		return client;
	}

	/**
	 * Opens up a relocation dialog
	 */
	public void showRelocationExpertOptsDialog() {
		// This is a prefix match on the enum text, so any backup type whose name starts with this
		// constant's name also qualifies.
		if (getBackupType().toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())) {
			showExpertOptsDialog(true);
		}
	}

	/**
	 * Show the expert option dialog
	 *
	 * @param showOnlyRelocationPanel Open expert dialog at relocation tabitem
	 */
	public void showExpertOptsDialog(final boolean showOnlyRelocationPanel) {
		Tasks auftrag = getTask();
		String datum = getDatum();
		String lauf = getCnt();
		TaskTypes taskType = getTaskType();
		PrePost rPrePost = getRPrePost();
		LocalDBConns conn = getServerConnection();
		// The modal dialog blocks until it closes, and the browser's use-saveset-data flag is then
		// restored to its value from before the dialog.
		boolean useSavesetData = getRWComponents().getPanelBrowser().getUseSaveData();
		RWExpertOptsDialog dlg = null;
		if (showOnlyRelocationPanel) {
			dlg = new RWExpertOptsDialog(_restoreWizardDialog, this, auftrag, datum, lauf, taskType, rPrePost, true, conn);
			final BackupSubType subType = getSubBackupType();
			// Relocation is preset only for the Exchange 2013 subtype and only when no given
			// restore task is used.
			if (!useGivenRestoreTask && subType != null && BackupSubType.EXCHANGE_2013.equals(subType)) {
				dlg.setRelocation(true);
				getRWComponents().getTargetPanel().getCkbWithRelocation().setSelected(true);
			}
		} else {
			dlg = new RWExpertOptsDialog(_restoreWizardDialog, this, auftrag, datum, lauf, taskType, rPrePost, conn);
		}
		dlg.setModal(true);
		dlg.setVisible(true);
		getRestoreWizardDialog().toFront();
		getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
	}

	/**
	 * Update restore path and exchange db restore path textfield
	 * with operateable default value
	 *
	 * @param text
	 */
	public void updatePathAndRecoveryDBTextFields(final String text) {
		// Without a task type nothing is changed.
		if (getTaskType() == null) {
			return;
		}
		// Exchange and SharePoint types always get "/" and ignore text. Other types are set only
		// when text is non-null.
		switch (getTaskType().getBackupType()) {
		case EXCHANGE_SERVER_2007_2010:
			getRestoreWizardDialog().getRWComponents().getTfPath().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			break;
		case EXCHANGE_SERVER_DAG:
			getRestoreWizardDialog().getRWComponents().getTfPath().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			break;
		case SHAREPOINT_SERVER:
			getRestoreWizardDialog().getRWComponents().getTfPath().setText("/");
			getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText("/");
			break;
		default:
			if (text != null) {
				getRestoreWizardDialog().getRWComponents().getTfPath().setText(text);
				getRestoreWizardDialog().getRWComponents().getTfCliExchToExistingRecoveryDbs().setText(text);
			}
			break;
		}
	}

	public void setVMRecoverMode(final String recoverMode){
		vmRecoverMode = recoverMode;
	}

	public String getVMRecoverMode() {
		return vmRecoverMode;
	}

	public List<IBufferDataStoreSummaryObject> getVMDatastores() {
		return lVMDataStores;
	}

	public void setRelocationTargetDataStore(final String targetDatastore) {
		relocationTargetDataStore = targetDatastore;
	}

	public String getRelocationTargetDataStore() {
		return relocationTargetDataStore;
	}

	public boolean isVMAlreadyExist() {
		BackupType backupType = getBackupType();
		// Only vSphere backups are checked. A null answer from the existence check counts as not
		// existing.
		if (!BackupType.VM_WARE_VSPHERE.equals(backupType)) {
			return false;
		}
		String vmName = getTextFieldTargetVM().getText();
		String vmServer = getCbVC().getSelectedLabel();
		return Boolean.TRUE.equals(getDataAccess().checkVirtualMachineExists(vmServer, null, vmName));
	}

	public Boolean isVMRunning() {
		VMwithOS vmWithOs = (VMwithOS) getRWComponents().getTargetPanel().getCbVMNames().getSelectedItem();
		String vmName = vmWithOs != null ? vmWithOs.getVm() : null;
		String vmDatacenter = vmWithOs != null ? vmWithOs.getDataCenter() : null;
		String vmHost = (String) getRWComponents().getTargetPanel().getCbVMHost().getSelectedItem();
		boolean isRunning = false;
		// A blank host or VM name, or any exception during lookup, yields false.
		if (StringUtils.isNotBlank(vmHost) && StringUtils.isNotBlank(vmName)) {
			try {
				IBufferVirtualMachineObject vm = getDataAccess().getVirtualMachineByName(vmHost, vmDatacenter, vmName);
				isRunning = vm != null && PowerStateUtils.isPoweredOn(vm);
			} catch (Exception e) {
			}
		}
		return isRunning;
	}

	public boolean handleFileAsTargetDirectory() {
		boolean retVal = false;
		String ja = I18n.get("RestoreWizard.Ja");
		String nein = I18n.get("RestoreWizard.Nein");
		String message = I18n.get("RestoreWizard.Message_Change_to_dump_flag");
		Object[] options = { ja, nein };
		// Only the first option ("yes") switches flags. Any other reply, including the default
		// "no", leaves them unchanged.
		int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, sTitle, 0,
				3, null, options, options[1]);
		if (reply == 0) {
			// Dump and path flags are exclusive here, so enabling dump clears path.
			setDumpFlag(true);
			setPathFlag(false);
			retVal = true;
		}
		return retVal;
	}

	public String getTaskSource() {
		// Reads the saveset name from column 14 of the first selected task row. Returns "" when
		// that name is blank or no result is found.
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		Results result = null;
		if (StringUtils.isNotBlank(saveset)) {
			result = getDataAccess().getResult(saveset);
		}
		return result != null ? result.getSource() : "";
	}

	public List<String> checkIfRawVMDK() {
		String saveset = null;
		MediaPools pool = null;
		CryptFlagType cryptFlag = null;

		List<String> error = new ArrayList<>();

		if (useGivenRestoreTask) {
			saveset = restoreTask.getResult().getName();
			pool = getDataAccess().getMediaPool(restoreTask.getResult().getMediaPool());
			cryptFlag = restoreTask.getResult().getCryptFlag();
		} else {
			int index = getRWComponents().getTasksTable().getSelectedRow();
			RestoreResultsTableRow currentRow = (RestoreResultsTableRow) getRWComponents().getTasksTable()
					.getRowAt(index);
			Vector<Object> v = currentRow.getData();
			// Row columns used here are 14 for the saveset name, 13 for the media pool name and 10
			// for the crypt flag.
			saveset = (String) v.get(14);
			pool = getDataAccess().getMediaPool((String) v.get(13));
			cryptFlag = CryptFlagType.fromString((String) v.get(10));
			saveset = (String) getRWComponents().getTasksTable().getModel().getValueAt(index, 14);
		}
		Results result = getDataAccess().getResult(saveset);
		Boolean compress = result.getCompressFlag();

		// Savesets that belong to a session (a session id that is neither empty nor "single") take
		// their compress and crypt flags from the session result. If the session lookup returns
		// null, the saveset's own values stay.
		if (StringUtils.isEmpty(result.getSessionId()) || result.getSessionId().equals("single")) {

		} else {
			result = getDataAccess().getResult(result.getSessionId());
			if (result != null) {
				compress = result.getCompressFlag();
				cryptFlag = result.getCryptFlag();
			}
		}

		// Errors accumulate rather than stopping at the first one, so an empty list means the
		// saveset passed every check.
		if (pool == null) {
			error.add(I18n.get("RestoreWizard.Message.Mount.BackupOnlyAvailableOnTape"));
		}

		if (compress != null && compress) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CompressedSavesetNotSupported"));
		}
		if (cryptFlag != null && cryptFlag != CryptFlagType.NONE) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CryptedSavesetNotSupported"));
		}
		return error;
	}

	public List<String> checkIfSavesetMountable() {
		String saveset = null;
		Results result = null;
		MediaPools pool = null;
		CryptFlagType cryptFlag = null;

		List<String> error = new ArrayList<>();
		BackupType backupType = null;

		if (useGivenRestoreTask) {
			result = restoreTask.getResult();
			pool = getDataAccess().getMediaPool(result.getMediaPool());
			cryptFlag = result.getCryptFlag();
			saveset = result.getName();
			backupType = result.getBackupType();
		} else {
			int index = getRWComponents().getTasksTable().getSelectedRow();
			RestoreResultsTableRow currentRow = (RestoreResultsTableRow) getRWComponents().getTasksTable()
					.getRowAt(index);
			Vector<Object> v = currentRow.getData();
			saveset = (String) v.get(14);
			result = getDataAccess().getResult(saveset);
			pool = getDataAccess().getMediaPool((String) v.get(13));
			cryptFlag = CryptFlagType.fromString((String) v.get(10));
			// Column 0 of the row holds the backup type.
			backupType = (BackupType) v.get(0);
		}

		// Only the table-row path can leave the result unset, so the lookup by name happens there.
		if (result == null) {
			result = getDataAccess().getResult(saveset);
		}
		Boolean compress = result.getCompressFlag();

		if (pool == null) {
			error.add(I18n.get("RestoreWizard.Message.Mount.BackupOnlyAvailableOnTape"));
		}
		if (cryptFlag != null && cryptFlag != CryptFlagType.NONE) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CryptedSavesetNotSupported"));
		}
		if (compress != null && compress) {
			error.add(I18n.get("RestoreWizard.Message.Mount.CompressedSavesetNotSupported"));
		} else {
			// Because && binds tighter than ||, this flags the saveset when the interpreter is
			// null, or is none of MTF, CPIO and DUMP, or when the backup type is Netware. The
			// check runs only for uncompressed savesets.
			if (result.getInterpreter() == null || !Interpreter.MTF.equals(result.getInterpreter())
					&& !Interpreter.CPIO.equals(result.getInterpreter())
					&& !Interpreter.DUMP.equals(result.getInterpreter()) || backupType.isNetware()) {
				error.add(MessageFormat.format(I18n.get("RestoreWizard.Message.Mount.IncompatibleInterpreter"),
						result.getBackupType().toString()));
			}
		}
		return error;
	}

	public boolean isVMAttach() {
		return vmAttach;
	}

	public boolean isVMMount() {
		return vmMount;
	}

	public void noTargetClientSelected() {
		String title = I18n.get("RestoreWizard.Title_missing_host_for_browser");
		String message = I18n.get("RestoreWizard.Message_missing_host_for_browser");
		JXOptionPane.showMessageDialog(getRestoreWizardDialog(), message, title, 0);
		getRWComponents().getCbTargetNode().requestFocus();
	}

	public boolean isVMSingleFileRestore() {
		return isAttachToVMFlag() || isMountToVMFlag();
	}

	public void refillDriveCB(final Media selectedMedia) {
		// A blank pool name returns before clearing, so the previous drive list stays.
		if (selectedMedia == null || isMountToVMFlag()) {
			return;
		}
		String poolName = selectedMedia.getPoolName();
		if (StringUtils.isBlank(poolName)) {
			return;
		}
		restoreDriveCBModel.clear();
		List<HwDrives> hwDrivesItems = new ArrayList<>();
		List<HwDrives> drives = getDataAccess().getHwDrivesByMediaPoolName(poolName);
		if (drives != null && !drives.isEmpty()) {
			for (HwDrives drive : drives) {
				// Snapshot drives are skipped, and so are drives whose access mode is WRITE. A
				// null access mode counts as usable.
				if (drive.getDriveType() != null && drive.getDriveType().isSnap()) {
					continue;
				}
				HwDriveAccessMode acc = drive.getAccessMode();
				if (!HwDriveAccessMode.WRITE.equals(acc)) {
					hwDrivesItems.add(drive);
				}
			}
			restoreDriveCBModel.setItems(hwDrivesItems);
		}
		// The empty deselect entry is added even when no drive qualifies, and the selection is
		// cleared so no drive is preselected.
		restoreDriveCBModel.addDeselectEntry(new HwDrives(), "");
		restoreDriveCBModel.setSelectedItem(null);
		fillInterfaceCBModels(!hwDrivesItems.isEmpty() ? hwDrivesItems.get(0) : null);
	}

	public void refillUseMediaAndDriveCB(final Saveset selectedSaveset) {
		if (selectedSaveset == null) {
			return;
		}
		getRWComponents().getListUsedMedia().clear();
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		if (tm.getRowCount() == 0) {
			return;
		}
		String savesetName = tm.getValueAt(0, 14).toString();
		SavesetTreeFilter filter = new SavesetTreeFilter();
		filter.setMediaPool(selectedSaveset.getPool());
		SavesetTree savesetTree = getDataAccess().getSavesetTree(savesetName, filter);
		Vector<Long> vDrives = new Vector<>();

		// In mount-to-VM mode the drive box is left as it is. The interface models are then filled
		// with null, because no drives are collected.
		if (!isMountToVMFlag()) {
			restoreDriveCBModel.clear();
		}
		// A null tree returns after the used-media list and drive box were cleared, leaving both
		// empty.
		if (savesetTree == null) {
			return;
		}

		DefaultListModel<Media> usedMediaListModel = getRWComponents().getListUsedMedia().model();
		assert null != usedMediaListModel;

		// Per tree node, only the first saveset in the selected pool is used. Drives come only
		// from the first such saveset overall, because vDrives must still be empty.
		for (Saveset savesets : savesetTree.getSavesettree()) {
			List<Saveset> savesetsList = savesets.getSavesets();
			if (savesetsList != null && !savesetsList.isEmpty()) {
				for (Saveset set : savesetsList) {
					if (Strings.CS.equals(selectedSaveset.getPool(), set.getPool())) {
						// Labels come from the selected saveset, while the pool name comes from
						// the matching tree entry.
						List<SavesetLabel> labels = selectedSaveset.getLabels();
						for (SavesetLabel label : labels) {
							Media media = new Media();
							String sLabel = label.getLabel();
							media.setName(sLabel);
							String sBarcode = label.getBarcode();
							media.setBarcode(sBarcode);
							media.setPoolName(set.getPool());
							// The barcode falls back to the label comment for display only. For
							// example, label "A1" with a blank barcode and comment "x" shows as
							// "A1 | x".
							if (StringUtils.isBlank(sBarcode)) {
								sBarcode = label.getComment();
							}
							if (StringUtils.isNotBlank(sBarcode)) {
								sLabel += " | " + sBarcode;
							}
							media.setDisplayLabel(sLabel);
							// Prevents duplicates when the same label appears under several tree
							// nodes.
							if (!usedMediaListModel.contains(media)) {
								usedMediaListModel.addElement(media);
							}
						}
						if (vDrives.isEmpty() && set.getDrives() != null) {
							for (HwDrives drive : set.getDrives()) {
								Long driveNum = drive.getId();
								if (!vDrives.contains(driveNum)) {
									vDrives.addElement(driveNum);
								}
							}
						}
						break;
					}
				}
			}
		}

		List<HwDrives> hwDrivesItems = new ArrayList<>();
		if (!isMountToVMFlag()) { // fill drives box
			for (int i = 0; i < vDrives.size(); i++) {
				HwDrives hwDrive = getDataAccess().getHwDrive(vDrives.get(i));
				if (hwDrive != null && (hwDrive.getDriveType() == null || !hwDrive.getDriveType().isSnap())) {
					HwDriveAccessMode acc = hwDrive.getAccessMode();
					if (!HwDriveAccessMode.WRITE.equals(acc)) {
						hwDrivesItems.add(hwDrive);
					}
				}
			}
			restoreDriveCBModel.setItems(hwDrivesItems);
			restoreDriveCBModel.addDeselectEntry(new HwDrives(), "");
			restoreDriveCBModel.setSelectedItem(null);
		}
		fillInterfaceCBModels(!hwDrivesItems.isEmpty() ? hwDrivesItems.get(0) : null);
	}

	public void resetSingleItemState() {
		// Acts only on a mounted worker. Attach mode asks first, defaulting to "no", while mount
		// mode detaches without asking.
		if (mountWorker != null && MountState.MOUNTED.equals(mountWorker.getStatus())) {
			if (isAttachToVMFlag()) {
				String yesText = I18n.get("Label.Yes");
				String noText = I18n.get("Label.No");
				String message = I18n.get("RestoreWizard.Message_Execute_Detach_Action");
				String title = I18n.get("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");

				Object[] options = { yesText, noText };
				int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, title,
						0, 3, null, options, noText);
				if (reply == 0) {
					detachVMDK();
				}
			} else {
				detachVMDK();
			}
		}
	}

	public LabelComboBoxModel<Clients> getTargetNodeCBModel() {
		return targetNodeCBModel;
	}

	public LabelComboBoxModel<Clients> getMountClientCBModel() {
		return mountClientCBModel;
	}

	public void fillHyperVPanel() {
		beginWaitingCursor();
		StringBuilder sb = new StringBuilder();
		if (isVMMount()) {
			// VM mount joins the selected row names with commas, e.g. "a,b".
			List<AbstractRow> vData = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRows();
			Iterator<AbstractRow> it = vData.iterator();
			while (it.hasNext()) {
				sb.append(it.next().getName());
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		} else {
			TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
			String saveset = tm.getValueAt(0, 14).toString();
			Results result = getDataAccess().getResult(saveset);
			// Drops everything from ",clustered=" on, e.g. "vm1,clustered=true" becomes "vm1". A
			// source without that marker is kept whole.
			sb.append(StringUtils.substringBefore(result.getSource(), ",clustered="));
		}
		getTextFieldTargetVM().setText(sb.toString());
		getRWComponents().getTargetPanel().getLblDS().setText(I18n.get("TargetVMPanelNB.Label.DatastorePath"));
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getLblDataStore()
				.setText(I18n.get("TargetVMPanelNB.Label.DatastorePath"));
		endWaitingCursor();
	}

	public String getExchangeClientForRecoveryPro() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		String name = tm.getValueAt(0, 13).toString();
		de.dorrora.sesam.model.MediaPools mediaPools = getDataAccess().getMediaPool(name);
		// The client is taken from the first drive of the drive group of the pool named in column
		// 13.
		name = ((HwDrives) getDataAccess().getHwDrivesByDriveGroup(mediaPools.getDriveGroupId()).get(0)).getClient()
				.getName();
		return name;
	}

	public void doMount(final VMDKCommand cmd) {
		// A worker that is already mounted or in error state makes this a no-op.
		if (mountWorker != null && (MountState.MOUNTED.equals(mountWorker.getStatus())
				|| MountState.ERROR.equals(mountWorker.getStatus()))) {
			return;
		}
		writeToRestoreTaskTable();
		if (isAttachToVMFlag() || isMountToVMFlag()) {
			fillMapVMParameter(true, restoreTask.getResult().getSource());
		}

		// Set after the table write, so this root path is the value in place when the VMDK command
		// runs.
		restoreTask.setTargetPath("/");
		executeVMDKInterfaceCommand(cmd, true);
	}

	public void detachVMDK() {
		executeVMDKInterfaceCommand(VMDKCommand.UMOUNT, true);
	}

    /**
     * function for mount but copy is used for 3 functions: mount only, copy only, copy and open
     */
    public boolean doRestore(boolean start) {
	// Returns false whenever a check fails or the user declines. Several checks also step back one
	// page so the user can correct the input.
	BackupType restoreBackupType = getBackupType();
	String rsTaskName = getRWComponents().getTfRestoreTaskName().getText().trim();
	boolean mustWriteSelFile = false;

	if (restoreTask != null && !rsTaskName.equals(restoreTask.getName())) {
	    // set the names
	    restoreTask.setName(rsTaskName);

	    mustWriteSelFile = true;
	}
	// Only this local copy gets underscores; the task keeps the typed name with spaces.
	rsTaskName = rsTaskName.replaceAll(" ", "_");
	if (StringUtils.isBlank(rsTaskName)) {
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),
		    I18n.get("RestoreWizard.Bitte_restore_task_namen_angeben"), sTitle,
		    JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    return false;
	}
	restoreTask.setDriveNum(getRWComponents().getCbRestoreDrive().getSelected() != null ? ((HwDrives) getRWComponents().getCbRestoreDrive().getSelected()).getId(): null);

	if (getRWComponents().getRbToNewTarget().isSelected() && StringUtils.isBlank(getRWComponents().getTfTargetRestorePath().getText()) && getStartPage().isTargetPathPanelActive()) {
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(), I18n.get("RestoreWizard.Bitte_Zielpfad_angeben"), sTitle, JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    return false;
	}

	// vSphere restores need a datacenter and, below, a datastore, unless they mount, attach or
	// restore to a path.
	if(BackupType.VM_WARE_VSPHERE.equals(getBackupType()) && StringUtils.isBlank(getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().getSelectedLabel()) && (!isMountToVMFlag()) && (!isAttachToVMFlag() && (!isPathFlag()))){
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),	I18n.get("RestoreWizard.MESSAGE_DATACENTER_NOT_SET"), sTitle, JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataCenter().requestFocus();
	    return false;
	}
	if(BackupType.VM_WARE_VSPHERE.equals(getBackupType()) && StringUtils.isBlank(getSelectedDatastore()) && (!isMountToVMFlag()) && (!isAttachToVMFlag() && (!isPathFlag()))){
	    JXOptionPane.showMessageDialog(getRestoreWizardDialog(),	I18n.get("RestoreWizard.MESSAGE_DATASTORE_NOT_SET"), sTitle, JOptionPane.ERROR_MESSAGE);
	    getBackwardButton().doClick();
	    getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().requestFocus();
	    return false;
	}

	if (getRWComponents().getRbToNewTarget().isSelected() && StringUtils.isNotBlank(getRWComponents().getTfTargetRestorePath().getText()) && getStartPage().isTargetPathPanelActive()) {
	    // each comma separated target must not match the denied characters of a backup source
	    String targetPath = getRWComponents().getTfTargetRestorePath().getText();
	    String reg = DefaultsAccess.getDeniedCharsBackupSource(getServerConnection());
	    boolean valid = true;
		if (StringUtils.isNotBlank(reg)) {
			// matches() must cover the whole part, so a target part is refused only if the pattern
			// matches it entirely.
			Pattern p = Pattern.compile(reg);
			for (String part : targetPath.split(",")) {
				Matcher m = p.matcher(part);
				if (m.matches()) {
					valid = false;
					break;
				}
			}
			if (!valid) {
				// The message drops "+", ".*", "[" and "]" from the pattern to list the
				// characters; e.g. ".*[ab]+.*" shows "ab". Answering Yes keeps the target anyway.
				int answer = JXOptionPane.showOptionDialog(getRestoreWizardDialog(),
						I18n.get("RestoreWizard.Text.InvalidRestoreTarget",
								reg.replaceAll("\\+|\\.\\*|\\[|\\]", "").trim()),
						I18n.get("Common.Title.Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, null, null);
				if (answer != JOptionPane.YES_OPTION) {
					getBackwardButton().doClick();
					return false;
				}
			}
		}
	}

    if(BackupType.NDMP.equals(restoreBackupType)) {
    	if(!showNDMPOnlySupportWithOverwriteWarning(start)) {
    		return false;
    	}
    }

	// With no client picked from the list, the typed editor text becomes a new client by name.
	Clients targetClient = retrieveClient();
	if (targetClient == null) {
	    Object obj = null;
	    Component c = getRWComponents().getCbTargetNode().getEditor().getEditorComponent();
	    if (c instanceof ComboBoxEditor) {
		obj = ((ComboBoxEditor) c).getItem();
	    } else if (c instanceof JTextComponent) {
		obj = ((JTextComponent) c).getText();
	    }
	    if (obj instanceof String) {
		targetClient = new Clients((String) obj);
	    }
	}
	if (targetClient == null || StringUtils.isBlank(targetClient.getName())) {
	    showNoTargetClientAvailableMessage();
	    getRWComponents().getCbTargetNode().setEditable(true);
	    getRWComponents().getCbTargetNode().requestFocusInWindow();
	    return false;
	}
	restoreTask.setClient(targetClient);

	// Missing tapes are asked about only when the restore starts now.
	Vector<String> vTapesInDrive = getMissingTapesInLoader();
	boolean askStart = true;
	if(start){
		if (!vTapesInDrive.isEmpty()){
			askStart = askStartWithMissingTapes(vTapesInDrive);
			if (!askStart) {
				return false;
			}
		}
	}

	writeToRestoreTaskTable();

	String copyMode = null;
	String selFiles = null;
	Boolean umount = false;
	String mountDir = null;
	boolean informStart = true;

	if (isMounted()) {
	    // messages will follow later, we must avoid a summary in this case
	    informStart = false;

	    // Mounting a saveset never starts a restore directly.
	    if (isMountSavesetFlag()) {
		start = false;
	    }

	    selFiles = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRowsData();

	    // we must invoke this copy over flag!
	    StringBuilder sbMode = new StringBuilder();
	    // Builds the copy mode. Overwrite without deep gives "over,plain", overwrite with deep
	    // gives "over", deep alone gives "". No overwrite and no deep gives "plain".
	    if (getRWComponents().getCbOver().getSelectedItem().equals(I18n.get("RestoreWizard.overwrite_existing_items"))) {
		sbMode.append("over");
	    }
	    boolean deep = getRWComponents().getCkbDeep().isSelected();
	    if (!deep) {
		if (sbMode.length() > 0) {
		    sbMode.append(",");
		}
		sbMode.append("plain");
	    }
	    copyMode = sbMode.toString();

		if(!getVmdkMountedDrives().isEmpty()) {
		    mountDir =  getMountDir(getVmdkMountedDrives());
		}
	} else {
	    // The selection file is rewritten when none exists, the selection changed, or the worker's
	    // file is gone.
	    if (!isFullRestore()) {
		// if nothing is selected, we must check if there is an old selection file
		int selectedRowCount = getRWComponents().getPanelBrowser().getSelectedRowCount();
		if (selectedRowCount == 0) {
		    // check if file exists
		    if (!getDataAccess().checkRestoreSelectionFile(restoreTask.getName())) {
			mustWriteSelFile = true;
		    }
		} else {

		    Vector<String> vSelectedRows = null;
		    vSelectedRows = getRWComponents().getPanelBrowser().getSelectedRows();
		    // check if the selection was changed - all lines in
		    // selectedLines must be still in file
		    if (this.selectedLinesFromRestoreListing == null) {
		    	mustWriteSelFile = true;
		    }else if (vSelectedRows != null && !vSelectedRows.equals(this.selectedLinesFromRestoreListing.getSelPathesAsVector())) {
			    mustWriteSelFile = true;
		    }else {

			// check for deleted selection
			if(!mountWorker.selFileExists()){
			    mustWriteSelFile = true;
			}
		    }
		}
	    }
	    if (mustWriteSelFile) {
		selFiles = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedRowsData();
	    }

	    // restore shall start?
	    if (start && !askStart) {
		start = false;
	    }
	}

	// check ACL
	boolean canWrite = true;
	try {
	    canWrite = dbConnection.getAccess().getAclsDao().canWrite(restoreTask, RestoreTasksDao.class.getSimpleName());
	} catch (ServiceException e) {}

	if (!canWrite) {
	    JXOptionPane.showMessageDialog(getCaller(), I18n.get("Acl.Text.AccessDenied",
		    I18n.get("Acl.Action.Create"), I18n.get("Acl.Object.RestoreTask"),
		    restoreTask.getName()), I18n.get("Acl.Title.PermissionDenied"),
		    JOptionPane.INFORMATION_MESSAGE);
	    return false;
	} else if (start) {
	    boolean canExecute = true;
	    try {
		canExecute = dbConnection.getAccess().getAclsDao().canExecute(restoreTask, RestoreTasksDao.class.getSimpleName());
	    } catch (ServiceException e) {}

	    if (!canExecute) {
		JXOptionPane.showMessageDialog(getCaller(), I18n.get("Acl.Text.AccessDenied",
			I18n.get("Acl.Action.Start"), I18n.get("Acl.Object.RestoreTask"),
			restoreTask.getName()), I18n.get("Acl.Title.PermissionDenied"),
			JOptionPane.INFORMATION_MESSAGE);
		return false;
	    }
	}

	String owner = null;
	MediaPools mediaPool = null;
	// Owner and media pool are set only for an immediate start; the first preferred saveset pool
	// wins.
	if (start) {
	    owner = System.getProperty("user.name");
	    Saveset saveset = preferredPoolsCBModel.getSelectedItem();
	    if (saveset != null) {
		mediaPool = new MediaPools(saveset.getPool());
	    }
	}
	if (copyMode != null) {
	    String title = "";
	    if ((isAttachToVMFlag()) || (isMountToVMFlag())) {
		title = I18n.get("RestoreWizard.Title_copy_vmdk_file");
	    } else if (isMountSavesetFlag()) {
		title = I18n.get("RestoreWizard.Title_copy_file");
	    }
	    smCopyOutputDialog = new TextAreaSplitDialog(getRestoreWizardDialog(), true);
	    smCopyOutputDialog.setTitle(title);
	    smCopyOutputDialog.getButtonOk().setEnabled(false);
	    smCopyOutputDialog.setModal(true);
	}

	Clients proxy = null;
	// Proxy order: attach uses the target client box. Mount uses the advanced client if enabled,
	// else the client of the selected or first restore drive. The drive is reloaded by id to get
	// its client.
	if ((isAttachToVMFlag())) {
	    proxy = new Clients((String) getRWComponents().getTargetPanel().getCbClients().getSelectedItem());
	} else if ((isMountToVMFlag()) || isMountSavesetFlag()) {
	    if (getRWComponents().getAdvancedMountOptionsPanel().getCbClient().isEnabled()) {
		proxy = (Clients) getRWComponents().getAdvancedMountOptionsPanel().getCbClient().getSelected();
	    }
	    if (proxy == null) {
		HwDrives hwDrive;
		if (restoreDriveCBModel.getSelectedItem() != null)
		    hwDrive = restoreDriveCBModel.getSelectedItem();
		else
		    hwDrive = restoreDriveCBModel.firstElement();

		if (hwDrive != null) {
		    hwDrive = getDataAccess().getHwDrive(hwDrive.getId());
		    proxy = hwDrive.getClient();
		}
	    }
	}
	if (isMounted()) {
	    // takes always the last
	    if (hostCopyFiles != null) {
		proxy = hostCopyFiles;
		// Keeps only the part after the first "::". Example: "host::/mnt/x" becomes "/mnt/x". A
		// "::" at index 0 is left in place.
		int index = mountDir.indexOf("::"); //$NON-NLS-1$
		if (index > 0) {
		    mountDir = mountDir.substring(index + 2);
		}
	    }

		// When mounted, copyMode is always non-null (possibly ""), so the output dialog was
		// created above.
		smCopyOutputDialog.setCopyFilesMode(true);
		mountWorker.copyFiles(rsTaskName, proxy,
			retrieveClient(), retrieveTarget(), copyMode, retrieveIName(),
			mountDir,
			selFiles);
		if (copyMode != null) {
		    mountWorker.waitForCommand(smCopyOutputDialog, true, ()->{});
		}
		smCopyOutputDialog.setCopyFilesMode(false);

	    if (isMounted()) {
		// In expert mode the disk is unmounted without asking.
		if (!ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
		    umount = askDetachVMDK();

		} else {
		    umount = true;
		}
	    }
	}

	// if scheduled
	if (startDto == null) {
	    Long lValue = DefaultsAccess.getScheduleLifeTime(getServerConnection());
	    if (lValue == null) {
		// Fallback lifetime of 5760 minutes (4 * 24 * 60), used when the server has no schedule
		// lifetime.
		lValue = 5760L;
	    }
	    Date date = HumanDate.getTimeByMinutesDayAsYear(lValue);
	    // Date.getYear() counts from 1900, so subtracting 100 reads the year field as a day count.
	    // Example: year 2004 gives 104 - 100 = 4 days; with 0 hours and 0 minutes that is 4*1440 =
	    // 5760 minutes, the same as the fallback.
	    int days = date.getYear() - 100;
	    int hours = date.getHours();
	    int minutes = date.getMinutes();
	    Long lifeTime = days * 24 * 60L + hours * 60L + minutes;
	    startDto = new StartDto();
	    startDto.setLifeTime(lifeTime);
	}
	if (!isMounted()) {
	    // in case of restore inform only, reset old exit code
	    restoreTask.setResult(new Results(restoreTask.getResult().getName()));
	} // else keep
	RestoreResults rsResults = mountWorker.startRestore(restoreTask, rsTaskName, selFiles, start,
		owner, proxy, mediaPool, null, mountDir, Boolean.TRUE.equals(umount), isMounted(), startDto);
	// Unmount output is shown only after a copy that asked for unmounting.
	if ((copyMode != null) && Boolean.TRUE.equals(umount)) {
	    TextAreaSplitDialog dlg =  createMountOutputDialog(VMDKCommand.UMOUNT, true);
	    mountWorker.waitForCommand(dlg, true, ()->{
	    });
	}
	// A null result aborts only while mounted; otherwise the wizard still closes.
	if (rsResults == null) {
	    if (isMounted()) {
		return false;
	    }
	}
	if (start && informStart) {
	    informStarted();
	}
	if (getCaller() instanceof FrameImpl) {
	    // enable opening restore wizard
	    ((FrameImpl) getCaller()).enableRestore(true);
	}
	getRestoreWizardDialog().doDisposeAction();
    return true;
}

/**
 * Returns the only path, or the shared segment prefix of several, without a trailing "/". Example:
 * "/mnt/a/x" and "/mnt/a/y" give "/mnt/a". An empty or null list gives null.
 */
private  String getMountDir(final List<String> vmdkMountedDrives) {
	String mountDir = null;
	if(CollectionUtils.isNotEmpty(vmdkMountedDrives)) {
		if(CollectionUtils.size(vmdkMountedDrives) == 1 ) {
			mountDir = vmdkMountedDrives.get(0);
		}else {
			mountDir = commonPath(vmdkMountedDrives);
		}
	}
	return Strings.CS.removeEnd(mountDir, "/");
}

/**
 * Compares whole "/" segments, not characters. "/mnt/ab" and "/mnt/ac" give "/mnt/". The leading
 * empty segment of an absolute path yields the first "/". With no shared segment the result is "".
 */
private String commonPath(final List<String> vmdkMountedDrives) {
	String common_path  = ""; //The folder we return at the end.
    String[][] folder = new String[vmdkMountedDrives.size()][];  // array that holds the paths to each dir in the input.

    for (int i=0;i<vmdkMountedDrives.size();i++)
     folder[i] = vmdkMountedDrives.get(i).split("/");

    for (int j=0; j<folder[0].length;j++){ //for each folder in the first path.
        String thisFolder = folder[0][j]; //grab it.

        boolean allMatched = true; //assume all have matched in case there are no more paths.
        for (int i=1; i<folder.length && allMatched ;i++){ //for all following paths
            if (folder[i].length <= j){ //if there is no folder here
                allMatched = false; //no match.
                break; //stop looking because we've gone as far as we can.
            }
            allMatched &= folder[i][j].equals(thisFolder); //if they match, continue, if not, break, we're done.
        }
        if (allMatched){ //if we've not failed to match anywhere
            common_path += thisFolder+"/"; //add to the path.
        }else{ //else, we're done- no more folders matched.
            break;
        }
    }
    return common_path;
}

private void informStarted() {
    String message = I18n.get("RestoreWizard.Sofort-Ruecksicherung_gestartet");
    TimedJOptionPane.showTimeoutDialog(null, message, RestoreWizard.sTitle,JOptionPane.DEFAULT_OPTION , JOptionPane.INFORMATION_MESSAGE, null, null, 3);
}

/**
 * For attach, No and Cancel both return false, as does closing the dialog. For mount, any answer
 * but Yes returns false. No is the default button.
 */
private boolean askDetachVMDK() {
    String yes = I18n.get("Label.Yes");
    String no = I18n.get("Label.No");
    String cancel = I18n.get("Button.Cancel");

    if (isAttachToVMFlag()) {
	    String message  = I18n.get("RestoreWizard.Message_Execute_Detach_Action");
	    String title = I18n.get("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");
	    Object options[] = {yes, no,cancel};

	    int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), message, title,
		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, no);

	    if (reply == JOptionPane.YES_OPTION) {
		return true;
	    } else if (reply == JOptionPane.CANCEL_OPTION) {
		return false;
	    }

    } else if (isMountToVMFlag() || isMountSavesetFlag()) {
	    String message  = I18n.get("RestoreWizard.Message_Execute_Unmount_Action");
	    String title = I18n.get("RestoreWizard.Titel_Execute_Unmount_Action");
	    Object options[] = {yes, no,cancel};

	    int reply = JXOptionPane.showOptionDialog(this.getRestoreWizardDialog(), message, title,
		JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, no);

	    if (reply == JOptionPane.YES_OPTION) {
		return true;
	    } else {
		return false;
	    }
    }
    return false;
}


public boolean isMounted() {
	return mountWorker != null && mountWorker.getStatus() == MountState.MOUNTED;
}

/**
 * Starts only on an explicit Yes; No is preselected and closing the dialog also refuses.
 */
private boolean askStartWithMissingTapes(Vector<String> vTapesInDrive) {
	String newline = System.getProperty("line.separator");
	StringBuilder sb = new StringBuilder();
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_1"));
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_2"));
	sb.append(newline);
	sb.append(newline);
	for (int i = 0; i < vTapesInDrive.size(); i++) {
		sb.append("   ");
		sb.append(vTapesInDrive.elementAt(i));
		sb.append(newline);
	}
	sb.append(newline);
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_3"));
	sb.append(newline);
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_4"));
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_5"));
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_6"));
	sb.append(getRestoreTask().getName());
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_7"));
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_8"));
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_9"));
	sb.append(newline);
	sb.append(newline);
	sb.append(I18n.get("RWActionListener.Dialog_missing_tapes_10"));
	String strYes = I18n.get("RestoreWizard.Ja");
	String strNo = I18n.get("RestoreWizard.Nein");
	Object[] options = { strYes, strNo };
	int answer = JXOptionPane.showOptionDialog(getRestoreWizardDialog(),
		sb.toString(), RestoreWizard.sTitle,
		JOptionPane.YES_NO_OPTION,
		JOptionPane.QUESTION_MESSAGE, null,options, strNo);
	if (answer == JOptionPane.YES_OPTION) {
		return true;
	}
	return false;
}

/**
 * A drive already chosen by the user leaves the interface box untouched.
 */
public void fillInterfacesByPool() {

    // if set, we don't change any combobox
    if (restoreDriveCBModel.getSelectedItem() != null) {
    	return;
    }

	// all interfaces
	List<Interfaces> interfaces = null;
	// get drivegroup and select coresponding interfaces in combobox
	for (Saveset saveset : preferredPoolsCBModel.getItems()) {
	    String driveGroup = saveset.getDrivegroup();
	    if (StringUtils.isNotBlank(driveGroup)) {
		interfaces = getDataAccess().getINamesFromInterfaces(driveGroup);
		break;
	    }

	}
    getInterfaceCBModel().setItems(interfaces);

    // Get the interface on which the backup of the first selected row took place and set it in
    // the Combo
	TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
	if (tm.getRowCount() == 0) {
	    return;
	}

    // Column 14 of the first task row is the key passed to getResult; column 2 is cast to Date.
    if (tm.getValueAt(0, 14) != null) {
	String magicNumber1 = tm.getValueAt(0, 14).toString();

	Date date = (Date)tm.getValueAt(0, 2);
	DateUtils.dateToTableFormatStr(date);

	Results result = getDataAccess().getResult(magicNumber1);

	// Selects the interface of that result if it is listed, otherwise the first one.
	if (!getInterfaceCBModel().isEmpty()) {
	    Interfaces iface = new Interfaces(result.getIfaceName());
	    if(interfaceCBModel.contains(iface)) {
		getInterfaceCBModel().setSelectedItem(iface);
	    } else {
	    	getInterfaceCBModel().setSelectedItem(getInterfaceCBModel().firstElement());
	    }

	} // do nothing if there is no interface configured with this drivegroup
    }
}

/**
 * @param results
 *            the results to set
 */
public void setResult(final Results results) {
	// The task is replaced by the worker's copy built from these results.
	restoreTask = mountWorker.update(results);
}

/**
 * @param resultsBackupType
 *            the resultsBackupType to set
 */
public void setResultsBackupType(final ResultsBackupType resultsBackupType) {
    this.resultsBackupType = resultsBackupType;
}

public void setHostCopyFiles(final Clients copyClient) {
	hostCopyFiles = copyClient;
}

    /**
     * @return the resultsBackupType
     */
    public ResultsBackupType getResultsBackupType() {
	return resultsBackupType;
    }

    public boolean getVMConfigOnly() {
    	// True only when the parameter "VSPHERE_CONFIG:" is exactly "1".
    	return "1".equals(getVmParameter().get("VSPHERE_CONFIG:"));
    }

	/**
	 * Fills the datastore combo box for a restore to targetClient and preselects a store. A blank
	 * target changes nothing.
	 */
	public void initVirtualType(final String targetClient) {
		if (StringUtils.isBlank(targetClient)) {
			return;
		}
		beginWaitingCursor();
		VMStore selectedStore = null;
		boolean isDefaultStore = false;

		try {
			ExeInfo exeInfo = getServerConnection().getAccess().getInfoService().browsePathMore("dir", null,
					getSaveset(), getTaskType().getBackupType().toString(), null, "restore", targetClient,
					getTaskType().getBackupType().toString() + ":", null, null, null);
			List<VMStore> dataStores = new ArrayList<>();
			if (exeInfo != null && StringUtils.isNotBlank(exeInfo.getRetVal())) {
				StringTokenizer st = new StringTokenizer(exeInfo.getRetVal(), "\n");
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					// Only lines starting with a double quote are parsed as entries; all other
					// output lines are ignored.
					if (token.startsWith("\"")) {
						LisInfo lisInfo = new LisInfo("", token);
						if (lisInfo.getType().equals("dD")) {
							boolean isSelectable = !lisInfo.hasKeyValuePair("not_selectable");
							if (isSelectable) {
								// The "<type>:" prefix is removed from the path, so "X:ds1"
								// becomes "ds1". This is the name later used to select the store
								// in the combo box.
								String item = lisInfo.getPath()
										.replaceFirst(getTaskType().getBackupType().toString() + ":", "");
								VMStore store = new VMStore(item);
								store.setCapacity(lisInfo.getCapacity() != null ? lisInfo.getCapacity().longValue() : null);
								store.setUsed(lisInfo.getUsed());
								store.setFree(lisInfo.getFree() != null ? lisInfo.getFree().longValue() : null);
								store.setUsedPercent(lisInfo.getUsedPercent());
								dataStores.add(store);
								if (lisInfo.hasKeyValuePair("is_default_store")) {
									selectedStore = store;
									isDefaultStore = true;
									// A store flagged is_default_store always becomes the
									// selection, and isDefaultStore then blocks every later host
									// match; stores after it are still listed.
									continue;
								}
								if (!isDefaultStore && lisInfo.hasKeyValuePair("hostSystem")) {
									String hostSystem = lisInfo.getKeyValuePair("hostSystem");
									// Only writable stores with free space on the target host (or a shared one
									// while nothing is selected yet) qualify
									if (((Strings.CI.equals(hostSystem, targetClient)
											|| Strings.CI.startsWith(targetClient, hostSystem + "."))
											|| (selectedStore == null && Strings.CI.equals(hostSystem, "shared")))
											&& !Strings.CI.equals(store.getAccessMode(), "readOnly")
											&& (store.getFree() == null || 0 != store.getFree().longValue())) {

										// The first qualifying store is taken. A later match
										// replaces it unless the current selection's host list
										// already contains this hostSystem, so one host's first
										// store is kept.
										if (selectedStore == null) {
											selectedStore = store;
										} else {
											if (!CollectionUtils.isEmpty(selectedStore.getHost())
													&& CollectionUtils.containsAny(selectedStore.getHost(), hostSystem)) {
												continue;
											}
											selectedStore = store;
										}
									}
								}
							}
						}
					}
				}
			}
			// The list is cleared even when nothing was parsed, so stores from an earlier target
			// client do not stay selectable.
			lDataStores.clear();
			if (CollectionUtils.isNotEmpty(dataStores)) {
				lDataStores.addAll(dataStores);
			}
			BackupType backupType = getBackupType();
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setItems(lDataStores, backupType);
			// If the default or host-matched store was found it is selected by name; otherwise the
			// first entry is selected. An empty combo box gets no selection.
			if (getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().getItemCount() > 0) {
				if (selectedStore != null) {
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore()
							.setSelectedItem(selectedStore.getName());
				} else {
					getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbDataStore().setSelectedIndex(0);
				}
			}
			if (BackupType.NUTANIX.equals(backupType)) {
				getRWComponents().getTargetPanel().getLblDS().setText(I18n.get("TargetVMPanelNB.Label.StorageContainer"));
				getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getLblDataStore()
						.setText(I18n.get("TargetVMPanelNB.Label.StorageContainer"));
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
		// This runs after the catch, so the data mover choices are filled even when the datastore
		// lookup failed.
		fillDataMoverCBModel();
		endWaitingCursor();
	}

	public void showAllOptions() {
		int index = getRWComponents().getTasksTable().getSelectedRow();
		if (index == -1) {
			return;
		}
		BackupType resultsBackupType = (BackupType) getRWComponents().getTasksTable().getModel().getValueAt(index, 0);
		EventFlag fdiType = new EventFlag((String) getRWComponents().getTasksTable().getModel().getValueAt(index, 4));
		BackupType backupType = getBackupType();

		defaults = getServerConnection().getAccess().getDefaults("sesam");

		// When several entries carry the key, the last one wins. If gui.enable.rw.all.options is
		// true, no option is removed.
		boolean show = false;
		for (Defaults def : defaults) {
			if (def.getKey() == null) {
				continue;
			}
			if (def.getKey().equals("gui.enable.rw.all.options")) {
				show = DefaultsUtil.toBool(def.getValue());
			}
		}

		if (!show) {
			// Removals change the shared combo models; nothing in this method adds the entries
			// back.
			if (!(BackupType.PATH.equals(backupType) || BackupType.PATH_ALL.equals(backupType))) {
				overCBModel.removeElement(I18n.get("RestoreWizard.overwrite_existing_items_newer"));
				overCBModel.removeElement(I18n.get("RestoreWizard.overwrite_existing_items_older"));
			}

			if (BackupType.HYPERV.equals(backupType)) {
				overCBModel.removeElement(I18n.get("RestoreWizard.create_new_version"));
			} else if (BackupType.KVM_QEMU.equals(backupType)) {
				overCBModel.removeElement(I18n.get("RestoreWizard.overwrite_existing_items"));
				transactionCBModel.removeElement("o");
			} else if (BackupType.RHEV.equals(backupType) || BackupType.ORACLE_VM.equals(backupType)) {
				transactionCBModel.removeElement("o");
			} else if (BackupType.KOPANO.equals(backupType)) {
				overCBModel.removeElement(I18n.get("RestoreWizard.create_new_version"));
			} else if (BackupType.CITRIX_XEN_SERVER.equals(resultsBackupType)
					&& Cfdi.COPY.equals(fdiType.getCfdiType().getCfdi())) {
				String str = HtmlUtils.wrapBody("<b>" + I18n.get("VMTaskPageControllerPanel.Border_text")
						+ "</b>&nbsp;&nbsp; - &nbsp;&nbsp;" + HtmlUtils.span(
								I18n.get("VMTaskPageControllerPanel.NotAvailableForCopy"), null,
								UIManager.getColor("Sesam.Color.Blue")),
						true);
				getRWComponents().getVMTaskPageControllerPanel().getLblVMTaskPage().setText(str);
				getRWComponents().getVMTaskPageControllerPanel().getCkbMountToVM().setEnabled(false);
			}
		}

	}

	/**
	 * Check if a saveSet exists in database.
	 *
	 * @return <code>true</code> when the saveSet exists.
	 */
	public boolean checkIfSavesetExists() {
		TableModel tm = getRWComponents().getSelectedTaskTable().getModel();
		// Column 14 of the first row holds the saveset name. A missing or blank name counts as not
		// existing.
		if (tm.getValueAt(0, 14) != null) {
			String saveset = tm.getValueAt(0, 14).toString();
			if (StringUtils.isNotBlank(saveset)) {
				Results result = getDataAccess().getResult(saveset);
				return (result != null);
			}
		}
		return false;
	}

	public void showNoSavesetAvailableMessage() {
		Component parentComponent = getRestoreWizardDialog();
		Object message = I18n.get("RestoreWizard.No_saveset_available");
		String title = I18n.get("RestoreWizard.Title_Restore_not_possible");
		int messageType = JOptionPane.ERROR_MESSAGE;

		JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
	}

	/**
	 *
	 * @param rowData to check
	 * @return <code>true</code> when saveset is valid.
	 */
	public boolean checkValidSaveset(final Vector<Object> rowData) {
		String saveset = (String) rowData.get(14);
		EventFlag fdiType = new EventFlag((String) rowData.get(4));
		// Only DIFF and INCR savesets depend on a chain, so FULL and COPY savesets are always
		// accepted.
		if (Cfdi.DIFF.equals(fdiType.getCfdiType().getCfdi()) || Cfdi.INCR.equals(fdiType.getCfdiType().getCfdi())) {
			SavesetTree savesetTree;
			savesetTree = getDataAccess().getSavesetTree(saveset, null);
			if ((savesetTree != null) && (savesetTree.getStatus() != null)
					&& (SavesetStatus.StatusType.ERROR.equals(savesetTree.getStatus().getStatus()))) {
				String title = I18n.get("RestoreWizard.Title_broken_FDI_chain");
				String message = I18n.get("RestoreWizard.Message_Broken_FDI_chain");
				if (StringUtils.isNotBlank(savesetTree.getStatus().getMessage())) {
					// When the server reports a reason, it is added to the message as a possible
					// cause.
					message = I18n.get("Common.PossibleCause", message, savesetTree.getStatus().getMessage());
				}
				JXOptionPane.showMessageDialog(getRestoreWizardDialog(), message, title, JOptionPane.OK_OPTION);
				return false;
			}
		}
		return true;
	}

	/**
	 * This reads and resets the flag, so it returns true only once after each change.
	 */
	public boolean isMountExchangeFlagChanged() {
		if (mountExchangeFlagChanged) {
			mountExchangeFlagChanged = false;
			return true;
		} else {
			return false;
		}
	}

	public boolean isRowEnabled(final int rowIndex) {
		return getRWComponents().getTasksTable().isRowEnabled(rowIndex);
	}

	public List<String> getVMDKFiles() {
		List<String> retVal = new ArrayList<>();
		String saveset = (String) getRWComponents().getSelectedTaskTable().getModel().getValueAt(0, 14);
		final Results result = getDataAccess().getResult(saveset);
		if (result.getBackupSubType() != null && (!BackupSubType.NONE.equals(result.getBackupSubType())
				|| !Cfdi.COPY.equals(result.getFdiType().getCfdiType().getCfdi()))) {
			ResultsFilter resultsFilter = new ResultsFilter();
			// This collects every result sharing the saveset's session id, since the disks can be
			// spread over several results.
			resultsFilter.setSessionId(result.getName());
			List<Results> results = getDataAccess().getResultsFiltered(resultsFilter);

			List<VMDKSorter> vmdkSorter = new ArrayList<>();

			for (Results res : results) {
				try {
					String s = res.getSource();
					// Semicolon separators are normalised to commas before tokenising.
					if (Strings.CS.contains(s, ";")) {
						s = Joiner.on(',').join(StringUtils.split(s, ";"));
					}
					// For DIFF, INCR and FULL the source is a comma list, and each item is decoded
					// on its own. For example "a%20b.vmdk;\"c.vmdk\"" gives "a b.vmdk" and
					// "c.vmdk". Other types are decoded as a single entry.
					if (Cfdi.DIFF.equals(result.getFdiType().getCfdiType().getCfdi()) || Cfdi.INCR.equals(result.getFdiType().getCfdiType().getCfdi()) || Cfdi.FULL.equals(result.getFdiType().getCfdiType().getCfdi()) ) {
						StringTokenizer st = new StringTokenizer(s, ",");
						while (st.hasMoreTokens()) {
							String vmdk = URLDecoder.decode(st.nextToken(), "UTF-8").replaceAll("\"", "");
							vmdkSorter.add(new VMDKSorter(vmdk, res.getStartTime()));
						}
					} else {
						vmdkSorter.add(new VMDKSorter(URLDecoder.decode(s, "UTF-8").replaceAll("\"", ""),
								res.getStartTime()));
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
			// Entries are ordered by start time, oldest first. The sort is stable, so entries of
			// one result keep their source order.
			Collections.sort(vmdkSorter, (p0, p1) -> p0.creationDate.compareTo(p1.creationDate));
			for (VMDKSorter elem : vmdkSorter) {
				retVal.add(elem.vmdk);
			}
		}
		return retVal;
	}

	public void markExcludedVMDKs() {
		String vmdk = getRWComponents().getPanelBrowser().getFileTableModel().getSelectedVMDKDataWithUrlEncoded();
		setRestoreFilter(vmdk);
	}

	public boolean showNDMPOnlySupportWithOverwriteWarning(final boolean start) {
		String message = I18n
				.get("RestoreWizard.MessageNDMPOnlySupportWithOverwrite", start ? 1 : 0);
		String strYes = I18n.get("RestoreWizard.Ja");
		String strNo = I18n.get("RestoreWizard.Nein");
		String title = I18n.get("RestoreWizard.TitleNDMPOnlySupportWithOverwrite");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { strYes, strNo };
		// No is preselected. Only the first option (Yes, index 0 = YES_OPTION) returns true.
		Object initialValue = strNo;
		int answer = JXOptionPane.showHTMLOptionDialog(_restoreWizardDialog, message, title, optionType, messageType,
				icon, options, initialValue);
		return (answer == JOptionPane.YES_OPTION);
	}

	/**
	 *
	 * @param server to use
	 * @param host to use
	 */
	public void fillNetworkModel(final String server, final String host) {
		// If the server or host is missing, the network list is emptied instead of queried.
		if (StringUtils.isEmpty(server) || StringUtils.isEmpty(host)) {
			getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().removeAllItems();
			return;
		}
		List<DefaultBufferNetworkSummaryObject> vmNetworkDtos = mountWorker.retrieveVMNetworks(server,
				host);
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbNetwork().setItems(vmNetworkDtos);
	}

	/**
	 *
	 * @param server to use
	 * @param datacenter to use
	 */
	public void fillFolderModel(final String server, final String datacenter) {
		List<IBufferFolderSummaryObject> lFolders = mountWorker.retrieveVMFolders(server, datacenter);
		TreeComboBox cbFolder = getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbFolder();
		IconNode node = generateTreeData(lFolders);
		DefaultTreeModel model = new DefaultTreeModel(node);
		cbFolder.setTreeModel(model);
	}

	private IconNode generateTreeData(final List<IBufferFolderSummaryObject> lFolders) {
		IconNode node = new IconNode();
		node.setIconName("root");
		// An empty user object gives the root node no visible name.
		node.setUserObject("");
		Map<String, IconNode> mAddedFolders = new HashMap<String, IconNode>();
		if (lFolders != null && !lFolders.isEmpty()) {
			for (IBufferFolderSummaryObject f : lFolders) {
				IconNode parent = node;
				StringBuilder key = new StringBuilder();
				// Tree nodes are keyed by their dotted path built across all parent names. With
				// parent names ["dc.vm", "sub"] the keys are "dc", "dc.vm" and "dc.vm.sub". A key
				// seen before is reused and becomes the parent for the following tokens.
				for (String path : f.getParentNames()) {
					StringTokenizer st = new StringTokenizer(path, ".");
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						IconNode child = new IconNode();
						child.setUserObject(token);
						if (!key.toString().isEmpty()) {
							key.append(".");
						}
						key.append(token);
						child.setIconValue(key.toString());
						IconNode subParent = mAddedFolders.get(key.toString());
						if (subParent == null) {
							parent.add(child);
							mAddedFolders.put(key.toString(), child);
						} else {
							parent = subParent;
						}
					}
				}
			}
		}
		return node;
	}

	/**
	 *
	 * @param server to use
	 * @param host to use
	 */
	public void fillVMResourcePoolModel(final String server, final String host) {
		List<IBufferResourcePoolSummaryObject> lRPs = mountWorker.retrieveVMResourcePools(server,
				host);
		List<IBufferVirtualAppSummaryObject> lVapps = mountWorker.retrieveVMVApps(server, host);
		ArrayList<VMResourcePoolDto> pools = new ArrayList<VMResourcePoolDto>();
		if (CollectionUtils.isNotEmpty(lRPs)) {
			// Resource pools are listed first and vApps after them; the flag is false for pools
			// and true for vApps. Entries with blank names are dropped.
			pools.addAll(lRPs.stream().filter(o -> StringUtils.isNotBlank(o.getName()))
					.map(o -> new VMResourcePoolDto(o.getName(), false)).collect(Collectors.toList()));
		}
		if (CollectionUtils.isNotEmpty(lVapps)) {
			pools.addAll(lVapps.stream().filter(o -> StringUtils.isNotBlank(o.getName()))
					.map(o -> new VMResourcePoolDto(o.getName(), true)).collect(Collectors.toList()));
		}
		getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbVMResourcePools().setItems(pools);
	}

	/**
	 * Pairs a disk entry with the start time of its result so the list can be ordered by time.
	 */
	private class VMDKSorter {

		String vmdk;
		Date creationDate;

		public VMDKSorter(final String vmdk, final Date creationDate) {
			this.vmdk = vmdk;
			this.creationDate = creationDate;
		}

		@Override
		public String toString() {
			return "vmdk=" + vmdk + "," + "startDate=" + creationDate.toString();
		}
	}

    // ---------------------------------------------------------------------------------------------------
    // The older restore wizard's members (from the 003 copy) that the index search (search.LuceneSearchMethods,
    // search.LuceneSearchDialog and its pages) calls: the search result as the older info.Result, the task
    // row it becomes, the older column names and widths. The built wizard does not use them.
    // ---------------------------------------------------------------------------------------------------

    /** the result the index search chose */
    Result aResult;

    private Vector<String> columnNames = new Vector<String>();


    public void setResult(Result result)
    {
        aResult = result;
    }


    public Result getResult()
    {
        return aResult;
    }

    /**
     * Uses the same row layout as fillRows but has no fallbacks: a value that is not numeric
     * throws NumberFormatException. A null result adds nothing.
     */
    public void initAllData(Result result)
    {
        if (result == null)
        {
            return;
        }

        Vector data = new Vector();
        data.addElement(result.getTask());

        String s = result.getStartTime();
        data.addElement(s);

        Integer cntInt = new Integer(result.getCnt());
        data.addElement(cntInt);

        data.addElement(result.getFdiType());

        Integer lblInt = new Integer(result.getLblCnt());
        data.addElement(lblInt);

        Integer byteInt = new Integer(result.getBlocks());
        data.addElement(byteInt);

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
        if (s == null)
        {
            data.addElement("");
        }
        else
        {
            data.addElement(s);
        }

        getAllData().addElement(data);
    }


    public Vector<String> getColumnNames()
    {
        return this.columnNames;
    }

    /**
     * Preferred widths are percentages of the wizard dialog's width. With an 800 pixel dialog w is 8, so the
     * task column asks for 192 and the start column for 176. Columns 9 to 11 are pinned to width
     * 0: they stay in the model for lookups but are not shown. The autofit call at the end may
     * change the widths again.
     */
    public void setColumnWidths(JTable table)
    {
        TableColumn column = null;
        int w = getRestoreWizardDialog().getSize().width / 100;

        for (int i = 0; i < 12; i++)
        {
            column = table.getColumnModel().getColumn(i);
            column.setMinWidth(0);
            // The maximum is four times the width the column has before its preferred width is
            // set.
            column.setMaxWidth(4 * column.getWidth());

            if (i == 0)
            {
                column.setPreferredWidth(24 * w);
            }
            else if (i == 1)
            {
                column.setPreferredWidth(22 * w);
            }
            else if (i == 2)
            {
                column.setPreferredWidth(6 * w);
            }
            else if (i == 3)
            {
                column.setPreferredWidth(4 * w);
            }
            else if (i == 4)
            {
                column.setPreferredWidth(6 * w);
            }
            else if (i == 5)
            {
                column.setPreferredWidth(10 * w);
            }
            else if (i == 6)
            {
                column.setPreferredWidth(14 * w);
            }
            else if (i == 7)
            {
                column.setPreferredWidth(14 * w);
            }
            else if (i == 8)
            {
                column.setPreferredWidth(14 * w);
            }
            else if (i == 9)
            {
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setMaxWidth(0);
            }
            else if (i == 10)
            {
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setMaxWidth(0);
            }
            else if (i == 11)
            {
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setMaxWidth(0);
            }
        }

        column.setResizable(true);

        boolean includeColumnHeaderWidth = true;
        int columnPadding = 4;
        boolean fit = false;
        AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
    }

    // ---------------------------------------------------------------------------------------------------
    // The older tabbed restore wizard's members (from the 003 copy, a JFrame with five tabs), which its
    // listeners, panels and search dialogs (wizard.RW*Listener, RWKeyAdapter, RWMouseAdapter, RWWindowAdapter,
    // CenterPanel, RWJPanel5, RWSearchDialog, ExtendedSearchDialog) and the older page wizard's parts call.
    // The built wizard does not use them; their window is the wizard's dialog, their components are created
    // on first use.
    // ---------------------------------------------------------------------------------------------------

    /**
     * The older data access of these members (the 003 getDataAccess, on the wizard's connection); the
     * built getDataAccess gives the RMIDataAccess.
     */
    public RestoreDataAccess getRestoreDataAccess() {
        return new RestoreDataAccess(getServerConnection());
    }

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private char SEPARATOR = '/';
    private boolean isTaskTreeFilled = false;
    private boolean directCallViaFrame = true;
    private int numberOfNodes;
    RWCheckNode nodes;
    private BufferedReader in;
    private RWSearchDialog searchDialog;
    private String restoreName = null;
    private TreePath currentTreePath = null;
    private boolean useGenerationRestore = false;
    private boolean useRestoreOption = false;
    private String p2 = "";
    private boolean mailBackup = false;
    private boolean storedInPostgresDB = false;
    StringComboBoxModel restoreDriveStringCBModel = new StringComboBoxModel();
    StringComboBoxModel interfaceStringCBModel = new StringComboBoxModel();
    private boolean isBranchSMSReady = false;
    private String allowedClients = null;
    private boolean isBranchSMSInLoop;
    private final String newline = System.getProperty("line.separator");
    private String s;
    private String subString;
    private String fullString = null;
    private int index;
    private RWCheckNode node;
    private ImageIcon mailFolderIcon = ImageIcons.get("mailfolder");
    private ImageIcon mailIcon = ImageIcons.get("mail");
    private ImageIcon userIcon = ImageIcons.get("hugo");
    private ImageIcon virtualConfigurationIcon = ImageIcons.get("virtual_configuration");
    private ImageIcon virtualDiskIcon = ImageIcons.get("virtual_disk");
    private ImageIcon virtualMachineIcon = ImageIcons.get("virtual_machine");
    private ImageIcon virtualSnapshotIcon = ImageIcons.get("virtual_snapshot");
    private OXBuffer oxBuffer = null;
    private ScalixBuffer scalixBuffer = null;
    private ZarafaBuffer zarafaBuffer = null;
    RWChangeListener lSymChange;

    JTabbedPane tabbedPane;
    RWJPanel1 jPanel1;
    RWJPanel2 jPanel2;
    RWJPanel3 jPanel3;
    RWJPanel4 jPanel4;
    RWJPanel5 jPanel5;
    JCancelButton abbrechenButton;

    public RWJPanel1 getJPanel1() {
        if (jPanel1 == null) {
            jPanel1 = new RWJPanel1();
        }
        return this.jPanel1;
    }

    public RWJPanel2 getJPanel2() {
        if (jPanel2 == null) {
            jPanel2 = new RWJPanel2();
        }
        return this.jPanel2;
    }

    public RWJPanel3 getJPanel3() {
        if (jPanel3 == null) {
            jPanel3 = new RWJPanel3();
        }
        return this.jPanel3;
    }

    public RWJPanel4 getJPanel4() {
        if (jPanel4 == null) {
            jPanel4 = new RWJPanel4();
        }
        return this.jPanel4;
    }


    public void checkDataHolding()
    {
        IniService remoteIni = new CajoIniAccess(getServerConnection());

        if (remoteIni.getInternalError() == 0)
        {
            String dbType = remoteIni.get("Params", "gv_db_type");

            if ("postgres".equalsIgnoreCase(dbType))
            {
                setStoredInPostgresDB(true);
            }
        }
    }


    public void checkGenerationRestoreFeature()
    {
        setUseGenerationRestore(true);
        getGenRestoreCB().setVisible(true);
    }


    public void checkRestoreOptionsFeature()
    {
        setUseRestoreOption(true);
        getExpertButton().setEnabled(true);
    }


    public boolean checkUseLucene()
    {
        boolean retVal = false;
        String key = "lucene";
        String userName = "sesam";
        DefaultsDataAccess dataAccess = new DefaultsDataAccess(getServerConnection());
        String result = dataAccess.getDefault(key, userName);

        if (result != null && "1".equals(result))
        {
            retVal = true;
        }

        getButtonExtendedSearch().setVisible(retVal);

        return retVal;
    }



    public void fillGenerationLabelList()
    {
        TableModel tm = getSelectedTaskTable2().getModel();
        if (tm.getRowCount() == 0)
        {
            return;
        }

        String task = tm.getValueAt(0, 0).toString();
        String cnt = tm.getValueAt(0, 2).toString();
        String startTim = tm.getValueAt(0, 1).toString();
        String fdiType = tm.getValueAt(0, 3).toString();
        String saveset = getSaveset(task, cnt, startTim);

        Vector labelVector = getRestoreDataAccess().getLabels(saveset, fdiType, task);

        fillUsedMediaCBModel(labelVector);
    }


    public void fillInterfaceCBModel()
    {
        String driveNum = (String) getRestoreDriveCB().getSelectedItem();

        if (driveNum != null && driveNum.length() != 0)
        {
            String[] iNames = getRestoreDataAccess().getINamesFromInterfacesAndHwDrives(driveNum);
            interfaceStringCBModel.setItems(iNames);
        }
    }

    /**
     * For a migrated saveset, the labels of the original saveset are listed.
     */
    public void fillLabelList()
    {
        TableModel tm = getSelectedTaskTable2().getModel();
        if (tm.getRowCount() == 0)
        {
            return;
        }

        String taskString = tm.getValueAt(0, 0).toString();
        String cntString = tm.getValueAt(0, 2).toString();
        String start_timString = tm.getValueAt(0, 1).toString();
        String saveset = null;
        String exists = null;

        String task = taskString;
        String cnt = cntString;
        String startTim = start_timString;

        Result result = getRestoreDataAccess().getResultViaStartTim(task, cnt, startTim);

        if (result != null)
        {
            saveset = result.getSaveset();
            exists = result.getSavesetExist();
        }

        if (exists != null && exists.charAt(0) == 'M')
        {
            String originalSaveset = saveset;

            Result info = getRestoreDataAccess().getResultByOriginalSaveset(originalSaveset);

            if (info != null)
            {
                saveset = info.getSaveset();
            }
        }

        if (saveset != null)
        {
            Vector savesetVector = new Vector();
            savesetVector.add(saveset);

            Vector labelVector = new Vector();
            labelVector = getRestoreDataAccess().getLabelFromResultLbls(saveset);

            fillUsedMediaCBModel(labelVector);
        }
    }

    /**
     * The display path starts with a space and puts the current separator before each component
     * below the root, as in " /home/user".
     */
    public void fillPathTextField(TreePath tp)
    {
        StringBuffer sb = new StringBuffer(" ");
        int pCount = tp.getPathCount();

        for (int i = 1; i < pCount; i++)
        {
            sb.append(SEPARATOR);
            sb.append(tp.getPathComponent(i));
        }

        getPathTextField().setText(sb.toString());
    }


    public void fillRestoreDriveCB()
    {
        restoreDriveStringCBModel.removeAllElements();

        String[] driveNums = getRestoreDataAccess().getDriveNumsFromHwDrives();

        restoreDriveStringCBModel.setItems(driveNums);

    }

    /**
     * Rebuilds the file tree from the restore listing of the first selected row, but only when
     * marked as changed. The flag is cleared at the start, so the early return for a mail listing
     * without IMAP entries leaves the tree unbuilt until the flag is set again.
     */
    public void fillTaskTree()
    {
        String restoreListing = new String();

        if (isTaskTreeChanged())
        {
            beginWaitingCursor();
            setTaskTreeChanged(false);

            if (Trace.actLevel >= 7)
            {
                StopWatch.setTimer(0);
            }

            nodes = new RWCheckNode("Root:");
            numberOfNodes = 0;

            SesamRemoteShell srs = new SesamRemoteShell(getServerConnection());

            String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
            String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
            p2 = de.dorrora.sesam.gui.common.DateUtils.makeDateStamp(p2);
            String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();
            String backupType = getSelectedTaskTable().getModel().getValueAt(0, 10).toString();

            // Prefixes are added in this order, giving for example -mail -gen T1. addNewChildren
            // builds the same string and must stay in step.
            if (isUseGenerationRestore() && getGenRestoreCB().isEnabled() && getGenRestoreCB().isSelected())
            {
                p1 = "-gen " + p1;
            }

            if (isMailBackup())
            {
                p1 = "-mail " + p1;
            }

            if (backupType.equals("Documentum"))
            {
                p1 = "-documentum " + p1;
            }

            srs.makeCommandString("S", "restoreListing", p1, p2, p3, "", "***", "", "", "");
            sesamLogger.debug("makeCommandString: done in " + StopWatch.getExecTime(0));
            StopWatch.setTimer(0);

            restoreListing = srs.callRemoteShellIso();
            sesamLogger.debug("callRemoteShellIso: done in " + StopWatch.getExecTime(0));
            StopWatch.setTimer(0);

            setSeparator();
            sesamLogger.debug("query: done in " + StopWatch.getExecTime(0));
            StopWatch.setTimer(0);

            if (isMailBackup())
            {
                String s = "RESTORE selection: no directory/file \"IMAP: found in lis file";
                if (StringUtils.contains(restoreListing, s))
                {
                    sesamLogger.warn("no IMAP: switch to file view");
                    setMailBackup(false);
                    getFilesRB().setSelected(true);
                    return;
                }
            }

            try
            {
                setBranchSMSReady(false);

                try
                {
                    in = new BufferedReader(new StringReader(restoreListing));
                }
                catch (OutOfMemoryError e)
                {
                    showOutOfMemoryDialog();
                    // Marking the listing as ready makes branchSMS return at once when the reader
                    // could not be created.
                    setBranchSMSReady(true);
                }

                sesamLogger.debug("in BufferedReader: done in " + StopWatch.getExecTime(0));
                StopWatch.setTimer(0);

                try
                {
                    branchSMS("", nodes);
                }
                catch (OutOfMemoryError e)
                {
                    showOutOfMemoryDialog();
                }

                sesamLogger.debug("branchSMS: done in " + StopWatch.getExecTime(0));
                StopWatch.setTimer(0);

                in.close();
            }
            catch (IOException e)
            {}

            try
            {
                getTaskTree().setModel(new DefaultTreeModel(nodes));
            }
            catch (OutOfMemoryError e)
            {
                showOutOfMemoryDialog();
            }

            getTaskTree().setRowHeight(17);
            getTaskTree().setCellRenderer(new RWCheckRenderer());
            getTaskTree().putClientProperty("JTree.lineStyle", "Angled");

            endWaitingCursor();
        }

        // The tree and the search button are shown only when the listing held at least one entry.
        if (numberOfNodes > 0)
        {
            getTaskTree().setVisible(true);
            getSearchButton().setEnabled(true);
            isTaskTreeFilled = true;
        }
        else
        {
            getTaskTree().setVisible(false);
            getSearchButton().setEnabled(false);
            isTaskTreeFilled = false;
        }

        getPathTextField().setText("");
    }


    public JCancelButton getAbbrechenButton()
    {
        if (abbrechenButton == null) {
            abbrechenButton = new JCancelButton();
        }
        return this.abbrechenButton;
    }


    public String getBackupTypeFromResults(int row)
    {
        String task = getTasksTable().getModel().getValueAt(row, 0).toString();
        String cnt = getTasksTable().getModel().getValueAt(row, 2).toString();
        String startTim = getTasksTable().getModel().getValueAt(row, 1).toString();

        String backupType = getRestoreDataAccess().getBackupTypeFromResults(task, cnt, startTim);

        return backupType;
    }


    public JCheckBox getBrokenBackupsCB()
    {
        return getJPanel3().getBrokenBackupsCB();
    }


    public JButton getButtonExtendedSearch()
    {
        return getJPanel2().getButtonExtendedSearch();
    }


    public JRadioButton getByFilenameRB()
    {
        return getJPanel2().getByFilenameRB();
    }


    public JRadioButton getByTasknameRB()
    {
        return getJPanel2().getByTasknameRB();
    }


    public JButton getCliBroButton()
    {
        return getJPanel5().getCliBroButton();
    }


    public JRadioButton getCompleteRB()
    {
        return getJPanel5().getCompleteRB();
    }


    public int getCurTabIndex()
    {
        return lSymChange.getCurTabIndex();
    }


    public TreePath getCurrentTreePath()
    {
        return currentTreePath;
    }


    public RWSearchDialog getDialog()
    {
        return this.searchDialog;
    }


    public JRadioButton getDiskinfoRB()
    {
        return getJPanel5().getDiskinfoRB();
    }


    public JButton getExpertButton()
    {
        return getJPanel5().getExpertButton();

    }


    public JRadioButton getFilesRB()
    {
        return getJPanel4().getFilesRB();
    }


    public JCheckBox getFolderCB()
    {
        return getJPanel5().getFolderCB();
    }


    public JComboBox getFromCB()
    {
        return getJPanel2().getFromCB();
    }


    public JCheckBox getGenRestoreCB()
    {
        return getJPanel3().getGenRestoreCB();
    }


    public JCheckBox getGenerationCB()
    {
        return getJPanel5().getGenerationCB();
    }


    public JCheckBox getHideMigratedCB()
    {
        return getJPanel3().getHideMigratedCB();
    }


    public RWJPanel5 getJPanel5()
    {
        if (jPanel5 == null) {
            jPanel5 = new RWJPanel5();
        }
        return this.jPanel5;
    }


    public JRadioButton getMailboxRB()
    {
        return getJPanel4().getMailboxRB();
    }


    public int getMaxTabIndex()
    {
        return lSymChange.getMaxTabIndex();
    }


    public JButton getMemButton()
    {
        return getJPanel5().getMemButton();
    }


    public JTextField getNewMailFolder()
    {
        return getJPanel5().getNewMailFolder();
    }


    public JRadioButton getNewMailFolderRB()
    {
        return getJPanel5().getNewMailFolderRB();
    }


    public JTextField getNewMailUser()
    {
        return getJPanel5().getNewMailUser();
    }


    public JRadioButton getNewMailUserRB()
    {
        return getJPanel5().getNewMailUserRB();
    }


    public JRadioButton getNotCompleteRB()
    {
        return getJPanel5().getNotCompleteRB();
    }


    public JRadioButton getOriginalMailFolderRB()
    {
        return getJPanel5().getOriginalMailFolderRB();
    }


    public JRadioButton getOriginalMailUserRB()
    {
        return getJPanel5().getOriginalMailUserRB();
    }


    public JTextField getRTaskTextField()
    {
        return getJPanel5().getRTaskTextField();
    }


    public JComboBox getRestoreDriveCB()
    {
        return getJPanel5().getRestoreDriveCB();
    }


    public String getRestoreName()
    {
        return this.restoreName;
    }


    public String getRestoreOptionsFromTask(String task)
    {
        String result = getRestoreDataAccess().getRestoreOptionsFromTasks(task);
        return result;
    }


    public JTextField getRestorePath()
    {
        return getJPanel5().getRestorePath();
    }


    public JButton getSearchButton()
    {
        return getJPanel4().getSearchButton();
    }


    public JLabel getSearchPatternLabel()
    {
        return getJPanel2().getSearchPatternLabel();
    }


    public JTextField getSearchPatternTextField()
    {
        return getJPanel2().getSearchPatternTextField();
    }



    public JTable getSelectedTaskTable()
    {
        return getJPanel4().getSelectedTaskTable();
    }


    public JTable getSelectedTaskTable2()
    {
        return getJPanel5().getSelectedTaskTable2();
    }


    public JTabbedPane getTabbedPane()
    {
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
        }
        return this.tabbedPane;
    }


    public JComboBox getTargetIDCB()
    {
        return getJPanel5().getTargetIDCB();
    }


    public JComboBox getTargetNodeCB()
    {
        return getJPanel5().getTargetNodeCB();
    }


    public JComboBox getTaskCB()
    {
        return getJPanel2().getTaskCB();
    }


    public JCheckBox getTaskCompleteCB()
    {
        return getJPanel3().getTaskCompleteCB();
    }


    public JTree getTaskTree()
    {
        return getJPanel4().getTaskTree();
    }



    public JTable getTasksTable()
    {
        return getJPanel3().getTasksTable();
    }


    public JComboBox getToCB()
    {
        return getJPanel2().getToCB();
    }


    public JRadioButton getToNewTargetRB()
    {
        return getJPanel5().getToNewTargetRB();
    }


    public JRadioButton getToOriginalTargetRB()
    {
        return getJPanel5().getToOriginalTargetRB();
    }

    // Loads the children of a node that still holds only the "?" placeholder
    public void handle_treeExpanded(TreePath thePath)
    {
        TreePath actPath = new TreePath(getTaskTree());
        actPath = thePath;

        RWCheckNode actNode = (RWCheckNode) actPath.getLastPathComponent();
        RWCheckNode rootNode = (RWCheckNode) actPath.getPathComponent(0);

        if (actPath != null)
        {
            fillPathTextField(actPath);
        }

        // The root is never reloaded. Other nodes are reloaded only while their first child is the
        // placeholder, whose user object is \? or /\?, so a branch is fetched from the server at
        // most once.
        if (actNode.toString() != "Root:")
        {
            TreeNode firstChild = actNode.getFirstChild();
            RWCheckNode child = (RWCheckNode) firstChild;
            String childString = child.getUserObject().toString();
            String pattern = "\\?";

            if (childString.compareTo(pattern) == 0 || childString.compareTo("/\\?") == 0)
            {
                String nodeInfo = actNode.getNodeInfo();
                int startindex = 0;

                // The branch name is the quoted part of nodeInfo without the opening quote and
                // without a leading separator. For "/home/user/" d this gives home/user/, which
                // addNewChildren uses as the prefix.
                if (nodeInfo.charAt(1) == SEPARATOR)
                {
                    startindex = nodeInfo.indexOf('"', 0) + 2;
                }
                else
                {
                    startindex = nodeInfo.indexOf('"', 0) + 1;
                }

                int endindex = nodeInfo.indexOf('"', startindex);
                String branchNode = nodeInfo.substring(startindex, endindex);

                // The placeholder goes first. If the server returns nothing below this branch, the
                // node stays a leaf and gets the closed folder icon so it still looks like a
                // directory.
                actNode.removeAllChildren();
                setBranchSMSReady(false);
                addNewChildren(branchNode, actNode);

                if (actNode.isLeaf())
                {
                    actNode.setIcon(UIManager.getIcon("Tree.closedIcon"));
                }

                // remember expanded rows, the model is replaced below
                Vector expandedVector = new Vector();
                int actRowCount = getTaskTree().getRowCount();
                Integer iValue;

                // Row 0 is the root and is skipped. Rows are recorded top-down and replayed in the
                // same order; expanding a row only shifts rows below it, so each recorded index
                // points to the same node again when it is replayed.
                for (int i = 1; i < actRowCount; i++)
                {
                    if (getTaskTree().isExpanded(i))
                    {
                        iValue = new Integer(i);
                        expandedVector.addElement(iValue);
                    }
                }

                TreePath selectedTreePath = getTaskTree().getSelectionPath();

                // A new model collapses the whole tree, which is why expansion and selection are
                // captured above and restored below.
                getTaskTree().setModel(new DefaultTreeModel(rootNode));

                int iv = 0;

                for (int i = 0; i < expandedVector.size(); i++)
                {
                    iValue = (Integer) expandedVector.elementAt(i);
                    iv = iValue.intValue();
                    getTaskTree().expandRow(iv);
                }

                if (selectedTreePath != null)
                {
                    getTaskTree().setSelectionPath(selectedTreePath);
                }

                getTaskTree().revalidate();
                getTaskTree().repaint();
            }
        }
    }


    public boolean isDirectCallViaFrame()
    {
        return this.directCallViaFrame;
    }


    public boolean isMailBackup()
    {
        return this.mailBackup;
    }


    public boolean isTaskTreeFilled()
    {
        return this.isTaskTreeFilled;
    }


    public boolean isUseGenerationRestore()
    {
        return this.useGenerationRestore;
    }


    public boolean isUseRestoreOption()
    {
        return this.useRestoreOption;
    }

    /**
     * The name is the task, a dash and the server time stamp. If the time cannot be parsed the
     * stamp is empty and the name ends in "-".
     */
    public void makeRestoreName()
    {
        beginWaitingCursor();

        StringBuffer sb = new StringBuffer();
        sb.append(getTask());
        sb.append("-");
        sb.append(getTimeStamp());

        setRestoreName(sb.toString());
        endWaitingCursor();
    }

    /**
     * Adds back the parts of the restore path, split at ':', that start with "instance".
     */
    public void resetInstance()
    {
        boolean mailBackup = isMailBackup();
        String backupType = String.valueOf(getBackupType());
        String backupSource = getBackupSource();

        if (mailBackup && backupSource.toLowerCase().startsWith("mail:"))
        {
            if (backupType.equalsIgnoreCase("scalix"))
            {
                Object key = "instance";
                String path = getRestorePath().getText();
                StringTokenizer st = new StringTokenizer(path, ":");

                while (st.hasMoreTokens())
                {
                    String s = st.nextToken();

                    if (s.startsWith((String) key))
                    {
                        getScalixBuffer().addElement(s);
                    }
                }

                String p2 = buildScalixReturnString();
                p2 = "\"" + p2 + "\"";
                getR2TextField().setText(p2);
            }

            if (backupType.equalsIgnoreCase("zarafa"))
            {
                String p2 = buildZarafaReturnString();
                p2 = "\"" + p2 + "\"";
                getR2TextField().setText(p2);
            }
        }
    }


    public void resetMailNode()
    {
        boolean mailBackup = isMailBackup();
        String backupType = String.valueOf(getBackupType());
        String backupSource = getBackupSource();

        if (mailBackup && backupSource.toLowerCase().startsWith("mail:"))
        {
            if (backupType.equalsIgnoreCase("scalix"))
            {
                Object key = "mn";
                String path = getRestorePath().getText();
                StringTokenizer st = new StringTokenizer(path, ":");

                while (st.hasMoreTokens())
                {
                    String s = st.nextToken();

                    if (s.startsWith((String) key))
                    {
                        getScalixBuffer().addElement(s);
                    }
                }

                String p2 = buildScalixReturnString();
                p2 = "\"" + p2 + "\"";
                getR2TextField().setText(p2);
            }

            if (backupType.equalsIgnoreCase("zarafa"))
            {
                Object key = "mn";
                String path = getRestorePath().getText();
                StringTokenizer st = new StringTokenizer(path, ":");

                while (st.hasMoreTokens())
                {
                    String s = st.nextToken();

                    if (s.startsWith((String) key))
                    {
                        getZarafaBuffer().addElement(s);
                    }
                }

                String p2 = buildZarafaReturnString();
                p2 = "\"" + p2 + "\"";
                getR2TextField().setText(p2);
            }
        }
    }

    public void setCurrentTreePath(TreePath newCurrentTreePath)
    {
        this.currentTreePath = newCurrentTreePath;
    }

    /**
     * After confirmation, stores the selected drive as this user's default, inserting it when
     * there was none and updating it otherwise. "No" is the preselected answer.
     */
    public void setDefaultDrive()
    {
        String newDrive = "";
        newDrive = (String) getRestoreDriveCB().getSelectedItem();
        String defaultDrive = getDefaultDrive();

        if (newDrive.equals(defaultDrive))
        {
            JXOptionPane.showMessageDialog(getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.Aktueller_Wert_____251") + defaultDrive + "'", RWStrings.getString("RestoreWizard.Standardwert_f_u00FCr_Laufwerk_253"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            Object[] options =
            { RWStrings.getString("RestoreWizard.Ja_254"), RWStrings.getString("RestoreWizard.Nein_255") };
            int reply = JXOptionPane.showOptionDialog(getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.Bisheriger_Wert_____256") + defaultDrive + "'\n" + "'" + newDrive + RWStrings.getString("RestoreWizard.___als_neuen_Standard_definieren__n_n_258"), RWStrings.getString("RestoreWizard.neuer_Standardwert_f_u00FCr_Laufwerk_259"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

            if (reply == JOptionPane.YES_OPTION)
            {
                Default info = new Default();
                info.setKey("drive_num");
                info.setValue(newDrive);
                info.setUserName(Globals.getClipped("user"));

                info.setOriginalKey(info.getKey());
                info.setOriginalUserName(info.getUserName());

                if (defaultDrive == null)
                {
                    sesamLogger.debug("inserting newDrive='" + newDrive + "'");
                    info.setInsert(true);
                }
                else
                {
                    sesamLogger.debug("updating newDrive='" + newDrive + "'");
                    info.setUpdate(true);
                }

                getRestoreDataAccess().storeDefault(info);
            }
        }
    }


    public void setDialog(RWSearchDialog newSearchDialog)
    {
        this.searchDialog = newSearchDialog;
    }


    public void setEOL(int i)
    {
        eol = i;
    }


    public void setMailBackup(boolean b)
    {
        this.mailBackup = b;
    }


    public void setRestoreName(String newRtaskString)
    {
        this.restoreName = newRtaskString;
    }


    public void updateInstance()
    {
        boolean mailBackup = isMailBackup();
        String backupType = String.valueOf(getBackupType());
        String backupSource = getBackupSource();

        if (mailBackup)
        {
            if (backupSource.toLowerCase().startsWith("mail:"))
            {
                if (backupType.equalsIgnoreCase("scalix"))
                {
                    Object key = "user_instance";
                    String value = "";

                    if (getNewMailFolderRB().isSelected())
                    {
                        value = getNewMailFolder().getText();
                    }

                    getScalixBuffer().hash.put(key, value);

                    String p2 = buildScalixReturnString();
                    p2 = "\"" + p2 + "\"";
                    getR2TextField().setText(p2);
                }

                if (backupType.equalsIgnoreCase("zarafa"))
                {
                    String p2 = buildZarafaReturnString();
                    p2 = "\"" + p2 + "\"";
                    getR2TextField().setText(p2);
                }
            }

            if (backupType.equalsIgnoreCase("Open-Exchange Server"))
            {
                Object key = "target";
                Object value = getNewMailFolder().getText();

                getOXBuffer().hash.put(key, value);

                String p2 = buildOXReturnString();
                p2 = "\"" + p2 + "\"";
                getR2TextField().setText(p2);
            }
        }
    }


    public void updateMailNode()
    {
        boolean mailBackup = isMailBackup();
        String backupType = String.valueOf(getBackupType());
        String backupSource = getBackupSource();

        if (mailBackup)
        {
            if (backupSource.toLowerCase().startsWith("mail:"))
            {
                if (backupType.equalsIgnoreCase("scalix"))
                {
                    Object key = "user_mn";
                    String value = "";

                    if (getNewMailUserRB().isSelected())
                    {
                        value = getNewMailUser().getText();
                    }

                    getScalixBuffer().hash.put(key, value);

                    String p2 = buildScalixReturnString();
                    p2 = "\"" + p2 + "\"";
                    getR2TextField().setText(p2);
                }

                if (backupType.equalsIgnoreCase("zarafa"))
                {
                    String p2 = buildZarafaReturnString();
                    p2 = "\"" + p2 + "\"";
                    getR2TextField().setText(p2);
                }
            }
            else if (backupType.equalsIgnoreCase("Open-Exchange Server"))
            {
                Object key = "user";
                String value = getNewMailUser().getText();

                getOXBuffer().hash.put(key, value);

                String p2 = buildOXReturnString();
                p2 = "\"" + p2 + "\"";
                getR2TextField().setText(p2);
            }
        }
    }

    /**
     * Rebuilds the target string p2 from the controls and shows it in the R2 field. Mail sources
     * starting with MAIL: use the Scalix or Zarafa buffers; ESX and Open-Exchange have their own
     * builders; other mail types get MAIL:user=...; everything else is treated as a path. The
     * result is always wrapped in double quotes, and with a Postgres back end its backslashes go
     * through BackslashCorrector.
     */
    public void updateP2()
    {
        p2 = "";

        String resultsBackupType = String.valueOf(getResultsBackupType());
        String backupType = String.valueOf(getBackupType());
        String backupSource = getBackupSource();

        if (resultsBackupType.equals("Path") || resultsBackupType.equals("win32-unicode"))
        {
            setMailBackup(false);
        }
        boolean mailBackup = isMailBackup();

        if (mailBackup)
        {
            if (backupSource.toLowerCase().startsWith("mail:"))
            {
                if (backupType.equalsIgnoreCase("Scalix"))
                {
                    p2 = updateP2ForScalix();
                }

                if (backupType.equalsIgnoreCase("zarafa"))
                {
                    p2 = updateP2ForZarafa();
                }
            }
            else if (backupType.equalsIgnoreCase("ESX Server"))
            {
                p2 = updateP2ForESXServer();
            }
            else if (backupType.equalsIgnoreCase("Open-Exchange Server"))
            {
                p2 = updateP2ForOX();
            }
            else
            {
                p2 = updateP2ForMail();
            }
        }
        else
        {
            p2 = updateP2ForPath();
        }

        p2 = "\"" + p2 + "\"";

        String s = p2;

        if (isStoredInPostgresDB())
        {
            p2 = BackslashCorrector.getCorrectedString(s);
        }

        getR2TextField().setText(p2);
    }


    public void updateRTaskTextField()
    {
        getRTaskTextField().setText(getRestoreName());
    }

    /**
     * Schedules the restore to run now. An event and a term share one new ID and refer to the
     * immediate schedule, which is created only if no schedule of that name exists. Seconds are
     * zeroed, and the term ends three hours after the start, so 14:05 gives 17:05. The priority is
     * the current maximum among restore events.
     */
    public void writeToDirectTables()
    {
        String immediateScheduleName = RWStrings.getString("RestoreWizard.Sofort_637");

        Schedule schedule = new Schedule();
        RestoreEvent restoreEvent = new RestoreEvent();
        Term term = new Term();

        int id = 0;
        IDCalculator idc = null;

        idc = new IDCalculator(dbConnection);
        id = idc.getNextID();
        String sId = new Integer(id).toString();

        LocalDBConns localDBConns = getServerConnection();

        TimeService fdate = new CajoTimeAccess(localDBConns);

        String sStartDate = "";
        String sStartTime = "";
        String nextExec;
        String nextEnd;

        Date d = null;
        FormatedDate fd = new FormatedDate();

        GregorianCalendar start = new GregorianCalendar();
        try
        {
            d = de.dorrora.sesam.gui.common.DateUtils.varStrToDateTime(fdate.currentDateTime());
            start = (GregorianCalendar) Calendar.getInstance();
            start.setTime(d);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        start.set(Calendar.SECOND, 0);

        Integer min = new Integer(start.get(Calendar.MINUTE));
        Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
        Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
        Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
        Integer yea = new Integer(start.get(Calendar.YEAR));
        String converted = null;

        converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));

        sStartTime = TimeUtils.convertTime(min, hou);
        d = de.dorrora.sesam.gui.common.DateUtils.timeStampStrToDate(converted);
        sStartDate = de.dorrora.sesam.gui.common.DateUtils.dateToTableFormat(d);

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
        restoreEvent.setPriority(getMaxPrio().toString());
        restoreEvent.setOwner(System.getProperty("user.name"));

        nextExec = de.dorrora.sesam.gui.common.DateUtils.dateToTableFormat(d);
        Date nextEndDate = de.dorrora.sesam.gui.common.DateUtils.addHoursToDate(d, 3);
        nextEnd = de.dorrora.sesam.gui.common.DateUtils.dateToTableFormat(nextEndDate);

        term.setId(sId);
        term.setNextExec(nextExec);
        term.setNextEnd(nextEnd);
        term.setSchedule(immediateScheduleName);
        term.setType("R");


        boolean success = false;
        int count = getRestoreDataAccess().getScheduleCount(immediateScheduleName);

        if (count == 0) success = getRestoreDataAccess().insertSchedule(schedule);

        success = getRestoreDataAccess().insertRestoreEvent(restoreEvent);
        success = getRestoreDataAccess().insertTerm(term);
    }

    /**
     * Writes the checked entries as the selection file on the server. Returns the number of lines
     * written (0 when nothing is checked), or -1 when the remote write fails.
     */
    public int writeTreeToFile()
    {
        beginWaitingCursor();

        StringWriter out = new StringWriter();
        int linesWritten = 0;

        // All lines are collected in memory first and sent in one remote call.
        linesWritten = writeMarked(nodes, out, linesWritten);
        String fullRestoreName = makeFullRestoreName();
        SesamRemoteShell srs = new SesamRemoteShell(getServerConnection());
        boolean success = srs.writeFile(fullRestoreName, out.toString());

        try
        {
            out.close();
        }
        catch (IOException e)
        {
            System.err.println("Caught IOException: " + e.getMessage());
        }

        endWaitingCursor();

        if (success)
        {
            return linesWritten;
        }
        else
        {
            return -1;
        }
    }


    public JTextField getR2TextField()
    {
        return getJPanel5().getR2TextField();
    }

    /**
     * Unlike the Scalix and Zarafa builders, this one keeps a trailing colon.
     */
    private String buildOXReturnString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MAIL");
        sb.append(":");
        sb.append(getOXBuffer().toString());

        return sb.toString();
    }

    /**
     * A trailing colon is removed, so an empty buffer text yields MAIL rather than MAIL:.
     */
    private String buildScalixReturnString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MAIL");
        sb.append(":");
        sb.append(getScalixBuffer().toString());

        if (sb.toString().endsWith(":"))
        {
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

        if (sb.toString().endsWith(":"))
        {
            sb.deleteCharAt(sb.lastIndexOf(":"));
        }

        return sb.toString();
    }


    private OXBuffer getOXBuffer()
    {
        if (oxBuffer == null)
        {
            oxBuffer = new OXBuffer();
        }
        return oxBuffer;
    }

    /**
     * Each buffer is created on first use, and the same object is then reused by every later
     * update of this wizard.
     */
    private ScalixBuffer getScalixBuffer()
    {
        if (scalixBuffer == null)
        {
            scalixBuffer = new ScalixBuffer();
        }
        return scalixBuffer;
    }


    private ZarafaBuffer getZarafaBuffer()
    {
        if (zarafaBuffer == null)
        {
            zarafaBuffer = new ZarafaBuffer();
        }
        return zarafaBuffer;
    }

    /**
     * For example, with both "new" radios selected the result is MAIL:user=u1, target=Inbox. With
     * the "original" radios the values after = stay empty.
     */
    private String updateP2ForMail()
    {
        p2 = "MAIL:";

        if (getNewMailUserRB().isVisible())
        {
            p2 = p2 + "user=";

            if (getNewMailUserRB().isSelected())
            {
                p2 = p2 + getNewMailUser().getText().trim();
            }

            if (getNewMailFolderRB().isVisible())
            {
                p2 = p2 + ", target=";

                if (getNewMailFolderRB().isSelected())
                {
                    p2 = p2 + getNewMailFolder().getText().trim();
                }
            }
        }

        return p2;
    }


    private String updateP2ForOX()
    {
        String path = getRestorePath().getText();
        StringTokenizer st = new StringTokenizer(path, " ,");

        while (st.hasMoreTokens())
        {
            getOXBuffer().addElement(st.nextToken());
        }

        return buildOXReturnString();
    }

    /**
     * Appends to p2, which updateP2 has just emptied. "all" stands for the root, and backslashes
     * become slashes. The /ORIGINAL suffix is added once when restoring to the original target;
     * for example, C:\data gives C:/data/ORIGINAL.
     */
    private String updateP2ForPath()
    {
        p2 = p2 + getRestorePath().getText();

        String s = p2;

        if (getRestorePath().getText().equalsIgnoreCase("all"))
        {
            p2 = "/";
        }

        p2 = p2.replace('\\', '/');

        if (getToOriginalTargetRB().isVisible() && getToOriginalTargetRB().isSelected() && !getDiskinfoRB().isSelected() && !p2.endsWith("/ORIGINAL"))
        {
            p2 = p2 + "/ORIGINAL";
        }

        return p2;
    }


    private String updateP2ForESXServer()
    {
        return updateP2ForPath();
    }


    private String updateP2ForScalix()
    {
        String path = getRestorePath().getText();
        StringTokenizer st = new StringTokenizer(path, ":");

        while (st.hasMoreTokens())
        {
            getScalixBuffer().addElement(st.nextToken());
        }

        return buildScalixReturnString();
    }


    private String updateP2ForZarafa()
    {
        String path = getRestorePath().getText();
        StringTokenizer st = new StringTokenizer(path, ":");

        while (st.hasMoreTokens())
        {
            getZarafaBuffer().addElement(st.nextToken());
        }

        return buildZarafaReturnString();
    }

    /**
     * The directory from the ini key gv_rw_sel is prepended as it is, so it must end with a
     * separator. If the ini cannot be read, the bare name plus ".sel" is used.
     */
    private String makeFullRestoreName()
    {
        StringBuffer urlBuf = new StringBuffer();
        String selDir = "";

        IniService remoteIni = new CajoIniAccess(getServerConnection());

        if (remoteIni.getInternalError() == 0)
        {
            selDir = remoteIni.get("Pathes", "gv_rw_sel");
        }

        urlBuf.append(selDir);
        urlBuf.append(getRestoreName());
        urlBuf.append(".sel");

        return urlBuf.toString();
    }


    private void setBranchSMSReady(boolean b)
    {
        this.isBranchSMSReady = b;
    }


    public void showOutOfMemoryDialog()
    {
        JOptionPane.showMessageDialog(null, RWStrings.getString("RestoreWizard.____Die_begonnene_Aktion_kann_nicht_n_466") + RWStrings.getString("RestoreWizard.____vollst_u00E4ndig_durchgef_u00FChrt_werden__n_n__467") + RWStrings.getString("RestoreWizard.____Nicht_gen_u00FCgend_Arbeitsspeicher._468"), "OutOfMemoryError", JOptionPane.ERROR_MESSAGE);
    }


    public Integer getMaxPrio()
    {
        int prio = 1;

        prio = getRestoreDataAccess().getMaxPrioFromRestoreEvents();

        Integer priorityValue = new Integer(prio);
        return priorityValue;
    }


    private String getDefaultDrive()
    {
        String key = "drive_num";
        String userName = Globals.getClipped("user");

        String defaultDrive = getRestoreDataAccess().getDefaultsValue(key, userName);

        return defaultDrive;
    }


    private String getTimeStamp()
    {

        TimeService fdate = new CajoTimeAccess(getServerConnection());

        String timeVar = fdate.currentDateTime();
        StringBuffer sb = new StringBuffer();

        try
        {
            Date d = de.dorrora.sesam.gui.common.DateUtils.varStrToDateTime(timeVar);
            sb.append(de.dorrora.sesam.gui.common.DateUtils.dateToFileNameStr(d));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return sb.toString();
    }


    public void setSeparator()
    {
        SEPARATOR = '/';
    }


    public boolean isStoredInPostgresDB()
    {
        return storedInPostgresDB;
    }


    public void setStoredInPostgresDB(boolean b)
    {
        this.storedInPostgresDB = b;
    }


    public void setUseGenerationRestore(boolean b)
    {
        this.useGenerationRestore = b;
    }


    private void setUseRestoreOption(boolean b)
    {
        this.useRestoreOption = b;
    }

    /**
     * Loads a single branch. It sends the same listing command with the branch name as an extra
     * argument, and branchSMS adds only entries below that prefix to nodes.
     */
    public void addNewChildren(String branchNode, RWCheckNode nodes)
    {
        String restoreListing = new String();

        beginWaitingCursor();

        SesamRemoteShell srs = new SesamRemoteShell(getServerConnection());

        String p1 = getSelectedTaskTable().getModel().getValueAt(0, 0).toString();
        String p2 = getSelectedTaskTable().getModel().getValueAt(0, 7).toString();
        p2 = de.dorrora.sesam.gui.common.DateUtils.makeDateStamp(p2);
        String p3 = getSelectedTaskTable().getModel().getValueAt(0, 2).toString();
        String backupType = getSelectedTaskTable().getModel().getValueAt(0, 10).toString();

        if (isUseGenerationRestore() && getGenRestoreCB().isEnabled() && getGenRestoreCB().isSelected())
        {
            p1 = "-gen " + p1;
        }

        if (isMailBackup())
        {
            p1 = "-mail " + p1;
        }

        if (backupType.equals("Documentum"))
        {
            p1 = "-documentum " + p1;
        }

        srs.makeCommandString("S", "restoreListing", p1, p2, p3, branchNode, "***", "", "", "");
        restoreListing = srs.callRemoteShellIso();

        try
        {
            in = new BufferedReader(new StringReader(restoreListing));
            setBranchSMSReady(false);
            branchSMS(branchNode, nodes);
            in.close();
        }
        catch (IOException e)
        {}

        endWaitingCursor();
    }


    public JTextField getPathTextField()
    {
        return getJPanel4().getPathTextField();

    }


    public String getSaveset(String task, String cnt, String startTim)
    {
        String saveset = null;

        TableModel tm = getSelectedTaskTable2().getModel();

        if (tm.getRowCount() == 0)
        {
            return null;
        }

        saveset = getRestoreDataAccess().getSavesetFromResults(task, cnt, startTim);

        return saveset;
    }

    // Reads the restore listing line by line and adds every entry below str as a child of nodes
    private void branchSMS(String str, RWCheckNode nodes)
    {
        // The fields s, fullString, index, subString and node are shared by all recursion levels
        // on purpose. A nested call that reads a line outside its own prefix returns with that
        // line still held in s. The caller's do-while loop (isBranchSMSInLoop) then handles the
        // same line against its own prefix instead of reading a new one. If these were locals, one
        // line would be lost at every return. Once the ready flag is set, every level returns at
        // once.
        if (isBranchSMSReady())
        {
            return;
        }

        String endStr = "Total:";
        char tic = ' ';
        int ticIndex = -1;
        int OFFSET = 2;

        try
        {
            // The ready flag is tested before readLine, so no line is consumed after the "Total:"
            // line.
            while (!isBranchSMSReady() && (s = in.readLine()) != null)
            {
                if (s.startsWith(endStr))
                {
                    setBranchSMSReady(true);
                    continue;
                }

                fullString = s;

                // Only lines that start with a double quote are entries. numberOfNodes counts
                // every such line, including ones skipped below, and fillTaskTree shows the tree
                // only when it is above zero.
                if (s.length() > 0 && s.charAt(0) == '"')
                {
                    numberOfNodes++;
                    index = s.lastIndexOf('"');

                    // An index of 2 means the quoted text is a single character, as in "/" or "\".
                    // That entry fixes the separator used for all following lines and for the path
                    // display. setSeparator resets it to '/' before each full listing.
                    if (index == 2)
                    {
                        s = s.substring(1, index);

                        if (s.charAt(0) == '\\')
                        {
                            SEPARATOR = '\\';
                        }
                        if (s.charAt(0) == '/')
                        {
                            SEPARATOR = '/';
                        }
                    }
                    else if (s.charAt(1) == SEPARATOR)
                    {
                        s = s.substring(2, index);
                    }
                    else
                    {
                        s = s.substring(1, index);
                    }

                    // The last separator decides the kind of entry: when it is the final
                    // character, the entry is a directory (handled further down). If no separator
                    // lies past position 0, the last colon is used instead. An index of 0 leaves
                    // the entry out, while -1 still adds it as a leaf.
                    index = s.lastIndexOf(SEPARATOR);

                    if (index <= 0)
                    {
                        index = s.lastIndexOf(":");
                    }

                    if (index != 0)
                    {
                        do
                        {
                            if (!isBranchSMSReady())
                            {
                                // An entry outside the current prefix ends this level and is
                                // handed back to the caller. An entry containing '*' ends parsing
                                // at every level, because each caller retries the same line and
                                // returns as well.
                                if (!s.startsWith(str) || s.indexOf('*') != -1)
                                {
                                    return;
                                }

                                // This is the name relative to the parent: with prefix home/ the
                                // entry home/user/ gives user/.
                                subString = s.substring(str.length());

                                if (subString.startsWith("=?"))
                                {
                                    subString = de.dorrora.sesam.gui.common.StringUtils.decodeMimeText(subString);
                                }

                                // the type flag follows the closing quote of the entry
                                tic = ' ';
                                ticIndex = fullString.lastIndexOf('"');

                                if (index > -1)
                                {
                                    // OFFSET 2 skips the closing quote and one space, so "home/" d
                                    // gives the flag 'd'. A line too short for this leaves tic as
                                    // a space.
                                    ticIndex += OFFSET;

                                    if (fullString.length() > ticIndex)
                                    {
                                        tic = fullString.charAt(ticIndex);
                                    }
                                }

                                // the listing is delivered as ISO-8859-1 but holds UTF-8 bytes
                                Charset charsetIso = Charset.forName("ISO-8859-1");
                                Charset charsetUtf8 = Charset.forName("UTF-8");
                                CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();

                                try
                                {
                                    // The round trip turns each char back into one byte and
                                    // decodes those bytes as UTF-8. The new decoder reports
                                    // malformed input by throwing, in which case the name is kept
                                    // as read.
                                    ByteBuffer bbuf = charsetIso.encode(subString);
                                    CharBuffer cbuf = decoderUtf8.decode(bbuf);
                                    subString = cbuf.toString();
                                }
                                catch (Exception e)
                                {}

                                // Only the text after the first colon is kept, so the IMAP: or
                                // MAP: prefix is not shown.
                                if (subString.startsWith("IMAP:") || subString.startsWith("MAP:"))
                                {
                                    subString = subString.substring(subString.indexOf(':') + 1);
                                }

                                node = new RWCheckNode(subString);
                                node.setNodeInfo(fullString);
                                // A new child takes over the parent's check state, so children
                                // loaded under a checked directory are checked too.
                                node.setSelected(nodes.isSelected());

                                if (isMailBackup())
                                {
                                    if (getBackupType().equals("ESX Server"))
                                    {
                                        if (str == "")
                                        {
                                            node.setIcon(virtualMachineIcon);
                                        }
                                        else if (tic == 'F')
                                        {
                                            if (de.dorrora.sesam.gui.common.StringUtils.contains(fullString, ".vmx"))
                                            {
                                                node.setIcon(virtualConfigurationIcon);
                                            }
                                            else if (de.dorrora.sesam.gui.common.StringUtils.contains(fullString, ".vmdk"))
                                            {
                                                node.setIcon(virtualDiskIcon);
                                            }
                                            else if (de.dorrora.sesam.gui.common.StringUtils.contains(fullString, ".vmsn"))
                                            {
                                                node.setIcon(virtualSnapshotIcon);
                                            }
                                            else
                                            {
                                                node.setIcon(null);
                                            }
                                        }
                                        else if (tic == 'd')
                                        {
                                            node.setIcon(null);
                                        }
                                    }
                                    else if (str == "")
                                    {
                                        node.setIcon(userIcon);
                                    }
                                    else if (tic == 'M')
                                    {
                                        node.setIcon(mailIcon);
                                    }
                                    else if (tic == 'd')
                                    {
                                        node.setIcon(mailFolderIcon);
                                    }
                                }

                                nodes.add(node);

                                // A trailing separator marks a directory. Its display name drops
                                // that separator (or becomes "<no name>" if nothing is left), and
                                // its children are read at once by the nested call.
                                if (index == s.length() - 1)
                                {
                                    if (subString.length() > 1)
                                    {
                                        node.setUserObject(subString.substring(0, subString.length() - 1));
                                    }
                                    else
                                    {
                                        node.setUserObject("<no name>");
                                    }

                                    branchSMS(s, node);

                                    // If the nested call stopped at a line outside its prefix,
                                    // that line is still pending in s, so this level's loop runs
                                    // again for it. At the end of the listing it does not.
                                    if (isBranchSMSReady())
                                    {
                                        isBranchSMSInLoop = false;
                                    }
                                    else
                                    {
                                        isBranchSMSInLoop = true;
                                    }
                                }
                                else
                                {
                                    isBranchSMSInLoop = false;
                                }
                            }
                        }
                        while (isBranchSMSInLoop);
                    }
                }
            }
        }
        catch (IOException e)
        {}
    }

    /**
     * A fully checked node writes its raw listing line (nodeInfo) and its subtree is not visited,
     * because that line already covers it. Directories that are not selected are walked to find
     * checked descendants. Placeholder children, whose line ends in ?", are never written.
     * getSelectedNodeCount applies the same three conditions and must stay in step with this
     * method.
     */
    private int writeMarked(RWCheckNode nodes, StringWriter out, int lines)
    {
        boolean isDummy = false;

        Enumeration e = nodes.children();
        while (e.hasMoreElements())
        {
            node = (RWCheckNode) e.nextElement();
            s = node.getNodeInfo();

            isDummy = s.endsWith("?\"");

            if (node.isSelected() && !node.isInTriState() && !isDummy)
            {
                out.write(s);
                out.write(newline);
                lines++;
            }
            if (!node.isLeaf() && !node.isSelected())
            {
                lines = writeMarked(node, out, lines);
            }
        }
        return lines;
    }


    private boolean isBranchSMSReady()
    {
        return this.isBranchSMSReady;
    }

    /**
     * Counts what writeMarked would write. lines is the running total passed down the recursion.
     */
    public int getSelectedNodeCount(RWCheckNode nodes, int lines)
    {
        boolean isDummy = false;

        Enumeration e = nodes.children();
        while (e.hasMoreElements())
        {

            node = (RWCheckNode) e.nextElement();
            s = node.getNodeInfo();

            isDummy = s.endsWith("?\"");
            if (node.isSelected() && !node.isInTriState() && !isDummy)
            {
                lines++;
            }

            if (!node.isLeaf() && !node.isSelected())
            {
                lines = getSelectedNodeCount(node, lines);
            }
        }

        return lines;
    }


    public void switchMailViewFields(boolean b)
    {
        String backupType = String.valueOf(getBackupType());

        if (backupType.equals("ESX Server"))
        {
            getMailboxRB().setText(RWStrings.getString("RestoreWizard.Virtual_Machine_Sicht"));

        }
        else
        {
            getMailboxRB().setText(RWStrings.getString("RestoreWizard.Mailboxsicht_67"));
        }

        getMailboxRB().setVisible(b);
        getMailboxRB().setSelected(b);
        getFilesRB().setVisible(b);
        getMailViewButtonGroup().setVisible(b);
    }


    public void setCurTabIndex(int index)
    {
        lSymChange.setCurTabIndex(index);
    }


    public JButtonGroupPanel getMailViewButtonGroup()
    {
        return getJPanel4().getMailViewButtonGroup();
    }

    
    public void clearTable() {
        getSelectedTaskTableModel().clear();
    }

    /**
     * The show-all-results check box of the filter tab, read by RWActionListener and
     * RWChangeListener, like the other getters of the tab components here.
     */
    public JCheckBox getCbShowAllResults()
    {
        return getJPanel2().getCbShowAllResults();
    }

    /**
     * Reloads the tasks table only when it is marked as changed. Returns false when the user
     * declines a search over all tasks or when the file search finds nothing. In both cases the
     * changed flag stays set, so the next call queries again.
     */
    public boolean fillAllData()
    {

        if (isTasksTableChanged())
        {
            beginWaitingCursor();

            if (getAllData() != null)
            {
                getAllData().removeAllElements();
            }

            String auftrag = (String) getTaskCB().getSelectedItem();

            if (!getByTasknameRB().isSelected())
            {
                if (getTaskCB().getSelectedItem().equals("*"))
                {
                    String ja = RWStrings.getString("RestoreWizard.Ja_416");
                    String nein = RWStrings.getString("RestoreWizard.Nein_417");
                    Object[] options =
                    { ja, nein };
                    int n = JOptionPane.showOptionDialog(getRestoreWizardDialog(), RWStrings.getString("RestoreWizard.Sie_haben_mit___*___alle_Auftr_u00E4ge_ausgew_u00E4hlt._n_418") + RWStrings.getString("RestoreWizard.Dies_kann_zu_sehr_langen_Suchzeiten_f_u00FChren._n_n_419") + RWStrings.getString("RestoreWizard.Wollen_sie_die_Suche_wirklich_starten__420"), sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

                    if (n == JOptionPane.NO_OPTION)
                    {
                        getTaskCB().requestFocus();
                        endWaitingCursor();
                        return false;
                    }
                }

                String from = (String) getFromCB().getSelectedItem();
                String to = (String) getToCB().getSelectedItem();

                // A single space stands for a missing from or to date in the remote command.
                if (from == null)
                {
                    from = " ";
                }
                if (to == null)
                {
                    to = " ";
                }

                String searchPattern = getSearchPatternTextField().getText();
                if (searchPattern.length() < 1)
                {
                    // An empty search pattern searches for everything.
                    searchPattern = "*";
                }

                SesamRemoteShell srs = new SesamRemoteShell(getServerConnection());
                srs.makeCommandString("S", "restoreWizardSearchPatterns", from, to, searchPattern, auftrag, "", "", "", "");

                Vector rShellData = new Vector();
                String foundStrings = srs.callRemoteShel();
                int elementCount = 0;

                try
                {
                    in = new BufferedReader(new StringReader(foundStrings));

                    // only lines starting with '>' carry a saveset
                    while ((s = in.readLine()) != null)
                    {
                        if (s.startsWith(">"))
                        {
                            rShellData.addElement(s.substring(1));
                            elementCount++;
                        }
                    }
                }
                catch (IOException e)
                {}

                if (rShellData.isEmpty())
                {
                    endWaitingCursor();
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            getTabbedPane().setSelectedIndex(1);
                            JXOptionPane.showMessageDialog(null, RWStrings.getString("RestoreWizard.Der_angegebene_Suchbegriff__433") + "'" + getSearchPatternTextField().getText() + "'\n" + RWStrings.getString("RestoreWizard.wurde_nicht_gefunden._436"), sTitle, JOptionPane.ERROR_MESSAGE);
                        }
                    });
                    return false;
                }

                for (int i = 0; i < elementCount; i++)
                {
                    String saveset = rShellData.elementAt(i).toString();
                    Result[] results = getRestoreDataAccess().getResultsByLblsSaveset(saveset, allowedClients);

                    if (results != null)
                    {
                        fillRows(results);
                    }
                }
            }
            else
            {
                String from = null;
                String to = null;

                try
                {
                    String selectedFromItem = (String) getFromCB().getSelectedItem();
                    Date d;

                    if (selectedFromItem != null)
                    {
                        d = de.dorrora.sesam.gui.common.DateUtils.varStrToDate((String) getFromCB().getSelectedItem());
                        from = de.dorrora.sesam.gui.common.DateUtils.dateToTableFormat(d);
                    }

                    String selectedToItem = (String) getToCB().getSelectedItem();

                    if (selectedToItem != null)
                    {
                        d = de.dorrora.sesam.gui.common.DateUtils.varStrToDate((String) getToCB().getSelectedItem());
                        to = de.dorrora.sesam.gui.common.DateUtils.dateToTableFormat(d);
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                boolean hideMigrated = getHideMigratedCB().isSelected();
                // Broken backups are included only when their box is both visible and checked.
                boolean brokenBackups = getBrokenBackupsCB().isVisible() && getBrokenBackupsCB().isSelected();

                Result[] results = getRestoreDataAccess().getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups);

                if (results != null)
                {
                    fillRows(results);
                }
            }

            ObjectTableModel model = new ObjectTableModel(getAllData(), getColumnNames());
            SortTableModel sortModel = new SortTableModel(model);

            getTasksTable().setModel(sortModel);
            getTasksTable().setToolTipText(null);
            setRenderers(getTasksTable());
            getTasksTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            sortModel.addMouseListenerToHeaderInTable(getTasksTable());
            setColumnWidths(getTasksTable());
            getTasksTable().setPreferredScrollableViewportSize(getTasksTable().getPreferredScrollableViewportSize());

            endWaitingCursor();
            // The flag is cleared only after the new table model is in place.
            setTasksTableChanged(false);
        }

        return true;
    }

    /**
     * The older one-argument form (wizard.RWListSelectionListener): initialises the task type of the
     * backup type named. Written from its caller.
     */
    public void initialiseTaskType(String backupType)
    {
        initialiseTaskType(BackupType.fromString(backupType), true);
    }

    /**
     * Each row gets exactly twelve values in column order. A count, label count or block value
     * that is not numeric is shown as 0 rather than failing the whole load.
     */
    public void fillRows(Result[] results)
    {
        for (int i = 0; i < results.length; i++)
        {
            Result result = results[i];

            Vector data = new Vector();
            data.addElement(result.getTask());

            String s = result.getStartTime();
            data.addElement(s);

            try
            {
                Integer cntInt = new Integer(result.getCnt());
                data.addElement(cntInt);
            }
            catch (NumberFormatException e)
            {
                data.addElement(new Integer(0));
            }

            data.addElement(result.getFdiType());

            try
            {
                Integer lblInt = new Integer(result.getLblCnt());
                data.addElement(lblInt);
            }
            catch (Exception e)
            {
                data.addElement(new Integer(0));
            }

            try
            {
                Integer byteInt = new Integer(result.getBlocks());
                data.addElement(byteInt);
            }
            catch (Exception e)
            {
                data.addElement(new Integer(0));
            }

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
            if (s == null)
            {
                data.addElement("");
            }
            else
            {
                data.addElement(s);
            }

            getAllData().addElement(data);
        }
    }

    /**
     * Whether the client browser (gui.client.CliBroDialog) of the restore path is open: it sets the flag
     * back when it closes.
     */
    public boolean gbCliBroFlag = false;

    public void setGbCliBroFlag(boolean b)
    {
        this.gbCliBroFlag = b;
    }

    /**
     * The path that a relocation replaces (the older expert options: nb.ExpertOptsPopup,
     * RWExpertOptsPanel), kept in relocSource as in the 003 copy.
     */
    String relocSource = "";

    public String getRelocSource()
    {
        return relocSource;
    }

    public void setRelocSource(String relocSource)
    {
        this.relocSource = relocSource;
    }

    /**
     * The older form of the expert options (nb.ExpertOptsPopup, RWExpertOptsAncestorListener): pre/post and
     * the results backup type as text ("Path" or the backup type), the relocation as the target path and the
     * path it replaces, which become the relocation string "replacement==::==path" of the built form. The
     * server options and start settings stay as they are.
     */
    public void transferRestoreOptions(String option, String rprepost, String path, String replacement, String filter,
            boolean doRelocate, String resultsBackupType, int intEOL, boolean dumpFlag, Boolean pathFlag,
            boolean completeRbIsSelected, boolean notCompleteRbIsSelected, boolean diskinfoRbIsSelected,
            boolean generationCbIsSelected)
    {
        transferRestoreOptions(option, getRestoreSrvOptions(), new PrePost(rprepost), replacement + "==::==" + path,
                filter, doRelocate, toResultsBackupType(resultsBackupType), intEOL, dumpFlag, pathFlag,
                completeRbIsSelected, notCompleteRbIsSelected, diskinfoRbIsSelected, generationCbIsSelected, startDto);
    }

    /**
     * The older text form of the pre/post flags. Written from its caller (nb.ExpertOptsPopup).
     */
    public void setRPrePost(String rprepost)
    {
        setRPrePost(new PrePost(rprepost));
    }

    /**
     * The older text form of the results backup type (nb.ExpertOptsPopup): "Path" restores as path, any
     * other text (the backup type) as backup type.
     */
    public static ResultsBackupType toResultsBackupType(String resultsBackupType)
    {
        return "Path".equals(resultsBackupType) ? ResultsBackupType.AS_PATH : ResultsBackupType.AS_BACKUP_TYPE;
    }

}
