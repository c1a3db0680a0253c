package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.server.daohandler.AccountsDaoHandler;
import de.dorrora.sesam.gui.server.daohandler.ClientsDaoHandler;
import de.dorrora.sesam.gui.server.db.ClientsHandler;
import de.dorrora.sesam.gui.server.db.CommandEventsHandler;
import de.dorrora.sesam.gui.server.db.CommandsHandler;
import de.dorrora.sesam.gui.server.db.DBHandler;
import de.dorrora.sesam.gui.server.db.DataStoreTypesHandler;
import de.dorrora.sesam.gui.server.db.DataStoresHandler;
import de.dorrora.sesam.gui.server.db.DriveGroupsHandler;
import de.dorrora.sesam.gui.server.db.HwDrivesHandler;
import de.dorrora.sesam.gui.server.db.InterfacesHandler;
import de.dorrora.sesam.gui.server.db.MediaHandler;
import de.dorrora.sesam.gui.server.db.MediaPoolsHandler;
import de.dorrora.sesam.gui.server.db.MediaResultsHandler;
import de.dorrora.sesam.gui.server.db.NotificationsHandler;
import de.dorrora.sesam.gui.server.db.ParamsFixHandler;
import de.dorrora.sesam.gui.server.db.RestoreResultsHandler;
import de.dorrora.sesam.gui.server.db.ResultLblsHandler;
import de.dorrora.sesam.gui.server.db.ResultsHandler;
import de.dorrora.sesam.gui.server.db.SchedulesHandler;
import de.dorrora.sesam.gui.server.db.TaskEventsHandler;
import de.dorrora.sesam.gui.server.db.TaskTypesHandler;
import de.dorrora.sesam.gui.server.db.TasksHandler;
import de.dorrora.sesam.gui.server.db.TermsHandler;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.restapi.dao.NotificationsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.service.NotificationService;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * DataService methods which forward each request to a handler or DAO object
 * and return the result.
 */
public class RemoteData implements DataService {

