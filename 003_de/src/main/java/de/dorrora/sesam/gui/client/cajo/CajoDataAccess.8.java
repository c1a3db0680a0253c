package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

import gnu.cajo.invoke.Remote;

import java.sql.SQLException;
import java.util.Vector;

// Remote-call wrappers that forward each request to the server stub, log it, and return the
// result or handle failure.
public class CajoDataAccess implements DataService {
	/**
	 * Every call in this class is sent to this object by method name through Remote.invoke.
	 * Nothing here checks it for null before use.
	 */
	private Object serverStub;

	// getObjectsFromMediapoolsEvents
	public Vector getObjectsFromMediapoolsEvents(String object) {
		Vector retVal = null;
		// This string picks the server method by name, so it must match the remote method exactly.
		// If either side is renamed, the other must be renamed too, or every call fails and goes
		// to the handler.
		String method = "getObjectsFromMediapoolsEvents";
		Object[] args = { object };
		int traceLevel = 2;
		// Logging comes before the remote call, so an attempt is recorded even when the invoke or
		// the cast below fails.
		LogHandler.log(getServerName(), method, args);
		try {
			// The cast sits inside the try, so a result of an unexpected type also ends up in the
			// catch, the same as a transport failure. In that case retVal keeps its initial null.
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			// The exception goes to the shared handler and is not rethrown, so execution continues
			// to the return with whatever retVal holds.
			ExceptionHandler.handleException(e);
		}
		// The caller receives null both when the call failed and when the server returned null.
		// The two cases can't be told apart here.
		return retVal;
	}

