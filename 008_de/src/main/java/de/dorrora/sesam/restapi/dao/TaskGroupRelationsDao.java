/*
 * Registers task-group relation records as the "taskGroupRelations" service, using only the
 * inherited generic DAO methods keyed by the composite TaskGroupRelationsKey.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.TaskGroupRelationsKey;
import de.dorrora.sesam.model.annotations.rest.RestService;

@RestService(name = "taskGroupRelations")
public interface TaskGroupRelationsDao extends IGenericDao<TaskGroupRelations, TaskGroupRelationsKey> {

}
