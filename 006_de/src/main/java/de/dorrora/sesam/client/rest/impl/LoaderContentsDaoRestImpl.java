/*
 * Passes every loader contents operation straight to the "loaderContents" REST service, with no
 * local cache, so each call is a server round trip. The constructor takes the data access object
 * and cache update handler for signature parity with the other DAOs but passes only the session to
 * the base class. Apart from getByLoader, which sorts its result, results come back exactly as the
 * server sends them.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LoaderContentsFilter;
import de.dorrora.sesam.restapi.dao.LoaderContentsDao;

import java.util.Collections;
import java.util.List;

public class LoaderContentsDaoRestImpl extends AbstractDaoRestClient<LoaderContents, LoaderContentsKey> implements LoaderContentsDao {

	public LoaderContentsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient cacheUpdateHandler) {
		super("loaderContents", session);
	}

	@Override
	public List<LoaderContents> getAll() throws ServiceException {
		return callListRestService("getAll", LoaderContents.class);
	}

	@Override
	public LoaderContents get(final LoaderContentsKey id) throws ServiceException {
		return callRestService("get", LoaderContents.class, id);
	}

	@Override
	public LoaderContents create(final LoaderContents entry) throws ServiceException {
		return callRestService("create", LoaderContents.class, entry);
	}

	@Override
	public LoaderContents update(final LoaderContents entry) throws ServiceException {
		return callRestService("update", LoaderContents.class, entry);
	}

	@Override
	public LoaderContents persist(final LoaderContents entry) throws ServiceException {
		return callRestService("persist", LoaderContents.class, entry);
	}

	@Override
	public LoaderContentsKey remove(final LoaderContentsKey id) throws ServiceException {
		return callRestService("remove", LoaderContentsKey.class, id);
	}

	@Override
	public Boolean removeByLoader(final Long loaderNum) throws ServiceException {
		return callRestServiceGet("removeByLoader", Boolean.class, loaderNum);
	}

	@Override
	public LoaderContentsKey deleteByEntity(final LoaderContents entity) throws ServiceException {
		return callRestService("deleteByEntity", LoaderContentsKey.class, entity);
	}

	@Override
	public List<LoaderContents> getByLoader(final Long loaderNum) throws ServiceException {
		// A null loader number gives null without a request.
		if (loaderNum == null) {
			return null;
		}
		final List<LoaderContents> list = callListRestServiceGet("getByLoader", LoaderContents.class, loaderNum);
		// Only non-empty lists are sorted; an empty or null reply is returned as received.
		if (list != null && list.size() > 0) {
			Collections.sort(list, LoaderContents.sorter());
		}
		return list;
	}

	@Override
	public List<LoaderContents> filter(final LoaderContentsFilter filter) throws ServiceException {
		return callListRestService("filter", LoaderContents.class, filter);
	}

}
