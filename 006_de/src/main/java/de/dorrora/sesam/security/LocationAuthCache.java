/*
 * Holds a group id list and a per-id map of string sets, and stays valid for ten minutes after
 * construction or after the last touch().
 */
package de.dorrora.sesam.security;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationAuthCache {
	private static final long MAX_VALID = 1000 * 60 * 10;
	private long timeout;
	private final List<Long> groupIds;
	private Map<Long, Set<String>> auths;

	public LocationAuthCache(List<Long> sortedGroupIds) {
		groupIds = sortedGroupIds;
		touch();
	}

	public boolean isValid() {
		// The comparison is strict, so the cache counts as expired at exactly the timeout
		// millisecond.
		return System.currentTimeMillis() < timeout;
	}

	public void touch() {
		timeout = System.currentTimeMillis() + MAX_VALID;
	}

	public List<Long> getGroupIds() {
		return groupIds;
	}

	public void setAuths(Map<Long, Set<String>> allAuths) {
		auths = allAuths;
	}

	public Map<Long, Set<String>> getAuths() {
		return auths;
	}
}
