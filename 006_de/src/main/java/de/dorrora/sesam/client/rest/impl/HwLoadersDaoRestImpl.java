/*
 * Gives client-side access to hardware loaders, keyed by Long ids under the "hwLoaders" resource.
 * get, getAll and getByClient read the cache. create, update, persist and remove go to the server
 * and update the cache with its reply. The slot count, filter, next-id query and the load, unload,
 * import, export and start actions are sent straight to the server and do not write to the cache
 * here.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.HwLoadersFilter;
import de.dorrora.sesam.restapi.dao.HwLoadersDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HwLoadersDaoRestImpl extends AbstractCacheableLongDaoRestClient<HwLoaders> implements HwLoadersDao {

	private final RMIDataAccess parent;

	public HwLoadersDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cuh) {
		super("hwLoaders", session, HwLoaders.class, DiffCacheType.HWLOADERS, cuh);
		assert(parent != null);
		this.parent = parent;
	}

	/**
	 * Sorts in place with HwLoaders.sorter() and returns the same list; null is returned
	 * unchanged.
	 */
	@Override
	protected List<HwLoaders> sort(List<HwLoaders> list) {
		if (list != null) Collections.sort(list, HwLoaders.sorter());
		return list;
	}

	@Override
	public List<HwLoaders> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public HwLoaders get(Long key) throws ServiceException {
		return cacheGet(key);
	}

	@Override
	public HwLoaders create(HwLoaders entry) throws ServiceException {
		return cachePut(callRestService("create", HwLoaders.class, entry));
	}

	@Override
	public HwLoaders update(HwLoaders entry) throws ServiceException {
		return cachePut(callRestService("update", HwLoaders.class, entry));
	}

	@Override
	public HwLoaders persist(HwLoaders entry) throws ServiceException {
		return cachePut(callRestService("persist", HwLoaders.class, entry));
	}

	/**
	 * Keeps loaders whose client id equals the argument and returns them sorted. A null id returns
	 * null; no match returns an empty list. Example: loaders with client ids 1, 2, 1 and argument
	 * 1 give the two loaders of client 1.
	 */
	@Override
	public List<HwLoaders> getByClient(final Long clientId) throws ServiceException {
		if (clientId == null) return null;
		List<HwLoaders> list = new ArrayList<>();
		List<HwLoaders> loaders = getAll();
		for (HwLoaders entry : loaders) {
			if (clientId.equals(entry.getClientId())) {
				list.add(entry);
			}
		}
		list = sort(list);
		return list;
	}

	/**
	 * Sent via callRestServiceGet; the id the server returns, not the argument, is removed from
	 * the cache.
	 */
	@Override
	public Long remove(final Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Integer slotCount() throws ServiceException {
		return callRestService("slotCount", Integer.class);
	}

	/**
	 * Each of the loader actions sends its DTO under its operation name and returns the server's
	 * Boolean. None of these calls updates the cache.
	 */
	@Override
	public Boolean load(HwLoadersExActionDto dto) throws ServiceException {
		return callRestService("load", Boolean.class, dto);
	}

	@Override
	public Boolean unload(HwLoadersExActionDto dto) throws ServiceException {
		return callRestService("unload", Boolean.class, dto);
	}

	@Override
	public Boolean importer(HwLoadersExActionDto dto) throws ServiceException {
		return callRestService("importer", Boolean.class, dto);
	}

	@Override
	public Boolean export(HwLoadersExActionDto dto) throws ServiceException {
		return callRestService("export", Boolean.class, dto);
	}

	@Override
	public Boolean start(HwLoadersExActionDto entry) throws ServiceException {
		return callRestService("start", Boolean.class, entry);
	}

	/**
	 * Filtering happens on the server and the result is not cached.
	 */
	@Override
	public List<HwLoaders> filter(final HwLoadersFilter filter) throws ServiceException {
		return callListRestService("filter", HwLoaders.class, filter);
	}

	/**
	 * Asks the server for the next id; no argument is sent and nothing is cached.
	 */
	@Override
	public Long getNextId() throws ServiceException {
		return callRestServiceGet("getNextId", Long.class);
	}

}
