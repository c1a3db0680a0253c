/*
 * Declares the REST contract for restores, which covers two kinds of object: restore tasks
 * (RestoreTasks), which can be created, updated, read, listed, counted, started and deleted, and
 * restore results (RestoreResults), which can be searched, counted and queried for their drives.
 * Generic reading and searching of results comes from the two extended interfaces, typed with
 * RestoreResults, String keys and RestoresFilter. The methods declared here add the task endpoints
 * and the result-specific queries. Every method carries a @RestMethod entry that names the
 * permission it needs. Most methods also carry Swagger annotations, but the deprecated startTask
 * and cancel have no @Operation.
 */
package de.dorrora.sesam.restapi.v2.restores;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.RestoreTasksFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreResultDto;
import de.dorrora.sesam.restapi.v2.restores.filter.CancelRestoreFilter;
import de.dorrora.sesam.restapi.v2.restores.filter.RestoresFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The search description lists the columns a search pattern is matched against, and its example
 * "task" is one of those column names.
 */
@RestService(name = "restores")
@Tag(name = "Restores", description = """
		The restore service provides access to the restore objects. A restore is the result of executing a configured restore
		task.
		""")
@ISearchPatternDescription(description = """
		You can send a string or regex to be found, but the search is limited to the columns
		name, saveset, task, backup_type, client, data_mover, target_server, target_store, """, example = "task")
