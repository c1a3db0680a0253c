/*
 * Client-side data access for MediapoolLocations keyed by String. Reads delegate to the inherited
 * cache helpers, and create, update and persist cache the object the server returns. Removal is
 * refused locally: remove throws OperationNotPossibleException without contacting the server.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.MediapoolLocationsDao;

import java.util.Collections;
import java.util.List;

public class MediapoolLocationsDaoRestImpl extends AbstractCacheableStringDaoRestClient<MediapoolLocations> implements MediapoolLocationsDao {

    public MediapoolLocationsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
        // Configures the base class with the "mediapoolLocations" key, the MEDIAPOOLLOCATIONS
        // diff-cache type and the update handler.
        super ("mediapoolLocations", session, MediapoolLocations.class, DiffCacheType.MEDIAPOOLLOCATIONS, handler);
    }

    @Override
    protected List<MediapoolLocations> sort(final List<MediapoolLocations> list) {
        if (list != null) {
            Collections.sort(list, MediapoolLocations.sorter());
        }
        return list;
    }

    @Override
    public List<MediapoolLocations> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public MediapoolLocations get(final String id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public MediapoolLocations create(final MediapoolLocations entry) throws ServiceException {
        // The server's returned copy, not the caller's entry, is what goes into the cache and back
        // to the caller.
        return cachePut(callRestService("create", MediapoolLocations.class, entry));
    }

    @Override
    public MediapoolLocations update(final MediapoolLocations entry) throws ServiceException {
        return cachePut(callRestService("update", MediapoolLocations.class, entry));
    }

    @Override
    public MediapoolLocations persist(final MediapoolLocations entry) throws ServiceException {
        return cachePut(callRestService("persist", MediapoolLocations.class, entry));
    }

    @Override
    public String remove(final String id) throws ServiceException {
        // Always fails with INVALID_REQUEST and the given id; no server call is made and the cache
        // is left untouched.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_REQUEST, "remove", id);
    }
}
