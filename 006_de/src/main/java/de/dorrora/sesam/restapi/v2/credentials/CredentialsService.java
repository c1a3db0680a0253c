/*
 * Declares the REST contract for credential sets: searching, creating, updating and deleting them
 * through the inherited writable and searchable service interfaces, plus linking, unlinking,
 * import and dependency lookup. Each method carries OpenAPI annotations for the generated
 * documentation and a @RestMethod naming the permission a caller needs. Reads use COMMON_READ,
 * plain edits use the BACKUP_* permissions, and link, unlink and import use the ADMIN_* ones.
 * Entities are typed Credentials with Long keys, and searches take a CredentialsFilter. Link and
 * unlink take a CredentialsDto, and import takes a CredentialsImportDto.
 */
package de.dorrora.sesam.restapi.v2.credentials;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsImportDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "credentials")
@Tag(name = "Credentials", description = "The credentials service provides access to credential sets persisted in the database. Credentials are linked with SEP\n"
		+ "sesam objects, like data stores, where needed to gain access to certain resources.")
public interface CredentialsService
		extends
			IWritableRestService<Credentials, Long>,
			ISearchableRestService<Credentials, Long, CredentialsFilter> {

	/**
	 * Re-declares the inherited search to attach documentation and the COMMON_READ permission; the
	 * filter is the single request body and the result is a JSON array of matching sets.
	 */
	@Override
	@Operation(summary = "Find credentials by filter.", description = "Search for credential sets matching the specified filter parameters.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "List of credentials matching the specified filter parameters.", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Credentials.class, type = "array", format = "json",
									description = "List of credentials matching the specified filter parameters.")) }) })
	@RestMethod(permissions = "COMMON_READ")
	List<Credentials> find(
			@Parameter(description = "The filter configuration.", content = @Content(
					schema = @Schema(implementation = CredentialsFilter.class))) CredentialsFilter filter)
			throws ServiceException;

	/**
	 * Needs BACKUP_CREATE. Per its documented contract, an ID that already exists makes the call
	 * fail, and with no ID the new set gets the maximum existing ID plus one, so with IDs 3 and 7
	 * present it would get 8.
	 */
	@Override
	@Operation(summary = "Create credentials.", description = "Creates a new credential set. If an ID is given, the credential set will be created with the given ID. If a credential set\n"
			+ "with the given ID already exists, the call will fail. If no ID is given, the credential set is automatically assigned the\n"
			+ "next free ID (maximum ID + 1).")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Credential created successfully.", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Credentials.class, type = "object", format = "json",
									description = "The created credential set.")) }) })
	@RestMethod(permissions = "BACKUP_CREATE")
	Credentials create(
			@Parameter(description = "The properties of the credential set.", content = @Content(
					schema = @Schema(implementation = Credentials.class))) Credentials credentials)
			throws ServiceException;

	/**
	 * Deletes by numeric key and returns the deleted ID rather than the entity; it shares
	 * BACKUP_DELETE with deleteByEntity and deleteByNameOrId, so a caller holding that permission
	 * can reach all three.
	 */
	@Override
	@Operation(summary = "Deletes the credential.", description = "Deletes the credential set with the given ID.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Credential deleted successfully", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Long.class, type = "integer", format = "int64",
									description = "The ID of the deleted credential set.")) }) })
	@RestMethod(permissions = "BACKUP_DELETE")
	Long delete(@Parameter(description = "The ID of the credential", example = "1",
			content = @Content(schema = @Schema(implementation = Long.class))) Long id)
			throws ServiceException;

	/**
	 * Variant of delete that takes a whole Credentials object, named key here, and still answers
	 * with only the Long ID of what was removed.
	 */
	@Override
	@Operation(summary = "Delete credential.", description = "Deletes the credential set with the given entity.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Credential deleted successfully", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Long.class, type = "integer", format = "int64",
									description = "The ID of the deleted credential set.")) }) })
	@RestMethod(permissions = "BACKUP_DELETE")
	Long deleteByEntity(@Parameter(description = "The credential entity.", content = @Content(
			schema = @Schema(implementation = Credentials.class))) Credentials key)
			throws ServiceException;

	/**
	 * Partial update under BACKUP_UPDATE: the set is found by ID or name, and only non-null
	 * properties of the passed object are copied, so a property can't be cleared by sending null.
	 */
	@Override
	@Operation(summary = "Update credential.", description = "Updates a credential set. A credential set with the given ID or name must exist, otherwise the call will fail.\n"
			+ "The end-point will look up the original credential set by the given ID or name. If found, the original credential set is\n"
			+ "updated with any non-null property from the passed in credential set. That means that only the changed properties\n"
			+ "needs to be present in the given credential set.\n")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Updated the credential successfully", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Credentials.class, type = "object", format = "json",
									description = "The updated credential set.")) }) })
	@RestMethod(permissions = "BACKUP_UPDATE")
	Credentials update(@Parameter(description = "The credential who needs to be updated.", content = @Content(
			schema = @Schema(implementation = Credentials.class))) Credentials entity)
			throws ServiceException;

	/**
	 * Requires ADMIN_UPDATE rather than a BACKUP_* permission; the dto names the target object by
	 * type and name and the credential set by idName, and the Boolean reports success.
	 */
	@Operation(summary = "Links a credential.", description = "Links a credential set with a Sesam object.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Credentials linked successfully", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean",
									description = "True if the credentials were linked successfully, false otherwise.")) }) })
	@RestMethod(permissions = "ADMIN_UPDATE")
	Boolean link(@Parameter(description = "The link parameters are passed as an dto.", content = @Content(
			schema = @Schema(implementation = CredentialsDto.class))) CredentialsDto dto)
			throws ServiceException;

	/**
	 * Mirror of link under the same permission; per the dto's schema its idName may be null here,
	 * since only the object to detach from has to be named.
	 */
	@Operation(summary = "Unlinks a credential.", description = "Unlinks a credential set from a Sesam object.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Credentials unlinked successfully", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Boolean.class, type = "boolean", format = "boolean",
									description = "True if the credentials were unlinked successfully, false otherwise.")) }) })
	@RestMethod(permissions = "ADMIN_UPDATE")
	Boolean unlink(@Parameter(description = "The credentials dto.", content = @Content(
			schema = @Schema(implementation = CredentialsDto.class))) CredentialsDto dto)
			throws ServiceException;

	/**
	 * Java reserves the word import, so the method is named importCred and the alias publishes it
	 * as "import"; it needs ADMIN_CREATE and returns a list of Credentials.
	 */
	@Operation(summary = "Import credential.", description = "Imports a list of credentials. The import plays a role if, for example, you have exported a Datastore object and import it to another server. In this case, the credentials must also be recreated, i.e. imported.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "List of credentials.", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Credentials.class, type = "array", format = "json",
									description = "List of credentials.")) }) })
	@RestMethod(permissions = "ADMIN_CREATE", alias = "import")
	List<Credentials> importCred(@Parameter(description = "The credentials who are searched for.", content = @Content(
			schema = @Schema(implementation = CredentialsImportDto.class))) CredentialsImportDto dto)
			throws ServiceException;

	@Override
	@Operation(summary = "Deletes the credential.", description = "Deletes the credential set with the given name or id.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Credential deleted successfully.", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = Long.class, type = "integer", format = "int64",
									description = "The ID of the deleted credential set.")) }) })
	@RestMethod(permissions = "BACKUP_DELETE", isDelete = true)
	Long deleteByNameOrId(@Parameter(description = "The name or id of the credential.", example = "123",
			content = @Content(schema = @Schema(implementation = String.class))) String idName)
			throws ServiceException;

	/**
	 * Published under the alias "dependencies" and flagged isGet; it takes a name or ID such as
	 * "Test-Credentials", returns a list of DependenciesDto and needs only COMMON_READ.
	 */
	@Operation(summary = "Get the list of all dependencies.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The list of all dependencies of the credential set.", content = {
					@Content(mediaType = "application/json",
							schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json",
									description = "List of all dependencies of the credential set.")) }) })
	@RestMethod(alias = "dependencies", permissions = "COMMON_READ", isGet = true)
	List<DependenciesDto> getDependencies(@Parameter(description = "The name or ID of credential set.", example = "Test-Credentials",
			content = @Content(schema = @Schema(implementation = String.class))) String idName)
			throws ServiceException;

}
