/*
 * Declares the REST contract for user-defined calendars by combining the inherited write,
 * filtered-search and forced-delete contracts, all keyed by String. Several inherited methods are
 * redeclared to attach OpenAPI documentation and a required permission. @RestService names the
 * service, and each @RestMethod states the permission a caller must hold. Reads need COMMON_READ,
 * while creation, updates, event import and every delete variant need an ADMIN_ permission. Three
 * methods are new here: importEvents and exportEvents move events into and out of one calendar,
 * and getByName reads a calendar by its name.
 */
package de.dorrora.sesam.restapi.v2.calendars;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.CalendarsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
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

@Tag(
        name = "Calendars",
        description = "The calendars services provides access to the user defined calendar objects. User defined calendars are useful to\n" +
                "either execute or block backups, restores and other operation on certain days."
)
@RestService(name = "calendars")
public interface CalendarsService extends
        IWritableRestService<Calendars, String>,
        ISearchableRestService<Calendars, String, CalendarsFilter>,
        IForcedDeletableRestService<String>
{
    @Operation(
            summary = "Find calendars by filter",
            description = "Retrieves a list of calendars matching the specified filter criteria"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendars retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Calendars.class,
                                    type = "array",
                                    format = "json",
                                    description = "List of calendars matching the filter criteria"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "COMMON_READ")
    List<Calendars> find(
            @Parameter(
                    description = "Filter criteria for calendars",
                    required = true,
                    content = @Content(schema = @Schema(implementation = CalendarsFilter.class))
            ) CalendarsFilter filter
    ) throws ServiceException;

    /**
     * Creation is gated by ADMIN_CREATE, not by the ADMIN_UPDATE that update and importEvents use.
     * The whole Calendars entity is both the input and the documented output, returned as one JSON
     * object.
     */
    @Operation(
            summary = "Create a new calendar",
            description = "Creates a new calendar with the provided details"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar created successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Calendars.class,
                                    type = "object",
                                    format = "json",
                                    description = "The created calendar"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "ADMIN_CREATE")
    Calendars create(
            @Parameter(
                    description = "The calendar to create",
                    required = true,
                    content = @Content(schema = @Schema(implementation = Calendars.class))
            ) Calendars calendar
    ) throws ServiceException;

    /**
     * Takes and returns a whole Calendars entity. It shares the ADMIN_UPDATE permission with
     * importEvents, so both operations are open to the same callers.
     */
    @Operation(
            summary = "Update an existing calendar",
            description = "Updates an existing calendar with the provided details"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar updated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Calendars.class,
                                    type = "object",
                                    format = "json",
                                    description = "The updated calendar"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "ADMIN_UPDATE")
    Calendars update(
            @Parameter(
                    description = "The calendar to update",
                    required = true,
                    content = @Content(schema = @Schema(implementation = Calendars.class))
            ) Calendars calendar
    ) throws ServiceException;

    /**
     * Deletes by ID alone, and the 200 response is documented as a plain string holding that ID.
     * By contrast, deleteByNameOrId also accepts a name, and deleteForced adds an options object.
     */
    @Operation(
            summary = "Delete a calendar by ID",
            description = "Deletes the calendar with the specified ID"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar deleted successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class,
                                    type = "string",
                                    format = "string",
                                    description = "The ID of the deleted calendar"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "ADMIN_DELETE")
    String delete(
            @Parameter(
                    description = "ID of the calendar to delete",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String id
    ) throws ServiceException;

    /**
     * Takes the calendar as a Calendars entity instead of an identifier string, yet still returns
     * the deleted calendar's ID as a string. It needs the same ADMIN_DELETE permission as the
     * other delete variants.
     */
    @Operation(
            summary = "Delete a calendar by entity",
            description = "Deletes the specified calendar entity"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar deleted successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class,
                                    type = "string",
                                    format = "string",
                                    description = "The ID of the deleted calendar"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "ADMIN_DELETE")
    String deleteByEntity(
            @Parameter(
                    description = "The calendar entity to delete",
                    required = true,
                    content = @Content(schema = @Schema(implementation = Calendars.class))
            ) Calendars entity
    ) throws ServiceException;

    @Operation(
            summary = "Import events to a calendar",
            description = "Imports a list of calendar events to the specified calendar"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Events imported successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Calendars.class,
                                    type = "object",
                                    format = "json",
                                    description = "The calendar with imported events"
                            )
                    )
            )
    )
    @RestMethod(alias = "import", permissions = "ADMIN_UPDATE")
    Calendars importEvents(
            @Parameter(
                    description = "ID or name of the calendar to import events to",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String calendarIdOrName,
            @Parameter(
                    description = "Array of calendar events to import",
                    required = true,
                    content = @Content(schema = @Schema(implementation = CalendarEvents[].class))
            ) CalendarEvents[] events
    ) throws ServiceException;

    /**
     * Counterpart of importEvents under the alias "export". It takes the calendar by ID or name
     * and returns a List of the same CalendarEvents type that importEvents accepts as an array. As
     * a pure read it needs only COMMON_READ.
     */
    @Operation(
            summary = "Export events from a calendar",
            description = "Exports all events from the specified calendar"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Events exported successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = CalendarEvents.class,
                                    type = "array",
                                    format = "json",
                                    description = "List of calendar events from the specified calendar"
                            )
                    )
            )
    )
    @RestMethod(alias = "export", permissions = "COMMON_READ")
    List<CalendarEvents> exportEvents(
            @Parameter(
                    description = "ID or name of the calendar to export events from",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String calendarIdOrName
    ) throws ServiceException;

    /**
     * Fulfils the IForcedDeletableRestService contract with a String ID. Besides the ID it
     * requires a ForcedDeletableDto holding the options, and like every delete here it needs
     * ADMIN_DELETE.
     */
    @Operation(
            summary = "Force delete a calendar",
            description = "Forcefully deletes a calendar even if it has dependencies"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar forcefully deleted successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class,
                                    type = "string",
                                    format = "string",
                                    description = "The ID of the deleted calendar"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "ADMIN_DELETE")
    String deleteForced(
            @Parameter(
                    description = "ID of the calendar to forcefully delete",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String id,
            @Parameter(
                    description = "Force delete options",
                    required = true,
                    content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class))
            ) ForcedDeletableDto options
    ) throws ServiceException;

    @Operation(
            summary = "Get a calendar by name",
            description = "Retrieves a calendar with the specified name"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Calendars.class,
                                    type = "object",
                                    format = "json",
                                    description = "The calendar with the specified name"
                            )
                    )
            )
    )
    @RestMethod(permissions = "COMMON_READ", isGet = true)
    Calendars getByName(
            @Parameter(
                    description = "Name of the calendar to retrieve",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String name
    ) throws ServiceException;

    /**
     * Overrides an inherited method and is the only method in this interface marked isDelete =
     * true. One string may hold either the name or the ID, and the documented result echoes that
     * same string back.
     */
    @Operation(
            summary = "Delete a calendar by name or ID",
            description = "Deletes the calendar with the specified name or ID"
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Calendar deleted successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class,
                                    type = "string",
                                    format = "string",
                                    description = "The name or ID of the deleted calendar"
                            )
                    )
            )
    )
    @Override
    @RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
    String deleteByNameOrId(
            @Parameter(
                    description = "Name or ID of the calendar to delete",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String nameOrId
    ) throws ServiceException;
}
