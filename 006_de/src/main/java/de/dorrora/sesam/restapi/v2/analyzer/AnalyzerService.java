package de.dorrora.sesam.restapi.v2.analyzer;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerDto;
import de.dorrora.sesam.restapi.v2.analyzer.dto.StartAnalyzerResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.lang.reflect.InvocationTargetException;

/**
 * Service interface for analyzing backup data and generating alerts based on
 * the analysis results.
 * <p>
 * This interface provides a method to start the analysis process and return
 * the results of the analysis.
 * </p>
 */
@Tag(name = "Analyzer", description = """
		Provides endpoints for analyzing backup data and generating alerts based on analysis results""")
@RestService(name = "analyzer")
public interface AnalyzerService extends IRestService {

	/**
	 * Starts the analysis process based on the provided parameters.
	 * <p>
	 * This method analyzes backup data and generates alerts for potential issues
	 * based on the provided threshold and other parameters.
	 * </p>
	 * 
	 * @param jsonObject the analyzer parameters
	 * @return the result of the analysis containing generated alerts
	 * @throws ServiceException          if an error occurs during the analysis
	 * @throws InvocationTargetException if an error occurs during method invocation
	 * @throws IllegalAccessException    if an error occurs during method invocation
	 */
	@Operation(summary = "Start analysis process", description = """
			Analyzes backup data based on provided parameters and generates alerts for potential issues""")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Analysis completed successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "object", implementation = StartAnalyzerResultDto.class, format = "json", description = "Result of the analysis containing generated alerts")) }) })
	@RestMethod
	StartAnalyzerResultDto start(@Parameter(description = "Analysis configuration parameters", required = true, content = @Content(schema = @Schema(implementation = StartAnalyzerDto.class))) final StartAnalyzerDto jsonObject)
			throws ServiceException, InvocationTargetException, IllegalAccessException;

}
