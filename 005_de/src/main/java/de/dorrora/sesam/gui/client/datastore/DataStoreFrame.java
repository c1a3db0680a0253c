/*
 * Swing window that creates a new data store or edits an existing one, with tabs for its
 * properties and drives, its savesets, its media pools and areas, and its media actions. The
 * constructors build every component and wire the listeners; when the window opens, a background
 * thread loads the data through DataStoreDataAccess and a DBBuffer snapshot, and the saveset and
 * action tabs load only when first selected. Edits set the shared changed flag, which
 * apply_actionPerformed checks before it validates the fields and writes the store, optionally
 * together with a new drive and drive group in one transaction. The _panelType value, 10 for a new
 * store and 20 for an existing one, decides which tabs, buttons and listeners exist.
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

import de.dorrora.sesam.cli.CliDataStore;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.DelDrive;
import de.dorrora.sesam.gui.client.DriveDialog;
import de.dorrora.sesam.gui.client.EventsDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MediaDialogPanel3;
import de.dorrora.sesam.gui.client.MediaDialogPanelMediaActions;
import de.dorrora.sesam.gui.client.MediaFrame;
import de.dorrora.sesam.gui.client.MediaNew;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.DataStoreDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.browsernew.ClientBrowserDialog;
import de.dorrora.sesam.gui.client.browsernew.TaskBrowserRetVal;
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
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.common.ByteFormatter;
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
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.QuickTableFilterTF;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipSortableTable;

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
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.ResourceBundle;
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
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Runnable lets start() run the initial data load in run() on a separate thread once the window
 * has opened, instead of inside the constructor.
 */
public class DataStoreFrame extends JFrame implements Runnable, SavesetTableInterface {
	private static final long serialVersionUID = 4492210945751354543L;
	private javax.swing.JPanel jContentPane = null;
	private DefaultButtonPanel buttonPanel = null;
	private javax.swing.JTabbedPane tabbedPane = null;
	private javax.swing.JPanel firstPanel = null;
	private MediaDialogPanel3 savesetsPanel = null;
    private MediaDialogPanelMediaActions mediaActionPanel = null;
	Frame _parent = null;
	/**
	 * Set by the key, caret, item, action and spinner listeners whenever a property is edited.
	 * apply_actionPerformed does nothing while it is false and afterwards sets it to the negation
	 * of the write result, so a failed write leaves it true and a later OK tries again.
	 */
	private boolean changed = false;
	private LocalDBConns dbConnection;
	private String dataStoreName = null;
	private DataStoreDataAccess dataAccess = null;
	/**
	 * Loader thread for run(); start() creates it only while it is still null, so a repeated
	 * windowOpened event cannot load the dialog a second time.
	 */
	Thread runner;
	private ComponentDataStore father = null;
    ImageIcon driveDialogIcon = SesamIconsFactory.getImageIcon("/images/drivedialog.gif");
	private final SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	/**
	 * Model behind the saveset tree table. The four-argument constructor gives it the server's
	 * current time, and fillSavesetTable replaces it with the model returned by
	 * populateSavesetTable.
	 */
	private SaveSetTreeTableModel _savesetTreeTableModel = new SaveSetTreeTableModel();
	/**
	 * Guards the lazy saveset load shared by tabbedPaneStateChanged and getNotEolFreeMediaCount;
	 * since both test it and fillSavesetTable sets it, the results query runs at most once per
	 * frame.
	 */
	private boolean isSavesetTableFilled = false;	
	private SavesetsTreeTablePopupMenuCustomizer tableSavesetColumnCustomizer = null;
	private MediaTablePopupMenuCustomizer tableMediaColumnCustomizer = null;
	private MediaReadCheckChooserPopupMenuCustomizer tableActionColumnCustomizer = null;

	private AbstractPropertiesPanel propertiesPanel = null;
	private final ObjectTableModel driveTableModel = new ObjectTableModel();
	private final ObjectTableModel mediaPoolTableModel = new ObjectTableModel();
	private final DataStoreMediaTableModel mediaTableModel = new DataStoreMediaTableModel();
	private final MediaTreeTableModel mediaActionModel = new MediaTreeTableModel();
	/**
	 * Combo models filled once by fillComboBoxes with device server names, store type names and
	 * disk-store drive group names; customInit attaches the server and group models only in insert
	 * mode, the store type model in both modes.
	 */
	private final DefaultComboBoxModel cbRDSModel = new DefaultComboBoxModel();
	private final DefaultComboBoxModel cbStoreTypeModel = new DefaultComboBoxModel();
	private final StringComboBoxModel cbDriveGroupModel = new StringComboBoxModel();
	/**
	 * Enables the delete-drive button whenever the single-selection drive table has a selected
	 * row.
	 */
	private ListSelection listSelection = new ListSelection();
	
	/**
	 * Column indices of the media area table; they follow the order of getMediaColumnNames and of
	 * the row vectors built in fillMediaTable.
	 */
	public static final int MEDIA_LABEL_COL = 0;
	public static final int MEDIA_FILLED_COL = 1;
	public static final int MEDIA_COMMENT_COL = 2;
	public static final int MEDIA_POOL_COL = 3;
	public static final int MEDIA_LOCATION_COL = 4;
	/**
	 * Column indices of the drive table, matching getTableDriveColumnNames and the row vectors of
	 * fillDrivesTable; setButtonDeleteWithOverlayState reads drive numbers through DRIVE_NUM_COL.
	 */
	public static final int DRIVE_NUM_COL = 0;
	public static final int DRIVE_CLIENT_NAME_COL = 1;
	public static final int DRIVE_SMS_CNTS_COL = 2;
	public static final int DRIVE_GROUP_NAME_COL = 3;
	public static final int DRIVE_PATH_COL = 4;
	/**
	 * Fixed by the first constructor from whether an item name is given; DataStorePanelFactory
	 * builds the properties panel for this value, so it must be set before getPropertiesPanel is
	 * first called.
	 */
	private int _panelType = 10; // 10: InsertDialog
						// 20: EditDialog
	private DBBuffer _dbBuffer;
	/**
	 * Drive group used when a drive is created with a new store; apply_actionPerformed replaces it
	 * with the buffered group of the chosen name, or with a fresh group when none has that name.
	 */
	private DriveGroup _driveGroup = new DriveGroup();
	/**
	 * One drive object that apply_actionPerformed fills field by field in insert mode; because it
	 * is final and reused, a second apply overwrites the values of the first rather than building
	 * a new drive.
	 */
	private final HwDrive _hwDrive = new HwDrive();
	private DataStoreMediaPanel dataStoreMediaPanel = null;
	private ToolTipSortableTable actionTable = null;
	private boolean isActionTableFilled = false;
    /**
     * Group name of the first listed drive (set in fillDrivesTable) or of a group created by
     * apply; createDrive_actionPerformed turns it back into a group id to preselect the group of a
     * new drive.
     */
    private String _driveGroupName;
    private JPopupMenu treeTablePopupMenu ;
    protected JMenuItem miProperties = new JMenuItem();
    protected JMenuItem miLockedOn = new JMenuItem();
    protected JMenuItem miLockedOff = new JMenuItem();
    protected JMenuItem miEOL = new JMenuItem();
    private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
    private final ImageIcon lockedOnIcon = SesamIconsFactory.getImageIcon("/images/locked_on.gif");
    private final ImageIcon lockedOffIcon = SesamIconsFactory.getImageIcon("/images/locked_off.gif");
    private final ImageIcon eolIcon = SesamIconsFactory.getImageIcon("/images/calendar.gif");
    /**
     * Tooltip texts for the toolbar buttons, read by setToolTips and
     * setButtonDeleteWithOverlayState.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/ToolTips");

	/**
	 * A null item name selects insert mode and any other value edit mode; the mode is fixed before
	 * initialize and customInit, which build and wire the mode-specific components. The item name
	 * itself is kept only by the four-argument constructor.
	 */
	public DataStoreFrame(Frame parent, boolean modal, String itemName) {
		super();
		_parent = parent;
		if (itemName == null) {
			_panelType = 10;
		} else {
			_panelType = 20;
		}
		setIconImage(SesamIconsFactory.getImageIcon("/images/datastore.gif").getImage());

		initialize();
		customInit();
	}

	/**
	 * Constructor used for both modes. It runs the three-argument constructor first, so all
	 * components exist and the listeners are wired before the connection is stored here.
	 */
	public DataStoreFrame(Frame parent, String itemName, ComponentDataStore father, LocalDBConns dbConnection) {
		this(parent, false, itemName);
		this.dbConnection = dbConnection;
		// The saveset model receives the server's current time, read over the connection rather
		// than from this machine's clock.
		TimeService fdate = new CajoTimeAccess(dbConnection);
		GregorianCalendar g = fdate.currentGregorianCalendar();
		_savesetTreeTableModel.setCurrentServerTime(g.getTime());

		this.father = father;
		StringBuffer sb = new StringBuffer();
		// In insert mode the title names a new data store; in edit mode the item name becomes
		// dataStoreName, which later decides whether fillDialog loads a stored store and whether
		// apply inserts or updates.
		if (_panelType == 10) {
			sb.append(LocalStrings.getString("ComponentDataStore.Title_New_")
				+LocalStrings.getString("ComponentDataStore.Title_Data_Store_"));
		} else if (_panelType == 20) {
			dataStoreName = itemName;
			sb.append(LocalStrings.getString("ComponentDataStore.Title_Data_Store_")+dataStoreName);
		}
		// The component name is taken before the server suffix is appended, so in master mode only
		// the window title carries the server name.
		this.setName(sb.toString());
        if (ServerConnectionManager.isMasterMode()) {
            sb.append(LocalStrings.getString("ComponentDataStore.Title_Server_") +dbConnection.serverName+"]");
        }
		this.setTitle(sb.toString());
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Fixed starting size; customInit may still move the window to bounds stored by Placer or
		// centre it.
		this.setSize(920, 695);
		this.setContentPane(getJContentPane());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane() {
		// Built once; the button bar sits at the bottom and the tabs fill the rest.
		if (jContentPane == null) {
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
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
			// The integers select which buttons DefaultButtonPanel creates; the delete-drive
			// button starts disabled until ListSelection reports a selected drive row.
			int[] buttons = { 7, 10, 11, 12, 4, 14, 2, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.getButtonDeleteDrive().setEnabled(false);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes jTabbedPane
	 * 
	 * @return javax.swing.JTabbedPane
	 */
	private javax.swing.JTabbedPane getTabbedPane() {
		// Tab order is fixed here as 0 properties, 1 savesets, 2 areas, 3 actions. customInit
		// removes tabs 3 and 1 in insert mode, and tabbedPaneStateChanged and
		// saveView_actionPerformed test these indices.
		if (tabbedPane == null) {
			tabbedPane = new javax.swing.JTabbedPane();
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Properties"), null, getFirstPanel(), null);
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Savesets"), null, getSavesetsPanel(), null);
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Areas"), null, getDataStoreMediaPanel(), null);
			tabbedPane.addTab(LocalStrings.getString("ComponentDataStore.Title_Actions"), null, getPanelMediaActions(), null);
		}
		return tabbedPane;
	}

	/**
	 * This method initializes firstPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getFirstPanel() {
		if (firstPanel == null) {
			firstPanel = new javax.swing.JPanel();
			firstPanel.setLayout(new BorderLayout());
			firstPanel.add(getPropertiesPanel(), BorderLayout.CENTER);
		}
		return firstPanel;
	}

	/**
	 * This method initializes savesetsPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.MediaDialogPanel3
	 */
	private MediaDialogPanel3 getSavesetsPanel() {
		if (savesetsPanel == null) {
            savesetsPanel = new MediaDialogPanel3();
		}
		return savesetsPanel;
	}

    /**
     * @return the mediaActionPanel
     */
    private MediaDialogPanelMediaActions getPanelMediaActions() {
        if (mediaActionPanel == null) {
            mediaActionPanel = new MediaDialogPanelMediaActions();
        }
        return mediaActionPanel;
    }

    private ToolTipSortableTable getTableAction() {
        // The action table belongs to the media actions panel; it is fetched once and cached so
        // every later call returns the same instance.
        if (actionTable == null) {
            actionTable = getPanelMediaActions().getReadCheckTable();
        }
        return actionTable;
    }

	/**
	 * Loads all data into the properties tab; run() calls it on the loader thread. Combo boxes
	 * come first, then in insert mode a proposed drive number and the insert-only listeners, then
	 * the pool and media tables, and for an existing store the drives and every property field.
	 * The spinner listeners are attached only after the values are set, so loading them does not
	 * mark the dialog as changed.
	 */
	private void fillDialog() {
		fillComboBoxes();
		if (_panelType == 10) {
			getPropertiesPanel().getHwDrivePath().setText("");
			// The proposal is the highest drive number on the server plus one; a result of 0 is
			// raised to 1, so the field never proposes 0.
			String hddriveNum = getHwDriveAutoNum(); 
			if (hddriveNum.equals("0")) {
				hddriveNum = "1";
			}
			getPropertiesPanel().getTfDriveNumber().setText(hddriveNum);
			// Added after fillComboBoxes has filled the group combo, so filling it does not count
			// as a user change.
			SymItem lSymItem = new SymItem();
			getPropertiesPanel().getComboBoxGrpName().addItemListener(lSymItem);
			SymActionListener actionListener = new SymActionListener();
			getPropertiesPanel().getRadioButtonCreateNewDriveGroup().addActionListener(actionListener);
			getPropertiesPanel().getRadioButtonUseExistingDriveGroup().addActionListener(actionListener);

		}
		// Pools come before media: fillMediaTable(null) reads the selected pool row, which
		// fillMediapoolTable has just set to the first pool, so that pool's media are shown.
		fillMediapoolTable();
		fillMediaTable(null);
		// Insert mode ends here, since without a name there is no stored store to load.
		if (dataStoreName == null) {
			return;
		}
		DataStore dataStore = getDataAccess().getDataStore(dataStoreName);
		if (dataStore == null) {
			return;
		}
		fillDrivesTable();
		checkEnableCreateOfMedia();

		TableUtils.autoResizeAllColumns(getTableDrives());
		getPropertiesPanel().getTfAccessMode().setText(
				dataStore.getAccessMode());
		
        // Prefix-matched store types keep positive values, so the positive spinner models are
        // installed before any stored value is set.
        if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
            initSpinnerModelWithPositiveValuation();
        }
        // Capacity is shown with a sign chosen by store type: a negative stored value is shown as
        // it is; a non-negative one stays positive for prefix-matched types and is negated for
        // others, e.g. a stored "500" on another type shows as -500.
        Float number = Float.parseFloat(dataStore.getCapacity());       
		if(number < 0) {
		    getPropertiesPanel().getSpinnerCapacity().setValue(number);
		} else {
		    if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
		        getPropertiesPanel().getSpinnerCapacity().setValue(number);
		    } else {
		        number = number * -1;
		        getPropertiesPanel().getSpinnerCapacity().setValue(number);
		    }
		}
		getPropertiesPanel().getTpComment().setText(dataStore.getComment());
		getPropertiesPanel().getTfFilled().setText(dataStore.getFilled());

        // The high water mark follows the same sign rule as the capacity above.
        number = Float.parseFloat(dataStore.getHighWaterMark());
		if(number < 0) {
		    getPropertiesPanel().getSpinnerHighWaterMark().setValue(number);
		} else {
		    if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
		        getPropertiesPanel().getSpinnerHighWaterMark().setValue(number);
		    } else {
		        number = number * -1;
		        getPropertiesPanel().getSpinnerHighWaterMark().setValue(number);
		    }
		}
		getPropertiesPanel().getTfLastAction().setText(dataStore.getLastAction());

        // Same sign rule, except that zero also takes the first branch (<= 0), so 0 is shown as 0
        // and never negated to -0.0.
        number = Float.parseFloat(dataStore.getLowWaterMark());
		if(number <= 0) {
		    getPropertiesPanel().getSpinnerLowWaterMark().setValue(number);
		} else {
		    if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
		        getPropertiesPanel().getSpinnerLowWaterMark().setValue(number);
		    } else {
		        number = number * -1;
		        getPropertiesPanel().getSpinnerLowWaterMark().setValue(number);
		    }
		}
		getPropertiesPanel().getTpMessage().setText(dataStore.getMsg());
		getPropertiesPanel().getComboBoxStoreTypes().setSelectedItem(dataStore.getDataStoreType());
		getPropertiesPanel().getTfName().setText(dataStore.getName());
		
		getPropertiesPanel().getTfState().setText(dataStore.getStatus());
		getPropertiesPanel().getTfTimestamp().setText(
				dataStore.getTimestamp());
		getPropertiesPanel().getTfUsed().setText(dataStore.getUsed());
		getPropertiesPanel().getTfTotal().setText(dataStore.getTotal());
		getPropertiesPanel().getTfFree().setText(dataStore.getFree());
		// Only prefix-matched types show a dedup rate; for other types both the field and its
		// label are hidden.
		if (dataStore.getDataStoreType().startsWith("SEP Si3")) {
		    DataStoreCompressionConverter conf = new DataStoreCompressionConverter();
	        String dedupRate = conf.toString(dataStore.getDedup(), DataStoreCompressionConverter.CONTEXT_COMPRESSION);
	        getPropertiesPanel().getTfDedupRate().setText(dedupRate);
		} else {
		    getPropertiesPanel().getTfDedupRate().setVisible(false);
		    getPropertiesPanel().getLabelDedupRate().setVisible(false);
		}
		setButtonDeleteWithOverlayState();
		// The name of an existing store can't be edited; apply_actionPerformed sends the same text
		// as name and original name.
		getPropertiesPanel().getTfName().setEditable(false);

		// Change listeners go on only now, after the stored values are in the spinners, so the
		// load does not set changed.
		SymChange lSymChange = new SymChange();
		new SymItemListener();
        getPropertiesPanel().getSpinnerCapacity().addChangeListener(lSymChange);
        getPropertiesPanel().getSpinnerHighWaterMark().addChangeListener(lSymChange);
        getPropertiesPanel().getSpinnerLowWaterMark().addChangeListener(lSymChange);
	}
	
