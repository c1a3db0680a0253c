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

/**
 * Frame for creating and editing a data store.
 */
public class DataStoreFrame extends AbstractFrame implements IACLPanelContainer {

    private class ListSelection implements ListSelectionListener {

        @Override
        public void valueChanged(final ListSelectionEvent e) {
            final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // The first row can never be deleted. The button is enabled only when something is
            // selected, the lowest selected index is above 0 and the user has write access.
            getButtonPanel().getButtonDeleteDrive()
                    .setEnabled(!lsm.isSelectionEmpty() && lsm.getMinSelectionIndex() > 0 && canWrite);
        }
    }

    private static final long serialVersionUID = 4492210945751354543L;
    MediaPoolFrame mediaPoolFrame;
    private final ContextLogger log = new ContextLogger(getClass());
    private AbstractDatastorePanel propertiesPanel;
    private DataStoreMediaPanel dataStoreMediaPanel;
    private DataStores originalDatastore = new DataStores();
    private final DataStores dataStore;
    private DefaultButtonPanel buttonPanel;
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
    private String defaultDataSize;
    private SymAction lSymAction;
    private boolean changed;
    private boolean showSI3;
    private boolean forceFullSmConfigDrives;

    private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();
    private final DefaultComboBoxModel<String> cbStoreTypeModel = new DefaultComboBoxModel<>();
    private final DataStoreDriveTableModel driveTableModel = new DataStoreDriveTableModel();
    private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();
    private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();
    // 10 = new data store, 20 = edit existing data store
    private int panelType = 10;
    private int originalCountOfDSDrives = 0;
    private boolean canWrite = true;
    private boolean hasDrives;
    private final String dataStoreName;
    private boolean continueWithInstallDir = true;
    private DockableBarDockableHolderPanel savesetHolderPanel;
    private DockableBarDockableHolderPanel mediaActionHolderPanel;
    private final DockableCenterPanel<?, ?> owner;

    public static final int MEDIA_FILLED_COL = 1;
    private static final int MEDIA_LABEL_COL = 0;

    /**
     * 2^30 bytes, which is 1073741824. This still fits in an int, but multiplying it by more than
     * 1 in int arithmetic overflows.
     */
    private static final int ONE_GIB = 1073741824;
    private static final int MAX_POOL_NAME_LENGTH;
    private double freeSpaceInBytes = -1;
    private final Double maxNetappSnapStoreGB = 20.0;
    /**
     * The snapshot store limit is 20 gigabytes, expressed in bytes through
     * ByteFormatter.A_GIGABYTE.
     */
    private final Double maxNetappSnapStoreSpace = maxNetappSnapStoreGB * ByteFormatter.A_GIGABYTE;

    private int resultsOffset;

    private Double maxCapacity;

    private static final Pattern SIS_LABEL_PATTERN;
    private static final Pattern SIS_UUID_PATTERN;
    private static final Pattern SIS_PATH_PATTERN;
    private static final Pattern SIS_STORAGE_PATTERN;
    private static final Pattern DF_PATTERN;

