package de.dorrora.sesam.restapi.v2.restoreevents;

import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.RestoreEventsFilter;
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
 * Declares the REST contract for restore events under the service name "restoreevents". It covers
 * ID resolution, filtered search, create, update, several kinds of delete and a dependency lookup.
 * It joins the generic writable and searchable service interfaces, typed with RestoreEvents, Long
 * ids and RestoreEventsFilter. Each method carries its required permission through RestMethod and
 * its OpenAPI description through the Swagger annotations, and every method may throw
 * ServiceException.
 */
@RestService(name = "restoreevents")
@Tag(name = "Restore Events" , description = "The restore event services provides access to the restore event objects, which are associated with a schedule and\n"
		+ "a restore task")
public interface RestoreEventsService extends IWritableRestService<RestoreEvents, Long>,
		ISearchableRestService<RestoreEvents, Long, RestoreEventsFilter> {

	/**
	 * Reads need only COMMON_READ. The parameter is a String so that one value can carry a numeric
	 * ID, a name or a reference ID, and the documented result may be null when nothing matches.
	 */
	@RestMethod(permissions = "COMMON_READ")
	@Operation(summary = "Resolves a given restore event ID.", description = "Resolves a given restore event ID, name or reference ID to an ID. "
			+ "If the ID, name or reference ID cannot be resolved to an existing restore event, 'null' is returned.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The resolved ID.",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = Long.class,
							type = "integer",
							format = "int64",
							description = "The resolved ID."))
					})
	})
	Long resolveEventToId(
			@Parameter(description = "The ID, name or reference ID of the restore event.",
					example = "123254",
					content = @Content(schema = @Schema(implementation = String.class)))
			String idNameOrReference)
			throws ServiceException;

	/**
	 * Overrides the search method of ISearchableRestService, and its response is documented as an
	 * array of RestoreEvents.
	 */
	@Override
	@RestMethod(permissions = "COMMON_READ")
	@Operation(summary = "Find restore events by filter", description = "Retrieves a list of restore events matching the specified filter criteria")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Restore events retrieved successfully",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = RestoreEvents.class,
							type = "array",
							format = "json",
							description = "List of restore events matching the filter criteria"))
					})
	})
	List<RestoreEvents> find(
			@Parameter(description = "Filter criteria for restore events",
					content = @Content(schema = @Schema(implementation = RestoreEventsFilter.class)))
			RestoreEventsFilter filter)
			throws ServiceException;

	/**
	 * Create, update and delete are each gated by their own RESTORE_* permission, so granting one
	 * does not grant the others.
	 */
	@Override
	@RestMethod(permissions = "RESTORE_CREATE")
	@Operation(summary = "Create restore event.", description = "Create a new restore event.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The newly created restore event.",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = RestoreEvents.class,
							type = "object",
							format = "json",
							description = "The newly created restore event."))
					})
	})
	RestoreEvents create(
			@Parameter(description = "The restore event to create.",
					content = @Content(schema = @Schema(implementation = RestoreEvents.class)))
			RestoreEvents restoreEvent)
			throws ServiceException;

	/**
	 * Overrides the writable interface, and the 200 response documents the updated object rather
	 * than its ID.
	 */
	@Override
	@RestMethod(permissions = "RESTORE_UPDATE")
	@Operation(summary = "Update restore event.", description = "Update an existing restore event.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The updated restore event.",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = RestoreEvents.class,
							type = "object",
							format = "json",
							description = "The updated restore event."))
					})
	})
	RestoreEvents update(
			@Parameter(description = "The restore event to update.",
					content = @Content(schema = @Schema(implementation = RestoreEvents.class)))
			RestoreEvents restoreEvent)
			throws ServiceException;

	/**
	 * Deletes by numeric ID, and the documented result is the ID of the deleted event.
	 */
	@Override
	@RestMethod(permissions = "RESTORE_DELETE")
	@Operation(summary = "Deletes a restore event.", description = "Deletes a restore event by ID.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The ID of the deleted restore event.",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = Long.class,
							type = "integer",
							format = "int64",
							description = "The ID of the deleted restore event."))
					})
	})
	Long delete(
			@Parameter(description = "The ID of the restore event.",
					example = "123254",
					content = @Content(schema = @Schema(implementation = Long.class)))
			Long id)
			throws ServiceException;

	/**
	 * Deletes by passing the whole entity, and like delete it is documented as returning the
	 * deleted ID.
	 */
	@Override
	@RestMethod(permissions = "RESTORE_DELETE")
	@Operation(summary = "Deletes a restore event.", description = "Deletes a restore event by entity.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The ID of the deleted restore event.",
					content = {
							@Content(mediaType = "application/json",
									schema = @Schema(implementation = Long.class,
											type = "integer",
											format = "int64",
											description = "The ID of the deleted restore event."))
					})
	})
	Long deleteByEntity(
			@Parameter(description = "The restore event to delete.",
					content = @Content(schema = @Schema(implementation = RestoreEvents.class)))
			RestoreEvents restoreEvent)
			throws ServiceException;

	/**
	 * This method is not an override; it targets every event of one schedule, selected by schedule
	 * name, and reports a Boolean instead of an ID.
	 */
	@RestMethod(permissions = "RESTORE_DELETE")
	@Operation(summary = "Deletes restore events by schedule name.", description = "Deletes all restore events associated with the specified schedule.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Boolean value if it was successful.",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = Boolean.class,
							type = "boolean",
							format = "boolean",
							description = "True if events were deleted successfully, false otherwise."))
					})
	})
	Boolean deleteBySchedule(
			@Parameter(description = "The name of the schedule.",
					example = "Weekly",
					content = @Content(schema = @Schema(implementation = String.class)))
			String scheduleName)
			throws ServiceException;

	/**
	 * Among the delete methods here, only this one sets isDelete = true. It takes a String so that
	 * either an ID or a name can be passed.
	 */
	@Override
	@RestMethod(permissions = "RESTORE_DELETE", isDelete = true)
	@Operation(summary = "Deletes restore events.", description = "Deletes all restore events associated with the ID or name.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The deleted ID of the restore event.",
					content = {
							@Content(mediaType = "application/json",
							schema = @Schema(implementation = Long.class,
							type = "integer",
							format = "int64",
							description = "The deleted ID of the restore event."))
					})
	})
	Long deleteByNameOrId(
			@Parameter(description = "The ID or name of the restore event.",
					example = "123254",
					content = @Content(schema = @Schema(implementation = String.class)))
			String nameOrId)
			throws ServiceException;

	/**
	 * This is the only method here gated by COMMON_EXECUTE, and it is exposed under the alias
	 * "dependencies" with isGet = true. The documented result lists the related restore event,
	 * media pool, schedule and restore task.
	 */
	@Operation(summary = "Dependencies of the restore event.", description = "Returns the dependencies of the restore event. "
			+ "The returned types are: RestoreEvent, MediaPool, Schedule and RestoreTask" + "\n")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "List of the restore event dependencies.",
					content = {
							@Content(mediaType = "application/json",
					schema = @Schema(implementation = DependenciesDto.class,
					type = "array",
					format = "json",
					description = "List of the restore event dependencies."))
					})
	})
	@RestMethod(alias = "dependencies", permissions = { "COMMON_EXECUTE" }, isGet = true)
	List<DependenciesDto> getDependencies(
			@Parameter(description = "The ID of the restore event.",
					example = "123254",
					content = @Content(schema = @Schema(implementation = Long.class)))
			Long id)
			throws ServiceException;

}
