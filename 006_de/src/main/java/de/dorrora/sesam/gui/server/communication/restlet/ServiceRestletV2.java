/*
 * Routes REST GET and POST requests for one Spring-managed service bean to that bean's methods
 * through reflection. The constructor gets the bean and picks a logger. It then takes the restlet
 * name from the RestDao annotation and sorts the annotated public methods into GET and POST lookup
 * maps. handleGet and handlePost find a method by the action or id path segment and build its
 * arguments from the id, JSON parameters, uploaded files or the response. They then check
 * permissions, invoke the method and log start and success. For CRUDServiceV2 services, list,
 * detail-by-primary-key and create requests are handled when no named method applies.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.v2.CRUDServiceV2;

import io.netty.handler.codec.http.FullHttpResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceRestletV2 extends BaseRestlet {

	/**
	 * Used for restlet-level errors, and also as the service logger when the bean does not
	 * implement ContextLoggable.
	 */
	private final ContextLogger logger = new ContextLogger(ServiceRestletV2.class, SesamComponent.RESTAPI);

	private final Object service;
	private final Class<?> serviceClass;

	private String restletName = null;

	/**
	 * Filled once by analyzeServiceMethods, keyed by the annotation alias or, if that is empty, by
	 * the Java method name; handleGet and callMethod only read it.
	 */
	private final HashMap<String, Method> getMethods = new HashMap<String, Method>();
	private HashMap<String, Method> postMethods = new HashMap<String, Method>();
	/**
	 * Collects the names of methods whose RestMethod annotation has cyclic set.
	 */
	private Set<String> cyclicMethods = new HashSet<String>();

	/** Logger for service methods (the service's own logger if it implements ContextLoggable) */
	private final ContextLogger serviceLogger;

	/**
	 * The bean is fetched before the annotation check, so a class without RestDao is rejected with
	 * ClassNotFoundException only after the Spring lookup.
	 */
	public ServiceRestletV2(final Class<?> serviceClass) throws ClassNotFoundException {
		this.serviceClass = serviceClass;
		service = SpringUtils.getBean(serviceClass);
		if (service instanceof ContextLoggable)
			serviceLogger = ((ContextLoggable) service).logger();
		else
			serviceLogger = logger;
		final RestDao ann = serviceClass.getAnnotation(RestDao.class);
		if (ann == null)
			throw new ClassNotFoundException(serviceClass.getCanonicalName() + " is not a viable rest service!");
		restletName = ann.alias();
		// An empty alias falls back to the simple class name with its first letter lowercased,
		// e.g. UserService becomes userService.
		if (restletName.length() == 0) {
			restletName = serviceClass.getSimpleName();
			restletName = Character.toLowerCase(restletName.charAt(0)) + restletName.substring(1);
		}
		// Must run last, since it reads serviceClass and writes into the method maps.
		analyzeServiceMethods();
	}

	@Override
	public Object handleGet(final String action, final String id, final SepHttpRequest request)
			throws ServiceException, IOException {
		// With both id and action, the action names a GET method and the id is passed to it; with
		// only an id, the id is first tried as a method name and then as a primary key; with
		// neither, a CRUD service returns getAll.
		if (id != null) {
			if (action != null) {
				final Method m = getMethods.get(action);
				if (m == null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION,
							action, "method not found in GET list");
				return callMethod(m, id, action, request);
			} else {
				// we want something from the service by its id
				Method m = getMethods.get(id);
				if (m == null && service instanceof CRUDServiceV2<?, ?>) {
					// it has an id and this id is probably its PK
					final CRUDServiceV2<?, ?> crudServiceV2 = (CRUDServiceV2<?, ?>) service;
					// An id that cannot be turned into a primary key is reported as a missing
					// object rather than an invalid action.
					Object pk = crudServiceV2.pkFromString(id);
					if (pk == null)
						throw new ObjectNotFoundException(service.getClass().getSimpleName(), id);
					// The detail call skips callMethod, so it is not logged through serviceLogger.
					m = getDetailMethod(crudServiceV2.getClass());
					if (m == null)
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION,
								crudServiceV2.getClass().getName() + "#detailMethod", "not a method");
					checkPermissions(m);
					try {
						return m.invoke(crudServiceV2, new Object[] { pk });
					} catch (final Exception e) {
						// Only a ServiceException thrown inside the service reaches the caller
						// unchanged; any other failure is reported as an invalid action named
						// after the method.
						if (e instanceof InvocationTargetException) {
							final Throwable cause = e.getCause();
							if (cause instanceof ServiceException)
								throw (ServiceException) cause;
						}
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION,
								m.getName(), e.getMessage());
					}
				} else { return callMethod(m, null, id, request); }
			}
		} else if (service instanceof CRUDServiceV2<?, ?>)
			return ((CRUDServiceV2<?, ?>) service).getAll();
		// Reached only when no id is given and the service is not a CRUD service.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, id + "/"
				+ action, "failed to map URI to Java object and method");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object handlePost(String action, String obj, final SepHttpRequest request, final FullHttpResponse response)
			throws ServiceException, IOException {

		// Without an action, obj names a POST method; if obj is also null, the request body is
		// treated as a new entity to create.
		if (action == null) {
			// /service -> invoke POST /service
			if (obj != null) {
				final Method m = postMethods.get(obj);
				if (m == null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION,
							obj, request.getBodyAsString());
				checkPermissions(m);
				final Class<?>[] params = m.getParameterTypes();
				try {
					if (params.length == 0) {
						serviceLogger.start(m.getName());
						Object result = m.invoke(service);
						serviceLogger.success(m.getName());
						return result;
					}
					final List<JsonNode> sparam = request.getParameter();
					// One parameter fewer than the method declares is tolerated, leaving room for
					// an injected response or file array or for getInfo's optional Boolean; e.g.
					// three declared parameters with one JSON value fails here.
					if (sparam == null || sparam.size() + 1 < params.length)
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
					final Object[] oparam = new Object[params.length];
					// curParam advances only when a JSON value is used, so injected parameters do
					// not shift the JSON order; e.g. (FullHttpResponse, Foo) with one value gets
					// the response first and that value second.
					int curParam = 0;
					for (int i = 0; i < params.length; ++i) {
						Class<?> paramClass = params[i];
						if (paramClass == FullHttpResponse.class) {
							oparam[i] = response;
						} else if (paramClass.isArray() && paramClass.getComponentType() == UploadedFileItem.class) {
							// Special case, request contains uploaded file
							oparam[i] = request.getFiles();
						} else if (sparam.size() >= curParam + 1) {
							oparam[i] = JsonUtil.read(sparam.get(curParam++), paramClass);
						} else if ("getInfo".equals(m.getName()) && i + 1 == params.length && Boolean.class.equals(paramClass)) {
							// Exception: getInfo may omit its trailing Boolean
							// argument, which is then passed as null
							oparam[i] = null;
						} else {
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
						}
					}
					serviceLogger.start(m.getName(), oparam);
					final Object result = m.invoke(service, oparam);
					serviceLogger.success(m.getName());
					return result;
				} catch (final JsonMappingException | JsonParseException me) {
					serviceLogger.error(m.getName(), me);
					me.printStackTrace();
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, obj + "/"
							+ action, me.getMessage(), request.getBodyAsString());
				} catch (final InvocationTargetException ite) {
					serviceLogger.error(m.getName(), ite);
					throw handleException(ite);
				} catch (final ServiceException se) {
					serviceLogger.error(m.getName(), se);
					throw se;
				} catch (final Exception e) {
					serviceLogger.error(m.getName(), e);
					throw handleException(e);
				}
			} else {
				// create a Java object from the specified JSON and create it
				// in the backend
				if (service instanceof CRUDServiceV2<?, ?>) {
					// The body is deserialized into the service's entity class and handed to
					// create unchanged.
					final Class<?> entityClass = ((CRUDServiceV2<?, ?>) service).getEntityClass();
					final Object pojo = request.getBody(entityClass);
					return ((CRUDServiceV2) service).create(pojo);
				}
			}
			// Reached when obj is null and the service is not a CRUD service.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, obj + "/"
					+ action, "failed to map URI to Java object and method");
		} else {
			// service/action/id -> invoke POST(id)
			Method m = postMethods.get(action);
			if (m == null)
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action,
						"not a method");
			checkPermissions(m);
			final Class<?>[] params = m.getParameterTypes();
			try {
				if (params.length == 0) {
					// A method without parameters ignores obj entirely.
					return m.invoke(service);
				} else if (service instanceof CRUDServiceV2<?, ?>) {
					final Object pk = ((CRUDServiceV2<?, ?>) service).pkFromString(obj);
					if (pk == null)
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "id", obj);
					// The entity loaded by primary key is passed into every parameter whose type
					// equals the entity class; the rest are read from the JSON parameters in order
					// through si.
					final Object baseObj = ((CRUDServiceV2) service).get(pk);
					final List<JsonNode> sparam = request.getParameter();
					if (sparam == null)
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
					final Object[] oparam = new Object[params.length];
					int si = 0;
					for (int i = 0; i < params.length; ++i) {
						if (params[i] == ((CRUDServiceV2<?, ?>) service).getEntityClass())
							oparam[i] = baseObj;
						else if (sparam.size() >= i)
							oparam[i] = JsonUtil.read(sparam.get(si++), params[i]);
						else
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
					}
					serviceLogger.start(m.getName(), oparam);
					Object result = m.invoke(service, oparam);
					serviceLogger.success(m.getName());
					return result;
				} else {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION,
							obj + "/" + action, "failed to map URI to Java object and method");
				}
			} catch (final Exception e) {
				// All failures in this branch go through handleException without being logged to
				// serviceLogger.
				throw handleException(e);
			}
		}
	}

	/**
	 * Returns a ServiceException unchanged, unwraps one from an InvocationTargetException, and
	 * falls back to getTargetException when getCause is null; anything else becomes an
	 * INTERNAL_ERROR carrying the original message.
	 */
	private ServiceException handleException(final Exception e) {
		if (e instanceof ServiceException)
			return (ServiceException) e;
		if (e instanceof InvocationTargetException) {
			Throwable cause = e.getCause();
			if (cause == null)
				cause = ((InvocationTargetException) e).getTargetException();
			if (cause instanceof ServiceException)
				return (ServiceException) cause;
		}
		return new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR,
				e.getMessage());
	}

	@Override
	public Object handlePost(final String action, final String obj, final JsonNode request)
			throws ServiceException, IOException {
		// This JsonNode-based entry point is not supported by this restlet.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	protected ContextLogger logger() {
		return logger;
	}

	public String getRestletName() {
		return restletName;
	}

	/**
	 * Placement rules: no parameters goes to GET only, allowGetWithNull to both maps, isGet to
	 * GET, anything else to POST. An exception is logged and swallowed, leaving the maps with
	 * whatever had been stored before it.
	 */
	private void analyzeServiceMethods() {
		try {
			for (Method m : serviceClass.getMethods()) {
				final RestMethod rm = getRestMethodAnnotation(m);
				if (rm == null)
					continue;
				String methodName = rm.alias();
				if (methodName.length() == 0)
					methodName = m.getName();
				if (rm.cyclic())
					cyclicMethods.add(methodName);
				final Class<?>[] params = m.getParameterTypes();
				if (params.length == 0)
					storeMethod(getMethods, methodName, m);
				else if (rm.allowGetWithNull()) {
					storeMethod(getMethods, methodName, m);
					storeMethod(postMethods, methodName, m);
				} else if (rm.isGet())
					storeMethod(getMethods, methodName, m);
				else
					storeMethod(postMethods, methodName, m);
			}
		} catch (final Exception e) {
			logger().error("Error analyzing service methods: " + e, e);
		}
	}

	/**
	 * Arguments are chosen by signature: none, a single String receiving id, a single Long parsed
	 * from id, or, for annotated methods, an array of nulls or request parameters.
	 */
	private Object callMethod(final Method m, final String id, final String action, final SepHttpRequest request)
			throws ServiceException {
		if (m == null)
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR,
					"calling a null method");
		checkPermissions(m);
		final Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length == 0) {
				serviceLogger.start(m.getName());
				Object result = m.invoke(service);
				serviceLogger.success(m.getName());
				return result;
			} else if (params.length == 1 && m.getParameterTypes()[0] == String.class) {
				serviceLogger.start(m.getName());
				// When handleGet resolves an id as the action name, id is null here, so a String
				// parameter receives null.
				Object result = m.invoke(service, id);
				serviceLogger.success(m.getName());
				return result;
			} else if (params.length == 1 && m.getParameterTypes()[0] == Long.class) {
				// a single Long parameter is parsed from the id
				serviceLogger.start(m.getName());
				// e.g. "42" becomes 42L; a null or non-numeric id throws NumberFormatException,
				// which is logged below and ends in the unknown error.
				Object result = m.invoke(service, Long.parseLong(id));
				serviceLogger.success(m.getName());
				return result;
			} else {
				// special:
				// allowGetWithNull = invoke with all parameters null
				final RestMethod rm = getRestMethodAnnotation(m);
				// allowGetWithNull methods are invoked with every argument null, whatever the
				// request contains.
				if (rm != null && rm.allowGetWithNull()) {
					final Object[] o = new Object[params.length];
					serviceLogger.start(m.getName(), (Object[]) o);
					Object result = m.invoke(service, o);
					serviceLogger.success(m.getName());
					return result;
				} else if (rm != null) {
					// special:
					// check for Map as parameter
					final Object[] o = new Object[params.length];
					// Only parameters declared exactly as Map receive the request's parameter map;
					// all others stay null.
					for (int i = 0; i < params.length; ++i)
						if (params[i] == Map.class)
							o[i] = request.getParam();
					serviceLogger.start(m.getName(), o);
					Object result = m.invoke(service, (Object[]) o);
					serviceLogger.success(m.getName());
					return result;
				}
			}
		} catch (Exception e) {
			// Unwraps a ServiceException thrown by the service so its own message is logged and
			// rethrown instead of the reflection wrapper.
			if (e instanceof InvocationTargetException && (e.getCause() instanceof ServiceException))
				e = (ServiceException) e.getCause();
			serviceLogger.error(m.getName(), LogGroup.ABORT, ErrorMessages.EXCEPTION, e.getMessage());
			if (e instanceof ServiceException)
				throw (ServiceException) e;
		}
		// Reached when the method has no RestMethod annotation and an unsupported signature, or
		// when it failed with a non-service exception.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action,
				"unknown error");
	}

	/**
	 * Takes the first public method named get found by getMethods, inherited ones included.
	 */
	private Method getDetailMethod(final Class<?> crudServiceClass) {
		for (final Method m : crudServiceClass.getMethods())
			if ("get".equals(m.getName()))
				return m;
		return null;
	}

}
