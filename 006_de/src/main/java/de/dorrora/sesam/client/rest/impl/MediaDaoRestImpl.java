/*
 * Client-side data access for Media records over a REST session. Single-record and full-list reads
 * delegate to the inherited cache helpers. Create, update and persist send the entry to the
 * server, hand the returned object to cachePut and pass that result through fill. Removals call
 * the server first and feed the returned key to cacheRemove. Filter results are filled and then
 * sorted, while getByMediaPool builds its list locally from getAll.
 */
package de.dorrora.sesam.client.rest.impl;

import de.dorrora.sesam.client.rest.AbstractCacheableStringDaoRestClient;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.cache.CacheUpdateHandlerClient;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.dao.MediaDao;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class MediaDaoRestImpl extends AbstractCacheableStringDaoRestClient<Media> implements MediaDao {

    private final RMIDataAccess parent;

    public MediaDaoRestImpl(final RMIDataAccess parent, final RestSession session, final CacheUpdateHandlerClient handler) {
        // Configures the base class with the "media" key, the entity class, the MEDIA diff-cache
        // type and the update handler.
        super ("media", session, Media.class, DiffCacheType.MEDIA, handler);
        this.parent = parent;
    }

    @Override
    protected List<Media> sort(final List<Media> list) {
        if (list != null) {
            Collections.sort(list, Media.sorter());
        }
        return list;
    }

    @Override
    public List<Media> getAll() throws ServiceException {
        return cacheGetAll();
    }

    @Override
    public Media get(final String id) throws ServiceException {
        return cacheGet(id);
    }

    @Override
    public Media create(final Media entry) throws ServiceException {
        // The server's copy, not the caller's entry, is what gets cached, filled and returned;
        // update and persist follow the same order.
        return fill(cachePut(callRestService("create", Media.class, entry)));
    }

    @Override
    public Media update(final Media entry) throws ServiceException {
        return fill(cachePut(callRestService("update", Media.class, entry)));
    }

    @Override
    public Media persist(final Media entry) throws ServiceException {
        return fill(cachePut(callRestService("persist", Media.class, entry)));
    }

    @Override
    public String remove(final String name) throws ServiceException {
        return cacheRemove(callRestService("remove", String.class, name));
    }

    @Override
    public String forceRemove(final String name, final Boolean initialize) throws ServiceException {
        // Unlike remove, the initialize flag travels with the name; the key the server returns,
        // not the argument, is evicted.
        return cacheRemove(callRestService("forceRemove", String.class, name, initialize));
    }

    @Override
    public Boolean removeMetaData(String name, Long driveNum, Boolean initialize) throws ServiceException {
        // No cache step follows, so cached Media entries are left as they are.
        return callRestService("removeMetaData", Boolean.class, name, driveNum, initialize);
    }

    @Override
    public List<Media> filter(final MediaFilter filter) throws ServiceException {
        // fill runs before sort, so the comparator sees the filled objects.
        return sort(fill(callListRestService("filter", Media.class, filter)));
    }

    @Override
    public Boolean resetLoaderAndSlot(final Long loaderNum, final Long slot) throws ServiceException {
        return callRestService("resetLoaderAndSlot", Boolean.class, loaderNum, slot);
    }

    @Override
    public Long initialize(MediaDto mediaDto) throws ServiceException {
        return callRestService("initialize", Long.class, mediaDto);
    }

    public List<Media> getByMediaPool(final String pool) throws ServiceException {
        // A null, empty or whitespace-only pool name yields null rather than an empty list, and no
        // lookup happens.
        if(StringUtils.isBlank(pool)) {
            return null;
        }
        // Keeps media whose pool name equals the argument exactly and whose lock state is not
        // DEPRECATED; media with a null lock state are kept. For pool "P1", media in "P1" locked
        // DEPRECATED are dropped, and media in "p1" never match.
        List<Media> medien = getAll().stream().filter(m -> pool.equals(m.getPoolName()) && !MediaLockType.DEPRECATED.equals(m.getLocked())).collect(Collectors.toList());
        medien.sort(Media.sorter());
        return medien;
    }
}
