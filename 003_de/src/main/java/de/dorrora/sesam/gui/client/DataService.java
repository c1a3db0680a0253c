/*
 * Declares the one contract the GUI client uses to read and change records about clients, drives,
 * loaders, media and pools, schedules, events, tasks, results, preferences and related tables.
 * Every method except isAvailable declares SQLException, so each call site must catch it or pass
 * it on. Reads return one record object, an array of records, a single String, a String array, a
 * raw Vector, or an int or Integer count. Writes return a boolean. Methods are grouped by return
 * type, so the read, write and count calls for one table are spread across those groups rather
 * than kept side by side.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.ResultValues;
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

import java.sql.SQLException;
import java.util.Vector;

/**
 * Because of the grouping by return type, the Client calls are split up: getClient and
 * getClientsByLocation sit near the top, getClientIdFromClients and getNamesFromClients sit among
 * the String results, and insertClient, updateClient, deleteClient and getClientsCount sit in the
 * boolean and int groups further down. A maintainer adding a method should place it by its return
 * type so the layout stays the same.
 */
public interface DataService {
	/**
	 * Returns a single Account for a name. getAccountCount also takes a name, but it returns a
	 * primitive int, which cannot be null. That means a name with no match has to come back from
	 * it as a number or as an exception.
	 */
	Account getAccount(String name) throws SQLException;    

	Account[] getAccounts() throws SQLException;    

	CalSheet[] getCalSheetsByStart(String start, boolean b) throws SQLException;

	Capacity[] getCapacities() throws SQLException;

	/**
	 * ClientRestoreTask, like ClientTask and DefaultInterfaceInfo, is imported from the common.db
	 * package rather than common.info. The result types here therefore come from two packages, and
	 * a change to either package can affect this signature.
	 */
	ClientRestoreTask[] getValuesFromClientsAndRestoreTasks(String clients) throws SQLException;    

	ClientTask[] getValuesFromClientsAndTasks(String client) throws SQLException;

	Client getClient(String name) throws SQLException;

	Client[] getClientsByLocation(String name) throws SQLException;   

	Client[] getClientsViaBackupType(String backupType, String root) throws SQLException;

	Command getCommand(String command) throws SQLException;

	Command[] getCommands() throws SQLException;

	CommandEvent getCommandEvent(String commandEvent) throws SQLException;

	CommandEvent[] getCommandEvents() throws SQLException;	

	/**
	 * Two-argument form. The overload below adds a boolean sirTypeSchedule. Java chooses between
	 * them purely by argument count, so leaving out the flag always selects this version.
	 */
	DefaultEvent[] getEventsByTableAndScheduleName(String table, String schedName) throws SQLException;

	/**
	 * Same table and schedule name as the overload above, plus the sirTypeSchedule flag. Both
	 * return DefaultEvent arrays, so callers can switch between the two forms without changing how
	 * they handle the result.
	 */
	DefaultEvent[] getEventsByTableAndScheduleName(String table, String schedName,    boolean sirTypeSchedule) throws SQLException;    

	DefaultInterfaceInfo[] getDefaultInterfaceInfos() throws SQLException;    

	Default[] getDefaults(String name)throws SQLException;

	DriveGroup getDriveGroup(String name) throws SQLException;

	DriveGroup getDriveGroupByGrpId(String grpId) throws SQLException;    

	DriveGroup getDriveGroupByMediaPoolsId(String mediaPoolsId) throws SQLException;    

	DriveGroup[] getDriveGroups()throws SQLException;

	/**
	 * Unlike the other single-record lookups, this one needs a second argument, the boolean local,
	 * beside the drive number. The neighbouring getHwDrives and getHwDrivesByClientId take no such
	 * flag.
	 */
	HwDrive getHwDrive(String driveNum, boolean local)    throws java.sql.SQLException;

	HwDrive[] getHwDrives() throws SQLException;

	HwDrive[] getHwDrivesByClientId(String name) throws SQLException;

	HwLoader getHwLoader(String name) throws SQLException;

	HwLoader[] getHwLoadersByClientId(String name)    throws SQLException;

	HwLoader[] getLoaders() throws SQLException;

	HwLoader[] retrieveLoaders() throws SQLException;

	/**
	 * Returns a boxed Integer, while most other count methods return a primitive int. A null here
	 * is legal by the type. Assigning it straight to an int would unbox it and throw
	 * NullPointerException, so check for null first.
	 */
	Integer retrieveMediapoolRelationsCount(String strg) throws SQLException;

	Interface[] getInterfaces(String clientId) throws SQLException;

	LoaderContent[] getLoaderContents(String loaderNum) throws SQLException;

	Location[] getLocations(String parentId) throws    SQLException;

	Location[] getLocationsByName(String nameIs) throws SQLException;  

	Location[] getLocationsByParent(String parent) throws SQLException;

	Location getLocation(String id) throws SQLException;

	Media getMedia(String name) throws SQLException;

	Media[] getMediaByPool(String name) throws SQLException;

	/**
	 * This is the only media read that takes a filter object, a MediaPoolsFilterSet from the
	 * common.db package, instead of String keys. Changes to that filter class reach every
	 * implementation of this method.
	 */
	Media[] retrieveMedia(MediaPoolsFilterSet filter)  	throws SQLException;

