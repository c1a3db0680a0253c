/*
 * Declares the data-access contract through which the client code reads and changes stored
 * records, with one abstract method for each query or change. Every method except isAvailable
 * returns a DataInfo and declares the checked SQLException, so each call site must catch or
 * rethrow it; deleteFromCalSheets and getCurLabelsFromMedia also declare ParseException. Arguments
 * are mostly Strings, primitive booleans, arrays and the info beans from the common info package,
 * and keys such as ids, drive numbers and loader numbers are all passed as Strings. The interface
 * has no fields and no default methods, so the type itself keeps no shared state and requires no
 * order of calls.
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
import de.dorrora.sesam.gui.common.info.Notification;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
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

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/**
 * No method here has a body, so an implementing class must provide every method, including each
 * overload. An implementing method may declare fewer checked exceptions than the method it
 * implements, but never more. Reads and writes both return DataInfo, so callers handle a lookup
 * result and a write result through the same type.
 */
public interface DataService {

	/**
	 * This no-argument form and getInterfaces(String client_id) further down are overloads, and
	 * the number of arguments alone decides at compile time which one a call binds to.
	 */
	DataInfo getInterfaces() throws SQLException;

	/**
	 * Overload resolution picks among the getResults forms by argument count and static types:
	 * getResults(c, t, d) with three Strings binds here, getResults(c, t, b, true, false) binds to
	 * the five-parameter form, and six or seven arguments select the forms that add
	 * restoreClientId or three trailing booleans.
	 */
	DataInfo getResults(String clientId, String task, String date)
			throws SQLException;

	DataInfo getServers() throws SQLException;

	DataInfo getTaskTypes() throws SQLException;

	/**
	 * loaderNum is declared as a String, so a caller holding a numeric loader number must format
	 * it as text before the call; the same applies to the other loader and drive number
	 * parameters.
	 */
	DataInfo getHwLoader(String loaderNum) throws SQLException;

	DataInfo getLoaderDriveFromHwDrives(String loadernum) throws SQLException;

	DataInfo getLabels(String clientId, String task, String date)
			throws SQLException;

	DataInfo getLoaderNumsFromHwLoaders() throws SQLException;

	DataInfo getResultsByLabel(String label) throws SQLException;

	/**
	 * executeQuery takes the whole query as a single String that the caller composes, and returns
	 * it in the same DataInfo wrapper as the typed lookups, so callers unpack both kinds of result
	 * the same way.
	 */
	DataInfo executeQuery(String strQuery) throws SQLException;

	DataInfo getMediaByPool(String poolName) throws SQLException;

	/**
	 * updateTask, insertTask and updateTaskTransaction all take a Task bean, so one filled-in bean
	 * can be handed to any of them; only the method name chooses which write runs.
	 */
	DataInfo updateTask(Task task) throws SQLException;

	DataInfo getMediaLabels() throws SQLException;

	/**
	 * storeSchedule and insertSchedule take a whole Schedule bean, whereas updateSchedule takes a
	 * name, a column and a value as Strings, so a change to a single field can be made without
	 * building a bean.
	 */
	DataInfo storeSchedule(Schedule bean) throws SQLException;

	DataInfo getSchedule(String name) throws SQLException;

	DataInfo getSchedules() throws SQLException;

	DataInfo getSchedulesFromTaskEvents(String task) throws SQLException;

	DataInfo getNextExecFromTerms(String schedule) throws SQLException;

	DataInfo getNextExecFromTermsById(String termId) throws SQLException;

	/**
	 * storeTerm, insertTerm and updateTerm share the Term bean as their argument, while removeTerm
	 * and removeTermsByTask take only String keys.
	 */
	DataInfo storeTerm(Term term) throws SQLException;

	DataInfo getMediapoolInTaskEventsCount(String pool) throws SQLException;

	DataInfo getMediapoolInRestoreEventsCount(String pool) throws SQLException;

	DataInfo getMediapoolsEventsCountBySchedule(String name)
			throws SQLException;

	DataInfo getMediapoolsEvent(String poolName) throws SQLException;

	/**
	 * The table to act on is a String argument here and in deleteEvent, so a single method covers
	 * several tables and the table is chosen at run time rather than by picking a different
	 * method.
	 */
	DataInfo getEventByTable(String table, String which) throws SQLException;

	DataInfo getMediaPool(String poolName) throws SQLException;

	/**
	 * TaskEvent is the argument of updateTaskEvent, insertTaskEvent and storeTaskEvent;
	 * removeTaskEvent and deleteTaskEvent instead take a single String key.
	 */
	DataInfo updateTaskEvent(TaskEvent task) throws SQLException;

	DataInfo getScheduleFromTaskEvents(String task) throws SQLException;

	DataInfo getRestoreEventsCount(String task) throws SQLException;

	DataInfo getMediaPoolLocationByName(String poolName) throws SQLException;

	/**
	 * Besides SQLException this method declares ParseException, and only getCurLabelsFromMedia
	 * does the same, so callers of these two must catch or declare both checked exceptions.
	 */
	DataInfo deleteFromCalSheets(String schedule) throws SQLException,
			ParseException;

	DataInfo deleteEvent(String table, String which) throws SQLException;

	DataInfo getSchedulesFromMediapoolsEvents(String name) throws SQLException;

	DataInfo getTask(String task) throws SQLException;

	DataInfo getRTasksFromRestoreTasks() throws SQLException;

	DataInfo removeTerm(String whichOne) throws SQLException;

	DataInfo getRestoreEvent(String poolName) throws SQLException;

	DataInfo deleteRestoreEvent(String evId) throws SQLException;

	/**
	 * updateRestoreEvent, insertRestoreEvent and storeRestoreEvent all take a RestoreEvent bean,
	 * while deleteRestoreEvent takes just the event id as a String.
	 */
	DataInfo updateRestoreEvent(RestoreEvent event) throws SQLException;

	/**
	 * storeRestoreTask, insertRestoreTask and updateRestoreTask share the RestoreTask bean;
	 * deleteRestoreTask takes a String id instead.
	 */
	DataInfo storeRestoreTask(RestoreTask task) throws SQLException;

	/**
	 * This one-String form and getNamesFromMediaPools(String clientId, boolean withLabels) are
	 * overloads; passing a second, boolean argument selects the other one.
	 */
	DataInfo getNamesFromMediaPools(String comboPool) throws SQLException;

	/**
	 * The final modifier on a parameter in an interface declaration does not carry over to
	 * implementations, because final is not part of the method signature; the same holds for each
	 * final parameter below.
	 */
	DataInfo getOsFromClients(final String cliName) throws SQLException;

	DataInfo getResult(String id) throws SQLException;

	DataInfo getDriveGroup(String clientName) throws SQLException;

	DataInfo getTypFromDriveGroups(String selectedClient) throws SQLException;

