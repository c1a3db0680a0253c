package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandsHandler;
import de.dorrora.sesam.gui.server.db.DriveGroupsHandler;
import de.dorrora.sesam.gui.server.db.DriveTypesHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.MediapoolLocationsHandler;
import de.dorrora.sesam.gui.server.db.MigrationTasksHandler;
import de.dorrora.sesam.gui.server.db.PreferencesHandler;
import de.dorrora.sesam.gui.server.db.RestoreEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreTasksHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SQLHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;
import de.dorrora.sesam.gui.server.db.TransactionHandler;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.restapi.dao.OperSystemsDao;
import java.sql.SQLException;
import java.util.Vector;

public class RemoteData implements DataService {

	@Override
	public DataInfo getMediaPoolsAndDriveGroups(String name) throws SQLException {

		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo infos = mediaPoolsHandler.getMediaPoolsAndDriveGroups(name);

		return infos;
	}

	@Override
	public DataInfo getMediapoolLocationsCount() throws SQLException {

		String tableName = "mediapool_locations";
		String columnName = null;
		String columnValue = null;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo updateMediaPool(MediaPool mediaPool) throws SQLException {

		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo info = mediaPoolsHandler.updateMediaPool(mediaPool);

		return info;
	}

	@Override
	public DataInfo getNextTaskOrderFromTaskGroupRelations(String grpName) throws SQLException {

		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.getNextTaskOrderFromTaskGroupRelations(grpName);

		return info;
	}

	@Override
	public DataInfo getTaskEventsByObject(String object) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo infos = taskEventsHandler.getTaskEventsByObject(object);

		return infos;
	}

	@Override
	public DataInfo getTasksCount(String task) throws SQLException {

		String tableName = "tasks";
		String columnName = "task";
		String columnValue = task;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getTermBySchedule(String schedule) throws SQLException {

		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.getTermBySchedule(schedule);

		return info;
	}

	@Override
	public DataInfo getTerm(String id) throws SQLException {

		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.getTerm(id);

		return info;
	}

	@Override
	public DataInfo insertTaskEvent(TaskEvent taskEvent) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.insertTaskEvent(taskEvent);

		return info;
	}

	@Override
	public DataInfo resetLaderAndSlotFromMedia(String lader, String slot) throws SQLException {

		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.resetLoaderAndSlotFromMedia(lader, slot);

		return info;
	}

	@Override
	public DataInfo updateMedia(Media media) throws SQLException {

		MediaHandler mediaHandler = new MediaHandler();
		DataInfo info = mediaHandler.updateMedia(media);

		return info;
	}

	@Override
	public DataInfo getOsFromClients(String name) throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.getOsFromClients(name);

