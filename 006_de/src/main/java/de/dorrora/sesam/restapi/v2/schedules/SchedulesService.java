/*
 * Declares the REST contract for schedules: counting, searching, creating, persisting, updating,
 * renaming, deleting, starting, and listing events and dependencies. It binds the inherited
 * generic interfaces to Schedules entities, String keys and SchedulesFilter. Each method pairs
 * OpenAPI annotations, which describe its payload and JSON response, with a @RestMethod that
 * states the permission strings it needs and, for some methods, the HTTP style it uses. The
 * interface has no state, and none of its methods depends on another being called first.
 */
package de.dorrora.sesam.restapi.v2.schedules;

import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IImportableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.schedules.dto.StartScheduleDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The search pattern description says that search only covers the name column and ignores case.
 * The example ".*" matches any name. The literal "columns" is joined to "\nname", so the newline
 * is the only separator between the two words.
 */
@RestService(name = "schedules")
@Tag(name = "Schedules", description = "The schedules service provides access " +
		"to schedules for creation, deletion and modification.")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns" +
		"\nname. It is case insensitive.", example = ".*")
public interface SchedulesService extends IWritableRestService<Schedules, String>, ISearchableRestService<Schedules, String, SchedulesFilter>,
		IRenamingRestService, IForcedDeletableRestService<String>, IImportableRestService<Schedules, String> {

	/**
	 * Takes the same SchedulesFilter type as find and returns only a number. Unlike find, it sets
	 * allowGet = true, and both require COMMON_READ.
	 */
	@Operation(summary = "Gets the number of schedules.",
			description = "Gets the number of schedules matching the filter.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The number of schedules.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = Integer.class, type = "integer",
							format = "int64", description = "The number of schedules."))
	))
	@RestMethod(allowGet = true, permissions="COMMON_READ")
	Integer count(
			@Parameter(description = "The filter configuration.",
					content = @Content(schema = @Schema(implementation = SchedulesFilter.class)))
			final SchedulesFilter filter) throws ServiceException;

	/**
	 * Creation alone needs ADMIN_CREATE. Compare persist, which lists both ADMIN_CREATE and
	 * ADMIN_UPDATE because, as documented, it may either create or update.
	 */
	@Override
	@Operation(summary = "Creates a schedule.", description = "Creates a new schedule.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The newly created schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = Schedules.class, type = "object",
							format = "json", description = "The newly created schedule."))
	))
	@RestMethod(permissions = "ADMIN_CREATE")
	Schedules create(
			@Parameter(description = "The new schedule object.",
					content = @Content(schema = @Schema(implementation = Schedules.class)))
			final Schedules schedule) throws ServiceException;

	/**
	 * One of four delete variants: by name here, by entity, by name or id, and forced. All four
	 * need ADMIN_DELETE and all return the deleted schedule's name as a String rather than the
	 * entity.
	 */
	@Override
	@Operation(summary = "Deletes a schedule.", description = "Deletes a schedule.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The name of the deleted schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = String.class, type = "object",
							format = "json", description = "The name of the deleted schedule."))
	))
	@RestMethod(permissions = "ADMIN_DELETE")
	String delete(
			@Parameter(description = "The name of the schedule to delete.", example = "Weekly",
					content = @Content(schema = @Schema(implementation = String.class)))
			final String name) throws ServiceException;

	/**
	 * Takes a whole Schedules object instead of a key. The operation description says the schedule
	 * to delete is found by matching this entity.
	 */
	@Override
	@Operation(summary = "Deletes a schedule.", description = "Deletes a schedule by matching the entity.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The name of the deleted schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = String.class, type = "object",
							format = "json", description = "The name of the deleted schedule."))
	))
	@RestMethod(permissions = "ADMIN_DELETE")
	String deleteByEntity(
			@Parameter(description = "The schedule to delete.",
					content = @Content(schema = @Schema(implementation = Schedules.class)))
			final Schedules schedule) throws ServiceException;

	/**
	 * Returns a list of AllEvents for one schedule. It is marked isGet = true and needs only
	 * COMMON_READ, so callers with read access can list events without admin permissions. The
	 * parameter is named name, and its documented example is a numeric string.
	 */
	@Operation(summary = "Get events.",
			description = "Get all events associated with the schedule with the given unique name.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The events.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = AllEvents.class, type = "array",
							format = "json", description = "The events."))
	))
	@RestMethod(permissions = "COMMON_READ", isGet = true)
	List<AllEvents> events(
			@Parameter(description = "The ID of the schedule.", example = "2123456421435",
					content = @Content(schema = @Schema(implementation = String.class)))
			final String name) throws ServiceException;

	/**
	 * Returns every schedule matching the filter. Per the class-level search description, a
	 * pattern such as ".*" matches all names, case-insensitively.
	 */
	@Override
	@Operation(summary = "Searches for schedules.",
			description = "Search for schedules matching the specified filter parameters.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "List of the matching schedules.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = Schedules.class, type = "array",
							format = "json", description = "List of the matching schedules."))
	))
	@RestMethod(permissions = "COMMON_READ")
	List<Schedules> find(
			@Parameter(description = "The filter configuration.",
					content = @Content(schema = @Schema(implementation = SchedulesFilter.class)))
			final SchedulesFilter filter) throws ServiceException;

	/**
	 * Documented as an upsert keyed by name: if no schedule has the given name, one is created;
	 * otherwise the existing schedule's properties are updated. That is why the permissions array
	 * names both ADMIN_CREATE and ADMIN_UPDATE. The parameter is not final, unlike those of create
	 * and update.
	 */
	@Override
	@Operation(summary = "Persists a schedule.",
			description = "Persists a schedule. If no schedule with the given name exists, "
					+ "a new schedule will be created. Otherwise, the\n"
					+ "properties of an existing schedule are updated.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The persisted schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = Schedules.class, type = "object",
							format = "json", description = "The persisted schedule."))
	))
	@RestMethod(permissions = { "ADMIN_CREATE", "ADMIN_UPDATE" })
	Schedules persist(
			@Parameter(description = "The schedule object to persist.",
					content = @Content(schema = @Schema(implementation = Schedules.class)))
			Schedules schedule) throws ServiceException;

	/**
	 * Takes two separate String parameters, not a DTO, and answers with a RenameResponseDto. The
	 * examples show a rename from "Weakly" to "Weekly", so oldName must name an existing schedule
	 * and newName is the name it should carry afterwards.
	 */
	@Override
	@Operation(summary = "Rename a schedule.", description = "Rename a schedule.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The dto with the renamed schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = RenameResponseDto.class, type = "object",
							format = "json", description = "The dto with the renamed schedule."))
	))
	@RestMethod(permissions = "ADMIN_UPDATE")
	RenameResponseDto rename(
			@Parameter(description = "The old name of the schedule.", example = "Weakly",
					content = @Content(schema = @Schema(implementation = String.class)))
			final String oldName,
			@Parameter(description = "The new name of the schedule.", example = "Weekly",
					content = @Content(schema = @Schema(implementation = String.class)))
			final String newName) throws ServiceException;

	/**
	 * The only method here gated by BACKUP_EXECUTE rather than an ADMIN_ or COMMON_ permission. It
	 * takes a StartScheduleDto holding the name, start time and priority. The Boolean result is
	 * documented as true on a successful start and false otherwise, separate from the
	 * ServiceException path.
	 */
	@Operation(summary = "Starts a schedule.", description = "Starts a schedule.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "True if the schedule was started successfully, false otherwise.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = Boolean.class, type = "boolean",
							format = "boolean", description = "True if the schedule was started "
							+ "successfully, false otherwise."))
	))
	@RestMethod(permissions = "BACKUP_EXECUTE")
	Boolean start(
			@Parameter(description = "The dto to start a schedule.",
					content = @Content(schema = @Schema(implementation = StartScheduleDto.class)))
			final StartScheduleDto dto) throws ServiceException;

	/**
	 * Needs ADMIN_UPDATE only. Unlike persist, its description makes no promise to create a
	 * missing schedule.
	 */
	@Override
	@Operation(summary = "Updates a schedule.", description = "Updates a schedule.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The updated schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = Schedules.class, type = "object",
							format = "json", description = "The updated schedule"))
	))
	@RestMethod(permissions = "ADMIN_UPDATE")
	Schedules update(
			@Parameter(description = "The schedule object to update.",
					content = @Content(schema = @Schema(implementation = Schedules.class)))
			final Schedules schedule) throws ServiceException;

	@Override
	@Operation(summary = "Deletes a schedule by name or id.", description = "Deletes a schedule by name or id.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The name of the deleted schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = String.class, type = "object",
							format = "json", description = "The name of the deleted schedule."))
	))
	@RestMethod(permissions = "ADMIN_DELETE", isDelete = true)
	String deleteByNameOrId(
			@Parameter(description = "The name or id of the schedule to delete.", example = "Weekly",
					content = @Content(schema = @Schema(implementation = String.class)))
			String nameOrId) throws ServiceException;

	/**
	 * Takes the name or id plus a ForcedDeletableDto that carries the forced-deletion settings. It
	 * comes from IForcedDeletableRestService<String>, and like the other deletes it returns the
	 * deleted schedule's name.
	 */
	@Override
	@Operation(summary = "Deletes a schedule forcibly.", description = "Deletes a schedule forcibly.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The name of the deleted schedule.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation = String.class, type = "object",
							format = "json", description = "The name of the deleted schedule."))
	))
	@RestMethod(permissions = "ADMIN_DELETE")
	String deleteForced(
			@Parameter(description = "The name or id of the schedule to delete.", example = "Weekly",
					content = @Content(schema = @Schema(implementation = String.class)))
			String nameOrId, @Parameter(description = "The dto with the forced deletion.",
					content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class)))
			ForcedDeletableDto forcedDeletable) throws ServiceException;

	/**
	 * Exposed under the alias "dependencies" with isGet = true, and it needs COMMON_EXECUTE,
	 * unlike the COMMON_READ used by events. Its description says the returned dependencies are
	 * the schedule's events. SchedulesServiceServer adds an overload with a Boolean
	 * resolveDependencies argument for the server side.
	 */
	@Operation(summary = "Get dependencies.",
			description = "Get all dependencies associated with the schedule with the given unique name. "
					+ "Types: all coresponding events.")
	@ApiResponses(@ApiResponse(
			responseCode = "200",
			description = "The dependencies.",
			content = @Content(mediaType = "application/json",
					schema = @Schema(implementation =  DependenciesDto.class, type = "array",
							format = "json", description = "The dependencies."))
	))
	@RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
	List<DependenciesDto> getDependencies(
			@Parameter(description = "The ID of the schedule.", example = "2123456421435",
					content = @Content(schema = @Schema(implementation = String.class)))
			String name) throws ServiceException;

}
