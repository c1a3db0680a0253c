/*
 * Reports MediaPoolsDaoServer as the data access class for a String-keyed MediaPools cache
 * handler; the returned class must implement IServerDao<MediaPools, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;

public class MediaPoolsCacheHandler extends BaseCacheHandler<String, MediaPools> {
    @Override
    protected Class<? extends IServerDao<MediaPools, String>> getDaoClass() {
        return MediaPoolsDaoServer.class;
    }
}