    static {
        // Maximum pool name length taken from the Length annotation of the media pool model
        int length = 16;
        try {
            // The media pool name limit is read from the Length constraint on MediaPools.name, so
            // this frame follows the model's validation rule. If the field is missing or cannot be
            // accessed, the default of 16 is kept.
            final Field f = MediaPools.class.getDeclaredField("name");
            final Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_POOL_NAME_LENGTH = length;
        SIS_LABEL_PATTERN = Pattern.compile("Label:\\s+([^\\s]+)");
        SIS_UUID_PATTERN = Pattern.compile("UUID:\\s+([^\\s]+)");
        SIS_PATH_PATTERN = Pattern.compile("Path:\\s+([^\\s]+)");
        // The capture runs up to and including the first percent sign, so the value keeps its "%"
        // suffix.
        SIS_STORAGE_PATTERN = Pattern.compile("Si3-storage:\\s+([^%]+%)");
        // Groups are status, total, used, free and used percent. For example, "STATUS=OK MSG=Bytes
        // All: 100, Use: 40, Free: 60, Used: 40%" gives "OK", "100", "40", "60" and "40". The
        // percent group excludes the trailing "%".
        DF_PATTERN = Pattern.compile(
                "STATUS=(.*) MSG=Bytes All: ([0-9].*), Use: ([0-9].*), Free: ([0-9].*), Used: ([0-9].*)%");
    }

    /**
     * A null ds or a blank name opens the frame in create mode (10). Any other name opens it in
     * edit mode (20).
     */
    public DataStoreFrame(final DockableCenterPanel<?, ?> owner, final DataStores ds, final LocalDBConns connection) {
        super();
        this.owner = owner;
        dataStoreName = ds != null ? ds.getName() : null;
        if (StringUtils.isBlank(dataStoreName)) {
            panelType = 10;
        } else {
            panelType = 20;
        }
        this.dataStore = ds;
        // This is only checked when assertions are enabled. Otherwise a null connection fails
        // later, at the first panel call.
        assert connection != null;
        this.connection = connection;
        // The credential and ACL panels need the connection before initialize() builds the layout
        // that contains them.
        getCloudCredentialsPanel().setConnection(connection);
        getHPECredentialsPanel().setConnection(connection);
        getHPECredentialsPanelCBS().setConnection(connection);
        aclPanel.setConnection(connection);
        initialize();
        initTables();
        customInit();
        // This must run after initialize(), because adjusting the size labels goes through the
        // properties panel that the layout creates.
        this.defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
        getPropertiesPanel().getDataStoreSizesPanel().adjustLabelsByDataSize(defaultDataSize, false);
        if (StringUtils.isNotBlank(dataStoreName)) {
            // The snapshot is a clone of the server's current record, not the ds instance passed
            // in. Edits made in the frame therefore do not reach it.
            originalDatastore = JsonUtil.cloneModel(getDataAccess().getDataStore(ds.getName()));
        }
        String title = null;
        if (panelType == 10) {
            title = I18n.get("ComponentDataStore.Title.NewDataStore");
        } else if (panelType == 20) {
            if (ServerConnectionManager.isMasterMode()) {
                // In master mode the title also names the server, because several servers can be
                // managed at once.
                title = I18n.get("ComponentDataStore.Title.DataStoreName", ds.getName(), 1, connection.getServerName());
            } else {
                title = I18n.get("ComponentDataStore.Title.DataStoreName", ds.getName(), 0);
            }
        }
        setTitle(title);
        if (panelType == 20
                && connection.getAccess().getSystemSettings().getEnableGuiACL()) {
            if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPERUSER)) {
            }
        }
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Minimum size keeps the properties and tables usable at full layout.
        this.setMinimumSize(new Dimension(1040, 800));
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Built once. The button panel is added before the tabbed pane, so it exists by the time
        // tabs are created.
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
            // The button ids pick which buttons the panel creates. The entries hidden below are
            // created but not offered in this frame.
            final int[] buttons = new int[] { 22, 9, 13, 14, 15, 16, 29, 23, 4, 17, 2, 5 };
            buttonPanel = new DefaultButtonPanel(buttons);
            // Delete drive stays disabled until ListSelection enables it for a valid row.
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
            // This reads the tabbedPane field directly, so getTabbedPane() must have run first.
            // Otherwise null is passed to the factory.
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
            // As with the media actions tab, this relies on tabbedPane already being built. The
            // clean up and purge buttons are handed to the savesets panel.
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
            final JScrollPane scrollPane = UIFactory.createJScrollPane();
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setViewportView(getPropertiesPanel());
            firstPanel.add(scrollPane, BorderLayout.CENTER);
        }
        return firstPanel;
    }

    private DataStoreStatusPanel getPanelStatus() {
        if (statusPanel == null) {
            statusPanel = new DataStoreStatusPanel();
        }
        return statusPanel;
    }

    private CloudCredentialsPanel getCloudCredentialsPanel() {
        if (cloudCredentialsPanel == null) {
            // The container and the panel refer to each other. The panel needs the container to be
            // constructed, so the container is given the panel only afterwards.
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

}
