/*
 * Exposes the RestMethod-annotated public methods of a Spring bean as GET and POST actions, which
 * are dispatched by name through reflection. The constructor fetches the bean and reads the
 * RestDao annotation for the restlet name and description. It then files each annotated method
 * under getMethods, postMethods or both. handleGet and handlePost look up the method by action
 * name and run checkPermissions. They then build the arguments from the id or the JSON request
 * parameters and invoke the method on the single shared service instance, logging start, success
 * or error through serviceLogger. A ServiceException thrown by the target reaches the caller
 * unchanged; other failures become OperationNotPossibleException or IllegalParameterException.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.RestletMessages;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.model.dto.UploadedFileItem;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InsufficientPermissionsException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.util.ContextLoggable;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class ServiceRestlet extends BaseRestlet {

	/**
	 * Logs the restlet's own messages and is the fallback for serviceLogger.
	 */
	private ContextLogger logger = new ContextLogger(ServiceRestlet.class, SesamComponent.RESTAPI);

	protected Class<?> serviceClass;
	/**
	 * The one bean instance that every reflective call runs on, shared by all requests.
	 */
	private Object service;

	/**
	 * Name used to address this restlet: the RestDao alias, or else the class simple name with its
	 * first letter lowercased, so UserService becomes userService.
	 */
	protected String restletName = null;

	/**
	 * Keyed by the RestMethod alias or, if that is empty, the Java method name. If two methods
	 * share a name, the later put wins, and the order of Class.getMethods() is unspecified.
	 */
	public HashMap<String, Method> getMethods = new HashMap<String, Method>();
	public HashMap<String, Method> postMethods = new HashMap<String, Method>();
	private String description;

	/**
	 * Comes from the bean when it is ContextLoggable and returns non-null, otherwise it is logger.
	 */
	private ContextLogger serviceLogger;

	/**
	 * The bean is fetched and the logger chosen before the RestDao check, so a class without
	 * RestDao is still looked up in Spring before it is rejected.
	 */
	public ServiceRestlet(Class<?> eclazz) throws ClassNotFoundException {
		this.serviceClass = eclazz;
		service = SpringUtils.getBean(serviceClass);
		if(service instanceof ContextLoggable) {
			serviceLogger = ((ContextLoggable)service).logger();
		}
		if(serviceLogger == null) {
			serviceLogger = logger;
		}
		RestDao ann = (RestDao)serviceClass.getAnnotation(RestDao.class);
		if(ann == null) {
			throw new ClassNotFoundException(eclazz.getCanonicalName() + " is not a viable rest service!");
		}
		description = ann.description();

		this.restletName = ann.alias();
		if(restletName == null || restletName.length() == 0) {
			restletName = eclazz.getSimpleName();
			restletName = Character.toLowerCase(restletName.charAt(0))+restletName.substring(1);
		}
		try {
			// Class.getMethods() returns public methods only, inherited ones included.
			for(Method m : serviceClass.getMethods()) {
				RestMethod rm = (RestMethod)m.getAnnotation(RestMethod.class);
				if(rm != null) {
					String methodName = rm.alias();
					if(methodName == null || methodName.length() == 0) {
						methodName = m.getName();
					}

					// Routing: no parameters goes to GET only; allowGetWithNull goes to both maps;
					// isGet with parameters goes to GET only; anything else goes to POST only.
					Class<?>[] params = m.getParameterTypes();
					if(params.length == 0) {
						getMethods.put(methodName, m);
					} else if (rm.allowGetWithNull()) {
						getMethods.put(methodName, m);
						postMethods.put(methodName, m);
					} else if (rm.isGet()) {
						getMethods.put(methodName, m);
					} else {
						postMethods.put(methodName, m);
					}
				}
			}
		} catch (Exception e) {
			// A failure here is printed and swallowed, so the maps keep only what was registered
			// before it.
			e.printStackTrace();
		}
	}

	/**
	 * Leaves serviceClass, service, the maps' contents and serviceLogger unset.
	 */
	public ServiceRestlet() {
		super();
	}

	@Override
	public Object handleGet(String action, String id, SepHttpRequest request) throws ServiceException, IOException {
		String METHOD = "handleGet";

		if(id != null) {
			if (action != null) {
					// Example: action find with id 42 invokes the GET method find, with 42 passed
					// as a String or parsed to a Long.
					Method m = getMethods.get(action);
					if(m == null) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action,"method not found in GET list");
					}
					checkPermissions(m);
					logger.info("handleGet", RestletMessages.METHOD, restletName, action);
					return callMethod(m, id, action);
			} else {
				Method m = getMethods.get(id);
				if(m == null) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, id);
				}
				// Passes a null id: a String parameter receives null, and a Long parameter makes
				// parseLong fail, which ends in INVALID_ACTION.
				return callMethod(m, null, id);
			}
		}
		return null;
	}

	/**
	 * The argument shape follows the parameter list: none; a single String getting the id as is; a
	 * single Long getting the parsed id; or, for allowGetWithNull, one null per parameter. Only
	 * the boxed Long matches, not primitive long. Any other shape, or a swallowed non-service
	 * failure, falls through to the INVALID_ACTION throw at the end.
	 */
	private Object callMethod(Method m, String id, String action) throws ServiceException {
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		Object o;
		try {
			if(params.length == 0) {
				serviceLogger.start(m.getName());
				o = m.invoke(service);
				serviceLogger.success(m.getName());
				return o;
			}
			if(params.length == 1 && m.getParameterTypes()[0] == String.class) {
				serviceLogger.start(m.getName());
				o = m.invoke(service, id);
				serviceLogger.success(m.getName());
				return o;
			}
			if(params.length == 1 && m.getParameterTypes()[0] == Long.class) {
				serviceLogger.start(m.getName());
				// Example: id "42" becomes 42L. A non-numeric id throws NumberFormatException,
				// which is caught below and reported as INVALID_ACTION.
				o = m.invoke(service, Long.parseLong(id));
				serviceLogger.success(m.getName());
				return o;
			}
			// default
			RestMethod rm = (RestMethod)m.getAnnotation(RestMethod.class);
			if(rm != null) {
				if(rm.allowGetWithNull()) {
					Object[] o2 = new Object[params.length];
					serviceLogger.start(m.getName(), o2);
					o = m.invoke(service, o2);
					serviceLogger.success(m.getName());
					return o;
				}
			}
		} catch(Exception e) {
			serviceLogger.error(m.getName(), e);
			// Reflection wraps what the target throws in InvocationTargetException, so the cause
			// is unwrapped to let the service's own ServiceException reach the caller.
			if(e instanceof ServiceException) {
				throw (ServiceException)e;
			} else if(e instanceof InvocationTargetException && ((InvocationTargetException)e).getCause() instanceof ServiceException) {
				throw (ServiceException)((InvocationTargetException)e).getCause();
			}
			e.printStackTrace();
		}
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
	}

	@Override
	public Object handlePost(String action, String obj, SepHttpRequest request) throws ServiceException, IOException {

		if(action == null) {
			if(obj != null) {
				Method m = postMethods.get(obj);
				if(m != null) {
					checkPermissions(m);
					Class<?>[] params = m.getParameterTypes();

					try {
						if(params.length == 0) {
							serviceLogger.start(m.getName());
							Object o = m.invoke(service);
							serviceLogger.success(m.getName());
							return o;
						}
						Object o;
						List<JsonNode> sparam = request.getParameter();
						// Allows one JSON entry fewer than Java parameters, leaving room for a
						// file array. Example: (String, UploadedFileItem[]) with 1 entry passes
						// (1+1 < 2 is false), while 2 parameters with 0 entries fail.
						if(sparam == null || sparam.size()+1 < params.length) {
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
						}
						Object[] oparam = new Object[params.length];
						int curParam = 0;
						// curParam advances only for JSON-read parameters, so with
						// (UploadedFileItem[], Foo) the Foo is read from entry 0.
						for(int i = 0; i < params.length; i++) {
							Class<?> paramClass = params[i];
							if(paramClass.isArray() && paramClass.getComponentType() == UploadedFileItem.class) {
								oparam[i] = request.getFiles();
							} else {
								oparam[i] = JsonUtil.read(sparam.get(curParam++), paramClass);
							}
						}
						serviceLogger.start(m.getName(), oparam);
						o = m.invoke(service, oparam);
						serviceLogger.success(m.getName());
						return o;
					} catch(JsonMappingException me) {
						serviceLogger.error(m.getName(), me);
						me.printStackTrace();
						// The raw request body is added to the error to show what failed to map.
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, obj+"/"+action, me.getMessage(), request.getBodyAsString());
					} catch (InvocationTargetException ite) {
						if(ite.getCause() instanceof ServiceException) {
							serviceLogger.error(m.getName(), ite.getCause());
							throw(ServiceException)ite.getCause();
						} else {
							serviceLogger.error(m.getName(), ite);
							ite.printStackTrace();
							throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
						}
					} catch (ServiceException se) {
						serviceLogger.error(m.getName(), se);
						throw se;
					} catch (JsonParseException jpe) {
						serviceLogger.error(m.getName(), jpe);
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, obj+"/"+action, jpe.getMessage(), request.getBodyAsString());
					} catch(Exception e) {
						serviceLogger.error(m.getName(), e);
						e.printStackTrace();
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
					}
				} else {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, obj, request.getBodyAsString());
				}
			}
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION);
		}
		// Shape with an explicit action name.
		Method m = postMethods.get(action);
		if(m == null) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
		}
		checkPermissions(m);

		Class<?>[] params = m.getParameterTypes();
		try {
			if(params.length == 0) {
				serviceLogger.start(m.getName());
				Object o = m.invoke(service);
				serviceLogger.success(m.getName());
				return o;
			}
			Object o;
			List<JsonNode> sparam = request.getParameter();
			if(sparam == null) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
			}
			Object[] oparam = new Object[params.length];
			int si = 0;
			for(int i = 0; i < params.length; i ++) {
				// Because si always equals i, parameter i reads entry i. Too few entries gives
				// PARAMETER_MISSING, and extra entries are ignored.
				if(sparam.size() <= i) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
				}
				oparam[i] = JsonUtil.read(sparam.get(si++), params[i]);
			}
			serviceLogger.start(m.getName(), oparam);
			o = m.invoke(service, oparam);
			serviceLogger.success(m.getName());
			return o;
		} catch (Exception e) {
			if(e instanceof ServiceException) {
				serviceLogger.error(m.getName(), e);
				throw (ServiceException)e;
			} else if (e.getCause() instanceof ServiceException ) {
				serviceLogger.error(m.getName(), e.getCause());
				throw (ServiceException) e.getCause();
			} else {
				serviceLogger.error(m.getName(), e);
				e.printStackTrace();
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action , e.getMessage());
			}
		}
	}

	/**
	 * Checks in order: the global skip flag, then a logged-in session, then roles. Roles are
	 * checked only when RestMethod lists some and the session does not skip rights. Access is
	 * granted if any authority, uppercased, is in the uppercased role list: roles {admin} and
	 * authority Admin both give ADMIN. A method without roles needs only a login.
	 */
	protected void checkPermissions(Method m) throws ServiceException{
		if (LoginService.isSkipRights()){
			return;
		}
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if(session == null ||!session.isAuthenticated()) {
			throw new AuthenticationException(AuthenticationException.AuthMessage.NOT_LOGGED_IN);
		}
		RestMethod rm = m.getAnnotation(RestMethod.class);
		if(rm != null && rm.roles() != null && rm.roles().length > 0 && !session.isSkipRights()) {
			List<String> perms = getPermissions(m);
			if(session.getAuthorities() != null) {
				for(GrantedAuthority a : session.getAuthorities()) {
					if(a != null && a.getAuthority() != null && perms.contains(a.getAuthority().toUpperCase())) {
						return;
					}
				}
			}
			throw new InsufficientPermissionsException(restletName + "/" + m.getName());
		}
	}

	/**
	 * Throws if the method has no RestMethod. When no roles are listed, it builds CLASS_METHOD, so
	 * UserService.delete gives USERSERVICE_DELETE.
	 */
	private List<String> getPermissions(Method m) {
		List<String> perms = new ArrayList<String>();
		RestMethod ann = m.getAnnotation(RestMethod.class);
		if(ann == null) {
			throw new RuntimeException("Invalid method use: " + m.getName());
		}
		else {
			if(ann.roles() != null && ann.roles().length > 0) {
				for(String r : ann.roles()) {
					perms.add(r.toUpperCase());
				}
			} else {
				perms.add(serviceClass.getSimpleName().toUpperCase()+"_"+m.getName().toUpperCase());
			}
		}
		return perms;
	}

	/**
	 * The union over both maps; the set collapses methods that are registered in both and
	 * duplicate role names.
	 */
	public Set<String> findPermissions() {
		Set<String> perms = new HashSet<String>();
		for(Method m : getMethods.values()) {
			perms.addAll(getPermissions(m));
		}
		for(Method m : postMethods.values()) {
			perms.addAll(getPermissions(m));
		}
		return perms;
	}

	public String getRestletName() {
		return restletName;
	}

	@Override
	protected ContextLogger logger() {
		return logger;
	}

	@Override
	public String getDescription() {
		return description;
	}

}
