/*
 * Gives client-side access to Profiles records keyed by ProfilesKey through the remote "profiles"
 * service. Single reads and full lists come from the inherited cache. Create, update, persist and
 * both removals call the server first and then apply the server's reply to the cache. Filtering
 * bypasses the cache entirely.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
import de.dorrora.sesam.restapi.dao.ProfilesDao;

import java.util.List;

public class ProfilesDaoRestImpl extends AbstractCacheableDaoRestClient<Profiles, ProfilesKey> implements ProfilesDao {

	public ProfilesDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		// Binds this client to the "profiles" service and the PROFILES cache type, and passes on
		// the cache update handler.
		super("profiles", session, Profiles.class, DiffCacheType.PROFILES, handler);
	}

	@Override
	public List<Profiles> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Profiles get(final ProfilesKey id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Profiles create(final Profiles entry) throws ServiceException {
		return cachePut(callRestService("create", Profiles.class, entry));
	}

	@Override
	public Profiles update(final Profiles entry) throws ServiceException {
		return cachePut(callRestService("update", Profiles.class, entry));
	}

	@Override
	public ProfilesKey remove(final ProfilesKey item) throws ServiceException {
		// The cache entry removed is the one for the key the server sends back.
		return cacheRemove(callRestService("remove", ProfilesKey.class, item));
	}

	@Override
	public ProfilesKey deleteByEntity(final Profiles entity) throws ServiceException {
		// The server works out the key from the entity, and that key is what leaves the cache.
		return cacheRemove(callRestService("deleteByEntity", ProfilesKey.class, entity));
	}

	@Override
	public List<Profiles> filter(final ProfilesFilter filter) throws ServiceException {
		// The filter is evaluated on the server, and its list is returned as is: it is neither
		// read from nor written into the cache.
		return callListRestService("filter", Profiles.class, filter);
	}

	@Override
	public Profiles persist(final Profiles profile) throws ServiceException {
		return cachePut(callRestService("persist", Profiles.class, profile));
	}
}
