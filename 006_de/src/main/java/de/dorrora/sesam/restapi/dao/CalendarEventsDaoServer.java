/*
 * Server-side, cache-capable DAO for calendar events keyed by String. It extends neither a
 * REST-facing DAO nor IAclEnabledDao and adds filtering and removal by calendar key.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;

import java.util.List;

public interface CalendarEventsDaoServer extends IServerDao<CalendarEvents, String>, ICachableServerDao<CalendarEvents> {

	List<CalendarEvents> filter(CalendarEventsFilter filter) throws ServiceException;

	/**
	 * Declares no checked exception, unlike filter, and takes a plain String key.
	 */
	void removeByCalendar(String key);

}
