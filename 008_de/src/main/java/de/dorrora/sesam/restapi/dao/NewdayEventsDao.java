package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.restapi.dao.filter.EventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

/**
 * Newday events use a Long key, like the other event services here.
 */
@RestService(name = "newdayEvents")
public interface NewdayEventsDao extends IGenericDao<NewdayEvents, Long> {

	/**
	 * Filter NewdayEvents
	 * 
	 * @param filter
	 * @return list of objects
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<NewdayEvents> filter(EventsFilter filter) throws ServiceException;

	/**
	 * Read NewdayEvents by term depending on day
	 * 
	 * @param lngDate
	 * @return List <TermNewdayEventDto>: set of NewdayEvents of the day
	 * @throws ServiceException
	 *
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<TermNewdayEventDto> getByTerm(Date lngDate) throws ServiceException;

	/**
	 * Same four-argument start shape as the other event services: id, date, source and target
	 * partner ids.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	NewdayEvents start(Long id, Date date, Long partnerIdSource, Long partnerIdDest) throws ServiceException;

	/**
	 * Redeclared to attach delete permission and a GET mapping to the inherited remove.
	 */
	@Override
	@RestMethod(isGet = true, permissions = "COMMON_DELETE")
	Long remove(Long obj) throws ServiceException;
	
	/**
	 * Starts from a prepared event instead of separate ids.
	 */
	@RestMethod(permissions = "COMMON_EXECUTE")
	NewdayEvents createStart(NewdayEvents dto) throws ServiceException;

}
