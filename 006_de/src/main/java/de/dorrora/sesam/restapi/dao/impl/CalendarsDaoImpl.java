package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.dao.CalendarEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.CalendarsMapper;
import de.dorrora.sesam.restapi.util.FilterUtil;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("CalendarsDao")
public class CalendarsDaoImpl extends GenericStringDao<Calendars, CalendarsMapper> implements CalendarsDaoServer {

    static {
        // Registers the entity cache for the "calendars" table once, when the class is loaded.
        CacheFactory.add(Calendars.class, new EntityCache(CalendarsDaoServer.class, "calendars"));
    }

    /**
     * Defaults: a new calendar is active, is named after its generated uuid when no name is given,
     * and is stamped with the creation time.
     */
    @Override
    public Calendars create(final Calendars entry) throws ServiceException {
        if (entry.getPK() != null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "uuid");
        }
        if (entry.getActive() == null) {
            entry.setActive(true);
        }
        entry.setUuid(UuidUtils.generate().toString());
        if (entry.getName() == null) {
            entry.setName(entry.getUuid());
        }
        entry.setDateCreated(new Date());
        return super.create(entry);
    }

    @Override
    public String remove(final String uuid) throws ServiceException {
        assert uuid != null;
        Calendars entity = get(uuid);
        if (entity == null) {
            throw new ObjectNotFoundException("calendars", uuid);
        }
        ClientReferenceDto ref = getReferences(uuid);
        if (ref != null) {
            throw new ObjectInUseException(Calendars.class, uuid, ref.getEntities());
        }
        // Events are deleted before the calendar row, and only after the reference check has
        // passed. A calendar used by a schedule therefore keeps its events.
        getDaos().getService(CalendarEventsDaoServer.class).removeByCalendar(uuid);
        return super.remove(entity.getUuid());
    }

    @Override
    public Calendars update(final Calendars entity) throws ServiceException {
    	final CalendarsDaoServer dao = getDaos().getService(CalendarsDaoServer.class);
    	Calendars calendars = null;
    	// A name match takes precedence over the uuid. findAll does a LIKE search, so the first
    	// match in name order, out of at most 10, is the one updated.
    	List<Calendars> calendarsList = dao.findAll(entity.getName());
    	if (calendarsList != null && !calendarsList.isEmpty()) {
    		calendars = calendarsList.get(0);
    		ModelUtils.updateProperties(calendars, entity);
    	} else if (StringUtils.isNotBlank(entity.getUuid())) {
    		calendars = dao.get(entity.getUuid());
    		if (calendars == null) {
    			throw new ObjectNotFoundException("calendars", entity.getUuid());
    		}
    		ModelUtils.updateProperties(calendars, entity);
    	}
    	if (calendars == null) {
    		throw new ObjectNotFoundException("calendars", entity.getUuid());
    	}
    	return super.update(calendars);
    }

    /**
     * A calendar counts as in use when at least one schedule matches its uuid. Returns null when
     * there are no references.
     */
    private ClientReferenceDto getReferences(final String id) throws ServiceException {
        final Calendars calendars = getDaos().getService(CalendarsDaoServer.class).get(id);
        
        final SchedulesFilter filter = new SchedulesFilter();
        filter.setUuid(calendars.getUuid());
        
        final List<Schedules> refSchedules = getDaos().getService(SchedulesDaoServer.class).filter(filter);
        if (refSchedules != null && !refSchedules.isEmpty()) {
        	final ClientReferenceDto clientReferenceDto = new ClientReferenceDto();
        	clientReferenceDto.setSchedules(refSchedules);
        	return clientReferenceDto;
        }
        return null;
    }

    @Override
	public List<Calendars> filter(final CalendarsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	@Override
    public List<Calendars> findAll(final String name) throws ServiceException {
        // Returns null, not an empty list, for a null or empty name.
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        assert provider != null;
        provider.getWhereClause().andLike("name", FilterUtil.fixWildCard(name));
        provider.setOrderByClause("name");
        provider.setLimitBy(10);
        // At most 10 rows come back, ordered by name. Unless ACL checks are bypassed, the list is
        // then filtered down to what the session may see.
        List<Calendars> list = ((CalendarsMapper) getMapper()).selectDynamic(provider);
        if (!isBypassAcl()) {
            final String origin = getOrigin();
            assert origin != null;
            final AclManager manager = AclManager.getInstance();
            list = manager.filter(getSession(), list, origin);
        }
        return list;
    }

    @Override
    public String removeByNameOrId(final String idOrName) throws ServiceException {
        if (StringUtils.isEmpty(idOrName)) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "idOrName");
        }
        // The argument is tried as an id first and then as a name. More than one name match is
        // rejected as ambiguous instead of deleting one of them.
        Calendars calendars = get(idOrName);
        if (calendars == null) {
            List<Calendars> lCalendars = findAll(idOrName);
            if (lCalendars.size() > 1) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_RESULTS, idOrName);
            }
            if (lCalendars.isEmpty()) {
                throw new ObjectNotFoundException("calendars", idOrName);
            }
            calendars = lCalendars.get(0);
        }
        return remove(calendars.getUuid());
    }

	@Override
	public List<CalendarEvents> events(final CalendarEventsFilter filter) throws ServiceException {
		final CalendarEventsDaoServer dao = getDaos().getService(CalendarEventsDaoServer.class);
		return dao.filter(filter);
	}

	@Override
	public CalendarEvents addEvent(final String calendarUuid, final CalendarEvents event) throws ServiceException {
        Calendars calendar = getCalendar(event, calendarUuid);
        // An explicit calendarUuid overrides the calendar resolved from the event. getCalendar
        // still runs first, so an unknown calendar fails before anything is created.
        if (calendarUuid != null) {
            event.setCalendar(calendarUuid);
        } else {
        	event.setCalendar(calendar.getUuid());
        }
        return getDaos().getService(CalendarEventsDaoServer.class).create(event);
    }

	@Override
	public CalendarEvents changeEvent(final String calendarUuid, final CalendarEvents event) throws ServiceException {
		if (event.getUuid() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "uuid");
        }
        final Calendars calendar = get(calendarUuid);
        if (calendar == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "calendar");
        }
        final CalendarEvents orig = getDaos().getService(CalendarEventsDaoServer.class).get(event.getUuid());
        if (orig == null) {
            throw new ObjectNotFoundException("CalendarEvents", event.getUuid());
        }
        // Assigning calendarUuid moves the event into that calendar, even if it belonged to
        // another one.
        event.setCalendar(calendarUuid);
        return getDaos().getService(CalendarEventsDaoServer.class).update(event);
	}

	@Override
	public CalendarEvents modify(final String eventUuid, final CalendarEvents event) throws ServiceException {
		CalendarEvents calendarEvent = null;
		// The id in the path takes precedence over the uuid in the body. The body's calendar may
		// be a name or a uuid and is normalised to the uuid before the merge.
		if (StringUtils.isNotBlank(eventUuid)) {
			calendarEvent = getEvent(eventUuid);
		} else if (StringUtils.isNotBlank(event.getUuid())) {
			calendarEvent = getEvent(event.getUuid());
		}
		if (StringUtils.isNotBlank(event.getCalendar())) {
			final Calendars tmpCal = getCalendar(event, null);
			event.setCalendar(tmpCal != null ? tmpCal.getUuid() : null);
		}
        if (calendarEvent != null) {
        	ModelUtils.updateProperties(calendarEvent, event);
        	return getDaos().getService(CalendarEventsDaoServer.class).update(calendarEvent);
        }
        throw new ObjectNotFoundException("CalendarEvents", null);
	}

	@Override
	public String removeEvent(final String eventId) throws ServiceException {
		final CalendarEvents orig = getDaos().getService(CalendarEventsDaoServer.class).get(eventId);
		if (orig == null) {
			throw new ObjectNotFoundException("CalendarEvents", eventId);
		}
        return getDaos().getService(CalendarEventsDaoServer.class).remove(eventId);
	}

	@Override
	public CalendarEvents getEvent(final String uuid) throws ServiceException {
		return getDaos().getService(CalendarEventsDaoServer.class).get(uuid);
	}

	@Override
	public CalendarEvents toggleAllDayEvent(final String uuid, final Date day, final String eventId) throws ServiceException {
        // The literal string "null" counts as no event id. With an id given, the toggle just
        // deletes that event.
        if (eventId != null && !eventId.equals("null")) {
            removeEvent(eventId);
            return null;
        }
        // Looks up events that start at the beginning of the given day. The return value is the
        // created event, or null when nothing was created.
        CalendarEventsFilter filter = new CalendarEventsFilter();
        filter.setCalendar(uuid);
        filter.setDateStart(new Date[]{HumanDate.getStartOfDay(day)});
        List<CalendarEvents> events = events(filter);
        if (events.size() == 0) {
            return createEvent(uuid, day);
        }
        if (events.size() == 1) {
            if (Boolean.TRUE.equals(events.get(0).getAllDay())) {
                // Only an all-day event without a summary is toggled off. One with a summary is
                // left in place.
                if (events.get(0).getSummary() == null) {
                    getDaos().getService(CalendarEventsDaoServer.class).removeByObject(events.get(0));
                }
                return null;
            }
            return createEvent(uuid, day);
        }
        // With several events that day, a new all-day event is added only if none of them is
        // already all-day.
        if (events.size() > 1) {
            for (CalendarEvents ev : events) {
                if (Boolean.TRUE.equals(ev.getAllDay())) {
                    return null;
                }
            }
            return createEvent(uuid, day);
        }
        return null;
	}
	
    /**
     * Only the start date is set here. The event DAO's validation fills in the end as the next
     * midnight.
     */
    private CalendarEvents createEvent(final String uuid, final Date day) throws ServiceException {
        CalendarEvents event = new CalendarEvents();
        event.setActive(true);
        event.setDateStart(day);
        event.setAllDay(true);
        return addEvent(uuid, event);
    }

	/**
	 * The calendar named on the event, by uuid or by name, takes precedence over the uuid
	 * argument. For a name, the first of up to 10 LIKE matches is used.
	 */
	private Calendars getCalendar(final CalendarEvents event, final String uuid) throws ServiceException {
        Calendars calendar;
        if (StringUtils.isNotBlank(event.getCalendar())) {
            calendar = get(event.getCalendar());
            if (calendar == null) {
                final List<Calendars> calendarsList = getDaos().getService(CalendarsDaoServer.class).findAll(event.getCalendar());
                if (calendarsList == null || calendarsList.isEmpty()) {
                    throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "calendar's uuid or name");
                }
                calendar = calendarsList.get(0);
            }
        } else {
            calendar = get(uuid);
            if (calendar == null) {
                throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_VALUE, "calendar");
            }
        }
        return calendar;
    }

    @Override
    public Calendars importEvents(final String calendarIdOrName, final CalendarEvents[] events) throws ServiceException {
        Calendars calendar = get(calendarIdOrName);
        if (calendar == null) {
            final List<Calendars> calendarsList = findAll(calendarIdOrName);
            if (calendarsList.size() > 1) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_RESULTS, calendarIdOrName);
            }
            // An unknown calendar is created. If the argument parses as a UUID, the name uses its
            // first group, e.g. "123e4567-e89b-…" gives "Calendar_123e4567". Otherwise the
            // argument itself becomes the name.
            if (calendarsList.isEmpty()) {
                String name;
            	try {
            		name = UUID.fromString(calendarIdOrName).toString();
            		name = "Calendar_" + name.substring(0, name.indexOf("-"));
            	}
            	catch (IllegalArgumentException e) {
            		name = calendarIdOrName;
            	}
                final Calendars calendarToCreate = new Calendars();
                calendarToCreate.setName(name);
                calendar = create(calendarToCreate);
            } else {
                calendar = calendarsList.get(0);
            }
        }
        final String calUuid = calendar.getUuid();
        for (final CalendarEvents calendarEvent : events) {
            // The imported event's own calendar field is overwritten, so every event goes into the
            // resolved calendar.
            calendarEvent.setCalendar(calUuid);
            final CalendarEvents ev = addEvent(calUuid, calendarEvent);
            if (ev == null) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.ERROR_WHILE_SAVING, calendarEvent.getSummary());
            }
        }
        return calendar;
    }

    @Override
    public List<CalendarEvents> exportEvents(final String calendarIdOrName) throws ServiceException {
        Calendars calendar = get(calendarIdOrName);
        if (calendar == null) {
            final List<Calendars> lCalendars = findAll(calendarIdOrName);
            if (lCalendars.size() > 1) {
                throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_RESULTS, calendarIdOrName);
            }
            if (lCalendars.isEmpty()) {
                throw new ObjectNotFoundException("calendars", calendarIdOrName);
            }
            calendar = lCalendars.get(0);
        }
        // This returns all events of the calendar, with full-day dates already filled in by the
        // event DAO.
        final CalendarEventsFilter filter = new CalendarEventsFilter();
        filter.setCalendar(calendar.getUuid());
        return events(filter);
    }

}
