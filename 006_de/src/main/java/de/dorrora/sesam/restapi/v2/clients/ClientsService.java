/*
 * Declares the REST contract for client objects of the backup topology: which operations exist,
 * what each one takes and returns, and which permission each one needs. Generic contracts
 * inherited from the core interfaces (write, search, import, cancel, forced delete, rename) are
 * bound here to Clients entities with Long ids. Client-specific endpoints are added on top:
 * lookups keyed by client id, filesystem browsing, state checks and dependency queries. Requests
 * arrive as an id, a name, a filter or a DTO, and results come back as model entities, lists of
 * them or result DTOs. Every method may throw ServiceException, so callers must handle that
 * failure path on each call.
 */
package de.dorrora.sesam.restapi.v2.clients;

import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.dto.DatamoverForClientDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.model.statistics.dto.StatisticsResultDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ICancelableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IImportableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.clients.dto.ClientImportDto;
import de.dorrora.sesam.restapi.v2.clients.dto.GetIniVarsDto;
import de.dorrora.sesam.restapi.v2.clients.filter.CancelClientFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.restapi.v2.clients.filter.FsFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "clients")
@Tag(
    name = "Clients",
    description = "The client services provides access to the client objects. Clients are the second level objects in the topology. SEP\n"
        + "sesam operations, like backups and restores, are associated with clients.")
@ISearchPatternDescription(
    description = "You can send a string or regex to be found, but the search is limited to the columns\n"
        + "name, os, comment, sesam version, module version and update message. It is case\n"
        + "insensitive.",
    example = "version")
