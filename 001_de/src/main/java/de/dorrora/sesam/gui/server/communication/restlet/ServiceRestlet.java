/*
 * Publishes any Spring bean whose class carries RestDao as REST calls, without key, list or
 * persist handling. The constructor sorts RestMethod-annotated public methods into GET and POST
 * tables, keyed by alias or name. handleGet passes the id string as the only argument. handlePost
 * builds arguments from JSON parameters and uploaded files. Each call checks the caller's
 * authorities before invoking the method on the bean.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.RestletMessages;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.exception.AuthenticationException;
import de.dorrora.sesam.restapi.exception.AuthenticationException.AuthMessage;
import de.dorrora.sesam.restapi.exception.AuthorityException;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.restapi.exception.ServiceException;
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

import org.apache.commons.fileupload.FileItem;
import org.restlet.Request;
import org.springframework.security.core.context.SecurityContextHolder;

public class ServiceRestlet extends BaseRestlet {
	private ContextLogger logger = new ContextLogger(ServiceRestlet.class, SesamComponent.RESTAPI);
	/**
	 * Bean fetched from Spring in the constructor; all reflective invokes target it.
	 */
	private Object service;
	protected Class<?> serviceClass;
	protected String restletName = null;

	/**
	 * Methods with no parameters or isGet set, keyed by alias or method name; a later duplicate
	 * key replaces an earlier one.
	 */
	public HashMap<String, Method> getMethods = new HashMap<String, Method>();
	public HashMap<String, Method> postMethods = new HashMap<String, Method>();

	protected boolean skipRights = false;

	/**
	 * Unlike a DAO restlet, only the alias is read from RestDao; readonly, filter, persist and
	 * detail settings are ignored.
	 */
	public ServiceRestlet(Class<?> eclazz, boolean skipRights) throws ClassNotFoundException {
		this.skipRights = skipRights;
		serviceClass = eclazz;
		service = SpringUtils.getBean(serviceClass);
		RestDao ann = serviceClass.getAnnotation(RestDao.class);
		if (ann == null)
			throw new ClassNotFoundException(eclazz.getCanonicalName() + " is not a viable rest service!");
		restletName = ann.alias();

		// Example: class ReportService with an empty alias gives restletName "reportService".
		if (restletName == null || restletName.length() == 0) {
			restletName = eclazz.getSimpleName();
			restletName = Character.toLowerCase(restletName.charAt(0)) + restletName.substring(1);
		}
		try {
			for (Method m : serviceClass.getMethods()) {

				RestMethod rm = m.getAnnotation(RestMethod.class);
				if (rm != null) {
					String methodName = rm.alias();
					if (methodName == null || methodName.length() == 0)
						methodName = m.getName();
					Class<?>[] params = m.getParameterTypes();
					if (params.length == 0)
						getMethods.put(methodName, m);
					else if (rm.isGet())
						getMethods.put(methodName, m);
					else
						postMethods.put(methodName, m);

				}
			}
		} catch (Exception e) {
			// A scanning failure is only printed; the tables keep whatever was filled so far.
			e.printStackTrace();
		}
	}

	public ServiceRestlet() {}

	@SuppressWarnings("unchecked")
	@Override
	public Object handleGet(final String action, final String id, final Request request) throws ServiceException, IOException {
		final String METHOD = "handleGet";
		if (id != null) {
			if (action != null) {
				final Method m = getMethods.get(action);
				if (m==null) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action, "method not found in GET list" );
				checkPermissions(m);
				logger.info(METHOD, RestletMessages.METHOD, restletName, action);
				return callMethod(m, id, action);

			} else {
				Method m = getMethods.get(id);
				return callMethod(m, null, id);
			}
		} else {
			return null;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object callMethod(final Method m, final String id, final String action) throws ServiceException {
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length == 0)
				return m.invoke(service);
			if (params.length == 1 && id != null)
				return m.invoke(service, (Object) (params[0] == String.class ? id : JsonUtil.read(id, params[0])));
		} catch (Exception e) {
			if (e instanceof ServiceException)
				throw (ServiceException)e;
			// Unwraps reflection's InvocationTargetException so a ServiceException from the
			// service reaches the caller unchanged.
			if (e instanceof InvocationTargetException) {
				if (((InvocationTargetException) e).getCause() instanceof ServiceException) {
					throw (ServiceException)((InvocationTargetException) e).getCause();
				}
			}
			e.printStackTrace();
		}
		throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object handlePost(final String action, final String obj, final String jsonText, final Request request, final FileItem[] files)
			throws ServiceException, IOException {
		if (action==null) {
			if (obj!=null) {
				Method m = postMethods.get(obj);
				if (m==null) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, obj, jsonText);
				}
				checkPermissions(m);
				Class<?>[] params = m.getParameterTypes();
				try {
					if (params.length==0)
						return m.invoke(service);
					List<String> sparam = FunctionParser.getParameter(jsonText);
					// One fewer JSON parameter than declared parameters is accepted, leaving room
					// for a FileItem[] parameter. Example: (String, FileItem[]) with list
					// ["\"a\""] passes, since 1+1 >= 2, and yields {"a", files}.
					if (sparam==null || sparam.size()+1<params.length)
						throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
					Object[] oparam = new Object[params.length];
					// curParam advances only for JSON-read parameters, so file parameters do not
					// consume list elements.
					int curParam = 0;
					for (int i=0;i<params.length;i++) {
						Class<?> paramClass = params[i];

						// uploaded files are passed directly instead of being read from the JSON parameters
						if (paramClass.isArray() && paramClass.getComponentType() == FileItem.class) {
							oparam[i] = files;
						} else {
							oparam[i] = JsonUtil.read(sparam.get(curParam++), paramClass);
						}
					}

					return m.invoke(service, oparam);
				} catch (JsonMappingException me) {
					me.printStackTrace();
					throw new IllegalParameterException(IPEMessage.UNABLE_TO_PARSE, me.getPathReference());
				} catch (InvocationTargetException ite) {
					if (ite.getCause() instanceof ServiceException) {
						throw (ServiceException)ite.getCause();
					}
					ite.printStackTrace();
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
				} catch (ServiceException se) {
					throw se;
				} catch (JsonParseException jpe) {
					throw new IllegalParameterException(IPEMessage.UNABLE_TO_PARSE, jpe.getLocalizedMessage());
				} catch (Exception e) {
					e.printStackTrace();
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
				}
			} else {
				// With neither action nor obj there is nothing to call, because services have no
				// persist route.
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION);
			}
		}

		// obj plays no part in this route; every parameter is read from the JSON list in order.
		Method m = postMethods.get(action);
		if (m==null) {
			throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
		}
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length==0)
				return m.invoke(service);
			List<String> sparam = FunctionParser.getParameter(jsonText);
			if (sparam==null)
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
			Object[] oparam = new Object[params.length];

			for (int i=0, si=0;i<params.length;i++) {
				if (sparam.size()<i)
					throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);

				oparam[i] = JsonUtil.read(sparam.get(si++),params[i]);
			}
			return m.invoke(service, oparam);
		} catch (Exception e) {
			if (e instanceof ServiceException)
				throw (ServiceException)e;
			if (e.getCause() instanceof ServiceException) {
				throw (ServiceException)e.getCause();
			}
			e.printStackTrace();
			throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action, e.getMessage());
		}
	}

	/**
	 * Passes when skipRights is set or the authenticated session holds any of the method's
	 * permission names. Otherwise it throws AuthorityException, or AuthenticationException when
	 * there is no authenticated session.
	 */
	protected void checkPermissions(Method m) throws ServiceException {
		if (skipRights)
			return;
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session!=null && session.isAuthenticated()) {
			List<String> perms = getPermissions(m);
			if (session.hasAnyAuthority(perms)) return;
			throw new AuthorityException(perms.toArray(new String[1]));
		} else {
			throw new AuthenticationException(AuthMessage.NOT_LOGGED_IN);
		}
	}

	/**
	 * The default name uses the service class rather than an entity. Example: ReportService with
	 * method export and no roles gives "REPORTSERVICE_EXPORT".
	 */
	private List<String> getPermissions(Method m) {
		ArrayList<String> perms = new ArrayList<String>();
		RestMethod ann = m.getAnnotation(RestMethod.class);
		if (ann==null) throw new RuntimeException("Invalid method use: " + m.getName());
		if (ann.roles()!=null && ann.roles().length>0) {
			for (String r : ann.roles()) {
				perms.add(r.toUpperCase());
			}
		} else {
			perms.add(  serviceClass.getSimpleName().toUpperCase() + "_" + m.getName().toUpperCase());
		}
		return perms;
	}
	/**
	 * Union over both tables, so a name shared by several methods appears once.
	 */
	public Set<String> findPermissions() {
		Set<String> perms = new HashSet<String>();
		for (Method m : getMethods.values())
			perms.addAll(getPermissions(m));
		for (Method m : postMethods.values())
			perms.addAll(getPermissions(m));
		return perms;
	}

	public String getRestletName() {
		return restletName;
	}
	@Override
	protected ContextLogger logger() {
		return logger;
	}
}