		return info;
	}

	@Override
	public DataInfo getPlatformFromOperSystems(String os) {

		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(SpringUtils.getBean(OperSystemsDao.class).get(os).getPlatform());

		return dataInfo;
	}

	@Override
	public DataInfo getIdsFromClients() throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo infos = clientsHandler.getIdsFromClients();

		return infos;
	}

	@Override
	public DataInfo getBackupTypeFromResults(String task, String cnt, String startTim) throws SQLException {

		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = resultsHandler.getBackupTypeFromResults(task, cnt, startTim);

		return info;
	}

	@Override
	public DataInfo getValuesFromClientsAndTasks(String location) throws SQLException {

		TasksHandler tasksHandler = new TasksHandler();
		DataInfo infos = tasksHandler.getValuesFromClientsAndTasks(location);

		return infos;
	}

	@Override
	public DataInfo getValuesFromClientsAndRestoreTasks(String location) throws SQLException {

		RestoreTasksHandler restoreTasksHandler = new RestoreTasksHandler();
		DataInfo infos = restoreTasksHandler.getValuesFromClientsAndRestoreTasks(location);

		return infos;
	}

	@Override
	public DataInfo getMediaPoolsCountByDriveGrp(String driveGrp) throws SQLException {

		String tableName = "media_pools";
		String columnName = "drive_grp";
		String columnValue = driveGrp;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getNamesFromMediaPoolsByDriveGrp(String driveGrp) throws SQLException {

		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo infos = mediaPoolsHandler.getNamesFromMediaPoolsByDriveGrp(driveGrp);

		return infos;
	}

	@Override
	public DataInfo getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException {

		HwDrivesHandler hwDrivesHandler = new HwDrivesHandler();
		DataInfo infos = hwDrivesHandler.getLoaderDrivesFromHwDrivesByGrpId(grpId);

		return infos;
	}

	@Override
	public DataInfo getGrpNameCount(String grpName) throws SQLException {

		String tableName = "drive_groups";
		String columnName = "grp_name";
		String columnValue = grpName;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getClientsViaBackupType(String clientId, String backupType, String clientOS) throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo infos = clientsHandler.getClientsViaBackupType(clientId, backupType, clientOS);

		return infos;
	}

	@Override
	public DataInfo copyPreferences(String fromUser, String toUser, boolean serverLog) throws SQLException {

		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo info = preferencesHandler.copyPreferences(fromUser, toUser);

		return info;
	}

	@Override
	public DataInfo getPrefNodesFromPreferences(boolean serverLog) throws SQLException {

		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo infos = preferencesHandler.getPrefNodesFromPreferences();

		return infos;
	}

	@Override
	public DataInfo getPrefUsersFromPreferences(boolean serverLog) throws SQLException {

		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo infos = preferencesHandler.getPrefUsersFromPreferences();

		return infos;
	}

	@Override
	public DataInfo getPreferenceValue(String prefNode, String prefKey, String prefUser, boolean serverLog)
			throws SQLException {

		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo info = preferencesHandler.getPreferenceValue(prefNode, prefKey, prefUser);

		return info;
	}

	@Override
	public DataInfo getPreferencesByPrefUsers(String prefUser, boolean serverLog) throws SQLException {

		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo infos = preferencesHandler.getPreferencesByPrefUsers(prefUser);

		return infos;
	}

	@Override
	public DataInfo deletePreferences(String name, boolean serverLog) throws SQLException {

		PreferencesHandler preferencesHandler = new PreferencesHandler(serverLog);
		DataInfo info = preferencesHandler.deletePreferences(name);

		return info;
	}

	@Override
	public DataInfo getCommands() throws SQLException {

		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo infos = commandsHandler.getCommands();

		return infos;
	}

	@Override
	public DataInfo saveCommands(Command[] infos) throws SQLException {

		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.saveCommands(infos);

		return info;
	}

	@Override
	public DataInfo getNamesFromCommands() throws SQLException {

		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo infos = commandsHandler.getNamesFromCommands();

		return infos;
	}

	@Override
	public DataInfo getCommand(String name) throws SQLException {

		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.getCommand(name);

		return info;
	}

	@Override
	public DataInfo getMediapoolInTaskEventsCount(String mediaPool) throws SQLException {

		String tableName = "task_events";
		String columnName = "media_pool";
		String columnValue = mediaPool;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getMediapoolInRestoreEventsCount(String mediaPool) throws SQLException {

		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.getMediapoolInRestoreEventsCount(mediaPool);

		return info;
	}

	@Override
	public DataInfo getTaskEventsByMediaPool(String mediaPool) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo infos = taskEventsHandler.getTaskEventsByMediaPool(mediaPool);

		return infos;
	}

	@Override
	public DataInfo getRestoreEventsByMediaPool(String mediaPool) throws SQLException {

		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo infos = restoreEventsHandler.getRestoreEventsByMediaPool(mediaPool);

		return infos;
	}

	@Override
	public DataInfo getDefaultInterfaceInfos() throws SQLException {

		DriveGroupsHandler driveGroupsHandler = new DriveGroupsHandler();
		DataInfo infos = driveGroupsHandler.getDefaultInterfaceInfos();

		return infos;
	}

	@Override
	public DataInfo getLoaders() throws SQLException {

		HwLoadersHandler hwLoadersHandler = new HwLoadersHandler();
		DataInfo infos = hwLoadersHandler.getLoaders();

		return infos;
	}

	@Override
	public DataInfo getTaskEventsByScheduleName(String scheduleName) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo infos = taskEventsHandler.getTaskEventsByScheduleName(scheduleName);

		return infos;
	}

	@Override
	public DataInfo updateTerm(Term term) throws SQLException {

		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.updateTerm(term);

		return info;
	}

	@Override
	public DataInfo getAllLocations() throws SQLException {

		LocationsHandler locationsHandler = new LocationsHandler();
		DataInfo info = locationsHandler.getAllLocations();

		return info;
	}

	@Override
	public DataInfo removeTaskEvent(String taskEventId) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.removeTaskEvent(taskEventId);

		return info;
	}

	@Override
	public DataInfo getAllTaskEvents(Boolean groupEvents) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.getAllTaskEvents(groupEvents);

		return info;
	}

	@Override
	public DataInfo getMediaPool(String name) throws SQLException {

		MediaPoolsHandler mediaPoolsHandler = new MediaPoolsHandler();
		DataInfo info = mediaPoolsHandler.getMediaPool(name);

		return info;
	}

	@Override
	public DataInfo existInterfaceName(String iName) throws SQLException {

		InterfacesHandler interfacesHandler = new InterfacesHandler();
		DataInfo info = interfacesHandler.existInterfaceName(iName);

		return info;
	}

	@Override
	public DataInfo updateTaskEvent(TaskEvent taskEvent) throws SQLException {

		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.updateTaskEvent(taskEvent);

		return info;
	}

	@Override
	public DataInfo getClientsByName(String name) throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.getClientsByName(name);

		return info;
	}

	@Override
	public DataInfo removeClientByName(String name) throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.removeClientByName(name);

		return info;
	}

	@Override
	public DataInfo getAllClients() throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.getAllClients();

		return info;
	}

	@Override
	public DataInfo insertClientWithNewClientId(Client client) throws SQLException {

		ClientsHandler clientsHandler = new ClientsHandler();
		DataInfo info = clientsHandler.insertClientWithNewClientId(client);

		return info;
	}

	@Override
	public DataInfo removeTaskByName(String taskName) throws SQLException {

		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.removeTaskByName(taskName);

		return info;
	}

	@Override
	public DataInfo getAllTasks() throws SQLException {

		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.getAllTasks();

		return info;
	}

	@Override
	public DataInfo updateTask(Task task) throws SQLException {

		TasksHandler tasksHandler = new TasksHandler();
		DataInfo info = tasksHandler.updateTask(task);

		return info;
	}

	@Override
	public DataInfo removeTaskGroupByName(String name) throws SQLException {

		TaskGroupsHandler taskGroupsHandler = new TaskGroupsHandler();
		DataInfo info = taskGroupsHandler.removeTaskGroupByName(name);

		return info;
	}

	@Override
	public DataInfo getAllTaskGroupRelations() throws SQLException {

		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.getAllTaskGroupRelations();

		return info;
	}

	@Override
	public DataInfo updateTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {

		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.updateTaskGroupRelation(taskGroupRelation);

		return info;
	}

	@Override
	public DataInfo removeTaskGroupRelation(TaskGroupRelation taskGroupRelation) throws SQLException {

		TaskGroupRelationsHandler taskGroupRelationsHandler = new TaskGroupRelationsHandler();
		DataInfo info = taskGroupRelationsHandler.removeTaskGroupRelation(taskGroupRelation);

		return info;
	}

	@Override
	public DataInfo removeScheduleByName(String schedule) throws SQLException {

		SchedulesHandler schedulesHandler = new SchedulesHandler();
		DataInfo info = schedulesHandler.removeScheduleByName(schedule);

		return info;
	}

	@Override
	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {

		SchedulesHandler schedulesHandler = new SchedulesHandler();
		DataInfo info = schedulesHandler.saveSchedules(infos);

		return info;
	}

	@Override
	public DataInfo getTaskGroups(String grpName) throws SQLException {

		TaskGroupsHandler taskGroupsHandler = new TaskGroupsHandler();
		DataInfo info = taskGroupsHandler.getTaskGroups(grpName);

		return info;
	}

	@Override
	public DataInfo deleteCommandByName(String name) throws SQLException {

		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.deleteCommandByName(name);

		return info;
	}

	@Override
	public DataInfo updateCommand(Command command) throws SQLException {

		CommandsHandler commandsHandler = new CommandsHandler();
		DataInfo info = commandsHandler.updateCommand(command);

		return info;
	}

	@Override
	public DataInfo updateRestoreEvent(RestoreEvent restoreEvent) throws SQLException {

		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.updateRestoreEvent(restoreEvent);

		return info;
	}

	@Override
	public DataInfo getRestoreEvents() throws SQLException {

		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.getRestoreEvents();

		return info;
	}

	@Override
	public DataInfo removeTerm(String termId) throws SQLException {

		TermsHandler termsHandler = new TermsHandler();
		DataInfo info = termsHandler.removeTerm(termId);

		return info;
	}

	@Override
	public DataInfo getMigrationTask(String migTask) throws SQLException {

		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.getMigrationTask(migTask);

		return info;
	}

	@Override
	public DataInfo saveMigrationTask(MigrationTask migrationTask) throws SQLException {

		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.insertMigrationTask(migrationTask);

		return info;
	}

	@Override
	public DataInfo updateMigrationTask(MigrationTask migrationTask) throws SQLException {

		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.updateMigrationTask(migrationTask);

		return info;
	}

	@Override
	public DataInfo removeMigrationTask(MigrationTask migrationTask) throws SQLException {

		MigrationTasksHandler migrationHandler = new MigrationTasksHandler();
		DataInfo info = migrationHandler.removeMigrationTask(migrationTask);

		return info;
	}

	@Override
	public DataInfo getResultFromMaxCntByTaskAndDate(String task, String date) throws SQLException {

		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = resultsHandler.getResultFromMaxCntByTaskAndDate(task, date);

		return info;
	}

	@Override
	public DataInfo getResultFromMaxDateAndCntByTask(String task) throws SQLException {

		ResultsHandler resultsHandler = new ResultsHandler();
		DataInfo info = resultsHandler.getResultFromMaxDateAndCntByTask(task);

		return info;
	}

	@Override
	public DataInfo getDriveTypeFromDriveTypes(String driveTyp) throws SQLException {

		DriveTypesHandler driveTypesHandler = new DriveTypesHandler();
		DataInfo info = driveTypesHandler.getDriveTypeFromDriveTypes(driveTyp);

		return info;
	}

	@Override
	public DataInfo getMediaTypeFromMediaTypes(String mediaTyp) throws SQLException {

		MediaTypesHandler mediaTypesHandler = new MediaTypesHandler();
		DataInfo info = mediaTypesHandler.getMediaTypeFromMediaTypes(mediaTyp);

		return info;
	}

	@Override
	public DataInfo getMediaPoolLocationByName(String storagePool) throws SQLException {

		MediapoolLocationsHandler mediapoolLocationsHandler = new MediapoolLocationsHandler();
		DataInfo info = mediapoolLocationsHandler.getMediaPoolLocationByName(storagePool);

		return info;
	}

	@Override
	public DataInfo executeQuery(String query) throws SQLException {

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

		TransactionHandler transactionHandler = new TransactionHandler();
		DataInfo info = transactionHandler.executeTransaction(vTransaction);

		return info;
	}

}
