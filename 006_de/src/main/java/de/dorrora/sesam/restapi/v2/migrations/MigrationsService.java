/*
 * Declares the REST contract for migrations and replications, with no state and no behaviour of
 * its own. Two inherited generic interfaces, both bound to MigrationResults with String keys,
 * supply reading and searching of results. The methods declared here add task management (create,
 * update, delete, find, count), starting and cancelling runs, and lookups of labels, drives and
 * dependencies. Swagger annotations describe each operation for OpenAPI, while RestService and
 * RestMethod attach the service name "migrations", a permission string and optional aliases or
 * flags per method. Every method can fail with ServiceException, so callers must handle it for all
 * operations.
 */
package de.dorrora.sesam.restapi.v2.migrations;

import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
import de.dorrora.sesam.restapi.core.filter.MigrationTaskFilter;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationResultDto;
import de.dorrora.sesam.restapi.v2.migrations.dto.UpdateMigrationTaskDto;
import de.dorrora.sesam.restapi.v2.migrations.filter.CancelMigrationFilter;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The service splits its data into two kinds: results are the records produced by executing tasks,
 * and tasks are the configured definitions. Inherited read and search members therefore operate on
 * MigrationResults, and every MigrationTasks operation below is declared explicitly. The
 * search-pattern description limits free-text search to the listed result columns, so searching on
 * any other field needs a filter parameter instead.
 */
@RestService(name = "migrations")
@Tag(name = "Migrations", description = """
		The migration services provides access to migrations and replications. Migrations and replications are the result of
		executing migration or replication tasks."""
)
@ISearchPatternDescription(description = """
		You can send a string or regex to be found, but the search is limited to the columns
		migration ID, client, message, backup ID, saveset, migration task, backup task,
		replication type, source pool and target pool. It is case insensitive.""", example = "saveset")
