/*
 * Client-side wrapper that turns migration-related reads and writes into plain Java values. Each
 * data method builds a new CajoDataAccess over the one LocalDBConns given to the constructor and
 * calls the matching DataService method. It then unwraps the reply: lookups cast getData(), while
 * inserts, updates and removals read getFlag(). NullPointerException and SQLException are logged
 * through the shared client logger and turned into a default result of null, 0 or false. A failed
 * call therefore looks to the caller like a null, zero or false answer. No instance state changes
 * after construction, so the methods may be called in any order.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.common.info.MigrationTask;

import java.sql.SQLException;

public class MigrationDataAccess {

    /**
     * The only connection handle. Because it is final, every call made through one instance goes
     * to the same LocalDBConns.
     */
    private final LocalDBConns dbConnection;
    /**
     * Static, so one client logger is shared by all instances. Each catch block writes the class
     * name, a method label and the exception message to it.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Stores the connection as given without checking it; nothing is contacted until a data method
     * runs.
     */
    public MigrationDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

	/**
	 * The single point through which every method reads the connection. It stays private because
	 * this class offers no way to replace the connection.
	 */
	private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Names come back as the String[] payload of the reply. Null means either a null payload or a
     * failure that was logged.
     */
    public String[] getClientNames() {
        String[] result = null;
        // A new CajoDataAccess is created per call and not kept in a field, so no instance of it
        // is reused by a later method.
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // If getClientNames() itself returns null, calling getData() on it throws
            // NullPointerException. The catch below turns that into a logged null result.
            result = (String[]) trans.getClientNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getClientNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getClientNames: " + e.getMessage());
        }
        return result;
    }

    /**
     * Both arguments are passed through unchanged. How excludePoolsList is read and which pools
     * count as inactive is left to the DataService implementation.
     */
    public String[] getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getNamesFromMediaPools: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getNamesFromMediaPools: " + e.getMessage());
        }
        return result;
    }

    /**
     * The pool name is forwarded unvalidated; the String[] payload is returned as is, or null
     * after a logged exception.
     */
    public String[] getDriveNumByMediaPoolName(String poolName) {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getDriveNumByMediaPoolName(poolName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getDriveNumByMediaPoolName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getDriveNumByMediaPoolName: " + e.getMessage());
        }
        return result;
    }

    /**
     * Counts start at 0, so 0 is returned both for a real count of zero and for any logged
     * failure.
     */
    public int getTaskGroupRelationsCount(String task) {
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // The payload is cast to Integer and unboxed into int. A null payload makes the
            // unboxing throw NullPointerException, which is caught below and gives 0. A payload of
            // another type throws ClassCastException, which is not caught here and reaches the
            // caller.
            result = (Integer)trans.getTaskGroupRelationsCount(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getTaskGroupRelationsCount: "
                    + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getTaskGroupRelationsCount: "
                    + e.getMessage());
        }
        return result;
    }

    /**
     * Same handling as getTaskGroupRelationsCount: the Integer payload is unboxed, giving 0 on a
     * null payload, a null reply or SQLException.
     */
    public int getRestoreUsersCount(String task) {
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer) trans.getRestoreUsersCount(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRestoreUsersCount: "
                    + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRestoreUsersCount: "
                    + e.getMessage());
        }
        return result;
    }

    /**
     * Unboxes an Integer payload like the other counters; 0 covers both an empty count and a
     * logged failure.
     */
    public int getMigrationEventsCount(String task) {
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer) trans.getMigrationEventsCount(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationEventsCount: "
                    + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationEventsCount: "
                    + e.getMessage());
        }
        return result;
    }

    /**
     * Reads one value by key for the given user name. The String payload is returned as is, so
     * null covers both a null payload and a logged failure.
     */
    public String getDefaultsValue(String key, String userName) {
        String result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getDefaultsValue(key, userName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getDefaultsValue: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getDefaultsValue: " + e.getMessage());
        }
        return result;
    }

    /**
     * Forwards driveNum unchanged and casts the reply to String[], returning null on a null
     * payload or after logging an exception.
     */
    public String[] getINamesFromInterfacesAndHwDrives(String driveNum) {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getINamesFromInterfacesAndHwDrives(driveNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getDriveNumByMediaPoolName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getDriveNumByMediaPoolName: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the label strings for one pool from a single call, or null after a logged exception.
     */
    public String[] getLabelsFromMedia(String pool) {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getLabelsFromMedia(pool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getLabelsFromMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getLabelsFromMedia: " + e.getMessage());
        }
        return result;
    }

    /**
     * Takes one label and returns the String[] payload, or null on a null payload or a logged
     * failure.
     */
    public String[] getSavesetsFromResultLbls(String label) {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getSavesetsFromResultLbls(label).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getSavesetsFromResultLbls: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getSavesetsFromResultLbls: " + e.getMessage());
        }
        return result;
    }

    /**
     * No argument; the full list arrives as one String[] payload, or null when it could not be
     * read.
     */
    public String[] getTaskNames() {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getTaskNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getTaskNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getTaskNames: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same shape as getTaskNames, but it calls getTaskGroupNames on the DataService.
     */
    public String[] getTaskGroupNames() {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getTaskGroupNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getTaskGroupNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getTaskGroupNames: " + e.getMessage());
        }
        return result;
    }

    /**
     * Write methods report success through getFlag() rather than a payload. False is returned for
     * a false flag and for any logged exception, so the caller sees a rejected insert and an
     * SQLException the same way.
     */
    public boolean insertMigrationTask(MigrationTask migrationTask) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // A null reply from insertMigrationTask is dereferenced by getFlag(), throws
            // NullPointerException and ends up as false.
            result = trans.insertMigrationTask(migrationTask).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".insertMigrationTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".insertMigrationTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends the whole MigrationTask object; the result is the reply flag, or false after a logged
     * exception.
     */
    public boolean updateMigrationTask(MigrationTask migrationTask) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateMigrationTask(migrationTask).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateMigrationTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateMigrationTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Unlike removeMigrationEvent, this passes the full task object rather than an id.
     */
    public boolean removeMigrationTask(MigrationTask migrationTask) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.removeMigrationTask(migrationTask).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".removeMigrationTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".removeMigrationTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Fetches one task by name and casts the payload to MigrationTask. Null means a null payload
     * or a logged failure.
     */
    public MigrationTask getMigrationTask(String name) {
        MigrationTask result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MigrationTask) trans.getMigrationTask(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns all migration task names from one call, or null after a logged exception.
     */
    public String[] getMigrationTaskNames() {
        String[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getMigrationTaskNames().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationTaskNames: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationTaskNames: " + e.getMessage());
        }
        return result;
    }

    /**
     * The id is passed through as a String without parsing or checking, and the payload is cast to
     * MigrationResult.
     */
    public MigrationResult getMigrationResultByMigrationId(String id) {
        MigrationResult result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MigrationResult) trans.getMigrationResultByMigrationId(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationResult: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationResult: " + e.getMessage());
        }
        return result;
    }

    /**
     * Sends the full event object; the boolean is the reply flag, or false after any logged
     * exception.
     */
    public boolean insertMigrationEvent(MigrationEvent migrationEvent) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.insertMigrationEvent(migrationEvent).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".insertMigrationEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".insertMigrationEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * Same flag handling as insertMigrationEvent; false also results from a null reply.
     */
    public boolean updateMigrationEvent(MigrationEvent migrationEvent) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateMigrationEvent(migrationEvent).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateMigrationEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".updateMigrationEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * Only the event's id is sent, not the whole object. A null migrationEvent makes getId() throw
     * NullPointerException inside the try, so the method logs it and returns false instead of
     * failing.
     */
    public boolean removeMigrationEvent(MigrationEvent migrationEvent) {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.removeMigrationEvent(migrationEvent.getId()).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".removeMigrationEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".removeMigrationEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * Looks an event up by its String id and casts the payload to MigrationEvent. It returns null
     * on a null payload or a logged failure.
     */
    public MigrationEvent getMigrationEvent(String id) {
        MigrationEvent result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MigrationEvent) trans.getMigrationEvent(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationEvent: " + e.getMessage());
        }
        return result;
    }
    /**
     * Reads one integer and takes no argument. Unboxing a null payload throws
     * NullPointerException, which is caught and yields 0.
     */
    public int getRestEolFromParamsFix() {
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer) trans.getRestEolFromParamsFix().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRestEolFromParamsFix: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getRestEolFromParamsFix: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the payload as a String, unlike getRestEolFromParamsFix, which unboxes an Integer.
     * Callers get the raw text.
     */
    public String getMigrationTaskEol() {
        String result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getMigrationTaskEol().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationTaskEol: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMigrationTaskEol: " + e.getMessage());
        }
        return result;
    }
    /**
     * Casts the payload to a single MediaPool, returning null on a null payload or after a logged
     * exception.
     */
    public MediaPool getMediaPool(String name) {
        MediaPool result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (MediaPool) trans.getMediaPool(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    +".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * The names array is sent as one request and the reply is cast to MediaPool[]. A payload whose
     * runtime type is Object[] or another array type throws ClassCastException, which is not
     * caught here.
     */
    public MediaPool[] getMediaPools(String[] names) {
        MediaPool[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            // A null names array is forwarded as is; any NullPointerException it causes inside the
            // call is logged and gives null.
            result = (MediaPool[]) trans.getMediaPools(names).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    +".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * The Integer count is unboxed into int, giving 0 on a null payload or a logged failure.
     */
    public int getHwDrivesCount(String grpId){
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer)trans.getHwDrivesCount(grpId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getHwDrivesCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getHwDrivesCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Calls getHwDrivesCountByGrpId rather than getHwDrivesCount on the DataService. The handling
     * is otherwise identical: unboxed Integer, or 0 on a null payload or logged failure.
     */
    public int getHwDrivesCountByGrpId(String grpId){
        int result = 0;
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer)trans.getHwDrivesCountByGrpId(grpId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName()
                    + ".getHwDrivesCountByGrpId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName()
                    + ".getHwDrivesCountByGrpId: " + e.getMessage());
        }
        return result;
    }

}
