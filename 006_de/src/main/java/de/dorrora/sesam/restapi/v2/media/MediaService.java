/*
 * Declares the media REST contract: filtered search and count, create and update, four ways to
 * delete, initialization, a dependency lookup and removal of saveset metadata. Swagger annotations
 * describe each request and response, and each @RestMethod names the permission the call needs.
 * Find and count need COMMON_READ, dependencies need COMMON_EXECUTE, and changes need
 * ADMIN_CREATE, ADMIN_UPDATE or ADMIN_DELETE. MediaServiceServer extends this contract and
 * MediaServiceImpl implements it, passing nearly every call straight to MediaDaoServer, so
 * behaviour beyond these signatures lives in that DAO.
 */
package de.dorrora.sesam.restapi.v2.media;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.MediaDto;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Media entities are keyed by String in all three parent contracts, so ids, names and the values
 * returned from deletes share that type, and MediaFilter is the filter type used for search. The
 * search-pattern annotation supplies the documentation text and an example term for the free-text
 * search.
 */
@RestService(name = "media")
@Tag(name = "Media", description = "The media service provides access to the media. Media are used by data stores or loaders, via media pools, to\nstore data to or to read data from.")
@ISearchPatternDescription(
		description = "You can send a string or regex to be found, but the search is limited to the columns\n"
				+ "label, barcode, pool, media_type, comment and msg. It is case insensitive.",
		example="msg")
