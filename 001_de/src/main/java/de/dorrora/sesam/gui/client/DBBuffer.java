/*
 * Caches clients, backup tasks, restore tasks, hardware drives and per-client drive counters in
 * one process-wide instance, loaded through a TreeDataAccess, and answers lookups from memory.
 * init loads everything for a given LocalDBConns and must run before the query methods, since
 * several of them read the arrays without a null check. The lookups filter by location or client
 * id with linear scans and join clients to their tasks. Most return null when nothing matches,
 * while getHwDrivesByClientId returns an empty array.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Task;

import java.util.Hashtable;
import java.util.Vector;

public class DBBuffer {

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static DBBuffer _instance = null;
	private TreeDataAccess dataAccess = null;
	private LocalDBConns _dbConnection = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private Client[] _clients = null;
	private Task[] _tasks = null;
	private RestoreTask[] _restoreTasks = null;
	private HwDrive[] _hwDrives = null;
	private Hashtable<String, Integer> _driveCounters = null;
	private boolean logClientsWithNoLocation = false;
	
	public static DBBuffer getInstance() {
		sesamLogger.nolog("   Timestamp in DBBuffer.getInstance - entered. ");
		if (_instance == null) {
			_instance = new DBBuffer();
		}
		return _instance;
	}
	
	public void init(LocalDBConns dbConnection) {
		sesamLogger.nolog("   Timestamp in DBBuffer.init - entered. ");
		_dbConnection = dbConnection;
		// Clearing dataAccess makes getDataAccess build a new TreeDataAccess for the new
		// connection instead of reusing one bound to an earlier connection.
		dataAccess = null;
		_clients = getDataAccess().getAllClients();
		_tasks = getDataAccess().getAllTasks();
		_restoreTasks = getDataAccess().getAllRestoreTasks();
		_hwDrives = getDataAccess().getHwDrives();
		_driveCounters = getDataAccess().getDriveCounters();
		sesamLogger.nolog("   Timestamp in DBBuffer.init - exited. ");
	}
	
	/**
	 * Collects only clients whose location is non-empty and equal to the argument, and returns
	 * null rather than an empty array when none match.
	 */
	Client[] getClientsByLocation(String location) {
		sesamLogger.nolog("   Timestamp in DBBuffer.getClientsByLocation - entered. ");
		Vector<Client> v = new Vector<Client>();

		for (Client client : _clients) {
			if ((client.getLocation() == null) || (client.getLocation().length() == 0) && !logClientsWithNoLocation){
				sesamLogger.nolog("client '" + client.getClientId() + "' with name '" + client.getName() + "' has no location");
				
			}			
			if ((client.getLocation() != null) && (client.getLocation().length() > 0) && client.getLocation().equals(location)) {
				v.add(client);
			}
		}
		logClientsWithNoLocation = true;
		sesamLogger.nolog("   Timestamp in DBBuffer.getClientsByLocation - exited. ");
		if (v.isEmpty()) {
			return null;
		} else {
			return v.toArray(new Client[v.size()]);
		}
	}

	/**
	 * Joins every client in the given location with each of its tasks by client id, one ClientTask
	 * per pair. A client with three tasks gives three entries, and a client with no tasks gives
	 * none. The work grows as clients × tasks, and location must not be null because equals is
	 * called on it.
	 */
	ClientTask[] getValuesFromClientsAndTasks(String location) {
		sesamLogger.nolog("   Timestamp in DBBuffer.getValuesFromClientsAndTasks - entered. ");
		if ((_clients == null) || (_tasks == null)) {
			return null;
		}
		
		Vector<ClientTask> v = new Vector<ClientTask>();
		Task task;
		ClientTask clientTask;
		for (Client client : _clients) {
			for (int j = 0; j < _tasks.length; j++) {
				task = _tasks[j];
				if (task.getClientId().equals(client.getClientId())) {
					if (location.equals(client.getLocation())) {
						clientTask = new ClientTask();
						clientTask.setClientId(client.getClientId());
						clientTask.setLocation(client.getLocation());
						clientTask.setName(client.getName());
						clientTask.setPermit(client.getPermit());
						clientTask.setResultsSts(task.getResultsSts());
						clientTask.setTask(task.getTask());
						v.add(clientTask);
					}
				}
			}
		}
		sesamLogger.nolog("   Timestamp in DBBuffer.getValuesFromClientsAndTasks - exited. ");
		if (v.isEmpty()) {
			return null;
		}
		return v.toArray(new ClientTask[v.size()]);
	}
	
	/**
	 * Performs the same join over restore tasks, copying mode, restore type and RTask into each
	 * ClientRestoreTask.
	 */
	ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location) {
		sesamLogger.nolog("   Timestamp in DBBuffer.getValuesFromClientsAndRestoreTasks - entered. ");
		if ((_clients == null) || (_restoreTasks == null)) {
			return null;
		}
		
		Vector<ClientRestoreTask> v = new Vector<ClientRestoreTask>();
		ClientRestoreTask rTask;
		RestoreTask restoreTask;
		for (Client client : _clients) {
			for (int j = 0; j < _restoreTasks.length; j++) {
				restoreTask = _restoreTasks[j];
				if (restoreTask.getClientId().equals(client.getClientId())) {
					if (location.equals(client.getLocation())) {
						rTask = new ClientRestoreTask();
						rTask.setClientId(client.getClientId());
						rTask.setLocation(client.getLocation());
						rTask.setMode(restoreTask.getMode());
						rTask.setName(client.getName());
						rTask.setPermit(client.getPermit());
						rTask.setRestTyp(restoreTask.getRestoreType());
						rTask.setRTask(restoreTask.getRTask());
						v.add(rTask);
					}
				}
			}
		}
		sesamLogger.nolog("   Timestamp in DBBuffer.getValuesFromClientsAndRestoreTasks - exited. ");
		if (v.isEmpty()) {
			return null;
		}
		return v.toArray(new ClientRestoreTask[v.size()]);
	}
	
	/**
	 * Returns an empty array, not null, when the client has no drives.
	 */
	HwDrive[] getHwDrivesByClientId(String clientId) {
		sesamLogger.nolog("   Timestamp in DBBuffer.getHwDrivesByClientId - entered. ");
		Vector<HwDrive> v = new Vector<HwDrive>();
		HwDrive drive;
		for (int i = 0; i < _hwDrives.length; i++) {
			drive = _hwDrives[i];
			if (drive.getClientId().equals(clientId)) {
				v.add(drive);
			}
		}
		sesamLogger.nolog("   Timestamp in DBBuffer.getHwDrivesByClientId - exited. ");
		return v.toArray(new HwDrive[v.size()]);
	}
	
	/**
	 * True only when the counters table has an entry for clientKey that is above zero; a missing
	 * key or a count of 0 gives false.
	 */
	boolean clientIsRDS(String clientKey) {
		sesamLogger.nolog("   Timestamp in DBBuffer.isRDS - entered. ");
		Integer countValue = _driveCounters.get(clientKey);
		sesamLogger.nolog("   Timestamp in DBBuffer.isRDS - exited. ");
		return countValue != null && countValue > 0;
	}
	
	/**
	 * Builds the accessor from the connection that init stored most recently.
	 */
	private TreeDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new TreeDataAccess(_dbConnection);
		}
		return dataAccess;
	}
	
}
