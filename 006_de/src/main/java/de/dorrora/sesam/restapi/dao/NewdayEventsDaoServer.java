/*
 * Adds server-only operations to newday events, keyed by Long, with ACL and caching;
 * getScheduleParams returns the same EventsScheduleParamDto type that generateNewdayEvent takes
 * along with an event and an id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

public interface NewdayEventsDaoServer extends NewdayEventsDao, IAclEnabledDao, IServerDao<NewdayEvents, Long>,
		ICachableServerDao<NewdayEvents> {
	EventsScheduleParamDto getScheduleParams(NewdayEvents event);

	NewdayEvents generateNewdayEvent(final NewdayEvents event, final EventsScheduleParamDto params, final Long id)
			throws ServiceException;

	/**
	 * Looks up events by a Schedules object rather than by a schedule name.
	 */
	List<NewdayEvents> getBySchedule(final Schedules schedule) throws ServiceException;
}
