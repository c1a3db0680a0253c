/*
 * Routes REST requests to a service bean that Spring supplies, by reflection. The constructor
 * finds the service class from a list of candidate names, reads the service name from the
 * RestService annotation, and sorts the annotated public methods into GET, POST and DELETE maps
 * keyed by alias or method name. handleGet, handlePost and handleDelete look up a method in those
 * maps or fall back to CRUD interface methods such as get, getAll, create, update, remove or
 * deleteByNameOrId. Each handler prefers a "WithAdditionalParams" variant, checks permissions and
 * binds arguments from the id, the request, the response, uploaded files or JSON values before
 * invoking. A ServiceException raised inside the service is unwrapped and rethrown; other failures
 * are converted. The maps are filled only once, in the constructor, and only read afterwards.
 */
package de.dorrora.sesam.server.communication.restlet;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISepHttpRequest;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.mailer.MailerService;
import de.dorrora.sesam.server.netty.SepHttpRequest;
import de.dorrora.sesam.server.utils.SpringUtils;

import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponse;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class RestServiceRestlet extends AbstractRestServiceRestlet {

	/**
	 * Target of every reflective call. It is set once in the constructor and is never null after
	 * it.
	 */
	private final Object service;

	/**
	 * Entity type reported by an IReadableRestService, otherwise null. It decodes IEntity
	 * parameters, list elements when no type argument is found, and the body of a plain create.
	 */
	private Class<?> entityClass;

	/**
	 * Key is the RestMethod alias or, if the alias is empty, the method name. A method flagged
	 * allowGet is stored in both this map and the POST map.
	 */
	private final Map<String, Method> getMethods = new HashMap<>();

	private final Map<String, Method> postMethods = new HashMap<>();

	private final Map<String, Method> deleteMethods = new HashMap<>();

	/**
	 * Receives start, success and error entries for each call. It is the service's own logger when
	 * the service provides a non-null one, otherwise this restlet's logger.
	 */
	private ContextLogger serviceLogger;

	/**
	 * Throws ClassNotFoundException when no candidate class loads, Spring returns no bean, none of
	 * the searched classes carries RestService, or the declared name is blank.
	 */
	public RestServiceRestlet(Class<?> serviceClass) throws java.lang.ClassNotFoundException {
		super();
		setLogger(new ContextLogger(RestServiceRestlet.class));
		assert serviceClass != null;
		// determine the service class to use
		Class<?> loadingClass = loadServiceClass(serviceClass);
		if (loadingClass == null) {
			throw new ClassNotFoundException(serviceClass.getName() + " is not a valid REST service class!");
		}
		// load the service by Spring
		this.service = SpringUtils.getBean(loadingClass);
		if (this.service == null) {
			throw new ClassNotFoundException(serviceClass.getName() + " REST service class failed to load!");
		}
		assert this.service != null;
		if (this.service instanceof IContextLoggerProvider) {
			IContextLoggerProvider provider = (IContextLoggerProvider) this.service;
			serviceLogger = provider.getLogger();
		}
		if (serviceLogger == null) {
			serviceLogger = getLogger();
		}
		assert serviceLogger != null;
		// obtain service name from annotation
		List<Class<?>> clazzes = new ArrayList<>();
		clazzes.add(loadingClass);
		if (Strings.CS.endsWith(loadingClass.getSimpleName(), "Server")) {
			try {
				Class<?> c = getClass().getClassLoader().loadClass(Strings.CS.removeEnd(loadingClass.getName(), "Server"));
				if (c != null) {
					clazzes.add(c);
				}
			} catch (ClassNotFoundException e) {}
		}
		clazzes.add(serviceClass);
		if (Strings.CS.endsWith(serviceClass.getSimpleName(), "Server")) {
			try {
				Class<?> c = getClass().getClassLoader().loadClass(Strings.CS.removeEnd(serviceClass.getName(), "Server"));
				if (c != null) {
					clazzes.add(c);
				}
			} catch (ClassNotFoundException e) {}
		}
		RestService ann = null;
		for (Class<?> clazz : clazzes) {
			ann = clazz.getAnnotation(RestService.class);
			if (ann != null) {
				break;
			}
		}
		if (ann == null) {
			throw new ClassNotFoundException(serviceClass.getName() + " is not a valid REST service!");
		}
		assert ann != null;
		String serviceName = ann.name();
		if (StringUtils.isBlank(serviceName)) {
			throw new ClassNotFoundException(serviceClass.getName() + " declares a invalid service name.");
		}
		assert StringUtils.isNotBlank(serviceName);
		setServiceName(serviceName);
		// Only readable services report an entity class; for the others it stays null, and the
		// entity-based paths in handlePost are skipped.
		entityClass = null;
		if (this.service instanceof IReadableRestService) {
			entityClass = ((IReadableRestService<?, ?>) this.service).getEntityClass();
		}

		// Methods are read from the class that was actually loaded, not from the class that was
		// passed in.
		analyzeServiceMethods(loadingClass);
	}

	/**
	 * Maps the model package onto the dao package and tries candidate names in order, the first
	 * that loads wins. For example, de.dorrora.sesam.model.Foo tries FooServer, FooDaoServer, FooDao,
	 * FooServiceServer, FooService and Foo under de.dorrora.sesam.restapi.dao, then the given name. A
	 * name already ending in Dao or Service only tries the Server suffix and the bare name.
	 * Returns null if nothing loads.
	 */
	private Class<?> loadServiceClass(Class<?> serviceClass) {
		assert serviceClass != null;
		// Only the model prefix is rewritten. A class outside that package keeps its name, so its
		// candidates are tried in its own package.
		String baseName = Strings.CS.replace(serviceClass.getName(), "de.dorrora.sesam.model.", "de.dorrora.sesam.restapi.dao.");
		List<String> classNames = new java.util.ArrayList<>();
		classNames.add(baseName + "Server");
		if (!Strings.CS.endsWithAny(serviceClass.getSimpleName(), "Dao", "Service")) {
			classNames.add(baseName + "DaoServer");
			classNames.add(baseName + "Dao");
			classNames.add(baseName + "ServiceServer");
			classNames.add(baseName + "Service");
		}
		classNames.add(baseName);
		// The given class is the last resort and is added only if it is not already among the
		// candidates.
		if (!classNames.contains(serviceClass.getName())) {
			classNames.add(serviceClass.getName());
		}

		Class<?> loadingClass = null;
		for (String className : classNames) {
			try {
				loadingClass = getClass().getClassLoader().loadClass(className);
			} catch (java.lang.ClassNotFoundException e) {}
			if (loadingClass != null) {
				break;
			}
		}
		return loadingClass;
	}

	/**
	 * Walks all public methods, inherited ones included, and stores each method that has a
	 * RestMethod annotation under its alias or name in one or two of the verb maps.
	 */
	private void analyzeServiceMethods(Class<?> serviceClass) {
		assert serviceClass != null;
		try {
			for (Method m : serviceClass.getMethods()) {
				RestMethod rm = getRestMethodAnnotation(m);
				if (rm != null) {
					String methodName = rm.alias();
					if (methodName.length() == 0) {
						methodName = m.getName();
					}

					// classify method as GET, POST or DELETE
					Class<?>[] params = m.getParameterTypes();
					// A method without parameters always goes to GET, whatever its flags say.
					// Among the flags, allowGet is checked first, so it wins over isGet and
					// isDelete; a method with no flag set is POST only.
					if (params.length == 0) {
						storeMethod(getMethods, methodName, m);
					} else if (rm.allowGet()) {
						storeMethod(getMethods, methodName, m);
						storeMethod(postMethods, methodName, m);
					} else if (rm.isGet()) {
						storeMethod(getMethods, methodName, m);
					} else if (rm.isDelete()) {
						storeMethod(deleteMethods, methodName, m);
					} else {
						storeMethod(postMethods, methodName, m);
					}
				}
			}
		} catch (Exception e) {
			getLogger().error("Error analyzing service methods: " + e, e);
		}
	}

	/**
	 * Builds a readable entity name for error messages by splitting the simple class name before
	 * each uppercase letter that is not the first character. For example, "UsersServiceServer"
	 * splits into three pieces and gives "User". "MediaPoolsServiceServer" splits into four and
	 * gives "Media pool", while "MediaPoolServiceServer" gives "Media Pool" with its case kept. A
	 * null name gives "".
	 */
	private String transformServiceName(final String serviceName) {
		if (serviceName == null) {
			return "";
		} else {
			StringBuilder builder = new StringBuilder();
			// The lookbehind requires a character before the split point, so a leading uppercase
			// letter does not create an empty first piece.
			String[] elements = serviceName.split("(?<=.)(?=\\p{Lu})");
			switch (elements.length) {
			case 0:
			case 1:
			case 2:
				// too few pieces, return the name as it is
				return serviceName;
			case 3: {
				// keep only the first piece, without a trailing "s"
				if (Strings.CS.equals(StringUtils.substring(elements[0], elements[0].length() - 1), "s")) {
					builder.append(StringUtils.chop(elements[0]));
				} else {
					builder.append(elements[0]);
				}
				break;
			}
			case 4: {
				// keep the first two pieces, the second without a trailing "s"
				builder.append(elements[0]);
				builder.append(" ");
				if (Strings.CS.equals(StringUtils.substring(elements[1], elements[1].length() - 1), "s")) {
					builder.append(StringUtils.lowerCase(StringUtils.chop(elements[1])));
				} else {
					builder.append(elements[1]);
				}
				break;
			}
			// any other length yields an empty name
			}
			return builder.toString();
		}
	}

	/**
	 * Takes one of three paths. If both id and action are set, the action names a GET method that
	 * gets the id. If only id is set, it is first tried as a method name and then as a primary
	 * key. If id is blank, getAll runs or the action is tried as a sub-collection method.
	 */
	@Override
	public Object handleGet(String action, String id, SepHttpRequest request)
			throws de.dorrora.sesam.rest.exceptions.ServiceException, IOException {
		if (StringUtils.isNotBlank(id)) {
			if (StringUtils.isNotBlank(action)) {
				// first look for specified action
				Method m = getMethods.get(action);
				// Only URIs without "/v2/" get this fallback: a "delete" or "remove" action on a
				// readable service is sent to its remove method.
				if ((m == null)
						&& !Strings.CS.contains(request.getUri(), "/v2/")
						&& Strings.CS.equalsAny(action, "delete", "remove")
						&& service instanceof IReadableRestService) {
					m = getServiceMethod(service.getClass(), "remove");
				}
				if (m == null) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, service.getClass().getName() + "#" + action,
							"not a GET method.");
				}
				return callGetMethod(m, id, action, request);
			} else {
				// try to get object by pk
				Method m = getMethods.get(id);
				// If id names no method and the service is not readable, m stays null and
				// callGetMethod rejects the call with INVALID_API.
				if ((m == null) && (service instanceof IReadableRestService)) {
					// try to treat id as pk
					IReadableRestService<?, ?> crudServiceV2 = (IReadableRestService<?, ?>) service;
					Object pk = crudServiceV2.pkFromString(id);
					// A key the service cannot parse is reported as not found, using the readable
					// name from transformServiceName.
					if (pk == null) {
						throw new ObjectNotFoundException(transformServiceName(service.getClass().getSimpleName()), id);
					}
					// The first public method named "get" is used only for the permission check
					// and as the invocation target. The key is passed as the single argument.
					m = getServiceMethod(crudServiceV2.getClass(), "get");
					if (m == null) {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, crudServiceV2.getClass().getName() + "#get",
								"not a method.");
					}
					checkPermissions(m, request);
					validatePrimaryKey(crudServiceV2, pk);
					try {
						serviceLogger.start(m.getName());
						Object result = m.invoke(crudServiceV2, pk);
						serviceLogger.success(m.getName());
						return result;
					} catch (Exception e) {
						// A ServiceException thrown by the service passes through unchanged. Any
						// other failure becomes INVALID_ACTION with that failure's message.
						if (e instanceof InvocationTargetException) {
							Throwable cause = e.getCause();
							if (cause instanceof ServiceException) {
								throw (ServiceException) e.getCause();
							}
						}
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, m.getName(), e.getMessage());
					}
				} else {
					return callGetMethod(m, null, id, request);
				}
			}
		} else {
			if (service instanceof IReadableRestService) {
				if (action == null) {
					Method m = getServiceMethod(service.getClass(), "getAll");
					if (m == null) {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, service.getClass().getName() + "#getAll",
								"not a method.");
					}
					checkPermissions(m, request);
					serviceLogger.start("getAll");
					// The call goes through the interface; the method found by reflection serves
					// only for the permission check.
					Object result = ((IReadableRestService<?, ?>) service).getAll();
					serviceLogger.success("getAll");
					return result;
				} else {
					// try to get subcollection
					Method m = getMethods.get(action);
					return callGetMethod(m, id, action, request);
				}
			} else {
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, (id + "/" + action),
						"failed to map URI to Java object and method");
			}
		}
	}

	/**
	 * Rejects a null method with INVALID_API. A "<name>WithAdditionalParams" entry in the GET map
	 * replaces the method, and permissions are checked on the method that is actually invoked.
	 */
	private Object callGetMethod(Method m, String id, String action, SepHttpRequest request)
			throws de.dorrora.sesam.rest.exceptions.ServiceException {
		if (m == null) {
			throw new OperationNotPossibleException(ONPMessage.INVALID_API, request.getUri());
		}
		String methodName = m.getName() + "WithAdditionalParams";
		Method mwp = getMethods.get(methodName);
		if (mwp != null) {
			m = mwp;
		}
		checkPermissions(m, request);
		Class<?>[] params = m.getParameterTypes();

		try {
			Object result = null;
			if (params.length == 0) {
				serviceLogger.start(m.getName());
				result = m.invoke(service);
				serviceLogger.success(m.getName());
			} else {
				assert params.length > 0;
				Object[] o = new Object[params.length];

				// Arguments are bound by declared type. Request types get the request, String gets
				// the id, and Long gets the parsed id; any other type stays null. For example, id
				// "42" and the signature (Long, ISepHttpRequest) give [42L, request].
				for (int i = 0; i < params.length; i++) {
					Class<?> paramClass = params[i];
					if (ISepHttpRequest.class.isAssignableFrom(paramClass)) {
						o[i] = request;
					} else if (String.class.equals(paramClass)) {
						o[i] = id;
					} else if (Long.class.equals(paramClass)) {
						if (id != null) {
							// A non-numeric id makes parseLong throw, and the catch below reports
							// that as "unknown error".
							o[i] = Long.parseLong(id);
						} else {
							id = null;
						}
					}
				}
				serviceLogger.start(m.getName(), o);
				result = m.invoke(service, o);
				serviceLogger.success(m.getName());
			}
			return result;
		} catch (Exception e) {
			// A ServiceException raised inside the service is logged and rethrown as it is.
			// Everything else is logged and reported as INVALID_ACTION for the action.
			if (e instanceof InvocationTargetException) {
				if (e.getCause() instanceof ServiceException) {
					e = (ServiceException) e.getCause();
				}
			}
			serviceLogger.error(m.getName(), LogGroup.ABORT, ErrorMessages.EXCEPTION, e.getMessage());
			if (e instanceof ServiceException) {
				throw (ServiceException) e;
			} else {
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action, "unknown error");
			}
		}
	}

	/**
	 * Returns the first public method, inherited ones included, whose name matches exactly, or
	 * null. Class.getMethods has no guaranteed order, so with overloads the one chosen is not
	 * fixed.
	 */
	private Method getServiceMethod(Class<?> serviceClass, String name) {
		assert serviceClass != null;
		assert StringUtils.isNotBlank(name);
		for (Method m : serviceClass.getMethods()) {
			if (Strings.CS.equals(name, m.getName())) {
				return m;
			}
		}
		return null;
	}

	@Override
	public Object handlePost(String action, String obj, SepHttpRequest request, FullHttpResponse response)
			throws de.dorrora.sesam.rest.exceptions.ServiceException, IOException {
		// With a blank action, obj names a POST method, the legacy "create", or the key of an
		// object to update. If obj is blank as well, the body is created as a new entity.
		if (StringUtils.isBlank(action)) {
			if (StringUtils.isNotBlank(obj)) {
				// create - check for method with name create
				Method m = postMethods.get(obj);
				if ((m == null)
						&& !Strings.CS.contains(request.getUri(), "/v2/")
						&& Strings.CS.equalsAny(obj, "create")
						&& service instanceof IWritableRestService) {
					m = getServiceMethod(service.getClass(), "create");
				}
				// obj is taken as a key for update only on writable services and only when the
				// service can parse it. Otherwise m stays null and the request is rejected, with
				// the body in the message.
				if (m == null && service instanceof IWritableRestService) {
					// try to load PK if id is passed
					Object pk = ((IWritableRestService<?, ?>) service).pkFromString(obj);
					if (pk != null) { // treat as id only if valid PK is specified
						validatePrimaryKey((IWritableRestService<?, ?>) service, pk);
						m = getServiceMethod(service.getClass(), "update");
					}
				}
				if (m == null) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, obj, request.getBodyAsString());
				}
				// so obj is found, bind parameters and invoke method
				String methodName = m.getName() + "WithAdditionalParams";
				Method mwp = postMethods.get(methodName);
				if (mwp != null) {
					m = mwp;
				}
				checkPermissions(m, request);
				Class<?>[] paramTypes = m.getParameterTypes();
				try {
					// count special params that are not read from the body
					int additionalParamCount = 0;
					for (Class<?> paramClass : paramTypes) {
						if (ISepHttpRequest.class.isAssignableFrom(paramClass)) {
							additionalParamCount++;
						} else if (paramClass.isArray() && UploadedFileItem.class.equals(paramClass.getComponentType())) {
							additionalParamCount++;
						}
					}

					// check for the case that we can map the posted content onto
					// method parameters
					if (paramTypes.length == 0) {
						serviceLogger.start(m.getName());
						Object result = m.invoke(service);
						serviceLogger.success(m.getName());
						return result;
					} else if (paramTypes.length == 1 && List.class.isAssignableFrom(paramTypes[0])) {
						Type[] genericParamTypes = m.getGenericParameterTypes();
						Class<?> paramType = entityClass;
						if (genericParamTypes != null && genericParamTypes.length == 1) {
							Type t = genericParamTypes[0];
							if (t instanceof ParameterizedType) {
								Type[] typeArguments = ((ParameterizedType) t).getActualTypeArguments();
								if (typeArguments != null && typeArguments.length > 0) {
									// we assume that there is only one type argument
									if (typeArguments[0] instanceof Class) {
										paramType = (Class<?>) typeArguments[0];
									}
								}
							}
						}
						List<?> oparam = JsonUtil.readList(request.getBodyAsString(), paramType);
						serviceLogger.start(m.getName());
						Object result = m.invoke(service, oparam);
						serviceLogger.success(m.getName());
						return result;
					} else {
						// else we really need to read the parameters
						// for each parameter read one json value
						List<JsonNode> sparam = request.getParameter();
						// For example, the signature (String, Long, ISepHttpRequest) has three
						// parameters and one counted extra, so at least two JSON values are
						// needed. A single value fails with INVALID_NUMBER_OF_PARAMETERS(3, 1).
						if ((sparam == null) || (sparam.size() + additionalParamCount < paramTypes.length)) { // allow functions to call with some "hidden" parameter
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_NUMBER_OF_PARAMETERS, paramTypes.length,
									(sparam != null) ? sparam.size() : 0);
						}
						Object[] oparam = new Object[paramTypes.length];
						int curParam = 0;
						// curParam moves forward only for parameters read from JSON. For
						// (ISepHttpRequest, String), the String therefore gets JSON value 0.
						for (int i = 0; i < paramTypes.length; i++) {
							Class<?> paramClass = paramTypes[i];
							if (HttpResponse.class.isAssignableFrom(paramClass)) {
								oparam[i] = response;
							} else if (ISepHttpRequest.class.isAssignableFrom(paramClass)) {
								oparam[i] = request;
							} else if (paramClass.isArray() && UploadedFileItem.class.equals(paramClass.getComponentType())) {
								oparam[i] = request.getFiles();
							} else {
								if (sparam.size() >= curParam + 1) {
									// parameter types are matched exactly here
									if (IAclEntity.class.equals(paramTypes[i])) {
										// An IAclEntity parameter is built by getAclEntityInstance
										// from the current JSON value, the following value if
										// there is one, and entityClass.
										oparam[i] = getAclEntityInstance(sparam.get(curParam),
												((i < paramTypes.length) && ((curParam + 1) < sparam.size())) ? sparam.get(curParam + 1) : null, entityClass);
									} else if (IEntity.class.equals(paramTypes[i]) && entityClass != null) {
										oparam[i] = JsonUtil.read(sparam.get(curParam), entityClass);
									} else if ((("delete").equals(m.getName())) && service instanceof IReadableRestService) {
										String value = null;
										try {
											value = JsonUtil.read(sparam.get(curParam), String.class);
										} catch (IOException e) {/* no string */}
										if (StringUtils.isNotBlank(value)) {
											Object pk = ((IReadableRestService<?, ?>) service).pkFromString(value);
											if ((pk != null) && pk.getClass().equals(paramTypes[i])) {
												validatePrimaryKey((IReadableRestService<?, ?>) service, pk);
												oparam[i] = pk;
											}
										}
										if (oparam[i] == null) {
											try {
												oparam[i] = JsonUtil.read(sparam.get(curParam), paramClass);
											} catch (IOException e) {/* no object */}
											if (oparam[i] == null) {
												throw new ObjectNotFoundException(transformServiceName(service.getClass().getSimpleName()), value);
											}
										}
									} else {
										oparam[i] = JsonUtil.read(sparam.get(curParam), paramClass);
									}
									curParam++;
								} else {
									// Only getInfo may leave out a trailing Boolean, which is then
									// passed as null. Every other missing value fails with
									// PARAMETER_MISSING.
									if ((("getInfo").equals(m.getName())) && (i + 1 == paramTypes.length) && (Boolean.class.equals(paramClass))) {
										oparam[i] = null;
									} else {
										throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
									}
								}
							}
						}

						// The login variant is logged without its arguments, so its parameter
						// values never reach the log; the name comparison ignores case.
						if (Strings.CI.equals(m.getName(), "loginWithAdditionalParams")) {
							serviceLogger.start(m.getName());
						} else {
							serviceLogger.start(m.getName(), oparam);
						}
						Object result = m.invoke(service, oparam);

						serviceLogger.success(m.getName());
						return result;
					}
				} catch (JsonMappingException | JsonParseException me) {
					serviceLogger.error(m.getName(), me);
					me.printStackTrace();
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, (obj + "/" + action), me.getMessage(),
							request.getBodyAsString());
				} catch (InvocationTargetException ite) {
					// A ServiceException raised by the service is rethrown unchanged. An
					// AuthenticationException is not logged as an abort.
					if (ite.getCause() instanceof ServiceException) {
						Throwable cause = ite.getCause();
						if (!(cause instanceof AuthenticationException)) {
							serviceLogger.error(m.getName(), LogGroup.ABORT, ErrorMessages.EXCEPTION, null, cause.getMessage());
						}
						assert cause instanceof ServiceException;
						throw (ServiceException) cause;
					} else {
						serviceLogger.error(m.getName(), ite);
						// Other failures are converted by handleException, and its result is
						// thrown.
						throw handleException(ite);
					}
				} catch (ServiceException se) {
					serviceLogger.error(m.getName(), se);
					throw se;
				} catch (Exception e) {
					serviceLogger.error(m.getName(), e);
					throw handleException(e);
				}
			} else {
				// The body is decoded as entityClass and created through the interface only if it
				// is an IEntity. Otherwise null is returned and nothing is created.
				if ((service instanceof IWritableRestService) && entityClass != null) {
					Object result = null;
					Object pojo = request.getBody(entityClass);
					if (pojo instanceof IEntity) {
						serviceLogger.start("create", pojo);
						Method m = getServiceMethod(service.getClass(), "create");
						if (m == null) {
							throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, service.getClass().getName() + "#create",
									"not a method.");
						}
						checkPermissions(m, request);
						result = ((IWritableRestService) service).create((IEntity) pojo);
						serviceLogger.success("create");
					}
					return result;
				} else {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, (obj + "/" + action),
							"failed to map URI to Java object and method");
				}
			}
		} else {
			// A non-blank action must name a POST method, with a "WithAdditionalParams" variant
			// preferred. obj then has to be a key of an existing object.
			Method m = postMethods.get(action);
			if (m == null) {
				// method not found
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action, "not a method");
			}

			String methodName = m.getName() + "WithAdditionalParams";
			Method mwp = postMethods.get(methodName);
			if (mwp != null) {
				m = mwp;
			}

			checkPermissions(m, request);

			// re-construct parameter list from JSON to java list
			Class<?>[] params = m.getParameterTypes();
			try {
				Object result = null;
				if (params.length == 0) {
					serviceLogger.start(m.getName());
					result = m.invoke(service);
					serviceLogger.success(m.getName());
				} else {
					// Methods with parameters are supported here only on readable services,
					// because the object addressed by obj is loaded with get(pk) and passed in.
					if (service instanceof IReadableRestService) {
						assert params.length > 0;

						// read object
						Object pk = ((IReadableRestService<?, ?>) service).pkFromString(obj);
						if (pk == null) {
							// invalid name or id specified
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "id", obj);
						}
						validatePrimaryKey((IReadableRestService<?, ?>) service, pk);
						Object baseObj = ((IReadableRestService) service).get(pk);

						List<JsonNode> sparam = request.getParameter();
						if (sparam == null) {
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
						}

						// parameter object is the object itself, both additional and the parsed parameters
						Object[] o = new Object[params.length];

						// for each parameter read one json value
						int si = 0;
						// A parameter of the entity class gets the loaded object. Request types
						// get the request, and String or Long gets the key when the key has that
						// type. A List reads the next JSON value as a list, and any other type
						// decodes the next JSON value. For example, (Entity, List<String>) with
						// parameters [["a","b"]] gives [baseObj, ["a","b"]].
						for (int i = 0; i < params.length; i++) {
							// assign parameters
							Class<?> paramClass = params[i];
							if (paramClass != null && paramClass.equals(entityClass)) {
								// the object addressed by the pk
								o[i] = baseObj;
							} else if (ISepHttpRequest.class.isAssignableFrom(paramClass)) {
								o[i] = request;
							} else if (String.class.equals(paramClass) && pk instanceof String) {
								// additional String parameter
								o[i] = pk;
							} else if (Long.class.equals(paramClass) && pk instanceof Long) {
								// additional Long parameter
								o[i] = pk;
							} else if (List.class.isAssignableFrom(paramClass)) {
								// check if type is list, and read a list from json
								Type[] genericParamTypes = m.getGenericParameterTypes();
								// The element type is taken from the type argument of this
								// declared parameter.
								Type gType = genericParamTypes[i];
								// The element type comes from this parameter's own type argument
								// and defaults to entityClass. If the method has exactly one
								// parameter, the first generic parameter type is checked again in
								// the block below.
								Class<?> paramType = entityClass;
								if (gType instanceof ParameterizedType && ((ParameterizedType) gType).getActualTypeArguments()[0] instanceof Class) {
									paramType = (Class<?>) ((ParameterizedType) gType).getActualTypeArguments()[0];
								}
								if (genericParamTypes != null && genericParamTypes.length == 1) {
									Type t = genericParamTypes[0];
									if (t instanceof ParameterizedType) {
										Type[] typeArguments = ((ParameterizedType) t).getActualTypeArguments();
										if (typeArguments != null && typeArguments.length > 0) {
											// we assume that there is only one type argument
											if (typeArguments[0] instanceof Class) {
												paramType = (Class<?>) typeArguments[0];
											}
										}
									}
								}
								if (paramType != null) {
									o[i] = JsonUtil.readList(JsonUtil.toString(sparam.get(si++)), paramType);
								}
							} else {
								// read as generic parameter
								if (sparam.size() < i) {
									// not enough parameters
									throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
								}
								o[i] = JsonUtil.read(sparam.get(si++), params[i]);
							}
						}
						// Calls to send on the MailerService are logged without arguments.
						serviceLogger.start(m.getName(), (service instanceof MailerService && Strings.CS.equals("send", m.getName())) ? null : o);
						result = m.invoke(service, o);
						serviceLogger.success(m.getName());
					} else {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, (obj + "/" + action),
								"failed to map URI to Java object and method");
					}
				}
				return result;

			} catch (Exception e) {
				throw handleException(e);
			}
		}
	}

	/**
	 * Accepts only URIs that contain "/v2/", ignoring case. It calls deleteByNameOrId, taken from
	 * the DELETE map or else found by name, with the raw id string as its only argument.
	 */
	@Override
	public Object handleDelete(final String id, final SepHttpRequest request, final FullHttpResponse response) throws ServiceException {
		if (!Strings.CI.contains(request.getUri(), "/v2/")) {
			throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, service.getClass().getName() + "#delete",
					"Action is supported only by V2 REST API");
		}
		Method m = deleteMethods.get("deleteByNameOrId");
		if (m == null) {
			m = getServiceMethod(service.getClass(), "deleteByNameOrId");
		}
		if (m == null) {
			throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, service.getClass().getName() + "#delete",
					"Action is not implemented");
		}
		// The blank-id check comes after the method lookup, so a service without the method
		// reports "not implemented" even for an empty id.
		if (StringUtils.isBlank(id)) {
			throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, service.getClass().getName() + "#delete",
					"ID or NAME for action is NULL");
		}
		try {
			// Permissions are checked inside the try, so a ServiceException raised by the check is
			// logged and rethrown by the handler below.
			checkPermissions(m, request);
			if (service instanceof IReadableRestService) {
				// The raw id string is validated, not a parsed key, because deleteByNameOrId
				// receives the name or id as it was given.
				validatePrimaryKey((IReadableRestService<?, ?>) service, (Object) id);
			}
			serviceLogger.start(m.getName());
			Object result = m.invoke(service, (Object) id);
			serviceLogger.success(m.getName());
			return result;
		} catch (InvocationTargetException ite) {
			// As in handlePost, a ServiceException raised by the service is rethrown unchanged,
			// and an AuthenticationException is not logged as an abort.
			if (ite.getCause() instanceof ServiceException) {
				Throwable cause = ite.getCause();
				if (!(cause instanceof AuthenticationException)) {
					serviceLogger.error(m.getName(), LogGroup.ABORT, ErrorMessages.EXCEPTION, null, cause.getMessage());
				}
				assert cause instanceof ServiceException;
				throw (ServiceException) cause;
			} else {
				serviceLogger.error(m.getName(), ite);
				throw handleException(ite);
			}
		} catch (ServiceException se) {
			serviceLogger.error(m.getName(), se);
			throw se;
		} catch (Exception e) {
			serviceLogger.error(m.getName(), e);
			throw handleException(e);
		}
	}
}
