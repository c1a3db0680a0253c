/*
 * Implements DataService for the GUI client by forwarding each data request to a backup server,
 * either as a cajo remote invocation on a stub looked up from a //host:port/CajoRemoteData URL or
 * as a JSON HTTP request to restServer and restPort. Most public methods test REST_ENABLED and
 * then go through one of two families: callService and callListService for the remote stub, or
 * callRestService, callListRestService and their ...Get variants for REST; some methods use REST
 * without testing the flag. Each constructor looks up the stub, and the two that take a connection
 * string or a host and port also derive the REST endpoint through defineRest, so a constructor
 * must have run before any call. Remote calls stamp the GUI user and caller onto Markable
 * arguments and can ask for a client password and retry, while REST calls turn an action name into
 * a URL path and a request body. Failures surface as ConnectionException or as the
 * ServiceException reported by the server.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.LogHandler;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.common.ClientRole;
import de.dorrora.sesam.gui.common.SesamSecurityException;
import de.dorrora.sesam.gui.common.info.VMwithOS;
import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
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
import de.dorrora.sesam.model.interfaces.Entity;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.HwDrivePerformance;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Markable;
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
import de.dorrora.sesam.model.ServerModelEvent;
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
import de.dorrora.sesam.model.type.MountSessionState;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.ServerModelType;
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
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.security.PasswordController;
import de.dorrora.swing.JXOptionPane;

import gnu.cajo.invoke.Remote;

import java.io.IOException;
import java.rmi.ConnectException;
import java.util.Date;
import java.util.List;

/**
 * Encapsulates access via the cajo framework to the remote data access layer
 */
public class CajoDataAccess extends BufferData implements DataService {
	/**
	 * Chooses the REST path in every method that tests it; it starts false, and the only
	 * assignment, in the LocalDBConns constructor, combines it with isRest() by AND, so that
	 * assignment can keep or clear its current value but cannot raise it.
	 */
	private boolean REST_ENABLED = false;
	/**
	 * Read only by getDefaults, which takes the REST path only when this flag and REST_ENABLED are
	 * both set; it starts false.
	 */
	private boolean REST_CHECKED = false;

    /**
     * Name under which the server publishes its cajo remote object; every constructor appends it
     * as the last segment of the lookup URL.
     */
    private final String SERVICE_NAME = "CajoRemoteData";

    /**
     * Default cajo lookup URL, built when the field is initialised from Frame.argMasterServer and
     * Frame.argPort, e.g. host 'host' and port 11401 give //host:11401/CajoRemoteData; each
     * constructor may replace it before the lookup.
     */
    private String url = "//" + Frame.argMasterServer + ":" + Frame.argPort
            + "/" + SERVICE_NAME;
    /**
     * Cajo proxy returned by Remote.getItem; every remote call names a method and invokes it on
     * this object. The first two constructors handle a failed lookup instead of rethrowing it, so
     * the field can stay null.
     */
    private Object serverStub;
    /**
     * Host name passed to LogHandler.log with each logged remote call; it defaults to the master
     * server and changes only through setServerName, which the host-and-port constructor calls.
     */
    private String serverName = Frame.argMasterServer;

