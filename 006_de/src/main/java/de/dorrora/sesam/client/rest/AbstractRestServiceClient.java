/*
 * Sends JSON-over-HTTP requests for one server object over a shared RestSession and reads the
 * replies. The protected helpers build an action or path and pass it to a private dispatcher,
 * which maps the action to a URL path and a request body and sends it through JsonHttpRequest. The
 * helpers then read the JsonResult as a single value or as a list. Failed transport becomes a
 * ConnectionException or a ConnectionLostException, and server errors are logged and rethrown as
 * ServiceException. Cyclic calls skip the start and success log entries.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ConnectionLostException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.rest.utils.ErrorType;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class AbstractRestServiceClient {

	/**
	 * getClass() makes log entries name the concrete subclass, not this abstract class.
	 */
	private final ContextLogger logger = new ContextLogger(getClass(), SesamComponent.RESTAPI);
	private String baseObject;
	private final RestSession session;

	public AbstractRestServiceClient(String object, RestSession session) {
		assert object != null;
		assert session != null;
		// Lowercases only the first character, so "User" becomes "user", the object segment of
		// every request; an empty name throws here.
		this.baseObject = Character.toLowerCase(object.charAt(0)) + object.substring(1);
		this.session = session;
	}

	private JsonResult callRestService(boolean skipBodyLogging, boolean cyclic, String action, Object... args) throws ServiceException {
		String method = baseObject + "#" + action;
		if (!cyclic) {
			logger.start(method, args);
		}
		// By default the whole argument array is the request body; the branches below narrow path
		// and body per action.
		Object post = args;
		JsonHttpRequest request = new JsonHttpRequest(SepLogLevel.WARN, session);
		request.setCyclic(cyclic);
		String path = action;
		if ("getAll".equals(action)) {
			// getAll with no first argument sends neither a path nor a body; with an argument,
			// "getAll" stays the path and the arguments are the body.
			if (args.length == 0 || args[0] == null) {
				post = null;
				path = null;
			}
		} else if ("get".equals(action)) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "id");
			} else if (args.length == 1) {
				path = args[0].toString();
				post = null;
			}
		} else if ("persist".equals(action) || "create".equals(action)) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "object");
			} else {
				path = null;
				post = args[0];
			}
		} else if ("update".equals(action) || "change".equals(action)) {
			if (args.length == 0 || args[0] == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "object");
			} else {
				// For an entity, its primary key becomes the path; a non-blank key that contains a
				// space or '{' is rejected before any request is sent.
				if (args[0] instanceof IEntity) {
					String pk = ((IEntity<?>) args[0]).getPK().toString();
					if (StringUtils.isNotBlank(pk) && StringUtils.containsAny(pk, " {")) {
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "primary key");
					}
					path = pk;
				}
				post = args[0];
			}
		} else {
			// Any other action with exactly one argument sends that argument alone as the body,
			// not wrapped in an array.
			if (args != null && args.length == 1) {
				post = args[0];
			}
		}
		JsonResult jres = null;
		try {
			// No arguments means no request body
			if (args != null && args.length == 0) {
				post = null;
			}
			jres = request.call(session.getServer(), session.getPort(), baseObject, path, post, null);
		} catch (IOException ioe) {
			// A blank session id means no session exists yet, so the failure is reported as
			// unknown host or unable to connect; otherwise it is reported as a lost connection for
			// that session.
			if (StringUtils.isBlank(session.getId())) {
				if (ioe instanceof UnknownHostException || (ioe != null && ioe.getCause() instanceof UnknownHostException)) {
					throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST, session.getServer(), session.getPort(), ioe.getMessage());
				}
				throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, session.getServer(), session.getPort(), ioe.getMessage());
			} else {
				throw new ConnectionLostException(session.getId(), ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, session.getServer(), session.getPort(),
						ioe.getMessage());
			}
		}
		if (jres != null) {
			if (jres.restError != null) {
				// Authentication errors are not logged here but are still thrown below.
				if (jres.restError.getType() != ErrorType.AUTHENTICATION) {
					// With skipBodyLogging set, "---" replaces the request body in the error log.
					if (skipBodyLogging) {
						logger.error(method, LogGroup.ABORT, ErrorMessages.REQUEST_ERROR, jres.restError.getUrl(), "---", jres.restError.getMessage());
					} else {
						logger.error(method, LogGroup.ABORT, ErrorMessages.REQUEST_ERROR, jres.restError.getUrl(), JsonUtil.toString(post),
								jres.restError.getMessage());
					}
				}
				ServiceException e = jres.restError.toServiceException();
				// Server still starting up: report a lost connection carrying the expected startup duration
				if (OperationNotPossibleException.ONPMessage.STARTUP.equals(e.getLogMessage())) {
					// Stays -1 unless the error carries exactly one value that Long.decode
					// accepts; data of ["30"] gives 30.
					long startupDuration = -1;
					if (e.data != null && e.data.length == 1) {
						try {
							startupDuration = Long.decode(e.data[0].toString());
						} catch (NumberFormatException e1) {
						}
					}
					e = new ConnectionLostException(session.getId(), ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, session.getServer(),
							session.getPort(), e.getLogMessage().message());
					((ConnectionLostException) e).setStartupDuration(startupDuration);
				}
				throw e;
			}
			if (!cyclic) {
				logger.success(method);
			}
			return jres;
		} else {
			// A call that returns no result is treated as invalid data from the server.
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, session.getServer());
		}
	}

	protected <T> T callRestServiceGet(String action, Class<T> returnType, Object... args) throws ServiceException {
		return callRestServiceGet(action, false, returnType, args);
	}

	protected <T> T callRestServiceGet(String action, boolean cyclic, Class<T> returnType, Object... args) throws ServiceException {
		// Builds "first/action/rest..." from the arguments, so action "children" with arguments 5
		// and "x" gives "5/children/x"; with no arguments it gives "action/". The dispatcher then
		// gets no arguments and sends no body.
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
		// The built string is passed as the action with an empty argument list, and body logging
		// stays enabled.
		return callRestService(sb.toString(), cyclic, false, returnType);
	}

	protected <T> List<T> callListRestServiceGet(String action, Class<T> returnType, Object... args) throws ServiceException {
		return callListRestServiceGet(action, false, returnType, args);
	}

	protected <T> List<T> callListRestServiceGet(String action, boolean cyclic, Class<T> returnType, Object... args) throws ServiceException {
		// Builds the path the same way as callRestServiceGet, then reads the reply as a list.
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
		try {
			JsonResult jsonResult = callRestService(false, cyclic, sb.toString());
			List<T> resultList = jsonResult.readList(returnType);
			return resultList;
		} catch (IOException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, session.getServer());
		}
	}

	protected <T> T callRestService(String action, Class<T> returnType, Object... args) throws ServiceException {
		return callRestService(action, false, false, returnType, args);
	}

	/**
	 * An IOException while reading the reply into returnType is reported as invalid data from the
	 * server.
	 */
	protected <T> T callRestService(String action, boolean cyclic, boolean skipBodyLogging, Class<T> returnType, Object... args) throws ServiceException {
		JsonResult res = null;
		try {
			res = callRestService(skipBodyLogging, cyclic, action, args);
			return res.read(returnType);
		} catch (IOException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, session.getServer());
		}
	}

	/**
	 * Same as the cyclic overload below with cyclic false, so start and success are logged.
	 */
	protected <T> List<T> callListRestService(String action, Class<T> returnType, Object... args) throws ServiceException {
		try {
			JsonResult jsonResult = callRestService(false, false, action, args);
			List<T> resultList = jsonResult.readList(returnType);
			return resultList;
		} catch (IOException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, session.getServer());
		}
	}

	protected <T> List<T> callListRestService(String action, boolean cyclic, Class<T> returnType, Object... args) throws ServiceException {
		try {
			JsonResult jsonResult = callRestService(false, cyclic, action, args);
			List<T> resultList = jsonResult.readList(returnType);
			return resultList;
		} catch (IOException e) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.INVALID_DATA, session.getServer());
		}
	}
}
