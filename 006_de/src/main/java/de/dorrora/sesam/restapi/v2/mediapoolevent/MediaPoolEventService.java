/*
 * Declares the REST contract for media pool event records, keyed by Long and searched with a
 * MediapoolsEventsFilter. It inherits generic read, write and search operations and redeclares
 * find, create, update, delete and deleteByEntity to attach OpenAPI documentation and a permission
 * string to each. It adds three operations of its own: bulk deletion by schedule name, a batch
 * start that takes a list of start requests and answers with one result object per request, and
 * init, which creates an event and runs it at once. Every method declares ServiceException.
 * Permissions are COMMON_READ for find and ADMIN_CREATE, ADMIN_UPDATE, ADMIN_DELETE or
 * ADMIN_EXECUTE for the others.
 */
package de.dorrora.sesam.restapi.v2.mediapoolevent;

import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.mediapoolevent.dto.StartMediaPoolEventDto;
import de.dorrora.sesam.restapi.v2.mediapoolevent.dto.StartMediaPoolEventResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The RestService name gives this contract the service name "mediapoolevents", while the Tag only
 * groups its operations in the OpenAPI output. The three parent interfaces fix MediapoolsEvents as
 * the entity, Long as its key and MediapoolsEventsFilter as the search filter type.
 */
@RestService(name = "mediapoolevents")
@Tag(name = "MediaPoolEvents", description = "The media pool event services provides access to the media pool event objects, which are associated with a\n"
		+ "schedule and a media pool.")
