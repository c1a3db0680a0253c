/*
 * Declares the REST contract for operating system records, registered under the service name
 * "opersystems". Read access by String key comes from IReadableRestService, and filtered search
 * comes from ISearchableRestService. The search method is declared again here only so it can carry
 * OpenAPI documentation and a permission requirement. Callers pass an OperSystemsFilter and
 * receive a list of OperSystems.
 */
package de.dorrora.sesam.restapi.v2.opersystems;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.OperSystemsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "opersystems")
@Tag(name = "Operating Systems", description = """
		The operating system service provides access to operating system objects. Operating system objects are
		associated with client objects to describe the operating system running at the client.
		""")
public interface OperSystemsService extends IReadableRestService<OperSystems, String>, ISearchableRestService<OperSystems, String, OperSystemsFilter> {

	/**
	 * Overrides the inherited search only to add annotations: the COMMON_READ permission, a
	 * required filter parameter, and a response documented as a JSON array of OperSystems. The
	 * signature is unchanged, so implementations of the parent interface still satisfy it.
	 */
	@Override
	@Operation(summary = "Find the operation system.", 
		description="Find the operation system by the provided filter criteria.")
	@ApiResponses(@ApiResponse(responseCode = "200", description = "The operation system matching the filter criteria.", 
	content = @Content(	
			mediaType = "application/json",
			schema = @Schema(type = "array", format = "json", implementation = OperSystems.class,
			description="List of operation systems matching the filter criteria."))))
	@RestMethod(permissions = "COMMON_READ")
	List<OperSystems> find(
			@Parameter(description = "Filter criteria for the operation system.", required = true,
			content = {
					@Content(schema = @Schema(implementation = OperSystemsFilter.class))
			}) 
	OperSystemsFilter filter) throws ServiceException;
}
