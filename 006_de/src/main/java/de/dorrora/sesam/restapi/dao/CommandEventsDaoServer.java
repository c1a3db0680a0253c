/*
 * Server-side, cache-capable DAO for command events keyed by Long, with ACL support.
 * getScheduleParams yields an EventsScheduleParamDto, generateCommandEvent takes one along with an
 * event and a command id, and getBySchedule lists the events for a schedule.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface CommandEventsDaoServer extends CommandEventsDao, IAclEnabledDao, IServerDao<CommandEvents, Long>, ICachableServerDao<CommandEvents> {

	/**
	 * Declares no checked exception, unlike the other two methods here.
	 */
	EventsScheduleParamDto getScheduleParams(final CommandEvents commandEvent);
	
	/**
	 * Takes a source event, parameters of the type getScheduleParams returns, and a Long command
	 * id, and returns a CommandEvents.
	 */
	CommandEvents generateCommandEvent(final CommandEvents commandEvent, final EventsScheduleParamDto params, final Long commandId) throws ServiceException;
	
	/**
	 * Looks events up by a Schedules entity rather than by key.
	 */
	List<CommandEvents> getBySchedule(final Schedules schedule) throws ServiceException;
	
}
