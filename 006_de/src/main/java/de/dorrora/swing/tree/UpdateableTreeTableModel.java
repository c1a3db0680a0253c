/*
 * Keeps a tree table of server records current by fetching them on background threads and applying
 * the results on the Swing event thread. loadEntries clears the model and starts paged initial
 * queries: the first page is limited to the server's initial result size, and each full page
 * schedules a follow-up fetcher for the next page. updateEntries runs mtime-bounded update queries
 * and compares them with an empty-filter query to decide which rows to drop. Fetchers and the
 * event thread share rowLookup, the per-server mtime buffers (guarded by mtimeMapLock) and the
 * list of active fetchers. Each inserted or changed row flashes through its own repeating Swing
 * timer until its highlight clears.
 */
package de.dorrora.swing.tree;

import com.jidesoft.grid.QuickTableFilterField;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.status.ByStatusToolBar;
import de.dorrora.sesam.gui.client.status.ByStatusTreeTableModel;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.restapi.core.filter.MtimeFilter;
import de.dorrora.swing.models.StringComboBoxModel;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.table.interfaces.IExportableModel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * PK keys the rows, DATA_MODEL is the fetched entity carrying an mtime and an origin server,
 * DATA_OBJ is the value a row holds, FILTER drives each query, and T is the row type; subclasses
 * supply retrieval, ids, parent ids and row creation.
 */
public abstract class UpdateableTreeTableModel<PK, DATA_MODEL extends MultiServerMtimeEntity<PK>, DATA_OBJ, FILTER extends MtimeFilter, T extends UpdateableTreeTableRow<PK, DATA_OBJ>> extends ByStatusTreeTableModel<T> implements IExportableModel {

    private static final long serialVersionUID = 4624550052820941028L;
    private static final ContextLogger logger = new ContextLogger(UpdateableTreeTableModel.class);

    /**
     * Maps each row id to its row and is the single place used to find existing rows and parents.
     * It is a synchronized map because fetcher threads copy its key set while the event thread
     * writes to it; that copy must hold the map's lock, as done in doFetchData.
     */
    private final Map<PK, T> rowLookup = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds the distinct extended ids of the data items shown. Its size before and after an update
     * gives the number of new items reported to the worker.
     */
    private final List<String> dataItemExtendedIds = new ArrayList<>();
    /**
     * Rows whose parent was not in the model when they were added, grouped by parent id; in tree
     * view they are moved under the parent once it appears in rowLookup.
     */
    private final Map<PK, List<T>> childrenWithoutParent = new HashMap<>();
    /**
     * Per server name, the buffer of mtimes that bounds update queries; read by fetcher threads
     * and written on the event thread, always under mtimeMapLock.
     */
    private final Map<String, MtimeBuffer> mtimeMap = new HashMap<>();
    private final Lock mtimeMapLock = new ReentrantLock();
    private final UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker;
    /**
     * Filter of the last initial load; null means no load has run yet, so updateEntries does
     * nothing and filterChanged reports a change.
     */
    private FILTER lastFilter;
    private final boolean lastUseAllServers = false;
    /**
     * When false, the model is filled only through populateTable, and every fetch path returns
     * early.
     */
    private boolean autoDataFetchEnabled = true;

    /**
     * A single thread, so fetchers run one after another in submit order; follow-up pages are
     * scheduled on it with a delay.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Each DataFetcher adds itself here in its constructor, before it is queued, and removes
     * itself when run ends; the "query running" checks read this list.
     */
    private final List<DataFetcher> activeDataFetcher = Collections.synchronizedList(new ArrayList<>());

    /**
     * Requires a worker, which supplies filters, toolbar, selection, scrolling and status updates.
     */
    public UpdateableTreeTableModel(UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker) {
        assert worker != null;
        this.worker = worker;
    }

    /**
     * The older form, for a model that is filled row by row and fetches nothing itself.
     */
    protected UpdateableTreeTableModel() {
        // The worker stays null, so only code that checks for a null worker, such as the highlight
        // timer and cancel, works without one.
        this.worker = null;
    }

    protected UpdateTreeWorker<PK, DATA_MODEL, FILTER> getUpdateTreeWorker() {
        return worker;
    }

    protected static ContextLogger logger() {
        return logger;
    }

    @Override
    public void addRow(T row) {
        // A null old mtime means any added row that has an mtime starts flashing.
        super.addRow(row);
        highlightRow(row, null);
    }

    @Override
    public void addRow(T parent, T row) {
        super.addRow(parent, row);
        highlightRow(row, null);
    }

    /**
     * Returns null when no row with this id has been added or it was removed; the id must not be
     * null.
     */
    public T getRow(PK id) {
        assert id != null;
        T row = rowLookup.get(id);
        return row;
    }

    protected void updateRow(T row, DATA_OBJ data, Date oldMtime) {
        updateRow(row, data, oldMtime, true);
    }

    /**
     * Replaces the row's data; the highlight starts only when the row's new mtime differs from
     * oldMtime.
     */
    protected void updateRow(T row, DATA_OBJ data, Date oldMtime, boolean highlight) {
        assert row != null;
        assert data != null;
        row.setObj(data);
        if (highlight) {
            highlightRow(row, oldMtime);
        }
    }

    /**
     * Timer callback that calls rowUpdated every tick so the row repaints its fading highlight,
     * and stops its timer once getHighlight returns null. Around each tick it marks the toolbar's
     * quick filter field as adjusting, and resets it in finally even if rowUpdated throws.
     */
    private class HighlightListener implements ActionListener {

        private Timer t;
        private final T row;

        public HighlightListener(T row) {
            this.row = row;
        }

