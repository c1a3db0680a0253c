package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.dto.RestoreDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.restapi.dao.filter.RestoreEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

/**
 * A {@link IGenericDao} interface
 * 
 */

@RestService(name = "restoreEvents")
public interface RestoreEventsDao extends IGenericDao<RestoreEvents, Long> {

	/**
	 * Reads stay on COMMON_READ while changes and starts need the RESTORE_ permissions.
	 */
	@RestMethod(permissions = "COMMON_READ")
	Long getMaxPrio() throws ServiceException;

	/**
	 * Looks up one event by a String argument as a GET call, not by the Long key.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	RestoreEvents find(String at) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<RestoreEvents> filter(RestoreEventsFilter filter) throws ServiceException;

	/**
	 * Removes the RestoreEvent with the given pk
	 *
	 * @throws ServiceException
	 *
	 */
	@Override
	@RestMethod(isGet = true, permissions = "RESTORE_DELETE")
	Long remove(Long pk) throws ServiceException;

	/**
	 * Removes by task name and shares the restore delete permission with remove.
	 */
	@RestMethod(isGet = true, permissions = "RESTORE_DELETE")
	Boolean removeBySchedule(String taskName) throws ServiceException;

	/**
	 * Starts the RestoreEvents with the given pk
	 * 
	 * @param neededValue
	 * @return the started RestoreEvents
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	RestoreEvents start(Long pk, Date neededValue, Long partnerIdSource, Long partnerIdDest) throws ServiceException;

	/**
	 * Read RestoreEvents by term, SoD
	 * 
	 * @param term value current date, as of Start of day (SoD)
	 * @return List<TermRestoreEventDto>: list of RestoreEvents
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<TermRestoreEventDto> getByTerm(Date term) throws ServiceException;

	/**
	 * Keyed by a client id, under restore update permission.
	 */
	@RestMethod(permissions = "RESTORE_UPDATE")
	Boolean resetInterfaceByClient(Long clientp) throws ServiceException;

	/**
	 * Keyed by a partner id, under restore update permission.
	 */
	@RestMethod(permissions = "RESTORE_UPDATE")
	Boolean resetDriveReferences(Long partnerId) throws ServiceException;

	/**
	 * Takes a whole RestoreDto and needs both restore create and execute permission.
	 */
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_EXECUTE" })
	RestoreEvents restore(RestoreDto restoreDto) throws ServiceException;

	/**
	 * Starts from a prepared event; only execute permission is listed.
	 */
	@RestMethod(permissions = "RESTORE_EXECUTE")
	RestoreEvents createStart(RestoreEvents event) throws ServiceException;
	

}
