/*
 * Defines the REST contract for task types: lookups by TaskTypesKey come from the generic readable
 * service interface, and filter-based search comes from the searchable one. Only find is
 * redeclared here. That redeclaration attaches OpenAPI operation and response documentation and
 * puts the COMMON_READ permission in its RestMethod annotation.
 */
package de.dorrora.sesam.restapi.v2.tasktypes;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.TaskTypesKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TaskTypesFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Published under the service name tasktypes. Every operation other than find keeps whatever
 * annotations its declaring interface gives it.
 */
@RestService(name = "tasktypes")
@Tag(name = "Task Types",
		description = "The task type service provides access to user objects. A user represents a principle who can connect to the SEP\n" +
				"sesam server and access information"
				)
public interface TaskTypesService extends
	IReadableRestService<TaskTypes, TaskTypesKey>,
	ISearchableRestService<TaskTypes, TaskTypesKey, TaskTypesFilter>{

	/**
	 * Documents the result as a JSON array of TaskTypes. Unlike the users search, the filter
	 * parameter is not marked required.
	 */
	@Override
	@Operation(
			summary = "Find task types",
			description = "Find task types by filter criteria.")
	@ApiResponses (value = {
			@ApiResponse (responseCode = "200",
					description = "List of task types.",
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = TaskTypes.class,
									type = "array", 
									format = "json",
									description = "List of task types."
								))),
			})
	@RestMethod(permissions = {
            "COMMON_READ"
    })
	List<TaskTypes> find(@Parameter(description = "Filter criteria for task types.",
			content = @Content(schema = @Schema(implementation = TaskTypesFilter.class)))
			final TaskTypesFilter filter) throws ServiceException;
}
