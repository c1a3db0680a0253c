/*
 * Shows task results from one server or from every configured server in a filterable tree table,
 * where a row whose session id names another row's saveset is placed beneath that row. Opening the
 * frame runs doOpenActions, which builds the menu items and listeners in customInit, then lets the
 * base frame open, then runOnce binds the selected server connection and sets up the table editor.
 * Each doShow, whether from a button, a task-list selection or a refresh timer tick, reads the
 * filter widgets, has populateTreeTable fetch Result arrays server by server, and hands them to
 * fillAllData. fillAllData either updates the existing rows in place or clears and rebuilds the
 * model, keyed on oldResultSize and isTaskFilterSetChanged, which persist between calls. A
 * right-click builds a context menu from the clicked row's type and status, and every action item
 * reports to the one TaskByStatusListener.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.grid.JideCellEditorListener;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.TreeTablePrinter;
import de.dorrora.sesam.gui.client.VVComboBox;
import de.dorrora.sesam.gui.client.VVComboBoxFiller;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.FdiTypString;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Printing is done by handing the tree table and the frame title to a TreeTablePrinter for each
 * page request.
 */
public class TaskByStatus<T> extends ByStatusInternalFrame implements Printable {
	private static final long serialVersionUID = 563110876694190817L;

	private ImageIcon taskIcon = null;
	protected TaskByStatusListener listener = null;
	/**
	 * Result count from the last rebuild; the starting -1 can never equal an array length, so the
	 * first fillAllData always rebuilds the model.
	 */
	public int oldResultSize = -1;
	/**
	 * Rows whose session id differs from their own saveset, gathered in tree mode during one
	 * fillAllData and attached to parents in a second pass once all top-level rows exist.
	 */
	private Vector<TaskTreeTableRow> childs;
	private JPopupMenu treeTablePopupMenu;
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
	/**
	 * Handles double-click and right-click on the table; added once in customInit.
	 */
	private final SymTreeTableMouseListener treeTableMouseListener = new SymTreeTableMouseListener();
	private final ImageIcon immediateIcon = SesamIconsFactory.getImageIcon("/images/start.gif");
	private final ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private final ImageIcon detailIcon = SesamIconsFactory.getImageIcon("/images/detail.gif");
	private final ImageIcon filterIcon = SesamIconsFactory.getImageIcon("/images/filter.gif");
	private final ImageIcon restoreIcon = SesamIconsFactory.getImageIcon("/images/restore.gif");
	private final ImageIcon migrationIcon = SesamIconsFactory.getImageIcon("/images/migration.gif");
	private final ImageIcon resultsIcon = SesamIconsFactory.getImageIcon("/images/list.gif");
	/**
	 * Status values that count as a good outcome when deciding on the restore and migrate menu
	 * items and when checking child rows.
	 */
	private final String successful = "0";
	private final String info = "1";

	/**
	 * Set when the task-name selection changes so that the next fillAllData rebuilds even if the
	 * result count is unchanged; cleared by that rebuild.
	 */
	private boolean isTaskFilterSetChanged = false;

	/**
	 * TaskByStatus Constructor.
	 */
	public TaskByStatus(int tableType) {
		// Passes no profile name to the base frame.
		super(tableType, null);
	}

	public TaskByStatus(String profileName) {
		// Opens with table type 0 for the given profile.
		super(0, profileName);
	}

	/**
	 * 
	 * selection of gui elements for filter
	 * 
	 */
	protected void configFilterBar() {

		// from/to
		getTaskPaneFromTo().setVisible(true);
		// Status
		getTaskPaneStates().setVisible(true);
		// no read check
		getTaskPaneReadCheck().setVisible(false);

		// Result
		getResultTypesPanel().setVisible(true);

		// Tasks
		getTaskNamesPane().setVisible(true);


	}

