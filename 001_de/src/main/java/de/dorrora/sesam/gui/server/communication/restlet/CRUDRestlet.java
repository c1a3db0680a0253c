/*
 * Exposes one entity type's DAO over REST. The constructor finds the DAO class by naming
 * convention, fetches its Spring bean, reads its RestDao settings, and sorts RestMethod-annotated
 * methods into the GET and POST lookup tables held by DaoRestlet. handleGet serves delete, named
 * GET methods, single entries and the full list. handlePost serves persist and named POST methods,
 * with parameters parsed from text, and handle does the same from parsed JSON, passing requests
 * without parameters to handleGet. Every request path looks up a Method, runs checkPermissions on
 * it, then invokes it on the DAO bean, mapping most failures to ServiceException types.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.common.logging.messages.RestletMessages;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.Entity;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.restapi.exception.IllegalParameterException;
import de.dorrora.sesam.restapi.exception.OperationNotPossibleException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.oval.exception.ConstraintsViolatedException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.text.StrSubstitutor;
import org.restlet.Request;

/**
 * 
 * Just a very small Controller.
 * 
 * Should implement:
 * Methods for: Persist, Delete, GetAll, Get ById
 * 
 *
 */
public class CRUDRestlet <T extends Entity<PK>, PK> extends DaoRestlet<T,PK> {
	
	/**
	 * Logger of this class, handed to the base class through logger().
	 */
	private ContextLogger logger = new ContextLogger(CRUDRestlet.class, SesamComponent.RESTAPI);
	
	/**
	 * Spring bean of the DAO class, held as raw GenericDao so remove, get, persist, filter, getAll
	 * and pkFromString can be called on any entity's DAO.
	 */
	private GenericDao dao;
	
	/**
	 * Must run fully before any request: every handler reads the DAO, the entity class, the
	 * restlet name and the two method maps set here.
	 */
	public CRUDRestlet(Class<T> eclazz, boolean skipRights) throws ClassNotFoundException {
		this.skipRights = skipRights;
		
		// The DAO is found by naming convention: entity Client loads
		// de.dorrora.sesam.restapi.dao.ClientDao. Its direct superclass's simple name must contain
		// both "Generic" and "Dao", otherwise the entity is rejected as not CRUD-capable.
		daoClass = getClass().getClassLoader().loadClass("de.dorrora.sesam.restapi.dao."+eclazz.getSimpleName()+"Dao");
		// Only the direct superclass is checked, so a DAO one level further down from a GenericDao
		// class is rejected even though it inherits the CRUD methods.
		if (!daoClass.getSuperclass().getSimpleName().contains("Generic") || !daoClass.getSuperclass().getSimpleName().contains("Dao"))
			throw new ClassNotFoundException(eclazz.getCanonicalName() + " is not a CRUD entity with viable DAOs!");
		// The bean is looked up by the loaded DAO class, so the DAO must be registered in the
		// Spring context.
		dao = (GenericDao) SpringUtils.getBean(daoClass);
		entityClass = eclazz;
		// Without the annotation the DAO is writable, has no alias, no filter class and no persist
		// or detail method.
		RestDao ann = daoClass.getAnnotation(RestDao.class);
		if(ann != null) {
			isReadOnly = ann.readonly();
			restletName = ann.alias();
			filterClass = ann.useFilterInsteadOfList();
			// A real filter class switches forceFilter off, so GET ALL then uses getAll instead of
			// filter.
			if (filterClass!=null && filterClass!=Void.class)
				forceFilter = false;
			// check for persistMethod and detailMethod
			for (Method m : daoClass.getMethods()) {
				// persistMethod is only set when the annotation names one; with several overloads
				// of that name, the last one returned by getMethods wins.
				if (ann.persistMethod().length()>0 && m.getName().equals(ann.persistMethod()))
					persistMethod = m;
				// detailMethod is compared even when its name is empty, which matches no method,
				// leaving single-entry GET without a method.
				if (m.getName().equals(ann.detailMethod()))
					detailMethod = m;
			}
		}
		// Default name is the simple name with a lowercase first letter, e.g. Client becomes
		// "client".
		if (restletName == null || restletName.length()==0) {
			restletName = eclazz.getSimpleName();
			restletName = Character.toLowerCase(restletName.charAt(0))+restletName.substring(1);
		}
		try {
			// An alias, when given, replaces the Java name as the lookup key, and a later method
			// with the same key overwrites an earlier one.
			for (Method m : daoClass.getMethods()) {
				RestMethod rm = m.getAnnotation(RestMethod.class);
				if (rm!=null) {
					String methodName = rm.alias();
					if (methodName !=null && methodName.length()>0)
						;
					else
						methodName = m.getName();
					Class<?>[] params = m.getParameterTypes();
					// Zero-parameter methods always land in the GET map, even if isGet is false,
					// so they can never be reached through postMethods.
					if (params.length==0)
						// put a method that needs no parameter
						getMethods.put(methodName, m);
					else if (rm.isGet())
						getMethods.put(methodName, m);
					else
						postMethods.put(methodName, m);
				}
			}
		} catch (Exception e) {
			// A failure here is only printed; construction finishes with whatever methods were
			// registered before it.
			e.printStackTrace();
		}
	}

