/*
 * Read-only allResults service keyed by String; count and filter take the same AllResultsFilter
 * type, and getSesamDate returns a list of dates.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.Date;
import java.util.List;

@RestService(name = "allResults")
public interface AllResultsDao extends IReadableRestService<AllResults, String> {

	/**
	 * Interface fields are implicitly public static final; the value is a comma-separated column
	 * list, and the nls suppression silences string-externalization warnings for the literal.
	 */
	@SuppressWarnings("nls")
	public static final String PK_COLUMNS = "id, mtime";

	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(AllResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<AllResults> filter(AllResultsFilter filter) throws ServiceException;

	@RestMethod(permissions = "COMMON_READ")
	List<Date> getSesamDate() throws ServiceException;
}
