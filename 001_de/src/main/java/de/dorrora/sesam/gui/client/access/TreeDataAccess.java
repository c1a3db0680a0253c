/*
 * Wraps a remote data service for the GUI client, one public method per query, count, delete or
 * update. Every data method reads the LocalDBConns held in the single instance field, builds a new
 * CajoDataAccess around it, makes one DataService call, and unwraps the reply with getData() (cast
 * to the expected type) or getFlag(). Most methods catch only NullPointerException and
 * SQLException, write them to the shared static client logger, and return their starting value:
 * null for objects and arrays, 0 for counts, false for flags. Because of this, callers cannot tell
 * an empty answer from a failure. A few methods do local work around the call, such as building a
 * one-pool FilterSet, fixing table and column names for row deletes, joining default values, or
 * turning a Vector into a String array.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoLogger;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientMigrationTask;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.db.MediaView;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationResult;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side access to the server database through CajoDataAccess. Errors are logged and a
 * default value is returned.
 */
public class TreeDataAccess
{
	/**
	 * Connection descriptor that each data method reads afresh through getServerConnection;
	 * whatever is stored here, including null, is handed unchanged to every CajoDataAccess built
	 * later.
	 */
	private LocalDBConns dbConnection;

	/**
	 * One logger shared by all instances, obtained once when the class loads from the client-side
	 * factory; every caught NullPointerException or SQLException in this class ends up here,
	 * except in getServer.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Stores the connection only; no remote contact happens until one of the data methods is
	 * called.
	 */
	public TreeDataAccess(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
	}

	/**
	 * The data methods call this getter rather than reading the field, so an overriding subclass
	 * would redirect all of them at once.
	 */
	public LocalDBConns getServerConnection()
	{
		return this.dbConnection;
	}

