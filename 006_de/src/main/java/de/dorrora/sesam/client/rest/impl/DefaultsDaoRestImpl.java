/*
 * Client access to user defaults through the "defaults" REST service, cached by the composite
 * DefaultsKey under DiffCacheType.DEFAULTS. getAll and get delegate to the inherited cache
 * methods. create, update, persist, save, remove and deleteByEntity call the service and pass the
 * returned entry or key to cachePut or cacheRemove. getByUser filters the cached list locally,
 * while filter asks the server.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DefaultsFilter;
import de.dorrora.sesam.restapi.dao.DefaultsDao;

import java.util.ArrayList;
import java.util.List;

public class DefaultsDaoRestImpl  extends AbstractCacheableDaoRestClient<Defaults, DefaultsKey> implements DefaultsDao
{
	public DefaultsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler)
	{
		super("defaults", session, Defaults.class, DiffCacheType.DEFAULTS, handler);
	}

	@Override
	public List<Defaults> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Defaults get(final DefaultsKey id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Defaults create(final Defaults entry) throws ServiceException {
		return cachePut(callRestService("create", Defaults.class, entry));
	}

	@Override
	public Defaults update(final Defaults entry) throws ServiceException {
		return cachePut(callRestService("update", Defaults.class, entry));
	}

	@Override
	public Defaults persist(final Defaults entry) throws ServiceException {
		return cachePut(callRestService("persist", Defaults.class, entry));
	}

	/**
	 * Scans the full cached list and keeps entries whose user name equals userName exactly,
	 * case-sensitively. A null userName gives an empty list, not null.
	 */
	@Override
	public List<Defaults> getByUser(final String userName) throws ServiceException {
		List<Defaults> list = new ArrayList<Defaults>();
		if (userName != null) {
			for (Defaults candidate : getAll()) {
				if (userName.equals(candidate.getUserName()))
					list.add(candidate);
			}
		}
		return list;
	}

	@Override
	public Defaults save(final Defaults deFault) throws ServiceException {
		// Like create and update, the server's returned entry, not the argument, is what gets
		// cached and returned.
		return cachePut(callRestService("save", Defaults.class, deFault));
	}

	@Override
	public List<Defaults> filter(final DefaultsFilter filter)
			throws ServiceException
	{
		// Server-side filtering; the result is returned as received, without going through the
		// cache.
		return callListRestService("filter", Defaults.class, filter);
	}

	@Override
	public DefaultsKey remove(final DefaultsKey id) throws ServiceException {
		// Posts the key with callRestService rather than the GET-style call used for remove by
		// other DAOs here; cacheRemove gets the key the server returns.
		return cacheRemove(callRestService("remove", DefaultsKey.class, id));
	}

	@Override
	public DefaultsKey deleteByEntity(final Defaults entity) throws ServiceException {
		// The server resolves the entity to its key, and that returned key is what is removed from
		// the cache.
		return cacheRemove(callRestService("deleteByEntity", DefaultsKey.class, entity));
	}
}
