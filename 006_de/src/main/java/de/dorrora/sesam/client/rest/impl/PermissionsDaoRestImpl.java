/*
 * Client access to Permissions records with Long ids through the "permissions" REST service. get
 * and getAll read the inherited cache. create, update, persist and remove call the server and put
 * the returned record into the cache or evict the returned id. The parent data access given to the
 * constructor is not kept.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Permissions;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.PermissionsDao;

import java.util.Collections;
import java.util.List;

public class PermissionsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Permissions> implements PermissionsDao {

	public PermissionsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("permissions", session, Permissions.class, DiffCacheType.PERMISSIONS, handler);
	}

	@Override
	protected List<Permissions> sort(List<Permissions> list) {
		if (list != null) {
			Collections.sort(list, Permissions.sorter());
		}
		return list;
	}

	@Override
	public List<Permissions> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Permissions get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Permissions create(Permissions entry) throws ServiceException {
		// Caches the server's returned copy rather than the argument.
		return cachePut(callRestService("create", Permissions.class, entry));
	}

	@Override
	public Permissions update(Permissions entry) throws ServiceException {
		return cachePut(callRestService("update", Permissions.class, entry));
	}

	@Override
	public Permissions persist(Permissions entry) throws ServiceException {
		return cachePut(callRestService("persist", Permissions.class, entry));
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		// The cache evicts the id that the server returns.
		return cacheRemove(callRestService("remove", Long.class, id));
	}
}
