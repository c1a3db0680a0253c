/*
 * Serves as a client-side facade for media pool, drive group, location and event data that is held
 * on a server. Each public method wraps exactly one DataService call. Each call creates a fresh
 * CajoDataAccess from the current connection and unwraps the returned holder with getData() or
 * getFlag(). NullPointerException and SQLException are logged and swallowed, so callers get a
 * default value instead: null for objects and arrays, 0 for counts and ids, and false for writes.
 * The only state is the connection field, so methods need no call order beyond having a connection
 * set.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;

import java.sql.SQLException;
import java.util.Vector;

public class MediaPoolDataAccess {
	/**
	 * Read through getServerConnection on every request rather than cached in a DataService, so a
	 * replacement made with setServerConnection applies to the very next call.
	 */
	private LocalDBConns dbConnection;

	/**
	 * Static, so one client logger is shared by every instance; all failures below go to its error
	 * level.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Constructs a new <code>MediaPoolDataAccess</code> with the specified
	 * <code>LocalDBConns</code> connection.
	 * 
	 * @param dbConnection
	 */
	public MediaPoolDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Returns null if the server call throws SQLException or returns no holder; callers must
	 * null-check before iterating.
	 */
	public MediapoolRelation[] getRelations(String poolName) {
		MediapoolRelation[] relations = null;

		// A new DataService is built per call, so no transport object outlives a single request.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If retrieveMediapoolRelations returns null, calling getData() on it throws
			// NullPointerException, which the first catch turns into a logged null result. A
			// payload of another array type would raise ClassCastException, which is not caught
			// and reaches the caller.
			relations = (MediapoolRelation[]) trans.retrieveMediapoolRelations(poolName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRelations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRelations: " + e.getMessage());
		}

		return relations;
	}

	/**
	 * Returns false both when the server reports failure and when the call throws, so a false
	 * result does not say which happened; failures are logged under the label saveRelations.
	 */
	public boolean saveMediapoolRelations(MediapoolRelation[] infos) {
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// getFlag() supplies the success flag; result keeps its false default whenever this
			// line does not complete.
			result = trans.saveMediapoolRelations(infos).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".saveRelations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".saveRelations: " + e.getMessage());
		}

		return result;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Takes effect for the next request only, because each method reads the field anew when it
	 * builds its DataService.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Takes no filter and returns whatever location array the server sends, or null on failure.
	 */
	public MediapoolLocation[] getLocations() {
		MediapoolLocation[] locations = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			locations = (MediapoolLocation[]) trans.retrieveMediapoolLocations().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getLocations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getLocations: " + e.getMessage());
		}

		return locations;
	}

	/**
	 * Returns the label strings the server reports for the given pool, or null when the call
	 * fails.
	 */
	public String[] getLabelsFromMedia(String pool) {
		String[] infos = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			infos = (String[]) trans.getLabelsFromMedia(pool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
		}
		return infos;
	}

	/**
	 * The argument is passed through unchanged as the server's filter value; the result is null on
	 * failure.
	 */
	public String[] getSchedulesFromMediapoolsEvents(String object) {
		String[] infos = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			infos = (String[]) trans.getSchedulesFromMediapoolsEvents(object).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getSchedulesFromMediapoolsEvents: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getSchedulesFromMediapoolsEvents: " + e.getMessage());
		}
		return infos;
	}

	/**
	 * Gives group names only; use getGrpIdsFromDriveGroups for ids. Nothing in this class pairs
	 * the two arrays, so any match by index depends on the server's ordering.
	 */
	public String[] getGrpNamesFromDriveGroups() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getGrpNamesFromDriveGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getGrpNamesFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getGrpNamesFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	public String[] getGrpIdsFromDriveGroups() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getGrpIdsFromDriveGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getGrpIdsFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getGrpIdsFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Reports deletion success via the returned flag, and false if the call throws, so callers
	 * cannot tell a refusal from a lost connection.
	 */
	public boolean deleteMediaPool(String name) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteMediaPool(name).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".deleteMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".deleteMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get count from table HwDrives record match grpId
	 * 
	 * @param grpId
	 * @return count
	 */
	public int getHwDrivesCount(String grpId) {
		// Starts at 0 so that a failed lookup reads as "no drives" to the caller.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The cast to Integer is unboxed into int. If getData() returns null, the unboxing
			// throws NullPointerException, which is caught, so for example a null payload leaves
			// result at 0.
			result = (Integer) trans.getHwDrivesCount(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Get count from table Media record match pool
	 * 
	 * @param pool
	 * @return count
	 */
	public int getMediaCount(String pool) {
		// Same unboxing rule as getHwDrivesCount: a null holder or null payload yields 0 rather
		// than an exception.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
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
	 * Get count from table MediapoolLocations
	 * 
	 * @return count
	 */
	public int getMediapoolLocationsCount() {
		// Counts all locations without a filter, and returns 0 on any caught failure.
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMediapoolLocationsCount().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Vector, so element types are not checked here; callers cast each element
	 * themselves, and the result is null on failure.
	 */
	public Vector getMediaPoolsAndDriveGroups(String str) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getMediaPoolsAndDriveGroups(str).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolsAndDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolsAndDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts events for the given object name; 0 means either none or a logged failure.
	 */
	public int getMediapoolsEventsCount(String object) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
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
	 * Sends the whole MediaPool object to the server and returns its success flag, or false if the
	 * call throws.
	 */
	public boolean updateMediaPool(MediaPool mediaPool) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateMediaPool(mediaPool).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".updateMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".updateMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns 0 on failure as well as when the server itself reports 0. A caller deriving a new id
	 * as this value plus one would therefore get 1 after a failed lookup.
	 */
	public int getMaxPoolIdFromMediaPools() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMaxPoolIdFromMediaPools().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMaxPoolIdFromMediaPools: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMaxPoolIdFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Inserts the pool as given. The returned flag is the only sign of success, and it is false on
	 * a caught exception.
	 */
	public boolean insertMediaPool(MediaPool mediaPool) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertMediaPool(mediaPool).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".insertMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".insertMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the group name the server links to the named pool, or null when the call fails.
	 */
	public String getGrpNameFromMediaPools(String mediapoolsName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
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
	 * Returns location strings for one pool via its relations, or null on failure; an empty array
	 * and null mean different things.
	 */
	public String[] getMediapoolLocationsFromMediapoolRelations(String mediaPool) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getMediapoolLocationsFromMediapoolRelations(mediaPool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts task events that reference the pool; 0 is also returned when the call fails.
	 */
	public int getMediapoolInTaskEventsCount(String mediaPool) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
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
	 * Counts restore events that reference the pool, with the same 0-on-failure rule as the task
	 * event count.
	 */
	public int getMediapoolInRestoreEventsCount(String mediapool) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMediapoolInRestoreEventsCount(mediapool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolInRestoreEventsCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediapoolInRestoreEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the task events that reference the pool, or null on failure.
	 */
	public TaskEvent[] getTaskEventsByMediaPool(String mediaPool) {
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (TaskEvent[]) trans.getTaskEventsByMediaPool(mediaPool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsByMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsByMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the restore events that reference the pool, or null on failure.
	 */
	public RestoreEvent[] getRestoreEventsByMediaPool(String mediaPool) {
		RestoreEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (RestoreEvent[]) trans.getRestoreEventsByMediaPool(mediaPool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreEventsByMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreEventsByMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the type string of the named drive group, or null on failure.
	 */
	public String getTypFromDriveGroups(String grpName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getTypFromDriveGroups(grpName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getTypFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getTypFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Delegates to the server method getCountDrivesByMediaPoolNameAndDriveType, whose name differs
	 * from this one. Failures are logged under getDataStoreDriveInGrpCountMediaPools.
	 */
	public int getDataStoreDriveInGrpCountMediaPools(String mediaPoolName, String driveType) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getCountDrivesByMediaPoolNameAndDriveType(mediaPoolName, driveType).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDataStoreDriveInGrpCountMediaPools: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDataStoreDriveInGrpCountMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts drives by group id and drive type. Its failures are logged under the same label as
	 * getDataStoreDriveInGrpCountMediaPools, so log lines alone do not tell the two apart.
	 */
	public int getCountDrivesByDriveTypeAndDriveGroupId(String driveGrpId, String driveType) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getCountDrivesByDriveTypeAndDriveGroupId(driveGrpId, driveType).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDataStoreDriveInGrpCountMediaPools: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDataStoreDriveInGrpCountMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the named pool, or null on failure; failures are logged under the label
	 * getMediaPoolsNameAndIdByHwLoadersNum.
	 */
	public MediaPool getMediaPool(String name) {
		MediaPool result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaPool) trans.getMediaPool(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolsNameAndIdByHwLoadersNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Maps a group name to its id string, or returns null when the call fails.
	 */
	public String getGrpIdFromDriveGroups(String name) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getGrpIdFromDriveGroups(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getGrpIdFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getGrpIdFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the drive groups of the given type, or null on failure.
	 */
	public DriveGroup[] getDriveGroupsByDriveType(String type) {
		DriveGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (DriveGroup[]) trans.getDriveGroupsByDriveType(type).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDriveGroupsByDriveType: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDriveGroupsByDriveType: " + e.getMessage());
		}
		return result;
	}

}
