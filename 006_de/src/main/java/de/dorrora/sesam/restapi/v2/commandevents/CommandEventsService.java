/*
 * Declares the REST contract for command events, keyed by Long ids. It inherits the writable and
 * filter-search operations from the generic interfaces and adds a bulk delete that works on a
 * schedule name. The RestService and Tag annotations name the service and its documentation group,
 * and each method's OpenAPI and RestMethod annotations describe its response and the permission it
 * carries. CommandEventsServiceImpl supplies the behaviour.
 */
package de.dorrora.sesam.restapi.v2.commandevents;

import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CommandEventsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The key type is Long, so inherited operations such as get and delete take numeric ids.
 * CommandEventsFilter is the filter type the search operation accepts.
 */
@RestService(name = "commandevents")
@Tag(name = "Command Events", description = "The command event services provides access to the command event objects which are associated with a schedule\n"
		+ "and a command.")
public interface CommandEventsService extends IWritableRestService<CommandEvents, Long>,
		ISearchableRestService<CommandEvents, Long, CommandEventsFilter> {

	/**
	 * Redeclared from ISearchableRestService to attach documentation and the COMMON_READ
	 * permission. The filter argument is marked required.
	 */
	@Override
	@Operation(summary = "Find command events by schedule name", description = "Find command events by schedule name.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "List of command events matching the specified filter parameters.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = CommandEvents.class, type = "array", format = "json", description = "List of command events matching the specified filter parameters."))) })
	@RestMethod(permissions = "COMMON_READ")
	List<CommandEvents> find(
			@Parameter(description = "Filter criteria for the command event.", required = true, content = @Content(schema = @Schema(implementation = CommandEventsFilter.class))) CommandEventsFilter filter)
			throws ServiceException;

	/**
	 * Unlike the inherited single-id delete, this removes every event tied to one schedule. The
	 * schedule is addressed by its name rather than by an id, the method needs BACKUP_DELETE
	 * instead of a read permission, and it reports the outcome as a Boolean rather than the
	 * removed key.
	 */
	@Operation(summary = "Deletes command event by schedule.", description = "Deletes all command events belonging to the provided schedule name.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Boolean value if it was successful.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the deletion was successful, false otherwise."))) })
	@RestMethod(permissions = "BACKUP_DELETE")
	Boolean deleteBySchedule(
			@Parameter(description = "The unique ID whose events should be deleted.", example = "daily tasks", content = @Content(schema = @Schema(implementation = String.class))) String name)
			throws ServiceException;
}
