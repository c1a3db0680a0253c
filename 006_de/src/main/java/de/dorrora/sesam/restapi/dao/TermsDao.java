/*
 * Stores terms, each an execution window of a schedule, through a typed mapper that the setter
 * also registers with the generic long-keyed base. generateTerm loads or creates a term by id,
 * attaches the event type and schedule, has calculateTermBySchedule set its start and end, then
 * persists it. The remaining methods pass straight through to mapper queries.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.tools.TermCalculator;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.TermsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.TermsMapper;
import de.dorrora.sesam.restapi.mapper.example.TermsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("termsDao")
@RestDao(alias = "terms")
public class TermsDao extends GenericLongDao<Terms, TermsExample> {

	private TermsMapper termsMapper;
	
	@Autowired private DaoAccessor daos;
	
	@Autowired
	public void setTermsMapper(TermsMapper termsMapper) {
		this.termsMapper = termsMapper;
		// The base class needs the mapper and the example class for the generic get, persist and
		// filter calls made through super below.
		super.setMapper(termsMapper, TermsExample.class);
	}

	@RestMethod(description = "get all terms that will exec")
	public List<Terms> getNextExec() {
		return termsMapper.selectNextExec();
	}
	
	/**
	 * rebuild the {@code Term} related to a given {@code Schedule}
	 * @param id the {@code Term}'s id
	 * @param schedule the schedule the term is calculated from
	 * @param maxDuration the maximum duration in minutes, may be null
	 * @param eventType the event type of the term
	 * @param immediateStart whether the term starts at the schedule's start date and time
	 * @return the persisted term
	 * @throws ServiceException 
	 */
	public Terms generateTerm(Long id, Schedules schedule, Long maxDuration, 
		EventType eventType, boolean immediateStart) throws ServiceException {
		Terms entity = get(id);
		// A missing id yields a new term with that id and no event; an existing term keeps its old
		// window, which the calculation below may reuse for its duration.
		if (entity == null) {
			entity = new Terms();
			entity.setId(id);
			entity.setEvent(null);
		}
		entity.setEventType(eventType);
		entity.setSchedule(schedule);
		calculateTermBySchedule(entity, schedule, maxDuration, immediateStart);
		entity = super.persist(entity);
		return entity;
	}

	/**
	 * Duration in minutes comes from maxDuration, else the schedule, else the term's current
	 * window; e.g. a window from 10:00 to 11:30 gives 5400000 ms / 60000 = 90. A null, zero or
	 * negative result ends as 360.
	 */
	public static void calculateTermBySchedule(Terms term, Schedules schedule, Long maxDuration, boolean immediateStart) {
		Long duration = null;
		if (maxDuration != null) {
			duration = maxDuration;
		} else if (schedule.getDuration()!= null) {
			duration = schedule.getDuration();
		}
		if (duration == null) {
			if (term.getNextExec() != null && term.getNextEnd() != null) {
				duration = (term.getNextEnd().getTime() - term.getNextExec().getTime()) / 60000L;
			}
		}
		if (duration == null || duration <= 0) {
			duration = 360L;
		}
		Date nextExec;
		// The start is the schedule's start date and time, or the next run computed from now,
		// falling back to the start date and time when none is computed.
		if (immediateStart) {
			nextExec =  DateUtils.getDateTime(schedule.getStartDate(), schedule.getStartTime());
		} else {
			nextExec = TermCalculator.nextExec(schedule, new GregorianCalendar());
		}
		if (nextExec == null) {
			nextExec = DateUtils.getDateTime(schedule.getStartDate(), schedule.getStartTime());
		}
		term.setNextExec(nextExec);
		term.setNextEnd(DateUtils.addMinutesToDate(term.getNextExec(), duration));
	}

	@RestMethod(description = "count the currently available entities")
	public int count() {
		return termsMapper.countByExample(null);
	}

	@Override
	public Long selectMaxId() {
		Long retVal = null;
		try {
			retVal = termsMapper.selectMaxId();
		} catch (NullPointerException e) {}
		return retVal;
	}

	public List<Terms> filter(TermsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	public Boolean removeBySchedule(String name) throws ServiceException  {
		Example<TermsExample> example = new Example<TermsExample>(TermsExample.class);
		example.createCriteria().andScheduleEqualTo(name);
		// True only when at least one term with that schedule name was deleted.
		return termsMapper.deleteByExample(example) > 0;
	}
}
