/*
 * Declares the REST contract for notification records keyed by a String name: create, update,
 * delete by key or by entity, filtered search, count, and two calls that set and read a
 * EULA-accepted flag. Methods restated from the writable and searchable base interfaces are
 * overridden here to attach OpenAPI documentation and a permission name through @RestMethod. Count
 * and the two EULA calls are new to this interface. Each method declares ServiceException, and
 * every documented success response is code 200 with a JSON body.
 */
package de.dorrora.sesam.restapi.v2.notifications;

import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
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

@RestService(name = "notifications")
@Tag(name = "Notifications", description = """
        The notifications service provides access to notification objects. Notifications can be used to provide new
        information to the user.""")
public interface NotificationsService extends IWritableRestService<Notifications, String>, ISearchableRestService<Notifications, String, NotificationsFilter> {

    /**
     * Guarded by the COMMON_CREATE permission name. The response schema is the Notifications model
     * itself, so the result has the same shape as the request body.
     */
    @Override
    @Operation(summary = "Create a new notification", description = "Creates a new notification")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Notification created successfully", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Notifications.class, type = "object", format = "json", description = "The created notification object"))))
    @RestMethod(permissions = "COMMON_CREATE")
    Notifications create(@Parameter(description = "The notification entity to be created.", content = @Content(schema = @Schema(implementation = Notifications.class))) Notifications entity) throws ServiceException;

    /**
     * Guarded by COMMON_UPDATE; like create, it takes and returns a full Notifications model.
     */
    @Override
    @Operation(summary = "Update the notification.", description = "Updates the notification.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The updated notification.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Notifications.class, type = "object", format = "json", description = "The updated notification object"))))
    @RestMethod(permissions = "COMMON_UPDATE")
    Notifications update(@Parameter(description = "The notification entity to be updated.", content = @Content(schema = @Schema(implementation = Notifications.class))) Notifications entity) throws ServiceException;

    /**
     * Removes by primary key, which the documentation calls the notification name. It answers with
     * that key as a String rather than with the removed object, and is guarded by COMMON_DELETE.
     */
    @Override
    @Operation(summary = "Delete the notification.", description = "Delete the notification.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The deleted notification name.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The deleted notification name"))))
    @RestMethod(permissions = "COMMON_DELETE")
    String delete(@Parameter(description = "The notification name to be deleted.", example = "blubber", content = @Content(schema = @Schema(implementation = String.class))) String pk) throws ServiceException;

    /**
     * Alternative delete that takes a whole entity and matches it to the stored entry, still
     * returning only the name. It shares the COMMON_DELETE permission with delete by key.
     */
    @Override
    @Operation(summary = "Delete the notification.", description = "Delete the notification by matching the entry.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The deleted notification name.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The deleted notification name"))))
    @RestMethod(permissions = "COMMON_DELETE")
    String deleteByEntity(@Parameter(description = "The notification entity to be deleted.", content = @Content(schema = @Schema(implementation = Notifications.class)))Notifications entity) throws ServiceException;

    /**
     * Returns the matching notifications as a JSON array under COMMON_READ, and documents
     * NotificationsFilter as the request schema.
     */
    @Override
    @Operation(summary = "Find notifications by filter", description = "Find notifications by filter.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "Notifications retrieved successfully", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Notifications.class, type = "array", format = "json", description = "List of notifications matching the filter criteria"))))
    @RestMethod(permissions = "COMMON_READ")
    List<Notifications> find(@Parameter(description = "Filter criteria for notifications", content = @Content(schema = @Schema(implementation = NotificationsFilter.class))) NotificationsFilter filter) throws ServiceException;

    /**
     * Declared here rather than inherited, and sets allowGet next to COMMON_READ. It returns how
     * many entries the same filter would select.
     */
    @Operation(summary = "Count notifications by filter", description = "Get the number of notifications matching the specified filter parameters")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The number of matching notifications.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of matching notifications"))))
    @RestMethod(allowGet = true, permissions = "COMMON_READ")
    Integer count(@Parameter(description = "Filter criteria for counting notifications", content = @Content(schema = @Schema(implementation = NotificationsFilter.class)))final NotificationsFilter filter) throws ServiceException;

    /**
     * The request is described as an empty object, so the flag does not depend on its contents.
     * The call lists two permission names, DEFAULTS_CREATE and DEFAULTS_UPDATE, and answers with
     * the resulting flag as a Boolean.
     */
    @Operation(summary = "Set the EULA accepted flag.", description = "Set the EULA accepted flag.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The EULA accepted flag.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "The EULA accepted flag"))))
    @RestMethod(permissions = {"DEFAULTS_CREATE", "DEFAULTS_UPDATE"})
    Boolean setEulaAccepted(@Parameter(description = "An empty object.") final Object request) throws ServiceException;

    /**
     * Read counterpart of setEulaAccepted: it is marked isGet, takes no parameters and needs only
     * COMMON_READ.
     */
    @Operation(summary = "Check if the EULA is accepted.", description = "Check if the EULA is accepted.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The EULA accepted flag.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "The EULA accepted flag"))))
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    Boolean checkEulaAccepted() throws ServiceException;

}
