package de.dorrora.swing.tree;

import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.restapi.core.filter.MtimeFilter;

import java.awt.Rectangle;

/**
 * Interface for implementing status panels
 *
 */
public interface UpdateTreeWorker<PK, DATA_MODEL extends MultiServerMtimeEntity<PK>, FILTER extends MtimeFilter> {
    /**
     * Gets the name of the worker
     *
     * @return the name
     */
    String getWorkerLabel();

    /**
     * Refreshes the worker's status (flash labels etc...)
     */
    void refreshStatus();

    /**
     * Sets the status to "no data found"
     */
    void refreshStatusNoDataFound();

    /**
     * Gets all selected row indices from the data table
     *
     * @return the selected row indices
     */
    int[] getSelectedRows();

    /**
     * Select the given rows in the table
     *
     * @param selectedRows
     *                         the rows to select
     */
    void setSelectedRows(UpdateableTreeTableRow<?, ?>[] selectedRows);

    /**
     * Disables the selection model before the tree structure is updated
     *
     * @param adjusting
     *                      <code>true</code> during tree structure update,
     *                      <code>false</code> afterwards
     */
    void setSelectionModelAdjusting(boolean adjusting);

    /**
     * Gets the visible rectangle of the current tree table
     *
     * @return the current visible rectangle
     */
    Rectangle getTreeVisibleRect();

    /**
     * Sets the visible rectangle of the current tree table
     *
     * @param visibleRect
     *                        the rectangle to use
     */
    void setTreeVisibleRect(Rectangle visibleRect);

    /**
     * Gets the current filter
     *
     * @return the current filter
     */
    FILTER getFilter();

    /**
     * Gets an "empty" filter
     *
     * @param curFilter
     *                      the current filter
     * @return the empty filter
     */
    FILTER getEmptyFilter(FILTER curFilter);

    /**
     * Enables/Disables the filter controls
     *
     * @param enable
     *                   <code>true</code> to enable the filter controls,
     *                   <code>false</code> to disable them
     */
    void enableFilterControls(boolean enable);

    /**
     * Compares two filters
     *
     * @param curFilter
     *                         the old filter
     * @param recentFilter
     *                         the recent filter
     * @return whether the filter changed
     */
    boolean filterChanged(FILTER curFilter, FILTER recentFilter);

    /**
     * Returns <code>true</code> if we should load all servers, else
     * <code>false</code>.
     *
     * @return The status of use all servers
     */
    boolean isUseAllServers();

    /**
     * Gets called when the state of the timer updating the worker's tree changed.
     *
     * @param running
     *                    <code>true</code> if it started running, <code>false</code>
     *                    if it stopped running
     * @param updateStat
     *                    the new update status
     */
    void onUpdateQueryStatusChanged(boolean running, int updateStat);

    /**
     * Gets called when the state of the timer updating the initial settings changed
     *
     * @param running
     *                    <code>true</code> if the timer is running,
     *                    <code>false</code> if it finished any operation
     * @param done
     *                    the number of finished operations
     * @param total
     *                    the total number of operations
     * @param allok
     *                    whether all operations succeeded
     */
    void onInitialQueryStatusChanged(boolean running, int done, int total, boolean allok);

    /**
     * Gets the toolbar of this worker
     *
     * @return the toolbar
     */
    ByStatusToolBar getToolbar();
}