	DataInfo getGrpIdFromDriveGroups(String clientName) throws SQLException;

	DataInfo getNewdayEvent(String poolName) throws SQLException;

	/**
	 * deleteRow has three overloads told apart only by how many Strings they take: deleteRow(t, c,
	 * id) binds to the three-String form, adding clientColName and clientID binds here, and adding
	 * two column and value pairs binds to the seven-String form.
	 */
	DataInfo deleteRow(String selTable, String selColName, String pkID,
			String clientColName, String clientID) throws SQLException;

	/**
	 * d is a primitive boolean, so the caller must pass true or false and cannot pass null.
	 */
	DataInfo getDatesFromResults(String client_id, String task, boolean d)
			throws SQLException;

	DataInfo getResultLbls(String label) throws SQLException;

	DataInfo getHwDrivesByClientId(String cliID) throws SQLException;

	DataInfo getRTasksFromRestoreTasksByRestTyp(String typ) throws SQLException;

	DataInfo getSourceFromResults(String taskType) throws SQLException;

	DataInfo getDatumFromResults() throws SQLException;

	DataInfo getRestartableResults(String maxDate, String endOnPartdir)
			throws SQLException;

	DataInfo getResultViaDatum(String client_id, String task, String date)
			throws SQLException;

	DataInfo getLocationsByName(String name) throws SQLException;

	DataInfo getClientsByName(String name) throws SQLException;

	DataInfo getTaskGroups() throws SQLException;

	DataInfo getDrivesTypFromHwDrives(String loaderNum) throws SQLException;

	DataInfo getDriveNumFromHwDrives(String clientID) throws SQLException;

	DataInfo getDriveTypes() throws SQLException;

	/**
	 * The whole batch is passed as one Vector, so the implementation receives every item in a
	 * single call; the generic type limits the elements to Markable and its subtypes.
	 */
	DataInfo executeTransaction(Vector<Markable> siVector) throws SQLException;

	DataInfo getNewestStartFromResults() throws SQLException;

	DataInfo getResultViaStartTim(String client_id, String resultId,
			String backupType) throws SQLException;

	DataInfo getDriveNumFromResults(String client_id, String backupType,
			String labels) throws SQLException;

	/**
	 * Both parameters are Strings, with orgStr first and newStr second, so swapping them at a call
	 * site still compiles and nothing in the signature catches the mistake.
	 */
	DataInfo updateClients(String orgStr, String newStr) throws SQLException;

	DataInfo getInterfacesCount(String cliID, String comboInterface)
			throws SQLException;

	DataInfo getLocations(String parent) throws SQLException;

	DataInfo getAllLocations() throws SQLException;

	DataInfo deleteServer(String string) throws SQLException;

	DataInfo insertLocation(Location location) throws SQLException;

	DataInfo deleteInterfaces(String iName) throws SQLException;

	/**
	 * updateHwDrive and insertHwDrive share the HwDrive bean, while deleteHwDrive takes only a
	 * String value.
	 */
	DataInfo updateHwDrive(HwDrive hd) throws SQLException;

	/**
	 * updateDriveGroup and insertDriveGroup take a DriveGroup bean; deleteDriveGroups,
	 * deleteDriveGroupsByGrpName and deleteDriveGroup take only a String group name.
	 */
	DataInfo updateDriveGroup(DriveGroup dg) throws SQLException;

	DataInfo getBackupTypesFromTaskTypes() throws SQLException;

	DataInfo getClient(String cName) throws SQLException;

	DataInfo getDriveNumsFromHwDrives() throws SQLException;

	DataInfo getTaskGroup(String last) throws SQLException;

	DataInfo getTaskGroupsCount(String last) throws SQLException;

	DataInfo getDriveGroups() throws SQLException;

	DataInfo deleteHwDrive(String lastDriveVal) throws SQLException;

	DataInfo deleteDriveGroups(String lastGrpName) throws SQLException;

	DataInfo getMaxLoaderNumFromHwLoaders() throws SQLException;

	/**
	 * insertHwLoader and updateHwLoader share the HwLoader bean as their argument.
	 */
	DataInfo insertHwLoader(HwLoader hwl) throws SQLException;

	DataInfo deleteHwLoader(String poolName) throws SQLException;

	DataInfo deleteTaskGroups(String last) throws SQLException;

	DataInfo getSchedulesFromRestoreEvents(String task) throws SQLException;

	DataInfo getMediaTypesCount(String string) throws SQLException;

	DataInfo insertInterface(Interface inter) throws SQLException;

	DataInfo getTaskGroupRelationsCount(String last) throws SQLException;

	DataInfo getTaskGroupRelationsCountByGrpName(String name)
			throws SQLException;

	DataInfo deleteTaskGroupRelation(String selectedName) throws SQLException;

	DataInfo deleteDriveGroupsByGrpName(String selectedName)
			throws SQLException;

	DataInfo getDriveNumFromRestoreTasks(String client_id) throws SQLException;

	DataInfo getGrpNameFromMediaPools(String selectedName) throws SQLException;

	DataInfo getLoaderNumFromHwDrives(String selectedDrive)
			throws SQLException;

	/**
	 * cli is a primitive boolean, so each caller must decide between true and false and cannot
	 * pass null.
	 */
	DataInfo getHwDrive(String name, boolean cli) throws SQLException;

	DataInfo removeScheduleByName(String lastSchedule) throws SQLException;

	DataInfo removeTaskByName(String lastTaskname) throws SQLException;

	DataInfo getClientsByLocation(String combo) throws SQLException;

	DataInfo getClientIdsFromClientsByLocation(String combo)
			throws SQLException;

	DataInfo getNamesFromMediaPoolsByDriveGrp(String selectedClient)
			throws SQLException;

	DataInfo getHwDrivesCount(String selDriveNum) throws SQLException;

	DataInfo getSaveSetFromRestoreTasks(String lastRestoreTask)
			throws SQLException;

	DataInfo getOperSystemByClientId(String clientId) throws SQLException;

	DataInfo getNamesFromLocations() throws SQLException;

	DataInfo getTaskEventsByMediaPool(String poolName) throws SQLException;

	DataInfo getScheduleFromRestoreEvents(String name) throws SQLException;

	DataInfo retrieveMediapoolRelations(String mediapool) throws SQLException;

	DataInfo getTaskGroupNamesFromTaskGroups() throws SQLException;

	DataInfo getTaskEventsWithTask(String selectedTask) throws SQLException;

	DataInfo getGrpNamesFromTaskGroups() throws SQLException;

	DataInfo getTasksFromTasksGroups(String selectedName) throws SQLException;

	/**
	 * insertTaskGroupRelation, updateTaskGroupRelation and removeTaskGroupRelation all take a
	 * TaskGroupRelation bean, while removeTaskGroupRelationByTask takes only a task String.
	 */
	DataInfo insertTaskGroupRelation(TaskGroupRelation tgr)
			throws SQLException;

