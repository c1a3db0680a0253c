/*
 * Declares the REST contract for location objects: reading, filtering, resolving a reference to an
 * ID, listing dependencies, creating, partially updating and several ways of deleting. Each method
 * carries a RestMethod permission string. Read operations need COMMON_READ, the dependency lookup
 * needs COMMON_EXECUTE, and writes need ADMIN_CREATE, ADMIN_UPDATE or ADMIN_DELETE. The OpenAPI
 * annotations only describe the operations for documentation, and the behaviour lives in the
 * implementing class. The writable, searchable and force-deletable base interfaces supply the
 * generic signatures, with the entity type fixed to Locations and the key type to Long.
 */
package de.dorrora.sesam.restapi.v2.locations;

import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;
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
 * Registered under the service name "locations". All three base interfaces use Long keys, so
 * resolveLocationToId is the bridge from user-supplied text to those keys.
 */
@RestService(name = "locations")
@Tag(
	name = "Locations",
	description = """
		The locations services provides access to the location objects. Location objects are the first level objects for building
		a topology.""")
public interface LocationsService extends IWritableRestService<Locations, Long>, ISearchableRestService<Locations, Long, LocationsFilter>, IForcedDeletableRestService<Long> {

	/**
	 * Accepts a numeric ID, a bare name or a slash-separated path. When nothing matches it answers
	 * with null rather than an error, so callers must null-check the result before using it as a
	 * key.
	 */
	@Operation(
			summary = "Resolve a given location ID.",
			description = """
						Resolves a given location ID, name or path to an ID. If the ID, name or path cannot be resolved to an existing
						location, 'null' is returned."""
			)
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "The resolved location ID.",
			content = @Content(
					mediaType = "application/json",
					schema = @Schema(
							implementation = Long.class,
							type = "integer",
							format = "int64",
							description = "The resolved location ID."))) })
	@RestMethod(permissions = "COMMON_READ")
	Long resolveLocationToId(@Parameter(
			description = "The location ID, name or path to resolve.",
			content = @Content(schema = @Schema(implementation = String.class))) String location) throws ServiceException;

	/**
	 * Overrides the searchable base method only to attach location-specific documentation and the
	 * COMMON_READ permission; the interface's generic arguments fix the filter type to
	 * LocationsFilter.
	 */
	@Override
	@Operation(
			summary = "Find locations by filter",
			description = "Retrieves a list of locations matching the specified filter criteria"
			)
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "Locations retrieved successfully",
			content = @Content(
					mediaType = "application/json",
					schema = @Schema(
							implementation = Locations.class,
							type = "array",
							format = "json",
							description = "List of locations matching the filter criteria"))) })
	@RestMethod(permissions = "COMMON_READ")
	List<Locations> find(@Parameter(
			description = "Filter criteria for locations",
			content = @Content(schema = @Schema(implementation = LocationsFilter.class))) LocationsFilter filter) throws ServiceException;

	/**
	 * Unlike the other read methods, this one is exposed under the alias "dependencies", marked as
	 * a GET and guarded by COMMON_EXECUTE instead of COMMON_READ. The documented array describes
	 * the requested location, with the blocking child locations and clients nested inside it.
	 */
	@Operation(
			summary = "Get dependencies for a location",
			description = "Retrieves a list of objects that depend on the specified location. Types are: Locations and Clients."
			)
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "Dependencies retrieved successfully",
			content = @Content(
					mediaType = "application/json",
					schema = @Schema(
							implementation = DependenciesDto.class,
							type = "array",
							format = "json",
							description = "List of dependencies for the specified location"))) })
	@RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
	List<DependenciesDto> getDependencies(@Parameter(
			description = "ID of the location to get dependencies for",
			content = @Content(schema = @Schema(implementation = Long.class))) Long id) throws ServiceException;

	/**
	 * When the caller supplies an ID, the contract promises failure on a clash. Without one, the
	 * new ID is the current maximum plus one, so with locations 3 and 7 present a new location
	 * gets 8 even though 4 is free.
	 */
	@Override
	@Operation(
			summary = "Create a location.",
			description = """
					Creates a new location. If an ID is given, the location will be created with the given ID. If a location with the given
					ID already exists, the call will fail. If no ID is given, the location is automatically assigned the next free ID (maximum
					ID + 1).""")
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "Location created successfully",
			content = @Content(
					mediaType = "application/json",
					schema = @Schema(
							implementation = Locations.class,
							type = "object",
							format = "json",
							description = "The created location."))) })
	@RestMethod(permissions = "ADMIN_CREATE")
	Locations create(Locations entry) throws ServiceException;

	/**
	 * A partial update: the stored location is found by ID, name or path, and then only the
	 * non-null properties of the argument overwrite it. A client that sends just an ID and one
	 * changed field leaves every other field unchanged.
	 */
	@Override
	@Operation(
			summary = "Update a location.",
			description = """
						Updates a location. A location with the given ID, name or path must exist, otherwise the call will fail.
						The end-point will look up the original location object by the given ID, name or path. If found, the original location
						object is updated with any non-null property from the passed in location object. That means that only the changed
						properties needs to be present in the given location object.""")
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "The updated location.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(
							implementation = Locations.class,
							type = "object",
							format = "json",
							description = "The updated location."))) })
	@RestMethod(permissions = "ADMIN_UPDATE")
	Locations update(@Parameter(
			description = "The location object to update.",
			content = @Content(schema = @Schema(implementation = Locations.class))) Locations entity) throws ServiceException;

	/**
	 * Deletes by numeric key and returns that key on success.
	 */
	@Override
	@Operation(summary = "Delete a location.", description = "Deletes a location.")
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "The deleted location ID.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(
					implementation = Long.class,
					type = "integer",
					format = "int64",
					description = "The deleted location ID."))) })
	@RestMethod(permissions = "ADMIN_DELETE")
	Long delete(@Parameter(
			description = "The location ID to delete.",
			example = "234",
			content = @Content(schema = @Schema(implementation = Long.class))) Long pk) throws ServiceException;

	/**
	 * Entity-based variant inherited from the writable base interface; it returns the deleted ID
	 * just like delete by key.
	 */
	@Override
	@Operation(summary = "Delete a location.", description = "Deletes the interface matching the given entity.")
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "The deleted location ID.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(
					implementation = Long.class,
					type = "integer",
					format = "int64",
					description = "The deleted location ID."))) })
	@RestMethod(permissions = "ADMIN_DELETE")
	Long deleteByEntity(@Parameter(
			description = "The location entity to delete.",
			content = @Content(schema = @Schema(implementation = Locations.class))) Locations entity) throws ServiceException;

	/**
	 * Forced removal takes the key plus a ForcedDeletableDto whose force-remove data is handed to
	 * the storage layer. The implementation tolerates a null DTO by passing null on.
	 */
	@Override
	@Operation(summary = "Delete a location.", description = "Deletes the interface matching the given ID with force.")
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "The deleted location ID.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(
					implementation = Long.class,
					type = "integer",
					format = "int64",
					description = "The deleted location ID."))) })
	@RestMethod(permissions = "ADMIN_DELETE")
	Long deleteForced(@Parameter(
			description = "The location ID to delete.",
			example = "234",
			content = @Content(schema = @Schema(implementation = Long.class))) Long id,
			@Parameter(
					description = "The location entity to delete.",
					content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class))) ForcedDeletableDto dto)
					throws ServiceException;

	/**
	 * The only delete flagged isDelete. It takes a String, so either a number such as "234" or a
	 * location name or path can be given; an unresolvable value ends in an ObjectNotFoundException
	 * from the implementation.
	 */
	@Override
	@Operation(summary = "Delete a location.", description = "Deletes the interface matching the given name or ID.")
	@ApiResponses(value = { @ApiResponse(
			responseCode = "200",
			description = "The deleted location ID.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(
					implementation = Long.class,
					type = "integer",
					format = "int64",
					description = "The deleted location ID."))) })
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
	Long deleteByNameOrId(@Parameter(
			description = "The location ID to delete.",
			example = "234",
			content = @Content(schema = @Schema(implementation = Long.class))) String nameOrId)
					throws ServiceException;
}