public interface RestoresService
		extends IReadableRestService<RestoreResults, String>, ISearchableRestService<RestoreResults, String, RestoresFilter> {

	/**
	 * Create and update take the same RestoreTasks body and differ in two ways. Create needs the
	 * name to be free and update needs it to exist. Create needs RESTORE_CREATE and update needs
	 * RESTORE_UPDATE.
	 */
	@Operation(summary = "Create a restore task.", description = """
			Creates a new restore task with the given name. If a restore task with the given name already exists, the call will
			fail.""")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The newly created restore task.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreTasks.class, type = "object", format = "json", description = "The newly created restore task.")))
	})
	@RestMethod(permissions = "RESTORE_CREATE")
	RestoreTasks createTask(@Parameter(description = "The restore task.", content = @Content(schema = @Schema(implementation = RestoreTasks.class))) RestoreTasks restoreTask) throws ServiceException;

	/**
	 * Only non-null properties are copied onto the stored task, so this call cannot reset a
	 * property to null. A body that holds just the name and one changed field leaves every other
	 * field of the stored task as it was.
	 */
	@Operation(summary = "Update a restore task.", description = """
			Updates a restore task. A restore task with the given name must exist, otherwise the call will fail.
			The end-point will look up the original restore task object by the given name. If found, the original restore task
			object is updated with any non-null property from the passed in restore task object. That means, that only the
			changed properties needs to be present in the given restore task object.
			""")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The updated restore task.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreTasks.class, type = "object", format = "json", description = "The updated restore task.")))
	})
	@RestMethod(permissions = "RESTORE_UPDATE")
	RestoreTasks updateTask(@Parameter(description = "The restore task.", content = @Content(schema = @Schema(implementation = RestoreTasks.class))) RestoreTasks restoreTask) throws ServiceException;

	/**
	 * Deprecated and has no Swagger operation, yet it still needs RESTORE_EXECUTE. It takes a
	 * single StartRestoreDto and returns a RestoreTasks, whereas start takes a list and returns
	 * one StartRestoreResultDto per entry.
	 */
	@Deprecated
	@RestMethod(permissions = "RESTORE_EXECUTE")
	RestoreTasks startTask(StartRestoreDto startRestoreDto) throws ServiceException;

	/**
	 * Looks up one task by its name (example "R-sdfsadf"), not by a result id. isGet with the
	 * alias "tasks" maps a GET request to it.
	 */
	@Operation(summary = "Get the restore task", description = "Returns the restore task with the given name.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The restore task.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreTasks.class, type = "object", format = "json", description = "The restore task.")))
	})
	@RestMethod(isGet = true, alias = "tasks", permissions = "COMMON_READ")
	RestoreTasks getTask(@Parameter(description = "The name of the restore task.", example = "R-sdfsadf", content = @Content(schema = @Schema(implementation = String.class))) String name) throws ServiceException;

	/**
	 * Works on tasks with a RestoreTasksFilter, unlike find, which works on restore results with a
	 * RestoresFilter.
	 */
	@Operation(summary = "Find restore tasks by filter", description = "Find restore tasks by filter.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "List of restore tasks matching the specified filter parameters.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreTasks.class, type = "array", format = "json", description = "List of restore tasks matching the specified filter parameters.")))
	})
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	List<RestoreTasks> findTasks(@Parameter(description = "Filter criteria for the restore task.", content = @Content(schema = @Schema(implementation = RestoreTasksFilter.class))) RestoreTasksFilter filter) throws ServiceException;

	/**
	 * Takes the task name plus a DeleteTaskDto, whose forceRemove and deleteAllData flags control
	 * how much is removed along with the task. The declared return type is String.
	 */
	@Operation(summary = "Delete restore task", description = "Deletes the restore task with the given name.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The deleted restore task.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreTasks.class, type = "object", format = "json", description = "The deleted restore task.")))
	})
	@RestMethod(permissions = "RESTORE_DELETE")
	String deleteTask(//
			@Parameter(description = "The name of the restore task.", example = "R-sdfsadf", content = @Content(schema = @Schema(implementation = String.class))) String name, //
			@Parameter(description = "The delete task.", content = @Content(schema = @Schema(implementation = DeleteTaskDto.class))) DeleteTaskDto deleteTaskDto) throws ServiceException;

	/**
	 * Overrides a find declared by one of the extended interfaces so it can attach the
	 * restore-result Swagger text and the COMMON_READ permission.
	 */
	@Override
	@Operation(summary = "Find restore results by filter", description = "Find restore results by filter.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "List of restore results matching the specified filter parameters.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreResults.class, type = "array", format = "json", description = "List of restore results matching the specified filter parameters.")))
	})
	@RestMethod(permissions = "COMMON_READ")
	List<RestoreResults> find(@Parameter(description = "Filter criteria for the restore result.", content = @Content(schema = @Schema(implementation = RestoresFilter.class))) RestoresFilter filter) throws ServiceException;

	/**
	 * Counts restore results using the same RestoresFilter that find takes, just as countTasks
	 * pairs with findTasks.
	 */
	@Operation(summary = "Returns the number of restore results.", description = "Returns the number of restore results matching the filter.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The number of restore results matching.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of restore results matching.")))
	})
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(@Parameter(description = "Filter criteria for the restore result.", content = @Content(schema = @Schema(implementation = RestoresFilter.class))) final RestoresFilter filter) throws ServiceException;

	@Operation(summary = "Returns the number of restore tasks.", description = "Returns the number of restore tasks matching the filter.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The number of restore tasks to match.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = Integer.class, type = "integer", format = "int64", description = "The number of restore tasks to match.")))
	})
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer countTasks(@Parameter(description = "Filter criteria for the restore task.", content = @Content(schema = @Schema(implementation = RestoreTasksFilter.class))) RestoreTasksFilter filter) throws ServiceException;

	/**
	 * Batch start under RESTORE_EXECUTE. The body is a list of StartRestoreDto and the reply is a
	 * list of StartRestoreResultDto. Each result carries its own inputDto, success flag and error,
	 * so a caller can match every outcome to the entry it came from through inputDto rather than
	 * by position.
	 */
	@Operation(summary = "Start restore", description = "Starts the restore task.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "List of restore results matching the specified filter parameters.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = StartRestoreResultDto.class, type = "array", format = "json", description = "List of restore results matching the specified filter parameters.")))
	})
	@RestMethod(permissions = "RESTORE_EXECUTE")
	List<StartRestoreResultDto> start(//
			@Parameter(description = "The restore dto to start the restore task.", content = @Content(schema = @Schema(implementation = StartRestoreDto.class, type = "array", format = "json"))) List<StartRestoreDto> startRestoreDtos) throws ServiceException;

	/**
	 * Deprecated, has no Swagger operation, and needs RESTORE_EXECUTE like the start calls. A
	 * CancelRestoreFilter selects what is cancelled, and the method answers with a Boolean.
	 */
	@Deprecated
	@RestMethod(permissions = "RESTORE_EXECUTE")
	Boolean cancel(CancelRestoreFilter filter) throws ServiceException;

	/**
	 * Keyed by a restore id (example "1234567890") rather than a task name, so it addresses one
	 * executed restore. The alias "drives" and isGet map a GET request to it.
	 */
	@Operation(summary = "Gets the drives.", description = "Gets the drives on which the restore was executed.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "List of the drives.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = HwDrives.class, type = "array", format = "json", description = "List of the drives.")))
	})
	@RestMethod(isGet = true, alias = "drives", permissions = "COMMON_READ")
	List<HwDrives> getDrives(@Parameter(description = "The restore ID.", example = "1234567890", content = @Content(schema = @Schema(implementation = String.class))) String restoreId) throws ServiceException;

	/**
	 * Deprecated. The single string may hold either a name or an id. Unlike deleteTask, it takes
	 * no DeleteTaskDto, so the force and delete-all flags cannot be passed.
	 */
	@Operation(summary = "Delete restore by name or id", description = "Delete restore by name or id.")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The deleted restore task.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = RestoreTasks.class, type = "object", format = "json", description = "The deleted restore task.")))
	})
	@Deprecated
	@RestMethod(permissions = "RESTORE_DELETE", isDelete = true)
	String deleteByNameOrId(@Parameter(description = "The name or id of the restore task.", example = "R-sdfsadf", content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws ServiceException;

	/**
	 * Deprecated, and the only method here that needs COMMON_EXECUTE instead of COMMON_READ. Per
	 * its description it returns RestoreEvent and TaskEvent entries as the named task's
	 * dependencies. RestoresServiceServer adds an overload of it with an onlyActive flag.
	 */
	@Operation(summary = "Get the task dependencies", description = "Get the task dependencies. The returned types are: RestoreEvent, TaskEvent")
	@ApiResponses(value = { //
			@ApiResponse(responseCode = "200", description = "The task dependencies.", content = @Content(mediaType = "application/json", schema = @Schema(implementation = DependenciesDto.class, type = "array", format = "json", description = "The task dependencies.")))
	})
	@Deprecated
	@RestMethod(alias = "taskDependencies", permissions = "COMMON_EXECUTE", isGet = true) // a GET request will be mapped to this method
	List<DependenciesDto> getTaskDependencies(@Parameter(description = "The name of the restore task.", example = "R-sdfsadf", content = @Content(schema = @Schema(implementation = String.class))) String name) throws ServiceException;
}
