/*
 * Gives cached access to loader device records keyed by LoaderDevicesKey: reads come from the
 * local cache, and single-entry writes and removals go to the "loaderDevices" REST service before
 * the server's reply updates the cache. The bulk calls set and removeByLoader reach the server
 * only and do not change the cache. getByLoader filters the cached list on the client.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.LoaderDevicesDao;

import java.util.ArrayList;
import java.util.List;

public class LoaderDevicesDaoRestImpl extends AbstractCacheableDaoRestClient<LoaderDevices, LoaderDevicesKey> implements LoaderDevicesDao {

	public LoaderDevicesDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient cacheUpdateHandler) {
		super("loaderDevices", session, LoaderDevices.class, DiffCacheType.LOADERDEVICES, cacheUpdateHandler);
	}

	@Override
	public List<LoaderDevices> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public LoaderDevices get(final LoaderDevicesKey id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public LoaderDevices create(final LoaderDevices entry) throws ServiceException {
		// The cache stores the server's returned entity, not the argument.
		return cachePut(callRestService("create", LoaderDevices.class, entry));
	}

	@Override
	public LoaderDevices update(final LoaderDevices entry) throws ServiceException {
		return cachePut(callRestService("update", LoaderDevices.class, entry));
	}

	@Override
	public LoaderDevices persist(final LoaderDevices entry) throws ServiceException {
		return cachePut(callRestService("persist", LoaderDevices.class, entry));
	}

	@Override
	public Boolean set(final List<LoaderDevices> loaderDevices) throws ServiceException {
		// Replaces a whole batch on the server and returns its Boolean reply. No cache entry is
		// added, updated or evicted here.
		return callRestService("set", Boolean.class, loaderDevices);
	}

	@Override
	public LoaderDevicesKey remove(final LoaderDevicesKey id) throws ServiceException {
		// The cache evicts the key the server returns, not the key passed in.
		return cacheRemove(callRestService("remove", LoaderDevicesKey.class, id));
	}

	@Override
	public Boolean removeByLoader(final Long loaderNum) throws ServiceException {
		// Leaves cached entries for that loader in place.
		return callRestServiceGet("removeByLoader", Boolean.class, loaderNum);
	}

	@Override
	public LoaderDevicesKey deleteByEntity(final LoaderDevices entity) throws ServiceException {
		return cacheRemove(callRestService("deleteByEntity", LoaderDevicesKey.class, entity));
	}

	@Override
	public List<LoaderDevices> getByLoader(final Long loaderNum) throws ServiceException {
		// A null loader number gives null. Otherwise the cached entries whose loader equals
		// loaderNum are collected; for example, loaderNum 3 keeps only the entries whose
		// getLoader() is 3.
		if (loaderNum == null) {
			return null;
		}
		final List<LoaderDevices> list = new ArrayList<>();
		for (final LoaderDevices entry : getAll()) {
			if (loaderNum.equals(entry.getLoader())) {
				list.add(entry);
			}
		}
		return sort(list);
	}

}
