/*
 * Gives the client GUI one blocking call per server lookup or store, each returning a plain value
 * instead of a reply wrapper. Every method builds a fresh CajoDataAccess over the connection held
 * in dbConnection and calls the one matching DataService method. It then unwraps the reply with
 * getData() plus a cast for lookups, or with getFlag() for writes. A NullPointerException or
 * SQLException raised in that call or the unwrapping is logged through the shared client logger
 * and swallowed, so callers get null, 0 or false instead of an exception. The connection is the
 * only instance state; it can be swapped at any time and is read again by each later call.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.MediaLoaderContentsInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaResult;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Applies to the whole class, so the compiler reports no unused-element warnings for anything
 * declared inside it.
 */
@SuppressWarnings("unused")
public class StartDataAccess {
	/**
	 * Connection handed to every CajoDataAccess this class creates. It starts null and changes
	 * only through the constructor or setServerConnection, and no method here checks it before
	 * use.
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * One static logger shared by all instances, obtained once when the class is initialized.
	 * Every catch block below writes to it at error level.
	 */
	private static SesamLogger sesamLogger = SesamLogger
			.getInstanceForClient();

	// Constructors
	/** sets given connection-data **/
	public StartDataAccess(LocalDBConns dbConnection) {
		// Keeps the reference exactly as given, null included. Nothing is opened or tested here,
		// so a bad connection only shows up when a query method runs.
		this.dbConnection = dbConnection;
	}

	// helper methods
	/** @return LocalDBConns dbConnection **/
	public LocalDBConns getServerConnection() {
		// Every query method reads the connection through this public getter, not the field, so a
		// subclass that overrides it changes the connection used by all calls.
		return dbConnection;
	}

	/** Sets LocalDBConns dbConnection **/
	public void setServerConnection(LocalDBConns dbConnection) {
		// Only calls that start after this assignment see the new connection, because each method
		// reads it once, when it builds its CajoDataAccess.
		this.dbConnection = dbConnection;
	}

	// interface methods

