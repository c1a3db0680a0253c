/*
 * Declares the REST contract for server default property objects: lookup by composite key,
 * filtered search and count, and create, update, persist and delete. Each method carries the
 * permission names it needs. The generic read, write and search signatures come from the writable
 * and searchable service interfaces, bound to Defaults as the entity, DefaultsKey as the key and
 * DefaultsFilter as the filter. Swagger annotations describe each operation for the generated
 * OpenAPI document. DefaultsServiceImpl forwards the calls to a DAO, and every method may throw
 * ServiceException.
 */
package de.dorrora.sesam.restapi.v2.defaults;

import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.DefaultsFilter;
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
 * Publishes the service under the name defaults. The tag text states that the primary key is the
 * pair of key and userName, so every key-based call below must carry both fields to address a
 * single object.
 */
@RestService(name = "defaults")
@Tag(name = "Defaults", description = "The defaults service provides access to the server default property objects. The server default properties influence\n" +
		"the behavior of the server and the connected clients.\n" +
		"The unique primary key of the default property object is formed out of all 2 required fields (key and userName).\n")
public interface DefaultsService extends IWritableRestService<Defaults, DefaultsKey>, ISearchableRestService<Defaults, DefaultsKey, DefaultsFilter> {

	/**
	 * Looks up one default property by its composite key and needs only DEFAULTS_READ. The
	 * response is documented as a single JSON object, not an array.
	 */
	@Override
	@Operation(summary = "Get defaults by id", description = "Get defaults by id")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Defaults.class, type = "object", format = "json", description = "The default property.")), description = "The default property."),
	})
	@RestMethod(permissions = { "DEFAULTS_READ" })
	Defaults get(@Parameter(description = "The defaults key properties.", content = @Content(schema = @Schema(implementation = DefaultsKey.class))) DefaultsKey key) throws ServiceException;

	/**
	 * Search shares DEFAULTS_READ with get and count, so any caller allowed to read one object by
	 * key may also list all objects the filter matches. The result is documented as a JSON array.
	 */
	@Override
	@Operation(summary = "Get defaults by filter", description = "Search for default property objects matching the specified filter parameters")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Defaults.class, type = "array", format = "json", description = "The matching default property objects are returned in the response body")), description = "The matching default property objects are returned in the response body"),
	})
	@RestMethod(permissions = { "DEFAULTS_READ" })
	List<Defaults> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DefaultsFilter.class))) DefaultsFilter filter) throws ServiceException;

	@Operation(summary = "Get defaults count by filter", description = "Get the number of default properties matching the given filter.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of matching defaults.")), description = "The number of matching defaults."),
	})
	@RestMethod(allowGet = true, permissions = { "DEFAULTS_READ" })
	Integer count(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DefaultsFilter.class))) final DefaultsFilter filter) throws ServiceException;

	/**
	 * Documented to fail when an object with the same key and userName already exists. A caller
	 * that does not know whether the entry exists would use persist instead. System-wide entries
	 * are documented as limited to administrators or super users, on top of DEFAULTS_CREATE.
	 */
	@Override
	@Operation(summary = "Creates a new default property object.", description = "If a default property object with the given primary key already exists, the call will fail. **Note**: System wide default properties can be added, changed or removed by administrators or super users only.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Defaults.class, type = "object", format = "json", description = "The newly created default.")), description = "The newly created default."),
	})
	@RestMethod(permissions = { "DEFAULTS_CREATE" })
	Defaults create(@Parameter(description = "The default entity.", content = @Content(schema = @Schema(implementation = Defaults.class))) Defaults entry) throws ServiceException;

	/**
	 * Mirror of create: the key must already exist or the call fails, so it never creates an
	 * entry. The updated object comes back in the body.
	 */
	@Override
	@Operation(summary = "Updates the default object.", description = "Updates a default property object. A default property object with the given primary key must exist, otherwise the call will fail. Note: System wide default properties can be added, changed or removed by administrators or super users only.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Defaults.class, type = "object", format = "json", description = "The updated default property object is returned in the response body.")), description = "The updated default property object is returned in the response body."),
	})
	@RestMethod(permissions = { "DEFAULTS_UPDATE" })
	Defaults update(@Parameter(description = "The default entity.", content = @Content(schema = @Schema(implementation = Defaults.class))) Defaults entry) throws ServiceException;

	/**
	 * Creates or updates depending on whether the object already exists, which is why both
	 * DEFAULTS_CREATE and DEFAULTS_UPDATE are listed in its permissions.
	 */
	@Override
	@Operation(summary = "Persists a default property object.", description = "Persists a default property object. If no default property object with the given name exists, a new default property object will be created. Otherwise, the properties of an existing default property object are updated. Note: System wide default properties can be added, changed or removed by administrators or super users only.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Defaults.class, type = "object", format = "json", description = "The created or updated default property object is returned in the response body.")), description = "The created or updated default property object is returned in the response body."),
	})
	@RestMethod(permissions = { "DEFAULTS_CREATE", "DEFAULTS_UPDATE" })
	Defaults persist(@Parameter(description = "The defaults entity.", content = @Content(schema = @Schema(implementation = Defaults.class))) Defaults entry) throws ServiceException;

	/**
	 * A key with no matching object is documented to return null rather than an error. A null
	 * result therefore marks a delete that removed nothing.
	 */
	@Override
	@Operation(summary = "Deletes a default property object.", description = "Deletes a default property object. Note: System wide default properties can be added, changed or removed by administrators or super users only.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DefaultsKey.class, type = "object", format = "json", description = "The primary key of the deleted default property object is returned in the response body. If no default property object existed matching the given primary key, then null is returned.")), description = "The primary key of the deleted default property object is returned in the response body. If no default property object existed matching the given primary key, then null is returned."),
	})
	@RestMethod(permissions = { "DEFAULTS_DELETE" })
	DefaultsKey delete(@Parameter(description = "The profile of the default key.", content = @Content(schema = @Schema(implementation = DefaultsKey.class))) DefaultsKey key) throws ServiceException;

	/**
	 * Deletes by a whole Defaults entity instead of a bare key, under the same DEFAULTS_DELETE
	 * permission. The returned DefaultsKey carries the key and userName of the removed object.
	 */
	@Override
	@Operation(summary = "Deletes a default property object.", description = "Deletes a default property object. Note: System wide default properties can be added, changed or removed by administrators or super users only.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DefaultsKey.class, type = "object", format = "json", description = "The key and the username of the deleted defaults object are returned in the response body.")), description = "The key and the username of the deleted defaults object are returned in the response body."),
	})
	@RestMethod(permissions = { "DEFAULTS_DELETE" })
	DefaultsKey deleteByEntity(@Parameter(description = "The defaults entity.", content = @Content(schema = @Schema(implementation = Defaults.class))) Defaults entry) throws ServiceException;
}
