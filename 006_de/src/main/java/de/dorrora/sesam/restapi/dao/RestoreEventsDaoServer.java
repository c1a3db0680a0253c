package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * Server-side extension keyed by Long, with ACL and cache contracts. None of these methods are
 * REST-mapped.
 */
public interface RestoreEventsDaoServer extends RestoreEventsDao, IAclEnabledDao, IServerDao<RestoreEvents, Long>,
		ICachableServerDao<RestoreEvents> {
	Long getNextId();

	/**
	 * Data movers are identified by name strings here, while getByDataMover takes a Clients
	 * object.
	 */
	void resetDataMover(String dataMover) throws ServiceException;

	void updateDataMover(String oldDataMover, String newDataMover) throws ServiceException;
	
	List<RestoreEvents> getByDataMover(Clients dataMover) throws ServiceException;

	void updateInterface(String oldInterface, String newInterface) throws ServiceException;

	/**
	 * The id is passed separately from the event, and params has the type that getScheduleParams
	 * returns.
	 */
	RestoreEvents generateRestoreEvent(final RestoreEvents event, final EventsScheduleParamDto params, final Long id)
			throws ServiceException;

	EventsScheduleParamDto getScheduleParams(RestoreEvents event);

	/**
	 * Returns a list of RestoreEvents for the given RestoreTasks
	 *
	 * @param rtasks
	 *            the list of RestoreTasks
	 * @return a list of RestoreEvents or an empty list
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	List<RestoreEvents> getRestoreEventsForRestoreTasks(final List<RestoreTasks> rtasks)
			throws ServiceException;

	/**
	 * Returns all restoreEvents for the given schedule
	 *
	 * @param schedule
	 *            the schedule
	 * @return a list of events
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	List<RestoreEvents> getBySchedule(final Schedules schedule) throws ServiceException;
}
