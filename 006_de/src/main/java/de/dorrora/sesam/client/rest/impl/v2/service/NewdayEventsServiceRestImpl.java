/*
 * Calls the remote newdayevents service for NewdayEvents entities keyed by Long. Each method sends
 * its own method name, the result class and its argument to an inherited helper, so the names here
 * match the interface one to one. start triggers an event from a DTO and returns the resulting
 * entity, while the rest are plain reads and writes.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NewdayEventsFilter;
import de.dorrora.sesam.restapi.v2.newdayevents.NewdayEventsService;
import de.dorrora.sesam.restapi.v2.newdayevents.dto.StartNewdayEventDto;

import java.util.List;

public class NewdayEventsServiceRestImpl extends AbstractServiceRestClient<NewdayEvents, Long> implements
		NewdayEventsService {

	public NewdayEventsServiceRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("newdayevents", session);
	}

	@Override
	public List<NewdayEvents> getAll() throws ServiceException {
		return this.callListRestService("getAll", NewdayEvents.class);
	}

	@Override
	public NewdayEvents get(final Long pk) throws ServiceException {
		return this.callRestService("get", NewdayEvents.class, pk);
	}

	@Override
	public NewdayEvents persist(final NewdayEvents newdayEvents) throws ServiceException {
		// persist is sent as its own operation and is not split into create or update on this
		// side, unlike the loaders client.
		return this.callRestService("persist", NewdayEvents.class, newdayEvents);
	}

	@Override
	public List<NewdayEvents> find(final NewdayEventsFilter filter) throws ServiceException {
		return this.callListRestService("find", NewdayEvents.class, filter);
	}

	@Override
	public NewdayEvents create(final NewdayEvents newdayEvent) throws ServiceException {
		return this.callRestService("create", NewdayEvents.class, newdayEvent);
	}

	@Override
	public NewdayEvents update(final NewdayEvents newdayEvent) throws ServiceException {
		return this.callRestService("update", NewdayEvents.class, newdayEvent);
	}

	@Override
	public Long delete(final Long id) throws ServiceException {
		// delete and deleteByEntity are separate operations; the entity is sent whole, not reduced
		// to its id.
		return this.callRestService("delete", Long.class, id);
	}

	@Override
	public Long deleteByEntity(final NewdayEvents newdayEvent) throws ServiceException {
		return this.callRestService("deleteByEntity", Long.class, newdayEvent);
	}

	@Override
	public NewdayEvents start(final StartNewdayEventDto dto) throws ServiceException {
		// The server answers with the event that the DTO started.
		return this.callRestService("start", NewdayEvents.class, dto);
	}

	@Override
	public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Takes one string that may hold a name or an id, and returns a Long.
		return this.callRestService("deleteByNameOrId", Long.class, nameOrId);
	}

}
