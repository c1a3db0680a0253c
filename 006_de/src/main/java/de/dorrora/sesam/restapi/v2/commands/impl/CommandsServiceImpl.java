/*
 * Serves REST operations for commands, most of them by handing the call to the commands DAO looked
 * up through getDaos() on every call. Starting runs doStart once per request entry. Each entry
 * either re-fires an existing command event immediately or builds an ad-hoc event from the
 * request, then passes it to the command-events DAO to generate the run. Cancelling resolves the
 * ID against stored results, checks type, state and ACL, then issues a break through remote
 * access. The dependency view nests a command's events and their schedules under one node.
 */
package de.dorrora.sesam.restapi.v2.commands.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.type.ResultFdiType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.CommandsFilter;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandsDaoServer;
import de.dorrora.sesam.restapi.dao.ResultsDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.commands.CommandsServiceServer;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.sesam.restapi.v2.commands.filter.CancelCommandFilter;
import de.dorrora.sesam.restapi.v2.schedules.SchedulesServiceServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CommandsServiceImpl extends AbstractWritableRestServiceImpl<Commands, String> implements CommandsServiceServer {

	@Override
	public String pkFromString(final String id) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).pkFromString(id);
	}

	@Override
	public Commands get(final String pk) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).get(pk);
	}

	@Override
	public List<Commands> getAll() throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).getAll();
	}

	@Override
	public Class<Commands> getEntityClass() {
		return Commands.class;
	}

	@Override
	public List<Commands> find(final CommandsFilter filter) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).filter(filter);
	}

	@Override
	public Commands create(final Commands entry) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).create(entry);
	}

	/**
	 * Returns whatever the DAO reports as removed; deleteByNameOrId relies on a blank return
	 * meaning nothing matched.
	 */
	@Override
	public String delete(final String name) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).remove(name);
	}

	@Override
	public String forceRemove(final String name) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).forceRemove(name);
	}

	@Override
	public RenameResponseDto rename(final String oldName, final String newName) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).rename(oldName, newName);
	}

	@Override
	public Commands update(final Commands entry) throws ServiceException {
		return getDaos().getService(CommandsDaoServer.class).update(entry);
	}

	/**
	 * The results list matches the input list in size and order. A failing entry does not stop
	 * later ones, because doStart turns ServiceExceptions into error results instead of throwing.
	 */
	@Override
	public List<StartCommandResultDto> start(List<StartCommandDto> startDtos) throws ServiceException {
		assert startDtos != null;
		ArrayList<StartCommandResultDto> resultDtos = new ArrayList<>();
		for (StartCommandDto dto : startDtos) {
			resultDtos.add(doStart(dto));
		}
		return resultDtos;
	}

	/**
	 * The result always echoes the input DTO, so callers can pair outcomes with requests even when
	 * the call fails.
	 */
	public StartCommandResultDto doStart(final StartCommandDto dto) throws ServiceException {
		assert dto != null;
		StartCommandResultDto resultDto = new StartCommandResultDto();
		resultDto.setInputDto(dto);
		try {
			// With an event ID, the stored event's schedule parameters are reused, and only the
			// duration and start time from the request override them.
			if (dto.getEventId() != null) {
				Long eventId = dto.getEventId();
				CommandEvents event = getDaos().getService(CommandEventsDaoServer.class).get(eventId);
				if (event == null) {
					throw new ObjectNotFoundException("CommandEvents", eventId);
				}
				EventsScheduleParamDto eventDto = getDaos().getService(CommandEventsDaoServer.class).getScheduleParams(event);
				assert eventDto != null;
				// Without a duration in the request, the event's stored duration stays in effect.
				if (dto.getDuration() != null) {
					eventDto.setDuration(dto.getDuration());
				}

				eventDto.setStartDate(dto.getStartTime() == null ? new Date() : dto.getStartTime());
				event.setImmediateFlag(Boolean.TRUE);

				// A blank command name skips this check, so only an event that names a command
				// that no longer exists is rejected.
				if (StringUtils.isNotBlank(event.getCommandName()) && getDaos().getService(CommandsDaoServer.class).get(event.getCommandName()) == null) {
					throw new ObjectNotFoundException("Commands", event.getCommandName());
				}

				// The request's priority is passed through unchanged. The generated event's ID and
				// reference SSID are what the caller gets back.
				CommandEvents resultEvent = getDaos().getService(CommandEventsDaoServer.class).generateCommandEvent(event, eventDto, dto.getPriority());
				resultDto.setEventId(resultEvent.getId());
				resultDto.setReferenceSsid(resultEvent.getReferenceSsid());
				resultDto.setSuccess(Boolean.TRUE);
			} else {
				// Without an event ID, a fresh event is filled from the DTO's matching properties
				// and is never read from storage first.
				CommandEvents event = new CommandEvents();
				ModelUtils.updateProperties(event, dto);
				// This writes into the caller's DTO, which the result also references, so the
				// response shows the defaulted start time.
				if (dto.getStartTime() == null) {
					dto.setStartTime(new Date());
				}
				event.setImmediateFlag(Boolean.TRUE);
				// The lookup runs even for a blank name, because the command found here also
				// supplies the host fallback below.
				Commands command = getDaos().getService(CommandsDaoServer.class).get(event.getCommandName());
				if (StringUtils.isNotBlank(event.getCommandName()) && command == null) {
					throw new ObjectNotFoundException("Commands", event.getCommandName());
				}

				// A host is needed only when no client ID is given. It then comes from the named
				// command, for example an empty host with a command whose host is "srv1" yields
				// "srv1", and with no usable command the entry fails.
				if (event.getClientId() == null && StringUtils.isBlank(event.getHost())) {
					if (command == null || !StringUtils.isNotBlank(command.getHost())) {
						throw new InvalidValueException("'host' is missing");
					}
					event.setHost(command.getHost());
				}

				// Ad-hoc commands without a name get a generated one, so every generated event
				// carries a command name.
				if (StringUtils.isBlank(event.getCommandName())) {
					event.setCommandName(generateCommandName(event.getCommand()));
				}

				EventsScheduleParamDto eventDto = new EventsScheduleParamDto();
				eventDto.setStartDate(dto.getStartTime());
				eventDto.setDuration(dto.getDuration());
				// Net effect of the branches below: when an end time is given, the lifetime
				// becomes the smaller of the requested lifetime and the minutes until the end
				// time. For example, an endTime of 90 with lifetime 120 gives 90, and with
				// lifetime 60 gives 60. With no end time, the requested lifetime, possibly null,
				// is used as is.
				Long endTime = null;
				if (dto.getEndTime() != null) {
					endTime = HumanDate.calculateMinutesDifference(dto.getStartTime() != null ? dto.getStartTime() : new Date(), dto.getEndTime());
				}
				if (endTime != null && (dto.getLifetime() == null || dto.getLifetime() >= endTime)) {
					if (dto.getLifetime() == null || (endTime != null && endTime <= dto.getLifetime())) {
						eventDto.setLifeTime(endTime);
					}
				} else {
					eventDto.setLifeTime(dto.getLifetime());
				}
				CommandEvents resultEvent = getDaos().getService(CommandEventsDaoServer.class).generateCommandEvent(event, eventDto, dto.getPriority());
				resultDto.setEventId(resultEvent.getId());
				resultDto.setReferenceSsid(resultEvent.getReferenceSsid());
				resultDto.setSuccess(Boolean.TRUE);
			}

		} catch (ServiceException e) {
			resultDto.setSuccess(Boolean.FALSE);
			resultDto.setError(e.toError());
		}
		return resultDto;
	}

	/**
	 * Keeps at most the first 50 characters, turns only spaces into underscores, then appends a
	 * hyphen and a unique ID. For example, "ls -l /tmp" becomes "ls_-l_/tmp-" followed by that ID.
	 */
	private String generateCommandName(final String command) {
		StringBuilder builder = new StringBuilder();
		String shortCommand = command;
		if(command.length() > 50) {
			shortCommand = command.substring(0, 50);
		}
		builder.append(shortCommand.replace(" ", "_"));
		builder.append("-");
		builder.append(DateUtils.getUniqueId());
		return builder.toString();
	}

	/**
	 * The command ID is looked up among stored results, not command definitions. Checks run in
	 * order: existence, then EXECUTE type, then running or queued state, then ACL, and each
	 * failure throws a different exception.
	 */
	@Override
	public Boolean cancel(final CancelCommandFilter filter) throws ServiceException {
		if(filter == null) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'filter'");
		}
		if(StringUtils.isBlank(filter.getCommandId())) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "'commandId'");
		}
		Results commandResult = getDaos().getService(ResultsDaoServer.class).get(filter.getCommandId());
		if (commandResult != null) {
			// Results without an FDI type, or whose type is not EXECUTE, are refused as "not a
			// command".
			if (commandResult.getFdiType() != null && commandResult.getFdiType().getType() != null
					&& CollectionUtils.containsAny(List.of(ResultFdiType.EXECUTE), commandResult.getFdiType().getType())) {
				if (StateType.ACTIVE.equals(commandResult.getState()) ||
						StateType.IN_QUEUE.equals(commandResult.getState())) {
					// When the results DAO bypasses ACLs, the permission check is skipped
					// entirely. Otherwise the session must be allowed to execute this result for
					// the DAO's origin.
					if (!getDaos().getService(ResultsDaoServer.class).isBypassAcl()) {
						String origin = getDaos().getService(ResultsDaoServer.class).getOrigin();

						assert StringUtils.isNotBlank(origin);
						final AclManager manager = AclManager.getInstance();
						if (!manager.canExecute(getSessionContext(), commandResult, origin)) {
							throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_EXECUTABLE, commandResult.getPK(), "DB:results");
						}
					}
					// The break is addressed by the result's name, not by the ID the caller
					// passed.
					ExeInfo exeInfo = getDaos().getRemoteAccess().executeSMBreak(false, getUserAndHost(), null, null, null, null, commandResult.getName(), null, false, null, null, null, null, null);
					// A null ExeInfo or an exit code of -99 both count as failure and are reported
					// as an external process failure.
					if (exeInfo != null && exeInfo.getExitCode().intValue() != -99) {
						return Boolean.TRUE;
					} else {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXTERNAL_PROCESS_FAILED, "command not found");
					}
				} else {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
							"Command with ID '" + filter.getCommandId() + "' is neither running nor queued. Only running or queued commands can be cancelled.");
				}
			} else {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
						"Object with ID '" + filter.getCommandId() + "' is not a command. Only commands can be cancelled.");
			}
		} else {
			throw new ObjectNotFoundException("command", filter.getCommandId());
		}
	}

	@Override
	public String deleteByNameOrId(final String nameOrId) throws ServiceException {
		// Relies on delete returning a blank value when nothing was removed, turning that into a
		// not-found error.
		String ret = delete(nameOrId);
		if (StringUtils.isBlank(ret)) {
			throw new ObjectNotFoundException("commands", nameOrId);
		}
		return ret;
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name) throws ServiceException {
		assert StringUtils.isNotEmpty(name);
		return getDependencies(name, true);
	}

	@Override
	public List<DependenciesDto> getDependencies(final String name, final Boolean isRoot) throws ServiceException {
		assert StringUtils.isNotEmpty(name);
		List<DependenciesDto> ret = new ArrayList<>();
		Commands command = get(name);
		if (command == null) {
			throw new ObjectNotFoundException("command", name);
		}
		List<CommandEvents> commandEvents = getDaos().getService(CommandEventsDaoServer.class).getByCommand(command.getName());
		DependenciesDto dto = DependenciesDto.builder()
				.withPk(command.getPK())
				.withLabel(StringUtils.isNotBlank(command.getName()) ? command.getName() : command.getPK())
				.withType("Command")
				.build();
		if (CollectionUtils.isNotEmpty(commandEvents)) {
			// Each event becomes a child node labelled by its name, or by its primary key when the
			// name is blank. Its schedule is attached when it can be loaded.
			commandEvents.forEach(e -> dto.getDependencies().add(DependenciesDto.builder()
					.withPk(e.getPK().toString())
					.withLabel(StringUtils.isNotBlank(e.getName()) ? e.getName() : String.valueOf(e.getPK()))
					.withType("CommandEvent")
					.withSchedule(getScheduleForEvent(e.getScheduleName()))
					.build()));
		}
		ret.add(dto);
		return ret;
	}

	/**
	 * Swallows ServiceExceptions and returns null, so one schedule that cannot be loaded leaves
	 * that event without a schedule instead of failing the whole dependency list.
	 */
	private Schedules getScheduleForEvent(final String scheduleName) {
		try {
			Schedules schedule = getDaos().getService(SchedulesServiceServer.class).get(scheduleName);
			return schedule;
		} catch (ServiceException e) {
			return null;
		}
	}

}
