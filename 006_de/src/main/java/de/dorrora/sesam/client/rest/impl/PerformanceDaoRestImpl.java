/*
 * Gives client code the PerformanceDao operations on Performance records by forwarding each one to
 * the server's "performance" REST service through the inherited call helpers. Each method passes
 * its operation name, the type to read back and its own arguments. Single results go through
 * callRestService and lists through callListRestService.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Performance;
import de.dorrora.sesam.restapi.dao.PerformanceDao;
import de.dorrora.sesam.restapi.core.filter.PerformanceFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * This class implements
 * {@link de.dorrora.sesam.restapi.dao.PerformanceDao PerfomanceDao} by using REST
 * communication with the server.
 *
 */
public class PerformanceDaoRestImpl extends AbstractDaoRestClient<Performance, Long> implements PerformanceDao {

	/**
	 * Constructor.
	 * 
	 * @param session
	 *            current REST session
	 */
	public PerformanceDaoRestImpl(RMIDataAccess parent, RestSession session) {
		super("performance", session);
	}

	@Override
	public List<Performance> getAll() throws ServiceException {
		return callListRestService("getAll", Performance.class);
	}

	@Override
	public Performance get(Long id) throws ServiceException {
		return callRestService("get", Performance.class, id);
	}

	@Override
	public Performance create(Performance entry) throws ServiceException {
		return callRestService("create", Performance.class, entry);
	}

	@Override
	public Performance update(Performance entry) throws ServiceException {
		return callRestService("update", Performance.class, entry);
	}

	@Override
	public List<Performance> filter(PerformanceFilter filter) throws ServiceException {
		// The filter object is sent as the only argument, so matching happens on the server and
		// the answer is decoded as a list of Performance.
		return callListRestService("filter", Performance.class, filter);
	}

	@Override
	public Long remove(Long id) throws ServiceException {
		// remove and deleteByEntity read back a Long rather than a Performance, so the server's
		// answer to these two calls is decoded as a number.
		return callRestService("remove", Long.class, id);
	}

	@Override
	public Performance persist(Performance entry) throws ServiceException {
		return callRestService("persist", Performance.class, entry);
	}

	@Override
	public Long deleteByEntity(Performance entity) throws ServiceException {
		return callRestService("deleteByEntity", Long.class, entity);
	}
}
