/*
 * Declares one interface whose methods take names, numeric ids, composite keys, dates, model
 * entities, DTOs or filter objects, and return model entities, lists of them, DTOs, strings,
 * dates, wrapper counts or Boolean outcomes. The interface has no fields, so it shares no state
 * between calls, and its signatures impose no call order; any sequencing lives in implementations
 * and callers. Every method except isAvailable declares the checked ServiceException, so each call
 * site must catch or rethrow it. Filter parameters come from two packages, restapi.dao.filter and
 * restapi.core.filter, so a new filtered query must import from the right one.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.gui.server.communication.dto.SepFile;
import de.dorrora.sesam.gui.server.communication.dto.SepFileItem;
import de.dorrora.sesam.gui.server.communication.dto.SepFolder;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.HwDrivePerformance;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultNames;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.TasksClients;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.model.dto.DataStoresExtendedDto;
import de.dorrora.sesam.model.dto.DefaultInterfaceDto;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.model.dto.DrivePerformanceDto;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.dto.ImmediateRestoreDto;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.dto.ProtocolDto;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.dto.TaskTimeDto;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.dto.VMDto;
import de.dorrora.sesam.model.dto.VMLicenseDto;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.core.filter.CapacitiesFilter;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.restapi.dao.filter.EventsFilter;
import de.dorrora.sesam.restapi.dao.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.dao.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.dao.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.TasksClientsFilter;
import de.dorrora.sesam.restapi.dao.filter.TasksFilter;
import de.dorrora.sesam.restapi.dao.filter.TermsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.Date;
import java.util.List;

/**
 * Contains only abstract method declarations, so a concrete implementing class must supply every
 * one of them, and adding a method here stops each such implementation from compiling until it
 * provides that method. The public modifiers repeat the visibility that interface methods have
 * anyway.
 */
public interface DataService {

	/**
	 * This is the one declaration without a throws clause, so an implementation cannot let
	 * ServiceException escape from it. Any failure must come back through the returned String or
	 * as an unchecked exception.
	 */
	public String isAvailable();
	
	/**
	 * Takes both credentials as plain Strings and returns a String; the signature fixes no format
	 * for that result, so callers should treat it as opaque text.
	 */
	public String login( String username, String password ) throws ServiceException;
	
	
	/**
	 * defaultsList is a single String, not a collection, so any structure inside it is left to the
	 * implementation.
	 */
	public Boolean copyPreferences( String mediaPoolName, String defaultsList ) throws ServiceException;
	
	/**
	 * Returns a Boolean wrapper, which may be null. A caller writing if (deleteAccount(name))
	 * throws NullPointerException when null comes back, because Java unboxes it; comparing with
	 * Boolean.TRUE.equals(...) avoids that. The same holds for every other Boolean result in this
	 * interface.
	 */
	public Boolean deleteAccount( String accountName ) throws ServiceException;
	
	public Boolean deleteCommandByName( String commandName ) throws ServiceException;
	
	/**
	 * The id is a Long wrapper, so passing null compiles; the contract does not say how a null id
	 * is handled.
	 */
	public Boolean deleteCommandEvent( Long id ) throws ServiceException;
	
	
	public Boolean deleteDriveGroups( Long groupId ) throws ServiceException;
	
	/**
	 * Takes start as a Long, while getCalSheetsByStart takes a Date, so a caller holding one form
	 * must convert to the other; neither signature fixes the unit of the Long.
	 */
	public Boolean deleteFromCalSheets( Long start ) throws ServiceException;
	
	/**
	 * Insert and update both return an HwDrives rather than void. Callers that need the stored
	 * state should read the returned instance, because the contract does not say whether the
	 * argument itself is changed.
	 */
	public HwDrives insertHwDrive( HwDrives hwDrive ) throws ServiceException;
	
	public HwDrives updateHwDrive( HwDrives hwDrive ) throws ServiceException;
	
	/**
	 * Drives are removed by a Long number here, while insert and update take the whole HwDrives
	 * object.
	 */
	public Boolean deleteHwDrive( Long driveNum ) throws ServiceException;
	
	public Boolean deleteHwLoader( Long loaderNum ) throws ServiceException;

	
	/**
	 * Shares the Long teid parameter with deleteTaskEvent, removeTaskEvent, getTaskEvent and
	 * getInterfaces(Long), so the same value type flows between these calls.
	 */
	public Boolean deleteInterfacesByTaskEvents( Long teid ) throws ServiceException;
	
	public Boolean deleteMediaType( String mediaPoolName ) throws ServiceException;
	
	public Boolean deletePreferences( String defaultsName ) throws ServiceException;
	
	/**
	 * Each of the six event kinds (command, task, restore, migration, mediapools, newday) has its
	 * own delete method keyed by a Long id; there is no common delete taking a shared event type.
	 */
	public Boolean deleteRestoreEvent( Long reid ) throws ServiceException;
	
	public Boolean deleteMigrationEvent( Long meid) throws ServiceException;
	
	public Boolean deleteRestoreTask( String retaskName ) throws ServiceException;
	
	public Boolean deleteServer( String serverName ) throws ServiceException;
	
	public Boolean deleteLocation( Long locationId ) throws ServiceException;
	
	/**
	 * Has the same single String parameter and Boolean result as removeTaskForce, so the compiler
	 * cannot tell a call to one from a call meant for the other; the choice rests on what each
	 * implementation does.
	 */
	public Boolean deleteTask( String taskName ) throws ServiceException;
	
	public Boolean removeTaskForce( String taskName ) throws ServiceException;
	
	/**
	 * removeTaskEvent has exactly this signature, a Long teid in and a Boolean out.
	 */
	public Boolean deleteTaskEvent( Long teid ) throws ServiceException;
	
	/**
	 * Deletes by a String parameter named findName, the same name used for the first parameter of
	 * updateTaskTransaction.
	 */
	public Boolean deleteTaskGroupRelation( String findName ) throws ServiceException;
	
	public Boolean deleteTaskGroups( String taskGrpName ) throws ServiceException;
	
	/**
	 * Single-entity getters like this one return the model object directly. The contract does not
	 * say whether an unknown key yields null or a ServiceException, so callers should be ready for
	 * both.
	 */
	public Accounts getAccount( String accountName ) throws ServiceException;
	
	public List<Accounts> getAccounts() throws ServiceException;
	
	public List<Terms> getActiveSchedules() throws ServiceException;
	
	/**
	 * getAllClients, getClients() and getClients(ClientsFilter) all return List<Clients>; only the
	 * filter overload takes criteria, carried in a ClientsFilter object.
	 */
	public List<Clients> getAllClients() throws ServiceException;
	
	public List<Clients> getClients(ClientsFilter filter) throws ServiceException;
	
	public List<Locations> getAllLocations() throws ServiceException;
	
	/**
	 * withTask is a Boolean wrapper, so null is a third possible argument besides true and false.
	 */
	public List<TaskEvents> getAllTaskEvents( Boolean withTask ) throws ServiceException;
	
