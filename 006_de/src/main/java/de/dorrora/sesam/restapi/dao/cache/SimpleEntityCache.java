package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Map of entities by primary key. Every read and write of the map holds the lock, and each change
 * is also reported to SessionDiffCacheHandler under this cache's id.
 */
public abstract class SimpleEntityCache<PK, T extends IEntity<PK>> {

	private final ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CACHE);

	private Map<PK, T> cache;

	private boolean filled = false;

	private final DiffCacheType id;
	
	/**
	 * Must be reentrant: put(List) and putIfMtimeChanged call put(T), and remove calls clear,
	 * while already holding it.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	private final NumberFormat format;

	SimpleEntityCache(DiffCacheType id) {
		this.cache = new HashMap<>();
		assert(id != null);
		this.id = id;
		this.format = NumberFormat.getNumberInstance();
		// With grouping off, key 12345 logs as 12345 rather than with a locale separator such as
		// 12,345.
		this.format.setGroupingUsed(false);
	}

	/************** - public methods - **************/

	/**
	 * Adds or replaces specified entity based on its primary key. if entity or
	 * primary key is null nothing is added
	 *
	 * @param value
	 *            - entity which should be add/replaced
	 */
	public T put(T value) {
		// A null entity or a null primary key is skipped silently, but the value is still
		// returned.
		if (value != null && value.getPK() != null) {
			try {
				lock.lock();
				PK pk = value.getPK();
				getLogger().trace("put", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': PUT primary key = ''{1}''"),
						getTableName(),
						(pk instanceof Number ? format.format(pk) : pk));
				cache.put(pk, value);
				SessionDiffCacheHandler.update(this.id, pk);
			} finally {
				lock.unlock();
			}
		}
		return value;
	}

	/**
	 * Adds or replaces specified entities based on their primary keys. if the
	 * list is null nothing is added if any of the entities has null entity or
	 * primary key it won't be added
	 *
	 * @param values
	 *            - entities which should be add/replaced
	 */
	public List<T> put(List<T> values) {
		if (values == null) {
			return null;
		}
		try {
			lock.lock();
			for (T value : values) {
				put(value);
			}
		} finally {
			lock.unlock();
		}
		return values;
	}

	/**
	 * Adds or replaces entities based on their primary keys. if any of the
	 * entities has null entity or primary key it won't be added neither
	 * replaced if MTime of the entity did not change
	 *
	 * @param values
	 *            - entities which should be add/replaced
	 */
	public List<T> putIfMtimeChanged(List<T> values) {
		assert(values != null);
		try {
			lock.lock();
			for (T value : values) {
				boolean replace = true;
				// Only MtimeEntity values with a non-null mtime can be skipped; all others are
				// always put. An equal mtime keeps the cached instance.
				if (value instanceof MtimeEntity && ((MtimeEntity) value).getMtime() != null) {
					T oldValue = cache.get(value.getPK());
					if (oldValue != null && ((MtimeEntity) value).getMtime()
							.equals(((MtimeEntity) oldValue).getMtime())) {
						replace = false;
					}
				}
				if (replace) {
					put(value);
				}
			}
		} finally {
			lock.unlock();
		}
		return values;
	}

	/**
	 * Removes the specified entity from the cache based on its primary key
	 *
	 * @param value
	 *            - entity which is to be removed.
	 */
	public void remove(T value) {
		assert(value != null);
		remove(value.getPK());
	}

	/**
	 * Removes entity with specified primary key from the cache
	 *
	 * @param pk
	 *            - primary key of the entity to be removed
	 */
	public void remove(PK pk) {
		if (pk != null) {
			getLogger().trace("remove", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': REMOVE primary key = ''{1}''"),
					getTableName(),
					(pk instanceof Number ? format.format(pk) : pk));
			try {
				lock.lock();
				SessionDiffCacheHandler.remove(this.id, pk);
				// clear() re-enters the held lock and also resets filled to false.
				if (cache.remove(pk) == null) {
					// key was not cached: drop the whole cache
					clear();
				}
			} finally {
				lock.unlock();
			}
		}
	}

	public void clear() {
		getLogger().trace("clear", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': Cache CLEARED"), getTableName());
		try {
			lock.lock();
			filled = false;
			SessionDiffCacheHandler.invalidate(this.id);
			cache.clear();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Invalidate cache by given List<T>. It will fill the whole cache with
	 * entities from given List
	 *
	 * @param entities
	 */
	public void invalidate(List<T> entities) {
		getLogger().trace("invalidate", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': Cache INVALIDATED"), getTableName());
		try {
			lock.lock();

			// filled stays false while the map is rebuilt. It becomes true afterwards, even for a
			// null or empty list.
			filled = false;
			if (entities != null && !entities.isEmpty()) {
				// The new map is fully built before the swap, so cache never points at a partial
				// map. For duplicate keys the later entity wins.
				Map<PK, T> newCache = new HashMap<>();
				entities.forEach(e->{
					@SuppressWarnings("unused")
					IEntity entity = newCache.put(e.getPK(), e);
				});
				Map<PK, T> oldCache = this.cache;
				this.cache = newCache;
				oldCache.clear();
			} else {
				this.cache.clear();
			}
			filled = true;
		} finally {
			lock.unlock();
			// Runs even when the rebuild throws.
			SessionDiffCacheHandler.invalidate(this.id);
		}
	}

	/**
	 * Gets entity from the cache based on specified primary key
	 *
	 * @param key
	 *            - primary key of the entity which is to be retrieved
	 *
	 * @return cached entity or <b>null</b> if no entity with given primary key
	 *         is in the cache
	 */
	public T get(Object key) {
		// When caching is disabled every lookup is a miss, though put still stores entries.
		if (!CacheFactory.isEnabled()) {
			return null;
		}
		if (key == null) {
			return null;
		}
		T result = null;
		try {
			lock.lock();
			result = cache.get(key);
			getLogger().trace("get", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': GET ''{1}'': {2}"), getTableName(), key,
					(result != null ? "HIT" : "MISS"));
		} finally {
			lock.unlock();
		}
		return result;
	}

	/**
	 * Retrieves all entities from the cache and returns them as a list
	 *
	 * @return list of all entities in the cache. If the cache is empty an empty
	 *         list is returned
	 */
	public List<T> getAll() {
		try {
			lock.lock();
			// Returns a copy, so callers can iterate over it without the lock.
			return new ArrayList<>(cache.values());
		} finally {
			lock.unlock();
		}
	}

	public abstract void validate(HashMap<String, MtimeCacheState> states);

	public final DiffCacheType getId() {
		return id;
	}

	public final boolean isFilled() {
		return filled;
	}

	public final void setFilled(boolean filled) {
		this.filled = filled;
	}

	public final int size() {
		try {
			lock.lock();
			return cache.size();
		} finally {
			lock.unlock();
		}
	}

	public abstract String getTableName();

	protected final ContextLogger getLogger() {
		return logger;
	}

}
