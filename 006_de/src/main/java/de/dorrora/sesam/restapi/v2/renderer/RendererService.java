/*
 * Declares the renderer REST service contract: three read operations, each gated by the
 * COMMON_READ permission through @RestMethod and documented for OpenAPI. render and report accept
 * a request DTO and return the rendered text as a String, while list returns metadata for the
 * reports that can be rendered. The server-side interface RendererServiceServer extends this
 * contract with one more method.
 */
package de.dorrora.sesam.restapi.v2.renderer;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportDto;
import de.dorrora.sesam.restapi.v2.renderer.dto.ReportInfoDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "renderer")
@Tag(name = "Renderer", description = "The renderer service allows to render template files or template string using the SEP sesam template rendering\n"
		+ "engine. The main use case for the renderer service is to render any of the predefined SEP sesam reports.\n"
		+ "The result of calling the renderer service is always a text to output to the user on the console or to write into a file.")
public interface RendererService extends IRestService {
	/**
	 * Takes a RendererDto naming a template plus its parameters, bundle and locale, and returns
	 * the output as one String; the response schema is declared with String as its implementation.
	 */
	@Operation(summary = "Returns the rendered output.", description = "Returns the rendered output of the template and parameters specified by the given DTO object.")
	@ApiResponses(@ApiResponse(responseCode = "200",  description = "Rendered output.",content = @Content(mediaType = "application/json",schema = @Schema(implementation = String.class,type = "object",format = "json",description = "Rendered output of the template and parameters specified by the given DTO object.")) ) )
	@RestMethod(permissions = {"COMMON_READ"})
	public String render(@Parameter(description = "Renderer DTO",content = @Content(schema = @Schema(implementation = RendererDto.class))) RendererDto dto) throws ServiceException;

	/**
	 * Same shape as render but driven by a ReportDto, which adds report-specific inputs such as a
	 * date range, output format and PDF page settings.
	 */
	@Operation(summary = "Returns the output of the report.", description = "Returns the rendered output of the report and parameters specified by the given DTO object.")
	@ApiResponses(@ApiResponse(responseCode = "200", description = "The rendered output.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The rendered output of the report and parameters specified by the given DTO object.")) ) )
	@RestMethod(permissions = {"COMMON_READ"})
	public String report(@Parameter(description = "Report DTO", content = @Content(schema = @Schema(implementation = ReportDto.class))) ReportDto dto) throws ServiceException;

	/**
	 * The only method marked isGet=true and the only one taking no argument; its response is
	 * documented as an array of ReportInfoDto.
	 */
	@Operation(summary = "Returns the list of available reports together with some meta-data.", description = "Returns the list of available reports together with some meta-data.")
	@ApiResponses(@ApiResponse(responseCode = "200", description = "The matching Information.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = ReportInfoDto.class, type = "array", format = "json", description = "The matching Information.")) ) )
	@RestMethod(permissions = {"COMMON_READ"}, isGet=true)
	public List<ReportInfoDto> list() throws ServiceException;

}
