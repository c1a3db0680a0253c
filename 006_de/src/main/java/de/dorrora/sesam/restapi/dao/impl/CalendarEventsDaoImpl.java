package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.dao.CalendarEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.CalendarEventsMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("calendarEventsDao")
public class CalendarEventsDaoImpl extends GenericStringDao<CalendarEvents, CalendarEventsMapper> implements CalendarEventsDaoServer {

    static {
        // Registers the entity cache for the "calendar_events" table once, when the class is
        // loaded, so it exists before any instance serves a request.
        CacheFactory.add(CalendarEvents.class, new EntityCache(CalendarEventsDaoServer.class, "calendar_events"));
    }


	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		if (!(entity instanceof CalendarEvents)) {
			return null;
		}

		final List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();

		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

    /**
     * The uuid is always assigned here, so a caller-supplied uuid is rejected rather than silently
     * replaced.
     */
    @Override
    public CalendarEvents create(CalendarEvents entry) throws ServiceException {
        if (entry.getUuid() != null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "uuid");
        }
        entry.setUuid(UuidUtils.generate().toString());
        entry = super.create(entry);
        return entry;
    }

    /**
     * The argument is passed to get(), so it has to be an event id; the removal itself uses the
     * uuid of the loaded event.
     */
    @Override
    public String remove(String name) throws ServiceException {
        assert name != null;
        CalendarEvents calendarEvents = get(name);
        if (calendarEvents == null) {
            throw new ObjectNotFoundException("calendarEvents", name);
        }
        ClientReferenceDto ref = getReferences(name);
        if (ref != null) {
            throw new ObjectInUseException(CalendarEvents.class, name, ref.getEntities());
        }
        return super.remove(calendarEvents.getUuid());
    }

    private ClientReferenceDto getReferences(String id) {
        return null;
    }

    /**
     * With hideInvisible set to TRUE, events whose visible column is '0' are excluded. NULL counts
     * as visible, so rows without the column set are still returned. Filters of any other type
     * return every event.
     */
    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        super.postProcessFilterQuery(filter, provider);
        boolean includeInvisible = true;
        if (filter instanceof CalendarEventsFilter) {
            includeInvisible = !Boolean.TRUE.equals(((CalendarEventsFilter) filter).getHideInvisible());
        }

        if (!includeInvisible) {
            provider.getWhereClause()
                    .andCondition("(" + doPrefixColumn("visible") + " IS NULL OR "
                            + doPrefixColumn("visible") + " <> '0')");
        }
    }

    /**
     * The reading methods (filter, getAll, get, selectDynamic) all pass their results through
     * fixFulldayEvent, so callers always get a start, an end and an allDay flag. Only the returned
     * objects change, not the stored rows.
     */
    @Override
    public List<CalendarEvents> filter(CalendarEventsFilter filter) throws ServiceException {
        final List<CalendarEvents> events = super.filter(filter);
        for (final CalendarEvents ev : events) {
            fixFulldayEvent(ev);
        }
        return events;
    }

    /**
     * Deletes every event whose calendar_uuid matches, without checking first that any exist.
     * CalendarsDaoImpl.remove calls this before deleting the calendar row.
     */
    @Override
    public void removeByCalendar(String uuid) {
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andEqualTo("calendar_uuid", uuid);
        removeDynamic(provider);
    }

    /**
     * For an all-day event without an end, the start is cut back to midnight and the end becomes
     * the next midnight. For example, 10:30 becomes 00:00, with the end at 00:00 the following
     * day. An event that has an end keeps both dates as they are.
     */
    private void fixFulldayEvent(final CalendarEvents event) {
        if (Boolean.TRUE.equals(event.getAllDay())) {
            if (event.getDateEnd() == null) {
                final GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(event.getDateStart());
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                event.setDateStart(cal.getTime());
                cal.add(Calendar.DATE, 1);
                event.setDateEnd(cal.getTime());
            }
        } else {
            // Only one date given: treat the event as an all day event
            if (event.getDateStart() == null) {
                // A lone end date becomes the start, so the branch below treats it as a one-date
                // event.
                event.setDateStart(event.getDateEnd());
                event.setDateEnd(null);
            }
            if (event.getDateEnd() == null) {
                event.setAllDay(true);
                // The recursion takes the allDay branch, because the flag was just set, so it runs
                // only once.
                fixFulldayEvent(event);
            } else {
                event.setAllDay(checkFullDay(event.getDateStart(), event.getDateEnd()));
            }
        }
    }

    /**
     * Returns true only when both dates are exactly at local midnight and at least one day apart.
     */
    private Boolean checkFullDay(Date start, Date end) {
        Boolean fullDay = false;

        if ((start != null) && (end != null)) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(start);
            int start_DST = cal.get(Calendar.DST_OFFSET);
            // Seconds, minutes and hours are never negative, so their sum is 0 only at 00:00:00;
            // milliseconds are not checked.
            int startVal = cal.get(Calendar.SECOND) + cal.get(Calendar.MINUTE) + cal.get(Calendar.HOUR_OF_DAY);
            cal.setTime(end);
            int end_DST = cal.get(Calendar.DST_OFFSET);
            int endVal = cal.get(Calendar.SECOND) + cal.get(Calendar.MINUTE) + cal.get(Calendar.HOUR_OF_DAY);

            // An all day event starts and ends at midnight and lasts at least one day
            // (one hour less if daylight saving time begins in between)
            long diff = end.getTime() - start.getTime();
            long oneDay = 86400000; // 24 * 60 * 60 * 1000 => one day
            // The span is reduced only when DST starts between the two dates. When DST ends, the
            // day lasts 25 hours and already passes the 24-hour test.
            if ((start_DST == 0) && (end_DST > 0)) {
                // daylight saving time begins between start and end
                oneDay = 82800000; // 23 * 60 * 60 * 1000 => 1 hour less then one day
            }
            if ((startVal == 0) && (endVal == 0) && (diff >= 0) && (diff >= oneDay)) {
                fullDay = true;
            }
        }
        return fullDay;
    }

    @Override
    protected void validate(CalendarEvents entry) throws ServiceException {
        String calendar = entry.getCalendar();
        if (StringUtils.isEmpty(calendar)) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "calendar");
        }
        if (entry.getDateStart() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "dateStart");
        }
        // This must run before the dateEnd check, so an event with only a start date gets its end
        // filled in and is not rejected as missing one.
        fixFulldayEvent(entry);
        if (entry.getDateEnd() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "dateEnd");
        }
        if (entry.getDateEnd().getTime() < entry.getDateStart().getTime()) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "dateEnd");
        }
        // The calendar is looked up by the value stored on the event, so the calendar uuid must
        // already have been resolved.
        if (getDaos().getService(CalendarsDaoServer.class).get(calendar) == null) {
            throw new ObjectNotFoundException("Calendar", calendar);
        }
    }

    @Override
    public CalendarEvents update(CalendarEvents entry) throws ServiceException {
        if (StringUtils.isBlank(entry.getUuid())) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "uuid");
        }
        return super.update(entry);
    }

    @Override
    public List<CalendarEvents> getAll() throws ServiceException {
        final List<CalendarEvents> events = super.getAll();
        for (final CalendarEvents ev : events) {
            fixFulldayEvent(ev);
        }
        return events;
    }

    @Override
    public CalendarEvents get(final String id) throws ServiceException {
        CalendarEvents ev = super.get(id);
        if (ev != null) {
            fixFulldayEvent(ev);
        }
        return ev;
    }

    @Override
    public List<CalendarEvents> selectDynamic(final DynamicSqlPropertiesProvider provider) throws ServiceException {
        final List<CalendarEvents> events = super.selectDynamic(provider);
        for (final CalendarEvents ev : events) {
            fixFulldayEvent(ev);
        }
        return events;
    }

}
