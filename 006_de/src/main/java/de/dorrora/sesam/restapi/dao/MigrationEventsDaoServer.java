package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;

import java.util.List;

/**
 * Server-side extension of MigrationEventsDao, keyed by Long ids, with ACL and cache contracts.
 * None of the methods declared here carry a RestMethod annotation.
 */
public interface MigrationEventsDaoServer extends MigrationEventsDao, IAclEnabledDao, IServerDao<MigrationEvents, Long>,
		ICachableServerDao<MigrationEvents> {
	Long getNextId();
	
	public List<MigrationEvents> filter(EventsFilter filter) throws ServiceException;
	
	/**
	 * The result is a boxed Boolean, so unboxing it directly throws if it is null.
	 */
	Boolean resetInterfaceByClient(Long InterfaceId) throws ServiceException; 
	
	Boolean resetDriveReferences(Long driveId) throws ServiceException;
	
	void resetDataMover(String dataMover) throws ServiceException;

	/**
	 * Data movers are passed here as name strings, while getByDataMover takes a Clients object.
	 */
	void updateDataMover(String oldDataMover, String newDataMover) throws ServiceException;
	
	List<MigrationEvents> getByDataMover(Clients dataMover) throws ServiceException;
	
	/**
	 * The id is passed separately from the event, and params has the type that getScheduleParams
	 * returns.
	 */
	MigrationEvents generateMigrationEvent(final MigrationEvents event, final EventsScheduleParamDto params, final Long id) throws ServiceException;

	void updateInterface(String oldInterface, String newInterface) throws ServiceException;
	
	/**
	 * Helps to resolve results for jobrun operation
	 *
	 * @param {String} saveset
	 * @return results
	 */
	public Results resolveResultsFromSaveset(final String saveset);
	
	/**
	 * Help to get value for newly created migrationTask
	 *
	 * @param {MigrationTasks} task
	 * @return migrationTask;
	 * @throws ServiceException
	 * @throws InvalidValueException
	 */
	public MigrationTasks fillMigratonTaskFromResults(MigrationTasks task) throws ServiceException, InvalidValueException;

	/**
	 * Returns all given migrationEvents that match the given filter
	 *
	 * @param filter
	 *            the filter
	 * @return a list of events
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	List<MigrationEvents> getByName(final String filter) throws ServiceException;

	public EventsScheduleParamDto getScheduleParams(final MigrationEvents event);

	/**
	 * Takes a whole list of tasks, so a caller makes one call instead of one per task.
	 */
	List<MigrationEvents> getMigrationEventsForMigrationTasks(final List<MigrationTasks> migTasks) throws ServiceException;

	List<MigrationEvents> getBySchedule(final Schedules schedule) throws ServiceException;
}
