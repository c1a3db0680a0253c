/*
 * Read-only REST contract for task types keyed by the composite TaskTypesKey, adding a filter
 * query that needs only COMMON_READ.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskTypesFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;

import java.util.List;

/**
 * Extends only the readable service interface, so this REST contract offers no create, update or
 * remove for task types.
 */
@RestService(name = "taskTypes")
public interface TaskTypesDao extends IReadableRestService<TaskTypes, TaskTypesKey> {

    /**
     * Filter task type entities based on the task type specific fields.
     * 
     * @param filter
     */
    @RestMethod(permissions = "COMMON_READ")
    List<TaskTypes> filter(final TaskTypesFilter filter) throws ServiceException;

}
