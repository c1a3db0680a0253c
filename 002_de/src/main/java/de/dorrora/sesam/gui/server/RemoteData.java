/*
 * Implements the DataService interface on the server side as a facade over the database handler
 * classes. Most public methods create a fresh handler, forward their arguments unchanged and
 * return the handler's DataInfo, sometimes after replacing its data with one field of the loaded
 * object. Handlers that return plain values instead of a DataInfo are passed through toDataInfo,
 * which also copies a Boolean result into the flag. Many count and delete methods create no
 * handler themselves: they fix a table and column name and call getCount or deleteRow, which both
 * go through ViewsHandler. The logger is the only instance state, so calls share nothing and may
 * come in any order; every SQLException from a handler reaches the caller unchanged.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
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
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.Notification;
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
import de.dorrora.sesam.gui.server.db.AccountsHandler;
import de.dorrora.sesam.gui.server.db.CalSheetsHandler;
import de.dorrora.sesam.gui.server.db.CapacitiesHandler;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandEventsHandler;
import de.dorrora.sesam.gui.server.db.CommandsHandler;
import de.dorrora.sesam.gui.server.db.DBHandler;
import de.dorrora.sesam.gui.server.db.DefaultEventsHandler;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.DriveGroupsHandler;
import de.dorrora.sesam.gui.server.db.DriveTypesHandler;
import de.dorrora.sesam.gui.server.db.EventsHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.LoaderContentsHandler;
import de.dorrora.sesam.gui.server.db.LoaderDevicesHandler;
import de.dorrora.sesam.gui.server.db.LoadersHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediaResultsHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.MediaViewHandler;
import de.dorrora.sesam.gui.server.db.MediapoolLocationsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolRelationsHandler;
import de.dorrora.sesam.gui.server.db.MediapoolsEventsHandler;
import de.dorrora.sesam.gui.server.db.MigrationEventsHandler;
import de.dorrora.sesam.gui.server.db.MigrationResultsHandler;
import de.dorrora.sesam.gui.server.db.MigrationTasksHandler;
import de.dorrora.sesam.gui.server.db.NewdayEventsHandler;
import de.dorrora.sesam.gui.server.db.NotificationsHandler;
import de.dorrora.sesam.gui.server.db.OperSystemsHandler;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;
import de.dorrora.sesam.gui.server.db.PreferencesHandler;
import de.dorrora.sesam.gui.server.db.RestoreEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreResultsHandler;
import de.dorrora.sesam.gui.server.db.RestoreTasksHandler;
import de.dorrora.sesam.gui.server.db.RestoreUsersHandler;
import de.dorrora.sesam.gui.server.db.ResultLblsHandler;
import de.dorrora.sesam.gui.server.db.ProfilesHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SQLHandler;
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
import de.dorrora.sesam.gui.server.db.TransactionHandler;
import de.dorrora.sesam.gui.server.db.UserHandler;
import de.dorrora.sesam.gui.server.db.ViewsHandler;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.text.ParseException;
import java.util.Vector;

/**
 * Each public method is a thin delegation, and several pairs make the very same handler call under
 * two names, for example getLoaders and getHwLoaders, or getDriveGroup and
 * getDriveGroupByMediaPool, so changing one handler method changes what both members of such a
 * pair return.
 */
public class RemoteData implements DataService {
	/**
	 * The only instance field is the shared logger instance, used by the constructor and
	 * traceMethods for debug and warning lines; no result of any data method depends on it.
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	
	/**
	 * Only logs a debug line; every handler is built inside the method that needs it, so a new
	 * RemoteData holds no connection, handler or cached data of its own.
	 */
	public RemoteData() {
        sesamLogger.debug("new instance of RemoteData()");
    }

	/**
	 * Wraps what a handler returns as it is (the typed handlers built from 003) into the DataInfo
	 * that DataService hands out: a Boolean becomes the flag (and the data), anything else the data.
	 */
	private static DataInfo toDataInfo(Object data) {
		// A fresh DataInfo is built on every call; for a Boolean the flag mirrors it, so
		// Boolean.FALSE gives flag false and data FALSE, while for any other value, null and
		// arrays included, the flag keeps the default of a new DataInfo.
		DataInfo info = new DataInfo();
		if (data instanceof Boolean) {
			info.setFlag(((Boolean) data).booleanValue());
		}
		// The raw value is stored as data in every case, so a caller reading getData() after a
		// Boolean result sees the same Boolean that is in the flag.
		info.setData(data);
		return info;
	}
	
