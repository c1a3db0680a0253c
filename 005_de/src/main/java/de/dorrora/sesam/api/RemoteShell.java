/*
 * Runs disaster-recovery and break commands on a remote server through an ExeDataAccess built
 * fresh on each call. The connection it uses is either a LocalDBConns handed in by the caller or
 * one opened from a server name and RMI port. If that first attempt left it null, it is opened
 * lazily on first use. Each public method logs any failure by its message and rethrows it wrapped
 * in ApiException.
 */
package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

public class RemoteShell {
    SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();
    
    private String    copySource = null;
    /**
     * Shared by every call. It is null until a constructor or getServerConnection sets it, and it
     * stays null if opening fails.
     */
    private LocalDBConns serverConnection = null;
    private String inputFileName = null; 
    private String serverName = null;
    private int rmiPort = 0;

    static final String REMOTE_FILENAME = "recover";
    final int SOCKET_TIMEOUT = 30000;  // 30 Seconds
    final int DISASTER_RECOVERY_LABEL_SOCKET_TIMEOUT = 3000;  // 3sec
    
    public RemoteShell() {
        super();
    }

    public RemoteShell(String serverName, int rmiPort) {
        super();
        this.serverName = serverName;
        setServerConnection(serverName, rmiPort);
    }

    /**
     * Takes over an existing connection as is. No server name or port is stored, so any later
     * reopening uses the fields' current values.
     */
    public RemoteShell(LocalDBConns localDBConns) {      
        this.serverConnection = localDBConns;
    }
    
    /**
     * Opens the connection on first use from the stored serverName and rmiPort, which retries a
     * constructor attempt that failed. This can still return null if this attempt fails too.
     */
    public LocalDBConns getServerConnection() {
        if (serverConnection == null) {
            setServerConnection(serverName, rmiPort);
        }
        return serverConnection;
    }

    /**
     * On failure the error is only logged and the previous value, possibly null, is kept.
     */
    public void setServerConnection(String serverName, int rmiPort) {
        try {
            this.serverConnection = new LocalDBConns(serverName, rmiPort);
        } catch (Exception e) {
            sesamLogger.error(getClass().getName() + ".setServerConnection: " + e.getMessage());
        }
    }

    /*!
     * start disaster recovery
     * 
     * @param action        recovery action
     * @param driveNum      drive number
     * @param sepuler       name of the schedule
     * @param task          name of the backup to recover
     * @param verboseLevelSBC
     * @param verboseLevelSMRecover
     * @param unattendedMode
     * @param targetPath    target path on the restored host/client
     * 
     */
    public String startDisasterRecovery (String action, String driveNum, String sepuler, String task, String verboseLevelSBC, String verboseLevelSMRecover, boolean unattendedMode,  String targetPath) throws ApiException {
        String synchron = "S";
        String request = "request";
        String result = null;

        ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());

        try {
            // Forwards the action, drive number, task, schedule, target path, both verbose levels
            // and the unattended flag with mode "S". All other slots are null, and the command's
            // result text is returned unchanged.
            result = exeDataAccess.executeSMRecover(synchron, action, driveNum, null, null, task, sepuler, null, targetPath, verboseLevelSBC, verboseLevelSMRecover, unattendedMode );
        }
        catch (Exception e) {
            sesamLogger.error(e.getMessage());
            throw new ApiException(e);
        }
        return result;
    }
    
    /*!
     * get the disaster recovery label
     * 
     * @param action        recovery action
     * @param driveNum      drive number
     * 
     */
    public String getDisasterRecoveryLabel (String action, String driveNum) throws ApiException {
        String synchron = "S";
        String request = "request";
        String result = null;

        ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());

        try {
            // Same command as startDisasterRecovery, but only the mode, action and drive number
            // are set. No task, schedule, path or verbosity is passed.
            result = exeDataAccess.executeSMRecover(synchron, action, driveNum, null, null, null, null, null , null, null, null, null );
        }
        catch (Exception e) {
            sesamLogger.error(e.getMessage());
            throw new ApiException(e);
        }
        return result;
    }

    /*!
     * cancel all running backups on the given sesam_server
     * 
     * @param sesamServer   name of the sesam server node the break should applied
     *
     */
    public void cancelRunningBackups (String sesamServer) throws ApiException {
        String commandString = " -C " + sesamServer;
        String synchron = "A";
        ExeDataAccess exeDataAccess = new ExeDataAccess(getServerConnection());
        String result = null;

        try {
            // The server name goes in the fourth slot and the mode is "A". The returned text is
            // not handed back to the caller.
            result = exeDataAccess.executeSMBreak(synchron, null, null, sesamServer, null, null, null, null, null, null, null, null, null);
        }
        catch (Exception e) {
            sesamLogger.error(e.getMessage());
            throw new ApiException(e);
        }

    }
}
