/*
 * Caches clients by their Long id through the MtimeCache base and keeps a second map from client
 * name to id, so a name can be resolved without scanning the cache.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientsCache extends MtimeCache<Long, Clients> {

	Map<String, Long> nameLookup = new ConcurrentHashMap<>();

	public ClientsCache() {
		super(ClientsDaoServer.class, "clients", DiffCacheType.CLIENTS);
	}

	@Override
	public Clients put(Clients value) {
		// This drops the old name entry for this id first, so a renamed client leaves no stale
		// name behind. If two clients share a name, the one put last wins.
		nameLookup.values().remove(value.getId()); // possibly renamed
		nameLookup.put(value.getName(), value.getId());
		return super.put(value);
	}

	@Override
	public void remove(Long pk) {
		super.remove(pk);
		nameLookup.values().remove(pk);
	}

	@Override
	public void clear() {
		super.clear();
		nameLookup.clear();
	}

	/**
	 * Returns null for an unknown name.
	 */
	public Long getId(String name) {
		assert name != null;
		return nameLookup.get(name);
	}
}
