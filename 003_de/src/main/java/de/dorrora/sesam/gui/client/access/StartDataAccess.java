/*
 * Serves the client GUI's lookups and writes of defaults, terms, tasks, media pools, drives,
 * interfaces, clients, commands and events. It does this by passing each request to a DataService
 * built over the held LocalDBConns. Each public method creates a fresh CajoDataAccess from
 * getServerConnection() and calls the matching DataService method. It then unwraps the reply:
 * reads take getData() cast to the expected type, and stores take getFlag(). The only state shared
 * between calls is the connection field, which setServerConnection can replace at any time, plus
 * one static logger. A NullPointerException or SQLException is logged with class and method name
 * and replaced by a default: null for objects and arrays, 0 for numbers, false for stores.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;

/**
 * Holds no per-call state beyond the connection, so the same instance serves every method in any
 * order, with no setup call required after construction.
 */
public class StartDataAccess {

	/**
	 * Connection handed to every CajoDataAccess created below; each method reads it anew through
	 * getServerConnection(), so a replacement takes effect on the next call.
	 */
	private LocalDBConns dbConnection;
	/**
	 * One logger shared by all instances; every caught failure goes here, and the caller sees only
	 * the default return value.
	 */
	private static SesamLogger sesamLogger = SesamLogger
			.getInstanceForClient();

