package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

/**
 * Provides the methods to create, update, delete or persist an generic entity.<br>
 *
 * @param <E>
 *            entity type to operate on
 * @param <PK>
 *            the primary key (key attribute) type
 */
public interface IWritableRestService<E extends IEntity<PK>, PK> extends IReadableRestService<E, PK> {

    /**
     * Creates a new entity or persists an existing one, depending on the given entity.<br>
     *
     * @param entity
     *            The entity to create or persist.
     * @return The newly created or persisted entity.
     * @throws ServiceException
     */
    @Operation(
            summary = "Create entity",
            description = "Creates a new entity")
    @ApiResponses(value = {@ApiResponse(
            description = "The created entity",
            responseCode = "200",
            content = @Content(schema = @Schema(
                    description = "The created entity",
                    format = "json",
                    type = "object"))
    )})
    @RestMethod(
            permissions = {"BACKUP_CREATE"})
    E create(
            @Parameter(
                    description = "The entity to create",
                    required = true)
            final E entity )
            throws ServiceException;

    /**
     * Updates a new entity or persists an existing one, depending on the given entity.<br>
     *
     * @param entity
     *            The entity to update or persist.
     * @return The updated or persisted entity.
     * @throws ServiceException
     */
    @Operation(
            summary = "Update entity",
            description = "Updates an existing entity")
    @ApiResponses(value = {@ApiResponse(
            description = "The updated entity",
            responseCode = "200",
            content = @Content(schema = @Schema(
                    type = "object",
                    format = "json",
                    description = "The updated entity"))
    )})
    @RestMethod(
            permissions = {"BACKUP_UPDATE"})
    E update(
            @Parameter(
                    description = "The entity to update",
                    required = true)
            final E entity )
            throws ServiceException;

    /**
     * Persist a entity (i.e. create a new or update an existing entity).<br>
     *
     * @param entity
     *            the entity to persist
     * @return the persisted entity as recieved from the server
     * @throws ServiceException
     */
    @Operation(
            summary = "Persist entity",
            description = "Persists an entity")
    @ApiResponses(value = {@ApiResponse(
            description = "The persisted entity",
            responseCode = "200",
            content = @Content(schema = @Schema(
                    type = "object",
                    format = "json",
                    description = "The persisted entity"))
    )})
    @RestMethod(
            permissions = {"BACKUP_CREATE", "BACKUP_UPDATE"})
    E persist(
            @Parameter(
                    description = "The entity to persist",
                    required = true)
            final E entity )
            throws ServiceException;

    /**
     * Deletes a entity by its primary key.<br>
     * The implementation should assure that all dependent objects (i.e. entities referencing parent data) are deleted.<br>
     * In most of the cases this is an broker level operation (i.e. see clients IClientBroker to delete a client).
     *
     * @param entityPk
     *            The primary key of the entity.
     * @return The primary key of the newly deleted entity.
     * @throws ServiceException
     */
    @Operation(
            summary = "Delete entity by primary key",
            description = "Deletes an entity by its primary key")
    @ApiResponses(value = {@ApiResponse(
            description = "The primary key of the deleted entity",
            responseCode = "200",
            content = @Content(schema = @Schema(
                    type = "object",
                    format = "json",
                    description = "The primary key of the deleted entity"))
    )})
    @RestMethod(
            permissions = {"BACKUP_DELETE"})
    PK delete(
            @Parameter(
                    description = "The primary key of the entity to delete",
                    required = true)
            final PK entityPk )
            throws ServiceException;

    /**
     * Deletes a entity by its entity.<br>
     * The implementation should assure that all dependent objects (i.e. entities referencing parent data) are deleted.<br>
     * In most of the cases this is an broker level operation (i.e. see clients IClientBroker to delete a client).
     *
     * @param entity
     *            The entity to delete.
     * @return The primary key of the newly deleted entity.
     * @throws ServiceException
     */
    @Operation(
            summary = "Delete entity by entity",
            description = "Deletes an entity by its entity")
    @ApiResponses(value = {@ApiResponse(
            description = "The primary key of the deleted entity",
            responseCode = "200",
            content = @Content(schema = @Schema(
                    type = "object",
                    format = "json",
                    description = "The primary key of the deleted entity"))
    )})
    @RestMethod(
            permissions = {"BACKUP_DELETE"})
    PK deleteByEntity(
            @Parameter(
                    description = "The entity to delete",
                    required = true)
            final E entity )
            throws ServiceException;

    /**
     * Deletes a generic entity by an unified Name/ID key.
     *
     * @param nameOrId
     *            The Name or PK of the entity. Must not be null.
     * @return The primary key of the newly deleted entity.
     * @throws ServiceException
     */
    @Operation(
            summary = "Delete entity by name or ID. Is not implemented yet.",
            description = "Deletes an entity by its name or primary key",
            hidden = true)
    @ApiResponses(value = {@ApiResponse(
            description = "The primary key of the deleted entity",
            responseCode = "200",
            content = @Content(schema = @Schema(
                    type = "object",
                    format = "json",
                    description = "The primary key of the deleted entity"))
    )})
    @RestMethod(
            isDelete = true,
            permissions = {"BACKUP_DELETE"})
    default PK deleteByNameOrId(
            @Parameter(
                    description = "PK or name of entity. Must not be null",
                    required = true)
            final String nameOrId )
            throws ServiceException {
        // Unless an implementation overrides this, every call fails with INVALID_ACTION. The
        // argument is never read, so null input fails the same way. The operation is hidden from
        // the generated API docs. An override must accept either a name or a primary key in string
        // form and return the key of the deleted entity. Its permission and delete flag come from
        // this declaration's RestMethod annotation.
        throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "Method delete not implemented");
    }
}
