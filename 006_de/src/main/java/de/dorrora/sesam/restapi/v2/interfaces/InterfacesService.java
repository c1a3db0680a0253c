/*
 * Defines the REST contract for interface objects, which join clients to the server and are keyed
 * by a String name. It combines the writable, searchable, importable and renaming service
 * contracts and overrides their methods only to add OpenAPI descriptions and permission names. The
 * service is registered under the name "interfaces" through @RestService.
 */
package de.dorrora.sesam.restapi.v2.interfaces;

import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.InterfacesDto;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.InterfacesFilter;
import de.dorrora.sesam.restapi.core.interfaces.IImportableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;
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
 * The String type argument makes the interface name the key for the delete, lookup and rename
 * operations.
 */
@RestService(name = "interfaces")
@Tag(name = "Interfaces", description = "The interfaces service provides access to the interfaces objects. Interfaces represent the connection between the\n"
        +
        "client and the server.")
public interface InterfacesService
        extends IWritableRestService<Interfaces, String>, ISearchableRestService<Interfaces, String, InterfacesFilter>,
        IImportableRestService<Interfaces, String>, IRenamingRestService {

    /**
     * This is the only operation here that asks for just the COMMON_READ permission; all the
     * others need ADMIN permissions.
     */
    @Override
    @Operation(summary = "Search for a interface.", description = "Search for a interface matching the specified filter.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The matching interfaces.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Interfaces.class, type = "array", format = "json", description = "The matching interfaces.")
    )) })
    @RestMethod(permissions = "COMMON_READ")
    public List<Interfaces> find(
            @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = InterfacesFilter.class
            ))) InterfacesFilter filter) throws ServiceException;

    /**
     * Needs ADMIN_CREATE, while update needs ADMIN_UPDATE, so a caller can hold one right without
     * the other.
     */
    @Override
    @Operation(summary = "Create interface.", description = "Create a new Interface.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The created interface.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Interfaces.class, type = "object", format = "json", description = "The created interface.")
    )) })
    @RestMethod(permissions = "ADMIN_CREATE")
    public Interfaces create(@Parameter(description = "The new interface object.", content = @Content(schema = @Schema(implementation = Interfaces.class
    ))) Interfaces entity) throws ServiceException;

    @Override
    @Operation(summary = "Update interface.", description = "Update an existing Interface.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The updated interface.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Interfaces.class, type = "object", format = "json", description = "The updated interface.")
    )) })
    @RestMethod(permissions = "ADMIN_UPDATE")
    public Interfaces update(@Parameter(description = "The interface object to update.", content = @Content(schema = @Schema(implementation = Interfaces.class
    ))) Interfaces entity) throws ServiceException;

    /**
     * Both permissions are listed because, as described, the same call either creates a new
     * interface or updates an existing one, depending on whether the name is already taken.
     */
    @Override
    @Operation(summary = "Persists an interface.", description = "Persists an interface. If no interface with the given name exists, a new interface will be created. Otherwise, the\n"
            + "properties of an existing interface are updated.\n")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The persisted interface.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Interfaces.class, type = "object", format = "json", description = "The persisted interface.")
    )) })
    @RestMethod(permissions = {
            "ADMIN_CREATE", "ADMIN_UPDATE" })
    public Interfaces persist(
            @Parameter(description = "The interface object to persist.", content = @Content(schema = @Schema(implementation = Interfaces.class
            ))) Interfaces entity) throws ServiceException;

    /**
     * Takes the name as the key and returns it as the response body, as a plain string rather than
     * a JSON object.
     */
    @Override
    @Operation(summary = "Deletes an interface.", description = "Deletes an interface.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted interface.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted interface.")
    )) })
    @RestMethod(permissions = "ADMIN_DELETE")
    public String delete(
            @Parameter(description = "The name of the interface to delete.", content = @Content(schema = @Schema(implementation = String.class
            ))) String name) throws ServiceException;

    /**
     * Takes a whole Interfaces object instead of a name, but answers with the name of the deleted
     * interface, like delete.
     */
    @Override
    @Operation(summary = "Deletes an interface.", description = "Deletes an interface.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted interface.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted interface.")
    )) })
    @RestMethod(permissions = "ADMIN_DELETE")
    public String deleteByEntity(
            @Parameter(description = "The interface to delete.", content = @Content(schema = @Schema(implementation = Interfaces.class
            ))) Interfaces entity) throws ServiceException;

    /**
     * Has no OpenAPI annotations, so it appears without a summary or schema in the generated docs.
     * It takes an InterfacesDto instead of the entity and carries the same permission pair as
     * persist.
     */
    @RestMethod(permissions = {
            "ADMIN_CREATE", "ADMIN_UPDATE" })
    public Interfaces persistCli(InterfacesDto dto) throws ServiceException;

    @Override
    @Operation(summary = "Deletes an interface by name or id.", description = "Deletes an interface by name or id.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted interface.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted interface.")
    )) })
    @RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
    public String deleteByNameOrId(
            @Parameter(description = "The name or id of the interface to delete.", example = "tmpName", content = @Content(schema = @Schema(implementation = String.class
            ))) String nameOrId) throws ServiceException;

    /**
     * Needs only ADMIN_UPDATE and returns a RenameResponseDto instead of the renamed entity; the
     * first argument is the current name and the second the new one.
     */
    @Override
    @Operation(summary = "Renames an interface.", description = "Renames an interface.")
    @ApiResponses({ @ApiResponse(responseCode = "200", description = "The response object.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RenameResponseDto.class, type = "object", format = "json", description = "The response object.")
    )) })
    @RestMethod(permissions = "ADMIN_UPDATE")
    public RenameResponseDto rename(
            @Parameter(description = "The name of the interface to rename.", example = "tmpName", content = @Content(schema = @Schema(implementation = String.class
            ))) final String name,
            @Parameter(description = "The new name of the interface.", example = "nwTmpName", content = @Content(schema = @Schema(implementation = String.class
            ))) final String newName) throws ServiceException;
}