	/**
	 * Logs at debug level the name of each public method that getMethods reports for the runtime
	 * class, the inherited methods of Object included; overloads share one name, so a name such as
	 * getResults appears once per overload.
	 */
	public void traceMethods(){
		Method methods[] = null;
		try {
			methods = getClass().getMethods();
		} catch( Exception e ) {
			sesamLogger.warn( "traceMethods(): " + e.toString() );
		}
		// The class name is logged first, so subclasses, if any, are listed under their own name.
		sesamLogger.debug( "methods of class "+getClass().getName()+":" );
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			sesamLogger.debug( " "+method.getName() );
		}
		// An empty debug line closes the listing.
		sesamLogger.debug( "" );
	}

	/**
	 * Returns a fixed text without building a handler or touching the database, so its answer does
	 * not depend on any table.
	 */
	public String isAvailable() {
        return "remote data service is available.";
    }
	
	/**
	 * Passed through unchanged, like every method below that does not use toDataInfo: this handler
	 * already returns a DataInfo, so flag and data are exactly as the handler set them.
	 */
	public DataInfo retrieveMediapoolLocations() throws SQLException{
		MediapoolLocationsHandler obj = new MediapoolLocationsHandler();
		DataInfo infos = obj.retrieveMediapoolLocations();
		return infos;
	}
	
	public DataInfo saveMediapoolLocations( MediapoolLocation[] infos ) throws SQLException{
		MediapoolLocationsHandler obj = new MediapoolLocationsHandler();
		// Here the DataInfo is built locally from the handler's return value and a fixed string
		// through the two-argument DataInfo constructor, so what the handler reports travels in
		// the constructor's first slot rather than in a DataInfo of the handler's own.
		DataInfo success = new DataInfo( obj.saveMediapoolLocations(infos), "sql TODO" );
		return success;
	}
	
	/**
	 * Package-private and not part of DataService; it returns a constant keyword string and has no
	 * other effect.
	 */
	String getCVSId(){
        return "$Id: RemoteData.java,v 1.236.2.1 2009/12/03 09:52:18 dev Exp $";
	}

	/**
	 * Each relation call builds its own MediapoolRelationsHandler, so a save followed by a
	 * retrieve runs on two separate handler objects and shares nothing in memory.
	 */
	public DataInfo retrieveMediapoolRelations( String poolName ) throws SQLException{
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo infos = obj.retrieveMediapoolRelations( poolName );
		return infos;
	}
	
	/**
	 * The whole array is handed over in one call; how each relation is written is decided inside
	 * the handler.
	 */
	public DataInfo saveMediapoolRelations( MediapoolRelation[] infos ) throws SQLException{
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo success = obj.saveMediapoolRelations( infos );
		return success;
	}

	/**
	 * The location string is forwarded as given, and the count arrives in whatever form the
	 * handler's DataInfo carries it.
	 */
	public DataInfo retrieveMediapoolRelationsCount( String location ) throws SQLException{
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo count = obj.retrieveMediapoolRelationsCount( location );
		return count;
	}

	/**
	 * MediaPoolsHandler returns plain values, so each of its calls in this class goes through
	 * toDataInfo; getMediaPools() and retrieveMediaPools(boolean) further down end at this same
	 * handler call.
	 */
	public DataInfo retrieveMediaPools() throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = toDataInfo(obj.retrieveMediaPools());
		return infos;
	}
	
	/**
	 * LoadersHandler returns a DataInfo of its own; the hardware loader methods further down use
	 * HwLoadersHandler instead.
	 */
	public DataInfo retrieveLoaders() throws SQLException{
		LoadersHandler obj = new LoadersHandler();
		DataInfo infos = obj.retrieveLoaders();
		return infos;
	}
	
	/**
	 * The FilterSet object is forwarded untouched; how its filters turn into a query is up to
	 * MediaHandler.
	 */
	public DataInfo retrieveMedia( FilterSet filterSet ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.retrieveMedia( filterSet );
		return infos;
	}
	
	public DataInfo getCommandEvent( String id ) throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo info = obj.getCommandEvent( id );
		return info;
	}
	
	/**
	 * Replaces the Default object in the returned DataInfo with its value string, so the data is
	 * always a String: a stored value "30" gives data "30", a missing row gives the empty string,
	 * and the flag stays as DefaultsHandler set it.
	 */
	public DataInfo getDefaultsValue( String key, String userName ) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.getDefaultsValue( key, userName );
		// A null data means the handler found no default for key and user; writing the empty
		// string means the data is never null after this method.
		if( info.getData() == null ){
            info.setData("");
        } else {
            Default def = (Default)info.getData();
            // The String constructor makes a separate String with the same characters, and the
            // data is replaced on the handler's own DataInfo rather than on a new one.
            String result = new String( def.getValue() );
            info.setData(result);
        }
		return info;
	}

	/**
	 * Reads the whole pool by name through toDataInfo, then replaces the MediaPool in that
	 * DataInfo with its media-storage field alone, so the flag comes from toDataInfo and the data
	 * ends up a single field.
	 */
	public DataInfo getMediaStrgFromMediaPools( String name ) throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = toDataInfo(obj.getMediaPool( name ));
		MediaPool mediaPool = (MediaPool)info.getData();
		info.setData( mediaPool.getMediaStrg() );
		return info;
	}
	
	/**
	 * excludePools is handed to the handler as one string; its format is whatever
	 * getNamesFromMediaPools on the handler parses.
	 */
	public DataInfo getNamesFromMediaPools( String excludePools ) throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = toDataInfo(obj.getNamesFromMediaPools( excludePools ));
		return infos;
	}
	
	/**
	 * No-argument form; the overload taking a client id further down filters the drive numbers by
	 * client.
	 */
	public DataInfo getDriveNumsFromHwDrives() throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrives();
		return infos;
	}
	
	public DataInfo getMediaLabels() throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getMediaLabels();
		return infos;
	}
	
	/**
	 * Loads the full task, then swaps the Task in that same DataInfo for its backup type string,
	 * so flag and other fields from TasksHandler.getTask carry over and only the data changes.
	 */
	public DataInfo getBackupTypeFromTasks( String task ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo dataInfo = obj.getTask(task);
		Task ret = (Task)dataInfo.getData();
		String backupType = ret.getBackupType();
		dataInfo.setData(backupType);
		return dataInfo;
	}
	
	public DataInfo getGrpNamesFromTaskGroups() throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getGrpNamesFromTaskGroups();
		return infos;
	}
	
	/**
	 * The four schedule lookups below follow one pattern: load the event by id through its own
	 * handler, then replace the event object in that DataInfo with its schedule, leaving the
	 * handler's flag intact.
	 */
	public DataInfo getScheduleFromMediapoolsEvents( String id ) throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo dataInfo = obj.getMediapoolsEvent( id );
		MediapoolsEvent info = (MediapoolsEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	
	/**
	 * Same pattern on TaskEventsHandler; getTaskEvent further down returns the whole event from
	 * the identical handler call.
	 */
	public DataInfo getScheduleFromTaskEvents( String id ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo dataInfo = obj.getTaskEvent( id );
		TaskEvent info = (TaskEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	
	/**
	 * Same pattern on RestoreEventsHandler; the event object is cast to RestoreEvent before its
	 * schedule is read.
	 */
	public DataInfo getScheduleFromRestoreEvents( String id ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo dataInfo = obj.getRestoreEvent( id );
		RestoreEvent info = (RestoreEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	
	/**
	 * Same pattern on CommandEventsHandler; getCommandEvent above returns the unreshaped event
	 * from the identical call.
	 */
	public DataInfo getScheduleFromCommandEvents( String id ) throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo dataInfo = obj.getCommandEvent( id );
		CommandEvent info = (CommandEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	
	/**
	 * Looks up one schedule by name; getExecFromSchedules further down reads from the same handler
	 * by the same kind of key.
	 */
	public DataInfo getSchedule( String name ) throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo dataInfo = obj.getSchedule( name );
		return dataInfo;
	}
	
	public DataInfo getTaskEvent( String id ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEvent( id );
		return info;
	}
	
	public DataInfo getRestoreEvent( String id ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getRestoreEvent( id );
		return info;
	}
	
	public DataInfo getMediapoolsEvent( String id ) throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediapoolsEvent( id );
		return info;
	}
	
	/**
	 * The name is passed to getDriveGroupsByMediaPool, so it is read as a media pool name;
	 * getDriveGroupByMediaPool near the end makes the identical call and returns the same result.
	 */
	public DataInfo getDriveGroup( String name ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupsByMediaPool( name );
		return info;
	}
	
	/**
	 * Keyed by drive group id, like getDriveNumsFromHwDrivesByGrpId further down, which calls a
	 * differently named handler method.
	 */
	public DataInfo getDriveNumsByGrpId( String grpId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByGrpId( grpId );
		return infos;
	}
	
	/**
	 * ClientsHandler returns plain values, so each of its calls in this class is wrapped by
	 * toDataInfo.
	 */
	public DataInfo getNamesFromClients()  throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getNamesFromClients());
		return infos;
	}
	
	/**
	 * getRestoreTask on the handler returns the RestoreTask itself; an unknown rTask gives null,
	 * which the conditional turns into null data instead of a NullPointerException, while a found
	 * task yields its drive number as data.
	 */
	public DataInfo getDriveNumFromRestoreTasks( String rTask ) throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		RestoreTask info = obj.getRestoreTask( rTask );
		DataInfo dataInfo = toDataInfo( info == null ? null : info.getDriveNum() );
		return dataInfo;
	}
	
	/**
	 * Same null guard as above, but the saveset of the restore task becomes the data; toDataInfo
	 * sets the flag only if that value is a Boolean.
	 */
	public DataInfo getSaveSetFromRestoreTasks( String rTask ) throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		RestoreTask info = obj.getRestoreTask( rTask );
		DataInfo dataInfo = toDataInfo( info == null ? null : info.getSaveset() );
		return dataInfo;
	}
	
	/**
	 * One-argument form by group name; the two-argument overload further down adds the task drive,
	 * and both run on InterfacesHandler.
	 */
	public DataInfo getINamesFromInterfaces( String grpName ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfaces( grpName );
		return infos;
	}
	
	/**
	 * Keyed by pool; getMediaByPool further down reads whole media records for a pool instead of
	 * labels.
	 */
	public DataInfo getLabelsFromMedia( String pool ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getLabelsFromMedia( pool );
		return infos;
	}
	
	/**
	 * Looks up by schedule name, whereas getNextExecFromTermsById further down looks up by term
	 * id.
	 */
	public DataInfo getNextExecFromTerms( String schedule ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo dataInfo = obj.getNextExecFromTerms( schedule );
		return dataInfo;
	}
	
	/**
	 * Each store method forwards the whole domain object; whether the handler inserts or updates
	 * is decided inside it, and its DataInfo is passed back as is.
	 */
	public DataInfo storeCommandEvent( CommandEvent commandEvent ) throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo dataInfo = obj.storeCommandEvent( commandEvent );
		return dataInfo;
	}
	
	public DataInfo storeTerm( Term term ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo dataInfo = obj.storeTerm( term );
		return dataInfo;
	}
	
	/**
	 * The handler method is named storeMediapoolEvent in the singular; the object is passed
	 * through unchanged.
	 */
	public DataInfo storeMediapoolsEvent( MediapoolsEvent mediapoolsEvent ) throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.storeMediapoolEvent( mediapoolsEvent );
		return info;
	}
	
	public DataInfo storeTaskEvent( TaskEvent taskEvent ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.storeTaskEvent( taskEvent );
		return info;
	}
	
	public DataInfo storeRestoreEvent( RestoreEvent restoreEvent ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.storeRestoreEvent( restoreEvent );
		return info;
	}
	
	/**
	 * storeSchedule and insertSchedule further down are separate handler methods, each with its
	 * own DataInfo.
	 */
	public DataInfo storeSchedule( Schedule schedule ) throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.storeSchedule( schedule );
		return info;
	}
	
	/**
	 * updateSchedule, deleteRow and getCount take table and column names as plain strings and go
	 * to ViewsHandler, whose raw return is wrapped, so a Boolean return lands in both flag and
	 * data.
	 */
	public DataInfo updateSchedule( String tableName, String oldValue, String newValue ) throws SQLException{
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = toDataInfo(obj.updateSchedule( tableName, oldValue, newValue ));
		return info;
	}
	
	/**
	 * Single-column delete behind every deleteX helper below that fixes a table and column:
	 * deleteTask("t1") becomes deleteRow("tasks", "task", "t1") and ends here.
	 */
	public DataInfo deleteRow( String tableName, String columnName, String columnValue ) throws SQLException{
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = toDataInfo(obj.deleteRow( tableName, columnName, columnValue));
		return info;
	}
	
	/**
	 * Together with getCurLabelsFromMedia, the only handler call here that also declares
	 * ParseException, which passes to the caller unchanged.
	 */
	public DataInfo deleteFromCalSheets( String idValue ) throws SQLException, ParseException{
		CalSheetsHandler obj = new CalSheetsHandler();
		DataInfo info = obj.deleteFromCalSheets( idValue);
		return info;
	}
	
	/**
	 * The three strings keep their order: nextExec, nextEnd, then the schedule they belong to.
	 */
	public DataInfo updateTermsExec( String nextExec, String nextEnd, String schedule) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.updateTermsExec( nextExec, nextEnd, schedule);
		return info;
	}
	
	/**
	 * Returns the names in the handler's DataInfo; getScheduleCount() further down reuses this
	 * call and keeps only the array length.
	 */
	public DataInfo getNamesFromSchedules() throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo infos = obj.getNamesFromSchedules();
		return infos;
	}
	
	public DataInfo getMaxIdFromTerms() throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getMaxIdFromTerms();
		return info;
	}
	
	/**
	 * The shared counting path: many helpers below only fix table and column and call this, and
	 * the count arrives in whatever form ViewsHandler.getCount returns, wrapped by toDataInfo.
	 */
	public DataInfo getCount( String tableName, String columnName, String columnValue ) throws SQLException{
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = toDataInfo(obj.getCount( tableName, columnName, columnValue ));
		return info;
	}
	
	/**
	 * Keyed by media pool name; getDriveNumsByMediaPoolsName further down calls a separate handler
	 * method with the same kind of key.
	 */
	public DataInfo getDriveNumByMediaPoolName( String poolName ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumByMediaPoolName( poolName );
		return infos;
	}
	
	/**
	 * Two-argument overload: driveGroup first, then taskDrive, both forwarded to the handler in
	 * that order.
	 */
	public DataInfo getINamesFromInterfaces( String driveGroup, String taskDrive ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfaces( driveGroup, taskDrive );
		return infos;
	}
	
	public DataInfo getIdFromRestoreEvents( String name ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getIdFromRestoreEvents( name );
		return info;
	}
	
	/**
	 * RestoreTasksHandler returns plain values, so each of its calls in this class goes through
	 * toDataInfo.
	 */
	public DataInfo getRTasksFromRestoreTasksByRestTyp( String restTyp ) throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = toDataInfo(obj.getRTasksFromRestoreTasksByRestTyp( restTyp ));
		return infos;
	}
	
	/**
	 * useExtern is a Boolean object and is passed as is, so a null reaches the handler unchanged.
	 */
	public DataInfo getExternTasksFromTask( Boolean useExtern ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getExternTasksFromTask( useExtern );
		return infos;
	}
	
	/**
	 * NewdayEventsHandler returns plain values as well, so each of its calls in this class is
	 * wrapped by toDataInfo.
	 */
	public DataInfo getNewdayEvent( String id ) throws SQLException{
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = toDataInfo(obj.getNewdayEvent( id ));
		return info;
	}
	
	/**
	 * Wraps the raw event first, then replaces it in the DataInfo with its schedule; unlike the
	 * other schedule lookups, the flag here comes from toDataInfo, not from a handler.
	 */
	public DataInfo getScheduleFromNewdayEvents( String id ) throws SQLException{
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = toDataInfo(obj.getNewdayEvent( id ));
		NewdayEvent newdayEvent = (NewdayEvent)info.getData();
		info.setData( newdayEvent.getSchedule() );
		return info;
	}
	
	public DataInfo storeNewdayEvent( NewdayEvent newdayEvent ) throws SQLException{
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = toDataInfo(obj.storeNewdayEvent( newdayEvent ));
		return info;
	}
	
	/**
	 * cyclicContext is passed through as a boolean; the same parameter appears on getActiveResults
	 * and getCalSheetsByStart, and each handler decides what it changes.
	 */
	public DataInfo getHwDrive( String id, boolean cyclicContext ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrive( id, cyclicContext );
		return info;
	}
	
	/**
	 * ResultsHandler returns plain values, so each of its calls in this class goes through
	 * toDataInfo.
	 */
	public DataInfo getActiveResults( String driveNum, boolean cyclicContext ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getActiveResults( driveNum, cyclicContext ));
		return infos;
	}
	
	/**
	 * Returns the handler's DataInfo as is; ParseException from the handler passes to the caller
	 * like SQLException.
	 */
	public DataInfo getCurLabelsFromMedia() throws SQLException, ParseException{
		MediaHandler obj = new MediaHandler();
		DataInfo v = obj.getCurLabelsFromMedia();
		return v;
	}
	
	public DataInfo getLoaderContents( String loaderNum ) throws SQLException{
		LoaderContentsHandler obj = new LoaderContentsHandler();
		DataInfo infos = obj.getLoaderContents( loaderNum );
		return infos;
	}
	
	/**
	 * Keyed by loader number; the handler's DataInfo is returned without reshaping.
	 */
	public DataInfo getDrivesTypFromHwDrives( String loaderNum ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDrivesTypFromHwDrives( loaderNum );
		return info;
	}
	
	/**
	 * Two-column delete: both name and value pairs go to ViewsHandler in the order given, and its
	 * raw result is wrapped like the one-column form.
	 */
	public DataInfo deleteRow(String tableName,
							String columnName1, String columnValue1,
							String columnName2, String columnValue2 ) throws SQLException{
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = toDataInfo(obj.deleteRow( tableName, columnName1, columnValue1, columnName2, columnValue2));
		return info;
	}

	public DataInfo getMediaTypeFromCapacities( String drivesTyp ) throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.getMediaTypeFromCapacities( drivesTyp);
		return info;
	}
	
	/**
	 * HwLoadersHandler returns plain values, so each of its calls in this class goes through
	 * toDataInfo.
	 */
	public DataInfo getSlotsFromHwLoaders( String loaderNum ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = toDataInfo(obj.getSlotsFromHwLoaders( loaderNum ));
		return info;
	}
	/**
	 * Keyed by name, while getMediapoolsEvent above is keyed by id.
	 */
	public DataInfo getMediapoolsEventsByName( String name ) throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.getMediapoolsEventsByName( name );
		return infos;
	}
	/**
	 * Counts schedules by reading all names and taking the array length, so three schedule names
	 * give data Integer 3; the flag stays as getNamesFromSchedules set it, and the cast expects
	 * the data to be a String[].
	 */
	public DataInfo getScheduleCount() throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getNamesFromSchedules();
		info.setData(new Integer(((String[]) info.getData()).length));
		return info;
	}
	public DataInfo getMedia( String label ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.getMedia( label );
		return info;
	}
	/**
	 * Looks up drive numbers by label; getLabelFromHwDrives further down goes the other way, from
	 * drive number to label.
	 */
	public DataInfo getDriveNumFromHwDrives( String label ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDriveNumFromHwDrives( label );
		return info;
	}
	/**
	 * sperrkz comes first, then the label; the updateMedia overload further down takes a whole
	 * Media object instead.
	 */
	public DataInfo updateMedia( String sperrkz, String label ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.updateMedia( sperrkz, label);
		return info;
	}
    public DataInfo getExecFromSchedules( String name ) throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getExecFromSchedules( name );
		return info;
	}
    /**
     * Looks up by term id, whereas getNextExecFromTermsById's sibling getNextExecFromTerms above
     * looks up by schedule name.
     */
    public DataInfo getNextExecFromTermsById( String id ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getNextExecFromTermsById( id );
		return info;
	}
    /**
     * Counted by MediapoolsEventsHandler itself, whereas getMediapoolsEventsCountBySchedule
     * further down counts through getCount.
     */
    public DataInfo getMediapoolsEventsCount( String object ) throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediapoolsEventsCount( object );
		return info;
	}
    /**
     * getMediaCount("P1") runs getCount("media", "pool", "P1"), so the result has the same form as
     * any other getCount result.
     */
    public DataInfo getMediaCount( String pool ) throws SQLException{
		String tableName = "media";
		String columnName = "pool";
		String columnValue = pool;
		return getCount(tableName, columnName, columnValue);
	}
    /**
     * start and cyclicContext are forwarded to the calendar handler unchanged.
     */
    public DataInfo getCalSheetsByStart( String start, boolean cyclicContext ) throws SQLException{
		CalSheetsHandler obj = new CalSheetsHandler();
		DataInfo infos = obj.getCalSheetsByStart(start, cyclicContext );
		return infos;
	}
	/**
	 * Overload by client id; the no-argument form further down reads every loader number.
	 */
	public DataInfo getLoaderNumsFromHwLoaders( String clientId ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getLoaderNumsFromHwLoaders( clientId ));
		return infos;
	}
	/**
	 * Overload by client id of getDriveNumsFromHwDrives above, on its own handler instance.
	 */
	public DataInfo getDriveNumsFromHwDrives( String clientId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrives( clientId );
		return infos;
	}
	public DataInfo getTasksFromTask( String clientId ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksFromTask( clientId );
		return infos;
	}
	/**
	 * Counted by HwDrivesHandler, not through getCount; getHwDrivesCountByGrpId further down is a
	 * separately named handler method.
	 */
	public DataInfo getHwDrivesCount( String grpId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrivesCount( grpId );
		return info;
	}
	/**
	 * Raw value from MediaPoolsHandler, wrapped by toDataInfo.
	 */
	public DataInfo getMaxPoolIdFromMediaPools() throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = toDataInfo(obj.getMaxPoolIdFromMediaPools());
		return info;
	}
	/**
	 * Fixes table tasks and column task, so deleteTask("t1") runs deleteRow("tasks", "task",
	 * "t1"); removeTaskByName further down is a separate TasksHandler call.
	 */
	public DataInfo deleteTask( String task ) throws SQLException{
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Fixes table task_groups and column grp_name; removeTaskGroupByName further down goes through
	 * TaskGroupsHandler instead.
	 */
	public DataInfo deleteTaskGroups( String grpName ) throws SQLException{
		String tableName = "task_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Counts restore_users rows whose task column holds the value.
	 */
	public DataInfo getRestoreUsersCount( String task ) throws SQLException{
		String tableName = "restore_users";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Wrapped raw result; the task name is the only key.
	 */
	public DataInfo getStartTimAndCntFromResults( String task ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getStartTimAndCntFromResults( task ));
		return infos;
	}
	/**
	 * Counts task_events by its object column; getTaskEventsCountByObject further down makes the
	 * identical call.
	 */
	public DataInfo getTaskEventsCount( String object ) throws SQLException{
		String tableName = "task_events";
		String columnName = "object";
		String columnValue = object;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Same table as the line above, counted by its schedule column instead.
	 */
	public DataInfo getTaskEventsCountBySchedule( String schedule ) throws SQLException{
		String tableName = "task_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Counts task_group_relations by grp_name, the identical call made by
	 * getTaskGroupRelationsCountByGrpName further down.
	 */
	public DataInfo getTaskGroupRelationsCount( String grpName ) throws SQLException{
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getTasksAndResultStsFromTaskGroupRelations( String grpName ) throws SQLException{
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo infos = obj.getTasksAndResultStsFromTaskGroupRelations( grpName );
		return infos;
	}
	/**
	 * No-argument form; getTaskGroups(String) further down filters by group name.
	 */
	public DataInfo getTaskGroups() throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getTaskGroups();
		return infos;
	}
	/**
	 * Fixes table restore_tasks and column r_task for deleteRow.
	 */
	public DataInfo deleteRestoreTask( String rTask ) throws SQLException{
		String tableName = "restore_tasks";
		String columnName = "r_task";
		String columnValue = rTask;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo getClientsByLocation( String location ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientsByLocation( location ));
		return infos;
	}
	/**
	 * Counted by HwDrivesHandler, not through getCount; getDriveCounters near the end runs this
	 * same handler call once per client.
	 */
	public DataInfo getHwDrivesCountByClientId( String clientId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrivesCountByClientId( clientId );
		return info;
	}
	/**
	 * Counts hw_loaders by client_id through getCount.
	 */
	public DataInfo getHwLoadersCount( String clientId ) throws SQLException{
		String tableName = "hw_loaders";
		String columnName = "client_id";
		String columnValue = clientId;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Several LocationsHandler lookups take a parent; this one, getLocationsByParent and
	 * getIdsFromLocationByParent are each a separate handler method.
	 */
	public DataInfo getLocations( String parent ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocations( parent );
		return infos;
	}
	/**
	 * Counts task_group_relations by the task column, the counterpart of the grp_name count above.
	 */
	public DataInfo getTaskGroupRelationsCountByTask( String task ) throws SQLException{
		String tableName = "task_group_relations";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Counts tasks by client_id.
	 */
	public DataInfo getTasksCountByClientId( String clientId ) throws SQLException{
		String tableName = "tasks";
		String columnName = "client_id";
		String columnValue = clientId;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * This method and the next differ only in the TaskEventsHandler method they call; both take
	 * the object string unchanged.
	 */
	public DataInfo getTaskEventsWithTask( String object ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsWithTask( object );
		return infos;
	}
	public DataInfo getTaskEventsWithTaskGroup( String object ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsWithTaskGroup( object );
		return infos;
	}
	public DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getTaskGroupNamesFromTaskGroups();
		return infos;
	}
	public DataInfo getTasksFromTasks() throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksFromTasks();
		return infos;
	}
	/**
	 * Seven-argument form: two groups of colNam, colVal and colOp, passed in that order after the
	 * table name to ViewsHandler.deleteRow, with the raw result wrapped like the shorter forms.
	 */
	public DataInfo deleteRow( String tableName,
								String colNam1, String colVal1, String colOp1,
								String colNam2, String colVal2, String colOp2) throws SQLException{
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = toDataInfo(obj.deleteRow( tableName, colNam1, colVal1, colOp1, colNam2, colVal2, colOp2));
		return info;
	}
	/**
	 * tableName selects which table TermsHandler reads together with nextExec; both strings are
	 * forwarded unchanged.
	 */
	public DataInfo getEventTerms( String tableName, String nextExec) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo infos = obj.getEventTerms( tableName, nextExec );
		return infos;
	}
	public DataInfo getActiveSchedules() throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getActiveSchedules();
		return info;
	}
	/**
	 * DefaultEventsHandler takes the table name as an argument, so one handler method serves every
	 * event table.
	 */
	public DataInfo getEventByTable( String tableName, String id ) throws SQLException{
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo info = obj.getEventByTable( tableName, id );
		return info;
	}
	/**
	 * Fixes task_events and id for deleteRow; removeTaskEvent further down deletes through
	 * TaskEventsHandler instead.
	 */
	public DataInfo deleteTaskEvent( String id ) throws SQLException{
		String tableName = "task_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Fixes command_events and id for deleteRow.
	 */
	public DataInfo deleteCommandEvent( String id ) throws SQLException{
		String tableName = "command_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Fixes restore_events and id for deleteRow.
	 */
	public DataInfo deleteRestoreEvent( String id ) throws SQLException{
		String tableName = "restore_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Counts terms by next_exec through getCount.
	 */
	public DataInfo getTermsCount( String nextExec ) throws SQLException{
		String tableName = "terms";
		String columnName = "next_exec";
		String columnValue = nextExec;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Raw value from NewdayEventsHandler, wrapped.
	 */
	public DataInfo getNewdayEventByTermsId( String id ) throws SQLException{
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo infos = toDataInfo(obj.getNewdayEventByTermsId(id));
		return infos;
	}
	/**
	 * Public name getSchedules, handler method getAllSchedules.
	 */
	public DataInfo getSchedules() throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo infos = obj.getAllSchedules();
		return infos;
	}
	/**
	 * Two-argument form; the overload below adds restTyp as a boolean and calls a separate handler
	 * overload.
	 */
	public DataInfo getEventsByTableAndScheduleName( String tableName, String scheduleName ) throws SQLException{
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getEventsByTableAndScheduleName( tableName, scheduleName);
		return infos;
	}
	public DataInfo getEventsByTableAndScheduleName( String tableName, String scheduleName,
													boolean restTyp ) throws SQLException{
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getEventsByTableAndScheduleName( tableName, scheduleName, restTyp);
		return infos;
	}
	/**
	 * Counts mediapools_events by schedule through getCount.
	 */
	public DataInfo getMediapoolsEventsCountBySchedule( String schedule ) throws SQLException{
		String tableName = "mediapools_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * baseTable is used as the table name unchanged, so deleteEvent("task_events", id) runs the
	 * same deleteRow call as deleteTaskEvent(id).
	 */
	public DataInfo deleteEvent( String baseTable, String id ) throws SQLException{
		String tableName = baseTable;
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);  
	}
	/**
	 * Counts command_events by schedule.
	 */
	public DataInfo getCommandEventsCountBySchedule( String schedule ) throws SQLException{
		String tableName = "command_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);  
	}
	/**
	 * Counts newday_events by schedule.
	 */
	public DataInfo getNewdayEventsCountBySchedule( String schedule ) throws SQLException{
		String tableName = "newday_events";
		String columnName = "schedule";
		String columnValue = schedule;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getFromTermsAndNewdayEvents( String id ) throws SQLException{
		DefaultEventsHandler obj = new DefaultEventsHandler();
		DataInfo infos = obj.getFromTermsAndNewdayEvents( id );
		return infos;
	}
	/**
	 * All drive groups from one handler call, returned unchanged.
	 */
	public DataInfo getDriveGroups() throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getDriveGroups();
		return infos;
	}
	public DataInfo getDriveNumAndNamesByDriveGrpId( String grpId ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getDriveNumAndNamesByDriveGrpId( grpId );
		return infos;
	}
	/**
	 * Fixes drive_groups and grp_id; deleteDriveGroup further down makes the identical call.
	 */
	public DataInfo deleteDriveGroups( String grpId ) throws SQLException{
		String tableName = "drive_groups";
		String columnName = "grp_id";
		String columnValue = grpId;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Raw value from HwLoadersHandler, wrapped.
	 */
	public DataInfo getDriveNumAndNamesByLoaderNum( String loaderNum ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getDriveNumAndNamesByLoaderNum( loaderNum ));
		return infos;
	}
	/**
	 * No-argument overload; the client-id form is above.
	 */
	public DataInfo getLoaderNumsFromHwLoaders() throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getLoaderNumsFromHwLoaders());
		return infos;
	}
	/**
	 * Counts hw_drives by loader_num through getCount.
	 */
	public DataInfo getHwDrivesCountByLoaderNum( String loaderNum ) throws SQLException{
		String tableName = "hw_drives";
		String columnName = "loader_num";
		String columnValue = loaderNum;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Fixes hw_loaders and loader_num for deleteRow.
	 */
	public DataInfo deleteHwLoader( String loaderNum ) throws SQLException{
		String tableName = "hw_loaders";
		String columnName = "loader_num";
		String columnValue = loaderNum;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Fixes loader_contents and loader for deleteRow.
	 */
	public DataInfo deleteLoaderContents( String loader ) throws SQLException{
		String tableName = "loader_contents";
		String columnName = "loader";
		String columnValue = loader;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Counts clients by location through getCount.
	 */
	public DataInfo getClientsCount( String location ) throws SQLException{
		String tableName = "clients";
		String columnName = "location";
		String columnValue = location;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getLocation( String id ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getLocation( id );
		return info;
	}
	/**
	 * Two-string form, parent first and id second; updateLocation(Location) further down updates
	 * from a whole object.
	 */
	public DataInfo updateLocation( String parent, String id ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.updateLocation( parent, id );
		return info;
	}
	/**
	 * location first, then clientId; the raw ClientsHandler result is wrapped.
	 */
	public DataInfo updateClients( String location,	String clientId ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.updateClients( location, clientId ));
		return info;
	}
	/**
	 * Wrapped raw ClientsHandler result keyed by client id.
	 */
	public DataInfo getClient( String clientId ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.getClient( clientId ));
		return info;
	}
	public DataInfo getLocationsByName(	String name ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocationsByName( name );
		return infos;
	}
	public DataInfo getHwLoadersByClientId( String clientId ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getHwLoadersByClientId( clientId ));
		return infos;
	}
	public DataInfo getHwDrivesByClientId( String clientId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getHwDrivesByClientId( clientId );
		return infos;
	}
	/**
	 * SlrDbsHandler returns plain values, so both of its calls here go through toDataInfo.
	 */
	public DataInfo getSlrDbs( String clientId ) throws SQLException{
		SlrDbsHandler obj = new SlrDbsHandler();
		DataInfo infos = toDataInfo(obj.getSlrDbs( clientId ));
		return infos;
	}
	public DataInfo getSlrDbsByServiceName( String name ) throws SQLException{
		SlrDbsHandler obj = new SlrDbsHandler();
		DataInfo infos = toDataInfo(obj.getSlrDbsByServiceName( name ));
		return infos;
	}
	/**
	 * SlrServicesHandler returns plain values too, wrapped here and in getNamesFromSlrServices.
	 */
	public DataInfo getSlrServices( String clientId ) throws SQLException{
		SlrServicesHandler obj = new SlrServicesHandler();
		DataInfo infos = toDataInfo(obj.getSlrServices( clientId ));
		return infos;
	}
	/**
	 * Drive number to label, the reverse of getDriveNumFromHwDrives above.
	 */
	public DataInfo getLabelFromHwDrives( String driveNum ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLabelFromHwDrives( driveNum );
		return info;
	}
	public DataInfo getTasksByClientId(	String clientId ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getTasksByClientId( clientId );
		return infos;
	}
	public DataInfo getRestoreTasksByClientId( String clientId ) throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = toDataInfo(obj.getRestoreTasksByClientId( clientId ));
		return infos;
	}
	public DataInfo getLocationsByParent( String parent ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocationsByParent( parent );
		return infos;
	}
	/**
	 * getNewdayStartTimesFromResults further down makes the same handler call and returns the same
	 * result.
	 */
	public DataInfo getDatumFromResults() throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getDatumFromResults());
		return infos;
	}
	/**
	 * Raw value from SlrLogsHandler, wrapped.
	 */
	public DataInfo getLogDatesFromSlrLogs() throws SQLException{
		SlrLogsHandler obj = new SlrLogsHandler();
		DataInfo infos = toDataInfo(obj.getLogDatesFromSlrLogs());
		return infos;
	}
	public DataInfo getNamesFromSlrServices() throws SQLException{
		SlrServicesHandler obj = new SlrServicesHandler();
		DataInfo infos = toDataInfo(obj.getNamesFromSlrServices());
		return infos;
	}
	public DataInfo getMediaByPool( String pool ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getMediaByPool( pool );
		return infos;
	}
	/**
	 * Three-argument results query; the five-argument overload near the end falls back to this
	 * one.
	 */
	public DataInfo getResults( String from, String to, String client ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getResults( from, to, client ));
		return infos;
	}
	public DataInfo getMigratedTaskResults( String from, String to, String client ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getMigratedTaskResults( from, to, client ));
		return infos;
	}
	public DataInfo getTaskAndMaxStopTimeFromResults( String client ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getTaskAndMaxStopTimeFromResults( client ));
		return infos;
	}
	/**
	 * RestoreResultsHandler returns plain values, so each of its calls here goes through
	 * toDataInfo.
	 */
	public DataInfo getRestoreResults( String from, String to, String client, String viewTask ) throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo infos = toDataInfo(obj.getRestoreResults( from, to, client, viewTask ));
		return infos;
	}
	public DataInfo getStatesFromRestoreResults( String from, String to, String client, String viewTask ) throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo infos = toDataInfo(obj.getStatesFromRestoreResults( from, to, client, viewTask ));
		return infos;
	}
	public DataInfo getStatesFromResults( String from, String to, String client ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getStatesFromResults( from, to, client ));
		return infos;
	}
	/**
	 * from, to and name are forwarded in that order and the raw result wrapped.
	 */
	public DataInfo getStatesFromSlrLogs( String from, String to, String name ) throws SQLException{
		SlrLogsHandler obj = new SlrLogsHandler();
		DataInfo infos = toDataInfo(obj.getStatesFromSlrLogs( from, to, name));
		return infos;
	}
	/**
	 * String form of insertDefault; the overload taking a Default object is further down, and both
	 * return the handler's DataInfo unchanged.
	 */
	public DataInfo insertDefault( String key, String value, String userName ) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.insertDefault( key, value, userName  );
		return info;
	}
	public DataInfo getAccounts() throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		DataInfo infos = obj.getAccounts();
		return infos;
	}
	public DataInfo getNamesFromAccounts() throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		DataInfo infos = obj.getNamesFromAccounts();
		return infos;
	}
	/**
	 * Per-user overload; getDefaults() further down takes no user.
	 */
	public DataInfo getDefaults( String userName ) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo infos = obj.getDefaults( userName );
		return infos;
	}
	/**
	 * Counts media_types by media_typ.
	 */
	public DataInfo getMediaTypesCount( String mediaTyp ) throws SQLException{
		String tableName = "media_types";
		String columnName = "media_typ";
		String columnValue = mediaTyp;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Fixes media_types and media_typ for deleteRow.
	 */
	public DataInfo deleteMediaType( String mediaTyp ) throws SQLException{
		String tableName = "media_types";
		String columnName = "media_typ";
		String columnValue = mediaTyp;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo getCapacities() throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo infos = obj.getCapacities();
		return infos;
	}
	public DataInfo getDriveTypes() throws SQLException{
		DriveTypesHandler obj = new DriveTypesHandler();
		DataInfo infos = obj.getDriveTypes();
		return infos;
	}
	/**
	 * The pair mediaTyp then driveTyp selects the capacity entry; getProtectionFromCapacities
	 * further down takes the same pair in the same order.
	 */
	public DataInfo getKapazNumFromCapacities( String mediaTyp,	String driveTyp ) throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.getKapazNumFromCapacities( mediaTyp, driveTyp );
		return info;
	}
	public DataInfo getMediaTypes() throws SQLException{
		MediaTypesHandler obj = new MediaTypesHandler();
		DataInfo infos = obj.getMediaTypes();
		return infos;
	}
	public DataInfo getProtectionFromCapacities( String mediaTyp, String driveTyp ) throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.getProtectionFromCapacities( mediaTyp, driveTyp );
		return info;
	}
	/**
	 * insertCapacity and updateCapacity are separate handler methods, each taking the whole
	 * Capacity.
	 */
	public DataInfo insertCapacity( Capacity capacity ) throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.insertCapacity( capacity );
		return info;
	}
	public DataInfo updateCapacity( Capacity capacity ) throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.updateCapacity( capacity );
		return info;
	}
	public DataInfo insertDriveType( DriveType driveType ) throws SQLException{
		DriveTypesHandler obj = new DriveTypesHandler();
		DataInfo info = obj.insertDriveType( driveType );
		return info;
	}
	public DataInfo insertMediaType( MediaType mediaType ) throws SQLException{
		MediaTypesHandler obj = new MediaTypesHandler();
		DataInfo info = obj.insertMediaType( mediaType );
		return info;
	}
	/**
	 * Deletes through ServersHandler itself rather than through deleteRow.
	 */
	public DataInfo deleteServer( String name ) throws SQLException{
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.deleteServer( name );
		return info;
	}
	public DataInfo getOsFromOperSystems() throws SQLException{
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo infos = obj.getOsFromOperSystems();
		return infos;
	}
	public DataInfo getServer( String name ) throws SQLException{
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.getServer( name );
		return info;
	}
	public DataInfo getServers() throws SQLException{
		ServersHandler obj = new ServersHandler();
		DataInfo infos = obj.getServers();
		return infos;
	}
	/**
	 * Counts servers by name through getCount.
	 */
	public DataInfo getServersCount( String name ) throws SQLException{
		String tableName = "servers";
		String columnName = "name";
		String columnValue = name;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo insertServer( Server server ) throws SQLException{
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.insertServer( server );
		return info;
	}
	public DataInfo updateServer( Server server ) throws SQLException{
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.updateServer( server );
		return info;
	}
	public DataInfo getPlatformByClientName( String name ) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo info = obj.getPlatformByClientName( name );
		return info;
	}
	/**
	 * Wrapped raw client ids; getClientIdsFromClients and getIdsFromClients further down call
	 * other ClientsHandler methods.
	 */
	public DataInfo getClientIds() throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientIds());
		return infos;
	}
	public DataInfo getClientNames() throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientNames());
		return infos;
	}
	/**
	 * Fixes accounts and account_name for deleteRow.
	 */
	public DataInfo deleteAccount( String accountName ) throws SQLException{
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo getAccount( String accountName ) throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.getAccount( accountName );
		return info;
	}
	/**
	 * Counts accounts by account_name through getCount.
	 */
	public DataInfo getAccountCount( String accountName ) throws SQLException{
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo insertAccount( Account account ) throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.insertAccount( account );
		return info;
	}
	public DataInfo updateAccount( Account account ) throws SQLException{
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.updateAccount( account );
		return info;
	}
	public DataInfo getMaxPrioFromTaskEvents() throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getMaxPrioFromTaskEvents();
		return info;
	}
	/**
	 * datum first, then client; the raw result is wrapped.
	 */
	public DataInfo getRestartableResults( String datum, String client ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getRestartableResults( datum, client ));
		return infos;
	}
	public DataInfo getResult( String saveset ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getResult( saveset ));
		return info;
	}
	/**
	 * Raw value from MediaPoolsHandler, wrapped.
	 */
	public DataInfo getGrpNameFromMediaPools( String name ) throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = toDataInfo(obj.getGrpNameFromMediaPools( name ));
		return info;
	}
	public DataInfo getSloxInGrpCountFromTaskGroupRelations( String grpName ) throws SQLException{
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo info = obj.getSloxInGrpCountFromTaskGroupRelations( grpName );
		return info;
	}
	/**
	 * Read from TasksHandler, not from ResultsHandler, and returned unchanged.
	 */
	public DataInfo getResultValues() throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getResultValues();
		return infos;
	}
	public DataInfo getCommandEvents() throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getCommandEvents();
		return infos;
	}
	/**
	 * This and the next method differ only in the ClientsHandler method called; both results are
	 * wrapped.
	 */
	public DataInfo getClientIdsFromClientsAndOperSystems( String clientId ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientIdsFromClientsAndOperSystems( clientId ));
		return infos;
	}
	public DataInfo getClientNamesFromClientsAndOperSystems( String clientId )throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientNamesFromClientsAndOperSystems( clientId ));
		return infos;
	}
	public DataInfo getClientsFromResults() throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getClientsFromResults());
		return infos;
	}
	/**
	 * ResultLblsHandler returns plain values, so each of its calls here goes through toDataInfo.
	 */
	public DataInfo getLabelFromResultLbls( String saveset ) throws SQLException{
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = toDataInfo(obj.getLabelFromResultLbls( saveset ));
		return infos;
	}
	public DataInfo getLoaderNumFromHwDrives( String driveNum ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLoaderNumFromHwDrives( driveNum );
		return info;
	}
	public DataInfo getRestEolFromParamsFix() throws SQLException{
		ParamsFixHandler obj = new ParamsFixHandler();
		DataInfo info = obj.getRestEolFromParamsFix();
		return info;
	}
	/**
	 * The RestoreTask is returned whole; an unknown task becomes null data, and the flag keeps a
	 * new DataInfo's default.
	 */
	public DataInfo getRestoreTask( String task ) throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = toDataInfo(obj.getRestoreTask( task ));
		return info;
	}
	
	/**
	 * Wrapped raw value keyed by saveset.
	 */
	public DataInfo getRestoreTasksCount(String saveset) throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = toDataInfo(obj.getRestoreTasksCount( saveset ));
		return dataInfo;
	}
	
	public DataInfo getResultByOriginalSaveset( String originalSaveset ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getResultByOriginalSaveset( originalSaveset ));
		return info;
	}
	/**
	 * Argument orders differ: this takes task, datum, cnt, while getResultViaStartTim,
	 * getSavesetFromResults, getDriveNumFromResults and getBackupTypeFromResults take task, cnt,
	 * startTim.
	 */
	public DataInfo getResultViaDatum( String task, String datum, String cnt ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getResultViaDatum( task, datum, cnt ));
		return info;
	}
	public DataInfo getResultViaStartTim( String task, String cnt, String startTim )
			throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getResultViaStartTim( task, cnt, startTim ));
		return info;
	}
	/**
	 * Six-argument results query; the booleans go on in the order hideMigrated, brokenBackups, and
	 * the seven-argument overload near the end delegates here.
	 */
	public DataInfo getResults( String auftrag,	String from, String to, String allowedClients, boolean hideMigrated, boolean brokenBackups )
			throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getResults( auftrag, from, to, allowedClients, hideMigrated, brokenBackups ));
		return infos;
	}
	public DataInfo getResultsByLblsSaveset( String saveset, String allowedClients ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getResultsByLblsSaveset( saveset, allowedClients ));
		return infos;
	}
	/**
	 * task, cnt and startTim identify the result; the raw saveset is wrapped.
	 */
	public DataInfo getSavesetFromResults( String task, String cnt, String startTim ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getSavesetFromResults( task, cnt, startTim ));
		return info;
	}
	
	public DataInfo getSourceFromResults( String task ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getSourceFromResults( task ));
		return info;
	}
	
	/**
	 * Returns the handler's DataInfo with the Task as data; getBackupTypeFromTasks above reshapes
	 * the same call.
	 */
	public DataInfo getTask( String task ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getTask( task );
		return info;
	}
	/**
	 * storeRestoreTask, insertRestoreTask and updateRestoreTask are three separate handler
	 * methods; all three raw results are wrapped.
	 */
	public DataInfo storeRestoreTask( RestoreTask restoreTask )	throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = toDataInfo(obj.storeRestoreTask( restoreTask));
		return info;
	}
	/**
	 * fdiType sits between saveset and task in the argument order.
	 */
	public DataInfo getLabels( String saveset, String fdiType, String task )	throws SQLException{
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = toDataInfo(obj.getLabels( saveset, fdiType, task ));
		return infos;
	}
	public DataInfo getRestoreOptionsFromTasks( String task ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getRestoreOptionsFromTasks( task );
		return info;
	}
	
	public DataInfo getINamesFromInterfacesAndHwDrives( String driveNum ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfacesAndHwDrives( driveNum );
		return infos;
	}
	
	/**
	 * Same task, cnt, startTim key as getSavesetFromResults; the raw drive number is wrapped.
	 */
	public DataInfo getDriveNumFromResults( String task, String cnt, String startTim ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getDriveNumFromResults( task, cnt, startTim ));
		return info;
	}
	/**
	 * insertRestoreEvent and storeRestoreEvent above are separate handler methods.
	 */
	public DataInfo insertRestoreEvent( RestoreEvent restoreEvent ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.insertRestoreEvent( restoreEvent );
		return info;
	}
	
	public DataInfo insertSchedule( Schedule schedule ) throws SQLException{
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.insertSchedule( schedule );
		return info;
	}
	
	public DataInfo insertTerm( Term term ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.insertTerm( term );
		return info;
	}
	
	public DataInfo insertLocation( Location location ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.insertLocation( location );
		return info;
	}
	public DataInfo getLocationIdByName( String name ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getLocationIdByName( name );
		return info;
	}
	public DataInfo getLocationNames() throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocationNames();
		return infos;
	}
	public DataInfo getMaxIdFromLocations() throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getMaxIdFromLocations();
		return info;
	}
	/**
	 * Object form of updateLocation; the two-string form is above.
	 */
	public DataInfo updateLocation( Location location ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.updateLocation( location);
		return info;
	}
	public DataInfo getIdsFromLocationByParent( String parent ) throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getIdsFromLocationByParent( parent );
		return infos;
	}
	/**
	 * This and the next method differ only in the ClientsHandler method called; both are wrapped.
	 */
	public DataInfo getClientIdsFromClientsByLocation( String location ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientIdsFromClientsByLocation( location));
		return infos;
	}
	public DataInfo getClientNamesFromClientsByLocation( String location ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientNamesFromClientsByLocation( location));
		return infos;
	}

	/**
	 * Fixes clients and client_id for deleteRow; removeClientByName further down deletes through
	 * ClientsHandler by name.
	 */
	public DataInfo deleteClient( String clientId ) throws SQLException{
		String tableName = "clients";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Keyed by client_id, whereas deleteInterfaceByIName further down is keyed by interface name.
	 */
	public DataInfo deleteInterfaces( String clientId ) throws SQLException{
		String tableName = "interfaces";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo deleteInterfacesByTaskEvents( String clientId ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info= obj.deleteInterfacesByTaskEvents( clientId );
		return info;
	}
	public DataInfo getDriveNumsCountFromHwDrives( String clientId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info= obj.getDriveNumsCountFromHwDrives( clientId );
		return info;
	}
	public DataInfo getIdsFromLocations() throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getIdsFromLocations();
		return infos;
	}
	/**
	 * Overload by client id; the no-argument getInterfaces further down reads without a client
	 * filter.
	 */
	public DataInfo getInterfaces( String clientId ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getInterfaces( clientId );
		return infos;
	}
	public DataInfo getInterfacesCount( String clientId, String iName ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.getInterfacesCount( clientId, iName );
		return info;
	}
	public DataInfo getNamesFromLocations() throws SQLException{
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getNamesFromLocations();
		return infos;
	}
	public DataInfo getPlatformByClientId( String clientId ) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo info = obj.getPlatformByClientId( clientId);
		return info;
	}
	public DataInfo insertInterface( Interface interFace ) throws SQLException{
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.insertInterface( interFace );
		return info;
	}
	public DataInfo updateClient(	Client client ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.updateClient( client ));
		return info;
	}
	public DataInfo getOsFromOperSystemsByPlatform( String platform ) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo infos = obj.getOsFromOperSystemsByPlatform( platform);
		return infos;
	}
	/**
	 * Raw maximum from ClientsHandler, wrapped; insertClientWithNewClientId further down is a
	 * separate handler call.
	 */
	public DataInfo getMaxClientIdFromClients()	throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.getMaxClientIdFromClients());
		return info;
	}
	/**
	 * Raw result of the insert, wrapped, so a Boolean return lands in the flag.
	 */
	public DataInfo insertClient(	Client client ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.insertClient( client ));
		return info;
	}
	public DataInfo getDriveNumsFromHwDrivesByLoaderNum( String loaderNum ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrivesByLoaderNum( loaderNum );
		return infos;
	}
	/**
	 * HwLoadersHandler results are wrapped throughout, including the insert and update below.
	 */
	public DataInfo getHwLoader(	String loaderNum ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getHwLoader( loaderNum ));
		return infos;
	}
	public DataInfo getMaxLoaderNumFromHwLoaders() throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = toDataInfo(obj.getMaxLoaderNumFromHwLoaders());
		return info;
	}
	public DataInfo insertHwLoader(	HwLoader	hwLoader ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = toDataInfo(obj.insertHwLoader( hwLoader ));
		return info;
	}
	public DataInfo updateHwLoader(	HwLoader hwLoader ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = toDataInfo(obj.updateHwLoader( hwLoader ));
		return info;
	}
	/**
	 * auftrag, allowedClients and includeBroken are forwarded in that order.
	 */
	public DataInfo getDatesFromResults( String auftrag, String allowedClients, boolean includeBroken ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getDatesFromResults( auftrag, allowedClients, includeBroken ));
		return infos;
	}
	/**
	 * getRestoreTaskNames further down makes the same handler call and returns the same result.
	 */
	public DataInfo getRTasksFromRestoreTasks() throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = toDataInfo(obj.getRTasksFromRestoreTasks());
		return infos;
	}
	public DataInfo getTasksFromResults( String allowedClients ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getTasksFromResults( allowedClients ));
		return infos;
	}
	public DataInfo getClientIdFromClients(	String	name ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.getClientIdFromClients( name ));
		return info;
	}
	/**
	 * clientID then device; getHwDriveByDeviceAndClientId further down takes the two in the
	 * opposite order.
	 */
	public DataInfo getDriveNumsByHwDrive( String clientID, String device) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByHwDrive( clientID, device );
		return infos;
	}
	public DataInfo getDriveNumsByLoader( String loaderNum, String loaderDrive ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByLoader( loaderNum, loaderDrive);
		return infos;
	}
	public DataInfo getGrpIdFromDriveGroups(	String grpName ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getGrpIdFromDriveGroups( grpName );
		return info;
	}
	public DataInfo getHwDrives() throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getHwDrives();
		return infos;
	}
	public DataInfo getLoaderDriveFromHwDrives(	String driveNum ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLoaderDriveFromHwDrives( driveNum );
		return info;
	}
	public DataInfo getLoaderDrivesFromHwDrivesByName( String name ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getLoaderDrivesFromHwDrivesByName( name );
		return infos;
	}
	public DataInfo getMaxDriveNumFromHwDrives() throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getMaxDriveNumFromHwDrives();
		return info;
	}
	public DataInfo getTypFromDriveGroups( String grpName )	throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getTypFromDriveGroups( grpName );
		return info;
	}
	public DataInfo getDriveGroupByGrpId(	String grpId ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupByGrpId( grpId );
		return info;
	}
	/**
	 * The handler method is spelled getTypeFromHwDrives, and the argument is a group id.
	 */
	public DataInfo getTypFromHwDrives(	String grpId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getTypeFromHwDrives( grpId );
		return info;
	}
	public DataInfo getClientIdAndNameByHwDriveNum(	String driveNum ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getClientIdAndNameByHwDriveNum( driveNum );
		return infos;
	}
	public DataInfo getGrpNamesFromDriveGroups() throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getGrpNamesFromDriveGroups();
		return infos;
	}
	public DataInfo insertHwDrive( HwDrive hwDrive ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.insertHwDrive( hwDrive );
		return info;
	}
	public DataInfo updateHwDrive( HwDrive hwDrive ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.updateHwDrive( hwDrive );
		return info;
	}
	/**
	 * loaderDrive first, then the drive name.
	 */
	public DataInfo updateHwDriveLoaderDrive( String loaderDrive, String name )	throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.updateHwDriveLoaderDrive(loaderDrive, name  );
		return info;
	}
	/**
	 * Calls updateHwDriveType with typ first and grpId second; updateHwDriveTypByGrpId further
	 * down takes the group id first.
	 */
	public DataInfo updateHwDriveTyp( String typ, String grpId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.updateHwDriveType( typ, grpId  );
		return info;
	}
	/**
	 * Counts restore_events by object.
	 */
	public DataInfo getRestoreEventsCount( String task ) throws SQLException{
		String tableName = "restore_events";
		String columnName = "object";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Counts migration_events by object.
	 */
	public DataInfo getMigrationEventsCount( String task ) throws SQLException{
		String tableName = "migration_events";
		String columnName = "object";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getDriveGroupByMediaPoolsId( String poolId ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupByMediaPoolsId( poolId );
		return info;
	}
	public DataInfo getDriveNumsFromHwDrivesByGrpId( String grpId )	throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrivesByGrpId( grpId );
		return infos;
	}
	public DataInfo getLabelCountFromMedia( String poolId )	throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.getLabelCountFromMedia( poolId );
		return info;
	}
	public DataInfo getLocationsFromMediapoolRelation( String mediapool ) throws SQLException{
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo infos = obj.getLocationsFromMediapoolRelation( mediapool );
		return infos;
	}
	/**
	 * Raw value from HwLoadersHandler, wrapped.
	 */
	public DataInfo getMediaTypeByHwLoadersNum( String loaderNum ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getMediaTypeByHwLoadersNum( loaderNum ));
		return infos;
	}
	public DataInfo getOperSystemByClientId( String clientId ) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo info = obj.getOperSystemByClientId( clientId);
		return info;
	}
	/**
	 * Identical to deleteDriveGroups above: drive_groups by grp_id.
	 */
	public DataInfo deleteDriveGroup( String grpId ) throws SQLException{
		String tableName = "drive_groups";
		String columnName = "grp_id";
		String columnValue = grpId;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo getHwDrivesCountByGrpId( String grpId ) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHwDrivesCountByGrpId( grpId );
		return info;
	}
	public DataInfo getMaxGrpIdFromDrivesGroups() throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getMaxGrpIdFromDrivesGroups();
		return info;
	}
	public DataInfo insertDriveGroup( DriveGroup driveGroup ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.insertDriveGroup( driveGroup );
		return info;
	}
	public DataInfo updateDriveGroup( DriveGroup driveGroup ) throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.updateDriveGroup( driveGroup );
		return info;
	}
	public DataInfo getSchedulesFromTaskEvents( String object )	throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getSchedulesFromTaskEvents( object );
		return infos;
	}
	public DataInfo getTasksFromTaskGroupRelations(	String grpName )	throws SQLException{
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo infos = obj.getTasksFromTaskGroupRelations( grpName );
		return infos;
	}
	public DataInfo getNameFromClient(	String clientId )	throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.getNameFromClient( clientId ));
		return info;
	}
	public DataInfo getTaskType( String backupType )	throws SQLException{
		TaskTypesHandler obj = new TaskTypesHandler();
		DataInfo info = obj.getTaskType( backupType );
		return info;
	}
	public DataInfo getOperSystemAndSbcVersionByClientId( String clientId ) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo infos = obj.getOperSystemAndSbcVersionByClientId( clientId);
		return infos;
	}
	public DataInfo insertTask( Task task ) throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.insertTask( task );
		return info;
	}
	public DataInfo insertTaskGroupRelation( TaskGroupRelation taskGroupRelation ) throws SQLException{
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo info = obj.insertTaskGroupRelation( taskGroupRelation );
		return info;
	}
	/**
	 * updateTaskTransaction and updateTask further down are distinct TasksHandler methods.
	 */
	public DataInfo updateTaskTransaction(	Task task )	throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.updateTaskTransaction( task );
		return info;
	}
	public DataInfo getGrpNamesFromTaskGroupRelations( String task ) throws SQLException{
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo infos = obj.getGrpNamesFromTaskGroupRelations( task );
		return infos;
	}
	public DataInfo getNamesFromRestoreUsers(	String task )	throws SQLException{
		RestoreUsersHandler obj = new RestoreUsersHandler();
		DataInfo infos = obj.getNamesFromRestoreUsers( task );
		return infos;
	}
	public DataInfo getSchedulesFromRestoreEvents( String object )	throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo infos = obj.getSchedulesFromRestoreEvents( object );
		return infos;
	}
	/**
	 * Keyed by the grp_name column, whereas removeTaskGroupRelationByTask further down keys by
	 * task.
	 */
	public DataInfo deleteTaskGroupRelation( String grpName )	throws SQLException{
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Identical to getTaskEventsCount above.
	 */
	public DataInfo getTaskEventsCountByObject(	String object ) throws SQLException{
		String tableName = "task_events";
		String columnName = "object";
		String columnValue = object;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getTaskGroup( String grpName ) throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo info = obj.getTaskGroup( grpName );
		return info;
	}
	/**
	 * Identical to getTaskGroupRelationsCount above.
	 */
	public DataInfo getTaskGroupRelationsCountByGrpName( String grpName ) throws SQLException{
		String tableName = "task_group_relations";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Counts task_groups by grp_name.
	 */
	public DataInfo getTaskGroupsCount( String grpName ) throws SQLException{
		String tableName = "task_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getTasksFromTasksGroups( String grpName ) throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getTasksFromTasksGroups( grpName );
		return infos;
	}
	public DataInfo insertTaskGroup( TaskGroup taskGroup ) throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo info = obj.insertTaskGroup( taskGroup );
		return info;
	}
	public DataInfo updateTaskGroup( TaskGroup taskGroup ) throws SQLException{
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo info = obj.updateTaskGroup( taskGroup );
		return info;
	}
	public DataInfo getBackupTypesFromTaskTypes() throws SQLException{
		TaskTypesHandler obj = new TaskTypesHandler();
		DataInfo infos = obj.getBackupTypesFromTaskTypes();
		return infos;
	}
	public DataInfo getOperSystemByClientName( String clientName ) throws SQLException{
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo info = obj.getOperSystemByClientName( clientName);
		return info;
	}
	public DataInfo getTaskTypes() throws SQLException{
		TaskTypesHandler obj = new TaskTypesHandler();
		DataInfo infos = obj.getTaskTypes();
		return infos;
	}
	/**
	 * Raw count from ClientsHandler, wrapped.
	 */
	public DataInfo getPermittedClientsCount()	throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.getPermittedClientsCount());
		return info;
	}
	public DataInfo getRealHwLoadersCount() throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = toDataInfo(obj.getRealHwLoadersCount());
		return info;
	}
	/**
	 * lader is forwarded unchanged to MediaHandler.
	 */
	public DataInfo getLabelsFromMediaByLoader( String lader ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getLabelsFromMediaByLoader( lader );
		return infos;
	}
	/**
	 * Takes no argument; the raw handler result is wrapped.
	 */
	public DataInfo getSlotsFromHwLoadersByLoaderNum() throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getSlotsFromHwLoadersByLoaderNum());
		return infos;
	}
	public DataInfo getDriveNumsByMediaPoolsName( String name )	throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByMediaPoolsName( name );
		return infos;
	}
	public DataInfo getMediapoolLocationsFromMediapoolRelations(	String mediapool ) throws SQLException{
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo infos = obj.getMediapoolLocationsFromMediapoolRelations( mediapool );
		return infos;
	}
	/**
	 * Read from HwLoadersHandler although keyed by a drive number; the raw result is wrapped.
	 */
	public DataInfo getMediatypesByHwDrivesNum(	String driveNum ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getMediatypesByHwDrivesNum( driveNum ));
		return infos;
	}
	public DataInfo getLoaderInfoByHwDriveNum( String driveNum )	throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getLoaderInfoByHwDriveNum( driveNum );
		return infos;
	}
	public DataInfo getGrpIdsFromDriveGroups() throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getGrpIdsFromDriveGroups();
		return infos;
	}
	/**
	 * Raw result of the insert, wrapped, as is updateMediaPool below.
	 */
	public DataInfo insertMediaPool( MediaPool mediaPool )	throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = toDataInfo(obj.insertMediaPool( mediaPool ));
		return info;
	}
	public DataInfo getSchedulesFromMediapoolsEvents( String object )	throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.getSchedulesFromMediapoolsEvents( object );
		return infos;
	}
	/**
	 * A third ClientsHandler id method beside getClientIds and getIdsFromClients, each wrapped.
	 */
	public DataInfo getClientIdsFromClients() throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientIdsFromClients());
		return infos;
	}
	/**
	 * Fixes hw_drives and drive_num for deleteRow.
	 */
	public DataInfo deleteHwDrive( String driveNum ) throws SQLException{
		String tableName = "hw_drives";
		String columnName = "drive_num";
		String columnValue = driveNum;
		return deleteRow(tableName, columnName, columnValue);
	}
	/**
	 * Counts task_events by drive_num.
	 */
	public DataInfo getTaskEventsCountByDriveNum( String driveNum )	throws SQLException{
		String tableName = "task_events";
		String columnName = "drive_num";
		String columnValue = driveNum;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Counts schedules rows with this name through getCount, while the no-argument
	 * getScheduleCount above counts all names.
	 */
	public DataInfo getScheduleCount( String name )	throws SQLException{
		String tableName = "schedules";
		String columnName = "name";
		String columnValue = name;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Counts restore_events by id.
	 */
	public DataInfo getRestoreEventsCountById( String id ) throws SQLException{
		String tableName = "restore_events";
		String columnName = "id";
		String columnValue = id;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getResultLbls( String saveset ) throws SQLException{
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = toDataInfo(obj.getResultLbls( saveset ));
		return infos;
	}
	public DataInfo getResultsByLabel( String label ) throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getResultsByLabel( label ));
		return infos;
	}
	public DataInfo insertRestoreTask( RestoreTask restoreTask )	throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = toDataInfo(obj.insertRestoreTask( restoreTask ));
		return info;
	}
	public DataInfo updateRestoreTask( RestoreTask restoreTask )	throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = toDataInfo(obj.updateRestoreTask( restoreTask ));
		return info;
	}
	public DataInfo getRestoreResultByRestoreId( String restoreId )	throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo info = toDataInfo(obj.getRestoreResultByRestoreId( restoreId ));
		return info;
	}
	public DataInfo getRestoreResultByStartTim( String startTim )	throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo info = toDataInfo(obj.getRestoreResultByStartTim( startTim ));
		return info;
	}
	/**
	 * Each getObjectsFrom method reads one event kind by schedule name; only the newday form goes
	 * through toDataInfo.
	 */
	public DataInfo getObjectsFromCommandEvents( String schedule )	throws SQLException{
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getObjectsFromCommandEvents( schedule );
		return infos;
	}
	public DataInfo getObjectsFromMediapoolsEvents( String schedule )	throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.getObjectsFromMediapoolsEvents( schedule );
		return infos;
	}
	public DataInfo getObjectsFromNewdayEvents(	String schedule ) throws SQLException{
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo infos = toDataInfo(obj.getObjectsFromNewdayEvents( schedule ));
		return infos;
	}
	public DataInfo getObjectsFromTaskEvents( String schedule )	throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getObjectsFromTaskEvents( schedule );
		return infos;
	}
	public DataInfo getMediaPoolsNameAndIdByHwLoadersNum( String loaderNum ) throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getMediaPoolsNameAndIdByHwLoadersNum( loaderNum ));
		return infos;
	}
	/**
	 * Fixes media_pools and name for deleteRow.
	 */
	public DataInfo deleteMediaPool( String name )	throws SQLException{
		String tableName = "media_pools";
		String columnName = "name";
		String columnValue = name;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo getMediaPoolsAndDriveGroups( String name ) throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = toDataInfo(obj.getMediaPoolsAndDriveGroups( name ));
		return infos;
	}
	/**
	 * Passes null for both column name and value, leaving it to ViewsHandler.getCount how a null
	 * column is treated.
	 */
	public DataInfo getMediapoolLocationsCount() throws SQLException{
		String tableName = "mediapool_locations";
		String columnName = null;
		String columnValue = null;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo updateMediaPool( MediaPool mediaPool ) throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = toDataInfo(obj.updateMediaPool( mediaPool ));
		return info;
	}
	public DataInfo getNextTaskOrderFromTaskGroupRelations(	String grpName )	throws SQLException{
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo info = obj.getNextTaskOrderFromTaskGroupRelations( grpName );
		return info;
	}
	public DataInfo getTaskEventsByObject( String object ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsByObject( object );
		return infos;
	}
	/**
	 * Counts tasks by task.
	 */
	public DataInfo getTasksCount( String task ) throws SQLException{
		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getTermBySchedule( String schedule ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getTermBySchedule( schedule );
		return info;
	}
	public DataInfo getTerm( String id ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getTerm( id );
		return info;
	}
	public DataInfo insertTaskEvent( TaskEvent taskEvent ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.insertTaskEvent( taskEvent );
		return info;
	}
	/**
	 * The handler method is spelled resetLoaderAndSlotFromMedia; lader and slot go in that order.
	 */
	public DataInfo resetLaderAndSlotFromMedia( String lader, String slot ) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.resetLoaderAndSlotFromMedia( lader, slot );
		return info;
	}
	/**
	 * Object form of updateMedia; the two-string form is above.
	 */
	public DataInfo updateMedia( Media media ) throws SQLException{
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.updateMedia( media );
		return info;
	}
	public DataInfo getOsFromClients( String name ) throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = toDataInfo(obj.getOsFromClients( name ));
		return info;
	}
	public DataInfo getPlatformFromOperSystems( String os ) throws SQLException {
		OperSystemsHandler obj = new OperSystemsHandler();
		DataInfo info = obj.getPlatformFromOperSystems( os);
		return info;
	}
	public DataInfo getIdsFromClients()	throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getIdsFromClients());
		return infos;
	}
	/**
	 * Same task, cnt, startTim key as the other single-result lookups; the raw value is wrapped.
	 */
	public DataInfo getBackupTypeFromResults( String task, String cnt, String startTim )	throws SQLException{
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getBackupTypeFromResults( task, cnt, startTim ));
		return info;
	}
	public DataInfo getValuesFromClientsAndTasks( String location )	throws SQLException{
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getValuesFromClientsAndTasks( location );
		return infos;
	}
	public DataInfo getValuesFromClientsAndRestoreTasks( String location )	throws SQLException{
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = toDataInfo(obj.getValuesFromClientsAndRestoreTasks( location ));
		return infos;
	}
	/**
	 * Counts media_pools by drive_grp.
	 */
	public DataInfo getMediaPoolsCountByDriveGrp( String driveGrp ) throws SQLException{
		String tableName = "media_pools";
		String columnName = "drive_grp";
		String columnValue = driveGrp;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getNamesFromMediaPoolsByDriveGrp(	String driveGrp )	throws SQLException{
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = toDataInfo(obj.getNamesFromMediaPoolsByDriveGrp( driveGrp ));
		return infos;
	}
	public DataInfo getLoaderDrivesFromHwDrivesByGrpId( String grpId )	throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getLoaderDrivesFromHwDrivesByGrpId( grpId );
		return infos;
	}
	/**
	 * Counts drive_groups by grp_name.
	 */
	public DataInfo getGrpNameCount( String grpName ) throws SQLException{
		String tableName = "drive_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}
	/**
	 * Two-argument form, wrapped; the three-argument overload near the end resolves to it.
	 */
	public DataInfo getClientsViaBackupType( String clientId, String backupType )	throws SQLException{
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = toDataInfo(obj.getClientsViaBackupType( clientId, backupType));
		return infos;
	}
	/**
	 * PreferencesHandler returns plain values, so each of its calls here is wrapped; fromUser
	 * comes first, then toUser.
	 */
	public DataInfo copyPreferences( String fromUser, String toUser ) throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		DataInfo info = toDataInfo(obj.copyPreferences( fromUser, toUser ));
		return info;
	}
	public DataInfo getPrefNodesFromPreferences() throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		DataInfo infos = toDataInfo(obj.getPrefNodesFromPreferences());
		return infos;
	}
	public DataInfo getPrefUsersFromPreferences() throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		DataInfo infos = toDataInfo(obj.getPrefUsersFromPreferences());
		return infos;
	}
	public DataInfo getPreferenceValue( String prefNode, String prefKey, String prefUser ) throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		DataInfo info = toDataInfo(obj.getPreferenceValue( prefNode, prefKey, prefUser ));
		return info;
	}
	public DataInfo getPreferencesByPrefUsers( String prefUser )	throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		DataInfo infos = toDataInfo(obj.getPreferencesByPrefUsers( prefUser ));
		return infos;
	}
	public DataInfo deletePreferences( String name ) throws SQLException{
		PreferencesHandler obj = new PreferencesHandler();
		DataInfo info = toDataInfo(obj.deletePreferences( name ));
		return info;
	}
	public DataInfo getCommands() throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		DataInfo infos = obj.getCommands();
		return infos;
	}
	/**
	 * Takes the whole array in one call; the handler decides how each Command is saved.
	 */
	public DataInfo saveCommands( Command[] infos ) throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		DataInfo info = obj.saveCommands( infos);
		return info;
	}
	public DataInfo getNamesFromCommands() throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		DataInfo infos = obj.getNamesFromCommands();
		return infos;
	}
	public DataInfo getCommand( String name ) throws SQLException{
		CommandsHandler obj = new CommandsHandler();
		DataInfo info = obj.getCommand( name );
		return info;
	}
	/**
	 * Counted through getCount on task_events, while the restore-events count below is a
	 * RestoreEventsHandler query of its own.
	 */
	public DataInfo getMediapoolInTaskEventsCount( String mediaPool )	throws SQLException{
		String tableName = "task_events";
		String columnName = "media_pool";
		String columnValue = mediaPool;
		return getCount(tableName, columnName, columnValue);
	}
	public DataInfo getMediapoolInRestoreEventsCount( String mediaPool )	throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getMediapoolInRestoreEventsCount( mediaPool );
		return info;
	}
	public DataInfo getTaskEventsByMediaPool( String mediaPool )	throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsByMediaPool( mediaPool );
		return infos;
	}
	public DataInfo getRestoreEventsByMediaPool( String mediaPool ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo infos = obj.getRestoreEventsByMediaPool( mediaPool );
		return infos;
	}
	public DataInfo getDefaultInterfaceInfos() throws SQLException{
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo infos = obj.getDefaultInterfaceInfos();
		return infos;
	}
	/**
	 * getHwLoaders further down makes the same call and returns the same result.
	 */
	public DataInfo getLoaders() throws SQLException{
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = toDataInfo(obj.getLoaders());
		return infos;
	}
	public DataInfo getTaskEventsByScheduleName( String scheduleName ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo infos = obj.getTaskEventsByScheduleName( scheduleName );
		return infos;
	}
	public DataInfo updateTerm( Term term ) throws SQLException{
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.updateTerm( term );
		return info;
	}
	public DataInfo getAllLocations() throws SQLException{
        LocationsHandler locationsHandler = new LocationsHandler();
        DataInfo info = locationsHandler.getAllLocations();
        return info;
    }
	/**
	 * Deletes through TaskEventsHandler, whereas deleteTaskEvent above deletes by id through
	 * deleteRow.
	 */
	public DataInfo removeTaskEvent( String taskEventId ) throws SQLException{
        TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
        DataInfo info = taskEventsHandler.removeTaskEvent(taskEventId);
		return info;
	}
	public DataInfo getAllTaskEvents() throws SQLException{
        TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
        // Passes null as the handler method's only argument.
        DataInfo info = taskEventsHandler.getAllTaskEvents(null);
        return info;
    };
    /**
     * Raw pool from MediaPoolsHandler, wrapped.
     */
    public DataInfo getMediaPool( String name ) throws SQLException{
        MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
        DataInfo info = toDataInfo(mediaPoolsHandler.getMediaPool( name ));
        return info;
    }
	public DataInfo existInterfaceName( String iName ) throws SQLException{
        InterfacesHandler interfacesHandler = new InterfacesHandler();
        DataInfo info = interfacesHandler.existInterfaceName( iName );
        return info;
    }
	public DataInfo updateTaskEvent( TaskEvent taskEvent ) throws SQLException{
        TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
        DataInfo info = taskEventsHandler.updateTaskEvent( taskEvent );
        return info;
    }
	public DataInfo getClientsByName( String name ) throws SQLException{
        ClientsHandler clientsHandler = new ClientsHandler();
        DataInfo info = toDataInfo(clientsHandler.getClientsByName( name ));
        return info;
    }
	/**
	 * Raw result from ClientsHandler, wrapped.
	 */
	public DataInfo removeClientByName( String name ) throws SQLException{
        ClientsHandler clientsHandler = new ClientsHandler();
        DataInfo info = toDataInfo(clientsHandler.removeClientByName( name ));
        return info;
    }
	public DataInfo getAllClients() throws SQLException{
        ClientsHandler clientsHandler = new ClientsHandler();
        DataInfo info = toDataInfo(clientsHandler.getAllClients());
        return info;
    }
	/**
	 * Raw result from ClientsHandler, wrapped.
	 */
	public DataInfo insertClientWithNewClientId( Client client ) throws SQLException{
        ClientsHandler clientsHandler = new ClientsHandler();
        DataInfo info = toDataInfo(clientsHandler.insertClientWithNewClientId( client ));
        return info;
    }
	/**
	 * Deletes through TasksHandler, while deleteTask above goes through deleteRow.
	 */
	public DataInfo removeTaskByName( String taskName ) throws SQLException{
        TasksHandler tasksHandler = new TasksHandler();
        DataInfo info = tasksHandler.removeTaskByName( taskName );
        return info;
    }
	public DataInfo getAllTasks() throws SQLException{
        TasksHandler tasksHandler = new TasksHandler();
        DataInfo info = tasksHandler.getAllTasks();
        return info;
    }
	public DataInfo updateTask( Task task ) throws SQLException{
        TasksHandler tasksHandler = new TasksHandler();
        DataInfo info = tasksHandler.updateTask( task );
        return info;
    }
	public DataInfo removeTaskGroupByName( String name ) throws SQLException{
        TaskGroupsHandler taskGroupsHandler = new TaskGroupsHandler();
        DataInfo info = taskGroupsHandler.removeTaskGroupByName( name );
        return info;
    }
	public DataInfo getAllTaskGroupRelations() throws SQLException{
        TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
        DataInfo info = taskGroupRelationsHandler.getAllTaskGroupRelations();
        return info;
    }
	public DataInfo updateTaskGroupRelation( TaskGroupRelation taskGroupRelation ) throws SQLException{
        TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
        DataInfo info = taskGroupRelationsHandler.updateTaskGroupRelation( taskGroupRelation );
        return info;
    }
	public DataInfo removeTaskGroupRelation( TaskGroupRelation taskGroupRelation ) throws SQLException{
        TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
        DataInfo info = taskGroupRelationsHandler.removeTaskGroupRelation( taskGroupRelation );
        return info;
    }
	public DataInfo removeScheduleByName( String schedule ) throws SQLException{
        SchedulesHandler schedulesHandler = new SchedulesHandler();
        DataInfo info = schedulesHandler.removeScheduleByName( schedule );
        return info;
    }
	/**
	 * Saves a whole array of table rows in one handler call.
	 */
	public DataInfo saveSchedules( SesamTable[] infos ) throws SQLException{
        SchedulesHandler schedulesHandler = new SchedulesHandler();
        DataInfo info = schedulesHandler.saveSchedules( infos );
        return info;
    }
	/**
	 * Overload by group name of getTaskGroups above.
	 */
	public DataInfo getTaskGroups( String grpName ) throws SQLException{
        TaskGroupsHandler taskGroupsHandler = new TaskGroupsHandler();
        DataInfo info = taskGroupsHandler.getTaskGroups( grpName );
        return info;
    }
	public DataInfo deleteCommandByName( String name ) throws SQLException{
        CommandsHandler commandsHandler = new CommandsHandler();
        DataInfo info = commandsHandler.deleteCommandByName( name );
        return info;
    }
	public DataInfo updateCommand( Command command ) throws SQLException{
        CommandsHandler commandsHandler = new CommandsHandler();
        DataInfo info = commandsHandler.updateCommand( command );
        return info;
    }
	public DataInfo updateRestoreEvent( RestoreEvent restoreEvent ) throws SQLException{
        RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
        DataInfo info = restoreEventsHandler.updateRestoreEvent( restoreEvent );
        return info;
    }
	public DataInfo getRestoreEvents() throws SQLException{
        RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
        DataInfo info = restoreEventsHandler.getRestoreEvents();
        return info;
    }
	/**
	 * Deletes through TermsHandler by term id.
	 */
	public DataInfo removeTerm( String termId ) throws SQLException{
        TermsHandler termsHandler = new TermsHandler();
        DataInfo info = termsHandler.removeTerm( termId );
        return info;
    }
	public DataInfo getMigrationTask( String migTask ) throws SQLException {
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.getMigrationTask(migTask);
		return info;
	}
	/**
	 * Calls insertMigrationTask on the handler, the same call as insertMigrationTask further down.
	 */
	public DataInfo saveMigrationTask( MigrationTask migrationTask ) throws SQLException {
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.insertMigrationTask(migrationTask);
		return info;
	}
	public DataInfo updateMigrationTask( MigrationTask migrationTask ) throws SQLException {
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.updateMigrationTask(migrationTask);
		return info;
	}
	public DataInfo removeMigrationTask( MigrationTask migrationTask ) throws SQLException {
		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.removeMigrationTask(migrationTask);
		return info;
	}
	/**
	 * task then date; the raw result is wrapped.
	 */
	public DataInfo getResultFromMaxCntByTaskAndDate( String task, String date ) throws SQLException {
		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = toDataInfo(resultsHandler.getResultFromMaxCntByTaskAndDate(task, date));
		return info;
	}
	public DataInfo getResultFromMaxDateAndCntByTask( String task ) throws SQLException {
		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = toDataInfo(resultsHandler.getResultFromMaxDateAndCntByTask(task));
		return info;
	}
	public DataInfo getDriveTypeFromDriveTypes(String driveTyp) throws SQLException{
		DriveTypesHandler driveTypesHandler = new DriveTypesHandler();
		DataInfo info = driveTypesHandler.getDriveTypeFromDriveTypes( driveTyp);
		return info;
	}
	public DataInfo getMediaTypeFromMediaTypes(String mediaTyp) throws SQLException{
		MediaTypesHandler mediaTypesHandler = new MediaTypesHandler();
		DataInfo info = mediaTypesHandler.getMediaTypeFromMediaTypes( mediaTyp);
		return info;
	}
	public DataInfo getMediaPoolLocationByName( String storagePool) throws SQLException {
		MediapoolLocationsHandler mediapoolLocationsHandler = new MediapoolLocationsHandler();
		DataInfo info = mediapoolLocationsHandler.getMediaPoolLocationByName(storagePool);
		return info;
	}
	/**
	 * The only call here to a static handler method; the query string is passed unchanged to
	 * SQLHandler.executeQuery, and its DataInfo is returned as is.
	 */
	public DataInfo executeQuery( String query) throws SQLException{
		DataInfo info = SQLHandler.executeQuery(query);
		return info;
	}
	/**
	 * Same handler call as getRTasksFromRestoreTasks above.
	 */
	public DataInfo getRestoreTaskNames() throws SQLException {
		RestoreTasksHandler restoreTasksHandler = new RestoreTasksHandler();
		DataInfo info = toDataInfo(restoreTasksHandler.getRTasksFromRestoreTasks());
		return info;
	}
	/**
	 * The Vector of Markable entries is handed to TransactionHandler as one unit in a single call.
	 */
	public DataInfo executeTransaction(Vector<Markable> vTransaction) throws SQLException {
		TransactionHandler transactionHandler = new TransactionHandler();
		DataInfo info = transactionHandler.executeTransaction(vTransaction);
		return info;
	}
	public DataInfo getMigrationTasks() throws SQLException {
		MigrationTasksHandler migrationTaskHandler = new MigrationTasksHandler();
		DataInfo info = migrationTaskHandler.getMigrationTasks();
        return info;
	}
	/**
	 * Same handler call as saveMigrationTask above.
	 */
	public DataInfo insertMigrationTask(MigrationTask migrationTask) throws SQLException {
		MigrationTasksHandler migrationTaskHandler = new MigrationTasksHandler();
		DataInfo info = migrationTaskHandler.insertMigrationTask(migrationTask);
        return info;
	}
	public DataInfo getMigrationEvents() throws SQLException {
		MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();
		DataInfo info = migrationEventsHandler.getMigrationEvents();
        return info;
	}
	public DataInfo insertMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		MigrationEventsHandler migrationEventsHandlerNew = new MigrationEventsHandler();
		DataInfo info = migrationEventsHandlerNew.insertMigrationEvent(migrationEvent);
        return info;
	}
	/**
	 * Deletes through MigrationEventsHandler, whereas deleteMigrationEvent further down goes
	 * through deleteRow.
	 */
	public DataInfo removeMigrationEvent(String id) throws SQLException {
		MigrationEventsHandler migrationEventsHandlerNew = new MigrationEventsHandler();
		DataInfo info = migrationEventsHandlerNew.removeMigrationEvent(id);
        return info;
	}
	public DataInfo updateMigrationEvent(MigrationEvent migrationEvent) throws SQLException {
		MigrationEventsHandler migrationEventsHandlerNew = new MigrationEventsHandler();
		DataInfo info = migrationEventsHandlerNew.updateMigrationEvent(migrationEvent);
        return info;
	}
	public DataInfo removeMediaByLabel(String label) throws SQLException {
		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.removeMediaByLabel(label);
        return info;
	}
	public DataInfo removeTaskGroupRelationByTask(String task) throws SQLException {
		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.removeTaskGroupRelationByTask(task);
        return info;
	}
	public DataInfo removeTaskEventsByTask(String task) throws SQLException {
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.removeTaskEventsByTask(task);
        return info;
	}
	public DataInfo getMediaType(String mediaTyp) throws SQLException {
		MediaTypesHandler mediaTypesHandler = new MediaTypesHandler();
		DataInfo info = mediaTypesHandler.getMediaType(mediaTyp);
        return info;
	}
	/**
	 * Deletes by group name through the handler, whereas deleteDriveGroup and deleteDriveGroups
	 * delete by grp_id through deleteRow.
	 */
	public DataInfo deleteDriveGroupsByGrpName(String grpName) throws SQLException {
		DriveGroupsHandler driveGroupsHandler = new DriveGroupsHandler();
		DataInfo info = driveGroupsHandler.deleteByGrpName(grpName);
        return info;
	}
	/**
	 * The handler method spells Loader where this one spells Lader; lader first, then driveNum.
	 */
	public DataInfo getMediaByDriveNumWithoutLaderNull(String lader, String driveNum) throws SQLException {
		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.getMediaByDriveNumWithoutLoaderNull(lader,driveNum);
        return info;
	}
	/**
	 * Same handler call as getLoaders above.
	 */
	public DataInfo getHwLoaders() throws SQLException {
		HwLoadersHandler hwLoadersHandler = new HwLoadersHandler();
		DataInfo info = toDataInfo(hwLoadersHandler.getLoaders());
        return info;
	}
	public DataInfo getMinIdFromLocations() throws SQLException  {
		LocationsHandler locationsHandler = new LocationsHandler();
		DataInfo info = locationsHandler.getMinIdFromLocations();
        return info;
	}
	/**
	 * No-argument overload of getInterfaces above.
	 */
	public DataInfo getInterfaces() throws SQLException {
		InterfacesHandler interfacesHandler = new InterfacesHandler();
		DataInfo info = interfacesHandler.getInterfaces();
        return info;
	}
	public DataInfo deleteInterfaceByIName(String iName) throws SQLException {
		InterfacesHandler interfacesHandler = new InterfacesHandler();
		DataInfo info = interfacesHandler.deleteInterfaceByIName(iName);
        return info;
	}
	/**
	 * Group id first here, the opposite order of updateHwDriveTyp above.
	 */
	public DataInfo updateHwDriveTypByGrpId(String dgGrpId, String hwDriveTyp) throws SQLException {
		HwDrivesHandler hwDrivesHandler = new HwDrivesHandler();
		DataInfo info = hwDrivesHandler.updateHwDriveTypByGrpId(dgGrpId,hwDriveTyp);
        return info;
	}
	/**
	 * device then clientId; the handler method is the plural getHwDrivesByDeviceAndClientId.
	 */
	public DataInfo getHwDriveByDeviceAndClientId(String device, String clientId) throws SQLException {
		HwDrivesHandler hwDrivesHandler = new HwDrivesHandler();
		DataInfo info = hwDrivesHandler.getHwDrivesByDeviceAndClientId(device,clientId);
        return info;
	}
	public DataInfo getMaxIdFromCommandEvents() throws SQLException {
		CommandEventsHandler commandEventsHandler = new CommandEventsHandler();
		DataInfo info = commandEventsHandler.getMaxIdFromCommandEvents();
        return info;
	}
	public DataInfo getSesamDatesFromMediaResults() throws SQLException{
		MediaResultsHandler obj = new MediaResultsHandler();
		DataInfo infos = obj.getSesamDatesFromMediaResults();
		return infos;
	}
	public DataInfo getExtendedMediaResults(String from, String to, String client, String state) throws SQLException{
		MediaViewHandler obj = new MediaViewHandler();
		DataInfo infos = obj.getExtendedMediaResults(from, to,client,state );
		return infos;
	}
	
	/**
	 * Public name speaks of Kapaz, the handler method is getMaxSizeFromCapacities.
	 */
	public DataInfo getMaxKapazNumFromCapacities(String mediaTyp) throws SQLException{
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.getMaxSizeFromCapacities(mediaTyp);
		return info;
	}
	public DataInfo getMediaLoaderContentsInfos(String pool) throws SQLException{
		MediaViewHandler obj = new MediaViewHandler();
		DataInfo infos = obj.getMediaLoaderContentsInfos(pool);
		return infos;
	}
	public DataInfo getMediaResultById(String id) throws SQLException{
		MediaResultsHandler obj = new MediaResultsHandler();
		DataInfo info = obj.getMediaResultById(id);
		return info;
	}
	/**
	 * Passes a fixed false as the fifth handler argument.
	 */
	public DataInfo getMediaResults(String from, String to, String client, String state) throws SQLException{
		MediaResultsHandler obj = new MediaResultsHandler();
		DataInfo info = obj.getMediaResults(from, to,client,state, false );
		return info;
	}
	public DataInfo getMediaResultsByLabel(String label) throws SQLException{
		MediaResultsHandler obj = new MediaResultsHandler();
		DataInfo infos = obj.getMediaResultsByLabel( label );
		return infos;
	}
	/**
	 * Same handler call as getDatumFromResults above.
	 */
	public DataInfo getNewdayStartTimesFromResults()  throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getDatumFromResults());
		return info;
	}
	public DataInfo getNewestStartFromMediaResults()  throws SQLException {
		MediaResultsHandler obj = new MediaResultsHandler();
		DataInfo info = obj.getNewestStartFromMediaResults();
		return info;
	}
	public DataInfo getNewestStartFromRestoreResults()  throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo info = toDataInfo(obj.getNewestStartFromRestoreResults());
		return info;
	}
	public DataInfo getNewestStartFromResults()  throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getNewestStartFromResults());
		return info;
	}
	public DataInfo getStartTimesFromRestoreResults()  throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo infos = toDataInfo(obj.getStartTimesFromRestoreResults());
		return infos;
	}
	/**
	 * Overload by datum; the four-argument form above passes a fixed false.
	 */
	public DataInfo getMediaResults( String datum ) throws SQLException {
		MediaResultsHandler mediaResultsHandler = new MediaResultsHandler();
		DataInfo info = mediaResultsHandler.getMediaResults(datum);
        return info;
	}
	public DataInfo getSmptPortByAccount(String accountName) throws SQLException {
		AccountsHandler accountsHandler = new AccountsHandler();
		DataInfo info = accountsHandler.getSmptPortByAccount(accountName);
        return info;
	}
		/**
		 * Raw value from ResultLblsHandler, wrapped.
		 */
		public DataInfo getSavesetsFromResultLbls( String label ) throws SQLException{
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = toDataInfo(obj.getSavesetsFromResultLbls( label ));
		return infos;
	}

	/**
	 * Both strings go to UserHandler.authoriseUser unchanged, and its DataInfo is the whole
	 * outcome.
	 */
	public DataInfo authoriseUser(String user, String password) throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.authoriseUser( user, password );
		return dataInfo;
	}

	/**
	 * Calls userAvailable on the handler.
	 */
	public DataInfo existUserForLogin(String user) throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.userAvailable( user );
		return dataInfo;
	}

	/**
	 * Reads the os.name system property of the JVM running this code, with no handler or database
	 * access; the flag keeps a new DataInfo's default.
	 */
	public DataInfo getOSName() {
		DataInfo dataInfo = new DataInfo();
        String os = System.getProperty("os.name");
        dataInfo.setData( os );
        return dataInfo;
	}

	public DataInfo getAllUser() throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.getAllUser();
        return dataInfo;
	}

	public DataInfo getAllUserNames() throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.getAllUserNames();
        return dataInfo;
	}

	public DataInfo deleteUser(String user) throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.deleteUser( user );
		return dataInfo;
	}
    public DataInfo updateUser(User user) throws SQLException {
    	UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.updateUser( user );
		return dataInfo;
	}
	public DataInfo insertUser(User user) throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo dataInfo = userHandler.insertUser( user );
		return dataInfo;
	}
	public DataInfo getTaskNames() throws SQLException {
		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.getTaskNames();
        return info;
	}
	public DataInfo getTaskGroupNames() throws SQLException {
		TaskGroupsHandler groupHandler = new TaskGroupsHandler();
		DataInfo info = groupHandler.getTaskGroupNames();
        return info;
	}
	/**
	 * Calls getMaxId on UserHandler.
	 */
	public DataInfo getMaxIdFromUsers() throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo info = userHandler.getMaxId();
        return info;
	}
	public DataInfo getSchedulesFromMigrationEvents(String object) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo infos = obj.getSchedulesFromMigrationEvents(object);
		return infos;
	}
	public DataInfo getUsersByName(String name) throws SQLException {
		UserHandler userHandler = new UserHandler();
		DataInfo info = userHandler.getUsersByName(name);
        return info;
	}
	public DataInfo getMigrationTasksByClientId(String clientId) throws SQLException{
		MigrationTasksHandler obj = new MigrationTasksHandler();
		DataInfo infos = obj.getMigrationTasksByClientId(clientId);
		return infos;
	}
	public DataInfo getValuesFromClientsAndMigrationTasks(String location) throws SQLException{
		MigrationTasksHandler obj = new MigrationTasksHandler();
		DataInfo infos = obj.getValuesFromClientsAndMigrationTasks(location);
		return infos;
	}
	public DataInfo getMigrationTaskNames() throws SQLException{
		MigrationTasksHandler obj = new MigrationTasksHandler();
		DataInfo infos = obj.getMigrationTaskNames();
		return infos;
	}
	public DataInfo getUsersByNameAndClient(String name, String client) throws SQLException {
		UserHandler obj = new UserHandler();
		DataInfo info = obj.getUsersByNameAndClient( name,client );
		return info;
	}
	public DataInfo getUsersByClient(String client) throws SQLException {
		UserHandler obj = new UserHandler();
		DataInfo info = obj.getUsersByClient( client );
		return info;
	}
	public DataInfo getScheduleFromMigrationEvents(String id) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo infos = obj.getScheduleFromMigrationEvents(id);
		return infos;
	}
	public DataInfo getMigrationEvent(String id) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo infos = obj.getMigrationEvent( id );
		return infos;
	}
	/**
	 * Fixes migration_events and id for deleteRow.
	 */
	public DataInfo deleteMigrationEvent(String id) throws SQLException {
		String tableName = "migration_events";
		String columnName = "id";
		String columnValue = id;
		return deleteRow(tableName, columnName, columnValue);
	}
	public DataInfo getObjectsFromMigrationEvents(String schedule)	throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo infos = obj.getObjectsFromMigrationEvents(schedule);
		return infos;
	}
	public DataInfo getObjectsFromRestoreEvents(String schedule)	throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo infos = obj.getObjectsFromRestoreEvents(schedule);
		return infos;
	}
	
	/**
	 * Passes a fixed false as the fourth handler argument.
	 */
	public DataInfo getMigrationResults(String from, String to, String client) throws SQLException{
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo infos = obj.getMigrationResults(from, to,client, false);
		return infos;
	}
	
	public DataInfo getMaxIdFromMigrationEvents()	throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo info = obj.getMaxIdFromMigrationEvents();
		return info;
	}
	public DataInfo getSesamDatesFromMigrationResults() throws SQLException{
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getSesamDatesFromMigrationResults();
		return info;
	}
	public DataInfo getMediaPoolsEvents() throws SQLException{
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediaPoolsEvents();
		return info;
	}

	/**
	 * Raw events from NewdayEventsHandler, wrapped.
	 */
	public DataInfo getNewdayEvents() throws SQLException {
		NewdayEventsHandler newdayEventsHandler = new NewdayEventsHandler();
		DataInfo info = toDataInfo(newdayEventsHandler.getNewdayEvents());
		return info;
	}

	/**
	 * The local variable is a RestoreTasksHandler; the raw result is wrapped.
	 */
	public DataInfo getAllRestoreTasks() throws SQLException {
		RestoreTasksHandler newdayEventsHandler = new RestoreTasksHandler();
		DataInfo info = toDataInfo(newdayEventsHandler.getAllRestoreTasks());
		return info;
	}
	/**
	 * Same handler call as retrieveMediaPools above.
	 */
	public DataInfo getMediaPools() throws SQLException {
		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo info = toDataInfo(mediaPoolsHandler.retrieveMediaPools());
        return info;
	}
	public DataInfo getAllMedia() throws SQLException {
		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.getAllMedia();
        return info;
	}
	public DataInfo getMigrationResultByMigrationId(String id) throws SQLException{
		MigrationResultsHandler migrationResultHandler = new MigrationResultsHandler();
		DataInfo info = migrationResultHandler.getMigrationResultByMigrationId(id);
		return info;
	}
	public DataInfo getSesamDatesFromRestoreResults() throws SQLException{
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo infos = toDataInfo(obj.getSesamDatesFromRestoreResults());
		return infos;
	}
	
	/**
	 * Object forms of delete, insert and update on DefaultsHandler, each returning its DataInfo
	 * unchanged.
	 */
	public DataInfo deleteDefault( Default deFault ) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.deleteDefault( deFault );
		return info;
	}
	public DataInfo insertDefault( Default deFault ) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.insertDefault( deFault );
		return info;
	}
	public DataInfo updateDefault( Default deFault ) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.updateDefault( deFault );
		return info;
	}
	public DataInfo getLoaderNumAndNameByHwDriveNum(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLoaderNumAndNameByHwDriveNum(driveNum);
		return info;
	}	
	public DataInfo getCountOfDriveNum(String driveNum) throws SQLException{
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getCountOfDriveNum(driveNum);
		return info;
	}
	/**
	 * Three pairs follow for task, restore and migration events: one call clears the interface
	 * name by drive number, the other updates over the interface, each on its event kind's
	 * handler.
	 */
	public DataInfo updateTaskEventSetINameToNull( String driveNum ) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler(); 
		DataInfo info = obj.updateTaskEventSetINameToNull( driveNum );
		return info;
	}
	public DataInfo updateTaskEventOverInterface( String driveNum ) throws SQLException  {
		TaskEventsHandler obj = new TaskEventsHandler(); 
		DataInfo info = obj.updateTaskEventOverInterface( driveNum );
		return info;
	}
	public DataInfo updateRestoreEventSetINameToNull( String driveNum ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.updateRestoreEventSetINameToNull( driveNum );
		return info;
	}
	public DataInfo updateRestoreEventOverInterface( String driveNum ) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.updateRestoreEventOverInterface( driveNum );
		return info;
	}
	public DataInfo updateMigrationEventSetINameToNull( String driveNum ) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo info = obj.updateMigrationEventSetINameToNull( driveNum );
		return info;
	}
	public DataInfo updateMigrationEventOverInterface( String driveNum ) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo info = obj.updateMigrationEventOverInterface( driveNum );
		return info;
	}
	
	/**
	 * One EventsHandler call by client id, rather than one handler per event kind as in the
	 * drive-number methods above.
	 */
	public DataInfo updateAllEventsSetINameToNullByClientId(String clientId) throws SQLException {
		EventsHandler eventsHandler = new EventsHandler();
		DataInfo info = eventsHandler.updateAllEventsSetINameToNullByClientId(clientId);
        return info;
	}
	
	public DataInfo getEvents2DimArrayByClientId(String clientId) throws SQLException{
		EventsHandler eventsHandler = new EventsHandler();
		DataInfo info = eventsHandler.getEvents2DimArrayByClientId(clientId);
		return info;
	}
	
	public DataInfo getEvents2DimArrayByDriveNum(String driveNum) throws SQLException{
		EventsHandler eventsHandler = new EventsHandler();
		DataInfo info = eventsHandler.getEvents2DimArrayByDriveNum(driveNum);
		return info;
	}
	public DataInfo getMigrationEventsByName(String migrationName) throws SQLException{
		MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();
		DataInfo info = migrationEventsHandler.getMigrationEventsByName(migrationName);
		return info;
	}
	
	public DataInfo getMigrationEventByDriveNum(String driveNum) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo info = obj.getMigrationEventByDriveNum(driveNum);
		return info;
	}
	
	public DataInfo getMigrationEventOverMediaPoolByDriveNum(String driveNum) throws SQLException{
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo info = obj.getMigrationEventOverMediaPoolByDriveNum(driveNum);
		return info;
	}
	
	public DataInfo getMigrationEventsByClientId(String clientId) throws SQLException {
		MigrationEventsHandler migrationEventsHandler = new MigrationEventsHandler();
		DataInfo info = migrationEventsHandler.getMigrationEventsByClientId(clientId);
		return info;
	}
	
	/**
	 * Calls getRestoreEventOverMediaPoolByDriveNum on the handler, the same call as the next
	 * method, so both return the same result.
	 */
	public DataInfo getRestoreEventByDriveNum(String driveNum) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getRestoreEventOverMediaPoolByDriveNum(driveNum);
		return info;
	}

	public DataInfo getRestoreEventOverMediaPoolByDriveNum(String driveNum) throws SQLException{
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getRestoreEventOverMediaPoolByDriveNum(driveNum);
		return info;
	}
	
	public DataInfo getRestoreEventsByClientId(String clientId) throws SQLException {
		RestoreEventsHandler taskEventsHandler = new RestoreEventsHandler();
		DataInfo info = taskEventsHandler.getRestoreEventsByClientId(clientId);
		return info;
	}
	
	/**
	 * Calls getTaskEventByDriveNum, a different handler method from the OverMediaPool lookup
	 * below.
	 */
	public DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventByDriveNum(driveNum);
		return info;
	}
	public DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException{
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventOverMediaPoolByDriveNum(driveNum);
		return info;
	}
	public DataInfo getTaskEventsByClientId(String clientId) throws SQLException {
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.getTaskEventsByClientId(clientId);
		return info;
	}
	public DataInfo getNewestStartFromMigrationResults()  throws SQLException {
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getNewestStartFromMigrationResults();
		return info;
	}
	public DataInfo getMigrationResults() throws SQLException {
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getMigrationResults();
		return info;
	}
	/**
	 * deleteDefaultWithLike and getDefaultWithLike take the same key and user pair in the same
	 * order.
	 */
	public DataInfo deleteDefaultWithLike(String key, String userName) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.deleteDefaultWithLike(key, userName);
        return info;
	}
	
	public DataInfo getDefaultWithLike(String key, String userName) throws SQLException{
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.getDefaultWithLike(key, userName);
        return info;
	}
	
	public DataInfo getTaskNamesFromResults()	throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.getTaskNamesFromResults());
		return infos;
	}
	public DataInfo removeMediaPoolEvent(String id) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.removeMediaPoolEvent(id);
		return infos;
	}
	/**
	 * No-argument overload; getDefaults(String) above filters by user.
	 */
	public DataInfo getDefaults() throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo infos = obj.getDefaults();
		return infos;
	}
	public DataInfo getResultLblsByLabel(String label) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = toDataInfo(obj.getResultLblsByLabel(label));
		return infos;
	}
	
	public DataInfo getLoaderDevices(String loader) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.getLoaderDevices(loader);
		return infos;
	}
	
	public DataInfo getAllLoaderDevices() throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.getAllLoaderDevices();
		return infos;
	}
	
	public DataInfo insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.insertLoaderDevice(loaderDevice);
		return infos;
	}
	
	public DataInfo updateLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.updateLoaderDevice(loaderDevice);
		return infos;
	}
	
	public DataInfo deleteLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.deleteLoaderDevice(loaderDevice);
		return infos;
	}
	
	public DataInfo getCommandEventByCommand(String command) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo info = obj.getCommandEventByCommand(command);
		return info;
	}

	/*
	 * The DataService members of the 001 form (moved in from the 001 RemoteData, on the built
	 * handlers).
	 */
	public DataInfo getCommandNamesByClientId(String clientId) throws SQLException {
		// Keyed by client id, on CommandEventsHandler, returned unchanged.
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getCommandNamesByClientId(clientId);
		return infos;
	}

	public DataInfo updateEolInResults(String saveset, String eol) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// saveset first, then eol; the raw result is wrapped.
		DataInfo info = toDataInfo(obj.updateEolInResults(saveset, eol));
		return info;
	}

	public DataInfo getColumns(String tableName, String columns, ColumnOrder columnOrder) throws SQLException {
		// The table name, a columns string and a ColumnOrder go to DBHandler unchanged.
		DBHandler obj = new DBHandler();
		DataInfo infos = obj.getColumns(tableName, columns, columnOrder);
		return infos;
	}

	/**
	 * The built ClientsHandler selects by client and backup type only; the operating system is not applied.
	 */
	public DataInfo getClientsViaBackupType(String clientId, String backupType, String clientOS) throws SQLException {
		// Resolves to the two-argument overload above, so the result is the ClientsHandler value
		// wrapped by toDataInfo.
		return getClientsViaBackupType(clientId, backupType);
	}

	/**
	 * The built MediaPoolsHandler excludes the listed pools only; inactive pools are not told apart.
	 */
	public DataInfo getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) throws SQLException {
		// Resolves to the one-argument overload, so either boolean gives the same result as
		// getNamesFromMediaPools(excludePoolsList).
		return getNamesFromMediaPools(excludePoolsList);
	}

	/**
	 * The built ResultsHandler has no results of other servers to show or hide.
	 */
	public DataInfo getResults(String auftrag, String from, String to, String allowedClients,
			boolean hideMigrated, boolean brokenBackups, boolean showExternResults) throws SQLException {
		// Calls the six-argument overload, so showExternResults true and false give the same
		// DataInfo for otherwise equal arguments.
		return getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups);
	}

	/**
	 * The built ResultsHandler reads on its own connection (no cyclic context) and has no results
	 * of other servers to show or hide.
	 */
	public DataInfo getResults(String from, String to, String client, boolean cyclicContext, boolean showExternResults) throws SQLException {
		// Calls the three-argument overload, so any pair of booleans gives the same DataInfo as
		// getResults(from, to, client).
		return getResults(from, to, client);
	}

	public DataInfo getMigrationTaskEol() throws SQLException {
		// Reads through getDefaultsValue with a fixed key and user name, so the data is the stored
		// value string, or the empty string when no row exists.
		String key = "migration_task_eol"; //$NON-NLS-1$
		String userName = "sesam";
		return getDefaultsValue(key, userName);
	}

	/**
	 * The media pools of the given names (each read as MediaPoolsHandler.retrieveMediaPools(name) reads it).
	 */
	public DataInfo getMediaPools(String[] names) throws SQLException {
		// One handler serves every name; pools are appended in name order, a null result adds
		// nothing and a name matching two pools adds both, so names {"A", "B"} where A yields one
		// pool and B null give a one-element array.
		MediaPoolsHandler obj = new MediaPoolsHandler();
		Vector<MediaPool> v = new Vector<MediaPool>();
		for (int i = 0; i < names.length; i++) {
			// This name-taking retrieveMediaPools overload returns a MediaPool[] directly, not a
			// DataInfo.
			MediaPool[] pools = obj.retrieveMediaPools(names[i]);
			if (pools != null) {
				for (int j = 0; j < pools.length; j++) {
					v.add(pools[j]);
				}
			}
		}
		// Converting to a typed MediaPool[] lets callers cast the data to that array type; an
		// empty names array gives an empty array, and toDataInfo leaves the flag at its default.
		return toDataInfo(v.toArray(new MediaPool[v.size()]));
	}

	/**
	 * The slots of the loaders, for RemoteLicCheck (moved in from the 001 RemoteData).
	 */
	public DataInfo getUsedSlotsCount() throws SQLException {
		// Raw count from HwLoadersHandler, wrapped.
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = toDataInfo(obj.getUsedSlotsCount());
		return info;
	}

	/**
	 * The pools as retrieveMediaPools() reads them: the built MediaPoolsHandler does not tell
	 * inactive pools apart (the form of the 001 RemoteData, which TestRemoteData calls).
	 */
	public DataInfo retrieveMediaPools(boolean excludeInactivePools) throws SQLException {
		// Returns the no-argument result, so true and false give the same DataInfo.
		return retrieveMediaPools();
	}

	/**
	 * The drive group of the media pool (moved in from the 001 RemoteData).
	 */
	public DataInfo getDriveGroupByMediaPool(String name) throws SQLException {
		// Same handler call as getDriveGroup above.
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupsByMediaPool(name);
		return info;
	}

	/*
	 * Moved in from the 001 RemoteData: the DataService forms that the getopt command line reads through CliDataAccess.
	 */
	@Override
	public DataInfo removeTermsByTask(String task) throws SQLException {
		// Deletes terms by task name through TermsHandler.
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.removeTermsByTask(task);
		return info;
	}

	/**
	 * Public name getAllResults, handler method retrieveResults; the raw result is wrapped.
	 */
	@Override
	public DataInfo getAllResults() throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = toDataInfo(obj.retrieveResults());
		return infos;
	}

	/**
	 * Both arrays and the two strings are forwarded in order; the raw result is wrapped.
	 */
	@Override
	public DataInfo getDateOfLastBackup(String[] fdiTypes, String[] states,	String task, String choosenClient) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = toDataInfo(obj.getDateOfLastBackup(fdiTypes, states, task, choosenClient));
		return info;
	}

	/**
	 * serverLog is a constructor argument of ProfilesHandler, not of its query method, so each
	 * call builds a new handler with its own setting.
	 */
	@Override
	public DataInfo getNamesFromProfiles(String prefNode, String prefUser, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getNamesFromProfiles(prefNode, prefUser);
		return info;
	}

	/**
	 * Same construction as above; the four query strings go on in order profilName, node, prefKey,
	 * userName.
	 */
	@Override
	public DataInfo getProfiles(String profilName, String node, String prefKey, String userName, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getProfiles(profilName, node, prefKey, userName);
		return info;
	}

	/**
	 * The number of drives of each client, by client id (the 001 RemoteData reads them in one call that no
	 * handler holds; here each client's count as HwDrivesHandler counts it).
	 */
	@Override
	public DataInfo getDriveCounters() throws SQLException {
		// One count query per client: ids from getIdsFromClients, then each count; clients "1" and
		// "2" with two and zero drives give {1=2, 2=0}, and no clients give an empty Hashtable.
		Hashtable<String, Integer> counters = new Hashtable<String, Integer>();
		// One HwDrivesHandler is reused for every client in the loop.
		HwDrivesHandler drives = new HwDrivesHandler();
		for (String clientId : new ClientsHandler().getIdsFromClients()) {
			// Hashtable rejects null keys and values, so each id and each count's data must be
			// non-null; the cast needs the data to be an Integer, and a repeated id keeps its last
			// count.
			counters.put(clientId, (Integer) drives.getHwDrivesCountByClientId(clientId).getData());
		}
		// The map itself becomes the data; toDataInfo leaves the flag at its default.
		return toDataInfo(counters);
	}

	/*
	 * The notification forms of the DataService (the older client's NotificationDataAccess), on the
	 * NotificationsHandler as the 001 RemoteData calls it.
	 */
	@Override
	public DataInfo getNotification(String id) throws SQLException {
		// Each notification method builds a NotificationsHandler and returns its DataInfo
		// unchanged; none goes through toDataInfo.
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.getNotification(id);
		return info;
	}

	@Override
	public DataInfo getRssNotification(String id) throws SQLException {
		// One of three getRssNotification overloads: by id here, by title and description, and by
		// those plus a publishing date.
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.getRssNotification(id);
		return info;
	}

	/**
	 * The Date object is passed to the handler as given.
	 */
	@Override
	public DataInfo getRssNotification(String title, String description, Date publishingDate) throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.getRssNotification(title, description, publishingDate);
		return info;
	}

	@Override
	public DataInfo getAllRssNotifications() throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.getAllRssNotifications();
		return info;
	}

	@Override
	public DataInfo getRssNotification(String title, String description) throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.getRssNotification(title, description);
		return info;
	}

	/** Stores a new notification (getopt cli.CliNotification, through CajoDataAccess). */
	public DataInfo insertNotification(Notification notification) throws SQLException {
		// Returns the handler's DataInfo directly.
		NotificationsHandler obj = new NotificationsHandler();
		return obj.insertNotification(notification);
	}

	@Override
	public DataInfo updateNotifications(Notification[] infos) throws SQLException {
		// The whole array goes to the handler in one call.
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.updateNotifications(infos);
		return info;
	}

	@Override
	public DataInfo getAllNotAcknowledgedNotifications() throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.getAllNotAcknowledgedNotifications();
		return info;
	}

	@Override
	public DataInfo updateNotificationWithActionCloseToResolved() throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.updateNotificationWithActionCloseToResolved();
		return info;
	}

	@Override
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user) throws SQLException {
		// The id array and the user name are forwarded together in one call.
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.updateNotificationSetAcknowledgedToResolved(notificationIDs, user);
		return info;
	}

	@Override
	public DataInfo updateNotificationAckComment(String id, String comment) throws SQLException {
		// id first, then comment.
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.updateNotificationAckComment(id, comment);
		return info;
	}
}
