/*
 * Client-side access layer that turns each server query or change the tree views need into one
 * plain Java call. Each query method builds a new CajoDataAccess from the LocalDBConns held here,
 * calls the matching server operation (storeDefault up to three of them), and unwraps the reply
 * with getData() plus a cast, or with getFlag(). A NullPointerException or SQLException is logged
 * through the shared client logger, and the caller gets the method's default instead: null for
 * objects and arrays, 0 for counts, false for flags. No state survives between calls apart from
 * the connection, which setServerConnection may replace at any time. A reply of an unexpected type
 * fails its cast with a ClassCastException, which no method here catches.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;

import java.sql.SQLException;
import java.util.Vector;
import java.util.Hashtable;

/**
 * <p>Title: TreeDataAccess</p>
 * <p>Description: Klasse mit allen Zugriffen auf den Server.<br>
 * Die gesammte Verbindung wird über das Interface DataService gekoppelt.<br>
 * Fehler werden protokolliert, der Aufrufer erhaelt dann den Vorgabewert.<br>
 * </p>
 */

public class TreeDataAccess {



	/**
	 * Set by the constructor and by setServerConnection, and read by every query method through
	 * getServerConnection at the moment of the call. Nothing here checks it for null, so what a
	 * null connection does is left to CajoDataAccess.
	 */
	private LocalDBConns dbConnection;
	/**
	 * One logger shared by all instances and fetched once when the class loads. Every catch block
	 * below writes exactly one error line to it and rethrows nothing, so the log is the only trace
	 * of a failed call.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Konstruktor
     * @param dbConnection LocalDBConns
     */

	public TreeDataAccess( LocalDBConns dbConnection) {
		// Only keeps the reference. No connection is opened or tested here, so the connection is
		// first used by whichever query method is called first.
		this.dbConnection = dbConnection;
	}

    /**
     * Zurueckliefern der ServerConnection
     * @return LocalDBConns
     */

	public LocalDBConns getServerConnection() {
		// Every query method reads the connection through this getter rather than the field, so a
		// value set through setServerConnection is picked up by the next call without rebuilding
		// this object.
		return dbConnection;
	}

    /**
     * Setzen der ServerConnection
     * @param dbConnection LocalDBConns
     */

	public void setServerConnection(LocalDBConns dbConnection) {
		// Takes effect for calls that start afterwards. A call already running keeps the
		// CajoDataAccess it built from the old connection, because each method creates its
		// accessor once at its start.
		this.dbConnection = dbConnection;
	}

/**
 * getLoaderContents
 *
 * @param loaderNum String
 * @return LoaderContent[]
 */
public LoaderContent[] getLoaderContents(String loaderNum) {
    // Stays null if the reply is missing or the call fails. A reply whose data is null is also
    // returned as null, with no log line, so a caller cannot tell "nothing found" from "error" by
    // the value alone.
    LoaderContent[] result = null;
    // A fresh accessor for every call. Nothing is cached between calls, so asking twice for the
    // same loader contacts the server twice.
    DataService trans = new CajoDataAccess( getServerConnection());
    try {
        // If the service returns no reply object at all, calling getData() on it throws
        // NullPointerException. That lands in the first catch and leaves result null.
        result = (LoaderContent[]) trans.getLoaderContents(loaderNum).getData();
    } catch (NullPointerException e) {
        sesamLogger.error(this.getClass().getName() + ".getLoaderContents: " + e.getMessage());
    } catch (SQLException e) {
        sesamLogger.error(this.getClass().getName() + ".getLoaderContents: " + e.getMessage());
    }
    return result;
}

