/*
 * Client-side data access for MediaTypes keyed by String. get, getAll and the write methods go
 * through the inherited cache helpers, caching the object the server returns and, on remove,
 * evicting the key it returns. The loader, pool and drive lookups and removeIfAlone are plain
 * server calls whose results are not cached here.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.MediaTypesDao;

import java.util.Collections;
import java.util.List;

public class MediaTypesDaoRestImpl extends AbstractCacheableStringDaoRestClient<MediaTypes> implements MediaTypesDao {

    public MediaTypesDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
        // The key passed to the base class is "MediaTypes", capitalised, together with the
        // MEDIATYPES diff-cache type and the update handler.
        super ("MediaTypes", session, MediaTypes.class, DiffCacheType.MEDIATYPES, handler);
    }

    @Override
    protected List<MediaTypes> sort(final List<MediaTypes> list) {
        if (list != null) {
            Collections.sort(list, MediaTypes.sorter());
        }
        return list;
    }

    @Override
    public List<MediaTypes> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public MediaTypes get(final String id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public MediaTypes create(final MediaTypes entry) throws ServiceException {
        return cachePut(callRestService("create", MediaTypes.class, entry));
    }

    @Override
    public MediaTypes update(final MediaTypes entry) throws ServiceException {
        return cachePut(callRestService("update", MediaTypes.class, entry));
    }

    @Override
    public MediaTypes persist(final MediaTypes entry) throws ServiceException {
        return cachePut(callRestService("persist", MediaTypes.class, entry));
    }

    @Override
    public String remove(final String id) throws ServiceException {
        return cacheRemove(callRestServiceGet("remove", String.class, id));
    }

    @Override
    public List<MediaTypes> getByLoader(final Long loaderNum) throws ServiceException {
        // A null argument short-circuits to null without a server call; results are returned
        // without being passed through sort.
        if (loaderNum == null) {
            return null;
        }
        return callListRestServiceGet("getByLoader", MediaTypes.class, loaderNum);
    }

    @Override
    public List<MediaTypes> getByMediaPool(final String mediapoolName) throws ServiceException {
        // Only null is rejected here; an empty or blank pool name is still sent to the server.
        if (mediapoolName == null) {
            return null;
        }
        return callListRestServiceGet("getByMediaPool", MediaTypes.class, mediapoolName);
    }

    @Override
    public List<MediaTypes> getByDrive(final Long drive) throws ServiceException {
        if (drive == null) {
            return null;
        }
        return callListRestServiceGet("getByDrive", MediaTypes.class, drive);
    }

    @Override
    public Boolean removeIfAlone(final String mediaTyp) throws ServiceException {
    	// Has no null check, and the cache is not updated here whatever the server returns.
    	return callRestServiceGet("removeIfAlone", Boolean.class, mediaTyp);
    }
}
