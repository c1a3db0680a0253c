/*
 * Uncached DAO for MigrationResults keyed by String over the "migrationResults" REST service.
 * Every read, count and filter is a direct service call whose result goes straight back to the
 * caller, with no copy kept by this class. The write operations (create, update, persist, remove,
 * deleteByEntity) each throw OperationNotPossibleException with INVALID_REQUEST without reaching
 * the server, so results can only be read through this DAO.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.dao.MigrationResultsDao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MigrationResultsDaoRestImpl extends AbstractDaoRestClient<MigrationResults, String> implements MigrationResultsDao {

	public MigrationResultsDaoRestImpl(final RMIDataAccess parent, final RestSession session) {
		// Unlike the cacheable DAOs, only the service name and session reach the superclass, with
		// no entity class, cache type or handler.
		super("migrationResults",session);
	}

	@Override
	public List<MigrationResults> getAll() throws ServiceException {
		return callListRestService("getAll", MigrationResults.class);
	}

	@Override
	public MigrationResults get(final String id) throws ServiceException {
		return callRestService("get", MigrationResults.class, id);
	}

	@Override
	public Integer count(final MigrationResultsFilter filter) throws ServiceException {
		return callRestService("count", Integer.class, filter);
	}

	@Override
	public MigrationResults create(final MigrationResults entry) throws ServiceException {
		// With assertions off, a null entry fails on entry.getName() with a NullPointerException
		// before the intended exception is built.
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "create", entry.getName());//$NON-NLS-1$
	}

	@Override
	public MigrationResults update(final MigrationResults entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "update", entry.getName());//$NON-NLS-1$
	}

	@Override
	public MigrationResults persist(final MigrationResults entry) throws ServiceException {
		assert entry != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "persist", entry.getName());//$NON-NLS-1$
	}

	@Override
	public String remove(final String id) throws ServiceException {
		// The id is checked only when assertions are enabled; the call throws either way.
		assert StringUtils.isNotBlank(id);
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);//$NON-NLS-1$
	}

	@Override
	public String deleteByEntity(final MigrationResults entity) throws ServiceException {
		assert entity != null;
		throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "removeByObject", entity.getPK());//$NON-NLS-1$
	}

	@Override
	public List<MigrationResults> filter(final MigrationResultsFilter filter) throws ServiceException {
		return callListRestService("filter", MigrationResults.class, filter);
	}

	@Override
	public List<MigrationResults> getRestartableMigrations(final Date from, final Date to, final String client) throws ServiceException {
		// from, to and client are forwarded unchanged in this order, so any range or null handling
		// is left to the server.
		return callListRestService("getRestartableMigrations", MigrationResults.class, from, to, client);
	}

	@Override
	public List<MigrationResults> getAllOrderedByMigrationId() throws ServiceException {
		return callListRestService("getAllOrderedByMigrationId", MigrationResults.class);
	}

	@Override
	public List<Date> getSesamDate() throws ServiceException {
		// Returns the list of dates as the server delivers it, with no sorting or filtering here.
		return callListRestService("getSesamDate", Date.class);
	}

}
