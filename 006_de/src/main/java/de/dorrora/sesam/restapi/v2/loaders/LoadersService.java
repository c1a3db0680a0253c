/*
 * Declares the REST contract for loaders, the HwLoaders entities addressed by a Long ID,
 * registered under the service name loaders. It joins the generic write contract with the search
 * contract driven by HwLoadersFilter, and redeclares inherited operations to attach OpenAPI
 * documentation and a RestMethod permission. It also adds loader-specific calls: forced deletion
 * with a ForcedDeletableDto, batch actions through start, a dependency listing, and inventory and
 * initialization actions that answer with a String. The RestMethod attributes alias, isGet and
 * isDelete appear only on deleteForced, getDependencies, getInventory and deleteByNameOrId.
 */
package de.dorrora.sesam.restapi.v2.loaders;

import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.HwLoadersExActionDto;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.sesam.model.dto.LoaderInitializationDto;
import de.dorrora.sesam.model.dto.LoaderInventoryDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.HwLoadersFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.loaders.dto.StartLoaderResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Both parent interfaces use Long as the key type, so the ID passed to delete, deleteForced and
 * getDependencies is the same kind of value that create assigns.
 */
@RestService(name = "loaders")
@Tag(name = "Loaders", description = "The loaders services provides access to the loader objects. Loaders can be physical devices connected to the SEP\n"
		+ "sesam server or SEP sesam remote device server or virtual tape libraries to simulate a loader.")
public interface LoadersService extends IWritableRestService<HwLoaders, Long>, ISearchableRestService<HwLoaders, Long, HwLoadersFilter> {

