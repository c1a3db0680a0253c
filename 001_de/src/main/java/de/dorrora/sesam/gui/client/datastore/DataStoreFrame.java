/*
 * Provides the window that creates a new data store when opened without a name, or shows and edits
 * an existing one, across tabs for properties, savesets, media pools with their areas, and media
 * actions. The constructors build widgets through lazy getters and wire listeners in customInit.
 * Opening the window starts a background thread whose run() calls fillDialog to load values and
 * then applies the stored table layouts. Each edit sets the changed flag and re-evaluates Ok and
 * Apply through mayActivateSaveButtons. Apply copies the fields into a DataStore, validates it,
 * and inserts it (in a transaction with a drive group and drive when requested) or updates it.
 * _panelType (10 new, 20 edit) decides which tabs, buttons and listeners exist, and DBBuffer
 * caches client, drive group and name lists read once.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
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
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.browsernew.TaskBrowserRetVal;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccessNew;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.datastore.nb.DSDefaultValues;
import de.dorrora.sesam.gui.client.datastore.tablemenu.MediaReadCheckChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionStatics;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolFrame;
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
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.ByteFormatter;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.checker.DataStoreChecker;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.QuickTableFilterField;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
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
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

/**
 * Runnable lets fillDialog run on the runner thread started when the window opens;
 * SavesetTableInterface exposes the saveset table, its model and the locked/EOL update calls,
 * which DataStoreSaveSetTableEditorListener receives through this frame.
 */
public class DataStoreFrame extends JFrame implements Runnable, SavesetTableInterface {

	private static final long serialVersionUID = 4492210945751354543L;

	private JPanel jContentPane = null;
	private DefaultButtonPanel buttonPanel = null;
	private JTabbedPane tabbedPane = null;
	// tab properties
	private JPanel firstPanel = null;
	// tab savesets
	private MediaDialogPanel3 savesetsPanel = null;
	private MediaDialogPanelMediaActions mediaActionPanel = null;
	/**
	 * Owner passed to the child frames this window opens (results, drive and media pool dialogs).
	 */
	Frame _parent = null;
	/**
	 * Set by every edit listener; apply_actionPerformed returns true without saving while it is
	 * false, and resets it only after a successful save.
	 */
	private boolean changed = false;
	private LocalDBConns dbConnection;
	/**
	 * Stays null for a new store; apply uses null to choose insert over update, and the value is
	 * the key for every per-store query.
	 */
	private String dataStoreName = null;
	private DataStoreDataAccess dataAccess = null;
	/**
	 * Created once by start(); because it is not cleared afterwards, a second windowOpened event
	 * does not load the dialog again.
	 */
	Thread runner;
	/**
	 * Only its non-null state matters here: after a successful save or delete it triggers a
	 * refresh of the active tab's tree.
	 */
	private ComponentDataStore father = null;
	ImageIcon driveDialogIcon = SesamIconsFactory.getImageIcon("/images/drivedialog.gif");
	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	/**
	 * Receives the server time in the constructor, and fillSavesetTable replaces it with whatever
	 * populateSavesetTable returns.
	 */
	private SaveSetTreeTableModel _savesetTreeTableModel = new SaveSetTreeTableModel();
	/**
	 * Guards the lazy saveset load, which tabbedPaneStateChanged and getNotEolFreeMediaCount both
	 * trigger.
	 */
	private boolean isSavesetTableFilled = false;
	private SavesetsTreeTablePopupMenuCustomizer tableSavesetColumnCustomizer = null;
	private MediaTablePopupMenuCustomizer tableMediaColumnCustomizer = null;
	private MediaReadCheckChooserPopupMenuCustomizer tableActionColumnCustomizer = null;
	// tab 1: Property panel for storagetypes
	private AbstractDatastorePanel propertiesPanel = null;

	/**
	 * Rows are vectors of five strings in the order of the DRIVE_*_COL constants.
	 */
	private final ObjectTableModel driveTableModel = new ObjectTableModel();

	/**
	 * Four columns per row: pool name, drive group name, description and EOL, matching
	 * getMediaPoolColumnNames.
	 */
	private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();
	/**
	 * Rows follow the MEDIA_*_COL order; the filled column holds a Double, not a string.
	 */
	private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();
	private final MediaTreeTableModel mediaActionModel = new MediaTreeTableModel();
	/**
	 * Device server combo model, emptied and refilled by fillDeviceServerCBModelByOs.
	 */
	private final DefaultComboBoxModel cbRDSModel = new DefaultComboBoxModel();
	private final DefaultComboBoxModel cbStoreTypeModel = new DefaultComboBoxModel();
	private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();
	/**
	 * Listens on the drive table's selection and toggles the delete-drive button; it is attached
	 * only in edit mode.
	 */
	private ListSelection listSelection = new ListSelection();

	/**
	 * Model column indexes for media rows; fillMediaTable adds values in exactly this order.
	 */
	public static final int MEDIA_LABEL_COL = 0;
	public static final int MEDIA_FILLED_COL = 1;
	public static final int MEDIA_COMMENT_COL = 2;
	public static final int MEDIA_POOL_COL = 3;
	public static final int MEDIA_LOCATION_COL = 4;
	/**
	 * Model column indexes for drive rows, matching the add order in fillDrivesTable.
	 */
	public static final int DRIVE_NUM_COL = 0;
	public static final int DRIVE_CLIENT_NAME_COL = 1;
	public static final int DRIVE_SMS_CNTS_COL = 2;
	public static final int DRIVE_GROUP_NAME_COL = 3;
	public static final int DRIVE_PATH_COL = 4;
	// 10: new data store, 20: edit an existing data store
	private int _panelType = 10;
	/**
	 * Created on first use and kept for the life of the frame, so its lists are a snapshot taken
	 * then.
	 */
	private DBBuffer _dbBuffer;
	/**
	 * Replaced in apply_actionPerformed by the group found by name or by a newly built one, then
	 * written in the transaction.
	 */
	private DriveGroup _driveGroup = new DriveGroup();
	/**
	 * Filled in apply_actionPerformed for a new store with a drive; checkDriveValues and
	 * startConfigDrives read it afterwards.
	 */
	private final HwDrive _hwDrive = new HwDrive();
	private DataStoreMediaPanel dataStoreMediaPanel = null;
	private ToolTipSortableTable actionTable = null;
	/**
	 * Set inside the deferred runnable in tabbedPaneStateChanged once the media action model has
	 * been loaded.
	 */
	private boolean isActionTableFilled = false;
	/**
	 * Group name of the first drive, set by fillDrivesTable or for a new group in apply;
	 * createDrive_actionPerformed resolves a group id from it.
	 */
	private String _driveGroupName;
	private JPopupMenu treeTablePopupMenu;
	/**
	 * Shared popup items, added to the saveset popup on each right click and dispatched by
	 * SymAction through object identity.
	 */
	protected JMenuItem miProperties = new JMenuItem();
	protected JMenuItem miLockedOn = new JMenuItem();
	protected JMenuItem miLockedOff = new JMenuItem();
	protected JMenuItem miEOL = new JMenuItem(); // Change Eol
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon lockedOnIcon = SesamIconsFactory.getImageIcon("/images/locked_on.gif");
	private final ImageIcon lockedOffIcon = SesamIconsFactory.getImageIcon("/images/locked_off.gif");
	private final ImageIcon eolIcon = SesamIconsFactory.getImageIcon("/images/calendar.gif");
	/**
	 * Supplies the delete-button tooltips; the rest of the texts come from LocalStrings.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

	/**
	 * Creates the frame for a new data store if itemName is null, otherwise
	 * for editing the named data store.
	 */
	public DataStoreFrame(Frame parent, boolean modal, String itemName) {
		super();
		_parent = parent;
		// Any non-null name, even an empty one, switches to edit mode (20).
		if (itemName == null)
			_panelType = 10;
		else
			_panelType = 20;
		setIconImage(SesamIconsFactory.getImageIcon("/images/datastore.gif").getImage());
		// initialize builds the content pane, whose lazy getters create all four tabs and the
		// properties panel; customInit then attaches models and listeners to those components.
		initialize();
		customInit();
	}

	/**
	 * Delegates to the first constructor, so initialize and customInit have already run when the
	 * connection, server time and parent are stored here.
	 */
	public DataStoreFrame(Frame parent, String itemName,
			ComponentDataStore father, LocalDBConns dbConnection) {
		this(parent, false, itemName);
		this.dbConnection = dbConnection;

		// Server time rather than local time is handed to the saveset model.
		TimeService timeService = new CajoTimeAccess(dbConnection);
		GregorianCalendar calendar = timeService.currentGregorianCalendar();
		_savesetTreeTableModel.setCurrentServerTime(calendar.getTime());

		this.father = father;
		StringBuffer sb = new StringBuffer();
		// The name keeps only the plain title, while the visible title gets the server suffix in
		// master mode; for example, editing "store1" gives a name of the data-store prefix plus
		// "store1" and a title with the server name and closing bracket appended.
		if (_panelType == 10) {
			sb.append(LocalStrings.getString("ComponentDataStore.Title_New_"));
			sb.append(LocalStrings
					.getString("ComponentDataStore.Title_Data_Store_"));
		} else if (_panelType == 20) {
			dataStoreName = itemName;
			sb.append(LocalStrings
					.getString("ComponentDataStore.Title_Data_Store_"));
			sb.append(dataStoreName);
		}
		setName(sb.toString());
		if (ServerConnectionManager.isMasterMode()) {
			sb.append(LocalStrings.getString("ComponentDataStore.Title_Server_"));
			sb.append(dbConnection.getServerName());
			sb.append("]");
		}
		setTitle(sb.toString());
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// Fixed default size; customInit may replace the bounds with the ones Placer saved for
		// this window.
		this.setSize(920, 695);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.DefaultButtonPanel
	 */
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// The ids choose which buttons DefaultButtonPanel builds; delete-drive starts disabled
			// until ListSelection sees a selected drive row.
			int[] buttons = { 7, 10, 11, 12, 4, 14, 2, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getButtonDeleteDrive().setEnabled(false);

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
			tabbedPane = new JTabbedPane();
			// Tab order defines the indexes 0 properties, 1 savesets, 2 areas, 3 actions that
			// saveView_actionPerformed, tabbedPaneStateChanged and the removeTabAt calls rely on.
			tabbedPane.addTab(
					LocalStrings
							.getString("ComponentDataStore.Title_Properties"),
					null, getFirstPanel(), null);
			tabbedPane.addTab(
					LocalStrings.getString("ComponentDataStore.Title_Savesets"),
					null, getSavesetsPanel(), null);
			tabbedPane.addTab(
					LocalStrings.getString("ComponentDataStore.Title_Areas"),
					null, getDataStoreMediaPanel(), null);
			tabbedPane.addTab(
					LocalStrings.getString("ComponentDataStore.Title_Actions"),
					null, getPanelMediaActions(), null);
		}
		return tabbedPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFirstPanel() {
		if (firstPanel == null) {
			firstPanel = new JPanel();
			firstPanel.setLayout(new BorderLayout());
			firstPanel.add(getPropertiesPanel(), java.awt.BorderLayout.CENTER);
		}
		return firstPanel;
	}

	/**
	 * This method initializes savesetsPanel
	 * 
	 * @return MediaDialogPanel3
	 */
	private MediaDialogPanel3 getSavesetsPanel() {
		if (savesetsPanel == null) {
			savesetsPanel = new MediaDialogPanel3();
		}
		return savesetsPanel;
	}

	private MediaDialogPanelMediaActions getPanelMediaActions() {
		if (mediaActionPanel == null) {
			mediaActionPanel = new MediaDialogPanelMediaActions();
		}
		return mediaActionPanel;
	}

	/**
	 * Taken from the action panel once and cached, so later calls return the same table instance.
	 */
	private ToolTipSortableTable getTableAction() {
		if (actionTable == null)
			actionTable = getPanelMediaActions().getReadCheckTable();
		return actionTable;
	}

	/**
	 * 
	 * This method fills the dialog with values.
	 * 
	 */
	private void fillDialog() {
		fillComboBoxes();

		if (_panelType == 10) {
			getPropertiesPanel().getHwDrivePath().setText("");
			// Suggests the next drive number as the current maximum plus one; for example a
			// maximum of 4 gives "5", and a result of "0" is raised to "1".
			String hddriveNum = getHwDriveAutoNum();
			if (hddriveNum.equals("0"))
				hddriveNum = "1";
			getPropertiesPanel().getTfDriveNumber()
					.setText(hddriveNum);
			// The two drive-group radio buttons only mark the dialog changed; SymActionListener
			// ignores them outside new mode.
			SymActionListener actionListener = new SymActionListener();
			getPropertiesPanel()
					.getRadioButtonCreateNewDriveGroup()
					.addActionListener(actionListener);
			getPropertiesPanel()
					.getRadioButtonUseExistingDriveGroup()
					.addActionListener(actionListener);
		}

		fillMediapoolTable();
		// Passing null makes fillMediaTable use the pool row that fillMediapoolTable just
		// selected.
		fillMediaTable(null);

		if (dataStoreName == null)
			return;

		DataStore dataStore = getDataAccess().getDataStore(dataStoreName);
		if (dataStore == null)
			return;

		fillDrivesTable();
		checkEnableCreateOfMedia();
		TableUtils.autoResizeAllColumns(getTableDrives());

		getPropertiesPanel().getTfAccessMode().setText(
				dataStore.getAccessMode());

		// Capacity arrives as a string and is parsed as a float. Types matching the startsWith
		// prefix get positive spinner models with the low-water mark disabled; other types get
		// positive models only when the capacity is above zero.
		Float capacity = Float.parseFloat(dataStore.getCapacity());
		if (dataStore.getDataStoreType().startsWith("SEP Si3"))
			initSpinnerModelWithPositiveValuation(false);
		else {
			if (capacity > 0.0F)
				initSpinnerModelWithPositiveValuation(true);
		}
		Float number = capacity;
		// For a negative capacity, selecting the range box fires the item listener added in
		// customInit, which installs the negative spinner models before the value is set.
		if (number < 0.0F) {
			getPropertiesPanel().getChckbxRange().setSelected(true);
			getPropertiesPanel().getSpinnerCapacity().setValue(number);
		} else {
			if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
				getPropertiesPanel().getChckbxRange().setSelected(false);
				getPropertiesPanel().getSpinnerCapacity().setValue(number);
				// For prefixed types the range option is hidden, because only positive values are
				// used for them.
				getPropertiesPanel().getChckbxRange().setVisible(false);
			} else {
				getPropertiesPanel().getChckbxRange().setSelected(false);
				getPropertiesPanel().getSpinnerCapacity().setValue(number);
			}
		}
		getPropertiesPanel().getTpComment().setText(dataStore.getComment());
		getPropertiesPanel().getTfFilled().setText(dataStore.getFilled());

		// High- and low-water marks are parsed the same way and written into their spinners
		// unchanged.
		Float highWaterMark = Float.parseFloat(dataStore.getHighWaterMark());
		number = highWaterMark;
		getPropertiesPanel().getSpinnerHighWaterMark().setValue(number);

		getPropertiesPanel().getTfLastAction().setText(
				dataStore.getLastAction());
		Float lowWaterMark = Float.parseFloat(dataStore.getLowWaterMark());
		number = lowWaterMark;
		getPropertiesPanel().getSpinnerLowWaterMark().setValue(number);
		getPropertiesPanel().getTpMessage().setText(dataStore.getMsg());
		getPropertiesPanel().getComboBoxStoreTypes().setSelectedItem(
				dataStore.getDataStoreType());
		getPropertiesPanel().getTfName().setText(dataStore.getName());
		getPropertiesPanel().getTfState().setText(dataStore.getStatus());
		getPropertiesPanel().getTfTimestamp()
				.setText(dataStore.getTimestamp());
		getPropertiesPanel().getTfUsed().setText(dataStore.getUsed());
		getPropertiesPanel().getTfTotal().setText(dataStore.getTotal());
		getPropertiesPanel().getTfFree().setText(dataStore.getFree());

		// Only prefixed types show a dedup rate, formatted in the compression context; for the
		// others, both field and label are hidden.
		if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
			DataStoreCompressionConverter conf = new DataStoreCompressionConverter();
			String dedupRate = conf.toString(dataStore.getDedup(),
					DataStoreCompressionConverter.CONTEXT_COMPRESSION);
			getPropertiesPanel().getTfDedupRate().setText(dedupRate);
		} else {
			getPropertiesPanel().getTfDedupRate().setVisible(false);
			getPropertiesPanel().getLabelDedupRate().setVisible(false);
		}
		// Chooses the delete-button tooltip from whether the store's drives can be deleted.
		setButtonDeleteWithOverlayState();

		// The name identifies the stored record, so it is read-only while editing.
		getPropertiesPanel().getTfName().setEditable(false);