	// getObjectsFromNewdayEvents
	public Vector getObjectsFromNewdayEvents(String object) {
		Vector retVal = null;
		String method = "getObjectsFromNewdayEvents";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getObjectsFromTaskEvents
	public Vector getObjectsFromTaskEvents(String object) {
		Vector retVal = null;
		String method = "getObjectsFromTaskEvents";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediaPoolsNameAndIdByHwLoadersNum
	public Vector getMediaPoolsNameAndIdByHwLoadersNum(String loaderNum) {
		Vector retVal = null;
		String method = "getMediaPoolsNameAndIdByHwLoadersNum";
		Object[] args = { loaderNum };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// deleteMediaPool
	public boolean deleteMediaPool(String name) {
		// This local is a Boolean, not a boolean, because the result of the remote call arrives as
		// an Object.
		Boolean retVal = null;
		String method = "deleteMediaPool";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediaPoolsAndDriveGroups
	public Vector getMediaPoolsAndDriveGroups(String name) {
		Vector retVal = null;
		String method = "getMediaPoolsAndDriveGroups";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Vector) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediapoolLocationsCount
	public int getMediapoolLocationsCount() {
		// This local is an Integer because the remote result arrives boxed. The method's int
		// return comes from unboxing this value.
		Integer retVal = null;
		String method = "getMediapoolLocationsCount";
		// An empty array makes a zero-argument remote call. Adding an element here would target a
		// server method with a different signature.
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// updateMediaPool
	public boolean updateMediaPool(MediaPool mediaPool) {
		Boolean retVal = null;
		String method = "updateMediaPool";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getNextTaskOrderFromTaskGroupRelations
	public String getNextTaskOrderFromTaskGroupRelations(String grpName) {
		String retVal = null;
		String method = "getNextTaskOrderFromTaskGroupRelations";
		Object[] args = { grpName };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTaskEventsByObject
	public TaskEvent[] getTaskEventsByObject(String object) {
		// The cast needs the server to return an actual TaskEvent[]. A plain Object[] holding
		// TaskEvent elements would still fail the cast and reach the catch.
		TaskEvent[] retVal = null;
		String method = "getTaskEventsByObject";
		Object[] args = { object };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTasksCount
	public int getTasksCount(String task) {
		Integer retVal = null;
		String method = "getTasksCount";
		Object[] args = { task };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTermBySchedule
	public Term getTermBySchedule(String schedule) {
		Term retVal = null;
		String method = "getTermBySchedule";
		Object[] args = { schedule };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Term) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTerm
	public Term getTerm(String id) {
		Term retVal = null;
		String method = "getTerm";
		Object[] args = { id };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Term) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// insertTaskEvent
	public boolean insertTaskEvent(TaskEvent taskEvent) {
		Boolean retVal = null;
		String method = "insertTaskEvent";
		Object[] args = { taskEvent };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// resetLaderAndSlotFromMedia
	public boolean resetLaderAndSlotFromMedia(String lader, String slot) {
		Boolean retVal = null;
		String method = "resetLaderAndSlotFromMedia";
		// Arguments are passed by position, so lader must stay first and slot second to match the
		// server signature. Both are Strings, so swapping them would raise no error.
		Object[] args = { lader, slot };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// updateMedia
	public boolean updateMedia(Media media) {
		Boolean retVal = null;
		String method = "updateMedia";
		Object[] args = { media };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getOsFromClients
	public String getOsFromClients(String name) {
		String retVal = null;
		String method = "getOsFromClients";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPlatformFromOperSystems
	public String getPlatformFromOperSystems(String os) {
		String retVal = null;
		String method = "getPlatformFromOperSystems";
		Object[] args = { os };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getBackupTypeFromResults
	public String getBackupTypeFromResults(String task, String cnt, String startTim) {
		String retVal = null;
		String method = "getBackupTypeFromResults";
		// All three arguments are Strings passed by position in the order task, cnt, startTim. Any
		// reordering would still type-check but would query with the wrong values.
		Object[] args = { task, cnt, startTim };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getValuesFromClientsAndTasks
	public ClientTask[] getValuesFromClientsAndTasks(String location) {
		ClientTask[] retVal = null;
		String method = "getValuesFromClientsAndTasks";
		Object[] args = { location };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (ClientTask[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getValuesFromClientsAndRestoreTasks
	public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location) {
		ClientRestoreTask[] retVal = null;
		String method = "getValuesFromClientsAndRestoreTasks";
		Object[] args = { location };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (ClientRestoreTask[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediaPoolsCountByDriveGrp
	public int getMediaPoolsCountByDriveGrp(String driveGrp) {
		Integer retVal = null;
		String method = "getMediaPoolsCountByDriveGrp";
		Object[] args = { driveGrp };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getNamesFromMediaPoolsByDriveGrp
	public String[] getNamesFromMediaPoolsByDriveGrp(String driveGrp) {
		String[] retVal = null;
		String method = "getNamesFromMediaPoolsByDriveGrp";
		Object[] args = { driveGrp };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getLoaderDrivesFromHwDrivesByGrpId
	public String[] getLoaderDrivesFromHwDrivesByGrpId(String grpId) {
		String[] retVal = null;
		String method = "getLoaderDrivesFromHwDrivesByGrpId";
		Object[] args = { grpId };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getLabelsFromMediaByLoaderAndDriveNum
	public String[] getLabelsFromMediaByLoaderAndDriveNum(String lader, String driveNum) {
		String[] retVal = null;
		String method = "getLabelsFromMediaByLoaderAndDriveNum";
		// The order lader, driveNum is positional and must match the server method. Both are
		// Strings, so a swap goes undetected.
		Object[] args = { lader, driveNum };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getGrpNameCount
	public int getGrpNameCount(String grpName) {
		Integer retVal = null;
		String method = "getGrpNameCount";
		Object[] args = { grpName };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getClientsViaBackupType
	public Client[] getClientsViaBackupType(String clientId, String backupType) {
		Client[] retVal = null;
		String method = "getClientsViaBackupType";
		// The order clientId, backupType must match the remote signature, because the values
		// travel only by position.
		Object[] args = { clientId, backupType };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Client[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// copyPreferences
	public boolean copyPreferences(String fromUser, String toUser) {
		Boolean retVal = null;
		String method = "copyPreferences";
		// The direction of the copy depends on the order here: fromUser is the first argument and
		// toUser the second.
		Object[] args = { fromUser, toUser };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPrefNodesFromPreferences
	public String[] getPrefNodesFromPreferences() {
		String[] retVal = null;
		String method = "getPrefNodesFromPreferences";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPrefUsersFromPreferences
	public String[] getPrefUsersFromPreferences() {
		String[] retVal = null;
		String method = "getPrefUsersFromPreferences";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPreferenceValue
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) {
		String retVal = null;
		String method = "getPreferenceValue";
		// The three lookup keys go in the order node, key, user. All are Strings, so a mistake in
		// the order would not show up as an exception.
		Object[] args = { prefNode, prefKey, prefUser };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getPreferencesByPrefUsers
	public Preference[] getPreferencesByPrefUsers(String prefUser) {
		Preference[] retVal = null;
		String method = "getPreferencesByPrefUsers";
		Object[] args = { prefUser };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Preference[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// deletePreferences
	public boolean deletePreferences(String name) {
		Boolean retVal = null;
		String method = "deletePreferences";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getCommands
	public Command[] getCommands() {
		Command[] retVal = null;
		String method = "getCommands";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Command[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// saveCommands
	public boolean saveCommands(Command[] infos) {
		Boolean retVal = null;
		String method = "saveCommands";
		// The Command[] becomes the single element of a one-element Object[], so the server gets
		// one array argument. For example, three commands still give args.length == 1.
		Object[] args = { infos };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getNamesFromCommands
	public String[] getNamesFromCommands() {
		String[] retVal = null;
		String method = "getNamesFromCommands";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (String[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getCommand
	public Command getCommand(String name) {
		Command retVal = null;
		String method = "getCommand";
		Object[] args = { name };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Command) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediapoolInRestoreEventsCount
	public int getMediapoolInRestoreEventsCount(String mediaPool) {
		Integer retVal = null;
		String method = "getMediapoolInRestoreEventsCount";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getMediapoolInTaskEventsCount
	public int getMediapoolInTaskEventsCount(String mediaPool) {
		Integer retVal = null;
		String method = "getMediapoolInTaskEventsCount";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (Integer) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTaskEventsByMediaPool
	public TaskEvent[] getTaskEventsByMediaPool(String mediaPool) {
		TaskEvent[] retVal = null;
		String method = "getTaskEventsByMediaPool";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getRestoreEventsByMediaPool
	public RestoreEvent[] getRestoreEventsByMediaPool(String mediaPool) {
		RestoreEvent[] retVal = null;
		String method = "getRestoreEventsByMediaPool";
		Object[] args = { mediaPool };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (RestoreEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getDefaultInterfaceInfos
	public DefaultInterfaceInfo[] getDefaultInterfaceInfos() {
		DefaultInterfaceInfo[] retVal = null;
		String method = "getDefaultInterfaceInfos";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DefaultInterfaceInfo[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getLoaders
	public HwLoader[] getLoaders() {
		HwLoader[] retVal = null;
		String method = "getLoaders";
		Object[] args = {};
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (HwLoader[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// getTaskEventsByScheduleName
	public TaskEvent[] getTaskEventsByScheduleName(String scheduleName) throws SQLException {
		// The throws clause allows SQLException, but the catch below takes every Exception. A
		// SQLException raised during the call goes to the handler, and the caller receives null
		// instead.
		TaskEvent[] retVal = null;
		String method = "getTaskEventsByScheduleName";
		Object[] args = { scheduleName };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			// The result must be a real TaskEvent[]. Any other type is caught along with other
			// failures, and retVal stays null.
			retVal = (TaskEvent[]) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	// updateTerm
	public boolean updateTerm(Term term) throws SQLException {
		// A Boolean is used because the remote result arrives boxed. The boolean return value
		// comes from unboxing it.
		Boolean retVal = null;
		String method = "updateTerm";
		Object[] args = { term };
		int traceLevel = 2;
		LogHandler.log(getServerName(), method, args);
		try {
			// If the server throws, the exception is handled in the catch below, not passed to the
			// caller, even though SQLException is declared.
			retVal = (Boolean) Remote.invoke(serverStub, method, args);
		}

		catch (Exception e) {
			
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

}
