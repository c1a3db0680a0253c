/*
 * Declares the read-only REST service migrationResults, built on IReadableRestService with a
 * String key. It adds counting, filtering, ordered listing, date lookup, restart queries and a
 * cancel call. Every method except cancel is tied to COMMON_READ, and cancel carries
 * COMMON_EXECUTE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.restapi.dao.filter.MigrationResultsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;

import java.util.Date;
import java.util.List;

/**
 * A {@link IReadableRestService} interface
 *
 */
@RestService(name = "migrationResults")
public interface MigrationResultsDao extends IReadableRestService<MigrationResults, String> {
	
	/**
	 * Names the key columns migration_id and mtime in one comma-separated string, while the
	 * interface's key type is a single String.
	 */
	public static final String PK_COLUMNS = "migration_id, mtime";
	
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(MigrationResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<MigrationResults> getAllOrderedByMigrationId() throws ServiceException;
	
	@RestMethod(permissions = "COMMON_READ")
	List<MigrationResults> filter(MigrationResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Date> getSesamDate() throws ServiceException;

	/**
	 * Marked isGet, whereas count carries allowGet instead.
	 */
	@RestMethod(isGet = true, permissions = "COMMON_EXECUTE")
	Boolean cancel(String id) throws ServiceException;

	/**
	 * Takes a date window, after and before, plus an id string.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<MigrationResults> getRestartableMigrations(Date after, Date before, String id) throws ServiceException;
	
}
