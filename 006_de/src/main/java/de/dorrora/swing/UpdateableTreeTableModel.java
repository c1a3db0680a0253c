/*
 * Keeps a Swing tree table in step with entities fetched from one server or from all servers.
 * Background threads load the first page and further pages (startPopulateThread,
 * retrieveMoreResults) or only the entities changed since the newest mtime seen per server
 * (updateEntries), and every batch goes through updateData. updateData builds or refreshes rows
 * under the model lock and queues an UpdateDataRunnable, which a repeating Swing timer drains in
 * actionPerformed to insert rows, attach children to parents, or park children in
 * childsWithoutParent until their parent arrives. clear and cancel interrupt the threads, stop the
 * timer and drop queued work, and the next updateData restarts the timer. Subclasses supply the
 * fetch calls, the row and data-object factories and the tree ids.
 */
package de.dorrora.swing;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.migration.MigrationDataObject;
import de.dorrora.sesam.gui.client.status.migration.MigrationTreeTableRow;
import de.dorrora.sesam.gui.client.status.restore.RestoreDataObject;
import de.dorrora.sesam.gui.client.status.task.TaskDataObject;
import de.dorrora.sesam.model.core.interfaces.MultiServerMtimeEntity;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.MtimeFilter;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;

/**
 * Base model for status tables: PK keys rows in rowLookup, TREE_PK is the id used for parent
 * links, DATA_MODEL is the fetched entity with its mtime and origin server, DATA_OBJ is what a row
 * holds, and T is the row type.
 */
