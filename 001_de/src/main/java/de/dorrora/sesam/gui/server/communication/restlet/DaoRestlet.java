/*
 * Publishes a Spring-managed DAO bean over REST by using reflection. The constructor reads the
 * RestDao annotation on the DAO class. It then sorts every public RestMethod-annotated method into
 * a GET table or a POST table, keyed by alias or method name. handleGet and handlePost look up the
 * requested action in those tables and check the caller's authorities. They then turn the id
 * string or the JSON parameters into arguments and invoke the method on the bean. When no action
 * is named, GET returns one entry by key, or the full list or filter result, and POST persists an
 * entity parsed from the body.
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
import de.dorrora.sesam.restapi.dao.GenericSimpleDao;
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

/**
 * T is the entity type and PK its primary key type, both as reported by the DAO bean.
 */
public class DaoRestlet<T, PK> extends BaseRestlet {
	private ContextLogger logger = new ContextLogger(DaoRestlet.class, SesamComponent.RESTAPI);
	/**
	 * Bean fetched from Spring in the constructor; every reflective invoke targets it.
	 */
	private GenericSimpleDao<T, PK> dao;
	protected Class<?> daoClass;
	/**
	 * Starts as the DAO's entity class but becomes the first parameter type of the annotated
	 * persist method when one is named; used to parse POST bodies, match entity-typed parameters
	 * and build default permission names.
	 */
	protected Class<T> entityClass;
	/**
	 * Void.class counts as no filter class.
	 */
	protected Class<?> filterClass;
	private Class<?> keyClass;
	protected String restletName = null;
	protected boolean isReadOnly;

	/**
	 * Keyed by RestMethod alias, or method name when the alias is empty; holds methods with no
	 * parameters or with isGet set.
	 */
	public HashMap<String, Method> getMethods = new HashMap<String, Method>();
	/**
	 * Methods that have parameters and isGet unset; a later method with the same key replaces an
	 * earlier one.
	 */
	public HashMap<String, Method> postMethods = new HashMap<String, Method>();

	/**
	 * When true, checkPermissions returns without consulting the security context.
	 */
	protected boolean skipRights = false;


	/**
	 * Method named by the annotation's detailMethod, used by GET with a bare key; null when no
	 * method has that name.
	 */
	protected Method detailMethod = null;
	protected Method persistMethod = null;

	/**
	 * When true, GET without an id calls dao.filter(null) instead of dao.getAll().
	 */
	protected boolean forceFilter = false;

