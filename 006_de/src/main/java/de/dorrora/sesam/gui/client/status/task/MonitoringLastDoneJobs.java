/*
 * Lists the latest backup state per task for the TASK_DONE table type. Checkboxes choose existing,
 * non-existing, inactive and never-started tasks. setFilterForLastDoneJobs, also used as the
 * filter defaults, sets up panes and checkboxes with the filter listeners detached, then loads
 * data through doShow(0). The custom tree table model does not use the incoming ResultsFilter.
 * Instead it builds a LatestBackupStateFilter from the selected states, backup types and date
 * range, then appends unstarted tasks converted into result rows.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.tree.UpdateTreeWorker;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MonitoringLastDoneJobs extends TaskByStatus {

    private static final long serialVersionUID = 1L;

    public MonitoringLastDoneJobs(Window parent, String profile) {
        super(parent, TableTypeConstants.TableType.TASK_DONE, profile);

        // These checkboxes and the done panel are made visible here. retrieveFilteredData reads
        // their selection on every fetch.
        getCheckboxPanel().getShowExistingTasksCB().setVisible(true);
        getCheckboxPanel().getShowNonExistingTasksCB().setVisible(true);
        getCheckboxPanel().getShowInactiveTasksCB().setVisible(true);
        getCheckboxPanel().getShowUnstartedTasksCB().setVisible(true);
        getCheckboxPanel().getDonePanel().setVisible(true);
    }

    @Override
    protected boolean isTreeViewModeSupported() {
        return false;
    }

    @Override
    protected void setFilterSetDefaults() {
        setFilterForLastDoneJobs();
    }

    public void setFilterForLastDoneJobs() {
        // When the listeners are attached, they are removed so that the many setSelected calls
        // below do not each trigger a refresh. They are re-attached at the end only if they were
        // attached on entry.
        boolean deactiveListener = false;
        if (isFilterListenerActive()) {
            deactiveListener = true;
            removeFilterBarListeners(listener);
            getCBImmediateFilterRefresh().removeActionListener(listener);
        }

        // Disable automatic filter config control
        getFilterConfig().setVisible(false);
        getFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh().setSelected(false);

        // PaneFromTo label
        getTaskPaneFromTo().setVisible(true);
        getTaskPaneFromTo().setTitle(I18n.get("MediaByStatus.Pane.FromTo"));
        // no filter
        hideClientFilter();

        getTaskPaneStates().setVisible(true);
        getTaskPaneReadCheck().setVisible(false);
        getMigrationTypePane().setVisible(false);
        // Backup with full, diff, incremental and copy is selected, and every other event kind is
        // cleared. These selections feed retrieveSelectedFdiTypes.
        getPanelResultTypesVE().getCbBackup().setSelected(true);
        getPanelResultTypesVE().getCbFull().setSelected(true);
        getPanelResultTypesVE().getCbDiff().setSelected(true);
        getPanelResultTypesVE().getCbInc().setSelected(true);
        getPanelResultTypesVE().getCbCopy().setSelected(true);
        getPanelResultTypesVE().getCbCommandEvents().setSelected(false);
        getPanelResultTypesVE().getCbGroup().setSelected(false);
        getPanelResultTypesVE().getCbMediaActions().setSelected(false);
        getPanelResultTypesVE().getCbMTask().setSelected(false);
        getPanelResultTypesVE().getCbReplicationTask().setSelected(false);
        getPanelResultTypesVE().getCbNewDay().setSelected(false);
        getPanelResultTypesVE().getCbStartup().setSelected(false);
        getPanelResultTypesVE().setLocationOfTypPanelToTop();
        getCheckboxPanel().getAllCB().setSelected(false);
        getCheckboxPanel().setAllSelected(true);
        getCheckboxPanel().getActiveCB().setSelected(false);
        getCheckboxPanel().getQueuedCB().setSelected(false);

        // The result types panel is hidden after its checkboxes are set, so the backup type
        // selection above stays fixed for the user.
        getResultTypesPanel().setVisible(false);

        // Filter Panel "Done" checkboxes
        getCheckboxPanel().getShowExistingTasksCB().setSelected(true);
        // By default only tasks that still exist are listed.
        getCheckboxPanel().getShowNonExistingTasksCB().setSelected(false);
        getCheckboxPanel().getShowInactiveTasksCB().setSelected(false);
        getCheckboxPanel().getShowUnstartedTasksCB().setSelected(false);

        selectMaxDateRange(getFilterPanel().getFromToPanel().getFromCB());

        getToolbar().getButtonSaveView().setVisible(true);

        getCBImmediateFilterRefresh().setSelected(true);

        // no filter
        getFilterPanel().getTaskNamesPane().setVisible(false);

        miShowResults.setVisible(true);

        if(deactiveListener) {
            addFilterBarListeners(listener);
            getCBImmediateFilterRefresh().addActionListener(listener);
        }
        // Loads data only after the listeners are restored, so one fetch reflects the whole
        // configuration.
        doShow(0);
    }

    @Override
    protected void selectFromAndToCBIndex() {
        // Re-applies the maximum date range after the parent picks the from and to indices,
        // overriding the parent's from selection.
        super.selectFromAndToCBIndex();
        selectMaxDateRange(getFilterPanel().getFromToPanel().getFromCB());
    }

    @Override
    final protected boolean isForceMaxDateRange() {
        return true;
    }

    @Override
    protected List<EventFlag> retrieveSelectedFdiTypes() {
        // Returns an empty list when backup is unchecked. Otherwise it holds one flag per checked
        // kind: backup, full and incremental checked give [FULL, INCR].
        List<EventFlag> fdiTypes = new ArrayList<>();
        if (getPanelResultTypesVE().getCbBackup().isSelected()) {
            if (getPanelResultTypesVE().getCbFull().isSelected()) {
                fdiTypes.add(new EventFlag(ResultFdiType.FULL));
            }
            if (getPanelResultTypesVE().getCbDiff().isSelected()) {
                fdiTypes.add(new EventFlag(ResultFdiType.DIFF));
            }
            if (getPanelResultTypesVE().getCbInc().isSelected()) {
                fdiTypes.add(new EventFlag(ResultFdiType.INCR));
            }

            if (getPanelResultTypesVE().getCbCopy().isSelected()) {
                fdiTypes.add(new EventFlag(ResultFdiType.COPY));
            }
        }
        return fdiTypes;
    }

    @Override
    protected TaskTreeTableModel createTaskTreeTableModel(final UpdateTreeWorker<String, Results, ResultsFilter> worker, final TableTypeConstants.TableType tableType) {
        assert worker != null;
        assert tableType != null;
        return new TaskTreeTableModel(worker, tableType) {
            private static final long serialVersionUID = 7016293795021280022L;

            // Row count by filter is not supported
            @Override
            protected boolean canRetrieveFilteredCount() {
                return false;
            }

            @Override
            public List<Results> retrieveFilteredData(final LocalDBConns conn, final ResultsFilter filter) {
                assert conn != null;
                List<Results> allResults = new ArrayList<>();
                final boolean showExistingTasks = getCheckboxPanel().getShowExistingTasksCB().isSelected();
                final boolean showNonExistingTasks = getCheckboxPanel().getShowNonExistingTasksCB().isSelected();
                final boolean showInactiveTasks    = getCheckboxPanel().getShowInactiveTasksCB().isSelected();
                final boolean showNeverUsed        = getCheckboxPanel().getShowUnstartedTasksCB().isSelected();

                // The latest-state query runs only if at least one of existing, non-existing or
                // inactive is checked. Never-started tasks are added independently below.
                if (showExistingTasks || showNonExistingTasks || showInactiveTasks) {
                    List<StateType> states = retrieveSelectedStates();

                    // A null states list sends no state restriction to the query.
                    if (getCheckboxPanel().getAllCB().isSelected()) {
                        states = null;
                    }

                    List<EventFlag> fdiTypes = retrieveSelectedFdiTypes();

                    // The query is skipped when no backup type is selected, or when states is an
                    // empty list rather than null. Example: All unchecked and no state checked
                    // gives an empty list, so nothing is fetched here.
                    if (fdiTypes.size() > 0 && (states == null || states.size() > 0)) {
                        final LatestBackupStateFilter latestBackupStateFilter = new LatestBackupStateFilter();

                        latestBackupStateFilter.setStates(states!=null?states.toArray(new StateType[states.size()]):null);
                        latestBackupStateFilter.setFdiTypes(fdiTypes.toArray(new EventFlag[fdiTypes.size()]));
                        latestBackupStateFilter.setShowExistingTasks(showExistingTasks);
                        latestBackupStateFilter.setShowNonExistingTasks(showNonExistingTasks);
                        latestBackupStateFilter.setShowInactiveTasks(showInactiveTasks);

                        // The end date is read from the to combo's selected item, which this cast
                        // requires to be a SepDate.
                        final Date[] fromTo = new Date[2];
                        fromTo[0] = getFrom();
                        fromTo[1] = ((SepDate)getFilterPanel().getFromToPanel().getToCB().getSelected()).getDate();
                        latestBackupStateFilter.setSesamDate(fromTo);
                        List<Results> startedTasks = conn.getAccess().getLatestBackupStateByFilter(latestBackupStateFilter);
                        if (startedTasks != null) {
                            allResults.addAll(startedTasks);
                        }
                    }
                }

                if (showNeverUsed) {
                    // Never-started tasks are appended after the started ones, so they appear last
                    // in the list.
                    allResults.addAll(convertUnstartedTasksToResultsEntries(conn.getAccess().getUnstartedTasks()));
                }

                return allResults;
            }
        };
    }
}