	public List<TaskGroupRelations> getAllTaskGroupRelations() throws ServiceException;
	
	public List<CalSheets> getCalSheetsByStart( Date start ) throws ServiceException;
	
	public List<Capacities> getCapacities() throws ServiceException;
	
	/**
	 * Looks up by name plus a Long listId, while getClientByName takes the name alone; that second
	 * parameter is the only difference in the contract.
	 */
	public Clients getClient( String clientName, Long listId ) throws ServiceException;
	
	public Clients getClientByName( String clientName ) throws ServiceException;
	
	public List<Clients> getClientsFromResults() throws ServiceException;
	
	/**
	 * Combines a Long client id with a BackupType enum constant to select a list of Clients.
	 */
	public List<Clients> getClientsViaBackupType( Long clientID, BackupType btype ) throws ServiceException;
	
	/**
	 * Three String arguments produce one ServerInfoDto; they share a type, so swapping two of them
	 * still compiles.
	 */
	public ServerInfoDto getInfo( String server, String groupName, String command ) throws ServiceException;
	
	public Commands getCommand( String commandName ) throws ServiceException;
	
	public CommandEvents getCommandEvent( Long id ) throws ServiceException;
	
	public List<CommandEvents> getCommandEvents() throws ServiceException;
	
	public List<Commands> getCommands() throws ServiceException;
	
	/**
	 * Returns bare dates, not result objects; getSesamDatesFromMigrationResults,
	 * getSesamDatesFromRestoreResults and getSesamDatesFromAllResults have the same List<Date>
	 * shape over other result types.
	 */
	public List<Date> getSesamDatesFromMediaResults() throws ServiceException;
	
	public List<DefaultInterfaceDto> getDefaultInterfaceInfos() throws ServiceException;
	
	public List<Defaults> getDefaults( String lname ) throws ServiceException;
	
	public DriveGroups getDriveGroupByGrpId( Long driveNum ) throws ServiceException;
	
	public List<DriveGroups> getDriveGroups() throws ServiceException;
	
	/**
	 * Returns whole HwDrives entities for a Long loader number, not a list of numbers.
	 */
	public List<HwDrives> getDriveNumsFromHwDrivesByLoaderNum( Long loaderNum ) throws ServiceException;
	
	public DriveTypes getDriveTypeFromDriveTypes( String driveTypeName ) throws ServiceException;
	
	public List<DriveTypes> getDriveTypes() throws ServiceException;
	
	public List<TaskGroups> getGrpNamesFromTaskGroupRelations( String taskName ) throws ServiceException;
	
	/**
	 * Returns one entity for a Long; getHwDrives returns a list with no criteria, and
	 * filterHwDrives narrows it through an HwDrivesFilter.
	 */
	public HwDrives getHwDrive( Long driveNum ) throws ServiceException;
	
	public List<HwDrives> getHwDrives() throws ServiceException;
	
	public HwLoaders getHwLoader( Long loaderNum ) throws ServiceException;
	
	public List<HwLoaders> getHwLoaders() throws ServiceException;
	
	/**
	 * Three methods return List<Interfaces> from different inputs: a host String here, an HwDrives
	 * object in the next one, and a media pool name in getINamesFromInterfacesByMediaPool.
	 */
	public List<Interfaces> getINamesFromInterfaces( String host ) throws ServiceException;
	
	public List<Interfaces> getINamesFromInterfacesAndHwDrives( HwDrives hwDrive ) throws ServiceException;
	
	public List<Interfaces> getInterfaces() throws ServiceException;
	
	/**
	 * Overload of the no-argument getInterfaces, chosen by argument count; this form narrows the
	 * result by a Long teid.
	 */
	public List<Interfaces> getInterfaces( Long teid ) throws ServiceException;
	
	/**
	 * Takes a ResultLblsFilter, whereas getResultLblsByLabel and getGenerationLabels take a plain
	 * label String; all three return List<ResultLbls>.
	 */
	public List<ResultLbls> getLabelFromResultLbls( ResultLblsFilter labelFilter ) throws ServiceException;
	
	public List<LoaderContents> getLoaderContents( Long loaderNum ) throws ServiceException;
	
	/**
	 * Shares the return type List<Locations> with getAllLocations; because a List is flat, any
	 * parent and child structure has to be carried inside the Locations objects themselves.
	 */
	public List<Locations> getLocationTree() throws ServiceException;
	
	public Locations getLocation( Long locationId ) throws ServiceException;
	
	public List<MediapoolLocations> getLocationsFromMediapoolRelation( String mpName ) throws ServiceException;
	
	/**
	 * The Long wrapper allows a null result. A caller computing the next id as getMaxIdFromTerms()
	 * + 1 throws NullPointerException when null is returned, so check before doing arithmetic; the
	 * same applies to the other max queries.
	 */
	public Long getMaxIdFromTerms() throws ServiceException;
	
	/**
	 * Takes a whole MediaTypes object as the criterion rather than a name.
	 */
	public Long getMaxSizeFromCapacities( MediaTypes mediaTypes ) throws ServiceException;
	
	public Long getMaxLoaderNumFromHwLoaders() throws ServiceException;
	
	public Long getMaxPoolIdFromMediaPools() throws ServiceException;
	
	/**
	 * cnum is a String here, but resetLaderAndSlotFromMedia takes cnum as a Long and deleteMedia
	 * takes cNum as a String, so callers may have to convert between the two forms.
	 */
	public Media getMedia( String cnum ) throws ServiceException;
	
	public MediaPools getMediaPool( String poolname ) throws ServiceException;
	
	/**
	 * The id is a String here, unlike the Long event ids; getRestoreResultByRestoreId and
	 * getMigrationResultByMigrationId also take String ids.
	 */
	public MediaResults getMediaResultById( String id ) throws ServiceException;
	
	/**
	 * All criteria travel inside MediaResultsFilter, so adding a criterion changes that class
	 * rather than this signature.
	 */
	public List<MediaResults> getMediaResultsFiltered( MediaResultsFilter filter ) throws ServiceException;
	
	public List<MediaTypes> getMediaTypeByHwLoadersNum( Long loaderNum ) throws ServiceException;
	
	public List<MediaTypes> getMediaTypes() throws ServiceException;
	
	public MediapoolsEvents getMediapoolsEvent( Long meid ) throws ServiceException;
	
	/**
	 * Spelled Mediatypes with a lowercase t, unlike getMediaTypeByHwLoadersNum; Java names are
	 * case-sensitive, so callers and implementations must match each spelling exactly.
	 */
	public List<MediaTypes> getMediatypesByHwDrivesNum( Long driveNum ) throws ServiceException;
	
	public List<MigrationEvents> getMigrationEvents() throws ServiceException;
	
	public MigrationTasks getMigrationTask( String mignName ) throws ServiceException;
	
	public List<MigrationTasks> getMigrationTasks() throws ServiceException;
	
