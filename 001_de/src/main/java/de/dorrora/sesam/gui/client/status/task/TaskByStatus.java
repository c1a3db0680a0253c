/*
 * Shows backup results from one server, or from every connected server, in a tree table inside a
 * status frame. The user filters the results by date range, client, state, result type and task
 * name. doOpenActions wires icons, menu items and listeners in customInit, runs the base open
 * actions, then runOnce picks the server connection and installs cell editors. Every reload goes
 * through doShow, which runs doShowAction: it reads the filters, populateTreeTable fetches
 * results, and fillAllData either rebuilds the rows or rewrites columns in place. A right click
 * builds a context menu from the clicked row's state, type and extern flag.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.BooleanCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorListener;

import de.dorrora.sesam.gui.client.BasicAction;
import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.FdiTypString;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.swing.CursorController;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Extends the by-status frame with result-specific fetching and menus, and implements Printable so
 * the table can be printed through TreeTablePrinter. The tableType passed to the base frame
 * selects the column layout; types 0, 6 and 8 take separate branches in the code below.
 */
public class TaskByStatus<object> extends ByStatusInternalFrame implements Printable {

	private static final long serialVersionUID = 563110876694190817L;

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	/**
	 * State code given to placeholder results built from tasks that have never run. The context
	 * menu uses it to allow an immediate start and to hide the Properties entry for such rows.
	 */
	public static final String STATE_NEVER_USED = "Z";
	
	private ImageIcon taskIcon = null;

	/**
	 * One listener serves the toolbar buttons, the popup items, the filter bar and table
	 * selection. It is created in customInit, so it is null until doOpenActions has run, and every
	 * register method must come after that point.
	 */
	protected TaskByStatusListener actionListener = null;

	/**
	 * Result count of the last full rebuild. fillAllData compares each new count with it to choose
	 * between rebuilding the rows and updating them in place. Starting at -1 makes the first fill
	 * always rebuild; resetTreeTableCounter sets it to 0.
	 */
	public int oldResultSize = -1;
	/**
	 * Rows whose session id names another saveset, collected during a rebuild in tree view and
	 * attached to their parents once all root rows exist.
	 */
	private Vector<TaskTreeTableRow> childs;
	/**
	 * Created lazily by getTreeTablePopupMenu and emptied before each right click, so menu content
	 * never carries over between rows.
	 */
	private JPopupMenu treeTablePopupMenu;

	/**
	 * Created once and reused: each right click adds only the items that fit the clicked row to
	 * the emptied popup.
	 */
	protected JMenuItem miImmediateStart = new JMenuItem();
	protected JMenuItem miCancel = new JMenuItem();
	protected JMenuItem miProperties = new JMenuItem();
	protected JMenuItem miTaskProperties = new JMenuItem();
	protected JMenuItem miTaskGroupProperties = new JMenuItem();
	protected JMenuItem miRestartTask = new JMenuItem();
	protected JMenuItem miRestartTaskGroup = new JMenuItem();
	protected JMenuItem miSetSearchField = new JMenuItem();
	protected JMenuItem miRestore = new JMenuItem();
	protected JMenuItem miMigrate = new JMenuItem();
	protected JMenuItem miShowResults = new JMenuItem();

	private final LocalTreeTableMouseListener localMouseListener = new LocalTreeTableMouseListener();

