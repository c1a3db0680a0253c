/*
 * Declares the REST service restoreResults over the generic DAO with String keys. It adds
 * counting, filtering, start-time and date lookups, persist and cancel. It mirrors
 * MigrationResultsDao but extends IGenericDao and re-declares persist.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.restapi.dao.filter.RestoreResultsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;

import java.util.Date;
import java.util.List;

/**
 * A {@link IGenericDao} interface
 * 
 */

@RestService(name = "restoreResults")
public interface RestoreResultsDao extends IGenericDao<RestoreResults, String> {
	
	/**
	 * Names the key columns restore_id and mtime in one comma-separated string, while the key type
	 * is a single String.
	 */
	public static final String PK_COLUMNS = "restore_id, mtime";

	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(RestoreResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<RestoreResults> filter(RestoreResultsFilter filter) throws ServiceException;

	/**
	 * Takes the start time as a String key rather than a Date.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<RestoreResults> selectByStartTime(String key) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Date> getSesamDate() throws ServiceException;

	@Override
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	RestoreResults persist(RestoreResults obj) throws ServiceException;

	/**
	 * Marked isGet and tied to COMMON_EXECUTE; apart from persist, it is the only method here not
	 * tied to COMMON_READ.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_EXECUTE")
	Boolean cancel(String loginLogoff) throws ServiceException;

}
