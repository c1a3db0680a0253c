/*
 * Implements the calendar-event REST operations by forwarding each call to one of two DAO services
 * looked up through getDaos(). The events DAO handles key parsing, listing, persisting, deletion
 * by entity and the first lookup in delete. The calendars DAO handles single reads, filtered
 * searches, creation, updates and removal of a single event. Only delete has logic of its own,
 * which lets one identifier name either a single event or a whole calendar.
 */
package de.dorrora.sesam.restapi.v2.calendarevents.impl;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.dao.CalendarEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.calendarevents.CalendarEventsServiceServer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class CalendarEventServiceImpl extends AbstractRestServiceImpl
	implements CalendarEventsServiceServer {

	@Override
	public String pkFromString(String id) throws ServiceException {
		return getDaos().getService(CalendarEventsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<CalendarEvents> getEntityClass() {
		return CalendarEvents.class;
	}

	@Override
	public CalendarEvents get(String eventUuid) throws ServiceException {
		// Reads through the calendars DAO, not the events DAO that getAll uses.
		return getDaos().getService(CalendarsDaoServer.class).getEvent(eventUuid);
	}

	@Override
	public List<CalendarEvents> getAll() throws ServiceException {
		return getDaos().getService(CalendarEventsDaoServer.class).getAll();
	}

	@Override
	public List<CalendarEvents> find(CalendarEventsFilter filter) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).events(filter);
	}

    @Override
    public CalendarEvents persist(CalendarEvents entity) throws ServiceException {
        return getDaos().getService(CalendarEventsDaoServer.class).persist(entity);
    }

	/**
	 * Tries idOrName as an event first. If no event matches, every calendar whose name or UUID
	 * equals it (case-sensitive) has all its events removed, and idOrName is returned. Example:
	 * "weekend" matches no event but one calendar's name, so that calendar's events are cleared
	 * and "weekend" is returned. If nothing matches, ObjectNotFoundException is thrown.
	 */
	@Override
	public String delete(String idOrName) throws ServiceException {
		CalendarEvents event = null;
		event = getDaos().getService(CalendarEventsDaoServer.class).get(idOrName);
		boolean calendarFound = false;
		if (event == null) {
			List<Calendars> calendars = getDaos().getService(CalendarsDaoServer.class).getAll();
			for (Calendars calendar : calendars) {
				if (Strings.CS.equals(calendar.getName(), idOrName) ||
					Strings.CS.equals(calendar.getUuid(), idOrName)) {
					getDaos().getService(CalendarEventsDaoServer.class).removeByCalendar(calendar.getUuid());
					calendarFound = true;
					}
				}
			}
		if (event == null && !calendarFound) {
			throw new ObjectNotFoundException("calendar or calendarevent", idOrName);
			}
		if (event == null && calendarFound) {
			return idOrName;
			}

		return getDaos().getService(CalendarsDaoServer.class).removeEvent(idOrName);
	}

    @Override
    public String deleteByEntity(CalendarEvents entity) throws ServiceException {
        return getDaos().getService(CalendarEventsDaoServer.class).deleteByEntity(entity);
    }

	@Override
	public CalendarEvents create(CalendarEvents event) throws ServiceException {
		// Java assertions run only with -ea, so without that flag a null event or a blank calendar
		// reference reaches the DAO.
		assert event != null;
		assert StringUtils.isNotBlank(event.getCalendar());

		return getDaos().getService(CalendarsDaoServer.class).addEvent(null, event);
	}

	@Override
	public CalendarEvents update(CalendarEvents event) throws ServiceException {
		assert event != null;
		return getDaos().getService(CalendarsDaoServer.class).modify(null, event);
	}

}
