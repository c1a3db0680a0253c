/*
 * Stores terms, which are execution slots keyed by a Long id and tied to a schedule by name, and
 * works out when each one runs next. generateTerm loads or creates a term and reads two sesam
 * defaults: whether a missing end time is allowed, and a default duration. It passes them to
 * calculateTermBySchedule, which sets the next start and end, and then persists the term.
 * getParentObjects names the owning schedule as the ACL parent. The filter hook can hide
 * Immediate/Restart and invisible terms. The lookups by schedule or by next execution scan the
 * whole getAll result in memory.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.ScheduleType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
import de.dorrora.sesam.restapi.core.filter.TermsFilter;
import de.dorrora.sesam.restapi.core.terms.TermCalculator;
import de.dorrora.sesam.restapi.dao.CalendarEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericLongDao;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.TermsMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("termsDao")
public class TermsDaoImpl extends GenericLongDao<Terms, TermsMapper> implements TermsDaoServer {

	static {
		// Registers, once when the class loads, an entity cache for Terms under the name "terms"
		// with the TermsDaoServer type.
		CacheFactory.add(Terms.class, new EntityCache(TermsDaoServer.class, "terms"));
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		// Entities that are not Terms get null rather than an empty list.
		if (!(entity instanceof Terms)) {
			return null;
		}
		Terms term = (Terms) entity;
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<IAclEnabledDao.ParentObject>();
		if (term != null && StringUtils.isNotBlank(term.getSchedule())) {
			parents.add(new IAclEnabledDao.ParentObject(term.getSchedule(), SchedulesDao.class.getSimpleName()));
		}
		// A term with a blank schedule has no parent and also yields null, so callers must check
		// for null rather than for emptiness.
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Collections.singletonList("Schedules");
	}

	@Override
	public List<Terms> getNextExec() throws ServiceException {
		List<Terms> list = getMapper().selectNextExec();
		// With the bypass set, the mapper result is returned unfiltered; otherwise AclManager
		// filters it for the current session and this dao's origin.
		if (isBypassAcl()) {
			return list;
		}
		String origin = getOrigin();
		assert origin != null;
		AclManager manager = AclManager.getInstance();
		list = manager.filter(getSession(), list, origin, null);
		return list;
	}

	@Override
	public Terms generateTerm(final Long id, final String schedule, final EventType eventType,
			final boolean immediateStart) throws ServiceException {
		assert StringUtils.isNotBlank(schedule);
		// Reusing an existing term with this id means regeneration updates it in place; only a
		// newly created term starts with no event.
		Terms entity = get(id);
		if (entity == null) {
			entity = new Terms();
			entity.setId(id);
			entity.setEvent(null);
		}
		entity.setEventType(eventType);
		entity.setSchedule(schedule);
		Defaults def = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("enable_no_default_endtime", "sesam"));
		// Only the exact value "1" enables a null end time; a missing or different value gives
		// false, so calculateTermBySchedule then applies its fallback duration.
		Boolean enableNullEndTime = (def != null && def.getValue() != null && def.getValue().equals("1"));
		
		Long defaultDuration = null;
		def = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("default_duration", "sesam"));
		if (def != null && def.getValue() != null) {
			// Stays null when the default is missing; otherwise HumanDate converts the stored time
			// string to minutes.
			defaultDuration = HumanDate.timeNoSecondsStrToMinutes(def.getValue());
		}
		
		calculateTermBySchedule(entity, schedule, immediateStart, enableNullEndTime, defaultDuration);
		// Persisting after the calculation stores the computed next start and end with the term.
		entity = super.persist(entity);
		return entity;
	}

	@Override
	public void calculateTermBySchedule(final Terms term, final String scheduleName,
			final boolean immediateStart, final Boolean enableNullEndTime, final Long defaultDuration) throws ServiceException {
		assert StringUtils.isNotBlank(scheduleName);
		Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(scheduleName);
		// An unknown schedule leaves the term's times untouched without an error, and generateTerm
		// still persists it.
		if (schedule == null) {
			return;
		}
		
		Long duration = (schedule.getDuration() != null ? schedule.getDuration() : null);
		
		// if enable no default endtime setting is false
		if (Boolean.FALSE.equals(enableNullEndTime)) {
			if (duration == null || duration <= 0) {
				duration = defaultDuration; // from sesam defaults settings
			}
			if (duration == null) {
				duration = 5760L; // fallback, if all others failed
			}
		}
		
		Date nextExec;
		if (immediateStart) {
			// An immediate start ignores calendars and TermCalculator and runs at the schedule's
			// own start date and time.
			nextExec = HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime());
		} else if (ScheduleType.USER.equals(schedule.getpBase())) {
			// find event from calendar
			if (StringUtils.isBlank(schedule.getCalendarUuid())) {
				// A USER-based schedule cannot be calculated without a calendar uuid, so a blank
				// one is rejected as an invalid request.
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "schedule.calendar_uuid");
			}
			
			CalendarEventsFilter calendarEventsFilter = new CalendarEventsFilter();
			calendarEventsFilter.setCalendar(schedule.getCalendarUuid());
			calendarEventsFilter.orderBy = "date_start";
			calendarEventsFilter.setActive(true); // only active events

			List<CalendarEvents> events = null;
			Calendars calendar = getDaos().getService(CalendarsDaoServer.class).get(schedule.getCalendarUuid());
			// Events are loaded only for an existing calendar whose active flag is TRUE; otherwise
			// null events go to nextCalendarExec.
			if (calendar != null && Boolean.TRUE.equals(calendar.getActive())) {
				events = getDaos().getService(CalendarEventsDaoServer.class).filter(calendarEventsFilter);
			}
			nextExec = TermCalculator.nextCalendarExec(schedule, new GregorianCalendar(), events); // null: nothing found
		} else {
			// Other base types are computed from the schedule relative to the current time.
			nextExec = TermCalculator.nextExec(schedule, new GregorianCalendar());
		}
		term.setNextExec(nextExec);
		// The end is set only when both a start and a duration are known; otherwise it is cleared,
		// so a reused term keeps no stale end.
		if (term.getNextExec() != null && duration != null) {
			term.setNextEnd(HumanDate.addMinutesToDate(term.getNextExec(), duration));
		} else {
			term.setNextEnd(null);
		}
	}
	
	@Override
	protected void postProcessFilterQuery(final AbstractFilter filter,
			final DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
		// Any filter that is not a TermsFilter, or a hideInvisible value other than TRUE, returns
		// all terms.
		boolean includeInvisible = true;
		if (filter instanceof TermsFilter) {
			includeInvisible = !Boolean.TRUE.equals(((TermsFilter) filter).getHideInvisible());
		}
		if (!includeInvisible) {
			// In LIKE the underscore matches any single character, so these patterns exclude
			// schedule names that start with Immediate or Restart followed by at least one more
			// character; terms without a schedule are kept.
			provider.getWhereClause().andCondition("(" + doPrefixColumn("schedule") + " IS NULL OR ("
					+ doPrefixColumn("schedule") + " NOT LIKE 'Immediate_%' AND " + doPrefixColumn("schedule") + " NOT LIKE 'Restart_%'))");
			// A null visible value counts as visible; only '0' hides a term.
			provider.getWhereClause().andCondition("(" + doPrefixColumn("visible") + " IS NULL OR " + doPrefixColumn("visible") + " <> '0')");
		}
	}
	
	@Override
	public List<Terms> filter(TermsFilter filter) throws ServiceException {
		return super.filter(filter);
	}
	
	@Override
	public Boolean removeBySchedule(String name) throws ServiceException {
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider != null;
		provider.getWhereClause().andEqualTo("schedule", name);
		// Returns true when at least one row was deleted.
		return removeDynamic(provider) > 0;
	}

	@Override
	public List<Terms> getBySchedule(String schedule) throws ServiceException {
		// A blank name yields null, while a name with no matching terms yields an empty list.
		if (StringUtils.isBlank(schedule)) {
			return null;
		}
		List<Terms> list = new ArrayList<>();
		for (Terms candidate: getAll()) {
			if (schedule.equals(candidate.getSchedule())) {
				list.add(candidate);
			}
		}
		return list;
	}

	@Override
	public List<Terms> getByNextExec(Date nextExec) throws ServiceException {
		// A null date yields null; matching uses Date.equals, so the times must agree to the
		// millisecond.
		if (nextExec == null) {
			return null;
		}
		List<Terms> list = new ArrayList<>();
		for (Terms candidate: getAll()) {
			if (nextExec.equals(candidate.getNextExec())) {
				list.add(candidate);
			}
		}
		return list;
	}

}