	MediaPool[] retrieveMediaPools() throws SQLException;

	MediapoolLocation[] retrieveMediapoolLocations()	throws SQLException;

	/**
	 * The final modifier on an interface method parameter is not part of the signature.
	 * Implementations may leave it off, and it places no rule on callers.
	 */
	MediapoolRelation[] retrieveMediapoolRelations(	final String poolId) throws SQLException;

	MediapoolsEvent getMediapoolsEvent(String id) throws SQLException;

	MediapoolsEvent[] getMediapoolsEventsByName(String name)    throws SQLException;    

	NewdayEvent getNewdayEvent(String name)    throws SQLException;    

	/**
	 * Returns a whole OperSystem record for a client name. By contrast, getOperSystemByClientId
	 * returns only a String. The two calls share a base name but not a result type, so their
	 * results cannot be used interchangeably.
	 */
	OperSystem getOperSystemByClientName(String name) throws SQLException;    

	Preference[] getPreferencesByPrefUsers(String prefUser) 	throws java.sql.SQLException;    

	RestoreEvent getRestoreEvent(String name) throws SQLException;

	RestoreEvent[] getRestoreEventsByMediaPool(String type) throws SQLException;

	RestoreResult getRestoreResultByRestoreId(String restoreId) throws SQLException;   

	RestoreResult getRestoreResultByStartTim(String startTim)    throws SQLException;    

	/**
	 * Four positional Strings: seclects, restoreTimeQuery, selectedClient, from. All have the same
	 * type, so the compiler cannot catch a swapped pair. Pass them in exactly this order.
	 */
	RestoreResult[] getRestoreResults(String seclects, String restoreTimeQuery, String selectedClient, String from)    throws SQLException;

	RestoreTask getRestoreTask(String name)    throws SQLException;    

	RestoreTask[] getRestoreTasksByClientId(String name) throws SQLException;    

	Result getResult(String which) throws SQLException;

	Result getResultByOriginalSaveset(String origSaveset) throws SQLException;

	/**
	 * Takes an orderBy String yet returns one Result rather than an array. Whatever ordering is
	 * applied, the caller receives a single record. getResultViaStartTim below has the same
	 * three-String shape.
	 */
	Result getResultViaDatum(String ident, String which, String orderBy)    throws SQLException;

	Result getResultViaStartTim(String ident, String which, String orderBy)    throws SQLException;

	Result[] getActiveResults(String client, boolean b) throws SQLException;

	Result[] getRestartableResults(String which, String order)    throws SQLException;

	/**
	 * Six-argument form. The three-argument overload shares its first three parameters, ident,
	 * which and select, and adds none of eventType, actual or openTextExtra. Both return Result
	 * arrays.
	 */
	Result[] getResults(String ident, String which, String select, String eventType, boolean actual, boolean openTextExtra)    throws SQLException;

	Result[] getResults(String ident, String which, String select)	throws SQLException;

	Result[] getResultsByLabel(String selects)	throws SQLException;
	
	Result[] getResultsByLblsSaveset(String selects, String saveset) 	throws java.sql.SQLException; 

	ResultLbl[] getResultLbls(String selects) throws SQLException;
	
	/**
	 * ResultValues comes from this same client package, not from common.info like the other record
	 * types. It takes no argument, so the result is not narrowed by any key.
	 */
	ResultValues[] getResultValues() throws java.sql.SQLException;    

	Schedule getSchedule(String name) throws SQLException;    

	Schedule[] getSchedules() throws SQLException;    

	Server getServer(String name) throws SQLException;    

	Server[] getServers() throws SQLException;    

	SlrDb[] getSlrDbs(String serviceName) throws SQLException;    

	SlrDb[] getSlrDbsByServiceName(String which)    throws SQLException;    

	SlrService[] getSlrServices(String which) throws SQLException;    

	/**
	 * From here down to isAvailable, each method returns a single String instead of a record.
	 * Numeric-looking values come back as text, and a caller that needs arithmetic must parse them
	 * first.
	 */
	String getBackupTypeFromResults(String client, String which, String select) throws java.sql.SQLException;    

	String getBackupTypeFromTasks(String type) throws java.sql.SQLException;
    
	String getClientIdFromClients(String client) throws java.sql.SQLException;
    
	/**
	 * Takes the same name and xwindow pair that insertDefault takes, without the third value
	 * argument. So one key pair is used both to write a value and to read it back.
	 */
	String getDefaultsValue(String name, String xwindow)    throws java.sql.SQLException;
    
	String getDriveNumFromHwDrives(String label)    throws java.sql.SQLException;
    
	String getDriveNumFromRestoreTasks(String loader)    throws java.sql.SQLException;
    
	String getDriveNumFromResults(String client, String which, String selects)    throws java.sql.SQLException;

	String getDrivesTypFromHwDrives(String driveTyp) throws java.sql.SQLException;
    
	String getExecFromSchedules(String tableName)    throws java.sql.SQLException;    

	String getGrpIdFromDriveGroups(String grpName)    throws java.sql.SQLException;    