public abstract class UpdateableTreeTableModel<PK, TREE_PK, DATA_MODEL extends MultiServerMtimeEntity<PK>, DATA_OBJ, FILTER extends MtimeFilter, T extends UpdateableTreeTableRow<PK, TREE_PK, DATA_OBJ>> extends TreeTableModel<T>
		implements ActionListener {
	private static final long serialVersionUID = 4624550052820941028L;

	private static ContextLogger logger = new ContextLogger(UpdateableTreeTableModel.class, SesamComponent.SWINGUI);

	/**
	 * Rows per updateData call in retrieveMoreResults, with a 50 ms pause between calls; for
	 * example, 1200 results become queued chunks of 500, 500 and 200.
	 */
	private static final int TABLE_INSERT_CHUNKSIZE = 500;
	private static final int TABLE_INSERT_TIMEOUT = 50;

	/**
	 * PK to row, filled by addRow and updateData so that a later result with the same PK updates
	 * its row instead of adding a second one.
	 */
	private HashMap<PK, T> rowLookup = new HashMap<PK, T>();
	/**
	 * Tree id to row, read by findParentNode and by the orphan sweep in fill().
	 */
	private HashMap<TREE_PK, T> treerowLookup = new HashMap<TREE_PK, T>();

	/**
	 * Children whose parent was not loaded when they arrived, keyed by parent tree id; they sit at
	 * the top level until a later fill() finds the parent in treerowLookup.
	 */
	private HashMap<TREE_PK, List<T>> childsWithoutParent = new HashMap<TREE_PK, List<T>>();

	/**
	 * Newest mtime seen per server name; updateEntries uses it as the lower bound of its queries
	 * and skips servers with no entry, and clearData empties it.
	 */
	private HashMap<String, Date> mtimeMap = new HashMap<String, Date>();

	/**
	 * Page-fetch threads keyed by server name; resultRefresh holds the same threads under the same
	 * key, and a thread removes both entries when it ends.
	 */
	private HashMap<String, Thread> resultFetchTimer = new HashMap<String, Thread>();
	private HashMap<String, Thread> resultRefresh = new HashMap<String, Thread>();

	private UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker;

	/**
	 * When false, every new row is added at the top level and no parent links are made.
	 */
	private boolean treeViewMode = true;
	/**
	 * Filter of the last populate run; null after clear(), and updateEntries does nothing while it
	 * is null.
	 */
	private FILTER lastFilter;
	private boolean lastUseAllServers = false;
	/**
	 * False when rows are supplied through populateTable; loadEntries, updateEntries and
	 * startPopulateThread then return at once.
	 */
	private boolean doPopulate = true;

	/**
	 * The current populate thread; the thread stops when this field no longer points to it, so
	 * cancel retires it by setting null.
	 */
	private Thread populateTreeTableThread;

	/**
	 * Batches queued by updateData, guarded by the list's own monitor and drained on the event
	 * thread.
	 */
	private List<UpdateDataRunnable> updateDataRunners = new ArrayList<UpdateDataRunnable>();

	/**
	 * The current incremental-update thread; it checks for null to learn that it should stop.
	 */
	private Thread updateTreeTableThread;
	private Timer updateTreeTableTimer;
	/**
	 * Runner being filled on the event thread, kept so clearData can cancel it.
	 */
	private UpdateDataRunnable currentUpdateRunner;

	public UpdateableTreeTableModel(UpdateTreeWorker<PK, DATA_MODEL, FILTER> worker) {
		this.worker = worker;
		startSwingTimer();
	}

	/**
	 * Creates the timer on first use and restarts it after cancel stopped it; coalescing merges
	 * ticks that back up, so one slow drain does not cause a burst of calls.
	 */
	private void startSwingTimer() {
		if (updateTreeTableTimer == null) {
			updateTreeTableTimer = new Timer(200, this);
			updateTreeTableTimer.setRepeats(true);
			updateTreeTableTimer.setInitialDelay(500);
			updateTreeTableTimer.setCoalesce(true);
			updateTreeTableTimer.start();
		} else {
			if (!updateTreeTableTimer.isRunning()) {
				updateTreeTableTimer.start();
			}
		}

	}

	/**
	 * Runs on the Swing event thread every 200 ms and drains queued runners oldest first. Rows are
	 * built on worker threads in updateData, but the table itself is changed only here. The list
	 * lock is held only for the check and removal, and fill() runs under the model lock that
	 * updateData also holds.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// One tick keeps taking runners until the queue is empty, so several batches can be
		// applied in a single tick.
		while (true) {
			synchronized (updateDataRunners) {
				if (updateDataRunners.isEmpty()) {
					break;
				}
				currentUpdateRunner = updateDataRunners.remove(0);
			}
			synchronized (this) {
				currentUpdateRunner.fill();
			}
			currentUpdateRunner = null;
		}

	}

	/**
	 * Registers the row in both lookups before handing it to the table, so getRow and parent
	 * searches find it.
	 */
	@Override
	public void addRow(T row) {
		rowLookup.put(row.getId(), row);
		treerowLookup.put(row.getTreeId(), row);
		super.addRow(row);
	}

	@Override
	public void addRow(T parent, T row) {
		rowLookup.put(row.getId(), row);
		treerowLookup.put(row.getTreeId(), row);
		super.addRow(parent, row);
	}

	/**
	 * Returns null when no row with this PK has been loaded.
	 */
	public T getRow(PK id) {
		return rowLookup.get(id);
	}

	@Override
	public void clear() {
		// lastFilter is reset first so updateEntries stops fetching; cancel then stops the threads
		// and the timer before clearData drops rows.
		lastFilter = null;
		cancel();
		clearData();
	}

	/**
	 * Runs under the model lock, so it never overlaps a fill(); it empties the queue, cancels the
	 * running batch and clears rows, lookups, mtimes and orphans, but leaves threads running.
	 */
	private synchronized void clearData() {
		synchronized (updateDataRunners) {
			updateDataRunners.clear();
		}
		if (currentUpdateRunner != null) {
			currentUpdateRunner.cancel();
		}
		rowLookup.clear();
		treerowLookup.clear();

		mtimeMap.clear();
		childsWithoutParent.clear();
		super.clear();
	}

	/**
	 * Subclass fetch; callers steer it through the filter's offset, maxResults and mtime.
	 */
	public abstract List<DATA_MODEL> retrieveFilteredData(LocalDBConns conn, FILTER filter);

	public abstract int retrieveFilteredCount(LocalDBConns conn, FILTER filter);

	/**
	 * Starts one thread per server that fetches the pages after the initial one and feeds them to
	 * updateData in chunks; a null serverName means the master connection, and the call does
	 * nothing for a null filter, a non-positive maxResults or a server that already has a thread
	 * recorded.
	 */
	public void retrieveMoreResults(final String serverName, final FILTER filter) {

		if (filter == null || filter.maxResults <= 0) {
			return;
		}
		final String method = "retrieveMoreResults";
		final LocalDBConns conn = serverName == null ? ServerConnectionManager.getMasterConnection()
				: ServerConnectionManager.getConnection(serverName);
		final String server = serverName == null ? ServerConnectionManager.getMasterConnection().getServerName() : serverName;
		final String serverBasedThreadId = server;
		Thread isServerRefreshing = resultRefresh.get(server);
		if (isServerRefreshing != null) {
			logger.info(method, "Refresh Timer is already running for {0}, do not start.", server);
			return;
		}
		Thread timer = resultFetchTimer.get(serverBasedThreadId);
		if (timer != null) {
			logger.info(method, "Timer is already running for {0}, interrupting.", serverBasedThreadId);
			timer.interrupt();
		}

		// The updating flag stays set until the thread below finishes.
		setUpdating(true);
		if (worker != null) {
			worker.refreshStatus();
		}

		timer = new Thread((new Runnable() {
			// Page counter owned by this one thread, starting at the first page after the initial
			// result.
			private int page = 0;

			@Override
			public void run() {
				int curResults = 0;
				// Interrupting this thread ends the loop at the next sleep or page. Otherwise the
				// loop keeps fetching until a page comes back empty.
				do {
					try {
						Thread.sleep(conn.getSystemSettings().getRequestResultTiming());
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					}
					// Mutates the caller's filter; for example, with initial size 500 and request
					// size 200, page 0 gives offset 500 + (0 - 10) = 490 and page 1 gives 690,
					// each with maxResults 200.
					filter.offset = conn.getSystemSettings().getInitialResultSize() + (conn.getSystemSettings().getRequestResultSize() * (page++) - 10);
					filter.maxResults = conn.getSystemSettings().getRequestResultSize();
					
					List<DATA_MODEL> results = retrieveFilteredData(conn, filter);
					curResults = results.size();
					worker.loadEntriesStatus(false, curResults, -1);
					List<DATA_MODEL> workresults = worker.filterResults(results);
					logger.info(method, "calling updatedata for offset={0} results={1}", filter.offset, curResults);
					for (int i = 0; i < workresults.size() && !Thread.currentThread().isInterrupted(); i += TABLE_INSERT_CHUNKSIZE) {
						List<DATA_MODEL> resultChunk = new ArrayList<DATA_MODEL>();
						for (int j = i; j < workresults.size() && j < i + TABLE_INSERT_CHUNKSIZE; j++) {
							resultChunk.add(workresults.get(j));
						}
						// reset is false, so each chunk is merged into the existing rows as its
						// own queued batch.
						updateData(resultChunk, null, false);
						try {
							Thread.sleep(TABLE_INSERT_TIMEOUT);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							break;
						}
					}
				} while (curResults > 0 && !Thread.currentThread().isInterrupted());
				// Clears the updating flag and both map entries however the loop ended, so a new
				// fetch for this server can start.
				setUpdating(false);
				if (worker != null) {
					worker.refreshStatus();
				}
				resultFetchTimer.remove(serverBasedThreadId);
				resultRefresh.remove(server);
			}
		}));
		timer.setName(getClass().getSimpleName() + "-more-" + serverBasedThreadId);
		resultFetchTimer.put(serverBasedThreadId, timer);
		resultRefresh.put(server, timer);
		timer.start();
	}

	/**
	 * Synchronized with updateData and clearData, so it cannot interleave with them; the populate
	 * and update fields are set to null before the interrupt because those threads stop when they
	 * see their field changed.
	 */
	public synchronized void cancel() {
		String method = "cancel";
		StringBuilder sb = new StringBuilder();
		for (String s : resultFetchTimer.keySet()) {
			if (sb.length() != 0) {
				sb.append(", ");
			}
			sb.append(s);
		}
		logger.info(method, "Cancel all timers: {0}", sb);
		for (Thread t : resultFetchTimer.values()) {
			t.interrupt();
		}

		resultFetchTimer.clear();
		if (populateTreeTableThread != null) {
			Thread working = populateTreeTableThread;
			populateTreeTableThread = null;
			working.interrupt();
		}

		if (updateTreeTableThread != null) {
			Thread working = updateTreeTableThread;
			updateTreeTableThread = null;
			working.interrupt();
		}

		// Stopped until the next updateData calls startSwingTimer.
		if (updateTreeTableTimer.isRunning()) {
			updateTreeTableTimer.stop();
		}
		worker.loadEntriesStatus(false, -1, -1);
	}

	/**
	 * Null until some result from that server carried an mtime.
	 */
	public Date getLatestMTime(String server) {
		return mtimeMap.get(server);
	}

	/**
	 * Keeps the largest mtime per origin server, using the master's name when the origin is blank;
	 * with 10:00 stored, a result at 09:59 is ignored and one at 10:01 replaces it.
	 */
	private void updateMTime(DATA_MODEL result) {
		if (result.getMtime() == null) {
			return;
		}
		String server = result.getOriginServer();
		if (StringUtils.isBlank(server)) {
			server = ServerConnectionManager.getMasterConnection().getServerName();
		}
		Date lastMTime = mtimeMap.get(server);
		if (lastMTime == null || result.getMtime().after(lastMTime)) {
			mtimeMap.put(server, result.getMtime());
		}
	}

	/**
	 * Runs on the calling thread under the model lock and never touches the table: it turns
	 * results into new or refreshed rows and queues them for fill(). A null results list counts as
	 * empty. When the worker forces a reset, the PKs of expanded rows are saved before clearing so
	 * fill() can expand those parents again; with reset alone the table is cleared without saving
	 * them.
	 */
	public synchronized void updateData(List<DATA_MODEL> results, List<DATA_MODEL> updateResults, boolean reset) {
		String method = "updateData";
		if (results == null) {
			results = new ArrayList<DATA_MODEL>();
		}
		Vector<PK> expandedRows = new Vector<PK>();
		Vector<T> newRows = new Vector<T>();
		boolean refillTable;
		if (this.worker.forceReset()) {
			expandedRows.addAll(getPKFromExpandedRows());
			logger.trace(method, "getPKFromExpandedRows done.");
			clearData();
			refillTable = true;
		} else if (reset) {
			clearData();
			refillTable = true;
			logger.trace(method, "clear the table model done.");
		} else {
			refillTable = false;
		}
		Vector<T> childs = new Vector<T>();

		for (DATA_MODEL result : results) {
			updateMTime(result);
			boolean isRootChild = false;
			TREE_PK parent = getParentId(result);
			// A row is top level when it has no parent id or names its own tree id as parent.
			if (parent == null) {
				isRootChild = true;
			} else if (getTreeId(result).equals(parent)) {
				isRootChild = true;
			}
			DATA_OBJ data = createDataObject(result);

			T row = null;
			row = getRow(result.getPK());

			// Types not listed leave the state UNUSED.
			StateType stateType = StateType.UNUSED;
			if (data instanceof TaskDataObject) {
				stateType = ((TaskDataObject) data).getState();
			} else if (data instanceof RestoreDataObject) {
				stateType = ((RestoreDataObject) data).getState();
			} else if (data instanceof MigrationDataObject) {
				stateType = ((MigrationDataObject) data).getState();
			} else if (data instanceof AllResults) {
				stateType = ((AllResults) data).getState();
			}
			// A fresh row is made when the PK is unknown or the state is UNUSED, so an UNUSED
			// result always replaces the row stored under its PK.
			if (row == null || stateType == StateType.UNUSED) {
				row = createRow(data);
				if (isRootChild || !treeViewMode) {
					newRows.add(row);
					// Registered right away so a later result in the same batch with the same PK
					// updates this row.
					rowLookup.put(row.getId(), row);
					treerowLookup.put(row.getTreeId(), row);
				} else {

					// check for migration tree view
					if (row instanceof MigrationTreeTableRow) {
						// For migration children, the task's name is copied into the data object
						// before the row is queued.
						Tasks childKey = ((MigrationDataObject) data).getTask();
						((MigrationDataObject) data).setMigrationTask(childKey.getName());
					}

					// children are attached to their parents later in UpdateDataRunnable.fill()
					childs.add(row);
				}
			} else {
				// The old mtime is read before setObj so a changed mtime can be detected; the row
				// then flashes, driven by a 100 ms timer until its highlight clears.
				Date mtime = row.getMtime();
				row.setObj(data);
				if (mtime != null && row.getMtime() != null && !mtime.equals(row.getMtime())) {
					row.highlightChanged();
					HighlightListener hl = new HighlightListener(row);
					Timer t = new Timer(100, hl);
					hl.setTimer(t);
					t.setRepeats(true);
					t.start();
				}
			}
		}
		// These results only refresh rows that are already present; unknown PKs are skipped.
		if (updateResults != null) {
			for (DATA_MODEL result : updateResults) {
				updateMTime(result);
				T row = null;
				row = getRow(result.getPK());

				if (row != null) {
					Date mtime = row.getMtime();
					row.setObj(createDataObject(result));

					if (mtime != null && row.getMtime() != null && !mtime.equals(row.getMtime())) {
						row.highlightChanged();
						HighlightListener hl = new HighlightListener(row);
						Timer t = new Timer(100, hl);
						hl.setTimer(t);
						t.setRepeats(true);
						t.start();
					}
				}
			}
		}

		// Queued for the event thread; the timer is restarted because cancel may have stopped it.
		UpdateDataRunnable updateDataRunner = new UpdateDataRunnable(childs, newRows, expandedRows, refillTable);
		synchronized (updateDataRunners) {
			updateDataRunners.add(updateDataRunner);
		}

		startSwingTimer();
	}

	/**
	 * Full reload: clear() stops everything before the populate thread starts with the worker's
	 * current server mode.
	 */
	public void loadEntries() {
		if (!doPopulate) {
			return;
		}
		clear();
		startPopulateThread(worker.isUseAllServers());
	}

	/**
	 * Fills the table directly from given entries; clear() also nulls lastFilter, so updateEntries
	 * stays idle afterwards.
	 */
	public void populateTable(DATA_MODEL... entries) {
		clear();
		updateData(Arrays.asList(entries), null, true);
	}

	public void populateTable(List<DATA_MODEL> entries) {
		clear();
		updateData(entries, null, true);
	}

	/**
	 * Incremental refresh: needs an earlier populate and doPopulate set. If the server mode or the
	 * filter changed since that populate, it stops any running update thread and returns without
	 * fetching. Otherwise a thread fetches, per server with a recorded mtime, new matching rows
	 * with the user filter and changed rows with an empty filter, then merges both through
	 * updateData.
	 */
	public synchronized void updateEntries() {
		String method = "updatedEntries";
		if (lastFilter == null) {
			logger.trace(method, "No filter set, ignoring.");
			return;
		}
		if (!doPopulate) {
			logger.trace(method, "Manual data filling, ignoring.");
			return;
		}
		final FILTER filter = worker.getFilter();
		boolean useAllServers = worker.isUseAllServers();

		// Nulling lastFilter here means filterChanged is called with null as the previous filter.
		if (useAllServers != lastUseAllServers) {
			lastFilter = null;
		}
		if (worker.filterChanged(filter, lastFilter)) {
			logger.trace(method, "Filter changed, aborting.");
			if (updateTreeTableThread != null) {
				Thread workingThread = updateTreeTableThread;
				updateTreeTableThread = null;
				workingThread.interrupt();
			}
			return;
		}

		final FILTER emptyFilter = worker.getFilterObject();
		updateTreeTableThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String method = "updateTreeTableThread";
				worker.updateEntriesStatus(true, 0);
				List<DATA_MODEL> allResults = new ArrayList<DATA_MODEL>();
				List<DATA_MODEL> updateResults = new ArrayList<DATA_MODEL>();
				if (worker.isUseAllServers()) {
					StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
					for (int i = 0; i < serverNameCBModel.size(); i++) {
						// Stops early when cancel or a filter change has set the field to null.
						if (updateTreeTableThread == null) {
							worker.updateEntriesStatus(false, -1);
							return;
						}
						String serverName = (String) serverNameCBModel.elementAt(i);
						LocalDBConns conn = ServerConnectionManager.getConnection(serverName);

						Date mtime = mtimeMap.get(serverName);
						if (mtime != null) {
							filter.setMtime(mtime);
							// The mtime bound replaces paging: maxResults is set to -1 rather than
							// a page size.
							filter.maxResults = -1;
							List<DATA_MODEL> filterResults = retrieveFilteredData(conn, filter);
							if (filterResults != null && !filterResults.isEmpty()) {
								logger.info(method, "filterResults={0}", filterResults);
								List<DATA_MODEL> res = worker.filterResults(filterResults);
								if (res != null && !res.isEmpty()) {
									logger.trace(method, "worker.filterResults(filterResults) = {0}", res);
									allResults.addAll(res);
								}
							}

							// The second query uses a fresh filter object with only the mtime
							// bound applied, and its results go only to updateResults.
							emptyFilter.setMtime(mtime);
							emptyFilter.maxResults = -1;
							List<DATA_MODEL> updateList = retrieveFilteredData(conn, emptyFilter);
							updateResults.addAll(updateList);
						}
					}
				} else {
					Date mtime = null;
					LocalDBConns conn;
					if (ServerConnectionManager.isNoMasterMode()) {
						conn = ServerConnectionManager.getMasterConnection();
						mtime = mtimeMap.get(ServerConnectionManager.getMasterConnection().getServerName());
					} else {
						String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
						conn = ServerConnectionManager.getConnection(serverName);
						mtime = mtimeMap.get(serverName);
					}
					// Without a recorded mtime there is no lower bound, so the thread returns;
					// updateEntriesStatus is not reset on this path.
					if (mtime == null) {
						return;
					}
					filter.setMtime(mtime);
					filter.maxResults = -1;
					List<DATA_MODEL> filterResults = retrieveFilteredData(conn, filter);
					// A null result makes addAll throw; the exception is ignored and the list
					// stays as it was.
					try {
						allResults.addAll(filterResults);
					} catch (Exception e) {
					}
					emptyFilter.setMtime(mtime);
					emptyFilter.maxResults = -1;
					List<DATA_MODEL> updateList = retrieveFilteredData(conn, emptyFilter);
					try {
						updateResults.addAll(updateList);
					} catch (Exception e) {
					}

				}
				// Checked again after the fetch, since cancel may have retired this thread while
				// it waited on the server.
				if (updateTreeTableThread == null) {
					worker.updateEntriesStatus(false, -1);
					return;
				}
				updateData(allResults, updateResults, false);
				worker.updateEntriesStatus(false, allResults.size());
				updateTreeTableThread = null;
			}
		});
		updateTreeTableThread.start();
	}

	/**
	 * Returns if a populate thread is still running with an unchanged filter; a changed filter
	 * cancels it. The new thread loads per server either the worker's custom results or a counted
	 * first page of the initial size, starts retrieveMoreResults for the rest, and at the end
	 * replaces the table with updateData(reset true).
	 */
	private synchronized void startPopulateThread(final boolean useAllServers) {
		if (!doPopulate) {
			return;
		}
		String method = "startPopulateThread";

		final FILTER filter = worker.getFilter();
		if (populateTreeTableThread != null) {
			if (!worker.filterChanged(filter, lastFilter)) {
				return;
			}
			cancel();
		}
		lastFilter = filter;
		lastUseAllServers = useAllServers;

		populateTreeTableThread = new Thread(new Runnable() {
			public void run() {
				logger.trace("startPopulateThread", "run populateTreeTableThread");
				String serverName = null;
				int i = 0;
				List<DATA_MODEL> allResults = new ArrayList<DATA_MODEL>();
				int total = 0;
				if (useAllServers) {
					logger.trace("startPopulateThread", "case useAllServers");
					StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
					int anz = serverNameCBModel.size();
					for (; i < anz; i++) {
						// A newer populate or cancel has replaced this thread, so it stops without
						// touching the model.
						if (populateTreeTableThread != Thread.currentThread()) {
							return;
						}
						serverName = (String) serverNameCBModel.elementAt(i);
						LocalDBConns conn = ServerConnectionManager.getConnection(serverName);
						List<DATA_MODEL> filterResults = worker.getCustomResults(conn, filter);
						if (filterResults == null) {
							// The mtime is cleared so the first page is a full load rather than an
							// incremental one.
							filter.setMtime(null);
							filter.maxResults = conn.getSystemSettings().getInitialResultSize();
							int results = retrieveFilteredCount(conn, filter);
							total += results;
							worker.loadEntriesStatus(true, 0, total);
							filterResults = retrieveFilteredData(conn, filter);
							worker.loadEntriesStatus(false, filterResults == null ? 0 : filterResults.size(), total);
							if (filterResults != null && filterResults.size() > 0) {
								// With all servers, more pages are requested whenever the first
								// page is non-empty.
								retrieveMoreResults(serverName, filter);
							}
							logger.trace("startPopulateThread", "getResults (case 4) done.");
						}

						logger.trace("startPopulateThread", "setServerInResults done.");
						List<DATA_MODEL> res = worker.filterResults(filterResults);
						if (res != null) {
							allResults.addAll(res);
						}
					}
				} else {
					logger.trace("startPopulateThread", "case not useAllServers");
					LocalDBConns conn;
					if (ServerConnectionManager.isNoMasterMode()) {
						conn = ServerConnectionManager.getMasterConnection();
					} else {
						serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
						conn = ServerConnectionManager.getConnection(serverName);
					}
					List<DATA_MODEL> filterResults = worker.getCustomResults(conn, filter);
					if (filterResults == null) {
						int results = retrieveFilteredCount(conn, filter);
						total += results;
						worker.loadEntriesStatus(true, 0, total);

						filter.maxResults = conn.getSystemSettings().getInitialResultSize();
						// lastFilter is null only after clear() ran meanwhile, so this load is
						// abandoned.
						if (lastFilter == null) {
							logger.trace("startPopulateThread", "populateTable interrupted.");
							populateTreeTableThread = null;
							logger.trace("startPopulateThread", "set populateTreeTableThread to null");
							return;
						} else {
							lastFilter.setMtime(null);
						}
						filterResults = retrieveFilteredData(conn, filter);
						if (filterResults != null && filterResults.size() > 0) {
							worker.loadEntriesStatus(false, filterResults.size(), total);
						}
						// More pages are requested only when the first page came near full: with
						// an initial size of 500, 499 or more rows start retrieveMoreResults.
						if (filterResults != null && filterResults.size() >= (filter.maxResults - 1) && filterResults.size() > 0) {
							retrieveMoreResults(serverName, filter);
						}
					}
					List<DATA_MODEL> res = worker.filterResults(filterResults);
					if (res != null && res.size() > 0) {
						allResults.addAll(res);
					}
					logger.trace("startPopulateThread", "getResults done with {0} filterResults", res.size());

				}
				// With nothing to show, no batch is queued and the cleared table stays empty.
				if (allResults == null || allResults.isEmpty()) {
					if (populateTreeTableThread == Thread.currentThread()) {
						populateTreeTableThread = null;
					}
					logger.trace("startPopulateThread", "set populateTreeTableThread to null");
					return;
				}
				// Holding the model lock makes the ownership check and updateData atomic with
				// respect to the synchronized cancel, which cannot retire this thread in between.
				synchronized (UpdateableTreeTableModel.this) {
					if (populateTreeTableThread != Thread.currentThread()) {
						return;
					}
					updateData(allResults, null, true);
				}
				logger.trace("startPopulateThread", "set populateTreeTableThread to null");
				populateTreeTableThread = null;
			}
		});

		populateTreeTableThread.start();
	}

	public abstract T createRow(DATA_OBJ obj);

	public abstract DATA_OBJ createDataObject(DATA_MODEL obj);

	public abstract TREE_PK getParentId(DATA_MODEL obj);

	public abstract TREE_PK getTreeId(DATA_MODEL obj);

	/**
	 * Returns the already loaded row whose tree id equals this row's parent id, or null when there
	 * is no parent id or the parent is not loaded yet.
	 */
	private T findParentNode(T row) {
		TREE_PK parentTask = row.getParentId();
		if (parentTask == null) {
			return null;
		}
		// search existing childs
		T parentRow = treerowLookup.get(parentTask);
		if (parentRow == null) {
			return null;
		}
		return parentRow;
	}

	/**
	 * Linear search of the given rows for the first one whose getId equals this row's parent id;
	 * null if none matches.
	 */
	private T searchChildsAsParent(Vector<T> childs, T row) {
		for (T elem : childs) {
			if (elem.getId().equals(row.getParentId())) {
				return elem;
			}
		}
		return null;
	}

	/**
	 * Collects the PKs of rows currently expanded, read before a forced reset clears them.
	 */
	private Vector<PK> getPKFromExpandedRows() {
		Vector<PK> v = new Vector<PK>();
		List<T> rows = getRows();
		for (T row : rows) {
			if (row.isExpanded()) {
				PK id = row.getId();
				v.add(id);
			}
		}
		return v;
	}

	/**
	 * Calls expandRow with true for the row with this PK if the PK is in the saved list and the
	 * row exists; otherwise it does nothing.
	 */
	private void collapseRowBySaveSet(PK saveset, Vector<PK> savesetFromExpandedRows) {
		if (savesetFromExpandedRows == null) {
			return;
		}
		for (PK pk : savesetFromExpandedRows) {
			if (pk.equals(saveset)) {
				T row = getRow(saveset);
				if (row != null) {
					expandRow(row, true);
				}
				return;
			}
		}
	}

	/**
	 * Flips between tree and flat layout and clears the table; rows are not fetched again here.
	 */
	public boolean toggleViewmode() {
		treeViewMode = !treeViewMode;
		clear();
		return treeViewMode;
	}

	/**
	 * Driven by a repeating 100 ms timer: each tick calls rowUpdated, and the timer stops itself
	 * once the row reports no highlight. setTimer must be called before the timer starts.
	 */
	private class HighlightListener implements ActionListener {

		private Timer t;
		private T row;

		public HighlightListener(T row) {
			this.row = row;
		}

		public void setTimer(Timer t) {
			this.t = t;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			row.rowUpdated();
			if (row.getHighlight() == null) {
				t.stop();
			}
		}

	}

	public void setPopulate(boolean b) {
		doPopulate = b;
	}

	/**
	 * One batch from updateData, applied by fill() on the event thread under the model lock. The
	 * cancel flag is checked between steps, and isRunning tells cancel whether the runner can
	 * still simply be dropped from the queue.
	 */
	private class UpdateDataRunnable {
		private final Vector<T> newRows;
		private final Vector<T> childs;
		private final Vector<PK> expandedRows;
		private final boolean refillTable;
		private boolean cancel = false;
		private boolean isRunning = false;

		public UpdateDataRunnable(Vector<T> childs, Vector<T> newRows, Vector<PK> expandedRows, boolean refillTable) {
			this.childs = childs;
			this.newRows = newRows;
			this.expandedRows = expandedRows;
			this.refillTable = refillTable;
		}

		/**
		 * Adds the top-level rows, then places each child under a loaded parent, a parent from
		 * this batch, or parks it as an orphan at the top level. When the table was refilled,
		 * previously expanded parents are expanded again; then earlier orphans whose parent has
		 * since loaded are moved under it, and the table is redrawn.
		 */
		public void fill() {
			if (cancel) {
				updateDataRunners.remove(this);
				return;
			}
			String method = "UpdateDataRunnable";

			isRunning = true;
			addRows(newRows);
			// Cleared so the second addRows below adds only the orphans appended during the child
			// loop.
			newRows.clear();

			if (!childs.isEmpty()) {
				Vector<T> parentRows = new Vector<T>();
				for (int i = 0; i < childs.size(); i++) {
					T row = childs.elementAt(i);
					T parent = findParentNode(row);
					if (cancel) {
						updateDataRunners.remove(this);
						return;
					}
					if (parent != null) {
						addRow(parent, row);
						parentRows.add(parent);
					} else {
						parent = searchChildsAsParent(childs, row);
						// Possible grandparent or parent child added within this very update
						if (parent == null) {
							// At this point newRows holds only rows parked earlier in this loop.
							parent = searchChildsAsParent(newRows, row);
						}
						if (parent == null) {
							// Parked by parent id and shown at top level, and registered in the
							// lookups so later children can attach to it.
							addMissingChild(row);
							newRows.add(row);

							rowLookup.put(row.getId(), row);
							treerowLookup.put(row.getTreeId(), row);
						} else {
							addRow(parent, row);
							parentRows.add(parent);
						}
					}
				}
				// Only after a refill are the saved expanded rows among these parents expanded
				// again.
				if (refillTable) {
					logger.trace(method, "(refillTable) parentRows.size() = " + parentRows.size());
					Iterator<T> it2 = parentRows.iterator();
					while (it2.hasNext()) {
						T row = (T) it2.next();
						PK id = row.getId();
						collapseRowBySaveSet(id, expandedRows);
					}
				}
			}
			if (cancel) {
				updateDataRunners.remove(this);
				return;
			}

			addRows(newRows);

			if (treeViewMode) {
				// add already found parents to this update
				synchronized (childsWithoutParent) {
					List<TREE_PK> removeKeys = new ArrayList<TREE_PK>();
					// Keys are collected and removed after the loop, because removing them while
					// iterating the key set would throw ConcurrentModificationException.
					for (TREE_PK parentPk : childsWithoutParent.keySet()) {
						T parentRow = treerowLookup.get(parentPk);
						if (parentRow != null) {
							removeKeys.add(parentPk);
							for (T row : childsWithoutParent.get(parentPk)) {
								// Removed from the top level first so the row is not listed twice
								// once it sits under its parent.
								removeRow(row);
								addRow(parentRow, row);
							}
						}
					}
					for (TREE_PK parentPk : removeKeys) {
						childsWithoutParent.remove(parentPk);
					}
				}
			}
			fireTableDataChanged();
			worker.initColumnWithAutoResize();
			worker.refreshStatus();
			// Marks the batch done so calling fill again returns at once.
			cancel = true;
			updateDataRunners.remove(this);
		}

		/**
		 * Sets the flag that fill() checks between steps; a runner that has not started is also
		 * taken off the queue under the queue lock.
		 */
		public void cancel() {
			cancel = true;
			if (!isRunning) {
				synchronized (updateDataRunners) {
					if (updateDataRunners.contains(this)) {
						updateDataRunners.remove(this);
					}
				}
			}
		}
	}

	/**
	 * Appends the row to the list for its parent id, creating the list on first use; a row parked
	 * twice appears twice.
	 */
	public void addMissingChild(T row) {
		List<T> childs = childsWithoutParent.get(row.getParentId());
		if (childs == null) {
			childs = new ArrayList<T>();
			childsWithoutParent.put(row.getParentId(), childs);
		}
		childs.add(row);
	}

}
