/*
 * Client-side access for drive performance and active result data held on the server. Each method
 * builds a new CajoDataAccess from the current connection, makes one DataService call and casts
 * the payload from getData(). NullPointerException and SQLException are logged and turn into a
 * null result. The connection field is the only state, and it can be swapped between calls.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwDrivePerf;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultPerf;

import java.sql.SQLException;

public class MessageDataAccess {

    /**
     * Read on every request through getServerConnection, so setServerConnection affects only later
     * calls.
     */
    private LocalDBConns dbConnection;

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Constructs a new <code>MessageDataAccess</code> with the specified
     * <code>LocalDBConns</code> connection.
     * 
     * @param dbConnection
     */
    public MessageDataAccess(LocalDBConns dbConnection) {
        super();
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
	return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
    }

    /**
     * The cyclicContext flag is passed through unchanged to the server. The method returns null on
     * failure, and its errors are logged under the label getHwDrive.
     */
    public HwDrivePerf getHwDrivePerf(String driveNum, boolean cyclicContext) {
        HwDrivePerf result = null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
            // A null holder from getHwDrivePerf makes getData() throw NullPointerException, which
            // is caught below.
            result = (HwDrivePerf) trans.getHwDrivePerf(driveNum, cyclicContext).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrive: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrive: " + e.getMessage());
	}

        return result;
    }

    /**
     * Returns the active results for one drive, or null on failure; callers must null-check.
     */
    public Result[] getActiveResults(String driveNum, boolean cyclicContext) {
	Result[] result = null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (Result[]) trans.getActiveResults(driveNum, cyclicContext).getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getActiveResults: " + e.getMessage());
	} catch (SQLException e) {
	    sesamLogger.error(this.getClass().getName() + ".getActiveResults: " + e.getMessage());
	}
	return result;
    }

    /**
     * Takes no filter and returns the drive numbers that the other methods here accept, or null on
     * failure.
     */
    public String[] getDriveNumsFromHwDrives() {
	String[] result = null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (String[]) trans.getDriveNumsFromHwDrives().getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getDriveNumsFromHwDrives: " + e.getMessage());
	} catch (SQLException e) {
	    sesamLogger.error(this.getClass().getName() + ".getDriveNumsFromHwDrives: " + e.getMessage());
	}
	return result;
    }

    /**
     * Returns the performance rows for the drive's active results, passing cyclicContext through
     * as getActiveResults does, or null on failure.
     */
    public ResultPerf[] getActiveResultPerfs(String driveNum, boolean cyclicContext) {
	ResultPerf[] result = null;
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    result = (ResultPerf[]) trans.getActiveResultPerfs(driveNum, cyclicContext).getData();
	} catch (NullPointerException e) {
	    sesamLogger.error(this.getClass().getName() + ".getActiveResultPerfs: " + e.getMessage());
	} catch (SQLException e) {
	    sesamLogger.error(this.getClass().getName() + ".getActiveResultPerfs: " + e.getMessage());
	}
	return result;
    }

}
