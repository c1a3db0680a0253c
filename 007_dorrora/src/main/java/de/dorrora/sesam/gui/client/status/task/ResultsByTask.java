/*
 * Reuses the status-by-task view for one fixed task. The constructor keeps a task name, and
 * retrieveSelectedTasks returns just that name in place of the user's selection.
 * setFilterForPropertyView presets the inherited filter widgets before showing results.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;

import java.util.Vector;

public class ResultsByTask extends TaskByStatus {

    private String taskName;

    public ResultsByTask(Frame parent, String taskName) {
        super(parent, 7);
        this.taskName = taskName;
        dbConnection = dbConnection;
    }

    public void setFilterForPropertyView(String task) {
        // Both immediate-refresh boxes are cleared first. The one from getCBImmediateFilterRefresh
        // is selected again only after doShow has run, and only when task is not null.
        getCBImmediateFilterRefresh().setSelected(false);
        getFilterConfig().setVisible(false);
        getByStatusPanel().getByStatusFilterPanel().getPanelFilterConfigVE().getCbImmediateRefresh().setSelected(false);
        getTaskPaneFromTo().setVisible(true);
        getByStatusPanel().getByStatusFilterPanel().getFromToPanel().getPanelClientServers().setVisible(false);
        getTaskPaneStates().setVisible(true);
        getTaskPaneReadCheck().setVisible(false);
        // Only backup and group results stay ticked; command events, media actions, MTask, new day
        // and startup are cleared.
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
        setCurrentLayout(null);

        // The argument is tested only for null. When it is null, results are not shown and
        // immediate refresh stays off.
        if (task != null) {
            doShow();
            getCBImmediateFilterRefresh().setSelected(true);
        }
        getTaskNamesPane().setVisible(false);
        // All servers are selected only when the "masterMode" global equals "1" exactly.
        if (Globals.getClipped("masterMode").equals("1"))
            getAllServers().setSelected(true);
    }

    @Override
    protected String[] retrieveSelectedTasks(Vector v) {
        return new String[] {
            taskName
        };
    }

}
