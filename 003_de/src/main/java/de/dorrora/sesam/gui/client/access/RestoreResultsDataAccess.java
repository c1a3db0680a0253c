/*
 * Client-side wrapper for restore work: it looks up clients, media pools, drives, defaults, labels
 * and restore results, and inserts, updates and deletes restore tasks through a remote data
 * service. Each public method builds a fresh CajoDataAccess on the connection stored in the field,
 * performs one call, and unwraps the reply with a cast of getData() or with getFlag().
 * NullPointerException and SQLException are logged with the class and method name and replaced by
 * a default of null, 0 or false. No state is shared between calls apart from the connection field
 * and the static logger, so methods can be called in any order.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;

import java.sql.SQLException;
import java.util.Vector;

public class RestoreResultsDataAccess {
    /**
     * Connection used by every CajoDataAccess built here; replacing it affects only later calls.
     */
    private LocalDBConns dbConnection;
    /**
     * Shared by all instances and obtained once when the class is loaded.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public RestoreResultsDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Returns the client names from the service, or null when a caught exception occurs; a null
     * payload also yields null.
     */
    public String[] getClientNames() {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String[]) trans.getClientNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientNames: " + e.getMessage());
        }
        return result;
    }

    /**
     * Separate service call from getClientNames; nothing here pairs or orders the two arrays.
     */
    public String[] getClientIds() {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String[]) trans.getClientIds().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientIds: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientIds: " + e.getMessage());
        }
        return result;
    }

    /**
     * The excludePools string is passed to the service unchanged; this method does no parsing or
     * filtering of its own.
     */
    public String[] getNamesFromMediaPools(String excludePools) {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // Only NullPointerException and SQLException are caught, so a payload of another type
            // makes the cast throw ClassCastException, which reaches the caller.
            result = (String[]) trans.getNamesFromMediaPools(excludePools).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the drive numbers as strings for the named pool, or null after a caught exception.
     */
    public String[] getDriveNumByMediaPoolName(String poolName) {
        String[] result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String[]) trans.getDriveNumByMediaPoolName(poolName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the service's success flag; false covers both a reported failure and a caught
     * exception, so the caller cannot tell which one happened.
     */
    public boolean insertRestoreTask(RestoreTask restoreTask) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // A null reply makes getFlag() throw NullPointerException, which the first catch logs.
            result = trans.insertRestoreTask(restoreTask).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".insertRestoreTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".insertRestoreTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as insertRestoreTask, for an existing task.
     */
    public boolean updateRestoreTask(RestoreTask restoreTask) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.updateRestoreTask(restoreTask).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".updateRestoreTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".updateRestoreTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the count the service reports for the task, or 0 after a caught exception, so 0 does
     * not distinguish a failure from no matching rows.
     */
    public int getTaskGroupRelationsCount(String task) {
        int result = 0;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            // The cast unboxes the payload: an Integer 3 gives 3, while a null payload throws
            // NullPointerException, is logged, and leaves result at 0.
            result = (Integer) trans.getTaskGroupRelationsCount(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same unwrapping as getTaskGroupRelationsCount, for restore users of the task.
     */
    public int getRestoreUsersCount(String task) {
        int result = 0;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Integer) trans.getRestoreUsersCount(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same unwrapping as getTaskGroupRelationsCount, for restore events of the task.
     */
    public int getRestoreEventsCount(String task) {
        int result = 0;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (Integer) trans.getRestoreEventsCount(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the delete flag for the named restore task; false also stands for a caught
     * exception.
     */
    public boolean deleteRestoreTask(String rTask) {
        boolean result = false;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = trans.deleteRestoreTask(rTask).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Maps a client id to its name, or null when the payload is null or a caught exception occurs.
     */
    public String getNameFromClient(String clientId) {
        String result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String) trans.getNameFromClient(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNameFromClient: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNameFromClient: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the task object from the payload as is, or null on a null payload or a caught
     * exception.
     */
    public RestoreTask getRestoreTask(String rTask) {
        RestoreTask result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (RestoreTask) trans.getRestoreTask(rTask).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Both key and userName go to the service unchanged; any fallback for a missing user-specific
     * value would be the service's job, since none happens here.
     */
    public String getDefaultsValue(String key, String userName) {
        String result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (String) trans.getDefaultsValue(key, userName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns a raw Vector, so element types are not checked at compile time and callers must cast
     * each element.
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
     * Looks up a restore result by its start-time string, passed unchanged; null means no payload
     * or a caught exception.
     */
    public RestoreResult getRestoreResultByStartTim(String startTim) {
        RestoreResult result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (RestoreResult) trans.getRestoreResultByStartTim(startTim).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreResultByStartTim: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreResultByStartTim: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same as getRestoreResultByStartTim, but keyed by restore id.
     */
    public RestoreResult getRestoreResultByRestoreId(String restoreId) {
        RestoreResult result = null;
        DataService trans = null;

        trans = new CajoDataAccess(this.getServerConnection());
        try {
            result = (RestoreResult) trans.getRestoreResultByRestoreId(restoreId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreResultByRestoreId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreResultByRestoreId: " + e.getMessage());
        }
        return result;
    }
}