	/**
	 * When the body carries an ID, that ID is used and must not already exist; when it carries
	 * none, the new ID is the highest existing ID plus one. For example, with loaders 1, 2 and 7
	 * the new loader gets 8, not 3.
	 */
	@Operation(summary = "Creates a new loader.", description = "Creates a new loader. If an ID is given, the loader will be created with the given ID. If a loader with the given ID\n"
			+ "already exists, the call will fail. If no ID is given, the loader is automatically assigned the next free ID (maximum ID\n"
			+ "+ 1).")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The newly created loader.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = HwLoaders.class, type = "object", format = "json", description = "The newly created loader.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_CREATE")
	HwLoaders create(@Parameter(description = "The loader entity.", content = @Content(schema=@Schema(implementation = HwLoaders.class)))HwLoaders entity) throws ServiceException;

	/**
	 * The only parameter is the entity, so the ID inside the body selects which loader is changed;
	 * the full updated entity is returned.
	 */
	@Operation(summary = "Updates an existing loader.", description = "Updates a loader. A loader with the given ID must exist, otherwise the call will fail.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The updated loader.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = HwLoaders.class, type = "object", format = "json", description = "The updated loader.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_UPDATE")
	HwLoaders update(@Parameter(description = "The loader entity.", content = @Content(schema=@Schema(implementation = HwLoaders.class)))HwLoaders entity) throws ServiceException;

	/**
	 * Takes the bare Long ID; the example value 12345 only fills the generated documentation.
	 */
	@Operation(summary = "Deletes a loader.", description = "Deletes a loader. A loader with the given ID must exist, otherwise the call will fail.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The deleted loader.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The deleted loader.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_DELETE")
	Long delete(@Parameter(description = "The loader ID.", example = "12345", content = @Content(schema=@Schema(implementation = Long.class)))Long id) throws ServiceException;

	@Operation(summary = "Deletes a loader by ID.", description = "Deletes a loader by force, including its dependencies (drives, media pools).")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The unique ID of the deleted loader is returned in the response body. If no loader existed with the given ID, then null is returned.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The unique ID of the deleted loader is returned in the response body. If no loader existed with the given ID, then null is returned.")))
	})
	@RestMethod(alias = "deleteForced", permissions = "ADMIN_DELETE")
	Long deleteForced(@Parameter(description = "The ID of the loader.", example = "12345", content = @Content(schema=@Schema(implementation = Long.class)))Long id, @Parameter(description = "The delete configuration.", content = @Content(schema=@Schema(implementation = ForcedDeletableDto.class)))ForcedDeletableDto forcedDeletable) throws ServiceException;

	/**
	 * Selects the loader from a whole HwLoaders body and returns its Long ID, under the same
	 * ADMIN_DELETE permission as the other delete calls.
	 */
	@Operation(summary = "Deletes a loader.", description = "Deletes the loader matching the given entity.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The deleted loader ID.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The deleted loader ID.")))
	})
    @Override
    @RestMethod(permissions = "ADMIN_DELETE")
    Long deleteByEntity(@Parameter(description = "The loader entity.", content = @Content(schema=@Schema(implementation = HwLoaders.class)))HwLoaders entity) throws ServiceException;

	/**
	 * Takes a list of HwLoadersExActionDto and returns a list of StartLoaderResultDto; it is the
	 * only call in this interface guarded by ADMIN_EXECUTE.
	 */
	@Operation(summary = "Starts a list of loader actions.", description = "Starts a loader action. The type of the loader action and the parameters of the action are passed in to the end point\n"
			+ "via the loader action DTO.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The list of loader start results.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = StartLoaderResultDto.class, type = "array", format = "json", description = "The list of loader start results.")))
	})
	@RestMethod(permissions = "ADMIN_EXECUTE")
	List<StartLoaderResultDto> start(@Parameter(description = "The list of loader actions.", content = @Content(schema=@Schema(implementation = HwLoadersExActionDto.class, type = "array", format = "json", description = "The list of loader actions.")))List<HwLoadersExActionDto> actions) throws ServiceException;

	/**
	 * The parameter is a String because it may hold either a name or a numeric ID, which is why
	 * the documented example is 12345; isDelete is set on this call only.
	 */
	@Operation(summary = "Deletes a loader by name or ID.", description = "Deletes a loader by name or ID. The loader must exist, otherwise the call will fail.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The deleted loader ID.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = Long.class, type = "integer", format = "int64", description = "The deleted loader ID.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
	Long deleteByNameOrId(@Parameter(description = "The loader name or ID.", example = "12345", content = @Content(schema=@Schema(implementation = String.class)))String nameOrId) throws ServiceException;

	/**
	 * Search entry point from ISearchableRestService; the fields of the HwLoadersFilter decide
	 * which loaders come back, and the result is a plain list.
	 */
	@Operation(summary = "Find loaders by filter", description = "Retrieves a list of loaders matching the specified filter criteria")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The list of loaders.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = HwLoaders.class, type = "array", format = "json", description = "The list of loaders.")))
	})
	@Override
	@RestMethod(permissions = "COMMON_READ")
	List<HwLoaders> find(@Parameter(description = "The filter configuration.", content = @Content(schema=@Schema(implementation = HwLoadersFilter.class)))HwLoadersFilter filter) throws ServiceException;

	/**
	 * Guarded by COMMON_EXECUTE, the only use of that permission in this interface, and exposed
	 * under the alias dependencies with isGet set. LoadersServiceServer adds an overload with a
	 * recursive flag that this interface does not declare.
	 */
	@Operation(summary = "Get dependencies for a loader", description = "Retrieves a list of objects that depend on the specified loader. The returned types are: Loader, Drive and MediaPool.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The list of dependencies.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json", description = "The list of dependencies.")))
	})
	@RestMethod(alias="dependencies", permissions = "COMMON_EXECUTE", isGet = true)
	List<DependenciesDto> getDependencies(@Parameter(description = "The loader ID.", example = "12345", content = @Content(schema=@Schema(implementation = Long.class)))Long id) throws ServiceException;

	/**
	 * Returns the action ID as a plain String rather than as a DTO, declared as a string in the
	 * response schema; the request travels as a LoaderInventoryDto.
	 */
	@Operation(summary = "Start inventory action", description = "Starts an inventory action. The type of the inventory action and the parameters of the action are passed in to the end point\nvia the inventory action DTO.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The inventory action ID.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = String.class, type = "string", format = "string", description = "The inventory action ID.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	String startInventoryAction(@Parameter(description = "The inventory action DTO.", content = @Content(schema=@Schema(implementation = LoaderInventoryDto.class)))LoaderInventoryDto inventoryAction) throws ServiceException;

	/**
	 * Takes no parameter, so this signature gives no way to narrow the returned inventory to a
	 * single loader.
	 */
	@Operation(summary = "Retrieves the inventory.", description = "Retrieves the inventory.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The inventory.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = InventoryDto.class, type = "object", format = "json", description = "The inventory.")))
	})
	@RestMethod(isGet = true, permissions = "COMMON_READ")
	InventoryDto getInventory() throws ServiceException;

	/**
	 * Like startInventoryAction, it answers with a String and needs only COMMON_READ, but here the
	 * String is documented as the action status rather than an ID.
	 */
	@Operation(summary = "Start loader initialization", description = "Starts an initialization action for a loader based on the provided parameters (media pool, drive, medium, options).")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The initialization action status.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = String.class, type = "string", format = "string", description = "The initialization action status.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	String startInitializationAction(@Parameter(description = "The initialization action DTO.", content = @Content(schema=@Schema(implementation = LoaderInitializationDto.class)))LoaderInitializationDto initializationAction) throws ServiceException;

}
