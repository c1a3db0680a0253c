/*
 * Shows the savesets of one datastore, or of one media label, as a grouped task-by-status table.
 * The table type decides the mode: DS_SAVESET_PANE treats dsFilter as a datastore name and
 * DS_MEDIA_SAVESET_PANE treats it as a media label. getFilter adds that restriction to the
 * parent's filter. The client, location and task lists for the filter controls come from
 * distinct-column result queries with the same scope. When the panel sits in a tabbed pane, a tab
 * change re-runs column auto-resize, and the resize runs only while this panel is the selected
 * tab.
 */
package de.dorrora.sesam.gui.client.status.task;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;

import de.dorrora.sesam.gui.client.status.ByStatusFilterPanel;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class DataStoreSavesets extends TaskByStatusGrouped {
    private static final long serialVersionUID = -8202909818530775543L;

    /**
     * May be null. In that case initColumnWithAutoResize does not check tabs and resizes on every
     * call.
     */
    private final JTabbedPane  tabbedPane;
    /**
     * Holds a datastore name or a media label, depending on the table type. A blank value means no
     * restriction, and the list queries fall back to the parent's versions.
     */
    private final String       dsFilter;

    /**
     * Additional buttons to be added to the toolbar
     */
    private final Component[]  additionalToolbarButtons;

    /**
     * tabbedPane and additionalToolbarButtons may be null. The change listener only triggers
     * initColumnWithAutoResize, which then decides whether this panel is the visible tab.
     */
    public DataStoreSavesets(final Window parent, final JTabbedPane tabbedPane, final TableTypeConstants.TableType type, final String profile, final String dsFilter, final Component[] additionalToolbarButtons) {
        super(parent,  type, profile);
        assert parent != null;
        assert type != null;
        this.tabbedPane                = tabbedPane;
        this.dsFilter                  = dsFilter;
        this.additionalToolbarButtons  = additionalToolbarButtons;
        if (this.tabbedPane != null) {
            this.tabbedPane.addChangeListener(e  -> {
                if (e.getSource() instanceof JTabbedPane) {
                    initColumnWithAutoResize();
                }
            });
        }
    }
    @Override
    protected boolean isTreeViewModeSupported() {
        return false;
    }
    @Override
    final protected boolean isForceMaxDateRange() {
        // Only the two saveset pane types force the maximum date range. Any other type passed to
        // the constructor does not.
        return TableTypeConstants.TableType.DS_SAVESET_PANE.equals(getTreeTableType()) || TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE.equals(getTreeTableType());
    }
    @Override
    protected void customInit() {
        super.customInit();
        // These event kinds are hidden and external results are preselected, so the view is
        // limited to saveset-related result types.
        getPanelResultTypesVE().getCbCommandEvents().setVisible(false);
        getPanelResultTypesVE().getCbNewDay().setVisible(false);
        getPanelResultTypesVE().getCbStartup().setVisible(false);
        getPanelResultTypesVE().getCbGroup().setVisible(false);
        getPanelResultTypesVE().getCbExternal().setSelected(true);
        getPanelResultTypesVE().getPanelSelectVE().setVisible(false);
        // The queued checkbox is cleared as well as hidden, so it keeps no selection the user can
        // no longer see or change.
        getCheckboxPanel().getQueuedCB().setSelected(false);
        getCheckboxPanel().getQueuedCB().setVisible(false);
        getTreeTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // This runs after super.customInit(), so it overrides whatever value the parent left in
        // this field.
        enableRigthMouseButtonSelection = false;
    }
    @Override
    protected void customizeToolbar(final CommandBar toolbar) {
        super.customizeToolbar(toolbar);
        if (additionalToolbarButtons != null) {
            // Every button goes into the same index, so the array ends up reversed on the toolbar.
            // For [A, B], A goes to 3, then B goes to 3 and pushes A to 4, giving B, A.
            for(Component button : additionalToolbarButtons) {
                // Insert each button at toolbar index 3
                toolbar.add(button, 3);
            }
        }
    }
    @Override
    public ResultsFilter getFilter() {
        // The datastore or label is added on top of whatever the parent filter already holds. A
        // blank dsFilter, or any other table type, returns the parent filter unchanged.
        final ResultsFilter filter = super.getFilter();
        if (TableTypeConstants.TableType.DS_SAVESET_PANE.equals(getTreeTableType())) {
            if (StringUtils.isNotBlank(dsFilter)) {
                filter.setDatastore(dsFilter);
            }
        }
        else if(TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE.equals(getTreeTableType())) {
            if (StringUtils.isNotBlank(dsFilter)) {
                filter.setLabel(dsFilter);
            }
        }
        return filter;
    }
    @Override
    public ResultsFilter getEmptyFilter(final ResultsFilter filter) {
        // Datastore and label are carried over so that resetting the filter keeps the saveset
        // scope. With a null argument the parent's empty filter is returned as is.
        final ResultsFilter f = super.getEmptyFilter(filter);
        if (filter != null) {
            f.setDatastore(filter.getDatastore());
            f.setLabel(filter.getLabel());
        }
        return f;
    }
    @Override
    protected List<Results> getClientsFromResults() {
        // A blank dsFilter falls back to the parent. Otherwise query only distinct client_id
        // values of that datastore or media label, without the last successful fill.
        if (StringUtils.isBlank(dsFilter)) {
            return super.getClientsFromResults();
        }
        // The filter is built fresh rather than taken from getFilter(), so only the scope and the
        // settings below apply to this list query.
        final ResultsFilter filter = new ResultsFilter();
        // Unlike getFilter, any table type other than the media pane uses dsFilter as a datastore
        // here.
        if (TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE.equals(getTreeTableType())) {
            filter.setLabel(dsFilter);
        } else {
            filter.setDatastore(dsFilter);
        }
        // Distinct, with client_id as the only forced column, gives one Results row per client,
        // ordered by id. These rows carry only the id that later lookups need.
        filter.distinct = true;
        filter.orderBy = "client_id";
        filter.setForceColumns("client_id");
        filter.setFillLastSuccessful(false);
        return getDataAccess().filterResults(filter);
    }
    @Override
    protected List<Locations> getLocationForLocationsFilter(final List<Results> clientsFromResults) {
        // Resolves each client id to its client's location and keeps each location id once, in
        // order of first appearance. Example: clients 5 and 7 in location 2 and client 9 in
        // location 4 give [location 2, location 4]. Null rows, null ids and clients without a
        // location are skipped.
        List<Locations> locations = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        if (clientsFromResults != null) {
            for (Results result : clientsFromResults) {
                if (result != null && result.getClientId() != null) {
                    Clients c = getDataAccess().getClient(result.getClientId());
                    if (c != null && c.getLocation() != null && c.getLocation().getId() != null) {
                        Long id = c.getLocation().getId();
                        if (ids.contains(id)) {
                            continue;
                        }
                        ids.add(id);
                        locations.add(getDataAccess().getLocation(id));
                    }
                }
            }
        }
        return locations;
    }

    @Override
    protected List<Clients> getClientForClientFilter(final List<Results> clientsFromResults) {
        // The location restriction applies only when the location combo is visible and has a
        // selection. The parent's client list for that location then supplies the allowed ids.
        List<Long> clientIdsByLocation = null;
        Locations location = getFilterPanel().getFromToPanel().getLocationCB().isVisible() ? (Locations)getFilterPanel().getFromToPanel().getLocationCB().getSelected() : null;
        if (location != null) {
            List<Clients> clients = super.getClientForClientFilter(clientsFromResults);
            // If the parent returns null or an empty list, clientIdsByLocation stays null and no
            // location restriction is applied below.
            if (clients != null && !clients.isEmpty()) {
                clientIdsByLocation = clients.stream().map(Clients::getId).collect(Collectors.toList());
            }
        }
        List<Clients> clients = new ArrayList<>();
        if (clientsFromResults != null) {
            for (Results result : clientsFromResults) {
                if (result != null && result.getClientId() != null) {
                    Long id = result.getClientId();
                    // Example: result client ids 3 and 8 with location client ids [8] keep only
                    // client 8.
                    if (clientIdsByLocation != null && !clientIdsByLocation.contains(id)) {
                        continue;
                    }
                    Clients c = getDataAccess().getClient(id);
                    if (c != null) {
                        clients.add(c);
                    }
                }
            }
        }
        return clients;

    }

    @Override
    protected List<Tasks> getTasksForTaskFilter() {
        // A blank dsFilter falls back to the parent. Otherwise task names come from distinct task
        // values of the datastore's or media label's results.
        if (StringUtils.isBlank(dsFilter)) {
            return super.getTasksForTaskFilter();
        }
        // Uses the same scope as getClientsFromResults, but queries the distinct task column,
        // ordered by task name.
        final ResultsFilter filter = new ResultsFilter();
        if (TableTypeConstants.TableType.DS_MEDIA_SAVESET_PANE.equals(getTreeTableType())) {
            filter.setLabel(dsFilter);
        } else {
            filter.setDatastore(dsFilter);
        }
        filter.distinct = true;
        filter.orderBy = "task";
        filter.setForceColumns("task");
        filter.setFillLastSuccessful(false);
        List<Results> results = getDataAccess().filterResults(filter);
        List<Tasks> tasks = new ArrayList<>();
        // A null result from the data access becomes an empty list. Blank task names are dropped,
        // and each remaining name becomes a Tasks built from the name alone.
        if (results != null) {
            tasks = results.stream()
                    .filter(r -> StringUtils.isNotBlank(r.getTask()))
                    .map(r -> new Tasks(r.getTask())).collect(Collectors.toList());
        }
        return tasks;
    }

    @Override
    protected List<Tasks> getTasksFromResults() {
        // Return null while the datastore filter is set.
        return StringUtils.isNotBlank(dsFilter) ? null : super.getTasksFromResults();
    }
    @Override
    protected void setDefaultFilterConfig() {
        // Replaces the parent's default configuration with only the maximum date range.
        // invokeLater queues it behind the events already pending on the Swing event thread.
        SwingUtilities.invokeLater(() -> selectMaxDateRange(((ByStatusFilterPanel) getFilterPanel()).getFromToPanel().getFromCB()));
    }
    @Override
    protected void initColumnWithAutoResize() {
        // Returns early in effect when a tabbed pane is set and another tab is showing, so hidden
        // panels are not resized.
        boolean isCurrentTab = false;
        if (this.tabbedPane != null) {
            Component c = this.tabbedPane.getSelectedComponent();
            if (c instanceof DockableBarDockableHolderPanel) {
                // A dockable holder wraps the real panel, so the first workspace component is
                // compared against this panel instead.
                c = ((DockableBarDockableHolderPanel)c).getDockingManager().getWorkspace().getComponent(0);
            }
            isCurrentTab = equals(c);
        }
        if (this.tabbedPane == null || isCurrentTab) {
            super.initColumnWithAutoResize();
        }
    }
}
