/*
 * Sets up the task-by-status view to show recently finished jobs. The constructor passes 6 to
 * TaskByStatus, and setFilterForLastDoneJobs then sets the filter widgets and the tool bar before
 * calling doShow to load results. Several widgets are set twice in that method, and the later
 * assignment is the one that holds when doShow runs.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.Frame;

public class MonitoringLastDoneJobs extends TaskByStatus{

    public MonitoringLastDoneJobs(Frame parent){
        super(parent, 6);

    }


    /**
     * Must run after construction because it works on the inherited panels. Among the task-type
     * boxes, only Backup and Group end up selected, and the type panel is moved to the top.
     */
    public void setFilterForLastDoneJobs(){

            //set gui elements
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

            setCurrentLayout(null);

            getTaskNamesPane().setVisible(false);

            // Overrides the false values set earlier in this method, so both checkboxes are
            // selected when doShow runs.
            getShowOnlyRunnedTasksCB().setSelected(true);
            getCBShowUnstartedTasksCB().setSelected(true);

            // Reverses the earlier settings: the done panel ends visible and the from/to pane ends
            // hidden.
            getByStatusPanel().getCheckboxPanel().getDonePanel().setVisible(true);
            getTaskPaneFromTo().setVisible(false);
            getTaskPaneStates().setVisible(true);
            getTaskPaneReadCheck().setVisible(false);
            getResultTypesPanel().setVisible(true);

            getTaskNamesPane().setVisible(false);

            getFilterConfig().setVisible(false);

            // Last setting before doShow on the next statement, which loads results using the
            // filter state built above.
            miShowResults.setVisible(true);

            // show the gui with filter criteria
            doShow();
    }
}
