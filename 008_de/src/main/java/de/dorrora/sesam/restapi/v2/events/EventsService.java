package de.dorrora.sesam.restapi.v2.events;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IRestService;

/**
 * Event lookups. getScheduleForEvent is published under the alias "schedule" and needs only
 * COMMON_READ.
 */
@RestService(name = "events")
public interface EventsService extends IRestService {

	/**
	 * Returns all information about the schedule belonging to the specified event ID.
	 * 
	 * @return {@link Schedules}
	 */
	@RestMethod(alias = "schedule", permissions = "COMMON_READ")
	Schedules getScheduleForEvent(Long eventId) throws ServiceException;
}
