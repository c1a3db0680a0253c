/*
 * Reports TaskGroupsDaoServer as the data access class for a String-keyed TaskGroups cache
 * handler; the returned class must implement IServerDao<TaskGroups, String>.
 */
package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.TaskGroupsDaoServer;

public class TaskGroupsCacheHandler extends BaseCacheHandler<String, TaskGroups> {
    @Override
    protected Class<? extends IServerDao<TaskGroups, String>> getDaoClass() {
        return TaskGroupsDaoServer.class;
    }
}