	public String getDefaultsValue(String key, String userName)
	{
		// Stays null if either catch runs, and also when the reply's data is itself null, so a
		// null return does not on its own show that an error was logged.
		String result = null;
		// The access object is built outside the try, so any exception from this constructor is
		// not caught here and reaches the caller unlogged.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the DataService returns a null reply, the chained getData() throws a
			// NullPointerException that the first catch handles. Reply data that is not a String
			// throws ClassCastException, which neither catch handles, so it propagates.
			result = (String)trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException npe) {
			// getMessage() of an implicit NullPointerException can be null; string concatenation
			// then writes the text "null" after the method name.
			sesamLogger.error(this.getClass().getName()
					+ ".getDefaultsValue: " + npe.getMessage());
		} catch (SQLException sqle) {
			// Java accepts this catch only because a call inside the try is declared to throw
			// SQLException. getClass().getName() gives the runtime class, so a subclass instance
			// logs under its own class name.
			sesamLogger.error(this.getClass().getName()
					+ ".getDefaultsValue: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Returns 0 after a logged error, which cannot be told apart from a stored maximum that really
	 * is 0.
	 */
	public int getMaxIdFromTerms() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The Integer cast is unboxed into the int result. If the reply's data is null, the
			// unboxing throws a NullPointerException that is caught below, so result keeps its
			// initial 0 and a log line is written.
			result = (Integer)trans.getMaxIdFromTerms().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMaxIdFromTerms: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMaxIdFromTerms: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * grpName is forwarded unchanged. The count is unboxed the same way as in getMaxIdFromTerms,
	 * so null data or any caught error gives 0.
	 */
	public int getSloxInGrpCountFromTaskGroupRelations(String grpName) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer)trans.getSloxInGrpCountFromTaskGroupRelations(grpName).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getSloxInGrpCountFromTaskGroupRelations: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getSloxInGrpCountFromTaskGroupRelations: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Single String lookup keyed by the given task. The result is null after a caught error or
	 * when the reply carries no data.
	 */
	public String getBackupTypeFromTasks(String task) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getBackupTypeFromTasks(task).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getBackupTypeFromTasks: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getBackupTypeFromTasks: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Forwards name without trimming or validation; any handling of an unknown pool happens in the
	 * DataService implementation.
	 */
	public String getGrpNameFromMediaPools(String name) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getGrpNameFromMediaPools(name).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getGrpNameFromMediaPools: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getGrpNameFromMediaPools: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * The outcome comes from getFlag() on the reply. False covers both a flag reported as false
	 * and any logged exception, so the return value alone does not say which happened.
	 */
	public boolean storeTaskEvent(TaskEvent taskEvent) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeTaskEvent(taskEvent).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeTaskEvent: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeTaskEvent: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * The Term is passed to the DataService as given; this class does not assign or check its id
	 * before storing it.
	 */
	public boolean storeTerm(Term term) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeTerm(term).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeTerm: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeTerm: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Follows the same write pattern as storeTerm. A false result with no matching log line means
	 * the reply itself carried false.
	 */
	public boolean storeSchedule(Schedule schedule) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeSchedule(schedule).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeSchedule: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeSchedule: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Both filter arguments are forwarded unchanged; how excludePoolsList is interpreted is
	 * decided by the DataService implementation, not in this method.
	 */
	public String[] getNamesFromMediaPools(String excludePoolsList,
			boolean excludeInactivePools) {
			// Failure yields null, not an empty array, so a caller that loops over the result must
			// check for null first.
			String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getNamesFromMediaPools: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getNamesFromMediaPools: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Takes no filter and returns the reply array as delivered, with no sorting or copying in this
	 * class.
	 */
	public String[] getGrpNamesFromTaskGroups() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getGrpNamesFromTaskGroups().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getGrpNamesFromTaskGroups: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getGrpNamesFromTaskGroups: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Drive numbers arrive as a String array. Reply data of any other array type, for example
	 * Integer[], fails the cast with an uncaught ClassCastException.
	 */
	public String[] getDriveNumByMediaPoolName(String poolName) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDriveNumByMediaPoolName(poolName).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveNumByMediaPoolName: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveNumByMediaPoolName: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * One-argument overload that narrows the interface lookup by group only.
	 */
	public String[] getINamesFromInterfaces(String grpName) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getINamesFromInterfaces(grpName).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getINamesFromInterfaces: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getINamesFromInterfaces: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Narrows the same lookup by drive number as well. Both overloads log under the same method
	 * name, so a log line does not show which overload failed.
	 */
	public String[] getINamesFromInterfaces(String grpName, String driveNum) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getINamesFromInterfaces(grpName, driveNum).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getINamesFromInterfaces: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getINamesFromInterfaces: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Unfiltered lookup with no argument; returns null after a caught error.
	 */
	public String[] getTasksFromTasks() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getTasksFromTasks().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getTasksFromTasks: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getTasksFromTasks: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Array casts in Java check the runtime array type. Reply data created as Object[] fails this
	 * cast even if every element is a ResultValues, and the resulting ClassCastException is not
	 * caught.
	 */
	public ResultValues[] getResultValues() {
	
		ResultValues[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (ResultValues[])trans.getResultValues().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getResultValues: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getResultValues: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Keyed by pool. Returns the reply's label array as is, or null if the reply data is null or
	 * an error was logged.
	 */
	public String[] getLabelsFromMedia(String pool) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getLabelsFromMedia(pool).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLabelsFromMedia: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLabelsFromMedia: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Single String lookup by pool name, unwrapped the same way as getGrpNameFromMediaPools.
	 */
	public String getMediaStrgFromMediaPools(String name) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getMediaStrgFromMediaPools(name).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaStrgFromMediaPools: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaStrgFromMediaPools: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Stores one pool event and reports the reply flag. The event object is forwarded as given,
	 * null included, and a null that triggers a NullPointerException inside the call is caught and
	 * turned into false.
	 */
	public boolean storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) {

		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeMediapoolsEvent(mediapoolsEvent).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeMediapoolsEvent: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeMediapoolsEvent: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all command events with no filter; a null result follows any caught error.
	 */
	public CommandEvent[] getCommandEvents() {
		CommandEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (CommandEvent[])trans.getCommandEvents().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getCommandEvents: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getCommandEvents: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Client names as a String array. No caching happens here, so each call is a fresh round trip
	 * through a new access object.
	 */
	public String[] getNamesFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getNamesFromClients().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getNamesFromClients: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getNamesFromClients: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Write counterpart to getCommandEvents. Success is read only from the reply flag, and false
	 * also covers a logged exception.
	 */
	public boolean storeCommandEvent(CommandEvent commandEvent) {
		
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeCommandEvent(commandEvent).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeCommandEvent: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeCommandEvent: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Finds the drive group by pool name. getDriveGroupByMediaPoolsId does the same kind of lookup
	 * keyed by the pool id instead.
	 */
	public DriveGroup getDriveGroupByMediaPool(String name) {
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (DriveGroup)trans.getDriveGroupByMediaPool(name).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveGroupByMediaPool: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveGroupByMediaPool: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Loader content entries for a pool. The cast needs the reply to hold a
	 * MediaLoaderContentsInfo array, and any other type propagates as ClassCastException.
	 */
	public MediaLoaderContentsInfo[] getMediaLoaderContentsInfos(String pool) {
		MediaLoaderContentsInfo[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaLoaderContentsInfo[])trans.getMediaLoaderContentsInfos(pool).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaLoaderContentsInfos: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaLoaderContentsInfos: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Returns full Media objects for a pool, while getLabelsFromMedia returns only label strings
	 * for the same kind of pool argument.
	 */
	public Media[] getMediaByPool(String pool) {
		
		Media[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Media[])trans.getMediaByPool(pool).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaByPool: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaByPool: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Single Command by name; getCommands is the unfiltered variant, and storeCommand writes one
	 * back.
	 */
	public Command getCommand(String name) {
		Command result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Command)trans.getCommand(name).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getCommand: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getCommand: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Looks up one Media by its label string. Null is returned when nothing usable comes back or
	 * an error was logged.
	 */
	public Media getMedia(String label) {
		Media result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Media)trans.getMedia(label).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMedia: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMedia: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Delegates to getMediaResultById on the DataService, but the log lines still use the name
	 * getMediaResult, so search logs for that name.
	 */
	public MediaResult getMediaResult(String id) {
		MediaResult result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaResult)trans.getMediaResultById(id).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaResult: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaResult: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Loader numbers come back as strings, matching the String parameter that
	 * getMediaPoolsNameAndIdByHwLoadersNum and getMediaTypeByHwLoadersNum take.
	 */
	public String[] getLoaderNumsFromHwLoaders() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getLoaderNumsFromHwLoaders().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLoaderNumsFromHwLoaders: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLoaderNumsFromHwLoaders: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Vector, so the compiler checks no element type; each caller has to cast the
	 * elements it reads.
	 */
	public Vector getMediaPoolsNameAndIdByHwLoadersNum(String loaderNum) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector)trans.getMediaPoolsNameAndIdByHwLoadersNum(loaderNum).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaPoolsNameAndIdByHwLoadersNum: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaPoolsNameAndIdByHwLoadersNum: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * One MediaPool by name; the result is null after a logged error or when the reply holds no
	 * data.
	 */
	public MediaPool getMediaPool(String name) {
		MediaPool result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaPool)trans.getMediaPool(name).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaPool: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaPool: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Same lookup as getDriveGroupByMediaPool, but keyed by the pool id passed as a String.
	 */
	public DriveGroup getDriveGroupByMediaPoolsId(String poolId) {
		DriveGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (DriveGroup)trans.getDriveGroupByMediaPoolsId(poolId).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveGroupByMediaPoolsId: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveGroupByMediaPoolsId: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Drive numbers for one drive group id, returned as a String array, or null on failure.
	 */
	public String[] getDriveNumsFromHwDrivesByGrpId(String grpId) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDriveNumsFromHwDrivesByGrpId(grpId).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveNumsFromHwDrivesByGrpId: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDriveNumsFromHwDrivesByGrpId: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Returns plain strings keyed by a loader number, while getMediaTypesByMediaPoolName returns
	 * MediaType objects keyed by a pool name.
	 */
	public String[] getMediaTypeByHwLoadersNum(String loaderNum) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getMediaTypeByHwLoadersNum(loaderNum).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaTypeByHwLoadersNum: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaTypeByHwLoadersNum: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * The whole vector goes to the DataService in one call and one flag comes back. This method
	 * does not iterate or validate the Markable entries, and an empty or null vector is passed on
	 * unchanged.
	 */
	public boolean executeTransaction(Vector<Markable> vTransaction) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.executeTransaction(vTransaction).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".executeTransaction: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".executeTransaction: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * The reply must hold a MediaType array; failure gives null rather than an empty array.
	 */
	public MediaType[] getMediaTypesByMediaPoolName(String mediapoolName) {
		MediaType[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (MediaType[])trans.getMediaTypesByMediaPoolName(mediapoolName).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaTypesByMediaPoolName: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getMediaTypesByMediaPoolName: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Fetches every Command with no filter. Each call creates its own access object, so nothing is
	 * shared with getCommand or storeCommand.
	 */
	public Command[] getCommands() {
		Command[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Command[])trans.getCommands().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getCommands: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getCommands: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Writes one Command and returns the reply flag, which is false after any caught error.
	 */
	public boolean storeCommand(Command command) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.storeCommand(command).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeCommand: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".storeCommand: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Looks up a TaskType by the backupType string, the same kind of value getBackupTypeFromTasks
	 * returns.
	 */
	public TaskType getTaskType(String backupType) {
		TaskType result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (TaskType)trans.getTaskType(backupType).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getTaskType: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getTaskType: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Takes the same two filter arguments as getNamesFromMediaPools and forwards them unchanged to
	 * a separate DataService method.
	 */
	public String[] getDataStoreFreeMediaPoolNames(String excludePoolsList,
			boolean excludeInactivePools) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDataStoreFreeMediaPoolNames(excludePoolsList, excludeInactivePools).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDataStoreFreeMediaPoolNames: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getDataStoreFreeMediaPoolNames: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Insert and update are separate calls, and this class does not check whether the default
	 * already exists, so the caller chooses between them.
	 */
	public boolean insertDefault(Default info) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertDefault(info).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".insertDefault: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".insertDefault: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Mirrors insertDefault with the same Default argument; false covers both a false reply flag
	 * and a logged exception.
	 */
	public boolean updateDefault(Default info) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateDefault(info).getFlag();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".updateDefault: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".updateDefault: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * One Task by its name; the parameter shares its name with the String the caller passes to
	 * getBackupTypeFromTasks.
	 */
	public Task getTask(String task) {
		Task result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Task)trans.getTask(task).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getTask: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getTask: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Returns every loader as an HwLoader array without a filter, or null after a caught error.
	 */
	public HwLoader[] getLoaders() {
		HwLoader[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (HwLoader[])trans.getLoaders().getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLoaders: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getLoaders: " + sqle.getMessage());
		}
		return result;
	}

	/**
	 * Looks up one Client by the given id string. A null return also covers an id the server reply
	 * maps to no data.
	 */
	public Client getClient(String clientId) {
		Client result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Client)trans.getClient(clientId).getData();
		} catch (NullPointerException npe) {
			sesamLogger.error(this.getClass().getName()
					+ ".getClient: " + npe.getMessage());
		} catch (SQLException sqle) {
			sesamLogger.error(this.getClass().getName()
					+ ".getClient: " + sqle.getMessage());
		}
		return result;
	}
}
