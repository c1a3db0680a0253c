/*
 * Client-side wrapper that reads backup results and labels through a remote data service and
 * writes a user comment on a result. Each method builds a new CajoDataAccess on the stored
 * connection, makes one call, and unwraps the reply with a cast of getData() or with getFlag().
 * NullPointerException and SQLException are logged and become null or false.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;

import java.sql.SQLException;
import java.util.Vector;

public class ResultsDataAccess {
    /**
     * Connection passed to each new CajoDataAccess; setServerConnection changes it for later
     * calls.
     */
    private LocalDBConns dbConnection;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public ResultsDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Same call and unwrapping as the method of the same name in RestoreResultsDataAccess; returns
     * a raw Vector, or null on a caught exception.
     */
    public Vector getLabelFromResultLbls(String saveset) {
        Vector result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Vector) trans.getLabelFromResultLbls(saveset).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLabelFromResultLbls: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLabelFromResultLbls: " + e.getMessage());
        }
        return result;
    }

    /**
     * Passes task, cnt and startTim to the service unchanged and returns the matching result, or
     * null when the payload is null or a caught exception occurs.
     */
    public Result getResultViaStartTim(String task,String cnt, String startTim) {
        Result result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // Only NullPointerException and SQLException are caught, so a ClassCastException from
            // an unexpected payload type reaches the caller.
            result = (Result) trans.getResultViaStartTim(task, cnt, startTim).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getResultViaStartTim: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getResultViaStartTim: " + e.getMessage());
        }
        return result;
    }

    /**
     * Looks up one result by saveset; a null return covers both an empty payload and a caught
     * exception.
     */
    public Result getResult(String saveset) {
        Result result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Result) trans.getResult(saveset).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
        }
        return result;
    }

    /**
     * Writes the user comment of a saveset's result; false when the call fails.
     */
    public boolean updateUserCommentInResults(String saveset, String usercomment) {
        boolean result = false;
        // Here the variable is typed as CajoDataAccess rather than DataService, so the call below
        // is resolved against that class.
        CajoDataAccess trans = new CajoDataAccess(this.getServerConnection());
        try {
            // A null reply makes getFlag() throw NullPointerException, which is logged and leaves
            // result false.
            result = trans.updateUserCommentInResults(saveset, usercomment).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".updateUserCommentInResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".updateUserCommentInResults: " + e.getMessage());
        }
        return result;
    }
}
