/*
 * Declares the REST service named "monitoring", which reads and searches AllResults records keyed
 * by String. Both declared methods take the same AllResultsFilter and need COMMON_READ: count
 * returns a number for the filter, and find returns the matching list.
 */
package de.dorrora.sesam.restapi.v2.monitoring;

import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.v2.annotations.RestMethod;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;
import de.dorrora.sesam.restapi.v2.base.ISearchableRestService;

import java.util.List;

@RestService(name = "monitoring")
public interface MonitoringService extends IReadableRestService<AllResults, String>,
		ISearchableRestService<AllResults, String, AllResultsFilter> {

	/**
	 * count is the only method here whose RestMethod annotation sets allowGet = true.
	 */
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	public int count(AllResultsFilter filter) throws ServiceException;

	@Override
	@RestMethod(permissions = "COMMON_READ")
	public List<AllResults> find(AllResultsFilter filter) throws ServiceException;
}
