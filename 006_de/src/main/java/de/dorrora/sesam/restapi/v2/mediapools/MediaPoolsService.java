/*
 * Declares the REST contract for media pools; the interface holds no logic, and an implementation
 * elsewhere carries it out. Generic search, create, update and delete come from the three extended
 * interfaces. They are declared again here to attach OpenAPI documentation and per-method
 * RestMethod settings. The other methods add pool-specific calls: the drives, clients and
 * interfaces reached through a pool, a source side deduplication check, dependency listing, and
 * media types for a loader. Pools are addressed by a String key, which is the name or, in
 * deleteByNameOrId, a name or id. Each delete variant returns that name rather than the removed
 * entity.
 */
package de.dorrora.sesam.restapi.v2.mediapools;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.ClientsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.InterfacesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.mediapools.dto.SsddPossibleDto;
import de.dorrora.sesam.restapi.v2.mediapools.dto.SsddResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;
import java.util.Set;

/**
 * The type arguments tie the three parents together: MediaPools is the entity, String is the key
 * used by delete and deleteForced, and MediaPoolsFilter is the filter for find. Changing one of
 * them means changing it consistently in all three extended interfaces. The search pattern text
 * promises that matching covers only name and failover_pool and ignores case, so keep it aligned
 * with whatever columns the implementation actually searches.
 */
@RestService(name = "mediapools")
@Tag(name = "Media Pools", description = "The media pools service provides access to media pools.")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns\n" //
		+ "name and failover_pool. It is case insensitive.", example = "name")
