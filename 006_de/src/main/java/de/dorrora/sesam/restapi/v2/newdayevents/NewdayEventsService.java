/*
 * Declares the REST contract for newday events keyed by Long: search by filter, create, update,
 * three delete variants and a start operation. Each method carries OpenAPI annotations that
 * describe its 200 response and a RestMethod permission. find needs COMMON_READ; create, update
 * and the deletes need ADMIN_CREATE, ADMIN_UPDATE or ADMIN_DELETE; start needs ADMIN_EXECUTE.
 * Every method except start overrides one from the writable or searchable interface, keeping its
 * signature and adding this documentation and permission.
 */
package de.dorrora.sesam.restapi.v2.newdayevents;

import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NewdayEventsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.newdayevents.dto.StartNewdayEventDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "newdayevents")
@Tag(name = "NewdayEvents", description = """
		The newday event services provides access to the newday event objects, which are associated with a schedule.
		""")
public interface NewdayEventsService
		extends IWritableRestService<NewdayEvents, Long>, ISearchableRestService<NewdayEvents, Long, NewdayEventsFilter> {

	/**
	 * The only read operation here, so it is the only one open to COMMON_READ; the response is
	 * documented as a JSON array of NewdayEvents.
	 */
	@Override
	@Operation(summary = "Find the newday events.", description = "Find the newday events matching the specified filter parameters.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "List of newday events.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = NewdayEvents.class, type = "array", format = "json", description = "List of newday events matching the filter parameters.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	List<NewdayEvents> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = NewdayEventsFilter.class))) NewdayEventsFilter filter)
			throws ServiceException;

	/**
	 * The response is documented as the created event object rather than just its id.
	 */
	@Override
	@Operation(summary = "Create a newday event.", description = "Creates a new newday event.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The newly created newday event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = NewdayEvents.class, type = "object", format = "json", description = "The newly created newday event.")))
	})
	@RestMethod(permissions = "ADMIN_CREATE")
	NewdayEvents create(@Parameter(description = "The newday event object.", content = @Content(schema = @Schema(implementation = NewdayEvents.class))) NewdayEvents newdayEvent)
			throws ServiceException;

	/**
	 * Takes the full event object, as create does, and the response is documented as the updated
	 * event.
	 */
	@Override
	@Operation(summary = "Update a newday event.", description = "Updates an existing newday event.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The updated newday event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = NewdayEvents.class, type = "object", format = "json", description = "The updated newday event.")))
	})
	@RestMethod(permissions = "ADMIN_UPDATE")
	NewdayEvents update(@Parameter(description = "The newday event object to update.", content = @Content(schema = @Schema(implementation = NewdayEvents.class))) NewdayEvents newdayEvent)
			throws ServiceException;

	/**
	 * Deletes by numeric id, and the response is documented as that id in int64 form rather than
	 * as the deleted object.
	 */
	@Override
	@Operation(summary = "Delete newday event.", description = "Deletes an existing newday event.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The ID of the newday event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The ID of the newday event.")))
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	Long delete(@Parameter(description = "The ID of the newday event to delete.", example = "123425", content = @Content(schema = @Schema(implementation = Long.class))) Long id)
			throws ServiceException;

	/**
	 * Same permission and response as delete, but the event is identified by a whole NewdayEvents
	 * object instead of an id.
	 */
	@Override
	@Operation(summary = "Delete newday event.", description = "Deletes an existing newday event by matching the entity.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The ID of the newday event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The ID of the newday event.")))
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	Long deleteByEntity(@Parameter(description = "The newday event object to delete.", content = @Content(schema = @Schema(implementation = NewdayEvents.class))) NewdayEvents newdayEvent)
			throws ServiceException;

	/**
	 * Not inherited, so it has no Override. It takes a StartNewdayEventDto and, per its
	 * description, starts the event either immediately or at a given time, which requires
	 * ADMIN_EXECUTE.
	 */
	@Operation(summary = "Start a newday event.", description = "Starts a newday event either immediately or at a given time")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The started newday event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = NewdayEvents.class, type = "object", format = "json", description = "The started newday event.")))
	})
	@RestMethod(permissions = "ADMIN_EXECUTE")
	NewdayEvents start(@Parameter(description = "The newday event to start.", example = "123425", content = @Content(schema = @Schema(implementation = Long.class))) StartNewdayEventDto startDto)
			throws ServiceException;

	/**
	 * Takes either a name or an id as one string, and isDelete = true marks it as a delete
	 * operation in its RestMethod annotation.
	 */
	@Override
	@Operation(summary = "Delete newday event by name or id.", description = "Deletes an existing newday event by matching the name or id.")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "The ID of the newday event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The ID of the newday event.")))
	})
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
	Long deleteByNameOrId(String nameOrId) throws ServiceException;
}
