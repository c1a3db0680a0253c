/*
 * Routes incoming HTTP requests for the GUI server. handle first settles the caller's identity
 * from a session id, Basic credentials or local full access, and puts it into the Spring security
 * context and the log context. It then calls doHandle, which dispatches by URI path to fixed
 * diagnostic replies, the login restlet, the API restlet, a named restlet from the restlets map,
 * or static file delivery. init fills that static map once from the crudEntities, daoClasses and
 * serviceClasses lists, keyed by each restlet's own name, and also adds each restlet to the API
 * restlet. Sessions opened from Basic credentials are removed once their request ends.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.server.ProtLogger;
import de.dorrora.sesam.gui.server.communication.restlet.APIRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.CRUDRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.DaoRestlet;
import de.dorrora.sesam.gui.server.communication.restlet.ServiceRestlet;
import de.dorrora.sesam.gui.server.socket.netty.NettyServerUtils;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.AllResults;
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
import de.dorrora.sesam.model.core.interfaces.IEntity;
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
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.TaskSources;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.TasksClients;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.restapi.authentication.LoginRestlet;
import de.dorrora.sesam.model.dto.SEPAuthentication;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.authentication.SessionHandler;
import de.dorrora.sesam.restapi.dao.GenericSimpleDao;
import de.dorrora.sesam.restapi.dao.InterfaceService;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.restapi.service.CliService;
import de.dorrora.sesam.restapi.service.InfoService;
import de.dorrora.sesam.restapi.service.LoaderInventoryService;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.service.MailerService;
import de.dorrora.sesam.restapi.service.MountService;
import de.dorrora.sesam.restapi.service.NotificationService;
import de.dorrora.sesam.restapi.service.ScriptingService;
import de.dorrora.sesam.restapi.service.VMService;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.server.impl.GUIServerImpl;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.cookie.Cookie;
import io.netty.handler.codec.http.cookie.DefaultCookie;
import io.netty.handler.codec.http.cookie.ServerCookieEncoder;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;
import org.springframework.security.core.context.SecurityContextHolder;

public class RestHandler {

	/**
	 * Consulted by getIp for the client address, and only when the connection itself comes from
	 * 127.0.0.1.
	 */
	public static final String ORIGINAL_IP_HEADER = "Sep-address";
	
	private ContextLogger logger = new ContextLogger(RestHandler.class, SesamComponent.RESTAPI);
	private StaticFileDeliveryRestlet staticFileDeliveryRestlet;
	private LoginRestlet loginRestlet;
	private APIRestlet apiRestlet;
	private LoginService loginService;

	private File staticLocation;

	/**
	 * Set by init so the restlets are built and registered only once; init is synchronized, so
	 * concurrent calls also see it.
	 */
	private boolean initialized = false;

	/**
	 * Each class is wrapped in a ServiceRestlet by init and becomes reachable as /sep/api/
	 * followed by that restlet's name.
	 */
	public static Class<?>[] serviceClasses = {
			InfoService.class,
			VMService.class,
			NotificationService.class,
			MailerService.class,
			ScriptingService.class,
			MountService.class,
			LoaderInventoryService.class,
			CliService.class,
	};

	public static Class<GenericSimpleDao<?,?>>[] daoClasses = new Class[] {
			InterfaceService.class,
	};
	/**
	 * Each entity gets a CRUDRestlet; an entity whose restlet construction throws
	 * ClassNotFoundException is logged and skipped, and the rest are still attached.
	 */
	public static Class<IEntity<?>>[] crudEntities = new Class[] {
			Accounts.class, 
			AllResults.class, 
			CalSheets.class, 
			Capacities.class, 
			Clients.class, 
			CommandEvents.class, 
			Commands.class, 
			DataStores.class, 
			DataStoreTypes.class, 
			Defaults.class, 
			DriveGroups.class, 
			DriveTypes.class, 
			ExternalGroups.class, 
			Groups.class,
			HwDrives.class, 
			HwLoaders.class, 
			LoaderContents.class, 
			LoaderDevices.class, 
			Locations.class, 
			Media.class, 
			MediaActions.class, 
			MediaEvents.class, 
			MediapoolLocations.class, 
			MediapoolRelations.class, 
			MediaPools.class, 
			MediapoolsEvents.class, 
			MediaResults.class, 
			MediaTypes.class, 
			MigrationEvents.class, 
			MigrationResults.class, 
			MigrationTasks.class, 
			NewdayEvents.class, 
			Notifications.class, 
			OperSystems.class,
			ParamsFix.class, 
			Permissions.class, 
			Preferences.class, 
			Profiles.class, 
			ReplicationTypes.class,
			RestoreEvents.class, 
			RestoreResults.class, 
			RestoreTasks.class, 
			ResultLbls.class, 
			Results.class,
			Schedules.class, 
			Servers.class, 
			Syntaxes.class, 
			TasksClients.class, 
			TaskEvents.class,
			TaskGroupRelations.class, 
			TaskGroups.class, 
			Tasks.class, 
			TaskSources.class, 
			TaskTypes.class, 
			Terms.class,
			Users.class, 
			UserScheds.class};
	
	/**
	 * Name-to-restlet lookup that doHandle uses for /sep/api/<name>; static, so every instance
	 * shares it, and a later put with the same name replaces the earlier entry.
	 */
	public static HashMap<String, BaseRestlet> restlets = new HashMap<String, BaseRestlet>();
	
	public RestHandler(File staticLocation) { 
		this.staticLocation = staticLocation;
		// Without Spring, init is not run here; it needs SpringUtils.getBean for the login
		// service, so it must be called later, before handle or doHandle use loginRestlet,
		// apiRestlet or loginService.
		if(SpringUtils.isAvailable())
			init();
	}
	
	/**
	 * Creates the web interface, login and API restlets and attaches the CRUD, DAO and
	 * service restlets. Runs only once.
	 */
	public synchronized void init() {
		final String METHOD="init";
		if(initialized)
			return;
		// Set before any work, so even if a later step throws, further calls return at once.
		initialized = true;
		if(GUIServerImpl.hasWebInterface()) { 
			logger.info(METHOD, "Starting the web interface"); 		
			ProtLogger.smProtLogInfo("Starting the web interface");
			// Passes both the staticLocation directory and the /webinterface class path to the
			// resource lookup; it is only created when the web interface is enabled, which
			// doHandle checks again before using it.
			staticFileDeliveryRestlet= new StaticFileDeliveryRestlet("/sep/ui", staticLocation, "/webinterface");
		} else {
			logger.info(METHOD, "Skip starting the web interface");
			ProtLogger.smProtLogInfo("Skip starting the web interface");
		}
		
		loginRestlet = new LoginRestlet();
		// Must exist before the attach loops below, because each attach method adds its restlet to
		// it.
		apiRestlet = new APIRestlet();
		
		loginService = SpringUtils.getBean(LoginService.class);
		
		// Attachment order is CRUD, then DAO, then services, so if two restlets share a name the
		// later one ends up in the map.
		for(Class<IEntity<?>> name : crudEntities)
			attachCRUDRestlet(name);
		for(Class<GenericSimpleDao<?,?>> dao : daoClasses)
			attachDaoRestlet(dao);
		
		for(Class<?> dao : serviceClasses)
			attachServiceRestlet(dao);
	}
	
	/**
	 * Checks run in order, so the exact-match diagnostic paths and login are answered before the
	 * restlets map is consulted.
	 */
	public void doHandle(SepHttpRequest request, FullHttpResponse response) { 
		String path = request.getUri();
		if(path.equals("/sep/sesam/hi")) {
			// The reply contains the java.rmi.server.hostname system property, or the text null if
			// that property is unset.
			String hostName = System.getProperty("java.rmi.server.hostname");
			NettyServerUtils.writeString(response, "Hi, here is the SEPsesam GUI Server '" + hostName + "'!");
			return;
		}
		if(path.equals("/sep/sesam/hostname")) {
			String hostName = System.getProperty("java.rmi.server.hostname");
			NettyServerUtils.writeString(response, "My name is " + hostName + ".");
			return;
		}
		if(path.equals("/sep/sesam/id")) {
			NettyServerUtils.writeString(response, SepVersion.getId());
			return;
		}
		if(path.equals("/sep/sesam/version")) {
			NettyServerUtils.writeString(response, SepVersion.getVersion());
			return;
		}
		// Shows the same instant in three Date formats, one per line: default toString, locale
		// form and GMT form.
		if(path.equals("/sep/sesam/date")) {
			Date d = new Date();
			StringBuffer sb = new StringBuffer();
			sb.append("Date().toString()="); sb.append(d.toString()); sb.append("\n");
			sb.append("Date().toLocaleString()="); sb.append(d.toLocaleString()); sb.append("\n");
			sb.append("Date().toGMTString()="); sb.append(d.toGMTString()); sb.append("\n");
			NettyServerUtils.writeString(response, sb.toString());
			return;
		}
		if(path.equals("/sep/api/login")) {
			loginRestlet.handle(request, response);
			return;
		} 
		// /sep/api/info and anything starting with it, such as /sep/api/information, go to the API
		// restlet and never reach the map lookup.
		if(path.equals("/sep/sesam") || path.equals("/sep/api") || path.equals("/sep/api/") || 
				path.startsWith("/sep/api/info")) {
			apiRestlet.handle(request, response);
		} else if(path.startsWith("/sep/api/")) {
			// The name is the first path segment after /sep/api/; both /sep/api/clients and
			// /sep/api/clients/5 yield clients.
			String name = path.substring("/sep/api/".length());
			if(name.indexOf('/')!=-1)
				name = name.substring(0, name.indexOf('/'));
			BaseRestlet restlet = restlets.get(name);
			// Unknown names get a 404 with a plain message, and no restlet runs.
			if(restlet==null) {
				NettyServerUtils.writeError(response, HttpResponseStatus.NOT_FOUND, "Api not found.");
				return;
			}
			restlet.handle(request, response);
		} else if(path.equals("/sep/ui")) {
			// Redirects the bare prefix to its slash form, which the next branch serves.
			response.setStatus(HttpResponseStatus.MOVED_PERMANENTLY);
			response.headers().add("Location", "/sep/ui/");
		} else if(path.startsWith("/sep/ui/")) {
			// With no web interface the response is left as it is, the same as for a path that
			// matches none of the branches.
			if(GUIServerImpl.hasWebInterface())
				staticFileDeliveryRestlet.handle(request, response);
		} 
	}
	
	/**
	 * Builds the restlet from a raw class, hence the suppressed warnings; on
	 * ClassNotFoundException the entity is logged and skipped, otherwise the restlet is registered
	 * for routing under its own name and also with the API restlet.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void attachCRUDRestlet(Class<IEntity<?>> eclazz) {
		final String METHOD="attachCRUDRestlet";
		CRUDRestlet<?,?> restlet;
		try {
			restlet = new CRUDRestlet(eclazz);
		} catch (ClassNotFoundException e) {
			logger.error(METHOD, LogGroup.ERROR, 
					new SimpleMessage("Unable to attach CRUD Servlet {0}"), e, 
					eclazz.getCanonicalName());
			return;
		}
		String attachName = restlet.getRestletName();

		restlets.put(attachName, restlet);	
		apiRestlet.add(restlet);
	}

	/**
	 * Same steps as attachCRUDRestlet, wrapping a service class in a ServiceRestlet.
	 */
	private void attachServiceRestlet(Class<?> eclazz) {
		final String METHOD="attachServiceRestlet";
		ServiceRestlet restlet;
		try {
			restlet = new ServiceRestlet(eclazz);
		} catch (ClassNotFoundException e) {
			logger.error(METHOD, LogGroup.ERROR, 
					new SimpleMessage("Unable to attach CRUD Servlet {0}"), e, 
					eclazz.getCanonicalName());
			return;
		}
		String attachName = restlet.getRestletName();

		restlets.put(attachName, restlet);	
		apiRestlet.add(restlet);
	}

	/**
	 * Same steps as attachCRUDRestlet, wrapping a DAO class in a DaoRestlet.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void attachDaoRestlet(Class<GenericSimpleDao<?,?>> eclazz) {
		final String METHOD="attachDaoRestlet";
		DaoRestlet<?,?> restlet;
		try {
			restlet = new DaoRestlet(eclazz);
		} catch (ClassNotFoundException e) {
			logger.error(METHOD, LogGroup.ERROR, 
					new SimpleMessage("Unable to attach CRUD Servlet {0}"), e, 
					eclazz.getCanonicalName());
			return;
		}
		String attachName = restlet.getRestletName();

		restlets.put(attachName, restlet);	
		apiRestlet.add(restlet);
	}

	
	private String getIp(String requestIp, SepHttpRequest req) {
		if(requestIp.equals("127.0.0.1")) {
			String oip = req.getHeaders().get(ORIGINAL_IP_HEADER);
			if(oip!=null)
				return oip;
		}
		return requestIp;
	}
	

	/**
	 * Per-request entry point: establishes the caller's identity, runs doHandle under that
	 * identity, then clears the log context before returning.
	 */
	public void handle(SepHttpRequest req, FullHttpResponse response) {
		// Marks a session created from Basic credentials, so it is removed when this request is
		// done.
		boolean singleRequest = false;
		
		String ip = req.getIp();		
		String sessionId = req.getSessionId();
		SessionContext ses = null;
		// A session id that no longer resolves is dropped, and the request continues as if it
		// carried none.
		if(sessionId!=null) {
			ses = SessionHandler.get(sessionId);
			if(ses!=null) 
				SecurityContextHolder.getContext().setAuthentication(ses);
			else sessionId = null;
		}
		LogContext.updateContext(sessionId, "guest", ip);
		// Replaces any session authentication set just above with the anonymous one; a resolved
		// session is set again below, before doHandle runs.
		SecurityContextHolder.getContext().setAuthentication(SessionHandler.ANONYMOUS);
		if(ses==null) { 
			String authorization = req.getHeaders().get("Authorization");
			// Basic credentials are only tried when no valid session came with the request.
			if(authorization!=null && authorization.startsWith("Basic")) {
				String base64Credentials = authorization.substring("Basic".length()).trim();
				Base64 b64 = new Base64();
				String credentials = new String(b64.decode(base64Credentials), Charset.forName("UTF-8"));

				// credentials = username:password
				final String[] values = credentials.split(":",2);
				SEPAuthentication auth = new SEPAuthentication();
				auth.name=values[0];
				auth.password=values[1];
				auth.ip=getIp(ip, req);
				try {
					sessionId = loginService.doAuthentication(auth);
				} catch (AuthenticationException e) {
					// Status code and reason come from the AuthenticationException; quotes and
					// newlines in its message are escaped by hand before it is embedded in the
					// JSON string.
					response.setStatus(new HttpResponseStatus(e.getStatusCode().getCode(), e.getStatusCode().name()));
					NettyServerUtils.write(response, NettyServerUtils.ContentType.JSON, 
							"{\"result\":\"error\", \"error\":\"" + e.getKey() + 
							"\", \"message\": \"" + e.getLongMessage()
							.replaceAll("\"", "\\\\\"")
							.replaceAll("\n", "\\\\n")
							+ "\"}");
					e.printStackTrace();
					LogContext.destroy();
					return;
				}
				singleRequest = true;
			} else if(LoginService.isLocalFullAccess()) {
				SEPAuthentication auth = new SEPAuthentication();
				auth.name="root";
				auth.password=null;
				auth.ip=getIp(ip, req);				
				try {
					sessionId = loginService.doAuthentication(auth);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} 
		}
		// Whichever path produced sessionId, the session object is looked up here so its name can
		// be used below.
		if(sessionId!=null)
			ses = SessionHandler.get(sessionId);
		// A request that sent a session cookie but has no valid session gets that cookie reset to
		// an empty value.
		if(ses==null && req.isSessionCookie()) {
			Cookie cookie = new DefaultCookie(SessionHandler.COOKIE_NAME, "");
			response.headers().add(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.STRICT.encode(cookie));
		}
		if(ses!=null) {			
			LogContext.updateContext(sessionId, ses.getName(), ip);
			SecurityContextHolder.getContext().setAuthentication(ses);
		}
		// Any exception from routing becomes a 500 JSON error; for reflective calls, the cause
		// inside the InvocationTargetException is reported instead of the wrapper.
		try {
			doHandle(req, response);
		} catch(Exception e) {
			logger.error("handle",e);
			Throwable t = e;
			if(e instanceof InvocationTargetException) {
				InvocationTargetException ite = (InvocationTargetException)e;
				if(ite.getCause()!=null)
					t = ite.getCause();
			}
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			OperationNotPossibleException exc = new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, 
					t.getMessage());
			try {
				NettyServerUtils.writeJsonError(response, HttpStatus.SERVER_ERROR_INTERNAL,
						JsonUtil.getString(exc.toError()));
			} catch (IOException e1) {
				// Fallback body used when turning the error object into JSON fails.
				NettyServerUtils.writeJsonError(response, HttpStatus.SERVER_ERROR_INTERNAL, "\"Unknown Error\"");
				e1.printStackTrace();
			}
			
		}

		LogContext.destroy();
		
		
		// Removes the one-shot session from Basic credentials; sessions from cookies or local full
		// access are kept.
		if(singleRequest && sessionId!=null)
			SessionHandler.remove(sessionId);
		
	}
	
	/**
	 * Hands out the instance from CertificateAuthenticationHandler.getInstance; this class keeps
	 * no reference of its own.
	 */
	public CertificateAuthenticationHandler getAuthenticationHandler() {
		return CertificateAuthenticationHandler.getInstance();
	}

}
