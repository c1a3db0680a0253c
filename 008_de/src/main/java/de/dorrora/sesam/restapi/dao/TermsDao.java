/*
 * Declares term operations as the "terms" service with Long keys. It covers a next-execution
 * listing, filtering, removal by schedule name and a next-id query.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.restapi.core.filter.TermsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

@RestService(name = "terms")
public interface TermsDao extends IGenericDao<Terms, Long> {

	@RestMethod(permissions = "COMMON_READ")
	List<Terms> getNextExec() throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Terms> filter(TermsFilter filter) throws ServiceException;

	/**
	 * Takes the same schedule-name argument as TaskEventsDao.removeBySchedule, but is gated on
	 * COMMON_DELETE instead of BACKUP_DELETE.
	 */
	@RestMethod(permissions = "COMMON_DELETE", isGet = true)
	Boolean removeBySchedule(String schedName) throws ServiceException;

	/**
	 * Returns a Long, the same type as this service's key.
	 */
	@RestMethod(permissions = "COMMON_READ", isGet = true)
	Long getNextId() throws ServiceException;
}
