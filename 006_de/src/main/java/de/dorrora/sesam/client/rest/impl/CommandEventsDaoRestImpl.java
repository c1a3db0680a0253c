/*
 * Keeps command events in the inherited cache keyed as DiffCacheType.COMMANDEVENTS and sends
 * writes and removals to the remote "commandEvents" service. Lookups by client, term, schedule and
 * command scan the list from getAll in memory, and they use the parent RMIDataAccess for clients,
 * terms and system settings. Some lookups answer null when nothing matches and others answer an
 * empty list, as noted on each.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CommandEventsFilter;
import de.dorrora.sesam.restapi.dao.CommandEventsDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CommandEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<CommandEvents>
		implements CommandEventsDao {
	private final RMIDataAccess parent;

	public CommandEventsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
		super("commandEvents", session, CommandEvents.class, DiffCacheType.COMMANDEVENTS, handler);
		assert parent != null;
		this.parent = parent;
	}

	@Override
	protected List<CommandEvents> sort(List<CommandEvents> list) {
		if (list != null)
			Collections.sort(list, CommandEvents.sorter());
		return list;
	}

	@Override
	public List<CommandEvents> getAll() throws ServiceException {
		return cacheGetAll();
	}

	@Override
	public CommandEvents get(Long id) throws ServiceException {
		return cacheGet(id);
	}

	@Override
	public CommandEvents create(CommandEvents entry) throws ServiceException {
		return cachePut(callRestService("create", CommandEvents.class, entry));
	}

	@Override
	public CommandEvents update(CommandEvents entry) throws ServiceException {
		return cachePut(callRestService("update", CommandEvents.class, entry));
	}

	@Override
	public CommandEvents persist(CommandEvents entry) throws ServiceException {
		// The answer is returned as is; this method does not call cachePut, as create and update
		// do.
		return callRestService("persist", CommandEvents.class, entry);
	}

	@Override
	public List<CommandEvents> filter(CommandEventsFilter filter) throws ServiceException {
		return callListRestService("filter", CommandEvents.class, filter);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		return cacheRemove(callRestServiceGet("remove", Long.class, id));
	}

	@Override
	public Boolean removeBySchedule(String name) throws ServiceException {
		// Goes straight to the service by schedule name; no cached events are evicted here.
		return callRestServiceGet("removeBySchedule", Boolean.class, name);
	}

	@Override
	public List<CommandEvents> getByClient(Long clientId) throws ServiceException {
		if (clientId == null)
			return null;
		// The client is resolved through the parent's clients DAO, and events are matched when
		// their host equals the client's name. An unknown client, or one without a name, gives
		// null.
		Clients client = parent.getClientsDao().get(clientId);
		if (client == null || client.getName() == null)
			return null;
		List<CommandEvents> list = new ArrayList<>();
		for (CommandEvents candidate : getAll())
			if (client.getName().equals(candidate.getHost()))
				list.add(candidate);
		return sort(list);
	}

	@Override
	public List<TermCommandEventDto> getByTerm(Date nextExec) throws ServiceException {
		if (nextExec == null)
			return null;
		List<Terms> terms = new ArrayList<>();
		// Only terms whose next execution equals nextExec exactly, by Date.equals to the
		// millisecond, are used.
		for (Terms candidate : this.parent.getTermsDao().getAll())
			if (nextExec.equals(candidate.getNextExec()))
				terms.add(candidate);
		List<TermCommandEventDto> list = new ArrayList<>();
		for (Terms term : terms) {
			// Each event is looked up under its term's id, so a term and its event share an id;
			// terms with no cached event are skipped.
			CommandEvents event = get(term.getId());
			if (event == null)
				continue;
			TermCommandEventDto dto = new TermCommandEventDto();
			dto.setObject(event);
			dto.setTerm(term);
			list.add(dto);
		}
		return list;
	}

	public List<CommandEvents> getByTerm(Terms term) throws ServiceException {
		List<CommandEvents> result = new ArrayList<>();
		// Needs a term with an id and a non-blank schedule. An event matches only on both the id
		// and the schedule name, and no match gives null.
		if (term != null && term.getId() != null && StringUtils.isNotBlank(term.getSchedule()))
			for (CommandEvents candidate : getAll())
				if (term.getId().equals(candidate.getId())
						&& Strings.CS.equals(term.getSchedule(), candidate.getScheduleName()))
					result.add(candidate);
		return !result.isEmpty() ? result : null;
	}

	public List<CommandEvents> getBySchedule(String schedule) throws ServiceException {
		List<CommandEvents> result = new ArrayList<>();
		for (CommandEvents candidate : getAll())
			if (StringUtils.isBlank(schedule) && StringUtils.isBlank(candidate.getScheduleName())
					|| Strings.CS.equals(schedule, candidate.getScheduleName()))
				result.add(candidate);
		return !result.isEmpty() ? result : null;
	}

	@Override
	public List<CommandEvents> getByCommand(String command) throws ServiceException {
		if (command == null)
			return null;
		// Unless the system settings enable GUI events without schedule, events with a blank
		// schedule name are skipped.
		boolean withoutScheduleEnabled = parent.getSystemSettings() != null
				&& Boolean.TRUE.equals(parent.getSystemSettings().getEnableGuiEventsWithoutSchedule());
		List<CommandEvents> list = new ArrayList<>();
		for (CommandEvents candidate : getAll()) {
			if (!withoutScheduleEnabled && StringUtils.isBlank(candidate.getScheduleName()))
				continue;
			// events without a command name are matched by their object
			if (!Strings.CS.equals(command, candidate.getCommandName())
					&& (!StringUtils.isBlank(candidate.getCommandName())
							|| !Strings.CS.equals(command, candidate.getObject())))
				continue;
			list.add(candidate);
		}
		return sort(list);
	}
}
