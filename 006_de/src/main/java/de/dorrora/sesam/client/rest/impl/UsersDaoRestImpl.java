/*
 * Client-side data access for users keyed by Long ids, built on the inherited cache and REST
 * helpers. Single and bulk reads go through the cache, and writes send the entry to the matching
 * remote operation and pass the reply to cachePut. getByGroup also passes the server's list
 * through cachePut, while filter returns the server's list directly. getByName searches the list
 * from getAll in memory.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.dao.UsersDao;

import java.util.Collections;
import java.util.List;

public class UsersDaoRestImpl extends AbstractCacheableLongDaoRestClient<Users> implements UsersDao {

    public UsersDaoRestImpl(RMIDataAccess parent, RestSession session, CacheUpdateHandlerClient handler) {
        super("users", session, Users.class, DiffCacheType.USERS, handler);
    }

    @Override
    protected List<Users> sort(List<Users> list) {
        // Sorts in place with Users.sorter and returns the same list; null is returned unchanged.
        if (list!=null) Collections.sort(list, Users.sorter());
        return list;
    }

    @Override
    public List<Users> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public Users get(Long id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public Users create(Users entry) throws ServiceException {
        return cachePut(super.callRestService("create", Users.class, entry));
    }

    @Override
    public Users update(Users entry) throws ServiceException {
        return cachePut(super.callRestService("update", Users.class, entry));
    }

    @Override
    public Long remove(Long id) throws ServiceException {
        return cacheRemove(callRestService("remove", Long.class, id));
    }

    @Override
    public List<Users> filter(final UsersFilter filter) throws ServiceException {
        return callListRestService("filter", Users.class, filter);
    }

    @Override
    public Users persist(Users user) throws ServiceException {
        return cachePut(super.callRestService("persist", Users.class, user));
    }

    @Override
    public List<Users> getByGroup(Long groupId) throws ServiceException {
        // The group's users are fetched through callListRestServiceGet, and the whole list goes
        // through cachePut before being returned.
        return cachePut(super.callListRestServiceGet("getByGroup", Users.class, groupId));
    }

    @Override
    public Users getByName(String name) throws ServiceException {
        if (name==null) return null;
        // Scans getAll in order and returns the first user whose name or display label equals the
        // argument, compared case-sensitively. No match yields null, as does a null name.
        for (Users user : getAll()) {
            if (name.equals(user.getName()) || name.equals(user.getDisplayLabel())) return user;
        }
        return null;
    }
}
