/*
 * Declares the REST contract for the command-line service, named "cli" by @RestService. process
 * takes a CliParamsDtoV2 and returns a CliResultEntity. executeSql runs one SQL statement
 * described by a SqlParamDto and returns the result as a list of strings. Both methods require
 * only COMMON_READ.
 */
package de.dorrora.sesam.restapi.v2.cli;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.cli.CliParamsDtoV2;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@Tag(
    name = "CLI",
    description = "The command line or CLI service is the server side service part of the SEP sesam command line interface 'sm_cmd'.\n" +
        "The CLI service allows the execution of text based commands describing the action and action parameters."
)
@RestService(name = "cli")
public interface CliService extends IRestService {

    /**
     * Declares throws Exception instead of the ServiceException that executeSql uses, so callers
     * must handle any checked exception. Everything a command needs travels in the single
     * CliParamsDtoV2 argument, and CliServiceServer adds a variant that also receives the HTTP
     * request.
     */
    @Operation(
        summary = "Process CLI commands",
        description = "Executes CLI commands and returns the result"
    )
    @ApiResponses(
        @ApiResponse(
            responseCode = "200",
            description = "Command executed successfully",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    implementation = CliResultEntity.class,
                    type = "object",
                    format = "json",
                    description = "Result of the executed CLI command"
                )
            )
        )
    )
    @RestMethod(permissions = "COMMON_READ")
    CliResultEntity process(
        @Parameter(
            description = "CLI command parameters",
            required = true,
            content = @Content(schema = @Schema(implementation = CliParamsDtoV2.class))
        ) CliParamsDtoV2 params
    ) throws Exception;

    /**
     * An interface method carries no checks of its own. The statement limits described here, and
     * signalled by the 403 response, hold only as far as the implementation applies them. The
     * permission is COMMON_READ, the same as process.
     */
    @Operation(
        summary = "Execute a read-only SQL query",
        description = "Executes a single, purely reading SQL SELECT statement and returns the result "
            + "as a list of strings. This is a very low-level function and should be used with great care.\n"
            + "\n"
            + "Exactly one reading statement is accepted. A statement appended after a semicolon is "
            + "rejected, `SELECT ... INTO` is rejected because it creates a table, and the statement "
            + "is executed inside a read-only database transaction. Reading the tables `accounts`, "
            + "`credentials`, `users` and any table whose name starts with `ui_` is denied.\n"
            + "\n"
            + "The required role stated below is the role the endpoint enforces today; it may be "
            + "tightened in a future release."
    )
    @ApiResponses({
        // The braces hold two responses: 200 with a JSON array of strings, and 403 for a statement
        // that breaks the rules in the description.
        @ApiResponse(
            responseCode = "200",
            description = "SQL query executed successfully",
            content = @Content(
                mediaType = "application/json",
                schema = @Schema(
                    implementation = String.class,
                    type = "array",
                    format = "json",
                    description = "List of strings representing the result of the executed SQL statement"
                )
            )
        ),
        @ApiResponse(
            responseCode = "403",
            description = "The statement is not a single reading SELECT, or it accesses a forbidden table"
        )
    })
    @RestMethod(permissions = "COMMON_READ")
    List<String> executeSql(
        @Parameter(
            description = "SQL query parameters",
            required = true,
            content = @Content(schema = @Schema(implementation = SqlParamDto.class))
        ) SqlParamDto params
    ) throws ServiceException;
}
