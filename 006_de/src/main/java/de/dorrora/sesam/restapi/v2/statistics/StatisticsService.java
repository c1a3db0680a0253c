package de.dorrora.sesam.restapi.v2.statistics;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.statistics.dto.StatisticsResultDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.statistics.filter.StatisticsFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

/**
 * Service interface to provide access to the statistic data.
 *
 */
@RestService(name = "statistics")
@Tag(name = "Statistics", description = "The statistics service provides a common way to access summary information about executed backups, restores,\n"
		+ "migrations or other operations, without the need to load all base information from the server and to calculate the\n"
		+ "statistics itself.\n"
		+ "The statistics service returns a statistics result object. The statistics result object contains the collected statistical\n"
		+ "information in a hierarchal way.")
public interface StatisticsService extends IRestService {

	/**
	 * Gets the statistics as described by the given filter object.
	 *
	 * @param filter
	 *            A filter object, specifying for which elements the statistical
	 *            information should be collected.
	 * @return Returns the statistics information.
	 * @throws ServiceException
	 *             Will be thrown on technical errors.
	 */
	@Operation(summary = "Find statistics", description = "Find statistics based on the given filter.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "Dto of the statistic results.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StatisticsResultDto.class, type = "object", format = "json", description = "Dto of the statistic results."))) })
	@RestMethod(permissions = "COMMON_READ")
	StatisticsResultDto find(@Parameter(description = "Filter for the statistics.", required = true, content = @Content(schema = @Schema(implementation = StatisticsFilter.class))) StatisticsFilter filter) throws ServiceException;
}
