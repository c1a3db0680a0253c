/*
 * Gives the client GUI one call for each query or change on tasks, task groups, task events, terms
 * and clients, and forwards each call to a DataService backed by CajoDataAccess over the stored
 * LocalDBConns. Every method builds a fresh CajoDataAccess from getServerConnection() at call
 * time, calls the matching DataService method, and unwraps the reply either by casting getData()
 * or by reading getFlag(). NullPointerException and SQLException are logged through the shared
 * client logger with the class and method name and are then swallowed. Callers therefore get a
 * fallback value instead of an exception: null for objects, arrays and vectors, false for changes,
 * and -1 or 0 for counts. The only state is the connection field, which setServerConnection can
 * swap between calls.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Keeps nothing between calls except the connection, so two successive reads go to the data
 * service twice and nothing is cached here.
 */
public class TaskDataAccess {
	/**
	 * Read only through getServerConnection(), once at the start of each method, so replacing it
	 * affects the next call but not a call that has already built its CajoDataAccess.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Static, so all instances write to the same client-side logger; each message is the class
	 * name, a dot, the method name and the exception's message, which may itself be null.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Stores the connection without using it; it is first handed on when a method builds its
	 * CajoDataAccess.
	 */
	public TaskDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Takes effect on the next method call, because each method reads the connection anew rather
	 * than keeping a CajoDataAccess.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Returns the Vector from the reply's getData() unchanged, so its element type is whatever the
	 * data service put in it; after a caught failure the result is null, which callers must tell
	 * apart from an empty Vector.
	 */
	public Vector getTasksFromTaskGroupRelations(String grpName) {
		Vector result = null;
		// A new CajoDataAccess per call means no reply object is reused; this same step opens
		// every method below.
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// If the service returns no reply object, calling getData() throws
			// NullPointerException, which the first catch turns into a logged error and a null
			// result.
			result = (Vector) trans.getTasksFromTaskGroupRelations(grpName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTaskGroupRelations: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTaskGroupRelations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same flow as getTasksFromTaskGroupRelations, keyed by an object name; null comes back on
	 * NullPointerException or SQLException.
	 */
	public Vector getSchedulesFromTaskEvents(String object) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getSchedulesFromTaskEvents(object).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getSchedulesFromTaskEvents: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getSchedulesFromTaskEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Array variant: the reply's data is cast to String[], and a null return means the call failed
	 * or the service sent null data.
	 */
	public String[] getTasksFromTasks() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// A payload of another type raises ClassCastException, which neither catch handles, so
			// it reaches the caller.
			result = (String[]) trans.getTasksFromTasks().getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTasks: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTasks: " + e.getMessage());
		}
		return result;
	}

