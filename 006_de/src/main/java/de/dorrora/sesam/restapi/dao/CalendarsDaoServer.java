/*
 * Server-side, cache-capable Calendars DAO keyed by String, with ACL support. It adds event import
 * and export by calendar id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface CalendarsDaoServer extends CalendarsDao, IAclEnabledDao, IServerDao<Calendars, String>, ICachableServerDao<Calendars> {

	/**
	 * Takes the calendar id and an array of events and returns a Calendars value rather than the
	 * events.
	 */
	Calendars importEvents(final String id, final CalendarEvents[] events) throws ServiceException;

	/**
	 * Returns a List, while importEvents takes an array of the same element type.
	 */
	List<CalendarEvents> exportEvents(final String id) throws ServiceException;

}
