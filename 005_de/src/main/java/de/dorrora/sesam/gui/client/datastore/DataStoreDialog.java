/*
 * Creates or edits a disk data store in a modal dialog with four tabs: properties, savesets, areas
 * (media) and actions. The constructor picks create mode (panel type 10) when no item name is
 * given and edit mode (20) otherwise, and customInit wires one listener object per event kind to
 * the widgets of the matching properties panel. When the window opens, a background thread runs
 * fillDialog and then restores the stored table layouts; the savesets and actions tables are only
 * filled the first time their tab is shown. Key, caret, item and change listeners set the shared
 * changed flag and call mayActivateSaveButtons, and OK or Apply then run apply_actionPerformed,
 * which validates the fields and writes the data store, a new drive group and a drive as needed.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.combobox.DateSpinnerComboBox;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.swing.JideBoxLayout;

import de.dorrora.sesam.gui.client.ButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.MediaDialogPanel3;
import de.dorrora.sesam.gui.client.MediaDialogPanel4;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.browsernew.TaskBrowserRetVal;
import de.dorrora.sesam.gui.client.datastore.nb.DSDefaultValues;
import de.dorrora.sesam.gui.client.datastore.tablemenu.MediaReadCheckChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.mediaaction.MediaActionStatics;
import de.dorrora.sesam.gui.client.mediapools.MediaPoolFrame;
import de.dorrora.sesam.gui.client.results.MediaResultsDialog;
import de.dorrora.sesam.gui.client.results.ResultsDialog;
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
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.checker.DataStoreChecker;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.table.QuickTableFilterField;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Runnable lets the window-open handler fill the dialog on its own thread through run();
 * SavesetTableInterface exposes the saveset table, its model and the lock and EOL updates to the
 * cell editor listener registered in customInit.
 */
public class DataStoreDialog extends JDialog implements Runnable, SavesetTableInterface {

	private static final long serialVersionUID = 4492210945751354543L;
	private JPanel jContentPane = null;
	private ButtonPanel buttonPanel = null;
	private JTabbedPane tabbedPane = null;
	private JPanel firstPanel = null;
	private MediaDialogPanel3 savesetsPanel = null;
	private MediaDialogPanel4 mediaDialogPanel4 = null;
	private JPanel mediaActionPanel = null;
	/**
	 * Owner frame handed on to the results, drive and media pool dialogs opened from here.
	 */
	Frame _parent = null;
	/**
	 * Set by every field listener and reset only after a successful save; while it is false,
	 * apply_actionPerformed returns true without writing, so OK simply closes the dialog.
	 */
	private boolean changed = false;
	private LocalDBConns dbConnection;
	/**
	 * Stays null in create mode and is set to the edited item in edit mode; fillDialog and
	 * fillMediapoolTable stop early while it is null, and apply_actionPerformed uses it to choose
	 * between insert and update.
	 */
	private String dataStoreName = null;
	/**
	 * Built once from dbConnection on first use and then reused, so it must not be requested
	 * before the four-argument constructor has assigned dbConnection.
	 */
	private DataStoreDataAccess dataAccess = null;
	/**
	 * Background thread that fills the dialog; start() creates it only while this is still null.
	 */
	Thread runner;
	/**
	 * When not null, a successful save or delete refreshes the tree of the active tab.
	 */
	private ComponentDataStore father = null;
	ImageIcon driveDialogIcon = SesamIconsFactory.getImageIcon("/images/drivedialog.gif");

	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	/**
	 * Replaced by the model returned from populateSavesetTable when the savesets tab is first
	 * filled.
	 */
	private SaveSetTreeTableModel _savesetTreeTableModel = new SaveSetTreeTableModel();
	/**
	 * Guards fillSavesetTable so the saveset query runs only on the first visit to the savesets
	 * tab.
	 */
	private boolean isSavesetTableFilled = false;
	/**
	 * Default size captured in customInit, restored whenever a tab other than the wide table tabs
	 * is selected.
	 */
	private Dimension initSize = null;
	private SavesetsTreeTablePopupMenuCustomizer tableSavesetColumnCustomizer = null;
	private MediaTablePopupMenuCustomizer tableMediaColumnCustomizer = null;
	private MediaReadCheckChooserPopupMenuCustomizer tableActionColumnCustomizer = null;
	private AbstractDatastorePanel propertiesPanel = null;

	/**
	 * Rows hold drive number, client name, SMS count, drive group name and path, in the order of
	 * getTableDriveColumnNames.
	 */
	private final ObjectTableModel driveTableModel = new ObjectTableModel();
	/**
	 * Rows hold pool name, drive group name, description and EOL, matching
	 * getMediaPoolColumnNames.
	 */
	private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();
	private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();
	/**
	 * Backs the actions tab; filled once per dialog by MediaActionStatics when that tab is first
	 * shown.
	 */
	private final MediaTreeTableModel actionModel = new MediaTreeTableModel();

	/**
	 * Holds the client names filled in by fillComboBoxes; only attached to the RDS combo box in
	 * create mode.
	 */
	private final DefaultComboBoxModel cbRDSModel = new DefaultComboBoxModel();

	private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();

	/**
	 * Column indexes of mediaTableModel, matching the order in which fillMediaTable adds the
	 * values of each row.
	 */
	public static final int MEDIA_LABEL_COL = 0;
	public static final int MEDIA_FILLED_COL = 1;
	public static final int MEDIA_COMMENT_COL = 2;
	public static final int MEDIA_POOL_COL = 3;
	public static final int MEDIA_LOCATION_COL = 4;

	/**
	 * Stays -1 until the constructor sets 10 or 20; DataStorePanelFactory also receives it to pick
	 * the properties panel class.
	 */
	private int _panelType = -1;

	/**
	 * Snapshot of clients, drive groups and data store names, created lazily by getDBBuffer.
	 */
	private DBBuffer _dbBuffer;
	/**
	 * Replaced in apply_actionPerformed by the existing group of the chosen name or by a new group
	 * to be inserted.
	 */
	private DriveGroup _driveGroup = new DriveGroup();

	/**
	 * Filled by apply_actionPerformed when a drive is created with the data store;
	 * startConfigDrives later reads its drive number.
	 */
	private final HwDrive _hwDrive = new HwDrive();

	private DataStoreMediaPanel dataStoreMediaPanel = null;
	private ToolTipSortableTable actionTable = null;
	private boolean isActionTableFilled = false;
	/**
	 * Name of the drive group of the first drive in the drive table, or of a newly created group;
	 * createDrive_actionPerformed uses it to preselect the group for a new drive.
	 */
	private String _driveGroupName;
	/**
	 * Rebuilt on every right click in the saveset table, so its items depend on the current
	 * selection.
	 */
	private JPopupMenu treeTablePopupMenu;
	protected JMenuItem miProperties = new JMenuItem();
	protected JMenuItem miLockedOn = new JMenuItem();
	protected JMenuItem miLockedOff = new JMenuItem();
	protected JMenuItem miEOL = new JMenuItem();
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");

	private final ImageIcon lockedOnIcon = SesamIconsFactory.getImageIcon("/images/locked_on.gif");
	private final ImageIcon lockedOffIcon = SesamIconsFactory.getImageIcon("/images/locked_off.gif");
	private final ImageIcon eolIcon = SesamIconsFactory.getImageIcon("/images/calendar.gif");

	/**
	 * initialize must run before customInit because customInit registers listeners on components
	 * that the content pane builds. dbConnection is still null while both run, so nothing here may
	 * reach the database.
	 */
	public DataStoreDialog(Frame parent, boolean modal, String itemName) {
		super(parent, modal);
		_parent = parent;
		if (itemName == null) {
			_panelType = 10;// for create a new data store
		} else {
			_panelType = 20;// for edit a data store
		}

		// Creates the tabs and button panel with a default size of 740 by 690.
		initialize();
		customInit();
	}

	/**
	 * The name is taken before the server suffix is added, so in master mode the component name
	 * omits the server while the title carries it, for example the title of store ds1 ends with
	 * the server name in brackets.
	 */
	public DataStoreDialog(Frame parent, String itemName, ComponentDataStore father, LocalDBConns dbConnection) {
		this(parent, true, itemName);

		this.dbConnection = dbConnection;
		this.father = father;
		StringBuffer sb = new StringBuffer();
		if (_panelType == 10) {
			sb.append(LocalStrings.getString("ComponentDataStore.Title_New_"));
			sb.append(LocalStrings.getString("ComponentDataStore.Title_Data_Store_"));
		} else if (_panelType == 20) {
			// Repeated here because customInit ran while the connection was still null and so
			// skipped the expert option check.
			applyExpertOpts();
			dataStoreName = itemName;
			sb.append(LocalStrings.getString("ComponentDataStore.Title_Data_Store_"));
			sb.append(dataStoreName);
		}

		// Set before the server part is appended so the component name stays independent of the
		// connected server.
		setName(sb.toString());
		if (ServerConnectionManager.isMasterMode()) {
			sb.append(LocalStrings.getString("ComponentDataStore.Title_Server_"));
			sb.append(dbConnection.getServerName());
			sb.append("]");
		}
		setTitle(sb.toString());
	}