        /**
         * Must be called before the timer starts, since actionPerformed stops the stored timer.
         */
        public void setTimer(Timer t) {
            this.t = t;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ByStatusToolBar toolBar = worker != null ? worker.getToolbar() : null;
            QuickTableFilterField filterField = toolBar != null ? toolBar.getQuickTableFilterField() : null;
            try {
                if (filterField instanceof IAdjustableModel) {
                    ((IAdjustableModel) filterField).setAdjusting(true);
                }
                row.rowUpdated();
                if (row.getHighlight() == null) {
                    t.stop();
                }
            } finally {
                if (filterField instanceof IAdjustableModel) {
                    ((IAdjustableModel) filterField).setAdjusting(false);
                }
            }
        }
    }

    /**
     * Rows without an mtime never flash. With old mtime 10:00:00 and row mtime 10:00:00 the values
     * are equal and nothing happens; with row mtime 10:00:05 the row is marked changed, the hook
     * runs and a 100 ms repeating timer starts. Each call builds its own timer, so quick repeated
     * changes run several timers on one row until its highlight clears.
     */
    public final void highlightRow(T row, Date oldMTime) {
        if (row != null && row.getMtime() != null) {
            if (oldMTime == null || !oldMTime.equals(row.getMtime())) {
                row.highlightChanged();
                onRowHighlighted(row);
                HighlightListener hl = new HighlightListener(row);
                Timer t = new Timer(100, hl);
                hl.setTimer(t);
                t.setRepeats(true);
                t.start();
            }
        }
    }

    /**
     * Hook called once per started highlight, before the timer starts; the default only checks
     * that the row is not null.
     */
    protected void onRowHighlighted(T row) {
        assert row != null;
    }

    /**
     * The executor is shut down first, so the clear() that follows sees it shut down and leaves
     * the rows in place. After this, loadEntries and updateEntries return at once, because the
     * executor cannot be restarted.
     */
    public void dispose() {
        logger.trace("dispose", "Shutdown executor service.");
        executor.shutdownNow();
        clear();
    }

    /**
     * Forgets the last filter so the next filter check reports a change, cancels every fetcher,
     * and empties the model unless the executor is already shut down.
     */
    @Override
    public void clear() {
        logger.trace("clear", "Clear internal state.");
        setLastFilter(null);
        cancel();
        if (!executor.isShutdown()) {
            clearData();
        }
    }

    /**
     * Works on a copy because fetchers remove themselves from the list on other threads. Only a
     * flag is set and no thread is interrupted, so a fetcher stops at its next checkCanceled call
     * or when updateTreeTable sees the flag. The worker is then told the initial query ended.
     */
    private void cancel() {
        logger.trace("cancel", "Canceling all running data fetcher.");
        List<DataFetcher> fetcher = new ArrayList<>(activeDataFetcher);
        fetcher.forEach(f -> f.setCanceled(true));
        if (worker != null) {
            worker.onInitialQueryStatusChanged(false, -1, 0, true);
        }
    }

    /**
     * Also clears the mtime buffers under their lock, so the next update query for each server
     * runs without an mtime bound.
     */
    public void clearData() {
        logger.trace("clearData", "Clear internal data.");
        rowLookup.clear();
        dataItemExtendedIds.clear();
        mtimeMapLock.lock();
        try {
            mtimeMap.clear();
        } finally {
            mtimeMapLock.unlock();
        }
        childrenWithoutParent.clear();
        super.clear();
    }

    private void setLastFilter(FILTER lastFilter) {
        this.lastFilter = lastFilter;
    }

    public void setAutoDataFetchEnabled(boolean value) {
        this.autoDataFetchEnabled = value;
    }

    public boolean isAutoDataFetchEnabled() {
        return autoDataFetchEnabled;
    }

    /**
     * Acts only when auto fetch is disabled and otherwise returns. The entities are applied on the
     * event thread with reset true, so the table is cleared and refilled with exactly these
     * entities; with no fetcher, no cancel or filter checks apply.
     */
    @SafeVarargs
    public final void populateTable(DATA_MODEL... entities) {
        assert entities != null;
        if (autoDataFetchEnabled) {
            return;
        }
        SwingUtilities.invokeLater(() -> updateTreeTable(null, Arrays.asList(entities), null, true, false));
    }

    /**
     * Loads the records matching the filter from one server; null and empty results are both
     * treated as no data.
     */
    public abstract List<DATA_MODEL> retrieveFilteredData(LocalDBConns connection, FILTER filter);

    /**
     * Called only for initial queries and only when canRetrieveFilteredCount returns true.
     */
    public abstract int retrieveFilteredCount(LocalDBConns connection, FILTER filter);

    /**
     * Returning false makes each page report its own size to the worker instead of a total count
     * fetched up front.
     */
    protected boolean canRetrieveFilteredCount() {
        return true;
    }

    /**
     * One query against one server. An initial query fetches the first page, a follow-up fetches a
     * later page and is scheduled by the page before it, and an update query (neither flag set)
     * fetches without paging, bounded by the server's mtime.
     */
    private final class DataFetcher implements Runnable {

        private final LocalDBConns connection;
        private final boolean initialQuery;
        private final boolean followUpQuery;
        private final int sequenceNumber;
        private final UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker;
        private final FILTER filter;
        /**
         * Set by cancel() on another thread and checked at fixed points in doFetchData and in
         * updateTreeTable.
         */
        private boolean canceled;

        /**
         * Registers itself before being queued, so scheduled or waiting fetchers already count as
         * running. An initial query disables the worker's filter controls until the fetch ends or
         * is canceled.
         */
        public DataFetcher(LocalDBConns connection, boolean initialQuery, boolean followUpQuery, int sequenceNumber, UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker, FILTER filter) {
            assert connection != null;
            assert worker != null;
            assert filter != null;
            this.connection = connection;
            this.initialQuery = initialQuery;
            this.followUpQuery = followUpQuery;
            this.sequenceNumber = sequenceNumber;
            this.worker = worker;
            this.filter = filter;
            activeDataFetcher.add(this);
            if (initialQuery) {
                worker.enableFilterControls(false);
            }
        }