	String getGrpNameFromMediaPools(String name) throws java.sql.SQLException;
    
	String getIdFromRestoreEvents(String client)    throws java.sql.SQLException;    

	String getKapazNumFromCapacities(String client, String which)    throws java.sql.SQLException;
    
	String getLabelFromHwDrives(String driveNum)    throws java.sql.SQLException;
    
	String getLoaderDriveFromHwDrives(String label)    throws java.sql.SQLException;
    
	String getLoaderNumFromHwDrives(String driveTyp)    throws java.sql.SQLException;
    
	String getLocationIdByName(String name) throws java.sql.SQLException;
    
	/**
	 * This maximum, and the three getMax methods after it, return a String, while
	 * getMaxGrpIdFromDrivesGroups, getMaxIdFromTerms, getMaxPoolIdFromMediaPools and
	 * getMaxPrioFromTaskEvents return int. To add 1, parse first: for example, "41" goes through
	 * Integer.parseInt to 41, which gives 42.
	 */
	String getMaxClientIdFromClients()    throws java.sql.SQLException;
    
	String getMaxDriveNumFromHwDrives()    throws java.sql.SQLException;
    
	String getMaxIdFromLocations()    throws java.sql.SQLException;
    
	String getMaxLoaderNumFromHwLoaders() throws java.sql.SQLException;
    
	String getMediaStrgFromMediaPools(String pool)    throws java.sql.SQLException;
    
	String getMediaTypeFromCapacities(String driveType)    throws java.sql.SQLException;
    
	String getNameFromClient(String id)    throws java.sql.SQLException;
    
	String getNextExecFromTerms(String name) throws java.sql.SQLException;
    
	String getNextExecFromTermsById(String termId)    throws java.sql.SQLException;    

	/**
	 * The next task order arrives as a String, not an int. Callers comparing or incrementing it
	 * must parse it, and must handle NumberFormatException if the text is not a number.
	 */
	String getNextTaskOrderFromTaskGroupRelations(String group) throws java.sql.SQLException;   
    
	/**
	 * Returns a plain String for a client id. getOperSystemByClientName returns a full OperSystem
	 * object. Check which form a caller needs before switching between the two.
	 */
	String getOperSystemByClientId(String id)    throws java.sql.SQLException;    

	String getOsFromClients(String client) throws java.sql.SQLException;
    
	String getPlatformByClientId(String name) throws java.sql.SQLException;
    
	String getPlatformByClientName(String name)    throws java.sql.SQLException;    

	String getPlatformFromOperSystems(String selects)    throws java.sql.SQLException;    

	/**
	 * Preference values are keyed by node, user and name together. copyPreferences works on from
	 * and to Strings, and deletePreferences takes only a node. Deleting by node can therefore
	 * affect more than the single value read here.
	 */
	String getPreferenceValue(String node, String user, String name)    throws java.sql.SQLException;
    
	String getProtectionFromCapacities(String floppy, String drive)    throws java.sql.SQLException;
    
	String getRestoreOptionsFromTasks(String taskName)    throws java.sql.SQLException;    

	String getSaveSetFromRestoreTasks(String taskName)    throws java.sql.SQLException;    

	String getSavesetFromResults(String client, String client2, String which)    throws java.sql.SQLException;
    
	String getScheduleFromCommandEvents(String name)    throws java.sql.SQLException;
		
	String getScheduleFromMediapoolsEvents(String name)    throws java.sql.SQLException;    

	String getScheduleFromNewdayEvents(String name)    throws java.sql.SQLException;
    
	String getScheduleFromRestoreEvents(String name)    throws java.sql.SQLException;
    
	String getScheduleFromTaskEvents(String name)    throws java.sql.SQLException;
    
	String getSlotsFromHwLoaders(String loaderNum) throws java.sql.SQLException;   
    
	String getSourceFromResults(String string) 	throws java.sql.SQLException;
    
	String getTypFromDriveGroups(String grpName) 	throws java.sql.SQLException;
    
	String getTypFromHwDrives(String string)    throws java.sql.SQLException;
    
	/**
	 * This is the only method in the contract with no checked exception, so it can be called where
	 * SQLException cannot be handled. The contract fixes only that it returns a String. It does
	 * not say which String means available.
	 */
	String isAvailable();
    	
	/**
	 * String arrays from here on. A Java array has a fixed length, so a caller that needs to add
	 * an entry must copy the array into a new array or into a List.
	 */
	String[] getBackupTypesFromTaskTypes() throws SQLException;
	
	/**
	 * The contract fixes only that a String array comes back for the drive number. How many
	 * entries it holds, and at which index the id and the name sit, are not expressed in the type.
	 * Check them before indexing.
	 */
	String[] getClientIdAndNameByHwDriveNum(String drive) throws java.sql.SQLException;
    
	String[] getClientIds() throws java.sql.SQLException;
    
	String[] getClientIdsFromClients() throws java.sql.SQLException;
    
	String[] getClientIdsFromClientsAndOperSystems(String platform)    throws java.sql.SQLException;
    
	String[] getClientNames() throws java.sql.SQLException;
    
