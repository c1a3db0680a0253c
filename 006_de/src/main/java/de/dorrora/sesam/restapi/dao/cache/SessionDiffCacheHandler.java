/*
 * Static registry that fans out change notices to every subscribed session. Each SessionDiffCache
 * is indexed twice: by session then type for retrieval, and by type for invalidate, update and
 * remove. Both maps are only touched while holding the global lock, and per-cache locks are always
 * taken after it. Callers subscribe a session to a type, report changes by type and id, poll
 * retrieve to collect and reset the pending diffs, and unsubscribe to drop all of a session's
 * caches.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class SessionDiffCacheHandler {
	private static final ContextLogger logger = new ContextLogger(SessionDiffCacheHandler.class, SesamComponent.CACHE);
	private static Map<String, HashMap<DiffCacheType, SessionDiffCache>> sessionCacheMap = new HashMap<>();
	private static Map<DiffCacheType, ArrayList<SessionDiffCache>> cacheidCacheMap = new HashMap<>();
	private static final ReentrantLock lock = new ReentrantLock();

	public static void invalidate(DiffCacheType type) {
		logger.trace("invalidate", LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': INVALIDATE"), type);
		try {
			lock.lock();
			List<SessionDiffCache> cl = cacheidCacheMap.get(type);
			if (cl != null) {
				for (SessionDiffCache c : cl) {
					c.invalidate();
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public static void update(DiffCacheType type, Object id) {
		logger.trace("update", LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': UPDATE id ''{1}''"), type, id);
		try {
			lock.lock();
			List<SessionDiffCache> cl = cacheidCacheMap.get(type);
			if (cl != null) {
				for (SessionDiffCache c : cl) {
					try {
						c.lock.lock();
						// Invalid caches keep no ids because the client will reload everything
						// anyway.
						if (c.invalid) {
							continue;
						}
						c.updatedIds.add(id);
					} finally {
						c.lock.unlock();
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public static void remove(DiffCacheType type, Object id) {
		logger.trace("update", LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': REMOVE id ''{1}''"), type, id);
		try {
			lock.lock();
			List<SessionDiffCache> cl = cacheidCacheMap.get(type);
			if (cl != null) {
				for (SessionDiffCache c : cl) {
					try {
						c.lock.lock();
						if (c.invalid) {
							continue;
						}
						// An id removed after being updated is reported only as removed.
						c.updatedIds.remove(id);
						c.removedIds.add(id);
					} finally {
						c.lock.unlock();
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public static void subscribe(String session, DiffCacheType type) {
		logger.trace("subscribe", LogGroup.CACHE, new SimpleMessage("Cache type ''{0}'': SUBSCRIBE session {1}"), type, session);
		try {
			lock.lock();
			// A session's first subscription creates its type map. Subscribing again to the same
			// type keeps the existing cache and its pending ids.
			HashMap<DiffCacheType, SessionDiffCache> cachemap = sessionCacheMap.get(session);
			if (cachemap == null) {
				cachemap = new HashMap<>();
				sessionCacheMap.put(session, cachemap);
			}
			SessionDiffCache cache = cachemap.get(type);
			if (cache == null) {
				SessionDiffCache sc = new SessionDiffCache(session, type);
				try {
					sc.lock.lock();
					sc.invalid = true;
				} finally {
					sc.lock.unlock();
				}
				cachemap.put(type, sc);
				ArrayList<SessionDiffCache> cl = cacheidCacheMap.get(type);
				if (cl == null) {
					cl = new ArrayList<>();
					cacheidCacheMap.put(type, cl);
				}
				cl.add(sc);
			}
		} finally {
			lock.unlock();
		}
	}

	public static void unsubscribe(String session) {
		logger.trace("unsubscribe", LogGroup.CACHE, new SimpleMessage("UNSUBSCRIBE session {0}"), session);
		try {
			lock.lock();
			// Only scans the type lists when the session was subscribed. Each list holds at most
			// one cache per session, since subscribe adds one only when the session has none for
			// that type, so the first match is enough.
			if (sessionCacheMap.remove(session) != null) {
				for (ArrayList<SessionDiffCache> cl : cacheidCacheMap.values()) {
					for (int i = 0; i < cl.size(); i++) {
						SessionDiffCache sc = cl.get(i);
						if (sc.session.equals(session)) {
							cl.remove(i);
							break;
						}
					}
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public static List<SessionDiffCacheDto> retrieve(String session) {
		List<SessionDiffCacheDto> result = new ArrayList<>();
		try {
			lock.lock();
			HashMap<DiffCacheType, SessionDiffCache> cachemap = sessionCacheMap.get(session);
			if (cachemap == null) {
				logger.trace("retrieve", LogGroup.CACHE, new SimpleMessage("no session cache available for {0}"), session);
				return null;
			}
			for (SessionDiffCache sc : cachemap.values()) {
				try {
					sc.lock.lock();
					// hasContent and reset take sc.lock again, which the reentrant lock allows
					// while this loop holds it.
					if (sc.hasContent()) {
						result.add(sc.reset());
					}
				} finally {
					sc.lock.unlock();
				}
			}
		} finally {
			lock.unlock();
		}
		// Null means either an unknown session or nothing pending.
		return result.isEmpty() ? null : result;
	}
}