	/**
	 * Picks the tooltip of the delete data store button. When drives are listed and DelDrive
	 * reports every drive number as deletable, the customized text is set and the method returns;
	 * otherwise, including an empty drive table, the plain overlay text ends up set. The loop
	 * stops at the first drive that can't be deleted.
	 */
	private void setButtonDeleteWithOverlayState() {
        if (getTableDrives().getRowCount() > 0) {
            DelDrive delDrive = new DelDrive(this, dbConnection);
            boolean retVal = true;
            for (int i=0; i < driveTableModel.getRowCount(); i++) {
                String driveNum = (String)driveTableModel.getValueAt(i, DRIVE_NUM_COL);
                retVal = (retVal && delDrive.driveCouldBeDeleted(driveNum)); 
                if (!retVal) break;
            }
            
            if (retVal) {
                getButtonPanel().getButtonDeleteDataStore().setToolTipText(bundle.getString("DataStore.buttonDeleteWithOverlayCustomized"));
                return;
            }
            getButtonPanel().getButtonDeleteDataStore().setToolTipText(bundle.getString("DataStore.buttonDeleteWithOverlay"));
        }
        getButtonPanel().getButtonDeleteDataStore().setToolTipText(bundle.getString("DataStore.buttonDeleteWithOverlay"));
	}