	String[] getClientNamesFromClientsAndOperSystems(String platform)    throws java.sql.SQLException;
    
	String[] getClientsFromResults() throws java.sql.SQLException;
    
	String[] getDatesFromResults(String ident, String which, boolean b)    throws java.sql.SQLException;
    
	String[] getDatumFromResults()    throws java.sql.SQLException;    

	String[] getDriveNumByMediaPoolName(String mediaPool)    throws java.sql.SQLException;
    
	String[] getDriveNumsByGrpId(String cloneGrpId)    throws java.sql.SQLException;
    
	String[] getDriveNumsByHwDrive(String hwDrive, String num)    throws java.sql.SQLException;    

	String[] getDriveNumsByLoader(String table, String num)    throws java.sql.SQLException;    

	String[] getDriveNumsByMediaPoolsName(String select)    throws java.sql.SQLException;
   
	/**
	 * This no-argument form and the overload below, which takes a table String, share a name. Java
	 * binds a call to one or the other by argument count alone.
	 */
	String[] getDriveNumsFromHwDrives() throws java.sql.SQLException;
    
	String[] getDriveNumsFromHwDrives(String table) 	throws java.sql.SQLException;
    
	String[] getDriveNumsFromHwDrivesByGrpId(String grpId)    throws java.sql.SQLException;
    
	String[] getDriveTypes()throws java.sql.SQLException;
    
	/**
	 * Takes a boxed Boolean, not a primitive boolean like the flags elsewhere. So null is a legal
	 * argument here, and a Boolean variable can be passed without unboxing.
	 */
	String[] getExternTasksFromTask(Boolean b)    throws java.sql.SQLException;
    
	String[] getFromTermsAndNewdayEvents(String name) throws java.sql.SQLException;
    
	String[] getGrpIdsFromDriveGroups() throws java.sql.SQLException;
    
	String[] getGrpNamesFromDriveGroups() throws java.sql.SQLException;
    
	String[] getGrpNamesFromTaskGroups() throws java.sql.SQLException;
    
	/**
	 * Argument order is table, then clientId. The one-argument overload below takes the clientId
	 * alone. getInterfacesCount takes clientId first and table second, the reverse order. All are
	 * Strings, so a swap still compiles.
	 */
	String[] getINamesFromInterfaces(String table, String clientId)    throws java.sql.SQLException;
    
	String[] getINamesFromInterfaces(String clientId) 	throws java.sql.SQLException;
    
	String[] getINamesFromInterfacesAndHwDrives(String table)    throws java.sql.SQLException;
    
	String[] getIdsFromClients()throws java.sql.SQLException;
    
	String[] getIdsFromLocations() throws java.sql.SQLException;
    
	String[] getLabelsFromMedia(String pool) throws java.sql.SQLException;
    
	String[] getLabelsFromMediaByLoader(String loaderNum)    throws java.sql.SQLException;
    
	String[] getLoaderDrivesFromHwDrivesByGrpId(String grpId)    throws java.sql.SQLException;
    
	String[] getLoaderDrivesFromHwDrivesByName(String name)    throws java.sql.SQLException;
    
	String[] getLoaderInfoByHwDriveNum(String driveNum)    throws java.sql.SQLException;
    
	/**
	 * The no-argument form covers loader numbers without a key. The overload below narrows by a
	 * clientId String. Both return String arrays, so a caller can switch forms without changing
	 * how it handles the result.
	 */
	String[] getLoaderNumsFromHwLoaders() throws java.sql.SQLException;
    
	String[] getLoaderNumsFromHwLoaders(String clientId)    throws java.sql.SQLException;
    
	String[] getLocationNames() throws java.sql.SQLException;
    
	String[] getLocationsFromMediapoolRelation(String mediaPool)    throws java.sql.SQLException;    

	String[] getLogDatesFromSlrLogs() throws java.sql.SQLException;
    
	String[] getMediaLabels() throws java.sql.SQLException;
    
	String[] getMediaTypeByHwLoadersNum(String number)    throws java.sql.SQLException;
    
	String[] getMediaTypes() throws java.sql.SQLException;
    
	String[] getMediapoolLocationsFromMediapoolRelations(	String mediaPool) throws java.sql.SQLException;
    
	String[] getMediatypesByHwDrivesNum(String num) 	throws java.sql.SQLException;
    
	String[] getNamesFromAccounts() throws java.sql.SQLException;
    
	String[] getNamesFromClients() throws java.sql.SQLException;
    
	String[] getNamesFromCommands() throws java.sql.SQLException;
    
	String[] getNamesFromLocations() throws java.sql.SQLException;
    
	String[] getNamesFromMediaPools(String except) 	throws java.sql.SQLException;
    
	String[] getNamesFromMediaPoolsByDriveGrp(String joinedMediaPool)    throws java.sql.SQLException;
    
	String[] getNamesFromSchedules() throws java.sql.SQLException;
    
	String[] getNamesFromSlrServices() throws java.sql.SQLException;
    
	/**
	 * Named for a client id, but its parameter is called platform. The String passed is used as
	 * given, whatever the caller names it.
	 */
	String[] getOperSystemAndSbcVersionByClientId(String platform)    throws java.sql.SQLException;    

