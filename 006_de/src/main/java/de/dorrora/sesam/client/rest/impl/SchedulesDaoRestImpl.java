/*
 * Client-side data access for schedules keyed by name, cached under the SCHEDULES type. get and
 * getAll read from the cache; create, update, persist and the three removal calls go to the remote
 * "schedules" service first and then update the cache from the value it returns. filter,
 * getNextExec, rename and startEvents are sent to the server without touching the cache, so a
 * rename is not reflected in the cache by this class. getReferences is assembled on the client
 * from the parent data access, which is why the parent is kept.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.dao.SchedulesDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SchedulesDaoRestImpl extends AbstractCacheableStringDaoRestClient<Schedules> implements SchedulesDao {

	/**
	 * Used only by getReferences for the per-schedule event lookups.
	 */
	private final RMIDataAccess parent;

	public SchedulesDaoRestImpl(final RMIDataAccess parent, final RestSession session,
			final CacheUpdateHandlerClient handler) {
		super("schedules", session, Schedules.class, DiffCacheType.SCHEDULES, handler);

		// Checked only when assertions are enabled; otherwise a null parent is stored and causes a
		// NullPointerException once getReferences is called with a non-blank name.
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<Schedules> sort(final List<Schedules> list) {
		if (list != null) {
			Collections.sort(list, Schedules.sorter());
		}
		return list;
	}

	@Override
	public List<Schedules> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public Schedules get(final String id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public Schedules create(final Schedules entry) throws ServiceException {
		return cachePut((Schedules) callRestService("create", Schedules.class, entry));
	}

	@Override
	public Schedules update(final Schedules entry) throws ServiceException {
		return cachePut((Schedules) callRestService("update", Schedules.class, entry));
	}

	@Override
	public String remove(final String name) throws ServiceException {
		return cacheRemove((String) callRestServiceGet("remove", String.class, name));
	}

	@Override
	public String removeWithEvents(final Schedules schedule) throws ServiceException {
		return cacheRemove((String) callRestService("removeWithEvents", String.class, schedule));
	}

	@Override
	public List<Schedules> filter(final SchedulesFilter filter) throws ServiceException {
		return callListRestService("filter", Schedules.class, filter);
	}

	@Override
	public Schedules persist(final Schedules schedule) throws ServiceException {
		return cachePut((Schedules) callRestService("persist", Schedules.class, schedule));
	}

	@Override
	public ScheduleReferenceDto getReferences(final String name) throws ServiceException {
		// Collects the six kinds of events that use the schedule, each fetched by a separate call
		// on the parent. With a null, empty or blank name none are fetched. The result is null
		// whenever isReferenced reports false, so callers test for null instead of inspecting the
		// lists.
		final ScheduleReferenceDto dto = new ScheduleReferenceDto();
		if (StringUtils.isNotBlank(name)) {
			dto.setCommandEvents(this.parent.getCommandEventsBySchedule(name));
			dto.setMediapoolsEvents(this.parent.getMediapoolsEventsBySchedule(name));
			dto.setMigrationEvents(this.parent.getMigrationEventsBySchedule(name));
			dto.setNewdayEvents(this.parent.getNewdayEventsBySchedule(name));
			dto.setRestoreEvents(this.parent.getRestoreEventsBySchedule(name));
			dto.setTaskEvents(this.parent.getTaskEventsBySchedule(name));
		}
		return dto.isReferenced() ? dto : null;
	}

	@Override
	public Date getNextExec(final String name, final Date date) throws ServiceException {
		return callRestService("getNextExec", Date.class, name, date);
	}

	@Override
	public RenameResponseDto rename(final String original, final String newName) throws ServiceException {
		return callRestService("rename", RenameResponseDto.class, original, newName);
	}

	@Override
	public Boolean startEvents(final String scheduleName, Boolean immediateStart, Date startDateTime, Long priority) throws ServiceException {
		return callRestService("startEvents", Boolean.class, scheduleName, immediateStart, startDateTime, priority);
	}

	@Override
	public String forceRemove(final String id, final ForcedDeletableDto forceRemoveData) throws ServiceException {
		// The id returned by the server, not the one passed in, is the one removed from the cache.
		return cacheRemove((String) callRestService("forceRemove", String.class, id, forceRemoveData));
	}
}
