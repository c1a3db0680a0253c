/*
 * Declares the "monitoring" REST service, which gives read and search access to generic result
 * records of type AllResults keyed by a String. Read-by-key operations come from
 * IReadableRestService and search from ISearchableRestService, and count is added on top. count
 * and find take the same AllResultsFilter, so a client can ask how many records match and then
 * fetch them with the same criteria. Both require the COMMON_READ permission, and the Swagger
 * annotations describe each operation for the OpenAPI output.
 */
package de.dorrora.sesam.restapi.v2.monitoring;

import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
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

import org.springframework.http.MediaType;

/**
 * RestService registers the interface under the name "monitoring", and the Tag text groups its
 * operations in the API documentation.
 */
@RestService(name = "monitoring")
@Tag(name = "Monitoring", description = """
        The monitoring services provides access to generic result objects. This includes result objects from backup and
        restore operations, but also result objects from migrations and replications or media actions.""")
public interface MonitoringService extends IReadableRestService<AllResults, String>,
		ISearchableRestService<AllResults, String, AllResultsFilter> {

	/**
	 * Get the number of generic results matching the specified filter parameters.
	 *
	 * @param filter Search filter parameters.
	 *
	 * @return Number of generic results.
	 *
	 * @throws ServiceException in case of an error.
	 */
	@Operation(summary = "Number of generic results.", description = "Get the total number of the filtered list of available generic results.")
	@ApiResponses({
			// Of the two methods declared here, only count sets allowGet = true, so it can also be
			// called with GET, while find keeps the RestMethod defaults.
			@ApiResponse(responseCode = "200", description = "Number of generic results.", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "Number of generic results.")))
	})
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(@Parameter(description = "Filter criteria for the generic results.", content = @Content(schema = @Schema(implementation = AllResultsFilter.class))) final AllResultsFilter filter) throws ServiceException;

	/**
	 * Get all generic results matching the specified filter parameters.
	 *
	 * @param filter Search filter parameters.
	 *
	 * @return List of generic results.
	 *
	 * @throws ServiceException in case of an error.
	 */
	@Override
	@Operation(summary = "Find generic results.", description = "Search for generic results matching the specified filter parameters.")
	@ApiResponses({
			// find restates the search interface's method only to attach its own documentation and
			// the COMMON_READ permission; the response is a JSON array of AllResults.
			@ApiResponse(responseCode = "200", description = "List of generic results.", content = @Content(mediaType = MediaType.APPLICATION_JSON_VALUE, schema = @Schema(implementation = AllResults.class, type = "array", format = "json", description = "List of generic results.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	List<AllResults> find(@Parameter(description = "Filter criteria for the generic results.", content = @Content(schema = @Schema(implementation = AllResultsFilter.class))) AllResultsFilter filter) throws ServiceException;

}
