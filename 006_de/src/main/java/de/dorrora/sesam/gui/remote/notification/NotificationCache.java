package de.dorrora.sesam.gui.remote.notification;

import de.dorrora.sesam.model.NotificationInfo;
import de.dorrora.sesam.model.type.NotificationsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Per-session notification queues: one general queue, plus one queue for each transaction id. A
 * transaction queue exists only after subscribeLogs was called with that id.
 */
public class NotificationCache {
	private static int MAX_CACHE = 500;
	private static long MAX_VALID = 10 * 60 * 1000; // 10 min
	private String sessionId;
	private LinkedList<NotificationInfo> infos = new LinkedList<>();
	private HashMap<String, LinkedList<NotificationInfo>> txInfos = new HashMap<>();
	private long created, lastAccess, messageTime;
	private Boolean showLogs = false;

	/**
	 * Get a cache for given session and initialize it
	 */
	public NotificationCache(String sessionId) {
		this.sessionId = sessionId;
		created = System.currentTimeMillis();
		lastAccess = System.currentTimeMillis();
		messageTime = System.currentTimeMillis();
	}

	/**
	 * @return Evaluates validness by maximal time between accesses
	 */
	public boolean isValid() {
		// Valid while the last retrieve or touch was under MAX_VALID ago (600000 ms, 10 min). A
		// push does not extend validity.
		return (lastAccess+MAX_VALID) > System.currentTimeMillis();
	}

	/**
	 * Retrieve a list of one's notifications
	 * @param maxLines is the qty of maximum notifications should be reported (if any)
	 * @return A list of notifications (may be empty but never null)
	 */
	public List<NotificationInfo> retrieve(String txId, int maxLines) {
		lastAccess = System.currentTimeMillis();
		ArrayList<NotificationInfo> result = new ArrayList<>();
		LinkedList<NotificationInfo> cInfos;
		if (txId != null) {
			synchronized (infos) {
				cInfos = txInfos.get(txId);
			}
		} else {
			cInfos = infos;
		}
		if (cInfos == null) {
			return result;
		}
		// Entries are pushed at the head, so pop hands out the newest first. Returned entries are
		// removed from the queue.
		synchronized (cInfos) {
			if (cInfos.size() == 0) {
				return result;
			}
			int i = 0;
			while (cInfos.size() != 0) {
				NotificationInfo info = cInfos.pop();
				result.add(info);
				if (i++ >= maxLines) {
					break;
				}
			}
			return result;
		}
	}

	/**
	 * Add some information to the front of the waiting list
	 */
	public void push(NotificationInfo info, String txId) {
		// LOG notifications are dropped unless subscribeLogs enabled them. The flag covers the
		// whole cache, not just one transaction.
		if (info.getType() == NotificationsType.LOG && !Boolean.TRUE.equals(showLogs)) {
			return;
		}
		messageTime = System.currentTimeMillis();
		LinkedList<NotificationInfo> cInfos;
		if (txId != null) {
			synchronized (infos) {
				cInfos = txInfos.get(txId);
			}
			// A push for an unknown transaction id is discarded; no queue is created for it.
			if (cInfos == null) {
				return;
			}
		} else {
			cInfos = infos;
		}
		synchronized (cInfos) {
			// A newer notification for the same object and server replaces the first matching
			// older one. A null server name never replaces anything.
			if (info.getNotification() != null && info.getNotification().getObject() != null) {
				// Erase older similar notifications
				for (int i=0; i<cInfos.size(); i++) {
					NotificationInfo cur = cInfos.get(i);
					if (cur.getNotification() == null || cur.getNotification().getObject() == null) {
						continue;
					}
					if (cur.getNotification().getObject().
							equals(info.getNotification().getObject())) {
						if (info.getServerName() == null ||
								!info.getServerName().equals(cur.getServerName())) {
							continue;
						}
						cInfos.remove(i);
						break;
					}
				}
			}
			cInfos.push(info);
			// Caps the queue at MAX_CACHE: the 501st entry evicts the tail, which is the oldest.
			if (cInfos.size() > MAX_CACHE) {
				// Erase the oldest
				cInfos.removeLast();
			}
		}
	}

	/**
	 * Clear all notifications
	 */
	public void clear() {
		synchronized (infos) {
			infos.clear();
			txInfos.clear();
		}
	}

	/**
	 * Refresh the accession time
	 */
	public void touch() {
		lastAccess = System.currentTimeMillis();
	}
	public String getSession() {
		return sessionId;
	}

	public void subscribeLogs(String txId, Boolean enable) {
		showLogs = enable;
		if (txId != null) {
			// Always installs a fresh empty queue for txId, even when disabling, so pending
			// entries for it are lost.
			LinkedList<NotificationInfo> cInfos = new LinkedList<>();
			synchronized (infos) {
				txInfos.put(txId, cInfos);
			}
		}
	}
}
