/*
 * Registers task types as the "taskTypes" service, inheriting all of its methods from
 * IReadableRestService with String keys and adding none.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.restapi.v2.annotations.RestService;
import de.dorrora.sesam.restapi.v2.base.IReadableRestService;

@RestService(name = "taskTypes")
public interface TaskTypesDao extends IReadableRestService<TaskTypes, String> {

}
