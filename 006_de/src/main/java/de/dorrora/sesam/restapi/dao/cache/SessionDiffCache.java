/*
 * Records, for one session and cache type, which ids changed or were removed since the client last
 * fetched, or that the client must reload everything. Every field access goes through the
 * ReentrantLock, which the handler also takes directly before touching the fields.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.dto.SessionDiffCacheDto;
import de.dorrora.sesam.model.type.DiffCacheType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public final class SessionDiffCache {
	DiffCacheType type;
	String session;
	long ts;
	boolean invalid;
	final HashSet<Object> updatedIds = new HashSet<>(), removedIds = new HashSet<>();
	final ReentrantLock lock = new ReentrantLock();

	public SessionDiffCache(String session, DiffCacheType type) {
		assert session != null;
		this.session = session;
		assert type != null;
		this.type = type;
		// A new cache starts invalid, so the first retrieval tells the client to load everything.
		invalid = true;
	}

	public void invalidate() {
		try {
			lock.lock();
			invalid = true;
			updatedIds.clear();
			removedIds.clear();
		} finally {
			lock.unlock();
		}
	}

	public boolean hasContent() {
		try {
			lock.lock();
			if (invalid) {
				return true;
			}
			return !updatedIds.isEmpty() || !removedIds.isEmpty();
		} finally {
			lock.unlock();
		}
	}

	public SessionDiffCacheDto reset() {
		SessionDiffCacheDto result = new SessionDiffCacheDto();
		try {
			lock.lock();
			result.setType(type);
			// An invalid result carries no ids because the id sets are empty while invalid.
			// Clearing the flag lets later changes be tracked as ids again.
			if (invalid) {
				invalid = false;
				result.setInvalid(true);
			} else {
				if (!updatedIds.isEmpty()) {
					result.setUpdatedIds(new ArrayList<>(updatedIds));
					updatedIds.clear();
				}
				if (!removedIds.isEmpty()) {
					result.setRemovedIds(new ArrayList<>(removedIds));
					removedIds.clear();
				}
			}
			ts = System.currentTimeMillis();
		} finally {
			lock.unlock();
		}
		return result;
	}
}
