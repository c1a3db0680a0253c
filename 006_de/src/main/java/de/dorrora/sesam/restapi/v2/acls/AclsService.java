/*
 * Declares the REST contract for access control lists: searching and writing whole ACL records,
 * checking the current user's read, write or execute rights on an entity, and adding or removing
 * single constraints. Each operation carries a RestMethod permission, with every lookup and check
 * declaring COMMON_READ and every change declaring SUPERUSER, plus OpenAPI annotations for its
 * parameters and response. The CRUD and search methods come from the writable and searchable base
 * interfaces with Acls as entity, Long as id and AclsFilter as filter. The check and constraint
 * methods are added here and take DTOs or an entity with its origin string.
 */
package de.dorrora.sesam.restapi.v2.acls;

import de.dorrora.sesam.model.Acls;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.core.interfaces.IAclEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.acls.dto.AclDto;
import de.dorrora.sesam.restapi.core.acls.dto.AddAclDto;
import de.dorrora.sesam.restapi.core.acls.filter.AclsFilter;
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
 * The access control list service provides access to the access control lists (ACLs) stored for each object. Access control
 * lists describes which user or group has permission to see the object (read access), to change the object (write
 * access) or to execute an operation with the object (execute access). Access control lists are associated with objects
 * via the objects unique id and the object origin (object type).<br>
 *
 */
@Tag( name = "ACLs", description = """
		The access control list service provides access to the access control lists (ACLs) stored for each object. Access control
		lists describes which user or group has permission to see the object (read access), to change the object (write
		access) or to execute an operation with the object (execute access). Access control lists are associated with objects
		via the objects unique id and the object origin (object type).""" )
@RestService( name = "acls")
public interface AclsService extends IWritableRestService<Acls, Long>, ISearchableRestService<Acls, Long, AclsFilter> {

