/*
 * Declares the REST contract for migration events, which link a schedule to a migration task. It
 * combines the inherited writable and searchable operations with event-specific ones: deleting by
 * schedule, creating and starting an event, deleting by name or id, and listing dependencies. Each
 * method carries a @RestMethod permission set and OpenAPI metadata describing its response body.
 * Read operations need COMMON_READ, changes need ADMIN_CREATE, ADMIN_UPDATE or ADMIN_DELETE, and
 * starting needs ADMIN_EXECUTE. The dependency lookup is exposed under the alias "dependencies"
 * with COMMON_EXECUTE.
 */
package de.dorrora.sesam.restapi.v2.migrationevents;

import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.MigrateDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.MigrationEventsFilter;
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
 * Registered under the service name "migrationevents", which is also the type name the
 * implementation passes to ObjectNotFoundException. The entity type is MigrationEvents, its
 * primary key is a Long, and searches take a MigrationEventsFilter.
 */
@RestService(name = "migrationevents")
@Tag (name ="Migration Events", description = "The migration event services provides access to the migration event objects, which are associated with a schedule\nand a migration task.")
public interface MigrationEventsService extends IWritableRestService<MigrationEvents, Long>, ISearchableRestService<MigrationEvents, Long, MigrationEventsFilter>  {

	// Overrides the searchable find so it can carry its own permission and response schema. The
	// response is documented as a JSON array of events, so a filter that matches nothing is
	// documented as an empty array.
	@Operation(summary = "Search for migration event.", description = "Finds migration events matching the specified filter criteria.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The matching migration events.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "array", description = "The matching migration events.", implementation = MigrationEvents.class, format = "json")
									)
					})
	})
	@RestMethod (permissions={"COMMON_READ"})
	@Override
	public List<MigrationEvents> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = MigrationEventsFilter.class))) MigrationEventsFilter filter) throws ServiceException;

	// Creation is limited to ADMIN_CREATE. The response body is the event as returned after
	// creation, not the request object.
	@Operation(summary = "Creates a migration event.", description = "Creates a new migration event.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The new migration event.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "object", description = "The new migration event.", implementation = MigrationEvents.class, format = "json")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_CREATE"})
	@Override
	public MigrationEvents create(@Parameter(description = "The migration event to create.", content = @Content(schema = @Schema(implementation = MigrationEvents.class))) MigrationEvents entity) throws ServiceException;

	// Update is documented as a JSON object holding the changed event and is limited to
	// ADMIN_UPDATE.
	@Operation(summary = "Updates a migration event.", description = "Updates an existing migration event.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The updated migration event.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "object", description = "The updated migration event.", implementation = MigrationEvents.class, format = "json")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_UPDATE"})
	@Override
	public MigrationEvents update(@Parameter(description = "The migration event to update.", content = @Content(schema = @Schema(implementation = MigrationEvents.class))) MigrationEvents entity) throws ServiceException;

	// The key-based delete answers with the removed event's id as an int64 integer rather than the
	// entity.
	@Operation(summary = "Deletes a migration event.", description = "Deletes an existing migration event.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The deleted migration event id.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "integer", description = "The deleted migration event id.", implementation = Long.class, format = "int64")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_DELETE"})
	@Override
	public Long delete(Long pk) throws ServiceException;

	// Deletes using a full entity in the request body instead of a bare key. It answers with the
	// same int64 id as delete(Long) and requires the same ADMIN_DELETE permission.
	@Operation(summary = "Deletes a migration event.", description = "Deletes an existing migration event by entity.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The deleted migration event id.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "integer", description = "The deleted migration event id.", implementation = Long.class, format = "int64")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_DELETE"})
	@Override
	public Long deleteByEntity(@Parameter(description = "The migration event to delete.", content = @Content(schema = @Schema(implementation = MigrationEvents.class))) MigrationEvents entity) throws ServiceException;

	// Declared here without @Override, so it is specific to migration events. It removes the
	// events of one schedule, found by schedule name, and answers with a boolean instead of an id.
	@Operation(summary = "Deletes a migration event.", description = "Deletes an existing migration event by schedule.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "Flag if it was successful.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "boolean", description = "Flag if it was successful.", implementation = Boolean.class, format = "boolean")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_DELETE"})
	public Boolean deleteBySchedule(@Parameter(description = "The schedule name to delete migration events for.", example = "Weekly", content = @Content(schema = @Schema(implementation = String.class))) String name) throws ServiceException;

	// Declared here without @Override, so it is specific to migration events. It both creates and
	// starts the given event and needs ADMIN_EXECUTE rather than ADMIN_CREATE.
	@Operation(summary = "Creates a migration event and starts it at the provided time.", description = "Creates a migration event and starts it at the provided time.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The started migration event.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "object", description = "The started migration event.", implementation = MigrationEvents.class, format = "json")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_EXECUTE"})
	public MigrationEvents start(@Parameter(description = "The migration event to start.", content = @Content(schema = @Schema(implementation = MigrationEvents.class))) MigrationEvents event) throws ServiceException;

	// Deprecated variant of start that takes a MigrateDto instead of a MigrationEvents body. It
	// still returns the started event.
	@Operation(summary = "Starts a migration event at the provided time.", description = "Starts a migration event at the provided time.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The started migration event.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "object", description = "The started migration event.", implementation = MigrationEvents.class, format = "json")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_EXECUTE"})
	@Deprecated
	public MigrationEvents startMigrate(@Parameter(description = "The migration dto.", content = @Content(schema = @Schema(implementation = MigrateDto.class))) MigrateDto dto) throws ServiceException;

	// Accepts either form of identifier as one string, for example a schedule-like name such as
	// "Weekly" or a numeric id as text. It answers with the removed id as int64.
	@Operation(summary = "Deletes a migration event by name or id.", description = "Deletes a migration event by name or id.")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The deleted migration event id.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "integer", description = "The deleted migration event id.", implementation = Long.class, format = "int64")
									)
					})
	})
	@RestMethod (permissions={"ADMIN_DELETE"}, isDelete=true)
	@Override
	public Long deleteByNameOrId(@Parameter(description = "The migration event name or id to delete.", example = "Weekly", content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws ServiceException;

	// Returns a list holding the event's dependency node, with media pools, the schedule and the
	// migration or replication task nested inside it. It is reachable through the alias
	// "dependencies" and is flagged isGet.
	@Operation(summary = "Gets the dependencies for a migration event.", description = "Gets the dependencies for a migration event. The returned types are: MediaPool, Schedule and MigrationTask/ReplicationTask\n")
	@ApiResponses(value = {
			@ApiResponse (
					responseCode = "200",
					description = "The dependencies of the migration event.",
					content = {
							@Content(
									mediaType = "application/json",
									schema = @Schema(type = "object", description = "The dependencies of the migration event.", implementation = DependenciesDto.class, format = "json")
									)
					})
	})
	@RestMethod (alias="dependencies", isGet=true, permissions={"COMMON_EXECUTE"})
	public List<DependenciesDto> getDependencies(@Parameter(description = "The id of the migration event.", content = @Content(schema = @Schema(implementation = Long.class))) Long id) throws ServiceException;

}
