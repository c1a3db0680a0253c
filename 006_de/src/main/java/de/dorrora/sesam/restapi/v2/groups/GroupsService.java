/*
 * Declares the REST contract for group objects. It combines the writable and searchable base
 * interfaces, typed to Groups with Long keys and GroupsFilter, and adds user and role membership
 * endpoints. Each method pairs OpenAPI annotations, which describe it in the API docs, with
 * @RestMethod, which carries its permission list and any HTTP flags. Every method here lists only
 * SUPERUSER. Eight methods carry @Override and redeclare base signatures only to attach this
 * metadata, while users, roles, add and remove are new to this interface.
 */
package de.dorrora.sesam.restapi.v2.groups;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.GroupsFilter;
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
 * The tag description is the text shown for this section in the API docs; the trailing newline is
 * part of that string.
 */
@Tag(name = "Groups", description = "The groups service provides access to group objects. A group represents a list of users with the same permissions.\n")
@RestService(name = "groups")
public interface GroupsService extends IWritableRestService<Groups, Long>, ISearchableRestService<Groups, Long, GroupsFilter> {

	@Operation(summary = "Get a group by id", description = "Get a group by id")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The groups are returned.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Groups.class, //
							type = "object", format = "json", //
							description = "The groups are returned.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	Groups get(@Parameter(content = @Content(schema = @Schema(implementation = Long.class)), description = "The ID of the group") Long id) throws ServiceException;

	/**
	 * The schema type "array" with implementation Groups documents a list of groups, whereas get
	 * documents a single "object".
	 */
	@Operation(summary = "Get all groups", description = "Get all groups")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The groups are returned in a list.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Groups.class, //
							type = "array", format = "json", //
							description = "The groups are returned as a list.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	List<Groups> getAll() throws ServiceException;

	/**
	 * The accepted filter fields are whatever GroupsFilter declares; the parameter schema points
	 * the docs at that class.
	 */
	@Operation(summary = "Get groups by filter", description = "Get groups by filter")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The groups are returned in a list.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Groups.class, //
							type = "array", format = "json", //
							description = "The groups are returned as a list.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	List<Groups> find(@Parameter(content = @Content(schema = @Schema(implementation = GroupsFilter.class)), description = "The filter configuration.") GroupsFilter filter)
			throws ServiceException;

	/**
	 * Documents a 200 response carrying the created group as a JSON object.
	 */
	@Operation(summary = "Create a new group", description = "Create a new group")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The group is created.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Groups.class, //
							type = "object", format = "json", //
							description = "The group is created.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	Groups create(@Parameter(content = @Content(schema = @Schema(implementation = Groups.class)), description = "The new entity.") Groups entity)
			throws ServiceException;

	/**
	 * The parameter is the full group entity, not an id, and the response documents the updated
	 * group.
	 */
	@Operation(summary = "Update a group", description = "Update a group")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The group is updated.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Groups.class, //
							type = "object", format = "json", //
							description = "The group is updated.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	Groups update(@Parameter(content = @Content(schema = @Schema(implementation = Groups.class)), description = "The group who needs to be updated.") Groups entity)
			throws ServiceException;

	/**
	 * The Long result is documented as integer with int64 format, matching the Long key type of
	 * the base interfaces.
	 */
	@Operation(summary = "Delete a group", description = "Delete a group")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The group is deleted.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Long.class, //
							type = "integer", format = "int64", //
							description = "The group is deleted.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	Long delete(@Parameter(content = @Content(schema = @Schema(implementation = Long.class)), description = "The ID of the group.") Long id)
			throws ServiceException;

	/**
	 * Takes the whole entity instead of an id, yet documents the same Long result as delete.
	 */
	@Operation(summary = "Delete a group by entity", description = "Delete a group by entity")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The group is deleted.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Long.class, //
							type = "integer", format = "int64", //
							description = "The group is deleted.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	@Override
	Long deleteByEntity(@Parameter(content = @Content(schema = @Schema(implementation = Groups.class)), description = "The group entity.") Groups entity)
			throws ServiceException;

	@Operation(summary = "Get all users.", description = "Get all users to the given group ID.")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The users list.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Users.class, //
							type = "array", format = "json", //
							description = "The users list.")))
	})
	@RestMethod(permissions = { "SUPERUSER" }, allowGet = true)
	List<Users> users(@Parameter(content = @Content(schema = @Schema(implementation = Long.class)), description = "The ID of the group.", example = "12345632") Long id,
			@Parameter(content = @Content(schema = @Schema(implementation = String.class)), description = "The users id or name.", example = "213456") List<String> userIds)
			throws ServiceException;

	/**
	 * Only the group id is taken; there is no list parameter here, unlike users.
	 */
	@Operation(summary = "Get all roles.", description = "Get all roles to the given group ID.")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The roles list.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Roles.class, //
							type = "array", format = "json", //
							description = "The roles list.")))
	})
	@RestMethod(permissions = { "SUPERUSER" }, isGet = true)
	List<Roles> roles(@Parameter(content = @Content(schema = @Schema(implementation = Long.class)), description = "The ID of the group.", example = "1234256352") Long id)
			throws ServiceException;

	/**
	 * The description is two string literals joined with +, and the \n inside becomes a line break
	 * in the docs. The response documents the single added user, not the whole membership.
	 */
	@Operation(summary = "Add a user to the given group.", description = "Adds a new user to the group associated with the given ID. In contrast to the users end point described above, with\n"
			+ "add only one user is added to the already existing relations, none is being deleted.")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The user is added to the group.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = Users.class, //
							type = "object", format = "json", //
							description = "The user is added to the group.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	Users add(@Parameter(content = @Content(schema = @Schema(implementation = Long.class)), description = "The ID of the group", example = "123456543") Long id,
			@Parameter(content = @Content(schema = @Schema(implementation = String.class)), description = "The name or ID of the user.", example = "1234523141") String userNameOrId)
			throws ServiceException;

	/**
	 * The documented response is a String, though the schema type is given as "object".
	 */
	@Operation(summary = "Remove a user from the given group.", description = "Removes a user from the group associated with the given ID.")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "The user is removed from the group.", //
			content = @Content(//
					mediaType = "application/json", //
					schema = @Schema(//
							implementation = String.class, //
							type = "object", format = "json", //
							description = "The user is removed from the group.")))
	})
	@RestMethod(permissions = { "SUPERUSER" })
	String remove(@Parameter(content = @Content(schema = @Schema(implementation = Long.class)), description = "The ID of the group.", example = "213435") Long id,
			@Parameter(content = @Content(schema = @Schema(implementation = String.class)), description = "The users ID or name.", example = "2134") String userNameOrId)
			throws ServiceException;

	/**
	 * One string parameter carries either a name or an id. Its isDelete flag is not set on delete
	 * or deleteByEntity, which have no HTTP flag.
	 */
	@Operation(summary = "Deletes group.", description = "Deletes a group by name or id.")
	@ApiResponses({ @ApiResponse(//
			responseCode = "200", //
			description = "Group has been deleted.", //
			content = @Content(mediaType = "application/json", //
					schema = @Schema(//
							implementation = Long.class, //
							type = "integer", format = "int64", //
							description = "Group has been deleted.")))
	})
	@RestMethod(permissions = { "SUPERUSER" }, isDelete = true)
	@Override
	Long deleteByNameOrId(@Parameter(content = @Content(schema = @Schema(implementation = String.class)), description = "The name or ID of the group.", example = "1233454") String nameOrId)
			throws ServiceException;

}
