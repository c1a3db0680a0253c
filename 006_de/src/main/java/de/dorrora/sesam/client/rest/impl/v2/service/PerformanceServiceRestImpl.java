/*
 * Fetches performance data from the remote performance service. getPerformance never makes a
 * request, while getPerformanceData sends a list of filters and gets a list of results back.
 */
package de.dorrora.sesam.client.rest.impl.v2.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.performance.PerformanceService;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataDto;
import de.dorrora.sesam.restapi.v2.performance.filter.PerformanceDataFilter;

import java.util.Date;
import java.util.List;

public class PerformanceServiceRestImpl extends AbstractRestClient implements PerformanceService {

	public PerformanceServiceRestImpl(RMIDataAccess parent, RestSession session){
		super("performance",session,true);
	}

	@Override
	public PerformanceDataDto getPerformance(Long driveNum, Date startDate) throws ServiceException {
		// Every call fails with OperationNotPossibleException and INVALID_REQUEST, so callers need
		// getPerformanceData.
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "getPerformance", "Deprecated API called.");
	}

	@Override
	public List<PerformanceDataDto> getPerformanceData(List<PerformanceDataFilter> filters) throws ServiceException {
		// All filters go in one request, and a true flag is passed to the list helper's overload.
		return this.callListRestService("performance", true, PerformanceDataDto.class, filters);
	}

}
