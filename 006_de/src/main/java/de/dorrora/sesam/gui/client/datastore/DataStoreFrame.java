/*
 * Swing window for creating a new data store or editing an existing one, with tabs for properties,
 * savesets, media (areas) and media actions. The constructors pick panel type 10 (no item name,
 * create mode) or 20 (edit mode), build the widgets and listeners, and load the server copy of the
 * store. When the window opens, a background thread fills the combo boxes and tables. Edits set
 * the shared changed flag and re-evaluate the OK and Apply buttons; Apply reads the widgets back
 * into a DataStores object, validates it and persists it, optionally with a new drive and drive
 * group. Other actions delete the store, its drives or media after confirmation dialogs, and
 * change the locked and EOL values of savesets, writing them to the results through the data
 * access object.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideBoxLayout;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.DelDrive;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.EventsDialog;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaDialogPanel3;
import de.dorrora.sesam.gui.client.MediaDialogPanelMediaActions;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.browsernew.TaskBrowserRetVal;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.client.datastore.nb.DSDefaultValues;
import de.dorrora.sesam.gui.client.datastore.tablemenu.MediaReadCheckChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionStatics;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolFrame;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.results.MediaResultsFrame;
import de.dorrora.sesam.gui.client.results.ResultsFrame;
import de.dorrora.sesam.gui.client.savesets.AnimatedDateCellEditor;
import de.dorrora.sesam.gui.client.savesets.SaveSetTreeTableModel;
import de.dorrora.sesam.gui.client.savesets.SavesetTreeTableRow;
import de.dorrora.sesam.gui.client.savesets.SavesetsTable;
import de.dorrora.sesam.gui.client.savesets.SavesetsTreeTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.SizeMenu;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.checker.DataStoreChecker;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.model.dto.DataStoresExtendedDto;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.dto.TaskTimeDto;
import de.dorrora.sesam.model.type.DatastoreCalculation;
import de.dorrora.sesam.model.type.Platform;
import de.dorrora.sesam.model.type.SmsFlag;
import de.dorrora.sesam.restapi.dao.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class DataStoreFrame extends JFrame implements Runnable, SavesetTableInterface {

    private static final long serialVersionUID = 4492210945751354543L;

    /**
     * Panels and the tabbed pane are created lazily by their getters. initialize and customInit
     * call those getters during construction, so the widgets exist by the time any listener or the
     * runner thread touches them.
     */
    private JPanel jContentPane = null;

    private DefaultButtonPanel buttonPanel = null;

    private JTabbedPane tabbedPane = null;

    private JPanel firstPanel = null;

    private MediaDialogPanel3 savesetsPanel = null;

    private MediaDialogPanelMediaActions mediaActionPanel = null;

    /**
     * Owning frame. It is passed on as the parent of the media pool frame offered after a store is
     * created, and of the media results frame opened from the actions table.
     */
    private Frame _parent = null;

    /**
     * Dirty flag shared by all change listeners. apply_actionPerformed returns true at once while
     * it is false, so an unchanged dialog closes on OK without contacting the server. It is
     * cleared at the end of apply unless persisting threw a ServiceException.
     */
    private boolean changed = false;

    /**
     * Server connection used by every dialog and data access call. It is assigned by the
     * four-argument constructor only after the chained constructor has already run initialize and
     * customInit.
     */
    private LocalDBConns dbConnection;

    /**
     * Created on the first getDataAccess call and bound to whatever dbConnection holds at that
     * moment. After that it is reused for the lifetime of the frame.
     */
    private RMIDataAccess dataAccess = null;

    /**
     * Background thread that runs run() to load the dialog contents. start() creates it only once,
     * so reopening events cannot load the data twice.
     */
    private Thread runner;

    /**
     * Caller component. A non-null value makes a successful save or delete refresh the tree of the
     * active tab in the center area.
     */
    private ComponentDataStore father = null;

    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);

    /**
     * Model behind the saveset tree table. fillSavesetTable replaces this reference with the model
     * that populateSavesetTable returns, so always read it through the field or
     * getSavesetTreeTableModel rather than caching it.
     */
    private SaveSetTreeTableModel _savesetTreeTableModel = new SaveSetTreeTableModel();

    /**
     * Header popup customizers for the saveset, media and action tables. They are created in
     * customInit. handleTablePreferences pushes stored formats into them, and
     * saveView_actionPerformed reads the current formats back from them.
     */
    private SavesetsTreeTablePopupMenuCustomizer tableSavesetColumnCustomizer = null;

    private MediaTablePopupMenuCustomizer tableMediaColumnCustomizer = null;

    private MediaReadCheckChooserPopupMenuCustomizer tableActionColumnCustomizer = null;

    /**
     * Properties tab content. DataStorePanelFactory builds it from _panelType, so create and edit
     * mode get different panel classes behind the same abstract API. Some getters on it may return
     * null for one of the modes, which is why SymAction checks the drive parameter panel for null.
     */
    private AbstractPropertiesPanel propertiesPanel = null;

    /**
     * Row data for the drive table. Each row is a vector of strings in the DRIVE_*_COL order. It
     * is filled only by fillDrivesTable and is displayed only in edit mode.
     */
    private final ObjectTableModel driveTableModel = new ObjectTableModel();

    /**
     * Row data for the media pool table: name, drive group, description and EOL, in the order of
     * getMediaPoolColumnNames. fillMediapoolTable clears and refills it.
     */
    private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();

    /**
     * Media rows for the selected pool, in MEDIA_*_COL order. deleteMedia removes a row by
     * matching the label column.
     */
    private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();

    /**
     * Tree table model for the media actions tab. It is filled by MediaActionStatics from the
     * store name, and hidden columns are chosen in handleTablePreferences.
     */
    private final MediaTreeTableModel mediaActionModel = new MediaTreeTableModel(null);

    /**
     * Device server (client) choices for a new drive. fillDeviceServerCBModelByOs replaces its
     * items, and cliBro_actionPerformed, apply and createDefaultValues read the selected client
     * from it.
     */
    private final LabelComboBoxModel<Clients> cbRDSModel = new LabelComboBoxModel<Clients>();

    /**
     * Store type names (strings, not DataStoreTypes objects). Items are added by fillComboBoxes,
     * and apply maps the selected name back to a DataStoreTypes by comparing names.
     */
    private final DefaultComboBoxModel cbStoreTypeModel = new DefaultComboBoxModel<DataStoreTypes>();

    /**
     * Names of existing drive groups shown in the combo box for reusing a group when creating a
     * drive.
     */
    private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();

    /**
     * Enables the delete-drive button only while a drive row is selected. It is registered on the
     * drive table in edit mode.
     */
    private ListSelection listSelection = new ListSelection();

    /**
     * Column indexes of the media table rows built in fillMediaTable. Changing the row layout
     * there requires changing these and getMediaColumnNames together.
     */
    public static final int MEDIA_LABEL_COL = 0;

    public static final int MEDIA_FILLED_COL = 1;

    public static final int MEDIA_COMMENT_COL = 2;

    public static final int MEDIA_POOL_COL = 3;

    public static final int MEDIA_LOCATION_COL = 4;

    /**
     * Column indexes of the drive table rows built in fillDrivesTable. DRIVE_NUM_COL is read back
     * when drives are deleted or checked for deletion.
     */
    public static final int DRIVE_NUM_COL = 0;

    public static final int DRIVE_CLIENT_NAME_COL = 1;

    public static final int DRIVE_SMS_CNTS_COL = 2;

    public static final int DRIVE_GROUP_NAME_COL = 3;

    public static final int DRIVE_PATH_COL = 4;

    /**
     * 10 means the frame was opened without an item name and creates a store; 20 means an existing
     * store is edited. Many branches throughout the class switch on exactly these two values.
     */
    private int _panelType = 10;

    /**
     * Lazily created cache used for drive group, store name and server client lookups. It is
     * constructed with this frame.
     */
    private DataStoreDBBuffer _dbBuffer;

    private DataStoreMediaPanel dataStoreMediaPanel = null;

    private ToolTipSortableTable actionTable = null;

    /**
     * Drive group of the store. It is taken from the first drive in fillDrivesTable and
     * overwritten by apply with the group that was persisted, which is null when no drive was
     * created.
     */
    private DriveGroups _driveGroup;

    /**
     * Saveset popup menu. It is emptied and refilled with the four menu items on every right
     * click.
     */
    private JPopupMenu treeTablePopupMenu;

    /**
     * Popup items for the saveset table. customInit adds one shared SymAction to each item, and
     * prepareMenuItems sets their text and icons.
     */
    protected JMenuItem miProperties = new JMenuItem();

    protected JMenuItem miLockedOn = new JMenuItem();

    protected JMenuItem miLockedOff = new JMenuItem();

    protected JMenuItem miEOL = new JMenuItem();

    private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");

    private final ImageIcon lockedOnIcon = SesamIconsFactory.getImageIcon("/images/locked_on.gif");

    private final ImageIcon lockedOffIcon = SesamIconsFactory.getImageIcon("/images/locked_off.gif");

    private final ImageIcon eolIcon = SesamIconsFactory.getImageIcon("/images/calendar.gif");

    /**
     * Resource bundle used for the button tooltips. Other texts go through LocalStrings.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

    /**
     * Extended DTO of the edited store. It is null when the frame creates a new store, and
     * fillDialog stops after the media tables in that case. refreshDatastore reloads it.
     */
    private DataStoresExtendedDto dataStore;

    /**
     * Object that apply writes into and persists. For a new store it stays this empty instance;
     * for an existing store the constructor replaces it with the server copy, so fields not shown
     * in the dialog keep their stored values.
     */
    private DataStores _originalDatastore = new DataStores();

    /**
     * EOL and row remembered on the last mouse press in the saveset table. resetToLastEol writes
     * them back into the row.
     */
    private Date lastEol;

    private int lastRow;

    /**
     * DataStoreFrame constructor
     *
     * @param parent
     *     Frame
     * @param modal
     *     boolean
     * @param itemName
     *     String
     */
    public DataStoreFrame(Frame parent, boolean modal, String itemName) {
        super();

        _parent = parent;
        // A null name selects create mode (10); any name, even an empty one, selects edit mode
        // (20).
        if (itemName == null) {
            _panelType = 10;
        } else {
            _panelType = 20;
        }
        this.setIconImage(SesamIconsFactory.getImageIcon("/images/datastore.gif").getImage());

        // initialize must run before customInit, because customInit adds listeners to panels that
        // only exist once getJContentPane has built the tabs.
        initialize();
        customInit();
    }

    /**
     * DataStoreFrame constructor
     */
    public DataStoreFrame(Frame parent, DataStoresExtendedDto ds, ComponentDataStore father,
                          LocalDBConns dbConnection) {
        // Delegates with the store name so the chained constructor can pick the panel type. A null
        // ds yields create mode.
        this(parent, false, ((ds != null) ? ds.getName() : null));

        // Static flag read elsewhere to know a data store frame is open. doDisposeAction clears it
        // again.
        ComponentDataStore.dataStoreFrameIsVisible = true;

        this.dataStore = ds;
        this.dbConnection = dbConnection;
        // The server clock, not the local one, is given to the saveset model as the current time.
        GregorianCalendar g = dbConnection.getAccess().currentGregorianCalendar();
        this._savesetTreeTableModel.setCurrentServerTime(g.getTime());
        // Loads the persisted store only when a name is known. Otherwise _originalDatastore keeps
        // the fresh empty object that apply will fill for a new store.
        if (null != ds && StringUtils.isNotBlank(ds.getName())) {
            this._originalDatastore = this.getDataAccess().getDataStore(ds.getName());
        }
        this.father = father;
        // Builds the frame title. In create mode it is two localized parts; in edit mode it is the
        // localized prefix plus the store name.
        StringBuffer sb = new StringBuffer();
        // set title
        if (_panelType == 10) {
            sb.append(LocalStrings.getString("ComponentDataStore.Title_New_"));
            sb.append(LocalStrings.getString("ComponentDataStore.Title_Data_Store_"));
        } else if (_panelType == 20) {
            sb.append(LocalStrings.getString("ComponentDataStore.Title_Data_Store_"));
            sb.append(ds.getName());
        }

        // set title of the Container (internal Frame of DockableFrame)
        this.setName(sb.toString());

        // set title of the frame
        if (ServerConnectionManager.isMasterMode()) {
            sb.append(LocalStrings.getString("ComponentDataStore.Title_Server_"));
            sb.append(dbConnection.serverName);
            sb.append("]");
        }
        this.setTitle(sb.toString());

    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Default size is 920 by 695. Placer.retrieveBounds in customInit may later override it
        // with stored bounds.
        this.setSize(920, 695);
        this.setMinimumSize(new Dimension(320, 180));
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     *
     * @return JPanel
     */
    private JPanel getJContentPane() {
        // Built once: buttons at the bottom and tabs in the center. Building the tabs creates
        // every tab panel as a side effect.
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getButtonPanel(), "South");
            jContentPane.add(getTabbedPane(), "Center");
        }
        return jContentPane;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return DefaultButtonPanel
     */
    public DefaultButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            // The ids select which buttons DefaultButtonPanel creates. The delete-drive button
            // starts disabled until ListSelection reports a selected drive row.
            int[] buttons = { 7, 10, 11, 12, 4, 14, 2, 5 };
            buttonPanel = new DefaultButtonPanel(buttons);
            buttonPanel.getButtonDeleteDrive().setEnabled(false);
        }
        return buttonPanel;
    }

    /**
     * This method initializes jTabbedPane
     */
    private JTabbedPane getTabbedPane() {
        // Tab order fixes the indexes used elsewhere: 0 properties, 1 savesets, 2 areas, 3
        // actions. customInit removes tabs by index, and saveView_actionPerformed and
        // tabbedPaneStateChanged test these indexes.
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            ImageIcon icon = SesamIconsFactory.getImageIcon("/images/detail.gif");
            tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Properties"), icon, getFirstPanel(),
                              null);
            icon = SesamIconsFactory.getImageIcon("/images/task.gif");
            tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Savesets"), icon, getSavesetsPanel(),
                              null);
            icon = SesamIconsFactory.getImageIcon("/images/media_datastore.gif");
            tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Areas"), icon,
                              getDataStoreMediaPanel(), null);
            icon = SesamIconsFactory.getImageIcon("/images/slr.gif");
            tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Actions"), icon,
                              getPanelMediaActions(), null);
        }
        return tabbedPane;
    }

    /**
     * This method initializes jPanel
     */
    private JPanel getFirstPanel() {
        if (firstPanel == null) {
            firstPanel = new JPanel();
            firstPanel.setLayout(new BorderLayout());
            firstPanel.add(getPropertiesPanel(), "Center");
        }
        return firstPanel;
    }

    /**
     * This method initializes jMediaDialogPanel
     */
    private MediaDialogPanel3 getSavesetsPanel() {
        if (savesetsPanel == null) {
            savesetsPanel = new MediaDialogPanel3();
        }
        return savesetsPanel;
    }

    /**
     * This method creates the media action panel
     */
    private MediaDialogPanelMediaActions getPanelMediaActions() {
        if (mediaActionPanel == null) {
            mediaActionPanel = new MediaDialogPanelMediaActions();
        }
        return mediaActionPanel;
    }

    private ToolTipSortableTable getTableAction() {
        // The action table belongs to the media action panel. It is cached here so listeners can
        // compare event sources against the same instance.
        if (actionTable == null) {
            actionTable = getPanelMediaActions().getReadCheckTable();
        }
        return actionTable;
    }

    /**
     * This method fills the dialog with values
     */
    private void fillDialog() {
        // Combo boxes are filled first, because the later branches select items in them, such as
        // the client of the first drive.
        fillComboBoxes();
        // In create mode the path is cleared and the drive number is prefilled with the id
        // returned by getHwDrivesNextId(-1). The radio buttons for new or existing drive group
        // then mark the dialog as changed.
        if (_panelType == 10) {
            getPropertiesPanel().getHwDrivePath().setText("");
            long hddriveNum = getDataAccess().getHwDrivesNextId(-1L);
            getPropertiesPanel().getTfDriveNumber().setText(String.valueOf(hddriveNum));
            // Create Listeners for Radiobuttons for drive groups
            SymActionListener actionListener = new SymActionListener();
            getPropertiesPanel().getRadioButtonCreateNewDriveGroup().addActionListener(actionListener);
            getPropertiesPanel().getRadioButtonUseExistingDriveGroup().addActionListener(actionListener);
        }

        // fillMediapoolTable selects its first row, so fillMediaTable(null) below shows the media
        // of that first pool.
        fillMediapoolTable();

        fillMediaTable(null);

        // A new store has no DTO; everything below reads dataStore and is skipped.
        if (dataStore == null) {
            return;
        }

        fillDrivesTable();

        // In edit mode the device server combo shows the client of the first drive in the group
        // found by fillDrivesTable.
        if (_panelType == 20 && getDrivegroup() != null) {
            cbRDSModel.setSelectedItem(((HwDrives) getDrivegroup().getDrives().get(0)).getClient());
        }

        checkEnableCreateOfMedia();

        // resize the columns of the drive table
        TableUtils.autoResizeAllColumns(getTableDrives());

        getPropertiesPanel().getTfAccessMode().setText(dataStore.getAccessMode());

        // Capacity is cut to a whole number: intValue truncates, so 359.7 becomes 359.0 and -500.4
        // becomes -500.0. A negative value marks range mode. For isSepSI3 types the positive
        // spinner models are installed with the low watermark disabled; for other types this
        // happens only when the capacity is positive.
        float capacity = (float) Math.round(dataStore.getCapacity().intValue());
        if (dataStore.getType().isSepSI3()) {
            initSpinnerModelWithPositiveValuation(false);
        } else if (capacity > 0) {
            initSpinnerModelWithPositiveValuation(true);
        }

        // setSelected(true) runs first, so the checkbox listener from customInit installs the
        // negative spinner models before the value is set. A capacity of -500 then fits the model
        // whose maximum is -1.
        if (capacity < 0) {
            getPropertiesPanel().getChckbxRange().setSelected(true);
            getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
        } else if (dataStore.getType().isSepSI3()) {
            getPropertiesPanel().getChckbxRange().setSelected(false);
            getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
            // Hide the chcekbox and keep the spinner enabled
            getPropertiesPanel().getChckbxRange().setVisible(false);
        } else {
            getPropertiesPanel().getChckbxRange().setSelected(false);
            getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
        }
        getPropertiesPanel().getTpComment().setText(dataStore.getUsercomment());
        getPropertiesPanel().getTfFilled().setText(String.valueOf(dataStore.getFilled()));
        // Watermarks are rounded to whole numbers and shown as floats to match the float spinner
        // models.
        getPropertiesPanel().getSpinnerHighWaterMark()
                .setValue((float) Math.round(dataStore.getHighWaterMark().doubleValue()));
        getPropertiesPanel().getTfLastAction().setText(dataStore.getLastAction());
        getPropertiesPanel().getSpinnerLowWaterMark()
                .setValue((float) Math.round(dataStore.getLowWaterMark().doubleValue()));
        getPropertiesPanel().getTpMessage().setText(dataStore.getSepcomment());
        // The store type combo holds names, so the type is selected by its name.
        getPropertiesPanel().getComboBoxStoreTypes().setSelectedItem(dataStore.getType().getName());
        getPropertiesPanel().getTfName().setText(dataStore.getName());
        getPropertiesPanel().getTfState().setText(dataStore.getStatus());
        if (dataStore.getTimestamp() != null) {
            getPropertiesPanel().getTfTimestamp().setText(HumanDate.fromDate(dataStore.getTimestamp()));
        }
        getPropertiesPanel().getTfUsed().setText(String.valueOf(dataStore.getUsed()));
        getPropertiesPanel().getTfTotal().setText(String.valueOf(dataStore.getTotal()));
        getPropertiesPanel().getTfFree().setText(String.valueOf(dataStore.getFree()));
        // The dedup rate field is filled only for isSepSI3 types; for all other types the field
        // and its label are hidden.
        if (dataStore.getType().isSepSI3()) {
            DataStoreCompressionConverter conf = new DataStoreCompressionConverter();
            String dedupRate =
                            conf.toString(dataStore.getDedup(), DataStoreCompressionConverter.CONTEXT_COMPRESSION);
            getPropertiesPanel().getTfDedupRate().setText(dedupRate);
        } else {
            getPropertiesPanel().getTfDedupRate().setVisible(false);
            getPropertiesPanel().getLabelDedupRate().setVisible(false);
        }
        // Create and edit panels have separate calculation checkboxes. Each is ticked when the
        // stored calculation is DISK_STAT. The listener is added only after the value is set, so
        // loading does not mark the dialog as changed.
        if (_panelType == 10) {
            getPropertiesPanel().getCbCalculationDSO()
                            .setSelected((dataStore.getCalculation() == DatastoreCalculation.DISK_STAT) ? true
                                                                                                                                     : false);
            getPropertiesPanel().getCbCalculationDSO().addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    DataStoreFrame.this.changed = true;
                    DataStoreFrame.this.getButtonPanel().getOk().setEnabled(true);
                }
            });
        } else {
            getPropertiesPanel().getCbCalculationDSOForEditDS()
                            .setSelected((dataStore.getCalculation() == DatastoreCalculation.DISK_STAT) ? true
                                                                                                                                     : false);
            getPropertiesPanel().getCbCalculationDSOForEditDS().addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    DataStoreFrame.this.changed = true;
                    DataStoreFrame.this.getButtonPanel().getOk().setEnabled(true);
                }
            });
        }
        // Chooses the delete tooltip from whether every drive can be deleted.
        setButtonDeleteWithOverlayState();
        // The name is the key of an existing store and is locked once a store is loaded.
        getPropertiesPanel().getTfName().setEditable(false);

        // Add Listener for Change-Events on the spinner values
        SymChange lSymChange = new SymChange();
        getPropertiesPanel().getSpinnerCapacity().addChangeListener(lSymChange);
        getPropertiesPanel().getSpinnerHighWaterMark().addChangeListener(lSymChange);
        getPropertiesPanel().getSpinnerLowWaterMark().addChangeListener(lSymChange);
        getPropertiesPanel().getChckbxRange().addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                DataStoreFrame.this.changed = true;
                DataStoreFrame.this.getButtonPanel().getOk().setEnabled(true);
            }
        });

    }

    /**
     * Walks every drive row and asks DelDrive whether that drive number could be deleted, stopping
     * at the first one that cannot. If all can, or there are no drives, the delete button gets the
     * matching tooltip. Example: with drives 3 and 7, where 7 is still in use, the loop stops at 7
     * and the plain overlay tooltip is chosen.
     */
    private void setButtonDeleteWithOverlayState() {
        if (0 < this.getTableDrives().getRowCount()) { // The datastore has at
                                                       // least one drive
            DelDrive delDrive = new DelDrive(this, dbConnection);
            boolean retVal = true;
            for (int i = 0; i < driveTableModel.getRowCount(); ++i) {
                Long driveNum = SEPUtils.toLong(driveTableModel.getValueAt(i, DataStoreFrame.DRIVE_NUM_COL));
                retVal &= delDrive.driveCouldBeDeleted(driveNum);
                if (!retVal) {
                    break;
                }
            }
            if (retVal) { // all datastore drives could be deleted, so the
                          // datastore could be deleted too
                this.getButtonPanel().getButtonDeleteDataStore()
                                .setToolTipText(this.bundle.getString("DataStore.buttonDeleteWithOverlayCustomized"));
            } else {
                this.getButtonPanel().getButtonDeleteDataStore()
                                .setToolTipText(this.bundle.getString("DataStore.buttonDeleteWithOverlay"));
            }
        } else { // no drives are for the datastore defined, so the datastore
                 // could be deleted
            this.getButtonPanel().getButtonDeleteDataStore()
                            .setToolTipText(this.bundle.getString("DataStore.buttonDeleteWithOverlay"));
        }
    }

    /**
     * This method fills media table
     */
    private void fillMediaTable(String mediaPool) {
        // The table is cleared first, so a pool without media, or a null pool with no selected
        // pool row, leaves it empty.
        mediaTableModel.clear();

        // get the selected mediapool
        int row = getTableMediaPools().getSelectedRow();
        // A null argument means "use the pool selected in the pool table", read from its column 0.
        if (mediaPool == null && row != -1) {
            mediaPool = (String) getTableMediaPools().getValueAt(row, 0);
        }
        if (mediaPool != null) {
            MediaFilter filter = new MediaFilter();
            filter.setPool(mediaPool);
            List<Media> medias = getDataAccess().filterMedia(filter);

            if (medias != null) {
                for (Media media : medias) {
                    Vector<Object> vRow = new Vector<Object>();
                    vRow.add(media.getName());
                    double d = media.getFilled();
                    vRow.add(d);
                    vRow.add(media.getSepcomment());
                    vRow.add(media.getPool().getName());

                    // Media without a store get an empty location cell, so every row keeps five
                    // cells.
                    if (media.getStore() == null) {
                        vRow.add("");
                    } else {
                        vRow.add(media.getStore().getName());
                    }
                    mediaTableModel.addRow(vRow);
                }
            }
        }
    }

    /**
     * This method loads the media pools of the data store into the media pool table. <br>
     * Pay attention to the sequence of values. This sequence must match to the column headers.
     */
    public void fillMediapoolTable() {

        // Rebuilds the pool table from the DTO's pool list. In create mode (dataStore null) the
        // table simply stays empty.
        mediaPoolTableModel.clear();

        if (dataStore != null) {
            List<MediaPools> mediaPools = dataStore.getMediaPool();
            if (mediaPools != null) {
                for (MediaPools mediaPool : mediaPools) {
                    Vector<String> vRow = new Vector<String>();
                    vRow.add(mediaPool.getName());
                    if (mediaPool.getDriveGroup() != null) {
                        vRow.add(mediaPool.getDriveGroup().getName());
                    }
                    vRow.add(mediaPool.getDescript());
                    vRow.add(String.valueOf(mediaPool.getEol()));

                    mediaPoolTableModel.addRow(vRow);
                }
            }
            // Selecting the first pool lets fillMediaTable(null) pick it up. Nothing is selected
            // when the store has no pools.
            if (mediaPoolTableModel.getRowCount() > 0) {
                getTableMediaPools().setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * This method fills the comboboxes
     */
    private void fillComboBoxes() {
        // Store types whose type reports isSepSI3 limit the device server list to clients suitable
        // for them.
        boolean si3 = dataStore != null && dataStore.getType() != null && dataStore.getType().isSepSI3();
        fillDeviceServerCBModelByOs(true, si3);
        List<DriveGroups> driveGroups = getDBBuffer().getDataStoreDriveGroups();
        if (CollectionUtils.isNotEmpty(driveGroups)) {
            for (DriveGroups elem : driveGroups) {
                cbDriveGroupModel.addElement(elem.getName());
            }
        }
        // Adds every store type name known to the server. The combo model is not cleared here, so
        // each call appends.
        for (DataStoreTypes storeType : getDataAccess().getDataStoreTypes()) {
            cbStoreTypeModel.addElement(storeType.getName());
        }
    }

    /**
     * This method loads the drives of the data store into the drive table. <br>
     * Pay attention to the sequence of values. This sequence must match to the column headers.
     */
    public void fillDrivesTable() {
        // The table is cleared first, but it is only filled when the properties panel is the edit
        // panel. In create mode it stays empty, which keeps the create-area and create-pool
        // buttons disabled via checkEnableCreateOfMedia.
        driveTableModel.clear();
        if (!(getPropertiesPanel() instanceof DataStoreEditPanel)) {
            return;
        }
        List<HwDrives> drives = dataStore.getDrives();
        if (drives != null && drives.size() > 0) {
            for (HwDrives drive : drives) {
                Vector<String> vRow = new Vector<String>();
                vRow.add(String.valueOf(drive.getId()));
                vRow.add(drive.getClient().getName());
                vRow.add(String.valueOf(drive.getSmsCnts()));
                vRow.add(drive.getGroup().getName());
                vRow.add(drive.getPath());

                driveTableModel.addRow(vRow);
            }
            // The first drive's group is taken as the store's drive group and used by
            // createDrive_actionPerformed and fillDialog.
            if (drives.get(0).getGroup() != null) {
                _driveGroup = drives.get(0).getGroup();
            }
        }
    }

    private DataStoreDBBuffer getDBBuffer() {
        // Lazy cache; the buffer receives this frame so it can reach the frame's data access.
        if (_dbBuffer == null) {
            _dbBuffer = new DataStoreDBBuffer(this);
        }
        return _dbBuffer;
    }

    public RMIDataAccess getDataAccess() {
        // The first call fixes the connection. In the four-argument constructor this first happens
        // only after dbConnection has been assigned.
        if (dataAccess == null) {
            dataAccess = new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private AbstractPropertiesPanel getPropertiesPanel() {
        if (propertiesPanel == null) {
            // The factory returns the panel for _panelType, and the cast assumes it is an
            // AbstractPropertiesPanel. It is created once per frame; doDisposeAction resets the
            // factory when the frame closes.
            propertiesPanel = (AbstractPropertiesPanel) DataStorePanelFactory.getJPanel(_panelType);
            propertiesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "",
                                                                                   javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                                                                                   javax.swing.border.TitledBorder.DEFAULT_POSITION,
                                                                                   new java.awt.Font("Dialog",
                                                                                                     java.awt.Font.BOLD,
                                                                                                     12),
                                                                                   new java.awt.Color(51, 51, 51)));

        }
        return propertiesPanel;
    }

    /**
     * Hook to perform any additional init.
     */
    private void customInit() {
        // Set position of Dialog
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        // OK starts disabled. Change listeners enable it through mayActivateSaveButtons or
        // directly.
        getButtonPanel().getCreate().setVisible(false);
        getButtonPanel().getOk().setEnabled(false);
        getButtonPanel().getButtonDeleteDataStore().setEnabled(true);
        getButtonPanel().getApply().setVisible(false);

        // Add action listener
        SymAction lSymAction = new SymAction();
        getButtonPanel().getOk().addActionListener(lSymAction);
        getButtonPanel().getApply().addActionListener(lSymAction);
        getButtonPanel().getButtonDeleteDataStore().addActionListener(lSymAction);
        getButtonPanel().getCancel().addActionListener(lSymAction);
        getButtonPanel().getSaveView().addActionListener(lSymAction);
        getDataStoreMediaPanel().getButtonCreateArea().addActionListener(lSymAction);
        getDataStoreMediaPanel().getButtonCreatePool().addActionListener(lSymAction);
        getButtonDeleteArea().addActionListener(lSymAction);
        miProperties.addActionListener(lSymAction);
        miLockedOff.addActionListener(lSymAction);
        miLockedOn.addActionListener(lSymAction);
        miEOL.addActionListener(lSymAction);

        // Add window listener
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // Add caret and item listeners
        SymCaret aSymCaret = new SymCaret();
        SymItemListener symItem = new SymItemListener();
        getPropertiesPanel().getTpComment().addCaretListener(aSymCaret);
        getPropertiesPanel().getTfFilled().addCaretListener(aSymCaret);
        getPropertiesPanel().getChckbxRange().addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    initSpinnerModelWithNegativeValuation();
                } else {
                    initSpinnerModelWithPositiveValuation(true);
                }
            }
        });
        // Path and new drive group fields exist only in the create panel.
        if (_panelType == 10) {
            getPropertiesPanel().getHwDrivePath().addCaretListener(aSymCaret);
            getPropertiesPanel().getTextFieldNewDriveGroup().addCaretListener(aSymCaret);
        }

        SymKey aSymKey = new SymKey();
        getPropertiesPanel().getTfAccessMode().addKeyListener(aSymKey);
        getPropertiesPanel().getSpinnerCapacity().addKeyListener(aSymKey);
        getPropertiesPanel().getSpinnerHighWaterMark().addKeyListener(aSymKey);

        SymMouseListener symMouse = new SymMouseListener();


        // Edit mode: the drive table gets its model, mouse handling and single selection. The
        // store-changing buttons are shown only when the expert option read from the server
        // defaults equals "1", and the store type cannot be changed.
        if (_panelType == 20) {
            getPropertiesPanel().getTfLastAction().addKeyListener(aSymKey);
            getPropertiesPanel().getTfTimestamp().addKeyListener(aSymKey);
            // set table models
            // drive table
            getTableDrives().setModel(driveTableModel);
            getTableDrives().addMouseListener(symMouse);
            String expertOpts = DefaultsAccess.getDefaultExpertOpt(getServerConnection());
            boolean show = ((expertOpts != null && expertOpts.equals("1")) ? true : false);
            getButtonPanel().getButtonDeleteDataStore().setVisible(show);
            getButtonPanel().getButtonCreateDrive().setVisible(show);
            getButtonPanel().getButtonDeleteDrive().setVisible(show);
            getButtonPanel().getButtonCreateMediaPool().setVisible(show);

            getButtonPanel().getButtonCreateDrive().addActionListener(lSymAction);
            getButtonPanel().getButtonDeleteDrive().addActionListener(lSymAction);
            getButtonPanel().getButtonCreateMediaPool().addActionListener(lSymAction);
            getTableDrives().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            ListSelectionModel rowSM = getTableDrives().getSelectionModel();
            rowSM.addListSelectionListener(listSelection);
            getPropertiesPanel().getComboBoxStoreTypes().setEnabled(false);
        } else {
            getButtonPanel().getButtonDeleteDataStore().setVisible(false);
            getButtonPanel().getButtonCreateDrive().setVisible(false);
            getButtonPanel().getButtonDeleteDrive().setVisible(false);
            getButtonPanel().getButtonCreateMediaPool().setVisible(false);

            getPropertiesPanel().getDataStoreDriveParamPanel().getCliBroButton().addActionListener(lSymAction);
            getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().setModel(cbRDSModel);
            getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName().setModel(cbDriveGroupModel);

            // set document rule for numerical drive field
            LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
            // The drive number must be a positive integer without leading zero, capped by the
            // server's maximum drive count.
            formatDoc.setFilter("^[1-9][0-9]*");
            formatDoc.setMaxValue(DefaultsAccess.getDefaultMaxDrives(getServerConnection()));
            getPropertiesPanel().getTfDriveNumber().setDocument(formatDoc);
            // set document rule for datastoreName
            LimitedStringControlDocument dataStoreNameDoc = new LimitedStringControlDocument();
            // The pattern describes characters other than letters, digits, underscore and hyphen,
            // and names are limited to 32 characters.
            dataStoreNameDoc.setFilter("[^a-zA-Z0-9_-]");
            final int MAX_NAME_LENGTH = 32;
            dataStoreNameDoc.setLimit(MAX_NAME_LENGTH);
            dataStoreNameDoc.setMode(0);
            getPropertiesPanel().getTfName().setDocument(dataStoreNameDoc);
            // hide actions tab and savesets tab for dialog create new datastore
            getTabbedPane().removeTabAt(3);
            getTabbedPane().removeTabAt(1);
            getPropertiesPanel().getComboBoxStoreTypes().addItemListener(symItem);
            getPropertiesPanel().getCheckBoxCreateDrive().addItemListener(symItem);
            getPropertiesPanel().getComboBoxRds().addItemListener(symItem);
            getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName().addItemListener(symItem);
            getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup().addKeyListener(aSymKey);
            getPropertiesPanel().getComboBoxStoreTypes().setEnabled(true);
        }
        // Set in both modes, after the mode-specific setEnabled calls above.
        getPropertiesPanel().getComboBoxStoreTypes().setModel(cbStoreTypeModel);

        // media table
        getTableMedia().setModel(mediaTableModel);
        // mediapool table
        getTableMediaPools().setModel(mediaPoolTableModel);
        // add mouse listener to media pool table
        getTableMediaPools().addMouseListener(symMouse);
        // add mouse listener to media table
        getTableMedia().addMouseListener(symMouse);

        getPropertiesPanel().getSpinnerLowWaterMark().addKeyListener(aSymKey);
        getPropertiesPanel().getTpMessage().addKeyListener(aSymKey);
        getPropertiesPanel().getTfName().addKeyListener(aSymKey);
        getPropertiesPanel().getTfState().addKeyListener(aSymKey);
        getPropertiesPanel().getTfUsed().addKeyListener(aSymKey);
        getPropertiesPanel().getTfTotal().addKeyListener(aSymKey);
        getPropertiesPanel().getTfFree().addKeyListener(aSymKey);
        getPropertiesPanel().getTfName().addCaretListener(aSymCaret);

        // add Listener, if tab changed
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        // Set column names
        _savesetTreeTableModel.setColumnIdentifiers(getSavesetTable().getColumnNames());
        // Set headers for main drive table
        driveTableModel.setColumnIdentifiers(this.getTableDriveColumnNames());

        // Set headers for media pool table
        mediaPoolTableModel.setColumnIdentifiers(getMediaPoolColumnNames());
        // Set headers for media
        mediaTableModel.setColumnIdentifiers(getMediaColumnNames());
        // Set header for saveset table
        TableUtils2.addFilterToColumnHeaderOfTable(getSavesetTable());
        QuickTableFilterTF field = TableUtils2.createQuickTableField(getSavesetTable(),
                                                                                              this._savesetTreeTableModel);
        getButtonPanel().addComponentToPanelEast(field);
        // Customize savesetstable popup menu
        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getSavesetTable());
        tableSavesetColumnCustomizer = new SavesetsTreeTablePopupMenuCustomizer(getSavesetTable(),
                                                                                                         this._savesetTreeTableModel);
        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        installer.addTableHeaderPopupMenuCustomizer(tableSavesetColumnCustomizer);

        // Customize media table popup menu
        TableHeaderPopupMenuInstaller mediaInstaller = new TableHeaderPopupMenuInstaller(getTableMedia());
        mediaInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        tableMediaColumnCustomizer = new MediaTablePopupMenuCustomizer();
        mediaInstaller.addTableHeaderPopupMenuCustomizer(tableMediaColumnCustomizer);

        // Customize action table popup menu
        TableHeaderPopupMenuInstaller actionInstaller = new TableHeaderPopupMenuInstaller(getTableAction());
        actionInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        tableActionColumnCustomizer = new MediaReadCheckChooserPopupMenuCustomizer(getTableAction(), mediaActionModel);
        actionInstaller.addTableHeaderPopupMenuCustomizer(tableActionColumnCustomizer);

        // Set the column models
        MediaActionStatics.setColumnIdentifiers(mediaActionModel);
        getTableAction().setModel(mediaActionModel);
        getTableAction().addMouseListener(symMouse);

        // Registers Boolean and Date editors on the static CellEditorManager, so they apply by
        // class wherever editors are looked up there.
        registerEditors();

        getSavesetTable().addMouseListener(symMouse);

        // make tree table cell editable
        DataStoreSaveSetTableEditorListener cellEditorListener = new DataStoreSaveSetTableEditorListener(
                                                                                                                                                         this);
        getSavesetTable().addCellEditorListener(cellEditorListener);
        getSavesetTreeTableModel().setCellEditMode(SaveSetTreeTableModel.IS_EDITABLE);

        // Quick search and save view start hidden; tabbedPaneStateChanged shows them on the
        // matching tabs in edit mode.
        getButtonPanel().setQuickSearchFieldVisible(false);
        getButtonPanel().getSaveView().setVisible(false);
        getPropertiesPanel().getDataStoreAcessModePanel().showAccessMode(false);

        // A new store has no drives yet, so creating an area is not offered.
        if (_panelType == 10) {
            getDataStoreMediaPanel().getButtonCreateArea().setVisible(false);
        }

        prepareMenuItems();
        setToolTips();
    }

    /**
     * This method returns name of the columns of the media pool table
     *
     * @return a vector of column names
     */
    private Vector<String> getMediaPoolColumnNames() {
        // Order must match the row vectors of fillMediapoolTable: name, drive group, description,
        // EOL.
        Vector<String> names = new Vector<String>();
        names.add(LocalStrings.getString("ComponentDataStore.Column_Name"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Drive_group"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Describe"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_SperrKz"));
        return names;
    }

    /**
     * This method returns name of the columns of the media table
     *
     * @return a vector of column names
     */
    private Vector<String> getMediaColumnNames() {
        // Order must match MEDIA_LABEL_COL through MEDIA_LOCATION_COL.
        Vector<String> names = new Vector<String>();
        names.add(LocalStrings.getString("ComponentDataStore.Column_Label"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Filled"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Comment"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Pool"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Storage_pool"));
        return names;
    }

    /**
     * This method returns name of the columns of the Drive table
     *
     * @return a vector of columnnames
     */
    private Vector<String> getTableDriveColumnNames() {
        // Order must match DRIVE_NUM_COL through DRIVE_PATH_COL.
        Vector<String> names = new Vector<String>();
        names.add(LocalStrings.getString("ComponentDataStore.Column_Drivenum"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Clientname"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_SMScnts"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Drivegroup"));
        names.add(LocalStrings.getString("ComponentDataStore.Column_Path"));
        return names;
    }

    /**
     * The factories create a new editor on every call, so each cell edit gets its own editor
     * instance.
     */
    private void registerEditors() {
        CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {

            @Override
            public CellEditor create() {
                return new BooleanCellEditor();
            }
        });
        CellEditorManager.registerEditor(Date.class, new CellEditorFactory() {

            @Override
            public CellEditor create() {
                return new AnimatedDateCellEditor();
            }
        });
    }

    /**
     * Center the dialog on the screen.
     */
    public void centerScreen() {
        // Example: on a 1920x1080 screen a 920x695 frame is placed at (500, 192).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Dispatches by comparing the event source with each known control. The two delete buttons are
     * compared through getOverlayButton(), because the overlay button is what fires. Both
     * create-pool buttons lead to the same handler.
     */
    class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this.getButtonPanel().getOk()) {
                ok_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getApply()) {
                apply_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonDeleteDataStore().getOverlayButton()) {
                delete_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getCancel()) {
                cancel_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getSaveView()) {
                saveView_actionPerformed(event);
            } else if (DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel() != null
                       && object == DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel()
                                       .getCliBroButton()) {
                cliBro_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonCreateDrive()) {
                createDrive_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonDeleteDrive().getOverlayButton()) {
                deleteDrive_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getDataStoreMediaPanel().getButtonCreatePool()) {
                createMediaPool_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonCreateMediaPool()) {
                createMediaPool_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getDataStoreMediaPanel().getButtonCreateArea()) {
                createMedia_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonDeleteArea()) {
                deleteArea_actionPerformed(event);
            } else if (object == miProperties) {
                properties_actionPerformed(event);
            } else if (object == miLockedOn) {
                changeLocked_actionPerformed(event, object);
            } else if (object == miLockedOff) {
                changeLocked_actionPerformed(event, object);
            } else if (object == miEOL) {
                eol_actionPerformed(event);
            }
        }
    }

    /**
     * Uses the row under the last right click, not the selection, and reads the saveset name from
     * model column 3.
     */
    private void properties_actionPerformed(ActionEvent event) {
        int row = getSavesetTable().rowAtPoint(_pressedSavesetTablePoint);
        String saveset = (String) getSavesetTable().getModel().getValueAt(row, 3);
        ResultsFrame dlg = new ResultsFrame(this, saveset, this.dbConnection);
        dlg.setVisible(true);
    }

    /**
     * Applies the chosen state to every selected row. The result is written on the server first,
     * then the Boolean in column 16 of the tree row is set. The table is refreshed once after the
     * loop.
     */
    private void changeLocked_actionPerformed(ActionEvent event, Object selectedMenuItem) {
        int[] selectedRows = getSavesetTable().getSelectedRows();
        for (int row : selectedRows) {
            String saveset = (String) getSavesetTable().getModel().getValueAt(row, 3);
            Boolean locked = (Boolean) getSavesetTable().getModel().getValueAt(row, 16);
            String s = null;
            // "-" marks the saveset as locked, "+" as unlocked
            if (selectedMenuItem == miLockedOn) {
                locked = new Boolean(true);
                s = "-";
            } else {
                locked = new Boolean(false);
                s = "+";
            }
            updateLockedInResults(saveset, s);
            SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) getSavesetTable().getRowAt(row);
            savesetTreeTableRow.setValueAt(locked, 16);

        }
        _savesetTreeTableModel.fireTableDataChanged();
    }

    /**
     * Free disk space in bytes from the last disk browse. -1.0 means no browse happened, and
     * checkDiskSize then skips its check.
     */
    private double freeSpaceInBytes = -1.0;

    /**
     * Modal dialog with one date combo that sets a new EOL for all selected savesets.
     */
    class EolDialog extends JDialog {

        private static final long serialVersionUID = 4251399755907676753L;

        MinMaxDateSpinnerComboBox cbEolDateSpinner = null;

        public EolDialog(JFrame owner, String title) {
            super(owner, title, true);
            getContentPane().setLayout(new BorderLayout());
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(0, 1, 20, 10));
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            {
                String label = LocalStrings.getString("ComponentDataStore.Label_Eol_for_all");
                String toolTip = LocalStrings.getString("ComponentDataStore.Tooltip_Eol_for_all");
                panel.add(createTitledComponent(label, toolTip, getEolComboBox()));
            }
            getContentPane().add(panel, BorderLayout.CENTER);
            int[] buttons = { 4, 5 };
            DefaultButtonPanel buttonPanel = new DefaultButtonPanel(buttons);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            int[] row = getSavesetTable().getSelectedRows();
            // OK is wired only when rows are selected; otherwise it does nothing.
            if (row != null && row.length > 0) {
                buttonPanel.getOk().addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // A cleared date (the None button) leaves the dialog open without changes.
                        Date newEol = getEolComboBox().getDate();
                        if (newEol == null) {
                            return;
                        }
                        Date currentTime = getDataAccess().currentTime();
                        // An EOL before the server's current time needs confirmation. Any answer
                        // other than 0 (the first option, yes) closes the dialog without changes.
                        if (newEol.before(currentTime)) {
                            int answer = showChangeEolDialog(null);
                            if (answer != 0) {
                                dispose_actionPerformed(e);
                                return;
                            }
                        }
                        // The results store the date as a table-format string, while the tree row
                        // gets the Date in column 12.
                        String eolString = DateUtils.dateToTableFormat(newEol);
                        int[] selectedRows = getSavesetTable().getSelectedRows();
                        for (int row : selectedRows) {
                            String saveset = (String) getSavesetTable().getModel()
                                                            .getValueAt(row, 3);
                            updateEolInResults(saveset, eolString);
                            SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) getSavesetTable()
                                                            .getRowAt(row);
                            savesetTreeTableRow.setValueAt(newEol, 12);
                        }
                        _savesetTreeTableModel.fireTableDataChanged();
                        dispose_actionPerformed(e);
                    }
                });
            }
            buttonPanel.getCancel().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose_actionPerformed(e);
                }
            });
            setResizable(true);
            Point p = owner.getLocation();
            // Placed 60 pixels right of and 40 pixels below the owner's top-left corner.
            this.setLocation(p.x + 60, p.y + 40);
            pack();

            // Set the time in spinner to the saveset under the mouse
            int pressedRow = getSavesetTable().rowAtPoint(_pressedSavesetTablePoint);
            Date storedEol = (Date) getSavesetTable().getModel().getValueAt(pressedRow, 12);
            getEolComboBox().setDate(storedEol);
        }

        /**
         * Stacks the label above the component; the glue takes the remaining vertical space.
         */
        private JPanel createTitledComponent(String label, String toolTip, JComponent component) {
            JPanel panel = new JPanel();
            panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 3));
            component.setToolTipText(toolTip);
            component.setName(label);
            panel.add(new JLabel(label));
            panel.add(component);
            panel.add(Box.createGlue(), JideBoxLayout.VARY);
            return panel;
        }

        protected void dispose_actionPerformed(ActionEvent e) {
            dispose();
        }

        MinMaxDateSpinnerComboBox getEolComboBox() {
            // Created once per dialog with OK, today, none and week-number controls.
            if (this.cbEolDateSpinner == null) {

                this.cbEolDateSpinner = new MinMaxDateSpinnerComboBox();
                this.cbEolDateSpinner.setBounds(new Rectangle(78, 15, 145, 25));
                this.cbEolDateSpinner.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                                                                            SepFont.DEFAULT_SIZE));
                this.cbEolDateSpinner.setEditable(true);
                this.cbEolDateSpinner.setShowOKButton(true);
                this.cbEolDateSpinner.setShowWeekNumbers(true);
                this.cbEolDateSpinner.setShowTodayButton(true);
                this.cbEolDateSpinner.setShowNoneButton(true);
                this.cbEolDateSpinner.setEditable(false);
            }
            return this.cbEolDateSpinner;
        }
    }

    private void eol_actionPerformed(ActionEvent event) {
        EolDialog eolDialog = new EolDialog(this, null);
        eolDialog.setVisible(true);
    }

    /**
     * Returns the index of the chosen option; callers treat 0 as yes. No is the preselected
     * option.
     */
    public static int showChangeEolDialog(Component parentComponent) {
        String yes = LocalStrings.getString("ScheduleMediaDates._Yes");
        String no = LocalStrings.getString("ScheduleMediaDates._No");
        String message = LocalStrings.getString("ComponentDataStore.Dialog_Want_Change_Eol");
        String title = LocalStrings.getString("Datastore.Title_Change_Eol");
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = { yes, no };
        Object initialValue = no;
        int answer = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
                                                           options, initialValue);
        return answer;
    }

    /**
     * Performs the applyAction, and then quits the dialog.
     */
    private void ok_actionPerformed(java.awt.event.ActionEvent event) {
        // The wait cursor covers validation and saving. The cursor is reset before the frame is
        // disposed or stays open.
        getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (apply_actionPerformed(event)) {
            getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            doDisposeAction();
            // In create mode, after the frame closes, the user is offered to create a media pool
            // for the new store.
            if (this._panelType == 10) {
                provideMediaPoolCreationForDataStore();
            }
        } else {
            getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void provideMediaPoolCreationForDataStore() {
        final DataStoreFrame dsFrame = this;
        // invokeLater defers the question until the current event has finished. Reply 0 (yes)
        // opens the media pool frame with this frame as its store frame.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                Component parentComponent = dsFrame;
                Object message = LocalStrings.getString("ComponentDataStore.Dialog_Want_New_Mediapool");
                String title = LocalStrings.getString("ComponentDataStore.Dialog_Mediapool_For_New_Data_Store_");
                int optionType = JOptionPane.YES_NO_OPTION;
                int messageType = JOptionPane.QUESTION_MESSAGE;
                Icon icon = null;
                String yes = LocalStrings.getString("Dialog.Button_Yes");
                String no = LocalStrings.getString("Dialog.Button_No");
                Object[] options = { yes, no };
                Object initialValue = no;
                int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType,
                                                                  icon, options, initialValue);
                if (reply == 0) {
                    MediaPoolFrame frame = new MediaPoolFrame(_parent, dsFrame, dbConnection);
                    frame.setVisible(true);
                }
            }
        });
    }

    /**
     * creates new mediapool
     *
     * @param ActionEvent
     *     event
     */
    public void createMediaPool_actionPerformed(ActionEvent event) {
        // create a new mediapool besides this dialog
        MediaPoolFrame frame = new MediaPoolFrame(null, this, dbConnection);
        // Opens the pool frame, then refills the pool table from the DTO and re-evaluates the save
        // buttons.
        frame.setVisible(true);
        // refresh data
        fillMediapoolTable();
        mayActivateSaveButtons();
    }

    public void createMedia_actionPerformed(ActionEvent event) {
        // create a new media in this datastore
        if (_panelType == 20) {
            // get the selected mediapool
            int row = getTableMediaPools().getSelectedRow();
            if (row == -1) {
                return;
            }
            String mediaPool = (String) getTableMediaPools().getValueAt(row, 0);

            MediaNew mediaNewDlg = new MediaNew(this, dataStore.getName(), mediaPool, getServerConnection());
            mediaNewDlg.setVisible(true);
            // refresh data
            fillMediaTable(null);
            mayActivateSaveButtons();
        }
    }

    /**
     * deletes the selected media (area)
     *
     * @param ActionEvent
     *     event
     */
    private void deleteArea_actionPerformed(ActionEvent event) {
        String method = "deleteArea_actionPerformed";

        // get the selected media
        int row = getTableMedia().getSelectedRow();
        // With no selected media an error message is shown and nothing is deleted.
        if (row == -1) {
            String message = LocalStrings.getString("Datastore.Message_Delete_Media");
            String title = LocalStrings.getString("Datastore.Title_Delete_Area");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            return;
        }

        String media = (String) getTableMedia().getValueAt(row, 0);
        log.info("deleteArea_actionPerformed", "remove media '" + media + "'");

        if (media != null && media.length() > 0) {
            deleteMedia(media);
        }
    }

    /**
     * Collects results on this media whose EOL is still in the future or that are locked. Results
     * without EOL are skipped. If any remain, DeleteMediaDialog asks whether to force; otherwise a
     * plain yes/no question is shown. A second warning must also be confirmed. Example: with one
     * result past EOL and unlocked, one with EOL tomorrow and one without EOL, one name is
     * collected and the force dialog is shown with count 1.
     */
    void deleteMedia(String mediaName) {
        Media media = getDataAccess().getMedia(mediaName);
        String title = LocalStrings.getString("Datastore.Title_Delete_Area");
        // Check if all backups on this media are expired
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
        StringBuffer sbMessage = new StringBuffer();
        sbMessage.append(LocalStrings.getString("Datastore.Message_force_mode") + "\n\n");

        boolean force = false;
        int answer = -1;
        if (v.size() > 0) {
            DeleteMediaDialog dialog = new DeleteMediaDialog(this, v.size());
            dialog.setVisible(true);
            answer = dialog.getAnswer();
            if (answer == 0) {
                force = true;
            }
        } else {
            String string1 = LocalStrings.getString("ScheduleMediaDates._Yes");
            String string2 = LocalStrings.getString("ScheduleMediaDates._No");
            Object[] mbOptions = { string1, string2 };
            answer = JXOptionPane.showOptionDialog(this,
                                                           LocalStrings.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media"),
                                                           mediaName + LocalStrings.getString("ScheduleMediaDates.Dialog_Delete"),
                                                           JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                                           null, mbOptions, string2);

        }
        // Answer 0 is the first option in both dialogs, meaning yes or force.
        if (answer == 0) {
            String msg = LocalStrings.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure");
            String msg2 = LocalStrings.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure2");
            String message2 = msg + "\n\n" + msg2;
            title = LocalStrings.getString("Datastore.Title_Delete_Area");

            String yes = LocalStrings.getString("ClientDialog.Button_Yes");
            String no = LocalStrings.getString("ClientDialog.Button_No");
            Object[] options = { yes, no };
            answer = JXOptionPane.showOptionDialog(this, message2, title, JOptionPane.YES_NO_OPTION,
                                                           JOptionPane.WARNING_MESSAGE, null, options, no);

            if (answer == 0) {
                ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
                HwDrives driveNum = media.getDrive();
                // Only media with a drive are removed on the server, with FORCE when the user
                // forced it. The table row is removed after confirmation either way.
                if (driveNum != null) {
                    if (force) {
                        exeDataAccess.executeSMDatastore(false, "remove", null, driveNum, null, mediaName, null,
                                                         "FORCE", false, null);
                    } else {
                        exeDataAccess.executeSMDatastore(false, "remove", null, driveNum, null, mediaName, null, null,
                                                         false, null);
                    }
                }

                // remove the selected row out of the media table model
                for (int i = 0; i < mediaTableModel.getRowCount(); i++) {
                    if (mediaTableModel.getValueAt(i, MEDIA_LABEL_COL).equals(mediaName)) {
                        mediaTableModel.removeRow(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the EOL lies before the local clock and the saveset is not locked; a
     * null lock counts as unlocked. Unlike getNotEolFreeMediaCount, this uses the client's time,
     * not the server's.
     */
    private Boolean checkIfSavesetIsEolFree(Date over, Boolean locked) {
        if (locked == null) {
            locked = false;
        }
        GregorianCalendar current = new GregorianCalendar();
        GregorianCalendar overGregor = new GregorianCalendar();
        overGregor.setTime(over);
        boolean overIsOlder = overGregor.before(current);
        boolean isToDelete = false;
        if (overIsOlder && !locked) {
            isToDelete = true;
        } else if (overIsOlder && locked) {
            isToDelete = false;
        } else if (!overIsOlder && !locked) {
            isToDelete = false;
        } else if (!overIsOlder && locked) {
            isToDelete = false;
        }
        return isToDelete;
    }

    /**
     * creates a new Drive
     *
     * @param ActionEvent
     *     event
     */
    public void createDrive_actionPerformed(ActionEvent event) {
        DriveGroups driveGrp = getDrivegroup();
        // Opens a DISK_STORE drive dialog preset with the store and its drive group. Only a press
        // of OK marks the frame as having something to save.
        DriveDialog dialog = new DriveDialog(this, dataStore, null, driveGrp, "DISK_STORE", getServerConnection());
        dialog.setVisible(true);
        String btn = dialog.getPressedButton();
        if (btn != null && btn.equals("OK")) {
            getButtonPanel().getOk().setEnabled(true);
        }
        // refresh data
        fillDrivesTable();
        checkEnableCreateOfMedia();
    }

    /**
     * deletes a drive and all dependencies
     *
     * @param ActionEvent
     *     event
     */
    public void deleteDrive_actionPerformed(ActionEvent event) {
        // get the selected drives
        int[] selectedRows = getTableDrives().getSelectedRows();
        int countDrives = getTableDrives().getRowCount();
        for (int row : selectedRows) {
            Long driveNum = SEPUtils.toLong(getTableDrives().getModel().getValueAt(row, DRIVE_NUM_COL));

            // When the store has a single drive, that drive is refused if any media still
            // reference it. The message lists the media names, and processing of the remaining
            // selected rows stops.
            if (countDrives == 1) {
                MediaFilter filter = new MediaFilter();
                filter.setDrive(driveNum);
                List<Media> medias = getDataAccess().filterMedia(filter);
                // check if media-labels are associated with the selected drive
                if (medias != null && !medias.isEmpty()) {
                    StringBuffer sbUsedByMedia = new StringBuffer();
                    StringBuffer msgMedia = new StringBuffer();

                    for (Media media : medias) {
                        if (msgMedia.length() > 0) {
                            msgMedia.append(",");
                        }
                        msgMedia.append(media.getName());

                        sbUsedByMedia.append(media.getName() + "\n");
                    }
                    String msg = LocalStrings.getString("Datastore.Message_Remove_drive_failed") + "\n\n";
                    msg += sbUsedByMedia.toString();

                    // replace placeholders with variables
                    msg = String.format(msg, driveNum, msgMedia);
                    JOptionPane.showMessageDialog(this, String.format(msg, driveNum),
                                                  LocalStrings.getString("Datastore.Titel_Remove_drive_failed"),
                                                  JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            deleteDrive(driveNum);
        }
    }

    /**
     * It contains functionality of deleting a drive
     *
     * @param driveNum
     */
    private void deleteDrive(Long driveNum) {
        // On success the drive is also removed from the local DTO, so the refill shows the current
        // state without reloading from the server.
        DelDrive delDrive = new DelDrive(this, dbConnection);
        boolean success = delDrive.deleteAction(driveNum);
        if (success) {
            // delete drive from local dataStore
            this.dataStore.removeDrive(driveNum);
            // refresh data
            fillDrivesTable();
        }
    }

    /**
     * if count of drives is 0, disable button. if count of the drives more than 0, then enable the button
     */
    private void checkEnableCreateOfMedia() {
        // Areas and pools can only be created once the store has at least one drive.
        if (getTableDrives().getRowCount() == 0) {
            getDataStoreMediaPanel().getButtonCreateArea().setEnabled(false);
            getDataStoreMediaPanel().getButtonCreatePool().setEnabled(false);
        } else {
            getDataStoreMediaPanel().getButtonCreateArea().setEnabled(true);
            getDataStoreMediaPanel().getButtonCreatePool().setEnabled(true);
        }
    }

    /**
     * Handles diskspace calculations
     *
     * @param ActionEvent
     *     event
     */
    public void cliBro_actionPerformed(ActionEvent event) {
        // Without a client that has a name, the path field is rewritten with its own text. A
        // cancelled or empty browse leaves the field as it was.
        Clients client = cbRDSModel.getSelectedItem();
        String dataStorePath = getPropertiesPanel().getHwDrivePath().getText();
        if (client != null && client.getName().length() > 0) {
            ClientBrowserDialog dialog = new ClientBrowserDialog(this, client, dataStorePath, getServerConnection(),
                                                                                                Integer.valueOf(3));
            dialog.setVisible(true);
            TaskBrowserRetVal retVal = dialog.getTaskData();
            if (retVal == null || retVal.selectedElements.isEmpty() || retVal.total.isEmpty() || !retVal.isOK) {
                return;
            }
            dataStorePath = fillDatastoreWithDefaultValues(retVal);
        }
        getPropertiesPanel().getHwDrivePath().setText(dataStorePath);
    }

    /**
     * Fill datastore values with default values. User can adjust the values in the GUI.
     *
     * @param data
     * @return
     */
    private String fillDatastoreWithDefaultValues(TaskBrowserRetVal data) {
        // Strips group and decimal separators, so "1.234" becomes "1234" and the sizes parse as
        // longs. Assumes the browse returned whole numbers.
        String dataStorePath = data.selectedElements;
        data.total = data.total.replaceAll("[,\\.]", "");
        data.use = data.use.replaceAll("[,\\.]", "");
        data.free = data.free.replaceAll("[,\\.]", "");
        freeSpaceInBytes = data.freeInBytes;
        getPropertiesPanel().getTfTotal().setText(data.total);
        getPropertiesPanel().getTfUsed().setText(data.use);
        getPropertiesPanel().getTfFree().setText(data.free);
        String freeUnformatted = data.free.replaceAll("[,\\.]", "");

        long capacity = 0L;
        long total = Long.parseLong(data.total);
        long freeDisk = Long.parseLong(data.free);
        // base is the negative used amount: total 1000 and free 400 give -600. Range mode
        // subtracts further from it.
        long base = (total - freeDisk) * -1L;

        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
        String filledStr = getPropertiesPanel().getTfFilled().getText();
        long highWaterMark = 0L;
        long lowWaterMark = 0L;
        final int LOW_WATER_MARK = 0;
        String highWaterMarkDefaultPercentValue = null;
        String capacityDefaultPercentValue = null;
        Double freeSpace = Double.parseDouble(freeUnformatted);
        Double filled = 0.0;
        if (StringUtils.isNotEmpty(filledStr)) {
            filled = Double.parseDouble(filledStr);
        }
        Double sum = freeSpace + filled;
        // determine the default value for the capacity and the high watermark
        if (dataStoreType.startsWith("SEP Si3")) {
            highWaterMark = Math.round(Float.parseFloat(freeUnformatted) * 0.8);
            lowWaterMark = 0L;
            capacity = Math.round(Float.parseFloat(freeUnformatted) * 0.9);
            highWaterMarkDefaultPercentValue = "80";
            capacityDefaultPercentValue = "90";
        } else if (getPropertiesPanel().getChckbxRange().isSelected()) {
            highWaterMark = base - Math.round(Float.parseFloat(freeUnformatted) * ((float) 0.25));
            capacity = base - Math.round(freeDisk * ((float) 0.05));
            highWaterMarkDefaultPercentValue = "25";
            capacityDefaultPercentValue = "5";
        } else { // default settings
            highWaterMark = Math.round(Double.parseDouble(freeUnformatted) * 0.75);
            capacity = Math.round(Double.parseDouble(freeUnformatted) * ((float) 0.95));
            highWaterMarkDefaultPercentValue = "75";
            capacityDefaultPercentValue = "95";
        }
        // Zero is replaced by -1 for capacity and -2 for the high watermark.
        if (capacity == 0L) { // don't set the capacity to 0
            capacity = -1L;
        }
        if (highWaterMark == 0L) { // don't set the high watermark to 0
            highWaterMark = -2L;
        }

        long iCapacity = (Math.round(capacity) == 0 ? -1L : Math.round(capacity));
        long iHighWaterMark = Math.round(highWaterMark);
        long iLowWaterMark = Math.round(lowWaterMark);

        // create String message before add it to header
        String free = String.format(LocalStrings.getString("ComponentDataStore.Message_of_total_1"), data.free);

        // The dialog only informs; values are applied afterwards regardless of how it is closed.
        // Amounts are labelled in GB.
        DSDefaultValues panelDefValue = new DSDefaultValues();

        panelDefValue.getTfCapacity().setText(String.valueOf(iCapacity));
        panelDefValue.getTfHighWaterMark().setText(String.valueOf(iHighWaterMark));
        panelDefValue.getTfLowWaterMark().setText(String.valueOf(iLowWaterMark));
        panelDefValue.getTfDiscSpace().setText(data.total);
        panelDefValue.getTfFreeCapacity().setText(data.free);
        panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + free + ")");
        panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + free + ")");
        panelDefValue.getLabelCalcLWMark().setText("(  " + String.valueOf(LOW_WATER_MARK) + " % " + free + ")");
        panelDefValue.getTfUsedBySesam().setText(String.valueOf(filled));
        String usedBySesam = "GB (==: " + freeSpace + " GB " + "+ " + filled + " GB )";
        panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);
        panelDefValue.getTfMaxSesamSpace().setText(String.valueOf(sum));

        // only inform about the default values
        JXOptionPane.showMessageDialog(this, panelDefValue, this.getTitle(), JOptionPane.INFORMATION_MESSAGE);

        capacity = Math.round(Double.parseDouble(String.valueOf(iCapacity)));
        highWaterMark = Math.round(Double.parseDouble(String.valueOf(iHighWaterMark)));
        lowWaterMark = Math.round(Double.parseDouble(String.valueOf(iLowWaterMark)));

        // set values into the capacity fields
        try {
            // Spinner values are set as floats to match the float spinner models.
            getPropertiesPanel().getSpinnerCapacity().setValue((float) capacity);
            getPropertiesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
            getPropertiesPanel().getSpinnerLowWaterMark().setValue((float) lowWaterMark);
        } catch (ClassCastException e) {
            getPropertiesPanel().getSpinnerCapacity().setValue((float) capacity);
            getPropertiesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
            getPropertiesPanel().getSpinnerLowWaterMark().setValue((float) lowWaterMark);
        }
        return dataStorePath;
    }

    /**
     * Suggests default values for the datastore. User can accept them or cancel.
     *
     * @param data
     * @return the chosen dialog option
     */
    private int suggestDatastoreDefaultValues(TaskBrowserRetVal data) {
        // Like fillDatastoreWithDefaultValues, but percentages are taken of free plus already
        // filled space, and the user may accept, decline or cancel. Example: free 400 and filled
        // 100 give sum 500. The default branch then yields HWM 375 and capacity 475; range mode
        // with total 1000 yields -725 and -625.
        data.total = data.total.replaceAll("[,\\.]", "");
        data.use = data.use.replaceAll("[,\\.]", "");
        data.free = data.free.replaceAll("[,\\.]", "");
        freeSpaceInBytes = data.freeInBytes;
        getPropertiesPanel().getTfTotal().setText(data.total);
        getPropertiesPanel().getTfUsed().setText(data.use);
        getPropertiesPanel().getTfFree().setText(data.free);
        String freeUnformatted = data.free.replaceAll("[,\\.]", "");

        long capacity = 0L;
        long total = Long.parseLong(data.total);
        long freeDisk = Long.parseLong(data.free);
        long base = (total - freeDisk) * -1L;

        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
        String filledStr = getPropertiesPanel().getTfFilled().getText();
        // The filled field may show the literal text "null" when the store had no value; it is
        // treated as absent.
        if (filledStr.equals("null")) {
            filledStr = null;
        }
        long highWaterMark = 0L;
        long lowWaterMark = 0L;
        final int LOW_WATER_MARK = 0;
        String highWaterMarkDefaultPercentValue = null;
        String capacityDefaultPercentValue = null;
        Double freeSpace = Double.parseDouble(freeUnformatted);
        Double filled = 0.0;
        if (StringUtils.isNotEmpty(filledStr)) {
            filled = Double.parseDouble(filledStr);
        }
        Double sum = freeSpace + filled;
        // determine the default value for the capacity and the high watermark
        if (dataStoreType.startsWith("SEP Si3")) {
            highWaterMark = Math.round(sum * 0.8);
            lowWaterMark = 0L;
            capacity = Math.round(sum * 0.9);
            highWaterMarkDefaultPercentValue = "80";
            capacityDefaultPercentValue = "90";
        } else if (getPropertiesPanel().getChckbxRange().isSelected()) {
            highWaterMark = base - Math.round(sum * 0.25);
            capacity = base - Math.round(sum * 0.05f);
            highWaterMarkDefaultPercentValue = "25";
            capacityDefaultPercentValue = "5";
        } else { // default settings
            highWaterMark = Math.round(sum * 0.75);
            capacity = Math.round(sum * ((float) 0.95));
            highWaterMarkDefaultPercentValue = "75";
            capacityDefaultPercentValue = "95";
        }
        if (capacity == 0L) { // don't set the capacity to 0
            capacity = -1L;
        }
        if (highWaterMark == 0L) { // don't set the high watermark to 0
            highWaterMark = -2L;
        }

        long iCapacity = (Math.round(capacity) == 0 ? -1L : Math.round(capacity));
        long iHighWaterMark = Math.round(highWaterMark);
        long iLowWaterMark = Math.round(lowWaterMark);

        // create String message before add it to header
        String free = String.format(LocalStrings.getString("ComponentDataStore.Message_of_total_1"), sum);

        DSDefaultValues panelDefValue = new DSDefaultValues();
        // add to header a custom text to reflect the reason of showing of the dialog
        panelDefValue.setHeader(LocalStrings.getString("ComponentDataStore.Message_Capacity_invalid"));

        panelDefValue.getTfCapacity().setText(String.valueOf(iCapacity));
        panelDefValue.getTfHighWaterMark().setText(String.valueOf(iHighWaterMark));
        panelDefValue.getTfLowWaterMark().setText(String.valueOf(iLowWaterMark));
        panelDefValue.getLabelDiscSize().setText(
                                                         LocalStrings.getString("ComponentDataStore.Message_Total_disk_space"));
        panelDefValue.getTfDiscSpace().setText(data.total);
        panelDefValue.getTfFreeCapacity().setText(data.free);
        panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + free + ")");
        panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + free + ")");
        panelDefValue.getLabelCalcLWMark().setText("(  " + String.valueOf(LOW_WATER_MARK) + " % " + free + ")");
        panelDefValue.getTfUsedBySesam().setText(String.valueOf(filled));
        String usedBySesam = "GB (==: " + freeSpace + " GB " + "+ " + filled + " GB )";
        panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);
        panelDefValue.getTfMaxSesamSpace().setText(String.valueOf(sum));

        String string1 = LocalStrings.getString("ComponentDriveGroups.Dialog_Yes");
        String string2 = LocalStrings.getString("ComponentDriveGroups.Dialog_No");
        String string3 = LocalStrings.getString("Dialog.Button_Cancel");
        Object[] options = { string1, string2, string3 };

        int ret = JXOptionPane.showOptionDialog(this, panelDefValue, this.getTitle(), JOptionPane.YES_NO_OPTION,
                                                        JOptionPane.QUESTION_MESSAGE, null, options, string2);

        // Only yes writes the suggestions into the spinners. The caller re-reads the spinners on
        // any answer except cancel.
        if (ret == JOptionPane.YES_OPTION) {
            capacity = Math.round(Double.parseDouble(String.valueOf(iCapacity)));
            highWaterMark = Math.round(Double.parseDouble(String.valueOf(iHighWaterMark)));
            lowWaterMark = Math.round(Double.parseDouble(String.valueOf(iLowWaterMark)));

            // set values into the capacity fields
            getPropertiesPanel().getSpinnerCapacity().setValue((float) capacity);
            getPropertiesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
            getPropertiesPanel().getSpinnerLowWaterMark().setValue((float) lowWaterMark);
        }
        return ret;
    }

    /**
     * Applies changes or saves a new datastore.<br>
     * Saves or safes a drive too if required.
     *
     * @param ActionEvent
     * @return boolean
     */
    private boolean apply_actionPerformed(java.awt.event.ActionEvent event) {
        // An unchanged dialog counts as saved.
        if (!this.changed) {
            return true; // save is not needed!
        }
        if (!checkDiskSize()) {
            return false;
        }
        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // get datastore from the model, if a datastore exists,
        // otherwise create a new datastore
        DataStores dataStore = this._originalDatastore;
        dataStore.setAccessMode(getPropertiesPanel().getTfAccessMode().getText());
        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();

        // Maps the selected type name back to the server's DataStoreTypes object; an unknown name
        // leaves the old type.
        List<DataStoreTypes> alltypes = getDataAccess().getDataStoreTypes();
        for (DataStoreTypes type : alltypes) {
            if (type.getName().equals(dataStoreType)) {
                dataStore.setType(type);
                break;
            }
        }
        dataStore.setUsercomment(getPropertiesPanel().getTpComment().getText());
        // Measures the disk behind the store path on the device server. The result, which may be
        // null, is handed to the checker below.
        TaskBrowserRetVal taskBrowserRetVal = createDefaultValues();
        setDatastoreNumberValues(dataStore);
        // get the perfect drivegroups and check drive parameters
        boolean success = false;

        boolean createDrive = false;
        DriveGroups driveGroup = null;
        HwDrives hwDrive = null;
        if (_panelType == 10) {
            String path = getPropertiesPanel().getHwDrivePath().getText();

            createDrive = getPropertiesPanel().getCheckBoxCreateDrive().isSelected();

            // In create mode a drive is built only when requested. Its group is looked up by name
            // and, if unknown, a new group with SmsFlag.SESAM is prepared in memory; it is
            // persisted together with the store.
            if (createDrive) {
                String driveGroupName = null;
                if (getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup()
                                .isSelected()) {
                    driveGroupName =
                                    getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()
                                                    .getText();
                } else {
                    driveGroupName = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
                }

                driveGroup = getDataAccess().getDriveGroupByName(driveGroupName);
                if (driveGroup == null) {
                    driveGroup = new DriveGroups();
                    driveGroup.setName(driveGroupName);
                    driveGroup.setSmsFlag(SmsFlag.SESAM);
                }
                hwDrive = new HwDrives();
                hwDrive.setPath(path);
                hwDrive.setDataStore(dataStore);
                Clients client = (Clients) cbRDSModel.getSelectedItem();
                hwDrive.setClient(client);
                // The typed number is passed to getHwDrivesNextId and the returned id is used for
                // the drive.
                long hddriveNum = Integer.parseInt(getPropertiesPanel().getTfDriveNumber().getText());
                hddriveNum = getDataAccess().getHwDrivesNextId(hddriveNum);
                hwDrive.setId(hddriveNum);
                hwDrive.setDriveType(getDataAccess().getDriveTypeFromDriveTypes("DISK_STORE"));
                hwDrive.setGroup(driveGroup);
                int count = ((Integer) getPropertiesPanel().getSpinnerHwDriveSmsCnts().getValue()).intValue();
                hwDrive.setSmsCnts((long) count);

                success = checkDriveValues(hwDrive);
            } else {
                success = true;
            }
            if (getPropertiesPanel().getCbCalculationDSO().isSelected()) {
                dataStore.setCalculation(DatastoreCalculation.DISK_STAT);
            } else {
                dataStore.setCalculation(DatastoreCalculation.CAPACITY);
            }
        } else {
            success = true;
            if (getPropertiesPanel().getCbCalculationDSOForEditDS().isSelected()) {
                dataStore.setCalculation(DatastoreCalculation.DISK_STAT);
            } else {
                dataStore.setCalculation(DatastoreCalculation.CAPACITY);
            }
        }

        // check all existing datastoreNames
        // remove name form this datastore
        Vector<String> dataStoreNames = getDBBuffer().getDataStoreNames();
        if (dataStore != null && dataStoreNames.contains(dataStore.getName())) {
            dataStoreNames.remove(dataStore.getName());
        }

        // validate data
        if (success) {
            success = checkDataStoreValues(dataStore, dataStoreNames, taskBrowserRetVal);
        }
        if (!success) {
            getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }

        // Store, group and drive are persisted in one call. OperationNotPossibleException gets a
        // specific message; any ServiceException makes apply fail.
        try {
            success = getDataAccess().persistDataStoreComplete(dataStore, driveGroup, hwDrive, null);
        } catch (ServiceException e) {
            if (e instanceof OperationNotPossibleException) {
                String title = LocalStrings.getString("ComponentDataStore.Title_Free_disk_space_check");
                String message = LocalStrings.getString("ComponentDataStore.Message_Handling_of_several_SI3_on_one_SDS_not_supported");
                JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }
        // Remembers the group just used, which is null when no drive was created.
        _driveGroup = driveGroup;
        if (success && father != null) {
            // refresh the tree
            CenterArea.getInstance().refreshTreeOfActiveTab();
        }

        this.changed = false;
        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return success;
    }

    /**
     * Spinner values can be Integer, Float or Long depending on which model is installed. Each is
     * truncated to a whole number, so a Float of 359.7 is stored as 359.0.
     */
    private void setDatastoreNumberValues(DataStores dataStore) {

        Long number;
        if (getPropertiesPanel().getSpinnerCapacity().getValue() instanceof Integer) {
            number = new Long(((Integer) getPropertiesPanel().getSpinnerCapacity().getValue()).intValue());
        } else if (getPropertiesPanel().getSpinnerCapacity().getValue() instanceof Float) {
            number = new Long(((Float) getPropertiesPanel().getSpinnerCapacity().getValue()).intValue());
        } else {
            number = (Long) getPropertiesPanel().getSpinnerCapacity().getValue();
        }
        dataStore.setCapacity((double) number);
        String filled = getPropertiesPanel().getTfFilled().getText();
        // Empty or "null" filled text is stored as 0.
        if (filled.isEmpty() || filled.equals("null")) {
            filled = "0";
        }
        dataStore.setFilled(Double.parseDouble(filled));
        if (getPropertiesPanel().getSpinnerHighWaterMark().getValue() instanceof Integer) {
            number = new Long(((Integer) getPropertiesPanel().getSpinnerHighWaterMark().getValue()).intValue());
        } else if (getPropertiesPanel().getSpinnerHighWaterMark().getValue() instanceof Float) {
            number = new Long(((Float) getPropertiesPanel().getSpinnerHighWaterMark().getValue()).intValue());
        } else {
            number = (Long) getPropertiesPanel().getSpinnerHighWaterMark().getValue();
        }

        dataStore.setHighWaterMark((double) number);
        // Last action and timestamp fields exist only on the edit panel.
        if (_panelType == 20) {
            dataStore.setLastAction(getPropertiesPanel().getTfLastAction().getText());
            dataStore.setTimestamp(HumanDate.toDate(getPropertiesPanel().getTfTimestamp().getText()));
        }

        if (getPropertiesPanel().getSpinnerLowWaterMark().getValue() instanceof Integer) {
            number = new Long(((Integer) getPropertiesPanel().getSpinnerLowWaterMark().getValue()).intValue());
        } else if (getPropertiesPanel().getSpinnerLowWaterMark().getValue() instanceof Float) {
            number = new Long(((Float) getPropertiesPanel().getSpinnerLowWaterMark().getValue()).intValue());
        } else {
            number = (Long) getPropertiesPanel().getSpinnerLowWaterMark().getValue();
        }
        dataStore.setLowWaterMark((double) number);
        dataStore.setSepcomment(getPropertiesPanel().getTpMessage().getText());
        dataStore.setName(getPropertiesPanel().getTfName().getText());
        dataStore.setStatus(getPropertiesPanel().getTfState().getText());

        // Empty or "null" used, total and free texts are stored as null rather than 0.
        String used = getPropertiesPanel().getTfUsed().getText();
        if (!used.isEmpty() && !"null".equals(used)) {
            dataStore.setUsed(Double.parseDouble(used));
        } else {
            dataStore.setUsed(null);
        }
        String total = getPropertiesPanel().getTfTotal().getText();
        if (!total.isEmpty() && !"null".equals(total)) {
            dataStore.setTotal(Double.parseDouble(total));
        } else {
            dataStore.setTotal(null);
        }
        String free = getPropertiesPanel().getTfFree().getText();
        if (!free.isEmpty() && !"null".equals(free)) {
            dataStore.setFree(Double.parseDouble(free));
        } else {
            dataStore.setFree(null);
        }

    }

    /**
     * Blocks saving when the last browsed free space is under 1 GiB (1,073,741,824 bytes). For
     * example, 500 MiB free yields an error showing both sizes formatted.
     */
    private boolean checkDiskSize() {
        if (this.freeSpaceInBytes == -1.0) {
            // no change for the free disk space detected
            return true;
        }
        long gbInBytes = 1024L * 1024L * 1024L;

        if (this.freeSpaceInBytes < gbInBytes) {
            ByteFormatter formatter = new ByteFormatter(); // class for producing
                                                                             // byte size string
            String sFreeSize = formatter.formatBytesInAutoRange(Double.valueOf(this.freeSpaceInBytes));
            String sGB = formatter.formatBytesInAutoRange(Double.valueOf(gbInBytes));
            String title = LocalStrings.getString("ComponentDataStore.Title_Free_disk_space_check");
            String mDiskSize = String.format(
                                                             LocalStrings.getString("ComponentDataStore.Message_Free_disk_space_check_1"),
                                                             sFreeSize.trim(), sGB.trim());
            String message = mDiskSize + "\n\n"
                             + LocalStrings.getString("ComponentDataStore.Message_Free_disk_space_check_2");
            JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * This method checks user input on invalid values or input.
     *
     * @param hwDrive
     */
    private boolean checkDriveValues(HwDrives hwDrive) {
        // Builds one message from the failed checks and focuses the first failing field. Returns
        // false after showing the message.
        String msgText = null;
        if (hwDrive.getPath() == null || hwDrive.getPath().length() == 0) {
            msgText = LocalStrings.getString("DataStore.Message_Drive_path_not_set");
            getPropertiesPanel().getHwDrivePath().requestFocus();
        }

        boolean useNewDriveGroup = getPropertiesPanel().getDataStoreDriveParamPanel()
                        .getRadioButtonCreateNewDriveGroup().isSelected();
        String newDriveGroup = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
        if (useNewDriveGroup && (newDriveGroup == null || newDriveGroup.length() == 0)) {
            if (msgText != null) {
                msgText += "\n\n" + LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
            } else {
                msgText = LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
                getPropertiesPanel().getTextFieldNewDriveGroup().requestFocus();
            }
        } else {
            // A new group name must not already exist; otherwise an existing group must be chosen.
            boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
            if (createNewDriveGrp) {
                if (getDBBuffer().getDriveGroupByName(newDriveGroup) != null) {
                    msgText = String.format(LocalStrings.getString("ComponentDataStore.Message_Drivegroup_already_exists_1"),
                                            newDriveGroup);
                }
            } else {
                String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
                if (existingDriveGrp == null || existingDriveGrp.length() == 0) {
                    msgText = LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
                    getPropertiesPanel().getComboBoxGrpName().requestFocus();
                }
            }
        }
        if (msgText != null && msgText.length() > 0) {
            String title = LocalStrings.getString("ComponentDataStore.Dialog_Input_validation");
            JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
            return false;

        }
        return true;
    }

    @Override
    public SavesetsTable getSavesetTable() {
        // The saveset panel is created in the constructor by getTabbedPane, so this never needs
        // lazy creation.
        return savesetsPanel.getSavesetTable();
    }

    /**
     * keyTyped on the listed fields sets changed. In create mode it also follows the path field,
     * the new drive group field and the name field.
     */
    class SymKey extends java.awt.event.KeyAdapter {

        @Override
        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this.getPropertiesPanel().getTfAccessMode()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerCapacity()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTpComment()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfFilled()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerHighWaterMark()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerLowWaterMark()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfName()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfState()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfUsed()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfTotal()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfFree()) {
                changed = true;
                mayActivateSaveButtons();
            }
            if (_panelType == 10) {
                if (object == DataStoreFrame.this.getPropertiesPanel().getHwDrivePath()) {
                    changed = true;
                    mayActivateSaveButtons();
                } else if (object == DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel()
                                .getTextFieldNewDriveGroup()) {
                    // if key typed in DriveGroup-Name-Field, then set always Radiobutton for new Drive-Group
                    getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup()
                                    .setSelected(true);
                } else if (object == DataStoreFrame.this.getPropertiesPanel().getTfName()) {
                    /**
                     * If the field "DataStoreName" changes, then check if the name of the driveGroup has the old text inside
                     * If this was the case, then change it and replace it with the new driveGroupName
                     */
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            String oldDG = getPropertiesPanel().getDataStoreDriveParamPanel()
                                            .getTextFieldNewDriveGroup().getText();
                            String name = getPropertiesPanel().getTfName().getText();
                            boolean b = compare(oldDG, name);
                            if (b) {
                                getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()
                                                .setText(name);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks whether the drive group name still follows the data store name, allowing single swapped or shifted
     * characters.
     *
     * @param oldDG
     * @param name
     * @return
     */
    private boolean compare(String oldDG, String name) {
        // A group name that is a prefix of the name, or an empty one, always follows. Otherwise
        // each position must match the same or a neighbouring character, and running past either
        // end counts as a match. Examples: "ab" vs "ba" gives true; "abc" vs "abd" gives true,
        // because the lookahead runs out of range; "abcd" vs "abxd" gives false.
        if (name.startsWith(oldDG)) {
            return true;
        }
        if (oldDG.isEmpty()) {
            return true;
        }
        int first = 0;
        int last = 0;
        int max = ((oldDG.length() > name.length()) ? oldDG.length() : name.length());
        for (int i = 0; i < max; i++) {
            first = i;
            try {
                if (oldDG.charAt(i) == name.charAt(i) || oldDG.charAt(i) == name.charAt(i + 1)
                    || oldDG.charAt(i + 1) == name.charAt(i) || (oldDG.charAt(i) == name.charAt(i + 1)
                                                                 && oldDG.charAt(i + 1) == name.charAt(i))) {
                    continue;
                } else {
                    return false; // another difference appears in the string
                }
            } catch (StringIndexOutOfBoundsException e) {
                return true;
            }
        }
        return true;
    }

    /**
     * Create mode only: choosing either drive group radio button marks the dialog as changed.
     */
    class SymActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            if (_panelType == 10) {
                changed = true;
                mayActivateSaveButtons();
            }
        }
    }

    /**
     * Caret events fire for caret moves as well as edits, so merely placing the caret in a listed
     * field sets changed.
     */
    class SymCaret implements javax.swing.event.CaretListener {

        @Override
        public void caretUpdate(javax.swing.event.CaretEvent event) {
            Object object = event.getSource();

            if (object == DataStoreFrame.this.getPropertiesPanel().getTfAccessMode()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerCapacity()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTpComment()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfFilled()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerHighWaterMark()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerLowWaterMark()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfName()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfState()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfUsed()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfTotal()
                            || object == DataStoreFrame.this.getPropertiesPanel().getTfFree()) {
                changed = true;
                mayActivateSaveButtons();
            }
            if (_panelType == 10) {
                if (object == DataStoreFrame.this.getPropertiesPanel().getHwDrivePath()
                                || object == DataStoreFrame.this.getPropertiesPanel().getTextFieldNewDriveGroup()) {
                    changed = true;
                    mayActivateSaveButtons();
                }
                // Typing in the new drive group field switches the radio button to creating a new
                // group.
                if (object == DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel()
                                .getTextFieldNewDriveGroup()) {
                    // if key typed in DriveGroup-Name-Field, then set always Radiobutton for new Drive-Group
                    getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup()
                                    .setSelected(true);
                }
            }
        }
    }

    /**
     * Any spinner value change, including arrow clicks, marks the dialog as changed.
     */
    class SymChange implements javax.swing.event.ChangeListener {
        @Override
        public void stateChanged(javax.swing.event.ChangeEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this.getPropertiesPanel().getSpinnerCapacity()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerHighWaterMark()
                            || object == DataStoreFrame.this.getPropertiesPanel().getSpinnerLowWaterMark()) {
                changed = true;
                mayActivateSaveButtons();
            }
        }
    }

    /**
     * Only events from this frame are handled; opening loads data, closing disposes without
     * saving.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this) {
                DataStoreDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this) {
                DataStoreDialog_windowClosing(event);
            }
        }
    }

    private void DataStoreDialog_windowOpened(java.awt.event.WindowEvent event) {
        // Starts the loading thread and focuses Cancel; exceptions from either step are ignored.
        try {
            start();
        } catch (Exception e) {}
        try {
            // set focus to cancel-button
            this.getButtonPanel().getCancel().requestFocus();
        } catch (Exception e) {}
    }

    /**
     * Remembers the selected row and its EOL (column 12) before dispatching, so resetToLastEol can
     * restore that value later.
     */
    void savesetTable_mousePressed(MouseEvent event) {
        lastRow = getSavesetTable().getSelectedRow();
        setLastEol((Date) getSavesetTable().getModel().getValueAt(lastRow, 12));
        if (SwingUtilities.isLeftMouseButton(event)) {
            savesetTable_leftMousePressed(event);
        } else if (SwingUtilities.isRightMouseButton(event)) {
            savesetTable_rightMousePressed(event);
        }
    }

    private void savesetTable_leftMousePressed(MouseEvent event) {

        // A click without a selected cell beeps; a double click opens the results of the selected
        // saveset.
        if (event.getClickCount() > 0) {
            final int selectedColumn = getSavesetTable().getSelectedColumn();
            final int selectedRow = getSavesetTable().getSelectedRow();
            if (selectedRow < 0 || selectedColumn < 0) {
                java.awt.Toolkit.getDefaultToolkit().beep();
            } else {
                if (event.getClickCount() > 1) {
                    getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    savesetTable_actionPerformed();
                    getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    }

    /**
     * Point of the last right click in the saveset table. The properties item and EolDialog use it
     * to find their row.
     */
    Point _pressedSavesetTablePoint = null;

    private void savesetTable_rightMousePressed(MouseEvent event) {
        Point p = event.getPoint();
        _pressedSavesetTablePoint = p;

        // The menu is rebuilt on each right click. Without a selection it is shown empty.
        getSavesetTablePopupMenu().removeAll();
        int[] selectedRows = getSavesetTable().getSelectedRows();
        if (selectedRows.length > 0) {
            getSavesetTablePopupMenu().add(miProperties);
            getSavesetTablePopupMenu().add(miLockedOff);
            getSavesetTablePopupMenu().add(miLockedOn);
            getSavesetTablePopupMenu().add(miEOL);
        }
        getSavesetTablePopupMenu().show((Component) event.getSource(), event.getX(), event.getY());
    }

    /**
     * A double click with a selected cell opens the media results for the selected action row.
     */
    void tableAction_mousePressed(MouseEvent event) {
        if (event.getClickCount() > 0) {
            int selectedColumn = getTableAction().getSelectedColumn();
            int selectedRow = getTableAction().getSelectedRow();
            if (selectedRow < 0 || selectedColumn < 0) {
                java.awt.Toolkit.getDefaultToolkit().beep();
            } else {
                if (event.getClickCount() > 1) {
                    getTableAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    tableAction_actionPerformed();
                    getTableAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    }

    /**
     * Opens the results frame for the selected saveset.
     */
    private void savesetTable_actionPerformed() {
        // Column 3 of the model holds the saveset name passed to the results frame.
        int row = getSavesetTable().getSelectedRow();
        String saveset = (String) getSavesetTable().getModel().getValueAt(row, 3);
        ResultsFrame dlg = new ResultsFrame(this, saveset, this.dbConnection);
        dlg.setVisible(true);

    }

    /**
     * Opens the media results frame for the selected media action.
     */
    private void tableAction_actionPerformed() {
        // Maps the view row to the model row, since the table may be sorted. Column 18 gives the
        // id and column 3 the start Date.
        int selectedRow = getTableAction().getSelectedRow();
        int actualRow = getTableAction().getActualRowAt(selectedRow);
        String idString = (String) mediaActionModel.getValueAt(actualRow, 18);
        String datum = null;
        Date startTime = (Date) mediaActionModel.getValueAt(actualRow, 3);
        MediaResultsFrame dlg = new MediaResultsFrame(_parent, datum, startTime.toString(), idString, dbConnection);
        dlg.setVisible(true);
    }

    /**
     * starts an independent thread which creates the dialog.
     */
    private void start() {
        // Runs at most once per frame.
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("DataStoreDialog.runner");
            runner.start();
        }
    }

    private void DataStoreDialog_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    private void doDisposeAction() {
        // Clears the static visibility flag, stores the window bounds and resets the panel factory
        // before disposing. Exceptions are ignored.
        try {
            ComponentDataStore.dataStoreFrameIsVisible = false;
            Placer.saveBounds(this);
            DataStorePanelFactory.resetFactory();
            dispose();
        } catch (Exception ex) {}
    }

    /**
     * This code is run repeatedly, as an independent thread.
     */
    @Override
    public void run() {
        // Runs once on the runner thread. fillDialog must come before fillSavesetTable, because
        // the saveset query uses the store name that fillDialog puts into the name field.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillDialog();
        handleTablePreferences();
        // load the SaveSets from the database and fill media action
        fillSavesetTable();
        fillMediaActionTable();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * This method handles the table preferences
     */
    private void handleTablePreferences() {
        // Column 4 is hidden first; stored preferences for id 41 and the profile key are applied
        // afterwards. saveView_actionPerformed writes with the same id and key.
        TableColumnChooser.hideColumns(getSavesetTable(), new int[] { 4 });
        TablePreferences.setTablePreferences(getSavesetTable(), 41, "ds_saveset_table_profile");
        // The stored filter string is parsed by SizeConverter. Each key selects the stored format
        // in the matching header menu.
        String filter = DockingController.getProfilesManager().getStoredFilterSet("ds_saveset_table_profile",
                                                                                                        "DSSavesetPane");
        SizeConverter conv = new SizeConverter(filter);
        String format = conv.getData("byte");
        tableSavesetColumnCustomizer.selectSizeMenuItem(format);
        format = conv.getData("stateformat");
        tableSavesetColumnCustomizer.selectStateMenuItem(format);

        // set sesam date format
        format = conv.getData("sesamdate");
        tableSavesetColumnCustomizer.selectSesamMenuItem(format);
        format = conv.getData("startdate");
        tableSavesetColumnCustomizer.selectStartTimeMenuItem(format);
        format = conv.getData("stopdate");
        tableSavesetColumnCustomizer.selectStopTimeMenuItem(format);
        format = conv.getData("lastfullformat");
        tableSavesetColumnCustomizer.selectLastFullDateMenuItem(format);
        // Set eol column
        format = conv.getData("eolformat");
        tableSavesetColumnCustomizer.selectEolMenuItem(format);

        // handle hidden columns, selection and column position
        TableColumnChooser.hideColumns(getTableAction(), new int[] {
                        0, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 });
        TablePreferences.setTablePreferences(getTableAction(), 42, "ds_action_table_profile");
        filter = DockingController.getProfilesManager().getStoredFilterSet("ds_action_table_profile",
                                                                                             "DSActionPane");
        conv = new SizeConverter(filter);
        format = conv.getData("sesamdate");
        tableActionColumnCustomizer.selectSesamDateMenuItem(format);
        format = conv.getData("startdate");
        tableActionColumnCustomizer.selectStartDateMenuItem(format);
        format = conv.getData("stopdate");
        tableActionColumnCustomizer.selectStopDateMenuItem(format);
    }

    /**
     * check all values
     *
     * @param dataStore
     * @param dataStoreNames
     */
    private boolean checkDataStoreValues(DataStores dataStore, Vector<String> dataStoreNames,
                                         TaskBrowserRetVal diskSizes) {

        int retVal = 0;
        // Negative values are accepted only while the range checkbox is ticked.
        boolean positiveDSValuesAreValid = !getPropertiesPanel().getChckbxRange().isSelected();
        retVal = DataStoreChecker.checkDataStore(dataStore, dataStoreNames, diskSizes, positiveDSValuesAreValid);
        String title = LocalStrings.getString("ComponentDataStore.Dialog_Input_validation");
        String msgText = null;

        // Maps the checker's return code to a message and a field to focus. 0 means valid. Code 11
        // means the high watermark must be below capacity, 12 the low watermark below capacity, 13
        // the low below the high watermark, and 14 a name already in use.
        switch (retVal) {
            case 0:
                return true;

            case 1:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
                                + LocalStrings.getString("ComponentDataStore.Column_Name");
                getPropertiesPanel().getTfName().requestFocus();
                break;

            case 2:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
                                + LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;

            case 3:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
                                + LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerCapacity().requestFocus();
                break;

            case 4:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
                                + LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;

            case 5:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
                                + LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;

            case 6:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
                                + LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;

            case 7:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
                                + LocalStrings.getString("ComponentDataStore.Column_Low_water_mark");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
                break;

            case 8:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
                                + LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerCapacity().requestFocus();
                break;

            case 9:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
                                + LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;

            case 10:
                msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
                                + LocalStrings.getString("ComponentDataStore.Column_Low_water_mark");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
                break;

            case 11:
                msgText = LocalStrings.getString("ComponentDataStore.Column_High_water_mark")
                                + LocalStrings.getString("ComponentDataStore.Text_value_must_be_")
                                + LocalStrings.getString("ComponentDataStore.Text_less_than")
                                + LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;

            case 12:
                msgText = LocalStrings.getString("ComponentDataStore.Column_Low_water_mark")
                                + LocalStrings.getString("ComponentDataStore.Text_value_must_be_")
                                + LocalStrings.getString("ComponentDataStore.Text_less_than")
                                + LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
                break;

            case 13:
                msgText = LocalStrings.getString("ComponentDataStore.Column_Low_water_mark")
                                + LocalStrings.getString("ComponentDataStore.Text_value_must_be_")
                                + LocalStrings.getString("ComponentDataStore.Text_less_than")
                                + LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
                break;

            case 14:
                msgText = LocalStrings.getString("ComponentDataStore.Column_Name") + " '" + dataStore.getName() + "'"
                                + LocalStrings.getString("ComponentDataStore.Text_Already_in_use");
                getPropertiesPanel().getTfName().requestFocus();
                break;
            // Code 15 offers computed defaults. Cancel aborts the save; any other answer re-reads
            // the spinners into the store and accepts it.
            case 15:
                int ret = this.suggestDatastoreDefaultValues(diskSizes);
                if (ret == JOptionPane.CANCEL_OPTION) {
                    return false;
                } else {
                    setDatastoreNumberValues(dataStore);
                    return true;
                }
            default:
                break;
        }
        JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Runs df for the store path on the selected device server and parses the reply. In create
     * mode the path comes from the path field, in edit mode from the first drive. Returns null
     * when the reply lacks the All, Use and Free parts.
     */
    public TaskBrowserRetVal createDefaultValues() {
        String method = "createDefaultValues";
        TaskBrowserRetVal taskBrowserRetVal = new TaskBrowserRetVal();
        Clients actClient = cbRDSModel.getSelectedItem();
        String rootDir = null;
        if (_panelType == 10) {
            rootDir = getPropertiesPanel().getHwDrivePath().getText();
        } else {
            List<HwDrives> drives = dataStore.getDrives();
            if (drives != null && drives.size() > 0) {
                rootDir = drives.get(0).getPath();
            }
        }

        String line = executeSMRExec(actClient.getName(), "df", rootDir);
        log.info("createDefaultValues", "Line for parse:" + line);
        if (line != null && line.contains("All:") && line.contains("Use:") && line.contains("Free:")) {

            CharSequence inputStr = line;
            // Example: "STATUS=SUCCESS MSG=Bytes All: 1000, Use: 600, Free: 400, Used: 60%" yields
            // status SUCCESS, total 1000, used 600, free 400 and 60.
            String patternStr = "STATUS=(.*) MSG=Bytes All: ([0-9].*), Use: ([0-9].*), Free: ([0-9].*), Used: ([0-9].*)%";

            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(inputStr);

            boolean matchFound = matcher.find();
            if (matchFound) {
                // Get all Groups
                NumberFormat form = NumberFormat.getNumberInstance();
                form.setMinimumFractionDigits(0);
                form.setMaximumFractionDigits(0);
                // Each group is parsed as a double, with 0 on failure. Sizes are formatted as
                // gigabytes without fraction digits; free also keeps its raw byte value for
                // checkDiskSize. A status other than SUCCESS stops after group 1.
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    String status = "";
                    String value = matcher.group(i);
                    Double d = 0.0;
                    try {
                        d = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                        d = 0.0;
                    }

                    switch (i) {
                        case 1: // Success
                            status = value;
                            break;
                        case 2: // total disk space
                            taskBrowserRetVal.total = new ByteFormatter().formatInGigaBytes(form, d, false);
                            break;
                        case 3: // used disk space
                            taskBrowserRetVal.use = new ByteFormatter().formatInGigaBytes(form, d, false);
                            break;
                        case 4: // free disk space
                            taskBrowserRetVal.freeInBytes = d;
                            taskBrowserRetVal.free = new ByteFormatter().formatInGigaBytes(form, d, false);
                            break;
                        case 5: // used percentage
                            taskBrowserRetVal.used = new ByteFormatter().formatInGigaBytes(form, d, false);
                            break;
                        default:
                            break;
                    }

                    if (i == 1) {
                        if (!status.toUpperCase().equals("SUCCESS")) {
                            break;
                        }
                    }
                }
            }

            // Separators are removed, so the sizes later parse as whole numbers.
            taskBrowserRetVal.total = taskBrowserRetVal.total.replaceAll("[,\\.]", "");
            taskBrowserRetVal.use = taskBrowserRetVal.use.replaceAll("[,\\.]", "");
            taskBrowserRetVal.free = taskBrowserRetVal.free.replaceAll("[,\\.]", "");

            return taskBrowserRetVal;
        } else {
            log.warn("createDefaultValues", LogGroup.ERROR,
                     "Generate default values for datastore with path '" + rootDir + "' failed");
        }
        return null;
    }

    /**
     * Runs sm_client with the given command and path on the client. Errors go to ExceptionHandler,
     * and null is returned when no result arrived.
     */
    private String executeSMRExec(String clientHost, String dirType, String path) {
        CajoExeAccessNew exeNew = new CajoExeAccessNew(getServerConnection());
        ExeInfo _exeInfo = null;
        try {
            String hostName = clientHost;
            String P1 = "sm_client";
            String P2 = dirType;
            String P3 = path;
            _exeInfo = exeNew.executeSMRExec(true, "STDOUT", null, null, clientHost, P1, P2, P3);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        String retVal = null;
        if (_exeInfo != null) {
            retVal = _exeInfo.getRetVal();
        }
        return retVal;
    }

    /**
     * Deletion passes several gates in order: a replication warning for isSepSI3 stores,
     * referencing drives with events or migration tasks, locked or future-EOL savesets, and a
     * final yes/no. Each gate can abort and resets the cursor.
     */
    private void delete_actionPerformed(java.awt.event.ActionEvent event) {
        final String method = "delete_actionPerformed";
        getButtonPanel().getButtonDeleteDataStore().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String dataStoreName = getPropertiesPanel().getTfName().getText();
        boolean isDeletable = false;
        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();

        // show dialog with yes/no
        String btnYes = LocalStrings.getString("Dialog.Button_Yes");
        String btnNo = LocalStrings.getString("Dialog.Button_No");
        Object[] options = { btnYes, btnNo };

        String btnDeleteAnyway = LocalStrings.getString("Dialog.Button_Delete_AnyWay");
        String btnCancel = LocalStrings.getString("Dialog.Button_Cancel");
        Object[] options2 = { btnDeleteAnyway, btnCancel };

        // check if datastore type is SI3
        // -> check if migration tasks exists
        if (new DataStoreTypes(dataStoreType).isSepSI3()) {
            List<MigrationTasks> lMigTasks = getDataAccess().getMigrationTasks();
            List<String> vSourcePools = new ArrayList<String>();
            for (MigrationTasks tasks : lMigTasks) {
                if (tasks.getSourcePool() != null) {
                    vSourcePools.add(tasks.getSourcePool().getName());
                }
                if (tasks.getTargetPool() != null) {
                    vSourcePools.add(tasks.getTargetPool().getName());
                }
            }
            for (MigrationTasks tasks : lMigTasks) {
                // check all pools which are referenced in migration tasks
                if ((tasks.getReplicationType().isSepSI3Replication()) &&
                (vSourcePools.contains(tasks.getSourcePool().getName()) || vSourcePools.contains(tasks
                                                                                                                                                .getTargetPool().getName()))) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(LocalStrings.getString("ComponentDataStore.Dialog_Replication_Tasks_Exists_0"));
                    sb.append(LocalStrings.getString("ComponentDataStore.Dialog_Replication_Tasks_Exists_1"));
                    String message = sb.toString();
                    String title = String.format(
                                                         LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"),
                                                         dataStoreName);

                    // show dialog to delete datastore anyway
                    int answer = JXOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
                                                                       JOptionPane.WARNING_MESSAGE, null, options2,
                                                                       btnCancel);
                    if (answer == 1) {
                        getButtonPanel().getButtonDeleteDataStore()
                                        .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                    break;
                }
            }
        }

        // check if datastore is referenced
        DataStoreReferenceDto references = getDataAccess().getDatastoreReferences(dataStoreName);
        // Any referencing drive with events or migration tasks shows them and aborts the deletion.
        if (references != null && references.isReferenced()) {
            for (HwDrives drive : references.getDrives()) {
                // get a list of all entries for the choosen drive
                List<EventInfoDto> data = getDataAccess().getEvents2DimArrayByDriveNum(drive.getId());
                List<MigrationTasks> migTasks = getDataAccess().getMigrationTaskByDriveNum(drive.getId());
                if ((data != null && !data.isEmpty()) || (migTasks != null && !migTasks.isEmpty())) {
                    EventsDialog eventsDialog = new EventsDialog(
                                                                         LocalStrings.getString("DelDrive.showEventsWithDriveNum_Info"),
                                                                         data, migTasks, null, drive);
                    eventsDialog.setVisible(true);
                    getButtonPanel().getButtonDeleteDataStore()
                                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
            }
        }

        // get count of NotEolFreeMedia
        int count = getNotEolFreeMediaCount();
        if (count == 0) { // datastore doesn't contain locked or eol-free
                             // Savesets, can be deleted without displaying a
                             // dialog
            isDeletable = true;
        } else if (count > 0) { // datastore contains Savesets which are locked
                                   // or eol-free Savesets, so must show dialog,
                                   // if datastore should be deleted
            DeleteMediaDialog dialog = new DeleteMediaDialog(this, count);
            String title = String.format(
                                                 LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"),
                                                 dataStoreName);
            dialog.setTitle(title);
            dialog.setVisible(true);
            int answer = dialog.getAnswer();
            if (answer != JOptionPane.YES_OPTION) { // choosed option was cancel
                getButtonPanel().getButtonDeleteDataStore()
                                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            isDeletable = true;
        }

        if (isDeletable) {
            String message = String.format(
                                                   LocalStrings.getString("ComponentDataStore.Dialog_Do_you_really_want_to_delete_data_store_"),
                                                   dataStoreName);
            String title = String.format(
                                                 LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"),
                                                 dataStoreName);
            int answer = JXOptionPane.showOptionDialog(this, message, title, JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.QUESTION_MESSAGE, null, options, btnNo);

            // Removal is forced on the server. A thrown exception is logged and shown, and the
            // frame stays open; on success the tree is refreshed when a caller exists, and the
            // frame closes.
            if (answer == JOptionPane.YES_OPTION) {
                boolean success = false;
                try {
                    success = getDataAccess().forceRemoveDataStore(dataStoreName);
                    log.info(method, "Delete of DataStore " + dataStoreName + " succeeded.");
                } catch (Exception e) {
                    log.warn(method, LogGroup.ERROR,
                             "Delete of DataStore " + dataStoreName + " failed. Exception: " + e.getMessage());
                    Component parentComponent = this;
                    message = "Delete of DataStore " + dataStoreName + " failed. Exception: " + e.getMessage();
                    title = String.format(
                                                  LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"),
                                                  dataStoreName);
                    int messageType = JOptionPane.ERROR_MESSAGE;
                    JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
                }
                if (success && father != null) {
                    CenterArea.getInstance().refreshTreeOfActiveTab();
                }
                if (success) {
                    doDisposeAction();
                }
            }
        }
        getButtonPanel().getButtonDeleteDataStore().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * This method returns a counter of locked and eol-free Savesets
     *
     * @return
     */
    private int getNotEolFreeMediaCount() {
        // Counts saveset rows that are locked (column 16 is TRUE) or whose EOL (column 12) lies
        // after the server time. Example: a locked row, a row with EOL tomorrow and an unlocked
        // row with EOL yesterday give 2.
        int lockedSavesets = 0;
        SaveSetTreeTableModel model = getSavesetTreeTableModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            boolean isLocked = Boolean.TRUE.equals(getSavesetTable().getModel().getValueAt(row, 16));
            boolean isBlockedByEol = false;
            Date eol = (Date) getSavesetTable().getModel().getValueAt(row, 12);
            GregorianCalendar g = dbConnection.getAccess().currentGregorianCalendar();
            Date currentDate = g.getTime();
            if (eol != null && eol.after(currentDate)) {
                isBlockedByEol = true;
            }
            if (isLocked || isBlockedByEol) {
                lockedSavesets++;
            }
        }
        return lockedSavesets;
    }

    /**
     * Cancels the dialog.
     */
    void cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Saves column layout and header formats for the visible table: savesets on tab 1, actions on
     * tab 3. Other tabs save nothing.
     */
    void saveView_actionPerformed(java.awt.event.ActionEvent event) {
        getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (this.tabbedPane.getSelectedIndex() == 1) { // save preferences for
                                                       // this dialog
            TablePreferences.saveTablePreferences(getSavesetTable(), 41, "ds_saveset_table_profile");
            String state = this.tableSavesetColumnCustomizer.getSelectedStateFormat();
            String size = this.tableSavesetColumnCustomizer.getSizeStateFormat();

            // add sesam date format
            String sesamDateFormat = this.tableSavesetColumnCustomizer.getSesamDateFormat();
            String startTimeFormat = this.tableSavesetColumnCustomizer.getStartTimeDateFormat();
            String stopTimeFormat = this.tableSavesetColumnCustomizer.getStopTimeDateFormat();
            String lastFullTimeFormat = this.tableSavesetColumnCustomizer.getLastFullDateFormat();
            // Save eol format
            String eolDateFormat = this.tableSavesetColumnCustomizer.getEolDateFormat();
            SizeConverter conv = new SizeConverter();
            conv.addData("block", size);
            conv.addData("stateformat", state);
            conv.addData("sesamdate", sesamDateFormat);
            conv.addData("startdate", startTimeFormat);
            conv.addData("stopdate", stopTimeFormat);
            conv.addData("lastfullformat", lastFullTimeFormat);
            conv.addData("eolformat", eolDateFormat);
            DockingController.getProfilesManager().saveFilterSet("ds_saveset_table_profile",
                                                                                           "DSSavesetPane", conv.toString());
        } else if (this.tabbedPane.getSelectedIndex() == 3) {
            TablePreferences.saveTablePreferences(getTableAction(), 42, "ds_action_table_profile");
            String sesamDateFormat = this.tableActionColumnCustomizer.getSelectedSesamDateCode();
            String startTimeFormat = this.tableActionColumnCustomizer.getSelectedStartDateCode();
            String stopTimeFormat = this.tableActionColumnCustomizer.getSelectedStopDateCode();
            SizeConverter conv = new SizeConverter();
            conv.addData("sesamdate", sesamDateFormat);
            conv.addData("startdate", startTimeFormat);
            conv.addData("stopdate", stopTimeFormat);
            DockingController.getProfilesManager().saveFilterSet("ds_action_table_profile",
                                                                                           "DSActionPane", conv.toString());
        }
        getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * This method fills the saveset tree table with the results stored on this data store
     */
    public void fillSavesetTable() {

        // A store without a name, as in create mode, leaves the table untouched. Otherwise results
        // whose location equals the store name are loaded and the model reference is replaced.
        List<TaskTimeDto> models = getDataAccess().getTaskAndMaxStopTimeFromResults();
        String locationName = getPropertiesPanel().getTfName().getText();
        if (StringUtils.isEmpty(locationName)) {
            return;
        }
        List<Results> results = getDataAccess().getResultsByLocation(locationName);
        _savesetTreeTableModel.clear();
        _savesetTreeTableModel = getSavesetTable().populateSavesetTable(results, models, _savesetTreeTableModel);
    }

    /**
     * creates a TreeTableModel based on the selected data
     */
    private void fillMediaActionTable() {
        // The first action row is selected even when no store is loaded.
        if (dataStore != null) {
            MediaActionStatics.fillMediaTreeTableModelByDataStore(mediaActionModel, dataStore.getName(),
                                                                                    getDataAccess());
        }
        MediaActionStatics.autoResizeColumWidths(getTableAction());
        getTableAction().getSelectionModel().setSelectionInterval(0, 0);
    }

    private void tabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        // Edit mode only. Delete and drive buttons appear on properties (tab 0), save view on
        // savesets and actions (tabs 1 and 3), quick search on savesets, and create pool on
        // properties and areas (tabs 0 and 2).
        if (_panelType == 20) {
            getButtonPanel().getButtonDeleteDataStore().setVisible(this.tabbedPane.getSelectedIndex() == 0);
            getButtonPanel().getSaveView()
                            .setVisible((this.tabbedPane.getSelectedIndex() == 1
                                         || this.tabbedPane.getSelectedIndex() == 3));
            // quick search only for the savesets tab
            getButtonPanel().setQuickSearchFieldVisible(this.tabbedPane.getSelectedIndex() == 1);
            getButtonPanel().getButtonCreateDrive().setVisible(this.tabbedPane.getSelectedIndex() == 0);
            getButtonPanel().getButtonDeleteDrive().setVisible(this.tabbedPane.getSelectedIndex() == 0);
            getButtonPanel().getButtonCreateMediaPool()
                            .setVisible(((this.tabbedPane.getSelectedIndex() == 0)
                                         || (this.tabbedPane.getSelectedIndex() == 2)));
        }
    }

    /**
     * getTableDrives
     *
     * @return JTable
     */
    private JTable getTableDrives() {
        // The drive table lives inside the properties panel's drives panel.
        return getPropertiesPanel().getDataStoreDrivesPanel().getTableDrives();
    }

    /**
     * getTableMediaPools
     *
     * @return JTable
     */
    private JTable getTableMediaPools() {
        return getDataStoreMediaPanel().getTableMediaPools();
    }

    /**
     * getTableMedia
     *
     * @return SortableTable
     */
    public SortableTable getTableMedia() {
        return getDataStoreMediaPanel().getTableMedia();
    }

    /**
     * Routes item events to the handler for their source. Selecting a drive group in the combo
     * switches the radio button to using an existing group.
     */
    class SymItemListener implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this.getPropertiesPanel().getCheckBoxCreateDrive()) {
                createDrive_itemStateChanged(event);
            } else if (object == DataStoreFrame.this.getPropertiesPanel().getComboBoxRds()) {
                rds_itemStateChanged(event);
            } else if (object == DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel()
                            .getComboBoxGrpName()) {
                // if selecting drive group, then set radiobutton
                getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonUseExistingDriveGroup().setSelected(
                                                                                                                     true);
            } else if (object == DataStoreFrame.this.getPropertiesPanel().getComboBoxStoreTypes()) {
                cbStoreTypes_itemStateChanged(event);
            }
        }
    }

    /**
     * createDrive_itemStateChanged For a new DataStore the user has the option to create new drive.
     *
     * @param ItemEvent
     *     event
     */
    public void createDrive_itemStateChanged(ItemEvent event) {
        // The drive parameter panel is enabled only while the create-drive box is ticked.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            getPropertiesPanel().setEnableDrivePanel(true);
        } else {
            getPropertiesPanel().setEnableDrivePanel(false);
        }
    }

    /**
     * cbStoreTypes_itemStateChanged.
     *
     * @param ItemEvent
     */
    public void cbStoreTypes_itemStateChanged(ItemEvent event) {
        // Any item event marks a change, deselection included. The rest runs only for the newly
        // selected type.
        changed = true;
        mayActivateSaveButtons();

        String type = (String) event.getItem();
        if (event.getStateChange() == ItemEvent.SELECTED) {

            Clients actClient = getDataAccess().getClient(SEPUtils.toLong(0));

            // For Si3-prefixed types, leaves early when checkSi3Criteria rejects the selected
            // server. Otherwise only Si3-suitable servers are listed, range mode is switched off
            // and hidden, and the low watermark is fixed at 0. Example with free "400": HWM 320
            // and capacity 360; with an empty free field both become 0.
            if (type.startsWith("SEP Si3")) {
                String rdsName = (String) getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds()
                                .getSelectedItem();
                Clients rds = getDataAccess().getClientByName(rdsName);
                if (!checkSi3Criteria(rds)) {
                    return;
                }
                fillDeviceServerCBModelByOs(true, true);
                getPropertiesPanel().getChckbxRange().setSelected(false);
                // Hide the chcekbox and disable the spinner for negative values
                getPropertiesPanel().getChckbxRange().setVisible(false);
                // make low watermark unchangeable
                initSpinnerModelWithPositiveValuation(false);
                String free = getPropertiesPanel().getTfFree().getText();
                getPropertiesPanel().getSpinnerLowWaterMark().setValue(new Float(0.0));
                if (free != null && !free.isEmpty()) {
                    int highWaterMark = Math.round(Float.parseFloat(free) * ((float) 0.8));
                    int capacity = Math.round(Float.parseFloat(free) * ((float) 0.9));

                    // don't set the float value
                    highWaterMark = Math.round(highWaterMark);
                    capacity = Math.round(capacity);

                    // set values to the spinner
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue((float) highWaterMark);
                    getPropertiesPanel().getSpinnerCapacity().setValue((float) capacity);
                } else {
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(new Float(0.0));
                    getPropertiesPanel().getSpinnerCapacity().setValue(new Float(0.0));
                }
            } else {
                // Other types restore the positive models and the range checkbox. The high
                // watermark becomes 75% of free, for example 300 for free "400", or 1 when free is
                // unknown.
                if (actClient != null && actClient.getOperSystem() != null
                    && actClient.getOperSystem().getPlatform() == Platform.WNT) {
                    fillDeviceServerCBModelByOs(true, false);
                }
                initSpinnerModelWithPositiveValuation(true);
                getPropertiesPanel().getChckbxRange().setVisible(true);
                String free = getPropertiesPanel().getTfFree().getText();
                if (free != null && !free.isEmpty()) {

                    float highWaterMark = Float.parseFloat(free) * ((float) 0.75);

                    // don't set the float value
                    highWaterMark = Math.round(highWaterMark);

                    // set values for the spinner after a path is chosen
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(highWaterMark);
                } else {
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(new Float(1.0));
                }
            }
            // The calculation checkbox is shown only for the type named "Path".
            getPropertiesPanel().getCbCalculationDSO().setVisible(type.equals("Path"));
        }
    }

    /**
     * fillDeviceServerCBModelByOs
     *
     * @param all
     *     all server clients or only those without windows platform
     * @param si3Store
     *     only clients suitable for a SEP Si3 datastore
     */
    private void fillDeviceServerCBModelByOs(boolean all, boolean si3Store) {
        // The earlier selection is kept. Only in create mode with nothing selected does the
        // buffer's default device server become selected.
        Clients selectedRDS = (Clients) cbRDSModel.getSelectedItem();
        List<Clients> lClients = null;
        if (si3Store) {
            lClients = getRdsClientsForSi3Datastore();
        } else if (all) {
            lClients = getDBBuffer().getServerClientNames();
        } else {
            lClients = getDBBuffer().getServerClientNamesWithoutWindowsPlatform();
        }
        cbRDSModel.setItems(lClients);
        if (_panelType == 10) {
            if (selectedRDS == null) {
                final Clients client =  getDBBuffer().getDefaultRDSValue();
                cbRDSModel.setSelectedItem(client);
            }
        }
    }

    private List<Clients> getRdsClientsForSi3Datastore() {
        return getDataAccess().getRdsClientsForSi3Datastore();
    }

    /**
     * initSpinnerModelWithNegativeValuation
     */
    private void initSpinnerModelWithNegativeValuation() {
        // modify the spinners, they must only accept negative values
        getPropertiesPanel().getSpinnerLowWaterMark().setEnabled(true);
        // Negative mode: the low watermark has maximum 0, while high watermark and capacity have
        // maximum -1 and start there. A step of -1 makes the up arrow go further negative.
        getPropertiesPanel().getSpinnerLowWaterMark().setModel(
                                                                                                 new SpinnerNumberModel(Float.valueOf(0.f),
                                                                                                                                                 null, Float.valueOf(0.f),
                                                                                                                                                 Float.valueOf(-1.f)));
        getPropertiesPanel().getSpinnerHighWaterMark().setModel(
                                                                                                   new SpinnerNumberModel(Float.valueOf(-1.f),
                                                                                                                                                   null,
                                                                                                                                                   Float.valueOf(-1.f),
                                                                                                                                                   Float.valueOf(-1.f)));
        getPropertiesPanel().getSpinnerCapacity()
                        .setModel(
                                  new SpinnerNumberModel(Float.valueOf(-1.f), null, Float.valueOf(-1.f),
                                                                                 Float.valueOf(-1.f)));
    }

    /**
     * initSpinnerModelWithPositiveValuation
     *
     * @param enableLowWaterMark
     *     whether the low watermark spinner is enabled
     */
    private void initSpinnerModelWithPositiveValuation(boolean enableLowWaterMark) {
        // modify the spinners, they must only accept positive values
        getPropertiesPanel().getSpinnerLowWaterMark().setValue(new Float(0.0));
        getPropertiesPanel().getSpinnerLowWaterMark().setEnabled(enableLowWaterMark);
        getPropertiesPanel().getSpinnerLowWaterMark().setModel(
                                                                                                 new SpinnerNumberModel(Float.valueOf(0.f),
                                                                                                                                               Float.valueOf(0.f), null,
                                                                                                                                               Float.valueOf(1.f)));
        getPropertiesPanel().getSpinnerHighWaterMark()
                        .setModel(
                                  new SpinnerNumberModel(Float.valueOf(1.f), Float.valueOf(1.f), null, Float
                                                                  .valueOf(1.f)));
        getPropertiesPanel().getSpinnerCapacity()
                        .setModel(
                                  new SpinnerNumberModel(Float.valueOf(1.f), Float.valueOf(1.f), null, Float
                                                                  .valueOf(1.f)));
    }

    public void rds_itemStateChanged(ItemEvent event) {
        // On selection a null client ends here. The Si3 check may warn and revert the type; the
        // path field is cleared because it belonged to the previous server.
        if (event.getStateChange() == (ItemEvent.SELECTED)) {
            Clients clients = (Clients) getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().getItem(
                                                                                                                     event);
            if (clients == null) {
                return;
            }
            if (!checkSi3Criteria(clients)) {
            }
        }
        getPropertiesPanel().getHwDrivePath().setText("");
    }

    /**
     * The drive table reacts only in edit mode and only to left double clicks. The other tables
     * receive every press.
     */
    class SymMouseListener extends java.awt.event.MouseAdapter {
        @Override
        public void mousePressed(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (_panelType == 20 && object == getTableDrives()) {
                if (SwingUtilities.isLeftMouseButton(event)) {
                    if (event.getClickCount() > 1) {
                        tableDrives_mousePressed(event);
                    }
                }
            } else if (object == getTableMediaPools()) {
                tableMediaPool_mousePressed(event);
            } else if (object == getTableMedia()) {
                tableMedia_mousePressed(event);
            } else if (object == getSavesetTable()) {
                savesetTable_mousePressed(event);
            } else if (object == getTableAction()) {
                tableAction_mousePressed(event);
            }
        }
    }

    /**
     * called by mousePressListener on Drive table
     *
     * @param MouseEvent
     *     event
     */
    public void tableDrives_mousePressed(java.awt.event.MouseEvent event) {
        JTable table = (JTable) event.getSource();
        Point p = event.getPoint();

        // Column 0 holds the drive number. After the drive dialog closes, the delete tooltip and
        // the create buttons are re-evaluated.
        int rowNumber = table.rowAtPoint(p);
        Long driveNum = SEPUtils.toLong(table.getValueAt(rowNumber, 0));

        DriveDialog dialog = new DriveDialog(this, driveNum, dbConnection);
        dialog.setVisible(true);
        this.setButtonDeleteWithOverlayState();
        checkEnableCreateOfMedia();
    }

    /**
     * called by mousePressListener on media table
     *
     * @param MouseEvent
     *     event
     */
    public void tableMedia_mousePressed(java.awt.event.MouseEvent event) {
        JTable table = (JTable) event.getSource();
        Point p = event.getPoint();
        int rowNumber = table.rowAtPoint(p);
        String label = (String) table.getValueAt(rowNumber, 0);
        // Only a double click opens the media properties.
        if (event.getClickCount() == 2) {
            showMediaPropertyDialog(label);
        }
    }

    /**
     * shows the MediaFrame for the given media
     */
    private void showMediaPropertyDialog(String label) {
        MediaFrame media = new MediaFrame(this, label, getServerConnection());
        media.setVisible(true);
    }

    /**
     * called by mousePressListener on mediapool table
     *
     * @param MouseEvent
     *     event
     */
    public void tableMediaPool_mousePressed(java.awt.event.MouseEvent event) {
        JTable table = (JTable) event.getSource();
        Point p = event.getPoint();
        int rowNumber = table.rowAtPoint(p);
        String mediaPool = (String) table.getValueAt(rowNumber, 0);
        // A double click opens the pool frame; every click also reloads the media table for the
        // clicked pool.
        if (event.getClickCount() == 2) {
            showMediaPoolPropertyDialog(mediaPool);
        }

        // refresh media table
        fillMediaTable(mediaPool);
    }

    /**
     * shows the MediaPoolFrame for the given media pool
     */
    private void showMediaPoolPropertyDialog(String mediaPool) {
        MediaPoolFrame frame = new MediaPoolFrame(null, this, mediaPool, getServerConnection());
        frame.setVisible(true);
    }

    /**
     * This method initializes jDataStorePool (pool panel)
     */
    private DataStoreMediaPanel getDataStoreMediaPanel() {
        if (dataStoreMediaPanel == null) {
            dataStoreMediaPanel = new DataStoreMediaPanel();
        }
        return dataStoreMediaPanel;
    }

    class MediaTablePopupMenuCustomizer extends com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer {
        /**
         * The size submenu reformats the filled column of the media model.
         */
        SizeMenu menu = new SizeMenu(mediaTableModel, DataStoreFrame.MEDIA_FILLED_COL, 0);

        @Override
        public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu, final int column) {
            super.customizePopupMenu(header, popupMenu, column);
            String name = DataStoreFrame.this.getTableMedia().getColumnName(column);
            // The column is found by its localized name, so the submenu appears only under the
            // filled column's header.
            if (name.equals(LocalStrings.getString("ComponentDataStore.Column_Filled"))) {
                popupMenu.add(new JSeparatorEx());

                popupMenu.add(menu.getBlockSizeMenu());
            }
        }
    }

    /**
     * getDriveGroups
     *
     * @return List
     */
    public List<DriveGroups> getDriveGroups() {
        return getDBBuffer().getDataStoreDriveGroups();
    }

    /**
     * @return the mediaTableModel
     */
    public DataStoreMediaTableModel getMediaTableModel() {
        return mediaTableModel;
    }

    @Override
    public void mayActivateSaveButtons() {
        // In edit mode every flag stays true, so OK and Apply are always enabled. In create mode
        // name, drive number, path, a drive group (new name or chosen one) and a device server
        // must all be present.
        boolean isNameSet = true;
        boolean isDriveNumSet = true;
        boolean isHwDrivePathSet = true;
        boolean isDriveGroupSelected = true;
        boolean isDeviceServerSelected = true;

        if (_panelType == 10) {
            String locationName = getPropertiesPanel().getTfName().getText();
            String driveNum = getPropertiesPanel().getTfDriveNumber().getText();
            String hwDrivePath = getPropertiesPanel().getHwDrivePath().getText();

            if (locationName == null || locationName.trim().length() == 0) {
                isNameSet = false;
            }
            if (driveNum == null || driveNum.trim().length() == 0) {
                isDriveNumSet = false;
            }
            if (hwDrivePath == null || hwDrivePath.trim().length() == 0) {
                isHwDrivePathSet = false;
            }
            boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
            if (createNewDriveGrp) {
                String dg = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
                isDriveGroupSelected = StringUtils.isNotBlank(dg);
            } else {
                String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
                isDriveGroupSelected = existingDriveGrp == null || existingDriveGrp.length() == 0 ? false
                                                                                                                                             : true;
            }
            Object item = cbRDSModel.getSelectedItem();
            if (item == null) {
                isDeviceServerSelected = false;
            }
        }
        boolean flag = isNameSet && isDriveNumSet && isHwDrivePathSet && isDriveGroupSelected
                       && isDeviceServerSelected;
        getButtonPanel().getOk().setEnabled(flag);
        getButtonPanel().getApply().setEnabled(flag);
    }

    public DriveGroups getDrivegroup() {
        return _driveGroup;
    }

    @Override
    public SaveSetTreeTableModel getSavesetTreeTableModel() {
        return _savesetTreeTableModel;
    }

    @Override
    public void updateLockedInResults(String saveset, String s) {
        // "-" locks the result and any other string unlocks it. A saveset without a result is
        // skipped.
        Results result = getDataAccess().getResult(saveset);
        Boolean isLocked = "-".equals(s);
        if (result != null) {
            result.setLocked(isLocked);
            getDataAccess().updateResult(result);
        }
    }

    @Override
    public void updateEolInResults(String saveset, String s) {
        Results result = getDataAccess().getResult(saveset);
        // The string is parsed back into a Date. The result is written only when its EOL is
        // missing or differs.
        Date eol = HumanDate.toDate(s);
        if (result != null && ((result.getEol() == null) || (!result.getEol().equals(eol)))) {
            result.setEol(eol);
            getDataAccess().updateResult(result);
        }
    }

    public String getTitleOfActiveTab() {
        // Returns the title of the selected tab.
        return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
    }

    public JButton getButtonDeleteArea() {
        return getDataStoreMediaPanel().getButtonDeleteArea();
    }

    private JPopupMenu getSavesetTablePopupMenu() {
        if (treeTablePopupMenu == null) {
            treeTablePopupMenu = new JPopupMenu();
        }
        return treeTablePopupMenu;
    }

    /**
     * This method prepares popup menu items
     */
    private void prepareMenuItems() {
        // Texts come from LocalStrings and fonts use the small SepFont size.
        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("ComponentDataStore.Button_Task_Properties"));
        miProperties.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Task_Properties"));
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                                                        SepFont.SIZE_9));
        miLockedOff.setIcon(lockedOffIcon);
        miLockedOff.setText(LocalStrings.getString("ComponentDataStore.Button_Locked_off"));
        miLockedOff.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Locked_off"));
        miLockedOff.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                                                       SepFont.SIZE_9));
        miLockedOn.setIcon(lockedOnIcon);
        miLockedOn.setText(LocalStrings.getString("ComponentDataStore.Button_Locked_on"));
        miLockedOn.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Locked_on"));
        miLockedOn.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                                                      SepFont.SIZE_9));
        miEOL.setIcon(eolIcon);
        miEOL.setText(LocalStrings.getString("ComponentDataStore.Button_Switch_Eol"));
        miEOL.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Switch_Eol"));
        miEOL.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
    }

    private void setToolTips() {
        // The delete store tooltip set here is later replaced by setButtonDeleteWithOverlayState
        // once drives are loaded.
        getButtonPanel().getButtonCreateDrive().setToolTipText(this.bundle.getString("DataStore.buttonCreateDrive"));
        getButtonPanel().getButtonDeleteDrive().setToolTipText(this.bundle.getString("DataStore.buttonDeleteDrive"));
        getButtonPanel().getButtonCreateMediaPool()
                        .setToolTipText(this.bundle.getString("DataStore.buttonCreateMediaPool"));
        getButtonPanel().getButtonDeleteMediaPool()
                        .setToolTipText(this.bundle.getString("DataStore.buttonDeleteMediaPool"));
        getButtonPanel().getButtonDeleteDataStore()
                        .setToolTipText(this.bundle.getString("DataStore.buttonDeleteWithOverlay"));
    }

    class ListSelection implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            getButtonPanel().getButtonDeleteDrive().setEnabled(!lsm.isSelectionEmpty());
        }
    }

    public DataStoresExtendedDto getDataStore() {
        return dataStore;
    }

    /**
     * Set while an Si3 warning is pending, so item events fired during the revert do not show the
     * message again.
     */
    boolean showSI3 = false;

    /**
     * Counts one for a currently selected Si3-prefixed type and one more if the server already has
     * a drive in an isSepSI3 store. A count of 2 shows an error once and later resets the type to
     * "Path". Example: choosing an Si3 type for a server that already holds one gives 2, so the
     * check returns false.
     */
    public boolean checkSi3Criteria(Clients rds) {
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setClient(rds.getId());
        List<HwDrives> drives = getDataAccess().filterHwDrives(filter);

        int count = 0;
        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
        if (dataStoreType != null && dataStoreType.startsWith("SEP Si3")) {
            count++;
        }
        for (HwDrives drive : drives) {
            if (drive.getDataStore() != null && drive.getDataStore().getType().isSepSI3()) {
                count++;
                break;
            }
        }
        if (count > 1 && !this.showSI3) {
            this.showSI3 = true;
            String title = LocalStrings.getString("ComponentDataStore.Title_Free_disk_space_check");
            String message = LocalStrings.getString("ComponentDataStore.Message_Handling_of_several_SI3_on_one_SDS_not_supported");
            JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            ItemListener[] listeners = getPropertiesPanel().getComboBoxStoreTypes().getItemListeners();
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    DataStoreFrame.this.cbStoreTypeModel.setSelectedItem("Path");
                    DataStoreFrame.this.showSI3 = false;
                }
            });
        }
        return count < 2;
    }

    public void refreshDatastore() {
        // Reloads the DTO with its devices and media pools; in create mode nothing changes.
        if (dataStore != null) {
            dataStore = getDataAccess().getDataStoresWithDevicesAndMediapool(dataStore.getName());
        }
    }

    private Date getLastEol() {
        return lastEol;
    }

    private void setLastEol(Date lastEol) {
        this.lastEol = lastEol;
    }

    @Override
    public void resetToLastEol() {
        // Writes the EOL remembered on the last mouse press back into column 12 of that row;
        // without a remembered EOL nothing happens.
        if (getLastEol() != null) {
            SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) getSavesetTable().getRowAt(lastRow);
            savesetTreeTableRow.setValueAt(getLastEol(), 12);
        }
    }
}
