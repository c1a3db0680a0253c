/*
 * Client access to PermissionRelations records with Long ids through the "permissionRelations"
 * REST service. get and getAll read the inherited cache. create, update, persist and remove call
 * the server and apply the returned record or id to the cache, so later reads reflect the change.
 * The parent data access passed to the constructor is not kept.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.PermissionRelations;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.PermissionRelationsDao;

import java.util.Collections;
import java.util.List;

public class PermissionRelationsDaoRestImpl extends AbstractCacheableLongDaoRestClient<PermissionRelations> implements PermissionRelationsDao {

	public PermissionRelationsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("permissionRelations", session, PermissionRelations.class, DiffCacheType.PERMISSIONRELATIONS, handler);
	}

	@Override
	protected List<PermissionRelations> sort(List<PermissionRelations> list) {
		if (list != null) {
			Collections.sort(list, PermissionRelations.sorter());
		}
		return list;
	}

	@Override
	public List<PermissionRelations> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public PermissionRelations get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public PermissionRelations create(PermissionRelations entry) throws ServiceException {
		// The cache stores the record the server returns rather than the argument, so it holds
		// what the server stored.
		return cachePut(callRestService("create", PermissionRelations.class, entry));
	}

	@Override
	public PermissionRelations update(PermissionRelations entry) throws ServiceException {
		return cachePut(callRestService("update", PermissionRelations.class, entry));
	}

	@Override
	public PermissionRelations persist(PermissionRelations entry) throws ServiceException {
		return cachePut(callRestService("persist", PermissionRelations.class, entry));
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		// The cache evicts the id that the server returns, not the argument.
		return cacheRemove(callRestService("remove", Long.class, id));
	}

}
