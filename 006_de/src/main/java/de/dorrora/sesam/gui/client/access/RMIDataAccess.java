/*
 * Client-side gateway through which a GUI reaches one server connection over REST. The constructor
 * builds one DAO per table and one service object per area, each bound to this object and the
 * connection's session, and most DAOs also to the connection's shared cache update handler. Most
 * methods wrap one DAO or service call, send any failure to handleException and return null,
 * false, -1 or an empty value instead of throwing; a few let chosen exception types through so
 * callers can react. On top of the raw calls the class hides immediate and restart entries from
 * event, term and schedule lists, stamps the server name on result lists, caches day lists per
 * result kind, shifts times between server and client time zones and retries the startup info
 * request in getInfo.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.client.rest.impl.AccountsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.AclsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.AllEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.AllResultsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.CalSheetsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.CalendarsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.CapacitiesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ClientLocationRelationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ClientsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.CommandEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.CommandsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.CredentialsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.DataStoreTypesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.DataStoresDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.DefaultsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.DriveGroupsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.DriveTypesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ExternalGroupRelationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ExternalGroupsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.GroupsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.HwDrivesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.HwLoadersDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.InterfacesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.LoaderContentsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.LoaderDevicesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.LocationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediaActionsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediaDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediaEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediaPoolsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediaResultsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediaTypesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediapoolLocationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediapoolRelationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MediapoolsEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MigrationEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MigrationResultsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.MigrationTasksDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.NewdayEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.NotificationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.OperSystemsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ParamsFixDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.PermissionsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.PreferencesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ProfilesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ReplicationTypesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.RestoreEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.RestoreResultsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.RestoreTasksDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ResultLblsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ResultsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.RolesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.SchedulesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.ServersDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.SyntaxesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.TaskEventsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.TaskGroupRelationsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.TaskGroupsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.TaskTypesDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.TasksDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.TermsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.UserSchedsDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.UsersDaoRestImpl;
import de.dorrora.sesam.client.rest.impl.service.InfoServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.service.NotificationServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.service.MountServiceV1RestImpl;
import de.dorrora.sesam.client.rest.impl.service.VMServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.AccessKeyApiServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.AuthServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.BackupsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.BrowserServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.CalendarsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.ClientsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.CommandsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.DatastoresServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.DriveGroupsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.DrivesServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.EventsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.LicensesServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.LoadersServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.MailerServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.MigrationsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.MtimesServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.NewdayEventsServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.PerformanceServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.RendererServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.RestoresServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.SavesetServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.ServerServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.UsersServiceRestImpl;
import de.dorrora.sesam.client.rest.impl.v2.service.VirtualMachinesServiceRestImpl;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepSplash;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.defaults.LocalMachineSettings;
import de.dorrora.sesam.gui.client.defaults.SystemSettings;
import de.dorrora.sesam.gui.client.defaults.UserSettings;
import de.dorrora.sesam.gui.server.communication.dto.SepFile;
import de.dorrora.sesam.gui.server.communication.dto.SepFolder;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.CapacitiesKey;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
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
import de.dorrora.sesam.model.PreferencesKey;
import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskTimeDto;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEventsEntity;
import de.dorrora.sesam.model.core.interfaces.MultiServer;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.sesam.model.dto.DataStoreReferenceDto;
import de.dorrora.sesam.model.dto.DriveGroupReferenceDto;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.model.dto.IniErrorDto;
import de.dorrora.sesam.model.dto.IniProperty;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.model.dto.MediapoolReferenceDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.RestartDto;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.dto.ServerInfoDto;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.update.UpdateRecommendation;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ConnectionException.ConnectionMessage;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.gui.client.ProfileConstants;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.LatestBackupStateFilter;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.core.filter.TermsFilter;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupMediaResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.ResultLicenseDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.newdayevents.dto.StartNewdayEventDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;
import de.dorrora.sesam.restapi.v2.server.dto.CreateDirectoryDto;
import de.dorrora.sesam.restapi.v2.vms.filter.DataStoreFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.swing.JXOptionPane;

import java.rmi.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Access to the server-side gateway to the database using REST services.
 * References to the DAOs.
 *
 */
public final class RMIDataAccess {

	/**
	 * Shared logger; handleException and getInfo write their error, warning and status lines
	 * through it.
	 */
	private static final ContextLogger logger = new ContextLogger(RMIDataAccess.class);

	/**
	 * The connection this object belongs to, asserted non-null in the constructor; settings, time
	 * zone, server name, port, session and login user are all read through it via
	 * getServerConnection.
	 */
	private final LocalDBConns connection;

	/**
	 * Gets the DAO object for acls.
	 * 
	 * @return the accessor instance for the table acls.
	 */
	@Getter
	private final AclsDaoRestImpl aclsDao;

	/**
	 * Gets the DAO object for accounts.
	 * 
	 * @return the accessor instance for the table accounts.
	 */
	@Getter
	private final AccountsDaoRestImpl accountsDao;

	/**
	 * Gets the DAO object for allResults.
	 * 
	 * @return the accessor instance for the table allResults.
	 */
	@Getter
	private final AllResultsDaoRestImpl allResultsDao;

	/**
	 * Gets the DAO object for allEvents.
	 * 
	 * @return the accessor instance for the table allEvents.
	 */
	@Getter
	private final AllEventsDaoRestImpl allEventsDao;

	/**
	 * Gets the DAO object for calSheets.
	 *
	 * @return the accessor instance for the table calSheets.
	 */
	@Getter
	private final CalSheetsDaoRestImpl calSheetsDao;

	/**
	 * Gets the DAO object for capacities.
	 *
	 * @return the accessor instance for the table capacities.
	 */
	@Getter
	private final CapacitiesDaoRestImpl capacitiesDao;

	/**
	 * Gets the DAO object for calendars.
	 *
	 * @return the accessor instance for the table calendars.
	 */
	@Getter
	private final CalendarsDaoRestImpl calendarsDao;

	/**
	 * Gets the DAO object for clientLocationRelations.
	 *
	 * @return the accessor instance for the table clientLocationRelations.
	 */
	@Getter
	private final ClientLocationRelationsDaoRestImpl clientLocationRelationsDao;

	/**
	 * Gets the DAO object for clients.
	 *
	 * @return the accessor instance for the table clients.
	 */
	@Getter
	private final ClientsDaoRestImpl clientsDao;

	/**
	 * Gets the DAO object for commandEvents.
	 *
	 * @return the accessor instance for the table commandEvents.
	 */
	@Getter
	private final CommandEventsDaoRestImpl commandEventsDao;

	/**
	 * Gets the DAO object for commands.
	 *
	 * @return the accessor instance for the table commands.
	 */
	@Getter
	private final CommandsDaoRestImpl commandsDao;

	/**
	 * Gets the DAO object for credentials.
	 *
	 * @return the accessor instance for the table credentials.
	 */
	@Getter
	private final CredentialsDaoRestImpl credentialsDao;

	/**
	 * Accessor for data stores. Like most DAOs it is built with the shared cache update handler,
	 * and the forced removal, references, name list and data store type lookups below go through
	 * it.
	 */
	@Getter
	private final DataStoresDaoRestImpl dataStoresDao;

	/**
	 * Gets the DAO object for datastoreTypes.
	 *
	 * @return the accessor instance for the table datastoreTypes.
	 */
	@Getter
	private final DataStoreTypesDaoRestImpl dataStoreTypesDao;

	/**
	 * Gets the DAO object for defaults.
	 *
	 * @return the accessor instance for the table defaults.
	 */
	@Getter
	private final DefaultsDaoRestImpl defaultsDao;

	/**
	 * Gets the DAO object for driveGroups.
	 *
	 * @return the accessor instance for the table driveGroups.
	 */
	@Getter
	private final DriveGroupsDaoRestImpl driveGroupsDao;

	/**
	 * Gets the DAO object for driveTypes.
	 *
	 * @return the accessor instance for the table driveTypes.
	 */
	@Getter
	private final DriveTypesDaoRestImpl driveTypesDao;

	/**
	 * Gets the DAO object for externalGroups.
	 *
	 * @return the accessor instance for the table externalGroups.
	 */
	@Getter
	private final ExternalGroupsDaoRestImpl externalGroupsDao;

	/**
	 * Gets the DAO object for externalGroupRelations.
	 *
	 * @return the accessor instance for the table externalGroupRelations.
	 */
	@Getter
	private final ExternalGroupRelationsDaoRestImpl externalGroupRelationsDao;

	/**
	 * Gets the DAO object for groups.
	 *
	 * @return the accessor instance for the table groups.
	 */
	@Getter
	private final GroupsDaoRestImpl groupsDao;

	/**
	 * Gets the DAO object for hwDrives.
	 *
	 * @return the accessor instance for the table hwDrives.
	 */
	@Getter
	private final HwDrivesDaoRestImpl hwDrivesDao;

	/**
	 * Gets the DAO object for hwLoaders.
	 *
	 * @return the accessor instance for the table hwLoaders.
	 */
	@Getter
	private final HwLoadersDaoRestImpl hwLoadersDao;

	/**
	 * Gets the DAO object for interfaces.
	 *
	 * @return the accessor instance for the table interfaces.
	 */
	@Getter
	private final InterfacesDaoRestImpl interfacesDao;

	/**
	 * Gets the DAO object for loaderContents.
	 *
	 * @return the accessor instance for the table loaderContents.
	 */
	@Getter
	private final LoaderContentsDaoRestImpl loaderContentsDao;

	/**
	 * Gets the DAO object for loaderDevices.
	 *
	 * @return the accessor instance for the table loaderDevices.
	 */
	@Getter
	private final LoaderDevicesDaoRestImpl loaderDevicesDao;

	/**
	 * Gets the DAO object for locations.
	 *
	 * @return the accessor instance for the table locations.
	 */
	@Getter
	private final LocationsDaoRestImpl locationsDao;

	/**
	 * Gets the DAO object for mediaActions.
	 *
	 * @return the accessor instance for the table mediaActions.
	 */
	@Getter
	private final MediaActionsDaoRestImpl mediaActionsDao;

	/**
	 * Gets the DAO object for media.
	 *
	 * @return the accessor instance for the table media.
	 */
	@Getter
	private final MediaDaoRestImpl mediaDao;

	/**
	 * Gets the DAO object for mediaEvents.
	 *
	 * @return the accessor instance for the table mediaEvents.
	 */
	@Getter
	private final MediaEventsDaoRestImpl mediaEventsDao;

	/**
	 * Gets the DAO object for mediapoolLocations.
	 *
	 * @return the accessor instance for the table mediapoolLocations.
	 */
	@Getter
	private final MediapoolLocationsDaoRestImpl mediapoolLocationsDao;

	/**
	 * Gets the DAO object for mediapoolRelations.
	 *
	 * @return the accessor instance for the table mediapoolRelations.
	 */
	@Getter
	private final MediapoolRelationsDaoRestImpl mediapoolRelationsDao;

	/**
	 * Gets the DAO object for mediaPools.
	 *
	 * @return the accessor instance for the table mediaPools.
	 */
	@Getter
	private final MediaPoolsDaoRestImpl mediaPoolsDao;

	/**
	 * Gets the DAO object for mediapoolsEvents.
	 *
	 * @return the accessor instance for the table mediapoolsEvents.
	 */
	@Getter
	private final MediapoolsEventsDaoRestImpl mediapoolsEventsDao;

	/**
	 * Gets the DAO object for mediaResults.
	 *
	 * @return the accessor instance for the table mediaResults.
	 */
	@Getter
	private final MediaResultsDaoRestImpl mediaResultsDao;

	/**
	 * Gets the DAO object for mediaTypes.
	 *
	 * @return the accessor instance for the table mediaTypes.
	 */
	@Getter
	private final MediaTypesDaoRestImpl mediaTypesDao;

	/**
	 * Gets the DAO object for migrationEvents.
	 *
	 * @return the accessor instance for the table migrationEvents.
	 */
	@Getter
	private final MigrationEventsDaoRestImpl migrationEventsDao;

	/**
	 * Gets the DAO object for migrationResults.
	 *
	 * @return the accessor instance for the table migrationResults.
	 */
	@Getter
	private final MigrationResultsDaoRestImpl migrationResultsDao;

	/**
	 * Gets the DAO object for migrationTasks.
	 *
	 * @return the accessor instance for the table migrationTasks.
	 */
	@Getter
	private final MigrationTasksDaoRestImpl migrationTasksDao;

	/**
	 * Gets the DAO object for newdayEvents.
	 *
	 * @return the accessor instance for the table newdayEvents.
	 */
	@Getter
	private final NewdayEventsDaoRestImpl newdayEventsDao;

	/**
	 * Gets the DAO object for notifications.
	 *
	 * @return the accessor instance for the table notifications.
	 */
	@Getter
	private final NotificationsDaoRestImpl notificationsDao;

	/**
	 * Gets the DAO object for operSystems.
	 *
	 * @return the accessor instance for the table operSystems.
	 */
	@Getter
	private final OperSystemsDaoRestImpl operSystemsDao;

	/**
	 * Gets the DAO object for paramsFix.
	 *
	 * @return the accessor instance for the table paramsFix.
	 */
	@Getter
	private final ParamsFixDaoRestImpl paramsFixDao;

	/**
	 * Gets the DAO object for permissions.
	 *
	 * @return the accessor instance for the table permissions.
	 */
	@Getter
	private final PermissionsDaoRestImpl permissionsDao;

	/**
	 * Gets the DAO object for preferences.
	 *
	 * @return the accessor instance for the table preferences.
	 */
	@Getter
	private final PreferencesDaoRestImpl preferencesDao;

	/**
	 * Gets the DAO object for profiles.
	 *
	 * @return the accessor instance for the table profiles.
	 */
	@Getter
	private final ProfilesDaoRestImpl profilesDao;

	/**
	 * Gets the DAO object for replicationTypes.
	 *
	 * @return the accessor instance for the table replicationTypes.
	 */
	@Getter
	private final ReplicationTypesDaoRestImpl replicationTypesDao;

	/**
	 * Gets the DAO object for restoreEvents.
	 *
	 * @return the accessor instance for the table restoreEvents.
	 */
	@Getter
	private final RestoreEventsDaoRestImpl restoreEventsDao;

	/**
	 * Gets the DAO object for restoreResults.
	 *
	 * @return the accessor instance for the table restoreResults.
	 */
	@Getter
	private final RestoreResultsDaoRestImpl restoreResultsDao;

	/**
	 * Gets the DAO object for restoreTasks.
	 *
	 * @return the accessor instance for the table restoreTasks.
	 */
	@Getter
	private final RestoreTasksDaoRestImpl restoreTasksDao;

	/**
	 * Gets the DAO object for resultLbls.
	 *
	 * @return the accessor instance for the table resultLbls.
	 */
	@Getter
	private final ResultLblsDaoRestImpl resultLblsDao;

	/**
	 * Gets the DAO object for results.
	 *
	 * @return the accessor instance for the table results.
	 */
	@Getter
	private final ResultsDaoRestImpl resultsDao;

	/**
	 * Gets the DAO object for roles.
	 *
	 * @return the accessor instance for the table roles.
	 */
	@Getter
	private final RolesDaoRestImpl rolesDao;

	/**
	 * Gets the DAO object for schedules.
	 *
	 * @return the accessor instance for the table schedules.
	 */
	@Getter
	private final SchedulesDaoRestImpl schedulesDao;

	/**
	 * Gets the DAO object for servers.
	 *
	 * @return the accessor instance for the table servers.
	 */
	@Getter
	private final ServersDaoRestImpl serversDao;

	/**
	 * Gets the DAO object for syntaxes.
	 *
	 * @return the accessor instance for the table syntaxes.
	 */
	@Getter
	private final SyntaxesDaoRestImpl syntaxesDao;

	/**
	 * Gets the DAO object for taskEvents.
	 *
	 * @return the accessor instance for the table taskEvents.
	 */
	@Getter
	private final TaskEventsDaoRestImpl taskEventsDao;

	/**
	 * Gets the DAO object for taskGroups.
	 *
	 * @return the accessor instance for the table taskGroups.
	 */
	@Getter
	private final TaskGroupsDaoRestImpl taskGroupsDao;

	/**
	 * Gets the DAO object for taskGroupRelations.
	 *
	 * @return the accessor instance for the table taskGroupRelations.
	 */
	@Getter
	private final TaskGroupRelationsDaoRestImpl taskGroupRelationsDao;

	/**
	 * Gets the DAO object for tasks.
	 *
	 * @return the accessor instance for the table tasks.
	 */
	@Getter
	private final TasksDaoRestImpl tasksDao;

	/**
	 * Gets the DAO object for taskTypes.
	 *
	 * @return the accessor instance for the table taskTypes.
	 */
	@Getter
	private final TaskTypesDaoRestImpl taskTypesDao;

	/**
	 * Gets the DAO object for terms.
	 *
	 * @return the accessor instance for the table terms.
	 */
	@Getter
	private final TermsDaoRestImpl termsDao;

	/**
	 * Gets the DAO object for userScheds.
	 *
	 * @return the accessor instance for the table userScheds.
	 */
	@Getter
	private final UserSchedsDaoRestImpl userSchedsDao;

	/**
	 * Gets the DAO object for users.
	 *
	 * @return the accessor instance for the table users.
	 */
	@Getter
	private final UsersDaoRestImpl usersDao;

	/**
	 * Gets the service info.
	 *
	 * @return the service instance for info.
	 */
	@Getter
	private final InfoServiceRestImpl infoService;

	/**
	 * Gets the service notificationService.
	 *
	 * @return the service instance for the notifications of this session.
	 */
	@Getter
	private final NotificationServiceRestImpl notificationService;

	/**
	 * Gets the service mailer.
	 *
	 * @return the service instance for mailer.
	 */
	@Getter
	private final MailerServiceRestImpl mailerService;

	/**
	 * Gets the service mountV1.
	 *
	 * @return the service instance for mountV1.
	 */
	@Getter
	private final MountServiceV1RestImpl mountServiceV1;

	/**
	 * Gets the service auth.
	 *
	 * @return the service instance for auth.
	 */
	@Getter
	private final AuthServiceRestImpl authService;

	/**
	 * Gets the service apikey.
	 *
	 * @return the service instance for apikey.
	 */
	@Getter
	private final AccessKeyApiServiceRestImpl apiKeyService;

	/**
	 * Gets the service backups.
	 *
	 * @return the service instance for backups.
	 */
	@Getter
	private final BackupsServiceRestImpl backupsService;

	/**
	 * Gets the service browser.
	 *
	 * @return the service instance for browser.
	 */
	@Getter
	private final BrowserServiceRestImpl browserService;

	/**
	 * Gets the service calendars.
	 *
	 * @return the service instance for calendars.
	 */
	@Getter
	private final CalendarsServiceRestImpl calendarsService;

	/**
	 * Gets the service clients.
	 *
	 * @return the service instance for clients.
	 */
	@Getter
	private final ClientsServiceRestImpl clientsService;