	public String[] getNamesFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getNamesFromClients().getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Ids come from a call separate from getNamesFromClients, and nothing here makes the two
	 * arrays line up index by index.
	 */
	public String[] getIdsFromClients() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getIdsFromClients().getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getIdsFromClients: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getIdsFromClients: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up one name by client id; the result is null both for a failed call and for a reply
	 * whose data is null.
	 */
	public String getNameFromClient(String clientId) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getNameFromClient(clientId).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNameFromClient: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNameFromClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * A null data value passes the cast to Task and is returned unchanged, just like the fallback
	 * after a logged exception.
	 */
	public Task getTask(String task) {
		Task result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Task) trans.getTask(task).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTask: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTask: " + e.getMessage());
		}
		return result;
	}

	public TaskType getTaskType(String backupType) {
		TaskType result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (TaskType) trans.getTaskType(backupType).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskType: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskType: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts default to -1 so that a failure differs from a real count of zero. Example: data
	 * Integer 3 gives 3; null data makes unboxing the Integer throw NullPointerException, which is
	 * caught and leaves -1.
	 */
	public int getTaskGroupRelationsCountByTask(String task) {
		int result = -1;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// Unboxing runs inside the try, so a null count lands in the NullPointerException
			// handler instead of escaping to the caller.
			result = (Integer) trans.getTaskGroupRelationsCountByTask(task).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroupRelationsCountByTask: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroupRelationsCountByTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Follows the same -1 failure convention as getTaskGroupRelationsCountByTask, keyed by task.
	 */
	public int getRestoreUsersCount(String task) {
		int result = -1;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getRestoreUsersCount(task).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same -1 convention as the other counts, keyed by object rather than by task.
	 */
	public int getTaskEventsCount(String object) {
		int result = -1;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getTaskEventsCount(object).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsCount: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Changes report success through getFlag() rather than getData(); the flag starts false, so a
	 * missing reply or an SQLException reads as not deleted.
	 */
	public boolean deleteTask(String task) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteTask(task).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteTask: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the String[] exactly as sent; its length and the order of the operating system and
	 * version entries are set by the data service and are not checked here.
	 */
	public String[] getOperSystemAndSbcVersionByClientId(String clientId) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getOperSystemAndSbcVersionByClientId(clientId).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getOperSystemAndSbcVersionByClientId: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getOperSystemAndSbcVersionByClientId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Hands the Task object to the service unchanged; false means either that the service reported
	 * failure or that an exception was logged, and the caller cannot tell which.
	 */
	public boolean insertTask(Task task) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertTask(task).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertTask: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Relays the service's flag as is; false also stands for a logged NullPointerException or
	 * SQLException.
	 */
	public boolean updateTaskTransaction(Task task) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateTaskTransaction(task).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskTransaction: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskTransaction: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Stores one task-to-group link; no check is made here that the task or group exists, so
	 * getTask and getTaskGroup can be called first when that matters.
	 */
	public boolean insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertTaskGroupRelation(taskGroupRelation).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertTaskGroupRelation: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertTaskGroupRelation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Keyed by task instead of group name; returns the Vector of group names, or null after a
	 * caught failure.
	 */
	public Vector getGrpNamesFromTaskGroupRelations(String task) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getGrpNamesFromTaskGroupRelations(task).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNamesFromTaskGroupRelations: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getGrpNamesFromTaskGroupRelations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the names as a Vector, or null after a logged exception.
	 */
	public Vector getNamesFromRestoreUsers(String task) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getNamesFromRestoreUsers(task).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromRestoreUsers: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNamesFromRestoreUsers: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same shape as getSchedulesFromTaskEvents, but read from the restore events for the given
	 * object.
	 */
	public Vector getSchedulesFromRestoreEvents(String object) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector) trans.getSchedulesFromRestoreEvents(object).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getSchedulesFromRestoreEvents: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getSchedulesFromRestoreEvents: " + e.getMessage());
		}
		return result;
	}

	/**
	 * deleteTaskGroups and deleteTaskGroupRelation are separate calls with separate flags; this
	 * class runs them independently, so one can succeed while the other reports false.
	 */
	public boolean deleteTaskGroups(String grpName) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteTaskGroups(grpName).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteTaskGroups: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteTaskGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Takes a group name, not a task, so it addresses the relations of one group; false after a
	 * logged exception.
	 */
	public boolean deleteTaskGroupRelation(String grpName) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.deleteTaskGroupRelation(grpName).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".deleteTaskGroupRelation: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".deleteTaskGroupRelation: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Keeps the -1 failure value used by the other counts.
	 */
	public int getTaskEventsCountByObject(String object) {
		int result = -1;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getTaskEventsCountByObject(object).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsCountByObject: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsCountByObject: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the TaskGroup from getData(), or null after a logged exception.
	 */
	public TaskGroup getTaskGroup(String grpName) {
		TaskGroup result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (TaskGroup) trans.getTaskGroup(grpName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroup: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Counts relations by group; -1 signals a caught failure, so 0 here is a real answer from the
	 * service.
	 */
	public int getTaskGroupRelationsCountByGrpName(String grpName) {
		int result = -1;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getTaskGroupRelationsCountByGrpName(grpName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroupRelationsCountByGrpName: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroupRelationsCountByGrpName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same -1 convention; the group name is passed through unchanged.
	 */
	public int getTaskGroupsCount(String grpName) {
		int result = -1;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getTaskGroupsCount(grpName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroupsCount: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskGroupsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a String[] rather than the Vector that getTasksFromTaskGroupRelations gives, so the
	 * two task lists for a group need different handling by callers.
	 */
	public String[] getTasksFromTasksGroups(String grpName) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getTasksFromTasksGroups(grpName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTasksGroups: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTasksFromTasksGroups: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Relays the service's flag for the new group; false after a logged exception as well.
	 */
	public boolean insertTaskGroup(TaskGroup taskGroup) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertTaskGroup(taskGroup).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertTaskGroup: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertTaskGroup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same flag handling as insertTaskGroup, for an existing group.
	 */
	public boolean updateTaskGroup(TaskGroup taskGroup) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.updateTaskGroup(taskGroup).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskGroup: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".updateTaskGroup: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Each entry of this String[] can be passed to getTaskType, and each such call opens its own
	 * CajoDataAccess.
	 */
	public String[] getBackupTypesFromTaskTypes() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[]) trans.getBackupTypesFromTaskTypes().getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getBackupTypesFromTaskTypes: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getBackupTypesFromTaskTypes: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up by client name, whereas getOperSystemAndSbcVersionByClientId looks up by id and
	 * returns plain strings.
	 */
	public OperSystem getOperSystemByClientName(String clientName) {
		OperSystem result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (OperSystem) trans.getOperSystemByClientName(clientName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getOperSystemByClientName: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getOperSystemByClientName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches all TaskTypes in one call as an array, instead of one getTaskType call per backup
	 * type.
	 */
	public TaskType[] getTaskTypes() {
		TaskType[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (TaskType[]) trans.getTaskTypes().getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskTypes: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskTypes: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Unlike most counts this defaults to 0, so a failed call looks like an empty table; a caller
	 * computing the next id as max plus one would then get 1.
	 */
	public int getMaxIdFromTerms() {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getMaxIdFromTerms().getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getMaxIdFromTerms: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The next order value comes back as a String, not a number; null means the call failed or the
	 * service sent null data.
	 */
	public String getNextTaskOrderFromTaskGroupRelations(String grpName) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String) trans.getNextTaskOrderFromTaskGroupRelations(grpName).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getNextTaskOrderFromTaskGroupRelations: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getNextTaskOrderFromTaskGroupRelations: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Relays the service's flag for the new event; false after a logged exception as well.
	 */
	public boolean insertTaskEvent(TaskEvent taskEvent) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertTaskEvent(taskEvent).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertTaskEvent: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertTaskEvent: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Array counterpart of getTaskEventsCountByObject for the same object key; null, not an empty
	 * array, signals a caught failure.
	 */
	public TaskEvent[] getTaskEventsByObject(String object) {
		TaskEvent[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (TaskEvent[]) trans.getTaskEventsByObject(object).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsByObject: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTaskEventsByObject: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Defaults to 0 like getMaxIdFromTerms, so a failure here reads the same as a real count of
	 * zero.
	 */
	public int getTasksCount(String task) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Integer) trans.getTasksCount(task).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTasksCount: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTasksCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The id is passed as a String even though getMaxIdFromTerms returns an int, so callers
	 * convert between the two.
	 */
	public Term getTerm(String id) {
		Term result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Term) trans.getTerm(id).getData();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".getTerm: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".getTerm: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Relays the service's flag for the new Term; false after a logged exception as well.
	 */
	public boolean insertTerm(Term term) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertTerm(term).getFlag();
		} catch (final NullPointerException e) {
			sesamLogger.error(getClass().getName() + ".insertTerm: " + e.getMessage());
		} catch (final SQLException e) {
			sesamLogger.error(getClass().getName() + ".insertTerm: " + e.getMessage());
		}
		return result;
	}
}