	String[] getOsFromOperSystems() throws java.sql.SQLException;
    
	String[] getOsFromOperSystemsByPlatform(String platform)    throws java.sql.SQLException;
       
	String[] getPrefNodesFromPreferences() throws java.sql.SQLException;
    
	String[] getPrefUsersFromPreferences() throws java.sql.SQLException;
    
	String[] getRTasksFromRestoreTasks() throws java.sql.SQLException;        
     
	String[] getRTasksFromRestoreTasksByRestTyp(String restoreTaskTable)    throws java.sql.SQLException;
    
	String[] getSchedulesFromMediapoolsEvents(String scheduleName)    throws java.sql.SQLException;    
	
	String[] getSlotsFromHwLoadersByLoaderNum() throws java.sql.SQLException;
    
	String[] getStartTimesFromRestoreResults() throws java.sql.SQLException;
    
	String[] getStatesFromRestoreResults(String fromRestoreTimeQuery, String client, String orderBy, String status)    throws java.sql.SQLException;
    
	String[] getStatesFromResults(String fromRestoreTimeQuery, String client, String data)    throws java.sql.SQLException;
    
	String[] getStatesFromSlrLogs(String from, String orderBy, String selectedState)    throws java.sql.SQLException;
    
	String[] getTaskGroupNamesFromTaskGroups()	throws java.sql.SQLException;
    
	String[] getTasksFromResults(String client)    throws java.sql.SQLException;
    
	String[] getTasksFromTask(String name)    throws java.sql.SQLException;    

	String[] getTasksFromTasks()    throws java.sql.SQLException;    

	String[] getTasksFromTasksGroups(String selectedGroup)    throws java.sql.SQLException;
    	  	
	Task getTask(String name) throws SQLException;    

	Task[] getTasksByClientId(String id) throws SQLException;

	TaskEvent getTaskEvent(String id) throws SQLException;

	TaskEvent[] getTaskEventsByMediaPool(String name)    throws SQLException;

	TaskEvent[] getTaskEventsByObject(String name) throws SQLException;

	TaskEvent[] getTaskEventsByScheduleName(String scheduleName)    throws SQLException;    

	TaskEvent[] getTaskEventsWithTask(String name)    throws SQLException;

	TaskEvent[] getTaskEventsWithTaskGroup(String name)    throws SQLException;    

	TaskGroup getTaskGroup(String name) throws SQLException;    

	TaskGroup[] getTaskGroups() throws SQLException;    

	TaskType getTaskType(String type) throws SQLException;    

	TaskType[] getTaskTypes() throws SQLException;
   
	Term getTerm(String name) throws SQLException;    

	Term getTermBySchedule(String scheduleName)	throws SQLException;
    
	/**
	 * Raw Vector results from here on. Their elements are typed as Object, so each read needs a
	 * cast. A wrong cast fails only at run time with ClassCastException, not at compile time.
	 */
	Vector getActiveSchedules()    throws java.sql.SQLException;
    
	Vector getClientIdsFromClientsByLocation(String selected) 	throws java.sql.SQLException;
    
	Vector getClientNamesFromClientsByLocation(String selected) 	throws java.sql.SQLException;
    
	Vector getCurLabelsFromMedia()    throws java.sql.SQLException;    

	Vector getDriveNumAndNamesByDriveGrpId(String selected)	throws java.sql.SQLException;    

	Vector getDriveNumAndNamesByLoaderNum(String loaderNum)	throws java.sql.SQLException;

	Vector getDriveNumsFromHwDrivesByLoaderNum(String number)    throws java.sql.SQLException;
    	
	/**
	 * Takes source and destination Strings and returns a raw Vector. The element type is not part
	 * of the contract, so the elements must be cast on use.
	 */
	Vector getEventByTable(String source, String destination)    throws java.sql.SQLException;
    
	/**
	 * Takes a table name and a field name as plain Strings, so the interface places no limit on
	 * which table or column a caller names. The result is a raw Vector.
	 */
	Vector getEventTerms(String table, String field)    throws java.sql.SQLException;
    
	Vector getGrpNamesFromTaskGroupRelations(String grpName)    throws java.sql.SQLException;    

	Vector getIdsFromLocationByParent(String string)    throws java.sql.SQLException;
    
	Vector getLabelFromResultLbls(String label)    throws java.sql.SQLException;
    
	Vector getLabels(String ident, String which, String query)    throws java.sql.SQLException;
    
	Vector getMediaPoolsAndDriveGroups(String grpId)    throws java.sql.SQLException;    

	Vector getMediaPoolsNameAndIdByHwLoadersNum(String driveNum)    throws java.sql.SQLException;    

	Vector getNamesFromRestoreUsers(String id) throws java.sql.SQLException;
    
	Vector getNewdayEventByTermsId(String which) 	throws java.sql.SQLException;
    
	Vector getObjectsFromCommandEvents(String scheduleName)    throws java.sql.SQLException;
    
	Vector getObjectsFromMediapoolsEvents(String scheduleName)    throws java.sql.SQLException;
       
	Vector getObjectsFromNewdayEvents(String scheduleName)    throws java.sql.SQLException;
    