	private final String ACTION_DELETE = "delete";

	/**
	 * Decision order: delete needs both id and the "delete" action; any other action with an id
	 * calls a named GET method; an id alone is first tried as a GET method name and then as a
	 * primary key; no id returns the whole list, ignoring action.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object handleGet(String action, String id, Request request) throws ServiceException, IOException {
		@SuppressWarnings("unused")
		String METHOD = "handleGet";
		// do remove first, has a different return Object
		if (id != null) {
			// The comparison ignores case, so "DELETE" and "Delete" also remove the entry.
			if (ACTION_DELETE.equalsIgnoreCase(action)) {
				// delete is a function of the base DAO
				if (isReadOnly)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, ACTION_DELETE);
				// remove comes from the base DAO, so getDaoMethod prefers an overload whose first
				// parameter is not Object.
				Method m = getDaoMethod(daoClass, "remove");
				if (m==null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
				checkPermissions(m);
				logger.info("handleGet", RestletMessages.DELETE, restletName, id);
				Object pk = dao.pkFromString(id);
				if (pk==null)
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "id", id);
				dao.remove(pk);
				// The raw id string is returned, not the removed entity.
				return id;
			}
			else if (action!=null) {
				// call method by name
				Method m = getMethods.get(action);
				if (m==null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action, "method not found in GET list");
				checkPermissions(m);
				logger.info("handleGet", RestletMessages.METHOD, restletName, action);
				// callMethod loads the entity from the id string when the method's first parameter
				// is the entity class.
				return callMethod(m, id, action);
			}
			else {
				// get an entry by id, let's check getMethod list first
				Method m = getMethods.get(id);
				if (m==null) {					
					logger.info("handleGet", RestletMessages.GET_ENTRY, restletName, id);
					Object pk = dao.pkFromString(id);
					if (pk==null)
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "id", id);
					m = detailMethod;
					if (m==null) // still no method, so no instance!
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
					checkPermissions(m);
					try {
						// Exceptions thrown inside the detail method arrive wrapped and are
						// reported as an invalid action named after the method.
						return m.invoke(dao,  pk);
					} catch (Exception e) {
						e.printStackTrace();
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, m.getName());
					}					
				}
				// The id here is the method name and no entity id is passed, so only
				// zero-parameter methods succeed; others end in the invalid-action exception.
				return callMethod(m, null, id);
			}
		}
		// GET ALL
		logger.info("handleGet", RestletMessages.GET_ALL, restletName);
		Method m = null;
		// Permission is checked against filter or getAll, whichever this DAO answers with.
		if (forceFilter)
			m = getDaoMethod(daoClass, "filter");
		else
			m = getDaoMethod(daoClass, "getAll");
		if (m==null)
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
		checkPermissions(m);
		if (forceFilter)
			return dao.filter(null);
		return dao.getAll();
	}
	
	/** Get a DAO Method for given name. A method whose first parameter is not Object is returned
	 * at once; otherwise the last matching method is returned.
	 * @param clazz
	 * @param name
	 * @return
	 */
	private Method getDaoMethod(Class<?>clazz, String name) {
		// Zero-parameter and Object-first overloads only serve as fallback, e.g. with
		// remove(Object) and remove(Long) present, remove(Long) is returned regardless of order.
		Method first = null;
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(name)) {
				if (m.getParameterTypes().length > 0 && m.getParameterTypes()[0] != Object.class)
					return m; // do not automatically return Object as parameter
				first = m;
			}
		}
		return first;
	}

	/**
	 * Only two shapes work: no parameters, or a first parameter of the entity class together with
	 * a non-null id; all other cases fall through to the invalid-action exception at the end.
	 */
	private Object callMethod(Method m, String id, String action) throws ServiceException {
		checkPermissions(m);
		// check on parameters -- only zero or one parameter of entityClass is valid
		Class<?> [] params = m.getParameterTypes();
		try {
			if (params.length==0)
				return m.invoke(dao);
			else if (params[0] == entityClass && id!=null) {
				// The id string is passed to get as is, without pkFromString.
				Object o = dao.get(id);
				return m.invoke(dao, o); 
			}				
		} catch (Exception e) {
			// A ServiceException thrown inside the try, or set as the cause of an
			// InvocationTargetException, reaches the caller unchanged; other failures are only
			// printed.
			if (e instanceof ServiceException)
				throw (ServiceException) e;
			if (e instanceof InvocationTargetException && ((InvocationTargetException)e).getCause() instanceof ServiceException)
				throw (ServiceException) ((InvocationTargetException)e).getCause();
			e.printStackTrace();
		}
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
	}
	
	/**
	 * action null with obj set calls a POST method by name; both null means persist; action set
	 * calls a POST method on the entity with key obj.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object handlePost(String action, String obj, String jsonText, Request request, FileItem[] files)
			throws ServiceException, IOException {
		if (action == null) {
			if (obj!=null) {
				Method m = postMethods.get(obj);
				if (m==null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, obj, jsonText);
				checkPermissions(m);
				Class<?>[] params = m.getParameterTypes();
				try {
					if (params.length==0)
						return m.invoke(dao);
					else 
					{
						List<String> sparam = FunctionParser.getParameter(jsonText);
						// Each parsed text is read into the declared type by position; extra
						// parsed values beyond the parameter count are ignored.
						if (sparam==null || (sparam.size()<params.length))
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
						Object [] oparam = new Object[params.length];
						for (int i=0; i<params.length; i++) {
							oparam[i] = JsonUtil.read(sparam.get(i), params[i]);
						}
						return m.invoke(dao, oparam);
					}
				} 
				catch (JsonMappingException me)
				{
					me.printStackTrace();
					// The JSON path of the failing field is reported as the parse error detail.
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, me.getPathReference());
				}
				catch (InvocationTargetException ite) {
					// should be a service exception
					if (ite.getCause() instanceof ServiceException)
						throw (ServiceException) ite.getCause();
					ite.printStackTrace();
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
				}
				catch (ServiceException se) {
					throw se;
				}
				catch (JsonParseException jpe) {
					throw new IllegalParameterException(IllegalParameterException.IPEMessage.UNABLE_TO_PARSE, jpe.getLocalizedMessage());
				}
				catch (Exception e) {
					e.printStackTrace();
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
				}
			}
			// Reached only when obj is null, since the named-method branch above always returns or
			// throws.
			if (isReadOnly)
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "persist");
			System.out.println("Request for Persist "+restletName);
			Method pm = persistMethod != null ? persistMethod : getDaoMethod(daoClass, "persist");
			if (pm==null)
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "persist");
			checkPermissions(pm);
			// Parsing happens after the permission check and outside the try, so an IOException
			// from reading the JSON propagates directly.
			Object pojo = JsonUtil.read(jsonText, entityClass);

			try {
				if (persistMethod!=null)
					return persistMethod.invoke(dao, pojo);
				// Without a configured persist method the base DAO's persist is called directly,
				// not the Method found above.
				return dao.persist((Entity) pojo);
			} catch (ConstraintsViolatedException cve) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, cve.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any other failure while saving is printed and reported as a saving error.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING);
		}		
		Method m = postMethods.get(action);
		if (m==null)
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length==0)
				return m.invoke(dao);
			// obj is converted through pkFromString here, so a value the DAO cannot parse fails
			// before any lookup.
			Object pk = dao.pkFromString(obj);
			if (pk==null)
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "id", obj);
			Entity<?> baseObj = dao.get(pk);

			// TODO better parsing according to function definition
			List<String> sparam = FunctionParser.getParameter(jsonText);
			if (sparam==null)
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
			Object [] oparam = new Object[params.length];
			// si counts consumed parsed values; entity-class parameters take the loaded entity and
			// consume none, e.g. for (Client, String) with one parsed value the call gets the
			// entity and that value.
			int si = 0;
			for (int i=0; i<params.length; i++) {
				if (params[i] == entityClass)
					oparam[i] = baseObj;					
				else {
					if (sparam.size() <= si)
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
					oparam[i] = JsonUtil.read(sparam.get(si++), params[i]);
				}
			}
			return m.invoke(dao, oparam);
		} catch (Exception e) {
			if (e instanceof ServiceException)
				throw (ServiceException) e;
			// Covers InvocationTargetException from the DAO method as well as any other exception
			// carrying a ServiceException cause.
			if ((e.getCause() instanceof ServiceException))
				throw (ServiceException) e.getCause();
			e.printStackTrace();
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, 
					 action, e.getMessage());
		}
	}

	/**
	 * JSON variant of the GET and POST handling: the first path element is obj, the second action,
	 * and restletParam holds already parsed parameters.
	 */
	@SuppressWarnings("unchecked")
	public Object handle(String[] restletGetParam, JsonNode restletParam, Map<String, String> getParam) throws ServiceException, IOException {
		String METHOD = "handle";
		String action = null;
		String obj = null;
		if (restletGetParam.length>0)
			obj = restletGetParam[0];
		if (restletGetParam.length>1)
			action = restletGetParam[1];
		
		// Placeholders in obj and action are replaced from the query map, e.g. obj "${id}" with
		// id=42 becomes "42".
		if (getParam!=null && getParam.size()>0) {
			if (obj!=null)
				obj = StrSubstitutor.replace(obj, getParam);
			if (action!=null)
				action = StrSubstitutor.replace(action, getParam);
		}
		// No parameters at all, or an empty JSON container, is served as GET with no request.
		if (restletParam==null)
			return handleGet(action, obj, null);
		
		// The copied list is only used to count elements; the parameters themselves are read from
		// restletParam.
		List<JsonNode> paramList = new ArrayList<JsonNode>();
		Iterator<JsonNode> jsIter = restletParam.elements();
		while (jsIter.hasNext()) {
			JsonNode cur = jsIter.next();
			paramList.add(cur);
		}
		if (paramList.size()==0)
			return handleGet(action, obj, null);
		if (action == null) {
			// is this a get/set method?
			if (obj!=null) {
				Method m = postMethods.get(obj);
				if (m==null)
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, obj);
				checkPermissions(m);
				Class<?>[] params = m.getParameterTypes();
				try {
					if (params.length==0)
						return m.invoke(dao);
					else 
					{
						// Parameters are taken by index from restletParam and read straight from
						// the JSON nodes into the declared types.
						if (restletParam.size() < params.length)
							throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
						Object [] oparam = new Object[params.length];
						for (int i=0; i<params.length; i++)
							oparam[i] = JsonUtil.read(restletParam.get(i), params[i]);
						return m.invoke(dao, oparam);
					}
				} catch (ServiceException se) {
					// forward service exceptions
					throw se;
				} catch (Exception e) {
					// log others and fall through to the invalid action exception below
					logger.error(METHOD, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, e.getMessage());
				}
			}
			// Reached when obj is null, or when the named method failed with a non-service
			// exception that was logged above.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, 
					action, "");
		}		
		Method m = postMethods.get(action);
		if (m==null)
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, action);
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			if (params.length==0)
				return m.invoke(dao);
			// Unlike handlePost, obj is passed to get as the raw string, with no pkFromString
			// conversion or null check.
			Entity<?> baseObj = dao.get(obj);
			Object [] oparam = new Object[params.length];
			// now parse the parameter list			
			int si = 0; // handle missing base object parameter
			// Same positional rule as in handlePost: entity-class parameters take the loaded
			// entity, all others consume the next JSON element.
			for (int i=0; i<params.length; i++) {
				if (params[i] == entityClass)
					oparam[i] = baseObj;					
				else {
					if (restletParam.size() <= si)
						throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING);
					oparam[i] = JsonUtil.read(restletParam.get(si++), params[i]);
				}
			}
			return m.invoke(dao, oparam);			
		} catch (Exception e) {
			// ServiceExceptions, direct or as cause, pass through; others are printed and reported
			// with their message.
			if (e instanceof ServiceException)
				throw (ServiceException) e;
			if ((e.getCause() instanceof ServiceException))
				throw (ServiceException) e.getCause();
			e.printStackTrace();
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, 
					 action, e.getMessage());
		}
	}
	
	/** Set nonDefault restlet name */
	public void setRestletName(String restletName) {
		// Overrides both the alias and the default name chosen in the constructor.
		this.restletName = restletName;
	}
	
	/**
	 * Derives the key type from the declared return type of pkFromString(String) on the runtime
	 * DAO class, or null when that method cannot be found.
	 */
	@Override
	public Class<?> getPrimaryKeyClass() {
		try {
			Method m = dao.getClass().getMethod("pkFromString", String.class);
			return m.getReturnType();
		} catch (NoSuchMethodException | SecurityException e) {
			
		}
		return null;
	}

	@Override
	protected ContextLogger logger() {		
		return logger;
	}
	
}
