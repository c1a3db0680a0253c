/*
 * Shows the latest result of each task on one server, and can add tasks that have never run, in
 * the tree table inherited from TaskByStatus. setFilterForLastDoneJobs must run once to set up the
 * filter bar and do the first display. Until it finishes, the init flag makes updateTreeContent do
 * nothing. populateTreeTable picks the server connection and reads the selected states and result
 * types. It then fetches one or two sources, tags every row with the server name and fills the
 * table.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.common.MergeArrays;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;

import java.util.Vector;

public class MonitoringLastDoneJobs extends TaskByStatus {


	/**
	 * Stays false until setFilterForLastDoneJobs has finished. Nothing resets it, so after that
	 * updateTreeContent always passes through to the superclass.
	 */
	boolean init=false;

	public MonitoringLastDoneJobs(Frame parent) {

		// Passes the fixed mode value 6 to TaskByStatus. Tree lines and tree-view buttons are
		// hidden, so the results read as a flat list.
		super( parent, 6 );
		getCBShowNonExistingTasks().setVisible(true);
		getTreeTable().setShowTreeLines(false);
		getToolBar().setShowTreeViewButtons(false);
	}


	public void setFilterForLastDoneJobs() {

		// Filter listeners are detached only if they are active and are reattached at the end only
		// in that case. The listener state on return therefore matches the state on entry, while
		// the widget changes below are made.
		boolean deactiveListener = false;

		if (isFilterListenerActive()) {
			deactiveListener = true;
			removeFilterBarListeners(actionListener);
			getCBImmediateFilterRefresh().removeActionListener(actionListener);
		}

		getFilterConfig().setVisible(false);

		getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh().setSelected(false);
		getTaskPaneFromTo().setVisible(true);
		getByStatusPanel().getByStatusFilterPanel().getFromToPanel().getPanelClientServers().setVisible(false);
		getTaskPaneStates().setVisible(true);
		getTaskPaneReadCheck().setVisible(false);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbBackup().setSelected(true);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbCommandEvents().setSelected(false);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbGroup().setSelected(true);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbMediaActions().setSelected(false);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbMTask().setSelected(false);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbNewDay().setSelected(false);
		getPanelResultTypesVE().getPanelTaskTypesVE2().getCbStartup().setSelected(false);
		getPanelResultTypesVE().setLocationOfTypPanelToTop();
		getByStatusPanel().getCheckboxPanel().getAllCB().setSelected(true);
		getByStatusPanel().getCheckboxPanel().getDonePanel().setVisible(false);
		getResultTypesPanel().setVisible(true);
		getShowOnlyRunnedTasksCB().setSelected(false);
		getCBShowUnstartedTasksCB().setSelected(false);
		getTaskNamesPane().setVisible(false);
		selectMaxDateRange();

		getToolBar().getButtonSaveView().setVisible(true);
		getToolBar().getButtonProfileManager().setVisible(false);

		getCBImmediateFilterRefresh().setSelected(true);

		// Some settings after this point override ones made above. In the end the run-only and
		// never-started boxes are selected, the done panel is shown and the from/to pane is
		// hidden.
		setCurrentLayout(null);

		getTaskNamesPane().setVisible(false);
		getShowOnlyRunnedTasksCB().setSelected(true);
		getCBShowUnstartedTasksCB().setSelected(true);
		getByStatusPanel().getCheckboxPanel().getDonePanel().setVisible(true);
		getTaskPaneFromTo().setVisible(false);

		getTaskPaneStates().setVisible(true);

		getTaskPaneReadCheck().setVisible(false);

		getResultTypesPanel().setVisible(true);

		getTaskNamesPane().setVisible(false);

		getFilterConfig().setVisible(false);

		// select-menu-item
		miShowResults.setVisible(true);

		if (deactiveListener) {
			addFilterBarListeners(actionListener);
			getCBImmediateFilterRefresh().addActionListener(actionListener);
		}

		// The first display runs with the listeners restored but before init is set.
		doShow();

		// From here on, updateTreeContent reaches the superclass.
		init = true;
	}

	@Override
	public void updateTreeContent() {
		// Ignores refresh requests until setFilterForLastDoneJobs has configured the filter.
		if (init)
			super.updateTreeContent();
	}

	@Override
	protected void populateTreeTable( boolean useAllServers, String from
			, String to, String chosenClient, Vector selectionFilter
			, Vector typSelectionFilter, boolean extraFilter
			, Vector taskNames,
			boolean showAllResults, boolean mTask, boolean task) {

		refreshProgressBar("populateTreeTable...", 20);

		int i = 0;
		boolean useLocalFilter = false;
		String[] fdiTypes;

		if (ClipHandler.getClipped("cyclic_infos").equals("1"))
			;

		Result[] allResults = null;

		fdiTypes = retrieveSelectedFdiTypes();

		retrieveSelectedTasks(taskNames);

		boolean showNonExistingTasks = getCBShowNonExistingTasks()
				.isSelected();

		boolean showNeverUsed = getCBShowUnstartedTasksCB().isSelected();
		boolean showOnlyRunnedTasks = getShowOnlyRunnedTasksCB().isSelected();

		sesamLogger.nolog("TaskStatus.populateTreeTable case not useAllServers");

		// In no-master mode the master connection is used; otherwise the server currently selected
		// in the shared server combo box is used. Every query below goes through this connection.
		if (ServerConnectionManager.isNoMasterMode())
			setServerConnection(ServerConnectionManager.getMasterConnection());
		else {
			String serverName;
			serverName = (String) ServerConnectionManager.getServerCBModel()
					.getSelectedItem();
			setServerConnection(ServerConnectionManager
					.getConnection(serverName));
		}

		Result[] res;
		Task[] tasks;

		String[] states;

		Result[] resultUnstartedTasks;

		states = retrieveSelectedStates();

		res = null;

		sesamLogger.nolog("TaskStatus.populateTreeTable getResultOfLastBackup (case 7) done.");

		// Case choice from three checkboxes. If never-started is on together with run-only or
		// non-existing, the last results are merged with the never-started tasks (else branch). If
		// never-started is off, last results are fetched when run-only or non-existing is on. If
		// only never-started is on, just the never-started tasks are shown, converted to result
		// rows. If all three are off, res stays null.
		if (!showNeverUsed || (!showOnlyRunnedTasks && !showNonExistingTasks)) {
			if (showOnlyRunnedTasks || showNonExistingTasks) {

				res = getDataAccess()
						.getResultOfLastBackup(null, null, states, fdiTypes,
								showNonExistingTasks, null);

			} else if (showNeverUsed) {

				/* only the never started tasks are shown */
				tasks = getDataAccess().getUnstartedTasks();
				sesamLogger.nolog("TaskStatus.populateTreeTable getUnstartedTasks (case 7) done.");
				res = convertUnstartedTasksToResultsEntries(tasks);

				sesamLogger.nolog("TaskStatus.populateTreeTable convertUnstartedTasksToResultsEntries (case 7) done.");
			}

		} else {

			/* last results merged with the never started tasks */
			res = getDataAccess()
					.getResultOfLastBackup(null, null, states, fdiTypes,
							showNonExistingTasks, null);
			tasks = getDataAccess().getUnstartedTasks();
			sesamLogger.nolog("TaskStatus.populateTreeTable getUnstartedTasks (case 7) done.");
			resultUnstartedTasks = convertUnstartedTasksToResultsEntries(tasks);
			sesamLogger.nolog("TaskStatus.populateTreeTable convertUnstartedTasksToResultsEntries (case 7) done.");

			res = MergeArrays.arrayMerge(new Result[][] {res, resultUnstartedTasks});

		}
		allResults = res;
		sesamLogger.nolog("TaskStatus.populateTreeTable arrayMerge (case 7) done.");
		refreshProgressBar("get results done.", 60);
		// Every row gets the name of the connection chosen above before the table is filled.
		setServerInResults(allResults, getServerConnection().serverName);
		sesamLogger.nolog("TaskStatus.populateTreeTable setServerInResults done.");
		fillAllData(allResults, chosenClient);
		sesamLogger.nolog("TaskStatus.populateTreeTable fillAllData done.");
		// Column widths are fitted only after the rows are in the table.
		initColumnWithAutoResize();

		sesamLogger.nolog("TaskStatus.populateTreeTable initColumnWithAutoResize done.");

	}

}
