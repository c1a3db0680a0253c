/*
 * Client-side calendars service that hands each call to an inherited REST helper. Each call passes
 * an operation name, the class the response is read into, and the call's arguments in order. The
 * class has no fields of its own. The resource name and the session go to the superclass in the
 * constructor.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.v2.AbstractServiceRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.restapi.v2.calendars.CalendarsService;

import java.util.List;

/**
 * The second type argument, String, is the primary key type, so get, delete and deleteByEntity
 * take or return a String.
 */
public class CalendarsServiceRestImpl extends AbstractServiceRestClient<Calendars, String> implements CalendarsService {

	public CalendarsServiceRestImpl(RMIDataAccess parent, RestSession restSession) {
		// Registers this client with the superclass under the resource name "calendars", together
		// with the session.
		super("calendars", restSession);
	}

	@Override
	public Calendars persist(Calendars entity) throws ServiceException {
		return callRestService("persist", Calendars.class, entity);
	}

	@Override
	public String deleteByEntity(Calendars entity) throws ServiceException {
		return callRestService("deleteByEntity", String.class, entity);
	}

	@Override
	public Calendars get(String pk) throws ServiceException {
		// Reads use the Get variants of the helper, and get and getByName each read a single
		// Calendars from the response.
		return callRestServiceGet("get", Calendars.class, pk);
	}

	@Override
	public List<Calendars> getAll() throws ServiceException {
		return callListRestServiceGet("getAll", Calendars.class);
	}

	@Override
	public List<Calendars> find(CalendarsFilter filter) throws ServiceException {
		return callListRestService("find", Calendars.class, filter);
	}

	@Override
	public Calendars create(Calendars entity) throws ServiceException {
		return callRestService("create", Calendars.class, entity);
	}

	@Override
	public Calendars update(Calendars entity) throws ServiceException {
		return callRestService("update", Calendars.class, entity);
	}

	@Override
	public String delete(String pk) throws ServiceException {
		return callRestService("delete", String.class, pk);
	}

	@Override
	public Calendars importEvents(String calendarIdOrName, CalendarEvents[] events) throws ServiceException {
		// The operation name sent is "import", not the method name. The calendar id or name goes
		// first and the whole events array second. The response is read as a Calendars.
		return callRestService("import", Calendars.class, calendarIdOrName, events);
	}

	@Override
	public List<CalendarEvents> exportEvents(String calendarIdOrName) throws ServiceException {
		// Pairs with importEvents. It uses operation "export" and the list helper, so the response
		// is read as a list of CalendarEvents rather than one object.
		return callListRestService("export", CalendarEvents.class, calendarIdOrName);
	}

	@Override
	public String deleteForced(String pk, ForcedDeletableDto dto) throws ServiceException {
		// The force options go as a second argument after the key. As with delete, the result is
		// read as a String.
		return callRestService("deleteForced", String.class, pk, dto);
	}

	@Override
	public Calendars getByName(String name) throws ServiceException {
		return callRestServiceGet("getByName", Calendars.class, name);
	}

	@Override
	public String deleteByNameOrId(String nameOrId) throws ServiceException {
		return callRestService("deleteByNameOrId", String.class, nameOrId);
	}

}
