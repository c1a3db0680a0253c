/*
 * Read-only client for the "allResults" REST service, keyed by String ids and without a cache. The
 * reads, count, filter and getSesamDate forward their arguments to the service. Create, update,
 * persist, remove and deleteByEntity never reach the server. Instead they throw
 * OperationNotPossibleException with INVALID_REQUEST, using the display label or the id to
 * identify the rejected item.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException.ONPMessage;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.AllResultsDao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AllResultsDaoRestImpl extends AbstractDaoRestClient<AllResults, String> implements AllResultsDao {

	public AllResultsDaoRestImpl(RMIDataAccess parent, RestSession session) {
		super("allResults", session);
	}

	@Override public List<AllResults> getAll() throws ServiceException {
		return callListRestService("getAll", AllResults.class);
	}

	@Override public AllResults get(String id) throws ServiceException {
		return callRestService("get", AllResults.class, id);
	}

	/**
	 * Asks the server for a count under an AllResultsFilter, the same filter type that filter()
	 * accepts, and returns the number as delivered.
	 */
	@Override public Integer count(AllResultsFilter filter) throws ServiceException {
		return callRestService("count", Integer.class, filter);
	}

	@Override public AllResults create(AllResults entry) throws ServiceException {
		assert(entry != null);
		// The item is identified by getDisplayLabel() rather than by its id, so a null entry with
		// assertions off fails on that call.
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "create", entry.getDisplayLabel());
	}

	@Override public AllResults update(AllResults entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "update", entry.getDisplayLabel());
	}

	@Override public AllResults persist(AllResults entry) throws ServiceException {
		assert(entry != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "persist", entry.getDisplayLabel());
	}

	@Override public List<AllResults> filter(AllResultsFilter filter) throws ServiceException {
		return callListRestService("filter", AllResults.class, filter);
	}

	@Override public String remove(String id) throws ServiceException {
		// With assertions enabled, a null, empty or whitespace-only id fails here. With assertions
		// disabled, the id goes straight into the OperationNotPossibleException.
		assert(StringUtils.isNotBlank(id));
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "remove", id);
	}

	@Override public String deleteByEntity(AllResults entity) throws ServiceException {
		assert(entity != null);
		throw new OperationNotPossibleException(ONPMessage.INVALID_REQUEST, "removeByObject", entity.getId());
	}

	/**
	 * Fetches a list of Date values from the server, with no arguments, and returns it as
	 * delivered.
	 */
	@Override public List<Date> getSesamDate() throws ServiceException {
		return callListRestService("getSesamDate", Date.class);
	}
}
