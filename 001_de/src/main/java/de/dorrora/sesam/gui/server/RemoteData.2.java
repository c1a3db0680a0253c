package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.server.db.AccountsHandler;
import de.dorrora.sesam.gui.server.db.CapacitiesHandler;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.DefaultEventsHandler;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.DriveGroupsHandler;
import de.dorrora.sesam.gui.server.db.DriveTypesHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.NewdayEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreResultsHandler;
import de.dorrora.sesam.gui.server.db.RestoreTasksHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;
import de.dorrora.sesam.gui.server.db.ViewsHandler;
import java.sql.SQLException;

public class RemoteData implements DataService{

	/**
	 * loader numbers for existing hw_loaders of a specific client
	 * @param clientId of client
	 */
	@Override
	public DataInfo getLoaderNumsFromHwLoaders(String clientId) throws SQLException {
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
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksFromTask(clientId);
		return infos;
	}

	/** counting HwDrives tables for specific drive group
	 * @param grpId group_id for HwDrives tables in question
	 */
	@Override
	public DataInfo getHwDrivesCount(String grpId) throws SQLException {
	    
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrivesCount(grpId);
		return info;
	}

	@Override
	public DataInfo getMaxPoolIdFromMediaPools() throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getMaxPoolIdFromMediaPools();
		return info;
	}

	@Override
	public DataInfo deleteTask(String task) throws SQLException {
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;

		return deleteRow(tableName, columnName, columnValue);
	}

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
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getStartTimAndCntFromResults(task);
		return infos;
	}

	/** Counting task_events for specific object
	 * @param object of Task_events
	 */
	@Override
	public DataInfo getTaskEventsCount(String object) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventsCount(object);
		return info;
	}

	/** Counting task_events for specific object of Task-Group
	 * @param object of Task_events
	 */
	@Override
	public DataInfo getTaskGroupEventsCount(String object) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskGroupEventsCount(object);
		return info;
	}

	/** Counting task_events for specific schedule
	 * @param schedule of Task_events
	 */
	@Override
	public DataInfo getTaskEventsCountBySchedule(String schedule) throws SQLException {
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
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo infos = obj.getTasksAndResultStsFromTaskGroupRelations(grpName);
		return infos;
	}

	/**
	 * get Task groups from task_groups table
	 */
	@Override
	public DataInfo getTaskGroups() throws SQLException {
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
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsWithTaskGroup(object);
		return infos;
	}

	/**
	 * get Task group names from task_groups table
	 */
	@Override
	public DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getTaskGroupNamesFromTaskGroups();
		return infos;
	}

	/**
	 * get Task from Tasks
	 */
	@Override
	public DataInfo getTasksFromTasks() throws SQLException {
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
		TermsHandler obj = new TermsHandler();
		DataInfo infos = obj.getEventTerms(tableName, nextExec);
		return infos;
	}

	@Override
	public DataInfo getActiveSchedules() throws SQLException {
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
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo infos = obj.getNewdayEventByTermsId(id);
		return infos;
	}

	/**
	 * get All records from table schedules
	 */
	@Override
	public DataInfo getSchedules() throws SQLException {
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
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getFromTermsAndNewdayEvents(id);
		return infos;
	}

	/**
	 * get drive groups from drive_groups
	 */
	@Override
	public DataInfo getDriveGroups() throws SQLException {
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
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getDriveNumAndNamesByLoaderNum(loaderNum);
		return infos;
	}

	/**
	 * get loader_nums from hw_loaders table
	 */
	@Override
	public DataInfo getLoaderNumsFromHwLoaders() throws SQLException {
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
		LocationsHandler obj = new LocationsHandler();
		return obj.getLocationsByParent(parent);
	}

	/**
	 * get the sesam date from results
	 * @throws SQLException
	 */
	@Override
	public DataInfo getDatumFromResults() throws SQLException {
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
		
		ResultsHandler obj= new ResultsHandler();
		return obj.getMigratedTaskResults(from, to, client);
	}

	/**
	 * get task from results table 
	 * @param client client_id
	 */
	@Override
	public DataInfo getTaskAndMaxStopTimeFromResults(String client, boolean cyclicContext) throws SQLException {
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
		DefaultsHandler obj= new DefaultsHandler();
		return obj.insertDefault(key, value, userName);
	}

	/**
	 * get account data
	 */
	@Override
	public DataInfo getAccounts() throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		return obj.getAccounts();
	}
	
	/**
	 * get all user_names from accounts table
	 * @throws SQLException
	 */
	@Override
	public DataInfo getNamesFromAccounts() throws SQLException{
		
		AccountsHandler obj= new AccountsHandler();
		return obj.getNamesFromAccounts();
	}

	/**
	 * get defaults from defaults table depending on userName
	 * @param userName 
	 */
	@Override
	public DataInfo getDefaults(String userName) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		return obj.getDefaults(userName);
	}

	/**
	 * count media_types table for specified media type value
	 * @param mediaTyp media type value from media_types table
	 */
	@Override
	public DataInfo getMediaTypesCount(String mediaTyp) throws SQLException {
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
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.getCapacities();
	}

	/**
	 * Get drive_types from drive_types table
	 */
	@Override
	public DataInfo getDriveTypes() throws SQLException {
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
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.getKapazNumFromCapacities(mediaTyp, driveTyp);
	}

	/**
	 * Get media_types from media_types table
	 */
	@Override
	public DataInfo getMediaTypes() throws SQLException {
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
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.getProtectionFromCapacities(mediaTyp, driveTyp);
	}

	/**
	 * insert defined capacity info into capacities table
	 * @param capacity capacity object
	 */
	@Override
	public DataInfo insertCapacity(Capacity capacity) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.insertCapacity(capacity);
	}

	/**
	 * update defined capacity info in capacities table
	 * @param capacity
	 */
	@Override
	public DataInfo updateCapacity(Capacity capacity) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		return obj.updateCapacity(capacity);
	}

}
