package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.gui.server.db.AccountsHandler;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandEventsHandler;
import de.dorrora.sesam.gui.server.db.DriveTypesHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.HwLoadersHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.LocationsHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediaTypesHandler;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;
import de.dorrora.sesam.gui.server.db.RestoreEventsHandler;
import de.dorrora.sesam.gui.server.db.RestoreTasksHandler;
import de.dorrora.sesam.gui.server.db.ResultLblsHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.ServersHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskGroupRelationsHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDao;
import de.dorrora.sesam.restapi.dao.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Thin server-side adapter for DataService. Every method builds a fresh handler or looks up a
 * Spring bean per call and returns its DataInfo unchanged, so no state is kept between calls.
 * Handler-backed methods report failures as SQLException, and the DAO-backed ones (operating
 * systems, platforms) as ServiceException.
 */
public class RemoteData implements DataService {

	@Override
	public DataInfo insertDriveType(DriveType driveType) throws SQLException {
		DriveTypesHandler obj = new DriveTypesHandler();
		DataInfo info = obj.insertDriveType(driveType);
		return info;
	}

	@Override
	public DataInfo insertMediaType(MediaType mediaType) throws SQLException {
		MediaTypesHandler obj = new MediaTypesHandler();
		DataInfo info = obj.insertMediaType(mediaType);
		return info;
	}

	@Override
	public DataInfo deleteServer(String name) throws SQLException {
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.deleteServer(name);
		return info;
	}

	/**
	 * Lists every operating system name as a String array. Names come out sorted by platform first
	 * and then by os, so the names of one platform stay grouped together.
	 */
	@Override
	public DataInfo getOsFromOperSystems() throws ServiceException {
		OperSystemsFilter filter = new OperSystemsFilter();
		// The ordering is a raw column list handed to the filter, so both names must match the
		// columns the DAO sorts on.
		filter.orderBy = "platform, os";
         List<OperSystems> lSystems = SpringUtils.getBean(OperSystemsDao.class).filter(filter);
         List<String> os = new ArrayList<String>();
		for (OperSystems operSystem : lSystems) {
			os.add(operSystem.getName());
		}
		// An empty query result still yields a zero-length array, not a null data field.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(os.toArray(new String[os.size()]));
		return dataInfo;
	}

	@Override
	public DataInfo getServer(String name) throws SQLException {
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.getServer(name);
		return info;
	}

	@Override
	public DataInfo getServers() throws SQLException {
		ServersHandler obj = new ServersHandler();
		DataInfo infos = obj.getServers();
		return infos;
	}

	/**
	 * Counts server rows whose name column equals the given name, using the generic getCount
	 * helper. The table and column strings must match the schema names exactly.
	 */
	@Override
	public DataInfo getServersCount(String name) throws SQLException {
		String tableName = "servers";
		String columnName = "name";
		String columnValue = name;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo insertServer(Server server) throws SQLException {
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.insertServer(server);
		return info;
	}

	@Override
	public DataInfo updateServer(Server server) throws SQLException {
		ServersHandler obj = new ServersHandler();
		DataInfo info = obj.updateServer(server);
		return info;
	}

	/**
	 * Returns a single platform value, not an array, taken from the client's operating system. The
	 * client is looked up by name through the Spring-managed ClientsDao, not through
	 * ClientsHandler.
	 */
	@Override
	public DataInfo getPlatformByClientName(String name) throws ServiceException {
		DataInfo dataInfo = new DataInfo();
		// Every link of this chain is dereferenced directly, so the caller gets the platform only
		// when the client and its operating system are both present.
		dataInfo.setData(SpringUtils.getBean(ClientsDao.class).getClientByName(name).getOperSystem().getPlatform());
		return dataInfo;
	}

	@Override
	public DataInfo getClientIds() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientIds();
		return infos;
	}

