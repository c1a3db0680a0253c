/*
 * Serves DataService requests on the server by passing each one to a database handler from the
 * server.db package, a DAO-based handler from server.daohandler, or a Spring bean obtained through
 * SpringUtils.getBean, and returning what that code produces, usually wrapped in a DataInfo. Most
 * methods build a fresh handler object per call, so the class carries no state between requests
 * apart from the shared logger. A few methods reshape the payload before returning it, for example
 * replacing a fetched event with just its schedule name. Many counting and deleting methods fix a
 * table and column name and funnel into getCount or the three-argument deleteRow. invokeMethod
 * lets a caller reach any public method by name through reflection and logs the query text the
 * returned DataInfo reports.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.db.CalSheetsHandler;
import de.dorrora.sesam.gui.server.db.CapacitiesHandler;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandEventsHandler;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.DriveGroupsHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.LoaderContentsHandler;
import de.dorrora.sesam.gui.server.db.LoadersHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolLocationsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolRelationsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolsEventsHandler;
import de.dorrora.sesam.gui.server.db.NewdayEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreTasksHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;
import de.dorrora.sesam.gui.server.db.ViewsHandler;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.text.ParseException;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.server.db.AccountsHandler;
import de.dorrora.sesam.gui.server.db.DefaultEventsHandler;
import de.dorrora.sesam.gui.server.db.DriveTypesHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.RestoreResultsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;
import de.dorrora.sesam.gui.server.db.ResultLblsHandler;
import de.dorrora.sesam.gui.server.db.ServersHandler;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDao;
import de.dorrora.sesam.restapi.dao.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import java.util.ArrayList;
import java.util.List;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.server.db.CommandsHandler;
import de.dorrora.sesam.gui.server.db.MigrationTasksHandler;
import de.dorrora.sesam.gui.server.db.PreferencesHandler;
import de.dorrora.sesam.gui.server.db.SQLHandler;
import de.dorrora.sesam.gui.server.db.TransactionHandler;
import java.util.Vector;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.server.db.DBHandler;
import de.dorrora.sesam.gui.server.db.DataStoresHandler;
import de.dorrora.sesam.gui.server.db.LoaderDevicesHandler;
import de.dorrora.sesam.gui.server.db.MigrationEventsHandler;
import de.dorrora.sesam.gui.server.db.MigrationResultsHandler;
import de.dorrora.sesam.gui.server.db.PostgresqlHandler;
import de.dorrora.sesam.gui.server.db.ProfilesHandler;
import de.dorrora.sesam.gui.server.db.SyntaxesHandler;
import java.util.Map;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.server.daohandler.AccountsDaoHandler;
import de.dorrora.sesam.gui.server.daohandler.ClientsDaoHandler;
import de.dorrora.sesam.gui.server.db.DataStoreTypesHandler;
import de.dorrora.sesam.gui.server.db.MediaResultsHandler;
import de.dorrora.sesam.gui.server.db.NotificationsHandler;
import de.dorrora.sesam.gui.server.db.TaskTypesHandler;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.restapi.dao.NotificationsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.service.NotificationService;
import java.util.Date;

/**
 * DataService methods which forward each request to a handler or DAO object
 * and return the result.
 */
public class RemoteData implements DataService {

