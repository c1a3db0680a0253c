/*
 * Declares the REST contract for backup groups, binding the generic writable and searchable
 * service contracts to TaskGroups keyed by a String name and filtered by TaskGroupsFilter. Besides
 * the inherited lookups it adds listing a group's tasks, counting by filter, plain and forced
 * deletion, and dependency listing. Three further calls change the group's tasks through a
 * ModifyTaskGroupDto. Methods that target one group take its name, or name or id for
 * deleteByNameOrId, while find and count take a filter. Swagger annotations document each 200
 * response, and RestMethod attaches permission names, aliases and request flags.
 */
package de.dorrora.sesam.restapi.v2.backupgroups;

import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.TaskGroupsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.backupgroups.dto.ModifyTaskGroupDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The Tag text and the search pattern description go into the generated API documentation; the
 * pattern note tells clients that a free-text search covers only the five listed columns and
 * ignores case.
 */
@Tag(name = "Backup Groups", description = """
		The backup group services provides access to the backup group objects. Backup groups are a set of backup tasks
		which are executed all in once when the backup group is executed.""")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns\n"
		+ "grp_name, data_mover, comment, user_comment and option. It is case insensitive.", example = "comment")
@RestService(name = "backupgroups")
public interface BackupGroupsService
		extends IWritableRestService<TaskGroups, String>, ISearchableRestService<TaskGroups, String, TaskGroupsFilter> {

	/**
	 * find overrides the inherited search method only to add documentation and the COMMON_READ
	 * permission; the filter is required and the result is a JSON array of groups.
	 */
	@Override
	@Operation(summary = "Find backup groups by filter", description = "Retrieves a list of backup groups matching the specified filter criteria")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup groups retrieved successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "array", format = "json", implementation = TaskGroups.class, description = "List of backup groups matching the filter criteria"))) })
	@RestMethod(permissions = "COMMON_READ")
	List<TaskGroups> find(
			@Parameter(description = "Filter criteria for backup groups", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = TaskGroupsFilter.class))) TaskGroupsFilter filter)
			throws ServiceException;

	/**
	 * Takes the group name rather than a group object and returns full Tasks entities; alias tasks
	 * and isGet are the RestMethod settings for exposing it as a read under COMMON_READ.
	 */
	@Operation(summary = "Get tasks for a backup group", description = "Retrieves all tasks associated with the specified backup group")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Tasks retrieved successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "array", format = "json", implementation = Tasks.class, description = "List of tasks associated with the backup group"))) })
	@RestMethod(alias = "tasks", isGet = true, permissions = "COMMON_READ")
	List<Tasks> getTasksForGroup(
			@Parameter(description = "Name of the backup group to get tasks for", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String groupName)
			throws ServiceException;

	/**
	 * create is redeclared to document it; its RestMethod sets no permission, alias or flag, so it
	 * keeps whatever defaults that annotation defines.
	 */
	@Override
	@Operation(summary = "Create a new backup group", description = "Creates a new backup group with the provided details")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup group created successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "object", format = "json", implementation = TaskGroups.class, description = "The created backup group"))) })
	@RestMethod
	TaskGroups create(
			@Parameter(description = "The backup group to create", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = TaskGroups.class))) TaskGroups entity)
			throws ServiceException;

	/**
	 * delete takes the group name as its String key and reports that name back, per the response
	 * schema; unlike deleteForced, its description does not promise to ignore dependencies.
	 */
	@Override
	@Operation(summary = "Delete a backup group", description = "Deletes the specified backup group")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup group deleted successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "string", format = "string", implementation = String.class, description = "The name of the deleted backup group"))) })
	@RestMethod(isGet = true)
	String delete(
			@Parameter(description = "Name of the backup group to delete", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String name)
			throws ServiceException;

	/**
	 * deleteForced has the same signature and flags as delete, and only its documented behaviour
	 * differs: it ignores the group's dependencies. Callers who need to see what would be affected
	 * can query getDependencies first.
	 */
	@Operation(summary = "Force delete a backup group", description = "Forcefully deletes the specified backup group, ignoring dependencies")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup group forcefully deleted successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "string", format = "string", implementation = String.class, description = "The name of the deleted backup group"))) })
	@RestMethod(isGet = true)
	String deleteForced(
			@Parameter(description = "Name of the backup group to forcefully delete", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String name)
			throws ServiceException;

	/**
	 * addTasks, removeTasks and updateTasks share one shape: the target group name plus a
	 * ModifyTaskGroupDto describing the tasks, a Boolean result, and the BACKUP_UPDATE permission
	 * instead of the common read or execute ones.
	 */
	@Operation(summary = "Add tasks to a backup group", description = "Adds the specified tasks to an existing backup group")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Tasks added successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "boolean", format = "boolean", implementation = Boolean.class, description = "True if tasks were added successfully, false otherwise"))) })
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean addTasks(
			@Parameter(description = "Name of the backup group to add tasks to", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String groupName,
			@Parameter(description = "Details of the tasks to add", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = ModifyTaskGroupDto.class))) ModifyTaskGroupDto modifyDto)
			throws ServiceException;

	/**
	 * Counterpart of addTasks for taking the listed tasks out of the named group.
	 */
	@Operation(summary = "Remove tasks from a backup group", description = "Removes the specified tasks from an existing backup group")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Tasks removed successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "boolean", format = "boolean", implementation = Boolean.class, description = "True if tasks were removed successfully, false otherwise"))) })
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean removeTasks(
			@Parameter(description = "Name of the backup group to remove tasks from", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String groupName,
			@Parameter(description = "Details of the tasks to remove", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = ModifyTaskGroupDto.class))) ModifyTaskGroupDto modifyDto)
			throws ServiceException;

	/**
	 * Applies the listed task changes to the named group, with the same arguments and permission
	 * as the two calls above.
	 */
	@Operation(summary = "Update tasks in a backup group", description = "Updates the specified tasks in an existing backup group")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Tasks updated successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "boolean", format = "boolean", implementation = Boolean.class, description = "True if tasks were updated successfully, false otherwise"))) })
	@RestMethod(permissions = "BACKUP_UPDATE")
	Boolean updateTasks(
			@Parameter(description = "Name of the backup group to update tasks in", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String groupName,
			@Parameter(description = "Details of the tasks to update", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = ModifyTaskGroupDto.class))) ModifyTaskGroupDto modifyDto)
			throws ServiceException;

	/**
	 * Takes the same filter type as find but returns only a number; allowGet is set here, where
	 * the other read calls use isGet.
	 */
	@Operation(summary = "Count backup groups by filter", description = "Counts the number of backup groups matching the specified filter criteria")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Count retrieved successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "integer", format = "int64", implementation = Integer.class, description = "Number of backup groups matching the filter criteria"))) })
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	Integer count(
			@Parameter(description = "Filter criteria for counting backup groups", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = TaskGroupsFilter.class))) final TaskGroupsFilter filter)
			throws ServiceException;

	/**
	 * Keyed by group name, whereas the backup event variant takes a Long id; the server-side
	 * overload in BackupGroupsServiceServer adds a root flag.
	 */
	@Operation(summary = "Get dependencies for a backup group", description = "Retrieves a list of objects that depend on the specified backup group")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Dependencies retrieved successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "array", format = "json", implementation = DependenciesDto.class, description = "List of dependencies for the specified backup group"))) })
	@RestMethod(alias = "dependencies", permissions = "COMMON_EXECUTE", isGet = true)
	List<DependenciesDto> getDependencies(
			@Parameter(description = "Name of the backup group to get dependencies for", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String groupName)
			throws ServiceException;

	/**
	 * Overrides the inherited name-or-id deletion to document it and set isDelete; the returned
	 * String is the name or id of the removed group, as the schema states.
	 */
	@Override
	@Operation(summary = "Delete a backup group by name or ID", description = "Deletes the backup group with the specified name or ID")
	@ApiResponses({
			@ApiResponse(responseCode = "200", description = "Backup group deleted successfully", content = @Content(mediaType = "application/json", schema = @io.swagger.v3.oas.annotations.media.Schema(type = "string", format = "string", implementation = String.class, description = "The name or ID of the deleted backup group"))) })
	@RestMethod(isDelete = true)
	String deleteByNameOrId(
			@Parameter(description = "Name or ID of the backup group to delete", required = true, content = @Content(schema = @io.swagger.v3.oas.annotations.media.Schema(implementation = String.class))) String nameOrId)
			throws ServiceException;
}
