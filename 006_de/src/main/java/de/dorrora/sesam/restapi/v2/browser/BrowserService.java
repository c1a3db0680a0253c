/*
 * Declares the REST contract for browsing a client's remote file system or remote services, and
 * for building a CLI 'dir' command string. Each of the two operations takes one required request
 * object: BrowserFilter for browse and GenerateCommandDto for generateCommand. Both need the
 * COMMON_READ permission and may throw ServiceException. browse answers with a JSON array of
 * LisInfo entries, and generateCommand answers with a plain string. The Swagger annotations only
 * describe the API for documentation. RestMethod and RestService carry the permission and the
 * service name.
 */
package de.dorrora.sesam.restapi.v2.browser;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.browser.dto.GenerateCommandDto;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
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

@RestService(name = "browser")
@Tag(name = "Browser", description = "The browser services provides access to the remote file system or remote services of a client object. The browser\n" +
		"server therefore allows the discovery of items to backup. Remote services of a client might provide access to\n" +
		"hypervisors or specialized storage locations.\n")
//	@formatter:on
public interface BrowserService extends IRestService {

//	@formatter:off
	@RestMethod(permissions = "COMMON_READ")
	@Operation(summary = "Browse a client or remote server", description = "Retrieves a list of files and directories from a client or remote server based on the specified filter criteria")
	@ApiResponses({ @ApiResponse(
		responseCode = "200", description = "Browse operation completed successfully", content = @Content(
			mediaType = "application/json", schema = @Schema(
				implementation = LisInfo.class, type = "array", format = "json", description = "List of files and directories matching the filter criteria"))) })
	List<LisInfo> browse(
		@Parameter(
				description = "Filter criteria for browsing files and directories", 
				required = true, //
				content = @Content(schema = @Schema(implementation = BrowserFilter.class))
				) 
					BrowserFilter filter) throws ServiceException;

//	@formatter:off
	@RestMethod(permissions = "COMMON_READ")
	@Operation(summary = "Generate CLI 'dir' command string", description = "Creates a command string for the CLI 'dir' command based on the provided parameters")
	@ApiResponses({ @ApiResponse(
		responseCode = "200", description = "Command generated successfully", content = @Content(
			mediaType = "application/json", schema = @Schema(
				implementation = String.class, type = "string", format = "string", description = "The generated CLI command string"))) })
	String generateCommand(
		@Parameter(
				description = "Parameters for generating the CLI command",
				required = true,	//
				content = @Content(schema = @Schema(implementation = GenerateCommandDto.class))	) 
					GenerateCommandDto dto	) throws ServiceException;
//	@formatter:on
}
