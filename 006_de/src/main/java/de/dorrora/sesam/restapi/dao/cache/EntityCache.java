/*
 * Caches one table's entities in memory by primary key, with a second index from UUID to primary
 * key for entities that carry one. All reads and writes of both maps hold one reentrant lock. The
 * batch operations call the single put while already holding that lock, so other threads see each
 * batch applied as one step. The update thread drives validate with the table's latest
 * modification time, which either merges the rows changed since the last check or reloads the
 * whole table through a DAO bean looked up from Spring.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.restapi.dao.ICachableServerDao;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class EntityCache<PK, T extends IEntity<PK>> implements IContextLoggerProvider

{
	private final ContextLogger logger = new ContextLogger(getClass());
	/**
	 * Not final because invalidate swaps in a freshly built map.
	 */
	private Map<PK, T> cache = new HashMap<>();
	private final Map<String, PK> uuidMapping = new HashMap<>();
	@Getter
	@Setter
	private boolean filled = false;
	@Getter
	private final String tableName;
	/**
	 * Time of the last validate that went to the database. It is null until then, which makes the
	 * first validate query.
	 */
	@Getter
	private Date lastModified;
	private final Class<? extends ICachableServerDao<T>> daoClass;
	private final ReentrantLock lock = new ReentrantLock();
	private final NumberFormat format;

	public EntityCache(final Class<? extends ICachableServerDao<T>> daoClass, final String tableName)

	{
		assert (daoClass != null);
		assert (StringUtils.isNotBlank(tableName));
		this.tableName = tableName;
		this.daoClass = daoClass;
		format = NumberFormat.getNumberInstance();
		format.setGroupingUsed(false);
		getLogger().trace("<init>", LogGroup.CACHE,
				new SimpleMessage("Initialized new entity cache for table ''{0}'' (DAO class: ''{1}''"), tableName,
				daoClass.getSimpleName());
	}

	protected final ICachableServerDao<T> getDao()

	{
		ICachableServerDao<T> dao = SpringUtils.getBean(daoClass);
		assert (dao != null);
		return dao;
	}

	public T put(final T value)

	{
		if (value != null && value.getPK() != null) {
			try {
				lock.lock();
				PK pk = value.getPK();
				getLogger().trace("put", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': PUT primary key = ''{1}''"),
						getTableName(), (pk instanceof Number ? format.format(pk) : pk));
				cache.put(pk, value);
				if (value instanceof IUuidEntity && ((IUuidEntity) value).getUuid() != null) {
					uuidMapping.put(((IUuidEntity) value).getUuid(), pk);
				}
			} finally {
				lock.unlock();
			}
		}
		return value;
	}

	public List<T> put(final List<T> values)

	{
		if (values == null) {
			return null;
		}
		try {
			// ReentrantLock lets the nested put re-acquire the lock this thread already holds.
			lock.lock();
			for (T value : values) {
				put(value);
			}
		} finally {
			lock.unlock();
		}
		return values;
	}

	public List<T> putIfMtimeChanged(final List<T> values)

	{
		assert (values != null);
		try {
			lock.lock();
			for (T value : values) {
				// A value is skipped only when it has a non-null mtime equal to the cached
				// entry's. Values without an mtime, or not yet cached, are always put.
				if (value instanceof MtimeEntity && ((MtimeEntity) value).getMtime() != null) {
					T oldValue = cache.get(value.getPK());
					if (oldValue != null && ((MtimeEntity) value).getMtime().equals(((MtimeEntity) oldValue).getMtime()))
						continue;
				}
				put(value);
			}
		} finally { lock.unlock(); }
		return values;
	}

	public void remove(final T value)

	{
		assert (value != null);
		remove(value.getPK());
	}

	public void remove(final PK pk)

	{
		if (pk != null) {
			getLogger().trace("remove", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': REMOVE primary key = ''{1}''"),
					getTableName(), (pk instanceof Number ? format.format(pk) : pk));
			try {
				lock.lock();
				T old = cache.remove(pk);
				// Removing a key that is not cached clears the whole cache and resets filled.
				if (old==null) {
					clear();
				} else if (old instanceof IUuidEntity && ((IUuidEntity) old).getUuid() != null) {
					uuidMapping.remove(((IUuidEntity) old).getUuid());
				}
			} finally {
				lock.unlock();
			}

		}
	}

	public void clear()

	{
		getLogger().trace("clear", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': Cache CLEARED"), getTableName());
		try {
			lock.lock();
			filled = false;
			cache.clear();
			uuidMapping.clear();
		} finally {
			lock.unlock();
		}
	}

	public void invalidate(final List<T> entities)

	{
		getLogger().trace("invalidate", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': Cache INVALIDATED"),
				getTableName());
		try {
			lock.lock();
			filled = false;

			// Null or empty input still ends with filled set to true, leaving an empty but filled
			// cache.
			if (entities != null && !entities.isEmpty()) {
				Map<PK, T> newCache = new HashMap<>();
				Map<String, PK> newUuidMapping = new HashMap<>();
				entities.forEach(e -> {
					newCache.put(e.getPK(), e);
					if (e instanceof IUuidEntity && ((IUuidEntity) e).getUuid() != null) {
						newUuidMapping.put(((IUuidEntity) e).getUuid(), e.getPK());
					}
				});
				// Both maps are built apart from the live ones. Then the cache reference is
				// swapped and the UUID map is refilled, all under the lock.
				Map<PK, T> oldCache = cache;
				cache = newCache;
				oldCache.clear();

				uuidMapping.clear();
				uuidMapping.putAll(newUuidMapping);
			} else {
				cache.clear();
				uuidMapping.clear();
			}

			filled = true;
		} finally {
			lock.unlock();
		}
	}

	public T get(final Object key)

	{
		// With caching disabled every lookup misses, even for entries still held.
		if (CacheFactory.isEnabled() == false)
			return null;
		if (key == null) {
			return null;
		}
		T result = null;
		try {
			lock.lock();
			result = cache.get(key);
			// A String key that is not found as a primary key is tried again as a UUID.
			if (result == null && key instanceof String) {
				PK pk = uuidMapping.get((String) key);
				if (pk != null) {
					result = cache.get(pk);
				}
			}
			getLogger().trace("get", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': GET ''{1}'': {2}"),
					getTableName(), key, (result != null ? "HIT" : "MISS"));
		} finally {
			lock.unlock();
		}
		return result;
	}

	public T getByUuid(final String uuid)

	{
		if (CacheFactory.isEnabled() == false)
			return null;
		if (StringUtils.isBlank(uuid)) {
			return null;
		}
		T result = null;
		try {
			lock.lock();
			PK pk = uuidMapping.get(uuid);
			if (pk != null) {
				result = cache.get(pk);
			}
			getLogger().trace("get", LogGroup.CACHE, new SimpleMessage("Table ''{0}'': GET(UUID) ''{1}'': {2}"),
					getTableName(), uuid, (result != null ? "HIT" : "MISS"));
		} finally {
			lock.unlock();
		}
		return result;
	}

	public List<T> getAll()

	{
		try {
			lock.lock();
			// Returns a copy of the values, so callers can iterate without holding the lock.
			return new ArrayList<T>(cache.values());
		} finally {
			lock.unlock();
		}
	}

	public void validate(final Date modificationTime)

	{
		assert (modificationTime != null);

		if (!SpringUtils.isAvailable()) {
			return;
		}
		// Only a time newer than the last one handled triggers work. An equal or older time
		// returns without touching the database.
		if (lastModified == null || (modificationTime != null && lastModified.before(modificationTime))) {
			int total = getDao().count();
			// When the database row count differs from the cached count, the whole table is
			// reloaded with getByMTime(null) instead of applying a changeset.
			if (total != size()) {
				getLogger().trace("validate", LogGroup.CACHE,
						new SimpleMessage("Table ''{0}'': Clear cache because of table size mismatch -- total: {1}, size: {2}"),
						tableName, total, size());
				invalidate(getDao().getByMTime(null));
			} else {
				List<T> changeset = getDao().getByMTime(lastModified);
				if (CollectionUtils.isNotEmpty(changeset) || total > 0) {
					getLogger().trace("validate", LogGroup.CACHE,
							new SimpleMessage("Table ''{0}'': DB QUERIED -- latest: {1}, current: {2}, result set #: {3}, total #: {4}"),
							tableName, lastModified != null ? DateUtils.dateToTableFormatStr(lastModified) : null,
							DateUtils.dateToTableFormatStr(modificationTime), changeset.size(), total);
				}
				// Changes to more than half the rows trigger a full reload. Because the halving is
				// integer division, with total 9 a changeset of 5 reloads, while 4 is merged
				// through put.
				if (changeset.size() > total / 2) {
					invalidate(getDao().getByMTime(null));
				} else {
					put(changeset);
				}
			}

			// Set after either path, so the next changeset query starts from this time.
			lastModified = modificationTime;
		}
	}

	public final int size()

	{
		try {
			lock.lock();
			return cache.size();
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final ContextLogger getLogger()

	{
		return logger;
	}
}