	/**
	 * Gets the service commands.
	 *
	 * @return the service instance for commands.
	 */
	@Getter
	private final CommandsServiceRestImpl commandsService;

	/**
	 * Gets the service driveGroups.
	 *
	 * @return the service instance for driveGroups.
	 */
	@Getter
	private final DriveGroupsServiceRestImpl driveGroupsService;

	/**
	 * Gets the service drives.
	 *
	 * @return the service instance for drives.
	 */
	@Getter
	private final DrivesServiceRestImpl drivesService;

	/**
	 * Gets the service datastores.
	 *
	 * @return the service instance for datastores.
	 */
	@Getter
	private final DatastoresServiceRestImpl datastoresService;

	/**
	 * Gets the service events.
	 *
	 * @return the service instance for events.
	 */
	@Getter
	private final EventsServiceRestImpl eventsService;

	/**
	 * Gets the service licenses.
	 *
	 * @return the service instance for licenses.
	 */
	@Getter
	private final LicensesServiceRestImpl licensesService;

	/**
	 * Gets the service loaders.
	 *
	 * @return the service instance for loaders.
	 */
	@Getter
	private final LoadersServiceRestImpl loadersService;

	/**
	 * Gets the service migrations.
	 *
	 * @return the service instance for migrations.
	 */
	@Getter
	private final MigrationsServiceRestImpl migrationsService;

	/**
	 * Gets the service mtimes.
	 *
	 * @return the service instance for mtimes.
	 */
	@Getter
	private final MtimesServiceRestImpl mtimesService;

	/**
	 * Gets the service newdayEvents.
	 *
	 * @return the service instance for newdayEvents.
	 */
	@Getter
	private final NewdayEventsServiceRestImpl newdayEventsService;

	/**
	 * Gets the service performance.
	 *
	 * @return the service instance for performance.
	 */
	@Getter
	private final PerformanceServiceRestImpl performanceService;

	/**
	 * Gets the service renderer.
	 *
	 * @return the service instance for renderer.
	 */
	@Getter
	private final RendererServiceRestImpl rendererService;

	/**
	 * Gets the service restores.
	 *
	 * @return the service instance for restores.
	 */
	@Getter
	private final RestoresServiceRestImpl restoresService;

	/**
	 * Gets the service saveset.
	 *
	 * @return the service instance for saveset.
	 */
	@Getter
	private final SavesetServiceRestImpl savesetService;

	/**
	 * Gets the service server.
	 *
	 * @return the service instance for server.
	 */
	@Getter
	private final ServerServiceRestImpl serverService;

	/**
	 * Gets the service users.
	 *
	 * @return the service instance for users.
	 */
	@Getter
	private final UsersServiceRestImpl usersService;

	/**
	 * Gets the service virtualMachines.
	 *
	 * @return the service instance for virtualMachines.
	 */
	@Getter
	private final VirtualMachinesServiceRestImpl virtualMachinesService;

	/**
	 * Gets the service vmService.
	 *
	 * @return the service instance for the VMs of a vSphere server.
	 */
	@Getter
	private final VMServiceRestImpl vmService;

	/**
	 * Day lists cached per result kind. Each getSesamDates...(ignoreCache) or getResultDates call
	 * returns its cache while isValid() holds and ignoreCache is false; otherwise it refills the
	 * cache from the server. A failed refill goes to handleException, leaves the old content in
	 * place and still returns the same cache object.
	 */
	@Getter
	private final DateListCache mediaResultsDates = new DateListCache();
	@Getter
	private final DateListCache migrationResultsDates = new DateListCache();
	@Getter
	private final DateListCache restoreResultsDates = new DateListCache();
	@Getter
	private final DateListCache resultsDates = new DateListCache();
	/**
	 * Same kind of day cache for all results, but without a Lombok getter, so callers reach it
	 * only through getSesamDatesFromAllResults.
	 */
	private final DateListCache allResultsDates = new DateListCache();

	/**
	 * Every DAO and service is created here up front; the only member built lazily later is the
	 * local machine settings object.
	 */
	public RMIDataAccess(LocalDBConns connection) {

		// Java assertion only; with assertions disabled a null connection instead fails at the
		// getCacheHandler call below.
		assert connection != null;

		// Stored before any DAO or service is built, so the field is already set when this object
		// is handed to their constructors.
		this.connection = connection;

		// Cache handler of the connection
		CacheUpdateHandlerClient cacheHandler = connection.getCacheHandler();
		// Also only an assertion. The single handler instance is shared by every DAO below that
		// takes one.
		assert cacheHandler != null;

		// Create all dao objects
		aclsDao = new AclsDaoRestImpl(this, connection.getSession(), cacheHandler);
		accountsDao = new AccountsDaoRestImpl(this, connection.getSession(), cacheHandler);
		// The DAOs for all events, all results, calendar sheets and the media, migration, restore,
		// result label and result tables get no cache handler; every other DAO in this block
		// receives the shared handler.
		allEventsDao = new AllEventsDaoRestImpl(this, connection.getSession());
		allResultsDao = new AllResultsDaoRestImpl(this, connection.getSession());
		calendarsDao = new CalendarsDaoRestImpl(this, connection.getSession(), cacheHandler);
		calSheetsDao = new CalSheetsDaoRestImpl(this, connection.getSession());
		capacitiesDao = new CapacitiesDaoRestImpl(this, connection.getSession(), cacheHandler);
		clientLocationRelationsDao = new ClientLocationRelationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		clientsDao = new ClientsDaoRestImpl(this, connection.getSession(), cacheHandler);
		commandEventsDao = new CommandEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		commandsDao = new CommandsDaoRestImpl(this, connection.getSession(), cacheHandler);
		credentialsDao = new CredentialsDaoRestImpl(this, connection.getSession(), cacheHandler);
		dataStoresDao = new DataStoresDaoRestImpl(this, connection.getSession(), cacheHandler);
		dataStoreTypesDao = new DataStoreTypesDaoRestImpl(this, connection.getSession(), cacheHandler);
		defaultsDao = new DefaultsDaoRestImpl(this, connection.getSession(), cacheHandler);
		driveGroupsDao = new DriveGroupsDaoRestImpl(this, connection.getSession(), cacheHandler);
		driveTypesDao = new DriveTypesDaoRestImpl(this, connection.getSession(), cacheHandler);
		externalGroupsDao = new ExternalGroupsDaoRestImpl(this, connection.getSession(), cacheHandler);
		externalGroupRelationsDao = new ExternalGroupRelationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		groupsDao = new GroupsDaoRestImpl(this, connection.getSession(), cacheHandler);
		hwDrivesDao = new HwDrivesDaoRestImpl(this, connection.getSession(), cacheHandler);
		hwLoadersDao = new HwLoadersDaoRestImpl(this, connection.getSession(), cacheHandler);
		interfacesDao = new InterfacesDaoRestImpl(this, connection.getSession(), cacheHandler);
		loaderContentsDao = new LoaderContentsDaoRestImpl(this, connection.getSession(), cacheHandler);
		loaderDevicesDao = new LoaderDevicesDaoRestImpl(this, connection.getSession(), cacheHandler);
		locationsDao = new LocationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediaActionsDao = new MediaActionsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediaDao = new MediaDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediaEventsDao = new MediaEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediapoolLocationsDao = new MediapoolLocationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediapoolRelationsDao = new MediapoolRelationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediaPoolsDao = new MediaPoolsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediapoolsEventsDao = new MediapoolsEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		mediaResultsDao = new MediaResultsDaoRestImpl(this, connection.getSession());
		mediaTypesDao = new MediaTypesDaoRestImpl(this, connection.getSession(), cacheHandler);
		migrationEventsDao = new MigrationEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		migrationResultsDao = new MigrationResultsDaoRestImpl(this, connection.getSession());
		migrationTasksDao = new MigrationTasksDaoRestImpl(this, connection.getSession(), cacheHandler);
		newdayEventsDao = new NewdayEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		notificationsDao = new NotificationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		operSystemsDao = new OperSystemsDaoRestImpl(this, connection.getSession(), cacheHandler);
		paramsFixDao = new ParamsFixDaoRestImpl(this, connection.getSession(), cacheHandler);
		permissionsDao = new PermissionsDaoRestImpl(this, connection.getSession(), cacheHandler);
		preferencesDao = new PreferencesDaoRestImpl(this, connection.getSession(), cacheHandler);
		profilesDao = new ProfilesDaoRestImpl(this, connection.getSession(), cacheHandler);
		replicationTypesDao = new ReplicationTypesDaoRestImpl(this, connection.getSession(), cacheHandler);
		restoreEventsDao = new RestoreEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		restoreResultsDao = new RestoreResultsDaoRestImpl(this, connection.getSession());
		restoreTasksDao = new RestoreTasksDaoRestImpl(this, connection.getSession(), cacheHandler);
		resultLblsDao = new ResultLblsDaoRestImpl(this, connection.getSession());
		resultsDao = new ResultsDaoRestImpl(this, connection.getSession());
		rolesDao = new RolesDaoRestImpl(this, connection.getSession(), cacheHandler);
		schedulesDao = new SchedulesDaoRestImpl(this, connection.getSession(), cacheHandler);
		serversDao = new ServersDaoRestImpl(this, connection.getSession(), cacheHandler);
		syntaxesDao = new SyntaxesDaoRestImpl(this, connection.getSession(), cacheHandler);
		taskEventsDao = new TaskEventsDaoRestImpl(this, connection.getSession(), cacheHandler);
		tasksDao = new TasksDaoRestImpl(this, connection.getSession(), cacheHandler);
		taskGroupsDao = new TaskGroupsDaoRestImpl(this, connection.getSession(), cacheHandler);
		taskGroupRelationsDao = new TaskGroupRelationsDaoRestImpl(this, connection.getSession(), cacheHandler);
		taskTypesDao = new TaskTypesDaoRestImpl(this, connection.getSession(), cacheHandler);
		termsDao = new TermsDaoRestImpl(this, connection.getSession(), cacheHandler);
		userSchedsDao = new UserSchedsDaoRestImpl(this, connection.getSession(), cacheHandler);
		usersDao = new UsersDaoRestImpl(this, connection.getSession(), cacheHandler);

		// Create all service objects
		infoService = new InfoServiceRestImpl(this, connection.getSession());
		// Service objects get only this object and the session, never the cache handler; the
		// session is read from the connection again for each one.
		notificationService = new NotificationServiceRestImpl(this, connection.getSession());
		mailerService = new MailerServiceRestImpl(this, connection.getSession());
		mountServiceV1 = new MountServiceV1RestImpl(this, connection.getSession());
		authService = new AuthServiceRestImpl(this, connection.getSession());
		apiKeyService = new AccessKeyApiServiceRestImpl(this, connection.getSession());
		backupsService = new BackupsServiceRestImpl(this, connection.getSession());
		browserService = new BrowserServiceRestImpl(this, connection.getSession());
		calendarsService = new CalendarsServiceRestImpl(this, connection.getSession());
		clientsService = new ClientsServiceRestImpl(this, connection.getSession());
		commandsService = new CommandsServiceRestImpl(this, connection.getSession());
		driveGroupsService = new DriveGroupsServiceRestImpl(this, connection.getSession());
		drivesService = new DrivesServiceRestImpl(this, connection.getSession());
		datastoresService = new DatastoresServiceRestImpl(this, connection.getSession());
		eventsService = new EventsServiceRestImpl(this, connection.getSession());
		licensesService = new LicensesServiceRestImpl(this, connection.getSession());
		loadersService = new LoadersServiceRestImpl(this, connection.getSession());
		migrationsService = new MigrationsServiceRestImpl(this, connection.getSession());
		mtimesService = new MtimesServiceRestImpl(this, connection.getSession());
		newdayEventsService = new NewdayEventsServiceRestImpl(this, connection.getSession());
		performanceService = new PerformanceServiceRestImpl(this, connection.getSession());
		rendererService = new RendererServiceRestImpl(this, connection.getSession());
		restoresService = new RestoresServiceRestImpl(this, connection.getSession());
		savesetService = new SavesetServiceRestImpl(this, connection.getSession());
		serverService = new ServerServiceRestImpl(this, connection.getSession());
		usersService = new UsersServiceRestImpl(this, connection.getSession());
		virtualMachinesService = new VirtualMachinesServiceRestImpl(this, connection.getSession());
		vmService = new VMServiceRestImpl(this, connection.getSession());
	}

	/**
	 * Returns the connection given to the constructor. Helpers below go through this method rather
	 * than the field for server name, time zone, session, port and settings.
	 */
	public LocalDBConns getServerConnection() {
		return connection;
	}

	/**
	 * Written out by hand: Lombok does not generate a getter when a method of the same name
	 * already exists, so this method serves the results DAO.
	 */
	public ResultsDaoRestImpl getResultsDao() {
		return this.resultsDao;
	}

	/**
	 * Hand-written like getResultsDao, so Lombok generates no second getter for the media DAO.
	 */
	public MediaDaoRestImpl getMediaDao() {
		return this.mediaDao;
	}

	/**
	 * Central error path for almost every wrapper in this class. It first drops authentication
	 * failures while the connection is suspended, then logs everything except connection losses,
	 * then passes the exception to the GUI's ExceptionHandler.
	 */
	public void handleException(Exception e) {
		// Authentication errors are ignored while the connection is suspended
		if (ConnectionState.SUSPENDED.equals(getServerConnection().getState()) && e instanceof AuthenticationException) {
			// Nothing is logged or shown in this case, so callers only see the null or default
			// value their wrapper returns.
			return;
		}
		// Connection losses skip the log entry but are still passed on below. A null exception is
		// logged with an empty message because instanceof is false for null.
		if (!(e instanceof ConnectionLostException)) {
			logger.error("handleException", LogGroup.ABORT, ErrorMessages.EXCEPTION, e,
					(e != null ? e.getMessage() : ""));
		}
		// Reached for every exception that passed the suspended check, including connection
		// losses.
		ExceptionHandler.handleException(e);
	}

	/**
	 * Gets the user settings of the connection.
	 * 
	 * @return Connection specific UserSettings object.
	 */
	public UserSettings getUserSettings() {
		// Read from the connection on every call; this class keeps no copy.
		return getServerConnection().getUserSettings();
	}

	/**
	 * Gets the system settings of the connection.
	 * 
	 * @return Connection specific SystemSettings object.
	 */
	public SystemSettings getSystemSettings() {
		// Same as getUserSettings: fetched from the connection each time.
		return getServerConnection().getSystemSettings();
	}

	/** The settings of the operating system user of this machine (created on first use). */
	private LocalMachineSettings localMachineSettings;

	/**
	 * Gets the settings of the operating system user of this machine, read from the defaults of
	 * the connection.
	 *
	 * @return Connection specific LocalMachineSettings object.
	 */
	public LocalMachineSettings getLocalMachineSettings() {
		// Created on the first call and kept; later calls return the same object without reading
		// the connection's defaults again.
		if (localMachineSettings == null) {
			localMachineSettings = new LocalMachineSettings(getServerConnection());
		}
		return localMachineSettings;
	}

