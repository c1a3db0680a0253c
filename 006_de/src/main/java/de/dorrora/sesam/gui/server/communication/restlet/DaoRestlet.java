/*
 * Publishes one Spring DAO bean over REST by reflection. The constructor reads the DAO class's
 * RestDao annotation and sorts its RestMethod-annotated methods into GET and POST maps keyed by
 * alias. handleGet and handlePost route each request to one of those methods, the detail method,
 * getAll/filter or persist. Path ids go through dao.pkFromString and JSON parameters through
 * JsonUtil.read before the reflective call. Calls are timed with StatisticsHandler and logged
 * through the DAO's logger, and failures are turned into ServiceExceptions by handleDaoException.
 * findPermissions gathers the role names that the mapped methods declare.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.RestletMessages;
import de.dorrora.sesam.gui.server.communication.StatisticsHandler;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.dao.GenericSimpleDao;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.AuthenticationException.AuthMessage;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.LoginService;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLDataException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * T is the DAO's entity type and PK its key type; the no-argument constructor leaves dao and the
 * class fields unset, so only instances built from a DAO class route requests.
 */
public class DaoRestlet<T,PK> extends BaseRestlet{
	
	/**
	 * Fallback logger for handleDaoException and the value returned by logger().
	 */
	private ContextLogger logger = new ContextLogger(DaoRestlet.class, SesamComponent.RESTAPI);

	private GenericSimpleDao<T,PK> dao;
	protected Class<?> daoClass;
	protected Class<T> entityClass;
	protected Class<?> filterClass;
	private Class<?> keyClass;

	protected String restletName=null;
	protected boolean isReadOnly; 
	/**
	 * Keys are the RestMethod alias or the Java method name; a second method with the same key
	 * replaces the first in the map.
	 */
	public HashMap<String,Method> getMethods=new HashMap<String,Method>();
	public HashMap<String,Method> postMethods=new HashMap<String,Method>();
	
	/**
	 * Used by handleGet when a single id is not itself the name of a GET method.
	 */
	protected Method detailMethod=null;
	protected Method persistMethod=null;
	
	/**
	 * Set when the annotation names a filter class other than Void, making the list GET call
	 * dao.filter(null) instead of getAll.
	 */
	protected boolean forceFilter=false;
	protected String description;
	