	/**
	 * Newday events are read here by Long id, listed by getNewdayEvents, filtered by
	 * getNewdayEventsFiltered through an EventsFilter, and deleted by deleteNewdayEvent.
	 */
	public NewdayEvents getNewdayEvent( Long reid ) throws ServiceException;
	
	/**
	 * Returns a single Date rather than a list.
	 */
	public Date getNewestStartFromResults() throws ServiceException;
	
	public List<OperSystems> getOperSystems() throws ServiceException;
	
	/**
	 * Client name, group name and preference name are all Strings, so only their position tells
	 * them apart; swapping two arguments compiles without any warning.
	 */
	public String getPreferenceValue( String clientName, String groupName, String name ) throws ServiceException;
	
	/**
	 * Pairs with updateRestEolFromParamsFix, which writes a Long timestamp and reports a Boolean.
	 */
	public Long getRestEolFromParamsFix() throws ServiceException;
	
	/**
	 * Two Dates and a name select the list; the signature does not say whether the date bounds are
	 * inclusive.
	 */
	public List<Results> getRestartable( Date startYesterday, Date endToday, String name ) throws ServiceException;
	
	public RestoreEvents getRestoreEvent( Long reid ) throws ServiceException;
	
	public List<RestoreEvents> getRestoreEvents() throws ServiceException;
	
	/**
	 * resId is a String here, matching getResult(String resId).
	 */
	public RestoreResults getRestoreResultByRestoreId( String resId ) throws ServiceException;
	
	public List<RestoreResults> getRestoreResults(RestoreResultsFilter filter) throws ServiceException;
	
	public RestoreTasks getRestoreTask( String retaskName ) throws ServiceException;
	
	public Results getResult( String resId ) throws ServiceException;
	
	public Schedules getSchedule( String scheduleName ) throws ServiceException;
	
	public List<Schedules> getSchedules() throws ServiceException;
	
	public Servers getServer( String serverName ) throws ServiceException;
	
	public List<Servers> getServers() throws ServiceException;
	
	/**
	 * The count comes back as an Integer wrapper; assigning a null result to an int throws
	 * NullPointerException.
	 */
	public Integer getSloxInGrpCountFromTaskGroupRelations( String taskGroupName ) throws ServiceException;
	
	public Tasks getTask( String taskName ) throws ServiceException;
	
	/**
	 * Returns TaskTimeDto objects, not entities, and takes no arguments.
	 */
	public List<TaskTimeDto> getTaskAndMaxStopTimeFromResults() throws ServiceException;
	
	public TaskEvents getTaskEvent( Long teid ) throws ServiceException;
	
	public TaskGroups getTaskGroup( String taskGrpName ) throws ServiceException;
	
	public List<TaskGroups> getTaskGroups() throws ServiceException;
	
	/**
	 * Keyed by a BackupType enum constant instead of a String name.
	 */
	public TaskTypes getTaskType( BackupType taskType ) throws ServiceException;
	
	public List<TaskTypes> getTaskTypes() throws ServiceException;
	
	/**
	 * Takes a Long named term and returns one Terms; getMaxIdFromTerms and filterTerms work on the
	 * same type.
	 */
	public Terms getTerm( Long term ) throws ServiceException;
	
	/**
	 * Like the other insert methods, this one returns the same entity type it accepts, so the
	 * caller can continue with the returned instance.
	 */
	public Accounts insertAccount( Accounts accounts ) throws ServiceException;
	
	public Capacities insertCapacity( Capacities capacity ) throws ServiceException;
	
	public Clients insertClient( Clients client ) throws ServiceException;
	
	public DriveGroups insertDriveGroup( DriveGroups driveGroups ) throws ServiceException;
	
	public DriveTypes insertDriveType( DriveTypes driveType ) throws ServiceException;

	public HwLoaders insertHwLoader( HwLoaders hwloaders ) throws ServiceException;
	
	public Interfaces insertInterface( Interfaces interfaces ) throws ServiceException;
	
	public Locations insertLocation( Locations location ) throws ServiceException;
	
	public MediaPools insertMediaPool( MediaPools mediapools ) throws ServiceException;
	
	public MediaTypes insertMediaType( MediaTypes mediatypes ) throws ServiceException;
	
	public MigrationTasks insertMigrationTask( MigrationTasks migrationTasks ) throws ServiceException;
	
	public RestoreEvents insertRestoreEvent( RestoreEvents restoreEvents ) throws ServiceException;
	
	public Schedules insertSchedule( Schedules schedules ) throws ServiceException;
	
	/**
	 * There is no separate insertServer or updateServer, so this persist call is the only method
	 * here that writes a Servers entity; deleteServer removes one by name.
	 */
	public Servers persistServer( Servers servers ) throws ServiceException;
	
	public Tasks insertTask( Tasks tasks ) throws ServiceException;
	
	public TaskEvents insertTaskEvent( TaskEvents taskEvents ) throws ServiceException;
	
	public TaskGroups insertTaskGroup( TaskGroups taskGroups ) throws ServiceException;
	
	public TaskGroupRelations insertTaskGroupRelation( TaskGroupRelations taskGroupRel ) throws ServiceException;
	
	/**
	 * Takes the whole MigrationTasks object, while getMigrationTask and renameMigrationTask work
	 * with names.
	 */
	public Boolean removeMigrationTask( MigrationTasks migtask ) throws ServiceException;
	
	public Boolean removeTaskEvent( Long teid ) throws ServiceException;
	
	/**
	 * Takes the whole relation object, unlike deleteTaskGroupRelation, which takes a String.
	 */
	public Boolean removeTaskGroupRelation( TaskGroupRelations taskGroupRelat ) throws ServiceException;
	
	/**
	 * Both parameters are Long, so passing them in the wrong order still compiles.
	 */
	public Boolean resetLaderAndSlotFromMedia( Long termId, Long cnum ) throws ServiceException;
	
	public List<MediapoolLocations> retrieveMediapoolLocations() throws ServiceException;
	
	public List<MediapoolRelations> retrieveMediapoolRelations( String mediaPoolName ) throws ServiceException;
	
	/**
	 * The only method here that writes Commands, since there is no separate insert or update for
	 * them; renameCommand and deleteCommandByName work by name instead.
	 */
	public Commands saveCommands( Commands commandParam ) throws ServiceException;
	
	public MediapoolRelations saveMediapoolRelations( MediapoolRelations mediaPoolRelations ) throws ServiceException;
	
	/**
	 * storeRestoreTask, persistRestoreTask, updateRestoreTask and insertRestoreTaskWithResults all
	 * return RestoreTasks; the first three take the entity, while insertRestoreTaskWithResults and
	 * startImmediateRestore take an ImmediateRestoreDto.
	 */
	public RestoreTasks storeRestoreTask( RestoreTasks restoreTasks ) throws ServiceException;
	
	public Accounts updateAccount( Accounts accounts ) throws ServiceException;
	
	public Capacities updateCapacity( Capacities capacity ) throws ServiceException;
	
	public Clients updateClient( Clients clients ) throws ServiceException;
	