	Vector getObjectsFromTaskEvents(String scheduleName)    throws java.sql.SQLException;
    
	Vector getSchedulesFromRestoreEvents(String scheduleName)    throws java.sql.SQLException;
    
	Vector getSchedulesFromTaskEvents(String scheduleName)    throws java.sql.SQLException;
    
	/**
	 * The name pairs a start time with a count. In a raw Vector, how those values sit, whether as
	 * separate elements or as arrays, is not typed. A caller must know the layout before casting.
	 */
	Vector getStartTimAndCntFromResults(String client) 	throws java.sql.SQLException;
    
	Vector getTaskAndMaxStopTimeFromResults(String client) 	throws java.sql.SQLException;   
    
	Vector getTasksAndResultStsFromTaskGroupRelations(String grpName)    throws java.sql.SQLException;    
    
	Vector getTasksFromTaskGroupRelations(String taskGroup)    throws java.sql.SQLException;
    
	/**
	 * Boolean results from here on. Each write reports through two channels, the returned boolean
	 * and a thrown SQLException, so a caller has to handle both to notice every way a call can
	 * fail.
	 */
	boolean copyPreferences(String from, String to) throws java.sql.SQLException;
    
	boolean deleteAccount(String clientId)    throws java.sql.SQLException;
    
	boolean deleteClient(String string)    throws java.sql.SQLException;
    
	boolean deleteCommandEvent(String id)    throws java.sql.SQLException;
    
	boolean deleteDriveGroup(String name)    throws java.sql.SQLException;    

	boolean deleteDriveGroups(String grpId)    throws java.sql.SQLException;    
    
	boolean deleteEvent(String table, String name)    throws java.sql.SQLException;    
    
	boolean deleteFromCalSheets(String start) throws java.sql.SQLException;    
    
	boolean deleteHwDrive(String name) 	throws java.sql.SQLException;
    
	boolean deleteHwLoader(String name) 	throws java.sql.SQLException;
    
	boolean deleteInterfaces(String table)    throws java.sql.SQLException;
    
	boolean deleteInterfacesByTaskEvents(String taskEvents)    throws java.sql.SQLException;
    
	boolean deleteLoaderContents(String table)    throws java.sql.SQLException;
    
	boolean deleteMediaPool(String name) 	throws java.sql.SQLException;
    
	boolean deleteMediaType(String number) 	throws java.sql.SQLException;
    
	boolean deletePreferences(String node) 	throws java.sql.SQLException;
    
	boolean deleteRestoreEvent(String id)    throws java.sql.SQLException;
    
	boolean deleteRestoreTask(String name)    throws java.sql.SQLException;    

	/**
	 * Seven-String form of deleteRow. The three- and five-String forms below share the name, and
	 * Java selects among the three purely by how many Strings are passed. For example,
	 * deleteRow("a", "b", "c") binds to the three-parameter form.
	 */
	boolean deleteRow(String table, String string, String set,    String string2, String eq, String string3, String as) 	throws java.sql.SQLException;
    
	/**
	 * Three-String form: table, clientId and type. Its positional meaning differs from the other
	 * two deleteRow forms, so the same argument index does not carry the same value across
	 * overloads.
	 */
	boolean deleteRow(String table, String clientId, String type)    throws java.sql.SQLException;
    
	/**
	 * Five-String form: table, grpName, field, value and value2. Like the other forms, it returns
	 * one boolean for the whole call.
	 */
	boolean deleteRow(String table, String grpName, String field,    String value, String value2) 		throws java.sql.SQLException;
    
	boolean deleteServer(String name) 	throws java.sql.SQLException;
    
	boolean deleteTask(String name) 	throws java.sql.SQLException;
    
	boolean deleteTaskEvent(String id)    throws java.sql.SQLException;
    
	boolean deleteTaskGroupRelation(String name) 	throws java.sql.SQLException;
    
	boolean deleteTaskGroups(String name) 	throws java.sql.SQLException;
    
	/**
	 * Insert methods from here on take whole record objects, except insertDefault, which takes
	 * three Strings. The contract does not say whether the object passed is kept or copied, so do
	 * not rely on changing it after the call.
	 */
	boolean insertAccount(Account account)    throws java.sql.SQLException;
    
	boolean insertCapacity(Capacity capacity)    throws java.sql.SQLException;
    
	boolean insertClient(Client client) 	throws java.sql.SQLException;

	boolean insertDefault(String name, String xwindow, String value)    throws java.sql.SQLException;

	boolean insertDriveGroup(DriveGroup data)    throws java.sql.SQLException;    
    
	boolean insertDriveType(DriveType data)    throws java.sql.SQLException;    

	boolean insertHwDrive(HwDrive data) 	throws java.sql.SQLException;    
    
	boolean insertHwLoader(HwLoader loader) 	throws java.sql.SQLException;

	boolean insertInterface(Interface data)    throws java.sql.SQLException;

	boolean insertLocation(Location location)    throws java.sql.SQLException;    
    
	boolean insertMediaPool(MediaPool data) 	throws java.sql.SQLException;
    
	boolean insertMediaType(MediaType data) 	throws java.sql.SQLException;
    