public interface MigrationsService extends IReadableRestService<MigrationResults, String>,
        ISearchableRestService<MigrationResults, String, MigrationResultsFilter> {

	/**
	 * Overrides an inherited find so that its filter type is pinned to MigrationResultsFilter and
	 * it carries its own documentation and COMMON_READ permission. It searches results, not task
	 * definitions; findTasks is the task counterpart.
	 */
	@Override
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The matching migrations or replications.",
					content = {
							@Content(schema = @Schema(type = "array", description = "List of matching migrations or replications.", format = "json",
									implementation = MigrationResults.class), mediaType = "application/json")
					})
	})
	@Operation(summary = "Find migration results by filter", description = """
			Search for migrations or replications matching the specified filter parameters.
			""")
	@RestMethod(permissions = "COMMON_READ")
	List<MigrationResults> find(@Parameter(description = "Filter criteria for the migration results.",
			content = {@Content(schema = @Schema(implementation = MigrationResultsFilter.class))}) MigrationResultsFilter filter)
			throws ServiceException;

	/**
	 * Looks up a single task definition by its name and returns MigrationTasks rather than a
	 * result record. Like the other plain reads it only needs COMMON_READ, and its RestMethod
	 * declares the alias "tasks" and the isGet flag.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The matching migration or replication task.", content = {
					@Content(schema = @Schema(implementation = MigrationResults.class, description = "The matching migration or replication task.", format = "json", type = "object"), mediaType = "application/json")
			})
	})
	@Operation(summary = "Get the migration.", description = "Gets the migration or replication with the given name.")
	@RestMethod(permissions = "COMMON_READ", alias = "tasks", isGet = true)
	MigrationTasks getTask(
			@Parameter(description = "The name of the migration or replication task.",
					content = {@Content(schema = @Schema(implementation = String.class))}) String name)
			throws ServiceException;

	/**
	 * Takes an UpdateMigrationTaskDto instead of the full entity and returns the task as stored
	 * after the change. A task with the given name must already exist; otherwise the call fails,
	 * and the only declared failure path is ServiceException. Writing requires BACKUP_UPDATE, not
	 * a read permission.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The updated migration or replication task.", content = {
					@Content(schema = @Schema(implementation = MigrationResults.class, format = "json", type = "object", description = "The updated migration or replication task."), mediaType = "application/json")
			})
	})
	@Operation(summary = "Update the migration.", description = """
			Updates a migration or replication task. A migration or replication task with the given name must exist, otherwise
			the call will fail.""")
	@RestMethod(permissions = "BACKUP_UPDATE")
	MigrationTasks updateTask(
			@Parameter(description = "The migration or replication task to update.", content = {
					@Content(schema = @Schema(implementation = UpdateMigrationTaskDto.class))}) UpdateMigrationTaskDto dto)
			throws ServiceException;

	/**
	 * Unlike updateTask, creation accepts the complete MigrationTasks entity directly. It returns
	 * the created task, which lets a caller see the stored state without another getTask call. It
	 * requires BACKUP_CREATE.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The created migration or replication task.", content = {
					@Content(schema = @Schema(implementation = MigrationResults.class, format = "json", type = "object", description = "The created migration or replication task."), mediaType = "application/json")
			})
	})
	@Operation(summary = "Create a new migration.", description = "Creates a new migration or replication task.")
	@RestMethod(permissions = "BACKUP_CREATE")
	MigrationTasks createTask(
			@Parameter(description = "The migration or replication entity.", content = {
					@Content(schema = @Schema(implementation = MigrationTasks.class))}) MigrationTasks task)
			throws ServiceException;

	/**
	 * One of two ways to delete a task, both requiring BACKUP_DELETE. This one takes a task name
	 * plus a DeleteTaskDto from the restores package, for example name "MIG-Test". It returns the
	 * deleted task's name. deleteByNameOrId is the variant without the DTO.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The deleted migration or replication task name.", content = {
					@Content(schema = @Schema(implementation = String.class, format = "json", type = "object", description = "The deleted migration or replication task name."), mediaType = "application/json")
			})
	})
	@Operation(summary = "Delete a migration.", description = "Deletes a migration or replication task.")
	@RestMethod(permissions = "BACKUP_DELETE")
	String deleteTask(
			@Parameter(description = "The migration or replication task name.", example = "MIG-Test",
					content = {@Content(schema = @Schema(implementation = String.class))}) String name,
			@Parameter(description = "Force deletable dto.",
					content = {@Content(schema = @Schema(implementation = Boolean.class))}) DeleteTaskDto deleteDto)
			throws ServiceException;

	/**
	 * Task-side counterpart of find, filtered by MigrationTaskFilter and returning task
	 * definitions. It pairs with countTasks, which takes the same filter type, so a page of tasks
	 * and their total can be requested with one filter object.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "List of the migration/replication tasks.", content = {
					@Content(schema = @Schema(implementation = MigrationTasks.class, type = "array", description = "List of the migration/replication tasks.", format = "json"), mediaType = "application/json")
			})
	})
	@Operation(summary = "Find migration tasks by filter", description = "Search for migration tasks matching the specified filter parameters.")
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	List<MigrationTasks> findTasks(@Parameter(description = "Filter criteria for the migration tasks.",
			content = {@Content(schema = @Schema(implementation = MigrationTaskFilter.class))}) MigrationTaskFilter filter)
			throws ServiceException;

	/**
	 * Counts result records with the same MigrationResultsFilter type that find takes. A caller
	 * can reuse one filter for both calls to get a page of results and the total number of
	 * matches.
	 */
	@Operation(summary = "Number of migration results.", description = "Returns the number of MigrationResults matching the filter.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The number of results.",
					content = {
							@Content(schema = @Schema(type = "integer", description = "The number of results.",
									format = "int64", implementation = Integer.class), mediaType = "application/json")
					})
	})
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	Integer count(@Parameter(description = "Filter criteria for the migration results.",
			content = {@Content(schema = @Schema(implementation = MigrationResultsFilter.class))}) final MigrationResultsFilter filter)
			throws ServiceException;

	/**
	 * Counts task definitions with the MigrationTaskFilter type used by findTasks. Result and task
	 * counts are separate calls because they take different filter types.
	 */
	@Operation(summary = "Number of migration tasks.", description = "Returns the number of MigrationTasks matching the filter.")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The number of tasks.",
					content = {
							@Content(schema = @Schema(type = "integer", description = "The number of tasks.",
									format = "int64", implementation = Integer.class), mediaType = "application/json")
					})
	})
	@RestMethod(permissions = "COMMON_READ", allowGet = true)
	Integer countTasks(@Parameter(description = "Filter criteria for the migration tasks.",
			content = {@Content(schema = @Schema(implementation = MigrationTaskFilter.class))}) MigrationTaskFilter filter)
			throws ServiceException;

	/**
	 * Builds a name from a task and a count that is passed as a String, for example "2" as in the
	 * parameter example, and returns only that name. It is reachable under the alias
	 * "taskNameGenerate" and needs only COMMON_READ.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The generated task name.", content = {
					@Content(schema = @Schema(implementation = String.class, format = "json", type = "object", description = "The generated task name."), mediaType = "application/json")
			})
	})
	@Operation(summary = "Generate a name.", description = "Generate a name for the given migration task and count.")
	@RestMethod(alias = "taskNameGenerate", permissions = "COMMON_READ")
	String generateTaskName(@Parameter(description = "The migration task.",
			content = {@Content(schema = @Schema(implementation = MigrationTasks.class))}) MigrationTasks task,
			@Parameter(description = "The count value.", example = "2",
					content = {@Content(schema = @Schema(implementation = String.class))}) String count) throws ServiceException;

	/**
	 * Starts already configured tasks, or restarts failed migrations, in one call from a list of
	 * StartMigrationDto. It returns a list of StartMigrationResultDto, one per requested
	 * migration, each pairing the input with an event id and a status, so per-item outcomes can be
	 * checked individually. It requires ADMIN_EXECUTE, the same permission as cancel, rather than
	 * the BACKUP_* permissions used for editing tasks.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "For every migration the provided input information together with an event id and a status information is returned.",
					content = {
							@Content(schema = @Schema(implementation = StartMigrationResultDto.class, type = "array", description = "For every migration the provided input information together with an event id and a status information is returned.", format = "json"), mediaType = "application/json")
					})
	})
	@Operation(summary = "Start a migration or replication task.",
			description = """
					Start an already configured migration or replication task or restart a failed migration.
					""")
	@RestMethod(permissions = "ADMIN_EXECUTE")
	List<StartMigrationResultDto> start(
			@Parameter(description = "The migration or replication task.",
					content = @Content(schema = @Schema(implementation = StartMigrationDto.class))) List<StartMigrationDto> migrations) throws ServiceException;

	/**
	 * Returns the result labels for a task that is addressed by name, for example "MIG-Test". It
	 * is exposed under the alias "labels" and needs only COMMON_READ.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The result labels for the given migration task.", content = {
					@Content(schema = @Schema(implementation = ResultLbls.class, type = "array", description = "The result labels for the given migration task.", format = "json"), mediaType = "application/json")
			})
	})
	@Operation(summary = "Get the labels for the given migration task.", description = "Get the labels for the given migration task.")
	@RestMethod(permissions = "COMMON_READ", alias = "labels", allowGet = true)
	List<ResultLbls> getLabelsByMigrationTask(
			@Parameter(description = "The migration task name.", example = "MIG-Test",
					content = {@Content(schema = @Schema(implementation = String.class))}) String name)
			throws ServiceException;

	/**
	 * Unlike most lookups here, the task is identified by its ID, for example "123245", not by its
	 * name. The drives come back as HwDrives entries, and the method is exposed under the alias
	 * "drives".
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The drives for the given migration task.", content = {
					@Content(schema = @Schema(implementation = HwDrives.class, type = "array", description = "The drives for the given migration task.", format = "json"), mediaType = "application/json")
			})
	})
	@Operation(summary = "Get the drives for the given migration task.", description = "Get the drives for the given migration task.")
	@RestMethod(permissions = "COMMON_READ", isGet = true, alias = "drives")
	List<HwDrives> getDrives(
			@Parameter(description = "The migration task ID.", example = "123245",
					content = {@Content(schema = @Schema(implementation = String.class))}) String taskId)
			throws ServiceException;

	/**
	 * Takes a CancelMigrationFilter that selects what to cancel. It returns a Boolean flag
	 * reporting whether the cancel succeeded, so a false result is a normal answer and not an
	 * exception. It requires ADMIN_EXECUTE.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "Flag if the migration was successful canceled.", content = {
					@Content(schema = @Schema(implementation = Boolean.class, type = "boolean", description = "Flag if the migration was successful canceled.", format = "boolean"))
			})
	})
	@Operation(summary = "Cancel a migration or replication task.", description = "Cancel a migration or replication task.")
	@RestMethod(permissions = "ADMIN_EXECUTE")
	Boolean cancel(@Parameter(description = "The migration or replication cancel filter.",
			content = {@Content(schema = @Schema(implementation = MigrationTasks.class))}) CancelMigrationFilter filter)
			throws ServiceException;

	/**
	 * Deletes a task that is identified either by name or by ID, so callers holding only an ID can
	 * delete without resolving the name first. It is marked isDelete, takes no DeleteTaskDto,
	 * returns the deleted task name and requires BACKUP_DELETE.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The deleted migration task name.", content = {
					@Content(schema = @Schema(implementation = String.class, type = "object", description = "The deleted migration task name.", format = "json"))
			})
	})
	@Operation(summary = "Delete the migration task.", description = "Delete the migration/replication task by name or ID.")
	@RestMethod(isDelete = true, permissions = "BACKUP_DELETE")
	String deleteByNameOrId(
			@Parameter(description = "The migration task name or ID.", example = "MIG-Test",
					content = {@Content(schema = @Schema(implementation = String.class))}) String nameOrId)
			throws ServiceException;

	/**
	 * Lists what depends on the named task, with entries typed as migration or replication events
	 * and task events. Unlike the other lookups it needs COMMON_EXECUTE, not COMMON_READ.
	 * MigrationsServiceServer declares a server-only overload of this method that takes an
	 * additional Boolean.
	 */
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "The task dependencies.", content = {
					@Content(schema = @Schema(implementation = DependenciesDto.class, type = "array", description = "The task dependencies.", format = "json"), mediaType = "application/json")
			})
	})
	@Operation(summary = "Get the task dependencies.", description = """
			Get the task dependencies. The returned types are: Migration-/ReplicationEvent and TaskEvent
			""")
	@RestMethod(isGet = true, permissions = "COMMON_EXECUTE", alias = "taskDependencies")
	List<DependenciesDto> getTaskDependencies(@Parameter(description = "The migration task name.", example = "MIG-Test",
			content = {@Content(schema = @Schema(implementation = String.class))}) String name)
			throws ServiceException;

}