	public DriveGroups updateDriveGroup( DriveGroups driveGroups ) throws ServiceException;
	
	/**
	 * Takes a Long group id and a drive type name, and returns only a Boolean, not the changed
	 * entities.
	 */
	public Boolean updateHwDriveTypByGrpId( Long groupid, String driveTypeName ) throws ServiceException;
	
	public HwLoaders updateHwLoader( HwLoaders hwLoaders ) throws ServiceException;
	
	public Locations updateLocation( Locations locations ) throws ServiceException;
	
	public Media updateMedia( Media media ) throws ServiceException;
	
	public MediaPools updateMediaPool( MediaPools mediaPools ) throws ServiceException;
	
	public MigrationTasks updateMigrationTask( MigrationTasks migTasks ) throws ServiceException;
	
	public RestoreTasks updateRestoreTask( RestoreTasks restoreTasks ) throws ServiceException;

	public Tasks updateTask( Tasks task ) throws ServiceException;
	
	public TaskEvents updateTaskEvent( TaskEvents taskEvents ) throws ServiceException;
	
	public TaskGroups updateTaskGroup( TaskGroups taks ) throws ServiceException;
	
	/**
	 * findName and key are both Strings, so the compiler cannot catch them being swapped at a call
	 * site.
	 */
	public Boolean updateTaskTransaction( String findName, String key ) throws ServiceException;

	public MigrationEvents getMigrationEvent( Long meid ) throws ServiceException;

	/**
	 * Filtered like getMediaResultsFiltered; MigrationResultsFilter comes from restapi.dao.filter.
	 */
	public List<MigrationResults> getMigrationResults( MigrationResultsFilter filter ) throws ServiceException;

	public List<Date> getSesamDatesFromMigrationResults() throws ServiceException;

	public List<MediapoolsEvents> getMediaPoolsEvents() throws ServiceException;

	public List<NewdayEvents> getNewdayEvents() throws ServiceException;

	public List<RestoreTasks> getAllRestoreTasks() throws ServiceException;

	public List<Media> getAllMedia() throws ServiceException;

	public MigrationResults getMigrationResultByMigrationId( String executionId ) throws ServiceException;

	public List<Date> getSesamDatesFromRestoreResults() throws ServiceException;

	/**
	 * Defaults have three writers that all take the entity: deleteDefault, insertDefault and
	 * persistDefault.
	 */
	public Boolean deleteDefault( Defaults defaults ) throws ServiceException;
	
	public Defaults insertDefault( Defaults defaults ) throws ServiceException;
	
	public Defaults persistDefault( Defaults defaults ) throws ServiceException;

	/**
	 * Returns a List of EventInfoDto keyed by a Long client id; getEvents2DimArrayByDriveNum
	 * returns the same type keyed by a drive number.
	 */
	public List<EventInfoDto> getEvents2DimArrayByClientId( Long clientId ) throws ServiceException;

	public List<EventInfoDto> getEvents2DimArrayByDriveNum( Long driveNum ) throws ServiceException;

	public List<ResultLbls> getResultLblsByLabel( String label ) throws ServiceException;

	public List<LoaderDevices> getLoaderDevices(Long loaderNum) throws ServiceException;

	/**
	 * Takes the whole list in one call and returns one Boolean, so the result cannot say which
	 * element, if any, failed.
	 */
	public Boolean insertLoaderDevices(List<LoaderDevices> deviceTmps) throws ServiceException;

	public List<CommandEvents> getCommandEventByCommand( String command ) throws ServiceException;

	/**
	 * Preferences are written by persistPreference and removed by deletePreference, both taking
	 * the entity; getPreferenceValue reads one value through three Strings.
	 */
	public Preferences persistPreference( Preferences preferences ) throws ServiceException;

	public List<MediaTypes> getMediaTypesByMediaPoolName( String mediaPool ) throws ServiceException;

	public List<MigrationTasks> getMigrationTasksByDriveNum( Long driveNum ) throws ServiceException;

	public List<Syntaxes> getSyntaxesByClient( String client ) throws ServiceException;

	/**
	 * Returns an Integer rather than a Boolean, so the answer is a numeric code whose values the
	 * contract does not list.
	 */
	public Integer isVSSConformByClientName(String clientName)  throws ServiceException;

	public Integer getUsedSlotsCount()  throws ServiceException;

	/**
	 * Takes EventFlag[] here and in getResultOfLastBackup, while getLatestBackupState takes
	 * List<EventFlag>; moving between them needs Arrays.asList or toArray.
	 */
	public List<Results> getDateOfLastBackup( EventFlag[] eventFlags,  String clientName) throws ServiceException;

	/**
	 * archive is a primitive boolean and cannot be null, unlike the Boolean wrappers elsewhere;
	 * restartableStates is a List<StateType>.
	 */
	public List<Results> getResultOfLastBackup(  List<StateType> restartableStates, EventFlag[] eventFlags, boolean archive, String clientName)  throws ServiceException;

	public List<TasksClients> getUnstartedTasksClients()  throws ServiceException;

	/**
	 * Profiles are removed by the composite ProfilesKey, written by persistProfile with the
	 * entity, and listed by getAllProfiles or getProfiles(ProfilesFilter).
	 */
	public Boolean deleteProfile(ProfilesKey profilesKey)  throws ServiceException;

	public Profiles persistProfile(Profiles profiles)  throws ServiceException;

	public Boolean deletePreference(Preferences preferences)  throws ServiceException;
	
	public List<Profiles> getAllProfiles() throws ServiceException;

	public List<Results> getResults() throws ServiceException;

	public DataStores getDataStore(String name)  throws ServiceException;

	public List<Results> getResultsByLocation(String name)  throws ServiceException;

	public List<DataStores> getDataStoreNames()  throws ServiceException;

	public List<HwDrives> getHwDriveByDataStore(String name) throws ServiceException;

	public List<DriveGroups> getDriveGroupsByDriveType(String driveType) throws ServiceException;

	/**
	 * Returns the count as an Integer wrapper for a group name String.
	 */
	public Integer getDiskStoreCount( String groupName)  throws ServiceException;

	public DriveGroups getDriveGroupByName( String grpName)  throws ServiceException;

	/**
	 * Takes a whole MediaPools object and answers with a Boolean wrapper.
	 */
	public Boolean isDataStoreMedia(MediaPools mediaPool)  throws ServiceException;

	public List<HwDrives> getDriveTypeFromHwDrives(String grpName)  throws ServiceException;

	/**
	 * selfmedia is a Boolean wrapper, so null is a third possible argument.
	 */
	public List<MediaPools> getDataStoreFreeMediaPoolNames(Boolean selfmedia)  throws ServiceException;

	public List<ResultLbls> getGenerationLabels(String label)  throws ServiceException;

	/**
	 * Overloaded by argument count: this form returns a list of DataStoresExtendedDto, and the
	 * String serverName form returns a single one.
	 */
	public List<DataStoresExtendedDto> getDataStoresWithDevicesAndMediapool()  throws ServiceException;

