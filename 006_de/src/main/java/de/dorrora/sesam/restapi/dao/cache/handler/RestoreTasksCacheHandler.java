/*
 * Reports RestoreTasksDaoServer as the data access class for the String-keyed RestoreTasks cache
 * handler; the returned class must implement IServerDao<RestoreTasks, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.RestoreTasksDaoServer;

public class RestoreTasksCacheHandler  extends BaseCacheHandler<String, RestoreTasks> {
	@Override
    protected Class<? extends IServerDao<RestoreTasks, String>> getDaoClass() {
        return RestoreTasksDaoServer.class;
    }
}
