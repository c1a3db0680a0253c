/*
 * Read-only client for the "allEvents" REST service, with no cache. getAll, get, filter and
 * getReferences forward their arguments to the service and return its answer. Create, update,
 * persist, remove and deleteByEntity are refused locally, with no server call, by throwing an
 * OperationNotPossibleException of kind INVALID_REQUEST. That exception names the operation
 * together with the entity's name or id.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.restapi.dao.AllEventsDao;

import java.util.List;

public class AllEventsDaoRestImpl extends AbstractDaoRestClient<AllEvents, Long> implements AllEventsDao {

	public AllEventsDaoRestImpl(RMIDataAccess parent, RestSession session) {
		super("allEvents", session);
	}

	@Override public List<AllEvents> getAll() throws ServiceException {
		return callListRestService("getAll", AllEvents.class);
	}

	@Override public AllEvents get(Long id) throws ServiceException {
		return callRestService("get", AllEvents.class, id);
	}

	@Override public AllEvents create(AllEvents entry) throws ServiceException {
		// The assert runs only when assertions are enabled. With them off, a null entry goes on to
		// getName() and fails there instead of producing the OperationNotPossibleException.
		assert(entry != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "create", entry.getName());
	}

	@Override public AllEvents update(AllEvents entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "update", entry.getName());
	}

	@Override public AllEvents persist(AllEvents entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "persist", entry.getName());
	}

	@Override public List<AllEvents> filter(AllEventsFilter filter) throws ServiceException {
		return callListRestService("filter", AllEvents.class, filter);
	}

	@Override public Long remove(Long id) throws ServiceException {
		assert(id != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "remove", id);
	}

	@Override public Long deleteByEntity(AllEvents entity) throws ServiceException {
		assert(entity != null);
		// The refusal reports the operation as "removeByObject" and identifies the entity by its
		// id.
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "removeByObject", entity.getId());
	}

	/**
	 * Returns the server's ClientReferenceDto for one event id; nothing is cached.
	 */
	@Override public ClientReferenceDto getReferences(Long eventId) throws ServiceException {
		return callRestService("getReferences", ClientReferenceDto.class, eventId);
	}
}