	/**
	 * Singleton logger taken from SesamLogger.getInstance(). It is the only field, so one
	 * RemoteData instance can serve any number of calls without carrying data from one request
	 * into the next.
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Writes one debug line per created instance, so the log shows how often a service object is
	 * built.
	 */
	public RemoteData() {
		sesamLogger.debug("new instance of RemoteData()");
	}
	/**
	 * Logs the names of all public methods of this class.
	 */
	public void traceMethods() {
		// getMethods() returns public members only, including inherited ones such as toString from
		// Object, and lists each overload separately. A name like deleteRow is therefore logged
		// once for each of its three signatures.
		Method[] methods = null;
		try {
			methods = getClass().getMethods();
		} catch (Exception e) {
			sesamLogger.warn("traceMethods(): " + e.toString());
		}
		sesamLogger.debug("methods of class " + getClass().getName() + ":");
		for (Method method: methods) {
			sesamLogger.debug(" " + method.getName());
		}
		// The trailing empty debug line ends the listing so it stands apart from later log output.
		sesamLogger.debug("");
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#isAvailable()
	 */
	@Override
	public String isAvailable() {
		// Returns a fixed text without creating a handler or touching the database, so a client
		// can check that the remote service answers before it sends real queries.
		return "remote data service is available.";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediapoolLocations() throws SQLException {
		// The MediapoolLocationsHandler result goes back unchanged; whatever query text it holds
		// stays in the DataInfo, which is what invokeMethod reads for its log line.
		MediapoolLocationsHandler obj = new MediapoolLocationsHandler();
		DataInfo infos = obj.retrieveMediapoolLocations();
		return infos;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo saveMediapoolLocations(MediapoolLocation[] infos) throws SQLException {
		MediapoolLocationsHandler obj = new MediapoolLocationsHandler();
		// The handler's return value is wrapped in a new DataInfo together with a fixed string
		// literal, instead of being returned directly as saveMediapoolRelations does.
		DataInfo success = new DataInfo(obj.saveMediapoolLocations(infos),"sql TODO");
		return success;
	}

	/**
	 * Package-private, so this method is neither part of DataService nor reachable through
	 * invokeMethod, whose getMethod lookup sees public methods only. It returns a fixed
	 * version-control keyword string.
	 */
	String getCVSId() {
		return "$Id: RemoteData.java,v 1.367 2013/07/04 16:20:42 devuser Exp $";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediapoolRelations(String poolName) throws SQLException {
		// The pool name goes to MediapoolRelationsHandler unchanged, and the handler builds the
		// complete DataInfo.
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo infos = obj.retrieveMediapoolRelations(poolName);
		return infos;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo saveMediapoolRelations(MediapoolRelation[] infos) throws SQLException {
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		// The handler already returns a DataInfo here, so nothing is wrapped, unlike in
		// saveMediapoolLocations.
		DataInfo success = obj.saveMediapoolRelations(infos);
		return success;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediapoolRelationsCount(String location) throws SQLException {
		// Counts relations for a location through the relations handler itself, not through the
		// generic getCount that most counting methods in this class use.
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo count = obj.retrieveMediapoolRelationsCount(location);
		return count;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediaPools(boolean excludeInactivePools) throws SQLException {
		// The flag is forwarded as given; excluding inactive pools is left to MediaPoolsHandler.
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = obj.retrieveMediaPools(excludeInactivePools);
		return infos;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveLoaders() throws SQLException {
		// Loader data comes from LoadersHandler here, while getLoaders further down asks
		// HwLoadersHandler.
		LoadersHandler obj = new LoadersHandler();
		DataInfo infos = obj.retrieveLoaders();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#retrieveMedia(de.dorrora.sesam.gui.common.db.FilterSet)
	 */
	@Override
	public DataInfo retrieveMedia(FilterSet filterSet) throws SQLException {
		// The FilterSet is handed over untouched. retrieveMediaWithDrive is the other MediaHandler
		// query that takes a FilterSet.
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.retrieveMedia(filterSet);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCommandEvent(java.lang.String)
	 */
	@Override
	public DataInfo getCommandEvent(String id) throws SQLException {
		// Returns the full CommandEvent DataInfo. getScheduleFromCommandEvents performs the same
		// lookup but keeps only the schedule.
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo info = obj.getCommandEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDefaultsValue(java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo getDefaultsValue(String key, String userName) throws SQLException {
		// The Default row found for key and user is reduced to its plain value, so callers such as
		// getMigrationTaskEol receive a String in data in both branches below.
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.getDefaultsValue(key, userName);
		// A missing row yields the empty string rather than null. For example,
		// getDefaultsValue("migration_task_eol", "sesam") with no stored default returns data "".
		if (info.getData() == null) {
			info.setData("");
		} else {
			// The Default object in data is replaced by a String built from its value, so the
			// client gets the value without the key and user fields.
			Default def = (Default)info.getData();
			String result = new String(def.getValue());
			info.setData(result);
		}

		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaStrgFromMediaPools(java.lang.String)
	 */
	@Override
	public DataInfo getMediaStrgFromMediaPools(String name) throws SQLException {
		// Fetches the whole pool through getMediaPool, then swaps the data for the pool's media
		// string while reusing the rest of the DataInfo.
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getMediaPool(name);
		MediaPool mediaPool = (MediaPool)info.getData();
		info.setData(mediaPool.getMediaStrg());
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNamesFromMediaPools(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) throws SQLException {
		// Both the exclusion list and the inactive-pool flag are passed through.
		// getDataStoreFreeMediaPoolNames takes the same two parameters but calls a different
		// MediaPoolsHandler method.
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = obj.getNamesFromMediaPools(excludePoolsList, excludeInactivePools);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumsFromHwDrives()
	 */
	@Override
	public DataInfo getDriveNumsFromHwDrives() throws SQLException {
		// No-argument form over all drives; the overload taking a clientId narrows the result to
		// one client.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrives();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaLabels()
	 */
	@Override
	public DataInfo getMediaLabels() throws SQLException {
		// Labels of all media. getLabelsFromMedia narrows to one pool, and getCurLabelsFromMedia
		// is a separate query.
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getMediaLabels();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getBackupTypeFromTasks(java.lang.String)
	 */
	@Override
	public DataInfo getBackupTypeFromTasks(String task) throws SQLException {
		// Reads the complete task and, when a row exists, keeps only its backup type as the data.
		TasksHandler obj = new TasksHandler();
		DataInfo dataInfo = obj.getTask(task);
		// When no task has this name, the DataInfo goes back with null data, not with an empty
		// string as in getDefaultsValue.
		if (dataInfo.getData() != null) {
			Task ret = (Task)dataInfo.getData();
			if (ret != null) {
				String backupType =ret.getBackupType();
				dataInfo.setData(backupType);
			}
		}
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getGrpNamesFromTaskGroups()
	 */
	@Override
	public DataInfo getGrpNamesFromTaskGroups() throws SQLException {
		// Returns group names only. getTaskGroups returns full rows, and
		// getTaskGroupNamesFromTaskGroups is a second names query on the same handler.
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getGrpNamesFromTaskGroups();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromMediapoolsEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromMediapoolsEvents(String id) throws SQLException {
		// Same pattern as every getScheduleFrom method: load the event by id, then replace the
		// event with its schedule so that only the schedule reaches the caller.
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo dataInfo = obj.getMediapoolsEvent(id);
		MediapoolsEvent info = (MediapoolsEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromTaskEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromTaskEvents(String id) throws SQLException {
		// Repeats the getTaskEvent lookup; the TaskEvent is dropped once its schedule is
		// extracted.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo dataInfo = obj.getTaskEvent(id);
		TaskEvent info = (TaskEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromRestoreEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromRestoreEvents(String id) throws SQLException {
		// The RestoreEvent is loaded by id and only its schedule is placed in the returned
		// DataInfo.
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo dataInfo = obj.getRestoreEvent(id);
		RestoreEvent info = (RestoreEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromCommandEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromCommandEvents(String id) throws SQLException {
		// Same lookup as getCommandEvent, followed by replacing the CommandEvent with its
		// schedule.
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo dataInfo = obj.getCommandEvent(id);
		CommandEvent info = (CommandEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getSchedule(java.lang.String)
	 */
	@Override
	public DataInfo getSchedule(String name) throws SQLException {
		// Looks up one schedule by name. getSchedules returns every row through the handler's
		// getAllSchedules.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo dataInfo = obj.getSchedule(name);
		return dataInfo;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getTaskEvent(java.lang.String)
	 */
	@Override
	public DataInfo getTaskEvent(String id) throws SQLException {
		// Returns the full task event for the id; use getScheduleFromTaskEvents when only its
		// schedule is needed.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getRestoreEvent(java.lang.String)
	 */
	@Override
	public DataInfo getRestoreEvent(String id) throws SQLException {
		// Returns the full restore event; getScheduleFromRestoreEvents reduces the same lookup to
		// the schedule.
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getRestoreEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediapoolsEvent(java.lang.String)
	 */
	@Override
	public DataInfo getMediapoolsEvent(String id) throws SQLException {
		// Returns the full media pool event; getScheduleFromMediapoolsEvents reduces the same
		// lookup to the schedule.
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediapoolsEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveGroupByMediaPool(java.lang.String)
	 */
	@Override
	public DataInfo getDriveGroupByMediaPool(String name) throws SQLException {
		// The handler method called is the plural getDriveGroupsByMediaPool, while the interface
		// method name is singular.
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupsByMediaPool(name);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumsByGrpId(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumsByGrpId(String grpId) throws SQLException {
		// Drive numbers of one group. getHwDrivesByGrpId returns the drive rows themselves through
		// retrieveHwDrivesByGrpId.
		HwDrivesHandler obj =  new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByGrpId(grpId);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNamesFromClients()
	 */
	@Override
	public DataInfo getNamesFromClients() throws SQLException {
		// Names only. getClientNames, getAllClients and getClients are separate queries, the last
		// one through ClientsDaoHandler.
		ClientsHandler obj =new ClientsHandler();
		DataInfo infos = obj.getNamesFromClients();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumFromRestoreTasks(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumFromRestoreTasks(String rTask) throws SQLException {
		// Reads the drive number stored for the restore task; the DataInfo comes straight from
		// RestoreTasksHandler.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = obj.getDriveNumFromRestoreTasks(rTask);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getSaveSetFromRestoreTasks(java.lang.String)
	 */
	@Override
	public DataInfo getSaveSetFromRestoreTasks(String rTask) throws SQLException {
		// Reads the save set stored for the restore task, keyed by the same rTask value as
		// getDriveNumFromRestoreTasks.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = obj.getSaveSetFromRestoreTasks(rTask);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getINamesFromInterfaces(java.lang.String)
	 */
	@Override
	public DataInfo getINamesFromInterfaces(String grpName) throws SQLException {
		// One-argument overload keyed by group name; the two-argument form further down adds the
		// task drive.
		InterfacesHandler obj =  new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfaces(grpName);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getLabelsFromMedia(java.lang.String)
	 */
	@Override
	public DataInfo getLabelsFromMedia(String pool) throws SQLException {
		// Labels of one pool. getMediaLabels covers all media, and getMediaByPool returns full
		// media rows instead of labels.
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getLabelsFromMedia(pool);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNextExecFromTerms(java.lang.String)
	 */
	@Override
	public DataInfo getNextExecFromTerms(String schedule) throws SQLException {
		// Next execution of the term belonging to a schedule name; getNextExecFromTermsById keys
		// by term id instead.
		TermsHandler obj = new TermsHandler();
		DataInfo dataInfo = obj.getNextExecFromTerms(schedule);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeCommandEvent(de.dorrora.sesam.gui.common.info.CommandEvent)
	 */
	@Override
	public DataInfo storeCommandEvent(CommandEvent commandEvent) throws SQLException {
		// The event object passes through untouched. storeCommand is the matching call for the
		// command itself.
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo dataInfo = obj.storeCommandEvent(commandEvent);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeTerm(de.dorrora.sesam.gui.common.info.Term)
	 */
	@Override
	public DataInfo storeTerm(Term term) throws SQLException {
		// TermsHandler offers both storeTerm and insertTerm; this method uses storeTerm,
		// insertTerm is reached through insertTerm further down.
		TermsHandler obj = new TermsHandler();
		DataInfo dataInfo = obj.storeTerm(term);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeMediapoolsEvent(de.dorrora.sesam.gui.common.info.MediapoolsEvent)
	 */
	@Override
	public DataInfo storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) throws SQLException {
		// The handler method is named storeMediapoolEvent, in the singular.
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.storeMediapoolEvent(mediapoolsEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeTaskEvent(de.dorrora.sesam.gui.common.info.TaskEvent)
	 */
	@Override
	public DataInfo storeTaskEvent(TaskEvent taskEvent) throws SQLException {
		// Uses storeTaskEvent; insertTaskEvent and updateTaskEvent are separate entry points
		// further down.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.storeTaskEvent(taskEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeRestoreEvent(de.dorrora.sesam.gui.common.info.RestoreEvent)
	 */
	@Override
	public DataInfo storeRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		// Uses storeRestoreEvent; insertRestoreEvent and updateRestoreEvent reach other handler
		// methods.
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.storeRestoreEvent(restoreEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeSchedule(de.dorrora.sesam.gui.common.info.Schedule)
	 */
	@Override
	public DataInfo storeSchedule(Schedule schedule) throws SQLException {
		// Uses storeSchedule; insertSchedule and updateScheduleTransaction are the other schedule
		// writers in this class.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.storeSchedule(schedule);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#updateSchedule(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo updateSchedule(String tableName, String oldValue, String newValue) throws SQLException {
		// Goes through ViewsHandler with a table name chosen by the caller, so one method serves
		// every table that holds a schedule reference.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.updateSchedule(tableName, oldValue, newValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#deleteRow(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo deleteRow(String tableName, String columnName, String columnValue) throws SQLException {
		// Generic single-condition delete. Most deleteXxx methods below call this overload with a
		// fixed table and column; for example, deleteTask("t1") becomes deleteRow("tasks", "task",
		// "t1").
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.deleteRow(tableName, columnName, columnValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#deleteFromCalSheets(java.lang.String)
	 */
	@Override
	public DataInfo deleteFromCalSheets(String idValue) throws SQLException, ParseException {
		// The only delete method here that can also throw ParseException, which it passes on from
		// CalSheetsHandler.deleteFromCalSheets.
		CalSheetsHandler obj = new CalSheetsHandler();
		DataInfo info = obj.deleteFromCalSheets(idValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#updateTermsExec(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo updateTermsExec(String nextExec, String nextEnd, String schedule) throws SQLException {
		// The three strings are forwarded in this order, nextExec, nextEnd and then schedule, to
		// TermsHandler.updateTermsExec.
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.updateTermsExec(nextExec, nextEnd, schedule);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNamesFromSchedules()
	 */
	@Override
	public DataInfo getNamesFromSchedules() throws SQLException {
		// getScheduleCount reuses this same handler call and keeps only the length of the returned
		// array.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo infos = obj.getNamesFromSchedules();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMaxIdFromTerms()
	 */
	@Override
	public DataInfo getMaxIdFromTerms() throws SQLException {
		// Highest term id as reported by TermsHandler.
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getMaxIdFromTerms();
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCount(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo getCount(String tableName, String columnName, String columnValue) throws SQLException {
		// Central single-column counter. Each getXxxCount method that fixes a table and column
		// ends here; for example, getMediaCount("p1") runs getCount("media", "pool", "p1").
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.getCount(tableName, columnName, columnValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumByMediaPoolName(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumByMediaPoolName(String poolName) throws SQLException {
		// Drive number looked up by media pool name. getDriveTypeFromHwDrives also takes a pool
		// name but returns the drive type.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumByMediaPoolName(poolName);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getINamesFromInterfaces(java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo getINamesFromInterfaces(String driveGroup, String taskDrive) throws SQLException {
		// Two-argument overload: drive group plus task drive, both handed to InterfacesHandler
		// unchanged.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfaces(driveGroup, taskDrive);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getIdFromRestoreEvents(java.lang.String)
	 */
	@Override
	public DataInfo getIdFromRestoreEvents(String name) throws SQLException {
		// Resolves a restore event name to its id; getRestoreEvent then loads the event by that
		// id.
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getIdFromRestoreEvents(name);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getRTasksFromRestoreTasksByRestTyp(java.lang.String)
	 */
	@Override
	public DataInfo getRTasksFromRestoreTasksByRestTyp(String restTyp) throws SQLException {
		// Filters restore tasks by restTyp. getRTasksFromRestoreTasks and
		// getAllRTasksFromRestoreTasks are unfiltered variants.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getRTasksFromRestoreTasksByRestTyp(restTyp);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getExternTasksFromTask(java.lang.Boolean)
	 */
	@Override
	public DataInfo getExternTasksFromTask(Boolean useExtern) throws SQLException {
		// Declared with the wrapper Boolean. A call by name through invokeMethod does not find
		// this signature, because that method looks up boolean.class for every Boolean argument.
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getExternTasksFromTask(useExtern);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNewdayEvent(java.lang.String)
	 */
	@Override
	public DataInfo getNewdayEvent(String id) throws SQLException {
		// Returns the full newday event for the id.
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.getNewdayEvent(id);
		return info;

	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromNewdayEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromNewdayEvents(String id) throws SQLException {
		// Loads the newday event by id and returns only its schedule in data, like the other
		// getScheduleFrom methods.
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.getNewdayEvent(id);
		NewdayEvent newdayEvent = (NewdayEvent)info.getData();
		info.setData(newdayEvent.getSchedule());
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeNewdayEvent(de.dorrora.sesam.gui.common.info.NewdayEvent)
	 */
	@Override
	public DataInfo storeNewdayEvent(NewdayEvent newdayEvent) throws SQLException {
		// Stores the newday event through NewdayEventsHandler and returns its DataInfo.
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.storeNewdayEvent(newdayEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getHwDrive(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getHwDrive(String id, boolean cyclicContext) throws SQLException {
		// cyclicContext is forwarded as given; getHwDrivePerf further down takes the same pair of
		// arguments.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrive(id, cyclicContext);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getActiveResults(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getActiveResults(String driveNum, boolean cyclicContext) throws SQLException {
		// Active results for one drive; getActiveResultPerfs takes the same arguments and calls a
		// different ResultsHandler method.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getActiveResults(driveNum, cyclicContext);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCurLabelsFromMedia()
	 */
	@Override
	public DataInfo getCurLabelsFromMedia() throws SQLException, ParseException {
		// Also declares ParseException because MediaHandler.getCurLabelsFromMedia can throw it.
		MediaHandler obj = new MediaHandler();
		DataInfo v = obj.getCurLabelsFromMedia();
		return v;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getLoaderContents(java.lang.String)
	 */
	@Override
	public DataInfo getLoaderContents(String loaderNum) throws SQLException {
		// Loader contents by loader number. deleteLoaderContents removes them through deleteRow on
		// table loader_contents.
		LoaderContentsHandler obj = new LoaderContentsHandler();
		DataInfo infos = obj.getLoaderContents(loaderNum);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDrivesTypFromHwDrives(java.lang.String)
	 */
	@Override
	public DataInfo getDrivesTypFromHwDrives(String loaderNum) throws SQLException {
		// Drive types of the drives attached to the given loader number.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDrivesTypFromHwDrives(loaderNum);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#deleteRow(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo deleteRow(String tableName, String columnName1, String columnValue1, String columnName2, String columnValue2) throws SQLException {
		// Two-condition overload. The seven-argument form further down also takes an operator for
		// each condition.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.deleteRow(tableName, columnName1, columnValue1, columnName2, columnValue2);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaTypeFromCapacities(java.lang.String)
	 */
	@Override
	public DataInfo getMediaTypeFromCapacities(String drivesTyp) throws SQLException {
		// Media type looked up from capacities by drive type.
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.getMediaTypeFromCapacities(drivesTyp);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getSlotsFromHwLoaders(java.lang.String)
	 */
	@Override
	public DataInfo getSlotsFromHwLoaders(String loaderNum) throws SQLException {
		// Slot data of one loader from HwLoadersHandler.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.getSlotsFromHwLoaders(loaderNum);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediapoolsEventsByName(java.lang.String)
	 */
	@Override
	public DataInfo getMediapoolsEventsByName(String name) throws SQLException {
		// Media pool events matched by name; getMediapoolsEvent looks up one event by id.
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.getMediapoolsEventsByName(name);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleCount()
	 */
	@Override
	public DataInfo getScheduleCount() throws SQLException {
		// Counts schedules by fetching every name and taking the array length; three names give
		// Integer 3. The data must be a String[] for the cast to hold, and the rest of the
		// DataInfo from the names query is kept.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getNamesFromSchedules();
		info.setData(new Integer(((String[]) info.getData()).length));
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMedia(java.lang.String)
	 */
	@Override
	public DataInfo getMedia(String label) throws SQLException {
		// One media row by label; updateMedia and updateUserCommentInMedia use the label as the
		// key too.
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.getMedia(label);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumFromHwDrives(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumFromHwDrives(String label) throws SQLException {
		// Drive number looked up by label.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDriveNumFromHwDrives(label);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#updateMedia(java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo updateMedia(String sperrkz, String label) throws SQLException {
		// Two-string overload passing sperrkz and label; updateMedia(Media) further down writes a
		// whole Media object.
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.updateMedia(sperrkz, label);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getExecFromSchedules(java.lang.String)
	 */
	@Override
	public DataInfo getExecFromSchedules(String name) throws SQLException {
		// Execution data of one schedule by name.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getExecFromSchedules(name);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNextExecFromTermsById(java.lang.String)
	 */
	@Override
	public DataInfo getNextExecFromTermsById(String id) throws SQLException {
		// Next execution keyed by term id; getNextExecFromTerms keys by schedule name.
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getNextExecFromTermsById(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediapoolsEventsCount(java.lang.String)
	 */
	@Override
	public DataInfo getMediapoolsEventsCount(String object) throws SQLException {
		// Counted by MediapoolsEventsHandler itself, not through the generic getCount.
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediapoolsEventsCount(object);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaCount(java.lang.String)
	 */
	@Override
	public DataInfo getMediaCount(String pool) throws SQLException {
		// Counts media rows in one pool; with pool "p1" this becomes getCount("media", "pool",
		// "p1").
		String tableName = "media";
		String columnName = "pool";
		String columnValue = pool;
		return getCount(tableName, columnName, columnValue);
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCalSheetsByStart(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		// Calendar sheets from a start value, with cyclicContext forwarded to CalSheetsHandler.
		CalSheetsHandler obj = new CalSheetsHandler();
		DataInfo infos = obj.getCalSheetsByStart(start, cyclicContext);
		return infos;
	}

	/**
	 * loader numbers for existing hw_loaders of a specific client
	 * @param clientId of client
	 */
	@Override
	public DataInfo getLoaderNumsFromHwLoaders(String clientId) throws SQLException {
		// Client-specific overload; the no-argument getLoaderNumsFromHwLoaders further down lists
		// all loaders.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getLoaderNumsFromHwLoaders(clientId);
		return infos;
	}

    /**
     * drive numbers for existing hw_drives of a specific client
     * @param clientId of client
     */
    @Override
    public DataInfo getDriveNumsFromHwDrives(String clientId) throws SQLException {
        // Client-specific overload of the no-argument getDriveNumsFromHwDrives above.
        HwDrivesHandler obj = new HwDrivesHandler();
        DataInfo infos = obj.getDriveNumsFromHwDrives(clientId);
        return infos;
    }
    
	/**
	 * task names of the task table for a specific client
	 * @param clientId of client
	 */
	@Override
	public DataInfo getTasksFromTask(String clientId) throws SQLException {
		// getTasksByClientId also takes a clientId but calls a different TasksHandler method.
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksFromTask(clientId);
		return infos;
	}

	/** counting HwDrives tables for specific drive group
	 * @param grpId group_id for HwDrives tables in question
	 */
	@Override
	public DataInfo getHwDrivesCount(String grpId) throws SQLException {
	    
		// Counted by HwDrivesHandler directly, unlike getHwDrivesCountByLoaderNum, which uses
		// getCount.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrivesCount(grpId);
		return info;
	}

	/**
	 * Highest pool id known to MediaPoolsHandler.
	 */
	@Override
	public DataInfo getMaxPoolIdFromMediaPools() throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getMaxPoolIdFromMediaPools();
		return info;
	}

	/**
	 * Deletes by task name: with task "t1" this runs deleteRow("tasks", "task", "t1").
	 * removeTaskByName further down goes through TasksHandler instead.
	 */
	@Override
	public DataInfo deleteTask(String task) throws SQLException {
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;

		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Deletes by group name through deleteRow("task_groups", "grp_name", grpName);
	 * removeTaskGroupByName goes through TaskGroupsHandler instead.
	 */
	@Override
	public DataInfo deleteTaskGroups(String grpName) throws SQLException {
		String tableName = "task_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Counting restore_users for specific task
	 * @param task task in restore_users
	 */
	@Override
	public DataInfo getRestoreUsersCount(String task) throws SQLException {
		// Counts restore_users rows for a task: getCount("restore_users", "task", task).
		String tableName = "restore_users";
		String columnName = "task";
		String columnValue = task;

		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get start time and count from results
	 * @param task
	 */
	@Override
	public DataInfo getStartTimAndCntFromResults(String task) throws SQLException {
		// Start time and count taken from the results of one task.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getStartTimAndCntFromResults(task);
		return infos;
	}

	/** Counting task_events for specific object
	 * @param object of Task_events
	 */
	@Override
	public DataInfo getTaskEventsCount(String object) throws SQLException {
		// Per-task count; getTaskGroupEventsCount counts the events of a task group on the same
		// handler.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventsCount(object);
		return info;
	}

	/** Counting task_events for specific object of Task-Group
	 * @param object of Task_events
	 */
	@Override
	public DataInfo getTaskGroupEventsCount(String object) throws SQLException {
		// Task-group variant of getTaskEventsCount, still on TaskEventsHandler.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskGroupEventsCount(object);
		return info;
	}

	/** Counting task_events for specific schedule
	 * @param schedule of Task_events
	 */
	@Override
	public DataInfo getTaskEventsCountBySchedule(String schedule) throws SQLException {
		// Counts task_events by schedule through getCount("task_events", "schedule", schedule).
		String tableName = "task_events";
		String columnName = "schedule";
		String columnValue = schedule;

		return getCount(tableName, columnName, columnValue);
	}

	/** count task relations for specific Task-Group
	 * @param grpName
	 */
	@Override
	public DataInfo getTaskGroupRelationsCount(String grpName) throws SQLException {
		// Counts relations by group: getCount("task_group_relations", "grp_name", grpName).
		// getTaskGroupRelationsCountByTask counts the same table by task.
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	/** get task and result_sts from task_group_relations for specific task-group
	 * @param grpName
	 */
	@Override
	public DataInfo getTasksAndResultStsFromTaskGroupRelations(String grpName) throws SQLException {
		// Task and result_sts pairs for one group come from TaskGroupRelationsHandler.
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo infos = obj.getTasksAndResultStsFromTaskGroupRelations(grpName);
		return infos;
	}

	/**
	 * get Task groups from task_groups table
	 */
	@Override
	public DataInfo getTaskGroups() throws SQLException {
		// No-argument form; getTaskGroups(grpName) further down narrows to one group.
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getTaskGroups();
		return infos;
	}

	/**
	 * delete a restore_task with a specific rTask key
	 * @param rTask RestoreTask
	 */
	@Override
	public DataInfo deleteRestoreTask(String rTask) throws SQLException {
		// Deletes by restore task key: deleteRow("restore_tasks", "r_task", rTask).
		String tableName = "restore_tasks";
		String columnName = "r_task";
		String columnValue = rTask;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * gets all clients from specific location-name
	 * @param location
	 */
	@Override
	public DataInfo getClientsByLocation(String location) throws SQLException {
		// Full client rows for a location; getClientsCount counts the same set through getCount.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientsByLocation(location);
		return infos;
	}

	/**
	 * counts all drives in hw_drives table for a specific client-id
	 * @param clientId
	 */
	@Override
	public DataInfo getHwDrivesCountByClientId(String clientId) throws SQLException {
		// Counted by HwDrivesHandler itself; getDriveNumsCountFromHwDrives is another client-based
		// count on the same handler.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrivesCountByClientId(clientId);
		return info;
	}

	/**
	 * get count of hw_loaders with specific client-id in hw_loaders table
	 * @param clientId
	 */
	@Override
	public DataInfo getHwLoadersCount(String clientId) throws SQLException {
		// Counts hw_loaders by owner: getCount("hw_loaders", "client_id", clientId).
		String tableName = "hw_loaders";
		String columnName = "client_id";
		String columnValue = clientId;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * get all locations for specific parent
	 * @param parent
	 */
	@Override
	public DataInfo getLocations(String parent) throws SQLException {
		// Handler method getLocations; getLocationsByParent further down calls a different method
		// for the same parameter.
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocations(parent);
		return infos;
	}

	/**
	 * counts all task_group_relations for specific task
	 * @param task
	 */
	@Override
	public DataInfo getTaskGroupRelationsCountByTask(String task) throws SQLException {
		// Counts task_group_relations by task, the counterpart of getTaskGroupRelationsCount,
		// which counts by grp_name.
		String tableName = "task_group_relations";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * counts all Tasks with a client-id
	 * @param clientId
	 */
	@Override
	public DataInfo getTasksCountByClientId(String clientId) throws SQLException {
		// Counts tasks by client_id; getTasksCount counts the same table by task name.
		String tableName = "tasks";
		String columnName = "client_id";
		String columnValue = clientId;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * GET task_events by task
	 * @param object
	 */
	@Override
	public DataInfo getTaskEventsWithTask(String object) throws SQLException {
		// Events attached to one task; getTaskEventsWithTaskGroup is the group variant.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsWithTask(object);
		return infos;
	}

	/**
	 * Select all task_events for specific Task-Group
	 * @param object
	 */
	@Override
	public DataInfo getTaskEventsWithTaskGroup(String object) throws SQLException {
		// Group variant of getTaskEventsWithTask.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsWithTaskGroup(object);
		return infos;
	}

	/**
	 * get Task group names from task_groups table
	 */
	@Override
	public DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException {
		// A second names query besides getGrpNamesFromTaskGroups, served by a different
		// TaskGroupsHandler method.
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getTaskGroupNamesFromTaskGroups();
		return infos;
	}

	/**
	 * get Task from Tasks
	 */
	@Override
	public DataInfo getTasksFromTasks() throws SQLException {
		// getAllTasks and getTasks are other ways to list tasks, the latter through the Spring
		// TasksDao.
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksFromTasks();
		return infos;
	}

	/**
	 * delete row from table
	 * @param tableName table name
	 * @param colNam1 condition column 1
	 * @param colVal1 value column 1
	 * @param colOp1 operator for colNam1 = colVal1
	 * @param colNam2 condition column 2
	 * @param colVal2 value column 2
	 * @param colOp2 operator for colNam2 = colVal2
	 */
	@Override
	public DataInfo deleteRow(String tableName, String colNam1, String colVal1, String colOp1, String colNam2,
			String colVal2, String colOp2) throws SQLException {
		// All seven strings go to ViewsHandler in this order; colOp1 and colOp2 carry the
		// comparison for their conditions.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.deleteRow(tableName, colNam1, colVal1, colOp1, colNam2, colVal2, colOp2);
		return info;
	}

	/**
	 * get event terms from given table
	 * @param tableName table name
	 * @param nextExec next execution date
	 */
	@Override
	public DataInfo getEventTerms(String tableName, String nextExec) throws SQLException {
		// The table name is chosen by the caller, so one TermsHandler method serves several event
		// tables.
		TermsHandler obj = new TermsHandler();
		DataInfo infos = obj.getEventTerms(tableName, nextExec);
		return infos;
	}

	@Override
	public DataInfo getActiveSchedules() throws SQLException {
		// Active schedules as selected by SchedulesHandler; getScheduleNames offers flags for
		// hiding inactive ones.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getActiveSchedules();
		return info;
	}

	/**
	 * get complete row from given table
	 * @param tableName table name
	 * @param id event_id
	 */
	@Override
	public DataInfo getEventByTable(String tableName, String id) throws SQLException {
		// The table name comes from the caller, so one DefaultEventsHandler method serves every
		// event table.
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo info = obj.getEventByTable(tableName, id);
		return info;
	}

	/**
	 * Delete task_event table row with specific id
	 * @param id task_events id
	 */
	@Override
	public DataInfo deleteTaskEvent(String id) throws SQLException {
		// Fixed form of deleteEvent: deleteRow("task_events", "id", id). removeTaskEvent goes
		// through TaskEventsHandler instead.
		String tableName = "task_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Delete command_events table row with specific id
	 * @param id command_events table id
	 */
	@Override
	public DataInfo deleteCommandEvent(String id) throws SQLException {
		// deleteRow("command_events", "id", id); the same as deleteEvent("command_events", id).
		String tableName = "command_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * delete restore_events table entries
	 * @param id restore_events id
	 */
	@Override
	public DataInfo deleteRestoreEvent(String id) throws SQLException {
		// deleteRow("restore_events", "id", id); the same as deleteEvent("restore_events", id).
		String tableName = "restore_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * counting terms table using next execution date
	 * @param nextExec terms table next_exec
	 */
	@Override
	public DataInfo getTermsCount(String nextExec) throws SQLException {
		// Counts terms by next_exec value through getCount("terms", "next_exec", nextExec).
		String tableName = "terms";
		String columnName = "next_exec";
		String columnValue = nextExec;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * get data from newday_events table with 'terms_id' column
	 * @param id terms table's {@code next_exec}
	 */
	@Override
	public DataInfo getNewdayEventByTermsId(String id) throws SQLException {
		// Newday events matched by terms id, read through NewdayEventsHandler.
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo infos = obj.getNewdayEventByTermsId(id);
		return infos;
	}

	/**
	 * get All records from table schedules
	 */
	@Override
	public DataInfo getSchedules() throws SQLException {
		// The handler method is getAllSchedules; getSchedule(name) loads one.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo infos = obj.getAllSchedules();
		return infos;
	}

	/**
	 * get event rows from table for a schedule
	 * @param tableName 
	 * @param scheduleName
	 */
	@Override
	public DataInfo getEventsByTableAndScheduleName(String tableName, String scheduleName) throws SQLException {

		// Two-argument form; the overload below adds the restTyp flag.
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getEventsByTableAndScheduleName(tableName, scheduleName);
		return infos;
	}

	/**
	 * get event rows from table for a schedule
	 * @param tableName
	 * @param scheduleName
	 * @param restTyp
	 * */
	@Override
	public DataInfo getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp)throws SQLException
	{
		// The restTyp boolean is passed as the third argument to the matching DefaultEventsHandler
		// overload.
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getEventsByTableAndScheduleName(tableName, scheduleName,restTyp);
		return infos;
		
	}

	/**
	 * get count value of mediapools events which has defined schedule
	 * @param schedule schedule_name from mediapools_events table
	 */
	@Override
	public DataInfo getMediapoolsEventsCountBySchedule(String schedule) throws SQLException {
		// Counts mediapools_events by schedule: getCount("mediapools_events", "schedule",
		// schedule).
		String tableName = "mediapools_events";
		String columnName = "schedule";
		String columnValue = schedule;

		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Delete row with specific id from given table
	 * @param baseTable name of the Table
	 * @param id Id column value
	 */
	@Override
	public DataInfo deleteEvent(String baseTable, String id) throws SQLException {
		// Generic form of the fixed event deletes: any table, column id. For example,
		// deleteEvent("restore_events", "5") does the same as deleteRestoreEvent("5").
		String tableName = baseTable;
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * counting command_events table using specific schedule name
	 * @param schedule command event's schedule name
	 */
	@Override
	public DataInfo getCommandEventsCountBySchedule(String schedule) throws SQLException {
		// getCount("command_events", "schedule", schedule).
		String tableName = "command_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * counting newday event rows using specific schedule
	 * @param schedule newday events value
	 */
	@Override
	public DataInfo getNewdayEventsCountBySchedule(String schedule) throws SQLException {
		// getCount("newday_events", "schedule", schedule).
		String tableName = "newday_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * get newday_events and terms where the id is defined
	 * @param id next_exec of the terms and termsId in newdayEvents
	 */
	@Override
	public DataInfo getFromTermsAndNewdayEvents(String id) throws SQLException {
		// The join of terms and newday events is done by DefaultEventsHandler.
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getFromTermsAndNewdayEvents(id);
		return infos;
	}

	/**
	 * get drive groups from drive_groups
	 */
	@Override
	public DataInfo getDriveGroups() throws SQLException {
		// All drive groups; getDriveGroupByName and getDriveGroupsByDriveType are filtered
		// variants.
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getDriveGroups();
		return infos;
	}

	/**
	 * get drive_num & drive_name where grp_id
	 *  is the defined input
	 * @param grpId id of the desired group
	 */
	@Override
	public DataInfo getDriveNumAndNamesByDriveGrpId(String grpId) throws SQLException {
		// Drive numbers and names of one group, read through DriveGroupsHandler rather than
		// HwDrivesHandler.
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getDriveNumAndNamesByDriveGrpId(grpId);
		return infos;
	}

	/**
	 * delete defined grp_id row from drive_groups
	 * @param grpId id of the desired group
	 */
	@Override
	public DataInfo deleteDriveGroups(String grpId) throws SQLException {
		// deleteRow("drive_groups", "grp_id", grpId).
		String tableName = "drive_groups";
		String columnName = "grp_id";
		String columnValue = grpId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * get drive nums & names for a loader
	 * @param loaderNum loader num for desired drive
	 */
	@Override
	public DataInfo getDriveNumAndNamesByLoaderNum(String loaderNum) throws SQLException {
		// Read through HwLoadersHandler, although the rows describe drives.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getDriveNumAndNamesByLoaderNum(loaderNum);
		return infos;
	}

	/**
	 * get loader_nums from hw_loaders table
	 */
	@Override
	public DataInfo getLoaderNumsFromHwLoaders() throws SQLException {
		// No-argument overload over all loaders; the clientId form above narrows the result.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getLoaderNumsFromHwLoaders();
		return infos;
	}

	/**
	 * get count of hw_drives using specific loaderNum
	 * @param loaderNum loader number of loader from hw_loaders table
	 */
	@Override
	public DataInfo getHwDrivesCountByLoaderNum(String loaderNum) throws SQLException {
		// getCount("hw_drives", "loader_num", loaderNum).
		String tableName = "hw_drives";
		String columnName = "loader_num";
		String columnValue = loaderNum;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * delete a row from hw_loaders table
	 * @param loaderNum loader_num to be deleted from hw_loaders
	 */
	@Override
	public DataInfo deleteHwLoader(String loaderNum) throws SQLException {
		// deleteRow("hw_loaders", "loader_num", loaderNum). The loader's contents are removed
		// separately by deleteLoaderContents.
		String tableName = "hw_loaders";
		String columnName = "loader_num";
		String columnValue = loaderNum;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * delete loader_contents with the defined loader value
	 * @param loader loader value of the loader_contents table
	 */
	@Override
	public DataInfo deleteLoaderContents(String loader) throws SQLException {
		// deleteRow("loader_contents", "loader", loader).
		String tableName = "loader_contents";
		String columnName = "loader";
		String columnValue = loader;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * get count of clients with defined location-name
	 * @param location value
	 */
	@Override
	public DataInfo getClientsCount(String location) throws SQLException {
		// getCount("clients", "location", location).
		String tableName = "clients";
		String columnName = "location";
		String columnValue = location;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * get location value from locations with defined location id
	 * @param id id value
	 */
	@Override
	public DataInfo getLocation(String id) throws SQLException {
		// One location by id from LocationsHandler.
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getLocation(id);
		return info;
	}

	/**
	 * update defined location_id row
	 * @param parent parent location
	 * @param id location id
	 */
	@Override
	public DataInfo updateLocation(String parent, String id) throws SQLException {
		// Two-string overload setting a parent for an id; updateLocation(Location) further down
		// writes a whole object.
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.updateLocation(parent, id);
		return info;
	}

	/**
	 * update clients with defined client_id
	 * @param location Location name
	 * @param clientId client id
	 */
	@Override
	public DataInfo updateClients(String location, String clientId) throws SQLException {
		// Sets the location of one client; updateClient(Client) writes a whole client.
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.updateClients(location, clientId);
		return info;
	}

	/**
	 * get a client from clients with the defined client_id
	 * @param clientId id value
	 */
	@Override
	public DataInfo getClient(String clientId) throws SQLException {

		// One client by id. getClientsByName and getClientIdFromClients look clients up by name.
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClient(clientId);
		return info;
	}

	/**
	 * get list of locations from locations with the defined location name
	 * @param name Location name
	 */
	@Override
	public DataInfo getLocationsByName(String name) throws SQLException {
		// Locations by name; getLocationIdByName returns only the id.
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocationsByName(name);
		return infos;
	}

	/**
	 * list of hw_loaders table for defined client id
	 * @param clientId id value
	 */
	@Override
	public DataInfo getHwLoadersByClientId(String clientId) throws SQLException {
		// Loader rows for one client.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getHwLoadersByClientId(clientId);
		return infos;
	}

	/**
	 * gets rows of hw_drives where client_id is the defined value
	 * @param clientId id value
	 */
	@Override
	public DataInfo getHwDrivesByClientId(String clientId) throws SQLException {
		// Drive rows for one client.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getHwDrivesByClientId(clientId);
		return infos;
	}
	
	/**
	 * get label name of specific hw_drive (by drive_num)
	 * @param driveNum id value
	 */
	@Override
	public DataInfo getLabelFromHwDrives(String driveNum) throws SQLException {
		// Label of the drive with the given number.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLabelFromHwDrives(driveNum);
		return info;
	}

	/**
	 * list of tasks defined by client id from client_id
	 * @param clientId id value
	 */
	@Override
	public DataInfo getTasksByClientId(String clientId) throws SQLException {
		// Tasks for one client; getTasksFromTask with the same argument calls another handler
		// method.
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksByClientId(clientId);
		return infos;
	}

	/**
	 * list of restore_tasks defined by client id
	 * @param clientId id value
	 */
	@Override
	public DataInfo getRestoreTasksByClientId(String clientId) throws SQLException {
		// Restore tasks for one client.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getRestoreTasksByClientId(clientId);
		return infos;
	}

	/**
	 * get a list of locations with defined parent
	 * @param parent parent location
	 */
	@Override
	public DataInfo getLocationsByParent(String parent) throws SQLException {
		// Calls the handler's getLocationsByParent, while getLocations(parent) above calls
		// getLocations.
		LocationsHandler obj = new LocationsHandler();
		return obj.getLocationsByParent(parent);
	}

	/**
	 * get the sesam date from results
	 * @throws SQLException
	 */
	@Override
	public DataInfo getDatumFromResults() throws SQLException {
		// The handler method is getSesamdateFromResults.
		ResultsHandler obj = new ResultsHandler();
		return obj.getSesamdateFromResults();
	}

    /**
     * Gibt die Medien eines Pools zurueck
     * 
     * @param pool String
     */
    @Override
    public DataInfo getMediaByPool(String pool) throws SQLException {
        // Same kind of pool filter as getMediaByMediaPool further down, but a different
        // MediaHandler method.
        MediaHandler obj = new MediaHandler();
        return obj.getMediaByPool(pool);
    }

	/**
	 * get results from results table using specific data from columns
	 * @param from between statement value
	 * @param to until value
	 * @param client client_id
	 */
	@Override
	public DataInfo getResults(String from, String to, String client, boolean cyclicContext, boolean showExternResults) throws SQLException {
		// Five-argument results query; overloads with seven and ten arguments exist further down.
		ResultsHandler obj = new ResultsHandler();
		return obj.getResults(from, to, client, cyclicContext, showExternResults);
	}
	/** get migrated task results
	 * @param from from value
	 * @param to until value
	 * @param client client value
	 */
	@Override
	public DataInfo getMigratedTaskResults(String from,String to, String client) throws SQLException{
		
		// Migrated task results for a from and to range and a client.
		ResultsHandler obj= new ResultsHandler();
		return obj.getMigratedTaskResults(from, to, client);
	}

	/**
	 * get task from results table 
	 * @param client client_id
	 */
	@Override
	public DataInfo getTaskAndMaxStopTimeFromResults(String client, boolean cyclicContext) throws SQLException {
		// Per-task maximum stop time from results for one client.
		ResultsHandler obj = new ResultsHandler();
		return obj.getTaskAndMaxStopTimeFromResults(client, cyclicContext);
	}

	/**
	 * get specified rows from restore_results table
	 * @param from between statement until now()
	 * @param to date value for now
	 * @param client client_id
	 * @param viewTask name of the task
	 */
	@Override
	public DataInfo getRestoreResults(String from, String to, String client, String viewTask, boolean cyclicContext) throws SQLException {
		// Restore results filtered by range, client and task; getStatesFromRestoreResults uses the
		// same filters.
		RestoreResultsHandler obj = new RestoreResultsHandler();
		return obj.getRestoreResults(from, to, client, viewTask, cyclicContext);
	}

	/**
	 * get state from restore_results table
	 * @param from between statement until now()
	 * @param to date value for now
	 * @param client client_id
	 * @param viewTask name of the task
	 */
	@Override
	public DataInfo getStatesFromRestoreResults(String from, String to, String client, String viewTask) throws SQLException {
		// State values only, with the same filters as getRestoreResults minus cyclicContext.
		RestoreResultsHandler obj = new RestoreResultsHandler();
		return obj.getStatesFromRestoreResults(from, to, client, viewTask);
	}

	/**
	 *  get state from results table using specific data from columns
	 * @param from between statement value
	 * @param to until value
	 * @param client client_id
	 */
	@Override
	public DataInfo getStatesFromResults(String from, String to, String client) throws SQLException {
		// State values from results for a range and client.
		ResultsHandler obj = new ResultsHandler();
		return obj.getStatesFromResults(from, to, client);
	}
	
	/**
	 * add default data to defaults table with unique key and value and userName
	 * @param key unique key to be defined
	 * @param value value of the defined key
	 * @param userName of the user
	 */
	@Override
	public DataInfo insertDefault(String key, String value, String userName) throws SQLException {
		// Adds a default row for key, value and user through DefaultsHandler.
		DefaultsHandler obj= new DefaultsHandler();
		return obj.insertDefault(key, value, userName);
	}

	/**
	 * get account data
	 */
	@Override
	public DataInfo getAccounts() throws SQLException {
		// Reads through the db-package AccountsHandler, while getAllAccounts further down goes
		// through AccountsDaoHandler.
		AccountsHandler obj = new AccountsHandler();
		return obj.getAccounts();
	}
	
	/**
	 * get all user_names from accounts table
	 * @throws SQLException
	 */
	@Override
	public DataInfo getNamesFromAccounts() throws SQLException{
		
		// User names from accounts, read by AccountsHandler.
		AccountsHandler obj= new AccountsHandler();
		return obj.getNamesFromAccounts();
	}

	/**
	 * get defaults from defaults table depending on userName
	 * @param userName 
	 */
	@Override
	public DataInfo getDefaults(String userName) throws SQLException {
		// User-specific overload; getDefaults() further down reads without a user filter.
		DefaultsHandler obj = new DefaultsHandler();
		return obj.getDefaults(userName);
	}

	/**
	 * count media_types table for specified media type value
	 * @param mediaTyp media type value from media_types table
	 */
	@Override
	public DataInfo getMediaTypesCount(String mediaTyp) throws SQLException {
		// getCount("media_types", "media_type", mediaTyp).
		String tableName = "media_types";
		String columnName = "media_type";
		String columnValue = mediaTyp;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * delete media type from media_types table
	 * @param mediaTyp media type value from media_types table
	 */
	@Override
	public DataInfo deleteMediaType(String mediaTyp) throws SQLException {
		// deleteRow("media_types", "media_type", mediaTyp).
		String tableName = "media_types";
		String columnName = "media_type";
		String columnValue = mediaTyp;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get Capacity info from capacities table
	 */
	@Override
	public DataInfo getCapacities() throws SQLException {
		// Capacity rows from CapacitiesHandler.
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.getCapacities();
	}

	/**
	 * Get drive_types from drive_types table
	 */
	@Override
	public DataInfo getDriveTypes() throws SQLException {
		// All drive types; getDriveTypeFromDriveTypes looks up one.
		DriveTypesHandler obj = new DriveTypesHandler();
		return obj.getDriveTypes();
		
	}

	/**
	 * get kapaz_num value from capacities
	 *	@param mediaTyp media type value
	 *	@param driveTyp drive type value
	 */
	@Override
	public DataInfo getKapazNumFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		// Media type and drive type together select the capacity number.
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.getKapazNumFromCapacities(mediaTyp, driveTyp);
	}

	/**
	 * Get media_types from media_types table
	 */
	@Override
	public DataInfo getMediaTypes() throws SQLException {
	    // All media types; getMediaTypeFromMediaTypes and getMediaTypesByMediaPoolName narrow the
	    // set.
	    MediaTypesHandler obj = new MediaTypesHandler();
	    return obj.getMediaTypes();
	}

	/**
	 * get protection from capacities using specific media type and drive type
	 *	@param mediaTyp media type value
	 *	@param driveTyp drive type value
	 */
	@Override
	public DataInfo getProtectionFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		// Same key pair as getKapazNumFromCapacities, returning protection instead.
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.getProtectionFromCapacities(mediaTyp, driveTyp);
	}

	/**
	 * insert defined capacity info into capacities table
	 * @param capacity capacity object
	 */
	@Override
	public DataInfo insertCapacity(Capacity capacity) throws SQLException {
		// Inserts a new capacity; updateCapacity writes an existing one.
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.insertCapacity(capacity);
	}

	/**
	 * update defined capacity info in capacities table
	 * @param capacity
	 */
	@Override
	public DataInfo updateCapacity(Capacity capacity) throws SQLException {
		// Update counterpart of insertCapacity.
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.updateCapacity(capacity);
	}

	@Override
	public DataInfo insertDriveType(DriveType driveType) throws SQLException {
		// Inserts a drive type through DriveTypesHandler.
		DriveTypesHandler obj = new DriveTypesHandler();
		DataInfo info = obj.insertDriveType(driveType);
		return info;
	}

	@Override
	public DataInfo insertMediaType(MediaType mediaType) throws SQLException {
		// Inserts a media type through MediaTypesHandler.
		MediaTypesHandler obj = new MediaTypesHandler();
		DataInfo info = obj.insertMediaType(mediaType);
		return info;
	}

	@Override
	public DataInfo deleteServer(String name) throws SQLException {
		// Deleted through ServersHandler by name, not through the generic deleteRow.
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.deleteServer(name);
		return info;
	}

	@Override
	public DataInfo getOsFromOperSystems() throws ServiceException {
		// Lists operating system names from the Spring OperSystemsDao, ordered by platform and
		// then os. The names are copied into a String[], so an empty table gives an empty array
		// rather than null data.
		OperSystemsFilter filter = new OperSystemsFilter();
		filter.orderBy = "platform, os";
         List<OperSystems> lSystems = SpringUtils.getBean(OperSystemsDao.class).filter(filter);
         List<String> os = new ArrayList<String>();
		for (OperSystems operSystem : lSystems) {
			os.add(operSystem.getName());
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(os.toArray(new String[os.size()]));
		return dataInfo;
	}

	@Override
	public DataInfo getServer(String name) throws SQLException {
		// One server by name.
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.getServer(name);
		return info;
	}

	@Override
	public DataInfo getServers() throws SQLException {
		// All servers from ServersHandler.
		ServersHandler obj = new ServersHandler();
		DataInfo infos = obj.getServers();
		return infos;
	}

	@Override
	public DataInfo getServersCount(String name) throws SQLException {
		// getCount("servers", "name", name).
		String tableName = "servers";
		String columnName = "name";
		String columnValue = name;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo insertServer(Server server) throws SQLException {
		// Inserts a server; updateServer writes an existing one.
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.insertServer(server);
		return info;
	}

	@Override
	public DataInfo updateServer(Server server) throws SQLException {
		// Update counterpart of insertServer.
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.updateServer(server);
		return info;
	}

	@Override
	public DataInfo getPlatformByClientName(String name) throws ServiceException {
		// Looks the client up through the Spring ClientsDao and returns only the platform of its
		// operating system in data.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(SpringUtils.getBean(ClientsDao.class).getClientByName(name).getOperSystem().getPlatform());
		return dataInfo;
	}

	@Override
	public DataInfo getClientIds() throws SQLException {
		// Client ids from ClientsHandler.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientIds();
		return infos;
	}

	@Override
	public DataInfo getClientNames() throws SQLException {
		// Client names from ClientsHandler.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientNames();
		return infos;
	}

	@Override
	public DataInfo deleteAccount(String accountName) throws SQLException {
		// deleteRow("accounts", "account_name", accountName).
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return deleteRow(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getAccount(String accountName) throws SQLException {
		// One account through the db-package handler; getAccounts(String) further down reads
		// through AccountsDaoHandler.
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.getAccount(accountName);
		return info;
	}

	@Override
	public DataInfo getAccountCount(String accountName) throws SQLException {
		// getCount("accounts", "account_name", accountName).
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo insertAccount(Account account) throws SQLException {
		// Inserts through AccountsHandler; persistAccounts further down writes through
		// AccountsDaoHandler.
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.insertAccount(account);
		return info;
	}

	@Override
	public DataInfo updateAccount(Account account) throws SQLException {
		// Update counterpart of insertAccount.
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.updateAccount(account);
		return info;
	}

	@Override
	public DataInfo getMaxPrioFromTaskEvents() throws SQLException {
		// Highest priority value found in task events.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getMaxPrioFromTaskEvents();
		return info;
	}

	@Override
	public DataInfo getRestartableResults(String datum, String client) throws SQLException {
		// Restartable results for a date and client; getRestartableTaskData is a column-based
		// variant through DBHandler.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getRestartableResults(datum, client);
		return infos;
	}

	@Override
	public DataInfo getResult(String saveset) throws SQLException {
		// One result by save set.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResult(saveset);
		return info;
	}

	@Override
	public DataInfo getGrpNameFromMediaPools(String name) throws SQLException {
		// Group name of a media pool, read through MediaPoolsHandler.
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getGrpNameFromMediaPools(name);
		return info;
	}

	@Override
	public DataInfo getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException {
		// Counted by TaskGroupRelationsHandler for one group.
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo info = obj.getSloxInGrpCountFromTaskGroupRelations(grpName);
		return info;
	}

	@Override
	public DataInfo getResultValues() throws SQLException {
		// Taken from TasksHandler, not from ResultsHandler.
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getResultValues();
		return infos;
	}

	@Override
	public DataInfo getCommandEvents() throws SQLException {
		// All command events; getCommandEventsByScheduleName and getCommandEventByCommand filter
		// them.
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getCommandEvents();
		return infos;
	}

	@Override
	public DataInfo getClientIdsFromClientsAndOperSystems(String clientId) throws SQLException {
		// Client ids from a query over clients and operating systems.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientIdsFromClientsAndOperSystems(clientId);
		return infos;
	}

	@Override
	public DataInfo getClientNamesFromClientsAndOperSystems(String clientId) throws SQLException {
		// Client names from the same kind of query as getClientIdsFromClientsAndOperSystems.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientNamesFromClientsAndOperSystems(clientId);
		return infos;
	}

	@Override
	public DataInfo getClientsFromResults() throws SQLException {
		// Clients that appear in results.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getClientsFromResults();
		return infos;
	}

	@Override
	public DataInfo getLabelFromResultLbls(String saveset) throws SQLException {
		// Label for a save set; getLabels adds fdiType and task filters.
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = obj.getLabelFromResultLbls(saveset);
		return infos;
	}

	@Override
	public DataInfo getLoaderNumFromHwDrives(String driveNum) throws SQLException {
		// Loader number of the given drive.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLoaderNumFromHwDrives(driveNum);
		return info;
	}

	@Override
	public DataInfo getRestEolFromParamsFix() throws SQLException {
		// Read from ParamsFixHandler; updateRestEolFromParamsFix writes the same value.
		ParamsFixHandler obj = new ParamsFixHandler();
		DataInfo info = obj.getRestEolFromParamsFix();
		return info;
	}

	@Override
	public DataInfo getRestoreTask(String task) throws SQLException {
		// One restore task by name.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = obj.getRestoreTask(task);
		return info;
	}

	@Override
	public DataInfo getRestoreTasksCount(String saveset) throws SQLException {
		// Restore tasks counted per save set by RestoreTasksHandler.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = obj.getRestoreTasksCount(saveset);
		return dataInfo;
	}

	@Override
	public DataInfo getResultByOriginalSaveset(String originalSaveset) throws SQLException {
		// Result found through its original save set.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultByOriginalSaveset(originalSaveset);
		return info;
	}

	@Override
	public DataInfo getResultViaDatum(String task, String datum, String cnt) throws SQLException {
		// The handler method is getResultViaSesamDate; the argument order task, datum, cnt is
		// kept.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultViaSesamDate(task, datum, cnt);
		return info;
	}

	@Override
	public DataInfo getResultViaStartTim(String task, String cnt, String startTim) throws SQLException {
		// Note the argument order task, cnt, startTim, shared with getSavesetFromResults and
		// getDriveNumFromResults.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultViaStartTim(task, cnt, startTim);
		return info;
	}

	@Override
	public DataInfo getResults(String auftrag, String from, String to, String allowedClients,
			boolean hideMigrated, boolean brokenBackups, boolean showExternResults) throws SQLException {
		// Seven-argument results query with filters on clients, migrated, broken and extern
		// results.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups, showExternResults);
		return infos;
	}

	@Override
	public DataInfo getResultsByLblsSaveset(String saveset, String allowedClients) throws SQLException {
		// Results found through the labels of a save set, limited to the allowed clients.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResultsByLblsSaveset(saveset, allowedClients);
		return infos;
	}

	@Override
	public DataInfo getSavesetFromResults(String task, String cnt, String startTim) throws SQLException {
		// Save set of the result identified by task, cnt and startTim.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getSavesetFromResults(task, cnt, startTim);
		return info;
	}

	@Override
	public DataInfo getSourceFromResults(String task) throws SQLException {
		// Source value of a task's results.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getSourceFromResults(task);
		return info;
	}

	@Override
	public DataInfo getTask(String task) throws SQLException {
		// The complete task row; getBackupTypeFromTasks reduces the same lookup to one field.
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getTask(task);
		return info;
	}

	@Override
	public DataInfo storeRestoreTask(RestoreTask restoreTask) throws SQLException {
		// Stores a restore task through RestoreTasksHandler.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = obj.storeRestoreTask(restoreTask);
		return info;
	}

	@Override
	public DataInfo getLabels(String saveset, String fdiType, String task) throws SQLException {
		// Labels filtered by save set, fdiType and task.
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = obj.getLabels(saveset, fdiType, task);
		return infos;
	}

	@Override
	public DataInfo getRestoreOptionsFromTasks(String task) throws SQLException {
		// Restore options stored with the task.
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getRestoreOptionsFromTasks(task);
		return info;
	}

	@Override
	public DataInfo getINamesFromInterfacesAndHwDrives(String driveNum) throws SQLException {
		// Interface names joined with hw_drives for one drive number.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfacesAndHwDrives(driveNum);
		return infos;
	}

	@Override
	public DataInfo getDriveNumFromResults(String task, String cnt, String startTim) throws SQLException {
		// Drive number of the result identified by task, cnt and startTim.
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getDriveNumFromResults(task, cnt, startTim);
		return info;
	}

	@Override
	public DataInfo insertRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		// Insert path for restore events; storeRestoreEvent and updateRestoreEvent are the other
		// two.
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.insertRestoreEvent(restoreEvent);
		return info;
	}

	@Override
	public DataInfo insertSchedule(Schedule schedule) throws SQLException {
		// Insert path for schedules; storeSchedule is the other writer.
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.insertSchedule(schedule);
		return info;
	}

	@Override
	public DataInfo insertTerm(Term term) throws SQLException {
		// Insert path for terms; storeTerm and updateTerm are the other writers.
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.insertTerm(term);
		return info;
	}

	@Override
	public DataInfo insertLocation(Location location) throws SQLException {
		// Inserts a location; getMaxIdFromLocations returns the current highest id.
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.insertLocation(location);
		return info;
	}

	@Override
	public DataInfo getLocationIdByName(String name) throws SQLException {
		// Resolves a location name to its id.
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getLocationIdByName(name);
		return info;
	}

	@Override
	public DataInfo getLocationNames() throws SQLException {
		// Location names; getNamesFromLocations is a second names query on the same handler.
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocationNames();
		return infos;
	}

	@Override
	public DataInfo getMaxIdFromLocations() throws SQLException {
		// Highest location id.
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getMaxIdFromLocations();
		return info;
	}

	@Override
	public DataInfo updateLocation(Location location) throws SQLException {
		// Object overload that writes a whole Location, unlike updateLocation(parent, id) above.
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.updateLocation(location);
		return info;
	}

	@Override
	public DataInfo getIdsFromLocationByParent(String parent) throws SQLException {
		// Ids of the locations below a parent.
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getIdsFromLocationByParent(parent);
		return infos;
	}

	@Override
	public DataInfo getClientIdsFromClientsByLocation(String location) throws SQLException {
		// Client ids for a location; the next method returns names for the same filter.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientIdsFromClientsByLocation(location);
		return infos;
	}

	@Override
	public DataInfo getClientNamesFromClientsByLocation(String location) throws SQLException {
		// Client names for a location.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientNamesFromClientsByLocation(location);
		return infos;
	}

	@Override
	public DataInfo deleteClient(String clientId) throws SQLException {
		// deleteRow("clients", "client_id", clientId). removeClientByName deletes by name through
		// ClientsHandler.
		String tableName = "clients";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo deleteInterfaces(String clientId) throws SQLException {
		// deleteRow("interfaces", "client_id", clientId), removing all interfaces of that client
		// in one call.
		String tableName = "interfaces";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo deleteInterfacesByTaskEvents(String clientId) throws SQLException {
		// Despite the shared parameter, this goes through InterfacesHandler rather than deleteRow.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.deleteInterfacesByTaskEvents(clientId);
		return info;
	}

	@Override
	public DataInfo getDriveNumsCountFromHwDrives(String clientId) throws SQLException {
		// Drive numbers counted per client by HwDrivesHandler.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDriveNumsCountFromHwDrives(clientId);
		return info;
	}

	@Override
	public DataInfo getIdsFromLocations() throws SQLException {
		// All location ids.
		LocationsHandler obj = new LocationsHandler();
        DataInfo infos = obj.getIdsFromLocations();
		return infos;
	}

	@Override
	public DataInfo getInterfaces(String clientId) throws SQLException {
		// Interfaces of one client.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getInterfaces(clientId);
		return infos;
	}

	@Override
	public DataInfo getInterfacesCount(String clientId, String iName) throws SQLException {
		// Counts interfaces for a client and interface name.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.getInterfacesCount(clientId, iName);
		return info;
	}

	@Override
	public DataInfo getNamesFromLocations() throws SQLException {
		// Location names, a second query next to getLocationNames.
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getNamesFromLocations();
		return infos;
	}

	@Override
	public DataInfo getPlatformByClientId(Long clientId) {
		// Same chain as getPlatformByClientName, but keyed by the numeric client id, and it
		// declares no checked exception.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(SpringUtils.getBean(ClientsDao.class).get(clientId).getOperSystem().getPlatform());
		return dataInfo;
	}

	@Override
	public DataInfo insertInterface(Interface interFace) throws SQLException {
		// Inserts an interface.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.insertInterface(interFace);
		return info;
	}

	@Override
	public DataInfo updateClient(Client client) throws SQLException {
		// Writes a whole client; updateClients above changes only its location.
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.updateClient(client);
		return info;
	}

	@Override
	public DataInfo getOsFromOperSystemsByPlatform(String platform) throws ServiceException {
		// Filters operating systems by platform and returns their names as a String[]. No orderBy
		// is set here, unlike in getOsFromOperSystems, so the order is whatever the DAO yields.
		OperSystemsFilter filter = new OperSystemsFilter();
        filter.setPlatform(platform);
		List<OperSystems> systems = SpringUtils.getBean(OperSystemsDao.class).filter(filter);
		List<String> os = new ArrayList<String>();
		for (OperSystems system : systems) {
			os.add(system.getName());
		}
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(os.toArray(new String[os.size()]));
		return dataInfo;
	}

	@Override
	public DataInfo getMaxClientIdFromClients() throws SQLException {
        // Highest client id; insertClientWithNewClientId is another way to add a client.
        ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getMaxClientIdFromClients();
		return info;
	}

	@Override
	public DataInfo insertClient(Client client) throws SQLException {
		// Inserts a client with the id the object already carries.
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.insertClient(client);
		return info;
	}

	@Override
	public DataInfo getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		// Drive numbers of one loader.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrivesByLoaderNum(loaderNum);
		return infos;
	}

	@Override
	public DataInfo getHwLoader(String loaderNum) throws SQLException {
		// One loader by number.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getHwLoader(loaderNum);
		return infos;
	}

	@Override
	public DataInfo getMaxLoaderNumFromHwLoaders() throws SQLException {
		// Highest loader number.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.getMaxLoaderNumFromHwLoaders();
		return info;
	}

	@Override
	public DataInfo insertHwLoader(HwLoader hwLoader) throws SQLException {
		// Inserts a loader; updateHwLoader writes an existing one.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.insertHwLoader(hwLoader);
		return info;
	}

	@Override
	public DataInfo updateHwLoader(HwLoader hwLoader) throws SQLException {
		// Update counterpart of insertHwLoader.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.updateHwLoader(hwLoader);
		return info;
	}

	@Override
	public DataInfo getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) throws SQLException {
		// Result dates for one task, limited to the allowed clients, with broken results included
		// or not.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getDatesFromResults(auftrag, allowedClients, includeBroken);
		return infos;
	}

	@Override
	public DataInfo getRTasksFromRestoreTasks() throws SQLException {
		// Restore task names; see also getAllRTasksFromRestoreTasks and getRestoreTaskNames.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getRTasksFromRestoreTasks();
		return infos;
	}

	@Override
	public DataInfo getAllRTasksFromRestoreTasks() throws SQLException {
		// A second, broader listing next to getRTasksFromRestoreTasks.
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getAllRTasksFromRestoreTasks();
		return infos;
	}

	@Override
	public DataInfo getTasksFromResults(String allowedClients) throws SQLException {
		// Task names in results, limited to the allowed clients.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getTasksFromResults(allowedClients);
		return infos;
	}

	@Override
	public DataInfo getClientIdFromClients(String name) throws SQLException {
		// Resolves a client name to its id.
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientIdFromClients(name);
		return info;
	}

	@Override
	public DataInfo getDriveNumsByHwDrive(String clientID, String device) throws SQLException {
		// Drive numbers matching a client id and device.
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByHwDrive(clientID, device);
		return infos;
	}

	@Override
	public DataInfo getMediaPoolsAndDriveGroups(String name) throws SQLException {

		// Pools together with their drive groups for the name.
		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo infos = mediaPoolsHandler.getMediaPoolsAndDriveGroups(name);

		return infos;
	}

	@Override
	public DataInfo getMediapoolLocationsCount() throws SQLException {

		// No filter column is given: null column name and null value are passed to getCount
		// unchanged.
		String tableName = "mediapool_locations";
		String columnName = null;
		String columnValue = null;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo updateMediaPool(MediaPool mediaPool) throws SQLException {

		// Writes a whole MediaPool through MediaPoolsHandler.
		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo info = mediaPoolsHandler.updateMediaPool(mediaPool);

		return info;
	}

	@Override
	public DataInfo getNextTaskOrderFromTaskGroupRelations(String grpName) throws SQLException {

		// Next order value for a task within the group, as computed by TaskGroupRelationsHandler.
		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.getNextTaskOrderFromTaskGroupRelations(grpName);

		return info;
	}

	@Override
	public DataInfo getTaskEventsByObject(String object) throws SQLException {

		// Task events by object; getTaskEventsWithTask also takes an object but calls another
		// method.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo infos = taskEventsHandler.getTaskEventsByObject(object);

		return infos;
	}

	@Override
	public DataInfo getTasksCount(String task) throws SQLException {

		// getCount("tasks", "task", task).
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getTermBySchedule(String schedule) throws SQLException {

		// The term belonging to a schedule; getTerm looks one up by id.
		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.getTermBySchedule(schedule);

		return info;
	}

	@Override
	public DataInfo getTerm(String id) throws SQLException {

		// One term by id.
		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.getTerm(id);

		return info;
	}

	@Override
	public DataInfo insertTaskEvent(TaskEvent taskEvent) throws SQLException {

		// Insert path for task events.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.insertTaskEvent(taskEvent);

		return info;
	}

	@Override
	public DataInfo resetLaderAndSlotFromMedia(String lader, String slot) throws SQLException {

		// The handler method is spelled resetLoaderAndSlotFromMedia; lader and slot are passed in
		// that order.
		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.resetLoaderAndSlotFromMedia(lader, slot);

		return info;
	}

	@Override
	public DataInfo updateMedia(Media media) throws SQLException {

		// Object overload of updateMedia.
		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.updateMedia(media);

		return info;
	}

	@Override
	public DataInfo getOsFromClients(String name) throws SQLException {

		// OS of a client by name, from ClientsHandler rather than the Spring DAO.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.getOsFromClients(name);

		return info;
	}

	@Override
	public DataInfo getPlatformFromOperSystems(String os) {

		// Loads the OS through the Spring OperSystemsDao and returns only its platform.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(SpringUtils.getBean(OperSystemsDao.class).get(os).getPlatform());

		return dataInfo;
	}

	@Override
	public DataInfo getIdsFromClients() throws SQLException {

		// Client ids, a separate query next to getClientIds.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo infos = clientsHandler.getIdsFromClients();

		return infos;
	}

	@Override
	public DataInfo getBackupTypeFromResults(String task, String cnt, String startTim) throws SQLException {

		// Backup type of the result identified by task, cnt and startTim.
		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = resultsHandler.getBackupTypeFromResults(task, cnt, startTim);

		return info;
	}

	@Override
	public DataInfo getValuesFromClientsAndTasks(String location) throws SQLException {

		// Clients joined with tasks for one location.
		TasksHandler tasksHandler = new TasksHandler();
		DataInfo infos = tasksHandler.getValuesFromClientsAndTasks(location);

		return infos;
	}

	@Override
	public DataInfo getValuesFromClientsAndRestoreTasks(String location) throws SQLException {

		// Clients joined with restore tasks for one location.
		RestoreTasksHandler restoreTasksHandler = new RestoreTasksHandler();
		DataInfo infos = restoreTasksHandler.getValuesFromClientsAndRestoreTasks(location);

		return infos;
	}

	@Override
	public DataInfo getMediaPoolsCountByDriveGrp(String driveGrp) throws SQLException {

		// getCount("media_pools", "drive_grp", driveGrp).
		String tableName = "media_pools";
		String columnName = "drive_grp";
		String columnValue = driveGrp;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getNamesFromMediaPoolsByDriveGrp(String driveGrp) throws SQLException {

		// Pool names that use the drive group.
		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo infos = mediaPoolsHandler.getNamesFromMediaPoolsByDriveGrp(driveGrp);

		return infos;
	}

	@Override
	public DataInfo getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException {

		// Loader drives of one drive group.
		HwDrivesHandler hwDrivesHandler = new HwDrivesHandler();
		DataInfo infos = hwDrivesHandler.getLoaderDrivesFromHwDrivesByGrpId(grpId);

		return infos;
	}

	@Override
	public DataInfo getGrpNameCount(String grpName) throws SQLException {

		// getCount("drive_groups", "grp_name", grpName).
		String tableName = "drive_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getClientsViaBackupType(String clientId, String backupType, String clientOS) throws SQLException {

		// Clients filtered by client id, backup type and OS.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo infos = clientsHandler.getClientsViaBackupType(clientId, backupType, clientOS);

		return infos;
	}

	@Override
	public DataInfo copyPreferences(String fromUser, String toUser, boolean serverLog) throws SQLException {

		// serverLog goes into the PreferencesHandler constructor, so it applies to this one
		// request only; the same holds for every PreferencesHandler and ProfilesHandler call
		// below.
		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo info = preferencesHandler.copyPreferences(fromUser, toUser);

		return info;
	}

	@Override
	public DataInfo getPrefNodesFromPreferences(boolean serverLog) throws SQLException {

		// Preference nodes from a handler built with the request's serverLog flag.
		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo infos = preferencesHandler.getPrefNodesFromPreferences();

		return infos;
	}

	@Override
	public DataInfo getPrefUsersFromPreferences(boolean serverLog) throws SQLException {

		// Preference users from a handler built with the request's serverLog flag.
		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo infos = preferencesHandler.getPrefUsersFromPreferences();

		return infos;
	}

	@Override
	public DataInfo getPreferenceValue(String prefNode, String prefKey, String prefUser, boolean serverLog)
			throws SQLException {

		// Node, key and user are passed in that order to getPreferenceValue.
		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo info = preferencesHandler.getPreferenceValue(prefNode, prefKey, prefUser);

		return info;
	}

	@Override
	public DataInfo getPreferencesByPrefUsers(String prefUser, boolean serverLog) throws SQLException {

		// All preferences of one user.
		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo infos = preferencesHandler.getPreferencesByPrefUsers(prefUser);

		return infos;
	}

	@Override
	public DataInfo deletePreferences(String name, boolean serverLog) throws SQLException {

		// Preferences deleted by name.
		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo info = preferencesHandler.deletePreferences(name);

		return info;
	}

	@Override
	public DataInfo getCommands() throws SQLException {

		// All commands; getNamesFromCommands returns names only.
		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo infos = commandsHandler.getCommands();

		return infos;
	}

	@Override
	public DataInfo saveCommands(Command[] infos) throws SQLException {

		// Saves an array of commands in one handler call.
		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.saveCommands(infos);

		return info;
	}

	@Override
	public DataInfo getNamesFromCommands() throws SQLException {

		// Command names.
		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo infos = commandsHandler.getNamesFromCommands();

		return infos;
	}

	@Override
	public DataInfo getCommand(String name) throws SQLException {

		// One command by name.
		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.getCommand(name);

		return info;
	}

	@Override
	public DataInfo getMediapoolInTaskEventsCount(String mediaPool) throws SQLException {

		// getCount("task_events", "media_pool", mediaPool).
		String tableName = "task_events";
		String columnName = "media_pool";
		String columnValue = mediaPool;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getMediapoolInRestoreEventsCount(String mediaPool) throws SQLException {

		// Counted through RestoreEventsHandler, not through getCount as in the task_events variant
		// above.
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.getMediapoolInRestoreEventsCount(mediaPool);

		return info;
	}

	@Override
	public DataInfo getTaskEventsByMediaPool(String mediaPool) throws SQLException {

		// Task events that use the pool.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo infos = taskEventsHandler.getTaskEventsByMediaPool(mediaPool);

		return infos;
	}

	@Override
	public DataInfo getRestoreEventsByMediaPool(String mediaPool) throws SQLException {

		// Restore events that use the pool.
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo infos = restoreEventsHandler.getRestoreEventsByMediaPool(mediaPool);

		return infos;
	}

	@Override
	public DataInfo getDefaultInterfaceInfos() throws SQLException {

		// Read through DriveGroupsHandler.
		DriveGroupsHandler driveGroupsHandler = new DriveGroupsHandler();
		DataInfo infos = driveGroupsHandler.getDefaultInterfaceInfos();

		return infos;
	}

	@Override
	public DataInfo getLoaders() throws SQLException {

		// Loaders from HwLoadersHandler; retrieveLoaders above asks LoadersHandler.
		HwLoadersHandler hwLoadersHandler = new HwLoadersHandler();
		DataInfo infos = hwLoadersHandler.getLoaders();

		return infos;
	}

	@Override
	public DataInfo getTaskEventsByScheduleName(String scheduleName) throws SQLException {

		// Task events for one schedule name.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo infos = taskEventsHandler.getTaskEventsByScheduleName(scheduleName);

		return infos;
	}

	@Override
	public DataInfo updateTerm(Term term) throws SQLException {

		// Update path for terms.
		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.updateTerm(term);

		return info;
	}

	@Override
	public DataInfo getAllLocations() throws SQLException {

		// All locations.
		LocationsHandler locationsHandler = new LocationsHandler();
		DataInfo info = locationsHandler.getAllLocations();

		return info;
	}

	@Override
	public DataInfo removeTaskEvent(String taskEventId) throws SQLException {

		// Deletes through TaskEventsHandler, while deleteTaskEvent uses deleteRow.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.removeTaskEvent(taskEventId);

		return info;
	}

	@Override
	public DataInfo getAllTaskEvents(Boolean groupEvents) throws SQLException {

		// Declared with the wrapper Boolean, so invokeMethod, which looks up primitive boolean,
		// does not reach this signature.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.getAllTaskEvents(groupEvents);

		return info;
	}

	@Override
	public DataInfo getMediaPool(String name) throws SQLException {

		// The full pool; getMediaStrgFromMediaPools reduces the same call to one field.
		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo info = mediaPoolsHandler.getMediaPool(name);

		return info;
	}

	@Override
	public DataInfo existInterfaceName(String iName) throws SQLException {

		// Name check done by InterfacesHandler.
		InterfacesHandler interfacesHandler = new InterfacesHandler();
		DataInfo info = interfacesHandler.existInterfaceName(iName);

		return info;
	}

	@Override
	public DataInfo updateTaskEvent(TaskEvent taskEvent) throws SQLException {

		// Update path for task events.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.updateTaskEvent(taskEvent);

		return info;
	}

	@Override
	public DataInfo getClientsByName(String name) throws SQLException {

		// Clients matching a name.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.getClientsByName(name);

		return info;
	}

	@Override
	public DataInfo removeClientByName(String name) throws SQLException {

		// Removes a client by name through ClientsHandler.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.removeClientByName(name);

		return info;
	}

	@Override
	public DataInfo getAllClients() throws SQLException {

		// All clients through ClientsHandler; getClients further down uses ClientsDaoHandler.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.getAllClients();

		return info;
	}

	@Override
	public DataInfo insertClientWithNewClientId(Client client) throws SQLException {

		// Insert path in which the handler assigns the client id.
		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.insertClientWithNewClientId(client);

		return info;
	}

	@Override
	public DataInfo removeTaskByName(String taskName) throws SQLException {

		// Removes a task by name through TasksHandler.
		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.removeTaskByName(taskName);

		return info;
	}

	@Override
	public DataInfo getAllTasks() throws SQLException {

		// All tasks through TasksHandler; getTasks uses the Spring TasksDao.
		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.getAllTasks();

		return info;
	}

	@Override
	public DataInfo updateTask(Task task) throws SQLException {

		// Writes a whole task.
		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.updateTask(task);

		return info;
	}

	@Override
	public DataInfo removeTaskGroupByName(String name) throws SQLException {

		// Removes a task group by name through TaskGroupsHandler.
		TaskGroupsHandler taskGroupsHandler = new TaskGroupsHandler();
		DataInfo info = taskGroupsHandler.removeTaskGroupByName(name);

		return info;
	}

	@Override
	public DataInfo getAllTaskGroupRelations() throws SQLException {

		// All task group relations.
		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.getAllTaskGroupRelations();

		return info;
	}

	@Override
	public DataInfo updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {

		// Update path for a relation.
		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.updateTaskGroupRelation(taskGroupRelation);

		return info;
	}

	@Override
	public DataInfo removeTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {

		// Removes one relation object.
		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.removeTaskGroupRelation(taskGroupRelation);

		return info;
	}

	@Override
	public DataInfo removeScheduleByName(String schedule) throws SQLException {

		// Removes a schedule by name.
		SchedulesHandler schedulesHandler = new SchedulesHandler();
		DataInfo info = schedulesHandler.removeScheduleByName(schedule);

		return info;
	}

	@Override
	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {

		// Saves an array of SesamTable rows as schedules.
		SchedulesHandler schedulesHandler = new SchedulesHandler();
		DataInfo info = schedulesHandler.saveSchedules(infos);

		return info;
	}

	@Override
	public DataInfo getTaskGroups(String grpName) throws SQLException {

		// Overload narrowed to one group name.
		TaskGroupsHandler taskGroupsHandler = new TaskGroupsHandler();
		DataInfo info = taskGroupsHandler.getTaskGroups(grpName);

		return info;
	}

	@Override
	public DataInfo deleteCommandByName(String name) throws SQLException {

		// Deletes a command by name.
		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.deleteCommandByName(name);

		return info;
	}

	@Override
	public DataInfo updateCommand(Command command) throws SQLException {

		// Update path for commands.
		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.updateCommand(command);

		return info;
	}

	@Override
	public DataInfo updateRestoreEvent(RestoreEvent restoreEvent) throws SQLException {

		// Update path for restore events.
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.updateRestoreEvent(restoreEvent);

		return info;
	}

	@Override
	public DataInfo getRestoreEvents() throws SQLException {

		// All restore events.
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.getRestoreEvents();

		return info;
	}

	@Override
	public DataInfo removeTerm(String termId) throws SQLException {

		// Removes a term by id; removeTermsByTask removes by task.
		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.removeTerm(termId);

		return info;
	}

	@Override
	public DataInfo getMigrationTask(String migTask) throws SQLException {

		// One migration task by name.
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.getMigrationTask(migTask);

		return info;
	}

	@Override
	public DataInfo saveMigrationTask(MigrationTask migrationTask) throws SQLException {

		// Calls insertMigrationTask, so saving here always goes down the insert path;
		// updateMigrationTask is the separate update entry.
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.insertMigrationTask(migrationTask);

		return info;
	}

	@Override
	public DataInfo updateMigrationTask(MigrationTask migrationTask) throws SQLException {

		// Update path for migration tasks.
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.updateMigrationTask(migrationTask);

		return info;
	}

	@Override
	public DataInfo removeMigrationTask(MigrationTask migrationTask) throws SQLException {

		// Removes the given migration task.
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.removeMigrationTask(migrationTask);

		return info;
	}

	@Override
	public DataInfo getResultFromMaxCntByTaskAndDate(String task, String date) throws SQLException {

		// Result with the highest cnt for a task on a date.
		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = resultsHandler.getResultFromMaxCntByTaskAndDate(task, date);

		return info;
	}

	@Override
	public DataInfo getResultFromMaxDateAndCntByTask(String task) throws SQLException {

		// Result with the latest date and cnt of a task.
		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = resultsHandler.getResultFromMaxDateAndCntByTask(task);

		return info;
	}

	@Override
	public DataInfo getDriveTypeFromDriveTypes(String driveTyp) throws SQLException {

		// One drive type by name.
		DriveTypesHandler driveTypesHandler = new DriveTypesHandler();
		DataInfo info = driveTypesHandler.getDriveTypeFromDriveTypes(driveTyp);

		return info;
	}

	@Override
	public DataInfo getMediaTypeFromMediaTypes(String mediaTyp) throws SQLException {

		// One media type by name.
		MediaTypesHandler mediaTypesHandler = new MediaTypesHandler();
		DataInfo info = mediaTypesHandler.getMediaTypeFromMediaTypes(mediaTyp);

		return info;
	}

	@Override
	public DataInfo getMediaPoolLocationByName(String storagePool) throws SQLException {

		// Mediapool location by storage pool name.
		MediapoolLocationsHandler mediapoolLocationsHandler = new MediapoolLocationsHandler();
		DataInfo info = mediapoolLocationsHandler.getMediaPoolLocationByName(storagePool);

		return info;
	}

	@Override
	public DataInfo executeQuery(String query) throws SQLException {

		// The caller's SQL text is passed as is to the static SQLHandler.executeQuery; unlike the
		// other methods, no handler instance is created.
		DataInfo info = SQLHandler.executeQuery(query);

		return info;
	}

	@Override
	public DataInfo getRestoreTaskNames() throws SQLException {

		RestoreTasksHandler restoreTasksHandler = new RestoreTasksHandler();
		DataInfo info = restoreTasksHandler.getRestoreTaskNames();

		return info;
	}

	@Override
	public DataInfo executeTransaction(Vector<Markable> vTransaction) throws SQLException {

		// The Vector of Markable items is handed to a new TransactionHandler in one call.
		TransactionHandler transactionHandler = new TransactionHandler();
		DataInfo info = transactionHandler.executeTransaction(vTransaction);

		return info;
	}

	@Override
	public DataInfo getRestoreEventsByClientId(String clientId) throws SQLException {
		// Restore events of one client.
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.getRestoreEventsByClientId(clientId);
		return info;
	}

	@Override
	public DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException {
		// Task events by drive number; the next method reaches them over the media pool.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		// Drive-based lookup through the media pool, next to getTaskEventByDriveNum.
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventOverMediaPoolByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getTaskEventsByClientId(String clientId) throws SQLException {
		// Task events of one client.
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.getTaskEventsByClientId(clientId);
		return info;
	}

	@Override
	public DataInfo getNewestStartFromMigrationResults() throws SQLException {
		// Newest start value in migration results.
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getNewestStartFromMigrationResults();
		return info;
	}

	@Override
	public DataInfo getMigrationResults() throws SQLException {
		// All migration results.
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getMigrationResults();
		return info;
	}

	@Override
	public DataInfo deleteDefaultWithLike(String key, String userName) throws SQLException {
		// Delete by key pattern and user, as opposed to an exact key match.
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.deleteDefaultWithLike(key, userName);
		return info;
	}

	@Override
	public DataInfo getDefaultWithLike(String key, String userName) throws SQLException {
		// Read by key pattern and user.
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.getDefaultWithLike(key, userName);
		return info;
	}

	@Override
	public DataInfo getTaskNamesFromResults() throws SQLException {
		// Task names in results, with no client restriction, unlike getTasksFromResults.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getTaskNamesFromResults();
		return infos;
	}

	@Override
	public DataInfo removeMediaPoolEvent(String id) throws SQLException {
		// Removes a media pool event by id.
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.removeMediaPoolEvent(id);
		return infos;
	}

	@Override
	public DataInfo getDefaults() throws SQLException {
		// No-argument overload reading defaults without a user filter.
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo infos = obj.getDefaults();
		return infos;
	}

	@Override
	public DataInfo getResultLblsByLabel(String label) throws SQLException {
		// Result label rows for a label.
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = obj.getResultLblsByLabel(label);
		return infos;
	}

	@Override
	public DataInfo getLoaderDevices(String loader) throws SQLException {
		// Devices of one loader; getAllLoaderDevices covers all.
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.getLoaderDevices(loader);
		return infos;
	}

	@Override
	public DataInfo getAllLoaderDevices() throws SQLException {
		// All loader devices.
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.getAllLoaderDevices();
		return infos;
	}

	@Override
	public DataInfo insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// Inserts one device; insertLoaderDevices inserts an array.
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.insertLoaderDevice(loaderDevice);
		return infos;
	}

	@Override
	public DataInfo updateLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// Update path for a loader device.
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.updateLoaderDevice(loaderDevice);
		return infos;
	}

	@Override
	public DataInfo deleteLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		// Deletes one device object.
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.deleteLoaderDevice(loaderDevice);
		return infos;
	}

	@Override
	public DataInfo getClientsWithUnixOS() throws SQLException {
		// Clients with a Unix OS; getClientsWithWindowsOS and getClientsWithUnixOSAndWindowsOS are
		// the other OS filters.
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientsWithUnixOS();
		return infos;
	}

	@Override
	public DataInfo updateUserCommentInResults(String saveset, String usercomment) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// User comment written for a save set; updateUserCommentInMedia and
		// updateUserCommentInRestoreResults are the other comment writers.
		DataInfo info = obj.updateUserCommentInResults(saveset, usercomment);
		return info;
	}

	@Override
	public DataInfo updateLockedInResults(String saveset, String locked) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Locked value written for a save set.
		DataInfo info = obj.updateLockedInResults(saveset, locked);
		return info;
	}

	@Override
	public DataInfo removeAllLoaderDevices() throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		// Removes every loader device in one call, before insertLoaderDevices adds a new set.
		DataInfo info = obj.removeAllLoaderDevices();
		return info;
	}

	@Override
	public DataInfo insertLoaderDevices(LoaderDevice[] loaderDevices) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		// Inserts an array of devices in one handler call.
		DataInfo info = obj.insertLoaderDevices(loaderDevices);
		return info;
	}

	@Override
	public DataInfo getStandardConformingStringsBehaviour() throws SQLException {
		PostgresqlHandler obj = new PostgresqlHandler();
		// Setting read through PostgresqlHandler.
		DataInfo info = obj.getStandardConformingStringsBehaviour();
		return info;
	}

	@Override
	public DataInfo updateUserCommentInMedia(String label, String usercomment) throws SQLException {
		MediaHandler obj = new MediaHandler();
		// User comment on a media label.
		DataInfo info = obj.updateUserCommentInMedia(label, usercomment);
		return info;
	}

	@Override
	public DataInfo getCommandEventByCommand(String command) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		// Command events of one command.
		DataInfo info = obj.getCommandEventByCommand(command);
		return info;
	}

	@Override
	public DataInfo deletePreferencesByKey(String key, String prefUser, boolean serverLog) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler(serverLog);
		// Deletes preferences by key for one user, with the handler built with the serverLog flag.
		DataInfo info = obj.deletePreferencesByKey(key, prefUser);
		return info;
	}

	@Override
	public DataInfo insertPreference(Preference pref, boolean serverLog) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler(serverLog);
		// Inserts one Preference.
		DataInfo info = obj.insertPreference(pref);
		return info;
	}

	@Override
	public DataInfo removeTermsByTask(String task) throws SQLException {
		TermsHandler obj = new TermsHandler();
		// Removes every term of a task.
		DataInfo info = obj.removeTermsByTask(task);
		return info;
	}

	@Override
	public DataInfo getCommandEventsByScheduleName(String scheduleName) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		// Command events for one schedule name.
		DataInfo info = obj.getCommandEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getMediaPoolsEventsByScheduleName(String scheduleName) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		// The handler method is getMediaPoolEventsByScheduleName.
		DataInfo info = obj.getMediaPoolEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getMigrationEventsByScheduleName(String scheduleName) throws SQLException {
		MigrationEventsHandler obj = new MigrationEventsHandler();
		// Migration events for one schedule name.
		DataInfo info = obj.getMigrationEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getRestoreEventsByScheduleName(String scheduleName) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		// Restore events for one schedule name.
		DataInfo info = obj.getRestoreEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getNewdayEventsByScheduleName(String scheduleName) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		// Newday events for one schedule name.
		DataInfo info = obj.getNewdayEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getMediaTypesByMediaPoolName(String mediapoolName) throws SQLException {
		MediaTypesHandler obj = new MediaTypesHandler();
		// Media types for one pool name.
		DataInfo info = obj.getMediaTypesByMediaPoolName(mediapoolName);
		return info;
	}

	@Override
	public DataInfo getMigrationTasksByDriveNum(String driveNum) throws SQLException {
		MigrationTasksHandler obj = new MigrationTasksHandler();
		// Migration tasks that use the drive.
		DataInfo info = obj.getMigrationTasksByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getSyntaxes() throws SQLException {
		SyntaxesHandler obj = new SyntaxesHandler();
		// All syntaxes.
		DataInfo info = obj.getSyntaxes();
		return info;
	}

	@Override
	public DataInfo getSyntaxesByClient(String name) throws SQLException {
		SyntaxesHandler obj = new SyntaxesHandler();
		// Syntaxes of one client by name.
		DataInfo info = obj.getSyntaxesByClient(name);
		return info;
	}

	@Override
	public DataInfo isVSSConformByClientName(String name) throws SQLException {
		SyntaxesHandler obj = new SyntaxesHandler();
		// Result is whatever SyntaxesHandler puts in the DataInfo for the client name.
		DataInfo info = obj.isVSSConformByClientName(name);
		return info;
	}

	@Override
	public DataInfo getResultsBySessionId(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Results by session id, passed in as saveset.
		DataInfo info = obj.getResultsBySessionId(saveset);
		return info;
	}

	@Override
	public DataInfo getUsedSlotsCount() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		// Used slot count from HwLoadersHandler.
		DataInfo info = obj.getUsedSlotsCount();
		return info;
	}

	@Override
	public DataInfo getResults(String from, String to, String client,
			String[] fdiTypes, String[] states, String[] tasks, boolean mTask, boolean task, boolean cyclicContext, boolean showExternResults)
					throws SQLException {
		// Ten-argument results query: the range and client plus fdiTypes, states and tasks arrays
		// and four flags, all forwarded in order.
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResults(from, to, client, fdiTypes, states, tasks, mTask, task, cyclicContext, showExternResults);
		return infos;
	}

	@Override
	public DataInfo retrieveCountOfParentLocations(String id) throws SQLException {
		// Count of parent locations for an id.
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.retrieveCountOfParentLocations(id);
		return infos;
	}

	@Override
	public DataInfo getDateOfLastBackup(String[] fdiTypes, String[] states,	String task, String choosenClient) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Date of the last backup filtered by fdiTypes, states, task and client.
		DataInfo info = obj.getDateOfLastBackup(fdiTypes, states, task, choosenClient);
		return info;
	}

	@Override
	public DataInfo getResultOfLastBackup(String from, String to, String[] states, String[] fdiTypes, boolean showNonExistingTasks, String choosenClient)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Six-argument form; a two-argument overload further down takes only fdiTypes and the
		// flag.
		DataInfo info = obj.getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks, choosenClient);
		return info;
	}

	@Override
	public DataInfo getUnstartedTasks() throws SQLException {
		TasksHandler obj = new TasksHandler();
		// Tasks that have not started, as selected by TasksHandler.
		DataInfo info = obj.getUnstartedTasks();
		return info;
	}

	@Override
	public DataInfo getNamesFromProfiles(String prefNode, String prefUser, boolean serverLog) throws SQLException {
		// serverLog goes into the ProfilesHandler constructor, as it does for every profile method
		// below.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getNamesFromProfiles(prefNode, prefUser);
		return info;
	}

	@Override
	public DataInfo deleteProfilesByKeyAndName(String profileName, String key, String prefUser, boolean serverLog) throws SQLException {
		// Deletes profiles matching a profile name, key and user.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.deleteProfilesByKeyAndName(profileName, key, prefUser);
		return info;
	}

	@Override
	public DataInfo deleteProfile(Profile profile, boolean serverLog) throws SQLException {
		// Deletes one Profile object.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.deleteProfile(profile);
		return info;
	}

	@Override
	public DataInfo getMigrationTaskEol() throws SQLException {
		// Reads the default under the fixed key and user through getDefaultsValue, so data is the
		// stored value as a String, or "" when none exists.
		String key = "migration_task_eol"; //$NON-NLS-1$
		String userName = "sesam";
		return getDefaultsValue(key, userName);
	}

	@Override
	public DataInfo insertProfile(Profile pref, boolean serverLog) throws SQLException {
		// Inserts a profile.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.insertProfile(pref);
		return info;
	}

	@Override
	public DataInfo removeProfile(String name, String node, boolean serverLog) throws SQLException {
		// The handler method is removeProfileFromProfiles.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.removeProfileFromProfiles(name, node);
		return info;
	}

	@Override
	public DataInfo getProfileValue(String name, String node, String key, String userName, boolean serverLog) throws SQLException {
		// One profile value selected by name, node, key and user.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getProfileValue(name, node, key, userName);
		return info;
	}

	@Override
	public DataInfo deletePreference(Preference preference, boolean serverLog) throws SQLException {
		// Deletes one Preference object.
		PreferencesHandler obj = new PreferencesHandler(serverLog);
		DataInfo info = obj.deletePreference(preference);
		return info;
	}

	@Override
	public DataInfo getProfilesForLayout(String name, String node, String userName, boolean serverLog) throws SQLException {
		// Profiles for a layout by name, node and user.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getProfilesForLayout(name, node, userName);
		return info;
	}

	@Override
	public DataInfo storeCommand(Command command) throws SQLException {
		// Stores a command through CommandsHandler.
		CommandsHandler obj = new CommandsHandler();
		DataInfo info = obj.storeCommand(command);
		return info;
	}

	@Override
	public DataInfo getAllProfiles(String userName, boolean serverLog) throws SQLException{
		// All profiles of one user.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getAllProfiles(userName);
		return info;
	}

	@Override
	public DataInfo getAllProfileNames(String userName, boolean serverLog) throws SQLException {
		// All profile names of one user.
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getAllProfileNames(userName);
		return info;
	}

	@Override
	public DataInfo retrieveMediaWithDrive(FilterSet filterSet) throws SQLException {
		MediaHandler obj = new MediaHandler();
		// The FilterSet variant that asks MediaHandler.retrieveMediaWithDrive.
		DataInfo infos = obj.retrieveMediaWithDrive(filterSet);
		return infos;
	}

	@Override
	public DataInfo getAllResults() throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// All results.
		DataInfo infos = obj.getAllResults();
		return infos;
	}

	@Override
	public DataInfo getColumnResults(String columns) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Results restricted to the given column list.
		DataInfo infos = obj.getColumnResults(columns);
		return infos;
	}

	@Override
	public DataInfo getColumns(String table, String columns, String columnSortOrder, Map<String, String> mFilter) throws SQLException {
		DBHandler obj = new DBHandler();
		// Table, column list, sort order and filter map are passed to DBHandler unchanged.
		DataInfo infos = obj.getColumns(table, columns, columnSortOrder, mFilter);
		return infos;
	}

	@Override
	public DataInfo getProfiles(String profilName, String node, String prefKey, String userName, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		// Profiles selected by name, node, key and user.
		DataInfo info = obj.getProfiles(profilName, node, prefKey, userName);
		return info;
	}

	@Override
	public DataInfo getAllResultLBL() throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		// All result label rows.
		DataInfo info = obj.getAllResultLBL();
		return info;
	}

	@Override
	public DataInfo invokeMethod(String method, Object[] args, String caller, String user) throws SQLException {
		// Resolves a public method by name and argument classes, calls it on this instance, logs
		// the query text of the returned DataInfo and returns it. Every failure, from lookup to
		// logging, leaves as an SQLException that wraps the cause.
		try {
			// Boolean arguments are matched against primitive boolean parameters
			Class<?>[] classes = new Class[args.length];
			// getMethod matches declared parameter types exactly, so each argument's runtime class
			// must equal the declared type; a HashMap passed for the Map parameter of getColumns
			// is not found. An empty args array selects a no-argument method such as
			// getAccounts().
			for (int i = 0; i < args.length; i++) {
				// Because this mapping applies to every Boolean, the signatures declared with
				// wrapper Boolean, getExternTasksFromTask and getAllTaskEvents, are not found by
				// this lookup.
				if (args[i].getClass() == Boolean.class) {
					classes[i] = boolean.class;
				}else {
					classes[i] = args[i].getClass();
				}
			}

			// Overloads are told apart by argument count and classes: three Strings select
			// deleteRow(table, column, value), five select the two-condition form and seven the
			// operator form.
			Method m = getClass().getMethod(method, classes);
			// The cast to DataInfo fails for methods returning Notifications, Boolean, Integer or
			// a List, and a void method such as notifyClients yields null, which then fails at
			// getQuery. An exception thrown by the target arrives as InvocationTargetException and
			// becomes the cause.
			DataInfo ret = (DataInfo) m.invoke(this, args);
			String sql = ret.getQuery();
			// The log line has the form user@caller DB SQL: '<query>'; for user "admin", caller
			// "gui" and query "select 1" it reads admin@gui DB SQL: 'select 1'. Logging happens
			// only after the call has succeeded.
			ProtLogger.smProtLogInfo(user+ "@" + caller + " DB SQL: '" + sql + "'");
			return ret;
		} catch (Exception e) {
			// Catching Exception also turns unchecked failures such as NullPointerException into
			// SQLException, so callers deal with a single exception type.
			throw new SQLException(e);
		}
	}

	@Override
	public DataInfo getClientsWithUnixOSAndWindowsOS() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Clients with either a Unix or a Windows OS.
		DataInfo info = obj.getClientsWithUnixOSAndWindowsOS();
		return info;
	}

	@Override
	public DataInfo getHWDriveByDriveNum(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Drive row by number; getHwDrive also takes cyclicContext.
		DataInfo info = obj.getHWDriveByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getDataStore(String name) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// One data store by name.
		DataInfo info = obj.getDataStore(name);
		return info;
	}

	@Override
	public DataInfo getDataStores(FilterSet filterSet) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// Data stores filtered by a FilterSet.
		DataInfo info = obj.getDataStores(filterSet);
		return info;
	}

	@Override
	public DataInfo deleteDataStore(String name) throws SQLException {
		// deleteRow("data_stores", "name", name).
		String tableName = "data_stores";
		String columnName = "name";
		String columnValue = name;
		return deleteRow(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo insertDataStore(DataStore dataStore) throws SQLException {
		// Inserts a data store.
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.insertDataStore(dataStore);
		return info;
	}

	@Override
	public DataInfo updateDataStore(DataStore dataStore) throws SQLException {
		// Update path for data stores.
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.updateDataStore(dataStore);
		return info;
	}

	@Override
	public DataInfo getHWDrivesByMediaPoolName(String name) throws SQLException {
		HwDrivesHandler hwDrivesHandler = new HwDrivesHandler();
		// Drive rows that belong to a pool.
		DataInfo info = hwDrivesHandler.getHWDrivesByMediaPoolName(name);
		return info;
	}

	@Override
	public DataInfo getNamesFromDataStores() throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// Data store names; getDataStoreNames is a second names query on the same handler.
		DataInfo info = obj.getNamesFromDataStores();
		return info;
	}

	@Override
	public DataInfo getResultsByLocation(String location) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Results for a location.
		DataInfo infos = obj.getResultsByLocation(location);
		return infos;
	}

	@Override
	public DataInfo getDriveNumsByDataStore(String dataStore) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Drive numbers of one data store; getHwDriveByDataStore returns the drive row.
		DataInfo infos = obj.getDriveNumsByDataStore(dataStore);
		return infos;
	}

	@Override
	public DataInfo getDataStoreNames() throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// Second names query next to getNamesFromDataStores.
		DataInfo info = obj.getDataStoreNames();
		return info;
	}

	@Override
	public DataInfo getHwDriveByDataStore(String dataStore) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Drive row of one data store.
		DataInfo infos = obj.getHwDriveByDataStore(dataStore);
		return infos;
	}

	@Override
	public DataInfo getCountDrivesByMediaPoolNameAndDriveType(
			String mediaPoolName, String driveType) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// Drives counted by pool name and drive type, through MediaPoolsHandler.
		DataInfo info = obj.getCountDrivesByMediaPoolNameAndDriveType(mediaPoolName, driveType);
		return info;
	}

	@Override
	public DataInfo getCountDrivesByDriveTypeAndDriveGroupId(
			String driveGrpId, String driveType) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Note the argument order driveGrpId then driveType, the reverse of the pool-based counter
		// above.
		DataInfo info = obj.getCountDrivesByDriveTypeAndDriveGroupId(driveGrpId, driveType);
		return info;
	}

	@Override
	public DataInfo getDriveGroupsByDriveType(String type) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		// Drive groups with drives of the given type.
		DataInfo info = obj.getDriveGroupsByDriveType(type);
		return info;
	}

	@Override
	public DataInfo getMediaByLocation(String location) throws SQLException {
		MediaHandler obj = new MediaHandler();
		// Media stored at a location.
		DataInfo info = obj.getMediaByLocation(location);
		return info;
	}

	@Override
	public DataInfo getMediaPoolsByDataStore(String dataStore)
			throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// Pools that use the data store.
		DataInfo info = obj.getMediaPoolsByDataStore(dataStore);
		return info;
	}

	@Override
	public DataInfo getMediaByMediaPool(String mediaPool) throws SQLException {
		MediaHandler obj = new MediaHandler();
		// Media of one pool; getMediaByPool calls a different MediaHandler method.
		DataInfo info = obj.getMediaByMediaPool(mediaPool);
		return info;
	}

	@Override
	public DataInfo getDiskStoreCount(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Counted by ResultsHandler per save set.
		DataInfo infos = obj.getDiskStoreCount(saveset);
		return infos;
	}

	@Override
	public DataInfo getDeviceServerNamesFromClients() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Device server names taken from clients.
		DataInfo infos = obj.getDeviceServerNamesFromClients();
		return infos;
	}

	@Override
	public DataInfo getMediaResultsByDataStore(String dataStore)
			throws SQLException {
		MediaResultsHandler obj = new MediaResultsHandler();
		// Media results for one data store.
		DataInfo infos = obj.getMediaResultsByDataStore(dataStore);
		return infos;
	}

	@Override
	public DataInfo getCountCommandEventsByHost(String clientId)
			throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		// Command events counted per host id; getCountCommandsByHost counts commands.
		DataInfo infos = obj.getCountCommandEventsByHost(clientId);
		return infos;
	}

	@Override
	public DataInfo getCommandNamesByClientId(String clientId)
			throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		// Command names for one client id.
		DataInfo infos = obj.getCommandNamesByClientId(clientId);
		return infos;
	}

	@Override
	public DataInfo updateEolInResults(String saveset, String eol)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// End-of-life value written for a save set.
		DataInfo info = obj.updateEolInResults(saveset, eol);
		return info;
	}

	@Override
	public DataInfo getClientsWithWindowsOS() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Clients with a Windows OS.
		DataInfo info = obj.getClientsWithWindowsOS();
		return info;
	}

	@Override
	public DataInfo getClientsByVMServerType(String vmServerType)
			throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Clients by VM server type.
		DataInfo info = obj.getClientsByVMServerType(vmServerType);
		return info;
	}

	@Override
	public DataInfo getClientsByOS(String os) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Clients by OS name.
		DataInfo info = obj.getClientsByOS(os);
		return info;
	}

	@Override
	public DataInfo getMediaColumns(String columns,
			ColumnOrder columnOrder, String day,
			String mediapool, String label, String options,
			boolean showMediaBindOnDatastore) throws SQLException {
		DBHandler obj = new DBHandler();
		// All seven view arguments go to DBHandler.getMediaColumns in the same order.
		DataInfo infos = obj.getMediaColumns(columns, columnOrder, day,
				mediapool, label, options, showMediaBindOnDatastore);
		return infos;
	}

	@Override
	public DataInfo getHwDrivesByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// The handler method is retrieveHwDrivesByGrpId.
		DataInfo infos = obj.retrieveHwDrivesByGrpId(grpId);
		return infos;
	}

	@Override
	public DataInfo getDriveGroupByName(String name) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		// One drive group by name.
		DataInfo info = obj.getDriveGroupByName(name);
		return info;
	}

	@Override
	public DataInfo isDataStoreMedia(String mediaPool) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// Answer for a pool as computed by MediaPoolsHandler.
		DataInfo infos = obj.isDataStoreMedia(mediaPool);
		return infos;
	}

	@Override
	public DataInfo getDriveTypeFromHwDrives(String poolName)
			throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Drive type looked up by pool name.
		DataInfo infos = obj.getDriveTypeFromHwDrives(poolName);
		return infos;
	}

	@Override
	public DataInfo getDataStoreFreeMediaPoolNames(String excludePoolsList,
			boolean excludeInactivePools) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// Same two parameters as getNamesFromMediaPools, passed to a different MediaPoolsHandler
		// method.
		DataInfo info = obj.getDataStoreFreeMediaPoolNames(excludePoolsList, excludeInactivePools);
		return info;
	}

	@Override
	public DataInfo getGenerationLabels(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Generation labels of one save set.
		DataInfo info = obj.getGenerationLabels(saveset);
		return info;
	}

	@Override
	public DataInfo getDataStoresWithDevicesAndMediapool()
			throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// Data stores joined with devices and pools.
		DataInfo info = obj.getDataStoresWithDevicesAndMediapool();
		return info;
	}

	@Override
	public DataInfo getDatastoreViewColumns(String columns,
			ColumnOrder columnSortOrder) throws SQLException {
		DBHandler obj = new DBHandler();
		// The handler method is getDataStoreViewColumns.
		DataInfo info = obj.getDataStoreViewColumns(columns, columnSortOrder);
		return info;
	}

	@Override
	public DataInfo getInterfaceNamesByClientId(String clientId)
			throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		// Interface names of one client.
		DataInfo info = obj.getInterfaceNamesByClientId(clientId);
		return info;
	}

	@Override
	public DataInfo getTaskEventIdsByTask(String task) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		// Task event ids of one task.
		DataInfo info = obj.getTaskEventIdsByTask(task);
		return info;
	}

	@Override
	public Notifications getNotification(Long id) throws ServiceException {
		// Returns the Notifications model object from the Spring DAO, not a DataInfo, so this
		// method cannot be called through invokeMethod.
		return SpringUtils.getBean(NotificationsDao.class).get(id);
	}

	@Override
	public Notifications getRssNotification(String title, String description,
			Date publishingDate) throws ServiceException {
		// Matches a feed notification by title, description and publishing date; the two-argument
		// overload drops the date.
		return SpringUtils.getBean(NotificationsDao.class).getRssNotification(title, description, publishingDate);
	}

	@Override
	public DataInfo getScheduleNames(boolean hideSchedulesWithNewday,
			boolean hideInactiveSchedules) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		// Both hide flags are forwarded to SchedulesHandler in order.
		DataInfo info = obj.getScheduleNames(hideSchedulesWithNewday, hideInactiveSchedules);
		return info;
	}

	@Override
	public DataInfo getTaskEventIdsByTaskGroup(String taskGroup)
			throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		// Task event ids of one task group.
		DataInfo info = obj.getTaskEventIdsByTaskGroup(taskGroup);
		return info;
	}

	@Override
	public DataInfo getINamesFromInterfacesByMediaPool(String mediapool)
			throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		// Interface names for a media pool.
		DataInfo info = obj.getINamesFromInterfacesByMediaPool(mediapool);
		return info;
	}

	@Override
	public DataInfo saveLicenseAgreedForServer(String serverName, String userName)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		// Records the server and user through NotificationsHandler.
		DataInfo info = obj.saveLicenseAgreedForServer(serverName, userName);
		return info;
	}

	@Override
	public DataInfo checkLicenseAgreedForServer(String serverName)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		// Check result for a server as produced by NotificationsHandler.
		DataInfo info = obj.checkLicenseAgreedForServer(serverName);
		return info;
	}

	@Override
	public Notifications updateNotification(Notifications notification)
			throws ServiceException {
		// persist returns the stored notification, and updateNotifications counts that return
		// value.
		NotificationsDao dao = SpringUtils.getBean(NotificationsDao.class);
		return dao.persist(notification);
	}

	@Override
	public DataInfo getClientsByPlatform(String platform) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Clients on one platform.
		DataInfo info = obj.getClientsByPlatform(platform);
		return info;
	}

	@Override
	public DataInfo getRestartableTaskData(String columns,
			ColumnOrder columnOrder, String sesamDate) throws SQLException {
		DBHandler obj = new DBHandler();
		// Columns, order and date go to DBHandler.getRestartableTaskData.
		DataInfo info = obj.getRestartableTaskData(columns, columnOrder, sesamDate);
		return info;
	}

	@Override
	public DataInfo getNamesFromDataStoreTypes() throws SQLException {
		DataStoreTypesHandler obj = new DataStoreTypesHandler();
		// Data store type names.
		DataInfo info = obj.getNamesFromDataStoreTypes();
		return info;
	}

	@Override
	public DataInfo updateTermsSchedule(String schedule,
			String id) throws SQLException {
		TermsHandler obj = new TermsHandler();
		// Schedule and id are passed in this order to updateTermsSchedule.
		DataInfo info = obj.updateTermsSchedule(schedule, id);
		return info;
	}

	@Override
	public DataInfo getLabelByDataStore(String dataStore) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// Label of one data store.
		DataInfo info = obj.getLabelByDataStore(dataStore);
		return info;
	}

	@Override
	public List<Notifications> getAllRssNotifications() throws ServiceException {
		// List taken directly from NotificationsDao.getAllRssNotifications.
		return SpringUtils.getBean(NotificationsDao.class).getAllRssNotifications();
	}

	@Override
	public Notifications getRssNotification(String title, String description)
			throws ServiceException {
		// Two-argument match without publishing date.
		return SpringUtils.getBean(NotificationsDao.class).getRssNotification(title, description);
	}

	@Override
	public Integer updateNotifications(Notifications[] infos)
			throws ServiceException {
		// Counts the notifications whose persist call returns non-null: with three notifications
		// of which one persist yields null, the result is 2. An empty array gives 0.
		int count = 0;
		NotificationsDao dao = SpringUtils.getBean(NotificationsDao.class);
		for (Notifications notification : infos) {
			if (dao.persist(notification) != null) count++;
		}
		return count;
	}

	@Override
	public DataInfo getDriveCounters() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Drive counters read through ClientsHandler.
		DataInfo info = obj.getDriveCounters();
		return info;
	}

	@Override
	public DataInfo updateUserCommentInRestoreResults(
			String saveset, String usercomment) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		// User comment on a restore result by save set.
		DataInfo info = obj.updateUserCommentInRestoreResults(saveset, usercomment);
		return info;
	}

	@Override
	public List<Notifications> getAllNotifications() throws ServiceException {
		// An empty NotificationsFilter is passed, so what is returned depends only on the DAO's
		// defaults.
		return SpringUtils.getBean(NotificationsDao.class).filter(new NotificationsFilter());
	}

	@Override
	public DataInfo getCountCommandsByHost(String clientId) throws SQLException {
		CommandsHandler obj = new CommandsHandler();
		// Commands counted per host id.
		DataInfo info = obj.getCountCommandsByHost(clientId);
		return info;
	}

	@Override
	public DataInfo updateRestEolFromParamsFix(String eol)
			throws SQLException {
		ParamsFixHandler obj = new ParamsFixHandler();
		// Write counterpart of getRestEolFromParamsFix.
		DataInfo info = obj.updateRestEolFromParamsFix(eol);
		return info;
	}

	@Override
	public DataInfo updateScheduleTransaction(Schedule schedule) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		// Schedule update path handled by SchedulesHandler.updateScheduleTransaction.
		DataInfo info = obj.updateScheduleTransaction(schedule);
		return info;
	}

	@Override
	public DataInfo getDriveNumsForDiskHardDriveType(
			String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Drive numbers of disk hard drive type related to the given drive number.
		DataInfo infos = obj.getDriveNumsForDiskHardDriveType(driveNum);
		return infos;
	}

	@Override
	public DataInfo getDriveNumsForTapeDriveType(String driveNum)
			throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Tape variant of the previous query.
		DataInfo infos = obj.getDriveNumsForTapeDriveType(driveNum);
		return infos;
	}

	@Override
	public DataInfo getHwDrivePerf(String driveNum, boolean cyclicContext)
			throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// Performance data for one drive, with cyclicContext forwarded.
		DataInfo infos = obj.getHwDrivePerf(driveNum, cyclicContext);
		return infos;
	}

	@Override
	public DataInfo getActiveResultPerfs(String driveNum, boolean cyclicContext)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Performance data of active results on one drive.
		DataInfo infos = obj.getActiveResultPerfs(driveNum, cyclicContext);
		return infos;
	}

	@Override
	public List<Notifications> getAllNotAcknowledgedNotifications()
			throws ServiceException {
		// List of notifications not yet acknowledged, straight from the DAO.
		return SpringUtils.getBean(NotificationsDao.class).getAllNotAcknowledgedNotifications();
	}

	@Override
	public Notifications getRssNotification(String id)
			throws ServiceException {
		// The id string is parsed with Long.parseLong, so a non-numeric id throws
		// NumberFormatException, which is unchecked and passes through unwrapped.
		return SpringUtils.getBean(NotificationsDao.class).get(Long.parseLong(id));
	}

	@Override
	public DataInfo updateNotificationWithActionCloseToResolved()
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		// Status change carried out in NotificationsHandler.
		DataInfo info = obj.updateNotificationWithActionCloseToResolved();
		return info;
	}

	@Override
	public DataInfo getResultOfLastBackup(String[] fdiTypes, boolean showNonExistingTasks)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// Two-argument overload of getResultOfLastBackup without range, states or client.
		DataInfo info = obj.getResultOfLastBackup(fdiTypes, showNonExistingTasks);
		return info;
	}

	@Override
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		// The id array and user are passed unchanged to NotificationsHandler.
		DataInfo info = obj.updateNotificationSetAcknowledgedToResolved(notificationIDs, user);
		return info;
	}

	@Override
	public DataInfo getCountMediaPoolByName(String mediaPool) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// Pools counted by name.
		DataInfo info = obj.getCountMediaPoolByName(mediaPool);
		return info;
	}

	@Override
	public DataInfo updateNotificationAckComment(String id, String comment)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		// Comment stored for the notification id.
		DataInfo info = obj.updateNotificationAckComment(id, comment);
		return info;
	}

	@Override
	public DataInfo updateCbtUsage(boolean isCbtActive) throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		// Flag written through TaskTypesHandler; isCbtActive reads it.
		DataInfo info = obj.updateCbtUsage(isCbtActive);
		return info;
	}

	@Override
	public DataInfo isCbtActive() throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		// Read counterpart of updateCbtUsage.
		DataInfo info = obj.isCbtActive();
		return info;
	}

	@Override
	public DataInfo getMediaFromResultLbls(String saveset) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		// Media of one save set from result labels.
		DataInfo info = obj.getMediaFromResultLbls(saveset);
		return info;
	}

	@Override
	public DataInfo getClientsByVMName(String vmHost, String dataCenter, String vmName) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		// Clients selected by VM host, data center and VM name.
		DataInfo info = obj.getClientsByVMName(vmHost, dataCenter, vmName);
		return info;
	}

	@Override
	public DataInfo getTasksWithClientAsDataMover(String clientName) throws SQLException {
		TasksHandler obj = new TasksHandler();
		// Tasks that use the named client as data mover.
		DataInfo info = obj.getTasksWithClientAsDataMover(clientName);
		return info;
	}

	@Override
	public DataInfo removeDataMoverInTasks(String clientName) throws SQLException {
		TasksHandler obj = new TasksHandler();
		// Clears the named client as data mover through TasksHandler.
		DataInfo info = obj.removeDataMoverInTasks(clientName);
		return info;
	}

	@Override
	public DataInfo getDataStoresTypeByMediapool(String mediaPool) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		// Data store type for a pool.
		DataInfo info = obj.getDataStoresTypeByMediapool(mediaPool);
		return info;
	}

	@Override
	public DataInfo insertRestoreResult(RestoreResult restoreResult) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		// Insert path for restore results.
		DataInfo info = obj.insertRestoreResult(restoreResult);
		return info;
	}

	@Override
	public DataInfo updateRestoreResult(RestoreResult restoreResult) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		// Update path for restore results.
		DataInfo info = obj.updateRestoreResult(restoreResult);
		return info;
	}

	@Override
	public DataInfo getClients() throws SQLException {
		ClientsDaoHandler obj = new ClientsDaoHandler();
		// Reads through ClientsDaoHandler, while getAllClients above uses ClientsHandler.
		DataInfo info = obj.getClients();
		return info;
	}
	
	@Override
	public DataInfo getTasks() throws SQLException {
		// Copies every Tasks entity from the Spring TasksDao into an array set as data; an empty
		// table gives an empty array.
		List<Tasks> list = SpringUtils.getBean(TasksDao.class).getAll();
		Tasks infos[] = list.toArray(new Tasks[list.size()]);
		
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(infos);
		return dataInfo; 
	}
	
	@Override
	public DataInfo getAllAccounts() throws SQLException {
		AccountsDaoHandler obj = new AccountsDaoHandler();
		// Reads through AccountsDaoHandler, unlike getAccounts() above, which uses
		// AccountsHandler.
		DataInfo info = obj.getAccounts();
		return info;
	}
	
	@Override
	public DataInfo getAccounts(String accountName) throws SQLException {
		AccountsDaoHandler obj = new AccountsDaoHandler();
		// Single account through AccountsDaoHandler.getAccount.
		DataInfo info = obj.getAccount(accountName);
		return info;
	}
	
	@Override
	public DataInfo persistAccounts(Accounts account) throws SQLException, ServiceException {
		AccountsDaoHandler obj = new AccountsDaoHandler();
		// Writes through AccountsDaoHandler and may also throw ServiceException.
		DataInfo info = obj.persistAccounts(account);
		return info;
	}
	
	@Override
	public Boolean isSpringAvailable() throws ServiceException {
		// Returns SpringUtils.isAvailable() as a Boolean.
		return SpringUtils.isAvailable();
	}

	@Override
	public List<NotificationInfo> retrieveNotifications(String clientId) throws ServiceException {
		// Uses the retrieveV4 variant of NotificationService.
		return SpringUtils.getBean(NotificationService.class).retrieveV4(clientId);
	}

	@Override
	public Boolean notify(NotificationInfo noteInfo) {
		// Returns the Boolean from NotificationService.add.
		return SpringUtils.getBean(NotificationService.class).add(noteInfo);
	}

	@Override
	public Boolean subscribe(String sessionID) {
		// Uses subscribeV4 for the session.
		return SpringUtils.getBean(NotificationService.class).subscribeV4(sessionID);
	}

	@Override
	public Boolean subscribeLogs(String sessionID, Boolean enable) throws ServiceException {
		// The enable flag is passed to subscribeLogsV4.
		return SpringUtils.getBean(NotificationService.class).subscribeLogsV4(sessionID, enable);
	}

	@Override
	public Notifications insertNotification(Notifications notification) throws ServiceException {
		// Inserts through NotificationsDao; updateNotification uses persist instead.
		return SpringUtils.getBean(NotificationsDao.class).insert(notification);
	}
	
	@Override
	public void notifyClients(String argMessageType, String argMessage, Long nid) throws ServiceException{
		// Returns nothing, so this method cannot go through invokeMethod, which expects a
		// DataInfo.
		SpringUtils.getBean(NotificationService.class).notifyClients(argMessageType, argMessage, nid);
	}

	@Override
	public Boolean acknowledgeNotification(Long id, NotificationsAcknowledged acknowledged, String user,
			Date laterDate) throws ServiceException {
		// Id, acknowledgement, user and later date go to NotificationsDao.acknowledge in this
		// order.
		return SpringUtils.getBean(NotificationsDao.class).acknowledge(id, acknowledged, user, laterDate);
	}
}