	/**
	 * The DAO's own logger, wrapped around each successful call with start/success.
	 */
	private ContextLogger serviceLogger;
	public DaoRestlet(
			Class<GenericSimpleDao<T, PK>> eclazz) throws ClassNotFoundException {
		super();
		this.daoClass=eclazz;
		// The bean is fetched before the annotation check, and keyClass and entityClass come from
		// the DAO itself.
		this.dao=(GenericSimpleDao<T,PK>) SpringUtils.getBean(daoClass);
		this.serviceLogger=dao.logger();
		this.keyClass=dao.getKeyClass();
		this.entityClass=dao.getEntityClass();
		RestDao ann = daoClass.getAnnotation(RestDao.class);
		if (ann==null) {
			//Fehler!!!
			throw new ClassNotFoundException (eclazz.getCanonicalName()+" is not a viable restDao!");
		}
		isReadOnly = ann.readonly();
		restletName=ann.alias();
		description=ann.description();
		this.filterClass=ann.useFilterInsteadOfList();
		if (filterClass!=null && filterClass!=Void.class) forceFilter=true;
		// A persist method is matched only when its configured name is non-empty; its first
		// parameter type replaces entityClass, so a POST body is deserialized into what that
		// method accepts. If several overloads share the name, the last one returned wins.
		for (Method m : daoClass.getMethods()) {
			if (ann.persistMethod().length()>0 && m.getName().equals(ann.persistMethod())) {
				persistMethod=m;
				entityClass=(Class<T>) m.getParameterTypes()[0]; 
			}
			if (m.getName().equals(ann.detailMethod())) {
				detailMethod=m;
			}
		}
		// Default alias is the simple class name with a lowercased first letter, e.g. "UserDao"
		// becomes "userDao".
		if (restletName==null || restletName.length()==0) {
			restletName= eclazz.getSimpleName();
			restletName=Character.toLowerCase(restletName.charAt(0))+restletName.substring(1);
		}
		try {
			for (Method m :daoClass.getMethods()) {
				RestMethod rm = (RestMethod) m.getAnnotation(RestMethod.class);
				if (rm !=null) {
					String methodName=rm.alias();
					if (methodName==null || methodName.length()==0) methodName=m.getName();
					Class<?>[] params = m.getParameterTypes();
					// The checks run in order: no parameters means GET only, allowGetWithNull puts
					// the method in both maps, isGet means GET, and anything else is POST only.
					if (params.length==0) {
						getMethods.put(methodName, m);
					}
					else if (rm.allowGetWithNull()) {
						getMethods.put(methodName, m);
						postMethods.put(methodName, m);
					}
					else if (rm.isGet()) {
						getMethods.put(methodName, m);
					}
					else {
						postMethods.put(methodName, m);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public DaoRestlet() {
	}
	
	@Override
	public Object handleGet(String action, String id /* key */,SepHttpRequest request)	throws ServiceException, IOException {
		String METHOD="handleGet";
		long startTime = System.currentTimeMillis();
		if (id !=null) {//Es soll genau ein Element ausgegeben werden --> detailMethod soll aufgerufen werden oder eine ähnliche get-Methode
			if (action!=null) { //es wird eine Action aufgerufen!!
				
				Method m = getMethods.get(action);
				if (m==null) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action,"method not found in GET list");

				checkPermissions(m);

				return callMethod (m,id,action);
							
			}
			else { //Es soll nur 1 Element ausgegeben werden, über die detailMethod oder gibt es eine get-Methode????
				// For example ".../count" calls a GET method aliased "count", while ".../42" finds
				// none and falls through to a key lookup.
				Method m = getMethods.get(id);
				if (m==null) {
					//Wir versuchen, über die PK die Entität zu finden
					logger.info(METHOD, RestletMessages.GET_ENTRY, restletName, id);
					// A key that pkFromString cannot parse is reported as an invalid "id" value.
					PK pk = (PK) dao.pkFromString(id);
					if (pk==null) throw new IllegalParameterException(IPEMessage.INVALID_VALUE,"id",id);
					m=detailMethod;
					if (m==null) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);

					checkPermissions(m);

					try {
						serviceLogger.start(m.getName(),pk);
						Object result = m.invoke(dao, pk);
						StatisticsHandler.stat(daoClass.getSimpleName(), m.getName(), startTime);
						serviceLogger.success(m.getName());
						return result;
					} catch (Exception e) {
						throw handleDaoException(m.getName(),e);
					}

				}
				else {
					// The id is passed as null, so a single-key method here succeeds only when it
					// allows null.
					return callMethod(m,null,id);
				}
			}
		}
		else { //Es sollen alle Daten ausgegeben werden
			logger.info(METHOD, RestletMessages.GET_ALL, restletName);
			Method m=null;
			// getMethod only confirms that the list method exists; the call below goes straight to
			// the DAO and its exceptions are not passed through handleDaoException.
			if (forceFilter) {
				m=getMethod(daoClass, "filter");
			}
			else m =getMethod(daoClass, "getAll");
			if (m==null) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);

			checkPermissions(m);

			if (forceFilter) {
				serviceLogger.start("filter");
				Object result = dao.filter(null);
				StatisticsHandler.stat(daoClass.getSimpleName(), "filter", startTime);
				serviceLogger.success("filter");
				return result;
			}
			serviceLogger.start("getAll");
			Object result = dao.getAll();
			StatisticsHandler.stat(daoClass.getSimpleName(), "getAll", startTime);
			serviceLogger.success("getAll");
			return result;
		}
	}
	/**
	 * Chooses arguments by parameter count: none, an all-null array for several, the parsed key
	 * when the single parameter is keyClass and an id is given, else a single null if
	 * allowGetWithNull. For example, method(Long) with key class Long and id "7" receives
	 * pkFromString("7").
	 */
	private Object callMethod(Method m, String id, String action) throws ServiceException {
		checkPermissions(m);
		long startTime = System.currentTimeMillis();
		Class<?>[] params=m.getParameterTypes();
		try {
			if (params.length==0) {
				serviceLogger.start(m.getName());
				Object result = m.invoke(dao);
				StatisticsHandler.stat(daoClass.getSimpleName(), m.getName(), startTime);
				serviceLogger.success(m.getName());
				return result;
			}
			else if (params.length>1) {
				// Every argument is null and no statistics entry is written on this path.
				Object o[]= new Object[params.length];
				dao.logger().start(m.getName(),o);
				Object result = m.invoke(dao, o);
				serviceLogger.success(m.getName());
				return result;
			}
			else if (params[0]==keyClass && id !=null) {
				serviceLogger.start(m.getName(),(PK) dao.pkFromString(id));
				Object result = m.invoke(dao, (PK) dao.pkFromString(id));
				StatisticsHandler.stat(daoClass.getSimpleName(), m.getName(), startTime);
				serviceLogger.success(m.getName());
				return result;
			}
			RestMethod rm = (RestMethod) m.getAnnotation(RestMethod.class);
			if (rm !=null && rm.allowGetWithNull()) {
				Object o[]= new Object[params.length];
				dao.logger().start(m.getName(),o);
				Object result = m.invoke(dao, o);
				serviceLogger.success(m.getName());
				return result;
			}
		}catch (Exception e) {
			throw handleDaoException(m.getName(),e);
		}
		// Reached for a single parameter that is not the key type, or a null id, without
		// allowGetWithNull.
		throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
	}
	@Override
	public Object handlePost(String action, String obj, SepHttpRequest request) throws ServiceException,IOException {
		long startTime = System.currentTimeMillis();
		if (action==null) {
			if (obj!=null) {
				//Post Request to do something
				Method m = postMethods.get(obj);
				if (m==null) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,obj, request.getBodyAsString());
				checkPermissions(m);
				Class<?>[] params = m.getParameterTypes();
				try {
					if (params.length==0) {
						serviceLogger.start(m.getName());
						Object result = m.invoke(dao);
						StatisticsHandler.stat(daoClass.getSimpleName(), m.getName(), startTime);
						serviceLogger.success(m.getName());
						return result;
					}
					else {
						// Arguments are positional: JSON node i is read as parameter i, extra
						// nodes are ignored, and too few nodes give PARAMETER_MISSING. E.g.
						// method(String, Integer) with ["a", 3] gets ("a", 3).
						List<JsonNode> sparam = request.getParameter();
						if (sparam==null || sparam.size()<params.length) throw new IllegalParameterException (IPEMessage.PARAMETER_MISSING);
						Object[] oparam=new Object[params.length];
						for (int i=0; i<params.length;i++) {
							oparam[i]=JsonUtil.read(sparam.get(i), params[i]);
						}
						serviceLogger.start(m.getName(), oparam);
						Object result = m.invoke(dao,oparam);
						StatisticsHandler.stat(daoClass.getSimpleName(), m.getName(), startTime);
						serviceLogger.success(m.getName());
						return result;
					}
				} catch (JsonMappingException me) {
					serviceLogger.error(m.getName(), me);
					me.printStackTrace();
					throw new IllegalParameterException(IPEMessage.UNABLE_TO_PARSE, (obj+"/"+action), me.getMessage(), request.getBodyAsString());
				} catch (JsonParseException jpe) {
					serviceLogger.error(m.getName(), jpe);
					throw new IllegalParameterException(IPEMessage.UNABLE_TO_PARSE, (obj+"/"+action), jpe.getMessage(), request.getBodyAsString());
				} catch (Exception e) {
					throw handleDaoException(m.getName(),e);
				}
				
			}
			else {
				// Read-only DAOs refuse before the body is read.
				if (isReadOnly) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,"persist");
				checkPermissions(persistMethod);
				//persist the element
				System.out.println("Request for Persist "+restletName);
				// getBody runs outside the try, so its failures are not mapped by
				// handleDaoException.
				T pojo = request.getBody(entityClass);
				try {
					Object result;
					// A configured persist method takes precedence over dao.persist.
					if (persistMethod!=null) { 
						serviceLogger.start(persistMethod.getName(), pojo);
						result = persistMethod.invoke(dao,pojo);
						StatisticsHandler.stat(daoClass.getSimpleName(), persistMethod.getName(), startTime);
						serviceLogger.success(persistMethod.getName());
					}
					else {
						serviceLogger.start("persist", pojo);
						result =dao.persist(pojo);
						StatisticsHandler.stat(daoClass.getSimpleName(), "persist", startTime);
						serviceLogger.success("persist");
					}
					return result;
				} catch (Exception e) {
					throw handleDaoException("persist",e);
				}
			}
		}
		else {
			// action request on element obj
			Method m = postMethods.get(action);
			if (m==null) throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION,action);
			checkPermissions(m);
			Class<?>[] params = m.getParameterTypes();
			try {
				if (params.length==0) {
					// Zero-parameter actions ignore obj and run without logging or statistics.
					return m.invoke(dao);
				}
				else {
					//Wir brauchen eine Entität
					PK pk = (PK) dao.pkFromString(obj);
					if (pk==null) throw new IllegalParameterException(IPEMessage.INVALID_VALUE,"id",obj);
					T baseObj = dao.get(pk);
					
					List<JsonNode> sparam = request.getParameter();
					// A missing parameter list is rejected even when every parameter is the entity
					// type.
					if (sparam==null) throw new IllegalParameterException (IPEMessage.PARAMETER_MISSING);
					Object[] oparam=new Object[params.length];
					int si=0;
					for (int i=0; i<params.length;i++) {
						if (params[i]==entityClass) {
							oparam[i]=baseObj;
						}
						else {
							if (sparam.size()<=si) throw new IllegalParameterException (IPEMessage.PARAMETER_MISSING);
							oparam[i]=JsonUtil.read(sparam.get(si++), params[i]);
						}
					}
					serviceLogger.start(m.getName(), oparam);
					Object result = m.invoke(dao,oparam);
					StatisticsHandler.stat(daoClass.getSimpleName(), m.getName(), startTime);
					serviceLogger.success(m.getName());
					return result;
				}
			} catch (Exception e) {
				throw handleDaoException(m.getName(),e);
			}
		}
	}
	
	/**
	 * Records the failure with time -1 and returns the exception instead of throwing, so callers
	 * write "throw handleDaoException(...)". A ServiceException passes through unchanged; the
	 * cause of an InvocationTargetException is mapped by type; anything else becomes a generic
	 * ERROR_WHILE_SAVING.
	 */
	protected ServiceException handleDaoException(String method,Exception e) throws ServiceException {
		StatisticsHandler.stat(daoClass.getSimpleName(), method, -1);
		ContextLogger serviceLogger = logger();
		if (serviceLogger==null) serviceLogger=logger;
		if (e instanceof ServiceException) {
			serviceLogger.error(method, e);
			return (ServiceException) e;
		}
		if (e instanceof InvocationTargetException) { //Jetzt unter-exceptions
			Throwable cause = e.getCause();
			if (cause==null) {
				cause=((InvocationTargetException) e).getTargetException();
			}
			if (cause instanceof ServiceException) {
				serviceLogger.error(method, cause);
				return (ServiceException) cause;
			}
			// SQLite busy or locked messages in the nested cause become DATABASE_BUSY; other
			// uncategorized SQL errors become DATABASE_ERROR.
			if (cause instanceof UncategorizedSQLException) {
				if (cause.getCause()!=null && (cause.getCause().getMessage().contains("SQLITE_BUSY") ||
						cause.getCause().getMessage().contains("SQLITE_LOCKED"))) return new OperationNotPossibleException(ONPMessage.DATABASE_BUSY);
				return new OperationNotPossibleException(ONPMessage.DATABASE_ERROR, cause.getMessage());
			}
			// Must precede the SQLException check: SQLDataException is a subclass and would
			// otherwise map to DATABASE_ERROR.
			if (cause instanceof SQLDataException) {
				return new OperationNotPossibleException(ONPMessage.ERROR_WHILE_SAVING, cause.getMessage());
			}
			if (cause instanceof SQLException) {
				return new OperationNotPossibleException(ONPMessage.DATABASE_ERROR, cause.getMessage());
			}
			if (cause instanceof DataIntegrityViolationException || cause instanceof MyBatisSystemException) {
				return new OperationNotPossibleException(ONPMessage.DATABASE_ERROR, cause.getMessage());
			}
			if (cause instanceof NullPointerException) {
				return new OperationNotPossibleException(ONPMessage.ERROR_WHILE_SAVING, cause.getMessage());				
			}
			// Unmapped causes are logged and printed, then fall through to the generic error
			// below.
			serviceLogger.error(method, e);
			cause.printStackTrace();
		}
		else {
			serviceLogger.error(method, e);
			e.printStackTrace();
		}
		return new OperationNotPossibleException(ONPMessage.ERROR_WHILE_SAVING);
	}
	/**
	 * Returns the first overload whose first parameter is not Object; otherwise the last match
	 * seen, which may take no parameters, or null when the name is absent.
	 */
	private Method getMethod(Class<?> clazz,String name) {
		Method first=null;
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(name)) {
				if (m.getParameterTypes().length>0 && m.getParameterTypes()[0]!=Object.class) {
					return m;
				}
				else first=m;
			}
		}
		return first;
	}
	/**
	 * Passes when rights checking is globally skipped or the security context holds an
	 * authenticated SessionContext; otherwise it throws NOT_LOGGED_IN.
	 */
	protected void checkPermissions(Method m) throws ServiceException {
		if (LoginService.isSkipRights()) {
			return;
		}
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		if (session != null && session.isAuthenticated()) {
			// there exists a session 
			return;
		}
		throw new AuthenticationException(AuthMessage.NOT_LOGGED_IN);
	}
	
	
	/**
	 * Declared roles are uppercased; without roles the name is ENTITY_METHOD, e.g. entity User and
	 * method getAll give "USER_GETALL". A method without RestMethod yields an empty list.
	 */
	private List<String> getPermissions(Method m) {
		List<String> perms = new ArrayList<String>();
		RestMethod ann = m.getAnnotation(RestMethod.class);
		if (ann ==null) return perms;
		if (ann.roles()!=null && ann.roles().length>0) {
			for (String r : ann.roles()) {
				perms.add(r.toUpperCase());
			}
		}
		else perms.add(entityClass.getSimpleName().toUpperCase()+"_"+m.getName().toUpperCase());
		return perms;
	}
	
	/**
	 * Union over both maps; the set collapses duplicates from methods listed under GET and POST.
	 */
	public Set<String> findPermissions() {
		Set<String> perms=new HashSet<>();
		for (Method m : getMethods.values()) {
			perms.addAll(getPermissions(m));
		}
		for (Method m: postMethods.values()) {
			perms.addAll(getPermissions(m));
		}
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
	
	/**
	 * Holds Void.class when the annotation configures no filter.
	 */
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
	
	@Override
	public String getDescription() {
		return description;
	}
	
}
