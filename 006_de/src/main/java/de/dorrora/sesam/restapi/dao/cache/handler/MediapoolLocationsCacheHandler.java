/*
 * Reports MediapoolLocationsDaoServer as the data access class for the String-keyed
 * MediapoolLocations cache handler; the returned class must implement
 * IServerDao<MediapoolLocations, String> to compile.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.MediapoolLocations;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.MediapoolLocationsDaoServer;

public class MediapoolLocationsCacheHandler extends BaseCacheHandler<String, MediapoolLocations> {
    @Override
    protected Class<? extends IServerDao<MediapoolLocations, String>> getDaoClass() {
        return MediapoolLocationsDaoServer.class;
    }
}
