/*
 * Builds the shared Swing panel behind the by-status views and configures it by an integer table
 * type. That type selects the title, refresh tooltip, column names, tree table model and
 * column-chooser customizer. Filter-bar controls are turned into short code vectors held in one
 * shared FilterSet, which is written to and read from the profiles manager under the current
 * layout name and the table name. loadViewFromProfile restores panes, columns, toolbar text, size
 * units, filters, refresher state, task selection and, later on the event queue, docking data;
 * saveViewToProfile writes the same items back. Most widgets and models are created lazily on
 * first access, so the getters must be used rather than the fields.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.action.CommandBar;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IndexChangeEvent;
import com.jidesoft.grid.IndexChangeListener;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.OverlayTextField;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.dockable.DockingLayout;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.ByStatusColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.MediaColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.MigrationColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.RestoreColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.columnchooserpopupmenucustomizer.TaskColumnChooserPopupMenuCustomizer;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ByteRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.DriveNumConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDoubleConverter;
import de.dorrora.sesam.gui.client.status.converter.MediaActionConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;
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
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.NoSuchElementException;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * This class is an interface for the following views : Backup by state Monitoring
 * task done Restore by state Media action by state Migration by state
 */
public abstract class ByStatusInternalFrame extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = 7589789883741336171L;

	/**
	 * Picks the view kind for every per-type switch: 0, 1, 2, 3, 6, 7 and 8 get a model and
	 * customizer, while 4 and 5 appear only in getToolTip.
	 */
	private final int tableType;
	/**
	 * Supplies the profiles manager for pane-collapse state and size units; saveViewToProfile,
	 * collapseFilterBoxes and readSizeTypes dereference it without a null check, so it must be set
	 * before those run.
	 */
	protected Frame parent = null;
	/**
	 * Null during most of the private constructor and assigned at its end from the globally
	 * selected server; setServerConnection replaces it and discards the cached data access.
	 */
	protected LocalDBConns dbConnection = null;
	/**
	 * Built lazily from dbConnection by getDataAccess and reset to null when the connection
	 * changes, so the next use picks up the new server.
	 */
	protected TreeDataAccess dataAccess = null;

	/**
	 * Created by getRefresher during construction; configToolbarButtonText and the show-text menu
	 * listener use the field directly and rely on that call having happened.
	 */
	protected RefreshButton refresher = null;
	/**
	 * Created lazily by getByStatusPanel; nearly every widget getter in this class delegates to
	 * it.
	 */
	protected ByStatusPanel byStatusPanel = null;

	/** The TreeTable variable. */
	private ToolTipTreeTable treeTable = null;

	/** The variable to store how many filter hits found. */
	protected int filterResultsCount = 0;

	/** The treeTableParents variable. */
	protected int treeTableParents = 0;

	/** The FilterSet variable. */
	private FilterSet filterSet;

	/**
	 * The variable that holds values the user can choose from within the ClientCB.
	 */
	protected StringComboBoxModel clientCBModel = new StringComboBoxModel();

	/** The string variable to indicate a wildcard for several reasons. */
	protected final String star = "*"; //$NON-NLS-1$
	
	/** The opening Bracket */
	protected final String squaredBracketOpen ="["; //$NON-NLS-1$
	
	/** The closing Bracket */
	protected final String squaredBracketClose="]"; //$NON-NLS-1$
	
	/** The logger instance. */
	public SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	

	private JPanel jContentPane = null; // @jve:decl-index=0:visual-constraint="8,17"

	/**
	 * Set when no stored column settings exist, and cleared by initColumnWithAutoResize after it
	 * schedules one full column resize.
	 */
	protected boolean autoResizeOneTime = false;

	/**
	 * This variable indicates of the view should display as tree or as rows. true =
	 * tree view false = rows
	 */
	protected boolean treeViewMode = true;

	/**
	 * Its selected state is the only record of whether toolbar buttons show text; the setter, the
	 * getter and the saved preference all go through it.
	 */
	private JCheckBoxMenuItem _cbMenuItemButtonTextVisible = null;

	private JidePopupMenu popupMenu = null; // @jve:decl-index=0:visual-constraint="209,63"

	/** The TableScrollPane where the TreeTable lies. */
	private TableScrollPane tableScrollPane;

	public static boolean shouldRepaint = true;

	/** this is a "ONE-table fits-all" Filter textfield */
	private QuickTableFilterField quickTableFilterField = null;

	/** The variable that holds the "range" of the current days selected among the CBs. */
	private int dateRangeOffset = 0;

	/** lastSeletedToCBIndex holds index of last position of to CB */
	private int lastSelectedToCBIndex = 0;

	/**
	 * One cached model per view kind; getTreeTableModel creates only the one matching tableType,
	 * so the others stay null.
	 */
	private TaskTreeTableModel taskTreeTableModel = null; // @jve:decl-index=0:
	private RestartTasksTreeTableModel restartTasksTreeTableModel = null; // @jve:decl-index=0:
	private RestoreTreeTableModel restoreTreeTableModel = null;// @jve:decl-index=0:
	private MigrationTreeTableModel migrationTreeTableModel = null;// @jve:decl-index=0:
	private MediaTreeTableModel mediaTreeTableModel = null;// @jve:decl-index=0:

	/**
	 * string holds the name of selected layout
	 */
	private String currentLayout = null;
	/**
	 * string holds the default layout
	 */
	private String defaultProfile = null;

	public final boolean USE_MODAL_PROPERTY_DIALOG = false;

	/**
	 * Created on the first getTableColumnCustomizer call, which getTreeTable makes;
	 * setupTablePreferences reads the field directly afterwards.
	 */
	private ByStatusColumnChooserPopupMenuCustomizer tableColumnCustomizer = null;

	/** The entriesInTreeTable variable holds the value to display on StatusBar */
	private int entriesInTreeTable = 0;

	/** The setTitleWithServerName variable is true when view runs on server. */
	public boolean setTitleWithServerName = false;

	/**
	 * Reads false while loadViewFromProfile applies stored settings and true once it has finished.
	 */
	private boolean isInit = false;

	/**
	 * This is the constructor of ByStatusInternalFrame.
	 *
	 * @param tableType
	 *            The type of the table shown by this view.
	 */
	private ByStatusInternalFrame(int tableType) {
		// Must be assigned before setName, because getDialogTitle switches on tableType.
		this.tableType = tableType;
		this.setName(getDialogTitle());

		this.setLayout(new BorderLayout(0, 0));

		// Adding the content pane creates the ByStatusPanel, which the filter-panel naming and
		// toolbar calls below need.
		add(getJContentPane(), BorderLayout.CENTER);

		initFilterPanel();

		// Inserts at fixed toolbar positions 3 and 4; Container.add throws
		// IllegalArgumentException if the toolbar has fewer components than the index.
		getToolBar().add(getRefresher(), 3);
		getToolBar().add(getQuickTableFilterField(), 4);

		// Listeners are attached before the server connection is looked up, so nothing registered
		// here may need dbConnection at registration time.
		initGlobalListener();
		registerConverter();

		// The cast assumes the global server combo holds Strings; the connection is looked up by
		// that name.
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		dbConnection = Globals.getConnection(serverName);
	}

	/**
	 * Opens the view on the named profile, or on the default profile stored for this table and
	 * connection when the name is null or empty.
	 */
	public ByStatusInternalFrame(int tableType, String profileName) {
		this(tableType);
		if (profileName != null && profileName.length() != 0) {
			setCurrentLayout(profileName);
			setDefaultProfile(profileName);
		} else {
			// Runs after this(tableType), so getServerConnection already returns the connection
			// chosen in the private constructor.
			String defProfile = DockingController.getProfilesManager()
					.getDefaultProfile(getTableName(), getServerConnection());
			setCurrentLayout(defProfile);
			setDefaultProfile(defProfile);
		}
	}

	/**
	 * Connects both save buttons and the quick-filter field's grid coloring; called once from the
	 * constructor.
	 */
	private void initGlobalListener() {

		registerFilterBarHeadListeners();

		// The filter panel's save button persists only the filter set, not the column layout,
		// panes or docking.
		getPanelFilterConfig().getButtonSaveView().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				saveView_actionPerformed(event);
			}

		});

		// The toolbar's save button stores the whole view into the current profile.
		getToolBar().getButtonSaveView().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				saveView_actionPerformed();
			}

		});


		// Colors the grid light gray when the filter text field is empty, blue otherwise.
		getQuickTableFilterField().getTextField().addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {

				// The cast relies on the quick filter's text field being an OverlayTextField.
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();

				if (len == 0) {
					getTreeTable().setGridColor(Color.lightGray);
				} else {
					getTreeTable().setGridColor(Color.blue);
				}
			}
		});
		// Clearing the field with its button fires no key event, so this action restores the gray
		// grid separately.
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getTreeTable().setGridColor(Color.lightGray);
			}
		};
		getQuickTableFilterField().getButton().addActionListener(abstractAction);

	}

	/**
	 * This method refreshes and stores the current filter set.
	 * @param event
	 */
	protected void saveView_actionPerformed(ActionEvent event) {
		// Refreshes the in-memory filter set from the widgets first, so what is saved matches the
		// screen.
		refreshFilterSet();
		saveFilterSet();
	}

	/**
	 * Get the containing Converters for the table and register them in the ObjectConverterManager.
	 */
	private void registerConverter() {

		// The defaults are initialized first; each converter is then registered for a value class
		// together with a context, so cells are formatted by the context their column asks for.
		ObjectConverterManager.initDefaultConverter();
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_BLOCK);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_BYTE);
		ObjectConverterManager.registerConverter(Double.class, new ExtendedDoubleConverter(), ExtendedDoubleConverter.CONTEXT_MB_H);
		ObjectConverterManager.registerConverter(String.class, new MediaActionConverter(), MediaActionConverter.CONTEXT_FDITYP);
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_STATE);
		// The same converter class is registered a second time, as a separate instance, under the
		// media-state context.
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_MEDIA_STATE);
		ObjectConverterManager.registerConverter(Integer.class, new DriveNumConverter(), DriveNumConverter.CONTEXT_BLOCK);


	}

	/**
	 * This method saves the current view to the current profile.
	 */
	private void saveView_actionPerformed() {
		// saveViewToProfile calls refreshFilterSet again; reading the widgets twice gives the same
		// values.
		refreshFilterSet();
		saveViewToProfile(getCurrentLayout(), true);
	}

	/**
	 * This method retrieves and stores all current selected filter items
	 */
	private void refreshFilterSet() {
		// retrieveFilterFromGUI already fills all five vectors; the doMem calls that follow write
		// the same values into the same FilterSet again.
		retrieveFilterFromGUI();
		doMemFilterConfig();
		doMemFilterDateRangeAction();
		doMemFilterStatesAction();
		doMemFilterTypesAction();
		doMemFilterMediaStates();
	}

	/**
	 * This method initializes the FilterPanel
	 */
	private void initFilterPanel() {
		// Names every filter pane by table name plus a suffix, e.g. "<table>_taskPaneFromTo", so
		// panes of different views get distinct names.
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneFromTo().setName(getTableName() + "_taskPaneFromTo");
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneStates().setName(getTableName() + "_taskPaneStates");
		getByStatusPanel().getByStatusFilterPanel().getTaskPaneReadCheck().setName(getTableName() + "_taskPaneMediaStates");
		getByStatusPanel().getByStatusFilterPanel().getResultTypesPanel().setName(getTableName() + "_taskTypStates");
		getByStatusPanel().getByStatusFilterPanel().getTaskNamesPane().setName(getTableName() + "_taskPaneTaskNames");
		// The read-check pane was already named two lines up; this second call sets the name it
		// keeps.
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
		if (jContentPane == null) {

			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getByStatusPanel(), BorderLayout.CENTER);
		}

		return jContentPane;
	}

	/**
	 * This method initializes treeTable
	 *
	 * @return the tree table
	 */
	public TreeTable getTreeTable() {

		// The first call builds the whole table, its header, styling and scroll pane; later calls
		// return the cached instance.
		if (treeTable == null) {
			// Must come before getTableColumnCustomizer, because the customizers are constructed
			// with the treeTable field that initQuickFilterBox assigns.
			treeTable = initQuickFilterBox();

			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(treeTable);
			tableColumnCustomizer = getTableColumnCustomizer();

			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			installer.addTableHeaderPopupMenuCustomizer(tableColumnCustomizer);

			// The auto-filter header puts a per-column filter in the header;
			// setAllowMultipleValues(false) limits each column to one chosen value.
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
			// With auto resize off, columns keep their own widths and the scroll pane scrolls
			// horizontally instead of squeezing them.
			treeTable.setAutoResizeMode(JideTable.AUTO_RESIZE_OFF);
			treeTable.setShowGrid(true);
			treeTable.setShowHorizontalLines(true);
			treeTable.setShowVerticalLines(true);
			treeTable.setShowLeafNodeTreeLines(true);
			treeTable.setExpandAllAllowed(true);
			treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			treeTable.setFont(new Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
			treeTable.setRowMargin(4);

			// turn on striping rows
			treeTable.setTableStyleProvider(new RowStripeTableStyleProvider());

			treeTable.setIntercellSpacing(new Dimension(1, 1));

			((SortableTreeTableModel) treeTable.getModel()).setDefaultSortableOption(255);

			// Getting the table for the first time also places it in the center panel, so the
			// scroll pane is added exactly once.
			tableScrollPane = new TableScrollPane();
			tableScrollPane.setViewportView(treeTable);

			this.getCenterPanel().add(tableScrollPane, BorderLayout.CENTER);

		}
		return treeTable;
	}

	/**
	 * Builds the column-chooser customizer once per view: task customizer for 0, 6, 7 and 8, then
	 * restore, migration and media for 1, 2 and 3.
	 */
	protected ByStatusColumnChooserPopupMenuCustomizer getTableColumnCustomizer() {

		if(tableColumnCustomizer==null){
			switch (tableType) {
			case 0:
			case 6:
			case 7:
			case 8:
				tableColumnCustomizer = new TaskColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
				break;
			case 1:
				tableColumnCustomizer = new RestoreColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
				break;
			case 2:
				tableColumnCustomizer = new MigrationColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
				// In the migration view, column index 15 is passed to the customizer as hidden.
				tableColumnCustomizer.setHiddenColumns(new int[] { 15 });
				break;
			case 3:
				tableColumnCustomizer = new MediaColumnChooserPopupMenuCustomizer(treeTable, tableType, getTreeTableModel());
				break;
			default:
				break;
			}
			// tableType must be one of the handled values here, since for any other the customizer
			// is still null at this call.
			tableColumnCustomizer.setFixedColumns(new int[]{0});
		}
		return tableColumnCustomizer;
	}

	/**
	 * Gets the table name.
	 *
	 * @return The table name.
	 */
	protected String getTableName() {
		return TableTypeConstants.getTableName(getTableType());
	}

	/**
	 * Gives back the corresponding columnnames to the kind of table.
	 *
	 * @return Vector<String> the column names for the table
	 */
	private Vector<String> getColumnNames() {
		// Returns a fresh column-name vector for the view kind; type 8 uses the restart-task
		// columns and unknown types return null.
		Vector<String> result = null;

		switch (tableType) {
		case 0:
		case 6:
		case 7:
		{
			TaskByStatusColumns taskByStatusColumns = new TaskByStatusColumns();
			result = taskByStatusColumns.getColumnNames();
			break;
		}
		case 1:
		{
			RestoreByStatusColumns restoreByStatusColumns = new RestoreByStatusColumns();
			result = restoreByStatusColumns.getColumnNames();
			break;
		}
		case 2:
		{
			MigrationByStatusColumns migrationByStatusColumns = new MigrationByStatusColumns();
			result = migrationByStatusColumns.getColumnNames();
			break;
		}
		case 3:
		{
			MediaByStatusColumns mediaByStatusColumns = new MediaByStatusColumns();
			result = mediaByStatusColumns.getColumnNames();
			break;
		}
		case 8:
		{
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
	 * This method gives the dialog title with regard to the according tableType.
	 *
	 * @return String The dialog title.
	 */
	private String getDialogTitle() {

		// Looks up a localized title per type; 4, 5 and unknown types return null, which then
		// becomes the panel's name.
		String result = null;

		switch (tableType) {
		case 0:
			result = LocalStrings.getString("TaskByStatus.Title_Backups_by_state"); //$NON-NLS-1$
			break;
		case 1:
			result = LocalStrings.getString("TaskByStatus.Title_Restore_by_state"); //$NON-NLS-1$
			break;
		case 2:
			result = LocalStrings.getString("TaskByStatus.Title_Migration_by_state"); //$NON-NLS-1$
			break;
		case 3:
			result = LocalStrings.getString("TaskByStatus.Title_Media_actions_by_state"); //$NON-NLS-1$
			break;
		case 6:
			result = LocalStrings.getString("TaskByStatus.Title_Last_backup_state"); //$NON-NLS-1$
			break;
		case 7:
			result = LocalStrings.getString("TaskByStatus.Title_monitoring_task_done"); //$NON-NLS-1$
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
			quickTableFilterField.setHintText(LocalStrings.getString("TaskByStatus.Label_Search_")); //$NON-NLS-1$
		}
		return quickTableFilterField;
	}

	/**
	 * The initQuickFilterBox method adds an quick filter text field to the Frame. It
	 * uses the global QuickTableFilterField class.
	 *
	 * @return TreeTable
	 */
	protected ToolTipTreeTable initQuickFilterBox() {
		// Chains the models: the raw tree model feeds the quick text filter, its display model is
		// wrapped for header auto-filters, and that is wrapped for sorting and row striping before
		// becoming the table.
		getQuickTableFilterField().setTableModel(getTreeTableModel());
		getQuickTableFilterField().setPreferredSize(new java.awt.Dimension(150, 20));
		getQuickTableFilterField().setMinimumSize(new java.awt.Dimension(120, 20));


		// Also puts a spacer in the toolbar and fills the profile selector, so calling this more
		// than once would repeat those side effects.
		getToolBar().add(Box.createRigidArea(new Dimension(15, 15)));
		getToolBarLayoutItem().setParent(this);
		getToolBarLayoutItem().fillProfilesModel();


		SortableTreeTableModel sortableTreeTableModel = new StripeSortableTreeTableModel(new FilterableTreeTableModel(getQuickTableFilterField().getDisplayTableModel()));
		sortableTreeTableModel.setDefaultSortableOption(2);
		sortableTreeTableModel.setSortableOption(0, 1);

		// Keeps the status-bar entry count current whenever filtering changes the row indexes.
		sortableTreeTableModel.addIndexChangeListener(new IndexChangeListener() {

			@Override
			public void indexChanged(com.jidesoft.grid.IndexChangeEvent event) {
				// Reacts only to events of type 1 whose source is a FilterableTableModel.
				if (event.getSource() instanceof FilterableTableModel &&
						event.getType() == 1) {
					FilterableTableModel model = (FilterableTableModel) event.getSource();
					entriesInTreeTable = model.retrieveFilterApplyRecords();
					// When the filter reports 0 applied records, the plain row count is shown
					// instead; e.g. with no active filter and 42 rows, the bar shows 42.
					if (entriesInTreeTable == 0) {
						entriesInTreeTable = model.getRowCount();
					}
					refreshStatusBar();
				}
			}
		});

		treeTable = new ToolTipTreeTable(sortableTreeTableModel);
		// The field is already non-null, because getQuickTableFilterField created it above.
		quickTableFilterField.setTable(treeTable);

		return treeTable;
	}

	/**
	 * Refreshes the statusbar display update. To refresh the status bar properly you
	 * need to call this method instead of invoke refresh directly on the status bar.
	 */
	protected void refreshStatusBar() {
		// Composes the size label, the entry count, five spaces and the view label, showing the
		// localized default name for an empty or "default" layout.
		String profile = getCurrentLayout();
		if (profile == null || profile.length() == 0 || profile.equals("default")) { //$NON-NLS-1$
			profile = LocalStrings.getString("ToolBarViewItem.Default_view"); //$NON-NLS-1$
		}
		String message = LocalStrings.getString("TaskByStatus.Label_size_") + entriesInTreeTable + "     " + LocalStrings //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.getString("TaskByStatus.current_view_") + profile; //$NON-NLS-1$
		getByStatusPanel().getCenterJIdeLabel().setText(message);
	}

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
	 * Adds alternating row backgrounds to the sortable tree model through JIDE's StyleModel.
	 */
	class StripeSortableTreeTableModel extends SortableTreeTableModel implements StyleModel {

		private static final long serialVersionUID = 7707484364461990477L;

		/**
		 *
		 * @param model
		 */
		public StripeSortableTreeTableModel(TableModel model) {
			super(model);
		}

		protected final Color BACKGROUND1 = new Color(253, 253, 244);

		protected final Color BACKGROUND2 = new Color(255, 255, 255);

		/**
		 * A single CellStyle is reused for every cell, so each returned style is overwritten by
		 * the next call.
		 */
		CellStyle cellStyle = new CellStyle();

		/*
		 * (non-Javadoc)
		 *
		 * @see com.jidesoft.grid.StyleModel#getCellStyleAt(int, int)
		 */
		@Override
		public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {

			cellStyle.setHorizontalAlignment(-1);
			cellStyle.setForeground(Color.BLACK);
			// Row parity picks the color: even rows get the light cream color (253, 253, 244) and
			// odd rows white, e.g. row 4 cream and row 5 white.
			if (rowIndex % 2 == 0) {
				cellStyle.setBackground(BACKGROUND1);
			} else {
				cellStyle.setBackground(BACKGROUND2);
			}
			return cellStyle;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
		 */
		@Override
		public boolean isCellStyleOn() {
			return true;
		}
	}

	/**
	 * Created on first use for the current connection; setServerConnection clears it so the next
	 * call builds one for the new server.
	 */
	public TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached access forces getDataAccess to rebuild it for the new connection.
		setDataAccess(null); // data access is recreated on next use
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Get the table type.
	 *
	 * @return The tableType.
	 */
	public int getTableType() {
		return tableType;
	}

	/**
	 * Applies a stored profile in a fixed order: panes, columns, toolbar text, size units,
	 * filters, combo contents, refresher, then selected tasks. setupTablePreferences runs before
	 * initSizeTypForAllSizeColumn because it builds the table and its column customizer.
	 */
	protected void loadViewFromProfile() {
		setInit(false);
		collapseFilterBoxes();
		setupTablePreferences();
		configToolbarButtonText();
		initSizeTypForAllSizeColumn();
		setUsersFilterSet();
		fillComboBoxes();
		initStateOfRefresherButton();
		// Docking data is applied later on the event queue, after this method, including
		// setInit(true), has returned.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				initDockingData();
			}
		});
		// Runs after fillComboBoxes so the task list is filled before stored names are matched
		// against it.
		loadTasksFilterSet();
		setInit(true);
	}

	private void initDockingData() {
		// Reads the docking layout by profile and table name, then applies it to the component
		// named by getName, which is the dialog title.
		DockingLayout dockingLayout = DockingController.getProfilesManager().getViewData(getCurrentLayout(),
				getTableName());
		DockingController.setDockingDataByInternalComponentName(getName(), dockingLayout);
	}

	private void initStateOfRefresherButton() {
		String prefValue = DockingController.getProfilesManager().getStateOfRefresherButton(getCurrentLayout(),
				getTableName(), dbConnection);
		// A missing preference counts as "0", so the refresher starts unselected; only "1" selects
		// it.
		if (prefValue == null) {
			prefValue = new String("0");
		}
		boolean select = prefValue.equals("1");
		getRefresher().setSelected(select);
	}

	public void saveViewToProfile(String layout, boolean saveFilter) {
		// Collects the collapsed state of each filter pane into a PaneSet; collapseFilterBoxes
		// reads the same flags back.
		PaneSet paneSet = new PaneSet();
		paneSet.setPaneFromToCollapsed(getTaskPaneFromTo().isCollapsed());
		paneSet.setPaneStatesCollapsed(getTaskPaneStates().isCollapsed());
		paneSet.setPaneTypesCollapsed(getResultTypesPanel().isCollapsed());
		paneSet.setPaneTaskNamesCollapsed(getTaskNamesPane().isCollapsed());
		paneSet.setPaneReadCheckCollapsed(getTaskPaneReadCheck().isCollapsed());
		paneSet.setPaneFilterConfigCollapsed(getFilterConfig().isCollapsed());
		parent.getProfilesManager().savePaneCollapsed(getCurrentLayout(), getTableName(), paneSet);

		getByStatusPanel().saveFilterPanelLayout = true;
		// Stores column order, widths and visibility of the table under the current layout for
		// this table type.
		TablePreferences.saveTablePreferences(getServerConnection(), getTreeTable(), tableType, getCurrentLayout());
		saveShowToolbarButtonText();
		saveSizeTypesDisplay();

		// The filter set is rebuilt from the widgets before saving, so unsaved checkbox changes
		// are included.
		refreshFilterSet();
		saveFilterSet();

		saveRefresherButton();
		saveSelectedTasksFilterSet();

		// save all Docks
		saveDockingData();
	}

	/**
	 * The saveSelectedTasksFilterSet method stores all selected tasks under the TaskFilter of the current view in the profile.
	 */
	@SuppressWarnings("nls")
	private void saveSelectedTasksFilterSet() {
		// Arrays.deepToString yields text such as "[taskA, taskB]" for two selected task names.
		Object[] selectedItems = getQuickListFilterField().getList().getSelectedValues();

		String str = Arrays.deepToString(selectedItems);

		DockingController.getProfilesManager().saveSelectedTasksFilterSet(getCurrentLayout(), getTableName(), str);
	}

	/**
	 * The loadTasksFilterSet method reads all selected tasks of the current view from the profile.
	 */
	private void loadTasksFilterSet() {
		// Clears the selection first, so with no stored names the list ends up with nothing
		// selected.
		getQuickListFilterField().getList().clearSelection();
		String[] selecteditems = DockingController.getProfilesManager().loadTasksFilterSet(getCurrentLayout(), getTableName());

		Vector < Integer > selectedIndices = new Vector < >();

		// Selects every list entry whose text equals a stored name; names no longer in the list
		// are ignored. E.g. stored [a, c] against list [a, b, c] selects indices 0 and 2.
		if (selecteditems != null && selecteditems.length > 0) {
			for (String elem : selecteditems) {
				for (int i = 0; i < getQuickListFilterField().getList().getModel().getSize(); i++) {
					// The cast assumes the task list model holds Strings.
					String value = ( (String) getQuickListFilterField().getList().getModel().getElementAt(i) );
					if (value.equals(elem))
						selectedIndices.add(i);
				}
			}

			int[] selectionData = new int[selectedIndices.size()];

			for (int i = 0; i < selectionData.length; i++) {
				selectionData[i] = selectedIndices.get(i).intValue();
			}
			getQuickListFilterField().getList().setSelectedIndices(selectionData);
		}
	}

	private void saveDockingData() {

		// get current variables on running view
		DockingLayout layout = DockingController.getDockingDataByInternalComponentName(getTableName());
		DockingController.getProfilesManager().saveDockingDataOfView(getCurrentLayout(), getTableName(), layout);
	}

	@Override
	public void setName(String title) {
		super.setName(title);
	}

	@Override
	public String getName() {
		return super.getName();
	}

	private void saveRefresherButton() {
		// Encodes the refresher state as "1" or "0", the values initStateOfRefresherButton reads
		// back.
		String prefValue = getRefresher().isSelected() ? "1" : "0";
		DockingController.getProfilesManager().saveStateOfRefresherButton(getCurrentLayout(), getTableName(), prefValue);
	}

	private void saveShowToolbarButtonText() {
		// Uses the same "1"/"0" encoding that configToolbarButtonText expects.
		String prefValue = getCBMenuItemButtonTextVisible().isSelected() ? "1" : "0";
		DockingController.getProfilesManager().saveShowToolbarButtonText(getCurrentLayout(), getTableName(), prefValue,
				dbConnection);
	}

	/**
	 * This method applies the stored table preferences and hides columns of the TreeTable.
	 */
	private void setupTablePreferences() {
		// The getTreeTable() argument builds the table and the column customizer, so the direct
		// tableColumnCustomizer use below is non-null.
		String colSettings = TablePreferences.setTablePreferences(getServerConnection(), getTreeTable(), tableType,
				getCurrentLayout());

		// No stored column settings means a first use of this layout: the customizer hides its
		// default columns and one full auto resize is queued.
		if( colSettings == null || colSettings.length() == 0 ) {
			tableColumnCustomizer.hideByStatusColumnsByTable();
			autoResizeOneTime = true;
		}

		// When master mode is "0", the server column is removed; getColumn throws
		// IllegalArgumentException if that column is not present, and that case is ignored.
		String sMaster = Globals.getClipped("masterMode"); //$NON-NLS-1$
		if (sMaster.equals("0")) { //$NON-NLS-1$
			try {
				getTreeTable().removeColumn(
						getTreeTable().getColumn(LocalStrings.getString("ByStatusColumns.Element_Server"))); //$NON-NLS-1$
			} catch (IllegalArgumentException e) {
				//Nothing to do
			}
		}
	}

	/**
	 * This method gives the TableColumnModel of the TreeTable.
	 *
	 * @return TableColumnModel
	 */
	protected TableColumnModel getColumnModel() {
		return getTreeTable().getColumnModel();
	}

	protected FilterSet getFilterSet() {
		// Created empty on first use; every doMem method updates this one instance in place.
		if (filterSet == null) {
			filterSet = new FilterSet();
		}
		return filterSet;
	}

	protected void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}

	public JidePopupMenu getPopupMenu() {
		if (popupMenu == null) {
			// The popup holds only the show-button-text toggle.
			popupMenu = new JidePopupMenu();
			popupMenu.add(getCBMenuItemButtonTextVisible());
		}
		return popupMenu;
	}

	public JCheckBoxMenuItem getCBMenuItemButtonTextVisible() {
		if (_cbMenuItemButtonTextVisible == null) {
			_cbMenuItemButtonTextVisible = new JCheckBoxMenuItem(LocalStrings.getString("TaskByStatus.JMenuItem_Show_text"), false); //$NON-NLS-1$
			_cbMenuItemButtonTextVisible.setActionCommand(LocalStrings.getString("ComponentClient.JItem_Properties")); //$NON-NLS-1$
			_cbMenuItemButtonTextVisible.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					JCheckBoxMenuItem cbItem = (JCheckBoxMenuItem) e.getSource();
					// The item already holds its new state; switchToolBarTextVisible sets that
					// state again and returns it, so doShow equals the checkbox state.
					setShowToolBarText(cbItem.isSelected());
					boolean doShow = switchToolBarTextVisible();
					getToolBar().showButtonText(doShow);
					refresher.showText(doShow);
					getPopupMenu().setVisible(false);
					// Hiding and re-showing the toolbar makes it lay out the buttons again for the
					// changed text width.
					getToolBar().setVisible(false);
					getToolBar().setVisible(true);
				}
			});
		}
		return _cbMenuItemButtonTextVisible;
	}

	/**
	 * This method changes the showButtonText property and refreshes the toolbar
	 * accordingly.
	 *
	 * @return new state of the showToolBarText action
	 */
	public boolean switchToolBarTextVisible() {
		// Writes the menu item's current state back to itself and returns it, so the value does
		// not flip.
		setShowToolBarText(this.isToolBarTextVisible());
		return this.isToolBarTextVisible();
	}

	/**
	 * This method set showButtonText property.
	 *
	 * @param show
	 */
	private void setShowToolBarText(boolean show) {
		getCBMenuItemButtonTextVisible().setSelected(show);
	}

	/**
	 * This is a external accessable method for showButtonText property.
	 *
	 * @return the showButtonText
	 */
	protected boolean isToolBarTextVisible() {
		return getCBMenuItemButtonTextVisible().isSelected();
	}


	/**
	 * Stamps each result with the server it came from; a null array is ignored.
	 */
	protected void setServerInResults(Markable[] allResults, String serverName) {
		if (allResults == null) {
			return;
		}
		for (int i = 0; i < allResults.length; i++) {
			allResults[i].fromServer = serverName;
		}
	}

	protected void byStatusCloseActions() {
		getRefresher().stop();
	}

	/**
	 * This method opens actions for stateByTable internalframes.
	 *
	 */
	protected void byStatusOpenActions() {

		// Restores the main collapsible pane from Placer and matches the toggle icon: collapsed
		// shows Tree.collapsedIcon, expanded shows Tree.expandedIcon.
		boolean isCollapsed = Placer.getPaneCollapsed(getByStatusPanel().getCollapsiblePane());

		getByStatusPanel().getCollapsiblePane().setCollapsed(isCollapsed);

		if (isCollapsed) {
			getByStatusPanel().getToggle().setIcon(UIManager.getIcon("Tree.collapsedIcon")); //$NON-NLS-1$
		} else {
			getByStatusPanel().getToggle().setIcon(UIManager.getIcon("Tree.expandedIcon")); //$NON-NLS-1$
		}

		// Sizes the first column before the stored profile is applied.
		TableUtils.autoResizeColumn(getTreeTable(), 0);
		loadViewFromProfile();

	}

	private void configToolbarButtonText() {
		String prefValue = DockingController.getProfilesManager().getShowToolbarButtonText(getCurrentLayout(),
				getTableName(), dbConnection);
		// A missing preference counts as "0", so button text starts hidden.
		if (prefValue == null) {
			prefValue = new String("0");
		}
		boolean doShow = prefValue.equals("1");
		setShowToolBarText(doShow);
		getToolBar().showButtonText(doShow);
		refresher.showText(doShow);
	}

	public void doCollapse() {
		// Both expand and collapse do nothing unless expand-all is allowed, which getTreeTable
		// turns on.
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

	public void doShow() {
	}

	public VVComboBox getFromCB() {
		return getByStatusPanel().getFromCB();
	}

	public VVComboBox getToCB() {
		return getByStatusPanel().getToCB();
	}

	public void refillToCB() {
		// Rebuilds the To combo as a copy of the From combo's item/value pairs.
		getToCB().removeAllElements();

		int itemCount = getFromCB().getItemCount();
		for (int index = 0; index <= itemCount; index++) {
			Object item = getFromCB().getItemAt(index);
			Object value = getFromCB().getValueForItem(item);
			// Pairs with a null item or null value are not copied.
			if (item != null && value != null) {
				getToCB().addItemValue(item, value);
			}
		}
	}

	/**
	 * Inverses GUI behavior of FromToCBs. The FromCb.index > ToCB.index is allowed.
	 * But because this is not logic, it will be invert. If a value was selected on
	 * ToCB, FromCB always go up.
	 *
	 *
	 */
	public void setDependingFromCBIndex() {

		int itemCount = getFromCB().getItemCount();

		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();

		int lastToIndex = getLastSelectedToCBIndex();

		// Keeps the From–To gap when To moves past From. E.g. From 2 and previous To 0 give offset
		// 2; choosing To 5 moves From to 7, or to 5 if the combo holds only 6 entries.
		int offset = selectedFromIndex - lastToIndex;

		if (selectedFromIndex < selectedToIndex) {
			int newfromIndex = selectedToIndex + offset;

			// Clamps to the combo bounds; with zero entries the result is -1, which clears the
			// selection.
			if (newfromIndex >= itemCount) {
				newfromIndex = itemCount - 1;

			} else if (newfromIndex <= 0) {
				newfromIndex = 0;
			}
			getFromCB().setSelectedIndex(newfromIndex);
		}

		// Remembers To so the next call measures the gap from this position.
		setLastSelectedToCBIndex(selectedToIndex);
	}

	/**
	 * Inverses GUI behavior of FromToCBs. The FromCb.index > ToCB.index is allowed.
	 * But because this is not logic, it will be invert. If a value was selected on
	 * ToCB, FromCB always go up. Its provide initial rangeOffset, what is the
	 * difference between from - to Dates,
	 *
	 *
	 */
	public void setInitialFromCBIndex() {

		int itemCount = getFromCB().getItemCount();

		int offset = getDateRangeOffset();
		int selectedToIndex = getToCB().getSelectedIndex();

		// Uses the stored range width rather than the current selection; e.g. offset 7 with To at
		// index 0 selects From index 7, clamped to the last entry.
		int newfromIndex = selectedToIndex + offset;

		if (newfromIndex >= itemCount) {
			newfromIndex = itemCount - 1;

		} else if (newfromIndex <= 0) {
			newfromIndex = 0;
		}
		getFromCB().setSelectedIndex(newfromIndex);

		setLastSelectedToCBIndex(selectedToIndex);
	}

	public void toggleViewmode() {
	}

	/**
	 * Sets the value of dateRangeOffset.
	 *
	 * @param dateRangeOffsetValue
	 *            The value to assign dateRangeOffset.
	 */
	public void setDateRangeOffset(int dateRangeOffsetValue) {
		dateRangeOffset = dateRangeOffsetValue;
	}

	/**
	 * Gets the value of dateRangeOffset.
	 *
	 *
	 * @return Returns the dateRangeOffset.
	 */
	public int getDateRangeOffset() {
		return dateRangeOffset;
	}

	/**
	 * Sets the value of lastSelectedToCBIndex.
	 *
	 * @param lastSelectedToCBIndex
	 *            The value to assign lastSelectedToCBIndex.
	 */
	public void setLastSelectedToCBIndex(int lastSelectedToCBIndex) {
		this.lastSelectedToCBIndex = lastSelectedToCBIndex;
	}

	/**
	 * Gets the value of lastSelectedToCBIndex.
	 *
	 *
	 * @return Returns the lastSelectedToCBIndex.
	 */
	public int getLastSelectedToCBIndex() {
		return lastSelectedToCBIndex;
	}

	protected RefreshButton getRefresher() {
		if (refresher == null) {
			// Named per table so refresh buttons of different views can be told apart.
			refresher = new RefreshButton();
			refresher.setName("RefreshButton" + getTableName());
			refresher.showText(false);
			refresher.setToolTipText(getToolTip(getTableType()));
		}
		return refresher;
	}

	private String getToolTip(int tableType) {
		String result = null;

		// Types 4 to 7 share the generic update tooltip; type 8 and unknown types get null.
		switch (tableType) {
		case 0:
			result = LocalStrings.getString("RefreshButton.Tooltip_Backup"); //$NON-NLS-1$
			break;
		case 1:
			result = LocalStrings.getString("RefreshButton.Tooltip_Restore"); //$NON-NLS-1$
			break;
		case 2:
			result = LocalStrings.getString("RefreshButton.Tooltip_Migration"); //$NON-NLS-1$
			break;
		case 3:
			result = LocalStrings.getString("RefreshButton.Tooltip_Media_action"); //$NON-NLS-1$
			break;
		case 4:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update"); //$NON-NLS-1$
			break;
		case 5:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update"); //$NON-NLS-1$
			break;
		case 6:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update"); //$NON-NLS-1$
			break;
		case 7:
			result = LocalStrings.getString("RefreshButton.Tooltip_Update"); //$NON-NLS-1$
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * This method resizes all columns while the TreeTable is shown for the first
	 * time.
	 */
	protected void initColumnWithAutoResize() {
		// Resizes only once and only when results exist; the resize is deferred so it runs after
		// the rows have been laid out.
		if (autoResizeOneTime && filterResultsCount != 0) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					TableUtils.autoResizeAllColumns(getTreeTable());
				}
			});
			// Cleared right away, before the deferred resize runs, so repeated calls cannot queue
			// a second one.
			autoResizeOneTime = false;
		}
	}

	/**
	 * This method returns a Vector that contains a String that give the offset of
	 * the From and to CBs in days.
	 *
	 * @return vDateRange
	 */
	protected Vector<String> retrieveDateRange() {
		String sOffset;

		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex = getToCB().getSelectedIndex();

		// The range is the absolute index distance between the two combos; e.g. From 7 and To 0
		// store ["7"]. interpretDateRangeVector reads it back.
		int offset = Math.abs(selectedToIndex - selectedFromIndex);

		sOffset = String.valueOf(offset);
		Vector<String> v = new Vector<String>();
		v.add(sOffset);
		return v;
	}

	protected CheckBoxPanel getCheckboxPanel() {
		return getByStatusPanel().getCheckboxPanel();
	}

	public PanelMediaStatesVE getPanelMediaStatesVE() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelMediaStatesVE();
	}

	protected void interpretDateRangeVector(Vector dateRange) {
		// Reads only element 0, so the vector must not be empty; setUsersFilterSet checks the size
		// before calling. A non-numeric value leaves the offset at 0.
		String sOffset = (String) dateRange.elementAt(0);
		int offset = 0;
		if (sOffset != null) {
			try {
				offset = Integer.parseInt(sOffset);
			} catch (NumberFormatException e) {
				// nothing to do.
			}
		}
		setDateRangeOffset(offset);
	}

	protected void interpretFilterConfigVector(Vector dateRange) {
		// The code "i" selects immediate refresh; its absence clears it.
		if (dateRange.contains("i")) { //$NON-NLS-1$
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
		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
		CollapsiblePane taskPanePaneStates = getTaskPaneStates();
		CollapsiblePane taskTypesPanel = getResultTypesPanel();
		CollapsiblePane taskNamesPane = getTaskNamesPane();
		CollapsiblePane filterConfig = getFilterConfig();
		CollapsiblePane taskPaneReadCheck = getTaskPaneReadCheck();

		// Restores each visible pane's collapsed flag from the stored PaneSet string; hidden panes
		// are left as they are.
		String paneSetString = parent.getProfilesManager().getPaneCollapsed(getCurrentLayout(), getTableName());
		PaneSet paneSet = new PaneSet(paneSetString);

		// One try covers all panes, so a veto on one pane skips the panes after it.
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
		} catch (PropertyVetoException pve) {
			// do nothing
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

	/**
	 * The registerFilterBarListeners method adds or removes the filter bar listeners
	 * whenever the immediate filter refresh checkbox changes.
	 *
	 * @param listener
	 */
	protected void registerFilterBarListeners(final ByStatusListener listener) {

		getCBImmediateFilterRefresh().addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					addFilterBarListeners(listener);
				} else {
					removeFilterBarListeners(listener);
				}
			}
		});
	}

	/**
	 * Adds the listeners.
	 */
	protected void addFilterBarListeners(ByStatusListener listener) {
		// avoid registering the listeners twice
		if (getPanelResultTypesVE().getCbBackup().getActionListeners().length > 0) {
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

		// Combo boxes and the all-servers checkbox use item events, so the listener must handle
		// both action and item events.
		getFromCB().addItemListener(listener);
		getToCB().addItemListener(listener);
		getAllServers().addItemListener(listener);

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

		getFromToPanel().getClientCB().addActionListener(listener);
	}

	/**
	 * The removeFilterBarListeners method removes the listeners from the several
	 * components on the filter bar.
	 *
	 * @param listener
	 */
	protected void removeFilterBarListeners(ByStatusListener listener) {
		// Removing a listener that was never added leaves Swing components unchanged, so this is
		// harmless when nothing is attached.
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

		getFromToPanel().getClientCB().removeActionListener(listener);
	}

	protected void registerFilterBarHeadListeners() {

		// One listener serves the five memorize buttons and tells them apart by event source.
		FilterBarHeadActionListener listener = new FilterBarHeadActionListener();
		getCheckboxPanel().getButtonMemFilter().addActionListener(listener);
		getPanelResultTypesVE().getButtonMemFilter().addActionListener(listener);
		getPanelFilterConfig().getButtonMemFilter().addActionListener(listener);
		getFromToPanel().getButtonMemFilter().addActionListener(listener);
		getPanelMediaStatesVE().getButtonMemFilter().addActionListener(listener);
	}

	/**
	 * Stores the filter of the panel whose memorize button was pressed and saves the filter set.
	 */
	class FilterBarHeadActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			// Sources are compared by identity against each panel's button; whatever the source,
			// the whole filter set is saved afterwards.
			if (e.getSource() == getCheckboxPanel().getButtonMemFilter()) {
				doMemFilterStatesAction();
			} else if (e.getSource() == getPanelResultTypesVE().getButtonMemFilter()) {
				doMemFilterTypesAction();
			} else if (e.getSource() == getPanelFilterConfig().getButtonMemFilter()) {
				doMemFilterConfig();
			} else if (e.getSource() == getFromToPanel().getButtonMemFilter()) {
				doMemFilterDateRangeAction();
			} else if (e.getSource() == getPanelMediaStatesVE().getButtonMemFilter()) {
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

	/**
	 * This method shows or hides the text in all buttons on the toolbar.
	 *
	 */
	public void setButtons(boolean b) {

		getToolBar().setButtons(b);
	}

	/**
	 * Maps result-state codes back to checkboxes: q queued, a active, 0 success, 1 info, 3
	 * cancelled, 2 error, r only-run tasks, n unstarted tasks. It mirrors
	 * retrieveResultStatesFilter.
	 */
	protected void interpretResultStatesVector(Vector states) {
		if (states.contains("q")) { //$NON-NLS-1$
			getCheckboxPanel().getQueuedCB().setSelected(true);
		} else {
			getCheckboxPanel().getQueuedCB().setSelected(false);
		}
		if (states.contains("a")) { //$NON-NLS-1$
			getCheckboxPanel().getActiveCB().setSelected(true);
		} else {
			getCheckboxPanel().getActiveCB().setSelected(false);
		}
		if (states.contains("0")) { //$NON-NLS-1$
			getCheckboxPanel().getSuccessCB().setSelected(true);
		} else {
			getCheckboxPanel().getSuccessCB().setSelected(false);
		}
		if (states.contains("1")) { //$NON-NLS-1$
			getCheckboxPanel().getInfoCB().setSelected(true);
		} else {
			getCheckboxPanel().getInfoCB().setSelected(false);
		}
		if (states.contains("3")) { //$NON-NLS-1$
			getCheckboxPanel().getCancelledCB().setSelected(true);
		} else {
			getCheckboxPanel().getCancelledCB().setSelected(false);
		}
		if (states.contains("2")) { //$NON-NLS-1$
			getCheckboxPanel().getErrorCB().setSelected(true);
		} else {
			getCheckboxPanel().getErrorCB().setSelected(false);
		}

		if (states.contains("r")) { //$NON-NLS-1$
			getCheckboxPanel().getShowOnlyRunnedTasksCB().setSelected(true);
		} else {
			getCheckboxPanel().getShowOnlyRunnedTasksCB().setSelected(false);
		}
		if (states.contains("n")) { //$NON-NLS-1$
			getCheckboxPanel().getCBShowUnstartedTasksCB().setSelected(true);
		} else {
			getCheckboxPanel().getCBShowUnstartedTasksCB().setSelected(false);
		}
	}

	protected Vector<String> strToVector(String items) {
		Vector<String> v = new Vector<String>();
		// Splits on commas and trims each token; StringTokenizer skips empty tokens, so "q, a,,0"
		// becomes [q, a, 0].
		StringTokenizer st = new StringTokenizer(items, ","); //$NON-NLS-1$
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				v.add(token.trim());
			}
		} catch (NoSuchElementException e) {
			// Nothing to do.
		}
		return v;
	}

	/**
	 * This method gives a Vector with all task types that are selected in ResultBox.
	 *
	 * @return Vector
	 */
	protected Vector<String> retrieveTypesFilter() {
		// Encodes checked task types as single letters, in the same letter scheme that
		// interpretTaskTypesVector reads.
		Vector<String> v = new Vector<String>();

		if (getPanelResultTypesVE().getCbBackup().isSelected()) {
			v.add("b"); //$NON-NLS-1$
		}

		if (getPanelResultTypesVE().getCbFull().isSelected()) {
			v.add("f"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbDiff().isSelected()) {
			v.add("d"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbInc().isSelected()) {
			v.add("i"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbCopy().isSelected()) {
			v.add("c"); //$NON-NLS-1$
		}

		if (getPanelResultTypesVE().getCbCommandEvents().isSelected()) {
			v.add("x"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbMediaActions().isSelected()) {
			v.add("m"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbMTask().isSelected()) {
			v.add("t"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbNewDay().isSelected()) {
			v.add("n"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbStartup().isSelected()) {
			v.add("s"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbGroup().isSelected()) {
			v.add("g"); //$NON-NLS-1$
		}
		if (getPanelResultTypesVE().getCbExternal().isSelected()) {
			v.add("e");
		}
		// The trailing "-" keeps the vector from being empty; with every box unchecked the stored
		// ["-"] still has size 1, so setUsersFilterSet unchecks everything on load instead of
		// skipping.
		v.add("-"); //$NON-NLS-1$

		return v;
	}

	/**
	 * This method gives a Vector with the selected filter configuration.
	 *
	 * @return Vector
	 */
	private Vector<String> retrieveFilterConfig() {
		// Yields ["i", "-"] or ["-"]; a stored ["-"] makes the loader uncheck immediate refresh,
		// while a missing entry makes it check it.
		Vector<String> v = new Vector<String>();

		if (getCBImmediateFilterRefresh().isSelected()) {
			v.add("i"); //$NON-NLS-1$
		}

		v.add("-"); //$NON-NLS-1$

		return v;
	}

	/**
	 * This method stores the state filter case into the memory. It access the
	 * retrieveResultStatesFilter() method and get the states from GUI. After
	 * extracting the states(Vector) from GUI it will store it in the memory in the
	 * filterSet element.
	 *
	 */
	public void doMemFilterStatesAction() {
		// getFilterSet returns the shared instance, so the setter only stores the same object
		// again after it has been updated in place.
		Vector<String> states = retrieveResultStatesFilter();

		FilterSet filterSet = this.getFilterSet();
		filterSet.setResultStates(states);

		this.setFilterSet(filterSet);
	}

	public void doMemFilterMediaStates() {
		Vector<String> mediaStates = retrieveMediaStatesFilter();

		FilterSet filterSet = this.getFilterSet();
		filterSet.setMediaStates(mediaStates);
		this.setFilterSet(filterSet);
	}

	/**
	 * This method stores the types filter case into the memory. It access the
	 * retrieveTypesFilter() method and get the choose States
	 *
	 */
	public void doMemFilterTypesAction() {
		Vector<String> fdiTypes = retrieveTypesFilter();

		FilterSet filterSet = this.getFilterSet();
		filterSet.setFdiTyp(fdiTypes);
		this.setFilterSet(filterSet);
	}

	/**
	 * This method stores the filter configuration into the memory. It access the
	 * retrieveFilterConfig() method and get the chosen configuration
	 *
	 */
	public void doMemFilterConfig() {
		Vector<String> filterConfig = retrieveFilterConfig();

		FilterSet filterSet = this.getFilterSet();
		filterSet.setFilterConfig(filterConfig);
		this.setFilterSet(filterSet);
	}

	/**
	 * This method stores the date range filter into the memory. It access the
	 * retrieveDateRange() method and get the date range from GUI. After
	 * extracting the range(Vector) from GUI it will store it in the memory in the
	 * filterSet element.
	 *
	 */
	public void doMemFilterDateRangeAction() {
		Vector<String> dateRange = retrieveDateRange();

		FilterSet filterSet = this.getFilterSet();
		filterSet.setDateRange(dateRange);
		this.setFilterSet(filterSet);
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

	/**
	 * This method gives the immediate filter refresh checkbox.
	 *
	 * @return immediateFilterRefresh Checkbox
	 */
	public JCheckBox getCBImmediateFilterRefresh() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh();
	}

	/**
	 * This method gives the resetFilterButton for resetting all filter settings.
	 *
	 * @return button
	 */
	protected JButton getButtonResetFilter() {
		return getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE().getButtonResetFilter();
	}

	/**
	 * Encodes checked result states in the codes interpretResultStatesVector reads, ending with
	 * "-" so the vector is never empty.
	 */
	protected Vector<String> retrieveResultStatesFilter() {
		Vector<String> v = new Vector<String>();

		if (getCheckboxPanel().getQueuedCB().isSelected()) {
			v.add("q"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getActiveCB().isSelected()) {
			v.add("a"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getSuccessCB().isSelected()) {
			v.add("0"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getInfoCB().isSelected()) {
			v.add("1"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getCancelledCB().isSelected()) {
			v.add("3"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getErrorCB().isSelected()) {
			v.add("2"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getShowOnlyRunnedTasksCB().isSelected()) {
			v.add("r"); //$NON-NLS-1$
		}

		if (getCheckboxPanel().getCBShowUnstartedTasksCB().isSelected()) {
			v.add("n"); //$NON-NLS-1$
		}

		v.add("-"); //$NON-NLS-1$
		return v;
	}

	protected Vector<String> retrieveMediaStatesFilter() {

		Vector<String> v = new Vector<String>();

		PanelMediaStatesVE p = getPanelMediaStatesVE();

		// With the check filter switched off, an empty vector is returned and none of the state
		// boxes are read.
		if (p.getRbCheckFilterOff().isSelected()) {
			return v;
		}

		if (p.getCbQueued().isSelected()) {
			v.add("q"); //$NON-NLS-1$
		}
		if (p.getCbActive().isSelected()) {
			v.add("a"); //$NON-NLS-1$
		}
		// Success, cancelled and action-failed each add two codes; interpretMediaStatesVector
		// looks only at the first of each pair (o, c, l).
		if (p.getCbSuccess().isSelected()) {
			v.add("o"); //$NON-NLS-1$
			v.add("0"); //$NON-NLS-1$
		}
		if (p.getCbCancelled().isSelected()) {
			v.add("c"); //$NON-NLS-1$
			v.add("3"); //$NON-NLS-1$
		}
		if (p.getCbMediaAccessFailed().isSelected()) {
			v.add("f"); //$NON-NLS-1$
		}
		if (p.getCbMediaActionFailed().isSelected()) {
			v.add("l"); //$NON-NLS-1$
			v.add("X"); //$NON-NLS-1$
		}

		return v;
	}

	/**
	 * Returns TreeTableModel for corresponding TreeTable
	 *
	 * @return the model, or null for an unknown table type
	 */
	public TreeTableModel getTreeTableModel() {
		// Types 0, 6 and 7 share the task model and 8 uses the restart model; each model gets its
		// column names when first created, and unknown types return null.
		switch (tableType) {
		case 0:
		case 6:
		case 7:
			if (taskTreeTableModel == null) {
				taskTreeTableModel = new TaskTreeTableModel();
				taskTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return taskTreeTableModel;

		case 1:
			if (restoreTreeTableModel == null) {
				restoreTreeTableModel = new RestoreTreeTableModel();
				restoreTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return restoreTreeTableModel;

		case 2:
			if (migrationTreeTableModel == null) {
				migrationTreeTableModel = new MigrationTreeTableModel();
				migrationTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return migrationTreeTableModel;

		case 3:
			if (mediaTreeTableModel == null) {
				mediaTreeTableModel = new MediaTreeTableModel();
				mediaTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return mediaTreeTableModel;

		case 8:
			if (restartTasksTreeTableModel == null) {
				restartTasksTreeTableModel = new RestartTasksTreeTableModel();
				restartTasksTreeTableModel.setColumnIdentifiers(getColumnNames());
			}
			return restartTasksTreeTableModel;
		default:
			return null;
		}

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

	protected void setUsersFilterSet() {

		// With no stored set, every type and state box and immediate refresh are selected.
		// Otherwise each of the five sections is parsed, applied to the widgets when non-empty,
		// and stored in the filter set either way.
		String storedFilterSet = "";

		// Immediate refresh starts off and is switched on only by an "i" in the stored config or
		// by a missing config.
		this.getCBImmediateFilterRefresh().setSelected(false);

		storedFilterSet = DockingController.getProfilesManager().getStoredFilterSet(getCurrentLayout(), getTableName(),
				dbConnection);

		if (storedFilterSet == null || "".equals(storedFilterSet)) {
			// no stored filter set: select everything
			this.getPanelResultTypesVE().setAllSelected(true);
			this.getCheckboxPanel().setAllSelected(true);
			this.getCBImmediateFilterRefresh().setSelected(true);
			return;
		}

		Vector resultStates = extract("resultStates", storedFilterSet); //$NON-NLS-1$

		if (resultStates.size() > 0) {
			interpretResultStatesVector(resultStates);
		}
		this.getFilterSet().setResultStates(resultStates);

		Vector typeStates = extract("typeStates", storedFilterSet); //$NON-NLS-1$

		if (typeStates.size() > 0) {
			interpretTaskTypesVector(typeStates);
		}
		this.getFilterSet().setFdiTyp(typeStates);

		Vector dateRange = extract("dateRange", storedFilterSet); //$NON-NLS-1$

		if (dateRange.size() > 0) {
			interpretDateRangeVector(dateRange);
		}
		this.getFilterSet().setDateRange(dateRange);

		Vector mediaStates = extract("mediaStates", storedFilterSet); //$NON-NLS-1$
		if (mediaStates.size() > 0) {
			// Media states are only ever set to selected here, so boxes already checked remain
			// checked.
			interpretMediaStatesVector(mediaStates);
		}
		this.getFilterSet().setMediaStates(mediaStates);

		Vector filterConfig = extract("filterConfig", storedFilterSet); //$NON-NLS-1$

		if (filterConfig.size() > 0) {
			interpretFilterConfigVector(filterConfig);
		} else {
			this.getCBImmediateFilterRefresh().setSelected(true);
		}
		this.getFilterSet().setFilterConfig(filterConfig);

	}

	/**
	 * This method extract the values of certain parameter out of passed string
	 * variable.
	 *
	 * @param id
	 * @return
	 */
	protected Vector<String> extract(String id, String result) {
		Vector<String> v = new Vector<String>();

		// Finds the first occurrence of id anywhere in the string and skips it plus one separator
		// character; the rest must start with "[". E.g. id resultStates in "resultStates=[q, a,
		// -]" gives [q, a, -].
		int beginIndex = result.indexOf(id);
		if (beginIndex < 0) {
			return v;
		}
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);

		if (str.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			// Reads up to the first "]"; if none follows, substring throws
			// StringIndexOutOfBoundsException.
			endIndex = str.indexOf(squaredBracketClose);
			String s = str.substring(beginIndex, endIndex);
			v = strToVector(s);
		}
		return v;
	}

	/**
	 * Maps type letters back to checkboxes, one letter per box, each set or cleared. It mirrors
	 * retrieveTypesFilter.
	 */
	private void interpretTaskTypesVector(Vector states) {

		if (states.contains("n")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbNewDay().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbNewDay().setSelected(false);
		}
		if (states.contains("m")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbMediaActions().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbMediaActions().setSelected(false);
		}
		if (states.contains("t")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbMTask().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbMTask().setSelected(false);
		}
		if (states.contains("x")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbCommandEvents().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbCommandEvents().setSelected(false);
		}
		if (states.contains("s")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbStartup().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbStartup().setSelected(false);
		}
		if (states.contains("g")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbGroup().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbGroup().setSelected(false);
		}
		if (states.contains("e")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbExternal().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbExternal().setSelected(false);
		}
		if (states.contains("b")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbBackup().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbBackup().setSelected(false);
		}
		if (states.contains("c")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbCopy().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbCopy().setSelected(false);
		}
		if (states.contains("f")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbFull().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbFull().setSelected(false);
		}
		if (states.contains("d")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbDiff().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbDiff().setSelected(false);
		}
		if (states.contains("i")) { //$NON-NLS-1$
			getPanelResultTypesVE().getCbInc().setSelected(true);
		} else {
			getPanelResultTypesVE().getCbInc().setSelected(false);
		}
	}

	/**
	 * This method retrieve the Filter from GUI in other words it reads all available
	 * filter and store them in the memory <br/>
	 * General Filter : <br/>
	 * 1- Mediastates <br/>
	 * 2- Filterstates <br/>
	 * 3- Filtertypes <br/>
	 * 4- Daterange <br/>
	 */
	protected void retrieveFilterFromGUI() {
		// Rebuilds all five filter vectors from the widgets and stores them in the shared
		// FilterSet; the filter config is written twice with the same value.
		this.doMemFilterConfig();
		Vector<String> fdiTypes = retrieveTypesFilter();
		Vector<String> dateRange = retrieveDateRange();
		Vector<String> vFilterConfig = retrieveFilterConfig();
		Vector<String> vMediaStates = retrieveMediaStatesFilter();
		Vector<String> vResultStates = retrieveResultStatesFilter();

		FilterSet filterSet = this.getFilterSet();
		filterSet.setResultStates(vResultStates);
		filterSet.setFdiTyp(fdiTypes);
		filterSet.setDateRange(dateRange);
		filterSet.setFilterConfig(vFilterConfig);
		filterSet.setMediaStates(vMediaStates);
		this.setFilterSet(filterSet);
	}

	/**
	 * This method set the {@link PanelMediaStatesVE} depending on the given vector
	 * {@code states} it should show the previous filter for media status
	 *
	 * @param states
	 */
	private void interpretMediaStatesVector(Vector states) {
		// Only selects boxes and never deselects them, and the check-filter radio buttons are not
		// restored here.
		PanelMediaStatesVE p = getPanelMediaStatesVE();

		for (int i = 0; i < states.size(); i++) {
			if ("q".equals(states.elementAt(i))) { //$NON-NLS-1$
				p.getCbQueued().setSelected(true);
			}
			if ("a".equals(states.elementAt(i))) { //$NON-NLS-1$
				p.getCbActive().setSelected(true);
			}
			if ("o".equals(states.elementAt(i))) { //$NON-NLS-1$
				p.getCbSuccess().setSelected(true);
			}
			if ("c".equals(states.elementAt(i))) { //$NON-NLS-1$
				p.getCbCancelled().setSelected(true);
			}
			if ("f".equals(states.elementAt(i))) { //$NON-NLS-1$
				p.getCbMediaAccessFailed().setSelected(true);
			}
			if ("l".equals(states.elementAt(i))) { //$NON-NLS-1$
				p.getCbMediaActionFailed().setSelected(true);
			}
		}
	}

	/**
	 * Retrieve stored SizeConverter out.
	 *
	 * @return the stored SizeConverter
	 */
	protected SizeConverter readSizeTypes() {
		SizeConverter result = parent.getProfilesManager().getSizeTypeDisplay(getCurrentLayout(), getTableName());
		return result;
	}

	/**
	 * This method initialize the size type for all size column. E.g. If the current
	 * setting was KB before, retrieving from DB will be KB, after admin changed
	 * properties it was MB.And this method will convert all values in the current GUI
	 * into MB.
	 */
	protected void initSizeTypForAllSizeColumn() {
		// Reads the stored units for block, byte and throughput columns and ticks the matching
		// menu items in the column customizer; saveSizeTypesDisplay writes the same three keys.
		// The stored converter must be non-null.
		SizeConverter sizeTypes = readSizeTypes();
		String size;
		size = sizeTypes.getData("block"); //$NON-NLS-1$
		selectBlocksMenuItem(size);

		size = sizeTypes.getData("byte"); //$NON-NLS-1$
		selectByteMenuItem(size);

		size = sizeTypes.getData("throughput"); //$NON-NLS-1$
		selectThroughputMenuItem(size);
	}

	protected void selectBlocksMenuItem(String sizeTyp) {
		getTableColumnCustomizer().selectBlockMenuItem(sizeTyp);
	}

	protected void selectByteMenuItem(String sizeTyp) {
		getTableColumnCustomizer().selectByteMenuItem(sizeTyp);
	}

	protected void selectThroughputMenuItem(String sizeTyp) {
		getTableColumnCustomizer().selectThroughputMenuItem(sizeTyp);

	}

	public String getCurrentLayout() {
		// Never returns null; an unset layout reads as the empty string.
		if (currentLayout == null) {
			currentLayout = "";
		}
		return currentLayout;
	}

	public void setCurrentLayout(String profileName) {
		// Both null and the localized default-view name are stored as "default", which
		// refreshStatusBar maps back to the localized name.
		if (profileName == null || profileName.equals(LocalStrings.getString("ToolBarViewItem.Default_view"))) {
			profileName = "default"; //$NON-NLS-1$
		}
		currentLayout = profileName;
	}

	/**
	 * @return the defaultProfile
	 */
	public String getDefaultProfile() {
		return defaultProfile;
	}

	/**
	 * @param defaultProfile
	 *            the defaultProfile to set
	 */
	public void setDefaultProfile(String defaultProfile) {
		this.defaultProfile = defaultProfile;
	}

	/**
	 * Saves the current FilterSet of the table on the corresponding user.
	 */
	public void saveFilterSet() {

		// The filter set's toString form is what gets persisted; setUsersFilterSet parses it back
		// with extract.
		String prefValue = getFilterSet().toString();
		DockingController.getProfilesManager().saveFilterSet(getCurrentLayout(), getTableName(), prefValue,
				dbConnection);
	}

	/**
	 * Save the SizeType display on the DB for corresponding User.
	 *
	 */
	private void saveSizeTypesDisplay() {
		String blockType = this.getTableColumnCustomizer().getSelectedBlockSize();
		String byteType = this.getTableColumnCustomizer().getSelectedByteSize();
		String throughputType = this.getTableColumnCustomizer().getSelectedThroughputSize();
		SizeConverter converter = new SizeConverter();
		converter.addData("block", blockType); //$NON-NLS-1$
		converter.addData("byte", byteType); //$NON-NLS-1$
		converter.addData("throughput", throughputType); //$NON-NLS-1$

		parent.getProfilesManager().saveSizeTypeDisplay(getCurrentLayout(), getTableName(), converter, dbConnection);
	}

	/**
	 * Sets the initial selectable date index of the "From-"ComboBox. It is a bit
	 * tricky, because the the "From-"ComboBox shows the entriy with the newest date
	 * first, but the "From-"ComboBox wants to show the entriy with the oldest date
	 * first.
	 */
	protected void selectInitialFromToCBIndex(String newestStart) {
		// A null newestStart returns at once, and a newestStart of 10 characters or fewer leaves
		// both combos unchanged when newday times exist.
		if (newestStart == null) {
			return;
		}
		String[] newdayStartTimes = getDataAccess().getNewdayStartTimesFromResults();
		if (newdayStartTimes != null && newdayStartTimes.length > 0 && newestStart != null && newestStart.length() > 10) {
			int i = 0;
			boolean find = true;
			for (String newdayStartTime : newdayStartTimes) {
				// Compares the first 10 characters as strings and takes the first newday time, in
				// array order, that is not after newestStart; its first 11 characters plus
				// "00:00:00" are then selected as To.
				if (newestStart.substring(0, 10).compareTo(newdayStartTime.substring(0, 10)) >= 0) {
					String value = newdayStartTime.substring(0, 11) + "00:00:00";
					getToCB().setSelectedValue(value);
					setInitialFromCBIndex();
					break;
				}
			}
		} else if (newdayStartTimes == null && newestStart == null) {

			return;

		} else if (newdayStartTimes == null || newdayStartTimes.length == 0) {
			// when no backup exist
			String item = newestStart.substring(0, 11) + "00:00:00";
			getToCB().setSelectedItem(item);
			setInitialFromCBIndex();
		} else if (newestStart == null) {
			int listLength = getToCB().getModel().getSize();
			if (listLength > 0) {
				getToCB().setSelectedIndex(0);
				setInitialFromCBIndex();
			}
		}
		return;
	}

	protected void fillClientCB() {
		String[] names = getDataAccess().getNamesFromClients();
		// The "*" wildcard goes first in the client list and is selected whenever the combo has
		// any entries.
		clientCBModel.setItems(names);
		clientCBModel.insertElementAt(star, 0);

		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}
	}

	/**
	 * This method should perform any specialized fill action for comboboxes
	 * on by status tables
	 */
	protected void fillComboBoxes() {
	}

	/**
	 * This method return the ToolbarLayoutItem of toolbar.
	 *
	 * @return
	 */
	public ToolBarViewItem getToolBarLayoutItem() {
		return getToolBar().getPanelMenuProfiles();
	}

	/**
	 * This method add quick filter to tool bar.
	 *
	 */
	public CommandBar addSeekToCommandBar(CommandBar commandBar) {
		// AWT moves a component that is added to a second container, so the quick filter field
		// leaves the toolbar for the command bar.
		commandBar.add(getQuickTableFilterField());
		commandBar.add(Box.createRigidArea(new Dimension(2, 2)));
		return commandBar;
	}

	public boolean isInit() {
		return isInit;
	}

	public void setInit(boolean b) {
		isInit = b;
	}

	/**
	 * @return QuickListFilterField
	 */
	public QuickListFilterField getQuickListFilterField() {
		return getPanelTaskNamesVE().getQuickListFilterField();
	}

	protected void checkIfNewdayHappened() {
        // Compares the first date in the results with the top value of the From combo; if they
        // differ, the new date is put at the top of both combos.
        String[] dates = getDataAccess().getSesamDatesFromResults();
        if (dates == null || dates.length == 0) {
            return;
        }
        String newDayDate = dates[0];
        String topValue = (String) getFromCB().getValueAt(0);

        if (newDayDate == null || newDayDate.length() == 0 || topValue == null || topValue.length() == 0) {
        	return;
        }
        if (!topValue.equals(newDayDate)) {
        	sesamLogger.info("new newday date found.");
        	addNewdayToCB(newDayDate, getFromCB());
        	addNewdayToCB(newDayDate, getToCB());
        }
	}

    protected void addNewdayToCB(String stringToAdd, VVComboBox cb) {
        // The combo shows the converted display form and keeps the raw string as value; a date
        // whose display form is already present is skipped.
        final FormatedDate fd = new FormatedDate();
        try {
        	Object item = fd.toGUI(stringToAdd);
        	Object value = stringToAdd;
        	if (cb.containsItem(item)) {
        		sesamLogger.debug("'" + stringToAdd + "' already in combobox '" + cb.getName() + "'");
        	} else if (item != null) {
    			cb.insertItemValueAt(item, value, 0);
    			cb.invalidate();
    			cb.repaint();
                sesamLogger.debug("added '" + stringToAdd + "' to combobox '" + cb.getName() + "'");
        	}
        } catch (Exception e) {
            // Conversion and insert errors are only logged at debug level, so the combo stays
            // unchanged on failure.
            sesamLogger.debug("can't add date '" + stringToAdd + "' to combobox'" + cb.getName() + "'" + e.getMessage());

        }
    }

}