	DataInfo getMediaType(String selectedItem) throws SQLException;

	DataInfo getTaskEventsByScheduleName(String schedule) throws SQLException;

	DataInfo getServer(String backupServer) throws SQLException;

	DataInfo getMinIdFromLocations() throws SQLException;

	DataInfo getMaxIdFromLocations() throws SQLException;

	DataInfo getIdsFromLocations() throws SQLException;

	DataInfo retrieveMediaPools() throws SQLException;

	DataInfo retrieveMediapoolLocations() throws SQLException;

	DataInfo removeMediaByLabel(String label) throws SQLException;

	DataInfo getMediaResultsByLabel(String label) throws SQLException;

	DataInfo getLocationNames() throws SQLException;

	/**
	 * Overloads with getScheduleCount(), which takes no argument; passing the name String selects
	 * this form.
	 */
	DataInfo getScheduleCount(String name) throws SQLException;

	/**
	 * insertMediaPool and updateMediaPool share the MediaPool bean, while deleteMediaPool takes
	 * just a pool name String.
	 */
	DataInfo insertMediaPool(MediaPool mp) throws SQLException;

	DataInfo getIdsFromLocationByParent(String facCode) throws SQLException;

	DataInfo getLocationsByParent(String facCode) throws SQLException;

	DataInfo getClientNamesFromClientsByLocation(String selectedNode)
			throws SQLException;

	DataInfo getClientIdAndNameByHwDriveNum(String driveGrp)
			throws SQLException;

	/**
	 * This form takes a prefix, and the overload getDefaults() takes none; the argument count
	 * decides which one a call binds to.
	 */
	DataInfo getDefaults(String prefix) throws SQLException;

	DataInfo getDefaultsValue(String prefix, final String byWhich)
			throws SQLException;

	/**
	 * updateDefault, deleteDefault and insertDefault(Default) take the Default bean, while the
	 * other insertDefault overload takes its parts as three separate Strings.
	 */
	DataInfo updateDefault(Default defaults) throws SQLException;

	/**
	 * prefix, node and value are all Strings in that order, so a call that swaps two of them still
	 * compiles; the overload insertDefault(Default) takes the same data as one bean.
	 */
	DataInfo insertDefault(String prefix, String node, String value)
			throws SQLException;

	DataInfo deleteDefault(Default defaults) throws SQLException;

	/**
	 * insertClientWithNewClientId, insertClient and updateClient all take a Client bean, so only
	 * the method name chooses which write is done.
	 */
	DataInfo insertClientWithNewClientId(Client client) throws SQLException;

	DataInfo updateClient(Client client) throws SQLException;

	DataInfo insertHwDrive(HwDrive hwd) throws SQLException;

	DataInfo deleteInterfacesByTaskEvents(String iName) throws SQLException;

	DataInfo getHwDrivesCountByGrpId(String grpid) throws SQLException;

	/**
	 * Both Strings follow the same order as updateHwDriveTyp: the key comes first and the new type
	 * second.
	 */
	DataInfo updateHwDriveTypByGrpId(String grpId, String typ) throws SQLException;

	DataInfo updateHwDriveTyp(String hwDriveNum, String driveType) throws SQLException;

	DataInfo getAllTaskEvents() throws SQLException;

	/**
	 * This two-String form overloads with one that adds a boolean thisScheduleWithIds, which a
	 * call selects by passing a third, boolean argument.
	 */
	DataInfo getEventsByTableAndScheduleName(String table, String schedule) throws SQLException;

	DataInfo getServersCount(String bakSer) throws SQLException;

	DataInfo getRealHwLoadersCount() throws SQLException;

	DataInfo getHwDrivesCountByLoaderNum(String selloader) throws SQLException;

	/**
	 * This is the only method that returns a String instead of a DataInfo and the only one that
	 * declares no checked exception, so callers need no try/catch around it and an implementation
	 * can throw only unchecked exceptions from it.
	 */
	String isAvailable();

	DataInfo getAllClients() throws SQLException;

	DataInfo getMaxIdFromTerms() throws SQLException;

	DataInfo getMaxPrioFromTaskEvents() throws SQLException;

	/**
	 * getKapazNumFromCapacities(mediaTypeName, protectionNum) and
	 * getProtectionFromCapacities(mediaTypeName, kapazNum) mirror each other: each takes the media
	 * type name first and the other capacity value second.
	 */
	DataInfo getKapazNumFromCapacities(String mediaTypeName, String protectionNum) throws SQLException;

	DataInfo getNewdayEventsCountBySchedule(String name) throws SQLException;

	/**
	 * Overloads with updateLocation(Location); passing two Strings, whichLoc first and then
	 * location, selects this form.
	 */
	DataInfo updateLocation(String whichLoc, String location) throws SQLException;

	/**
	 * The table name and the column name are run-time String arguments, so a single method serves
	 * many tables; pkID is passed as a String as well.
	 */
	DataInfo getCount(String tblName, String clientColName, String pkID) throws SQLException;

	DataInfo getLabelCountFromMedia(String media) throws SQLException;

	DataInfo getMediapoolsEventsCount(String task) throws SQLException;

	DataInfo getTasksCount(String task) throws SQLException;

	DataInfo getTasksFromTasks() throws SQLException;

	/**
	 * updateAccount and insertAccount share the Account bean, while deleteAccount takes a String.
	 */
	DataInfo updateAccount(Account acc) throws SQLException;

	DataInfo insertAccount(Account ena) throws SQLException;

	DataInfo getAccountCount(String actName) throws SQLException;

	DataInfo getMaxKapazNumFromCapacities(String mediaType) throws SQLException;

	/**
	 * updateCapacity and insertCapacity both take a Capacity bean.
	 */
	DataInfo updateCapacity(Capacity sc) throws SQLException;

	DataInfo insertCapacity(Capacity sc) throws SQLException;

	DataInfo getCapacities() throws SQLException;

	/**
	 * Overloads with getMediaPools(String[] names); a call with no argument binds here, and a call
	 * with an array of names binds to the other form.
	 */
	DataInfo getMediaPools() throws SQLException;

	DataInfo getNewdayEventByTermsId(String termID) throws SQLException;

	/**
	 * insertMediaType takes a MediaType bean, whereas deleteMediaType takes only a String.
	 */
	DataInfo insertMediaType(MediaType mt) throws SQLException;

	DataInfo removeTaskEventsByTask(String selectedObj) throws SQLException;

	DataInfo getTasksFromResults(String name) throws SQLException;

	DataInfo getMaxGrpIdFromDrivesGroups() throws SQLException;

	DataInfo insertDriveType(DriveType dt) throws SQLException;

	/**
	 * updateCommand handles one Command bean, while saveCommands takes a Command array and so
	 * receives the whole batch in one call.
	 */
	DataInfo updateCommand(Command task) throws SQLException;

