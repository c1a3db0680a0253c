package de.dorrora.sesam.restapi.dao.cache.handler;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.restapi.dao.IServerDao;
import de.dorrora.sesam.restapi.dao.TaskTypesDaoServer;

/**
 * Binds the TaskTypesKey-keyed TaskTypes cache handler to TaskTypesDaoServer as its data access class.
 */
public class TaskTypesCacheHandler extends BaseCacheHandler<TaskTypesKey, TaskTypes> {
    @Override
    protected Class<? extends IServerDao<TaskTypes, TaskTypesKey>> getDaoClass() {
        return TaskTypesDaoServer.class;
    }
}
