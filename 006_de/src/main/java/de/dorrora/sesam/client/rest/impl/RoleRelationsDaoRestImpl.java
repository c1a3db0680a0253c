/*
 * Client-side data access for role relations with Long ids, backed by the inherited cache for the
 * ROLERELATIONS type. Reads are served by cacheGetAll and cacheGet. Each write first calls the
 * remote "roleRelations" service and then stores the returned object in the cache, or drops the
 * returned id from it, so the cache holds the server's version rather than the caller's input.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.RoleRelations;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.RoleRelationsDao;

import java.util.Collections;
import java.util.List;

public class RoleRelationsDaoRestImpl extends AbstractCacheableLongDaoRestClient<RoleRelations> implements RoleRelationsDao {

	public RoleRelationsDaoRestImpl(RMIDataAccess parent, RestSession session,
			CacheUpdateHandlerClient handler) {
		super("roleRelations", session, RoleRelations.class, DiffCacheType.ROLERELATIONS, handler);
	}

	@Override
	protected List<RoleRelations> sort(List<RoleRelations> list) {
		if (list != null) {
			Collections.sort(list, RoleRelations.sorter());
		}
		return list;
	}

	@Override
	public List<RoleRelations> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public RoleRelations get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public RoleRelations create(RoleRelations entry) throws ServiceException {
		return cachePut((RoleRelations) callRestService("create", RoleRelations.class, entry));
	}

	@Override
	public RoleRelations update(RoleRelations entry) throws ServiceException {
		return cachePut((RoleRelations) callRestService("update", RoleRelations.class, entry));
	}

	@Override
	public RoleRelations persist(RoleRelations entry) throws ServiceException {
		return cachePut((RoleRelations) callRestService("persist", RoleRelations.class, entry));
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		return cacheRemove((Long) callRestService("remove", Long.class, id));
	}

}
