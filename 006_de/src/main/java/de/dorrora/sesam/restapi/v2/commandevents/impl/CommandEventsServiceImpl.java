/*
 * Implements the command event service by handing each operation to the CommandEventsDaoServer.
 * That DAO is looked up through getDaos() on every call, so the class keeps no state of its own.
 * Two methods add logic above the DAO. pkFromString falls back to a lookup by name when the DAO
 * cannot convert the key, and deleteByNameOrId resolves a name or id string to an entity and then
 * removes it through delete.
 */
package de.dorrora.sesam.restapi.v2.commandevents.impl;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CommandEventsFilter;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.commandevents.CommandEventsServiceServer;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean. The base class supplies getDaos(), which every DAO-backed method
 * here relies on.
 */
@Service
public class CommandEventsServiceImpl extends AbstractWritableRestServiceImpl<CommandEvents, Long>
		implements CommandEventsServiceServer {

	@Override
	public List<CommandEvents> find(CommandEventsFilter filter) throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).filter(filter);
	}

	@Override
	public Boolean deleteBySchedule(String name) throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).removeBySchedule(name);
	}

	@Override
	public CommandEvents create(CommandEvents entity) throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).create(entity);
	}

	@Override
	public CommandEvents update(CommandEvents entity) throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).update(entity);
	}

	@Override
	public Long delete(Long id) throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).remove(id);
	}

	@Override
	public CommandEvents get(Long id) throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).get(id);
	}

	/**
	 * Resolves a key string in two steps. The DAO's own conversion runs first. Only if that yields
	 * null and the string is not blank, a linear scan of all events looks for an exact,
	 * case-sensitive name match, taking the first in getAll order. Example: "daily", which the DAO
	 * cannot convert, with an event named "daily" of id 7, gives 7. A blank string or no match
	 * returns null.
	 */
	@Override
	public Long pkFromString(String id) throws ServiceException {
		Long pk = getDaos().getService(CommandEventsDaoServer.class).pkFromString(id);
		if (pk == null && StringUtils.isNotBlank(id)) {
			CommandEvents commandEvents = getDaos().getService(CommandEventsDaoServer.class).getAll().stream()
					.filter(commandEvents1 -> id.equals(commandEvents1.getName())).findFirst().orElse(null);
			if (commandEvents != null) {
				pk = commandEvents.getId();
			}
		}
		return pk;
	}

	@Override
	public List<CommandEvents> getAll() throws ServiceException {
		return getDaos().getService(CommandEventsDaoServer.class).getAll();
	}

	@Override
	public Class<CommandEvents> getEntityClass() {
		return CommandEvents.class;
	}

	/**
	 * Matches the argument case-sensitively against each event's name or the decimal text of its
	 * id, so "12" finds the event with id 12 as well as one named "12". When both exist, findAny
	 * may return either. Strings.CS.equals treats two nulls as equal, so a null argument matches
	 * an event whose name is null.
	 */
	@Override
	public Long deleteByNameOrId(final String nameOrId) throws ServiceException {
		Optional<CommandEvents> optional = getAll().stream()
				.filter(cEvent -> Strings.CS.equals(nameOrId, cEvent.getName())
						|| Strings.CS.equals(nameOrId, String.valueOf(cEvent.getId())))
				.findAny();

		if (optional.isEmpty()) {
			throw new ObjectNotFoundException("command event", nameOrId);
		}

		// Deletion goes through this class's own delete and so through the same DAO. A null result
		// is reported as not found, just like no match, so this method never returns null.
		Long ret = delete(optional.get().getId());
		if (ret == null) {
			throw new ObjectNotFoundException("commandEvents", nameOrId);
		}

		return ret;
	}

}
