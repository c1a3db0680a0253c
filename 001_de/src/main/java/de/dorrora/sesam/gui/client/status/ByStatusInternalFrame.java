/*
 * Provides the shared base for the dockable "by status" views, which show task, restore,
 * migration, media-action and restart results in a filterable, sortable tree table. An integer
 * table type chosen at construction picks the dialog title, column names, tree table model,
 * column-chooser popup and refresh tooltip. Choices made in the filter bar are collected into one
 * shared FilterSet of short code vectors. That set is stored per profile and table name through
 * the profiles manager and later read back to re-check the boxes and re-select the date combos.
 * Opening a view loads its profile and registers for newday notifications. Subclasses load the
 * data in doShow, which the refresh timer and newday events call.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.OverlayTextField;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.notification.NewdayObservable;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.ByStatusColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.MediaActionColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.MigrationColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.RestoreColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.TaskColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;
import de.dorrora.sesam.gui.client.status.media.MediaByStatusColumns;
import de.dorrora.sesam.gui.client.status.media.MediaTreeTableModel;
import de.dorrora.sesam.gui.client.status.migration.MigrationByStatusColumns;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableModel;
import de.dorrora.sesam.gui.client.status.restore.RestoreByStatusColumns;
import de.dorrora.sesam.gui.client.status.restore.RestoreTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.RestartTasksColumns;
import de.dorrora.sesam.gui.client.status.task.RestartTasksTreeTableModel;
import de.dorrora.sesam.gui.client.status.task.TaskByStatusColumns;
import de.dorrora.sesam.gui.client.status.task.TaskTreeTableModel;
import de.dorrora.sesam.gui.client.table.CustomAutoFilterTableHeader;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Level;
import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Implements Observer so that NewdayObservable can call update while the view is open;
 * byStatusOpenActions registers it and byStatusCloseActions removes it again.
 */
public abstract class ByStatusInternalFrame extends DockableCenterPanel implements Printable, Observer {

	private static final long serialVersionUID = 7589789883741336171L;

	/**
	 * <code>ACTIVE</code>
	 */
	protected final String ACTIVE = "a";
	/**
	 * Selects the variant of the view: 0, 6 and 7 share the task model, 1 is restore, 2 migration,
	 * 3 media actions and 8 restart tasks. Any other value yields no title, column names,
	 * customizer or model.
	 */
	private final int tableType;
	/**
	 * <code>parent</code>
	 */
	protected Frame parent = null;
	/**
	 * <code>dbConnection</code>
	 */
	protected LocalDBConns dbConnection = null;	
	/**
	 * <code>dataAccess</code>
	 */
	protected TreeDataAccess dataAccess = null;
	/**
	 * <code>refresher</code>
	 */
	protected RefreshButton refresher = null;
	/**
	 * <code>byStatusPanel</code>
	 */
	protected ByStatusPanel byStatusPanel = null;
	/**
	 * Created lazily by getTreeTable through initQuickFilterBox, so it stays null until
	 * getTreeTable is first called.
	 */
	private ToolTipTreeTable treeTable = null;
	/**
	 * <code>filterResultsCount</code>
	 */
	protected int filterResultsCount = 0;
	/**
	 * <code>treeTableParents</code>
	 */
	protected int treeTableParents = 0;
	/**
	 * Shared by the doMemFilter methods, retrieveFilterFromGUI and setUsersFilterSet;
	 * saveFilterSet stores its toString form.
	 */
	private FilterSet filterSet;
	/**
	 * <code>clientCBModel</code>
	 */
	protected StringComboBoxModel clientCBModel = new StringComboBoxModel();
	/**
	 * <code>star</code>
	 */
	protected final String star = "*";
	/**
	 * <code>squaredBracketOpen</code>
	 */
	protected final String squaredBracketOpen = "[";
	/**
	 * <code>squaredBracketClose</code>
	 */
	protected final String squaredBracketClose = "]";
	/**
	 * <code>sesamLogger</code>
	 */
	public SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	private JPanel jContentPane = null;
	/**
	 * <code>autoResizeOneTime</code>
	 */
	protected boolean autoResizeOneTime = false;
	/**
	 * <code>treeViewMode</code>
	 */
	protected boolean treeViewMode = true;
	/**
	 * Its selection state is the single source for isToolBarTextVisible and for whether toolbar
	 * buttons show text.
	 */
	private JCheckBoxMenuItem _cbMenuItemButtonTextVisible = null;

	private JidePopupMenu popupMenu = null;
	/**
	 * Assigned only inside getTreeTable, so getTableScrollPane returns null until the table has
	 * been built.
	 */
	private TableScrollPane tableScrollPane;
	/**
	 * <code>shouldRepaint</code>
	 */
	public static boolean shouldRepaint = true;
	/**
	 * Text search box in the toolbar; its display model is the base of the filterable model under
	 * the tree table.
	 */
	private QuickTableFilterField quickTableFilterField = null;
	/**
	 * Distance in combo entries between the selected 'to' and 'from' dates, read back as the first
	 * element of a stored date range.
	 */
	private int dateRangeOffset = 0;
	/**
	 * Index of the selected 'to' date entry, read back as the second element of a stored date
	 * range.
	 */
	private int toOffset = 0;
	/**
	 * One lazily built model per table type family; getTreeTableModel fills only the field that
	 * matches tableType.
	 */
	private TaskTreeTableModel taskTreeTableModel = null;
	private RestartTasksTreeTableModel restartTasksTreeTableModel = null;
	private RestoreTreeTableModel restoreTreeTableModel = null;
	private MigrationTreeTableModel migrationTreeTableModel = null;
	private MediaTreeTableModel mediaTreeTableModel = null;
	/**
	 * Profile name of the view; setCurrentLayout stores null or the localized default view label
	 * as "default", and getCurrentLayout turns null into an empty string.
	 */
	private String currentLayout = null;
	private String defaultProfile = null;
	/**
	 * <code>USE_MODAL_PROPERTY_DIALOG</code>
	 */
	public final boolean USE_MODAL_PROPERTY_DIALOG = false;
	/**
	 * Built on first request for the types handled in getTableColumnCustomizer; it holds the
	 * column hide/show menu and the size and date format choices that are saved with the profile.
	 */
	private ByStatusColumnChooserPopupMenuCustomizer tableColumnCustomizer = null;
	
	/**
	 * <code>setTitleWithServerName</code>
	 */
	public boolean setTitleWithServerName = false;
	/**
	 * False while loadViewFromProfile restores a profile, true once it has finished.
	 */
	private boolean initialized = false;
	/**
	 * Tracks whether addFilterBarListeners has attached the filter listener to the filter
	 * controls.
	 */
	boolean isFilterListenerActive = false;

	
	/**
	 * Last thread started by refreshProgressBar; each call replaces it with a new thread.
	 */
	ProgressBarThread progressBarThread;


