/*
 * Declares the REST contract for reading media result records. It inherits lookup by string key
 * from the readable service interface and filter-based search from the searchable one, and adds a
 * count over the same filter type. The class-level annotations register the service under the name
 * used for its endpoints, document it for OpenAPI, and describe the columns a free-text search
 * pattern is matched against, case-insensitively. The two methods declared here both require the
 * COMMON_READ permission.
 */
package de.dorrora.sesam.restapi.v2.mediaresults;

import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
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
 * Accessors for media results.
 */
@RestService(name = "mediaresults")
@Tag(name = "Media Results", description = "The media results services provides access to media results.\nMedia results describe the actions performed on a media, like purging the end-of-life free save sets from a data\nstore. The media result records are created and updated by the Sesam kernel only.")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns id,\nclient, message, action, data store, pool, label, device and device name. It is case\ninsensitive.", example = "action")
public interface MediaResultsService
        extends IReadableRestService<MediaResults, String>, ISearchableRestService<MediaResults, String, MediaResultsFilter> {

    /**
     * Redeclared from the searchable interface to attach OpenAPI documentation and the COMMON_READ
     * permission. The response is a JSON array of the records matching the filter.
     */
    @Override
    @Operation(summary = "Search for media results.", description = "Search for media results matching the specified filter parameters.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "The matching media results.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = MediaResults.class, type = "array", format = "json", description = "The matching media results."))) })
    @RestMethod(permissions = "COMMON_READ")
    List<MediaResults> find(
            @Parameter(description = "Filter criteria for the media results.", content = @Content(schema = @Schema(implementation = MediaResultsFilter.class))) final MediaResultsFilter filter)
            throws ServiceException;

    /**
     * Takes the same filter type as find, so a client can get the number of records that a find
     * call with identical criteria would match without loading them. Unlike find, it is marked
     * allowGet in its RestMethod annotation.
     */
    @Operation(summary = "Get the number of media results matching the specified filter parameters.", description = "Get the number of media results matching the specified filter parameters.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "The number of matching media results.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of matching media results."))) })
    @RestMethod(allowGet = true, permissions = "COMMON_READ")
    Integer count(
            @Parameter(description = "Filter criteria for the media results.", content = @Content(schema = @Schema(implementation = MediaResultsFilter.class))) final MediaResultsFilter filter)
            throws ServiceException;
}
