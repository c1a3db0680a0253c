/*
 * Holds prepared CLI commands in one static, thread-safe map keyed by command text. add overwrites
 * an existing key, get returns null for an absent one, and invalidate is annotated to empty the
 * whole map every hour.
 */
package de.dorrora.sesam.cli.server.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.annotation.Scheduled;

public class CommandsCache {

    private static final Map<String, CommandsCacheObject> CACHE = new ConcurrentHashMap<>();

    public static void add(final String key, final CommandsCacheObject object) {
        CACHE.put(key, object);
    }

    public static CommandsCacheObject get(final String key) {
        return CACHE.get(key);
    }

    @Scheduled(timeUnit = TimeUnit.HOURS, fixedRate = 1, initialDelay = 1)
    private static void invalidate() {
        CACHE.clear();
    }
}
