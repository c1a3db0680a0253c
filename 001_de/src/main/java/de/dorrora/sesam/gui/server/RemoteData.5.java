package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.db.FilterSet;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.gui.common.info.LoaderDevice;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandEventsHandler;
import de.dorrora.sesam.gui.server.db.CommandsHandler;
import de.dorrora.sesam.gui.server.db.DBHandler;
import de.dorrora.sesam.gui.server.db.DataStoresHandler;
import de.dorrora.sesam.gui.server.db.DefaultsHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.LoaderDevicesHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.MediapoolsEventsHandler;
import de.dorrora.sesam.gui.server.db.MigrationEventsHandler;
import de.dorrora.sesam.gui.server.db.MigrationResultsHandler;
import de.dorrora.sesam.gui.server.db.MigrationTasksHandler;
import de.dorrora.sesam.gui.server.db.NewdayEventsHandler;
import de.dorrora.sesam.gui.server.db.PostgresqlHandler;
import de.dorrora.sesam.gui.server.db.PreferencesHandler;
import de.dorrora.sesam.gui.server.db.ProfilesHandler;
import de.dorrora.sesam.gui.server.db.RestoreEventsHandler;
import de.dorrora.sesam.gui.server.db.ResultLblsHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SyntaxesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Map;

public class RemoteData implements DataService {

	@Override
	public DataInfo getRestoreEventsByClientId(String clientId) throws SQLException {
		RestoreEventsHandler restoreEventsHandler = new RestoreEventsHandler();
		DataInfo info = restoreEventsHandler.getRestoreEventsByClientId(clientId);
		return info;
	}

	@Override
	public DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventOverMediaPoolByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getTaskEventsByClientId(String clientId) throws SQLException {
		TaskEventsHandler taskEventsHandler = new TaskEventsHandler();
		DataInfo info = taskEventsHandler.getTaskEventsByClientId(clientId);
		return info;
	}

	@Override
	public DataInfo getNewestStartFromMigrationResults() throws SQLException {
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getNewestStartFromMigrationResults();
		return info;
	}

	@Override
	public DataInfo getMigrationResults() throws SQLException {
		MigrationResultsHandler obj = new MigrationResultsHandler();
		DataInfo info = obj.getMigrationResults();
		return info;
	}

