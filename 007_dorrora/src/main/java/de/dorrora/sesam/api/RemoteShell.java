package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.common.SesamLogger;

/**
 * Sends commands to the server's remote shell. Unlike Restore and BackupResults it does not check
 * ApiConnector first. Call failures are logged and rethrown as ApiException.
 */
public class RemoteShell {
	SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

	private String copySource = null;
	private LocalDBConns serverConnection = null;
	private String inputFileName = null;
	private String serverName = null;
	private int rmiPort = 0;
	final static String REMOTE_FILENAME = "recover";
	/**
	 * Both values are handed to callRemoteShel. The label query gets 3000, a tenth of the 30000
	 * used for starting recovery and for cancelling backups.
	 */
	final int SOCKET_TIMEOUT = 30000;
	final int DISASTER_RECOVERY_LABEL_SOCKET_TIMEOUT = 3000;

	public RemoteShell() {
	}

	public RemoteShell(String serverName, int rmiPort) {
		this.serverName = serverName;
		setServerConnection(serverName, rmiPort);
	}

	public RemoteShell(LocalDBConns localDBConns) {
		this.serverConnection = localDBConns;
	}

	public LocalDBConns getServerConnection() {
		if (this.serverConnection == null) {
			setServerConnection(this.serverName, this.rmiPort);
		}
		return this.serverConnection;
	}

	public void setServerConnection(String serverName, int rmiPort) {
		try {
			this.serverConnection = new LocalDBConns(serverName, rmiPort);
		} catch (Exception e) {
			sesamLogger.error(this.getClass().getName()+".setServerConnection: " + e.getMessage());
		}
	}

	/**
	 * Prüft, ob auf dem SEP sesam Server eine Disaster Recovery ausgeführt wird
	 * @param commandString
	 * @return Backup-Label, wenn eine Disaster Recovery ausgeführt wird, sonst Null
	 * @throws ApiException
	 */
	public String startDisasterRecovery(String commandString) throws ApiException {

		// Builds the same request as getDisasterRecoveryLabel; only the timeout differs.
		String synchron = "S";
		String request = "request";
		SesamRemoteShell srs = new SesamRemoteShell(this.getServerConnection());
		srs.setCommandString(synchron, request, commandString);
		String result = null;
		try {
			result = srs.callRemoteShel(SOCKET_TIMEOUT);
		} catch (Exception e) {
			sesamLogger.error(e.getMessage());
			throw new ApiException(e);
		}
		return result;
	}

	/**
	 * Liest das Backup-Label der in SEP sesam gespeicherten Disaster Recovery-Sicherung
	 * @param commandString
	 * @return Backup-Label, wenn auf dem Server Parameter für eine Disaster Recovery-Sicherung gespeichert sind, sonst Null
	 * @throws ApiException
	 */
	public String getDisasterRecoveryLabel(String commandString) throws ApiException {

		String synchron = "S";
		String request = "request";
		SesamRemoteShell srs = new SesamRemoteShell(this.getServerConnection());
		srs.setCommandString(synchron, request, commandString);
		String result = null;
		try {
			result = srs.callRemoteShel(DISASTER_RECOVERY_LABEL_SOCKET_TIMEOUT);
		} catch (Exception e) {
			sesamLogger.error(e.getMessage());
			throw new ApiException(e);
		}
		return result;
	}

	/**
	 * Bricht die laufenden Backups auf dem SEP sesam Server ab
	 * @param sesamServer
	 * @throws ApiException
	 */
	public void cancelRunningBackups(String sesamServer) throws ApiException {

		// The leading space is kept, e.g. sesamServer "srv1" gives " -C srv1".
		String commandString = " -C " + sesamServer;
		// Sent with "A" and "break", whereas the two query methods send "S" and "request".
		String synchron = "A";
		String request = "break";
		SesamRemoteShell srs = new SesamRemoteShell(this.getServerConnection());
		srs.setCommandString(synchron, request, commandString);
		String result = null;
		try {
			result = srs.callRemoteShel(SOCKET_TIMEOUT);
		} catch (Exception e) {
			sesamLogger.error(e.getMessage());
			throw new ApiException(e);
		}
	}
}
