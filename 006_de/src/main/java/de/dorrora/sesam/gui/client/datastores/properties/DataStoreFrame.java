/*
 * Swing frame that creates a new data store or edits an existing one; a store with a name opens
 * edit mode (panelType 20), anything else create mode (10). The constructor builds the tabs,
 * tables and listeners, but the form is filled from the server only when the window opens, through
 * runOnce and fillDialog. Edit listeners set the shared changed flag and re-evaluate OK and Apply
 * through mayActivateSaveButtons, and the canWrite flag computed in fillDialog gates the editing
 * controls. apply_actionPerformed validates sizes, drive and name, then sends one create request
 * or updates the clone held in originalDatastore. Changing the store type rebuilds the credentials
 * tabs, spinner models and proposed sizes, and size proposals come from querying the chosen path
 * on a device server.
 */
package de.dorrora.sesam.gui.client.datastores.properties;

import com.jidesoft.action.DockableBarDockableHolderPanel;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.datastores.properties.drives.DataStoreDriveTableModel;
import de.dorrora.sesam.gui.client.datastores.properties.media.DataStoreMediaPanel;
import de.dorrora.sesam.gui.client.datastores.properties.media.DataStoreMediaTableModel;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.frames.AbstractFrame;
import de.dorrora.sesam.gui.client.mediapools.properties.MediaPoolFrame;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.CloudCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.HPECredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.HPECredentialsPanelCBS;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.oval.constraint.Length;
import org.apache.commons.lang3.StringUtils;
import com.jidesoft.grid.TableUtils;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.type.DatastoreCalculation;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.converters.DatastoreCompressionConverter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Strings;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.type.DatastoreGenericType;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepComboBox;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import javax.swing.SwingWorker;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.datastores.dialogs.DataStoreActionDialog;
import de.dorrora.sesam.gui.client.dialogs.delete.DeleteDialog;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.type.DriveActionType;
import de.dorrora.sesam.restapi.core.filter.DatastoresStateFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.dao.MediaDao;
import de.dorrora.swing.progress.ProgressDialog;
import java.awt.Cursor;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.datastores.dialogs.DSDefaultValues;
import de.dorrora.sesam.gui.client.dialogs.credentials.NetworkBrowserCredentialsDialog;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.restapi.v2.clients.filter.FsFilter;
import java.io.File;
import java.nio.file.AccessDeniedException;
import java.util.HashMap;
import java.util.Map;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.SmsFlag;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreFlagsDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;
import java.util.HashSet;
import java.util.Set;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractDataStoreCredentialsPanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.checker.DataStoreChecker;
import de.dorrora.sesam.model.type.DataSizeFormats;
import javax.swing.JSpinner;
import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.client.cache.ClientUtils;
import javax.swing.text.Document;
import org.apache.commons.io.FilenameUtils;
import com.jidesoft.grid.TableModelWrapperUtils;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.panel.credentials.AbstractCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.DataStoresDao;
import java.awt.Point;
import java.awt.Window;
import java.util.Objects;
import javax.swing.JTable;
import lombok.Getter;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Frame for creating and editing a data store.
 */
