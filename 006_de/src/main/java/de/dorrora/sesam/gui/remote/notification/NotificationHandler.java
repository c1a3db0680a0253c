package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.model.NotificationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This handler provides the notification processing mechanism.
 *
 * By subscribe(String) a client opens his session and will get messages from now on. This
 * function forms the queue for notifications between the current client.
 *
 * To add the message to one single queue, use add(NotificationInfo, String, String). Adding
 * a message over add(NotificationInfo) will post it to all clients.
 *
 * Get a queue by using retrieve(String, int).
 */
public class NotificationHandler {
	/**
	 * Shared by all callers and keyed by session id. Entries leave only when found expired during
	 * add.
	 */
	private static HashMap<String, NotificationCache> clientCache = new HashMap<>();

	/**
	 * Register the client and start his queue here.
	 * @param sessionID is the unique session string
	 */
	public static synchronized void subscribe(String sessionID) {
		NotificationCache cache = clientCache.get(sessionID);
		if (cache != null) {
			// Already subscribed
			cache.touch();
		} else {
			// Not yet there
			cache = new NotificationCache(sessionID);
			clientCache.put(sessionID, cache);
		}
	}

	/**
	 * For protocol view logs
	 * @param sessionID is the unique session string
	 */
	public static synchronized void subscribeLogs(String sessionID, String txId, Boolean enable) {
		// Unlike the plain add path, this creates the session if it is missing before setting the
		// log flag.
		NotificationCache cache = clientCache.get(sessionID);
		if (cache != null) {
			// Already subscribed
			cache.touch();
		} else {
			// Not yet there
			cache = new NotificationCache(sessionID);
			clientCache.put(sessionID, cache);
		}
		cache.subscribeLogs(txId, enable);
	}

	/**
	 * @param info is an info for all cached clients
	 */
	public static synchronized void add(NotificationInfo info) {
		// Expired sessions are collected and removed after the loop, because removing from the map
		// while iterating its values would throw ConcurrentModificationException.
		List<String> invalidCaches = new ArrayList<String>();
		Iterator<NotificationCache> iter = clientCache.values().iterator();
		while (iter.hasNext()) {
			NotificationCache cache = iter.next();
			if (!cache.isValid()) {
				invalidCaches.add(cache.getSession());
				continue;
			}
			cache.push(info, null);
		}
		for (String s: invalidCaches) {
			clientCache.remove(s);
		}
	}
	/**
	 * @param info is the message to send
	 * @param sessionId is for whom the notification is meant to be
	 * @return true if the info has been scheduled including valid sessions returning a valid result
	 */
	public static synchronized boolean add(NotificationInfo info, String sessionId, String txId) {
		// A null session broadcasts to every valid session's general queue, ignoring txId, and
		// always reports true.
		if (sessionId == null) {
			add(info);
			return true;
		}
		NotificationCache cache = clientCache.get(sessionId);
		if (cache == null) {
			return false;
		}
		// An expired session is dropped when first contacted; pushing to it would not renew it.
		if (!cache.isValid()) {
			clientCache.remove(sessionId);
			return false;
		}
		cache.push(info, txId);
		return true;
	}

	/**
	 * Deliver the notifications to the client, limit the messages to maxLines
	 * @param clientSession is the id of the client cache
	 * @param maxLines is the maximum qty of notifications to send at one time
	 * @return the list of notifications to report
	 */
	public static List<NotificationInfo> retrieve(String clientSession, int maxLines) {
		// Reads the general queue, not a transaction queue.
		return retrieve(clientSession, null, maxLines);
	}

	public static List<NotificationInfo> retrieve(String clientSession, String txId, int maxLines) {
		NotificationCache cache;
		synchronized (NotificationHandler.class) {
			cache = clientCache.get(clientSession);
		}
		if (cache != null) {
			return cache.retrieve(txId, maxLines);
		}
		// An unknown session yields null, whereas a known one yields a possibly empty list.
		return null;
	}
}
