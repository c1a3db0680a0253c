package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.gui.client.cache.EventReceiver;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.exception.ServiceException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps a primary-key-to-entity map that is kept current by the diff events for cacheType. The
 * lock guards the map and the fetchAllEntities flag.
 */
public abstract class AbstractCacheableRestClient<E extends IEntity<PK>, PK> extends AbstractRestClient<E, PK> implements EventReceiver {

	private final ContextLogger cacheLogger = new ContextLogger(AbstractCacheableRestClient.class, SesamComponent.CACHE);
	private Map<PK, E> internalCache = new HashMap<>();
	private boolean filled = false;
	private boolean fetchAllEntities = false;
	private final Class<E> entityClass;
	private final DiffCacheType cacheType;
	/**
	 * Must be reentrant: cachePut(List) holds it while calling cachePut(E), and cacheGetAll holds
	 * it while calling cacheClear and cachePut.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * @param entityClass
	 *            entity class for which this object can handle requests
	 * @param cacheType
	 *            DiffCacheType used to update the cache
	 * @param handler
	 *            handler to add this object as a EventReceiver
	 * @param keyOnlyClasses
	 *            Classes which are used as entity keys which are not identical with the entity class
	 */
	public AbstractCacheableRestClient(String object, RestSession session, Class<E> entityClass, DiffCacheType cacheType, CacheUpdateHandlerClient handler,
			Class<?>... keyOnlyClasses) {
		super(object, session, keyOnlyClasses);
		assert entityClass != null;
		assert cacheType != null;
		this.entityClass = entityClass;
		this.cacheType = cacheType;
		assert handler != null;
		handler.add(this);
	}

	/**
	 * Sort the list of entities into a list. The current implementation returns the original list.
	 *
	 * @param list
	 *            the list to sort.
	 * @return a list which represents the argument list in sorted order
	 */
	protected List<E> sort(List<E> list) {
		// cacheGetAll and cachePut(List) return whatever this returns, so an override decides the
		// order callers see.
		return list;
	}

	protected final ContextLogger cacheLogger() {
		return cacheLogger;
	}