@SuppressWarnings("serial")
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

    /**
     * Enables Delete Drive only for a non-empty selection whose first selected index is above 0,
     * and only while the store is writable, so selecting the first drive row never enables the
     * button.
     */
    private class ListSelection implements ListSelectionListener {

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            getButtonPanel().getButtonDeleteDrive()
                    .setEnabled(!lsm.isSelectionEmpty() && lsm.getMinSelectionIndex() > 0 && canWrite);
        }
    }

    private static final long serialVersionUID = 4492210945751354543L;
    MediaPoolFrame mediaPoolFrame;
    private final ContextLogger log = new ContextLogger(getClass());
	/**
	 * Object property
	 */
    private AbstractDatastorePanel propertiesPanel;
    private DataStoreMediaPanel dataStoreMediaPanel;
    /**
     * Starts as an empty store for create mode; in edit mode the constructor replaces it with a
     * JSON clone fetched from the server. apply_actionPerformed writes every edit into this
     * object, so the dataStore field keeps the values the frame opened with.
     */
    private DataStores originalDatastore = new DataStores();
	/**
	 * The datastore
	 */
    private final DataStores dataStore;
    private DefaultButtonPanel buttonPanel;
    /**
     * Drive group of the store's first drive, set by fillDrivesTable or taken from the create
     * result; createDrive_actionPerformed passes it to DriveDialog.
     */
    private DriveGroups _driveGroup;
    private JButton buttonPurge;
    private JButton buttonCleanUp;
    private JPanel firstPanel;
    private JPanel jContentPane;
    private JTabbedPane tabbedPane;
    private final ListSelection listSelection = new ListSelection();
    private LocalDBConns connection;
    private DataStoreStatusPanel statusPanel;
    private final ACLPanel aclPanel = new ACLPanel(this);
    private CloudCredentialsPanel cloudCredentialsPanel;
    private HPECredentialsPanel hpeCredentialsPanel;
    private HPECredentialsPanelCBS hpeCredentialsPanelCBS;
    /**
     * Name of the configured data size format; getGiBValueFromSpinner and checkDiskSize compare it
     * with DataSizeFormats.BINARY.name to pick binary or decimal units, and every size text in the
     * form is formatted with it.
     */
    private String defaultDataSize;
    private SymAction lSymAction;
    /**
     * Set by the edit listeners. apply_actionPerformed saves only while it is true and clears it
     * after a successful save; runOnce clears it after the initial fill so that loading the form
     * does not count as an edit.
     */
    private boolean changed;
    /**
     * Guard in checkSi3Criteria that keeps the limit error from showing again until the deferred
     * reset of the type combo to Path has run.
     */
    private boolean showSI3;
    /**
     * Set when the chosen credentials set changes or is about to be deleted; it makes apply use
     * DSDriveMode.NONE and makes showWarningDialog ask about reconfiguring all drives even when
     * the capacity is unchanged.
     */
    private boolean forceFullSmConfigDrives;

    private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();
    /**
     * Store type names offered in the combo; filled by fillStoreTypeCBModel, and for one excluded
     * type name extended by fillDialog with the store's display label.
     */
    private final DefaultComboBoxModel<String> cbStoreTypeModel = new DefaultComboBoxModel<>();
    /**
     * HwDrives rows of the drives table in the edit panel; fillDrivesTable rebuilds it from the
     * server.
     */
    private final DataStoreDriveTableModel driveTableModel = new DataStoreDriveTableModel();
    /**
     * Pool rows of four strings (name, drive group, description, EOL) built by fillMediapoolTable;
     * deletePool_actionPerformed reads the name from column 0.
     */
    private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();
    /**
     * Drive group names for the existing-group combo; both fill methods skip names already
     * present, so refilling never duplicates an entry.
     */
    private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();
    // 10 = new data store, 20 = edit existing data store
    @Getter
	private int panelType = 10;
    /**
     * Number of drives the store had when fillDialog ran; an update compares it with the drives
     * table row count to set countOfDrivesChanged.
     */
    private int originalCountOfDSDrives = 0;
	/**
	 * Write permission on this custom store
	 */
    private boolean canWrite = true;
	/**
	 * Cleared only when the user may write the store but it has no drives.
	 */
    private boolean hasDrives;
    /**
     * Name of the passed store, or null in create mode; the saveset and media action tabs are
     * built for this name.
     */
    private final String dataStoreName;
    /**
     * Result of the last checkInstallDir call; SymAction reads it right after the call to decide
     * whether OK or Apply goes on.
     */
    private boolean continueWithInstallDir = true;
    /**
     * Both dockable tab holders are created lazily in edit mode; doDisposeAction closes only those
     * that exist.
     */
    private DockableBarDockableHolderPanel savesetHolderPanel;
    private DockableBarDockableHolderPanel mediaActionHolderPanel;
    /**
     * Owning center panel, passed on to the purge and cleanup dialogs.
     */
    private final DockableCenterPanel<?, ?> owner;

    /**
     * Column index of the filled value in the media table, the second value fillMediaTable adds
     * per row.
     */
    public static final int MEDIA_FILLED_COL = 1;
    private static final int MEDIA_LABEL_COL = 0;

    /**
     * 2^30 bytes, one gibibyte.
     */
    private static final int ONE_GIB = 1073741824;
    /**
     * Longest allowed media pool name, read once in the static block; used when apply generates
     * the pool name for read-only appliance stores.
     */
    private static final int MAX_POOL_NAME_LENGTH;
    /**
     * Free bytes last reported for the store location. -1 means unknown and makes checkDiskSize
     * skip its test; fillDialog and both proposal methods overwrite it.
     */
    private double freeSpaceInBytes = -1;
	/**
	 * Maximum capacity of a NetApp snapshot store in GB.
	 */
    private final Double maxNetappSnapStoreGB = 20.0;
    /**
     * The same limit in bytes, 20 times ByteFormatter.A_GIGABYTE; fillDatastoreWithDefaultValues
     * caps detected free space of a snap store to it.
     */
    private final Double maxNetappSnapStoreSpace = maxNetappSnapStoreGB * ByteFormatter.A_GIGABYTE;

    private int resultsOffset;

    /**
     * Cache of the configured maximum dedup store size, loaded on first use by getMaxSI3Capacity.
     */
    private Double maxCapacity;

	// Si3 specific regex
    private static final Pattern SIS_LABEL_PATTERN;
    private static final Pattern SIS_UUID_PATTERN;
    private static final Pattern SIS_PATH_PATTERN;
    private static final Pattern SIS_STORAGE_PATTERN;
    private static final Pattern DF_PATTERN;

    static {
        // Maximum pool name length taken from the Length annotation of the media pool model
        int length = 16;
        // Reads max() of the Length annotation on MediaPools.name by reflection; if the field is
        // missing or access is refused, the default of 16 stays.
        try {
            final Field f = MediaPools.class.getDeclaredField("name");
            final Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_POOL_NAME_LENGTH = length;
        // Label, UUID and path patterns each capture the first run of non-whitespace after their
        // label, e.g. "Label:   store1 rest" yields store1.
        SIS_LABEL_PATTERN = Pattern.compile("Label:\\s+([^\\s]+)");
        SIS_UUID_PATTERN = Pattern.compile("UUID:\\s+([^\\s]+)");
        SIS_PATH_PATTERN = Pattern.compile("Path:\\s+([^\\s]+)");
        // Captures the text after the storage label up to and including the first percent sign,
        // e.g. "Bytes All: 500, Use: 100, Free: 400, Used: 20%"; onGetDatastoreDefaultValuesForSis
        // then splits that text by its field labels.
        SIS_STORAGE_PATTERN = Pattern.compile("Si3-storage:\\s+([^%]+%)");
        // Parses one df result line into status, all, use, free and used percent; e.g.
        // "STATUS=SUCCESS MSG=Bytes All: 1000, Use: 400, Free: 600, Used: 40%" yields SUCCESS,
        // 1000, 400, 600 and 40, which parseLine maps into a BrowserDto.
        DF_PATTERN = Pattern.compile(
                "STATUS=(.*) MSG=Bytes All: ([0-9].*), Use: ([0-9].*), Free: ([0-9].*), Used: ([0-9].*)%");
    }

    public DataStoreFrame(final DockableCenterPanel<?, ?> owner, final DataStores ds, final LocalDBConns connection) {
        super();
        this.owner = owner;
        dataStoreName = ds != null ? ds.getName() : null;
        // panelType must be fixed before initialize(), because getPropertiesPanel chooses the new
        // or the edit panel from it on its first call and keeps that choice for the life of the
        // frame.
        if (StringUtils.isBlank(dataStoreName)) {
            panelType = 10;
        } else {
            panelType = 20;
        }
        this.dataStore = ds;
        // Checked only with assertions enabled; every later server call goes through this
        // connection.
        assert connection != null;
        this.connection = connection;
        // Creates the three credentials panels, each with its own container, and gives them and
        // the ACL panel this frame's connection.
        getCloudCredentialsPanel().setConnection(connection);
        getHPECredentialsPanel().setConnection(connection);
        getHPECredentialsPanelCBS().setConnection(connection);
        aclPanel.setConnection(connection);
        // Builds the content pane, then table columns, then listeners and edit-mode tabs;
        // customInit relies on the tabbed pane from initialize. Nothing is read from the server
        // for the form until runOnce runs on window open.
        initialize();
        initTables();
        customInit();
        // The data size format sets the unit labels; fillDialog reads it again when it formats
        // values.
        this.defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
        getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, false);
        if (StringUtils.isNotBlank(dataStoreName)) {
            // Edits go into this clone, so the dataStore field keeps the opening values, e.g. the
            // capacity that showWarningDialog compares against.
            originalDatastore = JsonUtil.cloneModel(getDataAccess().getDataStore(ds.getName()));
        }
        String title = null;
        if (panelType == 10) {
            title = I18n.get("ComponentDataStore.Title.NewDataStore");
        } else if (panelType == 20) {
            // In master mode the title also carries the server name; the numeric argument picks
            // the message variant.
            if (ServerConnectionManager.isMasterMode()) {
                title = I18n.get("ComponentDataStore.Title.DataStoreName", ds.getName(), 1, connection.getServerName());
            } else {
                title = I18n.get("ComponentDataStore.Title.DataStoreName", ds.getName(), 0);
            }
        }
        setTitle(title);
        if (panelType == 20
                && connection.getAccess().getSystemSettings().getEnableGuiACL()) {
            if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER)) {
            }
        }
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setMinimumSize(new Dimension(1040, 800));
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = UIFactory.createJPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    @Override
    public DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            // Button ids as understood by DefaultButtonPanel; several of these buttons are hidden
            // at once and shown later only by tabbedPaneStateChanged for the matching tab.
            final int[] buttons = new int[] { 22, 9, 13, 14, 15, 16, 29, 23, 4, 17, 2, 5 };
            buttonPanel = new DefaultButtonPanel(buttons);
            // Delete Drive stays disabled until the ListSelection listener sees a valid row
            // selection.
            buttonPanel.getButtonDeleteDrive().setEnabled(false);
            buttonPanel.getButtonRefresh().setVisible(false);
            buttonPanel.getButtonProperties().setVisible(false);
            buttonPanel.getButtonDeleteMediaPool().setVisible(false);
            buttonPanel.getButtonDeleteArea().setVisible(false);
        }
        return buttonPanel;
    }

    /**
     * This method initializes tabbedPane
     * 
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = UIFactory.createJTabbedPane();
            final ImageIcon icon = ImageRegistry.getInstance().getImageIcon("detail");
            // Properties is always tab 0; customInit appends the edit-mode tabs, and fillDialog
            // inserts credentials tabs at index 1 or adds status tabs at the end.
            tabbedPane.addTab(I18n.get("Label.Properties"), icon, getFirstPanel(), null);
        }
        return tabbedPane;
    }

    /**
     * This method initializes the media actions tab
     * 
     * @return the holder panel of the media actions
     */
    private DockableBarDockableHolderPanel getMediaActionPanelTab() {
        if (mediaActionHolderPanel == null) {
            // Uses the tabbedPane field directly, so it may only be called after getTabbedPane has
            // created it, as customInit does.
            mediaActionHolderPanel = DockablePanelFactory.createComponentDatastoreMediaActions(this, tabbedPane,
                    TableTypeConstants.TableType.DS_ACTION_PANE, null, dataStoreName, null);
        }
        return mediaActionHolderPanel;
    }

    /**
     * This method initializes the savesets tab
     * 
     * @return the holder panel of the savesets
     */
    private DockableBarDockableHolderPanel getSavesetsPanelTab() {
        if (savesetHolderPanel == null) {
            // The purge and cleanup buttons go into the saveset tab's toolbar, not into the
            // frame's button panel.
            savesetHolderPanel = DockablePanelFactory.createComponentDatastoreSavesets(this, tabbedPane,
                    TableTypeConstants.TableType.DS_SAVESET_PANE, dataStoreName,
                    new Component[] { getButtonCleanUp(), getButtonPurge() });
        }
        return savesetHolderPanel;
    }

    /**
     * This method initializes firstPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getFirstPanel() {
        if (firstPanel == null) {
            firstPanel = UIFactory.createJPanel();
            firstPanel.setLayout(new BorderLayout());
            // The properties panel sits in a scroll pane, so the form scrolls when it is larger
            // than the frame.
            final JScrollPane scrollPane = UIFactory.createJScrollPane();
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setViewportView(getPropertiesPanel());
            firstPanel.add(scrollPane, BorderLayout.CENTER);
        }
        return firstPanel;
    }

    /**
     * Lazily created status panel that shows the dedup message; fillDialog and
     * refresh_actionPerformed fill it.
     */
    private DataStoreStatusPanel getPanelStatus() {
        if (statusPanel == null) {
            statusPanel = new DataStoreStatusPanel();
        }
        return statusPanel;
    }

    private CloudCredentialsPanel getCloudCredentialsPanel() {
        if (cloudCredentialsPanel == null) {
            // The container is created first because the panel constructor needs it, and gets the
            // panel afterwards; getPathSuggestion later tests which kind of panel it serves.
            final DatastoreCredentialsPanelContainer container = new DatastoreCredentialsPanelContainer();
            cloudCredentialsPanel = new CloudCredentialsPanel(container);
            container.setCredentialsPanel(cloudCredentialsPanel);
        }
        return cloudCredentialsPanel;
    }

    private HPECredentialsPanel getHPECredentialsPanel() {
        if (hpeCredentialsPanel == null) {
            final DatastoreCredentialsPanelContainer container = new DatastoreCredentialsPanelContainer();
            hpeCredentialsPanel = new HPECredentialsPanel(container);
            container.setCredentialsPanel(hpeCredentialsPanel);
        }
        return hpeCredentialsPanel;
    }

    private HPECredentialsPanelCBS getHPECredentialsPanelCBS() {
        if (hpeCredentialsPanelCBS == null) {
            final DatastoreCredentialsPanelContainer container = new DatastoreCredentialsPanelContainer();
            hpeCredentialsPanelCBS = new HPECredentialsPanelCBS(container);
            container.setCredentialsPanel(hpeCredentialsPanelCBS);
        }
        return hpeCredentialsPanelCBS;
    }

	/**
	 * Only in create mode do the drive group radio buttons count as an edit; in edit mode they are
	 * ignored.
	 */
	private class SymActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			if (panelType == 10) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Listens to the three size spinners; fillDialog registers it only at its end, after all
	 * initial values are set, so loading the form fires no change.
	 */
	private class SymChange implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent event) {
			final Object object = event.getSource();
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
					|| object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Loads the form from the server once, via runOnce. In create mode it first proposes the next
	 * drive number and applies expert-mode settings; then, only for a store object with a type, it
	 * computes write access, loads drives, chooses spinner models before setting values, adds
	 * type-specific tabs, fills sizes and texts, attaches change listeners and finally applies the
	 * read-only state.
	 */
	private void fillDialog() {
		fillComboBoxes();
		if (panelType == 10) {
			// getCheckNextId(-1) proposes the next free drive number; apply_actionPerformed asks
			// for a fresh proposal again and compares the user's number with it to choose the
			// drive mode.
			final long hddriveNum = getDataAccess().getCheckNextId(-1L);
			getPropertiesPanel().getTextFieldDriveNumber().setText(String.valueOf(hddriveNum));

			final SymActionListener actionListener = new SymActionListener();
			getPropertiesPanel().getRadioButtonCreateNewDriveGroup().addActionListener(actionListener);
			getPropertiesPanel().getRadioButtonUseExistingDriveGroup().addActionListener(actionListener);

			// Default number of SMS channels for the new drive, used only when configured.
			final Long defaultSMSCnts = DefaultsAccess.getDefaultDriveSMSCnts(getServerConnection());
			if (defaultSMSCnts != null) {
				getPropertiesPanel().getSpinnerHwDriveSmsCnts().setValue(defaultSMSCnts.intValue());
			}

			// Expert mode reveals the free-form drive options field; basic mode locks both drive
			// creation checkboxes and hides the calculation checkbox.
			if (ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
				getPropertiesPanel().getDriveParamPanel().getDriveOptionsLabel().setVisible(true);
				getPropertiesPanel().getDriveParamPanel().getDriveOptionsTF().setVisible(true);
			}

			if (ExpertModes.BASIC.equals(DefaultsAccess.getExpertMode(getServerConnection()))) {
				getPropertiesPanel().getCbCreateSecondDrive().setEnabled(false);
				getPropertiesPanel().getCheckBoxCreateDrive().setEnabled(false);
				getPropertiesPanel().getCbCalculationDSO().setVisible(false);
			}
		}

		// The pool table is filled even for a store without a type, because this call comes before
		// the typed-store block.
		fillMediapoolTable();
        // Path is preselected; in create mode NewDSItemListener is attached only after runOnce
        // finishes, so this selection does not run the type-change handlers.
        cbStoreTypeModel.setSelectedItem("Path");
		// Installs positive spinner models first; they are replaced again below once the type and
		// the sign of the stored capacity are known.
		initSpinnerModelWithPositiveValues(true, false);
		// Everything from here to the end of the method runs only for a store object with a type,
		// including capacity handling, tabs, listeners and updateEnablement.
		if (dataStore != null && dataStore.getType() != null) {
			// Drives are queried only for a named store; an unnamed one gets an empty list.
			List<HwDrives> drives = StringUtils.isNotBlank(dataStore.getName())
					? getDataAccess().getHwDriveByDataStore(dataStore.getName())
					: Collections.emptyList();
			try {
				if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
					// switch to default handling for admins
					canWrite = getDataAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin());
					// Admin rules, e.g. ACL write access and no drives: hasDrives and canWrite
					// both become false, and enableButtonPanelButtons still enables deleting the
					// store. With drives, canWrite also requires every drive client that has an id
					// to exist on the server.
					hasDrives = !canWrite || CollectionUtils.isNotEmpty(drives);
					if (canWrite) {
						canWrite = CollectionUtils.isNotEmpty(drives);
					}
					if (canWrite) {
						for (final HwDrives drive : drives) {
							if (drive.getClient() != null && drive.getClient().getId() != null) {
								final Clients c = getDataAccess().getClient(drive.getClient().getId());
								if (c == null) {
									canWrite = false;
									break;
								}
							}
						}
					}
				} else {
					// default handling for operators
					canWrite = false;
					// Operators get a read-only view; hasDrives true keeps Delete Data Store
					// disabled, since that button needs canWrite or no drives.
					hasDrives = true;
				}
			} catch (final ServiceException ex) {
				// on error canWrite is left unchanged
			}
			// CollectionUtils.size counts a null list as 0.
			originalCountOfDSDrives = CollectionUtils.size(drives);

			fillDrivesTable();

			// In edit mode the device server combo shows the client of the drive group's first
			// drive, if there is one.
			if (panelType == 20 && getDrivegroup() != null
					&& getDrivegroup().getDrives() != null && !getDrivegroup().getDrives().isEmpty()
					&& getDrivegroup().getDrives().get(0) != null
					&& ((HwDrives) getDrivegroup().getDrives().get(0)).getClient() != null) {
				getComboBoxRDS().setSelectedItem(((HwDrives) getDrivegroup().getDrives().get(0)).getClient());
			}
			checkEnableCreateOfMedia();

			TableUtils.autoResizeAllColumns(getPropertiesPanel().getTableDrives());

			// Stores whose access mode is read, compared case-insensitively, lose the savesets
			// tab.
			if (Strings.CI.equalsAny(dataStore.getAccessMode(), "read")) { // Read-Only
				getTabbedPane().remove(getSavesetsPanelTab());
			}

		// The stored capacity is turned into bytes and then into a whole number in the display
		// unit; a negative result marks a store that uses the range model.
		final Long capacity = DatastoresDataSizeUtil.byteToLong(DatastoresDataSizeUtil.convertToBytes(dataStore.getCapacity()),
				defaultDataSize);

		// Dedup and appliance types always get positive models with the dedup capacity limit;
		// other types switch to negative models when the stored capacity is negative.
		if (dataStore.getType().isSepSI3() || dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
			initSpinnerModelWithPositiveValues(true, true);
		} else if (capacity < 0) {
			initSpinnerModelWithNegativeValues();
		}

		// setSelected comes before setValue on purpose: ticking the range box fires the item
		// listener from customInit, which installs new negative models and so resets any value set
		// earlier.
		if (capacity < 0) {
			getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(true);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setValue(capacity.floatValue());
		} else {
			// A dedup store above the configured maximum triggers a Yes/No question; Yes clamps
			// the shown value to the maximum, No keeps the stored value, which
			// apply_actionPerformed then refuses on save.
			if (dataStore.getType().isSepSI3()) {
				getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
				double fCapacity = capacity.doubleValue();

				if (getMaxSI3Capacity() != null && fCapacity > getMaxSI3Capacity()) {
					final String message = I18n.get("ComponentDataStore.Message.Invalid.Capacity",
							capacity.floatValue(), getMaxSI3Capacity());
					final String title = I18n.get("Common.Title.Error");
					final Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
					final int answer = JOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE, null, options, I18n.get("Label.Yes"));
					if (answer == JOptionPane.YES_OPTION) {
						fCapacity = getMaxSI3Capacity();
					}
				}
				getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(fCapacity);
				// The range option is hidden for dedup stores, so their sizes always stay
				// positive.
				getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);

			} else {
				getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
				getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(capacity.floatValue());
			}
		}

		getPropertiesPanel().getTpComment().setText(dataStore.getUsercomment());
		getPanelStatus().getTpDedupMessage().setText(dataStore.getDedupMessage());

		getPropertiesPanel().getTfLastAction().setText(dataStore.getLastAction());
		getPropertiesPanel().getTpMessage().setText(dataStore.getMessage());
		String dsTypeName = dataStore.getType().getName();
		// fillStoreTypeCBModel never lists this type name, so without this branch an existing
		// store of that type would have no matching combo entry.
		if (panelType == 20 && "SEP Si3 Deduplication Store".equals(dsTypeName)
				&& cbStoreTypeModel.getIndexOf(dataStore.getType().getDisplayLabel()) == -1) {
			// add the display label when the combo box does not list it yet
			cbStoreTypeModel.addElement(dataStore.getType().getDisplayLabel());
			dsTypeName = dataStore.getType().getDisplayLabel();
		}
		getPropertiesPanel().getComboBoxStoreTypes().setSelectedItem(dsTypeName);
		// Reloaded here; the capacity above was converted with the value read in the constructor.
		defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
		String dataStoreType = getDataStoreType();
		// The type is judged by its name prefix; the flag feeds the unit labels and, in edit mode,
		// the low water mark field below.
		boolean si3 = dataStoreType.startsWith("SEP Si3");
		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, si3);
		// The credentials tab appears when the store already has a credential, has no backends, or
		// is new; setDatastoreNumberValues and apply use the same test.
		boolean showCredentialPanel = dataStore.getCredentialId() != null || !CollectionUtils.isNotEmpty(dataStore.getBackends()) ||
				panelType == 10;
		if (dataStore.getType().isSepSI3()) {
			// Dedup types get the cloud credentials tab at index 1 and a status tab at the end;
			// the panel is filled and preselected even when its tab is not shown.
			if (showCredentialPanel) {
				ImageIcon icon = ImageRegistry.getInstance().getImageIcon("cloud");
				getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.CloudCredentials"), icon, getCloudCredentialsPanel(),
						null, 1);
			}
			ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
			getTabbedPane().addTab(I18n.get("ComponentDataStore.Title.Status"), icon, getPanelStatus(), null);
			getCloudCredentialsPanel().fillPanel();

			getCloudCredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
			// The object-lock retention value, if any, is shown as trimmed text, otherwise null.
			String objectLockRetentionTime = null;
			if (dataStore.getRetentionEol() != null) {
				objectLockRetentionTime = String.valueOf(dataStore.getRetentionEol());
			}
			getCloudCredentialsPanel().setObjectLockRetentionTime(
					StringUtils.isNotBlank(objectLockRetentionTime) ? StringUtils.trim(objectLockRetentionTime) : null);
		} else if (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {

			// Appliance types get the credentials panel matching isHPEStore or the cloud bank
			// variant at index 1, and a status tab whose title key gets a CBS suffix for the cloud
			// bank type.
			if (showCredentialPanel) {
				ImageIcon icon = ImageRegistry.getInstance().getImageIcon("hpe");
				getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.HPECredentials"), icon,
						dataStore.getType().isHPEStore() ? getHPECredentialsPanel() : getHPECredentialsPanelCBS(),
						null, 1);

			}
			ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
			getTabbedPane().addTab(I18n.get("ComponentDataStore.Title.HPEStatus" + (dataStore.getType().isHPECloudBankStore() ? "CBS" : "")), icon,
					getPanelStatus(), null);
			if (dataStore.getType().isHPEStore()) {
				getHPECredentialsPanel().fillPanel();
				getHPECredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
			} else {
				getHPECredentialsPanelCBS().fillPanel();
				getHPECredentialsPanelCBS().selectCredentialsById(dataStore.getCredentialId());
			}

			if (panelType == 10) {
				// Disable the calculation for HPE Storage media pools
				getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(false);
				dataStore.setCalculation(DatastoreCalculation.AUTO);
				getPropertiesPanel().getCliBroButton().setEnabled(false);
				getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(false);
				getPropertiesPanel().getHwDrivePath().setEnabled(false);

			} else {
				if (DatastoreCalculation.AUTO.equals(dataStore.getCalculation())) {
					// Disable manual parameter for HPE calculation in all contexts except creating
					getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(false);
				}
			}
		} else {
			// Other types show the status tab only when the server returned a dedup message.
			if (StringUtils.isNotBlank(dataStore.getDedupMessage())) {
				ImageIcon icon = ImageRegistry.getInstance().getImageIcon("dedup_ds");
				getTabbedPane().addTab(I18n.get("Label.State"), icon, getPanelStatus(), null);
			} else {
				// JTabbedPane.remove does nothing when the status panel is not one of its tabs.
				getTabbedPane().remove(getPanelStatus());
			}
		}

		getPropertiesPanel().getTfName().setText(dataStore.getName());

		// The timestamp uses the table date format; setDatastoreNumberValues parses it back with
		// HumanDate on update.
		if (dataStore.getTimestamp() != null) {
			getPropertiesPanel().getTfTimestamp().setText(DateUtils.dateToTableFormatStr(dataStore.getTimestamp()));
		}

		// Filled and stored are display-only texts in the configured unit.
		getPropertiesPanel().getDataStoreSizesPanel().getTfFilled().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil
											.convertToBytes(dataStore.getFilled()),
						defaultDataSize));
		getPropertiesPanel().getDataStoreSizesPanel().getTfStored().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil
											.convertToBytes(dataStore.getStored()),
						defaultDataSize));
		// Water marks use the same bytes-to-unit conversion as the capacity and are set only after
		// the spinner models were chosen above.
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(
				DatastoresDataSizeUtil.byteToLong(DatastoresDataSizeUtil.convertToBytes(dataStore.getHighWaterMark()),
						defaultDataSize).floatValue());
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(
				DatastoresDataSizeUtil.byteToLong(DatastoresDataSizeUtil.convertToBytes(dataStore.getLowWaterMark()),
						defaultDataSize).floatValue());
		getPropertiesPanel().getTfUsed().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil.convertToBytes(dataStore.getUsed()),
						defaultDataSize));
		getPropertiesPanel().getTfTotal().setText(
				DatastoresDataSizeUtil.byteToString(DatastoresDataSizeUtil.convertToBytes(dataStore.getTotal()),
						defaultDataSize));

			// Kept in bytes so checkDiskSize can test the free space before a save.
			freeSpaceInBytes = DatastoresDataSizeUtil.convertToBytes(dataStore.getFree());
			getPropertiesPanel().getTfFree().setText(DatastoresDataSizeUtil.byteToString(freeSpaceInBytes, defaultDataSize));

			// The dedup rate is shown for dedup and appliance types only; other types hide both
			// the field and its label.
			if (dataStore.getType().isSepSI3() || dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
				final DatastoreCompressionConverter conf = new DatastoreCompressionConverter();
				final String dedupRate = conf.toString(dataStore.getDedup(), DatastoreCompressionConverter.CONTEXT_COMPRESSION);
				getPropertiesPanel().getTfDedupRate().setText(dedupRate);
			} else {
				getPropertiesPanel().getTfDedupRate().setVisible(false);
				getPropertiesPanel().getLabelDedupRate().setVisible(false);
			}
			// For Path stores the low water mark field is shown only when the store already has a
			// positive low water mark, together with a deprecation note.
			boolean showLWM = "Path".equals(dataStore.getType().getName())
					&& dataStore.getLowWaterMark() != null && dataStore.getLowWaterMark() > 0;
			// The disk-statistics checkbox exists for the Path type only; ticked means
			// DatastoreCalculation.DISK_STAT.
			getPropertiesPanel().getCbCalculationDSO().setVisible("Path".equals(dataStore.getType().getName()));
		if (10 == panelType) {
			getPropertiesPanel().getCbCalculationDSO().setSelected(dataStore.getCalculation() == DatastoreCalculation.DISK_STAT);
			// Toggling it counts as an edit and enables OK by canWrite alone, without the field
			// checks of mayActivateSaveButtons.
			getPropertiesPanel().getCbCalculationDSO().addItemListener(e -> {
				changed = true;
				getButtonPanel().getButtonOk().setEnabled(canWrite);
			});
			getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(showLWM);
			if (showLWM) {
				showLowWaterMarkDeprecationNote();
			}
		} else {
			getPropertiesPanel().getCbCalculationDSO().setSelected(dataStore.getCalculation() == DatastoreCalculation.DISK_STAT);
			getPropertiesPanel().getCbCalculationDSO().addItemListener(e -> {
				changed = true;
				getButtonPanel().getButtonOk().setEnabled(canWrite);
			});
			// For dedup types the low water mark field depends on expert mode and shows no note.
			if (!si3) {
				getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(showLWM);
				if (showLWM) {
					showLowWaterMarkDeprecationNote();
				}
			} else {
				getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(
						ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
			}
		}

		setButtonDeleteWithOverlayState();
		// The name is read-only for every store that reaches this point, that is one with a type.
		getPropertiesPanel().getTfName().setEditable(false);

		final SymChange lSymChange = new SymChange();
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().addChangeListener(lSymChange);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().addChangeListener(lSymChange);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().addChangeListener(lSymChange);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().addItemListener(e -> {
			changed = true;
			getButtonPanel().getButtonOk().setEnabled(canWrite);
		});
		// The ACL panel is filled before updateEnablement, which comes last so that its disabling
		// overrides every enable made earlier.
		aclPanel.fillPanel();
		updateEnablement();
	}

	}

	/**
	 * Only ever disables: with write access it returns at once and leaves each control as earlier
	 * code set it.
	 */
	private void updateEnablement() {
		if (canWrite) {
			return;
		}
		getPropertiesPanel().getDataStoreNamePanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreLastActionPanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreDrivesPanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(canWrite);
		getPropertiesPanel().getDataStoreDiskSizePanel().updateEnablement(canWrite);
		getPropertiesPanel().getDataStoreCommentPanel().updateEnablement(canWrite);
		getButtonPanel().getButtonOk().setEnabled(false);
		getButtonPanel().getButtonApply().setEnabled(false);
		getButtonPanel().getButtonDeleteDrive().setEnabled(false);

		getButtonPanel().getButtonSaveView().setEnabled(false);
		getButtonPanel().getButtonCreateDrive().setEnabled(false);
		getButtonPanel().getButtonDeleteDrive().setEnabled(false);
		getButtonPanel().getButtonCreateMediaPool().setEnabled(false);
		getButtonPanel().getButtonDeleteMediaPool().setEnabled(false);
		getButtonPanel().getButtonDeleteArea().setEnabled(false);
		getButtonPanel().getButtonDeleteDataStore().setEnabled(false);
		getButtonPurge().setEnabled(false);
		getButtonCleanUp().setEnabled(false);
	}

	/**
	 * Deferred with invokeLater, so the warning appears after the current event, such as the
	 * window opening, has been handled.
	 */
	private void showLowWaterMarkDeprecationNote() {
		SwingUtilities.invokeLater(() -> JXOptionPane.showMessageDialog(this, 
				I18n.get("ComponentDataStore.Message.LowWaterMarkDeprecated"), 
				I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE));
	}

	/**
	 * Limits capacity to 1 up to the configured dedup maximum, with a tooltip naming it; without a
	 * configured maximum only the lower bound of 1 applies. Installing a new model resets the
	 * shown value to 1.
	 */
	private void setMaxSI3Capacity() {
		Double maxDedupStoreSize = getMaxSI3Capacity();

		if (maxDedupStoreSize != null) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setModel(new SpinnerNumberModel(Float.valueOf(1f), Float.valueOf(1f),
							Float.valueOf(maxDedupStoreSize.floatValue()), Float.valueOf(1f)));
			getPropertiesPanel().getDataStoreSizesPanel()
										.setCapacityWithMaxDedupStoreTooltip(String.valueOf(maxDedupStoreSize));
		} else {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
		}

	}

	/**
	 * Limits capacity to 1 up to maxNetappSnapStoreGB in steps of 1 and names the limit in the
	 * tooltip; like every setModel call, it resets the shown value to 1.
	 */
	private void setMaxNetAppSnapCapacity() {
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setModel(new SpinnerNumberModel(Float.valueOf(1f),
				Float.valueOf(1f), Float.valueOf(maxNetappSnapStoreGB.floatValue()), Float.valueOf(1f)));
		getPropertiesPanel().getDataStoreSizesPanel().setCapacityWithMaxNetappSnapStoreTooltip(String.valueOf(maxNetappSnapStoreGB));
	}

	private void setButtonDeleteWithOverlayState() {
		// With at least one drive row the customized tooltip is used; an empty drives table gets
		// the plain one.
		if (getPropertiesPanel().getTableDrives().getRowCount() > 0) {
			boolean retVal = true;
			for (int i = 0; i < driveTableModel.getRowCount() && retVal; i++) {
			}
			if (retVal) {
				getButtonPanel().getButtonDeleteDataStore()
						.setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlayCustomized"));
			} else {
				getButtonPanel().getButtonDeleteDataStore()
						.setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlay"));
			}
		} else {
			getButtonPanel().getButtonDeleteDataStore().setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlay"));
		}
	}

	/**
	 * Handles open and close of this frame only: opening triggers the one-time form load, closing
	 * runs the same cleanup as Cancel.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this) {
				DataStoreDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this) {
				DataStoreDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Drive rows open their dialog only in edit mode and on a left double click; the pool and
	 * media tables receive every press and decide themselves.
	 */
	private class SymMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			if (panelType == 20 && getPropertiesPanel().getTableDrives().equals(object)) {
				if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() > 1) {
					tableDrives_mousePressed(event);
				}
			} else if (object == getDataStoreMediaPanel().getTableMediaPools()) {
				tableMediaPool_mousePressed(event);
			} else if (object == getDataStoreMediaPanel().getTableMedia()) {
				tableMedia_mousePressed(event);
			}
		}
	}

	/**
	 * Loads the media of one pool in a SwingWorker. A null pool name falls back to the pool
	 * selected in the pool table; with neither, the table stays empty.
	 */
	private void fillMediaTable(final String mediaPool, final int offset) {
		// Cleared at once so old rows vanish while the query runs.
		mediaTableModel.clear();
		int row = getDataStoreMediaPanel().getTableMediaPools().getSelectedRow();
		String tmpMediaPool = mediaPool;
		if (tmpMediaPool == null && row != -1) {
			tmpMediaPool = (String) getDataStoreMediaPanel().getTableMediaPools().getValueAt(row, 0);
		}
		if (tmpMediaPool != null) {
			String finMediaPool = tmpMediaPool;
			SwingWorker<List<Media>, Void> worker = new SwingWorker<List<Media>, Void>() {
				@Override
				protected List<Media> doInBackground() throws Exception {
					MediaFilter filter = new MediaFilter();
					filter.setPool(finMediaPool);
					return getDataAccess().filterMedia(filter);
				}

				@Override
				protected void done() {
					try {
						// Cleared again on the event thread, so when two loads overlap the rows of
						// the one finishing last replace the others instead of being appended.
						mediaTableModel.clear();
						List<Media> medien = get();
						if (CollectionUtils.isNotEmpty(medien)) {
							medien.sort(Media.sorter());
							for (Media media : medien) {
								Vector<Object> vRow = new Vector<>();
								vRow.add(media.getName());
								// Row values must follow getMediaColumnNames: label, filled,
								// comment, pool, then the location as fifth value, blank ones
								// stored as an empty string.
								double d = media.getFilled();
								vRow.add(Double.valueOf(d));
								vRow.add(media.getSepcomment());
								vRow.add(media.getPoolName());
								if (StringUtils.isBlank(media.getLocation())) {
									vRow.add("");
								} else {
									vRow.add(media.getLocation());
								}
								mediaTableModel.addRow(vRow);
							}
							TableUtils.autoResizeAllColumns(getDataStoreMediaPanel().getTableMedia());
						}
					} catch (ExecutionException | InterruptedException e) {
						// A failed query and an interrupted wait both go to the central exception
						// handler.
						ExceptionHandler.handleException(e);
					}
				}
			};
			worker.execute();
		}
	}

	/**
	 * Rebuilds the pool table from the pools listed on the store object, fetching each pool by
	 * name for its current data, then selects the first row and loads its media.
	 */
	public void fillMediapoolTable() {
		mediaPoolTableModel.clear();
		if (dataStore != null) {
			List<MediaPools> mediaPools = dataStore.getPools();
			if (CollectionUtils.isNotEmpty(mediaPools)) {
				// Copied before sorting, because deletePool_actionPerformed stores an unmodifiable
				// list on the store and sorting that list in place would throw; the store's own
				// list also keeps its order.
				mediaPools = new ArrayList<>(mediaPools);
				mediaPools.sort(MediaPools.sorter());
				for (MediaPools candidate : mediaPools) {
					// Null entries and pools with blank names are skipped.
					if (candidate != null && !StringUtils.isBlank(candidate.getName())) {
						MediaPools mediaPool = connection.getAccess().getMediaPool(candidate.getName());
						Vector<String> vRow = new Vector<>();
						vRow.add(mediaPool.getName());
						if (mediaPool.getDriveGroupId() != null) {
							vRow.add(connection.getAccess().getDriveGroupByGrpId(mediaPool.getDriveGroupId()).getName());
						} else {
							// keep the following columns aligned
							vRow.add("");
						}
						vRow.add(mediaPool.getDescript());
						vRow.add(String.valueOf(mediaPool.getEol()));
						mediaPoolTableModel.addRow(vRow);
					}
				}
			}
			if (mediaPoolTableModel.getRowCount() > 0) {
				TableUtils.autoResizeAllColumns(getDataStoreMediaPanel().getTableMediaPools());
				// Selecting row 0 sets the context for the media load below; the delete pool
				// button follows the first sorted pool and stays off for SNAP_NETAPP pools or
				// without write access.
				getDataStoreMediaPanel().getTableMediaPools().setRowSelectionInterval(0, 0);
				MediaPools mp = mediaPools != null && mediaPools.size() > 0 ? mediaPools.get(0) : null;
				getButtonPanel().getButtonDeleteMediaPool()
						.setEnabled((mp == null || !MediaPoolType.SNAP_NETAPP.equals(mp.getType())) && canWrite);
			}
			fillMediaTable(null, getResultsOffset());
		}
	}

	/**
	 * The dedup flag picks the dedup-capable server list. A ServiceException from any of the three
	 * fills goes to the exception handler and skips the fills after it.
	 */
	private void fillComboBoxes() {
		try {
			boolean si3 = dataStore != null && dataStore.getType() != null
					&& dataStore.getType().isSepSI3();

			fillDeviceServerCBModelByOs(true, si3);
			fillDriveGroupCBModel();
			fillStoreTypeCBModel();
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}
	}

	private void fillStoreTypeCBModel() {
		List<String> dsTypes = new ArrayList<>();
		for (DataStoreTypes storeType : getDataAccess().getDataStoreTypes()) {
			// Skipped: S3 generic types except the cloud bank type, metadata types, and the one
			// type name that fillDialog re-adds only for existing stores.
			if (DatastoreGenericType.S3.equals(storeType.getGenericType())
					&& !storeType.isHPECloudBankStore()
					|| DatastoreGenericType.META_DATA.equals(storeType.getGenericType())
					|| Strings.CS.equals(storeType.getName(),
							"SEP Si3 Deduplication Store")) {
				continue;
			}
			if (storeType.isHPECloudBankStore()) {
				// offered only when an HPE store already exists
				boolean add = false;
				// Scans all stores just to find one whose type isHPEStore; the first hit ends the
				// scan.
				List<DataStores> datastores = getDataAccess().getDataStores();
				if (datastores != null) {
					for (DataStores candidate : datastores) {
						if (candidate.getType() != null && candidate.getType().isHPEStore()) {
							add = true;
							break;
						}
					}
				}
				if (!add) {
					continue;
				}
			}
			dsTypes.add(storeType.getName());
		}
		// Puts Path first, the two dedup names next with the NG name before the other, and one
		// appliance name before the cloud bank name; every other pair compares equal, and
		// List.sort is stable, so those keep the server's order.
		dsTypes.sort(new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				//@formatter:off
				if (Strings.CS.equals(o1, "Path")) {
					return -1;
				} else if (Strings.CS.equalsAny(o1, "SEP Si3 NG Deduplication Store", "SEP Si3 Deduplication Store") && !Strings.CS.equals(o2, "Path")) {
					return -1;
				} else if (Strings.CS.equalsAny(o1, "SEP Si3 NG Deduplication Store") 
						&& Strings.CS.equals(o2, "SEP Si3 Deduplication Store")){
					return -1;
				} else if (Strings.CS.equalsAny(o1, "HPE StoreOnce")
						&& Strings.CS.equals(o2, "HPE Cloud Bank Store")) {
					return -1;
				}
				return 0;
				//@formatter:on
			}
		});
		dsTypes.forEach(cbStoreTypeModel::addElement);
	}

	/**
	 * Adds the names of all drive groups of drive type DISK_STORE, used by the existing-group
	 * combo in create mode.
	 */
	private void fillDriveGroupCBModel() {
		List<DriveGroups> driveGroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
		if (driveGroups != null && !driveGroups.isEmpty()) {
			for (DriveGroups elem : driveGroups) {
				if (!cbDriveGroupModel.contains(elem.getName())) {
					cbDriveGroupModel.addElement(elem.getName());
				}
			}
		}
	}

	/**
	 * Same source, but adds only groups whose data store type, looked up by group id, matches the
	 * selected store type; runs after every type change and only adds, never removes, entries.
	 */
	private void fillCBDriveGroups() {
		List<DriveGroups> driveGroups = getDataAccess().getDriveGroupsByDriveType("DISK_STORE");
		if (driveGroups != null && !driveGroups.isEmpty()) {
			for (DriveGroups driveGroup : driveGroups) {
				DataStoreTypes dsType = getDataAccess().getDataStoreType(driveGroup.getId());
				if (dsType != null && cbStoreTypeModel.getSelectedItem().equals(dsType.getName())
						&& !cbDriveGroupModel.contains(driveGroup.getName())) {
					cbDriveGroupModel.addElement(driveGroup.getName());
				}
			}
		}
	}

	/**
	 * Only the edit panel has a drives table, so in create mode the method returns right after
	 * clearing the model.
	 */
	public void fillDrivesTable() {
		driveTableModel.clear();
		if (!(getPropertiesPanel() instanceof DataStoreEditPanel)) {
			return;
		}
		if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
			List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
			if (CollectionUtils.isNotEmpty(drives)) {
				for (HwDrives drive : drives) {
					driveTableModel.addRow(drive, null);
				}
				// The group comes from the first drive and is re-read by id, so getDrivegroup
				// returns the group as the server holds it.
				if (drives.get(0).getGroup() != null) {
					_driveGroup = drives.get(0).getGroup();
					_driveGroup = getDataAccess().getDriveGroupByGrpId(_driveGroup.getId());
				}
			}
		}
		driveTableModel.fireTableDataChanged();
	}

	public RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}

	LocalDBConns getServerConnection() {
		return connection;
	}

	/**
	 * Both panels extend AbstractDatastorePanel; only DataStoreEditPanel has the drives table that
	 * fillDrivesTable fills.
	 */
	public AbstractDatastorePanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			if (panelType == 10) {
				propertiesPanel = new DataStoreNewPanel();
			} else {
				propertiesPanel = new DataStoreEditPanel();
			}
		}
		return propertiesPanel;
	}

	/**
	 * Drive columns are set in both modes; pool and media columns only in edit mode, where the
	 * media table header also gets an auto-resize popup menu.
	 */
	private void initTables() {
		driveTableModel.setColumnIdentifiers(getTableDriveColumnNames());
		if (panelType == 20) {
			mediaPoolTableModel.setColumnIdentifiers(getMediaPoolColumnNames());
			mediaTableModel.setColumnIdentifiers(getMediaColumnNames());

			TableHeaderPopupMenuInstaller mediaInstaller = new TableHeaderPopupMenuInstaller(getDataStoreMediaPanel()
					.getTableMedia());
			mediaInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		}
	}

	/**
	 * Custom initialisation
	 */
	private void customInit() {
		// Hides Create New and Apply and disables OK and Delete until fillDialog and
		// mayActivateSaveButtons decide; every button is routed through one SymAction that tells
		// sources apart.
		getButtonPanel().getButtonCreateNew().setVisible(false);

		getButtonPanel().getButtonOk().setEnabled(false);
		getButtonPanel().getButtonDeleteDataStore().setEnabled(false);
		getButtonPanel().getButtonApply().setVisible(false);

		// action listener
		lSymAction = new SymAction();
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonApply().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteDataStore().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonSaveView().addActionListener(lSymAction);
		getButtonPanel().getButtonRefresh().addActionListener(lSymAction);
		getButtonPurge().addActionListener(lSymAction);
		getButtonCleanUp().addActionListener(lSymAction);
		getButtonPanel().getButtonProperties().addActionListener(lSymAction);

		// action listeners for drive
		getButtonPanel().getButtonCreateDrive().addActionListener(lSymAction);

		// action listeners for the media pool
		getButtonPanel().getButtonCreateMediaPool().addActionListener(lSymAction);

		getButtonPanel().getButtonDeleteArea().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteDrive().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteMediaPool().addActionListener(lSymAction);

		// window listener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// caret listeners
		SymCaret aSymCaret = new SymCaret();
		getPropertiesPanel().getTpComment().addCaretListener(aSymCaret);
		getPropertiesPanel().getDataStoreSizesPanel().getTfFilled().addCaretListener(aSymCaret);
		// Ticking range installs the negative spinner models and unticking the positive ones; each
		// swap resets the values, so code that ticks the box must set values afterwards.
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().addItemListener(event -> {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				initSpinnerModelWithNegativeValues();
			} else {
				initSpinnerModelWithPositiveValues(true, false);
			}
		});

		// Caret listeners on path and new group name exist only in create mode, where those fields
		// can be edited.
		if (panelType == 10) {
			getPropertiesPanel().getHwDrivePath().addCaretListener(aSymCaret);
			getPropertiesPanel().getTextFieldNewDriveGroup().addCaretListener(aSymCaret);
		}

		// key listener
		SymKey aSymKey = new SymKey();
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().addKeyListener(aSymKey);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().addKeyListener(aSymKey);

		// mouse listeners
		SymMouseListener symMouse = new SymMouseListener();
		// Edit mode appends Savesets, Areas and Actions after Properties, at indexes 1 to 3,
		// before fillDialog may insert a credentials tab at index 1.
		if (panelType == 20) {
			ImageIcon icon = ImageRegistry.getInstance().getOverlayImageIcon("task",
					new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.BACKUP });
			tabbedPane.addTab(I18n.get("ComponentDataStore.Title.Savesets"), icon, getSavesetsPanelTab(), null);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("drive",
					new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.HARDDISK });
			tabbedPane.addTab(I18n.get("ComponentDataStore.Title.Areas"), icon, getDataStoreMediaPanel(), null);
			icon = ImageRegistry.getInstance().getOverlayImageIcon("results",
					new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.HARDDISK });
			tabbedPane.addTab(I18n.get("ComponentDataStore.Title.Actions"), icon, getMediaActionPanelTab(), null);
			getPropertiesPanel().getTfLastAction().addKeyListener(aSymKey);
			getPropertiesPanel().getTfTimestamp().addKeyListener(aSymKey);

			getPropertiesPanel().getTableDrives().setModel(driveTableModel);
			getPropertiesPanel().getTableDrives().addMouseListener(symMouse);

			// Basic mode hides the delete store, drive and create pool buttons completely.
			ExpertModes mode = DefaultsAccess.getExpertMode(getServerConnection());
			boolean show = !ExpertModes.BASIC.equals(mode);

			getButtonPanel().getButtonDeleteDataStore().setVisible(show);
			getButtonPanel().getButtonCreateDrive().setVisible(show);
			getButtonPanel().getButtonDeleteDrive().setVisible(show);
			getButtonPanel().getButtonCreateMediaPool().setVisible(show);

			// Single selection means deleteDrive_actionPerformed handles at most one row.
			getPropertiesPanel().getTableDrives().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ListSelectionModel rowSM = getPropertiesPanel().getTableDrives().getSelectionModel();
			rowSM.addListSelectionListener(listSelection);

			// The store type cannot change for an existing store.
			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(false);
		} else {
			getButtonPanel().getButtonDeleteDataStore().setVisible(false);
			getButtonPanel().getButtonCreateDrive().setVisible(false);
			getButtonPanel().getButtonDeleteDrive().setVisible(false);

			getButtonPanel().getButtonCreateMediaPool().setVisible(false);

			getPropertiesPanel().getCliBroButton().addActionListener(lSymAction);
			getPropertiesPanel().getComboBoxGrpName().setModel(cbDriveGroupModel);

			// The drive number document gets the pattern ^[1-9][0-9]* and the configured maximum
			// number of drives as its max value.
			LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
			formatDoc.setFilter("^[1-9][0-9]*");
			formatDoc.setMaxValue(DefaultsAccess.getDefaultMaxDrives(getServerConnection()));

			getPropertiesPanel().getTextFieldDriveNumber().setDocument(formatDoc);

			getPropertiesPanel().getTextFieldNewDriveGroup().addKeyListener(aSymKey);

			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(true);
		}

		getPropertiesPanel().getComboBoxStoreTypes().setModel(cbStoreTypeModel);

		getDataStoreMediaPanel().getTableMedia().setModel(mediaTableModel);
		getDataStoreMediaPanel().getTableMediaPools().setModel(mediaPoolTableModel);
		getDataStoreMediaPanel().getTableMediaPools().addMouseListener(symMouse);
		getDataStoreMediaPanel().getTableMedia().addMouseListener(symMouse);

		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().addKeyListener(aSymKey);
		// key listeners
		getPropertiesPanel().getTpMessage().addKeyListener(aSymKey);
		getPropertiesPanel().getTfName().addKeyListener(aSymKey);
		getPropertiesPanel().getTfUsed().addKeyListener(aSymKey);
		getPropertiesPanel().getTfTotal().addKeyListener(aSymKey);
		getPropertiesPanel().getTfFree().addKeyListener(aSymKey);

		getPropertiesPanel().getTfName().addCaretListener(aSymCaret);

		// The anonymous listener remembers the previously selected index, which ChangeEvent does
		// not carry; tabbedPaneStateChanged needs it to save the state of the tab being left.
		tabbedPane.addChangeListener(new ChangeListener() {
			private int currentSelectedIndex = 0;

			@Override
			public void stateChanged(ChangeEvent event) {
				tabbedPaneStateChanged(event, currentSelectedIndex);

				currentSelectedIndex = tabbedPane.getSelectedIndex();
			}
		});

		getButtonPanel().getButtonSaveView().setVisible(false);

		setToolTips();
	}

	/**
	 * Attached by runOnce only after fillDialog in create mode, so the initial combo selections do
	 * not trigger the type-change handlers.
	 */
	private void setupNewDSItemListener() {
		NewDSItemListener symItem = new NewDSItemListener();
		getPropertiesPanel().getComboBoxStoreTypes().addItemListener(symItem);
		getPropertiesPanel().getCheckBoxCreateDrive().addItemListener(symItem);
		getPropertiesPanel().getComboBoxRds().addItemListener(symItem);
		getPropertiesPanel().getComboBoxGrpName().addItemListener(symItem);
	}

	private SepComboBox<Clients> getComboBoxRDS() {
		return getPropertiesPanel().getComboBoxRds();
	}

	/**
	 * Column order must match the rows built in fillMediapoolTable.
	 */
	private Vector<String> getMediaPoolColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(I18n.get("Label.Name"));
		names.add(I18n.get("Column.DriveGroup"));
		names.add(I18n.get("Label.Description"));
		names.add(I18n.get("Column.Eol"));
		return names;
	}

	/**
	 * Five columns, matching the five values fillMediaTable adds per media.
	 */
	private Vector<String> getMediaColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(I18n.get("Column.Label"));
		names.add(I18n.get("Column.Filled"));
		names.add(I18n.get("Label.Comment"));
		names.add(I18n.get("Label.Pool"));
		names.add(I18n.get("Column.DataStore"));
		return names;
	}

	/**
	 * @return Vector<String>
	 */
	private Vector<String> getTableDriveColumnNames() {
		// The first column holds the drive number that deleteDrive_actionPerformed reads from each
		// selected row.
		Vector<String> names = new Vector<>();
		names.add(I18n.get("Column.DriveNumber"));
		names.add(I18n.get("Column.DriveGroup"));
		names.add(I18n.get("Column.DeviceServer"));
		names.add(I18n.get("Label.Path"));
		names.add(I18n.get("Column.SmsChannels"));
		names.add(I18n.get("MultipleDriveConfig.Column.AccessMode"));
		return names;
	}

	/**
	 * Both dialogs use the name shown in the form and the owner panel given to the constructor.
	 */
	private void purge_actionPerformed() {
		String dataStoreName = getPropertiesPanel().getTfName().getText();
		DataStoreActionDialog dialog = new DataStoreActionDialog(owner, dataStoreName, getServerConnection(), DriveActionType.PURGE);
		dialog.setVisible(true);
	}

	private void cleanup_actionPerformed() {
		String dataStoreName = getPropertiesPanel().getTfName().getText();
		DataStoreActionDialog dialog = new DataStoreActionDialog(owner, dataStoreName, getServerConnection(), DriveActionType.CLEANUP);
		dialog.setVisible(true);
	}

	/**
	 * Saves without refreshing the tree, closes on success, and for a new store then opens the
	 * media pool frame, except for the read-only appliance credentials type, for which apply
	 * already created a read pool.
	 */
	private void ok_actionPerformed(final ActionEvent event) {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (apply_actionPerformed(event, false)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			String credentialsType = getCloudCredentialsPanel() != null ? getCloudCredentialsPanel().getCredentialsType() : null;
			if (panelType == 10
				&& !Strings.CS.equals(credentialsType, "Si3 Read-only Appliance")) {
				MediaPoolFrame frame = new MediaPoolFrame(this, this, connection, false);
				frame.setVisible(true);
			}
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * A pool type choice is offered only for dedup stores that have a credential.
	 */
	private void createMediaPool_actionPerformed(final ActionEvent event) {
		boolean withPoolType = false;
		if (dataStore != null && dataStore.getType() != null && dataStore.getType().isSepSI3()) {
			withPoolType = dataStore.getCredentialId() != null;
		}
		MediaPoolFrame frame = new MediaPoolFrame(this, this, connection, withPoolType);
		frame.setVisible(true);
		mayActivateSaveButtons();
	}

	/**
	 * Reads the pool name from the selected row and lets DeleteDialog do the deletion; after a
	 * confirmed delete the pool is dropped by name from the store's list, stored as an
	 * unmodifiable list, and both tables reload.
	 */
	private void deletePool_actionPerformed(final ActionEvent event) {

		final int row = getDataStoreMediaPanel().getTableMediaPools().getSelectedRow();
		String mediapool = (String) getDataStoreMediaPanel().getTableMediaPools().getValueAt(row, 0);

		if (connection == null) {
			return;
		}
		setServerConnection(connection);
		MediaPools pool = null;
		try {
			pool = connection.getAccess().getMediaPoolsDao().get(mediapool);
		} catch (final ServiceException e1) {

		}
		final MediaPools finPool = pool;

		final DeleteDialog deleteDialog = new DeleteDialog(this, pool, connection, (e, value) -> {
			if (Boolean.TRUE.equals(value)) {
				if (CollectionUtils.isNotEmpty(dataStore.getPools()) && finPool != null && !StringUtils.isBlank(finPool.getName())) {
					dataStore.setPools(
							dataStore.getPools().stream()
							.filter(p -> !Strings.CS.equals(p.getName(), finPool.getName()))
							.collect(Collectors.toUnmodifiableList()));
				}
				fillMediapoolTable();
				fillMediaTable(null, getResultsOffset());
			}
		});
		deleteDialog.setVisible(true);
	}

	/**
	 * Re-reads only the dedup message from the server; used by the Refresh button shown on the
	 * status tab.
	 */
	private void refresh_actionPerformed(final ActionEvent event) {
		if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
			DataStores ds = getDataAccess().getDataStore(dataStore.getName());
			if (ds != null) {
				dataStore.setDedupMessage(ds.getDedupMessage());
				getPanelStatus().getTpDedupMessage().setText(dataStore.getDedupMessage());
			}
		}
	}

	private int getResultsOffset() {
		return resultsOffset;
	}

	/**
	 * Delete a media
	 */
	private void deleteArea_actionPerformed(final ActionEvent event) {

		// Needs a selected media row; the label in column 0 goes to deleteMedia when it is not
		// empty.
		String method = "deleteArea_actionPerformed";
		int row = getDataStoreMediaPanel().getTableMedia().getSelectedRow();
		if (row == -1) {
			String message = I18n.get("Datastore.Message.DeleteMedia");
			String title = I18n.get("Datastore.Title.DeleteArea");
			javax.swing.JOptionPane.showMessageDialog(this, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);
			return;
		}
		String media = (String) getDataStoreMediaPanel().getTableMedia().getValueAt(row, 0);
		log.info(method, "remove media '" + media + "'");
		if (media != null && media.length() > 0) {
			deleteMedia(media);
		}
	}

	/**
	 * Remove a media
	 * If the media or one of its savesets is not eol free a warning will be displayed
	 */
	void deleteMedia(final String mediaName) {
		// Deletes one media after an ACL check and two confirmations, warning when savesets on it
		// are not yet EOL-free, and removes its row from the table on success.
		final String method = "deleteMedia";
		try {
			// get the not eol free status
			Media media = getDataAccess().getMedia(mediaName);
			// Local flag that shadows the canWrite field; if the ACL lookup fails, deletion goes
			// on.
			boolean canWrite = true;
			try {
				canWrite = getDataAccess().getAclsDao().canWrite(media, MediaDao.class.getSimpleName());
			} catch (final ServiceException e1) {
				// nothing to do
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(
						this, I18n.get("Acl.Text.AccessDenied",
								I18n.get("Acl.Action.Delete"),
								I18n.get("Acl.Object.Media"), mediaName),
						I18n.get("Acl.Title.PermissionDenied"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// All results on this media are listed; those with an EOL that is not free, a future
			// date or a lock, are named in the warning.
			ResultsFilter filter = new ResultsFilter();
			filter.setLabel(media.getName());
			List<Results> results = getDataAccess().getResultsFiltered(filter);
			Vector<String> v = new Vector<String>();
			for (Results result : results) {
				if (result.getEol() == null) {
					continue;
				}
				Boolean b = checkIfSavesetIsEolFree(result.getEol(), result.getLocked());
				if (b != null && !b.booleanValue()) {
					v.addElement(result.getName());
				}
			}
			StringBuilder message = new StringBuilder();
			String title;
			int answer;
			// The not-EOL-free text precedes the confirmation only when such savesets exist.
			if (v.size() > 0) {
				message.append(I18n.get("ComponentDataStore.Message.NotEolFree",
						0, mediaName, v.size()));
			}
			message.append(I18n.get("ComponentDataStore.Message.ConfirmDelete",
					0, mediaName));
			title = I18n.get("Common.Title.Delete");
			// Two Yes answers are needed, and No is the default in both dialogs.
			answer = JXOptionPane.showHTMLOptionDialog(this, message.toString(), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, null, JOptionPane.NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				boolean success = false;
				try {
					answer = JXOptionPane.showHTMLOptionDialog(this,
							I18n.get("ComponentDataStore.Message.ConfirmDeleteTwice",
									0, mediaName), title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null,
							JOptionPane.NO_OPTION);
					if (answer == JOptionPane.YES_OPTION) {
						// Media with savesets that are not EOL-free, or of media type DISK-STORE,
						// go through forceRemove; all others through plain remove.
						if (v.size() > 0 || ("DISK-STORE".equals(media.getMediaType()))) {
							getDataAccess().getMediaDao().forceRemove(media.getName(), Boolean.FALSE);
						} else {
							getDataAccess().getMediaDao().remove(media.getName());
						}
						success = true;
					} else {
						return;
					}

					log.info(method, "The deletion of the media '" + mediaName + "' succeeded.");
				} catch (final Exception e) {
					final String m = I18n.get("ComponentDataStore.Message.DeleteFailed", 0, mediaName, e.getMessage());
					log.warn(method, LogGroup.ERROR, m);
					JXOptionPane.showMessageDialog(this, m, title, javax.swing.JOptionPane.ERROR_MESSAGE);
				}
				if (success) {
					// Removes only the first row whose label equals the name, without reloading
					// the table.
					for (int i = 0; i < mediaTableModel.getRowCount(); i++) {
						if (mediaTableModel.getValueAt(i, 0).equals(mediaName)) {
							mediaTableModel.removeRow(i);
							break;
						}
					}
				}
			}
		} finally {
			// Resets the cursor on every exit path, including the early returns.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Checks the savesets EOL date and if it is locked
	 *
	 * @param over
	 * @param locked
	 * @return <b>true,</b> if the EOL date lies in the past and the saveset is
	 *         not locked, otherwise <b>false</b>
	 */
	private Boolean checkIfSavesetIsEolFree(final Date over, Boolean locked) {
		// A null lock counts as unlocked. Only an EOL before now together with unlocked gives
		// true; e.g. EOL yesterday but locked gives false, and any future EOL gives false.
		if (locked == null) {
			locked = Boolean.FALSE;
		}
		GregorianCalendar current = new GregorianCalendar();
		GregorianCalendar overGregor = new GregorianCalendar();
		overGregor.setTime(over);
		final boolean overIsOlder = overGregor.before(current);
		boolean isToDelete = Boolean.FALSE;

		if (overIsOlder && (locked == false)) {
			isToDelete = true;
		} else if (overIsOlder && (locked == true)) {
			isToDelete = false;
		} else if (overIsOlder == false && (locked == false)) {
			isToDelete = false;
		} else if (overIsOlder == false && (locked == true)) {
			isToDelete = false;
		}

		return isToDelete;
	}

	/**
	 * Opens DriveDialog for a DISK_STORE drive in the store's current drive group; only an OK
	 * answer reloads the drives table, updates the create pool button and enables OK.
	 */
	public void createDrive_actionPerformed(final ActionEvent event) {
		DriveGroups driveGrp = getDrivegroup();
		final DriveDialog dialog = new DriveDialog(this, dataStore, null, driveGrp, "DISK_STORE",
				getServerConnection());
		dialog.setVisible(true);
		final String btn = dialog.getPressedButton();
		if ("OK".equals(btn)) {
			fillDrivesTable();
			checkEnableCreateOfMedia();
			getButtonPanel().getButtonOk().setEnabled(true);
		}
		return;
	}

	public void deleteDrive_actionPerformed(final ActionEvent event) {
		final int[] selectedRows = getPropertiesPanel().getTableDrives().getSelectedRows();
		final int countDrives = getPropertiesPanel().getTableDrives().getRowCount();
		for (final int row : selectedRows) {
			final Long driveNum = SEPUtils.toLong(getPropertiesPanel().getTableDrives().getModel().getValueAt(row, 0));
			// The last remaining drive may only go when no media use its drive number; otherwise
			// the media are listed and nothing is deleted.
			if (countDrives == 1) {
				// check if the drive is used by an medium if not then delete the drive,
				// otherwise display an error message that the medium is not empty, cannot
				// delete drives of the medium!
				final MediaFilter filter = new MediaFilter();
				filter.setDriveNum(driveNum);
				final List<Media> medias = getDataAccess().filterMedia(filter);
				if (medias != null && !medias.isEmpty()) {
					StringBuilder sbUsedByMedia = new StringBuilder();
					StringBuilder msgMedia = new StringBuilder();
					for (final Media media : medias) {
						if (msgMedia.length() > 0) {
							msgMedia.append(",");
						}
						msgMedia.append(media.getName());
						sbUsedByMedia.append(media.getName() + "\n");
					}

					// The media names go in as I18n argument, then the text passes through
					// String.format with drive number and comma list, so the translated message
					// needs matching format placeholders.
					String msg = I18n.get("Datastore.MessageRemoveDriveFailedMsg", sbUsedByMedia.toString());
					msg = String.format(msg, driveNum, msgMedia);
					javax.swing.JOptionPane.showMessageDialog(this, String.format(msg, driveNum),
							I18n.get("Datastore.MessageRemoveDriveFailed", sbUsedByMedia.toString()), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			deleteDrive(driveNum);
		}
	}

	/**
	 * The deletion itself happens in DeleteDialog; its callback reloads the drives table only on a
	 * confirmed delete.
	 */
	private void deleteDrive(final Long driveNum) {
		HwDrives drive = connection.getAccess().getHwDrive(driveNum);
		final DeleteDialog deleteDialog = new DeleteDialog(this, drive, connection, (e, value) -> {
			if (Boolean.TRUE.equals(value)) {
				fillDrivesTable();
			}
		});
		deleteDialog.setVisible(true);
	}

	/**
	 * enable or disable the create medium pool button
	 */

	private void checkEnableCreateOfMedia() {
		// Create Media Pool needs write access and at least one row in the drives table.
		boolean enabled = canWrite;
		if (getPropertiesPanel().getTableDrives().getRowCount() == 0) {
			enabled = false;
		}
		getButtonPanel().getButtonCreateMediaPool().setEnabled(enabled);
	}

	public void cliBro_actionPerformed(final ActionEvent event) {
		// For the appliance credentials type the button queries the store state instead of opening
		// a browser.
		if (Strings.CS.equals(getCloudCredentialsPanel().getCredentialsType(), "Si3 Appliance")) {
			onGetDatastoreDefaultValuesForSis();
			return;
		}
		// Without a selected client that has a name, no dialog opens and the path field is only
		// rewritten with its current text.
		Clients client = getComboBoxRDS().getSelected();
		String path = getPropertiesPanel().getHwDrivePath().getText();
		if (client != null && StringUtils.isNotBlank(client.getName())) {
			ClientBrowserDialog dialog;
			dialog = new ClientBrowserDialog(this, client, path, getServerConnection(), BrowserMethods.BrowserType.DATASTORE_BROWSER);
			Long credentialId = null;
			// A credentials id kept from an earlier browse or size query is reused for the start
			// path, or for NETWORK: when the field is empty.
			if (getPropertiesPanel().getBrowserDto().get() != null) {
				credentialId = getPropertiesPanel().getBrowserDto().get().getCredentialsId();
			}
			if (credentialId != null) {
				dialog.getPanelBrowser().setCredentialsIdByPath(StringUtils.isNotBlank(path) ? path : "NETWORK:", credentialId);
			}
			dialog.setVisible(true);
			BrowserDto retVal = dialog.getBrowserDto();
			if (retVal == null || StringUtils.isBlank(retVal.getSelectedElements()) || !retVal.isOk()) {
				return;
			}
			// A total of -1 or 0 means the browser reported no size, so sizes are queried
			// separately; a ServiceException keeps the browser's values.
			if (retVal.getTotal() == -1 || retVal.getTotal() == 0) {
				// size not found
				try {
					BrowserDto dto = getSizeValuesForPath(client.getId(), retVal.getSelectedElements());
					if (dto != null) {
						retVal.setTotal(dto.getTotal());
						retVal.setUse(dto.getUse());
						retVal.setFree(dto.getFree());
						retVal.setUsed(dto.getUsed());
					}
				} catch (final ServiceException e) {
				}
			}

			// The result is stored on the panel, where apply_actionPerformed later reads it for
			// proposals and checks; the path written back is the selection returned by
			// fillDatastoreWithDefaultValues.
			getPropertiesPanel().getBrowserDto().set(retVal);
			path = fillDatastoreWithDefaultValues(retVal);
		}
		getPropertiesPanel().getHwDrivePath().setText(path);
	}

	private void onGetDatastoreDefaultValuesForSis() {
		Long credentialsId = getCloudCredentialsPanel().getSelectedCredentialsId();
		Credentials credentials = credentialsId != null ? getDataAccess().getCredential(credentialsId) : null;
		Integer driveNum = null;
		try {
			// Integer.decode also accepts hex and octal forms; a non-number leaves driveNum null
			// and leads to the error dialog below.
			driveNum = Integer.decode(getPropertiesPanel().getTextFieldDriveNumber().getText());
		} catch (final NumberFormatException e) {
			// Nothing to do
		}
		// Datastore values
		if (credentials != null && !StringUtils.isBlank(credentials.getHostname()) && driveNum != null) {
			// The progress dialog is shown before the worker starts and hidden in done(), which
			// runs on the event thread.
			final ProgressDialog progress = new ProgressDialog(this, I18n.get("Common.Title.Querying"),
					I18n.get("DatastoreFrame.Message.GetValuesSis", credentials.getHostname()));
			progress.setVisible(true);
			final Integer finalDriveNum = driveNum;
			final SwingWorker<?, ?> worker = new SwingWorker<String, Void>() {
				@Override
				protected String doInBackground() throws Exception {
					DatastoresStateFilter filter = new DatastoresStateFilter();
					filter.setSisHost(credentials.getHostname());
					// The query uses the credentials host, a port derived from the drive number,
					// the selected device server and the fixed type string dedup2.
					filter.setSisPort(finalDriveNum + 11701);
					filter.setDeviceServer(getPropertiesPanel().getDriveParamPanel().getComboBoxRds().getSelectedLabel());
					filter.setDatastoreType("dedup2");
					return getDataAccess().getDatastoresService().getStateForDatastore(
							StringUtils.isNotBlank(getPropertiesPanel().getTfName().getText()) ? getPropertiesPanel().getTfName().getText() : "", filter);
				}

				@Override
				protected void done() {
					progress.setVisible(false);
					String status = null;
					try {
						// An error or interruption leaves status null, so nothing is filled, but
						// the buttons are still re-evaluated at the end.
						status = get();
					} catch (final InterruptedException | ExecutionException e) {
						// Nothing to do
					}
					if (StringUtils.isNotBlank(status)) {
						Matcher m = SIS_LABEL_PATTERN.matcher(status);
						final String label = m.find() ? m.group(1) : "";

						m = SIS_UUID_PATTERN.matcher(status);
						final String uuid = m.find() ? m.group(1) : "";

						m = SIS_PATH_PATTERN.matcher(status);
						final String path = m.find() ? m.group(1) : "";

						m = SIS_STORAGE_PATTERN.matcher(status);
						final String storage = m.find() ? m.group(1) : "";

						// The label fills the name, and the new drive group name if that is empty,
						// only when no name has been typed yet.
						if (StringUtils.isNotBlank(label) && StringUtils.isBlank(getPropertiesPanel().getTfName().getText())) {
							getPropertiesPanel().getTfName().setText(StringUtils.trim(label));
							if (StringUtils.isBlank(getPropertiesPanel().getTextFieldNewDriveGroup().getText())) {
								getPropertiesPanel().getTextFieldNewDriveGroup().setText(StringUtils.trim(label));
							}
						}
						getCloudCredentialsPanel().setDatastoreUuid(StringUtils.isNotBlank(uuid) ? StringUtils.trim(uuid) : null);
						getPropertiesPanel().getHwDrivePath().setText(StringUtils.isNotBlank(path) ? StringUtils.trim(path) : "");
						if (StringUtils.isNotBlank(storage)) {
							// Sizes are read by field label from the captured text; e.g. for
							// "Bytes All: 500, Use: 100, Free: 400, Used: 20%" this yields free
							// 400, total 500 and used 100.
							String free = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(storage, "Free:"), ","));
							if (StringUtils.isNotBlank(free)) {
								long bytesFree = 0;
								try {
									bytesFree = Long.decode(free);
								} catch (final NumberFormatException e) {
									// Nothing to do
								}
								if (bytesFree > 0) {
									// With 400 free bytes: high water mark 320 (80%), capacity 360
									// (90%) and low water mark 18 (5% of the capacity), each
									// converted to the display unit.
									long highWaterMark = Math.round(Double.valueOf(bytesFree) * .8);
									long capacity = Math.round(Double.valueOf(bytesFree) * .9);
									long lowWaterMark	 = Math.round(Double.valueOf(bytesFree) * .9 * .05);

									getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(DatastoresDataSizeUtil.byteToLong(capacity, defaultDataSize).floatValue());
									getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(highWaterMark, defaultDataSize).floatValue());
									getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(lowWaterMark, defaultDataSize).floatValue());
								}
								// The free text is set even when parsing failed, and then shows 0.
								getPropertiesPanel().getTfFree().setText(DatastoresDataSizeUtil.byteToString(bytesFree, defaultDataSize));
							}
							String total = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(storage, "Bytes All:"), ","));
							if (StringUtils.isNotBlank(total)) {
								long bytesTotal = 0;
								try {
									bytesTotal = Long.decode(total);
								} catch (final NumberFormatException e) {
									// Nothing to do
								}
								if (bytesTotal > 0) {
									getPropertiesPanel().getTfTotal().setText(DatastoresDataSizeUtil.byteToString(bytesTotal, defaultDataSize));
								}
							}
							String used = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringAfter(storage, "Use:"), ","));
							if (StringUtils.isNotBlank(used)) {
								long bytesUsed = 0;
								try {
									bytesUsed = Long.decode(used);
								} catch (final NumberFormatException e) {
									// Nothing to do
								}
								if (bytesUsed > 0) {
									getPropertiesPanel().getTfUsed().setText(DatastoresDataSizeUtil.byteToString(bytesUsed, defaultDataSize));
								}
							}
						}
					}
					mayActivateSaveButtons();
				}
			};
			worker.execute();
		} else {
			JXOptionPane.showMessageDialog(this, I18n.get("DatastoreFrame.Message.GetValueSisFailed",
					credentials != null && StringUtils.isNotBlank(credentials.getHostname()) ? credentials.getHostname() : "N/A"),
					I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Chooses client and path for the size proposal: in create mode the form's device server and
	 * path, in edit mode the first drive's client and its path joined with the store name. Missing
	 * data or a ServiceException ends without a message.
	 */
	public void populateProposedSizeValues() {
		Clients client = null;
		if (panelType == 10) {
			client = (Clients) getComboBoxRDS().getSelected();
		} else {
			// SANCS
			// RDSCS
			// no client yet (as there might be none yet)
			if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
				List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
				if (CollectionUtils.isNotEmpty(drives)) {
					client = drives.get(0).getClient();
				}
			}
		}

		String path = null;
		if (panelType == 10) {
			path = getPropertiesPanel().getHwDrivePath().getText();
		} else {
			// SANCS
			// RDSCS
			// no client yet (as there might be none yet)
			if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
				List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
				if (CollectionUtils.isNotEmpty(drives)) {
					path = (new File(drives.get(0).getPath(), dataStore.getName())).getAbsolutePath();
				}
			}
		}

		if (client != null && client.getId() != null && StringUtils.isNotBlank(path)) {
			try {
				BrowserDto dto = getSizeValuesForPath(client.getId(), path);
				if (dto != null) {
					// Shows the proposal dialog and writes its values into the spinners.
					fillDatastoreWithDefaultValues(dto);
				}
			} catch (ServiceException e) {
				// silent
			}
		}
	}

	/**
	 * Asks the client for disk-free information about the path. On an authentication error the
	 * user picks credentials and the method calls itself again with them, unless the dialog is
	 * cancelled.
	 */
	private BrowserDto getSizeValuesForPath(final Long clientId, final String path) throws ServiceException {
		assert(clientId != null);
		assert(StringUtils.isNotBlank(path));
		BrowserDto dto = null;


		try {
			FsFilter filter = new FsFilter();
			filter.setPath(path);
			Long credentialId = null;
			if (((AbstractDatastorePanel)getPropertiesPanel()).getBrowserDto().get() != null) {
				credentialId = ((BrowserDto) ((AbstractDatastorePanel)getPropertiesPanel()).getBrowserDto().get()).getCredentialsId();
			}
			filter.setCredentialsId(credentialId);
			filter.setDiskFreeMode(true);
			List<LisInfo> lisInfos = connection.getAccess().getClientsService().browseFs(clientId, filter);

			if (lisInfos != null && !lisInfos.isEmpty()) {
				Map<String, LisInfo> sizeInfos = new HashMap<>();
				for (LisInfo lisInfo : lisInfos) {
					// Entries whose type ends with E are errors: the authentication case becomes
					// AccessDeniedException, caught below; any other becomes
					// OperationNotPossibleException for the caller, with a leading comma removed
					// from its text.
					if (Strings.CS.endsWith(lisInfo.getType(), "E") && Strings.CS.contains(lisInfo.getInfoData(), "authentication_required")) {
						throw new AccessDeniedException(lisInfo.getPath(), lisInfo.getRawData(), lisInfo.getName());
					}
					if (Strings.CS.endsWith(lisInfo.getType(), "E")) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, Strings.CS.removeStart(lisInfo.getInfoData(), ","));

					}
					// Only entries that carry a capacity are kept, keyed by path.
					if (lisInfo.getCapacity() != null) {
						sizeInfos.put(lisInfo.getPath(), lisInfo);
					}
				}
				// Brings UNC input to the key form: \\host\share becomes //host\share and then
				// NETWORK:host\share.
				String p = Strings.CS.replace(path, "\\\\", "//").replace("//", "NETWORK:");
				LisInfo lisInfo = null;
				int matchLength = 0;
				// pick the entry with the longest path matching the requested path
				for (String key : sizeInfos.keySet()) {
					LisInfo li = sizeInfos.get(key);
					// An exact match always takes over, a prefix match only when longer than the
					// best so far; e.g. for /data/ds the key /data beats the key /.
					if (Strings.CS.equals(p, key) || (Strings.CS.startsWith(p, key) && StringUtils.length(key) > matchLength)) {
						lisInfo = li;
						matchLength = StringUtils.length(key);
					}
				}
				// No matching entry: fall back to a df query on the server and parse the text
				// after the first newline with its last character cut off.
				if (lisInfo == null) {
					ExeInfo exeInfo = connection.getAccess().getServerService().queryDf(clientId, path);

					if (exeInfo != null && exeInfo.getExitCode() == 0) {
						final String buf = exeInfo.getRetVal();
						if (StringUtils.isNotBlank(buf)) {
							final String line = StringUtils.substring(buf, Strings.CS.indexOf(buf, "\n")+1, StringUtils.length(buf)-1);
							dto = parseLine(line);
						}
					}
				} else {
					assert(lisInfo != null);
					// The used percent is stored as an integer, dropping decimals.
					dto = new BrowserDto();
					dto.setCredentialsId(credentialId);
					dto.setTotal(lisInfo.getCapacity());
					if (lisInfo.getFree() != null) {
						dto.setFree(lisInfo.getFree());
					}
					if (lisInfo.getUsed() != null) {
						dto.setUse(lisInfo.getUsed());
					}
					if (lisInfo.getUsedPercent() != null) {
						dto.setUsed(lisInfo.getUsedPercent().intValue());
					}
				}
			}
		} catch (AccessDeniedException e) {
			// A network row is built from the denied entry so the credentials dialog can show
			// which location needs a login; cancelling returns null, since dto was not set before
			// the exception.
			ParentRow row = new NetworkRow(new BrowserMethods(), e.getReason(),"dE", null, null, null, null, e.getFile(), e.getOtherFile());
			NetworkBrowserCredentialsDialog dialog = new NetworkBrowserCredentialsDialog(this, getServerConnection(), row, null);
			dialog.setVisible(true);
			if (!dialog.isCancelled()) {
				Long credentialsId = dialog.getSelectedCredentialsId();
				if (credentialsId != null) {
					BrowserDto dto2 = new BrowserDto();
					dto2.setCredentialsId(credentialsId);
					((AbstractDatastorePanel)getPropertiesPanel()).getBrowserDto().set(dto2);
				}
				dto = getSizeValuesForPath(clientId, path);
			}
		}

		return dto;
	}


	private BrowserDto parseLine(final String line) {
		if (StringUtils.isBlank(line)) {
			return null;
		}
		final Matcher matcher = DF_PATTERN.matcher(line);
		boolean matchFound = matcher.find();
		BrowserDto dto = null;
		if (matchFound) {
			dto = new BrowserDto();
			// Group 1 is the status; groups 2 to 5 are parsed as doubles, 0 when unparsable. A
			// status other than SUCCESS, in any case, stops the loop after group 1, leaving the
			// dto's values as constructed.
			for (int i = 1; i <= matcher.groupCount(); i++) {
				String status = "";
				String value = matcher.group(i);
				Double d = 0D;
				if (i > 1) {
					try {
						d = Double.parseDouble(value);
					} catch (NumberFormatException nfe) {
						d = 0D;
					}
				}
				switch (i) {
				case 1:
					status = value;
					break;
				case 2:
					dto.setTotal(d);
					break;
				case 3:
					dto.setUse(d);
					break;
				case 4:
					dto.setFree(d);
					break;
				case 5:
					dto.setUsed(d.intValue());
					break;
				}
				if (i == 1 && !status.equalsIgnoreCase("SUCCESS")) {
					break;
				}
			}
			// all values unset: no usable result
			if (dto.getTotal() == -1D && dto.getUse() == -1D && dto.getFree() == -1D && dto.getUsed() == -1) {
				dto = null;
			}
			return dto;
		}
		return dto;
	}


	/**
	 * Every Datastore has a different [total],[used],[free] entry
	 * fill the label fields with these informations
	 * @param data
	 */
	private String fillDatastoreWithDefaultValues(final BrowserDto data) {
		// Shows proposed sizes for the browsed location and writes them into the spinners without
		// asking; returns the selected path unchanged so the caller can show it.
		assert(data != null);

		String dataStorePath = data.getSelectedElements();

		// A legitimate value for the total size is at least zero, so if we
		// get a negative number we shall abort the proceedings immediately.
		if (data.getTotal() < 0) {
			return dataStorePath;
		}

		// Stored in bytes for checkDiskSize; the snap store cap below lowers it again when needed.
		freeSpaceInBytes = data.getFree();

		// Detect if we're dealing with a NetApp Snap Store
		final String dataStoreType = getDataStoreType();
		// Snap stores never propose more than maxNetappSnapStoreSpace of free space.
		final boolean isNetappSnapStore = dataStoreType.startsWith("NetApp Snap Store");
		if (isNetappSnapStore && data.getFree() > maxNetappSnapStoreSpace) {
			data.setFree(maxNetappSnapStoreSpace);
			freeSpaceInBytes = maxNetappSnapStoreSpace;
		}

		((AbstractDatastorePanel)getPropertiesPanel()).getTfTotal()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getTotal(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfUsed()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getUse(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfFree()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getFree(),
						defaultDataSize));

		final boolean isSi3 = dataStoreType.startsWith("SEP Si3");

		// alter the values to long values for capacity and other fields
		long capacity = 0L;
		// base is the used space negated, e.g. total 500 GiB and free 100 GiB give -400 GiB; range
		// mode proposals are offsets below it.
		long base = (-1 * (Double.valueOf(data.getTotal()).longValue() - Double.valueOf(data.getFree()).longValue()));
		long highWaterMark = 0L;
		long lowWaterMark = 0L;

		// String variables for setting the I18N Strings in lower section of the dialog
		String highWaterMarkDefaultPercentValue = null;
		String lowWaterMarkDefaultPercentValue = null;
		String capacityDefaultPercentValue = null;

		// Used by SEP sesam - get the original filled value to know how much is already stored
		double filled = dataStore != null ? DatastoresDataSizeUtil.convertToBytes(dataStore.getFilled()) : 0D;
		// used by the MaxSesamSpace field
		double sum = (data.getFree() + filled);
		// default value is 1GB short than originally detected free space
		double bytesFree = data.getFree() - 1073741824D;
		// One GiB (2^30 bytes) is held back unless that leaves less than one GiB; e.g. 100 GiB
		// free gives 99 GiB, while 1.5 GiB free keeps 1.5 GiB.
		if (bytesFree < 1073741824D) {
			bytesFree = data.getFree();
		}
		// set the progress capacity and low watermark values
		if (isSi3) {
			// customized SI3 settings
			highWaterMark = Math.round(Double.valueOf(bytesFree) * 0.8D);
			capacity = Math.round(Double.valueOf(bytesFree) * 0.9D);
			lowWaterMark = Math.round(Double.valueOf(bytesFree) * 0.9D * 0.05D);

			highWaterMarkDefaultPercentValue = "80";
			capacityDefaultPercentValue = "90";
			lowWaterMarkDefaultPercentValue = "5";
		} else if (((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getChckbxRange().isSelected()) {
			// Range example with 99 GiB usable and base -400 GiB: high water mark -424.75 GiB and
			// capacity -404.95 GiB.
			highWaterMark = base - Math.round(Double.valueOf(bytesFree) * 0.25D);
			capacity = base - Math.round(Double.valueOf(bytesFree) * 0.05D);
			highWaterMarkDefaultPercentValue = "25";
			capacityDefaultPercentValue = "5";
		} else {
			// Example: 99 GiB usable gives a 74.25 GiB high water mark and a 94.05 GiB capacity.
			highWaterMark = Math.round(Double.valueOf(bytesFree) * 0.75D);
			capacity = Math.round(Double.valueOf(bytesFree) * 0.95D);
			highWaterMarkDefaultPercentValue = "75";
			capacityDefaultPercentValue = "95";
		}

		// avoid a zero capacity
		if (capacity == 0) {
			capacity = -1;
		}
		// avoid a zero high water mark
		if (highWaterMark == 0) {
			highWaterMark = -2;
		}
		// Every Datastore has a different [total],[used],[free] entry
		// fill the label fields with these informations
		final String free = I18n.get("ComponentDataStore.Message.OfTotal", DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize));
		// DSDefaultValues only displays; its labels show each value with the percentage and the
		// free space it came from.
		DSDefaultValues panelDefValue = new DSDefaultValues();

		// SI3 shows the low water mark as trash size
		if (isSi3) {
			panelDefValue.getLabelLowWaterMark().setText(I18n.get("Label.Trashsize")); //$NON-NLS-1$
			panelDefValue.getLabelLowWaterMark().setToolTipText(I18n.get("Tooltip.Label.Trashsize", ProgramExecuter.getHelpTagUrl(DataStoreSizesPanel.class, "trashsize"))); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Only visible in SI3 and EXPERT mode
		final boolean lowWaterMarkVisible = (isSi3 && ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
		panelDefValue.getLabelLowWaterMark().setVisible(lowWaterMarkVisible);
		panelDefValue.getTfLowWaterMark().setVisible(lowWaterMarkVisible);
		panelDefValue.getLabelCalcLWMark().setVisible(lowWaterMarkVisible);

		panelDefValue.getTfCapacity().setText(DatastoresDataSizeUtil.byteToString(capacity, defaultDataSize));
		panelDefValue.getTfHighWaterMark().setText(DatastoresDataSizeUtil.byteToString(highWaterMark, defaultDataSize));
		panelDefValue.getTfLowWaterMark().setText(DatastoresDataSizeUtil.byteToString(lowWaterMark, defaultDataSize));
		panelDefValue.getTfDiscSpace().setText(DatastoresDataSizeUtil.byteToString(data.getTotal(), defaultDataSize));
		panelDefValue.getTfFreeCapacity().setText(DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize));

		panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + free + ")");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + free + ")");    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (isSi3) {
			String capacityAsString =  I18n.get("ComponentDataStore.Message.OfTotal", DatastoresDataSizeUtil.byteToString(capacity, defaultDataSize));
			panelDefValue.getLabelCalcLWMark().setText("( " + lowWaterMarkDefaultPercentValue + "% " + capacityAsString + ")");
		}

		panelDefValue.getTfUsedBySesam().setText(DatastoresDataSizeUtil.byteToString(filled, defaultDataSize));

		// Maximum space is free plus what the store already filled, e.g. 100 GiB free and 20 GiB
		// filled give 120 GiB.
		final String usedBySesam = "( == " + DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize) + " + " + DatastoresDataSizeUtil.byteToString(filled, defaultDataSize) + " )"; //$NON-NLS-1$
		panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);

		panelDefValue.getTfMaxSesamSpace().setText(DatastoresDataSizeUtil.byteToString(sum, defaultDataSize));
		// Information dialog only; the spinners below are set whatever the user does.
		JXOptionPane.showMessageDialog(this, panelDefValue, getTitle(), JXOptionPane.INFORMATION_MESSAGE);

		((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerCapacity()
		.setValue(DatastoresDataSizeUtil.byteToLong(capacity, defaultDataSize).floatValue());
		((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerHighWaterMark()
		.setValue(DatastoresDataSizeUtil.byteToLong(highWaterMark, defaultDataSize).floatValue());
		((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerLowWaterMark()
		.setValue(DatastoresDataSizeUtil.byteToLong(lowWaterMark, defaultDataSize).floatValue());

		return dataStorePath;
	}

	/**
	 * Every Datastore has a different [total],[used],[free] entry
	 * The user is asked to allow the program to fill the default size fields with these informations
	 * @param data
	 */
	private int suggestDatastoreDefaultValues(final BrowserDto data) {
		// Like fillDatastoreWithDefaultValues, but asks first and returns the answer: 0 for Yes, 1
		// for No, or the closed-dialog value. The spinners change only on Yes, and the low water
		// mark is always proposed as 0.
		assert(data != null);
		freeSpaceInBytes = data.getFree();
		((AbstractDatastorePanel)getPropertiesPanel()).getTfTotal()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getTotal(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfUsed()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getUse(),
						defaultDataSize));
		((AbstractDatastorePanel)getPropertiesPanel()).getTfFree()
		.setText(
				DatastoresDataSizeUtil.byteToString(data.getFree(),
						defaultDataSize));

		final String dataStoreType = getDataStoreType();
		final boolean isSi3 = Strings.CS.startsWith(dataStoreType, "SEP Si3");
		final boolean isHPE = Strings.CS.equalsAny(dataStoreType, "HPE StoreOnce", "HPE Cloud Bank Store");

		// alter the values to long values for capacity and other fields
		long capacity = 0;
		long base = (-1 * (Double.valueOf(data.getTotal()).longValue() - Double.valueOf(data.getFree()).longValue()));
		long highWaterMark = 0;
		long lowWaterMark = 0;

		// String variables for setting the I18N Strings in lower section of the dialog
		String highWaterMarkDefaultPercentValue = null;
		String capacityDefaultPercentValue = null;

		// Used by SEP sesam - get the original filled value to know how much is already stored
		double filled = dataStore != null ? DatastoresDataSizeUtil.convertToBytes(dataStore.getFilled()) : 0D;
		// used by the MaxSesamSpace field
		double sum = (data.getFree() + filled);
		// panel type 10 calculates from the free space, the others from free space plus filled
		double calculationBase = (10 == panelType)
				? Double.valueOf(data.getFree()).doubleValue()
						: sum;

						// set the progress capacity and low water mark values
						if (dataStoreType.startsWith("SEP Si3")) {
							// customized SI3 settings
							highWaterMark = Math.round(sum * 0.8D);
							// Dedup example with 100 GiB free and 20 GiB filled: sum is 120 GiB,
							// giving a 96 GiB high water mark and 108 GiB capacity in either mode.
							capacity = Math.round(sum * 0.9D);
							highWaterMarkDefaultPercentValue = "80";
							capacityDefaultPercentValue = "90";
						} else if (((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getChckbxRange().isSelected()) {
							highWaterMark = base - Math.round(calculationBase * 0.25D);
							capacity = base - Math.round(calculationBase * 0.05D);
							highWaterMarkDefaultPercentValue = "25";
							capacityDefaultPercentValue = "5";
						} else {
							// Example: in edit mode with 100 GiB free and 20 GiB filled the base
							// is 120 GiB, giving 90 GiB high water mark and 114 GiB capacity; in
							// create mode only the 100 GiB free count.
							highWaterMark = Math.round(calculationBase * 0.75D);
							capacity = Math.round(calculationBase * 0.95D);
							highWaterMarkDefaultPercentValue = "75";
							capacityDefaultPercentValue = "95";
						}

						// avoid a zero capacity
						if (capacity == 0) {
							capacity = -1;
						}
						// avoid a zero high water mark
						if (highWaterMark == 0) {
							highWaterMark = -2;
						}

						// Every Datastore has a different [total],[used],[free] entry
						// fill the label fields with these informations
						String ofTotalSesamSpace = I18n.get("ComponentDataStore.Message.OfTotal", DatastoresDataSizeUtil.byteToString(calculationBase, defaultDataSize));
						DSDefaultValues panelDefValue = new DSDefaultValues();
						panelDefValue.setHeader(I18n.get("ComponentDataStore.Message.CapacityInvalid")); //$NON-NLS-1$

						// SI3 shows the low water mark as trash size
						if (isSi3) {
							panelDefValue.getLabelLowWaterMark().setText(I18n.get("Label.Trashsize")); //$NON-NLS-1$
							panelDefValue.getLabelLowWaterMark().setToolTipText(I18n.get("Tooltip.Label.Trashsize", ProgramExecuter.getHelpTagUrl(DataStoreSizesPanel.class, "trashsize"))); //$NON-NLS-1$ //$NON-NLS-2$
						}
						boolean showLWM = isSi3 && ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection()));
						// Only visible in SI3 and EXPERT mode
						panelDefValue.getLabelLowWaterMark().setVisible(showLWM);
						panelDefValue.getTfLowWaterMark().setVisible(showLWM);
						panelDefValue.getLabelCalcLWMark().setVisible(showLWM);

						panelDefValue.getTfCapacity().setText(DatastoresDataSizeUtil.byteToString(capacity, defaultDataSize));
						panelDefValue.getTfHighWaterMark().setText(DatastoresDataSizeUtil.byteToString(highWaterMark, defaultDataSize));
						panelDefValue.getTfLowWaterMark().setText(DatastoresDataSizeUtil.byteToString(lowWaterMark, defaultDataSize));
						// label the disc size as total disk space
						panelDefValue.getLabelDiscSize().setText(I18n.get("ComponentDataStore.Message.TotalDiskSpace")); //$NON-NLS-1$
						panelDefValue.getTfDiscSpace().setText(DatastoresDataSizeUtil.byteToString(data.getTotal(), defaultDataSize));
						panelDefValue.getTfFreeCapacity().setText(DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize));

						panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + ofTotalSesamSpace + ")");
						panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + ofTotalSesamSpace + ")");
						panelDefValue.getLabelCalcLWMark().setText("(  0 % " + ofTotalSesamSpace + ")");

						panelDefValue.getTfUsedBySesam().setText(DatastoresDataSizeUtil.byteToString(filled, defaultDataSize));

						String usedBySesam = "( == " + DatastoresDataSizeUtil.byteToString(data.getFree(), defaultDataSize) + " + " + DatastoresDataSizeUtil
								.byteToString(filled, defaultDataSize) + " )";
						panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);

						panelDefValue.getTfMaxSesamSpace().setText(DatastoresDataSizeUtil.byteToString(sum, defaultDataSize));
						Object[] options = { I18n.get("Label.Yes"),
								I18n.get("Label.No") };

						// The default button is No.
						int ret = JXOptionPane.showOptionDialog(this, panelDefValue, getTitle(),
								JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE,
								null, options, options[1]);
						if (ret == JXOptionPane.YES_OPTION) {
							((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerCapacity().setValue(DatastoresDataSizeUtil.byteToLong(capacity, defaultDataSize).floatValue());
							((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(highWaterMark, defaultDataSize).floatValue());
							// Dedup and appliance types always take 0 as low water mark.
							if (isSi3 || isHPE) {
								((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue((float)0);
							} else {
								((AbstractDatastorePanel)getPropertiesPanel()).getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(DatastoresDataSizeUtil.byteToLong(lowWaterMark, defaultDataSize).floatValue());
							}
						}
						return ret;
	}

	/**
	 * Validates and saves the form; returning true lets OK close the frame. refreshActiveTab asks
	 * for a tree refresh of the active center tab after a successful save.
	 */
	private boolean apply_actionPerformed(final ActionEvent event, final boolean refreshActiveTab) {
		// Unsaved edits in any credentials panel block the save until they are finished there.
		if (getCloudCredentialsPanel().isModeEditActive() || getHPECredentialsPanel().isModeEditActive() || getHPECredentialsPanelCBS().isModeEditActive()) {
			JXOptionPane.showMessageDialog(this, I18n.get("DataStoreFrame.Text.CredentialsPanelUnsavedData"),
					I18n.get("Common.Title.Information"), JXOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		String uuid = null;
		Long objectLockRetentionTime = null;
		HwDriveAccessMode driveAccessMode = null;
		// Evaluate the settings of the cloud credentials panel
		if (getCloudCredentialsPanel() != null) {
			String credentialsType = getCloudCredentialsPanel().getCredentialsType();
			// Values read from the cloud credentials panel by type: the appliance type gives the
			// store UUID, the read-only appliance type sets read access for the drive, and the
			// three S3 types give the object-lock retention, ignored when not a number.
			if (StringUtils.equals(credentialsType, "Si3 Appliance")) {
				uuid = getCloudCredentialsPanel().getDatastoreUuid();
			}
			// read-only Si3
			if (StringUtils.equals(credentialsType, "Si3 Read-only Appliance")) {
				driveAccessMode = HwDriveAccessMode.READ;
			}
			if (StringUtils.equalsAny(credentialsType, "AWS S3", "IONOS S3", "WASABI S3")) {
				String value = getCloudCredentialsPanel().getObjectLockRetentionTime();
				if (StringUtils.isNotBlank(value)) {
					try {
						objectLockRetentionTime = Long.parseLong(value);
					} catch (NumberFormatException e) {
						//noop
					}
				}
			}
		}
		// Check if write operation is allowed
		if (panelType == 20) {
			// Edit mode checks the ACL again, counting a lookup failure as allowed; on denial it
			// returns true, so OK still closes the frame.
			boolean canWrite = true;
			try {
				canWrite = connection.getAccess().getAclsDao().canWrite((IAclEntity) getEntity(), getObjectOrigin());
			} catch (ServiceException e) {
				//noop
			}
			if (!canWrite) {
				JXOptionPane.showMessageDialog(this,
						I18n.get("Acl.Text.AccessDenied", I18n.get("Acl.Action.Update"), I18n.get("Acl.Object.DataStore"), getPropertiesPanel().getTfName().getText()),
						I18n.get("Acl.Title.PermissionDenied"),
						JXOptionPane.INFORMATION_MESSAGE);
				return true;
			}
		}
		boolean success = true;
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Without an edit only the ACL panel is saved below.
			if (changed) {
				// Check the disk size
				if (!checkDiskSize()) {
					return false;
				}
				// This local shadows the field: every change goes into originalDatastore, while
				// this.dataStore keeps the opening values.
				DataStores dataStore = originalDatastore;
				if (dataStore == null) {
					return false;
				}
				boolean showCredentialPanel = dataStore.getCredentialId() != null ||
						!CollectionUtils.isNotEmpty(dataStore.getBackends()) || panelType == 10;
				String dataStoreType = getDataStoreType();
				dataStore.setTypeId(dataStoreType);
				dataStore.setType(getDataAccess().getDataStoreType(dataStoreType));
				dataStore.setUsercomment(getPropertiesPanel().getTpComment().getText());
				if (showCredentialPanel) {
					if (StringUtils.isNotBlank(uuid)) {
						dataStore.setUuid(StringUtils.trim(uuid));
					}
					dataStore.setRetentionEol(objectLockRetentionTime);
				}

				if (forceFullSmConfigDrives) {
					dataStore.setDsDriveMode(DSDriveMode.NONE);
				} else {
					dataStore.setDsDriveMode(DSDriveMode.CHANGE_DS_DRIVE);
				}

				// Spinner value converted by getGiBValueFromSpinner; dedup stores above
				// getMaxSI3Capacity are refused and focus returns to the spinner.
				Double capacity = getGiBValueFromSpinner(getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity());
				if (dataStoreType != null && dataStore.getType() != null && dataStore.getType().isSepSI3() && getMaxSI3Capacity() != null
						&& capacity > getMaxSI3Capacity()) {
					String message = I18n.get("ComponentDataStore.Message.Invalid.Capacity", capacity.doubleValue(), getMaxSI3Capacity());
					String title = I18n.get("Common.Title.Error");
					JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
					getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().requestFocus();
					return false;
				}
				// Update some number data of datastore before saving
				setDatastoreNumberValues(dataStore);
				CreateDatastoreResultDto resultDto = null;
				HwDrives drive = null;
				boolean createSecondDrive = false;
				boolean showAbortWarning = true;
				// Create a new datastore
				if (panelType == 10) {
					String dsName = getPropertiesPanel().getTfName().getText();
					// Check existance of datastore
					String message = null;
					try {
						// Names compare case-insensitively, including the reserved Server-Data; a
						// lookup failure is shown but does not stop the save.
						if (checkDatastoreExist(dsName)) {
							message = I18n.get("ComponentDataStore.Message.DatastoreAlreadyExists", dataStore.getName());
							if (StringUtils.equalsIgnoreCase(dsName, "Server-Data")) {
								message = I18n.get("ComponentDataStore.Message.DatastoreReservedName", dataStore.getName());
							}
							JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
							return false;
						}
					} catch (ServiceException e1) {
						ExceptionHandler.handleException(e1);
					}
					String path = getPropertiesPanel().getHwDrivePath().getText();
					boolean isSelectedCbCalculationDSO = getPropertiesPanel().getCbCalculationDSO().isSelected();
					// For the NG dedup type the disk-stat choice ignores the checkbox and depends
					// on whether a cloud credentials type with a selected set is chosen.
					if (dataStore.getType() != null && dataStore.getType().isSepSI3NG()) {
						isSelectedCbCalculationDSO = CloudCredentialsPanel.isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
								&& getCloudCredentialsPanel().getSelectedCredentialsId() != null;
					}
					// If the user's drive number, after the server's check, differs from a fresh
					// proposal, DSDriveMode.NONE is used and the cancel-tasks warning appears
					// later; otherwise CREATE_DS and no warning. A blank or invalid number also
					// gives CREATE_DS.
					Long maxDriveNum = getDataAccess().getCheckNextId(-1L);
					assert (maxDriveNum != null);
					// Update drive number only if not equal to default value
					String driveNumStr = getPropertiesPanel().getTextFieldDriveNumber().getText();
					Long driveNum = null;
					if (StringUtils.isNotBlank(driveNumStr)) {
						try {
							driveNum = Long.decode(driveNumStr);
							if (driveNum != null) {
								driveNum = getDataAccess().getCheckNextId(driveNum);
							}
						} catch (NumberFormatException e) {
							//noop
						}
					}
					dataStore.setConfigDrive(Boolean.TRUE);
					dataStore.setDsDriveMode((driveNum != null && !maxDriveNum.equals(driveNum)) ? DSDriveMode.NONE : DSDriveMode.CREATE_DS);
					showAbortWarning = !DSDriveMode.CREATE_DS.equals(dataStore.getDsDriveMode());
					boolean createDrive = getPropertiesPanel().getCheckBoxCreateDrive().isSelected();
					if (createDrive) {
						// The group comes from the new-group field or the combo; an unknown name
						// gets a new DriveGroups object with its sms flag set, sent with the
						// create request.
						String driveGroupName = null;
						if (getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected()) {
							driveGroupName = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
						} else {
							driveGroupName = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
						}
						DriveGroups driveGroup = getDataAccess().getDriveGroupByName(driveGroupName);
						if (driveGroup == null) {
							driveGroup = new DriveGroups();
							driveGroup.setName(driveGroupName);
							driveGroup.setSmsFlag(SmsFlag.SESAM);
						}
						drive = new HwDrives();
						drive.setPath(path);
						drive.setDataStore(dataStore.getName());
						drive.setClient(getComboBoxRDS().getSelected());
						drive.setId(driveNum);
						drive.setDriveType(getDataAccess().getDriveTypeFromDriveTypes("DISK_STORE"));
						drive.setGroup(driveGroup);
						drive.setSmsCnts(((Integer) getPropertiesPanel().getSpinnerHwDriveSmsCnts().getValue()).longValue());
						// checkDriveValues shows its own error dialog; its result decides whether
						// the later checks run.
						success = checkDriveValues(drive);
						BrowserDto browserDto = getPropertiesPanel().getBrowserDto().get();
						// Only a non-negative credentials id from the last browse is passed on to
						// the drive.
						drive.setCredentialId(browserDto != null && browserDto.getCredentialsId() != null && browserDto.getCredentialsId() >= 0
								? browserDto.getCredentialsId() : null);
						if (getPropertiesPanel().getDriveParamPanel().getDriveOptionsTF().isVisible()) {
							String options = getPropertiesPanel().getDriveParamPanel().getDriveOptionsTF().getText();
							if (StringUtils.isNotBlank(options)) {
								drive.setOptions(options);
							}
						}
						// set read-only mode in drive for Si3 Appliance
						if (driveAccessMode != null) {
							drive.setAccessMode(driveAccessMode);
						}
						// A second drive is requested only when its checkbox is both ticked and
						// visible.
						createSecondDrive = getPropertiesPanel().getCbCreateSecondDrive().isSelected() && getPropertiesPanel().getCbCreateSecondDrive().isVisible();

					} else {
						success = true;
					}

					// Appliance types always use AUTO; other types DISK_STAT or CAPACITY by the
					// checkbox.
					if (dataStore.getType() != null && (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore())) {
						dataStore.setCalculation(DatastoreCalculation.AUTO);
					} else if (isSelectedCbCalculationDSO) {
						dataStore.setCalculation(DatastoreCalculation.DISK_STAT);
					} else {
						dataStore.setCalculation(DatastoreCalculation.CAPACITY);
					}
				} else {
					boolean isSelectedCbCalculationDSO = getPropertiesPanel().getCbCalculationDSO().isSelected();
					if (dataStore.getType() != null && dataStore.getType().isSepSI3NG()) {
						isSelectedCbCalculationDSO = CloudCredentialsPanel.isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
								&& getCloudCredentialsPanel().getSelectedCredentialsId() != null;
					}
					// AUTO, once set, is never changed by an update.
					if (!DatastoreCalculation.AUTO.equals(dataStore.getCalculation())) {
						if (isSelectedCbCalculationDSO) {
							dataStore.setCalculation(DatastoreCalculation.DISK_STAT);
						} else {
							dataStore.setCalculation(DatastoreCalculation.CAPACITY);
						}
					}
					// Dedup stores with changed capacity, or any store after a credentials change,
					// need the user to confirm reconfiguring all drives.
					success = showWarningDialog(originalDatastore);
				}
				// Names of the other stores for the duplicate check in DataStoreChecker; the
				// edited store's own name is taken out.
				List<String> dataStoreNames = getDataAccess().getDataStoreNames();
				if (dataStore != null) {
					dataStoreNames.remove(dataStore.getName());
				}
				if (success) {
					BrowserDto browserDto = getPropertiesPanel().getBrowserDto().get();
					// Proposals are generated only for non-appliance types, for cloud credentials
					// types only when no set is chosen, and only when no browse sizes are known
					// yet.
					boolean suggestDefaultValues = dataStore.getType() != null && !dataStore.getType().isHPEStore()
							&& !dataStore.getType().isHPECloudBankStore()
							&& (!CloudCredentialsPanel.isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
							|| getCloudCredentialsPanel().getSelectedCredentialsId() == null);
					if (suggestDefaultValues && (browserDto == null || browserDto.getTotal() == -1D)) {
						String message = null;
						try {
							browserDto = createDefaultValues();
						} catch (ServiceException e1) {
							message = e1.getMessage();
						}
						// In create mode a failed proposal asks whether to go on; Cancel aborts
						// the save, Continue goes on with a null browserDto.
						if (browserDto == null && panelType == 10) {
							String rootDir = getPropertiesPanel().getHwDrivePath().getText();
							Object[] options = {I18n.get("Button.ContinueAnyway"), I18n.get("Button.Cancel")};
							int reply = JXOptionPane.showOptionDialog(this,
									I18n.get("ComponentDataStore.Message.DefaultSizeGenerationFailed", rootDir, StringUtils.isBlank(message) ? 0 : 1, message),
									I18n.get("ComponentDataStore.Dialog.InputValidation"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.ERROR_MESSAGE,
									null,
									options,
									I18n.get("Button.Cancel"));
							if (reply == JOptionPane.NO_OPTION) {
								return false;
							}
						}
					}

					// Sizes are checked for every type except appliance stores that use AUTO
					// calculation.
					if (dataStore.getType() != null && (!dataStore.getType().isHPEStore() && !dataStore.getType().isHPECloudBankStore() ||
							!DatastoreCalculation.AUTO.equals(dataStore.getCalculation()))) {
						success = checkDataStoreValues(dataStore, dataStoreNames, browserDto);
					}

				}
				// Abort if a check failed
				if (!success) {
					return false;
				}
				try {
					if (panelType == 10) {
						Clients client = getPropertiesPanel().getDriveParamPanel().getComboBoxRds().getSelected();
						String path = getPropertiesPanel().getHwDrivePath().getText();
						String dsName = getPropertiesPanel().getTfName().getText();
						MediaPools pool = null;
						if (getCloudCredentialsPanel() != null) {
							String credentialsType = getCloudCredentialsPanel().getCredentialsType();
							if (StringUtils.equals(credentialsType, "Si3 Read-only Appliance")) {
								// Read-only appliance stores get a read pool named after the store
								// plus _MP, cut to MAX_POOL_NAME_LENGTH and numbered until unused;
								// e.g. with a limit of 16 the store backup gives backup_MP, or
								// backup_MP1 when that exists, and a 20-character name is cut to
								// 13 characters plus _MP.
								String name = dataStore.getName()+"_MP";
								int idx = 0;
								while(StringUtils.length(name) > MAX_POOL_NAME_LENGTH || getDataAccess().getMediaPool(name) != null) {
									if (StringUtils.length(name) > MAX_POOL_NAME_LENGTH) {
										// A trailing underscore and then a trailing dash are
										// stripped from the cut name before the suffix is added.
										name = Strings.CS.removeEnd(Strings.CS.removeEnd(StringUtils.substring(dataStore.getName(), 0, MAX_POOL_NAME_LENGTH - 3), "_"), "-")+"_MP";
									} else {
										name = Strings.CS.removeEnd(
												Strings.CS.removeEnd(
														StringUtils.substring(dataStore.getName(), 0,
																(MAX_POOL_NAME_LENGTH - 3) - StringUtils.length(String.valueOf(++idx))), "_"), "-")+"_MP"+String.valueOf(idx);
									}
								}
								pool = new MediaPools(name);
								pool.setType(MediaPoolType.READ);
								pool.setAccessMode(HwDriveAccessMode.READ);
							}
						}
						try {
							// The server checks the target path except for the NG dedup type with
							// appliance credentials; only the path-exists refusal stops the save
							// here, other refusals are ignored.
							if (StringUtils.isNotBlank(path) && StringUtils.isNotBlank(dsName)
									&& (dataStore.getType() == null || !dataStore.getType().isSepSI3NG()
									|| !StringUtils.equals(getCloudCredentialsPanel().getCredentialsType(),
									"Si3 Appliance"))) {
								getDataAccess().getDataStoresDao().checkPath(client != null ? client.getName() : null, path, dsName);
							}
						} catch (OperationNotPossibleException e1) {
							// Target path already exists
							if (OperationNotPossibleException.ONPMessage.DATASTORE_PATH_EXISTS.key().equals(e1.getKey())) {
								String message = I18n.get("ComponentDataStore.Message.ErrorTargetDirectoryAlreadyExist", e1.data[0]);
								JXOptionPane.showMessageDialog(this, message, getTitle(), JXOptionPane.ERROR_MESSAGE);
								getPropertiesPanel().getHwDrivePath().requestFocus();
								return false;
							}
						}
						int n = 0;
						// n stays 0 and the save goes on when no warning is needed; with the
						// warning only the first button continues.
						if (showAbortWarning) {
							n = JXOptionPane.showHTMLOptionDialog(this, I18n.get("ComponentDataStore.Message.CancelAllTasks"), getTitle(), JXOptionPane.YES_NO_OPTION,
									JXOptionPane.WARNING_MESSAGE, null, JXOptionPane.YES_NO_LABELS.toArray(), JXOptionPane.NO_LABEL);
						}
						if (n == 0) {
							Credentials credentials = null;
							try {
								// Credentials for the wizard type come from the store, else from
								// the new drive; lookup failures leave them null.
								credentials = dataStore.getCredentialId() != null ?
										getDataAccess().getCredentialsDao().get(dataStore.getCredentialId()) : null;
							} catch (ServiceException se) {
								//noop
							}
							if (credentials == null && drive != null && drive.getCredentialId() != null) {
								try {
									credentials = getDataAccess().getCredentialsDao().get(drive.getCredentialId());
								} catch (ServiceException se) {
									//noop
								}
							}
							CreateDatastoreDto.setWizardType(dataStore, credentials);
							// One create request carries the store, the optional drive and pool,
							// and the flags; a SUCCESSFUL or INFO state counts as success.
							CreateDatastoreFlagsDto flags = CreateDatastoreFlagsDto.builder()
									.withEnforceSecondDrive(createSecondDrive)
									.withEnforceMediaPool(pool != null).build();
							CreateDatastoreDto dto = CreateDatastoreDto.builder()
									.withDatastore(dataStore).withDrive(drive).withMediaPool(pool).withFlags(flags).build();
							resultDto = getDataAccess().getDatastoresService().createV2(dto);
							success = resultDto != null && (StateType.SUCCESSFUL.equals(resultDto.getState()) || StateType.INFO.equals(resultDto.getState()));
						} else {
							success = false;
						}
					} else {
						// The update reports whether the number of drive rows differs from the
						// count loaded in fillDialog.
						boolean countOfDSDrivesChanged = originalCountOfDSDrives != getPropertiesPanel().getTableDrives().getRowCount();
						dataStore.setCountOfDrivesChanged(countOfDSDrivesChanged);
						success = getDataAccess().getDataStoresDao().update(dataStore) != null;
					}
				} catch (ServiceException e1) {
					// Create or update failures show the store name and error; pass-through
					// refusals show the server's text unchanged.
					String dsName = panelType == 10 ? getPropertiesPanel().getTfName().getText() : dataStore.getName();
					String message = I18n.get("ComponentDataStore.Message.CreateUpdateFailed",
							panelType == 10 ? 0 : 1,
							dsName,
							e1.getMessage());
					if (e1 instanceof OperationNotPossibleException && StringUtils.equals(e1.getKey(), OperationNotPossibleException.ONPMessage.PASS_THROUGH.key())) {
						message = e1.getMessage();
					}
					JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JXOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The first drive group from the create result becomes the frame's group.
				if (success && resultDto != null && CollectionUtils.isNotEmpty(resultDto.getDriveGroups())) {
					_driveGroup = resultDto.getDriveGroups().get(0);
				}
				if (success && refreshActiveTab) {
					// Deferred, so the tree refresh runs after this handler has finished.
					SwingUtilities.invokeLater(() -> CenterArea.getInstance().refreshTreeOfActiveTab());
				}
				if (success) {
					changed = false;
				}
			}
			// Reached also when nothing changed, so ACL edits alone are saved; the early returns
			// above skip it.
			aclPanel.save();
			return success;
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Asks about reconfiguring all drives when a dedup store's new capacity differs from the
	 * opening value, or whenever forceFullSmConfigDrives is set. The drive mode is set to NONE
	 * before asking; on No it returns false and puts the opening capacity back into the spinner.
	 */
	private boolean showWarningDialog(final DataStores dataStore) {
		boolean retVal = true;
		if ((dataStore != null && dataStore.getType() != null && dataStore.getType().isSepSI3() || forceFullSmConfigDrives)
				&& (!dataStore.getCapacity().equals(this.dataStore.getCapacity()) || forceFullSmConfigDrives)) {
			dataStore.setDsDriveMode(DSDriveMode.NONE);
			int answer = JOptionPane.showConfirmDialog(
					null,
					I18n.get("ConfigAllDrivesAction.Text.ConfigAllDrives"),
					I18n.get("Common.Title.Confirm"),
					JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.NO_OPTION) {
				retVal = false;
			}
			// set old capacity in drivePanelSize
			if (!retVal) {
				if (this.dataStore.getCapacity() != null
						&& !this.dataStore.getCapacity().equals(dataStore.getCapacity())) {
					getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(this.dataStore.getCapacity().floatValue());
				}
			}
		}
		return retVal;
	}

	/**
	 * Case-insensitive test over all store names plus the reserved Server-Data; e.g. server-data,
	 * or STORE1 when Store1 exists, both count as existing.
	 */
	private boolean checkDatastoreExist(final String name) throws ServiceException {
		List<DataStores> all = getDataAccess().getDataStores();
		Set<String> s = new HashSet<>();
		s.add("Server-Data".toLowerCase());
		for (DataStores ds : all) {
			if (ds != null && ds.getName() != null) {
				s.add(ds.getName().toLowerCase());
			}
		}
		return s.contains(name.toLowerCase());
	}

    /**
     * @return spinner value as Giga(bi)Byte depending on set panel
     */
    private Double getGiBValueFromSpinner(final JSpinner spinner) {
        // Fractions are cut off first: a spinner showing 12.7 counts as 12. With the binary format
        // the number is returned as is, otherwise it is scaled by A_GIGABYTE over A_GIBI and
        // rounded; any other value type gives null.
        assert spinner != null;
        Double value = null;
        // @formatter:off
        Long newValue = null;
        if (spinner.getValue() instanceof Integer) {
            newValue = Long.valueOf(((Integer) spinner.getValue()).intValue());
        } else if (spinner.getValue() instanceof Float) {
            newValue = Long.valueOf(((Float) spinner.getValue()).intValue());
        } else if (spinner.getValue() instanceof Long) {
            newValue = (Long) spinner.getValue();
        } else if (spinner.getValue() instanceof Double) {
            newValue = Long.valueOf(((Double) spinner.getValue()).longValue());
        }
        // @formatter:on
        if (newValue != null) {
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                value = Double.valueOf(newValue.doubleValue());
            } else {
                value = Double
                        .valueOf(Math.round(
                                newValue.doubleValue() * ByteFormatter.A_GIGABYTE.doubleValue()
                                        / ByteFormatter.A_GIBI.doubleValue()));
            }
        }
        return value;
    }

    /**
     * Sets the datastore values.
     *
     */
    private void setDatastoreNumberValues(final DataStores dataStore) {
        // Writes the form into the given store: sizes from the opening clone, capacity and water
        // marks from the spinners, texts, and the credentials choice of the panel matching the
        // type. When the target is originalDatastore itself the first four lines change nothing.
        dataStore.setFilled(originalDatastore.getFilled());
        dataStore.setUsed(originalDatastore.getUsed());
        dataStore.setTotal(originalDatastore.getTotal());
        dataStore.setFree(originalDatastore.getFree());
        if (panelType == 20) {
            dataStore.setLastAction(getPropertiesPanel().getTfLastAction().getText());
            // Only the edit panel shows last action and timestamp.
            dataStore.setTimestamp(HumanDate.toDate(getPropertiesPanel().getTfTimestamp().getText()));
        }
        dataStore.setCapacity(
                getGiBValueFromSpinner(getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()));
        dataStore.setHighWaterMark(getGiBValueFromSpinner(
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()));
        dataStore.setLowWaterMark(getGiBValueFromSpinner(
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()));
        dataStore.setMessage(getPropertiesPanel().getTpMessage().getText());
        dataStore.setName(getPropertiesPanel().getTfName().getText());
        boolean showCredentialPanel = dataStore.getCredentialId() != null
                || !CollectionUtils.isNotEmpty(dataStore.getBackends())
                || panelType == 10;
        // Cloud credential panel?
        if (showCredentialPanel) {
            AbstractDataStoreCredentialsPanel credentialsPanel = null;
            if (dataStore.getType().isSepSI3()) {
                credentialsPanel = getCloudCredentialsPanel();
            } else if (dataStore.getType().isHPEStore() || dataStore.getType().isHPECloudBankStore()) {
                credentialsPanel = dataStore.getType().isHPEStore()
                        ? getHPECredentialsPanel()
                        : getHPECredentialsPanelCBS();
            }
            if (credentialsPanel != null) {
                Long credentialsId = credentialsPanel.getSelectedCredentialsId();
                Long oldCredentialsId = dataStore.getCredentialId();
                dataStore.setCredentialId(credentialsId);
                // A new, removed or panel-reported credentials change marks the store for drive
                // reconfiguration; e.g. old id 3 and new id 3 without a panel change sets
                // credentialsChanged to false.
                if ((credentialsId == null && oldCredentialsId != null)
                        || (credentialsId != null && !credentialsId.equals(oldCredentialsId))
                        || credentialsPanel.isChanged(credentialsId)) {
                    dataStore.setConfigDrive(Boolean.TRUE);
                    dataStore.setCredentialsChanged(true);
                } else {
                    dataStore.setCredentialsChanged(false);
                }
            } else {
                // Types without a credentials panel, such as Path, lose their credential
                // reference.
                dataStore.setCredentialId(null);
                dataStore.setCredentialsChanged(false);
            }
        }
    }

    /**
     * @return false if free disk space of disk is less than one gibibyte
     */
    private boolean checkDiskSize() {
        // -1 means the free space was never read, so there is nothing to check.
        if (freeSpaceInBytes < 0) {
            return true;
        }
        if (freeSpaceInBytes == 0.0
                && getDataStore() != null
                && (getDataStore().getFilled() == null || Double.valueOf(0.0).equals(getDataStore().getFilled()))
                && (getDataStore().getStored() == null || Double.valueOf(0.0).equals(getDataStore().getStored()))) {
            // empty datastore without free space information -> skip the check
            return true;
        }
        // Below one gibibyte free the save is refused, with both sizes formatted in the configured
        // unit.
        if (freeSpaceInBytes < ByteFormatter.A_GIBI) {
            // freeSpaceInBytes on disk is less then 1 gibibyte
            ByteFormatter formatter = new ByteFormatter();
            String sFreeSize;
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                sFreeSize = formatter.formatBytesAutoRangeBn(Double.valueOf(freeSpaceInBytes));
            } else {
                sFreeSize = formatter.formatBytesAutoRange(Double.valueOf(freeSpaceInBytes));
            }
            String sGB;
            if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
                sGB = formatter
                        .formatBytesAutoRangeBn(Double.valueOf(ByteFormatter.A_GIBI.doubleValue()));
            } else {
                sGB = formatter.formatBytesAutoRange(Double.valueOf(ByteFormatter.A_GIBI.doubleValue()));
            }

            String title = I18n.get("ComponentDataStore.Title.FreeDiskSpaceCheck");
            String message = I18n.get("ComponentDataStore.Message.FreeDiskSpace", sFreeSize.trim(),
                    sGB.trim());
            // show message about free disk space on disk < 1 gibibyte
            JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Checks drive values.
     *
     * @param hwDrive the drive that shall be checked
     * @return <code>true</code> if values are valid, else <code>false</code>
     */
    private boolean checkDriveValues(final HwDrives hwDrive) {
        // Builds one message: a blank path is an error except for the appliance types, and a
        // missing new group name is added to it or reported alone. A new group name already in
        // use, or no existing group chosen, replaces any earlier text.
        String msgText = null;
        if (StringUtils.isBlank(hwDrive.getPath())) {
            String type = getDataStoreType();
            if (!Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store")) {
                msgText = I18n.get("DataStore.Message.DrivePathNotSet");
                getPropertiesPanel().getHwDrivePath().requestFocus();
            }
        }
        // check drive group if new drive group is selected
        boolean useNewDriveGroup = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
        String newDriveGroup = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
        if (useNewDriveGroup && (newDriveGroup == null || newDriveGroup.length() == 0)) {
            if (msgText != null) {
                msgText = I18n.get("DataStore.DriveGroupNotSet", msgText);
            } else {
                msgText = I18n.get("DataStore.Message.DrivegroupNotSet");
                getPropertiesPanel().getTextFieldNewDriveGroup().requestFocus();
            }
        } else {
            boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup()
                    .isSelected();
            if (createNewDriveGrp) {
                if (getDataAccess().getDriveGroupByName(newDriveGroup) != null) {
                    msgText = I18n.get("ComponentDataStore.Message.DrivegroupAlreadyExists1",
                            newDriveGroup);
                }
            } else {
                String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName()
                        .getSelectedItem();
                if (existingDriveGrp == null || existingDriveGrp.length() == 0) {
                    msgText = I18n.get("DataStore.Message.DrivegroupNotSet");
                    getPropertiesPanel().getComboBoxGrpName().requestFocus();
                }
            }
        }
        if (msgText != null && msgText.length() > 0) {
            String title = I18n.get("ComponentDataStore.Dialog.InputValidation");
            JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Decides whether the new group field still follows the name: true when the name starts with
     * the old group text, when that text is empty, or when each position matches or matches a
     * neighbour; running past the end of either text also gives true. E.g. abc and xbc give false
     * at position 0, abc and abd give true.
     */
    private boolean compare(final String oldDG, final String name) {
        if (name.startsWith(oldDG)) {
            return true;
        }
        if (oldDG.isEmpty()) {
            return true;
        }
        int max = oldDG.length() > name.length() ? oldDG.length() : name.length();
        for (int i = 0; i < max; i++) {
            try {
                if (oldDG.charAt(i) == name.charAt(i) || (oldDG.charAt(i) == name.charAt(i + 1)
                        || oldDG.charAt(i + 1) == name.charAt(i))
                        || (oldDG.charAt(i) == name.charAt(i + 1)
                                && oldDG.charAt(i + 1) == name.charAt(i))) {
                    continue;
                }
                return false;
            } catch (StringIndexOutOfBoundsException e) {
                return true;
            }
        }
        return true;
    }

    /**
     * The form is filled when the window first opens, then Cancel gets the focus.
     */
    private void DataStoreDialog_windowOpened(final WindowEvent event) {
        runOnce();
        getButtonPanel().getButtonCancel().requestFocus();
    }

    /**
     * @return the MaxCapacity
     */
    public Double getMaxSI3Capacity() {
        // The configured maximum is cached raw; with the decimal format each call converts it to
        // bytes and back into a decimal whole number.
        if (maxCapacity == null) {
            maxCapacity = DefaultsAccess.getMaxDedupStoreSize(getServerConnection());
        }
        Double m = maxCapacity;
        if (m != null && DataSizeFormats.DECIMAL.name
                .equals(DefaultsAccess.getDefaultDataSize(getServerConnection()))) {
            m = DatastoresDataSizeUtil
                    .byteToLong(DatastoresDataSizeUtil.convertToBytes(m),
                            DataSizeFormats.DECIMAL.name)
                    .doubleValue();
        }
        return m;
    }

    private void DataStoreDialog_windowClosing(final WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Dockable tabs are closed first so their tree state is saved, then the bounds are stored for
     * the next opening and the frame is disposed.
     */
    private void doDisposeAction() {
        closeDockablePanels(savesetHolderPanel);
        closeDockablePanels(mediaActionHolderPanel);
        Placer.saveBounds(this);
        dispose();
    }

    private void closeDockablePanels(final DockableBarDockableHolderPanel panel) {
        if (panel != null) {
            // Workspace component 0 is taken to be the DockableCenterPanel built by
            // DockablePanelFactory.
            @SuppressWarnings("rawtypes")
            DockableCenterPanel p = (DockableCenterPanel) panel.getDockingManager().getWorkspace()
                    .getComponent(0);
            p.saveTreeContentOnComponentDeactivated();
            p.doCloseActions(panel);
        }
    }

    /**
     * Buttons stay disabled while loading; changed is cleared after the fill, and in create mode
     * the item listeners are attached only now, so nothing loaded counts as an edit.
     */
    private void runOnce() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        enableButtonPanelButtons(false);
        fillDialog();
        if (panelType == 10) {
            setupNewDSItemListener();
        }
        changed = false;
        enableButtonPanelButtons(true);
        mayActivateSaveButtons();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Enable/disable button panel buttons
     *
     */
    private void enableButtonPanelButtons(final boolean b) {
        // Delete Data Store is enabled with write access or when hasDrives is false; pool deletion
        // also requires the selected pool not to be of type SNAP_NETAPP.
        getButtonPanel().getButtonDeleteDataStore()
                .setEnabled(b && (canWrite || hasDrives == false));
        getButtonPanel().getButtonCreateDrive().setEnabled(b && canWrite);
        getButtonPanel().getButtonCreateMediaPool().setEnabled(b && canWrite);
        int row = getDataStoreMediaPanel().getTableMediaPools().getSelectedRow();
        String mediaPool = row >= 0 ? (String) getDataStoreMediaPanel().getTableMediaPools().getValueAt(row, 0) : null;
        // Without a selected pool row the delete pool button depends on canWrite alone.
        MediaPools mp = mediaPool != null ? getDataAccess().getMediaPool(mediaPool) : null;
        getButtonPanel().getButtonDeleteMediaPool()
                .setEnabled((mp == null || !MediaPoolType.SNAP_NETAPP.equals(mp.getType())) && canWrite);
    }

    /**
     * Runs DataStoreChecker only when at least one size spinner is enabled; otherwise everything
     * passes. Each result code maps to a message and the field that gets focus, and 0 passes.
     */
    private boolean checkDataStoreValues(final DataStores dataStore, final List<String> dataStoreNames,
                                         final BrowserDto diskSizes) {
        if (getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().isEnabled() ||
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().isEnabled() ||
                getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().isEnabled()) {
            // With the range option ticked the checker treats positive values as invalid.
            boolean positiveDSValuesAreValid = !getPropertiesPanel().getDataStoreSizesPanel()
                    .getChckbxRange().isSelected();
            int retVal = DataStoreChecker.checkDataStore(dataStore, dataStoreNames, diskSizes,
                    positiveDSValuesAreValid, panelType == 10);

            String title = I18n.get("ComponentDataStore.Dialog.InputValidation");
            String msgText = null;
            switch (retVal) {
                case 0:
                    return true;
                case 1:
                    msgText = I18n.get("ComponentDataStore.TextEmpty", I18n.get("Label.Name"));
                    getPropertiesPanel().getTfName().requestFocus();
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                    msgText = I18n.get("ComponentDataStore.TextBadFormatHighWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                            .requestFocus();
                    break;
                case 3:
                    msgText = I18n.get("ComponentDataStore.TextBadFormatCapacity");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().requestFocus();
                    break;
                case 7:
                    msgText = I18n.get("ComponentDataStore.TextBadFormatHighWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 8:
                    msgText = I18n.get("ComponentDataStore.EmptyCapacity");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().requestFocus();
                    break;
                case 9:
                    msgText = I18n.get("ComponentDataStore.TextEmptyHighWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                            .requestFocus();
                    break;
                case 10:
                    msgText = I18n.get("ComponentDataStore.EmptyLowWaterMark");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 11:
                    msgText = I18n.get(
                            "ComponentDataStore.HighWaterMarkException", defaultDataSize != null
                                    && !"Binary".equals(defaultDataSize) ? 0 : 1,
                            getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                                    .getValue(),
                            getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().getValue());
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
                            .requestFocus();
                    break;
                case 12:
                    msgText = I18n.get("ComponentDataStore.LowWaterMarkException");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 13:
                    msgText = I18n.get("ComponentDataStore.LowLessHigh");
                    getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
                            .requestFocus();
                    break;
                case 14: // duplicated entry
                    msgText = I18n.get("ComponentDataStore.NameInUse", dataStore.getName());
                    getPropertiesPanel().getTfName().requestFocus();
                    break;
                // Warns about a too small capacity for the NG dedup type with selected cloud
                // credentials; without that combination code 15 falls through to 16.
                case 15: // SI3NG
                    if (dataStore.getType() != null && dataStore.getType().isSepSI3NG() && CloudCredentialsPanel
                            .isCloudCredentialsType(getCloudCredentialsPanel().getCredentialsType())
                            && getCloudCredentialsPanel().getSelectedCredentialsId() != null) {
                        JXOptionPane.showMessageDialog(this,
                                I18n.get("ComponentDataStore.Message.CapacityTooSmall",
                                        getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().getValue()),
                                I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE);
                        getTabbedPane().setSelectedComponent(getFirstPanel());
                        return false;
                    }
                // Offers the size proposal; declining blocks the save except in expert mode, and
                // the store values are re-read from the spinners before it passes.
                case 16:
                    if (diskSizes != null) {
                        int ret = suggestDatastoreDefaultValues(diskSizes);
                        if (ret != 0) {
                            ExpertModes mode = DefaultsAccess.getExpertMode(getServerConnection());
                            if (!ExpertModes.EXPERT.equals(mode)) {
                                return false;
                            }
                        }
                    }
                    setDatastoreNumberValues(dataStore);
                    return true;
                default:
                    break;
            }
            JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same client and path choice as populateProposedSizeValues, but returns the sizes instead of
     * showing them; in edit mode a failed query falls back to the stored total, free and used
     * values.
     */
    private BrowserDto createDefaultValues() throws ServiceException {
        Clients client = null;
        if (panelType == 10) {
            client = (Clients) getComboBoxRDS().getSelected();
        } else if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
            List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
            if (CollectionUtils.isNotEmpty(drives)) {
                client = drives.get(0).getClient();
            }
        }
        String path = null;
        if (panelType == 10) {
            path = getPropertiesPanel().getHwDrivePath().getText();
        } else if (dataStore != null && StringUtils.isNotBlank(dataStore.getName())) {
            List<HwDrives> drives = getDataAccess().getHwDriveByDataStore(dataStore.getName());
            if (CollectionUtils.isNotEmpty(drives)) {
                path = new File(drives.get(0).getPath(), dataStore.getName()).getAbsolutePath();
            }
        }
        if (client != null && client.getId() != null && StringUtils.isNotBlank(path)) {
            BrowserDto dto = getSizeValuesForPath(client.getId(), path);
            if (dto == null && 20 == panelType) {
                dto = new BrowserDto();
                dto.setTotal(DatastoresDataSizeUtil.convertToBytes(dataStore.getTotal()));
                dto.setFree(DatastoresDataSizeUtil.convertToBytes(dataStore.getFree()));
                dto.setUse(DatastoresDataSizeUtil.convertToBytes(dataStore.getUsed()));
            }
            return dto;
        }
        return null;
    }

    /**
     * Initiate data store delete action
     *
     * @param event the event
     */
    private void delete_actionPerformed(final ActionEvent event) {
        // The frame closes only when DeleteDialog reports a confirmed delete.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DeleteDialog deleteDialog = new DeleteDialog(this, dataStore, connection,
                (e, t) -> {
                    if (Boolean.TRUE.equals(t)) {
                        this.dispose();
                    }
                });
        deleteDialog.setVisible(true);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void cancel_actionPerformed(final ActionEvent event) {
        doDisposeAction();
    }

	/**
	 * StateChange listener for the {@link JTabbedPane}.
	 *
	 * @param evt      the {@link ChangeEvent} provided by the
	 *                 {@link JTabbedPane}.
	 * @param oldIndex old tab index
	 */
	private void tabbedPaneStateChanged(final ChangeEvent evt, final int oldIndex) {
		// Saves the tree of the dockable tab being left, sets which buttons show for the new tab,
		// reloads credentials or status data when their tab becomes active, and activates the new
		// dockable tab later on the event thread.
		Component c = tabbedPane.getComponentAt(oldIndex);
		if (c instanceof DockableBarDockableHolderPanel) {
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) c;
			Component p = panel.getDockingManager().getWorkspace().getComponent(0);
			if (p instanceof DockableCenterPanel) {
				((DockableCenterPanel) p).saveTreeContentOnComponentDeactivated();
			}
		}
		if (panelType == 20) {
			getButtonPanel().getButtonDeleteDataStore().setVisible(tabbedPane.getSelectedIndex() == 0);
			// For isSepSI3 stores fillDialog may insert the cloud credentials tab at index 1,
			// which moves the Areas tab from index 2 to 3; idxMediaPanel follows that layout.
			int idxMediaPanel = dataStore != null && dataStore.getType().isSepSI3() ? 3 : 2;
			getButtonPanel().getButtonCreateDrive().setVisible(tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonDeleteDrive().setVisible(tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonDeleteMediaPool().setVisible(tabbedPane.getSelectedIndex() == idxMediaPanel);
			getButtonPanel().getButtonCreateMediaPool()
					.setVisible(tabbedPane.getSelectedIndex() == 0 || tabbedPane.getSelectedIndex() == idxMediaPanel);
			getButtonPanel().getButtonDeleteArea().setVisible(tabbedPane.getSelectedIndex() == idxMediaPanel);
		}
		if (tabbedPane.getSelectedIndex() != -1) {
			// Tabs are recognized by their localized titles.
			String title = I18n.get("ComponentDataStore.Title.CloudCredentials");
			if (Strings.CS.equals(title, getTitleOfActiveTab())) {

				getCloudCredentialsPanel().fillPanel();
				if (dataStore != null) {
					getCloudCredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
				}
			}
			title = I18n.get("ComponentDataStore.Title.HPECredentials");
			if (Strings.CS.equals(title, getTitleOfActiveTab())) {

				getHPECredentialsPanel().fillPanel();
				// Both appliance panels are refilled, as they share one tab title.
				getHPECredentialsPanelCBS().fillPanel();
				if (dataStore != null) {
					getHPECredentialsPanel().selectCredentialsById(dataStore.getCredentialId());
					getHPECredentialsPanelCBS().selectCredentialsById(dataStore.getCredentialId());
				}
			}
			title = I18n.get("ComponentDataStore.Title.Status");
			if (Strings.CS.equals(title, getTitleOfActiveTab()) && dataStore != null
					&& StringUtils.isNotBlank(dataStore.getName())) {
				getButtonPanel().getButtonRefresh().setVisible(true);
				DataStores ds = getDataAccess().getDataStore(dataStore.getName());
				if (ds != null) {
					dataStore.setDedupMessage(ds.getDedupMessage());
					getPanelStatus().getTpDedupMessage().setText(dataStore.getDedupMessage());
				}
			} else {
				getButtonPanel().getButtonRefresh().setVisible(false);
			}
		}
		c = tabbedPane.getComponentAt(tabbedPane.getSelectedIndex());
		if (c instanceof DockableBarDockableHolderPanel) {
			DockableBarDockableHolderPanel panel = (DockableBarDockableHolderPanel) c;
			Component p = panel.getDockingManager().getWorkspace().getComponent(0);
			if (p instanceof DockableCenterPanel) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Deferred so the tab switch paints first; the wait cursor is reset once the
				// update has run.
				SwingUtilities.invokeLater(() -> {
					((DockableCenterPanel) p).updateTreeContentOnComponentActivated();
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				});
			}
		}
	}

	/**
	 * StateChange listener for the <code>createDrive</code> checkBox
	 *
	 * @param evt the {@link ItemEvent} provided by checkBox
	 */
	@SuppressWarnings("unused")
	private void createDrive_itemStateChanged(final ItemEvent evt) {
		// The second-drive option is only usable while a drive is to be created.
		boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
		// enable/ disable the checkBox CreateSecondDrive
		if (getPropertiesPanel().getDriveParamPanel() != null) {
			getPropertiesPanel().getCbCreateSecondDrive().setEnabled(selected);
		}
		if (!selected) {
			getPropertiesPanel().getCbCreateSecondDrive().setSelected(false);
		}

	}

	/**
	 * StateChange listener for the <code>radioButtonUseExistingDriveGroup</code>
	 *
	 * @param evt the {@link ItemEvent} provided by checkBox
	 */
	@SuppressWarnings("unused")
	private void radioButtonUseExistingDriveGroup_itemStateChanged(final ItemEvent evt) {
		// Choosing from the existing group combo selects the matching radio button.
		getPropertiesPanel().getRadioButtonUseExistingDriveGroup().setSelected(true);
		mayActivateSaveButtons();
	}

	/**
	 * Any type event counts as an edit. The name filter switches first; on selection the
	 * type-specific handler rebuilds tabs and sizes, then the shared controls follow the type and
	 * the drive group combo gets the groups of that type.
	 */
	@SuppressWarnings("unused")
	private void cbStoreTypes_itemStateChanged(final ItemEvent evt) throws ServiceException {
		changed = true;
		String type = (String) evt.getItem();
		Document document = getPropertiesPanel().getTfName().getDocument();

		// The two appliance type names get a filter pattern with a wider character set for the
		// name field; all other types get the letters, digits, underscore and dash pattern.
		if (document instanceof LimitedStringControlDocument) {
			((LimitedStringControlDocument) document).setFilter(
					Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store") ? "[^\\.\\+\\?a-zA-Z0-9_(){}:#$*;=@^|~\\[\\]-]"
							: "[^a-zA-Z0-9_-]");
		}
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (Strings.CS.startsWith(type, "SEP Si3")) {
				sepSi3Store_changed(type);

			} else if (Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store")) {

				hpeStore_changed();
			} else if (Strings.CS.equals(type, "NetApp Snap Store")) {

				netappSnapStore_changed();
			} else {
				pathStore_changed();
			}
			getPropertiesPanel().getCbCalculationDSO().setVisible(Strings.CS.equals(type, "Path"));

			// Snap stores lose the second drive and the existing-group choice; the cloud bank type
			// also loses the existing-group choice.
			getPropertiesPanel().getCbCreateSecondDrive().setVisible(!Strings.CS.startsWith(type, "NetApp Snap Store"));
			getPropertiesPanel().getRadioButtonUseExistingDriveGroup()
					.setEnabled(!Strings.CS.startsWith(type, "NetApp Snap Store")
							&& !Strings.CS.equals(type, "HPE Cloud Bank Store"));
			getPropertiesPanel().getComboBoxGrpName()
					.setEnabled(!Strings.CS.startsWith(type, "NetApp Snap Store")
							&& !Strings.CS.equals(type, "HPE Cloud Bank Store"));

		}

		fillCBDriveGroups();
		mayActivateSaveButtons();

	}

	/**
	 * Change the panel layout to path store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the cloud or HPE credentials tab if set.</li>
	 * <li>Enable the value fields.</li>
	 * <li>Set high water mark to 75%.
	 * <li>Set capacity to 95%.
	 * <li>Enable checkbox for creating and modify a drive reserved for this store</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 */
	private void pathStore_changed() throws ServiceException {
		// Remove Cloud, HPECredentials and HPECredentialsCBS-Panel if set
		getTabbedPane().remove(getCloudCredentialsPanel());
		// Switching to Path removes every credentials tab, since a Path store uses none.
		getTabbedPane().remove(getHPECredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanelCBS());

		// The low water mark field returns only for a store that already has a positive one.
		boolean showLWM = (dataStore != null && dataStore.getLowWaterMark() != null && dataStore.getLowWaterMark() > 0)
				? true
				: false;
		getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(showLWM);

		// If client 0 runs on the WINDOWS platform, the device server list is reloaded with all
		// device servers.
		Clients actClient = getDataAccess().getClient(SEPUtils.toLong(0));
		if (actClient != null && actClient.getOperSystem() != null
				&& Strings.CS.equals(actClient.getOperSystem().getPlatform(), "WINDOWS")) {
			fillDeviceServerCBModelByOs(true, false);
		}
		initSpinnerModelWithPositiveValues(true, false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		// Proposals are computed from the free text as shown, in the display unit.
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (StringUtils.isBlank(free)) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(1.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		} else {
			// Drops the unit after the last space and turns a decimal comma into a dot, e.g.
			// "200,5 GB" becomes 200.5, giving high water mark 150 and capacity 190.
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.75f);
			int capacity = Math.round(Float.parseFloat(free) * 0.95f);

			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		}
		defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, false);

		getPropertiesPanel().getDriveParamPanel().getCbCreateSecondDrive().setSelected(true);
		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(true);
		getPropertiesPanel().getDriveParamPanel().getHwDrivePath().setText("");

		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(false);
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(true);
			getPropertiesPanel().getCliBroButton().setEnabled(true);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(true);
			getPropertiesPanel().getHwDrivePath().setEnabled(true);
		}
	}

	/**
	 * Change the panel layout to SEP SI3 store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the HPE credentials tab if set.</li>
	 * <li>Add the cloud credentials tab after the first tab.</li>
	 * <li>Set high water mark and capacity by the free space calculated value.</li>
	 * <li>Enable value fields and button to set dataStore location.</li>
	 * <li>high water mark set to 80%</li>
	 * <li>capacity set to 90%</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 *
	 */
	private void sepSi3Store_changed(final String selItem) throws ServiceException {
		// Selecting the older dedup type name shows a deprecation warning first.
		if (Strings.CS.equals(selItem, "SEP Si3 Deduplication Store")) {
			JXOptionPane.showMessageDialog(this, I18n.get("DatastoreFrame.Message.Si3Deprecation"),
					I18n.get("Common.Title.Warning"), JOptionPane.WARNING_MESSAGE);
		}
		getPropertiesPanel().getDataStoreSizesPanel()
				.showFieldLowWaterMark(ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(getServerConnection())));
		getTabbedPane().remove(getHPECredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanelCBS());
		ImageIcon icon = ImageRegistry.getInstance().getImageIcon("cloud");
		getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.CloudCredentials"), icon,
				getCloudCredentialsPanel(), null, 1);

		// Stops after the tab switch when no device server is chosen or checkSi3Criteria refuses
		// it; the sizes then stay as they were.
		String rdsName = (String) getComboBoxRDS().getSelectedItem();
		if (rdsName == null) {
			return;
		}
		Clients rds = getDataAccess().getClientByName(rdsName);
		if (!checkSi3Criteria(rds)) {
			return;
		}

		fillDeviceServerCBModelByOs(true, true);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		initSpinnerModelWithPositiveValues(true, true);
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (StringUtils.isBlank(free)) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(0.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		} else {
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			// Example: 200 shown as free gives a high water mark of 160 and a capacity of 180.
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.8f);
			int capacity = Math.round(Float.parseFloat(free) * 0.9f);
			highWaterMark = Math.round(Integer.valueOf(highWaterMark).floatValue());
			capacity = Math.round(Integer.valueOf(capacity).floatValue());
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		}

		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, true);

		getPropertiesPanel().getDriveParamPanel().getHwDrivePath().setText("");

		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(true);
		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(false);
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(true);
			getPropertiesPanel().getCliBroButton().setEnabled(true);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(true);
			getPropertiesPanel().getHwDrivePath().setEnabled(true);
		}
	}

	/**
	 * Change the panel layout to StoreOnce Store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the cloud credentials tab if set.</li>
	 * <li>Add the StoreOnce or CloudBank credentials tab after the first tab.</li>
	 * <li>Set high water mark and capacity by the free space calculated value.</li>
	 * <li>Disable value fields and button to set dataStore location.</li>
	 * <li>high water mark set to 80%</li>
	 * <li>capacity set to 90%</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 *
	 */
	private void hpeStore_changed() throws ServiceException {

		getTabbedPane().remove(getCloudCredentialsPanel());
		getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(false);

		// Only one appliance credentials tab is present at a time, the one matching the selected
		// type.
		boolean isCBS = Strings.CS.equals(getDataStoreType(), "HPE Cloud Bank Store");
		if (isCBS) {
			getTabbedPane().remove(getHPECredentialsPanel());
		} else {
			getTabbedPane().remove(getHPECredentialsPanelCBS());
		}
		ImageIcon icon = ImageRegistry.getInstance().getImageIcon("hpe");
		getTabbedPane().insertTab(I18n.get("ComponentDataStore.Title.HPECredentials"), icon,
				isCBS ? getHPECredentialsPanelCBS() : getHPECredentialsPanel(), null, 1);

		fillDeviceServerCBModelByOs(true, true);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		initSpinnerModelWithPositiveValues(true, true);
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (StringUtils.isBlank(free)) {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(0.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		} else {
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.8f);
			int capacity = Math.round(Float.parseFloat(free) * 0.9f);
			highWaterMark = Math.round(Integer.valueOf(highWaterMark).floatValue());
			capacity = Math.round(Integer.valueOf(capacity).floatValue());
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		}

		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, true);

		getPropertiesPanel().getDriveParamPanel().getHwDrivePath().setText("");

		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(true);
		// The name note shows the type name with its trailing " Store" removed.
		getPropertiesPanel().getDataStoreNamePanel().getLabelNote()
				.setText(I18n.get("ComponentDataStore.Text.HPEDatastoreName",
						Strings.CS.removeEnd(getDataStoreType(), " Store")));
		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(true);

		// A new appliance store gets no size or path input; fillDialog also forces AUTO
		// calculation for such stores.
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(false);
			getPropertiesPanel().getCliBroButton().setEnabled(false);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(false);
			getPropertiesPanel().getHwDrivePath().setEnabled(false);
		}

	}

	/**
	 * Change the panel layout to NetApp Snap Store mode.
	 * <p>
	 * <ul>
	 * <li>Remove the cloud and HPE credentials tabs if set.</li>
	 * <li>high water mark set to 80%</li>
	 * <li>capacity set to 90%</li>
	 * <li>Disable the drive panel and use the work directory as drive path.</li>
	 * <li>Force creating a drive in a new drive group.</li>
	 * </ul>
	 * </p>
	 *
	 * @throws ServiceException
	 *
	 */
	private void netappSnapStore_changed() throws ServiceException {
		// Snap stores use no credentials, so all credentials tabs are removed.
		getTabbedPane().remove(getCloudCredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanel());
		getTabbedPane().remove(getHPECredentialsPanelCBS());
		getPropertiesPanel().getDataStoreSizesPanel().showFieldLowWaterMark(false);

		fillDeviceServerCBModelByOs(true, true);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setSelected(false);
		getPropertiesPanel().getDataStoreSizesPanel().getChckbxRange().setVisible(false);
		// Positive models first, then the snap cap, because the helper applies that cap only for
		// an existing snap store.
		initSpinnerModelWithPositiveValues(true, false);
		setMaxNetAppSnapCapacity();
		String free = getPropertiesPanel().getTfFree().getText();

		// initialize LowWaterMark
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0.0f);
		if (free != null && !free.isEmpty()) {
			int idx = free.trim().lastIndexOf(' ');
			if (idx != -1) {
				free = free.substring(0, idx).trim().replaceFirst(",", ".");
			}
			int highWaterMark = Math.round(Float.parseFloat(free) * 0.8f);
			int capacity = Math.round(Float.parseFloat(free) * 0.9f);
			highWaterMark = Math.round(Integer.valueOf(highWaterMark).floatValue());
			capacity = Math.round(Integer.valueOf(capacity).floatValue());
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue((float) capacity);
		} else {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark().setValue(0.0f);
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity().setValue(1.0f);
		}

		getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, false);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(false);

		getPropertiesPanel().getDriveParamPanel().getCbCreateSecondDrive().setSelected(false);
		getPropertiesPanel().getDriveParamPanel().setEnableDrivePanel(false);
		// The drive path is fixed to the work directory from the ini setting, normalized with
		// forward slashes.
		getPropertiesPanel().getDriveParamPanel().getHwDrivePath()
				.setText(FilenameUtils.normalize(SmIniHandler.get("[PATHES]gv_rw_work"), true));
		getPropertiesPanel().getCheckBoxCreateDrive().setSelected(true);
		getPropertiesPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
		// Proposed sizes for that path are read and shown at once.
		populateProposedSizeValues();

		getPropertiesPanel().getDataStoreNamePanel().getLabelNote().setVisible(false);
		if (panelType == 10) {
			getPropertiesPanel().getDataStoreSizesPanel().setControlsEnabled(true);
			getPropertiesPanel().getCliBroButton().setEnabled(true);
			getPropertiesPanel().getDriveParamPanel().getLabelPath().setEnabled(true);
			getPropertiesPanel().getHwDrivePath().setEnabled(true);
		}
	}

    private void fillDeviceServerCBModelByOs(final boolean all, final boolean si3Store) throws ServiceException {
	if (getPropertiesPanel().getDriveParamPanel() != null) {
		Clients selectedRDS = getComboBoxRDS().getSelected();
		List<Clients> lClients = null;
			// Dedup types list dedup-capable servers, others all device servers, or only UNIX and
			// LINUX ones when all is false; the result is passed through filterPlatform with
			// NETWARE before it is set.
			if (si3Store) {
				lClients = getDataAccess().getClientsDao().getSi3Server();
			} else if (all) {
				lClients = getDataAccess().getClientsDao().getDeviceServer();
			} else {
				lClients = ClientUtils.filterByOsOrPlatform(getDataAccess().getClientsDao().getDeviceServer(), null,
						"UNIX", "LINUX");
			}
	    List<Clients> filter = ClientUtils.filterPlatform(lClients, "NETWARE");
	    getComboBoxRDS().setItems(filter);
			// A new store without a previous choice selects client 0, or the first entry when that
			// does not exist.
			if (panelType == 10 && selectedRDS == null) {
				Clients client = getDataAccess().getClientsDao().get(0L);
				if (client != null) {
					getComboBoxRDS().setSelectedItem(client);
				} else {
					getComboBoxRDS().setFirst();
				}
			} else {
				// A previous choice missing from the dedup list and not dedup-capable only gets an
				// information message.
				if (!filter.contains(selectedRDS) && selectedRDS != null && !selectedRDS.isSi3Capable() && si3Store) {
					String title = I18n.get("ComponentDataStore.Title.RDSNotCompatibleForSi3");
					String message = I18n.get("ComponentDataStore.Message.RDSNotCompatibleForSi3");
					JXOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

	/**
	 * Negative models without lower bound: low water mark at most 0, high water mark and capacity
	 * at most -1, each starting at its maximum and stepping by -1.
	 */
	private void initSpinnerModelWithNegativeValues() {
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(true);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
				.setModel(new SpinnerNumberModel(0f, null, 0f, -1f));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
				.setModel(new SpinnerNumberModel(-1f, null, -1f, -1f));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
				.setModel(new SpinnerNumberModel(-1f, null, -1f, -1f));
	}

	/**
	 * Sets the low water mark to 0 before installing positive models that start at 0 and 1;
	 * capacity gets the dedup cap, the snap cap for an existing snap store, or no upper bound.
	 */
	private void initSpinnerModelWithPositiveValues(final boolean enableLowWaterMark, final boolean isSepSi3) {
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setValue(0f);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark().setEnabled(enableLowWaterMark);
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark()
				.setModel(new SpinnerNumberModel(0f, 0f, null, 1f));
		getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark()
				.setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
		if (isSepSi3) {
			setMaxSI3Capacity();
		} else if (dataStore != null && dataStore.getType().isNetappSnapStore()) {
			setMaxNetAppSnapCapacity();
		} else {
			getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity()
					.setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
		}
	}

	/**
	 * Choosing another device server clears the path, which referred to the previous one.
	 */
	public void rds_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getPropertiesPanel().getHwDrivePath().setText("");
		}
	}

	/**
	 * Maps the clicked view row to the model row so a sorted or filtered table still opens the
	 * right drive; snap drives do not open a dialog.
	 */
	private void tableDrives_mousePressed(final MouseEvent event) {

		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		rowNumber = TableModelWrapperUtils.getActualRowAt(getPropertiesPanel().getTableDrives().getModel(), rowNumber,
				driveTableModel);
		HwDrives drive = driveTableModel.get(rowNumber);
		DriveTypes driveTypes = drive.getDriveType();
		if (driveTypes != null && !driveTypes.isSnap()) {
			DriveDialog dialog = new DriveDialog(this, drive.getId(), connection);
			dialog.setVisible(true);
			setButtonDeleteWithOverlayState();
			checkEnableCreateOfMedia();
		}
	}

	/**
	 * Only a double click opens the media dialog.
	 */
	private void tableMedia_mousePressed(final MouseEvent event) {

		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String label = (String) table.getValueAt(rowNumber, 0);
		if (event.getClickCount() == 2) {
			showMediaPropertyDialog(label);
		}
	}

	private void showMediaPropertyDialog(final String label) {
		MediaFrame mediaFrame = new MediaFrame(this, this, label, getServerConnection());
		mediaFrame.setVisible(true);
	}

	/**
	 * Any click loads that pool's media and updates the delete button; a double click first opens
	 * the pool dialog.
	 */
	private void tableMediaPool_mousePressed(final MouseEvent event) {

		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String mediaPool = (String) table.getValueAt(rowNumber, 0);

		if (event.getClickCount() == 2) {
			showMediaPoolPropertyDialog(mediaPool);
		}

		fillMediaTable(mediaPool, getResultsOffset());
		MediaPools mp = getDataAccess().getMediaPool(mediaPool);
		getButtonPanel().getButtonDeleteMediaPool()
				.setEnabled((mp == null || !MediaPoolType.SNAP_NETAPP.equals(mp.getType())) && canWrite);

	}

	private void showMediaPoolPropertyDialog(final String mediaPool) {
		MediaPoolFrame frame = new MediaPoolFrame(this, this, mediaPool, getServerConnection());
		frame.setVisible(true);
	}

	public DataStoreMediaPanel getDataStoreMediaPanel() {
		if (dataStoreMediaPanel == null) {
			dataStoreMediaPanel = new DataStoreMediaPanel();
		}
		return dataStoreMediaPanel;
	}

	public DataStoreMediaTableModel getMediaTableModel() {
		return mediaTableModel;
	}

	/**
	 * In create mode OK and Apply need a name, a drive number, a path (except for appliance
	 * types), a drive group and a device server; in edit mode they follow canWrite alone.
	 */
	public void mayActivateSaveButtons() {
		boolean isNameSet = true;
		boolean isDriveNumSet = true;
		boolean isHwDrivePathSet = true;

		boolean isDriveGroupSelected = true;
		boolean isDeviceServerSelected = true;

		if (panelType == 10) {
			// test properties tab
			String locationName = getPropertiesPanel().getTfName().getText();
			String driveNum = getPropertiesPanel().getTextFieldDriveNumber().getText();
			String hwDrivePath = getPropertiesPanel().getHwDrivePath().getText();

			if (locationName == null || locationName.trim().length() == 0) {
				isNameSet = false;
			}
			if (driveNum == null || driveNum.trim().length() == 0) {
				isDriveNumSet = false;
			}

			if (hwDrivePath == null || hwDrivePath.trim().length() == 0) {
				String type = getDataStoreType();
				if (!Strings.CS.equalsAny(type, "HPE StoreOnce", "HPE Cloud Bank Store")) {
					isHwDrivePathSet = false;
				}
			}

			boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
			if (createNewDriveGrp) {
				String dg = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
				isDriveGroupSelected = StringUtils.isNotBlank(dg);
			} else {
				String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
				isDriveGroupSelected = (existingDriveGrp != null && existingDriveGrp.length() != 0);
			}

			// device server not yet set - no valid selection
			Object item = getComboBoxRDS().getSelected();
			if (item == null) {
				isDeviceServerSelected = false;
			}
		}

		boolean flag = canWrite && isNameSet && isDriveNumSet && isHwDrivePathSet && isDriveGroupSelected
				&& isDeviceServerSelected;
		getButtonPanel().getButtonOk().setEnabled(flag);
		getButtonPanel().getButtonApply().setEnabled(flag);
	}

	public DriveGroups getDrivegroup() {
		return _driveGroup;
	}

	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	private void setToolTips() {
		getButtonPanel().getButtonDeleteDrive().setToolTipText(I18n.get("DataStore.buttonDeleteDrive"));
		getButtonPanel().getButtonDeleteDataStore().setToolTipText(I18n.get("DataStore.buttonDeleteWithOverlay"));
	}

	public final DataStores getDataStore() {
		return dataStore;
	}

	public final String getDataStoreType() {
		return (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
	}

	/**
	 * A limit of 1 passes at once. Otherwise the count starts at 1 when a dedup type is selected
	 * and adds each distinct dedup store with drives on this server, and a limit of 0 counts as 1.
	 * E.g. limit 2, dedup type selected and two dedup stores on the server give 3, which is
	 * refused.
	 */
	private boolean checkSi3Criteria(final Clients rds) {
		assert rds != null;

		int maxDedupAllowed = DefaultsAccess.getMaxDedupAllowed(connection);
		if (maxDedupAllowed == 1) {
			return true;
		}
		int count = 0;
		if (Strings.CS.startsWith(getDataStoreType(), "SEP Si3")) {
			count++;
		}

		if (maxDedupAllowed == 0) {
			maxDedupAllowed++;
		}

		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setClient(rds.getId());

		List<HwDrives> drives = getDataAccess().filterHwDrives(filter);

		if (CollectionUtils.isNotEmpty(drives)) {
			count += drives.stream().map(HwDrives::getDataStore).filter(Objects::nonNull).sorted().distinct()
					.filter(n -> {
						DataStores ds = null;
						try {
							ds = connection.getAccess().getDatastoresService().get(n);
						} catch (ServiceException e) {
							// ignore
						}
						return ds != null && ds.getType() != null && ds.getType().isSepSI3();
					}).count();
		}

		// The error shows once; the combo is set back to Path later on the event thread, which
		// also re-arms the guard.
		if (!showSI3 && count > maxDedupAllowed) {
			showSI3 = true;
			String title = I18n.get("Common.Title.Error");
			String message = I18n.get("ComponentDataStore.Message.MaxNumberOfDedupStoresExceeded", rds.getName(),
					maxDedupAllowed);
			JXOptionPane.showMessageDialog(this, message, title, JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(() -> {
				cbStoreTypeModel.setSelectedItem("Path");
				showSI3 = false;
			});
		}
		return count <= maxDedupAllowed;
	}

	/**
	 * @param connection the connection to set
	 */
	public void setServerConnection(final LocalDBConns connection) {
		this.connection = connection;
	}

	/**
	 * Asks the user whether to go on when the data store path lies within the SEP SESAM
	 * installation directory.
	 */
	public void checkInstallDir() {
		// Paths below the install directory from the ini setting, or containing a fixed directory
		// fragment, need confirmation, except for the read-only appliance credentials type; any
		// answer but the first keeps the user in the path field.
		String installDir = FilenameUtils.normalize(SmIniHandler.get("[PATHES]gv_rw"), true);
		String datastoreDir = FilenameUtils
				.normalize(getPropertiesPanel().getDriveParamPanel().getHwDrivePath().getText(), true);
		String credentialsType = getCloudCredentialsPanel().getCredentialsType();
		continueWithInstallDir = true;
		if ((Strings.CS.startsWith(datastoreDir, installDir) || Strings.CS.contains(datastoreDir, "/var/opt/sesam/"))
				&& !Strings.CS.equals(credentialsType, "Si3 Read-only Appliance")) {

			// now oppose/ accept working in the Root installation directory of the SEP SESAM
			// product
			int answer = JXOptionPane.showConfirmDialog(this, I18n.get("DataStore.Message.PathIsSesamDirectory"),
					I18n.get("DataStore.Dialog.Title.PathIsSesamDirectory"), JXOptionPane.YES_NO_OPTION);
			if (0 == answer) {
				continueWithInstallDir = true;
			} else {
				continueWithInstallDir = false;
				getPropertiesPanel().getDriveParamPanel().getHwDrivePath().requestFocus();
			}
		}
	}

	/**
	 * Used with getObjectOrigin by the ACL checks in fillDialog and apply_actionPerformed.
	 */
	@Override
	public IEntity<?> getEntity() {
		assert dataStore != null;
		return dataStore;
	}

	@Override
	public String getObjectOrigin() {
		return DataStoresDao.class.getSimpleName();
	}

	/**
	 * Reports write access to the ACL panel through IACLPanelContainer.
	 */
	@Override
	public boolean isEditable() {
		return canWrite;
	}

	/**
	 * @return true if the data store is a NetApp Snapshot Store
	 */
	public boolean isDSTypeNetAppSnapStore() {
		// Judged by the selected combo entry's prefix, not by the stored type.
		String dataStoreType = getDataStoreType();
		return dataStoreType.startsWith("NetApp Snap Store");
	}

	public JButton getButtonPurge() {
		if (buttonPurge == null) {
			buttonPurge = UIFactory.createToolbarButton(I18n.get("Button.Purge"));
			buttonPurge.setToolTipText(I18n.get("Button.Purge.Tooltip"));
			buttonPurge.setMnemonic('V');
			buttonPurge.setIcon(ImageRegistry.getInstance().getImageIcon("purge"));
		}
		return buttonPurge;
	}

	public JButton getButtonCleanUp() {
		if (buttonCleanUp == null) {
			buttonCleanUp = UIFactory.createToolbarButton(I18n.get("Button.Cleanup"));
			buttonCleanUp.setToolTipText(I18n.get("Button.Cleanup.Tooltip"));
			buttonCleanUp.setMnemonic('V');
			buttonCleanUp.setIcon(ImageRegistry.getInstance().getImageIcon("cleanup"));
		}
		return buttonCleanUp;
	}

	/**
	 * Connects one credentials panel to this frame: it supplies owner, entity and button panel,
	 * and turns selection changes and deletions in the panel into frame state.
	 */
	private class DatastoreCredentialsPanelContainer implements ICredentialsPanelContainer {
		private AbstractCredentialsPanel panel;

		public DatastoreCredentialsPanelContainer() {
		}

		public void setCredentialsPanel(final AbstractCredentialsPanel panel) {
			assert panel != null;
			this.panel = panel;
		}

		@Override
		public Window getOwner() {
			return DataStoreFrame.this;
		}

		@Override
		public IEntity<?> getEntity() {
			return dataStore;
		}

		@Override
		public Object getDataObjectPK() {
			if (dataStore == null) {
				return null;
			}
			return dataStore.getPK();
		}

		private String getDataStoreName() {
			return getPropertiesPanel() != null && getPropertiesPanel().getTfName() != null
					? getPropertiesPanel().getTfName().getText()
					: null;
		}

		private String getDataStoreTypeName() {
			return getPropertiesPanel() != null && getPropertiesPanel().getComboBoxStoreTypes() != null
					? getDataStoreType()
					: null;
		}

		@Override
		public String getPathSuggestion() {
			// Cloud panels get the typed store name as path suggestion, the appliance panels the
			// selected type name.
			return panel instanceof CloudCredentialsPanel ? getDataStoreName() : getDataStoreTypeName();
		}

		@Override
		public String getStoreNameSuggestion() {
			return null;
		}

		@Override
		public void onSelectedCredentialsSetChanged() {
			if (dataStore != null) {
				if (panel != null) {
					Long credentialsId = panel.getSelectedCredentialsId();
					// A new, removed or panel-changed selection marks the form changed and forces
					// full drive reconfiguration on save.
					if (credentialsId == null && dataStore.getCredentialId() != null
							|| credentialsId != null && !credentialsId.equals(dataStore.getCredentialId())
							|| panel.isChanged(credentialsId)) {
						changed = true;
						forceFullSmConfigDrives = true;
					}
				}
			}
			mayActivateSaveButtons();
		}

		/**
		 * @return true if the selected credentials set may be deleted
		 */
		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			if (dataStore != null) {
				if (panel != null) {
					boolean canDelete = true;
					Long credentialsId = panel.getSelectedCredentialsId();
					// Deleting the set the store uses needs the reconfiguration confirmation; on
					// Yes the store drops the reference and is saved at once, and a save failure
					// blocks the delete. The force flag is reset afterwards in both cases.
					if (credentialsId != null && credentialsId.equals(dataStore.getCredentialId())) {
						forceFullSmConfigDrives = true;
						canDelete = showWarningDialog(originalDatastore);
						if (canDelete) {
							dataStore.setCredentialId(null);
							dataStore.setDsDriveMode(DSDriveMode.NONE);
							dataStore.setConfigDrive(Boolean.TRUE);
							dataStore.setCredentialsChanged(true);
							// save the drivemode change immediately
							try {
								getDataAccess().getDataStoresDao().update(dataStore);
							} catch (ServiceException ex) {
								canDelete = false;
							}
						}
						forceFullSmConfigDrives = false;
					}
					return canDelete;
				}
			}
			return true;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return DataStoreFrame.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return canWrite;
		}
	}

	/**
	 * OK and Apply first ask about install-directory paths; the delete buttons are matched by
	 * their overlay button, which is the actual event source.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			if (object == null) {
				return;
			}
			if (object.equals(getButtonPanel().getButtonOk())) {
				checkInstallDir();
				if (continueWithInstallDir) {
					ok_actionPerformed(event);
				}
			} else if (object.equals(getButtonPanel().getButtonApply())) {
				checkInstallDir();
				if (continueWithInstallDir) {
					apply_actionPerformed(event, true);
				}
			} else if (object.equals(getButtonPanel().getButtonDeleteDataStore().getOverlayButton())) {
				delete_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCancel())) {
				cancel_actionPerformed(event);
			} else if (object.equals(getButtonPurge())) {
				purge_actionPerformed();
			} else if (object.equals(getButtonCleanUp())) {
				cleanup_actionPerformed();
			} else if (getPropertiesPanel().getDriveParamPanel() != null
					&& object.equals(getPropertiesPanel().getDriveParamPanel().getCliBroButton())) {
				cliBro_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCreateDrive())) {
				createDrive_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDeleteDrive().getOverlayButton())) {
				deleteDrive_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonCreateMediaPool())) {
				createMediaPool_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDeleteMediaPool())) {
				deletePool_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonDeleteArea())) {
				deleteArea_actionPerformed(event);
			} else if (object.equals(getButtonPanel().getButtonRefresh())) {
				refresh_actionPerformed(event);
			}
		}
	}

	
	/**
	 * Forwards only selection events, each to the handler of its source; a ServiceException from a
	 * type change goes to the exception handler.
	 */
	private class NewDSItemListener implements ItemListener {

		@Override
		public void itemStateChanged(final ItemEvent event) {
			try {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					Object object = event.getSource();
					if (object == getPropertiesPanel().getCheckBoxCreateDrive()) {
						createDrive_itemStateChanged(event);
					}
					else if (object == getPropertiesPanel().getComboBoxRds()) {
						rds_itemStateChanged(event);
					}
					else if (object == getPropertiesPanel().getComboBoxGrpName()) {
						radioButtonUseExistingDriveGroup_itemStateChanged(event);
					}
					else if (object == getPropertiesPanel().getComboBoxStoreTypes()) {
						cbStoreTypes_itemStateChanged(event);
					}
				}
			} catch (ServiceException e) {
				ExceptionHandler.handleException(e);
			}
		}
	}

	private class SymKey extends KeyAdapter {

		@Override
		public void keyTyped(final KeyEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity() || object == getPropertiesPanel().getTpComment() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getTfFilled() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark() ||
					object == getPropertiesPanel().getTfName() || object == getPropertiesPanel().getTfUsed() ||
					object == getPropertiesPanel().getTfTotal() || object == getPropertiesPanel().getTfFree()) {
				changed = true;
				mayActivateSaveButtons();
			}
			if (panelType == 10) {
				if (object == getPropertiesPanel().getHwDrivePath()) {
					changed = true;
					mayActivateSaveButtons();
				}
				else if (object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					getPropertiesPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
				else if (object == getPropertiesPanel().getTfName()) {
					// keyTyped fires before the character reaches the document, so the name is
					// read later on the event thread; compare decides whether the group field
					// still follows the name, e.g. group back and name backu copy backu into it.
					SwingUtilities.invokeLater(() -> {
						String oldDG = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
						String name = getPropertiesPanel().getTfName().getText();
						boolean b = compare(oldDG, name);
						if (b) {
							getPropertiesPanel().getTextFieldNewDriveGroup().setText(name);
						}
					});
				}
			}
		}
	}

	/**
	 * Caret events also fire on mere caret moves, so placing the cursor in one of these fields
	 * already marks the form as changed.
	 */
	private class SymCaret implements CaretListener {

		@Override
		public void caretUpdate(final CaretEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerCapacity() || object == getPropertiesPanel().getTpComment() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getTfFilled() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerHighWaterMark() ||
					object == getPropertiesPanel().getDataStoreSizesPanel().getSpinnerLowWaterMark() ||
					object == getPropertiesPanel().getTfName() || object == getPropertiesPanel().getTfUsed() ||
					object == getPropertiesPanel().getTfTotal() || object == getPropertiesPanel().getTfFree()) {
				changed = true;
				mayActivateSaveButtons();
			}
			if (panelType == 10) {
				if (object == getPropertiesPanel().getHwDrivePath() || object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					changed = true;
					mayActivateSaveButtons();
				}
				// Editing the new group name selects the create-new-group radio button.
				if (object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					getPropertiesPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
			}
		}
	}

}
