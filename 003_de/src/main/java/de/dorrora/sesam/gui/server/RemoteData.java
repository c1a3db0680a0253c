package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.ResultValues;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ClientRestoreTask;
import de.dorrora.sesam.gui.common.db.ClientTask;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;
import de.dorrora.sesam.gui.common.db.MediaPoolsFilterSet;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.CalSheet;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.DefaultEvent;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.LoaderContent;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.OperSystem;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.sesam.gui.common.info.ResultLbl;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SlrDb;
import de.dorrora.sesam.gui.common.info.SlrService;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.TaskType;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.db.AccountsHandler;
import de.dorrora.sesam.gui.server.db.CalSheetsHandler;
import de.dorrora.sesam.gui.server.db.CapacitiesHandler;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandEventsHandler;
import de.dorrora.sesam.gui.server.db.CommandsHandler;
import de.dorrora.sesam.gui.server.db.DefaultEventsHandler;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.DriveGroupsHandler;
import de.dorrora.sesam.gui.server.db.DriveTypesHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.LoaderContentsHandler;
import de.dorrora.sesam.gui.server.db.LoadersHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.MediapoolLocationsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolRelationsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolsEventsHandler;
import de.dorrora.sesam.gui.server.db.NewdayEventsHandler;
import de.dorrora.sesam.gui.server.db.OperSystemsHandler;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;
import de.dorrora.sesam.gui.server.db.PreferencesHandler;
import de.dorrora.sesam.gui.server.db.RestoreEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreResultsHandler;
import de.dorrora.sesam.gui.server.db.RestoreTasksHandler;
import de.dorrora.sesam.gui.server.db.RestoreUsersHandler;
import de.dorrora.sesam.gui.server.db.ResultLblsHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.ServersHandler;
import de.dorrora.sesam.gui.server.db.SlrDbsHandler;
import de.dorrora.sesam.gui.server.db.SlrLogsHandler;
import de.dorrora.sesam.gui.server.db.SlrServicesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TaskTypesHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;
import de.dorrora.sesam.gui.server.db.ViewsHandler;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Vector;

/**
 * DataService implementation.
 * The DataService defines the methods and attributes provided to remote applications. 
 */
public class RemoteData implements DataService {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	public RemoteData() {
		sesamLogger.debug("new instance of RemoteData()");
	}
	
	/**
	 * Trace all provided methods (via reflection).
	 * Writes the list of methods via {@see SesamLogger} into trace file.
	 */
	public void traceMethods(){
		Method[] methods = null;
		try {
			methods = getClass().getMethods();
		} catch (Exception e) {
			sesamLogger.warn(new StringBuffer().append("traceMethods(): ").append(e.toString()).toString());
		}
		sesamLogger.debug(new StringBuffer().append("methods of class ").append(getClass().getName()).append(":").toString());
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			sesamLogger.debug(new StringBuffer().append(" ").append(method.getName()).toString());
		}
		sesamLogger.debug("");
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#isAvailable()
	 */
	public String isAvailable() {
		return "remote data service is available.";
	}

	/**
	 * Retrieve all entries from table mediapool_locations
	 * @return MediapoolLocation[]
	 */
	public MediapoolLocation[] retrieveMediapoolLocations() throws SQLException {
		MediapoolLocationsHandler obj = new MediapoolLocationsHandler();
		MediapoolLocation[] infos = obj.retrieveMediapoolLocations();
		return infos;
	}

	/**
	 *  Save all entries in table mediapool_locations
	 *  All entries are newly created. No yet existing entries are modified.
	 */
	public boolean saveMediapoolLocations(MediapoolLocation[] infos) throws SQLException {
		MediapoolLocationsHandler obj = new MediapoolLocationsHandler();
		boolean success = obj.saveMediapoolLocations(infos);
		return success;
	}

	String getCVSId() {
		return "$Id: RemoteData.java,v 1.148 2008/12/11 12:07:23 dev Exp $";
	}

	/**
	 * Get entry for param mediapool_name from table mediapool_relations
	 * @param poolName
	 * @return MediapoolRelation[]
	 */
	public MediapoolRelation[] retrieveMediapoolRelations(String poolName) throws SQLException {
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		MediapoolRelation[] infos = obj.retrieveMediapoolRelations(poolName);
		return infos;
	}

	/**
	 * Saves all mediapoolRealtion in the table
	 * @param infos
	 * @return boolean
	 */
	public boolean saveMediapoolRelations(MediapoolRelation[] infos) throws SQLException {
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		boolean success = obj.saveMediapoolRelations(infos);
		return success;
	}

	/**
	 * Retrieve the number of entries for the given location from table mediapool_relations
	 * @param location
	 * @return Integer
	 */
	public Integer retrieveMediapoolRelationsCount(String location) throws SQLException {
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		Integer count = obj.retrieveMediapoolRelationsCount(location);
		return count;
	}