	/**
	 * Initializes icons, popup menu items and listeners.
	 */
	private void customInit() {
		// Called only from doOpenActions, so icons, menu items and listeners are created once per
		// opening.
		ImageIcons imageIcons = ImageIcons.getInstance();
		taskIcon = new ImageIcon(imageIcons.getImage("backup"));
		setFrameIcon(taskIcon);

		// clientCBModel is refilled in fillComboBoxes, starting with the "*" entry.
		getClientCB().setModel(clientCBModel);
		configFilterBar();
		miImmediateStart.setIcon(immediateIcon);
		miImmediateStart.setText(LocalStrings.getString("TaskByStatus.Item_Immediate_start"));
		miImmediateStart.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miCancel.setIcon(cancelIcon);
		miCancel.setText(LocalStrings.getString("TaskByStatus.Item_Cancel"));
		miCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miProperties.setIcon(detailIcon);
		miProperties.setText(LocalStrings.getString("TaskByStatus.Item_Properties"));
		miProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miTaskProperties.setIcon(detailIcon);
		miTaskProperties.setText(LocalStrings.getString("TaskByStatus.Item_Task_properties"));
		miTaskProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miTaskGroupProperties.setIcon(detailIcon);
		miTaskGroupProperties.setText(LocalStrings.getString("TaskByStatus.Item_TaskGroup_properties"));
		miTaskGroupProperties.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miRestartTask.setIcon(immediateIcon);
		miRestartTask.setText(LocalStrings.getString("TaskByStatus.Item_RestartTask"));
		miRestartTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miRestartTaskGroup.setIcon(immediateIcon);
		miRestartTaskGroup.setText(LocalStrings.getString("TaskByStatus.Item_RestartTaskGroup"));
		miRestartTaskGroup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miSetSearchField.setIcon(filterIcon);
		miSetSearchField.setText(LocalStrings.getString("TaskByStatus.Item_Search"));
		miSetSearchField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miRestore.setIcon(restoreIcon);
		miRestore.setText(LocalStrings.getString("TaskByStatus.Item_Restore"));
		miRestore.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miMigrate.setIcon(migrationIcon);
		miMigrate.setText(LocalStrings.getString("TaskByStatus.Item_Migrate"));
		miMigrate.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		miShowResults.setIcon(resultsIcon);
		miShowResults.setText(LocalStrings.getString("TaskByStatus.MenuItem_Show_results_for_task"));
		miShowResults.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 9));

		// registerListeners must run before registerFilterBarListeners, because it assigns the
		// listener field that is passed there; in the other order a null listener would be handed
		// over.
		registerListeners();
		registerTreeTableMouseListener();
		registerRefreshButtonListener();
		registerResetFilterListener();
		registerFilterBarListeners(listener);
	}

	private void registerResetFilterListener() {
		// The reset button restores the user's saved filter set via the base frame.
		getButtonResetFilter().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setUsersFilterSet();
			}
		});
	}

	void registerRefreshButtonListener() {
		getRefresher().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				// Only the refresher's "timer" property starts a refresh; other property changes
				// are ignored.
				if ("timer".equals(evt.getPropertyName())) {

					// Each timer tick hands the refresh to the event dispatch thread, so
					// overlapping ticks run one after another.
					final Thread t = new Thread(new Runnable() {
						public void run() {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									refresher_timer_propertyChange(null);
								}
							});

						}
					});
					// The thread name only records whether the cyclic_infos setting is "1"; the
					// refresh itself is the same either way.
					final boolean cyclicInfos = Globals.getClipped("cyclic_infos").equals("1");
					String threadName = "";
					if (cyclicInfos) {
						t.setName("refresher-log-on");
					} else {
						t.setName("refresher-log-off");
					}
					// The short-lived thread does nothing but queue the refresh, so the timer's
					// own callback returns at once.
					t.start();
				}
			}
		});
	}

	private void registerTreeTableMouseListener() {
		getTreeTable().addMouseListener(treeTableMouseListener);
	}

	private void registerListeners() {
		// One listener instance serves the toolbar buttons, all popup items and the table
		// selection; it gets parent, which the Frame constructors set after the base constructor
		// and before the frame is opened.
		listener = new TaskByStatusListener(parent, this);

		getToolBar().getButtonShow().addActionListener(listener);

		getToolBar().getButtonProperties().addActionListener(listener);
		getToolBar().getButtonView().addActionListener(listener);
		getToolBar().getButtonExpand().addActionListener(listener);
		getToolBar().getButtonCollapse().addActionListener(listener);
		getToolBar().getButtonHelp().addActionListener(listener);
		getToolBar().getButtonPrint().addActionListener(listener);
		getToolBar().getButtonBreak().addActionListener(listener);
		getToolBar().getButtonStatistic().addActionListener(listener);

		getToolBar().getButtonFilter().addActionListener(listener);
		// Task-name selections refresh the view only through FilterTaskSelectionListener, and only
		// when immediate refresh is on.
		getFilterList().addListSelectionListener(new FilterTaskSelectionListener());

		miImmediateStart.addActionListener(listener);
		miCancel.addActionListener(listener);
		miProperties.addActionListener(listener);

		miTaskProperties.addActionListener(listener);
		miTaskGroupProperties.addActionListener(listener);

		miRestartTask.addActionListener(listener);
		miRestartTaskGroup.addActionListener(listener);
		miSetSearchField.addActionListener(listener);
		miRestore.addActionListener(listener);
		miMigrate.addActionListener(listener);
		miShowResults.addActionListener(listener);

		getByStatusPanel().getButtonShow().addActionListener(listener);
	}

	/**
	 * Reacts to changes in the task-name filter list when immediate refresh is checked.
	 */
	class FilterTaskSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if(getCBImmediateFilterRefresh().isSelected()){
				// Skips the intermediate events of a drag selection and refreshes once when the
				// selection settles.
				if(!e.getValueIsAdjusting()){
					// Without this flag an equal result count would take the in-place update path
					// and keep rows from the previous task selection.
					isTaskFilterSetChanged = true;
					doShow();
				}
			}
		}
	}

	public TaskByStatus(Frame parent, int tabletype) {
		// Delegates first so the base frame exists before parent is stored.
		this(tabletype);
		this.parent = parent;
	}

	public TaskByStatus(Frame parent, String profile) {
		this(profile);
		this.parent = parent;
	}

	/**
	 * Second stage of opening: binds the selected server, shows the all-servers toggle in master
	 * mode, adjusts the title and toolbar, then installs the table editor and selection listener.
	 */
	private void runOnce() {
		try {
			String sMaster = Globals.getClipped("masterMode");
			// A missing masterMode setting is treated as "0", so the all-servers toggle stays
			// hidden.
			if (sMaster == null) {
				sMaster = "0";
			}
			if (sMaster.equals("1")) {
				getAllServers().setVisible(true);
			}

			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = Globals.getConnection(serverName);

			setServerConnection(dbConnection);

			// The title gets the server name only when the base frame asks for it and masterMode
			// is not "0".
			if (setTitleWithServerName && !"0".equals(Globals.getClipped("masterMode"))) {
				setTitle(LocalStrings.getString("TaskByStatus.Title_Backups_by_state")
						+ LocalStrings.getString("TaskByStatus.Title_Server_") + dbConnection.serverName + "]");
			}

			getToolBar().getButtonShow().setEnabled(true);
			getToolBar().getButtonStatistic().setEnabled(false);
			getToolBar().getButtonFilter().setEnabled(true);
			getToolBar().getButtonStatistic().setVisible(false);
			getToolBar().getButtonPrint().setEnabled(true);
			getToolBar().getButtonView().setEnabled(true);
			// Runs after the toolbar setup and after customInit has created listener, which
			// setupTreeTableListener adds to the selection model.
			setupTreeTable();
		} catch (Exception e) {
			// Any failure is printed and the frame stays open with whatever setup had been done.
			e.printStackTrace();
		}
	}

	@Override
	protected void fillComboBoxes() {
		// The combos are disabled while they are emptied and refilled, and enabled again at the
		// end.
		getFromCB().setEnabled(false);
		getToCB().setEnabled(false);
		getClientCB().setEnabled(false);
		getFromCB().removeAllElements();
		getToCB().removeAllElements();
		clientCBModel.removeAllElements();
		// "*" is always the first client entry, matching the default that getLastGoodFullJobs and
		// getLastSuccessfulJobs use for a null client.
		clientCBModel.insertElementAt("*", 0);

		// With all servers selected, each server's connection is bound in turn and its dates,
		// clients and task names are added; task names are appended per server, so a name found on
		// two servers is added twice.
		if (getAllServers().isSelected()) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = Globals.getConnection(serverName);
				// The connection is left on the last server in the list once the loop ends.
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

		getFromCB().setEnabled(true);
		getToCB().setEnabled(true);
		getClientCB().setEnabled(true);

	}

	/**
	 * Fills the from/to combos, picks their initial selection from the newest result start time,
	 * then fills the client combo, all for the current server connection.
	 */
	protected void fillTaskCBs() {
		fillFromToCBs();
		
		String newestStart = null;

		newestStart = getDataAccess().getNewestStartFromResults();
		
		selectInitialFromToCBIndex(newestStart);
		
		fillClientCB();
	}

	/**
	 * Builds the date list in a scratch combo without an "all" entry and copies it into both the
	 * from and the to combo.
	 */
	private void fillFromToCBs() {
		VVComboBoxFiller filler = new VVComboBoxFiller(getServerConnection());
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);

		String[] dates = getDataAccess().getSesamDatesFromResults();
		// When no dates come back, the combos are left as fillComboBoxes emptied them.
		if (dates != null) {
			filler.fill(vvCB, dates, true);
			filler.copy(vvCB, getFromCB());
			filler.copy(vvCB, getToCB());
		}
	}

	/**
	 * Selects the last entry of the from combo, the far end of the date list.
	 */
	public void selectMaxDateRange() {
		getFromCB().setSelectedIndex(getFromCB().getItemCount() - 1);
	}

	/**
	 * Appends the task names found in the current server's results to the task-name list; a null
	 * answer adds nothing.
	 */
	private void fillTaskNamesCB() {
		String[] taskNames = getDataAccess().getTaskNamesFromResults();
		if (taskNames == null) {
			return;
		}

		for (String taskName : taskNames) {
			getTaskNamesListModel().addElement(taskName);
		}
	}

	@Override
	public synchronized void doShow() {
		if (!isInit()) {
			return;
		}
		getTreeTable().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final boolean useAllServers = getAllServers().isSelected();

		String from = (String) getFromCB().getSelectedValue();
		String to = (String) getToCB().getSelectedValue();
		// A date-time value longer than 10 characters keeps its first 11 characters and gets
		// 00:00:00, so the range starts at the beginning of the from day.
		if (from != null && from.length() > 10) {
			from = from.substring(0, 11) + "00:00:00";
		}
		// Likewise the to value gets 23:59:59, so the whole last day is included.
		if (to != null && to.length() > 10) {
			to = to.substring(0, 11) + "23:59:59";
		}
		final String chosenClientOrSlr = (String) getClientCB().getSelectedItem();

		Vector<String> selectionFilter = getCheckboxPanel().getChecked();
		// Nothing checked in the status panel is read as everything checked, rather than as a
		// filter that hides every row.
		if (selectionFilter.isEmpty()) {
			selectionFilter = getCheckboxPanel().getAssumeAllChecked();
		}

		Vector<String> typSelectionFilter = getPanelResultTypesVE().getChecked();
		// Same rule for result types: an empty selection becomes all types.
		if (typSelectionFilter.isEmpty()) {
			typSelectionFilter = getPanelResultTypesVE().getAssumeAllChecked();
		}

		boolean extraFilter = getPanelResultTypesVE().getCbMTask().isSelected();
		boolean showAllResults = getPanelResultTypesVE().getCbExternal().isSelected();
		boolean mTask = getPanelResultTypesVE().getCbMTask().isSelected();
		boolean task = getPanelResultTypesVE().getCbBackup().isSelected();

		// The selected task names feed populateTreeTable, which turns an empty selection into
		// null.
		Vector<String> taskNames = getPanelTaskNamesVE().getSelectedValues();
		populateTreeTable(useAllServers, from, to, chosenClientOrSlr, selectionFilter, typSelectionFilter, extraFilter,
				taskNames, showAllResults, mTask, task);

		// Called after the table is refilled so the date-change check sees the current data.
		checkIfNewdayHappened();
		try {
			getToolBar().getButtonProperties().setEnabled(true);
		} catch (Exception e) {
		}
		// The wait cursor set above is restored only after the repaint is requested.
		repaint();
		getTreeTable().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * StatusTable auffüllen gemäß den Filterkriterien
	 * 
	 */
	protected void populateTreeTable(boolean useAllServers, String from, String to, String chosenClientOrSlr,
			Vector<String> selectionFilter, Vector<String> typSelectionFilter, boolean extraFilter,
			Vector<String> taskNames, boolean showAllResults, boolean mTask, boolean task) {
		// Declared outside the loop, where it counts the servers visited.
		int i = 0;
		boolean useLocalFilter = false;

		boolean cyclicContext = Globals.getClipped("cyclic_infos").equals("1");
		Result[] allResults = null;

		// The type, state and task arrays are built once from the widgets and reused for every
		// server.
		String[] fdiTypes = retrieveSelectedFdiTypes();
		String[] states = retrieveSelectedStates();
		String[] tasks = retrieveSelectedTasks(taskNames);
		if (useAllServers) {
			StringComboBoxModel serverNameCBModel = Globals.getServerCBModel();
			int anz = serverNameCBModel.size();
			for (; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				setServerConnection(Globals.getConnection(serverName));

				Result[] filterResults;
				if (useLocalFilter) {
					Result[] results = getDataAccess().getResults(from, to, chosenClientOrSlr, cyclicContext, showAllResults);
					filterResults = filterResults(selectionFilter, typSelectionFilter, extraFilter, taskNames, results);
				} else {
					// The two checkboxes choose the query: last backups only, unstarted tasks
					// only, both merged, or, when neither is checked, the full result query using
					// every filter.
					if (getShowOnlyRunnedTasksCB().isSelected() && !getCBShowUnstartedTasksCB().isSelected()) {
						filterResults = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, chosenClientOrSlr);
					} else if (!getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()) {
						Task[] unstartedTasks = getDataAccess().getUnstartedTasks();
						filterResults = convertUnstartedTasksToResultsEntries(unstartedTasks);
					} else if (getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()) {
						Task[] unstartedTasks = getDataAccess().getUnstartedTasks();
						Result[] result1 = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes,
								chosenClientOrSlr);
						Result[] result2 = convertUnstartedTasksToResultsEntries(unstartedTasks);
						// Last-backup results come first and the unstarted-task placeholders
						// follow.
						filterResults = MergeArrays.arrayMerge(result1, result2);
					} else {
						// tasks is null when no task name is selected.
						filterResults = getDataAccess().getResults(from, to, chosenClientOrSlr, fdiTypes, states, tasks,
								mTask, task, cyclicContext, showAllResults);
					}
				}
				
				// Each result is tagged with the server it came from before merging, so rows from
				// different servers stay apart.
				setServerInResults(filterResults, getServerConnection().serverName);
				// A null or empty first batch is simply replaced; e.g. server one returns no
				// results and server two returns 5, so allResults becomes server two's 5 results
				// without a merge.
				if (allResults == null || allResults.length == 0) {
					allResults = filterResults;
				} else {
					if (filterResults != null) {
						allResults = MergeArrays.arrayMerge(allResults, filterResults);
					}
				}
			}
		} else {
			String serverName = (String) Globals.getServerCBModel().getSelectedItem();
			setServerConnection(Globals.getConnection(serverName));
			if (useLocalFilter) {
				Result[] results = getDataAccess().getResults(from, to, chosenClientOrSlr, cyclicContext, showAllResults);
				allResults = filterResults(selectionFilter, typSelectionFilter, extraFilter, taskNames, results);
			} else {
				// Same four-way choice of query as in the all-servers loop, for the selected
				// server only.
				if (getShowOnlyRunnedTasksCB().isSelected() && !getCBShowUnstartedTasksCB().isSelected()) {
					allResults = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, chosenClientOrSlr);
				} else if (!getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()) {
					Task[] unstartedTasks = getDataAccess().getUnstartedTasks();
					allResults = convertUnstartedTasksToResultsEntries(unstartedTasks);
				} else if (getShowOnlyRunnedTasksCB().isSelected() && getCBShowUnstartedTasksCB().isSelected()) {
					Task[] unstartedTasks = getDataAccess().getUnstartedTasks();
					Result[] result1 = getDataAccess().getResultOfLastBackup(from, to, states, fdiTypes, chosenClientOrSlr);
					Result[] result2 = convertUnstartedTasksToResultsEntries(unstartedTasks);
					allResults = MergeArrays.arrayMerge(result1, result2);
				} else {
					allResults = getDataAccess().getResults(from, to, chosenClientOrSlr, fdiTypes, states, tasks, mTask,
							task, cyclicContext, showAllResults);
				}
			}
			// The single server's name is written into every result, as in the loop.
			setServerInResults(allResults, getServerConnection().serverName);
		}
		
		// The column widths are recomputed only after the model holds the new rows.
		fillAllData(allResults, chosenClientOrSlr);
		initColumnWithAutoResize();
	}

	/**
	 * Turns each unstarted task into a placeholder Result with state "Z", count "-1", no blocks,
	 * size or throughput, the localized user comment, and the task's name, backup type, command,
	 * options, client, source and exclude list.
	 */
	private Result[] convertUnstartedTasksToResultsEntries(Task[] unstartedTasks) {
		Result[] retVal = new Result[unstartedTasks.length];
		for (int i = 0; i < unstartedTasks.length; i++) {
			Task task = unstartedTasks[i];
			retVal[i] = new Result();
			retVal[i].setTask(task.getTask());
			retVal[i].setUserComment(LocalStrings.getString("TaskByStatus.User_comment"));
			retVal[i].setState("Z");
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
	 * Keeps, in their original order, the results that pass checkShowCondition.
	 */
	private Result[] filterResults(Vector<String> selectionFilter, Vector<String> typSelectionFilter,
			boolean extraFilter, Vector<String> taskNames, Result[] results) {
		Vector vResults = new Vector();
		for (Result result : results) {
			boolean doShow = checkShowCondition(selectionFilter, typSelectionFilter, extraFilter, taskNames, result);
			if (doShow) {
				vResults.add(result);
			}
		}

		// The typed array argument makes the raw Vector produce a Result array that can be cast.
		Result[] ret = (Result[]) vResults.toArray(new Result[vResults.size()]);
		return ret;
	}

	/**
	 * Applies four checks in order, status, type, migration, task name, each only when the earlier
	 * ones passed, and returns whether the row is shown.
	 */
	private boolean checkShowCondition(Vector<String> selectionFilter, Vector<String> typSelectionFilter,
			boolean extraFilter, Vector<String> taskNames, Result result) {
		String state = result.getState();
		String stateString = StateString.getStateString(state);
		String fdiTyp = result.getFdiType();
		String typeString = FdiTypString.getTypString(fdiTyp);
		String originalSaveset = result.getOriginalSaveset();
		// A result counts as migrated when its original saveset is non-null and non-empty.
		boolean isMigrated = originalSaveset != null && !originalSaveset.equals("");
		// Migrated results are wanted only when the localized migration type label is in the type
		// selection.
		boolean shouldShowMigrated = typSelectionFilter.contains(LocalStrings.getString("FdiTypString.MTask"));
		boolean onlyMigratedTasks = extraFilter && isMigrated;

		boolean doShow = true;

		// check stateFilter
		if (doShow) {
			// The result's state is compared through its display string, so the filter holds
			// labels rather than raw state codes.
			boolean isCorrectStatus = selectionFilter.contains(stateString);
			if (!isCorrectStatus) {
				doShow = false;
			}
		}

		// check type filter
		if (doShow) {
			// konservativ handling
			boolean isCorrectType = (typSelectionFilter == null || typSelectionFilter.contains(typeString) || typeString
					.equals(LocalStrings.getString("TaskByStatusTable._Undefined")));
			if (!isCorrectType) {
				doShow = false;
			}
		}

		// check migration filter
		if (doShow && isMigrated && !shouldShowMigrated) {
			doShow = false;
		}

		// check task filter
		if (doShow) {
			// A null or empty task list passes every result; otherwise the task name must be in
			// it.
			boolean taskNameMatches = (taskNames == null || taskNames.isEmpty() || taskNames.contains(result.getTask()));
			if (!taskNameMatches) {
				doShow = false;
			}
		}

		return doShow;
	}

	/**
	 * Returns the names as an array, or null when the vector is null or empty.
	 */
	protected String[] retrieveSelectedTasks(Vector<String> v) {
		if (v != null && v.size() > 0) {
			String[] retVal = v.toArray(new String[v.size()]);
			return retVal;
		}
		return null;
	}

	/**
	 * Maps the result-type checkboxes to the type codes for the query; e.g. Backup and Full
	 * checked gives F and FH, and adding Group gives G, GF and gF as well.
	 */
	private String[] retrieveSelectedFdiTypes() {
		Vector<String> v = new Vector<String>();

		// Backups
		if (getPanelResultTypesVE().getCbBackup().isSelected()) {
			// Backup Vollsicherung
			if (getPanelResultTypesVE().getCbFull().isSelected()) {
				v.add("F");
				v.add("FH");
			}
			// Backup Differenzielle Sicherung
			if (getPanelResultTypesVE().getCbDiff().isSelected()) {
				v.add("D");
				v.add("DH");
			}
			// Backup inkrementelle Sicherung
			if (getPanelResultTypesVE().getCbInc().isSelected()) {
				v.add("I");
				v.add("IH");
			}

			// Backup Kopiesicherung
			if (getPanelResultTypesVE().getCbCopy().isSelected()) {
				v.add("C");
				v.add("CH");
			}

			// alle Backup-Typen
			if (!getPanelResultTypesVE().getCbFull().isSelected()
					&& !getPanelResultTypesVE().getCbDiff().isSelected()
					&& !getPanelResultTypesVE().getCbInc().isSelected()
					&& !getPanelResultTypesVE().getCbCopy().isSelected()) {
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

		// Backupgruppen
		if (getPanelResultTypesVE().getCbGroup().isSelected()) {
			// G is always added when Group is checked, whatever subtypes are chosen.
			v.add("G");

			// Backupgruppe Vollsicherung
			if (getPanelResultTypesVE().getCbFull().isSelected()) {
				v.add("GF");
				v.add("gF");
			}
			// Backupgruppe Differenzielle Sicherung
			if (getPanelResultTypesVE().getCbDiff().isSelected()) {
				v.add("GD");
				v.add("gD");
			}
			// Backupgruppe inkrementelle Sicherung
			if (getPanelResultTypesVE().getCbInc().isSelected()) {
				v.add("GI");
				v.add("gI");
			}

			// Backupgruppe Kopiesicherung
			if (getPanelResultTypesVE().getCbCopy().isSelected()) {
				v.add("GC");
				v.add("gC");
			}

			// alle Backup-Typen
			if (!getPanelResultTypesVE().getCbFull().isSelected()
					&& !getPanelResultTypesVE().getCbDiff().isSelected()
					&& !getPanelResultTypesVE().getCbInc().isSelected()
					&& !getPanelResultTypesVE().getCbCopy().isSelected()) {
				v.add("GF");
				v.add("GD");
				v.add("GI");
				v.add("GC");
			}
		}

		if (getPanelResultTypesVE().getCbCommandEvents().isSelected()) {
			v.add("X");
		}
		if (getPanelResultTypesVE().getCbMediaActions().isSelected()) {
			v.add("M");
		}
		if (getPanelResultTypesVE().getCbNewDay().isSelected()) {
			v.add("N");
		}
		if (getPanelResultTypesVE().getCbStartup().isSelected()) {
			v.add("S");
		}

		// With no box checked the result is an empty array, not null.
		String[] retVal = v.toArray(new String[v.size()]);
		return retVal;
	}

	/**
	 * Maps each checked status box to its state codes; e.g. Error and Success checked gives e, X,
	 * l, 2, s, 0 in that order, and nothing checked gives an empty array.
	 */
	private String[] retrieveSelectedStates() {
		Vector<String> v = new Vector<String>();

		if (getCheckboxPanel().getQueuedCB().isSelected()) {
			v.add("q");
		}
		if (getCheckboxPanel().getActiveCB().isSelected()) {
			v.add("a");
		}
		if (getCheckboxPanel().getCancelledCB().isSelected()) {
			v.add("c");
			v.add("3");
		}
		if (getCheckboxPanel().getErrorCB().isSelected()) {
			v.add("e");
			v.add("X");
			v.add("l");
			v.add("2");
		}
		if (getCheckboxPanel().getSuccessCB().isSelected()) {
			v.add("s");
			v.add("0");
		}
		if (getCheckboxPanel().getInfoCB().isSelected()) {
			v.add("i");
			v.add("1");
		}

		String[] retVal = v.toArray(new String[v.size()]);
		return retVal;
	}

	private void setupTreeTable() {
		// Only table type 0 gets the editor on column 19, whose edited value is saved as the
		// result's user comment.
		if (getTableType() == 0) {
			getTreeTable().setEditingColumn(19);

			getTreeTable().addCellEditorListener(new JideCellEditorListener() {

				@Override
				public boolean editingStarting(ChangeEvent e) {
					// Every edit is allowed to start.
					return true;
				}

				@Override
				public void editingStarted(ChangeEvent e) {
				}

				@Override
				public boolean editingStopping(ChangeEvent e) {
					// The editor's value is read only when the event source is a CellEditor; a
					// failed read leaves the comment empty, so an empty comment is written.
					if (e.getSource() instanceof CellEditor) {
						String comment = "";
						try {
							comment = (String) ((CellEditor) e.getSource()).getCellEditorValue();
						} catch (Exception ex) {
							// Do nothing...
						}
						// The row is taken from the current selection, so the edited row is
						// assumed to be the selected one.
						int selectedRow = getTreeTable().getSelectedRow();
						TaskTreeTableRow tablerow = (TaskTreeTableRow) getTreeTable().getRowAt(selectedRow);
						String saveset = tablerow.getObj().getSaveset();
						// The comment is stored against the row's saveset first, then put into the
						// model so the table shows it without a refresh.
						getDataAccess().updateUserCommentInResults(saveset, comment);
						getTreeTableModel().setValueAt(comment, selectedRow, 19);
					}
					// Returning true always lets editing stop, whether or not the write took
					// place.
					return true;
				}

				@Override
				public void editingCanceled(ChangeEvent e) {
				}

				@Override
				public void editingStopped(ChangeEvent e) {
				}
			});
		}
		setupTreeTableListener();
	}

	/**
	 * Selection changes go to the same listener as the toolbar and menu items.
	 */
	private void setupTreeTableListener() {
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * Maps each task name to the stop time of its last F result in states "0", "s" or "1"; a null
	 * client means "*".
	 */
	private Hashtable<String, Date> getLastGoodFullJobs(LocalDBConns dbConnection, String chosenClient) {
		Hashtable<String, Date> hash = new Hashtable<String, Date>();
		String task = null;
		Date stopTim = null;

		if (chosenClient == null) {
			chosenClient = "*";
		}

		String[] states = {"0","s","1"};  
		Vector<String[]> lastBackupViews = getDataAccess().getDateOfLastBackup(new String[]{"F"},states,chosenClient);
		if (lastBackupViews != null) {
			Iterator it = lastBackupViews.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				task = data[0];
				// Rows with a null task or a null parsed time are skipped, and a later row for the
				// same task replaces an earlier one.
				stopTim = DateUtils.timeStampStrToDate(data[1]);
				if (task != null && stopTim != null) {
					hash.put(task, stopTim);
				}
			}
		}

		return hash;
	}

	/**
	 * Same mapping as getLastGoodFullJobs but with no type restriction, giving the last good
	 * result of any type per task.
	 */
	private Hashtable<String, Date> getLastSuccessfulJobs(LocalDBConns dbConnection, String chosenClient) {
		Hashtable<String, Date> hash = new Hashtable<String, Date>();
		String task = null;
		Date stopTim = null;

		if (chosenClient == null) {
			chosenClient = "*";
		}

		String[] states = {"0","s","1"};  
		Vector<String[]> lastBackupViews = getDataAccess().getDateOfLastBackup(null,states,chosenClient);
		if (lastBackupViews != null && lastBackupViews.size() != 0) {
			Iterator it = lastBackupViews.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				task = data[0];
				stopTim = DateUtils.timeStampStrToDate(data[1]);
				if (task != null && stopTim != null) {
					hash.put(task, stopTim);
				}
			}
			return hash;
		} else {
			return hash;
		}

	}

	/**
	 * Puts the results into the model: in place when the count matches the last rebuild, otherwise
	 * by clearing and rebuilding with parents, children and the previous expansion state.
	 */
	protected void fillAllData(Result[] results, String chosenClient) {

		if (results == null) {
			// A null array is treated as no results.
			results = new Result[0];
		}

		filterResultsCount = 0;

		treeTableParents = 0;

		// Both lookups are fetched before the path is chosen, because the in-place update also
		// fills the last-full column.
		Hashtable<String, Date> hash = getLastGoodFullJobs(dbConnection, chosenClient);
		Hashtable<String, Date> hashSuccessfullJobs = getLastSuccessfulJobs(dbConnection, chosenClient);

		childs = new Vector<TaskTreeTableRow>();

		Vector<String> savesetFromExpandedRows = null;
		boolean refillTable = false;
		// Same count, more than one result and no task-filter change means an in-place update;
		// e.g. 40 results before and 40 now updates cells, while 41, or a single result, rebuilds.
		if (oldResultSize == results.length  && results.length != 1 && !isTaskFilterSetChanged) {
			updateModel(results, hash);
			return;
		} else {
			isTaskFilterSetChanged = false;
			oldResultSize = results.length;
			// Expanded savesets are read before clear, which would otherwise lose which rows were
			// open.
			savesetFromExpandedRows = getSaveSetFromExpandedRows();
			getTreeTableModel().clear();
			refillTable = true;
		}

		if (results != null) {
			for (int i=0; i<results.length; i++) {
				filterResultsCount++;

				Result result = results[i];
				String key = result.getSaveset();
				boolean isRootChild = false;

				String parent = result.getSessionId();
				// A result is top-level when its session id is empty or equals its own saveset.
				if (parent == null || parent.length() == 0) {
					isRootChild = true;
				} else {
					if (key.equals(parent)) {
						isRootChild = true;
					}
				}

				String currentFdi = result.getFdiType();
				String task = result.getTask();
				Date lastFullCall = null;
				if (StringUtils.contains(currentFdi, "F") || StringUtils.contains(currentFdi, "D")
						|| StringUtils.contains(currentFdi, "I")) {
					lastFullCall = hash.get(task);
				}

				String serverName = result.fromServer;
				Date lastSuccessfullJob = hashSuccessfullJobs.get(task);
				TaskDataObject data = new TaskDataObject(key, serverName, lastFullCall, lastSuccessfullJob, result);

				TaskTreeTableRow row = new TaskTreeTableRow(data, getTableType());
				if (isRootChild) {
					getTreeTableModel().addRow(row);
				} else {
					// In list mode children are added as flat rows in result order; in tree mode
					// they wait for the second pass.
					if (treeViewMode) {
						childs.add(row);
					} else {
						getTreeTableModel().addRow(row);
					}
				}
			}
			// Each child goes under a top-level row whose saveset equals its session id, else
			// under another child with that saveset, else becomes a top-level row itself.
			if (!childs.isEmpty()) {
				Vector<TaskTreeTableRow> parentRows = new Vector<TaskTreeTableRow>();
				for (int i = 0; i < childs.size(); i++) {
					TaskTreeTableRow row = childs.elementAt(i);
					TaskTreeTableRow parent = findParentNode(row);
					if (parent != null) {
						getTreeTableModel().addRow(parent, row);
						parentRows.add(parent);
						// Counts attached children, not distinct parents: two children under one
						// parent count 2.
						treeTableParents++;
					} else {
						parent = searchChildsAsParent(childs, row);
						if (parent == null) {
							getTreeTableModel().addRow(row);
						} else {
							getTreeTableModel().addRow(parent, row);
							parentRows.add(parent);
							treeTableParents++;
						}
					}
				}
				if(refillTable){
					Iterator it2 = parentRows.iterator();
					while (it2.hasNext()) {
						TaskTreeTableRow row = (TaskTreeTableRow) it2.next();
						String saveset = row.getObj().getSaveset();
						// Rows that were expanded before the rebuild are expanded again, matched
						// by saveset.
						collapseRowBySaveSet(saveset, savesetFromExpandedRows);
					}
				}
			}
	
			// One change event after the whole rebuild, not one per row.
			getTreeTableModel().fireTableDataChanged();
		}
	}

	/**
	 * Returns the child whose saveset equals the row's session id; with several matches the last
	 * one in the list wins, and none gives null.
	 */
	private TaskTreeTableRow searchChildsAsParent(Vector<TaskTreeTableRow> childs, TaskTreeTableRow row) {
		Iterator<TaskTreeTableRow> it = childs.iterator();
		TaskTreeTableRow retVal = null;
		while (it.hasNext()) {
			TaskTreeTableRow elem = (TaskTreeTableRow)it.next();
			if(elem.getObj().getSaveset().equals(row.getObj().getSessionId())){
				retVal = elem;
			}
		}
		return retVal;
	}

	/**
	 * Same rule as in fillAllData: a last-full date only for types containing F, D or I.
	 */
	private Date getLastFullCol(String currentFdi, String task, Hashtable<String, Date> hash) {
		Date lastFullCall = null;
		if (StringUtils.contains(currentFdi, "F") || StringUtils.contains(currentFdi, "D")
				|| StringUtils.contains(currentFdi, "I")) {
			lastFullCall = hash.get(task);
		}
		return lastFullCall;
	}

	/**
	 * Rewrites the changing cells row by row by position; column 17 must hold the row's saveset,
	 * and when it differs from the result at that index the matching result is looked up in the
	 * array.
	 */
	private void updateModel(Result[] filterResult, Hashtable<String, Date> hash) {
		for (int i = 0; i < filterResult.length && i < getTreeTableModel().getRowCount(); i++) {
			Result result = filterResult[i];
			Object retVal = getTreeTableModel().getValueAt(i, 17);
			if (!(retVal instanceof String)){
				// A non-string key in column 17 stops the update; rows already done keep their new
				// values.
				return;
			}
			String saveset = (String)retVal;
			String saveSetNew = result.getSaveset();
			if(!saveset.equals(saveSetNew)){
				result = getResultBySaveset(filterResult, saveset);
				// E.g. row 3 holds saveset "A" but result 3 is "B": the result for "A" is used,
				// and if none exists the remaining rows are left as they were.
				if(result == null)
					return;
			}
			String serverName = result.fromServer;
			String key = result.getSaveset();
			Date lastFull = getLastFullCol(result.getFdiType(), result.getTask(), hash);

			// The last-successful date is passed as null because none of the rewritten columns
			// uses it.
			TaskDataObject data = new TaskDataObject(key, serverName, lastFull, null, result);
			TaskTreeTableRow row = (TaskTreeTableRow) getTreeTableModel().getRowAt(i);
			Icon icon = StatusColor.getStateColorizedIcon(data.getState());
			// Only message, state, status icon, stop time, blocks, data size, throughput and last
			// full are rewritten; other columns keep their rebuild-time values.
			row.setValueAt(data.getMsg(), 13);
			row.setValueAt(data.getState(), 2);
			row.setValueAt(icon, 1);
			row.setValueAt(data.getStopTim(), 5);
			row.setValueAt(data.getBlocks(), 6);
			row.setValueAt(data.getDataSize(), 7);
			row.setValueAt(data.getThroughput(), 8);
			row.setValueAt(lastFull, 3);

		}
		sesamLogger.debug("TaskByStatus fireTableDataChanged getTreeTableModel().getRowCount()=" + getTreeTableModel().getRowCount());
		// No change event is fired for an empty result array.
		if (filterResult.length > 0) {
			getTreeTableModel().fireTableDataChanged();
		}
	}

	/**
	 * Returns the first result with that saveset, or null.
	 */
	private Result getResultBySaveset(Result[] filterResult, String saveset) {
		for (int i = 0; i < filterResult.length; i++) {
			if(filterResult[i].getSaveset().equals(saveset)){
				return filterResult[i];
			}
		}
		return null;
	}

	/**
	 * Collects the savesets of the expanded rows among those returned by getRows, for restoring
	 * after a rebuild.
	 */
	private Vector<String> getSaveSetFromExpandedRows() {
		Vector<String> v = new Vector<String>();
		List rows = getTreeTableModel().getRows();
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
	 * Expands the row with the given saveset when that saveset is in the list taken before the
	 * rebuild.
	 */
	private void collapseRowBySaveSet(String saveset, Vector<String> savesetFromExpandedRows) {
		Iterator<String> v = savesetFromExpandedRows.iterator();
		while (v.hasNext()) {
			String str = (String) v.next();
			if (str.equals(saveset)) {
				TaskTreeTableRow row = getRowBySaveset(saveset);
				if (row != null) {
					getTreeTableModel().expandRow(row, true);
				}
			}
		}
	}

	/**
	 * Linear search of the rows from getRows; the first match or null.
	 */
	private TaskTreeTableRow getRowBySaveset(String saveset) {
		List rows = getTreeTableModel().getRows();
		Iterator it = rows.iterator();
		while (it.hasNext()) {
			TaskTreeTableRow row = (TaskTreeTableRow) it.next();
			String rowSaveset = row.getObj().getSaveset();
			if (rowSaveset.equals(saveset)) {
				return row;
			}
		}
		return null;
	}

	public void resetTreeTableCounter() {
		// With 0 stored, the next fillAllData rebuilds for any non-empty result array; an empty
		// one still takes the in-place path, which changes nothing.
		oldResultSize = 0;
	}

	/**
	 * Looks among the rows from getRows for one whose saveset equals this row's session id; a null
	 * session id gives null.
	 */
	private synchronized TaskTreeTableRow findParentNode(TaskTreeTableRow row) {
		TaskDataObject dataObject = row.getObj();
		String parentTask = dataObject.getSessionId();
		Iterator<TaskTreeTableRow> it;

		Vector<TaskTreeTableRow> v = (Vector)getTreeTableModel().getRows();
		it = v.iterator();
		while (it.hasNext()) {
			TaskTreeTableRow parentRow = (TaskTreeTableRow) it.next();
			TaskDataObject parentDataObject = parentRow.getObj();
			String parentKey = parentDataObject.getSaveset();
			String parentSessionID = parentDataObject.getSessionId();
			if (parentTask != null && parentTask.equals(parentKey)) {
				return parentRow;
			}
		}

		return null;
	}

	@Override
	protected void doOpenActions() {
		// customInit must come before runOnce, whose setupTreeTableListener adds the listener
		// created in customInit.
		customInit();
		super.byStatusOpenActions();
		runOnce();
	}

	@Override
	protected void doCloseActions() {
		// Closing has no steps beyond the base frame's.
		super.byStatusCloseActions();
	}

	/**
	 * Appends the visibility flag of the column whose id is input in colSettings: a value starting
	 * with '0' gives false, a missing or empty value gives true.
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
		String s = extractValue(input, colSettings);
		if (s == null || s.isEmpty()) {
			result.add(new Boolean(true));
		} else {
			if (s.charAt(0) == '0') {
				result.add(new Boolean(false));
			} else {
				result.add(new Boolean(true));
			}
		}
		return result;
	}

	/**
	 * Finds id in result, skips the id and the one character after it, and returns the text
	 * between the following brackets; e.g. id "b" in "a=[1]b=[0]" yields "0", while no bracket
	 * there yields null.
	 */
	private String extractValue(String id, String result) {
		String s = null;
		int beginIndex = result.indexOf(id);
		if (beginIndex < 0) {
			return null;
		}
		int endIndex = 0;
		String str = result.substring(beginIndex + id.length() + 1);
		if (str.startsWith("[")) {
			beginIndex = 1;
			endIndex = str.indexOf("]");
			s = (String) str.substring(beginIndex, endIndex);
		}
		return s;
	}

	private void refresher_timer_propertyChange(PropertyChangeEvent e) {
		// The icon is toggled before the refresh so every timer tick shows activity even while
		// doShow holds the lock.
		toggleRefresherIcon();
		doShow();

	}

	private void toggleRefresherIcon() {
		getRefresher().toggleRefreshIcon();
	}

	@Override
	public void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	@Override
	public void toggleViewmode() {
		// The counter is reset and the model cleared so the following doShow rebuilds the rows in
		// the new mode instead of updating cells.
		resetTreeTableCounter();
		treeViewMode = !treeViewMode;
		getTreeTable().setShowTreeLines(treeViewMode);
		getTreeTableModel().clear();
		doShow();
	}

	/**
	 * Prints the tree table with the frame title.
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {

		// A new printer is made for each page call, so it always uses the current table and title.
		TreeTablePrinter tablePrinter = new TreeTablePrinter(getTreeTable(), getTitle());
		return tablePrinter.print(g, pageFormat, pageIndex);

	}

	private JPopupMenu getTreeTablePopupMenu() {
		// Created on first use and reused; each right-click clears and refills it.
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = new JPopupMenu();
		}
		return treeTablePopupMenu;
	}

	/**
	 * Double-click opens properties through the toolbar button; right-click selects the row under
	 * the pointer and shows a menu built for that row.
	 */
	private class SymTreeTableMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 1) {
					// Going through doClick sends the same action as the toolbar button to the
					// shared listener.
					getToolBar().getButtonProperties().doClick();
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				getTreeTablePopupMenu().removeAll();
				Point p = e.getPoint();
				int rowNumber = getTreeTable().rowAtPoint(p);
				// A click below the last row shows no menu.
				if (rowNumber < 0) {
					return;
				}
				ListSelectionModel model = getTreeTable().getSelectionModel();
				// The clicked row becomes the only selection so menu actions apply to it.
				model.setSelectionInterval(rowNumber, rowNumber);
				TaskTreeTableRow row = (TaskTreeTableRow) getTreeTable().getRowAt(rowNumber);

				// Erkennung des fdityps und des status
				String fdiTyp;
				String status;
				String task;
				// Table type 8 has its type, status and task one column further right than the
				// other table types.
				if (getTableType() == 8) {
					fdiTyp = (String) row.getValueAt(10);
					status = (String) row.getValueAt(3);
					task = (String) row.getValueAt(1);
				} else {
					fdiTyp = (String) row.getValueAt(9);
					status = (String) row.getValueAt(2);
					task = (String) row.getValueAt(0);
				}

				// Konstanten
				String active = "a";
				String failed = "2";
				String error = "X";
				String canceled = "3";
				String canceled2 = "c";


				// Erkennung und hinzufügen der Menueinträge
				if (status.toLowerCase().equals(active)) {
					getTreeTablePopupMenu().add(miCancel);
					getTreeTablePopupMenu().add(new JSeparator());
				} else if (fdiTyp.toUpperCase().matches("[FDIGC]")) {
					getTreeTablePopupMenu().add(miImmediateStart);
				}
				// Types longer than one letter or containing G also offer immediate start.
				if (fdiTyp.length() > 1 || fdiTyp.toUpperCase().contains("G")) {
					getTreeTablePopupMenu().add(miImmediateStart);
				}
				if (!status.equals("Never used")) {
					getTreeTablePopupMenu().add(miProperties);
				}

				// Menueinträge fuer Tasks
				if (fdiTyp.matches("[FDIC]") && getDataAccess().getTask(task) != null) {
					getTreeTablePopupMenu().add(miTaskProperties);
				} else if (fdiTyp.contains("G") && getDataAccess().getTaskGroup(task) != null) {
					getTreeTablePopupMenu().add(miTaskGroupProperties);
					if (status.equals(successful) || status.equals(info)) {
						getTreeTablePopupMenu().add(miMigrate);
					} else {
						if (isOneChildStateSuccessful(row, rowNumber)) {
							getTreeTablePopupMenu().add(miMigrate);
						}
					}
				}

				// Menueinträge fuer restart
				if (!fdiTyp.matches("[NMXSG]") && (status.equals(failed) || status.equals(error)
						|| status.equals(canceled) || status.equals(canceled2))) {
					getTreeTablePopupMenu().add(miRestartTask);
				} else if ((fdiTyp.contains("G"))
						&& (status.equals(failed) || status.equals(error) || status.equals(canceled))) {
					getTreeTablePopupMenu().add(miRestartTaskGroup);
				}

				// Menueinträge fuer restore/migrate
				if (fdiTyp.toUpperCase().matches("[FDICG]") && (status.equals(successful) || status.equals(info))) {
					getTreeTablePopupMenu().add(miRestore);
					getTreeTablePopupMenu().add(miMigrate);
				}

				getTreeTablePopupMenu().add(new JSeparator());
				getTreeTablePopupMenu().add(miSetSearchField);

				// Table type 6 also offers the results for the task unless its status is "Never
				// used".
				if (getTableType() == 6 && !status.equals("Never used")) {
					getTreeTablePopupMenu().add(miShowResults);
				}

				// For table type 8 everything built above is discarded and only properties and
				// task properties remain.
				if (getTableType() == 8) {
					getTreeTablePopupMenu().removeAll();
					getTreeTablePopupMenu().add(miProperties);
					getTreeTablePopupMenu().add(miTaskProperties);
				}

				getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Returns true when any direct child has status "0" or "1" in column 2; no children gives
	 * false.
	 */
	public boolean isOneChildStateSuccessful(TaskTreeTableRow row, int rowNumber) {
		boolean success = false;

		ArrayList<TaskTreeTableRow> rowChilds = (ArrayList<TaskTreeTableRow>) row.getChildren();
		if (rowChilds == null || rowChilds.isEmpty()) {
			return success;
		}
		for (TaskTreeTableRow childRow : rowChilds) {
			String status = (String) childRow.getValueAt(2);
			if (status.equals(successful) || status.equals(info)) {
				success = true;
			}
		}
		return success;
	}

	public Result getResult(String saveset) {
		// Fetches one result from the current server connection.
		return getDataAccess().getResult(saveset);
	}

	public Result[] getResultsBySessionId(String saveset) {
		return getDataAccess().getResultsBySessionId(saveset);
	}
	
	@Override
	public void updateTreeContent() {
		// Any outside request to update the tree is a full doShow with the current filters.
		doShow();
	}
	
	@Override
	public void saveTreeContent() {
		
	}

	public void setSelectedTaskAtTaskFilter(String task) {
		// Types the task into the quick filter first so the list shows it, then selects that
		// entry.
		getPanelTaskNamesVE().getQuickListFilterField().setText(task);
		getPanelTaskNamesVE().getList().setSelectedValue(task, true);
	}
	
}
