/*
 * Client for calendars and their events over the "calendars" REST service. Calendar reads go
 * through the inherited cache helpers, and calendar writes feed the server's returned entity or
 * key into cachePut or cacheRemove. findAll filters the getAll result locally. filter, modify and
 * the event methods talk to the service directly and leave the calendar cache untouched. The
 * single-key calls remove, removeByNameOrId, removeEvent and getEvent go through
 * callRestServiceGet instead of callRestService.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.restapi.dao.CalendarsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CalendarsDaoRestImpl extends AbstractCacheableStringDaoRestClient<Calendars> implements CalendarsDao {

	public CalendarsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient cacheHandler) {
		super("calendars", session, Calendars.class, DiffCacheType.CALENDARS, cacheHandler);
	}

	/**
	 * Sorts the list in place with Calendars.sorter() and returns that same list; null is returned
	 * unchanged. findAll relies on this method for its result order.
	 */
	@Override protected List<Calendars> sort(List<Calendars> list) {
		if (list != null) Collections.sort(list, Calendars.sorter());
		return list;
	}

	@Override public List<Calendars> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override public Calendars get(String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override public Calendars create(Calendars entry) throws ServiceException {
		return cachePut(callRestService("create", Calendars.class, entry));
	}

	@Override public Calendars update(Calendars entry) throws ServiceException {
		return cachePut(callRestService("update", Calendars.class, entry));
	}

	@Override public Calendars persist(Calendars entry) throws ServiceException {
		return cachePut(callRestService("persist", Calendars.class, entry));
	}

	@Override public String remove(String name) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", String.class, name));
	}

	@Override public CalendarEvents modify(String calendarName, CalendarEvents currentEv) throws ServiceException {
		return callRestService("modify", CalendarEvents.class, calendarName, currentEv);
	}

	@Override public List<Calendars> filter(CalendarsFilter filter) throws ServiceException {
		return callListRestService("filter", Calendars.class, filter);
	}

	/**
	 * A null name returns null, while a name with no match gives an empty list. The match is exact
	 * and case-sensitive against getName() over the getAll result. For example, the name
	 * "Holidays" with calendars "Holidays", "holidays" and "Holidays" yields the two exact
	 * matches, ordered by Calendars.sorter().
	 */
	@Override public List<Calendars> findAll(String name) throws ServiceException {
		if(name==null) return null;
		List<Calendars> list = new ArrayList<>();
		for(Calendars cal : getAll()) {
			if (name.equals(cal.getName())) list.add(cal);
		}
		return sort(list);
	}

	@Override public String removeByNameOrId(String nameOrId) throws ServiceException {
		final String id = callRestServiceGet("removeByNameOrId", String.class, nameOrId);
		// The server's reply is the removed id. Only a non-blank reply is evicted from the cache,
		// and the reply is returned either way, whether blank or null.
		if (StringUtils.isNotBlank(id)) {
			cacheRemove(id);
		}
		return id;
	}

	@Override public List<CalendarEvents> events(CalendarEventsFilter filter) throws ServiceException {
		final List<CalendarEvents> retVal = callListRestService("events", CalendarEvents.class, filter);
		// The events come back from the server and are sorted in place with
		// CalendarEvents.sorter() before being returned.
		Collections.sort(retVal, CalendarEvents.sorter());
		return retVal;
	}

	@Override public CalendarEvents addEvent(String uuid, CalendarEvents cal) throws ServiceException {
		// Adds the event to the calendar given by uuid through the service; the calendar cache is
		// not updated here.
		return callRestService("addEvent", CalendarEvents.class, uuid, cal);
	}

	@Override public CalendarEvents changeEvent(String calendarUuid, CalendarEvents cal) throws ServiceException {
		return callRestService("changeEvent", CalendarEvents.class, calendarUuid, cal);
	}

	@Override public String removeEvent(String eventUUID) throws ServiceException {
		return callRestServiceGet("removeEvent", String.class, eventUUID);
	}

	@Override public CalendarEvents getEvent(String eventUUID) throws ServiceException {
		return callRestServiceGet("getEvent", CalendarEvents.class, eventUUID);
	}

	@Override public CalendarEvents toggleAllDayEvent(String calendarUUID, Date day, String eventUUID) throws ServiceException {
		return callRestService("toggleAllDayEvent", CalendarEvents.class, calendarUUID, day, eventUUID);
	}
}
