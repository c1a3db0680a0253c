/*
 * Forwards each client-location relation operation to the remote "clientLocationRelations" REST
 * service through the inherited call helpers, and keeps no local copy of the results. The lookups
 * by location and by client return null for a null id without sending a request, and they sort any
 * non-empty answer with the model's sorter. Every other method returns the service's answer as
 * received.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.ClientLocationRelationsKey;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ClientLocationRelationsFilter;
import de.dorrora.sesam.restapi.dao.ClientLocationRelationsDao;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ClientLocationRelationsDaoRestImpl extends
		AbstractDaoRestClient<ClientLocationRelations, ClientLocationRelationsKey> implements ClientLocationRelationsDao {
	public ClientLocationRelationsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		// Only the service name and the session are passed to the base class, so every call below
		// goes to "clientLocationRelations" under that session.
		super("clientLocationRelations", session);
	}

	@Override
	public List<ClientLocationRelations> getAll() throws ServiceException {
		return callListRestService("getAll", ClientLocationRelations.class);
	}

	@Override
	public ClientLocationRelations get(ClientLocationRelationsKey id) throws ServiceException {
		return callRestService("get", ClientLocationRelations.class, id);
	}

	@Override
	public ClientLocationRelations create(ClientLocationRelations entry) throws ServiceException {
		return callRestService("create", ClientLocationRelations.class, entry);
	}

	@Override
	public ClientLocationRelations update(ClientLocationRelations entry) throws ServiceException {
		return callRestService("update", ClientLocationRelations.class, entry);
	}

	@Override
	public ClientLocationRelations persist(ClientLocationRelations entry) throws ServiceException {
		return callRestService("persist", ClientLocationRelations.class, entry);
	}

	@Override
	public ClientLocationRelationsKey remove(ClientLocationRelationsKey id) throws ServiceException {
		// Returns the key the service answers with; this class does not compare it with the key
		// passed in.
		return callRestService("remove", ClientLocationRelationsKey.class, id);
	}

	@Override
	public List<ClientLocationRelations> getByLocation(Long locationId) throws ServiceException {
		// A null id short-circuits to null rather than to an empty list, so callers must check for
		// null before iterating.
		if (locationId == null)
			return null;
		List<ClientLocationRelations> list = callListRestServiceGet("getByLocation", ClientLocationRelations.class,
				locationId);
		// Sorting happens in place on the returned list and is skipped for null or empty answers,
		// which are passed back unchanged.
		if (CollectionUtils.isNotEmpty(list))
			list.sort(ClientLocationRelations.sorter());
		return list;
	}

	@Override
	public List<ClientLocationRelations> getByClient(Long clientId) throws ServiceException {
		if (clientId == null)
			return null;
		List<ClientLocationRelations> list = callListRestServiceGet("getByClient", ClientLocationRelations.class, clientId);
		if (CollectionUtils.isNotEmpty(list))
			list.sort(ClientLocationRelations.sorter());
		return list;
	}

	@Override
	public Boolean removeByLocation(Long locationId) throws ServiceException {
		// Uses the Get form of the single-value call with the raw location id, and makes no null
		// check here, unlike getByLocation.
		return callRestServiceGet("removeByLocation", Boolean.class, locationId);
	}

	@Override
	public Boolean removeByClient(Long clientId) throws ServiceException {
		return callRestServiceGet("removeByClient", Boolean.class, clientId);
	}

	@Override
	public List<ClientLocationRelations> filter(ClientLocationRelationsFilter filter) throws ServiceException {
		return callListRestService("filter", ClientLocationRelations.class, filter);
	}

	@Override
	public ClientLocationRelationsKey deleteByEntity(ClientLocationRelations entity) throws ServiceException {
		return callRestService("deleteByEntity", ClientLocationRelationsKey.class, entity);
	}
}
