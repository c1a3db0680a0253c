package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;

import gnu.cajo.invoke.Remote;
import java.util.Vector;

/**
 * Implements DataService by forwarding each call, by method name, to a remote object through
 * cajo's Remote.invoke. Every method follows the same steps: log the call, invoke, cast the reply,
 * and hand any failure to ExceptionHandler instead of throwing.
 */
public class CajoDataAccess implements DataService {

	/**
	 * The remote object that every call below is sent to. Remote.invoke looks up the target method
	 * on it by name and arguments.
	 */
	private Object serverStub;
	
	/**
	 * Returns the server's Vector for the given object. Returns null if the remote call fails or
	 * the reply is not a Vector.
	 */
	public Vector getSchedulesFromTaskEvents(String object) {
		Vector retVal = null;
		// This string picks the remote method by name, so it must match the server's method name
		// exactly. Renaming the Java method alone does not change what is called.
		String method = "getSchedulesFromTaskEvents";
		// The number, order and types of the arguments must fit the server method's parameters, or
		// the lookup fails and the call goes to the catch block.
		Object[] args = { object };
		int traceLevel = 2;

		// Logging comes before the call, so a log entry exists even when the call then fails.
		LogHandler.log(getServerName(), method, args);
		try {
			// The cast is inside the try block. A reply of another type raises ClassCastException,
			// which is handled the same way as a failed call.
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			// The exception is passed on and not rethrown, so execution continues to the return
			// with retVal unchanged.
			ExceptionHandler.handleException(e);
		}

		// This is still null if the call or the cast failed.
		return retVal;
	}

