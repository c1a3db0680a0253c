/*
 * Specializes the caching REST client for entities keyed by Long, turning the raw identifiers that
 * cache diff events carry into Long keys.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;

public abstract class AbstractCacheableLongRestClient<E extends IEntity<Long>> extends AbstractCacheableRestClient<E, Long> {

	public AbstractCacheableLongRestClient(String object, RestSession session, Class<E> entityClass,
			DiffCacheType cacheType, CacheUpdateHandlerClient handler, Class... keyOnlyClasses) {
		super(object, session, entityClass, cacheType, handler, keyOnlyClasses);
	}

	@Override
	protected Long toPK(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		} else if (o instanceof String) {
			// Long.decode also accepts hex and octal forms, so "0x10" gives 16; a string it cannot
			// parse throws NumberFormatException.
			return Long.decode((String) o);
		}
		return null;
	}
}
