/*
 * Declares the REST contract for backups as an interface with no state and no logic of its own.
 * Each abstract method carries two sets of annotations: Swagger/OpenAPI annotations that describe
 * it for generated API documentation, and the project's RestMethod annotation that names its
 * permissions and, on some methods, an alias and the flags allowGet, isGet or isDelete. Two kinds
 * of object pass through it: Results, the outcome of running a backup and keyed by saveset ID, and
 * Tasks, the backup task configurations keyed by name. The generic interfaces it extends fix their
 * type parameters to Results and String, Tasks and String, and CancelBackupFilter, so the
 * overriding methods must keep those types. Each declared method lists ServiceException as its
 * only checked exception, so callers deal with a single failure type.
 */
package de.dorrora.sesam.restapi.v2.backups;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.BrowseSavesetFilter;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.core.filter.SavesetTreeFilter;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;
import de.dorrora.sesam.restapi.core.interfaces.ICancelableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IImportableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IReadableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IRenamingRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupMediaResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.ContentBrowseResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.JobPropertiesDto;
import de.dorrora.sesam.restapi.v2.backups.dto.SavesetTree;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupResultDto;
import de.dorrora.sesam.restapi.v2.backups.dto.UpdateBackupTaskDto;
import de.dorrora.sesam.restapi.v2.backups.filter.BrowseAllSavesetsFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.CancelBackupFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetBackupFilter;
import de.dorrora.sesam.restapi.v2.backups.filter.SavesetChainFilter;
import de.dorrora.sesam.restapi.v2.restores.dto.DeleteTaskDto;
import de.dorrora.sesam.restapi.v2.tasks.dto.TaskCheckResultDto;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualDiskFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * The BackupsService interface provides a RESTful API for managing backups.
 */
@Tag(name = "Backups", description = "The backup service provides access to the backup objects. A backup is the result of executing a configured backup task. The ID of a backup is the ID of the save set created by the backup task execution.")
@ISearchPatternDescription(
        description =  "You can send a string or regex to be found, but the search is limited to the columns\n" +
                "saveset, task, client, backup group name, media pool, source and message. It is case\n" +
                "insensitive.",
        example = "msg"
)
@RestService(name="backups")
public interface BackupsService extends IReadableRestService<Results,String>, ISearchableRestService<Results,String,ResultsFilter>, IImportableRestService<Tasks, String>, ICancelableRestService<CancelBackupFilter>, IRenamingRestService {


