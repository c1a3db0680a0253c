/*
 * Reports MediaDaoServer as the data access class for a String-keyed Media cache handler, with the
 * return type bounded by IServerDao<Media, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;

public class MediaCacheHandler extends BaseCacheHandler<String, Media> {
    @Override
    protected Class<? extends IServerDao<Media, String>> getDaoClass() {
        return MediaDaoServer.class;
    }
}