public interface ClientsService
    extends
        IWritableRestService<Clients, Long>,
        ISearchableRestService<Clients, Long, ClientsFilter>,
        IImportableRestService<Clients, Long>,
        ICancelableRestService<CancelClientFilter>,
        IForcedDeletableRestService<Long>,
        IRenamingRestService {
    /**
     * Narrows the inherited search method to ClientsFilter and marks the filter as required in the
     * published schema, so a request with no body falls outside the documented contract. Access is
     * read-only through COMMON_READ, which is the same right the per-client lookup endpoints below
     * use. A result is a list of full Clients entities rather than ids, so callers get every field
     * of each matching client from a single call and need no second lookup per id.
     */
    @Override
    @Operation(
        summary = "Find backups by filter",
        description = "Search for clients matching the specified filter parameters."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "List of clients matching the specified filter parameters.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = Clients.class,
                    format = "json",
                    description = "List of clients matching the specified filter parameters."
                )
            )
        )
    )
    @RestMethod(permissions = "COMMON_READ")
    List<Clients> find(@Parameter(
        description = "Filter criteria for clients.",
        required = true,
        content = @Content(schema = @Schema(implementation = ClientsFilter.class))
    ) ClientsFilter filter) throws ServiceException;

    /**
     * Needs ADMIN_CREATE, the same permission that importCred requires, so both ways of adding
     * clients are granted together. The documented id rule works like this. If clients 1, 2 and 5
     * exist and no id is sent, the new client gets 6, one more than the maximum, not the gap at 3
     * or 4. Sending id 2 fails because that id is taken. The parameter is not marked required,
     * unlike on persist and deleteByEntity.
     */
    @Override
    @Operation(
        summary = "Create a new Client",
        description = "If an ID is given, the client will be created with the given ID. If a client with the given ID already exists, the call will fail. If no ID is given, the client is automatically assigned the next free ID (maximum ID + 1)."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "Client created successfully",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = Clients.class,
                    format = "json",
                    description = "Created client"
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_CREATE")
    Clients create(@Parameter(
        description = "The client to create",
        content = @Content(schema = @Schema(implementation = Clients.class))
    ) Clients entity) throws ServiceException;

    /**
     * Returns the id of the removed client rather than the entity, so callers that need its fields
     * must read them before deleting. The documented failure when other objects still reference
     * the client is the reason the other deletion endpoints exist. deleteForced takes a
     * ForcedDeletableDto and removeByName takes a forceRemoval flag. getDependencies lists the
     * references that would block a plain delete, so it can be called beforehand.
     */
    @Override
    @Operation(
        summary = "Delete a client",
        description = "Deletes the client with the given ID. If the client is referenced by other objects, the deletion will fail."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "Client deleted successfully",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "integer",
                    implementation = Long.class,
                    format = "int64",
                    description = "ID of the deleted client"
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_DELETE")
    Long delete(@Parameter(
        description = "The id of the client",
        example = "1",
        required = true,
        content = @Content(schema = @Schema(implementation = Long.class))
    ) Long id) throws ServiceException;

    /**
     * Shares ADMIN_DELETE and the Long return value with the id-based delete, so both deletion
     * paths are guarded and answered the same way. The whole Clients object is the input here and
     * is marked required. Callers holding a loaded entity can pass it as it is instead of
     * extracting its id first. The result carries only the id of the removed client, not the
     * entity itself, so the entity's data must be read before the call if it is needed afterwards.
     */
    @Override
    @Operation(
        summary = "Delete a client",
        description = "Deletes the client matching the given entity."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "Client successfully deleted.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "integer",
                    implementation = Long.class,
                    format = "int64",
                    description = "ID of the deleted client"
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_DELETE")
    Long deleteByEntity(@Parameter(
        description = "The client which needs to be deleted.",
        required = true,
        content = @Content(schema = @Schema(implementation = Clients.class))
    ) Clients entity) throws ServiceException;

    /**
     * Works as a partial update, matching the stored client by id or by name. Only non-null
     * properties of the sent object overwrite stored values. Sending just an id of 3 and a new
     * comment therefore changes only the comment of client 3 and leaves every other column as it
     * was. It follows that a property cannot be cleared to null through this call. An unknown id
     * or name makes the call fail instead of creating a client, which is what persist is for.
     */
    @Override
    @Operation(
        summary = "Updates a client",
        description = "A client with the given ID or name must exist, otherwise the call will fail.\n"
            + "The end-point will look up the original client object by the given ID or name. If found, the original client object is\n"
            + "updated with any non-null property from the passed in client object. That means that only the changed properties\n"
            + "needs to be present in the given client object."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "Updated the client successfully",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = Clients.class,
                    format = "json",
                    description = "Updated client"
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_UPDATE")
    Clients update(@Parameter(
        description = "The Client which needs to be updated.",
        content = @Content(schema = @Schema(implementation = Clients.class))
    ) Clients entity) throws ServiceException;

    /**
     * Combines create and update and picks the branch from whether a client with the given id
     * exists. Both ADMIN_CREATE and ADMIN_UPDATE are listed because a single call may take either
     * branch. Whether a caller needs one or both of them is decided wherever RestMethod
     * permissions are evaluated. The entity is marked required, unlike on create and update.
     */
    @Override
    @Operation(
        summary = "Persists a client",
        description = "If no client with the given ID exists, a new client will be created. Otherwise, the properties of an\n"
            + "existing client are updated."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "Client successfully persisted.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = Clients.class,
                    format = "json",
                    description = "Persisted client"
                )
            )
        )
    )
    @RestMethod(permissions = {
        "ADMIN_CREATE",
        "ADMIN_UPDATE"
    })
    Clients persist(@Parameter(
        description = "The client entity which needs to be persisted.",
        required = true,
        content = @Content(schema = @Schema(implementation = Clients.class))
    ) Clients client) throws ServiceException;

    /**
     * Get the list of all available backups for the selected client, with FDI type "F*","D*","I*" and "C*" only. No group backups or newday (N) or sm_startup (S) results are included in the result set.<br>
     * The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the request. The HTTP request method has to be changed to POST when using the
     * filter.
     *
     * @param clientId The client id.
     * @param filter   The client backups filter.
     * @return The list of all backups.
     * @throws ServiceException
     */
    @Operation(
        summary = "Find a client by ID",
        description = "Get the list of all available backups for the selected client, with FDI type \"F*\",\"D*\",\"I*\" and \"C*\" only. No group backups or \"newday\" (N) or \"sm_startup\" (S) results are included in the result set. The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the request. The HTTP request method has to be changed to POST when using the filter."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of all backups is returned.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = Results.class,
                    format = "json",
                    description = "List of all backups for the selected client"
                )
            )
        )
    )
    @RestMethod(alias = "backups", permissions = "COMMON_READ", allowGet = true)
    List<Results> getBackupsForClient(@Parameter(
        description = "The client id",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "The filter to get the right backup.",
        content = @Content(schema = @Schema(implementation = ClientBackupsFilter.class))
    ) final ClientBackupsFilter filter) throws ServiceException;

    /**
     * Get the list of all available backup tasks for the selected client. The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the request.
     * The HTTP request method has to be changed to POST when using the filter.
     *
     * @param clientId The id of the client.
     * @param filter   Get the filtered list of available backup tasks for the selected client.
     * @return The list of backup tasks.
     * @throws ServiceException
     */
    @Operation(
        summary = "Get the list of all available backup tasks for the selected client.",
        description = "The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the request. The HTTP request method has to be changed to POST when using the filter."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of backup tasks.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = Tasks.class,
                    format = "json",
                    description = "List of backup tasks"
                )
            )
        )
    )
    @RestMethod(alias = "tasks", permissions = "COMMON_READ", allowGet = true)
    List<Tasks> getTasksForClient(@Parameter(
        description = "The id of the client",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "Get the filtered list of available backup tasks for the selected client.",
        content = @Content(schema = @Schema(implementation = ClientBackupsFilter.class))
    ) final ClientBackupsFilter filter) throws ServiceException;

    /**
     * Get the count of backups, with FDI type "F*","D*","I*" and "C*", for the selected client per day. No group backups or "newday" (N) or "sm_startup" (S) results are included in the result set.<br>
     * The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the request. The HTTP request method has to be changed to POST when using the
     * filter.
     *
     * @param clientId The client id.
     * @param filter   The client backups filter.
     * @return The backup count per day.
     * @throws ServiceException
     */
    @Operation(
        summary = "Get the count of backups",
        description = "Get the count of backups, with FDI type \"F*\",\"D*\",\"I*\" and \"C*\", for the selected client per day. No group backups\n"
            + "or \"newday\" (N) or \"sm_startup\" (S) results are included in the result set.\n"
            + "The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the\n"
            + "request. The HTTP request method has to be changed to POST when using the filter."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The backup count per day.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = StatisticsResultDto.class,
                    format = "json",
                    description = "Backup count per day"
                )
            )
        )
    )
    @RestMethod(alias = "backupCountByDay", permissions = "COMMON_READ", allowGet = true)
    StatisticsResultDto backupCountByDay(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "The client backups filter.",
        content = @Content(schema = @Schema(implementation = ClientBackupsFilter.class))
    ) final ClientBackupsFilter filter) throws ServiceException;

    /**
     * Get the list of all available restore tasks for the selected client. The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the
     * request. The HTTP request method has to be changed to POST when using the filter
     *
     * @param clientId The id of the client.
     * @param filter   The filtered for the list of the restore tasks
     * @return The list of restore tasks.
     * @throws ServiceException
     */
    @Operation(
        summary = "Get the list of all available restore tasks for the selected client.",
        description = "The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the\n"
            + "request. The HTTP request method has to be changed to POST when using the filter"
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of restore tasks.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = RestoreTasks.class,
                    format = "json",
                    description = "List of restore tasks"
                )
            )
        )
    )
    @RestMethod(alias = "restoreTasks", permissions = "COMMON_READ", allowGet = true)
    List<RestoreTasks> getRestoreTasksForClient(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "The client backups filter.",
        content = @Content(schema = @Schema(implementation = ClientBackupsFilter.class))
    ) final ClientBackupsFilter filter) throws ServiceException;

    /**
     * Get the list of all available restore results for the selected client. The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the
     * request. The HTTP request method has to be changed to POST when using the filter
     *
     * @param clientId The id of the client.
     * @param filter   The filtered for the list of the restore results.
     * @return The list of restore results.
     * @throws ServiceException
     */
    @Operation(
        summary = "Get the list of all available restore results for the selected client.",
        description = "The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the"
            + "request. The HTTP request method has to be changed to POST when using the filter"
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "List of the restore results.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = RestoreResults.class,
                    format = "json",
                    description = "List of the restore results"
                )
            )
        )
    )
    @RestMethod(alias = "restores", permissions = "COMMON_READ", allowGet = true)
    List<RestoreResults> getRestoresForClient(@Parameter(
        description = "The client id",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "The client backups filter.",
        content = @Content(schema = @Schema(implementation = ClientBackupsFilter.class))
    ) final ClientBackupsFilter filter) throws ServiceException;

    /**
     * Get the list of all interfaces for the selected client. The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of the
     * request. The HTTP request method has to be changed to POST when using the filter
     *
     * @param clientId The id of the client.
     * @param filter   The filter for interface list of the backup client.
     * @return The list of interfaces.
     * @throws ServiceException
     */
    @Operation(
        summary = "Get the list of all available restore results for the selected client.",
        description = "The end point supports filtering the result set by passing in a client backup filter as JSON object in the body of therequest. The HTTP request method has to be changed to POST when using the filter"
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of interfaces.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = Interfaces.class,
                    format = "json",
                    description = "List of the interfaces."
                )
            )
        )
    )
    @RestMethod(alias = "interfaces", permissions = "COMMON_READ", allowGet = true)
    List<Interfaces> getInterfacesForClient(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "The client backups filter.",
        content = @Content(schema = @Schema(implementation = ClientBackupsFilter.class))
    ) final ClientBackupsFilter filter) throws ServiceException;

    /**
     * The file system browser requests remote directory items from the selected client.
     *
     * @param clientId The client id.
     * @param filter   The file system filter.
     * @return The list of remote file system items is returned in the response body.
     * @throws ServiceException
     */
    @Operation(summary = "Browse the file system of the selected client.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of remote file system items is returned in the response body",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = LisInfo.class,
                    format = "json",
                    description = "List of remote file system items"
                )
            )
        )
    )
    @RestMethod(alias = "browseFS", permissions = "COMMON_READ")
    List<LisInfo> browseFs(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) final Long clientId, @Parameter(
        description = "The file system filter.",
        content = @Content(schema = @Schema(implementation = FsFilter.class))
    ) FsFilter filter) throws ServiceException;

    /**
     * Creates a new directory in the remote file system of the selected client.
     *
     * @param clientId The client id.
     * @param filter   The saveset browse filter.
     * @return true if the directory was created successfully, false otherwise
     * @throws ServiceException
     */
    @Operation(summary = "Creates a new directory in the remote file system of the selected client.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The state of the operation.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "boolean",
                    implementation = Boolean.class,
                    format = "boolean",
                    description = "True if the directory was created successfully, false otherwise."
                )
            )
        )
    )
    @RestMethod(alias = "mkdirFS", permissions = "RESTORE_EXECUTE")
    Boolean mkdirFs(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) Long clientId, @Parameter(description = "The Saveset browse filter.") final BrowseSavesetFilter filter) throws ServiceException;

    /**
     * Guarded by RESTORE_READ rather than COMMON_READ, unlike the other per-client read endpoints,
     * so read-only users without restore rights cannot call it. The client id picks the client,
     * and GetIniVarsDto carries the further request details. The answer is a plain list of strings
     * with no structure, so any splitting into names and values is up to the caller.
     */
    @Operation(summary = "Gets the variables of the ini file.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of the variables are returned.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = String.class,
                    format = "json",
                    description = "List of the variables."
                )
            )
        )
    )
    @RestMethod(alias = "iniVars", permissions = "RESTORE_READ")
    List<String> getIniVars(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) Long clientId, @Parameter(
        description = "The GetIniVarsDto object.",
        content = @Content(schema = @Schema(implementation = GetIniVarsDto.class))
    ) GetIniVarsDto dto) throws ServiceException;

    /**
     * Needs only COMMON_UPDATE, although its summary says it writes the remote-access and update
     * status straight into the database fields of the client. It shares ClientUpdateDto with
     * updateClient, and the flags in that DTO select which checks run. No separate client id
     * parameter exists, so anything that identifies the target must travel inside the DTO. The
     * returned ExeInfo describes the check that ran.
     */
    @Operation(summary = "Checks the remote access and the update status of a client and writes it directly to to corresponding data base fields.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The information about the executed check are returned in the response body.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = ExeInfo.class,
                    format = "json",
                    description = "The information about the executed check."
                )
            )
        )
    )
    @RestMethod(permissions = "COMMON_UPDATE")
    ExeInfo checkClientState(@Parameter(
        description = "The flags what to check are passed to the end point via the client update DTO in the body of the request.",
        content = @Content(schema = @Schema(implementation = ClientUpdateDto.class))
    ) ClientUpdateDto dto) throws ServiceException;

    /**
     * Takes the same ClientUpdateDto and returns the same ExeInfo as checkClientState, but needs
     * INSTALL_EXECUTE instead of COMMON_UPDATE. Granting the check right therefore does not grant
     * this update right. Any change to the fields of ClientUpdateDto affects both endpoints at
     * once, so both have to be kept in mind when that DTO changes.
     */
    @Operation(summary = "Updates the client information in the data base directly.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The information about the executed update are returned in the response body.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = ExeInfo.class,
                    format = "json",
                    description = "The information about the executed update."
                )
            )
        )
    )
    @RestMethod(permissions = "INSTALL_EXECUTE")
    ExeInfo updateClient(@Parameter(
        description = "The flags what to check are passed to the end point via the client update DTO in the body of the request.",
        content = @Content(schema = @Schema(implementation = ClientUpdateDto.class))
    ) ClientUpdateDto dto) throws ServiceException;

    /**
     * Takes the client id as a String, and its schema says String too, while the other per-client
     * endpoints take a Long. Callers pass the id as text, for example "0". It uses isGet where the
     * filtered lookups use allowGet, and it has no filter parameter, so the whole drive list for
     * that client comes back in one response.
     */
    @Operation(summary = "Get all drives associated with the given client ID")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The response body contains the list of drives",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = HwDrives.class,
                    format = "json",
                    description = "List of drives"
                )
            )
        )
    )
    @RestMethod(isGet = true, alias = "drives", permissions = {"COMMON_READ"})
    List<HwDrives> getDrives(@Parameter(
        description = "The client id.",
        example = "0",
        content = @Content(schema = @Schema(implementation = String.class))
    ) String clientId) throws ServiceException;

    /**
     * Binds the generic cancel contract to CancelClientFilter and needs BACKUP_EXECUTE, the only
     * endpoint here that uses that right. The filter names the client by name or id, and per the
     * description an unknown one makes the call end with an error. That error is separate from the
     * boolean result. A false value means the cancellation did not succeed, not that the client
     * was missing.
     */
    @Override
    @Operation(
        summary = "Cancel all active or queued activities for this client.",
        description = "Cancel all active or queued activities for this client. If the passed in client name or ID does not exist, the endpoint\n"
            + "will return with an error."
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "True, if cancellation was successful, false otherwise.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "boolean",
                    implementation = Boolean.class,
                    format = "boolean",
                    description = "True, if cancellation was successful, false otherwise."
                )
            )
        )
    )
    @RestMethod(permissions = "BACKUP_EXECUTE")
    Boolean cancel(@Parameter(
        description = "The filter configuration is passed in as JSON object in the body of the request.",
        content = @Content(schema = @Schema(implementation = CancelClientFilter.class))
    ) CancelClientFilter filter) throws ServiceException;

    /**
     * A separate route next to the import inherited from IImportableRestService, reached under the
     * alias importWithCred. ClientImportDto carries the clients together with their credentials.
     * The required right is ADMIN_CREATE, the same as for create, so anyone allowed to create
     * clients may also import them with credentials. The response is the list of imported Clients
     * entities.
     */
    @Operation(summary = "Importing client entities along with their credentials.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "List of clients",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = Clients.class,
                    format = "List of the clients"
                )
            )
        )
    )
    @RestMethod(alias = "importWithCred", permissions = "ADMIN_CREATE")
    List<Clients> importCred(@Parameter(
        description = "The import dto for clients.",
        content = @Content(
            schema = @Schema(implementation = ClientImportDto.class)
        )
    ) final ClientImportDto importDto) throws ServiceException;

    /**
     * Binds the generic forced-delete contract to Long ids and adds a ForcedDeletableDto that
     * controls how the deletion is forced. It is the route to use when the plain delete fails
     * because the client is still referenced. Like the other deletion endpoints it needs
     * ADMIN_DELETE and returns the id of the removed client.
     */
    @Override
    @Operation(summary = "Deletes a client by force.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The id of the client.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "integer",
                    implementation = Long.class,
                    format = "int64",
                    description = "The id of the client."
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_DELETE")
    Long deleteForced(@Parameter(
        description = "The id of the client.",
        example = "0",
        content = @Content(schema = @Schema(implementation = Long.class))
    ) Long id,
        @Parameter(
            description = "The dto to force the deletion.",
            content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class))
        ) ForcedDeletableDto forcedDeletableDto) throws ServiceException;

    @Operation(summary = "Deletes a client by name.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The id of the client which got deleted.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "integer",
                    implementation = Long.class,
                    format = "int64",
                    description = "The id of the client which got deleted."
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_DELETE")
    @Deprecated
    Long removeByName(
        @Parameter(
            description = "The id or name of the client.",
            example = "Test-Client",
            content = @Content(schema = @Schema(implementation = String.class))
        ) String idOrName,
        @Parameter(
            description = "Should all the data be removed.",
            example = "true",
            content = @Content(schema = @Schema(implementation = Boolean.class))
        ) Boolean forceRemoval) throws ServiceException;

    /**
     * Keyed by client name, not id, and needs COMMON_EXECUTE rather than a read right, even though
     * it only returns data. Each DependenciesDto describes one object that depends on the client.
     * Calling this before delete shows what would make the plain delete fail. ClientsServiceServer
     * adds an overload taking an id string and an includeVirtualizationHost flag.
     */
    @Operation(summary = "Get the list of all dependencies.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of all dependencies of the client",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = DependenciesDto.class,
                    format = "json",
                    description = "List of all dependencies of the client"
                )
            )
        )
    )
    @RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
    List<DependenciesDto> getDependencies(@Parameter(
        description = "The name of client.",
        example = "Test-Client",
        content = @Content(schema = @Schema(implementation = String.class))) String clientName) throws ServiceException;

    /**
     * The datamovers come back as Clients entities, so a datamover is represented by a client
     * record and the fields of Clients apply to it. The only input is DatamoverForClientDto, which
     * must identify the client. Unlike the filtered per-client lookups it sets neither allowGet
     * nor isGet, and it is guarded by COMMON_READ.
     */
    @Operation(summary = "Get the list of all datamovers for the selected client.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The list of all datamovers for the selected client.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "array",
                    implementation = Clients.class,
                    format = "json",
                    description = "List of all datamovers for the selected client."
                )
            )
        )
    )
    @RestMethod(alias = "datamovers", permissions = "COMMON_READ")
    List<Clients> getDataMoverForClient(@Parameter(
        description = "Dto to get the datamover of client.",
        content = @Content(
            schema = @Schema(implementation = DatamoverForClientDto.class)
        )
    ) final DatamoverForClientDto dto) throws ServiceException;

    /**
     * Binds the generic rename contract for clients, which works on names rather than ids. Both
     * oldName and newName are plain strings, for example "Test-Client" becoming "New-Test-Client".
     * The call needs ADMIN_UPDATE, the same right as update, so renaming is granted together with
     * other edits. The result is a RenameResponseDto, not the Clients entity.
     */
    @Override
    @Operation(summary = "Rename a client.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The response body contains the renamed client.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = RenameResponseDto.class,
                    format = "json",
                    description = "The response body contains the renamed client."
                )
            )
        )
    )
    @RestMethod(permissions = "ADMIN_UPDATE")
    RenameResponseDto rename(
        @Parameter(
            description = "The old name of the client.",
            example = "Test-Client",
            content = @Content(schema = @Schema(implementation = String.class))
        ) final String oldName,
        @Parameter(
            description = "The new name of the client.",
            example = "New-Test-Client",
            content = @Content(schema = @Schema(implementation = String.class))
        ) final String newName) throws ServiceException;

    /**
     * Looks up one client by its UUID string, in the usual 8-4-4-4-12 hex-digit layout shown in
     * the example. It needs only COMMON_READ and is marked isGet, so like getDrives it is declared
     * as a plain GET lookup. A single Clients entity is returned rather than a list, so exactly
     * one client is expected for a given UUID.
     */
    @Operation(summary = "Get a Client by uuid.")
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "The response body contains the client.",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    type = "object",
                    implementation = Clients.class,
                    format = "json",
                    description = "The response body contains the client."
                )
            )
        )
    )
    @RestMethod(permissions = "COMMON_READ", isGet = true, alias = "uuid")
    Clients getByUuid(
        @Parameter(
            description = "The uuid of the client.",
            example = "75c50c15-7a3f-4bce-8279-0d1396c1f67b",
            content = @Content(schema = @Schema(implementation = String.class))
        ) final String uuid
    ) throws ServiceException;
}
