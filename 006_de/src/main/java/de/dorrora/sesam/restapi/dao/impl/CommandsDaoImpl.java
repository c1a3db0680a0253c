/*
 * Manages command definitions keyed by name. Rename and forced removal check ACL write rights, and
 * plain removal refuses a command that command events still refer to. Every read path (get,
 * getAll, filter, and getByClient through filter) loads the full command-event list once. It then
 * attaches to each command the events whose object equals the command's name, plus the schedules
 * those events name, both sorted. Removal calls get first, so a missing name raises
 * ObjectNotFoundException before anything is deleted.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.CommandReferenceDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CommandsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereClause;
import de.dorrora.sesam.restapi.mapper.CommandsMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("commandsDao")
public class CommandsDaoImpl extends GenericStringDao<Commands, CommandsMapper> implements CommandsDaoServer {

	static {
		// Because the cache entry is registered in a static initializer, it exists as soon as the
		// class is loaded, before any instance is constructed.
		CacheFactory.add(Commands.class, new EntityCache(CommandsDaoServer.class, "commands"));
	}

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(U entity) throws ServiceException {
		// Null, not an empty list, is returned here and also when the host is null, names no known
		// client, or the client has no id; callers must read null as having no parents.
		if (!(entity instanceof Commands)) {
			return null;
		}
		List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
		Commands command = (Commands) entity;
		if (command != null && command.getHost() != null) {
			// The command's host string is looked up as a client name, and that client's id
			// becomes the only ACL parent, tagged with the ClientsDao simple name.
			Clients client = getDaos().getService(ClientsDaoServer.class).getByName(command.getHost());
			if (client != null && client.getId() != null) {
				parents.add(new IAclEnabledDao.ParentObject(client.getId().toString(), ClientsDao.class.getSimpleName()));
			}
		}
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public List<String> getParentOrigins() {
		return Arrays.asList("Clients", "Locations");
	}

	@Override
	@Transactional
	public RenameResponseDto rename(String original,  String newName) throws ServiceException {
		assert StringUtils.isNotBlank(original);
		assert StringUtils.isNotBlank(newName);
		RenameResponseDto dto = new RenameResponseDto();
		// Existence is checked before duplicates, so renaming a missing command reports not-found
		// even when newName is also taken.
		Commands cmd = get(original);
		if (cmd == null) {
			throw new ObjectNotFoundException("commands", original);
		}
		checkDuplicate(newName);
		// The ACL check is skipped only when the DAO bypasses ACL; otherwise the current session
		// must be able to write this command under the current origin.
		if (!super.isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canWrite(getSession(), cmd, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, cmd.getPK(), "DB:commands");
			}
		}
		// Both statements run in one transaction, so events naming the old command move to the new
		// name together with the command row; flushCache comes after both so it is not cleared
		// before the rows change.
		getMapper().rename(original, newName);
		getMapper().updateCommandEvents(original, newName);
		flushCache();
		dto.setMsg("Successfully renamed.");
		return dto;
	}

	@Override
	protected void validate(Commands entry) throws ServiceException {
		// The fields are checked in the order name, owner, command, so only the first missing one
		// is reported, and the inherited validation runs only when all three are present.
		if (entry.getName() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "command.name");
		}
		if (entry.getOwner() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "command.owner");
		}
		if (entry.getCommand() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "command.command");
		}
		super.validate(entry);
	}

	@Override
	public CommandReferenceDto getReferences(String name) throws ServiceException {
		// Only command events count as references; a null result means nothing refers to the name,
		// and remove relies on that.
		CommandReferenceDto dto = new CommandReferenceDto();
		dto.setCommandEvents(getDaos().getService(CommandEventsDaoServer.class).getByCommand(name));
		if (!dto.isReferenced()) {
			return null;
		}
		return dto;
	}

	@Override
	public String remove(String name) throws ServiceException {
		assert StringUtils.isNotBlank(name);
		// Because this goes through this class's get, the command's events and schedules are
		// filled before removal.
		Commands command = get(name);
		if (command == null) {
			throw new ObjectNotFoundException("commands", name);
		}
		if (command.getName() == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "commands.name");
		}
		// Any command event naming this command blocks plain removal with ObjectInUseException;
		// forceRemove is the path that deletes those events first.
		CommandReferenceDto ref = getReferences(name);
		if (ref != null) {
			throw new ObjectInUseException(Commands.class, name, ref.getEntities());
		}
		return super.remove(name);
	}

	@Override
	@Transactional
	public String forceRemove(String name) throws ServiceException {
		// Unlike remove, a null name is rejected with an exception rather than only by an
		// assertion.
		if (name == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.OBJECT_IS_NULL, "name");
		}
		Commands command = get(name);
		if (command == null) {
			throw new ObjectNotFoundException("commands", name);
		}
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canWrite(getSession(), command, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE, command.getPK(), "DB:commands");
			}
		}
		//remove also all command events objects of deleting command
		List<CommandEvents> commandEvents = getDaos().getService(CommandEventsDaoServer.class).getByCommand(name);
		// Each event is removed one by one before the command, so no event is left naming a
		// deleted command.
		for (CommandEvents commandEvent : commandEvents) {
			getDaos().getService(CommandEventsDaoServer.class).removeByObject(commandEvent);
		}
		// This calls the inherited remove directly, bypassing this class's remove and its
		// reference check.
		return super.remove(command.getName());
	}

	@Override
	public List<Commands> getByClient(Clients client) throws ServiceException {
		assert client != null;
		// Commands are matched by host equal to the client's name; a ServiceException from filter
		// is rethrown wrapped in a RuntimeException.
		CommandsFilter filter = new CommandsFilter();
		filter.setHost(client.getName());
		try {
			return filter(filter);
		} catch (ServiceException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Commands get(String id) throws ServiceException {
		// Even for a single command, the whole command-event list is loaded and scanned.
		Commands command = super.get(id);
		if (command != null) {
			fill(command, getDaos().getService(CommandEventsDaoServer.class).getAll());
		}
		return command;
	}

	@Override
	public List<Commands> getAll() throws ServiceException {
		List<Commands> commands = super.getAll();
		// Events are fetched once for the whole result rather than per command, and a null or
		// empty result skips the fetch.
		if (CollectionUtils.isNotEmpty(commands)) {
			List<CommandEvents> commandEvents = getDaos().getService(CommandEventsDaoServer.class).getAll();
			for (Commands command : commands) {
				if (command != null) {
					fill(command, commandEvents);
				}
			}
		}
		return commands;
	}

	@Override
	protected String doGetTableNameForFilter() {
		// This is the table name handed to the inherited filter code, here the short alias c.
		return "c";
	}

	@Override
	public List<Commands> filter(CommandsFilter filter) throws ServiceException {
		List<Commands> commands = super.filter(filter);
		if (CollectionUtils.isNotEmpty(commands)) {
			List<CommandEvents> commandEvents = getDaos().getService(CommandEventsDaoServer.class).getAll();
			for (Commands command : commands) {
				if (command != null) {
					fill(command, commandEvents);
				}
			}
		}
		return commands;
	}

	@Override
	protected void postProcessFilterQuery(AbstractFilter filter, DynamicSqlPropertiesProvider provider) {
		super.postProcessFilterQuery(filter, provider);
		// The condition is added only when the filter is a CommandsFilter with unstarted set to
		// TRUE; null or FALSE leaves the query as the superclass built it.
		if (filter instanceof CommandsFilter f
			&& Boolean.TRUE.equals(f.getUnstarted())) {
			// The outer where clause is created on demand so the condition can be ANDed even when
			// no other outer condition exists.
			if (provider.getOuterWhereClause() == null) {
				provider.setOuterWhereClause(new WhereClause());
			}
			assert provider.getOuterWhereClause() != null;
			// This keeps only rows with no last execution time.
			provider.getOuterWhereClause().andCondition("last_exec_time IS NULL");
		}
	}

	private void fill(Commands command, final List<CommandEvents> commandEvents) throws ServiceException {
		assert command != null;
		getSchedulesByCommand(command, commandEvents);
	}

	private void getSchedulesByCommand(Commands command, final List<CommandEvents> commandEvents) throws ServiceException {
		// A command with a blank name, or an empty event list, returns early and keeps its current
		// schedules and events instead of having them set to null.
		if (command == null || StringUtils.isBlank(command.getName()) || CollectionUtils.isEmpty(commandEvents)) {
			return;
		}
		assert command != null;
		final String commandName = command.getName();
		assert StringUtils.isNotBlank(commandName);
		List<Schedules> schedules = new ArrayList<>();
		List<CommandEvents> events = new ArrayList<>();
		for (CommandEvents event : commandEvents) {
			// The match is case-sensitive, so an event for object "Backup" is not attached to
			// command "backup".
			if (Strings.CS.equals(event.getObject(), commandName)) {
				// contains uses the entities' equals, so duplicates under that definition are
				// dropped. A schedule is looked up for each matching event that names one, and
				// names with no schedule are skipped.
				if (!events.contains(event)) {
					events.add(event);
				}
				if (StringUtils.isNotEmpty(event.getScheduleName())) {
					Schedules schedule = getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName());
					if (schedule != null && !schedules.contains(schedule)) {
						schedules.add(schedule);
					}
				}
			}
		}
		// Each list is sorted with its model's own comparator, and an empty list is then stored as
		// null, so callers see null rather than an empty list.
		schedules.sort(Schedules.sorter());
		events.sort(CommandEvents.sorter());
		command.setSchedules(CollectionUtils.isNotEmpty(schedules) ? schedules : null);
		command.setEvents(CollectionUtils.isNotEmpty(events) ? events : null);
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		// These are the columns handed to the inherited regex search.
		return List.of("name", "host", "user_name", "command", "options", "comment", "user_comment");
	}

}
