package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.RestoreDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;

import java.util.Date;
import java.util.List;

/**
 * DAO - Interface for restore_events services. For interface description look
 * in the super interface.
 * 
 */
@RestService(name = "restoreEvents")
public interface RestoreEventsDao extends IGenericDao<RestoreEvents, Long> {

	/**
	 * {@inheritDoc}
	 * 
	 * Map as {@link RestMethod} with permissions RESTORE_CREATE
	 */
	@Override
	@RestMethod(permissions = "RESTORE_CREATE")
	RestoreEvents create(RestoreEvents event) throws ServiceException;

	/**
	 * {@inheritDoc}
	 * 
	 * Map as {@link RestMethod} with permissions RESTORE_UPDATE
	 */
	@Override
	@RestMethod(permissions = "RESTORE_UPDATE")
	RestoreEvents update(RestoreEvents event) throws ServiceException;

	/**
	 * {@inheritDoc}
	 * 
	 * Map as {@link RestMethod} with permissions RESTORE_CREATE and
	 * RESTORE_UPDATE for create and update action
	 */
	@Override
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE" })
	RestoreEvents persist(RestoreEvents event) throws ServiceException;

	/**
	 * Returns the max prio of all restore events.
	 * 
	 * @return max prio or 0
	 * @throws ServiceException
	 *             if services error occurs
	 */
	@RestMethod(permissions = "COMMON_READ")
	Long getMaxPrio() throws ServiceException;

	/**
	 * Finds a restore event by its name.
	 * 
	 * @param name
	 *            the name of the restore event
	 * @return Restore event with given name or <code>null</code>
	 * @throws ServiceException
	 *             if service error occurs
	 */
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	RestoreEvents find(final String name) throws ServiceException;

	/**
	 * Permission mapping for this service. create needs RESTORE_CREATE and update needs
	 * RESTORE_UPDATE. persist lists both, since it may either create or update. remove and
	 * removeBySchedule are reachable through GET and need RESTORE_DELETE. resetInterfaceByClient
	 * and resetDriveReferences need RESTORE_UPDATE. restore lists RESTORE_CREATE and
	 * RESTORE_EXECUTE, because per its doc it creates or updates an event and runs it. createStart
	 * needs RESTORE_EXECUTE only. Reads such as filter, find, getMaxPrio and getByTerm need
	 * COMMON_READ. Per their docs, getMaxPrio returns 0 rather than null when there are no events,
	 * and find returns null for an unknown name. Callers must handle those values instead of
	 * expecting an exception.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<RestoreEvents> filter(RestoreEventsFilter filter) throws ServiceException;

	/**
	 * {@inheritDoc}
	 * 
	 * Map as {@link RestMethod} with permissions RESTORE_DELETE
	 */
	@Override
	@RestMethod(isGet = true, permissions = "RESTORE_DELETE")
	Long remove(Long id) throws ServiceException;

	/**
	 * Removes all restore events that references the given schedule
	 * 
	 * @param name
	 *            name of the schedule
	 * @return true on success, false otherwise
	 * @throws ServiceException
	 *             if service error occurs
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_DELETE")
	Boolean removeBySchedule(final String name) throws ServiceException;

	/**
	 * Returns a list of RestoreEvents by term for the given date
	 * 
	 * @param date
	 *            the date
	 * @return a list of events
	 * @throws ServiceException
	 *             if service error occurs
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<TermRestoreEventDto> getByTerm(final Date date) throws ServiceException;

	/**
	 * Resets connection between events and an interface if the client has a
	 * dependency:<br/>
	 * If tapeDrive is null then "dishonour"-connection<br/>
	 * For {@link RestoreEvents} the velement <code>updateAccessDate</code> is
	 * also updated<br/>
	 * To get {@link RestoreEvents} the it must meat conditions:
	 * <ul>
	 * <li>valid until not set</li><br/>
	 * <li>dev_id equal to the given parameter</li>
	 * </ul>
	 * 
	 * @param id
	 *            the ID of intertface
	 * @return true on success, false otherwise
	 * @throws ServiceException
	 *             if service error occurs
	 */
	@RestMethod(permissions = "RESTORE_UPDATE")
	Boolean resetInterfaceByClient(final Long id) throws ServiceException;

	/**
	 * Resets restore event references for drive with the given id
	 * 
	 * @param id
	 *            the id of the drive
	 * @return true on success, false otherwise
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "RESTORE_UPDATE")
	Boolean resetDriveReferences(final Long id) throws ServiceException;

	/**
	 * This method is used to create a restore job for current saveset, if
	 * RestoreDto <code>single</code> is <code>true</code> then the saveset is a
	 * single dropdown value otherwise it is chosen from the complete restore
	 * results list
	 * 
	 * @param restore
	 *            The restore dto
	 * @return return the RestoreEvents created or updated in REST-API server
	 * @throws ServiceException
	 */
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_EXECUTE" })
	RestoreEvents restore(RestoreDto restore) throws ServiceException;

	/**
	 * This method is used to start a restore job
	 * 
	 * @param event
	 *            The restore event to start
	 * @return the updated RestoreEvent
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	RestoreEvents createStart(final RestoreEvents event) throws ServiceException;

}
