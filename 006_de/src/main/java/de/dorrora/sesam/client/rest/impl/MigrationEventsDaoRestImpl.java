/*
 * Client-side DAO for MigrationEvents keyed by Long over the "migrationEvents" REST service. Reads
 * come from cacheGet and cacheGetAll, the getBy... lookups scan getAll in memory, and each server
 * write passes the returned event to cachePut. modify is only an alias for update. getByTerm(Date)
 * joins the parent's terms with the events by shared id, so the parent must be set at
 * construction. filter and removeBySchedule call the server directly and do not touch the cache
 * helpers.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.model.dto.TermMigrationEventDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
import de.dorrora.sesam.restapi.dao.MigrationEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<MigrationEvents> implements MigrationEventsDao {

	private final RMIDataAccess parent; // TODO: WEGEN term...()

	public MigrationEventsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
		super("migrationEvents",session, MigrationEvents.class, DiffCacheType.MIGRATIONEVENTS, handler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<MigrationEvents> sort(final List<MigrationEvents> list) {
		if (list != null) {
			// Sorted in place with MigrationEvents.sorter(); the same list instance is returned,
			// and null stays null.
			Collections.sort(list, MigrationEvents.sorter());
		}
		return list;
	}

	@Override
	public MigrationEvents modify(final MigrationEvents entity) throws ServiceException {
		// Delegates to update, so a modified entity goes through the "update" operation and then
		// cachePut.
		return update(entity);
	}

	@Override
	public List<MigrationEvents> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public MigrationEvents get(final Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public MigrationEvents create(final MigrationEvents entry) throws ServiceException {
		return cachePut(callRestService("create", MigrationEvents.class, entry));
	}

	@Override
	public MigrationEvents update(final MigrationEvents entry) throws ServiceException {
		return cachePut(callRestService("update", MigrationEvents.class, entry));
	}

	@Override
	public MigrationEvents persist(final MigrationEvents entry) throws ServiceException {
		return cachePut(callRestService("persist", MigrationEvents.class, entry));
	}

	@Override
	public Long remove(final Long id) throws ServiceException {
		// The id passed to cacheRemove is the one the server returns, not the argument.
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Boolean removeBySchedule(final String name) throws ServiceException {
		return callRestServiceGet("removeBySchedule", Boolean.class, name);
	}

	@Override
	public List<MigrationEvents> filter(final MigrationEventsFilter filter) throws ServiceException {
		// Filtering happens on the server; sort is not applied here and the result is not handed
		// to cachePut.
		return callListRestService("filter", MigrationEvents.class, filter);
	}

	@Override
	public List<TermMigrationEventDto> getByTerm(final Date nextExec) throws ServiceException {
		// Terms whose getNextExec equals nextExec are matched to events by id. If the date fits
		// terms 3 and 4 but only event 4 exists, one TermMigrationEventDto for 4 is returned. A
		// null date returns null.
		if (nextExec == null) {
			return null;
		}
		List<Terms> terms = new ArrayList<Terms>();
		for (Terms e : parent.getTermsDao().getAll()) {
			if (nextExec.equals(e.getNextExec())) {
				terms.add(e);
			}
		}
		List<TermMigrationEventDto> list = new ArrayList<TermMigrationEventDto>();
		MigrationEvents event;
		TermMigrationEventDto dto;
		for (Terms term : terms) {
			event = get(term.getId());
			if (event == null) {
				continue;
			}
			dto = new TermMigrationEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			list.add(dto);
		}

		return list;
	}

	public List<MigrationEvents> getByTerm(final Terms term) throws ServiceException {
		List<MigrationEvents> result = new ArrayList<MigrationEvents>();
		// Both the id and the schedule name must match, so an event with the term's id but another
		// schedule is left out. An empty result returns null.
		if (term != null && term.getId() != null && StringUtils.isNotBlank(term.getSchedule())) {
			for (MigrationEvents entry : getAll()) {
				if (term.getId().equals(entry.getId()) && Strings.CS.equals(term.getSchedule(), entry.getScheduleName())) {
					result.add(entry);
				}
			}
		}
		return (!result.isEmpty()) ? result : null;
	}

	public List<MigrationEvents> getBySchedule(final String schedule) throws ServiceException {
		List<MigrationEvents> result = new ArrayList<MigrationEvents>();
		for (MigrationEvents event : getAll()) {
			// A blank query also selects events whose schedule name is blank; otherwise the match
			// is exact and case-sensitive.
			if (StringUtils.isBlank(schedule) && StringUtils.isBlank(event.getScheduleName()) || Strings.CS.equals(schedule, event.getScheduleName())) {
				result.add(event);
			}
		}
		return (!result.isEmpty()) ? result : null;
	}

	@Override
	public MigrationEvents createStart(final MigrationEvents event) throws ServiceException {
		return cachePut(callRestService("createStart", MigrationEvents.class, event));
	}

	@Override
	public MigrationEvents startMigrate(final MigrateDto dto) throws ServiceException {
		// The MigrateDto is sent whole to "startMigrate", and the event it returns is passed to
		// cachePut.
		return cachePut(callRestService("startMigrate", MigrationEvents.class, dto));
	}

}