	public DataStoresExtendedDto getDataStoresWithDevicesAndMediapool(String serverName)  throws ServiceException;

	public Notifications getNotification(Long id)  throws ServiceException;

	public List<Interfaces> getINamesFromInterfacesByMediaPool(String mediaPoolName)  throws ServiceException;

	/**
	 * Saving takes both client and user, while checkLicenseAgreedForServer takes only the user
	 * String.
	 */
	public Boolean saveLicenseAgreedForServer(String client, String user)  throws ServiceException;

	public Boolean checkLicenseAgreedForServer(String user)  throws ServiceException;

	public List<DataStoreTypes> getDataStoreTypes()  throws ServiceException;

	public List<Notifications> getAllRssNotifications()  throws ServiceException;

	/**
	 * Takes a list of notifications and returns an Integer, not the updated list.
	 */
	public Integer updateNotifications(List<Notifications> notifications)  throws ServiceException;

	public List<Notifications> getAllNotifications()  throws ServiceException;

	public Boolean updateRestEolFromParamsFix( Long timestamp)  throws ServiceException;

	/**
	 * Looks up one notification by three values: a String resultId, a String title and a Date
	 * stopTime.
	 */
	public Notifications getRssNotification(String resultId, String title,  Date stopTime)  throws ServiceException;

	public List<Notifications> getAllNotAcknowledgedNotifications()  throws ServiceException;

	public List<Notifications> getAllAcknowledgedNotifications()  throws ServiceException;

	public List<Media> getMediaFiltered(MediaFilter filter)  throws ServiceException;

	public Boolean updateNotificationWithActionCloseToResolved()  throws ServiceException;

	/**
	 * Applies one ackComment String to the whole list of Long uids and returns one Boolean for all
	 * of them.
	 */
	public Boolean updateNotificationSetAcknowledgedToResolved(List<Long> uids, String ackComment)  throws ServiceException;

	/**
	 * Works on a single Long uid and returns the Notifications entity rather than a Boolean.
	 */
	public Notifications updateNotificationAckComment(Long uid, String ackComment)  throws ServiceException;

	public List<RestoreTasks> getAllRTasksFromRestoreTasks(RestoreTasksFilter restoreTasksFilter)  throws ServiceException;

	public RestoreResults persistRestoreResult(RestoreResults restoreResult)  throws ServiceException;

	public RestoreResults updateRestoreResult(RestoreResults restoreResult)  throws ServiceException;


	public List<Clients> getClients()  throws ServiceException;


	public List<Tasks> getTasks()  throws ServiceException;


	/**
	 * Turns a Long grpNum into a Long; the wrapper result may be null, so check before unboxing.
	 */
	public Long getHwDrivesNextId(Long grpNum)  throws ServiceException;


	/**
	 * Inserts new DataStore by entered Parameter
	 * @param dataStore
	 * @param driveGroup
	 * @param hwDrive
	 * @param mediaPool
	 * @throws ServiceException
	 */
	public DataStores insertDataStoreComplete(DataStores dataStore, DriveGroups driveGroup, HwDrives hwDrive, MediaPools mediaPool)  throws ServiceException;


	/**
	 * The reference lookups differ in key type: Long for client, drive group and location; String
	 * for schedule, task, task group, datastore, migration task and restore task; a MediaPools
	 * object for the media pool.
	 */
	public ClientReferenceDto getClientReferences(Long clientId)  throws ServiceException;

	/**
	 * Lesen Sie alle Hardware-Drives unter Verwendung des komplexen beziehungsbasierten Filters.
	 * @param filter
	 * @throws ServiceException
	 */
	public List<HwDrives> filterHwDrives(HwDrivesFilter filter) throws ServiceException;


	/**
	 * Lesen Sie alle Medienpools die statifizieden complexen Filter
	 * @param filter
	 * @throws ServiceException
	 */
	public List<MediaPools> filterMediaPools(MediaPoolsFilter filter)  throws ServiceException;


	/**
	 * Takes no criteria; filterMediaPools narrows the result through a MediaPoolsFilter, and
	 * findMediaPool takes a MediaPools object as its criterion.
	 */
	public List<MediaPools> getAllMediaPools()  throws ServiceException;


	/**
	 * Takes a single String, while subscribeLogs takes a String authToken, a host String and a
	 * Boolean rulesOnly.
	 */
	public Boolean subscribe( String auth)  throws ServiceException;


	/**
	 * Liste aller Benachrichtungen
	 * @param authToken
	 * @return
	 * @throws ServiceException
	 */
	public List<NotificationInfo> retrieveNotifications(String authToken)  throws ServiceException;


	/**
	 * rulesOnly is a Boolean wrapper, so null is a third possible argument.
	 */
	public Boolean subscribeLogs(String authToken, String host, Boolean rulesOnly)  throws ServiceException;


	/**
	 * Aktualisieren Sie das vorhandene Restore-Ereignis mit den bereitgestellten Daten
	 * @param restoreEvent this is the restoreEvent that needs to be updated
	 * @return updated restore events
	 * @throws ServiceException
	 */
	public RestoreEvents updateRestoreEvent( RestoreEvents restoreEvent)  throws ServiceException;


	/**
	 * Ein neuer Medienevent wird erzeugt.
	 * 
	 * @param mediapoolsEvents
	 * @throws ServiceException
	 */
	public MediapoolsEvents insertMediapoolsEvent(MediapoolsEvents mediapoolsEvents)  throws ServiceException;


	/**
	 * Aktualisiert ein Mediapools-Ereignis
	 * @param mediaPoolsEvents
	 * @return MediapoolsEvents
	 * @throws ServiceException
	 */
	public MediapoolsEvents updateMediapoolsEvent(MediapoolsEvents mediaPoolsEvents)  throws ServiceException;


	/**
	 * Lösche ein Mediapools-Ereignis von der Datenbank
	 * @param meid
	 * @throws ServiceException
	 */
	public Boolean deleteMediapoolsEvent(Long meid)  throws ServiceException;


	/**
	 * Aktualisiert ein Newday-Ereignis
	 * @param newdayEvents this is the newday events that needs to be updated.
	 * @throws ServiceException
	 */
	public NewdayEvents updateNewDayEvents(NewdayEvents newdayEvents)  throws ServiceException;


	/**
	 * Erzeugt neue Newday-Ereignisse
	 * @param newdayEvents this is the instance of the domain object that contains new values
	 * @return created newday events
	 * @throws ServiceException
	 */
	public NewdayEvents insertNewDayEvent(NewdayEvents newdayEvents)  throws ServiceException;


	/**
	 * Erzeugt neue Migration Ereignisse
	 * @param migrationEvents this is the instance of the domain object that contains new values
	 * @return created migration events
	 * @throws ServiceException
	 */
	public MigrationEvents insertMigrationEvent(MigrationEvents migrationEvents)  throws ServiceException;


