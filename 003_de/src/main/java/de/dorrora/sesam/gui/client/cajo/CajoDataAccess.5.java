package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.cajo.invoke.Remote;
import java.util.Vector;

/**
 * Forwards data requests to a remote server over the Cajo remote-invocation layer.
 * Each method logs its call and returns the server's answer, reporting any failure
 * through the exception handler.
 */
public class CajoDataAccess implements DataService {
	
	/**
	 * The remote reference that every method passes to Remote.invoke. All requests in this class
	 * go through this one stub.
	 */
	private Object serverStub; // rmi object
	
	/**
	 * The result is preset to 0, so a failed call or a result of the wrong type returns 0 instead
	 * of throwing to the caller.
	 */
	public int getMaxPrioFromTaskEvents() {
		Integer retVal = new Integer(0);
		String method = "getMaxPrioFromTaskEvents";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    // The request is logged before the call, so it is recorded even when the invocation fails.
	    LogHandler.log(getServerName(), method, args);
		
		try {
			// Cajo finds the target by the string in method and by the runtime types in args. The
			// string must match the server-side method name exactly, and renaming this Java method
			// does not change which remote method is called.
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			// Failures are passed to the handler and not rethrown, including a ClassCastException
			// from the cast above. Execution then reaches the return with the preset value.
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Returns null when the call fails, so callers must check before iterating.
	 */
	public Result[] getRestartableResults(String datum, String client) {
		Result[] retVal = null;
		String method = "getRestartableResults";
		// The positions in args are the remote parameter order: datum first, then client.
		Object[] args = new Object[2];
		args[0] = datum;
		args[1] = client;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Returns null when the call fails and whenever the server itself answers null.
	 */
	public Result getResult(String saveset) {
		Result retVal = null;
		String method = "getResult";
		Object[] args = new Object[] {saveset};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public String getGrpNameFromMediaPools(String name) {
		String retVal = null;
		String method = "getGrpNameFromMediaPools";
		Object[] args = new Object[1];
		args[0] = name;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public int getSloxInGrpCountFromTaskGroupRelations(String grpName) {
		// On failure 0 is returned, which callers cannot tell apart from a real count of zero.
		Integer retVal = new Integer(0);
		String method = "getSloxInGrpCountFromTaskGroupRelations";
		Object[] args = new Object[1];
		args[0] = grpName;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}
	
	public ResultValues[] getResultValues() {
		ResultValues[] retVal = null;
		String method = "getResultValues";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (ResultValues[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public CommandEvent[] getCommandEvents() {
		CommandEvent[] retVal = null;
		String method = "getCommandEvents";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (CommandEvent[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	public String getBarcodeFromMedia(String label) {
		String retVal = null;
		String method = "getBarcodeFromMedia";
		Object[] args = new Object[1];
		args[0] = label;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	public String[] getClientIdsFromClientsAndOperSystems(String clientId) {
		String[] retVal = null;
		String method = "getClientIdsFromClientsAndOperSystems";
		Object[] args = new Object[1];
		args[0] = clientId;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;

	}
	
	public String[] getClientNamesFromClientsAndOperSystems(String clientId) {
		String[] retVal = null;
		String method = "getClientNamesFromClientsAndOperSystems";
		Object[] args = new Object[1];
		args[0] = clientId;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * The count is 0 when the call fails, the same as a real zero count.
	 */
	public int getClientsCountByClientId(String clientId) {
		Integer retVal = new Integer(0);
		String method = "getClientsCountByClientId";
		Object[] args = new Object[1];
		args[0] = clientId;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.intValue();
	}
	
	/**
	 * Returns null on failure. An empty server result is returned unchanged as an empty array.
	 */
	public String[] getClientsFromResults() {
		String[] retVal = null;
		String method = "getClientsFromResults";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * Returns a raw Vector whose element type is whatever the server put in it, or null on
	 * failure.
	 */
	public Vector getLabelFromResultLbls(String saveset) {
		Vector retVal = null;
		String method = "getLabelFromResultLbls";
		Object[] args = new Object[1];
		args[0] = saveset;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception ex) {
			ExceptionHandler.handleException(ex);
		}
		
		return retVal;
	}

	public String getLoaderNumFromHwDrives(String driveNum) {
		String retVal = null;
		String method = "getLoaderNumFromHwDrives";
		Object[] args = new Object[] {driveNum};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * Returns 0 if the call fails.
	 */
	public int getRestEolFromParamsFix() {
		Integer retVal = new Integer(0);
		String method = "getRestEolFromParamsFix";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.intValue();
	}
	
	public RestoreTask getRestoreTask(String task) {
		RestoreTask retVal = null;
		String method = "getRestoreTask";
		Object[] args = new Object[1];
		args[0] = task;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (RestoreTask) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Returns 0 on failure, the same as when no restore tasks match the saveset.
	 */
	public int getRestoreTasksCount(String saveset) {
		Integer retVal = new Integer(0);
		String method = "getRestoreTasksCount";
		Object[] args = new Object[1];
		args[0] = saveset;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}
	
	public Result getResultByOriginalSaveset(String originalSaveset) {
		Result retVal = null;
		String method = "getResultByOriginalSaveset";
		Object[] args = new Object[] {originalSaveset};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * The argument order is task, datum, cnt. The date comes second here.
	 */
	public Result getResultViaDatum(String task, String datum, String cnt) {
		Result retVal = null;
		String method = "getResultViaDatum";
		Object[] args = new Object[3];
		args[0] = task;
		args[1] = datum;
		args[2] = cnt;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * The argument order is task, cnt, startTim, unlike getResultViaDatum, where the date is
	 * second. Swapping them would send the count where the server expects a time.
	 */
	public Result getResultViaStartTim(String task, String cnt, String startTim) {
		Result retVal = null;
		String method = "getResultViaStartTim";
		Object[] args = new Object[3];
		args[0] = task;
		args[1] = cnt;
		args[2] = startTim;
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Sends six arguments in declaration order. The server must accept them in exactly this
	 * sequence.
	 */
	public Result[] getResults(
			String auftrag, 
			String from, 
			String to, 
			String allowedClients,
			boolean hideMigrated, 
			boolean brokenBackups) {
		Result[] retVal = null;
		String method = "getResults";
		Object[] args = new Object[6];
		args[0] = auftrag;
		args[1] = from;
		args[2] = to;
		args[3] = allowedClients;
		// The two flags are boxed into Boolean because args holds only objects. The server
		// receives Boolean values, not primitives.
		args[4] = new Boolean(hideMigrated);
		args[5] = new Boolean(brokenBackups);
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * The argument order is saveset first, then allowedClients.
	 */
	public Result[] getResultsByLblsSaveset(String saveset, String allowedClients) {
		Result[] retVal = null;
		String method = "getResultsByLblsSaveset";
		Object[] args = new Object[] {saveset, allowedClients};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try	{
			retVal = (Result[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * Uses the same task, cnt, startTim order as getResultViaStartTim and getDriveNumFromResults,
	 * so one key triple can be passed to all three.
	 */
	public String getSavesetFromResults(String task, String cnt, String startTim) {
		String retVal = null;
		String method = "getSavesetFromResults";
		Object[] args = new Object[] {task, cnt, startTim};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
	
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	public String getSourceFromResults(String task) {
		String retVal = null;
		String method = "getSourceFromResults";
		Object[] args = new Object[] {task};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	public Task getTask(String task) {
		Task retVal = null;
		String method = "getTask";
		Object[] args = new Object[] {task};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Task) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * The server's Boolean answer is unboxed into the primitive result.
	 */
	public boolean storeRestoreTask(RestoreTask restoreTask) {
		Boolean retVal = null;
		String method = "storeRestoreTask";
		Object[] args = new Object[] {restoreTask};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * The argument order is saveset, fdiType, task. The result is a raw Vector, or null on
	 * failure.
	 */
	public Vector getLabels(String saveset, String fdiType, String task) {
		Vector retVal = null;
		String method = "getLabels";
		Object[] args = new Object[] {saveset, fdiType, task};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public String getRestoreOptionsFromTasks(String task) {
		String retVal = null;
		String method = "getRestoreOptionsFromTasks";
		Object[] args = new Object[] {task};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * Returns null on failure. Otherwise returns whatever array the server built for driveNum.
	 */
	public String[] getINamesFromInterfacesAndHwDrives(String driveNum) {
		String[] retVal = null;
		String method = "getINamesFromInterfacesAndHwDrives";
		Object[] args = new Object[] {driveNum};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	/**
	 * The key triple is in the same order as in getSavesetFromResults.
	 */
	public String getDriveNumFromResults(String task, String cnt, String startTim) {
		String retVal = null;
		String method = "getDriveNumFromResults";
		Object[] args = new Object[] {task, cnt, startTim};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try	{
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}	
	
	public boolean insertRestoreEvent(RestoreEvent restoreEvent) {
		Boolean retVal = null;
		String method = "insertRestoreEvent";
		Object[] args = new Object[] {restoreEvent};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.booleanValue();
	}
	
	public boolean insertSchedule(Schedule schedule) {
		Boolean retVal = null;
		String method = "insertSchedule";
		Object[] args = new Object[] {schedule};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal.booleanValue();
	}
	
	public boolean insertTerm(Term term) {
		Boolean retVal = null;
		String method = "insertTerm";
		Object[] args = new Object[] {term};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		
		return retVal;
	}
	
	public boolean insertLocation(Location location) {
		Boolean retVal = null;
		String method = "insertLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	public String getLocationIdByName(String name) {
		String retVal = null;
		String method = "getLocationIdByName";
		Object[] args = new Object[] {name};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public String[] getLocationNames() {
		String[] retVal = null;
		String method = "getLocationNames";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * The maximum id comes back as a String, not a number, so the caller must parse it before
	 * doing arithmetic.
	 */
	public String getMaxIdFromLocations() {
		String retVal = null;
		String method = "getMaxIdFromLocations";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public boolean updateLocation(Location location) {
		Boolean retVal = null;
		String method = "updateLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Returns a raw Vector, or null on failure.
	 */
	public Vector getIdsFromLocationByParent(String parent) {
		Vector retVal = null;
		String method = "getIdsFromLocationByParent";
		Object[] args = new Object[] {parent};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);				
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * Returns a raw Vector for the given location, or null on failure.
	 */
	public Vector getClientIdsFromClientsByLocation(String location) {
		Vector retVal = null;
		String method = "getClientIdsFromClientsByLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	public Vector getClientNamesFromClientsByLocation(String location) {
		Vector retVal = null;
		String method = "getClientNamesFromClientsByLocation";
		Object[] args = new Object[] {location};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
	/**
	 * The server's Boolean answer is unboxed into the primitive result.
	 */
	public boolean deleteClient(String clientId) {
		Boolean retVal = null;
		String method = "deleteClient";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try	{
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	public boolean deleteInterfaces(String clientId) {
		Boolean retVal = null;
		String method = "deleteInterfaces";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	public boolean deleteInterfacesByTaskEvents(String clientId) {
		Boolean retVal = null;
		String method = "deleteInterfacesByTaskEvents";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.booleanValue();
	}
	
	/**
	 * Returns 0 if the call fails.
	 */
	public int getDriveNumsCountFromHwDrives(String clientId) {
		Integer retVal = new Integer(0);
		String method = "getDriveNumsCountFromHwDrives";
		Object[] args = new Object[] {clientId};
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}

	/**
	 * Returns null on failure.
	 */
	public String[] getIdsFromLocations() {
		String[] retVal = null;
		String method = "getIdsFromLocations";
		Object[] args = new Object[0];
		int traceLevel = 2;
	    LogHandler.log(getServerName(), method, args);
		
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	
}
