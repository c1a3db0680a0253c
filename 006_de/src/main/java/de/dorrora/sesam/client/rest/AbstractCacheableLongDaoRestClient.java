/*
 * Fixes the cached DAO client to Long keys and ties deletion to the cache: the id returned by the
 * server's "deleteByEntity" call is removed from the local map.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;

public abstract class AbstractCacheableLongDaoRestClient<E extends IEntity<Long>> extends AbstractCacheableDaoRestClient<E, Long> {

	public AbstractCacheableLongDaoRestClient(final String object, final RestSession session, final Class<E> entityClass, final DiffCacheType cacheType, final CacheUpdateHandlerClient handler) {
		super(object, session, entityClass, cacheType, handler);
	}

	@Override
	public final Long deleteByEntity(final E entity) throws ServiceException {
		// A null id from the server skips the removal, and cacheRemove returns null in that case.
		return cacheRemove(callRestService("deleteByEntity", Long.class, entity));
	}



}
