/*
 * Declares the REST contract for calendar events, the entries belonging to a user-defined
 * calendar. It combines the generic writable and searchable service interfaces, keyed by String
 * and searched with CalendarEventsFilter. It re-declares find, create, update and delete with the
 * inherited signatures, attaching permissions and Swagger documentation to each. Reading through
 * find needs COMMON_READ, while create, update and delete need ADMIN_UPDATE. Each of the four may
 * throw ServiceException. Every documented response is a 200 with an application/json body.
 */
package de.dorrora.sesam.restapi.v2.calendarevents;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.CalendarEventsFilter;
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
 * Registered under the service name "calendarevents"; the Tag text and its description feed the
 * generated API documentation.
 */
@RestService(name = "calendarevents")
@Tag(name = "Calendar Events", description = "The calendar event services provides access to the calendar event objects which are associated with a user defined\n" +
		"calendar.")
//	@formatter:on
public interface CalendarEventsService
		extends IWritableRestService<CalendarEvents, String>, ISearchableRestService<CalendarEvents, String, CalendarEventsFilter> {

//	@formatter:off
	@Override
	@RestMethod(permissions = "COMMON_READ")
	@Operation(summary = "Find calendar events by filter", description = "Retrieves a list of calendar events matching the specified filter criteria")
	@ApiResponses({ @ApiResponse(
		responseCode = "200", description = "Calendar events retrieved successfully", content = @Content(
			mediaType = "application/json", schema = @Schema(
				implementation = CalendarEvents.class, type = "array", format = "json", description = "List of calendar events matching the filter criteria"))) })
	List<CalendarEvents> find(
		@Parameter(description = "Filter criteria for calendar events", 
			required = true, content = @Content(schema = @Schema(
				implementation = CalendarEventsFilter.class))) CalendarEventsFilter filter) throws ServiceException ;

	/**
	 * Create takes the whole event as a required body and documents a single JSON object, the
	 * created event, as its answer; like update and delete it needs ADMIN_UPDATE rather than the
	 * read permission.
	 */
	@Override
	@RestMethod(permissions = "ADMIN_UPDATE")
	@Operation(summary = "Create a new calendar event", description = "Creates a new calendar event with the provided details")
	@ApiResponses({ @ApiResponse( //
		responseCode = "200", description = "Calendar event created successfully", content = @Content(
			mediaType = "application/json", schema = @Schema(
				implementation = CalendarEvents.class, type = "object", format = "json", description = "The created calendar event"))) })
	CalendarEvents create(
		@Parameter(description = "The calendar event to create", 
			required = true, content = @Content(schema = @Schema(
				implementation = CalendarEvents.class))) CalendarEvents entity) throws ServiceException;

	/**
	 * Update takes the complete event as its required body and answers with the updated event as a
	 * JSON object.
	 */
	@Override
	@RestMethod(permissions = "ADMIN_UPDATE")
	@Operation(summary = "Update an existing calendar event", description = "Updates an existing calendar event with the provided details")
	@ApiResponses({ @ApiResponse( //
		responseCode = "200", description = "Calendar event updated successfully", content = @Content(
			mediaType = "application/json", schema = @Schema(
				implementation = CalendarEvents.class, type = "object", format = "json", description = "The updated calendar event")))
		})
	CalendarEvents update(
		@Parameter(description = "The calendar event to update", 
			required = true, content = @Content(schema = @Schema(
				implementation = CalendarEvents.class))) CalendarEvents entity) throws ServiceException;

	/**
	 * Delete takes a single required String, documented as the event's UUID, and answers with a
	 * string documented as that same UUID.
	 */
	@Override
	@RestMethod(permissions = "ADMIN_UPDATE")
	@Operation(summary = "Delete a calendar event", description = "Deletes the calendar event with the specified UUID")
	@ApiResponses({ @ApiResponse( //
		responseCode = "200", description = "Calendar event deleted successfully", content = @Content(
			mediaType = "application/json", schema = @Schema(
				implementation = String.class, type = "string", format = "string", description = "The UUID of the deleted calendar event"))) })
	String delete(
		@Parameter(description = "UUID of the calendar event to delete", 
			required = true, content = @Content(schema = @Schema(
				implementation = String.class))) String uuid) throws ServiceException;

//	@formatter:on
}
