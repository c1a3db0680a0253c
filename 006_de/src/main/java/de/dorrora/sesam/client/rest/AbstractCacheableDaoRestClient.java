/*
 * Keeps a client-side map of entities keyed by primary key, loaded in one batch from the server's
 * "getAll" REST call and dropped whenever the cache-update handler reports a change to this cache
 * type, to ACLS or to a secondary type. A single lock guards both the map and the filled flag.
 * cacheGetAll and cacheGet fetch from the server on a miss, and the cachePut and cacheRemove
 * methods keep the map in step with server calls. Subclasses can shape results through sort, fill,
 * isFetchAllOnCacheMiss and setSecondaryCacheTypes.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;

public abstract class AbstractCacheableDaoRestClient<E extends IEntity<PK>, PK> extends AbstractDaoRestClient<E, PK> implements ICacheStateListener {

	private final ContextLogger cacheLogger = new ContextLogger(AbstractCacheableDaoRestClient.class);

	/**
	 * Keyed by each entity's getPK(), so a later entity with the same key replaces the earlier
	 * one.
	 */
	private final Map<PK, E> internalCache = new HashMap<>();
	/**
	 * True only after a full getAll load. While true, a key missing from the map means the entity
	 * does not exist, so cacheGet answers null without asking the server.
	 */
	private boolean filled;
	private final Class<E> entityClass;
	private final DiffCacheType cacheType;
	/**
	 * May stay null; CollectionUtils.isEmpty in handle treats null as empty.
	 */
	private List<DiffCacheType> secondaryCacheTypes;

	/**
	 * Reentrant because cachePut(List) calls cachePut(E), and cacheGetAll calls cacheClear and
	 * cachePut, all while the lock is already held.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	public AbstractCacheableDaoRestClient(final String object, final RestSession session, final Class<E> entityClass, final DiffCacheType cacheType, final CacheUpdateHandlerClient handler) {
		super(object, session);
		assert entityClass != null;
		assert cacheType != null;
		this.entityClass = entityClass;
		this.cacheType = cacheType;
		assert handler != null;
		// Registers for MODEL state events, so handle runs on invalidation from the moment the
		// object is constructed.
		handler.addCacheStateListener(Type.MODEL, this);
	}

	/**
	 * If set, then {@link #handle(LocalDBConns, List)} will clear the cache, if
	 * a secondary cache type is included.
	 *
	 * @param secondaryCacheTypes
	 */
	protected void setSecondaryCacheTypes(final List<DiffCacheType> secondaryCacheTypes) {
		this.secondaryCacheTypes = secondaryCacheTypes;
	}

	/**
	 * Hook to sort the list of entities before it is returned from the cache.
	 * The default implementation keeps the given order.
	 *
	 * @param list the list of entities to sort 
	 * @return the sorted list of entities
	 */
	protected List<E> sort(final List<E> list) {
		return list;
	}



	protected final ContextLogger cacheLogger() {
		return cacheLogger;
	}



	/**
	 * Whether a cache miss in {@link #cacheGet(Object)} loads all entities
	 * instead of only the requested one.
	 */
	protected boolean isFetchAllOnCacheMiss() {
		return true;
	}

	protected List<E> cacheGetAll() throws ServiceException {
		final String method = "cacheGetAll";
		try {
			lock.lock();
			// An empty map counts as a miss even when filled, so a server that returns no entities
			// is asked again on every call.
			if (!filled || internalCache.isEmpty()) {
				this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': MISS. Fetching all entities from the server."), cacheType);
				final List<E> all = callListRestService("getAll", true, entityClass, new Object[] {});
				// Clearing first drops entities the server no longer returns. cacheClear resets
				// filled, so filled must be set after it.
				cacheClear();
				cachePut(all);
				filled = true;
				return sort(fill(all));
			} else {
				this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': HIT. Getting all entities from cache."), cacheType);
				// Copies the values so that sort and the caller never touch the map's live view.
				// The order before sort is HashMap order.
				List<E> all = new ArrayList<>(internalCache.values());
				return sort(fill(all));
			}
		} finally {
			lock.unlock();
		}
	}

	protected void cacheClear() {
		this.cacheLogger().trace("clear", LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': CLEAR"), cacheType);
		try {
			lock.lock();
			internalCache.clear();
			filled = false;
		} finally {
			lock.unlock();
		}
	}

	protected E cacheGet(final PK id) throws ServiceException {
		final String method = "cacheGet";
		if (id == null) {
			return null;
		}
		try {
			lock.lock();
			E entity = internalCache.get(id);
			if (entity != null) {
				this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': HIT. Get entity with id ''{1}'' from cache."), cacheType, id);
				return fill(entity);
			}
		} finally {
			lock.unlock();
		}
		// Runs after the lock is released, so the server calls below happen without holding it.
		if (filled) {
			return null;
		} else if (isFetchAllOnCacheMiss()) {
			cacheGetAll();
			// cacheGetAll has just set filled, so this second call either finds the id or returns
			// null at the filled check and does not recurse again.
			return cacheGet(id);
		} else {
			this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': MISS. Get entity with id ''{1}'' from remote server."), cacheType, id);
			// Fetches only this id. filled stays false, so later misses for other ids still go to
			// the server.
			E cur = callRestService("get", true, false, entityClass, new Object[] { id });
			return fill(cachePut(cur));
		}
	}

	protected PK cacheRemove(final PK id) {
		final String method = "cacheRemove";
		if (id == null) {
			return null;
		}
		try {
			lock.lock();
			boolean success = internalCache.remove(id) != null;
			this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': REMOVE entity with id ''{1}'' from cache ({2})."), cacheType, id, success ? "REMOVED" : "NOT FOUND");
		} finally {
			lock.unlock();
		}
		// Returns the given id whether or not it was cached. This lets deleteByEntity pass the
		// server's answer straight through.
		return id;
	}

	protected E cachePut(E cur) throws ServiceException {
		final String method = "cachePut";
		if (cur == null) {
			return null;
		}
		try {
			lock.lock();
			this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': ADD/UPDATE entity with id ''{1}'' to/in cache."), cacheType, cur.getPK());
			internalCache.put(cur.getPK(), cur);
		} finally {
			lock.unlock();
		}
		return cur;
	}

	protected List<E> cachePut(List<E> cur) throws ServiceException {
		if (cur == null) {
			return null;
		}
		List<E> l = new ArrayList<>();
		try {
			lock.lock();
			for (E c : cur) {
				l.add(cachePut(c));
			}
		} finally {
			lock.unlock();
		}
		// The list keeps every input element, duplicates included, even though the map holds only
		// the last one per key.
		return sort(l);
	}

	@Override
	public void handle(final LocalDBConns connection, final List<DiffCacheType> events) {
		assert connection != null;
		assert events != null;
		final String method = "handle";
		// Example: with cacheType X and secondary types [Y], events [Y] clear the cache, and
		// events [Z] leave it untouched.
		if (CollectionUtils.containsAny(events, cacheType, DiffCacheType.ACLS) || (!CollectionUtils.isEmpty(secondaryCacheTypes) && CollectionUtils.containsAny(events, secondaryCacheTypes))) {
			try {
				lock.lock();
				this.cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': INVALIDATE. Clear cache."), cacheType);
				internalCache.clear();
				filled = false;
			} finally {
				lock.unlock();
			}
		}
	}

	/**
	 * Hook applied to every entity handed out by the cache. The default returns it unchanged.
	 */
	protected E fill(E entity) throws ServiceException {
		return entity;
	}

	protected List<E> fill(List<E> entities) throws ServiceException {
		if (entities == null) {
			return null;
		} else {
			for (E entity : entities) {
				// The return value is ignored, so an override must change the entity in place for
				// list results to see the change.
				fill(entity);
			}
			return entities;
		}
	}



}
