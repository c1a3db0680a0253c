/*
 * Declares the REST contract for Profiles custom data objects keyed by ProfilesKey: lookup by key,
 * search by ProfilesFilter, create, update, and deletion either by key or by whole entity. It
 * joins the writable and searchable service contracts. It overrides each inherited method only to
 * attach OpenAPI descriptions and the permission that @RestMethod demands for the call, so no
 * behavior is defined here. Lookup and search need COMMON_READ, while create, update and both
 * deletes need COMMON_CREATE, COMMON_UPDATE and COMMON_DELETE respectively.
 */
package de.dorrora.sesam.restapi.v2.persistence;

import de.dorrora.sesam.model.Profiles;
import de.dorrora.sesam.model.ProfilesKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ProfilesFilter;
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
 * The persistence service provides access to custom data objects.
 * Custom data objects can be used to store user specific data at the server.
 * This can be in example the state in which the user closed a client, like opened tabs and applied filters.
 * The unique primary key of the custom data object is formed out of all 4 required fields (name, node, userName and key).
 */
@RestService(name = "persistence")
@Tag(
        name = "Persistence",
        description = "The persistence service provides access to custom data objects. Custom data objects can be used to store user\n"
                + "specific data at the server. This can be in example the state in which the user closed a client, like opened tabs and\n"
                + "applied filters.\n" + "The unique primary key of the custom data object is formed out of all 4 required fields (name, node, userName and\n"
                + "key)."
)
public interface PersistenceService extends IWritableRestService<Profiles, ProfilesKey>, ISearchableRestService<Profiles, ProfilesKey, ProfilesFilter> {

    /**
     * Fetches a single object by its complete composite key and needs COMMON_READ, the same
     * permission as find.
     */
    @Override
    @Operation(summary = "Find a custom data object.", description = "Search for custom data objects matching the specified filter parameters")
    @ApiResponses(
            value = {
                    @ApiResponse(responseCode = "200",
                            description = "List of custom data objects matching the specified filter parameters.",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Profiles.class,
                                            type = "array",
                                            format = "json",
                                            description = "List of custom data objects matching the specified filter parameters."))
                    ),
            }
    )
    @RestMethod(permissions = "COMMON_READ")
    Profiles get(
            @Parameter(description = "Filter criteria for the custom data object.",
                    content = @Content(schema = @Schema(implementation = ProfilesFilter.class)))
            ProfilesKey key
    ) throws ServiceException;

    /**
     * Returns all objects matching the ProfilesFilter criteria as a list, guarded by COMMON_READ
     * like get.
     */
    @Override
    @Operation(summary = "Find custom data objects.", description = "Search for custom data objects matching the specified filter parameters")
    @ApiResponses(
            value = {
                    @ApiResponse(responseCode = "200",
                            description = "List of custom data objects matching the specified filter parameters.",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Profiles.class,
                                            type = "array",
                                            format = "json",
                                            description = "List of custom data objects matching the specified filter parameters."))
                    ),
            }
    )
    @RestMethod(permissions = "COMMON_READ")
    List<Profiles> find(
            @Parameter(description = "Filter criteria for the custom data object.",
                    content = @Content(schema = @Schema(implementation = ProfilesFilter.class)))
            ProfilesFilter filter
    ) throws ServiceException;

    /**
     * Stores a new object from the submitted Profiles and returns a Profiles, under COMMON_CREATE,
     * which is kept apart from the update permission.
     */
    @Override
    @Operation(summary = "Create a custom data object.", description = "Create a custom data object.")
    @ApiResponses(
            value = {
                    @ApiResponse(responseCode = "200",
                            description = "Created custom data object.",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Profiles.class,
                                            type = "array",
                                            format = "json",
                                            description = "Created custom data object."))
                    ),
            }
    )
    @RestMethod(permissions = "COMMON_CREATE")
    Profiles create(@Parameter(description = "The custom data object to create.", content = @Content(schema = @Schema(implementation = Profiles.class))) Profiles profiles)
            throws ServiceException;

    /**
     * Removes the object addressed by the key and returns a ProfilesKey rather than the removed
     * entity; needs COMMON_DELETE.
     */
    @Override
    @Operation(summary = "Delete a custom data object.", description = "Delete a custom data object.")
    @ApiResponses(
            value = {
                    @ApiResponse(responseCode = "200",
                            description = "Deleted custom data object.",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Profiles.class,
                                            type = "array",
                                            format = "json",
                                            description = "Deleted custom data object."))
                    ),
            }
    )
    @RestMethod(permissions = "COMMON_DELETE")
    ProfilesKey delete(@Parameter(description = "The custom data object to delete.", content = @Content(schema = @Schema(implementation = Profiles.class)))ProfilesKey key) throws ServiceException;

    /**
     * Has the same permission and return type as delete but takes the whole Profiles object
     * instead of only its key, so a client holding a loaded object need not build a ProfilesKey.
     */
    @Override
    @Operation(summary = "Deletes a custom data object.", description = "Delets a custom data object.")
    @ApiResponses(
            value = {
                    @ApiResponse(responseCode = "200",
                            description = "Deleted custom data object.",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Profiles.class,
                                            type = "array",
                                            format = "json",
                                            description = "Deleted custom data object."))
                    ),
            }
    )
    @RestMethod(permissions = "COMMON_DELETE")
    ProfilesKey deleteByEntity(@Parameter(description = "The custom data object to delete.", content = @Content(schema = @Schema(implementation = Profiles.class)))Profiles profiles) throws ServiceException;

    /**
     * Sends a modified object and returns the resulting Profiles; needs COMMON_UPDATE, a separate
     * permission from create.
     */
    @Override
    @Operation(summary = "Update a custom data object.", description = "Update a custom data object.")
    @ApiResponses(
            value = {
                    @ApiResponse(responseCode = "200",
                            description = "Updated custom data object.",
                            content = @Content(
                                    mediaType = "application/json",
                                    schema = @Schema(implementation = Profiles.class,
                                            type = "array",
                                            format = "json",
                                            description = "Updated custom data object."))
                    ),
            }
    )
    @RestMethod(permissions = "COMMON_UPDATE")
    Profiles update(@Parameter(description = "The custom data object to update.", content = @Content(schema = @Schema(implementation = Profiles.class))) Profiles profiles) throws ServiceException;
}
