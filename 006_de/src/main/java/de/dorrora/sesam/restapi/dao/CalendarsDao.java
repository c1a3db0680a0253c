/*
 * Declares the REST operations for calendars and their events under the alias "calendars", with
 * the String "uuid" as primary key. Calendars are found by filter or by name and removed by id or
 * by name. Events are searched through CalendarEventsFilter, and are added, changed or toggled
 * against a calendar id or removed by their own key. Reading needs COMMON_READ, event changes need
 * COMMON_UPDATE, and removing a calendar needs COMMON_DELETE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.restapi.dao.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.dao.filter.CalendarsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.Date;
import java.util.List;

/**
 * This is the actual REST API for one or more {@link Calendars} objects.
 *
 */
@RestDao(
		alias = "calendars",
		pkName = "uuid",
		description = "",
		permissionsRead = { "COMMON_READ" },
		permissionsCreate = { "COMMON_CREATE" },
		permissionsUpdate = { "COMMON_UPDATE" })
public interface CalendarsDao extends IGenericDao<Calendars, String> {
	@RestMethod(description = "", permissions = { "COMMON_READ" })
	List<Calendars> filter(@RestParam(value = "filter") CalendarsFilter filter) throws ServiceException;

	@RestMethod(description = "", permissions = { "COMMON_READ" })
	List<Calendars> find(@RestParam(value = "name") String name) throws ServiceException;

	// One string argument is accepted as either the id or the name, and the outcome comes back as
	// a String.
	@RestMethod(isGet = true, description = "Removing a Calendar", permissions = { "COMMON_DELETE" })
	String removeByNameOrId(@RestParam(value = "id-or-name") String idOrName) throws ServiceException;

	@RestMethod(description = "Search for events", permissions = { "COMMON_READ" })
	List<CalendarEvents> events(CalendarEventsFilter filter) throws ServiceException;

	// Both addEvent and changeEvent take the target calendar id apart from the event body and
	// return the resulting CalendarEvents.
	@RestMethod(description = "Add a new entry to a calendar", permissions = { "COMMON_UPDATE" })
	CalendarEvents addEvent(@RestParam(value = "calendarId") String calendarId, CalendarEvents event)
			throws ServiceException;

	@RestMethod(description = "Change a calendar entry", permissions = { "COMMON_UPDATE" })
	CalendarEvents changeEvent(@RestParam(value = "calendarId") String calendarId, CalendarEvents event)
			throws ServiceException;

	@RestMethod(isGet = true, description = "remove an event", permissions = { "COMMON_UPDATE" })
	String removeEvent(@RestParam(value = "event") String event) throws ServiceException;

	// Needs COMMON_DELETE, whereas removing a single event through removeEvent needs only
	// COMMON_UPDATE.
	@RestMethod(isGet = true, description = "remove a calendar", permissions = { "COMMON_DELETE" })
	String remove(@RestParam(value = "calendarId") String calendarId) throws ServiceException;

	@RestMethod(isGet = true, description = "retrieve a single event", permissions = { "COMMON_READ" })
	CalendarEvents getEvent(@RestParam(value = "calendarId") String calendarId) throws ServiceException;

	// Works on one day of one calendar, given as a Date together with the eventId, and returns the
	// affected CalendarEvents.
	@RestMethod(description = "remove or add an event", permissions = { "COMMON_UPDATE" })
	CalendarEvents toggleAllDayEvent(@RestParam(value = "calendarId") String calendarId, @RestParam(value = "day") Date day, @RestParam(value = "eventId") String eventId) throws ServiceException;
}
