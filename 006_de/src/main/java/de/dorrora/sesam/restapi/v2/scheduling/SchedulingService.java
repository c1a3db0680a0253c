/*
 * Declares the "scheduling" REST service, read-only access to upcoming events and the tasks tied
 * to an event. Swagger annotations describe the API docs, and RestMethod sets the permission each
 * call needs.
 */
package de.dorrora.sesam.restapi.v2.scheduling;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The service name given here is the name under which the REST layer publishes these methods.
 */
@RestService(name = "scheduling")
@Tag(name = "Scheduling", description = "The scheduling service provides access to the events and related objects, associated with schedules.\n"
		+ "A schedule defines when a task of any type shall be executed automatically. In example, a schedule defines that\n"
		+ "the backup task 'My-Backup-Task' shall be executed every Thursday at 11:00 am.\n"
		+ "An event defines the kind of task to be executed for a given schedule.\n"
		+ "A schedule is an object with the properties described in the chapter \"Schedules Service\".\n"
		+ "An event is an object with the properties described in the chapter \"Events Service\".")
public interface SchedulingService extends IRestService {

	/**
	 * Needs COMMON_READ and takes no arguments; it returns a JSON array of AllEvents.
	 */
	@Operation(summary = "Get the list of all events executing next.", description = "Returns the list of all events executing next.")
	@ApiResponses(@ApiResponse(responseCode = "200", description = "List of all events executing next.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = AllEvents.class, type = "array", format = "json", description = "List of all events executing next."))))
	@RestMethod(permissions = { "COMMON_READ" })
	public List<AllEvents> nextEvents() throws ServiceException;

	/**
	 * Marked as a GET request under the alias "tasks" with COMMON_READ. The event id is a Long,
	 * documented with an example value in the parameter schema.
	 */
	@Operation(summary = "Gets list of all tasks.", description = "Get the list of all tasks being associated with the event matching the given event ID.")
	@ApiResponses(@ApiResponse(responseCode = "200", description = "List of all tasks.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Tasks.class, type = "array", format = "json", description = "List of all tasks.")))
	)
	@RestMethod(isGet = true, alias = "tasks", permissions = { "COMMON_READ" })
	public List<Tasks> getTasks(
			@Parameter(description = "The unique ID of the event.", example = "123456523145", content = @Content(
					schema = @Schema(implementation = Long.class))) Long eventId
	) throws ServiceException;
}
