/*
 * Client-side data access for MediaEvents records keyed by Long. Reads delegate to the inherited
 * cache helpers. Create, update and persist send the entry to the server and cache the object it
 * returns, and remove evicts the key the server returns. Unlike the Media client, no call here is
 * followed by a fill step.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableLongDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.MediaEventsDao;

import java.util.Collections;
import java.util.List;

public class MediaEventsDaoRestImpl extends AbstractCacheableLongDaoRestClient<MediaEvents> implements MediaEventsDao {

    private final RMIDataAccess parent;

    public MediaEventsDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
        // Configures the base class with the "mediaEvents" key, the MEDIAEVENTS diff-cache type
        // and the update handler.
        super ("mediaEvents", session, MediaEvents.class, DiffCacheType.MEDIAEVENTS, handler);
        this.parent = parent;
    }

    @Override
    protected List<MediaEvents> sort(final List<MediaEvents> list) {
        if (list != null) {
            Collections.sort(list, MediaEvents.sorter());
        }
        return list;
    }

    @Override
    public List<MediaEvents> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public MediaEvents get(final Long id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public MediaEvents create(final MediaEvents entry) throws ServiceException {
        return cachePut(callRestService("create", MediaEvents.class, entry));
    }

    @Override
    public MediaEvents update(final MediaEvents entry) throws ServiceException {
        return cachePut(callRestService("update", MediaEvents.class, entry));
    }

    @Override
    public MediaEvents persist(final MediaEvents entry) throws ServiceException {
        return cachePut(callRestService("persist", MediaEvents.class, entry));
    }

    @Override
    public Long remove(final Long id) throws ServiceException {
        // Goes through callRestServiceGet rather than callRestService, and evicts the Long the
        // server returns rather than the argument.
        return cacheRemove(callRestServiceGet("remove", Long.class, id));
    }

}
