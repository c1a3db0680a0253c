/*
 * Client-side ACL DAO keyed by Long ids and backed by the "acls" REST service. getAll and get read
 * through the inherited cache helpers. Create, update and persist push the server's returned
 * entity into cachePut, and remove hands the server's returned id to cacheRemove. filter, list,
 * check and getAcls go straight to the service and have no cache step at all.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
import de.dorrora.sesam.restapi.dao.AclsDao;

import java.util.Collections;
import java.util.List;

public class AclsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Acls> implements AclsDao {

	public AclsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cacheHandler) {
		super("acls", session, Acls.class, DiffCacheType.ACLS, cacheHandler);
	}

	/**
	 * Sorts the list in place with Acls.sorter() and returns that same list; a null list is
	 * returned as null.
	 */
	@Override protected List<Acls> sort(List<Acls> list) {
		if (list != null) Collections.sort(list, Acls.sorter());
		return list;
	}

	@Override public List<Acls> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override public Acls get(Long id)throws ServiceException {
		return cacheGet(id);
	}

	@Override public Acls create(Acls entity) throws ServiceException {
		return cachePut(callRestService("create", Acls.class, entity));
	}

	@Override public Acls update(Acls entity) throws ServiceException {
		return cachePut(callRestService("update", Acls.class, entity));
	}

	/**
	 * The filtering happens on the server, and the result is neither sorted nor stored in the
	 * cache.
	 */
	@Override public List<Acls> filter(AclsFilter filter) throws ServiceException {
		return callListRestService("filter", Acls.class, filter);
	}

	@Override public Long remove(Long id) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return cacheRemove(callRestService("remove", Long.class, id));
	}

	@Override public Acls persist(Acls entity) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return cachePut(callRestService("persist", Acls.class, entity));
	}

	/**
	 * Unlike getAll, this always asks the server, and it returns the server's list unsorted.
	 */
	@Override public List<Acls> list() throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return callListRestService("list", Acls.class);
	}

	@Override public String check(AclDto aclDto) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return callRestService("check", String.class, aclDto);
	}

	/**
	 * Sends the entity, mode and ruleOnly as service arguments and returns the list exactly as the
	 * server delivers it.
	 */
	@Override public <T extends IAclEntity<?>> List<Acls> getAcls(T entity, String mode, Boolean ruleOnly) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return callListRestService("getAcls", Acls.class, entity, mode, ruleOnly);
	}

	@Override public <T extends IAclEntity<?>> Boolean canRead(T entity, String mode) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return Boolean.TRUE;
	}

	@Override public <T extends IAclEntity<?>> Boolean canWrite(T entity, String mode) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return Boolean.TRUE;
	}

	@Override public <T extends IAclEntity<?>> Boolean canExecute(T entity, String mode) throws de.dorrora.sesam.rest.exceptions.ServiceException {
		return Boolean.TRUE;
	}
}