	/**
	 * Creates a new instance for the given table type, builds the user interface and sets the
	 * server connection used for data access.
	 * 
	 * @param tableType
	 *            The table type
	 */
	private ByStatusInternalFrame(int tableType) {
		// Order matters here: tableType must be assigned before setName, because getDialogTitle
		// switches on it. The content pane must exist before initFilterPanel and the toolbar
		// calls, which all go through the lazily created ByStatusPanel. The refresher and the
		// quick filter are inserted at toolbar positions 3 and 4.
		super();
		this.tableType = tableType;
		setName(getDialogTitle());
		this.setLayout(new BorderLayout(0,0));
		this.add(getJContentPane(), BorderLayout.CENTER);		
		initFilterPanel();
		getToolBar().add(getRefresher(), 3);
		getToolBar().add(getQuickTableFilterField(), 4);		
		initGlobalListener();
		// set service connection (used by data access)
		if (ServerConnectionManager.isNoMasterMode())
			dbConnection = ServerConnectionManager.getMasterConnection();
		else {
			// Outside no-master mode the connection is looked up by the server name currently
			// selected in the shared server combo model.
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
	}


	public ByStatusInternalFrame(int tableType, String profileName) {
		// Delegates first so that getServerConnection is already set when the default profile is
		// looked up. A non-empty profile name becomes both current layout and default profile.
		// Otherwise the profiles manager's default for this table name and connection is used for
		// both, and setCurrentLayout maps a null result to "default".
		this(tableType);
		if (null != profileName && profileName.length() != 0) {
			setCurrentLayout(profileName);
			setDefaultProfile(profileName);
		} else {
			String defProfile = DockingController.getProfilesManager().getDefaultProfile(getTableName(), getServerConnection());
			setCurrentLayout(defProfile);
			setDefaultProfile(defProfile);
		}

	}
	
	private void initGlobalListener() {
		// Wires the global controls once at construction: the memorize buttons of the filter
		// groups, the two save-view buttons and the grid highlighting of the quick filter.
		registerFilterBarHeadListeners();
		// The save button in the filter config pane stores only the filter set; the toolbar save
		// button below stores the whole view.
		getPanelFilterConfig().getButtonSaveView().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				saveView_actionPerformed(event);
			}
		});
		getToolBar().getButtonSaveView().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveView_actionPerformed();
				
			}
		});
		getQuickTableFilterField().getTextField().addKeyListener( new KeyAdapter() {
			
			@Override
			public void keyReleased(KeyEvent e) {
				// The grid turns blue while the quick filter holds text and light gray when it is
				// empty. The cast assumes that key events come from the OverlayTextField of the
				// quick filter.
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();
				if(len == 0) {
					getTreeTable().setGridColor(Color.lightGray);
				} else {
					getTreeTable().setGridColor(Color.blue);
				}
			}
		
		});
		// Clicking the quick filter field's button also resets the grid to light gray.
		AbstractAction abstractAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {				
				getTreeTable().setGridColor(Color.lightGray);
			}
		};
		getQuickTableFilterField().getButton().addActionListener(abstractAction);
	}
	
	protected void saveView_actionPerformed(ActionEvent event) {
		// Reads every filter group from the GUI into the shared FilterSet and stores it under the
		// current layout, without touching table or pane settings.
		refreshFilterSet();
		saveFilterSet();			
	}

	private void saveView_actionPerformed() {
		refreshFilterSet();			
		saveViewToProfile(getCurrentLayout(), true);			
	}


	/**
	 * Collects all five filter groups (config, date range, result states, types and media states)
	 * from the current checkbox and combo states into getFilterSet().
	 */
	private void refreshFilterSet() {
		retrieveFilterFromGUI();
		doMemFilterConfig();
		doMemFilterDateRangeAction();			
		doMemFilterStatesAction();
		doMemFilterTypesAction();
		doMemFilterMediaStates();	
	}


	private void initFilterPanel() {
		// Gives each filter pane a name prefixed with the table name, so the panes of different
		// view types can be told apart; the read-check pane is named twice and keeps the name set
		// later.
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneFromTo().setName(getTableName() + "_taskPaneFromTo");
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneStates().setName(getTableName() + "_taskPaneStates");
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneReadCheck().setName(getTableName() + "_taskPaneMediaStates");
		getByStatusPanel().getByStatusFilterPanel().getResultTypesPanel().setName(getTableName() + "_taskTypStates");
		getByStatusPanel().getByStatusFilterPanel().getTaskNamesPane().setName(getTableName() + "_taskPaneTaskNames");
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneReadCheck().setName(getTableName() + "_taskPaneReadCheck");
		getByStatusPanel().getByStatusFilterPanel().getFilterConfig().setName(getTableName() + "_taskPaneFilterConfig");
		getByStatusPanel().getCollapsiblePane().setName(getTableName() + "_collapsibleStatusPane");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Built once; the whole view lives inside the ByStatusPanel placed in the center.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}


	public TreeTable getTreeTable() {
		if (treeTable == null) {
			// Builds the table only once. initQuickFilterBox creates the model chain and assigns
			// treeTable, and only after that is the column customizer fetched, because its
			// constructor receives the table. Header popups offer auto resize and column choosing,
			// and the custom auto filter header gives single-value filters per column with filter
			// names, sort arrows and icons.
			treeTable = initQuickFilterBox();	
			final TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
			tableColumnCustomizer = getTableColumnCustomizer();
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer.addTableHeaderPopupMenuCustomizer(tableColumnCustomizer);		
			AutoFilterTableHeader header = new CustomAutoFilterTableHeader(treeTable);
			header.setShowFilterName(true);
			header.setShowSortArrow(true);
			header.setAllowMultipleValues(false);
			header.setShowFilterIcon(true);
			header.setAutoFilterEnabled(true);
			treeTable.setTableHeader(header);
			treeTable.setName(getTableName());
			treeTable.setSortable(true);
			treeTable.setGridColor(Color.lightGray);
			treeTable.setIntercellSpacing(new Dimension(1, 1));
			treeTable.setSelectRowWhenToggling(false);
			// 0 is JTable.AUTO_RESIZE_OFF, so columns keep their set widths.
			treeTable.setAutoResizeMode(0);
			treeTable.setShowGrid(true);
			treeTable.setShowHorizontalLines(true);
			treeTable.setShowVerticalLines(true);
			treeTable.setShowLeafNodeTreeLines(true);
			treeTable.setExpandAllAllowed(true);
			// 0 is ListSelectionModel.SINGLE_SELECTION.
			treeTable.setSelectionMode(0);
			treeTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			treeTable.setRowMargin(4);
			treeTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());		
			treeTable.setIntercellSpacing(new Dimension(1, 1));	
			// Standard JTable client property that ends any cell edit when focus leaves the table.
			treeTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			// This is the StripeSortableTreeTableModel built in initQuickFilterBox; the option set
			// here replaces the value 2 set there.
			SortableTreeTableModel sortableTreeTableModel = (SortableTreeTableModel) treeTable.getModel();
			sortableTreeTableModel.setDefaultSortableOption(255);
			// The scroll pane is created and put into the center panel only here, on the first
			// access to the table.
			tableScrollPane = new TableScrollPane();
			tableScrollPane.setViewportView(treeTable);
			((JideTable) tableScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable) tableScrollPane.getMainTable()).setFillGrids(false);
			getCenterPanel().add(tableScrollPane, BorderLayout.CENTER);
		}
		return treeTable;
	}
	

	protected ByStatusColumnChooserPopupMenuCustomizer getTableColumnCustomizer() {
		if (tableColumnCustomizer == null) {
			// Types 0, 6, 7 and 8 all use the task column chooser, and for migration column index
			// 14 is hidden; other types leave the field null. Each constructor receives treeTable
			// as it is at call time, which is null before the table exists.
			switch (tableType) {
			case 0:				
			case 6:
			case 7:
			case 8:
				tableColumnCustomizer = new TaskColumnChooserPopupMenuCustomizer(treeTable, tableType,getTreeTableModel());
				break;
			case 1:
				tableColumnCustomizer = new RestoreColumnChooserPopupMenuCustomizer(treeTable, tableType,getTreeTableModel());
				break;
			case 2:
				tableColumnCustomizer = new MigrationColumnChooserPopupMenuCustomizer(treeTable, tableType,getTreeTableModel());
				tableColumnCustomizer.setHiddenColumns(new int[] { 14 });
				break;
			case 3:
				tableColumnCustomizer = new MediaActionColumnChooserPopupMenuCustomizer(treeTable, tableType,getTreeTableModel());
				break;
			default:
				break;
			}
		}
		return tableColumnCustomizer;
	}

	protected String getTableName() {
		// Used as the prefix of component names and as the key under which every profile setting
		// of this view is stored.
		return TableTypeConstants.getTableName(getTableType());
	}

	private Vector<String> getColumnNames() {
		Vector<String> result = null;
		// Column identifiers for the type; 8 uses the restart task columns although its column
		// customizer is the task one. Unknown types return null.
		switch (tableType) {
		case 0:
		case 6: 
		case 7:{
			TaskByStatusColumns taskByStatusColumns = new TaskByStatusColumns();
			result = taskByStatusColumns.getColumnNames();
			break;
		}
		case 1: {
			RestoreByStatusColumns restoreByStatusColumns = new RestoreByStatusColumns();
			result = restoreByStatusColumns.getColumnNames();
			break;
		}
		case 2: {
			MigrationByStatusColumns migrationByStatusColumns = new MigrationByStatusColumns();
			result = migrationByStatusColumns.getColumnNames();
			break;
		}
		case 3: {
			MediaByStatusColumns mediaByStatusColumns = new MediaByStatusColumns();
			result = mediaByStatusColumns.getColumnNames();
			break;
		}
		case 8: {
			RestartTasksColumns restartTasksColumns = new RestartTasksColumns();
			result = restartTasksColumns.getColumnNames();
			break;
		}
		default:
			break;
		}
		return result;
	}


	/**
	 * Localized title per table type, used as component name by the constructor; types without a
	 * case, such as 4 or 5, get null.
	 */
	private String getDialogTitle() {
		String result = null;
		switch (tableType) {
		case 0:			
			result = LocalStrings.getString("TaskByStatus.Title_Backups_by_state");
			break;
		case 1:
			result = LocalStrings.getString("TaskByStatus.Title_Restore_by_state");
			break;
		case 2:
			result = LocalStrings.getString("TaskByStatus.Title_Migration_by_state");
			break;
		case 3:
			result = LocalStrings.getString("TaskByStatus.Title_Media_actions_by_state");
			break;
		case 6:
			result = LocalStrings.getString("TaskByStatus.Title_Last_backup_state");
			break;
		case 7:
			result = LocalStrings.getString("TaskByStatus.Title_monitoring_task_done");
			break;
		case 8:
			result = LocalStrings.getString("RestartTasksDialog.Title_Restart_backup");
			break;
		default:
			break;
		}
		return result;
	}

	protected JPanel getCenterPanel() {
		return getByStatusPanel().getCenterPanel();
	}

	public QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			quickTableFilterField = new QuickTableFilterField();
			quickTableFilterField.setHintText(LocalStrings.getString("TaskByStatus.Label_Search_"));
		}
		return quickTableFilterField;
	}
	

	/**
	 * Initializes the quick text filter box and creates the tree table on top of its filtered
	 * model.
	 * 
	 * @return the created tree table
	 */
	protected ToolTipTreeTable initQuickFilterBox() {		
		// Model chain from bottom to top: the type's tree table model, the quick filter's display
		// model with text filtering, a FilterableTreeTableModel for the header auto filters, and
		// the striped sortable model shown by the table. Each call also appends a spacer to the
		// toolbar and refills the profiles menu; getTreeTable calls it only while treeTable is
		// null.
		getQuickTableFilterField().setTableModel(getTreeTableModel());
		getQuickTableFilterField().setPreferredSize(new Dimension(150, 20));
		getQuickTableFilterField().setMinimumSize(new Dimension(120, 20));
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBarLayoutItem().setParent(this);
		getToolBarLayoutItem().fillProfilesModel();
		FilterableTreeTableModel filterableTreeTableModel = new FilterableTreeTableModel(getQuickTableFilterField().getDisplayTableModel());			
		SortableTreeTableModel sortableTreeTableModel = new StripeSortableTreeTableModel(filterableTreeTableModel);
		sortableTreeTableModel.setDefaultSortableOption(2);
		sortableTreeTableModel.setSortableOption(0, 1);
		treeTable = new ToolTipTreeTable(sortableTreeTableModel);
		// Tells the quick filter field which table it filters.
		quickTableFilterField.setTable(treeTable);
		return treeTable;
	}
	
	/**
	 * Name of the system property that refreshProgressBar checks before starting a progress
	 * thread.
	 */
	String key = "de.dorrora.sesam.gui.client.ExceptionDialog";

	protected void refreshProgressBar(String status, int percent) {
		
		// Each update gets its own ProgressBarThread unless the system property named by key
		// equals "open", in which case the update is skipped.
		if(!("open".equals(System.getProperty(key)))) {
			progressBarThread = new ProgressBarThread(this, status, percent);
			progressBarThread.start();
		}
	}
	
	protected void setProgressBar(String status, int percent) {
		// The status text is set only when the logger is at TRACE level, but the percentage is set
		// and shown on every call. At 100 the status text is cleared.
		ProgressStatusBarItem progress = getByStatusPanel().getProgressStatusBarItem();
		if (sesamLogger.getLevel().equals(Level.TRACE))
			progress.setProgressStatus(status);
		progress.setProgress(percent);
		// show progress
		progress.showProgress();
		sesamLogger.nolog("status=" + status + " percent=" + percent);
		
		if(percent == 100) {
			progress.setStatus("");
		}
	}

	protected void refreshStatusBar() {
			// Shows the row count of the type's base tree table model, not of the filtered
			// display, together with the view name. A null, empty or "default" profile is shown as
			// the localized default view label.
			String profile = getCurrentLayout();
			if (profile == null || profile.length() == 0 || profile.equals("default"))
				profile = LocalStrings.getString("ToolBarViewItem.Default_view");
			String count = String.valueOf(getTreeTableModel().getRowCount());
			String message = LocalStrings.getString("TaskByStatus.Label_size_") + count + "     "
					+ LocalStrings.getString("TaskByStatus.current_view_") + profile;
			getByStatusPanel().getMessageTextField().setText(message);		
	}

	
	/**
	 * Helper method for splitting the filter and table controls.
	 *
	 * @return The toolbar, top bar of the filter part.
	 */
	@Override
	public ByStatusToolBar getToolBar() {
		return getByStatusPanel().getToolBar();
	}


	public ByStatusPanel getByStatusPanel() {
		if (byStatusPanel == null) {
			byStatusPanel = new ByStatusPanel();
		}
		return byStatusPanel;
	}


	/**
	 * Sortable layer that also offers a style per cell: even rows get the pale background, odd
	 * rows white, both with black text and alignment -1. One CellStyle instance is reused and
	 * changed on every call, so a returned style is only valid until the next call.
	 */
	private class StripeSortableTreeTableModel extends SortableTreeTableModel implements StyleModel {
		private static final long serialVersionUID = 7707484364461990477L;

		public StripeSortableTreeTableModel(TableModel model) {
			super(model);
		}
		protected final java.awt.Color BACKGROUND1 = new java.awt.Color(253, 253, 244);
		protected final java.awt.Color BACKGROUND2 = new java.awt.Color(255, 255, 255);
		CellStyle cellStyle = new CellStyle();
		 /* (non-Javadoc)
		 * @see com.jidesoft.grid.StyleModel#getCellStyleAt(int, int)
		 */
		@Override
		public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {		
			cellStyle.setHorizontalAlignment(-1);			
			cellStyle.setForeground(Color.BLACK);
			if (rowIndex % 2 == 0)
				cellStyle.setBackground(BACKGROUND1);
			else
				cellStyle.setBackground(BACKGROUND2);
			return cellStyle;
		}
		
		 /* (non-Javadoc)
		 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
		 */
		@Override
		public boolean isCellStyleOn() {			
			return false;
		}
		
	}

	public TreeDataAccess getDataAccess() {
		// Built lazily for the current connection; setServerConnection clears it so the next call
		// binds to the new connection.
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Clearing the data access makes getDataAccess rebuild it for this connection.
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	
	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
	/**
	 * Services Connection for data access
	 * 
	 * @return Returns DB - connection from this internal frame.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Returns table type.
	 * 
	 * @return <code>tableType</code>
	 */
	public int getTableType() {
		return tableType;
	}
	
	protected void loadViewFromProfile() {
		// Restores everything stored for the current layout, in this order: pane collapse states,
		// column settings, button text, size formats, filter checkboxes, combo contents through
		// the subclass hook, refresher state and the task name selection. isInitialized reports
		// false while this runs.
		setInitialized(false);
		collapseFilterBoxes();
		setupTablePreferences();
		configToolbarButtonText();
		initSizeTypForAllSizeColumn();
		setUsersFilterSet();
		fillComboBoxes();
		initStateOfRefresherButton();
		// Docking data is applied later on the event thread, after this method has already set
		// initialized back to true.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initDockingData();					
			}
		});
		loadTasksFilterSet();
		setInitialized(true);
	}

	private void initDockingData() {
		// Looks up the stored docking layout by profile and table name and applies it to the dock
		// registered under this component's name.
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(getCurrentLayout(), getTableName());							
		DockingController.setDockingDataByInternalComponentName(getName(), dockingLayout);
	}

	private void initStateOfRefresherButton() {
		// With no stored preference the auto refresher starts off; only the value "1" selects it.
		String prefValue = DockingController.getProfilesManager().getStateOfRefresherButton(getCurrentLayout(), getTableName(), dbConnection);
		if (null == prefValue) {
			prefValue = new String("0"); // init default OFF
		}
		boolean select = prefValue.equals("1");
		getRefresher().setSelected(select);
	}
	
	public void saveViewToProfile(String layout, boolean saveFilter) {
		// Writes pane collapse states, column preferences, toolbar text, size formats, the filter
		// set, the refresher state, selected task names and docking data, each keyed by
		// getCurrentLayout and getTableName.
		PaneSet paneSet = new PaneSet();
		paneSet.setPaneFromToCollapsed(getTaskPaneFromTo().isCollapsed());
		paneSet.setPaneStatesCollapsed(getTaskPaneStates().isCollapsed());
		paneSet.setPaneTypesCollapsed(getResultTypesPanel().isCollapsed());
		paneSet.setPaneTaskNamesCollapsed(getTaskNamesPane().isCollapsed());
		paneSet.setPaneReadCheckCollapsed(getTaskPaneReadCheck().isCollapsed());
		paneSet.setPaneFilterConfigCollapsed(getFilterConfig().isCollapsed());
		parent.getProfilesManager().savePaneCollapsed(getCurrentLayout(), getTableName(), paneSet);
		getByStatusPanel().saveFilterPanelLayout = true;
		TablePreferences.saveTablePreferences(getServerConnection(), getTreeTable(), tableType, getCurrentLayout());
		saveShowToolbarButtonText();
		saveSizeTypesDisplay();
		refreshFilterSet();
		saveFilterSet();
		saveRefresherButton();
		saveSelectedTasksFilterSet();
		saveDockingData();
	}

	private void saveSelectedTasksFilterSet() {
		// Stores the selected task names as Arrays.deepToString text, so names A and B become "[A,
		// B]"; loadTasksFilterSet receives them back from the profiles manager as an array.
		Object[] selectedItems = getQuickListFilterField().getList().getSelectedValues();
		String selectedItemsText =  Arrays.deepToString(selectedItems);
		DockingController.getProfilesManager().saveSelectedTasksFilterSet(getCurrentLayout(), getTableName(), selectedItemsText);		
	}
	
	private void loadTasksFilterSet() {
		// Clears the selection first, then selects every list entry equal to a stored name. Stored
		// names no longer in the list are ignored, and a name that appears twice in the list
		// selects both entries. With nothing stored the selection stays empty.
		getQuickListFilterField().getList().clearSelection();
		String[] selecteditems = DockingController.getProfilesManager().loadTasksFilterSet(getCurrentLayout(), getTableName());
		Vector<Integer> indices = new Vector<Integer>();
		if(selecteditems != null && selecteditems.length > 0) {			
			for(String elem:selecteditems) {				
				for (int i=0; i < getQuickListFilterField().getList().getModel().getSize(); i++) {
					// The cast assumes the list model holds strings.
					String value = (String) getQuickListFilterField().getList().getModel().getElementAt(i);
					if(value.equals(elem)) {
						indices.add(i);
					}
				}
				
			}
			int[] selectionData = new int[indices.size()];
			for(int i =0; i< selectionData.length; i++) {
				selectionData[i]= indices.get(i);
			}
			getQuickListFilterField().getList().setSelectedIndices(selectionData);
		}
		
	}


	private void saveDockingData() {
		// Reads the current dock layout of this component by its title and stores it for the
		// profile and table.
		DockingLayout layout = DockingController.getDockingDataByInternalComponentName(getTitle());
		DockingController.getProfilesManager().saveDockingDataOfView(getCurrentLayout(), getTableName(), layout);
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}

	@Override
	public String getName() {
		return super.getName();
	}

	private void saveRefresherButton() {
		// Stored as "1" or "0", the same values initStateOfRefresherButton reads back.
		String prefValue = getRefresher().isSelected() ? "1" : "0";
		DockingController.getProfilesManager().saveStateOfRefresherButton(getCurrentLayout(), getTableName(), prefValue);
	}

	private void saveShowToolbarButtonText() {
		// Stored as "1" or "0", the same values configToolbarButtonText reads back.
		String prefValue = getCBMenuItemButtonTextVisible().isSelected() ? "1" : "0";
		DockingController.getProfilesManager().saveShowToolbarButtonText(getCurrentLayout(), getTableName(), prefValue, dbConnection);
	}

	private void setupTablePreferences() {
		// Applies stored column settings to the table and returns them. When none exist, the
		// customizer hides the default column set and autoResizeOneTime requests one automatic
		// sizing once data arrives. getTreeTable runs first in this call, so tableColumnCustomizer
		// is already built for the known types.
		String colSettings = TablePreferences.setTablePreferences(getServerConnection(), getTreeTable(), this.tableType, getCurrentLayout());
		if (null == colSettings || colSettings.length() == 0) {
			// no settings found, use default
			tableColumnCustomizer.hideByStatusColumnsByTable();
			autoResizeOneTime = true;
		} 
		// hide server column in no-master mode
		if (ServerConnectionManager.isNoMasterMode()) {
			// The server column is removed in no-master mode; getColumn throws
			// IllegalArgumentException when no such column exists, and that case is ignored.
			try {
				getTreeTable().removeColumn(getTreeTable().getColumn(LocalStrings.getString("ByStatusColumns.Element_Server")));
			} catch (IllegalArgumentException e) {
				// column not present
			}
		}
	}

	/**
	 * Convenience Accessor
	 * <p>
	 * <blockquote> Extracts the ColumnModel from the Table </blockquote>
	 * </p>
	 * 
	 * @return
	 */
	protected TableColumnModel getColumnModel() {
		return getTreeTable().getColumnModel();
	}

	/**
	 * Returns the <code>filterSet</code>. Creates new instance, if it is <code>null</code>
	 * 
	 * @return
	 */
	protected FilterSet getFilterSet() {
		if (filterSet == null) {
			filterSet = new FilterSet();
		}
		return filterSet;
	}

	/**
	 * Sets the <code>filterSet</code>
	 * 
	 * @param filterSet
	 */
	protected void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}

	public JidePopupMenu getPopupMenu() {
		// Created once and holds only the button text item.
		if (popupMenu == null) {
			popupMenu = new JidePopupMenu();
			popupMenu.add(getCBMenuItemButtonTextVisible());
		}
		return popupMenu;
	}


	/**
	 * This method initializes cbMenuItemButtonTextVisible
	 * 
	 * @return javax.swing.JCheckBoxMenuItem
	 */
	@Override
	public JCheckBoxMenuItem getCBMenuItemButtonTextVisible() {
		if (_cbMenuItemButtonTextVisible == null) {
			// The item starts unselected; configToolbarButtonText later sets it from the profile.
			_cbMenuItemButtonTextVisible = new JCheckBoxMenuItem(LocalStrings.getString("TaskByStatus.JMenuItem_Show_text"), false);
			_cbMenuItemButtonTextVisible.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Properties"));
			_cbMenuItemButtonTextVisible.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JCheckBoxMenuItem cbItem = (JCheckBoxMenuItem) e.getSource();
					// Applies the new check state to the toolbar buttons and the refresher text,
					// hides the popup, then switches the toolbar off and on so it is laid out
					// again with or without text.
					setShowToolBarText(cbItem.isSelected());
					boolean doShow = switchToolBarTextVisible();
					getToolBar().showButtonText(doShow);
					refresher.showText(doShow);
					// set menu to invisible
					getPopupMenu().setVisible(false);
					// wake up the filter bar for updates
					getToolBar().setVisible(false);
					getToolBar().setVisible(true);
				} // END actionPerformed()
			});
		}
		return _cbMenuItemButtonTextVisible;
	}

	public boolean switchToolBarTextVisible() {
		// Writes the current selection of the menu item back and returns it; the state is not
		// inverted here.
		setShowToolBarText(isToolBarTextVisible());
		return isToolBarTextVisible();
	}

	private void setShowToolBarText(boolean show) {
		getCBMenuItemButtonTextVisible().setSelected(show);
	}

	protected boolean isToolBarTextVisible() {
		return getCBMenuItemButtonTextVisible().isSelected();
	}

	/**
	 * Sets <code>serverName</code> to all <code>allResults</code> objects.
	 * 
	 * @param allResults
	 *            The result set.
	 * @param serverName
	 *            The server name.
	 */
	protected void setServerInResults(Markable[] allResults, String serverName) {
		// Tags each result with the server it came from. A null array is ignored, but the elements
		// must not be null.
		if (allResults == null)
			return;
		for (int i = 0; i < allResults.length; i++) {
			allResults[i].fromServer = serverName;
		}
	}
	
	protected void byStatusCloseActions() {
		// Counterpart of byStatusOpenActions: stops the refresh button and leaves the newday
		// notifications, so update is no longer called for this view.
		getRefresher().stop();
		// remove from newday observer list
		NewdayObservable.getInstance().deleteObserver(this);
		sesamLogger.debug("Deregistered newday notification for '"+ getName() + "'");
	}

	protected void byStatusOpenActions() {
		// Restores the collapse state of the main filter pane as recorded by Placer and shows the
		// matching tree icon. It then sizes the first column, loads the profile and registers for
		// newday notifications.
		boolean isCollapsed = Placer.getPaneCollapsed(getByStatusPanel().getCollapsiblePane());
		getByStatusPanel().getCollapsiblePane().setCollapsed(isCollapsed);
		if (isCollapsed) {
			getByStatusPanel().getToggle().setIcon(UIManager.getIcon("Tree.collapsedIcon"));
		} else {
			getByStatusPanel().getToggle().setIcon(UIManager.getIcon("Tree.expandedIcon"));
		}
		TableUtils.autoResizeColumn(getTreeTable(), 0);
		loadViewFromProfile();
		// add to newday observer list
		NewdayObservable.getInstance().addObserver(this);
		sesamLogger.debug("Registered to newday notification for '"+getName()+"'");
	}


	/**
	 * Sets the standard configuration for button text.
	 * 
	 * @return void
	 */
	private void configToolbarButtonText() {
		// With no stored preference button text is shown; only "1" shows it. The refresher field
		// is used directly because the constructor has already created it through getRefresher.
		String prefValue = DockingController.getProfilesManager().getShowToolbarButtonText(getCurrentLayout(), getTableName(), dbConnection);
		if (null == prefValue) {
			prefValue = new String("1"); // The default is ON
		}
		boolean doShow = prefValue.equals("1");
		setShowToolBarText(doShow);
		getToolBar().showButtonText(doShow);
		refresher.showText(doShow);
	}

	public void doCollapse() {
		// Acts only if expand-all is allowed, which getTreeTable enables.
		boolean mayExpand = getTreeTable().isExpandAllAllowed();
		if (mayExpand) {
			getTreeTable().collapseAll();
		}
	}

	public void doExpand() {
		boolean mayExpand = getTreeTable().isExpandAllAllowed();
		if (mayExpand) {
			getTreeTable().expandAll();
		}
	}

	/**
	 * Empty here; subclasses load and display data. The refresh thread and update both call it.
	 */
	public void doShow() {
	} // has to be overridden

	public VVComboBox getFromCB() {
		return getByStatusPanel().getFromCB();
	}

	public VVComboBox getToCB() {
		return getByStatusPanel().getToCB();
	}

	public void refillToCB() {
		// Rebuilds the 'to' combo from the item/value pairs of the 'from' combo in the same order,
		// skipping any entry whose item or value is null.
		getToCB().removeAllElements();
		int itemCount = getFromCB().getItemCount();
		for (int index = 0; index <= itemCount; index++) {
			String item = (String) getFromCB().getItemAt(index);
			String value = (String) getFromCB().getValueForItem(item);
			if (null != item && null != value) {
				getToCB().addItemValue(item, value);
			}
		}
	}

	public void setDependingFromCBIndex() {
		// Entries appear newest first, as addNewdayToCB inserts new dates at index 0, so a larger
		// index is an earlier day. If the from index is smaller than the to index, 'from' moves to
		// the to index: from 1 and to 4 becomes from 4.
		getFromCB().getItemCount();
		// keep 'from' not later than 'to'
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();
		if (selectedFromIndex < selectedToIndex) {
			getFromCB().setSelectedIndex(selectedToIndex);
		}
	}

	public void setDependingToCBIndex() {
		// Mirror rule after the 'to' choice changes: with from 1 and to 4, 'to' is pulled back to
		// 1.
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();
		if (selectedFromIndex < selectedToIndex) {
			getToCB().setSelectedIndex(selectedFromIndex);
		}
	}

	public void setInitialFromCBIndex() {
		// Places 'from' dateRangeOffset entries past the selected 'to' entry, clamped to the list.
		// With 10 entries, 'to' at 2 and offset 5, 'from' becomes 7; offset 9 would give 11 and is
		// cut to 9.
		int itemCount = getFromCB().getItemCount();
		int offset = getDateRangeOffset();
		int selectedToIndex = getToCB().getSelectedIndex();
		int newfromIndex = selectedToIndex + offset;
		// check if newfromIndex points out of items in the combo box
		if (newfromIndex >= itemCount) {
			newfromIndex = itemCount - 1;
		} else if (newfromIndex <= 0) {
			newfromIndex = 0;
		}
		getFromCB().setSelectedIndex(newfromIndex);
	}

	public void toggleViewmode() {
	} // has to be overridden

	public void setDateRangeOffset(int dateRangeOffset) {
		this.dateRangeOffset = dateRangeOffset;
	}

	public int getDateRangeOffset() {
		return dateRangeOffset;
	}

	public void setToOffset(int toOffset) {
		this.toOffset = toOffset;
	}

	public int getToOffset() {
		return toOffset;
	}

	protected RefreshButton getRefresher() {
		// Created once with its text hidden and a tooltip for the table type; its name includes
		// the table name.
		if (refresher == null) {
			refresher = new RefreshButton();
			refresher.setName("RefreshButton" + getTableName());
			refresher.showText(false);
			refresher.setToolTipText(getToolTip(getTableType()));
		}
		return refresher;
	}

	private String getToolTip(int tableType) {
		String result = null;
		// Types 4 to 7 and 40 share the generic update tooltip; 8 and any other type without a
		// case get null.
		switch (tableType) {
		case 0:
			result = LocalStrings.getString("RefreshButton.Tooltip_Backup");
			break;
		case 1:
			result = LocalStrings.getString("RefreshButton.Tooltip_Restore");
			break;
		case 2:
			result = LocalStrings.getString("RefreshButton.Tooltip_Migration");
			break;
		case 3:
			result = LocalStrings.getString("RefreshButton.Tooltip_Media_action");
			break;
		case 4:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update");
			break;
		case 5:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update");
			break;
		case 6:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update");
			break;
		case 7:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update");
			break;
		case 40:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update");
			break;
		default:
			break;
		}
		return result;
	}

	protected void initColumnWithAutoResize() {
		// Runs only while autoResizeOneTime is set and filterResultsCount is non-zero, then clears
		// the flag so later refreshes keep the current widths. The resize itself is queued with
		// invokeLater to run on the event thread.
		if (autoResizeOneTime && filterResultsCount != 0) {
			SwingUtilities.invokeLater(new java.lang.Runnable() {
				public void run() {
					TableUtils.autoResizeAllColumns(getTreeTable());
				}
			});
			autoResizeOneTime = false;
		}
	}

	/**
	 * Delivers the date range information out of the 'from' and 'to' combo box. Creates a Vector
	 * 
	 * @return
	 */
	protected Vector<String> retrieveDateRange() {
		// Returns [distance, to index] as strings: 'from' at 7 and 'to' at 2 gives ["5", "2"].
		// interpretDateRangeVector and selectFromAndToCBIndex turn this back into the same
		// selection. The absolute value keeps the distance positive whichever index is larger.
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();
		int offset = Math.abs(selectedToIndex - selectedFromIndex);
		String sOffset = String.valueOf(offset);
		Vector<String> values = new Vector<String>();
		values.add(sOffset);
		String sSelectedToIndex = String.valueOf(selectedToIndex);
		values.add(sSelectedToIndex);
		return values;
	}

	protected CheckBoxPanel getCheckboxPanel() {
		return getByStatusPanel().getCheckboxPanel();
	}

	public PanelMediaStatesVE getPanelMediaStatesVE() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelMediaStatesVE();
	}

	protected void interpretDateRangeVector(Vector<String> dateRange) {
		// Reads the two elements that retrieveDateRange produces; a missing, null or unparseable
		// element yields 0. For ["5", "2"] the date range offset becomes 5 and the to offset 2.
		if (dateRange.size() > 0) {
			String sOffset = dateRange.elementAt(0);
			int offset = 0;
			if (sOffset != null) {
				try {
					offset = Integer.parseInt(sOffset);
				} catch (NumberFormatException e) {
					setDateRangeOffset(0);
				}
			}
			setDateRangeOffset(offset);
		} else {
			setDateRangeOffset(0);
		}

		if (dateRange.size() > 1) {
			String sToOffset = dateRange.elementAt(1);
			int toOffset = 0;
			if (sToOffset != null) {
				try {
					toOffset = Integer.parseInt(sToOffset);
				} catch (NumberFormatException e) {
					setToOffset(0);
				}
			}
			setToOffset(toOffset);
		} else {
			setToOffset(0);
		}
	}

	protected void interpretFilterConfigVector(Vector<String> dateRange) {
		// The "i" code from retrieveFilterConfig checks the immediate refresh box. When its state
		// changes, the item listener from registerFilterBarListeners attaches or detaches the
		// filter listeners.
		if (dateRange.contains("i")) {
			getCBImmediateFilterRefresh().setSelected(true);
		} else {
			getCBImmediateFilterRefresh().setSelected(false);
		}
	}

	public PanelFilterConfigVE getPanelFilterConfig() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE();
	}

	protected CollapsiblePane getFilterConfig() {
		return getByStatusPanel().getByStatusFilterPanel().getFilterConfig();
	}

	protected JXCollapsiblePane getCollapsiblePane() {
		return getByStatusPanel().getCollapsiblePane();
	}

	private void collapseFilterBoxes() {
		// Applies the stored collapse state to each visible filter pane, and hidden panes keep
		// theirs. A veto from any pane skips the panes after it and is otherwise ignored.
		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
		CollapsiblePane taskPanePaneStates = getTaskPaneStates();
		CollapsiblePane taskTypesPanel = getResultTypesPanel();
		CollapsiblePane taskNamesPane = getTaskNamesPane();
		CollapsiblePane filterConfig = getFilterConfig();
		CollapsiblePane taskPaneReadCheck = getTaskPaneReadCheck();
		String paneSetString = parent.getProfilesManager().getPaneCollapsed(getCurrentLayout(), getTableName());
		PaneSet paneSet = new PaneSet(paneSetString);
		try {
			if (taskPaneFromTo.isVisible()) {
				taskPaneFromTo.setCollapsed(paneSet.isPaneFromToCollapsed());
			}
			if (taskPanePaneStates.isVisible()) {
				taskPanePaneStates.setCollapsed(paneSet.isPaneStatesCollapsed());
			}
			if (taskTypesPanel.isVisible()) {
				taskTypesPanel.setCollapsed(paneSet.isPaneTypesCollapsed());
			}
			if (taskNamesPane.isVisible()) {
				taskNamesPane.setCollapsed(paneSet.isPaneTaskNamesCollapsed());
			}
			if (filterConfig.isVisible()) {
				filterConfig.setCollapsed(paneSet.isPaneFilterConfigCollapsed());
			}
			if (taskPaneReadCheck.isVisible()) {
				taskPaneReadCheck.setCollapsed(paneSet.isPaneReadCheckCollapsed());
			}
		} catch (PropertyVetoException e) {
		}
	}

	protected CollapsiblePane getTaskPaneStates() {
		return getByStatusPanel().getTaskPaneStates();
	}

	protected CollapsiblePane getTaskPaneFromTo() {
		return getByStatusPanel().getTaskPaneFromTo();
	}

	protected CollapsiblePane getTaskNamesPane() {
		return getByStatusPanel().getTaskNamesPane();
	}

	protected CollapsiblePane getResultTypesPanel() {
		return getByStatusPanel().getResultTypesPanel();
	}

	protected CollapsiblePane getTaskPaneReadCheck() {
		return getByStatusPanel().getTaskPaneReadCheck();
	}

	protected void registerFilterBarListeners(final ByStatusListener listener) {
		// The immediate refresh box decides whether the given listener watches the filter
		// controls: checking it attaches the listener to all of them, unchecking detaches it.
		getCBImmediateFilterRefresh().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					addFilterBarListeners(listener);		
				} else {
					removeFilterBarListeners(listener);
				}

			}
		});
	}
	protected void addFilterBarListeners(final ByStatusListener listener) {
		//if active -> do nothing
		if(getPanelResultTypesVE().getCbBackup().getActionListeners().length > 0) {
			return;
		}
		getPanelResultTypesVE().getCbBackup().addActionListener(listener);
		getPanelResultTypesVE().getCbCommandEvents().addActionListener(listener);
		getPanelResultTypesVE().getCbGroup().addActionListener(listener);
		getPanelResultTypesVE().getCbMediaActions().addActionListener(listener);
		getPanelResultTypesVE().getCbNewDay().addActionListener(listener);
		getPanelResultTypesVE().getCbStartup().addActionListener(listener);
		getPanelResultTypesVE().getCbMTask().addActionListener(listener);
		getPanelResultTypesVE().getCbFull().addActionListener(listener);
		getPanelResultTypesVE().getCbDiff().addActionListener(listener);
		getPanelResultTypesVE().getCbInc().addActionListener(listener);
		getPanelResultTypesVE().getCbCopy().addActionListener(listener);
		getPanelResultTypesVE().getCbExternal().addActionListener(listener);
		getPanelResultTypesVE().getCbSelectAllEvents().addActionListener(listener);
		getPanelResultTypesVE().getCbSelectAllTypes().addActionListener(listener);
		getCheckboxPanel().getQueuedCB().addActionListener(listener);
		getCheckboxPanel().getActiveCB().addActionListener(listener);
		getCheckboxPanel().getErrorCB().addActionListener(listener);
		getCheckboxPanel().getCancelledCB().addActionListener(listener);
		getCheckboxPanel().getSuccessCB().addActionListener(listener);
		getCheckboxPanel().getInfoCB().addActionListener(listener);
		getCheckboxPanel().getAllCB().addActionListener(listener);
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);
		getAllServers().addItemListener(listener);
		// media states
		getPanelMediaStatesVE().getCbActive().addActionListener(listener);
		getPanelMediaStatesVE().getCbCancelled().addActionListener(listener);
		getPanelMediaStatesVE().getCbMediaAccessFailed().addActionListener(listener);
		getPanelMediaStatesVE().getCbMediaActionFailed().addActionListener(listener);
		getPanelMediaStatesVE().getCbQueued().addActionListener(listener);
		getPanelMediaStatesVE().getCbSuccess().addActionListener(listener);
		getPanelMediaStatesVE().getRbCheckFilterOff().addActionListener(listener);
		getPanelMediaStatesVE().getRbCheckFilterOn().addActionListener(listener);
		
		getShowOnlyRunnedTasksCB().addActionListener(listener);
		getCBShowUnstartedTasksCB().addActionListener(listener);
		getCBShowNonExistingTasks().addActionListener(listener);
		getFromToPanel().getClientCB().addActionListener(listener);
		isFilterListenerActive = true;
	}
	protected void removeFilterBarListeners(final ByStatusListener listener) {
		// Detaches the listener from the same controls addFilterBarListeners used, so the marker
		// check there lets the next add through.
		getPanelResultTypesVE().getCbBackup().removeActionListener(listener);
		getPanelResultTypesVE().getCbCommandEvents().removeActionListener(listener);
		getPanelResultTypesVE().getCbGroup().removeActionListener(listener);
		getPanelResultTypesVE().getCbMediaActions().removeActionListener(listener);
		getPanelResultTypesVE().getCbNewDay().removeActionListener(listener);
		getPanelResultTypesVE().getCbStartup().removeActionListener(listener);
		getPanelResultTypesVE().getCbMTask().removeActionListener(listener);
		getPanelResultTypesVE().getCbFull().removeActionListener(listener);
		getPanelResultTypesVE().getCbDiff().removeActionListener(listener);
		getPanelResultTypesVE().getCbInc().removeActionListener(listener);
		getPanelResultTypesVE().getCbCopy().removeActionListener(listener);
		getPanelResultTypesVE().getCbExternal().removeActionListener(listener);
		getPanelResultTypesVE().getCbSelectAllEvents().removeActionListener(listener);
		getPanelResultTypesVE().getCbSelectAllTypes().removeActionListener(listener);
		getCheckboxPanel().getQueuedCB().removeActionListener(listener);
		getCheckboxPanel().getActiveCB().removeActionListener(listener);
		getCheckboxPanel().getErrorCB().removeActionListener(listener);
		getCheckboxPanel().getCancelledCB().removeActionListener(listener);
		getCheckboxPanel().getSuccessCB().removeActionListener(listener);
		getCheckboxPanel().getInfoCB().removeActionListener(listener);
		getCheckboxPanel().getAllCB().removeActionListener(listener);
		getFromCB().removeItemListener(listener);
		getToCB().removeItemListener(listener);
		getAllServers().removeItemListener(listener);
		getPanelMediaStatesVE().getCbActive().removeActionListener(listener);
		getPanelMediaStatesVE().getCbCancelled().removeActionListener(listener);
		getPanelMediaStatesVE().getCbMediaAccessFailed().removeActionListener(listener);
		getPanelMediaStatesVE().getCbMediaActionFailed().removeActionListener(listener);
		getPanelMediaStatesVE().getCbQueued().removeActionListener(listener);
		getPanelMediaStatesVE().getCbSuccess().removeActionListener(listener);
		getPanelMediaStatesVE().getRbCheckFilterOff().removeActionListener(listener);
		getPanelMediaStatesVE().getRbCheckFilterOn().removeActionListener(listener);
		getShowOnlyRunnedTasksCB().removeActionListener(listener);
		getCBShowUnstartedTasksCB().removeActionListener(listener);
		getCBShowNonExistingTasks().removeActionListener(listener);
		getFromToPanel().getClientCB().removeActionListener(listener);
		isFilterListenerActive = false;
	}

	protected void registerFilterBarHeadListeners() {
		// One shared listener serves the memorize buttons of five filter groups and tells them
		// apart by event source.
		FilterBarHeadActionListener listener = new FilterBarHeadActionListener();
		getCheckboxPanel().getButtonMemFilter().addActionListener(listener);
		getPanelResultTypesVE().getButtonMemFilter().addActionListener(listener);
		getPanelFilterConfig().getButtonMemFilter().addActionListener(listener);
		getFromToPanel().getButtonMemFilter().addActionListener(listener);
		getPanelMediaStatesVE().getButtonMemFilter().addActionListener(listener);
	}

	class FilterBarHeadActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Refreshes in the shared FilterSet only the group whose button was pressed, then
			// stores the whole set. The other groups are therefore saved with their last memorized
			// values, not with the current checkbox states.
			if (e.getSource() == getCheckboxPanel().getButtonMemFilter()) {
				doMemFilterStatesAction();
			} else if (e.getSource() == getPanelResultTypesVE().getButtonMemFilter()) {
				doMemFilterTypesAction();
			} else if (e.getSource() == getPanelFilterConfig().getButtonMemFilter()) {
				doMemFilterConfig();
			} else if (e.getSource() == getFromToPanel().getButtonMemFilter()) {
				doMemFilterDateRangeAction();
			}
			else if (e.getSource() == getPanelMediaStatesVE().getButtonMemFilter()) {
				doMemFilterMediaStates();
			}
			saveFilterSet();
		}
	}

	protected PanelResultTypesVE getPanelResultTypesVE() {
		return getByStatusPanel().getPanelResultTypesVE();
	}

	protected FromToPanel getFromToPanel() {
		return getByStatusPanel().getFromToPanel();
	}

	public JCheckBox getAllServers() {
		return getByStatusPanel().getAllServers();
	}

	public JComboBox getClientCB() {
		return getByStatusPanel().getClientCB();
	}

	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Concerning the job's result state this method interprets the states vector and checks the
	 * accordant checkboxes.
	 * 
	 * @param states
	 *            the result state codes
	 */
	protected void interpretResultStatesVector(Vector<String> states) {
		// Codes match retrieveResultStatesFilter: q queued, a active, 0 success, 1 info, 3
		// cancelled, 2 error. Every box is set, so a code absent from the vector clears its box.
		if (states.contains("q"))
			getCheckboxPanel().getQueuedCB().setSelected(true);
		else
			getCheckboxPanel().getQueuedCB().setSelected(false);
		if (states.contains(ACTIVE))
			getCheckboxPanel().getActiveCB().setSelected(true);
		else
			getCheckboxPanel().getActiveCB().setSelected(false);
		if (states.contains("0"))
			getCheckboxPanel().getSuccessCB().setSelected(true);
		else
			getCheckboxPanel().getSuccessCB().setSelected(false);
		if (states.contains("1"))
			getCheckboxPanel().getInfoCB().setSelected(true);
		else
			getCheckboxPanel().getInfoCB().setSelected(false);
		if (states.contains("3"))
			getCheckboxPanel().getCancelledCB().setSelected(true);
		else
			getCheckboxPanel().getCancelledCB().setSelected(false);
		if (states.contains("2"))
			getCheckboxPanel().getErrorCB().setSelected(true);
		else
			getCheckboxPanel().getErrorCB().setSelected(false);
		// not result states but also handled togehther with the states-checkboxes
		if (states.contains("r")) {
			getCheckboxPanel().getShowOnlyRunnedTasksCB().setSelected(true);
		} else {
			getCheckboxPanel().getShowOnlyRunnedTasksCB().setSelected(false);
		}
		// Here n stands for the unstarted tasks box and e for non-existing tasks, unlike the type
		// codes, where n is new day and e is external.
		if (states.contains("n")) {
			getCheckboxPanel().getCBShowUnstartedTasksCB().setSelected(true);
		} else {
			getCheckboxPanel().getCBShowUnstartedTasksCB().setSelected(false);
		}
		if (states.contains("e")) {
			getCheckboxPanel().getCBShowNonExistingTasks().setSelected(true);
		} else {
			getCheckboxPanel().getCBShowNonExistingTasks().setSelected(false);
		}
	}

	protected Vector<String> strToVector(String items) {
		// Splits on commas and trims each part, so "q, a, 0" gives [q, a, 0]. StringTokenizer
		// drops empty parts between adjacent commas, and an empty input gives an empty vector.
		Vector<String> values = new Vector<String>();
		String token;
		StringTokenizer tokenizer = new StringTokenizer(items, ",");
		try {
			while (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				values.add(token.trim());
			}
		} catch (NoSuchElementException e) {
		}
		return values;
	}

	/**
	 * Delivers the standard filter config for each task gui. Please overwrite if necessary. Filter
	 * items that may be undef for certain dialogs must have a negative filter switch (&quot;-&quot;).
	 * e.g. "c" means copy should be selected in <code>PanelResultTypesVE</code>.
	 * 
	 * @return
	 */
	protected Vector<String> retrieveTypesFilter() {
		// Codes in checkbox order: b backup, f full, d diff, i inc, c copy, x command events, m
		// media actions, t for the CbMTask box, n new day, s startup, g group, e external. The
		// trailing "-" is always appended, so with no box checked the result is ["-"] and never
		// empty.
		Vector<String> values = new Vector<String>();
		if (getPanelResultTypesVE().getCbBackup().isSelected())
			values.add("b");
		if (getPanelResultTypesVE().getCbFull().isSelected())
			values.add("f");
		if (getPanelResultTypesVE().getCbDiff().isSelected())
			values.add("d");
		if (getPanelResultTypesVE().getCbInc().isSelected())
			values.add("i");
		if (getPanelResultTypesVE().getCbCopy().isSelected())
			values.add("c");
		if (getPanelResultTypesVE().getCbCommandEvents().isSelected())
			values.add("x");
		if (getPanelResultTypesVE().getCbMediaActions().isSelected())
			values.add("m");
		if (getPanelResultTypesVE().getCbMTask().isSelected())
			values.add("t");
		if (getPanelResultTypesVE().getCbNewDay().isSelected())
			values.add("n");
		if (getPanelResultTypesVE().getCbStartup().isSelected())
			values.add("s");
		if (getPanelResultTypesVE().getCbGroup().isSelected())
			values.add("g");
		if (getPanelResultTypesVE().getCbExternal().isSelected())
			values.add("e");
		// negative filter switch
		values.add("-");
		return values;
	}

	/**
	 * Vector handles options for filter refreshing.
	 * 
	 * @return
	 */
	private Vector<String> retrieveFilterConfig() {
		// Either ["i", "-"] or ["-"]; interpretFilterConfigVector looks only for "i".
		Vector<String> values = new Vector<String>();
		if (getCBImmediateFilterRefresh().isSelected()) {
			values.add("i");
		}
		// negative filter switch
		values.add("-");
		return values;
	}

	public void doMemFilterStatesAction() {
		// reconfigure the result states
		Vector<String> states = retrieveResultStatesFilter();
		FilterSet filterSet = getFilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	public void doMemFilterMediaStates() {
		Vector<String> mediaStates = retrieveMediaStatesFilter();
		// set media states
		FilterSet filterSet = getFilterSet();
		filterSet.setMediaStates(mediaStates);
		setFilterSet(filterSet);
	}

	public void doMemFilterTypesAction() {
		Vector<String> fdiTypes = retrieveTypesFilter();
		// set task types
		FilterSet filterSet = getFilterSet();
		filterSet.setFdiTyp(fdiTypes);
		setFilterSet(filterSet);
	}

	public void doMemFilterConfig() {
		Vector<String> filterConfig = retrieveFilterConfig();
		// set filter config
		FilterSet filterSet = getFilterSet();
		filterSet.setFilterConfig(filterConfig);
		setFilterSet(filterSet);
	}

	public void doMemFilterDateRangeAction() {
		Vector<String> dateRange = retrieveDateRange();
		// set date range
		FilterSet filterSet = getFilterSet();
		filterSet.setDateRange(dateRange);
		setFilterSet(filterSet);
	}

	public JList getFilterList() {
		return getPanelTaskNamesVE().getList();
	}

	protected PanelTaskNamesVE getPanelTaskNamesVE() {
		return getByStatusPanel().getPanelTaskNamesVE();
	}

	protected DefaultListModel getTaskNamesListModel() {
		return getByStatusPanel().getTaskNamesListModel();
	}

	public JCheckBox getCBImmediateFilterRefresh() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh();
	}

	protected JButton getButtonResetFilter() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE().getButtonResetFilter();
	}

	/**
	 * <code>retrieveResultStatesFilter</code> Vector handles result states.
	 * 
	 * @return <code>Vector<String></code>
	 */
	protected Vector<String> retrieveResultStatesFilter() {
		// With queued and error checked and all other boxes unchecked, the result is [q, 2, -].
		Vector<String> values = new Vector<String>();
		if (getCheckboxPanel().getQueuedCB().isSelected())
			values.add("q");
		if (getCheckboxPanel().getActiveCB().isSelected())
			values.add(ACTIVE);
		if (getCheckboxPanel().getSuccessCB().isSelected())
			values.add("0");
		if (getCheckboxPanel().getInfoCB().isSelected())
			values.add("1");
		if (getCheckboxPanel().getCancelledCB().isSelected())
			values.add("3");
		if (getCheckboxPanel().getErrorCB().isSelected())
			values.add("2");
		// not result states but also handled togehther with the states-checkboxes
		if (getCheckboxPanel().getShowOnlyRunnedTasksCB().isSelected()) {
			values.add("r");
		}

		if (getCheckboxPanel().getCBShowUnstartedTasksCB().isSelected()) {
			values.add("n");
		}

		if (getCheckboxPanel().getCBShowNonExistingTasks().isSelected()) {
			values.add("e");
		}

		// negative filter switch
		values.add("-");
		return values;
	}

	/**
	 * Collects the codes of the selected media states.
	 * 
	 * @return the media state codes, empty if the media state filter is off
	 */
	protected Vector<String> retrieveMediaStatesFilter(){
		// Success, cancelled and action failed each add two codes, so success alone gives [o, 0];
		// interpretMediaStatesVector reads only the first code of each pair. Unlike the other
		// groups, no trailing "-" is appended.
		Vector<String> values = new Vector<String>();
		PanelMediaStatesVE panel = getPanelMediaStatesVE();
		//if "not selected"
		if (panel.getRbCheckFilterOff().isSelected())
			return values;
		if(panel.getCbQueued().isSelected())
			values.add("q");
		if(panel.getCbActive().isSelected())
			values.add(ACTIVE);
		if(panel.getCbSuccess().isSelected()){
			values.add("o");
			values.add("0");
		}	
		if(panel.getCbCancelled().isSelected()){
			values.add("c");
			values.add("3");
		} 
		if(panel.getCbMediaAccessFailed().isSelected())
			values.add("f");
		if(panel.getCbMediaActionFailed().isSelected()){
			values.add("l");
			values.add("X");
		}
		return values;
	}

	public TreeTableModel getTreeTableModel() {
		// Creates the model for the type on first use and caches it. Types 0, 6 and 7 share one
		// TaskTreeTableModel that is given the type, and other types get null, which callers such
		// as initQuickFilterBox and refreshStatusBar receive as is.
		switch (tableType) {
		case 0: 
			case 6: 
			case 7:
			if (null == taskTreeTableModel) {
				taskTreeTableModel = new TaskTreeTableModel(tableType);
				taskTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return taskTreeTableModel;
		case 1:
			if (null == restoreTreeTableModel) {
				restoreTreeTableModel = new RestoreTreeTableModel();
				restoreTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return restoreTreeTableModel;
		case 2:
			if (null == migrationTreeTableModel) {
				migrationTreeTableModel = new MigrationTreeTableModel();
				migrationTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return migrationTreeTableModel;
		case 3:
			if (null == mediaTreeTableModel) {
				mediaTreeTableModel = new MediaTreeTableModel();
				mediaTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return mediaTreeTableModel;
		case 8:
			if (null == restartTasksTreeTableModel) {
				restartTasksTreeTableModel = new RestartTasksTreeTableModel();
				restartTasksTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return restartTasksTreeTableModel;
		default:
			break;
		}
		return null;
	}
	
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		return 0;
	}

	protected JCheckBox getShowOnlyRunnedTasksCB() {
		return getCheckboxPanel().getShowOnlyRunnedTasksCB();
	}

	protected JCheckBox getCBShowUnstartedTasksCB() {
		return getCheckboxPanel().getCBShowUnstartedTasksCB();
	}

	protected JCheckBox getCBShowNonExistingTasks() {
		return getCheckboxPanel().getCBShowNonExistingTasks();
	}

	protected JPanel getDonePanel() {
		return getCheckboxPanel().getDonePanel();
	}

	/**
	 * Reads a standard filter configuration. Sets this configuration.
	 * 
	 */
	protected void setUsersFilterSet() {
		// Starts with immediate refresh off; when nothing is stored, every type and state box is
		// checked and immediate refresh is turned on. Because changing that box fires its item
		// listener, this method also attaches or detaches the filter listeners.
		getCBImmediateFilterRefresh().setSelected(false);
		String storedFilterSet = DockingController.getProfilesManager().getStoredFilterSet(getCurrentLayout(), getTableName());
		if (storedFilterSet == null || "".equals(storedFilterSet)) {
			getPanelResultTypesVE().setAllSelected(true);
			getCheckboxPanel().setAllSelected(true);
			getCBImmediateFilterRefresh().setSelected(true);
		} else {
			// Each stored section re-checks its boxes only when it has codes, while the FilterSet
			// takes the section as read, even when it is empty. A stored result state section such
			// as [q, a, -] re-checks only the queued and active boxes.
			Vector resultStates = extract("resultStates", storedFilterSet);
			if (resultStates.size() > 0) {
				// reset all checkboxes for result states
				interpretResultStatesVector(resultStates);
			}
			getFilterSet().setResultStates(resultStates);
			
			Vector typeStates = extract("typeStates", storedFilterSet);
			if (typeStates.size() > 0) {
				interpretTaskTypesVector(typeStates);
			}
			getFilterSet().setFdiTyp(typeStates);
			
			Vector dateRange = extract("dateRange", storedFilterSet);
			if (dateRange.size() > 0) {
				interpretDateRangeVector(dateRange);
			}
			getFilterSet().setDateRange(dateRange);
			
			Vector mediaStates = extract("mediaStates", storedFilterSet);
			if (mediaStates.size() > 0) {
				interpretMediaStatesVector(mediaStates);
			}
			getFilterSet().setMediaStates(mediaStates);
			
			// An empty or absent filter config section turns immediate refresh on.
			Vector filterConfig = extract("filterConfig", storedFilterSet);
			if (filterConfig.size() > 0) {
				interpretFilterConfigVector(filterConfig);
			} else {
				getCBImmediateFilterRefresh().setSelected(true);
			}
			getFilterSet().setFilterConfig(filterConfig);
		}
	}
	
	/**
	 * Delivers a Vector filled with the contents of the block <code>id</code> in <code>result</code>.
	 * The block must have the form <blockquote> xxx=[aaa, bbb, ccc] </blockquote> Where
	 * <code>xxx</code> is the id of the block, <code>aaa bbb ccc</code> and so on the entries of
	 * stored before. Please inform that you must not use square brackets at first and last place.
	 * We use this notation to find the boundaries of the block.
	 * 
	 * @param id
	 * @param result
	 * @return
	 */
	protected Vector<String> extract(final String id, final String result) {
		// Finds the first occurrence of id and skips it plus one separator character; the rest
		// must start with "[" and the block ends at the first "]". For "resultStates=[q, a, 0, -],
		// typeStates=[b, -]" and id resultStates, the rest starts "[q, a, 0, -]", "]" is at 11,
		// the section is "q, a, 0, -" and the result is [q, a, 0, -]. If the rest does not start
		// with "[", an empty vector is returned.
		Vector<String> values = new Vector<String>();
		// we use square brackets as border mark
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String rest = result.substring(beginIndex + id.length() + 1);
		// search for '['
		if (rest.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = rest.indexOf(squaredBracketClose);
			// retrieve the block content
			String section = rest.substring(beginIndex, endIndex);
			values = strToVector(section);
		}
		return values;
	}

	/**
	 * Interprets the task types vector and checks the accordant checkboxes.
	 * 
	 * @param states
	 *            the task type codes
	 */
	private void interpretTaskTypesVector(Vector states) {
		// Inverse of retrieveTypesFilter: every type box is set and checked only if its code is
		// present; the trailing "-" is ignored.
		if (states.contains("n")) {
			getPanelResultTypesVE().getCbNewDay().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbNewDay().setSelected(false);
		}

		if (states.contains("m")) {
			getPanelResultTypesVE().getCbMediaActions().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbMediaActions().setSelected(false);
		}

		if (states.contains("t")) {
			getPanelResultTypesVE().getCbMTask().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbMTask().setSelected(false);
		}

		if (states.contains("x")) {
			getPanelResultTypesVE().getCbCommandEvents().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbCommandEvents().setSelected(false);
		}

		if (states.contains("s")) {
			getPanelResultTypesVE().getCbStartup().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbStartup().setSelected(false);
		}
		
		if (states.contains("g")) {
			getPanelResultTypesVE().getCbGroup().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbGroup().setSelected(false);
		}		
		
		if (states.contains("e")) {
			getPanelResultTypesVE().getCbExternal().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbExternal().setSelected(false);
		}		
		if (states.contains("b")) {
			getPanelResultTypesVE().getCbBackup().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbBackup().setSelected(false);
		}
		if (states.contains("c")) {
			getPanelResultTypesVE().getCbCopy().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbCopy().setSelected(false);
		}
		if (states.contains("f")) {
			getPanelResultTypesVE().getCbFull().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbFull().setSelected(false);
		}
		if (states.contains("d")) {
			getPanelResultTypesVE().getCbDiff().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbDiff().setSelected(false);
		}
		if (states.contains("i")) {
			getPanelResultTypesVE().getCbInc().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbInc().setSelected(false);
		}
	}

	/**
	 * Creates filter data and stores them.
	 * 
	 */
	protected void retrieveFilterFromGUI() {
		// Rebuilds all five groups of the shared FilterSet from the current GUI state in a single
		// pass.
		doMemFilterConfig();
		Vector<String> fdiTypes = retrieveTypesFilter();
		Vector<String> dateRange = retrieveDateRange();
		Vector<String> vFilterConfig = retrieveFilterConfig();
		Vector<String> vMediaStates = retrieveMediaStatesFilter();
		Vector<String> vResultStates = retrieveResultStatesFilter();
		FilterSet filterSet = getFilterSet();
		filterSet.setResultStates(vResultStates);
		filterSet.setFdiTyp(fdiTypes);
		filterSet.setDateRange(dateRange);
		filterSet.setFilterConfig(vFilterConfig);
		filterSet.setMediaStates(vMediaStates);
		setFilterSet(filterSet);

	}
	
	
	/**
	 * Selects the media state checkboxes for the given state codes.
	 * 
	 * @param states
	 *            the media state codes
	 */
	private void interpretMediaStatesVector(Vector states) {
		// Clears all six state boxes first, so only the codes present end up checked; the second
		// code of each pair (0, 3, X) is not needed here. The on/off radio buttons are left as
		// they are.
		PanelMediaStatesVE panel = getPanelMediaStatesVE();
		panel.getCbQueued().setSelected(false);
		panel.getCbActive().setSelected(false);
		panel.getCbSuccess().setSelected(false);
		panel.getCbCancelled().setSelected(false);
		panel.getCbMediaAccessFailed().setSelected(false);
		panel.getCbMediaActionFailed().setSelected(false);
		// select states
		String state;
		for (int i = 0; i < states.size(); i++) {
			state = (String) states.elementAt(i);
			if ("q".equals(state))
				panel.getCbQueued().setSelected(true);
			if (ACTIVE.equals(state))
				panel.getCbActive().setSelected(true);
			if ("o".equals(state))
				panel.getCbSuccess().setSelected(true);
			if ("c".equals(state))
				panel.getCbCancelled().setSelected(true);
			if ("f".equals(state))
				panel.getCbMediaAccessFailed().setSelected(true);
			if ("l".equals(state))
				panel.getCbMediaActionFailed().setSelected(true);
		}
		return;
	}

	/**
	 * Reads the stored size and format types of the current view.
	 */
	protected SizeConverter readSizeTypes() {
		SizeConverter result = parent.getProfilesManager().getSizeTypeDisplay(getCurrentLayout(), getTableName());
		return result;
	}

	/**
	 * Selects the stored size and format types in the column menus.
	 */
	private void initSizeTypForAllSizeColumn() {
		// Passes each stored format to the customizer's menus under the same keys that
		// saveSizeTypesDisplay writes. Keys without a value pass whatever getData returns, except
		// the SBC start date, which falls back to "LDT".
		SizeConverter sizeTypes = readSizeTypes();
		String size = sizeTypes.getData("block");
		selectBlocksMenuItem(size);
		size = sizeTypes.getData("byte");
		selectByteMenuItem(size);
		size = sizeTypes.getData("throughput");
		selectThroughputMenuItem(size);
		// set date display format
		String format = sizeTypes.getData("sesamdate");
		selectSesamDateMenuItem(format);
		format = sizeTypes.getData("startdate");
		selectStartDateMenuItem(format);
		format = sizeTypes.getData("startsbcdate");
		if (format == null)
			format = "LDT";
		selectStartSBCDateMenuItem(format);
		format = sizeTypes.getData("duration");
		selectDurationMenuItem(format);
		format = sizeTypes.getData("overallduration");
		selectOverallDurationMenuItem(format);
		format = sizeTypes.getData("stopdate");
		selectStopDateMenuItem(format);
		format = sizeTypes.getData("stateformat");
		selectStateMenuItem(format);
		format = sizeTypes.getData("lastfullformat");
		selectLastFullDateMenuItem(format);
		format = sizeTypes.getData("lastsuccessfulrunformat");
		selectLastSuccessfulRunDateMenuItem(format);
		format = sizeTypes.getData("restoresize");
		selectRestoreSizeTypeMenuItem(format);
	}

	private void selectRestoreSizeTypeMenuItem(String format) {
		getTableColumnCustomizer().selectRestoreSizeMenuItem(format);
	}

	private void selectLastSuccessfulRunDateMenuItem(String format) {
		getTableColumnCustomizer().selectLastSuccessfulRunDateMenuItem(format);
	}

	private void selectLastFullDateMenuItem(final String sizeTyp) {
		getTableColumnCustomizer().selectLastFullDateMenuItem(sizeTyp);
	}

	protected void selectBlocksMenuItem(final String sizeTyp) {
		getTableColumnCustomizer().selectBlockMenuItem(sizeTyp);
	}

	protected void selectByteMenuItem(String sizeTyp) {
		getTableColumnCustomizer().selectByteMenuItem(sizeTyp);
	}

	protected void selectStateMenuItem(String stateTyp) {
		getTableColumnCustomizer().selectStateMenuItem(stateTyp);
	}

	protected void selectThroughputMenuItem(String sizeTyp) {
		getTableColumnCustomizer().selectThroughputMenuItem(sizeTyp);
	}

	private void selectSesamDateMenuItem(String format) {
		getTableColumnCustomizer().selectSesamDateMenuItem(format);
	}

	private void selectStartDateMenuItem(String format) {
		getTableColumnCustomizer().selectStartDateMenuItem(format);
	}	

	private void selectStartSBCDateMenuItem(String format) {
		getTableColumnCustomizer().selectStartSBCDateMenuItem(format);		
	}

	private void selectDurationMenuItem(String format) {
		getTableColumnCustomizer().selectDurationMenuItem(format);
	}

	private void selectOverallDurationMenuItem(String format) {
		getTableColumnCustomizer().selectOverallDurationMenuItem(format);
	}

	
	private void selectStopDateMenuItem(String format) {
		getTableColumnCustomizer().selectStopDateMenuItem(format);
	}
	

	/**
	 * @return the currentLayout
	 */
	public String getCurrentLayout() {
		// Never returns null; an unset layout becomes the empty string and stays so.
		if (currentLayout == null)
			currentLayout = "";
		return currentLayout;
	}

	/**
	 * @param profileName
	 *            the currentLayout to set
	 */
	public void setCurrentLayout(String profileName) {
		// Null and the localized default view label are both stored as "default", so the stored
		// key is the same in every UI language.
		if (profileName == null || profileName.equals(LocalStrings.getString("ToolBarViewItem.Default_view")))
			profileName = "default";
		currentLayout = profileName;
	}

	public String getDefaultProfile() {
		return defaultProfile;
	}

	public void setDefaultProfile(String defaultProfile) {
		this.defaultProfile = defaultProfile;
	}

	public void saveFilterSet() {
		// Stores FilterSet.toString under the current layout and table name; setUsersFilterSet
		// reads the same text back section by section with extract.
		String prefValue = getFilterSet().toString();
		DockingController.getProfilesManager().saveFilterSet(getCurrentLayout(), getTableName(), prefValue);
	}

	private void saveSizeTypesDisplay() {
		// Reads every format choice from the column customizer and stores it under the keys that
		// initSizeTypForAllSizeColumn reads; the keys must match in both places.
		String blockType = getTableColumnCustomizer().getSelectedBlockSize();
		String byteType = getTableColumnCustomizer().getSelectedByteSize();
		String throughputType = getTableColumnCustomizer().getSelectedThroughputSize();
		String lastFullDate = getTableColumnCustomizer().getSelectedLastFullDateCode();
		String lastSuccessfulRunDate = getTableColumnCustomizer().getSelectedLastSuccessfulRunDateCode();
		String sesamDate = getTableColumnCustomizer().getSelectedSesamDateCode();
		String startDate = getTableColumnCustomizer().getSelectedStartDateCode();		
		String sbcStartDate = getTableColumnCustomizer().getSelectedSBCStartDateCode();
		String duration = getTableColumnCustomizer().getSelectedDurationCode();
		String overallDuration = getTableColumnCustomizer().getSelectedOverallDurationCode();
		String stopDate = getTableColumnCustomizer().getSelectedStopDateCode();
		String stateFormat = getTableColumnCustomizer().getSelectedStateFormat();
		String restoreSizeType = getTableColumnCustomizer().getSelectedRestoreSize();
		SizeConverter converter = new SizeConverter();
		converter.addData("block", blockType);
		converter.addData("byte", byteType);
		converter.addData("throughput", throughputType);
		converter.addData("lastfullformat", lastFullDate);
		converter.addData("lastsuccessfulrunformat", lastSuccessfulRunDate);
		converter.addData("sesamdate", sesamDate);
		converter.addData("startdate", startDate);		
		converter.addData("startsbcdate", sbcStartDate);
		converter.addData("duration", duration);
		converter.addData("overallduration", overallDuration);
		converter.addData("stopdate", stopDate);
		converter.addData("stateformat", stateFormat);
		converter.addData("restoresize", restoreSizeType);
		parent.getProfilesManager().saveSizeTypeDisplay(getCurrentLayout(), getTableName(), converter, dbConnection);
	}
	
	protected void selectFromAndToCBIndex() {

		// Inverse of retrieveDateRange: 'to' goes to toOffset and 'from' to toOffset plus
		// dateRangeOffset, clamped to the list. With 10 entries, to offset 2 and range 5 select
		// 'to' 2 and 'from' 7. The to offset itself is not clamped, so it must be a valid index.
		int itemCount = getFromCB().getItemCount();
		// retrieve the toOffset
		int toOffset = getToOffset();
		// select the new to-combo-box entry
		getToCB().setSelectedIndex(toOffset);
		// retrieve the dateRangeOffset
		int offset = getDateRangeOffset();
		int idx = toOffset + offset;
		// check if newfromIndex points out of items in the combo box
		if (idx >= itemCount) {
			idx = itemCount - 1;
		} else if (idx <= 0) {
			idx = 0;
		}
		// select the new from-combo-box entry
		getFromCB().setSelectedIndex(idx);
	}

	protected void fillClientCB() {
		// Loads the client names through the data access, puts the star entry first, then selects
		// index 0 of the client combo when it has entries.
		String[] names = getDataAccess().getNamesFromClients();
		clientCBModel.setItems(names);
		clientCBModel.insertElementAt(star, 0);
		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}
	}


	/**
	 * Empty hook called from loadViewFromProfile; subclasses fill their combos here.
	 */
	protected void fillComboBoxes() {
	}	

	public ToolBarViewItem getToolBarLayoutItem() {
		return getToolBar().getPanelMenuProfiles();
	}
	
	/**
	 * @param commandBar
	 */
	public CommandBar addSeekToCommandBar(final CommandBar commandBar) {
		// Adds the quick filter field to the given command bar, followed by a small spacer; since
		// a Swing component has only one parent, this removes it from its previous container.
		commandBar.add(getQuickTableFilterField());
		commandBar.add(Box.createRigidArea(new Dimension(2, 2)));
		return commandBar;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean b) {
		initialized = b;
	}	

	public QuickListFilterField getQuickListFilterField() {
		return getPanelTaskNamesVE().getQuickListFilterField();
	}

	protected void checkIfNewdayHappened() {
		// Compares the first sesam date from the results with the value of the top 'from' entry.
		// When they differ, that date is added at the top of both combos, and the stored filter
		// and date range are reapplied. Null or empty dates on either side skip the check.
		String[] dates = getDataAccess().getSesamDatesFromResults();
		if(dates == null || dates.length == 0) {
			// if not newday date is found - skip check
			return;
		}
		String newDayDate = dates[0];
		String topValue = (String)getFromCB().getValueAt(0);
		
		// if not results 
		if(newDayDate == null || newDayDate.length() == 0 || topValue == null || topValue.length()==0 ){
			return;
		}
		
		if(!topValue.equals(newDayDate)) {
			sesamLogger.info("new newday date found.");
			addNewdayToCB(newDayDate , getFromCB());
			addNewdayToCB(newDayDate , getToCB());
			setUsersFilterSet();
			selectFromAndToCBIndex();
		} else {
			return;
		}
	}
	

	protected void addNewdayToCB(String stringToAdd, VVComboBox cb) {
		// The combo shows the GUI-formatted date and keeps the raw string as value. A date already
		// shown is not added twice, and any failure is only logged at debug level.
		FormatedDate formatter = new FormatedDate();
		try {
			String item = formatter.toGUI(stringToAdd);
			String value = stringToAdd;
			if (cb.containsItem(item)) {
				sesamLogger.debug("'"+stringToAdd + "' already in combobox '"+cb.getName()+"'");
			} else if (null != item) {
				cb.insertItemValueAt(item, value, 0);
				cb.invalidate();
				cb.repaint();
				sesamLogger.debug("added '"+stringToAdd + "' to combobox '"+cb.getName()+"'");
			}
		} catch (Exception e) {
			sesamLogger.debug("can't add date '"+stringToAdd + "' to combobox'"+cb.getName()+"'"+e.getMessage());
		}
	}	

	protected void registerRefreshButtonListener() {
		// On each "timer" property change of the refresh button a new thread runs one refresh. If
		// a thread named refresher-log-off is still alive anywhere in the JVM, only the warning
		// icon is shown instead. The thread name is refresher-log-on when the cyclic_infos clip
		// value is "1", else refresher-log-off, followed by an underscore and the current time in
		// milliseconds.
		getRefresher().addPropertyChangeListener(new PropertyChangeListener() 
		{
			private Thread refreshThread;

			// Synchronized on the listener, so timer events for this button are handled one at a
			// time; the refresh itself runs in the new thread.
			public synchronized void propertyChange(final PropertyChangeEvent evt) 
			{
				if ("timer".equals(evt.getPropertyName()))
				{

					boolean isRunning = isRefresherRunning();
					if (isRunning)
					{
						setRefresherWarningIcon();
						sesamLogger.warn("ByStatus.registerRefreshButtonListener: supress generation of a new thread refresher-log-off");
						return;
					}
					refreshThread = new Thread(new Runnable() 
					{
						public void run() 
						{				
							refresher_timer_propertyChange( null);

						}
					});

					// isRefresherRunning looks only for refresher-log-off names, so when
					// cyclic_infos is "1" overlapping refreshes are not held back.
					boolean cyclicInfos = (ClipHandler.getClipped("cyclic_infos").equals("1")) ? true : false; 
					Date now = new Date();
					long millis = now.getTime();
					String stamp = String.valueOf(millis);
					StringBuffer threadName = new StringBuffer();
					if (cyclicInfos)
					{
						threadName.append("refresher-log-on");
					}
					else
					{
						threadName.append("refresher-log-off");
					}
					threadName.append("_");
					threadName.append(stamp);
					refreshThread.setName(threadName.toString());

					refreshThread.start();
				}
			}
		});
	}

	protected synchronized boolean isRefresherRunning()
	{
		// Climbs to the root thread group and scans every thread in the JVM, so a
		// refresher-log-off thread started by another view also counts. Any exception during the
		// scan is treated as not running.
		ThreadGroup rootGroup = Thread.currentThread( ).getThreadGroup( );
		ThreadGroup parentGroup;
		while ( ( parentGroup = rootGroup.getParent() ) != null ) {
			rootGroup = parentGroup;
		}

		Thread[] threads = getGroupThreads(rootGroup );

		try
		{
			for (Thread thread : threads)
			{     		
				if (thread.getName().startsWith("refresher-log-off"))
				{
					sesamLogger.warn("ByStatus.isRefresherRunning: "+thread.toString()+" exists.");
					return true;
				}
			}
		}
		catch (SecurityException e)
		{
			return false;
		}
		catch (Exception e)
		{
			return false;
		}

		return false;
	}


	
	Thread[] getGroupThreads( ThreadGroup group ) {
	    if ( group == null ) {
	      throw new NullPointerException( "Null thread group" );
	    }
	    // activeCount is only an estimate, so the array is doubled until enumerate leaves room:
	    // with 5 active threads it first tries 10, and only if all 10 slots fill does it try 20.
	    // The result is trimmed to the real count.
	    int nAlloc = group.activeCount();
	    int count = 0;
	    Thread[] threads;
	    // grow the array until all threads fit
	    do {
	      nAlloc *= 2;
	      threads = new Thread[ nAlloc ];
	      count = group.enumerate( threads );
	    } while ( count == nAlloc );

	    return Arrays.copyOf( threads , count );
	  }
			
	
	private void setRefresherWarningIcon() 
	{
		getRefresher().setRefresherWarningIcon();
	}
		
	
	private synchronized void refresher_timer_propertyChange( PropertyChangeEvent e) 
	{
		toggleRefresherIcon();
		doShow();
	}
	
	protected void setWaitCursor() {
		// Applies the cursor to the active tab of the shared center area, not only to this panel.
		CenterArea.getInstance().setMouseCursorforActiveTab(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected void setDefaultCursor() {
		CenterArea.getInstance().setMouseCursorforActiveTab(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	@Override
	public void update(Observable o, Object arg) {
		NotificationInfo noteInfo = (NotificationInfo) arg;
		sesamLogger.info("Got Notification from "+noteInfo.getServerName()+": Newday event happend on server '"+noteInfo.getServerName()+"'");
		setUsersFilterSet();
		selectFromAndToCBIndex();
		doShow();		
	}


	public boolean isFilterListenerActive() {
		return isFilterListenerActive;
	}

	public TableScrollPane getTableScrollPane() {
		// Null until getTreeTable has built the table.
		return tableScrollPane;
	}

}
