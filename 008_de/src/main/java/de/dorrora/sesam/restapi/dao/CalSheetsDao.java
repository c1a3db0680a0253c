/*
 * calSheets service keyed by String: entries are read for a single day or a start-stop range,
 * removed by Long id or by schedule with an Integer result, and callSepuler takes a wake time and
 * is tagged with the create permission rather than a read or update one.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.CalSheets;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "calSheets")
public interface CalSheetsDao extends IGenericDao<CalSheets, String> {

	@RestMethod(permissions = "COMMON_READ")
	List<CalSheets> getFromDay(Date day) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<CalSheets> getFromToDate(Date start, Date stop) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE")
	Integer removeById(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_DELETE")
	Integer removeBySchedule(String schedule) throws ServiceException;

	@RestMethod(permissions = "COMMON_CREATE")
	String callSepuler(Date wakeTime) throws ServiceException;
}
