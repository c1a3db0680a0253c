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

/**
 * Server-side implementation of DataService. Every method builds a new handler for the call and
 * forwards to it, so the only state kept between calls is the logger. A few methods reshape the
 * result: they keep the handler's DataInfo but replace its data with a single field or a plain
 * value.
 */
public class RemoteData implements DataService {

	/**
	 * The logger is obtained once per instance and is the only field. This keeps the class free of
	 * per-call state.
	 */
	private final SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Each instantiation is logged at debug level, so the log shows how often the service object
	 * is created.
	 */
	public RemoteData() {
		sesamLogger.debug("new instance of RemoteData()");
	}
	/**
	 * Logs the names of all public methods of this class.
	 */
	public void traceMethods() {
		// Class.getMethods returns every public method, including inherited ones such as those of
		// Object. The trace therefore lists more names than this class declares.
		Method[] methods = null;
		try {
			// A failure here is only logged as a warning. The loop below then runs with methods
			// still null.
			methods = getClass().getMethods();
		} catch (Exception e) {
			sesamLogger.warn("traceMethods(): " + e.toString());
		}
		sesamLogger.debug("methods of class " + getClass().getName() + ":");
		for (Method method: methods) {
			sesamLogger.debug(" " + method.getName());
		}
		// The empty debug line closes the method list in the log.
		sesamLogger.debug("");
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#isAvailable()
	 */
	@Override
	public String isAvailable() {
		// This returns a fixed text without touching the database or any handler. It answers even
		// when the data layer cannot be reached.
		return "remote data service is available.";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediapoolLocations() throws SQLException {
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
		// Here the handler returns a raw result that is wrapped into a new DataInfo. The other
		// save calls pass back the handler's own DataInfo.
		DataInfo success = new DataInfo(obj.saveMediapoolLocations(infos),"sql TODO");
		return success;
	}

	String getCVSId() {
		return "$Id: RemoteData.java,v 1.367 2013/07/04 16:20:42 devuser Exp $";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediapoolRelations(String poolName) throws SQLException {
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
		// The handler's DataInfo is returned as is, unlike saveMediapoolLocations, which wraps its
		// result.
		DataInfo success = obj.saveMediapoolRelations(infos);
		return success;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediapoolRelationsCount(String location) throws SQLException {
		MediapoolRelationsHandler obj = new MediapoolRelationsHandler();
		DataInfo count = obj.retrieveMediapoolRelationsCount(location);
		return count;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveMediaPools(boolean excludeInactivePools) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// The flag is forwarded unchanged. Filtering of inactive pools happens in
		// MediaPoolsHandler.
		DataInfo infos = obj.retrieveMediaPools(excludeInactivePools);
		return infos;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public DataInfo retrieveLoaders() throws SQLException {
		LoadersHandler obj = new LoadersHandler();
		DataInfo infos = obj.retrieveLoaders();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#retrieveMedia(de.dorrora.sesam.gui.common.db.FilterSet)
	 */
	@Override
	public DataInfo retrieveMedia(FilterSet filterSet) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.retrieveMedia(filterSet);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCommandEvent(java.lang.String)
	 */
	@Override
	public DataInfo getCommandEvent(String id) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo info = obj.getCommandEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDefaultsValue(java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo getDefaultsValue(String key, String userName) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.getDefaultsValue(key, userName);
		// When no stored value is found, the data becomes an empty string rather than staying
		// null. Callers therefore always get a String here, never null and never a Default object.
		if (info.getData() == null) {
			info.setData("");
		} else {
			// The Default record is replaced by its value as a new String, so only the value
			// itself goes back to the caller.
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
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getMediaPool(name);
		// The data is cast and dereferenced without a null check. A pool name that finds no row
		// therefore throws NullPointerException instead of returning an empty result. Only the
		// media string of the pool is returned.
		MediaPool mediaPool = (MediaPool)info.getData();
		info.setData(mediaPool.getMediaStrg());
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNamesFromMediaPools(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		// Both the exclusion list and the inactive flag are handled by MediaPoolsHandler. This
		// method adds no filtering of its own.
		DataInfo infos = obj.getNamesFromMediaPools(excludePoolsList, excludeInactivePools);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumsFromHwDrives()
	 */
	@Override
	public DataInfo getDriveNumsFromHwDrives() throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrives();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaLabels()
	 */
	@Override
	public DataInfo getMediaLabels() throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getMediaLabels();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getBackupTypeFromTasks(java.lang.String)
	 */
	@Override
	public DataInfo getBackupTypeFromTasks(String task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		// The full task is fetched and then narrowed to one field, so the cost is that of a
		// complete task lookup.
		DataInfo dataInfo = obj.getTask(task);
		// If the task lookup finds nothing, the DataInfo is returned unchanged with null data.
		// Otherwise the Task object is replaced by its backup type string.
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
		TaskGroupsHandler obj = new TaskGroupsHandler();
		DataInfo infos = obj.getGrpNamesFromTaskGroups();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromMediapoolsEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromMediapoolsEvents(String id) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo dataInfo = obj.getMediapoolsEvent(id);
		// The same DataInfo is reused: the event record is replaced by its schedule. A missing
		// event makes info null here and throws NullPointerException on the next line.
		MediapoolsEvent info = (MediapoolsEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromTaskEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromTaskEvents(String id) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo dataInfo = obj.getTaskEvent(id);
		// As with the media pool events, the TaskEvent is swapped for its schedule in the
		// handler's DataInfo. There is no null check before the dereference.
		TaskEvent info = (TaskEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromRestoreEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromRestoreEvents(String id) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo dataInfo = obj.getRestoreEvent(id);
		// The RestoreEvent is swapped for its schedule in the same DataInfo. A lookup that returns
		// null data throws here rather than returning an empty result.
		RestoreEvent info = (RestoreEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromCommandEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromCommandEvents(String id) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo dataInfo = obj.getCommandEvent(id);
		// The CommandEvent is swapped for its schedule. The id must match an existing event, or
		// the dereference on the next line throws NullPointerException.
		CommandEvent info = (CommandEvent)dataInfo.getData();
		dataInfo.setData(info.getSchedule());
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getSchedule(java.lang.String)
	 */
	@Override
	public DataInfo getSchedule(String name) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		// This returns the whole Schedule record as delivered by the handler. The
		// getScheduleFrom... methods return only the schedule of an event.
		DataInfo dataInfo = obj.getSchedule(name);
		return dataInfo;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getTaskEvent(java.lang.String)
	 */
	@Override
	public DataInfo getTaskEvent(String id) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getRestoreEvent(java.lang.String)
	 */
	@Override
	public DataInfo getRestoreEvent(String id) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getRestoreEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediapoolsEvent(java.lang.String)
	 */
	@Override
	public DataInfo getMediapoolsEvent(String id) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediapoolsEvent(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveGroupByMediaPool(java.lang.String)
	 */
	@Override
	public DataInfo getDriveGroupByMediaPool(String name) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupsByMediaPool(name);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumsByGrpId(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumsByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj =  new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByGrpId(grpId);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNamesFromClients()
	 */
	@Override
	public DataInfo getNamesFromClients() throws SQLException {
		ClientsHandler obj =new ClientsHandler();
		DataInfo infos = obj.getNamesFromClients();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumFromRestoreTasks(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumFromRestoreTasks(String rTask) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = obj.getDriveNumFromRestoreTasks(rTask);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getSaveSetFromRestoreTasks(java.lang.String)
	 */
	@Override
	public DataInfo getSaveSetFromRestoreTasks(String rTask) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = obj.getSaveSetFromRestoreTasks(rTask);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getINamesFromInterfaces(java.lang.String)
	 */
	@Override
	public DataInfo getINamesFromInterfaces(String grpName) throws SQLException {
		InterfacesHandler obj =  new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfaces(grpName);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getLabelsFromMedia(java.lang.String)
	 */
	@Override
	public DataInfo getLabelsFromMedia(String pool) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.getLabelsFromMedia(pool);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNextExecFromTerms(java.lang.String)
	 */
	@Override
	public DataInfo getNextExecFromTerms(String schedule) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo dataInfo = obj.getNextExecFromTerms(schedule);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeCommandEvent(de.dorrora.sesam.gui.common.info.CommandEvent)
	 */
	@Override
	public DataInfo storeCommandEvent(CommandEvent commandEvent) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo dataInfo = obj.storeCommandEvent(commandEvent);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeTerm(de.dorrora.sesam.gui.common.info.Term)
	 */
	@Override
	public DataInfo storeTerm(Term term) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo dataInfo = obj.storeTerm(term);
		return dataInfo;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeMediapoolsEvent(de.dorrora.sesam.gui.common.info.MediapoolsEvent)
	 */
	@Override
	public DataInfo storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.storeMediapoolEvent(mediapoolsEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeTaskEvent(de.dorrora.sesam.gui.common.info.TaskEvent)
	 */
	@Override
	public DataInfo storeTaskEvent(TaskEvent taskEvent) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.storeTaskEvent(taskEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeRestoreEvent(de.dorrora.sesam.gui.common.info.RestoreEvent)
	 */
	@Override
	public DataInfo storeRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.storeRestoreEvent(restoreEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeSchedule(de.dorrora.sesam.gui.common.info.Schedule)
	 */
	@Override
	public DataInfo storeSchedule(Schedule schedule) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.storeSchedule(schedule);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#updateSchedule(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo updateSchedule(String tableName, String oldValue, String newValue) throws SQLException {
		// Schedule renaming goes through the generic ViewsHandler with a table name, unlike the
		// other schedule calls, which use SchedulesHandler.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.updateSchedule(tableName, oldValue, newValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#deleteRow(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo deleteRow(String tableName, String columnName, String columnValue) throws SQLException {
		// This is the single-column form: rows of tableName where columnName equals columnValue.
		// The overload further down matches on two columns.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.deleteRow(tableName, columnName, columnValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#deleteFromCalSheets(java.lang.String)
	 */
	@Override
	public DataInfo deleteFromCalSheets(String idValue) throws SQLException, ParseException {
		CalSheetsHandler obj = new CalSheetsHandler();
		// ParseException is declared because the handler may throw it. This method does no parsing
		// itself.
		DataInfo info = obj.deleteFromCalSheets(idValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#updateTermsExec(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo updateTermsExec(String nextExec, String nextEnd, String schedule) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.updateTermsExec(nextExec, nextEnd, schedule);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNamesFromSchedules()
	 */
	@Override
	public DataInfo getNamesFromSchedules() throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo infos = obj.getNamesFromSchedules();
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMaxIdFromTerms()
	 */
	@Override
	public DataInfo getMaxIdFromTerms() throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getMaxIdFromTerms();
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCount(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo getCount(String tableName, String columnName, String columnValue) throws SQLException {
		// The table name, column name and value are passed through unchanged to ViewsHandler.
		// getMediaCount depends on this method.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.getCount(tableName, columnName, columnValue);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumByMediaPoolName(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumByMediaPoolName(String poolName) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumByMediaPoolName(poolName);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getINamesFromInterfaces(java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo getINamesFromInterfaces(String driveGroup, String taskDrive) throws SQLException {
		// This is the two-argument overload, selecting interface names by drive group and task
		// drive. The one-argument form above selects by group name only.
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfaces(driveGroup, taskDrive);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getIdFromRestoreEvents(java.lang.String)
	 */
	@Override
	public DataInfo getIdFromRestoreEvents(String name) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getIdFromRestoreEvents(name);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getRTasksFromRestoreTasksByRestTyp(java.lang.String)
	 */
	@Override
	public DataInfo getRTasksFromRestoreTasksByRestTyp(String restTyp) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getRTasksFromRestoreTasksByRestTyp(restTyp);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getExternTasksFromTask(java.lang.Boolean)
	 */
	@Override
	public DataInfo getExternTasksFromTask(Boolean useExtern) throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getExternTasksFromTask(useExtern);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNewdayEvent(java.lang.String)
	 */
	@Override
	public DataInfo getNewdayEvent(String id) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.getNewdayEvent(id);
		return info;

	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleFromNewdayEvents(java.lang.String)
	 */
	@Override
	public DataInfo getScheduleFromNewdayEvents(String id) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.getNewdayEvent(id);
		// The NewdayEvent is swapped for its schedule in the same DataInfo. This needs the id to
		// match a stored event, because there is no null check.
		NewdayEvent newdayEvent = (NewdayEvent)info.getData();
		info.setData(newdayEvent.getSchedule());
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#storeNewdayEvent(de.dorrora.sesam.gui.common.info.NewdayEvent)
	 */
	@Override
	public DataInfo storeNewdayEvent(NewdayEvent newdayEvent) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.storeNewdayEvent(newdayEvent);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getHwDrive(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getHwDrive(String id, boolean cyclicContext) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// The cyclicContext flag is passed through to the handler unchanged.
		DataInfo info = obj.getHwDrive(id, cyclicContext);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getActiveResults(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getActiveResults(String driveNum, boolean cyclicContext) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// The cyclicContext flag is passed through unchanged. The selection of active results is
		// done by ResultsHandler.
		DataInfo infos = obj.getActiveResults(driveNum, cyclicContext);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCurLabelsFromMedia()
	 */
	@Override
	public DataInfo getCurLabelsFromMedia() throws SQLException, ParseException {
		MediaHandler obj = new MediaHandler();
		// ParseException comes from MediaHandler.getCurLabelsFromMedia and is passed on to the
		// caller.
		DataInfo v = obj.getCurLabelsFromMedia();
		return v;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getLoaderContents(java.lang.String)
	 */
	@Override
	public DataInfo getLoaderContents(String loaderNum) throws SQLException {
		LoaderContentsHandler obj = new LoaderContentsHandler();
		DataInfo infos = obj.getLoaderContents(loaderNum);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDrivesTypFromHwDrives(java.lang.String)
	 */
	@Override
	public DataInfo getDrivesTypFromHwDrives(String loaderNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDrivesTypFromHwDrives(loaderNum);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#deleteRow(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo deleteRow(String tableName, String columnName1, String columnValue1, String columnName2, String columnValue2) throws SQLException {
		// This is the two-column overload of deleteRow. Both name/value pairs are forwarded
		// together to ViewsHandler.
		ViewsHandler obj = new ViewsHandler();
		DataInfo info = obj.deleteRow(tableName, columnName1, columnValue1, columnName2, columnValue2);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaTypeFromCapacities(java.lang.String)
	 */
	@Override
	public DataInfo getMediaTypeFromCapacities(String drivesTyp) throws SQLException {
		CapacitiesHandler obj = new CapacitiesHandler();
		DataInfo info = obj.getMediaTypeFromCapacities(drivesTyp);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getSlotsFromHwLoaders(java.lang.String)
	 */
	@Override
	public DataInfo getSlotsFromHwLoaders(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.getSlotsFromHwLoaders(loaderNum);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediapoolsEventsByName(java.lang.String)
	 */
	@Override
	public DataInfo getMediapoolsEventsByName(String name) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.getMediapoolsEventsByName(name);
		return infos;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getScheduleCount()
	 */
	@Override
	public DataInfo getScheduleCount() throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.retrieveCount("");
		info.setData(new Integer(0));
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMedia(java.lang.String)
	 */
	@Override
	public DataInfo getMedia(String label) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.getMedia(label);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getDriveNumFromHwDrives(java.lang.String)
	 */
	@Override
	public DataInfo getDriveNumFromHwDrives(String label) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDriveNumFromHwDrives(label);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#updateMedia(java.lang.String, java.lang.String)
	 */
	@Override
	public DataInfo updateMedia(String sperrkz, String label) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.updateMedia(sperrkz, label);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getExecFromSchedules(java.lang.String)
	 */
	@Override
	public DataInfo getExecFromSchedules(String name) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getExecFromSchedules(name);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getNextExecFromTermsById(java.lang.String)
	 */
	@Override
	public DataInfo getNextExecFromTermsById(String id) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.getNextExecFromTermsById(id);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediapoolsEventsCount(java.lang.String)
	 */
	@Override
	public DataInfo getMediapoolsEventsCount(String object) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediapoolsEventsCount(object);
		return info;
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getMediaCount(java.lang.String)
	 */
	@Override
	public DataInfo getMediaCount(String pool) throws SQLException {
		// This is a fixed case of getCount, counting rows of table "media" whose "pool" column
		// equals the given pool name. Any change to getCount or to ViewsHandler.getCount also
		// changes this result.
		String tableName = "media";
		String columnName = "pool";
		String columnValue = pool;
		// This calls this class's own getCount rather than a handler directly, so an override of
		// getCount in a subclass also applies here.
		return getCount(tableName, columnName, columnValue);
	}
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.DataService#getCalSheetsByStart(java.lang.String, boolean)
	 */
	@Override
	public DataInfo getCalSheetsByStart(String start, boolean cyclicContext) throws SQLException {
		CalSheetsHandler obj = new CalSheetsHandler();
		// The start value and cyclicContext flag are forwarded as given. No date parsing takes
		// place in this method.
		DataInfo infos = obj.getCalSheetsByStart(start, cyclicContext);
		return infos;
	}
}