	DataInfo getCommand(String name) throws SQLException;

	DataInfo getCommands() throws SQLException;

	DataInfo getGrpNamesFromTaskGroupRelations(String selToName) throws SQLException;

	DataInfo getNextTaskOrderFromTaskGroupRelations(String selToName) throws SQLException;

	DataInfo insertTaskGroup(TaskGroup tg) throws SQLException;

	DataInfo getTasksFromTaskGroupRelations(String name) throws SQLException;

	DataInfo getTasksAndResultStsFromTaskGroupRelations(String name) throws SQLException;

	DataInfo getSloxInGrpCountFromTaskGroupRelations(String name) throws SQLException;

	DataInfo getResultByOriginalSaveset(String savesetToRetrieve) throws SQLException;

	DataInfo getNamesFromSchedules() throws SQLException;

	DataInfo getDriveNumsFromHwDrives(String loaderNum) throws SQLException;

	DataInfo getDriveGroupByMediaPoolsId(String poolId) throws SQLException;

	DataInfo getGrpNamesFromDriveGroups() throws SQLException;

	DataInfo getDriveNumsByGrpId(String grpId) throws SQLException;

	DataInfo getIdFromRestoreEvents(String name) throws SQLException;

	DataInfo getDriveGroupByGrpId(String grpId) throws SQLException;

	DataInfo getGrpIdsFromDriveGroups() throws SQLException;

	DataInfo getMediaStrgFromMediaPools(String pool) throws SQLException;

	DataInfo getResultFromMaxDateAndCntByTask(String name) throws SQLException;

	DataInfo getStartTimAndCntFromResults(String greater) throws SQLException;

	DataInfo getLoaderDrivesFromHwDrivesByGrpId(String grpId) throws SQLException;

	DataInfo getResultFromMaxCntByTaskAndDate(String name, String dates) throws SQLException;

	DataInfo getIdsFromClients() throws SQLException;

	DataInfo getClientIdsFromClients() throws SQLException;

	DataInfo getMaxClientIdFromClients() throws SQLException;

	DataInfo getMaxIdFromCommandEvents() throws SQLException;

	/**
	 * storeCommandEvent takes a CommandEvent bean, whereas deleteCommandEvent takes a String id.
	 */
	DataInfo storeCommandEvent(CommandEvent commandEvent) throws SQLException;

	DataInfo getEventTerms(String table, String id) throws SQLException;

	DataInfo getRestoreResultByRestoreId(String restoreID) throws SQLException;

	DataInfo getNamesFromCommands() throws SQLException;

	DataInfo getEventsByTableAndScheduleName(String table, String schedule, boolean thisScheduleWithIds) throws SQLException;

	DataInfo getMediaTypes() throws SQLException;

	DataInfo getMediaTypeFromMediaTypes(String mediaTypeName) throws SQLException;

	DataInfo getNamesFromClients() throws SQLException;

	DataInfo getObjectsFromCommandEvents(String schedule) throws SQLException;

	DataInfo deleteCommandByName(String command) throws SQLException;

	DataInfo deleteCommandEvent(String id) throws SQLException;

	DataInfo getAccount(String actname) throws SQLException;

	DataInfo deleteAccount(String selectedObj) throws SQLException;

	DataInfo getStartTimesFromRestoreResults() throws SQLException;

	DataInfo getStatesFromRestoreResults(String client_id, String task, String date, String labels) throws SQLException;

	DataInfo getSavesetFromResults(String client_id, String task, String date) throws SQLException;

	DataInfo getResultValues() throws SQLException;

	DataInfo getAccounts() throws SQLException;

	DataInfo getDriveNumsCountFromHwDrives(String grpID) throws SQLException;

	DataInfo getNameFromClient(String name) throws SQLException;

	DataInfo getNamesFromAccounts() throws SQLException;

	DataInfo getTaskEvent(String name) throws SQLException;

	DataInfo getDriveNumsByLoader(String client, String loaderID) throws SQLException;

	DataInfo getLoaderInfoByHwDriveNum(String value) throws SQLException;

	DataInfo getTaskGroupRelationsCountByTask(String selectedName) throws SQLException;

	DataInfo removeTaskGroupRelation(TaskGroupRelation relation) throws SQLException;

	/**
	 * updateTerm completes the set of writers that take a Term bean, together with storeTerm and
	 * insertTerm.
	 */
	DataInfo updateTerm(Term term) throws SQLException;

	DataInfo removeTaskGroupByName(String name) throws SQLException;

	DataInfo getHwDrives() throws SQLException;

	DataInfo getTasksCountByClientId(String cliID) throws SQLException;

	DataInfo getTasksByClientId(String cliID) throws SQLException;

	DataInfo getHwLoaders() throws SQLException;

	DataInfo getHwDrivesCountByClientId(String cliID) throws SQLException;

	DataInfo getHwLoadersByClientId(String cliID) throws SQLException;

	DataInfo getHwLoadersCount(String selLoad) throws SQLException;

	DataInfo deleteClient(String name) throws SQLException;

	DataInfo getOperSystemAndSbcVersionByClientId(String cliID) throws SQLException;

	DataInfo getTypFromHwDrives(String name) throws SQLException;

	/**
	 * The three-String form of deleteRow: table, column and key, with no extra column filters.
	 */
	DataInfo deleteRow(String table, String col, String pkID) throws SQLException;

	DataInfo getRestoreTasksCount(String restoreName) throws SQLException;

	DataInfo getRestoreTasksByClientId(String cliID) throws SQLException;

	DataInfo updateRestoreTask(RestoreTask restoreTask) throws SQLException;

	DataInfo getDriveNumsFromHwDrivesByGrpId(String drvGrp) throws SQLException;

	DataInfo updateHwDriveLoaderDrive(String driveName, String loader) throws SQLException;

	DataInfo getNamesFromRestoreUsers(String cliID) throws SQLException;

	/**
	 * extern is the only boxed Boolean parameter here, so unlike the primitive boolean parameters
	 * elsewhere it also accepts null, and a primitive passed to it is autoboxed.
	 */
	DataInfo getExternTasksFromTask(Boolean extern) throws SQLException;

	DataInfo getAllTaskGroupRelations() throws SQLException;

	DataInfo getLoaderDevices(String dev) throws SQLException;
	
	/**
	 * Declares ParseException next to SQLException, like deleteFromCalSheets, so callers must
	 * handle both checked exceptions.
	 */
	DataInfo getCurLabelsFromMedia() throws SQLException, ParseException;
	
	DataInfo getNewdayStartTimesFromResults() throws SQLException;

	DataInfo getOsFromOperSystems() throws SQLException;

	DataInfo getBackupTypeFromResults(final String label, String saveset, String stop) throws SQLException;
	
	DataInfo getPlatformByClientId(String cliID) throws SQLException;

