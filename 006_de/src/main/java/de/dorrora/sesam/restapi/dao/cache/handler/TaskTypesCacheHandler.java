package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;

/**
 * Binds the String-keyed TaskTypes cache handler to TaskTypesDaoServer as its data access class.
 */
public class TaskTypesCacheHandler extends BaseCacheHandler<String, TaskTypes> {
    @Override
    protected Class<? extends IServerDao<TaskTypes, String>> getDaoClass() {
        return TaskTypesDaoServer.class;
    }
}