	/**
	 * Takes and returns MigrationEvents, matching insertMigrationEvent.
	 */
	public MigrationEvents updateMigrationEvent( MigrationEvents migrationEvent)  throws ServiceException;


	/**
	 * when is a Long, and the signature does not fix its unit.
	 */
	public Boolean startScheduleEvents(String scheduleName,  Long when)  throws ServiceException;


	public Boolean deleteScheduleWithEvents( String name)  throws ServiceException;


	public Boolean deleteNewdayEvent(Long reid)  throws ServiceException;


	/**
	 * All criteria travel in a ResultsFilter.
	 */
	public List<Results> getResultsFiltered(ResultsFilter filter)  throws ServiceException;


	/**
	 * oldName and newName are both Strings, so reversing them still compiles; the other rename
	 * methods share this risk.
	 */
	public Boolean renameRestoreTask( String oldName,  String newName)  throws ServiceException;


	/**
	 * isSessam is a primitive boolean and cannot be null.
	 */
	public List<Date> getResultDates(String clientName, boolean isSessam)  throws ServiceException;


	public ScheduleReferenceDto getScheduleReferences(String schedName)  throws ServiceException;


	public TaskReferenceDto getTaskReferences(String taskName)  throws ServiceException;


	public TaskGroupReferenceDto getTaskGroupReferences(String taskgroupName)  throws ServiceException;


	public MediapoolReferenceDto getMediapoolReferences(MediaPools  mediaPool)  throws ServiceException;


	/**
	 * All criteria travel in a TaskEventsFilter.
	 */
	public List<TaskEvents> getTaskEventsFiltered(TaskEventsFilter filter)  throws ServiceException;


	/**
	 * Returns an Integer count rather than a Boolean.
	 */
	public Integer removeCalSheetsBySchedule(String schedname)  throws ServiceException;


	/**
	 * Uses the general EventsFilter, not a newday-specific filter class.
	 */
	public List<NewdayEvents> getNewdayEventsFiltered(EventsFilter filter)  throws ServiceException;


	public Boolean renameCommand( String oldCommand,  String newCommand)  throws ServiceException;


	public Boolean renameMigrationTask(String oldMigTaskName, String minTaskName)  throws ServiceException;


	/**
	 * Returns plain Strings, not Tasks entities.
	 */
	public List<String> getTaskFromResults()  throws ServiceException;


	public Boolean removeMediapoolRelation(MediapoolRelations mpRelation)  throws ServiceException;


	/**
	 * Five Term*EventDto methods (task, newday, restore, mediapool, command) each take one Date
	 * timestamp; there is no migration counterpart.
	 */
	public List<TermTaskEventDto> getTaskEventTerms(Date timestamp)  throws ServiceException;


	public List<TermNewdayEventDto> getNewdayEventTerms(Date timestamp)  throws ServiceException;


	public List<TermRestoreEventDto> getRestoreEventTerms(Date timestamp)  throws ServiceException;


	public List<TermMediapoolEventDto> getMediapoolEventTerms(Date timestamp)  throws ServiceException;


	public List<TermCommandEventDto> getCommandEventTerms(Date timestamp)  throws ServiceException;


	/**
	 * Takes a MediaPools object and returns a MediaPools.
	 */
	public MediaPools findMediaPool(MediaPools mediaPool)  throws ServiceException;


	/**
	 * Three deletes, this one and the next two, are keyed only by a username String.
	 */
	public Boolean deleteUserScheds(String username)  throws ServiceException;


	public Boolean deleteSchedules(String username)  throws ServiceException;


	public Boolean deleteMediaPools(String username)  throws ServiceException;


	public DriveGroupReferenceDto getDriveGroupReferences(Long grpId)  throws ServiceException;


	/**
	 * Filter the capacities by a complex relational filter
	 * @param filter
	 * @return
	 * @throws ServiceException
	 */
	public List<Capacities> filterCapacities(CapacitiesFilter filter)  throws ServiceException;


	/**
	 * Capacities are removed by the composite CapacitiesKey and read one at a time by getCapacity
	 * with two Strings.
	 */
	public Boolean deleteCapacity(CapacitiesKey capacityKey)  throws ServiceException;


	public List<Terms> filterTerms(TermsFilter filter)  throws ServiceException;


	public LocationReferenceDto getLocationReferences(Long locationId)  throws ServiceException;


	/**
	 * Takes no arguments and returns a single InventoryDto.
	 */
	public InventoryDto getInventory()  throws ServiceException;


	/**
	 * All criteria travel in SchedulesFilter from restapi.core.filter.
	 */
	public List<Schedules> filterSchedules(SchedulesFilter filter)  throws ServiceException;


	/**
	 * All criteria travel in MediapoolsEventsFilter from restapi.dao.filter.
	 */
	public List<MediapoolsEvents> filterMediapoolsEvents(MediapoolsEventsFilter filter)  throws ServiceException;


	/**
	 * Aktualisieren Sie das vorhandene Ergebnis mit den als Parameter bereitgestellten Daten.
	 * @param results
	 * @throws ServiceException 
	 */
	public Results updateResult( Results results)  throws ServiceException;


	/**
	 * Einen Verweis auf die Hardware-Drives lösschen
	 * @param grpID
	 * @throws ServiceException 
	 */
	public Boolean removeDriveReferences(Long grpID)  throws ServiceException;


	/**
	 * Finden sie alle Aufgaben, teilweise Übereinstimmungen nach Kriterium
	 * @param filter
	 * @throws ServiceException 
	 */
	public List<Tasks> filterTasks(TasksFilter filter)  throws ServiceException;


	/**
	 * pool and mediatype are both Strings, so only their order tells them apart.
	 */
	public Capacities getCapacity(String pool, String mediatype)  throws ServiceException;


	/**
	 * Führen Sie ein Backup So Bald Wie Möglich durch.
	 * @param immediateBackupDto
	 * @return TaskEvents
	 * @throws ServiceException
	 */
	public TaskEvents startImmediateBackup(ImmediateBackupDto immediateBackupDto)  throws ServiceException;


	/**
	 * Lesen von Datenspeicher via vSpher für VM
	 * @param vmServer
	 * @param dataCenter
	 * @throws ServiceException 
	 */
	public List<String> getDatastores(VMServer vmServer, String dataCenter)  throws ServiceException;


	/**
	 * Datenzentren lesen in einem vSphere VMServer
	 * @param vmServer
	 * @throws ServiceException
	 */
	public List<String> getDatacenters(VMServer vmServer)  throws ServiceException;
	

	/**
	 * Hosts lesen via vSphere 
	 * Datenzentrum ist von GetDataCenter ergeben
	 * @param vmServer
	 * @param dataCenter
	 * @throws ServiceException 
	 */
	public List<String> getHostSystems(VMServer vmServer, String dataCenter)  throws ServiceException;

	
	/**
	 * prüfen che für die angegebenen vSphere-Anmeldeinformationen gültig ist
	 * @param vmServer
	 * @return boolean
	 * @throws ServiceException 
	 */
	public boolean loginVSphere(VMServer vmServer)  throws ServiceException;