	DataInfo getBackupTypeFromTasks(String task) throws SQLException;
	
	DataInfo getOperSystemByClientName(String cliName) throws SQLException;
	
	DataInfo getPlatformByClientName(String cliName) throws SQLException;

	/**
	 * Takes the same Task bean as updateTask, so a caller picks between the two writes by method
	 * name alone.
	 */
	DataInfo updateTaskTransaction(Task task) throws SQLException;

	DataInfo getOsFromOperSystemsByPlatform(final String backupoption) throws SQLException;

	DataInfo getClientIdFromClients(final String cliName) throws SQLException;
	
	DataInfo getPlatformFromOperSystems(final String cliName) throws SQLException;
	
	/**
	 * Overloads with updateMedia(String oldName, String newName); one Media argument binds here
	 * and two Strings bind to the other form.
	 */
	DataInfo updateMedia(Media media) throws SQLException;

	/**
	 * oldName comes first and newName second; both are Strings, so swapping them still compiles.
	 */
	DataInfo updateMedia(String oldName, String newName) throws SQLException;

	DataInfo resetLaderAndSlotFromMedia(final String media, final String loader) throws SQLException;
	
	DataInfo getMediaCount(String mediaID) throws SQLException;

	/**
	 * insertMigrationTask, updateMigrationTask, saveMigrationTask and removeMigrationTask all take
	 * a MigrationTask bean.
	 */
	DataInfo insertMigrationTask(MigrationTask task) throws SQLException;
	
	DataInfo insertTask(Task ntsk) throws SQLException;
	
	DataInfo getTaskEventsCount(String task) throws SQLException;

	DataInfo getTaskEventsCountByDriveNum(final String drvNum) throws SQLException;
	
	DataInfo getRestoreEventsCountById(String eventId) throws SQLException;

    /**
     * insertDriveGroup takes the same DriveGroup bean as updateDriveGroup.
     */
    DataInfo insertDriveGroup(DriveGroup dgr) throws SQLException;
    
    DataInfo deleteMediaPool(String poolName) throws SQLException;

	DataInfo getObjectsFromTaskEvents(String which) throws SQLException;

	DataInfo getPrefNodesFromPreferences() throws SQLException;

	DataInfo getPrefUsersFromPreferences() throws SQLException;

	DataInfo getMigrationTasks() throws SQLException;

	DataInfo getPreferencesByPrefUsers(String prefNodeSelected) throws SQLException;

	DataInfo getStatesFromResults(String clientId, String task, String date) throws SQLException;

	DataInfo deletePreferences(String prefUserSelected) throws SQLException;

	/**
	 * prefNodeSelected comes first and newName second; both are Strings, so their order is not
	 * checked at compile time.
	 */
	DataInfo copyPreferences(String prefNodeSelected, String newName) throws SQLException;

	DataInfo getAllLoaderDevices() throws SQLException;

    DataInfo getOSName() throws SQLException;

	DataInfo authoriseUser(String user, String password) throws SQLException;

	DataInfo existUserForLogin(String login) throws SQLException;

	/**
	 * user, client and prefNode are three Strings in that order, and a call that swaps them still
	 * compiles.
	 */
	DataInfo getPreferenceValue(String user, String client, String prefNode) throws SQLException;

	DataInfo getAllUserNames() throws SQLException;

    DataInfo deleteTaskEvent(String task) throws SQLException;
    
    DataInfo getTerm(String term) throws SQLException;

	DataInfo getRestoreTaskNames() throws SQLException;

	DataInfo getTermsCount(String task) throws SQLException;

	DataInfo getTaskEventsCountByObject(String task) throws SQLException;

    DataInfo getTaskEventsCountBySchedule(String schedule) throws SQLException;

	DataInfo getMediaByDriveNumWithoutLaderNull(final String drvNum, String laderNum) throws SQLException;

	DataInfo getNamesFromSlrServices() throws SQLException;

	DataInfo getSlrServices(String servic) throws SQLException;

    DataInfo deleteRestoreTask(String id) throws SQLException;

	/**
	 * schedu, task and quote are three final Strings; their order is the only thing that tells
	 * them apart.
	 */
	DataInfo updateTermsExec(final String schedu, final String task, final String quote) throws SQLException;

	DataInfo getSlrDbs(String servic) throws SQLException;

	DataInfo getSlrDbsByServiceName(String servic) throws SQLException;

	DataInfo getDefaultInterfaceInfos() throws SQLException;

	DataInfo getLogDatesFromSlrLogs() throws SQLException;

	DataInfo getStatesFromSlrLogs(String select, String dbs, String date) throws SQLException;
	
	DataInfo getSmptPortByAccount(String accName) throws SQLException;
	
	DataInfo getAllUser() throws SQLException;

	DataInfo deleteUser(String selectedUser) throws SQLException;

	/**
	 * updateUser and insertUser share the User bean, while deleteUser takes a String.
	 */
	DataInfo updateUser(User user) throws SQLException;

	DataInfo getMaxIdFromUsers() throws SQLException;

	DataInfo insertUser(User usr) throws SQLException;

	DataInfo getMigrationEventsCount(String name) throws SQLException;

	DataInfo getSchedulesFromMigrationEvents(String taskName) throws SQLException;

	DataInfo getMigrationTasksByClientId(String cliID) throws SQLException;

	DataInfo getMediaPoolsCountByDriveGrp(String selDrvGrp) throws SQLException;

	DataInfo getMigrationTaskNames() throws SQLException;

	DataInfo getUsersByNameAndClient(String name, String cliID) throws SQLException;

	DataInfo getUsersByClient(String clientID) throws SQLException;

	DataInfo getScheduleFromMigrationEvents(String task) throws SQLException;

	DataInfo getMigrationEvent(String name) throws SQLException;

	DataInfo getRestoreTask(String rt) throws SQLException;

	DataInfo getObjectsFromMigrationEvents(String which) throws SQLException;

	DataInfo getMaxIdFromMigrationEvents() throws SQLException;
	
	DataInfo getMigrationTask(String task) throws SQLException;
	
	DataInfo updateMigrationTask(MigrationTask task) throws SQLException;
	
	DataInfo saveMigrationTask(MigrationTask task) throws SQLException;
	
	DataInfo removeMigrationTask(final MigrationTask migrationTask) throws SQLException;

	DataInfo getMigrationEvents() throws SQLException;

	DataInfo removeMigrationEvent(final String taskName) throws SQLException;

	DataInfo getSesamDatesFromMigrationResults()throws SQLException;
	
	DataInfo getMaxDriveNumFromHwDrives() throws SQLException;
	
	DataInfo deleteMediaType(String drvTypToDelete) throws SQLException;
	
	DataInfo getMediaTypeByHwLoadersNum(String loadNumToQuery) throws SQLException;
	