public interface MediaService
extends 
IWritableRestService<Media, String>,
ISearchableRestService<Media, String, MediaFilter>,
IForcedDeletableRestService<String> {

	/**
	 * Overrides the searchable parent's declaration with the same signature, adding documentation
	 * and the COMMON_READ permission. The implementation passes the filter unchanged to the DAO's
	 * filter method and returns its list as is.
	 */
	@Override
	@Operation(summary = "Search for media.", description = "Search for media matching the specified filter parameters.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "List of medias matching the filters.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = Media.class, type = "array", format = "json", description = "List of medias matching the filters."))})
	})
	@RestMethod(permissions = "COMMON_READ")
	public List<Media> find(
			@Parameter(description = "Filter criteria for the media.",
			content = {@Content(schema = @Schema(implementation = MediaFilter.class))})
			MediaFilter filter) throws ServiceException;
		
    /**
     * Not declared by any parent contract, and it needs ADMIN_CREATE, the same permission as
     * create. The implementation hands the whole DTO to the DAO's initialize method and returns
     * the Long it gets back unchanged.
     */
    @Operation(summary = "Initialize a media.", description = "Initialize a media. The media initialization action parameter are passed in to the end point via the media\n"
    + "initialization action DTO.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The exit code of the called 'sm_arch'.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The exit code of the called 'sm_arch'."))})
	})
	@RestMethod(permissions = "ADMIN_CREATE")
    public Long initialize(@Parameter(description = "The media initialization action DTO.",
    content = {@Content(schema = @Schema(implementation = MediaDto.class))})
            MediaDto mediaDto) throws ServiceException;
	
	/******************************************************************************************
	 * CREATE
	 ******************************************************************************************/
	@Override
	@Operation(summary = "Create a media.", description = "Creates a new media.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The newly created media.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = Media.class, type = "object", format = "json", description = "The newly created media."))})
	})
	@RestMethod(permissions = "ADMIN_CREATE")
	public Media create(@Parameter(description = "The media to create.",
	content = {@Content(schema = @Schema(implementation = Media.class))})
			Media entity) throws ServiceException;

	/******************************************************************************************
	 * UPDATE
	 ******************************************************************************************/
	@Override
	@Operation(summary = "Update a media.", description = "Updates an existing media.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The updated media.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = Media.class, type = "object", format = "json", description = "The updated media."))})
	})
	@RestMethod(permissions = "ADMIN_UPDATE")
	public Media update(@Parameter(description = "The media to update.",
	content = {@Content(schema = @Schema(implementation = Media.class))})
			Media entity) throws ServiceException;
	
	/******************************************************************************************
	 * DELETE
	 ******************************************************************************************/
	@Override
	@Operation(summary = "Delete a media.", description = "Deletes an existing media.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The unique name of the deleted media.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "string", format = "json", description = "The unique name of the deleted media."))})
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	public String delete(@Parameter(description = "The unique name of the media to delete.",
	content = {@Content(schema = @Schema(implementation = String.class))})
			String id) throws ServiceException;
	
    @Operation(summary = "Count media.", description = "Counts the number of media matching the specified filter.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The number of media matching the filter.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of media matching the filter."))})
	})
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
    public Integer count(@Parameter(description = "Filter criteria for the media.",
    content = {@Content(schema = @Schema(implementation = MediaFilter.class))})
            final MediaFilter filter) throws ServiceException;
	
	/**
	 * Identifies the media by a whole entity rather than by a key, yet it returns the same unique
	 * name as delete. The implementation forwards the entity to the DAO's deleteByEntity.
	 */
	@Override
	@Operation(summary = "Delete a media.", description = "Deletes an existing media matching the entry.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The unique name of the deleted media.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "string", format = "json", description = "The unique name of the deleted media."))})
	})
	@RestMethod(permissions = "ADMIN_DELETE")
	public String deleteByEntity(@Parameter(description = "The media to delete.",
	content = {@Content(schema = @Schema(implementation = Media.class))})
			Media entity) throws ServiceException;
	
    /**
     * The implementation reads only the DTO's initialize setting and passes it, together with the
     * name, to the DAO's forceRemove. Because of that call, a null DTO fails with a
     * NullPointerException before any DAO work is done.
     */
    @Override
    @Operation(summary = "Delete a media.", description = "Deletes an existing media matching the entry by force.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The unique name of the deleted media.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "string", format = "json", description = "The unique name of the deleted media."))})
	})
	@RestMethod(permissions = "ADMIN_DELETE")
    public String deleteForced(@Parameter(description = "The unique name of the media to delete.", example="123345",
    content = {@Content(schema = @Schema(implementation = String.class))})
            String name,
    @Parameter(description = "The forced delete DTO.",
    content = {@Content(schema = @Schema(implementation = ForcedDeletableDto.class))})
            ForcedDeletableDto dto) throws ServiceException;

    /**
     * Its argument has no Swagger parameter annotation, and it is the only method here with
     * isDelete = true. The implementation routes it through deleteForced with a ForcedDeletableDto
     * built without explicit settings, so it becomes a forceRemove call using the builder's
     * default initialize value.
     */
    @Override
    @Operation(summary = "Delete a media.", description = "Deletes an existing media by name or id.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The unique name of the deleted media.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "string", format = "json", description = "The unique name of the deleted media."))})
	})
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
    public String deleteByNameOrId(
            String nameOrId) throws ServiceException;
	
	/******************************************************************************************
	 * GET
	 ******************************************************************************************/
	@Operation(summary = "Gets the dependencies of the media.", description = "Gets the dependencies of the media. The returned types are: Media and Drive")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "The dependencies",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = DependenciesDto.class, type = "object", format = "json", description = "The dependencies."))})
	})
	@RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
	public List<DependenciesDto> getDependencies(
			@Parameter(description = "The media name or id.", example="123345",
			content = {@Content(schema = @Schema(implementation = String.class))})
			String nameOrId) throws ServiceException;
	
    /**
     * Registered under the alias removeMetaData with ADMIN_DELETE. The implementation first loads
     * the media by name or id and throws ObjectNotFoundException when none exists. It then passes
     * the media's own drive number to the DAO along with the name and the flag, so the caller
     * never supplies the drive.
     */
    @Operation(summary = "Remove all saveset metadata from savesets stored on the medium.", description = "Removes all metadata for the given media. When <code>initialize</code> is true, the tape will be re-initialized.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
					description = "True if the operation was triggered successfully.",
					content = {@Content(mediaType = "application/json", schema = @Schema(implementation = Boolean.class, type = "boolean", format = "json", description = "Operation success flag."))})
	})
	@RestMethod(alias = "removeMetaData", permissions = "ADMIN_DELETE")
    public Boolean removeMetaData(
    @Parameter(description = "The media name or id.", example="MEDIA001",
    content = {@Content(schema = @Schema(implementation = String.class))})
		    String nameOrId,
    @Parameter(description = "If true, the media is re-initialized after metadata removal.",
    content = {@Content(schema = @Schema(implementation = Boolean.class))})
            Boolean initialize) throws ServiceException;

}