	/**
	 * Fetches the bean before checking the annotation, so a class without RestDao fails only after
	 * the bean lookup.
	 */
	@SuppressWarnings("unchecked")
	public DaoRestlet(Class<GenericSimpleDao<T, PK>> eclazz, boolean skipRights) throws ClassNotFoundException {
		this.skipRights = skipRights;
		daoClass = eclazz;
		dao = (GenericSimpleDao<T, PK>) SpringUtils.getBean(daoClass);
		keyClass = dao.getKeyClass();
		entityClass = dao.getEntityClass();
		RestDao ann = daoClass.getAnnotation(RestDao.class);
		if (ann == null)
			throw new ClassNotFoundException(eclazz.getCanonicalName() + " is not a viable restDao!");
		isReadOnly = ann.readonly();
		restletName = ann.alias();
		filterClass = ann.useFilterInsteadOfList();
		if (filterClass != null && filterClass != Void.class)
			forceFilter = true;
		for (Method m : daoClass.getMethods()) {
			// The persist name is matched only when non-empty; with several overloads, the last
			// match in getMethods() order wins and sets entityClass.
			if (ann.persistMethod().length() > 0 && m.getName().equals(ann.persistMethod())) {
				persistMethod = m;
				entityClass = (Class<T>) m.getParameterTypes()[0];
			}
			if (m.getName().equals(ann.detailMethod())) {
				detailMethod = m;
			}
		}

		// Example: class ArticleDao with an empty alias gives restletName "articleDao".
		if (restletName == null || restletName.length() == 0) {
			restletName = eclazz.getSimpleName();
			restletName = Character.toLowerCase(restletName.charAt(0)) + restletName.substring(1);
		}
		try {
			// A method with no parameters always goes to GET, whatever isGet says.
			for (Method m : daoClass.getMethods()) {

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
			// A scanning failure is only printed; the restlet keeps whatever tables were filled so
			// far.
			e.printStackTrace();
		}
	}

	/**
	 * Leaves dao and the class fields null and both tables empty.
	 */
	public DaoRestlet() {}

	/**
	 * Routes on which inputs are present: with both id and action, the named GET method is called
	 * with id as key; with id only, id is first tried as a method name, then as a key for
	 * detailMethod; with neither, the list or filter result is returned.
	 */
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
				// A GET method whose name equals the id takes precedence, so id "getAll" calls
				// getAll rather than loading an entry.
				Method m = getMethods.get(id);
				if (m == null) {
					logger.info(METHOD, RestletMessages.GET_ENTRY, restletName, id);
					PK pk = (PK) dao.pkFromString(id);
					if (pk == null) {
						throw new IllegalParameterException(IPEMessage.INVALID_VALUE,"id",id);
					}
					m = detailMethod;
					if (m == null) {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
					}
					checkPermissions(m);
					try {
						// Any failure here, including a ServiceException thrown inside the DAO and
						// wrapped by reflection, is reported as INVALID_ACTION.
						return m.invoke(dao, pk);
					} catch (Exception e) {
						e.printStackTrace();
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,m.getName());
					}
				} else {
					return callMethod(m, null, id);
				}
			}
		} else {
			logger.info(METHOD, RestletMessages.GET_ALL, restletName);
			Method m = null;
			// The Method found here serves only the permission check; the call itself goes
			// straight to the dao.
			if (forceFilter)
				m = getMethod(daoClass, "filter"); //$NON-NLS-1$
			else
				m = getMethod(daoClass, "getAll"); //$NON-NLS-1$
			if (m == null)
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
			checkPermissions(m);
			if (forceFilter)
				return dao.filter(null);
			else
				return dao.getAll();
		}
	}
	/**
	 * Handles two signatures only: no parameters, or a first parameter exactly equal to keyClass
	 * with a non-null id parsed into a key. Anything else ends in INVALID_ACTION for action.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object callMethod(final Method m, final String id, final String action) throws ServiceException {
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length == 0)
				return m.invoke(dao);
			else if (params[0]==keyClass && id!=null) {
				PK pk = (PK) dao.pkFromString(id);
				return m.invoke(dao, pk);
			}
		} catch (Exception e) {
			// Reflection wraps exceptions from the invoked method in InvocationTargetException;
			// unwrapping lets the DAO's own ServiceException reach the caller unchanged.
			if (e instanceof ServiceException)
				throw (ServiceException)e;
			if (e instanceof InvocationTargetException) {
				if (((InvocationTargetException) e).getCause() instanceof ServiceException) {
					throw (ServiceException)((InvocationTargetException) e).getCause();
				}
			}
			e.printStackTrace();
		}
		throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
	}

	/**
	 * Three routes: action set means a POST method applied to the entity loaded by obj as key;
	 * only obj set means obj names a POST method fed from JSON parameters; neither set means the
	 * body is persisted as an entity.
	 */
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
						return m.invoke(dao);
					// Element i of the parsed list is read as JSON into parameter type i; extra
					// elements are ignored. Example: parameters (String, Integer) with list
					// ["\"a\"", "5"] give arguments {"a", 5}.
					List<String> sparam = FunctionParser.getParameter(jsonText);
					if (sparam==null || sparam.size()<params.length)
						throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
					Object[] oparam = new Object[params.length];
					for (int i=0;i<params.length;i++) {
						oparam[i] = JsonUtil.read(sparam.get(i), params[i]);
					}
					return m.invoke(dao, oparam);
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
				// Read-only DAOs reject persisting before any lookup or permission check.
				if (isReadOnly)
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,"persist");
				// With no annotated persist method, a method named "persist" is looked up only for
				// the permission check, and the call goes through dao.persist.
				Method pm = persistMethod != null ? persistMethod : getMethod(daoClass, "persist"); //$NON-NLS-1$
				if (pm == null)
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,"persist");
				checkPermissions(pm);
				System.out.println("Request for Persist " + restletName);
				T pojo = JsonUtil.read(jsonText, entityClass);
				try {
					if (persistMethod!=null)
						return persistMethod.invoke(dao, pojo);
					return dao.persist(pojo);
				} catch (Exception e) {
					e.printStackTrace();
					throw new OperationNotPossibleException(ONPMessage.ERROR_WHILE_SAVING);
				}
			}
		}
		Method m = postMethods.get(action);
		if (m==null) {
			throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
		}
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length==0)
				return m.invoke(dao);
			// obj must parse into a key; a null key is rejected as an invalid id value.
			PK pk = (PK) dao.pkFromString(obj);
			if (pk == null) {
				throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "id", obj);
			}
			T baseObj = dao.get(pk);
			List<String> sparam = FunctionParser.getParameter(jsonText);
			if (sparam==null)
				throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
			Object[] oparam = new Object[params.length];
			// si counts consumed JSON parameters separately from i, because entity-typed
			// parameters take baseObj instead. Example: parameters (Article, String) with list
			// ["\"x\""] give {baseObj, "x"} and leave si at 1.
			int si=0;
			for (int i=0;i<params.length;i++) {
				// parameters of the entity type receive the object loaded by the primary key
				if (params[i]==entityClass) {
					oparam[i] = baseObj;
				} else {

					if (sparam.size()<i)
						throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);

					oparam[i] = JsonUtil.read(sparam.get(si++),params[i]);
				}
			}
			return m.invoke(dao, oparam);
		} catch (Exception e) {
			// A ServiceException thrown directly or as the cause of another exception is passed
			// on; all other failures carry their message in INVALID_ACTION.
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
	 * Returns at once the first method in getMethods() order whose first parameter is not Object.
	 * Failing that, it returns the last same-named method with no parameters or an Object first
	 * parameter, or null. Example: persist(Object) and persist(Article) yield persist(Article).
	 */
	private Method getMethod(Class<?> clazz, String name) {
		Method first = null;
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(name)) {
				if (m.getParameterTypes().length>0 && m.getParameterTypes()[0]!=Object.class)
					return m;
				else
					first = m;
			}
		}
		return first;
	}

	/**
	 * Passes when skipRights is set or the authenticated session holds any of the method's
	 * permission names. Otherwise it throws AuthorityException listing those names, or
	 * AuthenticationException when there is no authenticated session.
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
	 * Methods without RestMethod throw here, so every method given to checkPermissions needs that
	 * annotation.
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
			// Example: entity Article, method getAll and no roles give "ARTICLE_GETALL".
			perms.add(  entityClass.getSimpleName().toUpperCase() + "_" + m.getName().toUpperCase());
		}
		return perms;
	}
	/**
	 * Union of the permission names of all routed methods; names shared by several methods appear
	 * once.
	 */
	public Set<String> findPermissions() {
		Set<String> perms = new HashSet<String>();
		for (Method m : getMethods.values())
			perms.addAll(getPermissions(m));
		for (Method m : postMethods.values())
			perms.addAll(getPermissions(m));
		return perms;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public String getRestletName() {
		return restletName;
	}

	public boolean isForceFilter() {
		return forceFilter;
	}

	/**
	 * May be the persist method's parameter type rather than the DAO's entity class.
	 */
	public Class<?> getEntityClass() {
		return entityClass;
	}
	public Class<?> getFilterClass() {
		return filterClass;
	}
	@Override
	protected ContextLogger logger() {
		return logger;
	}

	public Class<?> getPrimaryKeyClass() {
		return keyClass;
	}
}
