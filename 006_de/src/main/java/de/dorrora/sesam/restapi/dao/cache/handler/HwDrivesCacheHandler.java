/*
 * Reports HwDrivesDaoServer as the data access class for a Long-keyed HwDrives cache handler, with
 * the return type bounded by IServerDao<HwDrives, Long>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class HwDrivesCacheHandler extends BaseCacheHandler<Long, HwDrives> {
    @Override
    protected Class<? extends IServerDao<HwDrives, Long>> getDaoClass() {
        return HwDrivesDaoServer.class;
    }
}