        public void setCanceled(boolean value) {
            this.canceled = value;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public boolean isInitialQuery() {
            return initialQuery;
        }

        public boolean isFollowUpQuery() {
            return followUpQuery;
        }

        public FILTER getFilter() {
            return filter;
        }

        /**
         * For worker label L and server S, an update query gives "L-DataFetcher-UPDATE-S"; initial
         * and follow-up queries give "L-DataFetcher-FULL-S".
         */
        private String buildThreadName() {
            StringBuilder sb = new StringBuilder();
            sb.append(worker.getWorkerLabel());
            sb.append("-DataFetcher-");
            sb.append(!initialQuery && !followUpQuery ? "UPDATE-" : "FULL-");
            sb.append(connection.getServerName());
            return sb.toString();
        }

        /**
         * When canceled, an initial query removes itself at once and, if no other initial or
         * follow-up fetcher remains, shows the no-data status and re-enables the filter controls;
         * any other kind reports its update as ended. Callers return as soon as this yields true.
         */
        private boolean checkCanceled(String method) {
            assert method != null;
            if (canceled) {
                logger.trace(method, "Interrupted " + (!initialQuery && !followUpQuery ? "update" : "loading") + " of table.");
                if (initialQuery) {
                    activeDataFetcher.remove(this);
                    if (!UpdateableTreeTableModel.this.isInitialOrFollowUpQueryRunning()) {
                        worker.refreshStatusNoDataFound();
                        worker.enableFilterControls(true);
                    }
                } else {
                    worker.onUpdateQueryStatusChanged(false, 0);
                }
            }
            return canceled;
        }

        /**
         * The thread name is restored and the fetcher unregistered in finally, so a lost
         * connection or an exception still leaves the shared list and thread name clean. Filter
         * controls come back only when no initial or follow-up fetcher is left.
         */
        @Override
        public void run() {
            String originalThreadName = Thread.currentThread().getName();
            try {
                if (!connection.isConnectionLost()) {
                    Thread.currentThread().setName(buildThreadName());
                    setUpdating(initialQuery || followUpQuery);
                    doFetchData();
                }
            } finally {
                setUpdating(false);
                Thread.currentThread().setName(originalThreadName);
                activeDataFetcher.remove(this);
                if (initialQuery && !UpdateableTreeTableModel.this.isInitialOrFollowUpQueryRunning()) {
                    worker.enableFilterControls(true);
                }
            }
        }

        /**
         * Runs the query steps in order: read the mtime bound, adjust the filter, fetch the count,
         * the empty-filter data and the filtered data, schedule the next page, work out rows to
         * remove, and hand the results to the event thread. It checks for cancellation between the
         * slow steps.
         */
        private void doFetchData() {
            final String method = "doFetchData";
            if (!autoDataFetchEnabled) {
                return;
            }
            logger.trace(method, "\n");
            logger.trace(method, "Starting " + (followUpQuery ? "follow up " : "") + (initialQuery ? "loading" : "update") + " of table.");
            if (!initialQuery && !followUpQuery) {
                worker.onUpdateQueryStatusChanged(true, 0);
            }
            List<DATA_MODEL> allResults = new ArrayList<>();
            List<DATA_MODEL> allResultsEmptyFilter = new ArrayList<>();
            MtimeBuffer mtimeBuffer = null;
            // Only update queries read the mtime buffer, so initial and follow-up queries are
            // never bounded by mtime.
            if (!initialQuery && !followUpQuery) {
                mtimeMapLock.lock();
                try {
                    mtimeBuffer = mtimeMap.get(connection.getServerName());
                } finally {
                    mtimeMapLock.unlock();
                }
            }
            // With no buffer for this server, the update query runs with a null mtime and returns
            // everything that matches the filter.
            Date mtime = mtimeBuffer != null ? mtimeBuffer.get() : null;
            if (ConnectionState.CONNECTED.equals(connection.getState())) {
                logger.trace(method, "\tFetch data from server: {0}:{1}", connection.getServerName(), Integer.toString(connection.getPort()));
                if (mtime != null) {
                    logger.trace(method, "\tFetch data with mtime greater than: {0}", DateUtils.dateToTableFormatStr(mtime));
                }
                // Changes the filter instance passed to this fetcher; the paging fields set here
                // are read below to decide on follow-up pages.
                filter.setMtime(mtime);
                // Initial and update queries start with offset and limit -1 (no paging); follow-up
                // queries keep the offset and limit set on their cloned filter.
                if (!followUpQuery) {
                    filter.offset = -1;
                    filter.maxResults = -1;
                }
                logger.trace(method, "\tFilter used to fetch data: {0}, {1}", filter.getClass().getSimpleName(), filter.toString());
                FILTER emptyFilter = null;
                List<DATA_MODEL> emptyFilterResults = null;
                if (checkCanceled(method)) {
                    return;
                }
                // The empty filter returned by the worker gives the changed records regardless of
                // the user's filter; it is used below to find rows that no longer match.
                if (!initialQuery && !followUpQuery) {
                    emptyFilter = worker.getEmptyFilter(filter);
                    assert emptyFilter != null;
                }
                // The total count is sent to the worker before the first page is requested; the
                // limit then becomes the server's initial result size while the offset stays -1.
                if (initialQuery) {
                    if (canRetrieveFilteredCount()) {
                        int totalCount = retrieveFilteredCount(connection, filter);
                        worker.onInitialQueryStatusChanged(true, -1, totalCount, false);
                        logger.trace(method, "\tTotal number of records to to fetch: {0}", totalCount);
                    }
                    filter.maxResults = connection.getSystemSettings().getInitialResultSize();
                    logger.trace(method, "\tFetch data from offset " + filter.offset + " with limit " + filter.maxResults + ".");
                }
                if (checkCanceled(method)) {
                    return;
                }
                if (!initialQuery && !followUpQuery) {
                    emptyFilterResults = retrieveFilteredData(connection, emptyFilter);
                }
                List<DATA_MODEL> filterResults = retrieveFilteredData(connection, filter);
                // Without a count, each page reports its size; the second argument is -1 for
                // sequence 0 and 0 for any other.
                if (!canRetrieveFilteredCount()) {
                    worker.onInitialQueryStatusChanged(true, sequenceNumber == 0 ? -1 : 0, filterResults != null ? filterResults.size() : 0, false);
                }
                boolean queryCompleted = true;
                // Update queries and unlimited queries finish in one pass. A page that fills its
                // limit may have more behind it, so a follow-up is scheduled. Example: initial
                // size 500 with offset -1 and 500 results gives a follow-up at offset 0+500=500
                // limited to the request result size, say 200; if that also returns 200, the next
                // starts at 700. A shorter page completes the query.
                if ((!initialQuery && !followUpQuery) || filter.maxResults == -1) {
                    logger.trace(method, "\tFinished fetching data");
                } else if (filterResults != null && filterResults.size() >= filter.maxResults) {
                    if (!executor.isShutdown() && !executor.isTerminated()) {
                        logger.trace(method, "\tInitiate fetching of additional data ...");
                        queryCompleted = false;
                        @SuppressWarnings("unchecked")
                        FILTER clonedFilter = (FILTER) JsonUtil.cloneModel(filter);
                        assert clonedFilter != null;
                        clonedFilter.offset = (filter.offset > 0 ? filter.offset : 0) + filter.maxResults;
                        clonedFilter.maxResults = connection.getSystemSettings().getRequestResultSize();
                        logger.trace(method, "\t\tFetch data from offset " + clonedFilter.offset + " with limit " + clonedFilter.maxResults + ".");
                        // Registered now through the constructor, so
                        // isInitialOrFollowUpQueryRunning stays true while the follow-up waits out
                        // its delay.
                        DataFetcher fetcher = new DataFetcher(connection, false, true, 0, worker, clonedFilter);
                        logger.trace(method, "\t\tScheduled data fetcher for follow up loading of table from server ''{0}'' at {1}.", connection.getServerName(), DateUtils.dateToTableFormatStr(new Date()));
                        // The delay in milliseconds comes from the server's system settings.
                        executor.schedule(fetcher, connection.getSystemSettings().getRequestResultTiming(), TimeUnit.MILLISECONDS);
                    }
                }
                if (checkCanceled(method)) {
                    return;
                }
                if (!initialQuery && !followUpQuery) {
                    if (emptyFilterResults != null && !emptyFilterResults.isEmpty()) {
                        logger.trace(method, "\tNumber of new records returned (using empty filter): {0}.", emptyFilterResults.size());
                        allResultsEmptyFilter.addAll(emptyFilterResults);
                    } else {
                        logger.trace(method, "\tNo new data returned (using empty filter).");
                    }
                }
                if (filterResults != null && !filterResults.isEmpty()) {
                    logger.trace(method, "\tNumber of new records returned: {0}.", filterResults.size());
                    allResults.addAll(filterResults);
                    // Reports this page's record count to the worker, with queryCompleted false
                    // while another page is scheduled.
                    if (initialQuery || followUpQuery) {
                        worker.onInitialQueryStatusChanged(false, filterResults.size(), 0, queryCompleted);
                    }
                } else {
                    logger.trace(method, "\tNo new data returned.");
                }
            }
            if (checkCanceled(method)) {
                return;
            }
            List<PK> pksToRemove = null;
            // Removal candidates are the empty-filter result ids plus every id in rowLookup.
            // reducePKFromResultsList drops ids whose empty-filter record is not newer than the
            // query mtime, and each remaining candidate that is missing from the filtered results
            // and still has a row is queued for removal.
            if (!initialQuery && !followUpQuery) {
                List<PK> pksEmptyFilter = getPKFromResults(allResultsEmptyFilter);
                List<PK> pks = getPKFromResults(allResults);
                Set<PK> lookupKeys;
                // Copying the key set of a synchronized map must hold the map's own lock, or a
                // concurrent put on the event thread could break the iteration.
                synchronized (rowLookup) {
                    lookupKeys = new HashSet<>(rowLookup.keySet());
                }
                pksEmptyFilter.addAll(lookupKeys.stream().filter(pk -> !pksEmptyFilter.contains(pk)).collect(Collectors.toSet()));
                reducePKFromResultsList(pksEmptyFilter, allResultsEmptyFilter, filter.getMtime());
                for (PK pk : pksEmptyFilter) {
                    if (!pks.contains(pk)) {
                        T row = getRow(pk);
                        if (row != null) {
                            if (pksToRemove == null) {
                                pksToRemove = new ArrayList<>();
                            }
                            pksToRemove.add(row.getId());
                        }
                    }
                }
                if (pksToRemove != null) {
                    StringBuilder sb = new StringBuilder();
                    for (PK pk : pksToRemove) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(pk.toString());
                    }
                    logger.trace(method, "\tRows to be removed (by primary key): {0}", sb.toString());
                } else {
                    logger.trace(method, "\tRows to be removed (by primary key): None");
                }
            }
            // Hands over to the event thread only when there is something to add or remove. Reset
            // is true only for the initial query with sequence 0, so other servers' results and
            // follow-up pages are appended to the cleared table.
            if ((allResults != null && !allResults.isEmpty()) || (pksToRemove != null && !pksToRemove.isEmpty())) {
                List<PK> finPksToRemove = pksToRemove;
                SwingUtilities.invokeLater(() -> updateTreeTable(this, allResults, finPksToRemove, initialQuery && sequenceNumber == 0, followUpQuery));
            } else if (initialQuery) {
                worker.refreshStatusNoDataFound();
            }
            if (!initialQuery && !followUpQuery) {
                worker.onUpdateQueryStatusChanged(false, 0);
            }
            if (initialQuery) {
                worker.enableFilterControls(true);
            }
            logger.trace(method, "Finished " + (initialQuery ? "loading" : "update") + " of table.");
        }

