package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Task;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Reads and stores restore data over the server connection. Every public call first requires
 * ApiConnector to be connected and throws ApiException otherwise. Server-side errors are only
 * logged, so callers get null, 0 or false instead of an exception. Defaults to localhost on RMI
 * port 11401 when no connection was set.
 */
public class Restore {
	/**
	 * Logs with file logging, unlike BackupResults and RemoteShell.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstance();
	private String defaultServerName = "localhost";
	private int defaultRmiPort = 11401;
	private LocalDBConns serverConnection = null;

	public Restore() {
	}

	public Restore(String serverName, int rmiPort) {
		setServerConnection(serverName, rmiPort);
	}

	/**
	 * from, to can be null to select all Backups of the specified client. If a
	 * client is specified (not '*') only parent tasks will be displayed (see
	 * argument cyclicContext). 
	 * Return all backup results within the specified period.
	 * If client name is '*' the return all information about clients as Client
	 * @param from
	 * @param to
	 * @param client
	 * @param cyclicContext // cyclic context tasks will not be read
	 * @return
	 * @throws ApiException
	 */
	public Result[] getResults(String from, String to, String client, boolean cyclicContext) throws ApiException {
		Result[] result = null;

		// Throws ApiException before any server call when not connected.
		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// The last flag is true here and false in the six-argument overload.
			result = (Result[]) (Result[]) trans.getResults(from, to, client, cyclicContext, true).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * getDefaultEol
	 * @return
	 * @throws ApiException
	 */
	public int getDefaultEol() throws ApiException {
		int defaultEOL = 0;

		reviewApiConnection();
		// 0 when the server call fails.
		defaultEOL = getRestEolFromParamsFix();
		return defaultEOL;
	}

	/**
	 * getRestEolFromParamsFix
	 * @return
	 */
	private int getRestEolFromParamsFix() {
		int result = 0;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			Integer integer = (Integer) trans.getRestEolFromParamsFix().getData();
			// Unboxing a null value throws NullPointerException, which the catch turns into the
			// default 0.
			result = integer;
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getRestEolFromParamsFix: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Gets all clients that are used in the results-table.
	 * Same as 'select distinct cnt from results'
	 * @return the String[]-array
	 * @throws ApiException
	 */
	public String[] getClientsFromResults() throws ApiException {
		String[] result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// null on any failure of the server call.
			result = (String[]) (String[]) trans.getClientsFromResults().getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getClientsFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Gets all tasks that are used in the results-table.
	 * Same as 'select distinct task from results'
	 * @param clients
	 * @return the String[]-array
	 * @throws ApiException
	 */
	public String[] getTasksFromResults(String clients) throws ApiException {
		String[] result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) (String[]) trans.getTasksFromResults(clients).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getTasksFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Gets all date-entries that matches (logical OR) the String taskName. 
	 * @param taskName
	 * @param allowedClients
	 * @param includeBroken
	 * @return all entries that matches the requested String, but distinct by value
	 * @throws ApiException
	 */
	public String[] getDatesFromResults(String taskName, String allowedClients, boolean includeBroken)
	throws ApiException {
		String[] result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) (String[]) trans.getDatesFromResults(taskName, allowedClients, includeBroken).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getDatesFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns vector of result-objects for the given task and restrictions.
	 * @param taskName parameter for filtering result-list.
	 * @param from parameter for filtering result-list.
	 * @param to parameter for filtering result-list.
	 * @param brokenBackups parameter for filtering result-list.
	 * @param hideMigrated parameter for filtering result-list.
	 * @param clients parameter for filtering result-list.
	 * @return List of result-objects
	 * @throws ApiException
	 */
	public Result[] getResults(String taskName, String from, String to, String clients,
			boolean hideMigrated, boolean brokenBackups) throws ApiException {
		Result[] result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Argument order matches the signature: hideMigrated comes before brokenBackups. The
			// Javadoc above lists them the other way round.
			result = (Result[]) (Result[]) trans.getResults(taskName, from, to, clients, hideMigrated, brokenBackups, false).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * This String gets a task and a client and returns the backup type as a String.
	 * @param task
	 * @param cnt
	 * @param startTim
	 * @return String backup type
	 * @throws ApiException
	 */
	public String getBackupTypeFromResults(String task, String cnt, String startTim) throws ApiException {
		String result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String) trans.getBackupTypeFromResults(task, cnt, startTim).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getBackupTypeFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * reviewApiConnection
	 * @return
	 * @throws ApiException
	 */
	private boolean reviewApiConnection() throws ApiException {
		// Callers ignore the return value. What matters is the exception, since isConnected()
		// never returns false.
		ApiConnector connector = ApiConnector.getInstance();
		return connector.isConnected();
	}

	/**
	 * Get one result via the combination of task and datum. Sometimes there is
	 * more than one result with the same task and datum (due to backup types
	 * such as NoIncr). In this case we will return the *first* one with the
	 * correct values for task and datum. Can return null if no suitable datum
	 * could be found.
	 * @param task
	 * @param datum
	 * @param cnt
	 * @return
	 * @throws ApiException
	 */
	public Result getResultViaDatum(String task, String datum, String cnt) throws ApiException {
		Result result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Result) trans.getResultViaDatum(task, datum, cnt).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getResultViaDatum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Set allowedClients as a comma separated list of client names only if the
	 * backup type is one of the given at the backupString. Caution: backupType
	 * can also be 1 or 2 (as int) and will be mapped to type f and i binary.
	 * If a client os is given (is not null) clients with different operating
	 * systems will not be listed!
	 * @param allowedClients
	 * @param backupType
	 * @param clientOS
	 * @return
	 * @throws ApiException
	 */
	public Client[] getClientsViaBackupType(String allowedClients, String backupType,
			String clientOS) throws ApiException {
		Client[] result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Client[]) (Client[]) trans.getClientsViaBackupType(allowedClients, backupType, clientOS).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getClientsViaBackupType: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Similar to InterfacesPanel.getnames() but selects the names directly out
	 * of the given hwmedium. If 'DRIVE' is given for hwmedium no interfaces
	 * will be returned.
	 * @param driveNum
	 * @return
	 * @throws ApiException
	 */
	public String[] getINamesFromInterfacesAndHwDrives(String driveNum) throws ApiException {
		String[] result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (String[]) (String[]) trans.getINamesFromInterfacesAndHwDrives(driveNum).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getINamesFromInterfacesAndHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get one result via the combination of task and start_tim. Return null, if
	 * no result could be found.
	 * @param task
	 * @param cnt
	 * @param startTim
	 * @return
	 * @throws ApiException
	 */
	public Result getResultViaStartTim(String task, String cnt, String startTim) 
	throws ApiException {
		Result result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Result) trans.getResultViaStartTim(task, cnt, startTim).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getResultViaStartTim: " + e.getMessage());
		}
		return result;
	}

	/**
	 * This String gets a saveset and returns a vector containing all needed
	 * (single) labels as strings.
	 * @param saveset
	 * @return
	 * @throws ApiException
	 */
	public Vector<String> getLabelFromResultLbls(String saveset) throws ApiException {
		Vector<String> result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Unchecked cast of a raw Vector. Element types are checked only when an element is
			// read as a String.
			result = (Vector) trans.getLabelFromResultLbls(saveset).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getLabelFromResultLbls: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Gets the backup media information for the specified label
	 * @param label
	 * @return
	 * @throws ApiException
	 */
	public Media getMedia(String label) throws ApiException {
		Media result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Media) trans.getMedia(label).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get one task via the unique key name. Return null, if no task could be found.
	 * @param task
	 * @return
	 * @throws ApiException
	 */
	public Task getTask(String task) throws ApiException {
		Task result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			result = (Task) trans.getTask(task).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Gets a restore task object for a given restoretask rtask
	 * @param rTask
	 * @return
	 * @throws ApiException
	 */
	public RestoreTask getRestoreTask(String rTask) throws ApiException {
		RestoreTask result = null;

		reviewApiConnection();
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Only NullPointerException and SQLException are caught here, so other runtime
			// exceptions reach the caller, unlike the other methods that catch Exception. A null
			// DataInfo lands in the NullPointerException branch and yields null.
			result = (RestoreTask) trans.getRestoreTask(rTask).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName()+".getRestoreTask: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName()+".getRestoreTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Stores the @see restoreTask properties
	 * @param restoreTask
	 * @return
	 * @throws ApiException
	 */
	public boolean storeRestoreTask(RestoreTask restoreTask) throws ApiException {
		boolean result = false;

		reviewApiConnection();
		DataInfo dataInfo = null;
		DataService trans = new CajoDataAccess(this.getServerConnection());
		try  {
			// A null DataInfo fails at getFlag() and is caught, giving false; otherwise the result
			// is exactly the server's flag.
			dataInfo = trans.storeRestoreTask(restoreTask);
			result = dataInfo.getFlag();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".storeRestoreTask: " + e.getMessage());
		}
		return result;
	}

	public LocalDBConns getServerConnection() {
		// Connects lazily. If construction fails, the field stays null and the next call retries.
		if (this.serverConnection == null) {
			setServerConnection(defaultServerName, defaultRmiPort);
		}
		return this.serverConnection;
	}

	public void setServerConnection(String serverName, int rmiPort) {
		try {
			// On failure the earlier connection stays in place.
			this.serverConnection = LocalDBConns.get(serverName, rmiPort, null, null);
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".setServerConnection: " + e.getMessage());
		}
	}

	public void setServerConnection(LocalDBConns serverConnection) {
		this.serverConnection = serverConnection;
	}

	/**
	 * Writes a restore task with placeholder values to the connected server. The user name comes
	 * from the local JVM's user.name.
	 */
	public void testStoreRestoreTask() throws ApiException {
		RestoreTask restoreTask = new RestoreTask();
		restoreTask.setRTask("dummy");
		restoreTask.setSaveset("dummy");
		restoreTask.setTask("dummy");
		restoreTask.setSavesetDate("dummy");
		restoreTask.setCnt("0");
		restoreTask.setRestoreType("s");
		restoreTask.setTreeType("d");
		restoreTask.setMode("n");
		restoreTask.setClientId("0");
		restoreTask.setClient("dummy");
		restoreTask.setTarget("C:/temp");
		restoreTask.setUserName(System.getProperty("user.name"));
		restoreTask.setMakeStamp("dummy");
		restoreTask.setInsert(true);
		sesamLogger.info(restoreTask.toString());
		boolean sucessful = storeRestoreTask(restoreTask);
		if (sucessful) {
			sesamLogger.info("storeRestoreTask successful.");
		} else {
			sesamLogger.info("storeRestoreTask unsuccessful.");
		}
	}

	public static void main(String[] args) {
		// Uses restore-server.example on port 11403 instead of the localhost:11401 default.
		Restore restore = new Restore("restore-server.example", 11403);
		try {
			restore.testStoreRestoreTask();
		} catch (ApiException e1) {
			e1.printStackTrace();
		}
	}
}
