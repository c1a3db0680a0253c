/*
 * Declares the REST contract for sesam event records keyed by a String ID. It joins the generic
 * writable service (create, update, persist, delete by ID or by entity) with the searchable one
 * (find and count, both driven by a SesamEventsFilter). Each method lists the permissions it needs
 * through RestMethod and documents its body and its 200 response through OpenAPI annotations. The
 * interface keeps no state and requires no order of calls.
 */
package de.dorrora.sesam.restapi.v2.sesamevents;

import de.dorrora.sesam.model.SesamEvents;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.sesamevents.filter.SesamEventsFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * REST-Interface of the {@link SesamEvents} entity.
 *
 */
@RestService(name = "sesamevents")
@Tag(name = "SesamEvents", description = "The sesam events service provides access to the information when something happened at the SEP Sesam server\n" + //
		"system. This includes information about when backup or restores started, when a backup got copied or moved to\n" + //
		"another media pool by either a migration or replication or when a backup got deleted.\n" + //
		"This information can be used to produce any kind of audit material.")
@ISearchPatternDescription
public interface SesamEventsService extends
		IWritableRestService<SesamEvents, String>, ISearchableRestService<SesamEvents, String, SesamEventsFilter> { //

	@Operation(summary = "Get the number of sesam events.", description = "Get the number of sesam events matching the specified filter.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The number of sesam events.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of sesam events.")))
	})
	@RestMethod(allowGet = true, permissions = { "COMMON_READ" })
	Integer count(
			@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = SesamEventsFilter.class))) final SesamEventsFilter filter
	) throws ServiceException;

	/**
	 * Creation lists ADMIN_CREATE alone; persist further down lists it together with ADMIN_UPDATE.
	 */
	@Override
	@Operation(summary = "Creates a new sesam events object.", description = "Creates a new sesam events object.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The new created sesam event object.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SesamEvents.class, type = "object", format = "json", description = "The new created sesam event object.")))
	})
	@RestMethod(permissions = { "ADMIN_CREATE" })
	SesamEvents create(
			@Parameter(description = "The new sesam event object.", content = @Content(schema = @Schema(implementation = SesamEvents.class))) SesamEvents entity
	) throws ServiceException;

	/**
	 * Removes by the String key, documented as a unique ID such as 123435324134. It returns a
	 * String described as the event's name, not the entity.
	 */
	@Override
	@Operation(summary = "Deletes a sesam event.", description = "Deletes a sesam event by its unique ID.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The name of the sesam event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the sesam event.")))
	})
	@RestMethod(permissions = { "ADMIN_DELETE" })
	String delete(
			@Parameter(description = "The unique ID of the sesam event.", example = "123435324134", content = @Content(schema = @Schema(implementation = String.class))) String id
	) throws ServiceException;

	/**
	 * Same permission as delete, but the caller sends the whole SesamEvents object instead of an
	 * ID, so the key has to come from the entity; the result is again a String.
	 */
	@Override
	@Operation(summary = "Deletes a sesam event.", description = "Deletes a sesam event by entity.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The name of the sesam event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = String.class, type = "object", format = "json", description = "The name of the sesam event.")))
	})
	@RestMethod(permissions = { "ADMIN_DELETE" })
	String deleteByEntity(//
			@Parameter(description = "The sesam event to delete.", content = @Content(schema = @Schema(implementation = SesamEvents.class))) SesamEvents entity
	) throws ServiceException;

	/**
	 * Returns the events matching the filter as a list. It shares the filter type and the
	 * COMMON_READ permission with count, so a change to the filter's fields affects both methods.
	 */
	@Override
	@Operation(summary = "Finds a sesam event.", description = "Finds a sesam event by the filter criteria.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "List of sesam event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SesamEvents.class, type = "array", format = "json", description = "List of sesam event.")))
	})
	@RestMethod(permissions = { "COMMON_READ" })
	List<SesamEvents> find(//
			@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = SesamEventsFilter.class))) SesamEventsFilter filter
	) throws ServiceException;

	/**
	 * Lists both of the permissions that create and update each list separately, and returns the
	 * persisted entity.
	 */
	@Override
	@Operation(summary = "Persist a sesam event.", description = "Persists a sesam event by entity.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Persisted sesam event.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SesamEvents.class, type = "object", format = "json", description = "Persisted sesam event.")))
	})
	@RestMethod(permissions = { "ADMIN_CREATE", "ADMIN_UPDATE" })
	SesamEvents persist(//
			@Parameter(description = "The sesam event to persist.", content = @Content(schema = @Schema(implementation = SesamEvents.class))) SesamEvents entity
	) throws ServiceException;

	/**
	 * Takes the full entity and lists ADMIN_UPDATE only; as with deleteByEntity, the target is
	 * identified from the object and not from a separate ID parameter.
	 */
	@Override
	@Operation(summary = "Updates a sesam event.", description = "Updates a sesam event by entity.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Updated sesam event entity.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = SesamEvents.class, type = "object", format = "json", description = "Updated sesam event entity.")))
	})
	@RestMethod(permissions = { "ADMIN_UPDATE" })
	SesamEvents update(//
			@Parameter(description = "The sesam event to update.", content = @Content(schema = @Schema(implementation = SesamEvents.class))) SesamEvents entity
	) throws ServiceException;
}