        /**
         * Returns null for null input; ids are kept in result order, duplicates and nulls
         * included.
         */
        private List<PK> getPKFromResults(List<DATA_MODEL> results) {
            if (results == null) {
                return null;
            }
            List<PK> pks = new ArrayList<>(results.size());
            for (DATA_MODEL result : results) {
                PK pk = UpdateableTreeTableModel.this.getId(result);
                if (pks != null) {
                    pks.add(pk);
                }
            }
            return pks;
        }

        @SuppressWarnings("null")
        private void reducePKFromResultsList(List<PK> pks, List<DATA_MODEL> results, Date mtime) {
            if (pks == null || results == null || mtime == null) {
                return;
            }
            for (DATA_MODEL result : results) {
                if (mtime.before(result.getMtime())) {
                    continue;
                }
                PK pk = UpdateableTreeTableModel.this.getId(result);
                if (pk != null) {
                    pks.remove(pk);
                }
            }
        }
    }

    /**
     * True while any registered fetcher is an initial or follow-up query, including scheduled
     * follow-ups and canceled ones not yet unregistered; it works on a copy because the list
     * changes on other threads.
     */
    private boolean isInitialOrFollowUpQueryRunning() {
        if (activeDataFetcher.isEmpty()) {
            return false;
        }
        List<DataFetcher> fetcher = new ArrayList<>(activeDataFetcher);
        fetcher = fetcher.stream().filter(f -> f.isInitialQuery() || f.isFollowUpQuery()).collect(Collectors.toList());
        return fetcher != null && !fetcher.isEmpty();
    }

