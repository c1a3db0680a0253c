/*
 * Declares the REST contract for commands, keyed by String names rather than numeric ids. Besides
 * the inherited create, update, delete and filter-search operations, it mixes in renaming and
 * cancellation and adds its own operations for forced removal, starting commands and listing
 * dependencies. Creating, updating, deleting, starting and cancelling carry ADMIN permissions,
 * search needs COMMON_READ and dependency listing needs COMMON_EXECUTE. The OpenAPI annotations
 * describe each operation for the generated documentation.
 */
package de.dorrora.sesam.restapi.v2.commands;

import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.CommandsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ICancelableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.sesam.restapi.v2.commands.filter.CancelCommandFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * With String as the key type, the ids taken by operations such as delete are command names.
 * CancelCommandFilter is the filter type the cancel operation takes.
 */
@RestService(name = "commands")
@Tag(name = "Commands", description = "The commands service provides access to commands persisted in the database.")
public interface CommandsService extends IWritableRestService<Commands, String >, ISearchableRestService<Commands, String, CommandsFilter>,
								IRenamingRestService, ICancelableRestService<CancelCommandFilter> {

	/**
	 * Redeclared to document the request body and attach ADMIN_CREATE. The created command is
	 * returned to the caller as a Commands object.
	 */
	@Override
	@Operation(summary = "Creates a new command.", description = "Creates a new command.")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Created a new Command.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Commands.class, type = "object", format = "json", description = "Created a new Command."))) })
	@RestMethod(permissions = "ADMIN_CREATE")
	Commands create(
			@Parameter(description = "The properties of the command are described", content = @Content(schema = @Schema(implementation = Commands.class))) Commands command)
			throws ServiceException;

	/**
	 * The id parameter is the command's unique name, following the String key type. The response
	 * body is declared as a String.
	 */
	@Override
	@Operation(summary = "Deletes a command.", description = "Deletes a command.")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Deletes a command.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "Deletes a command."))) })
	@RestMethod(permissions = "ADMIN_DELETE")
	String delete(
			@Parameter(description = "The unique name of the command.", example = "my_command", content = @Content(schema = @Schema(implementation = String.class))) String id)
			throws ServiceException;

	/**
	 * Deletes by matching a whole entity rather than a key. It uses the same ADMIN_DELETE
	 * permission as the key-based delete, so both paths share one access rule.
	 */
	@Override
	@Operation(summary = "Deletes a command.", description = "Deletes the command matching the given entity.")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "Deleted the command", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "Deleted the command"))) })
	@RestMethod(permissions = "ADMIN_DELETE")
	String deleteByEntity(
			@Parameter(description = "The entity to match.", content = @Content(schema = @Schema(implementation = Commands.class))) Commands entity)
			throws ServiceException;
	
	/**
	 * According to the parameter text, the filter fields mirror the command properties. Unlike
	 * create, update and delete, this needs only COMMON_READ, so read-only callers can search
	 * commands.
	 */
	@Override
	@Operation(summary = "Find commands by filter", description = "Retrieves a list of commands matching the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "List of commands matching the specified filter parameters.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(implementation = Commands.class, type = "array", format = "json", description = "List of commands matching the specified filter parameters.")
                    )
            )
    })
	@RestMethod(permissions = "COMMON_READ")
	List<Commands> find(@Parameter(description = "The properties of the filter are the same as of\n"
			+ "commands described.", content = @Content(schema = @Schema(implementation = CommandsFilter.class))) CommandsFilter filter) throws ServiceException;

	/**
	 * Not inherited from the generic interfaces, so it is specific to commands. It takes the name
	 * as a plain string and sits beside delete as a separate forced variant under the same
	 * ADMIN_DELETE permission.
	 */
	@Operation(summary = "Deletes the command.", description = "Deletes the command with force.")
	@ApiResponses(value = { @ApiResponse(responseCode = "200", description = "The command is forcefully removed.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The command is forcefully removed."))) })
	@RestMethod(permissions = "ADMIN_DELETE")
	String forceRemove(
			@Parameter(description = "Name of the command.", example = "test-command", content = @Content(schema = @Schema(implementation = String.class))) String name)
			throws ServiceException;

	/**
	 * Comes from IRenamingRestService. Both names are plain strings, and the outcome is reported
	 * as a RenameResponseDto rather than as the renamed command.
	 */
	@Override
    @Operation(summary = "Renames a command.", description = "Renames a command.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Renamed the command.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RenameResponseDto.class, type = "object", format = "json", description = "Renamed the command.")))
    })
	@RestMethod(permissions = "ADMIN_UPDATE")
	RenameResponseDto rename(@Parameter(description = "The old name.", example = "test-command", content = @Content(schema = @Schema(implementation = String.class))) final String oldName,
										 @Parameter(description = "The new name.", example = "new-test-command", content = @Content(schema = @Schema(implementation = String.class))) final String newName) throws ServiceException;


    /**
     * Takes a batch of start requests and answers with a list of StartCommandResultDto. Each
     * request picks one of the three start paths in the description. A request that gives a host
     * name but neither a command name nor the command itself is documented as invalid.
     */
    @Operation(summary = "Starts a command.", description = "Possible methods are:\n"
            + "• Providing an ID of an existing command event to start this event.\n"
            + "• Providing the name of the client together with the name of an existing command object.\n"
            + "• Providing the name of the client together with the command itself, so a temporary command object is\n"
            + "being created.\n"
            + "**If a host name is provided, it is mandatory to provide either the name of a command object or a command!**")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "List of the start dto of commands.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StartCommandResultDto.class, type = "array", format = "json", description = "List of the start dto of commands.")))
    })
	@RestMethod(permissions = "ADMIN_EXECUTE")
	List<StartCommandResultDto> start(@Parameter(description = "The start dto.", content = @Content(schema = @Schema(implementation = StartCommandDto.class, type = "array",
	format = "json"))) List<StartCommandDto> startDtos) throws ServiceException;
	
	
	/**
	 * Comes from ICancelableRestService with this service's CancelCommandFilter. It needs
	 * ADMIN_EXECUTE, the same permission as start, so the right to run commands is also the right
	 * to stop them.
	 */
	@Override
	@Operation(summary = "Cancels a command.", description = "Cancel an active or queued command execution. If the passed in command execution ID does not exist or if the\n"
			+ "command execution is not active and not queued, the endpoint will return with an error.\n")
	@ApiResponses(value = {
	        @ApiResponse(responseCode = "200", description = "Boolean value if the cancellation was successful.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the cancellation was successful, false otherwise.")))
	})
	@RestMethod(permissions = "ADMIN_EXECUTE")
	Boolean cancel(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = CancelCommandFilter.class))) CancelCommandFilter filter) throws ServiceException;

    /**
     * Per the description, the caller's object acts as a patch keyed by name: a command with that
     * name must already exist, and only non-null properties are copied onto it. As a consequence,
     * sending null for a property leaves the stored value unchanged rather than clearing it.
     */
    @Override
    @Operation(summary = "Updates a command.", description = "Updates a command. A command with the given name must exist, otherwise the call will fail.\n"
            + "The end-point will look up the original command object by the given name. If found, the original command object\n"
            + "is updated with any non-null property from the passed in command object. That means, that only the changed\n"
            + "properties needs to be present in the given command object.\n")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "The command which was updated.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Commands.class, type = "object", format = "json", description = "The command which was updated.")))
    })
	@RestMethod(permissions ="ADMIN_UPDATE")
	Commands update(@Parameter(description = "The command entry.", content = @Content(schema = @Schema(implementation = Commands.class))) Commands command)
			throws ServiceException;
	
    /**
     * Only this operation sets isDelete = true on its RestMethod. The required argument may be
     * either a command's name or its id, as the example "1" suggests, and the response is
     * documented as the command's name.
     */
    @Override
	@Operation(summary = "Deletes the command", description = "Deletes the command by name or id.")
	@ApiResponses(value = {
	        @ApiResponse(responseCode = "200", description = "The name of the command when the deletion.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the command when the deletion.")))
	})
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
	String deleteByNameOrId(@Parameter(description = "The name or id of the command.", required = true, example = "1", content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws ServiceException;
	
    /**
     * Unlike the other operations it carries an alias and isGet = true and needs only
     * COMMON_EXECUTE. cmdString names the command whose dependencies are listed, and
     * CommandsServiceServer adds an overload with an extended flag.
     */
    @Operation(summary = "Get the dependencies of a command", description = "Get the dependencies of a command.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "List of dtos about the dependencies informations.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json", description = "List of dtos about the dependencies informations.")))
    })
	@RestMethod(alias = "dependencies", isGet = true, permissions = "COMMON_EXECUTE")
	List<DependenciesDto> getDependencies(@Parameter(description = "The name of the command.", required = true, content = @Content(schema = @Schema(implementation = String.class))) String cmdString)throws ServiceException;
	
	
}