	/**
	 * Takes effect from the next data call on, because nothing caches a service object; a call
	 * already running keeps the CajoDataAccess it built from the old value.
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
	}

	/**
	 * Asks the service for the contents of one loader and casts the payload to LoaderContent[];
	 * null comes back when the call fails with a null pointer or SQL error, and also when the
	 * service itself sends null.
	 */
	public LoaderContent[] getLoaderContents(String loaderNum)
	{
		LoaderContent[] result = null;
		// A fresh service wrapper is built on every call, so no state carries over between calls
		// and the connection current at this moment is the one used.
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// A payload of any other type raises ClassCastException, which neither catch below
			// handles, so it reaches the caller instead of being logged.
			result = (LoaderContent[]) trans.getLoaderContents(loaderNum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLoaderContents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLoaderContents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up a drive type string for the given loader number; the payload is cast to String and
	 * null comes back on any caught failure or empty reply.
	 */
	public String getDrivesTypFromHwDrives(String loaderNum)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getDrivesTypFromHwDrives(loaderNum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDrivesTypFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Reads one defaults value for a key and user name pair; a missing entry and a failed call
	 * both come back as null, so callers must treat null as "no value".
	 */
	public String getDefaultsValue(String key, String userName)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getDefaultsValue(key, userName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes from any table by two column/value pairs chosen by the caller and returns the
	 * service's flag; false means either the service refused or the call threw one of the two
	 * caught exceptions.
	 */
	public boolean deleteRow(String tableName, String columnName1, String columnValue1, String columnName2,
			String columnValue2)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteRow(tableName, columnName1, columnValue1, columnName2, columnValue2).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteRow: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteRow: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Maps a drive type string to a media type string through the service; null on failure or when
	 * the service has no answer.
	 */
	public String getMediaTypeFromCapacities(String drivesTyp)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getMediaTypeFromCapacities(drivesTyp).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaTypeFromCapacities: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaTypeFromCapacities: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the slot information for a loader as a String, not a number, so any parsing is left
	 * to the caller, who must also handle null.
	 */
	public String getSlotsFromHwLoaders(String loaderNum)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getSlotsFromHwLoaders(loaderNum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSlotsFromHwLoaders: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSlotsFromHwLoaders: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Passes the exclusion list string and the inactive-pool switch straight through; the pool
	 * names come back as String[] or null.
	 */
	public String[] getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches the media pool events stored under one name, cast to MediapoolsEvent[]; null on
	 * failure.
	 */
	public MediapoolsEvent[] getMediapoolsEventsByName(String name)
	{
		MediapoolsEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediapoolsEvent[]) trans.getMediapoolsEventsByName(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsByName: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsByName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Reuses the service's general filtered media query for a single pool: the name goes into a
	 * one-element Vector inside a fresh FilterSet, and every other filter field keeps the default
	 * its constructor gives.
	 */
	public Media[] retrieveMedia(String mediapoolsName)
	{
		FilterSet set = new FilterSet();
		// Raw Vector, as FilterSet.setPools takes it; with pool name "P1" the filter holds exactly
		// ["P1"].
		Vector pools = new Vector();
		pools.add(mediapoolsName);
		set.setPools(pools);
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Media[]) trans.retrieveMedia(set).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".retrieveMedia: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".retrieveMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts schedules through the service; 0 is returned both for an empty table and for a failed
	 * call.
	 */
	public int getScheduleCount()
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// If the payload is null, the cast to Integer succeeds but unboxing into int throws
			// NullPointerException, which the handler below catches, so a null payload gives 0
			// while Integer 7 gives 7.
			int integer = (Integer) trans.getScheduleCount().getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getScheduleCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getScheduleCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one Media record by its label; null means not found or failed.
	 */
	public Media getMedia(String label)
	{
		Media result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Media) trans.getMedia(label).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMedia: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Takes a media label and returns the drive number the service reports for it as a String;
	 * getLabelFromHwDrives asks the same question in the opposite direction.
	 */
	public String getDriveNumFromHwDrives(String label)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getDriveNumFromHwDrives(label).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveNumFromHwDrives: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveNumFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Sends a new sperrkz value for the medium with the given label, first argument the value and
	 * second the label; the result is the service's flag, or false if one of the two caught
	 * exceptions is thrown.
	 */
	public boolean updateMedia(String sperrkz, String label)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.updateMedia(sperrkz, label).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".updateMedia: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".updateMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Reads the exec string of the named schedule; null if absent or on failure.
	 */
	public String getExecFromSchedules(String name)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getExecFromSchedules(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getExecFromSchedules: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getExecFromSchedules: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Reads the next execution string of one terms row by id; null if absent or on failure.
	 */
	public String getNextExecFromTermsById(String id)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getNextExecFromTermsById(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNextExecFromTermsById: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNextExecFromTermsById: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Uses the three-argument deleteRow with the table fixed to "mediapools_events" and the key
	 * column to "id", so only the id value comes from the caller.
	 */
	public boolean deleteMediapoolsEvent(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "mediapools_events";
			String columnName = "id";
			String columnValue = id;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteMediapoolsEvent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteMediapoolsEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same pattern as deleteMediapoolsEvent, with the table fixed to "terms" and the key column to
	 * "id".
	 */
	public boolean deleteTerm(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "terms";
			String columnName = "id";
			String columnValue = id;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTerm: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTerm: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts media pool events for the given object; a null payload or a thrown exception both
	 * yield 0 through the catch of the unboxing NullPointerException.
	 */
	public int getMediapoolsEventsCount(String object)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMediapoolsEventsCount(object).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts the media of one pool; 0 is returned for an empty pool and for a failed call alike.
	 */
	public int getMediaCount(String pool)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMediaCount(pool).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Removes a media pool row keyed by "name" in "media_pools"; the pool's media and events are
	 * not touched by this method.
	 */
	public boolean deleteMediapool(String name)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "media_pools";
			String columnName = "name";
			String columnValue = name;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteMediapool: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteMediapool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts hardware drives in one drive group; unboxing of a null payload is caught and reported
	 * as 0.
	 */
	public int getHwDrivesCount(String grpId)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getHwDrivesCount(grpId).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Delegates to the service's own deleteTask instead of the generic deleteRow, so which rows
	 * are removed is decided by the service, not by table and column names here.
	 */
	public boolean deleteTask(String task)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteTask(task).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes task groups by group name through a dedicated service call; false on refusal or
	 * caught failure.
	 */
	public boolean deleteTaskGroups(String grpName)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteTaskGroups(grpName).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTaskGroups: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTaskGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the group names from the task groups table as String[]; null on failure.
	 */
	public String[] getGrpNamesFromTaskGroups()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getGrpNamesFromTaskGroups().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getGrpNamesFromTaskGroups: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getGrpNamesFromTaskGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts restore users linked to a task; 0 doubles as "none" and "failed".
	 */
	public int getRestoreUsersCount(String task)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getRestoreUsersCount(task).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Vector whose element layout is defined by the service; callers must cast each
	 * element themselves.
	 */
	public Vector getStartTimAndCntFromResults(String task)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getStartTimAndCntFromResults(task).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getStartTimAndCntFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getStartTimAndCntFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts task events for an object; the int result is 0 on a null payload or a caught
	 * exception.
	 */
	public int getTaskEventsCount(String object)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTaskEventsCount(object).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts task group events for an object, with the same 0-on-failure rule as the other count
	 * methods.
	 */
	public int getTaskGroupEventsCount(String object)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTaskGroupEventsCount(object).getData();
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
	 * Counts the relations of one task group; a result of 0 may also mean the call failed.
	 */
	public int getTaskGroupRelationsCount(String grpName)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTaskGroupRelationsCount(grpName).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Vector combining tasks and result states for one group; the element structure
	 * comes from the service and is not checked here.
	 */
	public Vector getTasksAndResultStsFromTaskGroupRelations(String grpName)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getTasksAndResultStsFromTaskGroupRelations(grpName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksAndResultStsFromTaskGroupRelations: "
					+ e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksAndResultStsFromTaskGroupRelations: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all task groups as TaskGroup[]; null on failure.
	 */
	public TaskGroup[] getTaskGroups()
	{
		TaskGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskGroup[]) trans.getTaskGroups().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroups: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches the locations below the given parent via the service's getLocations;
	 * getLocationsByParent takes the same argument but uses a separate service call.
	 */
	public Location[] getLocations(String parent)
	{
		Location[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Location[]) trans.getLocations(parent).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocations: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the clients assigned to one location; null on failure.
	 */
	public Client[] getClientsByLocation(String location)
	{
		Client[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Client[]) trans.getClientsByLocation(location).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getClientsByLocation: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getClientsByLocation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts hardware loaders for a client id; a failed call reports 0.
	 */
	public int getHwLoadersCount(String clientId)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getHwLoadersCount(clientId).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwLoadersCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwLoadersCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts hardware drives for a client id; a failed call reports 0.
	 */
	public int getHwDrivesCountByClientId(String clientId)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getHwDrivesCountByClientId(clientId).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts tasks for a client id; a failed call reports 0.
	 */
	public int getTasksCountByClientId(String clientId)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTasksCountByClientId(clientId).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksCountByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksCountByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes only from "clients", keyed by "client_id"; interfaces stored under the same id are
	 * removed by deleteInterfaces, which the caller must invoke separately.
	 */
	public boolean deleteClients(String clientId)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "clients";
			String columnName = "client_id";
			String columnValue = clientId;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteClients: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes from "interfaces" keyed by "client_id", the same key column used by deleteClients.
	 */
	public boolean deleteInterfaces(String clientId)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "interfaces";
			String columnName = "client_id";
			String columnValue = clientId;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteInterfaces: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteInterfaces: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts task group relations that reference one task; 0 on failure.
	 */
	public int getTaskGroupRelationsCountByTask(String task)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTaskGroupRelationsCountByTask(task).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCountByTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCountByTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Removes a restore task through the service's dedicated call; false on refusal or caught
	 * failure.
	 */
	public boolean deleteRestoreTask(String task)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteRestoreTask(task).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteRestoreTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches task events tied to one task, cast to TaskEvent[]; null on failure.
	 */
	public TaskEvent[] getTaskEventsWithTask(String object)
	{
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskEvent[]) trans.getTaskEventsWithTask(object).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches task events tied to one task group, cast to TaskEvent[]; null on failure.
	 */
	public TaskEvent[] getTaskEventsWithTaskGroup(String object)
	{
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskEvent[]) trans.getTaskEventsWithTaskGroup(object).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTaskGroup: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsWithTaskGroup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns task group names through getTaskGroupNamesFromTaskGroups, a different service call
	 * from the one used by getGrpNamesFromTaskGroups.
	 */
	public String[] getTaskGroupNamesFromTaskGroups()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getTaskGroupNamesFromTaskGroups().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupNamesFromTaskGroups: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupNamesFromTaskGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns task names from the tasks table as String[]; null on failure.
	 */
	public String[] getTasksFromTasks()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getTasksFromTasks().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksFromTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksFromTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Uses the seven-argument deleteRow, in which each column travels with its own comparison
	 * operator: "=" for ev_id and ">" for start, on the fixed table "cal_sheets".
	 */
	public boolean deleteCalSheets(String evId, String start)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "cal_sheets";
			String columnName1 = "ev_id";
			String columnValue1 = evId;
			String columnOperator1 = "=";
			String columnName2 = "start";
			String columnValue2 = start;
			String columnOperator2 = ">";
			result = trans.deleteRow(tableName, columnName1, columnValue1, columnOperator1, columnName2, columnValue2,
					columnOperator2).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteCalSheets: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteCalSheets: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Passes a caller-chosen table name and a next-exec value to the service and returns its raw
	 * Vector; null on failure.
	 */
	public Vector getEventTerms(String tableName, String nextExec)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getEventTerms(tableName, nextExec).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventTerms: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventTerms: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns active schedules as a raw Vector; element types are decided by the service.
	 */
	public Vector getActiveSchedules()
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getActiveSchedules().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getActiveSchedules: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getActiveSchedules: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one event from a caller-named table by id as a raw Vector; null on failure.
	 */
	public Vector getEventByTable(String tableName, String id)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getEventByTable(tableName, id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventByTable: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventByTable: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes a task event by id through its own service call rather than deleteRow.
	 */
	public boolean deleteTaskEvent(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteTaskEvent(id).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTaskEvent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteTaskEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes a command event by id through its own service call; false on refusal or caught
	 * failure.
	 */
	public boolean deleteCommandEvent(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteCommandEvent(id).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteCommandEvent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteCommandEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes a restore event by id through its own service call; false on refusal or caught
	 * failure.
	 */
	public boolean deleteRestoreEvent(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteRestoreEvent(id).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteRestoreEvent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteRestoreEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes a migration event by id through its own service call; false on refusal or caught
	 * failure.
	 */
	public boolean deleteMigrationEvent(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteMigrationEvent(id).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteMigrationEvent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteMigrationEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts terms for a next-exec value; a null payload unboxes into a caught
	 * NullPointerException and gives 0.
	 */
	public int getTermsCount(String nextExec)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTermsCount(nextExec).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTermsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTermsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches the newday event for one terms id as a raw Vector; null on failure.
	 */
	public Vector getNewdayEventByTermsId(String id)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getNewdayEventByTermsId(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayEventByTermsId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayEventByTermsId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all schedules as Schedule[]; null on failure.
	 */
	public Schedule[] getSchedules()
	{
		Schedule[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Schedule[]) trans.getSchedules().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSchedules: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSchedules: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Two-argument form: looks up events in a caller-named table for one schedule and casts them
	 * to DefaultEvent[].
	 */
	public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName)
	{
		DefaultEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (DefaultEvent[]) trans.getEventsByTableAndScheduleName(tableName, scheduleName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Adds the restTyp switch to the lookup; it logs under the same method name as the
	 * two-argument overload, so log lines do not tell the two apart.
	 */
	public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp)
	{
		DefaultEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (DefaultEvent[]) trans.getEventsByTableAndScheduleName(tableName, scheduleName, restTyp).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getEventsByTableAndScheduleName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts task events of one schedule; 0 on failure.
	 */
	public int getTaskEventsCountBySchedule(String schedule)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getTaskEventsCountBySchedule(schedule).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsCountBySchedule: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsCountBySchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts media pool events of one schedule; 0 on failure.
	 */
	public int getMediapoolsEventsCountBySchedule(String schedule)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMediapoolsEventsCountBySchedule(schedule).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCountBySchedule: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolsEventsCountBySchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes one event from a caller-named base table by id through the service's deleteEvent;
	 * false on refusal or caught failure.
	 */
	public boolean deleteEvent(String baseTable, String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteEvent(baseTable, id).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteEvent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts command events of one schedule; 0 on failure.
	 */
	public int getCommandEventsCountBySchedule(String schedule)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getCommandEventsCountBySchedule(schedule).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCommandEventsCountBySchedule: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCommandEventsCountBySchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts newday events of one schedule; 0 on failure.
	 */
	public int getNewdayEventsCountBySchedule(String schedule)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getNewdayEventsCountBySchedule(schedule).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayEventsCountBySchedule: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayEventsCountBySchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes from "schedules" keyed by "name"; rows in "user_scheds" with the same name stay
	 * until deleteUserScheds is called.
	 */
	public boolean deleteSchedule(String name)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "schedules";
			String columnName = "name";
			String columnValue = name;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteSchedule: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteSchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes from "user_scheds" keyed by "name", the same key value used by deleteSchedule.
	 */
	public boolean deleteUserScheds(String name)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "user_scheds";
			String columnName = "name";
			String columnValue = name;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteUserScheds: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteUserScheds: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns values read across terms and newday events for one id as String[]; the field order
	 * is set by the service.
	 */
	public String[] getFromTermsAndNewdayEvents(String id)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getFromTermsAndNewdayEvents(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getFromTermsAndNewdayEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getFromTermsAndNewdayEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all drive groups as DriveGroup[]; null on failure.
	 */
	public DriveGroup[] getDriveGroups()
	{
		DriveGroup[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (DriveGroup[]) trans.getDriveGroups().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveGroups: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns drive numbers and names for one drive group as a raw Vector built by the service.
	 */
	public Vector getDriveNumAndNamesByDriveGrpId(String grpId)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getDriveNumAndNamesByDriveGrpId(grpId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByDriveGrpId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByDriveGrpId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes drive groups by group id through a dedicated service call; false on refusal or
	 * caught failure.
	 */
	public boolean deleteDriveGroups(String grpId)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteDriveGroups(grpId).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteDriveGroups: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteDriveGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists all loader numbers from the hardware loaders table; null on failure.
	 */
	public String[] getLoaderNumsFromHwLoaders()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getLoaderNumsFromHwLoaders().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLoaderNumsFromHwLoaders: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns drive numbers and names for one loader as a raw Vector built by the service.
	 */
	public Vector getDriveNumAndNamesByLoaderNum(String loaderNum)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getDriveNumAndNamesByLoaderNum(loaderNum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByLoaderNum: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveNumAndNamesByLoaderNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts hardware drives attached to one loader; 0 on failure.
	 */
	public int getHwDrivesCountByLoaderNum(String loaderNum)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getHwDrivesCountByLoaderNum(loaderNum).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByLoaderNum: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesCountByLoaderNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes one hardware loader; its loader contents are removed separately by
	 * deleteLoaderContents.
	 */
	public boolean deleteHwLoader(String loaderNum)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteHwLoader(loaderNum).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteHwLoader: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteHwLoader: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes the stored contents of one loader through its own service call.
	 */
	public boolean deleteLoaderContents(String loader)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteLoaderContents(loader).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteLoaderContents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteLoaderContents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts clients at one location; 0 on failure.
	 */
	public int getClientsCount(String location)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getClientsCount(location).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getClientsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getClientsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one location by id; null on failure.
	 */
	public Location getLocation(String id)
	{
		Location result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Location) trans.getLocation(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocation: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Moves a location: the new parent comes first and the location id second, the reverse of the
	 * usual id-first order.
	 */
	public boolean updateLocation(String parent, String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.updateLocation(parent, id).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".updateLocation: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".updateLocation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Assigns a client to a location, with the location first and the client id second.
	 */
	public boolean updateClients(String location, String clientId)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.updateClients(location, clientId).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".updateClients: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".updateClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes from "locations" keyed by "id"; clients and child locations that point at it are not
	 * updated here.
	 */
	public boolean deleteLocation(String id)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "locations";
			String columnName = "id";
			String columnValue = id;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteLocation: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteLocation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one client by id; null on failure.
	 */
	public Client getClient(String clientId)
	{
		Client result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Client) trans.getClient(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getClient: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up locations by name; an array is returned because a name can match several rows.
	 */
	public Location[] getLocationsByName(String name)
	{
		Location[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Location[]) trans.getLocationsByName(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocationsByName: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocationsByName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the hardware loaders of one client; null on failure.
	 */
	public HwLoader[] getHwLoadersByClientId(String clientId)
	{
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwLoader[]) trans.getHwLoadersByClientId(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwLoadersByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwLoadersByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the hardware drives of one client; null on failure.
	 */
	public HwDrive[] getHwDrivesByClientId(String clientId)
	{
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwDrive[]) trans.getHwDrivesByClientId(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrivesByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the label of the medium the service reports for a drive number; null on failure.
	 */
	public String getLabelFromHwDrives(String driveNum)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getLabelFromHwDrives(driveNum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLabelFromHwDrives: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLabelFromHwDrives: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists media labels in one pool as String[]; null on failure.
	 */
	public String[] getLabelsFromMedia(String mediaPoolName)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getLabelsFromMedia(mediaPoolName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLabelsFromMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the tasks of one client; null on failure.
	 */
	public Task[] getTasksByClientId(String clientId)
	{
		Task[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Task[]) trans.getTasksByClientId(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTasksByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one task by name; null on failure.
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
	 * Lists the restore tasks of one client; null on failure.
	 */
	public RestoreTask[] getRestoreTasksByClientId(String clientId)
	{
		RestoreTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreTask[]) trans.getRestoreTasksByClientId(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreTasksByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreTasksByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches child locations through getLocationsByParent on the service, distinct from the
	 * getLocations call used by getLocations(parent).
	 */
	public Location[] getLocationsByParent(String parent)
	{
		Location[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Location[]) trans.getLocationsByParent(parent).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocationsByParent: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLocationsByParent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Calls the service's getDatumFromResults, and its log lines carry that name rather than this
	 * method's name.
	 */
	public String[] getSesamDatesFromResults()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getDatumFromResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDatumFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists all client names as String[]; null on failure.
	 */
	public String[] getNamesFromClients()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getNamesFromClients().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the dates present in restore results as String[]; null on failure.
	 */
	public String[] getSesamDatesFromRestoreResults()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getSesamDatesFromRestoreResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSesamDatesFromRestoreResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSesamDatesFromRestoreResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches the media of one pool through a direct service call, unlike retrieveMedia, which
	 * goes through a FilterSet.
	 */
	public Media[] getMediaByPool(String pool)
	{
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Media[]) trans.getMediaByPool(pool).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaByPool: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaByPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Not implemented, always returns <code>null</code>.
	 */
	public HwLoader getLoaderByLabel(String mediaPool)
	{
		HwLoader result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		return result;
	}

	/**
	 * Five-argument results query for a date range and client, with switches for cyclic context
	 * and external results.
	 */
	public Result[] getResults(String from, String to, String client, boolean cyclicContext, boolean showExternalResults)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getResults(from, to, client, cyclicContext, showExternalResults).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches migrated task results for a date range and client; null on failure.
	 */
	public Result[] getMigratedTaskResults(String from, String to, String client)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getMigratedTaskResults(from, to, client).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigratedTaskResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigratedTaskResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns tasks with their latest stop time for a client as a raw Vector built by the service.
	 */
	public Vector getTaskAndMaxStopTimeFromResults(String chosenClient, boolean cyclicContext)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getTaskAndMaxStopTimeFromResults(chosenClient, cyclicContext).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskAndMaxStopTimeFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskAndMaxStopTimeFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches restore results for a range, client and view task, cast to RestoreResult[].
	 */
	public RestoreResult[] getRestoreResults(String from, String to, String chosenClient, String viewTask,
			boolean cyclicContext)
	{
		RestoreResult[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreResult[]) trans.getRestoreResults(from, to, chosenClient, viewTask, cyclicContext)
					.getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Five-argument media results query; it shares the log name "getMediaResults" with the
	 * one-argument overload further down.
	 */
	public MediaResult[] getMediaResults(String from, String to, String chosenClient, String state, boolean cyclicContext)
	{
		MediaResult[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediaResult[]) trans.getMediaResults(from, to, chosenClient, state, cyclicContext).getData();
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
	 * Lists the distinct states found in results for the range and client; null on failure.
	 */
	public String[] getStatesFromResults(String from, String to, String client)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getStatesFromResults(from, to, client).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getStatesFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getStatesFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the states found in restore results for the range, client and view task; null on
	 * failure.
	 */
	public String[] getStatesFromRestoreResults(String from, String to, String client, String viewTask)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getStatesFromRestoreResults(from, to, client, viewTask).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getStatesFromRestoreResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getStatesFromRestoreResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts restore events for a task; 0 on failure.
	 */
	public int getRestoreEventsCount(String task)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getRestoreEventsCount(task).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns joined client and task rows for a location as ClientTask[]; null on failure.
	 */
	public ClientTask[] getValuesFromClientsAndTasks(String location)
	{
		ClientTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (ClientTask[]) trans.getValuesFromClientsAndTasks(location).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns joined client and restore task rows for a location as ClientRestoreTask[]; null on
	 * failure.
	 */
	public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location)
	{
		ClientRestoreTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (ClientRestoreTask[]) trans.getValuesFromClientsAndRestoreTasks(location).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndRestoreTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndRestoreTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts media pools bound to one drive group; 0 on failure.
	 */
	public int getMediaPoolsCountByDriveGrp(String driveGrp)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMediaPoolsCountByDriveGrp(driveGrp).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolsCountByDriveGrp: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the drive group name of a media pool; null on failure.
	 */
	public String getGrpNameFromMediaPools(String mediapoolsName)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getGrpNameFromMediaPools(mediapoolsName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getGrpNameFromMediaPools: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getGrpNameFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the locations related to a media pool as String[]; null on failure.
	 */
	public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool)
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getMediapoolLocationsFromMediapoolRelations(mediapool).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: "
					+ e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolLocationsFromMediapoolRelations: "
					+ e.getMessage());
		}
		return result;
	}

	/**
	 * Counts task events that reference a media pool; 0 on failure.
	 */
	public int getMediapoolInTaskEventsCount(String mediaPool)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMediapoolInTaskEventsCount(mediaPool).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolInTaskEventsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolInTaskEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts restore events that reference a media pool; 0 on failure.
	 */
	public int getMediapoolInRestoreEventsCount(String mediaPool)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMediapoolInRestoreEventsCount(mediaPool).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolInRestoreEventsCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediapoolInRestoreEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches loaders through the service's getLoaders; getHwLoaders further down returns the same
	 * type through a different service call.
	 */
	public HwLoader[] getLoaders()
	{
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwLoader[]) trans.getLoaders().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLoaders: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getLoaders: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one hardware loader by number; null on failure.
	 */
	public HwLoader getHwLoader(String loaderNum)
	{
		HwLoader result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwLoader) trans.getHwLoader(loaderNum).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwLoader: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwLoader: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the task events of one schedule; null on failure.
	 */
	public TaskEvent[] getTaskEventsByScheduleName(String scheduleName)
	{
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskEvent[]) trans.getTaskEventsByScheduleName(scheduleName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsByScheduleName: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsByScheduleName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes one "defaults" row matched by key and "user_name", both with "=";
	 * deleteDefaultWithLike is the pattern-based counterpart.
	 */
	public boolean deleteDefault(String key, String userName)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			String tableName = "defaults";
			String columnName1 = "key";
			String columnValue1 = key;
			String columnOperator1 = "=";
			String columnName2 = "user_name";
			String columnValue2 = userName;
			String columnOperator2 = "=";
			result = trans.deleteRow(tableName, columnName1, columnValue1, columnOperator1, columnName2, columnValue2,
					columnOperator2).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteDefault: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteDefault: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Inserts a default, with the argument order key, value, user name, passed unchanged to the
	 * service.
	 */
	public boolean insertDefault(String key, String value, String userName)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.insertDefault(key, value, userName).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".insertDefault: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".insertDefault: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the dates present in media results; null on failure.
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
	 * Fetches media results as MediaView[] for range, client and state; null on failure.
	 */
	public MediaView[] getExtendedMediaResults(String from, String to, String chosenClient, String state)
	{
		MediaView[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediaView[]) trans.getExtendedMediaResults(from, to, chosenClient, state).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getExtendedMediaResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getExtendedMediaResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the newday start times found in results; null on failure.
	 */
	public String[] getNewdayStartTimesFromResults()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getNewdayStartTimesFromResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayStartTimesFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayStartTimesFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the newest start value from results as a String; null when the service has none or
	 * the call fails.
	 */
	public String getNewestStartFromResults()
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getNewestStartFromResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the newest start value from restore results as a String; null on failure.
	 */
	public String getNewestStartFromRestoreResults()
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getNewestStartFromRestoreResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromRestoreResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromRestoreResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the newest start value from media results as a String; null on failure.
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
	 * One-argument media results query for a single date; it logs under the same name as the
	 * five-argument overload.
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
	 * Lists the migration tasks of one client; null on failure.
	 */
	public MigrationTask[] getMigrationTasksByClientId(String clientId)
	{
		MigrationTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationTask[]) trans.getMigrationTasksByClientId(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTasksByClientId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTasksByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns joined client and migration task rows for a location; null on failure.
	 */
	public ClientMigrationTask[] getValuesFromClientsAndMigrationTasks(String location)
	{
		ClientMigrationTask[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (ClientMigrationTask[]) trans.getValuesFromClientsAndMigrationTasks(location).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndMigrationTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getValuesFromClientsAndMigrationTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all migration tasks; null on failure.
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

	/**
	 * Generic count where the caller names the table, column and value; 0 covers both no match and
	 * failure.
	 */
	public int getCount(String tableName, String columnName, String columnValue)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getCount(tableName, columnName, columnValue).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches migration results for range and client, with the cyclic-context switch; null on
	 * failure.
	 */
	public MigrationResult[] getMigrationResults(String from, String to, String client, boolean cyclicContext)
	{
		MigrationResult[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationResult[]) trans.getMigrationResults(from, to, client, cyclicContext).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the dates present in migration results; null on failure.
	 */
	public String[] getSesamDatesFromMigrationResults()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getSesamDatesFromMigrationResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSesamDatesFromMigrationResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSesamDatesFromMigrationResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Calls the service's getAllTaskEvents with a null argument, so callers here cannot narrow the
	 * query.
	 */
	public TaskEvent[] getAllTaskEvents()
	{
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskEvent[]) trans.getAllTaskEvents(null).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllTaskEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllTaskEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all restore events; null on failure.
	 */
	public RestoreEvent[] getRestoreEvents()
	{
		RestoreEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreEvent[]) trans.getRestoreEvents().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all command events; null on failure.
	 */
	public CommandEvent[] getCommandEvents()
	{
		CommandEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (CommandEvent[]) trans.getCommandEvents().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCommandEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCommandEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Delegates to the service's getMediaPoolsEvents, a slightly different name from this method.
	 */
	public MediapoolsEvent[] getMediaPoolEvents()
	{
		MediapoolsEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediapoolsEvent[]) trans.getMediaPoolsEvents().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPoolEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all migration events; null on failure.
	 */
	public MigrationEvent[] getMigrationEvents()
	{
		MigrationEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationEvent[]) trans.getMigrationEvents().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all newday events; null on failure.
	 */
	public NewdayEvent[] getNewdayEvents()
	{
		NewdayEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (NewdayEvent[]) trans.getNewdayEvents().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayEvents: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewdayEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all clients; null on failure.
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
	 * Fetches all tasks; null on failure.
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
	 * Fetches all restore tasks; null on failure.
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
	 * Fetches media pools, passing the inactive-pool switch through; null on failure.
	 */
	public MediaPool[] getMediaPools(boolean excludeInactivePools)
	{
		MediaPool[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediaPool[]) trans.getMediaPools(excludeInactivePools).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPools: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all media; null on failure.
	 */
	public Media[] getAllMedia()
	{
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Media[]) trans.getAllMedia().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllMedia: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getAllMedia: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the interfaces of one client; null on failure.
	 */
	public Interface[] getInterfaces(String clientId)
	{
		Interface[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Interface[]) trans.getInterfaces(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getInterfaces: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getInterfaces: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up clients by name; an array is returned because several rows may match.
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
	 * Asks the service to clear the interface name in every event of one client; the result is
	 * only its flag.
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
	 * Returns events for a client as a two-dimensional String array whose column layout is set by
	 * the service.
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
	 * Lists migration task names; null on failure.
	 */
	public String[] getMigrationTaskNames()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getMigrationTaskNames().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTaskNames: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTaskNames: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches the events of one migration task by name; null on failure.
	 */
	public MigrationEvent[] getMigrationEventsByName(String migrationName)
	{
		MigrationEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationEvent[]) trans.getMigrationEventsByName(migrationName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationEventsByName: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationEventsByName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the newest start value from migration results; null on failure.
	 */
	public String getNewestStartFromMigrationResults()
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getNewestStartFromMigrationResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromMigrationResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getNewestStartFromMigrationResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Deletes defaults through the service's pattern-based call, unlike deleteDefault, which
	 * passes "=" for both columns.
	 */
	public boolean deleteDefaultWithLike(String key, String userName)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deleteDefaultWithLike(key, userName).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteDefaultWithLike: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".deleteDefaultWithLike: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Concatenates the values of all defaults matching the key and user name.
	 */
	public String getDefaultWithLike(String key, String userName)
	{
		// Held as an array so the values can be joined below, rather than returned directly like
		// the other lookups.
		Default[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Default[]) trans.getDefaultWithLike(key, userName).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDefaultWithLike: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDefaultWithLike: " + e.getMessage());
		}
		// A null array, whether from a failure or from the service, gives null; an empty array
		// gives an empty string, so the two cases stay apart.
		if (result != null)
		{
			StringBuffer sb = new StringBuffer();
			// Values are joined in array order with no separator: elements with values "ab" and
			// "cd" give "abcd".
			for (Default element : result)
			{
				sb.append(element.getValue());
			}
			return sb.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Lists the task names found in results; null on failure.
	 */
	public String[] getTaskNamesFromResults()
	{
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String[]) trans.getTaskNamesFromResults().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskNamesFromResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskNamesFromResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Converts the service's Vector of task names for one group into a String[].
	 */
	public String[] getTasksFromTaskGroupRelations(String taskgroup)
	{
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Vector) trans.getTasksFromTaskGroupRelations(taskgroup).getData();
		}
		catch (NullPointerException e)
		{
			// Index 1 of the current thread's stack trace is this method's own frame, so the log
			// names the method without a hard-coded string.
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		String[] tasks = null;
		// An empty Vector yields null rather than a zero-length array, so "no tasks" and a failed
		// call look the same; a Vector of two names yields a two-element array.
		if (result != null)
		{
			if (result.size() > 0)
			{
				// toArray copies into an exactly sized String[]; an element of another type raises
				// ArrayStoreException, which is not caught.
				tasks = (String[]) result.toArray(new String[result.size()]);
			}
		}
		return tasks;
	}

	/**
	 * Stores a user comment on the result of one saveset; the result is the service's flag, or
	 * false on a caught failure.
	 */
	public boolean updateUserCommentInResults(String saveset, String usercomment)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.updateUserCommentInResults(saveset, usercomment).getFlag();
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
	 * Sets the locked value on the result of one saveset; the value is passed as a String.
	 */
	public boolean updateLockedInResults(String saveset, String locked)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.updateLockedInResults(saveset, locked).getFlag();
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
	 * Fetches hardware loaders through getHwLoaders on the service, distinct from the getLoaders
	 * call used above.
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
	 * Fetches all hardware drives; null on failure.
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
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName() + ": " + e.getMessage());
		}
		return result;
	}

	/**
	 * Adds CajoLogger.LOG_PREFERENCES as a fixed extra argument, so preference reads always go out
	 * with that logging setting.
	 */
	public String getPreferenceValue(String prefNode, String key, String userName)
	{
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (String) trans.getPreferenceValue(prefNode, key, userName, CajoLogger.LOG_PREFERENCES).getData();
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
	 * Deletes preferences by key and name, with the same fixed preference logging argument as
	 * getPreferenceValue.
	 */
	public boolean deletePreferencesByKey(String key, String name)
	{
		Boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.deletePreferencesByKey(key, name, CajoLogger.LOG_PREFERENCES).getFlag();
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
	 * Inserts one Preference object, again tagged with CajoLogger.LOG_PREFERENCES; false on
	 * refusal or caught failure.
	 */
	public boolean insertPreference(Preference pref)
	{
		Boolean result = new Boolean(false);
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.insertPreference(pref, CajoLogger.LOG_PREFERENCES).getFlag();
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
	 * Counts the task events which use the given drive number.
	 */
	public int getTaskEventsCountByDriveNum(String driveNum)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// A null payload unboxes into a caught NullPointerException, so the count reads 0 in
			// that case.
			int integer = (Integer) trans.getTaskEventsCountByDriveNum(driveNum).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsCountByDriveNum: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getTaskEventsCountByDriveNum: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the command events of one schedule; null on failure.
	 */
	public CommandEvent[] getCommandEventsByScheduleName(String scheduleName)
	{
		CommandEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (CommandEvent[]) trans.getCommandEventsByScheduleName(scheduleName).getData();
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
	 * Lists the media pool events of one schedule; null on failure.
	 */
	public MediapoolsEvent[] getMediaPoolsEventsByScheduleName(String scheduleName)
	{
		MediapoolsEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediapoolsEvent[]) trans.getMediaPoolsEventsByScheduleName(scheduleName).getData();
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
	 * Lists the migration events of one schedule; null on failure.
	 */
	public MigrationEvent[] getMigrationEventsByScheduleName(String scheduleName)
	{
		MigrationEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationEvent[]) trans.getMigrationEventsByScheduleName(scheduleName).getData();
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
	 * Lists the restore events of one schedule; null on failure.
	 */
	public RestoreEvent[] getRestoreEventsByScheduleName(String scheduleName)
	{
		RestoreEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreEvent[]) trans.getRestoreEventsByScheduleName(scheduleName).getData();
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
	 * Lists the newday events of one schedule; null on failure.
	 */
	public NewdayEvent[] getNewdayEventsByScheduleName(String scheduleName)
	{
		NewdayEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (NewdayEvent[]) trans.getNewdayEventsByScheduleName(scheduleName).getData();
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
	 * Fetches one task event by id; null on failure.
	 */
	public TaskEvent getTaskEvent(String id)
	{
		TaskEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskEvent) trans.getTaskEvent(id).getData();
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
	 * Fetches one restore event by id; null on failure.
	 */
	public RestoreEvent getRestoreEvent(String id)
	{
		RestoreEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreEvent) trans.getRestoreEvent(id).getData();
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
	 * Fetches one migration event by id; null on failure.
	 */
	public MigrationEvent getMigrationEvent(String id)
	{
		MigrationEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationEvent) trans.getMigrationEvent(id).getData();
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
	 * Fetches one media pool event by id; null on failure.
	 */
	public MediapoolsEvent getMediapoolsEvent(String id)
	{
		MediapoolsEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediapoolsEvent) trans.getMediapoolsEvent(id).getData();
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
	 * Fetches one command event by id; null on failure.
	 */
	public CommandEvent getCommandEvent(String id)
	{
		CommandEvent result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (CommandEvent) trans.getCommandEvent(id).getData();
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
	 * Fetches one task group by name; null on failure.
	 */
	public TaskGroup getTaskGroup(String grpName)
	{
		TaskGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (TaskGroup) trans.getTaskGroup(grpName).getData();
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
	 * Fetches the result of one saveset; null on failure.
	 */
	public Result getResult(String saveset)
	{
		Result result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result) trans.getResult(saveset).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResult: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Seven-argument results query with order name, range, allowed clients and three switches; it
	 * logs under the same name as the other getResults overloads.
	 */
	public Result[] getResults(String auftrag, String from, String to, String allowedClients, boolean hideMigrated,
			boolean brokenBackups, boolean showExternResults)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups,
					showExternResults).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Ten-argument results query that adds type, state and task arrays and the mTask and task
	 * switches; argument order is passed to the service unchanged.
	 */
	public Result[] getResults(String from, String to, String client, String[] fdiTypes, String[] states, String[] tasks,
			boolean mTask, boolean task, boolean cyclicContext, boolean showExternResults)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getResults(from, to, client, fdiTypes, states, tasks, mTask, task,
					cyclicContext, showExternResults).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Always sends false as the second argument of the service's getHwDrive, so callers cannot set
	 * that switch.
	 */
	public HwDrive getHwDrive(String driveNum)
	{
		HwDrive result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwDrive) trans.getHwDrive(driveNum, false).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrive: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDrive: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one drive group by id; null on failure.
	 */
	public DriveGroup getDriveGroupByGrpId(String grpId)
	{
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (DriveGroup) trans.getDriveGroupByGrpId(grpId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveGroupByGrpId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDriveGroupByGrpId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one restore task by name; null on failure.
	 */
	public RestoreTask getRestoreTask(String rTask)
	{
		RestoreTask result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreTask) trans.getRestoreTask(rTask).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one media pool by name; null on failure.
	 */
	public MediaPool getMediaPool(String name)
	{
		MediaPool result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediaPool) trans.getMediaPool(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPool: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaPool: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Catches every Exception, including runtime ones such as a ClassCastException, and hands it
	 * to ExceptionHandler instead of the class logger.
	 */
	public Server getServer(String name)
	{
		Server result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Server) trans.getServer(name).getData();
		}
		catch (Exception e)
		{
			ExceptionHandler.handleException(e);
		}
		return result;
	}

	/**
	 * Fetches one schedule by name; null on failure.
	 */
	public Schedule getSchedule(String name)
	{
		Schedule result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Schedule) trans.getSchedule(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSchedule: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getSchedule: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all locations; null on failure.
	 */
	public Location[] getAllLocations()
	{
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

	public int retrieveCountOfParentLocations(String id)
	{
		// Held as Integer, not int, so a null payload does not throw on unboxing.
		Integer result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Integer) trans.retrieveCountOfParentLocations(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".retrieveCountOfParentLocations: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".retrieveCountOfParentLocations: " + e.getMessage());
		}
		// A null payload or a caught failure maps to 0; Integer 3 gives 3.
		return result == null ? 0 : result;
	}

	/**
	 * Fetches all task group relations; null on failure.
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

	public Vector<String[]> getDateOfLastBackup(String[] fdiTypes, String[] states, String choosenClient)
	{
		Vector<String[]> result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// A fixed "*" is sent as the third argument, between the states and the client, and
			// the cast to Vector<String[]> is unchecked.
			result = (Vector<String[]>) trans.getDateOfLastBackup(fdiTypes, states, "*", choosenClient).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDateOfLastBackup: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDateOfLastBackup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Six-argument form that adds a date range and client to the last-backup query; null on
	 * failure.
	 */
	public Result[] getResultOfLastBackup(String from, String to, String[] states, String[] fdiTypes,
			boolean showNonExistingTasks, String choosenClient)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks,
					choosenClient).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResultOfLastBackup: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResultOfLastBackup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Short form that only passes types and the non-existing-tasks switch; it logs under the same
	 * name as the six-argument overload.
	 */
	public Result[] getResultOfLastBackup(String[] fdiTypes, boolean showNonExistingTasks)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getResultOfLastBackup(fdiTypes, showNonExistingTasks).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResultOfLastBackup: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResultOfLastBackup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches unstarted tasks; null on failure.
	 */
	public Task[] getUnstartedTasks()
	{
		Task[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Task[]) trans.getUnstartedTasks().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getUnstartedTasks: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getUnstartedTasks: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one migration task by name; null on failure.
	 */
	public MigrationTask getMigrationTask(String name)
	{
		MigrationTask result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationTask) trans.getMigrationTask(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches restartable results for one date and client; null on failure.
	 */
	public Result[] getRestartableResults(String datum, String client)
	{
		Result[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Result[]) trans.getRestartableResults(datum, client).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestartableResults: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestartableResults: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Reads the largest terms id; a caller cannot tell a failed lookup from a maximum of 0.
	 */
	public int getMaxIdFromTerms()
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getMaxIdFromTerms().getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Sends the whole Vector of Markable objects in a single service call and reports only its
	 * flag; false also covers a caught exception.
	 */
	public boolean executeTransaction(Vector<Markable> transaction)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.executeTransaction(transaction).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".executeTransaction: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".executeTransaction: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Removes one task group relation given as an object; false on refusal or caught failure.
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
	 * Counts the interfaces of a client that have the given interface name; 0 on failure.
	 */
	public int getInterfacesCount(String clientId, String iName)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getInterfacesCount(clientId, iName).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getInterfacesCount: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getInterfacesCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Inserts one Interface object; false on refusal or caught failure.
	 */
	public boolean insertInterface(Interface interFace)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.insertInterface(interFace).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".insertInterface: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".insertInterface: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Calls getCountDrivesByMediaPoolNameAndDriveType on the service, but logs under this method's
	 * own name.
	 */
	public int getDataStoreDriveInGrpCountMediaPools(String mediaPoolName, String driveType)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			int integer = (Integer) trans.getCountDrivesByMediaPoolNameAndDriveType(mediaPoolName, driveType).getData();
			result = integer;
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDataStoreDriveInGrpCountMediaPools: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getDataStoreDriveInGrpCountMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Removes one migration task given as an object; false on refusal or caught failure.
	 */
	public boolean removeMigrationTask(MigrationTask migrationTask)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.removeMigrationTask(migrationTask).getFlag();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".removeMigrationTask: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".removeMigrationTask: " + e.getMessage());
		}
		return result;
	}

	public int getCountCommandEventsByHost(String clientId)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// Assigns the cast straight to int, so a null payload throws NullPointerException here
			// and is caught, leaving 0.
			result = (Integer) trans.getCountCommandEventsByHost(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCountCommandEventsByHost: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCountCommandEventsByHost: " + e.getMessage());
		}
		catch (NumberFormatException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCountCommandEventsByHost: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the name of a client by id; null on failure.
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
	 * Fetches all ResultValues; null on failure.
	 */
	public ResultValues[] getResultValues()
	{
		ResultValues[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (ResultValues[]) trans.getResultValues().getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResultValues: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getResultValues: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one restore result by restore id; null on failure.
	 */
	public RestoreResult getRestoreResultByRestoreId(String restoreId)
	{
		RestoreResult result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (RestoreResult) trans.getRestoreResultByRestoreId(restoreId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreResultByRestoreId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getRestoreResultByRestoreId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one migration result by migration id; null on failure.
	 */
	public MigrationResult getMigrationResultByMigrationId(String id)
	{
		MigrationResult result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MigrationResult) trans.getMigrationResultByMigrationId(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationResultByMigrationId: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMigrationResultByMigrationId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches one media result by id; null on failure.
	 */
	public MediaResult getMediaResultById(String id)
	{
		MediaResult result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (MediaResult) trans.getMediaResultById(id).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaResultById: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaResultById: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the service's drive counters as a raw Hashtable, whose key and value types are not
	 * checked here.
	 */
	public Hashtable getDriveCounters()
	{
		Hashtable result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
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
	 * Stores a user comment on the restore result of one saveset; the result is the service's
	 * flag.
	 */
	public boolean updateUserCommentInRestoreResults(String saveset, String usercomment)
	{
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = trans.updateUserCommentInRestoreResults(saveset, usercomment).getFlag();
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

	public int getCountCommandsByHost(String clientId)
	{
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			// As in getCountCommandEventsByHost, a null payload unboxes into a caught
			// NullPointerException and the count stays 0.
			result = (Integer) trans.getCountCommandsByHost(clientId).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCountCommandsByHost: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCountCommandsByHost: " + e.getMessage());
		}
		catch (NumberFormatException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getCountCommandsByHost: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the media at one location; null on failure.
	 */
	public Media[] getMediaByLocation(String location)
	{
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (Media[]) trans.getMediaByLocation(location).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaByLocation: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getMediaByLocation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Lists the hardware drives of the named data store; null on failure.
	 */
	public HwDrive[] getHwDriveByDataStore(String name)
	{
		HwDrive[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try
		{
			result = (HwDrive[]) trans.getHwDriveByDataStore(name).getData();
		}
		catch (NullPointerException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDriveByDataStore: " + e.getMessage());
		}
		catch (java.sql.SQLException e)
		{
			sesamLogger.error(this.getClass().getName() + ".getHwDriveByDataStore: " + e.getMessage());
		}
		return result;
	}
}
