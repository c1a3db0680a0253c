/*
 * Shows task results from the configured servers in a tree table, filtered by a date range,
 * client, result state, task type and task name. Opening the frame runs doOpenActions, which sets
 * up the widgets and listeners, restores the pane layout and then calls runOnce to fill the combo
 * boxes, apply the user's stored filter and run the first query. After that, doShow reads the
 * filter widgets and calls populateTreeTable, which queries and filters the results; fillAllData
 * then rebuilds the model or updates rows in place. oldResultSize chooses between rebuild and
 * update, and setServerConnection changes the shared connection as it goes, so the last server
 * visited stays connected. Closing the frame stops the refresh timer and saves the column
 * visibility and the filter set for the current user.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.MainToolBar;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.RefreshButton;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.renderer.ByteStringCellRenderer;
import de.dorrora.sesam.gui.client.renderer.FdiTypRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.CheckBoxPanel;
import de.dorrora.sesam.gui.client.status.DateCellRenderer;
import de.dorrora.sesam.gui.client.status.DateTimeCellRenderer;
import de.dorrora.sesam.gui.client.status.FdiTypString;
import de.dorrora.sesam.gui.client.status.PanelTaskNamesVE;
import de.dorrora.sesam.gui.client.status.PanelTaskTypesVE;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Internal frame for task results that also prints its tree table, one page at a time, through
 * TreeTablePrinter.
 */
public class TaskByStatus<object>  extends ByStatusInternalFrame implements Printable {

	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * Frame icon built from the "backup" image in customInit.
	 */
	private ImageIcon taskIcon 					= null;
	/**
	 * Shared handler for toolbar buttons, filter check boxes, date combo boxes and tree table
	 * events; it is created only in registerListeners, so every step that attaches it must run
	 * after customInit.
	 */
	private TaskByStatusListener listener 		= null;

	/**
	 * Key under which the task filter set is read from and written to the per-user defaults table.
	 */
	private final String TASK_FILTER_DEFAULTS_KEY = "task_filter";

	/**
	 * Result count of the last fill; fillAllData rebuilds the model only when the new count
	 * differs, otherwise it rewrites values in place. The start value -1 means the first fill
	 * always rebuilds, even with zero results.
	 */
	public int oldResultSize					= -1;

	/**
	 * Rows that have a session id, collected in tree view mode and attached to their parent rows
	 * after all top-level rows exist.
	 */
	private Vector<TaskTreeTableRow> childs;

	/**
	 * Only hooks the open and close events; all widget setup waits until the frame is opened.
	 */
	public TaskByStatus() {
		super(0);
		initialize();
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.status.ByStatusInternalFrame#getCheckBoxMenuItem()
	 */
	@Override
	public JCheckBoxMenuItem getCheckBoxMenuItem() {
		// Each call attaches the shared listener to the menu item again before returning it, and
		// the right-click handler calls this on every popup.
		super.getCheckBoxMenuItem().addActionListener(listener);
		return super.getCheckBoxMenuItem();
	}

	/**
	 * Sets the icon and the client model, then shows the date, state, type and name panes while
	 * keeping the read-check pane hidden.
	 */
	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		taskIcon = new ImageIcon(imageIcons.getImage("backup"));
		setFrameIcon(taskIcon);

		getClientCB().setModel(clientCBModel);

		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(true);
		getTaskPaneReadCheck().setVisible(false);
		getTaskTypesPanel().setVisible(true);
		getTaskNamesPane().setVisible(true);

		// Must come last, because it wires the listener to widgets whose models were set above.
		registerListeners();
	}

	/**
	 * Attaches one ToolbarMouseListener to each toolbar button and to the refresh button, so a
	 * right-click on any of them opens the popup menu.
	 */
	private void registerToolbarMouseListener() {
		ToolbarMouseListener toolbarMouseListener = new ToolbarMouseListener();
		getToolBar().getButtonShow().				addMouseListener(toolbarMouseListener);
		getToolBar().getButtonProperties().			addMouseListener(toolbarMouseListener);
		getToolBar().getButtonBreak().				addMouseListener(toolbarMouseListener);
		getToolBar().getButtonView().				addMouseListener(toolbarMouseListener);
		getToolBar().getButtonExpand().				addMouseListener(toolbarMouseListener);
		getToolBar().getButtonCollapse().			addMouseListener(toolbarMouseListener);
		getToolBar().getButtonStatistic().			addMouseListener(toolbarMouseListener);
		getToolBar().getButtonFilter().				addMouseListener(toolbarMouseListener);
		getToolBar().getButtonPrint().				addMouseListener(toolbarMouseListener);
		getToolBar().getButtonHelp().				addMouseListener(toolbarMouseListener);
		getRefresher().			addMouseListener(toolbarMouseListener);
	}

