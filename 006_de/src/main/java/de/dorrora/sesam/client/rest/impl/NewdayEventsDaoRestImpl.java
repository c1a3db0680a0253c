/*
 * Client-side data access for NewdayEvents records. Reads come from the cache kept by the
 * inherited base class. Create, update, persist, createStart and remove go to the "newdayEvents"
 * REST service, and the server's reply is then put into or removed from that cache, so later get
 * and getAll calls see it. The term lookups scan cached lists in memory. The date-based lookup
 * also fetches all terms through the parent data access object and pairs each matching term with
 * the event that has the same id.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NewdayEventsFilter;
import de.dorrora.sesam.restapi.dao.NewdayEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class NewdayEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<NewdayEvents> implements NewdayEventsDao {

	/**
	 * Gives getByTerm(Date) its access to the terms DAO; set once in the constructor and never
	 * replaced.
	 */
	private final RMIDataAccess parent;

	public NewdayEventsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("newdayEvents", session, NewdayEvents.class, DiffCacheType.NEWDAYEVENTS, handler);
		assert parent != null;
		this.parent = parent;
	}


	@Override
	protected List<NewdayEvents> sort(List<NewdayEvents> list) {
		if (list != null) {
			Collections.sort(list, NewdayEvents.sorter());
		}
		return list;
	}

	@Override
	public List<NewdayEvents> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public NewdayEvents get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public NewdayEvents create(NewdayEvents entry) throws ServiceException {
		return cachePut(callRestService("create", NewdayEvents.class, entry));
	}

	@Override
	public NewdayEvents update(NewdayEvents entry) throws ServiceException {
		return cachePut(callRestService("update", NewdayEvents.class, entry));
	}

	@Override
	public NewdayEvents persist(NewdayEvents entry) throws ServiceException {
		return cachePut(callRestService("persist", NewdayEvents.class, entry));
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		// The cache evicts the id that the server returns, not the id passed in.
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public List<NewdayEvents> filter(NewdayEventsFilter filter) throws ServiceException {
		// Filter results come straight from the server and are neither read from nor stored in the
		// cache.
		return callListRestService("filter", NewdayEvents.class, filter);
	}

	@Override
	public List<TermNewdayEventDto> getByTerm(Date nextExec) throws ServiceException {
		// A null date yields null rather than an empty list.
		if (nextExec == null)
			return null;
		List<Terms> terms = new ArrayList<Terms>();		 
		// Matching uses Date.equals, so a term counts only when its next execution time equals the
		// given date to the millisecond.
		for (Terms t : parent.getTermsDao().getAll()) {
			if (nextExec.equals(t.getNextExec()))
				terms.add(t);
		}
		List<TermNewdayEventDto> list = new ArrayList<TermNewdayEventDto>();
		for (Terms term : terms) {			
			// A term and an event are paired by sharing the same id; a term with no cached event
			// under that id is skipped.
			NewdayEvents ne = get(term.getId());
			if (ne == null)
				continue;

			TermNewdayEventDto dto = new TermNewdayEventDto();
			dto.setObject(ne);
			dto.setTerm(term);
			list.add(dto);
		}
		return list;
	}

	public List<NewdayEvents> getByTerm(Terms term) throws ServiceException {
		List<NewdayEvents> result = new ArrayList<NewdayEvents>();
		// Needs a term with an id and a non-blank schedule; otherwise nothing matches. An event
		// matches when its id equals the term id and its schedule name equals the term schedule,
		// compared case-sensitively.
		if (term != null && term.getId() != null && StringUtils.isNotBlank(term.getSchedule())) {
			for (NewdayEvents event : getAll()) {
				if (term.getId().equals(event.getId()) && Strings.CS.equals(term.getSchedule(), event.getScheduleName())) {
					result.add(event);
				}
			}
		}
		// An empty result is reported as null, not as an empty list.
		return !result.isEmpty() ? result : null;
	}

	public List<NewdayEvents> getBySchedule(String schedule) throws ServiceException {
		List<NewdayEvents> result = new ArrayList<NewdayEvents>();
		for (NewdayEvents event : getAll()) {
			// A blank argument also matches events whose schedule name is blank, so null, "" and "
			// " are treated alike; any other value must match case-sensitively.
			if ((StringUtils.isBlank(schedule) && StringUtils.isBlank(event.getScheduleName())) || Strings.CS.equals(schedule, event.getScheduleName())) {
				result.add(event);
			}
		}
		return !result.isEmpty() ? result : null;
	}

	@Override
	public NewdayEvents createStart(NewdayEvents event) throws ServiceException {
		// Uses its own server operation, but the returned record is cached just as in create.
		return cachePut(callRestService("createStart", NewdayEvents.class, event));
	}
}
