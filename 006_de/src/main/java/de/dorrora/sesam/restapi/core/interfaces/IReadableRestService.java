package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import java.util.List;

/**
 * Provides the methods for getting / reading data from a Service.
 *
 * @param <E>
 *            entity type
 * @param <ID>
 *            the primary key (key attribute) type
 */
public interface IReadableRestService<E extends IEntity<ID>, ID> extends IRestService {

    /**
     * Converts the given string into a primary key object.<br>
     * <br>
     *
     * @param value
     *            The given string obtained from the HTTP request.
     * @return The converted {@linkplain IEntity} key object.
     * @throws ServiceException
     */
    @Operation(
            summary = "Get Objeckt from String",
            description = "Converts the given string into a primary key object.")
    @ApiResponses(value = {@ApiResponse(
            responseCode = "200",
            description = "Object retrieved successfully",
            content = @Content(
                    mediaType = "application/json",
                    schema = @Schema(type = "object", format = "json")
            )
    )})
    @RestMethod(isGet = true)
    public ID pkFromString(
            @Parameter(
                    description = "The primary key of the object.",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            )
            final String value )
            throws ServiceException;

    /**
     * Returns all entities of the referred class.
     *
     * @return list of results
     * @throws ServiceException
     */
    @Operation(
            description = "Returns all entities.",
            summary = "Get all entities")
    @ApiResponses(value = {@ApiResponse(
            responseCode = "200",
            description = "Entities retrieved successfully",
            content = {
                    @Content(mediaType = "application/json")
            }
    )})
    @RestMethod(
            permissions = {"COMMON_READ"},
            isGet = true)
    public List<E> getAll() throws ServiceException;

    /**
     * Obtains an instance of the corresponding entity for the given primary key.<br>
     * Returns {@code null} if no entity could be related to the given key.<br>
     *
     * @param id
     *            The given primary key.
     * @return The corresponding entity.
     *         Returns {@code null} if no entity could be related to the given key.
     * @throws ServiceException
     */
    @Operation(
            summary = "Get entity by primary key",
            description = "Returns the entity matching the given primary key.")
    @ApiResponses(value = {@ApiResponse(
            responseCode = "200",
            description = "Entity retrieved successfully",
            content = {
                    @Content(mediaType = "application/json")
            }
    )})
    @RestMethod(
            permissions = {"COMMON_READ"},
            isGet = true)
    E get(
            @Parameter(
                    description = "The primary key of the entity to retrieve",
                    required = true
            )
            final ID id )
            throws ServiceException;

    /**
     * Returns the class type of entities handled by the service.
     *
     * @return The type of entities handled by the service.
     */
    @Operation(
            description = "Returns the class type of the entities handled.",
            summary = "Get entity class")
    @ApiResponses(value = {@ApiResponse(
            responseCode = "200",
            description = "Entity class retrieved successfully",
            content = {
                    @Content(mediaType = "application/json")
            }
    )})
    @RestMethod(isGet = true)
    public Class<E> getEntityClass();

}