	DataInfo getMediatypesByHwDrivesNum(String driveNumToQuery) throws SQLException;

	/**
	 * insertMigrationEvent and updateMigrationEvent share the MigrationEvent bean, while
	 * deleteMigrationEvent takes a String id.
	 */
	DataInfo insertMigrationEvent(final MigrationEvent item) throws SQLException;
	
	DataInfo updateMigrationEvent(final MigrationEvent item) throws SQLException;
	
	DataInfo getLabelsFromMedia(String mediaPool) throws SQLException;
	
	DataInfo getMediaLoaderContentsInfos(String loaderNum) throws SQLException;

	DataInfo getMediaResultById(String resultID) throws SQLException;

	/**
	 * retrieveMedia is the only method that takes a FilterSet, so all of its filter conditions
	 * reach the implementation as one object instead of separate parameters.
	 */
	DataInfo retrieveMedia(FilterSet set) throws SQLException;

	DataInfo getDriveNumByMediaPoolName(String pool) throws SQLException;

	DataInfo getDriveNumsByMediaPoolsName(String poolName) throws SQLException;

	DataInfo getMediapoolLocationsCount() throws SQLException;

	DataInfo removeMediaPoolEvent(String name) throws SQLException;

	DataInfo getMediaTypeFromCapacities(String type) throws SQLException;

	DataInfo getSesamDatesFromMediaResults() throws SQLException;

	DataInfo getNewestStartFromMediaResults() throws SQLException;

	DataInfo deleteLoaderContents(String loaderNum) throws SQLException;

	DataInfo getMediapoolsEventsByName(String poolName) throws SQLException;
	
	DataInfo getObjectsFromMediapoolsEvents(String ev) throws SQLException;

	DataInfo getMediapoolLocationsFromMediapoolRelations(String lowestPool) throws SQLException;

	DataInfo getMediaPoolsEvents() throws SQLException;

	DataInfo getRestoreEvents() throws SQLException;

	DataInfo getObjectsFromRestoreEvents(String ev) throws SQLException;

	DataInfo getDriveNumsFromHwDrivesByLoaderNum(String loaderNum) throws SQLException;

	DataInfo getMaxPoolIdFromMediaPools() throws SQLException;

	DataInfo getAllRestoreTasks() throws SQLException;

	DataInfo getSlotsFromHwLoaders(String loaderNum) throws SQLException;

	/**
	 * storeMediapoolsEvent takes a MediapoolsEvent bean and storeNewdayEvent takes a NewdayEvent
	 * bean, each as a single object.
	 */
	DataInfo storeMediapoolsEvent(MediapoolsEvent item) throws SQLException;

	DataInfo getNewdayEvents() throws SQLException;

	DataInfo storeNewdayEvent(NewdayEvent newEv) throws SQLException;

	DataInfo getMediaResults(String client_id) throws SQLException;

	/**
	 * The one-String overload of getInterfaces; calling it with no argument selects the earlier
	 * form.
	 */
	DataInfo getInterfaces(String client_id) throws SQLException;

	DataInfo getTaskEventsByObject(String schedu) throws SQLException;

	DataInfo getMediaPoolsAndDriveGroups(final String model) throws SQLException;

	DataInfo getMediaPoolsNameAndIdByHwLoadersNum(String selLoad) throws SQLException;

	DataInfo updateTaskEventSetINameToNull(String lastInam) throws SQLException;

	DataInfo updateTaskEventOverInterface(String lastInam) throws SQLException;

	DataInfo updateRestoreEventSetINameToNull(String lastInam) throws SQLException;

	DataInfo updateRestoreEventOverInterface(String lastInam) throws SQLException;

	DataInfo updateMigrationEventSetINameToNull(String lastInam) throws SQLException;

	DataInfo updateMigrationEventOverInterface(String lastInam) throws SQLException;

	DataInfo updateAllEventsSetINameToNullByClientId(String clientID) throws SQLException;

	DataInfo getEvents2DimArrayByClientId(String clientID) throws SQLException;

	DataInfo getEvents2DimArrayByDriveNum(String driveNum) throws SQLException;

	DataInfo getMigrationEventsByName(String name) throws SQLException;

	DataInfo getMigrationEventByDriveNum(String driveNum) throws SQLException;

	DataInfo getMigrationEventOverMediaPoolByDriveNum(String driveNum) throws SQLException;

	DataInfo getMigrationEventsByClientId(String clientID) throws SQLException;

	DataInfo getRestoreEventByDriveNum(String driveNum) throws SQLException;

	DataInfo getRestoreEventOverMediaPoolByDriveNum(String driveNum) throws SQLException;

	DataInfo getRestoreEventsByClientId(String clientID) throws SQLException;

	DataInfo getTaskEventByDriveNum(String driveNum) throws SQLException;

	DataInfo getTaskEventOverMediaPoolByDriveNum(String driveNum) throws SQLException;

	DataInfo getTaskEventsByClientId(String clientID) throws SQLException;

	DataInfo getNewestStartFromMigrationResults() throws SQLException;

	DataInfo getMigrationResults() throws SQLException;

	DataInfo getMigratedTaskResults(String clientId, String task, String date) throws SQLException;

	/**
	 * Both parameters are Strings, and the second one is named client_id here, while
	 * getDefaultWithLike takes two Strings named string and string2.
	 */
	DataInfo deleteDefaultWithLike(String string, String client_id) throws SQLException;

	DataInfo getDefaultWithLike(String string, String string2) throws SQLException;

	DataInfo getRestoreResults(String clientId, String task, String date, String labels) throws SQLException;

	DataInfo getTaskNamesFromResults() throws SQLException;

	DataInfo getDefaults() throws SQLException;

	/**
	 * Six arguments select this form of getResults, with restoreClientId ahead of clientId; the
	 * two booleans are positional, so passing active and tapesOnly in the wrong order still
	 * compiles.
	 */
	DataInfo getResults(String restoreClientId,
			String clientId, String task, String date, boolean active, boolean tapesOnly) throws SQLException;
			
	
			DataInfo getResultLblsByLabel(final String srcLabel) throws SQLException;

			/**
			 * The public modifier has no effect, because interface methods are implicitly public
			 * and abstract; the same holds for each method below that is marked public.
			 */
			public DataInfo insertTaskEvent(TaskEvent taskEv) throws SQLException;

	DataInfo getMigrationResultByMigrationId(String migrationTaskId) throws SQLException;

			
			/**
			 * Overloads with getMediaResults(String client_id), and has the same parameter list as
			 * getExtendedMediaResults: clientId, task, date and saveset.
			 */
			DataInfo getMediaResults(String clientId, String task, String date, String saveset)throws SQLException;

	DataInfo deleteDriveGroup(String grpName) throws SQLException;

	DataInfo deleteInterfaceByIName(String iName) throws SQLException;

	DataInfo deleteMigrationEvent(String id) throws SQLException;

