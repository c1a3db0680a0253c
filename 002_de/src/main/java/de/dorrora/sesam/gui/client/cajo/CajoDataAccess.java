/*
 * Client-side proxy that turns data requests into remote calls on the cajo item published as
 * CajoRemoteData on a backup server. The DataInfo-returning methods, apart from getDefaultsValue,
 * each pack their parameters into an Object array and send that array, with a method name string,
 * through the single stub that the constructors look up once. Most go through
 * getRetValThrowingSQLException, which hands remote failures to
 * ExceptionHandler.throwSQLException. The user, login and a few name lookups go through
 * getRetValAndHandleException, which reports the failure and returns null. Default values are
 * cached in the BufferData superclass: getDefaultsValue reloads that cache only while its refresh
 * flag is set, and the methods that delete, insert or update defaults set the flag before sending
 * their request.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.common.info.User;

import gnu.cajo.invoke.Remote;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class CajoDataAccess extends BufferData implements DataService {

	/**
	 * Name under which the server publishes its remote item. It ends every URL this class builds,
	 * so it must match the server's registration letter for letter, or Remote.getItem finds
	 * nothing.
	 */
	final private String SERVICE_NAME = "CajoRemoteData";
	/**
	 * Default URL built from the master server and port arguments, e.g. host srv and port 4711
	 * give //srv:4711/CajoRemoteData. Field initializers run before any constructor body, so the
	 * no-argument constructor may replace this value and the other two constructors always do.
	 */
	private String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;

	/**
	 * Remote reference from Remote.getItem that every invocation in this class goes through. When
	 * the lookup in the first two constructors fails, the exception is caught there and this field
	 * stays null.
	 */
	private Object serverStub;
	/**
	 * Host name written into each log line through getServerName. It starts as the master server
	 * argument, and only the (String, int) constructor and setServerName change it.
	 */
	private String serverName = SepFrame.getArgMasterServer();
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Connects to the master server named on the command line, using the URL prepared by the field
	 * initializer unless the server string already names a port.
	 */
	public CajoDataAccess() {
		
		// A master server given as "srv:4711" already carries its port, so the URL becomes
		// //srv:4711/CajoRemoteData. Appending argPort as well would produce an address with two
		// ports.
		if (containsPort(SepFrame.getArgMasterServer())) {
			url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
		}
		try {
			// The lookup happens once, here; all later calls reuse the stub. On failure the
			// exception is passed to ExceptionHandler instead of being rethrown, so the object
			// still exists but has no stub.
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);

		}
	}
	
	/**
	 * Checks if server contains a port
	 */
	private boolean containsPort(String server) {
		// Only a colon after the first character counts: "srv:4711" gives true, while "srv" and
		// ":4711" give false, and in those cases the constructor keeps the argPort form of the
		// URL.
		int i = server.indexOf(":");
		return (i>0);
	}

	/**
	 * Connects to the server of a local connection entry. Nothing is appended to
	 * getServerNameWithPort, so it must already hold host and port, e.g. "srv:4711" gives
	 * //srv:4711/CajoRemoteData. serverName keeps its value from SepFrame, so the log lines
	 * written by this instance carry the master server name.
	 */
	public CajoDataAccess(LocalDBConns dbConnection) {
		url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
		try {
			serverStub = Remote.getItem(url);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	/**
	 * Connection for an explicit host and port. Unlike the other two constructors, this one lets a
	 * failed lookup propagate, so a caller knows at once that the server could not be reached.
	 * serverName is set first, so both the URL and later log lines use the given host, e.g.
	 * ("srv", 4711) gives //srv:4711/CajoRemoteData.
	 */
	public CajoDataAccess(String serverName, int serverPort) throws Exception {
		setServerName(serverName);
		url = "//" + getServerName() + ":" + serverPort + "/" + SERVICE_NAME;
		serverStub = Remote.getItem(url);
	}

	@Override
	public String isAvailable() {
		String retVal = null;
		String method = "isAvailable";
		Object[] args = {};
		// The call is logged before it is made, so a failed invocation still leaves a log line
		// with the host, method name and arguments.
		LogHandler.log(getServerName(), method, args);

		try {
			retVal = (String) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/**
	 * Reporting variant of the shared helper. An exception from the invocation goes to
	 * ExceptionHandler.handleException and retVal stays null, so callers of this path must test
	 * the result for null. The query log is written only when a DataInfo came back.
	 */
	public DataInfo getRetValAndHandleException(String method, Object[] args)throws SQLException{
		DataInfo retVal = null;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DataInfo) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		if (retVal != null) {
			// The reply carries an iterator over the queries the server ran for this request;
			// CajoLogger writes them to the client log so a request can be matched to its SQL.
			CajoLogger.logQuery(retVal.getQueryIterator());
		}
		return retVal;
	}

	/**
	 * Shared path used by most methods: log the call, invoke the named method on serverStub with
	 * args, cast the reply to DataInfo, log its queries, return it. The name must match a server
	 * method that accepts those arguments; overloads such as the three deleteRow forms are told
	 * apart only by the number and types of the elements in args.
	 */
	public DataInfo getRetValThrowingSQLException(String method, Object[] args)throws SQLException{
		DataInfo retVal = null;
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DataInfo) Remote.invoke(serverStub, method, args);
		}  catch (Exception e) {
			// The failure is converted for the caller by ExceptionHandler.throwSQLException. The
			// explicit return null covers a handler that returns without throwing, so the query
			// logging below is only reached after a successful invocation.
			ExceptionHandler.throwSQLException(e);
			return null;
		}
		// Logging comes after the invocation, so only a completed call's queries are recorded,
		// e.g. a reply listing two queries writes both.
		CajoLogger.logQuery(retVal.getQueryIterator());
		return retVal;
	}

	/**
	 * Sends an empty argument list, which the server matches to its no-parameter
	 * retrieveMediapoolLocations. The reply DataInfo is handed back unchanged.
	 */
	@Override
	public DataInfo retrieveMediapoolLocations() throws SQLException {
		String method = "retrieveMediapoolLocations";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * The array travels as a single argument: { infos } builds a one-element Object array that
	 * holds it. Assigning infos to args directly would instead spread its entries into separate
	 * arguments and match a different server signature.
	 */
	@Override
	public DataInfo saveMediapoolLocations(MediapoolLocation[] infos) throws SQLException {
		new DataInfo(false, new String());
		String method = "saveMediapoolLocations";
		Object[] args = { infos };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * poolName is the only argument. Remote failures reach the caller through
	 * ExceptionHandler.throwSQLException, as in nearly all methods below.
	 */
	@Override
	public DataInfo retrieveMediapoolRelations(String poolName) throws SQLException {
		String method = "retrieveMediapoolRelations";
		Object[] args = { poolName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * As in saveMediapoolLocations, the whole MediapoolRelation array is one element of args, so
	 * the server receives it in one call.
	 */
	@Override
	public DataInfo saveMediapoolRelations(MediapoolRelation[] infos) throws SQLException {
		String method = "saveMediapoolRelations";
		Object[] args = { infos };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends location as the sole argument. The reply is whatever DataInfo the server builds for
	 * this count request.
	 */
	@Override
	public DataInfo retrieveMediapoolRelationsCount(String location) throws SQLException {
		String method = "retrieveMediapoolRelationsCount";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No-argument form; retrieveMediaPools(boolean) further down sends the same remote name with
	 * one Boolean, and the server tells them apart by argument count.
	 */
	@Override
	public DataInfo retrieveMediaPools() throws SQLException {
		String method = "retrieveMediaPools";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments. Compare getLoaders, which sends a different remote name and is a separate
	 * server request.
	 */
	@Override
	public DataInfo retrieveLoaders() throws SQLException {
		String method = "retrieveLoaders";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * id is passed through unchanged as a string; nothing here checks its format.
	 */
	@Override
	public DataInfo getCommandEvent(String id) throws SQLException {
		String method = "getCommandEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Answered from the defaults cache in BufferData, not by a direct remote lookup. While the
	 * refresh flag is set, every default row is fetched with getDefaults() and loaded by
	 * fillDefaults; otherwise the rows already cached are used. The value for key and userName is
	 * then read from the cache and wrapped in a new DataInfo. The method is synchronized so that a
	 * reload and a read on two threads cannot interleave on this instance.
	 */
	@Override
	public synchronized DataInfo getDefaultsValue(String key, String userName) throws SQLException {
		DataInfo retVal = new DataInfo();
		Object[] args = { key, userName };
		Default[] allDefaults = null;
		if (getRefreshDefaultsDataFlag()) {
			// A remote failure in getDefaults() propagates as SQLException before fillDefaults
			// runs, so the previous cache contents stay in place.
			allDefaults = (Default[]) (Default[]) getDefaults().getData();
			fillDefaults(allDefaults);
		}
		// Reading happens after the optional reload, so a value written through insertDefault or
		// updateDefault is seen here as soon as the flag has forced a reload.
		String dInfo = getValueFromDefaults(key, userName);
		retVal.setData(dInfo);
		return retVal;
	}

	/**
	 * Sends name as the one argument through the throwing helper.
	 */
	@Override
	public DataInfo getMediaStrgFromMediaPools(String name) throws SQLException {
		String method = "getMediaStrgFromMediaPools";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One-string form; the two-argument getNamesFromMediaPools(String, boolean) near the end uses
	 * the same remote name with a Boolean second element.
	 */
	@Override
	public DataInfo getNamesFromMediaPools(String excludePools) throws SQLException {
		String method = "getNamesFromMediaPools";
		Object[] args = { excludePools };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No-argument form of getDriveNumsFromHwDrives; the one-argument form further down sends
	 * clientId under the same remote name.
	 */
	@Override
	public DataInfo getDriveNumsFromHwDrives() throws SQLException {
		String method = "getDriveNumsFromHwDrives";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Empty argument list; the server chooses the rows, nothing is filtered on this side.
	 */
	@Override
	public DataInfo getMediaLabels() throws SQLException {
		String method = "getMediaLabels";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task is the sole argument; the reply is returned without inspection.
	 */
	@Override
	public DataInfo getBackupTypeFromTasks(String task) throws SQLException {
		String method = "getBackupTypeFromTasks";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends no arguments under the remote name getGrpNamesFromTaskGroups; getTaskGroupNames near
	 * the end is a separate request that goes through the reporting helper.
	 */
	@Override
	public DataInfo getGrpNamesFromTaskGroups() throws SQLException {
		String method = "getGrpNamesFromTaskGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One of five getScheduleFrom...Events methods that differ only in the remote name; each sends
	 * the id string alone.
	 */
	@Override
	public DataInfo getScheduleFromMediapoolsEvents(String id) throws SQLException {
		String method = "getScheduleFromMediapoolsEvents";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same shape as getScheduleFromMediapoolsEvents, with its own remote name.
	 */
	@Override
	public DataInfo getScheduleFromTaskEvents(String id) throws SQLException {
		String method = "getScheduleFromTaskEvents";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only; a failed call reaches the caller as SQLException via the shared helper.
	 */
	@Override
	public DataInfo getScheduleFromRestoreEvents(String id) throws SQLException {
		String method = "getScheduleFromRestoreEvents";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends id under the remote name getScheduleFromCommandEvents.
	 */
	@Override
	public DataInfo getScheduleFromCommandEvents(String id) throws SQLException {
		String method = "getScheduleFromCommandEvents";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name is the one argument; compare getSchedules, which takes none.
	 */
	@Override
	public DataInfo getSchedule(String name) throws SQLException {
		String method = "getSchedule";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One of the get...Event(id) lookups; each differs only in the remote name it sends.
	 */
	@Override
	public DataInfo getTaskEvent(String id) throws SQLException {
		String method = "getTaskEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only, through the throwing helper.
	 */
	@Override
	public DataInfo getRestoreEvent(String id) throws SQLException {
		String method = "getRestoreEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends id under getMediapoolsEvent; getMediapoolsEventsByName below looks up by name instead.
	 */
	@Override
	public DataInfo getMediapoolsEvent(String id) throws SQLException {
		String method = "getMediapoolsEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only; getDriveGroupByGrpId and getDriveGroupByName are separate remote names.
	 */
	@Override
	public DataInfo getDriveGroup(String name) throws SQLException {
		String method = "getDriveGroup";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends grpId as a string; no conversion to a number happens here.
	 */
	@Override
	public DataInfo getDriveNumsByGrpId(String grpId) throws SQLException {
		String method = "getDriveNumsByGrpId";
		Object[] args = { grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Empty argument list.
	 */
	@Override
	public DataInfo getNamesFromClients() throws SQLException {
		String method = "getNamesFromClients";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task is the only argument.
	 */
	@Override
	public DataInfo getDriveNumFromRestoreTasks(String task) throws SQLException {
		String method = "getDriveNumFromRestoreTasks";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends task; getSavesetFromResults further down takes task, cnt and startTim instead.
	 */
	@Override
	public DataInfo getSaveSetFromRestoreTasks(String task) throws SQLException {
		String method = "getSaveSetFromRestoreTasks";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One-argument form; the two-argument getINamesFromInterfaces(driveGroup, taskDrive) uses the
	 * same remote name and is chosen by the server from the argument count.
	 */
	@Override
	public DataInfo getINamesFromInterfaces(String grpName) throws SQLException {
		String method = "getINamesFromInterfaces";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * pool is sent unchanged as the one argument.
	 */
	@Override
	public DataInfo getLabelsFromMedia(String pool) throws SQLException {
		String method = "getLabelsFromMedia";
		Object[] args = { pool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * schedule is the sole argument; getNextExecFromTermsById below sends an id instead.
	 */
	@Override
	public DataInfo getNextExecFromTerms(String schedule) throws SQLException {
		String method = "getNextExecFromTerms";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * The whole CommandEvent object is one argument, so it must be serializable for the remote
	 * call to succeed.
	 */
	@Override
	public DataInfo storeCommandEvent(CommandEvent commandEvent) throws SQLException {
		String method = "storeCommandEvent";
		Object[] args = { commandEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * term is sent as a single object argument, like the other store methods.
	 */
	@Override
	public DataInfo storeTerm(Term term) throws SQLException {
		String method = "storeTerm";
		Object[] args = { term };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One MediapoolsEvent object is the only argument.
	 */
	@Override
	public DataInfo storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent)throws SQLException {
		String method = "storeMediapoolsEvent";
		Object[] args = { mediapoolsEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends one TaskEvent; insertTaskEvent and updateTaskEvent further down are separate remote
	 * names.
	 */
	@Override
	public DataInfo storeTaskEvent(TaskEvent taskEvent) throws SQLException {
		String method = "storeTaskEvent";
		Object[] args = { taskEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One RestoreEvent object; compare insertRestoreEvent and updateRestoreEvent.
	 */
	@Override
	public DataInfo storeRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		String method = "storeRestoreEvent";
		Object[] args = { restoreEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends the Schedule object whole; insertSchedule is a separate remote name.
	 */
	@Override
	public DataInfo storeSchedule(Schedule schedule) throws SQLException {
		String method = "storeSchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Three strings in the order tableName, oldValue, newName; the server binds them by position,
	 * so swapping two changes the request.
	 */
	@Override
	public DataInfo updateSchedule(String tableName, String oldValue, String newName) throws SQLException {
		String method = "updateSchedule";
		Object[] args = { tableName, oldValue, newName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Three-argument deleteRow. Deleting from the table named "defaults" marks the defaults cache
	 * stale; the flag is set before the call, so even a failed delete forces a reload on the next
	 * getDefaultsValue. The match is exact and case-sensitive, so "Defaults" does not set it.
	 */
	@Override
	public DataInfo deleteRow(String tableName, String columnName, String columnValue) throws SQLException {
		String method = "deleteRow";
		Object[] args = { tableName, columnName, columnValue };
		if (tableName.equals("defaults")) {
			setRefreshDefaultsDataFlag(true);
		}
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * idValue is the one argument.
	 */
	@Override
	public DataInfo deleteFromCalSheets(String idValue) throws SQLException {
		String method = "deleteFromCalSheets";
		Object[] args = { idValue };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Order nextExec, nextEnd, schedule; all three travel as strings.
	 */
	@Override
	public DataInfo updateTermsExec(String nextExec, String nextEnd, String schedule) throws SQLException {
		String method = "updateTermsExec";
		Object[] args = { nextExec, nextEnd, schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNamesFromSchedules() throws SQLException {
		String method = "getNamesFromSchedules";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Empty argument list; the reply DataInfo holds whatever the server computes.
	 */
	@Override
	public DataInfo getMaxIdFromTerms() throws SQLException {
		String method = "getMaxIdFromTerms";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Generic count request: table, column and value in that order, passed through without checks
	 * on this side.
	 */
	@Override
	public DataInfo getCount(String tableName, String columnName, String columnValue)throws SQLException {
		String method = "getCount";
		Object[] args = { tableName, columnName, columnValue };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * poolName is the only argument.
	 */
	@Override
	public DataInfo getDriveNumByMediaPoolName(String poolName) throws SQLException {
		String method = "getDriveNumByMediaPoolName";
		Object[] args = { poolName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Two-argument overload of getINamesFromInterfaces; the order is driveGroup then taskDrive.
	 */
	@Override
	public DataInfo getINamesFromInterfaces(String driveGroup, String taskDrive)throws SQLException {
		String method = "getINamesFromInterfaces";
		Object[] args = { driveGroup, taskDrive };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only, through the throwing helper.
	 */
	@Override
	public DataInfo getIdFromRestoreEvents(String name) throws SQLException {
		String method = "getIdFromRestoreEvents";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * restTyp is sent as the one argument; getRTasksFromRestoreTasks below takes none.
	 */
	@Override
	public DataInfo getRTasksFromRestoreTasksByRestTyp(String restTyp)throws SQLException {
		String method = "getRTasksFromRestoreTasksByRestTyp";
		Object[] args = { restTyp };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * useExtern is already a Boolean object, so it goes into args as is; a null is sent as a null
	 * element.
	 */
	@Override
	public DataInfo getExternTasksFromTask(Boolean useExtern) throws SQLException {
		String method = "getExternTasksFromTask";
		Object[] args = { useExtern };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getNewdayEvent(String id) throws SQLException {
		String method = "getNewdayEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same shape as the other getScheduleFrom...Events methods, with the remote name for newday
	 * events.
	 */
	@Override
	public DataInfo getScheduleFromNewdayEvents(String id) throws SQLException {
		String method = "getScheduleFromNewdayEvents";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One NewdayEvent object as the sole argument.
	 */
	@Override
	public DataInfo storeNewdayEvent(NewdayEvent newdayEvent) throws SQLException {
		String method = "storeNewdayEvent";
		Object[] args = { newdayEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Cyclic form of a lookup: driveNum and cyclicContext, boxed to a Boolean, go to the server,
	 * and the reply's queries are logged with logCyclicQuery only while the global cyclic_infos
	 * setting equals "1". With any other value, e.g. "0", these calls leave the LogHandler line
	 * but no query log.
	 */
	@Override
	public DataInfo getHwDrive(String driveNum, boolean cyclicContext) throws SQLException {
		// The setting is read on every call, so changing cyclic_infos takes effect on the next
		// call without reconnecting.
		boolean cyclicInfos = Globals.getClipped("cyclic_infos").equals("1");
		DataInfo retVal = null;
		String method = "getHwDrive";
		Object[] args = { driveNum, new Boolean(cyclicContext) };
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		// The call line is written whether or not cyclic_infos is on; only the query log depends
		// on the setting.
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DataInfo) Remote.invoke(serverStub, method, args);	
		} catch (Exception e) {
			ExceptionHandler.throwSQLException(e);
		}
		if (cyclicInfos) {
			CajoLogger.logCyclicQuery(retVal.getQueryIterator());
		}
		return retVal;
	}

	/**
	 * Same structure as getHwDrive: driveNum plus a boxed cyclicContext, query logging only while
	 * cyclic_infos is "1".
	 */
	@Override
	public DataInfo getActiveResults(String driveNum, boolean cyclicContext) throws SQLException {
		boolean cyclicInfos = Globals.getClipped("cyclic_infos").equals("1");
		DataInfo retVal = null;
		String method = "getActiveResults";
		Object[] args = { driveNum, new Boolean(cyclicContext) };
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DataInfo) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.throwSQLException(e);
		}
		if (cyclicInfos) {
			CajoLogger.logCyclicQuery(retVal.getQueryIterator());
		}
		return retVal;
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getCurLabelsFromMedia() throws SQLException {
		String method = "getCurLabelsFromMedia";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Host name used in the log lines; after the LocalDBConns constructor it still holds the
	 * master server name from SepFrame.
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Changes only the name written to the log; the stub and url already built stay as they are.
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * loaderNum is sent as a string.
	 */
	@Override
	public DataInfo getLoaderContents(String loaderNum) throws SQLException {
		String method = "getLoaderContents";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends loaderNum under the remote name getDrivesTypFromHwDrives.
	 */
	@Override
	public DataInfo getDrivesTypFromHwDrives(String loaderNum) throws SQLException {
		String method = "getDrivesTypFromHwDrives";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Five-argument deleteRow with two column conditions sent as table, name1, value1, name2,
	 * value2. The server tells it from the three- and seven-argument forms by argument count, and
	 * the defaults flag rule is the same as in the three-argument form.
	 */
	@Override
	public DataInfo deleteRow(String tableName, String columnName1, String columnValue1, String columnName2, String columnValue2) throws SQLException {
		String method = "deleteRow";
		Object[] args = { tableName, columnName1, columnValue1, columnName2, columnValue2 };
		if (tableName.equals("defaults")) {
			setRefreshDefaultsDataFlag(true);
		}
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * drivesTyp is the one argument.
	 */
	@Override
	public DataInfo getMediaTypeFromCapacities(String drivesTyp) throws SQLException {
		String method = "getMediaTypeFromCapacities";
		Object[] args = { drivesTyp };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum only; getSlotsFromHwLoadersByLoaderNum further down takes no arguments.
	 */
	@Override
	public DataInfo getSlotsFromHwLoaders(String loaderNum) throws SQLException {
		String method = "getSlotsFromHwLoaders";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name is the sole argument.
	 */
	@Override
	public DataInfo getMediapoolsEventsByName(String name) throws SQLException {
		String method = "getMediapoolsEventsByName";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No-argument form; getScheduleCount(String) further down sends a name under the same remote
	 * name.
	 */
	@Override
	public DataInfo getScheduleCount() throws SQLException {
		String method = "getScheduleCount";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * label is the one argument; updateMedia and removeMediaByLabel also key on a label.
	 */
	@Override
	public DataInfo getMedia(String label) throws SQLException {
		String method = "getMedia";
		Object[] args = { label };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * label only, under getDriveNumFromHwDrives; getDriveNumsFromHwDrives is a different remote
	 * name.
	 */
	@Override
	public DataInfo getDriveNumFromHwDrives(String label) throws SQLException {
		String method = "getDriveNumFromHwDrives";
		Object[] args = { label };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Two strings in the order sperrkz, label; the Media-object overload of updateMedia uses the
	 * same remote name with one argument.
	 */
	@Override
	public DataInfo updateMedia(String sperrkz, String label) throws SQLException {
		String method = "updateMedia";
		Object[] args = { sperrkz, label };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getExecFromSchedules(String name) throws SQLException {
		String method = "getExecFromSchedules";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends id; the schedule-based getNextExecFromTermsById counterpart is getNextExecFromTerms.
	 */
	@Override
	public DataInfo getNextExecFromTermsById(String id) throws SQLException {
		String method = "getNextExecFromTermsById";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object is passed through as a string.
	 */
	@Override
	public DataInfo getMediapoolsEventsCount(String object) throws SQLException {
		String method = "getMediapoolsEventsCount";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * pool is the only argument.
	 */
	@Override
	public DataInfo getMediaCount(String pool) throws SQLException {
		String method = "getMediaCount";
		Object[] args = { pool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Third cyclic lookup: start and a boxed cyclicContext, with the same cyclic_infos gate on
	 * query logging as getHwDrive.
	 */
	@Override
	public DataInfo getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		boolean cyclicInfos = Globals.getClipped("cyclic_infos").equals("1");
		DataInfo retVal = null;
		String method = "getCalSheetsByStart";
		Object[] args = { start, new Boolean(cyclicContext) };		
		int traceLevel = 2;
		if (cyclicContext) {
			traceLevel = 3;
		}
		LogHandler.log(getServerName(), method, args);
		try {
			retVal = (DataInfo) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.throwSQLException(e);
		}
		if (cyclicInfos) {
			CajoLogger.logCyclicQuery(retVal.getQueryIterator());
		}
		return retVal;
	}

	/**
	 * One-argument form; the no-argument getLoaderNumsFromHwLoaders below uses the same remote
	 * name.
	 */
	@Override
	public DataInfo getLoaderNumsFromHwLoaders(String clientId) throws SQLException {
		String method = "getLoaderNumsFromHwLoaders";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId form of getDriveNumsFromHwDrives; the server picks it over the no-argument form by
	 * count.
	 */
	@Override
	public DataInfo getDriveNumsFromHwDrives(String clientId) throws SQLException {
		String method = "getDriveNumsFromHwDrives";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getTasksFromTask(String clientId) throws SQLException {
		String method = "getTasksFromTask";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends grpId; getHwDrivesCountByGrpId further down is a separate remote name with the same
	 * argument.
	 */
	@Override
	public DataInfo getHwDrivesCount(String grpId) throws SQLException {
		String method = "getHwDrivesCount";
		Object[] args = { grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxPoolIdFromMediaPools() throws SQLException {
		String method = "getMaxPoolIdFromMediaPools";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task is the single argument; removeTaskByName further down is a separate remote name.
	 */
	@Override
	public DataInfo deleteTask(String task) throws SQLException {
		String method = "deleteTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo deleteTaskGroups(String grpName) throws SQLException {
		String method = "deleteTaskGroups";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task is the sole argument.
	 */
	@Override
	public DataInfo getRestoreUsersCount(String task) throws SQLException {
		String method = "getRestoreUsersCount";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends task; the reply is returned as the server built it.
	 */
	@Override
	public DataInfo getStartTimAndCntFromResults(String task) throws SQLException {
		String method = "getStartTimAndCntFromResults";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object is sent as a string.
	 */
	@Override
	public DataInfo getTaskEventsCount(String object) throws SQLException {
		String method = "getTaskEventsCount";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only; getTaskGroupRelationsCountByGrpName further down is a separate remote name.
	 */
	@Override
	public DataInfo getTaskGroupRelationsCount(String grpName) throws SQLException {
		String method = "getTaskGroupRelationsCount";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName is the one argument.
	 */
	@Override
	public DataInfo getTasksAndResultStsFromTaskGroupRelations(String grpName)throws SQLException {
		String method = "getTasksAndResultStsFromTaskGroupRelations";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No-argument form; getTaskGroups(String) further down sends grpName under the same remote
	 * name.
	 */
	@Override
	public DataInfo getTaskGroups() throws SQLException {
		String method = "getTaskGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo deleteRestoreTask(String task) throws SQLException {
		String method = "deleteRestoreTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * location is the single argument.
	 */
	@Override
	public DataInfo getClientsByLocation(String location) throws SQLException {
		String method = "getClientsByLocation";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getHwDrivesCountByClientId(String clientId) throws SQLException {
		String method = "getHwDrivesCountByClientId";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends clientId; getRealHwLoadersCount further down takes no arguments.
	 */
	@Override
	public DataInfo getHwLoadersCount(String clientId) throws SQLException {
		String method = "getHwLoadersCount";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * parent is sent unchanged.
	 */
	@Override
	public DataInfo getLocations(String parent)throws SQLException {
		String method = "getLocations";
		Object[] args = { parent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getTaskGroupRelationsCountByTask(String task)throws SQLException {
		String method = "getTaskGroupRelationsCountByTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId is the sole argument.
	 */
	@Override
	public DataInfo getTasksCountByClientId(String clientId) throws SQLException {
		String method = "getTasksCountByClientId";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only, under getTaskEventsWithTask.
	 */
	@Override
	public DataInfo getTaskEventsWithTask(String object) throws SQLException {
		String method = "getTaskEventsWithTask";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same shape as getTaskEventsWithTask, with the remote name for task groups.
	 */
	@Override
	public DataInfo getTaskEventsWithTaskGroup(String object)throws SQLException {
		String method = "getTaskEventsWithTaskGroup";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException {
		String method = "getTaskGroupNamesFromTaskGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Empty argument list.
	 */
	@Override
	public DataInfo getTasksFromTasks() throws SQLException {
		String method = "getTasksFromTasks";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Seven-argument deleteRow: each column condition carries name, value and an operator string,
	 * sent as table, name1, value1, op1, name2, value2, op2. The defaults-table check matches the
	 * other two forms.
	 */
	@Override
	public DataInfo deleteRow(String tableName, String colNam1,String colVal1, String colOp1, String colNam2, String colVal2, String colOp2) throws SQLException {
		String method = "deleteRow";
		Object[] args = { tableName, colNam1, colVal1, colOp1, colNam2,colVal2, colOp2 };
		if (tableName.equals("defaults")) {
			setRefreshDefaultsDataFlag(true);
		}
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * tableName then nextExec; the server reads the table name from the first position.
	 */
	@Override
	public DataInfo getEventTerms(String tableName, String nextExec)throws SQLException {
		String method = "getEventTerms";
		Object[] args = { tableName, nextExec };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getActiveSchedules() throws SQLException {
		String method = "getActiveSchedules";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * tableName and id, in that order.
	 */
	@Override
	public DataInfo getEventByTable(String tableName, String id)throws SQLException {
		String method = "getEventByTable";
		Object[] args = { tableName, id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo deleteTaskEvent(String id) throws SQLException {
		String method = "deleteTaskEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends id; deleteCommandByName further down removes by name instead.
	 */
	@Override
	public DataInfo deleteCommandEvent(String id) throws SQLException {
		String method = "deleteCommandEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only, through the throwing helper.
	 */
	@Override
	public DataInfo deleteRestoreEvent(String id)throws SQLException {
		String method = "deleteRestoreEvent";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * nextExec is the one argument.
	 */
	@Override
	public DataInfo getTermsCount(String nextExec)throws SQLException {
		String method = "getTermsCount";
		Object[] args = { nextExec };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getNewdayEventByTermsId(String id)throws SQLException {
		String method = "getNewdayEventByTermsId";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments; getSchedule(name) above fetches one by name.
	 */
	@Override
	public DataInfo getSchedules()throws SQLException {
		String method = "getSchedules";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Two-argument form, tableName then scheduleName.
	 */
	@Override
	public DataInfo getEventsByTableAndScheduleName(String tableName, String scheduleName) throws SQLException {
		String method = "getEventsByTableAndScheduleName";
		Object[] args = { tableName, scheduleName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Three-argument overload: the same remote name plus restTyp boxed to a Boolean, so the server
	 * picks its matching signature by argument count.
	 */
	@Override
	public DataInfo getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp) throws SQLException {
		String method = "getEventsByTableAndScheduleName";
		Object[] args = { tableName, scheduleName, new Boolean(restTyp) };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * schedule is the only argument; it is one of four ...CountBySchedule requests that differ
	 * only in the remote name.
	 */
	@Override
	public DataInfo getTaskEventsCountBySchedule(String schedule) throws SQLException {
		String method = "getTaskEventsCountBySchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same shape as getTaskEventsCountBySchedule.
	 */
	@Override
	public DataInfo getMediapoolsEventsCountBySchedule(String schedule) throws SQLException {
		String method = "getMediapoolsEventsCountBySchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * baseTable then id.
	 */
	@Override
	public DataInfo deleteEvent(String baseTable, String id) throws SQLException {
		String method = "deleteEvent";
		Object[] args = { baseTable, id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * schedule only.
	 */
	@Override
	public DataInfo getCommandEventsCountBySchedule(String schedule)
			throws SQLException {
		String method = "getCommandEventsCountBySchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * schedule only, under the newday-events remote name.
	 */
	@Override
	public DataInfo getNewdayEventsCountBySchedule(String schedule)
			throws SQLException {
		String method = "getNewdayEventsCountBySchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id is the sole argument.
	 */
	@Override
	public DataInfo getFromTermsAndNewdayEvents(String id)
			throws SQLException {
		String method = "getFromTermsAndNewdayEvents";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getDriveGroups()
			throws SQLException {
		String method = "getDriveGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * grpId only.
	 */
	@Override
	public DataInfo getDriveNumAndNamesByDriveGrpId(String grpId)
			throws SQLException {
			String method = "getDriveNumAndNamesByDriveGrpId";
			Object[] args = { grpId };
			return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends grpId; deleteDriveGroup and deleteDriveGroupsByGrpName are separate remote names.
	 */
	@Override
	public DataInfo deleteDriveGroups(String grpId)
			throws SQLException {
			String method = "deleteDriveGroups";
			Object[] args = { grpId };
			return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum is the one argument.
	 */
	@Override
	public DataInfo getDriveNumAndNamesByLoaderNum(String loaderNum)
    		throws SQLException {
    		String method = "getDriveNumAndNamesByLoaderNum";
    		Object[] args = { loaderNum };
    		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No-argument form of getLoaderNumsFromHwLoaders.
	 */
	@Override
	public DataInfo getLoaderNumsFromHwLoaders()
			throws SQLException {
		String method = "getLoaderNumsFromHwLoaders";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum only.
	 */
	@Override
	public DataInfo getHwDrivesCountByLoaderNum(String loaderNum)
			throws SQLException {
		String method = "getHwDrivesCountByLoaderNum";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends loaderNum under deleteHwLoader.
	 */
	@Override
	public DataInfo deleteHwLoader(String loaderNum)
			throws SQLException {
		String method = "deleteHwLoader";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loader only.
	 */
	@Override
	public DataInfo deleteLoaderContents(String loader)
			throws SQLException {
		String method = "deleteLoaderContents";
		Object[] args = { loader };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * location is the single argument.
	 */
	@Override
	public DataInfo getClientsCount(String location)
			throws SQLException {
		String method = "getClientsCount";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getLocation(String id)
			throws SQLException {
		String method = "getLocation";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * Two strings, parent then id; the Location-object overload of updateLocation further down
	 * uses the same remote name with one argument.
	 */
	@Override
	public DataInfo updateLocation(String parent, String id)
			throws SQLException {
		String method = "updateLocation";
		Object[] args = {parent, id };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * location then clientId.
	 */
	@Override
	public DataInfo updateClients(String location, String clientId)
		throws SQLException {
	String method = "updateClients";
	Object[] args = { location, clientId };
	return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getClient(String clientId)
			throws SQLException {
		String method = "getClient";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * name is passed through unchanged.
	 */
	@Override
	public DataInfo getLocationsByName(String name)
			throws SQLException {
		String method = "getLocationsByName";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getHwLoadersByClientId(String clientId)
			throws SQLException {
		String method = "getHwLoadersByClientId";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends clientId; getHwDrivesByGrpId near the end filters by group instead.
	 */
	@Override
	public DataInfo getHwDrivesByClientId(String clientId)
			throws SQLException {
		String method = "getHwDrivesByClientId";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId is the sole argument.
	 */
	@Override
	public DataInfo getSlrDbs(String clientId)
			throws SQLException {
		String method = "getSlrDbs";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * name only.
	 */
	@Override
	public DataInfo getSlrDbsByServiceName(String name)
			throws SQLException {
		String method = "getSlrDbsByServiceName";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getSlrServices(String clientId)
			throws SQLException {
		String method = "getSlrServices";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}
    
	/**
	 * driveNum is the one argument.
	 */
	@Override
	public DataInfo getLabelFromHwDrives(String driveNum)
			throws SQLException {
		String method = "getLabelFromHwDrives";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getTasksByClientId(String clientId)
    throws SQLException {
		String method = "getTasksByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * Sends clientId under getRestoreTasksByClientId.
	 */
	@Override
	public DataInfo getRestoreTasksByClientId(String clientId)
			throws SQLException {
		String method = "getRestoreTasksByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * parent only; getLocations(parent) above uses a different remote name.
	 */
	@Override
	public DataInfo getLocationsByParent(String parent)
    	throws SQLException {
		String method = "getLocationsByParent";
		Object[] args = {parent};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getDatumFromResults() 
	throws SQLException {
		String method = "getDatumFromResults";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * Empty argument list.
	 */
	@Override
	public DataInfo getLogDatesFromSlrLogs()
	throws SQLException {
		String method = "getLogDatesFromSlrLogs";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);		
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNamesFromSlrServices()
	throws SQLException {
		String method = "getNamesFromSlrServices";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getStartTimesFromRestoreResults() 
	throws SQLException {
		String method = "getStartTimesFromRestoreResults";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * pool only; getMediaByMediaPool near the end is a separate remote name.
	 */
	@Override
	public DataInfo getMediaByPool(String pool) throws SQLException {
		String method = "getMediaByPool";
		Object[] args = { pool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Three-argument getResults: from, to, client. Other overloads send six, seven or five
	 * elements under the same remote name, and the server picks the signature from the count and
	 * types.
	 */
	@Override
	public DataInfo getResults(String from, String to, String client) throws SQLException {
		String method = "getResults";
		Object[] args = { from, to, client };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * from, to, client in the same order as the three-argument getResults.
	 */
	@Override
	public DataInfo getMigratedTaskResults(String from, String to, String client) throws SQLException {
		String method = "getMigratedTaskResults";
		Object[] args = { from, to, client };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * chosenClient only; the two-argument form near the end adds a Boolean.
	 */
	@Override
	public DataInfo getTaskAndMaxStopTimeFromResults(String chosenClient) throws SQLException {
		String method = "getTaskAndMaxStopTimeFromResults";
		Object[] args = { chosenClient };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Four strings in the order from, to, chosenClient, viewTask.
	 */
	@Override
	public DataInfo getRestoreResults(String from, String to, String chosenClient, String viewTask) throws SQLException {
		String method = "getRestoreResults";
		Object[] args = { from, to, chosenClient, viewTask };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same argument order as getRestoreResults.
	 */
	@Override
	public DataInfo getStatesFromRestoreResults(String from, String to, String client, String viewTask) throws SQLException {
		String method = "getStatesFromRestoreResults";
		Object[] args = { from, to, client, viewTask };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * from, to, client.
	 */
	@Override
	public DataInfo getStatesFromResults(String from, String to, String client) throws SQLException {
		String method = "getStatesFromResults";
		Object[] args = { from, to, client };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * from, to, name.
	 */
	@Override
	public DataInfo getStatesFromSlrLogs(String from, String to, String name) throws SQLException {
		String method = "getStatesFromSlrLogs";
		Object[] args = { from, to, name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * String form of insertDefault: the refresh flag is set before key, value and userName are
	 * sent, so the next getDefaultsValue reloads every default from the server even if this insert
	 * fails.
	 */
	@Override
	public DataInfo insertDefault(String key, String value, String userName) throws SQLException {
		String method = "insertDefault";
		Object[] args = { key, value, userName };
		setRefreshDefaultsDataFlag(true);
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAccounts() throws SQLException {
		String method = "getAccounts";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Empty argument list.
	 */
	@Override
	public DataInfo getNamesFromAccounts() throws SQLException {
		String method = "getNamesFromAccounts";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * One-argument form. getDefaultsValue calls the no-argument getDefaults instead, so this form
	 * does not touch the cache.
	 */
	@Override
	public DataInfo getDefaults(String userName) throws SQLException {
		String method = "getDefaults";
		Object[] args = {userName};
		return getRetValThrowingSQLException(method, args);
	}
	
 	/**
 	 * mediaTyp only.
 	 */
 	@Override
 	public DataInfo getMediaTypesCount(String mediaTyp) throws SQLException {
		 String method = "getMediaTypesCount";
		Object[] args = { mediaTyp };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * mediaTyp is the single argument.
	 */
	@Override
	public DataInfo deleteMediaType(String mediaTyp) throws SQLException {
		String method = "deleteMediaType";
		Object[] args = { mediaTyp };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getCapacities() throws SQLException {
		String method = "getCapacities";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getDriveTypes() throws SQLException {
		String method = "getDriveTypes";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
 
	/**
	 * mediaTyp then driveTyp.
	 */
	@Override
	public DataInfo getKapazNumFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		String method = "getKapazNumFromCapacities";
		Object[] args = { mediaTyp, driveTyp };
		return getRetValThrowingSQLException(method, args);
	}
 
	/**
	 * No arguments; getMediaType(mediaTyp) further down fetches one.
	 */
	@Override
	public DataInfo getMediaTypes() throws SQLException {
		String method = "getMediaTypes";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same argument order as getKapazNumFromCapacities: mediaTyp, then driveTyp.
	 */
	@Override
	public DataInfo getProtectionFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		String method = "getProtectionFromCapacities";
		Object[] args = { mediaTyp, driveTyp };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Capacity object; updateCapacity below sends the same type under another name.
	 */
	@Override
	public DataInfo insertCapacity(Capacity capacity) throws SQLException {
		String method = "insertCapacity";
		Object[] args = { capacity };
		return getRetValThrowingSQLException(method, args);
	}

		/**
		 * The Capacity object is the only argument.
		 */
		@Override
		public DataInfo updateCapacity(Capacity capacity) throws SQLException {
		String method = "updateCapacity";
		Object[] args = { capacity };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * One DriveType object.
	 */
	@Override
	public DataInfo insertDriveType(DriveType driveType) throws SQLException {
		String method = "insertDriveType";
		Object[] args = { driveType };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * One MediaType object.
	 */
	@Override
	public DataInfo insertMediaType(MediaType mediaType) throws SQLException {
		String method = "insertMediaType";
		Object[] args = { mediaType };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo deleteServer(String name) throws SQLException {
		String method = "deleteServer";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getOsFromOperSystems() throws SQLException {
		String method = "getOsFromOperSystems";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * platform only.
	 */
	@Override
	public DataInfo getOsFromOperSystemsByPlatform(String platform) throws SQLException {
		String method = "getOsFromOperSystemsByPlatform";
		Object[] args = { platform };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name is the one argument.
	 */
	@Override
	public DataInfo getServer(String name) throws SQLException {
		String method = "getServer";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getServers() throws SQLException {
		String method = "getServers";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getServersCount(String name) throws SQLException {
		String method = "getServersCount";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Server object; updateServer below sends the same type.
	 */
	@Override
	public DataInfo insertServer(Server server) throws SQLException {
		String method = "insertServer";
		Object[] args = { server };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Server object only.
	 */
	@Override
	public DataInfo updateServer(Server server) throws SQLException {
		String method = "updateServer";
		Object[] args = { server };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * client name; getPlatformByClientId further down keys on an id.
	 */
	@Override
	public DataInfo getPlatformByClientName(String client) throws SQLException {
		String method = "getPlatformByClientName";
		Object[] args = { client };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getClientIds() throws SQLException {
		String method = "getClientIds";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getClientNames() throws SQLException {
		String method = "getClientNames";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * accountName only.
	 */
	@Override
	public DataInfo deleteAccount(String accountName) throws SQLException {
		String method = "deleteAccount";
		Object[] args = { accountName };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * accountName is the sole argument.
	 */
	@Override
	public DataInfo getAccount(String accountName) throws SQLException {
		String method = "getAccount";
		Object[] args = { accountName };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * accountName only.
	 */
	@Override
	public DataInfo getAccountCount(String accountName) throws SQLException {
		String method = "getAccountCount";
		Object[] args = { accountName };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * One Account object.
	 */
	@Override
	public DataInfo insertAccount(Account account) throws SQLException {
		String method = "insertAccount";
		Object[] args = { account };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * Account object only, under updateAccount.
	 */
	@Override
	public DataInfo updateAccount(Account account) throws SQLException {
		String method = "updateAccount";
		Object[] args = { account };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * Sends an empty argument list under getMaxPrioFromTaskEvents and returns the server's reply.
	 */
	@Override
	public DataInfo getMaxPrioFromTaskEvents() throws SQLException {
		DataInfo retVal = new DataInfo(new Integer(0), null);
		String method = "getMaxPrioFromTaskEvents";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * datum then client.
	 */
	@Override
	public DataInfo getRestartableResults(String datum, String client) throws SQLException {
		String method = "getRestartableResults";
		Object[] args = { datum, client };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * saveset only.
	 */
	@Override
	public DataInfo getResult(String saveset) throws SQLException {
		String method = "getResult";
		Object[] args = { saveset };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name is the one argument.
	 */
	@Override
	public DataInfo getGrpNameFromMediaPools(String name) throws SQLException {
		String method = "getGrpNameFromMediaPools";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException {
		String method = "getSloxInGrpCountFromTaskGroupRelations";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getResultValues() throws SQLException {
		String method = "getResultValues";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getCommandEvents() throws SQLException {
		String method = "getCommandEvents";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only; the names variant below sends the same argument under its own remote name.
	 */
	@Override
	public DataInfo getClientIdsFromClientsAndOperSystems(String clientId) throws SQLException {
		String method = "getClientIdsFromClientsAndOperSystems";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getClientNamesFromClientsAndOperSystems(String clientId) throws SQLException {
		String method = "getClientNamesFromClientsAndOperSystems";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	public DataInfo getClientsCountByClientId(String clientId) throws SQLException {
		DataInfo retVal = new DataInfo(new Integer(0), null);
		String method = "getClientsCountByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method, args);
		}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getClientsFromResults() throws SQLException {
		String method = "getClientsFromResults";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

    /**
     * saveset only.
     */
    @Override
    public DataInfo getLabelFromResultLbls(String saveset) throws SQLException {
		String method = "getLabelFromResultLbls";
		Object[] args = { saveset };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getLoaderNumFromHwDrives(String driveNum) throws SQLException {
		String method = "getLoaderNumFromHwDrives";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * Sends no arguments and returns the server's DataInfo.
	 */
	@Override
	public DataInfo getRestEolFromParamsFix() throws SQLException {
    		DataInfo retVal = new DataInfo();
    		retVal.setData(new Integer(0));
    		String method = "getRestEolFromParamsFix";
    		Object[] args = {};
    		return getRetValThrowingSQLException(method, args);
    }

	/**
	 * task only.
	 */
	@Override
	public DataInfo getRestoreTask(String task) throws SQLException {
		String method = "getRestoreTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends saveset and returns the server's count reply.
	 */
	@Override
	public DataInfo getRestoreTasksCount(String saveset) throws SQLException {
		DataInfo retVal = new DataInfo();
		retVal.setData(new Integer(0));
		String method = "getRestoreTasksCount";
		Object[] args = { saveset };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * originalSaveset only.
	 */
	@Override
	public DataInfo getResultByOriginalSaveset(String originalSaveset) throws SQLException {
		String method = "getResultByOriginalSaveset";
		Object[] args = { originalSaveset };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Order task, datum, cnt; getResultViaStartTim takes task, cnt, startTim, so the middle
	 * positions differ between the two.
	 */
	@Override
	public DataInfo getResultViaDatum(String task, String datum, String cnt) throws SQLException {
		String method = "getResultViaDatum";
		Object[] args = { task, datum, cnt };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task, cnt, startTim in that order.
	 */
	@Override
	public DataInfo getResultViaStartTim(String task, String cnt, String startTim) throws SQLException {
		String method = "getResultViaStartTim";
		Object[] args = { task, cnt, startTim };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Six-argument getResults: auftrag, from, to, allowedClients, then hideMigrated and
	 * brokenBackups, both boxed to Boolean. The server matches this form by count and types, so
	 * the two flags must stay last and in this order.
	 */
	@Override
	public DataInfo getResults(String auftrag, String from, String to, String allowedClients, boolean hideMigrated, boolean brokenBackups) throws SQLException {
		String method = "getResults";
		Object[] args = { auftrag, from, to, allowedClients, new Boolean(hideMigrated), new Boolean(brokenBackups) };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * saveset then allowedClients.
	 */
	@Override
	public DataInfo getResultsByLblsSaveset(String saveset, String allowedClients) throws SQLException {
		String method = "getResultsByLblsSaveset";
		Object[] args = { saveset, allowedClients };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task, cnt, startTim, the same order as getResultViaStartTim.
	 */
	@Override
	public DataInfo getSavesetFromResults(String task, String cnt, String startTim) throws SQLException {
		String method = "getSavesetFromResults";
		Object[] args = { task, cnt, startTim };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getSourceFromResults(String task) throws SQLException {
		String method = "getSourceFromResults";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * task is the one argument.
	 */
	@Override
	public DataInfo getTask(String task) throws SQLException {
		String method = "getTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One RestoreTask object; insertRestoreTask and updateRestoreTask are separate remote names.
	 */
	@Override
	public DataInfo storeRestoreTask(RestoreTask restoreTask) throws SQLException {
		String method = "storeRestoreTask";
		Object[] args = { restoreTask };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * saveset, fdiType, task in that order.
	 */
	@Override
	public DataInfo getLabels(String saveset, String fdiType, String task) throws SQLException {
		String method = "getLabels";
		Object[] args = { saveset, fdiType, task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getRestoreOptionsFromTasks(String task) throws SQLException {
		String method = "getRestoreOptionsFromTasks";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getINamesFromInterfacesAndHwDrives(String driveNum) throws SQLException {
		String method = "getINamesFromInterfacesAndHwDrives";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task, cnt, startTim.
	 */
	@Override
	public DataInfo getDriveNumFromResults(String task, String cnt, String startTim) throws SQLException {
		String method = "getDriveNumFromResults";
		Object[] args = { task, cnt, startTim };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One RestoreEvent object.
	 */
	@Override
	public DataInfo insertRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		String method = "insertRestoreEvent";
		Object[] args = { restoreEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Schedule object.
	 */
	@Override
	public DataInfo insertSchedule(Schedule schedule) throws SQLException {
		String method = "insertSchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Term object; storeTerm and updateTerm are separate remote names.
	 */
	@Override
	public DataInfo insertTerm(Term term) throws SQLException {
		String method = "insertTerm";
		Object[] args = { term };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Location object.
	 */
	@Override
	public DataInfo insertLocation(Location location) throws SQLException {
		String method = "insertLocation";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getLocationIdByName(String name) throws SQLException {
		String method = "getLocationIdByName";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getLocationNames() throws SQLException {
		String method = "getLocationNames";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxIdFromLocations() throws SQLException {
		String method = "getMaxIdFromLocations";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Location-object overload of updateLocation; the two-string form above shares the remote
	 * name.
	 */
	@Override
	public DataInfo updateLocation(Location location) throws SQLException {
		String method = "updateLocation";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * parent only.
	 */
	@Override
	public DataInfo getIdsFromLocationByParent(String parent) throws SQLException {
		String method = "getIdsFromLocationByParent";
		Object[] args = { parent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * location only.
	 */
	@Override
	public DataInfo getClientIdsFromClientsByLocation(String location) throws SQLException {
		String method = "getClientIdsFromClientsByLocation";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * location is the single argument.
	 */
	@Override
	public DataInfo getClientNamesFromClientsByLocation(String location) throws SQLException {
		String method = "getClientNamesFromClientsByLocation";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only; removeClientByName further down removes by name.
	 */
	@Override
	public DataInfo deleteClient(String clientId) throws SQLException {
		String method = "deleteClient";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo deleteInterfaces(String clientId) throws SQLException {
		String method = "deleteInterfaces";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo deleteInterfacesByTaskEvents(String clientId) throws SQLException {
		String method = "deleteInterfacesByTaskEvents";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends clientId and returns the server's reply.
	 */
	@Override
	public DataInfo getDriveNumsCountFromHwDrives(String clientId) throws SQLException {
		DataInfo retVal = new DataInfo(new Integer(0), null);
		String method = "getDriveNumsCountFromHwDrives";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getIdsFromLocations() throws SQLException {
		String method = "getIdsFromLocations";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One-argument form; getInterfaces() further down sends none under the same remote name.
	 */
	@Override
	public DataInfo getInterfaces(String clientId) throws SQLException {
		String method = "getInterfaces";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Sends clientId then iName and returns the server's reply.
	 */
	@Override
	public DataInfo getInterfacesCount(String clientId, String iName) throws SQLException {
		DataInfo retVal = new DataInfo(new Integer(0), null);
		String method = "getInterfacesCount";
		Object[] args = { clientId, iName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNamesFromLocations() throws SQLException {
		String method = "getNamesFromLocations";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getPlatformByClientId(String clientId) throws SQLException {
		String method = "getPlatformByClientId";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Interface object.
	 */
	@Override
	public DataInfo insertInterface(Interface interFace) throws SQLException {
		String method = "insertInterface";
		Object[] args = { interFace };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Client object.
	 */
	@Override
	public DataInfo updateClient(Client client) throws SQLException {
		String method = "updateClient";
		Object[] args = { client };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxClientIdFromClients() throws SQLException {
		String method = "getMaxClientIdFromClients";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Client object; insertClientWithNewClientId further down is a separate remote name.
	 */
	@Override
	public DataInfo insertClient(Client client) throws SQLException {
		String method = "insertClient";
		Object[] args = { client };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum only.
	 */
	@Override
	public DataInfo getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		String method = "getDriveNumsFromHwDrivesByLoaderNum";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

    /**
     * loaderNum is the one argument.
     */
    @Override
    public DataInfo getHwLoader(String loaderNum) throws SQLException {
		String method = "getHwLoader";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

    /**
     * No arguments.
     */
    @Override
    public DataInfo getMaxLoaderNumFromHwLoaders() throws SQLException {
		String method = "getMaxLoaderNumFromHwLoaders";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One HwLoader object.
	 */
	@Override
	public DataInfo insertHwLoader(HwLoader hwLoader) throws SQLException {
		String method = "insertHwLoader";
		Object[] args = { hwLoader };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getIdsFromClients() throws SQLException {
		String method = "getIdsFromClients";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * HwLoader object only.
	 */
	@Override
	public DataInfo updateHwLoader(HwLoader hwLoader) throws SQLException {
		String method = "updateHwLoader";
		Object[] args = { hwLoader };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * auftrag, allowedClients, then includeBroken boxed to Boolean.
	 */
	@Override
	public DataInfo getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) throws SQLException {
		String method = "getDatesFromResults";
		Object[] args = { auftrag, allowedClients, new Boolean(includeBroken) };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getRTasksFromRestoreTasks() throws SQLException {
		String method = "getRTasksFromRestoreTasks";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * allowedClients only.
	 */
	@Override
	public DataInfo getTasksFromResults(String allowedClients) throws SQLException {
		String method = "getTasksFromResults";
		Object[] args = { allowedClients };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getClientIdFromClients(String name) throws SQLException {
		String method = "getClientIdFromClients";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Order clientID then device; getHwDriveByDeviceAndClientId further down sends device first,
	 * so the two must not be mixed up.
	 */
	@Override
	public DataInfo getDriveNumsByHwDrive(String clientID, String device) throws SQLException {
		String method = "getDriveNumsByHwDrive";
		Object[] args = {clientID, device};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum then loaderDrive.
	 */
	@Override
	public DataInfo getDriveNumsByLoader(String loaderNum, String loaderDrive) throws SQLException {
		String method = "getDriveNumsByLoader";
		Object[] args = {loaderNum, loaderDrive};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getGrpIdFromDriveGroups(String grpName) throws SQLException {
		String method = "getGrpIdFromDriveGroups";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getHwDrives() throws SQLException {
		String method = "getHwDrives";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getLoaderDriveFromHwDrives(String driveNum) throws SQLException {
		String method = "getLoaderDriveFromHwDrives";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}

  	/**
  	 * name is the single argument.
  	 */
  	@Override
  	public DataInfo getLoaderDrivesFromHwDrivesByName(String name) throws SQLException {
		String method = "getLoaderDrivesFromHwDrivesByName";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxDriveNumFromHwDrives() throws SQLException {
		String method = "getMaxDriveNumFromHwDrives";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getTypFromDriveGroups(String grpName) throws SQLException {
		String method = "getTypFromDriveGroups";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpId only.
	 */
	@Override
	public DataInfo getDriveGroupByGrpId(String grpId) throws SQLException {
    		String method = "getDriveGroupByGrpId";
    		Object[] args = { grpId };
    		return getRetValThrowingSQLException(method, args);
    }

	/**
	 * grpId only; the explicit new Object[] form builds the same one-element array as the short
	 * form.
	 */
	@Override
	public DataInfo getTypFromHwDrives(String grpId) throws SQLException {
		String method = "getTypFromHwDrives";
		Object[] args = new Object[] { grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getClientIdAndNameByHwDriveNum(String driveNum) throws SQLException {
    		String method = "getClientIdAndNameByHwDriveNum";
    		Object[] args = { driveNum };
    		return getRetValThrowingSQLException(method, args);
	}
    
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getGrpNamesFromDriveGroups() throws SQLException {
		String method = "getGrpNamesFromDriveGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One HwDrive object.
	 */
	@Override
	public DataInfo insertHwDrive(HwDrive hwDrive) throws SQLException {
		String method = "insertHwDrive";
		Object[] args = { hwDrive };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * HwDrive object only.
	 */
	@Override
	public DataInfo updateHwDrive(HwDrive hwDrive) throws SQLException {
		String method = "updateHwDrive";
		Object[] args = { hwDrive };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderDrive then name.
	 */
	@Override
	public DataInfo updateHwDriveLoaderDrive(String loaderDrive, String name) throws SQLException {
		String method = "updateHwDriveLoaderDrive";
		Object[] args = { loaderDrive, name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Order typ then grpId; updateHwDriveTypByGrpId further down sends the group id first.
	 */
	@Override
	public DataInfo updateHwDriveTyp(String typ, String grpId) throws SQLException {
		String method = "updateHwDriveTyp";
		Object[] args = { typ, grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getRestoreEventsCount(String task) throws SQLException {
		String method = "getRestoreEventsCount";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * poolId only.
	 */
	@Override
	public DataInfo getDriveGroupByMediaPoolsId(String poolId) throws SQLException {
		String method = "getDriveGroupByMediaPoolsId";
		Object[] args = { poolId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpId only.
	 */
	@Override
	public DataInfo getDriveNumsFromHwDrivesByGrpId(String grpId) throws SQLException {
		String method = "getDriveNumsFromHwDrivesByGrpId";
		Object[] args = { grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * poolId is the single argument.
	 */
	@Override
	public DataInfo getLabelCountFromMedia(String poolId) throws SQLException {
		String method = "getLabelCountFromMedia";
		Object[] args = { poolId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * mediapool only.
	 */
	@Override
	public DataInfo getLocationsFromMediapoolRelation(String mediapool) throws SQLException {
		String method = "getLocationsFromMediapoolRelation";
		Object[] args = { mediapool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum only.
	 */
	@Override
	public DataInfo getMediaTypeByHwLoadersNum(String loaderNum) throws SQLException {
		String method = "getMediaTypeByHwLoadersNum";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

    /**
     * clientId only.
     */
    @Override
    public DataInfo  getOperSystemByClientId(String clientId) throws SQLException {
    		String method = "getOperSystemByClientId";
    		Object[] args = { clientId };
    		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * grpId only.
	 */
	@Override
	public DataInfo deleteDriveGroup(String grpId) throws SQLException {
		String method = "deleteDriveGroup";
		Object[] args = { grpId };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * grpId only.
	 */
	@Override
	public DataInfo getHwDrivesCountByGrpId(String grpId) throws SQLException {
		String method = "getHwDrivesCountByGrpId";
		Object[] args = { grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxGrpIdFromDrivesGroups() throws SQLException {
		String method = "getMaxGrpIdFromDrivesGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);		
	}

	/**
	 * One DriveGroup object.
	 */
	@Override
	public DataInfo insertDriveGroup(DriveGroup driveGroup) throws SQLException {
		String method = "insertDriveGroup";
		Object[] args = { driveGroup };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * DriveGroup object only.
	 */
	@Override
	public DataInfo updateDriveGroup(DriveGroup driveGroup) throws SQLException {
		String method = "updateDriveGroup";
		Object[] args = { driveGroup };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getSchedulesFromTaskEvents(String object) throws SQLException {
		String method = "getSchedulesFromTaskEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getTasksFromTaskGroupRelations(String grpName) throws SQLException {
		String method = "getTasksFromTaskGroupRelations";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getNameFromClient(String clientId) throws SQLException {
		String method = "getNameFromClient";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * backupType only.
	 */
	@Override
	public DataInfo getTaskType(String backupType) throws SQLException {
		String method = "getTaskType";
		Object[] args = { backupType };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getOperSystemAndSbcVersionByClientId(String clientId) throws SQLException {
		String method = "getOperSystemAndSbcVersionByClientId";
		Object[] args = { clientId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One Task object; updateTask and updateTaskTransaction are separate remote names.
	 */
	@Override
	public DataInfo insertTask(Task task) throws SQLException {
		String method = "insertTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One TaskGroupRelation object.
	 */
	@Override
	public DataInfo insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		String method = "insertTaskGroupRelation";
		Object[] args = { taskGroupRelation };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Task object only, under updateTaskTransaction.
	 */
	@Override
	public DataInfo updateTaskTransaction(Task task) throws SQLException {
		String method = "updateTaskTransaction";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getGrpNamesFromTaskGroupRelations(String task) throws SQLException {
		String method = "getGrpNamesFromTaskGroupRelations";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getNamesFromRestoreUsers(String task) throws SQLException {
		String method = "getNamesFromRestoreUsers";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getSchedulesFromRestoreEvents(String object) throws SQLException {
		String method = "getSchedulesFromRestoreEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo deleteTaskGroupRelation(String grpName) throws SQLException {
		String method = "deleteTaskGroupRelation";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getTaskEventsCountByObject(String object) throws SQLException {
		String method = "getTaskEventsCountByObject";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getTaskGroup(String grpName) throws SQLException {
		String method = "getTaskGroup";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getTaskGroupRelationsCountByGrpName(String grpName) throws SQLException {
		String method = "getTaskGroupRelationsCountByGrpName";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getTaskGroupsCount(String grpName) throws SQLException {
		String method = "getTaskGroupsCount";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getTasksFromTasksGroups(String grpName) throws SQLException {
		String method = "getTasksFromTasksGroups";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One TaskGroup object.
	 */
	@Override
	public DataInfo insertTaskGroup(TaskGroup taskGroup) throws SQLException {
		String method = "insertTaskGroup";
		Object[] args = { taskGroup };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * TaskGroup object only.
	 */
	@Override
	public DataInfo updateTaskGroup(TaskGroup taskGroup) throws SQLException {
		String method = "updateTaskGroup";
		Object[] args = { taskGroup };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getBackupTypesFromTaskTypes() throws SQLException {
		String method = "getBackupTypesFromTaskTypes";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * clientName only.
	 */
	@Override
	public DataInfo getOperSystemByClientName(String clientName) throws SQLException {
		String method = "getOperSystemByClientName";
		Object[] args = { clientName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getTaskTypes() throws SQLException {
		String method = "getTaskTypes";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getPermittedClientsCount() throws SQLException {
		String method = "getPermittedClientsCount";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getRealHwLoadersCount() throws SQLException {
		String method = "getRealHwLoadersCount";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * lader is the single argument.
	 */
	@Override
	public DataInfo getLabelsFromMediaByLoader(String lader) throws SQLException {
		String method = "getLabelsFromMediaByLoader";
		Object[] args = { lader };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getSlotsFromHwLoadersByLoaderNum() throws SQLException {
		String method = "getSlotsFromHwLoadersByLoaderNum";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getDriveNumsByMediaPoolsName(String name) throws SQLException {
		String method = "getDriveNumsByMediaPoolsName";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * mediapool only.
	 */
	@Override
	public DataInfo getMediapoolLocationsFromMediapoolRelations(String mediapool) throws SQLException {
		String method = "getMediapoolLocationsFromMediapoolRelations";
		Object[] args = { mediapool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getMediatypesByHwDrivesNum(String driveNum) throws SQLException {
		String method = "getMediatypesByHwDrivesNum";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getLoaderInfoByHwDriveNum(String driveNum) throws SQLException {
		String method = "getLoaderInfoByHwDriveNum";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getGrpIdsFromDriveGroups() throws SQLException {
		String method = "getGrpIdsFromDriveGroups";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One MediaPool object.
	 */
	@Override
	public DataInfo insertMediaPool(MediaPool mediaPool) throws SQLException {
		String method = "insertMediaPool";
		Object[] args = { mediaPool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getSchedulesFromMediapoolsEvents(String object) throws SQLException {
		String method = "getSchedulesFromMediapoolsEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getClientIdsFromClients() throws SQLException {
		String method = "getClientIdsFromClients";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo deleteHwDrive(String driveNum) throws SQLException {
		String method = "deleteHwDrive";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getTaskEventsCountByDriveNum(String driveNum) throws SQLException {
		String method = "getTaskEventsCountByDriveNum";
		Object[] args = { driveNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One-argument form of getScheduleCount; the no-argument form shares the remote name.
	 */
	@Override
	public DataInfo getScheduleCount(String name) throws SQLException {
		String method = "getScheduleCount";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getRestoreEventsCountById(String id) throws SQLException {
		String method = "getRestoreEventsCountById";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * saveset only.
	 */
	@Override
	public DataInfo getResultLbls(String saveset) throws SQLException {
		String method = "getResultLbls";
		Object[] args = { saveset };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * label only.
	 */
	@Override
	public DataInfo getResultsByLabel(String label) throws SQLException {
		String method = "getResultsByLabel";
		Object[] args = { label };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One RestoreTask object.
	 */
	@Override
	public DataInfo insertRestoreTask(RestoreTask restoreTask) throws SQLException {
		String method = "insertRestoreTask";
		Object[] args = { restoreTask };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * RestoreTask object only.
	 */
	@Override
	public DataInfo updateRestoreTask(RestoreTask restoreTask) throws SQLException {
		String method = "updateRestoreTask";
		Object[] args = { restoreTask };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * restoreId only.
	 */
	@Override
	public DataInfo getRestoreResultByRestoreId(String restoreId) throws SQLException {
		String method = "getRestoreResultByRestoreId";
		Object[] args = { restoreId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * startTim only.
	 */
	@Override
	public DataInfo getRestoreResultByStartTim(String startTim) throws SQLException {
		String method = "getRestoreResultByStartTim";
		Object[] args = { startTim };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object is the one argument; it is one of four getObjectsFrom...Events requests that differ
	 * only in the remote name.
	 */
	@Override
	public DataInfo getObjectsFromCommandEvents(String object) throws SQLException {
		String method = "getObjectsFromCommandEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Same shape as getObjectsFromCommandEvents.
	 */
	@Override
	public DataInfo getObjectsFromMediapoolsEvents(String object) throws SQLException {
		String method = "getObjectsFromMediapoolsEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getObjectsFromNewdayEvents(String object) throws SQLException {
		String method = "getObjectsFromNewdayEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getObjectsFromTaskEvents(String object) throws SQLException {
		String method = "getObjectsFromTaskEvents";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * loaderNum only.
	 */
	@Override
	public DataInfo getMediaPoolsNameAndIdByHwLoadersNum(String loaderNum) throws SQLException {
		String method = "getMediaPoolsNameAndIdByHwLoadersNum";
		Object[] args = { loaderNum };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo deleteMediaPool(String name) throws SQLException {
		String method = "deleteMediaPool";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getMediaPoolsAndDriveGroups(String name) throws SQLException {
		String method = "getMediaPoolsAndDriveGroups";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMediapoolLocationsCount() throws SQLException {
		String method = "getMediapoolLocationsCount";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * MediaPool object only.
	 */
	@Override
	public DataInfo updateMediaPool(MediaPool mediaPool) throws SQLException {
		String method = "updateMediaPool";
		Object[] args = { mediaPool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getNextTaskOrderFromTaskGroupRelations(String grpName) throws SQLException {
		String method = "getNextTaskOrderFromTaskGroupRelations";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getTaskEventsByObject(String object) throws SQLException {
		String method = "getTaskEventsByObject";
		Object[] args = { object };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getTasksCount(String task) throws SQLException {
		String method = "getTasksCount";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * schedule only.
	 */
	@Override
	public DataInfo getTermBySchedule(String schedule) throws SQLException {
		String method = "getTermBySchedule";
		Object[] args = { schedule };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getTerm(String id) throws SQLException {
		String method = "getTerm";
		Object[] args = { id };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One TaskEvent object.
	 */
	@Override
	public DataInfo insertTaskEvent(TaskEvent taskEvent) throws SQLException {
		String method = "insertTaskEvent";
		Object[] args = { taskEvent };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * lader then slot.
	 */
	@Override
	public DataInfo resetLaderAndSlotFromMedia(String lader, String slot) throws SQLException {
		String method = "resetLaderAndSlotFromMedia";
		Object[] args = { lader, slot };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Media-object overload of updateMedia; the two-string form above sends sperrkz and label
	 * under the same remote name.
	 */
	@Override
	public DataInfo updateMedia(Media media) throws SQLException {
		String method = "updateMedia";
		Object[] args = { media };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getOsFromClients(String name) throws SQLException {
		String method = "getOsFromClients";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * os only.
	 */
	@Override
	public DataInfo getPlatformFromOperSystems(String os) throws SQLException {
		String method = "getPlatformFromOperSystems";
		Object[] args = { os };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task, cnt, startTim, the same order as getSavesetFromResults.
	 */
	@Override
	public DataInfo getBackupTypeFromResults(String task, String cnt, String startTim) throws SQLException {
		String method = "getBackupTypeFromResults";
		Object[] args = { task, cnt, startTim };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * location only.
	 */
	@Override
	public DataInfo getValuesFromClientsAndTasks(String location) throws SQLException {
		String method = "getValuesFromClientsAndTasks";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * location only.
	 */
	@Override
	public DataInfo getValuesFromClientsAndRestoreTasks(String location) throws SQLException {
		String method = "getValuesFromClientsAndRestoreTasks";
		Object[] args = { location };
		return getRetValThrowingSQLException(method, args);
	}

		/**
		 * driveGrp only.
		 */
		@Override
		public DataInfo getMediaPoolsCountByDriveGrp(String driveGrp) throws SQLException {
		String method = "getMediaPoolsCountByDriveGrp";
		Object[] args = { driveGrp };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * driveGrp only.
	 */
	@Override
	public DataInfo getNamesFromMediaPoolsByDriveGrp(String driveGrp) throws SQLException {
		String method = "getNamesFromMediaPoolsByDriveGrp";
		Object[] args = { driveGrp };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpId only.
	 */
	@Override
	public DataInfo getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException {
		String method = "getLoaderDrivesFromHwDrivesByGrpId";
		Object[] args = { grpId };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo getGrpNameCount(String grpName)	throws SQLException {
		String method = "getGrpNameCount";
		Object[] args = { grpName };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Two-argument form, clientId then backupType; the three-argument form further down sends
	 * clientId, query, taskId under the same remote name.
	 */
	@Override
	public DataInfo getClientsViaBackupType(String clientId, String backupType) throws SQLException {
		String method = "getClientsViaBackupType";
		Object[] args = { clientId, backupType };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * fromUser then toUser; swapping them reverses the direction of the copy request.
	 */
	@Override
	public DataInfo copyPreferences(String fromUser, String toUser)	throws SQLException {
		String method = "copyPreferences";
		Object[] args = { fromUser, toUser };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getPrefNodesFromPreferences() throws SQLException {
		String method = "getPrefNodesFromPreferences";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getPrefUsersFromPreferences() throws SQLException {
		String method = "getPrefUsersFromPreferences";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * prefNode, prefKey, prefUser in that order.
	 */
	@Override
	public DataInfo getPreferenceValue(String prefNode, String prefKey, String prefUser) throws SQLException {
		String method = "getPreferenceValue";
		Object[] args = { prefNode, prefKey, prefUser };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * prefUser only.
	 */
	@Override
	public DataInfo getPreferencesByPrefUsers(String prefUser) throws SQLException {
		String method = "getPreferencesByPrefUsers";
		Object[] args = { prefUser };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo deletePreferences(String name) throws SQLException {
		String method = "deletePreferences";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getCommands() throws SQLException {
		String method = "getCommands";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * The Command array is one element of args, as in saveMediapoolLocations.
	 */
	@Override
	public DataInfo saveCommands(Command[] infos) throws SQLException {
		String method = "saveCommands";
		Object[] args = { infos };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNamesFromCommands() throws SQLException {
		String method = "getNamesFromCommands";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getCommand(String name) throws SQLException {
		String method = "getCommand";
		Object[] args = { name };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * mediaPool only.
	 */
	@Override
	public DataInfo getMediapoolInRestoreEventsCount(String mediaPool) throws SQLException {
		String method = "getMediapoolInRestoreEventsCount";
		Object[] args = { mediaPool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * mediaPool only.
	 */
	@Override
	public DataInfo getMediapoolInTaskEventsCount(String mediaPool) throws SQLException {
		String method = "getMediapoolInTaskEventsCount";
		Object[] args = { mediaPool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * mediaPool only.
	 */
	@Override
	public DataInfo getTaskEventsByMediaPool(String mediaPool) throws SQLException {
		String method = "getTaskEventsByMediaPool";
		Object[] args = { mediaPool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * mediaPool only.
	 */
	@Override
	public DataInfo getRestoreEventsByMediaPool(String mediaPool) throws SQLException {
		String method = "getRestoreEventsByMediaPool";
		Object[] args = { mediaPool };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getDefaultInterfaceInfos()throws SQLException{
		String method = "getDefaultInterfaceInfos";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments; retrieveLoaders above is a separate remote name.
	 */
	@Override
	public DataInfo getLoaders()throws SQLException{
		String method = "getLoaders";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * scheduleName only.
	 */
	@Override
	public DataInfo getTaskEventsByScheduleName(String scheduleName) throws SQLException {
		String method = "getTaskEventsByScheduleName";
		Object[] args = {scheduleName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * One Term object.
	 */
	@Override
	public DataInfo updateTerm(Term term) throws SQLException {
		String method = "updateTerm";
		Object[] args = {term};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * The FilterSet goes as one object argument; retrieveMediaWithDrive at the end sends the same
	 * type under another name.
	 */
	@Override
	public DataInfo retrieveMedia(FilterSet filterSet) throws SQLException {
		String method = "retrieveMedia";
		Object[] args = {filterSet};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * new Object[0] is the same empty argument list as {} in other methods.
	 */
	@Override
	public DataInfo getAllLocations() throws SQLException {
		String method = "getAllLocations";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * taskEventId only.
	 */
	@Override
	public DataInfo removeTaskEvent(String taskEventId) throws SQLException {
		String method = "removeTaskEvent";
		Object[] args = {taskEventId};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllTaskEvents() throws SQLException {
		String method = "getAllTaskEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}
	
	/**
	 * name only; getMediaPools(String[]) further down fetches several at once.
	 */
	@Override
	public DataInfo getMediaPool(String name) throws SQLException {
		String method = "getMediaPool";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * iName only.
	 */
	@Override
	public DataInfo existInterfaceName(String iName) throws SQLException {
		String method = "existInterfaceName";
		Object[] args = {iName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * TaskEvent object only.
	 */
	@Override
	public DataInfo updateTaskEvent(TaskEvent taskEvent) throws SQLException {
		String method = "updateTaskEvent";
		Object[] args = {taskEvent};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo getClientsByName(String name) throws SQLException {
		String method = "getClientsByName";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * name only.
	 */
	@Override
	public DataInfo removeClientByName(String name) throws SQLException {
		String method = "removeClientByName";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllClients() throws SQLException {
		String method = "getAllClients";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * One Client object.
	 */
	@Override
	public DataInfo insertClientWithNewClientId(Client client) throws SQLException {
		String method = "insertClientWithNewClientId";
		Object[] args = {client};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * taskName only.
	 */
	@Override
	public DataInfo removeTaskByName(String taskName) throws SQLException {
		String method = "removeTaskByName";
		Object[] args = {taskName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * id only; getRssNotification(id) further down is a separate remote name.
	 */
	@Override
	public DataInfo getNotification(String id) throws SQLException {
		String method = "getNotification";
		Object[] args = {id};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllRssNotifications() throws SQLException {
		String method = "getAllRssNotifications";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Two-string form of getRssNotification; the one- and three-argument forms share the remote
	 * name and are told apart by count.
	 */
	@Override
	public DataInfo getRssNotification(String title, String description) throws SQLException {
		String method = "getRssNotification";
		Object[] args = {title, description};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * The Notification array travels as one argument.
	 */
	@Override
	public DataInfo updateNotifications(Notification[] infos) throws SQLException {
		String method = "updateNotifications";
		Object[] args = {infos};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Three-argument form: title, description, then the Date object.
	 */
	@Override
	public DataInfo getRssNotification(String title, String description, Date publishingDate) throws SQLException {
		String method = "getRssNotification";
		Object[] args = {title, description, publishingDate};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllNotAcknowledgedNotifications() throws SQLException {
		String method = "getAllNotAcknowledgedNotifications";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * One-argument form of getRssNotification.
	 */
	@Override
	public DataInfo getRssNotification(String id) throws SQLException {
		String method = "getRssNotification";
		Object[] args = {id};
		return getRetValThrowingSQLException(method, args);
	}

	/** Stores a new notification (getopt cli.CliNotification, through CliDataAccess). */
	public DataInfo insertNotification(Notification notification) throws SQLException {
		// notification is sent as the one argument.
		String method = "insertNotification";
		Object[] args = {notification};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo updateNotificationWithActionCloseToResolved() throws SQLException {
		String method = "updateNotificationWithActionCloseToResolved";
		Object[] args = {};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * The String array of ids is one element and user the second, so the server receives two
	 * arguments whatever the array length.
	 */
	@Override
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user) throws SQLException {
		String method = "updateNotificationSetAcknowledgedToResolved";
		Object[] args = {notificationIDs, user};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * id then comment.
	 */
	@Override
	public DataInfo updateNotificationAckComment(String id, String comment) throws SQLException {
		String method = "updateNotificationAckComment";
		Object[] args = {id, comment};
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getDriveCounters() throws SQLException {
		String method = "getDriveCounters";
		return getRetValThrowingSQLException(method,new Object[0]);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllTasks() throws SQLException {
		String method = "getAllTasks";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * Task object only.
	 */
	@Override
	public DataInfo updateTask(Task task) throws SQLException {
		String method = "updateTask";
		Object[] args = {task};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo removeTaskGroupByName(String name) throws SQLException {
		String method = "removeTaskGroupByName";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllTaskGroupRelations() throws SQLException {
		String method = "getAllTaskGroupRelations";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * TaskGroupRelation object only.
	 */
	@Override
	public DataInfo updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		String method = "updateTaskGroupRelation";
		Object[] args = {taskGroupRelation};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * TaskGroupRelation object only.
	 */
	@Override
	public DataInfo removeTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		String method = "removeTaskGroupRelation";
		Object[] args = {taskGroupRelation};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * schedule only.
	 */
	@Override
	public DataInfo removeScheduleByName(String schedule) throws SQLException {
		String method = "removeScheduleByName";
		Object[] args = {schedule};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * The SesamTable array is one argument, like the other save methods that take arrays.
	 */
	@Override
	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {
		String method = "saveSchedules";
		Object[] args = {infos};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * One-argument form of getTaskGroups.
	 */
	@Override
	public DataInfo getTaskGroups(String grpName) throws SQLException {
		String method = "getTaskGroups";
		Object[] args = {grpName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * name only.
	 */
	@Override
	public DataInfo deleteCommandByName(String name) throws SQLException {
		String method = "deleteCommandByName";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * One Command object.
	 */
	@Override
	public DataInfo updateCommand(Command command) throws SQLException {
		String method = "updateCommand";
		Object[] args = {command};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * RestoreEvent object only.
	 */
	@Override
	public DataInfo updateRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		String method = "updateRestoreEvent";
		Object[] args = {restoreEvent};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getRestoreEvents() throws SQLException {
		String method = "getRestoreEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMigrationEvents() throws SQLException {
		String method = "getMigrationEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * termId only.
	 */
	@Override
	public DataInfo removeTerm(String termId) throws SQLException {
		String method = "removeTerm";
		Object[] args = {termId};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * rTask only.
	 */
	@Override
	public DataInfo getMigrationTask(String rTask) throws SQLException {
		String method = "getMigrationTask";
		Object[] args = {rTask};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * One MigrationTask object.
	 */
	@Override
	public DataInfo saveMigrationTask(MigrationTask migrationTask) throws SQLException {
		String method = "saveMigrationTask";
		Object[] args = {migrationTask};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * MigrationTask object only; removeMigrationTaskNew further down sends the same type under
	 * another name.
	 */
	@Override
	public DataInfo removeMigrationTask(MigrationTask migrationTask) throws SQLException {
		String method = "removeMigrationTask";
		Object[] args = {migrationTask};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * task then date.
	 */
	@Override
	public DataInfo getResultFromMaxCntByTaskAndDate(String task, String date) throws SQLException {
		String method = "getResultFromMaxCntByTaskAndDate";
		Object[] args = {task, date};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo getResultFromMaxDateAndCntByTask(String task) throws SQLException {
		String method = "getResultFromMaxDateAndCntByTask";
		Object[] args = {task};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveTyp only.
	 */
	@Override
	public DataInfo getDriveTypeFromDriveTypes(String driveTyp) throws SQLException {
		String method = "getDriveTypeFromDriveTypes";
		Object[] args = {driveTyp};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * mediaTyp only.
	 */
	@Override
	public DataInfo getMediaTypeFromMediaTypes(String mediaTyp) throws SQLException {
		String method = "getMediaTypeFromMediaTypes";
		Object[] args = {mediaTyp};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * storagePool only.
	 */
	@Override
	public DataInfo getMediaPoolLocationByName(String storagePool) throws SQLException {
		String method = "getMediaPoolLocationByName";
		Object[] args = {storagePool};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * The query text is sent unchanged to the server's executeQuery; nothing on this side checks
	 * or rewrites it before sending.
	 */
	@Override
	public DataInfo executeQuery(String query) throws SQLException {
		String method = "executeQuery";
		Object[] args = {query};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getRestoreTaskNames() throws SQLException {
		String method = "getRestoreTaskNames";
		Object[] args = {};
		return getRetValThrowingSQLException(method,args); 
	}	
	
	/**
	 * The whole Vector is a single argument, so the server receives every Markable entry in one
	 * call, in vector order.
	 */
	@Override
	public DataInfo executeTransaction(Vector<Markable> transaction) throws SQLException {
		String method = "executeTransaction";
		Object[] args = {transaction};
		return getRetValThrowingSQLException(method,args); 
	}

	public DataInfo removeMigrationTaskNew(MigrationTask migrationTask) throws SQLException {
		String method = "removeMigrationTaskNew";
		Object[] args = {migrationTask};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * MigrationTask object only.
	 */
	@Override
	public DataInfo updateMigrationTask(MigrationTask migrationTask) throws SQLException {
		String method = "updateMigrationTask";
		Object[] args = {migrationTask};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * One MigrationTask object.
	 */
	@Override
	public DataInfo insertMigrationTask(MigrationTask migrationTask) throws SQLException {
		String method = "insertMigrationTask";
		Object[] args = {migrationTask};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMigrationTasks() throws SQLException {
		String method = "getMigrationTasks";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * One MigrationEvent object.
	 */
	@Override
	public DataInfo insertMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		String method = "insertMigrationEvent";
		Object[] args = {migrationEvent};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * MigrationEvent object only.
	 */
	@Override
	public DataInfo updateMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		String method = "updateMigrationEvent";
		Object[] args = {migrationEvent};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * id only; deleteMigrationEvent further down is a separate remote name.
	 */
	@Override
	public DataInfo removeMigrationEvent(String id) throws SQLException {
		String method = "removeMigrationEvent";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * label only.
	 */
	@Override
	public DataInfo removeMediaByLabel(String label) throws SQLException {
		String method = "removeMediaByLabel";
		Object[] args = {label};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo removeTaskGroupRelationByTask(String task) throws SQLException {
		String method = "removeTaskGroupRelationByTask";
		Object[] args = {task};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo removeTaskEventsByTask(String task) throws SQLException {
		String method = "removeTaskEventsByTask";
		Object[] args = {task};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * mediaTyp only.
	 */
	@Override
	public DataInfo getMediaType(String mediaTyp) throws SQLException {
		String method = "getMediaType";
		Object[] args = {mediaTyp};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * grpName only.
	 */
	@Override
	public DataInfo deleteDriveGroupsByGrpName(String grpName) throws SQLException {
		String method = "deleteDriveGroupsByGrpName";
		Object[] args = {grpName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * lader then driveNum.
	 */
	@Override
	public DataInfo getMediaByDriveNumWithoutLaderNull(String lader, String driveNum) throws SQLException {
		String method = "getMediaByDriveNumWithoutLaderNull";
		Object[] args = {lader, driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getHwLoaders() throws SQLException {
		String method = "getHwLoaders";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMinIdFromLocations() throws SQLException {
		String method = "getMinIdFromLocations";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * iName only.
	 */
	@Override
	public DataInfo deleteInterfaceByIName(String iName) throws SQLException {
		String method = "deleteInterfaceByIName";
		Object[] args = {iName};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxIdFromCommandEvents() throws SQLException {
		String method = "getMaxIdFromCommandEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No-argument form of getInterfaces.
	 */
	@Override
	public DataInfo getInterfaces() throws SQLException {
		String method = "getInterfaces";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * Order dgGrpId then hwDriveTyp, the reverse of updateHwDriveTyp above.
	 */
	@Override
	public DataInfo updateHwDriveTypByGrpId(String dgGrpId, String hwDriveTyp) throws SQLException {
		String method = "updateHwDriveTypByGrpId";
		Object[] args = {dgGrpId, hwDriveTyp};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * device then clientId, the reverse of getDriveNumsByHwDrive.
	 */
	@Override
	public DataInfo getHwDriveByDeviceAndClientId(String device, String clientId) throws SQLException {
		String method = "getHwDriveByDeviceAndClientId";
		Object[] args = {device, clientId};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getSesamDatesFromMediaResults() throws SQLException {
		String method = "getSesamDatesFromMediaResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * from, to, client, state.
	 */
	@Override
	public DataInfo getExtendedMediaResults(String from, String to, String client, String state) throws SQLException {
		String method = "getExtendedMediaResults";
		Object[] args = {from, to, client, state};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * mediaTyp only.
	 */
	@Override
	public DataInfo getMaxKapazNumFromCapacities(String mediaTyp) throws SQLException {
		String method = "getMaxKapazNumFromCapacities";
		Object[] args = {mediaTyp};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * pool only.
	 */
	@Override
	public DataInfo getMediaLoaderContentsInfos(String pool) throws SQLException {
		String method = "getMediaLoaderContentsInfos";
		Object[] args = {pool};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getMediaResultById(String id) throws SQLException {
		String method = "getMediaResultById";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * One-argument form of getMediaResults; the four-argument form shares the remote name.
	 */
	@Override
	public DataInfo getMediaResults(String datum) throws SQLException {
		String method = "getMediaResults";
		Object[] args = {datum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * from, to, client, state, the same order as getExtendedMediaResults.
	 */
	@Override
	public DataInfo getMediaResults(String from, String to, String client, String state) throws SQLException {
		String method = "getMediaResults";
		Object[] args = {from, to, client, state};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * label only.
	 */
	@Override
	public DataInfo getMediaResultsByLabel(String label) throws SQLException {
		String method = "getMediaResultsByLabel";
		Object[] args = {label};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNewdayStartTimesFromResults() throws SQLException {
		String method = "getNewdayStartTimesFromResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNewestStartFromMediaResults() throws SQLException {
		String method = "getNewestStartFromMediaResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNewestStartFromRestoreResults() throws SQLException {
		String method = "getNewestStartFromRestoreResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNewestStartFromResults() throws SQLException {
		String method = "getNewestStartFromResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * accountName only.
	 */
	@Override
	public DataInfo getSmptPortByAccount(String accountName) throws SQLException {
		String method = "getSmptPortByAccount";
		Object[] args = {accountName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * label only.
	 */
	@Override
	public DataInfo getSavesetsFromResultLbls(String label) throws SQLException {
		String method = "getSavesetsFromResultLbls";
		Object[] args = {label};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Uses the reporting helper: a failed invocation is passed to ExceptionHandler.handleException
	 * and null comes back instead of an SQLException, so callers must handle a null result as well
	 * as the DataInfo. The arguments are user then password.
	 */
	@Override
	public DataInfo authoriseUser(String user, String password) throws SQLException {
		String method = "authoriseUser";
		Object[] args = {user, password};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * Reporting helper as well; null means the call itself failed.
	 */
	@Override
	public DataInfo existUserForLogin(String user) throws SQLException {
		String method = "existUserForLogin";
		Object[] args = {user};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * Goes through the reporting helper, so a failure yields null.
	 */
	@Override
	public DataInfo getOSName()throws SQLException{
		String method = "getOSName";
		Object[] args = {};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * Reporting helper; no arguments.
	 */
	@Override
	public DataInfo getAllUser() throws SQLException {
		String method = "getAllUser";
		Object[] args = {};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * Reporting helper; no arguments.
	 */
	@Override
	public DataInfo getAllUserNames() throws SQLException {
		String method = "getAllUserNames";
		Object[] args = {};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * user only, through the reporting helper.
	 */
	@Override
	public DataInfo deleteUser(String user) throws SQLException {
		String method = "deleteUser";
		Object[] args = {user};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * User object, reporting helper.
	 */
	@Override
	public DataInfo updateUser(User user) throws SQLException {
		String method = "updateUser";
		Object[] args = {user};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * User object, reporting helper.
	 */
	@Override
	public DataInfo insertUser(User user) throws SQLException {
		String method = "insertUser";
		Object[] args = {user};
		return getRetValAndHandleException(method,args); 
	}

	
	/**
	 * Reporting helper with an empty argument list.
	 */
	@Override
	public DataInfo getTaskNames() throws SQLException {
		String method = "getTaskNames";
		return getRetValAndHandleException(method,new Object[0]); 
	}

	/**
	 * Reporting helper; getGrpNamesFromTaskGroups above is a separate remote name on the throwing
	 * path.
	 */
	@Override
	public DataInfo getTaskGroupNames() throws SQLException {
		String method = "getTaskGroupNames";
		return getRetValAndHandleException(method,new Object[0]); 
	}

	/**
	 * Reporting helper, no arguments.
	 */
	@Override
	public DataInfo getMaxIdFromUsers() throws SQLException {
		String method = "getMaxIdFromUsers";
		return getRetValAndHandleException(method,new Object[0]); 
	}

	/**
	 * task only; back on the throwing path.
	 */
	@Override
	public DataInfo getMigrationEventsCount(String task) throws SQLException {
		String method = "getMigrationEventsCount";
		Object[] args = {task};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getSchedulesFromMigrationEvents(String object) throws SQLException {
		String method = "getSchedulesFromMigrationEvents";
		Object[] args = {object};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * name only, through the reporting helper; getUsersByNameAndClient below uses the throwing
	 * helper.
	 */
	@Override
	public DataInfo getUsersByName(String name)throws SQLException{
		String method = "getUsersByName";
		Object[] args = {name};
		return getRetValAndHandleException(method,args); 
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getMigrationTasksByClientId(String clientId)throws SQLException{
		String method = "getMigrationTasksByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * location only.
	 */
	@Override
	public DataInfo getValuesFromClientsAndMigrationTasks(String location) throws SQLException {
		String method = "getValuesFromClientsAndMigrationTasks";
		Object[] args = {location};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMigrationTaskNames() throws SQLException {
		String method = "getMigrationTaskNames";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * name then client, through the throwing helper.
	 */
	@Override
	public DataInfo getUsersByNameAndClient(String name, String client) throws SQLException {
		String method = "getUsersByNameAndClient";
		Object[] args = {name, client};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * client only.
	 */
	@Override
	public DataInfo getUsersByClient(String client) throws SQLException {
		String method = "getUsersByClient";
		Object[] args = {client};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getScheduleFromMigrationEvents(String id) throws SQLException {
		String method = "getScheduleFromMigrationEvents";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getMigrationEvent(String id) throws SQLException {
		String method = "getMigrationEvent";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo deleteMigrationEvent(String id) throws SQLException {
		String method = "deleteMigrationEvent";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getObjectsFromMigrationEvents(String object)throws SQLException {
		String method = "getObjectsFromMigrationEvents";
		Object[] args = {object};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * object only.
	 */
	@Override
	public DataInfo getObjectsFromRestoreEvents(String object) throws SQLException {
		String method = "getObjectsFromRestoreEvents";
		Object[] args = {object};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Three-argument form; the no-argument getMigrationResults further down shares the remote
	 * name.
	 */
	@Override
	public DataInfo getMigrationResults(String from, String to, String client) throws SQLException {
		String method = "getMigrationResults";
		Object[] args = {from, to, client};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMaxIdFromMigrationEvents() throws SQLException {
		String method = "getMaxIdFromMigrationEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getSesamDatesFromMigrationResults() throws SQLException {
		String method = "getSesamDatesFromMigrationResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMediaPoolsEvents() throws SQLException {
		String method = "getMediaPoolsEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNewdayEvents() throws SQLException {
		String method = "getNewdayEvents";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllRestoreTasks() throws SQLException {
		String method = "getAllRestoreTasks";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No-argument form; getMediaPools(String[]) further down sends the names array under the same
	 * remote name.
	 */
	@Override
	public DataInfo getMediaPools() throws SQLException {
		String method = "getMediaPools";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllMedia() throws SQLException {
		String method = "getAllMedia";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo getMigrationResultByMigrationId(String id) throws SQLException {
		String method = "getMigrationResultByMigrationId";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getSesamDatesFromRestoreResults() throws SQLException {
		String method = "getSesamDatesFromRestoreResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}
	
	/**
	 * Marks the defaults cache stale before sending the Default object, so the next
	 * getDefaultsValue reloads even if the delete fails.
	 */
	@Override
	public DataInfo deleteDefault(Default info) throws SQLException {
		String method = "deleteDefault";
		Object[] args = {info};
		setRefreshDefaultsDataFlag(true);
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Default-object form of insertDefault; the cache flag is set first, as in the three-string
	 * form.
	 */
	@Override
	public DataInfo insertDefault(Default info) throws SQLException {
		String method = "insertDefault";
		Object[] args = {info};
		setRefreshDefaultsDataFlag(true);
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Sets the refresh flag before the update, as in deleteDefault.
	 */
	@Override
	public DataInfo updateDefault(Default info) throws SQLException {
		String method = "updateDefault";
		Object[] args = {info};
		setRefreshDefaultsDataFlag(true);
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getLoaderNumAndNameByHwDriveNum(String driveNum) throws SQLException {
		String method = "getLoaderNumAndNameByHwDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getCountOfDriveNum(String driveNum) throws SQLException {
		String method = "getCountOfDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo updateTaskEventSetINameToNull(String driveNum) throws SQLException {
		String method = "updateTaskEventSetINameToNull";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo updateTaskEventOverInterface(String driveNum) throws SQLException {
		String method = "updateTaskEventOverInterface";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo updateRestoreEventSetINameToNull(String driveNum) throws SQLException {
		String method = "updateRestoreEventSetINameToNull";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo updateRestoreEventOverInterface(String driveNum) throws SQLException {
		String method = "updateRestoreEventOverInterface";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo updateMigrationEventSetINameToNull(String driveNum) throws SQLException {
		String method = "updateMigrationEventSetINameToNull";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo updateMigrationEventOverInterface(String driveNum) throws SQLException {
		String method = "updateMigrationEventOverInterface";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo updateAllEventsSetINameToNullByClientId(String clientId) throws SQLException {
		String method = "updateAllEventsSetINameToNullByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getEvents2DimArrayByClientId(String clientId) throws SQLException {
		String method = "getEvents2DimArrayByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getEvents2DimArrayByDriveNum(String driveNum) throws SQLException {
		String method = "getEvents2DimArrayByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getMigrationEventByDriveNum(String driveNum) throws SQLException {
		String method = "getMigrationEventByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getMigrationEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		String method = "getMigrationEventOverMediaPoolByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Sends its one argument as given under getMigrationEventsByClientId.
	 */
	@Override
	public DataInfo getMigrationEventsByClientId(String iName) throws SQLException {
		String method = "getMigrationEventsByClientId";
		Object[] args = {iName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * migrationName only.
	 */
	@Override
	public DataInfo getMigrationEventsByName(String migrationName) throws SQLException {
		String method = "getMigrationEventsByName";
		Object[] args = {migrationName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getRestoreEventByDriveNum(String driveNum) throws SQLException {
		String method = "getRestoreEventByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getRestoreEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		String method = "getRestoreEventOverMediaPoolByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Sends its one argument unchanged under getRestoreEventsByClientId.
	 */
	@Override
	public DataInfo getRestoreEventsByClientId(String iName) throws SQLException {
		String method = "getRestoreEventsByClientId";
		Object[] args = {iName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException {
		String method = "getTaskEventByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * driveNum only.
	 */
	@Override
	public DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		String method = "getTaskEventOverMediaPoolByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * Sends its one argument unchanged under getTaskEventsByClientId.
	 */
	@Override
	public DataInfo getTaskEventsByClientId(String iName) throws SQLException {
		String method = "getTaskEventsByClientId";
		Object[] args = {iName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getNewestStartFromMigrationResults() throws SQLException {
		String method = "getNewestStartFromMigrationResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * No-argument form of getMigrationResults.
	 */
	@Override
	public DataInfo getMigrationResults() throws SQLException {
		String method = "getMigrationResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * Sets the refresh flag before sending key and userName, so every cached default is reloaded
	 * on the next getDefaultsValue whatever rows the server removes.
	 */
	@Override
	public DataInfo deleteDefaultWithLike(String key, String userName) throws SQLException {
		String method = "deleteDefaultWithLike";
		Object[] args = {key, userName};
		setRefreshDefaultsDataFlag(true);
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * key then userName; this is a direct remote read and neither uses nor changes the defaults
	 * cache.
	 */
	@Override
	public DataInfo getDefaultWithLike(String key, String userName) throws SQLException {
		String method = "getDefaultWithLike";
		Object[] args = {key, userName};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getTaskNamesFromResults() throws SQLException {
		String method = "getTaskNamesFromResults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * id only.
	 */
	@Override
	public DataInfo removeMediaPoolEvent(String id) throws SQLException {
		String method = "removeMediaPoolEvent";
		Object[] args = {id};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No-argument form that getDefaultsValue calls to refill the cache; its reply's data must be a
	 * Default array, which the cast there relies on.
	 */
	@Override
	public DataInfo getDefaults() throws SQLException {
		String method = "getDefaults";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * label only.
	 */
	@Override
	public DataInfo getResultLblsByLabel(String label) throws SQLException {
		String method = "getResultLblsByLabel";
		Object[] args = {label};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * loader only.
	 */
	@Override
	public DataInfo getLoaderDevices(String loader) throws SQLException {
		String method = "getLoaderDevices";
		Object[] args = {loader};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllLoaderDevices() throws SQLException {
		String method = "getAllLoaderDevices";
		return getRetValThrowingSQLException(method,new Object[0]); 
	}

	/**
	 * One LoaderDevice object.
	 */
	@Override
	public DataInfo deleteLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		String method = "deleteLoaderDevice";
		Object[] args = {loaderDevice};
		return getRetValThrowingSQLException(method,args); 
	}
	
	/**
	 * LoaderDevice object only.
	 */
	@Override
	public DataInfo insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		String method = "insertLoaderDevice";
		Object[] args = {loaderDevice};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * LoaderDevice object only.
	 */
	@Override
	public DataInfo updateLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		String method = "updateLoaderDevice";
		Object[] args = {loaderDevice};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * command only.
	 */
	@Override
	public DataInfo getCommandEventByCommand(String command) throws SQLException {
		String method = "getCommandEventByCommand";
		Object[] args = {command};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * clientId only.
	 */
	@Override
	public DataInfo getCommandNamesByClientId(String clientId) throws SQLException {
		String method = "getCommandNamesByClientId";
		Object[] args = {clientId};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * eol then saveset.
	 */
	@Override
	public DataInfo updateEolInResults(String eol, String saveset) throws SQLException {
		String method = "updateEolInResults";
		Object[] args = {eol, saveset};
		return getRetValThrowingSQLException(method,args); 
	}

	/**
	 * tableName, columns, then the ColumnOrder object, sent in that order.
	 */
	@Override
	public DataInfo getColumns(String tableName, String columns, ColumnOrder columnOrder) throws SQLException {
		String method = "getColumns";
		Object[] args = { tableName, columns, columnOrder };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * Three-argument form: clientId, query, taskId.
	 */
	@Override
	public DataInfo getClientsViaBackupType(String clientId, String query, String taskId) throws SQLException {
		String method = "getClientsViaBackupType";
		Object[] args = {clientId, query, taskId};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * withLabels is autoboxed to a Boolean when the array is built, the same as the explicit new
	 * Boolean elsewhere.
	 */
	@Override
	public DataInfo getNamesFromMediaPools(String clientId, boolean withLabels) throws SQLException {
		String method = "getNamesFromMediaPools";
		Object[] args = {clientId, withLabels};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * Seven-argument getResults; the three booleans are autoboxed and must stay in the order
	 * onlyRoot, withSubValues, withMediaValues for the server to match the signature.
	 */
	@Override
	public DataInfo getResults(String clientId, String task, String state, String lbls, boolean onlyRoot, boolean withSubValues, boolean withMediaValues) throws SQLException {
		String method = "getResults";
		Object[] args = {clientId, task, state, lbls, onlyRoot, withSubValues, withMediaValues};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * Five-argument getResults: clientId, task, backupType, then onlySubValues and withMediaValues
	 * autoboxed.
	 */
	@Override
	public DataInfo getResults(String clientId, String task, String backupType, boolean onlySubValues, boolean withMediaValues) throws SQLException {
		String method = "getResults";
		Object[] args = {clientId, task, backupType, onlySubValues, withMediaValues};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getMigrationTaskEol() throws SQLException {
		String method = "getMigrationTaskEol";
		return getRetValThrowingSQLException(method,new Object[0]);
	}

	/**
	 * The names array is one element, so any number of names goes in a single call.
	 */
	@Override
	public DataInfo getMediaPools(String[] names) throws SQLException {
		String method = "getMediaPools";
		Object[] args = {names};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * Boolean form of retrieveMediaPools; excludeInactivePools is autoboxed.
	 */
	@Override
	public DataInfo retrieveMediaPools(boolean excludeInactivePools) throws SQLException {
		String method = "retrieveMediaPools";
		Object[] args = { excludeInactivePools };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * No arguments.
	 */
	@Override
	public DataInfo getAllResults() throws SQLException {
		String method = "getAllResults";
		return getRetValThrowingSQLException(method, new Object[0]);
	}

	/**
	 * The two String arrays travel as single elements, so the server receives four arguments
	 * whatever the array lengths.
	 */
	@Override
	public DataInfo getDateOfLastBackup(String[] fdiTypes, String[] states, String task, String choosenClient) throws SQLException {
		String method = "getDateOfLastBackup";
		Object[] args = { fdiTypes, states, task, choosenClient };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * prefNode, prefUser, then serverLog autoboxed.
	 */
	@Override
	public DataInfo getNamesFromProfiles(String prefNode, String prefUser, boolean serverLog) throws SQLException {
		String method = "getNamesFromProfiles";
		Object[] args = { prefNode, prefUser, serverLog };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * profilName, node, prefKey, userName, then serverLog autoboxed.
	 */
	@Override
	public DataInfo getProfiles(String profilName, String node, String prefKey, String userName, boolean serverLog) throws SQLException {
		String method = "getProfiles";
		Object[] args = { profilName, node, prefKey, userName, serverLog };
		return getRetValThrowingSQLException(method, args);
	}

	/**
	 * task only.
	 */
	@Override
	public DataInfo removeTermsByTask(String task) throws SQLException {
		String method = "removeTermsByTask";
		Object[] args = { task };
		return getRetValThrowingSQLException(method, args);
	}

	/*
	 * Forms of the older (001) DataService that the built DataService does not declare; the older
	 * server item RemoteData serves them under these names.
	 */
	public DataInfo getCountDrivesByMediaPoolNameAndDriveType(String mediaPoolName, String driveType) throws SQLException {
		// mediaPoolName then driveType.
		String method = "getCountDrivesByMediaPoolNameAndDriveType";
		Object[] args = {mediaPoolName, driveType};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * driveGrpId then driveType.
	 */
	public DataInfo getCountDrivesByDriveTypeAndDriveGroupId(String driveGrpId, String driveType) throws SQLException {
		String method = "getCountDrivesByDriveTypeAndDriveGroupId";
		Object[] args = {driveGrpId, driveType};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * driveType only.
	 */
	public DataInfo getDriveGroupsByDriveType(String driveType) throws SQLException {
		String method = "getDriveGroupsByDriveType";
		Object[] args = {driveType};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * name only.
	 */
	public DataInfo getDataStore(String name) throws SQLException {
		String method = "getDataStore";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * No arguments.
	 */
	public DataInfo getDataStoreNames() throws SQLException {
		String method = "getDataStoreNames";
		return getRetValThrowingSQLException(method,new Object[0]);
	}

	/**
	 * No arguments.
	 */
	public DataInfo getDataStoresWithDevicesAndMediapool() throws SQLException {
		String method = "getDataStoresWithDevicesAndMediapool";
		return getRetValThrowingSQLException(method,new Object[0]);
	}

	/**
	 * No arguments.
	 */
	public DataInfo getNamesFromDataStoreTypes() throws SQLException {
		String method = "getNamesFromDataStoreTypes";
		return getRetValThrowingSQLException(method,new Object[0]);
	}

	/**
	 * One DataStore object.
	 */
	public DataInfo insertDataStore(DataStore dataStore) throws SQLException {
		String method = "insertDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * DataStore object only.
	 */
	public DataInfo updateDataStore(DataStore dataStore) throws SQLException {
		String method = "updateDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * name only.
	 */
	public DataInfo deleteDataStore(String name) throws SQLException {
		String method = "deleteDataStore";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * dataStore only.
	 */
	public DataInfo getHwDriveByDataStore(String dataStore) throws SQLException {
		String method = "getHwDriveByDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * dataStore only.
	 */
	public DataInfo getDriveNumsByDataStore(String dataStore) throws SQLException {
		String method = "getDriveNumsByDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * driveNum only; the capitalisation HWDrive must match the server's method name exactly.
	 */
	public DataInfo getHWDriveByDriveNum(String driveNum) throws SQLException {
		String method = "getHWDriveByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * dataStore only.
	 */
	public DataInfo getMediaPoolsByDataStore(String dataStore) throws SQLException {
		String method = "getMediaPoolsByDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * mediaPool only.
	 */
	public DataInfo getMediaByMediaPool(String mediaPool) throws SQLException {
		String method = "getMediaByMediaPool";
		Object[] args = {mediaPool};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * driveNum only.
	 */
	public DataInfo getMediaByDriveNum(String driveNum) throws SQLException {
		String method = "getMediaByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * dataStore only.
	 */
	public DataInfo getMediaResultsByDataStore(String dataStore) throws SQLException {
		String method = "getMediaResultsByDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * driveNum only.
	 */
	public DataInfo getMigrationTasksByDriveNum(String driveNum) throws SQLException {
		String method = "getMigrationTasksByDriveNum";
		Object[] args = {driveNum};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * name only.
	 */
	public DataInfo getDriveGroupByName(String name) throws SQLException {
		String method = "getDriveGroupByName";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args);
	}

	// the data store requests of the getopt CLI's CliDataStore (the older server item's names)
	public DataInfo getLabelByDataStore(String dataStore) throws SQLException {
		// dataStore only.
		String method = "getLabelByDataStore";
		Object[] args = {dataStore};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * name only.
	 */
	public DataInfo getCountMediaPoolByName(String name) throws SQLException {
		String method = "getCountMediaPoolByName";
		Object[] args = {name};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * grpId only.
	 */
	public DataInfo getHwDrivesByGrpId(String grpId) throws SQLException {
		String method = "getHwDrivesByGrpId";
		Object[] args = {grpId};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * grpId only; getTypFromHwDrives above is a separate remote name with the same argument.
	 */
	public DataInfo getTypeFromHwDrives(String grpId) throws SQLException {
		String method = "getTypeFromHwDrives";
		Object[] args = {grpId};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * location only.
	 */
	public DataInfo getResultsByLocation(String location) throws SQLException {
		String method = "getResultsByLocation";
		Object[] args = {location};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * saveset then locked.
	 */
	public DataInfo updateLockedInResults(String saveset, String locked) throws SQLException {
		String method = "updateLockedInResults";
		Object[] args = {saveset, locked};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * Two-argument form: client, then cyclicContext autoboxed. It goes through the shared helper,
	 * so unlike getHwDrive its queries are logged whatever cyclic_infos holds.
	 */
	public DataInfo getTaskAndMaxStopTimeFromResults(String client, boolean cyclicContext) throws SQLException {
		String method = "getTaskAndMaxStopTimeFromResults";
		Object[] args = {client, cyclicContext};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * saveset then usercomment.
	 */
	public DataInfo updateUserCommentInResults(String saveset, String usercomment) throws SQLException {
		String method = "updateUserCommentInResults";
		Object[] args = {saveset, usercomment};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * label then usercomment.
	 */
	public DataInfo updateUserCommentInMedia(String label, String usercomment) throws SQLException {
		String method = "updateUserCommentInMedia";
		Object[] args = {label, usercomment};
		return getRetValThrowingSQLException(method,args);
	}

	/**
	 * The FilterSet goes as one object argument, as in retrieveMedia.
	 */
	public DataInfo retrieveMediaWithDrive(FilterSet filterSet) throws SQLException {
		String method = "retrieveMediaWithDrive";
		Object[] args = {filterSet};
		return getRetValThrowingSQLException(method,args);
	}
}