	/**
	 * A VMServer plus two Strings, hostName and clientName, return one String.
	 */
	public String getVMAccess(VMServer vmServer, String hostName, String clientName)  throws ServiceException;


	/**
	 * The VMDto methods that follow all take the VM object itself, not a VMServer and a name.
	 */
	public Boolean isCBTEnabled(VMDto vm)  throws ServiceException;


	/**
	 * enable is a primitive boolean and cannot be null.
	 */
	public Boolean enableCBT(VMDto vm, boolean enable)  throws ServiceException;


	/**
	 * Takes a VMServer and a client name rather than a VMDto.
	 */
	public Boolean isVMExist(VMServer vmServer, String clientName)  throws ServiceException;


	public Boolean isVMRunning(VMDto vm)  throws ServiceException;


	public Boolean resetCBT(VMDto vm)  throws ServiceException;


	public Boolean softResetCBT(VMDto vm)  throws ServiceException;


	/**
	 * Returns a list of VMDto for a VMServer and a client String.
	 */
	public List<VMDto> getAllVMFromBuffer(VMServer vmServer, String client)  throws ServiceException;


	public VMLicenseDto getVSphereLicense()  throws ServiceException;


	/**
	 * Führen Sie eine Wiederherstellung So Bald Wie Möglich durch.<br>
	 * In success case returns the instance of the domain object.
	 * @param restoreEventDto
	 * @throws ServiceException 
	 */
	public RestoreTasks startImmediateRestore(ImmediateRestoreDto restoreEventDto)  throws ServiceException;


	/**
	 * Persistiert einen Plan.
	 * @param schedules
	 * @return schedules
	 * @throws ServiceException
	 */
	public Schedules persistSchedule(Schedules schedules)  throws ServiceException;


	/**
	 * Removes by datastore name and returns a Boolean.
	 */
	public Boolean forceRemoveDataStore(String dataStoreName)  throws ServiceException;


	public DataStoreReferenceDto getDatastoreReferences(String dataStoreName)  throws ServiceException;


	/**
	 * Returns a Long wrapper with no stated unit.
	 */
	public Long currentTime()  throws ServiceException;


	/**
	 * Returns a String; getGLBVYesterday has the same shape.
	 */
	public String getCurrentGLBVDay()  throws ServiceException;


	public String getGLBVYesterday()  throws ServiceException;


	public Boolean renameSchedule( String oldSchedule, String newSchedule)  throws ServiceException;


	/**
	 * The five startOf methods share the parameters (Long whence, Date timestamp, Long
	 * stopscheduler, Long stopbackups) and differ only in the event type they return. The three
	 * Long parameters are easy to swap without the compiler noticing.
	 */
	public CommandEvents startOfCommandEvent(Long whence, Date timestamp, Long stopscheduler, Long stopbackups) throws ServiceException;


	public TaskEvents startOfTaskEvent(Long whence, Date timestamp, Long stopscheduler, Long stopbackups) throws ServiceException;


	/**
	 * Same four parameters as the other startOf methods, returning RestoreEvents.
	 */
	public RestoreEvents startOfRestoreEvent(Long whence, Date timestamp, Long stopscheduler, Long stopbackups) throws ServiceException;


	public MigrationEvents startOfMigrationEvent(Long whence, Date timestamp, Long stopscheduler, Long stopbackups) throws ServiceException;


	/**
	 * Returns MediapoolsEvents; the name says Media, not Mediapools.
	 */
	public MediapoolsEvents startOfMediaEvent(Long whence, Date timestamp, Long stopscheduler, Long stopbackups) throws ServiceException;


	/**
	 * Takes an ImmediateRestoreDto, the same DTO type as startImmediateRestore, and returns
	 * RestoreTasks.
	 */
	public RestoreTasks insertRestoreTaskWithResults( ImmediateRestoreDto immediateRestoreDto)  throws ServiceException;


	/**
	 * Takes a Long uid, a NotificationsAcknowledged value, a comment String and a Date.
	 */
	public Boolean acknowledgeNotification(Long uid, NotificationsAcknowledged ack, String ackComment, Date notes)  throws ServiceException;

	
	/**
	 * Both names are Strings, so reversing them compiles.
	 */
	public Boolean renameAccount(String oldAccountName, String newAccountName)  throws ServiceException;


	/**
	 * Returns one VMDto for a VMServer and a client name.
	 */
	public VMDto getVMByClient(VMServer vmServer, String clientName)  throws ServiceException;


	/**
	 * Einzigartige ID finden
	 * @return unique ID
	 * @throws ServiceException
	 */ 
	public String getUniqueId()  throws ServiceException;

	/**
	 * Zurückkehren Protokolls eines Ergebnis
	 * @param protocolDto
	 * @return Protocol
	 * @throws ServiceException
	 */
	public List<String> getProtocolFile(ProtocolDto protocolDto)  throws ServiceException;


	/**
	 * Takes no arguments and returns a List<String>.
	 */
	public List<String> getLicense()  throws ServiceException;


	/**
	 * Returns a Clients entity, not a Boolean.
	 */
	public Clients checkClientConnection(String clientName)  throws ServiceException;


	/**
	 * All input travels in one RestartDto.
	 */
	public Boolean immediateRestart(RestartDto restartDto)  throws ServiceException;


	/**
	 * Takes a String dir and returns a BinaryResponse.
	 */
	public BinaryResponse update(String dir)  throws ServiceException;


	/**
	 * Takes a plan name and returns SepFileItem entries.
	 */
	public List<SepFileItem> getSelectionFile(String planName)  throws ServiceException;


	/**
	 * Liste alle Dateien eines Ergebnis
	 * @param result
	 * @throws ServiceException
	 */
	public List<SepFile> getResultLogFiles(Results result)  throws ServiceException;


	/**
	 * lines is a String here, while the restore, media and migration variants take a Long nums.
	 */
	public List<String> getResultProtcol(Results result, String lines)  throws ServiceException;


	/**
	 * Combines a RestoreResults object, a client name and a Long nums.
	 */
	public List<String> getRestoreResultProtcol(RestoreResults result, String clientName, Long nums)  throws ServiceException;


	/**
	 * Suchen Sie Protokoll eines Media-Ergebnis nach clientName
	 * @param mediaResult
	 * @param clientName
	 * @param nums max number of line
	 */
	public List<String> getMediaResultProtcol(MediaResults mediaResult, String clientName, Long nums)  throws ServiceException;


	/**
	 * Takes no client name, unlike the restore and media variants.
	 */
	public List<String> getMigrationResultProtcol(MigrationResults result, Long nums)  throws ServiceException;

	
	/**
	 * Returns a single String for a client name.
	 */
	public String getDrivesInfo(String clientName)  throws ServiceException;


	/**
	 * Takes no arguments and returns SepFolder entries.
	 */
	public List<SepFolder> getLogFolders()  throws ServiceException;


	/**
	 * Returns a String for a server name String.
	 */
	public String getLicenseFile(String servername)  throws ServiceException;