	/**
	 * Loaded once per frame and shared between items; immediateIcon serves start and both restart
	 * items, detailIcon serves all three properties items.
	 */
	private final ImageIcon immediateIcon = SesamIconsFactory
	        .getImageIcon("/images/start.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory
	        .getImageIcon("/images/cancel.gif");
	private final ImageIcon detailIcon = SesamIconsFactory
	        .getImageIcon("/images/detail.gif");
	private final ImageIcon filterIcon = SesamIconsFactory
	        .getImageIcon("/images/filter.gif");
	private final ImageIcon restoreIcon = SesamIconsFactory
	        .getImageIcon("/images/restore.gif");
	private final ImageIcon migrationIcon = SesamIconsFactory
	        .getImageIcon("/images/migration.gif");
	private final ImageIcon resultsIcon = SesamIconsFactory
	        .getImageIcon("/images/list.gif");
	
	/**
	 * Kept with "s" and "i" in retrieveSelectedStates; the context menu and
	 * isOneChildStateSuccessful test the same literals "0" and "1" to recognise completed runs.
	 */
	private final String successful = "0";
	private final String info = "1";

	/**
	 * Creates the frame for a given table type without a stored profile; parent is set only by the
	 * two-argument constructors.
	 */
	public TaskByStatus(int tableType) {
		super(tableType, null);
	}

	/**
	 * Creates the frame for a named profile, always with table type 0.
	 */
	public TaskByStatus(String profileName) {
		super(0, profileName);
	}

	/**
	 * Protected so a subclass can show a different set of filter panes; customInit calls it before
	 * any listeners are registered.
	 */
	protected void configFilterBar() {
		getTaskPaneFromTo().setVisible(true); // From-To
		getTaskPaneStates().setVisible(true); // State
		getTaskPaneReadCheck().setVisible(false); // Input/Output
		getResultTypesPanel().setVisible(true); // ResultTypes
		getTaskNamesPane().setVisible(true);
	}

	/**
	 * The order matters: the menu items get their look first, then actionListener is built from
	 * the parent stored by the constructor, and only then does registerListeners attach it to
	 * buttons and items.
	 */
	private void customInit() {
		taskIcon = SesamIconsFactory.getImageIcon("/images/backup.gif");
		setFrameIcon(taskIcon);
		// Binds the client combo to clientCBModel; fillComboBoxes later clears and fills that
		// model directly rather than going through the combo.
		getClientCB().setModel(clientCBModel);
		configFilterBar();
		prepareMenuItems();
		actionListener = new TaskByStatusListener(parent, this);
		registerListeners();
	}

	/**
	 * Gives each reusable popup item its icon, localized text and the small default font. The
	 * items are not added to any menu here; the mouse listener does that per click.
	 */
	private void prepareMenuItems() {
		miImmediateStart.setIcon(immediateIcon);
		miImmediateStart.setText(LocalStrings
		        .getString("TaskByStatus.Item_Immediate_start")); //$NON-NLS-1$
		miImmediateStart.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miCancel.setIcon(cancelIcon);
		miCancel.setText(LocalStrings.getString("TaskByStatus.Item_Cancel")); //$NON-NLS-1$
		miCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("TaskByStatus.Item_Properties")); //$NON-NLS-1$
		miProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miTaskProperties.setIcon(detailIcon);
		miTaskProperties.setText(LocalStrings
		        .getString("TaskByStatus.Item_Task_properties")); //$NON-NLS-1$
		miTaskProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miTaskGroupProperties.setIcon(detailIcon);
		miTaskGroupProperties.setText(LocalStrings
		        .getString("TaskByStatus.Item_TaskGroup_properties")); //$NON-NLS-1$
		miTaskGroupProperties.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miRestartTask.setIcon(immediateIcon);
		miRestartTask.setText(LocalStrings
		        .getString("TaskByStatus.Item_RestartTask")); //$NON-NLS-1$
		miRestartTask.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miRestartTaskGroup.setIcon(immediateIcon);
		miRestartTaskGroup.setText(LocalStrings
		        .getString("TaskByStatus.Item_RestartTaskGroup")); //$NON-NLS-1$
		miRestartTaskGroup.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miSetSearchField.setIcon(filterIcon);
		miSetSearchField.setText(LocalStrings.getString("TaskByStatus.Item_Search")); //$NON-NLS-1$
		miSetSearchField.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$
		miRestore.setIcon(restoreIcon);
		miRestore.setText(LocalStrings.getString("TaskByStatus.Item_Restore")); //$NON-NLS-1$
		miRestore.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$ 
		miMigrate.setIcon(migrationIcon);
		miMigrate.setText(LocalStrings.getString("TaskByStatus.Item_Migrate")); //$NON-NLS-1$
		miMigrate.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
		        SepFont.DEFAULT_STYLE, SepFont.SIZE_9)); //$NON-NLS-1$ 
		miShowResults.setIcon(resultsIcon);
		miShowResults.setText(LocalStrings.getString("TaskByStatus.MenuItem_Show_results_for_task"));
		miShowResults.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
	}

	/**
	 * The filter bar is wired last, so it starts connected to actionListener; fillComboBoxes later
	 * detaches and reattaches it around refills.
	 */
	private void registerListeners() {
		registerActionListener();
		registerListSelectionListener();
		registerLocalMouseListener();
		registerLocalKeyListener();
		registerRefreshButtonListener();		
		registerResetFilterListener();
		registerFilterBarListeners(actionListener);
	}
	
	/**
	 * The reset button goes to the inherited setUsersFilterSet instead of actionListener, so
	 * resetting does not by itself trigger a reload here.
	 */
	private void registerResetFilterListener() {
		getButtonResetFilter().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent paramActionEvent) {
				setUsersFilterSet();
			}
		});
	}
	
	

	/**
	 * Handles selection clicks and context menus through LocalTreeTableMouseListener.
	 */
	private void registerLocalMouseListener() {
		// SelectionListener
		getTreeTable().addMouseListener(localMouseListener);
	}

	/**
	 * Arrow keys move the selection without any mouse press, so the detail panel is reloaded for
	 * the new row once the key is released.
	 */
	private void registerLocalKeyListener() {
		// KeyListener
		getTreeTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if ((e.getKeyCode() == KeyEvent.VK_UP)
				        || (e.getKeyCode() == KeyEvent.VK_DOWN)) {

					int pos = getTreeTable().getSelectedRow();
					TaskTreeTableRow row = (TaskTreeTableRow) getTreeTable().getRowAt(pos);

					String saveSet = null;

					// The saveset sits in column 18 for table type 8 and in column 17 for every
					// other type; the mouse listener and updateModel rely on the same positions.
					if (getTableType() == 8) {
						saveSet = (String) row.getValueAt(18);
					} else {
						saveSet = (String) row.getValueAt(17);
					}
					fillPropertyPanelByIconName(saveSet, "results", getDataAccess());
				}
			}
		});
	}

	/**
	 * Every toolbar button, every popup item and the panel's show button report to the single
	 * actionListener.
	 */
	private void registerActionListener() {
		getToolBar().getButtonShow().addActionListener(actionListener);
		getToolBar().getButtonProperties().addActionListener(actionListener);
		getToolBar().getButtonView().addActionListener(actionListener);
		getToolBar().getButtonExpand().addActionListener(actionListener);
		getToolBar().getButtonCollapse().addActionListener(actionListener);
		getToolBar().getButtonHelp().addActionListener(actionListener);
		getToolBar().getButtonExport().addActionListener(actionListener);
		getToolBar().getButtonBreak().addActionListener(actionListener);
		getToolBar().getButtonStatistic().addActionListener(actionListener);
		getToolBar().getButtonFilter().addActionListener(actionListener);

		miImmediateStart.addActionListener(actionListener);
		miCancel.addActionListener(actionListener);
		miProperties.addActionListener(actionListener);
		miTaskProperties.addActionListener(actionListener);
		miTaskGroupProperties.addActionListener(actionListener);
		miRestartTask.addActionListener(actionListener);
		miRestartTaskGroup.addActionListener(actionListener);
		miSetSearchField.addActionListener(actionListener);
		miRestore.addActionListener(actionListener);
		miMigrate.addActionListener(actionListener);
		miShowResults.addActionListener(actionListener);

		getByStatusPanel().getButtonShow().addActionListener(actionListener);
	}

	/**
	 * Changes in the task filter list can trigger an immediate reload through
	 * FilterTaskSelectionListener.
	 */
	private void registerListSelectionListener() {
		getFilterList().addListSelectionListener(
		        new FilterTaskSelectionListener());
	}

	/**
	 * Acts only when immediate refresh is on, and only once the selection has settled, so dragging
	 * across the list causes one reload, not one per step. It sets isTaskFilterSetChanged so that
	 * fillAllData rebuilds even when the result count stays the same.
	 */
	class FilterTaskSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (getCBImmediateFilterRefresh().isSelected()) {
				if (!e.getValueIsAdjusting()) { //hack
					isTaskFilterSetChanged = true;
					doShow();
				}
			}

		}
	}
	
	/**
	 * Stores parent after the delegated constructor; customInit reads it later when it builds
	 * actionListener.
	 */
	public TaskByStatus(Frame parent, int tabletype) {
		this(tabletype);
		this.parent = parent;
	}

	public TaskByStatus(Frame parent, String profile) {
		this(profile);
		this.parent = parent;
	}

	/**
	 * Is called once before the first comes up the frame
	 */
	private void runOnce() {
		// Any exception is printed and swallowed, so the frame still opens with whatever was
		// configured before the failure.
		try {
			// Only master mode offers the "all servers" option.
			if(ServerConnectionManager.isMasterMode()) {
				getAllServers().setVisible(true);
			}
			
			// retrieve the selected server connection
			if(ServerConnectionManager.isNoMasterMode()) {				
				// Without master mode the master connection is always used; otherwise the server
				// selected in the shared server combo model is used.
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = 
						ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
				dbConnection = 
						ServerConnectionManager.getConnection(serverName);
			}			
			
			// Later getDataAccess calls run against this connection; the per-server loops in
			// fillComboBoxes and populateTreeTable switch it the same way.
			setServerConnection(dbConnection);
			
			// The server name is added to the title only when the flag is set and master mode is
			// active.
			if (setTitleWithServerName) {
				// this has only effect when masterMode
				if (ServerConnectionManager.isMasterMode()){
					setTitle(LocalStrings.getString("TaskByStatus.Title_Backups_by_state") //$NON-NLS-1$
						+ LocalStrings.getString("TaskByStatus.Title_Server_") //$NON-NLS-1$
						+ dbConnection.serverName + "]"); //$NON-NLS-1$
				}
			}
			// Show, filter, export and view become usable; the statistic button is disabled and
			// hidden.
			getToolBar().getButtonShow().setEnabled(true);
			getToolBar().getButtonStatistic().setEnabled(false);
			getToolBar().getButtonFilter().setEnabled(true);
			getToolBar().getButtonStatistic().setVisible(false); // deactivate at the moment
			getToolBar().getButtonExport().setEnabled(true);
			getToolBar().getButtonView().setEnabled(true);
			// Needs actionListener for the selection listener, so runOnce must follow customInit,
			// as doOpenActions orders it.
			setupTreeTable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the date, client and task-name controls from the results on one or every server.
	 * Filter bar listeners are detached first and the combos disabled, so clearing and filling
	 * them does not fire a reload per change. The listeners come back only when immediate refresh
	 * is on.
	 */
	@Override
	protected void fillComboBoxes() {
		removeFilterBarListeners(actionListener);
		
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);
		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();
		// The client list is reset to just the "*" wildcard at index 0; fillClientCB adds the real
		// clients after it.
		clientCBModel.insertElementAt("*", 0);

		// With all servers selected, each server in turn becomes the current connection and adds
		// its entries. After the loop the connection is left on the last server in the combo
		// model.
		if (getAllServers().isSelected()){
			StringComboBoxModel serverNameCBModel =
					ServerConnectionManager.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = 
						ServerConnectionManager.getConnection(serverName);
				this.setServerConnection(dbConnection);
				fillTaskCBs();
				fillTaskNamesCB();
			}			
		} else {
			// Picks the connection the same way runOnce does.
			LocalDBConns dbConnection;
			if(ServerConnectionManager.isNoMasterMode()) {				
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = 
						ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
				dbConnection = 
						ServerConnectionManager.getConnection(serverName);
			}
			setServerConnection(dbConnection);
			fillTaskCBs();
			fillTaskNamesCB();
		}
		
		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
		
		if (getCBImmediateFilterRefresh().isSelected()) {
			addFilterBarListeners(actionListener);
		}
	}
	
	/**
	 * The date lists must be filled before selectFromAndToCBIndex picks indices in them.
	 */
	protected void fillTaskCBs() {
		fillFromToCBs();
		selectFromAndToCBIndex();
		fillClientCB();
	}

	/**
	 * Builds the date list once in a scratch VVComboBox and copies it into both From and To, so
	 * the two hold the same entries. If the server returns no dates, the method returns early and
	 * both combos stay as fillComboBoxes cleared them.
	 */
	private void fillFromToCBs() {
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = getDataAccess().getSesamDatesFromResults(); 
		if (dates == null) {return;}
		filler.fill(vvCB, dates, true);
		filler.copy(vvCB, getFromCB());
		filler.copy(vvCB, getToCB());
	}

	/**
	 * Selects the last entry of From only; the To selection is left unchanged.
	 */
	public void selectMaxDateRange() {
    	getFromCB().setSelectedIndex(getFromCB().getItemCount()-1);		
	}
	
	/**
	 * Appends task names to the list model without clearing it; with all servers selected, each
	 * server's names are appended in turn.
	 */
	private void fillTaskNamesCB() {
		String taskNames[] = getDataAccess().getTaskNamesFromResults();
		if (taskNames == null) {
			return;
		}
		for (String taskName : taskNames) {
			getTaskNamesListModel().addElement(taskName);
		}
	}

	/**
	 * Wraps doShowAction so CursorController can decorate it with its busy-cursor listener.
	 */
	private ActionListener doShowActionListener() {
		ActionListener listener = (new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				doShowAction();
			}
		});
		return listener;
	}
	
	/**
	 * Routes the reload through a temporary button and action so that CursorController's wrapper
	 * surrounds doShowAction. doClick fires the action straight away on the calling thread.
	 */
	@Override
	public void doShow() {
		
		ActionListener waitActionListener = doShowActionListener();
		ActionListener busyActionListener = CursorController.createListener(waitActionListener);
		
		BasicAction showAction = new BasicAction();
		showAction.addActionListener(busyActionListener);
		showAction.setActionName("showAction");

		JButton b = new JButton();
		b.setAction(showAction);
		b.doClick();
	}

	/**
	 * Set by the filter list listener and cleared by fillAllData; while it is true, the next fill
	 * rebuilds regardless of the result count.
	 */
	private boolean isTaskFilterSetChanged = false;

	/**
	 * Returns quietly until the base frame reports it is initialized, so events fired during setup
	 * query nothing.
	 */
	private void doShowAction() {
		if (!isInitialized()) {
			return;
		}

		refreshProgressBar("doShow...", 10);

		boolean useAllServers = getAllServers().isSelected();
		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();

		// Longer date strings keep their first 11 characters and get a time of day appended, so
		// the range runs from the start of the From day to the end of the To day. A 19-character
		// value keeps 11 characters and gains the 8-character time, giving 19 again.
		if (from != null && (from.length() > 10)) {
			from = from.substring(0, 11) + "00:00:00"; //$NON-NLS-1$
		}
		if (to != null && (to.length() > 10)) {
			to = to.substring(0, 11) + "23:59:59"; //$NON-NLS-1$
		}

		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();
		Vector<String> selectionFilter = getCheckboxPanel().getChecked();
		
		// An empty state selection is replaced by the full list, so checking nothing behaves like
		// checking everything.
		if (selectionFilter.isEmpty()) {
			selectionFilter = getCheckboxPanel().getAssumeAllChecked();			
		}

		Vector<String> typSelectionFilter = getPanelResultTypesVE().getChecked();
		
		// The same rule applies to result types: none checked means all types.
		if(typSelectionFilter.isEmpty()){
			typSelectionFilter = getPanelResultTypesVE().getAssumeAllChecked();
		}
		
		// extraFilter and mTask are read from the same MTask checkbox; showAllResults comes from
		// the External checkbox and task from the Backup checkbox.
		boolean extraFilter = getPanelResultTypesVE().getCbMTask().isSelected();
		boolean showAllResults = getPanelResultTypesVE().getCbExternal().isSelected();
		boolean mTask = getPanelResultTypesVE().getCbMTask().isSelected();
		boolean task = getPanelResultTypesVE().getCbBackup().isSelected();
		
		Vector<String> taskNames = getPanelTaskNamesVE().getSelectedValues();
				
		sesamLogger.nolog("TaskStatus.doShow: RETRIEVE FILTER TO BE USED added.");
		
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr,
		        selectionFilter, typSelectionFilter, extraFilter, taskNames, showAllResults, mTask, task);
		
		sesamLogger.nolog("TaskStatus.doShow: populateTreeTable done.");

		refreshProgressBar("populateTreeTable done.", 90);

		checkIfNewdayHappened();
		sesamLogger.nolog("TaskStatus.doShow: checkIfNewdayHappened done.");
		// A failure while enabling the properties button is ignored, so the status bar and
		// progress bar still update.
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e) {
		}
		refreshStatusBar();
		sesamLogger.nolog("TaskStatus.doShow: refreshStatusBar done.");
		refreshProgressBar("doShow.done.", 100);
		this.repaint();
		sesamLogger.nolog("TaskStatus.doShow: this.repaint done.");
	}

	/**
	 * Fetches results for the given filters and hands them to fillAllData. Two checkboxes choose
	 * the mode: "only ran" alone fetches the last backup per task; "unstarted" alone turns
	 * never-run tasks into placeholder results; both together merge those two lists; neither runs
	 * the general query with every filter. With useAllServers the mode is applied per server, each
	 * batch is tagged with its server, and the batches are concatenated. Otherwise the single
	 * connection is picked as in runOnce.
	 */
	protected void populateTreeTable(boolean useAllServers,
	        String from, String to,
	        String chosenClient,
	        Vector<String> selectionFilter,
	        Vector<String> typSelectionFilter,
	        boolean extraFilter,
	        Vector<String> taskNames,
	        boolean showAllResults,
	        boolean mTask,
	        boolean task) {
		
		refreshProgressBar("populateTreeTable...", 20);
		
		int i = 0;
		
		boolean useLocalFilter = false;
		
		// A shared "cyclic_infos" clip value of "1" turns on cyclic context for the getResults
		// calls below.
		boolean cyclicContext = ClipHandler.getClipped("cyclic_infos").equals("1");		
		
		Result[] allResults = null;

		// These arrays are rebuilt from the filter panels here rather than taken from the
		// parameters; retrieveSelectedTasks gives null, not an empty array, when no task is
		// selected.
		String[] fdiTypes = retrieveSelectedFdiTypes();
		String[] states = retrieveSelectedStates();
		String[] tasks = retrieveSelectedTasks(taskNames);
		boolean showNonExistingTasks = getCBShowNonExistingTasks().isSelected();		
		
		if (useAllServers) {
			sesamLogger.nolog("TaskStatus.populateTreeTable case useAllServers");
			// in this case, the results of all servers are shown
			StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			sesamLogger.nolog("TaskStatus.populateTreeTable getServerCBModel done.");
			
			int anz = serverNameCBModel.size();
			// Each server replaces the current connection before its queries, because
			// getDataAccess follows that connection.
			for (i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				this.setServerConnection(ServerConnectionManager.getConnection(serverName));
				Result[] filterResults;
				if (useLocalFilter){
					Result[] results = getDataAccess().getResults(from, to, chosenClient, cyclicContext, showAllResults);
					sesamLogger.nolog("TaskStatus.populateTreeTable getResults (useLocalFilter) done.");
					filterResults = filterResults(selectionFilter, typSelectionFilter, extraFilter, taskNames, results);					
					sesamLogger.nolog("TaskStatus.populateTreeTable filterResults (useLocalFilter) done.");
				}else{
					if(getShowOnlyRunnedTasksCB().isSelected() && !getCBShowUnstartedTasksCB().isSelected()){
						filterResults = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks,chosenClient);
						sesamLogger.nolog("TaskStatus.populateTreeTable getResultOfLastBackup (case 1) done.");
					}else if(!getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()){
						Task unstartedTasks[] = getDataAccess().getUnstartedTasks();
						sesamLogger.nolog("TaskStatus.populateTreeTable getUnstartedTasks (case 2) done.");
						filterResults = convertUnstartedTasksToResultsEntries(unstartedTasks);
						sesamLogger.nolog("TaskStatus.populateTreeTable convertUnstartedTasksToResultsEntries (case 2) done.");
					}else if(getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()){
						Task unstartedTasks[] = getDataAccess().getUnstartedTasks();
						sesamLogger.nolog("TaskStatus.populateTreeTable getUnstartedTasks (case 3) done.");
						Result result1[] = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks,chosenClient);
						sesamLogger.nolog("TaskStatus.populateTreeTable getResultOfLastBackup (case 3) done.");
						
						Result result2[] = convertUnstartedTasksToResultsEntries(unstartedTasks);
						sesamLogger.nolog("TaskStatus.populateTreeTable convertUnstartedTasksToResultsEntries (case 3) done.");
						// The placeholder rows for unstarted tasks come after the real results in
						// the merged array.
						filterResults = MergeArrays.arrayMerge(new Result[][]{result1,result2});
						sesamLogger.nolog("TaskStatus.populateTreeTable arrayMerge (result1 with result2) done.");
					}else{
						filterResults = getDataAccess().getResults(from, to, 
						                                           chosenClient, fdiTypes, states, tasks, mTask, task, cyclicContext, showAllResults);
						sesamLogger.nolog("TaskStatus.populateTreeTable getResults (case 4) done.");
					}
				}
				
				refreshProgressBar("getResults done.", 30);
				
				// Tags each result with its server so fillAllData can fill the server column from
				// result.fromServer.
				setServerInResults(filterResults, getServerConnection().serverName);
				sesamLogger.nolog("TaskStatus.populateTreeTable setServerInResults done.");
				
				// While allResults is still null or empty, it is simply replaced by the current
				// batch, which may itself be null. Later non-null batches are appended with
				// MergeArrays, so the order follows the server combo.
				if ((allResults == null) || (allResults.length == 0))
					allResults = filterResults;
				else {
					if (filterResults != null) {
						allResults = MergeArrays.arrayMerge(new Result[][] {
						        allResults, filterResults });
					}
					sesamLogger.nolog("TaskStatus.populateTreeTable arrayMerge (allResults with filterResults) done.");
				}
			}
		} else {
			// only the selected server
			sesamLogger.nolog("TaskStatus.populateTreeTable case not useAllServers");
			
			// Same connection choice as runOnce: the master connection without master mode,
			// otherwise the selected server.
			if(ServerConnectionManager.isNoMasterMode()) {				
				setServerConnection(ServerConnectionManager.getMasterConnection());
			} else {
				String serverName = 
						ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
				setServerConnection(
						ServerConnectionManager.getConnection(serverName));
			}
			
			
			// GET DATA BY SELECTED FILTER FROM SINGLE LOCAL SERVER
			if (useLocalFilter){
				Result[] results = getDataAccess().getResults(from, to, chosenClient, cyclicContext, showAllResults);
				sesamLogger.nolog("*** TaskStatus.populateTreeTable getDataAccess().getResults: results.length = " + results.length);
				sesamLogger.nolog("TaskStatus.populateTreeTable getResults (GET DATA BY SELECTED FILTER FROM SINGLE LOCAL SERVER) done.");
				allResults = filterResults(selectionFilter, typSelectionFilter, extraFilter, taskNames, results);
				sesamLogger.nolog("TaskStatus.populateTreeTable filterResults (GET DATA BY SELECTED FILTER FROM SINGLE LOCAL SERVER) done.");
			}else{
				if(getShowOnlyRunnedTasksCB().isSelected() && !getCBShowUnstartedTasksCB().isSelected()){
					allResults = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks, chosenClient);
					sesamLogger.nolog("TaskStatus.populateTreeTable getResultOfLastBackup (case 5) done.");
				}else if(!getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()){
					Task unstartedTasks[] = getDataAccess().getUnstartedTasks();
					sesamLogger.nolog("TaskStatus.populateTreeTable getUnstartedTasks (case 6) done.");
					
					allResults = convertUnstartedTasksToResultsEntries(unstartedTasks);					
					sesamLogger.nolog("TaskStatus.populateTreeTable convertUnstartedTasksToResultsEntries (case 6) done.");
				}else if(getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()){
					Task unstartedTasks[] = getDataAccess().getUnstartedTasks();
					sesamLogger.nolog("TaskStatus.populateTreeTable getUnstartedTasks (case 7) done.");
					Result result1[] = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks, chosenClient);
					sesamLogger.nolog("TaskStatus.populateTreeTable getResultOfLastBackup (case 7) done.");
					Result result2[] = convertUnstartedTasksToResultsEntries(unstartedTasks);
					sesamLogger.nolog("TaskStatus.populateTreeTable convertUnstartedTasksToResultsEntries (case 7) done.");
					
					allResults = MergeArrays.arrayMerge(new Result[][]{result1,result2});
					sesamLogger.nolog("TaskStatus.populateTreeTable arrayMerge (case 7) done.");
				}else{					
					allResults = getDataAccess().getResults(from, to,
					                                        chosenClient, fdiTypes, states, tasks, mTask, task, cyclicContext, showAllResults);
					if (allResults != null)
						sesamLogger.nolog("*** TaskStatus.populateTreeTable getDataAccess().getResults: allResults.length = " + allResults.length);
					
					sesamLogger.nolog("TaskStatus.populateTreeTable getResults (case 8) done.");
				}
			}			
			refreshProgressBar("get results done.", 60);
			setServerInResults(allResults, getServerConnection().serverName);
			sesamLogger.nolog("TaskStatus.populateTreeTable setServerInResults done.");
		}
		
		// fillAllData treats a null array as empty, so a failed or empty fetch clears or keeps
		// rows according to its count rules.
		fillAllData(allResults, chosenClient);
		sesamLogger.nolog("TaskStatus.populateTreeTable fillAllData done.");
		initColumnWithAutoResize();
		sesamLogger.nolog("TaskStatus.populateTreeTable initColumnWithAutoResize done.");
	}
	
	/**
	 * Builds one placeholder Result per task that has never run. Each copies the task's name,
	 * backup type, command, options, client, source and exclude. It is marked with
	 * STATE_NEVER_USED, a count of "-1", a localized comment, and null blocks, size and
	 * throughput. An empty task array yields an empty result array.
	 */
	protected Result[] convertUnstartedTasksToResultsEntries(Task[] unstartedTasks) {
		Result retVal[] = new Result[unstartedTasks.length];
		for (int i=0;i<unstartedTasks.length;i++) {
			Task task = unstartedTasks[i];
			retVal[i] = new Result();
			retVal[i].setTask(task.getTask());
			retVal[i].setUserComment(LocalStrings.getString("TaskByStatus.User_comment"));
			retVal[i].setState(TaskByStatus.STATE_NEVER_USED);
			retVal[i].setCnt("-1");
			retVal[i].setBlocks(null);
			retVal[i].setDataSize(null);
			retVal[i].setThroughput(null);
			retVal[i].setBackupType(task.getBackupType());			
			retVal[i].setBackupCmd(task.getBackupCmd());
			retVal[i].setBackupOptions(task.getBackupOptions());
			retVal[i].setClientId(task.getClientId());
			retVal[i].setSource(task.getSource());
			retVal[i].setExclude(task.getExclude());
		}
		return retVal;
	}

	/**
	 * Client-side filter for results fetched unfiltered. It keeps the results that pass
	 * checkShowCondition in their original order.
	 */
	private Result[] filterResults(Vector<String> selectionFilter, Vector<String> typSelectionFilter, boolean extraFilter,
	                               Vector<String> taskNames, Result[] results) {
		Vector<Result> vResults = new Vector<Result>();
		for (Result result : results) {
			boolean doShow = checkShowCondition(selectionFilter, typSelectionFilter, extraFilter, taskNames, result);
			if (doShow) {
				vResults.add(result);
			}
		}
		Result[] ret = vResults.toArray(new Result[vResults.size()]);
		return ret;
	}
	
	/**
	 * Keeps a result only if every test passes. Its localized state text must be in
	 * selectionFilter. Its localized type must be in typSelectionFilter, unless that filter is
	 * null or the type is Undefined. A migrated result (one with a non-empty original saveset)
	 * needs the MTask type selected. Its task must be among taskNames when any are given.
	 */
	private boolean checkShowCondition(Vector<String> selectionFilter,
			Vector<String> typSelectionFilter, boolean extraFilter,
			Vector<String> taskNames, Result result) {
		
		// Some ui-states based on info given in result
		String state = result.getState();
		String stateString = StateString.getStateString(state);

		String fdiTyp = result.getFdiType();
		String typeString = FdiTypString.getTypString(fdiTyp);

		String originalSaveset = result.getOriginalSaveset();
		boolean isMigrated = (originalSaveset != null)
		        && (!originalSaveset.equals(""));
		boolean shouldShowMigrated = typSelectionFilter
		        .contains(LocalStrings
		                .getString("FdiTypString.MTask"));
		boolean onlyMigratedTasks = extraFilter && isMigrated;
				
		boolean doShow = true;
		
		// stateString must be contained in the state filter
		if (doShow) {
			boolean isCorrectStatus = selectionFilter
					.contains(stateString);
			if (!isCorrectStatus) {
				doShow = false;
			}
		}
		
		if (doShow) {
			boolean isCorrectType = typSelectionFilter == null || typSelectionFilter.contains(typeString) || typeString.equals(LocalStrings.getString("TaskByStatusTable._Undefined"));

			if (!isCorrectType) {
				doShow = false;
			}
		}
		
		// migrated results are only shown if MTask is selected
		if (doShow) {
			if (isMigrated && !shouldShowMigrated) {
				doShow = false;
			}
		}
		
		if (doShow) {
			boolean taskNameMatches = taskNames == null || taskNames.isEmpty() || taskNames.contains(result.getTask());
			if (!taskNameMatches) {
				doShow = false;
			}
		}
		
		return doShow;
	}

	/**
	 * Null or empty input yields null, so callers cannot tell "no selection" from "no input".
	 */
	protected String[] retrieveSelectedTasks(Vector<String> v) {
		if (v==null || v.size()<=0) return null;
		String retVal[] = v.toArray(new String[v.size()]);
		return retVal;
	}
	
	/**
	 * Retrieve all fdiTyps which were chosen in Filter, 
	 * translated to the ones in the db-schema. 
	 * 
	 * It has extra channels for FDC, GFDC, H-Variants and gfdc
	 * 
	 */
	protected String[] retrieveSelectedFdiTypes() {
		Vector<String> v = new Vector<String>();
		
		// Each checked subtype adds its code together with its H variant. With Backup checked but
		// no subtype checked, all four pairs are added, so no subtype means every subtype.
		if (getPanelResultTypesVE().getCbBackup().isSelected()){
			if(getPanelResultTypesVE().getCbFull().isSelected()){
				v.add("F");
				v.add("FH");
			}
			if(getPanelResultTypesVE().getCbDiff().isSelected()){
				v.add("D");
				v.add("DH");
			}
			if(getPanelResultTypesVE().getCbInc().isSelected()){
				v.add("I");
				v.add("IH");
			}
			if(getPanelResultTypesVE().getCbCopy().isSelected()){
				v.add("C");
				v.add("CH");
			}
			if(!getPanelResultTypesVE().getCbFull().isSelected() && !getPanelResultTypesVE().getCbDiff().isSelected() && !getPanelResultTypesVE().getCbInc().isSelected() && ! getPanelResultTypesVE().getCbCopy().isSelected()){
				v.add("F");
				v.add("FH");
				v.add("D");
				v.add("DH");
				v.add("I");
				v.add("IH");
				v.add("C");
				v.add("CH");
			}
		}  
		// Group always adds "G", then an upper-case and a lower-case code per checked subtype.
		// With no subtype checked, only the four upper-case group codes are added. For example,
		// Backup and Group with only Full checked give F, FH, G, GF, gF.
		if (getPanelResultTypesVE().getCbGroup().isSelected()){
			v.add("G");
			if(getPanelResultTypesVE().getCbFull().isSelected()){
				v.add("GF");
				v.add("gF");
			}
			if(getPanelResultTypesVE().getCbDiff().isSelected()){
				v.add("GD");
				v.add("gD");
			}
			if(getPanelResultTypesVE().getCbInc().isSelected()){
				v.add("GI");
				v.add("gI");
			}
			if(getPanelResultTypesVE().getCbCopy().isSelected()){
				v.add("GC");
				v.add("gC");
			}
			if(!getPanelResultTypesVE().getCbFull().isSelected() && !getPanelResultTypesVE().getCbDiff().isSelected() && !getPanelResultTypesVE().getCbInc().isSelected() && ! getPanelResultTypesVE().getCbCopy().isSelected()){
				v.add("GF");
				v.add("GD");
				v.add("GI");
				v.add("GC");				
			}
		} 
		// The remaining categories add a single code each and do not depend on the subtype
		// checkboxes.
		if (getPanelResultTypesVE().getCbCommandEvents().isSelected()){v.add("X");} 
		if (getPanelResultTypesVE().getCbMediaActions().isSelected()) {v.add("M"); } 
		if (getPanelResultTypesVE().getCbNewDay().isSelected()){v.add("N"); }
		if (getPanelResultTypesVE().getCbStartup().isSelected()){v.add("S"); }

		// Returns an empty array, not null, when nothing is checked.
		String retVal[] = v.toArray(new String[v.size()]);
		return retVal;
	}
	
	/**
	 * Turns the state checkboxes into result state codes. Several checkboxes add more than one
	 * code, so each category matches all of its codes. For example, checking only Success and Info
	 * gives s, 0, i, 1.
	 */
	protected String[] retrieveSelectedStates() {
		
		Vector<String> v = new Vector<String>();
		
		if (getCheckboxPanel().getQueuedCB().isSelected()) {
			v.add("q");
		}
		if (getCheckboxPanel().getActiveCB().isSelected()) {
			v.add("a");
		}
		
		// I refer to the following naming convention:
		// db_value[denotion] / GUIStringTag / value of the toolbox.inc.php
		
		if (getCheckboxPanel().getCancelledCB().isSelected()) {
			v.add("c"); 		// Canceled, 		3
			v.add("3");			// Cancelled(old), 	c
		}
		if (getCheckboxPanel().getErrorCB().isSelected()) {
			v.add("e");			// Error,			2		
			v.add("X");			// UnknownError, 	l
			v.add("l");			// NotStartable, 	2
			v.add("2");			// Error(old)		e
		}
		
		if (getCheckboxPanel().getSuccessCB().isSelected()) {
			v.add("s");			// Successful		0
			v.add(successful);	//					Successful
		}
		
		if (getCheckboxPanel().getInfoCB().isSelected()) {
			v.add("i");			// Info, 			1
			v.add(info);		// 					Info
		}

		String retVal[] = v.toArray(new String[v.size()]);

		return retVal;
	}

	/**
	 * Saves inline edits back to the results and is installed only for table type 0 by
	 * setupTreeTable. editingStarting and editingStopping return true, so every edit may begin and
	 * end. After an edit ends, the currently selected row's saveset decides which record is
	 * updated.
	 */
	JideCellEditorListener cellEditorListener = new JideCellEditorListener() {

		@Override
		public boolean editingStarting(ChangeEvent e) {
			return true;
		}
		@Override
		public void editingStarted(ChangeEvent e) {
		}
		@Override
		public boolean editingStopping(ChangeEvent e) {
			return true;
		}
		@Override
		public void editingCanceled (ChangeEvent e){
		}
		
		@Override
		public void editingStopped(ChangeEvent event) {
			String saveset = null;
			// Events from sources other than a CellEditor are ignored.
			if (!(event.getSource() instanceof CellEditor))
				return;
			
			int selectedRow = getTreeTable().getSelectedRow();
			TaskTreeTableRow tablerow = (TaskTreeTableRow) getTreeTable().getRowAt(selectedRow);
			saveset = tablerow.getObj().getSaveset();

			// A Boolean editor means the Locked column was edited: "-" is sent when the row object
			// reports locked and "+" otherwise. Any other editor writes the row's user comment.
			if (event.getSource() instanceof BooleanCheckBoxCellEditor || event.getSource() instanceof BooleanCellEditor) {
				Boolean isLocked = tablerow.getObj().getLocked();
				String s="+";
				if (isLocked)
					s="-";
				getDataAccess().updateLockedInResults(saveset, s);
			}else{
				String comment = tablerow.getObj().getUserComment();
				
				getDataAccess().updateUserCommentInResults(saveset, comment);
			}				
		}
	};

	/**
	 * Registers a check-box editor factory for Boolean cells with the static CellEditorManager, so
	 * the registration applies beyond this table. The save listener is added only for table type
	 * 0; every type gets the selection listener.
	 */
	private void setupTreeTable() {
		CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor();
			}
		});
		if (getTableType() == 0) {
			getTreeTable().addCellEditorListener(cellEditorListener);
		}
		setupTreeTableListSelectionListener();
	}
	
	/**
	 * Table selection changes go to the shared actionListener as well.
	 */
	private void setupTreeTableListSelectionListener() {
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(actionListener);
	}
	

	/**
	 * Returns a Hashtable with the last good full job from Results Last rows
	 * from session table are get.
	 * 
	 * @param dbConnection
	 * @return
	 */
	private Hashtable<String, Date> getLastGoodFullJobs(LocalDBConns dbConnection, String chosenClient) {
		// Maps each task name to the stop time of its latest full backup ("F") in states "0", "s"
		// or "1". A null client becomes the "*" wildcard. Rows with a null task or an unparsable
		// time are skipped, and a later row for the same task overwrites an earlier one.
		Hashtable<String, Date> hash = new Hashtable<String, Date>();
		String task = null;
		Date stopTim = null;
		
		if(chosenClient == null)
			chosenClient = "*";

		String states[] = {"0","s","1"};
		Vector<String[]> lastBackupViews = getDataAccess().getDateOfLastBackup(new String[]{"F"},states,chosenClient);
		if(lastBackupViews != null) {
			Iterator<String[]> it = lastBackupViews.iterator();
			while (it.hasNext()) {
				String[] data = it.next();
				task = data[0];
				stopTim = de.dorrora.sesam.gui.common.DateUtils.timeStampStrToDate(data[1]);
				if (task != null && stopTim != null) {
					hash.put(task, stopTim);
				}
			}
		}
		return hash;
	}
	
	
	/**
	 * Returns a Hashtable with the last successfull job
	 */
	private Hashtable<String, Date> getLastSuccessfulJobs(LocalDBConns dbConnection, String chosenClient) {
		// Same mapping as getLastGoodFullJobs, but null is passed as the type filter instead of
		// the full-backup code, and an empty result is skipped explicitly.
		Hashtable<String, Date> hash = new Hashtable<String, Date>();
		String task = null;
		Date stopTim = null;
		
		if(chosenClient == null)
			chosenClient = "*";
		
		String states[] = {"0","s","1"};
		Vector<String[]> lastBackupViews = getDataAccess().getDateOfLastBackup(null, states, chosenClient);
		if(lastBackupViews != null && lastBackupViews.size() != 0) {
			Iterator<?> it = lastBackupViews.iterator();
			while (it.hasNext()) {
				String[] data =  (String[]) it.next();
				task = data[0];				
				stopTim = de.dorrora.sesam.gui.common.DateUtils.timeStampStrToDate(data[1]);
				if (task != null && stopTim != null) {
					hash.put(task, stopTim);
				}
			}
		}	
		return hash;
	}

	/**
	 * Puts results into the tree table. It rebuilds when the count differs from the last rebuild,
	 * when exactly one result arrives, or after the task filter changed. Otherwise updateModel
	 * rewrites columns of the existing rows without clearing the model. For example, after a
	 * rebuild with 40 rows, another 40 results go to updateModel, while 41 trigger a rebuild.
	 */
	protected void fillAllData(Result[] results, String chosenClient) {		
		sesamLogger.nolog("*** TaskStatus.fillAllData start.");
		refreshProgressBar("fillAllData...", 50);
				
		if (results == null) {
			results = new Result[0];
		}
		
		// These counters are reset on every call but incremented only during a rebuild, so after
		// an in-place update they read 0.
		filterResultsCount = 0;
		treeTableParents = 0;
		
		// LAST_FULL and LAST_TIM:		
		Hashtable<String, Date> hash = getLastGoodFullJobs(dbConnection,chosenClient);
		sesamLogger.nolog("TaskStatus.fillAllData getLastGoodFullJobs done.");
		Hashtable<String, Date> hashSuccessfullJobs = getLastSuccessfulJobs(
				dbConnection, chosenClient); 
		sesamLogger.nolog("TaskStatus.fillAllData getLastSuccessfulJobs done.");

		childs = new Vector<TaskTreeTableRow>();
		Vector<String> savesetFromExpandedRows = null;
		boolean refillTable = false;

		// HERE IS A BY THE NUMBER OF RESULTS dependent BRANCH: 
		// NO TABLE REFILL FOR PERFORMANCE REASONS. 
		// Only values in COLUMNS are updated.
		if (oldResultSize != results.length || results.length == 1
				|| isTaskFilterSetChanged) {
			isTaskFilterSetChanged = false;

			oldResultSize = results.length;
			// Expanded savesets are recorded before clear() wipes the rows, so the matching
			// parents can be expanded again after the rebuild.
			savesetFromExpandedRows = getSaveSetFromExpandedRows();
			sesamLogger.nolog("TaskStatus.fillAllData getSaveSetFromExpandedRows done.");
			getTreeTableModel().clear();
			refillTable = true;

			if (results != null) {
				sesamLogger.nolog("TaskStatus.fillAllData results.length = " + results.length);
				refreshProgressBar("fillAllData: " + results.length, 60);
				
				for (Result result : results) {
					filterResultsCount++;
					String key = result.getSaveset();
					boolean isRootChild = false;
					// A result is a root row if its session id is empty or equals its own saveset;
					// otherwise the session id names a parent saveset. Saveset A with session A is
					// a root, while saveset B with session A becomes a child of A.
					String parent = result.getSessionId();
					if (parent == null || parent.length() == 0) {
						isRootChild = true;
					}else{
						if(key.equals(parent))
							isRootChild = true;
					}						
					// handle different needs of different (sub) tabs
					String currentFdi = result.getFdiType();
					String task = result.getTask();
					Date lastFullCall = null;
					// The last-full date is shown only for types containing F, D or I, which
					// includes group types such as "GF"; other types get null.
					if (StringUtils.contains(currentFdi, "F") || StringUtils.contains(currentFdi, "D")
							|| StringUtils.contains(currentFdi, "I")) {
							lastFullCall = hash.get(task);
					}
					String serverName = result.fromServer;
					Date lastSuccessfullJob = hashSuccessfullJobs.get(task);
					TaskDataObject data = new TaskDataObject(key, serverName, lastFullCall, lastSuccessfullJob, result);
					sesamLogger.nolog("TaskStatus.fillAllData new TaskDataObject done. [key=]" + key);
					TaskTreeTableRow row = new TaskTreeTableRow(data, getTableType());
					sesamLogger.nolog("TaskStatus.fillAllData new TaskTreeTableRow done.");
					
					if (isRootChild) {
						getTreeTableModel().addRow(row);
						sesamLogger.nolog("TaskStatus.fillAllData addRow (isRootChild) done. filterResultsCount=" + filterResultsCount);
					} else {
						// In tree view, children wait until all roots exist; in flat view, every
						// result becomes a top-level row at once.
						if (treeViewMode) {
							childs.add(row);
							sesamLogger.nolog("TaskStatus.fillAllData addRow (treeViewMode) done. filterResultsCount=" + filterResultsCount);	
						}else{
							getTreeTableModel().addRow(row);
							sesamLogger.nolog("TaskStatus.fillAllData addRow (FLAT TABLE VIEW) done. filterResultsCount=" + filterResultsCount);
						}
					}
				}
			}

			// handle childs
			if (!childs.isEmpty()) {
				refreshProgressBar("add childs...", 70);
				
				Vector<TaskTreeTableRow> parentRows = new Vector<TaskTreeTableRow>();
				sesamLogger.nolog("TaskStatus.fillAllData childs.size() = " + childs.size());
				for (int i = 0; i < childs.size(); i++) {
					TaskTreeTableRow row = childs.elementAt(i);
					TaskTreeTableRow parent = findParentNode(row);
					sesamLogger.nolog("TaskStatus.fillAllData findParentNode done. [i]=" + i);
					if (parent != null) {
						getTreeTableModel().addRow(parent, row);
						parentRows.add(parent);
						sesamLogger.nolog("TaskStatus.fillAllData addRow and parentRows.add done. [i]=" + i);
						treeTableParents++;
					} else { // parent is not a root row, look for it among the childs
						parent = searchChildsAsParent(childs, row);
						sesamLogger.nolog("TaskStatus.fillAllData searchChildsAsParent done. [i]=" + i);
						if (parent == null) {
							getTreeTableModel().addRow(row);
							sesamLogger.nolog("TaskStatus.fillAllData addRow done. [i]=" + i);
						} else {
							getTreeTableModel().addRow(parent, row);
							parentRows.add(parent);
							sesamLogger.nolog("TaskStatus.fillAllData addRow and parentRows.add (ChildsAsParent) done. [i]=" + i);
							treeTableParents++;
						}
					}
				}
				refreshProgressBar("add childs done.", 80);
				if (refillTable) {
					sesamLogger.nolog("TaskStatus.fillAllData (refillTable) parentRows.size() = " + parentRows.size());
					// Re-expands each parent whose saveset was expanded before the rebuild. A
					// parent that received several children appears once per child in parentRows.
					for (TaskTreeTableRow row : parentRows) {
						String saveset = row.getObj().getSaveset();
						collapseRowBySaveSet(saveset, savesetFromExpandedRows);
						sesamLogger.nolog("TaskStatus.fillAllData collapseRowBySaveSet done.");
					}
					refreshProgressBar("refill table done.", 90);
				}
			}

			// Fired once after all rows are added, not per row.
			getTreeTableModel().fireTableDataChanged();
			refreshStatusBar();
			refreshProgressBar("fillAllData done.", 99);
			
		} else {
			// The in-place path returns here and skips the status bar refresh that the rebuild
			// path does.
			refreshProgressBar("updateModel...", 70);
			updateModel(results, hash, hashSuccessfullJobs);
			sesamLogger.nolog("*** TaskStatus.fillAllData updateModel done.");
			refreshProgressBar("updateModel done.", 90);
			return;
		}
		sesamLogger.nolog("*** TaskStatus.fillAllData fireTableDataChanged done.");
	}
	
	private void logResultContent(Result[] results) {
		
		for (Result result : results) {
			String content = result.getState();
			char state = content.charAt(0);
		}
	}

	/**
	 * Scans every pending child and returns the last one whose saveset equals the row's session
	 * id, or null if none does.
	 */
	private TaskTreeTableRow searchChildsAsParent(Vector<TaskTreeTableRow> childs, TaskTreeTableRow row) {
		Iterator<TaskTreeTableRow> it = childs.iterator();
		TaskTreeTableRow retVal = null;
		while (it.hasNext()) {
			TaskTreeTableRow elem = it.next();
			if (elem.getObj().getSaveset().equals(row.getObj().getSessionId())) {
				retVal = elem;
			}
		}
		return retVal;
	}
	
	/**
	 * In some cases no LAST_FULL_CALL must be displayed.
	 * 
	 * @param currentFdi
	 * @param task
	 * @param hash
	 * @return
	 */
	private Date getLastFullCol(String currentFdi, String task, Hashtable<String, Date> hash) {
		// Same rule fillAllData applies inline: "GF" qualifies, while a type without F, D or I,
		// such as "M", gets null.
		Date lastFullCall = null;
		// exact content of fdi_typ
		if (StringUtils.contains(currentFdi, "F") || StringUtils.contains(currentFdi, "D") || StringUtils.contains(currentFdi, "I")) {
			lastFullCall = hash.get(task);
		}
		return lastFullCall;
	}

	/**
	 * Refreshes the changing columns of existing rows by position. Row i is matched to a result by
	 * the saveset in its cell, or by task name for table type 6, so reordered results still land
	 * on the right row. The loop visits at most min(results, rows) rows. It returns at the first
	 * row whose saveset cell is not a String, which also skips the change event at the end.
	 */
	private void updateModel(Result[] filterResult, Hashtable<String, Date> hash, Hashtable<String, Date> hashSuccessfullJobs) {
		for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {			
			Result result = filterResult[i];

			Object retVal = null;
			String task = null;
			
			// Table type 8 reads the saveset from column 18 and the task from column 1; the other
			// layouts use 17 and 0.
			if (getTableType() == 8) {
				retVal = getTreeTableModel().getValueAt(i, 18);
				task = (String) getTreeTableModel().getValueAt(i, 1);
			} else {
				retVal = getTreeTableModel().getValueAt(i, 17);
				task = (String) getTreeTableModel().getValueAt(i, 0);
			}

			if (!(retVal instanceof String))
				return;
			String saveset = (String) retVal;

			result.getSaveset();
			if (getTableType() == 6) {
				result = getResultByTask(filterResult, task);
			} else {
				result = getResultBySaveset(filterResult, saveset);
			}

			if (result != null) {
				TaskTreeTableRow row = (TaskTreeTableRow)getTreeTableModel().getRowAt(i);
				String serverName = result.fromServer;
				String key = result.getSaveset();
				Date lastFull = getLastFullCol(result.getFdiType(),	result.getTask(), hash);
				Date lastSuccessJobs = hashSuccessfullJobs.get(result.getTask());
				TaskDataObject data = new TaskDataObject(key, serverName, lastFull, lastSuccessJobs, result);

				// In the type 8 layout each index is one higher than in the other layout. The
				// other layout also refreshes the user comment and both durations.
				if (getTableType() == 8) {
					row.setValueAt(data.getMsg(), 14);
					row.setValueAt(data.getState(), 2);
					row.setValueAt(data.getStopTime(), 5);
					row.setValueAt(data.getBlocks(), 6);
					row.setValueAt(data.getDataSize(), 7);
					row.setValueAt(data.getThroughput(), 8);
					row.setValueAt(lastFull, 3);
					row.setValueAt(lastSuccessJobs, 26);
				} else {
					row.setValueAt(data.getMsg(), 13);
					row.setValueAt(data.getState(), 1);
					row.setValueAt(data.getStopTime(), 4);
					row.setValueAt(data.getBlocks(), 5);
					row.setValueAt(data.getDataSize(), 6);
					row.setValueAt(data.getThroughput(), 7);
					row.setValueAt(lastFull, 2);
					row.setValueAt(data.getUserComment(), 19);
					row.setValueAt(lastSuccessJobs, 25);					
					row.setValueAt(data.getDuration(), 35);
					row.setValueAt(data.getOverallDuration(), 36);
				}
				
			}
		}
		sesamLogger.debug("TaskByStatus fireTableDataChanged getTreeTableModel().getRowCount()=" + getTreeTableModel().getRowCount());
		// No change event is fired for an empty result array.
		if(filterResult.length > 0)
			getTreeTableModel().fireTableDataChanged();
	}
	
	/**
	 * Returns the first result with an equal saveset, or null; the saveset of each element must be
	 * non-null for the comparison.
	 */
	private Result getResultBySaveset(Result[] filterResult, String saveset) {
		for (Result element : filterResult) {
			if (element.getSaveset().equals(saveset)) {
				return element;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first result for the task, so when a task has several results, only the earliest
	 * in the array is shown.
	 */
	private Result getResultByTask(Result[] filterResult, String task) {
		for (Result element : filterResult) {
			if (element.getTask().equals(task)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Collects the savesets of the model's rows that are currently expanded, in model order.
	 */
	private Vector<String> getSaveSetFromExpandedRows() {
		Vector<String> v = new Vector<String>();
		java.util.List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			TaskTreeTableRow row = (TaskTreeTableRow) it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getSaveset();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * Expands the row for saveset when that saveset is in the list recorded before the rebuild;
	 * rows missing from the rebuilt model are skipped.
	 */
	private void collapseRowBySaveSet(String saveset, Vector<String> savesetFromExpandedRows) {
		Iterator<String> v = savesetFromExpandedRows.iterator();
		while (v.hasNext()) {
			String str = (String) v.next();
			if (str.equals(saveset)) {
				TaskTreeTableRow row = getRowBySaveset(saveset);
				if (row != null) {
					getTreeTableModel().expandRow(row, true);
					sesamLogger.nolog("TaskStatus.collapseRowBySaveSet expandRow done.");
				}
			}
		}
	}

	/**
	 * Linear search over the model's rows; returns the first row with an equal saveset or null.
	 */
	private TaskTreeTableRow getRowBySaveset(String saveset) {
		java.util.List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			TaskTreeTableRow row = (TaskTreeTableRow) it.next();
			String rowSaveset = row.getObj().getSaveset();
			if (rowSaveset.equals(saveset))
				return row;
		}
		return null;
	}

	/**
	 * With 0 stored, the next fillAllData rebuilds unless it gets exactly zero results, in which
	 * case updateModel runs over an empty array and changes nothing.
	 */
	public void resetTreeTableCounter() {
		oldResultSize = 0;
	}

	/**
	 * Returns the first model row whose saveset equals this row's session id; a null session id
	 * never matches.
	 */
	private TaskTreeTableRow findParentNode(TaskTreeTableRow row) {
		TaskDataObject dataObject = row.getObj();
		String parentTask = dataObject.getSessionId();
		Vector<TaskTreeTableRow> v = (Vector) getTreeTableModel().getRows();
		Iterator<TaskTreeTableRow> it = v.iterator();
		while (it.hasNext()) {
			TaskTreeTableRow parentRow = it.next();
			TaskDataObject parentDataObject = parentRow.getObj();
			String parentKey = parentDataObject.getSaveset();
			sesamLogger.nolog("TaskStatus.findParentNode [parentKey]=" + parentKey);
			if (parentTask != null && parentTask.equals(parentKey)) {
				sesamLogger.nolog("TaskStatus.findParentNode [parentTask.equals(parentKey)]=" + parentKey);
				return parentRow;
			}
		}
		sesamLogger.nolog("TaskStatus.findParentNode [parentRow is null.]");
		return null;
	}

	/**
	 * customInit must come first because runOnce and the base open actions depend on the listener
	 * and menu items it prepares.
	 */
	@Override
	protected void doOpenActions() {
		customInit();
		super.byStatusOpenActions();
		runOnce();
	}

	@Override
	protected void doCloseActions() {
		super.byStatusCloseActions();
	}

	/**
	 * Looks input up in colSettings and appends false when the bracketed value starts with '0',
	 * and true in every other case, including when no value is found. For example, input "name" in
	 * settings "name=[0]" gives false.
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
		String s = extractValue(input, colSettings);
		if (s != null && !s.isEmpty()) {
			if (s.charAt(0) == '0') {
				result.add(new Boolean(false));
			} else {
				result.add(new Boolean(true));
			}
		} else {
			result.add(new Boolean(true));
		}
		return result;
	}

	/**
	 * Skips one separator character after the first occurrence of id and returns the text between
	 * the following '[' and the first ']'. If that next character is not '[', it returns null.
	 */
	private String extractValue(String id, String result) {
		String s = null;
		int beginIndex = 0;
		int endIndex = 0;

		beginIndex = result.indexOf(id);
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith("[")) {
			beginIndex = 1;
			endIndex = str.indexOf("]");
			s = str.substring(beginIndex, endIndex);
		}
		return s;
	}

	@Override
	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}
	
	/**
	 * Resetting the counter and clearing the model make doShow rebuild instead of updating in
	 * place, since tree and flat views arrange the rows differently.
	 */
	@Override
	public void toggleViewmode() {
		resetTreeTableCounter();
		treeViewMode = !treeViewMode;
		
		getTreeTable().setShowTreeLines(treeViewMode);

		getTreeTableModel().clear(); 
		doShow();
	}

	@Override
    public int print(Graphics g, PageFormat pageFormat,	int pageIndex) throws PrinterException {
	    // Prints the current table under the frame title.
	    TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
	    return tablePrinter.print(g, pageFormat, pageIndex);
    }
	
	private JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}
	
	/**
	 * Clicks on the Locked or User comment column are consumed and left to the cell editors. A
	 * single left click loads the detail panel and a double click triggers the properties button.
	 * A right click selects the row and builds the context menu from its state, type and extern
	 * flag.
	 */
	private class LocalTreeTableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			int i = getTreeTable().columnAtPoint(p);

			if (getTreeTable().getColumnName(i).equals(
			        LocalStrings
			                .getString("ByStatusColumns.Element_Locked"))
			        || getTreeTable().getColumnName(i)
			                .equals(LocalStrings
			                        .getString("ByStatusColumns.Element_User_comment"))) {
				e.consume();
				return;
			}

			// Get the row number that contains the click
			int rowNumber = getTreeTable().rowAtPoint(p);
			if (rowNumber < 0) {
				return;
			}

			TaskTreeTableRow row = (TaskTreeTableRow) getTreeTable().getRowAt(rowNumber);
			
			if (SwingUtilities.isLeftMouseButton(e)) {
				
				if (e.getClickCount() > 1) {
					getToolBar().getButtonProperties().doClick();
				} else {
					String saveSet = null;				
					// Only table types 0 and 8 supply a saveset here; for other types saveSet
					// stays null when passed on.
					if (getTableType() == 0) {
						saveSet = (String) row.getValueAt(17);
					}else if(getTableType()==8){
						saveSet = (String) row.getValueAt(18);
					}

					// Load the detail- panel
					fillPropertyPanelByIconName(saveSet, "results", getDataAccess());
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// Clean up the Popup-Menu first
				getTreeTablePopupMenu().removeAll();

				ListSelectionModel model = getTreeTable().getSelectionModel();
				// Selects the clicked row explicitly so that actions chosen from the menu apply to
				// it.
				model.setSelectionInterval(rowNumber, rowNumber);
				
				String fdiTyp = null;
				String status = null;
				String task = null;
				Boolean externFlag = null;
				
				// Same column shift as elsewhere: type 8 reads type, state, task and extern flag
				// one column further right.
				if(getTableType()==8){					
					fdiTyp = (String) row.getValueAt(9);
					status = (String) row.getValueAt(2);
					task = (String) row.getValueAt(1);
					externFlag = (Boolean) row.getValueAt(31);
				}else{
					fdiTyp = (String) row.getValueAt(8);
					status = (String) row.getValueAt(1);
					task = (String) row.getValueAt(0);
					externFlag = (Boolean) row.getValueAt(30);
				}
				
				String failed = "2";
				String error = "X";
				String canceled = "3";
				String canceled2 = "c";
				
				// The role check against 2 sets restoreUser, which removes the start,
				// task-properties and migrate entries for that role.
				boolean restoreUser = (Frame.getGuiClientRole() == 2);
				// A running row ("a" in any case) only gets Cancel. Otherwise a single-letter F,
				// D, I, G or C type, or a never-run row, gets Start when it is not extern and the
				// user is not a restore user.
				if (status.toLowerCase().equals("a")) { 
					// running - activ
					getTreeTablePopupMenu().add(miCancel);
					getTreeTablePopupMenu().add(new JSeparator());
				}else if ((fdiTyp.toUpperCase().matches("[FDIGC]") || status.equals(STATE_NEVER_USED)) && !externFlag && !restoreUser){
					// on fdiTyp: Backup
					// not startable if 'Extern' or for a restore user
					getTreeTablePopupMenu().add(miImmediateStart);	
				}

												// i.e. if mixed type backup
				if ((fdiTyp.length() > 1 || fdiTyp.toUpperCase().contains("G")) && !externFlag && !restoreUser) {
					getTreeTablePopupMenu().add(miImmediateStart);
				}

				// ------- On every element that has been started
				if (!status.equals(STATE_NEVER_USED)) {
					getTreeTablePopupMenu().add(miProperties);
				}
							
				if (!restoreUser) {
					// --------- Datatyp Group for job group name
					if (fdiTyp.matches("[FDIC]") && getDataAccess().getTask(task) != null){
						getTreeTablePopupMenu().add(miTaskProperties);
					} else if (fdiTyp.contains("G") && getDataAccess().getTaskGroup(task) != null) {
						getTreeTablePopupMenu().add(miTaskGroupProperties);
						if (status.equals("0") || status.equals("1")) {
							getTreeTablePopupMenu().add(miMigrate);
						} else {
							if (isOneChildStateSuccessful(row, rowNumber)) {
								getTreeTablePopupMenu().add(miMigrate);
							}
						}
					}
				}
				
				// ------------- Restart Task or TaskGroup
				if (!fdiTyp.matches("[NMXSG]") && !externFlag && (status.equals(failed) || status.equals(error) || status.equals(canceled) || (status.equals(canceled2)))) {
					getTreeTablePopupMenu().add(miRestartTask);
				} else if (fdiTyp.contains("G") && (status.equals(failed) || status.equals(error) || status.equals(canceled))) {
					getTreeTablePopupMenu().add(miRestartTaskGroup);
				}

				// ------------ Restore and migration of successful backups
				if (fdiTyp.toUpperCase().matches("[FDICG]") && (status.equals("0") || status.equals("1"))) {
					getTreeTablePopupMenu().add(miRestore);
					if (!restoreUser) {
						getTreeTablePopupMenu().add(miMigrate);
					}
				}

				getTreeTablePopupMenu().add(new JSeparator());
				getTreeTablePopupMenu().add(miSetSearchField);
				
				// Show results appears for table type 6 on any started row, and for table type 0
				// when the type consists only of F, D, I, C or G letters. For example, "GF"
				// qualifies and "M" does not.
				if (
				        ((getTableType() == 6) && (!status.equals("Z")))
				                || ((getTableType() == 0) && (fdiTyp.toUpperCase()
				                        .matches("[FDICG]*")))) {
					getTreeTablePopupMenu().add(miShowResults);
				}
				// Table type 8 discards everything built above and shows only the two properties
				// entries.
				if (getTableType() == 8) {
					getTreeTablePopupMenu().removeAll();
					getTreeTablePopupMenu().add(miProperties);					
					getTreeTablePopupMenu().add(miTaskProperties);
				}
				// ------------- Show the Popup-Menu
				getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}
	
	/**
	 * True when any direct child's column 1 holds "0" or "1"; false when the row has no children.
	 */
	public boolean isOneChildStateSuccessful(TaskTreeTableRow row, int rowNumber) {
		boolean success = false;
		
		ArrayList<TaskTreeTableRow> rowChilds = (ArrayList<TaskTreeTableRow>) row.getChildren();

		if (rowChilds == null || rowChilds.isEmpty()) {
			return false;
		}
		for(TaskTreeTableRow childRow:rowChilds){
			String status = (String) childRow.getValueAt(1);
			if (status.equals("0") || status.equals("1")){
				success = true;
			}
		}
		
		return success;
	}
	
	/**
	 * Fetches one result by saveset from the current connection.
	 */
	public Result getResult(String saveset) {
		return getDataAccess().getResult(saveset);
	}

	/**
	 * Content updates from outside trigger a normal reload through doShow.
	 */
	@Override
	public void updateTreeContent() {
		doShow();
	}

	@Override
	public void saveTreeContent() {
	}

    /**
     * Types the task into the quick filter field first so the list contains it, then selects it;
     * passing true to setSelectedValue also scrolls the list to the entry.
     */
    public void setSelectedTaskAtTaskFilter(String task) {
    	getPanelTaskNamesVE().getQuickListFilterField().setText(task);
    	getPanelTaskNamesVE().getList().setSelectedValue(task, true);
	}
}
