/*
 * Keeps one event cache per client session in a static map. subscribe creates or refreshes a
 * session's cache, and the add overloads fan each event out to every valid cache while dropping
 * expired ones. retrieve drains the events queued for one session.
 */
package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.model.ServerModelEvent;
import de.dorrora.sesam.model.type.ServerModelEventType;
import de.dorrora.sesam.model.type.ServerModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServerModelEventHandler {

    private static HashMap<String,ServerModelEventCache> clientCache = new HashMap<>();

    public static void subscribe(String sessionID, ServerModelType... types) {
        // An existing session's cache is only touched, so the types passed on a later subscribe
        // are ignored and the first filter stays in place.
        ServerModelEventCache cache = clientCache.get(sessionID);
        if (cache != null) {
            cache.touch();
        } else {
            cache = new ServerModelEventCache(sessionID, types);
            clientCache.put(sessionID, cache);
        }
    }

    /**
     * Add an event notification for all subscribers
     * 
     * @param event
     * @param model
     * @param ids
     * @param names
     */
    private static void add(ServerModelEventType event, ServerModelType model, Long[] ids, String[] names) {
        // Expired sessions are collected first and removed after the loop, because removing
        // entries from the map while iterating its values would throw
        // ConcurrentModificationException.
        List<String> invalidCaches = new ArrayList<>();
        for (ServerModelEventCache cache : clientCache.values()) {
            if (!cache.isValid()) {
                invalidCaches.add(cache.getSession());
            } else {
                cache.add(event, model, ids, names);
            }
        }
        for (String s : invalidCaches) {
            clientCache.remove(s);
        }
    }

    /**
     * The names variant passes null ids, and the ids variant below passes null names.
     */
    public static void add(ServerModelEventType event, ServerModelType model, String... names) {
        add(event, model, null, names);
    }

    public static void add(ServerModelEventType event, ServerModelType model, Long... ids) {
        add(event, model, ids, null);
    }

    /**
     * Retrieve all server side model events since last access
     */
    public static List<ServerModelEvent> retrieve(String clientSession) {
        // An unknown or expired-and-removed session gives null, while a live session with nothing
        // queued gives an empty list.
        ServerModelEventCache cache = clientCache.get(clientSession);
        if (cache != null) {
            return cache.retrieve();
        }
        return null;
    }
}