	/**
	 * Stores the connection as given; no check is made here, so a null connection is only noticed
	 * when a method builds its DataService and calls it.
	 */
	public StartDataAccess(LocalDBConns dbConnection) {
		super();
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Swapping the connection changes which LocalDBConns later calls use; a call already running
	 * keeps the DataService it built from the previous value.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public String getDefaultsValue(String key, String userName) {

		String result = null;

		// A new DataService is built on every call rather than kept in a field, so it always wraps
		// whatever connection is current at call time.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The reply object is unwrapped with getData() and cast to String; a null payload
			// simply yields null, while a payload of another type raises ClassCastException, which
			// these catch blocks do not handle.
			result = (String) trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException e1) {
			// Both failure kinds are logged the same way, with class name, method name and
			// message, and the method then returns the null it started with.
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDefaultsValue: "
					+ e.getMessage());
		}
		return result;
	}

	public int getMaxIdFromTerms() {

		// 0 is the value returned when the lookup fails, so callers cannot tell a failed read from
		// a real maximum of 0.
		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Casting to Integer and unboxing into an int means a null payload throws
			// NullPointerException during unboxing; that is caught below, so the method returns 0.
			// For example, a reply whose data is null gives 0, and one whose data is 7 gives 7.
			result = (Integer) trans.getMaxIdFromTerms().getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getMaxIdFromTerms: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMaxIdFromTerms: "
					+ e.getMessage());
		}
		return result;
	}

	public int getSloxInGrpCountFromTaskGroupRelations(String grpName) {

		int result = 0;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same unboxing path as getMaxIdFromTerms: the count for grpName is returned as an
			// int, and a null payload or a missing reply ends in the logged fallback of 0.
			result = (Integer) trans.getSloxInGrpCountFromTaskGroupRelations(grpName).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getSloxInGrpCountFromTaskGroupRelations: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getSloxInGrpCountFromTaskGroupRelations: "
					+ e.getMessage());
		}
		return result;
	}

	public String getBackupTypeFromTasks(String task) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Returns the backup type text for the named task as delivered by the service, or null
			// when the reply carries no data or the call fails.
			result = (String) trans.getBackupTypeFromTasks(task).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getBackupTypeFromTasks: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getBackupTypeFromTasks: " + e.getMessage());
		}
		return result;
	}

	public String getGrpNameFromMediaPools(String name) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Looks up the group name stored for the media pool called name; null means either no
			// value or a logged failure.
			result = (String) trans.getGrpNameFromMediaPools(name).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNameFromMediaPools: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNameFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	public boolean storeTaskEvent(TaskEvent taskEvent) {

		// false is both the failure value and a possible answer from the service, so a false
		// result does not by itself show that an exception occurred.
		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Write calls report success through getFlag() on the reply rather than through
			// getData().
			result = trans.storeTaskEvent(taskEvent).getFlag();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".storeTaskEvent: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".storeTaskEvent: "
					+ e.getMessage());
		}
		return result;
	}

	public boolean storeTerm(Term term) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Term is passed through unchanged; the outcome is the reply's flag, or false after a
			// logged NullPointerException or SQLException.
			result = trans.storeTerm(term).getFlag();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".storeTerm: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".storeTerm: "
					+ e.getMessage());
		}
		return result;
	}

	public boolean storeSchedule(Schedule schedule) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same write pattern as storeTerm, applied to a Schedule.
			result = trans.storeSchedule(schedule).getFlag();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".storeSchedule: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".storeSchedule: "
					+ e.getMessage());
		}
		return result;
	}

	public String[] getNamesFromMediaPools(String excludePools) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// excludePools is forwarded unchanged to the service, which decides how it narrows the
			// list; the reply is cast to String[] and may be null.
			result = (String[]) trans.getNamesFromMediaPools(excludePools).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getNamesFromMediaPools: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getNamesFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	public String[] getGrpNamesFromTaskGroups() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getGrpNamesFromTaskGroups().getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNamesFromTaskGroups: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getGrpNamesFromTaskGroups: " + e.getMessage());
		}
		return result;
	}

	public String[] getDriveNumByMediaPoolName(String poolName) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Returns the drive numbers linked to the named media pool as a String array, or null
			// on failure.
			result = (String[]) trans.getDriveNumByMediaPoolName(poolName).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumByMediaPoolName: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getDriveNumByMediaPoolName: " + e.getMessage());
		}
		return result;
	}

	public String[] getINamesFromInterfaces(String grpName) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getINamesFromInterfaces(grpName).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getINamesFromInterfaces: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getINamesFromInterfaces: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Overload that also forwards driveNum, so the service can narrow the interface names for a
	 * group to one drive; failures are logged under the same method name as the one-argument form.
	 */
	public String[] getINamesFromInterfaces(String grpName, String driveNum) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getINamesFromInterfaces(grpName, driveNum).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getINamesFromInterfaces: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getINamesFromInterfaces: " + e.getMessage());
		}
		return result;
	}

	public String[] getTasksFromTasks() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getTasksFromTasks().getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTasks: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTasks: "
					+ e.getMessage());
		}
		return result;
	}

	public ResultValues[] getResultValues() {

		ResultValues[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Typed reply: the payload must already be a ResultValues[] for the cast to succeed.
			result = (ResultValues[]) trans.getResultValues().getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getResultValues: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getResultValues: "
					+ e.getMessage());
		}
		return result;
	}

	public String[] getLabelsFromMedia(String pool) {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getLabelsFromMedia(pool).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getLabelsFromMedia: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getLabelsFromMedia: "
					+ e.getMessage());
		}
		return result;
	}

	public String getMediaStrgFromMediaPools(String name) {

		String result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getMediaStrgFromMediaPools(name).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".getMediaStrgFromMediaPools: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".getMediaStrgFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	public boolean storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Stores a media pool event and returns the reply's flag, or false after logging a
			// failure.
			result = trans.storeMediapoolsEvent(mediapoolsEvent).getFlag();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName()
					+ ".storeMediapoolsEvent: " + e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName()
					+ ".storeMediapoolsEvent: " + e.getMessage());
		}
		return result;
	}

	public CommandEvent[] getCommandEvents() {

		CommandEvent[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Reads the command events as an array; null means either no data or a logged failure,
			// so callers should check for null before iterating.
			result = (CommandEvent[]) trans.getCommandEvents().getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getCommandEvents: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getCommandEvents: "
					+ e.getMessage());
		}
		return result;
	}

	public String[] getNamesFromClients() {

		String[] result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getNamesFromClients().getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: "
					+ e.getMessage());
		}
		return result;
	}

	public boolean storeCommandEvent(CommandEvent commandEvent) {

		boolean result = false;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Stores one command event; the reply's flag is returned, or false when the call
			// throws one of the two caught exceptions.
			result = trans.storeCommandEvent(commandEvent).getFlag();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".storeCommandEvent: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".storeCommandEvent: "
					+ e.getMessage());
		}
		return result;
	}

	public DriveGroup getDriveGroup(String name) {

		DriveGroup result = null;

		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Fetches a single DriveGroup by name; a null result covers both an unknown name and a
			// failed call.
			result = (DriveGroup) trans.getDriveGroup(name).getData();
		} catch (NullPointerException e1) {
			sesamLogger.error(getClass().getName() + ".getDriveGroup: "
					+ e1.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(getClass().getName() + ".getDriveGroup: "
					+ e.getMessage());
		}
		return result;
	}

	public Command[] getCommands() {
		Command[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Same read pattern as the others: the reply's payload is cast to Command[], and
			// failures are logged under getCommands with a null return.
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
}