	boolean insertRestoreEvent(RestoreEvent data)    throws java.sql.SQLException;
    
	/**
	 * insertRestoreTask, storeRestoreTask and updateRestoreTask all take a RestoreTask and return
	 * a boolean. The signatures do not tell them apart, so check the implementation before
	 * choosing one.
	 */
	boolean insertRestoreTask(RestoreTask data)    throws java.sql.SQLException;
    
	boolean insertSchedule(Schedule data) 	throws java.sql.SQLException;
    
	boolean insertServer(Server server) 	throws java.sql.SQLException;
    
	boolean insertTask(Task data) throws java.sql.SQLException;
    
	boolean insertTaskEvent(TaskEvent data)    throws java.sql.SQLException;
    
	boolean insertTaskGroup(TaskGroup data)    throws java.sql.SQLException;
    
	boolean insertTaskGroupRelation(TaskGroupRelation data) throws java.sql.SQLException;    
    
	boolean insertTerm(Term term) 	throws java.sql.SQLException;

	boolean resetLaderAndSlotFromMedia(String loaderType, String clientId)    throws java.sql.SQLException;
    
	/**
	 * Takes a whole array of commands but returns a single boolean. Per-element success is not
	 * reported through the return value. saveMediapoolLocations and saveMediapoolRelations have
	 * the same shape.
	 */
	boolean saveCommands(Command[] commands) throws java.sql.SQLException;    
    
	boolean saveMediapoolLocations(MediapoolLocation[] data)    throws java.sql.SQLException;    
    
	boolean saveMediapoolRelations(MediapoolRelation[] data)    throws java.sql.SQLException;
    
	boolean storeCommandEvent(CommandEvent commandEvent)    throws java.sql.SQLException;
    
	/**
	 * Stores a whole Default object. insertDefault instead takes name, xwindow and value as
	 * separate Strings, so the same kind of data can be written in two different forms.
	 */
	boolean storeDefault(Default aDefault)    throws java.sql.SQLException;
    
	boolean storeMediapoolsEvent(MediapoolsEvent mediapoolsEvent) 	throws java.sql.SQLException;
    
	boolean storeNewdayEvent(NewdayEvent newdayEvent)    throws java.sql.SQLException; 
   
	boolean storeRestoreEvent(RestoreEvent restoreEvent)    throws java.sql.SQLException;
    
	boolean storeRestoreTask(RestoreTask restoreTask)    throws java.sql.SQLException;
    
	boolean storeSchedule(Schedule schedule) 	throws java.sql.SQLException;
    
	boolean storeTaskEvent(TaskEvent taskEvent) throws java.sql.SQLException;
    
	boolean storeTerm(Term term) 	throws java.sql.SQLException;    
    
	boolean updateAccount(Account account)    throws java.sql.SQLException;
    
	boolean updateCapacity(Capacity capacity)    throws java.sql.SQLException;
    
	boolean updateClient(Client client) 	throws java.sql.SQLException;
    
	/**
	 * String-keyed update beside updateClient, which takes a whole Client. Both are plain String
	 * parameters, so client and name must be passed in this order.
	 */
	boolean updateClients(String client, String name)    throws java.sql.SQLException;    
    
	boolean updateDriveGroup(DriveGroup driveGroup)    throws java.sql.SQLException;    

	/**
	 * Updates from a whole HwDrive object. The two methods that follow change the same kind of
	 * record from two Strings each, and each of them takes an ident String as its second argument.
	 */
	boolean updateHwDrive(HwDrive driveNum) 	throws java.sql.SQLException;    
    
	boolean updateHwDriveLoaderDrive(String clientId, String ident)    throws java.sql.SQLException;
    
	boolean updateHwDriveTyp(String driveTypTable, String ident)    throws java.sql.SQLException;

	boolean updateHwLoader(HwLoader idNum)    throws java.sql.SQLException;

	boolean updateLocation(Location location)    throws java.sql.SQLException;
    
	/**
	 * String form of updateLocation: an id plus the new name. The overload above takes a whole
	 * Location object, and Java picks between them by argument type.
	 */
	boolean updateLocation(String idNum, String newLocationName)    throws java.sql.SQLException;    

	boolean updateMedia(Media media) throws java.sql.SQLException;
    
	/**
	 * Two-String form of updateMedia, taking mediaPool and full. The overload above takes a whole
	 * Media object.
	 */
	boolean updateMedia(String mediaPool, String full)    throws java.sql.SQLException;
    
	boolean updateMediaPool(MediaPool mediaPool)    throws java.sql.SQLException;

	boolean updateRestoreTask(RestoreTask restoreTask)    throws java.sql.SQLException;    

	/**
	 * Three positional Strings: name, scheduleName and new_name. Unlike storeSchedule, it takes no
	 * Schedule object.
	 */
	boolean updateSchedule(String name, String scheduleName,    String new_name) 	throws java.sql.SQLException;
    
	boolean updateServer(Server data)    throws java.sql.SQLException;
    
	boolean updateTaskGroup(TaskGroup taskGroup)    throws java.sql.SQLException;
    
