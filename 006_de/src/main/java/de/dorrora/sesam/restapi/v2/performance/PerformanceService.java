/*
 * Declares the REST contract for drive performance data, registered under the service name
 * "performance". It has two read methods, and both require the COMMON_READ permission. The first
 * is a deprecated lookup by drive number and time that returns a single PerformanceDataDto. The
 * second takes a list of PerformanceDataFilter entries and returns a list of DTOs, which its
 * documentation says follow the order of the filters.
 */
package de.dorrora.sesam.restapi.v2.performance;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.performance.dto.PerformanceDataDto;
import de.dorrora.sesam.restapi.v2.performance.filter.PerformanceDataFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Date;
import java.util.List;

@RestService(name = "performance")
@Tag(name = "Performance", description = """
		The performance service provides access to the performance data of the Sesam drives. The performance data can
		be used for performance graphs or statistical purpose.""")
public interface PerformanceService extends IRestService {

	/**
	 * Unlike the list method below, this one carries no OpenAPI annotations and is bound to
	 * exactly one drive and one point in time.
	 */
	@Deprecated
	@RestMethod(permissions = "COMMON_READ")
	PerformanceDataDto getPerformance(final Long driveNum, final Date time) throws ServiceException;

	/**
	 * The alias gives this method the same name as the service. The filter list is documented as
	 * optional, so callers may send null. The response schema states that the results come back in
	 * the order of the given filters.
	 */
	@Operation(summary = "Returns the performance date.", description = "Returns the performance data for the given filter list.")
	@ApiResponses(value = @ApiResponse(responseCode = "200", description = "Performance data returned successfully.", content = @Content(
			mediaType = "application/json",
			schema = @Schema(type = "array", format = "json", implementation = PerformanceDataDto.class,
			description="Performance data matching the filter in the given order.")
			)))
	@RestMethod(alias = "performance", permissions = "COMMON_READ")
	List<PerformanceDataDto> getPerformanceData(
			@Parameter(description = "The performance filters or <code>null</code>.", 
			content= @Content(schema = @Schema(type="array", format = "json", implementation = PerformanceDataFilter.class)))
			final List<PerformanceDataFilter> filters) throws ServiceException;
}