	/**
	 * Re-declares the inherited search so it can carry this service's permission and documentation
	 * annotations, since Java does not inherit method annotations from a superinterface; matches
	 * come back as a list, documented as an array of Acls.
	 */
	@Override
	@Operation( summary = "Find ACLs by filter" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACLs retrieved successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "array", format = "json", description = "List of ACLs matching the filter criteria" ) ) )
	} )
	@RestMethod( permissions = "COMMON_READ" )
	public List<Acls> find( @Parameter( description = "Filter criteria for ACLs", required = true, content = @Content( schema = @Schema( implementation = AclsFilter.class ) ) )  AclsFilter filter ) throws ServiceException;

	/**
	 * Create, update and persist all declare SUPERUSER and return the full Acls record rather than
	 * an id, unlike the two delete operations.
	 */
	@Override
	@Operation( summary = "Create a new ACL" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL created successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "object", format = "json", description = "The created ACL object" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Acls create( @Parameter( description = "The ACL to create", required = true, content = @Content( schema = @Schema( implementation = Acls.class ) ) )  Acls acl ) throws ServiceException;

	/**
	 * Takes a complete Acls object; to change a single user or group entry without sending the
	 * whole record, addAcl and removeAcl below work on one constraint.
	 */
	@Override
	@Operation( summary = "Update an existing ACL" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL updated successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "object", format = "json", description = "The updated ACL object" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Acls update( @Parameter( description = "The ACL to update", required = true, content = @Content( schema = @Schema( implementation = Acls.class ) ) )  Acls acl ) throws ServiceException;

	/**
	 * Unlike create and update, the parameter lacks required = true, so the generated OpenAPI
	 * description marks the request body as optional.
	 */
	@Override
	@Operation( summary = "Persist an ACL" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL persisted successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "object", format = "json", description = "The persisted ACL object" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Acls persist( @Parameter( description = "The ACL to persist", content = @Content( schema = @Schema( implementation = Acls.class ) ) )  Acls acl ) throws ServiceException;

	/**
	 * The result is documented as the id of the deleted ACL in int64 format, matching the Long key
	 * type this service is declared with.
	 */
	@Override
	@Operation( summary = "Delete an ACL by ID" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL deleted successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Long.class, type = "integer", format = "int64", description = "The ID of the deleted ACL" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Long delete( @Parameter( description = "The ID of the ACL to delete", required = true, content = @Content( schema = @Schema( implementation = Long.class ) ) ) Long id ) throws ServiceException;

	/**
	 * Deletes by the whole Acls object instead of its id and documents the same Long result as
	 * delete, so a caller holding a loaded record can pass it directly.
	 */
	@Override
	@Operation( summary = "Delete an ACL by entity" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL deleted successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Long.class, type = "integer", format = "int64", description = "The ID of the deleted ACL" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Long deleteByEntity( @Parameter( description = "The ACL entity to delete", required = true, content = @Content( schema = @Schema( implementation = Acls.class ) ) ) Acls acl ) throws ServiceException;

	/**
	 * Takes an AclDto and answers with a string rather than a Boolean, unlike canRead, canWrite
	 * and canExecute; the schema describes that string only as the result of the permission check.
	 */
	@Operation( summary = "Check ACL permissions", description = "Verifies if the current user has the requested permissions for the specified object" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Permission check completed successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = String.class, type = "string", format = "string", description = "Result of the permission check" ) ) )
	} )
	@RestMethod( permissions = "COMMON_READ" )
	public String check( @Parameter( description = "ACL data transfer object", required = true, content = @Content( schema = @Schema( implementation = AclDto.class ) ) )  AclDto dto ) throws ServiceException;

	/**
	 * Generic in the entity type so any IAclEntity can be passed; the schema names IAclEntity
	 * because the type variable has no runtime class. Entity and origin together identify the
	 * object, while parentsOnly is the one optional parameter and may arrive as null when omitted.
	 */
	@Operation( summary = "Get ACLs for an entity", description = "Retrieves all access control lists associated with the specified entity" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACLs retrieved successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "array", format = "json", description = "List of ACLs associated with the entity" ) ) )
	} )
	@RestMethod( permissions = "COMMON_READ" )
	public <T extends IAclEntity<?>> List<Acls> getAcls(
			@Parameter( description = "The generic entity to get ACLs for", required = true, content = @Content( schema = @Schema( implementation = IAclEntity.class ) ) ) T entity,
			@Parameter( description = "The origin of the entity",  required = true, content = @Content( schema = @Schema( implementation = String.class ) ) ) String origin,
			@Parameter( description = "Whether to only include parent ACLs", required = false, content = @Content( schema = @Schema( implementation = Boolean.class ) ) ) Boolean parentsOnly ) throws ServiceException;

	/**
	 * Unlike canWrite and canExecute, neither parameter is marked required here, so the OpenAPI
	 * description allows both to be omitted; the Boolean is documented as true only when the
	 * current user may read the entity.
	 */
	@Operation( summary = "Check if the current user can read an entity", description = "Verifies if the current user has read permissions for the specified entity" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Permission check completed successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the user has read permissions, false otherwise" ) ) )
	} )
	@RestMethod( permissions = "COMMON_READ" )
	public <T extends IAclEntity<?>> Boolean canRead(
			@Parameter( description = "The generic entity to check read permissions for", content = @Content( schema = @Schema( implementation = IAclEntity.class ) ) ) T entity,
			@Parameter( description = "The origin of the entity", content = @Content( schema = @Schema( implementation = String.class ) ) ) String origin ) throws ServiceException;

	/**
	 * Same shape as canRead and canExecute, differing only in the right tested; it declares
	 * COMMON_READ, so asking whether one may write needs only read permission on the service.
	 */
	@Operation( summary = "Check if the current user can write to an entity", description = "Verifies if the current user has write permissions for the specified entity" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Permission check completed successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the user has write permissions, false otherwise" ) ) )
	} )
	@RestMethod( permissions = "COMMON_READ" )
	public <T extends IAclEntity<?>> Boolean canWrite(
			@Parameter( description = "The generic entity to check write permissions for", required = true, content = @Content( schema = @Schema( implementation = IAclEntity.class ) ) ) T entity,
			@Parameter( description = "The origin of the entity", required = true, content = @Content( schema = @Schema( implementation = String.class ) ) ) String origin ) throws ServiceException;

	/**
	 * Tests the execute right, the third kind of access an ACL grants besides read and write; both
	 * entity and origin are required because the origin names the object type the ACL belongs to.
	 */
	@Operation( summary = "Check if the current user can execute an entity", description = "Verifies if the current user has execute permissions for the specified entity" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "Permission check completed successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Boolean.class, type = "boolean", format = "boolean", description = "True if the user has execute permissions, false otherwise" ) ) )
	} )
	@RestMethod( permissions = "COMMON_READ" )
	public <T extends IAclEntity<?>> Boolean canExecute(
			@Parameter( description = "The generic entity to check execute permissions for", required = true, content = @Content( schema = @Schema( implementation = IAclEntity.class ) ) ) T entity,
			@Parameter( description = "The origin of the entity", required = true, content = @Content( schema = @Schema( implementation = String.class ) ) ) String origin ) throws ServiceException;

	/**
	 * Works on one constraint described by AddAclDto instead of a whole Acls record; per its
	 * description one call covers both extending the existing ACL of the object and creating a new
	 * one when none exists.
	 */
	@Operation( summary = "Add a new ACL constraint", description = "Adds a new constraint to an existing ACL or creates a new ACL if none exists for the specified object/origin" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL constraint added successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "object", format = "json", description = "The updated or created ACL object" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Acls addAcl( @Parameter( description = "The ACL constraint to add", required = true, content = @Content( schema = @Schema( implementation = AddAclDto.class ) ) )  AddAclDto constraint ) throws ServiceException;

	/**
	 * Mirrors addAcl with the same AddAclDto; as documented, the result can be null both when the
	 * removed constraint was the last one and the ACL was deleted and when no ACL was found, so
	 * callers must handle null.
	 */
	@Operation( summary = "Remove an ACL constraint", description = "Removes a constraint from an existing ACL. If it was the last constraint, the complete ACL will be deleted" )
	@ApiResponses( value = {
			@ApiResponse( responseCode = "200", description = "ACL constraint removed successfully", content = @Content( mediaType = "application/json", schema = @Schema( implementation = Acls.class, type = "object", format = "json", description = "The updated ACL object or null if the ACL was deleted or not found" ) ) )
	} )
	@RestMethod( permissions = "SUPERUSER" )
	public Acls removeAcl( @Parameter( description = "The ACL constraint to remove", required = true, content = @Content( schema = @Schema( implementation = AddAclDto.class ) ) )  AddAclDto constraint ) throws ServiceException;
}
