/*
 * Declares the REST contract for savesets, readable as Results keyed by String. RestService names
 * the service "savesets", and each method's RestMethod gives its endpoint alias and the permission
 * it needs. The Swagger annotations only shape the generated API documentation. The read
 * operations require COMMON_READ, and only deleteSavesets requires BACKUP_UPDATE.
 */
package de.dorrora.sesam.restapi.v2.savesets;

import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetInfoDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "savesets")
@Tag(name = "Savesets", description = """
        The savesets service provides information about savesets, e.g. their backup chain.
        Furthermore it is possible to delete savesets/backups or adjust their end of life date and time.""")
public interface SavesetsService extends IReadableRestService<Results, String> {

    /**
     * The tree is returned as a ready-made JSON string; the schema declares type object so that
     * the documentation shows it as JSON rather than as plain text. Both the saveset id and the
     * media pool name are passed in.
     */
    @Operation(summary = "Gets the saveset tree.", description = "Gets the saveset tree of the provided savesets as JSON.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The saveset tree as JSON.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The saveset tree as JSON."))))
    @RestMethod(alias = "tree", permissions = "COMMON_READ")
    String getSavesetTreeAsJSON(
            @Parameter(description = "The saveset ID.", example = "SD2134565432", content = @Content(schema = @Schema(implementation = String.class))) String savesetId,
            @Parameter(description = "The media pool name.", example = "MP-TestPool", content = @Content(schema = @Schema(implementation = String.class))) String mediaPoolName)
            throws ServiceException;

    /**
     * A single DTO drives either deletion or an end-of-life adjustment, and the result lists the
     * affected saveset ids as strings. This is the only method here that needs BACKUP_UPDATE.
     */
    @Operation(summary = "Delete savesets.", description = "Either delete all provided savesets or adjust their end of life.")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The deleted savesets.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "array", format = "json", description = "The deleted savesets."))))
    @RestMethod(alias = "delete", permissions = "BACKUP_UPDATE")
    List<String> deleteSavesets(@Parameter(description = "The saveset dto to delete.", content = @Content(schema = @Schema(implementation = DeleteSavesetDto.class))) DeleteSavesetDto deleteSavesetDto)
            throws ServiceException;

    /**
     * The caller must pass the id of a FULL or COPY backup, as the description states. isGet is
     * set only on this method in the interface.
     */
    @Operation(summary = "Gets the backup chain.", description = """
            Get the complete backup chain of a given FULL or COPY backup. Does not work with any other backup type, the
            provided ID has to be of a FULL or COPY!""")
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The list of all backup in the backup chain.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Results.class, type = "array", format = "json", description = "The list of all backup in the backup chain."))))
    @RestMethod(isGet = true, alias = "chain", permissions = "COMMON_READ")
    List<Results> getSavesetChain(
            @Parameter(description = "The saveset ID.", example = "SD2134565432", content = @Content(schema = @Schema(implementation = String.class))) String savesetId)
            throws ServiceException;

    /**
     * Preview counterpart to deleteSavesets: it takes a list of info DTOs and returns the
     * dependent savesets that a deletion would also remove, without changing anything, so only
     * COMMON_READ is needed.
     */
    @Operation(summary = "Get all depending savesets that would also be deleted.", description = """
            Get all depending savesets that would also be deleted, when the provided saveset/savesets would be deleted. This
            is only a preview, no saveset will be deleted. To really delete any saveset use the endpoint
            "/sep/api/v2/savesets/delete".
            """)
    @ApiResponses(@ApiResponse(responseCode = "200", description = "The matching savesets.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SavesetResultDto.class, type = "array", format = "json", description = "The matching savesets."))))
    @RestMethod(alias = "savesetInfo", permissions = "COMMON_READ")
    List<SavesetResultDto> getSavesetInfo(
            @Parameter(description = "The dto for saveset info.", content = @Content(schema = @Schema(implementation = SavesetInfoDto.class, type = "array", format = "json"))) List<SavesetInfoDto> savesetInfoDtos)
            throws ServiceException;
}
