/*
 * Restlet application that builds the server's URL routing and wraps every request in session
 * handling. createInboundRoot attaches fixed info resources, the API and login restlets, one
 * restlet per class in crudEntities, daoClasses and serviceClasses, the static UI files, a trace
 * endpoint and notification routes. handle takes the session from a cookie, a header or Basic
 * credentials, puts it into Spring's SecurityContextHolder and LogContext, and passes the request
 * to the router. Afterwards it clears the log context and drops any session that was created only
 * for that request.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.server.communication.restlet.APIRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.CRUDRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.DaoRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.ServiceRestlet;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.DriveVendors;
import de.dorrora.sesam.model.Entity;
import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaActions;
import de.dorrora.sesam.model.MediaEvents;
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
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.Preferences;
import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.RestoreUsers;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.Syntaxes;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskSources;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.authentication.LoginRestlet;
import de.dorrora.sesam.restapi.authentication.SEPAuthentication;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.dao.GenericSimpleDao;
import de.dorrora.sesam.restapi.dao.VSphereService;
import de.dorrora.sesam.restapi.exception.AuthenticationException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.service.MailerService;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.restlet.Application;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.CookieSetting;
import org.restlet.data.MediaType;
import org.restlet.data.Parameter;
import org.restlet.engine.util.Base64;
import org.restlet.representation.StringRepresentation;
import org.restlet.routing.Router;
import org.restlet.util.Series;
import org.springframework.security.core.context.SecurityContextHolder;

public class GUIServerApplication extends Application {
    private ContextLogger logger = new ContextLogger(GUIServerApplication.class, SesamComponent.RESTAPI);
    private Restlet notificationRestlet;
    private StaticFileDeliveryRestlet staticFileDeliveryRestlet;
    private LoginRestlet loginRestlet;
    private APIRestlet apiRestlet;
    /**
     * The static maps are keyed by restlet name and filled while routes are attached. They are
     * shared by all instances, so building the routes again overwrites entries that have the same
     * name.
     */
    public static HashMap<String, CRUDRestlet<?, ?>> crudMap = new HashMap<String, CRUDRestlet<?, ?>>();
    public static HashMap<String, DaoRestlet<?, ?>> daoMap = new HashMap<String, DaoRestlet<?, ?>>();
    public static HashMap<String, ServiceRestlet> serviceMap = new HashMap<String, ServiceRestlet>();
    /**
     * Each class in these three arrays gets its own restlet and route set in createInboundRoot.
     */
    public static Class<?>[] serviceClasses = { MailerService.class };
    public static Class<GenericSimpleDao<?, ?>>[] daoClasses = new Class[] { VSphereService.class };
    public static Class<Entity<?>>[] crudEntities = new Class[] { Accounts.class, CalSheets.class, Capacities.class, Clients.class, CommandEvents.class, Commands.class,
	    DataStores.class, DataStoreTypes.class, Defaults.class, DriveGroups.class, DriveTypes.class, DriveVendors.class, HwDrives.class, HwLoaders.class,
	    LoaderContents.class, LoaderDevices.class, Locations.class, Media.class, MediaActions.class, MediaEvents.class, MediapoolLocations.class,
	    MediapoolRelations.class, MediaPools.class, MediapoolsEvents.class, MediaResults.class, MediaTypes.class, MigrationEvents.class, MigrationResults.class,
	    MigrationTasks.class, NewdayEvents.class, Notifications.class, OperSystems.class, ParamsFix.class, Preferences.class, Profiles.class, RestoreEvents.class,
	    RestoreResults.class, RestoreTasks.class, RestoreUsers.class, ResultLbls.class, Results.class, Schedules.class, Servers.class, Syntaxes.class,
	    TaskEvents.class, TaskGroupRelations.class, TaskGroups.class, Tasks.class, TaskSources.class, TaskTypes.class, Terms.class, Users.class, Groups.class,
	    Permissions.class, ExternalGroups.class, UserScheds.class };
    /**
     * createInboundRoot creates the router, and the attach helpers write into it, so they only
     * work once it exists.
     */
    private Router _router = null;
    /**
     * skipRights is forwarded to the CRUD, DAO, service and static file restlets.
     */
    private boolean skipRights = false;

    public GUIServerApplication(boolean skipRights) {
	this.skipRights = skipRights;
	// The restlets are created once here, and createInboundRoot attaches these same instances to
	// many routes.
	this.notificationRestlet = new NotificationRestlet();
	this.staticFileDeliveryRestlet = new StaticFileDeliveryRestlet(skipRights);
	this.loginRestlet = new LoginRestlet();
	this.apiRestlet = new APIRestlet();
    }

    @Override
    public synchronized Restlet createInboundRoot() {
	final String METHOD = "createInboundRoot";
	_router = new Router(getContext());
	// These paths serve fixed resources that the router instantiates per request, unlike the
	// shared restlet instances below.
	_router.attach("/sep/sesam/hi", HiResource.class);
	_router.attach("/sep/sesam/hostname", HostNameResource.class);
	_router.attach("/sep/sesam/id", IdResource.class);
	_router.attach("/sep/sesam/version", VersionResource.class);
	_router.attach("/sep/sesam", HelpResource.class);
	_router.attach("/sep/api", apiRestlet);
	_router.attach("/sep/api/", apiRestlet);
	// {a} and {b} are URI template variables, so /sep/api/info takes one or two extra path parts.
	_router.attach("/sep/api/info/{a}", apiRestlet);
	_router.attach("/sep/api/info/{a}/{b}", apiRestlet);
	_router.attach("/sep/api/login", loginRestlet);
	// Every entity class gets three routes. A class whose restlet cannot be built is logged and
	// skipped, and the loop continues.
	for (Class<Entity<?>> entityClass : crudEntities) {
	    logger.info(METHOD, new SimpleMessage("Attaching CRUD Restlet: {0}"), entityClass);
	    attachCRUDRestlet(entityClass);
	}
	for (Class<GenericSimpleDao<?, ?>> dao : daoClasses) {
	    logger.info(METHOD, new SimpleMessage("Attaching DAO Restlet: {0}"), dao.getSimpleName());
	    attachDaoRestlet(dao);
	}
	for (Class<?> service : serviceClasses) {
	    logger.info(METHOD, new SimpleMessage("Attaching Service Restlet: {0}"), service.getSimpleName());
	    attachServiceRestlet(service);
	}
	attachFileDeliveryRestlet();
	// Trace requests only print their URI parts to standard output.
	_router.attach("/trace", getTraceRestlet());
	attachNotificationRestlet();
	return _router;
    }

    private void attachFileDeliveryRestlet() {
	// Each variable in a URI template covers one path segment, so every depth from zero to five
	// segments under /sep/ui/ needs its own route.
	_router.attach("/sep/ui/", staticFileDeliveryRestlet);
	_router.attach("/sep/ui/{a}", staticFileDeliveryRestlet);
	_router.attach("/sep/ui/{a}/{b}", staticFileDeliveryRestlet);
	_router.attach("/sep/ui/{a}/{b}/{c}", staticFileDeliveryRestlet);
	_router.attach("/sep/ui/{a}/{b}/{c}/{d}", staticFileDeliveryRestlet);
	_router.attach("/sep/ui/{a}/{b}/{c}/{d}/{e}", staticFileDeliveryRestlet);
    }

    private void attachNotificationRestlet() {
	// Notifications take an object name and an optional argument as path parts.
	_router.attach("/sep/sesam_notify/{obj}", notificationRestlet);
	_router.attach("/sep/sesam_notify/{obj}/{arg}", notificationRestlet);
    }

    @SuppressWarnings("unchecked")
    private void attachCRUDRestlet(Class<Entity<?>> eclazz) {
	final String METHOD = "attachCRUDRestlet";
	CRUDRestlet<?, ?> restlet;
	try {
	    // On ClassNotFoundException the entity gets no route, no crudMap entry and no API listing.
	    restlet = new CRUDRestlet<>(eclazz, skipRights);
	} catch (ClassNotFoundException e) {
	    logger.error(METHOD, LogGroup.ERROR, new SimpleMessage("Unable to attach CRUD Servlet {0}"), e, eclazz.getCanonicalName());
	    return;
	}
	String attachName = restlet.getRestletName();
	crudMap.put(attachName, restlet);
	// Example: restlet name "tasks" gives /sep/api/tasks, /sep/api/tasks/{id} and
	// /sep/api/tasks/{id}/{action}.
	_router.attach("/sep/api/" + attachName, restlet);
	_router.attach("/sep/api/" + attachName + "/{id}", restlet);
	_router.attach("/sep/api/" + attachName + "/{id}/{action}", restlet);
	// Registering with apiRestlet makes the restlet known to the shared /sep/api handler as well
	// as routed directly.
	apiRestlet.add(restlet);
    }

    private void attachServiceRestlet(Class<?> eclazz) {
	final String METHOD = "attachServiceRestlet";
	ServiceRestlet restlet;
	try {
	    // Same steps as attachCRUDRestlet, but the entry goes into serviceMap.
	    restlet = new ServiceRestlet(eclazz, skipRights);
	} catch (ClassNotFoundException e) {
	    logger.error(METHOD, LogGroup.ERROR, new SimpleMessage("Unable to attach CRUD Servlet {0}"), e, eclazz.getCanonicalName());
	    return;
	}
	String attachName = restlet.getRestletName();
	serviceMap.put(attachName, restlet);
	_router.attach("/sep/api/" + attachName, restlet);
	_router.attach("/sep/api/" + attachName + "/{id}", restlet);
	_router.attach("/sep/api/" + attachName + "/{id}/{action}", restlet);
	apiRestlet.add(restlet);
    }

    @SuppressWarnings("unchecked")
    private void attachDaoRestlet(Class<GenericSimpleDao<?, ?>> eclazz) {
	final String METHOD = "attachDaoRestlet";
	DaoRestlet<?, ?> restlet;
	try {
	    // Same steps as attachCRUDRestlet, but the entry goes into daoMap.
	    restlet = new DaoRestlet<>(eclazz, skipRights);
	} catch (ClassNotFoundException e) {
	    logger.error(METHOD, LogGroup.ERROR, new SimpleMessage("Unable to attach CRUD Servlet {0}"), e, eclazz.getCanonicalName());
	    return;
	}
	String attachName = restlet.getRestletName();
	daoMap.put(attachName, restlet);
	_router.attach("/sep/api/" + attachName, restlet);
	_router.attach("/sep/api/" + attachName + "/{id}", restlet);
	_router.attach("/sep/api/" + attachName + "/{id}/{action}", restlet);
	apiRestlet.add(restlet);
    }

    private Restlet getTraceRestlet() {

	Restlet restlet = new Restlet() {
	    @Override
	    public void handle(Request request, Response response) {
		// The restlet writes no response entity; it only logs routing details.
		String message = new StringBuilder().append("Resource URI  : ").append(request.getResourceRef())
			.append('\n').append("Root URI      : ").append(request.getRootRef()).append('\n')
			.append("Routed part   : ").append(request.getResourceRef().getBaseRef()).append('\n')
			.append("Remaining part: ").append(request.getResourceRef().getRemainingPart()).toString();

		// Print to the standard output.
		System.out.println(message);
	    }
	};

	return restlet;
    }

    @Override
    public void handle(Request request, Response response) {
	boolean singleRequest = false;
	// The session id is looked up in order: cookie, then request header, then Basic credentials.
	String sessionId = request.getCookies().getFirstValue(SessionHandler.COOKIE_NAME);
	@SuppressWarnings("unchecked")
	Series<Parameter> headers = ((Series<Parameter>) request.getAttributes().get("org.restlet.http.headers"));
	if(StringUtils.isEmpty(sessionId)) {
	    // The header is read only when the cookie is missing or empty; the log context starts as
	    // "guest".
	    sessionId = headers.getFirstValue(SessionHandler.HEADER_NAME);
	    LogContext.updateContext(sessionId, "guest", request.getClientInfo().getAddress());
	}
	// Each request starts as anonymous, so an authentication left on the thread by an earlier
	// request is replaced.
	SecurityContextHolder.getContext().setAuthentication(SessionHandler.ANONYMOUS);
	if (sessionId == null) {
	    // Basic login is tried only when neither the cookie nor the header supplied a session id.
	    String authorization = headers.getFirstValue("Authorization");
	    if(authorization != null && authorization.startsWith("Basic")) {
	        // Authorization: Basic base64credentials
	        String base64Credentials = authorization.substring("Basic".length()).trim();
	        String credentials = new String(Base64.decode(base64Credentials),
	                Charset.forName("UTF-8"));
	        // credentials = username:password
	        final String[] values = credentials.split(":",2);
	        SEPAuthentication auth = new SEPAuthentication();
	        auth.name = values[0];
	        auth.password = values[1];
	        auth.ip = request.getClientInfo().getAddress();
	        try {
	            sessionId = loginRestlet.doAuthentication(auth);
	            // This session exists for this one request only; singleRequest makes the end of
	            // handle remove it.
	            singleRequest = true;
	        } catch (AuthenticationException e) {
	            response.setStatus(e.getStatusCode());
	            // Failed login answers with JSON and the exception's status code. Quotes and
	            // newlines in the message are escaped so the JSON stays valid.
	            response.setEntity(new StringRepresentation("{\"result\":\"error\", \"error\":\"" + e.getKey() + "\", \"message\": \"" + e.getLongMessage().replaceAll("\"","\\\\\"").replaceAll("\n", "\\\\n") + "\"}",MediaType.APPLICATION_JSON));
	            return;
	        }
	    }
	}
	if (sessionId != null) {
	    SessionContext ses;
	    try {
		ses = SessionHandler.get(sessionId);
	    } catch (ServiceException e) {
		e.printStackTrace();
		// On a lookup error the router is never called and the log context is cleared before
		// returning.
		response.setEntity(new StringRepresentation("{\"result\":\"error\", \"error\":\"" + e.getKey() + "\", \"message\": \"" + e.getLongMessage() + "\"}",MediaType.APPLICATION_JSON));
		LogContext.destroy();
		return;
	    }
	    if (ses != null) {
		// A known session becomes the Spring authentication for this thread; otherwise the request
		// stays anonymous.
		SecurityContextHolder.getContext().setAuthentication(ses);
	    } else {
		// ungueltige oder veraltete Session
		response.getCookieSettings().add(new CookieSetting(0,SessionHandler.COOKIE_NAME,"","/",request.getHostRef().getHostDomain()));
	    }
	    // update Context Logger
	    LogContext.updateContext(sessionId, ses != null ? ses.getName() : "guest", request.getClientInfo().getAddress());
	}
	// The router dispatches only after the authentication and log context are in place.
	super.handle(request, response);
	LogContext.destroy();
	if( singleRequest && sessionId != null ) {
	    // Removing the session here keeps Basic-auth requests from leaving sessions behind.
	    SessionHandler.remove(sessionId);
	}
    }
}
