/*
 * Gives cached access to RestoreEvents keyed by Long through the "restoreEvents" service. Plain
 * reads use the cache, sorted by RestoreEvents.sorter(). Writes send the entity to the server and
 * cache the reply. Several queries (find, filter, removeBySchedule, getMaxPrio) go straight to the
 * server without touching the cache. The getByTerm and getBySchedule lookups are computed locally
 * by scanning the cached lists of this DAO and, for the Date variant, of the terms DAO reached
 * through parent.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.RestoreDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
import de.dorrora.sesam.restapi.dao.RestoreEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class RestoreEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<RestoreEvents> implements RestoreEventsDao {

	/**
	 * Gives access to the sibling DAOs, and getByTerm(Date) uses it to read all Terms.
	 */
	private final RMIDataAccess parent;

	public RestoreEventsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("restoreEvents", session, RestoreEvents.class, DiffCacheType.RESTOREEVENTS, handler);
		// A null parent is rejected only when assertions are enabled; otherwise it is stored and
		// would fail later in getByTerm(Date).
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<RestoreEvents> sort(List<RestoreEvents> list) {
		if (list != null) {
			Collections.sort(list, RestoreEvents.sorter());
		}
		return list;
	}

	@Override
	public List<RestoreEvents> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public RestoreEvents get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public RestoreEvents create(RestoreEvents entry) throws ServiceException {
		return cachePut(callRestService("create", RestoreEvents.class, entry));
	}

	@Override
	public RestoreEvents update(RestoreEvents entry) throws ServiceException {
		return cachePut(callRestService("update", RestoreEvents.class, entry));
	}

	@Override
	public RestoreEvents persist(RestoreEvents entry) throws ServiceException {
		return cachePut(callRestService("persist", RestoreEvents.class, entry));
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		// Uses the callRestServiceGet helper rather than callRestService. The id the server
		// returns is what gets evicted from the cache.
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Boolean removeBySchedule(String name) throws ServiceException {
		// Events dropped on the server by schedule are not removed from the local cache here.
		return callRestServiceGet("removeBySchedule", Boolean.class, name);
	}

	@Override
	public RestoreEvents find(String id) throws ServiceException {
		return callRestServiceGet("find", RestoreEvents.class, id);
	}

	@Override
	public List<RestoreEvents> filter(RestoreEventsFilter filter) throws ServiceException {
		return callListRestService("filter", RestoreEvents.class, filter);
	}

	@Override
	public Long getMaxPrio() throws ServiceException {
		return callRestService("getMaxPrio", Long.class);
	}

	@Override
	public List<TermRestoreEventDto> getByTerm(Date nextExec) throws ServiceException {
		// A null date yields null, while a date with no matches yields an empty list.
		if (nextExec == null) {
			return null;
		}
		List<Terms> terms = new ArrayList<>();
		for (Terms candidate : parent.getTermsDao().getAll()) {
			// Date.equals compares exact millisecond values, so a term only matches when its next
			// execution time is identical to nextExec.
			if (nextExec.equals(candidate.getNextExec())) {
				terms.add(candidate);
			}
		}
		List<TermRestoreEventDto> list = new ArrayList<>();
		for (Terms term : terms) {
			// The term's id is used as the restore event id. Terms with no cached event under that
			// id are skipped.
			RestoreEvents event = get(term.getId());
			if (event == null) {
				continue;
			}
			TermRestoreEventDto dto = new TermRestoreEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			list.add(dto);
		}
		return list;
	}

	public List<RestoreEvents> getByTerm(Terms term) throws ServiceException {
		List<RestoreEvents> result = new ArrayList<>();
		// All three conditions must hold. A null term, a null id or a blank schedule gives no
		// matches, and therefore null.
		if (term != null && term.getId() != null && StringUtils.isNotBlank(term.getSchedule())) {
			for (RestoreEvents candidate : this.getAll()) {
				// Both the id and the schedule name must match, and Strings.CS compares
				// case-sensitively and treats two nulls as equal.
				if (term.getId().equals(candidate.getId()) && Strings.CS.equals(term.getSchedule(), candidate.getScheduleName())) {
					result.add(candidate);
				}
			}
		}
		// Returns null rather than an empty list when nothing matched.
		return !result.isEmpty() ? result : null;
	}

	public List<RestoreEvents> getBySchedule(String schedule) throws ServiceException {
		List<RestoreEvents> result = new ArrayList<>();
		for (RestoreEvents candidate : this.getAll()) {
			// A blank schedule (null, empty or whitespace) matches events whose schedule name is
			// also blank. Otherwise names must be equal case-sensitively. For example, schedule "
			// " matches an event with a null schedule name, but "Daily" does not match "daily".
			if ((StringUtils.isBlank(schedule) && StringUtils.isBlank(candidate.getScheduleName()))
					|| Strings.CS.equals(schedule, candidate.getScheduleName())) {
				result.add(candidate);
			}
		}
		return !result.isEmpty() ? result : null;
	}

	@Override
	public Boolean resetInterfaceByClient(Long clientId) throws ServiceException {
		return callRestService("resetInterfaceByClient", Boolean.class, clientId);
	}

	@Override
	public Boolean resetDriveReferences(Long id) throws ServiceException {
		return callRestService("resetDriveReferences", Boolean.class, id);
	}

	@Override
	public RestoreEvents restore(RestoreDto dto) throws ServiceException {
		// The server builds the event from the dto, and the resulting event is what gets cached.
		return cachePut(callRestService("restore", RestoreEvents.class, dto));
	}

	@Override
	public RestoreEvents createStart(RestoreEvents event) throws ServiceException {
		return cachePut(callRestService("createStart", RestoreEvents.class, event));
	}
}