		// Change listeners are attached only after the spinners were filled, so the values loaded
		// above neither set changed nor enable Ok.
		SymChange lSymChange = new SymChange();
		SymItemListener lSymItemListener = new SymItemListener();

		getPropertiesPanel().getSpinnerCapacity().addChangeListener(
				lSymChange);
		getPropertiesPanel().getSpinnerHighWaterMark().addChangeListener(
				lSymChange);
		getPropertiesPanel().getSpinnerLowWaterMark().addChangeListener(
				lSymChange);

		// Toggling the range box enables Ok directly, without the checks in
		// mayActivateSaveButtons.
		getPropertiesPanel().getChckbxRange().addItemListener(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						changed = true;
						getButtonPanel().getOk().setEnabled(true);
					}
				});
	}

	/**
	 * Uses the customized tooltip only when the drive table has rows and each drive passes
	 * DelDrive.driveCouldBeDeleted; the loop stops at the first drive that fails, and an empty
	 * table keeps the default text.
	 */
	private void setButtonDeleteWithOverlayState() {
		if (getTableDrives().getRowCount() > 0) {

			DelDrive delDrive = new DelDrive(this, dbConnection);
			String driveNum;
			boolean retVal = true;

			for (int i = 0; i < driveTableModel.getRowCount(); i++) {
				driveNum = (String) driveTableModel.getValueAt(i, DRIVE_NUM_COL);
				retVal = retVal &&  delDrive.driveCouldBeDeleted(driveNum);
				if (!retVal)
					break;
			}

			if (retVal)
				getButtonPanel()
						.getButtonDeleteDataStore()
						.setToolTipText(
								bundle.getString("DataStore.buttonDeleteWithOverlayCustomized"));
			else
				getButtonPanel()
						.getButtonDeleteDataStore()
						.setToolTipText(
								bundle.getString("DataStore.buttonDeleteWithOverlay"));
		} else
			getButtonPanel().getButtonDeleteDataStore()
					.setToolTipText(
							bundle.getString("DataStore.buttonDeleteWithOverlay"));

	}

	/**
	 * Reloads the area table for the given pool, or for the selected pool row when mediaPool is
	 * null; with neither, the table stays empty.
	 */
	private void fillMediaTable(String mediaPool) {
		mediaTableModel.clear();

		int row = getTableMediaPools().getSelectedRow();

		if (mediaPool == null && row != -1)
			mediaPool = (String) getTableMediaPools().getValueAt(row,
					MEDIA_LABEL_COL);

		if (mediaPool != null) {
			Media[] medias = getDataAccess().getMediaByMediaPool(mediaPool);
			if (medias != null && medias.length > 0) {

				Vector<Object> vRow;
				for (Media media : medias) {
					vRow = new Vector<>();
					vRow.add(media.getLabel());
					// A null or empty filled value becomes 0.0; otherwise the text is parsed, so
					// "12.5" is stored as 12.5.
					Double d = 0.0;
					String filled = media.getFilled();
					if (filled != null && !filled.isEmpty())
						d = Double.parseDouble(filled);
					vRow.add(d);
					vRow.add(media.getComment());
					vRow.add(media.getPool());
					vRow.add(media.getLocation());
					mediaTableModel.addRow(vRow);
				}
			}
		}

	}

	/**
	 * Lists the pools of this data store, with the drive group id turned into a name through a
	 * lookup of every drive group; an id missing from that lookup yields a null name. Does nothing
	 * for a new store.
	 */
	public void fillMediapoolTable() {
		mediaPoolTableModel.clear();

		if (dataStoreName != null) {
			MediaPool[] mediaPools = getDataAccess().getMediaPoolsByDataStore(
					dataStoreName);
			DriveGroup[] driveGroups = getDataAccess().getDriveGroups();

			if (mediaPools != null && mediaPools.length > 0) {

				Hashtable<String, String> hash = new Hashtable<>();

				for (DriveGroup driveGroup : driveGroups) {
					hash.put(driveGroup.getGrpId(), driveGroup.getGrpName());
				}

				Vector<String> vRow;
				String driveGroupName;
				for (MediaPool mediaPool : mediaPools) {
					vRow = new Vector<>();
					vRow.add(mediaPool.getName());
					driveGroupName = hash.get(mediaPool.getDriveGrp());
					vRow.add(driveGroupName);
					vRow.add(mediaPool.getDescript());
					vRow.add(mediaPool.getEol());
					mediaPoolTableModel.addRow(vRow);
				}
			}
			// Selecting the first pool gives fillMediaTable(null) a pool to load.
			if (mediaPoolTableModel.getRowCount() > 0)
				getTableMediaPools().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Fills the device server, drive group and store type combos. Drive groups come from the
	 * DBBuffer list of disk-store groups.
	 */
	private void fillComboBoxes() {

		fillDeviceServerCBModelByOs(true);

		DriveGroup[] driveGroups = getDBBuffer().getDataStoreDriveGroups();
		if (driveGroups != null && driveGroups.length > 0) {
			for (DriveGroup elem : driveGroups)
				cbDriveGroupModel.addElement(elem.getGrpName());

		}
		String[] storeTypes = getDataAccess().getNamesFromDataStoreTypes();
		boolean dsTypeDedup = DefaultsAccess
				.isEnableWindowsDedup(getServerConnection());

		Client actClient = getDataAccess().getClient("0");
		String os = actClient.getOs();

		// A type is left out only when its name contains "dedup" in any case, Windows dedup is
		// disabled in the defaults, and the OS of client "0" contains "Windows"; for example "X
		// Dedup" on a Windows server with the option off is skipped, while on LINUX it is listed.
		for (String storeType : storeTypes) {
			if (dsTypeDedup || !storeType.toLowerCase().contains("dedup")
					|| !os.contains("Windows"))
				cbStoreTypeModel.addElement(storeType);
		}
	}

	/**
	 * 
	 * This method fills the table of drives.
	 * 
	 */
	private void fillDrivesTable() {
		driveTableModel.clear();

		HwDrive[] drives = getDataAccess()
				.getHwDriveByDataStore(dataStoreName);
		if (!(getPropertiesPanel() instanceof DataStoreEditPanel))
			return;
		if (drives != null && drives.length > 0) {
			Vector<String> vRow;
			for (HwDrive drive : drives) {
				vRow = new Vector<>();
				vRow.add(drive.getDriveNum());
				vRow.add(getDBBuffer().getClientNameById(drive.getClientId()));
				vRow.add(drive.getSmsCnts());
				vRow.add(getDBBuffer().getDriveGroupNameById(
						drive.getGrpId()));
				vRow.add(drive.getPath());
				driveTableModel.addRow(vRow);
			}
			// The first drive's group becomes _driveGroupName, which createDrive_actionPerformed
			// uses to place a new drive in the same group.
			if (drives != null && drives.length > 0) {
				DriveGroup drivegroup = getDataAccess()
						.getDriveGroupByGrpId(drives[0].getGrpId());
				if (drivegroup != null)
					_driveGroupName = drivegroup.getGrpName();
			}
		}
	}

	/**
	 * The buffer queries the data access in its constructor, so the first call here costs four
	 * database reads.
	 */
	private DBBuffer getDBBuffer() {
		if (_dbBuffer == null)
			_dbBuffer = new DBBuffer();
		return _dbBuffer;
	}

	/**
	 * This method returns the <code>DataStoreDataAccess</code> that handles
	 * access to the sesam database.
	 */
	public DataStoreDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new DataStoreDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * This method returns the Properties Panel for tab 1.
	 * 
	 */
	private AbstractDatastorePanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			propertiesPanel = (AbstractDatastorePanel) DataStorePanelFactory.getJPanel(_panelType);
			propertiesPanel.setBorder(BorderFactory.createTitledBorder(null,
					"", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new java.awt.Font("Dialog", 1, 12), new Color(51, 51, 51)));
		}
		return propertiesPanel;
	}

	/**
	 * This method initializes property settings.
	 * 
	 */
	private void customInit() {
		// locate the form to user preferences
		if (!Placer.retrieveBounds(this))
			centerScreen();

		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getOk().setEnabled(false);
		getButtonPanel().getButtonDeleteDataStore().setEnabled(true);
		getButtonPanel().getApply().setVisible(false);
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getButtonDeleteDataStore().addActionListener(
				lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getButtonPanel().getSaveView().addActionListener(lSymAction);
		getDataStoreMediaPanel().getButtonCreateArea().addActionListener(
				lSymAction);
		getDataStoreMediaPanel().getButtonCreatePool().addActionListener(
				lSymAction);
		getButtonDeleteArea().addActionListener(lSymAction);
		miProperties.addActionListener(lSymAction);
		miLockedOff.addActionListener(lSymAction);
		miLockedOn.addActionListener(lSymAction);
		miEOL.addActionListener(lSymAction);
		// windowdialog listener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// caret listener property
		SymCaret aSymCaret = new SymCaret();
		SymItemListener symItem = new SymItemListener();

		getPropertiesPanel().getTpComment().addCaretListener(aSymCaret);
		getPropertiesPanel().getTfFilled().addCaretListener(aSymCaret);

		getPropertiesPanel().getChckbxRange().addItemListener(
				new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent event) {
						if (event.getStateChange() == ItemEvent.SELECTED)
							initSpinnerModelWithNegativeValuation();
						else{
							initSpinnerModelWithPositiveValuation(true);
							}
					}
				});

		if (_panelType == 10) {
			getPropertiesPanel().getHwDrivePath().addCaretListener(aSymCaret);
			getPropertiesPanel().getTextFieldNewDriveGroup().addCaretListener(
					aSymCaret);
		}
		// key listener property
		SymKey aSymKey = new SymKey();

		getPropertiesPanel().getTfAccessMode().addKeyListener(aSymKey);
		getPropertiesPanel().getSpinnerCapacity().addKeyListener(aSymKey);
		getPropertiesPanel().getSpinnerHighWaterMark().addKeyListener(aSymKey);
		// mouse listener property
		SymMouseListener symMouse = new SymMouseListener();

		if (_panelType == 20) {
			getPropertiesPanel().getTfLastAction().addKeyListener(aSymKey);
			getPropertiesPanel().getTfTimestamp().addKeyListener(aSymKey);
			getTableDrives().setModel(driveTableModel);
			getTableDrives().addMouseListener(symMouse);

			// Only an expert option of exactly "1" shows the store, drive and pool buttons; null
			// or any other value hides them.
			String expertOpts = DefaultsAccess
					.getDefaultExpertOpt(getServerConnection());
			boolean show = (expertOpts != null) && (expertOpts.equals("1"));
			getButtonPanel().getButtonDeleteDataStore().setVisible(show);
			getButtonPanel().getButtonCreateDrive().setVisible(show);
			getButtonPanel().getButtonDeleteDrive().setVisible(show);
			getButtonPanel().getButtonCreateMediaPool().setVisible(show);

			getButtonPanel().getButtonCreateDrive().addActionListener(lSymAction);
			getButtonPanel().getButtonDeleteDrive().addActionListener(lSymAction);
			getButtonPanel().getButtonCreateMediaPool().addActionListener(
					lSymAction);
			
			// Single selection keeps the drive delete working on one row, and the listener enables
			// it only while a row is selected.
			getTableDrives().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ListSelectionModel rowSM = getTableDrives().getSelectionModel();
			rowSM.addListSelectionListener(listSelection);
			
			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(false);	
			
		} else {
			getButtonPanel().getButtonDeleteDataStore().setVisible(false);
			getButtonPanel().getButtonCreateDrive().setVisible(false);
			getButtonPanel().getButtonDeleteDrive().setVisible(false);
			getButtonPanel().getButtonCreateMediaPool().setVisible(false);
			getPropertiesPanel().getDataStoreDriveParamPanel().getCliBroButton()
					.addActionListener(lSymAction);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds()
					.setModel(cbRDSModel);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName()
					.setModel(cbDriveGroupModel);
			// Drive numbers use a filter for a non-zero leading digit followed by digits, with a
			// limit of 2 characters.
			LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
			formatDoc.setFilter("^[1-9][0-9]*");
			formatDoc.setLimit(2);
			getPropertiesPanel().getTfDriveNumber().setDocument(formatDoc);
			// The store name gets its own filter, a 32-character limit and mode 0, and SymCaret
			// derives the default drive group name from it.
			LimitedStringControlDocument dataStoreNameDoc = new LimitedStringControlDocument();
			dataStoreNameDoc.setFilter("[^a-zA-Z0-9_-]");
			dataStoreNameDoc.setLimit(32);
			dataStoreNameDoc.setMode(0);
			getPropertiesPanel().getTfName().setDocument(dataStoreNameDoc);
			// Removing index 3 before index 1 keeps index 1 pointing at the savesets tab when it
			// is removed; a new store is left with only the properties and areas tabs.
			getTabbedPane().removeTabAt(3);
			getTabbedPane().removeTabAt(1);
			getPropertiesPanel().getComboBoxStoreTypes().addItemListener(symItem);
			getPropertiesPanel().getCheckBoxCreateDrive().addItemListener(symItem);
			getPropertiesPanel().getComboBoxRds().addItemListener(symItem);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName()
					.addItemListener(symItem);
			getPropertiesPanel().getDataStoreDriveParamPanel()
					.getTextFieldNewDriveGroup().addKeyListener(aSymKey);

			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(true);	
		}
		getPropertiesPanel().getComboBoxStoreTypes().setModel(cbStoreTypeModel);
		getTableMedia().setModel(mediaTableModel);
		getTableMediaPools().setModel(mediaPoolTableModel);
		getTableMediaPools().addMouseListener(symMouse);
		getTableMedia().addMouseListener(symMouse);

		getPropertiesPanel().getSpinnerLowWaterMark().addKeyListener(aSymKey);
		getPropertiesPanel().getTpMessage().addKeyListener(aSymKey);
		getPropertiesPanel().getTfName().addKeyListener(aSymKey);
		getPropertiesPanel().getTfState().addKeyListener(aSymKey);
		getPropertiesPanel().getTfUsed().addKeyListener(aSymKey);
		getPropertiesPanel().getTfTotal().addKeyListener(aSymKey);
		getPropertiesPanel().getTfFree().addKeyListener(aSymKey);
		getPropertiesPanel().getTfName().addCaretListener(aSymCaret);

		// Tab switches drive button visibility and the lazy loads of the saveset and action
		// tables.
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				tabbedPaneStateChanged(evt);
			}
		});

		// Column identifiers must match the order in which the fill methods add cells.
		_savesetTreeTableModel.setColumnIdentifiers(getSavesetTable()
				.getColumnNames());
		driveTableModel.setColumnIdentifiers(getTableDriveColumnNames());
		mediaPoolTableModel.setColumnIdentifiers(getMediaPoolColumnNames());
		mediaTableModel.setColumnIdentifiers(getMediaColumnNames());

		TableUtils2.addFilterToColumnHeaderOfTable(getSavesetTable());

		// The quick filter sits in the button panel and stays hidden until tabbedPaneStateChanged
		// shows it on the saveset tab.
		QuickTableFilterField<?> field = TableUtils2.createQuickTableField(
				getSavesetTable(), _savesetTreeTableModel);
		getButtonPanel().addComponentToPanelEast(field);

		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(
				getSavesetTable());
		// The saveset and action customizers are kept in fields because saveView_actionPerformed
		// reads their chosen formats and handleTablePreferences restores them.
		tableSavesetColumnCustomizer = new SavesetsTreeTablePopupMenuCustomizer(
				getSavesetTable(), _savesetTreeTableModel);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(
				tableSavesetColumnCustomizer);

		TableHeaderPopupMenuInstaller mediaInstaller = new TableHeaderPopupMenuInstaller(
				getTableMedia());
		mediaInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		tableMediaColumnCustomizer = new MediaTablePopupMenuCustomizer();
		mediaInstaller.addTableHeaderPopupMenuCustomizer(
				tableMediaColumnCustomizer);

		TableHeaderPopupMenuInstaller actionInstaller = new TableHeaderPopupMenuInstaller(
				getTableAction());
		actionInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		tableActionColumnCustomizer = new MediaReadCheckChooserPopupMenuCustomizer(
				getTableAction(), mediaActionModel);
		actionInstaller.addTableHeaderPopupMenuCustomizer(
				tableActionColumnCustomizer);

		// Identifiers are set on the media action model before it is attached to the table.
		MediaActionStatics.setColumnIdentifiers(mediaActionModel);
		getTableAction().setModel(mediaActionModel);
		getTableAction().addMouseListener(symMouse);
		// CellEditorManager is a static JIDE registry, so these Boolean and Date editors apply
		// beyond this frame's tables.
		registerEditors();

		getSavesetTable().addMouseListener(symMouse);
		DataStoreSaveSetTableEditorListener cellEditorListener = new DataStoreSaveSetTableEditorListener(
				this);
		getSavesetTable().addCellEditorListener(cellEditorListener);
		// Editable mode lets cells be edited in place, and the listener added above handles the
		// finished edits.
		getSavesetTreeTableModel().setCellEditMode(
				SaveSetTreeTableModel.IS_EDITABLE);
		getButtonPanel().setQuickSearchFieldVisible(false);
		getButtonPanel().getSaveView().setVisible(false);

		// The access mode panel is hidden in both modes.
		getPropertiesPanel().getDataStoreAcessModePanel().showAccessMode(false);
		if (_panelType == 10) {
			getDataStoreMediaPanel().getButtonCreateArea().setVisible(false);
		}
		prepareMenuItems();
		setToolTips();
	}

	/**
	 * Order must match the row vectors in fillMediapoolTable.
	 */
	private Vector<String> getMediaPoolColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Name"));
		names.add(LocalStrings
				.getString("ComponentDataStore.Column_Drive_group"));
		names.add(LocalStrings
				.getString("ComponentDataStore.Column_Describe"));
		names.add(LocalStrings
				.getString("ComponentDataStore.Column_SperrKz"));
		return names;
	}

	/**
	 * Order must match MEDIA_LABEL_COL through MEDIA_LOCATION_COL.
	 */
	private Vector<String> getMediaColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Label"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Filled"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Comment"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Pool"));
		names.add(LocalStrings
				.getString("ComponentDataStore.Column_Storage_pool"));
		return names;
	}

	/**
	 * Order must match DRIVE_NUM_COL through DRIVE_PATH_COL.
	 */
	private Vector<String> getTableDriveColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Drivenum"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Clientname"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_SMScnts"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Drivegroup"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Path"));
		return names;
	}

	/**
	 * Factories return a new editor on each create call, so tables do not share one editor
	 * instance.
	 */
	private void registerEditors() {
		CellEditorManager.registerEditor(Boolean.class,
				new CellEditorFactory() {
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
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * Dispatches by source identity. The two delete entries compare against the button's overlay
	 * button; the pool-creation handler is reachable from two buttons. The drive-parameter panel
	 * is checked for null first, because the browse button exists only on that panel.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk()) {
				ok_actionPerformed(event);
			} else if (object == getButtonPanel().getApply()) {
				apply_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonDeleteDataStore()
					.getOverlayButton()) {
				delete_actionPerformed(event);
			} else if (object == getButtonPanel().getCancel()) {
				cancel_actionPerformed(event);
			} else if (object == getButtonPanel().getSaveView()) {
				saveView_actionPerformed(event);
			} else if (getPropertiesPanel().getDataStoreDriveParamPanel() != null
					&& object == getPropertiesPanel()
							.getDataStoreDriveParamPanel()
							.getCliBroButton()) {
				cliBro_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonCreateDrive()) {
				createDrive_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonDeleteDrive()
					.getOverlayButton()) {
				deleteDrive_actionPerformed(event);
			} else if (object == getDataStoreMediaPanel().getButtonCreatePool()) {
				createMediaPool_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonCreateMediaPool()) {
				createMediaPool_actionPerformed(event);
			} else if (object == getDataStoreMediaPanel().getButtonCreateArea()) {
				createMedia_actionPerformed(event);
			} else if (object == getButtonDeleteArea()) {
				deleteArea_actionPerformed(event);
			} else if (object == miProperties) {
				properties_actionPerformed(event);
			} else if (object == miLockedOn) {
				changeLocked_actionPerformed(event, object);
			} else if (object == miLockedOff) {
				changeLocked_actionPerformed(event, object);
			} else if (object == miEOL) {
				eol_actionPerformed(event); // Change EOL
			}
		}
	}

	/**
	 * Opens the results frame for the row under the last right-click point; column 3 of the model
	 * holds the saveset id.
	 */
	private void properties_actionPerformed(ActionEvent event) {
		int row = getSavesetTable().rowAtPoint(_pressedSavesetTablePoint);
		String saveset = (String) getSavesetTable().getModel().getValueAt(row,
				3);
		ResultsFrame dlg = new ResultsFrame(_parent, saveset,
				dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Applies the chosen state to every selected row: lock on writes "-" and lock off writes "+"
	 * to the results, then column 16 of the row is updated. The model is refreshed once, after the
	 * loop.
	 */
	private void changeLocked_actionPerformed(ActionEvent event,
			Object selectedMenuItem) {
		int[] selectedRows = getSavesetTable().getSelectedRows();

		for (int row : selectedRows) {
			String saveset = (String) getSavesetTable().getModel().getValueAt(
					row, 3);
			Boolean locked = (Boolean) getSavesetTable().getModel().getValueAt(
					row, 16);
			String s = null;

			if (selectedMenuItem == miLockedOn) {
				locked = new Boolean(true);
				s = "-";
			} else {
				locked = new Boolean(false);
				s = "+";
			}
			updateLockedInResults(saveset, s);

			SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) getSavesetTable()
					.getRowAt(row);
			savesetTreeTableRow.setValueAt(locked, 16);
		}
		_savesetTreeTableModel.fireTableDataChanged();
	}

	/**
	 * Stacks the label above the component, with glue absorbing spare height; the component's name
	 * is set to the label text.
	 */
	private JPanel createTitledComponent(String label, String toolTip,
			JComponent component) {
		JPanel panel = new JPanel();
		panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 3));
		component.setToolTipText(toolTip);
		component.setName(label); // Name of the component is set to the label.
		panel.add(new JLabel(label));
		panel.add(component);
		panel.add(Box.createGlue(), JideBoxLayout.VARY);
		return panel;
	}

	// Change EOL
	private MinMaxDateSpinnerComboBox cbEolDateSpinner = null;
	/**
	 * Stays -1 until a browse or suggestion has run; checkDiskSize skips its check at -1.
	 */
	private double freeSpaceInBytes = -1.0;

	/**
	 * Created once and shared by every EolDialog, so eol_actionPerformed can read the chosen date
	 * after the modal dialog closes.
	 */
	MinMaxDateSpinnerComboBox getEolComboBox() {
		if (cbEolDateSpinner == null) {
			cbEolDateSpinner = new MinMaxDateSpinnerComboBox();
			cbEolDateSpinner.setBounds(new Rectangle(78, 15, 145, 25));
			cbEolDateSpinner.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbEolDateSpinner.setEditable(true);
			cbEolDateSpinner.setShowOKButton(true);
			cbEolDateSpinner.setShowWeekNumbers(true);
			cbEolDateSpinner.setShowTodayButton(true);
			cbEolDateSpinner.setShowNoneButton(true);
		}
		return cbEolDateSpinner;
	}

	// Change EOL
	class EolDialog extends JDialog {
		private static final long serialVersionUID = 4251399755907676753L;

		private String pressedButton;

		public EolDialog(JFrame owner, String title) {
			super(owner, title, true);
			getContentPane().setLayout(new BorderLayout());

			// Create panel for the dialog's data fields
			JPanel panel = new JPanel();

			panel.setLayout(new GridLayout(0, 1, 20, 10));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			// create combo box
			String label = LocalStrings
					.getString("ComponentDataStore.Label_Eol_for_all");
			String toolTip = LocalStrings
					.getString("ComponentDataStore.Tooltip_Eol_for_all");
			panel.add(createTitledComponent(label, toolTip, getEolComboBox()));

			getContentPane().add(panel, BorderLayout.CENTER);

			// Create panel for the dialog's buttons
			int[] buttons = { 4, 5 };
			DefaultButtonPanel buttonPanel = new DefaultButtonPanel(buttons);

			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			// add action to the buttons
			buttonPanel.getOk().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pressedButton = "OK";
					EolDialog.this.dispose_actionPerformed(e);
				}
			});

			buttonPanel.getCancel().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pressedButton = "CANCEL";
					EolDialog.this.dispose_actionPerformed(e);
				}
			});

			setResizable(true);
			Point p = owner.getLocation();
			// Opens offset 60 by 40 pixels from the owner's top-left corner.
			this.setLocation((int) p.x + 60, (int) p.y + 40);
			pack();
		}

		protected void dispose_actionPerformed(ActionEvent e) {
			this.dispose();
		}

		public String getPressedButton() {
			return pressedButton;
		}

	}

	// Change EOL
	private void eol_actionPerformed(ActionEvent event) {
		int pressedRow = this.getSavesetTable().rowAtPoint(
				_pressedSavesetTablePoint);
		Date storedEol = (Date) getSavesetTable().getModel().getValueAt(
				pressedRow, 12);

		getEolComboBox().setDate(storedEol);

		EolDialog eolDialog = new EolDialog(this, null);
		eolDialog.setVisible(true);

		// Only the OK button goes on; Cancel or closing the dialog window stops here.
		if (!"OK".equals(eolDialog.getPressedButton()))
			return;

		Date newEol = (getEolComboBox().getDate());

		if (newEol == null)
			return;

		// Moving an EOL earlier needs confirmation, and any answer except option 0 (Yes) cancels;
		// a later date, or a row without a stored EOL, needs none.
		if (storedEol != null && newEol.before(storedEol)) {
			int answer = showChangeEolDialog(this);

			if (answer != 0) // not YES
				return;
		}
		String eolString = DateUtils.dateToTableFormat(newEol);

		int[] selectedRows = getSavesetTable().getSelectedRows();

		for (int row : selectedRows) {
			String saveset = (String) getSavesetTable().getModel().getValueAt(
					row, 3);
			updateEolInResults(saveset, eolString);

			SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) getSavesetTable()
					.getRowAt(row);
			savesetTreeTableRow.setValueAt(newEol, 12);
		}
		_savesetTreeTableModel.fireTableDataChanged();
	}

	/**
	 * Returns the index of the chosen option, 0 for Yes and 1 for No, with No preselected.
	 */
	static int showChangeEolDialog(java.awt.Component parentComponent) {
		String yes = de.dorrora.sesam.gui.client.LocalStrings
				.getString("ScheduleMediaDates._Yes");
		String no = de.dorrora.sesam.gui.client.LocalStrings
				.getString("ScheduleMediaDates._No");
		// Does the user really want to change the eol?
		String message = LocalStrings
				.getString("ComponentDataStore.Dialog_Want_Change_Eol");
		String title = LocalStrings.getString("Datastore.Title_Change_Eol");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		Object initialValue = no;
		int answer = JXOptionPane
				.showOptionDialog(parentComponent, message, title, optionType,
						messageType, icon, options, initialValue);
		return answer;
	}

	/**
	 * Closes only when apply succeeds; a failed apply leaves the window open with its input. For a
	 * new store, a prompt to create a media pool follows.
	 */
	private void ok_actionPerformed(ActionEvent event) {
		getButtonPanel().getOk().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (apply_actionPerformed(event)) {
			getButtonPanel().getOk().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			this.doDisposeAction();
			if (_panelType == 10)
				provideMediaPoolCreationForDataStore();
		} else
			getButtonPanel().getOk().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Deferred through invokeLater so the prompt appears after the dispose above has run; Yes
	 * opens a MediaPoolFrame that receives this frame.
	 */
	private void provideMediaPoolCreationForDataStore() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Component parentComponent = DataStoreFrame.this;
				Object message = LocalStrings
						.getString("ComponentDataStore.Dialog_Want_New_Mediapool");
				String title = LocalStrings
						.getString("ComponentDataStore.Dialog_Mediapool_For_New_Data_Store_");
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.QUESTION_MESSAGE;
				Icon icon = null;
				String yes = LocalStrings.getString("Dialog.Button_Yes");
				String no = LocalStrings.getString("Dialog.Button_No");
				Object[] options = { yes, no };
				Object initialValue = no;
				int reply = JXOptionPane.showOptionDialog(parentComponent,
						message, title, optionType, messageType, icon, options,
						initialValue);

				if (reply == JOptionPane.YES_OPTION) {
					MediaPoolFrame frame = new MediaPoolFrame(_parent,
							DataStoreFrame.this, dbConnection);
					frame.setVisible(true);
				}
			}
		});
	}

	/**
	 * The pool table is reloaded and Ok/Apply re-evaluated as soon as setVisible returns.
	 */
	public void createMediaPool_actionPerformed(ActionEvent event) {
		MediaPoolFrame frame = new MediaPoolFrame(null, this, dbConnection);
		frame.setVisible(true);
		fillMediapoolTable();
		mayActivateSaveButtons();
	}

	/**
	 * Works only in edit mode and needs a selected pool; the new area is created in that pool, and
	 * the area table is reloaded from the selection afterwards.
	 */
	public void createMedia_actionPerformed(ActionEvent event) {
		if (_panelType == 20) {
			int row = getTableMediaPools().getSelectedRow();
			if (row == -1)
				return;
			String mediaPool = (String) getTableMediaPools().getValueAt(row,
					MEDIA_LABEL_COL);

			MediaNew mediaNewDlg = new MediaNew(this, dataStoreName, mediaPool,
					getServerConnection());
			mediaNewDlg.setVisible(true);

			fillMediaTable(null);

			mayActivateSaveButtons();
		}
	}

	/**
	 * Without a selected area, an error dialog is shown and nothing is deleted.
	 */
	private void deleteArea_actionPerformed(ActionEvent event) {

		int row = getTableMedia().getSelectedRow();
		if (row == -1) {
			String message = LocalStrings
					.getString("Datastore.Message_Delete_Media");
			String title = LocalStrings.getString("Datastore.Title_Delete_Area");
			JOptionPane.showMessageDialog(this, message, title,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String media = (String) getTableMedia()
				.getValueAt(row, MEDIA_LABEL_COL);
		sesamLogger.info("remove media '" + media + "'");

		if (media != null && media.length() > 0)
			deleteMedia(media);
	}

	/**
	 * Collects the results on the medium and counts those with an EOL that checkIfSavesetIsEolFree
	 * does not call free. If there are any, DeleteMediaDialog decides, and Yes there means a
	 * forced delete; otherwise a plain Yes/No question is asked. A second "really sure" question
	 * follows. The remove command is sent only when the medium has a drive number, while the table
	 * row is removed after both Yes answers either way.
	 */
	void deleteMedia(String mediaName) {
		String drive = null;
		String locked = null;
		String typ = null;
		boolean isInDrive = false;
		String over = null;

		Media media = getDataAccess().getMedia(mediaName);
		over = media.getEol();
		locked = media.getLocked();
		typ = media.getMediaType();
		drive = media.getDriveNum();
		String message;
		String title = LocalStrings.getString("Datastore.Title_Delete_Area");
		Result[] results = getDataAccess().getResultsByLabel(media.getLabel());

		int savesets = results.length;
		Vector<String> v = new Vector<>();

		for (Result result : results) {
			// Results without an EOL are skipped and do not count as blocking.
			if (result.getEol() == null || result.getEol().length() == 0)
				continue;
			over = result.getEol();
			locked = result.getLocked();
			Boolean b = checkIfSavesetIsEolFree(over, locked);
			if (b != null && !b)
				v.addElement(result.getSaveset());
		}

		boolean savesetNotEolFree = false;
		StringBuffer sbMessage = new StringBuffer();
		sbMessage.append(LocalStrings.getString("Datastore.Message_force_mode")
				+ "\n\n");
		message = sbMessage.toString();
		boolean force = false;
		int answer = -1;

		if (v.size() > 0) {
			String option1 = LocalStrings
					.getString("DialogAccount.Dialog_Option_yes");
			String option2 = LocalStrings
					.getString("DialogAccount.Dialog_Option_no");
			Object[] options = { option1, option2 };
			ImageIcon icon = SesamIconsFactory.getImageIcon("/images/warning.gif");
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.WARNING_MESSAGE;
			DeleteMediaDialog dialog = new DeleteMediaDialog(this, v.size());
			dialog.setVisible(true);
			answer = dialog.getAnswer();
			if (answer == JOptionPane.YES_OPTION)
				force = true;
		} else {
			String string1 = de.dorrora.sesam.gui.client.LocalStrings
					.getString("ScheduleMediaDates._Yes");
			String string2 = de.dorrora.sesam.gui.client.LocalStrings
					.getString("ScheduleMediaDates._No");
			Object[] mbOptions = { string1, string2 };
			answer = JXOptionPane
					.showOptionDialog(
							this,
							de.dorrora.sesam.gui.client.LocalStrings
									.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media"),
							mediaName
									+ de.dorrora.sesam.gui.client.LocalStrings
											.getString("ScheduleMediaDates.Dialog_Delete"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, mbOptions,
							string2);
		}

		if (answer == JOptionPane.YES_OPTION) {

			String msg1 = LocalStrings
					.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure");
			String msg2 = LocalStrings
					.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure2");

			String message2 = msg1 + "\n\n" + msg2;

			title = LocalStrings.getString("Datastore.Title_Delete_Area");
			String yes = LocalStrings.getString("ClientDialog.Button_Yes");
			String no = LocalStrings.getString("ClientDialog.Button_No");
			Object[] options = { yes, no };
			answer = JXOptionPane.showOptionDialog(this, message2, title,
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					null, options, no);

			if (answer == JOptionPane.YES_OPTION) {
				ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
				String driveNum = media.getDriveNum();

				if (driveNum != null && driveNum.length() > 0) {
					// asynchronous
					HwDrives hwDrive = getServerConnection().getAccess().getHwDrive(SEPUtils.toLong(driveNum));
					if (force)
						exeDataAccess.executeSMDatastore(false, "remove",
								null, hwDrive, null, mediaName, null, "FORCE", false, null);
					else
						exeDataAccess.executeSMDatastore(false, "remove",
								null, hwDrive, null, mediaName, null, null, false, null);

				}

				// Removes only the first row whose label equals the deleted name.
				for (int i = 0; i < mediaTableModel.getRowCount(); i++) {
					if (mediaTableModel.getValueAt(i, MEDIA_LABEL_COL).equals(
							mediaName)) {
						mediaTableModel.removeRow(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns true only for an EOL already in the past with lock flag "+"; an empty flag counts as
	 * "+". For example, yesterday with "+" gives true, yesterday with "-" gives false, tomorrow
	 * with "+" gives false, and a flag that is neither gives false.
	 */
	private Boolean checkIfSavesetIsEolFree(String over, String locked) {
		if (locked == null || locked.length() == 0)
			locked = "+";
		GregorianCalendar current = new GregorianCalendar();
		GregorianCalendar overGregor = DateUtils
				.timeStampToGregorianCalendar(over);
		boolean overIsOlder = overGregor.before(current);
		boolean isToDelete = false;
		String text = null;

		if (overIsOlder && locked.equals("+")) {
			isToDelete = true;
		} else if (overIsOlder && locked.equals("-")) {
			isToDelete = false;
			text = LocalStrings
					.getString("ScheduleMediaDates._It_is_write_protected");
		} else if (!overIsOlder && locked.equals("+")) {
			isToDelete = false;
			text = LocalStrings
					.getString("ScheduleMediaDates._Media_is_still_locked");

		} else if (!overIsOlder && locked.equals("-")) {
			isToDelete = false;
			text = LocalStrings
					.getString("ScheduleMediaDates._It_is_write_protected")
					+ LocalStrings
							.getString("ScheduleMediaDates._Media_is_still_locked");
		}
		return isToDelete;
	}

	/**
	 * Resolves the group id from _driveGroupName (null when no name is known) and opens
	 * DriveDialog for a new drive in that group. Ok is enabled only when the dialog reports "OK";
	 * the drive table and the create buttons are refreshed in every case.
	 */
	public void createDrive_actionPerformed(ActionEvent event) {
		String driveGrpName = getDrivegroupName();
		String grpId = null;
		if (driveGrpName != null && driveGrpName.length() > 0) {
			DriveGroup[] grp = getDataAccess().getDriveGroupByName(
					driveGrpName);
			if (grp != null && grp.length > 0)
				grpId = grp[0].getGrpId();
		}

		String dataStoreType = (String) getPropertiesPanel()
				.getComboBoxStoreTypes().getSelectedItem();

		// a new drive in the drive group of the data store
		DriveDialog dialog = new DriveDialog(this, null, null, getServerConnection(), SEPUtils.toLong(grpId));
		dialog.setVisible(true);
		String btn = dialog.getPressedButton();

		if (btn != null && btn.equals("OK")) {
			getButtonPanel().getOk().setEnabled(true);
		}
		fillDrivesTable();
		checkEnableCreateOfMedia();
	}

	/**
	 * Deletes the selected drives one by one. While the table holds exactly one drive and
	 * getMediaByDriveNum returns an array, the failure message listing the media labels is shown
	 * and the method returns without deleting.
	 */
	public void deleteDrive_actionPerformed(ActionEvent event) {

		int[] selectedRows = getTableDrives().getSelectedRows();
		int countDrives = getTableDrives().getRowCount();
		String driveNum;
		for (int row : selectedRows) {
			driveNum = (String) getTableDrives().getModel().getValueAt(row,
					DataStoreFrame.DRIVE_NUM_COL);

			// check if the drive to delete is the only used drive
			boolean removeDrive = true;
			if (countDrives == 1) {
				Media[] medias = getDataAccess().getMediaByDriveNum(driveNum);
				if (medias != null && medias.length >= 0) {
					StringBuffer sbUsedByMedia = new StringBuffer();
					for (Media media : medias)
						sbUsedByMedia.append(media.getLabel() + "\n");

					String msg = LocalStrings
							.getString("Datastore.Message_Remove_drive_failed")
							+ "\n\n" + sbUsedByMedia.toString();
					msg = String.format(msg, driveNum, Arrays.toString(medias));
					JOptionPane
							.showMessageDialog(
									this,
									String.format(msg, driveNum),
									LocalStrings
											.getString("Datastore.Titel_Remove_drive_failed"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			deleteDrive(driveNum);
		}
	}

	/**
	 * The table is reloaded only when DelDrive reports success.
	 */
	private void deleteDrive(String driveNum) {
		DelDrive delDrive = new DelDrive(this, dbConnection);
		boolean success = delDrive.deleteAction(driveNum);
		if (success)
			fillDrivesTable();
	}

	/**
	 * Creating pools and areas needs at least one drive row.
	 */
	private void checkEnableCreateOfMedia() {
		if (getTableDrives().getRowCount() == 0) {
			getDataStoreMediaPanel().getButtonCreateArea().setEnabled(false);
			getDataStoreMediaPanel().getButtonCreatePool().setEnabled(false);
		} else {
			getDataStoreMediaPanel().getButtonCreateArea().setEnabled(true);
			getDataStoreMediaPanel().getButtonCreatePool().setEnabled(true);
		}
	}

	/**
	 * Next group id is the current maximum plus one; for example 7 gives "8".
	 */
	private String createDriveGroupId() {

		int id = getDataAccess().getMaxGrpIdFromDrivesGroups();
		return String.valueOf(++id);
	}

	/**
	 * Parses the maximum drive number as an int and adds one; text that is not a number makes
	 * parseInt throw.
	 */
	private String getHwDriveAutoNum() {
		String strId = getDataAccess().getMaxDriveNumFromHwDrives();
		int id = Integer.parseInt(strId);
		strId = String.valueOf(++id);

		return strId;
	}

	/**
	 * 
	 * Opens the client browser to choose the data store path and fills in
	 * the default values of the data store.
	 * 
	 */
	public void cliBro_actionPerformed(ActionEvent event) {

		String host = (String) getPropertiesPanel()
				.getDataStoreDriveParamPanel().getComboBoxRds()
				.getSelectedItem();
		Client[] clients = getDataAccess().getClientsByName(host);
		Client client = clients[0];

		String tfText = getPropertiesPanel().getHwDrivePath().getText();
		String dataStorePath = tfText;
		if (host != null && host.length() > 0) {
			ClientBrowserDialog dialog = new ClientBrowserDialog(this, Client.toClients(client),
					dataStorePath, getServerConnection(), BrowserMethods.BrowserType.DATASTORE_BROWSER);
			dialog.setVisible(true);

			TaskBrowserRetVal retVal = dialog.getTaskData();
			if (retVal != null && !retVal.selectedElements.isEmpty()
					&& !retVal.total.isEmpty()) {
				if (!retVal.isOK)
					return;
				else
					dataStorePath = fillDatastoreWithDefaultValues(retVal);
			} else
				return;
		}
		getPropertiesPanel().getHwDrivePath().setText(dataStorePath);
	}

	/**
	 * Takes disk sizes from the browser result and removes separators, so "1.234" becomes "1234".
	 * It fills the size fields and proposes capacity and water marks from the free value. It shows
	 * them for information and writes them into the spinners. It returns the selected path.
	 */
	private String fillDatastoreWithDefaultValues(TaskBrowserRetVal data) {
		final float OWN_GROUP_LW_VALUE_PERCENT = 0.95F;
		final double OWN_GROUP_LW_SI3_VALUE_PERCENT = 0.9;
		final float OWN_GROUP_HW_VALUE_PERCENT = 0.75F;
		final double OWN_GROUP_HW_SI3_VALUE_PERCENT = 0.8;

		final float NOT_OWN_GROUP_LW_VALUE_PERCENT = 0.25F;
		final float NOT_OWN_GROUP_HW_VALUE_PERCENT = 0.05F;

		String dataStorePath = data.selectedElements;

		data.total = data.total.replaceAll("[,\\.]", "");
		data.use = data.use.replaceAll("[,\\.]", "");
		data.free = data.free.replaceAll("[,\\.]", "");

		freeSpaceInBytes = data.freeInBytes;

		getPropertiesPanel().getTfTotal().setText(data.total);
		getPropertiesPanel().getTfUsed().setText(data.use);
		getPropertiesPanel().getTfFree().setText(data.free);

		String freeUnformatted = data.free.replaceAll("[,\\.]", "");
		long capacity = 0, highWaterMark = 0, lowWaterMark = 0;
		long freeDisk = 0, total = 0, base = 0;
		total = Long.parseLong(data.total);
		freeDisk = Long.parseLong(data.free);
		// base is the used space as a negative number; for example total 1000 and free 400 give
		// -600.
		base = (total - freeDisk) * -1;

		String dataStoreType = (String) getPropertiesPanel()
				.getComboBoxStoreTypes().getSelectedItem();

		String filledStr = getPropertiesPanel().getTfFilled().getText();
		String highWaterMarkDefaultPercentValue = null;
		String capacityDefaultPercentValue = null;

		Double freeSpace = Double.parseDouble(freeUnformatted);
		Double filled = 0D;
		if (StringUtils.isNotEmpty(filledStr)) {
			filled = Double.parseDouble(filledStr);
		}
		Double sum = freeSpace + filled;

		// Prefixed types take 80% of free for the high-water mark and 90% for capacity, with the
		// low mark at 0; free 400 gives 320 and 360.
		if (dataStoreType.startsWith("SEP Si3")) {
			highWaterMark = Math.round(Float.parseFloat(freeUnformatted)
					* OWN_GROUP_HW_SI3_VALUE_PERCENT);
			lowWaterMark = 0;
			capacity = Math.round(Float.parseFloat(freeUnformatted)
					* OWN_GROUP_LW_SI3_VALUE_PERCENT);

			highWaterMarkDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_HW_SI3_VALUE_PERCENT));
			capacityDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_LW_SI3_VALUE_PERCENT));
		} else {
			// With the range box selected, the values count down from base; total 1000 and free
			// 400 give high -600 - 100 = -700 and capacity -600 - 20 = -620.
			if (getPropertiesPanel().getChckbxRange().isSelected()) {
				highWaterMark = base
						- Math.round(Float.parseFloat(freeUnformatted)
								* NOT_OWN_GROUP_LW_VALUE_PERCENT);
				capacity = base
						- Math.round(freeDisk * NOT_OWN_GROUP_HW_VALUE_PERCENT);
				highWaterMarkDefaultPercentValue = String.valueOf((int) (100 * NOT_OWN_GROUP_LW_VALUE_PERCENT));
				capacityDefaultPercentValue = String.valueOf((int) (100 * NOT_OWN_GROUP_HW_VALUE_PERCENT));
			} else {
				// Otherwise positive percentages of free are used: 75% for the high mark and 95%
				// for capacity, so free 400 gives 300 and 380.
				highWaterMark = Math.round(Double
						.parseDouble(freeUnformatted)
						* OWN_GROUP_HW_VALUE_PERCENT);
				capacity = Math.round(Double.parseDouble(freeUnformatted)
						* OWN_GROUP_LW_VALUE_PERCENT);

				highWaterMarkDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_HW_VALUE_PERCENT));
				capacityDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_LW_VALUE_PERCENT));
			}
		}

		// A zero capacity becomes -1 and a zero high mark becomes -2, so a computed zero is not
		// stored as 0.
		if (capacity == 0)
			capacity = -1;

		if (highWaterMark == 0)
			highWaterMark = -2;

		long iCapacity = (Math.round(capacity) == 0) ? -1 : Math
				.round(capacity);
		long iHighWaterMark = Math.round(highWaterMark);
		long iLowWaterMark = Math.round(lowWaterMark);

		String free = String.format(LocalStrings
				.getString("ComponentDataStore.Message_of_total_1"), data.free);

		DSDefaultValues panelDefValue = new DSDefaultValues();

		panelDefValue.getTfCapacity().setText(String.valueOf(iCapacity));
		panelDefValue.getTfHighWaterMark().setText(
				String.valueOf(iHighWaterMark));
		panelDefValue.getTfLowWaterMark()
				.setText(String.valueOf(iLowWaterMark));
		panelDefValue.getTfDiscSpace().setText(data.total);
		panelDefValue.getTfFreeCapacity().setText(data.free);
		panelDefValue.getLabelCalcCapacity().setText(
				"( " + capacityDefaultPercentValue + "% " + free + ")");
		panelDefValue.getLabelCalcHWMark().setText(
				"( " + highWaterMarkDefaultPercentValue + "% " + free + ")");
		panelDefValue.getLabelCalcLWMark().setText("(  0 % " + free + ")");
		panelDefValue.getTfUsedBySesam().setText(String.valueOf(filled));
		String usedBySesam = "GB (==: " + freeSpace + " GB + "
				+ filled + " GB )";
		panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);
		panelDefValue.getTfMaxSesamSpace().setText(String.valueOf(sum));
		JXOptionPane.showMessageDialog(this, panelDefValue, getTitle(),
				JOptionPane.INFORMATION_MESSAGE);

		capacity = Math.round(Double.parseDouble(String.valueOf(iCapacity)));
		highWaterMark = Math.round(Double.parseDouble(String
				.valueOf(iHighWaterMark)));
		lowWaterMark = Math.round(Double.parseDouble(String
				.valueOf(iLowWaterMark)));

		// When setting long values makes the spinner throw ClassCastException, the same numbers
		// are set as floats instead.
		try {
			getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
			getPropertiesPanel().getSpinnerHighWaterMark()
					.setValue(highWaterMark);
			getPropertiesPanel().getSpinnerLowWaterMark().setValue(lowWaterMark);
		} catch (java.lang.ClassCastException e) {
			getPropertiesPanel().getSpinnerCapacity()
					.setValue((float) capacity);
			getPropertiesPanel().getSpinnerHighWaterMark().setValue(
					(float) highWaterMark);
			getPropertiesPanel().getSpinnerLowWaterMark().setValue(
					(float) lowWaterMark);
		}
		return dataStorePath;
	}

	/**
	 * Same calculation as fillDatastoreWithDefaultValues, but based on sum = free + filled, for
	 * example 400 + 100 = 500. It offers Yes, No and Cancel with No preselected, and only Yes
	 * writes the values into the spinners. It returns the chosen option, which
	 * checkDataStoreValues tests for Cancel.
	 */
	private int suggestDatastoreDefaultValues(TaskBrowserRetVal data) {
		final float OWN_GROUP_LW_VALUE_PERCENT = 0.95F;
		final double OWN_GROUP_LW_SI3_VALUE_PERCENT = 0.9;
		final float OWN_GROUP_HW_VALUE_PERCENT = 0.75F;
		final double OWN_GROUP_HW_SI3_VALUE_PERCENT = 0.8;

		final float NOT_OWN_GROUP_LW_VALUE_PERCENT = 0.25F;
		final float NOT_OWN_GROUP_HW_VALUE_PERCENT = 0.05F;

		String dataStorePath = data.selectedElements;

		data.total = data.total.replaceAll("[,\\.]", "");
		data.use = data.use.replaceAll("[,\\.]", "");
		data.free = data.free.replaceAll("[,\\.]", "");

		freeSpaceInBytes = data.freeInBytes;

		getPropertiesPanel().getTfTotal().setText(data.total);
		getPropertiesPanel().getTfUsed().setText(data.use);
		getPropertiesPanel().getTfFree().setText(data.free);

		String freeUnformatted = data.free.replaceAll("[,\\.]", "");
		long capacity = 0, highWaterMark = 0, lowWaterMark = 0;
		long freeDisk = 0, total = 0, base = 0;
		total = Long.parseLong(data.total);
		freeDisk = Long.parseLong(data.free);
		base = (total - freeDisk) * (-1);

		String dataStoreType = (String) getPropertiesPanel()
				.getComboBoxStoreTypes().getSelectedItem();

		String filledStr = getPropertiesPanel().getTfFilled().getText();
		String highWaterMarkDefaultPercentValue = null;
		String capacityDefaultPercentValue = null;

		Double freeSpace = Double.parseDouble(freeUnformatted);
		Double filled = 0D;
		if (StringUtils.isNotEmpty(filledStr)) {
			filled = Double.parseDouble(filledStr);
		}
		Double sum = freeSpace + filled;

		// Prefixed types: sum 500 gives a high mark of 400 and a capacity of 450, with the low
		// mark at 0.
		if (dataStoreType.startsWith("SEP Si3")) {
			highWaterMark = Math.round(sum
					* OWN_GROUP_HW_SI3_VALUE_PERCENT);
			lowWaterMark = 0;
			capacity = Math.round(sum
					* OWN_GROUP_LW_SI3_VALUE_PERCENT);

			highWaterMarkDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_HW_SI3_VALUE_PERCENT));
			capacityDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_LW_SI3_VALUE_PERCENT));
		} else {
			// Range mode: total 1000 and free 400 give base -600, a high mark of -600 - 125 = -725
			// and a capacity of -600 - 25 = -625 for sum 500.
			if (getPropertiesPanel().getChckbxRange().isSelected()) {
				highWaterMark = base
						- Math.round(sum
								* NOT_OWN_GROUP_LW_VALUE_PERCENT);
				capacity = base
						- Math.round(sum
								* NOT_OWN_GROUP_HW_VALUE_PERCENT);
				highWaterMarkDefaultPercentValue = String.valueOf((int) (100 * NOT_OWN_GROUP_LW_VALUE_PERCENT));
				capacityDefaultPercentValue = String.valueOf((int) (100 * NOT_OWN_GROUP_HW_VALUE_PERCENT));
			} else {
				// Positive mode: sum 500 gives a high mark of 375 and a capacity of 475.
				highWaterMark = Math.round(sum
						* OWN_GROUP_HW_VALUE_PERCENT);
				capacity = Math.round(sum
						* OWN_GROUP_LW_VALUE_PERCENT);
				highWaterMarkDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_HW_VALUE_PERCENT));
				capacityDefaultPercentValue = String.valueOf((int) (100 * OWN_GROUP_LW_VALUE_PERCENT));
			}
		}

		if (capacity == 0)
			capacity = -1;

		if (highWaterMark == 0)
			highWaterMark = -2;

		long iCapacity = (Math.round(capacity) == 0) ? -1 : Math
				.round(capacity);
		long iHighWaterMark = Math.round(highWaterMark);
		long iLowWaterMark = Math.round(lowWaterMark);

		String free = String.format(LocalStrings
				.getString("ComponentDataStore.Message_of_total_1"), sum);

		DSDefaultValues panelDefValue = new DSDefaultValues();

		panelDefValue.setHeader(LocalStrings
				.getString("ComponentDataStore.Message_Capacity_invalid"));
		panelDefValue.getTfCapacity().setText(String.valueOf(iCapacity));
		panelDefValue.getTfHighWaterMark().setText(
				String.valueOf(iHighWaterMark));
		panelDefValue.getTfLowWaterMark()
				.setText(String.valueOf(iLowWaterMark));
		panelDefValue.getLabelDiscSize().setText(
				LocalStrings
						.getString("ComponentDataStore.Message_Total_disk_space"));
		panelDefValue.getTfDiscSpace().setText(data.total);
		panelDefValue.getTfFreeCapacity().setText(data.free);
		panelDefValue.getLabelCalcCapacity().setText(
				"( " + capacityDefaultPercentValue + "% " + free + ")");
		panelDefValue.getLabelCalcHWMark().setText(
				"( " + highWaterMarkDefaultPercentValue + "% " + free + ")");
		panelDefValue.getLabelCalcLWMark().setText("(  0 % " + free + ")");
		panelDefValue.getTfUsedBySesam().setText(String.valueOf(filled));
		String usedBySesam = "GB (==: " + freeSpace + " GB + "
				+ filled + " GB )";
		panelDefValue.getLabelMaxSesamSpaceUnit().setText(usedBySesam);
		panelDefValue.getTfMaxSesamSpace().setText(String.valueOf(sum));

		String string1 = LocalStrings
				.getString("ComponentDriveGroups.Dialog_Yes");
		String string2 = LocalStrings
				.getString("ComponentDriveGroups.Dialog_No");
		String string3 = LocalStrings.getString("Dialog.Button_Cancel");
		Object[] options = { string1, string2, string3 };
		int ret = JXOptionPane.showOptionDialog(this, panelDefValue, getTitle(),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, string2);

		if (ret == JOptionPane.YES_OPTION) {
			capacity = Math.round(Double.parseDouble(String.valueOf(iCapacity)));
			highWaterMark = Math.round(Double.parseDouble(String
					.valueOf(iHighWaterMark)));
			lowWaterMark = Math.round(Double.parseDouble(String
					.valueOf(iLowWaterMark)));

			getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
			getPropertiesPanel().getSpinnerHighWaterMark()
					.setValue(highWaterMark);
			getPropertiesPanel().getSpinnerLowWaterMark().setValue(lowWaterMark);
		}
		return ret;
	}

	/**
	 * Runs "df" through sm_client on the client with id "0", for the typed path of a new store or
	 * the first drive path of an existing one. It parses the reply into gigabyte strings without
	 * separators. It returns null when the reply is missing or lacks any of "All:", "Use:" and
	 * "Free:".
	 */
	public TaskBrowserRetVal createDefaultValues() {
		TaskBrowserRetVal taskBrowserRetVal = new TaskBrowserRetVal();
		String status;
		Client actClient = getDataAccess().getClient("0");
		String rootDir = null;
		if (_panelType == 10) {
			rootDir = getPropertiesPanel().getHwDrivePath().getText();
		} else {
			HwDrive[] drives = getDataAccess().getHwDriveByDataStore(
					dataStoreName);
			if (drives != null && drives.length > 0)
				rootDir = drives[0].getPath();
		}
		String line = executeSMRExec(actClient.getName(), "df", rootDir);
		sesamLogger.info("Line for parse:" + line);

		if (line == null || !(line.contains("All:") && line.contains("Use:") && line
				.contains("Free:")))
			{
				sesamLogger.warn("Generate default values for datastore with path '"
						+ rootDir + "' failed");
				return null;
			} else {

			// parse the disk sizes out of the df output of the client
			CharSequence inputStr = line;
			// Groups are status, all, use, free and the used percentage; for example
			// "STATUS=SUCCESS MSG=Bytes All: 1000, Use: 600, Free: 400, Used: 60%" yields five
			// groups.
			String patternStr = "STATUS=(.*) MSG=Bytes All: ([0-9].*), Use: ([0-9].*), Free: ([0-9].*), Used: ([0-9].*)%";
			Matcher matcher;
			Pattern pattern = Pattern.compile(patternStr);
			matcher = pattern.matcher(inputStr);
			boolean matchFound = matcher.find();

			if (matchFound) {
				NumberFormat form = NumberFormat.getNumberInstance();
				form.setMinimumFractionDigits(0);
				form.setMaximumFractionDigits(0);

				for (int i = 1; i <= matcher.groupCount(); i++) {
					status = "";
					String value = matcher.group(i);
					Double d = 0.0;

					// A group that does not parse as a number is treated as 0.
					try {
						d = Double.parseDouble(value);
					} catch (NumberFormatException e) {
						d = 0.0;
					}

					switch (i) {
					case 1:
						status = value;
						break;
					case 2:
						taskBrowserRetVal.total = new ByteFormatter()
								.formatInGigaBytes(form, d, false);
						break;
					case 3:
						taskBrowserRetVal.use = new ByteFormatter()
								.formatInGigaBytes(form, d, false);
						break;
					case 4:
						// Raw free bytes are kept next to the formatted text, because
						// checkDiskSize compares bytes.
						taskBrowserRetVal.freeInBytes = d;
						taskBrowserRetVal.free = new ByteFormatter()
								.formatInGigaBytes(form, d, false);
						break;
					case 5:
						taskBrowserRetVal.used = new ByteFormatter()
								.formatInGigaBytes(form, d, false);
						break;
					}

					// Any status other than SUCCESS, in any case, stops the loop after the first
					// group, so no size field is set from this reply.
					if (i == 1 && !status.toUpperCase().equals("SUCCESS"))
						break;
				}
			}
			taskBrowserRetVal.total = taskBrowserRetVal.total.replaceAll("[,\\.]",
					"");
			taskBrowserRetVal.use = taskBrowserRetVal.use.replaceAll("[,\\.]",
					"");
			taskBrowserRetVal.free = taskBrowserRetVal.free.replaceAll("[,\\.]",
					"");

			return taskBrowserRetVal;
		}
	}

	/**
	 * Runs sm_client synchronously ("S") on the given host with output to STDOUT. Exceptions go to
	 * ExceptionHandler, and the method then returns null, as it does when no ExeInfo comes back.
	 */
	private String executeSMRExec(String clientHost, String dirType, String path) {
		CajoExeAccessNew exeNew = new CajoExeAccessNew(getServerConnection());
		String user;
		String sync;
		String outFile;
		String errFile;
		String verbose;
		String hostName;
		String P1;
		String P2;
		String P3;

		ExeInfo _exeInfo = null;

		try {
			user = System.getProperty("user.name");
			sync = "S";
			outFile = "STDOUT";
			errFile = null;
			verbose = null;
			hostName = clientHost;
			P1 = "sm_client";
			P2 = dirType;
			P3 = path;

			_exeInfo = exeNew.executeSMRExec("S".equals(sync), outFile, errFile,
					verbose, hostName, P1, P2, P3);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		String retVal = null;
		if (_exeInfo != null)
			retVal = _exeInfo.getRetVal();
		return retVal;
	}

	/**
	 * The name comes from the field, not from the dataStoreName field, which this local variable
	 * shadows. Deletion is refused, with the blocking items shown, if any drive of the store has
	 * events or migration tasks. Locked savesets need a Yes in DeleteMediaDialog, and a final
	 * question confirms. Only a confirmed successful forced removal refreshes the tree and closes
	 * the window.
	 */
	private void delete_actionPerformed(ActionEvent event) {
		// display waiting cursor
		getButtonPanel().getButtonDeleteDataStore().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String dataStoreName = getPropertiesPanel().getTfName().getText();
		boolean isDeletable = false;

		// check if there is an event or a migration task with a
		// drive-number from this datastore
		String[] driveNums = getDataAccess().getDriveNumsByDataStore(
				dataStoreName);
		for (String driveNum : driveNums) {
			String[][] data = getDataAccess().getEvents2DimArrayByDriveNum(
					driveNum);
			MigrationTask[] migTasks = getDataAccess()
					.getMigrationTaskByDriveNum(driveNum);

			if (data != null || (migTasks != null && migTasks.length > 0)) {
				EventsDialog eventsDialog = new EventsDialog(
						LocalStrings
								.getString("DelDrive.showEventsWithDriveNum_Info"),
						data, migTasks, null);
				eventsDialog.setVisible(true);
				return;
			}
		}

		int count = getNotEolFreeMediaCount();
		if (count == 0) {
			// no locked savesets
			isDeletable = true;
		} else if (count > 0) {

			DeleteMediaDialog dialog = new DeleteMediaDialog(this, count);
			String title = String.format(LocalStrings
					.getString("ComponentDataStore.Title_Delete_data_store_"),
					dataStoreName);
			dialog.setTitle(title);
			dialog.setVisible(true);
			int answer = dialog.getAnswer();

			if (answer != JOptionPane.YES_OPTION)
				return;
			else
				isDeletable = true;
		}

		if (isDeletable) {
			String string1 = de.dorrora.sesam.gui.client.LocalStrings
					.getString("Dialog.Button_Yes");
			String string2 = de.dorrora.sesam.gui.client.LocalStrings
					.getString("Dialog.Button_No");
			Object[] options = { string1, string2 };
			String message = String
					.format(LocalStrings
							.getString("ComponentDataStore.Dialog_Do_you_really_want_to_delete_data_store_"),
							dataStoreName);
			String title = String.format(LocalStrings
					.getString("ComponentDataStore.Title_Delete_data_store_"),
					dataStoreName);
			int answer = JXOptionPane.showOptionDialog(this, message, title,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, string2);

			if (answer == JOptionPane.YES_OPTION) {
				boolean success = false;

				try {
					// the forced delete of the data layer, as the 006 copy of this frame does it
					success = Boolean.TRUE.equals(getServerConnection().getAccess().forceRemoveDataStore(dataStoreName));

					sesamLogger.info("Delete of DataStore " + dataStoreName
							+ " succeeded.");
				} catch (Exception e) {
					sesamLogger.warn("Delete of DataStore " + dataStoreName
							+ " failed. Exception: " + e.getMessage());
					JXOptionPane
							.showMessageDialog(
									this,
									"Delete of DataStore "
											+ dataStoreName
											+ " failed. Exception: "
											+ e.getMessage(),
									String.format(
											LocalStrings
													.getString("ComponentDataStore.Title_Delete_data_store_"),
											dataStoreName),
									JOptionPane.ERROR_MESSAGE);
				}

				if (success && father != null) {
					// this will refresh the parent tab
					CenterArea.getInstance().refreshTreeOfActiveTab();
				}
				if (success)
					this.doDisposeAction();
			}
		}

		// restore old cursor
		getButtonPanel().getButtonDeleteDataStore().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * This method returns the number of savesets of this data store that are
	 * still locked.
	 */
	private int getNotEolFreeMediaCount() {
		if (!isSavesetTableFilled)
			fillSavesetTable();

		int lockedSavesets = 0;

		SaveSetTreeTableModel model = getSavesetTreeTableModel();
		for (int row = 0; row < model.getRowCount(); row++) {

			Boolean locked = (Boolean) getSavesetTable().getModel().getValueAt(
					row, 16);
			CellStyle style = model.getCellStyleAt(row, 12);
			if (locked
					|| style.getIcon().equals(
							SesamIconsFactory.getImageIcon("/images/locked_on.gif")))
				lockedSavesets++;
		}
		return lockedSavesets;
	}

	void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the layout of the visible table only: on the saveset tab (1) the table preferences
	 * plus seven format choices, on the action tab (3) the preferences plus three date formats.
	 * Each set is encoded by SizeConverter under its own profile key; on any other tab nothing is
	 * stored.
	 */
	void saveView_actionPerformed(ActionEvent event) {
		getButtonPanel().getSaveView().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (tabbedPane.getSelectedIndex() == 1) {
			TablePreferences.saveTablePreferences(
					getSavesetTable(), TableType.DS_SAVESET_PANE,
					"ds_saveset_table_profile");
			String state = tableSavesetColumnCustomizer.getSelectedStateFormat();
			String size = tableSavesetColumnCustomizer.getSizeStateFormat();
			String sesamDateFormat = tableSavesetColumnCustomizer
					.getSesamDateFormat();
			String startTimeFormat = tableSavesetColumnCustomizer
					.getStartTimeDateFormat();
			String stopTimeFormat = tableSavesetColumnCustomizer
					.getStopTimeDateFormat();
			String lastFullTimeFormat = tableSavesetColumnCustomizer
					.getLastFullDateFormat();
			String eolDateFormat = tableSavesetColumnCustomizer
					.getEolDateFormat();

			SizeConverter conv = new SizeConverter();
			conv.addData("block", size);
			conv.addData("stateformat", state);
			conv.addData("sesamdate", sesamDateFormat);
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			conv.addData("lastfullformat", lastFullTimeFormat);
			conv.addData("eolformat", eolDateFormat);

			DockingController
					.getProfilesManager()
					.saveFilterSet("ds_saveset_table_profile",
							"DSSavesetPane", conv.toString());
		} else if (tabbedPane.getSelectedIndex() == 3) {
			TablePreferences.saveTablePreferences(
					getTableAction(), TableType.DS_ACTION_PANE,
					"ds_action_table_profile");
			String sesamDateFormat = tableActionColumnCustomizer
					.getSelectedSesamDateCode();
			String startTimeFormat = tableActionColumnCustomizer
					.getSelectedStartDateCode();
			String stopTimeFormat = tableActionColumnCustomizer
					.getSelectedStopDateCode();

			SizeConverter conv = new SizeConverter();
			conv.addData("sesamdate", sesamDateFormat);
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);

			DockingController
					.getProfilesManager()
					.saveFilterSet("ds_action_table_profile",
							"DSActionPane", conv.toString());
		}
		getButtonPanel().getSaveView().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Loads the results stored at the location named in the name field, with last good full jobs
	 * over all clients ("*"). An empty name loads nothing, but the flag is still set, so the load
	 * is not tried again.
	 */
	private void fillSavesetTable() {
		String chosenClient = "*";
		Vector<String[]> models = getDataAccess()
				.getTaskAndMaxStopTimeFromResults(chosenClient, false);
		Hashtable<String, String> lastGoodFullJobsHash = getSavesetTable()
				.getLastGoodFullJobs(models);
		String locationName = getPropertiesPanel().getTfName().getText();
		if (locationName != null && locationName.length() != 0) {
			Result[] results = getDataAccess().getResultsByLocation(locationName);
			_savesetTreeTableModel = getSavesetTable().populateSavesetTable(
					results, lastGoodFullJobsHash, _savesetTreeTableModel);
		}
		isSavesetTableFilled = true;
	}

	/**
	 * Shows delete-store only on tab 0 and, in edit mode, shows save-view on tabs 1 and 3, the
	 * quick filter on tab 1, drive buttons on tab 0 and pool creation on tabs 0 and 2. It then
	 * loads the selected table lazily.
	 */
	private void tabbedPaneStateChanged(ChangeEvent evt) {
		getButtonPanel().getButtonDeleteDataStore().setVisible(
				tabbedPane.getSelectedIndex() == 0);

		if (_panelType == 20) {

			getButtonPanel().getSaveView().setVisible(
					tabbedPane.getSelectedIndex() == 1
							|| tabbedPane.getSelectedIndex() == 3);
			getButtonPanel().setQuickSearchFieldVisible(
					tabbedPane.getSelectedIndex() == 1);
			getButtonPanel().getButtonCreateDrive().setVisible(
					tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonDeleteDrive().setVisible(
					tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonCreateMediaPool().setVisible(
					tabbedPane.getSelectedIndex() == 0
							|| tabbedPane.getSelectedIndex() == 2);
		}

		if (tabbedPane.getSelectedIndex() == 1) {

			if (!isSavesetTableFilled) {
				fillSavesetTable();
			}

		} else if (tabbedPane.getSelectedIndex() == 3) {
			if (!isActionTableFilled) {
				// The action load is deferred with a wait cursor, and the flag is set only inside
				// the runnable, so switching back to this tab before it runs queues another load.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getJContentPane().setCursor(
								Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						MediaActionStatics.fillMediaTreeTableModelByDataStore(
								mediaActionModel, dataStoreName,
								getServerConnection().getAccess());
						MediaActionStatics
								.autoResizeColumWidths(getTableAction());
						getTableAction().getSelectionModel()
								.setSelectionInterval(0, 0);

						getJContentPane().setCursor(
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						isActionTableFilled = true;
					}
				});
			}
		}
	}

	/**
	 * Any of the listed property fields marks the dialog changed. In new mode the path does too,
	 * and typing in the new-group field selects the "create new drive group" radio button.
	 */
	class SymKey extends KeyAdapter {
		// Attention! This event is invoked before the Character is included in
		// the TextField!
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getTfAccessMode()
					|| object == getPropertiesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getTpComment()
					|| object == getPropertiesPanel().getTfFilled()
					|| object == getPropertiesPanel()
							.getSpinnerHighWaterMark()
					|| object == getPropertiesPanel().getSpinnerLowWaterMark()
					|| object == getPropertiesPanel().getTfName()
					|| object == getPropertiesPanel().getTfState()
					|| object == getPropertiesPanel().getTfUsed()
					|| object == getPropertiesPanel().getTfTotal()
					|| object == getPropertiesPanel().getTfFree()) {
				changed = true;
				mayActivateSaveButtons();
			}
			if (_panelType == 10) {
				if (object == getPropertiesPanel().getHwDrivePath()) {
					changed = true;
					mayActivateSaveButtons();
				}
				if (object == getPropertiesPanel()
						.getDataStoreDriveParamPanel()
						.getTextFieldNewDriveGroup()) {
					getPropertiesPanel()
							.getDataStoreDriveParamPanel()
							.getRadioButtonCreateNewDriveGroup().setSelected(
									true);
				}
			}
		}
	}

	/**
	 * Reacts only to SELECTED events and only in new mode; deselection is ignored.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED
					&& _panelType == 10) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Marks changes only in new mode, where these listeners are added to the drive-group radio
	 * buttons.
	 */
	class SymActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			if (_panelType == 10) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Caret moves, including those caused by setText, count as edits. In new mode, changes to the
	 * name keep the drive group name in step: "store1" gives "dg_store1" while the group field is
	 * empty or already starts with "dg_", and a custom name such as "mygroup" is kept.
	 */
	class SymCaret implements javax.swing.event.CaretListener {
		public void caretUpdate(javax.swing.event.CaretEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getTfAccessMode()
					|| object == getPropertiesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getTpComment()
					|| object == getPropertiesPanel().getTfFilled()
					|| object == getPropertiesPanel()
							.getSpinnerHighWaterMark()
					|| object == getPropertiesPanel().getSpinnerLowWaterMark()
					|| object == getPropertiesPanel().getTfName()
					|| object == getPropertiesPanel().getTfState()
					|| object == getPropertiesPanel().getTfUsed()
					|| object == getPropertiesPanel().getTfTotal()
					|| object == getPropertiesPanel().getTfFree()) {
				changed = true;
				mayActivateSaveButtons();
			}
			if (_panelType == 10) {
				if (object == getPropertiesPanel().getHwDrivePath()
						|| object == getPropertiesPanel()
								.getTextFieldNewDriveGroup()) {
					changed = true;
					mayActivateSaveButtons();
				}
				if (object == getPropertiesPanel()
						.getDataStoreDriveParamPanel()
						.getTextFieldNewDriveGroup()) {
					getPropertiesPanel()
							.getDataStoreDriveParamPanel()
							.getRadioButtonCreateNewDriveGroup().setSelected(
									true);
				}
				if (object == getPropertiesPanel().getTfName()) {
					String oldDG = getPropertiesPanel()
							.getDataStoreDriveParamPanel()
							.getTextFieldNewDriveGroup().getText();
					String name = getPropertiesPanel().getTfName().getText();
					StringBuffer sb = new StringBuffer();
					if (oldDG.isEmpty() || oldDG.startsWith("dg_")) {
						sb.append("dg_" + name);
						getPropertiesPanel()
								.getDataStoreDriveParamPanel()
								.getTextFieldNewDriveGroup()
								.setText(sb.toString());
					}
				}
			}
		}
	}

	/**
	 * Any spinner value change marks the dialog changed and re-checks Ok/Apply.
	 */
	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel()
							.getSpinnerHighWaterMark()
					|| object == getPropertiesPanel().getSpinnerLowWaterMark()) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Only events from this frame are handled.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this)
				DataStoreDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this)
				DataStoreDialog_windowClosing(event);
		}
	}

	/**
	 * Starts the loader thread and moves focus to Cancel; exceptions from either step are
	 * swallowed.
	 */
	private void DataStoreDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			start();
		} catch (Exception e) {
		}
		try {
			getButtonPanel().getCancel().requestFocus();
		} catch (Exception e) {
		}
	}

	void savesetTable_mousePressed(MouseEvent event) {
		if (SwingUtilities.isLeftMouseButton(event)) {
			savesetTable_leftMousePressed(event);
		} else if (SwingUtilities.isRightMouseButton(event)) {
			savesetTable_rightMousePressed(event);
		}
	}

	/**
	 * Beeps when no cell is selected; a double click opens the results frame for the selected row.
	 */
	private void savesetTable_leftMousePressed(MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = getSavesetTable().getSelectedColumn();
			int selectedRow = getSavesetTable().getSelectedRow();
			if (!(selectedRow >= 0 && selectedColumn >= 0)) {
				java.awt.Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (event.getClickCount() > 1) {
				getSavesetTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				savesetTable_actionPerformed();
				getSavesetTable().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Set on each right click; properties and EOL read the row under this point, while lock and
	 * EOL changes apply to the selected rows.
	 */
	Point _pressedSavesetTablePoint = null;

	/**
	 * The popup is rebuilt on each right click: Properties appears for zero or one selected rows,
	 * the lock and EOL items for one or more. For example, three selected rows give only the three
	 * bulk items.
	 */
	private void savesetTable_rightMousePressed(MouseEvent event) {
		Point p = event.getPoint();
		_pressedSavesetTablePoint = p;
		getSavesetTablePopupMenu().removeAll();
		int[] selectedRows = getSavesetTable().getSelectedRows();
		if (selectedRows.length <= 1) { // just one row, menu with "properties"
			getSavesetTablePopupMenu().add(miProperties);
		}
		if (selectedRows.length > 0) // at least 1 row --> all menu choices
		{
			getSavesetTablePopupMenu().add(miLockedOff);
			getSavesetTablePopupMenu().add(miLockedOn);
			getSavesetTablePopupMenu().add(miEOL);
		}
		getSavesetTablePopupMenu().show((Component) event.getSource(),
				event.getX(), event.getY());
	}

	/**
	 * Same pattern as the saveset table: a beep when no cell is selected, and the detail frame on
	 * a double click.
	 */
	void tableAction_mousePressed(MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = getTableAction().getSelectedColumn();
			int selectedRow = getTableAction().getSelectedRow();
			if (!(selectedRow >= 0 && selectedColumn >= 0)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (event.getClickCount() > 1) {
				getTableAction().setCursor(
						Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				tableAction_actionPerformed();
				getTableAction().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Column 3 of the model holds the saveset id passed to ResultsFrame.
	 */
	private void savesetTable_actionPerformed() {
		int row = getSavesetTable().getSelectedRow();
		String saveset = (String) getSavesetTable().getModel().getValueAt(row,
				3);
		ResultsFrame dlg = new ResultsFrame(_parent, saveset,
				dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * Converts the view row to the model row before reading column 18 (id) and column 3 (start
	 * time); the date argument passed to MediaResultsFrame is null.
	 */
	private void tableAction_actionPerformed() {

		int selectedRow = getTableAction().getSelectedRow();

		int actualRow = getTableAction().getActualRowAt(selectedRow);

		// idString
		String idString = (String) mediaActionModel.getValueAt(actualRow, 18);

		// media Action
		String action = (String) mediaActionModel.getValueAt(actualRow, 2);

		String datum = null;
		// start time
		Date startTime = (Date) mediaActionModel.getValueAt(actualRow, 3);

		MediaResultsFrame dlg = new MediaResultsFrame(_parent, datum,
				startTime.toString(), idString, dbConnection);

		dlg.setVisible(true);
	}

	/**
	 * The thread is created only when none exists yet.
	 */
	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DataStoreDialog.runner");
			runner.start();
		}
	}

	private void DataStoreDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the window bounds and resets the panel factory before disposing; exceptions are
	 * swallowed so closing still goes ahead.
	 */
	private void doDisposeAction() {
		try {
			// store the location of the form in user preferences
			Placer.saveBounds(this);

			DataStorePanelFactory.resetFactory();

			this.dispose();
		} catch (Exception ex) {
		}
	}

	@Override
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillDialog();
		handleTablePreferences();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Hides default columns first and then applies the stored table preferences and the format
	 * choices decoded from the saved filter sets. The saveset table hides column 4 by default, the
	 * action table most of its columns.
	 */
	private void handleTablePreferences() {
		int[] hide = { 4 };
		TableColumnChooser.hideColumns(getSavesetTable(), hide);
		TablePreferences.setTablePreferences(
				getSavesetTable(), TableType.DS_SAVESET_PANE,
				"ds_saveset_table_profile");
		String filter = DockingController.getProfilesManager()
				.getStoredFilterSet("ds_saveset_table_profile",
						"DSSavesetPane");
		SizeConverter conv = new SizeConverter(filter);
		String format = conv.getData("byte");
		tableSavesetColumnCustomizer.selectSizeMenuItem(format);
		format = conv.getData("stateformat");
		tableSavesetColumnCustomizer.selectStateMenuItem(format);
		format = conv.getData("sesamdate");
		tableSavesetColumnCustomizer.selectSesamMenuItem(format);
		format = conv.getData("startdate");
		tableSavesetColumnCustomizer.selectStartTimeMenuItem(format);
		format = conv.getData("stopdate");
		tableSavesetColumnCustomizer.selectStopTimeMenuItem(format);
		format = conv.getData("lastfullformat");
		tableSavesetColumnCustomizer.selectLastFullDateMenuItem(format);
		format = conv.getData("eolformat");
		tableSavesetColumnCustomizer.selectEolMenuItem(format);

		int[] hide2 = { 0, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
				20, 21, 22, 23, 24, 25, 26 };

		TableColumnChooser.hideColumns(getTableAction(), hide2);
		TablePreferences.setTablePreferences(
				getTableAction(), TableType.DS_ACTION_PANE,
				"ds_action_table_profile");
		filter = DockingController.getProfilesManager().getStoredFilterSet(
				"ds_action_table_profile", "DSActionPane");
		conv = new SizeConverter(filter);
		format = conv.getData("sesamdate");
		tableActionColumnCustomizer.selectSesamDateMenuItem(format);
		format = conv.getData("startdate");
		tableActionColumnCustomizer.selectStartDateMenuItem(format);
		format = conv.getData("stopdate");
		tableActionColumnCustomizer.selectStopDateMenuItem(format);
	}

	/**
	 * 
	 * This method checks validity of the data for data store and drives.
	 * 
	 * @return boolean
	 */
	private boolean checkDataStoreValues(DataStore dataStore,
			Vector<String> dataStoreNames, TaskBrowserRetVal diskSizes) {
		int retVal = 0;

		boolean positiveDSValuesAreValid = !getPropertiesPanel()
				.getChckbxRange().isSelected();

		// The checker works on the model; the disk sizes it compares the capacity with are bytes,
		// which the older values hold in gigabyte texts only, so that check is left out here.
		de.dorrora.sesam.model.datastores.DataStores checked = new de.dorrora.sesam.model.datastores.DataStores(dataStore.getName());
		de.dorrora.sesam.model.DataStores values = DataStore.toDataStores(dataStore);
		checked.setCapacity(values.getCapacity());
		checked.setHighWaterMark(values.getHighWaterMark());
		checked.setLowWaterMark(values.getLowWaterMark());
		checked.setFilled(values.getFilled());
		checked.setFree(values.getFree());
		if (dataStore.getDataStoreType() != null) {
			checked.setType(getServerConnection().getAccess().getDataStoreType(dataStore.getDataStoreType()));
		}
		retVal = DataStoreChecker.checkDataStore(checked, dataStoreNames,
				null, positiveDSValuesAreValid, dataStoreName == null);

		// Now we have to convert the return code to human readable format.
		String title = LocalStrings
				.getString("ComponentDataStore.Dialog_Input_validation");
		String msgText = null;
		switch (retVal) {
		case 0:
			return true;
		case 1:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Empty_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Name");
			getPropertiesPanel().getTfName().requestFocus();
			break;

		case 2:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_High_water_mark");
			getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
			break;
		case 3:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Capacity");
			getPropertiesPanel().getSpinnerCapacity().requestFocus();
			break;

		case 4:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_High_water_mark");
			getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
			break;

		case 5:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_High_water_mark");
			getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
			break;

		case 6:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_High_water_mark");
			getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
			break;

		case 7:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Low_water_mark");
			getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
			break;

		case 8:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Empty_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Capacity");
			getPropertiesPanel().getSpinnerCapacity().requestFocus();
			break;

		case 9:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Empty_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_High_water_mark");
			getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
			break;

		case 10:
			msgText = LocalStrings
					.getString("ComponentDataStore.Text_Empty_")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Low_water_mark");
			getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
			break;

		case 11:
			msgText = LocalStrings
					.getString("ComponentDataStore.Column_High_water_mark")
					+ LocalStrings
							.getString("ComponentDataStore.Text_value_must_be_")
					+ LocalStrings
							.getString("ComponentDataStore.Text_less_than")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Capacity");
			getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
			break;

		case 12:
			msgText = LocalStrings
					.getString("ComponentDataStore.Column_Low_water_mark")
					+ LocalStrings
							.getString("ComponentDataStore.Text_value_must_be_")
					+ LocalStrings
							.getString("ComponentDataStore.Text_less_than")
					+ LocalStrings
							.getString("ComponentDataStore.Column_Capacity");
			getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
			break;

		case 13:
			msgText = LocalStrings
					.getString("ComponentDataStore.Column_Low_water_mark")
					+ LocalStrings
							.getString("ComponentDataStore.Text_value_must_be_")
					+ LocalStrings
							.getString("ComponentDataStore.Text_less_than")
					+ LocalStrings
							.getString("ComponentDataStore.Column_High_water_mark");
			getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
			break;

		case 14:
			msgText = LocalStrings
					.getString("ComponentDataStore.Column_Name")
					+ " '"
					+ dataStore.getName()
					+ "'"
					+ LocalStrings
							.getString("ComponentDataStore.Text_Already_in_use");
			getPropertiesPanel().getTfName().requestFocus();
			break;

		case 15:
			// Cancel rejects; Yes or No copies the current spinner values into dataStore and
			// accepts without checking again.
			int ret = suggestDatastoreDefaultValues(diskSizes);
			if (ret == JOptionPane.CANCEL_OPTION)
				return false;
			else {
				setDatastoreNumberValues(dataStore);
				return true;
			}
		}

		JXOptionPane.showMessageDialog(this, msgText, title,
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Returns true without saving when nothing changed, and false when the browsed free space is
	 * below 1 GiB. It builds a DataStore from the properties tab. For a new store with "create
	 * drive" it also prepares the drive group and the drive. It validates and then writes an
	 * insert, a transaction or an update. On success it starts drive configuration, refreshes the
	 * tree and clears changed.
	 */
	private boolean apply_actionPerformed(ActionEvent event) {
		if (!changed)
			return true;
		else if (!checkDiskSize())
			return false;

		// display waiting cursor
		getButtonPanel().getApply().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// fill the data_store data from the 1. tab
		DataStore dataStore = new DataStore();
		dataStore.setAccessMode(getPropertiesPanel().getTfAccessMode()
				.getText());
		String dataStoreType = (String) getPropertiesPanel()
				.getComboBoxStoreTypes().getSelectedItem();
		dataStore.setDataStoreType(dataStoreType);
		dataStore.setComment(getPropertiesPanel().getTpComment().getText());
		// The df query runs on each apply; its sizes are used only when validation returns code
		// 15.
		TaskBrowserRetVal taskBrowserRetVal = createDefaultValues();

		setDatastoreNumberValues(dataStore);

		dataStore.setMsg(getPropertiesPanel().getTpMessage().getText());
		dataStore.setName(getPropertiesPanel().getTfName().getText());
		dataStore.setStatus(getPropertiesPanel().getTfState().getText());
		dataStore.setOriginalName(dataStore.getName());

		boolean createDrive = false;
		boolean createDriveGroup = false;
		boolean success = false;

		if (_panelType == 10) {
			String path = getPropertiesPanel().getHwDrivePath().getText();
			createDrive = getPropertiesPanel().getCheckBoxCreateDrive()
					.isSelected();
			if (createDrive) {
				String dsName = getPropertiesPanel().getTfName().getText();
				String driveGroupName = null;
				if (getPropertiesPanel()
						.getDataStoreDriveParamPanel()
						.getRadioButtonCreateNewDriveGroup().isSelected()) {
					driveGroupName = getPropertiesPanel()
							.getDataStoreDriveParamPanel()
							.getTextFieldNewDriveGroup().getText();
				} else {
					driveGroupName = (String) getPropertiesPanel()
							.getComboBoxGrpName().getSelectedItem();
				}
				// A group not found by name in the buffer is created with id max+1 and SMS flag
				// "S", and is added to the transaction.
				if ((_driveGroup = getDBBuffer().getDriveGroupByName(
						driveGroupName)) == null) {
					createDriveGroup = true;
					_driveGroup = new DriveGroup();
					_driveGroup.setSmsFlag("S");
					_driveGroup.setGrpName(driveGroupName);
					_driveGroup.setGrpId(createDriveGroupId());
					_driveGroupName = driveGroupName;
				}

				_hwDrive.setPath(path);
				_hwDrive.setDataStore(dsName);

				String clientName = (String) getPropertiesPanel()
						.getComboBoxRds().getSelectedItem();
				String clientId = getDBBuffer().getClientIdByName(clientName);
				_hwDrive.setClientId(clientId);

				String generatedDeviceName = null;
				String hddriveNum = getPropertiesPanel().getTfDriveNumber()
						.getText();
				// Device names follow "DS@" + name + "_" + number, for example "DS@store1_3".
				generatedDeviceName = "DS@" + dsName + "_" + hddriveNum;
				_hwDrive.setDevice(generatedDeviceName);

				// A number already taken is replaced by max+1; for example a typed "3" that exists
				// with a maximum of 7 becomes "8", which the loop then finds free.
				while (getDataAccess().getHWDriveByDriveNum(hddriveNum) != null) {
					hddriveNum = getHwDriveAutoNum();
				}
				if (hddriveNum.equals("0"))
					hddriveNum = "1";
				getPropertiesPanel().getTfDriveNumber()
						.setText(hddriveNum);
				_hwDrive.setDriveNum(hddriveNum);

				String hdType = "DISK_STORE";
				_hwDrive.setDriveType(hdType);
				_hwDrive.setGrpId(_driveGroup.getGrpId());
				// The SMS count spinner is expected to hold an Integer.
				int count = (Integer) getPropertiesPanel()
						.getSpinnerHwDriveSmsCnts().getValue();
				_hwDrive.setSmsCnts(String.valueOf(count));
				success = checkDriveValues();
			} else
				success = true;

		} else {
			success = true;
		}
		Vector<String> dataStoreNames = getDBBuffer().getDataStoreNames();

		// the edited data store itself is no duplicate of its own name
		if (dataStoreName != null) {
			if (dataStoreNames.contains(dataStoreName))
				dataStoreNames.remove(dataStoreName);
		}
		if (success)
			success = checkDataStoreValues(dataStore, dataStoreNames,
					taskBrowserRetVal);
		if (!success) {
			getButtonPanel().getApply().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		if (dataStoreName == null) { // means: new data store
			if (createDrive) {
				// the drive group of the build is a model Markable, the store and drive info ones
				Vector<Object> vTransaction = new Vector<>();
				// Each object is flagged as an insert, and the drive group (when new) is added
				// before the drive that references its id.
				dataStore.setInsert(true);
				_driveGroup.setInsert(true);
				_hwDrive.setInsert(true);
				vTransaction.add(dataStore);

				if (createDriveGroup)
					vTransaction.add(_driveGroup);
				vTransaction.add(_hwDrive);

				success = getDataAccess().executeTransaction(vTransaction);
			} else {
				success = getDataAccess().insertDataStore(dataStore);
			}
		} else {
			// update data store
			success = getDataAccess().updateDataStore(dataStore);
		}
		if (success && createDrive) {
			startConfigDrives();
		}

		if (success && father != null) {
			// this will refresh the parent tab
			CenterArea.getInstance().refreshTreeOfActiveTab();
		}
		if (success)
			changed = false;
		getButtonPanel().getApply().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}

	/**
	 * Reads the capacity and water-mark spinners, which hold Long after the default-value methods
	 * and Float otherwise, and formats them as integer strings. Filled defaults to "0" when empty,
	 * while empty used, total and free stay empty. Last action and timestamp are copied only in
	 * edit mode.
	 */
	private void setDatastoreNumberValues(DataStore dataStore) {
		Object o;
		Float number = null;
		o = getPropertiesPanel().getSpinnerCapacity().getValue();
		if (o instanceof Long)
			number = ((Long) getPropertiesPanel().getSpinnerCapacity()
					.getValue()).floatValue();
		else
			number = (Float) getPropertiesPanel().getSpinnerCapacity()
					.getValue();
		String capacity = formatToValidNumber(number);
		dataStore.setCapacity(capacity);
		String filled = getPropertiesPanel().getTfFilled().getText();

		if (filled.isEmpty())
			filled = "0";
		else {
			number = Float.parseFloat(filled);
			filled = formatToValidNumber(number);
		}
		dataStore.setFilled(filled);
		o = getPropertiesPanel().getSpinnerHighWaterMark().getValue();
		number = null;
		if (o instanceof Long)
			number = ((Long) getPropertiesPanel().getSpinnerHighWaterMark()
					.getValue()).floatValue();
		else
			number = (Float) getPropertiesPanel().getSpinnerHighWaterMark()
					.getValue();
		String highWaterMark = formatToValidNumber(number);
		dataStore.setHighWaterMark(highWaterMark);
		if (_panelType == 20) {
			dataStore.setLastAction(getPropertiesPanel().getTfLastAction()
					.getText());
			dataStore.setTimestamp(getPropertiesPanel().getTfTimestamp()
					.getText());
		}
		o = getPropertiesPanel().getSpinnerLowWaterMark().getValue();
		number = null;
		if (o instanceof Long)
			number = ((Long) getPropertiesPanel().getSpinnerLowWaterMark()
					.getValue()).floatValue();
		else
			number = (Float) getPropertiesPanel().getSpinnerLowWaterMark()
					.getValue();
		String lowWaterMark = formatToValidNumber(number);
		dataStore.setLowWaterMark(lowWaterMark);
		String used = getPropertiesPanel().getTfUsed().getText();
		if (!used.isEmpty()) {
			number = Float.parseFloat(used);
			used = formatToValidNumber(number);
		}
		dataStore.setUsed(used);
		String total = getPropertiesPanel().getTfTotal().getText();
		if (!total.isEmpty()) {
			number = Float.parseFloat(total);
			total = formatToValidNumber(number);
		}
		dataStore.setTotal(total);
		String free = getPropertiesPanel().getTfFree().getText();
		if (!free.isEmpty()) {
			number = Float.parseFloat(free);
			free = formatToValidNumber(number);
		}
		dataStore.setFree(free);
	}

	/**
	 * Passes when no browse has run (-1). Otherwise it needs at least 1024^3 = 1073741824 free
	 * bytes; 500,000,000 bytes fails with a message showing both sizes.
	 */
	private boolean checkDiskSize() {
		if (freeSpaceInBytes == -1)
			return true;
		else {
			long gbInBytes = 1024 * 1024 * 1024;
			if (freeSpaceInBytes < gbInBytes) {
				ByteFormatter formatter = new ByteFormatter();
				String sFreeSize = formatter
						.formatBytesInAutoRange(freeSpaceInBytes);
				String sGB = formatter.formatBytesInAutoRange((double) gbInBytes);
				String title = LocalStrings
						.getString("ComponentDataStore.Title_Free_disk_space_check");
				String mDiskSize = String
						.format(LocalStrings
								.getString("ComponentDataStore.Message_Free_disk_space_check_1"),
								sFreeSize.trim(), sGB.trim());
				String message = mDiskSize
						+ "\n\n"
						+ LocalStrings
								.getString("ComponentDataStore.Message_Free_disk_space_check_2");
				JXOptionPane.showMessageDialog(this, message, title,
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Rounds to an integer with NumberFormat's default HALF_EVEN mode and no grouping in the
	 * default locale, so 123.6 gives "124", 2.5 gives "2" and -620.0 gives "-620".
	 */
	private String formatToValidNumber(Float value) {
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMaximumFractionDigits(0);
		form.setGroupingUsed(false);
		String retVal = form.format(value);
		sesamLogger.debug("formatToValidNumber: Float=" + value.toString()
				+ " -> String=" + retVal);
		return retVal;
	}

	/**
	 * Checks the drive path and the drive group for the radio choice: an empty new name, an
	 * existing group with the new name, or no chosen existing group. It shows the collected
	 * message and returns false on any problem. Focus moves to the first field that failed.
	 */
	private boolean checkDriveValues() {
		String msgText = null;

		if (_hwDrive.getPath() == null || _hwDrive.getPath().length() == 0) {
			msgText = LocalStrings.getString("DataStore.Message_Drive_path_not_set");
			getPropertiesPanel().getHwDrivePath()
					.requestFocus();
		}
		boolean useNewDriveGroup = getPropertiesPanel()
				.getDataStoreDriveParamPanel()
				.getRadioButtonCreateNewDriveGroup().isSelected();
		String newDriveGroup = getPropertiesPanel()
				.getTextFieldNewDriveGroup().getText();

		if (useNewDriveGroup
				&& (newDriveGroup == null || newDriveGroup.length() == 0)) {
			if (msgText != null)
				msgText += "\n\n" + LocalStrings
								.getString("DataStore.Message_Drivegroup_not_set");
			else {
				msgText = LocalStrings
						.getString("DataStore.Message_Drivegroup_not_set");
				getPropertiesPanel().getTextFieldNewDriveGroup()
						.requestFocus();
			}
		} else {
			boolean createNewDriveGrp = getPropertiesPanel()
					.getRadioButtonCreateNewDriveGroup().isSelected();
			if (createNewDriveGrp) {
				if (getDBBuffer().getDriveGroupByName(newDriveGroup) != null)
					msgText = String
							.format(LocalStrings
									.getString("ComponentDataStore.Message_Drivegroup_already_exists_1"),
									newDriveGroup);
			} else {
				String existingDriveGrp = (String) getPropertiesPanel()
						.getComboBoxGrpName().getSelectedItem();
				if (existingDriveGrp == null || existingDriveGrp.length() == 0) {
					msgText = LocalStrings
							.getString("DataStore.Message_Drivegroup_not_set");
					getPropertiesPanel().getComboBoxGrpName()
							.requestFocus();
				}
			}
		}

		if (msgText != null && msgText.length() > 0) {
			String title = LocalStrings
					.getString("ComponentDataStore.Dialog_Input_validation");
			JXOptionPane.showMessageDialog(this, msgText, title,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Relies on savesetsPanel already built by getTabbedPane during initialize.
	 */
	@Override
	public SavesetsTable getSavesetTable() {
		return savesetsPanel.getSavesetTable();
	}

	/**
	 * Accepts an insert only when the resulting text is an optional leading minus followed by
	 * digits, and beeps otherwise. Without allowZero, a minus is prepended when the text does not
	 * start with one, so typing "5" into an empty field gives "-5". With allowZero, a lone "0" is
	 * kept and cannot be extended, while a first digit of 1 to 9 gets a minus, so "7" becomes
	 * "-7".
	 */
	class NegativeNumberDocumentWithZero extends PlainDocument {
		private static final long serialVersionUID = -202093517286772237L;

		boolean _allowZero = false;

		NegativeNumberDocumentWithZero(boolean allowZero) {
			_allowZero = allowZero;
		}

		@Override
		public void insertString(int offset, String str, AttributeSet a)
				throws BadLocationException {
			String all = getText(0, getLength());
			StringBuffer sb = new StringBuffer();
			int length = getLength();
			if (length == 0)
				sb.append(str);
			else {
				for (int i = 0; i < length; i++)
					sb.append(all.charAt(i));
				sb.insert(offset, str);
			}
			all = sb.toString();
			// only an optional leading minus followed by digits is allowed
			if (!all.matches("^-{0,1}[0-9]*")) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (_allowZero) {
				if (offset > 0 && all.charAt(0) == '0')
					return;
				if (all.substring(0, 1).matches("[1-9]*"))
					str = "-" + str;
			} else if (all.charAt(0) != '-')
				str = "-" + str;
			super.insertString(offset, str, a);
		}
	}

	private JTable getTableDrives() {
		return getPropertiesPanel().getDataStoreDrivesPanel()
				.getTableDrives();
	}

	private JTable getTableMediaPools() {
		return getDataStoreMediaPanel().getTableMediaPools();
	}

	public SortableTable getTableMedia() {
		return getDataStoreMediaPanel().getTableMedia();
	}

	/**
	 * Reads all clients, all drive groups, the disk-store drive groups and the store names once,
	 * in its constructor. Lookups are linear scans that return null when nothing matches.
	 */
	class DBBuffer {
		Client[] _clients = null;
		DriveGroup[] _driveGroups = null;
		DriveGroup[] _dataStoreDriveGroups = null;
		String[] _dataStoreNames = null;

		DBBuffer() {
			_clients = getDataAccess().getAllClients();
			_driveGroups = getDataAccess().getDriveGroups();
			_dataStoreDriveGroups = getDataAccess().getDriveGroupsByDriveType(
					"DISK_STORE");
			_dataStoreNames = getDataAccess().getDataStoreNames();
		}

		/**
		 * Returns a new Vector on each call, so apply_actionPerformed can remove the edited name
		 * without touching the cache.
		 */
		public Vector<String> getDataStoreNames() {
			Vector<String> v = new Vector<>();
			if (_dataStoreNames != null) {
				for (String dataStoreName2 : _dataStoreNames)
					v.add(dataStoreName2);
			}
			return v;
		}

		public DriveGroup[] getDataStoreDriveGroups() {
			return _dataStoreDriveGroups;
		}

		public String[] getDataStoreDriveGroupIDs() {
			Vector<String> v = new Vector<>();
			if (_dataStoreDriveGroups != null) {
				for (DriveGroup dataStoreDriveGroup : _dataStoreDriveGroups)
					v.add(dataStoreDriveGroup.getGrpId());
			}
			return v.toArray(new String[v.size()]);
		}

		public String[] getDataStoreDriveGroupNames() {
			Vector<String> v = new Vector<>();
			if (_dataStoreDriveGroups != null) {
				for (DriveGroup dataStoreDriveGroup : _dataStoreDriveGroups)
					v.add(dataStoreDriveGroup.getGrpName());
			}
			return v.toArray(new String[v.size()]);
		}

		public String getClientNameById(String id) {
			if (_clients != null) {
				for (Client client : _clients)
					if (client.getClientId().equals(id))
						return client.getName();
			}
			return null;
		}

		public String getClientIdByName(String name) {
			if (_clients != null) {
				for (Client client : _clients)
					if (client.getName().equals(name))
						return client.getClientId();
			}
			return null;
		}

		public String getDriveGroupNameById(String id) {
			if (_driveGroups != null) {
				for (DriveGroup driveGroup : _driveGroups)
					if (driveGroup.getGrpId().equals(id)) {
						return driveGroup.getGrpName();
					}
			}
			return null;
		}

		public String[] getClientNames() {
			String[] clientNames = new String[_clients.length];
			if (_clients != null) {
				for (int i = 0; i < _clients.length; i++)
					clientNames[i] = _clients[i].getName();
			}
			return clientNames;
		}

		/**
		 * Device servers are clients whose version string contains "server".
		 */
		public String[] getServerClientNames() {
			Vector<String> vClientNames = new Vector<>();
			if (_clients != null) {
				for (Client _client : _clients) {
					String name = _client.getName();
					String version = _client.getSesamVersion();
					if (version != null
							&& (version.contains("server") || version
									.contains("tapeserver")))
						vClientNames.addElement(name);
				}
			}

			return vClientNames.toArray(new String[vClientNames.size()]);
		}

		/**
		 * As getServerClientNames, but the OS must also be exactly "LINUX".
		 */
		public String[] getServerClientNamesWithoutWindowsPlatform() {
			Vector<String> vClientNames = new Vector<>();
			String name;
			if (_clients != null) {
				for (Client _client : _clients) {
					name = _client.getName();
					String version = _client.getSesamVersion();
					String os = _client.getOs();
					if (version != null
							&& (version.contains("server") || version
									.contains("tapeserver"))
							&& _client.getOs().equals("LINUX")) {
						vClientNames.addElement(name);
					}
				}
			}

			return vClientNames.toArray(new String[vClientNames.size()]);
		}

		/**
		 * The default device server is the client whose id is "0".
		 */
		public String getDefaultRDSValue() {
			if (_clients != null) {
				for (Client client : _clients)
					if (client.getClientId().equals("0"))
						return client.getName();
			}
			return null;
		}

		/**
		 * Groups without a name are skipped, and the comparison is exact and case-sensitive.
		 */
		public DriveGroup getDriveGroupByName(String name) {
			if (_driveGroups != null) {
				for (DriveGroup driveGroup : _driveGroups)
					if (driveGroup.getGrpName() != null
							&& driveGroup.getGrpName().equals(name))
						return driveGroup;
			}
			return null;
		}

	}

	/**
	 * Asynchronous call for the newly created drive; a non-empty reply is logged.
	 */
	private void startConfigDrives() {
		// asynchronous
		boolean sync = false;
		String driveNum = _hwDrive.getDriveNum();
		ExeDataAccess access = new ExeDataAccess(dbConnection);
		String retVal = access.executeSMConfigDrives(sync, SEPUtils.toLong(driveNum));

		if (retVal != null && retVal.length() > 0)
			sesamLogger.info(retVal);
	}

	/**
	 * Selecting a group in the combo also selects the "use existing drive group" radio.
	 */
	class SymItemListener implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();

			if (object == getPropertiesPanel().getCheckBoxCreateDrive())
				createDrive_itemStateChanged(event);
			else if (object == getPropertiesPanel().getComboBoxRds()) {
				rds_itemStateChanged(event);
			} else if (object == getPropertiesPanel()
					.getDataStoreDriveParamPanel().getComboBoxGrpName()) {
				getPropertiesPanel().getDataStoreDriveParamPanel()
						.getRadioButtonUseExistingDriveGroup().setSelected(true);
			} else if (object == getPropertiesPanel().getComboBoxStoreTypes()) {
				cbStoreTypes_itemStateChanged(event);
			}
		}
	}

	/**
	 * The drive parameter panel is enabled only while "create drive" is checked.
	 */
	public void createDrive_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getPropertiesPanel().setEnableDrivePanel(true);
		} else {
			getPropertiesPanel().setEnableDrivePanel(false);
		}
	}

	/**
	 * Marks the dialog changed for both select and deselect events, then adjusts only on
	 * selection. Prefixed types hide the range box and get positive models with the low mark 0, a
	 * high mark of 80% and a capacity of 90% of the free field, so "400" gives 320 and 360, or 1
	 * and 1 when free is empty. Other types get a high mark of 75% of free, so "400" gives 300,
	 * and the capacity stays at the model default of 1.
	 */
	public void cbStoreTypes_itemStateChanged(java.awt.event.ItemEvent event) {
		changed = true;
		mayActivateSaveButtons();
		String type = (String) event.getItem();
		if (event.getStateChange() == ItemEvent.SELECTED) {
			Client actClient = getDataAccess().getClient("0");

			if (type.startsWith("SEP Si3")) {
				fillDeviceServerCBModelByOs(true);
				getPropertiesPanel().getChckbxRange().setSelected(false);
				getPropertiesPanel().getChckbxRange().setVisible(false);
				initSpinnerModelWithPositiveValuation(false);
				String free = getPropertiesPanel().getTfFree().getText();
				getPropertiesPanel().getSpinnerLowWaterMark().setValue(0F);
				if (free != null && !free.isEmpty()) {

					float highWaterMark = Float.parseFloat(free) * 0.8F;
					float capacity = Float.parseFloat(free) * 0.9F;
					highWaterMark = Math.round(highWaterMark);
					capacity = Math.round(capacity);
					getPropertiesPanel().getSpinnerHighWaterMark().setValue(
							highWaterMark);
					getPropertiesPanel().getSpinnerCapacity().setValue(
							capacity);
				} else {
					getPropertiesPanel().getSpinnerHighWaterMark().setValue(
							1F);
					getPropertiesPanel().getSpinnerCapacity().setValue(1F);
				}
			} else {
				if (actClient.getOs().contains("Windows"))
					fillDeviceServerCBModelByOs(true);
				initSpinnerModelWithPositiveValuation(true);
				getPropertiesPanel().getChckbxRange().setVisible(true);
				String free = getPropertiesPanel().getTfFree().getText();
				if (free != null && !free.isEmpty()) {
					float highWaterMark = Float.parseFloat(free) * 0.75F;
					highWaterMark = Math.round(highWaterMark);
					getPropertiesPanel().getSpinnerHighWaterMark().setValue(
							highWaterMark);
				} else {
					getPropertiesPanel().getSpinnerHighWaterMark().setValue(
							1F);
				}
			}
		}
	}

	/**
	 * true lists every device server, false only LINUX ones; in new mode the client with id "0" is
	 * preselected.
	 */
	private void fillDeviceServerCBModelByOs(boolean all) {
		cbRDSModel.removeAllElements();
		String[] clientNames = null;
		if (all)
			clientNames = getDBBuffer().getServerClientNames();
		else
			clientNames = getDBBuffer()
					.getServerClientNamesWithoutWindowsPlatform();

		for (String clientName : clientNames) {
			cbRDSModel.addElement(clientName);
		}

		if (_panelType == 10) {
			String client = getDBBuffer().getDefaultRDSValue();
			getPropertiesPanel()
					.getDataStoreDriveParamPanel()
					.getComboBoxRds().setSelectedItem(client);
		}

	}

	/**
	 * Replaces the models with negative ranges: low at most 0, high and capacity at most -1, no
	 * lower bound. With a step of -1, the up arrow makes values more negative, for example -1 to
	 * -2.
	 */
	private void initSpinnerModelWithNegativeValuation() {
		getPropertiesPanel().getSpinnerLowWaterMark().setEnabled(true);

		getPropertiesPanel().getSpinnerLowWaterMark().setModel(
				new SpinnerNumberModel(0F, null, 0F, -1F));
		getPropertiesPanel()
				.getSpinnerHighWaterMark()
				.setModel(
						new SpinnerNumberModel(-1F, null, -1F,
								-1F));
		getPropertiesPanel()
				.getSpinnerCapacity()
				.setModel(
						new SpinnerNumberModel(-1F, null, -1F,
								-1F));
	}

	/**
	 * New models reset the values to 0, 1 and 1 with minimums of 0, 1 and 1 and no maximum; the
	 * low-water spinner is enabled only when asked.
	 */
	private void initSpinnerModelWithPositiveValuation(boolean enableLowWaterMark) {
		getPropertiesPanel().getSpinnerLowWaterMark().setValue(0F);
		getPropertiesPanel().getSpinnerLowWaterMark().setEnabled(enableLowWaterMark);
		getPropertiesPanel().getSpinnerLowWaterMark().setModel(
				new SpinnerNumberModel(0F, 0F, null, 1F));
		getPropertiesPanel().getSpinnerHighWaterMark().setModel(
				new SpinnerNumberModel(1F, 1F, null, 1F));
		getPropertiesPanel().getSpinnerCapacity().setModel(
				new SpinnerNumberModel(1F, 1F, null, 1F));
	}

	/**
	 * A path chosen on the previous device server is cleared when the server changes.
	 */
	public void rds_itemStateChanged(java.awt.event.ItemEvent event) {
		getPropertiesPanel().getHwDrivePath().setText("");
	}

	/**
	 * The drive table reacts only in edit mode and only to a left double click; the other tables
	 * pass each press on to their handlers.
	 */
	class SymMouseListener extends java.awt.event.MouseAdapter {
		public void mousePressed(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (_panelType == 20
					&& object == getTableDrives()) {
				if (SwingUtilities.isLeftMouseButton(event)
						&& event.getClickCount() > 1)
					tableDrives_mousePressed(event);
			} else if (object == getTableMediaPools())
				tableMediaPool_mousePressed(event);
			else if (object == getTableMedia())
				tableMedia_mousePressed(event);
			else if (object == getSavesetTable())
				savesetTable_mousePressed(event);
			else if (object == getTableAction()) {
				tableAction_mousePressed(event);
			}
		}
	}

	/**
	 * Opens DriveDialog for the row under the click and then refreshes the drive table, the delete
	 * tooltip and the create buttons.
	 */
	public void tableDrives_mousePressed(java.awt.event.MouseEvent event) {
		JTable table = (JTable) event.getSource();
		java.awt.Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String driveNum = (String) table.getValueAt(rowNumber, DRIVE_NUM_COL);

		DriveDialog dialog = new DriveDialog(_parent, driveNum, SEPUtils.toLong(driveNum), dbConnection);
		dialog.setVisible(true);
		fillDrivesTable();
		setButtonDeleteWithOverlayState();
		checkEnableCreateOfMedia();
	}

	/**
	 * Only a double click opens the properties of the area under the cursor.
	 */
	public void tableMedia_mousePressed(java.awt.event.MouseEvent event) {
		JTable table = (JTable) event.getSource();
		java.awt.Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String label = (String) table.getValueAt(rowNumber, MEDIA_LABEL_COL);

		if (event.getClickCount() == 2)
			showMediaPropertyDialog(label);
	}

	private void showMediaPropertyDialog(String label) {
		MediaFrame media = new MediaFrame(this, label, getServerConnection());
		media.setVisible(true);
	}

	/**
	 * A double click opens the pool's properties first; any click then reloads the area table for
	 * the pool under the cursor.
	 */
	public void tableMediaPool_mousePressed(java.awt.event.MouseEvent event) {
		JTable table = (JTable) event.getSource();
		java.awt.Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String mediaPool = (String) table.getValueAt(rowNumber, MEDIA_LABEL_COL);

		if (event.getClickCount() == 2) {
			showMediaPoolPropertyDialog(mediaPool);
		}
		fillMediaTable(mediaPool);
	}

	private void showMediaPoolPropertyDialog(String mediaPool) {
		MediaPoolFrame frame = new MediaPoolFrame(null, this, mediaPool,
				getServerConnection());
		frame.setVisible(true);
	}

	private DataStoreMediaPanel getDataStoreMediaPanel() {
		if (dataStoreMediaPanel == null)
			dataStoreMediaPanel = new DataStoreMediaPanel();
		return dataStoreMediaPanel;
	}

	/**
	 * Adds the size-unit submenu only to the header menu of the column whose title equals the
	 * localized "Filled" text.
	 */
	class MediaTablePopupMenuCustomizer extends
			TableColumnChooserPopupMenuCustomizer {
		SizeMenu menu = new SizeMenu(mediaTableModel, 1, 0);

		@Override
		public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu,
				int column) {
			super.customizePopupMenu(header, popupMenu, column);
			String name = getTableMedia().getColumnName(column);
			if (name.equals(LocalStrings
					.getString("ComponentDataStore.Column_Filled"))) {
				popupMenu.add(new JSeparator());
				popupMenu.add(menu.getBlockSizeMenu());
			}
		}
	}

	public DriveGroup[] getDriveGroups() {
		return getDBBuffer().getDataStoreDriveGroups();
	}

	public DataStoreMediaTableModel getMediaTableModel() {
		return mediaTableModel;
	}

	/**
	 * In edit mode every flag stays true, so Ok and Apply are enabled. In new mode, name, drive
	 * number and path must be non-blank, a group name must be set for the chosen radio, and a
	 * device server must be selected; this holds even with "create drive" unchecked, so an empty
	 * path disables both buttons.
	 */
	public void mayActivateSaveButtons() {
		boolean isName = true, isDriveNum = true, isHwDrivePath = true, isGrpName = true, isDeviceServer = true;
		if (_panelType == 10) {
			String locationName = getPropertiesPanel().getTfName().getText();
			String driveNum = getPropertiesPanel().getTfDriveNumber().getText();
			String hwDrivePath = getPropertiesPanel().getHwDrivePath()
					.getText();

			if (locationName == null || locationName.trim().length() == 0)
				isName = false;
			if (driveNum == null || driveNum.trim().length() == 0)
				isDriveNum = false;
			if (hwDrivePath == null || hwDrivePath.trim().length() == 0)
				isHwDrivePath = false;
			boolean createNewDriveGrp = getPropertiesPanel()
					.getRadioButtonCreateNewDriveGroup().isSelected();
			String msgText = null;
			if (createNewDriveGrp) {
				String dg = getPropertiesPanel()
						.getTextFieldNewDriveGroup().getText();
				isGrpName = (dg != null && dg.length() != 0);
			} else {
				String existingDriveGrp = (String) getPropertiesPanel()
						.getComboBoxGrpName().getSelectedItem();
				isGrpName = (existingDriveGrp != null && existingDriveGrp
						.length() != 0);
			}

			Object item = getPropertiesPanel()
					.getDataStoreDriveParamPanel().getComboBoxRds()
					.getSelectedItem();
			if (item == null)
				isDeviceServer = false;
		}

		boolean flag = isName && isDriveNum && isHwDrivePath && isGrpName
				&& isDeviceServer;
		getButtonPanel().getOk().setEnabled(flag);
		getButtonPanel().getApply().setEnabled(flag);
	}

	public String getDrivegroupName() {
		return _driveGroupName;
	}

	@Override
	public SaveSetTreeTableModel getSavesetTreeTableModel() {
		return _savesetTreeTableModel;
	}

	@Override
	public void updateLockedInResults(String saveset, String s) {
		getDataAccess().updateLockedInResults(saveset, s);
	}

	@Override
	public void updateEolInResults(String saveset, String s) {
		getDataAccess().updateEolInResults(saveset, s);
	}

	public String getTitleOfActiveTab() {
		return getTabbedPane()
				.getTitleAt(getTabbedPane().getSelectedIndex());
	}

	public JButton getButtonDeleteArea() {
		return getDataStoreMediaPanel().getButtonDeleteArea();
	}

	/**
	 * Created once; the right-click handler empties and refills it on each use.
	 */
	private JPopupMenu getSavesetTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	private void prepareMenuItems() {
		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings
				.getString("ComponentDataStore.Button_Task_Properties"));
		miProperties.setToolTipText(LocalStrings
				.getString("ComponentDataStore.Tooltip_Task_Properties"));
		miProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miLockedOff.setIcon(lockedOffIcon);
		miLockedOff.setText(LocalStrings
				.getString("ComponentDataStore.Button_Locked_off"));
		miLockedOff.setToolTipText(LocalStrings
				.getString("ComponentDataStore.Tooltip_Locked_off"));
		miLockedOff.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miLockedOn.setIcon(lockedOnIcon);
		miLockedOn.setText(LocalStrings
				.getString("ComponentDataStore.Button_Locked_on"));
		miLockedOn.setToolTipText(LocalStrings
				.getString("ComponentDataStore.Tooltip_Locked_on"));
		miLockedOn.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		miEOL.setIcon(eolIcon);
		miEOL.setText(LocalStrings
				.getString("ComponentDataStore.Button_Switch_Eol"));
		miEOL.setToolTipText(LocalStrings
				.getString("ComponentDataStore.Tooltip_Switch_Eol"));
		miEOL.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	}

	/**
	 * Sets the default delete-store tooltip, which setButtonDeleteWithOverlayState may later
	 * replace.
	 */
	private void setToolTips() {
		getButtonPanel().getButtonCreateDrive().setToolTipText(
				bundle.getString("DataStore.buttonCreateDrive"));
		getButtonPanel().getButtonDeleteDrive().setToolTipText(
				bundle.getString("DataStore.buttonDeleteDrive"));
		getButtonPanel().getButtonCreateMediaPool().setToolTipText(
				bundle.getString("DataStore.buttonCreateMediaPool"));
		getButtonPanel().getButtonDeleteMediaPool().setToolTipText(
				bundle.getString("DataStore.buttonDeleteMediaPool"));
		getButtonPanel().getButtonDeleteDataStore().setToolTipText(
				bundle.getString("DataStore.buttonDeleteWithOverlay"));
	}
	
	/**
	 * Enables delete-drive exactly while the drive table has a selection.
	 */
	class ListSelection implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			getButtonPanel().getButtonDeleteDrive().setEnabled(!lsm.isSelectionEmpty());
		}
	}
}
