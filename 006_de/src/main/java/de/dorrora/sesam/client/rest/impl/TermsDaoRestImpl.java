/*
 * Client-side data access for schedule terms keyed by Long ids, built on the inherited cache and
 * REST helpers. Reads come from the cache helpers, and create, update and persist send the entry
 * to the named remote operation and pass the reply to cachePut. filter, getNextExec,
 * removeBySchedule and getNextId return the server's answer directly without touching the cache
 * here.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TermsFilter;
import de.dorrora.sesam.restapi.dao.TermsDao;

import java.util.Collections;
import java.util.List;

public class TermsDaoRestImpl extends AbstractCacheableLongDaoRestClient<Terms> implements TermsDao {

    public TermsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
        super("terms", session, Terms.class, DiffCacheType.TERMS, handler);
    }

    @Override
    protected List<Terms> sort(List<Terms> list) {
        // Only null is guarded; an empty list is sorted as a no-op, and the same list is returned.
        if (list!=null) Collections.sort(list, Terms.sorter());
        return list;
    }

    @Override
    public List<Terms> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public Terms get(Long id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public Terms create(Terms entry) throws ServiceException {
        return cachePut(super.callRestService("create", Terms.class, entry));
    }

    @Override
    public Terms update(Terms entry) throws ServiceException {
        return cachePut(super.callRestService("update", Terms.class, entry));
    }

    @Override
    public Terms persist(Terms entry) throws ServiceException {
        return cachePut(super.callRestService("persist", Terms.class, entry));
    }

    @Override
    public List<Terms> filter(final TermsFilter filter) throws ServiceException {
        return callListRestService("filter", Terms.class, filter);
    }

    @Override
    public Long remove(Long id) throws ServiceException {
        // The id the server returns from remove, not the argument, is passed to cacheRemove.
        return cacheRemove(callRestServiceGet("remove", Long.class, id));
    }

    @Override
    public List<Terms> getNextExec() throws ServiceException {
        return callListRestService("getNextExec", Terms.class);
    }

    @Override
    public Boolean removeBySchedule(String name) throws ServiceException {
        // Terms removed by schedule name are not removed from the cache by this method.
        return callRestServiceGet("removeBySchedule", Boolean.class, name);
    }

    @Override
    public Long getNextId() throws ServiceException {
        // Takes no argument; the next id comes from the server rather than from cached entries.
        return callRestServiceGet("getNextId", Long.class);
    }
}
