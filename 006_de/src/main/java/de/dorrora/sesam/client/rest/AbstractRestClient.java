/*
 * Base class for REST clients that turns an action name and its arguments into an HTTP request
 * against the session's server, then decodes the JSON reply into one object or a list. Each call
 * helper builds a path string and ends in the private execute method. execute chooses the request
 * path and body from the action name, sends the request, and turns transport failures and server
 * errors into ServiceException subtypes. While a GUI connection is marked lost, execute returns an
 * empty result for every call except a few reconnect calls. Request bodies written to error logs
 * have their password values masked.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.logon.GuiRestSession;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ConnectionException.ConnectionMessage;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.interfaces.IQueryParameter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.rest.utils.ErrorType;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractRestClient {

	/**
	 * Built from the runtime class, so log entries name the concrete subclass rather than this
	 * base class.
	 */
	private final ContextLogger logger = new ContextLogger(getClass());
	/**
	 * First segment of every request path and prefix of every log method name. For example, object
	 * "Clients" with v2 set gives "v2/clients".
	 */
	private final String baseObject;
	private final RestSession session;

	/**
	 * Group 2 captures a value made of characters other than quote, asterisk, bullet, whitespace
	 * and comma, so a value already replaced by bullets cannot match again. For example,
	 * "password":"abc" captures abc.
	 */
	private static final Pattern PW_PATTERN = Pattern
			.compile("\"?(password|passwd|spasswd|os_password|os_passwd|sesam_passwd)\"?[:=\\s]+\"?([^\"*\\u2022\\s,]+)\"?");

	/**
	 * A single static instance, returned by every client while the connection is lost.
	 */
	private static final JsonResult EMPTY_RESULT = new JsonResult();

	public AbstractRestClient(String object, RestSession session) {
		this(object, session, false);
	}

	/**
	 * @param v2 use v2 endpoint
	 */
	public AbstractRestClient(String object, RestSession session, boolean v2) {
		assert object != null;
		assert session != null;
		// An empty object name throws StringIndexOutOfBoundsException at charAt(0), and the
		// asserts above only run when assertions are enabled.
		this.baseObject = (v2 ? "v2/" : "") + Character.toLowerCase(object.charAt(0)) + object.substring(1);
		this.session = session;
	}

	public final String getName() {
		return baseObject;
	}

	public final ContextLogger logger() {
		return logger;
	}

	/**
	 * Only GUI sessions carry a local connection; any other session yields null, which execute
	 * checks before asking whether the connection is lost.
	 */
	protected final LocalDBConns getConnection() {
		LocalDBConns connection = null;
		if (session instanceof GuiRestSession) {
			connection = ((GuiRestSession) session).getConnection();
		}
		return connection;
	}

	protected final RestSession getRestSession() {
		return session;
	}

	/**
	 * All helpers end here. The action decides the path and body, with the special actions getAll,
	 * get, persist, create, update and change, and the reply or failure is turned into a
	 * JsonResult or a ServiceException.
	 */
	private JsonResult execute(boolean skipBodyLogging, boolean cyclic, String action, List<IQueryParameter> parameters,
			Object... args) throws ServiceException {
		// Looks like "clients#get". A trailing "/" is stripped before the reconnect check because
		// the Get helpers end an argument-less path with "/", so "info/" on "v2/server" still
		// counts as "v2/server#info".
		String method = baseObject + "#" + action;

		// while the connection is lost, only the calls needed to reconnect are sent
		if (!Strings.CS.equalsAny(Strings.CS.removeEnd(method, "/"), "v2/server#info", "results#filter",
				"v2/auth#login", "v2/auth#getSession") && getConnection() != null
				&& getConnection().isConnectionLost()) {
			return EMPTY_RESULT;
		}
		// Cyclic calls skip both start and success logging.
		if (!cyclic) {
			logger.start(method, (Object[]) args);
		}

		// The body defaults to the whole argument array, and the branches below narrow it.
		Object post = (Object) args;
		JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.WARN, session);
		request.setCyclic(cyclic);
		if (parameters != null) {
			request.setParameters(parameters);
			parameters = null;
		}

		String path = action;
		// With no first argument, getAll sends no body and a null path. Otherwise path and body
		// keep their defaults.
		if (Strings.CS.equalsAny(action, "getAll")) {
			if (args.length == 0 || args[0] == null) {
				post = null;
				path = null;
			}
		} else if (Strings.CS.equalsAny(action, "get")) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "id");
			}
			if (args.length == 1) {
				if (args[0] instanceof String || args[0] instanceof Number) {
					path = args[0].toString();
					post = null;
				} else {
					path = "get";
					post = args[0];
				}
			}
			// A blank id such as "  " returns a fresh empty result without sending anything, and
			// no success is logged.
			if (StringUtils.isBlank(path)) {
				return new JsonResult();
			}
		} else if (Strings.CS.equalsAny(action, "persist", "create")) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "object");
			}
			path = Strings.CS.equalsAny(action, "create") ? null : path;
			post = args[0];
		} else if (Strings.CS.equalsAny(action, "update", "change") && !Strings.CS.startsWith(baseObject, "v2/")) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING, "object");
			}
			if (args[0] instanceof IEntity) {
				String pk = ((IEntity) args[0]).getPK().toString();
				if (StringUtils.isNotBlank(pk) && Strings.CS.containsAny(pk, " {")) {
					throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "primary key");
				}
				path = pk;
			}
			post = args[0];
		} else if (args != null && args.length == 1) {
			post = args[0];
		}

		JsonResult jres = null;
		try {
			// With zero arguments no body is sent, whatever the branches above chose.
			if (args != null && args.length == 0) {
				post = null;
			}
			jres = request.call(session.getServer(), session.getPort(), baseObject, path, post, null);
		} catch (IOException ioe) {
			// Without a session id, a failure becomes a ConnectionException: UNKNOWN_HOST when the
			// exception or its cause is UnknownHostException, otherwise UNABLE_TO_CONNECT. With a
			// session id it becomes a ConnectionLostException carrying that id.
			if (StringUtils.isBlank(session.getId())) {
				if (ioe instanceof UnknownHostException || ioe != null && ioe.getCause() instanceof UnknownHostException) {
					throw new ConnectionException(ConnectionMessage.UNKNOWN_HOST,
							session.getServer() + ":" + session.getPort(),
							(StringUtils.isNotBlank(ioe.getMessage()) ? ioe.getMessage() + "." : ""));
				}
				throw new ConnectionException(ConnectionMessage.UNABLE_TO_CONNECT, session.getServer(), session.getPort(),
						(StringUtils.isNotBlank(ioe.getMessage()) ? "Cause: " + ioe.getMessage() : ""));
			}

			throw new ConnectionLostException(session.getId(), ConnectionMessage.UNABLE_TO_CONNECT, session.getServer(),
					session.getPort(), StringUtils.isNotBlank(ioe.getMessage()) ? "Cause: " + ioe.getMessage() : "");
		}
		if (jres != null) {
			if (jres.restError != null) {
				// Authentication errors are not logged here but are still thrown below.
				if (jres.restError.getType() != ErrorType.AUTHENTICATION) {
					// Logs "---" in place of the body.
					if (skipBodyLogging) {
						logger().error(method, LogGroup.ABORT, ErrorMessages.REQUEST_ERROR, jres.restError.getUrl(),
								"---", jres.restError.getMessage());
					} else {
						// The body is logged as JSON. If serialization fails, its toString() is
						// logged instead, masked as well.
						try {
							logger().error(method, LogGroup.ABORT, ErrorMessages.REQUEST_ERROR,
									jres.restError.getUrl(), maskPassword(JsonUtil.getString(post)),
									jres.restError.getMessage());
						} catch (IOException e) {
							logger().error(method, LogGroup.ABORT, ErrorMessages.REQUEST_ERROR,
									jres.restError.getUrl(), maskPassword(post), jres.restError.getMessage());
						}
					}
				}
				ServiceException e = jres.restError.toServiceException();
				// Three triggers can turn the error into a lost connection: the STARTUP message,
				// an administrator termination text, or the database error key.
				if (e.getLogMessage() != null && (ONPMessage.STARTUP.equals(e.getLogMessage())
						|| Strings.CS.contains(e.getLogMessage().message(),
								"FATAL: terminating connection due to administrator command")
						|| Strings.CS.equals(e.getKey(), ONPMessage.DATABASE_ERROR.key()))) {
					long startupDuration = -1;
					boolean dbConnectionLost = false;
					String dbConnectionLostMsg = null;
					// One numeric data element is read as the startup duration (Long.decode, so
					// "30000" gives 30000). A non-numeric one is checked for PostgreSQL connection
					// failure texts.
					if (e.data != null && e.data.length == 1) {
						try {
							startupDuration = Long.decode(e.data[0].toString());
						} catch (NumberFormatException ex) {
							String s = e.data[0].toString();
							if (Strings.CS.contains(s, "nested exception is org.postgresql.util.PSQLException:")
									&& (Strings.CS.contains(s, "An I/O error occurred while sending to the backend")
											|| Strings.CI.contains(s,
													" refused. Check that the hostname and port are correct and that the postmaster is accepting TCP/IP connections.")
											|| Strings.CI.contains(s, "FATAL: the database system is starting up")
											|| Strings.CI.contains(s,
													"FATAL: terminating connection due to administrator command"))) {
								dbConnectionLost = true;
								dbConnectionLostMsg = s;
							}
						}
					}
					// STARTUP and termination errors always become a lost connection, and database
					// errors only when their text matched. For example, STARTUP with data
					// ["30000"] gives UNABLE_TO_CONNECT with startupDuration 30000, and a matched
					// database text gives UNABLE_TO_CONNECT_DB.
					if (!Strings.CS.equals(e.getKey(), ONPMessage.DATABASE_ERROR.key()) || dbConnectionLost) {
						ConnectionMessage message = dbConnectionLost ? ConnectionMessage.UNABLE_TO_CONNECT_DB
								: ConnectionMessage.UNABLE_TO_CONNECT;
						// Prefers the matched database text, then "Cause: " plus the log message,
						// otherwise an empty string.
						String m = StringUtils.isNotBlank(dbConnectionLostMsg) ? dbConnectionLostMsg
								: e.getLogMessage() != null && StringUtils.isNotBlank(e.getLogMessage().message())
										? "Cause: " + e.getLogMessage().message() + " "
										: "";
						e = new ConnectionLostException(session.getId(), message, session.getServer(), session.getPort(),
								m);
						((ConnectionLostException) e).setStartupDuration(startupDuration);
					}
				}
				throw e;
			}

			if (!cyclic) {
				logger.success(method);
			}
			return jres;
		} else {
			// A null reply is reported as invalid data, with "N/A" as detail.
			throw new ConnectionException(ConnectionMessage.INVALID_DATA, session.getServer(), "N/A");
		}
	}

	/**
	 * Joins id and trimmed action with "/". For example, (17, " run ") gives "17/run", (null,
	 * "list") gives "list", and (null, blank) gives null.
	 */
	private String makePath(Object objectID, String action) {
		StringBuilder sb = new StringBuilder();
		if (objectID != null) {
			sb.append(objectID);
		}
		if (StringUtils.isNotBlank(action)) {
			if (sb.length() > 0) {
				sb.append("/");
			}
			sb.append(StringUtils.trim(action));
		}
		return (sb.length() > 0 ? sb.toString() : null);
	}

	/**
	 * Replaces password values in the given text with bullet characters.
	 */
	private String maskPassword(final Object text) {
		// A null input returns null, and a blank text is returned unchanged.
		String t = text != null ? text.toString() : null;
		if (t != null && !t.trim().isEmpty()) {
			Matcher matcher = PW_PATTERN.matcher(t);
			// The matcher is rebuilt after each replacement because the text has changed. Since
			// bullets cannot match group 2, each value is masked once and the loop ends. For
			// example, password=secret becomes password=•••••, a fixed length that hides the real
			// one.
			while (matcher.find()) {
				StringBuilder sb = new StringBuilder(t.substring(0, matcher.start(2)));
				sb.append(StringUtils.repeat('\u2022', 5));
				sb.append(t.substring(matcher.end(2)));
				t = sb.toString();
				matcher = PW_PATTERN.matcher(t);
			}
		}
		return t;
	}

	protected <T> T callRestServiceGet(String action, Class<T> returnType, Object... args) throws ServiceException {
		return callRestServiceGet(action, returnType, (List<IQueryParameter>) null, args);
	}

	protected <T> T callRestServiceGet(String action, Class<T> returnType, List<IQueryParameter> parameters,
			Object... args) throws ServiceException {
		return callRestServiceGet(action, false, returnType, parameters, args);
	}

	protected <T> T callRestServiceGet(String action, boolean cyclic, Class<T> returnType, Object... args)
			throws ServiceException {
		return callRestServiceGet(action, cyclic, returnType, null, args);
	}

	/**
	 * Arguments become path segments rather than a body.
	 */
	protected <T> T callRestServiceGet(String action, boolean cyclic, Class<T> returnType, List<IQueryParameter> parameters, Object... args)
			throws ServiceException {
		// The first argument comes before the action and the rest follow it, so action "status"
		// with args ("7", "x") gives "7/status/x". With no arguments the result is "status/".
		StringBuilder sb = new StringBuilder();
		if (args != null && args.length > 0) {
			sb.append(args[0]);
			sb.append('/');
			sb.append(action);
			for (int i = 1; i < args.length; i++) {
				sb.append('/');
				sb.append(args[i]);
			}
		} else {
			sb.append(action);
			sb.append('/');
		}
		// Passing no arguments makes execute send no body, and because the built path is not a
		// special action name it is used as the request path.
		return callRestService(sb.toString(), cyclic, false, returnType, parameters);
	}

	protected final <T> List<T> callListRestServiceGet(String action, Class<T> returnType, Object... args)
			throws ServiceException {
		return callListRestServiceGet(action, false, returnType, args);
	}

	protected final <T> List<T> callListRestServiceGet(String action, boolean cyclic, Class<T> returnType, Object... args)
			throws ServiceException {
		return callListRestServiceGet(action, cyclic, returnType, null, args);
	}

	protected final <T> List<T> callListRestServiceGet(String action, boolean cyclic, Class<T> returnType,
			List<IQueryParameter> parameters, Object... args) throws ServiceException {
		// Same path layout as callRestServiceGet, decoded as a list.
		StringBuilder sb = new StringBuilder();
		if (args != null && args.length > 0) {
			sb.append(args[0]);
			sb.append('/');
			sb.append(action);
			for (int i = 1; i < args.length; i++) {
				sb.append('/');
				sb.append(args[i]);
			}
		} else {
			sb.append(action);
			sb.append('/');
		}

		JsonResult result;
		try {
			// No arguments are passed, so no body is sent.
			result = execute(false, cyclic, sb.toString(), parameters);
			List<T> resultList = result.readList(returnType);
			return resultList;
		} catch (IOException e) {
			// A reply that cannot be decoded into the element type is reported as invalid data
			// with the decoder's message.
			throw new ConnectionException(ConnectionMessage.INVALID_DATA, session.getServer(), e.getLocalizedMessage());
		}
	}

	protected final <T> T callRestService(String action, Class<T> returnType, Object... args) throws ServiceException {
		return callRestService(action, false, false, returnType, args);
	}

	protected final <T> T callRestService(Object objectID, String action, Class<T> returnType, Object... args)
			throws ServiceException {
		return callRestService(makePath(objectID, action), returnType, args);
	}

	protected final <T> T callRestService(String action, boolean cyclic, boolean skipBodyLogging, Class<T> returnType,
			Object... args) throws ServiceException {
		return callRestService(action, cyclic, skipBodyLogging, returnType, null, args);
	}

	protected final <T> T callRestService(Object objectID, String action, boolean cyclic, boolean skipBodyLogging, Class<T> returnType,
			Object... args) throws ServiceException {
		return callRestService(makePath(objectID, action), cyclic, skipBodyLogging, returnType, args);
	}

	protected final <T> T callRestService(String action, boolean cyclic, boolean skipBodyLogging, Class<T> returnType,
			List<IQueryParameter> parameters, Object... args) throws ServiceException {
		JsonResult res = null;
		try {
			res = execute(skipBodyLogging, cyclic, action, parameters, args);
			// A decoding failure of the reply is reported as a ConnectionException with
			// INVALID_DATA.
			return res.read(returnType);
		} catch (IOException e) {
			throw new ConnectionException(ConnectionMessage.INVALID_DATA, session.getServer(), e.getLocalizedMessage());
		}
	}

	protected final <T> T callRestService(Object objectID, String action, boolean cyclic, boolean skipBodyLogging, Class<T> returnType,
			List<IQueryParameter> parameters, Object... args) throws ServiceException {
		return callRestService(makePath(objectID, action), cyclic, skipBodyLogging, returnType, parameters, args);
	}

	protected final <T> List<T> callListRestService(String action, Class<T> returnType, Object... args)
			throws ServiceException {
		return callListRestService(action, false, returnType, args);
	}

	protected final <T> List<T> callListRestService(Object objectID, String action, Class<T> returnType, Object... args)
			throws ServiceException {
		return callListRestService(makePath(objectID, action), returnType, args);
	}

	/**
	 * Sends no query parameters. Arguments are handled by execute's action rules, and the reply is
	 * decoded as a list of returnType.
	 */
	protected final <T> List<T> callListRestService(String action, boolean cyclic, Class<T> returnType, Object... args)
			throws ServiceException {
		JsonResult result;
		try {
			result = execute(false, cyclic, action, null, args);
			List<T> resultList = result.readList(returnType);
			return resultList;
		} catch (IOException e) {
			throw new ConnectionException(ConnectionMessage.INVALID_DATA, session.getServer(), e.getLocalizedMessage());
		}
	}

	protected final <T> List<T> callListRestService(Object objectID, String action, boolean cyclic, Class<T> returnType,
			Object... args) throws ServiceException {
		// Prefixes the action with the object id before calling the list variant above.
		return callListRestService(makePath(objectID, action), cyclic, returnType, args);
	}

}