    /**
     * getDrivesTypFromHwDrives
     *
     * @param loaderNum String
     * @return String
     */
    public String getDrivesTypFromHwDrives(String loaderNum) {
        // loaderNum is passed through unchanged, and the payload is cast to String. The caller
        // gets null on failure and must check for it before using the value, for example as input
        // to getMediaTypeFromCapacities.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getDrivesTypFromHwDrives(loaderNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
        }
        return result;
    }

    /**
     * getDefaultsValue
     *
     * @param key String
     * @param userName String
     * @return String
     */
    public String getDefaultsValue(String key, String userName) {
        // key and userName both go to the server as given. No second lookup without the user is
        // tried here, so an entry the server doesn't find comes back as whatever data the reply
        // carries, or as null on failure.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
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
     * deleteRow
     *
     * @param tableName String
     * @param columnName1 String
     * @param columnValue1 String
     * @param columnName2 String
     * @param columnValue2 String
     * @return boolean
     */
    public boolean deleteRow(String tableName, String columnName1,
                             String columnValue1, String columnName2,
                             String columnValue2) {
        // Passes two column/value pairs to the five-argument deleteRow. The result is the reply's
        // getFlag(), and false when the reply is missing or an SQLException occurs. The three- and
        // seven-argument forms used by the helpers below are separate overloads.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteRow(tableName, columnName1, columnValue1,
                                     columnName2, columnValue2).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRow: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRow: " + e.getMessage());
        }
        return result;
    }

    /**
     * storeDefault
     * @param deFault Default
     * @return boolean
     */
    public boolean storeDefault(Default deFault) {
        // false is only the value for the failure paths. Inside the try it is set to true first,
        // so a Default with none of isDelete, isInsert or isUpdate set returns true without a
        // single server call.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            // The DataInfo service has no storeDefault: the steps flagged on the default run in
            // the server's order (delete, insert, update); the last one run gives the result.
            result = true;
            // Worked case: delete and insert both flagged, the delete reply is true and the insert
            // reply is false. result ends false even though the delete already took effect on the
            // server.
            if (deFault.isDelete()) result = trans.deleteDefault(deFault).getFlag();
            if (deFault.isInsert()) result = trans.insertDefault(deFault).getFlag();
            if (deFault.isUpdate()) result = trans.updateDefault(deFault).getFlag();
        } catch (NullPointerException e) {
            // Needed because result may already be true, from the initial assignment or from an
            // earlier step. Example: the delete succeeded and then the insert threw. Without this
            // reset the caller would see true.
            result = false;
            sesamLogger.error(this.getClass().getName() + ".storeDefault: " + e.getMessage());
        } catch (SQLException e) {
            // Same reset for a server-side SQLException, so any exception in any of the three
            // steps reports false to the caller.
            result = false;
            sesamLogger.error(this.getClass().getName() + ".storeDefault: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediaTypeFromCapacities
     * @param drivesTyp String
     * @return String
     */
    public String getMediaTypeFromCapacities(String drivesTyp) {
        // A single String lookup keyed by drivesTyp. It returns null on failure, and also when the
        // reply carries no data.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getMediaTypeFromCapacities(drivesTyp).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaTypeFromCapacities: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaTypeFromCapacities: " + e.getMessage());
        }
        return result;
    }

    /**
     * getSlotsFromHwLoaders
     * @param loaderNum String
     * @return String
     */
    public String getSlotsFromHwLoaders(String loaderNum) {
        // The slot value comes back as a String, not a number. Parsing it, and handling null on
        // failure, is up to the caller.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getSlotsFromHwLoaders(loaderNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlotsFromHwLoaders: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlotsFromHwLoaders: " + e.getMessage());
        }
        return result;
    }

    /**
     * getNamesFromMediaPools
     * @param excludePools String
     * @return String[]
     */
    public String[] getNamesFromMediaPools(String excludePools) {
        // excludePools is sent as one String, and any splitting or matching of it happens on the
        // server. On failure the result is null, not an empty array, so callers that loop over it
        // must check first.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getNamesFromMediaPools(excludePools).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
        }
        return result;
    }

	/**
	 * getMediapoolsEventsByName
	 * @param name String
	 * @return MediapoolsEvent[]
	 */
	public MediapoolsEvent[] getMediapoolsEventsByName(String name) {
		// Array of MediapoolsEvent for the given name, cast straight from the payload. The default
		// is null, which differs from an empty array the server might send when nothing matches.
		MediapoolsEvent[] result = null;
		DataService trans = new CajoDataAccess( getServerConnection());
		try {
			result = (MediapoolsEvent[]) trans.getMediapoolsEventsByName(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsByName: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsByName: " + e.getMessage());
		}
		return result;
	}

    /**
     * retrieveMedia
     *
     * @param mediapoolsName String
     * @return Media[]
     */
    @SuppressWarnings("unchecked")
	public Media[] retrieveMedia(String mediapoolsName) {
        // Wraps the single pool name in a FilterSet so the general filtered media query can serve
        // one pool. Only the pools filter is set; every other FilterSet field keeps whatever its
        // constructor gives it.
        FilterSet set = new FilterSet();
        // A raw Vector, which is why the unchecked warning is suppressed on this method. A null
        // mediapoolsName is added as a null element, not skipped.
        Vector pools = new Vector<>();
        pools.add(mediapoolsName);
        set.setPools(pools);
        Media[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            // The filtered query's payload is cast to Media[]. A failure leaves result null, the
            // same value a caller would see for a reply with no data.
            result = (Media[]) trans.retrieveMedia(set).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".retrieveMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".retrieveMedia: " + e.getMessage());
        }
        return result;
    }

    /**
     * getScheduleCount
     *
     * @return int
     */
    public int getScheduleCount() {
        // Every count method shares this pattern: the payload is cast to Integer and then unboxed
        // into int. If the payload is null, the unboxing throws NullPointerException, so both a
        // missing count and a failed call give 0, with one log line.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getScheduleCount().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getScheduleCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getScheduleCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMedia
     *
     * @param label String
     * @return Media
     */
    public Media getMedia(String label) {
        // Looks up one Media by label. The result is null when the server sends no data or when
        // the call fails.
        Media result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Media) trans.getMedia(label).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMedia: " + e.getMessage());
        }
        return result;
    }

    /**
     * getDriveNumFromHwDrives
     *
     * @param label String
     * @return String
     */
    public String getDriveNumFromHwDrives(String label) {
        // The drive number is looked up by media label and returned as a String, or null. No
        // conversion to a number happens here.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getDriveNumFromHwDrives(label).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumFromHwDrives: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumFromHwDrives: " + e.getMessage());
        }
        return result;
    }

    /**
     * updateMedia
     *
     * @param sperrkz String
     * @param label String
     * @return boolean
     */
    public boolean updateMedia(String sperrkz, String label) {
        // sperrkz and label go through unchanged, sperrkz first. Swapping them would send the
        // label as the first argument. true only when the reply's flag is set.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.updateMedia(sperrkz, label).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".updateMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".updateMedia: " + e.getMessage());
        }
        return result;
    }

    /**
     * getExecFromSchedules
     * @param name String
     * @return String
     */
    public String getExecFromSchedules(String name) {
        // The String payload for the schedule name, or null on failure or when no data comes back.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getExecFromSchedules(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getExecFromSchedules: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getExecFromSchedules: " + e.getMessage());
        }
        return result;
    }

    /**
     * getNextExecFromTermsById
     *
     * @param id String
     * @return String
     */
    public String getNextExecFromTermsById(String id) {
        // Same lookup pattern keyed by id. The returned value is not parsed here, so callers get
        // the raw String or null.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getNextExecFromTermsById(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNextExecFromTermsById: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNextExecFromTermsById: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteMediapoolsEvent
     *
     * @param id String
     * @return boolean
     */
    public boolean deleteMediapoolsEvent(String id) {
        // Uses the three-argument deleteRow with table mediapools_events and key column id, so
        // only rows matching this one id are targeted. The id is not checked or converted before
        // it is sent.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "mediapools_events";
            String columnName = "id";
            String columnValue = id;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteMediapoolsEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteMediapoolsEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteTerm
     *
     * @param id String
     * @return boolean
     */
    public boolean deleteTerm(String id) {
        // Same three-argument deleteRow, this time on table terms by id. false means either
        // nothing was reported deleted or the call failed; the log tells the two apart.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "terms";
            String columnName = "id";
            String columnValue = id;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTerm: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTerm: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediapoolsEventsCount
     *
     * @param object String
     * @return int
     */
    public int getMediapoolsEventsCount(String object) {
        // Counts mediapools events for object. 0 can mean none exist or that the call failed,
        // because both paths end with the initial value.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getMediapoolsEventsCount(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediaCount
     *
     * @param pool String
     * @return int
     */
    public int getMediaCount(String pool) {
        // Media count for one pool name. If the server replies with null data, the Integer
        // unboxing throws, the exception is caught, and the method returns 0 just like a true
        // zero.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getMediaCount(pool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteMediapool
     *
     * @param name String
     * @return boolean
     */
    public boolean deleteMediapool(String name) {
        // Deletes from media_pools by name only. Rows in other tables that name the pool are not
        // removed by this call.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "media_pools";
            String columnName = "name";
            String columnValue = name;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteMediapool: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteMediapool: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwDrivesCount
     *
     * @param grpId String
     * @return int
     */
    public int getHwDrivesCount(String grpId) {
        // Drive count for grpId, cast from Integer. 0 on any failure.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getHwDrivesCount(grpId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteTask
     *
     * @param task String
     * @return boolean
     */
    public boolean deleteTask(String task) {
        // Goes through the service's own deleteTask rather than the generic deleteRow. Which rows
        // are removed is decided on the server.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteTask(task).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteTaskGroups
     *
     * @param grpName String
     * @return boolean
     */
    public boolean deleteTaskGroups(String grpName) {
        // A dedicated server delete for the group name. The reply flag is passed back, and it is
        // false on error.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteTaskGroups(grpName).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTaskGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTaskGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * getGrpNamesFromTaskGroups
     * @return String[]
     */
    public String[] getGrpNamesFromTaskGroups() {
        // The list of group names as a String array, or null. Callers iterating it need a null
        // check because failure does not yield an empty array.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getGrpNamesFromTaskGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getGrpNamesFromTaskGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getGrpNamesFromTaskGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * getRestoreUsersCount
     *
     * @param task String
     * @return int
     */
    public int getRestoreUsersCount(String task) {
        // The restore-user count for the task, with the usual Integer-to-int unboxing and 0 on
        // failure.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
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
     * getStartTimAndCntFromResults
     *
     * @param task String
     * @return Vector
     */
    public Vector getStartTimAndCntFromResults(String task) {
        // A raw Vector straight from the payload. Its element layout is set by the server and not
        // checked here, so callers cast each element themselves.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getStartTimAndCntFromResults(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getStartTimAndCntFromResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getStartTimAndCntFromResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskEventsCount
     *
     * @param object String
     * @return int
     */
    public int getTaskEventsCount(String object) {
        // Event count for object. A failed call and an empty result both return 0.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getTaskEventsCount(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskGroupRelationsCount
     *
     * @param grpName String
     * @return int
     */
    public int getTaskGroupRelationsCount(String grpName) {
        // Number of relations for the group name. When deciding whether a group can be removed, 0
        // after a failed call looks the same as an unused group.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getTaskGroupRelationsCount(grpName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTasksAndResultStsFromTaskGroupRelations
     *
     * @param grpName String
     * @return Vector
     */
    public Vector getTasksAndResultStsFromTaskGroupRelations(String grpName) {
        // A raw Vector whose contents come as the server arranges them. null on failure.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getTasksAndResultStsFromTaskGroupRelations(grpName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksAndResultStsFromTaskGroupRelations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksAndResultStsFromTaskGroupRelations: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskGroups
     * @return TaskGroup[]
     */
    public TaskGroup[] getTaskGroups() {
        // Every task group the server sends, as an array cast from the payload, or null on
        // failure.
        TaskGroup[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (TaskGroup[]) trans.getTaskGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLocations
     * @param parent String
     * @return Location[]
     */
    public Location[] getLocations(String parent) {
        // Locations below parent. The value is sent as given, so how a null or empty parent is
        // treated depends on the server.
        Location[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Location[]) trans.getLocations(parent).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocations: " + e.getMessage());
        }
        return result;
    }

    /**
     * getClientsByLocation
     * @param location String
     * @return Client[]
     */
    public Client[] getClientsByLocation(String location) {
        // Clients for one location, as a Client array, or null.
        Client[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Client[]) trans.getClientsByLocation(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientsByLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientsByLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwLoadersCount
     *
     * @param clientId String
     * @return int
     */
    public int getHwLoadersCount(String clientId) {
        // Loader count per clientId. 0 on failure, with one log line.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getHwLoadersCount(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwLoadersCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwLoadersCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwDrivesCountByClientId
     *
     * @param clientId String
     * @return int
     */
    public int getHwDrivesCountByClientId(String clientId) {
        // Drive count per clientId. The pattern is the same as getHwLoadersCount, with a separate
        // server call.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getHwDrivesCountByClientId(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByClientId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTasksCountByClientId
     *
     * @param clientId String
     * @return int
     */
    public int getTasksCountByClientId(String clientId) {
        // Task count per clientId, unboxed from Integer.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getTasksCountByClientId(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksCountByClientId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksCountByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteClients
     *
     * @param clientId String
     * @return boolean
     */
    public boolean deleteClients(String clientId) {
        // Deletes from clients by client_id. Rows in interfaces keyed by the same client_id are
        // removed by deleteInterfaces, not here. The two are separate requests, so one can succeed
        // while the other fails.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "clients";
            String columnName = "client_id";
            String columnValue = clientId;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteClients: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteInterfaces
     *
     * @param clientId String
     * @return boolean
     */
    public boolean deleteInterfaces(String clientId) {
        // Three-argument deleteRow on table interfaces with key column client_id. Every matching
        // row is targeted, not just one.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "interfaces";
            String columnName = "client_id";
            String columnValue = clientId;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteInterfaces: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteInterfaces: " + e.getMessage());
        }
        return result;
    }

    /**
     * Looks up clients by name as a Client array. On NullPointerException or SQLException it logs
     * and returns null; java.sql.SQLException written out in full is the same type as the imported
     * one.
     */
    public Client[] getClientsByName(String name)
    {
        Client[] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try
        {
            result = (Client[]) trans.getClientsByName(name).getData();
        }
        catch (NullPointerException e)
        {
            sesamLogger.error(this.getClass().getName() + ".getClientsByName: " + e.getMessage());
        }
        catch (java.sql.SQLException e)
        {
            sesamLogger.error(this.getClass().getName() + ".getClientsByName: " + e.getMessage());
        }
        return result;
    }

    /**
     * A single server update keyed by clientId. true only when the reply's flag is set. No event
     * data is read or changed on the client side.
     */
    public boolean updateAllEventsSetINameToNullByClientId(String clientId)
    {
        boolean result = false;
        DataService trans = new CajoDataAccess(getServerConnection());
        try
        {
            result = trans.updateAllEventsSetINameToNullByClientId(clientId).getFlag();
        }
        catch (NullPointerException e)
        {
            sesamLogger.error(this.getClass().getName() + ".updateAllEventsSetINameToNullByClientId: "
                    + e.getMessage());
        }
        catch (java.sql.SQLException e)
        {
            sesamLogger.error(this.getClass().getName() + ".updateAllEventsSetINameToNullByClientId: "
                    + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the events for clientId as a two-dimensional String array, cast straight from the
     * payload. The meaning of rows and columns comes from the server, and the default is null.
     */
    public String[][] getEvents2DimArrayByClientId(String clientId)
    {
        String[][] result = null;
        DataService trans = new CajoDataAccess(getServerConnection());
        try
        {
            result = (String[][]) trans.getEvents2DimArrayByClientId(clientId).getData();
        }
        catch (NullPointerException e)
        {
            sesamLogger.error(this.getClass().getName() + ".getEvents2DimArrayByClientId: " + e.getMessage());
        }
        catch (java.sql.SQLException e)
        {
            sesamLogger.error(this.getClass().getName() + ".getEvents2DimArrayByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskGroupRelationsCountByTask
     *
     * @param task String
     * @return int
     */
    public int getTaskGroupRelationsCountByTask(String task) {
        // Relation count keyed by task, not by group name as in getTaskGroupRelationsCount.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getTaskGroupRelationsCountByTask(task).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCountByTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCountByTask: " + e.getMessage());
        }
        return result;
    }


    /**
     * deleteRestoreTask
     *
     * @param task String
     * @return boolean
     */
    public boolean deleteRestoreTask(String task) {
        // Dedicated server delete for the restore task. The flag is passed back, and false covers
        // both refusal and error.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteRestoreTask(task).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskEventsWithTask
     *
     * @param object String
     * @return TaskEvent[]
     */
    public TaskEvent[] getTaskEventsWithTask(String object) {
        // Task events for object as a TaskEvent array. null on failure.
        TaskEvent[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (TaskEvent[]) trans.getTaskEventsWithTask(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTask: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTask: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskEventsWithTaskGroup
     *
     * @param object String
     * @return TaskEvent[]
     */
    public TaskEvent[] getTaskEventsWithTaskGroup(String object) {
        // The same result type as getTaskEventsWithTask, from a different server query keyed by
        // object.
        TaskEvent[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (TaskEvent[]) trans.getTaskEventsWithTaskGroup(object).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTaskGroup: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTaskGroup: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskGroupNamesFromTaskGroups
     * @return String[]
     */
    public String[] getTaskGroupNamesFromTaskGroups() {
        // Group names as a String array, from a separate server call from
        // getGrpNamesFromTaskGroups. null on failure.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getTaskGroupNamesFromTaskGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupNamesFromTaskGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskGroupNamesFromTaskGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTasksFromTasks
     * @return String[]
     */
    public String[] getTasksFromTasks() {
        // Task names from the server as a String array, or null.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getTasksFromTasks().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksFromTasks: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksFromTasks: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteCalSheets
     *
     * @param evId String
     * @param start String
     * @return boolean
     */
    public boolean deleteCalSheets(String evId, String start) {
        // Builds the seven-argument deleteRow: each of the two columns carries its own comparison
        // operator, unlike the three-argument form used by the other delete helpers.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "cal_sheets";
            String columnName1 = "ev_id";
            String columnValue1 = evId;
            String columnOperator1 = "=";
            String columnName2 = "start";
            String columnValue2 = start;
            String columnOperator2 = ">";
            // Example: evId "7" and start "X" pass the pairs (ev_id, "7", "=") and (start, "X",
            // ">"), so the start condition selects values greater than X rather than equal to it.
            result = trans.deleteRow(tableName, columnName1, columnValue1, columnOperator1, columnName2, columnValue2, columnOperator2).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteCalSheets: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteCalSheets: " + e.getMessage());
        }
        return result;
    }

    /**
     * getEventTerms
     *
     * @param tableName String
     * @param nextExec String
     * @return Vector
     */
    public Vector getEventTerms(String tableName, String nextExec) {
        // tableName and nextExec are passed through unchanged. The raw Vector reply is returned as
        // is, or null.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getEventTerms(tableName, nextExec).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventTerms: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventTerms: " + e.getMessage());
        }
        return result;
    }

    /**
     * getActiveSchedules
     * @return Vector
     */
    public Vector getActiveSchedules() {
        // A raw Vector of whatever the server returns for active schedules. There are no
        // parameters, so every call asks again.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getActiveSchedules().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getActiveSchedules: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getActiveSchedules: " + e.getMessage());
        }
        return result;
    }

    /**
     * getEventByTable
     *
     * @param tableName String
     * @param id String
     * @return Vector
     */
    public Vector getEventByTable(String tableName, String id) {
        // The event for id in the given table, as a raw Vector. tableName goes to the server as
        // given.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getEventByTable(tableName, id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventByTable: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventByTable: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteTaskEvent
     *
     * @param id String
     * @return boolean
     */
    public boolean deleteTaskEvent(String id) {
        // A dedicated server delete for task events by id, rather than the generic deleteRow used
        // for mediapools_events.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteTaskEvent(id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTaskEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteTaskEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteCommandEvent
     *
     * @param id String
     * @return boolean
     */
    public boolean deleteCommandEvent(String id) {
        // Same pattern for command events: one server call, with the reply flag or false.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteCommandEvent(id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteCommandEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteCommandEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteRestoreEvent
     *
     * @param id String
     * @return boolean
     */
    public boolean deleteRestoreEvent(String id) {
        // Same pattern for restore events by id.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteRestoreEvent(id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRestoreEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteRestoreEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTermsCount
     *
     * @param nextExec String
     * @return int
     */
    public int getTermsCount(String nextExec) {
        // Term count for nextExec, 0 on failure.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getTermsCount(nextExec).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTermsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTermsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getNewdayEventByTermsId
     *
     * @param id String
     * @return Vector
     */
    public Vector getNewdayEventByTermsId(String id) {
        // A raw Vector for the terms id, or null.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getNewdayEventByTermsId(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNewdayEventByTermsId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNewdayEventByTermsId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getSchedules
     * @return Schedule[]
     */
    public Schedule[] getSchedules() {
        // All schedules as a Schedule array, or null.
        Schedule[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Schedule[]) trans.getSchedules().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getSchedules: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getSchedules: " + e.getMessage());
        }
        return result;
    }

    /**
     * getEventsByTableAndScheduleName
     *
     * @param tableName String
     * @param scheduleName String
     * @return DefaultEvent[]
     */
    public DefaultEvent[] getEventsByTableAndScheduleName(String tableName,
            String scheduleName) {
        // The payload is cast to DefaultEvent[]. The concrete element type of the array must be
        // DefaultEvent or a subtype, otherwise the cast throws an uncaught ClassCastException.
        DefaultEvent[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (DefaultEvent[]) trans.getEventsByTableAndScheduleName(tableName, scheduleName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
        }
        return result;
    }

    /**
     * getEventsByTableAndScheduleName
     *
     * @param tableName String
     * @param scheduleName String
     * @param restTyp boolean
     * @return DefaultEvent[]
     */
    public DefaultEvent[] getEventsByTableAndScheduleName(String tableName,
            String scheduleName, boolean restTyp) {
        // Passes restTyp through to the three-argument server query. The log tag is the same as in
        // the two-argument overload, so log lines do not show which one failed.
        DefaultEvent[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (DefaultEvent[]) trans.getEventsByTableAndScheduleName(tableName, scheduleName, restTyp).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskEventsCountBySchedule
     *
     * @param schedule String
     * @return int
     */
    public int getTaskEventsCountBySchedule(String schedule) {
        // Task event count for the schedule, unboxed from Integer, and 0 on failure.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getTaskEventsCountBySchedule(schedule).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsCountBySchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsCountBySchedule: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediapoolsEventsCountBySchedule
     *
     * @param schedule String
     * @return int
     */
    public int getMediapoolsEventsCountBySchedule(String schedule) {
        // Mediapools event count for the schedule, same pattern.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getMediapoolsEventsCountBySchedule(schedule).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCountBySchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCountBySchedule: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteEvent
     *
     * @param baseTable String
     * @param id String
     * @return boolean
     */
    public boolean deleteEvent(String baseTable, String id) {
        // Dedicated delete for id in baseTable. Both values go through unchecked.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteEvent(baseTable, id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteEvent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteEvent: " + e.getMessage());
        }
        return result;
    }

    /**
     * getCommandEventsCountBySchedule
     *
     * @param schedule String
     * @return int
     */
    public int getCommandEventsCountBySchedule(String schedule) {
        // Command event count for the schedule.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getCommandEventsCountBySchedule(schedule).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getCommandEventsCountBySchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getCommandEventsCountBySchedule: " + e.getMessage());
        }
        return result;
    }

    /**
     * getNewdayEventsCountBySchedule
     *
     * @param schedule String
     * @return int
     */
    public int getNewdayEventsCountBySchedule(String schedule) {
        // Newday event count for the schedule. Like the other per-schedule counts, 0 also covers a
        // failed call.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getNewdayEventsCountBySchedule(schedule).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNewdayEventsCountBySchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNewdayEventsCountBySchedule: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteSchedule
     *
     * @param name String
     * @return boolean
     */
    public boolean deleteSchedule(String name) {
        // Three-argument deleteRow on schedules by name.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "schedules";
            String columnName = "name";
            String columnValue = name;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteSchedule: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteSchedule: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteUserScheds
     *
     * @param name String
     * @return boolean
     */
    public boolean deleteUserScheds(String name) {
        // Deletes from user_scheds using the same name key as deleteSchedule. The two deletes are
        // separate calls and do not depend on each other.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "user_scheds";
            String columnName = "name";
            String columnValue = name;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteUserScheds: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteUserScheds: " + e.getMessage());
        }
        return result;
    }

    /**
     * getFromTermsAndNewdayEvents
     *
     * @param id String
     * @return String[]
     */
    public String[] getFromTermsAndNewdayEvents(String id) {
        // Joined lookup for the id, returned as a String array, or null.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getFromTermsAndNewdayEvents(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getFromTermsAndNewdayEvents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getFromTermsAndNewdayEvents: " + e.getMessage());
        }
        return result;
    }

    /**
     * getDriveGroups
     * @return DriveGroup[]
     */
    public DriveGroup[] getDriveGroups() {
        // All drive groups as a DriveGroup array, or null.
        DriveGroup[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (DriveGroup[]) trans.getDriveGroups().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * getDriveNumAndNamesByDriveGrpId
     *
     * @param grpId String
     * @return Vector
     */
    public Vector getDriveNumAndNamesByDriveGrpId(String grpId) {
        // A raw Vector for grpId. Element layout is set by the server.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getDriveNumAndNamesByDriveGrpId(grpId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByDriveGrpId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByDriveGrpId: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteDriveGroups
     *
     * @param grpId String
     * @return boolean
     */
    public boolean deleteDriveGroups(String grpId) {
        // Dedicated server delete for the drive group.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteDriveGroups(grpId).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteDriveGroups: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteDriveGroups: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLoaderNumsFromHwLoaders
     * @return String[]
     */
    public String[] getLoaderNumsFromHwLoaders() {
        // Loader numbers as a String array. null, not an empty array, on failure.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getLoaderNumsFromHwLoaders().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
        }
        return result;
    }

    /**
     * getDriveNumAndNamesByLoaderNum
     *
     * @param loaderNum String
     * @return Vector
     */
    public Vector getDriveNumAndNamesByLoaderNum(String loaderNum) {
        // A raw Vector for the loader number. Same layout handling as
        // getDriveNumAndNamesByDriveGrpId, but from a separate server query.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getDriveNumAndNamesByLoaderNum(loaderNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByLoaderNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByLoaderNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwDrivesCountByLoaderNum
     *
     * @param loaderNum String
     * @return int
     */
    public int getHwDrivesCountByLoaderNum(String loaderNum) {
        // Drive count for loaderNum, and 0 on failure.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getHwDrivesCountByLoaderNum(loaderNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByLoaderNum: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByLoaderNum: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteHwLoader
     *
     * @param loaderNum String
     * @return boolean
     */
    public boolean deleteHwLoader(String loaderNum) {
        // Dedicated server delete for the loader. Its contents are removed by
        // deleteLoaderContents, which is a separate call.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteHwLoader(loaderNum).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteHwLoader: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteHwLoader: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteLoaderContents
     *
     * @param loader String
     * @return boolean
     */
    public boolean deleteLoaderContents(String loader) {
        // The parameter here is named loader, but it is passed the same way as loaderNum
        // elsewhere: unchanged, straight to the server.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.deleteLoaderContents(loader).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteLoaderContents: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteLoaderContents: " + e.getMessage());
        }
        return result;
    }

    /**
     * getClientsCount
     *
     * @param location String
     * @return int
     */
    public int getClientsCount(String location) {
        // Client count for the location, unboxed from Integer.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getClientsCount(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getClientsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLocation
     *
     * @param id String
     * @return Location
     */
    public Location getLocation(String id) {
        // A single Location for id, or null.
        Location result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Location) trans.getLocation(id).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * updateLocation
     *
     * @param parent String
     * @param id String
     * @return boolean
     */
    public boolean updateLocation(String parent, String id) {
        // parent comes first and id second, matching the server call. Swapping them would attach
        // the wrong location.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.updateLocation(parent, id).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".updateLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".updateLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * updateClients
     *
     * @param location String
     * @param clientId String
     * @return boolean
     */
    public boolean updateClients(String location, String clientId) {
        // location comes first and clientId second. The same order is kept in the server call.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = trans.updateClients(location, clientId).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".updateClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".updateClients: " + e.getMessage());
        }
        return result;
    }

    /**
     * deleteLocation
     *
     * @param id String
     * @return boolean
     */
    public boolean deleteLocation(String id) {
        // Three-argument deleteRow on locations by id. Clients pointing at that location are not
        // changed here.
        boolean result = false;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            String tableName = "locations";
            String columnName = "id";
            String columnValue = id;
            result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteLocation: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".deleteLocation: " + e.getMessage());
        }
        return result;
    }

    /**
     * getClient
     *
     * @param clientId String
     * @return Client
     */
    public Client getClient(String clientId) {
        // A single Client for clientId, or null.
        Client result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Client) trans.getClient(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getClient: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getClient: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLocationsByName
     *
     * @param name String
     * @return Location[]
     */
    public Location[] getLocationsByName(String name) {
        // Locations matching the name, as an array, or null.
        Location[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Location[]) trans.getLocationsByName(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocationsByName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocationsByName: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwLoadersByClientId
     *
     * @param clientId String
     * @return HwLoader[]
     */
    public HwLoader[] getHwLoadersByClientId(String clientId) {
        // Loaders for clientId, cast to HwLoader[].
        HwLoader[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (HwLoader[]) trans.getHwLoadersByClientId(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwLoadersByClientId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwLoadersByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwDrivesByClientId
     *
     * @param clientId String
     * @return HwDrive[]
     */
    public HwDrive[] getHwDrivesByClientId(String clientId) {
        // Drives for clientId, cast to HwDrive[].
        HwDrive[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (HwDrive[]) trans.getHwDrivesByClientId(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesByClientId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwDrivesByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getSlrServices
     * @param clientId String
     * @return SlrService[]
     */
    public SlrService[] getSlrServices(String clientId) {
        // SlrService entries for clientId, or null.
        SlrService[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (SlrService[]) trans.getSlrServices(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlrServices: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlrServices: " + e.getMessage());
        }
        return result;
    }

    /**
     * getSlrDbs
     * @param clientId String
     * @return SlrDb[]
     */
    public SlrDb[] getSlrDbs(String clientId) {
        // SlrDb entries for clientId.
        SlrDb[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (SlrDb[]) trans.getSlrDbs(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlrDbs: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlrDbs: " + e.getMessage());
        }
        return result;
    }

    /**
     * getSlrDbsByServiceName
     *
     * @param name String
     * @return SlrDb[]
     */
    public SlrDb[] getSlrDbsByServiceName(String name) {
        // SlrDb entries looked up by service name instead of clientId. It is a separate server
        // call.
        SlrDb[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (SlrDb[]) trans.getSlrDbsByServiceName(name).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlrDbsByServiceName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getSlrDbsByServiceName: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLabelFromHwDrives
     *
     * @param driveNum String
     * @return String
     */
    public String getLabelFromHwDrives(String driveNum) {
        // Label for driveNum as a String, or null.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getLabelFromHwDrives(driveNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLabelFromHwDrives: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLabelFromHwDrives: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLabelsFromMedia
     *
     * @param mediaPoolName String
     * @return String[]
     */
    public String[] getLabelsFromMedia(String mediaPoolName) {
        // Labels in the pool as a String array, or null.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getLabelsFromMedia(mediaPoolName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTasksByClientId
     *
     * @param clientId String
     * @return Task[]
     */
    public Task[] getTasksByClientId(String clientId) {
        // Tasks for clientId as a Task array.
        Task[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Task[]) trans.getTasksByClientId(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksByClientId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTasksByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getRestoreTasksByClientId
     *
     * @param clientId String
     * @return RestoreTask[]
     */
    public RestoreTask[] getRestoreTasksByClientId(String clientId) {
        // Restore tasks for clientId as a RestoreTask array.
        RestoreTask[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (RestoreTask[]) trans.getRestoreTasksByClientId(clientId).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreTasksByClientId: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreTasksByClientId: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLocationsByParent
     * @param parent String
     * @return Location[]
     */
    public Location[] getLocationsByParent(String parent) {
        // A separate server query from getLocations, although it also takes parent. Each returns
        // its own result or null.
        Location[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Location[]) trans.getLocationsByParent(parent).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocationsByParent: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLocationsByParent: " + e.getMessage());
        }
        return result;
    }

    /**
     * getDatumFromResults
     * @return String[]
     */
    public String[] getDatumFromResults() {
        // Values from results as a String array with no filter. null on failure.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getDatumFromResults().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLogDatesFromSlrLogs
     * @return String[]
     */
    public String[] getLogDatesFromSlrLogs() {
        // Log dates as a String array, with the same null default.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getLogDatesFromSlrLogs().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLogDatesFromSlrLogs: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLogDatesFromSlrLogs: " + e.getMessage());
        }
        return result;
    }

    /**
     * getNamesFromClients
     * @return String[]
     */
    public String[] getNamesFromClients() {
        // Client names as a String array.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getNamesFromClients().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
        }
        return result;
    }

    /**
     * getNamesFromSlrServices
     * @return String[]
     */
    public String[] getNamesFromSlrServices() {
        // Service names as a String array.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getNamesFromSlrServices().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromSlrServices: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getNamesFromSlrServices: " + e.getMessage());
        }
        return result;
    }

    /**
     * getStartTimesFromRestoreResults
     * @return String[]
     */
    public String[] getStartTimesFromRestoreResults() {
        // Start times as a String array. Their format is not checked here.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getStartTimesFromRestoreResults().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getStartTimesFromRestoreResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getStartTimesFromRestoreResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediaByPool
     *
     * @param pool String
     * @return Media[]
     */
    public Media[] getMediaByPool(String pool) {
        // Takes the pool name directly, without the FilterSet that retrieveMedia builds.
        Media[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Media[]) trans.getMediaByPool(pool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaByPool: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaByPool: " + e.getMessage());
        }
        return result;
    }

    /**
     * getResults
     *
     * @param from String
     * @param to String
     * @param client String
     * @return Result[]
     */
    public Result[] getResults(String from, String to, String client) {
        // from, to and client go through as Strings. Their format is neither parsed nor checked
        // here, so a bad date shows up as a server-side failure and a null result.
        Result[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Result[]) trans.getResults(from, to, client).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskAndMaxStopTimeFromResults
     *
     * @param chosenClient String
     * @return Vector
     */
    public Vector getTaskAndMaxStopTimeFromResults(String chosenClient) {
        // A raw Vector for chosenClient, or null.
        Vector result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Vector) trans.getTaskAndMaxStopTimeFromResults(chosenClient).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskAndMaxStopTimeFromResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskAndMaxStopTimeFromResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getRestoreResults
     *
     * @param from String
     * @param to String
     * @param chosenClient String
     * @param viewTask String
     * @return RestoreResult[]
     */
    public RestoreResult[] getRestoreResults(String from, String to,
            String chosenClient, String viewTask) {
        // Four filters go through in this order: from, to, chosenClient, viewTask.
        RestoreResult[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (RestoreResult[]) trans.getRestoreResults(from, to, chosenClient, viewTask).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getRestoreResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getStatesFromResults
     *
     * @param from String
     * @param to String
     * @param client String
     * @return String[]
     */
    public String[] getStatesFromResults(String from, String to, String client) {
        // States for the same three filters as getResults, as a String array.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getStatesFromResults(from, to, client).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getStatesFromResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getStatesFromResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getStatesFromRestoreResults
     *
     * @param from String
     * @param to String
     * @param client String
     * @param viewTask String
     * @return String[]
     */
    public String[] getStatesFromRestoreResults(String from, String to,
            String client, String viewTask) {
        // States for the same four filters as getRestoreResults.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getStatesFromRestoreResults(from, to, client, viewTask).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getStatesFromRestoreResults: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getStatesFromRestoreResults: " + e.getMessage());
        }
        return result;
    }

    /**
     * getStatesFromSlrLogs
     *
     * @param from String
     * @param to String
     * @param client String
     * @return String[]
     */
    public String[] getStatesFromSlrLogs(String from, String to, String client) {
        // States from the log table for from, to and client.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getStatesFromSlrLogs(from, to, client).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getStatesFromSlrLogs: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getStatesFromSlrLogs: " + e.getMessage());
        }
        return result;
    }

    /**
     * getRestoreEventsCount
     *
     * @param task String
     * @return int
     */
    public int getRestoreEventsCount(String task) {
        // Restore event count for the task, and 0 on failure.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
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
     * getValuesFromClientsAndTasks
     *
     * @param location String
     * @return ClientTask[]
     */
    public ClientTask[] getValuesFromClientsAndTasks(String location) {
        // The payload is cast to ClientTask[] for the location.
        ClientTask[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (ClientTask[]) trans.getValuesFromClientsAndTasks(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndTasks: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndTasks: " + e.getMessage());
        }
        return result;
    }

    /**
     * getValuesFromClientsAndRestoreTasks
     *
     * @param location String
     * @return ClientRestoreTask[]
     */
    public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location) {
        // The payload is cast to ClientRestoreTask[] for the location.
        ClientRestoreTask[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (ClientRestoreTask[]) trans.getValuesFromClientsAndRestoreTasks(location).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndRestoreTasks: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndRestoreTasks: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediaPoolsCountByDriveGrp
     *
     * @param driveGrp String
     * @return int
     */
    public int getMediaPoolsCountByDriveGrp(String driveGrp) {
        // Media pool count for the drive group. 0 can also mean a failed call.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getMediaPoolsCountByDriveGrp(driveGrp).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
        }
        return result;
    }

    /**
     * getGrpNameFromMediaPools
     *
     * @param mediapoolsName String
     * @return String
     */
    public String getGrpNameFromMediaPools(String mediapoolsName) {
        // The group name for the pool as a String, or null.
        String result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String) trans.getGrpNameFromMediaPools(mediapoolsName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getGrpNameFromMediaPools: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getGrpNameFromMediaPools: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediapoolLocationsFromMediapoolRelations
     *
     * @param mediapool String
     * @return String[]
     */
    public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool) {
        // Location strings for the pool as a String array, or null.
        String[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (String[]) trans.getMediapoolLocationsFromMediapoolRelations(mediapool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediapoolInTaskEventsCount
     *
     * @param mediaPool String
     * @return int
     */
    public int getMediapoolInTaskEventsCount(String mediaPool) {
        // Number of task events naming the pool, unboxed from Integer.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getMediapoolInTaskEventsCount(mediaPool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolInTaskEventsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolInTaskEventsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getMediapoolInRestoreEventsCount
     *
     * @param mediaPool String
     * @return int
     */
    public int getMediapoolInRestoreEventsCount(String mediaPool) {
        // Number of restore events naming the pool, same pattern.
        int result = 0;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (Integer) trans.getMediapoolInRestoreEventsCount(mediaPool).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolInRestoreEventsCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getMediapoolInRestoreEventsCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * getLoaders
     * @return HwLoader[]
     */
    public HwLoader[] getLoaders() {
        // All loaders as a HwLoader array. It is a separate server call from getHwLoaders further
        // down.
        HwLoader[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (HwLoader[]) trans.getLoaders().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getLoaders: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getLoaders: " + e.getMessage());
        }
        return result;
    }

    /**
     * getHwLoader
     *
     * @param loaderNum String
     * @return HwLoader
     */
    public HwLoader getHwLoader(String loaderNum) {
        // A single HwLoader for loaderNum, or null.
        HwLoader result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (HwLoader) trans.getHwLoader(loaderNum).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwLoader: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getHwLoader: " + e.getMessage());
        }
        return result;
    }

    /**
     * getTaskEventsByScheduleName
     *
     * @param scheduleName String
     * @return TaskEvent[]
     */
    public TaskEvent[] getTaskEventsByScheduleName(String scheduleName) {
        // Task events for the schedule name as a TaskEvent array.
        TaskEvent[] result = null;
        DataService trans = new CajoDataAccess( getServerConnection());
        try {
            result = (TaskEvent[]) trans.getTaskEventsByScheduleName(scheduleName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsByScheduleName: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(this.getClass().getName() + ".getTaskEventsByScheduleName: " + e.getMessage());
        }
        return result;
    }

	/*
	 * The calls of the older views (moved in from the 001 copy).
	 */

	public Location[] getAllLocations()
	{
		// Every location the server sends, with no parent filter, or null on failure.
		Location[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Location[]) trans.getAllLocations().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllLocations: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllLocations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns all drives as a HwDrive array, or null on failure. Its log line is tagged
	 * differently from most methods here.
	 */
	public HwDrive[] getHwDrives()
	{
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwDrive[]) trans.getHwDrives().getData();
		}
		catch (NullPointerException e)
		{
			// Element 1 of the current thread's stack trace is, on common JVMs, this method
			// itself. The line therefore carries the method name but not the class name that the
			// other methods put in front.
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns all clients as a Client array, or null after logging a NullPointerException or
	 * SQLException.
	 */
	public Client[] getAllClients()
	{
		Client[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Client[]) trans.getAllClients().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllClients: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns all loaders via getHwLoaders. It logs with the stack-trace method name like
	 * getHwDrives, and returns null on failure.
	 */
	public HwLoader[] getHwLoaders()
	{
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwLoader[]) trans.getHwLoaders().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns all tasks as a Task array. There is no filter, and the result is null on failure.
	 */
	public Task[] getAllTasks()
	{
		Task[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Task[]) trans.getAllTasks().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns every task group relation as a TaskGroupRelation array, or null.
	 */
	public TaskGroupRelation[] getAllTaskGroupRelations()
	{
		TaskGroupRelation[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskGroupRelation[]) trans.getAllTaskGroupRelations().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllTaskGroupRelations: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllTaskGroupRelations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Sends the whole TaskGroupRelation object to the server and returns the reply's flag. It
	 * returns false when the reply is missing or an SQLException occurs.
	 */
	public boolean removeTaskGroupRelation(TaskGroupRelation taskGroupRelation)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.removeTaskGroupRelation(taskGroupRelation).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".removeTaskGroupRelation: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".removeTaskGroupRelation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up one Task by its name. It returns null if nothing comes back or the call fails.
	 */
	public Task getTask(String task)
	{
		Task result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Task) trans.getTask(task).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the name for clientId as a String, or null on failure.
	 */
	public String getNameFromClient(String clientId)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getNameFromClient(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNameFromClient: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNameFromClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns 0 on failure. The data service has no method of its own for it, so the call is made
	 * by its remote name.
	 */
	public int getTaskGroupEventsCount(String object)
	{
		int result = 0;
		// Declared as CajoDataAccess rather than DataService, because
		// getRetValThrowingSQLException is reached through the concrete type.
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
		try
		{
			// The operation name and a one-element argument array holding object are sent. The
			// Integer payload is unboxed here, so null data throws NullPointerException and the
			// method returns 0.
			int integer = (Integer) trans.getRetValThrowingSQLException("getTaskGroupEventsCount", new Object[] { object }).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupEventsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns all restore tasks as a RestoreTask array, or null.
	 */
	public RestoreTask[] getAllRestoreTasks()
	{
		RestoreTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreTask[]) trans.getAllRestoreTasks().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllRestoreTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllRestoreTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Hashtable of drive counters. Key and value types are not checked here, and the
	 * log tag comes from the stack trace as in getHwDrives.
	 */
	public Hashtable getDriveCounters()
	{
		Hashtable result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// The payload must be a Hashtable or one of its subclasses, otherwise the cast throws
			// an uncaught ClassCastException.
			result = (Hashtable) trans.getDriveCounters().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns dates as a String array, or null on failure.
	 */
	public String[] getSesamDatesFromMediaResults()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getSesamDatesFromMediaResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSesamDatesFromMediaResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSesamDatesFromMediaResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a single String, or null. The value is not parsed here.
	 */
	public String getNewestStartFromMediaResults()
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getNewestStartFromMediaResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromMediaResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromMediaResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns results for datum as a MediaResult array. datum goes through unchanged.
	 */
	public MediaResult[] getMediaResults(String datum)
	{
		MediaResult[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediaResult[]) trans.getMediaResults(datum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns all migration tasks as a MigrationTask array, or null after a logged
	 * NullPointerException or SQLException.
	 */
	public MigrationTask[] getMigrationTasks()
	{
		MigrationTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationTask[]) trans.getMigrationTasks().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTasks: " + e.getMessage());
		}
		return result;
	}
}