	protected final boolean isFetchAllEntities() {
		try {
			lock.lock();
			return fetchAllEntities;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Specifies whether the whole cache should be filled via getAll on a cache miss.
	 *
	 * The default is <code>false</code>
	 *
	 * @return <code>true</code> if the whole cache should be filled by calling getAll on a cache miss, <code>false</code> otherwise.
	 */
	protected boolean isFetchAllOnCacheMiss() {
		// A subclass returns true to make cacheGet load the whole set on the first miss instead of
		// fetching single entities.
		return false;
	}

	/**
	 * Get all entities from the cache. If the cache is not filled or empty, all entities are fetched from the remote server and cached.
	 *
	 * @return the list of all entities
	 * @throws ServiceException
	 */
	protected List<E> cacheGetAll() throws ServiceException {
		String method = "cacheGetAll";
		try {
			lock.lock();
			// An empty map counts as unfilled, so a type with no entities on the server is fetched
			// again on every call.
			if (!filled || internalCache.isEmpty()) {
				cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': MISS. Fetching all entities from the server."), cacheType);
				// The getter takes the same lock, so only code run from here on this thread (the
				// getAll call and the refill) can see true.
				fetchAllEntities = true;
				List<E> all = callListRestService("getAll", entityClass);
				// cacheClear resets filled, so filled may only be set after the refill.
				cacheClear();
				cachePut(all);
				fetchAllEntities = false;
				filled = true;
				return sort(fill(all));
			} else {
				cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': HIT. Getting all entities from cache."), cacheType);
				// Copies the values so sort and callers cannot change the map.
				List<E> all = new ArrayList<>(internalCache.values());
				return sort(fill(all));
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Clear the whole internal cache
	 */
	protected void cacheClear() {
		cacheLogger().trace("clear", LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': CLEAR"), cacheType);
		try {
			lock.lock();
			internalCache.clear();
			filled = false;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Get an entity by its primary key. <br>
	 * <br>
	 * If the internal cache contains no such entity and it is not filled then the entity will be fetched from the remote server.
	 *
	 * @param id
	 *            primary key of the entity
	 * @return <ul>
	 *         <li>The entity identified by its primary key</li>
	 *         <li><code>null</code> if it could not be found</li>
	 *         </ul>
	 * @throws ServiceException
	 */
	protected E cacheGet(PK id) throws ServiceException {
		String method = "cacheGet";
		if (id == null) {
			return null;
		}
		try {
			lock.lock();
			E entity = internalCache.get(id);
			if (entity != null) {
				cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': HIT. Get entity with id ''{1}'' from cache."), cacheType, id);
				return fill(entity);
			}
		} finally {
			lock.unlock();
		}
		// A filled map holds the full set, so a miss means the entity does not exist and no server
		// call is made.
		if (filled) {
			return null;
		} else if (isFetchAllOnCacheMiss()) {
			cacheGetAll();
			// cacheGetAll has set filled, so this call answers from the map or returns null and
			// recurses at most once.
			return cacheGet(id);
		}
		cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': MISS. Get entity with id ''{1}'' from remote server."), cacheType, id);
		E cur = callRestService("get", entityClass, id);
		// A null result is not cached, so the same id is requested again on the next call.
		return fill(cachePut(cur));
	}

	/**
	 * Remove an entity from the cache
	 *
	 * @param id
	 *            entity primary key
	 * @return Primary key of the removed entity or <code>null</code> if the entity could not be found (and therefore wasn't removed)
	 */
	protected PK cacheRemove(PK id) {
		String method = "cacheRemove";
		if (id == null) {
			return null;
		}
		try {
			lock.lock();
			cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': REMOVE entity with id ''{1}'' from cache."), cacheType, id);
			// filled is left unchanged, so the removed id now reads as nonexistent while the map
			// stays filled.
			E old = internalCache.remove(id);
			if (old != null) {
				return id;
			}
		} finally {
			lock.unlock();
		}
		return null;
	}

	/**
	 * Add an entity to the internal cache
	 *
	 * @param cur
	 *            entity which shall be cached
	 * @return the given argument or <code>null</code> if the argument is <code>null</code>
	 * @throws ServiceException
	 */
	protected E cachePut(E cur) throws ServiceException {
		String method = "cachePut";
		if (cur == null) {
			return null;
		}
		try {
			lock.lock();
			cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': ADD/UPDATE entity with id ''{1}'' to/in cache."), cacheType,
					cur.getPK());
			// Keyed by getPK(). A later entity with the same key replaces the earlier one.
			internalCache.put(cur.getPK(), cur);
		} finally {
			lock.unlock();
		}
		return cur;
	}

	/**
	 * Add a list of entities to the internal cache
	 *
	 * @param cur
	 *            the list of entities to be cached
	 *
	 * @return all of the given entities or <code>null</code> if the argument is <code>null</code>
	 * @throws ServiceException
	 */
	protected List<E> cachePut(List<E> cur) throws ServiceException {
		if (cur == null) {
			return null;
		}
		// Null elements stay as null entries, because cachePut(null) returns null.
		List<E> l = new ArrayList<>();
		try {
			lock.lock();
			for (E c : cur) {
				l.add(cachePut(c));
			}
		} finally {
			lock.unlock();
		}
		return sort(l);
	}

	/**
	 * Convert an object to the primary key type of this cache
	 *
	 * @param o
	 *            primary key object
	 * @return o as primary key or <code>null</code> if the conversion is not possible
	 */
	protected abstract PK toPK(Object o);

	@Override
	public void handle(LocalDBConns localdbconn, HashMap<DiffCacheType, SessionDiffCacheDto> events) {
		String method = "handle";
		// Only the diff for this client's cacheType is used; all other types are ignored.
		SessionDiffCacheDto diff = events.get(cacheType);
		if (diff == null) {
			return;
		}
		if (diff.isInvalid()) {
			try {
				lock.lock();
				cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': INVALIDATE. Clear cache."), cacheType);
				internalCache.clear();
			} finally {
				lock.unlock();
			}
			// The map is refilled only if it had been filled. Otherwise it is left empty and loads
			// on the next access.
			if (filled) {
				try {
					// Reset first so cacheGetAll takes the miss branch. A failure goes to the
					// ExceptionHandler and leaves filled false.
					filled = false;
					cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': INVALIDATE. Fetch all entities from remote server."),
							cacheType);
					cacheGetAll();
				} catch (ServiceException e) {
					ExceptionHandler.handleException(e);
				}
			}
			return;
		}
		// Removals run before updates, so an id listed in both is fetched again and ends up
		// cached.
		if (diff.getRemovedIds() != null) {
			cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': REMOVE {1} entities from cache."), cacheType,
					diff.getRemovedIds().size());
			for (Object o : diff.getRemovedIds()) {
				PK key = toPK(o);
				if (key != null) {
					cacheRemove(key);
				}
			}
		}
		if (diff.getUpdatedIds() != null) {
			cacheLogger().trace(method, LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': ADD/UPDATE {1} entities to/in cache."), cacheType,
					diff.getUpdatedIds().size());
			for (Object o : diff.getUpdatedIds()) {
				PK key = toPK(o);
				// Keys that cannot be converted and filtered keys are skipped. Filtered keys are
				// still removed above.
				if (key != null && !isPKFiltered(key)) {
					try {
						// String keys are used as URL path segments
						Object oKey = key;
						if (oKey instanceof String) {
							// Form encoding, so "a b" becomes "a+b".
							oKey = URLEncoder.encode((String) key, "UTF-8");
						}
						// Every updated id is fetched, even ones never cached, so the map can gain
						// entries that nobody requested.
						E cur = callRestService("get", entityClass, oKey);
						cachePut(cur);
					} catch (ServiceException | UnsupportedEncodingException e) {
						// After a failed fetch the old entry stays. Clearing filled sends later
						// misses to the server instead of returning null.
						filled = false;
					}

				}
			}
		}
	}

	/**
	 * Specifies whether an entity specified by the given primary key shall be ignored (<code>true</code>) or fetched on update events
	 *
	 * @param pk
	 *            primary key to check
	 * @return <code>true</code> if the entity shall be ignored, <code>false</code> otherwise
	 */
	protected boolean isPKFiltered(PK pk) {
		// Only affects update events. Removal events still apply to filtered keys.
		return false;
	}

	/**
	 * Fill an entity with referenced and/or virtual values
	 *
	 * @param entity
	 *            that entity to fill
	 * @return an entity with filled values
	 * @throws ServiceException
	 */
	protected E fill(E entity) throws ServiceException {
		return entity;
	}

	/**
	 * Fill a list of entities with referenced and/or virtual values
	 *
	 * @param entities
	 *            all entities to fill
	 * @return a list of entities with filled values
	 * @throws ServiceException
	 */
	protected List<E> fill(List<E> entities) throws ServiceException {
		if (entities == null) {
			return null;
		}
		// The return value of fill(entity) is discarded, so an override must fill the given
		// instance rather than return a new one.
		for (E entity : entities) {
			fill(entity);
		}
		return entities;
	}
}
