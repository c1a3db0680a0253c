/*
 * Reports TasksDaoServer as the data access class for a String-keyed Tasks cache handler, with the
 * return type bounded by IServerDao<Tasks, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;

public class TasksCacheHandler  extends BaseCacheHandler<String, Tasks> {
	@Override
    protected Class<? extends IServerDao<Tasks, String>> getDaoClass() {
        return TasksDaoServer.class;
    }
}