	/**
	 * Rebuilds the media table for one pool. With null it uses the pool name in column 0 of the
	 * selected pool row; with no pool at all the table stays empty after clearing.
	 */
	private void fillMediaTable(String mediaPool) {
		mediaTableModel.clear();
		int row = getTableMediaPools().getSelectedRow();
		if (mediaPool == null && row != -1) {
			mediaPool = (String) getTableMediaPools().getValueAt(row, 0);
		}
		if (mediaPool != null) {
	        Media[] medias = getDataAccess().getMediaByMediaPool(mediaPool);
			if (medias != null && medias.length > 0) {
				for (Media media : medias) {
					Vector<Object> vRow = new Vector<>();
					vRow.add(media.getLabel());
					// Filled is stored as a Double; a null or empty value becomes 0.0, e.g. ""
					// gives 0.0 and "42.5" gives 42.5. Any other text that isn't a number makes
					// parseDouble throw.
					Double d = 0.0d;
					String filled = media.getFilled();
					if (filled != null && !filled.isEmpty()) {
						d = Double.parseDouble(filled);
					}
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
	 * Rebuilds the pool table of this store; it does nothing after clearing while dataStoreName is
	 * null, as in insert mode.
	 */
	public void fillMediapoolTable() {
		mediaPoolTableModel.clear();
		if (dataStoreName != null) {
	        MediaPool[] mediaPools = getDataAccess().getMediaPoolsByDataStore(
					dataStoreName);
	        DriveGroup[] driveGroups = getDataAccess().getDriveGroups();
			if (mediaPools != null && mediaPools.length > 0) {
				// Maps drive group id to name from all groups, so each pool shows its group name;
				// a pool whose id has no match shows null in that column.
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
			// Selecting the first row lets fillMediaTable(null) and createMedia_actionPerformed
			// find a pool without a click.
			if (mediaPoolTableModel.getRowCount() > 0) {
				getTableMediaPools().setRowSelectionInterval(0, 0);
			}
		}
	}

	/**
	 * Fills the three combo models from the DBBuffer snapshot and the data access. It appends
	 * without clearing, so it runs once per frame from fillDialog. In insert mode the device
	 * server is preset to the client name DBBuffer reports for client id 0.
	 */
	private void fillComboBoxes() {
        String[] clientNames = getDBBuffer().getServerClientNames();
        for (String clientName : clientNames) {
            cbRDSModel.addElement(clientName);
		}
		if (_panelType == 10) { // new DataStore
			String client = getDBBuffer().getDefaultRDSValue();
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().setSelectedItem(client);
		}

        DriveGroup[] driveGroups = getDBBuffer().getDataStoreDriveGroups();
        if (driveGroups != null && driveGroups.length > 0) {
            for (DriveGroup elem : driveGroups) {
                cbDriveGroupModel.addElement(elem.getGrpName());
			}
		}
        
        String[] storeTypes = getDataAccess().getNamesFromDataStoreTypes();
        for (String storeType : storeTypes) {
            cbStoreTypeModel.addElement(storeType);
        }

	}

	/**
	 * Rebuilds the drive table from the store's drives, turning client and group ids into names
	 * through DBBuffer. Only an edit panel has a drive table, so other panels return right after
	 * clearing. The group of the first drive is kept in _driveGroupName for
	 * createDrive_actionPerformed.
	 */
	private void fillDrivesTable() {
	    driveTableModel.clear();
	    HwDrive[] drives = getDataAccess().getHwDriveByDataStore(dataStoreName);
	    if (!(getPropertiesPanel() instanceof DataStoreEditPanel)) {
            return;
        }
		if (drives != null && drives.length > 0) {
			for (HwDrive drive : drives) {
				Vector<String> vRow = new Vector<String>();

	            vRow.add(drive.getDriveNum());
	            vRow.add(getDBBuffer().getClientNameById(drive.getClientId()));
	            vRow.add(drive.getSmsCnts());
	            vRow.add(getDBBuffer().getDriveGroupNameById(drive.getGrpId()));
	            vRow.add(drive.getPath());
				driveTableModel.addRow(vRow);
			}
            if (drives != null && drives.length > 0) {
                DriveGroup drivegroup = getDataAccess().getDriveGroupByGrpId(drives[0].getGrpId());
                if (drivegroup != null) {
                    _driveGroupName = drivegroup.getGrpName();
                }
            }
		}
	}

	/**
	 * Created on first use. Its field initializers query the server once, so later lookups see
	 * that snapshot and not changes made afterwards, e.g. a drive group written by apply in this
	 * same frame.
	 */
	private DBBuffer getDBBuffer() {
		if (_dbBuffer == null) {
			_dbBuffer = new DBBuffer();
		}
		return _dbBuffer;
	}

	/**
	 * Snapshot of all clients, all drive groups, the disk-store drive groups and the data store
	 * names, read when the buffer is built. Its lookups scan these arrays in order, return the
	 * first match and return null when nothing matches or the array is null.
	 */
	class DBBuffer {
	    Client[] _clients = getDataAccess().getAllClients();
	    DriveGroup[] _driveGroups = getDataAccess().getDriveGroups();
		DriveGroup[] _dataStoreDriveGroups = getDataAccess()
                .getDriveGroupsByDriveType("DISK_STORE");
	    String[] _dataStoreNames = getDataAccess().getDataStoreNames();

		public Vector<String> getDataStoreNames() {
			// A new vector on each call, so apply_actionPerformed can remove the store's own name
			// without touching the snapshot.
			Vector<String> v = new Vector<>();

			if (_dataStoreNames != null) {
				for (String dataStoreName2 : _dataStoreNames) {
					v.add(dataStoreName2);
				}
			}
			return v;
		}

		/**
		 * @return the _dataStoreDriveGroups
		 */
		public DriveGroup[] getDataStoreDriveGroups() {
			return _dataStoreDriveGroups;
		}

		/**
		 * @return the ids of the _dataStoreDriveGroups
		 */
		public String[] getDataStoreDriveGroupIDs() {
			// Group ids in the same order as getDataStoreDriveGroups; an empty array when no
			// disk-store groups were read.
			Vector<String> v = new Vector<>();
			if (_dataStoreDriveGroups != null) {
				for (DriveGroup dataStoreDriveGroup : _dataStoreDriveGroups) {
					v.add(dataStoreDriveGroup.getGrpId());
				}
			}
			return v.toArray(new String[v.size()]);
		}

		/**
		 * @return the names of the _dataStoreDriveGroups
		 */
		public String[] getDataStoreDriveGroupNames() {
			Vector<String> v = new Vector<>();
			if (_dataStoreDriveGroups != null) {
				for (DriveGroup dataStoreDriveGroup : _dataStoreDriveGroups) {
					v.add(dataStoreDriveGroup.getGrpName());
				}
			}

            return v.toArray(new String[v.size()]);
        }
        
        /**
         * Compares by calling equals on each client's id, so a null argument finds nothing and
         * yields null.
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
                    if (client.getName().equals(name)) {
                        return client.getClientId();
                    }
                }
            }
            return null;
        }
        
        public String getDriveGroupNameById(String id) {
            if (_driveGroups != null) {
                for (DriveGroup driveGroup : _driveGroups) {
                    if (driveGroup.getGrpId().equals(id)) {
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
         * Keeps only clients whose version text contains "server" (which includes "tapeserver");
         * clients without a version are skipped. These names fill the device server combo.
         */
        public String[] getServerClientNames() {
            Vector<String> vClientNames = new Vector<>();
            if (_clients != null) {
                for (Client _client : _clients) {
                    String name = _client.getName();
                    String version = _client.getSesamVersion();
                    if (version != null
                            && (version.contains("server")
                                    || version.contains("tapeserver")
                                    )
                                    ) {
                        vClientNames.addElement(name);
                    }
                }
            }
            return vClientNames.toArray(new String[vClientNames.size()]);
        }
        
        /**
         * Name of the client whose id is "0", used as the preset device server for a new store;
         * null if no such client was read.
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
         * Groups without a name are skipped and a null argument matches nothing, so both cases
         * return null; apply_actionPerformed and checkDriveValues read null as "no such group
         * yet".
         */
        public DriveGroup getDriveGroupByName(String name) {
            if (_driveGroups != null) {
                for (DriveGroup driveGroup : _driveGroups) {
                    if (driveGroup.getGrpName() != null
                            && driveGroup.getGrpName().equals(name)) {
                        return driveGroup;
                    }
                }
            }
            return null;
        }
        
	}
	
	/**
	 * Built on the first call with the connection present at that moment and then cached. The
	 * four-argument constructor assigns dbConnection only after customInit has run, so this must
	 * not be reached from customInit.
	 */
	public DataStoreDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new DataStoreDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * DataStorePanelFactory builds the panel for _panelType; the result is cast to
	 * AbstractPropertiesPanel, and in edit mode fillDrivesTable expects a DataStoreEditPanel.
	 */
	private AbstractPropertiesPanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			propertiesPanel = (AbstractPropertiesPanel)DataStorePanelFactory.getJPanel(_panelType);
			propertiesPanel.setBorder(BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		}
		return propertiesPanel;
	}
	
	/**
	 * Wires buttons, listeners, table models and header menus once, right after the components are
	 * built. Bounds stored by Placer take priority over centring. OK starts disabled until
	 * mayActivateSaveButtons enables it, and Apply is hidden although its listener is attached.
	 */
	private void customInit() {
		if (!Placer.retrieveBounds(this)) {	centerScreen(); }

		getButtonPanel().getCreate().setVisible(false);
		getButtonPanel().getOk().setEnabled(false); 
		getButtonPanel().getButtonDeleteDataStore().setEnabled(true); 
		getButtonPanel().getApply().setVisible(false);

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

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		
		SymCaret aSymCaret = new SymCaret();
		getPropertiesPanel().getTpComment().addCaretListener(aSymCaret);
		getPropertiesPanel().getTfFilled().addCaretListener(aSymCaret);

		if (_panelType == 10) {
			getPropertiesPanel().getHwDrivePath().addCaretListener(aSymCaret);
			getPropertiesPanel().getTextFieldNewDriveGroup().addCaretListener(aSymCaret);
		}
		SymKey aSymKey = new SymKey();
		getPropertiesPanel().getTfAccessMode().addKeyListener(aSymKey);
        getPropertiesPanel().getSpinnerCapacity().addKeyListener(aSymKey);
		getPropertiesPanel().getSpinnerHighWaterMark().addKeyListener(aSymKey);
		SymMouseListener symMouse = new SymMouseListener();
		// Edit mode: the drive table gets its model and double-click handling, the expert-only
		// buttons are shown or hidden, drive selection is limited to one row and feeds
		// ListSelection, and the store type is locked.
		if (_panelType == 20) {
			getPropertiesPanel().getTfLastAction().addKeyListener(aSymKey);
			getPropertiesPanel().getTfTimestamp().addKeyListener(aSymKey);
			getTableDrives().setModel(driveTableModel);
			getTableDrives().addMouseListener(symMouse);
			String expertOpts = Defaults.getDefaultExpertOpt(getServerConnection());
			// Only an expert option of exactly "1" shows the buttons; any other value, null
			// included, hides them.
			boolean show = expertOpts != null && expertOpts.equals("1") ? true : false;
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
			// Drive number document with a pattern and a 2-character limit; how the pattern is
			// applied is up to LimitedStringControlDocument.
			LimitedStringControlDocument formatDoc = new LimitedStringControlDocument();
			formatDoc.setFilter("^[1-9][0-9]*");
		    formatDoc.setLimit(2);
			getPropertiesPanel().getTfDriveNumber().setDocument(formatDoc);     
			// Name document with its own pattern, a 32-character limit and mode 0, all interpreted
			// by LimitedStringControlDocument.
			LimitedStringControlDocument dataStoreNameDoc = new LimitedStringControlDocument();
			dataStoreNameDoc.setFilter("[^a-zA-Z0-9_-]");
	        dataStoreNameDoc.setLimit(32);
	        dataStoreNameDoc.setMode(0);
			getPropertiesPanel().getTfName().setDocument(dataStoreNameDoc);

			// Removing index 3 before index 1 matters: removing 1 first would shift the actions
			// tab to index 2, and removeTabAt(3) would then be out of range.
			getTabbedPane().removeTabAt(3);
			getTabbedPane().removeTabAt(1);
			
			// Item listener for store type, create-drive check box, device server and group combo;
			// only insert mode gets it.
			SymItemListener symItem = new SymItemListener();
			getPropertiesPanel().getComboBoxStoreTypes().addItemListener(symItem);
			getPropertiesPanel().getCheckBoxCreateDrive().addItemListener(symItem);
			getPropertiesPanel().getComboBoxRds().addItemListener(symItem);
			getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName().addItemListener(symItem);
			getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()
					.addKeyListener(aSymKey);
			getPropertiesPanel().getComboBoxStoreTypes().setEnabled(true);
		}
		// Both modes share the store type model; in edit mode the combo stays disabled and
		// fillDialog only selects the stored type.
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
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				tabbedPaneStateChanged(evt);
			}
		});
        // Column names for the four table models; the row vectors built later in the fill methods
        // follow these orders.
        _savesetTreeTableModel.setColumnIdentifiers(getSavesetTable().getColumnNames());
		driveTableModel.setColumnIdentifiers(getTableDriveColumnNames());
		mediaPoolTableModel.setColumnIdentifiers(getMediaPoolColumnNames());
		mediaTableModel.setColumnIdentifiers(getMediaColumnNames());

		// The saveset table gets a header filter and a quick filter field, which is placed in the
		// east part of the button bar.
		TableUtils2.addFilterToColumnHeaderOfTable(getSavesetTable());
		QuickTableFilterTF field = TableUtils2.createQuickTableField(
                getSavesetTable(),
                _savesetTreeTableModel);
        getButtonPanel().addComponentToPanelEast(field);
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(getSavesetTable());
		// Kept in a field so handleTablePreferences can preselect its format menus and
		// saveView_actionPerformed can read them back.
		tableSavesetColumnCustomizer = new SavesetsTreeTablePopupMenuCustomizer(getSavesetTable(), _savesetTreeTableModel);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		installer.addTableHeaderPopupMenuCustomizer(tableSavesetColumnCustomizer);
		
		TableHeaderPopupMenuInstaller mediaInstaller = new TableHeaderPopupMenuInstaller(getTableMedia());
		mediaInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		tableMediaColumnCustomizer = new MediaTablePopupMenuCustomizer();
		mediaInstaller.addTableHeaderPopupMenuCustomizer(tableMediaColumnCustomizer);

        // The action table gets the same header menu setup; its customizer is also kept for
        // loading and saving the three date formats.
        TableHeaderPopupMenuInstaller actionInstaller = new TableHeaderPopupMenuInstaller(getTableAction());
        actionInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        tableActionColumnCustomizer = new MediaReadCheckChooserPopupMenuCustomizer(getTableAction(), mediaActionModel);
        actionInstaller.addTableHeaderPopupMenuCustomizer(tableActionColumnCustomizer);

        MediaActionStatics.setColumnIdentifiers(mediaActionModel);

        getTableAction().setModel(mediaActionModel);
        getTableAction().addMouseListener(symMouse);
		registerEditors();
		getSavesetTable().addMouseListener(symMouse);
		// Edits in the saveset table are reported to DataStoreSaveSetTableEditorListener, and the
		// model is switched to editable cells.
		DataStoreSaveSetTableEditorListener cellEditorListener = new DataStoreSaveSetTableEditorListener(this);
		getSavesetTable().addCellEditorListener(cellEditorListener);
		getSavesetTreeTableModel().setCellEditMode(SaveSetTreeTableModel.IS_EDITABLE);
		// Quick search and Save View start hidden; tabbedPaneStateChanged shows them on the
		// saveset or action tab in edit mode.
		getButtonPanel().setQuickSearchFieldVisible(false);
		getButtonPanel().getSaveView().setVisible(false);
		getPropertiesPanel().getDataStoreAcessModePanel().showAccessMode(false);
		// A new store has no pools yet, so the create-area button is hidden in insert mode.
		if (_panelType == 10) {
			getDataStoreMediaPanel().getButtonCreateArea().setVisible(false);
		}
        prepareMenuItems();
	    setToolTips();
	}

	/**
	 * Order matches the row vectors of fillMediapoolTable: name, drive group name, description,
	 * EOL.
	 */
	private Vector<String> getMediaPoolColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Name"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Drive_group"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Describe"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_SperrKz"));
		return names;
	}
	
	private Vector<String> getMediaColumnNames() {
		Vector<String> names = new Vector<>();
		names.add(LocalStrings.getString("ComponentDataStore.Column_Label"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Filled"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Comment"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Pool"));
		names.add(LocalStrings.getString("ComponentDataStore.Column_Storage_pool"));
		return names;
	}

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
	 * Registers JIDE cell editor factories with the static CellEditorManager, keyed by value
	 * class: Boolean cells get a BooleanCellEditor and Date cells an AnimatedDateCellEditor. Each
	 * factory call builds a fresh editor.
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
	 * Center the application frame on the screen.
	 */
	public void centerScreen() {
		// Centres from screen and frame size with integer division, e.g. a 1920x1080 screen and
		// the 920x695 frame give (500, 192).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

    /**
     * One action listener for the buttons and the popup items; it dispatches on the identity of
     * the event source. The data store and drive delete controls are matched through their overlay
     * buttons, and the browse-button test first checks that the properties panel has a drive param
     * panel.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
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
            } else if ( DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel() != null
                    && object == DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel().getCliBroButton()) {
                cliBro_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonCreateDrive()) {
                createDrive_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonDeleteDrive().getOverlayButton()) {
                deleteDrive_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getDataStoreMediaPanel().getButtonCreatePool()) {
                createMediaPool_actionPerformed(event);
            } else if (object == DataStoreFrame.this.getButtonPanel().getButtonCreateMediaPool() ) {
                createMediaPool_actionPerformed(event);
			} else if (object == DataStoreFrame.this.getDataStoreMediaPanel().getButtonCreateArea()) {
				createMedia_actionPerformed(event);
			} else if (object == DataStoreFrame.this.getButtonDeleteArea()) {
				deleteArea_actionPerformed(event);
            } else if (object == DataStoreFrame.this.miProperties) {
                properties_actionPerformed(event);
            } else if (object == DataStoreFrame.this.miLockedOn) {
                changeLocked_actionPerformed(event, object);
            } else if (object == miLockedOff) {
                changeLocked_actionPerformed(event, object);
            } else if (object == miEOL) {
                eol_actionPerformed(event);
            }
        }
    }

    /**
     * Opens result details for the row under the last right-click point stored by
     * savesetTable_rightMousePressed; column 3 of that row supplies the saveset passed to
     * ResultsFrame.
     */
    private void properties_actionPerformed(ActionEvent event) {
        int row = 
                getSavesetTable().rowAtPoint(_pressedSavesetTablePoint);
        String saveset = (String)getSavesetTable().getModel().getValueAt(row, 3);
        ResultsFrame dlg = new ResultsFrame(_parent, saveset, dbConnection);
        dlg.setVisible(true);
    }

    /**
     * Applies the lock change to every selected row: each saveset is updated on the server first,
     * then column 16 of its row, and one fireTableDataChanged repaints at the end. Lock on sends
     * "-" and stores true, lock off sends "+" and stores false, the same convention
     * checkIfSavesetIsEolFree uses.
     */
    private void changeLocked_actionPerformed(ActionEvent event, Object selectedMenuItem) {
        int[] selectedRows = getSavesetTable().getSelectedRows();

        for (int row : selectedRows) {
            String saveset = (String)getSavesetTable().getModel().getValueAt(row, 3);
            Boolean locked = (Boolean)getSavesetTable().getModel().getValueAt(row, 16);
            String s = null;
            if (selectedMenuItem == miLockedOn) {
                locked = new Boolean(true);
                s = "-";
            } else {
                locked = new Boolean(false);
                s = "+";
            }
            updateLockedInResults(saveset, s);
            SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow)getSavesetTable().getRowAt(row);
            savesetTreeTableRow.setValueAt(locked, 16);
        }
        _savesetTreeTableModel.fireTableDataChanged();
    }

    /**
     * Stacks a label above the component in a vertical JideBoxLayout with a gap of 3; the glue
     * added with "vary" takes the extra height. The label also becomes the component's name.
     */
    private JPanel createTitledComponent (
            String label,
            String toolTip,
            JComponent component
            ) {
        JPanel panel = new JPanel();
        panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 3));

        component.setToolTipText(toolTip);
        component.setName(label);

        panel.add(new JLabel (label));
        panel.add(component);
        panel.add(Box.createGlue(), "vary");
        return panel;
    }

    /**
     * Date picker built once and reused by every EolDialog, so it keeps its last date;
     * eol_actionPerformed sets the stored date before each showing.
     */
    private MinMaxDateSpinnerComboBox cbEolDateSpinner = null;
    /**
     * Free bytes of the directory chosen in cliBro_actionPerformed; -1 means no directory has been
     * browsed, and checkDiskSize then skips its check.
     */
    private double freeSpaceInBytes = -1;

    MinMaxDateSpinnerComboBox getEolComboBox() {
        if (cbEolDateSpinner == null) {
            cbEolDateSpinner = new MinMaxDateSpinnerComboBox();
            cbEolDateSpinner.setBounds(new Rectangle(78, 15, 145, 25));
            cbEolDateSpinner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
            cbEolDateSpinner.setEditable(true);
            cbEolDateSpinner.setShowOKButton(true);
            cbEolDateSpinner.setShowWeekNumbers(true);
            cbEolDateSpinner.setShowTodayButton(true);
            cbEolDateSpinner.setShowNoneButton(true);
        }
        return cbEolDateSpinner;
    }

    /**
     * Modal, so setVisible in eol_actionPerformed blocks until a button disposes it. pressedButton
     * stays null when the window is closed in another way, which the caller treats like cancel.
     */
    class EolDialog extends JDialog {

        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 4251399755907676753L;
        private String pressedButton;

        public EolDialog(JFrame owner, String title) {
            super(owner, title, true);
            getContentPane().setLayout(new BorderLayout());
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(0, 1, 20, 10));  // rows, columns, hgap, vgap
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            String label = LocalStrings.getString("ComponentDataStore.Label_Eol_for_all");
            String toolTip = LocalStrings.getString("ComponentDataStore.Tooltip_Eol_for_all");
            panel.add(createTitledComponent(label, toolTip, (JComponent)getEolComboBox()));

            getContentPane().add(panel, BorderLayout.CENTER);

            int[] buttons = {4, 5};
            DefaultButtonPanel buttonPanel = new DefaultButtonPanel(buttons);
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            buttonPanel.getOk().addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            pressedButton = "OK";
                            dispose_actionPerformed(e);
                        }
                    }
            );
            buttonPanel.getCancel().addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            pressedButton = "CANCEL";
                            dispose_actionPerformed(e);
                        }
                    }
            );
            setResizable(true);
            // Placed 60 pixels right of and 40 pixels below the owner's top-left corner.
            Point p = owner.getLocation();
            setLocation(p.x+60, p.y+40);
            pack();
        }
        protected void dispose_actionPerformed(ActionEvent e) {
            dispose();
        }
        public String getPressedButton() {
            return pressedButton;
        }
    }

    /**
     * Sets one new EOL for all selected savesets. The date shown first comes from column 12 of the
     * right-clicked row; cancel, closing the dialog or clearing the date changes nothing. A date
     * earlier than the stored one needs a second yes. The date goes to the server in table format
     * for each selected saveset and into column 12 of each row.
     */
    private void eol_actionPerformed(ActionEvent event) {
        int pressedRow = getSavesetTable().rowAtPoint(_pressedSavesetTablePoint);
        Date storedEol = (Date)getSavesetTable().getModel().getValueAt(pressedRow, 12);
        getEolComboBox().setDate(storedEol);
        EolDialog eolDialog = new EolDialog(
                this,
                null
                );
        eolDialog.setVisible(true);
        if (!"OK".equals(eolDialog.getPressedButton())) {
            return;
        }

        Date newEol = getEolComboBox().getDate();
        if (newEol == null) {
            return;
        }

        if (newEol.before(storedEol)) {
            int answer = showChangeEolDialog(this);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
        }

        String eolString = DateUtils.dateToTableFormat(newEol);
        int[] selectedRows = getSavesetTable().getSelectedRows();
        for (int row : selectedRows) {
            String saveset = (String)getSavesetTable().getModel().getValueAt(row, 3);
            updateEolInResults(saveset, eolString);
            SavesetTreeTableRow savesetTreeTableRow = (SavesetTreeTableRow)getSavesetTable().getRowAt(row);
            savesetTreeTableRow.setValueAt(newEol, 12);
        }
        _savesetTreeTableModel.fireTableDataChanged();
    }
    
    /**
     * @param parentComponent
     * @return a value from <code>JOptionPane</code> (normally 'JOptionPane.YES_OPTION' or 'JOptionPane.NO_OPTION')
     */
    static int showChangeEolDialog(Component parentComponent) {
        String yes = LocalStrings.getString("ScheduleMediaDates._Yes");
        String no = LocalStrings.getString("ScheduleMediaDates._No");
        String message = LocalStrings.getString("ComponentDataStore.Dialog_Want_Change_Eol");
        String title = LocalStrings.getString("Datastore.Title_Change_Eol");
        int optionType = JOptionPane.YES_NO_OPTION;
        int messageType = JOptionPane.QUESTION_MESSAGE;
        Icon icon = null;
        Object[] options = { yes, no };
        Object initialValue = no;
        int answer = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options, initialValue);
        return answer;
    }


    /**
     * Apply first, then close: the frame closes only when apply succeeds or nothing was changed,
     * and the wait cursor is reset on both paths. For a new store the media pool question follows
     * the close.
     */
    private void ok_actionPerformed(ActionEvent event) {
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (apply_actionPerformed(event)) {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			if (_panelType == 10) {
			    provideMediaPoolCreationForDataStore();
			}
		} else {
			getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
    }

    /**
     * Deferred with invokeLater, so the question appears after the current event has finished and
     * this frame has been disposed; the frame is still passed as parent of the dialog and of the
     * MediaPoolFrame.
     */
    private void provideMediaPoolCreationForDataStore() {
        SwingUtilities.invokeLater(new Runnable () {

            public void run() {
                Component parentComponent = DataStoreFrame.this;
                Object message = LocalStrings.getString("ComponentDataStore.Dialog_Want_New_Mediapool");
                String title = LocalStrings.getString("ComponentDataStore.Dialog_Mediapool_For_New_Data_Store_");
                int optionType = JOptionPane.YES_NO_OPTION;
                int messageType = JOptionPane.QUESTION_MESSAGE;
                Icon icon = null;
                String yes = LocalStrings.getString("Dialog.Button_Yes");
                String no = LocalStrings.getString("Dialog.Button_No");
                Object[] options = {yes, no};
                Object initialValue = no;
                int reply = JXOptionPane.showOptionDialog(
                        parentComponent,
                        message,
                        title,
                        optionType,
                        messageType,
                        icon,
                        options,
                        initialValue
                        );
                if (reply == JOptionPane.YES_OPTION) {
                    MediaPoolFrame frame = new MediaPoolFrame(_parent, DataStoreFrame.this, dbConnection);
                    frame.setVisible(true);
                }
            }
        });
	}

    /**
     * Opens the pool editor for this store, then reloads the pool table and the OK/Apply state
     * once setVisible returns.
     */
    public void createMediaPool_actionPerformed(ActionEvent event) {
		MediaPoolFrame frame = new MediaPoolFrame(null, this, dbConnection);
		frame.setVisible(true);
		fillMediapoolTable();
		mayActivateSaveButtons();
	}

	/**
	 * Works only in edit mode and needs a selected pool; the pool name comes from column 0, and
	 * the media table is reloaded afterwards.
	 */
	public void createMedia_actionPerformed(ActionEvent event) {
		if (_panelType == 20) {
			int row = getTableMediaPools().getSelectedRow();
			if (row == -1) {
				return;
			}
			String mediaPool = (String) getTableMediaPools().getValueAt(row, 0);
			MediaNew mediaNewDlg = new MediaNew(this, dataStoreName,
				mediaPool, getServerConnection());
			mediaNewDlg.setVisible(true);
			fillMediaTable(null);
			mayActivateSaveButtons();
		}
	}

	/**
	 * Needs a selected media row, otherwise an error message is shown; the label in column 0 is
	 * passed to deleteMedia only when it is non-empty.
	 */
	private void deleteArea_actionPerformed(ActionEvent event) {
		int row = getTableMedia().getSelectedRow();
		if (row == -1) {
			String message = LocalStrings.getString("Datastore.Message_Delete_Media");
			String title = LocalStrings.getString("Datastore.Title_Delete_Area");
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
			return;
		}
		String media = (String) getTableMedia().getValueAt(row, 0);
		sesamLogger.info("remove media '" + media + "'");
		if(media != null && media.length() > 0) {
			deleteMedia(media);
		}	
	}

	/**
	 * 
	 * @param mediaName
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

    	String title = LocalStrings.getString("Datastore.Title_Delete_Area");
        // collect the savesets which are not yet EOL free
        int savesets = 0;
        Result[] results = getDataAccess().getResultsByLabel(media.getLabel());
        savesets = results.length;
        Vector<String> v = new Vector<String>();
        // Only results with an EOL are checked; each one that is not yet free is collected by
        // saveset name, and the count of these sizes the dialog below.
        for (Result result : results) {
            if (result.getEol() != null && result.getEol().length() != 0) {
                over = result.getEol();
                locked = result.getLocked();
                Boolean b = checkIfSavesetIsEolFree(over, locked);
                if (b != null && ! b) {
                    v.addElement(result.getSaveset());
                }
            }
        }

        boolean savesetNotEolFree = false;
        StringBuffer sbMessage = new StringBuffer();
        sbMessage.append(LocalStrings.getString("Datastore.Message_force_mode") + "\n\n");
        sbMessage.toString();
        boolean force = false;
        int answer = -1;
        
        if (v.size() > 0) {
            String option1 = LocalStrings.getString("DialogAccount.Dialog_Option_yes");
            String option2 = LocalStrings.getString("DialogAccount.Dialog_Option_no");
            Object[] options = { option1, option2 };
            ImageIcon questionIcon = SesamIconsFactory.getImageIcon("/images/warning.gif");
            int optionType = JOptionPane.YES_NO_OPTION;
            int messageType = JOptionPane.WARNING_MESSAGE;
            DeleteMediaDialog dialog = new DeleteMediaDialog(this, v.size());
            dialog.setVisible(true);
            answer = dialog.getAnswer();
            if (answer == 0) {
                force = true;
            }
        } else {
            String string1 = LocalStrings.getString("ScheduleMediaDates._Yes");
            String string2 = LocalStrings.getString("ScheduleMediaDates._No");
            Object[] mbOptions = {string1, string2};
            answer = JXOptionPane.showOptionDialog(
                    this,
                    LocalStrings.getString("ScheduleMediaDates.Dialog_Do_you_really_want_to_delete_this_media"),
                    mediaName + LocalStrings.getString("ScheduleMediaDates.Dialog_Delete"), 
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    mbOptions,
                    string2
            );
        }
        
        // Answer 0 means yes in both branches, since YES_OPTION is 0 and the yes option comes
        // first in each option list.
        if (answer == JOptionPane.YES_OPTION) {
            String msg = null;
            String msg2 = null;
            msg = LocalStrings.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure");
            msg2 = LocalStrings.getString("ComponentDataStore.Tooltip_Message_Are_you_really_sure2");
            String message2 = msg + "\n\n" + msg2;
            title = LocalStrings.getString("Datastore.Title_Delete_Area");
            // A show a Dialog and user must confirm this action!
            String yes = LocalStrings.getString("ClientDialog.Button_Yes");
            String no = LocalStrings.getString("ClientDialog.Button_No");
            Object[] options = {yes, no};
            answer = JXOptionPane.showOptionDialog(
            		this,
                    message2,
                    title,
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    no
            );
            if (answer == JOptionPane.YES_OPTION) {
            	ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
                String driveNum = media.getDriveNum();
				if (driveNum != null && driveNum.length() > 0) {
					if (force) {
					    exeDataAccess.executeSMDatastore(
								"A", 
								"remove", 
								driveNum, 
								null,
								mediaName,
								null,
								"FORCE"
					    );
					} else {
	                    exeDataAccess.executeSMDatastore(
	                            "A", 
	                            "remove", 
	                            driveNum, 
	                            null,
	                            mediaName,
	                            null,
	                            null
	                      );
					} 
				}
				
				// Removes the row locally instead of reloading the table; only the first row whose
				// label equals the media name is removed.
				for (int i = 0; i < mediaTableModel.getRowCount(); i++) {
					if (mediaTableModel.getValueAt(i, 0).equals(mediaName)) {
						mediaTableModel.removeRow(i);
						break;
					}
				}
            }
        }
    }

    /**
     * @param over
     * @param locked
     * @return
     */
    private Boolean checkIfSavesetIsEolFree(String over, String locked) {
        if (locked == null || locked.length() == 0) {
            locked = "+";
        }
        GregorianCalendar current = new GregorianCalendar();
        boolean isToDelete = false;
        String text = null;
        GregorianCalendar overGregor = DateUtils.timeStampToGregorianCalendar(over);
        boolean overIsOlder = overGregor.before(current);
        if (overIsOlder && locked.equals("+")) {
            // EOL is past and the saveset is not write protected
            isToDelete = true;
        } else if (overIsOlder && locked.equals("-")) {
            // EOL is past but the saveset is write protected
            isToDelete = false;
            text = LocalStrings.getString("ScheduleMediaDates._It_is_write_protected");
        } else if (! overIsOlder && locked.equals("+")) {
            // EOL is not yet past
            isToDelete = false;
            text = LocalStrings.getString("ScheduleMediaDates._Media_is_still_locked");
        } else if (! overIsOlder && locked.equals("-")) {
            // EOL is not yet past and the saveset is write protected
            isToDelete = false;
            text = LocalStrings.getString("ScheduleMediaDates._It_is_write_protected") + LocalStrings.getString("ScheduleMediaDates._Media_is_still_locked");
        }
        return isToDelete;
    }

    /**
     * Opens the drive editor for a new disk-store drive of this store, preselecting the group of
     * the first listed drive when its name resolves to an id. OK enables the frame's OK button;
     * the drive table and the media buttons are refreshed in every case.
     */
    public void createDrive_actionPerformed(ActionEvent event) {
        String driveGrpName = getDrivegroupName();
        String grpId = null;
        if (driveGrpName != null && driveGrpName.length() > 0) {
            DriveGroup[] grp = getDataAccess().getDriveGroupByName(driveGrpName);
            if (grp != null && grp.length > 0) {
                grpId = grp[0].getGrpId();
            }
        }
        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
        DriveDialog dialog = new DriveDialog(this, dataStoreName, null, grpId, "DISK_STORE", getServerConnection());
		dialog.setVisible(true);
		String btn = dialog.getPressedButton();
		if (btn != null && btn.equals("OK")) {
			getButtonPanel().getOk().setEnabled(true);
		}
		fillDrivesTable();
		checkEnableCreateOfMedia();
   	}
	
	/**
	 * Deletes the selected drives one by one. When the table holds exactly one drive and media
	 * still refer to it, the error lists those media labels and the method returns, so that last
	 * drive is not removed here.
	 */
	public void deleteDrive_actionPerformed(ActionEvent event) {
	    int[] selectedRows = getTableDrives().getSelectedRows();
	    int countDrives = getTableDrives().getRowCount();
	    String driveNum;
	    for (int row : selectedRows) {
            driveNum = (String) getTableDrives().getModel().getValueAt(row, 0);
            boolean removeDrive = true;
            if (countDrives == 1) {
                Media[] medias = getDataAccess().getMediaByDriveNum(driveNum);
                if (medias != null && medias.length > 0) {
                    StringBuffer sbUsedByMedia = new StringBuffer();
                    for (Media media : medias) {
                        sbUsedByMedia.append(media.getLabel() + "\n");
                    }
                    String msg =
                            LocalStrings.getString("Datastore.Message_Remove_drive_failed") + "\n\n"
                            + sbUsedByMedia.toString();
                    msg = String.format(msg, driveNum, Arrays.toString(medias));
                    JOptionPane.showMessageDialog(this, String.format(msg, driveNum), LocalStrings.getString("Datastore.Titel_Remove_drive_failed"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            deleteDrive(driveNum);
        }
	}

    /**
     * DelDrive handles the deletion itself; the drive table is reloaded only when it reports
     * success.
     */
    private void deleteDrive(String driveNum) {
        DelDrive delDrive = new DelDrive(this, dbConnection);
        boolean success = delDrive.deleteAction(driveNum);
        if (success) {
            fillDrivesTable();
        }
    }

    /**
     * Areas and pools need a drive, so both create buttons are enabled only while the drive table
     * has rows.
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
	 * Next group id is the server's highest id plus one, e.g. 4 gives "5".
	 */
	private String createDriveGroupId() {
		int id = getDataAccess().getMaxGrpIdFromDrivesGroups();
		id = id + 1;
		return String.valueOf(id);
	}

	/**
	 * Highest drive number plus one, e.g. "7" gives "8". Integer.parseInt throws
	 * NumberFormatException if the maximum is not a plain integer.
	 */
	private String getHwDriveAutoNum() {
	    String strId = getDataAccess().getMaxDriveNumFromHwDrives();
		int id = Integer.parseInt(strId);
		id++ ;
		strId = String.valueOf(id); 
		return strId;
	}

	/**
	 * Browses the selected device server for the store directory and proposes sizes from its free
	 * space. Without a selected host only the path field is rewritten with its own text. A
	 * cancelled browse, or one without a selection or total, returns with nothing changed.
	 * Otherwise the size fields are filled, the free bytes are kept for checkDiskSize, and the
	 * computed defaults are shown and then set in the three spinners.
	 */
	public void cliBro_actionPerformed(ActionEvent event) {
        String host = (String) getPropertiesPanel().getDataStoreDriveParamPanel()
        		.getComboBoxRds().getSelectedItem();
        Client[] clients = getDataAccess().getClientsByName(host);
        Client client = clients[0];
        String dataStorePath = getPropertiesPanel().getHwDrivePath().getText();

        float capacity = 0;
        float highWaterMark = 0;
        float lowWaterMark = 0;

        if (host != null && host.length()> 0) {
            ClientBrowserDialog dialog = new ClientBrowserDialog(this, client, dataStorePath, getServerConnection(), Integer.valueOf(3));
            dialog.setVisible(true);
            TaskBrowserRetVal retVal = dialog.getTaskData();
            if (retVal == null) {
                return;
            }
            if (retVal.selectedElements.isEmpty() || retVal.total.isEmpty()) {
                return;
            }
            dataStorePath = retVal.selectedElements;
            // Removes every comma and dot so the values parse as plain numbers, e.g. "1,024"
            // becomes "1024".
            retVal.total = retVal.total.replaceAll("[,\\.]", ""); // Strip formatting characters
            retVal.use = retVal.use.replaceAll("[,\\.]", "");
            retVal.free = retVal.free.replaceAll("[,\\.]", "");
            this.freeSpaceInBytes = retVal.freeInBytes;
            getPropertiesPanel().getTfTotal().setText(retVal.total);
            getPropertiesPanel().getTfUsed().setText(retVal.use);
            getPropertiesPanel().getTfFree().setText(retVal.free);
            String freeUnformatted = retVal.free.replaceAll("[,\\.]", ""); // Strip formatting characters
            Float capacity2 = null;
            String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();
            Float highWaterMark2 = null;
            Float lowWaterMark2 = 0f;
            String highWaterMarkDefaultPercentValue = null;
            String capacityDefaultPercentValue = null;
            // Defaults as a share of free space: prefix-matched types get high 80 % and capacity
            // 90 %, other types negative values of 25 % and 5 %. E.g. free 1000 gives 800 and 900
            // for the first, -250 and -50 for the others; the low water mark is 0 in both.
            if (dataStoreType.startsWith("SEP Si3")) {
                highWaterMark2 = Float.parseFloat(freeUnformatted) * 0.8f;
                lowWaterMark2 = 0f;
                capacity2 = Float.parseFloat(freeUnformatted) * 0.9f;
                highWaterMarkDefaultPercentValue = "80";
                capacityDefaultPercentValue = "90";
            } else {
                highWaterMark2 = Float.parseFloat(freeUnformatted) * (float)0.25 * -1;
                capacity2 = Float.parseFloat(freeUnformatted) * (float)0.05 * -1;
                highWaterMarkDefaultPercentValue = "25";
                capacityDefaultPercentValue = "5";
            }
            // With free "0" both products are zero (a negative zero also compares equal to 0), so
            // capacity becomes -1 and the high water mark -2.
            if (capacity2 == 0) {
                capacity2 = -1f;
            }
            if (highWaterMark2 == 0) {
                highWaterMark2 = -2f;
            }
            
            // A capacity that rounds to 0 becomes -1, e.g. free "5" on another type gives -0.25,
            // which rounds to 0 and so becomes -1; the high water mark -1.25 rounds to -1.
            int iCapacity = Math.round(capacity2) == 0 ? -1 : Math.round(capacity2);
            int iHighWaterMark = Math.round(highWaterMark2);
            int iLowWaterMark = Math.round(lowWaterMark2);

            String total = String.format(LocalStrings.getString("ComponentDataStore.Message_of_total_1"), retVal.total);
            String free = String.format(LocalStrings.getString("ComponentDataStore.Message_of_total_1"), retVal.free);

            DSDefaultValues panelDefValue = new DSDefaultValues();
            panelDefValue.getTfCapacity().setText(String.valueOf(iCapacity));
            panelDefValue.getTfHighWaterMark().setText(String.valueOf(iHighWaterMark));
            panelDefValue.getTfLowWaterMark().setText(String.valueOf(iLowWaterMark));
            panelDefValue.getTfDiscSpace().setText(retVal.total);
            panelDefValue.getTfFreeCapacity().setText(retVal.free);
            panelDefValue.getLabelCalcCapacity().setText("( " + capacityDefaultPercentValue + "% " + free + ")");
            panelDefValue.getLabelCalcHWMark().setText("( " + highWaterMarkDefaultPercentValue + "% " + free + ")");
            panelDefValue.getLabelCalcLWMark().setText("(  0 % " + free + ")");
            int defaultOption = JOptionPane.OK_OPTION;
            // The defaults dialog only informs: the spinners below take the computed integers, not
            // values read back from that panel.
            JXOptionPane.showMessageDialog(this, panelDefValue, this.getTitle(), JOptionPane.INFORMATION_MESSAGE);

            capacity = Float.parseFloat(String.valueOf(iCapacity));
            highWaterMark = Float.parseFloat(String.valueOf(iHighWaterMark));
            lowWaterMark = Float.parseFloat(String.valueOf(iLowWaterMark));

            getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
            getPropertiesPanel().getSpinnerHighWaterMark().setValue(highWaterMark);
            getPropertiesPanel().getSpinnerLowWaterMark().setValue(lowWaterMark);
        }
        getPropertiesPanel().getHwDrivePath().setText(dataStorePath);
        
    }
	
	/**
	 * Validates and writes the store; returns true on success, and also when nothing was changed
	 * so that OK can close without a write. Order: disk size check, a DataStore built from the
	 * fields, the drive and group prepared in insert mode, drive checks, then store checks, then
	 * the write.
	 */
	private boolean apply_actionPerformed(ActionEvent event) {
	    if (!changed) {
            return true;
        }
	    if (!checkDiskSize()) {
	        return false;
	    }
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DataStore dataStore = new DataStore();
		dataStore.setAccessMode(getPropertiesPanel().getTfAccessMode().getText());
        String dataStoreType = (String) getPropertiesPanel().getComboBoxStoreTypes().getSelectedItem();        
        dataStore.setDataStoreType(dataStoreType);
        // The spinner values are cast to Float, matching the float-based SpinnerNumberModels
        // installed by the init methods below.
        Float number = (Float) getPropertiesPanel().getSpinnerCapacity().getValue();
        String capacity = formatToValidNumber(number);
		dataStore.setCapacity(capacity);
		dataStore.setComment(getPropertiesPanel().getTpComment().getText());
		
		// An empty filled field stays empty; otherwise it is parsed and rounded to a whole number,
		// e.g. "12.6" becomes "13".
		String filled = getPropertiesPanel().getTfFilled().getText();
		if (!filled.isEmpty()) {
		    number = Float.parseFloat(filled);
		    filled = formatToValidNumber(number);
		}
		dataStore.setFilled(filled);
        
		number = (Float) getPropertiesPanel().getSpinnerHighWaterMark().getValue();
        String highWaterMark = formatToValidNumber(number);
		dataStore.setHighWaterMark(highWaterMark);
		// Last action and time stamp exist only on the edit panel.
		if (_panelType == 20) {
			dataStore.setLastAction(getPropertiesPanel().getTfLastAction().getText());
			dataStore.setTimestamp(getPropertiesPanel().getTfTimestamp().getText());
		}
		
        number = (Float) getPropertiesPanel().getSpinnerLowWaterMark().getValue();
        String lowWaterMark = formatToValidNumber(number);
		dataStore.setLowWaterMark(lowWaterMark);

		dataStore.setMsg(getPropertiesPanel().getTpMessage().getText());
		dataStore.setName(getPropertiesPanel().getTfName().getText());
		dataStore.setStatus(getPropertiesPanel().getTfState().getText());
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
		// The original name equals the current name because the name field is read-only in edit
		// mode.
		dataStore.setOriginalName(dataStore.getName());

		boolean createDrive = false;
		boolean createDriveGroup = false;
		boolean success = false;
		if (_panelType == 10) {
	        String path = getPropertiesPanel().getHwDrivePath().getText();
		    createDrive = getPropertiesPanel().getCheckBoxCreateDrive().isSelected();
		    
		    // Insert mode with "create drive" checked: a drive, and if needed a group, are
		    // prepared for the transaction below.
		    if (createDrive ) {
			    String dsName = getPropertiesPanel().getTfName().getText();
			    String driveGroupName = null;
			    // The group name comes from the new-group text field or from the existing-group
			    // combo, depending on the radio button.
			    if (getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().isSelected()) {
			        driveGroupName = getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup().getText();
			    } else {
			        driveGroupName = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
			    }
			    // The name is looked up in the DBBuffer snapshot; only when no group has it is a
			    // new group built, with the next free id and flag "S", and createDriveGroup set so
			    // the group joins the transaction.
			    if ((_driveGroup = getDBBuffer().getDriveGroupByName(driveGroupName)) == null) {
			        createDriveGroup = true;
				    _driveGroup = new DriveGroup();
					_driveGroup.setSmsFlag("S");
					_driveGroup.setGrpName(driveGroupName);
					_driveGroup.setGrpId(createDriveGroupId());
					_driveGroupName = driveGroupName;
				} 
				_hwDrive.setPath(path);
				_hwDrive.setDataStore(dsName);
				String clientName = (String) getPropertiesPanel().getComboBoxRds().getSelectedItem();
				String clientId = getDBBuffer().getClientIdByName(clientName);
				_hwDrive.setClientId(clientId);
				
				String generatedDeviceName = null;
				String hddriveNum = getPropertiesPanel().getTfDriveNumber().getText();
				//Generate Device by hwDriveNum!
				generatedDeviceName = "DS@" + dsName + "_" + hddriveNum;
				// E.g. name "store1" and number "2" give "DS@store1_2"; the device uses the number
				// as read here, before the loop below may replace it.
				_hwDrive.setDevice(generatedDeviceName);
				
				HwDrive hwDriveByNum = null;
				// While a drive with this number exists on the server, a fresh highest-plus-one
				// number is fetched, e.g. a typed "3" that is taken with a maximum of "7" gives
				// "8".
				while ((hwDriveByNum = getDataAccess().getHWDriveByDriveNum(hddriveNum)) != null) {
				    hddriveNum = getHwDriveAutoNum();
				}
				if (hddriveNum.equals("0")) {
					hddriveNum = "1";
				}
				// The final number is written back to the field so the user sees the number
				// actually used.
				getPropertiesPanel().getTfDriveNumber().setText(hddriveNum);
				
				_hwDrive.setDriveNum(hddriveNum);
				String hdType = "DISK_STORE";
				_hwDrive.setDriveType(hdType);
				_hwDrive.setGrpId(_driveGroup.getGrpId());
				// The count spinner holds an Integer; it is sent as text.
				int count = (Integer)getPropertiesPanel().getSpinnerHwDriveSmsCnts().getValue();
				_hwDrive.setSmsCnts(String.valueOf(count));
				success = checkDriveValues();
		    } else {
		        success = true;
		    }
		} else {
			success = true;
		}

		// A copy from DBBuffer, so removing the store's own name leaves the snapshot unchanged; in
		// insert mode dataStoreName is null and every existing name counts as taken.
		Vector<String> dataStoreNames = getDBBuffer().getDataStoreNames();
		if (dataStoreName != null && dataStoreNames.contains(dataStoreName)) {
			dataStoreNames.remove(dataStoreName); // Remove self; der eigene Name ist erlaubt!
		}

		if (success) {
			// Store checks run only when the drive checks passed, so at most one error dialog
			// appears per apply.
			success = checkDataStoreValues(dataStore, dataStoreNames);
		}
		if (!success) {
			getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		//TRANSACTION
		if (dataStoreName == null) { // Wir bauen einen neuen Datastore
		    if (createDrive) { // Wir bauen auch einen Laufwerk und eine Laufwerkgruppe
                    // New store with a drive: store, new group when needed, and drive are passed
                    // in this order to one executeTransaction call.
                    Vector<Markable> vTransaction = new Vector<Markable>();
                    dataStore.setInsert(true);
                    
                    _driveGroup.setInsert(true);
                    _hwDrive.setInsert(true);                
                    
                    vTransaction.add(dataStore);
                    if (createDriveGroup) {
                        vTransaction.add(_driveGroup);
                    }
                    vTransaction.add(_hwDrive);
                    success = getDataAccess().executeTransaction(vTransaction);
			} else {
			    //below: dataStore IS Markable
			    success = getDataAccess().insertDataStore(dataStore);
			}
		} else { // Wir updaten einen existierenden Datastore
			// An existing store is written with updateDataStore; drives and groups are not touched
			// here.
			success = getDataAccess().updateDataStore(dataStore);
		}
		// startConfigDrives runs only when a drive was part of a successful write.
		if (success && createDrive) {
		    startConfigDrives();
		}
		// The tree of the active tab is refreshed only when the frame was opened with a
		// ComponentDataStore.
		if (success && father != null) {
			CenterArea.getInstance().refreshTreeOfActiveTab();
		}
		changed = !success;
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}
	
    /**
     * @return
     */
    private boolean checkDiskSize() {
        if (this.freeSpaceInBytes == -1) {
            return true;
        }

        getPropertiesPanel().getHwDrivePath().getText();
        
        getPropertiesPanel().getTfFree().getText();
        long freeSize=0;
                /* minimal disk space: 1 GB in bytes
                 * --> 1024*1024*1024 = 1073741824 */
        long gbInBytes = 1024*1024*1024;
        // The constant is an int product, 1073741824, which fits in int before widening to long;
        // freeSpaceInBytes is compared with it as a double.
        if (this.freeSpaceInBytes < gbInBytes) {
            ByteFormatter formatter = new ByteFormatter();
            String sFreeSize = formatter.formatBytesInAutoRange(this.freeSpaceInBytes);
            String sGB = formatter.formatBytesInAutoRange((double)gbInBytes);
            String title = LocalStrings.getString("ComponentDataStore.Title_Free_disk_space_check");
            String mDiskSize = String.format(LocalStrings.getString("ComponentDataStore.Message_Free_disk_space_check_1"), sFreeSize.trim(), sGB.trim());
            String message = mDiskSize + "\n\n" + LocalStrings.getString("ComponentDataStore.Message_Free_disk_space_check_2"); 
            JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Formats as a whole number without grouping in the default locale, with DecimalFormat's
     * half-even rounding, e.g. 819.5 gives "820", 818.5 gives "818" and -51.0 gives "-51".
     */
    private String formatToValidNumber(Float value) {
        NumberFormat form = NumberFormat.getNumberInstance();
        form.setMaximumFractionDigits(0);
        form.setGroupingUsed(false);
        String retVal = form.format(value);
        sesamLogger.debug("formatToValidNumber: Float=" + value.toString() + " -> String=" + retVal);
        return retVal;
    }

    /**
     * Checks the fields of a new drive and shows one error dialog; returns false when any problem
     * was found. A missing path and a missing new group name are joined in one message, and focus
     * goes to the first missing field. A new group name that already exists in the DBBuffer
     * snapshot, or no existing group chosen, gives its own message.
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
			if (msgText != null) {
				msgText = msgText + "\n\n" + LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
			} else { 
				msgText = LocalStrings.getString("DataStore.Message_Drivegroup_not_set");
				getPropertiesPanel().getTextFieldNewDriveGroup().requestFocus();
			}
		}
		else {
            // check if the group already exists
            boolean createNewDriveGrp = getPropertiesPanel().getRadioButtonCreateNewDriveGroup().isSelected();
            if (createNewDriveGrp) {
                if (getDBBuffer().getDriveGroupByName(newDriveGroup) != null) {
                    msgText = String.format(LocalStrings.getString("ComponentDataStore.Message_Drivegroup_already_exists_1"), newDriveGroup);
                }
            }
            else {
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

	public SavesetsTable getSavesetTable() {
		// Reads the field directly, so it must not be called before getTabbedPane has created the
		// savesets panel during initialize.
		return savesetsPanel.getSavesetTable();
	}

    /**
     * Any key typed in a listed property field marks the dialog changed and re-evaluates OK/Apply.
     * In insert mode a key in the path field does the same, and typing a new group name selects
     * the create-new radio button.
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
                    || object == getPropertiesPanel().getTfFree()
            ) {
                changed = true;
                mayActivateSaveButtons();
            }
            if (_panelType == 10) {
                if (object == getPropertiesPanel().getHwDrivePath()) {
                    changed = true;
                    mayActivateSaveButtons();
                }
                if (object == getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()) {
                    getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
                }
            }
        }
    }

	/**
	 * Reacts only to SELECTED events and only in insert mode, so one combo switch marks the dialog
	 * changed once instead of twice.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (_panelType == 10) {
					changed = true;
					mayActivateSaveButtons();
				}
			}
		}
	}

    /**
     * Switching between the new-group and existing-group radio buttons counts as a change in
     * insert mode.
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
     * Caret moves in the listed fields mark the dialog changed and re-evaluate OK/Apply; in insert
     * mode the path and new group fields count too.
     */
    class SymCaret implements CaretListener {
		public void caretUpdate(javax.swing.event.CaretEvent event) {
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
                    || object == getPropertiesPanel().getTfFree()
            ) {
                changed = true;
                mayActivateSaveButtons();
            }
			if (_panelType == 10) {
                if (object == getPropertiesPanel().getHwDrivePath() 
                        || object == getPropertiesPanel().getTextFieldNewDriveGroup()
                        ) {
                    changed = true;
					mayActivateSaveButtons();
				}
                if (object == getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup()) {
                    getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonCreateNewDriveGroup().setSelected(true);
				}
                // derive the new drive group name from the data store name
                if (object == getPropertiesPanel().getTfName()) {
                    // E.g. name "store1" fills the new group field with "dg_store1"; a group name
                    // such as "mygroup", without the dg_ prefix, is left unchanged.
                    String oldDG = getPropertiesPanel().getDataStoreDriveParamPanel()
                            .getTextFieldNewDriveGroup().getText();
                    String name = getPropertiesPanel().getTfName().getText();
                    StringBuffer sb = new StringBuffer();
                    if (oldDG.isEmpty()
                            || oldDG.startsWith("dg_")) {
                        sb.append("dg_" + name);
                        getPropertiesPanel().getDataStoreDriveParamPanel().getTextFieldNewDriveGroup().setText(sb.toString());
                    }
                }
			}
		}
	}

	/**
	 * Any change in the three size spinners marks the dialog changed; fillDialog adds this
	 * listener only after loading the values.
	 */
	class SymChange implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == getPropertiesPanel().getSpinnerCapacity() 
			        || object == getPropertiesPanel().getSpinnerHighWaterMark() 
			        || object == getPropertiesPanel().getSpinnerLowWaterMark()
			        ) {
				changed = true;
				mayActivateSaveButtons();
			}
		}
	}

	/**
	 * Events are handled only when the source is this frame: opening starts the loader, closing
	 * disposes through doDisposeAction.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this) DataStoreDialog_windowOpened(event);

		}

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == DataStoreFrame.this)
                DataStoreDialog_windowClosing(event);
        }
	}

	/**
	 * 
	 * @param event
	 */
	private void DataStoreDialog_windowOpened(WindowEvent event) {
		// Starts the data load and moves focus to Cancel; exceptions from either step are dropped.
		try {
			this.start();
		} catch (java.lang.Exception e) {}
		;
		try {
			getButtonPanel().getCancel().requestFocus();
		} catch (java.lang.Exception e) {}
		;
	}

    /**
     * Routes saveset table presses by button: left opens details on a double-click, right builds
     * the context menu.
     */
    void savesetTable_mousePressed(java.awt.event.MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            savesetTable_leftMousePressed(event);
        } else if (SwingUtilities.isRightMouseButton(event)) {
            savesetTable_rightMousePressed(event);
        }
    }

    private void savesetTable_leftMousePressed(java.awt.event.MouseEvent event) {
		// Every press needs a selected cell, else it beeps; only a double-click opens the results
		// window, under a wait cursor.
		if (event.getClickCount() > 0) {
            int selectedColumn = getSavesetTable().getSelectedColumn();
            int selectedRow = getSavesetTable().getSelectedRow();
			if (selectedRow >= 0 && selectedColumn >= 0) {
                if (event.getClickCount() > 1) {
                    getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    savesetTable_actionPerformed();
					getSavesetTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	/**
	 * Point of the last right-click in the saveset table; the Properties and EOL items read their
	 * row from it, while the lock items act on the selected rows.
	 */
	Point _pressedSavesetTablePoint = null;
    /**
     * The popup is rebuilt on each right-click: Properties appears for zero or one selected row,
     * the lock and EOL items for one or more.
     */
    private void savesetTable_rightMousePressed(java.awt.event.MouseEvent event) {
        // find out the row the mouse event occurred in 
        Point p = event.getPoint();
        this._pressedSavesetTablePoint = p;
        
        getSavesetTablePopupMenu().removeAll();
        
        int[] selectedRows = getSavesetTable().getSelectedRows();
        
        if (selectedRows.length <= 1) {
            getSavesetTablePopupMenu().add(miProperties);
        }
        
        if (selectedRows.length > 0) {
            getSavesetTablePopupMenu().add(miLockedOff);
            getSavesetTablePopupMenu().add(miLockedOn);
            getSavesetTablePopupMenu().add(miEOL);
        }
        
        getSavesetTablePopupMenu().show((Component)event.getSource(), event.getX(), event.getY());
    }

    /**
     * Same rules as the saveset table: a press without a selected cell beeps, and a double-click
     * opens the media action results.
     */
    void tableAction_mousePressed(java.awt.event.MouseEvent event) {
        if (event.getClickCount() > 0) {
            int selectedColumn = getTableAction().getSelectedColumn();
            int selectedRow = getTableAction().getSelectedRow();
            if (selectedRow >= 0 && selectedColumn >= 0) {
                if (event.getClickCount() > 1) {
                    getTableAction().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    tableAction_actionPerformed();
                    getTableAction().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

	/**
	 * Opens results for the selected row's saveset, read from column 3.
	 */
	private void savesetTable_actionPerformed() {
        int row = getSavesetTable().getSelectedRow();
        String saveset = (String)getSavesetTable().getModel().getValueAt(row, 3);
        ResultsFrame dlg = new ResultsFrame(_parent, saveset, dbConnection);
        dlg.setVisible(true);
	}

    private void tableAction_actionPerformed() {
        // The view row is turned into a model row first, since the table can be sorted; the
        // model's columns 18, 2 and 3 supply the id, the action and a start Date that is passed on
        // as its toString text.
        int selectedRow = getTableAction().getSelectedRow();
        int actualRow = getTableAction().getActualRowAt(selectedRow);
        String idString = (String)mediaActionModel.getValueAt(actualRow, 18);
        String action = (String)mediaActionModel.getValueAt(actualRow, 2);
        String datum = null;
        Date startTime = (Date)mediaActionModel.getValueAt(actualRow, 3);
        MediaResultsFrame dlg = 
                new MediaResultsFrame(_parent, 
                        action, 
                        datum, 
                        startTime.toString(), 
                        idString,
                        dbConnection
                        );
        dlg.setVisible(true);
    }

    /**
     * Starts the loader thread once; later calls see runner set and do nothing.
     */
    private void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DataStoreDialog.runner");
			runner.start();
		}
	}

	/**
	 * @param event
	 */
	private void DataStoreDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the bounds that Placer.retrieveBounds restores next time, resets DataStorePanelFactory
	 * and disposes the frame; any exception is dropped.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			DataStorePanelFactory.resetFactory();
			this.dispose();
		} catch (Exception ex) {}
	}

	/**
	 * Runs on the loader thread: a wait cursor covers filling the dialog and applying the stored
	 * table preferences.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillDialog();
		handleTablePreferences();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Hides column 4 of the saveset table and then applies the stored layout for id 41 and its
	 * profile; the stored filter string is decoded by SizeConverter and its values preselect the
	 * format menus.
	 */
	private void handleTablePreferences() {
		TableColumnChooser.hideColumns(getSavesetTable(), new int[]{4});
		TablePreferences.setTablePreferences(getServerConnection(), getSavesetTable(), 41,
				"ds_saveset_table_profile");
		String filter = DockingController.getProfilesManager().getStoredFilterSet("ds_saveset_table_profile", 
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

	    // Hides 22 of the action table's columns, leaving 1, 2, 3, 4 and 8 visible out of 0 to 26,
	    // before the stored layout for id 42 is applied.
	    TableColumnChooser.hideColumns(getTableAction(), new int[]{0, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26});
		TablePreferences.setTablePreferences(getServerConnection(), getTableAction(), 42,
				"ds_action_table_profile");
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
	 * Maps the code from DataStoreChecker to a localized message and the field to focus; 0 passes.
	 * Codes 2, 4, 5 and 6 give the same high water mark format message, and 14 names the duplicate
	 * store name.
	 */
	private boolean checkDataStoreValues(DataStore dataStore, Vector<String> dataStoreNames) {
		int retVal = 0;
		retVal = DataStoreChecker.checkDataStore(dataStore, dataStoreNames);
		String msgText = null;
		switch (retVal) {
			case 0: {
				return true;
			}
			case 1: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
					+ LocalStrings.getString("ComponentDataStore.Column_Name");
				getPropertiesPanel().getTfName().requestFocus();
				break;
			}
			case 2: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
				getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
				break;
			}
			case 3: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings.getString("ComponentDataStore.Column_Capacity");
				getPropertiesPanel().getSpinnerCapacity().requestFocus();
				break;
			}
			case 4: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
				getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
				break;
			}
			case 5: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
				getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
				break;
			}
			case 6: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
				getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
				break;
			}
			case 7: {
				msgText = LocalStrings.getString("ComponentDataStore.Text_Bad_format_for_")
					+ LocalStrings.getString("ComponentDataStore.Column_Low_water_mark");
				getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
				break;
			}
	        case 8: {
	            msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
	                    +LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerCapacity().requestFocus();
				break;
			}
            case 9: {
                msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
                    +LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
				break;
			}
            case 10: {
                msgText = LocalStrings.getString("ComponentDataStore.Text_Empty_")
                    +LocalStrings.getString("ComponentDataStore.Column_Low_water_mark");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
				break;
			}
            case 11: {
                msgText = LocalStrings.getString("ComponentDataStore.Column_High_water_mark")
                        +LocalStrings.getString("ComponentDataStore.Text_value_must_be_")
                        +LocalStrings.getString("ComponentDataStore.Text_less_than")
                        +LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerHighWaterMark().requestFocus();
                break;
            }
            case 12: {
                msgText = LocalStrings.getString("ComponentDataStore.Column_Low_water_mark")
                        +LocalStrings.getString("ComponentDataStore.Text_value_must_be_")
                        +LocalStrings.getString("ComponentDataStore.Text_less_than")
                        +LocalStrings.getString("ComponentDataStore.Column_Capacity");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
                break;
            }
            case 13: {
                msgText = LocalStrings.getString("ComponentDataStore.Column_Low_water_mark")
                        +LocalStrings.getString("ComponentDataStore.Text_value_must_be_")
                        +LocalStrings.getString("ComponentDataStore.Text_less_than")
                        +LocalStrings.getString("ComponentDataStore.Column_High_water_mark");
                getPropertiesPanel().getSpinnerLowWaterMark().requestFocus();
                break;
            }
            case 14: {
                msgText = LocalStrings.getString("ComponentDataStore.Column_Name")
                        + " '" + dataStore.getName() + "'"
                        + LocalStrings.getString("ComponentDataStore.Text_Already_in_use")
                        ;
                getPropertiesPanel().getTfName().requestFocus();
                break;
            }
		}
		String title = LocalStrings.getString("ComponentDataStore.Dialog_Input_validation");
		JXOptionPane.showMessageDialog(this, msgText, title, JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Deletes this store after its drives, its locked savesets and the user have been checked. The
	 * name comes from the name field, not from dataStoreName. On success the tree is refreshed
	 * when opened from a ComponentDataStore, and the frame closes.
	 */
	private void delete_actionPerformed(ActionEvent event) {
		getButtonPanel().getButtonDeleteDataStore().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String dataStoreName = getPropertiesPanel().getTfName().getText();
		boolean isDeletable = false;
		String[] driveNums = getDataAccess().getDriveNumsByDataStore(dataStoreName);
		for (String driveNum : driveNums) {
			//Wir sehen evtl. nach, ob ein Drive noch benutzt wird
			String[][] data = getDataAccess().getEvents2DimArrayByDriveNum(driveNum);
			MigrationTask[] migTasks = getDataAccess().getMigrationTaskByDriveNum(driveNum);
			// A drive with events (non-null data) or migration tasks stops the deletion: the
			// events dialog is shown and the method returns.
			if (data != null || (migTasks != null && migTasks.length > 0)) {
				EventsDialog eventsDialog = new EventsDialog(LocalStrings.getString("DelDrive.showEventsWithDriveNum_Info"), data, migTasks, null, driveNum);
				eventsDialog.setVisible(true);
				return;
			}
		}
		// save-sets which are still locked
		int count = getNotEolFreeMediaCount();
		//delete them with optional 'forceMode'
		if (count == 0) {
			isDeletable = true;
		} else if (count > 0) {
			DeleteMediaDialog dialog = new DeleteMediaDialog(this, count);
        	String title = String.format(LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"), dataStoreName);
        	dialog.setTitle(title);
			dialog.setVisible(true);
			int answer = dialog.getAnswer();
			if (answer != 0) {
				return;
			}
			isDeletable = true;
		}
		if (isDeletable) {
			String yesOption = LocalStrings.getString("Dialog.Button_Yes");
			String noOption = LocalStrings.getString("Dialog.Button_No");
			Object[] options = { yesOption, noOption };
			String message = String.format(LocalStrings.getString("ComponentDataStore.Dialog_Do_you_really_want_to_delete_data_store_"), dataStoreName);
        	String title = String.format(LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"), dataStoreName);
			
			int answer = JXOptionPane.showOptionDialog(
					this,
            		message,
            		title,
            		JOptionPane.YES_NO_OPTION,
            		JOptionPane.QUESTION_MESSAGE,
            		null,
            	    options,
            	    noOption
			);
            if (answer == JOptionPane.YES_OPTION) {
                CliDataStore cliDataStore = new CliDataStore(dbConnection, null, null);
                boolean success = false;
                try {
                    // forceRemoveDataStore removes the store on the server; an exception is logged
                    // and shown, and success stays false.
                    success = cliDataStore.forceRemoveDataStore(dataStoreName, sesamLogger);
                    sesamLogger.info("Delete of DataStore " + dataStoreName + " succeeded.");                              
                } catch (Exception e) {
                    sesamLogger.warn("Delete of DataStore " + dataStoreName + " failed. Exception: " + e.getMessage());
                    Component parentComponent = this;
                    message = "Delete of DataStore " + dataStoreName + " failed. Exception: " + e.getMessage();
                    title = String.format(LocalStrings.getString("ComponentDataStore.Title_Delete_data_store_"), dataStoreName);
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
     * @return
     */
    private int getNotEolFreeMediaCount() {
        //fill the saveset-table
	    if (!isSavesetTableFilled) {
	        fillSavesetTable();
	    }
	    
        //collect every 'not eol-free' saveset
		int lockedSavesets = 0;
		SaveSetTreeTableModel model = getSavesetTreeTableModel();
		for (int row = 0; row < model.getRowCount(); row++) {
		    Boolean locked = (Boolean)getSavesetTable().getModel().getValueAt(row, 16);
		    CellStyle style = model.getCellStyleAt(row, 12);
		    if (locked || style.getIcon().equals(SesamIconsFactory.getImageIcon("/images/locked_on.gif"))) {
		        lockedSavesets++;
		    }
		}
		return lockedSavesets;
    }

    /**
     * Closes without writing; unsaved edits are dropped.
     */
    void cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the layout of the visible table: tab 1 under id 41 with seven format choices in the
	 * saveset profile, tab 3 under id 42 with three date formats. Any other tab saves nothing.
	 */
	void saveView_actionPerformed(ActionEvent event) {
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (tabbedPane.getSelectedIndex() == 1) {
			TablePreferences.saveTablePreferences(getServerConnection(), getSavesetTable(), 41,
					"ds_saveset_table_profile");
	        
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
	        DockingController.getProfilesManager().saveFilterSet("ds_saveset_table_profile", "DSSavesetPane", conv.toString());
		} else if (tabbedPane.getSelectedIndex() == 3) {
			TablePreferences.saveTablePreferences(getServerConnection(), getTableAction(), 42,
					"ds_action_table_profile");
	        String sesamDateFormat = tableActionColumnCustomizer.getSelectedSesamDateCode();
	        String startTimeFormat = tableActionColumnCustomizer.getSelectedStartDateCode();
	        String stopTimeFormat = tableActionColumnCustomizer.getSelectedStopDateCode();
	        SizeConverter conv = new SizeConverter();
	        conv.addData("sesamdate", sesamDateFormat);
	        conv.addData("startdate", startTimeFormat);
	        conv.addData("stopdate", stopTimeFormat);
	        DockingController.getProfilesManager().saveFilterSet("ds_action_table_profile", "DSActionPane", conv.toString());
		}
		getButtonPanel().getSaveView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Loads the savesets whose location is the name field's text. The latest good full job per
	 * task, for all clients ("*"), is handed to the table, and the returned model replaces the
	 * field. The flag is set even when the name is empty and nothing was loaded.
	 */
	private void fillSavesetTable() {
		String chosenClient = "*";
		Vector<String[]> models = getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient, false);
		Hashtable<String, String> lastGoodFullJobsHash = getSavesetTable().getLastGoodFullJobs(models);
		String locationName = getPropertiesPanel().getTfName().getText();
		if (locationName != null && locationName.length() != 0) {
	        Result[] results = 
	            getDataAccess().getResultsByLocation(locationName);
				this._savesetTreeTableModel = 
					getSavesetTable().populateSavesetTable(results, 
					        lastGoodFullJobsHash, 
					        this._savesetTreeTableModel);
	    }
		isSavesetTableFilled = true;
	}

	/**
	 * Shows the delete data store button only on tab 0; in edit mode Save View, quick search and
	 * the drive and pool buttons follow the tab. The saveset tab loads at once on first selection,
	 * the action tab later through invokeLater.
	 */
	private void tabbedPaneStateChanged(ChangeEvent evt) {
		getButtonPanel().getButtonDeleteDataStore()
		.setVisible(tabbedPane.getSelectedIndex() == 0);
		if (_panelType == 20) {
			getButtonPanel()
					.getSaveView()
					.setVisible(tabbedPane.getSelectedIndex() == 1
						|| tabbedPane.getSelectedIndex() == 3);
			getButtonPanel().setQuickSearchFieldVisible(
				tabbedPane.getSelectedIndex() == 1);
			getButtonPanel().getButtonCreateDrive().setVisible(tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonDeleteDrive().setVisible(tabbedPane.getSelectedIndex() == 0);
			getButtonPanel().getButtonCreateMediaPool().setVisible(tabbedPane.getSelectedIndex() == 0 || tabbedPane.getSelectedIndex() == 2);
		}
		if (tabbedPane.getSelectedIndex() == 1) {
			if (!isSavesetTableFilled) {
				fillSavesetTable();
			}
		} else if (tabbedPane.getSelectedIndex() == 3) {
			if (!isActionTableFilled) {
			    // Deferred so the tab switch completes before the fill; the flag is set only after
			    // the model is filled, the columns resized and row 0 selected.
			    SwingUtilities.invokeLater(
			            new Runnable() {
			                public void run() {
                                getJContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			                    MediaActionStatics.fillMediaTreeTableModel(mediaActionModel, dataStoreName, getDataAccess());
			                    MediaActionStatics.autoResizeColumWidths(getTableAction());
			                    getTableAction().getSelectionModel().setSelectionInterval(0, 0);
		                        getJContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		                        isActionTableFilled = true;
			                }
			            }
			    );
			}
		}
	}

	/**
	 * Plain document that keeps a field's text an optional minus followed by digits, adding the
	 * minus sign itself as described below.
	 */
	class NegativeNumberDocumentWithZero extends PlainDocument {
		
		/**
         * serialVersionUID
         */
        private static final long serialVersionUID = -202093517286772237L;
		boolean _allowZero = false;
    
        NegativeNumberDocumentWithZero(boolean allowZero) {
            this._allowZero = allowZero;
        }

        /**
         * Builds the text the insert would produce and checks it before inserting anything, so a
         * rejected insert leaves the document unchanged.
         */
        public void insertString(int offset, String text, AttributeSet a) throws BadLocationException {
            String all = getText(0, this.getLength());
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
            // Allows only an optional leading minus followed by digits, e.g. "-12" passes while
            // "1-2" or "a" beeps and is dropped.
            if (!all.matches("^-{0,1}[0-9]*")) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            // With zero allowed, nothing may be typed after a leading 0, and text starting with a
            // digit 1 to 9 gets a minus, e.g. "5" becomes "-5" while "0" stays "0".
            if(_allowZero) {
                if (offset > 0 && all.charAt(0) == '0'){
                   return; 
                }
                if(all.substring(0, 1).matches("[1-9]*")) {
                    text = "-"+text;
                }
            } else if (all.charAt(0) != '-') {
                text = "-" + text;
            } 
            super.insertString(offset, text, a);
        }

    }

	private javax.swing.JTable getTableDrives() {
		// The drive table lives on the properties panel's drives panel, so it exists only on
		// panels that have one.
		return getPropertiesPanel().getDataStoreDrivesPanel().getTableDrives();
	}

	private javax.swing.JTable getTableMediaPools() {
		return getDataStoreMediaPanel().getTableMediaPools();
	}

	public SortableTable getTableMedia() {
		return getDataStoreMediaPanel().getTableMedia();
	}

	/**
	 * Dispatches item events of the insert-mode controls by source; choosing an existing group in
	 * the combo also selects the use-existing radio button.
	 */
	class SymItemListener implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == DataStoreFrame.this.getPropertiesPanel().getCheckBoxCreateDrive()) {
				createDrive_itemStateChanged(event);
			} else if (object == DataStoreFrame.this.getPropertiesPanel().getComboBoxRds()) {
				rds_itemStateChanged(event);
			} else if (object == DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxGrpName()) {
			    DataStoreFrame.this.getPropertiesPanel().getDataStoreDriveParamPanel().getRadioButtonUseExistingDriveGroup().setSelected(true);
			} else if (object == getPropertiesPanel().getComboBoxStoreTypes()) {
			    cbStoreTypes_itemStateChanged(event);
			}
		}
	}

    /**
     * The drive fields are enabled only while the create-drive check box is selected.
     */
    public void createDrive_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getPropertiesPanel().setEnableDrivePanel(true);
		} else {
			getPropertiesPanel().setEnableDrivePanel(false);
		}
	}

    /**
     * Any store type change marks the dialog changed, even the deselect event. On select,
     * prefix-matched types switch to positive spinners with high 80 % and capacity 90 % of the
     * free field, e.g. free 1000 gives 800 and 900, or 1 and 1 when free is empty; other types
     * switch to negative spinners with high -25 %, e.g. -250, or -1 when empty.
     */
    public void cbStoreTypes_itemStateChanged(java.awt.event.ItemEvent event) {
        changed = true;
        mayActivateSaveButtons();
        String type = (String) event.getItem();
        if (event.getStateChange() == ItemEvent.SELECTED) {
            if (type.startsWith("SEP Si3")) {
                initSpinnerModelWithPositiveValuation();
                String free = getPropertiesPanel().getTfFree().getText();
                getPropertiesPanel().getSpinnerLowWaterMark().setValue(0f);
                float highWaterMark = 0;
                float capacity = 0;
                if (free != null && !free.isEmpty()) {
                    highWaterMark = Float.parseFloat(free) * 0.8f;
                    capacity = Float.parseFloat(free) * 0.9f;
                    highWaterMark = java.lang.Math.round(highWaterMark);
                    capacity = java.lang.Math.round(capacity);
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(highWaterMark);
                    getPropertiesPanel().getSpinnerCapacity().setValue(capacity);
                } else {
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(1f);
                    getPropertiesPanel().getSpinnerCapacity().setValue(1f);
                }
            } else {
                initSpinnerModelWithNegativeValuation();
                String free = getPropertiesPanel().getTfFree().getText();
                float highWaterMark = 0;
                if (free != null && !free.isEmpty()) {
                    highWaterMark = Float.parseFloat(free) * 0.25f * -1;
                    highWaterMark = java.lang.Math.round(highWaterMark);
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(highWaterMark);
                } else {
                    getPropertiesPanel().getSpinnerHighWaterMark().setValue(-1f);
                }
            }
        }
    }

    /**
     * Negative models: low water mark 0 with maximum 0, high water mark and capacity -1 with
     * maximum -1; each has no minimum and a step of -1.
     */
    private void initSpinnerModelWithNegativeValuation() {
        getPropertiesPanel().getSpinnerLowWaterMark().setEnabled(true);
        getPropertiesPanel().getSpinnerLowWaterMark().setModel(new SpinnerNumberModel(0f, null, 0f, -1f));
        getPropertiesPanel().getSpinnerHighWaterMark().setModel(new SpinnerNumberModel(-1f, null, -1f, -1f));
        getPropertiesPanel().getSpinnerCapacity().setModel(new SpinnerNumberModel(-1f, null, -1f, -1f));
    }

    /**
     * The low water mark is reset to 0 and disabled before its model changes; high water mark and
     * capacity start at 1 with minimum 1, no maximum and a step of 1.
     */
    private void initSpinnerModelWithPositiveValuation() {
        getPropertiesPanel().getSpinnerLowWaterMark().setValue(0f);
        getPropertiesPanel().getSpinnerLowWaterMark().setEnabled(false);
        getPropertiesPanel().getSpinnerLowWaterMark().setModel(new SpinnerNumberModel(0f, 0f, null, 1f));
        getPropertiesPanel().getSpinnerHighWaterMark().setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
        getPropertiesPanel().getSpinnerCapacity().setModel(new SpinnerNumberModel(1f, 1f, null, 1f));
    }

    /**
     * A path browsed on one device server is not kept for another, so choosing a server clears it.
     */
    public void rds_itemStateChanged(java.awt.event.ItemEvent event) {
		getPropertiesPanel().getHwDrivePath().setText("");
	}

	/**
	 * Routes presses by table: the drive table reacts only to a left double-click in edit mode,
	 * and each other table has its own handler.
	 */
	class SymMouseListener extends MouseAdapter {
		public void mousePressed(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (_panelType == 20
					&& object == DataStoreFrame.this.getTableDrives()) {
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
	 * Opens the drive editor for the drive number in column 0 of the clicked row, then reloads the
	 * drives, the delete tooltip and the media buttons.
	 */
	public void tableDrives_mousePressed(java.awt.event.MouseEvent event) {
		JTable table = (JTable) event.getSource();
		// find out the row the mouse event occurred in
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String driveNum = (String) table.getValueAt(rowNumber, 0);

		DriveDialog dialog = new DriveDialog(this._parent, driveNum, getServerConnection());
		dialog.setVisible(true);
		fillDrivesTable();
		setButtonDeleteWithOverlayState();
		checkEnableCreateOfMedia();
	}

	/**
	 * A double-click opens the media properties for the label in column 0 of the clicked row.
	 */
	public void tableMedia_mousePressed(java.awt.event.MouseEvent event) {
		JTable table = (JTable) event.getSource();
		// find out the row the mouse event occurred in
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String label = (String) table.getValueAt(rowNumber, 0);
		if (event.getClickCount() == 2) {
			showMediaPropertyDialog(label);
		}
	}

	private void showMediaPropertyDialog(String label) {
		MediaFrame media = new MediaFrame(this, label, getServerConnection());
		media.setVisible(true);
	}

	/**
	 * Any press reloads the media table for the clicked pool; a double-click first opens that
	 * pool's properties.
	 */
	public void tableMediaPool_mousePressed(java.awt.event.MouseEvent event) {
		JTable table = (JTable) event.getSource();
		// find out the row the mouse event occurred in
		Point p = event.getPoint();
		int rowNumber = table.rowAtPoint(p);
		String mediaPool = (String) table.getValueAt(rowNumber, 0);
		if (event.getClickCount() == 2) {
			showMediaPoolPropertyDialog(mediaPool);
		}
		fillMediaTable(mediaPool);
	}

	private void showMediaPoolPropertyDialog(String mediaPool) {
		MediaPoolFrame dlg = new MediaPoolFrame(null, this, mediaPool, getServerConnection());
		dlg.setVisible(true);
	}

	/**
	 * This method initializes dataStoreMediaPanel
	 * 
	 * @return de.dorrora.sesam.gui.client.DataStoreMediaPanel
	 */
	private DataStoreMediaPanel getDataStoreMediaPanel() {
		if (dataStoreMediaPanel == null) {
			dataStoreMediaPanel = new DataStoreMediaPanel();
		}
		return dataStoreMediaPanel;
	}
	
    /**
     * Header menu for the media table; when the clicked column's title equals the localized
     * "Filled" title, a separator and the block size menu of SizeMenu are added.
     */
    class MediaTablePopupMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {
        SizeMenu menu = new SizeMenu(mediaTableModel, 1, 0);

        /*
         * Adds the size menu to the popup menu of the 'filled' column.
         */
        @Override
        public void customizePopupMenu(JTableHeader header, JPopupMenu popupMenu,
                int columnIndex) {
            super.customizePopupMenu(header, popupMenu, columnIndex);
            String name = getTableMedia().getColumnName(columnIndex);
            if (name.equals(LocalStrings.getString("ComponentDataStore.Column_Filled"))) {
                popupMenu.add(new JSeparator());
                popupMenu.add(this.menu.getBlockSizeMenu());
            }
        }
    }

    /**
     * Returns the disk-store drive groups from the DBBuffer snapshot, not a fresh query.
     */
    public DriveGroup[] getDriveGroups() {
		return getDBBuffer().getDataStoreDriveGroups();
	}

	public DataStoreMediaTableModel getMediaTableModel() {
		return mediaTableModel;
	}

    /**
     * In edit mode all five flags stay true, so OK and Apply are enabled. In insert mode both need
     * a name, a drive number, a path, a drive group (the new-group text or an existing group, per
     * radio button) and a selected device server.
     */
    public void mayActivateSaveButtons() {
        boolean isNameSet = true;
        boolean isDriveNumSet = true;
        boolean isHwDrivePathSet = true;
        boolean isDriveGroupSelected = true;
        boolean isDeviceServerSelected = true;
        if (_panelType == 10) {
            String locationName = getPropertiesPanel().getTfName().getText();
            String driveNum = getPropertiesPanel().getTfDriveNumber().getText();
            String hwDrivePath =  getPropertiesPanel().getHwDrivePath().getText();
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

            String msgText = null;
            if (createNewDriveGrp) {
                String dg = getPropertiesPanel().getTextFieldNewDriveGroup().getText();
                isDriveGroupSelected = dg == null || dg.length() == 0 ? false: true;
            }
            else {
                String existingDriveGrp = (String) getPropertiesPanel().getComboBoxGrpName().getSelectedItem();
                isDriveGroupSelected = existingDriveGrp == null || existingDriveGrp.length() == 0 ? false : true;
            }
           
            Object item = getPropertiesPanel().getDataStoreDriveParamPanel().getComboBoxRds().getSelectedItem();
            if (item == null) {
                isDeviceServerSelected = false;
            }
        }
        
        boolean enable = false;
        enable = (isNameSet && isDriveNumSet && isHwDrivePathSet && isDriveGroupSelected && isDeviceServerSelected);
        getButtonPanel().getOk().setEnabled(enable);
        getButtonPanel().getApply().setEnabled(enable);

    }

    /**
     * Group name set by fillDrivesTable or by apply; null until one of them has run.
     */
    public String getDrivegroupName() {
        return _driveGroupName;
    }

    /**
     * @return the _savesetTreeTableModel
     */
    public SaveSetTreeTableModel getSavesetTreeTableModel() {
        return _savesetTreeTableModel;
    }

    /**
     * Thin pass-through to the data access; changeLocked_actionPerformed sends "-" to lock and "+"
     * to unlock.
     */
    public void updateLockedInResults(String saveset, String s) {
        getDataAccess().updateLockedInResults(saveset, s);
    }

    /**
     * Thin pass-through; eol_actionPerformed sends the date in table format.
     */
    public void updateEolInResults(String saveset, String s) {
        getDataAccess().updateEolInResults(saveset, s);
    }

    public String getTitleOfActiveTab() {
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
     * Icons, localized texts, tooltips and the small font for the four saveset popup items.
     */
    private void prepareMenuItems() {
        miProperties.setIcon(detailIcon);
        miProperties.setText(LocalStrings.getString("ComponentDataStore.Button_Task_Properties"));
        miProperties.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Task_Properties"));
        miProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

        miLockedOff.setIcon(lockedOffIcon);
        miLockedOff.setText(LocalStrings.getString("ComponentDataStore.Button_Locked_off"));
        miLockedOff.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Locked_off"));
        miLockedOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

        miLockedOn.setIcon(lockedOnIcon);
        miLockedOn.setText(LocalStrings.getString("ComponentDataStore.Button_Locked_on"));
        miLockedOn.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Locked_on"));
        miLockedOn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));

        miEOL.setIcon(eolIcon);
        miEOL.setText(LocalStrings.getString("ComponentDataStore.Button_Switch_Eol"));
        miEOL.setToolTipText(LocalStrings.getString("ComponentDataStore.Tooltip_Switch_Eol"));
        miEOL.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
    }

	/**
	 * Tooltips for the drive, pool and delete buttons; setButtonDeleteWithOverlayState later
	 * replaces the delete data store text.
	 */
	private void setToolTips() {
	    getButtonPanel().getButtonCreateDrive().setToolTipText(bundle.getString("DataStore.buttonCreateDrive"));
	    getButtonPanel().getButtonDeleteDrive().setToolTipText(bundle.getString("DataStore.buttonDeleteDrive"));
	    getButtonPanel().getButtonCreateMediaPool().setToolTipText(bundle.getString("DataStore.buttonCreateMediaPool"));
	    getButtonPanel().getButtonDeleteMediaPool().setToolTipText(bundle.getString("DataStore.buttonDeleteMediaPool"));
	    getButtonPanel().getButtonDeleteDataStore().setToolTipText(bundle.getString("DataStore.buttonDeleteWithOverlay"));
	}
    
    /**
     * Tied to the drive table's single-selection model; the delete-drive button is enabled exactly
     * while a row is selected.
     */
    class ListSelection implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            getButtonPanel().getButtonDeleteDrive().setEnabled(!lsm.isSelectionEmpty());
        }
    }
}