	/**
	 * The seven-String form of deleteRow adds two column and value pairs to table, key column and
	 * key, and all seven are positional Strings.
	 */
	DataInfo deleteRow(String table, String pkColName, String pkID,
			String colName1, String value1, String colName2, String value2) throws SQLException;

	DataInfo deleteTask(String task) throws SQLException;

	DataInfo existInterfaceName(String iName) throws SQLException;

	DataInfo getActiveResults(String date, boolean active) throws SQLException;

	DataInfo getActiveSchedules() throws SQLException;

	DataInfo getAllTasks() throws SQLException;

	DataInfo getDriveCounters() throws SQLException;

	/**
	 * The notifications (the notification agent of the older client reads and updates them).
	 */
	DataInfo getNotification(String id) throws SQLException;

	/**
	 * getRssNotification has three overloads told apart by arity: one String id, two Strings for
	 * title and description, or those two Strings plus a Date.
	 */
	DataInfo getAllRssNotifications() throws SQLException;

	DataInfo getRssNotification(String title, String description) throws SQLException;

	/**
	 * The notifications go in as one Notification array, so a single call carries the whole set of
	 * changes.
	 */
	DataInfo updateNotifications(Notification[] infos) throws SQLException;

	/**
	 * This is the only method that takes a java.util.Date; elsewhere, dates and start times are
	 * passed as Strings.
	 */
	DataInfo getRssNotification(String title, String description, Date publishingDate) throws SQLException;

	DataInfo getAllNotAcknowledgedNotifications() throws SQLException;

	DataInfo getRssNotification(String id) throws SQLException;

	DataInfo updateNotificationWithActionCloseToResolved() throws SQLException;

	/**
	 * The ids go in as a String array together with a single user String, so one call covers many
	 * notifications.
	 */
	DataInfo updateNotificationSetAcknowledgedToResolved(String[] notificationIDs, String user) throws SQLException;

	DataInfo updateNotificationAckComment(String id, String comment) throws SQLException;

	DataInfo getCalSheetsByStart(String start, boolean future) throws SQLException;

	DataInfo getClientIds() throws SQLException;

	DataInfo getClientIdsFromClientsAndOperSystems(String os) throws SQLException;

	DataInfo getClientNames() throws SQLException;

	DataInfo getClientNamesFromClientsAndOperSystems(String os) throws SQLException;

	DataInfo getClientsCount(String cliName) throws SQLException;

	DataInfo getClientsFromResults() throws SQLException;

	/**
	 * The two-String form, with backupType followed by date; a three-String overload also exists,
	 * and a third String argument selects it.
	 */
	DataInfo getClientsViaBackupType(String backupType, String date) throws SQLException;

	DataInfo getCommandEvent(String id) throws SQLException;

	DataInfo getCommandEvents() throws SQLException;

	DataInfo getCommandEventsCountBySchedule(String schedule) throws SQLException;

	DataInfo getDriveNumAndNamesByDriveGrpId(String grpId) throws SQLException;

	DataInfo getDriveNumAndNamesByLoaderNum(String loaderNum) throws SQLException;

	DataInfo getDriveNumsByHwDrive(String client, String driveNum) throws SQLException;

	DataInfo getDriveTypeFromDriveTypes(String driveType) throws SQLException;

	DataInfo getExecFromSchedules(String schedule) throws SQLException;

	DataInfo getExtendedMediaResults(String clientId, String task, String date, String saveset) throws SQLException;

	DataInfo getFromTermsAndNewdayEvents(String termId) throws SQLException;

	DataInfo getGrpNameCount(String grpName) throws SQLException;

	DataInfo getHwDriveByDeviceAndClientId(String device, String cliID) throws SQLException;

	/**
	 * Overloads with getINamesFromInterfaces(String cliID); adding driveNum as a second String
	 * selects this form.
	 */
	DataInfo getINamesFromInterfaces(String cliID, String driveNum) throws SQLException;

	DataInfo getINamesFromInterfaces(String cliID) throws SQLException;

	DataInfo getINamesFromInterfacesAndHwDrives(String cliID) throws SQLException;

	DataInfo getLabelFromHwDrives(String driveNum) throws SQLException;

	DataInfo getLabelFromResultLbls(String saveset) throws SQLException;

	DataInfo getLabelsFromMediaByLoader(String loaderNum) throws SQLException;

	DataInfo getLoaderContents(String loaderNum) throws SQLException;

	DataInfo getLoaderDrivesFromHwDrivesByName(String name) throws SQLException;

	/**
	 * The one-String form; getLoaderNumsFromHwLoaders() with no argument is the other overload.
	 */
	DataInfo getLoaderNumsFromHwLoaders(String cliID) throws SQLException;

	DataInfo getLoaders() throws SQLException;

	DataInfo getLocation(String id) throws SQLException;

	DataInfo getLocationIdByName(String name) throws SQLException;

	DataInfo getLocationsFromMediapoolRelation(String poolName) throws SQLException;

	DataInfo getMedia(String label) throws SQLException;

	DataInfo getNewestStartFromRestoreResults() throws SQLException;

	DataInfo getObjectsFromNewdayEvents(String schedule) throws SQLException;

	DataInfo getPermittedClientsCount() throws SQLException;

	DataInfo getProtectionFromCapacities(String mediaTypeName, String kapazNum) throws SQLException;

	DataInfo getRestEolFromParamsFix() throws SQLException;

	DataInfo getRestoreEventsByMediaPool(String poolName) throws SQLException;

	DataInfo getRestoreOptionsFromTasks(String task) throws SQLException;

	DataInfo getRestoreResultByStartTim(String startTime) throws SQLException;

	DataInfo getRestoreUsersCount(String cliID) throws SQLException;

	DataInfo getResultsByLblsSaveset(String label, String saveset) throws SQLException;

	DataInfo getScheduleCount() throws SQLException;

	DataInfo getScheduleFromCommandEvents(String name) throws SQLException;

	DataInfo getScheduleFromMediapoolsEvents(String name) throws SQLException;

	DataInfo getScheduleFromNewdayEvents(String name) throws SQLException;

	DataInfo getSlotsFromHwLoadersByLoaderNum() throws SQLException;

	DataInfo getTaskAndMaxStopTimeFromResults(String task) throws SQLException;

	DataInfo getTaskEventsWithTaskGroup(String taskGroup) throws SQLException;

	/**
	 * Overloads with getTaskGroups(); passing a name String selects this form.
	 */
	DataInfo getTaskGroups(String name) throws SQLException;

	DataInfo getTaskType(String typ) throws SQLException;

	DataInfo getTasksFromTask(String task) throws SQLException;

	DataInfo getTermBySchedule(String schedule) throws SQLException;

	DataInfo getValuesFromClientsAndRestoreTasks(String restoreTask) throws SQLException;

