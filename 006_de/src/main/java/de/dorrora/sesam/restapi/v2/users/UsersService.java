/*
 * Declares the REST contract for user accounts, keyed by Long IDs. Generic create, read, update,
 * delete and filter search are inherited from the writable and searchable service interfaces and
 * redeclared here to attach OpenAPI documentation. Further operations list a user's groups and
 * roles, generate certificates and fetch LDAP user names. Every method declared here requires the
 * SUPERUSER permission through its RestMethod annotation. UsersServiceServer extends this
 * interface without adding anything.
 */
package de.dorrora.sesam.restapi.v2.users;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.cli.CertificateResultDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.UsersFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.users.dto.GenerateUserCertificatesDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Registered under the service name users. The Long type argument to both extended interfaces is
 * what makes the key parameters of get and delete Long IDs.
 */
@RestService(name = "users")
@Tag(name = "Users", description = "The users service provides access to user objects. A user represents a principle who can connect to the SEP sesam\n" +
		"server and access information.")
public interface UsersService extends IWritableRestService<Users, Long>, ISearchableRestService<Users, Long, UsersFilter> {

	/**
	 * Fetches one user by its numeric ID and documents the answer as a single JSON object rather
	 * than an array. The example ID 2 appears only in the API description.
	 */
	@Override
	@Operation(
				summary = "Get all users.",
				description = "Get all users.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200",
						description = "The User.", 
						content = @Content(
									mediaType = "application/json", 
									schema = @Schema(
										implementation = Users.class, 
										type = "object", 
										format = "json",
										description = "The User.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	Users get(@Parameter(
				description = "The unique ID of the user.",
				example = "2",
				content = @Content(schema = @Schema(implementation = Long.class))) final Long id) throws ServiceException;

	/**
	 * Lists every user with no filtering, documented as a JSON array of Users.
	 */
	@Override
	@Operation(
				summary = "Get all users.",
				description = "Get all users.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
					description = "List of users.", 
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = Users.class, 
									type = "array", 
									format = "json",
									description = "List of users.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	List<Users> getAll() throws ServiceException;

	/**
	 * Filtered search. The filter parameter is marked required, so the generated API description
	 * does not present it as optional, and the result is documented as a JSON array of Users.
	 */
	@Override
	@Operation(
				summary = "Find users.",
				description = "Search for users matching the filter criteria.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
						description = "List of users.", 
						content = @Content(
									mediaType = "application/json", 
									schema = @Schema(
										implementation = Users.class, 
										type = "array", 
										format = "json",
										description = "List of users.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	List<Users> find(@Parameter(
				description = "Filter criteria for users.",
				required = true, 
				content = @Content(schema = @Schema(implementation = UsersFilter.class))) final UsersFilter filter) throws ServiceException;

	/**
	 * Takes the new user as a Users entity and answers with the created user object, documented as
	 * the 200 response.
	 */
	@Override
	@Operation(
				summary = "Create user.",
				description = "Create a new user.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
							description = "The created user.", 
							content = @Content(
										mediaType = "application/json", 
										schema = @Schema(
											implementation = Users.class, 
											type = "object", 
											format = "json",
											description = "The created user.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	Users create(@Parameter(
				description = "The user to create.",
				content = @Content(schema = @Schema(implementation = Users.class))) final Users entity) throws ServiceException;

	/**
	 * Takes the changed user as a whole Users entity rather than an ID plus fields, and answers
	 * with the updated user.
	 */
	@Override
	@Operation(
				summary = "Update user.",
				description = "Update an existing user.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
					description = "The updated user.", 
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = Users.class, 
									type = "object", 
									format = "json",
									description = "The updated user.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	Users update(@Parameter(
			description = "The user to update.",
			content = @Content(schema = @Schema(implementation = Users.class))) final Users entity) throws ServiceException;

	/**
	 * Deletes by numeric ID and answers with that ID as a 64-bit integer, which lets a caller
	 * confirm which user was removed.
	 */
	@Override
	@Operation(
				summary = "Delete user.",
				description = "Delete an existing user.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
						description = "The deleted users ID.", 
						content = @Content(
									mediaType = "application/json", 
									schema = @Schema(
										implementation = Long.class, 
										type = "integer", 
										format = "int64",
										description = "The deleted users ID.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	Long delete(@Parameter(
				description = "The users ID.",
				example = "12",
				content = @Content(schema = @Schema(implementation = Users.class))) final Long id) throws ServiceException;
	
	/**
	 * Gives the same kind of result as delete, but the user to remove is passed as a Users entity.
	 * Unlike the other parameters here, this one is not declared final, which has no effect on an
	 * interface method.
	 */
	@Override
	@Operation(
				summary = "Delete user by entity.",
				description = "Delete an existing user.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
						description = "The deleted users ID.", 
						content = @Content(
									mediaType = "application/json", 
									schema = @Schema(
										implementation = Long.class, 
										type = "integer", 
										format = "int64",
										description = "The deleted users ID.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	Long deleteByEntity(@Parameter(
			description = "The user to delete.",
			content = @Content(schema = @Schema(implementation = Users.class))) Users entity) throws ServiceException;
	
	/**
	 * Not an override, so it adds to the generic contract. It is flagged isGet = true in its
	 * RestMethod annotation and returns the groups linked to the given user ID as a JSON array.
	 */
	@Operation(
				summary = "Get groups.",
				description = "Get all groups correlating to the users ID.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
						description = "List of matching groups.", 
						content = @Content(
									mediaType = "application/json", 
									schema = @Schema(
										implementation = Groups.class, 
										type = "array", 
										format = "json",
										description = "List of matching groups.")))
	})
	@RestMethod(isGet = true, permissions = {
            "SUPERUSER"
    })
	List<Groups> groups(@Parameter(
				description = "The ID of the user.",
				example = "12", 
				content = @Content(schema = @Schema(implementation = Long.class))) final Long userId) throws ServiceException;

	/**
	 * Counterpart to groups, with the same isGet flag and parameter, returning the roles linked to
	 * the user ID instead.
	 */
	@Operation(
				summary = "Get roles.",
				description = "Get all roles correlating to the users ID.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
					description = "List of matching roles.", 
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = Roles.class, 
									type = "array", 
									format = "json",
									description = "List of matching roles.")))
	})
	@RestMethod(isGet = true, permissions = {
            "SUPERUSER"
    })
	List<Roles> roles(@Parameter(
				description = "The ID of the user.",
				example = "12", 
				content = @Content(schema = @Schema(implementation = Long.class))) final Long userId) throws ServiceException;
	
	/**
	 * Takes a GenerateUserCertificatesDto rather than a bare user ID and returns the certificates
	 * as a list of strings. Its RestMethod annotation gives it the alias generate.
	 */
	@Operation(
				summary = "Generates User Certificate.",
				description = "Generates User Certificate.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
					description = "List of the certificates.", 
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = String.class, 
									type = "array", 
									format = "json",
									description = "List of the certificates.")))
	})
	@RestMethod(alias = "generate", permissions = {
            "SUPERUSER"
    })
	List<String> generateUserCertificates(@Parameter(
				description = "The ID of the user.",
				example = "12", 
				content = @Content(schema = @Schema(implementation = Long.class))) final GenerateUserCertificatesDto dto) throws ServiceException;
	
	
	/**
	 * Accepts the same GenerateUserCertificatesDto as generateUserCertificates but returns one
	 * CertificateResultDto instead of a string list, under the alias generateCertificate.
	 */
	@Operation(
				summary = "Generates Cli Certificate.",
				description = "Generates Cli Certificate.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
					description = "Dto for certificate results.", 
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = CertificateResultDto.class, 
									type = "array", 
									format = "json",
									description = "Dto for certificate results.")))
	})
	@RestMethod(alias = "generateCertificate", permissions = {
            "SUPERUSER"
    })
	CertificateResultDto generateCertificateCli(@Parameter(
				description = "The dto for generating the user certificate",
				example = "12", 
				content = @Content(schema = @Schema(implementation = Long.class))) final GenerateUserCertificatesDto dto) throws ServiceException;
	
	
	/**
	 * Takes a user ID and returns LDAP user names as a list of strings. Unlike groups and roles,
	 * it carries no isGet flag and no alias.
	 */
	@Operation(
				summary = "Fetch LDAP user names.",
				description = "Fetch LDAP user names.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
					description = "List of the LDAP user names.", 
					content = @Content(
								mediaType = "application/json", 
								schema = @Schema(
									implementation = String.class, 
									type = "array", 
									format = "json",
									description = "List of the LDAP user names.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    })
	List<String> fetchLdapUserNames(@Parameter(
				description = "The ID of the user.",
				example = "12", 
				content = @Content(schema = @Schema(implementation = Long.class))) final Long userId) throws ServiceException;
	
	
	/**
	 * Overrides an inherited delete variant that takes one string holding either a user name or a
	 * numeric ID, and is flagged isDelete = true. The response is the ID of the removed user as a
	 * 64-bit integer.
	 */
	@Override
	@Operation(
				summary = "Delete user by name or id.",
				description = "Delete user by name or id.")
	@ApiResponses(value = { 
			@ApiResponse(responseCode = "200",
						description = "The deleted users ID.", 
						content = @Content(
									mediaType = "application/json", 
									schema = @Schema(
										implementation = Long.class, 
										type = "integer", 
										format = "int64",
										description = "The deleted users ID.")))
	})
	@RestMethod(permissions = {
            "SUPERUSER"
    }, isDelete = true)
	Long deleteByNameOrId(@Parameter(
			description = "The name or id of the user to delete.",
			example = "12",
			content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws ServiceException;
}
