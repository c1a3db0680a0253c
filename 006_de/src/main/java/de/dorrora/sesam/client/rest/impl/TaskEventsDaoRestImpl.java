/*
 * Gives the client access to task events through the "taskEvents" REST service, with reads served
 * by the cacheable base class. Create, update and persist send the entry to the server and pass
 * the server's reply to cachePut, and remove passes the id the server returns to cacheRemove.
 * Lookups by date use the terms DAO reached through the parent access object and pair each
 * matching term with the task event that shares its id. Lookups by term, schedule or name filter
 * the cached list in memory.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
import de.dorrora.sesam.restapi.dao.TaskEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TaskEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<TaskEvents> implements TaskEventsDao {

	/**
	 * The core
	 */
	private final RMIDataAccess parent;

	public TaskEventsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("taskEvents", session, TaskEvents.class, DiffCacheType.TASKEVENTS, handler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<TaskEvents> sort(List<TaskEvents> list) {
		// Sorts in place with the model's comparator and returns the same list; a null list is
		// passed through unsorted.
		if (list != null) Collections.sort(list, TaskEvents.sorter());
		return list;
	}

	/**
	 * @see TaskEventsDao#getAll()
	 */
	@Override
	public List<TaskEvents> getAll() throws ServiceException {
		return cacheGetAll();
	}

	/**
	 * @see TaskEventsDao#get(Long)
	 */
	@Override
	public TaskEvents get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	/**
	 * @see TaskEventsDao#create(TaskEvents)
	 */
	@Override
	public TaskEvents create(TaskEvents entry) throws ServiceException {
		return cachePut(callRestService("create", TaskEvents.class, entry));
	}

	/**
	 * @see TaskEventsDao#update(TaskEvents)
	 */
	@Override
	public TaskEvents update(TaskEvents entry) throws ServiceException {
		return cachePut(callRestService("update", TaskEvents.class, entry));
	}

	/**
	 * @see TaskEventsDao#persist(TaskEvents)
	 */
	@Override
	public TaskEvents persist(TaskEvents entry) throws ServiceException {
		return cachePut(callRestService("persist", TaskEvents.class, entry));
	}

	/**
	 * @see TaskEventsDao#remove(Long)
	 */
	@Override
	public Long remove(Long id) throws ServiceException {
		// The cache drops the id the server returns, not the argument, so the cache follows what
		// the server reports as removed.
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	/**
	 * @see TaskEventsDao#removeBySchedule(String)
	 */
	@Override
	public Boolean removeBySchedule(String name) throws ServiceException {
		// Goes straight to the server; this method makes no change to the cache itself.
		return callRestServiceGet("removeBySchedule", Boolean.class, name);
	}

	/**
	 * @see TaskEventsDao#filter(TaskEventsFilter)
	 */
	@Override
	public List<TaskEvents> filter(TaskEventsFilter filter) throws ServiceException {
		// Filtering runs on the server, and its result is returned without passing through the
		// cache.
		return callListRestService("filter", TaskEvents.class, filter);
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskEventsDao#getByTerm(java.util.Date)
	 */
	@Override
	public List<TermTaskEventDto> getByTerm(Date nextExec) throws ServiceException {
		// A null date gives null, not an empty list.
		if (nextExec == null) return null;
		List<Terms> terms = new ArrayList<>();
		// find the term
		for (Terms candidate : parent.getTermsDao().getAll()) {
			// Date.equals needs the same instant to the millisecond, and several terms may share
			// that date, so each of them is collected.
			if (nextExec.equals(candidate.getNextExec())) {
				terms.add(candidate);
			}
		}
		List<TermTaskEventDto> list = new ArrayList<>();
		for (Terms term : terms) {
			// The term's id serves as the task-event id, and terms with no event are skipped; for
			// example, three matching terms with one missing event yield two DTOs.
			TaskEvents event = get(term.getId());
			if (event == null) continue;
			TermTaskEventDto dto = new TermTaskEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			list.add(dto);
		}
		return list;
	}

	public List<TaskEvents> getByTerm(Terms term) throws ServiceException {
		List<TaskEvents> result = new ArrayList<>();
		// A null term, a missing id or a blank schedule skips the cache read and leads to the null
		// return below.
		if (term != null && term.getId() != null && StringUtils.isNotBlank(term.getSchedule())) {
			// An entry must match the term's id and also its schedule name, which is compared
			// case-sensitively.
			result = getAll().stream().filter(r -> term.getId().equals(r.getId()) && Strings.CS.equals(term.getSchedule(), r.getScheduleName())).collect(Collectors.toList());
		}
		// No match is reported as null, never as an empty list.
		return !result.isEmpty() ? result : null;
	}

	public List<TaskEvents> getBySchedule(String schedule) throws ServiceException {
		// Because && binds tighter than ||, an entry matches when both names are blank or when
		// they are equal case-sensitively; a blank query therefore matches a null schedule name,
		// and "A" matches only "A".
		return getAll().stream().filter(r -> StringUtils.isBlank(schedule) && StringUtils.isBlank(r.getScheduleName()) || Strings.CS.equals(schedule, r.getScheduleName())).collect(Collectors.toList());
	}

	public List<TaskEvents> getByName(String name) throws ServiceException {
		// Applies the same blank-or-equal rule as getBySchedule, this time to the event name.
		return getAll().stream().filter(r -> StringUtils.isBlank(name) && StringUtils.isBlank(r.getName()) || Strings.CS.equals(name, r.getName())).collect(Collectors.toList());
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskEventsDao#resetInterfaceByClient(java.lang.Long)
	 */
	@Override
	public Boolean resetInterfaceByClient(Long clientId) throws ServiceException {
		return callRestServiceGet("resetInterfaceByClient", Boolean.class, clientId);
	}

	/**
	 * @see de.dorrora.sesam.restapi.dao.TaskEventsDao#resetDriveReferences(java.lang.Long)
	 */
	@Override
	public Boolean resetDriveReferences(Long id) throws ServiceException {
		return callRestServiceGet("resetDriveReferences", Boolean.class, id);
	}
}
