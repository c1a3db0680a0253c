/*
 * Reads client, media-pool, restore-task, label and restore-result data from the server, and
 * writes, updates and deletes restore tasks and user comments for restores. Each method creates a
 * new DataService on the held LocalDBConns, makes exactly one call and unwraps the reply with
 * getData(), cast to the expected type, or with getFlag(). NullPointerException and SQLException
 * are logged through the shared SesamLogger and swallowed, so the caller receives null, false or
 * 0. The count methods rely on unboxing, so a missing payload becomes 0 rather than an error. No
 * state other than the connection is kept between calls.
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
	 * Connection every request is built on; it is read on each call, never cached in a
	 * DataService.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Static logger shared by all instances; it receives every caught failure.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	public RestoreResultsDataAccess(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Affects only requests made after this returns; nothing bound to the old connection is kept.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Names and ids come from separate calls, so nothing here makes the two arrays match by index;
	 * getNameFromClient maps a single id to its name.
	 */
	public String[] getClientNames() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getClientNames().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getClientNames: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getClientNames: " + e.getMessage());
		}
		return result;
	}

	public String[] getClientIds() {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getClientIds().getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getClientIds: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getClientIds: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Both filter arguments go to the server unchanged; null is returned after a logged error or
	 * when the reply carries no data.
	 */
	public String[] getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getNamesFromMediaPools(excludePoolsList,excludeInactivePools).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getNamesFromMediaPools: " + e.getMessage());
		}
		return result;
	}

	/**
	 * The drive values come back as a String[], so callers that need numbers must parse them.
	 */
	public String[] getDriveNumByMediaPoolName(String poolName) {
		String[] result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String[])trans.getDriveNumByMediaPoolName(poolName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDriveNumByMediaPoolName: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the server's flag; false also covers a logged exception, so a false result does not
	 * show whether the insert was attempted.
	 */
	public boolean insertRestoreTask(RestoreTask restoreTask) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = trans.insertRestoreTask(restoreTask).getFlag();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".insertRestoreTask: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".insertRestoreTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same pattern as insertRestoreTask, except that the task is sent to the update call.
	 */
	public boolean updateRestoreTask(RestoreTask restoreTask) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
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
	 * If the reply or its payload is null, intValue() throws NullPointerException, which is
	 * caught, so 0 is returned; a result of 0 therefore means either no relations or a failed
	 * call.
	 */
	public int getTaskGroupRelationsCount(String task) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			Integer integer = (Integer)trans.getTaskGroupRelationsCount(task).getData();
			// The cast requires an Integer payload; another type throws ClassCastException, which
			// is not caught here.
			result = integer.intValue();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getTaskGroupRelationsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Uses the same 0 fallback as getTaskGroupRelationsCount for a null reply or payload.
	 */
	public int getRestoreUsersCount(String task) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			Integer integer = (Integer)trans.getRestoreUsersCount(task).getData();
			result = integer.intValue();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreUsersCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Uses the same 0 fallback: if the count call fails with SQLException, the error is logged and
	 * 0 returned.
	 */
	public int getRestoreEventsCount(String task) {
		int result = 0;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			Integer integer = (Integer)trans.getRestoreEventsCount(task).getData();
			result = integer.intValue();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreEventsCount: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Takes the task as a string key, unlike insertRestoreTask and updateRestoreTask, which send
	 * the whole RestoreTask object.
	 */
	public boolean deleteRestoreTask(String rTask) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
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
	 * Resolves a single client id to its name; null means either a logged error or no data in the
	 * reply.
	 */
	public String getNameFromClient(String clientId) {
		String result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getNameFromClient(clientId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getNameFromClient: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getNameFromClient: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Looks up a task by the same string key that deleteRestoreTask takes; null when the call
	 * fails or finds nothing.
	 */
	public RestoreTask getRestoreTask(String rTask) {
		RestoreTask result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (RestoreTask)trans.getRestoreTask(rTask).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreTask: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreTask: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Same call as RestartDataAccess.getDefaultsValue; null covers both a logged error and a
	 * missing value.
	 */
	public String getDefaultsValue(String key, String userName) {
		String result= null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (String)trans.getDefaultsValue(key, userName).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getDefaultsValue: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns a raw Vector, so the element type is not checked here and callers must cast each
	 * element themselves.
	 */
	public Vector getLabelFromResultLbls(String saveset) {
		Vector result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (Vector)trans.getLabelFromResultLbls(saveset).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getLabelFromResultLbls: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getLabelFromResultLbls: " + e.getMessage());
		}
		return result;
	}

	/**
	 * One of two lookups for a RestoreResult, this one keyed by start time; the other uses the
	 * restore id.
	 */
	public RestoreResult getRestoreResultByStartTim(String startTim) {
		RestoreResult result = null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (RestoreResult)trans.getRestoreResultByStartTim(startTim).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreResultByStartTim: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreResultByStartTim: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns null when the call fails or when the server has no data for this id.
	 */
	public RestoreResult getRestoreResultByRestoreId(String restoreId) {
		RestoreResult result =  null;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			result = (RestoreResult)trans.getRestoreResultByRestoreId(restoreId).getData();
		} catch (NullPointerException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreResultByRestoreId: " + e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(this.getClass().getName() + ".getRestoreResultByRestoreId: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Returns false when a caught exception was logged, just as it does when the server reports
	 * false.
	 */
	public boolean updateUserCommentInRestoreResults(String saveset, String usercomment) {
		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			// The flag is cast to Boolean and then unboxed into the primitive result.
			result =(Boolean) trans.updateUserCommentInRestoreResults(saveset, usercomment).getFlag();
		} catch (NullPointerException e) {
			// The log prefix is read from the call stack instead of the class name, so the message
			// names a method but no class.
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName()+": "+e.getMessage());
		} catch (SQLException e) {
			sesamLogger.error(Thread.currentThread().getStackTrace()[1].getMethodName()+": "+e.getMessage());
		}
		return result;
	}

}
