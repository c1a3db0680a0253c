/*
 * Spring service that implements the calendars REST contract, mostly by handing each call to the
 * CalendarsDaoServer looked up from getDaos() on every call and returning its result unchanged.
 * Two methods add their own logic. deleteForced clears the calendar reference on the schedules
 * found for it, removes its events and then removes the calendar, touching three DAOs in that
 * order. deleteByNameOrId turns a blank delete result into ObjectNotFoundException.
 */
package de.dorrora.sesam.restapi.v2.calendar.impl;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.dao.CalendarEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.calendars.CalendarsServiceServer;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class CalendarServiceImpl extends AbstractRestServiceImpl implements CalendarsServiceServer {

	@Override
	public String pkFromString(final String id) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).pkFromString(id);
	}

	@Override
	public Class<Calendars> getEntityClass() {
		return Calendars.class;
	}

	@Override
	public Calendars get(final String id) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).get(id);
	}

	@Override
	public List<Calendars> getAll() throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).getAll();
	}

	@Override
	public List<Calendars> find(final CalendarsFilter filter) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).filter(filter);
	}

	@Override
	public Calendars create(final Calendars entity) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).create(entity);
	}

	@Override
	public Calendars update(final Calendars entry) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).update(entry);
	}

	@Override
	public Calendars persist(final Calendars entity) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).persist(entity);
	}

	/**
	 * Accepts a name or an id and passes through whatever removeByNameOrId returns, including a
	 * blank value, unlike deleteByNameOrId.
	 */
	@Override
	public String delete(final String idOrName) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).removeByNameOrId(idOrName);
	}

	@Override
	public String deleteByEntity(final Calendars entity) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).deleteByEntity(entity);
	}

	@Override
	public Calendars importEvents(final String calendarIdOrName, final CalendarEvents[] events)
			throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).importEvents(calendarIdOrName, events);
	}

	@Override
	public List<CalendarEvents> exportEvents(final String calendarIdOrName) throws ServiceException {
		return getDaos().getService(CalendarsDaoServer.class).exportEvents(calendarIdOrName);
	}

	/**
	 * Delete a calendar forcedly: detaches the matching schedules, removes the calendar's events and then
	 * the calendar itself.
	 */
	@Override
	public String deleteForced(String pk, ForcedDeletableDto dto) throws ServiceException {
		// The assert runs only when assertions are enabled; otherwise a null pk goes on to get().
		assert (pk != null);
		Calendars entity = get(pk);
		// A missing calendar ends the call before any schedule or event is touched.
		if (entity == null) {
			throw new ObjectNotFoundException("calendars", pk);
		}
		// detach the calendar from the schedules
		SchedulesFilter filter = new SchedulesFilter();
		// The filter is given the calendar's uuid; each schedule it returns has its calendar
		// reference cleared and is written back one at a time.
		filter.setUuid(entity.getUuid());
		List<Schedules> schedules = getDaos().getService(SchedulesDaoServer.class).filter(filter);
		// Schedules are updated before the calendar is removed, so none of those found still
		// points at it afterwards. Events are then removed by the passed pk, while the calendar
		// itself is removed by its uuid.
		for (Schedules schedule : schedules) {
			schedule.setCalendarUuid(null);
			getDaos().getService(SchedulesDaoServer.class).update(schedule);
		}
		// delete associated calendar events
		getDaos().getService(CalendarEventsDaoServer.class).removeByCalendar(pk);
		// delete the calendar
		return getDaos().getService(CalendarsDaoServer.class).remove(entity.getUuid());
	}

	@Override
	public Calendars getByName(final String name) throws ServiceException {
		// Loads every calendar and takes the first whose name equals the argument
		// case-sensitively. Strings.CS.equals is null-safe, so a null name matches a calendar
		// whose name is null. No match gives null.
		List<Calendars> calendars = getDaos().getService(CalendarsDaoServer.class).getAll();
		Optional<Calendars> opCalendar = calendars.stream().filter(cal -> Strings.CS.equals(name, cal.getName()))
				.findFirst();
		return opCalendar.orElse(null);
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		String ret = delete(nameOrId);
		// A blank result from delete is treated as nothing deleted and reported as
		// ObjectNotFoundException with the given name or id.
		if (StringUtils.isBlank(ret)) {
			throw new ObjectNotFoundException("calendars", nameOrId);
		}
		return ret;
	}
}