public interface MediaPoolsService extends IWritableRestService<MediaPools, String>, //
		ISearchableRestService<MediaPools, String, MediaPoolsFilter>, //
		IForcedDeletableRestService<String> {

	/**
	 * Overrides the ISearchableRestService search to add documentation and the COMMON_READ
	 * permission. No allowGet flag is set, unlike the drives, clients and interfaces lookups
	 * below, so find keeps whatever request handling RestMethod applies by default.
	 */
	@Override
	@Operation(summary = "Search for media pools.", description = "Search for media pools matching the specified filter.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The matching media pools.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = MediaPools.class, type = "array", format = "json", description = "The matching media pools.")) //
			) })
	@RestMethod(permissions = "COMMON_READ")
	public List<MediaPools> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = MediaPoolsFilter.class)) ) MediaPoolsFilter filter) throws ServiceException;

	/**
	 * Resolves drives indirectly, from the pool through its drive group to that group's drives,
	 * narrowed by the HwDrivesFilter. It is keyed by pool name, not id. It returns a List while
	 * clients and interfaces return Sets, so callers should not assume that the three lookups
	 * remove duplicates alike.
	 */
	@Operation(summary = "Return all drives.", description = "Returns all drives, which are associated via the drive group with the given media pool.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The matching drives.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = HwDrives.class, type = "array", format = "json", description = "The matching drives.")) //
			) })
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	public List<HwDrives> drives(@Parameter(description = "The name of the media pool.", example = "mediaPoolName", content = @Content(schema = @Schema(implementation = String.class)) ) String mediaPoolName, @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = HwDrivesFilter.class)) ) HwDrivesFilter filter)
			throws ServiceException;

	/**
	 * Follows the pool to its client group. The result is a Set, so a client reached twice appears
	 * once as far as Clients equality allows, and the interface promises no ordering.
	 */
	@Operation(summary = "Return all clients.", description = "Returns all clients, which are associated via the client group with the given media pool.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The matching clients.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = Clients.class, type = "array", format = "json", description = "The matching clients.")) //
			) })
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	public Set<Clients> clients(@Parameter(description = "The name of the media pool.", example = "mediaPoolName", content = @Content(schema = @Schema(implementation = String.class)) ) String mediaPoolName, @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = ClientsFilter.class)) ) ClientsFilter filter)
			throws ServiceException;

	/**
	 * Takes the longest path of the three lookups: from the pool via the clients' drive group and
	 * its drives to their interfaces, narrowed by the InterfacesFilter. Like clients, it returns a
	 * Set with no ordering promised.
	 */
	@Operation(summary = "Return all interfaces.", description = "Returns all interfaces, which are associated via the clients drive group and their drives with the given media pool.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The matching interfaces.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = Interfaces.class, type = "array", format = "json", description = "The matching interfaces.")) //
			) })
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	public Set<Interfaces> interfaces(@Parameter(description = "The name of the media pool.", example = "mediaPoolName", content = @Content(schema = @Schema(implementation = String.class)) ) String mediaPoolName,
			@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = InterfacesFilter.class)) ) InterfacesFilter filter) throws ServiceException;

	/**
	 * Overrides the IWritableRestService create under ADMIN_CREATE, which separates it from the
	 * COMMON_READ lookups. It answers with a MediaPools object documented as the created pool.
	 */
	@Override
	@Operation(summary = "Create media pool.", description = "Create a new Media Pool.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The created media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = MediaPools.class, type = "object", format = "json", description = "The created media pool.")) //
			) })
	@RestMethod(permissions = "ADMIN_CREATE")
	public MediaPools create(@Parameter(description = "The new media pool object.", content = @Content(schema = @Schema(implementation = MediaPools.class)) ) MediaPools mediaPool) throws ServiceException;

	/**
	 * Same shape as create, but under ADMIN_UPDATE. There is no separate key parameter, so the
	 * pool to change must be identifiable from the sent object itself.
	 */
	@Override
	@Operation(summary = "Update media pool.", description = "Update an existing Media Pool.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The updated media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = MediaPools.class, type = "object", format = "json", description = "The updated media pool.")) //
			) })
	@RestMethod(permissions = "ADMIN_UPDATE")
	public MediaPools update(@Parameter(description = "The media pool object to update.", content = @Content(schema = @Schema(implementation = MediaPools.class)) ) MediaPools mediaPool) throws ServiceException;

	/**
	 * First of four delete variants. All share ADMIN_DELETE and return the deleted pool's name as
	 * a String. This one takes the name directly, deleteByEntity takes a whole object,
	 * deleteForced adds a ForcedDeletableDto, and deleteByNameOrId also accepts an id.
	 */
	@Override
	@Operation(summary = "Deletes the media pool.", description = "Deletes the media pool.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted media pool.")) //
			) })
	@RestMethod(permissions = "ADMIN_DELETE")
	public String delete(@Parameter(description = "The name of the media pool to delete.", example = "MP-Testpool", content = @Content(schema = @Schema(implementation = String.class)) ) String name) throws ServiceException;

	/**
	 * Identifies the pool from the passed MediaPools object instead of a bare name. The result is
	 * still the name, so a caller holding only an entity learns which pool was removed.
	 */
	@Override
	@Operation(summary = "Deletes the media pool.", description = "Deletes the media pool by matching entity.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted media pool.")) //
			) })
	@RestMethod(permissions = "ADMIN_DELETE")
	public String deleteByEntity(@Parameter(description = "The media pool object to delete.", content = @Content(schema = @Schema(implementation = MediaPools.class)) ) MediaPools mediaPool) throws ServiceException;

	/**
	 * Answers for one pool and the task or task group given in SsddPossibleDto, whose isTaskGroup
	 * flag tells which of the two taskName refers to. The result bundles the Boolean verdict with
	 * the datastore name, the datastore type and an info message. It is exposed under alias ssdd
	 * and needs only COMMON_READ.
	 */
	@Operation(summary = "Returns the source side deduplication of the media pool.", description = "Returns if source side deduplication on this media pool for the given task/ task group is possible, false otherwise. The response body contains the information if ssdd is possible, the name of the corresponding data store and the type of the data store.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The information if ssdd is possible.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = SsddResultDto.class, type = "object", format = "json", description = "The information if ssdd is possible.")) //
			) })
	@RestMethod(permissions = "COMMON_READ", alias = "ssdd")
	public SsddResultDto isSsddPossible(@Parameter(description = "The name of the media pool.", example = "mediaPoolName", content = @Content(schema = @Schema(implementation = String.class))) String mediaPoolName,
			@Parameter(description = "The ssdd possible dto", content = @Content(schema = @Schema(implementation = SsddPossibleDto.class)) ) SsddPossibleDto ssddPossibleDto)
			throws ServiceException;

	/**
	 * Comes from IForcedDeletableRestService. It has the same permission and return value as
	 * delete, and the extra ForcedDeletableDto carries the force settings alongside the name.
	 */
	@Override
	@Operation(summary = "Deletes the media pool.", description = "Deletes the media pool by force.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted media pool.")) //
			) })
	@RestMethod(permissions = "ADMIN_DELETE")
	public String deleteForced(@Parameter(description = "The name of the media pool to delete.", example = "MP-Testpool", content = @Content(schema = @Schema(implementation = String.class)) ) String name,
			@Parameter(description = "The forced deletable dto", content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class)) ) ForcedDeletableDto forceDelete) throws ServiceException;

	/**
	 * The only method here flagged isDelete. Its single String may be a name or an id, so the
	 * implementation has to tell the two apart from the value alone.
	 */
	@Override
	@Operation(summary = "Deletes the media pool.", description = "Deletes the media pool by matching name or id.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The name of the deleted media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the deleted media pool.")) //
			) })
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
	public String deleteByNameOrId(@Parameter(description = "The name or id of the media pool to delete.", example = "MP-Testpool", content = @Content(schema = @Schema(implementation = String.class)) ) String idOrName)
			throws ServiceException;

	/**
	 * Lists what refers to the pool, one DependenciesDto per dependency, covering the task, event,
	 * drive and drive group kinds named in its description. It requires COMMON_EXECUTE rather than
	 * COMMON_READ and is exposed under alias dependencies with isGet. MediaPoolsServiceServer adds
	 * an overload that takes a versions flag.
	 */
	@Operation(summary = "Returns the dependencies of the media pool.", description = "Returns the dependencies of the media pool. The returned types are: MigrationTask/ReplicationTask, RestoreTask, MigrationEvent, RestoreEvent, TaskEvent, Drives and DriveGroup")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "The dependencies of the media pool.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json", description = "The dependencies of the media pool.")) //
			) })
	@RestMethod(permissions = "COMMON_EXECUTE", alias = "dependencies", isGet = true)
	public List<DependenciesDto> getDependencies(@Parameter(description = "The name of the media pool.", example = "mediaPoolName", content = @Content(schema = @Schema(implementation = String.class))) String mediaPoolName)
			throws ServiceException;

	/**
	 * The only call here keyed by a loader id of type Long instead of a media pool name. It lists
	 * the media types possible for that tape library and is exposed under alias types with isGet.
	 */
	@Operation(summary = "Returns a list of possible media types for the defined tape library.", description = "Returns a list of possible media types for the defined tape library.")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Returns a list of possible media types for the defined tape library", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(implementation = MediaTypes.class, type = "array", format = "json", description = "The media types of the media pool.")) //
			) })
	@RestMethod(permissions = "COMMON_READ", alias = "types", isGet = true)
	public List<MediaTypes> getMediaTypes(@Parameter(description = "The unique ID of the loader to get the possible tape types of.", example = "loaderId", content = @Content(schema = @Schema(implementation = Long.class))) Long id)
			throws ServiceException;

}