	/**
	 * Retrieve information from media_pools. Get all entries.
	 * @return MediaPool[]
	 */
	public MediaPool[] retrieveMediaPools() throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		MediaPool[] infos = obj.retrieveMediaPools();
		return infos;
	}

	/**
	 * Retrieve information from hw_loaders. Copy all entries to info object.
	 * @return HwLoader[]
	 * @throws SQLException
	 */
	public HwLoader[] retrieveLoaders() throws SQLException {
		LoadersHandler obj = new LoadersHandler();
		HwLoader[] infos = obj.retrieveLoaders();
		return infos;
	}

	/**
	 * Retrieve information from media. Copy all relevant entries to info object.
	 * FilterSet gives relevant Key-value pair;
	 * OrderKey-OrderDirection pair
	 * FromKey-ToKey pair value relation
	 * @param filterSet
	 * @return Media[]
	 * @throws SQLException
	 */
	public Media[] retrieveMedia(MediaPoolsFilterSet filterSet) throws SQLException {
		MediaHandler obj = new MediaHandler();
		Media[] infos = obj.retrieveMedia(filterSet);
		return infos;
	}

	/**
	 * SELECT * FROM command_events WHERE id = 'id'
	 * @param id
	 * @return CommandEvent
	 * @throws SQLException
	 */
	public CommandEvent getCommandEvent(String id) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		CommandEvent info = obj.getCommandEvent(id);
		if(info == null){
			return null;
		}
		else{
			return info;
		}
	}

	/**
	 * SELECT * FROM defaults WHERE (  (key='key') AND (user='user') )
	 * @param key
	 * @param userName
	 * @return String
	 */
	public String getDefaultsValue(String key,String userName) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		Default info = obj.getDefaultsValue(key, userName);
		if(info==null){
			return "";
		}else{
			return info.getValue();
		}
	}

	/**
	 * Retrieve the media_strg from table media_pools such that the pools.name equals to name
	 * @param name
	 * @return String
	 */
	public String getMediaStrgFromMediaPools(String name) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		MediaPool info = obj.getMediaPool(name);
		if(info==null){
			return null;
		}
		else{
			return info.getMediaStrg();
		}
	}

	/**
	 * Get any Name that is not in the given excludePools as an Array
	 * @param excludePools
	 * @return String[]
	 */
	public String[] getNamesFromMediaPools(String excludePools) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		String[] infos = obj.getNamesFromMediaPools(excludePools);
		return infos;
	}

	/**
	 * Get drive_num without condition
	 * @return String[]
	 */
	public String[] getDriveNumsFromHwDrives() throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsFromHwDrives();
		return infos;
	}

	/**
	 * Execute query to get media.label
	 * @return String[]
	 */
	public String[] getMediaLabels() throws SQLException {
		MediaHandler obj = new MediaHandler();
		String[] infos = obj.getMediaLabels();
		return infos;
	}

	/**
	 * Retrieve backup_type from tasks table such that task = task
	 * @param task
	 * @return String
	 */
	public String getBackupTypeFromTasks(String task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		Task info = obj.getTask(task);
		if(info==null){
			return null;
		}else{
			return info.getBackupType();
		}
	}

	/**
	 * Get only the grp_name value from task_groups
	 * @return String[]
	 */
	public String[] getGrpNamesFromTaskGroups() throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		String[] infos = obj.getGrpNamesFromTaskGroups();
		return infos;
	}

	/**
	 * Retrieve the schedule from mediapools_events table such that the id equals to id
	 * @param id
	 * @return String
	 */
	public String getScheduleFromMediapoolsEvents(String id) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		MediapoolsEvent info = obj.getMediapoolsEvent(id);
		if(info==null){
			return null;
		}else{
			return info.getSchedule();
		}
	}

	/**
	 * Get the schedule from the task_events table such that the id equals to id
	 * @param id
	 * @return String
	 */
	public String getScheduleFromTaskEvents(String id) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent info = obj.getTaskEvent(id);
		if(info==null){
			return null;
		}else{
			return info.getSchedule();
		}
	}

	/**
	 * Get the schedule from table restore_events such that id equals to id
	 * @param id
	 * @return String
	 */
	public String getScheduleFromRestoreEvents(String id) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		RestoreEvent info = obj.getRestoreEvent(id);
		if(info==null){
			return null;
		}else{
			return info.getSchedule();
		}
	}

	/**
	 * Retrieve the schedule from command_events such that id equals to id
	 * @param id
	 * @return String
	 */
	public String getScheduleFromCommandEvents(String id) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		CommandEvent info = obj.getCommandEvent(id);
		if(info==null){
			return null;
		}else{
			return info.getSchedule();
		}
	}

	/**
	 * Retrieve the entry from the schedules table such that name equals to param name
	 * @param name
	 * @return Schedule
	 */
	public Schedule getSchedule(String name) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		Schedule info = obj.getSchedule(name);
		if(info==null){
			return null;
		}
		else{
			return info;
		}
	}

	/**
	 * Get TaskEvent
	 * @param id
	 * @return TaskEvent
	 */
	public TaskEvent getTaskEvent(String id) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent info = obj.getTaskEvent(id);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get RestoreEvent
	 * @param id
	 * @return RestoreEvent
	 */
	public RestoreEvent getRestoreEvent(String id) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		RestoreEvent info = obj.getRestoreEvent(id);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get MediapoolsEvent
	 * @param id
	 * @return MediapoolsEvent
	 */
	public MediapoolsEvent getMediapoolsEvent(String id) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		MediapoolsEvent info = obj.getMediapoolsEvent(id);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get information about DriveGroup from table drive_groups
	 * @param name
	 * @return DriveGroup
	 */
	public DriveGroup getDriveGroup(String name) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DriveGroup info = obj.getDriveGroup(name);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get drive numbers from hw_drives for a given group id
	 * @param grpId
	 * @return String[]
	 */
	public String[] getDriveNumsByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsByGrpId(grpId);
		if(infos==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get names from clients table
	 * @return String[]
	 */
	public String[] getNamesFromClients() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getNamesFromClients();
		if(infos==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get drive_num of the given restore task
	 * @param rTask
	 * @return String driveNum
	 */
	public String getDriveNumFromRestoreTasks(String rTask) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		RestoreTask info = obj.getRestoreTask(rTask);
		if(info==null){
			return null;
		}else{
			return info.getDriveNum();
		}
	}

	/**
	 * Get value of Column saveset from RestoreTask table
	 * @param rTask
	 */
	public String getSaveSetFromRestoreTasks(String rTask) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		RestoreTask info = obj.getRestoreTask(rTask);
		if(info==null){
			return null;
		}else{
			return info.getSaveset();
		}
	}

	/**
	 * Get interface names via grpName					
	 * @param grpName
	 * @return String[] iNames
	 */
	public String[] getINamesFromInterfaces(String grpName) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		String[] infos = obj.getINamesFromInterfaces(grpName);
		if(infos==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get media.label
	 * @param pool
	 * @return String[] labels
	 */
	public String[] getLabelsFromMedia(String pool) throws SQLException {
		MediaHandler obj = new MediaHandler();
		String[] infos = obj.getLabelsFromMedia(pool);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Retrieve the next_exec from terms where schedule is schedule
	 * @param schedule
	 * @return String
	 */
	public String getNextExecFromTerms(String schedule) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Term info = obj.getTermBySchedule(schedule);
		if (info == null) {
			return null;
		}else{
			return info.getNextExec();
		}
	}

	/**
	 * Store a command event 
	 * @param CommandEvent commandEvent
	 * @return boolean
	 */
	public boolean  storeCommandEvent(CommandEvent commandEvent) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		Boolean info = obj.storeCommandEvent(commandEvent);
		return info;
	}

	/**
	 * Store a Term
	 * @param term
	 * @return boolean
	 */
	public boolean  storeTerm(Term term) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Boolean info = obj.storeTerm(term);
		return info;
	}
	
	/**
	 * Store a mediapools event 
	 * @param MediapoolsEvent mediapoolsEvent
	 * @return boolean
	 */
	public boolean  storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		Boolean info = obj.storeMediapoolEvent(mediapoolsEvent);
		return info;
	}

	/**
	 * Store a task event 
	 * @param TaskEvent taskEvent
	 * @return boolean
	 */
	public boolean  storeTaskEvent(TaskEvent taskEvent) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		Boolean info = obj.storeTaskEvent(taskEvent);
		return info;
	}

	/**
	 * Store a restore event 
	 * @param RestoreEvent restoreEvent
	 * @return boolean
	 */
	public boolean  storeRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		Boolean info = obj.storeRestoreEvent(restoreEvent);
		return info;
	}

	/**
	 * Store a schedule
	 * @param Schedule schedule
	 * @return boolean
	 */
	public boolean  storeSchedule(Schedule schedule) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		Boolean info = obj.storeSchedule(schedule);
		return info;
	}

	/**
	 * Updates the schedules table for a given old schedule name
	 * @param String tableName,String oldValue,String newValue
	 * @return boolean
	 */
	public boolean  updateSchedule(String tableName,String oldValue,String newValue) throws SQLException {
		ViewsHandler obj = new ViewsHandler();
		Boolean info = obj.updateSchedule(tableName, oldValue, newValue);
		return info;
	}

	/**
	 * Execute a query and delete from table
	 * @param String tableName, String columnName, String columnValue
	 * @return boolean
	 */
	public boolean deleteRow(String tableName,String columnName,String columnValue) throws SQLException {
		ViewsHandler obj = new ViewsHandler();
		Boolean info = obj.deleteRow(tableName, columnName, columnValue);
		return info;
	}

	/**
	 * Delete dataset from cal_sheets for the given id value
	 * @param idValue
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deleteFromCalSheets(String idValue) throws SQLException {
		CalSheetsHandler obj = new CalSheetsHandler();
		Boolean info = obj.deleteFromCalSheets(idValue);
		return info;
	}

	/**
	 * Update terms
	 * If nextExec is empty string delete dataset(s)
	 * @param nextExec
	 * @param nextEnd
	 * @param schedule
	 * @return boolean
	 */
	public boolean updateTermsExec(String nextExec,String nextEnd,String schedule) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Boolean info = obj.updateTermsExec(nextExec, nextEnd, schedule);
		return info;
	}

	/**
	 * Get list of schedule names
	 * @return String[]
	 */
	public String[] getNamesFromSchedules() throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		String[] infos = obj.getNamesFromSchedules();
		return infos;
	}

	/**
	 * Get max ID in table terms
	 * @return int
	 */
	public int getMaxIdFromTerms() {
		TermsHandler obj = new TermsHandler();
		int info = obj.getMaxIdFromTerms();
		return info;
	}

	/**
	 * Get dataset count
	 * @param tableName
	 * @param columnName
	 * @param columnValue
	 * @return int
	 */
	public int getCount(String tableName,String columnName,String columnValue) throws SQLException {
		ViewsHandler obj = new ViewsHandler();
		int info = obj.getCount(tableName, columnName, columnValue);
		return info;
	}

	/**
	 * Get drive number from hw_drives table
	 * @param poolName
	 * @return String[] driveNumArray
	 */
	public String[] getDriveNumByMediaPoolName(String poolName) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumByMediaPoolName(poolName);
		return infos;
	}

	/**
	 * Get names from interfaces table via drivegroup and task
	 * @param driveGroup
	 * @param taskDrive
	 * @return String[]
	 */
	public String[] getINamesFromInterfaces(String driveGroup, String taskDrive) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		String[] infos = obj.getINamesFromInterfaces(driveGroup, taskDrive);
		return infos;
	}

	/**
	 * Store a default value
	 * @param deFault
	 * @return boolean
	 */
	public boolean storeDefault(Default deFault) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		Boolean info = obj.storeDefault(deFault);
		return info;
	}

	/**
	 * Gets the id from restore_events where object equals to the chosen restoreTask
	 * @param name
	 * @return String id
	 */
	public String getIdFromRestoreEvents(String name) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		String info = obj.getIdFromRestoreEvents(name);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Retrieve restore tasks with given restoretyp
	 * @param restTyp
	 * @return String[] names
	 */
	public String[] getRTasksFromRestoreTasksByRestTyp(String restTyp) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		String[] infos = obj.getRTasksFromRestoreTasksByRestTyp(restTyp);
		return infos;
	}

	/**
	 * Get task
	 * @param useExtern
	 * @return String[] names
	 */
	public String[] getExternTasksFromTask(Boolean useExtern) throws SQLException {
		TasksHandler obj = new TasksHandler();
		String[] infos = obj.getExternTasksFromTask(useExtern);
		return infos;
	}

	/**
	 * Get neweday event
	 * @param id
	 * @return NewdayEvent
	 */
	public NewdayEvent getNewdayEvent(String id) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		NewdayEvent info = obj.getNewdayEvent(id);
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get schedule from newday events via id
	 * @param id
	 * @return String
	 */
	public String getScheduleFromNewdayEvents(String id) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		NewdayEvent info = obj.getNewdayEvent(id);
		if(info == null){
			return null;
		}else{
			return info.getSchedule();
		}
	}

	/**
	 * Store neweday event
	 * @param newdayEvent
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean storeNewdayEvent(NewdayEvent newdayEvent) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		Boolean info = obj.storeNewdayEvent(newdayEvent);
		return info;
	}

	/**
	 * Get hw_drives
	 * @param id
	 * @param cyclicContext
	 * @return HwDrive
	 */
	public HwDrive getHwDrive(String id, boolean cyclicContext) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		HwDrive info = obj.getHwDrive(id,cyclicContext);
		if(info == null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get results
	 * @param driveNum
	 * @param cyclicContext
	 * @return Result[]
	 */
	public Result[] getActiveResults(String driveNum,boolean cyclicContext) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result[] infos = obj.getActiveResults(driveNum,cyclicContext);
		return infos;
	}

	/**
	 * Get media labels with sperrkz equals to Wahr
	 * @return Vector
	 */
	public Vector getCurLabelsFromMedia() throws SQLException {
		MediaHandler obj = new MediaHandler();
		Vector v = obj.getCurLabelsFromMedia();
		return v;
	}

	/**
	 * Get all information about loader with loaderNum is val
	 * @param loaderNum
	 * @return LoaderContent[]
	 */
	public LoaderContent[] getLoaderContents(String loaderNum) throws SQLException {
		LoaderContentsHandler obj = new LoaderContentsHandler();
		LoaderContent[] infos = obj.getLoaderContents(loaderNum);
		return infos;
	}

	/**
	 * SELECT drives_typ FROM  hw_drives where loader_num=loaderNum
	 * @param loaderNum
	 * @return String
	 */
	public String getDrivesTypFromHwDrives(String loaderNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String info = obj.getDrivesTypFromHwDrives(loaderNum);
		if (info == null) {
			return null;
		}
		else{
			return info;
		}
	}

	/**
	 * Delete row from table tableName
	 * @param tableName
	 * @param columnName1
	 * @param columnValue1
	 * @param columnName2
	 * @param columnValue2
	 * @return boolean
	 */
	public boolean deleteRow(String tableName,String columnName1,String columnValue1,String columnName2,String columnValue2) throws SQLException {
		ViewsHandler obj = new ViewsHandler();
		Boolean info = obj.deleteRow(tableName, columnName1, columnValue1, columnName2, columnValue2);
		return info;
	}

	/**
	 * SELECT_Data_MediaType;
	 * @param drivesTyp
	 * @return String
	 */
	public String getMediaTypeFromCapacities(String drivesTyp) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		String info = obj.getMediaTypeFromCapacities(drivesTyp);
		if(info == null){
			return null;
		}else{
			return info;
		}
	}
	
	/**
	 * Get slots from Hwloaders where loadernum is val
	 * @param loaderNum
	 * @return String
	 * @throws SQLException
	 */
	public String getSlotsFromHwLoaders(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		String info = obj.getSlotsFromHwLoaders(loaderNum);
		if(info == null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get mediapools events with given name
	 * @param name
	 * @return MediapoolsEvent[]
	 */
	public MediapoolsEvent[] getMediapoolsEventsByName(String name) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		MediapoolsEvent[] infos = obj.getMediapoolsEventsByName(name);
		return infos;
	}

	/**
	 * Get schedule count
	 * @return int
	 */
	public int getScheduleCount() throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		Integer info = obj.getNamesFromSchedules().length;
		if(info == null){
			return 0;
		}else{
			return info;
		}
	}

	/**
	 * Get media by label
	 * @param label
	 * @return Media
	 */
	public Media getMedia(String label) throws SQLException {
		MediaHandler obj = new MediaHandler();
		Media info = obj.getMedia(label);
		return info;
	}

	/**
	 * Get drive_num
	 * @param label
	 * @return String
	 * @throws SQLException
	 */
	public String getDriveNumFromHwDrives(String label) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String info = obj.getDriveNumFromHwDrives(label);
		if(info == null){
			return null;
		}
		else{
			return info;
		}
	}

	/**
	 * Update media
	 * @param sperrkz
	 * @param label
	 * @return boolean
	 */
	public boolean updateMedia(String sperrkz, String label) throws SQLException {
		MediaHandler obj = new MediaHandler();
		boolean info = obj.updateMedia(sperrkz, label);
		return info;
	}

	/**
	 * Get exec from schedules
	 * @param name
	 * @return String
	 * @throws SQLException
	 */
	public String getExecFromSchedules(String name) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		String info = obj.getExecFromSchedules(name);
		return info;
	}

	/**
	 * Get next_exec from terms table by id
	 * @param id
	 * @return String
	 */
	public String getNextExecFromTermsById(String id) throws SQLException {
		TermsHandler obj = new TermsHandler();
		String info = obj.getNextExecFromTermsById(id);
		return info;
	}

	/**
	 * Gets the count of the event from MediapoolsEvents Table
	 * @param object
	 * @return int
	 */
	public int getMediapoolsEventsCount(String object) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		Integer info = obj.getMediapoolsEventsCount(object);
		return info;
	}

	/**
	 * Get count of mid by pool
	 * @param pool
	 * @return int count
	 */
	public int getMediaCount(String pool) throws SQLException {
		String tableName = "media";
		String columnName = "pool";
		String columnValue = pool;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get cal_sheets by start
	 * @param start
	 * @param cyclicContext
	 * @return CalSheet[] calSheets
	 */
	public CalSheet[] getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		CalSheetsHandler obj = new CalSheetsHandler();
		CalSheet[] infos = obj.getCalSheetsByStart(start,cyclicContext);
		return infos;
	}

	/**
	 * Get loader_num from hw_loaders
	 * @param clientId
	 * @return String[] loaderNums
	 */
	public String[] getLoaderNumsFromHwLoaders(String clientId) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		String[] infos = obj.getLoaderNumsFromHwLoaders(clientId);
		if(infos==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get drive_num from hw_drives
	 * @param clientId
	 * @return String[] driveNums
	 */
	public String[] getDriveNumsFromHwDrives(String clientId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsFromHwDrives(clientId);
		return infos;
	}

	/**
	 * Get task from tasks for the given client id
	 * @param clientId
	 * @return String[] tasks
	 * @throws SQLException
	 */
	public String[] getTasksFromTask(String clientId) throws SQLException {
		TasksHandler obj = new TasksHandler();
		String[] infos = obj.getTasksFromTask(clientId);
		return infos;
	}

	/**
	 * Get drive count from hw_drives where grp_id is val
	 * @param grpId
	 * @return int hwDrivesCount
	 */
	public int getHwDrivesCount(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		int info = obj.getHwDrivesCount(grpId);
		return info;
	}

	/**
	 * Get max id from media_pools
	 * @return int
	 */
	public int getMaxPoolIdFromMediaPools() throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		int info = obj.getMaxPoolIdFromMediaPools();
		return info;
	}

	/**
	 * Delete row from task where task is val
	 * @param task
	 * @return boolean
	 */
	public boolean deleteTask(String task) throws SQLException{
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Delete row from taskgroup where groupname is grpname
	 * @param grpName
	 * @return boolean deleted
	 */
	public boolean deleteTaskGroups(String grpName) throws SQLException {
		String tableName = "task_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get count of user from restore_users where task like task
	 * @param task
	 * @return int taskCount
	 */
	public int getRestoreUsersCount(String task) throws SQLException {
		String tableName = "restore_users";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get Results
	 * @param task
	 * @return Vector
	 */
	public Vector getStartTimAndCntFromResults(String task) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Vector infos = obj.getStartTimAndCntFromResults(task);
		return infos;
	}

	/**
	 * Get count of events in TaskEvents
	 * @param object
	 * @return int count
	 */
	public int getTaskEventsCount(String object) throws SQLException {
		String tableName = "task_events";
		String columnName = "object";
		String columnValue = object;
		return getCount(tableName, columnName, columnValue);
	}
	
	/**
	 * Get count of task events from TaskEvents with given schedule
	 * @param schedule
	 * @return int count
	 */
	public int getTaskEventsCountBySchedule(String schedule) throws SQLException {
		String tableName = "task_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get count of grp_name's from task_groups_relations where grp_name is val
	 * @param grpName
	 * @return int
	 */
	public int getTaskGroupRelationsCount(String grpName) throws SQLException {
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get Task and ResultStatus
	 * @param grpName
	 * @return Vector taskGroups
	 */
	public Vector getTasksAndResultStsFromTaskGroupRelations(String grpName) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		Vector infos = obj.getTasksAndResultStsFromTaskGroupRelations(grpName);
		return infos;
	}

	/**
	 * Get information about all task_groups
	 * @return TaskGroup[]
	 */
	public TaskGroup[] getTaskGroups() throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		TaskGroup[] infos = obj.getTaskGroups();
		return infos;
	}

	/**
	 * Delete row where r_task equel to task
	 * @param rTask
	 * @return boolean deleted
	 */
	public boolean deleteRestoreTask(String rTask) throws SQLException {
		String tableName = "restore_tasks";
		String columnName = "r_task";
		String columnValue = rTask;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get all client information from table client where location is location
	 * @param location
	 * @return Client[]
	 */
	public Client[] getClientsByLocation(String location) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		Client[] infos = obj.getClientsByLocation(location);
		return infos;
	}

	/**
	 * Get hw_dirves count where client_id is val
	 * @param clientId
	 * @return int hwDrivesCount
	 */
	public int getHwDrivesCountByClientId(String clientId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		int info = obj.getHwDrivesCountByClientId(clientId);
		return info;
	}

	/**
	 * SELECT COUNT(client_id) FROM hw_loaders WHERE client_id= ' clientID ' 
	 * @param clientId
	 * @return int hwLoadersCount
	 */
	public int getHwLoadersCount(String clientId) throws SQLException {
		String tableName = "hw_loaders";
		String columnName = "client_id";
		String columnValue = clientId;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Returns all locations stored in the locations table for the given parent
	 * @param parent
	 * @return Location[]
	 */
	public Location[] getLocations(String parent) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		Location[] infos = obj.getLocations(parent);
		return infos;
	}

	/**
	 * Get count of task_group_relations table where task is  task
	 * @param task
	 * @return int count
	 */
	public int getTaskGroupRelationsCountByTask(String task) throws SQLException {
		String tableName = "task_group_relations";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get client_id count from tasks where client_id is val
	 * @param clientId
	 * @return int tasksCount
	 */
	public int getTasksCountByClientId(String clientId) throws SQLException {
		String tableName = "tasks";
		String columnName = "client_id";
		String columnValue = clientId;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get all information about TaskEvents which has an object as task
	 * @param object
	 * @return TaskEvent[]
	 */
	public TaskEvent[] getTaskEventsWithTask(String object) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent[] infos = obj.getTaskEventsWithTask(object);
		return infos;
	}

	/**
	 * Get all information about TaskEvents which has an object as taskgroup
	 * @param object
	 * @return TaskEvent[]
	 */
	public TaskEvent[] getTaskEventsWithTaskGroup(String object) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent[] infos = obj.getTaskEventsWithTaskGroup(object);
		return infos;
	}

	/**
	 * Get grp_name from task_groups
	 * @return String[]
	 */
	public String[] getTaskGroupNamesFromTaskGroups() throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		String[] infos = obj.getTaskGroupNamesFromTaskGroups();
		return infos;
	}

	/**
	 * Get task from tasks by sorted task
	 * @return String[]
	 */
	public String[] getTasksFromTasks() throws SQLException {
		TasksHandler obj = new TasksHandler();
		String[] infos = obj.getTasksFromTasks();
		return infos;
	}

	/**
	 * Delete dat from table via Operator
	 * @param tableName
	 * @param colNam1
	 * @param colVal1
	 * @param colOp1
	 * @param colNam2
	 * @param colVal2
	 * @param colOp2
	 * @return boolean 
	 */
	public boolean deleteRow(String tableName,String colNam1,String colVal1,String colOp1,String colNam2,String colVal2,String colOp2) throws SQLException {
		ViewsHandler obj = new ViewsHandler();
		Boolean info = obj.deleteRow(tableName, colNam1, colVal1, colOp1, colNam2, colVal2, colOp2);
		return info;
	}

	/**
	 * Get the terms from terms_buffer or terms
	 * @param tableName
	 * @param nextExec
	 * @return Vector rs
	 */
	public Vector getEventTerms(String tableName, String nextExec) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Vector infos = obj.getEventTerms(tableName, nextExec);
		return infos;
	}

	/**
	 * Get all information about schedules which are activ
	 * @return Vector
	 */
	public Vector getActiveSchedules() throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		Vector info = obj.getActiveSchedules();
		return info;
	}

	/**
	 * Get information about table
	 * @param tableName
	 * @param id
	 * @return Vector result
	 */
	public Vector getEventByTable(String tableName, String id) throws SQLException {
		DefaultEventsHandler obj = new DefaultEventsHandler();
		Vector info = obj.getEventByTable(tableName, id);
		return info;
	}

	/**
	 * Delete task event where id is id
	 * @param id
	 * @return boolean deleted
	 */
	public boolean deleteTaskEvent(String id) throws SQLException {
		String tableName = "task_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}	

	/**
	 * Delete command event where id is id
	 * @param id
	 * @return boolean deleted
	 */
	public boolean deleteCommandEvent(String id) throws SQLException {
		String tableName = "command_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Delte restore event where id is id
	 * @param id
	 * @return boolean deleted
	 */
	public boolean deleteRestoreEvent(String id) throws SQLException {
		String tableName = "restore_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get the count of the events from Terms
	 * @param nextExec
	 * @return int
	 */
	public int getTermsCount(String nextExec) throws SQLException {
		String tableName = "terms";
		String columnName = "next_exec";
		String columnValue = nextExec;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get info about neweday events with termId is id
	 * @param id
	 * @return Vector result
	 */
	public Vector getNewdayEventByTermsId(String id) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		Vector infos = obj.getNewdayEventByTermsId(id);
		return infos;
	}

	/**
	 * Get information about schedules
	 * @return Schedule[]
	 */
	public Schedule[] getSchedules() throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		Schedule[] infos = obj.getAllSchedules();
		return infos;
	}

	/**
	 * Get information about a table with scheduleName
	 * @param tableName
	 * @param scheduleName
	 * @return DefaultEvent[]
	 */ 
	public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName) throws SQLException{
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DefaultEvent[] infos = obj.getEventsByTableAndScheduleName(tableName, scheduleName);
		return infos;
	}

	/**
	 * Get information about a table with scheduleName, restTyp
	 * @param tableName
	 * @param scheduleName
	 * @param restTyp
	 * @return DefaultEvent[]
	 */ 
	public DefaultEvent[] getEventsByTableAndScheduleName(String tableName, String scheduleName, boolean restTyp) throws SQLException{
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DefaultEvent[] infos = obj.getEventsByTableAndScheduleName(tableName, scheduleName, restTyp);
		return infos;
	}

	/**
	 * Get count of mediapools_events, table with given schedule
	 * @param schedule
	 * @return int count
	 */
	public int getMediapoolsEventsCountBySchedule(String schedule) throws SQLException {
		String tableName = "mediapools_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Delete all event entries for the given id's
	 * @param baseTable
	 * @param id
	 * @return boolean deleted
	 */
	public boolean deleteEvent(String baseTable, String id) throws SQLException {
		String tableName = baseTable;
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get count of command_event, table with given schedule
	 * @param schedule
	 * @return int count
	 */
	public int getCommandEventsCountBySchedule(String schedule) throws SQLException {
		String tableName = "command_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get count of newday_events , table with given schedule
	 * @param schedule
	 * @return int count
	 */
	public int getNewdayEventsCountBySchedule(String schedule) throws SQLException {
		String tableName = "newday_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Select Schedule from terms
	 * @param id
	 * @return String[]
	 */
	public String[] getFromTermsAndNewdayEvents(String id) throws SQLException {
		DefaultEventsHandler obj = new DefaultEventsHandler();
		String[] infos = obj.getFromTermsAndNewdayEvents(id);
		return infos;
	}

	/**
	 * Get information about drive groups
	 * @return DriveGroup[]
	 */
	public DriveGroup[] getDriveGroups() throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DriveGroup[] infos = obj.getDriveGroups(); 
		return infos;
	}

	/**
	 * Get drive nums and names from hw_drives by grp_Id
	 * @param grpId
	 * @return Vector
	 */
	public Vector getDriveNumAndNamesByDriveGrpId(String grpId) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		Vector infos = obj.getDriveNumAndNamesByDriveGrpId(grpId);
		return infos;
	}

	/**
	 * Delete entries in drive_group, where grp_id is grpId.
	 * @param grpId
	 * @return boolean deleted
	 */
	public boolean deleteDriveGroups(String grpId) throws SQLException {
		String tableName = "drive_groups";
		String columnName = "grp_id";
		String columnValue = grpId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get the names from hw_drive with hw_drives_num and names from hw_loaders where loader_num is val
	 * @param loaderNum
	 * @return Vector
	 */
	public Vector getDriveNumAndNamesByLoaderNum(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		Vector infos = obj.getDriveNumAndNamesByLoaderNum(loaderNum);
		return infos;
	}

	/**
	 * Get loader_num from hw_loaders
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getLoaderNumsFromHwLoaders() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		String[] infos = obj.getLoaderNumsFromHwLoaders();
		return infos;
	}

	/**
	 * Get drive number count from hw_drives with given loader
	 * @param loaderNum
	 * @return int count
	 */
	public int getHwDrivesCountByLoaderNum(String loaderNum) throws SQLException {
		String tableName = "hw_drives";
		String columnName = "loader_num";
		String columnValue = loaderNum;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Delete entries in hwloader, where loaderNum equals to loader_num
	 * @param loaderNum
	 * @return boolean deleted
	 */
	public boolean deleteHwLoader(String loaderNum) throws SQLException {
		String tableName = "hw_loaders";
		String columnName = "loader_num";
		String columnValue = loaderNum;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Delete entries in Loader_contents, where Loader eqals to loader.
	 * @param loader
	 * @return boolean deleted
	 */
	public boolean deleteLoaderContents(String loader) throws SQLException{
		String tableName = "loader_contents";
		String columnName = "loader";
		String columnValue = loader;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get count from clients where location is location.
	 * @param location
	 * @return int 
	 */
	public int getClientsCount(String location) throws SQLException {
		String tableName = "clients";
		String columnName = "location";
		String columnValue = location;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get a location value from location table identified by the given id.
	 * @param id
	 * @return Location
	 */
	public Location getLocation(String id) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		Location info = obj.getLocation(id);
		return info;
	}

	/**
	 * Updates the location table entry for a given id
	 * @param parent
	 * @param id
	 * @return boolean updated
	 */
	public boolean updateLocation(String parent, String id) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		boolean info = obj.updateLocation(parent, id);
		return info;
	}

	/**
	 * Update entries in clients where location eqals to location in tblLov.
	 * @param location
	 * @param clientId
	 * @return boolean updated
	 */
	public boolean updateClients(String location, String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		boolean info = obj.updateClients(location, clientId);
		return info;
	}

	/**
	 * Get a Client value from client table identified by the given client_id.
	 * @param clientId
	 * @return Client
	 */
	public Client getClient(String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		Client info = obj.getClient(clientId);
		return info;
	}

	/**
	 * Returns the locations for a given Location Name
	 * @param name
	 * @return Location[]
	 */
	public Location[] getLocationsByName(String name) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		Location[] infos = obj.getLocationsByName(name);
		return infos;
	}

	/**
	 * Returns Filtered data for editing from hw_loaders and hw_drives
	 * @param clientId
	 * @return HwLoader[]
	 */
	public HwLoader[] getHwLoadersByClientId(String clientId)  throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		HwLoader[] infos = obj.getHwLoadersByClientId(clientId);
		return infos;
	}

	/**
	 * Returns Filtered data for editing from hw_drives.
	 * @param clientId
	 * @return HwDrive[]
	 */
	public HwDrive[] getHwDrivesByClientId(String clientId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		HwDrive[] infos = obj.getHwDrivesByClientId(clientId);
		return infos;
	}

	/**
	 * Returns Filtered data for editing from slr_dbs and svc_infos.
	 * @param clientId
	 * @return SlrDb[]
	 */
	public SlrDb[] getSlrDbs(String clientId) throws SQLException {
		SlrDbsHandler obj = new SlrDbsHandler();
		SlrDb[] infos = obj.getSlrDbs(clientId);
		return infos;
	}

	/**
	 * Returns Data for editing from slr_dbs.
	 * @param name
	 * @return SlrDb[]
	 */
	public SlrDb[] getSlrDbsByServiceName(String name) throws SQLException {
		SlrDbsHandler obj = new SlrDbsHandler();
		SlrDb[] infos = obj.getSlrDbsByServiceName(name);
		return infos;
	}

	/**
	 * Returns Filtered data for editing from slr_services.
	 * @param clientId
	 * @return SlrService[]
	 */
	public SlrService[] getSlrServices(String clientId) throws SQLException {
		SlrServicesHandler obj = new SlrServicesHandler();
		SlrService[] infos = obj.getSlrServices(clientId);
		return infos;
	}

	/**
	 * Returns onl label values from hw_drives for a given driveNum
	 * @param driveNum
	 * @return String
	 * @throws SQLException
	 */
	public String getLabelFromHwDrives(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String info = obj.getLabelFromHwDrives(driveNum);
		return info;
	}

	/**
	 * Returns ONLY Filtered data for editing from Task table.
	 * @param clientId
	 * @return Task[]
	 */
	public Task[] getTasksByClientId(String clientId) throws SQLException {
		TasksHandler obj = new TasksHandler();
		Task[] infos = obj.getTasksByClientId(clientId);
		return infos;
	}
	

	/**
	 * Returns Filtered data for editing from RestoreTasks.
	 * @param clientId
	 * @return RestoreTask[]
	 */
	public RestoreTask[] getRestoreTasksByClientId(String clientId) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		RestoreTask[] infos = obj.getRestoreTasksByClientId(clientId);
		return infos;
	}
	
	/**
	 * This function returns Filtered data for editing from location tabels per parent
	 * @param parent
	 * @return Location[]
	 */
	public Location[] getLocationsByParent(String parent) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		Location[] infos = obj.getLocationsByParent(parent);
		return infos;
	}

	/**
	 * Returns only all Datum_Entries for all Sorted Entries from Result table
	 * @return String[]
	 */
	public String[] getDatumFromResults() throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		String[] infos = obj.getDatumFromResults();
		return infos;
	}
	
	/**
	 * Returns only all Log_dates for all  Sorted Entries from slr_logs table
	 * @return String[]
	 */
	public String[] getLogDatesFromSlrLogs() throws SQLException {
		SlrLogsHandler obj = new SlrLogsHandler();
		String[] infos = obj.getLogDatesFromSlrLogs();
		return infos;
	}

	/**
	 * Returns only all Names from slr_name for all  Sorted Entries from slr_services.
	 * @return String[]
	 */
	public String[] getNamesFromSlrServices() throws SQLException {
		SlrServicesHandler obj = new SlrServicesHandler();
		String[] infos = obj.getNamesFromSlrServices();
		return infos;
	}

	/**
	 * returns all Start_tim values from RestoreResults, Sorted by startTiom column in decending order.
	 * @return String[]
	 */
	public String[] getStartTimesFromRestoreResults() throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		String[] infos = obj.getStartTimesFromRestoreResults();
		return infos;
	}
	

	/**
	 * Returns ONLY Data From Media for given pool-number -index
	 * @param pool
	 * @return Media[]
	 */
	public Media[] getMediaByPool(String pool) throws SQLException {
		MediaHandler obj = new MediaHandler();
		Media[] infos = obj.getMediaByPool(pool);
		return infos;
	}
	
	/**
	 * retrieve information from result table restricted by the parameters
	 * @param from date
	 * @param to date
	 * @param client
	 * @return Result[]
	 */
	public Result[] getResults(String from, String to, String client) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		Result[] infos = obj.getResults(from, to, client);
		return infos;
	}
	
	/**
	 * retrieve information from Result table restricted by the parameters
	 * @param client
	 * @return Vector
	 */
	public Vector getTaskAndMaxStopTimeFromResults(String client) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		Vector infos = obj.getTaskAndMaxStopTimeFromResults(client);
		return infos;
	}

	/**
	 * retrieve information from RestoreResult table restricted by the parameters
	 * @param from date
	 * @param to date
	 * @param client
	 * @param viewTask
	 * @return RestoreResult[]
	 */
	public RestoreResult[] getRestoreResults(String from, String to, String client, String viewTask) throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		RestoreResult[] infos = obj.getRestoreResults(from, to, client, viewTask);
		return infos;
	}

	/**
	 * Run a query to get restore results in given date-interval
	 * @param from date
	 * @param to date
	 * @param client
	 * @param viewTask
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getStatesFromRestoreResults(String from, String to, String client, String viewTask) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		String[] infos = obj.getStatesFromRestoreResults(from, to, client, viewTask);
		return infos;
	}

	/**
	 * Run a query to get backup results in given date-interval
	 * @param from date
	 * @param to date
	 * @param client
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getStatesFromResults(String from, String to, String client) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		return obj.getStatesFromResults(from, to, client);
	}

	/**
	 * Run a query to get slr log states in given date-interval
	 * @param from date
	 * @param to date
	 * @param name
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getStatesFromSlrLogs(String from, String to, String name) throws SQLException {
		SlrLogsHandler obj = new SlrLogsHandler();
		String[] infos = obj.getStatesFromSlrLogs(from, to, name);
		return infos;
	}

	/**
	 * Insert a new key/value pair into the defaults table, if no entry with the key value exists.
	 * @param key
	 * @param value
	 * @param userName
	 * @return boolean inserted
	 * @throws SQLException
	 */
	public boolean insertDefault(String key, String value, String userName) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		Boolean info = obj.insertDefault(key, value, userName);
		return info;
	}

	/**
	 * Get Accounts from Database
	 * @return Account[]
	 * @throws SQLException
	 */
	public Account[] getAccounts() throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		Account[] infos = obj.getAccounts();
		return infos;
	}

	/**
	 * Get a list of all known account names.
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getNamesFromAccounts() throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		String[] infos = obj.getNamesFromAccounts();
		return infos;
	}

	/**
	 * getDefaults() gets user specific  default entries
	 * @param userName
	 * @return Default[]
	 * @throws SQLException
	 */
	public Default[] getDefaults(String userName) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		Default[] infos = obj.getDefaults(userName);
		return infos;
	}

	/**
	 * Get count of mediatyp in Media_types for given media type
	 * @param mediaTyp
	 * @return int count
	 */
	public int getMediaTypesCount(String mediaTyp) throws SQLException {
		String tableName = "media_types";
		String columnName = "media_typ";
		String columnValue = mediaTyp;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Delete row where media_typ eqals to Media Type
	 * @param mediaTyp
	 * @return boolean deleted
	 */
	public boolean deleteMediaType(String mediaTyp) throws SQLException {
		String tableName = "media_types";
		String columnName = "media_typ";
		String columnValue = mediaTyp;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get information from Capacities
	 * @return Capacity[]
	 */
	public Capacity[] getCapacities() throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		Capacity[] infos = obj.getCapacities();
		return infos;
	}

	/**
	 * Get drives_typ from drive_types or if no entry found from hw_drives
	 * @return String[]
	 */
	public String[] getDriveTypes() throws SQLException{
		DriveTypesHandler obj = new DriveTypesHandler();
		String[] infos = obj.getDriveTypes();
		return infos;
	}

	/**
	 * Select kapaz_num where media_type= mediaTyp and drives_typ = driveTyp from capacities
	 * @param mediaTyp
	 * @param driveTyp
	 * @return String
	 * @throws SQLException
	 */
	public String getKapazNumFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		String info = obj.getKapazNumFromCapacities(mediaTyp, driveTyp);
		return info;
	}

	/**
	 * Get media types from media_types or if no entry from capacities
	 * @return String[]
	 */
	public String[] getMediaTypes() throws SQLException {
		MediaTypesHandler obj = new MediaTypesHandler();
		String[] infos = obj.getMediaTypes();
		return infos;
	}

	/**
	 * Select protection where media_type eqals to mediaTyp and drives_typ  eqations driveTyp
	 * @param mediaTyp
	 * @param driveTyp
	 * @return String
	 */
	public String getProtectionFromCapacities(String mediaTyp, String driveTyp) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		String info = obj.getProtectionFromCapacities(mediaTyp, driveTyp);
		return info;
	}

	/**
	 * Insert a new entry into capacities
	 * @param capacity
	 * @return boolean inserted
	 * @throws SQLException
	 */
	public boolean insertCapacity(Capacity capacity) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		boolean info = obj.insertCapacity(capacity);
		return info;
	}

	/**
	 * Update Capacity
	 * @param capacity
	 * @return boolean updated
	 * @throws SQLException
	 */
	public boolean updateCapacity(Capacity capacity) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		boolean info = obj.updateCapacity(capacity);
		return info;
	}

	/**
	 * Insert new data into drive_types
	 * @param driveType
	 * @return boolean inserted
	 * @throws SQLException
	 */
	public boolean insertDriveType(DriveType driveType) throws SQLException {
		DriveTypesHandler obj = new DriveTypesHandler();
		boolean info = obj.insertDriveType(driveType);
		return info;
	}

	/**
	 * Insert a new mediatyp
	 * @param mediaType
	 * @return boolean
	 */
	public boolean insertMediaType(MediaType mediaType) throws SQLException {
		MediaTypesHandler obj = new MediaTypesHandler();
		boolean info = obj.insertMediaType(mediaType);
		return info;
	}

	/**
	 * Delete row where name is act
	 * @param name
	 * @return boolean deleted
	 * @throws SQLException
	 */
	public boolean deleteServer(String name) throws SQLException {
		ServersHandler obj = new ServersHandler();
		boolean info = obj.deleteServer(name);
		return info;
	}

	/**
	 * Get all OS from oper_systems table
	 * @return String[]
	 */
	public String[] getOsFromOperSystems() throws SQLException{
		OperSystemsHandler obj = new OperSystemsHandler();
		String[] infos = obj.getOsFromOperSystems();
		return infos;
	}

	/**
	 * Get a server value from servers table identified by the given name
	 * @param name
	 * @return Server
	 * @throws SQLException
	 */
	public Server getServer(String name) throws SQLException {
		ServersHandler obj = new ServersHandler();
		Server info = obj.getServer(name);
		return info;
	}

	/**
	 * Retrieve information from servers. Get all entries
	 * @return Server[]
	 */
	public Server[] getServers() throws SQLException {
		ServersHandler obj = new ServersHandler();
		Server[] infos = obj.getServers();
		return infos;
	}

	/**
	 * Get count of name in servers with given name
	 * @param name
	 * @return int
	 */
	public int getServersCount(String name) throws SQLException {
		String tableName = "servers";
		String columnName = "name";
		String columnValue = name;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 *	Insert a new entry  into the servers table. 
	 */
	public boolean insertServer(Server server) throws SQLException {
		ServersHandler obj = new ServersHandler();
		boolean info = obj.insertServer(server);
		return info;
	}

	/**
	 * updateServer(Server server)  Updates the entry in the server table for the given key
	 */
	public boolean updateServer(Server server) throws SQLException {
		ServersHandler obj = new ServersHandler();
		boolean info = obj.updateServer(server);
		return info;
	}

	/**
	 * Get platform from oper_systems by a given client.name
	 * @param name
	 * @return String
	 */
	public String getPlatformByClientName(String name) {
		OperSystemsHandler obj = new OperSystemsHandler();
		String info = obj.getPlatformByClientName(name);
		return info;
	}

	/**
	 * Get id's from clients organized sorted by id
	 * @return String[]
	 */
	public String[] getClientIds() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getClientIds();
		return infos;
	}

	/**
	 * Get names from clients table
	 * @return String[]
	 */
	public String[] getClientNames() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getClientNames();
		return infos;
	}

	/**
	 * Delete row where account_name is accountName
	 * @param accountName
	 * @return boolean deleted
	 */
	public boolean deleteAccount(String accountName) throws SQLException {
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get account information via account name
	 * @param accountName
	 * @return Account
	 */
	public Account getAccount(String accountName) throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		Account info = obj.getAccount(accountName);
		return info;
	}

	/**
	 * Get count of account in accounts with given name 
	 * @param accountName
	 * @return int
	 */
	public int getAccountCount(String accountName) throws SQLException {
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Insert a new Account to account table
	 * @param account
	 * @return boolean inserted
	 */
	public boolean insertAccount(Account account) throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		boolean info = obj.insertAccount(account);
		return info;
	}

	/**
	 * Update all Account entries with any non-null column
	 * @param account
	 * @return boolean updated
	 */
	public boolean updateAccount(Account account) throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		boolean info = obj.updateAccount(account);
		return info;
	}

	/**
	 * Get max prio from task_events
	 * @return int
	 */
	public int getMaxPrioFromTaskEvents() throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		int info = obj.getMaxPrioFromTaskEvents();
		return info;
	}

	/**
	 * Get restartable results for the given datum and client
	 * @param datum
	 * @param client
	 * @return Result[]
	 */
	public Result[] getRestartableResults(String datum, String client) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result[] infos = obj.getRestartableResults(datum,client);
		return infos;
	}

	/**
	 * Get results entry via saveset
	 * @param saveset
	 * @return Result
	 * @throws SQLException
	 */
	public Result getResult(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result info = obj.getResult(saveset);
		return info;
	}

	/**
	 * Get drive_grp from media_pools
	 * @param name
	 * @return String
	 * @throws SQLException
	 */
	public String getGrpNameFromMediaPools(String name) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		String info = obj.getGrpNameFromMediaPools(name);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * SELECT_Sloxtime_FROM_TaskGroupRelations
	 * @param grpName
	 * @return int
	 */
	public int getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		int info = obj.getSloxInGrpCountFromTaskGroupRelations(grpName);
		return info;
	}

	/**
	 * Retrieve information about object results
	 * @return ResultValues[]
	 */
	public ResultValues[] getResultValues() throws SQLException{
		TasksHandler obj = new TasksHandler();
		ResultValues[] infos = obj.getResultValues();
		return infos;
	}

	/**
	 * SELECT_ALL_FROM_Command_Events
	 * @return CommandEvent[]
	 * @throws SQLException
	 */
	public CommandEvent[] getCommandEvents() throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		CommandEvent[] infos = obj.getCommandEvents();
		return infos;
	}

	/**
	 * Select val from clients via clients.client_id and oper_systems
	 * @param clientId
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getClientIdsFromClientsAndOperSystems(String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getClientIdsFromClientsAndOperSystems(clientId);
		return infos;
	}

	/**
	 * Select client names from clients and oper_systems
	 * @param clientId
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getClientNamesFromClientsAndOperSystems(String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getClientNamesFromClientsAndOperSystems(clientId);
		return infos;
	}

	/**
	 * Returns clients from Results as selectable sorted items
	 * @return String[]
	 */
	public String[] getClientsFromResults() throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		String[] infos = obj.getClientsFromResults();
		return infos;
	}

	/**
	 * getLabelFromResultLbls
	 * @param saveset
	 * @return Vector
	 */
	public Vector getLabelFromResultLbls(String saveset) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		Vector infos = obj.getLabelFromResultLbls(saveset);
		return infos;
	}

	/**
	 * Get loader_num from hw_drives 
	 * @param driveNum
	 * @return String
	 */
	public String getLoaderNumFromHwDrives(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		return obj.getLoaderNumFromHwDrives(driveNum);
	}

	/**
	 * Get restEol from params_fix table
	 * @return int
	 */
	public int getRestEolFromParamsFix() throws SQLException {
		ParamsFixHandler obj = new ParamsFixHandler();
		return obj.getRestEolFromParamsFix();
	}

	/**
	 * Get restore task information for a given task name
	 * @param task
	 * @return RestoreTask
	 * @throws SQLException
	 */
	public RestoreTask getRestoreTask(String task) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		return obj.getRestoreTask(task);
	}

	/**
	 * GetRestoretaskCountsBySaveset
	 * @param saveset
	 * @return int
	 * @throws SQLException
	 */
	public int getRestoreTasksCount(String saveset) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		Integer info = obj.getRestoreTasksCount(saveset);
		return info;
	}

	
	
	/**
	 * Returns Filtered data from results for svc_infos and slr_services
	 * @param originalSaveset
	 * @return Result
	 */
	public Result getResultByOriginalSaveset(String originalSaveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result info = obj.getResultByOriginalSaveset(originalSaveset);
		return info;
	}

	/**
	 * Returns Data from results for sorted task and datum
	 * @param task
	 * @param datum
	 * @param cnt
	 * @return Result
	 */
	public Result getResultViaDatum(String task, String datum, String cnt) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result info = obj.getResultViaDatum(task,datum,cnt);
		return info;
	}

	/**
	 * Returns Data from results for sorted task and start_tim.
	 * @param task
	 * @param cnt
	 * @param startTim
	 * @return Result
	 */
	public Result getResultViaStartTim(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result info = obj.getResultViaStartTim(task, cnt, startTim);
		return info;
	}

	/**
	 * Returns results for the selected auftrag restricted by the parameters.
	 * @param auftrag
	 * @param from
	 * @param to
	 * @param allowedClients
	 * @param hideMigrated
	 * @param brokenBackups
	 * @return Result[]
	 */
	public Result[] getResults(String auftrag, String from, String to, String allowedClients, boolean hideMigrated, boolean brokenBackups) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result[] infos = obj.getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups);
		return infos;
	}

	/**
	 * Returns results for a given saveset in result_lbls.
	 * @param saveset
	 * @param allowedClients
	 * @return Result[]
	 */
	public Result[] getResultsByLblsSaveset(String saveset, String allowedClients) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		Result[] infos = obj.getResultsByLblsSaveset(saveset, allowedClients);
		return infos;
	}

	/**
	 * Get saveset from results
	 * @param task
	 * @param cnt
	 * @param startTim
	 * @return String
	 * @throws SQLException
	 */
	public String getSavesetFromResults(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		return obj.getSavesetFromResults(task, cnt, startTim);
	}

	/**
	 * Retrieve information from results for a given task
	 * @param task
	 * @return String
	 */
	public String getSourceFromResults(String task) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		return obj.getSourceFromResults(task);
	}

	/**
	 *  Get task
	 * @param task
	 * @return Task
	 * @throws SQLException
	 */
	public Task getTask(String task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		return obj.getTask(task);
	}

	/**
	 * Store an entry in the restore_tasks table
	 * @param restoreTask
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean storeRestoreTask(RestoreTask restoreTask) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		return obj.storeRestoreTask(restoreTask);
	}

	/**
	 * Get labels from result lbls
	 * @param saveset
	 * @param fdiType
	 * @param task
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getLabels(String saveset, String fdiType, String task) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		return obj.getLabels(saveset, fdiType, task);
	}

	/**
	 * getRestoreOptionsFromTasks
	 * @param task
	 * @return String
	 */
	public String getRestoreOptionsFromTasks(String task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		return obj.getRestoreOptionsFromTasks(task);
	}

	

	/**
	 * Get interfaces.i_name from interfaces and hw_drives 
	 * @param driveNum
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getINamesFromInterfacesAndHwDrives(String driveNum) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		String[] infos = obj.getINamesFromInterfacesAndHwDrives(driveNum);
		return infos;
	}

	/**
	 * Retrieve information from results for val
	 * @param task
	 * @param cnt
	 * @param startTim
	 * @return String
	 * @throws SQLException
	 */
	public String getDriveNumFromResults(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		return obj.getDriveNumFromResults(task, cnt, startTim);
	}

	/**
	 * Insert a new RestoreEvent
	 * @param restoreEvent
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		return obj.insertRestoreEvent(restoreEvent);
	}

	/**
	 * Insert a new schedule
	 * @param schedule
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertSchedule(Schedule schedule) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		return obj.insertSchedule(schedule);
	}

	/**
	 * insertTerm
	 * @param term
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertTerm(Term term) throws SQLException {
		TermsHandler obj = new TermsHandler();
		return obj.insertTerm(term);
	}

	/**
	 * Insert a new entry into the location table
	 * @param location
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertLocation(Location location) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		boolean info = obj.insertLocation(location);
		return info;
	}
	
	/**
	 * Get num_id from the locations table
	 * @param name
	 * @return String
	 * @throws SQLException
	 */
	public String getLocationIdByName(String name) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		String info = obj.getLocationIdByName(name);
		return info;
	}

	/**
	 * Get name from the locations table
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getLocationNames() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		String[] infos = obj.getLocationNames();
		return infos;
	}

	/**
	 * Retrieve the maximal num_id value from the locations table
	 * @return String
	 * @throws SQLException
	 */
	public String getMaxIdFromLocations() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		String info = obj.getMaxIdFromLocations();
		return info;
	}
	
	/**
	 * Updates the location table entry for a given id
	 * @param location
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateLocation(Location location) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		boolean info = obj.updateLocation(location);
		return info;
	}

	/**
	 * Returns a vector with ID's of all entries in the locations table which have a parent eqations parent
	 * @param parent
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getIdsFromLocationByParent(String parent) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		Vector infos = obj.getIdsFromLocationByParent(parent);
		return infos;
	}

	/**
	 * Returns all client_id Entrys in Clients where location eqations location sorted in descending numeric order
	 * @param location
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getClientIdsFromClientsByLocation(String location) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		Vector infos = obj.getClientIdsFromClientsByLocation(location);
		return infos;
	}

	/**
	 * Returns ALL  Names in Clients where location eqals to location sorted in descending numeric order
	 * @param location
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getClientNamesFromClientsByLocation(String location) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		Vector infos = obj.getClientNamesFromClientsByLocation(location);
		return infos;
	}

	/**
	 * Delete entries in clients, where clients.client_id is chosenClient
	 * @param clientId
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deleteClient(String clientId) throws SQLException {
		String tableName = "clients";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Delete entries in interfaces where client_id is chosen CLient
	 * @param clientId
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deleteInterfaces(String clientId) throws SQLException {
		String tableName = "interfaces";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Delete interfaces by task_events with given clientId
	 * @param clientId
	 * @return boolean deleted
	 * @throws SQLException
	 */
	public boolean deleteInterfacesByTaskEvents(String clientId) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		boolean info = obj.deleteInterfacesByTaskEvents(clientId);
		return info;
	}

	/**
	 * Get Count from HwDrives by clientId
	 * @param clientId
	 * @return int
	 * @throws SQLException
	 */
	public int getDriveNumsCountFromHwDrives(String clientId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		int info = obj.getDriveNumsCountFromHwDrives(clientId);
		return info;
	}

	/**
	 * getIdsFromLocations
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getIdsFromLocations() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		String[] infos = obj.getIdsFromLocations();
		return infos;
	}

	/**
	 * getInterfaces
	 * @param clientId
	 * @return Interface[]
	 * @throws SQLException
	 */
	public Interface[] getInterfaces(String clientId) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		Interface[] infos = obj.getInterfaces(clientId);
		return infos;
	}

	/**
	 * getInterfacesCount
	 * @param clientId
	 * @param iName
	 * @return int
	 * @throws SQLException
	 */
	public int getInterfacesCount(String clientId, String iName) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		int info = obj.getInterfacesCount(clientId, iName);
		return info;
	}

	/**
	 * getNamesFromLocations
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getNamesFromLocations() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		String[] infos = obj.getNamesFromLocations();
		return infos;
	}

	/**
	 * getPlatformByClientId
	 * @param clientId
	 * @return String
	 */
	public String getPlatformByClientId(String clientId){
		OperSystemsHandler obj = new OperSystemsHandler();
		String info = obj.getPlatformByClientId(clientId);
		return info;
	}

	/**
	 * insertInterface
	 * @param interFace
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertInterface(Interface interFace) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		boolean info = obj.insertInterface(interFace);
		return info;
	}

	/**
	 * updateClient
	 * @param client
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateClient(Client client) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		boolean info = obj.updateClient(client);
		return info;
	}

	/**
	 * getOsFromOperSystemsByPlatform
	 * @param platform
	 * @return String[]
	 */
	public String[] getOsFromOperSystemsByPlatform(String platform){
		OperSystemsHandler obj = new OperSystemsHandler();
		String[] infos = obj.getOsFromOperSystemsByPlatform(platform);
		return infos;
	}

	/**
	 * Execute a query to get the max client_id
	 * @return String
	 */
	public String getMaxClientIdFromClients() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String info = obj.getMaxClientIdFromClients();
		return info;
	}

	/**
	 * insertClient
	 * @param client
	 * @return boolean
	 */
	public boolean insertClient(Client client) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		boolean info = obj.insertClient(client);
		return info;
	}

	/**
	 * Get all information from hw_drives for a given loadernum
	 * @param loaderNum
	 * @return Vector infos
	 * @throws SQLException
	 */
	public Vector getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		Vector infos = obj.getDriveNumsFromHwDrivesByLoaderNum(loaderNum);
		return infos;
	}

	/**
	 * Get a hw_loaders for a given key
	 * @param loaderNum
	 * @return HwLoader
	 * @throws SQLException
	 */
	public HwLoader getHwLoader(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		HwLoader infos = obj.getHwLoader(loaderNum);
		return infos;
	}

	/**
	 * Execute a query to get the max loader-id
	 * @return String
	 */
	public String getMaxLoaderNumFromHwLoaders() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		String info = obj.getMaxLoaderNumFromHwLoaders();
		return info;
	}

	/**
	 * InsertHwLoader
	 * @param hwLoader
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertHwLoader(HwLoader hwLoader) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		boolean info = obj.insertHwLoader(hwLoader);
		return info;
	}

	/**
	 * updateHwLoader
	 * @param hwLoader
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateHwLoader(HwLoader hwLoader) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		boolean info = obj.updateHwLoader(hwLoader);
		return info;
	}

	/**
	 * Retrieve all values to a chosen client
	 * @param auftrag
	 * @param allowedClients
	 * @param includeBroken
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		String[] infos = obj.getDatesFromResults(auftrag, allowedClients, includeBroken);
		if(infos ==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get names from restoreTasks
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getRTasksFromRestoreTasks() throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		String[] infos = obj.getRTasksFromRestoreTasks();
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get tasks from results
	 * @param allowedClients
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getTasksFromResults(String allowedClients) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		String[] infos = obj.getTasksFromResults(allowedClients);
		if(infos==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get Client-id
	 * @param name
	 * @return String
	 * @throws SQLException
	 */
	public String getClientIdFromClients(String name) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String info = obj.getClientIdFromClients(name);
		if(info == null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * getDriveNumsByHwDrive
	 * @param clientID
	 * @param device
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getDriveNumsByHwDrive(String clientID, String device) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsByHwDrive(clientID, device);
		return infos;
	}

	/**
	 * Get drive_num from table hw_drives where loader_Num eqals to val and loader_drive eqations loaderDrive
	 * @param loaderNum
	 * @param loaderDrive
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getDriveNumsByLoader(String loaderNum, String loaderDrive) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsByLoader(loaderNum, loaderDrive);
		return infos;
	}

	

	/**
	 * Get grp_id from drive_groups where name is grpName
	 * @param grpName
	 * @return String
	 * @throws SQLException
	 */
	public String getGrpIdFromDriveGroups(String grpName) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		String info = obj.getGrpIdFromDriveGroups(grpName);
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get all hw_drives information
	 * @return HwDrive[]
	 * @throws SQLException
	 */
	public HwDrive[] getHwDrives() throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		HwDrive[] infos = obj.getHwDrives();
		return infos;
	}

	/**
	 * Get loader_drive from hw_drives where drive_num is val
	 * @param driveNum
	 * @return String
	 * @throws SQLException
	 */
	public String getLoaderDriveFromHwDrives(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String info = obj.getLoaderDriveFromHwDrives(driveNum);
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get loader_drive from hw_drives for the given name
	 * @param name
	 * @return String[] loaderDrives
	 * @throws SQLException
	 */
	public String[] getLoaderDrivesFromHwDrivesByName(String name) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getLoaderDrivesFromHwDrivesByName(name);
		return infos;
	}

	/**
	 * Execute a query to get the max driveNum
	 * @return String
	 */
	public String getMaxDriveNumFromHwDrives() throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String info = obj.getMaxDriveNumFromHwDrives();
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Execute a query to get the typ from drive_groups for val
	 * @param grpName
	 * @return String type
	 */
	public String getTypFromDriveGroups(String grpName) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		String info = obj.getTypFromDriveGroups(grpName);
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get drive group
	 * @param grpId
	 * @return DriveGroup
	 */
	public DriveGroup getDriveGroupByGrpId(String grpId) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DriveGroup info = obj.getDriveGroupByGrpId(grpId);
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Execute a query to get the typ from hw_drives for val
	 * @param grpId
	 * @return String typ
	 * @throws SQLException
	 */
	public String getTypFromHwDrives(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String info = obj.getTypFromHwDrives(grpId);
		if(info ==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * GetClientIdAndNameByHwDriveNum
	 * @param driveNum
	 * @return String[]
	 */
	public String[] getClientIdAndNameByHwDriveNum(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getClientIdAndNameByHwDriveNum(driveNum);
		if(infos ==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get grp_name from drive_groups
	 * @return String[]
	 */
	public String[] getGrpNamesFromDriveGroups() throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		String[] infos = obj.getGrpNamesFromDriveGroups();
		return infos;
	}

	/**
	 * insertDrive
	 * @param hwDrive
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertHwDrive(HwDrive hwDrive) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		boolean info = obj.insertHwDrive(hwDrive);
		return info;
	}

	/**
	 * updateDrive(HwDrive hwDrive)
	 * @param hwDrive
	 * @return boolean
	 */
	public boolean updateHwDrive(HwDrive hwDrive) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		boolean info = obj.updateHwDrive(hwDrive);
		return info;
	}

	/**
	 * updateHwDriveLoaderDrive(String loaderDrive, String name)
	 * @param loaderDrive
	 * @param name
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateHwDriveLoaderDrive(String loaderDrive, String name) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		boolean info = obj.updateHwDriveLoaderDrive(loaderDrive, name);
		return info;
	}

	/**
	 * updateHwDriveTyp(String typ, String grpId)
	 * @param typ
	 * @param grpId
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateHwDriveTyp(String typ, String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		boolean info = obj.updateHwDriveTyp(typ, grpId);
		return info;
	}

	

	/**
	 * Get count of restore_events with the given task as object
	 * @param task
	 * @return int
	 */
	public int getRestoreEventsCount(String task) throws SQLException {
		String tableName = "restore_events";
		String columnName = "object";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * getDriveGroupByMediaPoolsId
	 * @param poolId
	 * @return DriveGroup
	 * @throws SQLException
	 */
	public DriveGroup getDriveGroupByMediaPoolsId(String poolId) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DriveGroup info = obj.getDriveGroupByMediaPoolsId(poolId);
		return info;
	}

	/**
	 * getDriveNumsFromHwDrivesByGrpId
	 * @param grpId
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getDriveNumsFromHwDrivesByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsFromHwDrivesByGrpId(grpId);
		return infos;
	}

	/**
	 * Execute query to get Label Count from media
	 * @param poolId
	 * @return int
	 */
	public int getLabelCountFromMedia(String poolId) {
		MediaHandler obj = new MediaHandler();
		int info = obj.getLabelCountFromMedia(poolId);
		return info;
	}

	/**
	 * Select location
	 * @param mediapool
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getLocationsFromMediapoolRelation(String mediapool) throws SQLException {
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		String[] infos = obj.getLocationsFromMediapoolRelation(mediapool);
		return infos;
	}

	/**
	 * getMediaTypeByHwLoadersNum
	 * @param loaderNum
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getMediaTypeByHwLoadersNum(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		String[] infos = obj.getMediaTypeByHwLoadersNum(loaderNum);
		return infos;
	}

	/**
	 * getOperSystemByClientId
	 * @param clientId
	 * @return String
	 */
	public String getOperSystemByClientId(String clientId) {
		OperSystemsHandler obj = new OperSystemsHandler();
		String info = obj.getOperSystemByClientId(clientId);
		return info;
	}

	/**
	 * deleteDriveGroup
	 * @param grpId
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deleteDriveGroup(String grpId) throws SQLException {
		String tableName = "drive_groups";
		String columnName = "grp_id";
		String columnValue = grpId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get count to a chosen field
	 * @param grpId
	 * @return int
	 */
	public int getHwDrivesCountByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		int info = obj.getHwDrivesCountByGrpId(grpId);
		return info;
	}

	/**
	 * Get Max grp_id from drive_groups
	 * @return int
	 */
	public int getMaxGrpIdFromDrivesGroups() throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		int info = obj.getMaxGrpIdFromDrivesGroups();
		return info;
	}

	/**
	 * insertDriveGroup
	 * @param driveGroup
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertDriveGroup(DriveGroup driveGroup) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		boolean info = obj.insertDriveGroup(driveGroup);
		return info;
	}

	/**
	 * updateDriveGroup(DriveGroup driveGroup)
	 * @param driveGroup
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateDriveGroup(DriveGroup driveGroup) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		boolean info = obj.updateDriveGroup(driveGroup);
		return info;
	}

	/**
	 * Gets a Vector with schedules, if events exist for this client and object
	 * @param object
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getSchedulesFromTaskEvents(String object) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		Vector infos = obj.getSchedulesFromTaskEvents(object);
		return infos;
	}

	/**
	 * Gets Task from TaskGroups
	 * @param grpName
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getTasksFromTaskGroupRelations(String grpName) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		Vector infos = obj.getTasksFromTaskGroupRelations(grpName);
		return infos;
	}

	/**
	 * getNameFromClient
	 * @param clientId
	 * @return String
	 * @throws SQLException
	 */
	public String getNameFromClient(String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String info = obj.getNameFromClient(clientId);
		return info;
	}

	/**
	 * Execute query to get data from task_types
	 * @param backupType
	 * @return TaskType
	 * @throws SQLException
	 */
	public TaskType getTaskType(String backupType) throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		TaskType info = obj.getTaskType(backupType);
		return info;
	}

	/**
	 * GetOperSystemAndSbcVersionByClientId
	 * @param clientId
	 * @return String[]
	 */
	public String[] getOperSystemAndSbcVersionByClientId(String clientId) {
		OperSystemsHandler obj = new OperSystemsHandler();
		String[] infos = obj.getOperSystemAndSbcVersionByClientId(clientId);
		return infos;
	}

	/**
	 * insertTask
	 * @param task
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertTask(Task task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		boolean info = obj.insertTask(task);
		return info;
	}

	/**
	 * insertTaskGroupRelation
	 * @param taskGroupRelation
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		boolean info = obj.insertTaskGroupRelation(taskGroupRelation);
		return info;
	}

	/**
	 * updateTaskTransaction
	 * @param task
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateTaskTransaction(Task task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		boolean info = obj.updateTaskTransaction(task);
		return info;
	}

	/**
	 * Vector-with all grp_name entries  stored in the table task_group_relations, where the task equations task
	 * @param task
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getGrpNamesFromTaskGroupRelations(String task) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		Vector infos = obj.getGrpNamesFromTaskGroupRelations(task);
		return infos;
	}

	/**
	 * Get names from restore_users, where task equals chosen jobname
	 * @param task
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getNamesFromRestoreUsers(String task) throws SQLException {
		RestoreUsersHandler obj = new RestoreUsersHandler();
		Vector infos = obj.getNamesFromRestoreUsers(task);
		return infos;
	}

	/**
	 * Gets a Vector with schedules, if restore events exist for this task
	 * @param object
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getSchedulesFromRestoreEvents(String object) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		Vector infos = obj.getSchedulesFromRestoreEvents(object);
		return infos;
	}

	/**
	 * Delete row
	 * @param grpName
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deleteTaskGroupRelation(String grpName) throws SQLException {
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Get count to a chosen field
	 * @param object
	 * @return int
	 * @throws SQLException
	 */
	public int getTaskEventsCountByObject(String object) throws SQLException {
		String tableName = "task_events";
		String columnName = "object";
		String columnValue = object;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * getTaskGroup Gets task group information for a given group name 
	 * Note that grpName is a unique column and can be used to find the unique grp_id
	 * @param grpName
	 * @return TaskGroup
	 * @throws SQLException
	 */
	public TaskGroup getTaskGroup(String grpName) throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		TaskGroup info = obj.getTaskGroup(grpName);
		return info;
	}

	/**
	 * Get count to a chosen field
	 * @param grpName
	 * @return int
	 * @throws SQLException
	 */
	public int getTaskGroupRelationsCountByGrpName(String grpName) throws SQLException {
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 *  getTaskGroupsCount
	 * @param grpName
	 * @return int
	 * @throws SQLException
	 */
	public int getTaskGroupsCount(String grpName) throws SQLException {
		String tableName = "task_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * getTasksFromTasksGroups
	 * @param grpName
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getTasksFromTasksGroups(String grpName) throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		String[] infos = obj.getTasksFromTasksGroups(grpName);
		return infos;
	}

	/**
	 * insertTaskGroup
	 * @param taskGroup
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertTaskGroup(TaskGroup taskGroup) throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		boolean info = obj.insertTaskGroup(taskGroup);
		return info;
	}

	/**
	 * updateTaskGroup
	 * @param taskGroup
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateTaskGroup(TaskGroup taskGroup) throws SQLException {
		TaskGroupsHandler obj = new TaskGroupsHandler();
		boolean info = obj.updateTaskGroup(taskGroup);
		return info;
	}

	/**
	 * SELECT_BackupType_FROM_TaskTypes;
	 * @return String[]
	 */
	public String[] getBackupTypesFromTaskTypes() throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		String[] infos = obj.getBackupTypesFromTaskTypes();
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getOperSystemByClientName
	 * @param clientName
	 * @return OperSystem
	 */
	public OperSystem getOperSystemByClientName(String clientName) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		OperSystem info = obj.getOperSystemByClientName(clientName);
		if(info==null){
			return null;
		}else{
			return info;
		}
	}

	/**
	 * Get all information about task_types
	 * @return TaskType[]
	 * @throws SQLException
	 */
	public TaskType[] getTaskTypes() throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		TaskType[] infos = obj.getTaskTypes();
		if(infos==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getPermittedClientsCount
	 * @return int
	 * @throws SQLException
	 */
	public int getPermittedClientsCount() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		int info = obj.getPermittedClientsCount();
		return info;
	}

	/**
	 * getRealHwLoadersCount
	 * @return int
	 * @throws SQLException
	 */
	public int getRealHwLoadersCount() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		int info = obj.getRealHwLoadersCount();
		return info;
	}

	/**
	 * Get all labels from media which loader eqals to chosen lader
	 * @param lader
	 * @return String[]
	 */
	public String[] getLabelsFromMediaByLoader(String lader){
		MediaHandler obj = new MediaHandler();
		String[] infos = obj.getLabelsFromMediaByLoader(lader);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getSlotsFromHwLoadersByLoaderNum
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getSlotsFromHwLoadersByLoaderNum() throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		String[] infos = obj.getSlotsFromHwLoadersByLoaderNum();
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getDriveNumsByMediaPoolsName
	 * @param name
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getDriveNumsByMediaPoolsName(String name) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getDriveNumsByMediaPoolsName(name);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * This function Selects location from mediapool_relations
	 * @param mediapool
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getMediapoolLocationsFromMediapoolRelations(String mediapool) throws SQLException{
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		String[] infos = obj.getMediapoolLocationsFromMediapoolRelations(mediapool);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * This function gets a list of mediatypes that can be used with the chosen drive
	 * @param driveNum
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getMediatypesByHwDrivesNum(String driveNum) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		String[] infos = obj.getMediatypesByHwDrivesNum(driveNum);
		if(infos ==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getLoaderInfoByHwDriveNum
	 * @param driveNum
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getLoaderInfoByHwDriveNum(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getLoaderInfoByHwDriveNum(driveNum);
		return infos;
	}

	/**
	 * Get grpId from Drive_Groups
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getGrpIdsFromDriveGroups() throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		String[] infos = obj.getGrpIdsFromDriveGroups();
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * insertMediaPool
	 * @param mediaPool
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertMediaPool(MediaPool mediaPool) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		boolean info = obj.insertMediaPool(mediaPool);
		return info;
	}

	/**
	 * Gets the schedules, if events exist for this pool and object
	 * @param object
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getSchedulesFromMediapoolsEvents(String object) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		String[] infos = obj.getSchedulesFromMediapoolsEvents(object);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get client ids from clients
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getClientIdsFromClients() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getClientIdsFromClients();
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Delete row where drive_num eqals to selected Drive
	 * @param driveNum
	 * @return boolean deleted
	 */
	public boolean deleteHwDrive(String driveNum) throws SQLException {
		String tableName = "hw_drives";
		String columnName = "drive_num";
		String columnValue = driveNum;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * getTaskEventsCountByDriveNum
	 * @param driveNum
	 * @return int
	 * @throws SQLException
	 */
	public int getTaskEventsCountByDriveNum(String driveNum) throws SQLException {
		String tableName = "task_events";
		String columnName = "drive_num";
		String columnValue = driveNum;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get schedules count from schedules
	 * @param name
	 * @return int
	 * @throws SQLException
	 */
	public int getScheduleCount(String name) throws SQLException{
		String tableName = "schedules";
		String columnName = "name";
		String columnValue = name;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 *  getRestoreEventsCountById
	 * @param id
	 * @return int
	 * @throws SQLException
	 */
	public int getRestoreEventsCountById(String id) throws SQLException {
		String tableName = "restore_events";
		String columnName = "id";
		String columnValue = id;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get entries from resultlbls, where saveset eqals to chosen Backup
	 * @param saveset
	 * @return ResultLbl[]
	 * @throws SQLException
	 */
	public ResultLbl[] getResultLbls(String saveset) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		ResultLbl[] infos = obj.getResultLbls(saveset);
		if(infos ==null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Get All values where labls eqals to chosen label
	 * @param label
	 * @return Result[]
	 * @throws SQLException
	 */
	public Result[] getResultsByLabel(String label) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		Result[] infos = obj.getResultsByLabel(label);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * Insert a new RestoreTask
	 * @param restoreTask
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertRestoreTask(RestoreTask restoreTask) throws SQLException {		
		RestoreTasksHandler obj = new RestoreTasksHandler();
		boolean info = obj.insertRestoreTask(restoreTask);
		return info;
	}
	
	/**
	 * updateRestoreTask(RestoreTask restoreTask)
	 * @param restoreTask
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateRestoreTask(RestoreTask restoreTask) throws SQLException {		
		RestoreTasksHandler obj = new RestoreTasksHandler();
		boolean info = obj.updateRestoreTask(restoreTask);
		return info;
	}

	/**
	 * Get restore_result where restore_id equals  restoreId
	 * @throws SQLException 
	 */
	public RestoreResult getRestoreResultByRestoreId(String restoreId) throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		RestoreResult info = obj.getRestoreResultByRestoreId(restoreId);
		return info;
	}

	/**
	 *  getRestoreResultByStartTim(String startTim)
	 * @throws SQLException 
	 */
	public RestoreResult getRestoreResultByStartTim(String startTim) throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		RestoreResult info = obj.getRestoreResultByStartTim(startTim);
		return info;
	}


	/**
	 * Vector with objects
	 * @param schedule
	 * @return Vector
	 * @throws SQLException 
	 */
	public Vector getObjectsFromCommandEvents(String schedule) throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		Vector infos = obj.getObjectsFromCommandEvents(schedule);
		return infos;
	}

	/**
	 * getObjectsFromMediapoolsEvents
	 * @param schedule
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getObjectsFromMediapoolsEvents(String schedule) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		Vector infos = obj.getObjectsFromMediapoolsEvents(schedule);
		return infos;
	}

	/**
	 * getObjectsFromNewdayEvents
	 * @param schedule
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getObjectsFromNewdayEvents(String schedule) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		Vector infos = obj.getObjectsFromNewdayEvents(schedule);
		return infos;
	}

	/**
	 * getObjectsFromTaskEvents
	 * @param schedule
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getObjectsFromTaskEvents(String schedule) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		Vector infos = obj.getObjectsFromTaskEvents(schedule);
		return infos;
	}

	/**
	 * getMediaPoolsNameAndIdByHwLoadersNum
	 * @param loaderNum
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getMediaPoolsNameAndIdByHwLoadersNum(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		Vector infos = obj.getMediaPoolsNameAndIdByHwLoadersNum(loaderNum);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * deleteMediaPool
	 * @param name
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deleteMediaPool(String name) throws SQLException {
		String tableName = "media_pools";
		String columnName = "name";
		String columnValue = name;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Gets MediaPools and DriveGroups
	 * @param name
	 * @return Vector
	 * @throws SQLException
	 */
	public Vector getMediaPoolsAndDriveGroups(String name) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		Vector infos = obj.getMediaPoolsAndDriveGroups(name);
		return infos;
	}

	/**
	 * getMediapoolLocationsCount
	 * @return int
	 * @throws SQLException
	 */
	public int getMediapoolLocationsCount() throws SQLException {
		String tableName = "mediapool_locations";
		String columnName = null;
		String columnValue = null;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * updateMediaPool
	 * @param mediaPool
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateMediaPool(MediaPool mediaPool) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		boolean info = obj.updateMediaPool(mediaPool);
		return info;
	}

	/**
	 * A max(taskOrder)+1 from task_group_relations
	 * @param grpName
	 * @return String
	 * @throws SQLException
	 */
	public String getNextTaskOrderFromTaskGroupRelations(String grpName) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		String info = obj.getNextTaskOrderFromTaskGroupRelations(grpName);
		return info;
	}

	/**
	 * getTaskEventsByObject
	 * @param object
	 * @return TaskEvent[]
	 * @throws SQLException
	 */
	public TaskEvent[] getTaskEventsByObject(String object) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent[] infos = obj.getTaskEventsByObject(object);
		return infos;
	}

	/**
	 * getCountFromTasks
	 * @param task
	 * @return int
	 * @throws SQLException
	 */
	public int getTasksCount(String task) throws SQLException {
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * getTermBySchedule
	 * @param schedule
	 * @return Term
	 * @throws SQLException
	 */
	public Term getTermBySchedule(String schedule) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Term info = obj.getTermBySchedule(schedule);
		return info;
	}

	/**
	 * Get information about term with term.id is id
	 * @param id
	 * @return Term
	 * @throws SQLException
	 */
	public Term getTerm(String id) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Term info = obj.getTerm(id);
		return info;
	}

	/**
	 * insertTaskEvent
	 * @param taskEvent
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean insertTaskEvent(TaskEvent taskEvent) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		boolean info = obj.insertTaskEvent(taskEvent);
		return info;
	}

	/**
	 * resetLaderAndSlot
	 * @param lader
	 * @param slot
	 * @return boolean
	 */
	public boolean resetLaderAndSlotFromMedia(String lader, String slot){
		MediaHandler obj = new MediaHandler();
		boolean info = obj.resetLaderAndSlotFromMedia(lader, slot);
		return info;
	}

	/**
	 * updateMedia
	 * @param media
	 * @return boolean
	 */
	public boolean updateMedia(Media media) throws SQLException{
		MediaHandler obj = new MediaHandler();
		boolean info = obj.updateMedia(media);
		return info;
	}

	/**
	 * Get oper_sys for client.name
	 * @param name
	 * @return String
	 * @throws SQLException
	 */
	public String getOsFromClients(String name) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		String info = obj.getOsFromClients(name);
		return info;
	}

	/**
	 * getPlatformFromOperSystems
	 * @param os
	 * @return String
	 */
	public String getPlatformFromOperSystems(String os){
		OperSystemsHandler obj = new OperSystemsHandler();
		String info = obj.getPlatformFromOperSystems(os);
		return info;
	}

	/**
	 * getIdsFromClients
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getIdsFromClients() throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		String[] infos = obj.getIdsFromClients();
		return infos;
	}

	/**
	 * getBackupTypeFromResults
	 * @param task
	 * @param cnt
	 * @param startTim
	 * @return String
	 * @throws SQLException
	 */
	public String getBackupTypeFromResults(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		String info = obj.getBackupTypeFromResults(task, cnt, startTim);
		return info;
	}

	/**
	 * getValuesFromClientsAndTasks
	 * @param location
	 * @return ClientTask[]
	 * @throws SQLException
	 */
	public ClientTask[] getValuesFromClientsAndTasks(String location) throws SQLException {
		TasksHandler obj = new TasksHandler();
		ClientTask[] infos = obj.getValuesFromClientsAndTasks(location);
		return infos;
	}

	/**
	 * getValuesFromClientsAndRestoreTasks
	 * @param location
	 * @return ClientRestoreTask[]
	 * @throws SQLException
	 */
	public ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String location) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		ClientRestoreTask[] infos = obj.getValuesFromClientsAndRestoreTasks(location);
		return infos;
	}

	/**
	 * getMediaPoolsCount
	 * @param driveGrp
	 * @return int
	 * @throws SQLException
	 */
	public int getMediaPoolsCountByDriveGrp(String driveGrp) throws SQLException{
		String tableName = "media_pools";
		String columnName = "drive_grp";
		String columnValue = driveGrp;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Returns Data for filling the Drives table from MediaPools
	 * @param driveGrp
	 * @return	String[]
	 * @throws SQLException
	 */
	public String[] getNamesFromMediaPoolsByDriveGrp(String driveGrp) throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		String[] infos = obj.getNamesFromMediaPoolsByDriveGrp(driveGrp);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getLoaderDrivesFromHwDrivesByGrpId
	 * @param grpId
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		String[] infos = obj.getLoaderDrivesFromHwDrivesByGrpId(grpId);
		if(infos == null){
			return null;
		}else{
			return infos;
		}
	}

	/**
	 * getCountFromDrivesGroups
	 * @param grpName
	 * @return int
	 * @throws SQLException
	 */
	public int getGrpNameCount(String grpName) throws SQLException{
		String tableName = "drive_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * Get client with given backup_type from clients table
	 * @param clientId
	 * @param backupType
	 * @return Client[]
	 * @throws SQLException
	 */
	public Client[] getClientsViaBackupType(String clientId,String backupType) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		Client[] infos = obj.getClientsViaBackupType(clientId, backupType);
		return infos;
	}

	/**
	 * copyPreferences
	 * @param fromUser
	 * @param toUser
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean copyPreferences(String fromUser, String toUser) throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		boolean info = obj.copyPreferences(fromUser, toUser);
		return info;
	}

	/**
	 * getPrefNodesFromPreferences
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getPrefNodesFromPreferences() throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		String[] infos = obj.getPrefNodesFromPreferences();
		return infos;
	}

	/**
	 * getPrefUsersFromPreferences
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getPrefUsersFromPreferences() throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		String[] infos = obj.getPrefUsersFromPreferences();
		return infos;
	}

	/**
	 * getPreferenceValue
	 * @param prefNode
	 * @param prefKey
	 * @param prefUser
	 * @return String
	 * @throws SQLException
	 */
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler();
		String info = obj.getPreferenceValue(prefNode, prefKey, prefUser);
		return info;
	}

	
	/**
	 * Get Preferences
	 * @param prefUser
	 * @return Preference[]
	 * @throws SQLException
	 */
	public Preference[] getPreferencesByPrefUsers(String prefUser) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler();
		Preference[] infos = obj.getPreferencesByPrefUsers(prefUser);
		return infos;
	}

	/**
	 * Delete rows from preferences for the given name
	 * @param name
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean deletePreferences(String name) throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		boolean info = obj.deletePreferences(name);
		return info;
	}

	/**
	 * getCommands
	 * @return Command[]
	 * @throws SQLException
	 */
	public Command[] getCommands() throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		Command[] infos = obj.getCommands();
		return infos;
	}

	/**
	 * saveCommands
	 * @param infos
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean saveCommands(Command[] infos) throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		boolean info = obj.saveCommands(infos);
		return info;
	}

	/**
	 * getNamesFromCommands
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getNamesFromCommands() throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		String[] infos = obj.getNamesFromCommands();
		return infos;
	}

	/**
	 * Returns the command for the given commands.name
	 * @param name
	 * @return Command
	 * @throws SQLException
	 */
	public Command getCommand(String name) throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		Command info = obj.getCommand(name);
		return info;
	}

	/**
	 * getMediapoolInTaskEventsCount
	 * @param mediaPool
	 * @return int
	 * @throws SQLException
	 */
	public int getMediapoolInTaskEventsCount(String mediaPool) throws SQLException{
		String tableName = "task_events";
		String columnName = "media_pool";
		String columnValue = mediaPool;
		return getCount(tableName, columnName, columnValue);
	}

	/**
	 * getMediapoolInRestoreEventsCount
	 * @param mediaPool
	 * @return int
	 * @throws SQLException
	 */
	public int getMediapoolInRestoreEventsCount(String mediaPool) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		int info = obj.getMediapoolInRestoreEventsCount(mediaPool);
		return info;
	}

	/**
	 * getTaskEventsByMediaPool
	 * @param mediaPool
	 * @return TaskEvent[]
	 * @throws SQLException
	 */
	public TaskEvent[] getTaskEventsByMediaPool(String mediaPool) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent[] infos = obj.getTaskEventsByMediaPool(mediaPool);
		return infos;
	}

	/**
	 * getRestoreEventsByMediaPool
	 * @param mediaPool
	 * @return RestoreEvent[]
	 * @throws SQLException
	 */
	public RestoreEvent[] getRestoreEventsByMediaPool(String mediaPool) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		RestoreEvent[] infos = obj.getRestoreEventsByMediaPool(mediaPool);
		return infos;
	}

	/**
	 * getDefaultInterfaceInfos
	 * @return DefaultInterfaceInfo[]
	 * @throws SQLException
	 */
	public DefaultInterfaceInfo[] getDefaultInterfaceInfos() throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DefaultInterfaceInfo[] infos = obj.getDefaultInterfaceInfos();
		return infos;
	}

	/**
	 *  getLoaders
	 * @return HwLoader[]
	 * @throws SQLException
	 */
	public HwLoader[] getLoaders() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		HwLoader[] infos = obj.getLoaders();
		return infos;
	}

	/**
	 * getTaskEventsByScheduleName
	 * @param scheduleName
	 * @return TaskEvent[]
	 * @throws SQLException
	 */
	public TaskEvent[] getTaskEventsByScheduleName(String scheduleName) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		TaskEvent[] infos = obj.getTaskEventsByScheduleName(scheduleName);
		return infos;
	}

	/**
	 * Update a Term
	 * @param term
	 * @return boolean
	 * @throws SQLException
	 */
	public boolean updateTerm(Term term) throws SQLException {
		TermsHandler obj = new TermsHandler();
		Boolean info = obj.updateTerm(term);
		return info;
	}
}