    /**
     * Counts fetchers of every kind that are not canceled, so a canceled fetcher that is still
     * finishing does not block a new update.
     */
    private boolean hasActiveQueriesRunning() {
        if (activeDataFetcher.isEmpty()) {
            return false;
        }
        List<DataFetcher> fetcher = new ArrayList<>(activeDataFetcher);
        fetcher = fetcher.stream().filter(f -> !f.isCanceled()).collect(Collectors.toList());
        return fetcher != null && !fetcher.isEmpty();
    }

    /**
     * In manual mode a change is never reported; before the first load it always is. Otherwise the
     * worker compares the new filter with the filter of the last load.
     */
    public final boolean filterChanged(FILTER filter) {
        if (!autoDataFetchEnabled) {
            return false;
        }
        if (lastFilter == null) {
            return true;
        }
        return worker.filterChanged(filter, lastFilter);
    }

    /**
     * A running load for the same filter is kept, and only the filter controls are re-enabled.
     * Otherwise clear() cancels all fetchers and empties the table, and initial fetchers start for
     * the worker's current filter. That filter is recorded before submission so later update
     * checks compare against it.
     */
    public void loadEntries() {
        final String method = "loadEntries";
        if (!autoDataFetchEnabled || executor.isShutdown() || executor.isTerminated()) {
            return;
        }
        if (isInitialOrFollowUpQueryRunning() && !filterChanged(worker.getFilter())) {
            worker.enableFilterControls(true);
            logger.trace(method, "Canceled at {0}. Reason: Initial or follow up query running.", DateUtils.dateToTableFormatStr(new Date()));
            return;
        }
        logger.trace(method, "Started at {0}", DateUtils.dateToTableFormatStr(new Date()));
        clear();
        FILTER filter = worker.getFilter();
        setLastFilter(filter);
        createAndSubmitDataFetcher(worker, filter, true);
        logger.trace(method, "Exiting at {0}", DateUtils.dateToTableFormatStr(new Date()));
    }

    /**
     * Does nothing until loadEntries has recorded a filter, and never while a load is running. In
     * all-servers mode the last filter is reset and fetchers are canceled, which makes the
     * following filterChanged check return true.
     */
    public void updateEntries() {
        final String method = "updatedEntries";
        if (executor.isShutdown() || executor.isTerminated()) {
            return;
        }
        logger.trace(method, "Started at {0}", DateUtils.dateToTableFormatStr(new Date()));
        logger.trace(method, "Current # of rows: {0}", super.getRowCount(true));
        if (lastFilter == null) {
            logger.trace(method, "No filter set, ignoring.");
            return;
        }
        if (!autoDataFetchEnabled) {
            logger.trace(method, "Manual data filling, ignoring.");
            return;
        }
        FILTER filter = worker.getFilter();
        boolean useAllServers = worker.isUseAllServers();
        if (useAllServers) {
            setLastFilter(null);
            cancel();
        }
        // A changed filter only cancels the running fetchers; loading data for the new filter is
        // left to loadEntries.
        if (filterChanged(filter)) {
            cancel();
            logger.trace(method, "Canceled at {0}. Reason: Filter changed.", DateUtils.dateToTableFormatStr(new Date()));
            return;
        }
        // Skips when any non-canceled fetcher is registered, so an update never overlaps a running
        // load or an earlier update.
        if (hasActiveQueriesRunning()) {
            logger.trace(method, "Canceled at {0}. Reason: Active data fetcher still running.", DateUtils.dateToTableFormatStr(new Date()));
            return;
        }
        createAndSubmitDataFetcher(worker, filter, false);
        logger.trace(method, "Exited at {0}", DateUtils.dateToTableFormatStr(new Date()));
    }

