/*
 * Declares the read-only REST contract for migration results, published as the service
 * "migrationResults" and keyed by String; each method here needs COMMON_READ permission, and
 * results can be counted, listed in migration-id order, filtered or queried for restartable runs.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.Date;
import java.util.List;

/**
 * DAO - Interface for migration results. For interface description look in the
 * super interface.
 * 
 * 
 */
@RestService(name = "migrationResults")
public interface MigrationResultsDao extends IReadableRestService<MigrationResults, String> {

	/**
	 * Seven comma-separated column names in a fixed order; as an interface field it is implicitly
	 * public, static and final, so the explicit modifiers change nothing.
	 */
	public final static String PK_COLUMNS        = "migration_id,client_id,source_pool,target_pool,task,migration_task,mtime";

	/**
	 * Among these methods only count sets allowGet = true; the others leave it unset.
	 */
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	public Integer count(final MigrationResultsFilter filter) throws ServiceException;
	
	@RestMethod(permissions = "COMMON_READ")
	public List<MigrationResults> getAllOrderedByMigrationId() throws ServiceException;

	/**
	 * Returns a filtered result list
	 *
	 * @param filter
	 * @return
	 * @throws ServiceException
	 */
	@RestMethod(permissions = "COMMON_READ")
	public List<MigrationResults> filter(MigrationResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	public List<Date> getSesamDate() throws ServiceException;

	/**
	 * Takes a date range plus a reason string, matching the parameters of
	 * ResultsDao.getRestartable.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<MigrationResults> getRestartableMigrations(Date startDate, Date endDate, String reason) throws ServiceException;
}
