/*
 * Serves the RMI data interface by turning each call into a call on a Spring-managed DAO or
 * service bean and returning that bean's result. Most methods go through callDao or callListDao.
 * These helpers set the log context from the RMI client host or a session, trace the request as a
 * pseudo REST path, find the target method by reflection, invoke it and record timing statistics.
 * They also turn failures into OperationNotPossibleException and retry while SQLite reports a busy
 * or locked database. A permission check runs inside those helpers only when a known session is
 * passed, which in this class happens for getClient alone. Other methods call a bean directly and
 * skip the logging, statistics, retry and translation, and several throw a REST_ONLY error instead
 * of doing any work.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.RequestLogFilter;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.gui.server.communication.StatisticsHandler;
import de.dorrora.sesam.gui.server.communication.dto.BinaryResponse;
import de.dorrora.sesam.gui.server.communication.dto.SepFile;
import de.dorrora.sesam.gui.server.communication.dto.SepFileItem;
import de.dorrora.sesam.gui.server.communication.dto.SepFolder;
import de.dorrora.sesam.gui.tools.SpringUtils;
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
import de.dorrora.sesam.restapi.authentication.SEPAuthentication;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.dao.AccountsDao;
import de.dorrora.sesam.restapi.dao.AllResultsDao;
import de.dorrora.sesam.restapi.dao.CalSheetsDao;
import de.dorrora.sesam.restapi.dao.CapacitiesDao;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.CommandEventsDao;
import de.dorrora.sesam.restapi.dao.CommandsDao;
import de.dorrora.sesam.restapi.dao.DataStoreTypesDao;
import de.dorrora.sesam.restapi.dao.DataStoresDao;
import de.dorrora.sesam.restapi.dao.DefaultsDao;
import de.dorrora.sesam.restapi.dao.DriveGroupsDao;
import de.dorrora.sesam.restapi.dao.DriveTypesDao;
import de.dorrora.sesam.restapi.dao.GroupsDao;
import de.dorrora.sesam.restapi.dao.HwDrivesDao;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;
import de.dorrora.sesam.restapi.dao.InterfaceService;
import de.dorrora.sesam.restapi.dao.LoaderContentsDao;
import de.dorrora.sesam.restapi.dao.LoaderDevicesDao;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.sesam.restapi.dao.MediaDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaResultsDao;
import de.dorrora.sesam.restapi.dao.MediaTypesDao;
import de.dorrora.sesam.restapi.dao.MediapoolLocationsDao;
import de.dorrora.sesam.restapi.dao.MediapoolRelationsDao;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDao;
import de.dorrora.sesam.restapi.dao.MigrationEventsDao;
import de.dorrora.sesam.restapi.dao.MigrationResultsDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDao;
import de.dorrora.sesam.restapi.dao.NewdayEventsDao;
import de.dorrora.sesam.restapi.dao.NotificationsDao;
import de.dorrora.sesam.restapi.dao.OperSystemsDao;
import de.dorrora.sesam.restapi.dao.PermissionsDao;
import de.dorrora.sesam.restapi.dao.PreferencesDao;
import de.dorrora.sesam.restapi.dao.ProfilesDao;
import de.dorrora.sesam.restapi.dao.ReplicationTypesDao;
import de.dorrora.sesam.restapi.dao.RestoreEventsDao;
import de.dorrora.sesam.restapi.dao.RestoreResultsDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDao;
import de.dorrora.sesam.restapi.dao.ResultLblsDao;
import de.dorrora.sesam.restapi.dao.ResultsDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.ServersDao;
import de.dorrora.sesam.restapi.dao.SyntaxesDao;
import de.dorrora.sesam.restapi.dao.TaskEventsDao;
import de.dorrora.sesam.restapi.dao.TaskGroupRelationsDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDao;
import de.dorrora.sesam.restapi.dao.TaskTypesDao;
import de.dorrora.sesam.restapi.dao.TasksClientsDao;
import de.dorrora.sesam.restapi.dao.TasksDao;
import de.dorrora.sesam.restapi.dao.TermsDao;
import de.dorrora.sesam.restapi.dao.UserSchedsDao;
import de.dorrora.sesam.restapi.dao.UsersDao;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.core.filter.CapacitiesFilter;
import de.dorrora.sesam.restapi.dao.filter.ClientsFilter;
import de.dorrora.sesam.restapi.dao.filter.CommandEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.EventsFilter;
import de.dorrora.sesam.restapi.dao.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.dao.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;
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
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.AuthorityException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.InfoService;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.service.NotificationService;
import de.dorrora.sesam.restapi.service.VMService;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RetryCounter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.mybatis.spring.MyBatisSystemException;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * Implementation of rmi remote data service
 */
public class RemoteData implements DataService {

    /**
     * Logger for the RMI component. The constructor and getPermissions write to it, and
     * callListDao falls back to it for error detail when no DAO bean was obtained.
     */
    private final ContextLogger sesamLogger = new ContextLogger(getClass(), SesamComponent.RMI);

    private final boolean useDao = false;