    /**
     * Marked as an override, so this signature must match a method inherited from one of the
     * extended generic interfaces once their type parameters are fixed to Results and
     * ResultsFilter. Changing the parameter or the return type here breaks that override at
     * compile time. The count method further down takes the same ResultsFilter type, so one filter
     * object can be passed to both to get the matching backups and their number.
     */
    @Override
    @Operation(summary = "Find backups by filter",
            description = "Retrieves a list of backups matching the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backups retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Results.class, type = "array", format = "json",
                                    description = "List of backup results matching the filter criteria"
                            )
                    )
            )
    })
    @RestMethod(permissions = "COMMON_READ")
    List<Results> find(@Parameter(
            description = "Filter criteria for backups",
            required = true,
            content = @Content(schema = @Schema(implementation = ResultsFilter.class))
    ) ResultsFilter filter) throws ServiceException;

    /**
     * Unlike find, this takes the parent backup's ID as a separate argument next to the
     * ResultsFilter. Both parameters are marked required only in the OpenAPI metadata, and nothing
     * in this interface enforces that, so a null ID or filter is handled however the
     * implementation chooses. The alias "children" is what RestMethod carries instead of the Java
     * method name.
     */
    @Operation(summary = "Find child backups",
            description = "Retrieves a list of child backups for a specified parent backup")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Child backups retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Results.class, type = "array", format = "json",
                                    description = "List of child backup results"
                            )
                    )
            )
    })
    @RestMethod(alias = "children", permissions = "COMMON_READ")
    List<Results> findChildren(
            @Parameter(
                    description = "ID of the parent backup",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String parentId,
            @Parameter(description = "Filter criteria for child backups",
                    required = true,
                    content = @Content(schema = @Schema(implementation = ResultsFilter.class))
            ) ResultsFilter filter) throws ServiceException;

    /**
     * Takes the same BrowseSavesetFilter type and returns the same ContentBrowseResultDto as
     * searchSaveset below. The two declarations differ only in method name, alias ("contentBrowse"
     * here) and documentation text, so the difference between browsing and searching lies entirely
     * in their implementations. Both declare only COMMON_READ.
     */
    @Operation(summary = "Browse saveset content",
            description = "Browses the content of a saveset based on the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Saveset content retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = ContentBrowseResultDto.class, type = "object", format = "json",
                                    description = "Content browse result containing items from the saveset"
                            )
                    )
            )
    })
    @RestMethod(alias = "contentBrowse", permissions = "COMMON_READ")
    ContentBrowseResultDto browseSaveset(@Parameter(description = "Filter criteria for browsing saveset content",
            required = true,
            content = @Content(schema = @Schema(implementation = BrowseSavesetFilter.class))
    ) BrowseSavesetFilter filter) throws ServiceException;

    /**
     * Shares its filter and result types with browseSaveset; the alias "contentFind" and the
     * method name are what set it apart. Contrast with searchInAllSavesets, which needs a
     * different filter type and returns backups rather than content entries.
     */
    @Operation(summary = "Search within a saveset",
            description = "Searches for specific items within a saveset based on the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Search results retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = ContentBrowseResultDto.class, type = "object", format = "json",
                                    description = "Content browse result containing items matching the search criteria"
                            )
                    )
            )
    })
    @RestMethod(alias = "contentFind", permissions = "COMMON_READ")
    ContentBrowseResultDto searchSaveset(@Parameter(description = "Filter criteria for searching within a saveset",
            required = true,
            content = @Content(schema = @Schema(implementation = BrowseSavesetFilter.class))
    ) BrowseSavesetFilter filter) throws ServiceException;

    /**
     * Returns Results objects, meaning the backups that hold matching items, not the matching
     * content entries that the single-saveset searches return. Its filter type,
     * BrowseAllSavesetsFilter, comes from this package's own filter subpackage, whereas
     * BrowseSavesetFilter comes from the shared core filter package, so the two searches cannot
     * share one filter object.
     */
    @Operation(summary = "Search across all savesets",
            description = "Searches for specific items across all savesets based on the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Search results retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Results.class, type = "array", format = "json",
                                    description = "List of backup results containing items matching the search criteria"
                            )
                    )
            )
    })
    @RestMethod(alias = "contentSearch", permissions = "COMMON_READ")
    List<Results> searchInAllSavesets(@Parameter(description = "Filter criteria for searching across all savesets",
            required = true,
            content = @Content(schema = @Schema(implementation = BrowseAllSavesetsFilter.class))
    ) BrowseAllSavesetsFilter filter) throws ServiceException;

    /**
     * The element type IBufferVirtualDiskObject is an interface from the buffer core module. The
     * response Schema therefore points the documentation at an interface rather than a concrete
     * class. The filter type is borrowed from the vms package, so changes to VirtualDiskFilter
     * affect this endpoint too. The saveset ID is passed separately from the filter.
     */
    @Operation(summary = "Get virtual disks from a saveset",
            description = "Retrieves a list of virtual disks contained in the specified saveset")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Virtual disks retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = IBufferVirtualDiskObject.class, type = "array", format = "json",
                                    description = "List of virtual disk objects from the saveset"
                            )
                    )
            )
    })
    @RestMethod(alias = "disks", permissions = "COMMON_READ")
    List<IBufferVirtualDiskObject> getVirtualDisks(@Parameter(description = "ID of the saveset to get virtual disks from",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String savesetId,
            @Parameter(description = "Filter criteria for virtual disks",
                    required = true,
                    content = @Content(schema = @Schema(implementation = VirtualDiskFilter.class))
            ) VirtualDiskFilter filter) throws ServiceException;

    /**
     * One of the methods flagged allowGet in its RestMethod annotation, next to getSavesetChain,
     * getLabelsBySaveset, findTasks and the two count methods. As with getVirtualDisks, the
     * saveset ID travels as its own argument and the SavesetTreeFilter only narrows the tree
     * returned.
     */
    @Operation(summary = "Get saveset directory tree",
            description = "Retrieves the directory tree structure of the specified saveset")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Saveset tree retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = SavesetTree.class, type = "object", format = "json",
                                    description = "Directory tree structure of the saveset"
                            )
                    )
            )
    })
    @RestMethod(alias = "tree", permissions = "COMMON_READ", allowGet = true)
    SavesetTree getSavesetTree(@Parameter(description = "ID of the saveset to get the tree for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String savesetId,
            @Parameter(description = "Filter criteria for the saveset tree",
                    required = true,
                    content = @Content(schema = @Schema(implementation = SavesetTreeFilter.class))
            ) SavesetTreeFilter filter) throws ServiceException;

    /**
     * The final modifiers on these parameters are not part of the method signature in Java, so
     * implementations may leave them off without breaking the override. The return type is a boxed
     * Boolean, so the type itself allows null besides true and false. It declares BACKUP_UPDATE
     * rather than a read permission because it changes stored data.
     */
    @Operation(summary = "Set job properties for a saveset",
            description = "Updates the job properties for the specified saveset")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Job properties updated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Boolean.class, type = "boolean", format = "boolean",
                                    description = "True if job properties were updated successfully, false otherwise"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_UPDATE")
    Boolean setJobProperties(@Parameter(description = "ID of the saveset to update job properties for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) final String savesetId,
            @Parameter(description = "Job properties to set",
                    required = true,
                    content = @Content(schema = @Schema(implementation = JobPropertiesDto.class))
            ) final JobPropertiesDto jobProperties) throws ServiceException;

    /**
     * Returns bare saveset IDs, not Results objects, in the same string form that the savesetId
     * parameters of the other methods take. A caller who needs details for each link in the chain
     * has to look them up separately. Like getSavesetTree it is flagged allowGet and pairs the ID
     * with its own filter type, SavesetChainFilter.
     */
    @Operation(summary = "Get saveset chain",
            description = "Retrieves the chain of savesets related to the specified saveset")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Saveset chain retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class, type = "array", format = "json",
                                    description = "List of saveset IDs in the chain"
                            )
                    )
            )
    })
    @RestMethod(alias = "chain", permissions = "COMMON_READ", allowGet = true)
    List<String> getSavesetChain(@Parameter(description = "ID of the saveset to get the chain for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String savesetId,
            @Parameter(description = "Filter criteria for the saveset chain",
                    required = true,
                    content = @Content(schema = @Schema(implementation = SavesetChainFilter.class))
            ) SavesetChainFilter filter) throws ServiceException;

    /**
     * The only saveset lookup here that takes nothing but the saveset ID, with no filter object.
     * It returns the same ResultLbls element type as getAllSavesetsForBackup, so both can feed the
     * same client-side handling. It is flagged allowGet and aliased "labels".
     */
    @Operation(summary = "Get labels for a saveset",
            description = "Get the list of all saveset names and media labels associated with the selected backup")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Saveset labels retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = ResultLbls.class, type = "array", format = "json",
                                    description = "List of result labels associated with the saveset"
                            )
                    )
            )
    })
    @RestMethod(alias = "labels", permissions = "COMMON_READ", allowGet = true)
    List<ResultLbls> getLabelsBySaveset(@Parameter(description = "ID of the saveset to get labels for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String savesetId) throws ServiceException;

    /**
     * Returns the same ResultLbls type as getLabelsBySaveset but adds a SavesetBackupFilter
     * argument and, unlike that method, is not flagged allowGet. The ordering mentioned in its
     * description is a documented default; nothing in this interface shows which filter field, if
     * any, changes it. Its alias is "map".
     */
    @Operation(summary = "Get all savesets for backup",
            description = "Get the list of all saveset names and media labels with the same backup ID as the given saveset. The returned list\n" +
                    "of savesets is ordered ascending from oldest to newest by default.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backups retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = ResultLbls.class, type = "array", format = "json",
                                    description = "List of backup results associated with the saveset"
                            )
                    )
            )
    })
    @RestMethod(alias = "map", permissions = "COMMON_READ")
    List<ResultLbls> getAllSavesetsForBackup(@Parameter(description = "ID of the saveset to get backups for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String savesetId,
            @Parameter(description = "Filter criteria for backups",
                    required = true,
                    content = @Content(schema = @Schema(implementation = SavesetBackupFilter.class))
            ) SavesetBackupFilter filter) throws ServiceException;

    /**
     * The alias given to RestMethod is identical to the method name. Results are
     * BackupMediaResultDto objects from this package's dto subpackage, not the HwDrives objects
     * returned by getDrives, even though both describe hardware linked to one backup.
     */
    @Operation(summary = "Get tape media where backup is locked",
            description = "Retrieves a list of tape media where the specified backup is locked")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Tape media retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = BackupMediaResultDto.class, type = "array", format = "json",
                                    description = "List of tape media where the backup is locked"
                            )
                    )
            )
    })
    @RestMethod(alias = "tapeMediaWhereBackupIsLocked", permissions = "COMMON_READ")
    List<BackupMediaResultDto> getTapeMediaWhereBackupIsLocked(@Parameter(description = "ID of the saveset to check for locked backups",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String savesetId) throws ServiceException;

    /**
     * From here on most methods work on Tasks, the backup task configurations, keyed by name
     * rather than by saveset ID. Creation needs BACKUP_CREATE, the same permission importData
     * declares. The generate method and the hidden insert can also create tasks; they declare
     * BACKUP_UPDATE as well.
     */
    @Operation(summary = "Create a new backup task",
            description = "Creates a new backup task with the provided details")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup task created successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Tasks.class, type = "object", format = "json",
                                    description = "The created backup task"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_CREATE")
    Tasks createTask(@Parameter(description = "The backup task to create",
            required = true,
            content = @Content(schema = @Schema(implementation = Tasks.class))
    ) Tasks task) throws ServiceException;

    /**
     * Unlike createTask, the input is an UpdateBackupTaskDto rather than a Tasks object, while the
     * result is the full Tasks object. It should not be confused with update further down, which
     * takes and returns a Results object, that is, a backup result rather than a task. Both
     * declare BACKUP_UPDATE.
     */
    @Operation(summary = "Update an existing backup task",
            description = "Updates an existing backup task with the provided details")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup task updated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Tasks.class, type = "object", format = "json",
                                    description = "The updated backup task"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_UPDATE")
    Tasks updateTask(@Parameter(description = "The backup task update details",
            required = true,
            content = @Content(schema = @Schema(implementation = UpdateBackupTaskDto.class))
    ) final UpdateBackupTaskDto update) throws ServiceException;

    /**
     * Identifies the task by name and takes the group names as a plain array, not a list. The
     * boxed Boolean return type allows null as well as true and false. It declares only
     * BACKUP_UPDATE, while the group handling offered by generate declares BACKUP_CREATE and
     * BACKUP_UPDATE together.
     */
    @Operation(summary = "Update task group associations",
            description = "Updates the group associations for a specific backup task")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Task groups updated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Boolean.class, type = "boolean", format = "boolean",
                                    description = "True if task groups were updated successfully, false otherwise"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_UPDATE")
    Boolean updateTaskGroups(@Parameter(description = "Name of the task to update group associations for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String taskName,
                             @Parameter(description = "Array of group names to associate with the task",
                                     required = true,
                                     content = @Content(schema = @Schema(implementation = String[].class))
                             ) String[] groupNames) throws ServiceException;

    /**
     * Flagged isGet and aliased "tasks". The String name key matches the String key type given to
     * IImportableRestService for Tasks, so the names returned by importData or deleteTask are the
     * same kind of key this lookup takes.
     */
    @Operation(summary = "Get a backup task by name",
            description = "Retrieves a specific backup task by its name")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup task retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Tasks.class, type = "object", format = "json",
                                    description = "The requested backup task"
                            )
                    )
            )
    })
    @RestMethod(isGet = true, alias = "tasks", permissions = "COMMON_READ")
    Tasks getTask(@Parameter(description = "Name of the backup task to retrieve",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String name) throws ServiceException;

    /**
     * Flagged allowGet. It takes a TasksFilter, the same type countTasks takes, so one filter can
     * drive both the list and its count. Note that find and count use ResultsFilter and return
     * backups, while this pair works on task configurations.
     */
    @Operation(summary = "Find backup tasks by filter",
            description = "Retrieves a list of backup tasks matching the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup tasks retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Tasks.class, type = "array", format = "json",
                                    description = "List of backup tasks matching the filter criteria"
                            )
                    )
            )
    })
    @RestMethod(allowGet = true, permissions = "COMMON_READ")
    List<Tasks> findTasks(
            @Parameter(
                    description = "Filter criteria for backup tasks",
                    required = true,
                    content = @Content(schema = @Schema(implementation = TasksFilter.class))
            ) TasksFilter filter) throws ServiceException;

    /**
     * Flagged isGet and needs only COMMON_READ, so checking a task's configuration is classed as a
     * read and does not change the task. The task is given by name, and the outcome comes back as
     * one TaskCheckResultDto object rather than a list.
     */
    @Operation(summary = "Check backup task configuration",
            description = "Validates the configuration of a backup task and returns any issues found")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Task check completed successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = TaskCheckResultDto.class, type = "object", format = "json",
                                    description = "Result of the task configuration check"
                            )
                    )
            )
    })
    @RestMethod(isGet = true, permissions = "COMMON_READ")
    TaskCheckResultDto checkTask(@Parameter(description = "Name of the backup task to check",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String name) throws ServiceException;

    /**
     * The options type DeleteTaskDto is imported from the restores package, so changes to it also
     * affect the task deletion declared here. The return value is a String, documented as the
     * deleted task's name. This deletes a task configuration; deleteByNameOrId, with the same
     * BACKUP_DELETE permission, deletes a backup.
     */
    @Operation(summary = "Delete a backup task",
            description = "Deletes a backup task with the specified name and options")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup task deleted successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class, type = "string", format = "string",
                                    description = "The name of the deleted backup task"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_DELETE")
    String deleteTask(@Parameter(description = "Name of the backup task to delete",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String name,
                      @Parameter(description = "Delete options for the backup task",
                              required = true,
                              content = @Content(schema = @Schema(implementation = DeleteTaskDto.class))
                      ) DeleteTaskDto options) throws ServiceException;

    /**
     * The override binds IImportableRestService to Tasks, so importing brings in task
     * configurations, not backup results. It is aliased "importTasks" and declares BACKUP_CREATE,
     * the same permission as createTask. A list goes in and a list comes back.
     */
    @Override
    @Operation(summary = "Import backup tasks",
            description = "Imports a list of backup tasks into the system")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup tasks imported successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Tasks.class, type = "array", format = "json",
                                    description = "List of imported backup tasks"
                            )
                    )
            )
    })
    @RestMethod(alias = "importTasks", permissions = "BACKUP_CREATE")
    List<Tasks> importData(@Parameter(description = "List of backup tasks to import",
            required = true,
            content = @Content(schema = @Schema(implementation = Tasks.class))
    ) List<Tasks> tasks) throws ServiceException;

    /**
     * Returns a boxed Integer. The TasksFilter argument is the same type findTasks takes. It is
     * flagged allowGet, as is count for backups.
     */
    @Operation(summary = "Count backup tasks by filter",
            description = "Counts the number of backup tasks matching the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Count retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Integer.class, type = "integer", format = "int64",
                                    description = "Number of backup tasks matching the filter criteria"
                            )
                    )
            )
    })
    @RestMethod(allowGet = true, permissions = "COMMON_READ")
    Integer countTasks(@Parameter(description = "Filter criteria for counting backup tasks",
            required = true,
            content = @Content(schema = @Schema(implementation = TasksFilter.class))
    ) TasksFilter filter) throws ServiceException;

    /**
     * Not marked as an override, unlike find, so it belongs to this interface alone even though it
     * takes the same ResultsFilter. The final on the parameter is not part of the signature, so
     * implementations may drop it.
     */
    @Operation(summary = "Count backups by filter",
            description = "Counts the number of backups matching the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Count retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Integer.class, type = "integer", format = "int64",
                                    description = "Number of backups matching the filter criteria"
                            )
                    )
            )
    })
    @RestMethod(allowGet = true, permissions = "COMMON_READ")
    Integer count(@Parameter(description = "Filter criteria for counting backups",
            required = true,
            content = @Content(schema = @Schema(implementation = ResultsFilter.class))
    ) final ResultsFilter filter) throws ServiceException;

    /**
     * Declares two permission names, BACKUP_CREATE and BACKUP_UPDATE, in one array. The countValue
     * parameter is the only one in this interface documented with required set to false, so
     * implementations have to accept a call where it is absent or null. The task argument is a
     * full Tasks object, not just a name.
     */
    @Operation(summary = "Generate a backup task name",
            description = "Generates a name for a backup task based on a template and count value")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Name generated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class, type = "string", format = "string",
                                    description = "The generated backup task name"
                            )
                    )
            )
    })
    @RestMethod(alias = "taskNameGenerate", permissions = { "BACKUP_CREATE", "BACKUP_UPDATE" })
    String generateTaskName(@Parameter(description = "The backup task to generate a name for",
            required = true,
            content = @Content(schema = @Schema(implementation = Tasks.class))
    ) Tasks task,
                            @Parameter(description = "The count value to use in the name template",
                                    required = false,
                                    content = @Content(schema = @Schema(implementation = String.class))
                            ) String countValue) throws ServiceException;

    /**
     * Works on a Results object, that is, a recorded backup, not a task configuration. Despite the
     * similar name, it does a different job from updateTask. Both declare BACKUP_UPDATE, so one
     * permission covers changes to both backups and tasks.
     */
    @Operation(summary = "Update a backup result",
            description = "Updates an existing backup result with the provided details")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup result updated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Results.class, type = "object", format = "json",
                                    description = "The updated backup result"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_UPDATE")
    Results update(@Parameter(description = "The backup result to update",
            required = true,
            content = @Content(schema = @Schema(implementation = Results.class))
    ) Results result) throws ServiceException;

    /**
     * Takes a list of StartBackupDto and returns a list of StartBackupResultDto. Nothing in this
     * declaration states how the two lists line up. It declares BACKUP_EXECUTE, the same
     * permission as cancel, which is the opposite operation.
     */
    @Operation(summary = "Start backup tasks",
            description = "Initiates backup operations for the specified backup tasks")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup tasks started successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = StartBackupResultDto.class, type = "array", format = "json",
                                    description = "Results of the started backup operations"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_EXECUTE")
    List<StartBackupResultDto> start(@Parameter(description = "List of backup tasks to start",
            required = true,
            content = @Content(schema = @Schema(implementation = StartBackupDto.class))
    ) List<StartBackupDto> startBackups) throws ServiceException;

    /**
     * The parameter is called backupId, while neighbouring methods say savesetId. According to the
     * Tag description on this interface, a backup's ID is the ID of its saveset, so both names
     * refer to the same key. The method is flagged isGet and aliased "drives".
     */
    @Operation(summary = "Get drives used for a backup",
            description = "Retrieves the hardware drives that were used for the specified backup")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Drives retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = HwDrives.class, type = "array", format = "json",
                                    description = "List of hardware drives used for the backup"
                            )
                    )
            )
    })
    @RestMethod(isGet = true, alias = "drives", permissions = "COMMON_READ")
    List<HwDrives> getDrives(@Parameter(description = "ID of the backup to get drives for",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String backupId) throws ServiceException;

    /**
     * The override binds ICancelableRestService to CancelBackupFilter, so the running backups to
     * cancel are chosen by filter rather than by a single ID. It declares BACKUP_EXECUTE like
     * start. The boxed Boolean return allows null as well as true and false.
     */
    @Override
    @Operation(summary = "Cancel running backup tasks",
            description = "Cancels running backup operations that match the specified filter criteria")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Cancel request processed successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = Boolean.class, type = "boolean", format = "boolean",
                                    description = "True if backup tasks were canceled successfully, false otherwise"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_EXECUTE")
    Boolean cancel(@Parameter(description = "Filter criteria for backup tasks to cancel",
            required = true,
            content = @Content(schema = @Schema(implementation = CancelBackupFilter.class))
    )
                           CancelBackupFilter filter) throws ServiceException;

    /**
     * The only method here without parameters. It is flagged isGet and aliased "types", and
     * returns BackupType values from the model's core types package.
     */
    @Operation(summary = "Get available backup types",
            description = "Retrieves a list of all available backup types supported by the system")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup types retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = BackupType.class, type = "array", format = "json",
                                    description = "List of available backup types"
                            )
                    )
            )
    })
    @RestMethod(isGet = true, alias = "types", permissions = "COMMON_READ")
    List<BackupType> getAvailableTypes() throws ServiceException;

    /**
     * The only method in this interface flagged isDelete. One string stands for either a name or
     * an ID, so the implementation has to tell the two apart. The returned string is documented as
     * the name or ID of the deleted backup.
     */
    @Operation(summary = "Delete a backup by name or ID",
            description = "Deletes a backup with the specified name or ID")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup deleted successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = String.class, type = "string", format = "string",
                                    description = "The name or ID of the deleted backup"
                            )
                    )
            )
    })
    @RestMethod(permissions = "BACKUP_DELETE", isDelete = true)
    String deleteByNameOrId(@Parameter(description = "Name or ID of the backup to delete",
            required = true,
            content = @Content(schema = @Schema(implementation = String.class))
    ) String nameOrId) throws ServiceException;

    /**
     * The only method here that declares COMMON_EXECUTE instead of COMMON_READ, although it is
     * flagged isGet and does not take any object to change. Its result lists the objects that
     * refer to the named task, which is the information a caller needs before using deleteTask or
     * rename on that task.
     */
    @Operation(summary = "Get dependencies for a backup task",
            description = "Retrieves a list of objects that depend on the specified backup task")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Dependencies retrieved successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = DependenciesDto.class, type = "array", format = "json",
                                    description = "List of dependencies for the specified backup task"
                            )
                    )
            )
    })
    @RestMethod(alias = "taskDependencies", permissions = "COMMON_EXECUTE", isGet = true)
    List<DependenciesDto> getTaskDependencies(
            @Parameter(
                    description = "Name of the backup task to get dependencies for",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) String name) throws ServiceException;

    /**
     * The override comes from IRenamingRestService. It is the only method here declaring
     * ADMIN_UPDATE, while the other task changes declare BACKUP_UPDATE. The returned
     * RenameResponseDto reports the outcome rather than a bare flag, and the final modifiers are
     * not part of the signature.
     */
    @Override
    @Operation(summary = "Rename a backup task",
            description = "Renames an existing backup task from the old name to the new name")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup task renamed successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = RenameResponseDto.class, type = "object", format = "json",
                                    description = "Response containing the result of the rename operation"
                            )
                    )
            )
    })
    @RestMethod(permissions = "ADMIN_UPDATE")
    RenameResponseDto rename(
            @Parameter(description = "Current name of the backup task",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) final String oldName,
            @Parameter(description = "New name for the backup task",
                    required = true,
                    content = @Content(schema = @Schema(implementation = String.class))
            ) final String newName) throws ServiceException;

    // Hidden from the generated API documentation.
    @RestMethod(permissions = {"BACKUP_CREATE", "BACKUP_UPDATE"})
    @Operation(hidden = true)
    int insert(Tasks task,
               Tasks[] tasks,
               Tasks[] existingTasks,
               String groupName,
               Boolean enabled,
               boolean forceUpdate,
               boolean skipCheck,
               VMGroupRetvalDto vmGroupRetval) throws ServiceException;

    /**
     * Declares the same pair of permissions, BACKUP_CREATE and BACKUP_UPDATE, as generateTaskName
     * and the hidden insert method above. Its return type VMGroupRetvalDto is also insert's last
     * parameter. Insert has hidden set to true in its Operation annotation, which keeps it out of
     * the generated OpenAPI documentation while its RestMethod annotation stays in place.
     */
    @Operation(summary = "Generate backup tasks",
            description = "Auto generates backup tasks from a given list of backup source items. Optionally, the generated backup tasks can added to a backup group. "
                    + "Also, existing backup tasks, where the backup source is no longer in the given backup source list, might be removed from the backup group.")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200",
                    description = "Backup tasks generated successfully",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    implementation = VMGroupRetvalDto.class, type = "object", format = "json",
                                    description = "Response containing the result of the generate operation"
                            )
                    )
            )
    })
    @RestMethod(permissions = {"BACKUP_CREATE", "BACKUP_UPDATE"})
    VMGroupRetvalDto generate(
            @Parameter(description = "The parameter to configure the backup task generation.",
                    required = true,
                    content = @Content(schema = @Schema(implementation = TaskGenDto.class))
            ) TaskGenDto generateDto
    ) throws ServiceException;

}