    /**
     * In all-servers mode, one fetcher is created for each connected server in the server combo
     * model, with its combo index as sequence number, and all of them get the same filter
     * instance. Otherwise one fetcher goes to the selected server in master mode if it is
     * connected, else to the master connection; if neither exists, nothing is submitted.
     */
    private void createAndSubmitDataFetcher(UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker, FILTER filter, boolean initialQuery) {
        assert worker != null;
        assert filter != null;
        final String method = "createAndSubmitDataFetcher";
        if (worker.isUseAllServers()) {
            StringComboBoxModel model = ServerConnectionManager.getServerCBModel();
            for (int i = 0; i < model.getSize(); i++) {
                LocalDBConns connection = ServerConnectionManager.getConnection((String) model.elementAt(i));
                // Disconnected servers are skipped and keep their index, and only the fetcher with
                // index 0 clears the table when its results arrive.
                if (connection != null && ConnectionState.CONNECTED.equals(connection.getState())) {
                    logger.trace(method, "Scheduled data fetcher for {0} of table from server ''{1}'' at {2}.", initialQuery ? "loading" : "update", connection.getServerName(),
                            DateUtils.dateToTableFormatStr(new Date()));
                    DataFetcher fetcher = new DataFetcher(connection, initialQuery, false, i, worker, filter);
                    executor.submit(fetcher);
                }
            }
        } else {
            LocalDBConns connection = null;
            if (ServerConnectionManager.isMasterMode()) {
                String server = ServerConnectionManager.getServerCBModel().getSelectedItem();
                if (StringUtils.isNotBlank(server)) {
                    connection = ServerConnectionManager.getConnection(server);
                    if (connection != null) {
                        if (!ConnectionState.CONNECTED.equals(connection.getState())) {
                            connection = null;
                        }
                    }
                }
            }
            if (connection == null) {
                connection = ServerConnectionManager.getMasterConnection();
            }
            if (connection != null) {
                logger.trace(method, "Scheduled data fetcher for {0} of table from server ''{1}'' at {2}.", initialQuery ? "loading" : "update", connection.getServerName(),
                        DateUtils.dateToTableFormatStr(new Date()));
                DataFetcher fetcher = new DataFetcher(connection, initialQuery, false, 0, worker, filter);
                executor.submit(fetcher);
            }
        }
    }

    /**
     * Per origin server (a blank one means the master connection), stores the record's mtime minus
     * one second in a buffer of 5, but only when it is later than the last stored value by at
     * least 60 s. Example: last stored 10:00:00; a record at 10:00:30 gives 10:00:29, only 29 s
     * later, so nothing is stored; a record at 10:01:05 gives 10:01:04, 64 s later, so it is
     * stored.
     */
    private void updateMTime(DATA_MODEL result) {
        assert result != null;
        Date resultMTime = result.getMtime();
        if (resultMTime == null) {
            return;
        }
        String server = result.getOriginServer();
        if (StringUtils.isBlank(server)) {
            server = ServerConnectionManager.getMasterConnection().getServerName();
        }
        mtimeMapLock.lock();
        try {
            MtimeBuffer mtimeBuffer = mtimeMap.get(server);
            Date lastMTime = mtimeBuffer != null ? mtimeBuffer.getLastPut() : null;
            resultMTime = new Date(resultMTime.getTime() - 1000L);
            if (lastMTime == null || resultMTime.after(lastMTime)) {
                if (lastMTime == null || (resultMTime.getTime() - lastMTime.getTime()) >= 60000L) {
                    if (mtimeBuffer == null) {
                        mtimeBuffer = new MtimeBuffer(5);
                    }
                    mtimeBuffer.put(resultMTime);
                    mtimeMap.put(server, mtimeBuffer);
                    logger.trace("updateMTime", "Set mtime for server {0}: {1}", server, mtimeBuffer.toString());
                }
            }
        } finally {
            mtimeMapLock.unlock();
        }
    }

    /**
     * While the model is adjusting, index-changing events are suppressed and -1 is returned;
     * together with the next two overrides, this keeps a batch in updateTreeTable from firing an
     * event per row, and refresh() updates the view afterwards.
     */
    @Override
    protected int fireIndexChanging(boolean actualTableChanged) {
        if (!isAdjusting()) {
            return super.fireIndexChanging(actualTableChanged);
        }
        return -1;
    }

    @Override
    protected void fireIndexChanged(int eventSerialNumber) {
        if (!isAdjusting()) {
            super.fireIndexChanged(eventSerialNumber);
        }
    }

    @Override
    public void fireTableChanged(final TableModelEvent e) {
        if (!isAdjusting()) {
            super.fireTableChanged(e);
        }
    }

    /**
     * Called once for every record applied to the table, before its mtime is buffered.
     */
    protected abstract void traceResultRecord(final ContextLogger logger, final DATA_MODEL result);

    /**
     * Builds a new row; the row's getId must match getId of the entity it came from, since
     * rowLookup is keyed by it.
     */
    public abstract T createRow(DATA_OBJ data);

    public abstract DATA_OBJ createDataObject(DATA_MODEL entity);

    /**
     * A null parent id, or one equal to the record's own PK, makes the record a root row.
     */
    public abstract PK getParentId(DATA_MODEL entity);

    public abstract PK getId(DATA_MODEL entity);

    /**
     * Defaults to the id as a string; a subclass that maps several data items to one row must
     * return the same strings from getExtendedIdsForRow so removal keeps dataItemExtendedIds
     * consistent.
     */
    public String getExtendedId(DATA_MODEL entity) {
        return String.valueOf(getId(entity));
    }

