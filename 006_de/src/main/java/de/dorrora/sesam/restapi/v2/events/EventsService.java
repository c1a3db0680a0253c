/*
 * Declares the read-only REST contract for event data. The inherited readable and searchable
 * interfaces supply generic AllEvents access, and this interface adds a schedule lookup plus one
 * list operation per event kind. The Swagger annotations feed the published API description.
 * RestService names the service "events", and each RestMethod attaches the COMMON_READ permission
 * that every operation here carries, plus an alias or GET flag where one is given. Ids arrive as
 * Long values, and searching and counting both take an AllEventsFilter.
 */
package de.dorrora.sesam.restapi.v2.events;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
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
 * The events-service provides reading access to media events, command events,
 * migration events, media pool events, restore events and backup events.
 */
@RestService(name = "events")

@Tag(name = "Events", description = "The events service provides reading access to media events, command events, migration events, media pool\n" +
		"events, restore events and backup events.\n")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns\n object, task, schedule and media. It is case insensitive.", example = "SEP-SESAM")
public interface EventsService
		extends IReadableRestService<AllEvents, Long>, ISearchableRestService<AllEvents, Long, AllEventsFilter> {

	/**
	 * Takes one Long id and returns a single Schedules object, not a list. RestMethod gives it the
	 * alias 'schedule', and its response schema is typed as an object rather than an array.
	 */
	@Operation(summary = "Gets the schedule.", description = "Get the schedule associated with the event matching the given ID. The schedule is returned as JSON object. For\ndetails on the schedule properties, see the schedules section.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The schedule associated with the event is returned in the response body.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Schedules.class, type = "object", format = "json", description = "The schedule associated with the event is returned in the response body."))) })
	@RestMethod(alias = "schedule", permissions = "COMMON_READ")
	Schedules getScheduleForEvent(
			@Parameter(description = "The ID of the schedule.", example = "123", content = @Content(schema = @Schema(implementation = Long.class))) final Long scheduleId)
			throws ServiceException;

	/**
	 * Returns CommandEvents documented as a JSON array and takes the command id as a Long. Like
	 * the other per-kind list operations below, it is flagged isGet in RestMethod.
	 */
	@Operation(summary = "Gets the commands.", description = "Get the list of all command events")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of command events is returned in the response body.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = CommandEvents.class, type = "array", format = "json", description = "The list of command events is returned in the response body."))) })
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<CommandEvents> commands(
			@Parameter(description = "The ID of the command.", example = "1234", content = @Content(schema = @Schema(implementation = Long.class))) final Long commandId)
			throws ServiceException;

	/**
	 * Same shape as commands, but for media pool events: a Long media pool id goes in and a list
	 * of MediapoolsEvents comes out, with COMMON_READ and isGet set.
	 */
	@Operation(summary = "Get the media pools.", description = "Get the list of all media pools events")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of all media pools.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = MediapoolsEvents.class, type = "array", format = "json", description = "The list of all media pools."))) })
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<MediapoolsEvents> mediapools(
			@Parameter(description = "The ID of the media pool.", example = "213", content = @Content(schema = @Schema(implementation = Long.class))) final Long mediaPoolId)
			throws ServiceException;

	/**
	 * Same shape again for media events: a Long media id in, a list of MediaEvents out, with the
	 * same permission and isGet flag.
	 */
	@Operation(summary = "Get the list of all media events.", description = "Get the list of all media events.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of all media events.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = MediaEvents.class, type = "array", format = "json", description = "The list of all media events."))) })
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<MediaEvents> media(
			@Parameter(description = "The ID of the media.", example = "3435", content = @Content(schema = @Schema(implementation = Long.class))) final Long mediaId)
			throws ServiceException;

	/**
	 * Same shape for migration events: a Long migration id in, a list of MigrationEvents out, with
	 * COMMON_READ and isGet set.
	 */
	@Operation(summary = "Get the list of all migration events.", description = "Get the list of all migration events.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of all migration events.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = MigrationEvents.class, type = "array", format = "json", description = "The list of all migration events."))) })
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<MigrationEvents> migrations(
			@Parameter(description = "The ID of the migration.", example = "123354", content = @Content(schema = @Schema(implementation = Long.class))) final Long migrationId)
			throws ServiceException;

	/**
	 * Same shape for restore events: a Long restore id in, a list of RestoreEvents out, with
	 * COMMON_READ and isGet set.
	 */
	@Operation(summary = "Get the restore events.", description = "Get the list of all restore events.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of all restore events.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreEvents.class, type = "array", format = "json", description = "The list of all restore events."))) })
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<RestoreEvents> restores(
			@Parameter(description = "The ID of the restore.", example = "123345", content = @Content(schema = @Schema(implementation = Long.class))) final Long restoreId)
			throws ServiceException;

	/**
	 * Backup events use the TaskEvents type rather than a type named after backups, so callers and
	 * implementations must use TaskEvents for this list. The id is still passed as a Long.
	 */
	@Operation(summary = "Get the list of all backup events.", description = "Get the list of all backup events.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of all backup events.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = TaskEvents.class, type = "array", format = "json", description = "The list of all backup events."))) })
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	List<TaskEvents> backups(
			@Parameter(description = "The ID of the backup.", example = "4566543", content = @Content(schema = @Schema(implementation = Long.class))) final Long backupId)
			throws ServiceException;

	/**
	 * Overrides the searchable interface's find so that the AllEventsFilter parameter and the
	 * array response get their own documentation here. Unlike the per-kind lists it has no isGet
	 * flag, and the free-text search pattern described on the interface applies to it.
	 */
	@Override
	@Operation(summary = "Get the list of all events.", description = "Search for events matching the specified filter parameters.\n")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The matching events are returned in the response body.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = AllEvents.class, type = "array", format = "json", description = "The matching events are returned in the response body."))) })
	@RestMethod(permissions = "COMMON_READ")
	List<AllEvents> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = AllEventsFilter.class))) AllEventsFilter filter)
			throws ServiceException;

	/**
	 * Pairs with find, taking the same AllEventsFilter but returning only a number. The filter is
	 * marked required in the API description, and RestMethod sets allowGet here instead of isGet.
	 */
	@Operation(summary = "Count events by filter", description = "Counts the number of events matching the specified filter criteria")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Count retrieved successfully", content = @Content(mediaType = "application/json", schema = @Schema(type = "integer", format = "int64", implementation = Integer.class, description = "Number of events matching the filter criteria"))) })
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(
			@Parameter(description = "Filter criteria for counting events", required = true, content = @Content(schema = @Schema(implementation = AllEventsFilter.class))) final AllEventsFilter filter)
			throws ServiceException;
}
