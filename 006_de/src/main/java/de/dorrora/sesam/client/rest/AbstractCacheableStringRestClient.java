/*
 * Specializes the caching REST client for entities keyed by String, turning raw identifiers from
 * diff events into String keys.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;

public abstract class AbstractCacheableStringRestClient<E extends IEntity<String>> extends AbstractCacheableRestClient<E, String> {

	public AbstractCacheableStringRestClient(String object, RestSession session, Class<E> entityClass, DiffCacheType cacheType, CacheUpdateHandlerClient handler,
			Class... keyOnlyClasses) {
		super(object, session, entityClass, cacheType, handler, keyOnlyClasses);
	}

	@Override
	protected String toPK(Object o) {
		// Any object is accepted, so the Integer 42 becomes "42"; only null gives a null key,
		// which the event handler skips.
		return o != null ? o.toString() : null;
	}
}