	private void registerListeners() {
		// parent is assigned only after this() returns in the Frame constructor; because
		// registration happens on frame open, the listener still receives it.
		listener = new TaskByStatusListener(parent, this);
		getToolBar().getButtonShow().		addActionListener(listener);
		getToolBar().getButtonProperties().addActionListener(listener);
		getToolBar().getButtonView().	addActionListener(listener);
		getToolBar().getButtonExpand().	addActionListener(listener);
		getToolBar().getButtonCollapse().addActionListener(listener);
		getToolBar().getButtonHelp().	addActionListener(listener);
		getToolBar().getButtonPrint().	addActionListener(listener);
		getToolBar().getButtonBreak().	addActionListener(listener);
		getToolBar().getButtonStatistic().		addActionListener(listener);
		getToolBar().getButtonFilter().			addActionListener(listener);
		getPanelTaskTypesVE().getCbBackup().	addActionListener(listener);
		getPanelTaskTypesVE().getCbCommandEvents().addActionListener(listener);
		getPanelTaskTypesVE().getCbGroup().		addActionListener(listener);
		getPanelTaskTypesVE().getCbMediaActions().addActionListener(listener);
		getPanelTaskTypesVE().getCbNewDay().	addActionListener(listener);
		getPanelTaskTypesVE().getCbStartup().	addActionListener(listener);
		getPanelTaskTypesVE().getCbMTask().		addActionListener(listener);

		getCheckboxPanel().getQueuedCB().	addActionListener(listener);
		getCheckboxPanel().getActiveCB().	addActionListener(listener);
		getCheckboxPanel().getErrorCB().	addActionListener(listener);
		getCheckboxPanel().getCancelledCB().addActionListener(listener);
		getCheckboxPanel().getSuccessCB().	addActionListener(listener);
		getCheckboxPanel().getInfoCB().		addActionListener(listener);
		getCheckboxPanel().getAllCB().		addActionListener(listener);
		getCheckboxPanel().getButtonMemFilter().addActionListener(listener);
		getPanelTaskTypesVE().getButtonMemFilter().addActionListener(listener);

		getByStatusPanel().getButtonShow().addActionListener(listener);

		// Item events on the From and To boxes go to the listener, which can keep the range
		// consistent through setDependingFromCBIndex.
		getFromCB().addItemListener(listener);
		getToCB().	addItemListener(listener);

		// Toggling all-servers mode is handled by the listener like any other filter change.
		getAllServers().addItemListener(listener);
		getTaskFilterClearButton().addActionListener(listener);

		// Refresh the view when the task name selection changes
		getFilterList().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Every selection event on the task name list runs a full query.
				doShow();
			}
		});
	}
	/**
	 * The usual constructor; the parent frame is later passed to the listener and used to find the
	 * main toolbar.
	 */
	public TaskByStatus(Frame parent) {
		this();
		this.parent = parent;
	}


	/**
	 * Ties setup to the frame's open event and saving to its close event.
	 */
	private void initialize() {
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				doOpenActions();
			}
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				doCloseActions();
			}
		});

	}

	/**
	 * One-time setup on open, run after customInit has created the listener. The order matters:
	 * connect, fill the combo boxes, apply the stored filter, set up the table and only then
	 * query. Any exception is printed and the remaining steps are skipped.
	 */
	private void runOnce() {
        try {
			// An unset master mode counts as "0", so the all-servers check box stays hidden.
			String sMaster = Globals.getClipped("masterMode");
			if (sMaster == null) {
				sMaster = "0";
			}
			if (sMaster.equals("1")) {
				getAllServers().setVisible(true);
			}

			// The server selected in the global server box decides the first connection.
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);

			// setServerConnection
			setServerConnection(dbConnection);

			// This reads the flag again instead of using sMaster, so when masterMode is unset,
			// "0".equals(null) is false and the title is still set.
			if (!"0".equals(Globals.getClipped("masterMode"))) {
				setTitle(LocalStrings
						.getString("TaskByStatus.Title_Backups_by_state") //$NON-NLS-1$
						+ LocalStrings
						.getString("TaskByStatus.Title_Server_")
						+ dbConnection.serverName + "]"); //$NON-NLS-1$
			}

			// Needs the connection set above, since the combo boxes are filled from that server's
			// results.
			fillComboBoxes();

			getToolBar().getButtonShow()		.setEnabled(true);
			getToolBar().getButtonStatistic()	.setEnabled(false);
			getToolBar().getButtonFilter()		.setEnabled(true);
			getToolBar().getButtonStatistic()	.setVisible(false);
			getToolBar().getButtonPrint()		.setEnabled(true);
			getToolBar().getButtonView()		.setEnabled(true);

			// Applied before setupTreeTable and doShow, so the first query already uses the user's
			// stored state and type check boxes.
			setUsersFilterSet();
			setupTreeTable();

        	// show data
			doShow();

        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refills the From, To and client boxes from one server or from every server. The boxes stay
	 * disabled until filling ends, so item events from a half-filled box cannot act on it.
	 */
	private void fillComboBoxes() {
		// disable comboboxen while filling them
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);

		getFromCB().removeAllElements();
		getToCB().removeAllElements();

		// "*" is the client entry that stands for all clients and is always at index 0.
		clientCBModel.removeAllElements();
		clientCBModel.insertElementAt("*", 0);

		// In all-servers mode each server becomes the connection in turn, and fillTaskCBs and
		// fillTaskNamesCB add its data; afterwards the last server in the list stays connected.
		if (getAllServers().isSelected()) {

			// Hole Liste der defined Servers
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = Globals.getConnection(serverName);

				// setServerConnection
				setServerConnection(dbConnection);

				fillTaskCBs();
				fillTaskNamesCB();
			}

	} else {

		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		setServerConnection(dbConnection);

			fillTaskCBs();
			fillTaskNamesCB();
		}


		// enable comboboxen again
		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);
	}

	/**
	 * Fills a throwaway VVComboBox with the start dates from the results and copies it into From,
	 * then chooses a From date and copies From into To.
	 */
	private void fillTaskCBs() {
		/*
		 * Last start und StartTimes aus resulttable
		 */
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		// No "all" item, so the box holds only real dates.
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = 						getDataAccess().getSesamDatesFromResults();
		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
		}
		String newestStart = 					getDataAccess().getNewestStartFromResults();
		// Needs From to be filled first, because it selects one of its values and then copies From
		// into To.
		selectFromCBIndex(newestStart);

		fillClientCB();
	}

	/**
	 * Fill model of taskNames with newest TaskNames from resultTable
	 */
	private void fillTaskNamesCB() {
		// A null result adds nothing. The list model is not cleared here, so names from every
		// filled server are appended.
		String[] taskNames = getDataAccess().getTaskNamesFromResults();
		if (taskNames == null) {
			return;
		}
		for (String taskName : taskNames) {
			getTaskNamesListModel().addElement(taskName);
		}
	}

	/**
	 * Select From ComboBox with ItemValue < newest start date from result and select a newest start date for to ComboBox
	 * @param newestStart format: yyyy-MM-dd HH:mm:ss
	 */
	private void selectFromCBIndex(String newestStart) {

		//refill newest resultStarts DateTimes
		String [] newdayStartTimes = 			getDataAccess().getNewdayStartTimesFromResults();
		// Leaves early when either input is missing or newestStart has no time part. Both null:
		// nothing changes. Only the new-day times missing: From gets newestStart's date at
		// 00:00:00, which needs newestStart to be at least 11 characters. Only newestStart
		// missing: To index 0 is selected before To is refilled. A short newestStart with new-day
		// times present matches neither inner branch and just returns.
		if (newdayStartTimes == null || newestStart == null || newestStart.length() <= 10 ) {
			// Do not not do anything further - empty ResultTable?
			if (newdayStartTimes == null && newestStart == null) {
				return;
			}
			if (newdayStartTimes == null) {
				String value =							newestStart.substring(0, 11) + "00:00:00"; //$NON-NLS-1$
				getFromCB().setSelectedValue(value);
				refillToCB();
			}
			else if (newestStart == null) {
				// select first item
				int listLength = getToCB().getModel().getSize();
				// refillToCB clears To straight after this selection.
				if (listLength > 0) {
					getToCB().setSelectedIndex(0);
					refillToCB();
				}
			}
			return;
		}

		/*
		 * Compare full date string
		 */
		int i = 0;
		// Walks the new-day start times from index 0 to the first one whose yyyy-MM-dd part is not
		// later than newestStart's; string order equals date order for that format. If
		// newestStart's date is D and the list holds D+1, D, D-1, index 0 fails and index 1
		// selects D at 00:00:00. The loop only ends on a match, so at least one entry must
		// qualify.
		boolean find = true;
		while (find) {
			// compare date from result and date from newday start
			if (newestStart.substring(0, 10).compareTo( newdayStartTimes[i].substring(0, 10) ) >=0)
			{
				// The first 11 characters keep the date and the following space; the time is
				// replaced by midnight.
				String value = newdayStartTimes[i].substring(0, 11) + "00:00:00"; //$NON-NLS-1$
				getFromCB().setSelectedValue(value);
				refillToCB();
				find = false;
			}
			else {
				i++;
			}
		}
	}

	/**
	 * Makes To a copy of every item and value pair in From.
	 */
	void refillToCB() {
		getToCB().removeAllElements();
		int itemCount = getFromCB().getItemCount();
		// The index runs up to itemCount inclusive; a slot whose item or value is null, which a
		// standard JComboBox returns past the end, is not copied.
		for (int index = 0; index <= itemCount; index++) {
			Object item = getFromCB().getItemAt(index);
			Object value = getFromCB().getValueForItem(item);
			if (item != null && value != null) {
				getToCB().addItemValue(item, value);
			}
		}
	}

	/**
	 * Keeps the distance between From and the previous To when To moves past From. offset is From
	 * minus the last To index.
	 */
	public void setDependingFromCBIndex() {
		int itemCount =			getFromCB().getItemCount();
		int selectedFromIndex = getFromCB().getSelectedIndex();
		int selectedToIndex =	getToCB().getSelectedIndex();
		int lastToIndex =		getLastSelectedToCBIndex();
		int offset = selectedFromIndex - lastToIndex;
		// if From or To CB is changed, the switch the other Box depending
		if (selectedFromIndex < selectedToIndex ) {
			// Example: last To 2 and From 4 give offset 2; moving To to 5 makes 4 < 5, so From
			// becomes 7, clamped to 5 when there are 6 items.
			int newfromIndex = selectedToIndex + offset;
			if (newfromIndex >= itemCount) {
				newfromIndex = itemCount-1;
			}
			else if (newfromIndex <= 0) {
				newfromIndex = 0;
			}
			getFromCB().setSelectedIndex(newfromIndex);
		}
		// Always records the current To index, even when From was left unchanged, so the next
		// offset is measured from it.
		setLastSelectedToCBIndex(selectedToIndex);
	}

	/**
	 * Replaces the client list with the client names from the current connection.
	 */
	private void fillClientCB() {
		// All the client names
		/*
		 * Letzte Starts
		 */
		String[] names = getDataAccess().getNamesFromClients();
		clientCBModel.setItems(names);
		clientCBModel.insertElementAt("*", 0);

		// The inserted "*" makes the count at least one, so "*" (all clients) becomes the
		// selection.
		if (getClientCB().getItemCount() > 0) {
			getClientCB().setSelectedIndex(0);
		}

	}

   /**
    * Reads every filter widget, runs the query through populateTreeTable and shows a wait cursor
    * meanwhile.
    */
   public void doShow() {
	   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		boolean useAllServers = getAllServers().isSelected();
		// From and To hold date-time values; whole days are made by resetting the time part below.
		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();

		// set correct time - which is at pos. 11 -19
		if (from != null && from.length() > 10 ){
			// Example: a value "yyyy-MM-dd HH:mm:ss" keeps its first 11 characters, so From starts
			// at 00:00:00 and To ends at 23:59:59 on their dates.
			from = from.substring(0, 11) + "00:00:00"; //$NON-NLS-1$
		}
		if (to != null && to.length() > 10 ) {
			to = to.substring(0, 11) + "23:59:59"; //$NON-NLS-1$
		}

		// Passed on as the client filter; "*" is the entry that stands for all clients.
		String chosenClientOrSlr = (String) getClientCB().getSelectedItem();

		//-- CheckBoxes
		Vector<String> selectionFilter = getCheckboxPanel().getChecked();
		// With no state ticked, the query behaves as if every state were ticked, instead of
		// showing nothing.
		if (selectionFilter.isEmpty()) {
			selectionFilter = getCheckboxPanel().getAssumeAllChecked();
		}

		//-- Task Type
		Vector<String> typSelectionFilter = getPanelTaskTypesVE().getChecked();
		if (typSelectionFilter.isEmpty()) {
			typSelectionFilter = getPanelTaskTypesVE().getAssumeAllChecked();
		}
		// The migrated-task box also acts as an override in checkShowCondition: migrated results
		// are shown even when their state or type is not selected.
		boolean extraFilter = getPanelTaskTypesVE().getCbMTask().isSelected();

		// -- Filter of Task Name List
		Vector<String> taskNames = getPanelTaskNamesVE().getSelectedValues();

		// An empty taskNames vector means no name filter; see checkShowCondition.
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter, typSelectionFilter, extraFilter, taskNames);
        // Button 'Properties' in der ToolBar freigeben
		try {
			// A failure to enable the Properties button is ignored so the cursor is still reset.
			getToolBar().getButtonProperties().setEnabled(true);
		}
		catch (Exception e) {

		}

		revalidate();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

	/**
	 * Static, so every instance of this frame shares the stored paths; expandTreeTableNodes
	 * expands each one in the model.
	 */
	private static Vector<TreePath> treePath = new Vector<TreePath>();

	private void expandTreeTableNodes() {

		if (treePath.size() > 0) {
			Iterator it = treePath.iterator();
			while(it.hasNext()) {
				TreePath tp = (TreePath) it.next();
				getTreeTableModel().expandTreePath(tp);
			}
		}
	}

	/**
	 * Queries the results for the range and client, filters them, tags each with its server name
	 * and hands the set to fillAllData.
	 */
	private void populateTreeTable(boolean useAllServers, String from, String to, String chosenClient,
								   Vector<String> selectionFilter, Vector<String> typSelectionFilter, boolean extraFilter, Vector<String> taskNames) {

		int i = 0;

		Result[] allResults = null;
		// In all-servers mode, each server is queried through its own connection and its filtered
		// results are appended. An empty set collected so far is simply replaced instead of
		// merged.
		if (useAllServers) {
			// Hole Liste der defined Servers
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (i = 0; i < anz ; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = Globals.getConnection(serverName);

				// setServerConnection
				setServerConnection(dbConnection);
				// Query DB for results
				Result[] results = getDataAccess().getResults(from, to, chosenClient);
				// Filter results
				Result[] filterResults = filterResults(selectionFilter, typSelectionFilter, extraFilter, taskNames, results);
				// set server name in each result
				setServerInResults(filterResults, getServerConnection().serverName);
				if (allResults != null && allResults.length != 0) {
					allResults = MergeArrays.arrayMerge( new Result[][] {allResults, filterResults});
				}
				else {
					allResults = filterResults;
				}
			}
		}
		else {
			// Single-server mode uses the server selected in the global box.
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);
			// setServerConnection
			setServerConnection(dbConnection);
			// Query DB for results
			Result[] results = getDataAccess().getResults(from, to, chosenClient);
			// Filter results
			allResults = filterResults(selectionFilter, typSelectionFilter, extraFilter, taskNames, results);
			// set server name in each result
			setServerInResults(allResults, getServerConnection().serverName);
		}

		// Builds the tree from the results or updates it in place; this also sets
		// filterResultsCount.
		fillAllData(allResults, chosenClient);

		// Columns are auto-resized once, after the first rebuild that contains results. The update
		// path resets filterResultsCount to 0 and returns before counting, so it never triggers
		// this.
		if (autoResize && filterResultsCount != 0) {
			getTreeTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			autoResize = false;
		}
	}

	/**
	 *  Set Renderers to all Columns from TableModel of TreeTable
	 *  Set Visibility of Columns by Save Cols in defaults Table
	 */
	private void setupTreeTable() {
		// Renderers and visibility use fixed column indexes, so the model's column order must
		// match them.
		setRenderers();
		setColumnVisibility();
		setupTreeTableListener();
	}

	/**
	 * The shared listener gets both mouse events and row selection changes from the tree table.
	 */
	private void setupTreeTableListener() {
		getTreeTable().addMouseListener(listener);

		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * Get Last successful full save sets
	 * @param dbConnection
	 * @param from
	 * @param to
	 * @param chosenClient
	 * @return Hashtable (task : max stop time)
	 */
	private Hashtable<String, String> getLastGoodFullJobs(LocalDBConns dbConnection, String from, String to, String chosenClient) {
		// get all last successful full jobs
		Hashtable<String, String> hash = new Hashtable<String, String>();
		String task = null;
		String stopTim = null;

		// Only chosenClient is used for the lookup; the connection and date arguments do not
		// affect the result. Each element is a pair of task name and stop time, and a later pair
		// for the same task overwrites an earlier one.
		Vector models = 				getDataAccess().getTaskAndMaxStopTimeFromResults(chosenClient);
		if (models != null)
		{
			for (int i = 0; i < models.size(); i++) {
				String[] model = 		(String[]) models.elementAt(i);
				task =					model[0];
				stopTim = 				model[1];
				hash.put(task, stopTim);
			}
		}
		return hash;
	}

	/**
	 * Fill All Data into the TreeTable
	 * @param results
	 * @param chosenClient
	 */
	private void fillAllData(Result[] results, String chosenClient) {

		// A null result set is treated as empty, so the counts and the label below stay valid.
		if (results == null) {
			results = new Result[0];
		}

		filterResultsCount = 0;
		treeTableParents = 0;
		// Map from task to the last good full save's stop time, used for the last-full column.
		Hashtable<String, String> hash = getLastGoodFullJobs(dbConnection, chosenClient, chosenClient, chosenClient);
		childs = new Vector<TaskTreeTableRow>();
		Vector<String> savesetFromExpandedRows = null;

		boolean refillTable = false;
		// A changed result count forces a full rebuild. An equal count, zero included, only
		// rewrites the existing rows' values and returns before the size label is updated.
		if (oldResultSize != results.length) {
			oldResultSize = results.length;
			// Expanded rows are read after the model is cleared, and the list is used below to
			// expand rows again.
			getTreeTableModel().clear();
			savesetFromExpandedRows = getSaveSetFromExpandedRows();
			refillTable = true;
		} else {
			// Nur Werte erneuern
			updateModel(results, hash);
			// And End
			return;
		}


		if (results != null) {
			for (int i = 0; i < results.length; i++)
			{
				filterResultsCount ++;
				Result result = (Result) results[i];

				// The saveset is the row key: findParentNode matches a child's session id against
				// it, and updateModel looks rows up by it.
				String key =				result.getSaveset();

				boolean isRootChild = false;

				String parent =				result.getSessionId();
				// A result without a session id is a top-level row.
				if (parent == null || parent.length() == 0) {
					isRootChild = true;
				}
				String s =				result.getState();
				// The state is converted to its display string and written back into the Result,
				// so the row holds the display form.
				String stat = StateString.getStateString(s);
				result.setState(stat);

				String currentFdi =		result.getFdiTyp();
				String task =			result.getTask();
				String lastFullCall = 	null;
				// Only Save last successful FULL time for FULL, DIFF and INCR jobs
				if (StringUtils.contains(currentFdi, "F") || StringUtils.contains(currentFdi, "D") || StringUtils.contains(currentFdi, "I")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// Last full time is filled only for types containing F, D or I; for other
					// types it stays null.
					lastFullCall =			hash.get(task);
				}
				String serverName =			result.fromServer;

				TaskDataObject data = new TaskDataObject(key, serverName, lastFullCall, result);
				TaskTreeTableRow row = new TaskTreeTableRow(data);

				// In tree view, rows with a session id are held back in childs so that all
				// possible parents are in the model first; in flat view every row is added at top
				// level.
				if (isRootChild) {
					// if no parent, it is a parent node
					getTreeTableModel().addRow(row);
				} else {
					if (treeViewMode) {
						// save it for adding to parent
						childs.add(row);
					} else {
						// if flat mode, then add row
						getTreeTableModel().addRow(row);
					}
				}
			}
			// if childs exist, search for parent node and add nodes to parent node
			if (childs.isEmpty() == false) {
				Vector<TaskTreeTableRow> parentRows = new Vector<TaskTreeTableRow>();
				for (int i = 0; i < childs.size(); i++) {
					TaskTreeTableRow row = (TaskTreeTableRow) childs.elementAt(i);
					// A child whose parent is not among the model's rows is added at top level
					// instead of being dropped.
					TaskTreeTableRow parent = findParentNode(row);
					if (parent != null) {
						// add child (row) to parent
						getTreeTableModel().addRow(parent, row);
						// Fired once for each attached child, not once for the batch.
						getTreeTableModel().fireTableDataChanged();
						parentRows.add(parent);
						// Counts attached children, not distinct parents; parentRows can hold the
						// same parent more than once.
						treeTableParents++;
					} else {
						// no parent exist for the child, so add child to root
						getTreeTableModel().addRow(row);
					}
				}
				// The else branch above always returns, so this is true whenever this line runs.
				if (refillTable) {
					// Expand all parent rows which were expanded before
					Iterator it2 = parentRows.iterator();
					while (it2.hasNext()) {
						TaskTreeTableRow row = (TaskTreeTableRow) it2.next();
						String saveset = row.getObj().getSaveset();
						collapseRowBySaveSet(saveset, savesetFromExpandedRows);
					}
				}
			}

		}

		// Shows the total result count, not the number of top-level rows.
		getByStatusPanel().getCenterJIdeLabel().setText(LocalStrings.getString("TaskByStatus.Label_size_")+ oldResultSize); //$NON-NLS-1$
	}

	/**
	 * Update the values of the existing model rows with the new results
	 * @param filterResult Result[]
	 * @param hash Hashtable
	 */
	private void updateModel(Result[] filterResult, Hashtable<String, String> hash) {
		// Stops at the shorter of the results and the model rows. If the row at index i holds
		// another saveset than the result at i, the matching result is looked up; when none
		// exists, all remaining rows are left as they are.
		for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {
			Result result = filterResult[i];
			// Column 15 holds the saveset, as the ObjectCellRenderer setup also assumes.
			String saveset = (String) getTreeTableModel().getValueAt(i, 15);

			String saveSetNew = result.getSaveset();

			if (!saveset.equals(saveSetNew)) {
				result = getResultBySaveset(filterResult, saveset);
				if (result == null) {
					return;
				}
			}

			// Columns written: 11 message, 1 and 2 state display string, 5 stop time, 6 blocks
			// and, for F/D/I types, 3 last full time.
			TaskTreeTableRow row = (TaskTreeTableRow) getTreeTableModel().getRowAt(i);
			row.setValueAt( result.getMsg(), 11);

			// Results on this path were not converted by fillAllData, so the display string is
			// built here.
			String state = StateString.getStateString(result.getState());
			row.setValueAt(	state, 2);
			row.setValueAt(	state, 1);
			row.setValueAt(	result.getStopTim(), 5);
			row.setValueAt(	result.getBlocks(), 6);

			String fdiTyp =	result.getFdiTyp();
			if (StringUtils.contains(fdiTyp, "F") || StringUtils.contains(fdiTyp, "D") || StringUtils.contains(fdiTyp, "I")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String lastFull = (String) hash.get( result.getTask());
				row.setValueAt(	lastFull, 3);
			}

			// Each row gets its own update event.
			getTreeTableModel().fireTableRowsUpdated(i, i);
		}
	}



	/**
	 * Get correct result with Saveset
	 * @param filterResult
	 * @param saveset
	 * @return
	 */
	private Result getResultBySaveset(Result[] filterResult, String saveset) {
		// Linear search that returns the first result with an equal saveset, or null.
		for(int i = 0; i < filterResult.length ; i++) {
			if (filterResult[i].getSaveset().equals(saveset)) {
				return filterResult[i];
			}
		}
		return null;
	}

	/**
	 * Is the stored saveset from expanded rows in the new results?
	 * @param saveset
	 * @param results
	 * @return
	 */
	private boolean isSavesetInResults(String saveset, Result[] results) {
		// True on the first result whose saveset equals the given one.
		for (Result result : results) {
			if (result.getSaveset().equals(saveset)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get all expanded rows of the table model, return a vector with all savesets as string
	 * @return
	 */
	private Vector<String> getSaveSetFromExpandedRows() {
		// Collects the savesets of the rows flagged as expanded, in model order.
		Vector<String> v = new Vector<String>();
		List rows = getTreeTableModel().getRows();
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			TaskTreeTableRow row = (TaskTreeTableRow) it.next();
			if (row.isExpanded()) {
				String saveset = row.getObj().getSaveset();
				v.add(saveset);
			}
		}
		return v;
	}

	/**
	 * Expand the TreeTable row with the given saveset if it was expanded before
	 * @param saveset
	 * @param savesetFromExpandedRows
	 */
	private void collapseRowBySaveSet(String saveset, Vector<String> savesetFromExpandedRows) {
		// Despite its name, this expands the row for saveset when saveset is in the list. A
		// saveset that is listed twice causes expandRow to be called twice.
		Iterator<String> savesetIt = savesetFromExpandedRows.iterator();

		while(savesetIt.hasNext()) {
			String expandedSaveset = savesetIt.next();
			if (expandedSaveset.equals(saveset)) {
				TaskTreeTableRow row = getRowBySaveset(saveset);
				if (row != null) {
					getTreeTableModel().expandRow(row, true);
				}
			}
		}
	}

	/**
	 * Get TreeTableRow with given saveset
	 * @param saveset
	 * @return
	 */
	private TaskTreeTableRow getRowBySaveset(String saveset) {
		// First row in the model whose saveset equals the given one, or null.
		List rows = getTreeTableModel().getRows();
		for (Iterator it = rows.iterator(); it.hasNext(); ) {
			TaskTreeTableRow row = (TaskTreeTableRow) it.next();
			String rowSaveset = row.getObj().getSaveset();
			if (rowSaveset.equals(saveset)) {
				return row;
			}
		}
		return null;
	}


	/**
	 * Reset the result size counter so the table is refilled on the next show
	 */
	public void resetTreeTableCounter() {
		// With 0 the next fill rebuilds, unless that fill also has zero results; in that case it
		// takes the update path on whatever rows remain.
		oldResultSize = 0;
	}


	/**
	 * Filter results with user settings and stored filter defaults
	 * @param selectionFilter
	 * @param typSelectionFilter
	 * @param extraFilter
	 * @param taskNames
	 * @param results
	 * @return
	 */
	private Result[] filterResults(Vector<String> selectionFilter, Vector<String> typSelectionFilter,
			boolean extraFilter, Vector<String> taskNames, Result[] results) {

		// Keeps, in their original order, only the results that pass checkShowCondition.
		Vector vResults = new Vector();

		for (Result result : results) {
			boolean doShow =				checkShowCondition(selectionFilter, typSelectionFilter, extraFilter, taskNames, result);
			if (doShow) {
				vResults.add(result);
			}
		}

		Result[] ret = (Result[]) vResults.toArray( new Result[vResults.size()] );

		return ret;
	}

	/**
	 * Zeige Filterung, TaskTyp, Tasknamen an
	 * @param selectionFilter
	 * @param typSelectionFilter
	 * @param extraFilter
	 * @param taskNames
	 * @param result
	 * @return
	 */
	private boolean checkShowCondition(Vector<String> selectionFilter, Vector<String> typSelectionFilter,
			boolean extraFilter, Vector<String> taskNames, Result result) {

		// Status aus Result einholen
		String state =					result.getState();
		// The state is compared in its display form, so selectionFilter must hold display strings.
		String stateString =			StateString.getStateString(state);

		// Typ aus Result einholen
		String fdiTyp = 				result.getFdiTyp();
		String typeString =				FdiTypString.getTypString(fdiTyp);

		//  TaskMigration
		String originalSaveset =		result.getOriginalSaveset();
		// A result counts as migrated when its original saveset is non-empty.
		boolean isMigrated = 			originalSaveset != null && ! originalSaveset.equals("");
		boolean shouldShowMigrated =	typSelectionFilter.contains( LocalStrings.getString("FdiTypString.MTask") ); //$NON-NLS-1$
		// Decided before any check, so it can override them below.
		boolean onlyMigratedTasks =		extraFilter && isMigrated;

		boolean doShow = true;

		// Check Result Status
		if (doShow) {
			// A state not in the selection hides the result.
			boolean isCorrectStatus =	selectionFilter.contains(stateString);
			if (!isCorrectStatus) {
				doShow = false;
			}
		}

		// Check Task Types
		if (doShow) {
			// The undefined type always passes the type check, whatever types are selected.
			boolean isCorrectType =		typSelectionFilter == null					||
										typSelectionFilter.contains(typeString)		||
										typeString.equals( LocalStrings.getString("TaskByStatusTable._Undefined") ); //$NON-NLS-1$
			if (!isCorrectType) {
				doShow = false;
			}
		}

		// Check Migrations
		if (doShow && isMigrated && ! shouldShowMigrated ) {
			// Migrated results are hidden unless the migrated-task type string is among the
			// selected types.
			doShow = false;
		}

		// Check for extraFilter -> Migrated Tasks only are shown
		if (onlyMigratedTasks) {
			// Re-shows a migrated result that the state, type or migration checks rejected.
			// Example: a migrated result whose state is not ticked is still shown when extraFilter
			// is on, as long as the name check below passes.
			doShow = true;
		}

		// Check for taskNames
		if (doShow) {
			// The name check runs even after the override, so a migrated result can still be
			// hidden by the name filter.
			boolean taskNameMatches =	taskNames == null || taskNames.isEmpty() ||
										taskNames.contains( result.getTask() );
			if (!taskNameMatches) {
				doShow = false;
			}
		}
		return doShow;
	}

	/**
	 * Find parent by session id compared to the key
	 * @param row
	 * @return
	 */
	private TaskTreeTableRow findParentNode(TaskTreeTableRow row) {
		// The child's session id is matched against the savesets of the model's rows.
		TaskDataObject dataObject = row.getObj();

		String parentTask = dataObject.getSessionId();

		Vector<TaskTreeTableRow> v = (Vector) getTreeTableModel().getRows();
		for (Iterator<TaskTreeTableRow> it = v.iterator(); it.hasNext(); ) {
			TaskTreeTableRow parentRow = it.next();
			TaskDataObject parentDataObject = parentRow.getObj();
			String parentKey = parentDataObject.getSaveset();
			// A null session id never matches, so the caller then adds the row at top level.
			if (parentTask != null && parentTask.compareTo(parentKey) == 0) {
				// return the parent row
				return parentRow;
			}
		}
		// no parent exist
		return null;
	}

	/**
	 * Outer filter pane, set in collapseFilterBoxes.
	 */
	private JXCollapsiblePane collapsiblePanes = null;

	/**
	 * Restores the animation flag and collapsed state saved through Placer for the outer pane and
	 * the four task panes.
	 */
	private void collapseFilterBoxes() {
		boolean collapsed = true;
		boolean animated = true;

		collapsiblePanes = getCollapsiblePane();
		// animated
		animated = Placer.getPaneAnimated(collapsiblePanes);
		collapsiblePanes.setAnimated(animated);

	    // collapsed
		collapsed = Placer.getPaneCollapsed(collapsiblePanes);
		collapsiblePanes.setCollapsed(collapsed);

		CollapsiblePane taskPaneFromTo = getTaskPaneFromTo();
	    CollapsiblePane taskPanePaneStates = getTaskPaneStates();
		CollapsiblePane taskTypesPanel = getTaskTypesPanel();
		CollapsiblePane taskNamesPane = getTaskNamesPane();
		// A PropertyVetoException ends this block, so the panes after the vetoed one keep their
		// current state.
		try {
			boolean collapsedFromTo = Placer.getPaneCollapsed(taskPaneFromTo);
			taskPaneFromTo.setCollapsed(collapsedFromTo);

			boolean collapsedStates = Placer.getPaneCollapsed(taskPanePaneStates);
			taskPanePaneStates.setCollapsed(collapsedStates);

			boolean collapsedTypesPanel = Placer.getPaneCollapsed(taskTypesPanel);
			taskTypesPanel.setCollapsed(collapsedTypesPanel);

			boolean collapsedNamesPane = Placer.getPaneCollapsed(taskNamesPane);
			taskNamesPane.setCollapsed(collapsedNamesPane);
		} catch (PropertyVetoException e) {
        }

	}

	void doOpenActions() {
		// customInit comes first, since runOnce and setupTreeTable attach the listener it creates.
		customInit();
		collapseFilterBoxes();
		runOnce();

		// The refresh button is added to the toolbar and its saved selected state restored, which
		// decides whether timed refresh runs.
		getToolBar().add(getRefresher());
		Placer.setSelected(getRefresher());
	}

	/**
	 * Saves the refresher selection, stops the refresh timer, then saves the column visibility and
	 * the filter set; the debug lines trace each step.
	 */
	void doCloseActions() {
		sesamLogger.debug("TaskByStatus.doCloseActions...");		//$NON-NLS-1$
		Placer.saveSelected(getRefresher());
		sesamLogger.debug("  saveSelected done.");					//$NON-NLS-1$
		// Stopping after saving keeps the stored selected state at its value before the frame
		// closed.
		getRefresher().stop();
		sesamLogger.debug("  stop done.");							//$NON-NLS-1$
		saveColumnVisibility();
		sesamLogger.debug("  saveColumnVisibility done.");			//$NON-NLS-1$
		saveTaskFilterSet();
		sesamLogger.debug("  saveTaskFilterSet done.");				//$NON-NLS-1$
		sesamLogger.debug("TaskByStatus.doCloseActions done.");		//$NON-NLS-1$
	}

	private void setRenderers() {
		// Column indexes used here: 1 and 2 state, 3 to 5 date-time, 6 bytes, 7 type, 10 date; all
		// others use the plain object renderer. updateModel and SetValueRunner write to the same
		// indexes.
		TableColumn column = getColumnModel().getColumn(13);
		column.setCellRenderer(new ObjectCellRenderer());

		/*========== Spezielle Renderer ============*/
		column = getColumnModel().getColumn(1);
		column.setCellRenderer(new StateCellRenderer());

		column = getColumnModel().getColumn(2);
		column.setCellRenderer(new StateCellRenderer());

		column = getColumnModel().getColumn(0);
		column.setCellRenderer(new ObjectCellRenderer());

		column = getColumnModel().getColumn(10);
		column.setCellRenderer(new DateCellRenderer());

		column = getColumnModel().getColumn(4);
		column.setCellRenderer(new DateTimeCellRenderer());

		column = getColumnModel().getColumn(5);
		column.setCellRenderer(new DateTimeCellRenderer());

		column = getColumnModel().getColumn(7);
		column.setCellRenderer(new FdiTypRenderer());

		column = getColumnModel().getColumn(14);
		column.setCellRenderer(new ObjectCellRenderer());

		column = getColumnModel().getColumn(6);
		column.setCellRenderer(new ByteStringCellRenderer());

		column = getColumnModel().getColumn(15);
		column.setCellRenderer(new ObjectCellRenderer());

		column = getColumnModel().getColumn(16);
		column.setCellRenderer(new ObjectCellRenderer());

        column = getColumnModel().getColumn(8);
        column.setCellRenderer(new ObjectCellRenderer());

		column = getColumnModel().getColumn(3);
		column.setCellRenderer(new DateTimeCellRenderer());

		column = getColumnModel().getColumn(11);
		column.setCellRenderer(new ObjectCellRenderer());

		column = getColumnModel().getColumn(12);
		column.setCellRenderer(new ObjectCellRenderer());

		column = getColumnModel().getColumn(9);
		column.setCellRenderer(new ObjectCellRenderer());
	}


        /**
         * Appends one visibility flag for the column key input, read from colSettings. A missing
         * or empty value gives true, a value starting with '0' gives false, and anything else
         * gives true.
         */
        protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
	    String s = extractValue(input, colSettings);
	    if ((s == null) || (s.isEmpty())) {
		result.add(new Boolean(true));
	    } else {
		if (s.charAt(0)=='0') {
		    result.add(new Boolean(false));
		} else {
		    result.add(new Boolean(true));
		}
	    }

	    return result;
	}

	/**
	 * Finds id in result and skips id plus one separator character. When the text there starts
	 * with squaredBracketOpen, it returns the text up to squaredBracketClose; otherwise it returns
	 * null.
	 */
	private String extractValue(String id, String result)
	{
		String s = null;
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String rest = result.substring(beginIndex + id.length()+1);

		if (rest.startsWith(squaredBracketOpen))
		{
			beginIndex = 1;
			endIndex = rest.indexOf(squaredBracketClose);
			s = rest.substring(beginIndex, endIndex);
		}

		return s;
	}


	/********************
	 *
	 * Toolbar
	 */

	private JToolBar getMainToolBar() {
		// The main toolbar that belongs to the parent frame.
		return MainToolBar.getMainToolBar(parent);
	}

	/**
	 * Creates the refresh button on first use and wires it once: a "timer" property change toggles
	 * the icon and refreshes, and a click refreshes only while the button is selected.
	 */
	public RefreshButton getRefresher() {
		if (refresher == null) {
			refresher = new RefreshButton();
			String toolTipName = LocalStrings.getString("RefreshButton.Tooltip_Backup"); //$NON-NLS-1$
			refresher.setName("RefreshButtonTask"); //$NON-NLS-1$
			refresher.setToolTipText(toolTipName);
			refresher.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					sesamLogger.debug("TaskByStatus.refresher_icon_propertyChange=" //$NON-NLS-1$
									+ evt.getPropertyName());
					// Other property changes are only logged.
					if ("timer".equals(evt.getPropertyName())) { //$NON-NLS-1$
						refresher_timer_propertyChange(evt);
					}
				}
			});

			refresher.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("TaskByStatus.refresher actionPerformed=" //$NON-NLS-1$
									+ e.getSource());
					// Turning the button off does not refresh.
					if (refresher.isSelected()) {
						doShow();
					}
				}
			});
		}
		return refresher;
	}

	/**
	 * A timer tick flips the icon and runs a full query.
	 */
	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		toggleRefresherIcon();
		doShow();
	}

	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Switches between tree and flat view. Resetting the counter and clearing the model makes the
	 * next fill rebuild with the new layout, as long as results are returned.
	 */
	public void toggleViewmode() {
		resetTreeTableCounter();
		treeViewMode = !treeViewMode;
		getTreeTable().setShowTreeLines(treeViewMode);
		getTreeTableModel().clear();
		doShow();
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// A new printer is built for each page request and takes the frame title as its heading.
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), this.getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);
	}

	/**
	 * Applies the stored filter by ticking the matching state and type check boxes. It only ticks
	 * boxes and never clears one. A missing or empty stored value leaves the boxes as they are and
	 * builds no filter set.
	 */
	private void setUsersFilterSet() {
		//--- TaskState
		String storedFilterSet =  readTaskFilterSet(TASK_FILTER_DEFAULTS_KEY);
		if (storedFilterSet == null || "".equals(storedFilterSet)) { //$NON-NLS-1$
			return;
		}
		// Example: a list body "q, a, 0" between the bracket markers after the resultStates id
		// gives q, a and 0, which tick queued, active and success.
		Vector resultStates = extract("resultStates", storedFilterSet); //$NON-NLS-1$
		if (resultStates.size() > 0) {
			interpretResultStatesVector(resultStates);
		}
		//--- TaskTypes
		Vector typeStates = extract("typeStates", storedFilterSet); //$NON-NLS-1$
		if (typeStates.size() > 0) {
			interpretTaskTypesVector(typeStates);
		}

		// Builds the filter set from the check boxes, so it reflects the stored values together
		// with boxes that were already ticked.
		retrieveFilterFromGUI();
	}

	/**
	 * loads the defaults values from database.
	 *
	 * @return The stored filter set as a String
	 */
	private String readTaskFilterSet(String key) {
		// Defaults are stored per user; the user name comes from Globals.
		String usrName = Globals.getClipped("user"); //$NON-NLS-1$
		String result =  getDataAccess().getDefaultsValue(key, usrName);
		return result;
	}

	/**
	 * Extract Result States or TypeStates
	 * @param id
	 * @param result
	 * @return
	 */
	private Vector<String> extract(String id, String result) {
		// Reads the comma list that follows id plus one separator character between the bracket
		// markers. When the text there does not start with the opening marker, the vector stays
		// empty.
		Vector<String> v = new Vector<String>();
		int beginIndex = result.indexOf(id);
		int endIndex = 0;
		String rest = result.substring(beginIndex + id.length()+1);

		if (rest.startsWith(squaredBracketOpen)) {
			beginIndex = 1;
			endIndex = rest.indexOf(squaredBracketClose);
			String s = rest.substring(beginIndex, endIndex);
			v = strToVector(s);
		}

		return v;
	}

	/**
	 * Interpret result states and set CheckBoxes depending on them
	 * @param states Vector
	 */
	private void interpretResultStatesVector(Vector states) {
		// State codes: q queued, a active, 0 success, 1 info, 2 error, 3 cancelled;
		// retrieveStatesFilter uses the same mapping in reverse.
		if (states.contains("q")) { //$NON-NLS-1$
			getCheckboxPanel().getQueuedCB().setSelected(true);
		}
		if (states.contains("a")) { //$NON-NLS-1$
			getCheckboxPanel().getActiveCB().setSelected(true);
		}
		if (states.contains("0")) { //$NON-NLS-1$
			getCheckboxPanel().getSuccessCB().setSelected(true);
		}
		if (states.contains("1")) { //$NON-NLS-1$
			getCheckboxPanel().getInfoCB().setSelected(true);
		}
		if (states.contains("3")) { //$NON-NLS-1$
			getCheckboxPanel().getCancelledCB().setSelected(true);
		}
		if (states.contains("2")) { //$NON-NLS-1$
			getCheckboxPanel().getErrorCB().setSelected(true);
		}
	}

	/**
	 * Interpret the type states and set the checkboxes depending on them
	 * @param states
	 */
	private void interpretTaskTypesVector(Vector states) {

		// Type codes: n new day, m media actions, t migration, x command events, s startup, c
		// backup, g group. Only c selects backup, although retrieveTypesFilter writes c, d, f and
		// i for it.
		if (states.contains("n")) {		//$NON-NLS-1$
			getPanelTaskTypesVE().getCbNewDay().setSelected(true);
		}
		if (states.contains("m")) {	//$NON-NLS-1$
			getPanelTaskTypesVE().getCbMediaActions().setSelected(true);
		}
		if (states.contains("t")) {	//$NON-NLS-1$
			getPanelTaskTypesVE().getCbMTask().setSelected(true);
		}
		if (states.contains("x")) {	//$NON-NLS-1$
			getPanelTaskTypesVE().getCbCommandEvents().setSelected(true);
		}
		if (states.contains("s")) {	//$NON-NLS-1$
			getPanelTaskTypesVE().getCbStartup().setSelected(true);
		}
		if (states.contains("c")) {	//$NON-NLS-1$
			getPanelTaskTypesVE().getCbBackup().setSelected(true);
		}
		if (states.contains("g")) {	//$NON-NLS-1$
			getPanelTaskTypesVE().getCbGroup().setSelected(true);
		}
	}

	/**
	 * Cut items which is devided by "," and return a vector of string objects
	 * @param items
	 * @return
	 */
	private Vector<String> strToVector(String items) {
		// Tokens are trimmed. StringTokenizer yields no empty tokens, so ",," adds nothing.
		Vector<String> v = new Vector<String>();
		StringTokenizer st = new StringTokenizer(items, ",");  //$NON-NLS-1$
		try {
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				v.add(token.trim());
			}
		} catch (NoSuchElementException e) {
			// ignore exception
		}
		return v;
	}

    /**
     * Holt die erweiterten Filtereinstellungen aus der GUI.
     */
	private void retrieveFilterFromGUI() {
		// Builds a new FilterSet from the current check boxes, replacing any earlier states and
		// types.
		Vector<String> states = retrieveStatesFilter();
		Vector<String> fdiTypes = retrieveTypesFilter();

		FilterSet filterSet = new FilterSet();

		filterSet.setResultStates(states);
		filterSet.setFdiTyp(fdiTypes);

		setFilterSet(filterSet);
	}

	/**
	 * Retrieve filter set from checkboxes depending on their status
	 * @return
	 */
	private Vector<String> retrieveStatesFilter() {
		// Each ticked state box adds its code, in the same code scheme that
		// interpretResultStatesVector reads.
		Vector<String> v = new Vector<String>();
		if ( getCheckboxPanel().getQueuedCB().isSelected()) {
			v.add("q"); 						//$NON-NLS-1$
		}
		if ( getCheckboxPanel().getActiveCB().isSelected()) {
			v.add("a"); 						//$NON-NLS-1$
		}
		if ( getCheckboxPanel().getSuccessCB().isSelected()) {
			v.add("0"); 						//$NON-NLS-1$
		}
		if ( getCheckboxPanel().getInfoCB().isSelected()) {
			v.add("1"); 						//$NON-NLS-1$
		}
		if ( getCheckboxPanel().getCancelledCB().isSelected()) {
			v.add("3");							//$NON-NLS-1$
		}
		if ( getCheckboxPanel().getErrorCB().isSelected()) {
			v.add("2");							//$NON-NLS-1$
		}
		// "-" is always appended, so the list is never empty even with no box ticked.
		v.add("-"); 							//$NON-NLS-1$
		return v;
	}

	/**
	 * Backup expands to four codes, c, d, f and i; every other box adds a single code, and "-" is
	 * always appended.
	 */
	private Vector<String> retrieveTypesFilter() {
		Vector<String> v = new Vector<String>();
		if ( getPanelTaskTypesVE().getCbBackup().isSelected()) {
			v.add("c");		//$NON-NLS-1$
			v.add("d");		//$NON-NLS-1$
			v.add("f");		//$NON-NLS-1$
			v.add("i");		//$NON-NLS-1$
		}
		if ( getPanelTaskTypesVE().getCbCommandEvents().isSelected() ) {
			v.add("x");	//$NON-NLS-1$
		}
		if ( getPanelTaskTypesVE().getCbMediaActions().isSelected() ) {
			v.add("m");	//$NON-NLS-1$
		}
		if ( getPanelTaskTypesVE().getCbMTask().isSelected() ) {
			v.add("t");	//$NON-NLS-1$
		}
		if ( getPanelTaskTypesVE().getCbNewDay().isSelected() ) {
			v.add("n");	//$NON-NLS-1$
		}
		if ( getPanelTaskTypesVE().getCbStartup().isSelected() ) {
			v.add("s");	//$NON-NLS-1$
		}
		if ( getPanelTaskTypesVE().getCbGroup().isSelected() ) {
			v.add("g");	//$NON-NLS-1$
		}
		v.add("-");	//$NON-NLS-1$
		return v;
	}

	/**
	 * Saves the FilterSettings of Tasks in the defaults table.
	 */
	private void saveTaskFilterSet() {
		// The filter set's string form is the stored value, the same text that setUsersFilterSet
		// later parses with extract.
		String key =				TASK_FILTER_DEFAULTS_KEY;
		String value =				getFilterSet().toString();
		String usrName =			Globals.getClipped("user"); //$NON-NLS-1$
		String result =	getDataAccess().getDefaultsValue(key, usrName);

		if (result != null)
		{
			// An unchanged value means nothing is written.
			if (result.compareTo(value) == 0) {
				return;
			}
			// A non-empty old value is deleted before the insert; a null or empty one is not
			// deleted, and the new value is inserted anyway.
			if (result.length() > 0)
			{
				getDataAccess().deleteDefault(key, usrName);
		    }
		}

		getDataAccess().insertDefault(key, value, usrName);
	}

	/**
	 * Expands every node of the tree table.
	 */
	public void doExpand() {
		sesamLogger.info("TaskByStatus.doExpand()"); //$NON-NLS-1$
		getTreeTable().isExpandAllAllowed();
		getTreeTable().expandAll();
	}

	/**
	 * Collapses every node of the tree table.
	 */
	public void doCollapse() {
		sesamLogger.info("TaskByStatus.doExpand().doCollapse()"); //$NON-NLS-1$
		getTreeTable().isExpandAllAllowed();
		getTreeTable().collapseAll();
	}

	/**
	 * Replaces only the states in the current filter set with the ticked state boxes; the types
	 * stay as they were.
	 */
	public void doMemFilterStatesAction() {
		// Hole neue States
		Vector<String> states = retrieveStatesFilter();
		// Set New States
		FilterSet filterSet = getFilterSet();
		filterSet.setResultStates(states);
		setFilterSet(filterSet);
	}

	/**
	 * Replaces only the types in the current filter set with the ticked type boxes; the states
	 * stay as they were.
	 */
	public void doMemFilterTypesAction() {
		// Hole neue Types
		Vector<String> fdiTypes = retrieveTypesFilter();
		// Set new Types
		FilterSet filterSet = getFilterSet();
		filterSet.setFdiTyp(fdiTypes);
		setFilterSet(filterSet);
	}

    /**
     * The task name list; each change to its selection runs doShow.
     */
    public JList getFilterList() {
        return getPanelTaskNamesVE().getList();
    }


	/**
	 * Writes one row's values into the tree table as a Runnable. Blocks (column 6) and count
	 * (column 14) are written only when they differ from the old data; the other columns are
	 * always written.
	 */
	class SetValueRunner implements Runnable {
		TaskDataObject val;
    	TaskDataObject data;
    	int row;

    	SetValueRunner(TaskDataObject oldValue, TaskDataObject newValue, int row) {
    		this.val = oldValue;
    		this.data = newValue;
    		this.row = row;
    	}
		@Override
		public void run() {
			// != compares references for object types and values for primitives, depending on what
			// getBlocks returns.
			if (val.getBlocks() != data.getBlocks()) {
				getTreeTable().setValueAt(data.getBlocks(), row, 6);
			}
			if (val.getCnt() != data.getCnt()) {
				getTreeTable().setValueAt(data.getCnt(), row, 14);
			}
			//-------------------- default values
			getTreeTable().setValueAt(data.getFdiTyp(), row, 7);
			getTreeTable().setValueAt(data.getLastFull(), row, 3);
			getTreeTable().setValueAt(data.getMsg(), row, 11);
			getTreeTable().setValueAt(data.getSesamDate(), row, 10);
			getTreeTable().setValueAt(data.getStartTim(), row, 4);
			getTreeTable().setValueAt(data.getState(), row, 2);
			getTreeTable().setValueAt(data.getStateArt(), row, 1);
			getTreeTable().setValueAt(data.getStopTim(), row, 5);
			getTreeTable().setValueAt(data.getTask(), row, 0);
		}
	}



	 /**
	  * Right-click handler for the toolbar buttons.
	  */
	 class ToolbarMouseListener extends MouseAdapter {

		 @Override
		public void mousePressed(MouseEvent e) {
			 super.mousePressed(e);
			 // Only the right button opens the popup; other buttons just get the default handling.
			 if (e.getButton() == MouseEvent.BUTTON3) {
				 getPopupMenu().setLocation(e.getXOnScreen(), e.getYOnScreen());
				 // getCheckBoxMenuItem also attaches the listener again on each call.
				 getPopupMenu().add(getCheckBoxMenuItem());
				 getPopupMenu().setVisible(true);
			 }
		 }
	 }

		/**
		 * These accessors all delegate to the by-status panel, which owns the filter widgets; the
		 * frame keeps no references of its own to them.
		 */
		protected CollapsiblePane getTaskPaneReadCheck() {
			return getByStatusPanel().getTaskPaneReadCheck();
		}

		protected CollapsiblePane getTaskTypesPanel() {
			return getByStatusPanel().getByStatusFilterPanel().getTaskTypesPanel();
		}

        /**
         * The clear button of the task names panel, wired to the shared listener.
         */
        public JButton getTaskFilterClearButton() {
            return getByStatusPanel().getByStatusFilterPanel().getPanelTaskNamesVE().getBtnClearFilter();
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

        protected JXCollapsiblePane getCollapsiblePane() {
            return getByStatusPanel().getCollapsiblePane();
        }

		public JCheckBox getAllServers() {
			return getByStatusPanel().getAllServers();
		}

		public VVComboBox getFromCB() {
			return getByStatusPanel().getFromCB();
		}

		public VVComboBox getToCB() {
			return getByStatusPanel().getToCB();
		}

		protected JComboBox getClientCB() {
			return getByStatusPanel().getClientCB();
		}

		public CheckBoxPanel getCheckboxPanel() {
			return getByStatusPanel().getCheckboxPanel();
		}

		public PanelTaskTypesVE getPanelTaskTypesVE() {
			return getByStatusPanel().getPanelTaskTypesVE();
		}

	    protected PanelTaskNamesVE getPanelTaskNamesVE() {
	        return getByStatusPanel().getPanelTaskNamesVE();
	    }

	    protected DefaultListModel getTaskNamesListModel() {
	        return getByStatusPanel().getTaskNamesListModel();
	    }

    /**
     * Previous To index, which setDependingFromCBIndex uses for its offset; it starts at 0.
     */
    private int lastSelectedToCBIndex = 0;
	public void setLastSelectedToCBIndex(int lastSelectedToCBIndex) {
		this.lastSelectedToCBIndex = lastSelectedToCBIndex;
	}

	public int getLastSelectedToCBIndex() {
		return lastSelectedToCBIndex;
	}
}
