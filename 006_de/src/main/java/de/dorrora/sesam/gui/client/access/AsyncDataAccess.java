package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.HwDrivePerformance;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * This class mainly implements a thread to asynchronously handle data accesses.

 * The implemented methods add a new entry to a queue containing all pending
 * asynchronous tasks. After been processed these tasks call the call back.

 */
public class AsyncDataAccess implements Runnable {

	// Indicates whether the asynchronous execution mechanism is active.
	private boolean active = true;
	
	// The pending tasks
	private List<DataAccessEntry> pending = new ArrayList<DataAccessEntry>();
	
	// This method adds the described task to the execution queue
	private <T> void callListRestService(LocalDBConns conn, String object, String action,
			Class<T> returnType, AsyncListCallBack<T> cb, Object... args) {
		DataAccessEntry entry = new DataAccessEntry();
		entry.object = object;
		entry.action = action;
		entry.returnType = returnType;
		entry.args = args;
		entry.list = true;
		entry.lcb = cb;
		entry.conn = conn;
		// Callers add tasks from their own threads while run drains the list, so both sides lock
		// on pending.
		synchronized (pending) {
			pending.add(entry);
		}
	}
	
	// Executes the pending task. Either as a list task or as a simple task.
	@SuppressWarnings("unchecked")
	private void execute(DataAccessEntry entry) {
		if (entry.list) {
			try {
				List<?> result;
				if (entry.get) {
					result = entry.conn.callListRestServiceGet(entry.object, entry.action,
							entry.returnType, entry.args);
				}
				else {
					result = entry.conn.callListRestService(entry.object, entry.action,
							entry.returnType, entry.args);					
				}
				// Callbacks run on the thread executing run, one task at a time, in the order they
				// were queued.
				entry.lcb.doSuccess(result);
			}
			catch (ServiceException e) {
				entry.lcb.fail(entry.conn, entry.object, entry.action, e);
			}
		}
		else {
			try {
				Object result;
				if (entry.get) {
					result = entry.conn.callRestServiceGet(entry.object, entry.action, entry.returnType, entry.args);					
				}
				else {
					result = entry.conn.callRestService(entry.object, entry.action, entry.returnType, entry.args);
				}
				entry.cb.doSuccess(result);
			}
			catch (ServiceException e) {
				entry.cb.fail(entry.conn, entry.object, entry.action, e);
			}
		}
	}
	
	// This class holds all information for an asynchronous execution task.
	private class DataAccessEntry {
		public LocalDBConns conn;
		public String object;
		public String action;
		public Class<?> returnType;
		public Object[] args;
		public AsyncCallBack<?> cb;
		public AsyncListCallBack<?> lcb;
		public boolean list = false;
		public boolean get = false;
	}

	@Override
	public void run() {
		while (active) {
			// This check is made without the lock. An entry it misses is picked up on the next
			// pass.
			if (!pending.isEmpty()) {
				// The queue is copied and cleared under the lock, so slow REST calls never block
				// callers that are queuing tasks.
				List<DataAccessEntry> pending = new ArrayList<DataAccessEntry>();
				synchronized (this.pending) {
					for (DataAccessEntry dae : this.pending) {
						pending.add(dae);
					}
					this.pending.clear();
				}
				for (DataAccessEntry dae : pending) {
					try {
						execute(dae);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// The queue is polled every 100 ms, which adds up to 100 ms of delay before a new
				// task starts.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt ends the loop for good, and queued tasks are never run.
				return;
			}
		}
	}

	/**
	 * Gets all hardware drive performance data asynchronously.
	 * 
	 * @param conn the DB connection to execute this request
	 * @param cb the call back
	 */
	public void getHwDrivePerformance(LocalDBConns conn, AsyncListCallBack<HwDrivePerformance> cb) {
		callListRestService(conn, "HwDrives",
				"getHwDrivePerformance", HwDrivePerformance.class, cb);
	}

}