	private void initialize() {
		this.setSize(740, 690);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	public ButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new ButtonPanel();
		}
		return buttonPanel;
	}

	/**
	 * Tab order fixes the indexes 0 to 3 that customInit removes and that tabbedPaneStateChanged
	 * and saveView_actionPerformed test.
	 */
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Properties"),
					null, getFirstPanel(), null);
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Savesets"), null,
					getSavesetsPanel(), null);
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Areas"), null, getDataStoreMediaPanel(), null);
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Actions"), null, getMediaActionPanel(), null);
		}
		return tabbedPane;
	}

	private JPanel getFirstPanel() {
		if (firstPanel == null) {
			firstPanel = new JPanel();
			firstPanel.setLayout(new BorderLayout());
			firstPanel.add(getPropertiesPanel(), BorderLayout.CENTER);
		}
		return firstPanel;
	}

	private MediaDialogPanel3 getSavesetsPanel() {
		if (savesetsPanel == null) {
			savesetsPanel = new MediaDialogPanel3();
		}
		return savesetsPanel;
	}

	private MediaDialogPanel4 getMediaDialogPanel4() {
		if (mediaDialogPanel4 == null) {
			mediaDialogPanel4 = new MediaDialogPanel4();
		}
		return mediaDialogPanel4;
	}

	private JPanel getMediaActionPanel() {
		if (mediaActionPanel == null) {
			// The action panel and the action table both come from the same lazily built
			// MediaDialogPanel4.
			mediaActionPanel = getMediaDialogPanel4().getPanelMediaActions();
		}
		return mediaActionPanel;
	}

	private ToolTipSortableTable getTableAction() {
		if (actionTable == null) {
			actionTable = getMediaDialogPanel4().getReadCheckTable();
		}
		return actionTable;
	}

	/**
	 * Runs on the runner thread. Combo boxes and the media pool and media tables are filled in
	 * both modes; in edit mode the stored data store then fills the property fields, the drive
	 * table and the button states.
	 */
	private void fillDialog() {
		fillComboBoxes();
		if (_panelType == 10) {
			getPropertiesPanel().getHwDrivePath().setText("");
			// fill Drivenumber
			String hddriveNum = getHwDriveAutoNum();
			// getHwDriveAutoNum returns the highest drive number plus one; a result of "0" is
			// raised to "1" so the field never proposes drive number zero.
			if (hddriveNum.equals("0")) {
				hddriveNum = "1";
			}
			getPropertiesPanel().getTfDriveNumber().setText(hddriveNum);

			// These listeners exist only in create mode, where choosing a drive group or switching
			// between new and existing group counts as a change.
			SymItem lSymItem = new SymItem();
			getPropertiesPanel().getComboBoxGrpName().addItemListener(lSymItem);

			SymActionListener actionListener = new SymActionListener();
			getPropertiesPanel().getRadioButtonCreateNewDriveGroup().addActionListener(
					actionListener);
			getPropertiesPanel().getRadioButtonUseExistingDriveGroup().addActionListener(
					actionListener);
			
		}

		// The pool table is filled first so fillMediaTable(null) can take the pool from the row
		// that fillMediapoolTable selects.
		fillMediapoolTable();
		fillMediaTable(null);

		// Create mode stops here; the remaining fields belong to an existing data store.
		if (dataStoreName == null) {
			return;
		}
		DataStore dataStore = this.getDataAccess().getDataStore(dataStoreName);
		if (dataStore == null) {
			return;
		}
		fillDrivesTable();
		checkEnableCreateOfMedia();

		TableUtils.autoResizeAllColumns(this.getTableDrives());
		getPropertiesPanel().getTfAccessMode().setText(dataStore.getAccessMode());

		// Sizes are stored either signed or unsigned, but the spinners always show a non-positive
		// value: "500" and "-500" both become -500.0. Float.parseFloat throws on a missing or
		// non-numeric value.
		Float number = Float.parseFloat(dataStore.getCapacity());
		if (number < 0) {
			getPropertiesPanel().getSpinnerCapacity().setValue(number);
		} else {
			getPropertiesPanel().getSpinnerCapacity().setValue(number * -1);
		}

		getPropertiesPanel().getTpComment().setText(dataStore.getComment());
		getPropertiesPanel().getTfFilled().setText(dataStore.getFilled());

		// Same sign rule as for the capacity, e.g. a stored "200" is shown as -200.0.
		number = Float.parseFloat(dataStore.getHighWaterMark());
		if (number < 0) {
			getPropertiesPanel().getSpinnerHighWaterMark().setValue(number);
		} else {
			getPropertiesPanel().getSpinnerHighWaterMark().setValue(number * -1);
		}

		getPropertiesPanel().getTfLastAction().setText(dataStore.getLastAction());

		// Uses <= so a stored zero stays 0.0 instead of becoming -0.0 through the multiplication.
		number = Float.parseFloat(dataStore.getLowWaterMark());
		if (number <= 0) {
			getPropertiesPanel().getSpinnerLowWaterMark().setValue(number);
		} else {
			getPropertiesPanel().getSpinnerLowWaterMark().setValue(number * -1);
		}

		getPropertiesPanel().getTpMessage().setText(dataStore.getMsg());
		getPropertiesPanel().getTfName().setText(dataStore.getName());
		getPropertiesPanel().getTfState().setText(dataStore.getStatus());
		getPropertiesPanel().getTfTimestamp().setText(dataStore.getTimestamp());

		getPropertiesPanel().getTfUsed().setText(dataStore.getUsed());
		getPropertiesPanel().getTfTotal().setText(dataStore.getTotal());
		getPropertiesPanel().getTfFree().setText(dataStore.getFree());

		// Deleting is offered only for a data store with no drives, matching the check in
		// delete_actionPerformed.
		if (getTableDrives().getRowCount() > 0) {
			getButtonPanel().getDelete().setEnabled(false);
		} else {
			getButtonPanel().getDelete().setEnabled(true);
		}

		// The name identifies the row being updated, so it cannot be changed in edit mode.
		getPropertiesPanel().getTfName().setEditable(false);

		// Spinner listeners are attached only after the values above are set, so loading the
		// stored values does not mark the dialog as changed.
		SymChange lSymChange = new SymChange();
		getPropertiesPanel().getSpinnerCapacity().addChangeListener(lSymChange);
		getPropertiesPanel().getSpinnerHighWaterMark().addChangeListener(lSymChange);
		getPropertiesPanel().getSpinnerLowWaterMark().addChangeListener(lSymChange);
	}

	private void fillMediaTable(String mediaPool) {
		// The old rows are removed even when no pool is given or selected, which leaves the media
		// table empty.
		mediaTableModel.clear();

		int row = this.getTableMediaPools().getSelectedRow();
		// With no explicit pool the name comes from column 0 of the selected pool row.
		if (mediaPool == null && row != -1) {
			mediaPool = (String) this.getTableMediaPools().getValueAt(row, 0);
		}
		if (mediaPool != null) {
			Media[] medias = getDataAccess().getMediaByMediaPool(mediaPool);
			if (medias != null && medias.length > 0) {
				for (Media media : medias) {
					Vector<Object> vRow = new Vector<Object>();
					vRow.add(media.getLabel());
					// Stored as Double so the filled column sorts numerically; parseDouble throws
					// if a media has no numeric fill value.
					vRow.add(Double.parseDouble(media.getFilled()));
					vRow.add(media.getComment());
					vRow.add(media.getPool());
					vRow.add(media.getLocation());
					mediaTableModel.addRow(vRow);
				}
			}
		}
	}

	/* fill media pool table */
	public void fillMediapoolTable() {
		// Empties the pool table; in create mode no store exists yet, so it stays empty.
		mediaPoolTableModel.clear();
		if (dataStoreName == null) {
			return;
		}
		MediaPool[] mediaPools = this.getDataAccess().getMediaPoolsByDataStore(dataStoreName);
		DriveGroup[] driveGroups = this.getDataAccess().getDriveGroups();
		if (mediaPools != null && mediaPools.length > 0) {
			// Maps drive group ids to names so each pool row can show its group name; a pool whose
			// group id is not in the map gets a null cell.
			Hashtable<String, String> hash = new Hashtable<String, String>();
			for (DriveGroup driveGroup : driveGroups) {
				hash.put(driveGroup.getGrpId(), driveGroup.getGrpName());
			}
			for (MediaPool mediaPool : mediaPools) {
				Vector<String> vRow = new Vector<String>();
				vRow.add(mediaPool.getName());
				String driveGroupName = hash.get(mediaPool.getDriveGrp());
				vRow.add(driveGroupName);
				vRow.add(mediaPool.getDescript());
				vRow.add(mediaPool.getEol());
				mediaPoolTableModel.addRow(vRow);
			}
		}
		// Selecting the first row gives fillMediaTable(null) a pool to show.
		if (mediaPoolTableModel.getRowCount() > 0) {
			this.getTableMediaPools().setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Adds to the combo models without clearing them first. In create mode the RDS combo
	 * preselects the client with id "0", and the drive group combo lists only groups of disk store
	 * drives.
	 */
	private void fillComboBoxes() {
		// RDS
		String[] clientNames = this.getDBBuffer().getClientNames();
		for (String clientName : clientNames) {
			cbRDSModel.addElement(clientName);
		}

		if (_panelType == 10) {
			String client = this.getDBBuffer().getDefaultRDSValue();
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().setSelectedItem(
					client);
		}

		DriveGroup[] driveGroups = this.getDBBuffer().getDataStoreDriveGroups();
		if (driveGroups != null && driveGroups.length > 0) {
			for (DriveGroup elem : driveGroups) {
				cbDriveGroupModel.addElement(elem.getGrpName());
			}
		}

	}

	private void fillDrivesTable() {
		// Cleared first so repeated calls after drive changes do not duplicate rows.
		driveTableModel.clear();

		HwDrive[] drives = getDataAccess().getHwDriveByDataStore(dataStoreName);
		// Only the edit panel has a drive table; in create mode nothing is added.
		if (!(getPropertiesPanel() instanceof DataStoreEditPanel)) {
			return;
		}
		if (drives != null && drives.length > 0) {
			for (HwDrive drive : drives) {
				Vector<String> vRow = new Vector<String>();
				vRow.add(drive.getDriveNum());
				// Client and drive group ids are translated to names through the buffered lists;
				// an unknown id gives a null cell.
				vRow.add(this.getDBBuffer().getClientNameById(drive.getClientId()));// Client name
				vRow.add(drive.getSmsCnts());
				vRow.add(this.getDBBuffer().getDriveGroupNameById(drive.getGrpId()));// drive group
																						// name
				vRow.add(drive.getPath());
				driveTableModel.addRow(vRow);
			}
			if (drives != null && drives.length > 0) {
				// The group of the first drive is taken as the drive group of the data store.
				DriveGroup drivegroup = this.getDataAccess().getDriveGroupByGrpId(
						drives[0].getGrpId());
				if (drivegroup != null) {
					_driveGroupName = drivegroup.getGrpName();
				}
			}
		}
	}

	/**
	 * The first call runs four queries and later calls reuse that snapshot, so drive groups or
	 * clients created while the dialog is open are not seen by lookups through the buffer.
	 */
	private DBBuffer getDBBuffer() {
		if (_dbBuffer == null) {
			_dbBuffer = new DBBuffer();
		}
		return _dbBuffer;
	}

	public DataStoreDataAccess getDataAccess() {
		if (dataAccess == null) {
			this.dataAccess = new DataStoreDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * The factory returns the create or edit panel for _panelType; doDisposeAction resets the
	 * factory, so each dialog gets its own panel.
	 */
	private AbstractDatastorePanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			propertiesPanel = (AbstractDatastorePanel) DataStorePanelFactory.getJPanel(_panelType);
			propertiesPanel.setBorder(BorderFactory.createTitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return propertiesPanel;
	}

	/**
	 * Sets the initial button states, wires all listeners and table models, and in create mode
	 * installs input limits on the name and drive number fields and removes the savesets and
	 * actions tabs.
	 */
	private void customInit() {
		// Taken before the saved bounds are restored, so initSize is the default 740 by 690 and
		// not the size of an earlier session.
		this.initSize = this.getSize();
		if (!Placer.retrieveBounds(this)) {
			this.centerScreen();
		}

		// OK stays disabled until mayActivateSaveButtons finds the required fields filled; Apply
		// is hidden in both modes.
		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getOk().setEnabled(false);
		getButtonPanel().getDelete().setEnabled(false);
		getButtonPanel().getApply().setVisible(false);

		// One SymAction instance serves all buttons and menu items and dispatches by event source.
		SymAction lSymAction = new SymAction();
		getButtonPanel().getOk().addActionListener(lSymAction);
		getButtonPanel().getApply().addActionListener(lSymAction);
		getButtonPanel().getDelete().addActionListener(lSymAction);
		getButtonPanel().getCancel().addActionListener(lSymAction);
		getButtonPanel().getSaveView().addActionListener(lSymAction);
		this.getDataStoreMediaPanel().getButtonCreateArea().addActionListener(lSymAction);
		this.getDataStoreMediaPanel().getButtonCreatePool().addActionListener(lSymAction);
		this.getButtonDeleteArea().addActionListener(lSymAction);

		this.miProperties.addActionListener(lSymAction);
		this.miLockedOff.addActionListener(lSymAction);
		this.miLockedOn.addActionListener(lSymAction);
		this.miEOL.addActionListener(lSymAction);

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		SymCaret aSymCaret = new SymCaret();
		getPropertiesPanel().getTpComment().addCaretListener(aSymCaret);
		getPropertiesPanel().getTfFilled().addCaretListener(aSymCaret);

		// The path and new drive group fields exist only on the create panel.
		if (_panelType == 10) {
			getPropertiesPanel().getHwDrivePath().addCaretListener(aSymCaret);
			getPropertiesPanel().getTextFieldNewDriveGroup().addCaretListener(aSymCaret);
		}
		// Key listeners mark typing in most property fields as a change through SymKey.
		SymKey aSymKey = new SymKey();
		getPropertiesPanel().getTfAccessMode().addKeyListener(aSymKey);
		getPropertiesPanel().getSpinnerCapacity().addKeyListener(aSymKey);
		getPropertiesPanel().getSpinnerHighWaterMark().addKeyListener(aSymKey);

		SymMouseListener symMouse = new SymMouseListener();

		// Edit mode: the drive table gets its model and double-click handling, and the create
		// button is relabelled to add a drive.
		if (_panelType == 20) {
			getPropertiesPanel().getTfLastAction().addKeyListener(aSymKey);
			getPropertiesPanel().getTfTimestamp().addKeyListener(aSymKey);

			getTableDrives().setModel(this.driveTableModel);
			getTableDrives().addMouseListener(symMouse);
			ImageIcon driveIcon = SesamIconsFactory.getImageIcon("/images/drive.gif");
			this.getButtonPanel().getCreate().setIcon(driveIcon);
			getButtonPanel().getCreate().setText(LocalStrings.getString("ButtonPanel.Button_Create_drive"));

			// During construction dbConnection is still null, so this check is skipped and the
			// four-argument constructor applies the expert options later.
			if (this.getServerConnection() != null) {
				applyExpertOpts();
			}
			this.getButtonPanel().getCreate().addActionListener(lSymAction);
			this.getButtonPanel().getButtonCreateMediaPool2().addActionListener(lSymAction);

		} else {
			getPropertiesPanel().getDataStoreDriveParamPanel().getCliBroButton().addActionListener(
					lSymAction);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().setModel(
					cbRDSModel);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName().setModel(
					this.cbDriveGroupModel);

			// Drive number field accepts at most two characters under the pattern below.
			LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
			formatDoc.setFilter("^[1-9][0-9]*");
			formatDoc.setLimit(2);
			getPropertiesPanel().getTfDriveNumber().setDocument(formatDoc);

			// Data store names are limited to 32 characters under the pattern below with mode 0.
			LimitedStringControlDocument dataStoreNameDoc = new LimitedStringControlDocument();
			dataStoreNameDoc.setFilter("[^a-zA-Z0-9_-]");
			dataStoreNameDoc.setLimit(32);
			dataStoreNameDoc.setMode(0);
			getPropertiesPanel().getTfName().setDocument(dataStoreNameDoc);

			// Index 3 is removed before index 1 so the earlier removal does not shift the Actions
			// tab; Properties and Areas remain at indexes 0 and 1.
			this.getTabbedPane().removeTabAt(3);
			this.getTabbedPane().removeTabAt(1);

			// Reacts to the create drive check box, the RDS combo box and the existing drive group
			// combo box.
			SymItemListener symItem = new SymItemListener();
			getPropertiesPanel().getCheckBoxCreateDrive().addItemListener(symItem);
			getPropertiesPanel().getComboBoxRds().addItemListener(symItem);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName().addItemListener(symItem);

			getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup().addKeyListener(aSymKey);
		}

		// media
		getTableMedia().setModel(this.mediaTableModel);
		// Media and pool tables get their models in both modes.
		getTableMediaPools().setModel(this.mediaPoolTableModel);

		this.getTableMediaPools().addMouseListener(symMouse);
		this.getTableMedia().addMouseListener(symMouse);

		getPropertiesPanel().getSpinnerLowWaterMark().addKeyListener(aSymKey);
		getPropertiesPanel().getTpMessage().addKeyListener(aSymKey);
		getPropertiesPanel().getTfName().addKeyListener(aSymKey);
		getPropertiesPanel().getTfState().addKeyListener(aSymKey);
		getPropertiesPanel().getTfUsed().addKeyListener(aSymKey);
		getPropertiesPanel().getTfTotal().addKeyListener(aSymKey);
		getPropertiesPanel().getTfFree().addKeyListener(aSymKey);

		// Tab changes drive lazy filling, button visibility and dialog size.
		this.tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				tabbedPaneStateChanged(evt);
			}
		});
		// Column identifiers are set before any rows are added so the tables show the localized
		// headers.
		_savesetTreeTableModel.setColumnIdentifiers(this.getSavesetTable().getColumnNames());
		this.driveTableModel.setColumnIdentifiers(getTableDriveColumnNames());
		this.mediaPoolTableModel.setColumnIdentifiers(getMediaPoolColumnNames());
		this.mediaTableModel.setColumnIdentifiers(getMediaColumnNames());

		// The quick filter field is placed in the button panel and stays hidden until the savesets
		// tab is selected.
		TableUtils2.addFilterToColumnHeaderOfTable(getSavesetTable());
		QuickTableFilterField<?> field = TableUtils2.createQuickTableField(getSavesetTable(),
				_savesetTreeTableModel);
		getButtonPanel().addComponentToPanelEast(field);

		// Header popups for the three tables: every one gets auto resize, and each adds its own
		// format customizer.
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(
				getSavesetTable());
		tableSavesetColumnCustomizer = new SavesetsTreeTablePopupMenuCustomizer(
				getSavesetTable(), _savesetTreeTableModel);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(tableSavesetColumnCustomizer);

		TableHeaderPopupMenuInstaller mediaInstaller = new TableHeaderPopupMenuInstaller(
				getTableMedia());
		mediaInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		this.tableMediaColumnCustomizer = new MediaTablePopupMenuCustomizer();
		mediaInstaller.addTableHeaderPopupMenuCustomizer(tableMediaColumnCustomizer);

		TableHeaderPopupMenuInstaller actionInstaller = new TableHeaderPopupMenuInstaller(
				this.getTableAction());
		actionInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		this.tableActionColumnCustomizer = new MediaReadCheckChooserPopupMenuCustomizer(
				this.getTableAction(), actionModel);
		actionInstaller.addTableHeaderPopupMenuCustomizer(tableActionColumnCustomizer);

		
		// The action model needs its columns before it is set on the table and before
		// handleTablePreferences hides columns by index.
		MediaActionStatics.setColumnIdentifiers(actionModel);
		getTableAction().setModel(actionModel);
		getTableAction().addMouseListener(symMouse);

		// Registers the Boolean and Date editors with the shared CellEditorManager before the
		// saveset table becomes editable.
		registerEditors();

		getSavesetTable().addMouseListener(symMouse);
		DataStoreSaveSetTableEditorListener cellEditorListener = new DataStoreSaveSetTableEditorListener(this);
		getSavesetTable().addCellEditorListener(cellEditorListener);
		// Editable cells let the user change lock and EOL values directly;
		// DataStoreSaveSetTableEditorListener reacts to those edits.
		getSavesetTreeTableModel().setCellEditMode(SaveSetTreeTableModel.IS_EDITABLE);
		this.getButtonPanel().setQuickSearchFieldVisible(false);
		this.getButtonPanel().getSaveView().setVisible(false);
		getPropertiesPanel().getDataStoreAcessModePanel().showAccessMode(false);

		// Media cannot be created for a data store that does not exist yet.
		if (_panelType == 10) {
			this.getDataStoreMediaPanel().getButtonCreateArea().setVisible(false);
		}
		// Texts and icons for the saveset popup menu are set once here; the popup reuses the same
		// items on every click.
		prepareMenuItems();
	}

	/**
	 * An expert option of "1" shows the buttons for creating drives and media pools; any other
	 * value or none hides them together with the create area button.
	 */
	private void applyExpertOpts() {
		String expertOpts = DefaultsAccess.getDefaultExpertOpt(this.getServerConnection());
		if (expertOpts != null && expertOpts.equals("1")) {
			this.getButtonPanel().getCreate().setVisible(true);
			this.getButtonPanel().getButtonCreateMediaPool2().setVisible(true);
		} else {
			this.getButtonPanel().getCreate().setVisible(false);
			this.getDataStoreMediaPanel().getButtonCreateArea().setVisible(false);
			this.getButtonPanel().getButtonCreateMediaPool2().setVisible(false);
		}
	}

	/**
	 * The four names must follow the order of the values fillMediapoolTable puts into each row.
	 */
	private Vector<String> getMediaPoolColumnNames() {
		Vector<String> names = new Vector<String>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Name"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Drive_group"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Describe"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_SperrKz"));
		return names;
	}

	/**
	 * Order matches the MEDIA_*_COL constants and the values of fillMediaTable.
	 */
	private Vector<String> getMediaColumnNames() {
		Vector<String> names = new Vector<String>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Label"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Filled"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Comment"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Pool"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Storage_pool"));
		return names;
	}

	/**
	 * Order matches the values added per drive in fillDrivesTable.
	 */
	private Vector<String> getTableDriveColumnNames() {
		Vector<String> names = new Vector<String>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Drivenum"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Clientname"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_SMScnts"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Drivegroup"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Path"));
		return names;
	}

	/**
	 * The registration goes through the static CellEditorManager, so it applies to every table
	 * that asks that manager for Boolean or Date editors.
	 */
	private void registerEditors() {
		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCellEditor();
			}
		});
		CellEditorManager.registerEditor(Date.class, new CellEditorFactory() {
			public CellEditor create() {
				return new AnimatedDateCellEditor();
			}
		});
	}

	/**
	 * Places the dialog in the middle of the screen when no saved bounds exist, e.g. 740 by 690 on
	 * 1920 by 1080 lands at 590, 195.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * The first matching source wins; the client browser test first checks that the properties
	 * panel has a drive parameter panel. Both create pool buttons go to the same handler, and both
	 * lock items share one handler that tells them apart by source.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk()) {
				ok_actionPerformed(event);
			} else if (object == getButtonPanel().getApply()) {
				apply_actionPerformed(event);
			} else if (object == getButtonPanel().getDelete()) {
				delete_actionPerformed(event);
			} else if (object == getButtonPanel().getCancel()) {
				cancel_actionPerformed(event);
			} else if (object == getButtonPanel().getSaveView()) {
				saveView_actionPerformed(event);
			} else if (getPropertiesPanel().getDataStoreDriveParamPanel() != null &&
						object == getPropertiesPanel().getDataStoreDriveParamPanel().getCliBroButton()) {
				cliBro_actionPerformed(event);
			} else if (object == getButtonPanel().getCreate()) {
				createDrive_actionPerformed(event);
			} else if (object == getDataStoreMediaPanel().getButtonCreatePool()) {
				createMediaPool_actionPerformed(event);
			} else if (object == getButtonPanel().getButtonCreateMediaPool2()) {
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
				eol_actionPerformed(event);
			}
		}
	}

	/**
	 * Uses the point of the last right click and column 3 of that row, which holds the saveset
	 * name.
	 */
	private void properties_actionPerformed(ActionEvent event) {
		int row = this.getSavesetTable().rowAtPoint(this._pressedSavesetTablePoint);
		String saveset = (String) this.getSavesetTable().getModel().getValueAt(row, 3);
		ResultsDialog dlg = new ResultsDialog(_parent, saveset, this.dbConnection);
		dlg.setVisible(true);
	}


	/**
	 * For every selected row, locking on writes "-" and locking off writes "+" to the database,
	 * and the Boolean in column 16 of the row is updated to match. The model is notified once
	 * after all rows are done.
	 */
	private void changeLocked_actionPerformed(ActionEvent event, Object selectedMenuItem) {
		int[] selectedRows = this.getSavesetTable().getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			int row = selectedRows[i];
			String saveset = (String) this.getSavesetTable().getModel().getValueAt(row, 3);
			Boolean locked = (Boolean) this.getSavesetTable().getModel().getValueAt(row, 16);
			String s = null;
			if (selectedMenuItem == miLockedOn) {
				locked = new Boolean(true);// LOCKED_ON=true
				s = "-";
			} else {
				locked = new Boolean(false);// LOCKED_OFF=false
				s = "+";
			}
			this.updateLockedInResults(saveset, s);
			SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) this.getSavesetTable().getRowAt(row);
			savesetTreeTableRow.setValueAt(locked, 16);
		}
		_savesetTreeTableModel.fireTableDataChanged();
	}

	/**
	 * Stacks a label above the component with 3 pixels of gap; the glue takes any extra height so
	 * both stay at the top.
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

	/**
	 * One date combo shared by every EolDialog of this dialog; eol_actionPerformed sets its date
	 * before each use.
	 */
	private DateSpinnerComboBox cbEolDateSpinner = null;
	
	DateSpinnerComboBox getEolComboBox() {
		if (cbEolDateSpinner == null){
			cbEolDateSpinner = new DateSpinnerComboBox();
			cbEolDateSpinner.setBounds(new Rectangle(78, 15, 145, 25));
			cbEolDateSpinner.setFont(new Font(SepFont.DEFAULT_NAME, 0, 11));
			cbEolDateSpinner.setEditable(true);
			cbEolDateSpinner.setShowOKButton(true);
			cbEolDateSpinner.setShowWeekNumbers(true);
			cbEolDateSpinner.setShowTodayButton(true);
			cbEolDateSpinner.setShowNoneButton(true);
		}
		return cbEolDateSpinner;
	}
	
	/**
	 * Modal date dialog; pressedButton is "OK" or "CANCEL" after a button press and stays null if
	 * the window is closed, which the caller treats as cancel.
	 */
	class EolDialog extends JDialog {
		private static final long serialVersionUID = 4251399755907676753L;
		private String pressedButton;
		
		public EolDialog(JDialog owner, String title) {
			super(owner, title, true);
			
			getContentPane().setLayout(new BorderLayout());
			
			JPanel panel = new JPanel();
			panel.setLayout(new GridLayout(0, 1, 20, 10));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	
			panel.add(createTitledComponent("EOL for all selected rows", "Tooltip for DateSpinnerComboBox", getEolComboBox()));
			
			getContentPane().add(panel, BorderLayout.CENTER);

			int[] buttons = {4, 5};
			ButtonPanel buttonPanel = new ButtonPanel(buttons);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			buttonPanel.getOk().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pressedButton = "OK";
					dispose_actionPerformed(e);
				}
			});
			
			buttonPanel.getCancel().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					pressedButton = "CANCEL";
					dispose_actionPerformed(e);
				}
			});
			
			setResizable(true);
			// Opens 60 pixels right of and 40 below the owner's top left corner.
			Point p = owner.getLocation();
			setLocation(p.x + 60, p.y + 40);
			pack();
		}
		
		
		protected void dispose_actionPerformed(ActionEvent e) {
			dispose();
		}

		public String getPressedButton(){
			return pressedButton;
		}
	}
	
	/**
	 * The right-clicked row supplies the starting date from column 12, while the chosen date is
	 * then written to every selected row. setVisible blocks because the dialog is modal.
	 */
	private void eol_actionPerformed(ActionEvent event) {
		int pressedRow = this.getSavesetTable().rowAtPoint(this._pressedSavesetTablePoint);
		Date actualEol = (Date) this.getSavesetTable().getModel().getValueAt(pressedRow, 12);
		getEolComboBox().setDate(actualEol);
		
		EolDialog eolDialog = new EolDialog(this, null);
		eolDialog.setVisible(true);
		if (!"OK".equals(eolDialog.getPressedButton()))
			return;

		Date eol = getEolComboBox().getDate();
		// The None button leaves no date, which aborts without changing anything.
		if (eol == null)
			return;

		// The database receives the date as a table format string while the row cell keeps the
		// Date itself.
		String eolString = DateUtils.dateToTableFormat(eol);
		int[] selectedRows = this.getSavesetTable().getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			int row = selectedRows[i];
			String saveset = (String) this.getSavesetTable().getModel().getValueAt(row, 3);
			this.updateEolInResults(saveset, eolString);
			SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow) this.getSavesetTable().getRowAt(row);
			savesetTreeTableRow.setValueAt(eol, 12);
		}
		_savesetTreeTableModel.fireTableDataChanged();
	}

	/**
	 * A failed apply keeps the dialog open for corrections; a successful one closes it and, in
	 * create mode, offers to create a media pool.
	 */
	private void ok_actionPerformed(ActionEvent event) {
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if (apply_actionPerformed(event)) {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			
			if(_panelType == 10){
				provideMediaPoolCreationForDataStore();
			}
		} else {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	/**
	 * invokeLater shows the question after the current event has finished, when the dialog has
	 * already been disposed. Choosing the first option, yes, returns index 0, which equals
	 * OK_OPTION and opens a new media pool frame.
	 */
	private void provideMediaPoolCreationForDataStore(){
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				Component parentComponent = DataStoreDialog.this;
				Object message = LocalStrings.getString("ComponentDataStore.Dialog_Want_New_Mediapool");
				String title = LocalStrings.getString("ComponentDataStore.Dialog_Mediapool_For_New_Data_Store_");
				int optionType = JOptionPane.YES_NO_OPTION;
				int messageType = JOptionPane.QUESTION_MESSAGE;
				Icon icon = null;
				String yes = LocalStrings.getString("Dialog.Button_Yes");
				String no = LocalStrings.getString("Dialog.Button_No");
				Object[] options = { yes, no };
				Object initialValue = no;
				int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
				
				if(reply == JOptionPane.OK_OPTION) {
					MediaPoolFrame mediaPoolNewDlg = new MediaPoolFrame(DataStoreDialog.this._parent, DataStoreDialog.this, DataStoreDialog.this.dbConnection);
					mediaPoolNewDlg.setVisible(true);
				}
			}
		});
	}

	/**
	 * The pool table is refilled after setVisible returns, so a pool added in the frame appears.
	 */
	public void createMediaPool_actionPerformed(ActionEvent event) {
		MediaPoolFrame mediaPoolNewDlg = new MediaPoolFrame(null, this, dbConnection);
		mediaPoolNewDlg.setVisible(true);
		fillMediapoolTable();

		mayActivateSaveButtons();
	}

	/**
	 * Only in edit mode and only with a selected pool; the media table is reloaded for the
	 * selected pool afterwards.
	 */
	public void createMedia_actionPerformed(ActionEvent event) {
		if (_panelType == 20) {
			int row = this.getTableMediaPools().getSelectedRow();
			if (row == -1) {
				return;
			}
			String mediaPool = (String) this.getTableMediaPools().getValueAt(row, 0);
			MediaNew mediaNewDlg = new MediaNew(this, dataStoreName, mediaPool,
					this.getServerConnection());
			mediaNewDlg.setVisible(true);
			fillMediaTable(null);
			mayActivateSaveButtons();
		}
	}

	private void deleteArea_actionPerformed(ActionEvent event) {
		// Without a selected media row a message explains that one must be chosen.
		int row = this.getTableMedia().getSelectedRow();
		if (row == -1) {
			String message = LocalStrings.getString("Datastore.Message_Delete_Media");
			String title = LocalStrings.getString("Datastore.Title_Delete_Area");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.OK_OPTION);
			return;
		}
		String media = (String) this.getTableMedia().getValueAt(row, 0);
		sesamLogger.info("remove media '" + media + "'");
		// An empty label is ignored.
		if(media != null && media.length() > 0) {
			deleteMedia(media);
		}
	}
	
	/**
	 * Loads the media and all results written to it, then collects the savesets whose EOL is set
	 * but which are not free to delete. If any exist, DeleteMediaDialog decides whether force mode
	 * is used; otherwise a plain yes or no is asked. After a second confirmation a remote shell
	 * command removes the media, e.g. drive 3 and label m1 give "remove -d 3 -t m1 -o FORCE" in
	 * force mode.
	 */
	void deleteMedia(String mediaName) {
		String drive = null;
		String locked = null;
		String typ = null;
		boolean isInDrive = false;
		String over = null;
		Media media = this.getDataAccess().getMedia(mediaName);
		over = media.getEol();
		locked = media.getLocked();
		typ = media.getMediaType();
		drive = media.getDriveNum();

		String title = LocalStrings.getString("Datastore.Title_Delete_Area");
		Result[] results = this.getDataAccess().getResultsByLabel(media.getLabel());
		int savesets = results.length;
		Vector<String> v = new Vector<String>();
		// Results without an EOL are skipped and do not block deletion.
		for (Result result : results) {
			if(result.getEol() == null || result.getEol().length() == 0) {
				continue;
			}
			over = result.getEol();
			locked = result.getLocked();
			Boolean b = checkIfSavesetIsEolFree(over, locked);
			if (b != null) {
				if (!b) {
					v.addElement(result.getSaveset());
				} else {
					continue;
				}
			} else {
				continue;
			}
		}
		
		boolean savesetNotEolFree = false;// all result are eol-free
		StringBuffer sbMessage = new StringBuffer();
		sbMessage.append(LocalStrings.getString("Datastore.Message_force_mode") + "\n\n");
		String message = sbMessage.toString();
		boolean force = false;
		// force or none_force mode
		int answer = -1;
		// The force question is only asked when at least one saveset is still protected; its count
		// is shown in the dialog.
		if(v.size() > 0) {
			String option1 = LocalStrings.getString("DialogAccount.Dialog_Option_yes");
			String option2 = LocalStrings.getString("DialogAccount.Dialog_Option_no");
			Object[] options = { option1, option2 };
			ImageIcon questionIcon = SesamIconsFactory.getImageIcon("/images/warning.gif");
			int optionType = JOptionPane.YES_NO_OPTION;
			int messageType = JOptionPane.WARNING_MESSAGE;

			DeleteMediaDialog dialog = new DeleteMediaDialog(this, v.size());
			dialog.setVisible(true);
			answer = dialog.getAnswer();
			// Force mode is used only when DeleteMediaDialog returns OK.
			if (answer == JOptionPane.OK_OPTION) {
				force = true;
			}
		} else {
			String string1 = LocalStrings.getString("ScheduleMediaDates._Yes");
			String string2 = LocalStrings.getString("ScheduleMediaDates._No");
			Object[] mbOptions = { string1, string2 };
			answer = JXOptionPane.showOptionDialog(
					this,
					LocalStrings.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media"), 
					mediaName + LocalStrings.getString("ScheduleMediaDates.Dialog_Delete"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, mbOptions, string2);
		}
		// msg
		if (answer == JOptionPane.OK_OPTION) {
			// Second confirmation; answer 0 is the first option, yes, and equals OK_OPTION.
			String msg = LocalStrings.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure");
			String msg2 = LocalStrings.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure2");
			String message2 = msg + "\n\n" + msg2;
			title = LocalStrings.getString("Datastore.Title_Delete_Area");
			String yes = LocalStrings.getString("ClientDialog.Button_Yes");
			String no = LocalStrings.getString("ClientDialog.Button_No");
			Object[] options = { yes, no };
			answer = JXOptionPane.showOptionDialog(this, message2, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, no);

			if (answer == JOptionPane.OK_OPTION) {
				SesamRemoteShell srs = new SesamRemoteShell(this.dbConnection);
				String driveNum = media.getDriveNum();
				// The remove command needs the drive number of the media.
				if(driveNum != null && driveNum.length() > 0) {
					if (force) {
						srs.setCommandString("A", "datastore", "remove -d " + driveNum + " -t "
								+ mediaName + " -o FORCE");
					} else {
						srs.setCommandString("A", "datastore", "remove -d " + driveNum + " -t "
								+ mediaName);
					}
				}
				String s = srs.callRemoteShel();
				// Only the first row with the matching label is removed from the local table; the
				// table is not reloaded from the database.
				for (int i = 0; i < mediaTableModel.getRowCount(); i++) {
					if (mediaTableModel.getValueAt(i, MEDIA_LABEL_COL).equals(mediaName)) {
						this.mediaTableModel.removeRow(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the EOL is already past and the saveset is unlocked ("+", also
	 * assumed when locked is empty). An EOL of yesterday with "+" gives true; with "-", or any
	 * future EOL, gives false.
	 */
	private Boolean checkIfSavesetIsEolFree(String over, String locked) {
		if (locked == null || locked.length() == 0) {
			locked = "+";
		}
		GregorianCalendar current = new GregorianCalendar();
		GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);
		boolean overIsOlder = overGregor.before(current);
		boolean isToDelete = false;
		String text = null;

		if (overIsOlder && locked.equals("+")) {
			isToDelete = true;
		} else if (overIsOlder && locked.equals("-")) {
			isToDelete = false;
			text = LocalStrings.getString("ScheduleMediaDates._It_is_write_protected");
		} else if (!overIsOlder && locked.equals("+")) {
			isToDelete = false;
			text = LocalStrings.getString("ScheduleMediaDates._Media_is_still_locked");
		} else if (!overIsOlder && locked.equals("-")) {
			isToDelete = false;
			text = LocalStrings.getString("ScheduleMediaDates._It_is_write_protected")
					+ LocalStrings.getString("ScheduleMediaDates._Media_is_still_locked");
		}
		return isToDelete;
	}

	/**
	 * Looks up the id of the data store's drive group by name and opens DriveDialog preset to that
	 * group; afterwards the drive table and the media buttons are refreshed whatever the user
	 * chose.
	 */
	public void createDrive_actionPerformed(ActionEvent event) {
		String driveGrpName = this.getDrivegroupName();
		String grpId = null;
		if ((driveGrpName != null) && driveGrpName.length() > 0) {
			DriveGroup[] grp = getDataAccess().getDriveGroupByName(driveGrpName);
			if (grp != null && grp.length > 0) {
				grpId = grp[0].getGrpId();
			}
		}
		// a new drive in the drive group of the data store
		DriveDialog dialog = new DriveDialog(_parent, null, null, this.getServerConnection(), SEPUtils.toLong(grpId));
		// setVisible blocks until the drive dialog closes, so the button it reports is final.
		dialog.setVisible(true);
		String btn = dialog.getPressedButton();
		if (btn.equals("OK")) {
			this.getButtonPanel().getOk().setEnabled(true);
		}

		// fill drives table
		this.fillDrivesTable();
		this.checkEnableCreateOfMedia();
	}

	/**
	 * Media and pools can only be created once the data store has at least one drive.
	 */
	private void checkEnableCreateOfMedia() {
		if (this.getTableDrives().getRowCount() == 0) {
			this.getDataStoreMediaPanel().getButtonCreateArea().setEnabled(false);
			this.getDataStoreMediaPanel().getButtonCreatePool().setEnabled(false);
		} else {
			this.getDataStoreMediaPanel().getButtonCreateArea().setEnabled(true);
			this.getDataStoreMediaPanel().getButtonCreatePool().setEnabled(true);
		}
	}

	/**
	 * New group id is the highest existing id plus one, e.g. 7 gives "8".
	 */
	private String createDriveGroupId() {
		int id = this.getDataAccess().getMaxGrpIdFromDrivesGroups() + 1;
		return String.valueOf(id);
	}

	/**
	 * Highest drive number plus one as a string, e.g. "12" gives "13"; Integer.parseInt throws if
	 * the stored maximum is not a number.
	 */
	private String getHwDriveAutoNum() {
		String strId = this.getDataAccess().getMaxDriveNumFromHwDrives();
		int id = Integer.parseInt(strId);
		id++;
		strId = String.valueOf(id);
		return strId;
	}

	/**
	 * Opens a directory browser on the selected RDS client. When a path with size figures comes
	 * back, it fills the size fields and proposes capacity, high water mark and low water mark
	 * from the free space in a confirmation panel.
	 */
	public void cliBro_actionPerformed(ActionEvent event) {
		String host = (String) getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().getSelectedItem();
		String dataStorePath = getPropertiesPanel().getHwDrivePath().getText();
		
		if (host != null && host.length() > 0) {
			ClientBrowserDialog dialog = new ClientBrowserDialog(this, getServerConnection().getAccess().getClientByName(host),
					dataStorePath, this.getServerConnection(), BrowserMethods.BrowserType.DATASTORE_BROWSER);
			dialog.setVisible(true);
			TaskBrowserRetVal retVal = dialog.getTaskData();
			// A cancelled or empty selection returns before the path field is touched.
			if( retVal == null ||
				retVal.selectedElements.isEmpty() ||
				retVal.total.isEmpty()) {
				return;
			}

			dataStorePath = retVal.selectedElements;

			// Removes grouping and decimal marks so the figures parse as plain numbers, e.g.
			// "1.234.567" becomes "1234567".
			retVal.total = retVal.total.replaceAll("[,\\.]", "");
			retVal.use = retVal.use.replaceAll("[,\\.]", "");
			retVal.free = retVal.free.replaceAll("[,\\.]", "");

			getPropertiesPanel().getTfTotal().setText(retVal.total);
			getPropertiesPanel().getTfUsed().setText(retVal.use);
			getPropertiesPanel().getTfFree().setText(retVal.free);

			String freeUnformatted = retVal.free.replaceAll("[,\\.]", "");
			// Capacity is 5% and high water mark 25% of the free space, both negative: free 2000
			// gives -100 and -500.
			Float capacity = Float.parseFloat(freeUnformatted) * 0.05f * -1;
			Float highWaterMark = Float.parseFloat(freeUnformatted) * 0.25f * -1;
			Float lowWaterMark = 0.f;

			// A zero result, for example with no free space, is replaced by -1 and -2 so neither
			// mark is zero.
			if (capacity == 0) {
				capacity = -1.f;
			}
			if (highWaterMark == 0) {
				highWaterMark = -2.f;
			}

			// Rounding can still yield zero, e.g. free 10 gives capacity -0.5 which rounds to 0
			// and is then replaced by -1, while the high water mark -2.5 rounds to -2.
			int iCapacity = Math.round(capacity) == 0 ? -1 : Math.round(capacity);
			int iHighWaterMark = Math.round(highWaterMark);
			int iLowWaterMark = Math.round(lowWaterMark);
			// Both labels use the same localized format with the total and free figures.
			String total = String.format(LocalStrings
					.getString("ComponentDataStore.Message_of_total_1"), retVal.total);
			String free = String.format(LocalStrings
					.getString("ComponentDataStore.Message_of_total_1"), retVal.free);

			DSDefaultValues panelDefValue = new DSDefaultValues();
			panelDefValue.getTfCapacity().setText(String.valueOf(iCapacity));
			panelDefValue.getTfHighWaterMark().setText(String.valueOf(iHighWaterMark));
			panelDefValue.getTfLowWaterMark().setText(String.valueOf(iLowWaterMark));

			panelDefValue.getTfDiscSpace().setText(retVal.total);
			panelDefValue.getTfFreeCapacity().setText(retVal.free);
			panelDefValue.getLabelCalcCapacity().setText("(  5% " + free + ")");
			panelDefValue.getLabelCalcHWMark().setText("( 25% " + free + ")");
			panelDefValue.getLabelCalcLWMark().setText("(  0 % " + free + ")");

			// Only OK copies the proposed values into the spinners; the chosen path below is set
			// in any case.
			int defaultOption = JOptionPane.OK_OPTION;
			int o = JXOptionPane.showOptionDialog(this, panelDefValue, this.getTitle(),
					defaultOption);

			// The spinners are read back as Float in apply_actionPerformed, so the rounded
			// integers are stored as Float values.
			if (o == JOptionPane.OK_OPTION) {
				capacity = Float.parseFloat(String.valueOf(iCapacity));
				highWaterMark = Float.parseFloat(String.valueOf(iHighWaterMark));
				lowWaterMark = Float.parseFloat(String.valueOf(iLowWaterMark));

				getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
				getPropertiesPanel().getSpinnerHighWaterMark().setValue(highWaterMark);
				getPropertiesPanel().getSpinnerLowWaterMark().setValue(lowWaterMark);
			}
		}
		// Also reached when no host is selected, which writes the unchanged path back.
		getPropertiesPanel().getHwDrivePath().setText(dataStorePath);
	}
	
	/**
	 * Builds a DataStore from the fields, validates it and saves it; in create mode with a new
	 * drive it also prepares the drive group and drive. Returns false when validation or saving
	 * fails so that OK keeps the dialog open.
	 */
	private boolean apply_actionPerformed(ActionEvent event) {
		if (!changed)
			return true;
		
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		DataStore dataStore = new DataStore();

		dataStore.setAccessMode(getPropertiesPanel().getTfAccessMode().getText());
		
		// Spinner values must be Float for this cast, which is how fillDialog and
		// cliBro_actionPerformed set them.
		Float number = (Float)getPropertiesPanel().getSpinnerCapacity().getValue();
		String capacity = formatToValidNumber(number);
		dataStore.setCapacity(capacity);
		dataStore.setComment(getPropertiesPanel().getTpComment().getText());
		
		// A non-empty filled value is parsed and rounded to a whole number; an empty one is passed
		// on as "". Float.parseFloat throws on text that is not a number.
		String filled = getPropertiesPanel().getTfFilled().getText();
		if (!filled.isEmpty()){
			number = Float.parseFloat(filled);
			filled = formatToValidNumber(number);
		}
		dataStore.setFilled(filled);
		
		number = (Float)getPropertiesPanel().getSpinnerHighWaterMark().getValue();
		String highWaterMark = formatToValidNumber(number);
		dataStore.setHighWaterMark(highWaterMark);
		
		// Last action and timestamp fields exist only on the edit panel.
		if (_panelType == 20) {
			dataStore.setLastAction(getPropertiesPanel().getTfLastAction().getText());
			dataStore.setTimestamp(getPropertiesPanel().getTfTimestamp().getText());
		}
		
		number = (Float)getPropertiesPanel().getSpinnerLowWaterMark().getValue();
		String lowWaterMark = formatToValidNumber(number);
		dataStore.setLowWaterMark(lowWaterMark);
		
		dataStore.setMsg(getPropertiesPanel().getTpMessage().getText());
		dataStore.setName(getPropertiesPanel().getTfName().getText());
		dataStore.setStatus(getPropertiesPanel().getTfState().getText());
		
		String used = getPropertiesPanel().getTfUsed().getText();
		if(!used.isEmpty()){
			number = Float.parseFloat(used);
			used = formatToValidNumber(number);
		}
		dataStore.setUsed(used);
		
		String total = getPropertiesPanel().getTfTotal().getText();
		if(!total.isEmpty()){
			number = Float.parseFloat(total);
			total = formatToValidNumber(number);
		}
		dataStore.setTotal(total);
		
		String free = getPropertiesPanel().getTfFree().getText();
		if(!free.isEmpty()){
			number = Float.parseFloat(free);
			free = formatToValidNumber(number);
		}
		dataStore.setFree(free);

		// Name and original name are the same because the name cannot be edited in edit mode.
		dataStore.setOriginalName(dataStore.getName());

		boolean createDrive = false;
		boolean createDriveGroup = false;
		boolean success = false;

		if (_panelType == 10) {
			String path = getPropertiesPanel().getHwDrivePath().getText();
			// Without the create drive check box only the data store itself is saved.
			createDrive = getPropertiesPanel().getCheckBoxCreateDrive().isSelected();
			if (createDrive) {
				String dsName = getPropertiesPanel().getTfName().getText();
				String driveGroupName = null;
				if (getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().isSelected()) {
					driveGroupName = getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup().getText();
				} else {
					driveGroupName = (String)getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
				}
				// The group is looked up in the buffered list; an unknown name creates a new group
				// with flag "S" and the next free id, which is inserted in the same transaction.
				if ( (_driveGroup = this.getDBBuffer().getDriveGroupByName(driveGroupName)) == null) {
					createDriveGroup = true;
					_driveGroup = new DriveGroup();
					_driveGroup.setSmsFlag("S");
					_driveGroup.setGrpName(driveGroupName);
					_driveGroup.setGrpId(createDriveGroupId());
					_driveGroupName = driveGroupName;
				}

				_hwDrive.setPath(path);
				_hwDrive.setDataStore(dsName);

				// Client id
				String clientName = (String)getPropertiesPanel().getComboBoxRds().getSelectedItem();
				// The client id comes from the buffered clients; an unknown name gives null.
				String clientId = this.getDBBuffer().getClientIdByName(clientName);
				_hwDrive.setClientId(clientId);
				
				String generatedDeviceName = null;

				String hddriveNum = getPropertiesPanel().getTfDriveNumber().getText();
				// The device name uses the typed drive number, e.g. store ds1 and number 2 give
				// "DS@ds1_2"; it is built before the loop below, which replaces a number already
				// in use by the highest number plus one.
				generatedDeviceName = "DS@" + dsName + "_" + hddriveNum;
				_hwDrive.setDevice(generatedDeviceName);

				// Drive
				for (; getDataAccess().getHWDriveByDriveNum(hddriveNum) != null;) {
					hddriveNum = this.getHwDriveAutoNum();
				}
				if (hddriveNum.equals("0"))
					hddriveNum = "1";

				getPropertiesPanel().getTfDriveNumber().setText(hddriveNum);

				_hwDrive.setDriveNum(hddriveNum);

				String hdType = "DISK_STORE";
				_hwDrive.setDriveType(hdType);

				_hwDrive.setGrpId(_driveGroup.getGrpId());
				// The SMS count spinner must hold an Integer for this cast.
				int count = (Integer)getPropertiesPanel().getSpinnerHwDriveSmsCnts().getValue();
				_hwDrive.setSmsCnts(String.valueOf(count));
				// checkDriveValues shows its own message when it fails.
				success = checkDriveValues();
			} else {
				success = true;
			}
		} else {
			success = true;
		}

		// The buffered names come as a fresh Vector; the current store's own name is removed so an
		// edited store does not count as a duplicate of itself.
		Vector<String> dataStoreNames = this.getDBBuffer().getDataStoreNames();
		
		if(dataStoreName != null && dataStoreNames.contains(dataStoreName)) {
			dataStoreNames.remove(dataStoreName);
		}
		
		if (success) {
			// Data store checks run only after the drive checks passed, so at most one message
			// dialog appears.
			success = checkDataStoreValues(dataStore, dataStoreNames);
		}

		if (!success) {
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;// failure in checking the field values
		}
		
		if (dataStoreName == null) {
			if (createDrive) {
				// the drive group of the build is a model Markable, the store and drive info ones
				Vector<Object> v = new Vector<Object>();
				// Each object is marked for insert and passed in one vector to executeTransaction,
				// in the order data store, new drive group if any, drive.
				dataStore.setInsert(true);
				_driveGroup.setInsert(true);
				_hwDrive.setInsert(true);
				v.add(dataStore);
				if (createDriveGroup) {
					v.add(_driveGroup);
				}
				v.add(_hwDrive);
				success = this.getDataAccess().executeTransaction(v);

			} else {
				// Without a drive only the data store row is inserted.
				success = getDataAccess().insertDataStore(dataStore);
			}
		} else {
			success = getDataAccess().updateDataStore(dataStore);
		}
		
		// Drive configuration runs only after the drive was written.
		if(success && createDrive) {
			startConfigDrives();
		}
		
		if(success && father != null) {
			CenterArea.getInstance().refreshTreeOfActiveTab();
		}
		
		// Resetting the flag makes a later Apply or OK without edits a no-op.
		if (success) {
			changed = false;
		}
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}
	
	/**
	 * Formats with the default locale's number format, no fraction digits and no grouping, e.g.
	 * -1234.6 becomes "-1235"; the format rounds half to even, so 2.5 becomes "2".
	 */
	private String formatToValidNumber(Float value){
		
		NumberFormat form = NumberFormat.getNumberInstance();
		form.setMaximumFractionDigits(0);
		form.setGroupingUsed(false);
		String retVal =  form.format(value);
		sesamLogger.debug("formatToValidNumber: Float=" + value.toString() + " -> String=" + retVal);
		return retVal;
	}

	/**
	 * Checks that a drive path is set and that a drive group is given: a non-empty new name that
	 * does not yet exist, or a selected existing group. The path and empty-group messages are
	 * joined; the other two texts are assigned on their own. Any text is shown and the result is
	 * false.
	 */
	private boolean checkDriveValues() {
		String msgText = null;
		if (_hwDrive.getPath() == null || _hwDrive.getPath().length() == 0) {
			msgText = LocalStrings.getString("DataStore.Message_Drive_path_not_set");
			getPropertiesPanel().getHwDrivePath().requestFocus();
		}

		boolean useNewDriveGroup = getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().isSelected();
		String newDriveGroup = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
		
		if (useNewDriveGroup && (newDriveGroup == null || newDriveGroup.length() == 0)) {
			if(msgText != null) {
				msgText += "\n\n" + LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
			} else {
				msgText = LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
				getPropertiesPanel().getTextFieldNewDriveGroup().requestFocus();
			}
		} else {
			boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
			if(createNewDriveGrp) {
				if(this.getDBBuffer().getDriveGroupByName(newDriveGroup) != null) {
					msgText = String.format(LocalStrings.getString("ComponentDataStore.Message_Drivegroup_already_exists_1"), newDriveGroup);
				}
			} else {
				String existingDriveGrp = (String)getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
				if(existingDriveGrp == null || existingDriveGrp.length() == 0) {
					msgText = LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
					getPropertiesPanel().getComboBoxGrpName().requestFocus();
				}
			}
		}
		if(msgText != null && msgText.length() > 0) {
			String title = LocalStrings.getString("ComponentDataStore.Dialog_Input_validation");
			JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.OK_OPTION);
			return false;
		}

		return true;
	}
	
	/**
	 * savesetsPanel is created when getTabbedPane builds the tabs in the constructor, so this is
	 * usable from customInit on.
	 */
	@Override
	public SavesetsTable getSavesetTable(){
		return savesetsPanel.getSavesetTable();
	}

	/**
	 * Typed keys in the listed fields count as changes. In create mode, typing in the new drive
	 * group field also selects the create-new-group radio button.
	 */
	class SymKey extends KeyAdapter {
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getTfAccessMode()
					|| object == getPropertiesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getTpComment()
					|| object == getPropertiesPanel().getTfFilled()
					|| object == getPropertiesPanel().getSpinnerHighWaterMark()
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
				if(object == getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()) {
					getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
			}
		}
	}

	/**
	 * State change 1 is ItemEvent.SELECTED, so only the selection half of a combo change marks the
	 * dialog changed, and only in create mode.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == 1){
				if (_panelType == 10) {
					changed = true;
					mayActivateSaveButtons();
				}
			}
		}
	}


	/**
	 * Switching between the new and existing drive group radio buttons counts as a change in
	 * create mode.
	 */
	class SymActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (_panelType == 10) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Caret events also fire when the caret only moves, so clicking into one of these fields
	 * already marks the dialog as changed.
	 */
	class SymCaret implements CaretListener {
		public void caretUpdate(CaretEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getTfAccessMode()
					|| object == getPropertiesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getTpComment()
					|| object == getPropertiesPanel().getTfFilled()
					|| object == getPropertiesPanel().getSpinnerHighWaterMark()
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
				if (object == getPropertiesPanel().getHwDrivePath() || 
						object == getPropertiesPanel().getTextFieldNewDriveGroup()) {
					changed = true;
					mayActivateSaveButtons();
				}
				if(object == getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()) {
					getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
			}
		}
	}

	/**
	 * Covers spinner arrow clicks, which produce no key events.
	 */
	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getSpinnerCapacity()
					|| object == getPropertiesPanel().getSpinnerHighWaterMark()
					|| object == getPropertiesPanel().getSpinnerLowWaterMark()) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Filters events to this dialog before dispatching opening and closing.
	 */
	class SymWindow extends WindowAdapter {

		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreDialog.this) {
				DataStoreDialog_windowOpened(event);
			}
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreDialog.this) {
				DataStoreDialog_windowClosing(event);
			}
		}
	}

	/**
	 * Starts the fill thread and focuses Cancel; exceptions from either step are ignored.
	 */
	private void DataStoreDialog_windowOpened(WindowEvent event) {
		try {
			start();
		} catch (Exception e) {
		}

		try {
			getButtonPanel().getCancel().requestFocus();
		} catch (Exception e) {
		}
	}

	/**
	 * Left presses can open results, right presses show the context menu.
	 */
	void savesetTable_mousePressed(MouseEvent event) {
		if (SwingUtilities.isLeftMouseButton(event)) {
			savesetTable_leftMousePressed(event);
		} else if (SwingUtilities.isRightMouseButton(event)) {
			savesetTable_rightMousePressed(event);
		}
	}

	/**
	 * A double click on a selected cell opens the results of that row's saveset; a press with no
	 * selected cell beeps.
	 */
	private void savesetTable_leftMousePressed(MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = this.getSavesetTable().getSelectedColumn();
			int selectedRow = this.getSavesetTable().getSelectedRow();
			if (selectedRow >= 0 && selectedColumn >= 0) {
				if (event.getClickCount() > 1) {
					this.getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					this.savesetTable_actionPerformed();
					this.getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
	/**
	 * Table coordinates of the last right click; properties_actionPerformed and
	 * eol_actionPerformed read the row at this point.
	 */
	Point _pressedSavesetTablePoint = null;

	/**
	 * The popup is rebuilt for each click: properties appears when at most one row is selected,
	 * and lock and EOL items when at least one is.
	 */
	private void savesetTable_rightMousePressed(MouseEvent event) {
		Point p = event.getPoint();
		_pressedSavesetTablePoint = p;
		this.getSavesetTablePopupMenu().removeAll();
		
		int[] selectedRows = this.getSavesetTable().getSelectedRows();
		if(selectedRows.length <= 1) {
			this.getSavesetTablePopupMenu().add(miProperties);
		}
		if(selectedRows.length > 0) {
			this.getSavesetTablePopupMenu().add(miLockedOff);
			this.getSavesetTablePopupMenu().add(miLockedOn);
			this.getSavesetTablePopupMenu().add(miEOL);
		}
		this.getSavesetTablePopupMenu().show((Component) event.getSource(), event.getX(), event.getY());
	}

	/**
	 * Same double-click rule as the saveset table, but opening the media results of the action
	 * row.
	 */
	void tableAction_mousePressed(MouseEvent event) {
		if (event.getClickCount() > 0) {
			int selectedColumn = this.getTableAction().getSelectedColumn();
			int selectedRow = this.getTableAction().getSelectedRow();
			if (selectedRow >= 0 && selectedColumn >= 0) {
				if (event.getClickCount() > 1) {
					this.getTableAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					this.tableAction_actionPerformed();
					this.getTableAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Column 3 of the selected row holds the saveset name.
	 */
	private void savesetTable_actionPerformed() {
		int row = this.getSavesetTable().getSelectedRow();
		int column = 3;
		String saveset = (String) this.getSavesetTable().getModel().getValueAt(row, column);
		ResultsDialog dlg = new ResultsDialog(_parent, saveset, this.dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * The view row is mapped to the model row with getActualRowAt, since the action table can be
	 * sorted; model columns 18, 2 and 3 give the id, the action and the start time.
	 */
	private void tableAction_actionPerformed() {
		int selectedRow = this.getTableAction().getSelectedRow();
		int actualRow = this.getTableAction().getActualRowAt(selectedRow);
		String idString = (String) actionModel.getValueAt(actualRow, 18);
		String action = (String) actionModel.getValueAt(actualRow, 2);
		String datum = null;
		Date startTime = (Date) actionModel.getValueAt(actualRow, 3);

		MediaResultsDialog dlg = new MediaResultsDialog(_parent, action, datum, startTime
				.toString(), idString, this.dbConnection);
		dlg.setVisible(true);
	}

	/**
	 * A second window-open event does not start another thread, because runner is already set.
	 */
	private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DataStoreDialog.runner");
			runner.start();
		}
	}

	private void DataStoreDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the window bounds for the next opening and resets the panel factory before disposing;
	 * exceptions are ignored so closing still proceeds.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			DataStorePanelFactory.resetFactory();
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Wait cursor shown while fillDialog loads the data and the table layouts are restored.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillDialog();
		handleTablePreferences();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void handleTablePreferences() {
		//savesets table
		TableColumnChooser.hideColumns(getSavesetTable(), new int[] { 4 });
		// Column 4 of the saveset table is hidden before the stored preferences are applied.
		TablePreferences.setTablePreferences(getSavesetTable(), TableType.DS_SAVESET_PANE, "ds_saveset_table_profile");
		// The stored filter string carries the format choices under keys such as "sesamdate" and
		// "eolformat", which select the matching header menu items.
		String filter = DockingController.getProfilesManager().getStoredFilterSet("ds_saveset_table_profile", "DSSavesetPane");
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

		// Leaves only columns 1, 2, 3, 4 and 8 of the action table visible before the stored
		// preferences are applied.
		TableColumnChooser.hideColumns(getTableAction(), new int[] { 0, 5, 6, 7, 9, 10, 11, 12, 13, 14,
				15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 });
		
		TablePreferences.setTablePreferences(getTableAction(), TableType.DS_ACTION_PANE, "ds_action_table_profile");
		filter = DockingController.getProfilesManager().getStoredFilterSet("ds_action_table_profile", "DSActionPane");
		conv = new SizeConverter(filter);

		format = conv.getData("sesamdate");
		tableActionColumnCustomizer.selectSesamDateMenuItem(format);
		format = conv.getData("startdate");
		tableActionColumnCustomizer.selectStartDateMenuItem(format);
		format = conv.getData("stopdate");
		tableActionColumnCustomizer.selectStopDateMenuItem(format);
	}

	/**
	 * Maps the result code of DataStoreChecker to a message and focuses the field concerned; 0
	 * passes, and any other code shows the message and returns false. Codes 2, 4, 5 and 6 all
	 * point at the high water mark.
	 */
	private boolean checkDataStoreValues(DataStore dataStore, Vector<String> dataStoreNames) {
		int retVal = DataStoreChecker.checkDataStore(dataStore, dataStoreNames);
		String msgText = null;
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
			msgText = LocalStrings.getString("ComponentDataStore.Column_Name") + " '"
					+ dataStore.getName() + "'"
					+ LocalStrings.getString("ComponentDataStore.Text_Already_in_use");
			getPropertiesPanel().getTfName().requestFocus();
			break;
		default:
			break;
		}
		String title = LocalStrings.getString("ComponentDataStore.Dialog_Input_validation");
		JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.OK_OPTION);
		return false;
	}

	/**
	 * A data store that still has drives is not deleted; the message lists their numbers separated
	 * by spaces, e.g. "3 7". Otherwise the user confirms, the store is deleted and the dialog
	 * closes.
	 */
	private void delete_actionPerformed(ActionEvent event) {
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The name is read from the field, which in edit mode holds the loaded store's name.
		String dataStoreName = getPropertiesPanel().getTfName().getText();
		boolean isDeletable = true;
		String driveNums = null;

		HwDrive[] hwDrives = this.getDataAccess().getHwDriveByDataStore(dataStoreName);
		if (hwDrives != null && hwDrives.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (HwDrive hwDrive : hwDrives) {
				sb.append(hwDrive.getDriveNum());
				sb.append(" ");
			}

			driveNums = sb.toString().trim();
			isDeletable = false;
		}

		if (isDeletable) {
			String string1 = LocalStrings.getString("Dialog.Button_Yes"); //$NON-NLS-1$
			String string2 = LocalStrings.getString("Dialog.Button_No"); //$NON-NLS-1$
			Object[] options = { string1, string2 };
			String message = String.format(LocalStrings
					.getString("ComponentDataStore.Dialog_Do_you_really_want_to_delete_data_store_"),
					dataStoreName);
			String title = String.format(LocalStrings
					.getString("ComponentDataStore.Title_Delete_data_store_"), dataStoreName);

			int answer = JXOptionPane.showOptionDialog(this, message, title,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
					string2);

			if (answer == JOptionPane.OK_OPTION) {
				boolean success = this.getDataAccess().deleteDataStore(dataStoreName);
				if(success && father != null) {
					CenterArea.getInstance().refreshTreeOfActiveTab();
				}
			}
			// The dialog closes after this confirmation whether or not the user chose yes.
			doDisposeAction();
		} else {
			Component parentComponent = this;
			String message = String.format(LocalStrings
					.getString("ComponentDataStore.Message_Delete_Denied"), driveNums);
			String title = String.format(LocalStrings
					.getString("ComponentDataStore.Title_Delete_data_store_"), dataStoreName);
			int messageType = JOptionPane.OK_OPTION;
			JXOptionPane.showMessageDialog(parentComponent, message, title, messageType);
		}
		getButtonPanel().getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the column layout of the savesets or actions tab, whichever is selected, and stores
	 * its format choices as a SizeConverter string under the same profile and pane names that
	 * handleTablePreferences reads.
	 */
	void saveView_actionPerformed(ActionEvent event) {
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (this.tabbedPane.getSelectedIndex() == 1) {// savesets table
			TablePreferences.saveTablePreferences(getSavesetTable(), TableType.DS_SAVESET_PANE, "ds_saveset_table_profile");
			
			String state = tableSavesetColumnCustomizer.getSelectedStateFormat();
			String size = tableSavesetColumnCustomizer.getSizeStateFormat();
			String sesamDateFormat = tableSavesetColumnCustomizer.getSesamDateFormat();
			String startTimeFormat = tableSavesetColumnCustomizer.getStartTimeDateFormat();
			String stopTimeFormat = tableSavesetColumnCustomizer.getStopTimeDateFormat();
			String lastFullTimeFormat = tableSavesetColumnCustomizer.getLastFullDateFormat();
			String eolDateFormat = tableSavesetColumnCustomizer.getEolDateFormat();
			SizeConverter conv = new SizeConverter();
			conv.addData("block", size);
			conv.addData("stateformat", state);
			conv.addData("sesamdate", sesamDateFormat);
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			conv.addData("lastfullformat", lastFullTimeFormat);
			conv.addData("eolformat", eolDateFormat);
			DockingController.getProfilesManager().saveFilterSet("ds_saveset_table_profile", "DSSavesetPane",
					conv.toString());
		} else if (this.tabbedPane.getSelectedIndex() == 3) {// action table
			TablePreferences.saveTablePreferences(getTableAction(), TableType.DS_ACTION_PANE, "ds_action_table_profile");
			String sesamDateFormat = tableActionColumnCustomizer.getSelectedSesamDateCode();
			String startTimeFormat = tableActionColumnCustomizer.getSelectedStartDateCode();
			String stopTimeFormat = tableActionColumnCustomizer.getSelectedStopDateCode();
			SizeConverter conv = new SizeConverter();
			conv.addData("sesamdate", sesamDateFormat);
			conv.addData("startdate", startTimeFormat);
			conv.addData("stopdate", stopTimeFormat);
			DockingController.getProfilesManager().saveFilterSet("ds_action_table_profile", "DSActionPane",
					conv.toString());
		}
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * "*" requests the newest stop time of all clients' tasks, used to mark the last good full
	 * backups; results are loaded by the store name in the name field.
	 */
	private void fillSavesetTable() {
		String chosenClient = "*";
		Vector<String[]> models = this.getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient, false);

		Hashtable<String, String> lastGoodFullJobsHash = getSavesetTable().getLastGoodFullJobs(models);

		String locationName = getPropertiesPanel().getTfName().getText();
		if (locationName != null && locationName.length() != 0) {
			Result[] results = getDataAccess().getResultsByLocation(locationName);
			_savesetTreeTableModel = getSavesetTable().populateSavesetTable(
					results, lastGoodFullJobsHash, _savesetTreeTableModel);
		}

		// Marked as filled even when the name field is empty, so no later retry happens.
		isSavesetTableFilled = true;
	}

	/**
	 * Indexes are positions at the time of the change; in create mode, after two tabs were
	 * removed, index 1 is the Areas tab. Delete is visible only on the first tab, and in edit mode
	 * the save view, quick search and create buttons follow the tab as well.
	 */
	private void tabbedPaneStateChanged(ChangeEvent evt) {
		getButtonPanel().getDelete().setVisible((tabbedPane.getSelectedIndex() == 0));
		if (_panelType == 20) {
			getButtonPanel().getSaveView().setVisible(
					(tabbedPane.getSelectedIndex() == 1 || tabbedPane.getSelectedIndex() == 3));
			getButtonPanel().setQuickSearchFieldVisible((tabbedPane.getSelectedIndex() == 1));
			getButtonPanel().getCreate().setVisible((tabbedPane.getSelectedIndex() == 0));
		}

		if (tabbedPane.getSelectedIndex() == 1) {// savesets table
			if (!isSavesetTableFilled) {
				fillSavesetTable();
			}
			// The table tabs widen the dialog to 940 pixels; other tabs go back to the size
			// captured in customInit.
			Dimension wideSize = new Dimension(940, initSize.width);

			this.setSize(wideSize);
		} else if (tabbedPane.getSelectedIndex() == 3) {// action table
			if (!isActionTableFilled) {
				// Filled only once per dialog; the first row is selected after filling.
				MediaActionStatics.fillMediaTreeTableModelByDataStore(actionModel, dataStoreName, this.getServerConnection().getAccess());
				MediaActionStatics.autoResizeColumWidths(getTableAction());
				getTableAction().getSelectionModel().setSelectionInterval(0, 0);
				isActionTableFilled = true;
			}
			Dimension wideSize = new Dimension(940, initSize.width);

			this.setSize(wideSize);
		} else if (initSize != null) {
			this.setSize(initSize);
		}
	}

	/**
	 * Document that accepts an optional leading minus followed by digits and adds a leading minus
	 * to the input. With allowZero false, typing 5 into an empty field gives "-5". With allowZero
	 * true, typing 0 keeps "0", and a digit added after that zero is refused.
	 */
	class NegativeNumberDocumentWithZero extends PlainDocument {
		private static final long serialVersionUID = -202093517286772237L;
		boolean _allowZero = false;

		NegativeNumberDocumentWithZero(boolean allowZero) {
			_allowZero = allowZero;
		}

		public void insertString(int offset, String text, AttributeSet attributes)
				throws BadLocationException {
			String all = getText(0, getLength());

			StringBuffer sb = new StringBuffer();
			int length = getLength();
			if (length == 0) {
				sb.append(text);
			} else {
				for (int i = 0; i < length; i++) {
					sb.append(all.charAt(i));
				}
				sb.insert(offset, text);
			}

			all = sb.toString();
			// Any result that is not an optional minus followed by digits is refused with a beep.
			if (!all.matches("^-{0,1}[0-9]*")) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			if (_allowZero) { // allow value 0
				// A leading zero may not be followed by more digits.
				if ((offset > 0) && (all.charAt(0) == '0')) {// invalid - test for digit 0
					return;
				}
				if (all.substring(0, 1).matches("[1-9]*")) {// valid
					text = "-" + text;
				}
			} else {
				if (all.charAt(0) != '-') {
					text = "-" + text;
				}
			}
			super.insertString(offset, text, attributes);
		}
	}

	/**
	 * The drive table lives in the drive panel of the properties panel.
	 */
	private JTable getTableDrives() {
		return this.getPropertiesPanel().getDataStoreDrivesPanel().getTableDrives();
	}

	private JTable getTableMediaPools() {
		return this.getDataStoreMediaPanel().getTableMediaPools();
	}

	public SortableTable getTableMedia() {
		return this.getDataStoreMediaPanel().getTableMedia();
	}

	/**
	 * Loads clients, all drive groups, disk store drive groups and data store names once at
	 * construction; the lookups scan these arrays linearly and return null when nothing matches.
	 */
	class DBBuffer {
		Client[] _clients = null;
		DriveGroup[] _driveGroups = null;
		DriveGroup[] _dataStoreDriveGroups = null;
		String[] _dataStoreNames = null;

		DBBuffer() {
			_clients = DataStoreDialog.this.getDataAccess().getAllClients();
			_driveGroups = DataStoreDialog.this.getDataAccess().getDriveGroups();
			_dataStoreDriveGroups = DataStoreDialog.this.getDataAccess().getDriveGroupsByDriveType(
							"DISK_STORE");
			_dataStoreNames = DataStoreDialog.this.getDataAccess().getDataStoreNames();
		}

		/**
		 * Returns a fresh Vector so callers such as apply_actionPerformed can remove names without
		 * changing the buffer.
		 */
		public Vector<String> getDataStoreNames() {
			Vector<String> v = new Vector<String>();
			if (_dataStoreNames != null) {
				for (int i = 0; i < _dataStoreNames.length; i++) {
					v.add(_dataStoreNames[i]);
				}
			}
			return v;
		}

		public DriveGroup[] getDataStoreDriveGroups() {
			return _dataStoreDriveGroups;
		}

		public String[] getDataStoreDriveGroupIDs() {
			Vector<String> v = new Vector<String>();
			if (_dataStoreDriveGroups != null) {
				for (int i = 0; i < _dataStoreDriveGroups.length; i++) {
					v.add(_dataStoreDriveGroups[i].getGrpId());
				}
			}
			return (String[]) v.toArray(new String[v.size()]);
		}

		public String[] getDataStoreDriveGroupNames() {
			Vector<String> v = new Vector<String>();
			if (_dataStoreDriveGroups != null) {
				for (int i = 0; i < _dataStoreDriveGroups.length; i++) {
					v.add(_dataStoreDriveGroups[i].getGrpName());
				}
			}
			return (String[]) v.toArray(new String[v.size()]);
		}

		/**
		 * A null id matches no client, since equals(null) is false.
		 */
		public String getClientNameById(String id) {
			if (_clients != null) {
				for (Client client : _clients) {
					if (client.getClientId().equals(id)) {
						return client.getName();
					}
				}
			}
			return null;
		}

		public String getClientIdByName(String name) {
			if (_clients != null) {
				for (Client client : _clients) {
					if (client.getName().equals(name)){
						return client.getClientId();
					}
				}
			}
			return null;
		}

		public String getDriveGroupNameById(String id) {
			if (_driveGroups != null) {
				for (DriveGroup driveGroup : _driveGroups){
					if(driveGroup.getGrpId().equals(id)){
						return driveGroup.getGrpName();
					}
				}
			}
			return null;
		}

		public String[] getClientNames() {
			String[] clientNames = new String[_clients.length];
			if (_clients != null) {
				for (int i = 0; i < _clients.length; i++) {
					clientNames[i] = _clients[i].getName();
				}
			}
			return clientNames;
		}

		/**
		 * The client with id "0" is preselected as the RDS for a new data store.
		 */
		public String getDefaultRDSValue() {
			if (_clients != null) {
				for (Client client : _clients) {
					if (client.getClientId().equals("0")) {
						return client.getName();
					}
				}
			}
			return null;
		}

		/**
		 * Groups without a name are skipped so the comparison cannot fail on them.
		 */
		public DriveGroup getDriveGroupByName(String name) {
			if (_driveGroups != null) {
				for (DriveGroup driveGroup : _driveGroups) {
					if (driveGroup.getGrpName() != null && driveGroup.getGrpName().equals(name)) {
						return driveGroup;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Asks the server to configure the drive just created, passing its number and empty remaining
	 * arguments; any non-empty reply is logged.
	 */
	private void startConfigDrives(){
		SesamRemoteShell srs = new SesamRemoteShell(this.dbConnection);
		srs.makeCommandString("A", "configDrives", _hwDrive.getDriveNum(), "", "", "",
				"", "", "", "");
		String retVal = srs.callRemoteShel();
		if (retVal != null && retVal.length() > 0) {
			sesamLogger.info(retVal);
		}
	}

	/**
	 * Picking an entry in the existing group combo also selects the use-existing radio button.
	 */
	class SymItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getCheckBoxCreateDrive()) {
				createDrive_itemStateChanged(event);
			} else if (object == getPropertiesPanel().getComboBoxRds()) {
				rds_itemStateChanged(event);
			} else if (object == getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName()) {
				getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonUseExistingDriveGroup().setSelected(true);
			}
		}
	}

	/**
	 * State 1 is SELECTED: checking the box enables the drive fields, unchecking disables them.
	 */
	public void createDrive_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == 1) {
			getPropertiesPanel().setEnableDrivePanel(true);
		} else {
			getPropertiesPanel().setEnableDrivePanel(false);
		}
	}

	/**
	 * A path belongs to the previously chosen client, so any change of the RDS clears it.
	 */
	public void rds_itemStateChanged(ItemEvent event) {
		getPropertiesPanel().getHwDrivePath().setText("");
	}

	/**
	 * Drive table double clicks are handled only in edit mode; the other tables are dispatched by
	 * source.
	 */
	class SymMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			if (_panelType == 20 && object == getTableDrives()) {
				if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() > 1) {
					tableDrives_mousePressed(event);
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
	 * Opens the drive under the pointer; after it closes the drive table is reloaded and delete
	 * and media creation are enabled from the new drive count.
	 */
	public void tableDrives_mousePressed(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String driveNum = (String) table.getValueAt(rowNumber, 0);
		DriveDialog dialog = new DriveDialog(_parent, driveNum, SEPUtils.toLong(driveNum), this.dbConnection);
		dialog.setVisible(true);
		this.fillDrivesTable();
		if (getTableDrives().getRowCount() > 0) {
			getButtonPanel().getDelete().setEnabled(false);
		} else {
			getButtonPanel().getDelete().setEnabled(true);
		}
		this.checkEnableCreateOfMedia();
	}

	/**
	 * A double click opens the properties of the media under the pointer.
	 */
	public void tableMedia_mousePressed(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String label = (String) table.getValueAt(rowNumber, 0);
		if (event.getClickCount() == 2) {
			this.showMediaPropertyDialog(label);
		}
	}

	private void showMediaPropertyDialog(String label) {
		MediaFrame media = new MediaFrame(this, label, this.getServerConnection());
		media.setVisible(true);
	}

	/**
	 * Any press shows the media of the pool under the pointer; a double click first opens that
	 * pool's properties.
	 */
	public void tableMediaPool_mousePressed(MouseEvent event) {
		JTable table = (JTable) event.getSource();
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String mediaPool = (String) table.getValueAt(rowNumber, 0);
		if (event.getClickCount() == 2) {
			this.showMediaPoolPropertyDialog(mediaPool);
		}
		this.fillMediaTable(mediaPool);
	}

	private void showMediaPoolPropertyDialog(String mediaPool) {
		MediaPoolFrame dialog = new MediaPoolFrame(null, this, mediaPool, this
				.getServerConnection());
		dialog.setVisible(true);
	}

	private DataStoreMediaPanel getDataStoreMediaPanel() {
		if (dataStoreMediaPanel == null) {
			dataStoreMediaPanel = new DataStoreMediaPanel();
		}
		return dataStoreMediaPanel;
	}

	/**
	 * Adds a block size submenu for the Filled column; SizeMenu works on column 1, which is
	 * MEDIA_FILLED_COL.
	 */
	class MediaTablePopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
		SizeMenu menu = null;

		MediaTablePopupMenuCustomizer() {
			menu = new SizeMenu(mediaTableModel, 1, 0);
		}

		public void customizePopupMenu(JTableHeader header, javax.swing.JPopupMenu popupMenu,
				final int column) {
			super.customizePopupMenu(header, popupMenu, column);
			String name = getTableMedia().getColumnName(column);
			// The column is recognised by its localized header text.
			if (name.equals(LocalStrings.getString("ComponentDataStore.Column_Filled"))) {
				popupMenu.add(new JSeparator());
				popupMenu.add(menu.getBlockSizeMenu());
			}
		}
	}

	public DriveGroup[] getDriveGroups() {
		return this.getDBBuffer().getDataStoreDriveGroups();
	}

	public DataStoreMediaTableModel getMediaTableModel() {
		return mediaTableModel;
	}
	
	/**
	 * In edit mode all flags stay true, so OK and Apply are enabled. In create mode both need a
	 * name, a drive number, a path, a drive group (new name or existing selection) and a selected
	 * RDS client.
	 */
	@Override
	public void mayActivateSaveButtons(){
		boolean isNameSet = true;
		boolean isDriveNumSet = true;
		boolean isHwDrivePathSet = true;
		boolean isDriveGroupSelected = true;
		boolean isDeviceServerSelected = true;

		if (_panelType == 10) { // create a new data store
			String locationName = getPropertiesPanel().getTfName().getText();
			String driveNum = getPropertiesPanel().getTfDriveNumber().getText();
			String hwDrivePath = getPropertiesPanel().getHwDrivePath().getText();
			if(locationName == null || locationName.trim().length() == 0){
				isNameSet = false;
			}
			if(driveNum == null || driveNum.trim().length() == 0){
				isDriveNumSet = false;
			}
			if(hwDrivePath == null || hwDrivePath.trim().length() == 0){
				isHwDrivePathSet = false;
			}
			boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();

			String msgText = null;
			if(createNewDriveGrp){
				String dg = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
				isDriveGroupSelected = dg != null && dg.length() != 0; // if create new drive group
			}else{
				String existingDriveGrp = (String)getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
				isDriveGroupSelected = existingDriveGrp != null && existingDriveGrp.length() != 0;  // use existing drive group
			}

			Object item = getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().getSelectedItem();
			if (item == null) {
				isDeviceServerSelected = false;
			}
		}

		boolean flag = isNameSet && isDriveNumSet && isHwDrivePathSet && isDriveGroupSelected && isDeviceServerSelected;
		getButtonPanel().getOk().setEnabled(flag);
		getButtonPanel().getApply().setEnabled(flag);
	}

	/**
	 * Set by fillDrivesTable or when apply_actionPerformed creates a new group; null until then.
	 */
	public String getDrivegroupName() {
		return _driveGroupName;
	}

	@Override
	public SaveSetTreeTableModel getSavesetTreeTableModel() {
		return _savesetTreeTableModel;
	}

	/**
	 * lockedState is "-" for locked and "+" for unlocked, as passed by
	 * changeLocked_actionPerformed.
	 */
	@Override
	public void updateLockedInResults(String saveset, String lockedState) {
		this.getDataAccess().updateLockedInResults(saveset, lockedState);
	}

	@Override
	public void updateEolInResults(String saveset, String eol) {
		this.getDataAccess().updateEolInResults(saveset, eol);
	}

	/**
	 * Title of the selected tab.
	 */
	public String getTitleOfActiveTab() {
		return getTabbedPane().getTitleAt(getTabbedPane().getSelectedIndex());
	}

	public JButton getButtonDeleteArea() {
		return getDataStoreMediaPanel().getButtonDeleteArea();
	}

	/**
	 * Created once and emptied before each use in savesetTable_rightMousePressed.
	 */
	private JPopupMenu getSavesetTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	/**
	 * Gives the four popup items their icons, localized texts and tooltips, and a 9 point font.
	 */
	private void prepareMenuItems() {
		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("ComponentDataStore.Button_Task_Properties"));
		miProperties.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Task_Properties"));
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));

		miLockedOff.setIcon(lockedOffIcon);
		miLockedOff.setText(LocalStrings.getString("ComponentDataStore.Button_Locked_off"));
		miLockedOff.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Locked_off"));
		miLockedOff.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));

		miLockedOn.setIcon(lockedOnIcon);
		miLockedOn.setText(LocalStrings.getString("ComponentDataStore.Button_Locked_on"));
		miLockedOn.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Locked_on"));
		miLockedOn.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));
		
		miEOL.setIcon(eolIcon);
		miEOL.setText(LocalStrings.getString("ComponentDataStore.Button_Switch_Eol"));
		miEOL.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Switch_Eol"));
		miEOL.setFont(new Font(SepFont.DEFAULT_NAME, 0, 9));
	}
}
