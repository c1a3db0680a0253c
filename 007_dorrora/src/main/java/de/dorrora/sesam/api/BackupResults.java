/*
 * Fetches backup results from a Sesam server for a date range and client filter, after the shared
 * ApiConnector confirms a connection. The server connection is resolved lazily: if neither the
 * constructor nor a setter supplied one, getServerConnection builds it from the default host and
 * RMI port. Remote and connection errors are logged rather than thrown, so callers get null
 * instead of an exception.
 */
package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;

public class BackupResults {
	private static SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
	private String defaultServerName = "backup-server.example";
	private int defaultRmiPort = 11403;
	private LocalDBConns serverConnection = null;

	public BackupResults() {
	}

	public BackupResults(String serverName, int rmiPort) {
		setServerConnection(serverName, rmiPort);
	}

	/**
	 * Liest die Backup-Resultate vom Server
	 * @param from
	 * @param to
	 * @param client
	 * @return
	 * @throws ApiException
	 */
	public Result[] getResults(String from, String to, String client) throws ApiException {

		ApiConnector connector = ApiConnector.getInstance();
		// isConnected throws ApiException unless connect has succeeded, and that exception
		// propagates to the caller.
		if (!connector.isConnected()) return null;

		Result[] result = null;

		DataService trans = new CajoDataAccess(this.getServerConnection());
		try {
			// Any failure in the remote call or in the array cast is logged and leaves result
			// null.
			result = (Result[]) (Result[]) trans.getResults(from, to, client, false, true).getData();
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".getResults: " + e.getMessage());
		}
		return result;
	}

	public LocalDBConns getServerConnection() {
		if (this.serverConnection == null) {
			setServerConnection(defaultServerName, defaultRmiPort);
		}
		return this.serverConnection;
	}

	public void setServerConnection(String serverName, int rmiPort) {
		try {
			// On failure the field keeps its previous value, which is null when this is called
			// from getServerConnection.
			this.serverConnection = LocalDBConns.get(serverName, rmiPort, null, null);
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".setServerConnection: " + e.getMessage());
		}
	}

	public void setServerConnection(LocalDBConns serverConnection) {
		this.serverConnection = serverConnection;
	}

	public void testGetResults() throws ApiException {
		String from = null;
		String to = null;
		String client = String.valueOf('*');
		Result[] results = getResults(from, to, client);
		// Results are logged one per line, and a null array from a failed fetch logs nothing.
		if (results != null) {
			for (Result result : results) {
				sesamLogger.info(result.toString());
			}
		}
	}

	public static void main(String[] args) {
		ApiConnector connector = ApiConnector.getInstance();
		try {
			connector.isConnected();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		BackupResults results = new BackupResults();
		try {
			results.testGetResults();
		} catch (ApiException e) {
			e.printStackTrace();
		}
	}
}