	DataInfo getValuesFromClientsAndTasks(String task) throws SQLException;

	DataInfo insertClient(Client client) throws SQLException;

	DataInfo insertRestoreEvent(RestoreEvent event) throws SQLException;

	DataInfo insertRestoreTask(RestoreTask task) throws SQLException;

	DataInfo insertSchedule(Schedule schedule) throws SQLException;

	/**
	 * insertServer and updateServer both take a Server bean, while deleteServer takes a String.
	 */
	DataInfo insertServer(Server server) throws SQLException;

	DataInfo insertTerm(Term term) throws SQLException;

	DataInfo removeClientByName(String name) throws SQLException;

	DataInfo removeTaskEvent(String id) throws SQLException;

	DataInfo removeTaskGroupRelationByTask(String task) throws SQLException;

	DataInfo retrieveLoaders() throws SQLException;

	DataInfo retrieveMediapoolRelationsCount(String mediapool) throws SQLException;

	/**
	 * saveCommands, saveMediapoolLocations, saveMediapoolRelations and saveSchedules each take an
	 * array, so every batch is handed over in a single call.
	 */
	DataInfo saveCommands(Command[] commands) throws SQLException;

	DataInfo saveMediapoolLocations(MediapoolLocation[] locations) throws SQLException;

	DataInfo saveMediapoolRelations(MediapoolRelation[] relations) throws SQLException;

	/**
	 * Takes SesamTable elements rather than the Schedule type used by insertSchedule and
	 * storeSchedule.
	 */
	DataInfo saveSchedules(SesamTable[] schedules) throws SQLException;

	DataInfo storeRestoreEvent(RestoreEvent event) throws SQLException;

	DataInfo storeTaskEvent(TaskEvent event) throws SQLException;

	DataInfo updateHwLoader(HwLoader hwl) throws SQLException;

	DataInfo updateLocation(Location location) throws SQLException;

	DataInfo updateMediaPool(MediaPool mp) throws SQLException;

	/**
	 * name, column and value are positional Strings, and the column to change is picked at run
	 * time by its name.
	 */
	DataInfo updateSchedule(String name, String column, String value) throws SQLException;

	DataInfo updateServer(Server server) throws SQLException;

	DataInfo updateTaskGroup(TaskGroup tg) throws SQLException;

	DataInfo updateTaskGroupRelation(TaskGroupRelation tgr) throws SQLException;

	DataInfo getSavesetsFromResultLbls(String label) throws SQLException;

	DataInfo getUsersByName(String name) throws SQLException;

	DataInfo getTaskNames() throws SQLException;

	DataInfo getTaskGroupNames() throws SQLException;

	DataInfo getValuesFromClientsAndMigrationTasks(String task) throws SQLException;

	/**
	 * Overloads with the no-argument getMigrationResults(); three Strings, clientId, task and
	 * date, select this form.
	 */
	DataInfo getMigrationResults(String clientId, String task, String date) throws SQLException;

	DataInfo getAllMedia() throws SQLException;

	DataInfo getSesamDatesFromRestoreResults() throws SQLException;

	DataInfo insertDefault(Default defaults) throws SQLException;

	DataInfo getLoaderNumAndNameByHwDriveNum(String driveNum) throws SQLException;

	DataInfo getCountOfDriveNum(String driveNum) throws SQLException;

	/**
	 * insertLoaderDevice, updateLoaderDevice and deleteLoaderDevice all take the full LoaderDevice
	 * bean, so even the delete is given a bean rather than a key.
	 */
	DataInfo insertLoaderDevice(LoaderDevice device) throws SQLException;

	DataInfo updateLoaderDevice(LoaderDevice device) throws SQLException;

	DataInfo deleteLoaderDevice(LoaderDevice device) throws SQLException;

	DataInfo getCommandEventByCommand(String command) throws SQLException;

	public DataInfo getCommandNamesByClientId(String clientId) throws SQLException;

	/**
	 * eol comes first and saveset second; both are Strings, so swapping them still compiles.
	 */
	public DataInfo updateEolInResults(String eol, String saveset) throws SQLException;


	/**
	 * The columns of a table in the given order, as DynamicRows (the form the getopt CLI's ListObject
	 * reads through CliDataAccess and the server's DBHandler.getColumns serves).
	 */
	DataInfo getColumns(String tableName, String columns, ColumnOrder columnOrder) throws SQLException;
	/*
	 * The 001 forms that the older data access classes and api.Restore/BackupResults call (moved in
	 * from the 001 DataService).
	 */
	public DataInfo getClientsViaBackupType(String clientId, String query, String taskId) throws SQLException;

	/**
	 * The overload that adds the primitive boolean withLabels; a call with only a String binds to
	 * getNamesFromMediaPools(String comboPool).
	 */
	public DataInfo getNamesFromMediaPools(String clientId, boolean withLabels) throws SQLException;

	/**
	 * Seven arguments select this getResults form; onlyRoot, withSubValues and withMediaValues are
	 * three positional primitive booleans, so a call like getResults(c, t, s, l, true, false,
	 * true) relies on their order alone.
	 */
	public DataInfo getResults(String clientId, String task, String state, String lbls, boolean onlyRoot, boolean withSubValues, boolean withMediaValues) throws SQLException;

	/**
	 * Five arguments select this getResults form: three Strings, with backupType third, followed
	 * by the booleans onlySubValues and withMediaValues.
	 */
	public DataInfo getResults(String clientId, String task, String backupType, boolean onlySubValues, boolean withMediaValues) throws SQLException;

	public DataInfo getMigrationTaskEol() throws SQLException;

	/**
	 * The array form of getMediaPools; a call with no argument binds to getMediaPools() instead.
	 */
	public DataInfo getMediaPools(String[] names) throws SQLException;

	/**
	 * The 001 DataService forms that the getopt CLI's commands read through CliDataAccess
	 * (CliMediaPool, CliResults, CliTask).
	 */
	public DataInfo retrieveMediaPools(boolean excludeInactivePools) throws SQLException;

	public DataInfo getAllResults() throws SQLException;

	/**
	 * fdiTypes and states are String arrays placed ahead of the task and choosenClient Strings, so
	 * several types and states go in one call.
	 */
	public DataInfo getDateOfLastBackup(String[] fdiTypes, String[] states, String task, String choosenClient) throws SQLException;

	public DataInfo getNamesFromProfiles(String prefNode, String prefUser, boolean serverLog) throws SQLException;

	/**
	 * Like getNamesFromProfiles, this method takes serverLog as a final primitive boolean after
	 * its String parameters.
	 */
	public DataInfo getProfiles(String profilName, String node, String prefKey, String userName, boolean serverLog) throws SQLException;

	/**
	 * removeTermsByTask takes a task String, whereas removeTerm takes a single key named whichOne.
	 */
	public DataInfo removeTermsByTask(String task) throws SQLException;

}