	/**
	 * Bestimmt rolle des Benutzers.
	 * @return
	 */
	public ClientRole determineUsersRole(String effectiveRole, String server, String client)  throws ServiceException;


	/**
	 * Checks by a single String name and returns a Boolean.
	 */
	public Boolean checkRestoreSelectionFile(String name)  throws ServiceException;


	/**
	 * Insert and update for CommandEvents both take and return the entity.
	 */
	public CommandEvents insertCommandEvent(CommandEvents commandEvents)  throws ServiceException;


	public CommandEvents updateCommandEvent(CommandEvents commandEvents)  throws ServiceException;

	/**
	 * Leert den Cache
	 * @return
	 */
	public Boolean clearCache()  throws ServiceException;


	/**
	 * The createStartOf methods take a prepared event entity, while the startOf methods build from
	 * a Long, a Date and two more Longs.
	 */
	public TaskEvents createStartOfTaskEvent( TaskEvents taskEvents)  throws ServiceException;


	public CommandEvents createStartOfCommandEvent( CommandEvents commandEvents)  throws ServiceException;


	public RestoreEvents createStartOfRestoreEvent( RestoreEvents restoreEvents)  throws ServiceException;


	public MediapoolsEvents createStartOfMediaEvent( MediapoolsEvents mediapoolsEvents)  throws ServiceException;


	/**
	 * Takes the event entity together with a Date and two Longs, mixing both styles.
	 */
	public MediapoolsEvents immediateMediaAction(MediapoolsEvents event, Date start, Long stopScheduler, Long stopBackups)  throws ServiceException;


	/**
	 * Takes and returns MigrationEvents.
	 */
	public MigrationEvents createStartOfMigrationEvent( MigrationEvents migrationEvents)  throws ServiceException;


	/**
	 * startMigrate and createStartMigration both take a MigrateDto and return MigrationEvents.
	 */
	public MigrationEvents startMigrate(MigrateDto migrateDto)  throws ServiceException;


	/**
	 * suchen Sie alle sesam Daten
	 * @throws ServiceException 
	 */
	public List<Date> getSesamDatesFromAllResults()  throws ServiceException;

	/**
	 * Suchen.<br>
	 * Die für die Suche Parameter werden als Filter-Objekt übergeben.
	 * @param allResultsFilter
	 * @throws ServiceException 
	 */
	public List<AllResults> getAllResults( AllResultsFilter allResultsFilter)  throws ServiceException;


	/**
	 * Force removal here is by Long client id, while removeTaskForce works by task name.
	 */
	public Boolean removeClientForce(Long clientId)  throws ServiceException;


	/**
	 * Takes no arguments and returns List<ReplicationTypes>.
	 */
	public List<ReplicationTypes> getAllReplicationTypes()  throws ServiceException;


	/**
	 * Takes no arguments and returns List<Clients>.
	 */
	public List<Clients> getRdsClientsForSi3Datastore()  throws ServiceException;


	public List<Users> getAllUsers()  throws ServiceException;


	public List<Groups> getAllGroups()  throws ServiceException;


	public List<Permissions> getAllPermissions()  throws ServiceException;


	/**
	 * Users are written by persistUser with the entity and deleted by deleteUser with a Long id.
	 */
	public Users persistUser( Users users)  throws ServiceException;


	public Boolean deleteUser( Long id)  throws ServiceException;


	public MigrationEvents createStartMigration( MigrateDto migrateDto)  throws ServiceException;


	/**
	 * Returns the same TaskReferenceDto type as getTaskReferences and getRestoreTaskReferences.
	 */
	public TaskReferenceDto getMigrationTaskReferences(String name)  throws ServiceException;


	public TaskReferenceDto getRestoreTaskReferences(String name)  throws ServiceException;


	/**
	 * All input travels in one MailerDto.
	 */
	public Boolean sendMail(MailerDto mailer)  throws ServiceException;


	/**
	 * Returns a primitive boolean, so unlike the Boolean deletes it can never be null.
	 */
	public boolean deleteMedia(String cNum)  throws ServiceException;


	/**
	 * Takes an authToken, a Results object and a host String; getResultProtocolTail has the same
	 * parameters.
	 */
	public List<String> getResultProtocolAndSubscribe(String authToken,
			Results result, String host)  throws ServiceException;


	public List<String> getResultProtocolTail(String authToken,
			Results result, String host)  throws ServiceException;


	/**
	 * Takes no arguments and returns List<HwDrivePerformance>.
	 */
	public List<HwDrivePerformance> getHwDrivePerformance()  throws ServiceException;


	/**
	 * Takes no arguments and returns List<ResultNames>.
	 */
	public List<ResultNames> getResultNames()  throws ServiceException;


	/**
	 * Takes List<EventFlag> rather than an array, a Boolean ack wrapper that may be null, and a
	 * whole Clients object.
	 */
	public List<Results> getLatestBackupState(List<StateType> latestStateTypes,
			List<EventFlag> requred, Boolean ack, Clients clients)  throws ServiceException;


	/**
	 * All criteria travel in a TasksClientsFilter; getAllTasksClients takes none.
	 */
	public List<TasksClients> getTasksClients(TasksClientsFilter filter)  throws ServiceException;


	/**
	 * Unlike getResultDates, takes only a client name, with no boolean flag.
	 */
	public List<Date> getRestoreResultDates(String clientName)  throws ServiceException;


	/**
	 * Takes the command event entity plus a Date and two Longs, like immediateMediaAction.
	 */
	public CommandEvents immediateStartOfCommandEvent(CommandEvents commandEvent,
			Date timestamp, Long stopScheduler, Long stopBackups)  throws ServiceException;


	/**
	 * All criteria travel in ProfilesFilter from restapi.core.filter.
	 */
	public List<Profiles> getProfiles(ProfilesFilter filter)  throws ServiceException;


	/**
	 * writeLicense and precheckLicense take the same contents String and return primitive
	 * booleans.
	 */
	public boolean writeLicense(String contents)  throws ServiceException;


	public boolean precheckLicense(String contents)  throws ServiceException;


	/**
	 * Takes a Long grpId and returns the matching list of Results.
	 */
	public List<Results> getResultsByDrive(Long grpId)  throws ServiceException;


	/**
	 * Takes the whole RestoreTasks object, while deleteRestoreTask takes a name.
	 */
	public Boolean forceDeleteRestoreTask(RestoreTasks restoretask)  throws ServiceException;	


	/**
	 * Takes and returns RestoreTasks.
	 */
	public RestoreTasks persistRestoreTask(RestoreTasks restoretask)  throws ServiceException; 


	/**
	 * Takes no arguments and returns List<TasksClients>.
	 */
	public List<TasksClients> getAllTasksClients()  throws ServiceException;


	/**
	 * Both parameters are Long, so swapping id and id2 still compiles.
	 */
	public DrivePerformanceDto getPerformance(Long id, Long id2)  throws ServiceException;


}
