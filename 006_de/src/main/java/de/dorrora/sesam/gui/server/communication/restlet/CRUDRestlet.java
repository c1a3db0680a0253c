/*
 * Serves create, read, update, delete and custom operations for one entity class through a DAO
 * bean found by naming convention and taken from Spring. The constructor reads the DAO's RestDao
 * annotation (alias, read-only flag, filter use, persist and detail methods). It then sorts the
 * DAO's RestMethod-annotated methods into the getMethods and postMethods maps. handleGet covers
 * delete, named GET methods, lookup by key and the full list. handlePost covers create, update and
 * named POST methods whose arguments come from the request's JSON parameters. handle(String[],
 * JsonNode, Map) runs the same dispatch from parameters given without an HTTP request. Every path
 * checks permissions before it invokes the DAO and logs start and success on the DAO's logger.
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
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.restapi.dao.GenericDao;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException.IPEMessage;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.oval.exception.ConstraintsViolatedException;

import org.apache.commons.lang.text.StrSubstitutor;

public class CRUDRestlet<T extends IEntity<PK>, PK> extends DaoRestlet<T, PK> {

	private ContextLogger logger = new ContextLogger(CRUDRestlet.class, SesamComponent.RESTAPI);

	/**
	 * The Spring bean on which every reflective and direct DAO call in this class is made.
	 */
	private GenericDao dao;

	/**
	 * Create a new CRUDRestlet
	 *
	 * Entity needs a DAO with following naming pattern:
	 * [DOMAIN]Dao is the convention for the DAO class
	 *
	 * @param eclazz
	 * @throws ClassNotFoundException
	 */
	public CRUDRestlet(Class<T> eclazz) throws ClassNotFoundException {
		// The DAO is found by naming convention, e.g. entity Foo ->
		// de.dorrora.sesam.restapi.dao.FooDao. ClassNotFoundException is thrown if that class is
		// absent, an interface (no superclass) or its superclass name lacks "Generic" or "Dao".
		this.daoClass = this.getClass().getClassLoader().loadClass("de.dorrora.sesam.restapi.dao."+ eclazz.getSimpleName()+ "Dao");
		if (this.daoClass.getSuperclass() == null || !this.daoClass.getSuperclass().getSimpleName().contains("Generic") || !(this.daoClass.getSuperclass().getSimpleName().contains("Dao"))) {
			throw new ClassNotFoundException(eclazz.getCanonicalName()+" is not a CRUD entity with viable DAOs!" );
		}

		// The DAO instance comes from the Spring context, not from a constructor, so its wiring
		// and transactions are Spring's.
		this.dao = (GenericDao) SpringUtils.getBean(daoClass);
		this.entityClass = eclazz;

		RestDao ann = daoClass.getAnnotation(RestDao.class);
		if (ann != null) {
			this.description = ann.description();
			this.isReadOnly = ann.readonly();
			this.restletName = ann.alias();
			this.filterClass = ann.useFilterInsteadOfList();
			// Naming a filter class other than Void clears forceFilter; without one, forceFilter
			// keeps its earlier value.
			if (this.filterClass != null && this.filterClass != Void.class) {
				this.forceFilter = false;
			}

			// fetch persist and detail methods
			for (Method m: daoClass.getMethods()) {
				// An empty persistMethod name means none. If several overloads share the name, the
				// last one returned by getMethods() is kept, and that order is not specified by
				// Java.
				if (ann.persistMethod().length() > 0 && m.getName().equals(ann.persistMethod())) {
					this.persistMethod = m;
				}
				// No length check is made here, so an empty detailMethod name simply matches no
				// method.
				if (m.getName().equals(ann.detailMethod())) {
					this.detailMethod = m;
				}
			}
		}
		// Without an alias the name is the entity's simple name with a lowercase first letter,
		// e.g. FooBar becomes fooBar.
		if (this.restletName == null || this.restletName.length() == 0) {
			this.restletName = eclazz.getSimpleName();
			this.restletName = Character.toLowerCase(this.restletName.charAt(0)) + this.restletName.substring(1);
		}

		try {
			for (Method m: daoClass.getMethods()) {
				RestMethod rm = m.getAnnotation(RestMethod.class);
				if (rm != null) {
					String methodName = rm.alias();
					if (methodName == null || methodName.length() == 0) {
						methodName = m.getName();
					}

					Class<?>[] params = m.getParameterTypes();
					// Methods without parameters are GET only. allowGetWithNull puts a method in
					// both maps, isGet puts it in GET, and all others go to POST. A later method
					// with the same name overwrites an earlier one.
					if (params.length == 0) {
						getMethods.put(methodName, m);
					} else {
						if (rm.allowGetWithNull()) {
							getMethods.put(methodName, m);
							postMethods.put(methodName, m);
						} else if (rm.isGet()) {
							getMethods.put(methodName, m);
						} else {
							postMethods.put(methodName, m);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure while scanning is printed and swallowed, so the restlet is still built
			// with whatever maps were filled so far.
			e.printStackTrace();
		}

	}

	private final String ACTION_DELETE = "delete";

	/**
	 * Dispatches on id and action. An id with delete removes the entity, an id with another action
	 * runs that named GET method, and an id alone is either a GET method name or a primary key. No
	 * id returns the whole list or an unfiltered filter result.
	 */
	@Override
	public Object handleGet(final String action, final String id, final SepHttpRequest request) throws ServiceException, IOException {
	    String METHOD = "handleGet";
	    long runtime = System.currentTimeMillis();

		if (id != null) {
			// Deletion is reachable through GET; a read-only restlet refuses it.
			if (ACTION_DELETE.equalsIgnoreCase(action)) {
				if (this.isReadOnly) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "delete");
				}

				// The remove method is looked up only for the permission check; the actual call
				// goes through dao.remove.
				Method m = getDaoMethod(daoClass, "remove");
				if (m == null) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
				}
				checkPermissions(m);
				dao.logger().start("remove", id);
				// An id the DAO cannot turn into a key is reported as an invalid parameter, not as
				// a missing object.
				Object pk = dao.pkFromString(id);
				if (pk == null) {
					throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "id", id);
				}
				dao.remove(pk);
				StatisticsHandler.stat(dao.getName(), "remove", runtime);
				dao.logger().success("remove");
				// The deleted id string is returned as the result.
				return id;
			} else {
				if (action != null) {
					Method m = getMethods.get(action);
					if (m != null) {
						checkPermissions(m);
					} else {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action, "method not found in GET list");
					}
					// The id is passed on so callMethod can turn it into the method's argument.
					return callMethod(m, id, action);
				} else {
					// id may be the name of a GET method, otherwise it is a primary key
					Method m = getMethods.get(id);
					if (m == null) {
						logger.info("handleGet", RestletMessages.GET_ENTRY, restletName, id);
						Object pk = dao.pkFromString(id);
						if (pk == null) {
							throw new ObjectNotFoundException(entityClass.getSimpleName(), id);
						}
						// Key lookups need the detail method named in RestDao; without it every
						// key lookup fails as an invalid action.
						m = this.detailMethod;
						if (m == null) {
							throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
						}
						checkPermissions(m);
						try {
							Object o = m.invoke(dao, pk);
							dao.logger().success(m.getName());
							StatisticsHandler.stat(dao.getName(), m.getName(), runtime);
							return o;
						} catch (Exception e) {
							// A failed call is recorded with a runtime of -1, and any cause is
							// reported as an invalid action.
							StatisticsHandler.stat(dao.getName(), m.getName(), -1L);
							e.printStackTrace();
							throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, m.getName());
						}
					}
					// Here the id was a method name, so the method is called with no id.
					return callMethod(m, null, id);
				}
			}
		} else {
			logger.info("handleGet", RestletMessages.GET_ALL, restletName);
			Method m = null;
			// With forceFilter the list comes from filter(null); otherwise from getAll. The
			// permission check uses the method found for that same choice.
			if (this.forceFilter) {
				m = getDaoMethod(daoClass, "filter");
			} else {
				m = getDaoMethod(daoClass, "getAll");
			}

			if (m == null) {
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
			}
			// Check permission
			checkPermissions(m);
			if (this.forceFilter) {
				Object o = dao.filter(null);
				dao.logger().success("filter");
				StatisticsHandler.stat(dao.getName(), "filter", runtime);
				return o;
			} else {
				Object o = dao.getAll();
				dao.logger().success("getAll");
				StatisticsHandler.stat(dao.getName(), "getAll", runtime);
				return o;
			}
		}
	}

	// prefers an overload whose first parameter is not Object
	private Method getDaoMethod(Class<?> clazz, String name) {
		// Returns at once the first overload whose first parameter is not Object. Otherwise it
		// returns the last overload seen, which may have no parameters, and null if none has the
		// name. For update(Object) and update(Foo) it returns update(Foo).
		Method first = null;
		for (Method m: clazz.getMethods()) {
			if (m.getName().equals(name)) {
				if (m.getParameterTypes().length > 0 && m.getParameterTypes()[0] != Object.class) {
					return m;
				} else {
					first = m;
				}
			}
		}
		return first;
	}

	/**
	 * Builds the argument from the single id string according to the method's parameter type. GET
	 * .../42/archive with archive(Foo) loads entity 42 and passes it; with archive(Long) it passes
	 * 42L.
	 */
	private Object callMethod(Method m, String id, @SuppressWarnings("unused") String action) throws ServiceException {
		Object result;
		checkPermissions(m);
		Class<?>[] params = m.getParameterTypes();
		try {
			long runtime = System.currentTimeMillis();
			if (params.length == 0) {
				dao.logger().start(m.getName());
				result = m.invoke(dao);
			} else {
				if (params.length > 1) {
					// Methods with several parameters get all of them as null; the id is not used.
					Object[] o = new Object[params.length];
					dao.logger().start(m.getName(), o);
					result = m.invoke(dao, o);
				} else {
					if (params[0] == entityClass && id != null) {
						Object o = dao.get(dao.pkFromString(id));
						dao.logger().start(m.getName(), o);
						result = m.invoke(dao, o);
					} else
					if (params[0] == String.class) {
						dao.logger().start(m.getName(), id);
						result = m.invoke(dao, id);
					} else
					if (params[0] == Long.class) {
						dao.logger().start(m.getName(), id);
						// A Long parameter needs a numeric id; a non-numeric or null id fails
						// here, and that failure goes through handleDaoException.
						result = m.invoke(dao, Long.parseLong(id));
					} else
					if (params[0] == Object.class) {
						dao.logger().start(m.getName(), id);
						try {
							result = m.invoke(dao, id);
						} catch (Exception e) {
							// An Object parameter is tried first with the id string and, if that
							// call throws, again with the id as a long.
							result = m.invoke(dao, Long.parseLong(id));
						}
					} else {
						RestMethod rm = m.getAnnotation(RestMethod.class);
						// Any other single parameter type is called with null only when the
						// annotation allows it.
						if (rm != null && rm.allowGetWithNull()) {
							Object[] o = new Object[params.length];
							dao.logger().start(m.getName(), o);
							result = m.invoke(dao, (Object[])o);
						} else {
							throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, m.getName(), id);
						}
					}
				}
			}
			StatisticsHandler.stat(dao.getName(), m.getName(), runtime);
			dao.logger().success(m.getName());
			return result;
		} catch (Exception e) {
			// Reflection and DAO failures alike are converted by handleDaoException, and its
			// result is thrown.
			throw handleDaoException(m.getName(), e);
		}
	}

	/**
	 * Dispatches on obj and action. With obj alone, obj is either a POST method name or a primary
	 * key for update. With neither, a new entity is created. With an action, the named POST method
	 * runs against the entity addressed by obj.
	 */
	@Override
	public Object handlePost(final String action, final String obj, final SepHttpRequest request) throws ServiceException, IOException {
	    Object result;
	    String method;
	    long starttime = System.currentTimeMillis();

		if (action == null) {
			if (obj != null) {
				// let's see if we have a method name
				Method m = postMethods.get(obj);
				if (m != null) {
					checkPermissions(m);
					Class<?>[] params = m.getParameterTypes();
					try {
						if (params.length == 0) {
							method = m.getName();
							dao.logger().start(m.getName());
							result = m.invoke(dao);
							if (m.getReturnType() == null) {
								result = new RestResult();
							}
						} else {
							// Arguments come from the request parameters by position; fewer than
							// the method needs is an error, and extra ones are ignored. For
							// m(String, Long), the parameters ["a", 5] give "a" and 5L.
							List<JsonNode> sparam = request.getParameter();
							if (sparam == null || sparam.size() < params.length ) {
								throw new IllegalParameterException(IPEMessage.FUNCTION_PARAMTER, m.getDeclaringClass().getSimpleName(), m.getName(), params.length);
							}
							Object[] oparam = new Object[params.length];
							for (int i = 0; i < params.length; i++) {
								oparam[i] = JsonUtil.read(sparam.get(i), params[i]);
							}
							method = m.getName();
							dao.logger().start(m.getName(), oparam);
							result = m.invoke(dao, oparam);
							if (m.getReturnType() == null) {
								result = new RestResult();
							}
						}
					} catch (JsonMappingException me) {
						me.printStackTrace();
						throw new IllegalParameterException(IPEMessage.UNABLE_TO_PARSE, obj + "/" + action, me.getMessage(), request.getBodyAsString());
					} catch (JsonParseException jpe) {
						throw new IllegalParameterException(IPEMessage.UNABLE_TO_PARSE, obj + "/" + action, jpe.getMessage(), request.getBodyAsString());
					} catch (Exception e) {
						throw handleDaoException(m.getName(), e);
					}
				} else {
					// A name that is not a POST method is taken as a primary key, so the body
					// updates that entity.
					Object pk = dao.pkFromString(obj);
					if (pk == null) {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, obj, request.getBodyAsString());
					}
					if (this.isReadOnly) {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "update", pk);
					}
					Method updateMethod = getDaoMethod(daoClass, "update");
					if (updateMethod == null) {
						throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "update");
					}
					checkPermissions(updateMethod);
					// The whole entity is read from the body. The key logged is the body's own
					// key, not the one in the path.
					Object pojo = request.getBody(entityClass);
					method = "update";
					dao.logger().start(method, ((IEntity)pojo).getPK(), pojo);
					result = dao.update((T) pojo);
				}
			} else {
                if (this.isReadOnly) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "create", "read only");
				}
				// The persist method from RestDao is used for both the permission check and the
				// call when set; otherwise it is a method named create.
				Method createMethod = this.persistMethod != null ? this.persistMethod : getDaoMethod(daoClass, "create");
				if (createMethod == null) {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, "create");
				}
				checkPermissions(createMethod);
				Object pojo = request.getBody(entityClass);
                try {
					if (this.persistMethod != null) {
						method = this.persistMethod.getName();
						dao.logger().start(this.persistMethod.getName(), ((IEntity)pojo).getPK(), pojo);
						result = this.persistMethod.invoke(dao, pojo);
					} else {
						method = "create";
						dao.logger().start("create", ((IEntity)pojo).getPK(), pojo);
						result = dao.create((T) pojo);
					}
                } catch (ConstraintsViolatedException cve) {
                	dao.logger().error("persist", cve);
                    throw new InvalidValueException(cve.getConstraintViolations());
                } catch (Exception e) {
                	throw handleDaoException("persist", e);
                }
			}
		} else {
			Method m = postMethods.get(action);
			if (m != null) {
				checkPermissions(m);
				method = m.getName();
				Class<?>[] params = m.getParameterTypes();
				try {
					if (params.length == 0) {
					dao.logger().start(m.getName());
						result = m.invoke(dao);
						if (m.getReturnType() == null) {
							result = new RestResult();
						}
					} else {
						// Parameters of the entity type receive the entity loaded by obj. The
						// others take the request parameters in order, with si counting those
						// separately from i. rename(Foo, String) with ["new"] gets entity 42 and
						// "new".
						Object pk = dao.pkFromString(obj);
						if (pk == null) {
							throw new IllegalParameterException(IPEMessage.INVALID_VALUE, "id", obj);
						}
						IEntity<?> baseObj = dao.get(pk);

						List<JsonNode> sparam = request.getParameter();
						if (sparam == null) {
							throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
						}
						// parameters of the entity type get the addressed object, the rest come from the request
						Object[] oparam = new Object[params.length];
						int si = 0;
						for (int i = 0; i < params.length; i++) {
							if (params[i] == entityClass) {
								oparam[i] = baseObj;
							} else {
								if (sparam.size() < i) {
									throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
								}
								oparam[i] = JsonUtil.read(sparam.get(si++), params[i]);
							}
						}
						dao.logger().start(m.getName(), (Object[])oparam);
						result = m.invoke(dao, (Object[])oparam);
						if (m.getReturnType() == null) {
							result = new RestResult();
						}
					}
				}catch (Exception e) {
					throw handleDaoException(m.getName(), e);
				}
			} else {
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
			}
		}
		// Every successful branch ends here, with method holding the name of the DAO operation
		// that ran, for timing and the success log.
		StatisticsHandler.stat(dao.getName(), method, starttime);
		dao.logger().success(method);
		return result;
	}

	/**
	 * Handle this restlet with the given parameters
	 */
	public Object handle(String[] restletGetParam, JsonNode restletParam, Map<String, String> getParam) throws ServiceException, IOException {
	    // Runs the handler from a path array and JSON parameters with no HTTP request. Unlike the
	    // HTTP handlers, it records no timings in StatisticsHandler.
	    String METHOD = "handle";

	    String action = null;
        String obj = null;

	    // The first element is the object id and the second the action; any further elements are
	    // ignored.
	    if (restletGetParam.length > 0) {
	        obj = restletGetParam[0];
	    }

	    if (restletGetParam.length > 1) {
	        action = restletGetParam[1];
	    }

	    // Placeholders of the form ${key} are replaced from the map, e.g. obj "${id}" with id=42
	    // becomes "42".
	    if (getParam != null && getParam.size() > 0) {
	        if (obj != null) {
	            obj = StrSubstitutor.replace(obj, getParam);
	        }

	        if (action != null) {
	            action = StrSubstitutor.replace(action, getParam);
	        }
	    }

	    // Without parameters, or with an empty node, this is treated as a read. handleGet never
	    // reads its request, so null is accepted there.
	    if (restletParam == null) {
	    	return handleGet(action, obj, null);
	    }

	    List<JsonNode> paramList = new ArrayList<JsonNode>();
		Iterator<JsonNode> jsIter = restletParam.elements();
		while (jsIter.hasNext()) {
			JsonNode cur = jsIter.next();
			paramList.add(cur);
		}
		if (paramList.size() == 0) {
			return handleGet(action, obj, null);
		}

		// With parameters but no action, obj must name a POST method; primary-key updates and
		// creation are not offered here.
		if (action == null) {
			if (obj != null) {
				// let's see if we have a method name
				Method m = postMethods.get(obj);
				if (m != null) {
					checkPermissions(m);
					Class<?>[] params = m.getParameterTypes();
					try {
						if (params.length == 0) {
							dao.logger().start(m.getName());
							Object result = m.invoke(dao);
							dao.logger().success(m.getName());
							return result;
						} else {
							// Arguments are read by position from the JSON node; missing ones are
							// an error, and extra ones are ignored.
							if (restletParam.size() < params.length) {
				                throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
							}

							Object[] oparam = new Object[params.length];
							for (int i = 0; i < params.length; i++) {
								oparam[i] = JsonUtil.read(restletParam.get(i), params[i]);
							}
							dao.logger().start(m.getName(), (Object[])oparam);
							Object result = m.invoke(dao, (Object[])oparam);
							dao.logger().success(m.getName(), (Object[])oparam);
							return result;
						}
					} catch (ServiceException se) {
						dao.logger().error(m.getName(), se);
						throw se;
					} catch (Exception e) {
						throw handleDaoException(m.getName(), e);
					}
				} else {
					throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, obj);
				}
			} else {
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action, "");
			}
		} else {
			Method m = postMethods.get(action);
			if (m == null) {
				throw new OperationNotPossibleException(ONPMessage.INVALID_ACTION, action);
			}
			checkPermissions(m);
			Class<?>[] params = m.getParameterTypes();
			try {
				if (params.length == 0) {
					dao.logger().start(m.getName());
					Object result = m.invoke(dao);
					dao.logger().success(m.getName());
					return result;
				} else {
					// As in handlePost, entity-typed parameters get the object addressed by obj
					// and the rest come from the JSON parameters in order.
					IEntity<?> baseObj = dao.get(dao.pkFromString(obj));
					Object[] oparam = new Object[params.length];
					int si = 0;
					for (int i = 0; i < params.length; i++) {
						if (params[i] == entityClass) {
							oparam[i] = baseObj;
						} else {
							if (restletParam.size() < i) {
								throw new IllegalParameterException(IPEMessage.PARAMETER_MISSING);
							}
							oparam[i] = JsonUtil.read(restletParam.get(si++), params[i]);
						}
					}
					dao.logger().start(m.getName(), oparam);
					Object result = m.invoke(dao, (Object[])oparam);
					dao.logger().success(m.getName(), oparam);
					return result;
				}
			} catch (Exception e) {
				throw handleDaoException(m.getName(), e);
			}
		}
	}

	public void setRestletName(String restletName) {
		this.restletName = restletName;
	}

	@Override
	public Class<?> getPrimaryKeyClass() {
		try {
			// The key type is the declared return type of the DAO class's pkFromString(String). It
			// is null if that method cannot be found or accessed.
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