    public String[] getExtendedIdsForRow(T row) {
        return new String[] { String.valueOf(row.getId()) };
    }

    /**
     * Runs on the event thread with model and selection events held back. It turns records into
     * new or updated rows, sorts the new rows into root rows and children, and passes them on with
     * the saved selection, expanded ids and scroll position.
     */
    private void updateTreeTable(DataFetcher fetcher, List<DATA_MODEL> dataObjects, List<PK> pksToRemove, boolean reset, boolean followUp) {
        assert SwingUtilities.isEventDispatchThread();
        assert dataObjects != null;
        final String method = "updateTreeTable";
        logger.trace(method, "Started at {0}", DateUtils.dateToTableFormatStr(new Date()));
        logger.trace(method, "Current # of rows: {0}", super.getRowCount(true));
        logger.trace(method, "Current # of represented data items: {0}", dataItemExtendedIds.size());
        setAdjusting(true);
        worker.setSelectionModelAdjusting(true);
        try {
            int oldNumberOfDataItems = dataItemExtendedIds.size();
            List<PK> expandedRows = new ArrayList<>();
            List<T> newRows = new ArrayList<>();
            List<T> children = new ArrayList<>();
            Rectangle visibleRect = worker.getTreeVisibleRect();
            logger.trace(method, "Remember visible rectangle: " + visibleRect);
            boolean refillTable = false;
            // Selection and expanded rows are saved by id before clearData so they can be restored
            // once the table is refilled.
            List<PK> selectedRows = new ArrayList<>(getPKFromSelectedRows(worker.getSelectedRows()));
            if (reset) {
                expandedRows.addAll(getPKFromExpandedRows());
                clearData();
                refillTable = true;
                logger.trace(method, "Clear of the table model DONE.");
            }
            for (DATA_MODEL result : dataObjects) {
                assert result != null;
                traceResultRecord(logger, result);
                updateMTime(result);
                boolean isRootChild = false;
                PK parent = getParentId(result);
                if (parent == null) {
                    isRootChild = true;
                } else if (result.getPK().equals(parent)) {
                    isRootChild = true;
                }
                String extendedId = getExtendedId(result);
                assert StringUtils.isNotBlank(extendedId);
                // Each extended id is listed once, so the count only grows for data items not yet
                // shown.
                if (!dataItemExtendedIds.contains(extendedId)) {
                    dataItemExtendedIds.add(extendedId);
                }
                DATA_OBJ data = createDataObject(result);
                assert data != null;
                T row = getRow(getId(result));
                // The row's own mtime is passed as the old value before setObj replaces it, so a
                // row only flashes when its mtime changed.
                if (row != null) {
                    updateRow(row, data, row.getMtime());
                } else {
                    // A fetcher whose filter is no longer current stops before adding new rows;
                    // rows already updated stay, and finally ends the adjusting state.
                    if (fetcher != null && filterChanged(fetcher.getFilter())) {
                        return;
                    }
                    row = createRow(data);
                    assert row != null;
                    rowLookup.put(row.getId(), row);
                    // In flat view every new row is top-level, whatever its parent id.
                    if (isRootChild || !isTreeViewMode()) {
                        newRows.add(row);
                    } else {
                        children.add(row);
                    }
                }
            }
            updateTreeTable(fetcher, children, newRows, expandedRows, selectedRows, pksToRemove, visibleRect, refillTable);
            // Only update queries report new items. Example: 120 items before and 123 after report
            // 3.
            if (!reset && !followUp) {
                int numberOfDataItems = dataItemExtendedIds.size();
                int diff = numberOfDataItems - oldNumberOfDataItems;
                worker.onUpdateQueryStatusChanged(false, diff);
            }
        } finally {
            setAdjusting(false);
            worker.setSelectionModelAdjusting(false);
        }
        logger.trace(method, "Current # of represented data items: {0}", dataItemExtendedIds.size());
        logger.trace(method, "Current # of rows: {0}", super.getRowCount(true));
        logger.trace(method, "Exited at {0}", DateUtils.dateToTableFormatStr(new Date()));

    }

