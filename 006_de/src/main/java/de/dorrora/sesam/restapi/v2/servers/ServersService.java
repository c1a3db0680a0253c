/*
 * Declares the REST contract for server entities keyed by a String name: create, update, delete,
 * list and single lookup, each overriding the generic writable service it extends. Every method
 * carries a RestMethod annotation naming the permissions it lists. OpenAPI annotations document
 * its parameters and its 200 response. The interface keeps no state and requires no order of
 * calls. The RestService annotation gives the service the name "servers".
 */
package de.dorrora.sesam.restapi.v2.servers;

import de.dorrora.sesam.model.Servers;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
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
 * REST-Interface of the {@link Servers} entity.
 *
 */
@RestService(name = "servers")
@Tag(name = "Servers", description = "The servers service provides general information about the server.")
public interface ServersService extends IWritableRestService<Servers, String> {

	/**
	 * Takes the full Servers object as the body and returns the created entity; it lists only
	 * ADMIN_CREATE, a separate permission name from those on update and delete below.
	 */
	@Override
	@RestMethod(permissions = { "ADMIN_CREATE" })
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The created server.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Servers.class, type = "object", format = "json", description = "The created server.")))
	})
	@Operation(summary = "Creates a new server.", description = "Creates a new server")
	Servers create(// @formatter:off
			@Parameter(description = "The new server object.", content = @Content(schema = @Schema(implementation = Servers.class))) Servers entity
			) throws ServiceException;// @formatter:on
	
	/**
	 * Takes the whole Servers object and no separate name, so whatever identifies the server to
	 * change must travel inside the entity; the permission listed is ADMIN_UPDATE.
	 */
	@Override
	@RestMethod(permissions = { "ADMIN_UPDATE" })
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The updated server object.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Servers.class, type = "object", format = "json", description = "The updated server object.")))
	})
	@Operation(summary = "Update the server.", description = "Update the server entity.")
	Servers update( //
			@Parameter(description = "The server object to update.", content = @Content(schema = @Schema(implementation = Servers.class))) Servers entity //
	) throws ServiceException;

	/**
	 * Unlike create and update, deletion takes only the String key (the server name, example
	 * localhost) and returns a String, documented as the deleted server's name, instead of the
	 * entity.
	 */
	@Override
	@RestMethod(permissions = { "ADMIN_DELETE" })
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The deleted server name.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The deleted server name.")))
	})
	@Operation(summary = "Deletes the server.", description = "Deletes the server entity.")
	String delete( //
			@Parameter(description = "The name of the server to delete.", example = "localhost", content = @Content(schema = @Schema(implementation = String.class))) String name //
	) throws ServiceException;

	/**
	 * Marked isGet and listing ADMIN_READ; the response schema is typed as an array of Servers to
	 * match the List return.
	 */
	@Override
	@RestMethod(isGet = true, permissions = { "ADMIN_READ" })
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "List of the servers.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Servers.class, type = "array", format = "json", description = "List of the servers.")))
	})
	@Operation(summary = "Gets all servers.", description = "Gets all server entities.")
	List<Servers> getAll() throws ServiceException;

	/**
	 * Single lookup by the String key, marked isGet like getAll but listing COMMON_READ instead of
	 * ADMIN_READ, so the two read paths carry different permission names.
	 */
	@Override
	@RestMethod(isGet = true, permissions = { "COMMON_READ" })
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The server entity.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Servers.class, type = "object", format = "json", description = "The server entity.")))
	})
	@Operation(summary = "Gets a server by name.", description = "Gets a server entity by name.")
	Servers get( //
			@Parameter(description = "The name of the server.", example = "localhost", content = @Content(schema = @Schema(implementation = String.class))) String name //
	) throws ServiceException;

}
