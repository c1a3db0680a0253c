package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.IOException;

/**
 * provides the remote disaster recovery and break commands for the API
 */
public class RemoteShell {
    
    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    private String copySource = null;
    private LocalDBConns serverConnection = null;
    
    private String inputFileName = null;
    private String serverName = null;
    private int rmiPort = 0;
    static final String REMOTE_FILENAME = "recover";
    final int SOCKET_TIMEOUT = 30000;
    
    final int DISASTER_RECOVERY_LABEL_SOCKET_TIMEOUT = 3000;
    
    public RemoteShell() {
	
    }

    /**
     * Creates the shell and connects to the given server.
     */
    public RemoteShell(String serverName, int rmiPort) {
	this.serverName = serverName;
	// A failed connect is only logged and leaves the connection null; getServerConnection tries
	// again on first use.
	setServerConnection(serverName, rmiPort);
    }

    /**
     * Creates the shell on an existing server connection.
     */
    public RemoteShell(LocalDBConns localDBConns) {

	this.serverConnection = localDBConns;
    }

    /**
     * Returns the server connection, creating it when not yet set.
     */
    public LocalDBConns getServerConnection() {
	// Connects lazily. The result can still be null, because setServerConnection swallows
	// connection failures.
	if (serverConnection == null)
	    setServerConnection(serverName, rmiPort);
	
	return serverConnection;
    }

    /**
     * Creates a new server connection; failures are only logged.
     */
    public void setServerConnection(String serverName, int rmiPort) {
	// Any exception from the connect is caught here, so callers see a null connection rather than
	// an exception.
	try {
	    this.serverConnection = LocalDBConns.get(serverName, rmiPort, null, null);
	} catch (Exception e) {
	    sesamLogger.error(this.getClass().getName() + ".setServerConnection: " + e.getMessage());
	}

    }

    /**
     * Executes the disaster recovery synchronously on the server.
     * 
     * @return the result of the recovery command
     * @throws IOException
     */
    public String startDisasterRecovery(String action, String driveNum, String sepuler, String task, String verboseLevelSBC, String verboseLevelSMRecover, boolean unattendedMode, String targetPath) throws IOException {

	// true runs the recovery synchronously, so this call blocks until the server returns the
	// command's result.
	boolean synchron = true;
	String request = "request";
	String result = null;

	ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
	try {
	    result = exeDataAccess.executeSMRecover(synchron, action, driveNum, null, null, task, sepuler, null, targetPath, verboseLevelSBC, verboseLevelSMRecover, unattendedMode);
	} catch (Exception e) {
	    sesamLogger.error(e.getMessage());
	    // Every failure is logged and then rethrown as an IOException that keeps the original
	    // cause.
	    throw new IOException(e);
	}

	return result;
    }
    
    public String getDisasterRecoveryLabel(String action, String driveNum) throws IOException {

	boolean synchron = true;
	String request = "request";
	String result = null;

	ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
	try {
	    // The label query passes only the action and the drive number; all other recovery
	    // arguments stay null.
	    result = exeDataAccess.executeSMRecover(synchron, action, driveNum, null, null, null, null, null, null, null, null, null);
	} catch (Exception e) {
	    sesamLogger.error(e.getMessage());
	    throw new IOException(e);
	}
	return result;
    }
    
    public void cancelRunningBackups(String sesamServer) throws IOException {
	String commandString = " -C " + sesamServer;
	boolean synchron = false;
	ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
	String result = null;
	try {
	    // The server name goes in the fourth argument. The result is ignored, and the method
	    // returns normally unless the call throws.
	    result = exeDataAccess.executeSMBreak(synchron, null, null, sesamServer, null, null, null, null, null, null, null, null, null);
	} catch (Exception e) {
	    sesamLogger.error(e.getMessage());
	    throw new IOException(e);
	}

	return;
    }
    
}