	public Vector getTasksFromTaskGroupRelations(String grpName) {
		Vector retVal = null;
		String method = "getTasksFromTaskGroupRelations";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Returns null if the call fails, so callers cannot tell a failed call from a server reply of
	 * null.
	 */
	public String getNameFromClient(String clientId) {
		String retVal = null;
		String method = "getNameFromClient";
		Object []args = { clientId };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public TaskType getTaskType(String backupType) {
		TaskType retVal = null;
		String method = "getTaskType";
		Object []args = { backupType };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskType)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The reply must be a String[] at runtime. An Object[] holding strings would still fail the
	 * cast.
	 */
	public String[] getOperSystemAndSbcVersionByClientId(String clientId) {
		String[] retVal = null;
		String method = "getOperSystemAndSbcVersionByClientId";
		Object[] args = { clientId };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The server reply is cast to Boolean and then unboxed into the primitive return type. The
	 * same applies to every insert, update and delete method below.
	 */
	public boolean insertTask(Task task) {
		Boolean retVal = null;
		String method = "insertTask";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public boolean insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) {
		Boolean retVal = null;
		String method = "insertTaskGroupRelation";
		Object []args = { taskGroupRelation };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends the whole Task object as the only argument. Its class must be serializable for cajo to
	 * carry it to the server.
	 */
	public boolean updateTaskTransaction(Task task) {
		Boolean retVal = null;
		String method = "updateTaskTransaction";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public Vector getGrpNamesFromTaskGroupRelations(String task) {
		Vector retVal = null;
		String method = "getGrpNamesFromTaskGroupRelations";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public Vector getNamesFromRestoreUsers(String task) {
		Vector retVal = null;
		String method = "getNamesFromRestoreUsers";
		Object []args = { task };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public Vector getSchedulesFromRestoreEvents(String object) {
		Vector retVal = null;
		String method = "getSchedulesFromRestoreEvents";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Only the group name is sent, so the server picks which rows to delete.
	 */
	public boolean deleteTaskGroup(String grpName) {
		Boolean retVal = null;
		String method = "deleteTaskGroup";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Takes the same group name as deleteTaskGroup but calls a different remote method. Each
	 * method name maps to exactly one server method.
	 */
	public boolean deleteTaskGroupRelation(String grpName) {
		Boolean retVal = null;
		String method = "deleteTaskGroupRelation";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The reply is cast to Integer and unboxed to int. Every count method below follows this
	 * pattern.
	 */
	public int getTaskEventsCountByObject(String object) {
		Integer retVal = null;
		String method = "getTaskEventsCountByObject";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public TaskGroup getTaskGroup(String grpName) {
		TaskGroup retVal = null;
		String method = "getTaskGroup";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskGroup)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public int getTaskGroupRelationsCountByGrpName(String grpName) {
		Integer retVal = null;
		String method = "getTaskGroupRelationsCountByGrpName";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The group name is sent as an argument even though the method name reads as a total count.
	 * The server decides how it is used.
	 */
	public int getTaskGroupsCount(String grpName) {
		Integer retVal = null;
		String method = "getTaskGroupsCount";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Same reply shape as the other String[] methods. A failed call returns null rather than an
	 * empty array.
	 */
	public String[] getTasksFromTasksGroups(String grpName) {
		String[] retVal = null;
		String method = "getTasksFromTasksGroups";
		Object []args = { grpName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public boolean insertTaskGroup(TaskGroup taskGroup) {
		Boolean retVal = null;
		String method = "insertTaskGroup";
		Object []args = { taskGroup };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public boolean updateTaskGroup(TaskGroup taskGroup) {
		Boolean retVal = null;
		String method = "updateTaskGroup";
		Object []args = { taskGroup };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The empty array matches a remote method that takes no parameters. It is also what gets
	 * logged.
	 */
	public String[] getBackupTypesFromTaskTypes() {
		String[] retVal = null;
		String method = "getBackupTypesFromTaskTypes";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public OperSystem getOperSystemByClientName(String clientName) {
		OperSystem retVal = null;
		String method = "getOperSystemByClientName";
		Object []args = { clientName };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (OperSystem)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * A TaskType[] reply is needed here. A Vector or a list of TaskType objects fails the cast and
	 * yields null.
	 */
	public TaskType[] getTaskTypes() {
		TaskType[] retVal = null;
		String method = "getTaskTypes";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskType[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Takes no arguments, so only the method name goes to the server and into the log.
	 */
	public int getPermittedClientsCount() {
		Integer retVal = null;
		String method = "getPermittedClientsCount";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public int getRealHwLoadersCount() {
		Integer retVal = null;
		String method = "getRealHwLoadersCount";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The parameter is sent exactly as given, including null, as the only argument.
	 */
	public String[] getLabelsFromMediaByLoader(String lader) {
		String[] retVal = null;
		String method = "getLabelsFromMediaByLoader";
		Object []args = { lader };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The name mentions a loader number, but no arguments are sent, so the server's choice of
	 * loader does not depend on the caller.
	 */
	public String[] getSlotsFromHwLoadersByLoaderNum() {
		String[] retVal = null;
		String method = "getSlotsFromHwLoadersByLoaderNum";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public String[] getDriveNumsByMediaPoolsName(String name) {
		String[] retVal = null;
		String method = "getDriveNumsByMediaPoolsName";
		Object []args = { name };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool) {
		String[] retVal = null;
		String method = "getMediapoolLocationsFromMediapoolRelations";
		Object []args = { mediapool };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public String[] getMediatypesByHwDrivesNum(String driveNum) {
		String[] retVal = null;
		String method = "getMediatypesByHwDrivesNum";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public String[] getLoaderInfoByHwDriveNum(String driveNum) {
		String[] retVal = null;
		String method = "getLoaderInfoByHwDriveNum";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public String[] getGrpIdsFromDriveGroups() {
		String[] retVal = null;
		String method = "getGrpIdsFromDriveGroups";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Sends the MediaPool object as the only argument and returns the server's Boolean reply.
	 */
	public boolean insertMediaPool(MediaPool mediaPool) {
		Boolean retVal = null;
		String method = "insertMediaPool";
		Object []args = { mediaPool };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Unlike getSchedulesFromTaskEvents and getSchedulesFromRestoreEvents, this one expects a
	 * String[] and not a Vector.
	 */
	public String[] getSchedulesFromMediapoolsEvents(String object) {
		String[] retVal = null;
		String method = "getSchedulesFromMediapoolsEvents";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public String[] getClientIdsFromClients() {
		String[] retVal = null;
		String method = "getClientIdsFromClients";
		Object []args = {  };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public boolean deleteHwDrive(String driveNum) {
		Boolean retVal = null;
		String method = "deleteHwDrive";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public int getTaskEventsCountByDriveNum(String driveNum) {
		Integer retVal = null;
		String method = "getTaskEventsCountByDriveNum";
		Object []args = { driveNum };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public int getScheduleCount(String name) {
		Integer retVal = null;
		String method = "getScheduleCount";
		Object []args = { name };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public int getRestoreEventsCountById(String id) {
		Integer retVal = null;
		String method = "getRestoreEventsCountById";
		Object []args = { id };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The saveset value is passed through unchanged. Returns null on any failure.
	 */
	public ResultLbl[] getResultLbls(String saveset) {
		ResultLbl[] retVal = null;
		String method = "getResultLbls";
		Object []args = { saveset };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (ResultLbl[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	public Result[] getResultsByLabel(String label) {
		Result[] retVal = null;
		String method = "getResultsByLabel";
		Object []args = { label };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Result[])Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
 
	/**
	 * Restore tasks go through their own remote method, separate from insertTask.
	 */
	public boolean insertRestoreTask(RestoreTask restoreTask) {
		Boolean retVal = null;
		String method = "insertRestoreTask";
		Object []args = { restoreTask };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
 
	public boolean updateRestoreTask(RestoreTask restoreTask) {
		Boolean retVal = null;
		String method = "updateRestoreTask";
		Object []args = { restoreTask };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Looks up a single result by id. Returns null both when the call fails and when the server
	 * replies with null.
	 */
	public RestoreResult getRestoreResultByRestoreId(String restoreId) {
		RestoreResult retVal = null;
		String method = "getRestoreResultByRestoreId";
		Object []args = { restoreId };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreResult)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * The start time is sent as a String in whatever format the caller built. It is not parsed or
	 * checked here.
	 */
	public RestoreResult getRestoreResultByStartTim(String startTim) {
		RestoreResult retVal = null;
		String method = "getRestoreResultByStartTim";
		Object []args = { startTim };
		int traceLevel = 2;
		
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreResult)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}

	/**
	 * Returns the server's Vector unchanged, with no check on the type of its elements.
	 */
	public Vector getObjectsFromCommandEvents(String object) {
		Vector retVal = null;
		String method = "getObjectsFromCommandEvents";
		Object []args = { object };
		int traceLevel = 2;

		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector)Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
}
