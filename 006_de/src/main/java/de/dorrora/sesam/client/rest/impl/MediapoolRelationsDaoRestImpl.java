/*
 * Client-side DAO for MediapoolRelations entries keyed by a String, bound to the
 * "mediapoolRelations" REST service. Reads (getAll, get, getByMediapool) go through the inherited
 * cache helpers and never call a service directly. Each write sends the entry to the server and
 * passes the server's reply, not the caller's input, to cachePut or cacheRemove. Removal by id is
 * refused, so callers must use removeByObject or removeByName.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MediapoolRelations;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.MediapoolRelationsDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Strings;

public class MediapoolRelationsDaoRestImpl extends AbstractCacheableStringDaoRestClient<MediapoolRelations> implements MediapoolRelationsDao {

	public MediapoolRelationsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		super("mediapoolRelations",session, MediapoolRelations.class, DiffCacheType.MEDIAPOOLRELATIONS, handler);
	}

	@Override
	public List<MediapoolRelations> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public MediapoolRelations get(final String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public MediapoolRelations create(final MediapoolRelations entry) throws ServiceException {
		return cachePut(callRestService("create", MediapoolRelations.class, entry));
	}

	@Override
	public MediapoolRelations update(final MediapoolRelations entry) throws ServiceException {
		return cachePut(callRestService("update", MediapoolRelations.class, entry));
	}

	@Override
	public MediapoolRelations persist(final MediapoolRelations entry) throws ServiceException {
		return cachePut(callRestService("persist", MediapoolRelations.class, entry));
	}

	@Override
	public String remove(final String id) throws ServiceException {
		// Always throws OperationNotPossibleException with INVALID_REQUEST, naming the "remove"
		// operation and the id, without contacting the server.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
	}

	@Override
	public String removeByObject(final MediapoolRelations relation) throws ServiceException {
		return cacheRemove(callRestService("removeByObject", String.class, relation));
	}

	@Override
	public String removeByName(final String pool) throws ServiceException {
		return cacheRemove(callRestService("removeByName", String.class, pool));
	}

	@Override
	public List<MediapoolRelations> getByMediapool(final String name) throws ServiceException {
		// A null name yields null rather than an empty list, so callers must check for both.
		if (name == null) {
			return null;
		}
		List<MediapoolRelations> list = new ArrayList<MediapoolRelations>();
		for (MediapoolRelations entry : getAll()) {
			// Matching is case-sensitive against getPool: "Pool1" does not select an entry whose
			// pool is "pool1". The matches are ordered with the inherited sort before being
			// returned.
			if (Strings.CS.equals(name, entry.getPool())) {
				list.add(entry);
			}
		}
		return sort(list);
	}

}
