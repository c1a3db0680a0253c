/*
 * Client-side data access for users' allowed-host entries, keyed by Long ids and built on the
 * inherited cache and REST helpers. getAll and get read through the cache, and create, update and
 * persist forward the entry to the matching remote operation and pass the reply to cachePut.
 * remove forwards the id and passes the id the server returns to cacheRemove.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.UserAllowedHosts;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.UserAllowedHostsDao;

import java.util.Collections;
import java.util.List;

public class UserAllowedHostsDaoRestImpl extends AbstractCacheableLongDaoRestClient<UserAllowedHosts> implements UserAllowedHostsDao {

    public UserAllowedHostsDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
        super("userAllowedHosts", session, UserAllowedHosts.class, DiffCacheType.USERALLOWEDHOSTS, handler);
    }

    @Override
    protected List<UserAllowedHosts> sort(List<UserAllowedHosts> list) {
        // Sorts in place with UserAllowedHosts.sorter and returns the same list; a null list is
        // returned as null.
        if (list!=null) Collections.sort(list, UserAllowedHosts.sorter());
        return list;
    }

    @Override
    public List<UserAllowedHosts> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public UserAllowedHosts get(Long id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public UserAllowedHosts create(UserAllowedHosts entry) throws ServiceException {
        return cachePut(super.callRestService("create", UserAllowedHosts.class, entry));
    }

    @Override
    public UserAllowedHosts update(UserAllowedHosts entry) throws ServiceException {
        return cachePut(super.callRestService("update", UserAllowedHosts.class, entry));
    }

    @Override
    public UserAllowedHosts persist(UserAllowedHosts entry) throws ServiceException {
        return cachePut(super.callRestService("persist", UserAllowedHosts.class, entry));
    }

    @Override
    public Long remove(Long id) throws ServiceException {
        // The cache entry removed is the id the server returns, not the argument.
        return cacheRemove(callRestService("remove", Long.class, id));
    }
}