	/**
	 * Every handler-backed method creates a new handler for a single call and keeps no reference
	 * to it. This class has no fields, so calls share no state through it. DAO- and service-backed
	 * methods instead look up the bean through SpringUtils on every call.
	 */
	@Override
	public DataInfo getCountDrivesByMediaPoolNameAndDriveType(
			String mediaPoolName, String driveType) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getCountDrivesByMediaPoolNameAndDriveType(mediaPoolName, driveType);
		return info;
	}

	@Override
	public DataInfo getCountDrivesByDriveTypeAndDriveGroupId(
			String driveGrpId, String driveType) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo info = obj.getCountDrivesByDriveTypeAndDriveGroupId(driveGrpId, driveType);
		return info;
	}

	@Override
	public DataInfo getDriveGroupsByDriveType(String type) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupsByDriveType(type);
		return info;
	}

	@Override
	public DataInfo getMediaByLocation(String location) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.getMediaByLocation(location);
		return info;
	}

	@Override
	public DataInfo getMediaPoolsByDataStore(String dataStore)
			throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getMediaPoolsByDataStore(dataStore);
		return info;
	}

	@Override
	public DataInfo getMediaByMediaPool(String mediaPool) throws SQLException {
		MediaHandler obj = new MediaHandler();
		DataInfo info = obj.getMediaByMediaPool(mediaPool);
		return info;
	}

	@Override
	public DataInfo getDiskStoreCount(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getDiskStoreCount(saveset);
		return infos;
	}

	@Override
	public DataInfo getDeviceServerNamesFromClients() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo infos = obj.getDeviceServerNamesFromClients();
		return infos;
	}

	@Override
	public DataInfo getMediaResultsByDataStore(String dataStore)
			throws SQLException {
		MediaResultsHandler obj = new MediaResultsHandler();
		DataInfo infos = obj.getMediaResultsByDataStore(dataStore);
		return infos;
	}

	@Override
	public DataInfo getCountCommandEventsByHost(String clientId)
			throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getCountCommandEventsByHost(clientId);
		return infos;
	}

	@Override
	public DataInfo getCommandNamesByClientId(String clientId)
			throws SQLException {
		CommandEventsHandler obj = new CommandEventsHandler();
		DataInfo infos = obj.getCommandNamesByClientId(clientId);
		return infos;
	}

	@Override
	public DataInfo updateEolInResults(String saveset, String eol)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// The eol value is forwarded as a String; any parsing or validation of it happens in the
		// handler.
		DataInfo info = obj.updateEolInResults(saveset, eol);
		return info;
	}

	@Override
	public DataInfo getClientsWithWindowsOS() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientsWithWindowsOS();
		return info;
	}

	@Override
	public DataInfo getClientsByVMServerType(String vmServerType)
			throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientsByVMServerType(vmServerType);
		return info;
	}

	@Override
	public DataInfo getClientsByOS(String os) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientsByOS(os);
		return info;
	}

	@Override
	public DataInfo getMediaColumns(String columns,
			ColumnOrder columnOrder, String day,
			String mediapool, String label, String options,
			boolean showMediaBindOnDatastore) throws SQLException {
		DBHandler obj = new DBHandler();
		// All seven arguments are passed to DBHandler in the same order they arrive.
		DataInfo infos = obj.getMediaColumns(columns, columnOrder, day,
				mediapool, label, options, showMediaBindOnDatastore);
		return infos;
	}

	@Override
	public DataInfo getHwDrivesByGrpId(String grpId) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		// The call forwards to retrieveHwDrivesByGrpId, whose name differs from the interface
		// method's name.
		DataInfo infos = obj.retrieveHwDrivesByGrpId(grpId);
		return infos;
	}

	@Override
	public DataInfo getDriveGroupByName(String name) throws SQLException {
		DriveGroupsHandler obj = new DriveGroupsHandler();
		DataInfo info = obj.getDriveGroupByName(name);
		return info;
	}

	@Override
	public DataInfo isDataStoreMedia(String mediaPool) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo infos = obj.isDataStoreMedia(mediaPool);
		return infos;
	}

	@Override
	public DataInfo getDriveTypeFromHwDrives(String poolName)
			throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveTypeFromHwDrives(poolName);
		return infos;
	}

	@Override
	public DataInfo getDataStoreFreeMediaPoolNames(String excludePoolsList,
			boolean excludeInactivePools) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getDataStoreFreeMediaPoolNames(excludePoolsList, excludeInactivePools);
		return info;
	}

	@Override
	public DataInfo getGenerationLabels(String saveset) throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo info = obj.getGenerationLabels(saveset);
		return info;
	}

	@Override
	public DataInfo getDataStoresWithDevicesAndMediapool()
			throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getDataStoresWithDevicesAndMediapool();
		return info;
	}

	@Override
	public DataInfo getDatastoreViewColumns(String columns,
			ColumnOrder columnSortOrder) throws SQLException {
		DBHandler obj = new DBHandler();
		// The handler method is spelled getDataStoreViewColumns, with a capital S, unlike the
		// interface method.
		DataInfo info = obj.getDataStoreViewColumns(columns, columnSortOrder);
		return info;
	}

	@Override
	public DataInfo getInterfaceNamesByClientId(String clientId)
			throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.getInterfaceNamesByClientId(clientId);
		return info;
	}

	@Override
	public DataInfo getTaskEventIdsByTask(String task) throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventIdsByTask(task);
		return info;
	}

	/**
	 * DAO-backed methods return model objects and declare ServiceException. Handler-backed methods
	 * return DataInfo and declare SQLException. Callers of this interface must handle both kinds.
	 */
	@Override
	public Notifications getNotification(Long id) throws ServiceException {
		return SpringUtils.getBean(NotificationsDao.class).get(id);
	}

	/**
	 * There are three getRssNotification overloads. This one also passes the publishing date, the
	 * two-argument one passes only title and description, and the String one looks up by id alone.
	 */
	@Override
	public Notifications getRssNotification(String title, String description,
			Date publishingDate) throws ServiceException {
		return SpringUtils.getBean(NotificationsDao.class).getRssNotification(title, description, publishingDate);
	}

	@Override
	public DataInfo getScheduleNames(boolean hideSchedulesWithNewday,
			boolean hideInactiveSchedules) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		DataInfo info = obj.getScheduleNames(hideSchedulesWithNewday, hideInactiveSchedules);
		return info;
	}

	@Override
	public DataInfo getTaskEventIdsByTaskGroup(String taskGroup)
			throws SQLException {
		TaskEventsHandler obj = new TaskEventsHandler();
		DataInfo info = obj.getTaskEventIdsByTaskGroup(taskGroup);
		return info;
	}

	@Override
	public DataInfo getINamesFromInterfacesByMediaPool(String mediapool)
			throws SQLException {
		InterfacesHandler obj = new InterfacesHandler();
		DataInfo info = obj.getINamesFromInterfacesByMediaPool(mediapool);
		return info;
	}

	@Override
	public DataInfo saveLicenseAgreedForServer(String serverName, String userName)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.saveLicenseAgreedForServer(serverName, userName);
		return info;
	}

	@Override
	public DataInfo checkLicenseAgreedForServer(String serverName)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.checkLicenseAgreedForServer(serverName);
		return info;
	}

	@Override
	public Notifications updateNotification(Notifications notification)
			throws ServiceException {
		// Updating goes through persist; insertNotification below calls insert instead.
		NotificationsDao dao = SpringUtils.getBean(NotificationsDao.class);
		return dao.persist(notification);
	}

	@Override
	public DataInfo getClientsByPlatform(String platform) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientsByPlatform(platform);
		return info;
	}

	@Override
	public DataInfo getRestartableTaskData(String columns,
			ColumnOrder columnOrder, String sesamDate) throws SQLException {
		DBHandler obj = new DBHandler();
		// The sesamDate is forwarded as text alongside the column list and sort order.
		DataInfo info = obj.getRestartableTaskData(columns, columnOrder, sesamDate);
		return info;
	}

	@Override
	public DataInfo getNamesFromDataStoreTypes() throws SQLException {
		DataStoreTypesHandler obj = new DataStoreTypesHandler();
		DataInfo info = obj.getNamesFromDataStoreTypes();
		return info;
	}

	@Override
	public DataInfo updateTermsSchedule(String schedule,
			String id) throws SQLException {
		TermsHandler obj = new TermsHandler();
		DataInfo info = obj.updateTermsSchedule(schedule, id);
		return info;
	}

	@Override
	public DataInfo getLabelByDataStore(String dataStore) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getLabelByDataStore(dataStore);
		return info;
	}

	@Override
	public List<Notifications> getAllRssNotifications() throws ServiceException {
		return SpringUtils.getBean(NotificationsDao.class).getAllRssNotifications();
	}

	@Override
	public Notifications getRssNotification(String title, String description)
			throws ServiceException {
		return SpringUtils.getBean(NotificationsDao.class).getRssNotification(title, description);
	}

	@Override
	public Integer updateNotifications(Notifications[] infos)
			throws ServiceException {
		// The count only includes notifications for which persist returned a non-null result. For
		// example, a result of 3 for an array of 5 means two persists came back null.
		int count = 0;
		NotificationsDao dao = SpringUtils.getBean(NotificationsDao.class);
		// Each element is persisted on its own. A null array throws NullPointerException and an
		// empty one returns 0. A ServiceException from any persist ends the loop and propagates,
		// and the elements before it have already been handed to the DAO.
		for (Notifications notification : infos) {
			if (dao.persist(notification) != null) count++;
		}
		return count;
	}

	@Override
	public DataInfo getDriveCounters() throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getDriveCounters();
		return info;
	}

	@Override
	public DataInfo updateUserCommentInRestoreResults(
			String saveset, String usercomment) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo info = obj.updateUserCommentInRestoreResults(saveset, usercomment);
		return info;
	}

	@Override
	public List<Notifications> getAllNotifications() throws ServiceException {
		// A freshly built filter is passed rather than null; which notifications it selects is
		// decided by the DAO.
		return SpringUtils.getBean(NotificationsDao.class).filter(new NotificationsFilter());
	}

	@Override
	public DataInfo getCountCommandsByHost(String clientId) throws SQLException {
		CommandsHandler obj = new CommandsHandler();
		DataInfo info = obj.getCountCommandsByHost(clientId);
		return info;
	}

	@Override
	public DataInfo updateRestEolFromParamsFix(String eol)
			throws SQLException {
		ParamsFixHandler obj = new ParamsFixHandler();
		DataInfo info = obj.updateRestEolFromParamsFix(eol);
		return info;
	}

	@Override
	public DataInfo updateScheduleTransaction(Schedule schedule) throws SQLException {
		SchedulesHandler obj = new SchedulesHandler();
		// The whole Schedule object is handed to the handler's transaction method in one call.
		DataInfo info = obj.updateScheduleTransaction(schedule);
		return info;
	}

	@Override
	public DataInfo getDriveNumsForDiskHardDriveType(
			String driveNum) throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsForDiskHardDriveType(driveNum);
		return infos;
	}

	@Override
	public DataInfo getDriveNumsForTapeDriveType(String driveNum)
			throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getDriveNumsForTapeDriveType(driveNum);
		return infos;
	}

	@Override
	public DataInfo getHwDrivePerf(String driveNum, boolean cyclicContext)
			throws SQLException {
		HwDrivesHandler obj = new HwDrivesHandler();
		DataInfo infos = obj.getHwDrivePerf(driveNum, cyclicContext);
		return infos;
	}

	@Override
	public DataInfo getActiveResultPerfs(String driveNum, boolean cyclicContext)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		DataInfo infos = obj.getActiveResultPerfs(driveNum, cyclicContext);
		return infos;
	}

	@Override
	public List<Notifications> getAllNotAcknowledgedNotifications()
			throws ServiceException {
		return SpringUtils.getBean(NotificationsDao.class).getAllNotAcknowledgedNotifications();
	}

	@Override
	public Notifications getRssNotification(String id)
			throws ServiceException {
		// The id arrives as text and is parsed here, so "42" looks up notification 42. A null,
		// empty or non-numeric id throws NumberFormatException. That exception is unchecked, so it
		// escapes past the declared ServiceException.
		return SpringUtils.getBean(NotificationsDao.class).get(Long.parseLong(id));
	}

	@Override
	public DataInfo updateNotificationWithActionCloseToResolved()
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.updateNotificationWithActionCloseToResolved();
		return info;
	}

	@Override
	public DataInfo getResultOfLastBackup(String[] fdiTypes, boolean showNonExistingTasks)
			throws SQLException {
		ResultsHandler obj = new ResultsHandler();
		// The fdiTypes array is forwarded as given, including when it is null or empty.
		DataInfo info = obj.getResultOfLastBackup(fdiTypes, showNonExistingTasks);
		return info;
	}

	@Override
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		// The notification ids are forwarded as Strings together with the acting user.
		DataInfo info = obj.updateNotificationSetAcknowledgedToResolved(notificationIDs, user);
		return info;
	}

	@Override
	public DataInfo getCountMediaPoolByName(String mediaPool) throws SQLException {
		MediaPoolsHandler obj = new MediaPoolsHandler();
		DataInfo info = obj.getCountMediaPoolByName(mediaPool);
		return info;
	}

	@Override
	public DataInfo updateNotificationAckComment(String id, String comment)
			throws SQLException {
		NotificationsHandler obj = new NotificationsHandler();
		DataInfo info = obj.updateNotificationAckComment(id, comment);
		return info;
	}

	@Override
	public DataInfo updateCbtUsage(boolean isCbtActive) throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		// The flag is written through the task types handler, and isCbtActive below reads it back
		// through the same handler.
		DataInfo info = obj.updateCbtUsage(isCbtActive);
		return info;
	}

	@Override
	public DataInfo isCbtActive() throws SQLException {
		TaskTypesHandler obj = new TaskTypesHandler();
		DataInfo info = obj.isCbtActive();
		return info;
	}

	@Override
	public DataInfo getMediaFromResultLbls(String saveset) throws SQLException {
		ResultLblsHandler obj = new ResultLblsHandler();
		DataInfo info = obj.getMediaFromResultLbls(saveset);
		return info;
	}

	@Override
	public DataInfo getClientsByVMName(String vmHost, String dataCenter, String vmName) throws SQLException {
		ClientsHandler obj = new ClientsHandler();
		DataInfo info = obj.getClientsByVMName(vmHost, dataCenter, vmName);
		return info;
	}

	@Override
	public DataInfo getTasksWithClientAsDataMover(String clientName) throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.getTasksWithClientAsDataMover(clientName);
		return info;
	}

	@Override
	public DataInfo removeDataMoverInTasks(String clientName) throws SQLException {
		TasksHandler obj = new TasksHandler();
		DataInfo info = obj.removeDataMoverInTasks(clientName);
		return info;
	}

	@Override
	public DataInfo getDataStoresTypeByMediapool(String mediaPool) throws SQLException {
		DataStoresHandler obj = new DataStoresHandler();
		DataInfo info = obj.getDataStoresTypeByMediapool(mediaPool);
		return info;
	}

	@Override
	public DataInfo insertRestoreResult(RestoreResult restoreResult) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		// The RestoreResult is passed unchanged, and updateRestoreResult below takes the same
		// type.
		DataInfo info = obj.insertRestoreResult(restoreResult);
		return info;
	}

	@Override
	public DataInfo updateRestoreResult(RestoreResult restoreResult) throws SQLException {
		RestoreResultsHandler obj = new RestoreResultsHandler();
		DataInfo info = obj.updateRestoreResult(restoreResult);
		return info;
	}

	@Override
	public DataInfo getClients() throws SQLException {
		// This uses ClientsDaoHandler, not the ClientsHandler used by the other client queries.
		ClientsDaoHandler obj = new ClientsDaoHandler();
		DataInfo info = obj.getClients();
		return info;
	}
	
	@Override
	public DataInfo getTasks() throws SQLException {
		// Unlike the handler-backed getters, this method builds the DataInfo itself from the DAO's
		// list.
		List<Tasks> list = SpringUtils.getBean(TasksDao.class).getAll();
		// The list is copied into an array of matching size, so 3 tasks give a Tasks[3]. An empty
		// list gives an empty array, not null.
		Tasks infos[] = list.toArray(new Tasks[list.size()]);
		
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(infos);
		return dataInfo; 
	}
	
	@Override
	public DataInfo getAllAccounts() throws SQLException {
		AccountsDaoHandler obj = new AccountsDaoHandler();
		// The call forwards to getAccounts on the handler, while the single-account lookup below
		// uses getAccount.
		DataInfo info = obj.getAccounts();
		return info;
	}
	
	@Override
	public DataInfo getAccounts(String accountName) throws SQLException {
		AccountsDaoHandler obj = new AccountsDaoHandler();
		DataInfo info = obj.getAccount(accountName);
		return info;
	}
	
	@Override
	public DataInfo persistAccounts(Accounts account) throws SQLException, ServiceException {
		AccountsDaoHandler obj = new AccountsDaoHandler();
		// This method declares both SQLException and ServiceException, because the handler may
		// raise either.
		DataInfo info = obj.persistAccounts(account);
		return info;
	}
	
	@Override
	public Boolean isSpringAvailable() throws ServiceException {
		return SpringUtils.isAvailable();
	}

	@Override
	public List<NotificationInfo> retrieveNotifications(String clientId) throws ServiceException {
		// The call delegates to the V4 variant of the service method.
		return SpringUtils.getBean(NotificationService.class).retrieveV4(clientId);
	}

	/**
	 * Unlike its neighbours, this method declares no checked exception.
	 */
	@Override
	public Boolean notify(NotificationInfo noteInfo) {
		return SpringUtils.getBean(NotificationService.class).add(noteInfo);
	}

	@Override
	public Boolean subscribe(String sessionID) {
		// The session id is passed to the V4 subscription call unchanged.
		return SpringUtils.getBean(NotificationService.class).subscribeV4(sessionID);
	}

	@Override
	public Boolean subscribeLogs(String sessionID, Boolean enable) throws ServiceException {
		// The enable flag is passed through as a Boolean, so a null value reaches the service as
		// null.
		return SpringUtils.getBean(NotificationService.class).subscribeLogsV4(sessionID, enable);
	}

	@Override
	public Notifications insertNotification(Notifications notification) throws ServiceException {
		return SpringUtils.getBean(NotificationsDao.class).insert(notification);
	}
	
	@Override
	public void notifyClients(String argMessageType, String argMessage, Long nid) throws ServiceException{
		SpringUtils.getBean(NotificationService.class).notifyClients(argMessageType, argMessage, nid);
	}

	@Override
	public Boolean acknowledgeNotification(Long id, NotificationsAcknowledged acknowledged, String user,
			Date laterDate) throws ServiceException {
		// laterDate is passed through unchanged together with the acknowledgement state and user.
		return SpringUtils.getBean(NotificationsDao.class).acknowledge(id, acknowledged, user, laterDate);
	}
}