	/**
	 * Older path to save a default: unlike saveDefault it shows no not-writable warning, catches
	 * every exception type and returns null after handleException.
	 */
	@Deprecated
	public Defaults persistDefault(Defaults info) {
		Defaults result = null;
		try {
			result = defaultsDao.save(info);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the client through the clients DAO; any exception, not only a service failure, is
	 * handled and gives null.
	 */
	public Clients insertClient(Clients client) {
		Clients result = null;
		try {
			result = getClientsDao().create(client);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Unlike most wrappers, a ServiceException reaches the caller here; only other exception types
	 * go to handleException, after which null is returned.
	 */
	public Locations insertLocation(Locations location) throws ServiceException {
		Locations result = null;
		try {
			result = getLocationsDao().create(location);
		} catch (ServiceException e) {
			// Rethrown explicitly because the following catch for Exception would otherwise
			// swallow it.
			throw e;
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Same split as insertLocation: service failures propagate, anything else is handled and
	 * yields null.
	 */
	public Locations updateLocation(Locations locations) throws ServiceException {
		Locations result = null;
		try {
			result = getLocationsDao().update(locations);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Relations between clients and the given location; null when the call throws.
	 */
	public List<ClientLocationRelations> getClientLocationRelationsByLocation(Long locationId) {
		List<ClientLocationRelations> result = null;
		try {
			result = getClientLocationRelationsDao().getByLocation(locationId);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Starts at 0 rather than null, so a failed call yields 0; a null answer from the DAO is still
	 * passed through as null.
	 */
	public Long getRestEolFromParamsFix() {
		Long result = 0L;
		try {
			result = getParamsFixDao().getRestEol();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * false when the update throws; otherwise whatever the DAO reports.
	 */
	public boolean updateRestEolFromParamsFix(Long eol) {
		boolean result = false;
		try {
			result = getParamsFixDao().updateRestEol(eol);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Calendar sheets from the given day on, as the DAO's getFromDay selects them.
	 */
	public List<CalSheets> getCalSheetsByStart(Date start) {
		List<CalSheets> result = null;
		try {
			result = getCalSheetsDao().getFromDay(start);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration tasks that use the given drive id as source drive or as target drive.
	 */
	public List<MigrationTasks> getMigrationTaskByDriveNum(Long id) {
		List<MigrationTasks> result = null;
		try {
			result = getMigrationTasksDao().selectBySourceDriveOrTargetDrive(id);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * true unless some create returned null. The loop stops at the first exception; commands
	 * created before it stay created and the flag keeps the value reached so far.
	 */
	public boolean saveCommands(List<Commands> commands) {
		boolean result = true;
		try {
			for (Commands command : commands) {
				if (getCommandsDao().create(command) == null) {
					result = false;
				}
			}
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Client by id; null when missing or when the call throws.
	 */
	public Clients getClient(Long id) {
		Clients result = null;
		try {
			result = getClientsDao().get(id);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media selected by the filter; null on any exception.
	 */
	public List<Media> filterMedia(MediaFilter filter) {
		List<Media> result = null;
		try {
			result = getMediaDao().filter(filter);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Results selected by the filter. Unlike getResultsFiltered, the list is not stamped with the
	 * origin server.
	 */
	public List<Results> filterResults(ResultsFilter filter) {
		List<Results> result = null;
		try {
			result = getResultsDao().filter(filter);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the account; null on any exception.
	 */
	public Accounts insertAccounts(Accounts account) {
		Accounts result = null;
		try {
			result = getAccountsDao().create(account);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * true only when the DAO's update returned a non-null object; any exception gives false.
	 */
	public boolean updateAccounts(Accounts account) {
		boolean result = false;
		try {
			result = getAccountsDao().update(account) != null;
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A NullPointerException is handled the same way as a service failure; other runtime
	 * exceptions pass through.
	 */
	public List<HwDrives> getHwDrivesByMediaPoolName(String name) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().selectByPool(name);
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drives attached to the named data store; null on any exception.
	 */
	public List<HwDrives> getHwDriveByDataStore(String name) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().getByDatastore(name);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drives of the drive group with the given id.
	 */
	public List<HwDrives> getHwDrivesByDriveGroup(Long groupId) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().getByGroup(groupId);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drives matching the given name, as a list.
	 */
	public List<HwDrives> getHwDrivesByName(String name) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().getByName(name);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Request information like UniqueId, DateString, SHA1Hash from the server.<br>
	 * When information was successfully got the method returns<br>
	 * at any case - success or failure - the waiting procedure will be canceled.
	 * 
	 * @param brandId
	 * @param datestring
	 * @param splash
	 * @param reconnect
	 * @return ServerInfoDto object
	 * @throws ServiceException
	 * @throws UnknownHostException
	 */
	public ServerInfoDto getInfo(String brandId, String gitId, String datestring, SepSplash splash, boolean reconnect)
			throws ServiceException, UnknownHostException {
		// Startup handshake with the server: the info call is repeated until it answers, the
		// failure is fatal or the retry limit is passed.
		String method = "getInfo";
		logger.start(method, brandId, gitId, datestring);
		ServerInfoDto result;
		int retry = 0;
		// Retry bound. When every attempt ends in a connection loss, the check runs before the
		// increment, so the info call is made at most 62 times before the exception is rethrown.
		int maxRetries = 60;
		// Each round ends in one of four ways: return, continue after a sleep, rethrow, or fall
		// through to the common wait or break at the bottom of the loop.
		for (;;) {
			try {
				// A non-null answer ends the method at once; a null answer falls through to the
				// wait or break at the bottom of the loop.
				result = serverService.info(brandId, gitId, datestring, true);
				if (result != null) {
					if (splash != null) {
						splash.drawSplashProgress("Connect to Master Sesam Server was successful.");
					}
					return result;
				}
			} catch (ConnectionLostException e) {
				// With maxRetries 60, retry values 0 through 60 lead to another attempt and the
				// loss seen with retry 61 is rethrown unchanged.
				if (retry > maxRetries) {
					logger.status(method, String.format("retry no. %d", retry));
					throw e;
				}
				retry++;
				if (splash != null) {
					splash.drawSplashProgress("The REST server is not yet fully started. Please wait ...");
				}
				// Default wait of 5000 ms. When the exception reports how long the server has been
				// starting, the wait fills up to 10000 ms: a duration of 3000 gives 7000 ms, while
				// 12000 keeps 5000 ms.
				long sleepTime = 5000L;
				// Only when a startup duration is reported (not -1) does the method sleep here and
				// retry at once, even in reconnect mode; otherwise control drops to the common
				// wait or break at the loop end.
				if (e.getStartupDuration() > -1) {
					long time = e.getStartupDuration();
					if (time < 10000) {
						sleepTime = 10000 - time;
					}
					try {
						Thread.sleep(sleepTime);
						continue;
					} catch (Exception ex) {
						// An interrupted sleep also leads straight to the next attempt.
						continue;
					}
				}
			} catch (ConnectionException ce) {
				// The key of the attached log message decides what happens next; a null message
				// skips all the key checks and only counts a retry.
				LogMessage logMessage = ce.getLogMessage();
				// The server does not provide the requested method
				if (logMessage != null
						&& Strings.CS.equals(logMessage.key(), ConnectionMessage.NO_SUCH_METHOD.key())) {
					// A server without the info method gets no exception but a DTO with the
					// OLD_GUISERVER update recommendation, id "incompatible" and date string
					// "INVALID", so the caller can report the mismatch.
					ServerInfoDto dto = new ServerInfoDto();
					dto.setUpdateRecommendation(UpdateRecommendation.OLD_GUISERVER);
					dto.setId("incompatible");
					dto.setDateString("INVALID");
					return dto;
				}
				// Abort in case of connection error
				if (logMessage != null && Strings.CS.equalsAny(logMessage.key(),
						ConnectionMessage.UNKNOWN_HOST.key(),
						ConnectionMessage.UNABLE_TO_CONNECT.key(),
						ConnectionMessage.UNABLE_TO_CONNECT_DB.key())) {
					// Unknown host and the two unable-to-connect keys stop the loop at once and
					// reach the caller unchanged.
					throw ce;
				}
				// Retry in case of INVALID_DATA error
				if (logMessage != null && Strings.CS.equals(logMessage.key(), ConnectionMessage.INVALID_DATA.key())) {
					// On INVALID_DATA the info call is repeated once right away; its answer is not
					// kept, only the retry counter advances, and the next loop round asks again.
					try {
						serverService.info(brandId, gitId, datestring, true);
						retry++;
					} catch (ConnectionException rce) {
						if (rce.getLogMessage() == ConnectionMessage.NO_SUCH_METHOD) {
							ServerInfoDto dto = new ServerInfoDto();
							dto.setUpdateRecommendation(UpdateRecommendation.OLD_GUISERVER);
							dto.setId("incompatible");
							dto.setDateString("INVALID");
							return dto;
						}
					} catch (Exception rmie) {
						// Any other failure of this repeated call is only printed; the loop goes
						// on.
						rmie.printStackTrace();
					}
				}
				// If nothing else helps, abort anyway
				if (retry > maxRetries) {
					// Past the limit the connection failure is replaced by a
					// ConnectionLostException naming session id, server and port, with "Cause: "
					// plus the original message when that message is not blank.
					logger.error(method, LogGroup.ABORT, ErrorMessages.EXCEPTION, ce.getMessage());
					throw new ConnectionLostException(getServerConnection().getSession().getId(),
						ConnectionMessage.UNABLE_TO_CONNECT,
						getServerConnection().getServerName(),
						getServerConnection().getPort(),
						(StringUtils.isNotBlank(ce.getMessage()) ? ("Cause: " + ce.getMessage())
								: ""));
				}
				// Below the limit the failure only produces a warning and one more retry is
				// counted.
				logger.warn(method, LogGroup.ABORT, ErrorMessages.EXCEPTION, ce.getMessage());
				retry++;
			} catch (ServiceException e) {
				// Any other service failure propagates unchanged; it is caught only after the two
				// connection exception types.
				throw e;
			} catch (Exception e) {
				// Any non-service exception is logged, passed to handleException and ends the
				// method with null.
				logger.error(method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, e.getMessage());
				handleException(e);
				return null;
			}
			try {
				// Common end of a round that neither returned nor continued: without reconnect the
				// method waits 500 ms and tries again; in reconnect mode it leaves the loop and
				// returns null.
				if (!reconnect) {
					logger.status(method, String.format("waiting %s ms", 500));
					Thread.sleep(500);
				} else {
					break;
				}
			} catch (InterruptedException e) {
				// Ignore signal
			}
		}
		// Reached only through the break in reconnect mode.
		return null;
	}

	/**
	 * Restore event by id; a NullPointerException is handled like a service failure.
	 */
	public RestoreEvents getRestoreEvent(Long id) {
		RestoreEvents result = null;
		try {
			result = getRestoreEventsDao().get(id);
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Registers for notifications through the notification service; null when it throws.
	 */
	public Boolean subscribeNotification() {
		Boolean result = null;
		try {
			result = getNotificationService().subscribe();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Notifications the notification service hands out for this session; null on failure.
	 */
	public List<NotificationInfo> getNotifications() {
		List<NotificationInfo> result = null;
		try {
			result = getNotificationService().retrieve();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Notification by id from the notifications DAO, not the service; a NullPointerException is
	 * also handled.
	 */
	public Notifications getNotification(String id) {
		Notifications result = null;
		try {
			result = getNotificationsDao().get(id);
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * true when at least one update returned non-null, so an empty list gives false. Any exception
	 * gives false at once, though updates made before it stay saved.
	 */
	public boolean updateNotifications(List<Notifications> infos) {
		int count;
		try {
			count = 0;
			for (Notifications notification : infos) {
				if (getNotificationsDao().update(notification) != null) {
					count++;
				}
			}
		} catch (Exception e) {
			handleException(e);
			return false;
		}
		return count > 0;
	}

	/**
	 * Records on the server that the user agreed to the license for the named server; null on
	 * failure.
	 */
	public Boolean saveLicenseAgreedForServer(String serverName, String userName) {
		Boolean result = null;
		try {
			result = getNotificationsDao().saveLicenseAgreedForServer(serverName, userName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Asks whether the license was agreed for the named server; null on failure, so callers must
	 * tell null from false.
	 */
	public Boolean checkLicenseAgreedForServer(String serverName) {
		Boolean result = null;
		try {
			result = getNotificationsDao().checkLicenseAgreedForServer(serverName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Every notification row; null on failure.
	 */
	public List<Notifications> getAllNotifications() {
		List<Notifications> result = null;
		try {
			result = getNotificationsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Notifications selected by the filter; null on failure.
	 */
	public List<Notifications> getNotificationsFiltered(NotificationsFilter filter) {
		List<Notifications> result = null;
		try {
			result = getNotificationsDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Notifications not yet acknowledged, as the DAO selects them.
	 */
	public List<Notifications> getNotAcknowledged() {
		List<Notifications> result = null;
		try {
			result = getNotificationsDao().getNotAcknowledged();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Notifications already acknowledged.
	 */
	public List<Notifications> getAcknowledged() {
		List<Notifications> result = null;
		try {
			result = getNotificationsDao().getAcknowledged();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Asks the DAO to mark closed notifications as resolved; null on failure.
	 */
	public Boolean updateNotificationWithActionCloseToResolved() {
		Boolean result = null;
		try {
			result = getNotificationsDao().resolveClosed();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Marks the listed notification ids as resolved in the given user's name.
	 */
	public Boolean updateNotificationSetAcknowledgedToResolved(List<Long> notificationIDs, String user) {
		Boolean result = null;
		try {
			result = getNotificationsDao().setResolved(notificationIDs, user);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stores a new acknowledge comment and returns the notification the DAO answers with.
	 */
	public Notifications updateNotificationAckComment(String id, String comment) {
		Notifications result = null;
		try {
			result = getNotificationsDao().updateAckComment(id, comment);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Acknowledges one notification; laterDate is passed on with the acknowledge kind and user.
	 */
	public Boolean acknowledgeNotification(String id, NotificationsAcknowledged acknowledged, String user, Date laterDate) {
		Boolean result = null;
		try {
			result = getNotificationsDao().acknowledge(id, acknowledged, user, laterDate);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A null event returns false without a server call.
	 */
	public boolean deleteNewdayEvent(NewdayEvents event) {
		if (event == null) {
			return false;
		}
		Boolean result = null;
		try {
			result = getNewdayEventsDao().remove(event.getId()) != null;
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		// result is null only after a handled exception, which is reported as false here.
		return (result != null ? result : Boolean.FALSE);
	}

	/**
	 * Sets the current connection's server name as origin on each element, in place. Null or empty
	 * lists are left untouched; every result list query below that stamps its rows goes through
	 * here.
	 */
	private void setServerInResults(List<? extends MultiServer> results) {
		if (CollectionUtils.isEmpty(results)) {
			return;
		}
		String serverName = getServerConnection().getServerName();
		// Assertion only; with assertions disabled a blank name is stamped as it is.
		assert StringUtils.isNotBlank(serverName);
		results.forEach(r -> r.setOriginServer(serverName));
	}

	/**
	 * Removes by name in list order; the first exception stops the loop and names removed before
	 * it stay removed.
	 */
	public Boolean removeCommands(List<String> removed) {
		try {
			for (String name : removed) {
				getCommandsDao().remove(name);
			}
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return true;
	}

	/**
	 * false when the rename throws, true otherwise.
	 */
	public Boolean renameCommand(String original, String newName) {
		try {
			getCommandsDao().rename(original, newName);
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
			return false;
		}
		return true;
	}

	/**
	 * Tasks as the results DAO derives them from stored results.
	 */
	public List<Tasks> getTasksFromResults() {
		List<Tasks> result = null;
		try {
			result = getResultsDao().getTasksFromResults();
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stops at the first relation whose removal returns null and reports false; relations removed
	 * before that stay removed.
	 */
	public Boolean removeMediapoolRelations(List<MediapoolRelations> rels) {
		try {
			for (MediapoolRelations rel : rels) {
				if (getMediapoolRelationsDao().removeByObject(rel) == null) {
					return false;
				}
			}
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
			return false;
		}
		return true;
	}

	/**
	 * Each relation is replaced by removing and recreating it. A null from either step ends with
	 * false, and a relation whose removal succeeded but whose creation failed is left removed.
	 */
	public Boolean saveMediapoolRelations(List<MediapoolRelations> updated) {
		try {
			for (MediapoolRelations rel : updated) {
				if (getMediapoolRelationsDao().removeByObject(rel) != null) {
				    if (getMediapoolRelationsDao().create(rel) == null) {
				    	return false;
				    }
		    	} else {
		    		return false;
		    	}

			}
		} catch (Exception e) {
			handleException(e);
			return false;
		}
		return true;
	}

	/**
	 * Forced removal of the drive with the force-remove-data option set; a non-null id from the
	 * DAO counts as success and a handled exception gives false.
	 */
	public boolean deleteDriveForce(Long driveNum) {
		Boolean result = null;
		try {
			Long retVal = getHwDrivesDao().forceRemove(driveNum,
					ForcedDeletableDto.builder().withForceRemoveData(true).build());
			if (retVal != null) {
				result = true;
			}
			return result;
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
			return false;
		}
	}

	/**
	 * Relations of the named media pool; null on any exception.
	 */
	public List<MediapoolRelations> getMediapoolRelations(String name) {
		List<MediapoolRelations> relations = null;
		try {
			relations = getMediapoolRelationsDao().getByMediapool(name);
		} catch (Exception e) {
			handleException(e);
		}
		return relations;
	}

	/**
	 * A null event reaches the catch for Exception, is handled and gives false.
	 */
	public boolean deleteMigrationEvent(MigrationEvents migrationEvents) {
		boolean result = false;
		try {
			result = getMigrationEventsDao().remove(migrationEvents.getId()) != null;
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Calendar in the server's time zone holding the server's current time; if the server call
	 * throws, the local clock value read first is kept.
	 */
	public Calendar currentCalendar() {
		// Fallback value, taken before the server is asked.
		Long result = System.currentTimeMillis();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeZone(getServerConnection().getTimeZone());
		try {
			result = getServerService().currentTime();
		} catch (ServiceException e) {
			handleException(e);
		}
		// Whichever time won, the calendar presents it in the server's zone.
		calendar.setTimeInMillis(result);
		return calendar;
	}

	/**
	 * Returns a Date whose rendering in the client's default zone shows the server's wall clock,
	 * using raw offsets only, so daylight saving time is not taken into account.
	 */
	public Date currentTime() {
		if (getServerConnection().getTimeZone() == null) {
			// Without a server time zone the local clock is returned unshifted and the server is
			// not asked.
			return new Date();
		}
		// Example: server at UTC+1 (3600000 ms) and client at UTC (0) give diff 3600000, so the
		// returned Date is one hour ahead of the server's instant.
		int diff = getServerConnection().getTimeZone().getRawOffset()
				- TimeZone.getDefault().getRawOffset();
		return new Date(currentCalendar().getTimeInMillis() + diff);
	}

	/*
	 * Shift a client time by the offset between server and client time zone
	 */
	public Date serverTime(Date clientDate) {
		// Inverse of the shift in currentTime: with diff 3600000 a date showing the server's wall
		// clock moves one hour back to the real instant.
		int diff = getServerConnection().getTimeZone().getRawOffset()
				- TimeZone.getDefault().getRawOffset();
		return new Date(clientDate.getTime() - diff);
	}

	/**
	 * Drops entries made for immediate starts and restarts (names beginning "Immediate_" or
	 * "Restart_", case-sensitive) and entries whose visible flag is explicitly false. A null
	 * visible flag or a null name keeps the entry; a null list stays null; otherwise a new list is
	 * returned.
	 */
	private <T extends IEventsEntity> List<T> filterImmediates(List<T> events) {
		if (events == null) {
			return null;
		} else {
			return events.stream().filter(e -> (!Strings.CS.startsWithAny(e.getName(), "Immediate_", "Restart_") && !Boolean.FALSE.equals(e.getVisible()))).collect(Collectors.toList());
		}
	}

	/**
	 * All command events minus immediate, restart and invisible ones.
	 */
	public List<CommandEvents> getCommandEvents() {
		List<CommandEvents> result = null;
		try {
			result = filterImmediates(getCommandEventsDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Single lookup by id is not filtered, so an immediate event can still be read this way.
	 */
	public CommandEvents getCommandEvent(Long id) {
		CommandEvents result = null;
		try {
			result = getCommandEventsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Command events of one command, filtered like getCommandEvents.
	 */
	public List<CommandEvents> getCommandEventsByCommand(String command) {
		List<CommandEvents> result = null;
		try {
			result = filterImmediates(getCommandEventsDao().getByCommand(command));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Command events belonging to the given term, filtered.
	 */
	public List<CommandEvents> getCommandEventsByTerm(Terms term) {
		List<CommandEvents> result = null;
		try {
			result = filterImmediates(getCommandEventsDao().getByTerm(term));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Command events of the named schedule, filtered.
	 */
	public List<CommandEvents> getCommandEventsBySchedule(String schedule) {
		List<CommandEvents> result = null;
		try {
			result = filterImmediates(getCommandEventsDao().getBySchedule(schedule));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Null when the removal throws; false when the DAO returns null.
	 */
	public Boolean deleteCommandEvent(Long id) {
		Boolean result = null;
		try {
			result = getCommandEventsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Builds one start request for the event and returns the first answer, or null when the answer
	 * list is empty or a service failure was handled.
	 */
	public StartCommandResultDto startOfCommandEvent(Long eventId, Date start, Long duration, Long prio)
			throws ObjectNotFoundException {
		StartCommandResultDto result = null;
		try {
			StartCommandDto startDto = StartCommandDto.builder().withEventId(eventId).withStartTime(start)
					.withDuration(duration).withPriority(prio).build();
			// An empty answer list becomes null through orElse.
			result = commandsService.start(List.of(startDto)).stream().findFirst().orElse(null);
		} catch (ServiceException e) {
			// The type check inside the ServiceException catch lets a missing event reach the
			// caller while all other service failures are handled.
			if (e instanceof ObjectNotFoundException) {
				throw (ObjectNotFoundException) e;
			}
			handleException(e);
		}
		return result;
	}

	/**
	 * Starts from a DTO derived from the event and overrides start time, duration, lifetime and
	 * priority with the arguments.
	 */
	public StartCommandResultDto immediateStartOfCommandEvent(CommandEvents event, Date start, Long duration, Long lifeTime, Long priority)
			throws InvalidValueException {
		StartCommandResultDto result = null;
		try {
			StartCommandDto dto = StartCommandDto.fromCommandEvent(event);
			dto.setStartTime(start);
			dto.setDuration(duration);
			dto.setLifetime(lifeTime);
			dto.setPriority(priority);
			result = commandsService.start(List.of(dto)).stream().findFirst().orElse(null);
		} catch (InvalidValueException e) {
			// An invalid value reaches the caller; other service failures are handled and give
			// null.
			throw e;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All media pool events, filtered; a NullPointerException is handled too.
	 */
	public List<MediapoolsEvents> getMediapoolsEvents() {
		List<MediapoolsEvents> result = null;
		try {
			result = filterImmediates(getMediapoolsEventsDao().getAll());
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pool events of the given term, filtered.
	 */
	public List<MediapoolsEvents> getMediapoolsEventsByTerm(Terms term) {
		List<MediapoolsEvents> result = null;
		try {
			result = filterImmediates(getMediapoolsEventsDao().getByTerm(term));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pool events of the named schedule, filtered.
	 */
	public List<MediapoolsEvents> getMediapoolsEventsBySchedule(String schedule) {
		List<MediapoolsEvents> result = null;
		try {
			result = filterImmediates(getMediapoolsEventsDao().getBySchedule(schedule));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pool events of the named pool, filtered; also handles NullPointerException.
	 */
	public List<MediapoolsEvents> getMediapoolsEventsByMediaPool(String name) {
		List<MediapoolsEvents> result = null;
		try {
			result = filterImmediates(getMediapoolsEventsDao().getByMediaPool(name));
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All migration events minus immediate, restart and invisible ones.
	 */
	public List<MigrationEvents> getMigrationEvents() {
		List<MigrationEvents> result = null;
		try {
			result = filterImmediates(getMigrationEventsDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration events of the given term, filtered.
	 */
	public List<MigrationEvents> getMigrationEventsByTerm(Terms term) {
		List<MigrationEvents> result = null;
		try {
			result = filterImmediates(getMigrationEventsDao().getByTerm(term));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration events of the named schedule, filtered.
	 */
	public List<MigrationEvents> getMigrationEventsBySchedule(String schedule) {
		List<MigrationEvents> result = null;
		try {
			result = filterImmediates(getMigrationEventsDao().getBySchedule(schedule));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Server-side filter first, then the immediate and invisible entries are removed here.
	 */
	public List<MigrationEvents> getMigrationEventsFiltered(MigrationEventsFilter filter) {
		List<MigrationEvents> result = null;
		try {
			result = filterImmediates(getMigrationEventsDao().filter(filter));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All newday events, filtered the same way.
	 */
	public List<NewdayEvents> getNewdayEvents() {
		List<NewdayEvents> result = null;
		try {
			result = filterImmediates(getNewdayEventsDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Newday events of the given term, filtered.
	 */
	public List<NewdayEvents> getNewdayEventsByTerm(Terms term) {
		List<NewdayEvents> result = null;
		try {
			result = filterImmediates(getNewdayEventsDao().getByTerm(term));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Newday events of the named schedule, filtered.
	 */
	public List<NewdayEvents> getNewdayEventsBySchedule(String schedule) {
		List<NewdayEvents> result = null;
		try {
			result = filterImmediates(getNewdayEventsDao().getBySchedule(schedule));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Newday events selected by the filter, then stripped of immediate and invisible ones.
	 */
	public List<NewdayEvents> getNewdayEventsFiltered(EventsFilter filter) {
		List<NewdayEvents> result = null;
		try {
			result = filterImmediates(getNewdayEventsDao().filter(filter));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All restore events, filtered.
	 */
	public List<RestoreEvents> getRestoreEvents() {
		List<RestoreEvents> result = null;
		try {
			result = filterImmediates(getRestoreEventsDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore events of the given term, filtered.
	 */
	public List<RestoreEvents> getRestoreEventsByTerm(Terms term) {
		List<RestoreEvents> result = null;
		try {
			result = filterImmediates(getRestoreEventsDao().getByTerm(term));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore events of the named schedule, filtered.
	 */
	public List<RestoreEvents> getRestoreEventsBySchedule(String schedule) {
		List<RestoreEvents> result = null;
		try {
			result = filterImmediates(getRestoreEventsDao().getBySchedule(schedule));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All task events, filtered.
	 */
	public List<TaskEvents> getTaskEvents() {
		List<TaskEvents> result = null;
		try {
			result = filterImmediates(getTaskEventsDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Task events of the given term, filtered.
	 */
	public List<TaskEvents> getTaskEventsByTerm(Terms term) {
		List<TaskEvents> result = null;
		try {
			result = filterImmediates(getTaskEventsDao().getByTerm(term));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Task events of the named schedule, filtered.
	 */
	public List<TaskEvents> getTaskEventsBySchedule(String schedule) {
		List<TaskEvents> result = null;
		try {
			result = filterImmediates(getTaskEventsDao().getBySchedule(schedule));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Task events matching the name, filtered afterwards, so an immediate event of that name is
	 * not returned.
	 */
	public List<TaskEvents> getTaskEventsByName(String name) {
		List<TaskEvents> result = null;
		try {
			result = filterImmediates(getTaskEventsDao().getByName(name));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Task events selected by the filter, then stripped of immediate and invisible ones.
	 */
	public List<TaskEvents> getTaskEventsFiltered(TaskEventsFilter filter) {
		List<TaskEvents> result = null;
		try {
			result = filterImmediates(getTaskEventsDao().filter(filter));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Read through the connection's access object, not through any DAO or service held here; no
	 * exception handling is added.
	 */
	public String getCurrentGLBVDay() {
		return getServerConnection().getAccess().getCurrentGLBVDay();
	}

	/**
	 * Same route as getCurrentGLBVDay.
	 */
	public String getGLBVYesterday() {
		return getServerConnection().getAccess().getGLBVYesterday();
	}

	/**
	 * Forced removal of the task with null options; false when the DAO returns null or the call
	 * throws.
	 */
	public boolean deleteTaskForce(String name) {
		boolean result = false;
		try {
			result = getTasksDao().forceRemove(name, null) != null;
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Rename answer of the accounts DAO; null on failure.
	 */
	public Boolean renameAccounts(String original, String newName) {
		Boolean result = null;
		try {
			result = getAccountsDao().rename(original, newName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Rename answer of the restore tasks DAO; null on failure.
	 */
	public Boolean renameRestoreTasks(String original, String newName) {
		Boolean result = null;
		try {
			result = getRestoreTasksDao().rename(original, newName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Unique id reported by the server service; null on failure.
	 */
	public String getUniqueId() {
		String result = null;
		try {
			result = getServerService().getUniqueId();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A missing selection file reaches the caller as ObjectNotFoundException, so it can be told
	 * apart from a handled failure that returns null.
	 */
	public List<SepFileItem> getSelectionFile(String name) throws ObjectNotFoundException {
		List<SepFileItem> result = null;
		try {
			result = getServerService().getSelection(name);
		} catch (ObjectNotFoundException e) {
			throw e;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Returns all media pool locations.
	 */
	public List<MediapoolLocations> getLocations() {
		List<MediapoolLocations> locations = null;
		try {
			locations = getMediapoolLocationsDao().getAll();
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return locations;
	}

	/**
	 * The locale is sent as its language tag, e.g. Locale.GERMANY becomes "de-DE"; a null locale
	 * throws before the try block can help.
	 */
	public List<String> getEulaFile(Locale locale) {
		List<String> result = null;
		try {
			result = getServerService().getEulaFile(locale.toLanguageTag());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * No try block: every failure of sending reaches the caller. The second argument passed to
	 * send is null.
	 */
	public Boolean sendMail(MailerDto mailparam) throws ServiceException {
		return getMailerService().send(mailparam, null);
	}

	/**
	 * Removes the media by name; false on failure or a null answer.
	 */
	public boolean deleteMedia(Media media) {
		boolean result = false;
		try {
			result = getMediaDao().remove(media.getName()) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Forced removal by name with the Boolean.FALSE option; false on failure.
	 */
	public boolean forceDeleteMedia(Media media) {
		boolean result = false;
		try {
			result = getMediaDao().forceRemove(media.getName(), Boolean.FALSE) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Tape media on which the given backup is locked, as the backups service reports them.
	 */
	public List<BackupMediaResultDto> getTapeMediaWhereBackupIsLocked(String backupId) {
		List<BackupMediaResultDto> result = null;
		try {
			result = getBackupsService().getTapeMediaWhereBackupIsLocked(backupId);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * -1 marks a failed call or a null count, so 0 stays a genuine empty result; the next four
	 * count methods follow the same rule.
	 */
	public int getResultsCountFiltered(ResultsFilter filter) {
		int result = -1;
		try {
			Integer count = getResultsDao().count(filter);
			if (count != null) {
				result = count;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration result count with the -1 failure marker.
	 */
	public int getMigrationResultsCountFiltered(MigrationResultsFilter filter) {
		int result = -1;
		try {
			Integer count = getMigrationResultsDao().count(filter);
			if (count != null) {
				result = count;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media result count with the -1 failure marker.
	 */
	public int getMediaResultsCountFiltered(MediaResultsFilter filter) {
		int result = -1;
		try {
			Integer count = getMediaResultsDao().count(filter);
			if (count != null) {
				result = count;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore result count with the -1 failure marker.
	 */
	public int getRestoreResultsCountFiltered(RestoreResultsFilter filter) {
		int result = -1;
		try {
			Integer count = getRestoreResultsDao().count(filter);
			if (count != null) {
				result = count;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All-results count with the -1 failure marker.
	 */
	public int getAllResultsCountFiltered(AllResultsFilter filter) {
		int result = -1;
		try {
			Integer count = getAllResultsDao().count(filter);
			if (count != null) {
				result = count;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Asks the licenses service with an empty request; null when the output is blank or the call
	 * fails.
	 */
	public String getLicense() {
		String retVal = null;
		try {
			ResultLicenseDto dto = getLicensesService().getLicense(GetLicenseDto.builder().build());
			if (dto != null && StringUtils.isNotBlank(dto.getOutput())) {
				retVal = dto.getOutput();
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return retVal;
	}

	/**
	 * Unmounts the mount session; null on failure.
	 */
	public Boolean mountSessionUmount(String sessionId) {
		Boolean result = null;
		try {
			result = getMountServiceV1().umountSession(sessionId);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Log lines of the mount session; null on failure.
	 */
	public List<String> getMountLog(String sessionId) {
		List<String> result = null;
		try {
			result = getMountServiceV1().getMountLog(sessionId);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Passes null for the seventh parameter of copyFiles. result starts at false, so a handled
	 * failure yields false rather than null.
	 */
	public Boolean mountCopyFiles(String sessionId, String restoreTask, String proxy, Long clientId, String restoreTarget,
			String mode, String iFace, String mountDir, String selFiles) {
		Boolean result = false;
		try {
			result = getMountServiceV1().copyFiles(sessionId, restoreTask, proxy, clientId, restoreTarget, mode, null, iFace, mountDir, selFiles);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updated command as the DAO returns it; null on failure.
	 */
	public Commands updateCommand(Commands command) {
		Commands result = null;
		try {
			result = getCommandsDao().update(command);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Schedule by name; null when missing or on failure.
	 */
	public Schedules getSchedule(String name) {
		Schedules result = null;
		try {
			result = getSchedulesDao().get(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Get the corresponding schedule for an given event.
	 *
	 * @param event
	 * @return
	 */
	public Schedules getSchedule(IEventsEntity event) {
		// Assertion only; a null event otherwise fails at the id read below.
		assert event != null;
		// Query by event id
		Schedules schedule = null;
		// A saved event has an id, so the events service is asked first for the schedule linked to
		// it.
		if (event.getId() != null) {
			try {
				// Failures here are swallowed: no handleException, no dialog; the method goes on
				// to the fallback.
				schedule = getEventsService().getScheduleForEvent(event.getId());
			} catch (ServiceException e) {}
		}
		// If in case of an NEW event -> query by schedule name
		if (schedule == null && StringUtils.isNotBlank(event.getScheduleName())) {
			try {
				// Also swallowed, so a missing schedule simply comes back as null.
				schedule = getSchedulesDao().get(event.getScheduleName());
			} catch (ServiceException e) {}
		}
		return schedule;
	}

	/**
	 * Task event by id; null on failure.
	 */
	public TaskEvents getTaskEvent(Long id) {
		TaskEvents result = null;
		try {
			result = getTaskEventsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pool event by id; not filtered.
	 */
	public MediapoolsEvents getMediapoolsEvent(Long id) {
		MediapoolsEvents result = null;
		try {
			result = getMediapoolsEventsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Interfaces of the named drive group.
	 */
	public List<Interfaces> getINamesFromInterfaces(String grpName) {
		List<Interfaces> result = null;
		try {
			result = getInterfacesDao().getByDriveGroup(grpName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes one calendar sheet by id; false when the DAO returns null.
	 */
	public Boolean deleteFromCalSheets(Long idValue) {
		Boolean result = null;
		try {
			result = getCalSheetsDao().removeById(idValue) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Asks the terms DAO for its next id; null on failure.
	 */
	public Long getMaxIdFromTerms() {
		Long result = null;
		try {
			result = getTermsDao().getNextId();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Newday event by id; not filtered.
	 */
	public NewdayEvents getNewdayEvent(Long id) {
		NewdayEvents result = null;
		try {
			result = getNewdayEventsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive by id; null on failure.
	 */
	public HwDrives getHwDrive(Long id) {
		HwDrives result = null;
		try {
			result = getHwDrivesDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Contents of the loader with the given number.
	 */
	public List<LoaderContents> getLoaderContents(Long loaderNum) {
		List<LoaderContents> result = null;
		try {
			result = getLoaderContentsDao().getByLoader(loaderNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All task groups; null on failure.
	 */
	public List<TaskGroups> getTaskGroups() {
		List<TaskGroups> result = null;
		try {
			result = getTaskGroupsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Groups the named task belongs to.
	 */
	public List<TaskGroups> getTaskGroupsByTask(String task) {
		List<TaskGroups> result = null;
		try {
			result = getTaskGroupsDao().getByTask(task);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Filters terms on their schedule name rather than their own name, with the same prefixes and
	 * visibility rule as filterImmediates; a null or empty list is returned as given.
	 */
	private List<Terms> filterImmediateTerms(List<Terms> terms) {
		if (CollectionUtils.isEmpty(terms)) {
			return terms;
		}
		return terms.stream()
				.filter(t -> (!Strings.CS.startsWithAny(t.getSchedule(), "Immediate_", "Restart_") && !Boolean.FALSE.equals(t.getVisible())))
				.collect(Collectors.toList());
	}

	/**
	 * Terms of the next executions minus immediate and invisible ones; getActiveSchedules returns
	 * the same query unfiltered.
	 */
	public List<Terms> getActiveTerms() {
		List<Terms> result = null;
		try {
			result = filterImmediateTerms(getTermsDao().getNextExec());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All terms, filtered the same way.
	 */
	public List<Terms> getAllTerms() {
		List<Terms> result = null;
		try {
			result = filterImmediateTerms(getTermsDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Overload that unwraps the entity's id and deletes through the id variant.
	 */
	public Boolean deleteTaskEvent(TaskEvents id) {
		return deleteTaskEvent(id.getId());
	}

	/**
	 * Unwraps the command event's id.
	 */
	public Boolean deleteCommandEvent(CommandEvents id) {
		return deleteCommandEvent(id.getId());
	}

	/**
	 * Unwraps the restore event's id.
	 */
	public Boolean deleteRestoreEvent(RestoreEvents id) {
		return deleteRestoreEvent(id.getId());
	}

	/**
	 * false when the DAO returns null, null when the removal throws.
	 */
	public Boolean deleteTaskEvent(Long id) {
		Boolean result = null;
		try {
			result = getTaskEventsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Same outcome rules as deleteTaskEvent.
	 */
	public Boolean deleteRestoreEvent(Long id) {
		Boolean result = null;
		try {
			result = getRestoreEventsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Same prefix and visibility rule as filterImmediates, applied to schedule names.
	 */
	private List<Schedules> filterImmediateSchedule(List<Schedules> schedules) {
		if (CollectionUtils.isEmpty(schedules)) {
			return schedules;
		}
		return schedules.stream()
				.filter(t -> (!Strings.CS.startsWithAny(t.getName(), "Immediate_", "Restart_") && !Boolean.FALSE.equals(t.getVisible())))
				.collect(Collectors.toList());
	}

	/**
	 * All schedules minus immediate, restart and invisible ones.
	 */
	public List<Schedules> getSchedules() {
		List<Schedules> result = null;
		try {
			result = filterImmediateSchedule(getSchedulesDao().getAll());
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Filtered on the server and then here; filterSchedules returns the server's answer without
	 * this step.
	 */
	public List<Schedules> getSchedulesFiltered(SchedulesFilter filter) {
		List<Schedules> result = null;
		try {
			result = filterImmediateSchedule(getSchedulesDao().filter(filter));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All drive groups; null on failure.
	 */
	public List<DriveGroups> getDriveGroups() {
		List<DriveGroups> result = null;
		try {
			result = getDriveGroupsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * false when the DAO returns null, null on failure.
	 */
	public Boolean deleteDriveGroups(Long id) {
		Boolean result = null;
		try {
			result = getDriveGroupsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the loader by number; same outcome rules.
	 */
	public Boolean deleteHwLoader(Long loaderNum) {
		Boolean result = null;
		try {
			result = getHwLoadersDao().remove(loaderNum) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Location by id; not subject to the type filter of getAllLocations.
	 */
	public Locations getLocation(Long id) {
		Locations result = null;
		try {
			result = getLocationsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore results selected by the filter, stamped with the current server name.
	 */
	public List<RestoreResults> getRestoreResults(RestoreResultsFilter filter) {
		List<RestoreResults> result = null;
		try {
			result = getRestoreResultsDao().filter(filter);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All accounts; null on failure.
	 */
	public List<Accounts> getAccounts() {
		List<Accounts> result = null;
		try {
			result = getAccountsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Default rows stored for the given user name.
	 */
	public List<Defaults> getDefaults(String userName) {
		List<Defaults> result = null;
		try {
			result = getDefaultsDao().getByUser(userName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * removeIfAlone answers for the media type; null on failure.
	 */
	public Boolean deleteMediaType(String mediaTyp) {
		Boolean result = null;
		try {
			result = getMediaTypesDao().removeIfAlone(mediaTyp);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All capacity rows.
	 */
	public List<Capacities> getCapacities() {
		List<Capacities> result = null;
		try {
			result = getCapacitiesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All drive types.
	 */
	public List<DriveTypes> getDriveTypes() {
		List<DriveTypes> result = null;
		try {
			result = getDriveTypesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Capacities for one combination of media type and drive type.
	 */
	public List<Capacities> getByMediaTypeAndDriveType(String mediaType, String driveType) {
		List<Capacities> result = null;
		try {
			result = getCapacitiesDao().getByMediaTypeAndDriveType(mediaType, driveType);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All media types.
	 */
	public List<MediaTypes> getMediaTypes() {
		List<MediaTypes> result = null;
		try {
			result = getMediaTypesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media type by name.
	 */
	public MediaTypes getMediaTypeByName(String name) {
		MediaTypes result = null;
		try {
			result = getMediaTypesDao().get(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the capacity row.
	 */
	public Capacities insertCapacity(Capacities capacity) {
		Capacities result = null;
		try {
			result = getCapacitiesDao().create(capacity);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Goes through persist rather than update.
	 */
	public Capacities updateCapacity(Capacities capacity) {
		Capacities result = null;
		try {
			result = getCapacitiesDao().persist(capacity);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Builds the composite key from drive type and media type and returns the key the DAO reports
	 * as removed.
	 */
	public CapacitiesKey deleteCapacity(String mediaTyp, String driveTyp) {
		CapacitiesKey result = null;
		try {
			CapacitiesKey key = new CapacitiesKey();
			key.setDriveType(driveTyp);
			key.setMediaType(mediaTyp);
			result = getCapacitiesDao().remove(key);
		} catch (NullPointerException | ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the drive type.
	 */
	public DriveTypes insertDriveType(DriveTypes driveType) {
		DriveTypes result = null;
		try {
			result = getDriveTypesDao().create(driveType);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the media type.
	 */
	public MediaTypes insertMediaType(MediaTypes mediaType) {
		MediaTypes result = null;
		try {
			result = getMediaTypesDao().create(mediaType);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}


	/**
	 * Removes the server row by name; false when the DAO returns null.
	 */
	public Boolean deleteServer(String name) {
		Boolean result = null;
		try {
			result = getServersDao().remove(name) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All operating system rows.
	 */
	public List<OperSystems> getOperSystems() {
		List<OperSystems> result = null;
		try {
			result = getOperSystemsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Server row by name.
	 */
	public Servers getServer(String name) {
		Servers result = null;
		try {
			result = getServersDao().get(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All server rows.
	 */
	public List<Servers> getServers() {
		List<Servers> result = null;
		try {
			result = getServersDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Saves the server row through persist.
	 */
	public Servers persistServer(Servers server) {
		Servers result = null;
		try {
			result = getServersDao().persist(server);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the account by name.
	 */
	public Boolean deleteAccount(String accountName) {
		Boolean result = null;
		try {
			result = getAccountsDao().remove(accountName) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Account by name.
	 */
	public Accounts getAccount(String accountName) {
		Accounts result = null;
		try {
			result = getAccountsDao().get(accountName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restartable results between from and to for one client, stamped with the current server
	 * name.
	 */
	public List<Results> getRestartable(Date from, Date to, String client) {
		List<Results> result = null;
		try {
			result = getResultsDao().getRestartable(from, to, client);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Result by saveset name; not stamped.
	 */
	public Results getResult(String saveset) {
		Results result = null;
		try {
			result = getResultsDao().get(saveset);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Result labels selected by the filter.
	 */
	public List<ResultLbls> getLabelFromResultLbls(ResultLblsFilter filter) {
		List<ResultLbls> result = null;
		try {
			result = getResultLblsDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore task by name.
	 */
	public RestoreTasks getRestoreTask(String restoreTaskName) {
		RestoreTasks result = null;
		try {
			result = getRestoreTasksDao().get(restoreTaskName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A blank name returns null without a request.
	 */
	public Tasks getTask(String taskName) {
		Tasks result = null;
		if (StringUtils.isNotBlank(taskName)) {
			try {
				result = getTasksDao().get(taskName);
			} catch (ServiceException e) {
				handleException(e);
			}
		}
		return result;
	}

	/**
	 * Interfaces of all clients that own one of the given drives, merged into one list.
	 */
	public List<Interfaces> getINamesFromInterfacesAndHwDrives(List<HwDrives> drives) {
		Set<Interfaces> result = null;
		try {
			Set<Long> clientIds = null;
			// Collects the distinct ids of drives that have a client with an id; drives without
			// one are skipped.
			if (drives != null) {
				clientIds = drives.stream()
						.filter(d -> d.getClient() != null && d.getClient().getId() != null)
						.map(d -> d.getClient().getId())
						.collect(Collectors.toSet());
			}

			if (clientIds != null) {
				// A HashSet merges interfaces reported for several clients, so duplicates are
				// dropped by the equals and hashCode of Interfaces and the order is lost.
				result = new HashSet<>();
				for (Long clientId : clientIds) {
					// One request per distinct client id, made with a Clients object built from
					// the id alone.
					List<Interfaces> ifaces = getInterfacesDao().getByClient(new Clients(clientId));
					if (CollectionUtils.isNotEmpty(ifaces)) {
						result.addAll(ifaces);
					}
				}
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		List<Interfaces> ifaces = null;
		// Null drives give null; a handled failure still returns the interfaces collected before
		// it.
		if (result != null) {
			ifaces = new ArrayList<>(result);
		}
		return ifaces;
	}

	/**
	 * Removes interfaces by task event for the client id; null on failure.
	 */
	public Boolean deleteInterfacesByTaskEvents(Long clientId) {
		Boolean result = null;
		try {
			result = getInterfacesDao().removeByTaskEvent(clientId);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Interfaces of one client, queried with a Clients object built from the id.
	 */
	public List<Interfaces> getInterfaces(Long clientId) {
		List<Interfaces> result = null;
		try {
			result = getInterfacesDao().getByClient(new Clients(clientId));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stored through persist.
	 */
	public Interfaces insertInterface(Interfaces interFace) {
		Interfaces result = null;
		try {
			result = getInterfacesDao().persist(interFace);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updated client; null on failure.
	 */
	public Clients updateClient(Clients client) {
		Clients result = null;
		try {
			result = getClientsDao().update(client);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drives of the given loader.
	 */
	public List<HwDrives> getDriveNumsFromHwDrivesByLoaderNum(Long loaderNum) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().getByLoader(loaderNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Loader by number.
	 */
	public HwLoaders getHwLoader(Long loaderNum) {
		HwLoaders result = null;
		try {
			result = getHwLoadersDao().get(loaderNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Next id from the loaders DAO.
	 */
	public Long getMaxLoaderNumFromHwLoaders() {
		Long result = null;
		try {
			result = getHwLoadersDao().getNextId();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the loader.
	 */
	public HwLoaders insertHwLoader(HwLoaders hwLoader) {
		HwLoaders result = null;
		try {
			result = getHwLoadersDao().create(hwLoader);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the loader.
	 */
	public HwLoaders updateHwLoader(HwLoaders hwLoader) {
		HwLoaders result = null;
		try {
			result = getHwLoadersDao().update(hwLoader);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore tasks selected by the filter.
	 */
	public List<RestoreTasks> getRestoreTasks(RestoreTasksFilter filter) {
		List<RestoreTasks> result = null;
		try {
			result = getRestoreTasksDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Only the names of the restore tasks the filter selects.
	 */
	public List<String> getAllRestoreTaskNames(RestoreTasksFilter filter) {
		List<String> result = null;
		try {
			result = getRestoreTasksDao().filterNames(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All drives.
	 */
	public List<HwDrives> getHwDrives() {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A rejected creation reaches the caller as OperationNotPossibleException; other service
	 * failures give null.
	 */
	public HwDrives insertHwDrive(HwDrives hwDrive) throws OperationNotPossibleException {
		HwDrives result = null;
		try {
			result = getHwDrivesDao().create(hwDrive);
		} catch (OperationNotPossibleException e) {
			throw e;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the drive.
	 */
	public HwDrives updateHwDrive(HwDrives hwDrive) {
		HwDrives result = null;
		try {
			result = getHwDrivesDao().update(hwDrive);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stores several drives in one call through persistMulti.
	 */
	public List<HwDrives> persistHwDrives(List<HwDrives> drives) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().persistMulti(drives);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Looks up the pool location of each relation of the media pool.
	 */
	public List<MediapoolLocations> getLocationsFromMediapoolRelation(String mediapool) {
		try {
			List<MediapoolRelations> relation = getMediapoolRelationsDao().getByMediapool(mediapool);
			List<MediapoolLocations> result = new ArrayList<>();
			for (MediapoolRelations rel : relation) {
				try {
					// A missing location or a failure for one relation is skipped silently, so the
					// list may be shorter than the relations or empty.
					MediapoolLocations mpLocation = getMediapoolLocationsDao().get(rel.getPoolLocation());
					if (mpLocation != null) {
						result.add(mpLocation);
					}
				} catch (ServiceException e) {}
			}
			return result;
		} catch (ServiceException e) {
			handleException(e);
		}
		return null;
	}

	/**
	 * Media types usable with the given loader.
	 */
	public List<MediaTypes> getMediaTypeByHwLoadersNum(Long loaderNum) {
		List<MediaTypes> result = null;
		try {
			result = getMediaTypesDao().getByLoader(loaderNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the drive group.
	 */
	public DriveGroups insertDriveGroup(DriveGroups driveGroup) {
		DriveGroups result = null;
		try {
			result = getDriveGroupsDao().create(driveGroup);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the drive group.
	 */
	public DriveGroups updateDriveGroup(DriveGroups driveGroup) {
		DriveGroups result = null;
		try {
			result = getDriveGroupsDao().update(driveGroup);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A rejected creation reaches the caller; other service failures give null.
	 */
	public Tasks insertTask(Tasks task) throws OperationNotPossibleException {
		Tasks result = null;
		try {
			result = getTasksDao().create(task);
		} catch (OperationNotPossibleException e) {
			throw e;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Rename of a task with the DAO's response DTO; null on failure.
	 */
	public RenameResponseDto updateTaskTransaction(String original, String newName) {
		RenameResponseDto result = null;
		try {
			result = getTasksDao().rename(original, newName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * The type's own task name template; when that is blank the connection's default template is
	 * used.
	 */
	public String getTaskNameTemplate(TaskTypes type) {
		assert type != null;
		String template = type.getTaskNameTemplate();
		if (StringUtils.isBlank(template)) {
			template = DefaultsAccess.getTemplateTaskName(getServerConnection());
		}
		return template;
	}

	/**
	 * A blank group name returns null without a request.
	 */
	public TaskGroups getTaskGroup(String grpName) {
		TaskGroups result = null;
		if (StringUtils.isNotBlank(grpName)) {
			try {
				result = getTaskGroupsDao().get(grpName);
			} catch (ServiceException e) {
				handleException(e);
			}
		}
		return result;
	}

	/**
	 * Creates the task group.
	 */
	public TaskGroups insertTaskGroup(TaskGroups taskGroup) {
		TaskGroups result = null;
		try {
			result = getTaskGroupsDao().create(taskGroup);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the task group.
	 */
	public TaskGroups updateTaskGroup(TaskGroups taskGroup) {
		TaskGroups result = null;
		try {
			result = getTaskGroupsDao().update(taskGroup);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Task types through getAllDistinct.
	 */
	public List<TaskTypes> getTaskTypes() {
		List<TaskTypes> result = null;
		try {
			result = getTaskTypesDao().getAllDistinct();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media types usable with the given drive.
	 */
	public List<MediaTypes> getMediatypesByHwDrivesNum(Long driveNum) {
		List<MediaTypes> result = null;
		try {
			result = getMediaTypesDao().getByDrive(driveNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the media pool, the same call as insertMediaPool.
	 */
	public MediaPools create(MediaPools mediaPool) {
		MediaPools result = null;
		try {
			result = getMediaPoolsDao().create(mediaPool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore result by restore id; not stamped.
	 */
	public RestoreResults getRestoreResultByRestoreId(String restoreId) {
		RestoreResults result = null;
		try {
			result = getRestoreResultsDao().get(restoreId);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the media pool.
	 */
	public MediaPools updateMediaPool(MediaPools mediaPool) {
		MediaPools result = null;
		try {
			result = getMediaPoolsDao().update(mediaPool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Term by id.
	 */
	public Terms getTerm(Long id) {
		Terms result = null;
		try {
			result = getTermsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the task event.
	 */
	public TaskEvents insertTaskEvent(TaskEvents event) {
		TaskEvents result = null;
		try {
			result = getTaskEventsDao().create(event);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A blank label returns null without a request.
	 */
	public Media getMedia(String label) {
		Media result = null;
		try {
			if (StringUtils.isNotBlank(label)) {
				result = getMediaDao().get(label);
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media of the named pool.
	 */
	public List<Media> getMediaByMediaPool(String poolName) {
		List<Media> result = null;
		try {
			result = getMediaDao().getByMediaPool(poolName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Passes loader and slot to the DAO's resetLoaderAndSlot.
	 */
	public Boolean resetLaderAndSlotFromMedia(Long lader, Long slot) {
		Boolean result = null;
		try {
			result = getMediaDao().resetLoaderAndSlot(lader, slot);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the media row.
	 */
	public Media updateMedia(Media media) {
		Media result = null;
		try {
			result = getMediaDao().update(media);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Queries for all clients which are configured for the specified BackupType.
	 * 
	 * @param clientId
	 * @param backupType
	 * @return
	 */
	public List<Clients> getClientsViaBackupType(Long clientId, BackupType backupType) {
		// Null on failure.
		List<Clients> result = null;
		try {
			result = getClientsDao().getClientsViaBackupType(clientId, backupType);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Reads one preference by the composite key of node, user and key; null when no row exists or
	 * the call fails.
	 */
	public String getPreferenceValue(String prefNode, String prefKey, String prefUser) {
		String result = null;
		try {
			PreferencesKey pk = new PreferencesKey();
			pk.setPrefNode(prefNode);
			pk.setPrefUser(prefUser);
			pk.setPrefKey(prefKey);
			Preferences pref = getPreferencesDao().get(pk);
			if (pref != null) {
				result = pref.getPrefValue();
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All commands.
	 */
	public List<Commands> getCommands() {
		List<Commands> result = null;
		try {
			result = getCommandsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Command by name.
	 */
	public Commands getCommand(String name) {
		Commands result = null;
		try {
			result = getCommandsDao().get(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stores the command through persist.
	 */
	public Commands persistCommand(Commands command) {
		Commands result = null;
		try {
			result = getCommandsDao().persist(command);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Keeps only non-null locations without a location type; the list from toList() cannot be
	 * modified by callers.
	 */
	public List<Locations> getAllLocations() {
		List<Locations> result = null;
		try {
			result = getLocationsDao().getAll();
			if (CollectionUtils.isNotEmpty(result)) {
				result = result.stream()
						.filter(l -> Objects.nonNull(l))
						.filter(l -> l.getLocationType() == null)
						.toList();
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the task event by id; false when the DAO returns null.
	 */
	public Boolean removeTaskEvent(Long taskEventId) {
		Boolean result = null;
		try {
			result = getTaskEventsDao().remove(taskEventId) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Looks the pool up with find and a pool object holding only the name.
	 */
	public MediaPools getMediaPool(String name) {
		MediaPools result = null;
		try {
			result = getMediaPoolsDao().find(new MediaPools(name));
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the task event.
	 */
	public TaskEvents updateTaskEvent(TaskEvents event) {
		TaskEvents result = null;
		try {
			result = getTaskEventsDao().update(event);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * A blank name returns null without a request.
	 */
	public Clients getClientByName(String name) {
		Clients result = null;
		if (StringUtils.isNotBlank(name)) {
			try {
				result = getClientsDao().getByName(name);
			} catch (ServiceException e) {
				handleException(e);
			}
		}
		return result;
	}

	/**
	 * Drops null entries and clients whose operating system platform is exactly "STORAGE"; clients
	 * with no operating system stay. Null or empty answers are returned as they are; other results
	 * cannot be modified.
	 */
	public List<Clients> getAllClients() {
		List<Clients> result = null;
		try {
			List<Clients> clients = getClientsDao().getAll();
			result = CollectionUtils.isNotEmpty(clients) ? clients.stream()
					.filter(Objects::nonNull)
					.filter(c -> c.getOperSystem() == null || !Strings.CS.equals(c.getOperSystem().getPlatform(), "STORAGE")).toList() : clients;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration task by name.
	 */
	public MigrationTasks getMigrationTask(String migTask) {
		MigrationTasks result = null;
		try {
			result = getMigrationTasksDao().get(migTask);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the migration task.
	 */
	public MigrationTasks updateMigrationTask(MigrationTasks migrationTask) {
		MigrationTasks result = null;
		try {
			result = getMigrationTasksDao().update(migrationTask);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * force chooses forceRemove or remove by the task's name; false on failure or a null answer.
	 */
	public boolean removeMigrationTask(MigrationTasks migrationTask, boolean force) {
		boolean result = false;
		try {
			if (force) {
				result = getMigrationTasksDao().forceRemove(migrationTask.getName()) != null;
			} else {
				result = getMigrationTasksDao().remove(migrationTask.getName()) != null;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive type by name.
	 */
	public DriveTypes getDriveTypeFromDriveTypes(String driveTyp) {
		DriveTypes result = null;
		try {
			result = getDriveTypesDao().get(driveTyp);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All migration tasks.
	 */
	public List<MigrationTasks> getMigrationTasks() {
		List<MigrationTasks> result = null;
		try {
			result = getMigrationTasksDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Creates the migration task.
	 */
	public MigrationTasks insertMigrationTask(MigrationTasks migrationTask) {
		MigrationTasks result = null;
		try {
			result = getMigrationTasksDao().create(migrationTask);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All loaders.
	 */
	public List<HwLoaders> getHwLoaders() {
		List<HwLoaders> result = null;
		try {
			result = getHwLoadersDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All interfaces.
	 */
	public List<Interfaces> getInterfaces() {
		List<Interfaces> result = null;
		try {
			result = getInterfacesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Sets the drive type on the drives of a group; null on failure.
	 */
	public Boolean updateHwDriveTypByGrpId(Long grpId, String driveType) {
		Boolean result = null;
		try {
			result = getHwDrivesDao().updateTypeByGrpId(grpId, driveType);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Get a list of distinct days from the field "start" of all existent result
	 * entries within the database.
	 * 
	 * @param ignoreCache Force the method to read sesam dates from database.
	 * @return DateListCache object
	 */
	public DateListCache getSesamDatesFromMediaResults(boolean ignoreCache) {
		// Return cached Sesam Dates from previous request (as long it is not
		// invalidated)
		if (!ignoreCache && mediaResultsDates.isValid()) {
			// The cache object itself is returned, so callers share it.
			return mediaResultsDates;
		}
		try {
			// Request server for recent sesam dates and put the result into
			// cache.
			mediaResultsDates.put(getMediaResultsDao().getSesamDate());
		} catch (ServiceException e) {
			handleException(e);
		}
		return mediaResultsDates;
	}

	/**
	 * Largest capacity stored for the media type.
	 */
	public Long getMaxSizeFromCapacities(String mediaType) {
		Long result = null;
		try {
			result = getCapacitiesDao().getMaxCapacityByMediaType(mediaType);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media result by name; not stamped.
	 */
	public MediaResults getMediaResultById(String name) {
		MediaResults result = null;
		try {
			result = getMediaResultsDao().get(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media results selected by the filter, stamped with the current server name.
	 */
	public List<MediaResults> getMediaResultsFiltered(MediaResultsFilter filter) {
		List<MediaResults> result = null;
		try {
			result = getMediaResultsDao().filter(filter);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Date of the last result as the results DAO reports it.
	 */
	public Date getNewestStartFromResults() {
		Date result = null;
		try {
			result = getResultsDao().getLastResultDate();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration event by id; not filtered.
	 */
	public MigrationEvents getMigrationEvent(Long id) {
		MigrationEvents result = null;
		try {
			result = getMigrationEventsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restartable migrations between from and to for one source media, stamped.
	 */
	public List<MigrationResults> getRestartableMigrations(Date from, Date to, String sourceMedia) {
		List<MigrationResults> result = null;
		try {
			result = getMigrationResultsDao().getRestartableMigrations(from, to, sourceMedia);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration results selected by the filter, stamped.
	 */
	public List<MigrationResults> getMigrationResults(MigrationResultsFilter filter) {
		List<MigrationResults> result = null;
		try {
			result = getMigrationResultsDao().filter(filter);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Get a list of distinct days from the field "start" of all existent result
	 * entries within the database.
	 * 
	 * @param ignoreCache Force the method to read sesam dates from database.
	 * @return DateListCache object
	 */
	public DateListCache getSesamDatesFromMigrationResults(boolean ignoreCache) {
		// Return cached Sesam Dates from previous request (as long it is not
		// invalidated)
		if (!ignoreCache && migrationResultsDates.isValid()) {
			return migrationResultsDates;
		}
		try {
			// Request server for recent sesam dates and put the result into
			// cache.
			migrationResultsDates.put(getMigrationResultsDao().getSesamDate());
		} catch (ServiceException e) {
			handleException(e);
		}
		return migrationResultsDates;
	}

	/**
	 * All restore tasks.
	 */
	public List<RestoreTasks> getAllRestoreTasks() {
		List<RestoreTasks> result = null;
		try {
			result = getRestoreTasksDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All media.
	 */
	public List<Media> getAllMedia() {
		List<Media> result = null;
		try {
			result = getMediaDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Migration result by id.
	 */
	public MigrationResults getMigrationResultByMigrationId(String id) {
		MigrationResults result = null;
		try {
			result = getMigrationResultsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Get a list of distinct days from the field "start" of all existent result
	 * entries within the database.
	 * 
	 * @param ignoreCache Force the method to read sesam dates from database.
	 * @return DateListCache object
	 */
	public DateListCache getSesamDatesFromRestoreResults(boolean ignoreCache) {
		// Return cached Sesam Dates from previous request (as long it is not
		// invalidated)
		if (!ignoreCache && restoreResultsDates.isValid()) {
			return restoreResultsDates;
		}
		try {
			// Request server for recent sesam dates and put the result into
			// cache.
			restoreResultsDates.put(getRestoreResultsDao().getSesamDate());
		} catch (ServiceException e) {
			handleException(e);
		}
		return restoreResultsDates;
	}

	/**
	 * Removes the default by its key; null on failure.
	 */
	public Boolean deleteDefault(Defaults deFault) {
		Boolean result = null;
		try {
			result = defaultsDao.remove(deFault.getPK()) != null;
		} catch (ServiceException e) {
			// Only a rejection with key "not.writeable" shows a warning naming the default's key;
			// nothing goes to handleException then, and null is returned.
			if (e instanceof OperationNotPossibleException
					&& "not.writeable".equals(e.getKey())) {
				JXOptionPane.showMessageDialog(null,
						I18n.get("DefaultsDialog.deleteDefault.NotWritable", deFault.getKey()),
						I18n.get("Label.Warning"),
						JOptionPane.WARNING_MESSAGE);
			} else {
				handleException(e);
			}
		}
		return result;
	}

	/**
	 * Saves the default; the same not-writable warning applies with its own message key.
	 */
	public Defaults saveDefault(Defaults deFault) {
		Defaults result = null;
		try {
			result = defaultsDao.save(deFault);
		} catch (ServiceException e) {
			if (e instanceof OperationNotPossibleException
					&& "not.writeable".equals(e.getKey())) {
				JXOptionPane.showMessageDialog(null,
						I18n.get("DefaultsDialog.saveDefault.NotWritable", deFault.getKey()),
						I18n.get("Label.Warning"),
						JOptionPane.WARNING_MESSAGE);
			} else {
				handleException(e);
			}
		}
		return result;
	}

	/**
	 * Events that use the given drive, as the drives DAO lists them.
	 */
	public List<EventInfoDto> getEventsByDriveNum(Long driveNum) {
		List<EventInfoDto> result = null;
		try {
			result = getHwDrivesDao().getEvents(driveNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Devices of the given loader.
	 */
	public List<LoaderDevices> getLoaderDevices(Long loader) {
		List<LoaderDevices> result = null;
		try {
			result = getLoaderDevicesDao().getByLoader(loader);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stores the preference through persist.
	 */
	public Preferences persistPreference(Preferences pref) {
		Preferences result = null;
		try {
			result = getPreferencesDao().persist(pref);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media types of the named pool.
	 */
	public List<MediaTypes> getMediaTypesByMediaPoolName(String mediapoolName) {
		List<MediaTypes> result = null;
		try {
			result = getMediaTypesDao().getByMediaPool(mediapoolName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Syntaxes of the named client.
	 */
	public List<Syntaxes> getSyntaxesByClient(String name) {
		List<Syntaxes> result = null;
		try {
			result = getSyntaxesDao().getByClient(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * true when the VSS syntax count for the client is above zero; null on failure.
	 */
	public Boolean isVSSConformByClientName(String name) {
		Boolean result = null;
		try {
			Integer count = getSyntaxesDao().countVSS(name);
			result = getSyntaxesDao().countVSS(name) != null
					&& count > 0;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}


	/**
	 * Slot count reported by the loaders DAO.
	 */
	public Integer getUsedSlotsCount() {
		Integer result = null;
		try {
			result = getHwLoadersDao().slotCount();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Uses the backups service with an unstarted-only filter rather than the tasks DAO.
	 */
	public List<Tasks> getUnstartedTasks() {
		List<Tasks> result = null;
		try {
			TasksFilter filter = new TasksFilter();
			filter.setUnstarted(true);
			result = getBackupsService().findTasks(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the preference by its composite key.
	 */
	public Boolean deletePreference(Preferences preference) {
		Boolean result = null;
		try {
			result = getPreferencesDao().remove(preference.getPK()) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All results, stamped with the current server name.
	 */
	public List<Results> getResults() {
		List<Results> result = null;
		try {
			result = getResultsDao().getAll();
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All credentials.
	 */
	public List<Credentials> getCredentials() {
		List<Credentials> result = null;
		try {
			result = getCredentialsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Credential by id.
	 */
	public Credentials getCredential(Long id) {
		Credentials result = null;
		try {
			result = getCredentialsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stores credentials through persist.
	 */
	public Credentials persistCredentials(Credentials credentials) {
		Credentials result = null;
		try {
			result = getCredentialsDao().persist(credentials);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes credentials by id.
	 */
	public Boolean deleteCredentials(Long id) {
		Boolean result = null;
		try {
			result = getCredentialsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All ACL rows.
	 */
	public List<Acls> getAcls() {
		List<Acls> result = null;
		try {
			result = getAclsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * ACL by id.
	 */
	public Acls getAcl(Long id) {
		Acls result = null;
		try {
			result = getAclsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Stores the ACL through persist.
	 */
	public Acls persistAcl(Acls acl) {
		Acls result = null;
		try {
			result = getAclsDao().persist(acl);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the ACL by id.
	 */
	public Boolean deleteAcl(Long id) {
		Boolean result = null;
		try {
			result = getAclsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Unlike its neighbours this one handles every exception type, not only service failures.
	 */
	public List<Acls> getAclsFiltered(AclsFilter filter) {
		List<Acls> result = null;
		try {
			result = getAclsDao().filter(filter);
		} catch (Exception e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive groups of one drive type.
	 */
	public List<DriveGroups> getDriveGroupsByDriveType(String type) {
		List<DriveGroups> result = null;
		try {
			result = getDriveGroupsDao().getByDriveType(type);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive groups the DAO reports as empty.
	 */
	public List<DriveGroups> getEmptyDriveGroups() {
		List<DriveGroups> result = null;
		try {
			result = getDriveGroupsDao().getEmpty();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive group by name.
	 */
	public DriveGroups getDriveGroupByName(String name) {
		DriveGroups result = null;
		try {
			result = getDriveGroupsDao().getByName(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Asks whether the media pool holds data store media.
	 */
	public Boolean isDataStoreMedia(MediaPools mediaPool) {
		Boolean result = null;
		try {
			result = getMediaPoolsDao().isDataStoreMedia(mediaPool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Same query as getHwDrivesByMediaPoolName, but only service failures are handled here.
	 */
	public List<HwDrives> getDriveTypeFromHwDrives(String poolName) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().selectByPool(poolName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Loads the media's pool by pool name and asks the same question for it; null media returns
	 * null without a request.
	 */
	public Boolean isDataStoreMedia(Media media) {
		Boolean result = null;
		try {
			if (media != null) {
				MediaPools pool = getMediaPoolsDao().get(media.getPoolName());
				result = getMediaPoolsDao().isDataStoreMedia(pool);
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Pools that hold only data store media.
	 */
	public List<MediaPools> getDataStoreOnlyMediaPoolNames() {
		List<MediaPools> result = null;
		try {
			result = getMediaPoolsDao().getDataStoreOnly();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Pools without data store media; excludeSpares is passed through.
	 */
	public List<MediaPools> getDataStoreFreeMediaPoolNames(Boolean excludeSpares) {
		List<MediaPools> result = null;
		try {
			result = getMediaPoolsDao().getDataStoreFree(excludeSpares);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Data store by name.
	 */
	public DataStores getDataStore(String name) {
		DataStores result = null;
		try {
			result = getDataStoresDao().get(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All data stores.
	 */
	public List<DataStores> getDataStores() {
		List<DataStores> result = null;
		try {
			result = getDataStoresDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Only the data store names.
	 */
	public List<String> getDataStoreNames() {
		List<String> result = null;
		try {
			result = getDataStoresDao().getDataStoreNames();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Interfaces tied to the named media pool.
	 */
	public List<Interfaces> getINamesFromInterfacesByMediaPool(String mediapool) {
		List<Interfaces> result = null;
		try {
			result = getInterfacesDao().getByMediaPool(mediapool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All data store types.
	 */
	public List<DataStoreTypes> getDataStoreTypes() {
		List<DataStoreTypes> result = null;
		try {
			result = getDataStoreTypesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Updates the restore result.
	 */
	public RestoreResults updateRestoreResult(RestoreResults restoreResult) {
		RestoreResults result = null;
		try {
			result = getRestoreResultsDao().update(restoreResult);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All tasks.
	 */
	public List<Tasks> getTasks() {
		List<Tasks> result = null;
		try {
			result = getTasksDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Tasks of the named group.
	 */
	public List<Tasks> getTasksByGroup(String groupName) {
		List<Tasks> result = null;
		try {
			result = getTasksDao().getByGroup(groupName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Adds the task to the group at taskOrder and returns the created relation.
	 */
	public TaskGroupRelations addTaskToGroup(String groupName, String task, long taskOrder) {
		TaskGroupRelations result = null;
		try {
			result = getTaskGroupRelationsDao().addTask(groupName, task, taskOrder);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the task from the group and returns the removed key.
	 */
	public TaskGroupRelationsKey removeTaskFromGroup(String groupName, String task) {
		TaskGroupRelationsKey result = null;
		try {
			result = getTaskGroupRelationsDao().removeTask(groupName, task);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Passes the id to the drives DAO's getCheckNextId.
	 */
	public Long getCheckNextId(Long id) {
		Long result = null;
		try {
			result = getHwDrivesDao().getCheckNextId(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive group by id.
	 */
	public DriveGroups getDriveGroupByGrpId(Long id) {
		DriveGroups result = null;
		try {
			result = getDriveGroupsDao().get(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the client, as a reference DTO.
	 */
	public ClientReferenceDto getClientReferences(Long id) {
		ClientReferenceDto result = null;
		try {
			result = getClientsDao().getReferences(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drives selected by the filter.
	 */
	public List<HwDrives> filterHwDrives(HwDrivesFilter filter) {
		List<HwDrives> result = null;
		try {
			result = getHwDrivesDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pools selected by the filter.
	 */
	public List<MediaPools> filterMediaPools(MediaPoolsFilter filter) {
		List<MediaPools> result = null;
		try {
			result = getMediaPoolsDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * The data stores with their devices and media pools (the older media pool cache reads them).
	 */
	public List<de.dorrora.sesam.model.dto.DataStoresExtendedDto> getDataStoresWithDevicesAndMediapool() {
		List<de.dorrora.sesam.model.dto.DataStoresExtendedDto> result = null;
		try {
			// A generic REST call by service and method name, read as a list of the given DTO
			// class.
			result = getServerConnection().callListRestService("DataStores", "getDataStoresExtended",
					de.dorrora.sesam.model.dto.DataStoresExtendedDto.class);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * The locations as a tree (the older client cache reads them): the locations without a parent,
	 * each with its child locations (copies of {@link #getAllLocations()}).
	 */
	public List<Locations> getLocationTree() {
		// Builds from getAllLocations, so typed locations never appear; a failed load gives null.
		List<Locations> all = getAllLocations();
		if (all == null) {
			return null;
		}
		HashMap<Long, Locations> byId = new HashMap<Long, Locations>();
		List<Locations> copies = new ArrayList<Locations>();
		// First pass: one copy per location with a fresh child list, indexed by id; a later
		// location with the same id replaces the earlier one in the index.
		for (Locations loc : all) {
			Locations copy = new Locations(loc);
			copy.setChildren(new ArrayList<Locations>());
			byId.put(copy.getId(), copy);
			copies.add(copy);
		}
		List<Locations> roots = new ArrayList<Locations>();
		// Second pass: a copy whose parent is in the index becomes its child, all others are
		// roots. Example: A (id 1), B (parent 1), C (parent 9, absent) give roots A and C, with B
		// under A.
		for (Locations loc : copies) {
			Locations parent = loc.getParentId() == null ? null : byId.get(loc.getParentId());
			if (parent == null) {
				roots.add(loc);
			} else {
				parent.getChildren().add(loc);
			}
		}
		return roots;
	}

	/**
	 * All task groups (see {@link #getTaskGroups()}).
	 */
	public List<TaskGroups> getAllTaskGroups() {
		return getTaskGroups();
	}

	/**
	 * The clients the filter selects.
	 */
	public List<Clients> getClients(ClientsFilter filter) {
		List<Clients> result = null;
		try {
			result = getClientsDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Deletes the client with its data (see {@link #removeClientForce(Long)}); true when the server removed it.
	 */
	public boolean deleteClientForce(Long clientId) {
		// Only an explicit TRUE counts; a null from a handled failure and false both give false.
		return Boolean.TRUE.equals(removeClientForce(clientId));
	}

	/**
	 * Checks the connection to the client of the given name and returns the client as the server read it.
	 */
	public Clients checkClientConnection(String name) {
		Clients result = null;
		try {
			// Generic GET through the connection with the client name as argument.
			result = getServerConnection().callRestServiceGet("Clients", "checkConnection", Clients.class, name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public TaskGroupRelations insertTaskGroupRelation(TaskGroupRelations taskGroupRelation) {
		TaskGroupRelations result = null;
		try {
			result = getTaskGroupRelationsDao().create(taskGroupRelation);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * The saveset name of the restore task's result (the older schedule dialog listener leaves it out of the pools).
	 */
	public String getSaveSetFromRestoreTasks(String restoreTaskName) {
		// Null when the task or its result is missing.
		RestoreTasks task = getRestoreTask(restoreTaskName);
		return task != null && task.getResult() != null ? task.getResult().getName() : null;
	}

	/**
	 * The names of the media pools, filtered as MediaPoolCache.getAllPools(excludePoolsList, excludeInactivePools) does.
	 */
	public String[] getNamesFromMediaPools(String excludePoolsList, boolean excludeInactivePools) {
		List<String> names = new ArrayList<String>();
		// Names come from the connection's media pool cache, in the cache's order, not from a
		// server call here.
		for (MediaPools pool : getServerConnection().getMediaPoolCache().getAllPools(excludePoolsList, excludeInactivePools)) {
			names.add(pool.getName());
		}
		return names.toArray(new String[names.size()]);
	}

	/**
	 * Creates the media pool.
	 */
	public MediaPools insertMediaPool(MediaPools mediaPool) {
		MediaPools result = null;
		try {
			result = getMediaPoolsDao().create(mediaPool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the pool by name; false on failure.
	 */
	public boolean deleteMediapool(String name) {
		try {
			return getMediaPoolsDao().remove(name) != null;
		} catch (ServiceException e) {
			handleException(e);
			return false;
		}
	}

	/**
	 * All media pools.
	 */
	public List<MediaPools> getAllMediaPools() {
		List<MediaPools> result = null;
		try {
			result = getMediaPoolsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Pools served by the given loader.
	 */
	public List<MediaPools> getMediaPoolsByLoader(Long loaderNum) {
		List<MediaPools> result = null;
		try {
			result = getMediaPoolsDao().getByLoader(loaderNum);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Pools using the given drive group.
	 */
	public List<MediaPools> getMediaPoolsByDriveGroup(Long id) {
		List<MediaPools> result = null;
		try {
			result = getMediaPoolsDao().getByDriveGroup(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Unwraps the event's id.
	 */
	public Boolean deleteMediapoolsEvent(MediapoolsEvents id) {
		return deleteMediapoolsEvent(id.getId());
	}

	/**
	 * Removes the media pool event by id.
	 */
	public Boolean deleteMediapoolsEvent(Long id) {
		Boolean result = null;
		try {
			result = getMediapoolsEventsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Starts the events of the named schedule, immediately or at startDateTime.
	 */
	public Boolean startScheduleEvents(String scheduleName, boolean immediateStart, Date startDateTime, Long priority) {
		Boolean result = null;
		try {
			result = getSchedulesDao().startEvents(scheduleName, immediateStart, startDateTime, priority);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the schedule together with its events through a schedule object built from the name.
	 */
	public Boolean deleteScheduleWithEvents(String schedule) {
		Boolean result = null;
		try {
			result = getSchedulesDao().removeWithEvents(new Schedules(schedule)) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Results selected by the filter, stamped with the current server name.
	 */
	public List<Results> getResultsFiltered(ResultsFilter filter) {
		List<Results> result = null;
		try {
			result = getResultsDao().filter(filter);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public DateListCache getResultDates(boolean ignoreCache) {
		// Return cached Sesam Dates from previous request (as long it is not
		// invalidated)
		if (!ignoreCache && resultsDates.isValid()) {
			return resultsDates;
		}
		try {
			// Request server for recent sesam dates and put the result into
			// cache.
			resultsDates.put(getResultsDao().getDays(null, null));
		} catch (ServiceException e) {
			handleException(e);
		}
		return resultsDates;
	}

	/**
	 * Objects that refer to the schedule.
	 */
	public ScheduleReferenceDto getScheduleReferences(String scheduleName) {
		ScheduleReferenceDto result = null;
		try {
			result = getSchedulesDao().getReferences(scheduleName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the task.
	 */
	public TaskReferenceDto getTaskReferences(String taskName) {
		TaskReferenceDto result = null;
		try {
			result = getTasksDao().getReferences(taskName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the migration task.
	 */
	public TaskReferenceDto getMigrationTaskReferences(String taskName) {
		TaskReferenceDto result = null;
		try {
			result = getMigrationTasksDao().getReferences(taskName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the restore task.
	 */
	public TaskReferenceDto getRestoreTaskReferences(String taskName) {
		TaskReferenceDto result = null;
		try {
			result = getRestoreTasksDao().getReferences(taskName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the task group.
	 */
	public TaskGroupReferenceDto getTaskGroupReferences(String taskGroupName) {
		TaskGroupReferenceDto result = null;
		try {
			result = getTaskGroupsDao().getReferences(taskGroupName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the media pool.
	 */
	public MediapoolReferenceDto getMediapoolReferences(MediaPools pool) {
		MediapoolReferenceDto result = null;
		try {
			result = getMediaPoolsDao().getReferences(pool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the command.
	 */
	public CommandReferenceDto getCommandReferences(String command) {
		CommandReferenceDto result = null;
		try {
			result = getCommandsDao().getReferences(command);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes calendar sheets of the schedule; the count comes from the DAO.
	 */
	public Integer removeCalSheetsBySchedule(String scheduleName) {
		Integer result = null;
		try {
			result = getCalSheetsDao().removeBySchedule(scheduleName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Renames a migration task.
	 */
	public Boolean renameMigrationTask(String original, String name) {
		Boolean result = null;
		try {
			result = getMigrationTasksDao().rename(original, name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the drive group.
	 */
	public DriveGroupReferenceDto getDriveGroupReferences(Long id) {
		DriveGroupReferenceDto result = null;
		try {
			result = getDriveGroupsDao().getReferences(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Terms selected by the filter, without the immediate filter.
	 */
	public List<Terms> filterTerms(TermsFilter filter) {
		List<Terms> result = null;
		try {
			result = getTermsDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the location.
	 */
	public LocationReferenceDto getLocationReferences(Long id) {
		LocationReferenceDto result = null;
		try {
			result = getLocationsDao().getReferences(id);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Inventory from the loaders service.
	 */
	public InventoryDto getInventory() {
		InventoryDto result = null;
		try {
			result = getLoadersService().getInventory();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Server answer only; compare getSchedulesFiltered, which also removes immediate entries.
	 */
	public List<Schedules> filterSchedules(SchedulesFilter filter) {
		List<Schedules> result = null;
		try {
			result = getSchedulesDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pool events selected by the filter, not stripped of immediate ones.
	 */
	public List<MediapoolsEvents> filterMediapoolsEvents(MediapoolsEventsFilter filter) {
		List<MediapoolsEvents> result = null;
		try {
			result = getMediapoolsEventsDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Saves the result through the backups service, not the results DAO.
	 */
	public Results updateResult(Results results, boolean flushMedia) {
		Results result = null;
		try {
			result = getBackupsService().update(results);
			if (flushMedia) {
				// Runs only when the update did not throw; hands the media DAO a MEDIA cache
				// change type for this connection.
				getMediaDao().handle(getServerConnection(), List.of(DiffCacheType.MEDIA));
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public List<Tasks> filterTasks(TasksFilter filter) {
		List<Tasks> result = null;
		try {
			result = getTasksDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Start an immediate backup with parameters
	 * 
	 * @param backup
	 * @return true on success, false in case of error
	 * @throws ObjectNotFoundException
	 */
	public boolean startImmediateBackup(ImmediateBackupDto backup) throws ObjectNotFoundException {
		boolean result = false;
		try {
			// Converts the DTO into a single start request and takes the first answer.
			StartBackupResultDto res = getBackupsService().start(Collections.singletonList(BackupDtoConverter.convert(backup))).get(0);
			// true only when the answer says success explicitly; a null answer or null flag gives
			// false.
			result = (res != null && Boolean.TRUE.equals(res.getSuccess()));
		} catch (ServiceException e) {
			// A missing object reaches the caller; other service failures give false.
			if (e instanceof ObjectNotFoundException) {
				throw (ObjectNotFoundException) e;
			}
			handleException(e);
		}
		return result;
	}

	public List<IBufferDataStoreSummaryObject> getDatastores(String vmServer, String hostSystem) {
		List<IBufferDataStoreSummaryObject> result = null;
		try {
			// Filter built from the virtual machine server and the host system name.
			DataStoreFilter filter = DataStoreFilter.builder().withServer(vmServer).withHostSystemName(hostSystem).build();
			result = getVirtualMachinesService().listDataStores(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}
	
	public IBufferVirtualMachineObject getVirtualMachineByName(String vmServer, String vmDatacenter, String vmName) {
		IBufferVirtualMachineObject result = null;

		// A blank server or name skips the request and returns null.
		if (!StringUtils.isBlank(vmServer) && !StringUtils.isBlank(vmName)) {
			try {
				// A blank datacenter puts a null datacenter list into the filter; the name goes in
				// as name pattern.
				VirtualMachineFilter filter = VirtualMachineFilter.builder()
						.withServer(vmServer)
						.withDatacenterNames(StringUtils.isNotBlank(vmDatacenter) ? List.of(vmDatacenter) : null)
						.withNamePattern(vmName).build();
				result = getVirtualMachinesService().getMachineByName(filter);
			} catch (ServiceException e) {
				handleException(e);
			}
		}

		return result;
	}

	
	public Boolean checkVirtualMachineExists(String vmServer, String vmDatacenter, String vmName) {
		Boolean result = null;

		// Same guards and filter as getVirtualMachineByName; null when skipped or on failure.
		if (!StringUtils.isBlank(vmServer) && !StringUtils.isBlank(vmName)) {
			try {
				VirtualMachineFilter filter = VirtualMachineFilter.builder()
						.withServer(vmServer)
						.withDatacenterNames(StringUtils.isNotBlank(vmDatacenter) ? List.of(vmDatacenter) : null)
						.withNamePattern(vmName).build();
				result = getVirtualMachinesService().checkMachineExists(filter);
			} catch (ServiceException e) {
				handleException(e);
			}
		}

		return result;
	}

	/**
	 * Command text generated by the browser service from the DTO.
	 */
	public String buildVMCliCommand(GenerateCommandDto dto) {
		String retVal = null;
		try {
			retVal = getBrowserService().generateCommand(dto);
		} catch (ServiceException e) {
			handleException(e);
		}
		return retVal;
	}

	public Schedules persistSchedule(Schedules schedule) {
		Schedules result = null;
		try {
			// Uses the field directly instead of its getter; same object.
			result = schedulesDao.persist(schedule);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Forced removal of the data store; false when the DAO returns null.
	 */
	public Boolean forceRemoveDataStore(String dataStoreName) {
		Boolean result = null;
		try {
			result = getDataStoresDao().forceRemove(dataStoreName) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Objects that refer to the data store.
	 */
	public DataStoreReferenceDto getDatastoreReferences(String dataStoreName) {
		DataStoreReferenceDto result = null;
		try {
			result = getDataStoresDao().getReferences(dataStoreName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Schedule rename with the DAO's response DTO.
	 */
	public RenameResponseDto renameSchedule(String original, String newName) {
		RenameResponseDto result = null;
		try {
			result = getSchedulesDao().rename(original, newName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public StartBackupResultDto startOfTaskEvent(Long eventId, Date start, Long duration, Long prio) throws ObjectNotFoundException {
		StartBackupResultDto result = null;
		try {
            // The event id is sent as its decimal text in the task-event-id-or-name field, e.g. 42
            // becomes "42".
            List<StartBackupDto> list = Collections.singletonList(
                    StartBackupDto.builder()
                            .withTaskEventIdOrName(eventId.toString())
                            .withStartTime(start)
                            .withDuration(duration)
                            .withPriority(prio)
                            .build());
            result = getBackupsService().start(list).get(0);
        } catch (ServiceException e) {
		    // A missing event reaches the caller; other service failures give null.
		    if (e instanceof ObjectNotFoundException) {
		        throw (ObjectNotFoundException) e;
            }
		    handleException(e);
		}
		return result;
	}

	public List<StartRestoreResultDto> startOfRestoreEvent(Long eventId, Date start, Long duration, Long prio) throws ObjectNotFoundException {
		List<StartRestoreResultDto> result = null;
		try {
			// The event id goes into the name field as text.
			StartRestoreDto startRestoreDto = new StartRestoreDto();
			startRestoreDto.setName(String.valueOf(eventId));
			startRestoreDto.setStartTime(start);
			startRestoreDto.setDuration(duration);
			startRestoreDto.setPriority(prio);
			result = getRestoresService().start(List.of(startRestoreDto));
		} catch (ServiceException e) {
			// Unlike the other start methods, every service failure here, a missing event
			// included, is handled and gives null.
			handleException(e);
		}
		return result;
	}

	public List<StartMigrationResultDto> startOfMigrationEvent(Long eventId, Date start, Long duration, Long prio) throws ObjectNotFoundException {
		List<StartMigrationResultDto> result = null;
		try {
			// The event id stays numeric in this request.
			StartMigrationDto startMigrationDto = new StartMigrationDto();
			startMigrationDto.setEventId(eventId);
			startMigrationDto.setStartTime(start);
			startMigrationDto.setDuration(duration);
			startMigrationDto.setPriority(prio);
			result = getMigrationsService().start(List.of(startMigrationDto));
		} catch (ServiceException e) {
			// A missing event reaches the caller.
			if (e instanceof ObjectNotFoundException) {
				throw (ObjectNotFoundException) e;
			}
			handleException(e);
		}
		return result;
	}

	public MediapoolsEvents startOfMediaEvent(Long eventId, boolean immediateStart, Date start, Long duration, Long prio) throws ObjectNotFoundException {
		MediapoolsEvents result = null;
		try {
			// Started through the media pool events DAO, with the immediate flag passed through.
			result = getMediapoolsEventsDao().start(eventId, immediateStart, start, duration, prio);
		} catch (ServiceException e) {
			if (e instanceof ObjectNotFoundException) {
				throw (ObjectNotFoundException) e;
			}
			handleException(e);
		}
		return result;
	}

	public NewdayEvents startOfNewdayEvent(Long eventId, Date start, Long duration, Long prio) throws ObjectNotFoundException {
		NewdayEvents result = null;
		try {
			StartNewdayEventDto startNewdayEvents = new StartNewdayEventDto();
			startNewdayEvents.setEventId(eventId);
			startNewdayEvents.setStartTime(start);
			// Duration is sent as its decimal text, e.g. 3600 becomes "3600".
			startNewdayEvents.setDuration(String.valueOf(duration));
			startNewdayEvents.setPriority(prio);
			result = getNewdayEventsService().start(startNewdayEvents);
		} catch (ServiceException e) {
			if (e instanceof ObjectNotFoundException) {
				throw (ObjectNotFoundException) e;
			}
			handleException(e);
		}
		return result;
	}

	/**
	 * Client state from the clients service; null on failure.
	 */
	public ExeInfo checkClientState(ClientUpdateDto dto) {
		ExeInfo result = null;
		try {
			result = getClientsService().checkClientState(dto);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public Boolean immediateRestart(RestartDto restartDto) throws ObjectNotFoundException {
		Boolean result = null;
		try {
			// One restart request can expand into several start requests; each is flagged as a
			// restart before sending.
			List<StartBackupDto> startDto = BackupDtoConverter.convert(restartDto);
			startDto.forEach(s -> s.setIsRestart(true));
			List<StartBackupResultDto> list = getBackupsService().start(startDto);
			// A null or empty answer leaves result null.
			if (CollectionUtils.isNotEmpty(list)) {
				result = list.get(0).getSuccess();
				// A reported failure with error details is turned into a ServiceException and
				// thrown into the catches below: a missing object reaches the caller, other
				// failures are handled and FALSE is returned.
				if (Boolean.FALSE.equals(result) && list.get(0).getError() != null) {
					ServiceException ex = list.get(0).getError().toServiceException();
					if (ex != null) {
						throw ex;
					}
				}
			}
		} catch (ObjectNotFoundException e) {
			throw e;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Drive information text from the server service.
	 */
	public String getDrivesInfo(String drive) {
		String result = null;
		try {
			result = getServerService().getDriveInfo(drive);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public String view(ServerFileFilter filter) {
		String result = null;
		try {
			Object r = getServerService().view(filter);
			// Only a String answer is kept; any other type gives null.
			if (r instanceof String) {
				result = (String) r;
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * File entries the filter selects; null on failure.
	 */
	public List<ServerFileListDto> list(ServerFileFilter filter) {
		List<ServerFileListDto> result = null;
		try {
			result = getServerService().list(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Asks whether the restore task's selection file is usable.
	 */
	public Boolean checkRestoreSelectionFile(String restoreName) {
		Boolean result = null;
		try {
			result = getRestoreTasksDao().checkSelectionFile(restoreName);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Runs a media action immediately through the media pool events DAO.
	 */
	public MediapoolsEvents immediateMediaAction(MediapoolsEvents event, Date start, Long duration, Long lifeTime, Long priority) {
		MediapoolsEvents result = null;
		try {
			result = getMediapoolsEventsDao().immediateMediaAction(event, start, duration, lifeTime, priority);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Get a list of distinct days from the field "start" of all existent allResults
	 * entries within the database.
	 * 
	 * @param ignoreCache Force the method to read sesam dates from database.
	 * @return DateListCache object
	 */
	public DateListCache getSesamDatesFromAllResults(boolean ignoreCache) {
		// Return cached Sesam Dates from previous request (as long it is not invalidated)
		if (!ignoreCache && allResultsDates.isValid()) {
			return allResultsDates;
		}
		try {
			// Request server for recent sesam dates and put the result into
			// cache.
			allResultsDates.put(getAllResultsDao().getSesamDate());
		} catch (ServiceException e) {
			handleException(e);
		}
		return allResultsDates;
	}

	/**
	 * All results selected by the filter, stamped with the current server name.
	 */
	public List<AllResults> getAllResults(AllResultsFilter filter) {
		List<AllResults> result = null;
		try {
			result = getAllResultsDao().filter(filter);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Forced removal of the client; false when the DAO returns null.
	 */
	public Boolean removeClientForce(Long clientId) {
		Boolean result = null;
		try {
			result = getClientsDao().forceRemove(clientId) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All replication types.
	 */
	public List<ReplicationTypes> getAllReplicationTypes() {
		List<ReplicationTypes> result = null;
		try {
			result = getReplicationTypesDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * User by name.
	 */
	public Users getUserByName(String name) {
		Users result = null;
		try {
			result = getUsersDao().getByName(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All users.
	 */
	public List<Users> getAllUsers() {
		List<Users> result = null;
		try {
			result = getUsersDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public Groups getGroupByName(String name) {
		Groups result = null;
		try {
			// The "BACKUP" group is returned only when the role backup default is enabled;
			// otherwise that name gives null without a request.
			if (DefaultsAccess.isEnableRoleBackup(connection) || !"BACKUP".equals(name)) {
				result = getGroupsDao().getByName(name);
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public List<Groups> getAllGroups() {
		List<Groups> result = null;
		try {
			result = getGroupsDao().getAll();
			// Without the role backup default, the "BACKUP" group is removed from the list.
			if (CollectionUtils.isNotEmpty(result) && !DefaultsAccess.isEnableRoleBackup(connection)) {
				result = result.stream().filter(g -> !"BACKUP".equals(g.getName())).collect(Collectors.toList());
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public List<Groups> getGroupsByUser(Users user) {
		List<Groups> result = null;
		try {
			result = getGroupsDao().getGroupsByUser(user);
			// Same removal of the "BACKUP" group as getAllGroups.
			if (CollectionUtils.isNotEmpty(result) && !DefaultsAccess.isEnableRoleBackup(connection)) {
				result = result.stream().filter(g -> !"BACKUP".equals(g.getName())).collect(Collectors.toList());
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * External group by name.
	 */
	public ExternalGroups getExternalGroupByName(String name) {
		ExternalGroups result = null;
		try {
			result = getExternalGroupsDao().getGroupByName(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All external groups.
	 */
	public List<ExternalGroups> getAllExternalGroups() {
		List<ExternalGroups> result = null;
		try {
			result = getExternalGroupsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All permission rows.
	 */
	public List<Permissions> getAllPermissions() {
		List<Permissions> result = null;
		try {
			result = getPermissionsDao().getAll();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	public Users persistUser(Users user) {
		Users result = null;
		try {
			result = getUsersDao().persist(user);
		} catch (ServiceException e) {
			// A password rule rejection shows an error dialog instead of going to handleException;
			// every other failure is handled normally.
			if (e instanceof OperationNotPossibleException onp
					&& Strings.CS.equals(((OperationNotPossibleException) onp).getKey(),
							OperationNotPossibleException.ONPMessage.INVALID_PASSWORD.key())) {
				String message = null;
				// Outside English default locales the message lists the password rules read from
				// the defaults table; with English the server's own message is shown.
				if (!Strings.CS.equals(java.util.Locale.getDefault().getLanguage(), "en")) {
					try {
						// Argument order: user name, min and max length, min lowercase, uppercase,
						// digits and special characters, the allowed special characters, then 1
						// when spaces are allowed and 0 otherwise.
						message = I18n.get(
								"PasswordConfirmDialog.Missing.Rules",
								user.getName(),
								Integer.valueOf(getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.min_chars", "sesam"))
										.getValue()),
								Integer.valueOf(getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.max_chars", "sesam"))
										.getValue()),
								Integer.valueOf(getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.min_lowercase", "sesam"))
										.getValue()),
								Integer.valueOf(getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.min_uppercase", "sesam"))
										.getValue()),
								Integer.valueOf(getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.min_numbers", "sesam"))
										.getValue()),
								Integer.valueOf(getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.min_special_chars", "sesam"))
										.getValue()),
								getDefaultsDao()
										.get(new DefaultsKey("gui.auth.pw.special_chars", "sesam"))
										.getValue(),
								(Integer.parseInt(
										getDefaultsDao()
												.get(new DefaultsKey("gui.auth.pw.allow_space",
														"sesam"))
												.getValue()) == 1 ? 1 : 0));
					} catch (ServiceException ex) {
						// A failure reading one of the defaults is wrapped in an unchecked
						// exception, which escapes this method.
						throw new RuntimeException(ex);
					}
				}
				// A blank message falls back to the exception's own message; null is returned
				// after the dialog.
				JXOptionPane.showMessageDialog(null,
						StringUtils.isNotBlank(message) ? message
								: e.getMessage(),
						I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			} else {
				handleException(e);
			}
		}
		return result;
	}

	/**
	 * Removes the user by id.
	 */
	public Boolean deleteUser(Long id) {
		Boolean result = null;
		try {
			result = getUsersDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Latest backup state rows selected by the filter, stamped with the current server name.
	 */
	public List<Results> getLatestBackupStateByFilter(LatestBackupStateFilter filter) {
		List<Results> result = null;
		try {
			result = getResultsDao().getLatestBackupStateByFilter(filter);
			setServerInResults(result);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Profiles selected by the filter.
	 */
	public List<Profiles> getProfiles(ProfilesFilter filter) {
		List<Profiles> result = null;
		try {
			result = getProfilesDao().filter(filter);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Removes the profile by its key.
	 */
	public Boolean deleteProfile(ProfilesKey profile) {
        Boolean result = null;
        try {
            result = getProfilesDao().remove(profile) != null;
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

	/**
	 * Stores the profile through persist.
	 */
	public Profiles persistProfile(Profiles prof) {
		Profiles result = null;
		try {
			result = getProfilesDao().persist(prof);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Saveset tree as JSON text from the saveset service.
	 */
	public String getSavesetTreeAsJSON(String savesetName, String mediaPool) {
		String result = null;
		try {
			result = getSavesetService().getSavesetTreeAsJSON(savesetName, mediaPool);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Gets the INI internal error value of type IniErrorDto.
	 *
	 * @return a new type IniErrorDto object
	 * @throws ServiceException
	 */
	public IniErrorDto getRemoteIniInternalError() throws ServiceException {
		// No catch: failures reach the caller.
		return getServerService().getIniInternalError();
	}

	public HashMap<String, IniProperty> getRemoteIni(String user) {
		// Keyed by property key, so a repeated key keeps the last property; a failure returns the
		// map built so far, possibly empty, never null.
		HashMap<String, IniProperty> result = new HashMap<>();
		try {
			for (IniProperty prop : getServerService().getIni(user)) {
				result.put(prop.getKey(), prop);
			}
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Writes the content to the named file for the client through the server service.
	 */
	public Boolean writeRemoteFile(String filename, Clients client, String content) {
		Boolean result = null;
		try {
			result = getServerService().writeRemoteFile(filename, client, content);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
     * Get the saveset tree by savesetId and {@link SavesetTreeFilter}
     *
     * @param savesetId savesetId
     * @param filter {@link SavesetTreeFilter}
     * @return the saveset tree
     */
    public SavesetTree getSavesetTree(final String savesetId, final SavesetTreeFilter filter) {
        SavesetTree result = null;
        try {
        	// Uses the field directly; null on failure.
        	result = backupsService.getSavesetTree(savesetId, filter);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    public Boolean createDirectory(final String client, final String path) {
    	Boolean result = null;
        try {
			// Request built from client and path.
			result = serverService.createDirectory(CreateDirectoryDto.builder().withClient(client).withPath(path).build());
		} catch (ServiceException e) {
            handleException(e);
		}
        return result;
    }

    public List<Calendars> getAllCalendars() {
        List<Calendars> result = null;
        try {
            // Uses the field directly; all calendars.
            result = calendarsDao.getAll();
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Data store type of the group with the given id, through the data stores DAO.
     */
    public DataStoreTypes getDataStoreType(Long groupId) {
        DataStoreTypes result = null;
        try {
            result = getDataStoresDao().getDataStoreType(groupId);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Data store type by its key, through the data store types DAO.
     */
    public DataStoreTypes getDataStoreType(String pk) {
        DataStoreTypes result = null;
        try {
            result = getDataStoreTypesDao().get(pk);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Operating system row by id.
     */
    public OperSystems getOperSystem(String id) {
        OperSystems result = null;
        try {
            result = getOperSystemsDao().get(id);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * First operating system row whose type is the given one; null when none matches.
     */
    public OperSystems get(OperatingSystemType type) {
        for (OperSystems os : getOperSystems()) {
            if (os.getType() == type) {
                return os;
            }
        }
        return null;
    }

    /**
     * Operating system rows of one platform.
     */
    public List<OperSystems> getOperSystemByPlatform(String platform) {
        List<OperSystems> result = null;
        try {
            result = getOperSystemsDao().getByPlatform(platform);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Platform names as the DAO lists them.
     */
    public List<String> getAllPlatforms() {
        List<String> result = null;
        try {
            result = getOperSystemsDao().getPlatforms();
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Null type gives null; otherwise the first task type whose backup type equals it.
     */
    public TaskTypes get(BackupType type) {
        if (type == null) {
            return null;
        }
        for (TaskTypes cur : getTaskTypes()) {
            if (type.equals(cur.getBackupType())) {
                return cur;
            }
        }
        return null;
    }

    /**
     * Result labels of one saveset.
     */
    public List<ResultLbls> getAllResultLblsBySaveset(String saveset) {
        List<ResultLbls> result = null;
        try {
            result = getResultLblsDao().getAllResultLblsBySaveset(saveset);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /** The savesets on one media (label), for the saveset table of the older media frame. */
    public List<Results> getResultsByLabel(String label) {
        // Goes through getResultsFiltered, so the rows are stamped with the current server name.
        ResultsFilter filter = new ResultsFilter();
        filter.setLabel(label);
        return getResultsFiltered(filter);
    }

    /**
     * Result labels of one media label.
     */
    public List<ResultLbls> getResultLblsByLabel(String label) {
        List<ResultLbls> result = null;
        try {
            result = getResultLblsDao().getByLabel(label);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Per task the stop time of its last successful full backup, for the last full column of the
     * saveset tables of the older data store and media frames.
     */
    public List<TaskTimeDto> getTaskAndMaxStopTimeFromResults() {
        // Starts as an empty list, so a failure or a null answer yields an empty list, never null.
        List<TaskTimeDto> result = new ArrayList<TaskTimeDto>();
        try {
            // Asks only for full backups; the second argument is null.
            List<Results> lastFulls = getResultsDao().getDateOfLastBackup(
                    new EventFlag[] { new EventFlag(ResultFdiType.FULL) }, null);
            if (lastFulls != null) {
                for (Results lastFull : lastFulls) {
                    TaskTimeDto dto = new TaskTimeDto();
                    // The task is wrapped by name and paired with the result's stop time.
                    dto.setTask(new Tasks(lastFull.getTask()));
                    dto.setTime(lastFull.getStopTime());
                    result.add(dto);
                }
            }
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Result labels of one migration task.
     */
    public List<ResultLbls> getAllResultLblsByMigrationTask(String migrationTaskId) {
        List<ResultLbls> result = null;
        try {
            result = getResultLblsDao().getAllResultLblsByMigrationTask(migrationTaskId);
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

    public List<String> adjustEOL(List<String> savesets, String mediapool, Date eol, boolean isBackupEol,
            boolean singleSavesetFlag, boolean removeImmediately, String label, String datastore)
            throws OperationNotPossibleException {
        // Delegates with no drive number; a drive may still be chosen from the data store.
        return adjustEOL(savesets, mediapool, eol, isBackupEol, singleSavesetFlag, removeImmediately, null, label, datastore);
    }

    public List<String> adjustEOL(List<String> savesets, String mediapool, Date eol, boolean isBackupEol,
            boolean singleSavesetFlag, boolean removeImmediately, Long driveNum, String label, String datastore)
            throws OperationNotPossibleException {
        List<String> savesetsDeletionFailed = null;
        List<HwDrives> drivesList = new ArrayList<HwDrives>();

        // Picks a drive of the datastore that can write (WRITE or READWRITE); with several, the
        // last one in the list wins. No datastore, no drives or a failed lookup leave driveNum
        // as given.
        if (StringUtils.isNotEmpty(datastore)) {
            drivesList = getHwDriveByDataStore(datastore);
        }
        if (CollectionUtils.isNotEmpty(drivesList)) {
            for (HwDrives drive : drivesList) {
                if (drive != null && (HwDriveAccessMode.WRITE.equals(drive.getAccessMode()) || HwDriveAccessMode.READWRITE.equals(drive.getAccessMode()))) {
                    driveNum = drive.getId();
                }
            }
        }
        try {
            // Acting user sent to the server, built as last login name, "@" and local host name,
            // e.g. "operator@host1".
            String user = connection.getLastLoginUsername() + "@" + HostUtils.getHostname();
            DeleteSavesetDto deleteSavesetDto = DeleteSavesetDto.builder().withSavesets(savesets).withMediaPool(mediapool)
                    .withDriveNum(driveNum).withIsBackupEol(isBackupEol).withEol(eol).withSingleSavesetFlag(singleSavesetFlag)
                    .withRemoveImmediately(removeImmediately)
                    .withLabel(label)
                    .withUser(user).build();
            // Returns the list the saveset service answers with.
            savesetsDeletionFailed = getSavesetService().deleteSavesets(deleteSavesetDto);
        } catch (OperationNotPossibleException e) {
            // A rejected operation reaches the caller; other service failures give null.
            throw e;
        } catch (ServiceException e) {
            handleException(e);
        }
        return savesetsDeletionFailed;
    }

    public List<SavesetResultDto> getSavesetInfo(List<SavesetInfoDto> infoDtos) {
        List<SavesetResultDto> resultDtos = null;
        try {
            resultDtos = getSavesetService().getSavesetInfo(infoDtos);
        } catch (ServiceException e) {
            handleException(e);
        }
        return resultDtos;
    }

    /**
     * Triggers configuration of all drives; failures are handled and nothing is returned.
     */
    public void configAllDrives() {
        try {
            getHwDrivesDao().configDrives();
        } catch (ServiceException e) {
            handleException(e);
        }
    }

    /**
     * Drive groups not used by data stores.
     */
    public List<DriveGroups> getNonDataStoresDriveGroups() {
        List<DriveGroups> retVal = null;
        try {
            retVal = getDriveGroupsDao().getNonDataStoresDriveGroups();
        } catch (ServiceException e) {
            handleException(e);
        }
        return retVal;
    }

    public String getSMIniContent() {
        String result = null;
        try {
            // Reads sm.ini from the INI location by building a file descriptor and using its
            // toGvString form as the filter name.
            ServerFileFilter filter = new ServerFileFilter();
            ServerFileListDto file = new ServerFileListDto();
            file.setLocation(FileLocation.INI.getLoc());
            file.setName("sm.ini");
            filter.setName(file.toGvString());
            filter.setType(ServerFileType.PATH);
            Object r = getServerService().view(filter);
            // Only a String answer is kept.
            if (r instanceof String) {
                result = (String) r;
            }
        } catch (ServiceException e) {
            handleException(e);
        }
        return result;
    }

	// ***** Members in the form of the older data access (gui.client.DataService), as the older
	// views and dialogs call them *****

	/**
	 * The terms of the next executions (the active schedules).
	 */
	public List<Terms> getActiveSchedules() {
		// Same query as getActiveTerms, but without removing immediate or invisible terms.
		List<Terms> result = null;
		try {
			result = getTermsDao().getNextExec();
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * The task events whose term executes at nextExec.
	 */
	public List<TermTaskEventDto> getTaskEventTerms(Date nextExec) {
		// Task events whose term runs at nextExec, as term DTOs.
		List<TermTaskEventDto> result = null;
		try {
			result = getTaskEventsDao().getByTerm(nextExec);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Media pool events whose term runs at nextExec.
	 */
	public List<TermMediapoolEventDto> getMediapoolEventTerms(Date nextExec) {
		List<TermMediapoolEventDto> result = null;
		try {
			result = getMediapoolsEventsDao().getByTerm(nextExec);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Newday events whose term runs at nextExec.
	 */
	public List<TermNewdayEventDto> getNewdayEventTerms(Date nextExec) {
		List<TermNewdayEventDto> result = null;
		try {
			result = getNewdayEventsDao().getByTerm(nextExec);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Restore events whose term runs at nextExec.
	 */
	public List<TermRestoreEventDto> getRestoreEventTerms(Date nextExec) {
		List<TermRestoreEventDto> result = null;
		try {
			result = getRestoreEventsDao().getByTerm(nextExec);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Command events whose term runs at nextExec.
	 */
	public List<TermCommandEventDto> getCommandEventTerms(Date nextExec) {
		List<TermCommandEventDto> result = null;
		try {
			result = getCommandEventsDao().getByTerm(nextExec);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Deletes the schedule of the given name.
	 */
	public Boolean deleteSchedules(String name) {
		// Removes the schedule only, without its events; compare deleteScheduleWithEvents.
		Boolean result = null;
		try {
			result = getSchedulesDao().remove(name) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Deletes the user schedules of the given schedule name.
	 */
	public Boolean deleteUserScheds(String name) {
		Boolean result = null;
		try {
			// Result of removeByName as the DAO reports it.
			result = getUserSchedsDao().removeByName(name);
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All data stores (see {@link #getDataStores()}).
	 */
	public List<DataStores> getAllDataStores() {
		// Same as getDataStores.
		return getDataStores();
	}

	/**
	 * The log folders whose files can be attached: every listable location with at least one file,
	 * as the newer send-log dialog lists them.
	 */
	public List<SepFolder> getLogFolders() {
		// Asks the server once per location that allows listing.
		List<SepFolder> result = new ArrayList<>();
		for (FileLocation location : FileLocation.values()) {
			if (location.isAllowList()) {
				ServerFileFilter filter = new ServerFileFilter();
				filter.setType(ServerFileType.PATH);
				filter.setName(location.getLoc());
				// list() handles its own failures and returns null, so such a location is skipped
				// just like an empty one.
				List<ServerFileListDto> files = list(filter);
				if (files != null && !files.isEmpty()) {
					SepFolder folder = new SepFolder();
					folder.setType(location);
					List<SepFile> sepFiles = new ArrayList<>();
					for (ServerFileListDto file : files) {
						// One file entry per listed name, tied to its location.
						sepFiles.add(new SepFile(location, file.getName()));
					}
					folder.setFiles(sepFiles);
					result.add(folder);
				}
			}
		}
		return result;
	}

	/**
	 * Removes all preferences of the user; true when at least one was removed.
	 */
	public Boolean deletePreferences(String name) {
		Boolean result = null;
		try {
			boolean removed = false;
			// All preferences are fetched and matched here, not filtered on the server.
			List<Preferences> prefs = getPreferencesDao().getAll();
			if (prefs != null) {
				for (Preferences pref : prefs) {
					// Exact, case-sensitive match on the user.
					if (Strings.CS.equals(pref.getPrefUser(), name)) {
						// Rows are deleted one at a time; a failure stops the loop, rows already
						// deleted stay deleted and null is returned.
						getPreferencesDao().deleteByEntity(pref);
						removed = true;
					}
				}
			}
			// false when nothing matched.
			result = removed;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Copies the preferences of fromUser to toUser. A target named with the USE_PROFILE_1 suffix
	 * is cleared first, so the copy replaces it; otherwise copied keys overwrite matching rows.
	 */
	public Boolean copyPreferences(String fromUser, String toUser) {
		Boolean result = null;
		try {
			// A target whose name ends with the USE_PROFILE_1 name is cleared first, so the copy
			// replaces it; the delete's own outcome is not checked.
			if (toUser.endsWith(ProfileConstants.USE_PROFILE_1.getName())) {
				deletePreferences(toUser);
			}
			List<Preferences> prefs = getPreferencesDao().getAll();
			// A null list gives FALSE, distinct from the null of a handled failure.
			if (prefs == null) {
				return Boolean.FALSE;
			}
			for (Preferences pref : prefs) {
				if (Strings.CS.equals(pref.getPrefUser(), fromUser)) {
					// A new row with node, key, value and profile name of the source and the
					// target user.
					Preferences copy = new Preferences();
					copy.setPrefNode(pref.getPrefNode());
					copy.setPrefKey(pref.getPrefKey());
					copy.setPrefValue(pref.getPrefValue());
					copy.setProfileName(pref.getProfileName());
					copy.setPrefUser(toUser);
					// Stored through persist, so a target row with the same key gets the copied
					// value.
					getPreferencesDao().persist(copy);
				}
			}
			result = Boolean.TRUE;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * Deletes the location of the given id; true when the server removed it.
	 */
	public Boolean deleteLocation(Long id) {
		Boolean result = null;
		try {
			result = getLocationsDao().remove(id) != null;
		} catch (ServiceException e) {
			handleException(e);
		}
		return result;
	}

	/**
	 * All clients (see {@link #getAllClients()}).
	 */
	public List<Clients> getClients() {
		return getAllClients();
	}

	/**
	 * Renames each command of the list, given as { original name, new name }; true when every
	 * rename succeeded.
	 */
	public boolean renameCommands(List<String[]> renames) {
		boolean result = true;
		for (String[] rename : renames) {
			// &= keeps going after a failure so every rename is attempted, e.g. outcomes true,
			// false, true give false.
			result &= Boolean.TRUE.equals(renameCommand(rename[0], rename[1]));
		}
		return result;
	}

	/**
	 * The command events of the command (see {@link #getCommandEventsByCommand(String)}).
	 */
	public List<CommandEvents> getCommandEventByCommand(String command) {
		// Same as getCommandEventsByCommand, so immediate entries are removed.
		return getCommandEventsByCommand(command);
	}

	/**
	 * The older form of the protocol of a media result: the log with the given selector ("prt",
	 * "pre", "post") through the server's file view, at most max characters, as lines; null when
	 * the server gives none.
	 */
	public List<String> getMediaResultProtcol(MediaResults result, String selector, long max) {
		// The media result's name goes into a MEDIA log view.
		return getResultProtocolLines(ServerFileSubtype.MEDIA, result.getName(), selector, max);
	}

	/**
	 * The older form of the protocol of a restore result; see getMediaResultProtcol.
	 */
	public List<String> getRestoreResultProtcol(RestoreResults result, String selector, long max) {
		// Same path with the RESTORE subtype.
		return getResultProtocolLines(ServerFileSubtype.RESTORE, result.getName(), selector, max);
	}

	/**
	 * The older form of the protocol of a migration result, its "prt" log; see
	 * getMediaResultProtcol.
	 */
	public List<String> getMigrationResultProtcol(MigrationResults result, long max) {
		// Always the "prt" log, with the MIGRATION subtype.
		return getResultProtocolLines(ServerFileSubtype.MIGRATION, result.getName(), "prt", max);
	}

	/**
	 * Shared by the three protocol methods: builds a LOG view request for the result and returns
	 * its text as lines.
	 */
	private List<String> getResultProtocolLines(ServerFileSubtype subtype, String name, String selector, long max) {
		ServerFileFilter filter = new ServerFileFilter();
		filter.setType(ServerFileType.LOG);
		filter.setSubtype(subtype);
		filter.setName(name);
		filter.setSelector(selector);
		// Caps the length to the int range, e.g. max 3000000000 becomes 2147483647; smaller values
		// pass unchanged.
		filter.setLength((int) Math.min(max, Integer.MAX_VALUE));
		String text = view(filter);
		// Splits on "\n" only, so a trailing "\r" stays on each line and trailing empty lines are
		// dropped by split; the list has a fixed size.
		return text != null ? Arrays.asList(text.split("\n")) : null;
	}
}