    /**
     * Logger tagged with the SWINGUI component; the LocalDBConns constructor writes its removal
     * message here.
     */
    private ContextLogger log = new ContextLogger(getClass(), SesamComponent.SWINGUI);
    /**
     * Logger tagged with the RESTAPI component; callRestService records the start of each REST
     * call here and any error document returned by the server.
     */
    private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.RESTAPI);

    /**
     * REST host derived by defineRest from a connection string; the no-argument constructor does
     * not call defineRest, so there it keeps its default null.
     */
    private String restServer;
    // default REST port
    private int restPort = 11409;

    /**
     * Connects to the master server named by Frame.argMasterServer and Frame.argPort. A failed
     * lookup goes to ExceptionHandler instead of being thrown, so the object is still created with
     * serverStub left null.
     */
    public CajoDataAccess() {

    	// When the master server string already carries a port, e.g. 'host:11401', Frame.argPort
    	// is left out so the URL does not get a second port.
    	if (containsPort(Frame.argMasterServer)){
    		this.url = "//" + Frame.argMasterServer + "/"+ SERVICE_NAME;
    	}
		try {
            this.serverStub = Remote.getItem(this.url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

	/**
	 * Reports whether a colon occurs after the first character: 'host:11401' gives true, 'host'
	 * gives false, and ':11401' also gives false because indexOf returns 0.
	 */
	private boolean containsPort(String server) {
		int i = server.indexOf(":");
		return i > 0 ? true : false;
	}

    /**
     * Connects to one of several configured servers and counts failed lookups on the connection
     * itself. While the count is 3 or less it is only raised by one, so a connection starting at 0
     * survives four failures silently; after that the master connection reports the error to the
     * user, while any other server is dropped from the server list.
     */
    public CajoDataAccess(LocalDBConns dbConnection) {
        String method = "CajoDataAccess";
    	// Combining with AND means REST is used only when both the current flag and the connection
    	// allow it.
    	REST_ENABLED = REST_ENABLED && dbConnection.isRest();
    	// The REST host and port are derived from the same host:port string that forms the cajo
    	// URL, so both protocols are addressed with the same port number.
    	this.defineRest(dbConnection.getServerNameWithPort());
        this.url = "//" + dbConnection.getServerNameWithPort() + "/"
                + SERVICE_NAME;
        try {
            this.serverStub = Remote.getItem(this.url);
        } catch (Exception e) {
            if (dbConnection.getExceptionCount() > 3) {
                String host = dbConnection.getServerName();

                // Losing the master connection is shown to the user, with cyclic message views
                // stopped first; other servers are removed with only an error log entry.
                if (dbConnection.equals(ServerConnectionManager.getMasterConnection())) {
                	ExceptionHandler.stopCyclicMessageView();
                    ExceptionHandler.handleException(e);
                } else {
                    ServerConnectionManager.removeConnection(host);
                    ServerConnectionManager.removeFromServerCBModel(host);
                    // After the host is removed, the first remaining entry of the server combo box
                    // becomes the selection, so the GUI no longer points at the dropped host.
                    String first = ServerConnectionManager
                            .getServerCBModel().getElementAt(0);
                    ServerConnectionManager.getServerCBModel().setSelectedItem(
                            first);
                    // Clears only this constructor's parameter; the caller's reference and the
                    // connection object itself are unaffected.
                    dbConnection = null;
                    String msg = "Connection to '" + host + "' interrupted: Will remove it from server list";
                    this.log.error(method, LogGroup.ERROR, ErrorMessages.REQUEST_ERROR, msg);
                }
            } else{
                // Below the threshold the failure is only counted; the exception is neither shown
                // nor logged.
                dbConnection.setExceptionCount(dbConnection.getExceptionCount() + 1);
            }
        }
    }

    /**
     * Connects to an explicit host and port. Unlike the other constructors it lets a failed lookup
     * propagate, so the caller decides how to react; setServerName runs first so that log entries
     * name this host.
     */
    public CajoDataAccess(String serverName, int serverPort) throws Exception {
        setServerName(serverName);
		defineRest(serverName+":"+serverPort);
        this.url = "//" + getServerName() + ":" + serverPort + "/"
                + SERVICE_NAME;

        this.serverStub = Remote.getItem(this.url);

    }

	/**
	 * @param connectionString in format [/]url[:port]
	 */
	private void defineRest(String connectionString) {
		// Strips every leading slash, so '//host:11401/CajoRemoteData' becomes
		// 'host:11401/CajoRemoteData'.
		while(connectionString.startsWith("/")) {
			connectionString = connectionString.substring(1);
		}
		
		// Cuts everything from the first remaining slash, leaving 'host:11401'.
		if (connectionString.contains("/")) {
			connectionString = connectionString.substring(0, connectionString.indexOf('/'));
		}
		// Text after the colon becomes the REST port and text before it the host, giving restPort
		// 11401 and restServer 'host'; a non-numeric port makes Integer.parseInt throw
		// NumberFormatException. Without a colon restPort keeps whatever value it already had.
		if (connectionString.contains(":")) {
			this.restPort = Integer.parseInt(connectionString.substring(connectionString.indexOf(':')+1));
			connectionString = connectionString.substring(0, connectionString.indexOf(':'));
		}
		// A zero or negative port, e.g. from 'host:0', falls back to 11409, the same default the
		// field initialiser sets.
		if (this.restPort <= 0) {
			this.restPort = 11409;
		} else if (restPort == 11409) {
			this.restPort = 11409;
		}
		// Whatever remains after removing slashes, path and port is taken as the host name, e.g.
		// plain 'host' when no port was given.
		this.restServer = connectionString;
	}

    /**
     * Probes the server with a direct remote call that bypasses callService, so no Markable
     * stamping, exception mapping or password retry takes place. Any exception is passed to
     * ExceptionHandler and the method then returns null.
     */
    @Override
    public String isAvailable() {
        String retVal = null;
        String method = "isAvailable";

        Object[] args = new Object[] {};
        // --- log call ---
        LogHandler.log(getServerName(), method, args);
        // --- end logging ---
        try {
            retVal = (String) Remote.invoke(this.serverStub, method, args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        return retVal;
    }

    /**
     * Delegates to callService and casts the result to List<T>; returnType only fixes T, and no
     * element is checked, so a wrong element type shows up as ClassCastException only where an
     * element is used.
     */
    @SuppressWarnings("unchecked")
    private <T> List<T> callListService(String method, Object[] args, Class<T> returnType) throws ServiceException {
        return (List<T>) callService(method, args, List.class);
    }

    /**
     * Performs one cajo call by method name on serverStub and maps failures to exceptions. The
     * result is cast unchecked to T; returnType is not read, which is why enableCBT can pass null.
     * A failure that matches none of the handled cases is printed and the method returns null.
     */
    @SuppressWarnings("unchecked")
    private <T> T callService(String method, Object[] args, Class<T> returnType) throws ServiceException {
        Object retVal = null;

        // --- log call ---
        LogHandler.log(getServerName(), method, args);
        // --- end logging ---
        // attach the GUI user and caller to all Markable arguments
        args = addUserAndCallerToMarkable(args);
            // Arguments were stamped just before this call, so a retry after a password prompt
            // sends the same array stamped again.
            try {
                retVal = Remote.invoke(this.serverStub, method, args);
            } catch (Exception e) {
            	// A java.rmi.ConnectException becomes a ConnectionException that reports
            	// restServer and restPort, the values set by defineRest, not the cajo URL.
            	if (e instanceof ConnectException) {
                	throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, restServer, restPort, e.getMessage());
            	} else if (e instanceof NoSuchMethodException) {
                	throw new ConnectionException(ConnectionException.ConnectionMessage.NO_SUCH_METHOD, method);
                } else if(e.getCause() instanceof ServiceException){
            		throw (ServiceException)e.getCause();
            	} else if(e.getCause() instanceof SesamSecurityException){
                    SesamSecurityException sesamSecurityException = (SesamSecurityException) e.getCause();
                    if(args.length != 1) {
                    }
                    // ask the user for the client password and retry the call with it
                    if(sesamSecurityException.isSetPassword()) {
                        JXOptionPane.showMessageDialog(null, LocalStrings.getString("CajoDataAccess.Password_wrong"), LocalStrings.getString("CajoDataAccess.Title_Password_dialog"), 0);
                    }
                    String msg = LocalStrings.getString("CajoDataAccess.Password_Please_enter_client_password");
                    Object[] value = JXOptionPane.showPasswordDialog(null, msg);
                    // The dialog returns the button index at position 0 and the entered characters
                    // at position 1; index 0 counts as confirmation, and any other index makes the
                    // method return null without retrying.
                    int response = (Integer) value[0];
                    char[] password = (char[])value[1];
                    if (response == 0) {
                        Markable markable = (Markable) args[0];
                        PasswordController controller = PasswordController.getInstance();
                        // The password is encrypted through PasswordController before it is stored
                        // on the argument, and the recursive call then goes through logging and
                        // stamping again.
                        String encryptedPW = controller.encryptPWWithVersionMD5(password);
                        markable.setClientPW(encryptedPW);
                        return callService(method, args, returnType);
                    }
                    else return null;
                } else {
                    // Exceptions outside the handled cases are only printed; retVal stays null, so
                    // the caller receives null instead of an error.
                    e.printStackTrace();
                }
            }

        return (T) retVal;
    }

	/**
	 * Turns a resource name, an action and arguments into one JSON HTTP request and returns the
	 * raw JsonResult. The action decides path and body: getAll without arguments targets the
	 * resource root, get puts the id in the path, persist and create post the object to the root,
	 * update and change post it under its primary key, and any other action becomes the path with
	 * one argument, the whole array or nothing as body.
	 */
	private JsonResult callRestService(String object, final String action,Object... args) throws ServiceException{
		// Log key such as 'HwDrives#get', used for both the start entry and any error entry.
		final String METHOD = object+"#"+action;
		logger.start(METHOD, (Object[])args);
		Object post = args;
		JsonHttpRequest request = new JsonHttpRequest();
		String path = action;
		// Without a usable argument both path and body are null, so the request goes to the
		// resource root. A non-null first argument keeps 'getAll' as path and sends the whole
		// argument array, as getAllResults does with its filter.
		if ("getAll".equals(action)) {
			if (args.length == 0 || args[0] == null) {
				post = null; // no parameters, no object to send
				path = null;
			}
		} else if ("get".equals(action)) {
			// A missing id is refused locally with IllegalParameterException before any request is
			// made. One id becomes the path, e.g. getTerm(7) requests path '7' with no body;
			// several arguments keep 'get' as path and send the array.
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "id");
			} else if (args.length == 1) {
				path = args[0].toString();
				post = null;
			}
		} else 	if ("persist".equals(action) || "create".equals(action) ) {
				if (args.length == 0 || args[0] == null) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "object");
				}
				path = null;
				post = args[0];

		} else if ("update".equals(action) || "change".equals(action) ) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "object");
			}
			if (args[0] instanceof Entity) {
				path = ((Entity)args[0]).getPK().toString();
			}
			post = args[0];
		} else 	if (args != null && args.length == 1) {
			post = args[0];
		}
		JsonResult jres = null;
		try {
			// Only the first character of the resource name is lowered, e.g. 'HwDrives' becomes
			// 'hwDrives' and 'VMService' becomes 'vMService'.
			object = Character.toLowerCase(object.charAt(0))+object.substring(1);
			// An empty argument list sends no body, whatever the branches above chose.
			if (args != null && args.length == 0) {
				post = null; // do not send the parameters with the call
			}
			jres = request.call(restServer, restPort, object, path, post, null);
		} catch (IOException ioe) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.DATA_EXCEPTION, restServer, restPort, ioe.getMessage());
		}
		if (jres != null) {
			// An error document from the server is logged with its URL, the request body as JSON
			// and its message, then rethrown as the ServiceException it describes.
			if (jres.restError != null) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.REQUEST_ERROR, jres.restError.getUrl(), JsonUtil.toString(post), jres.restError.getMessage());
				// the error is coming from remote
				throw jres.restError.toServiceException();
			} else {
				return jres;
			}
		} else {
			// A null result means nothing usable came back and is reported as INVALID_DATA.
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, restServer);
		}
	}

	/**
	 * Builds a path in which the first argument precedes the action, then issues the request with
	 * no body and reads it as returnType. For example resource 'mountService', action 'status' and
	 * session 'abc' give path 'abc/status'; without arguments the path is the action plus a slash,
	 * e.g. 'getDefaultInterfaceInfos/'. Such a path never equals one of the special action names,
	 * so callRestService uses it as given.
	 */
	private <T> T callRestServiceGet(String object, String action, Class<T> returnType, Object... args) throws ServiceException{
		StringBuilder sb = new StringBuilder();
		// build the path
		if(args != null && args.length > 0) {
			sb.append(args[0]);
			sb.append('/');
			sb.append(action);
			// Each further argument adds one more segment after the action, e.g. arguments (a, b)
			// with action x give 'a/x/b'.
			for(int i = 1; i < args.length; i++) {
				sb.append('/');
				sb.append(args[i]);
			}
		} else {
			sb.append(action);
			sb.append('/');
		}
		// Passing an empty array makes callRestService send no body, so everything travels in the
		// path.
		return callRestService(object, sb.toString(), returnType, new Object[0]);
	}
	
	/**
	 * Same path construction as callRestServiceGet, but the response is decoded as a list of
	 * returnType; a decoding failure becomes INVALID_DATA.
	 */
	private <T> List<T> callListRestServiceGet(String object, String action, Class<T> returnType, Object... args) throws ServiceException{
		StringBuilder sb = new StringBuilder();
		// build the path
		if(args != null && args.length > 0) {
			sb.append(args[0]);
			sb.append('/');
			sb.append(action);
			for(int i = 1; i < args.length; i++) {
				sb.append('/');
				sb.append(args[i]);
			}
		} else {
			sb.append(action);
			sb.append('/');
		}
		try {
			return callRestService(object, sb.toString()).readList(returnType);
		} catch (IOException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, restServer);
		}
	}
	
	/**
	 * Decodes the JsonResult of the core call into returnType; a decoding IOException becomes a
	 * ConnectionException with INVALID_DATA naming restServer.
	 */
	private <T> T callRestService(String object, String action, Class<T> returnType, Object... args) throws ServiceException{
		try {
			return callRestService(object, action, args).read(returnType);
		} catch (IOException ioe) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, restServer);
		}
	}

	/**
	 * List counterpart of the method above: the response body is decoded as a list of returnType
	 * with the same error mapping.
	 */
	private <T> List<T> callListRestService(String object, String action, Class<T> returnType, Object... args) throws ServiceException{
		try {
			return callRestService(object, action, args).readList(returnType);
		} catch (IOException ioe) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, restServer);
		}
	}

    /**
     * Sets user name and caller on all Markable arguments
     * 
     * @param args
     *          the call arguments
     * @return
     *          the same arguments
     */
    private Object[] addUserAndCallerToMarkable(Object[] args) {
        // Null or empty arrays pass through untouched. Arguments are changed in place, so every
        // Markable handed to a remote call carries the current GUI user and client name
        // afterwards; only callService uses this, so REST requests are sent without it.
        if (args != null && args.length != 0) {
            String user = LocalGuiSettings.get().getUser();
            String caller = Frame.guiClientName;
            for (Object o : args) {
                if (o instanceof Markable) {
                    ((Markable) o).setUser(user);
                    ((Markable) o).setCaller(caller);
                }
            }
        }
        // Returns the same array so callService can reassign it; the password retry sends this
        // array again and stamps it a second time.
        return args;
    }

    /**
     * Lists all mediapool locations; REST 'getAll' without arguments targets the
     * 'mediapoolLocations' root with no body.
     */
    @Override
    public List<MediapoolLocations> retrieveMediapoolLocations() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediapoolLocations", "getAll", MediapoolLocations.class);
    	} else {
	        String method = "retrieveMediapoolLocations";
	        Object[] args = {};
	        return callListService(method, args, MediapoolLocations.class);
    	}
    }

    /**
     * With REST the pool name is the only argument of 'getByMediapool', so it is posted as the
     * body rather than placed in the URL.
     */
    @Override
    public List<MediapoolRelations> retrieveMediapoolRelations(String poolName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediapoolRelations", "getByMediapool", MediapoolRelations.class, poolName);
    	} else {
	        String method = "retrieveMediapoolRelations";
	        Object[] args = new Object[]{poolName};
	        return callListService(method, args, MediapoolRelations.class);
    	}
    }

    /**
     * REST 'persist' posts infos to the 'mediapoolRelations' root; on the remote path infos is
     * stamped with user and caller if it is a Markable.
     */
    @Override
    public MediapoolRelations saveMediapoolRelations(MediapoolRelations infos) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediapoolRelations", "persist", MediapoolRelations.class, new Object[] {infos});
    	} else {
	        String method = "saveMediapoolRelations";
	        Object[] args = new Object[] { infos };
	        return callService(method, args, MediapoolRelations.class);
    	}
    }

    /**
     * REST 'get' turns the id into the path, e.g. id 42 requests 'commandEvents' path '42' with no
     * body; a null id is refused before sending.
     */
    @Override
    public CommandEvents getCommandEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("CommandEvents", "get", CommandEvents.class,new Object[] {id});
    	} else {
	        String method = "getCommandEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, CommandEvents.class);
    	}
    }

    /**
     * Schedule by name; with REST the name text becomes the path under 'schedules', so a null name
     * throws IllegalParameterException locally.
     */
    @Override
    public Schedules getSchedule(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Schedules", "get", Schedules.class, new Object[] {name});
    	} else {
	        String method = "getSchedule";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Schedules.class);
    	}
    }

    /**
     * Task event by id; REST sends the id as path under 'taskEvents', e.g. '15', and no body.
     */
    @Override
    public TaskEvents getTaskEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskEvents", "get", TaskEvents.class, new Object[] {id});
    	} else {
	        String method = "getTaskEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, TaskEvents.class);
    	}

    }

    /**
     * Restore event by id, fetched with the same path-based 'get' under 'restoreEvents'.
     */
    @Override
    public RestoreEvents getRestoreEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreEvents", "get", RestoreEvents.class, new Object[] {id});
    	} else {
	        String method = "getRestoreEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, RestoreEvents.class);
    	}

    }

    /**
     * Mediapool event by id; the REST resource becomes 'mediapoolsEvents' with the id as path.
     */
    @Override
    public MediapoolsEvents getMediapoolsEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediapoolsEvents", "get", MediapoolsEvents.class, new Object[] {id});
    	} else {
	        String method = "getMediapoolsEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, MediapoolsEvents.class);
    	}
    }

    /**
     * Interfaces of a drive group; REST posts the group name as body to resource
     * 'interfaceService', path 'getByDriveGroup'.
     */
    @Override
    public List<Interfaces> getINamesFromInterfaces(String grpName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("InterfaceService", "getByDriveGroup", Interfaces.class, grpName);
    	} else {
	        String method = "getINamesFromInterfaces";
	        Object[] args = new Object[] { grpName };
	        return callListService(method, args, Interfaces.class);
    	}
    }

    /**
     * Deletes a calendar sheet by id; REST posts the id as body to 'removeById' and decodes the
     * answer as Boolean.
     */
    @Override
    public Boolean deleteFromCalSheets(Long idValue) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("CalSheets", "removeById", Boolean.class, new Object[] {idValue});
    	} else {
	        String method = "deleteFromCalSheets";
	        Object[] args = new Object[] { idValue };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST asks 'terms' for action 'getNextId' with an empty argument array, so no body is sent;
     * the remote method is getMaxIdFromTerms.
     */
    @Override
    public Long getMaxIdFromTerms() throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Terms", "getNextId", Long.class, new Object[0]);
    	} else {
	        String method = "getMaxIdFromTerms";
	        Object[] args = new Object[] {};
	        return callService(method, args, Long.class);
    	}
    }

    /**
     * Newday event by id, fetched with the path-based 'get' under 'newdayEvents'.
     */
    @Override
    public NewdayEvents getNewdayEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("NewdayEvents", "get", NewdayEvents.class, new Object[] {id});
    	} else {
	        String method = "getNewdayEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, NewdayEvents.class);
    	}
    }

    /**
     * Drive by number; REST uses the number as path, e.g. drive 3 gives path '3' under 'hwDrives'.
     */
    @Override
    public HwDrives getHwDrive(Long driveNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwDrives", "get", HwDrives.class, new Object[] {driveNum});
    	} else {
	        String method = "getHwDrive";
	        Object[] args = new Object[] { driveNum };
	        return callService(method, args, HwDrives.class);
    	}
    }

    /**
     * Ruft den als Parameter vorgegebenen ServerNamen ab
     *
     * @return der ServerName
     */
    public String getServerName() {
        return this.serverName;
    }

    /**
     * Setzt den als Parameter vorgegebenen ServerNamen
     *
     * @param serverName
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Contents of one loader; the loader number is posted as body to 'loaderContents' path
     * 'getByLoader'.
     */
    @Override
    public List<LoaderContents> getLoaderContents(Long loaderNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("LoaderContents", "getByLoader", LoaderContents.class, loaderNum);
    	} else {
	        String method = "getLoaderContents";
	        Object[] args = new Object[] { loaderNum };
	        return callListService(method, args, LoaderContents.class);
    	}
    }

    /**
     * Medium by label; with REST the label text becomes the path under 'media'.
     */
    @Override
    public Media getMedia(String label) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Media", "get", Media.class, new Object[] {label});
    	} else {
	        String method = "getMedia";
	        Object[] args = new Object[] { label };
	        return callService(method, args, Media.class);
    	}
    }

    /**
     * Calendar sheets from a start day. On the remote path a ServiceException is caught and
     * dropped, so the method returns null; on the REST path errors propagate to the caller.
     */
    @Override
    public List<CalSheets> getCalSheetsByStart(Date start) throws ServiceException {
    	List<CalSheets> retVal = null;
    	if (REST_ENABLED) {
    		// The Date is the single argument of 'getFromDay' and so becomes the request body.
    		retVal = callListRestService("CalSheets", "getFromDay", CalSheets.class, start);
    	} else {
	        String method = "getCalSheetsByStart";
	        Object[] args = new Object[] { start };
	        try {
	        	retVal = callListService(method, args, CalSheets.class);
	        } catch (ServiceException se) {}
    	}
    	return retVal;
    }

    /**
     * REST uses resource name 'Long', lowered to 'long', with action 'getMaxPoolIdFromMediaPools'
     * and no body.
     */
    @Override
    public Long getMaxPoolIdFromMediaPools() throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Long", "getMaxPoolIdFromMediaPools", Long.class, new Object[0]);
    	} else {
	        String method = "getMaxPoolIdFromMediaPools";
	        Object[] args = new Object[] {};
	        return callService(method, args, Long.class);
    	}
    }

    /**
     * Removes a task by name; REST posts the name as body to 'tasks' path 'remove' and decodes a
     * Boolean.
     */
    @Override
    public Boolean deleteTask(String task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Tasks", "remove", Boolean.class, new Object[] {task});
    	} else {
	        String method = "deleteTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Same removal pattern for task groups, keyed by group name under 'taskGroups'.
     */
    @Override
    public Boolean deleteTaskGroups(String grpName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroups", "remove", Boolean.class, new Object[] {grpName});
    	} else {
	        String method = "deleteTaskGroups";
	        Object[] args = new Object[] { grpName };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST action 'getTree' has no arguments, so no body is sent.
     */
    @Override
    public List<TaskGroups> getTaskGroups() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("TaskGroups", "getTree", TaskGroups.class);
    	} else {
	        String method = "getTaskGroups";
	        Object[] args = new Object[] {};
	        return callListService(method, args, TaskGroups.class);
    	}
    }

    /**
     * Removes a restore task by name through 'restoreTasks' path 'remove'.
     */
    @Override
    public Boolean deleteRestoreTask(String task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreTasks", "remove", Boolean.class, new Object[] {task});
    	} else {
	        String method = "deleteRestoreTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Forced removal takes the whole RestoreTasks object, which REST posts as body to
     * 'forceRemove'; the remote path stamps it if it is a Markable.
     */
    @Override
    public Boolean forceDeleteRestoreTask(RestoreTasks task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreTasks", "forceRemove",Boolean.class, new Object[] {task});
    	} else {
	        String method = "forceDeleteRestoreTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Terms of upcoming runs; REST action 'getNextExec' on 'terms' with no body.
     */
    @Override
    public List<Terms> getActiveSchedules() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Terms", "getNextExec", Terms.class);
    	} else {
	        String method = "getActiveSchedules";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Terms.class);
    	}
    }

    /**
     * Removes a task event by id; the id is the request body for 'remove'.
     */
    @Override
    public Boolean deleteTaskEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskEvents", "remove",Boolean.class, new Object[] {id});
    	} else {
	        String method = "deleteTaskEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Removes a command event by id through 'commandEvents' path 'remove'.
     */
    @Override
    public Boolean deleteCommandEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("CommandEvents", "remove", Boolean.class, new Object[] {id});
    	} else {
	        String method = "deleteCommandEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Removes a restore event by id through 'restoreEvents' path 'remove'.
     */
    @Override
    public Boolean deleteRestoreEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreEvents", "remove", Boolean.class, new Object[] {id});
    	} else {
	        String method = "deleteRestoreEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All schedules; REST 'getAll' without arguments requests the 'schedules' root with no body.
     */
    @Override
    public List<Schedules> getSchedules() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Schedules", "getAll", Schedules.class);
    	} else {
	        String method = "getSchedules";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Schedules.class);
    	}
    }

    /**
     * All drive groups, read from the 'driveGroups' root.
     */
    @Override
    public List<DriveGroups> getDriveGroups() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("DriveGroups", "getAll", DriveGroups.class);
    	} else {
	        String method = "getDriveGroups";
	        Object[] args = new Object[] {};
	        return callListService(method, args, DriveGroups.class);
    	}
    }

    /**
     * Removes a drive group by numeric id, sent as body to 'remove'.
     */
    @Override
    public Boolean deleteDriveGroups(Long grpId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveGroups", "remove", Boolean.class, new Object[] {grpId});
    	} else {
	        String method = "deleteDriveGroups";
	        Object[] args = new Object[] { grpId };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Removes a loader by number, sent as body to 'hwLoaders' path 'remove'.
     */
    @Override
    public Boolean deleteHwLoader(Long loaderNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwLoaders", "remove", Boolean.class, new Object[] {loaderNum});
    	} else {
	        String method = "deleteHwLoader";
	        Object[] args = new Object[] { loaderNum };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Location by id; REST uses the id as path under 'locations'.
     */
    @Override
    public Locations getLocation(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Locations", "get", Locations.class, new Object[] {id});
    	} else {
	        String method = "getLocation";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Locations.class);
    	}
    }

    /**
     * Removes a location by id through 'locations' path 'remove'.
     */
    @Override
    public Boolean deleteLocation(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Locations", "remove", Boolean.class, new Object[] {id});
    	} else {
	        String method = "deleteLocation";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST sends only clientId, as the path under 'clients'; sessionId is passed only on the
     * remote path, as the first of two arguments.
     */
    @Override
    public Clients getClient(String sessionId, Long clientId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Clients", "get", Clients.class, new Object[] {clientId});
    	} else {
	        String method = "getClient";
	        Object[] args = new Object[] { sessionId, clientId };
	        return callService(method, args, Clients.class);
    	}
    }

    /**
     * REST action 'getTaskAndMaxStopTime' on 'results' with no body; each list element is decoded
     * as TaskTimeDto.
     */
    @Override
    public List<TaskTimeDto> getTaskAndMaxStopTimeFromResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getTaskAndMaxStopTime", TaskTimeDto.class);
    	} else {
	        String method = "getTaskAndMaxStopTimeFromResults";
	        Object[] args = new Object[] {};
	        return callListService(method, args, TaskTimeDto.class);
    	}
    }

    /**
     * The filter is posted as body to 'restoreResults' path 'filter'; the remote path stamps it if
     * it is a Markable.
     */
    @Override
    public List<RestoreResults> getRestoreResults(RestoreResultsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("RestoreResults", "filter", RestoreResults.class, filter);
        }
        else {
            String method = "getRestoreResults";
            Object[] args = new Object[] { filter };
            return callListService(method, args, RestoreResults.class);
        }
    }

    /**
     * All accounts from the 'accounts' root.
     */
    @Override
    public List<Accounts> getAccounts() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Accounts", "getAll", Accounts.class);
    	} else {
	        String method = "getAccounts";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Accounts.class);
    	}
    }

    /**
     * Takes the REST path only when REST_ENABLED and REST_CHECKED are both set; otherwise the user
     * name goes to the remote getDefaults.
     */
    @Override
    public List<Defaults> getDefaults(String userName) throws ServiceException {
    	if (REST_ENABLED && REST_CHECKED) {
    		return callListRestService("Defaults", "getByUser", Defaults.class, userName);
    	} else {
	        String method = "getDefaults";
	        Object[] args = new Object[] { userName };
	        return callListService(method, args, Defaults.class);
    	}
    }

    /**
     * REST action 'removeIfAlone' with the media type name as body.
     */
    @Override
    public Boolean deleteMediaType(String mediaTyp) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaTypes", "removeIfAlone", Boolean.class, new Object[] {mediaTyp});
    	} else {
	        String method = "deleteMediaType";
	        Object[] args = new Object[] { mediaTyp };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All capacities from the 'capacities' root.
     */
    @Override
    public List<Capacities> getCapacities() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Capacities", "getAll", Capacities.class);
    	} else {
	        String method = "getCapacities";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Capacities.class);
    	}
    }

    /**
     * All drive types from the 'driveTypes' root.
     */
    @Override
    public List<DriveTypes> getDriveTypes() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("DriveTypes", "getAll", DriveTypes.class);
    	} else {
	        String method = "getDriveTypes";
	        Object[] args = new Object[] {};
	        return callListService(method, args, DriveTypes.class);
    	}
    }

    /**
     * With REST the two keys are sent as a two-element array body to 'getCapacity', because the
     * single-argument shortcut does not apply.
     */
    @Override
    public Capacities getCapacity(String mediaTyp, String driveTyp) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Capacities", "getCapacity", Capacities.class, new Object[] {mediaTyp, driveTyp});
    	} else {
	        String method = "getCapacity";
	        Object[] args = new Object[] { mediaTyp, driveTyp };
	        return callService(method, args, Capacities.class);
    	}
    }

    /**
     * All media types from the 'mediaTypes' root.
     */
    @Override
    public List<MediaTypes> getMediaTypes() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaTypes", "getAll", MediaTypes.class);
    	} else {
	        String method = "getMediaTypes";
	        Object[] args = new Object[] {};
	        return callListService(method, args, MediaTypes.class);
    	}
    }

    /**
     * 'insert' is not one of the creation actions, so unlike 'create' the action name stays in the
     * path and the capacity alone is the body.
     */
    @Override
    public Capacities insertCapacity(Capacities capacity) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Capacities", "insert", Capacities.class, new Object[] {capacity});
    	} else {
	        String method = "insertCapacity";
	        Object[] args = new Object[] { capacity };
	        return callService(method, args, Capacities.class);
    	}
    }

    /**
     * REST 'update' puts the primary key in the path when the capacity is an Entity and posts the
     * capacity as body.
     */
    @Override
    public Capacities updateCapacity(Capacities capacity) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Capacities", "update", Capacities.class, new Object[] {capacity});
    	} else {
	        String method = "updateCapacity";
	        Object[] args = new Object[] { capacity };
	        return callService(method, args, Capacities.class);
    	}
    }

    /**
     * Drive type creation through action 'insert', which keeps 'insert' as path and posts the
     * object.
     */
    @Override
    public DriveTypes insertDriveType(DriveTypes driveType) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveTypes", "insert", DriveTypes.class, new Object[] {driveType});
    	} else {
	        String method = "insertDriveType";
	        Object[] args = new Object[] { driveType };
	        return callService(method, args, DriveTypes.class);
    	}
    }

    /**
     * Media type creation through 'insert', routed the same way as insertDriveType.
     */
    @Override
    public MediaTypes insertMediaType(MediaTypes mediaType) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaTypes", "insert", MediaTypes.class, new Object[] {mediaType});
    	} else {
	        String method = "insertMediaType";
	        Object[] args = new Object[] { mediaType };
	        return callService(method, args, MediaTypes.class);
    	}
    }

    /**
     * Removes a server by name through 'servers' path 'remove'.
     */
    @Override
    public Boolean deleteServer(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Servers", "remove", Boolean.class, new Object[] {name});
    	} else {
	        String method = "deleteServer";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All operating systems from the 'operSystems' root.
     */
    @Override
    public List<OperSystems> getOperSystems() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("OperSystems", "getAll", OperSystems.class);
    	} else {
	        String method = "getOperSystems";
	        Object[] args = new Object[] {};
	        return callListService(method, args, OperSystems.class);
    	}
    }

    /**
     * Server by name; REST uses the name as path under 'servers'.
     */
    @Override
    public Servers getServer(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Servers", "get", Servers.class, new Object[] {name});
    	} else {
	        String method = "getServer";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Servers.class);
    	}
    }

    /**
     * All servers from the 'servers' root.
     */
    @Override
    public List<Servers> getServers() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Servers", "getAll", Servers.class);
    	} else {
	        String method = "getServers";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Servers.class);
    	}
    }

    /**
     * REST 'persist' posts the server to the 'servers' root.
     */
    @Override
    public Servers persistServer(Servers server) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Servers", "persist", Servers.class, new Object[] {server});
    	} else {
	        String method = "persistServer";
	        Object[] args = new Object[] { server };
	        return callService(method, args, Servers.class);
    	}
    }

    /**
     * Removes an account by name through 'accounts' path 'remove'.
     */
    @Override
    public Boolean deleteAccount(String accountName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Accounts", "remove", Boolean.class, new Object[] {accountName});
    	} else {
	        String method = "deleteAccount";
	        Object[] args = new Object[] { accountName };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Account by name; REST uses the name as path under 'accounts'.
     */
    @Override
    public Accounts getAccount(String accountName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Accounts", "get", Accounts.class, new Object[] {accountName});
    	} else {
	        String method = "getAccount";
	        Object[] args = new Object[] { accountName };
	        return callService(method, args, Accounts.class);
    	}
    }

    /**
     * Account creation through action 'insert', which keeps the action as path and posts the
     * account.
     */
    @Override
    public Accounts insertAccount(Accounts account) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Accounts", "insert", Accounts.class, new Object[] {account});
    	} else {
	        String method = "insertAccount";
	        Object[] args = new Object[] { account };
	        return callService(method, args, Accounts.class);
    	}

    }

    /**
     * Always uses REST, whatever REST_ENABLED says; the account is posted under its primary key if
     * it is an Entity.
     */
    @Override
    public Accounts updateAccount(Accounts account) throws ServiceException {
        return callRestService("Accounts", "update", Accounts.class, new Object[] {account});
    }

    /**
     * Always uses REST: the three arguments form an array body posted to 'results' path
     * 'getRestartable'.
     */
    @Override
    public List<Results> getRestartable(Date from, Date to, String client) throws ServiceException {
        return callListRestService("Results", "getRestartable", Results.class, from, to, client);
    }

    /**
     * Result by saveset name; REST uses the name as path under 'results'.
     */
    @Override
    public Results getResult(String saveset) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Results", "get", Results.class, new Object[] {saveset});
    	} else {
	        String method = "getResult";
	        Object[] args = new Object[] { saveset };
	        return callService(method, args, Results.class);
    	}
    }

    /**
     * Count decoded as Integer from 'taskGroupRelations' path 'getSloxInGrpCount', with the group
     * name as body.
     */
    @Override
    public Integer getSloxInGrpCountFromTaskGroupRelations(String grpName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroupRelations", "getSloxInGrpCount", Integer.class, new Object[] {grpName});
    	} else {
	        String method = "getSloxInGrpCountFromTaskGroupRelations";
	        Object[] args = new Object[] { grpName };
	        return callService(method, args, Integer.class);
    	}
    }

    /**
     * All command events from the 'commandEvents' root.
     */
    @Override
    public List<CommandEvents> getCommandEvents() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("CommandEvents", "getAll", CommandEvents.class);
    	} else {
	        String method = "getCommandEvents";
	        Object[] args = new Object[] {};
	        return callListService(method, args, CommandEvents.class);
    	}
    }

    /**
     * Clients that occur in results; REST action 'getUsedClients' with no body.
     */
    @Override
    public List<Clients> getClientsFromResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getUsedClients", Clients.class);
    	} else {
	        String method = "getClientsFromResults";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Clients.class);
    	}
    }

    /**
     * The filter is posted as body to 'resultLbls' path 'filter'.
     */
    @Override
    public List<ResultLbls> getLabelFromResultLbls(ResultLblsFilter filter) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("ResultLbls", "filter", ResultLbls.class, filter);
    	} else {
	        String method = "getLabelFromResultLbls";
	        Object[] args = new Object[] { filter };
	        return callListService(method, args, ResultLbls.class);
    	}
    }

    /**
     * Always uses REST: resource 'paramsFix', action 'getRestEol' and an empty argument array, so
     * no body.
     */
    @Override
    public Long getRestEolFromParamsFix() throws ServiceException {
        return callRestService("paramsFix", "getRestEol", Long.class, new Object[0]);
    }

    /**
     * Restore task by name; REST uses the name as path under 'restoreTasks'.
     */
    @Override
    public RestoreTasks getRestoreTask(String task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreTasks", "get", RestoreTasks.class, new Object[] {task});
    	} else {
	        String method = "getRestoreTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, RestoreTasks.class);
    	}
    }

    /**
     * Task by name; REST uses the name as path under 'tasks'.
     */
    @Override
    public Tasks getTask(String task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Tasks", "get", Tasks.class, new Object[] {task});
    	} else {
	        String method = "getTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, Tasks.class);
    	}
    }

    /**
     * REST 'create' posts the task to the 'restoreTasks' root, the same request shape that
     * persistRestoreTask makes with 'persist'.
     */
    @Override
    public RestoreTasks storeRestoreTask(RestoreTasks restoreTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreTasks", "create", RestoreTasks.class, new Object[] {restoreTask});
    	} else {
	        String method = "storeRestoreTask";
	        Object[] args = new Object[] { restoreTask };
	        return callService(method, args, RestoreTasks.class);
    	}
    }

    /**
     * REST 'persist' posts the restore task to the 'restoreTasks' root.
     */
    @Override
    public RestoreTasks persistRestoreTask(RestoreTasks restoreTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreTasks", "persist", RestoreTasks.class, new Object[] {restoreTask});
    	} else {
	        String method = "persistRestoreTask";
	        Object[] args = new Object[] { restoreTask };
	        return callService(method, args, RestoreTasks.class);
    	}
    }

    /**
     * The whole HwDrives object is posted as body to 'interfaceService' path 'getByDrive'.
     */
    @Override
    public List<Interfaces> getINamesFromInterfacesAndHwDrives(HwDrives driveNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("InterfaceService", "getByDrive", Interfaces.class, driveNum);
    	} else {
	        String method = "getINamesFromInterfacesAndHwDrives";
	        Object[] args = new Object[] { driveNum };
	        return callListService(method, args, Interfaces.class);
    	}
    }

    /**
     * REST 'create' posts the restore event to the 'restoreEvents' root.
     */
    @Override
    public RestoreEvents insertRestoreEvent(RestoreEvents restoreEvent) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreEvents", "create", RestoreEvents.class, new Object[] {restoreEvent});
    	} else {
	        String method = "insertRestoreEvent";
	        Object[] args = new Object[] { restoreEvent };
	        return callService(method, args, RestoreEvents.class);
    	}
    }

    /**
     * REST 'create' posts the schedule to the 'schedules' root.
     */
    @Override
    public Schedules insertSchedule(Schedules schedule) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Schedules", "create", Schedules.class, new Object[] {schedule});
    	} else {
	        String method = "insertSchedule";
	        Object[] args = new Object[] { schedule };
	        return callService(method, args, Schedules.class);
    	}

    }

    /**
     * The client id is posted as body to 'interfaceService' path 'removeByTaskEvent'.
     */
    @Override
    public Boolean deleteInterfacesByTaskEvents(Long clientId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("InterfaceService", "removeByTaskEvent", Boolean.class, new Object[] {clientId});
    	} else {
	        String method = "deleteInterfacesByTaskEvents";
	        Object[] args = new Object[] { clientId };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Interfaces of one client; the id is posted as body to 'getByClient'.
     */
    @Override
    public List<Interfaces> getInterfaces(Long clientId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("InterfaceService", "getByClient", Interfaces.class, clientId);
    	} else {
	        String method = "getInterfaces";
	        Object[] args = new Object[] { clientId };
	        return callListService(method, args, Interfaces.class);
    	}
    }

    /**
     * REST 'create' posts the interface to the 'interfaceService' root.
     */
    @Override
    public Interfaces insertInterface(Interfaces interFace) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("InterfaceService", "create", Interfaces.class, new Object[] {interFace});
    	} else {
	        String method = "insertInterface";
	        Object[] args = new Object[] { interFace };
	        return callService(method, args, Interfaces.class);
    	}
    }

    /**
     * REST uses 'persist', so the client goes to the 'clients' root as body rather than under its
     * key.
     */
    @Override
    public Clients updateClient(Clients client) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Clients", "persist", Clients.class, new Object[] {client});
    	} else {
	        String method = "updateClient";
	        Object[] args = new Object[] { client };
	        return callService(method, args, Clients.class);
    	}
    }

    /**
     * REST action 'insertClient' keeps the action name as path with the client as body.
     */
    @Override
    public Clients insertClient(Clients client) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Clients", "insertClient", Clients.class, new Object[] {client});
    	} else {
	        String method = "insertClient";
	        Object[] args = new Object[] { client };
	        return callService(method, args, Clients.class);
    	}
    }

    /**
     * Drives of one loader; the loader number is posted as body to 'hwDrives' path 'getByLoader'.
     */
    @Override
    public List<HwDrives> getDriveNumsFromHwDrivesByLoaderNum(Long loaderNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("HwDrives", "getByLoader", HwDrives.class, loaderNum);
    	} else {
	        String method = "getDriveNumsFromHwDrivesByLoaderNum";
	        Object[] args = new Object[] { loaderNum };
	        return callListService(method, args, HwDrives.class);
    	}
    }

    /**
     * Loader by number; REST uses the number as path under 'hwLoaders'.
     */
    @Override
    public HwLoaders getHwLoader(Long loaderNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwLoaders", "get", HwLoaders.class, new Object[] {loaderNum});
    	} else {
	        String method = "getHwLoader";
	        Object[] args = new Object[] { loaderNum };
	        return callService(method, args, HwLoaders.class);
    	}
    }

    /**
     * REST asks 'hwLoaders' for 'getNextId' with no body; the remote method is
     * getMaxLoaderNumFromHwLoaders.
     */
    @Override
    public Long getMaxLoaderNumFromHwLoaders() throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwLoaders", "getNextId", Long.class, new Object[0]);
    	} else {
	        String method = "getMaxLoaderNumFromHwLoaders";
	        Object[] args = new Object[] {};
	        return callService(method, args, Long.class);
    	}
    }

    /**
     * REST 'create' posts the loader to the 'hwLoaders' root.
     */
    @Override
    public HwLoaders insertHwLoader(HwLoaders hwLoader) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwLoaders", "create", HwLoaders.class, new Object[] {hwLoader});
    	} else {
	        String method = "insertHwLoader";
	        Object[] args = new Object[] { hwLoader };
	        return callService(method, args, HwLoaders.class);
    	}
    }

    /**
     * REST 'update' posts the loader under its primary key when it is an Entity.
     */
    @Override
    public HwLoaders updateHwLoader(HwLoaders hwLoader) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwLoaders", "update", HwLoaders.class, new Object[] {hwLoader});
    	} else {
	        String method = "updateHwLoader";
	        Object[] args = new Object[] { hwLoader };
	        return callService(method, args, HwLoaders.class);
    	}
    }

    /**
     * All drives from the 'hwDrives' root.
     */
    @Override
    public List<HwDrives> getHwDrives() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("HwDrives", "getAll", HwDrives.class);
    	} else {
	        String method = "getHwDrives";
	        Object[] args = new Object[] {};
	        return callListService(method, args, HwDrives.class);
    	}
    }

    /**
     * Drive performance rows; REST action 'getHwDrivePerformance' on 'hwDrives' with no body.
     */
    @Override
    public List<HwDrivePerformance> getHwDrivePerformance() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("HwDrives", "getHwDrivePerformance", HwDrivePerformance.class);
    	} else {
	        String method = "getHwDrivePerformance";
	        Object[] args = new Object[] {};
	        return callListService(method, args, HwDrivePerformance.class);
    	}
    }

    /**
     * Drive group by id; REST uses the id as path under 'driveGroups'.
     */
    @Override
    public DriveGroups getDriveGroupByGrpId(Long grpId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveGroups", "get", DriveGroups.class, new Object[] {grpId});
    	} else {
	        String method = "getDriveGroupByGrpId";
	        Object[] args = new Object[] { grpId };
	        return callService(method, args, DriveGroups.class);
    	}
    }

    /**
     * REST 'create' posts the drive to the 'hwDrives' root.
     */
    @Override
    public HwDrives insertHwDrive(HwDrives hwDrive) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwDrives", "create", HwDrives.class, new Object[] {hwDrive});
    	} else {
	        String method = "insertHwDrive";
	        Object[] args = new Object[] { hwDrive };
	        return callService(method, args, HwDrives.class);
    	}
    }

    /**
     * REST 'update' posts the drive under its primary key when it is an Entity.
     */
    @Override
    public HwDrives updateHwDrive(HwDrives hwDrive) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwDrives", "update", HwDrives.class, new Object[] {hwDrive});
    	} else {
	        String method = "updateHwDrive";
	        Object[] args = new Object[] { hwDrive };
	        return callService(method, args, HwDrives.class);
    	}
    }

    /**
     * The mediapool name is posted as body to 'mediapoolLocations' path
     * 'getLocationsFromMediapoolRelation'.
     */
    @Override
    public List<MediapoolLocations> getLocationsFromMediapoolRelation(String mediapool) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediapoolLocations", "getLocationsFromMediapoolRelation", MediapoolLocations.class, mediapool);
    	} else {
	        String method = "getLocationsFromMediapoolRelation";
	        Object[] args = new Object[] { mediapool };
	        return callListService(method, args, MediapoolLocations.class);
    	}
    }

    /**
     * Media types of one loader; the loader number is the body of 'getByLoader'.
     */
    @Override
    public List<MediaTypes> getMediaTypeByHwLoadersNum(Long loaderNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaTypes", "getByLoader", MediaTypes.class, loaderNum);
    	} else {
	        String method = "getMediaTypeByHwLoadersNum";
	        Object[] args = new Object[] { loaderNum };
	        return callListService(method, args, MediaTypes.class);
    	}
    }

    /**
     * REST 'create' posts the drive group to the 'driveGroups' root.
     */
    @Override
    public DriveGroups insertDriveGroup(DriveGroups driveGroup) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveGroups", "create", DriveGroups.class, new Object[] {driveGroup});
    	} else {
	        String method = "insertDriveGroup";
	        Object[] args = new Object[] { driveGroup };
	        return callService(method, args, DriveGroups.class);
    	}
    }

    /**
     * REST 'update' posts the drive group under its primary key when it is an Entity.
     */
    @Override
    public DriveGroups updateDriveGroup(DriveGroups driveGroup) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveGroups", "update", DriveGroups.class, new Object[] {driveGroup});
    	} else {
	        String method = "updateDriveGroup";
	        Object[] args = new Object[] { driveGroup };
	        return callService(method, args, DriveGroups.class);
    	}
    }

    /**
     * The BackupType value is posted as body to 'taskTypes' path 'getTaskType'.
     */
    @Override
    public TaskTypes getTaskType(BackupType backupType) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskTypes", "getTaskType", TaskTypes.class, new Object[] {backupType});
    	} else {
	        String method = "getTaskType";
	        Object[] args = new Object[] { backupType };
	        return callService(method, args, TaskTypes.class);
    	}
    }

    /**
     * REST 'create' posts the task to the 'tasks' root.
     */
    @Override
    public Tasks insertTask(Tasks task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Tasks", "create", Tasks.class, new Object[] {task});
    	} else {
	        String method = "insertTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, Tasks.class);
    	}
    }

    /**
     * REST 'create' posts the relation to the 'taskGroupRelations' root.
     */
    @Override
    public TaskGroupRelations insertTaskGroupRelation(TaskGroupRelations taskGroupRelation) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroupRelations", "create", TaskGroupRelations.class, new Object[] {taskGroupRelation});
    	} else {
	        String method = "insertTaskGroupRelation";
	        Object[] args = new Object[] { taskGroupRelation };
	        return callService(method, args, TaskGroupRelations.class);
    	}
    }

    /**
     * REST maps this to 'tasks' action 'rename' with both names as a two-element array body.
     */
    @Override
    public Boolean updateTaskTransaction(String original, String newName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Tasks", "rename", Boolean.class, new Object[] {original, newName});
    	} else {
	        String method = "updateTaskTransaction";
	        Object[] args = new Object[] { original, newName };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Groups containing one task; the task name is the body of 'taskGroups' path 'getByTask'.
     */
    @Override
    public List<TaskGroups> getGrpNamesFromTaskGroupRelations(String task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("TaskGroups", "getByTask", TaskGroups.class, task);
    	} else {
	        String method = "getGrpNamesFromTaskGroupRelations";
	        Object[] args = new Object[] { task };
	        return callListService(method, args, TaskGroups.class);
    	}
    }

    /**
     * Removes all relations of a group; the group name is the body of 'removeByGroup'.
     */
    @Override
    public Boolean deleteTaskGroupRelation(String grpName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroupRelations", "removeByGroup", Boolean.class, new Object[] {grpName});
    	} else {
	        String method = "deleteTaskGroupRelation";
	        Object[] args = new Object[] { grpName };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Task group by name; REST uses the name as path under 'taskGroups'.
     */
    @Override
    public TaskGroups getTaskGroup(String grpName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroups", "get", TaskGroups.class, new Object[] {grpName});
    	} else {
	        String method = "getTaskGroup";
	        Object[] args = new Object[] { grpName };
	        return callService(method, args, TaskGroups.class);
    	}
    }

    /**
     * REST 'create' posts the task group to the 'taskGroups' root.
     */
    @Override
    public TaskGroups insertTaskGroup(TaskGroups taskGroup) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroups", "create",TaskGroups.class, new Object[] {taskGroup});
    	} else {
	        String method = "insertTaskGroup";
	        Object[] args = new Object[] { taskGroup };
	        return callService(method, args, TaskGroups.class);
    	}
    }

    /**
     * REST 'update' posts the task group under its primary key when it is an Entity.
     */
    @Override
    public TaskGroups updateTaskGroup(TaskGroups taskGroup) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroups", "update",TaskGroups.class, new Object[] {taskGroup});
    	} else {
	        String method = "updateTaskGroup";
	        Object[] args = new Object[] { taskGroup };
	        return callService(method, args, TaskGroups.class);
    	}
    }

    /**
     * All task types from the 'taskTypes' root.
     */
    @Override
    public List<TaskTypes> getTaskTypes() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("TaskTypes", "getAll", TaskTypes.class);
    	} else {
	        String method = "getTaskTypes";
	        Object[] args = new Object[] {};
	        return callListService(method, args, TaskTypes.class);
    	}
    }

    /**
     * Media types of one drive; the drive number is the body of 'mediaTypes' path 'getByDrive'.
     */
    @Override
    public List<MediaTypes> getMediatypesByHwDrivesNum(Long driveNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaTypes", "getByDrive", MediaTypes.class, driveNum);
    	} else {
	        String method = "getMediatypesByHwDrivesNum";
	        Object[] args = new Object[] { driveNum };
	        return callListService(method, args, MediaTypes.class);
    	}
    }

    /**
     * REST 'create' posts the pool to the 'mediaPools' root.
     */
    @Override
    public MediaPools insertMediaPool(MediaPools mediaPool) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaPools", "create", MediaPools.class, new Object[] {mediaPool});
    	} else {
	        String method = "insertMediaPool";
	        Object[] args = new Object[] { mediaPool };
	        return callService(method, args, MediaPools.class);
    	}
    }

    /**
     * Removes a drive by number through 'hwDrives' path 'remove'.
     */
    @Override
    public Boolean deleteHwDrive(Long driveNum) throws ServiceException {
    	if( REST_ENABLED ) {
    		return callRestService("HwDrives", "remove", Boolean.class, new Object[] { driveNum });
    	} else {
	        String method = "deleteHwDrive";
	        Object[] args = new Object[] { driveNum };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST 'update' posts the restore task under its primary key when it is an Entity.
     */
    @Override
    public RestoreTasks updateRestoreTask(RestoreTasks restoreTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreTasks", "update",RestoreTasks.class, new Object[] {restoreTask});
    	} else {
	        String method = "updateRestoreTask";
	        Object[] args = new Object[] { restoreTask };
	        return callService(method, args, RestoreTasks.class);
    	}
    }

    /**
     * Restore result by id; REST uses the id as path under 'restoreResults'.
     */
    @Override
    public RestoreResults getRestoreResultByRestoreId(String restoreId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreResults", "get", RestoreResults.class, new Object[] {restoreId});
    	} else {
	        String method = "getRestoreResultByRestoreId";
	        Object[] args = new Object[] { restoreId };
	        return callService(method, args, RestoreResults.class);
    	}
    }

    /**
     * REST 'update' posts the pool under its primary key when it is an Entity.
     */
    @Override
    public MediaPools updateMediaPool(MediaPools mediaPool) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaPools", "update", MediaPools.class, new Object[] {mediaPool});
    	} else {
	        String method = "updateMediaPool";
	        Object[] args = new Object[] { mediaPool };
	        return callService(method, args, MediaPools.class);
    	}
    }

    /**
     * Term by id; REST uses the id as path under 'terms'.
     */
    @Override
    public Terms getTerm(Long id) throws ServiceException  {
    	if (REST_ENABLED) {
    		return callRestService("Terms", "get", Terms.class, new Object[] {id});
    	} else {
	        String method = "getTerm";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Terms.class);
    	}
    }

    /**
     * REST 'create' posts the task event to the 'taskEvents' root.
     */
    @Override
    public TaskEvents insertTaskEvent(TaskEvents taskEvent) throws ServiceException  {
    	if (REST_ENABLED) {
    		return callRestService("TaskEvents", "create", TaskEvents.class, new Object[] {taskEvent});
    	} else {
	        String method = "insertTaskEvent";
	        Object[] args = new Object[] { taskEvent };
	        return callService(method, args, TaskEvents.class);

    	}
    }

    /**
     * REST action 'resetLoaderAndSlot' receives loader and slot as a two-element array body.
     */
    @Override
    public Boolean resetLaderAndSlotFromMedia(Long lader, Long slot) throws ServiceException  {
    	if (REST_ENABLED) {
    		return callRestService("Media", "resetLoaderAndSlot", Boolean.class, new Object[] {lader, slot});
    	} else {
	        String method = "resetLaderAndSlotFromMedia";
	        Object[] args = new Object[] { lader, slot };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST 'update' posts the medium under its primary key when it is an Entity.
     */
    @Override
    public Media updateMedia(Media media) throws ServiceException  {
    	if (REST_ENABLED) {
    		return callRestService("Media", "update", Media.class, new Object[] {media});
    	} else {
	        String method = "updateMedia";
	        Object[] args = new Object[] { media };
	        return callService(method, args, Media.class);
    	}
    }

    /**
     * Client id and backup type travel as a two-element array body to 'clients' path
     * 'getClientsViaBackupType'.
     */
    @Override
    public List<Clients> getClientsViaBackupType(Long clientId, BackupType backupType) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Clients", "getClientsViaBackupType", Clients.class, clientId, backupType);
    	} else {
	        String method = "getClientsViaBackupType";
	        Object[] args = new Object[] { clientId, backupType };
	        return callListService(method, args, Clients.class);
    	}
    }

    /**
     * Source and target user names form a two-element array body for 'preferences' path 'copy'.
     */
    @Override
    public Boolean copyPreferences(String fromUser, String toUser) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Preferences", "copy", Boolean.class, new Object[] {fromUser, toUser});
    	} else {
	        String method = "copyPreferences";
	        Object[] args = new Object[] { fromUser, toUser };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Node, key and user form a three-element array body for 'preferences' path 'value'; the
     * answer is decoded as String.
     */
    @Override
    public String getPreferenceValue(String prefNode, String prefKey, String prefUser) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Preferences", "value", String.class, new Object[] {prefNode, prefKey, prefUser});
    	} else {
	        String method = "getPreferenceValue";
	        Object[] args = new Object[] { prefNode, prefKey, prefUser };
	        return callService(method, args, String.class);
    	}
    }

    /**
     * Removes all preferences of a user name through action 'deleteByUser'.
     */
    @Override
    public Boolean deletePreferences(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Preferences", "deleteByUser", Boolean.class, new Object[] {name});
    	} else {
	        String method = "deletePreferences";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All commands from the 'commands' root.
     */
    @Override
    public List<Commands> getCommands() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Commands", "getAll", Commands.class);
    	} else {
	        String method = "getCommands";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Commands.class);

    	}
    }

    /**
     * REST saves through 'update', posting the command under its primary key when it is an Entity.
     */
    @Override
    public Commands saveCommands(Commands infos) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Commands", "update", Commands.class, new Object[] {infos});
    	} else {
	        String method = "saveCommands";
	        Object[] args = new Object[] { infos };
	        return callService(method, args, Commands.class);

    	}
    }

    /**
     * Command by name; REST uses the name as path under 'commands'.
     */
    @Override
    public Commands getCommand(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Commands", "get", Commands.class, new Object[] {name});
    	} else {
	        String method = "getCommand";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Commands.class);
    	}
    }

    /**
     * Always uses REST through the path-only helper: no arguments give path
     * 'getDefaultInterfaceInfos/' under 'driveGroups'.
     */
    @Override
    public List<DefaultInterfaceDto> getDefaultInterfaceInfos() throws ServiceException {
        return callListRestServiceGet("DriveGroups", "getDefaultInterfaceInfos", DefaultInterfaceDto.class);
    }

    /**
     * All locations from the 'locations' root.
     */
    @Override
    public List<Locations> getAllLocations() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Locations", "getAll", Locations.class);
    	} else {
	        String method = "getAllLocations";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Locations.class);
    	}
    }

    /**
     * On REST this sends the same request as deleteTaskEvent: the id as body to 'taskEvents' path
     * 'remove'.
     */
    @Override
    public Boolean removeTaskEvent(Long taskEventId) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskEvents", "remove", Boolean.class, new Object[] {taskEventId});
    	} else {
	        String method = "removeTaskEvent";
	        Object[] args = new Object[] { taskEventId };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * The Boolean is the single argument, so it is posted as body to 'getAllTaskEvents'.
     */
    @Override
    public List<TaskEvents> getAllTaskEvents(Boolean groupEvents) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("TaskEvents", "getAllTaskEvents", TaskEvents.class, groupEvents);
    	} else {
	        String method = "getAllTaskEvents";
	        Object[] args = new Object[] { groupEvents };
	        return callListService(method, args, TaskEvents.class);
    	}
    }

    /**
     * REST action 'getMediaPool' is not 'get', so the name is posted as body instead of forming
     * the path.
     */
    @Override
    public MediaPools getMediaPool(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaPools", "getMediaPool", MediaPools.class, new Object[] {name});
    	} else {
	        String method = "getMediaPool";
	        Object[] args = new Object[] { name };
	        return callService(method, args, MediaPools.class);
    	}
    }

    /**
     * REST 'update' posts the task event under its primary key when it is an Entity.
     */
    @Override
    public TaskEvents updateTaskEvent(TaskEvents taskEvent) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskEvents", "update", TaskEvents.class, new Object[] {taskEvent});
    	} else {
	        String method = "updateTaskEvent";
	        Object[] args = new Object[] { taskEvent };
	        return callService(method, args, TaskEvents.class);
    	}
    }

    /**
     * Client by name; the name is the body of 'clients' path 'getByName'.
     */
    @Override
    public Clients getClientByName(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Clients", "getByName", Clients.class, new Object[] {name});
    	} else {
	        String method = "getClientByName";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Clients.class);
    	}
    }

    /**
     * All clients from the 'clients' root.
     */
    @Override
    public List<Clients> getAllClients() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Clients", "getAll", Clients.class);
    	} else {
	        String method = "getAllClients";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Clients.class);
    	}

    }

    /**
     * The filter is posted as body to 'clients' path 'filter'.
     */
    @Override
    public List<Clients> getClients(ClientsFilter filter) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Clients", "filter", Clients.class, filter);
    	} else {
	        String method = "getClients";
	        Object[] args = new Object[] { filter };
	        return callListService(method, args, Clients.class);
    	}
    }

    /**
     * REST 'update' posts the task under its primary key when it is an Entity.
     */
    @Override
    public Tasks updateTask(Tasks task) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Tasks", "update", Tasks.class, new Object[] {task});
    	} else {
	        String method = "updateTask";
	        Object[] args = new Object[] { task };
	        return callService(method, args, Tasks.class);
    	}
    }

    /**
     * All task group relations from the 'taskGroupRelations' root.
     */
    @Override
    public List<TaskGroupRelations> getAllTaskGroupRelations() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("TaskGroupRelations", "getAll", TaskGroupRelations.class);
    	} else {
	        String method = "getAllTaskGroupRelations";
	        Object[] args = new Object[] {};
	        return callListService(method, args, TaskGroupRelations.class);
    	}
    }

    /**
     * The relation object itself is posted as body to 'remove'.
     */
    @Override
    public Boolean removeTaskGroupRelation(TaskGroupRelations taskGroupRelation) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("TaskGroupRelations", "remove", Boolean.class, new Object[] {taskGroupRelation});
    	} else {
	        String method = "removeTaskGroupRelation";
	        Object[] args = new Object[] { taskGroupRelation };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Removes a command by name through 'commands' path 'remove'.
     */
    @Override
    public Boolean deleteCommandByName(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Commands", "remove", Boolean.class, new Object[] {name});
    	} else {
	        String method = "deleteCommandByName";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All restore events from the 'restoreEvents' root.
     */
    @Override
    public List<RestoreEvents> getRestoreEvents() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("RestoreEvents", "getAll", RestoreEvents.class);
    	} else {
	        String method = "getRestoreEvents";
	        Object[] args = new Object[] {};
	        return callListService(method, args, RestoreEvents.class);
    	}
    }

    /**
     * All migration events from the 'migrationEvents' root.
     */
    @Override
    public List<MigrationEvents> getMigrationEvents() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MigrationEvents", "getAll", MigrationEvents.class);
    	} else {
	        String method = "getMigrationEvents";
	        Object[] args = new Object[] {};
	        return callListService(method, args, MigrationEvents.class);
    	}
    }

    /**
     * Migration task by name; REST uses the name as path under 'migrationTasks'.
     */
    @Override
    public MigrationTasks getMigrationTask(String rTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationTasks", "get", MigrationTasks.class, new Object[] {rTask});
    	} else {
	        String method = "getMigrationTask";
	        Object[] args = new Object[] { rTask };
	        return callService(method, args, MigrationTasks.class);
    	}
    }

    /**
     * The migration task object is posted as body to 'remove'.
     */
    @Override
    public Boolean removeMigrationTask(MigrationTasks migrationTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationTasks", "remove", Boolean.class, new Object[] {migrationTask});
    	} else {
	        String method = "removeMigrationTask";
	        Object[] args = new Object[] { migrationTask };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Drive type by name; REST uses the name as path under 'driveTypes'.
     */
    @Override
    public DriveTypes getDriveTypeFromDriveTypes(String driveTyp) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveTypes", "get", DriveTypes.class, new Object[] {driveTyp});
    	}  else {
	        String method = "getDriveTypeFromDriveTypes";
	        Object[] args = new Object[] { driveTyp };
	        return callService(method, args, DriveTypes.class);
    	}
    }

    /**
     * REST 'update' posts the migration task under its primary key when it is an Entity.
     */
    @Override
    public MigrationTasks updateMigrationTask(MigrationTasks migrationTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationTasks", "update", MigrationTasks.class, new Object[] {migrationTask});
    	}  else {
	        String method = "updateMigrationTask";
	        Object[] args = new Object[] { migrationTask };
	        return callService(method, args, MigrationTasks.class);
    	}
    }

    /**
     * REST 'create' posts the migration task to the 'migrationTasks' root.
     */
    @Override
    public MigrationTasks insertMigrationTask(MigrationTasks migrationTask) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationTasks", "create", MigrationTasks.class, new Object[] {migrationTask});
    	}  else {
	        String method = "insertMigrationTask";
	        Object[] args = new Object[] { migrationTask };
	        return callService(method, args, MigrationTasks.class);
    	}
    }

    /**
     * All migration tasks from the 'migrationTasks' root.
     */
    @Override
    public List<MigrationTasks> getMigrationTasks() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MigrationTasks", "getAll", MigrationTasks.class);
    	} else {
	        String method = "getMigrationTasks";
	        Object[] args = new Object[] {};
	        return callListService(method, args, MigrationTasks.class);
    	}
    }

    /**
     * All loaders from the 'hwLoaders' root.
     */
    @Override
    public List<HwLoaders> getHwLoaders() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("HwLoaders", "getAll", HwLoaders.class);
    	} else {
	        String method = "getHwLoaders";
	        Object[] args = new Object[] {};
	        return callListService(method, args, HwLoaders.class);
    	}
    }

    /**
     * Without a client id the REST action 'getByClient' is sent with no body; the remote method
     * gets an empty argument array.
     */
    @Override
    public List<Interfaces> getInterfaces() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("InterfaceService", "getByClient", Interfaces.class);
    	} else {
	        String method = "getInterfaces";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Interfaces.class);
    	}
    }

    /**
     * Group id and drive type form a two-element array body for 'hwDrives' path
     * 'updateTypeByGrpId'.
     */
    @Override
    public Boolean updateHwDriveTypByGrpId(Long dgGrpId, String hwDriveTyp) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwDrives", "updateTypeByGrpId", Boolean.class, new Object[] {dgGrpId, hwDriveTyp});
    	} else {
	        String method = "updateHwDriveTypByGrpId";
	        Object[] args = new Object[] { dgGrpId, hwDriveTyp };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * Dates decoded one by one as Date from 'mediaResults' path 'getSesamDate'.
     */
    @Override
    public List<Date> getSesamDatesFromMediaResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaResults", "getSesamDate", Date.class);
    	} else {
	        String method = "getSesamDatesFromMediaResults";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Date.class);
    	}
    }

    /**
     * The MediaTypes object is posted as body to 'capacities' path 'getMaxCapacityByMediaType'.
     */
    @Override
    public Long getMaxSizeFromCapacities(MediaTypes mediaTyp) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Capacities", "getMaxCapacityByMediaType", Long.class, new Object[] {mediaTyp});
    	} else {
	        String method = "getMaxSizeFromCapacities";
	        Object[] args = new Object[] { mediaTyp };
	        return callService(method, args, Long.class);
    	}
    }

    /**
     * Media result by id; REST uses the id as path under 'mediaResults'.
     */
    @Override
    public MediaResults getMediaResultById(String id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaResults", "get", MediaResults.class, new Object[] {id});
    	} else {
	        String method = "getMediaResultById";
	        Object[] args = new Object[] { id };
	        return callService(method, args, MediaResults.class);
    	}
    }

    /**
     * The filter is posted as body to 'mediaResults' path 'filter'.
     */
    @Override
    public List<MediaResults> getMediaResultsFiltered(MediaResultsFilter filter) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaResults", "filter", MediaResults.class, filter);
    	}  else {
	        String method = "getMediaResultsFiltered";
	        Object[] args = new Object[] { filter };
	        return callListService(method, args, MediaResults.class);
    	}
    }

    /**
     * REST action 'getLastResultDate' on 'results' with an empty argument array, decoded as one
     * Date.
     */
    @Override
    public Date getNewestStartFromResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Results", "getLastResultDate", Date.class, new Object[0]);
    	}  else {
	        String method = "getNewestStartFromResults";
	        Object[] args = new Object[] {};
	        return callService(method, args, Date.class);
    	}
    }

    /**
     * Migration event by id; REST uses the id as path under 'migrationEvents'.
     */
    @Override
    public MigrationEvents getMigrationEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationEvents", "get", MigrationEvents.class, new Object[] {id});
    	} else {
	        String method = "getMigrationEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, MigrationEvents.class);
    	}
    }

    /**
     * Removes a migration event by id through 'migrationEvents' path 'remove'.
     */
    @Override
    public Boolean deleteMigrationEvent(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationEvents", "remove", Boolean.class, new Object[] {id});
    	} else {
	        String method = "deleteMigrationEvent";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * The filter is posted as body to 'migrationResults' path 'getMigrationResults'.
     */
    @Override
    public List<MigrationResults> getMigrationResults(MigrationResultsFilter filter) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MigrationResults", "getMigrationResults", MigrationResults.class, filter);
    	} else {
	        String method = "getMigrationResults";
	        Object[] args = new Object[] { filter };
	        return callListService(method, args, MigrationResults.class);
    	}
    }

    /**
     * Dates decoded as Date from 'migrationResults' path 'getSesamDate'.
     */
    @Override
    public List<Date> getSesamDatesFromMigrationResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MigrationResults", "getSesamDate", Date.class);
    	} else {
	        String method = "getSesamDatesFromMigrationResults";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Date.class);
    	}
    }

    /**
     * All mediapool events from the 'mediapoolsEvents' root.
     */
    @Override
    public List<MediapoolsEvents> getMediaPoolsEvents() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediapoolsEvents", "getAll", MediapoolsEvents.class);
    	} else {
	        String method = "getMediaPoolsEvents";
	        Object[] args = new Object[] {};
	        return callListService(method, args, MediapoolsEvents.class);
    	}
    }

    /**
     * All newday events from the 'newdayEvents' root.
     */
    @Override
    public List<NewdayEvents> getNewdayEvents() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("NewdayEvents", "getAll", NewdayEvents.class);
    	} else {
	        String method = "getNewdayEvents";
	        Object[] args = new Object[] {};
	        return callListService(method, args, NewdayEvents.class);
    	}
    }

    /**
     * All restore tasks from the 'restoreTasks' root.
     */
    @Override
    public List<RestoreTasks> getAllRestoreTasks() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("RestoreTasks", "getAll", RestoreTasks.class);
    	} else {
	        String method = "getAllRestoreTasks";
	        Object[] args = new Object[] {};
	        return callListService(method, args, RestoreTasks.class);
    	}
    }

    /**
     * All media from the 'media' root.
     */
    @Override
    public List<Media> getAllMedia() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Media", "getAll", Media.class);
    	} else {
	        String method = "getAllMedia";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Media.class);
    	}
    }

    /**
     * Migration result by id; REST uses the id as path under 'migrationResults'.
     */
    @Override
    public MigrationResults getMigrationResultByMigrationId(String id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MigrationResults", "get", MigrationResults.class, new Object[] {id});
    	} else {
	        String method = "getMigrationResultByMigrationId";
	        Object[] args = new Object[] { id };
	        return callService(method, args, MigrationResults.class);
    	}
    }

    /**
     * Dates decoded as Date from 'restoreResults' path 'getSesamDate'.
     */
    @Override
    public List<Date> getSesamDatesFromRestoreResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("RestoreResults", "getSesamDate", Date.class);
    	} else {
	        String method = "getSesamDatesFromRestoreResults";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Date.class);
    	}
    }

    /**
     * Only the remote path raises the inherited refresh-defaults flag, and it does so before the
     * call, so the flag is set even when the call then fails; the REST path leaves it unchanged.
     */
    @Override
    public Boolean deleteDefault(Defaults info) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Defaults", "remove", Boolean.class, new Object[] {info});
        } else {
            String method = "deleteDefault";
            Object[] args = { info };
            setRefreshDefaultsDataFlag(true);
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Same flag handling as deleteDefault; with REST, 'create' posts the default to the 'defaults'
     * root.
     */
    @Override
    public Defaults insertDefault(Defaults info) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Defaults", "create", Defaults.class, new Object[] {info});
        } else {
            String method = "insertDefault";
            Object[] args = { info };
            setRefreshDefaultsDataFlag(true);
            return callService(method, args, Defaults.class);
        }
    }

    /**
     * Saves or inserts a default setting
     * @param info
     *          the Defaults object
     * @return
     *          the persisted Defaults object
    */
    @Override
    public Defaults persistDefault(Defaults info) throws ServiceException {
        // Set before the request, so it stays set even if the REST call throws; this method always
        // uses REST, with action 'save' taking the default as body.
        setRefreshDefaultsDataFlag(true);
        return callRestService("Defaults", "save", Defaults.class, new Object[] {info});
    }

    /**
     * The client id is posted as body to 'clients' path 'getEvents', each element decoded as
     * EventInfoDto.
     */
    @Override
    public List<EventInfoDto> getEvents2DimArrayByClientId(Long clientId) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Clients", "getEvents", EventInfoDto.class, clientId);
        } else {
            String method = "getEvents2DimArrayByClientId";
            Object[] args = { clientId };
            return callListService(method, args, EventInfoDto.class);
        }
    }

    /**
     * The drive number is posted as body to 'hwDrives' path 'getEvents'.
     */
    @Override
    public List<EventInfoDto> getEvents2DimArrayByDriveNum(Long driveNum) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("HwDrives", "getEvents", EventInfoDto.class, driveNum);
        } else {
            String method = "getEvents2DimArrayByDriveNum";
            Object[] args = { driveNum };
            return callListService(method, args, EventInfoDto.class);
        }
    }

    /**
     * The label is posted as body to 'resultLbls' path 'getByLabel'.
     */
    @Override
    public List<ResultLbls> getResultLblsByLabel(String label) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("ResultLbls", "getByLabel", ResultLbls.class, label);
    	} else {
	        String method = "getResultLblsByLabel";
	        Object[] args = new Object[] { label };
	        return callListService(method, args, ResultLbls.class);
    	}
    }

    /**
     * Devices of one loader; the loader number is the body of 'loaderDevices' path 'getByLoader'.
     */
    @Override
    public List<LoaderDevices> getLoaderDevices(Long loader) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("LoaderDevices", "getByLoader", LoaderDevices.class, loader);
    	} else {
	        String method = "getLoaderDevices";
	        Object[] args = new Object[] { loader };
	        return callListService(method, args, LoaderDevices.class);
    	}
    }

    /**
     * REST action 'set' receives the whole list as its single argument, so the list itself is the
     * body.
     */
    @Override
    public Boolean insertLoaderDevices(List<LoaderDevices> loaderDevices) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("LoaderDevices", "set", Boolean.class, new Object[] {loaderDevices});
    	} else {
	        String method = "insertLoaderDevices";
	        Object[] args = new Object[] { loaderDevices };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * The command name is posted as body to 'commandEvents' path 'getCommandEventByCommand'.
     */
    @Override
    public List<CommandEvents> getCommandEventByCommand(String command) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("CommandEvents", "getCommandEventByCommand", CommandEvents.class, command);
    	} else {
	        String method = "getCommandEventByCommand";
	        Object[] args = new Object[] { command };
	        return callListService(method, args, CommandEvents.class);
    	}
    }

    /**
     * REST 'persist' posts the preference to the 'preferences' root.
     */
    @Override
    public Preferences persistPreference(Preferences pref) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Preferences", "persist", Preferences.class, new Object[] {pref});
    	} else {
	        String method = "persistPreference";
	        Object[] args = new Object[] { pref };
	        return callService(method, args, Preferences.class);
    	}
    }

    /**
     * The mediapool name is posted as body to 'mediaTypes' path 'getByMediaPool'.
     */
    @Override
    public List<MediaTypes> getMediaTypesByMediaPoolName(String mediapoolName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaTypes", "getByMediaPool", MediaTypes.class, mediapoolName);
    	} else {
	        String method = "getMediaTypesByMediaPoolName";
	        Object[] args = new Object[] { mediapoolName };
	        return callListService(method, args, MediaTypes.class);
    	}
    }

    /**
     * The drive number is the body of 'migrationTasks' path 'selectBySourceDriveOrTargetDrive'.
     */
    @Override
    public List<MigrationTasks> getMigrationTasksByDriveNum(Long driveNum) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MigrationTasks", "selectBySourceDriveOrTargetDrive",
                    MigrationTasks.class, driveNum);
    	} else {
	        String method = "getMigrationTasksByDriveNum";
	        Object[] args = new Object[] { driveNum };
	        return callListService(method, args, MigrationTasks.class);
    	}
    }

    /**
     * The client name is posted as body to 'syntaxes' path 'getByClient'.
     */
    @Override
    public List<Syntaxes> getSyntaxesByClient(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Syntaxes", "getByClient", Syntaxes.class, name);
    	} else {
	        String method = "getSyntaxesByClient";
	        Object[] args = new Object[] { name };
	        return callListService(method, args, Syntaxes.class);
    	}
    }

    /**
     * The client name is posted to 'syntaxes' path 'countVSS'; the answer is decoded as Integer.
     */
    @Override
    public Integer isVSSConformByClientName(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Syntaxes", "countVSS", Integer.class, new Object[] {name});
    	} else {
	        String method = "isVSSConformByClientName";
	        Object[] args = new Object[] { name };
	        return callService(method, args, Integer.class);
    	}
    }

    /**
     * REST action 'slotCount' on 'hwLoaders' with no body, decoded as Integer.
     */
    @Override
    public Integer getUsedSlotsCount() throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("HwLoaders", "slotCount", Integer.class, new Object[0]);
    	} else {
	        String method = "getUsedSlotsCount";
	        Object[] args = new Object[] {};
	        return callService(method, args, Integer.class);
    	}
    }

    /**
     * The EventFlag array and client name form a two-element array body for 'getDateOfLastBackup'.
     */
    @Override
    public List<Results> getDateOfLastBackup(EventFlag[] fdiTypes, String choosenClient) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getDateOfLastBackup", Results.class, fdiTypes, choosenClient);
    	} else {
	        String method = "getDateOfLastBackup";
	        Object[] args = new Object[] { fdiTypes, choosenClient };
	        return callListService(method, args, Results.class);
    	}
    }

    /**
     * Four arguments, including the autoboxed showNonExistingTasks, form the array body for
     * 'results' path 'getResultOfLastBackup'.
     */
    @Override
    public List<Results> getResultOfLastBackup(List<StateType> states, EventFlag[] fdiTypes, boolean showNonExistingTasks, String choosenClient) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getResultOfLastBackup", Results.class, states, fdiTypes, showNonExistingTasks,
                    choosenClient);
    	} else {
	        String method = "getResultOfLastBackup";
	        Object[] args = new Object[] { states, fdiTypes, showNonExistingTasks, choosenClient };
	        return callListService(method, args, Results.class);
    	}
    }

    /**
     * REST action 'getAllUnstarted' on 'tasksClients' with no body.
     */
    @Override
    public List<TasksClients> getUnstartedTasksClients() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("TasksClients", "getAllUnstarted", TasksClients.class);
    	} else {
	        String method = "getUnstartedTasksClients";
	        Object[] args = new Object[] {};
	        return callListService(method, args, TasksClients.class);
    	}
    }

    /**
     * The profile key is posted as body to 'profiles' path 'remove'.
     */
    @Override
    public Boolean deleteProfile(ProfilesKey profile) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Profiles", "remove", Boolean.class, new Object[] {profile});
    	} else {
	        String method = "deleteProfile";
	        Object[] args = new Object[] { profile };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST 'persist' posts the profile to the 'profiles' root.
     */
    @Override
    public Profiles persistProfile(Profiles profile) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Profiles", "persist", Profiles.class, new Object[] {profile});
    	} else {
	        String method = "persistProfile";
	        Object[] args = new Object[] { profile };
	        return callService(method, args, Profiles.class);
    	}
    }

    /**
     * The preference object is posted as body to 'preferences' path 'remove'.
     */
    @Override
    public Boolean deletePreference(Preferences preference) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Preferences", "remove", Boolean.class, new Object[] {preference});
    	} else {
	        String method = "deletePreference";
	        Object[] args = new Object[] { preference };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All profiles from the 'profiles' root.
     */
    @Override
    public List<Profiles> getAllProfiles() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Profiles", "getAll", Profiles.class);
    	} else {
	        String method = "getAllProfiles";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Profiles.class);
    	}
    }

    /**
     * All results from the 'results' root.
     */
    @Override
    public List<Results> getResults() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getAll", Results.class);
    	} else {
	        String method = "getResults";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Results.class);
    	}
    }

    /**
     * REST action 'getResultNames' on 'results' with no body, decoded as ResultNames.
     */
    @Override
    public List<ResultNames> getResultNames() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getResultNames", ResultNames.class);
    	} else {
	        String method = "getResultNames";
	        Object[] args = new Object[] {};
	        return callListService(method, args, ResultNames.class);
    	}
    }

    /**
     * Data store by name; REST uses the name as path under 'dataStores'.
     */
    @Override
    public DataStores getDataStore(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DataStores", "get", DataStores.class, new Object[] {name});
    	} else {
	        String method = "getDataStore";
	        Object[] args = new Object[] { name };
	        return callService(method, args, DataStores.class);
    	}
    }

    /**
     * The location is posted as body to 'results' path 'getByLocation'.
     */
    @Override
    public List<Results> getResultsByLocation(String location) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getByLocation", Results.class,location);
    	} else {
	        String method = "getResultsByLocation";
	        Object[] args = new Object[] { location };
	        return callListService(method, args, Results.class);
    	}
    }

    /**
     * All data stores from the 'dataStores' root.
     */
    @Override
    public List<DataStores> getDataStoreNames() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("DataStores", "getAll", DataStores.class);
    	}
    	else {
	        String method = "getDataStoreNames";
	        Object[] args = new Object[] {};
	        return callListService(method, args, DataStores.class);
    	}
    }
    /**
     * The data store name is posted as body to 'hwDrives' path 'getHwDriveByDataStore'.
     */
    @Override
    public List<HwDrives> getHwDriveByDataStore(String dataStore) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("HwDrives", "getHwDriveByDataStore", HwDrives.class, dataStore);
    	}
    	else {
	        String method = "getHwDriveByDataStore";
	        Object[] args = new Object[] { dataStore };
	        return callListService(method, args, HwDrives.class);
    	}

    }

    /**
     * The drive type is posted as body to 'driveGroups' path 'getByDriveType'.
     */
    @Override
    public List<DriveGroups> getDriveGroupsByDriveType(String type) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("DriveGroups", "getByDriveType", DriveGroups.class, type);
    	}
    	else {
	        String method = "getDriveGroupsByDriveType";
	        Object[] args = new Object[] { type };
	        return callListService(method, args, DriveGroups.class);
    	}
    }

    /**
     * The saveset name is posted to 'results' path 'getDiskStoreCount', decoded as Integer.
     */
    @Override
    public Integer getDiskStoreCount(String saveset) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Results", "getDiskStoreCount", Integer.class, new Object[] {saveset});
    	}
    	else {
	        String method = "getDiskStoreCount";
	        Object[] args = new Object[] { saveset };
	        return callService(method, args, Integer.class);
    	}
    }

    /**
     * The name is posted as body to 'driveGroups' path 'getByName'.
     */
    @Override
    public DriveGroups getDriveGroupByName(String name) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("DriveGroups", "getByName", DriveGroups.class, new Object[] { name } );
    	}
    	else {
	        String method = "getDriveGroupByName";
	        Object[] args = new Object[] { name };
	        return callService(method, args, DriveGroups.class);
    	}
    }

    /**
     * The pool object is posted as body to 'mediaPools' path 'isDataStoreMedia'.
     */
    @Override
    public Boolean isDataStoreMedia(MediaPools mediaPool) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("MediaPools", "isDataStoreMedia", Boolean.class, new Object[] {mediaPool});
    	} else {
	        String method = "isDataStoreMedia";
	        Object[] args = new Object[] { mediaPool };
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * The pool name is posted as body to 'hwDrives' path 'selectByPool'.
     */
    @Override
    public List<HwDrives> getDriveTypeFromHwDrives(String poolName) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("HwDrives", "selectByPool", HwDrives.class, poolName);
    	}
    	else {
	        String method = "getDriveTypeFromHwDrives";
	        Object[] args = new Object[] { poolName };
	        return callListService(method, args, HwDrives.class);
    	}
    }

    /**
     * The Boolean is the body of 'mediaPools' path 'getDataStoreFree'.
     */
    @Override
    public List<MediaPools> getDataStoreFreeMediaPoolNames(Boolean excludeSpares) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("MediaPools", "getDataStoreFree", MediaPools.class, excludeSpares);
    	}
    	else {
	        String method = "getDataStoreFreeMediaPoolNames";
	        Object[] args = new Object[] { excludeSpares };
	        return callListService(method, args, MediaPools.class);
    	}
    }

    /**
     * The saveset name is posted as body to 'resultLbls' path 'getGeneration'.
     */
    @Override
    public List<ResultLbls> getGenerationLabels(String saveset) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("ResultLbls", "getGeneration", ResultLbls.class,saveset);
    	}
    	else {
	        String method = "getGenerationLabels";
	        Object[] args = new Object[] { saveset };
	        return callListService(method, args, ResultLbls.class);
    	}
    }

    /**
     * REST action 'getDataStoresExtended' on 'dataStores' with no body, decoded as a list.
     */
    @Override
    public List<DataStoresExtendedDto> getDataStoresWithDevicesAndMediapool() throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("DataStores", "getDataStoresExtended", DataStoresExtendedDto.class);
        }
        else {
            String method = "getDataStoresWithDevicesAndMediapool";
            Object[] args = new Object[] {};
            return callListService(method, args, DataStoresExtendedDto.class);
        }
    }

    /**
     * Same REST action as the list variant, but with one name as body, decoded as a single DTO.
     */
    @Override
    public DataStoresExtendedDto getDataStoresWithDevicesAndMediapool(String name) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("DataStores", "getDataStoresExtended", DataStoresExtendedDto.class, new Object[] { name });
        }
        else {
            String method = "getDataStoresWithDevicesAndMediapool";
            Object[] args = new Object[] {name};
            return callService(method, args, DataStoresExtendedDto.class);
        }
    }

    /**
     * Notification by id; REST uses the id as path under 'notifications'.
     */
    @Override
    public Notifications getNotification(Long id) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Notifications", "get", Notifications.class, new Object[] {id});
    	}
    	else {
	        String method = "getNotification";
	        Object[] args = new Object[] { id };
	        return callService(method, args, Notifications.class);
    	}

    }

    /**
     * The mediapool name is posted as body to 'interfaceService' path 'getByMediaPool'.
     */
    @Override
    public List<Interfaces> getINamesFromInterfacesByMediaPool(String mediapool) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("InterfaceService", "getByMediaPool", Interfaces.class, mediapool);
    	}
    	else {
	        String method = "getINamesFromInterfacesByMediaPool";
	        Object[] args = new Object[] { mediapool };
	        return callListService(method, args, Interfaces.class);
    	}
    }

    /**
     * Server and user names form a two-element array body for 'saveLicenseAgreedForServer'.
     */
    @Override
    public Boolean saveLicenseAgreedForServer(String serverName, String userName) throws ServiceException {
    	if(REST_ENABLED) {
	    	return callRestService("Notifications", "saveLicenseAgreedForServer", Boolean.class, new Object[] {serverName, userName});
    	}
    	else {
    		String method = "saveLicenseAgreedForServer";
    		Object[] args = new Object[] { serverName, userName };
    		return callService(method, args, Boolean.class);
    	}
    }

    /**
     * REST uses the path-only helper: server 'srv' gives path 'srv/checkLicenseAgreedForServer'
     * under 'notifications' with no body.
     */
    @Override
    public Boolean checkLicenseAgreedForServer(String serverName) throws ServiceException {
    	if(REST_ENABLED) {
    		return callRestServiceGet("Notifications", "checkLicenseAgreedForServer", Boolean.class, serverName);
    	}
    	else {
    		String method = "checkLicenseAgreedForServer";
    		Object[] args = new Object[] { serverName };
    		return callService(method, args, Boolean.class);
    	}
    }

    /**
     * All data store types from the 'dataStoreTypes' root.
     */
    @Override
    public List<DataStoreTypes> getDataStoreTypes() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("DataStoreTypes", "getAll", DataStoreTypes.class);
    	} else {
	        String method = "getDataStoreTypes";
	        Object[] args = new Object[] {};
	        return callListService(method, args, DataStoreTypes.class);
    	}
    }

    /**
     * REST action 'getAllRssNotifications' on 'notifications' with no body.
     */
    @Override
    public List<Notifications> getAllRssNotifications() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Notifications", "getAllRssNotifications", Notifications.class);
    	} else {
	        String method = "getAllRssNotifications";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Notifications.class);
    	}
    }

    /**
     * REST sends a two-element array body, the list followed by null, while the remote path passes
     * only the list; the answer is decoded as Integer.
     */
    @Override
    public Integer updateNotifications(List<Notifications> infos) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Notifications", "updateNotifications", Integer.class, new Object[] {infos, null});
    	} else {
	        String method = "updateNotifications";
	        Object[] args = new Object[] { infos };
	        return callService(method, args, Integer.class);
    	}
    }

    /**
     * All notifications from the 'notifications' root.
     */
    @Override
    public List<Notifications> getAllNotifications() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Notifications", "getAll", Notifications.class);
    	} else {
	        String method = "getAllNotifications";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Notifications.class);
    	}
    }

    /**
     * Always uses REST; the value is posted as body to 'paramsFix' path 'updateRestEol'.
     */
    @Override
    public Boolean updateRestEolFromParamsFix(Long eol) throws ServiceException {
        return callRestService("paramsFix", "updateRestEol", Boolean.class, new Object[] {eol});
    }

    /**
     * Title, description and date form a three-element array body for 'getRssForDate'.
     */
    @Override
    public Notifications getRssNotification(String title, String description, Date publishingDate) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Notifications", "getRssForDate", Notifications.class, new Object[] {title, description, publishingDate});
    	} else {
	        String method = "getRssNotification";
	        Object[] args = new Object[] { title, description, publishingDate };
	        return callService(method, args, Notifications.class);
    	}
    }

    /**
     * REST action 'getNotAcknowledged' with no body.
     */
    @Override
    public List<Notifications> getAllNotAcknowledgedNotifications() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Notifications", "getNotAcknowledged", Notifications.class);
    	} else {
	        String method = "getAllNotAcknowledgedNotifications";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Notifications.class);
    	}
    }

    /**
     * REST action 'getAcknowledged' with no body.
     */
    @Override
    public List<Notifications> getAllAcknowledgedNotifications() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Notifications", "getAcknowledged", Notifications.class);
    	} else {
	        String method = "getAllAcknowledgedNotifications";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Notifications.class);
    	}
    }

    /**
     * REST action 'resolveClosed' with an empty argument array, so no body.
     */
    @Override
    public Boolean updateNotificationWithActionCloseToResolved() throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Notifications", "resolveClosed", Boolean.class, new Object[0]);
    	}
    	else {
	        String method = "updateNotificationWithActionCloseToResolved";
	        Object[] args = new Object[] {};
	        return callService(method, args, Boolean.class);
    	}
    }

    /**
     * The id list and user name form a two-element array body for 'setResolved'.
     */
    @Override
    public Boolean updateNotificationSetAcknowledgedToResolved(List<Long> notificationIDs, String user) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Notifications", "setResolved", Boolean.class, new Object[] {notificationIDs, user});
    	}
    	else {
	        String method = "updateNotificationSetAcknowledgedToResolved";
	        Object[] args = new Object[] { notificationIDs, user };
	        return callService(method, args, Boolean.class);
    	}

    }

    /**
     * Id and comment form a two-element array body; the updated notification is decoded from the
     * answer.
     */
    @Override
    public Notifications updateNotificationAckComment(Long id, String comment) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Notifications", "updateNotificationAckComment", Notifications.class, new Object[] {id, comment});
    	}
    	else {
	        String method = "updateNotificationAckComment";
	        Object[] args = new Object[] { id, comment };
	        return callService(method, args, Notifications.class);
    	}

    }

    /**
     * The filter is posted as body to 'restoreTasks' path 'filter'.
     */
    @Override
    public List<RestoreTasks> getAllRTasksFromRestoreTasks(RestoreTasksFilter filter) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("RestoreTasks", "filter", RestoreTasks.class, filter);
    	} else {
	        String method = "getAllRTasksFromRestoreTasks";
	        Object[] args = new Object[] { filter };
	        return callListService(method, args, RestoreTasks.class);
    	}
    }

    /**
     * REST 'create' posts the restore result to the 'restoreResults' root.
     */
    @Override
    public RestoreResults persistRestoreResult(RestoreResults restoreResult) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreResults", "create", RestoreResults.class, new Object[] {restoreResult});
    	}
    	else {
	        String method = "persistRestoreResult";
	        Object[] args = new Object[] { restoreResult };
	        return callService(method, args, RestoreResults.class);
    	}
    }

    /**
     * REST 'update' posts the restore result under its primary key when it is an Entity.
     */
    @Override
    public RestoreResults updateRestoreResult(RestoreResults restoreResult) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("RestoreResults", "update", RestoreResults.class, new Object[] {restoreResult});
    	}	else {
	        String method = "updateRestoreResult";
	        Object[] args = new Object[] { restoreResult };
	        return callService(method, args, RestoreResults.class);
    	}
    }

    /**
     * All clients from the 'clients' root; the same request as getAllClients.
     */
    @Override
    public List<Clients> getClients() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Clients", "getAll", Clients.class);
    	} else {
	        String method = "getClients";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Clients.class);
    	}
    }

    /**
     * All tasks from the 'tasks' root.
     */
    @Override
    public List<Tasks> getTasks() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Tasks", "getAll", Tasks.class);
    	} else {
	        String method = "getTasks";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Tasks.class);
    	}
    }

    /**
     * REST action 'getTree' on 'locations' with no body.
     */
    @Override
    public List<Locations> getLocationTree() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Locations", "getTree", Locations.class);
    	} else {
	        String method = "getLocationTree";
	        Object[] args = new Object[] {};
	        return callListService(method, args, Locations.class);
    	}
    }

    /**
     * Always uses REST: user name and password go as a two-element array body to 'server' path
     * 'login', and the answer is decoded as String.
     */
    @Override
    public String login(String username, String password) throws ServiceException {
    	return callRestService("server", "login", String.class, new Object[]{username, password});
    }

    /**
     * REST action 'insertLocation' keeps the action as path and posts the location.
     */
    @Override
    public Locations insertLocation(Locations locations) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Locations", "insertLocation", Locations.class, new Object[] {locations});
        } else {
	        String method = "insertLocation";
	        Object[] args = { locations };
	        return callService(method, args, Locations.class);
        }
    }

    /**
     * REST 'update' posts the location under its primary key when it is an Entity.
     */
    @Override
    public Locations updateLocation(Locations locations) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Locations", "update", Locations.class, new Object[] {locations});
        }
		else {
	        String method = "updateLocation";
	        Object[] args = { locations };
	        return callService(method, args, Locations.class);
        }
    }

    /**
     * Gets the server info via REST; falls back to the remote call if the REST
     * call fails or returns nothing.
     * @param brandId
     * @param gitId
     * @param dateString
     * @return
     *          the server info
     * @throws ServiceException 
     */
    @Override
    public ServerInfoDto getInfo(String brandId, String gitId, String dateString) throws ServiceException {
    	String method = "getInfo";
    	// Any failure of the REST attempt, including a server error, is discarded and the remote
    	// call follows; a null REST result also falls through to it.
    	try {
	        ServerInfoDto result = callRestService("server", "getInfo", ServerInfoDto.class, new Object[] {brandId, gitId, dateString});
	        if(result != null) {
	        	// Marks the DTO as served over REST; the result of the remote fallback does not
	        	// receive this call.
	        	result.setRestServer(true);
	        	return result;
	        } 
    	} catch(Exception e) {
    		
    	}
		Object[] args = new Object[] { brandId, gitId, dateString };
		return callService(method, args, ServerInfoDto.class);
    }

    /**
     * Resource name 'String' is lowered to 'string'; the locale is the body of 'getLicenseFile'.
     */
    @Override
    public String getLicenseFile(String locale) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("String", "getLicenseFile", String.class, new Object[] {locale});
        }
		else {
	        String method = "getLicenseFile";
	        Object[] args = { locale };
	        return callService(method, args, String.class);
        }
    }

    /**
     * The id is posted as body to 'hwDrives' path 'getCheckNextId'.
     */
    @Override
    public Long getHwDrivesNextId(Long id) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("HwDrives", "getCheckNextId", Long.class, new Object[] {id});
        } else {
	        String method = "getHwDrivesNextId";
	        Object[] args = { id };
	        return callService(method, args, Long.class);
        }
    }

    /**
     * The four objects form one array body for 'dataStores' path 'persistComplete', so they reach
     * the server in a single request.
     */
    @Override
    public DataStores insertDataStoreComplete(DataStores dataStore, DriveGroups driveGroup, HwDrives hwDrive, MediaPools mediaPool) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("DataStores", "persistComplete", DataStores.class, new Object[] {dataStore, driveGroup, hwDrive, mediaPool});
        }
		else {
	        String method = "insertDataStoreComplete";
	        Object[] args = {dataStore, driveGroup, hwDrive, mediaPool};
	        return callService(method, args, DataStores.class);
        }
    }

    /**
     * Retrieves attached references for the given client id
     * using the {@link Clients#getPK()} of the given client
     * @param id
     *          the clientId
     * @return
     *          ClientReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public ClientReferenceDto getClientReferences(Long id) throws ServiceException {
        // With REST the id is posted as body to 'clients' path 'getReferences'.
        if (REST_ENABLED) {
            return callRestService("Clients", "getReferences", ClientReferenceDto.class, new Object[] {id});
        }
        else {
            String method = "getClientReferences";
            Object[] args = { id };
            return callService(method, args, ClientReferenceDto.class);
        }
    }

    /**
     * Filters hwDrives by given filter values
     * @param filter
     *          the filter object.
     *          Provide mediapools or message like sample code
     * @return
     *          list containing all filtered drives
     * @example
     *  
     * Return drives with assigned mediapool containing "HDD" or message containing Stop or message containing "FAULTY"
     * 
     * HwDrivesFilter filter = new HwDrivesFilter();
     * filter.mediapools = new String[] {"HDD"};
     * filter.messages = new String[] {"Stop", "FAULTY"};
     * List<HwDrives> filterdDrives = DataAccess.getInstance().filterHwDrives(filter);
     * 
     */
	@Override
    public List<HwDrives> filterHwDrives(HwDrivesFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'hwDrives' path 'filter'.
            return callListRestService("HwDrives", "filter", HwDrives.class, filter);
        }
        else {
            String method = "filterHwDrives";
            Object[] args = { filter };
            return callListService(method, args, HwDrives.class);
        }
    }

    /**
     * The filter is posted as body to 'mediaPools' path 'filter'.
     */
    @Override
    public List<MediaPools> filterMediaPools(MediaPoolsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("MediaPools", "filter", MediaPools.class, filter);
        }
        else {
            String method = "filterMediaPools";
            Object[] args = { filter };
            return callListService(method, args, MediaPools.class);
        }
    }

    /**
     * All pools from the 'mediaPools' root.
     */
    @Override
    public List<MediaPools> getAllMediaPools() throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("MediaPools", "getAll", MediaPools.class);
        }
        else {
            String method = "getAllMediaPools";
            Object[] args = {};
            return callListService(method, args, MediaPools.class);
        }
    }

    /**
     * The host name is posted as body to 'notificationService' path 'subscribeV4'.
     */
    @Override
    public Boolean subscribe(String hostname) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("notificationService", "subscribeV4", Boolean.class, new Object[] { hostname });
        }
        else {
            String method = "subscribe";
            Object[] args = { hostname };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Session id, transaction id and flag form a three-element array body for 'subscribeLogsV4'.
     */
    @Override
    public Boolean subscribeLogs(String sessionId, String txId, Boolean enable) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("notificationService", "subscribeLogsV4", Boolean.class, new Object[] { sessionId, txId, enable });
        }
        else {
            String method = "subscribeLogs";
            Object[] args = { sessionId, txId, enable };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * The host name is posted as body to 'retrieveV4', each element decoded as NotificationInfo.
     */
    @Override
    public List<NotificationInfo> retrieveNotifications(String hostname) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("notificationService", "retrieveV4", NotificationInfo.class, hostname);
        }
        else {
            String method = "retrieveNotifications";
            Object[] args = { hostname };
            return callListService(method, args, NotificationInfo.class);
        }
    }


	/**
	 * REST 'update' posts the restore event under its primary key when it is an Entity.
	 */
	@Override
    public RestoreEvents updateRestoreEvent(RestoreEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("RestoreEvents", "update", RestoreEvents.class, new Object[] {event});
        }
        else {
            String method = "updateRestoreEvent";
            Object[] args = { event };
            return callService(method, args, RestoreEvents.class);
        }
    }

	/**
	 * REST 'create' posts the event to the 'mediapoolsEvents' root.
	 */
	@Override
    public MediapoolsEvents insertMediapoolsEvent(MediapoolsEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MediapoolsEvents", "create", MediapoolsEvents.class, new Object[] {event});
        }
        else {
            String method = "insertMediapoolsEvent";
            Object[] args = { event };
            return callService(method, args, MediapoolsEvents.class);
        }
    }

	/**
	 * REST 'update' posts the event under its primary key when it is an Entity.
	 */
	@Override
    public MediapoolsEvents updateMediapoolsEvent(MediapoolsEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MediapoolsEvents", "update", MediapoolsEvents.class, new Object[] {event});
        }
        else {
            String method = "updateMediapoolsEvent";
            Object[] args = { event };
            return callService(method, args, MediapoolsEvents.class);
        }
    }

	/**
	 * Removes a mediapool event by id through 'mediapoolsEvents' path 'remove'.
	 */
	@Override
    public Boolean deleteMediapoolsEvent(Long id) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MediapoolsEvents", "remove", Boolean.class, new Object[] {id});
        }
        else {
            String method = "deleteMediapoolsEvent";
            Object[] args = { id };
            return callService(method, args, Boolean.class);
        }
    }

	/**
	 * REST 'update' posts the newday event under its primary key when it is an Entity.
	 */
	@Override
    public NewdayEvents updateNewDayEvents(NewdayEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("NewdayEvents", "update", NewdayEvents.class, new Object[] {event});
        }
        else {
            String method = "updateNewDayEvents";
            Object[] args = { event };
            return callService(method, args, NewdayEvents.class);
        }
    }

	/**
	 * REST 'create' posts the event to the 'newdayEvents' root.
	 */
	@Override
    public NewdayEvents insertNewDayEvent(NewdayEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("NewdayEvents", "create", NewdayEvents.class, new Object[] {event});
        }
        else {
            String method = "insertNewDayEvent";
            Object[] args = { event };
            return callService(method, args, NewdayEvents.class);
        }
    }

	/**
	 * REST 'create' posts the event to the 'migrationEvents' root.
	 */
	@Override
    public MigrationEvents insertMigrationEvent(MigrationEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MigrationEvents", "create", MigrationEvents.class, new Object[] {event});
        }
        else {
            String method = "insertMigrationEvent";
            Object[] args = { event };
            return callService(method, args, MigrationEvents.class);
        }
    }

	/**
	 * REST 'update' posts the migration event under its primary key when it is an Entity.
	 */
	@Override
    public MigrationEvents updateMigrationEvent(MigrationEvents event) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MigrationEvents", "update", MigrationEvents.class, new Object[] {event});
        }
        else {
            String method = "updateMigrationEvent";
            Object[] args = { event };
            return callService(method, args, MigrationEvents.class);
        }
    }

    /**
     * Schedules events of a schedule with a priority
     * @param schedule
     *          name of the schedule
     * @param priority
     *          new priority of the events
     * @throws ServiceException
     */
	@Override
    public Boolean startScheduleEvents(String schedule, Long priority) throws ServiceException {
        if (REST_ENABLED) {
            // Schedule name and priority form a two-element array body for 'schedules' path
            // 'startEvents'.
            return callRestService("Schedules", "startEvents", Boolean.class, new Object[] {schedule, priority});
        }
        else {
            String method = "startScheduleEvents";
            Object[] args = { schedule, priority };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Deletes a schedule and the related events
     * @param schedule
     *          name of the schedule
     * @return
     *          boolean deleted or not
     * @throws ServiceException
     */
	@Override
    public Boolean deleteScheduleWithEvents(String schedule) throws ServiceException {
        if (REST_ENABLED) {
            // The schedule name is posted as body to 'removeWithEvents'.
            return callRestService("Schedules", "removeWithEvents", Boolean.class, new Object[] {schedule});
        }
        else {
            String method = "deleteScheduleWithEvents";
            Object[] args = { schedule };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Deletes a Newday event by id
     * @param id
     *          id of the event
     * @return
     *          boolean deleted or not
     * @throws ServiceException
     */
	@Override
    public Boolean deleteNewdayEvent(Long id) throws ServiceException {
        if (REST_ENABLED) {
            // The id is posted as body to 'newdayEvents' path 'remove'.
            return callRestService("NewdayEvents", "remove", Boolean.class, new Object[] {id});
        }
        else {
            String method = "deleteNewdayEvent";
            Object[] args = { id };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Gets list of Results matching given Results-Filter
     * @param filter
     *          the filter, e.g. restricted by clients, dates and tasks
     * @return
     *          Filtered list of results
     * @throws ServiceException
     */
	@Override
    public List<Results> getResultsFiltered(ResultsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'results' path 'filter'.
            return callListRestService("Results", "filter", Results.class, filter);
        }
        else {
            String method = "getResultsFiltered";
            Object[] args = { filter };
            return callListService(method, args, Results.class);
        }
    }

    /**
     * Renames a restore task
     * @param original
     *          name of the task which should be changed
     * @param name
     *          the new name of the task
     * @return
     *          success or not
     * @throws ServiceException
     */
	@Override
    public Boolean renameRestoreTask(String original, String name) throws ServiceException {
        if (REST_ENABLED) {
            // Old and new names form a two-element array body for 'restoreTasks' path 'rename'.
            return callRestService("RestoreTasks", "rename", Boolean.class, new Object[] {original, name});
        }
        else {
            String method = "renameRestoreTask";
            Object[] args = { original, name };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Task name and autoboxed flag form a two-element array body for 'results' path 'getDays'.
     */
    @Override
    public List<Date> getResultDates(String task, boolean includeBroken) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Results", "getDays", Date.class, task, includeBroken);
        }
        else {
            String method = "getResultDates";
            Object[] args = { task, includeBroken };
            return callListService(method, args, Date.class);
        }
    }

    /**
     * Retrieves attached references for the given schedule name
     * using the {@link Schedules#getPK()} of the given schedule
     * @param scheduleName
     *          the schedule name
     * @return
     *          ScheduleReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public ScheduleReferenceDto getScheduleReferences(String scheduleName) throws ServiceException {
        if (REST_ENABLED) {
            // The schedule name is posted as body to 'schedules' path 'getReferences'.
            return callRestService("Schedules", "getReferences", ScheduleReferenceDto.class, new Object[] {scheduleName});
        }
        else {
            String method = "getScheduleReferences";
            Object[] args = { scheduleName };
            return callService(method, args, ScheduleReferenceDto.class);
        }
    }

    /**
     * Retrieves attached references for the given task name
     * using the {@link Tasks#getPK()} of the given task
     * @param taskName
     *          the task name
     * @return
     *          TaskReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public TaskReferenceDto getTaskReferences(String taskName) throws ServiceException {
        if (REST_ENABLED) {
            // The task name is posted as body to 'tasks' path 'getReferences'.
            return callRestService("Tasks", "getReferences", TaskReferenceDto.class, new Object[] {taskName});
        }
        else {
            String method = "getTaskReferences";
            Object[] args = { taskName };
            return callService(method, args, TaskReferenceDto.class);
        }
    }

    /**
     * Retrieves attached references for the given restoreTask name
     * using the {@link RestoreTasks#getPK()} of the given restoreTask
     * @param taskName
     *          the rtask name
     * @return
     *          TaskReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public TaskReferenceDto getRestoreTaskReferences(String taskName) throws ServiceException {
        if (REST_ENABLED) {
            // The name is posted as body to 'restoreTasks' path 'getReferences'.
            return callRestService("RestoreTasks", "getReferences", TaskReferenceDto.class, new Object[] {taskName});
        }
        else {
            String method = "getRestoreTaskReferences";
            Object[] args = { taskName };
            return callService(method, args, TaskReferenceDto.class);
        }
    }

    /**
     * Retrieves attached references for the given migrationTask name
     * using the {@link MigrationTasks#getPK()} of the given migrationTask
     * @param taskName
     *          the migrationtask name
     * @return
     *          TaskReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public TaskReferenceDto getMigrationTaskReferences(String taskName) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Tasks", "getReferences", TaskReferenceDto.class, new Object[] {taskName});
        }
        else {
            String method = "getMigrationTaskReferences";
            Object[] args = { taskName };
            return callService(method, args, TaskReferenceDto.class);
        }
    }

    /**
     * Retrieves attached references for the given taskgroups name
     * using the {@link TaskGroups#getPK()} of the given taskgroup
     * @param taskGroupName
     *          the taskgroup name
     * @return
     *          TaskGroupReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public TaskGroupReferenceDto getTaskGroupReferences(String taskGroupName) throws ServiceException {
        if (REST_ENABLED) {
            // The group name is posted as body to 'taskGroups' path 'getReferences'.
            return callRestService("TaskGroups", "getReferences", TaskGroupReferenceDto.class, new Object[] {taskGroupName});
        }
        else {
            String method = "getTaskGroupReferences";
            Object[] args = { taskGroupName };
            return callService(method, args, TaskGroupReferenceDto.class);
        }
    }

    /**
     * Retrieves attached references for the given mediapool name
     * using the {@link MediaPools#getPK()} of the given mediapool
     * @param pool
     *          the mediapool entity
     * @return
     *          MediapoolReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public MediapoolReferenceDto getMediapoolReferences(MediaPools pool) throws ServiceException {
        if (REST_ENABLED) {
            // The whole pool object, not its name, is posted as body to 'mediaPools' path
            // 'getReferences'.
            return callRestService("MediaPools", "getReferences", MediapoolReferenceDto.class, new Object[] {pool});
        }
        else {
            String method = "getMediapoolReferences";
            Object[] args = { pool };
            return callService(method, args, MediapoolReferenceDto.class);
        }
    }

    /**
     * The filter is posted as body to 'taskEvents' path 'filter'.
     */
    @Override
    public List<TaskEvents> getTaskEventsFiltered(TaskEventsFilter filter) throws ServiceException {
        if (REST_ENABLED){
            return callListRestService("TaskEvents", "filter", TaskEvents.class, filter);
        }
        else {
            String method = "getTaskEventsFiltered";
            Object[] args = { filter };
            return callListService(method, args, TaskEvents.class);
        }
    }

    /**
     * Deletes calsheets belonging to the given schedule (by name)
     * @param scheduleName
     *          scheduleName
     * @return
     *          amount of deleted calsheets
     * @throws ServiceException
     */
    @Override
    public Integer removeCalSheetsBySchedule(String scheduleName) throws ServiceException {
        if (REST_ENABLED) {
            // The schedule name is posted to 'calSheets' path 'removeBySchedule'; the count is
            // decoded as Integer.
            return callRestService("CalSheets", "removeBySchedule", Integer.class, new Object[] {scheduleName});
        }
        else {
            String method = "removeCalSheetsBySchedule";
            Object[] args = { scheduleName };
            return callService(method, args, Integer.class);
        }
    }

    /**
     * Filters the newday events by filter
     * @param filter
     *          the EventFilter
     * @return
     *          matching list of NewDayEvents
     * @throws ServiceException
     */
    @Override
    public List<NewdayEvents> getNewdayEventsFiltered(EventsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'newdayEvents' path 'filter'.
            return callListRestService("NewdayEvents", "filter", NewdayEvents.class, filter);
        }
        else {
            String method = "getNewdayEventsFiltered";
            Object[] args = { filter };
            return callListService(method, args, NewdayEvents.class);
        }
    }

    /**
     * Renames a command
     * @param original
     *          name of command which should be renamed
     * @param newName
     *          new name for command
     * @return
     *          true: command was renamed correctly
     *          false: command could not be renamed
     * @throws ServiceException
     */
    @Override
    public Boolean renameCommand(String original, String newName) throws ServiceException {
        if (REST_ENABLED) {
            // Old and new names form a two-element array body for 'commands' path 'rename'.
            return callRestService("Commands", "rename", Boolean.class, new Object[] {original, newName});
        }
        else {
            String method = "renameCommand";
            Object[] args = { original, newName };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Gets filtered list of media
     * @param filter
     *          the media filter
     * @return
     *          filterdList of media
     * @throws ServiceException
     */
    @Override
    public List<Media> getMediaFiltered(MediaFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'media' path 'filter'.
            return callListRestService("Media", "filter", Media.class, filter);
        }
        else {
            String method = "getMediaFiltered";
            Object[] args = { filter };
            return callListService(method, args, Media.class);
        }
    }

    /**
     * Renames a migrationtask
     * @param original
     *          name of task which should be renamed
     * @param newName
     *          the new name
     * @return
     *          true: migrationtask successfully renamed
     *          false: migrationtask not renamed
     * @throws ServiceException
     */
    @Override
    public Boolean renameMigrationTask(String original, String newName) throws ServiceException {
        if (REST_ENABLED) {
            // Old and new names form a two-element array body for 'migrationTasks' path 'rename'.
            return callRestService("MigrationTasks", "rename", Boolean.class, new Object[] {original, newName});
        }
        else {
            String method = "renameMigrationTask";
            Object[] args = { original, newName };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * REST action 'getTaskFromResults' with no body, each element decoded as String.
     */
    @Override
    public List<String> getTaskFromResults() throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Results", "getTaskFromResults", String.class);
        }
        else {
            String method = "getTaskFromResults";
            Object[] args = new Object[] {};
            return callListService(method, args, String.class);
        }
    }

    /**
     * Deletes given mediapool relation
     * @param rel
     *          the mediapool relation which should be removed
     * @return
     *          true: removed
     *          false: not removed
     * @throws ServiceException
     */
    @Override
    public Boolean removeMediapoolRelation(MediapoolRelations rel) throws ServiceException {
        if (REST_ENABLED) {
            // The relation object is posted as body to 'mediapoolRelations' path 'remove'.
            return callRestService("MediapoolRelations", "remove", Boolean.class, new Object[] {rel});
        }
        else {
            String method = "removeMediapoolRelation";
            Object[] args = new Object[] { rel };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Gets the task terms of events bigger than given date
     * @param nextExec
     *          the start of events
     * @return
     *          list of task terms
     * @throws ServiceException
     */
    @Override
    public List<TermTaskEventDto> getTaskEventTerms(Date nextExec) throws ServiceException {
        if (REST_ENABLED){
            // The date is posted as body to 'taskEvents' path 'getByTerm', each element decoded as
            // TermTaskEventDto.
            return callListRestService("TaskEvents", "getByTerm", TermTaskEventDto.class, nextExec);
        }
        else {
            String method = "getTaskEventTerms";
            Object[] args = new Object[] { nextExec };
            return callListService(method, args, TermTaskEventDto.class);
        }
    }

    /**
     * Gets the newday terms of events bigger than given date
     * @param nextExec
     *          the start of events
     * @return
     *          list of newday terms
     * @throws ServiceException
     */
    @Override
    public List<TermNewdayEventDto> getNewdayEventTerms(Date nextExec) throws ServiceException {
        if (REST_ENABLED){
            // The date is posted as body to 'newdayEvents' path 'getByTerm'.
            return callListRestService("NewdayEvents", "getByTerm", TermNewdayEventDto.class, nextExec);
        }
        else {
            String method = "getNewdayEventTerms";
            Object[] args = new Object[] { nextExec };
            return callListService(method, args, TermNewdayEventDto.class);
        }
    }

    /**
     * Gets the restore terms of events bigger than given date
     * @param nextExec
     *          the start of events
     * @return
     *          list of restore terms
     * @throws ServiceException
     */
    @Override
    public List<TermRestoreEventDto> getRestoreEventTerms(Date nextExec) throws ServiceException {
        if (REST_ENABLED){
            // The date is posted as body to 'restoreEvents' path 'getByTerm'.
            return callListRestService("RestoreEvents", "getByTerm", TermRestoreEventDto.class, nextExec);
        }
        else {
            String method = "getRestoreEventTerms";
            Object[] args = new Object[] { nextExec };
            return callListService(method, args, TermRestoreEventDto.class);
        }
    }

    /**
     * Gets the mediapool terms of events bigger than given date
     * @param nextExec
     *          the start of events
     * @return
     *          list of mediapool terms
     * @throws ServiceException
     */
    @Override
    public List<TermMediapoolEventDto> getMediapoolEventTerms(Date nextExec) throws ServiceException {
        if (REST_ENABLED){
            // The date is posted as body to 'mediapoolsEvents' path 'getByTerm'.
            return callListRestService("MediapoolsEvents", "getByTerm", TermMediapoolEventDto.class, nextExec);
        }
        else {
            String method = "getMediapoolEventTerms";
            Object[] args = new Object[] { nextExec };
            return callListService(method, args, TermMediapoolEventDto.class);
        }
    }

    /**
     * Gets the command terms of events bigger than given date
     * @param nextExec
     *          the start of events
     * @return
     *          list of command terms
     * @throws ServiceException
     */
    @Override
    public List<TermCommandEventDto> getCommandEventTerms(Date nextExec) throws ServiceException {
        if (REST_ENABLED){
            // The date is posted as body to 'commandEvents' path 'getByTerm'.
            return callListRestService("CommandEvents", "getByTerm", TermCommandEventDto.class, nextExec);
        }
        else {
            String method = "getCommandEventTerms";
            Object[] args = new Object[] { nextExec };
            return callListService(method, args, TermCommandEventDto.class);
        }
    }

    /**
     * The pool object is posted as body to 'mediaPools' path 'find'.
     */
    @Override
    public MediaPools findMediaPool(MediaPools pool) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MediaPools", "find", MediaPools.class, new Object[] { pool });
        } else {
            String method = "findMediaPool";
            Object[] args = new Object[] { pool };
            return callService(method, args, MediaPools.class);
        }
    }

    /**
     * The name is posted as body to 'userScheds' path 'removeByName'.
     */
    @Override
    public Boolean deleteUserScheds(String name) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("UserScheds", "removeByName", Boolean.class, new Object[] { name });
        } else {
            String method = "deleteUserScheds";
            Object[] args = new Object[] { name };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Removes only the schedule through 'remove'; deleteScheduleWithEvents uses 'removeWithEvents'
     * instead.
     */
    @Override
    public Boolean deleteSchedules(String name) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Schedules", "remove", Boolean.class, new Object[] { name });
        } else {
            String method = "deleteSchedules";
            Object[] args = new Object[] { name };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Removes a pool by name through 'mediaPools' path 'remove'.
     */
    @Override
    public Boolean deleteMediaPools(String name) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MediaPools", "remove", Boolean.class, new Object[] { name });
        } else {
            String method = "deleteMediaPools";
            Object[] args = new Object[] { name };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Retrieves attached references for the given driveGroup id
     * using the {@link DriveGroups#getPK()} of the given drivegroup
     * @param id
     *          the drivegroup id
     * @return
     *          DriveGroupReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public DriveGroupReferenceDto getDriveGroupReferences(Long id) throws ServiceException {
        if (REST_ENABLED) {
            // The drive group id is posted as body to 'driveGroups' path 'getReferences'.
            return callRestService("DriveGroups", "getReferences", DriveGroupReferenceDto.class, new Object[] {id});
        }
        else {
            String method = "getDriveGroupReferences";
            Object[] args = { id };
            return callService(method, args, DriveGroupReferenceDto.class);
        }
    }

    /**
     * Gets filtered List of Capacities filtered by mediaType
     * and/or driveType
     * @param filter
     *          the filter obj
     * @return
     *          filtered list
     * @throws ServiceException
     */
    @Override
    public List<Capacities> filterCapacities(CapacitiesFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'capacities' path 'filter'.
            return callListRestService("Capacities", "filter", Capacities.class, filter);
        }
        else {
            String method = "filterCapacities";
            Object[] args = new Object[] { filter };
            return callListService(method, args, Capacities.class);
        }
    }

    /**
     * Deletes a capacity by key (mediaType + driveType)
     * @param key
     *          The capacity key
     * @return
     *          true: was deleted
     *          false: was not deleted
     * @throws ServiceException
     */
    @Override
    public Boolean deleteCapacity(CapacitiesKey key) throws ServiceException {
        if (REST_ENABLED) {
            // The composite key object is posted as body to 'capacities' path 'remove'.
            return callRestService("Capacities", "remove", Boolean.class, new Object[] { key });
        }
        else {
            String method = "deleteCapacity";
            Object[] args = new Object[] { key };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * The filter is posted as body to 'terms' path 'filter'.
     */
    @Override
    public List<Terms> filterTerms(TermsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Terms", "filter", Terms.class, filter);
        }
        else {
            String method = "filterTerms";
            Object[] args = new Object[] { filter };
            return callListService(method, args, Terms.class);
        }
    }

    /**
     * Retrieves attached references for the given location id
     * using the {@link Locations#getPK()} of the given location
     * @param id
     *          the location id
     * @return
     *          LocationReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public LocationReferenceDto getLocationReferences(Long id) throws ServiceException {
        if (REST_ENABLED) {
            // The location id is posted as body to 'locations' path 'getReferences'.
            return callRestService("Locations", "getReferences", LocationReferenceDto.class, new Object[] {id});
        }
        else {
            String method = "getLocationReferences";
            Object[] args = { id };
            return callService(method, args, LocationReferenceDto.class);
        }
    }

    /**
     * Gets the inventory
     * @return
     *          InventoryDto
     * @throws ServiceException
     */
    @Override
    public InventoryDto getInventory() throws ServiceException {
        if (REST_ENABLED) {
            // An empty argument array means no body for 'server' path 'getInventory'.
            return callRestService("server", "getInventory", InventoryDto.class, new Object[] {});
        }
        else {
            String method = "getInventory";
            Object[] args = new Object[] {};
            return callService(method, args, InventoryDto.class);
        }
    }

    /**
     * Filters Schedules by given schedules filter
     * @param filter
     *          the filter object
     * @return
     *          filtered List of Schedules
     * @throws ServiceException
     */
    @Override
    public List<Schedules> filterSchedules(SchedulesFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'schedules' path 'filter'.
            return callListRestService("Schedules", "filter", Schedules.class, filter);
        }
        else {
            String method = "filterSchedules";
            Object[] args = new Object[] { filter };
            return callListService(method, args, Schedules.class);
        }
    }

    /**
     * Filters mediapoolsEvents by given filter
     * @param filter
     *          the MediapoolsEventsFilter
     * @return
     *          filtered list of mediapoolsEvents
     * @throws ServiceException
     */
    @Override
    public List<MediapoolsEvents> filterMediapoolsEvents(MediapoolsEventsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            // The filter is posted as body to 'mediapoolsEvents' path 'filter'.
            return callListRestService("MediapoolsEvents", "filter", MediapoolsEvents.class, filter);
        }
        else {
            String method = "filterMediapoolsEvents";
            Object[] args = new Object[] { filter };
            return callListService(method, args, MediapoolsEvents.class);
        }
    }

    /**
     * Persists the results
     * @param results
     *          the results opbj
     * @return
     *          persisted results
     * @throws ServiceException
     */
    @Override
    public Results updateResult(Results results) throws ServiceException {
        if (REST_ENABLED) {
            // REST 'update' posts the result under its primary key when it is an Entity.
            return callRestService("Results", "update", Results.class, new Object[] {results});
        }
        else {
            String method = "updateResult";
            Object[] args = new Object[] { results };
            return callService(method, args, Results.class);
        }
    }

    /**
     * The drive number is posted as body to 'hwDrives' path 'resetReferences'.
     */
    @Override
    public Boolean removeDriveReferences(Long driveNum) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("HwDrives", "resetReferences", Boolean.class, new Object[] { driveNum } );
        }
        else {
            String method = "removeDriveReferences";
            Object[] args = new Object[] { driveNum } ;
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * The filter is posted as body to 'tasks' path 'filter'.
     */
    @Override
    public List<Tasks> filterTasks(TasksFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Tasks", "filter", Tasks.class, filter);
        }
        else {
            String method = "filterTasks";
            Object[] args = new Object[] { filter };
            return callListService(method, args, Tasks.class);
        }
    }

    /**
     * Always uses REST: the DTO is posted as body to 'taskEvents' path 'immediateBackupDto'.
     */
    @Override
    public TaskEvents startImmediateBackup(ImmediateBackupDto backup) throws ServiceException {
        return callRestService("TaskEvents", "immediateBackupDto", TaskEvents.class, new Object[] {backup});
    }

    /**
     * VM server and host system form a two-element array body for 'getDatastores'.
     */
    @Override
    public List<String> getDatastores(VMServer vmServer, String hostsystem) throws ServiceException {
        if(REST_ENABLED){
            return callListRestService("VMService", "getDatastores", String.class, vmServer, hostsystem);
        } else {
            String method = "getDatastores";
            Object[] args = new Object[] { vmServer, hostsystem };
            return callListService(method, args, String.class);
        }
    }

    /**
     * The VMServer alone is posted as body to 'getDatacenters', each element decoded as String.
     */
    @Override
    public List<String> getDatacenters(VMServer vmServer) throws ServiceException {
        if(REST_ENABLED){
            return callListRestService("VMService", "getDatacenters", String.class, vmServer);
        }
        if(REST_ENABLED){
            return callListRestService("VMService", "getDatacenters", String.class, vmServer);
        } else {
            String method = "getDatacenters";
            Object[] args = new Object[] { vmServer };
            return callListService(method, args, String.class);
        }
    }

    /**
     * VM server and data center form a two-element array body for 'getHostSystems'.
     */
    @Override
    public List<String> getHostSystems(VMServer vmServer, String datacenter) throws ServiceException {
        if(REST_ENABLED){
            return callListRestService("VMService", "getHostSystems", String.class, vmServer, datacenter);
        } else {
            String method = "getHostSystems";
            Object[] args = new Object[] { vmServer, datacenter };
            return callListService(method, args, String.class);
        }
    }

    /**
     * The decoded Boolean is unboxed to the primitive return type.
     */
    @Override
    public boolean loginVSphere(VMServer vmServer) throws ServiceException {
        if(REST_ENABLED){
            return callRestService("VMService", "loginVSphere", Boolean.class, vmServer);
        } else {
            String method = "loginVSphere";
            Object[] args = new Object[] { vmServer };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Resource 'String' is lowered to 'string'; the three arguments form the array body of
     * 'getVMAccess'.
     */
    @Override
    public String getVMAccess(VMServer vmServer, String vmMachine, String path) throws ServiceException {
        if (REST_ENABLED){
            return callRestService("String", "getVMAccess", String.class, vmServer, vmMachine, path);
        } else {
            String method = "getVMAccess";
            Object[] args = new Object[] { vmServer, vmMachine, path };
            return callService(method, args, String.class);
        }
    }

    @Override
    public Boolean isCBTEnabled(VMDto vmDto) throws ServiceException {

        if (REST_ENABLED){
            return callRestService("VMService", "isCBTEnabled", Boolean.class);
        } else {
            String method = "isCBTEnabled";
            Object[] args = new Object[] {vmDto};
            return callService(method, args, Boolean.class);
        }
    }

    @Override
    public Boolean enableCBT(VMDto vmDto, boolean enableCBT) throws ServiceException {

        if (REST_ENABLED){
            return callRestService("VMService", "isCBTEnabled", Boolean.class, vmDto, enableCBT);
        } else {
            String method = "enableCBT";
            Object[] args = new Object[] {vmDto, enableCBT};
            // callService does not read its returnType, so null is accepted here; the cast to
            // Boolean happens at this call site.
            return callService(method, args, null);
        }
    }

    /**
     * VM server and VM name form a two-element array body for 'isVMExist' under resource
     * 'vmService'.
     */
    @Override
    public Boolean isVMExist(VMServer vmServer, String vm) throws ServiceException {
        if (REST_ENABLED){
            return callRestService("VmService", "isVMExist", Boolean.class, vmServer, vm);
        } else {
            Object[] args = new Object[] { vmServer, vm };
            String method = "isVMExist";
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * The VMDto is posted as body to 'isVMRunning'.
     */
    @Override
    public Boolean isVMRunning(VMDto vmDto) throws ServiceException {
        if (REST_ENABLED){
            return callRestService("VmService", "isVMRunning", Boolean.class,vmDto);
        } else {
            Object[] args = new Object[] {vmDto};
            String method = "isVMRunning";
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * The VMDto is posted as body to 'resetCBT'.
     */
    @Override
    public Boolean resetCBT(VMDto vmDto) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("VmService", "resetCBT", Boolean.class, vmDto);
        } else {
            String method = "resetCBT";
            Object[] args = new Object[] { vmDto };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * The VMDto is posted as body to 'softResetCBT'.
     */
    @Override
    public Boolean softResetCBT(VMDto vmDto) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("VmService", "softResetCBT", Boolean.class, vmDto);
        } else {
            String method = "softResetCBT";
            Object[] args = new Object[] { vmDto };
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * 'getAllVM' does not equal 'getAll', so the generic branch sends both arguments as an array
     * to path 'getAllVM'.
     */
    @Override
    public List<VMDto> getAllVMFromBuffer(VMServer vmServer, String vSphereServer) throws ServiceException {
        if (REST_ENABLED){
            return callListRestService("VMService", "getAllVM", VMDto.class, vmServer, vSphereServer);
        } else {
            String method = "getAllVMFromBuffer";
            Object[] args = new Object[] {vmServer, vSphereServer};
            return callListService(method, args, VMDto.class);
        }
    }

    /**
     * No arguments, so 'getVSphereLicense' is requested with no body and decoded as VMLicenseDto.
     */
    @Override
    public VMLicenseDto getVSphereLicense() throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("VmService", "getVSphereLicense", VMLicenseDto.class);
        } else {
            String method = "getVSphereLicense";
            Object[] args = new Object[] {};
            return callService(method, args, VMLicenseDto.class);
        }
    }

    /**
     * The DTO is posted as body to 'restoreTasks' path 'start'.
     */
    @Override
    public RestoreTasks startImmediateRestore(ImmediateRestoreDto restore) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("RestoreTasks", "start", RestoreTasks.class, new Object[] {restore});
        } else {
            String method = "startImmediateRestore";
            Object[] args = new Object[] {restore};
            return callService(method, args, RestoreTasks.class);
        }
    }

    /**
     * The DTO is posted as body to 'insertRestoreTaskWithResults'.
     */
    @Override
    public RestoreTasks insertRestoreTaskWithResults(ImmediateRestoreDto restore) throws ServiceException {
        if(REST_ENABLED) {
            return callRestService("RestoreTasks", "insertRestoreTaskWithResults", RestoreTasks.class, new Object[] {restore});
        } else {
            String method = "insertRestoreTaskWithResults";
            Object[] args = new Object[] {restore};
            return callService(method, args, RestoreTasks.class);
        }
    }

    /**
     * Action 'persistSchedule' is not 'persist', so it stays in the path with the schedule as
     * body.
     */
    @Override
    public Schedules persistSchedule(Schedules schedule) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Schedules", "persistSchedule", Schedules.class, new Object[] {schedule});
        } else {
            String method = "persistSchedule";
            Object[] args = new Object[] {schedule};
            return callService(method, args, Schedules.class);

        }
    }

    /**
     * Removes DataStore irrespective of applications
     * @param dataStoreName
     *          the data store name
     * @return
     *          true: successfully removed
     *          false: not removed
     * @throws ServiceException
     */
    @Override
    public Boolean forceRemoveDataStore(String dataStoreName) throws ServiceException {
        // The name is posted as body to 'dataStores' path 'forceRemove'.
        if (REST_ENABLED) {
            return callRestService("DataStores", "forceRemove", Boolean.class, new Object[] {dataStoreName});
        } else {
            String method = "forceRemoveDataStore";
            Object[] args = new Object[] {dataStoreName};
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Retrieves attached references for the given datastore name
     * using the entity of the given datastore
     * @param dataStoreName
     *          the datastore name
     * @return
     *          DataStoreReferenceDto containing info about references
     * @throws ServiceException
     */
    @Override
    public DataStoreReferenceDto getDatastoreReferences(String dataStoreName) throws ServiceException {
        // The name is posted as body to 'dataStores' path 'getReferences'.
        if (REST_ENABLED) {
            return callRestService("DataStores", "getReferences", DataStoreReferenceDto.class, new Object[] {dataStoreName});
        } else {
            String method = "getDatastoreReferences";
            Object[] args = new Object[] {dataStoreName};
            return callService(method, args, DataStoreReferenceDto.class);
        }
    }

    /**
     * Like isAvailable, a direct invocation with null arguments that skips logging, stamping and
     * password retry; failures go to ExceptionHandler and yield null.
     */
    @Override
    public String getCurrentGLBVDay() {
        String retVal = null;

        String method = "getCurrentGLBVDay";

        try {
            retVal = (String) Remote.invoke(this.serverStub, method, null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        return retVal;
    }

    /**
     * Same direct-invocation pattern as getCurrentGLBVDay, under a different method name.
     */
    @Override
    public String getGLBVYesterday() {
        String retVal = null;

        String method = "getGLBVYesterday";

        try {
            retVal = (String) Remote.invoke(this.serverStub, method, null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        return retVal;
    }

    /**
     * An empty argument array means no body for 'server' path 'currentTime'.
     */
    @Override
    public Long currentTime() throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("server", "currentTime", Long.class, new Object[] {});
        }
        else {
            String method = "currentTime";
            Object[] args = new Object[] {};
            return callService(method, args, Long.class);
        }
    }

    /**
     * Renames a schedule
     * @param original
     *          original name
     * @param name
     *          new name
     * @return
     *          success or not
     * @throws ServiceException
     */
    @Override
    public Boolean renameSchedule(String original, String name) throws ServiceException {
        // Old and new names form a two-element array body for 'schedules' path 'rename'.
        if (REST_ENABLED) {
            return callRestService("Schedules", "rename", Boolean.class, new Object[] {original, name});
        } else {
            String method = "renameSchedule";
            Object[] args = new Object[] {original, name};
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Event id, start, duration and priority form a four-element array body for 'commandEvents'
     * path 'start'.
     */
    @Override
    public CommandEvents startOfCommandEvent(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("CommandEvents", "start", CommandEvents.class, new Object[] {eventId, start, duration, prio});
        }
        else {
            String method = "startOfCommandEvent";
            Object[] args = new Object[] { eventId, start, duration, prio };
            return callService(method, args, CommandEvents.class);
        }
    }

    /**
     * Same four-element array shape, sent to 'taskEvents' path 'start'.
     */
    @Override
    public TaskEvents startOfTaskEvent(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("TaskEvents", "start", TaskEvents.class, new Object[] {eventId, start, duration, prio});
        }
        else {
            String method = "startOfTaskEvent";
            Object[] args = new Object[] { eventId, start, duration, prio };
            return callService(method, args, TaskEvents.class);
        }
    }

    /**
     * Same four-element array shape, sent to 'restoreEvents' path 'start'.
     */
    @Override
    public RestoreEvents startOfRestoreEvent(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("RestoreEvents", "start", RestoreEvents.class, new Object[] {eventId, start, duration, prio});
        }
        else {
            String method = "startOfRestoreEvent";
            Object[] args = new Object[] { eventId, start, duration, prio };
            return callService(method, args, RestoreEvents.class);
        }
    }

    /**
     * Same four-element array shape, sent to 'migrationEvents' path 'start'.
     */
    @Override
    public MigrationEvents startOfMigrationEvent(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MigrationEvents", "start", MigrationEvents.class, new Object[] {eventId, start, duration, prio});
        }
        else {
            String method = "startOfMigrationEvent";
            Object[] args = new Object[] { eventId, start, duration, prio };
            return callService(method, args, MigrationEvents.class);
        }
    }

    /**
     * Same four-element array shape, sent to 'mediapoolsEvents' path 'start'.
     */
    @Override
    public MediapoolsEvents startOfMediaEvent(Long eventId, Date start, Long duration, Long prio) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("MediapoolsEvents", "start", MediapoolsEvents.class, new Object[] {eventId, start, duration, prio});
        }
        else {
            String method = "startOfMediaEvent";
            Object[] args = new Object[] { eventId, start, duration, prio };
            return callService(method, args, MediapoolsEvents.class);
        }
    }

	/**
	 * Id, acknowledgement, user and date form a four-element array body for 'notifications' path
	 * 'acknowledge'.
	 */
	@Override
    public Boolean acknowledgeNotification(Long id, NotificationsAcknowledged acknowledged, String user, Date laterDate) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Notifications", "acknowledge", Boolean.class, new Object[] {id, acknowledged, user, laterDate});
        } else {
            String method = "acknowledgeNotification";
            Object[] args = new Object[] {id, acknowledged, user, laterDate};
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * Old and new names form a two-element array body for 'accounts' path 'rename'.
     */
    @Override
    public Boolean renameAccount(String original, String newName) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Accounts", "rename", Boolean.class, new Object[] {original, newName});
        } else {
            String method = "renameAccount";
            Object[] args = new Object[] {original, newName};
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * VM server and client name form a two-element array body for 'getVMByClient'.
     */
    @Override
    public VMDto getVMByClient(VMServer vmServer, String name) throws ServiceException {
    	if (REST_ENABLED){
    		return callRestService("VMService", "getVMByClient", VMDto.class, new Object[] { vmServer, name });
    	}
    	else {
    		String method = "getVMByClient";
    		Object[] args = new Object[] { vmServer, name };
    		return callService(method, args, VMDto.class);
    	}
	}
    
    /**
     * No arguments: resource 'server', path 'getUniqueId', no body.
     */
    @Override
    public String getUniqueId() throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Server", "getUniqueId", String.class);
        }
		else {
	        String method = "getUniqueId";
	        Object[] args = { };
	        return callService(method, args, String.class);
        }
    }
    
    /**
     * The DTO is posted as body to 'server' path 'getProtocolFile', each line decoded as String.
     */
    @Override
    public List<String> getProtocolFile(ProtocolDto protocolDto) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Server", "getProtocolFile", String.class, protocolDto);
    	}
		else {
	        String method = "getProtocolFile";
	        Object[] args = { protocolDto };
	        return callListService(method, args, String.class);
    	}
    }

    /**
     * Always uses REST; 'getLicense' on 'server' with no body.
     */
    @Override
    public List<String> getLicense() throws ServiceException {
    	return callListRestService("Server", "getLicense", String.class);
    }

    /**
     * Always uses REST through the path-only helper: client 'c1' gives path 'c1/checkConnection'
     * under 'clients'.
     */
    @Override
    public Clients checkClientConnection(String name) throws ServiceException {
    	return callRestServiceGet("Clients", "checkConnection", Clients.class, name);
    }

    /**
     * The DTO is posted as body to 'taskEvents' path 'immediateRestart'.
     */
    @Override
    public Boolean immediateRestart(RestartDto restartDto) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("TaskEvents", "immediateRestart", Boolean.class, new Object[] {restartDto});
        }
        else {
            String method = "immediateRestart";
            Object[] args = new Object[] { restartDto };
            return callService(method, args, Boolean.class);
        }
    }
    
    /**
     * The file name is posted as body to 'server' path 'update', decoded as BinaryResponse.
     */
    @Override
    public BinaryResponse update(String remoteFileName) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Server", "update", BinaryResponse.class, new Object[] {remoteFileName});
        }
        else {
            String method = "update";
            Object[] args = new Object[] {remoteFileName};
            return callService(method, args, BinaryResponse.class);
        }
    }

    /**
     * The name is posted as body to 'getSelectionFile', each element decoded as SepFileItem.
     */
    @Override
    public List<SepFileItem> getSelectionFile(String name) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Server", "getSelectionFile", SepFileItem.class, name);
        }
        else {
            String method = "getSelectionFile";
            Object[] args = { name };
            return callListService(method, args, SepFileItem.class);
        }		
	}

    /**
     * The result object is posted as body to 'results' path 'getLogFiles'.
     */
    @Override
    public List<SepFile> getResultLogFiles(Results result) throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Results", "getLogFiles", SepFile.class, result);
    	}
    	else {
            String method = "getResultLogFiles";
            Object[] args = { result };
            return callListService(method, args, SepFile.class);
    	}
	}

    /**
     * Always uses REST; a new Results built from the result's name and the prefix form a
     * two-element array body.
     */
    @Override
    public List<String> getResultProtcol(Results result, String prefix) throws ServiceException {
        return callListRestService("Results", "getProtcol", String.class, new Results(result.getName()), prefix);
	}

    /**
     * Always uses REST; session id, a Results built from the name, and prefix form the array body
     * of 'subscribeProtocolTailV4'.
     */
    @Override
    public List<String> getResultProtocolAndSubscribe(String sessionId, Results result, String prefix) throws ServiceException {
        return callListRestService("Results", "subscribeProtocolTailV4", String.class, sessionId, new Results(result.getName()), prefix);
    }

    /**
     * Same three-element body shape, sent to 'retrieveProtocolTailV4'.
     */
    @Override
    public List<String> getResultProtocolTail(String sessionId, Results result, String prefix) throws ServiceException {
        return callListRestService("Results", "retrieveProtocolTailV4", String.class, sessionId, new Results(result.getName()), prefix);
    }

	/**
	 * Result, prefix and maximum form a three-element array body for 'restoreResults' path
	 * 'getProtcol'.
	 */
	@Override
	public List<String> getRestoreResultProtcol(RestoreResults res, String prefix, Long max) throws ServiceException {
		if (REST_ENABLED) {
    		return callListRestService("RestoreResults", "getProtcol", String.class, res, prefix, max);
    	} else {
		    String method = "getRestoreResultProtcol";
		    Object[] args = { res, prefix, max};
		    return callListService(method, args, String.class);
    	}
	}

	/**
	 * Same three-element body shape, sent to 'mediaResults' path 'getProtcol'.
	 */
	@Override
	public List<String> getMediaResultProtcol(MediaResults res, String prefix, Long max) throws ServiceException {
		if (REST_ENABLED) {
    		return callListRestService("MediaResults", "getProtcol", String.class, res, prefix, max);
    	} else {
		    String method = "getMediaResultProtcol";
		    Object[] args = { res, prefix, max};
		    return callListService(method, args, String.class);
    	}
	}

	/**
	 * Result and maximum form a two-element array body for 'migrationResults' path 'getProtcol'.
	 */
	@Override
	public List<String> getMigrationResultProtcol(MigrationResults res, Long max) throws ServiceException {
		if (REST_ENABLED) {
    		return callListRestService("MigrationResults", "getProtcol", String.class, res, max);
    	} else {
		    String method = "getMigrationResultProtcol";
		    Object[] args = { res, max};
		    return callListService(method, args, String.class);
    	}
	}

    /**
     * The drive string is posted as body to 'server' path 'getDrivesInfo'.
     */
    @Override
	public String getDrivesInfo(String drive) throws ServiceException {
    	if (REST_ENABLED) {
    		return callRestService("Server", "getDrivesInfo", String.class, new Object[] { drive });
    	} else {
	        String method = "getDrivesInfo";
	        Object[] args = { drive };
	        return callService(method, args, String.class);
    	}
	}

	/**
	 * No arguments: 'server' path 'getLogFolders' with no body.
	 */
	@Override
    public List<SepFolder> getLogFolders() throws ServiceException {
    	if (REST_ENABLED) {
    		return callListRestService("Server", "getLogFolders", SepFolder.class);
    	} else {
	        String method = "getLogFolders";
	        Object[] args = {  };
	        return callListService(method, args, SepFolder.class);
    	}
	}
	
	/**
	 * Client name, IP address and user form a three-element array body, decoded as ClientRole.
	 */
	@Override
	public ClientRole determineUsersRole(String guiClientName, String clientIpAddress, String guiUser) throws ServiceException {
		if (REST_ENABLED) {
    		return callRestService("Server", "determineUsersRole", ClientRole.class, new Object[] { guiClientName, clientIpAddress, guiUser });
    	} else {
	        String method = "determineUsersRole";
	        Object[] args = { guiClientName, clientIpAddress, guiUser };
	        return callService(method, args, ClientRole.class);
    	}
	}

    /**
     * The name is posted as body to 'restoreTasks' path 'checkSelectionFile'.
     */
    @Override
    public Boolean checkRestoreSelectionFile(String restoreName) throws ServiceException {
        if (REST_ENABLED){
            return callRestService("RestoreTasks", "checkSelectionFile", Boolean.class, new Object[] {restoreName});
        } else {
            String method = "checkRestoreSelectionFile";
            Object[] args = new Object[] {restoreName};
            return callService(method, args, Boolean.class);
        }
    }

    /**
     * REST 'create' posts the event to the 'commandEvents' root.
     */
    @Override
    public CommandEvents insertCommandEvent(CommandEvents commandEvent) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("CommandEvents", "create", CommandEvents.class, new Object[] {commandEvent});
        }
        else {
            String method = "insertCommandEvent";
            Object[] args = { commandEvent };
            return callService(method, args, CommandEvents.class);
        }
    }

    /**
     * Always uses REST; 'update' posts the event under its primary key when it is an Entity.
     */
    @Override
    public CommandEvents updateCommandEvent(CommandEvents commandEvent) throws ServiceException {
        return callRestService("CommandEvents", "update", CommandEvents.class, new Object[] { commandEvent });
    }

    /**
     * An empty argument array means no body for 'server' path 'clearCache'.
     */
    @Override
    public Boolean clearCache() throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("Server", "clearCache", Boolean.class, new Object[] {});
        }
		else {
	        String method = "clearCache";
	        Object[] args = { };
	        return callService(method, args, Boolean.class);
        }
    }

	/**
	 * The event is posted as body to 'taskEvents' path 'createStart'.
	 */
	@Override
	public TaskEvents createStartOfTaskEvent(TaskEvents event) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("TaskEvents", "createStart", TaskEvents.class, new Object[] {event});
        }
        else {
            String method = "createStartOfTaskEvent";
            Object[] args = { event };
            return callService(method, args, TaskEvents.class);
        }
	}

	/**
	 * The event is posted as body to 'commandEvents' path 'createStart'.
	 */
	@Override
	public CommandEvents createStartOfCommandEvent(CommandEvents event) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("CommandEvents", "createStart", CommandEvents.class, new Object[] {event});
        }
        else {
            String method = "createStartOfCommandEvent";
            Object[] args = { event };
            return callService(method, args, CommandEvents.class);
        }
	}

	/**
	 * The event is posted as body to 'restoreEvents' path 'createStart'.
	 */
	@Override
	public RestoreEvents createStartOfRestoreEvent(RestoreEvents event) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("RestoreEvents", "createStart", RestoreEvents.class, new Object[] {event});
        }
        else {
            String method = "createStartOfRestoreEvent";
            Object[] args = { event };
            return callService(method, args, RestoreEvents.class);
        }
	}

	/**
	 * The event alone is posted as body to 'mediapoolsEvents' path 'createStart'.
	 */
	@Override
	public MediapoolsEvents createStartOfMediaEvent(MediapoolsEvents event) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("MediapoolsEvents", "createStart", MediapoolsEvents.class, new Object[] {event});
        }
        else {
            String method = "createStartOfMediaEvent";
            Object[] args = { event };
            return callService(method, args, MediapoolsEvents.class);
        }
	}
	
	/**
	 * Uses the same REST path as createStartOfMediaEvent, but sends event, start, duration and
	 * priority as a four-element array body.
	 */
	@Override
	public MediapoolsEvents immediateMediaAction(MediapoolsEvents event, Date start, Long duration, Long priority) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("MediapoolsEvents", "createStart", MediapoolsEvents.class, new Object[] {event, start, duration, priority });
        }
        else {
            String method = "immediateMediaAction";
            Object[] args = { event, start, duration, priority };
            return callService(method, args, MediapoolsEvents.class);
        }
	}

	/**
	 * The event is posted as body to 'migrationEvents' path 'createStart'.
	 */
	@Override
	public MigrationEvents createStartOfMigrationEvent(MigrationEvents event) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("MigrationEvents", "createStart", MigrationEvents.class, new Object[] {event});
        }
        else {
            String method = "createStartOfMigrationEvent";
            Object[] args = { event };
            return callService(method, args, MigrationEvents.class);
        }
	}

	/**
	 * The DTO is posted as body to 'migrationEvents' path 'startMigrate'.
	 */
	@Override
	public MigrationEvents startMigrate(MigrateDto migrateDto) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("MigrationEvents", "startMigrate", MigrationEvents.class, new Object[] {migrateDto});
        }
        else {
            String method = "startMigrate";
            Object[] args = { migrateDto };
            return callService(method, args, MigrationEvents.class);
        }
	}
	
	/**
	 * Dates decoded as Date from 'allResults' path 'getSesamDate'.
	 */
	@Override
	public List<Date> getSesamDatesFromAllResults() throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("AllResults", "getSesamDate", Date.class);
        }
        else {
            String method = "getSesamDatesFromAllResults";
            Object[] args = new Object[] {};
            return callListService(method, args, Date.class);
        }
	}

	/**
	 * A non-null filter keeps 'getAll' as path and sends the one-element argument array; a null
	 * filter requests the 'allResults' root with no body.
	 */
	@Override
	public List<AllResults> getAllResults(AllResultsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("AllResults", "getAll", AllResults.class, filter);
        }
        else {
            String method = "getAllResults";
            Object[] args = new Object[] { filter };
            return callListService(method, args, AllResults.class);
        }
	}

	/**
	 * The task name is posted as body to 'tasks' path 'forceRemove'.
	 */
	@Override
	public Boolean removeTaskForce(String task) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("Tasks", "forceRemove", Boolean.class, new Object[] { task });
        }
        else {
            String method = "removeTaskForce";
            Object[] args = new Object[] { task };
            return callService(method, args, Boolean.class);
        }
	}

	/**
	 * The client id is posted as body to 'clients' path 'forceRemove'.
	 */
	@Override
	public Boolean removeClientForce(Long clientId) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("Clients", "forceRemove", Boolean.class, new Object[] { clientId });
        }
        else {
            String method = "removeClientForce";
            Object[] args = new Object[] { clientId };
            return callService(method, args, Boolean.class);
        }
	}

	/**
	 * All replication types from the 'replicationTypes' root.
	 */
	@Override
	public List<ReplicationTypes> getAllReplicationTypes() throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("ReplicationTypes", "getAll", ReplicationTypes.class);
        }
        else {
            String method = "getAllReplicationTypes";
            Object[] args = new Object[] {};
            return callListService(method, args, ReplicationTypes.class);
        }
	}

	/**
	 * No arguments: 'clients' path 'getRdsClientsForSi3Datastore' with no body.
	 */
	@Override
	public List<Clients> getRdsClientsForSi3Datastore() throws ServiceException {
		if (REST_ENABLED) {
            return callListRestService("Clients", "getRdsClientsForSi3Datastore", Clients.class);
        }
        else {
            String method = "getRdsClientsForSi3Datastore";
            Object[] args = new Object[] {};
            return callListService(method, args, Clients.class);
        }
	}

	/**
	 * All users from the 'users' root.
	 */
	@Override
	public List<Users> getAllUsers() throws ServiceException {
		if (REST_ENABLED) {
            return callListRestService("Users", "getAll", Users.class);
		} else {
            String method = "getAllUsers";
            Object[] args = new Object[] {};
            return callListService(method, args, Users.class);
		}
	}

	/**
	 * All groups from the 'groups' root.
	 */
	@Override
	public List<Groups> getAllGroups() throws ServiceException {
		if (REST_ENABLED) {
            return callListRestService("Groups", "getAll", Groups.class);
		} else {
            String method = "getAllGroups";
            Object[] args = new Object[] {};
            return callListService(method, args, Groups.class);
		}
	}

	/**
	 * All permissions from the 'permissions' root.
	 */
	@Override
	public List<Permissions> getAllPermissions() throws ServiceException {
		if (REST_ENABLED) {
            return callListRestService("Permissions", "getAll", Permissions.class);
		} else {
            String method = "getAllPermissions";
            Object[] args = new Object[] {};
            return callListService(method, args, Permissions.class);
		}
	}

	/**
	 * REST 'persist' posts the user to the 'users' root.
	 */
	@Override
	public Users persistUser(Users info) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("Users", "persist", Users.class, new Object[] { info });
		} else {
            String method = "persistUser";
            Object[] args = new Object[] { info };
            return callService(method, args, Users.class);
		}
	}

	/**
	 * The user id is posted as body to 'users' path 'remove'.
	 */
	@Override
	public Boolean deleteUser(Long id) throws ServiceException {
		if (REST_ENABLED) {
            return callRestService("Users", "remove", Boolean.class, new Object[] { id });
		} else {
            String method = "deleteUser";
            Object[] args = new Object[] { id };
            return callService(method, args, Boolean.class);
		}
	}

	/**
	 * Always uses REST, sending the same request as the REST branch of startMigrate.
	 */
	@Override
	public MigrationEvents createStartMigration(MigrateDto dto) throws ServiceException {
		return callRestService("MigrationEvents", "startMigrate", MigrationEvents.class, new Object[] { dto});
	}

	/**
	 * Always uses REST; the mail DTO followed by null forms a two-element array body for 'mailer'
	 * path 'send'.
	 */
	@Override
	public Boolean sendMail(MailerDto mailparam) throws ServiceException {
		return callRestService("mailer", "send", Boolean.class, new Object[]{mailparam, null});
	}

	/**
	 * Always uses REST through the path-only helper, e.g. medium 'M1' gives path 'M1/delete'; the
	 * answer is read as String and any non-null value yields true.
	 */
	@Override
	public boolean deleteMedia(String name) throws ServiceException {
        return callRestServiceGet("Media", "delete", String.class, name) != null;
	}

	/**
	 * Four arguments form the array body for 'results' path 'getLatestBackupState'.
	 */
	@Override
	public List<Results> getLatestBackupState(List<StateType> stateTypes, List<EventFlag> fdiTypes, Boolean showNonExistingTasks,
			Clients choosenClient) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Results", "getLatestBackupState", Results.class, stateTypes, fdiTypes, showNonExistingTasks, choosenClient);
        } else {
        	String method = "getLatestBackupState";
        	Object[] args = new Object[] { stateTypes, fdiTypes, showNonExistingTasks, choosenClient };
        	return callListService(method, args, Results.class);
        }
	}

	@Override
	public List<TasksClients> getTasksClients(TasksClientsFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("RestoreResults", "filter", TasksClients.class, filter);
        } else {
            String method = "getTasksClients";
            Object[] args = { filter };
            return callListService(method, args, TasksClients.class);
        }
	}
	
    /**
     * The restore task name is posted as body to 'restoreResults' path 'getDays'.
     */
    @Override
    public List<Date> getRestoreResultDates(String rTaskName) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("RestoreResults", "getDays", Date.class, rTaskName);
        } else {
            String method = "getRestoreResultDates";
            Object[] args = { rTaskName };
			return callListService(method, args, Date.class);
		}
    }

    /**
     * Event, start, duration and priority form a four-element array body for 'commandEvents' path
     * 'immediateStart'.
     */
    @Override
    public CommandEvents immediateStartOfCommandEvent(CommandEvents event, Date start, Long duration, Long priority) throws ServiceException {
        if (REST_ENABLED) {
            return callRestService("CommandEvents", "immediateStart", CommandEvents.class, new Object[] {event, start, duration, priority});
        }
        else {
                String method = "immediateStartOfCommandEvent";
                Object[] args = new Object[] {event, start, duration, priority};
                return callService(method, args, CommandEvents.class);
        }
    }

    /**
     * Always uses REST; the filter is posted as body to 'results' path 'count', decoded as
     * Integer.
     */
    public Integer getResultsCountFiltered(ResultsFilter filter) throws ServiceException {
        return callRestService("Results", "count", Integer.class, new Object[] {filter});
    }

    /**
     * Same count request on 'allResults'; the Integer is unboxed to int.
     */
    public int getAllResultsCountFiltered(AllResultsFilter filter) throws ServiceException {
        return callRestService("AllResults", "count", Integer.class, new Object[] {filter});
    }

    /**
     * Same count request on 'restoreResults', unboxed to int.
     */
    public int getRestoreResultsCountFiltered(RestoreResultsFilter filter) throws ServiceException {
        return callRestService("RestoreResults", "count", Integer.class, new Object[] {filter});
    }

    /**
     * Same count request on 'mediaResults', unboxed to int.
     */
    public int getMediaResultsCountFiltered(MediaResultsFilter filter) throws ServiceException {
        return callRestService("MediaResults", "count", Integer.class, new Object[] {filter});
    }

    /**
     * Same count request on 'migrationResults', unboxed to int.
     */
    public int getMigrationResultsCountFiltered(MigrationResultsFilter filter) throws ServiceException {
        return callRestService("MigrationResults", "count", Integer.class, new Object[] {filter});
    }

    /**
     * The filter is posted as body to 'profiles' path 'filter'.
     */
    @Override
    public List<Profiles> getProfiles(ProfilesFilter filter) throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("Profiles", "filter", Profiles.class, filter);
        }
        else {
            String method = "getProfiles";
            Object[] args = new Object[] { filter };
            return callListService(method, args, Profiles.class);
        }
    }

    /**
     * Always uses REST; the license text is the body of 'server' path 'writeLicense', and the
     * Boolean is unboxed.
     */
    @Override
    public boolean writeLicense(String license) throws ServiceException {
        return callRestService("Server", "writeLicense", Boolean.class, new Object[] {license});
    }

    /**
     * Always uses REST; the license text is the body of 'precheckLicense', and the Boolean is
     * unboxed.
     */
    @Override
    public boolean precheckLicense(String license) throws ServiceException {
        return callRestService("Server", "precheckLicense", Boolean.class, new Object[] {license});
    }

    /**
     * Always uses REST; the drive id is posted as body to 'results' path 'getByDrive'.
     */
    @Override
    public List<Results> getResultsByDrive(Long id) throws ServiceException {
        return callListRestService("Results", "getByDrive", Results.class, id);
    }

    /**
     * Always uses REST; saveset name and autoboxed mode form a two-element array body for
     * 'mountService' path 'mountVmSaveset'.
     */
    public String mountVmSaveset(String savesetName, boolean genMode) throws ServiceException {
        return callRestService("mountService", "mountVmSaveset", String.class, new Object[] {savesetName, genMode});
    }

    /**
     * Saveset and restore result names form a two-element array body for 'mountVm'.
     */
    public String mountVm(String savesetName, String restoreResultName) throws ServiceException {
        return callRestService("mountService", "mountVm", String.class, new Object[] {savesetName, restoreResultName});
    }

    /**
     * Seven values, including the autoboxed read-only flag, are sent in this order as the array
     * body of 'attachVm'.
     */
    public String attachVm(String savesetName, String restoreResultName, VMwithOS vmWithOs, String client,
            String nfsInterface, boolean attachRO, String vCenter) throws ServiceException {
        return callRestService("mountService", "attachVm", String.class,
                new Object[] {savesetName, restoreResultName, vmWithOs, client, nfsInterface, attachRO, vCenter});
    }

    /**
     * Saveset name and mode form a two-element array body for 'mountSaveset'.
     */
    public String mountSaveset(String savesetName, boolean genMode) throws ServiceException {
        return callRestService("mountService", "mountSaveset", String.class, new Object[] {savesetName, genMode});
    }

    /**
     * Saveset name, backup type and mode form a three-element array body for 'mountExchange'.
     */
    public String mountExchange(String savesetName, String backupType, Boolean genMode) throws ServiceException {
        return callRestService("mountService", "mountExchange", String.class, new Object[] {savesetName, backupType, genMode});
    }

    /**
     * Path-only request: session 'abc' gives path 'abc/umountSession' under 'mountService'.
     */
    public Boolean mountSessionUmount(String sessionId) throws ServiceException {
        return callRestServiceGet("mountService", "umountSession", Boolean.class, sessionId);
    }

    /**
     * Path-only request 'sessionId/getMountLog', each line decoded as String.
     */
    public List<String> getMountLog(String sessionId) throws ServiceException {
        return callListRestServiceGet("mountService", "getMountLog", String.class, sessionId);
    }

    /**
     * Path-only request 'sessionId/getMountedDrives', each element decoded as String.
     */
    public List<String> getMountedDrives(String sessionId) throws ServiceException {
        return callListRestServiceGet("mountService", "getMountedDrives", String.class, sessionId);
    }

    /**
     * Path-only request 'sessionId/status', decoded as MountSessionState.
     */
    public MountSessionState getMountStatus(String sessionId) throws ServiceException {
        return callRestServiceGet("mountService", "status", MountSessionState.class, sessionId);
    }

    /**
     * Path-only request 'sessionId/isRunning', decoded as Boolean.
     */
    public Boolean isMountCommandRunning(String sessionId) throws ServiceException {
        return callRestServiceGet("mountService", "isRunning", Boolean.class, sessionId);
    }

    /**
     * Path-only request 'sessionId/getLastExitCode', decoded as Integer.
     */
    public Integer getMountCommandLastExitCode(String sessionId) throws ServiceException {
        return callRestServiceGet("mountService", "getLastExitCode", Integer.class, sessionId);
    }

    /**
     * Nine values are sent in this order as the array body of 'mountService' path 'copyFiles'.
     */
    public Boolean mountCopyFiles(String sessionId, String restoreTask, String proxy, Long clientId,
            String restoreTarget, String mode, String restoreResult, String iFace, String mountDir)
            throws ServiceException {
        return callRestService("mountService", "copyFiles", Boolean.class,
                new Object[] {sessionId, restoreTask, proxy, clientId, restoreTarget, mode, restoreResult, iFace, mountDir});
    }

    /**
     * Session id and type array form a two-element array body for 'subscribeModelEventsV4'.
     */
    public Boolean subscribeModelEvents(String sessionID, ServerModelType[] types) throws ServiceException {
        return callRestService("notificationService", "subscribeModelEventsV4", Boolean.class, new Object[] {sessionID, types});
    }

    /**
     * Path-only request 'sessionID/retrieveModelEventsV4', each element decoded as
     * ServerModelEvent.
     */
    public List<ServerModelEvent> retrieveModelEvents(String sessionID) throws ServiceException {
        return callListRestServiceGet("notificationService", "retrieveModelEventsV4", ServerModelEvent.class, sessionID);
    }

    /**
     * All task-client rows from the 'tasksClients' root.
     */
    @Override
    public List<TasksClients> getAllTasksClients() throws ServiceException {
        if (REST_ENABLED) {
            return callListRestService("TasksClients", "getAll", TasksClients.class);
        }
        else {
            String method = "getAllTasksClients";
            Object[] args = new Object[] {};
            return callListService(method, args, TasksClients.class);
        }
    }

    /**
     * Always uses REST; unlike saveCommands it does not test REST_ENABLED, and 'update' posts the
     * command under its primary key when it is an Entity.
     */
    public Commands updateCommand(Commands command) throws ServiceException {
        return callRestService("Commands", "update", Commands.class, new Object[] {command});
    }
    
    /**
     * Always uses REST; drive id and timestamp form a two-element array body for 'hwDrives' path
     * 'getPerformance'.
     */
    @Override
    public DrivePerformanceDto getPerformance(Long driveId, Long ts) throws ServiceException {
    	return callRestService("HwDrives", "getPerformance", DrivePerformanceDto.class, new Object[] {driveId, ts});
    }

}
