/*
 * Reports MigrationTasksDaoServer as the data access class for the String-keyed MigrationTasks
 * cache handler; the returned class must implement IServerDao<MigrationTasks, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.MigrationTasksDaoServer;

public class MigrationTasksCacheHandler  extends BaseCacheHandler<String, MigrationTasks> {
	@Override
    protected Class<? extends IServerDao<MigrationTasks, String>> getDaoClass() {
        return MigrationTasksDaoServer.class;
    }
}
