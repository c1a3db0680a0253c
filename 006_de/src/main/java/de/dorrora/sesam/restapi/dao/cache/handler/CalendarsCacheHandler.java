/*
 * Reports CalendarsDaoServer as the data access class for a String-keyed Calendars cache handler;
 * the returned class must implement IServerDao<Calendars, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.dao.IServerDao;

public class CalendarsCacheHandler extends BaseCacheHandler<String, Calendars> {
    @Override
    protected Class<? extends IServerDao<Calendars, String>> getDaoClass() {
        return CalendarsDaoServer.class;
    }
}
