/*
 * Keeps one notification cache per session in a static map so entries can be queued per client and
 * fetched later. Subscribing creates or refreshes a cache, add either broadcasts to every valid
 * cache or targets one session, and retrieve hands out queued entries. All map access holds the
 * class lock.
 */
package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.model.NotificationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationHandler {

    private static HashMap<String, NotificationCache> clientCache = new HashMap<String, NotificationCache>(); 

    /**
     * Make sure sessionID is cached 
     */
    public static synchronized void subscribe(String sessionID) {
      NotificationCache cache = clientCache.get(sessionID);
      if (cache != null) { 
        cache.touch();
      } else {
        cache = new NotificationCache(sessionID);
        clientCache.put(sessionID, cache);
      }
    }

    public static synchronized void subscribeLogs(String sessionID, Boolean enable) {
      NotificationCache cache = clientCache.get(sessionID);
      if (cache != null) { 
        cache.touch();
      } else {
        cache = new NotificationCache(sessionID);
        clientCache.put(sessionID, cache);
      }
      // The log flag is set after the cache exists, so a first call both registers the session and
      // sets the flag.
      cache.subscribeLogs(enable);
    }

    /**
     * Store info in every valid session cache and drop the invalid ones
     */
    public static synchronized void add(NotificationInfo info) {
        // Removal waits until the loop ends, since removing from the map while iterating its
        // values would throw ConcurrentModificationException.
        List< String > invalidCaches = new ArrayList< String >();
        for (NotificationCache cache : clientCache.values()) {
          if (!cache.isValid()) {
            invalidCaches.add(cache.getSession());
          } else {
            cache.add(info);
          }
        }
        for (String s : invalidCaches) {
            clientCache.remove(s);
        }
    }

    /**
     * Store info for particular session (otherwise false will be returned)
     */
    public static synchronized boolean add(NotificationInfo info, String sessionID) {
    	// A null session means broadcast, always reported as true.
    	if (sessionID == null) {
    		add(info);
    		return true;
    	}
    	NotificationCache cache = clientCache.get(sessionID);
    	if (cache == null) {
    		return false;
    	}
    	if (!cache.isValid()) {
    		clientCache.remove(sessionID);
    		return false;
    	}
    	cache.add(info);
    	return true;
    }

    /**
     * Retrieve the session specific log cache 
     */
    public static List<NotificationInfo> retrieve(String sessionID, int maxInfos) {
      NotificationCache cache;
      // Only the lookup is locked; cache.retrieve runs outside the lock and may overlap with add
      // on the same cache. Unknown sessions get null.
      synchronized (NotificationHandler.class) {
        cache = clientCache.get(sessionID);
      }
      if (cache != null) { 
          return cache.retrieve(maxInfos);
      } 
      return null;
    }

  }
