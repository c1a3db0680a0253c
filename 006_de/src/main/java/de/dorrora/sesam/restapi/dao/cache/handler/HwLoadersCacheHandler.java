/*
 * Reports HwLoadersDaoServer as the data access class for a Long-keyed HwLoaders cache handler;
 * the returned class must implement IServerDao<HwLoaders, Long>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class HwLoadersCacheHandler extends BaseCacheHandler<Long, HwLoaders> {
    @Override
    protected Class<? extends IServerDao<HwLoaders, Long>> getDaoClass() {
        return HwLoadersDaoServer.class;
    }
}