public interface MediaPoolEventService
		extends IReadableRestService<MediapoolsEvents, Long>,
		IWritableRestService<MediapoolsEvents, Long>,
		ISearchableRestService<MediapoolsEvents, Long, MediapoolsEventsFilter> {

	/**
	 * Search for a list of matching {@link MediapoolsEvents} and dismiss
	 * the rest.
	 *
	 * @param filter The filter query.
	 * @return The filtered list.
	 */
	@Override
	@Operation(
			summary = "Search for media pool.",
			description = "Search for media pool events matching the specified filter parameters."
	)
	@ApiResponses({
			// The type "array" with MediapoolsEvents as the implementation documents a list of
			// entities, matching the List return type rather than a single object.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The matching media pool events.",
									type = "array",
									implementation = MediapoolsEvents.class,
									format = "json"
							)
					),
					responseCode = "200",
					description = "The matching media pool events."
			)
	})
	@RestMethod(permissions = "COMMON_READ")
	List<MediapoolsEvents> find(@Parameter(
			description = "Filter criteria for the media pool event.",
			content = @Content(schema = @Schema(implementation = MediapoolsEventsFilter.class))
	) MediapoolsEventsFilter filter) throws ServiceException;

	/**
	 * Create a new {@link MediapoolsEvents}.
	 *
	 * @param mediaPoolEvent The new entity.
	 * @return The new entity.
	 */
	@Override
	@Operation(
			summary = "Create media pool event.",
			description = "Create a new media pool event."
	)
	@ApiResponses({
			// The created entity is the implementation's return value, documented as a single JSON
			// object, and it is the caller's source for the stored state of the new event.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The created media pool event.",
									type = "object",
									implementation = MediapoolsEvents.class,
									format = "json"
							)
					),
					responseCode = "200",
					description = "The created media pool event."
			)
	})
	@RestMethod(permissions = "ADMIN_CREATE")
	MediapoolsEvents create(
			@Parameter(
					description = "The media pool event entity.",
					content = @Content(schema = @Schema(implementation = MediapoolsEvents.class))
			) MediapoolsEvents mediaPoolEvent
	) throws ServiceException;

	/**
	 * Update the given {@link MediapoolsEvents}.
	 *
	 * @param mediaPoolEvent The modified entity.
	 * @return The modified entity.
	 */
	@Override
	@Operation(
			summary = "Update media pool event.",
			description = "Update an existing media pool event."
	)
	@ApiResponses({
			// This mirrors create but requires ADMIN_UPDATE instead of ADMIN_CREATE, and it
			// documents the entity as the implementation returns it after the change.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The updated media pool event.",
									type = "object",
									implementation = MediapoolsEvents.class,
									format = "json"
							)
					),
					responseCode = "200",
					description = "The updated media pool event."
			)
	})
	@RestMethod(permissions = "ADMIN_UPDATE")
	MediapoolsEvents update(
			@Parameter(
					description = "The media pool event entity.",
					content = @Content(schema = @Schema(implementation = MediapoolsEvents.class))
			) MediapoolsEvents mediaPoolEvent
	) throws ServiceException;

	/**
	 * Delete the {@link MediapoolsEvents} matching the given ID.
	 *
	 * @param id The ID of the object to delete.
	 * @return The ID of the deleted object.
	 */
	@Override
	@Operation(
			summary = "Delete media pool event.",
			description = "Delete an existing media pool event."
	)
	@ApiResponses({
			// The deleted ID is documented as integer with format int64, matching the Long return
			// type. The example 2133245 only illustrates the parameter.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The deleted media pool event id.",
									type = "integer",
									implementation = Long.class,
									format = "int64"
							)
					),
					responseCode = "200",
					description = "The deleted media pool event id."
			)
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	Long delete(
			@Parameter(
					description = "The ID of the event.",
					example = "2133245",
					content = @Content(schema = @Schema(implementation = Long.class))
			) Long id
	) throws ServiceException;

	/**
	 * Delete the {@link MediapoolsEvents} matching the given entity.
	 *
	 * @param mediaPoolEvent The entity to match.
	 * @return The ID of the deleted {@link MediapoolsEvents}.
	 */
	@Override
	@Operation(
			summary = "Delete media pool event by entity.",
			description = "Delete an existing media pool event by matching the entity."
	)
	@ApiResponses({
			// This shares ADMIN_DELETE and the int64 ID response with delete, but it receives the
			// whole entity, so the implementation decides which record matches from its fields.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The deleted media pool event id.",
									type = "integer",
									implementation = Long.class,
									format = "int64"
							)
					),
					responseCode = "200",
					description = "The deleted media pool event id."
			)
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	Long deleteByEntity(
			@Parameter(
					description = "The media pool event entity.",
					content = @Content(schema = @Schema(implementation = MediapoolsEvents.class))
			) MediapoolsEvents mediaPoolEvent
	) throws ServiceException;

	/**
	 * Delete all {@link MediapoolsEvents} associated with the given schedule.
	 *
	 * @param scheduleName The name of the schedule of the event.
	 * @return The result of the delete operation.
	 */
	@Operation(
			summary = "Delete media pool events by schedule.",
			description = "Delete all media pool events associated with the specified schedule."
	)
	@ApiResponses({
			// Unlike the two deletes above, this operation carries no Override, so it is specific
			// to this service. It selects by schedule name rather than by key, so one call can
			// remove several events, and it answers with a Boolean rather than an ID.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The ID of the deleted media pool event is returned in the response body. "
											+ "If no media pool event existed with the given ID, then null is returned.",
									type = "boolean",
									implementation = Boolean.class,
									format = "boolean"
							)
					),
					responseCode = "200",
					description = "The ID of the deleted media pool event is returned in the response body. "
							+ "If no media pool event existed with the given ID, then null is returned."
			)
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	Boolean deleteBySchedule(
			@Parameter(
					description = "The name of the schedule whose events should be deleted.",
					example = "Weekly",
					content = @Content(schema = @Schema(implementation = String.class))
			) String scheduleName
	) throws ServiceException;

	/**
	 * Create new {@link MediapoolsEvents} objects and start them at the provided time.
	 * 
	 * @param startDtos The {@link StartMediaPoolEventDto}s with information about which MediaPool
	 *                  events to operate for which Media in which Action.
	 *                  
	 * @return The list of {@link StartMediaPoolEventResultDto}s for the given input events.
	 */
	@Operation(
			summary = "Creates a new media pool event and starts it at the provided time.",
			description = "Creates a new media pool event and starts it at the provided time."
	)
	@ApiResponses({
			// The response is documented as an array of result DTOs. Each result carries its own
			// inputDto, so a caller can match every result back to the request that produced it.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The result of the start operation.",
									type = "array",
									implementation = StartMediaPoolEventResultDto.class,
									format = "json"
							)
					),
					responseCode = "200",
					description = "The result of the start operation."
			)
	})
	@RestMethod(permissions = "ADMIN_EXECUTE")
	List<StartMediaPoolEventResultDto> start(
			@Parameter(
					description = "The media pool event to start.",
					content = @Content(schema = @Schema(implementation = StartMediaPoolEventDto.class, type = "array", format = "json"))
			) List<StartMediaPoolEventDto> startDtos
	) throws ServiceException;
	
	/**
	 * Like start, this requires ADMIN_EXECUTE. It takes one full MediapoolsEvents entity instead
	 * of start DTOs, and it creates the event and executes it in the same call.
	 */
	@Operation(
			summary = "Create and initialize.",
			description = "Creates a new media pool event to initialize a media and execute the media pool event immediately."
	)
	@ApiResponses({
			// The answer is the single newly created event, documented as a JSON object, not a
			// list of per-request results as in start.
			@ApiResponse(
					content = @Content(
							mediaType = "application/json",
							schema = @Schema(
									description = "The newly created media pool event.",
									type = "object",
									implementation = MediapoolsEvents.class,
									format = "json"
							)
					),
					responseCode = "200",
					description = "The newly created media pool event"
			)
	})
	@RestMethod(permissions = "ADMIN_EXECUTE")
	MediapoolsEvents init(
			@Parameter(
					description = "The media pool event to initialize.",
					content = @Content(schema = @Schema(implementation = MediapoolsEvents.class))
			) MediapoolsEvents mediaPoolEvent
	) throws ServiceException;
}
