/*
 * Declares the REST contract for backup events. It binds the generic writable and searchable
 * service contracts to TaskEvents, with Long keys and a TaskEventsFilter. It adds two calls:
 * deleting every event of one schedule, and listing the objects an event depends on. Swagger
 * annotations document each operation and its 200 response for the OpenAPI description. RestMethod
 * attaches the permission name, alias and request flags per method.
 */
package de.dorrora.sesam.restapi.v2.backupevents;

import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.TaskEventsFilter;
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
 * The Tag groups all operations of this interface under one heading in the generated API
 * documentation, and RestService names the service backupevents.
 */
@Tag(name = "Backup Events", description = """
		The backup event services provides access to the backup event objects, which are associated with a schedule and
		a backup task or backup group.""")
@RestService(name = "backupevents")
public interface BackupEventsService
		extends IWritableRestService<TaskEvents, Long>, ISearchableRestService<TaskEvents, Long, TaskEventsFilter> {

	/**
	 * find is redeclared only to attach documentation and the COMMON_READ permission to the
	 * inherited search method; the filter is required and the result is a JSON array of events.
	 */
	@Override
	@Operation(summary = "Find backup events by filter", description = "Retrieves a list of backup events matching the specified filter criteria")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup events retrieved successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "array", format = "json", implementation = TaskEvents.class, description = "List of backup events matching the filter criteria"))) })
	@RestMethod(permissions = "COMMON_READ")
	List<TaskEvents> find(
			@Parameter(description = "Filter criteria for backup events", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = TaskEventsFilter.class))) TaskEventsFilter filter)
			throws ServiceException;

	/**
	 * Takes a schedule name rather than an event id, so one call can remove several events; the
	 * Boolean reports the outcome as the response schema documents it.
	 */
	@Operation(summary = "Delete backup events by schedule name", description = "Deletes all backup events associated with the specified schedule")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup events deleted successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "boolean", format = "boolean", implementation = Boolean.class, description = "True if events were deleted successfully, false otherwise"))) })
	@RestMethod(permissions = "BACKUP_DELETE")
	Boolean deleteBySchedule(
			@Parameter(description = "Name of the schedule to delete events for", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String scheduleName)
			throws ServiceException;

	/**
	 * The id is the Long key of the event; alias dependencies and isGet are the RestMethod
	 * settings for exposing it, and it needs COMMON_EXECUTE rather than a read permission.
	 */
	@Operation(summary = "Get dependencies for a backup event", description = "Retrieves a list of objects that depend on the specified backup event")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Dependencies retrieved successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "array", format = "json", implementation = DependenciesDto.class, description = "List of dependencies for the specified backup event"))) })
	@RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
	List<DependenciesDto> getDependencies(
			@Parameter(description = "ID of the backup event to get dependencies for", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = Long.class))) Long id)
			throws ServiceException;

}
