/*
 * Client-side DAO for MediapoolsEvents keyed by Long, bound to the "mediapoolsEvents" REST
 * service. Single and full reads come from cacheGet and cacheGetAll, and the getBy... lookups scan
 * getAll in memory. filter and removeBySchedule go straight to the server, and their results are
 * not passed to the cache helpers. Every write or start operation sends its arguments to a named
 * service operation and hands the returned event to cachePut. getByTerm(Date) also needs the
 * parent's TermsDao, which is why parent is kept and must not be null.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MediapoolsEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<MediapoolsEvents> implements MediapoolsEventsDao {

	/**
	 * Read only by getByTerm(Date), to reach the terms DAO.
	 */
	private final RMIDataAccess parent; // TODO: WEGEN term...()

	public MediapoolsEventsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		super("mediapoolsEvents",session, MediapoolsEvents.class, DiffCacheType.MEDIAPOOLSEVENTS, handler);
		// The assert fires only when assertions are enabled; otherwise a null parent is accepted
		// here and fails later inside getByTerm(Date).
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<MediapoolsEvents> sort(final List<MediapoolsEvents> list) {
		if (list != null) {
			Collections.sort(list, MediapoolsEvents.sorter());
		}
		return list;
	}

	@Override
	public List<MediapoolsEvents> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public MediapoolsEvents get(final Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public MediapoolsEvents create(final MediapoolsEvents entry) throws ServiceException {
		return cachePut(callRestService("create", MediapoolsEvents.class, entry));
	}

	@Override
	public MediapoolsEvents update(final MediapoolsEvents entry) throws ServiceException {
		return cachePut(callRestService("update", MediapoolsEvents.class, entry));
	}

	@Override
	public MediapoolsEvents persist(final MediapoolsEvents entry) throws ServiceException {
		return cachePut(callRestService("persist", MediapoolsEvents.class, entry));
	}

	@Override
	public Long remove(final Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Boolean removeBySchedule(final String name) throws ServiceException {
		// Unlike remove, the server's Boolean is returned as is and nothing is passed to
		// cacheRemove.
		return callRestServiceGet("removeBySchedule", Boolean.class, name);
	}

	@Override
	public List<MediapoolsEvents> filter(final MediapoolsEventsFilter filter) throws ServiceException {
		return callListRestService("filter", MediapoolsEvents.class, filter);
	}

	@Override
	public List<TermMediapoolEventDto> getByTerm(final Date nextExec) throws ServiceException {
		// First collects each term whose next execution equals nextExec exactly (Date.equals, so
		// to the millisecond), then looks up the event whose id equals the term's id; a term with
		// no such event is skipped. For example, terms 7 and 9 due at that time with only event 7
		// present give one DTO pairing event 7 with term 7. A null date yields null, and no match
		// yields an empty list.
		if (nextExec == null) {
			return null;
		}
		List<Terms> terms = new ArrayList<Terms>();
		for (Terms e : parent.getTermsDao().getAll()) {
			if (nextExec.equals(e.getNextExec())) {
				terms.add(e);
			}
		}
		List<TermMediapoolEventDto> list = new ArrayList<TermMediapoolEventDto>();
		MediapoolsEvents event;
		TermMediapoolEventDto dto;
		for (Terms term : terms) {
			event = get(term.getId());
			if (event == null) {
				continue;
			}
			dto = new TermMediapoolEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			list.add(dto);
		}

		return list;
	}

	public List<MediapoolsEvents> getByTerm(final Terms term) throws ServiceException {
		List<MediapoolsEvents> result = new ArrayList<MediapoolsEvents>();
		// An event matches only if its id equals the term's id and its schedule name equals the
		// term's schedule, case-sensitively; a null term, null id or blank schedule skips the
		// scan. An empty result is turned into null.
		if (term != null && term.getId() != null && StringUtils.isNotBlank(term.getSchedule())) {
			for (MediapoolsEvents entry : getAll()) {
				if (term.getId().equals(entry.getId()) && Strings.CS.equals(term.getSchedule(), entry.getScheduleName())) {
					result.add(entry);
				}
			}
		}
		return (!result.isEmpty()) ? result : null;
	}

	public List<MediapoolsEvents> getBySchedule(final String schedule) throws ServiceException {
		List<MediapoolsEvents> result = new ArrayList<MediapoolsEvents>();
		for (MediapoolsEvents event : getAll()) {
			// && binds tighter than ||, so an event matches when both names are blank (a null
			// query and a "" schedule name) or when they are exactly equal. No match returns null,
			// not an empty list.
			if (StringUtils.isBlank(schedule) && StringUtils.isBlank(event.getScheduleName()) || Strings.CS.equals(schedule, event.getScheduleName())) {
				result.add(event);
			}
		}
		return (!result.isEmpty()) ? result : null;
	}

	public List<MediapoolsEvents> getByMediaPool(final String name) throws ServiceException {
		// Unlike getBySchedule, no match gives an empty list; only a blank name gives null.
		if (StringUtils.isBlank(name)) {
			return null;
		}
		List<MediapoolsEvents> events = new ArrayList<MediapoolsEvents>();
		for (MediapoolsEvents event : getAll()) {
			if (Strings.CS.equals(name, event.getPoolName())) {
				events.add(event);
			}
		}
		return events;
	}

	@Override
	public MediapoolsEvents start(final Long eventId, final Boolean immediateStart, final Date start, final Long duration, final Long prio) throws ServiceException {
		// The start parameters are sent in this order to the "start" operation, and the event it
		// returns is handed to cachePut.
		return cachePut(
				callRestService("start", MediapoolsEvents.class, eventId, immediateStart, start, duration, prio));
	}

	@Override
	public MediapoolsEvents createStart(final MediapoolsEvents event) throws ServiceException {
		return cachePut(callRestService("createStart", MediapoolsEvents.class, event));
	}

	@Override
	public MediapoolsEvents immediateMediaAction(final MediapoolsEvents event, final Date start, final Long duration, final Long lifeTime, final Long priority) throws ServiceException {
		return cachePut(callRestService("immediateMediaAction", MediapoolsEvents.class, event, start, duration,
				lifeTime, priority));
	}

	@Override
	public MediapoolsEvents init(final MediapoolsEvents entry) throws ServiceException {
		return cachePut(callRestService("init", MediapoolsEvents.class, entry));
	}
}
