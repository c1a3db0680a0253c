/*
 * Declares the REST contract for drive groups, which are identified by Long IDs. It covers create,
 * update, search and count, name-to-ID resolution, managing the drives a group holds, cancelling
 * its activities, listing its dependencies, and several ways to delete. Generic write, search,
 * cancel and forced-delete signatures come from four base interfaces; the drive-management, count,
 * resolution and dependency methods carry no @Override. Swagger annotations describe each call for
 * the OpenAPI document, and RestMethod attaches permission names. Writes need ADMIN_CREATE,
 * ADMIN_UPDATE or ADMIN_DELETE, plain reads need COMMON_READ, cancel needs ADMIN_EXECUTE and the
 * dependency lookup needs COMMON_EXECUTE.
 */
package de.dorrora.sesam.restapi.v2.drivegroups;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ICancelableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.drivegroups.filter.CancelDriveGroupFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Published under the service name drivegroups. The four extended interfaces fix the entity as
 * DriveGroups, the key as Long, the search filter as DriveGroupsFilter and the cancel filter as
 * CancelDriveGroupFilter.
 */
@RestService(name = "drivegroups")
@Tag(name = "DriveGroups", description = "The drive group service provides access to drive group objects.")
public interface DriveGroupsService extends IWritableRestService<DriveGroups, Long>, ISearchableRestService<DriveGroups, Long, DriveGroupsFilter>,
		ICancelableRestService<CancelDriveGroupFilter>, IForcedDeletableRestService<Long> {

	/**
	 * Needs ADMIN_CREATE, the admin permission family used for every drive group write here. The
	 * newly created group is returned in the response body.
	 */
	@Override
	@Operation(summary = "Creates a new drive group.", description = "Creates a new drive group.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DriveGroups.class, type = "object", format = "json", description = "The newly created drive group is returned in the response body.")), description = "The newly created drive group is returned in the response body.")
	})
	@RestMethod(permissions = { "ADMIN_CREATE" })
	DriveGroups create(@Parameter(description = "The new drive group entity.", content = @Content(schema = @Schema(implementation = DriveGroups.class))) DriveGroups entry) throws ServiceException;

	/**
	 * Fails when no group with the entity's ID exists, so it never falls back to creating one.
	 */
	@Override
	@Operation(summary = "Updates an existing drive group.", description = "Updates a drive group. A drive group with the given ID must exist, otherwise the call will fail.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DriveGroups.class, type = "object", format = "json", description = "The updated drive group is returned in the response body.")), description = "The updated drive group is returned in the response body.")
	})
	@RestMethod(permissions = { "ADMIN_UPDATE" })
	DriveGroups update(@Parameter(description = "The drive group entity.", content = @Content(schema = @Schema(implementation = DriveGroups.class))) DriveGroups entry) throws ServiceException;

	/**
	 * Deletes by bare ID. An ID with no group is documented to yield null rather than an error.
	 * Unlike deleteForced, it takes no delete configuration.
	 */
	@Override
	@Operation(summary = "Deletes a drive group.", description = "Deletes a drive group.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The unique ID of the deleted drive group is returned in the response body. If no drive group existed with the given ID, then null is returned.")), description = "The unique ID of the deleted drive group is returned in the response body. If no drive group existed with the given ID, then null is returned.")
	})
	@RestMethod(permissions = { "ADMIN_DELETE" })
	Long delete(@Parameter(description = "The id of the drive group.", example = "123", content = @Content(schema = @Schema(implementation = Long.class))) Long id) throws ServiceException;

	/**
	 * Entity-based counterpart of delete under the same ADMIN_DELETE permission. It returns the ID
	 * of the group that matched the given entity.
	 */
	@Override
	@Operation(summary = "Deletes a drive group.", description = "Deletes the drive group matching the given entity.\n")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The ID of the drive group is returned in the response body")), description = "The ID of the drive group is returned in the response body")
	})
	@RestMethod(permissions = { "ADMIN_DELETE" })
	Long deleteByEntity(@Parameter(description = "The entity to match.", content = @Content(schema = @Schema(implementation = DriveGroups.class))) DriveGroups entity) throws ServiceException;

	/**
	 * Turns a drive group name such as Test-Drive into its Long ID, for callers that know only the
	 * name but must use the ID-based calls such as getDrives, addDrive or deleteForced. It needs
	 * only COMMON_READ and sets allowGet.
	 */
	@Operation(summary = "Returns the ID.", description = "Returns the ID of a drive group matching the given name.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The resolved drive group ID is returned in the response body.")), description = "The resolved drive group ID is returned in the response body.")
	})
	@RestMethod(allowGet = true, permissions = { "COMMON_READ" })
	Long resolveDriveGroupToId(@Parameter(description = "The name of the drive group.", example = "Test-Drive", content = @Content(schema = @Schema(implementation = String.class))) String name) throws ServiceException;

	/**
	 * Besides returning drives, the call reconfigures the group so that it references exactly the
	 * drives in the body list. For example, sending one drive for group 12 leaves group 12 with
	 * only that drive. An empty list removes every drive from the group and deletes those drives
	 * from the database, which is why it needs ADMIN_UPDATE. It is exposed under the alias drives
	 * and sets allowGet.
	 */
	@Operation(summary = "Returns all drives associated with the given drive group.", description = "A list of drives has to be provided as POST body. The drive group will be reconfigured to reference the list of given drives. If the given list of drives is empty, all drives are removed from the drive group and deleted from the database.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = HwDrives.class, type = "array", format = "json", description = "The associated drives are returned in the response body.")), description = "The associated drives are returned in the response body.")
	})
	@RestMethod(allowGet = true, alias = "drives", permissions = { "ADMIN_UPDATE" })
	List<HwDrives> getDrives(@Parameter(description = "The drive group ID.", example = "12", content = @Content(schema = @Schema(implementation = Long.class))) Long driveGroupId,
							 @Parameter(description = "List of the drives.", content = @Content(schema = @Schema(implementation = HwDrives.class, type = "array", format = "json"))) List<HwDrives> drives) throws ServiceException;

	/**
	 * Adds one drive to an existing group and is documented to fail when the group ID is unknown.
	 * It is exposed under the alias add.
	 */
	@Operation(summary = "Adds a drive to a drive group.", description = "Adds a drive to a drive group. The drive group must exist, otherwise the call will fail.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = HwDrives.class, type = "object", format = "json", description = "The new list of drive objects, associated with the drive group, is returned in the response body.")), description = "The new list of drive objects, associated with the drive group, is returned in the response body.")
	})
	@RestMethod(alias = "add", permissions = { "ADMIN_UPDATE" })
	HwDrives addDrive(@Parameter(description = "The drive group ID.", example = "12", content = @Content(schema = @Schema(implementation = Long.class))) Long driveGroupId, @Parameter(description = "The drives entity.", content = @Content(schema = @Schema(implementation = HwDrives.class))) HwDrives drive) throws ServiceException;

	/**
	 * Takes the drive as one string that may be either its name or its numeric ID, such as 123.
	 * The drive is not only detached from the group but deleted from the database. The returned
	 * list holds the drives left in the group, and the call is exposed under the alias remove.
	 */
	@Operation(summary = "Removes a drive from a drive group.", description = "Removes the drive from the provided drive group and deletes it completely from the database. In the return body all drives left in the drive group are listed.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = HwDrives.class, type = "array", format = "json", description = "The removed drive object is returned in the response body. If no drive with the given name or ID exist, null is returned.")), description = "The removed drive object is returned in the response body. If no drive with the given name or ID exist, null is returned.")
	})
	@RestMethod(alias = "remove", permissions = { "ADMIN_UPDATE" })
	List<HwDrives> removeDrive(@Parameter(description = "The drive group ID.", example = "12", content = @Content(schema = @Schema(implementation = Long.class))) Long driveGroupId, @Parameter(description = "The drive name or ID.", example = "123", content = @Content(schema = @Schema(implementation = String.class))) String driveNameOrId) throws ServiceException;

	/**
	 * Searches with DriveGroupsFilter under COMMON_READ and returns the matching groups as a JSON
	 * array.
	 */
	@Override
	@Operation(summary = "Find the drive groups.", description = "Finds drive groups matching the given filter criteria.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DriveGroups.class, type = "array", format = "json", description = "The matching drive group objects are returned in the response body.")), description = "The matching drive group objects are returned in the response body.")
	})
	@RestMethod(permissions = { "COMMON_READ" })
	List<DriveGroups> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DriveGroupsFilter.class))) DriveGroupsFilter filter) throws ServiceException;

	/**
	 * Counts groups for the same filter type that find takes and, unlike find, sets allowGet.
	 */
	@Operation(summary = "Counts the drive groups.", description = "Get the number of drive groups matching the given filter")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of the matching drive group objects are returned in the response body.")), description = "The number of the matching drive group objects are returned in the response body.")
	})
	@RestMethod(allowGet = true, permissions = { "COMMON_READ" })
	Integer count(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DriveGroupsFilter.class))) final DriveGroupsFilter filter) throws ServiceException;

	/**
	 * Cancels every active or queued activity of the group selected by the CancelDriveGroupFilter.
	 * An unknown group name or ID is documented to end in an error rather than false, so false is
	 * left for a group that exists but whose cancellation did not succeed.
	 */
	@Override
	@Operation(summary = "Cancels a running drive group.", description = "Cancel all active or queued activities for this drive group. If the passed in drive group name or ID does not exist, the endpoint will return with an error.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True, if cancellation was successful, false otherwise.")), description = "True, if cancellation was successful, false otherwise.")
	})
	@RestMethod(permissions = { "ADMIN_EXECUTE" })
	Boolean cancel(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = CancelDriveGroupFilter.class))) final CancelDriveGroupFilter filter) throws ServiceException;

	/**
	 * Accepts either a name or a numeric ID in one string, such as "12", and is flagged isDelete.
	 * It returns the ID of the group it deleted.
	 */
	@Override
	@Operation(summary = "Deletes a drive group.", description = "Deletes a drive group matching the given name or ID.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The ID of the drive group if it is deleted successfully.")), description = "The ID of the drive group if it is deleted successfully.")
	})
	@RestMethod(isDelete = true, permissions = { "ADMIN_DELETE" })
	Long deleteByNameOrId(@Parameter(description = "The name or ID of the drive group.", example = "12", content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws ServiceException;


	/**
	 * Delete by ID that also takes a ForcedDeletableDto configuring how the deletion is carried
	 * out. Like delete, an ID with no group is documented to yield null.
	 */
	@Override
	@Operation(summary = "Deletes a drive group.", description = "Deletes a drive group matching the given ID.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The unique ID of the deleted drive group is returned in the response body. If no drive group existed with the given ID, then null is returned.")), description = "The unique ID of the deleted drive group is returned in the response body. If no drive group existed with the given ID, then null is returned.")
	})
	@RestMethod(permissions = { "ADMIN_DELETE" })
	Long deleteForced(@Parameter(description = "The drive group ID.", example = "12", content = @Content(schema = @Schema(implementation = Long.class))) Long id, @Parameter(description = "The delete configuration.", content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class))) ForcedDeletableDto deleteConfig) throws ServiceException;

	/**
	 * Lists what is tied to the named group as DependenciesDto entries, documented to be of the
	 * types DriveGroup, MediaPool and Drive. It is exposed under the alias dependencies, flagged
	 * isGet, and needs COMMON_EXECUTE rather than a read permission.
	 */
	@Operation(summary = "Returns the dependencies of a drive group.", description = "Returns the dependencies of a drive group.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json", description = "The dto with the response driveGroup/types. The returned types are: DriveGroup, MediaPool and Drive.")), description = "The dto with the response driveGroup/types. The returned types are: DriveGroup, MediaPool and Drive.")
	})
	@RestMethod(alias = "dependencies", isGet = true, permissions = { "COMMON_EXECUTE" })
	List<DependenciesDto> getDependencies(@Parameter(description = "The name of the drive group.", example = "Test-DriveGroup", content = @Content(schema = @Schema(implementation = String.class))) String name) throws ServiceException;
}
