/*
 * Declares the loader contents REST service, combining the generic search and read contracts for
 * LoaderContents keyed by LoaderContentsKey and filtered by LoaderContentsFilter. Only find is
 * redeclared, to attach OpenAPI documentation and a permission; the read operations come unchanged
 * from IReadableRestService.
 */
package de.dorrora.sesam.restapi.v2.loadercontents;

import de.dorrora.sesam.model.LoaderContents;
import de.dorrora.sesam.model.LoaderContentsKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.LoaderContentsFilter;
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

/**
 * Registers the service under the name loadercontents; the Tag groups its operations in the
 * generated OpenAPI description.
 */
@RestService( name = "loadercontents")
@Tag(name = "Loader contents", description = "The loader contents services provides access to the loader contents objects.")
public interface LoaderContentsService extends ISearchableRestService<LoaderContents, LoaderContentsKey, LoaderContentsFilter>,
        IReadableRestService<LoaderContents, LoaderContentsKey> {

    /**
     * Redeclared from ISearchableRestService only for its annotations: the response is documented
     * as a JSON array of matches, and RestMethod requires the COMMON_READ permission to call it.
     */
    @Override
    @Operation(summary = "Search for loader content.", description = "Search for loader content matching the specified filter parameters")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The matching loader content.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = LoaderContents.class,
    type = "array", format = "json", description = "List of loader contents matching the specified filter parameters."))))
    @RestMethod(permissions = "COMMON_READ")
    List<LoaderContents> find(
            @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = LoaderContentsFilter.class))) LoaderContentsFilter filter)
                    throws ServiceException;

}