	@Override
	public DataInfo deleteDefaultWithLike(String key, String userName) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.deleteDefaultWithLike(key, userName);
		return info;
	}

	@Override
	public DataInfo getDefaultWithLike(String key, String userName) throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo info = obj.getDefaultWithLike(key, userName);
		return info;
	}

	@Override
	public DataInfo getTaskNamesFromResults() throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getTaskNamesFromResults();
		return infos;
	}

	@Override
	public DataInfo removeMediaPoolEvent(String id) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo infos = obj.removeMediaPoolEvent(id);
		return infos;
	}

	@Override
	public DataInfo getDefaults() throws SQLException {
		DefaultsHandler obj = new DefaultsHandler();
		DataInfo infos = obj.getDefaults();
		return infos;
	}

	@Override
	public DataInfo getResultLblsByLabel(String label) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = obj.getResultLblsByLabel(label);
		return infos;
	}

	@Override
	public DataInfo getLoaderDevices(String loader) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.getLoaderDevices(loader);
		return infos;
	}

	@Override
	public DataInfo getAllLoaderDevices() throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.getAllLoaderDevices();
		return infos;
	}

	@Override
	public DataInfo insertLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.insertLoaderDevice(loaderDevice);
		return infos;
	}

	@Override
	public DataInfo updateLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.updateLoaderDevice(loaderDevice);
		return infos;
	}

	@Override
	public DataInfo deleteLoaderDevice(LoaderDevice loaderDevice) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo infos = obj.deleteLoaderDevice(loaderDevice);
		return infos;
	}

	@Override
	public DataInfo getClientsWithUnixOS() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientsWithUnixOS();
		return infos;
	}

	@Override
	public DataInfo updateUserCommentInResults(String saveset, String usercomment) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.updateUserCommentInResults(saveset, usercomment);
		return info;
	}

	@Override
	public DataInfo updateLockedInResults(String saveset, String locked) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.updateLockedInResults(saveset, locked);
		return info;
	}

	@Override
	public DataInfo removeAllLoaderDevices() throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo info = obj.removeAllLoaderDevices();
		return info;
	}

	@Override
	public DataInfo insertLoaderDevices(LoaderDevice[] loaderDevices) throws SQLException {
		LoaderDevicesHandler obj = new LoaderDevicesHandler();
		DataInfo info = obj.insertLoaderDevices(loaderDevices);
		return info;
	}

	@Override
	public DataInfo getStandardConformingStringsBehaviour() throws SQLException {
		PostgresqlHandler obj = new PostgresqlHandler();
		DataInfo info = obj.getStandardConformingStringsBehaviour();
		return info;
	}

	@Override
	public DataInfo updateUserCommentInMedia(String label, String usercomment) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.updateUserCommentInMedia(label, usercomment);
		return info;
	}

	@Override
	public DataInfo getCommandEventByCommand(String command) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo info = obj.getCommandEventByCommand(command);
		return info;
	}

	@Override
	public DataInfo deletePreferencesByKey(String key, String prefUser, boolean serverLog) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler(serverLog);
		DataInfo info = obj.deletePreferencesByKey(key, prefUser);
		return info;
	}

	@Override
	public DataInfo insertPreference(Preference pref, boolean serverLog) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler(serverLog);
		DataInfo info = obj.insertPreference(pref);
		return info;
	}

	@Override
	public DataInfo removeTermsByTask(String task) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.removeTermsByTask(task);
		return info;
	}

	@Override
	public DataInfo getCommandEventsByScheduleName(String scheduleName) throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo info = obj.getCommandEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getMediaPoolsEventsByScheduleName(String scheduleName) throws SQLException {
		MediapoolsEventsHandler obj = new MediapoolsEventsHandler();
		DataInfo info = obj.getMediaPoolEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getMigrationEventsByScheduleName(String scheduleName) throws SQLException {
		MigrationEventsHandler obj = new MigrationEventsHandler();
		DataInfo info = obj.getMigrationEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getRestoreEventsByScheduleName(String scheduleName) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.getRestoreEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getNewdayEventsByScheduleName(String scheduleName) throws SQLException {
		NewdayEventsHandler obj = new NewdayEventsHandler();
		DataInfo info = obj.getNewdayEventsByScheduleName(scheduleName);
		return info;
	}

	@Override
	public DataInfo getMediaTypesByMediaPoolName(String mediapoolName) throws SQLException {
		MediaTypesHandler obj = new MediaTypesHandler();
		DataInfo info = obj.getMediaTypesByMediaPoolName(mediapoolName);
		return info;
	}

	@Override
	public DataInfo getMigrationTasksByDriveNum(String driveNum) throws SQLException {
		MigrationTasksHandler obj = new MigrationTasksHandler();
		DataInfo info = obj.getMigrationTasksByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getSyntaxes() throws SQLException {
		SyntaxesHandler obj = new SyntaxesHandler();
		DataInfo info = obj.getSyntaxes();
		return info;
	}

	@Override
	public DataInfo getSyntaxesByClient(String name) throws SQLException {
		SyntaxesHandler obj = new SyntaxesHandler();
		DataInfo info = obj.getSyntaxesByClient(name);
		return info;
	}

	@Override
	public DataInfo isVSSConformByClientName(String name) throws SQLException {
		SyntaxesHandler obj = new SyntaxesHandler();
		DataInfo info = obj.isVSSConformByClientName(name);
		return info;
	}

	@Override
	public DataInfo getResultsBySessionId(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultsBySessionId(saveset);
		return info;
	}

	@Override
	public DataInfo getUsedSlotsCount() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.getUsedSlotsCount();
		return info;
	}

	@Override
	public DataInfo getResults(String from, String to, String client,
			String[] fdiTypes, String[] states, String[] tasks, boolean mTask, boolean task, boolean cyclicContext, boolean showExternResults)
					throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResults(from, to, client, fdiTypes, states, tasks, mTask, task, cyclicContext, showExternResults);
		return infos;
	}

	@Override
	public DataInfo retrieveCountOfParentLocations(String id) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.retrieveCountOfParentLocations(id);
		return infos;
	}

	@Override
	public DataInfo getDateOfLastBackup(String[] fdiTypes, String[] states,	String task, String choosenClient) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getDateOfLastBackup(fdiTypes, states, task, choosenClient);
		return info;
	}

	@Override
	public DataInfo getResultOfLastBackup(String from, String to, String[] states, String[] fdiTypes, boolean showNonExistingTasks, String choosenClient)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultOfLastBackup(from, to, states, fdiTypes, showNonExistingTasks, choosenClient);
		return info;
	}

	@Override
	public DataInfo getUnstartedTasks() throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getUnstartedTasks();
		return info;
	}

	@Override
	public DataInfo getNamesFromProfiles(String prefNode, String prefUser, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getNamesFromProfiles(prefNode, prefUser);
		return info;
	}

	@Override
	public DataInfo deleteProfilesByKeyAndName(String profileName, String key, String prefUser, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.deleteProfilesByKeyAndName(profileName, key, prefUser);
		return info;
	}

	@Override
	public DataInfo deleteProfile(Profile profile, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.deleteProfile(profile);
		return info;
	}

	@Override
	public DataInfo getMigrationTaskEol() throws SQLException {
		String key = "migration_task_eol"; //$NON-NLS-1$
		String userName = "sesam";
		return getDefaultsValue(key, userName);
	}

	@Override
	public DataInfo insertProfile(Profile pref, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.insertProfile(pref);
		return info;
	}

	@Override
	public DataInfo removeProfile(String name, String node, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.removeProfileFromProfiles(name, node);
		return info;
	}

	@Override
	public DataInfo getProfileValue(String name, String node, String key, String userName, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getProfileValue(name, node, key, userName);
		return info;
	}

	@Override
	public DataInfo deletePreference(Preference preference, boolean serverLog) throws SQLException {
		PreferencesHandler obj = new PreferencesHandler(serverLog);
		DataInfo info = obj.deletePreference(preference);
		return info;
	}

	@Override
	public DataInfo getProfilesForLayout(String name, String node, String userName, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getProfilesForLayout(name, node, userName);
		return info;
	}

	@Override
	public DataInfo storeCommand(Command command) throws SQLException {
		CommandsHandler obj = new CommandsHandler();
		DataInfo info = obj.storeCommand(command);
		return info;
	}

	@Override
	public DataInfo getAllProfiles(String userName, boolean serverLog) throws SQLException{
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getAllProfiles(userName);
		return info;
	}

	@Override
	public DataInfo getAllProfileNames(String userName, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getAllProfileNames(userName);
		return info;
	}

	@Override
	public DataInfo retrieveMediaWithDrive(FilterSet filterSet) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo infos = obj.retrieveMediaWithDrive(filterSet);
		return infos;
	}

	@Override
	public DataInfo getAllResults() throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getAllResults();
		return infos;
	}

	@Override
	public DataInfo getColumnResults(String columns) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getColumnResults(columns);
		return infos;
	}

	@Override
	public DataInfo getColumns(String table, String columns, String columnSortOrder, Map<String, String> mFilter) throws SQLException {
		DBHandler obj = new DBHandler();
		DataInfo infos = obj.getColumns(table, columns, columnSortOrder, mFilter);
		return infos;
	}

	@Override
	public DataInfo getProfiles(String profilName, String node, String prefKey, String userName, boolean serverLog) throws SQLException {
		ProfilesHandler obj = new ProfilesHandler(serverLog);
		DataInfo info = obj.getProfiles(profilName, node, prefKey, userName);
		return info;
	}

	@Override
	public DataInfo getAllResultLBL() throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo info = obj.getAllResultLBL();
		return info;
	}

	@Override
	public DataInfo invokeMethod(String method, Object[] args, String caller, String user) throws SQLException {
		try {
			// Boolean arguments are matched against primitive boolean parameters
			Class<?>[] classes = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				if (args[i].getClass() == Boolean.class) {
					classes[i] = boolean.class;
				}else {
					classes[i] = args[i].getClass();
				}
			}

			Method m = getClass().getMethod(method, classes);
			DataInfo ret = (DataInfo) m.invoke(this, args);
			String sql = ret.getQuery();
			ProtLogger.smProtLogInfo(user+ "@" + caller + " DB SQL: '" + sql + "'");
			return ret;
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}

	@Override
	public DataInfo getClientsWithUnixOSAndWindowsOS() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientsWithUnixOSAndWindowsOS();
		return info;
	}

	@Override
	public DataInfo getHWDriveByDriveNum(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getHWDriveByDriveNum(driveNum);
		return info;
	}

	@Override
	public DataInfo getDataStore(String name) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getDataStore(name);
		return info;
	}

	@Override
	public DataInfo getDataStores(FilterSet filterSet) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getDataStores(filterSet);
		return info;
	}

	@Override
	public DataInfo deleteDataStore(String name) throws SQLException {
		String tableName = "data_stores";
		String columnName = "name";
		String columnValue = name;
		return deleteRow(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo insertDataStore(DataStore dataStore) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.insertDataStore(dataStore);
		return info;
	}

	@Override
	public DataInfo updateDataStore(DataStore dataStore) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.updateDataStore(dataStore);
		return info;
	}

	@Override
	public DataInfo getHWDrivesByMediaPoolName(String name) throws SQLException {
		HwDrivesHandler hwDrivesHandler = new HwDrivesHandler();
		DataInfo info = hwDrivesHandler.getHWDrivesByMediaPoolName(name);
		return info;
	}

	@Override
	public DataInfo getNamesFromDataStores() throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getNamesFromDataStores();
		return info;
	}

	@Override
	public DataInfo getResultsByLocation(String location) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResultsByLocation(location);
		return infos;
	}

	@Override
	public DataInfo getDriveNumsByDataStore(String dataStore) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByDataStore(dataStore);
		return infos;
	}

	@Override
	public DataInfo getDataStoreNames() throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getDataStoreNames();
		return info;
	}

	@Override
	public DataInfo getHwDriveByDataStore(String dataStore) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getHwDriveByDataStore(dataStore);
		return infos;
	}
}
