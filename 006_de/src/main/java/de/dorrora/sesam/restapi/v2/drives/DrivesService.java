/*
 * Declares the REST contract for drives, bound to the HwDrives entity with Long ids. The generic
 * write, search, cancel and forced-delete signatures come from the four extended interfaces, which
 * are typed here with HwDrivesFilter for searches and CancelDriveFilter for cancellation. The
 * remaining methods add counting, drive actions, dependency lookup and status reads. Each method
 * carries a RestMethod annotation naming the permission it requires, plus Swagger annotations that
 * describe it in the OpenAPI documentation. The ISearchPatternDescription text states which
 * columns a search pattern is matched against and that matching ignores case.
 */
package de.dorrora.sesam.restapi.v2.drives;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.DriveActionDto;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.interfaces.ICancelableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.drives.filter.CancelDriveFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * REST service for drives.
 */
@RestService(name = "drives")
@Tag(name = "Drives", description = "The drives service provides reading access to all drives.")
@ISearchPatternDescription(description = """
        You can send a string or regex to be found, but the search is limited to the columns
        device, drive_type,name, sts, access_mode, path and data_store. It is case insensitive.""", example = "path")
public interface DrivesService extends
        IWritableRestService<HwDrives, Long>,
        ISearchableRestService<HwDrives, Long, HwDrivesFilter>,
        ICancelableRestService<CancelDriveFilter>,
        IForcedDeletableRestService<Long> {

    /**
     * Binds the generic create of IWritableRestService to HwDrives and requires ADMIN_CREATE. The
     * documented 200 response is the newly created drive, returned as a JSON object.
     */
    @Override
    @Operation(summary = "Creates a new drive.", description = "Creates a new drive with the specified name and type.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The newly created drive object is returned in the response body.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = HwDrives.class, type = "object", format = "json", description = "The newly created drive object is returned in the response body."))
            )
    })
    @RestMethod(permissions = "ADMIN_CREATE")
    HwDrives create(@Parameter(description = "The drive entity.", content = @Content(schema = @Schema(implementation = HwDrives.class))) HwDrives drive) throws ServiceException;

    /**
     * Requires ADMIN_UPDATE. The documented precondition is that a drive with the given ID already
     * exists, and the call fails otherwise, so update cannot be used to create a drive.
     */
    @Override
    @Operation(summary = "Updates an existing drive.", description = "Updates a drive. A drive with the given ID must exist, otherwise the call will fail.")
    @ApiResponses(value = {
            @ApiResponse
                    (
                            responseCode = "200", description = "The updated drive object is returned in the response body.",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = HwDrives.class, type = "object", format = "json", description = "The updated drive object is returned in the response body."))
                    )
    })
    @RestMethod(permissions = "ADMIN_UPDATE")
    HwDrives update(@Parameter(description = "The drives entity.", content = @Content(schema = @Schema(implementation = HwDrives.class))) HwDrives drive) throws ServiceException;

    /**
     * Deletes by numeric id under ADMIN_DELETE. The response text documents two outcomes: the
     * deleted id, or null when no drive had that id. Callers must therefore null-check the Long
     * result rather than assume it equals the argument.
     */
    @Override
    @Operation(summary = "Deletes a drive.", description = "Deletes a drive. A drive with the given ID must exist, otherwise the call will fail.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The unique ID of the deleted drive is returned in the response body. If no drive existed with the given ID, then null is returned.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The unique ID of the deleted drive is returned in the response body. If no drive existed with the given ID, then null is returned."))
            )
    })
    @RestMethod(permissions = "ADMIN_DELETE")
    Long delete(@Parameter(description = "The ID of the drive.", example = "1", content = @Content(schema = @Schema(implementation = Long.class))) Long id) throws ServiceException;

    /**
     * Takes a whole HwDrives object instead of an id and removes the drive matching it, returning
     * a Long. It is guarded by the same ADMIN_DELETE permission as the id-based delete.
     */
    @Override
    @Operation(summary = "Deletes a drive.", description = "Deletes the drive matching the given entity.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The UUID of the calendar is returned in the response body.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The UUID of the calendar is returned in the response body."))
            )
    })
    @RestMethod(permissions = "ADMIN_DELETE")
    Long deleteByEntity(@Parameter(description = "The drive entity.", content = @Content(schema = @Schema(implementation = HwDrives.class))) HwDrives drive) throws ServiceException;

    /**
     * Search entry point from ISearchableRestService, bound to HwDrivesFilter, and needs only
     * COMMON_READ. It returns the drives matching the filter's properties as a JSON array. Use
     * count with the same filter type to get the size of a result without loading the drives.
     */
    @Override
    @Operation(summary = "Find drives by filter", description = "Returns all drives matching the properties specified in the provided filter.")
    @ApiResponses(value = {
            @ApiResponse
                    (
                            responseCode = "200", description = "The drives objects are returned in the response body.",
                            content = @Content(mediaType = "application/json",
                                    schema = @Schema(implementation = HwDrives.class, type = "array", format = "json", description = "The drives objects are returned in the response body."))
                    )
    })
    @RestMethod(permissions = "COMMON_READ")
    List<HwDrives> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = HwDrivesFilter.class))) HwDrivesFilter filter) throws ServiceException;

    /**
     * Takes the same HwDrivesFilter as find and returns the number of matches as an Integer. Its
     * RestMethod sets allowGet = true, which no other method here does, alongside the COMMON_READ
     * permission.
     */
    @Operation(summary = "Counts the drives.", description = "Get the number of drives matching the given filter")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The number of the matching drive objects are returned in the response body.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of the matching drive objects are returned in the response body."))
            )
    })
    @RestMethod(allowGet = true, permissions = "COMMON_READ")
    Integer count(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = HwDrivesFilter.class))) final HwDrivesFilter filter) throws ServiceException;

    /**
     * Runs a DriveActionDto against the drive identified by driveId and, per the documented
     * response, returns the affected drive. It is the only method taking both an id and a DTO that
     * is not a delete, and it needs ADMIN_EXECUTE, the same permission as cancel.
     */
    @Operation(summary = "Executes a action.", description = "Execute a drive action for the the given drive.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The affected drive object is returned in the response body.",
                    content = @Content(schema = @Schema(implementation = HwDrives.class, type = "object", format = "json", description = "The affected drive object is returned in the response body."))
            )
    })
    @RestMethod(permissions = "ADMIN_EXECUTE")
    HwDrives execute(@Parameter(description = "The drive ID.", example = "12", content = @Content(schema = @Schema(implementation = Long.class))) Long driveId,
                     @Parameter(description = "The drive actions.", content = @Content(schema = @Schema(implementation = DriveActionDto.class))) DriveActionDto driveAction) throws ServiceException;

    /**
     * Implements ICancelableRestService with CancelDriveFilter as the request body and requires
     * ADMIN_EXECUTE. The documented result is true when the active or queued activities of the
     * drive were cancelled and false otherwise. An unknown drive name or ID yields an error
     * instead of false.
     */
    @Override
    @Operation(summary = "Cancels a drive.", description = "Cancel all active or queued activities for this drive. If the passed in drive name or ID does not exist, the endpoint will return with an error.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "True, if cancellation was successful, false otherwise.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True, if cancellation was successful, false otherwise."))
            )
    })
    @RestMethod(permissions = "ADMIN_EXECUTE")
    Boolean cancel(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = CancelDriveFilter.class))) final CancelDriveFilter filter) throws ServiceException;

    /**
     * Accepts a single string that may hold either a drive name or a numeric ID, and returns the
     * drive's ID. It is the only method here whose RestMethod sets isDelete = true. An unknown
     * name or ID is documented to end in an error.
     */
    @Override
    @Operation(summary = "Deletes a drive by name or ID.", description = "Deletes a drive by name or ID. If the passed in drive name or ID does not exist, the endpoint will return with an error.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The ID of the drive.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The ID of the drive."))
            )
    })
    @RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
    Long deleteByNameOrId(@Parameter(description = "The name or ID of the drive.", example = "12", content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws ServiceException;

    /**
     * Forced deletion from IForcedDeletableRestService<Long>: it takes the drive ID plus a
     * ForcedDeletableDto holding the delete configuration, and needs ADMIN_DELETE like the other
     * delete paths. The documented result is the deleted ID, or null when no drive had that ID.
     */
    @Override
    @Operation(summary = "Deletes a drive by ID.", description = "Deletes a drive by force.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The unique ID of the deleted drive is returned in the response body. If no drive existed with the given ID, then null is returned.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The unique ID of the deleted drive is returned in the response body. If no drive existed with the given ID, then null is returned."))
            )
    })
    @RestMethod(permissions = "ADMIN_DELETE")
    Long deleteForced(@Parameter(description = "The ID of the drive.", example = "12", content = @Content(schema = @Schema(implementation = Long.class))) Long driveId,
                      @Parameter(description = "The delete configuration.", content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class))) ForcedDeletableDto forcedDelete) throws ServiceException;

    /**
     * Looks up what depends on a drive by its name rather than its ID. Its RestMethod sets alias
     * "dependencies" and isGet = true, and it requires COMMON_EXECUTE, not COMMON_READ.
     * DrivesServiceServer adds an overload of this method with an includeDetails flag.
     */
    @Operation(summary = "Returns the dependencies for a drive.", description = "Returns the dependencies for a drive.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "The dependencies drive and type. The returned types are: Drive.",
                    content = @Content(mediaType = "application/json",
                            schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json", description = "The dependencies drive and type. The returned types are: Drive."))
            )
    })
    @RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
    List<DependenciesDto> getDependencies(@Parameter(description = "The name of the drive.", example = "Test-Drive", content = @Content(schema = @Schema(implementation = String.class))) String driveName) throws ServiceException;

    /**
     * Takes the drive number as a String rather than a Long and returns the drive's status as a
     * list of strings; it needs COMMON_READ.
     */
    @Operation(summary = "The drive status information.", description = "Retrieves drive status information based on a given drive number.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200", description = "List containing the drive status as a string.",
                    content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "array", format = "json", description = "List containing the drive status as a string."))
            )
    })
    @RestMethod(permissions = "COMMON_READ")
    List<String> getDriveStsByDrive(@Parameter(description = "The drive number.", example = "12", content = @Content(schema = @Schema(implementation = String.class))) String driveNumber) throws ServiceException;
}