	@Override
	public DataInfo getClientNames() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientNames();
		return infos;
	}

	/**
	 * Deletes by account_name through the generic deleteRow helper, not through AccountsHandler,
	 * so any extra work the handler does on delete does not apply here.
	 */
	@Override
	public DataInfo deleteAccount(String accountName) throws SQLException {
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return deleteRow(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo getAccount(String accountName) throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.getAccount(accountName);
		return info;
	}

	/**
	 * Same table and key column as deleteAccount, so the count shows whether an account with that
	 * name exists before an insert or delete.
	 */
	@Override
	public DataInfo getAccountCount(String accountName) throws SQLException {
		String tableName = "accounts";
		String columnName = "account_name";
		String columnValue = accountName;
		return getCount(tableName, columnName, columnValue);
	}

	@Override
	public DataInfo insertAccount(Account account) throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.insertAccount(account);
		return info;
	}

	@Override
	public DataInfo updateAccount(Account account) throws SQLException {
		AccountsHandler obj = new AccountsHandler();
		DataInfo info = obj.updateAccount(account);
		return info;
	}

	@Override
	public DataInfo getMaxPrioFromTaskEvents() throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getMaxPrioFromTaskEvents();
		return info;
	}

	@Override
	public DataInfo getRestartableResults(String datum, String client) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getRestartableResults(datum, client);
		return infos;
	}

	@Override
	public DataInfo getResult(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResult(saveset);
		return info;
	}

	@Override
	public DataInfo getGrpNameFromMediaPools(String name) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getGrpNameFromMediaPools(name);
		return info;
	}

	@Override
	public DataInfo getSloxInGrpCountFromTaskGroupRelations(String grpName) throws SQLException {
		TaskGroupRelationsHandler obj = new TaskGroupRelationsHandler();
		DataInfo info = obj.getSloxInGrpCountFromTaskGroupRelations(grpName);
		return info;
	}

	@Override
	public DataInfo getResultValues() throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo infos = obj.getResultValues();
		return infos;
	}

	@Override
	public DataInfo getCommandEvents() throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getCommandEvents();
		return infos;
	}

	/**
	 * Takes a client id and joins clients with operating systems. The Ids and Names variants below
	 * issue separate queries, so the two arrays are not guaranteed to line up.
	 */
	@Override
	public DataInfo getClientIdsFromClientsAndOperSystems(String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientIdsFromClientsAndOperSystems(clientId);
		return infos;
	}

	@Override
	public DataInfo getClientNamesFromClientsAndOperSystems(String clientId) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientNamesFromClientsAndOperSystems(clientId);
		return infos;
	}

	@Override
	public DataInfo getClientsFromResults() throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getClientsFromResults();
		return infos;
	}

	@Override
	public DataInfo getLabelFromResultLbls(String saveset) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = obj.getLabelFromResultLbls(saveset);
		return infos;
	}

	@Override
	public DataInfo getLoaderNumFromHwDrives(String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getLoaderNumFromHwDrives(driveNum);
		return info;
	}

	@Override
	public DataInfo getRestEolFromParamsFix() throws SQLException {
		ParamsFixHandler obj = new ParamsFixHandler();
		DataInfo info = obj.getRestEolFromParamsFix();
		return info;
	}

	@Override
	public DataInfo getRestoreTask(String task) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = obj.getRestoreTask(task);
		return info;
	}

	@Override
	public DataInfo getRestoreTasksCount(String saveset) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo dataInfo = obj.getRestoreTasksCount(saveset);
		return dataInfo;
	}

	@Override
	public DataInfo getResultByOriginalSaveset(String originalSaveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultByOriginalSaveset(originalSaveset);
		return info;
	}

	/**
	 * Delegates to the handler's getResultViaSesamDate. The arguments are ordered task, datum, cnt
	 * here, whereas getResultViaStartTim and getSavesetFromResults take task, cnt, startTim, so
	 * keep each order when changing a call.
	 */
	@Override
	public DataInfo getResultViaDatum(String task, String datum, String cnt) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultViaSesamDate(task, datum, cnt);
		return info;
	}

	@Override
	public DataInfo getResultViaStartTim(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getResultViaStartTim(task, cnt, startTim);
		return info;
	}

	/**
	 * Passes all seven filters through in the same order. The three booleans sit next to each
	 * other, so reordering them would compile but change which filter each value controls.
	 */
	@Override
	public DataInfo getResults(String auftrag, String from, String to, String allowedClients,
			boolean hideMigrated, boolean brokenBackups, boolean showExternResults) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResults(auftrag, from, to, allowedClients, hideMigrated, brokenBackups, showExternResults);
		return infos;
	}

	@Override
	public DataInfo getResultsByLblsSaveset(String saveset, String allowedClients) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getResultsByLblsSaveset(saveset, allowedClients);
		return infos;
	}

	@Override
	public DataInfo getSavesetFromResults(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getSavesetFromResults(task, cnt, startTim);
		return info;
	}

	@Override
	public DataInfo getSourceFromResults(String task) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getSourceFromResults(task);
		return info;
	}

	@Override
	public DataInfo getTask(String task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getTask(task);
		return info;
	}

	@Override
	public DataInfo storeRestoreTask(RestoreTask restoreTask) throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo info = obj.storeRestoreTask(restoreTask);
		return info;
	}

	@Override
	public DataInfo getLabels(String saveset, String fdiType, String task) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo infos = obj.getLabels(saveset, fdiType, task);
		return infos;
	}

	@Override
	public DataInfo getRestoreOptionsFromTasks(String task) throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getRestoreOptionsFromTasks(task);
		return info;
	}

	@Override
	public DataInfo getINamesFromInterfacesAndHwDrives(String driveNum) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getINamesFromInterfacesAndHwDrives(driveNum);
		return infos;
	}

	@Override
	public DataInfo getDriveNumFromResults(String task, String cnt, String startTim) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getDriveNumFromResults(task, cnt, startTim);
		return info;
	}

	@Override
	public DataInfo insertRestoreEvent(RestoreEvent restoreEvent) throws SQLException {
		RestoreEventsHandler obj = new RestoreEventsHandler();
		DataInfo info = obj.insertRestoreEvent(restoreEvent);
		return info;
	}

	@Override
	public DataInfo insertSchedule(Schedule schedule) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.insertSchedule(schedule);
		return info;
	}

	@Override
	public DataInfo insertTerm(Term term) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.insertTerm(term);
		return info;
	}

	@Override
	public DataInfo insertLocation(Location location) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.insertLocation(location);
		return info;
	}

	@Override
	public DataInfo getLocationIdByName(String name) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getLocationIdByName(name);
		return info;
	}

	@Override
	public DataInfo getLocationNames() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getLocationNames();
		return infos;
	}

	/**
	 * Returns the current highest location id, which callers can use to work out the next id
	 * themselves. Two callers doing this at once can compute the same value.
	 */
	@Override
	public DataInfo getMaxIdFromLocations() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.getMaxIdFromLocations();
		return info;
	}

	@Override
	public DataInfo updateLocation(Location location) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo info = obj.updateLocation(location);
		return info;
	}

	@Override
	public DataInfo getIdsFromLocationByParent(String parent) throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getIdsFromLocationByParent(parent);
		return infos;
	}

	/**
	 * Ids and names per location come from separate handler calls, so pairing them by index
	 * assumes both queries sort alike.
	 */
	@Override
	public DataInfo getClientIdsFromClientsByLocation(String location) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientIdsFromClientsByLocation(location);
		return infos;
	}

	@Override
	public DataInfo getClientNamesFromClientsByLocation(String location) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getClientNamesFromClientsByLocation(location);
		return infos;
	}

	/**
	 * Removes client rows keyed on client_id through the generic helper. Rows in other tables that
	 * refer to this id, such as interfaces, are not touched here.
	 */
	@Override
	public DataInfo deleteClient(String clientId) throws SQLException {
		String tableName = "clients";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * The key column is client_id, so the match is on the owning client and can cover every
	 * interface of that client, not one named interface.
	 */
	@Override
	public DataInfo deleteInterfaces(String clientId) throws SQLException {
		String tableName = "interfaces";
		String columnName = "client_id";
		String columnValue = clientId;
		return deleteRow(tableName, columnName, columnValue);
	}

	/**
	 * Unlike deleteInterfaces, this goes through InterfacesHandler and its own task-event based
	 * selection, not the generic deleteRow helper.
	 */
	@Override
	public DataInfo deleteInterfacesByTaskEvents(String clientId) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.deleteInterfacesByTaskEvents(clientId);
		return info;
	}

	@Override
	public DataInfo getDriveNumsCountFromHwDrives(String clientId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getDriveNumsCountFromHwDrives(clientId);
		return info;
	}

	@Override
	public DataInfo getIdsFromLocations() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
        DataInfo infos = obj.getIdsFromLocations();
		return infos;
	}

	@Override
	public DataInfo getInterfaces(String clientId) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo infos = obj.getInterfaces(clientId);
		return infos;
	}

	@Override
	public DataInfo getInterfacesCount(String clientId, String iName) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.getInterfacesCount(clientId, iName);
		return info;
	}

	@Override
	public DataInfo getNamesFromLocations() throws SQLException {
		LocationsHandler obj = new LocationsHandler();
		DataInfo infos = obj.getNamesFromLocations();
		return infos;
	}

	/**
	 * Counterpart of getPlatformByClientName that looks the client up by its numeric id. Unlike
	 * most methods here, it declares no checked exception.
	 */
	@Override
	public DataInfo getPlatformByClientId(Long clientId) {
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(SpringUtils.getBean(ClientsDao.class).get(clientId).getOperSystem().getPlatform());
		return dataInfo;
	}

	@Override
	public DataInfo insertInterface(Interface interFace) throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.insertInterface(interFace);
		return info;
	}

	@Override
	public DataInfo updateClient(Client client) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.updateClient(client);
		return info;
	}

	/**
	 * Same shape as getOsFromOperSystems, but limited to one platform and with no orderBy set, so
	 * the name order is whatever the DAO's filter returns.
	 */
	@Override
	public DataInfo getOsFromOperSystemsByPlatform(String platform) throws ServiceException {
		OperSystemsFilter filter = new OperSystemsFilter();
        // The platform is passed to the filter as given, with no check for null or empty here.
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

	/**
	 * Highest client id, with the same read-then-insert pattern as getMaxIdFromLocations.
	 */
	@Override
	public DataInfo getMaxClientIdFromClients() throws SQLException {
        ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getMaxClientIdFromClients();
		return info;
	}

	@Override
	public DataInfo insertClient(Client client) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.insertClient(client);
		return info;
	}

	@Override
	public DataInfo getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsFromHwDrivesByLoaderNum(loaderNum);
		return infos;
	}

	@Override
	public DataInfo getHwLoader(String loaderNum) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo infos = obj.getHwLoader(loaderNum);
		return infos;
	}

	/**
	 * Highest loader number, with the same read-then-insert pattern as getMaxIdFromLocations.
	 */
	@Override
	public DataInfo getMaxLoaderNumFromHwLoaders() throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.getMaxLoaderNumFromHwLoaders();
		return info;
	}

	@Override
	public DataInfo insertHwLoader(HwLoader hwLoader) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.insertHwLoader(hwLoader);
		return info;
	}

	@Override
	public DataInfo updateHwLoader(HwLoader hwLoader) throws SQLException {
		HwLoadersHandler obj = new HwLoadersHandler();
		DataInfo info = obj.updateHwLoader(hwLoader);
		return info;
	}

	/**
	 * includeBroken controls whether broken backups count toward the returned dates, mirroring
	 * brokenBackups in getResults.
	 */
	@Override
	public DataInfo getDatesFromResults(String auftrag, String allowedClients, boolean includeBroken) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getDatesFromResults(auftrag, allowedClients, includeBroken);
		return infos;
	}

	/**
	 * Compare getAllRTasksFromRestoreTasks. The two call different handler queries, so the plain
	 * variant may return a subset of restore tasks.
	 */
	@Override
	public DataInfo getRTasksFromRestoreTasks() throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getRTasksFromRestoreTasks();
		return infos;
	}

	@Override
	public DataInfo getAllRTasksFromRestoreTasks() throws SQLException {
		RestoreTasksHandler obj = new RestoreTasksHandler();
		DataInfo infos = obj.getAllRTasksFromRestoreTasks();
		return infos;
	}

	@Override
	public DataInfo getTasksFromResults(String allowedClients) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getTasksFromResults(allowedClients);
		return infos;
	}

	@Override
	public DataInfo getClientIdFromClients(String name) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientIdFromClients(name);
		return info;
	}

	/**
	 * The clientID capitalisation is kept from the interface signature. Both values are passed
	 * straight to HwDrivesHandler.
	 */
	@Override
	public DataInfo getDriveNumsByHwDrive(String clientID, String device) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsByHwDrive(clientID, device);
		return infos;
	}
}
