/*
 * Client-side data access for servers keyed by name, cached under the SERVERS type. Reads come
 * from the cache, while create, update, persist and remove first call the remote "servers" service
 * and then put the returned server into the cache or remove the returned name from it.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ServersDao;

import java.util.Collections;
import java.util.List;

public class ServersDaoRestImpl extends AbstractCacheableStringDaoRestClient<Servers> implements ServersDao {

	public ServersDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("servers", session, Servers.class, DiffCacheType.SERVERS, handler);
	}

	@Override
	protected List<Servers> sort(List<Servers> list) {
		if (list != null) {
			Collections.sort(list, Servers.sorter());
		}
		return list;
	}

	@Override
	public List<Servers> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Servers get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Servers create(Servers entry) throws ServiceException {
		return cachePut((Servers) callRestService("create", Servers.class, entry));
	}

	@Override
	public Servers update(Servers entry) throws ServiceException {
		return cachePut((Servers) callRestService("update", Servers.class, entry));
	}

	@Override
	public String remove(String name) throws ServiceException {
		// Removal uses the Get variant of the call helper; the name returned by the server is what
		// leaves the cache.
		return cacheRemove((String) callRestServiceGet("remove", String.class, name));
	}

	@Override
	public Servers persist(Servers server) throws ServiceException {
		return cachePut((Servers) callRestService("persist", Servers.class, server));
	}

}
