/*
 * calendars service keyed by String, covering calendars and the CalendarEvents attached to them:
 * calendars are filtered, listed by type, updated and removed, while events are listed by filter,
 * added to a calendar, changed, fetched and removed through String identifiers. update and remove
 * are redeclared from the generic DAO to attach update and delete permissions.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "calendars")
public interface CalendarsDao extends IGenericDao<Calendars, String> {

	@RestMethod(permissions = "COMMON_READ")
	List<Calendars> filter(CalendarsFilter filter) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_UPDATE")
	Calendars update(Calendars calendars) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Calendars> findAll(
			String type) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String removeByNameOrId(String val) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<CalendarEvents> events(CalendarEventsFilter filter) throws ServiceException;

	/**
	 * addEvent names the target calendar by identifier and passes the event separately;
	 * changeEvent instead takes the identifier of the event it changes.
	 */
	@RestMethod(permissions = "COMMON_CREATE")
	CalendarEvents addEvent(String calendarIdentifier, CalendarEvents calendarEvent)
			throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	CalendarEvents changeEvent(String eventIdentifier, CalendarEvents calendarEvent)
			throws ServiceException;

	@RestMethod(permissions = "COMMON_UPDATE")
	default CalendarEvents modify(String eventIdentifier, CalendarEvents calendarEvent)
			throws ServiceException {
		return null;
	}

	/**
	 * Event removal is tagged with the update permission, not delete, unlike calendar removal
	 * below.
	 */
	@RestMethod(permissions = "COMMON_UPDATE", isGet = true)
	String removeEvent(String eventIdentifier) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	String remove(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ", isGet = true)
	CalendarEvents getEvent(String eventIdentifier) throws ServiceException;

	/**
	 * Takes the event identifier, a date and a currentId, and returns the resulting
	 * CalendarEvents.
	 */
	@RestMethod(permissions = "COMMON_UPDATE")
	CalendarEvents toggleAllDayEvent(String eventIdentifier, Date date, String currentId)
			throws ServiceException;

}