    /**
     * Logger for the data-access component. Only the two GLBV lookups use it, when their remote
     * command fails with a SocketException.
     */
    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.DATA_ACCESS);

    /***************************************************************************
     * Constructor
     **************************************************************************/
    public RemoteData() {
        // Each new instance leaves one debug line under the RMI component.
        sesamLogger.debug("RemoteData", "new instance of RemoteData()");
    }

    /**
     * Check for permissions of the originating session
     *
     * @param session
     *            The Session
     * @param m
     *            The target Method
     * @throws AuthorityException
     *             If the permissions are insufficient
     */
    protected void checkPermissions(SessionContext session, Method m) throws ServiceException {
        // The global skip-rights switch of LoginService turns off every check below, including the
        // login test.
        if (LoginService.isSkipRights()) {
            return;
        }
        // A missing or unauthenticated session is rejected with NOT_LOGGED_IN before any
        // permission is looked up. callDao and callListDao only call this with a non-null session,
        // so the null test matters only for other callers of this protected method.
        if (session == null || !session.isAuthenticated()) {
            throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
        }
        // The required names come from the method's RestMethod annotation, and the session passes
        // when hasAnyAuthority accepts that list.
        List<String> perms = getPermissions(m);
        if (!session.hasAnyAuthority(perms)) {
            // The exception carries the required permission names as an array, so the rejected
            // caller can be told which authorities were expected.
            throw new AuthorityException(perms.toArray(new String[1]));
        }
    }

    /**
     * Determine the permissions required for a method from its RestMethod annotation
     *
     * @param m
     *            The target Method
     * @return The required permissions (empty if the annotation is missing)
     */
    private List<String> getPermissions(Method m) {
        ArrayList<String> perms = new ArrayList<>();
        RestMethod ann = m.getAnnotation(RestMethod.class);
        // Without a RestMethod annotation, a security warning naming Class#method is logged and an
        // empty list is returned.
        if (ann == null) {
            sesamLogger.warn("getPermissions", LogGroup.SECURITY, "Annotation Missing",
                             m.getDeclaringClass().getName() + "#" + m.getName());
            return perms;
        }
        // Explicit roles take priority and are upper-cased, so a role written as admin in the
        // annotation is required as ADMIN.
        if (ann.roles() != null && ann.roles().length > 0) {
            for (String r : ann.roles()) {
                perms.add(r.toUpperCase());
            }
        } else {
            // Otherwise the permission is built from the declaring class and the method name, e.g.
            // ClientsDao#get gives CLIENTSDAO_GET. An annotation with an empty roles array also
            // takes this branch. For an inherited method the declaring class is the superclass,
            // not the DAO class handed to callDao.
            perms.add((m.getDeclaringClass().getSimpleName() + "_" + m.getName()).toUpperCase());
        }
        return perms;
    }

    /**
     * Returns a fixed text without touching Spring or the database, so it answers even before the
     * application context is available.
     */
    @Override
    public String isAvailable() {
        return "remote data service is available.";
    }

    /**
     * No arguments, so callListDao uses the zero-parameter getMethod and traces the request as a
     * GET of /sep/api/getAll.
     */
    @Override
    public List<MediapoolLocations> retrieveMediapoolLocations() throws ServiceException {
        return callListDao(null, MediapoolLocationsDao.class, "getAll", MediapoolLocations.class);
    }

    @Override
    public List<MediapoolRelations> retrieveMediapoolRelations(String poolName) throws ServiceException {
        // The pool name is wrapped in a MediaPools object, so the exact lookup searches
        // getByMediapool(MediaPools) and the trace is a POST carrying that object as JSON.
        return callListDao(null, MediapoolRelationsDao.class, "getByMediapool", MediapoolRelations.class,
                           new MediaPools(poolName));
    }

    @Override
    public MediapoolRelations saveMediapoolRelations(MediapoolRelations infos) throws ServiceException {
        // Returns whatever MediapoolRelationsDao.create returns, cast to MediapoolRelations
        // without a runtime check.
        return callDao(null, MediapoolRelationsDao.class, "create", MediapoolRelations.class, infos);
    }

    @Override
    public CommandEvents getCommandEvent(Long id) throws ServiceException {
        // The Long id makes the exact lookup search get(Long). A null id would be recorded as
        // Object.class, and the lookup would then fall back to the name-and-count search.
        return callDao(null, CommandEventsDao.class, "get", CommandEvents.class, id);
    }

    @Override
    public Schedules getSchedule(String name) throws ServiceException {
        return callDao(null, SchedulesDao.class, "get", Schedules.class, name);
    }

    @Override
    public TaskEvents getTaskEvent(Long id) throws ServiceException {
        return callDao(null, TaskEventsDao.class, "get", TaskEvents.class, id);
    }

    @Override
    public RestoreEvents getRestoreEvent(Long id) throws ServiceException {
        return callDao(null, RestoreEventsDao.class, "get", RestoreEvents.class, id);
    }

    @Override
    public MediapoolsEvents getMediapoolsEvent(Long id) throws ServiceException {
        return callDao(null, MediapoolsEventsDao.class, "get", MediapoolsEvents.class, id);
    }

    @Override
    public List<Interfaces> getINamesFromInterfaces(String grpName) throws ServiceException {
        // The data comes from InterfaceService rather than a DAO. callDao and callListDao only
        // need the bean to be a ContextLoggable so its logger can record the request.
        return callListDao(null, InterfaceService.class, "getByDriveGroup", Interfaces.class, grpName);
    }

    @Override
    public Boolean deleteFromCalSheets(Long idValue) throws ServiceException {
        // removeById returns a row count, and any count above zero maps to true. Removing an id
        // with one matching row gives 1 and so true, and an id with no row gives 0 and so false.
        return callDao(null, CalSheetsDao.class, "removeById", Integer.class, idValue) > 0;
    }

    @Override
    public Long getMaxIdFromTerms() throws ServiceException {
        // The largest term id is derived from the next free id: if getNextId returns 42 this
        // returns 41, and if it returns 1 the result is 0.
        return callDao(null, TermsDao.class, "getNextId", Long.class) - 1;
    }

    @Override
    public NewdayEvents getNewdayEvent(Long id) throws ServiceException {
        return callDao(null, NewdayEventsDao.class, "get", NewdayEvents.class, id);
    }

    @Override
    public HwDrives getHwDrive(Long id) throws ServiceException {
        return callDao(null, HwDrivesDao.class, "get", HwDrives.class, id);
    }

    @Override
    public List<LoaderContents> getLoaderContents(Long loaderNum) throws ServiceException {
        return callListDao(null, LoaderContentsDao.class, "getByLoader", LoaderContents.class, loaderNum);
    }

    @Override
    public Media getMedia(String label) throws ServiceException {
        return callDao(null, MediaDao.class, "get", Media.class, label);
    }

    @Override
    public List<CalSheets> getCalSheetsByStart(Date start) throws ServiceException {
        return callListDao(null, CalSheetsDao.class, "getFromDay", CalSheets.class, start);
    }

    @Override
    public Long getMaxPoolIdFromMediaPools() throws ServiceException {
        // Returns the number of media pools from count(), boxed into a Long. The call goes
        // directly to the bean, so there is no request trace, statistic, retry or error
        // translation.
        return new Long(SpringUtils.getBean(MediaPoolsDao.class).count());
    }

    @Override
    public Boolean deleteTask(String name) throws ServiceException {
        // The result of remove is cast to Boolean, so the DAO must return a Boolean or boolean
        // value for the caller to unbox.
        return callDao(null, TasksDao.class, "remove", Boolean.class, name);
    }

    @Override
    public Boolean deleteTaskGroups(String name) throws ServiceException {
        return callDao(null, TaskGroupsDao.class, "remove", Boolean.class, name);
    }

    /**
     * Calls getTree directly on the bean. Only a MyBatisSystemException is caught: it is printed
     * to stderr and rethrown as OperationNotPossibleException with ERROR_WHILE_SAVING and its
     * message. Any other exception propagates unchanged.
     */
    @Override
    public List<TaskGroups> getTaskGroups() throws ServiceException {
        try {
            return SpringUtils.getBean(TaskGroupsDao.class).getTree();
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with getTaskGroups()");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public Boolean deleteRestoreTask(String name) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "remove", Boolean.class, name);
    }

    @Override
    public Boolean forceDeleteRestoreTask(RestoreTasks tasks) throws ServiceException {
        // forceRemove takes the whole RestoreTasks object, so the request trace shows the full
        // task as JSON and the lookup searches forceRemove(RestoreTasks).
        return callDao(null, RestoreTasksDao.class, "forceRemove", Boolean.class, tasks);
    }

    @Override
    public List<Terms> getActiveSchedules() throws ServiceException {
        // Returns the Terms produced by TermsDao.getNextExec, which takes no arguments.
        return callListDao(null, TermsDao.class, "getNextExec", Terms.class);
    }

    @Override
    public Boolean deleteTaskEvent(Long id) throws ServiceException {
        return callDao(null, TaskEventsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public Boolean deleteCommandEvent(Long id) throws ServiceException {
        return callDao(null, CommandEventsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public Boolean deleteRestoreEvent(Long id) throws ServiceException {
        return callDao(null, RestoreEventsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public List<Schedules> getSchedules() throws ServiceException {
        // Like every callListDao read, a database reporting SQLITE_BUSY or SQLITE_LOCKED is
        // retried while RetryCounter allows it for the key SchedulesDaogetAll.
        return callListDao(null, SchedulesDao.class, "getAll", Schedules.class);
    }

    @Override
    public List<DriveGroups> getDriveGroups() throws ServiceException {
        return callListDao(null, DriveGroupsDao.class, "getAll", DriveGroups.class);
    }

    @Override
    public Boolean deleteDriveGroups(Long id) throws ServiceException {
        return callDao(null, DriveGroupsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public Boolean deleteHwLoader(Long loaderNum) throws ServiceException {
        return callDao(null, HwLoadersDao.class, "remove", Boolean.class, loaderNum);
    }

    @Override
    public Locations getLocation(Long id) throws ServiceException {
        return callDao(null, LocationsDao.class, "get", Locations.class, id);
    }

    @Override
    public Boolean deleteLocation(Long id) throws ServiceException {
        return callDao(null, LocationsDao.class, "remove", Boolean.class, id);
    }

    /**
     * A null client id returns null at once, with no DAO call and no log. This is the one
     * delegation here that forwards a session id. callDao therefore takes the session's name and
     * IP for the log context and checks the caller's permissions for ClientsDao.get. An unknown
     * session id skips both.
     */
    @Override
    public Clients getClient(String sessionId, Long clientId) throws ServiceException {
        if (clientId == null) {
            return null;
        }
        return callDao(sessionId, ClientsDao.class, "get", Clients.class, clientId);
    }

    /**
     * Find a method with the name and 0 parameters
     *
     * @param clazz
     * @param method
     * @return
     */
    private Method findMethod(Class<?> clazz, String method) {
        // Scans the public methods, inherited ones included, and returns the first one with this
        // name and no parameters, or null when there is none.
        Method[] methods = clazz.getMethods();
        for (Method m : methods) {
            if (m.getName().equals(method)) {
                Class<?>[] paramTypes = m.getParameterTypes();
                if (paramTypes == null || paramTypes.length == 0) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Find a method with the name and specific number of parameters
     *
     * @param clazz
     * @param method
     * @param params
     * @return
     */
    private Method findMethod(Class<?> clazz, String method, Class<?>[] params) {
        // Only the name and the parameter count are compared, not the types. For a DAO with
        // get(Long) and get(String), a one-argument call takes whichever of the two getMethods
        // lists first, and the reflection API leaves that order unspecified.
        Method[] methods = clazz.getMethods();
        for (Method m : methods) {
            if (m.getName().equals(method)) {
                Class<?>[] paramTypes = m.getParameterTypes();
                if (paramTypes != null && paramTypes.length == params.length) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Unchecked reflective call to a method of a dao-class.
     *
     * @param <T>
     * @param sessionId
     *            The Session (if available)
     * @param daoClass
     *            The Dao-Class to call
     * @param method
     *            The method name
     * @param returnClass
     *            The return class
     * @param params
     *            Method parameters
     * @return A Result from the Dao call
     * @throws ServiceException
     */
    private <T> T callDao(String sessionId, Class<?> daoClass, String method, Class<T> returnClass, Object... params)
                    throws ServiceException {
        // session stays null for calls without a session id, and that also means no permission
        // check happens further down.
        SessionContext session = null;
        // Without a session id the log context is tagged -RMI-/RMI with the client host. Outside
        // an RMI call thread, getClientHost throws ServerNotActiveException and the context is
        // left as it was.
        if (sessionId == null) {
            try {
                String ip = RemoteServer.getClientHost();
                LogContext.updateContext("-RMI-", "RMI", ip);
            } catch (ServerNotActiveException e) {
                // Ignore
            }
        } else {
            // An unknown session id yields a null session, which leaves both the log context and
            // the permission check untouched.
            session = SessionHandler.get(sessionId);
            if (session != null) {
                LogContext.updateContext(sessionId, session.getName(), session.getIp());
            }
        }
        // Each argument's runtime class becomes part of the lookup signature, so the arguments
        // ("a", 5L) give (String, Long). A null argument is recorded as Object.class, which seldom
        // matches a declared parameter and pushes the lookup to findMethod.
        List<Class<?>> paramClass = new ArrayList<>();
        for (Object o : params) {
            if (o != null) {
                paramClass.add(o.getClass());
            } else {
                paramClass.add(Object.class);
            }
        }

        ContextLoggable bean = null;

        try {
            // The bean is fetched from the Spring context on every call and cast to
            // ContextLoggable, whose logger() records the call. A null bean raises
            // ClassNotFoundException naming the DAO class.
            bean = (ContextLoggable) SpringUtils.getBean(daoClass);
            if (bean == null) {
                throw new ClassNotFoundException(daoClass.getName());
            }

            // Log
            if (method.contains("login")) {
                bean.logger().start(method, "***");
            } else {
                // Other calls are traced as pseudo REST requests. With arguments, the trace is a
                // POST of /sep/api/<method> with the arguments as pretty JSON. Without arguments
                // it is a GET, e.g. /sep/api/getAll.
                if (params.length > 0) {
                    bean.logger().trace("REQUEST", LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG,
                                        "/sep/api/" + method, JsonUtil.prettyLog(JsonUtil.getNode(params)));
                } else {
                    bean.logger().trace("REQUEST", LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG,
                                        "/sep/api/" + method);
                }
                bean.logger().start(method, params);
            }
            // Timing starts after the request logging, so the statistic covers method lookup,
            // permission check and invocation, but not the bean lookup.
            long startTime = System.currentTimeMillis();

            Method m = null;
            try {
                if (paramClass.size() > 0) {
                    // getMethod needs the exact declared parameter types. It fails when the DAO
                    // declares a supertype, an interface or a primitive, e.g. List for an
                    // ArrayList argument or long for a Long, and that NoSuchMethodException is
                    // swallowed here.
                    m = daoClass.getMethod(method, paramClass.toArray(new Class[paramClass.size()]));
                } else {
                    m = daoClass.getMethod(method);
                }
            } catch (NoSuchMethodException ignore) {
                // fall back to a lookup by name and parameter count
            }
            // Fallback: choose a method by name and parameter count only, so differing types are
            // tolerated. If nothing matches, m stays null.
            if (m == null) {
                if (paramClass.size() > 0) {
                    m = findMethod(daoClass, method, paramClass.toArray(new Class[paramClass.size()]));
                } else {
                    m = findMethod(daoClass, method);
                }
            }
            // The permission check runs against the resolved method, and only when a session was
            // found, so plain RMI calls without a session id are not checked here.
            if (session != null) {
                checkPermissions(session, m);
            }
            // invoke passes the varargs array as the argument list, and an exception thrown by the
            // DAO arrives wrapped in InvocationTargetException. The result is cast to T without a
            // runtime check, so returnClass only fixes the static type at the call site.
            T result = (T) m.invoke(bean, params);
            // A successful call records its start time for the DAO's simple name and the method,
            // while failures further down record -1 instead.
            StatisticsHandler.stat(daoClass.getSimpleName(), method, startTime);
            bean.logger().success(method);

            return result;
        } catch (ServiceException e) {
            StatisticsHandler.stat(daoClass.getSimpleName(), method, -1);
            e.printStackTrace();
            // Logging needs the bean, so it is guarded in case the failure came before the bean
            // was available.
            if (bean != null) {
                if (params.length > 0) {
                    bean.logger().error(method, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG,
                                        "/sep/api/" + method, JsonUtil.prettyLog(JsonUtil.getNode(params)));
                } else {
                    bean.logger().error(method, LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG,
                                        "/sep/api/" + method);
                }
                bean.logger().error(method, e, params);
            }
            throw e;
        } catch (Exception e) {
            // Log
            if (params.length > 0) {
                bean.logger().error(method, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG,
                                    "/sep/api/" + method, JsonUtil.prettyLog(JsonUtil.getNode(params)));
            } else {
                bean.logger().error(method, LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG,
                                    "/sep/api/" + method);
            }

            // BusyCount
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if (cause != null && cause instanceof UncategorizedSQLException
                    && cause.getCause() != null
                    && (cause.getCause().getMessage().contains("SQLITE_BUSY")
                        || cause.getCause().getMessage().contains("SQLITE_LOCKED"))
                    && RetryCounter.retryCount(daoClass.getSimpleName() + method)) {
                    return callDao(sessionId, daoClass, method, returnClass, params);
                }
            }

            // Reached only when no retry is made, so the failure statistic, the stack trace and
            // the detailed error log are written once for the final attempt.
            StatisticsHandler.stat(daoClass.getSimpleName(), method, -1);
            e.printStackTrace();
            bean.logger().error(method, e, params);
            // Busy or locked errors that have used up their retries become DATABASE_BUSY. Any
            // other UncategorizedSQLException or SQLException from the DAO becomes DATABASE_ERROR
            // with the cause's message.
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if (cause != null) {
                    if (cause instanceof UncategorizedSQLException) {
                        if (cause.getCause() != null
                            && (cause.getCause().getMessage().contains("SQLITE_BUSY")
                                || cause.getCause().getMessage().contains("SQLITE_LOCKED"))) {
                            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_BUSY);
                        }
                        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                                cause.getMessage());
                    } else if (cause instanceof SQLException) {
                        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                                cause.getMessage());
                    }
                }
            }
            // Exceptions that were not wrapped by reflection are classified the same way, so an
            // SQL failure raised outside invoke also becomes DATABASE_ERROR.
            if (e instanceof UncategorizedSQLException) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                        e.getMessage());
            } else if (e instanceof SQLException) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                        e.getMessage());
            } else if (e instanceof ServiceException) {
                throw (ServiceException) e;
            } else if (e.getCause() instanceof ServiceException) {
                throw (ServiceException) e.getCause();
            }
            // Everything else, e.g. a NullPointerException inside the DAO, ends as DATABASE_ERROR
            // carrying the toString of the unwrapped failure.
            Throwable failure = e instanceof InvocationTargetException
                            ? ((InvocationTargetException) e).getTargetException() : e;
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                    String.valueOf(failure));
        }
    }

    /**
     * Unchecked reflective call to a list-returning method of a dao-class.
     *
     * @param <T>
     * @param sessionId
     *            The Session (if available)
     * @param daoClass
     *            The Dao-Class to call
     * @param method
     *            The method name
     * @param returnClass
     *            The return class
     * @param params
     *            Method parameters
     * @return A Result from the Dao call
     * @throws ServiceException
     */
    private <T> List<T> callListDao(String sessionId, Class<?> daoClass, String method, Class<T> returnClass,
                                    Object... params) throws ServiceException {
        // Same flow as callDao for list-returning methods, with three differences. Arguments are
        // traced even for names containing login, timing starts before the bean lookup, and there
        // is no separate ServiceException catch.
        SessionContext session = null;
        if (sessionId == null) {
            try {
                String ip = RemoteServer.getClientHost();
                LogContext.updateContext("-RMI-", "RMI", ip);
            } catch (ServerNotActiveException e) {
                // Ignore
            }
        } else {
            session = SessionHandler.get(sessionId);
            if (session != null) {
                LogContext.updateContext(sessionId, session.getName(), session.getIp());
            }
        }
        List<Class<?>> paramClass = new ArrayList<>();
        for (Object o : params) {
            if (o != null) {
                paramClass.add(o.getClass());
            } else {
                paramClass.add(Object.class);
            }
        }
        // Started before the bean lookup, so list timings also include fetching the bean from
        // Spring.
        long startTime = System.currentTimeMillis();
        ContextLoggable bean = null;

        try {
            bean = (ContextLoggable) SpringUtils.getBean(daoClass);
            if (bean == null) {
                throw new ClassNotFoundException(daoClass.getName());
            }
            // Log
            if (params.length > 0) {
                bean.logger().trace("REQUEST", LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG,
                                    "/sep/api/" + method, JsonUtil.prettyLog(JsonUtil.getNode(params)));
            } else {
                bean.logger().trace("REQUEST", LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG,
                                    "/sep/api/" + method);
            }
            // Unlike callDao, there is no login masking here, so the arguments of every list call
            // appear in the start log.
            bean.logger().start(method, params);

            Method m = null;
            try {
                if (paramClass.size() > 0) {
                    // As in callDao, an exact type lookup that fails is swallowed, and the
                    // name-and-count search below takes over.
                    m = daoClass.getMethod(method, paramClass.toArray(new Class[paramClass.size()]));
                } else {
                    m = daoClass.getMethod(method);
                }
            } catch (NoSuchMethodException ignore) {
                // fall back to a lookup by name and parameter count
            }
            if (m == null) {
                if (paramClass.size() > 0) {
                    m = findMethod(daoClass, method, paramClass.toArray(new Class[paramClass.size()]));
                } else {
                    m = findMethod(daoClass, method);
                }
            }
            if (session != null) {
                checkPermissions(session, m);
            }
            // The result is cast to List<T> without checks. Element types are never verified, so
            // returnClass only serves the compile-time type.
            List<T> result = (List<T>) m.invoke(bean, params);
            bean.logger().success(method);
            StatisticsHandler.stat(daoClass.getSimpleName(), method, startTime);
            return result;
        } catch (Exception e) {
            // Log
            if (params.length > 0) {
                bean.logger().error(method, LogGroup.MONITORING, RequestLogFilter.REQUEST_POST_LOG,
                                    "/sep/api/" + method, JsonUtil.prettyLog(JsonUtil.getNode(params)));
            } else {
                bean.logger().error(method, LogGroup.MONITORING, RequestLogFilter.REQUEST_GET_LOG,
                                    "/sep/api/" + method);
            }

            // BusyCount
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if (cause != null && cause instanceof UncategorizedSQLException
                    && cause.getCause() != null
                    && (cause.getCause().getMessage().contains("SQLITE_BUSY")
                        || cause.getCause().getMessage().contains("SQLITE_LOCKED"))
                    && RetryCounter.retryCount(daoClass.getSimpleName() + method)) {
                    return callListDao(sessionId, daoClass, method, returnClass, params);
                }
            }

            StatisticsHandler.stat(daoClass.getSimpleName(), method, -1);
            e.printStackTrace();
            // Error detail goes to the DAO's logger when one was obtained, otherwise to the RMI
            // logger.
            if (bean != null) {
                bean.logger().error(method, e, params);
            } else {
                sesamLogger.error(method, e, params);
            }
            // Same translation as in callDao: busy or locked errors that have used up their
            // retries become DATABASE_BUSY, and other SQL failures become DATABASE_ERROR.
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if (cause != null) {
                    if (cause instanceof UncategorizedSQLException) {
                        if (cause.getCause() != null
                            && (cause.getCause().getMessage().contains("SQLITE_BUSY")
                                || cause.getCause().getMessage().contains("SQLITE_LOCKED"))) {
                            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_BUSY);
                        }
                        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                                cause.getMessage());
                    } else if (cause instanceof SQLException) {
                        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                                cause.getMessage());
                    }
                }
            }
            if (e instanceof UncategorizedSQLException) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                        e.getMessage());
            } else if (e instanceof SQLException) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                        e.getMessage());
            } else if (e instanceof ServiceException) {
                throw (ServiceException) e;
            } else if (e.getCause() instanceof ServiceException) {
                // Unwraps a ServiceException that the DAO method threw.
                throw (ServiceException) e.getCause();
            }
            Throwable failure = e instanceof InvocationTargetException
                            ? ((InvocationTargetException) e).getTargetException() : e;
            // Any remaining failure becomes DATABASE_ERROR with the toString of the unwrapped
            // exception.
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.DATABASE_ERROR,
                                                    String.valueOf(failure));
        }
    }

    /**
     * Zero-argument read of getTaskAndMaxStopTime. The rows come back typed as TaskTimeDto only by
     * the unchecked cast.
     */
    @Override
    public List<TaskTimeDto> getTaskAndMaxStopTimeFromResults() throws ServiceException {
        return callListDao(null, ResultsDao.class, "getTaskAndMaxStopTime", TaskTimeDto.class);
    }

    @Override
    public List<RestoreResults> getRestoreResults(RestoreResultsFilter filter) throws ServiceException {
        // The filter is passed unchanged and its runtime class is the lookup type.
        // RestoreResultsDao.filter must accept exactly that class, or else be the only
        // one-parameter filter for the fallback to find.
        return callListDao(null, RestoreResultsDao.class, "filter", RestoreResults.class, filter);
    }

    @Override
    public List<Accounts> getAccounts() throws ServiceException {
        return callListDao(null, AccountsDao.class, "getAll", Accounts.class);
    }

    @Override
    public List<Defaults> getDefaults(String userName) throws ServiceException {
        // Defaults are read per user name. A null name is recorded as Object.class and so resolves
        // through the name-and-count fallback.
        return callListDao(null, DefaultsDao.class, "getByUser", Defaults.class, userName);
    }

    @Override
    public Boolean deleteMediaType(String mediaTyp) throws ServiceException {
        // removeIfAlone is called directly on the bean, so this delete has no request trace,
        // statistic, busy retry or error translation.
        return SpringUtils.getBean(MediaTypesDao.class).removeIfAlone(mediaTyp);
    }

    @Override
    public List<Capacities> getCapacities() throws ServiceException {
        return callListDao(null, CapacitiesDao.class, "getAll", Capacities.class);
    }

    @Override
    public List<DriveTypes> getDriveTypes() throws ServiceException {
        return callListDao(null, DriveTypesDao.class, "getAll", DriveTypes.class);
    }

    @Override
    public Capacities getCapacity(String mediaTyp, String driveTyp) throws ServiceException {
        // Builds a composite CapacitiesKey from both type names and reads it directly from
        // CapacitiesDao. The signature takes the media type first, while the key's drive type is
        // set first.
        CapacitiesKey id = new CapacitiesKey();
        id.setDriveType(new DriveTypes(driveTyp));
        id.setMediaType(new MediaTypes(mediaTyp));
        return SpringUtils.getBean(CapacitiesDao.class).get(id);
    }

    @Override
    public List<MediaTypes> getMediaTypes() throws ServiceException {
        return callListDao(null, MediaTypesDao.class, "getAll", MediaTypes.class);
    }

    @Override
    public Capacities insertCapacity(Capacities capacity) throws ServiceException {
        // create and update both return the DAO's result, cast to Capacities. Whether that is the
        // stored row is up to the DAO.
        return callDao(null, CapacitiesDao.class, "create", Capacities.class, capacity);
    }

    @Override
    public Capacities updateCapacity(Capacities capacity) throws ServiceException {
        return callDao(null, CapacitiesDao.class, "update", Capacities.class, capacity);
    }

    @Override
    public DriveTypes insertDriveType(DriveTypes driveType) throws ServiceException {
        // Drive types are added with insert, not with create as most other entities here are.
        return callDao(null, DriveTypesDao.class, "insert", DriveTypes.class, driveType);
    }

    @Override
    public MediaTypes insertMediaType(MediaTypes mediaType) throws ServiceException {
        return callDao(null, MediaTypesDao.class, "insert", MediaTypes.class, mediaType);
    }

    @Override
    public Boolean deleteServer(String name) throws ServiceException {
        return callDao(null, ServersDao.class, "remove", Boolean.class, name);
    }

    @Override
    public List<OperSystems> getOperSystems() throws ServiceException {
        return callListDao(null, OperSystemsDao.class, "getAll", OperSystems.class);
    }

    @Override
    public Servers getServer(String name) throws ServiceException {
        return callDao(null, ServersDao.class, "get", Servers.class, name);
    }

    @Override
    public List<Servers> getServers() throws ServiceException {
        return callListDao(null, ServersDao.class, "getAll", Servers.class);
    }

    @Override
    public Servers persistServer(Servers server) throws ServiceException {
        // Maps to ServersDao.persist rather than to create or update, and the Servers object is
        // traced as JSON.
        return callDao(null, ServersDao.class, "persist", Servers.class, server);
    }

    @Override
    public Boolean deleteAccount(String accountName) throws ServiceException {
        return callDao(null, AccountsDao.class, "remove", Boolean.class, accountName);
    }

    @Override
    public Accounts getAccount(String accountName) throws ServiceException {
        return callDao(null, AccountsDao.class, "get", Accounts.class, accountName);
    }

    @Override
    public Accounts insertAccount(Accounts account) throws ServiceException {
        // Accounts follow the usual mapping: insert to create, update to update, delete to remove
        // and read to get, each by account object or name.
        return callDao(null, AccountsDao.class, "create", Accounts.class, account);
    }

    @Override
    public Accounts updateAccount(Accounts account) throws ServiceException {
        return callDao(null, AccountsDao.class, "update", Accounts.class, account);
    }

    @Override
    public List<Results> getRestartable(Date from, Date to, String client) throws ServiceException {
        // Three arguments give the signature (Date, Date, String). If any of them is null, that
        // slot becomes Object.class, getMethod fails, and the three-parameter fallback picks
        // getRestartable.
        return callListDao(null, ResultsDao.class, "getRestartable", Results.class, from, to, client);
    }

    @Override
    public Results getResult(String saveset) throws ServiceException {
        return callDao(null, ResultsDao.class, "get", Results.class, saveset);
    }

    @Override
    public Integer getSloxInGrpCountFromTaskGroupRelations(String grpName) throws ServiceException {
        // The count from getSloxInGrpCount is returned as an Integer.
        return callDao(null, TaskGroupRelationsDao.class, "getSloxInGrpCount", Integer.class, grpName);
    }

    @Override
    public List<CommandEvents> getCommandEvents() throws ServiceException {
        return callListDao(null, CommandEventsDao.class, "getAll", CommandEvents.class);
    }

    @Override
    public List<Clients> getClientsFromResults() throws ServiceException {
        // Clients are read from ResultsDao through getUsedClients, not from ClientsDao.
        return callListDao(null, ResultsDao.class, "getUsedClients", Clients.class);
    }

    @Override
    public List<ResultLbls> getLabelFromResultLbls(ResultLblsFilter filter) throws ServiceException {
        return callListDao(null, ResultLblsDao.class, "filter", ResultLbls.class, filter);
    }

    @Override
    public Long getRestEolFromParamsFix() throws ServiceException {
        // REST_ONLY: this entry point throws with its own name as the detail and never reaches the
        // database.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY,
                                                "getRestEolFromParamsFix");
    }

    @Override
    public RestoreTasks getRestoreTask(String task) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "get", RestoreTasks.class, task);
    }

    @Override
    public Tasks getTask(String task) throws ServiceException {
        return callDao(null, TasksDao.class, "get", Tasks.class, task);
    }

    @Override
    public RestoreTasks storeRestoreTask(RestoreTasks restoreTask) throws ServiceException {
        // storeRestoreTask maps to create, while persistRestoreTask below maps to persist on the
        // same DAO.
        return callDao(null, RestoreTasksDao.class, "create", RestoreTasks.class, restoreTask);
    }

    @Override
    public RestoreTasks persistRestoreTask(RestoreTasks restoreTask) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "persist", RestoreTasks.class, restoreTask);
    }

    @Override
    public List<Interfaces> getINamesFromInterfacesAndHwDrives(HwDrives driveNum) throws ServiceException {
        // The HwDrives object is passed whole as the single argument to
        // InterfaceService.getByDrive.
        return callListDao(null, InterfaceService.class, "getByDrive", Interfaces.class, driveNum);
    }

    @Override
    public RestoreEvents insertRestoreEvent(RestoreEvents event) throws ServiceException {
        return callDao(null, RestoreEventsDao.class, "create", RestoreEvents.class, event);
    }

    @Override
    public Schedules insertSchedule(Schedules schedule) throws ServiceException {
        return callDao(null, SchedulesDao.class, "create", Schedules.class, schedule);
    }

    @Override
    public Locations insertLocation(Locations locations) throws ServiceException {
        // Clears any id sent by the client before creating. create is called directly on the bean,
        // without callDao's logging, retry or error translation.
        locations.setId(null);
        return SpringUtils.getBean(LocationsDao.class).create(locations);
    }

    @Override
    public Locations updateLocation(Locations locations) throws ServiceException {
        return callDao(null, LocationsDao.class, "update", Locations.class, locations);
    }

    @Override
    public Boolean deleteInterfacesByTaskEvents(Long clientId) throws ServiceException {
        // The id is passed unchanged to InterfaceService.removeByTaskEvent as its single argument.
        return callDao(null, InterfaceService.class, "removeByTaskEvent", Boolean.class, clientId);
    }

    @Override
    public List<Interfaces> getInterfaces(Long clientId) throws ServiceException {
        // The id is wrapped in a Clients object, so the lookup searches getByClient(Clients).
        return callListDao(null, InterfaceService.class, "getByClient", Interfaces.class, new Clients(clientId));
    }

    @Override
    public Interfaces insertInterface(Interfaces interFace) throws ServiceException {
        // Inserting an interface maps to InterfaceService.persist.
        return callDao(null, InterfaceService.class, "persist", Interfaces.class, interFace);
    }

    @Override
    public Clients updateClient(Clients client) throws ServiceException {
        return callDao(null, ClientsDao.class, "update", Clients.class, client);
    }

    @Override
    public Clients insertClient(Clients client) throws ServiceException {
        return callDao(null, ClientsDao.class, "create", Clients.class, client);
    }

    @Override
    public List<HwDrives> getDriveNumsFromHwDrivesByLoaderNum(Long loaderNum) throws ServiceException {
        // The drives of one loader come from HwDrivesDao.getByLoader with the loader number as a
        // Long.
        return callListDao(null, HwDrivesDao.class, "getByLoader", HwDrives.class, loaderNum);
    }

    @Override
    public HwLoaders getHwLoader(Long loaderNum) throws ServiceException {
        return callDao(null, HwLoadersDao.class, "get", HwLoaders.class, loaderNum);
    }

    @Override
    public Long getMaxLoaderNumFromHwLoaders() throws ServiceException {
        // Unlike getMaxIdFromTerms, the value from getNextId is returned as it is, with nothing
        // subtracted.
        return callDao(null, HwLoadersDao.class, "getNextId", Long.class);
    }

    @Override
    public HwLoaders insertHwLoader(HwLoaders hwLoader) throws ServiceException {
        return callDao(null, HwLoadersDao.class, "create", HwLoaders.class, hwLoader);
    }

    @Override
    public HwLoaders updateHwLoader(HwLoaders hwLoader) throws ServiceException {
        return callDao(null, HwLoadersDao.class, "update", HwLoaders.class, hwLoader);
    }

    @Override
    public List<RestoreTasks> getAllRTasksFromRestoreTasks(RestoreTasksFilter filter) throws ServiceException {
        // The restore-task filter goes unchanged to RestoreTasksDao.filter.
        return callListDao(null, RestoreTasksDao.class, "filter", RestoreTasks.class, filter);
    }

    /**
     * Direct getAll with the same handling as getTaskGroups. Only a MyBatis failure is printed to
     * stderr and wrapped as ERROR_WHILE_SAVING.
     */
    @Override
    public List<HwDrives> getHwDrives() throws ServiceException {
        try {
            return SpringUtils.getBean(HwDrivesDao.class).getAll();
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with getHwDrives()");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public List<HwDrivePerformance> getHwDrivePerformance() throws ServiceException {
        // Direct bean call, so performance reads are neither traced nor counted.
        return SpringUtils.getBean(HwDrivesDao.class).getHwDrivePerformance();
    }

    @Override
    public HwDrives insertHwDrive(HwDrives hwDrive) throws ServiceException {
        return callDao(null, HwDrivesDao.class, "create", HwDrives.class, hwDrive);
    }

    @Override
    public HwDrives updateHwDrive(HwDrives hwDrive) throws ServiceException {
        return callDao(null, HwDrivesDao.class, "update", HwDrives.class, hwDrive);
    }

    @Override
    public List<MediapoolLocations> getLocationsFromMediapoolRelation(String mediapool) throws ServiceException {
        // Reads the relations directly and maps each one to its pool location, keeping order and
        // duplicates. Three relations that share two locations give three entries, and a pool
        // without relations gives an empty list.
        List<MediapoolRelations> relation = SpringUtils.getBean(MediapoolRelationsDao.class).getByMediapool(new MediaPools(mediapool));
        List<MediapoolLocations> result = new ArrayList<>();
        for (MediapoolRelations rel : relation) {
            result.add(rel.getPoolLocation());
        }
        return result;
    }

    @Override
    public List<MediaTypes> getMediaTypeByHwLoadersNum(Long loaderNum) throws ServiceException {
        // Media types for a loader come from getByLoader with the loader number.
        return callListDao(null, MediaTypesDao.class, "getByLoader", MediaTypes.class, loaderNum);
    }

    @Override
    public DriveGroups insertDriveGroup(DriveGroups driveGroup) throws ServiceException {
        return callDao(null, DriveGroupsDao.class, "create", DriveGroups.class, driveGroup);
    }

    @Override
    public DriveGroups updateDriveGroup(DriveGroups driveGroup) throws ServiceException {
        return callDao(null, DriveGroupsDao.class, "update", DriveGroups.class, driveGroup);
    }

    @Override
    public TaskTypes getTaskType(BackupType backupType) throws ServiceException {
        // A null backup type returns null without a lookup. Otherwise the type's toString becomes
        // the key for TaskTypesDao.get, called directly on the bean.
        if (backupType == null) {
            return null;
        }
        return SpringUtils.getBean(TaskTypesDao.class).get(backupType.toString());
    }

    @Override
    public Tasks insertTask(Tasks task) throws ServiceException {
        return callDao(null, TasksDao.class, "create", Tasks.class, task);
    }

    @Override
    public TaskGroupRelations insertTaskGroupRelation(TaskGroupRelations taskGroupRelation) throws ServiceException {
        return callDao(null, TaskGroupRelationsDao.class, "create", TaskGroupRelations.class, taskGroupRelation);
    }

    @Override
    public Boolean updateTaskTransaction(final String original, final String newName) throws ServiceException {
        // The old and new names give the signature (String, String) for TasksDao.rename. The
        // Boolean result comes from the DAO.
        return callDao(null, TasksDao.class, "rename", Boolean.class, original, newName);
    }

    @Override
    public List<TaskGroups> getGrpNamesFromTaskGroupRelations(String task) throws ServiceException {
        // Task groups that contain the given task come from TaskGroupsDao.getByTask.
        return callListDao(null, TaskGroupsDao.class, "getByTask", TaskGroups.class, task);
    }

    @Override
    public Boolean deleteTaskGroupRelation(String name) throws ServiceException {
        // Relations are removed by group name through removeByGroup. removeTaskGroupRelation
        // instead removes a single relation object.
        return callDao(null, TaskGroupRelationsDao.class, "removeByGroup", Boolean.class, name);
    }

    @Override
    public TaskGroups getTaskGroup(String grpName) throws ServiceException {
        return callDao(null, TaskGroupsDao.class, "get", TaskGroups.class, grpName);
    }

    @Override
    public TaskGroups insertTaskGroup(TaskGroups taskGroup) throws ServiceException {
        return callDao(null, TaskGroupsDao.class, "create", TaskGroups.class, taskGroup);
    }

    @Override
    public TaskGroups updateTaskGroup(TaskGroups taskGroup) throws ServiceException {
        return callDao(null, TaskGroupsDao.class, "update", TaskGroups.class, taskGroup);
    }

    @Override
    public List<TaskTypes> getTaskTypes() throws ServiceException {
        return callListDao(null, TaskTypesDao.class, "getAll", TaskTypes.class);
    }

    @Override
    public List<MediaTypes> getMediatypesByHwDrivesNum(Long driveNum) throws ServiceException {
        // Media types usable for a drive come from getByDrive with the drive number.
        return callListDao(null, MediaTypesDao.class, "getByDrive", MediaTypes.class, driveNum);
    }

    @Override
    public MediaPools insertMediaPool(MediaPools mediaPool) throws ServiceException {
        return callDao(null, MediaPoolsDao.class, "create", MediaPools.class, mediaPool);
    }

    @Override
    public Boolean deleteHwDrive(Long driveNum) throws ServiceException {
        return callDao(null, HwDrivesDao.class, "remove", Boolean.class, driveNum);
    }

    @Override
    public RestoreTasks updateRestoreTask(RestoreTasks restoreTask) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "update", RestoreTasks.class, restoreTask);
    }

    @Override
    public RestoreResults getRestoreResultByRestoreId(String restoreId) throws ServiceException {
        return callDao(null, RestoreResultsDao.class, "get", RestoreResults.class, restoreId);
    }

    @Override
    public MediaPools updateMediaPool(MediaPools mediaPool) throws ServiceException {
        return callDao(null, MediaPoolsDao.class, "update", MediaPools.class, mediaPool);
    }

    @Override
    public Terms getTerm(Long id) throws ServiceException {
        return callDao(null, TermsDao.class, "get", Terms.class, id);
    }

    @Override
    public TaskEvents insertTaskEvent(TaskEvents event) throws ServiceException {
        return callDao(null, TaskEventsDao.class, "create", TaskEvents.class, event);
    }

    @Override
    public Boolean resetLaderAndSlotFromMedia(Long lader, Long slot) throws ServiceException {
        // Loader and slot go to MediaDao.resetLoaderAndSlot in that order, as (Long, Long).
        return callDao(null, MediaDao.class, "resetLoaderAndSlot", Boolean.class, lader, slot);
    }

    @Override
    public Media updateMedia(Media media) throws ServiceException {
        return callDao(null, MediaDao.class, "update", Media.class, media);
    }

    @Override
    public List<Clients> getClientsViaBackupType(Long clientId, BackupType backupType) throws ServiceException {
        // The client id and the BackupType value are passed in that order to
        // getClientsViaBackupType.
        return callListDao(null, ClientsDao.class, "getClientsViaBackupType", Clients.class, clientId, backupType);
    }

    @Override
    public Boolean copyPreferences(String fromUser, String toUser) throws ServiceException {
        // copy takes the source user first and the target user second.
        return callDao(null, PreferencesDao.class, "copy", Boolean.class, fromUser, toUser);
    }

    @Override
    public String getPreferenceValue(String prefNode, String prefKey, String prefUser) throws ServiceException {
        // Node, key and user go to PreferencesDao.value in that order, and its result is returned
        // as a String.
        return callDao(null, PreferencesDao.class, "value", String.class, prefNode, prefKey, prefUser);
    }

    @Override
    public Boolean deletePreferences(String name) throws ServiceException {
        // deleteByUser is called directly on the bean, outside callDao.
        return SpringUtils.getBean(PreferencesDao.class).deleteByUser(name);
    }

    @Override
    public List<Commands> getCommands() throws ServiceException {
        return callListDao(null, CommandsDao.class, "getAll", Commands.class);
    }

    @Override
    public Commands saveCommands(Commands infos) throws ServiceException {
        return callDao(null, CommandsDao.class, "create", Commands.class, infos);
    }

    @Override
    public Commands getCommand(String name) throws ServiceException {
        return callDao(null, CommandsDao.class, "get", Commands.class, name);
    }

    @Override
    public List<DefaultInterfaceDto> getDefaultInterfaceInfos() throws ServiceException {
        // Reads default interface information directly from DriveGroupsDao, without tracing or
        // retry.
        return SpringUtils.getBean(DriveGroupsDao.class).getDefaultInterfaceInfos();
    }

    @Override
    public List<Locations> getAllLocations() throws ServiceException {
        return callListDao(null, LocationsDao.class, "getAll", Locations.class);
    }

    @Override
    public Boolean removeTaskEvent(Long taskEventId) throws ServiceException {
        // Performs the same call as deleteTaskEvent: TaskEventsDao.remove with the event id.
        return callDao(null, TaskEventsDao.class, "remove", Boolean.class, taskEventId);
    }

    @Override
    public List<TaskEvents> getAllTaskEvents(Boolean groupEvents) throws ServiceException {
        // A null flag returns the result of getAll. true or false is set as the filter's group
        // flag and passed to filter. Both calls go directly to the bean.
        if (groupEvents == null) {
            return SpringUtils.getBean(TaskEventsDao.class).getAll();
        }
        TaskEventsFilter filter = new TaskEventsFilter();
        filter.setGrpFlag(groupEvents);
        return SpringUtils.getBean(TaskEventsDao.class).filter(filter);
    }

    @Override
    public MediaPools getMediaPool(String name) throws ServiceException {
        // Builds a probe MediaPools with only the name set and looks it up with find directly.
        // findMediaPool makes the same DAO call through callDao with a probe supplied by the
        // caller.
        MediaPools p = new MediaPools();
        p.setName(name);
        return SpringUtils.getBean(MediaPoolsDao.class).find(p);
    }

    @Override
    public TaskEvents updateTaskEvent(TaskEvents event) throws ServiceException {
        return callDao(null, TaskEventsDao.class, "update", TaskEvents.class, event);
    }

    @Override
    public Clients getClientByName(String name) throws ServiceException {
        return callDao(null, ClientsDao.class, "getByName", Clients.class, name);
    }

    @Override
    public List<Clients> getAllClients() throws ServiceException {
        return callListDao(null, ClientsDao.class, "getAll", Clients.class);
    }

    @Override
    public List<Clients> getClients(ClientsFilter filter) throws ServiceException {
        // The ClientsFilter is passed unchanged to ClientsDao.filter.
        return callListDao(null, ClientsDao.class, "filter", Clients.class, filter);
    }

    @Override
    public Tasks updateTask(Tasks task) throws ServiceException {
        return callDao(null, TasksDao.class, "update", Tasks.class, task);
    }

    @Override
    public List<TaskGroupRelations> getAllTaskGroupRelations() throws ServiceException {
        return callListDao(null, TaskGroupRelationsDao.class, "getAll", TaskGroupRelations.class);
    }

    @Override
    public Boolean removeTaskGroupRelation(TaskGroupRelations taskGroupRelation) throws ServiceException {
        // Removes one relation given as a whole object, so the lookup searches
        // remove(TaskGroupRelations).
        return callDao(null, TaskGroupRelationsDao.class, "remove", Boolean.class, taskGroupRelation);
    }

    @Override
    public Boolean deleteCommandByName(String name) throws ServiceException {
        return callDao(null, CommandsDao.class, "remove", Boolean.class, name);
    }

    @Override
    public List<RestoreEvents> getRestoreEvents() throws ServiceException {
        return callListDao(null, RestoreEventsDao.class, "getAll", RestoreEvents.class);
    }

    @Override
    public MigrationTasks getMigrationTask(String migTask) throws ServiceException {
        return callDao(null, MigrationTasksDao.class, "get", MigrationTasks.class, migTask);
    }

    @Override
    public MigrationTasks updateMigrationTask(MigrationTasks migrationTask) throws ServiceException {
        return callDao(null, MigrationTasksDao.class, "update", MigrationTasks.class, migrationTask);
    }

    @Override
    public Boolean removeMigrationTask(MigrationTasks migrationTask) throws ServiceException {
        // Only the task's name is sent, so the lookup searches MigrationTasksDao.remove(String).
        return callDao(null, MigrationTasksDao.class, "remove", Boolean.class, migrationTask.getName());
    }

    @Override
    public DriveTypes getDriveTypeFromDriveTypes(String driveTyp) throws ServiceException {
        return callDao(null, DriveTypesDao.class, "get", DriveTypes.class, driveTyp);
    }

    @Override
    public List<MigrationTasks> getMigrationTasks() throws ServiceException {
        return callListDao(null, MigrationTasksDao.class, "getAll", MigrationTasks.class);
    }

    @Override
    public MigrationTasks insertMigrationTask(MigrationTasks migrationTask) throws ServiceException {
        return callDao(null, MigrationTasksDao.class, "create", MigrationTasks.class, migrationTask);
    }

    @Override
    public List<MigrationEvents> getMigrationEvents() throws ServiceException {
        return callListDao(null, MigrationEventsDao.class, "getAll", MigrationEvents.class);
    }

    @Override
    public List<HwLoaders> getHwLoaders() throws ServiceException {
        return callListDao(null, HwLoadersDao.class, "getAll", HwLoaders.class);
    }

    @Override
    public List<Interfaces> getInterfaces() throws ServiceException {
        return callListDao(null, InterfaceService.class, "getAll", Interfaces.class);
    }

    @Override
    public Boolean updateHwDriveTypByGrpId(Long grpId, String driveType) throws ServiceException {
        // Group id and drive type go to HwDrivesDao.updateTypeByGrpId as (Long, String).
        return callDao(null, HwDrivesDao.class, "updateTypeByGrpId", Boolean.class, grpId, driveType);
    }

    @Override
    public List<Date> getSesamDatesFromMediaResults() throws ServiceException {
        // Dates come back as List<Date> from getSesamDate. callListDao does not check element
        // types.
        return callListDao(null, MediaResultsDao.class, "getSesamDate", Date.class);
    }

    @Override
    public Long getMaxSizeFromCapacities(MediaTypes mediaType) throws ServiceException {
        // The MediaTypes object is passed to getMaxCapacityByMediaType and the result is returned
        // as a Long.
        return callDao(null, CapacitiesDao.class, "getMaxCapacityByMediaType", Long.class, mediaType);
    }

    @Override
    public MediaResults getMediaResultById(String name) throws ServiceException {
        return callDao(null, MediaResultsDao.class, "get", MediaResults.class, name);
    }

    @Override
    public List<MediaResults> getMediaResultsFiltered(MediaResultsFilter filter) throws ServiceException {
        return callListDao(null, MediaResultsDao.class, "filter", MediaResults.class, filter);
    }

    @Override
    public Date getNewestStartFromResults() throws ServiceException {
        // Returns the date from ResultsDao.getLastResultDate through the zero-argument path.
        return callDao(null, ResultsDao.class, "getLastResultDate", Date.class);
    }

    @Override
    public MigrationEvents getMigrationEvent(Long id) throws ServiceException {
        return callDao(null, MigrationEventsDao.class, "get", MigrationEvents.class, id);
    }

    @Override
    public Boolean deleteMigrationEvent(Long id) throws ServiceException {
        return callDao(null, MigrationEventsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public List<MigrationResults> getMigrationResults(MigrationResultsFilter filter) throws ServiceException {
        return callListDao(null, MigrationResultsDao.class, "filter", MigrationResults.class, filter);
    }

    @Override
    public List<Date> getSesamDatesFromMigrationResults() throws ServiceException {
        return callListDao(null, MigrationResultsDao.class, "getSesamDate", Date.class);
    }

    @Override
    public List<MediapoolsEvents> getMediaPoolsEvents() throws ServiceException {
        return callListDao(null, MediapoolsEventsDao.class, "getAll", MediapoolsEvents.class);
    }

    @Override
    public List<NewdayEvents> getNewdayEvents() throws ServiceException {
        return callListDao(null, NewdayEventsDao.class, "getAll", NewdayEvents.class);
    }

    @Override
    public List<RestoreTasks> getAllRestoreTasks() throws ServiceException {
        return callListDao(null, RestoreTasksDao.class, "getAll", RestoreTasks.class);
    }

    @Override
    public List<Media> getAllMedia() throws ServiceException {
        return callListDao(null, MediaDao.class, "getAll", Media.class);
    }

    @Override
    public MigrationResults getMigrationResultByMigrationId(String id) throws ServiceException {
        return callDao(null, MigrationResultsDao.class, "get", MigrationResults.class, id);
    }

    @Override
    public List<Date> getSesamDatesFromRestoreResults() throws ServiceException {
        return callListDao(null, RestoreResultsDao.class, "getSesamDate", Date.class);
    }

    @Override
    public Boolean deleteDefault(Defaults deFault) throws ServiceException {
        // remove receives the full Defaults object rather than a key.
        return callDao(null, DefaultsDao.class, "remove", Boolean.class, deFault);
    }

    @Override
    public Defaults insertDefault(Defaults deFault) throws ServiceException {
        return callDao(null, DefaultsDao.class, "create", Defaults.class, deFault);
    }

    @Override
    public Defaults persistDefault(Defaults deFault) throws ServiceException {
        // REST_ONLY, with defaults/save as the detail, whatever the argument.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "defaults/save");
    }

    @Override
    public List<EventInfoDto> getEvents2DimArrayByClientId(Long clientId) throws ServiceException {
        // Event rows for one client come from ClientsDao.getEvents. The drive variant below makes
        // the same call on HwDrivesDao.
        return callListDao(null, ClientsDao.class, "getEvents", EventInfoDto.class, clientId);
    }

    @Override
    public List<EventInfoDto> getEvents2DimArrayByDriveNum(Long driveNum) throws ServiceException {
        return callListDao(null, HwDrivesDao.class, "getEvents", EventInfoDto.class, driveNum);
    }

    @Override
    public List<ResultLbls> getResultLblsByLabel(String label) throws ServiceException {
        return callListDao(null, ResultLblsDao.class, "getByLabel", ResultLbls.class, label);
    }

    @Override
    public List<LoaderDevices> getLoaderDevices(Long loader) throws ServiceException {
        return callListDao(null, LoaderDevicesDao.class, "getByLoader", LoaderDevices.class, loader);
    }

    @Override
    public Boolean insertLoaderDevices(List<LoaderDevices> loaderDevices) throws ServiceException {
        // The list is passed as one argument, so its runtime class, such as ArrayList, is the
        // lookup type. If set declares List, getMethod fails and the one-parameter fallback finds
        // it.
        return callDao(null, LoaderDevicesDao.class, "set", Boolean.class, loaderDevices);
    }

    @Override
    public List<CommandEvents> getCommandEventByCommand(String command) throws ServiceException {
        // Builds a CommandEventsFilter with only the command set and filters directly on the bean.
        CommandEventsFilter filter = new CommandEventsFilter();
        filter.setCommandTask(command);
        return SpringUtils.getBean(CommandEventsDao.class).filter(filter);
    }

    @Override
    public Preferences persistPreference(Preferences pref) throws ServiceException {
        return callDao(null, PreferencesDao.class, "persist", Preferences.class, pref);
    }

    @Override
    public List<MediaTypes> getMediaTypesByMediaPoolName(String mediapoolName) throws ServiceException {
        return callListDao(null, MediaTypesDao.class, "getByMediaPool", MediaTypes.class, mediapoolName);
    }

    @Override
    public List<MigrationTasks> getMigrationTasksByDriveNum(Long driveNum) throws ServiceException {
        // The drive number goes to selectBySourceDriveOrTargetDrive as its single Long argument.
        return callListDao(null, MigrationTasksDao.class, "selectBySourceDriveOrTargetDrive", MigrationTasks.class, driveNum);
    }

    @Override
    public List<Syntaxes> getSyntaxesByClient(String name) throws ServiceException {
        return callListDao(null, SyntaxesDao.class, "getByClient", Syntaxes.class, name);
    }

    @Override
    public Integer isVSSConformByClientName(String name) throws ServiceException {
        // Returns the Integer from SyntaxesDao.countVSS as it is, not turned into a Boolean.
        return callDao(null, SyntaxesDao.class, "countVSS", Integer.class, name);
    }

    @Override
    public Integer getUsedSlotsCount() throws ServiceException {
        // Zero-argument slotCount on HwLoadersDao, returned as an Integer.
        return callDao(null, HwLoadersDao.class, "slotCount", Integer.class);
    }

    @Override
    public List<Results> getDateOfLastBackup(EventFlag[] fdiTypes, String chosenClient) throws ServiceException {
        try {
            // Direct call. Only a MyBatisSystemException is caught, and its stderr line shows the
            // flag array through Arrays.toString together with the client name.
            return SpringUtils.getBean(ResultsDao.class).getDateOfLastBackup(fdiTypes, chosenClient);
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with getDateOfLastBackup(" + Arrays.toString(fdiTypes) + "," + chosenClient
                               + ")");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public List<Results> getResultOfLastBackup(List<StateType> states, EventFlag[] fdiTypes,
                                               boolean showNonExistingTasks, String chosenClient)
                    throws ServiceException {
        // Direct call with all four arguments, so DAO failures reach the client without
        // translation.
        return SpringUtils.getBean(ResultsDao.class).getResultOfLastBackup(states, fdiTypes, showNonExistingTasks,
                                                                           chosenClient);
    }

    @Override
    public List<TasksClients> getUnstartedTasksClients() throws ServiceException {
        return callListDao(null, TasksClientsDao.class, "getAllUnstarted", TasksClients.class);
    }

    @Override
    public Boolean deleteProfile(ProfilesKey profile) throws ServiceException {
        // Profiles are deleted by their ProfilesKey object.
        return callDao(null, ProfilesDao.class, "remove", Boolean.class, profile);
    }

    @Override
    public Profiles persistProfile(Profiles prof) throws ServiceException {
        return callDao(null, ProfilesDao.class, "persist", Profiles.class, prof);
    }

    @Override
    public Boolean deletePreference(Preferences preference) throws ServiceException {
        // remove is called directly on PreferencesDao with the whole Preferences object.
        return SpringUtils.getBean(PreferencesDao.class).remove(preference);
    }

    @Override
    public List<Profiles> getAllProfiles() throws ServiceException {
        return callListDao(null, ProfilesDao.class, "getAll", Profiles.class);

    }

    @Override
    public List<Results> getResults() throws ServiceException {
        return callListDao(null, ResultsDao.class, "getAll", Results.class);
    }

    @Override
    public List<ResultNames> getResultNames() throws ServiceException {
        // Direct read of result names without tracing or statistics.
        return SpringUtils.getBean(ResultsDao.class).getResultNames();
    }

    @Override
    public DataStores getDataStore(String name) throws ServiceException {
        return callDao(null, DataStoresDao.class, "get", DataStores.class, name);
    }

    @Override
    public List<Results> getResultsByLocation(String location) throws ServiceException {
        return callListDao(null, ResultsDao.class, "getByLocation", Results.class, location);
    }

    @Override
    public List<Results> getResultsByDrive(Long id) throws ServiceException {
        return callListDao(null, ResultsDao.class, "getByDrive", Results.class, id);
    }

    @Override
    public List<DataStores> getDataStoreNames() throws ServiceException {
        return callListDao(null, DataStoresDao.class, "getAll", DataStores.class);
    }

    @Override
    public List<HwDrives> getHwDriveByDataStore(String dataStore) throws ServiceException {
        // Builds a HwDrivesFilter with only the data store set and filters directly on the bean.
        HwDrivesFilter filter = new HwDrivesFilter();
        filter.setDataStore(dataStore);
        return SpringUtils.getBean(HwDrivesDao.class).filter(filter);
    }

    @Override
    public List<DriveGroups> getDriveGroupsByDriveType(String type) throws ServiceException {
        return callListDao(null, DriveGroupsDao.class, "getByDriveType", DriveGroups.class, type);
    }

    @Override
    public Integer getDiskStoreCount(String saveset) throws ServiceException {
        // Passes the saveset name to getDiskStoreCount and returns its Integer.
        return callDao(null, ResultsDao.class, "getDiskStoreCount", Integer.class, saveset);
    }

    @Override
    public DriveGroups getDriveGroupByName(String name) throws ServiceException {
        return callDao(null, DriveGroupsDao.class, "getByName", DriveGroups.class, name);
    }

    @Override
    public Boolean isDataStoreMedia(MediaPools mediaPool) throws ServiceException {
        return callDao(null, MediaPoolsDao.class, "isDataStoreMedia", Boolean.class, mediaPool);
    }

    @Override
    public List<HwDrives> getDriveTypeFromHwDrives(String poolName) throws ServiceException {
        // Returns the drives that HwDrivesDao.selectByPool gives for the pool name, called
        // directly on the bean.
        return SpringUtils.getBean(HwDrivesDao.class).selectByPool(poolName);
    }

    @Override
    public List<MediaPools> getDataStoreFreeMediaPoolNames(Boolean excludeSpares) throws ServiceException {
        // The flag goes straight to getDataStoreFree, so a null flag reaches the DAO unchanged.
        return SpringUtils.getBean(MediaPoolsDao.class).getDataStoreFree(excludeSpares);
    }

    @Override
    public List<ResultLbls> getGenerationLabels(String saveset) throws ServiceException {
        return callListDao(null, ResultLblsDao.class, "getGeneration", ResultLbls.class, saveset);
    }

    @Override
    public List<DataStoresExtendedDto> getDataStoresWithDevicesAndMediapool() throws ServiceException {
        // The overload without arguments lists every extended data store. The String overload
        // below maps to getDataStoreExtended for one name.
        return callListDao(null, DataStoresDao.class, "getDataStoresExtended", DataStoresExtendedDto.class);
    }

    @Override
    public DataStoresExtendedDto getDataStoresWithDevicesAndMediapool(String name) throws ServiceException {
        return callDao(null, DataStoresDao.class, "getDataStoreExtended", DataStoresExtendedDto.class, name);
    }

    @Override
    public Notifications getNotification(Long id) throws ServiceException {
        return callDao(null, NotificationsDao.class, "get", Notifications.class, id);
    }

    @Override
    public Notifications getRssNotification(String title, String description, Date publishingDate)
                    throws ServiceException {
        // Title, description and date give the signature (String, String, Date) for getRssForDate.
        return callDao(null, NotificationsDao.class, "getRssForDate", Notifications.class, title, description,
                       publishingDate);
    }

    @Override
    public List<Interfaces> getINamesFromInterfacesByMediaPool(String mediapool) throws ServiceException {
        return callListDao(null, InterfaceService.class, "getByMediaPool", Interfaces.class, mediapool);
    }

    @Override
    public Boolean saveLicenseAgreedForServer(String serverName, String userName) throws ServiceException {
        // Server and user names go to saveLicenseAgreedForServer in that order.
        return callDao(null, NotificationsDao.class, "saveLicenseAgreedForServer", Boolean.class, serverName, userName);
    }

    @Override
    public Boolean checkLicenseAgreedForServer(String serverName) throws ServiceException {
        return callDao(null, NotificationsDao.class, "checkLicenseAgreedForServer", Boolean.class, serverName);
    }

    @Override
    public List<DataStoreTypes> getDataStoreTypes() throws ServiceException {
        return callListDao(null, DataStoreTypesDao.class, "getAll", DataStoreTypes.class);
    }

    @Override
    public List<Notifications> getAllRssNotifications() throws ServiceException {
        return callListDao(null, NotificationsDao.class, "getAllRssNotifications", Notifications.class);
    }

    @Override
    public Integer updateNotifications(List<Notifications> infos) throws ServiceException {
        // Updates each notification directly and counts those for which update returned non-null.
        // Three notifications with two non-null updates give 2, an empty list gives 0, and an
        // exception from one update stops the loop and propagates.
        int count = 0;
        NotificationsDao dao = SpringUtils.getBean(NotificationsDao.class);
        for (Notifications notification : infos) {
            if (dao.update(notification) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public List<Notifications> getAllNotifications() throws ServiceException {
        // A new, empty NotificationsFilter is passed, so the result is what filter returns with no
        // criteria set.
        return callListDao(null, NotificationsDao.class, "filter", Notifications.class, new NotificationsFilter());
    }

    @Override
    public Boolean updateRestEolFromParamsFix(Long eol) throws ServiceException {
        // REST_ONLY. The eol argument is never used.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY,
                                                "updateRestEolFromParamsFix");
    }

    @Override
    public List<Notifications> getAllNotAcknowledgedNotifications() throws ServiceException {
        try {
            // Direct read. Only a MyBatis failure is printed to stderr and rethrown as
            // ERROR_WHILE_SAVING.
            return SpringUtils.getBean(NotificationsDao.class).getNotAcknowledged();
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with getAllNotAcknowledgedNotifications()");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public List<Notifications> getAllAcknowledgedNotifications() throws ServiceException {
        try {
            return SpringUtils.getBean(NotificationsDao.class).getAcknowledged();
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with getAllAcknowledgedNotifications()");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public Boolean updateNotificationWithActionCloseToResolved() throws ServiceException {
        // Zero-argument resolveClosed on NotificationsDao, returning its Boolean.
        return callDao(null, NotificationsDao.class, "resolveClosed", Boolean.class);
    }

    @Override
    public Boolean updateNotificationSetAcknowledgedToResolved(List<Long> notificationIDs, String user)
                    throws ServiceException {
        // The id list and the user name form the signature. As in insertLoaderDevices, the list's
        // runtime class drives the exact lookup.
        return callDao(null, NotificationsDao.class, "setResolved", Boolean.class, notificationIDs, user);
    }

    @Override
    public Notifications updateNotificationAckComment(Long id, String comment) throws ServiceException {
        // Loads, sets the comment and updates, all directly on the bean. An unknown id returns
        // null and nothing is updated. The returned object is the loaded one with the new comment,
        // not the value that update returns.
        Notifications not = SpringUtils.getBean(NotificationsDao.class).get(id);
        if (not != null) {
            not.setUsercomment(comment);
            SpringUtils.getBean(NotificationsDao.class).update(not);
        }
        return not;
    }

    @Override
    public RestoreResults persistRestoreResult(RestoreResults restoreResult) throws ServiceException {
        return callDao(null, RestoreResultsDao.class, "persist", RestoreResults.class, restoreResult);
    }

    @Override
    public RestoreResults updateRestoreResult(RestoreResults restoreResult) throws ServiceException {
        return callDao(null, RestoreResultsDao.class, "update", RestoreResults.class, restoreResult);
    }

    @Override
    public List<Clients> getClients() throws ServiceException {
        return callListDao(null, ClientsDao.class, "getAll", Clients.class);
    }

    @Override
    public List<Tasks> getTasks() throws ServiceException {
        return callListDao(null, TasksDao.class, "getAll", Tasks.class);
    }

    @Override
    public List<Locations> getLocationTree() throws ServiceException {
        return callListDao(null, LocationsDao.class, "getTree", Locations.class);
    }

    @Override
    public String login(String username, String password) throws AuthenticationException {
        // Builds the authentication from the given credentials and the caller's RMI host. Outside
        // an RMI call getClientHost fails and the login is refused with UNKNOWN_ERROR. Credentials
        // never pass through callDao's request trace, and the return value is whatever
        // doAuthentication returns.
        SEPAuthentication auth = new SEPAuthentication();
        auth.name = username;
        auth.password = password;
        try {
            auth.ip = RemoteServer.getClientHost();
        } catch (ServerNotActiveException e) {
            e.printStackTrace();
            throw new AuthenticationException(AuthenticationException.AuthMessage.UNKNOWN_ERROR, e.getMessage());
        }
        LoginService loginService = SpringUtils.getBean(LoginService.class);
        return loginService.doAuthentication(auth);
    }

    @Override
    public ServerInfoDto getInfo(String brandId, String gitId, String dateString) throws ServiceException {
        // Checks that the Spring context is available before fetching InfoService from it, and
        // reports STARTUP otherwise.
        if (!SpringUtils.isAvailable()) {
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.STARTUP);
        }
        return SpringUtils.getBean(InfoService.class).getInfo(brandId, gitId, dateString);
    }

    @Override
    public String getLicenseFile(String locale) throws ServiceException {
        return SpringUtils.getBean(InfoService.class).getLicenseFile(locale);
    }

    @Override
    public Long getHwDrivesNextId(Long id) throws ServiceException {
        // Passes the id to getCheckNextId and returns its Long.
        return callDao(null, HwDrivesDao.class, "getCheckNextId", Long.class, id);
    }

    @Override
    public DriveGroups getDriveGroupByGrpId(Long id) throws ServiceException {
        return callDao(null, DriveGroupsDao.class, "get", DriveGroups.class, id);
    }

    @Override
    public DataStores insertDataStoreComplete(DataStores dataStore, DriveGroups driveGroup, HwDrives hwDrive,
                                              MediaPools mediaPools) throws ServiceException {
        // Four entity objects are passed together to persistComplete, which gives a four-parameter
        // lookup.
        return callDao(null, DataStoresDao.class, "persistComplete", DataStores.class, dataStore, driveGroup, hwDrive,
                       mediaPools);
    }

    @Override
    public ClientReferenceDto getClientReferences(Long id) throws ServiceException {
        return callDao(null, ClientsDao.class, "getReferences", ClientReferenceDto.class, id);
    }

    @Override
    public List<HwDrives> filterHwDrives(HwDrivesFilter filter) throws ServiceException {
        // Direct filter call, so no busy retry applies.
        return SpringUtils.getBean(HwDrivesDao.class).filter(filter);
    }

    @Override
    public List<MediaPools> filterMediaPools(MediaPoolsFilter filter) throws ServiceException {
        // Only a MyBatis failure is caught, and the stderr line includes the filter's toString.
        try {
            return SpringUtils.getBean(MediaPoolsDao.class).filter(filter);
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with filterMediaPools(" + filter + ")");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public List<MediaPools> getAllMediaPools() throws ServiceException {
        return callListDao(null, MediaPoolsDao.class, "getAll", MediaPools.class);
    }

    /**
     * Notification retrieval and subscriptions go straight to NotificationService's V4 methods,
     * without tracing or error translation.
     */
    @Override
    public List<NotificationInfo> retrieveNotifications(String clientId) throws ServiceException {
        return SpringUtils.getBean(NotificationService.class).retrieveV4(clientId);
    }

    @Override
    public Boolean subscribe(String sessionID) {
        // Declares no ServiceException, so any failure from the service reaches the caller
        // unchecked.
        return SpringUtils.getBean(NotificationService.class).subscribeV4(sessionID);
    }

    @Override
    public Boolean subscribeLogs(String sessionID, String txId, Boolean enable) throws ServiceException {
        return SpringUtils.getBean(NotificationService.class).subscribeLogsV4(sessionID, txId, enable);
    }

    @Override
    public RestoreEvents updateRestoreEvent(RestoreEvents event) throws ServiceException {
        return callDao(null, RestoreEventsDao.class, "update", RestoreEvents.class, event);
    }

    @Override
    public MediapoolsEvents insertMediapoolsEvent(MediapoolsEvents event) throws ServiceException {
        return callDao(null, MediapoolsEventsDao.class, "create", MediapoolsEvents.class, event);
    }

    @Override
    public MediapoolsEvents updateMediapoolsEvent(MediapoolsEvents event) throws ServiceException {
        return callDao(null, MediapoolsEventsDao.class, "update", MediapoolsEvents.class, event);
    }

    @Override
    public Boolean deleteMediapoolsEvent(Long id) throws ServiceException {
        return callDao(null, MediapoolsEventsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public NewdayEvents updateNewDayEvents(NewdayEvents event) throws ServiceException {
        return callDao(null, NewdayEventsDao.class, "update", NewdayEvents.class, event);
    }

    @Override
    public NewdayEvents insertNewDayEvent(NewdayEvents event) throws ServiceException {
        return callDao(null, NewdayEventsDao.class, "create", NewdayEvents.class, event);
    }

    @Override
    public MigrationEvents insertMigrationEvent(MigrationEvents event) throws ServiceException {
        return callDao(null, MigrationEventsDao.class, "create", MigrationEvents.class, event);
    }

    @Override
    public MigrationEvents updateMigrationEvent(MigrationEvents event) throws ServiceException {
        return callDao(null, MigrationEventsDao.class, "update", MigrationEvents.class, event);
    }

    @Override
    public Boolean startScheduleEvents(String scheduleName, Long priority) throws ServiceException {
        // Schedule name and priority go to SchedulesDao.startEvents as (String, Long).
        return callDao(null, SchedulesDao.class, "startEvents", Boolean.class, scheduleName, priority);
    }

    @Override
    public Boolean deleteScheduleWithEvents(String schedule) throws ServiceException {
        // Loads the schedule through getSchedule first, then passes the object to
        // removeWithEvents, so there are two separately logged callDao calls. An unknown name
        // sends null, which is recorded as Object.class.
        return callDao(null, SchedulesDao.class, "removeWithEvents", Boolean.class, getSchedule(schedule));
    }

    @Override
    public Boolean deleteNewdayEvent(Long id) throws ServiceException {
        return callDao(null, NewdayEventsDao.class, "remove", Boolean.class, id);
    }

    @Override
    public List<Results> getResultsFiltered(ResultsFilter filter) throws ServiceException {
        try {
            // Direct filter call. Only a MyBatis failure is printed and wrapped as
            // ERROR_WHILE_SAVING.
            return SpringUtils.getBean(ResultsDao.class).filter(filter);
        } catch (MyBatisSystemException mse) {
            System.err.println("Problem with getResultsFiltered(" + filter + ")");
            mse.printStackTrace();
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING,
                                                    mse.getMessage());
        }
    }

    @Override
    public Boolean renameRestoreTask(String original, String name) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "rename", Boolean.class, original, name);
    }

    @Override
    public List<Date> getResultDates(String task, boolean includeBroken) throws ServiceException {
        // The primitive includeBroken is boxed to Boolean, so the exact lookup searches
        // getDays(String, Boolean). A DAO declaring boolean is reached through the two-parameter
        // fallback.
        return callListDao(null, ResultsDao.class, "getDays", Date.class, task, includeBroken);
    }

    @Override
    public List<Date> getRestoreResultDates(String task) throws ServiceException {
        return callListDao(null, RestoreResultsDao.class, "getDays", Date.class, task);
    }

    @Override
    public ScheduleReferenceDto getScheduleReferences(String scheduleName) throws ServiceException {
        return callDao(null, SchedulesDao.class, "getReferences", ScheduleReferenceDto.class, scheduleName);
    }

    @Override
    public TaskReferenceDto getTaskReferences(String taskName) throws ServiceException {
        return callDao(null, TasksDao.class, "getReferences", TaskReferenceDto.class, taskName);
    }

    @Override
    public TaskReferenceDto getMigrationTaskReferences(String taskName) throws ServiceException {
        return callDao(null, MigrationTasksDao.class, "getReferences", TaskReferenceDto.class, taskName);
    }

    @Override
    public TaskReferenceDto getRestoreTaskReferences(String taskName) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "getReferences", TaskReferenceDto.class, taskName);
    }

    @Override
    public TaskGroupReferenceDto getTaskGroupReferences(String taskGroupName) throws ServiceException {
        return callDao(null, TaskGroupsDao.class, "getReferences", TaskGroupReferenceDto.class, taskGroupName);
    }

    @Override
    public MediapoolReferenceDto getMediapoolReferences(MediaPools pool) throws ServiceException {
        // The MediaPools object is passed whole to getReferences.
        return callDao(null, MediaPoolsDao.class, "getReferences", MediapoolReferenceDto.class, pool);
    }

    @Override
    public List<TaskEvents> getTaskEventsFiltered(TaskEventsFilter filter) throws ServiceException {
        return callListDao(null, TaskEventsDao.class, "filter", TaskEvents.class, filter);
    }

    @Override
    public Integer removeCalSheetsBySchedule(String scheduleName) throws ServiceException {
        // Returns the Integer that removeBySchedule reports.
        return callDao(null, CalSheetsDao.class, "removeBySchedule", Integer.class, scheduleName);
    }

    @Override
    public List<NewdayEvents> getNewdayEventsFiltered(EventsFilter filter) throws ServiceException {
        return callListDao(null, NewdayEventsDao.class, "filter", NewdayEvents.class, filter);
    }

    @Override
    public Boolean renameCommand(String original, String newName) throws ServiceException {
        return callDao(null, CommandsDao.class, "rename", Boolean.class, original, newName);
    }

    @Override
    public List<Media> getMediaFiltered(MediaFilter filter) throws ServiceException {
        return callListDao(null, MediaDao.class, "filter", Media.class, filter);
    }

    @Override
    public Boolean renameMigrationTask(String original, String name) throws ServiceException {
        return callDao(null, MigrationTasksDao.class, "rename", Boolean.class, original, name);
    }

    @Override
    public List<String> getTaskFromResults() throws ServiceException {
        return callListDao(null, ResultsDao.class, "getTaskFromResults", String.class);
    }

    @Override
    public Boolean removeMediapoolRelation(MediapoolRelations rel) throws ServiceException {
        return callDao(null, MediapoolRelationsDao.class, "remove", Boolean.class, rel);
    }

    @Override
    public List<TermTaskEventDto> getTaskEventTerms(Date nextExec) throws ServiceException {
        // Each event kind is read for one next-execution date through its own DAO's getByTerm and
        // returned as the matching Term*EventDto list.
        return callListDao(null, TaskEventsDao.class, "getByTerm", TermTaskEventDto.class, nextExec);
    }

    @Override
    public List<TermNewdayEventDto> getNewdayEventTerms(Date nextExec) throws ServiceException {
        return callListDao(null, NewdayEventsDao.class, "getByTerm", TermNewdayEventDto.class, nextExec);
    }

    @Override
    public List<TermRestoreEventDto> getRestoreEventTerms(Date nextExec) throws ServiceException {
        return callListDao(null, RestoreEventsDao.class, "getByTerm", TermRestoreEventDto.class, nextExec);
    }

    @Override
    public List<TermMediapoolEventDto> getMediapoolEventTerms(Date nextExec) throws ServiceException {
        return callListDao(null, MediapoolsEventsDao.class, "getByTerm", TermMediapoolEventDto.class, nextExec);
    }

    @Override
    public List<TermCommandEventDto> getCommandEventTerms(Date nextExec) throws ServiceException {
        return callListDao(null, CommandEventsDao.class, "getByTerm", TermCommandEventDto.class, nextExec);
    }

    @Override
    public MediaPools findMediaPool(MediaPools pool) throws ServiceException {
        // Unlike getMediaPool, this lookup goes through callDao and so gets tracing, retry and
        // error translation.
        return callDao(null, MediaPoolsDao.class, "find", MediaPools.class, pool);
    }

    @Override
    public Boolean deleteUserScheds(String name) throws ServiceException {
        // removeByName is called directly on UserSchedsDao.
        return SpringUtils.getBean(UserSchedsDao.class).removeByName(name);
    }

    @Override
    public Boolean deleteSchedules(String name) throws ServiceException {
        return callDao(null, SchedulesDao.class, "remove", Boolean.class, name);
    }

    @Override
    public Boolean deleteMediaPools(String name) throws ServiceException {
        return callDao(null, MediaPoolsDao.class, "remove", Boolean.class, name);
    }

    @Override
    public DriveGroupReferenceDto getDriveGroupReferences(Long id) throws ServiceException {
        return callDao(null, DriveGroupsDao.class, "getReferences", DriveGroupReferenceDto.class, id);
    }

    @Override
    public List<Capacities> filterCapacities(CapacitiesFilter filter) throws ServiceException {
        return callListDao(null, CapacitiesDao.class, "filter", Capacities.class, filter);
    }

    @Override
    public Boolean deleteCapacity(CapacitiesKey key) throws ServiceException {
        return callDao(null, CapacitiesDao.class, "remove", Boolean.class, key);
    }

    @Override
    public List<Terms> filterTerms(TermsFilter filter) throws ServiceException {
        // Direct filter on TermsDao, outside callListDao.
        return SpringUtils.getBean(TermsDao.class).filter(filter);
    }

    @Override
    public LocationReferenceDto getLocationReferences(Long id) throws ServiceException {
        return callDao(null, LocationsDao.class, "getReferences", LocationReferenceDto.class, id);
    }

    @Override
    public InventoryDto getInventory() throws ServiceException {
        // Inventory comes from InfoService through callDao with no arguments.
        return callDao(null, InfoService.class, "getInventory", InventoryDto.class);
    }

    @Override
    public List<Schedules> filterSchedules(SchedulesFilter filter) throws ServiceException {
        return callListDao(null, SchedulesDao.class, "filter", Schedules.class, filter);
    }

    @Override
    public List<MediapoolsEvents> filterMediapoolsEvents(MediapoolsEventsFilter filter) throws ServiceException {
        return callListDao(null, MediapoolsEventsDao.class, "filter", MediapoolsEvents.class, filter);
    }

    @Override
    public Results updateResult(Results results) throws ServiceException {
        return callDao(null, ResultsDao.class, "update", Results.class, results);
    }

    @Override
    public Boolean removeDriveReferences(Long driveNum) throws ServiceException {
        // Removing a drive's references maps to HwDrivesDao.forceRemove with the drive number.
        return callDao(null, HwDrivesDao.class, "forceRemove", Boolean.class, driveNum);
    }

    @Override
    public List<Tasks> filterTasks(TasksFilter filter) throws ServiceException {
        return callListDao(null, TasksDao.class, "filter", Tasks.class, filter);
    }

    @Override
    public TaskEvents startImmediateBackup(ImmediateBackupDto backup) throws ServiceException {
        // The backup DTO is the only argument to TaskEventsDao.immediateBackupDto.
        return callDao(null, TaskEventsDao.class, "immediateBackupDto", TaskEvents.class, backup);
    }

    @Override
    public boolean loginVSphere(VMServer vmServer) throws ServiceException {
        // The name contains login, so callDao logs *** instead of the VMServer argument and writes
        // no REQUEST trace. boolean.class makes T Boolean, which is unboxed on return.
        return callDao(null, VMService.class, "loginVSphere", boolean.class, vmServer);
    }

    @Override
    public List<String> getDatastores(VMServer vmServer, String hostsystem) throws ServiceException {
        // callListDao has no login masking, so here the VMServer argument is traced as JSON.
        return callListDao(null, VMService.class, "getDatastores", String.class, vmServer, hostsystem);
    }

    @Override
    public List<String> getDatacenters(VMServer vmServer) throws ServiceException {
        return callListDao(null, VMService.class, "getDatacenters", String.class, vmServer);
    }

    @Override
    public List<String> getHostSystems(VMServer vmServer, String datacenter) throws ServiceException {
        return callListDao(null, VMService.class, "getHostSystems", String.class, vmServer, datacenter);
    }

    @Override
    public synchronized String getVMAccess(VMServer vmServer, String vmMachine, String path) throws ServiceException {
        // Synchronized on this instance, so concurrent getVMAccess calls on the same RemoteData
        // run one at a time. The VMService call itself is direct.
        return SpringUtils.getBean(VMService.class).getVMAccess(vmServer, vmMachine, path);
    }

    @Override
    public Boolean isCBTEnabled(VMDto vmDto) throws ServiceException {
        return callDao(null, VMService.class, "isCBTEnabled", Boolean.class, vmDto);
    }

    @Override
    public Boolean enableCBT(VMDto vmDto, boolean enableCBT) throws ServiceException {
        // Direct call. The boolean argument is passed through as it is.
        return SpringUtils.getBean(VMService.class).enableCBT(vmDto, enableCBT);
    }

    @Override
    public List<VMDto> getAllVMFromBuffer(VMServer vmServer, String vSphereServer) throws ServiceException {
        return callListDao(null, VMService.class, "getAllVM", VMDto.class, vmServer, vSphereServer);
    }

    @Override
    public Boolean isVMExist(VMServer vmServer, String vm) throws ServiceException {
        return SpringUtils.getBean(VMService.class).isVMExist(vmServer, vm);
    }

    @Override
    public Boolean isVMRunning(VMDto vmDto) throws ServiceException {
        return SpringUtils.getBean(VMService.class).isVMRunning(vmDto);
    }

    @Override
    public Boolean resetCBT(VMDto vmDto) throws ServiceException {
        // Returns true whenever resetCBT returns without throwing. No result from the service is
        // used.
        SpringUtils.getBean(VMService.class).resetCBT(vmDto);
        return true;
    }

    @Override
    public Boolean softResetCBT(VMDto vmDto) throws ServiceException {
        // Same pattern as resetCBT: true once softResetCBT returns.
        SpringUtils.getBean(VMService.class).softResetCBT(vmDto);
        return true;
    }

    @Override
    public VMLicenseDto getVSphereLicense() throws ServiceException {
        // Zero-argument getVSphereLicense through callDao, typed as VMLicenseDto.
        return callDao(null, VMService.class, "getVSphereLicense", VMLicenseDto.class);
    }

    @Override
    public RestoreTasks startImmediateRestore(ImmediateRestoreDto event) throws ServiceException {
        // Both immediate restore entry points pass the same DTO type, to immediateStart and to
        // insertRestoreTaskWithResults respectively.
        return callDao(null, RestoreTasksDao.class, "immediateStart", RestoreTasks.class, event);
    }

    @Override
    public RestoreTasks insertRestoreTaskWithResults(ImmediateRestoreDto event) throws ServiceException {
        return callDao(null, RestoreTasksDao.class, "insertRestoreTaskWithResults", RestoreTasks.class, event);
    }

    @Override
    public Schedules persistSchedule(Schedules schedule) throws ServiceException {
        return callDao(null, SchedulesDao.class, "persist", Schedules.class, schedule);
    }

    @Override
    public Boolean forceRemoveDataStore(String dataStoreName) throws ServiceException {
        return callDao(null, DataStoresDao.class, "forceRemove", Boolean.class, dataStoreName);
    }

    @Override
    public DataStoreReferenceDto getDatastoreReferences(String dataStoreName) throws ServiceException {
        return callDao(null, DataStoresDao.class, "getReferences", DataStoreReferenceDto.class, dataStoreName);
    }

    @Override
    public String getCurrentGLBVDay() throws ServiceException {
        String method = "getCurrentGLBVDay";
        RemoteAccessNew remoteAccessNew = new RemoteAccessNew(true);
        try {
            // Reads the server variable gv_date through RemoteAccessNew. A SocketException is
            // logged under the data-access logger and null is returned, while other failures
            // propagate.
            ExeInfo info = remoteAccessNew.executeSMGlbv(true, "gv_date");
            return info.getRetVal();
        } catch (SocketException e) {
            log.error(method, e);
        }
        return null;
    }

    @Override
    public String getGLBVYesterday() throws ServiceException {
        String method = "getGLBVYesterday";
        RemoteAccessNew remoteAccessNew = new RemoteAccessNew(true);
        try {
            // Same as getCurrentGLBVDay, but with the variable gv_yesterday.
            ExeInfo info = remoteAccessNew.executeSMGlbv(true, "gv_yesterday");
            return info.getRetVal();
        } catch (SocketException e) {
            log.error("getGLBVYesterday", e);
        }
        return null;
    }

    @Override
    public Long currentTime() throws ServiceException {
        // Server time from InfoService.currentTime as a Long, through the zero-argument path.
        return callDao(null, InfoService.class, "currentTime", Long.class);
    }

    @Override
    public Boolean renameSchedule(String original, String newName) throws ServiceException {
        return callDao(null, SchedulesDao.class, "rename", Boolean.class, original, newName);
    }

    @Override
    public CommandEvents startOfCommandEvent(Long eventId, Date start, Long duration, Long prio)
                    throws ServiceException {
        // Each start method passes (event id, start, duration, priority) to its DAO's start,
        // giving (Long, Date, Long, Long). A null start or duration sends the lookup to the
        // four-parameter fallback.
        return callDao(null, CommandEventsDao.class, "start", CommandEvents.class, eventId, start, duration, prio);
    }

    @Override
    public TaskEvents startOfTaskEvent(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
        return callDao(null, TaskEventsDao.class, "start", TaskEvents.class, eventId, start, duration, prio);
    }

    @Override
    public RestoreEvents startOfRestoreEvent(Long eventId, Date start, Long duration, Long prio)
                    throws ServiceException {
        return callDao(null, RestoreEventsDao.class, "start", RestoreEvents.class, eventId, start, duration, prio);
    }

    @Override
    public MigrationEvents startOfMigrationEvent(Long eventId, Date start, Long duration, Long prio)
                    throws ServiceException {
        return callDao(null, MigrationEventsDao.class, "start", MigrationEvents.class, eventId, start, duration, prio);
    }

    @Override
    public MediapoolsEvents startOfMediaEvent(Long eventId, Date start, Long duration, Long prio)
                    throws ServiceException {
        return callDao(null, MediapoolsEventsDao.class, "start", MediapoolsEvents.class, eventId, start, duration, prio);
    }

    @Override
    public Boolean acknowledgeNotification(Long id, NotificationsAcknowledged acknowledged, String user, Date laterDate)
                    throws ServiceException {
        // Direct acknowledge call with id, state, user and later date, so nothing is traced or
        // retried.
        return SpringUtils.getBean(NotificationsDao.class).acknowledge(id, acknowledged, user, laterDate);
    }

    @Override
    public Boolean renameAccount(String original, String newName) throws ServiceException {
        return callDao(null, AccountsDao.class, "rename", Boolean.class, original, newName);
    }

    @Override
    public VMDto getVMByClient(VMServer vmServer, String name) throws ServiceException {
        // Direct VMService call, outside callDao.
        return SpringUtils.getBean(VMService.class).getVMByClient(vmServer, name);
    }

    @Override
    public String getUniqueId() throws ServiceException {
        return callDao(null, InfoService.class, "getUniqueId", String.class);
    }

    @Override
    public List<String> getProtocolFile(ProtocolDto protocolDto) throws ServiceException {
        // The protocol DTO goes to InfoService.getProtocolFile, and the lines come back as a
        // String list.
        return callListDao(null, InfoService.class, "getProtocolFile", String.class, protocolDto);
    }

    @Override
    public List<String> getLicense() throws ServiceException {
        // REST_ONLY: throws without reading any license.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "getLicense");
    }

    @Override
    public Clients checkClientConnection(String name) throws ServiceException {
        // REST_ONLY: throws without contacting the client.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "deleteMedia");
    }

    @Override
    public Boolean immediateRestart(RestartDto restartDto) throws ServiceException {
        // The restart DTO is the only argument to TaskEventsDao.immediateRestart.
        return callDao(null, TaskEventsDao.class, "immediateRestart", Boolean.class, restartDto);
    }

    @Override
    public BinaryResponse update(String remoteFileName) throws ServiceException {
        // Passes the file name to InfoService.update and returns its BinaryResponse.
        return callDao(null, InfoService.class, "update", BinaryResponse.class, remoteFileName);
    }

    @Override
    public List<SepFileItem> getSelectionFile(String name) throws ServiceException {
        return callListDao(null, InfoService.class, "getSelection", SepFileItem.class, name);
    }

    @Override
    public List<SepFile> getResultLogFiles(Results result) throws ServiceException {
        return callListDao(null, ResultsDao.class, "getLogFiles", SepFile.class, result);
    }

    @Override
    public List<String> getResultProtcol(Results result, String prefix) throws ServiceException {
        // The result protocol calls here are REST_ONLY and throw with their own names as detail.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "getResultProtcol");
    }

    @Override
    public List<String> getResultProtocolAndSubscribe(String sessionId, Results result, String prefix)
                    throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY,
                                                "getResultProtocolAndSubscribe");
    }

    @Override
    public List<String> getResultProtocolTail(String sessionId, Results result, String prefix) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY,
                                                "getResultProtocolTail");
    }

    @Override
    public List<String> getRestoreResultProtcol(RestoreResults res, String prefix, Long max) throws ServiceException {
        // Result, prefix and maximum go to getProtcol. A null max is recorded as Object.class and
        // resolved by the three-parameter fallback.
        return callListDao(null, RestoreResultsDao.class, "getProtcol", String.class, res, prefix, max);
    }

    @Override
    public List<String> getMediaResultProtcol(MediaResults res, String prefix, Long max) throws ServiceException {
        return callListDao(null, MediaResultsDao.class, "getProtcol", String.class, res, prefix, max);
    }

    @Override
    public List<String> getMigrationResultProtcol(MigrationResults res, Long max) throws ServiceException {
        return callListDao(null, MigrationResultsDao.class, "getProtcol", String.class, res, max);
    }

    @Override
    public String getDrivesInfo(String drive) throws ServiceException {
        // Maps to InfoService.getDriveInfo with the drive name.
        return callDao(null, InfoService.class, "getDriveInfo", String.class, drive);
    }

    @Override
    public List<SepFolder> getLogFolders() throws ServiceException {
        return callListDao(null, InfoService.class, "getLogFolders", SepFolder.class);
    }

    @Override
    public ClientRole determineUsersRole(String guiClientName, String clientIpAddress, String guiUser)
                    throws ServiceException {
        // Role lookup goes directly to LoginService with client name, IP and user.
        return SpringUtils.getBean(LoginService.class).determineUsersRole(guiClientName, clientIpAddress, guiUser);
    }

    @Override
    public Boolean checkRestoreSelectionFile(String restoreName) throws ServiceException {
        // Direct call, so a missing selection file is reported as the DAO decides.
        return SpringUtils.getBean(RestoreTasksDao.class).checkSelectionFile(restoreName);
    }

    @Override
    public CommandEvents insertCommandEvent(CommandEvents commandEvent) throws ServiceException {
        return callDao(null, CommandEventsDao.class, "create", CommandEvents.class, commandEvent);
    }

    @Override
    public CommandEvents updateCommandEvent(CommandEvents commandEvent) throws ServiceException {
        return callDao(null, CommandEventsDao.class, "update", CommandEvents.class, commandEvent);
    }

    @Override
    public Boolean clearCache() throws ServiceException {
        // Clears InfoService's cache directly and returns true whenever that call returns.
        SpringUtils.getBean(InfoService.class).clearCache();
        return true;
    }

    @Override
    public TaskEvents createStartOfTaskEvent(TaskEvents event) throws ServiceException {
        // The createStart, immediateMediaAction and startMigrate calls are all direct bean calls,
        // so none is traced, counted in statistics or retried on a busy database.
        return SpringUtils.getBean(TaskEventsDao.class).createStart(event);
    }

    @Override
    public CommandEvents createStartOfCommandEvent(CommandEvents event) throws ServiceException {
        return SpringUtils.getBean(CommandEventsDao.class).createStart(event);
    }

    @Override
    public RestoreEvents createStartOfRestoreEvent(RestoreEvents event) throws ServiceException {
        return SpringUtils.getBean(RestoreEventsDao.class).createStart(event);
    }

    @Override
    public MediapoolsEvents createStartOfMediaEvent(MediapoolsEvents event) throws ServiceException {
        return SpringUtils.getBean(MediapoolsEventsDao.class).createStart(event);
    }

    @Override
    public MediapoolsEvents immediateMediaAction(MediapoolsEvents event, Date start, Long duration, Long priority)
                    throws ServiceException {
        return SpringUtils.getBean(MediapoolsEventsDao.class).immediateMediaAction(event, start, duration, priority);
    }

    @Override
    public MigrationEvents createStartOfMigrationEvent(MigrationEvents event) throws ServiceException {
        return SpringUtils.getBean(MigrationEventsDao.class).createStart(event);
    }

    @Override
    public MigrationEvents startMigrate(MigrateDto migrateDto) throws ServiceException {
        return SpringUtils.getBean(MigrationEventsDao.class).startMigrate(migrateDto);
    }

    @Override
    public List<Date> getSesamDatesFromAllResults() throws ServiceException {
        // Direct read of the dates from AllResultsDao.
        return SpringUtils.getBean(AllResultsDao.class).getSesamDate();
    }

    @Override
    public List<AllResults> getAllResults(AllResultsFilter filter) throws ServiceException {
        return callListDao(null, AllResultsDao.class, "filter", AllResults.class, filter);
    }

    @Override
    public Boolean removeTaskForce(String task) throws ServiceException {
        // Forced removal of a task maps to TasksDao.forceRemove. removeClientForce below does the
        // same on ClientsDao with the client id.
        return callDao(null, TasksDao.class, "forceRemove", Boolean.class, task);
    }

    @Override
    public Boolean removeClientForce(Long clientId) throws ServiceException {
        return callDao(null, ClientsDao.class, "forceRemove", Boolean.class, clientId);
    }

    @Override
    public List<ReplicationTypes> getAllReplicationTypes() throws ServiceException {
        return callListDao(null, ReplicationTypesDao.class, "getAll", ReplicationTypes.class);
    }

    @Override
    public List<Clients> getRdsClientsForSi3Datastore() throws ServiceException {
        return callListDao(null, ClientsDao.class, "getRdsClientsForSi3Datastore", Clients.class);
    }

    @Override
    public List<Users> getAllUsers() throws ServiceException {
        return callListDao(null, UsersDao.class, "getAll", Users.class);
    }

    @Override
    public List<Groups> getAllGroups() throws ServiceException {
        return callListDao(null, GroupsDao.class, "getAll", Groups.class);
    }

    @Override
    public List<Permissions> getAllPermissions() throws ServiceException {
        return callListDao(null, PermissionsDao.class, "getAll", Permissions.class);
    }

    @Override
    public Users persistUser(Users user) throws ServiceException {
        // Users are stored through UsersDao.persist and deleted by numeric id through remove.
        return callDao(null, UsersDao.class, "persist", Users.class, user);
    }

    @Override
    public Boolean deleteUser(Long id) throws ServiceException {
        return callDao(null, UsersDao.class, "remove", Boolean.class, id);
    }

    @Override
    public MigrationEvents createStartMigration(MigrateDto dto) throws ServiceException {
        // REST_ONLY, like sendMail and deleteMedia below.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY,
                                                "createStartMigration");
    }

    @Override
    public Boolean sendMail(MailerDto mailparam) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "sendMail");
    }

    @Override
    public boolean deleteMedia(String name) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "deleteMedia");
    }

    @Override
    public List<Results> getLatestBackupState(List<StateType> stateTypes, List<EventFlag> fdiTypes,
                                              Boolean showNonExistingTasks, Clients choosenClient)
                                                              throws ServiceException {
        // The two lists, the Boolean and the Clients object give the lookup. A null flag or client
        // is recorded as Object.class and resolved by the four-parameter fallback.
        return callListDao(null, ResultsDao.class, "getLatestBackupState", Results.class, stateTypes, fdiTypes,
                           showNonExistingTasks, choosenClient);
    }

    @Override
    public List<TasksClients> getTasksClients(TasksClientsFilter filter) throws ServiceException {
        return callListDao(null, TasksClientsDao.class, "filter", TasksClients.class, filter);
    }

    @Override
    public CommandEvents immediateStartOfCommandEvent(CommandEvents event, Date start, Long duration, Long priority)
                    throws ServiceException {
        // immediateStart on CommandEventsDao takes the event together with start, duration and
        // priority.
        return callDao(null, CommandEventsDao.class, "immediateStart", CommandEvents.class, event, start, duration,
                       priority);
    }

    @Override
    public List<Profiles> getProfiles(ProfilesFilter filter) throws ServiceException {
        return callListDao(null, ProfilesDao.class, "filter", Profiles.class, filter);
    }

    @Override
    public boolean writeLicense(String license) throws ServiceException {
        // Both license calls are REST_ONLY and never look at the given text.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "writeLicense");
    }

    @Override
    public boolean precheckLicense(String license) throws ServiceException {
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.REST_ONLY, "precheckLicense");
    }

    @Override
    public List<TasksClients> getAllTasksClients() throws ServiceException {
        return callListDao(null, TasksClientsDao.class, "getAll", TasksClients.class);
    }

    @Override
    public DrivePerformanceDto getPerformance(Long id, Long lastAccess) throws ServiceException {
        // Direct performance read for a drive id and last access value, without tracing or retry.
        return SpringUtils.getBean(HwDrivesDao.class).getPerformance(id, lastAccess);
    }

}
