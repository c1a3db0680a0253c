package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;

import java.util.Date;
import java.util.List;

/**
 * DAO - Interface for restore results. For interface description look in the
 * super interface.
 * 
 */
@RestService(name = "restoreResults")
public interface RestoreResultsDao extends IGenericDao<RestoreResults, String> {

	/**
	 * Five columns form the composite primary key. Code that splits this comma-separated constant
	 * gets them in the listed order.
	 */
	public final static String PK_COLUMNS        = "restore_id,client_id,task,r_task,mtime";

	/**
	 * allowGet lets count also be called through GET. The other read methods need the default call
	 * form.
	 */
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	public Integer count(final RestoreResultsFilter filter) throws ServiceException;

	/**
	 * Returns a filtered result list
	 *
	 * @param filter
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	public List<RestoreResults> filter(RestoreResultsFilter filter) throws ServiceException;

	/**
	 * Returns a list of all {@link RestoreResults restore} that starting the
	 * given point in time
	 * 
	 * @param starttime
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<RestoreResults> selectByStartTime(String starttime) throws ServiceException;

	/**
	 * Returns a list of dates and needs COMMON_READ.
	 */
	@RestMethod(permissions = "COMMON_READ")
	public List<Date> getSesamDate() throws ServiceException;

	/**
	 * {@inheritDoc}
	 * 
	 * Map as {@link RestMethod} with permissions RESTORE_CREATE and
	 * RESTORE_UPDATE
	 */
	@Override
	@RestMethod(permissions = { "RESTORE_CREATE", "RESTORE_UPDATE" })
	public RestoreResults persist(RestoreResults o) throws ServiceException;
}
