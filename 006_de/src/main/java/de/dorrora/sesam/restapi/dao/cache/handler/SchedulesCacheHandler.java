/*
 * Reports SchedulesDaoServer as the data access class for a String-keyed Schedules cache handler;
 * the returned class must implement IServerDao<Schedules, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;

public class SchedulesCacheHandler extends BaseCacheHandler<String, Schedules> {
    @Override
    protected Class<? extends IServerDao<Schedules, String>> getDaoClass() {
        return SchedulesDaoServer.class;
    }
}
