/*
 * Gives uncached access to RestoreResults keyed by String through the "restoreResults" service.
 * Each method forwards its arguments to the server operation of the same name and returns the
 * decoded reply. Nothing is kept locally, so repeated get or getAll calls reach the server each
 * time.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.restapi.dao.RestoreResultsDao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RestoreResultsDaoRestImpl extends AbstractDaoRestClient<RestoreResults, String> implements RestoreResultsDao {

	/**
	 * Only the service name and session reach the base class; there is no cache type or update
	 * handler, unlike the cacheable DAOs.
	 */
	public RestoreResultsDaoRestImpl(final RMIDataAccess parent, final RestSession session) {
		super("restoreResults", session);
	}

	@Override
	public List<RestoreResults> getAll() throws ServiceException {
		return callListRestService("getAll", RestoreResults.class);
	}

	@Override
	public RestoreResults get(final String id) throws ServiceException {
		return callRestService("get", RestoreResults.class, id);
	}

	@Override
	public Integer count(final RestoreResultsFilter filter) throws ServiceException {
		// The count comes from the server with the same filter object that filter uses, so the two
		// calls agree only when the server's data does not change between them.
		return callRestService("count", Integer.class, filter);
	}

	@Override
	public RestoreResults create(final RestoreResults entry) throws ServiceException {
		return callRestService("create", RestoreResults.class, entry);
	}

	@Override
	public RestoreResults update(final RestoreResults entry) throws ServiceException {
		return callRestService("update", RestoreResults.class, entry);
	}

	@Override
	public List<RestoreResults> filter(final RestoreResultsFilter filter) throws ServiceException {
		return callListRestService("filter", RestoreResults.class, filter);
	}

	@Override
	public RestoreResults persist(final RestoreResults restoreResult) throws ServiceException {
		return callRestService("persist", RestoreResults.class, restoreResult);
	}

	@Override
	public String remove(final String id) throws ServiceException {
		// A blank id is caught only when assertions are enabled. The call uses the
		// callRestServiceGet helper and returns the id the server reports.
		assert StringUtils.isNotBlank(id);
		return callRestServiceGet("remove", String.class, id);
	}

	@Override
	public String deleteByEntity(final RestoreResults entity) throws ServiceException {
		return callRestService("deleteByEntity", String.class, entity);
	}

	@Override
	public List<RestoreResults> selectByStartTime(final String startTime) throws ServiceException {
		// The start time is sent as a plain string, and its format is whatever the server accepts.
		return callListRestService("selectByStartTime", RestoreResults.class, startTime);
	}

	@Override
	public List<Date> getSesamDate() throws ServiceException {
		return callListRestService("getSesamDate", Date.class);
	}
}
