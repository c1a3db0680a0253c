/*
 * Gives cached access to media actions through the "mediaActions" REST service. Reads come from
 * the local cache, while create, update and persist call the server and store its returned object
 * in the cache. Removal is refused on the client.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MediaActions;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.MediaActionsDao;

import java.util.Collections;
import java.util.List;

public class MediaActionsDaoRestImpl extends AbstractCacheableStringDaoRestClient<MediaActions> implements MediaActionsDao {

	private final RMIDataAccess parent;
	public MediaActionsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient cacheUpdateHandler) {
		super("mediaActions", session, MediaActions.class, DiffCacheType.MEDIAACTIONS, cacheUpdateHandler);
		this.parent = parent;
	}

	@Override
	protected List<MediaActions> sort(List<MediaActions> list) {
		if (list != null) {
			Collections.sort(list, MediaActions.sorter());
		}
		return list;
	}

	@Override
	public List<MediaActions> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public MediaActions get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public MediaActions create(MediaActions entry) throws ServiceException {
		// The cache holds the server's reply rather than the argument, so server-set fields are
		// kept.
		return cachePut(callRestService("create", MediaActions.class, entry));
	}

	@Override
	public MediaActions update(MediaActions entry) throws ServiceException {
		return cachePut(callRestService("update", MediaActions.class, entry));
	}

	@Override
	public MediaActions persist(MediaActions entry) throws ServiceException {
		return cachePut(callRestService("persist", MediaActions.class, entry));
	}

	@Override
	public String remove(String id) throws ServiceException {
		// Always throws an invalid-request OperationNotPossibleException without contacting the
		// server, so cache entries are never evicted through this method.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
	}
}
