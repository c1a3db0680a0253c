/*
 * Keeps one LogCache per session in a static map and routes log lines into them. subscribe and
 * subscribeLogs create a session's cache or refresh it. add either sends a line to every session's
 * general queue or targets one session and transaction, and retrieve drains lines for a session.
 * The class lock of the synchronized static methods guards the map, and expired caches are removed
 * when add finds them.
 */
package de.dorrora.sesam.gui.server.communication.logtail;

import de.dorrora.sesam.model.dto.LogLineDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogHandler {

    private static HashMap<String, LogCache> clientCache = new HashMap<String, LogCache>();

    public LogHandler() {
    }

    public static synchronized void subscribe( String sessionID ){
        LogCache cache = clientCache.get(sessionID);
        if( cache != null ){
            cache.touch();
        } else {
            cache = new LogCache(sessionID);
            clientCache.put(sessionID, cache);
        }
    }

    public static synchronized void subscribeLogs( String sessionID, String txId, Boolean enable ) {
        LogCache cache = clientCache.get(sessionID);
        if( cache != null ){
            cache.touch();
        }  else {
            cache = new LogCache(sessionID);
            clientCache.put(sessionID, cache);
        }
        cache.subscribeLogs(txId, enable);
    }

    public static synchronized void add( LogLineDto info ){
        // Expired sessions are collected first and removed after the loop, since removing while
        // iterating values() would throw ConcurrentModificationException.
        List<String> invalidCaches = new ArrayList<>();
        for (LogCache cache : clientCache.values()) {
            if( !cache.isValid()){
                invalidCaches.add(cache.getSession());
                continue;
            }
            cache.push(info, null);
        }
        for (String s : invalidCaches) {
            clientCache.remove(s);
        }
    }

    public static synchronized boolean add( LogLineDto info, String sessionId, String txId ){
        // A null session sends the line to all sessions and always reports true.
        if( sessionId == null ){
            add(info);
            return true;
        }
        LogCache cache = clientCache.get(sessionId);
        // false means the line was not stored: there is no such session, or it has expired and is
        // removed now.
        if( cache == null ){
            return false;
        }
        if( !cache.isValid() ){
            clientCache.remove(sessionId);
            return false;
        }
        // A txId without a subscribed queue is dropped inside push, yet true is still returned.
        cache.push(info, txId);
        return true;
    }

    public static List<LogLineDto> retrieve( String clientSession, int maxLines ){
        return retrieve(clientSession, null, maxLines);
    }

    /**
     * null means the session is unknown, while a known one returns a possibly empty list;
     * retrieving also refreshes the cache's last access.
     */
    public static synchronized List<LogLineDto> retrieve( String clientSession, String txId, int maxLines ){
        LogCache cache = clientCache.get(clientSession);
        if( cache != null ){
            return cache.retrieve(txId,maxLines);
        }
        return null;
    }

}
