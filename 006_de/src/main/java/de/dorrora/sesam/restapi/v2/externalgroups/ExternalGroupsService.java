/*
 * Declares the REST contract for external groups: create, read, search, update and delete, plus
 * two calls that link an external group to sesam user groups and read the roles those groups
 * carry. The RestService and RestMethod annotations register the service under the name
 * externalgroups and mark every method with the SUPERUSER permission. The Swagger annotations
 * describe each operation, its parameters and its JSON response for the generated API docs. The
 * overridden methods narrow the generic writable and searchable interfaces to ExternalGroups
 * entities with Long keys and an ExternalGroupsFilter; groups and roles are declared here alone.
 */
package de.dorrora.sesam.restapi.v2.externalgroups;

import de.dorrora.sesam.model.ExternalGroups;
import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.ExternalGroupsFilter;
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
 * The Interface ExternalGroupsService.
 */
@RestService(name = "externalgroups")
@Tag(name = "ExternalGroups", description = "The external groups service provides access to external groups objects.")
public interface ExternalGroupsService
        extends IWritableRestService<ExternalGroups, Long>, ISearchableRestService<ExternalGroups, Long, ExternalGroupsFilter> {

    /**
     * Takes the full external group entity as its parameter and is declared to answer with the
     * created object as JSON, not just its id as the two delete calls do.
     */
    @Override
    @Operation(summary = "Creates a external group.", description = "Creates a external group.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    format = "json",
                                    description = "The created external groups object is returned in the response body.",
                                    implementation = ExternalGroups.class) ) },
                    description = "The created external groups object is returned in the response body.") })
    @RestMethod(permissions = "SUPERUSER")
    ExternalGroups create(@Parameter(description = "The external group entity.",
    content = @Content(schema = @Schema(implementation = ExternalGroups.class)))
    ExternalGroups entity) throws ServiceException;

    /**
     * Search criteria arrive as an ExternalGroupsFilter; the response is declared as an array of
     * ExternalGroups, unlike get, which declares a single object.
     */
    @Override
    @Operation(summary = "Find external groups by filter", description = "Search for external groups matching the specified filter parameters.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    format="json",
                                    description = "The matched external groups are returned in the response body.",
                                    implementation = ExternalGroups.class) ) },
                    description = "The matched external groups are returned in the response body.") })
    @RestMethod(permissions = "SUPERUSER")
    List<ExternalGroups> find(
            @Parameter(description = "The filter configuration.",
            content = @Content(schema = @Schema(implementation = ExternalGroupsFilter.class)))
            ExternalGroupsFilter filter)
            throws ServiceException;

    /**
     * Looks up one external group by its Long id; the example value in the parameter annotation
     * only feeds the generated docs and is not a default.
     */
    @Override
    @Operation(summary = "Get external group by id", description = "Get the external group matching the given ID.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = {
                                    @Content(
                                            mediaType = "application/json",
                                                    schema = @Schema(
                                                            type = "object",
                                                            format="json",
                                                            description = "The external groups object is returned in the response body.",
                                                            implementation = ExternalGroups.class)) },
                    description = "The external groups object is returned in the response body.") })
    @RestMethod(permissions = "SUPERUSER")
    ExternalGroups get(@Parameter(
    description = "The ID of the external group.", example = "2345676543",
    content = @Content(schema = @Schema(implementation = Long.class)))
    Long id)
            throws ServiceException;

    /**
     * Takes no parameters and is declared to return every external group as a JSON array; nothing
     * in this declaration limits or pages the result.
     */
    @Override
    @Operation(summary = "Get all external groups", description = "Get all external groups.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema( type = "array", format = "json", description = "Gets the list of all external groups.", implementation = ExternalGroups.class) ) },
                    description = "Gets the list of all external groups.") })
    @RestMethod(permissions = "SUPERUSER")
    List<ExternalGroups> getAll() throws ServiceException;

    /**
     * Per the operation description, the entity must carry the id of the group to change, because
     * the name is itself updatable and so cannot identify the record; the updated object is
     * returned.
     */
    @Override
    @Operation(summary = "Updates the group.", description = "Updates the properties of an already existing external group.\n"
            + "Be aware that for updating an external group you always have to provide the ID of the external group you want to\n"
            + "update. Providing the name is not sufficient, as you can update the name of the external group itself.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    format="json",
                                    description = "The updated object is returned.",
                                    implementation = ExternalGroups.class) ) },
                    description = "The updated object is returned.") })
    @RestMethod(permissions = "SUPERUSER")
    ExternalGroups update(
            @Parameter(description = "The external group entity.",
            content = @Content(schema = @Schema(implementation = ExternalGroups.class)))
            ExternalGroups entity)
            throws ServiceException;

    /**
     * Deletes by primary key and is declared to answer with the deleted group's id as an int64
     * integer, not with the removed entity.
     */
    @Override
    @Operation(summary = "Deletes external group by id", description = "Deletes the external group matching the given ID.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = {
                                    @Content(
                                            mediaType = "application/json",
                                            schema = @Schema(
                                                    type = "integer",
                                                    format="int64",
                                                    description = "The id of the deleted group.",
                                                    implementation = Long.class)) },
                    description = "The id of the deleted group.") })
    @RestMethod(permissions = "SUPERUSER")
    Long delete(@Parameter(description = "The id of the external group.", example = "1234564321",
    content = @Content(schema = @Schema(implementation = Long.class)))
    Long pk)
            throws ServiceException;

    /**
     * An alternative to delete that takes the whole entity as its parameter instead of a bare id;
     * the declared response is the same int64 id.
     */
    @Override
    @Operation(summary = "Deletes external group by entity", description = "Deletes the external group matching the given entity.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "integer",
                                    format="int64",
                                    description = "The ID of the deleted external group.",
                                    implementation = Long.class) ) },
                    description = "The ID of the deleted external group.") })
    @RestMethod(permissions = "SUPERUSER")
    Long deleteByEntity(@Parameter(description = "The entity.",
    content = @Content(schema = @Schema(implementation = ExternalGroups.class)))
    ExternalGroups entity)
            throws ServiceException;

    /**
     * Replace semantics, per the description: the given list becomes the full set of sesam user
     * groups linked to the external group, and any existing link to a group left out of the list
     * is removed. Entries may be group names or ids, and the response is declared as an array of
     * Groups. Unlike the other methods it carries allowGet = true in RestMethod.
     */
    @Operation(summary = "Sets the sesam user groups.", description = "Sets the sesam user groups associated to the given external group. Exactly the groups provided in the request body\n"
            + "are set, for every group associated to the external group but not provided in the request body the relation to the\n"
            + "external group is being deleted.\n")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    format="json",
                                    description = "The unique ID of the deleted external group is returned in the response body.",
                                    implementation = Groups.class) ) },
                    description = "The unique ID of the deleted external group is returned in the response body.") })
    @RestMethod(permissions = "SUPERUSER", allowGet = true)
    List<Groups> groups(@Parameter(
    description = "The ID of the external group.", example = "21345678987",
    content = @Content(schema = @Schema(implementation = Long.class)))
    Long id, @Parameter(
            description = "List of names or ids of the group.",
            content = @Content(schema = @Schema(implementation = String.class)))
    List<String> groups)
            throws ServiceException;

    /**
     * A read counterpart to groups that takes only the external group id; per the description, it
     * returns the roles of every sesam group linked to that external group, so roles reach the
     * external group only through those groups. It is the one method here marked isGet = true.
     */
    @Operation(summary = "Sets the sesam user roles.",
    description = "Get the roles associated to the external group matching the given ID. The end point returns all roles belonging to a sesam group that is associated with the given external group.")
    @ApiResponses(value = {
            @ApiResponse(
                    responseCode = "200",
                    content = { @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    format="json",
                                    description = "The roles object.",
                                    implementation = Roles.class) ) },
                    description = "The roles object.") })
    @RestMethod(permissions = "SUPERUSER", isGet = true)
    List<Roles> roles(@Parameter(
    description = "The ID of external group.", example = "123456",
    content = @Content(schema = @Schema(implementation = Long.class)))
    Long id)
            throws ServiceException;
}
