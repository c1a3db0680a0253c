/*
 * commandEvents service keyed by Long: events are listed by client id, by command name or by
 * filter, removed one at a time or per schedule, and getByTerm takes an until date and returns
 * TermCommandEventDto rows.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.restapi.core.filter.CommandEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.Date;
import java.util.List;

@RestService(name = "commandEvents")
public interface CommandEventsDao extends IGenericDao<CommandEvents, Long> {

	@RestMethod(permissions = "COMMON_READ")
	List<CommandEvents> getByClient(Long id) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<CommandEvents> getByCommand(String name) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<CommandEvents> filter(CommandEventsFilter filter) throws ServiceException;

	/**
	 * remove is redeclared to add the delete permission and the isGet flag, still returning a
	 * Long.
	 */
	@Override
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Long remove(Long id) throws ServiceException;

	/**
	 * Returns a Boolean, unlike the Long returned by single removal.
	 */
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Boolean removeBySchedule(String schedule) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<TermCommandEventDto> getByTerm(Date until) throws ServiceException;

}
