/*
 * Read-only REST client for MediaResults keyed by String, with no cache layer. Reads, count,
 * filter and getSesamDate call the server each time. Each write or delete method throws
 * OperationNotPossibleException with INVALID_REQUEST, the operation name and an identifier of the
 * entity.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.dao.MediaResultsDao;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MediaResultsDaoRestImpl extends AbstractDaoRestClient<MediaResults, String> implements MediaResultsDao {

    public MediaResultsDaoRestImpl(final RMIDataAccess parent, final RestSession session) {
        // Only the "mediaResults" key and the session reach the base class; no cache type or
        // update handler is configured.
        super("mediaResults", session);
    }

    @Override
    public List<MediaResults> getAll() throws ServiceException {
        return callListRestService("getAll", MediaResults.class);
    }

    @Override
    public MediaResults get(final String id) throws ServiceException {
        return callRestService("get", MediaResults.class, id);
    }

    @Override
    public Integer count(final MediaResultsFilter filter) throws ServiceException {
        // Counting is done by a separate server call rather than by fetching the filter list and
        // taking its size.
        return callRestService("count", Integer.class, filter);
    }

    @Override
    public MediaResults create(final MediaResults entry) throws ServiceException {
        // The assert runs only with assertions enabled; otherwise a null entry fails with a
        // NullPointerException from getName instead of OperationNotPossibleException, and update
        // and persist behave the same.
        assert(entry != null);
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "create", entry.getName());
    }

    @Override
    public MediaResults update(final MediaResults entry) throws ServiceException {
        assert(entry != null);
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "update", entry.getName());
    }

    @Override
    public MediaResults persist(final MediaResults entry) throws ServiceException {
        assert(entry != null);
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "persist", entry.getName());
    }

    @Override
    public String remove(final String id) throws ServiceException {
        assert(StringUtils.isNotBlank(id));
        // Every call fails regardless of the id; the assertion only rejects blank ids earlier when
        // assertions are enabled.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
    }

    @Override
    public String deleteByEntity(final MediaResults entity) throws ServiceException {
        assert(entity != null);
        // The exception names the operation "removeByObject" and carries the entity's primary key
        // rather than its name.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "removeByObject", entity.getPK());
    }

    @Override
    public List<MediaResults> filter(final MediaResultsFilter filter) throws ServiceException {
        return callListRestService("filter", MediaResults.class, filter);
    }

    @Override
    public List<Date> getSesamDate() throws ServiceException {
        // Returns the server's list of Date values as is.
        return callListRestService("getSesamDate", Date.class);
    }
}
