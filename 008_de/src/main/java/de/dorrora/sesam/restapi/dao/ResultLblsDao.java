/*
 * Declares the REST service resultLbls over the generic DAO with the composite ResultLblsKey. It
 * adds lookups by label, saveset and migration task, plus a filter query, all tied to COMMON_READ.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.ResultLblsKey;
import de.dorrora.sesam.restapi.core.filter.ResultLblsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;

import java.util.List;

/**
 * A {@link IGenericDao} interface
 * 
 */
@RestService(name = "resultLbls")
public interface ResultLblsDao extends IGenericDao<ResultLbls, ResultLblsKey> {

	@RestMethod(permissions = "COMMON_READ")
	List<ResultLbls> getByLabel(String label) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<ResultLbls> filter(ResultLblsFilter filter) throws ServiceException;

	/**
	 * Returns every matching entry for one saveset name as a list.
	 */
	@RestMethod(permissions = "COMMON_READ")
	List<ResultLbls> getAllResultLblsBySaveset(String saveSetName) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<ResultLbls> getAllResultLblsByMigrationTask(String migrationTaskName) throws ServiceException;

	/**
	 * Takes the same saveset name as getAllResultLblsBySaveset but returns one String instead of a
	 * list.
	 */
	@RestMethod(permissions = "COMMON_READ")
	String getSplitLabelsBySaveset(String saveSetName) throws ServiceException;

}
