/*
 * Declares one client-side data contract that reads, counts, inserts, updates, stores and deletes
 * many kinds of records, with a block of notification and subscription calls near the end. Nearly
 * every method returns a DataInfo wrapper and declares SQLException, so callers unwrap results and
 * handle database failures the same way across the whole surface. Lookups mostly take keys, names,
 * flags or strings named query or condition as plain String arguments. Writes take whole objects
 * from the info package or arrays of them. The methods returning Notifications, lists, Boolean,
 * Integer or nothing all declare ServiceException instead, and isAvailable returns a String with
 * no throws clause.
 */
package de.dorrora.sesam.gui.client;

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
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.Preference;
import de.dorrora.sesam.gui.common.info.Profile;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.RestoreResult;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.TaskGroup;
import de.dorrora.sesam.gui.common.info.TaskGroupRelation;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implementers must provide every method below, including overloads that share a name and differ
 * only in parameter count or type; there are no default methods or constants, so a method added
 * here has to be written in each implementing class before the code compiles.
 */
public interface DataService {

	/**
	 * The boolean global flag recurs in deletePreferences, deletePreferencesByKey,
	 * insertPreference, deletePreference and the profile methods further down, so a caller working
	 * in one scope passes the same value to each of them; the two user names are both Strings, so
	 * swapping sourceUser and targetUser compiles unnoticed.
	 */
	public DataInfo copyPreferences(String sourceUser, String targetUser, boolean global) throws SQLException;
	public DataInfo deleteAccount(String getName) throws SQLException;
	public DataInfo deleteClient(String clientName) throws SQLException;
	public DataInfo deleteCommandByName(String commandName) throws SQLException;
	public DataInfo deleteCommandEvent(String id) throws SQLException;
	public DataInfo deleteDriveGroup(String id) throws SQLException;
	public DataInfo deleteDriveGroups(String grpId) throws SQLException;
	public DataInfo deleteDriveGroupsByGrpName(String grpName) throws SQLException;
	/**
	 * Table and column arrive as free Strings rather than a typed event object, so a misspelled
	 * table or column name is not caught at compile time.
	 */
	public DataInfo deleteEvent(String table, String column) throws SQLException;
	/**
	 * Declares java.text.ParseException alongside SQLException, so callers must catch or rethrow
	 * both checked exceptions; getCurLabelsFromMedia is the only other method here with that pair.
	 */
	public DataInfo deleteFromCalSheets(String query) throws SQLException, ParseException;
	public DataInfo deleteHwDrive(String driveNum) throws SQLException;
	public DataInfo deleteHwLoader(String loaderNum) throws SQLException;
	public DataInfo deleteInterfaceByIName(String iName) throws SQLException;
	public DataInfo deleteInterfaces(String clientId) throws SQLException;
	public DataInfo deleteInterfacesByTaskEvents(String query) throws SQLException;
	public DataInfo deleteLoaderContents(String loaderNum) throws SQLException;
	public DataInfo deleteMediaPool(String query) throws SQLException;
	public DataInfo deleteMediaType(String mediaType) throws SQLException;
	public DataInfo deletePreferences(String prefUser, boolean global) throws SQLException;
	public DataInfo deleteRestoreEvent(String id) throws SQLException;
	public DataInfo deleteMigrationEvent(String id) throws SQLException;
	public DataInfo deleteRestoreTask(String taskName) throws SQLException;
	/**
	 * Three deleteRow overloads take one, two or three column/value pairs, that is three, five or
	 * seven Strings; Java selects among them by argument count alone, so adding a condition means
	 * moving to the wider overload, and no form accepts more than three pairs.
	 */
	public DataInfo deleteRow(String tableName, String column1, String value1, String column2, String value2,
			String column3, String value3) throws SQLException;
	/**
	 * Every parameter is a String, so passing value and columnName in the wrong order still
	 * compiles; in all three forms each pair is column first, then value.
	 */
	public DataInfo deleteRow(String tableName, String columnName, String value) throws SQLException;
	public DataInfo deleteRow(String tableName, String column1, String value1, String column2, String value2)
			throws SQLException;
	public DataInfo deleteServer(String name) throws SQLException;
	public DataInfo deleteTask(String task) throws SQLException;
	public DataInfo deleteTaskEvent(String id) throws SQLException;
	public DataInfo deleteTaskGroupRelation(String query) throws SQLException;
	public DataInfo deleteTaskGroups(String grpName) throws SQLException;
	/**
	 * Takes a whole query String and returns the same DataInfo wrapper as the typed getters, so
	 * result handling stays the same even though the compiler checks nothing about the query.
	 */
	public DataInfo executeQuery(String query) throws SQLException;
	/**
	 * The batch is a java.util.Vector of Markable entries that the caller fills before this single
	 * call; any object whose type is Markable or a subtype of it may be queued.
	 */
	public DataInfo executeTransaction(Vector<Markable> transaction) throws SQLException;
	public DataInfo existInterfaceName(String iName) throws SQLException;
	public DataInfo getAccount(String clientName) throws SQLException;
	public DataInfo getAccountCount(String clientName) throws SQLException;
	public DataInfo getAccounts() throws SQLException;
	/**
	 * Takes the same clientId and withSavesets parameters as getActiveResultPerfs further down, so
	 * a caller can switch between the two without changing its arguments.
	 */
	public DataInfo getActiveResults(String clientId, boolean withSavesets) throws SQLException;
	public DataInfo getActiveSchedules() throws SQLException;
	public DataInfo getAllClients() throws SQLException;
	public DataInfo getAllLocations() throws SQLException;
	/**
	 * The filter is a boxed Boolean, so null is a legal argument besides true and false; what each
	 * of the three values selects is decided by the implementation.
	 */
	public DataInfo getAllTaskEvents(Boolean active) throws SQLException;
	public DataInfo getAllTaskGroupRelations() throws SQLException;
	public DataInfo getAllTasks() throws SQLException;
	public DataInfo getBackupTypeFromResults(String clientId, String task, String query) throws SQLException;
	public DataInfo getBackupTypeFromTasks(String thedefault) throws SQLException;
	public DataInfo getBackupTypesFromTaskTypes() throws SQLException;
	/**
	 * The start is a String rather than a java.util.Date, so the caller formats the moment before
	 * the call; the withSavesets flag matches the one taken by getActiveResults and
	 * getDatesFromResults.
	 */
	public DataInfo getCalSheetsByStart(String start, boolean withSavesets) throws SQLException;
	public DataInfo getCapacities() throws SQLException;
	public DataInfo getClient(String thedefault) throws SQLException;
	public DataInfo getClientIdAndNameByHwDriveNum(String driveNum) throws SQLException;
	public DataInfo getClientIdFromClients(String clientName) throws SQLException;
	public DataInfo getClientIds() throws SQLException;
	public DataInfo getClientIdsFromClients() throws SQLException;
	public DataInfo getClientIdsFromClientsAndOperSystems(String name) throws SQLException;
	public DataInfo getClientIdsFromClientsByLocation(String location) throws SQLException;
	public DataInfo getClientNames() throws SQLException;
	public DataInfo getClientNamesFromClientsAndOperSystems(String osName) throws SQLException;
	public DataInfo getClientNamesFromClientsByLocation(String location) throws SQLException;
	public DataInfo getClientsByLocation(String location) throws SQLException;
	public DataInfo getClientsByName(String clientName) throws SQLException;
	public DataInfo getClientsCount(String clientName) throws SQLException;
	public DataInfo getClientsFromResults() throws SQLException;
	public DataInfo getClientsViaBackupType(String clientId, String query, String taskId) throws SQLException;
	public DataInfo getCommand(String commandName) throws SQLException;
	public DataInfo getCommandEvent(String id) throws SQLException;
	public DataInfo getCommandEvents() throws SQLException;
	public DataInfo getCommandEventsCountBySchedule(String id) throws SQLException;
	public DataInfo getCommands() throws SQLException;
	/**
	 * Generic counterpart to the many typed count methods: table, column and condition are all
	 * free Strings that the compiler does not check, and the count comes back inside a DataInfo
	 * rather than as a number.
	 */
	public DataInfo getCount(String tableName, String columnName, String condition) throws SQLException;
	public DataInfo getCurLabelsFromMedia() throws SQLException, ParseException;
	public DataInfo getDatesFromResults(String clientId, String taskName, boolean withSavesets) throws SQLException;
	public DataInfo getSesamDatesFromMediaResults() throws SQLException;
	public DataInfo getDatumFromResults() throws SQLException;
	public DataInfo getDefaultInterfaceInfos() throws SQLException;
	public DataInfo getDefaults(String query) throws SQLException;
	public DataInfo getDefaultsValue(String key, String query) throws SQLException;
	public DataInfo getDriveGroupByMediaPool (String name) throws SQLException;
	public DataInfo getDriveGroupByGrpId(String grpId) throws SQLException;
	public DataInfo getDriveGroupByMediaPoolsId(String thedefault) throws SQLException;
	public DataInfo getDriveGroups() throws SQLException;
	public DataInfo getDriveNumAndNamesByDriveGrpId (String grpId) throws SQLException;
	public DataInfo getDriveNumAndNamesByLoaderNum(String loaderNum) throws SQLException;
	public DataInfo getDriveNumByMediaPoolName(String name) throws SQLException;
	public DataInfo getDriveNumFromHwDrives(String thedefault) throws SQLException;
	public DataInfo getDriveNumFromRestoreTasks(String taskName) throws SQLException;
	public DataInfo getDriveNumFromResults(String clientId, String taskName, String backupTypeId) throws SQLException;
	public DataInfo getDriveNumsByGrpId(String grpId) throws SQLException;
	/**
	 * Unlike getHwDrive and getHwDrivePerf, which take discardImagestore as a primitive boolean,
	 * this method takes it as a String, as getDriveNumsByLoader does; callers holding a boolean
	 * convert it before the call.
	 */
	public DataInfo getDriveNumsByHwDrive(String toIncludeMediaPools, String discardImagestore) throws SQLException;
	public DataInfo getDriveNumsByLoader(String loaderNum, String discardImageStoreDrives) throws SQLException;
	public DataInfo getDriveNumsByMediaPoolsName(String name) throws SQLException;
	public DataInfo getDriveNumsCountFromHwDrives (String clientName) throws SQLException;
	/**
	 * Overloaded by the clientId form on the next line; a call with a null String argument selects
	 * that form, because this one accepts no arguments.
	 */
	public DataInfo getDriveNumsFromHwDrives () throws SQLException;
	public DataInfo getDriveNumsFromHwDrives(String clientId) throws SQLException;
	public DataInfo getDriveNumsFromHwDrivesByGrpId(String grpId) throws SQLException;
	public DataInfo getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException;
	public DataInfo getDriveTypeFromDriveTypes(String name) throws SQLException;
	public DataInfo getDriveTypes() throws SQLException;
	public DataInfo getDrivesTypFromHwDrives(String thedefault) throws SQLException;
	public DataInfo getEventByTable(String tableName, String columnName) throws SQLException;
	public DataInfo getEventTerms(String id, String schedule) throws SQLException;
	public DataInfo getEventsByTableAndScheduleName(String name, String query) throws SQLException;
	/**
	 * Extends the two-argument overload above with the exactly flag; the shorter form offers no
	 * way to choose that flag, so callers that need a particular setting use this one.
	 */
	public DataInfo getEventsByTableAndScheduleName(String name, String query, boolean exactly) throws SQLException;
	public DataInfo getExecFromSchedules(String query) throws SQLException;
	/**
	 * lastOnly is a String rather than a boolean, so a caller holding a flag converts it before
	 * passing it; the other three parameters follow the clientId, task, backupType order used by
	 * several result lookups.
	 */
	public DataInfo getExtendedMediaResults(String clientId, String task, String backupType, String lastOnly) throws SQLException;
	/**
	 * Like getAllTaskEvents, takes a boxed Boolean, so null can be passed as well as true or
	 * false.
	 */
	public DataInfo getExternTasksFromTask(Boolean query) throws SQLException;
	public DataInfo getFromTermsAndNewdayEvents(String id) throws SQLException;
	public DataInfo getGrpIdFromDriveGroups(String name) throws SQLException;
	public DataInfo getGrpIdsFromDriveGroups() throws SQLException;
	public DataInfo getGrpNameCount(String id) throws SQLException;
	public DataInfo getGrpNameFromMediaPools(String query) throws SQLException;
	public DataInfo getGrpNamesFromDriveGroups() throws SQLException;
	public DataInfo getGrpNamesFromTaskGroupRelations(String query) throws SQLException;
	public DataInfo getGrpNamesFromTaskGroups() throws SQLException;
	/**
	 * Takes the same toIncludeMediaPools and discardImagestore pair as getHwDrivePerf further
	 * down; here the flag is a primitive boolean, so it can never be null.
	 */
	public DataInfo getHwDrive(String toIncludeMediaPools, boolean discardImagestore) throws SQLException;
	public DataInfo getHwDriveByDeviceAndClientId(String clientId, String device) throws SQLException;
	public DataInfo getHwDrives() throws SQLException;
	public DataInfo getHwDrivesByClientId(String clientId) throws SQLException;
	public DataInfo getHwDrivesCount(String clientName) throws SQLException;
	public DataInfo getHwDrivesCountByClientId(String clientId) throws SQLException;
	public DataInfo getHwDrivesCountByGrpId (String grpId) throws SQLException;
	public DataInfo getHwDrivesCountByLoaderNum(String loaderNum) throws SQLException;
	public DataInfo getHwLoader(String query) throws SQLException;
	public DataInfo getHwLoaders() throws SQLException;
	public DataInfo getHwLoadersByClientId(String clientName) throws SQLException;
	public DataInfo getHwLoadersCount(String clientName) throws SQLException;
	/**
	 * The one-argument overload on the next line takes a client name, while this one takes a
	 * client id plus a query String, so picking an overload by argument count also changes which
	 * client key is expected.
	 */
	public DataInfo getINamesFromInterfaces(String clientId, String query) throws SQLException;
	public DataInfo getINamesFromInterfaces(String clientName) throws SQLException;
	public DataInfo getINamesFromInterfacesAndHwDrives(String thedefault) throws SQLException;
	public DataInfo getIdFromRestoreEvents(String scheduleName) throws SQLException;
	public DataInfo getIdsFromClients() throws SQLException;
	public DataInfo getIdsFromLocationByParent(String query) throws SQLException;
	public DataInfo getIdsFromLocations() throws SQLException;
	public DataInfo getInterfaces() throws SQLException;
	/**
	 * Keys on a client name, while getHwDrivesByClientId and getMediaResults key on a client id;
	 * both are Strings, so passing the wrong one compiles.
	 */
	public DataInfo getInterfaces(String clientName) throws SQLException;
	public DataInfo getInterfacesCount(String clientName, String iName) throws SQLException;
	/**
	 * Takes the same mediaType and kapazId pair as getProtectionFromCapacities, so both values for
	 * one capacity entry can be read with identical arguments.
	 */
	public DataInfo getKapazNumFromCapacities(String mediaType, String kapazId) throws SQLException;
	public DataInfo getLabelCountFromMedia(String label) throws SQLException;
	public DataInfo getLabelFromHwDrives(String driveNum) throws SQLException;
	public DataInfo getLabelFromResultLbls(String label) throws SQLException;
	public DataInfo getLabels(String clientId, String taskName, String  backupType) throws SQLException;
	public DataInfo getLabelsFromMedia(String mediaPool) throws SQLException;
	public DataInfo getLabelsFromMediaByLoader(String query) throws SQLException;
	public DataInfo getLoaderContents(String loaderNum) throws SQLException;
	public DataInfo getLoaderDriveFromHwDrives(String driveNum) throws SQLException;
	public DataInfo getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException;
	public DataInfo getLoaderDrivesFromHwDrivesByName(String query) throws SQLException;
	public DataInfo getLoaderInfoByHwDriveNum(String driveNum) throws SQLException;
	public DataInfo getLoaderNumFromHwDrives(String driveNum) throws SQLException;
	public DataInfo getLoaderNumsFromHwLoaders() throws SQLException;
	public DataInfo getLoaderNumsFromHwLoaders(String clientName) throws SQLException;
	public DataInfo getLoaders() throws SQLException;
	public DataInfo getLocation(String query) throws SQLException;
	public DataInfo getLocationIdByName(String query) throws SQLException;
	public DataInfo getLocationNames() throws SQLException;
	public DataInfo getLocations(String name) throws SQLException;
	public DataInfo getLocationsByName(String query) throws SQLException;
	public DataInfo getLocationsByParent(String query) throws SQLException;
	public DataInfo getLocationsFromMediapoolRelation(String query) throws SQLException;
	/**
	 * The getMax methods in this run take no arguments and return their value wrapped in a
	 * DataInfo, not as a number, so callers unwrap it before any arithmetic such as computing a
	 * next id.
	 */
	public DataInfo getMaxClientIdFromClients() throws SQLException;
	public DataInfo getMaxDriveNumFromHwDrives() throws SQLException;
	public DataInfo getMaxGrpIdFromDrivesGroups() throws SQLException;
	public DataInfo getMaxIdFromCommandEvents() throws SQLException;
	public DataInfo getMaxIdFromLocations() throws SQLException;
	public DataInfo getMaxIdFromTerms() throws SQLException;
	public DataInfo getMaxSizeFromCapacities (String mediaType) throws SQLException;
	public DataInfo getMaxLoaderNumFromHwLoaders () throws SQLException;
	public DataInfo getMaxPoolIdFromMediaPools() throws SQLException;
	public DataInfo getMaxPrioFromTaskEvents() throws SQLException;
	public DataInfo getMedia(String query) throws SQLException;
	public DataInfo getMediaByDriveNumWithoutLaderNull(String driveNum, String clientId) throws SQLException;
	public DataInfo getMediaByPool(String query) throws SQLException;
	public DataInfo getMediaCount(String query) throws SQLException;
	public DataInfo getMediaLabels() throws SQLException;
	public DataInfo getMediaLoaderContentsInfos(String loaderNum) throws SQLException;
	public DataInfo getMediaPool(String query) throws SQLException;
	public DataInfo getMediaPoolLocationByName(String query) throws SQLException;
	public DataInfo getMediaPoolsAndDriveGroups(String query) throws SQLException;
	public DataInfo getMediaPoolsCountByDriveGrp(String query) throws SQLException;
	public DataInfo getMediaPoolsNameAndIdByHwLoadersNum(String query) throws SQLException;
	public DataInfo getMediaResultById(String query) throws SQLException;
	/**
	 * One-argument overload keyed on clientId; the five-argument form on the next line adds
	 * taskName, backupType, a mainCond String and the onlySubCond flag.
	 */
	public DataInfo getMediaResults(String clientId) throws SQLException;
	public DataInfo getMediaResults(String clientId, String taskName, String backupType, String mainCond, boolean onlySubCond) throws SQLException;
	public DataInfo getMediaResultsByLabel(String query) throws SQLException;
	public DataInfo getMediaStrgFromMediaPools(String query) throws SQLException;
	public DataInfo getMediaType(String query) throws SQLException;
	public DataInfo getMediaTypeByHwLoadersNum(String query) throws SQLException;
	public DataInfo getMediaTypeFromCapacities(String query) throws SQLException;
	public DataInfo getMediaTypeFromMediaTypes(String thedefault) throws SQLException;
	public DataInfo getMediaTypes() throws SQLException;
	public DataInfo getMediaTypesCount(String query) throws SQLException;
	public DataInfo getMediapoolInRestoreEventsCount(String query) throws SQLException;
	public DataInfo getMediapoolInTaskEventsCount(String query) throws SQLException;
	public DataInfo getMediapoolLocationsCount() throws SQLException;
	public DataInfo getMediapoolLocationsFromMediapoolRelations (String query) throws SQLException;
	public DataInfo getMediapoolsEvent(String query) throws SQLException;
	public DataInfo getMediapoolsEventsByName(String query) throws SQLException;
	public DataInfo getMediapoolsEventsCount(String query) throws SQLException;
	public DataInfo getMediapoolsEventsCountBySchedule(String query) throws SQLException;
	public DataInfo getMediatypesByHwDrivesNum(String driveNum) throws SQLException;
	public DataInfo getMigrationEvents() throws SQLException;
	public DataInfo getMigrationTask(String query) throws SQLException;
	public DataInfo getMigrationTasks() throws SQLException;
	public DataInfo getMinIdFromLocations() throws SQLException;
	public DataInfo getNameFromClient(String clientId) throws SQLException;
	public DataInfo getNamesFromAccounts() throws SQLException;
	public DataInfo getNamesFromClients() throws SQLException;
	public DataInfo getNamesFromCommands() throws SQLException;
	public DataInfo getNamesFromLocations() throws SQLException;
	public DataInfo getNamesFromMediaPools(String clientId, boolean withLabels) throws SQLException;
	public DataInfo getNamesFromMediaPoolsByDriveGrp(String grpId) throws SQLException;
	public DataInfo getNamesFromRestoreUsers (String query) throws SQLException;
	public DataInfo getNamesFromSchedules() throws SQLException;
	public DataInfo getNewdayEvent(String query) throws SQLException;
	public DataInfo getNewdayEventByTermsId(String query) throws SQLException;
	public DataInfo getNewdayEventsCountBySchedule(String query) throws SQLException;
	public DataInfo getNewdayStartTimesFromResults() throws SQLException;
	public DataInfo getNewestStartFromMediaResults() throws SQLException;
	public DataInfo getNewestStartFromRestoreResults() throws SQLException;
	public DataInfo getNewestStartFromResults() throws SQLException;
	public DataInfo getNextExecFromTerms(String query) throws SQLException;
	public DataInfo getNextExecFromTermsById(String schedule) throws SQLException;
	public DataInfo getNextTaskOrderFromTaskGroupRelations(String query) throws SQLException;
	public DataInfo getObjectsFromCommandEvents(String query) throws SQLException;
	public DataInfo getObjectsFromMediapoolsEvents(String query) throws SQLException;
	public DataInfo getObjectsFromNewdayEvents(String query) throws SQLException;
	public DataInfo getObjectsFromTaskEvents(String query) throws SQLException;
	/**
	 * Takes the client id as a boxed Long, as getOperSystemByClientId and getPlatformByClientId
	 * do, while most methods here take ids as Strings; a String id must be parsed first, a
	 * primitive long autoboxes, and the type admits null.
	 */
	public DataInfo getOperSystemAndSbcVersionByClientId(Long clientId) throws SQLException;
	public DataInfo getOperSystemByClientId(Long clientId) throws SQLException;
	/**
	 * Lists ServiceException beside SQLException, as getOsFromOperSystems,
	 * getOsFromOperSystemsByPlatform, getPlatformByClientName and persistAccounts do, so callers
	 * handle both exception types at these calls.
	 */
	public DataInfo getOperSystemByClientName(String name) throws SQLException, ServiceException;
	public DataInfo getOsFromClients(String clientName) throws SQLException;
	public DataInfo getOsFromOperSystems() throws SQLException, ServiceException;
	public DataInfo getOsFromOperSystemsByPlatform(String platform) throws SQLException, ServiceException;
	public DataInfo getPermittedClientsCount() throws SQLException;
	public DataInfo getPlatformByClientId(Long clientId) throws SQLException;
	public DataInfo getPlatformByClientName(String name) throws ServiceException, SQLException;
	public DataInfo getPlatformFromOperSystems(String query) throws SQLException;
	/**
	 * The alphabetized flag is shared with getPrefUsersFromPreferences and getPreferenceValue; as
	 * a primitive boolean it forces callers to choose a value explicitly.
	 */
	public DataInfo getPrefNodesFromPreferences(boolean alphabetized) throws SQLException;
	public DataInfo getPrefUsersFromPreferences(boolean alphabetized) throws SQLException;
	/**
	 * Addresses one value by user, node and key Strings in that order, plus the alphabetized flag;
	 * getProfileValue and getProfiles further down put key before node instead, so copying
	 * arguments between them needs care.
	 */
	public DataInfo getPreferenceValue(String user, String node, String key, boolean alphabetized) throws SQLException;
	public DataInfo getPreferencesByPrefUsers(String prefUser, boolean withValues) throws SQLException;
	public DataInfo getProtectionFromCapacities(String mediaType, String kapazId) throws SQLException;
	public DataInfo getRTasksFromRestoreTasks() throws SQLException;
	public DataInfo getRTasksFromRestoreTasksByRestTyp(String restoreTypeId) throws SQLException;
	public DataInfo getRealHwLoadersCount() throws SQLException;
	public DataInfo getRestEolFromParamsFix() throws SQLException;
	public DataInfo getRestartableResults(String clientId, String taskName) throws SQLException;
	public DataInfo getRestoreEvent(String query) throws SQLException;
	public DataInfo getRestoreEvents() throws SQLException;
	public DataInfo getRestoreEventsByMediaPool(String query) throws SQLException;
	public DataInfo getRestoreEventsCount(String query) throws SQLException;
	public DataInfo getRestoreEventsCountById(String query) throws SQLException;
	public DataInfo getRestoreOptionsFromTasks(String query) throws SQLException;
	public DataInfo getRestoreResultByRestoreId(String query) throws SQLException;
	public DataInfo getRestoreResultByStartTim(String query) throws SQLException;
	/**
	 * The dateTime is a String, as in getResultViaDatum, getResultViaStartTim and
	 * getMigrationResults, so the caller supplies an already formatted value; withSubValues is a
	 * primitive boolean.
	 */
	public DataInfo getRestoreResults (String clientId, String task, String restoreType, String dateTime, boolean withSubValues) throws SQLException;
	public DataInfo getRestoreTask(String query) throws SQLException;
	public DataInfo getRestoreTaskNames() throws SQLException;
	public DataInfo getRestoreTasksByClientId(String query) throws SQLException;
	public DataInfo getRestoreTasksCount(String query) throws SQLException;
	public DataInfo getRestoreUsersCount(String query) throws SQLException;
	public DataInfo getResult(String query) throws SQLException;
	public DataInfo getResultByOriginalSaveset(String query) throws SQLException;
	/**
	 * Both arguments are Strings, the date included, so argument order is the only thing telling
	 * them apart at the call site.
	 */
	public DataInfo getResultFromMaxCntByTaskAndDate(String query, String date) throws SQLException;
	public DataInfo getResultFromMaxDateAndCntByTask(String query) throws SQLException;
	/**
	 * Takes a String array rather than a single String, so several values travel in one call; an
	 * empty or null array is accepted by the type, and its effect is left to the implementation.
	 */
	public DataInfo getResultLbls(String[] query) throws SQLException;
	public DataInfo getResultValues() throws SQLException;
	public DataInfo getResultViaDatum(String clientId, String task, String dateTime) throws SQLException;
	public DataInfo getResultViaStartTim(String clientId, String task, String dateTime) throws SQLException;
	/**
	 * Three getResults overloads exist: this seven-argument form with single state and lbls
	 * Strings, a five-argument form keyed by backupType, and a ten-argument form taking states,
	 * taskTypes and lbls as arrays with four boolean flags.
	 */
	public DataInfo getResults(String clientId, String task, String state, String lbls, boolean onlyRoot, boolean withSubValues, boolean withMediaValues) throws SQLException;
	/**
	 * The third String is backupType here but state in the seven-argument form; three Strings
	 * followed by two booleans can match only this overload, so an extra flag added by mistake
	 * fails to compile instead of selecting another form.
	 */
	public DataInfo getResults(String clientId, String task, String backupType, boolean onlySubValues, boolean withMediaValues) throws SQLException;
	/**
	 * Takes the same first three Strings as the five-argument getResults, without its two flags.
	 */
	public DataInfo getMigratedTaskResults(String clientId, String task, String backupType) throws SQLException;
	public DataInfo getResultsByLabel(String query) throws SQLException;
	public DataInfo getResultsByLblsSaveset(String query, String subCond) throws SQLException;
	public DataInfo getSaveSetFromRestoreTasks(String taskName) throws SQLException;
	public DataInfo getSavesetFromResults(String clientId, String task, String taskTyp) throws SQLException;
	public DataInfo getSchedule(String query) throws SQLException;
	public DataInfo getScheduleCount() throws SQLException;
	/**
	 * Overloads the no-argument count above with one query String; a call passing null selects
	 * this form.
	 */
	public DataInfo getScheduleCount(String query) throws SQLException;
	public DataInfo getScheduleFromCommandEvents(String query) throws SQLException;
	public DataInfo getScheduleFromMediapoolsEvents(String query) throws SQLException;
	public DataInfo getScheduleFromNewdayEvents(String query) throws SQLException;
	public DataInfo getScheduleFromRestoreEvents(String query) throws SQLException;
	public DataInfo getScheduleFromTaskEvents(String query) throws SQLException;
	public DataInfo getSchedules() throws SQLException;
	public DataInfo getSchedulesFromMediapoolsEvents(String query) throws SQLException;
	public DataInfo getSchedulesFromRestoreEvents(String query) throws SQLException;
	public DataInfo getSchedulesFromTaskEvents(String query) throws SQLException;
	public DataInfo getServer(String query) throws SQLException;
	public DataInfo getServers() throws SQLException;
	public DataInfo getServersCount(String query) throws SQLException;
	public DataInfo getSlotsFromHwLoaders(String query) throws SQLException;
	public DataInfo getSlotsFromHwLoadersByLoaderNum() throws SQLException;
	public DataInfo getSloxInGrpCountFromTaskGroupRelations(String query) throws SQLException;
	public DataInfo getSourceFromResults(String clientName) throws SQLException;
	public DataInfo getStartTimAndCntFromResults(String query) throws SQLException;
	public DataInfo getStartTimesFromRestoreResults() throws SQLException;
	/**
	 * Four Strings in a row, two of them a type and its id, so the compiler cannot catch a swapped
	 * pair; getStatesFromResults has the same shape with three.
	 */
	public DataInfo getStatesFromRestoreResults(String clientId, String  restoreType, String  restoreTypeId, String  dateTime) throws SQLException;
	public DataInfo getStatesFromResults(String clientId, String  backupType, String  backupTypeId) throws SQLException;
	public DataInfo getTask(String query) throws SQLException;
	public DataInfo getTaskAndMaxStopTimeFromResults(String task, boolean withSubValues) throws SQLException;
	public DataInfo getTaskEvent(String query) throws SQLException;
	public DataInfo getTaskEventsByMediaPool(String query) throws SQLException;
	public DataInfo getTaskEventsByObject(String query) throws SQLException;
	public DataInfo getTaskEventsByScheduleName(String query) throws SQLException;
	public DataInfo getTaskEventsCount(String query) throws SQLException;
	public DataInfo getTaskGroupEventsCount(String query) throws SQLException;
	public DataInfo getTaskEventsCountByDriveNum(String query) throws SQLException;
	public DataInfo getTaskEventsCountByObject(String query) throws SQLException;
	public DataInfo getTaskEventsCountBySchedule(String query) throws SQLException;
	public DataInfo getTaskEventsWithTask(String query) throws SQLException;
	public DataInfo getTaskEventsWithTaskGroup(String query) throws SQLException;
	public DataInfo getTaskGroup(String query) throws SQLException;
	public DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException;
	public DataInfo getTaskGroupRelationsCount(String query) throws SQLException;
	public DataInfo getTaskGroupRelationsCountByGrpName(String query) throws SQLException;
	public DataInfo getTaskGroupRelationsCountByTask(String query) throws SQLException;
	public DataInfo getTaskGroups() throws SQLException;
	/**
	 * Overloads the no-argument getTaskGroups above with a query String;
	 * getTaskGroupNamesFromTaskGroups and getTaskGroupNames are separate methods, not further
	 * overloads.
	 */
	public DataInfo getTaskGroups(String query) throws SQLException;
	public DataInfo getTaskGroupsCount(String query) throws SQLException;
	public DataInfo getTaskType(String query) throws SQLException;
	public DataInfo getTaskTypes() throws SQLException;
	public DataInfo getTasksAndResultStsFromTaskGroupRelations(String query) throws SQLException;
	public DataInfo getTasksByClientId(String query) throws SQLException;
	public DataInfo getTasksCount(String query) throws SQLException;
	public DataInfo getTasksCountByClientId(String query) throws SQLException;
	public DataInfo getTasksFromResults(String clientName) throws SQLException;
	public DataInfo getTasksFromTask(String backupType) throws SQLException;
	public DataInfo getTasksFromTaskGroupRelations(String query) throws SQLException;
	public DataInfo getTasksFromTasks() throws SQLException;
	public DataInfo getTasksFromTasksGroups(String query) throws SQLException;
	public DataInfo getTerm(String query) throws SQLException;
	public DataInfo getTermBySchedule(String query) throws SQLException;
	public DataInfo getTermsCount(String query) throws SQLException;
	public DataInfo getTypFromDriveGroups(String grpId) throws SQLException;
	public DataInfo getTypeFromHwDrives(String driveNum) throws SQLException;
	/**
	 * Takes an id, while getValuesFromClientsAndTasks on the next line takes a client name;
	 * getValuesFromClientsAndMigrationTasks further down also takes an id, so the three siblings
	 * do not share a key kind.
	 */
	public DataInfo getValuesFromClientsAndRestoreTasks (String id) throws SQLException;
	public DataInfo getValuesFromClientsAndTasks(String clientName) throws SQLException;
	/**
	 * Each insert method in this block takes one object from the info package; for most of these
	 * types an update method further down takes the same type, so one object type serves both
	 * writes, while insertDriveType, insertInterface and insertMediaType have no such partner.
	 */
	public DataInfo insertAccount(Account storeValue) throws SQLException;
	public DataInfo insertCapacity(Capacity storeValue) throws SQLException;
	public DataInfo insertClient(Client storeValue) throws SQLException;
	/**
	 * Takes the same Client type as insertClient; the two differ only by name, so the caller picks
	 * one explicitly and the compiler cannot steer the choice.
	 */
	public DataInfo insertClientWithNewClientId(Client storeValue) throws SQLException;
	/**
	 * Overloaded by insertDefault(Default) further down, next to deleteDefault and updateDefault;
	 * this form takes three Strings, so their order is unchecked.
	 */
	public DataInfo insertDefault(String default1, String value, String desc) throws SQLException;
	public DataInfo insertDriveGroup (DriveGroup storeValue) throws SQLException;
	public DataInfo insertDriveType(DriveType storeValue) throws SQLException;
	public DataInfo insertHwDrive(HwDrive storeValue) throws SQLException;
	public DataInfo insertHwLoader(HwLoader storeValue) throws SQLException;
	public DataInfo insertInterface(Interface storeValue) throws SQLException;
	public DataInfo insertLocation (Location storeValue) throws SQLException;
	public DataInfo insertMediaPool(MediaPool storeValue) throws SQLException;
	public DataInfo insertMediaType(MediaType storeValue) throws SQLException;
	public DataInfo insertMigrationEvent(MigrationEvent storeValue) throws SQLException;
	public DataInfo insertMigrationTask(MigrationTask storeValue) throws SQLException;
	public DataInfo insertRestoreEvent(RestoreEvent storeValue) throws SQLException;
	public DataInfo insertRestoreTask(RestoreTask storeValue) throws SQLException;
	public DataInfo insertSchedule(Schedule table) throws SQLException;
	public DataInfo insertServer (Server storeValue) throws SQLException;
	public DataInfo insertTask (Task storeValue) throws SQLException;
	public DataInfo insertTaskEvent (TaskEvent storeValue) throws SQLException;
	public DataInfo insertTaskGroup(TaskGroup storeValue) throws SQLException;
	public DataInfo insertTaskGroupRelation(TaskGroupRelation storeValue) throws SQLException;
	public DataInfo insertTerm(Term storeValue) throws SQLException;
	public DataInfo removeClientByName(String query) throws SQLException;
	public DataInfo removeMediaByLabel(String query) throws SQLException;
	public DataInfo removeMigrationEvent(String query) throws SQLException;
	/**
	 * Unlike most remove methods, which take a String, this one and removeTaskGroupRelation take
	 * the whole object.
	 */
	public DataInfo removeMigrationTask(MigrationTask storeValue) throws SQLException;
	public DataInfo removeScheduleByName(String key) throws SQLException;
	public DataInfo removeTaskByName(String query) throws SQLException;
	public DataInfo removeTaskEvent(String query) throws SQLException;
	public DataInfo removeTaskEventsByTask(String taskName) throws SQLException;
	public DataInfo removeTaskGroupByName(String query) throws SQLException;
	public DataInfo removeTaskGroupRelation(TaskGroupRelation storeValue) throws SQLException;
	public DataInfo removeTaskGroupRelationByTask(String query) throws SQLException;
	public DataInfo removeTerm(String query) throws SQLException;
	/**
	 * Both arguments are Strings, label first and mediaPool second; swapped values still compile.
	 */
	public DataInfo resetLaderAndSlotFromMedia(String label, String mediaPool) throws SQLException;
	public DataInfo retrieveLoaders () throws SQLException;
	/**
	 * Takes a FilterSet, as retrieveMediaWithDrive and getDataStores do, so filter criteria are
	 * assembled in that object rather than passed as separate arguments.
	 */
	public DataInfo retrieveMedia(FilterSet getMedia) throws SQLException;
	/**
	 * Takes the same isScale flag as getMediaPools(boolean) further down; a second getMediaPools
	 * overload takes a String array of names instead.
	 */
	public DataInfo retrieveMediaPools(boolean isScale) throws SQLException;
	public DataInfo retrieveMediapoolLocations() throws SQLException;
	public DataInfo retrieveMediapoolRelations(String query) throws SQLException;
	public DataInfo retrieveMediapoolRelationsCount(String query) throws SQLException;
	/**
	 * Apart from saveMigrationTask, the save methods in this block take arrays, so a whole set of
	 * entries travels in one call; an empty array is legal in Java, and its effect is left to the
	 * implementation.
	 */
	public DataInfo saveCommands(Command[] storeValue) throws SQLException;
	public DataInfo saveMediapoolLocations(MediapoolLocation[] locations) throws SQLException;
	public DataInfo saveMediapoolRelations(MediapoolRelation[] hashtable) throws SQLException;
	public DataInfo saveMigrationTask(MigrationTask storeValue) throws SQLException;
	public DataInfo saveSchedules(SesamTable[] storeValue) throws SQLException;
	/**
	 * The store methods take a single object; for RestoreEvent, RestoreTask, TaskEvent and Term
	 * the interface also has insert and update methods with the same parameter type, so three
	 * calls accept each of these objects.
	 */
	public DataInfo storeCommandEvent(CommandEvent storeValue) throws SQLException;
	public DataInfo storeMediapoolsEvent(MediapoolsEvent storeValue) throws SQLException;
	public DataInfo storeNewdayEvent (NewdayEvent storeValue) throws SQLException;
	public DataInfo storeRestoreEvent (RestoreEvent storeValue) throws SQLException;
	public DataInfo storeRestoreTask(RestoreTask storeValue) throws SQLException;
	/**
	 * Takes a Schedule object; insertSchedule and updateScheduleTransaction accept the same type,
	 * while updateSchedule takes three Strings.
	 */
	public DataInfo storeSchedule(Schedule query) throws SQLException;
	public DataInfo storeTaskEvent(TaskEvent storeValue) throws SQLException;
	public DataInfo storeTerm(Term storeValue) throws SQLException;
	public DataInfo updateAccount(Account query) throws SQLException;
	public DataInfo updateCapacity(Capacity storeValue) throws SQLException;
	public DataInfo updateClient(Client storeValue) throws SQLException;
	/**
	 * Takes the new value first and the old client id second, the reverse of updateTermsExec and
	 * updateTermsSchedule, which put the old value before the new; all are Strings, so a swapped
	 * order compiles.
	 */
	public DataInfo updateClients(String newValue, String oldClientId) throws SQLException;
	public DataInfo updateCommand(Command query) throws SQLException;
	public DataInfo updateDriveGroup(DriveGroup storeValue) throws SQLException;
	public DataInfo updateHwDrive(HwDrive storeValue) throws SQLException;
	/**
	 * Shares the newValue and uuid String pair with updateHwDriveTyp, updateHwDriveTypByGrpId and
	 * the String overloads of updateLocation and updateMedia; swapping the two compiles.
	 */
	public DataInfo updateHwDriveLoaderDrive (String newValue, String uuid) throws SQLException;
	public DataInfo updateHwDriveTyp(String newValue, String uuid) throws SQLException;
	public DataInfo updateHwDriveTypByGrpId(String newValue, String uuid) throws SQLException;
	public DataInfo updateHwLoader(HwLoader storeValue) throws SQLException;
	public DataInfo updateLocation(Location storeValue) throws SQLException;
	/**
	 * Overloads updateLocation(Location) on the line above: two String arguments select this form,
	 * and one Location object selects that one.
	 */
	public DataInfo updateLocation(String newValue, String uuid) throws SQLException;
	public DataInfo updateMedia(Media storeValue) throws SQLException;
	/**
	 * As with updateLocation, this two-String overload sits beside a form that takes the whole
	 * Media object.
	 */
	public DataInfo updateMedia(String newValue, String uuid) throws SQLException;
	public DataInfo updateMediaPool(MediaPool storeValue) throws SQLException;
	public DataInfo updateMigrationEvent(MigrationEvent storeValue) throws SQLException;
	public DataInfo updateMigrationTask(MigrationTask storeValue) throws SQLException;
	public DataInfo updateRestoreEvent(RestoreEvent storeValue) throws SQLException;
	public DataInfo updateRestoreTask(RestoreTask storeValue) throws SQLException;
	/**
	 * Adds a third String, query, after the newValue and uuid pair used by the other String-based
	 * updates.
	 */
	public DataInfo updateSchedule(String newValue, String uuid, String query) throws SQLException;
	public DataInfo updateServer(Server storeValue) throws SQLException;
	public DataInfo updateTask(Task storeValue) throws SQLException;
	public DataInfo updateTaskEvent(TaskEvent storeValue) throws SQLException;
	public DataInfo updateTaskGroup(TaskGroup storeValue) throws SQLException;
	public DataInfo updateTaskGroupRelation (TaskGroupRelation storeValue) throws SQLException;
	public DataInfo updateTaskTransaction(Task query) throws SQLException;
	public DataInfo updateTerm(Term storeValue) throws SQLException;
	/**
	 * The old value comes before newValue here and in updateTermsSchedule; the leading query
	 * String makes three Strings in a row, so their order is unchecked.
	 */
	public DataInfo updateTermsExec(String query, String old, String newValue) throws SQLException;
	/**
	 * The only method in this interface without a throws clause, and one of few not returning
	 * DataInfo; the result is plain text, so callers interpret the String themselves.
	 */
	public String isAvailable();
	public DataInfo getSmptPortByAccount(String accountName) throws SQLException;
	public DataInfo getSavesetsFromResultLbls(String label) throws SQLException;
	public DataInfo getOSName() throws SQLException;
	public DataInfo getTaskNames() throws SQLException;
	public DataInfo getTaskGroupNames() throws SQLException;
	public DataInfo getMigrationEventsCount(String query) throws SQLException;
	public DataInfo getSchedulesFromMigrationEvents(String query) throws SQLException;
	public DataInfo getMigrationTasksByClientId(String clientId) throws SQLException;
	public DataInfo getValuesFromClientsAndMigrationTasks(String id) throws SQLException;
	public DataInfo getMigrationTaskNames() throws SQLException;
	public DataInfo getScheduleFromMigrationEvents(String query) throws SQLException;
	public DataInfo getMigrationEvent(String query) throws SQLException;
	public DataInfo getObjectsFromRestoreEvents(String query) throws SQLException;
	public DataInfo getObjectsFromMigrationEvents(String query) throws SQLException;
	public DataInfo getMigrationResults(String clientId, String task, String dateTime, boolean withSubValues) throws SQLException;
	public DataInfo getMaxIdFromMigrationEvents() throws SQLException;
	public DataInfo getSesamDatesFromMigrationResults() throws SQLException;
	public DataInfo getMediaPoolsEvents() throws SQLException;
	public DataInfo getNewdayEvents() throws SQLException;
	public DataInfo getAllRestoreTasks() throws SQLException;
	public DataInfo getMediaPools(boolean isScale) throws SQLException;
	public DataInfo getAllMedia() throws SQLException;
	public DataInfo getMigrationResultByMigrationId(String migrationId) throws SQLException;
	public DataInfo getSesamDatesFromRestoreResults() throws SQLException;
	/**
	 * deleteDefault, insertDefault and updateDefault all take a Default object, so one type covers
	 * the three writes; insertDefault also has a three-String overload.
	 */
	public DataInfo deleteDefault(Default storeValue) throws SQLException;
	public DataInfo insertDefault(Default storeValue) throws SQLException;
	public DataInfo updateDefault(Default storeValue) throws SQLException;
	public DataInfo getLoaderNumAndNameByHwDriveNum(String driveNum) throws SQLException;
	public DataInfo getCountOfDriveNum(String driveNum) throws SQLException;
	/**
	 * Each of the six per-event methods starting here takes only the interface name as a String;
	 * updateAllEventsSetINameToNullByClientId instead takes a client id.
	 */
	public DataInfo updateTaskEventSetINameToNull(String iName) throws SQLException;
	public DataInfo updateTaskEventOverInterface(String iName) throws SQLException;
	public DataInfo updateRestoreEventSetINameToNull(String iName) throws SQLException;
	public DataInfo updateRestoreEventOverInterface(String iName) throws SQLException;
	public DataInfo updateMigrationEventSetINameToNull(String iName) throws SQLException;
	public DataInfo updateMigrationEventOverInterface(String iName) throws SQLException;
	public DataInfo updateAllEventsSetINameToNullByClientId(String clientId) throws SQLException;
	public DataInfo getEvents2DimArrayByClientId(String clientId) throws SQLException;
	public DataInfo getEvents2DimArrayByDriveNum(String driveNum) throws SQLException;
	public DataInfo getMigrationEventsByName(String name) throws SQLException;
	public DataInfo getMigrationEventOverMediaPoolByDriveNum(String driveNum) throws SQLException;
	public DataInfo getMigrationEventsByClientId(String clientId) throws SQLException;
	public DataInfo getRestoreEventOverMediaPoolByDriveNum(String driveNum) throws SQLException;
	public DataInfo getRestoreEventsByClientId(String clientId) throws SQLException;
	public DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException;
	public DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException;
	public DataInfo getTaskEventsByClientId(String clientId) throws SQLException;
	public DataInfo getNewestStartFromMigrationResults() throws SQLException;
	public DataInfo getMigrationResults() throws SQLException;
	/**
	 * Takes the same key and pattern pair as getDefaultWithLike, so a caller can read the matching
	 * entries with identical arguments before deleting them.
	 */
	public DataInfo deleteDefaultWithLike(String key, String pattern) throws SQLException;
	public DataInfo getDefaultWithLike(String key, String pattern) throws SQLException;
	public DataInfo getTaskNamesFromResults() throws SQLException;
	public DataInfo removeMediaPoolEvent(String id) throws SQLException;
	public DataInfo getDefaults() throws SQLException;
	public DataInfo getResultLblsByLabel(String label) throws SQLException;
	/**
	 * Returns a boxed Boolean and declares only ServiceException; testing the result directly in a
	 * condition unboxes it, which throws NullPointerException if the implementation returns null.
	 */
	public Boolean isSpringAvailable() throws ServiceException;
	public DataInfo getLoaderDevices(String loaderNum) throws SQLException;
	public DataInfo getAllLoaderDevices() throws SQLException;
	/**
	 * insertLoaderDevice, updateLoaderDevice and deleteLoaderDevice each take one whole
	 * LoaderDevice, while removeAllLoaderDevices and insertLoaderDevices work on the full set.
	 */
	public DataInfo insertLoaderDevice(LoaderDevice device) throws SQLException;
	public DataInfo updateLoaderDevice(LoaderDevice device) throws SQLException;
	public DataInfo deleteLoaderDevice(LoaderDevice device) throws SQLException;
	public DataInfo getClientsWithUnixOS() throws SQLException;
	/**
	 * Puts the new value first and the saveset key second, the same order as updateLockedInResults
	 * and updateEolInResults; both are Strings, so reversing them compiles.
	 */
	public DataInfo updateUserCommentInResults(String comment, String saveset) throws SQLException;
	/**
	 * The locked value is a String, not a boolean, so the caller converts any flag to a String
	 * first.
	 */
	public DataInfo updateLockedInResults(String locked, String saveset) throws SQLException;
	public DataInfo removeAllLoaderDevices() throws SQLException;
	/**
	 * Takes an array of devices in one call, the bulk counterpart of insertLoaderDevice.
	 */
	public DataInfo insertLoaderDevices(LoaderDevice[] devices) throws SQLException;
	public DataInfo getStandardConformingStringsBehaviour() throws SQLException;
	public DataInfo updateUserCommentInMedia(String comment, String label) throws SQLException;
	public DataInfo getCommandEventByCommand(String commandName) throws SQLException;
	/**
	 * Narrows deletePreferences by a key String and, like it, takes the global flag last.
	 */
	public DataInfo deletePreferencesByKey(String prefUser, String key, boolean global) throws SQLException;
	public DataInfo insertPreference(Preference preference, boolean global) throws SQLException;
	public DataInfo removeTermsByTask(String taskName) throws SQLException;
	public DataInfo getRestoreEventsByScheduleName(String scheduleName) throws SQLException;
	public DataInfo getMigrationEventsByScheduleName(String scheduleName) throws SQLException;
	public DataInfo getMediaPoolsEventsByScheduleName(String scheduleName) throws SQLException;
	public DataInfo getCommandEventsByScheduleName(String scheduleName) throws SQLException;
	public DataInfo getNewdayEventsByScheduleName(String scheduleName) throws SQLException;
	public DataInfo getMediaTypesByMediaPoolName(String mediaPoolName) throws SQLException;
	public DataInfo getMigrationTasksByDriveNum(String driveNum) throws SQLException;
	public DataInfo getSyntaxes() throws SQLException;
	public DataInfo getSyntaxesByClient(String clientName) throws SQLException;
	public DataInfo isVSSConformByClientName(String clientName) throws SQLException;
	public DataInfo getResultsBySessionId(String sessionId) throws SQLException;
	public DataInfo getUsedSlotsCount() throws SQLException;
	/**
	 * The widest getResults overload: states, taskTypes and lbls are arrays, and the four booleans
	 * onlyRoot, withSubValues, withMediaValues and onlySubValues follow in that order, so adjacent
	 * flags can be swapped without a compile error.
	 */
	public DataInfo getResults(String clientId, String task, String backupType, String[] states, String[] taskTypes,
			String[] lbls, boolean onlyRoot, boolean withSubValues, boolean withMediaValues, boolean onlySubValues)
			throws SQLException;
	public DataInfo retrieveCountOfParentLocations(String locationId) throws SQLException;
	/**
	 * Takes task and state arrays plus from and to bounds as Strings; the bounds are not Date
	 * objects, so the caller formats them.
	 */
	public DataInfo getDateOfLastBackup(String[] tasks, String[] states, String from, String to) throws SQLException;
	/**
	 * Overloaded by getResultOfLastBackup(String[], boolean) further down; this form narrows by
	 * one client and task, takes states and backupTypes as arrays, and takes the date as a String.
	 */
	public DataInfo getResultOfLastBackup(String clientId, String task, String[] states, String[] backupTypes,
			boolean withSubValues, String date) throws SQLException;
	public DataInfo getUnstartedTasks() throws SQLException;
	/**
	 * Most profile methods from here take user, often key, name and node, and the global flag
	 * last; deleteProfile and insertProfile take a Profile object instead.
	 */
	public DataInfo getNamesFromProfiles(String user, String key, boolean global) throws SQLException;
	public DataInfo deleteProfilesByKeyAndName(String user, String key, String name, boolean global) throws SQLException;
	public DataInfo deleteProfile(Profile profile, boolean global) throws SQLException;
	public DataInfo getMigrationTaskEol() throws SQLException;
	public DataInfo insertProfile(Profile profile, boolean global) throws SQLException;
	public DataInfo removeProfile(String user, String key, boolean global) throws SQLException;
	/**
	 * Four Strings come before the flag, user, key, name and node, in the same order as
	 * getProfiles; a swapped pair compiles unnoticed.
	 */
	public DataInfo getProfileValue(String user, String key, String name, String node, boolean global) throws SQLException;
	public DataInfo deletePreference(Preference preference, boolean global) throws SQLException;
	public DataInfo getProfilesForLayout(String user, String key, String name, boolean global) throws SQLException;
	public DataInfo storeCommand(Command command) throws SQLException;
	public DataInfo getAllProfiles(String user, boolean global) throws SQLException;
	public DataInfo getAllProfileNames(String user, boolean global) throws SQLException;
	public DataInfo retrieveMediaWithDrive(FilterSet filter) throws SQLException;
	public DataInfo getAllResults() throws SQLException;
	public DataInfo getColumnResults(String query) throws SQLException;
	/**
	 * Besides the table, column list and condition Strings, takes a Map of aliases from String to
	 * String; no other method here has a Map parameter.
	 */
	public DataInfo getColumns(String tableName, String columns, String condition, Map<String, String> aliases) throws SQLException;
	public DataInfo getProfiles(String user, String key, String name, String node, boolean global) throws SQLException;
	public DataInfo getAllResultLBL() throws SQLException;
	/**
	 * Method and class are named by Strings and the arguments travel as an Object array, so
	 * neither the target nor the argument count and types are checked at compile time; a mismatch
	 * can show up only when the implementation runs.
	 */
	public DataInfo invokeMethod(String methodName, Object[] args, String className, String driver) throws SQLException;
	public DataInfo getClientsWithUnixOSAndWindowsOS() throws SQLException;
	public DataInfo getHWDriveByDriveNum(String driveNum) throws SQLException;
	public DataInfo getDataStore(String name) throws SQLException;
	public DataInfo getDataStores(FilterSet filter) throws SQLException;
	public DataInfo deleteDataStore(String name) throws SQLException;
	public DataInfo insertDataStore(DataStore dataStore) throws SQLException;
	public DataInfo updateDataStore(DataStore dataStore) throws SQLException;
	public DataInfo getHWDrivesByMediaPoolName(String mediaPoolName) throws SQLException;
	public DataInfo getNamesFromDataStores() throws SQLException;
	public DataInfo getResultsByLocation(String location) throws SQLException;
	public DataInfo getDriveNumsByDataStore(String dataStore) throws SQLException;
	public DataInfo getDataStoreNames() throws SQLException;
	public DataInfo getHwDriveByDataStore(String dataStore) throws SQLException;
	public DataInfo getCountDrivesByMediaPoolNameAndDriveType(String mediaPoolName, String driveType) throws SQLException;
	/**
	 * driveType comes first here but second in getCountDrivesByMediaPoolNameAndDriveType; all
	 * arguments are Strings, so a swap compiles.
	 */
	public DataInfo getCountDrivesByDriveTypeAndDriveGroupId(String driveType, String grpId) throws SQLException;
	public DataInfo getDriveGroupsByDriveType(String driveType) throws SQLException;
	public DataInfo getMediaByLocation(String location) throws SQLException;
	public DataInfo getMediaPoolsByDataStore(String dataStore) throws SQLException;
	public DataInfo getMediaByMediaPool(String mediaPool) throws SQLException;
	public DataInfo getDiskStoreCount(String name) throws SQLException;
	public DataInfo getDeviceServerNamesFromClients() throws SQLException;
	public DataInfo getMediaResultsByDataStore(String dataStore) throws SQLException;
	public DataInfo getCountCommandEventsByHost(String host) throws SQLException;
	public DataInfo getCommandNamesByClientId(String clientId) throws SQLException;
	public DataInfo updateEolInResults(String eol, String saveset) throws SQLException;
	public DataInfo getClientsWithWindowsOS() throws SQLException;
	public DataInfo getClientsByVMServerType(String serverType) throws SQLException;
	public DataInfo getClientsByOS(String os) throws SQLException;
	/**
	 * The ordering arrives as a ColumnOrder, as in getDatastoreViewColumns and
	 * getRestartableTaskData, while groupBy and limit are Strings, so even a numeric limit is
	 * passed as text; distinct is a primitive boolean.
	 */
	public DataInfo getMediaColumns(String table, ColumnOrder order, String columns, String condition, String groupBy,
			String limit, boolean distinct) throws SQLException;
	public DataInfo getHwDrivesByGrpId(String grpId) throws SQLException;
	public DataInfo getDriveGroupByName(String name) throws SQLException;
	public DataInfo isDataStoreMedia(String label) throws SQLException;
	public DataInfo getDriveTypeFromHwDrives(String driveNum) throws SQLException;
	public DataInfo getDataStoreFreeMediaPoolNames(String dataStore, boolean withAssigned) throws SQLException;
	public DataInfo getGenerationLabels(String label) throws SQLException;
	public DataInfo getDataStoresWithDevicesAndMediapool() throws SQLException;
	public DataInfo getDatastoreViewColumns(String filter, ColumnOrder order) throws SQLException;
	public DataInfo getInterfaceNamesByClientId(String clientId) throws SQLException;
	public DataInfo getTaskEventIdsByTask(String task) throws SQLException;
	/**
	 * Unlike the DataInfo methods around it, returns a Notifications object and declares
	 * ServiceException; the id is a boxed Long, while updateNotificationAckComment takes its id as
	 * a String.
	 */
	public Notifications getNotification(Long id) throws ServiceException;
	/**
	 * Two adjacent primitive booleans, activeOnly then sorted, so swapping them compiles.
	 */
	public DataInfo getScheduleNames(boolean activeOnly, boolean sorted) throws SQLException;
	public DataInfo getTaskEventIdsByTaskGroup(String taskGroup) throws SQLException;
	public DataInfo getINamesFromInterfacesByMediaPool(String mediaPool) throws SQLException;
	public DataInfo saveLicenseAgreedForServer(String server, String agreed) throws SQLException;
	public DataInfo checkLicenseAgreedForServer(String server) throws SQLException;
	/**
	 * Takes and returns a Notifications object, as insertNotification does, so callers work with
	 * the returned instance.
	 */
	public Notifications updateNotification(Notifications notification) throws ServiceException;
	public DataInfo getClientsByPlatform(String platform) throws SQLException;
	public Notifications insertNotification(Notifications notification) throws ServiceException;
	/**
	 * The filter here is a String, as in getDatastoreViewColumns, not the FilterSet taken by
	 * retrieveMedia and getDataStores.
	 */
	public DataInfo getRestartableTaskData(String filter, ColumnOrder order, String task) throws SQLException;
	public DataInfo getNamesFromDataStoreTypes() throws SQLException;
	public DataInfo updateTermsSchedule(String oldSchedule, String newSchedule) throws SQLException;
	public DataInfo getLabelByDataStore(String dataStore) throws SQLException;
	/**
	 * Returns a java.util.List of Notifications rather than a DataInfo, as getAllNotifications and
	 * getAllNotAcknowledgedNotifications do.
	 */
	public List<Notifications> getAllRssNotifications() throws ServiceException;
	/**
	 * Three getRssNotification overloads exist: a single String is a messageId, two Strings are
	 * origin then messageId, and a third form adds a Date, so a lone argument means something
	 * different from the first of two.
	 */
	public Notifications getRssNotification(String origin, String messageId) throws ServiceException;
	/**
	 * Takes an array of notifications and returns an Integer instead of a DataInfo; the boxed type
	 * admits null, so unboxing it into an int needs a check.
	 */
	public Integer updateNotifications(Notifications[] notifications) throws ServiceException;
	public DataInfo getDriveCounters() throws SQLException;
	public DataInfo updateUserCommentInRestoreResults(String comment, String restoreId) throws SQLException;
	public List<Notifications> getAllNotifications() throws ServiceException;
	public DataInfo getCountCommandsByHost(String host) throws SQLException;
	public DataInfo updateRestEolFromParamsFix(String restEol) throws SQLException;
	/**
	 * Adds a java.util.Date to the origin and messageId form; this date is a Date object, unlike
	 * the String dates used by most methods here.
	 */
	public Notifications getRssNotification(String origin, String messageId, Date date) throws ServiceException;
	public DataInfo updateScheduleTransaction(Schedule schedule) throws SQLException;
	public DataInfo getDriveNumsForDiskHardDriveType(String driveNum) throws SQLException;
	public DataInfo getFirstSavesetFromResultLbls(String label) throws SQLException;
	public DataInfo getDriveNumsForTapeDriveType(String driveNum) throws SQLException;
	public DataInfo getHwDrivePerf(String toIncludeMediaPools, boolean discardImagestore) throws SQLException;
	public DataInfo getActiveResultPerfs(String clientId, boolean withSavesets) throws SQLException;
	public List<Notifications> getAllNotAcknowledgedNotifications() throws ServiceException;
	public DataInfo getMediaByDriveNum(String driveNum) throws SQLException;
	/**
	 * The one-String form: its argument is the messageId, not an origin.
	 */
	public Notifications getRssNotification(String messageId) throws ServiceException;
	/**
	 * Unlike the methods returning Notifications, this one,
	 * updateNotificationSetAcknowledgedToResolved and updateNotificationAckComment return DataInfo
	 * and declare SQLException rather than ServiceException.
	 */
	public DataInfo updateNotificationWithActionCloseToResolved() throws SQLException;
	/**
	 * The short overload takes only task names as an array and the withSubValues flag, with no
	 * client, state or date among its parameters.
	 */
	public DataInfo getResultOfLastBackup(String[] tasks, boolean withSubValues) throws SQLException;
	/**
	 * Takes the ids as a String array and the acting user as a String, so many entries are handled
	 * in one call.
	 */
	public DataInfo updateNotificationSetAcknowledgedToResolved(String[] ids, String user) throws SQLException;
	public DataInfo getCountMediaPoolByName(String name) throws SQLException;
	public DataInfo updateNotificationAckComment(String id, String comment) throws SQLException;
	public DataInfo getAllRTasksFromRestoreTasks() throws SQLException;
	/**
	 * Takes a primitive boolean; its counterpart isCbtActive returns a DataInfo rather than a
	 * Boolean, so callers unwrap the state.
	 */
	public DataInfo updateCbtUsage(boolean active) throws SQLException;
	public DataInfo isCbtActive() throws SQLException;
	public DataInfo getMediaFromResultLbls(String saveset) throws SQLException;
	public DataInfo getClientsByVMName(String vmName, String serverName, String serverType) throws SQLException;
	public DataInfo getTasksWithClientAsDataMover(String clientId) throws SQLException;
	public DataInfo removeDataMoverInTasks(String clientId) throws SQLException;
	public DataInfo getDataStoresTypeByMediapool(String mediaPool) throws SQLException;
	/**
	 * Overloads getMediaPools(boolean); a null literal argument selects this array form, because
	 * null cannot be passed as a primitive boolean.
	 */
	public DataInfo getMediaPools(String[] names) throws SQLException;
	public DataInfo insertRestoreResult(RestoreResult result) throws SQLException;
	public DataInfo updateRestoreResult(RestoreResult result) throws SQLException;
	public DataInfo getClients() throws SQLException;
	public DataInfo getTasks() throws SQLException;
	public DataInfo getAllAccounts() throws SQLException;
	/**
	 * getAccounts also has a no-argument overload near the top of the interface, beside this
	 * name-taking form and getAllAccounts.
	 */
	public DataInfo getAccounts(String name) throws SQLException;
	/**
	 * Takes an Accounts object from the model package, not the info-package Account used by
	 * insertAccount and updateAccount, and declares ServiceException as well as SQLException.
	 */
	public DataInfo persistAccounts(Accounts accounts) throws SQLException, ServiceException;
	/**
	 * notify, subscribe, retrieveNotifications, notifyClients, subscribeLogs and
	 * acknowledgeNotification return Boolean, a List or nothing, and declare only
	 * ServiceException; this one takes a NotificationInfo.
	 */
	public Boolean notify(NotificationInfo info) throws ServiceException;
	public Boolean subscribe(String clientId) throws ServiceException;
	public List<NotificationInfo> retrieveNotifications(String clientId) throws ServiceException;
	/**
	 * The only void method in this interface, so the caller learns of failure only through a
	 * thrown exception; the id is a boxed Long.
	 */
	public void notifyClients(String message, String type, Long id) throws ServiceException;
	/**
	 * Both the result and the subscribe argument are boxed Booleans, so null is legal in either
	 * direction and unboxing needs a check.
	 */
	public Boolean subscribeLogs(String clientId, Boolean subscribe) throws ServiceException;
	/**
	 * Takes a boxed Long id, a NotificationsAcknowledged value, the user as a String and a
	 * java.util.Date, and returns a boxed Boolean that needs a null check before unboxing.
	 */
	public Boolean acknowledgeNotification(Long id, NotificationsAcknowledged acknowledged, String user, Date date)
			throws ServiceException;
}
