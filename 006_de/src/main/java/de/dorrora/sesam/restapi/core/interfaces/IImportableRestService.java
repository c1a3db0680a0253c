/*
 * Declares one bulk-import operation for a REST service. The caller passes a list of entities of
 * type E, each keyed by a PK, and gets back the list of entities that were newly created. The
 * RestMethod annotation exposes the operation under the alias "import" and requires the
 * ADMIN_CREATE permission. The Swagger annotations describe the request and the JSON array
 * response for the API documentation.
 */
package de.dorrora.sesam.restapi.core.interfaces;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import java.util.List;

/**
 * Provides a method for mass import of entities.
 *
 * @param <E>
 *            entity type to operate on
 * @param <PK>
 *            the primary key (key attribute) type
 */
public interface IImportableRestService<E extends IEntity<PK>, PK> {

    /**
     * Implementations must be all-or-nothing: if one entity fails, for example as a duplicate, no
     * entity in the list may remain created. A failed import therefore leaves nothing partly
     * stored.
     */
    @Operation(
            summary = "Imports the given list of entities.",
            description = "Imports the given list of entities."
                    + " The implementation must guarantee that all entities are created or none are created."
                    + " This approach avoids confusion while adding duplicated entity and some of the entities from the list already created."
                    + " In other words, the implementation has to be transactional." )
    @ApiResponses(value = {@ApiResponse(
            description = "The list of newly created entities.",
            responseCode = "200",
            content = @Content(
                    mediaType = "application/json",
                    array = @ArraySchema
            )
    )} )
    @RestMethod(
            alias = "import",
            permissions = {"ADMIN_CREATE"} )
    List<E> importData(
            @Parameter(
                    description = "The list of object to import",
                    required = true )
            final List<E> entities )
            throws ServiceException;
}
