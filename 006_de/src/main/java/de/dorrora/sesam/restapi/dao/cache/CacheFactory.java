/*
 * Keeps one process-wide registry of entity caches keyed by name. Every newly registered cache is
 * handed to a single background thread, started when the class loads, which validates caches
 * against table modification times. Registration, lookup and clearing all synchronize on the
 * registry map. The enabled flag is read by EntityCache lookups, so disabling it makes every
 * lookup miss while writes still go through.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.Mtimes;
import de.dorrora.sesam.model.core.interfaces.IEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheFactory

{
	private static Map<String, EntityCache<?, ?>> caches = new HashMap<>();
	private static final CacheUpdateHandlerServer cacheUpdateHandler = new CacheUpdateHandlerServer();
	private static boolean enabled = true;

	static {
		cacheUpdateHandler.start();
	}

	public static EntityCache<?, ?> get(final String name)

	{
		synchronized (caches) {
			return caches.get(name);
		}
	}

	public static <PK, T extends IEntity<PK>> EntityCache<PK, T> add(final String name, final EntityCache<PK, T> cache)
	{
		synchronized (caches) {
			// The first cache registered under a name wins. A later add with the same name returns
			// the existing cache, and the passed one is neither stored nor handed to the update
			// thread.
			if (!caches.containsKey(name)) {
				caches.put(name, cache);
				cacheUpdateHandler.add(cache);
				return cache;
			} else
				return (EntityCache<PK, T>) get(name);

		}
	}

	/**
	 * A copy of the registry by name (for the cache statistics of the older server's APIRestlet).
	 */
	public static Map<String, EntityCache<?, ?>> getAll() {
		synchronized (caches) {
			return new HashMap<>(caches);
		}
	}

	public static <PK, T extends IEntity<PK>> EntityCache<PK, T> get(final Class<T> clazz)

	{
		synchronized (caches) {
			// Keyed by simple name, so classes in different packages that share a simple name map
			// to the same entry.
			return (EntityCache<PK, T>) caches.get(clazz.getSimpleName());
		}
	}

	public static <PK, T extends IEntity<PK>> EntityCache<PK, T> add(final Class<T> clazz,
			final EntityCache<PK, T> cache) {
		return add(clazz.getSimpleName(), cache);
	}

	public static void clear()
	{
		synchronized (caches) {
			for (EntityCache<?, ?> cache : caches.values()) {
				cache.clear();
			}
		}
	}

	public static List<Mtimes> getMtimesList()

	{
		return cacheUpdateHandler.getMtimesList();
	}

	public static Date getMtime(final String tableName)

	{
		return cacheUpdateHandler.getMtime(tableName);
	}

	public static void disable()

	{
		enabled = false;
	}

	public static void enable()

	{
		enabled = true;
	}

	public static boolean isEnabled()

	{
		return enabled;
	}

	public static void pauseCacheUpdateHandler()

	{
		cacheUpdateHandler.pause();
	}

	public static void unpauseCacheUpdateHandler()

	{
		cacheUpdateHandler.unpause();
	}

	public static void stopCacheUpdateHandler()

	{
		// Interrupting ends the polling loop, whether the thread is sleeping or about to test
		// isInterrupted.
		cacheUpdateHandler.interrupt();
	}
}
