/*
 * REST contract, registered under the service name "logs", through which a client submits one log
 * message to be written to a server log. The Swagger annotations only document the operation and
 * its Boolean result. The RestService and RestMethod annotations carry the service name and the
 * permissions that the REST layer works with.
 */
package de.dorrora.sesam.restapi.v2.logs;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.logs.model.LogMessage;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

@RestService(name = "logs")
@Tag(name = "Logs", description = "The logs services allows to send log messages to the server which are stored in one of the REST server log files.")
public interface LogsService extends IRestService {

    @Operation(summary = "Stores a log message", description = "Stores a log message on the server.")
    @ApiResponses({ @ApiResponse(responseCode = "200",
            description = "Log message stored successfully",
            content = @Content(schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the log message was stored successfully, false otherwise."))) })
    @RestMethod(
            permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
    public Boolean store(@Parameter(description = "Log message to store", content = @Content(schema = @Schema(implementation = LogMessage.class))) LogMessage logMessage);
}
