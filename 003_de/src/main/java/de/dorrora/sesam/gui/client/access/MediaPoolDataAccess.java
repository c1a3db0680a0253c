/*
 * Client-side access to media pool, drive group, location and event data. Every public operation
 * builds a fresh CajoDataAccess around the connection held in dbConnection, makes one service call
 * and unwraps the reply with getData() plus a cast, or with getFlag(). A NullPointerException or
 * SQLException is logged through the shared client logger and turned into a default result of
 * null, false or 0. The connection is read through getServerConnection() on each call, so one
 * swapped in with setServerConnection() is used by the next call without any other reset.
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
	 * Handed to every CajoDataAccess this class creates; it is read again on each call rather than
	 * kept inside a long-lived transport object.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Static, so all instances of this class write through one client logger.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public MediaPoolDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}


	public MediapoolRelation[] getRelations(String poolName) {
		// Stays null when the call fails, so callers must null-check before using the array, just
		// as they would for a missing pool.
		MediapoolRelation[] relations = null;
		// A new transport is built per call; nothing from an earlier call is reused, which is what
		// lets a changed connection take effect at once.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the service hands back no reply object, calling getData() on it throws
			// NullPointerException, which the first catch logs, leaving relations null. A payload
			// of another type would raise ClassCastException, which neither catch handles, so it
			// reaches the caller.
			relations = (MediapoolRelation[]) trans.retrieveMediapoolRelations(poolName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getRelations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getRelations: " + e.getMessage());
		}

		return relations;
	}

	/**
	 * Returns the flag carried by the service's reply, so false covers both a save the service
	 * refused and a call that threw before a reply arrived.
	 */
	public boolean saveMediapoolRelations(MediapoolRelation[] infos) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A null reply makes getFlag() throw NullPointerException, so result keeps its initial
			// false.
			result = trans.saveMediapoolRelations(infos).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".saveRelations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".saveRelations: " + e.getMessage());
		}
		return result;
	}


	/**
	 * Every data method in this class reads the connection through this getter when it builds its
	 * transport.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Affects only calls that start afterwards; a method already running keeps the transport it
	 * built with the old connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}
	/**
	 * No argument is sent, so the set of locations returned is whatever the service chooses to
	 * return.
	 */
	public MediapoolLocation[] getLocations() {
		MediapoolLocation[] locations = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			locations = (MediapoolLocation[]) trans.retrieveMediapoolLocations().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLocations: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLocations: " + e.getMessage());
		}

		return locations;
	}
	
	public String[] getLabelsFromMedia(String pool) {
		// Null on failure, so an empty pool and a failed lookup differ only if the service returns
		// an empty array for the former.
		String[] infos = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			infos = (String[]) trans.getLabelsFromMedia(pool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
		} catch (SQLException e) {

			sesamLogger.error(getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
		}

		return infos;
	}

	public String[] getSchedulesFromMediapoolsEvents(String object) {
		String[] infos = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			infos = (String[]) trans.getSchedulesFromMediapoolsEvents(object).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getSchedulesFromMediapoolsEvents: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getSchedulesFromMediapoolsEvents: "
					+ e.getMessage());
		}

		return infos;
	}

	/**
	 * Pairs with getGrpIdsFromDriveGroups below, but the two are separate service calls, so
	 * nothing here guarantees the arrays line up index by index.
	 */
	public String[] getGrpNamesFromDriveGroups() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getGrpNamesFromDriveGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNamesFromDriveGroups: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNamesFromDriveGroups: "
					+ e.getMessage());
		}
		return result;
	}

	public String[] getGrpIdsFromDriveGroups() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getGrpIdsFromDriveGroups().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpIdsFromDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpIdsFromDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the service's flag; false can also mean the call threw, and the pool's relations or
	 * events are not touched here.
	 */
	public boolean deleteMediaPool(String name) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteMediaPool(name).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns 0 both for a group with no drives and for a failed call.
	 */
	public int getHwDrivesCount(String grpId) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// When getData() returns null, the (Integer) cast succeeds but unboxing to int throws
			// NullPointerException. The catch logs it and result keeps 0, so a null payload yields
			// 0, not an exception.
			result = (Integer) trans.getHwDrivesCount(grpId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
		}
		return result;
	}

	public int getMediaCount(String pool) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same unboxing path as above: a missing count becomes 0 after being logged.
			result = (Integer) trans.getMediaCount(pool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediaCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediaCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Zero here is ambiguous: it can mean no locations exist or that the call failed.
	 */
	public int getMediapoolLocationsCount() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMediapoolLocationsCount().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolLocationsCount: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolLocationsCount: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Raw Vector: element types are set by the service and not checked here, so callers must cast
	 * each element they read.
	 */
	public Vector getMediaPoolsAndDriveGroups(String name) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getMediaPoolsAndDriveGroups(name).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediaPoolsAndDriveGroups: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediaPoolsAndDriveGroups: "+ e.getMessage());
		}
		return result;
	}

	/**
	 * The object argument is passed through unchanged; the count comes back boxed and is unboxed
	 * into the int result.
	 */
	public int getMediapoolsEventsCount(String object) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMediapoolsEventsCount(object).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolsEventsCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolsEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Sends the whole MediaPool object to the service; the boolean is the service's flag, or false
	 * if the call threw.
	 */
	public boolean updateMediaPool(MediaPool mediaPool) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateMediaPool(mediaPool).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * A failed lookup returns 0, the same as an empty table, so a value derived from it, for
	 * example 0 + 1 = 1, gives no sign of the failure.
	 */
	public int getMaxPoolIdFromMediaPools() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMaxPoolIdFromMediaPools().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMaxPoolIdFromMediaPools: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMaxPoolIdFromMediaPools: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Insert result follows the same rule as updateMediaPool: the service's flag, or false after a
	 * logged exception.
	 */
	public boolean insertMediaPool(MediaPool mediaPool) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertMediaPool(mediaPool).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertMediaPool: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertMediaPool: " + e.getMessage());
		}
		return result;
	}

	public String getGrpNameFromMediaPools(String mediapoolsName) {
		// Null both when the pool has no group and when the call fails.
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getGrpNameFromMediaPools(mediapoolsName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNameFromMediaPools: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNameFromMediaPools: "
					+ e.getMessage());
		}
		return result;
	}

	public String[] getMediapoolLocationsFromMediapoolRelations(String mediaPool) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getMediapoolLocationsFromMediapoolRelations(mediaPool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Counts come from the service; a failed call returns 0, which reads the same as a pool with
	 * no task events.
	 */
	public int getMediapoolInTaskEventsCount(String mediaPool) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMediapoolInTaskEventsCount(mediaPool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolInTaskEventsCount: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolInTaskEventsCount: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Same contract as getMediapoolInTaskEventsCount, applied to restore events.
	 */
	public int getMediapoolInRestoreEventsCount(String mediapool) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMediapoolInRestoreEventsCount(mediapool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolInRestoreEventsCount: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMediapoolInRestoreEventsCount: "
					+ e.getMessage());
		}
		return result;
	}

	public TaskEvent[] getTaskEventsByMediaPool(String mediaPool) {
			// Null on failure; otherwise the array is cast directly from the reply payload.
			TaskEvent[] result = null;
			DataService trans = new CajoDataAccess(getServerConnection());
			try {
				result = (TaskEvent[]) trans.getTaskEventsByMediaPool(mediaPool).getData();
			} catch (NullPointerException e) {
				sesamLogger.error(getClass().getName() + ".getTaskEventsByMediaPool: "
						+ e.getMessage());
			} catch (SQLException e) {
				sesamLogger.error(getClass().getName() + ".getTaskEventsByMediaPool: "
						+ e.getMessage());
			}
			return result;
	}

	/**
	 * Same null-on-failure rule as getTaskEventsByMediaPool, applied to restore events.
	 */
	public RestoreEvent[] getRestoreEventsByMediaPool(String mediaPool) {
		RestoreEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (RestoreEvent[]) trans.getRestoreEventsByMediaPool(mediaPool).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getRestoreEventsByMediaPool: "
					+ e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getRestoreEventsByMediaPool: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the group's type string as delivered by the service, or null after a logged
	 * exception.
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

	public int getDataStoreDriveInGrpCountMediaPools(String mediaPoolName, String driveType) {
		int result = 0;
		// Typed as CajoDataAccess rather than DataService, so this call binds to a method of that
		// class.
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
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
	 * Counts drives of one type within one drive group; a failed call returns 0.
	 */
	public int getCountDrivesByDriveTypeAndDriveGroupId(String driveGrpId, String driveType) {
		int result = 0;
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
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
	 * Returns null when the reply or its payload is missing and when the service raises
	 * SQLException.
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

	public DriveGroup[] getDriveGroupsByDriveType(String type) {
		DriveGroup[] result = null;
		// Also typed as CajoDataAccess, so the lookup binds to that class's method.
		CajoDataAccess trans = new CajoDataAccess(getServerConnection());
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
