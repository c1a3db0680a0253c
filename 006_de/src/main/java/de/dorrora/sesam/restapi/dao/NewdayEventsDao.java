package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NewdayEventsFilter;

import java.util.Date;
import java.util.List;

/**
 * DAO - Interface for table newday_events.
 * 
 */
@RestService(name = "newdayEvents")
public interface NewdayEventsDao extends IGenericDao<NewdayEvents, Long> {

	/**
	 * Reads need only COMMON_READ. remove is mapped as GET and needs ADMIN_DELETE; createStart
	 * needs ADMIN_EXECUTE. According to its doc, remove sets an end flag instead of deleting the
	 * row.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<NewdayEvents> filter(NewdayEventsFilter filter) throws ServiceException;

	/**
	 * Returns a list of NewdayEvents by term for the given date
	 * 
	 * @param date
	 *            the date
	 * @return a list of events
	 * @throws ServiceException
	 *             if service error occurs
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<TermNewdayEventDto> getByTerm(Date date) throws ServiceException;

	/**
	 * {@inheritDoc}
	 * 
	 * Simulates a delete using set end flag
	 */
	@Override
	@RestMethod(isGet = true, permissions = "ADMIN_DELETE")
	Long remove(Long id) throws ServiceException;

	/**
	 * This method is used to start a newday job
	 * 
	 * @param event
	 *            The newday event to start
	 * @return the updated ND event
	 * @throws ServiceException
	 *             if a service error occurs
	 */
	@RestMethod(permissions = "ADMIN_EXECUTE")
	NewdayEvents createStart(final NewdayEvents event) throws ServiceException;
}
