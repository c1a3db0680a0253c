/*
 * Per-session buffer of text lines from a file: push stores each line at the head, capped at 5000
 * by dropping the oldest, and retrieve drains the newest ones. Reads and writes on the list
 * synchronize on it, and isValid reports whether the cache was retrieved or touched within the
 * last ten minutes.
 */
package de.dorrora.sesam.gui.server.communication.logtail;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TailCache {

	private static int MAX_CACHE = 5000;
	private static long MAX_VALID = 600000l; // 10 minutes
	private long lastAccess, messageTime;
	private String sessionId;
	private LinkedList<String> lines = new LinkedList<String>();
	private File file;
	
	public TailCache(File file, String sessionId) {
		this.sessionId = sessionId;
		this.file = file;
		this.lastAccess = System.currentTimeMillis();
		this.messageTime = System.currentTimeMillis();
	}
	
	public boolean isValid() {
		return  lastAccess + MAX_VALID > System.currentTimeMillis();
	}
	
	public List<String> retrieve(int maxLines) {
		this.lastAccess = System.currentTimeMillis();
		ArrayList<String> result = new ArrayList<String>();
		if (lines == null || lines.isEmpty()) {
			return result;
		}
		synchronized (lines) {
			int i = 0;
			while (!lines.isEmpty()) {
				String line = lines.pop();
				// Popping yields the newest line first, so inserting each at index 0 returns the
				// drained lines in arrival order.
				result.add(0, line);
				if (i++ >= maxLines) {
					break;
				}				
			}
		}
		return result;
	}
	
	public void push(String line) {
		this.messageTime = System.currentTimeMillis();
		synchronized (lines) {
			lines.push(line);
			if (lines.size() > MAX_CACHE) {
				lines.removeLast();
			}
		}
	}
	
	public void clear() {
		synchronized (lines) {
			lines.clear();
		}
	}

	public void touch() {
		this.lastAccess = System.currentTimeMillis();
		
	}
	
	public String getSession() {
		return sessionId;
	}
}