	/**
	 * Takes a whole Task, as insertTask does. The contract gives only this method for updating a
	 * Task from an object.
	 */
	boolean updateTaskTransaction(Task task) 	throws java.sql.SQLException;
    
	boolean updateTermsExec(String string, String string2,    String string3)	throws java.sql.SQLException;
    
	boolean updateTerm(Term term) throws SQLException;
    
	/**
	 * Primitive int counts from here on. They can never be null, so a lookup that finds nothing
	 * must be reported as a number or as an exception.
	 */
	int getAccountCount(String name)    throws java.sql.SQLException;
    
	int getClientsCount(String cname)    throws java.sql.SQLException;
    
	int getCommandEventsCountBySchedule(String scheduleName)	throws java.sql.SQLException;    
    
	/**
	 * A general-purpose count over a table, a field and a value, all given as Strings. The more
	 * specific counts below each name their own table in the method name.
	 */
	int getCount(String table, String field, String value)    throws java.sql.SQLException;
    
	int getDriveNumsCountFromHwDrives(String table)    throws java.sql.SQLException;    
    
	int getGrpNameCount(String grpName) 	throws java.sql.SQLException;    
    
	int getHwDrivesCount(String table) 	throws java.sql.SQLException;
    
	int getHwDrivesCountByClientId(String clientIdTable)    throws java.sql.SQLException;
    
	int getHwDrivesCountByGrpId(String cloneGrpId)    throws java.sql.SQLException;
    
	int getHwDrivesCountByLoaderNum(String number) 	throws java.sql.SQLException;
    
	int getHwLoadersCount(String returnValue) 	throws java.sql.SQLException;
    
	int getInterfacesCount(String clientId, String table)    throws java.sql.SQLException;    
    
	int getLabelCountFromMedia(String selectedLabel)    throws java.sql.SQLException;    
    
	/**
	 * Returns int, unlike the String maxima among the single-String methods. The value can be
	 * incremented directly: for example, 7 becomes 8 with no parse step.
	 */
	int getMaxGrpIdFromDrivesGroups() 	throws java.sql.SQLException;    

	int getMaxIdFromTerms() throws java.sql.SQLException;
    
	int getMaxPoolIdFromMediaPools()    throws java.sql.SQLException;    
    
	int getMaxPrioFromTaskEvents()	throws java.sql.SQLException;    

	int getMediaCount(String selected) 	throws java.sql.SQLException;
    
	int getMediaPoolsCountByDriveGrp(String cloneGrpId)    throws java.sql.SQLException;

	int getMediaTypesCount(String mediaTypes)    throws java.sql.SQLException;
    
	int getMediapoolInRestoreEventsCount(String name)    throws java.sql.SQLException;
    
	int getMediapoolInTaskEventsCount(String pool_name)    throws java.sql.SQLException;
    
	int getMediapoolLocationsCount() throws java.sql.SQLException;
    
	int getMediapoolsEventsCount(String name)    throws java.sql.SQLException;

	int getMediapoolsEventsCountBySchedule(String scheduleName)	throws java.sql.SQLException;

	int getNewdayEventsCountBySchedule(String scheduleName)    throws java.sql.SQLException;

	int getPermittedClientsCount()    throws java.sql.SQLException;
    
	int getRealHwLoadersCount() 	throws java.sql.SQLException;
    
	int getRestEolFromParamsFix()	throws java.sql.SQLException;
    
	int getRestoreEventsCount(String name)    throws java.sql.SQLException;

	int getRestoreEventsCountById(String search_saveset)    throws java.sql.SQLException;
    
	int getRestoreTasksCount(String name) 	throws java.sql.SQLException;    
    
	int getRestoreUsersCount(String clientId) 	throws java.sql.SQLException;
    
	/**
	 * No-argument count. The overload below takes a schedule name, and Java binds a call to one or
	 * the other by argument count alone.
	 */
	int getScheduleCount() 	throws java.sql.SQLException;
    
	int getScheduleCount(String name) 	throws java.sql.SQLException;    

	int getServersCount(String fileName)    throws java.sql.SQLException;
    
	int getSloxInGrpCountFromTaskGroupRelations(String taskGroup) 	throws java.sql.SQLException;
    
	int getTaskEventsCount(String telefon)    throws java.sql.SQLException;    

	int getTaskEventsCountByDriveNum(String driveNum) 	throws java.sql.SQLException;    

	int getTaskEventsCountByObject(String nameUpper)    throws java.sql.SQLException;    

	int getTaskEventsCountBySchedule(String scheduleName)    throws java.sql.SQLException;    

	int getTaskGroupRelationsCount(String table)    throws java.sql.SQLException;
    
	int getTaskGroupRelationsCountByGrpName(String grpName)    throws java.sql.SQLException;    

	int getTaskGroupRelationsCountByTask(String task) 	throws java.sql.SQLException;    

	int getTaskGroupsCount(String newName)    throws java.sql.SQLException;

	int getTasksCount(String name) throws java.sql.SQLException;    

	/**
	 * Counts by the same id key that getTasksByClientId takes. That method returns the Task
	 * records themselves instead of how many there are.
	 */
	int getTasksCountByClientId(String id)    throws java.sql.SQLException;
}