    /**
     * Adds new root rows first, then places each child under a parent found through
     * doFindParentNode, else among this batch's children, else in newRows. Children with no parent
     * found are recorded in childrenWithoutParent and added top-level. Then it re-parents stored
     * orphans, removes rows, refreshes, and restores the selection and scroll position.
     */
    private void updateTreeTable(DataFetcher fetcher, List<T> children, List<T> newRows, List<PK> expandedRows, List<PK> selectedRows, List<PK> pksToRemove, Rectangle visibleRect,
            boolean refillTable) {
        assert SwingUtilities.isEventDispatchThread();
        assert children != null;
        assert newRows != null;
        assert expandedRows != null;
        assert selectedRows != null;
        final String method = "updateTreeTable";
        boolean canceled = fetcher != null && fetcher.isCanceled();
        if (canceled) {
            return;
        }
        logger.trace(method, "Started at {0}", DateUtils.dateToTableFormatStr(new Date()));
        addRows(newRows);
        // Cleared after the root rows are added, so from here on the list only collects orphan
        // children, which are added top-level below.
        newRows.clear();
        if (!children.isEmpty()) {
            List<T> parentRows = new ArrayList<>();
            for (int i = 0; i < children.size(); i++) {
                T row = children.get(i);
                T parent = findParentNode(row);
                if (parent != null) {
                    addRow(parent, row);
                    parentRows.add(parent);
                } else {
                    PK parentId = row.getParentId();
                    if (parentId != null) {
                        parent = searchChildrenAsParent(children, parentId);
                        if (parent == null) {
                            parent = searchChildrenAsParent(newRows, parentId);
                        }
                    }
                    if (parent == null) {
                        addMissingChild(row);
                        newRows.add(row);
                    } else {
                        addRow(parent, row);
                        parentRows.add(parent);
                    }
                }
            }
            // After a reset, parents that were expanded before the table was cleared are expanded
            // again.
            if (refillTable) {
                logger.trace(method, "(refillTable) parentRows.size() = " + parentRows.size());
                for (T row : parentRows) {
                    PK id = row.getId();
                    expandRowBySaveSet(id, expandedRows);
                }
            }
        }
        // A second staleness check after the children are placed; when it fails, orphans are not
        // added and nothing is removed.
        if (fetcher != null && filterChanged(fetcher.getFilter())) {
            return;
        }
        addRows(newRows);
        // The keys are removed after the loop, because removing them inside it would change the
        // map while it is being iterated.
        if (isTreeViewMode()) {
            List<PK> removeKeys = new ArrayList<>();
            for (PK parentPk : childrenWithoutParent.keySet()) {
                T parentRow = rowLookup.get(parentPk);
                if (parentRow != null) {
                    removeKeys.add(parentPk);
                    for (T row : childrenWithoutParent.get(parentPk)) {
                        removeRow(row);
                        addRow(parentRow, row);
                    }
                }
            }
            for (PK parentPk : removeKeys) {
                childrenWithoutParent.remove(parentPk);
            }
        }
        // Each removed row also loses its lookup entry and extended ids, and its id leaves the
        // saved selection so it is not selected again.
        if (pksToRemove != null && pksToRemove.size() > 0) {
            for (PK pk : pksToRemove) {
                T row = rowLookup.get(pk);
                if (row != null) {
                    rowLookup.remove(row.getId());
                    String[] extendedIds = getExtendedIdsForRow(row);
                    assert extendedIds != null;
                    dataItemExtendedIds.removeAll(Arrays.asList(extendedIds));
                }
                removeRow(row);
                selectedRows.remove(pk);
            }
        }
        // Adjusting ends before refresh so its events reach the table; the caller's finally sets
        // it to false again.
        setAdjusting(false);
        refresh();
        if (!selectedRows.isEmpty()) {
            // The selection is restored by id, so it follows rows that moved during the update.
            List<T> rows = selectedRows.stream().map(rowLookup::get).collect(Collectors.toList());
            assert rows != null;
            worker.setSelectedRows(rows.toArray(new UpdateableTreeTableRow[] {}));
        }
        worker.setSelectionModelAdjusting(false);
        logger.trace(method, "Restore visible rectangle: " + visibleRect);
        worker.setTreeVisibleRect(visibleRect);
        // The no-data status is shown only when this batch removed rows and added no children or
        // orphans.
        if (children.isEmpty() && newRows.isEmpty() && pksToRemove != null && !pksToRemove.isEmpty()) {
            worker.refreshStatusNoDataFound();
        } else {
            worker.refreshStatus();
        }
        logger.trace(method, "Exited at {0}", DateUtils.dateToTableFormatStr(new Date()));
    }

    private T findParentNode(final T row) {
        assert row != null;
        T parentRow = null;
        PK parentId = row.getParentId();
        if (parentId != null) {
            parentRow = doFindParentNode(rowLookup, parentId);
        }
        return parentRow;
    }

    /**
     * Overridable parent lookup; by default it looks up the parent id in the given map and returns
     * null when there is no such row.
     */
    protected T doFindParentNode(final Map<PK, T> rowLookup, final PK parentId) {
        assert rowLookup != null;
        assert parentId != null;
        return rowLookup.get(parentId);
    }

    /**
     * Linear search by id; rows with a null id never match, and null is returned when nothing
     * matches.
     */
    protected T searchChildrenAsParent(final List<T> children, final PK parentId) {
        assert children != null;
        assert parentId != null;
        for (T elem : children) {
            if (elem.getId() != null && elem.getId().equals(parentId)) {
                return elem;
            }
        }
        return null;
    }

    /**
     * Collects the ids of expanded rows, skipping rows without an id.
     */
    private List<PK> getPKFromExpandedRows() {
        List<PK> l = new ArrayList<>();
        List<T> rows = getRows();
        for (T row : rows) {
            if (row.isExpanded()) {
                PK id = row.getId();
                if (id != null) {
                    l.add(id);
                }
            }
        }
        return l;
    }

    /**
     * Expands the row with this id once, if the id is in the saved list and the row still exists.
     */
    private void expandRowBySaveSet(PK saveset, List<PK> expandedRows) {
        assert saveset != null;
        assert expandedRows != null;
        for (PK expandedPk : expandedRows) {
            if (expandedPk.equals(saveset)) {
                T row = getRow(saveset);
                if (row != null) {
                    expandRow(row, true);
                    return;
                }
            }
        }
    }

    /**
     * Converts view indexes from the worker into row ids, skipping null rows and null ids, so the
     * selection survives the table being rebuilt.
     */
    private List<PK> getPKFromSelectedRows(int[] selectedIdx) {
        List<PK> l = new ArrayList<>();
        if (selectedIdx != null && selectedIdx.length > 0) {
            for (int idx : selectedIdx) {
                T row = (T) getRowAt(idx);
                if (row != null) {
                    PK id = row.getId();
                    if (id != null) {
                        l.add(id);
                    }
                }
            }
        }
        return l;
    }

    /**
     * Groups rows by their missing parent id, creating the list on first use.
     */
    private void addMissingChild(T row) {
        assert row != null;
        List<T> children = childrenWithoutParent.computeIfAbsent(row.getParentId(), k -> new ArrayList<>());
        children.add(row);
    }

    /**
     * Export uses the same cell class as the table display.
     */
    @Override
    public Class<?> getExportCellClassAt(int rowIndex, int columnIndex) {
        return getCellClassAt(rowIndex, columnIndex);
    }

}
