/*
 * Client-side data access for user schedules, keyed by the composite UserSchedsKey rather than a
 * plain id and built on the generic cacheable REST base. Reads go through the cache helpers, and
 * writes forward the entry to the named remote operation and pass the reply to cachePut. The
 * remove and deleteByEntity paths pass the key the server returns to cacheRemove. No sort override
 * is declared here, so list ordering is whatever the base class provides.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.UserScheds;
import de.dorrora.sesam.model.UserSchedsKey;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.UserSchedsDao;

import java.util.List;

public class UserSchedsDaoRestImpl extends AbstractCacheableDaoRestClient<UserScheds, UserSchedsKey> implements UserSchedsDao {

    public UserSchedsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
        super("userScheds", session, UserScheds.class, DiffCacheType.USERSCHEDS, handler);
    }

    @Override
    public List<UserScheds> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public UserScheds get(final UserSchedsKey id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public UserScheds create(final UserScheds entry) throws ServiceException {
        return cachePut(super.callRestService("create", UserScheds.class, entry));
    }

    @Override
    public UserScheds update(final UserScheds entry) throws ServiceException {
        return cachePut(super.callRestService("update", UserScheds.class, entry));
    }

    @Override
    public UserScheds persist(final UserScheds entry) throws ServiceException {
        return cachePut(super.callRestService("persist", UserScheds.class, entry));
    }

    @Override
    public UserSchedsKey remove(final UserSchedsKey id) throws ServiceException {
        return cacheRemove(callRestService("remove", UserSchedsKey.class, id));
    }

    @Override
    public UserSchedsKey deleteByEntity(final UserScheds userSched) throws ServiceException {
        // Deletes by the whole entity instead of its key; the key used for cache removal comes
        // from the server reply.
        return cacheRemove(callRestService("deleteByEntity", UserSchedsKey.class, userSched));
    }

    @Override
    public Boolean removeByName(String name) throws ServiceException {
        // Removal by name returns only a Boolean and, unlike remove and deleteByEntity, does not
        // call cacheRemove.
        return callRestServiceGet("removeByName", Boolean.class, name);
    }
}
