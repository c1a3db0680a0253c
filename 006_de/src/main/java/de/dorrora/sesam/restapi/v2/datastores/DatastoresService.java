package de.dorrora.sesam.restapi.v2.datastores;

import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.DatastoreHistoryDto;
import de.dorrora.sesam.model.filter.annotations.ISearchPatternDescription;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DatastoreHistoryFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;
import de.dorrora.sesam.restapi.core.filter.DatastoresStateFilter;
import de.dorrora.sesam.restapi.core.filter.DriveGroupsFilter;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.sesam.restapi.core.filter.MediaFilter;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.core.interfaces.IForcedDeletableRestService;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Datastores REST interface
 */
@RestService(name = "datastores")
@Tag(name = "Datastores", description = "Datastores REST API")
@ISearchPatternDescription(description = "You can send a string or regex to be found, but the search is limited to the columns\n"
                + "name, disk_msg and data store type. It is case insensitive."
                , example = "type"
)
public interface DatastoresService extends IWritableRestService<DataStores, String>,
                ISearchableRestService<DataStores, String, DatastoresFilter>, IForcedDeletableRestService<String> {

        /**
         * Returns a list of data store objects, which matches the specified filter
         * parameter.
         *
         * @param filter Optional filter configuration to search for data stores.
         */
        @Override
        @Operation(summary = "Find datastore.", description = "Search for data stores matching the specified filter parameters.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of datastores matching the specified filter parameters.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = DataStores.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of datastores matching the specified filter parameters."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = { "COMMON_READ" })
        List<DataStores> find(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DatastoresFilter.class))) DatastoresFilter filter) throws ServiceException;

        /**
         * Creates a new data store.
         *
         * @param dataStore The entity to create.
         *
         * @see DatastoresService#createV2 for a better create version.
         */
        @Override
        @Deprecated
        @RestMethod(permissions = { "ADMIN_CREATE" })
        DataStores create(DataStores dataStore) throws ServiceException;

        @Operation(summary = "Creates a data store.", description = "Creates a new data store with all required dependencies, like drives, drive groups and media pools.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "A datastore result dto which implies that it was created.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = CreateDatastoreResultDto.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "A datastore result dto which implies that it was created."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = {"ADMIN_CREATE"})
        CreateDatastoreResultDto createV2(@Parameter(description = "The data store create dto.", content = @Content(schema = @Schema(implementation = CreateDatastoreDto.class))) CreateDatastoreDto dto) throws ServiceException;

        /**
         * Deletes the data store by its id.
         *
         * @param id The ID of the data store to be deleted.
         *
         * @return The name or id of the deleted data store.
         */
        @Override
        @Operation(summary = "Deletes a data store.", description = "Deletes a data store.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The name or id of the deleted data store.",
                                        content = {
                                        @Content(schema = @Schema(
                                                        implementation = String.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "The name or id of the deleted data store."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = { "ADMIN_DELETE" })
        String delete(@Parameter(description = "The ID of the data store", example = "1", content = @Content(schema = @Schema(implementation = String.class))) String id) throws ServiceException;

        /**
         * Updates information about an existing data store. A data store with the given name must exist,
         * otherwise the call will fail. The end-point will look up the original data store object by the given name.
         * if found, the original data store object is updated with any non-null property from the passed in data store
         * object. That means, that only the changed properties needs to be present in the given data store object.
         *
         * @param dataStore The data store to update.
         *
         * @return The data store which got successfully updated.
         */
        @Override
        @Operation(summary = "Updates a data store.",
        description = "Updates a data store. A data store with the given name must exist, otherwise the call will fail.\n"
                        + "The end-point will look up the original data store object by the given name. If found, the original data store object\n"
                        + "is updated with any non-null property from the passed in data store object. That means, that only the changed\n"
                        + "properties needs to be present in the given data store object.\n")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The data store which got successfully updated.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = DataStores.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "The data store which got successfully updated."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = { "ADMIN_UPDATE" })
        DataStores update(@Parameter(description = "The data store entity.", content = @Content(schema = @Schema(implementation = DataStores.class))) DataStores dataStore) throws ServiceException;

        /**
         * Returns a list of all drives associated with the selected data store.
         *
         * @param name The unique name of the data store.
         * @param filter An optional filter configuration to limit the amount of results
         *               matched.
         *
         * @return A list of drives associated with the selected data store. The list
         * is limited by the specified filter, if the latter has been set.
         */
        @Operation(summary = "Get the list of all drives associated with the selected data store.",
        description = "Get the filtered list of available drives if it is a post otherwise, it gets the whole list of drives associated with the selected data store")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of drives matching the filter and/or the name.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = HwDrives.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of drives matching the filter and/or the name."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "drives", permissions = { "COMMON_READ" }, allowGet = true)
        List<HwDrives> getDrivesForDatastore(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter properties.", content = @Content(schema = @Schema(implementation = HwDrivesFilter.class))) HwDrivesFilter filter) throws ServiceException;

        /**
         * Returns a list of all drive groups associated with the selected data store.
         *
         * @param name The unique name of the data store.
         * @param filter An optional filter configuration to limit the the amount of
         *               results matched.
         *
         * @return A list of drive groups associated with the selected data store. The
         * list is limited by the specified filter, if the latter has been set.
         */
        @Operation(summary = "Get the list of all drive groups associated with the selected data store.",
        description = "Get the filtered list of available drive groups if it is a post otherwise, it gets the whole list of drive groups associated with the selected data store")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of drive groups matching the filter and/or the name.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = DriveGroups.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of drive groups matching the filter and/or the name."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "driveGroups", permissions = { "COMMON_READ" }, allowGet = true)
        List<DriveGroups> getDriveGroupsForDatastore(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter properties.", content = @Content(schema = @Schema(implementation = DriveGroupsFilter.class))) DriveGroupsFilter filter) throws
                        ServiceException;

        /**
         * Returns a list of all media created for the selected data store.
         *
         * @param name The unique name of the data store.
         * @param filter An optional filter configuration to search for media.
         *
         * @return A list of media associated with the selected data store. The
         * list is limited by the specified filter, if the latter has been set.
         */
        @Operation(summary = "Get the list of all media pools associated with the selected data store.",
        description = "Get the filtered list of available media pools if it is a post otherwise, it gets the whole list of media pools associated with the selected data store")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of Medias matching the specified filter and/or name.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = Media.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of Medias matching the specified filter and/or name."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "media", permissions = { "COMMON_READ" }, allowGet = true)
        List<Media> getMediaForDatastore(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter property.", content = @Content(schema = @Schema(implementation = MediaFilter.class))) MediaFilter filter) throws ServiceException;

        /**
         * @param name The unique name of the data store.
         * @param filter An optional filter to limit the amount of elements.
         *
         * @return A list, filtered by the optional filter params, of media pools
         * which are attached to the selected data store.
         *
         * @see MediaPools
         */
        @Operation(summary = "Get the list of all media pool associated with the selected data store.",
        description = "Get the filtered list of available media pool if it is a post otherwise, it gets the whole list of media pool associated with the selected data store")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of media pools corresponding to the data store.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = MediaPools.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of media pools corresponding to the data store."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "mediaPools", permissions = { "COMMON_READ" }, allowGet = true)
        List<MediaPools> getMediaPoolsForDatastore(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = MediaPoolsFilter.class))) MediaPoolsFilter filter) throws ServiceException;

        @Operation(summary = "Get the list of all media results associated with the selected data store.",
        description = "Get the filtered list of available media results if it is a post otherwise, it gets the whole list of media results associated with the selected data store")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of media results corresponding to the data store.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = MediaResults.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of media results corresponding to the data store."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "mediaResults", permissions = { "COMMON_READ" }, allowGet = true)
        List<MediaResults> getMediaResultsForDatastore(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = MediaResultsFilter.class))) MediaResultsFilter filter) throws ServiceException;

        /**
         * Returns a list of data store history objects for the specified data store.
         * A data store with the given name must exist, otherwise an empty list is
         * being returned.
         *
         * @param name The name of the data store for which the history is requested.
         * @param filter An optional filter configuration to search for data stores.
         *
         * @return A list of history objects which matches the specified filter
         * parameter. If there are no historic data available or no data store exists
         * with the specified name, an empty list is returned.
         */
        @Operation(summary = "Returns a list of data store history objects.",
                        description = "Returns a list of data store history objects for the specified data store. A data store with the given name must exist, otherwise an empty list is being returned."
        )
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "List of the history corresponding to the data store.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = DatastoreHistoryDto.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "List of the history corresponding to the data store."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "history", permissions = { "COMMON_READ" })
        List<DatastoreHistoryDto> getHistoryForDatastore(@Parameter(description = "The name of the data store", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DatastoreHistoryFilter.class))) DatastoreHistoryFilter filter) throws
                        ServiceException;

        /**
         * Signals the SEP sesam kernel to execute a "CHECKSPACE" action for the specified
         * data store with the given name. When called, a global trigger is set to
         * signal the SEP sesam kernel to execute the action.
         *
         * @param name The unique name of the data store who needs the state to be
         *             updated.
         */
        @Operation(summary = "Triggers an asynchronous update of the data store state.",
        description = "When the end point is called, a global trigger is set to\n"
                        + "signal the SEP sesam kernel to execute a \"CHECKSPACE\" action for the specified data store.\n")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "Boolean value for the state of the update.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = Boolean.class,
                                                        type = "boolean",
                                                        format = "boolean",
                                                        description = "Boolean value for the state of the update."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "updatestate", permissions = { "COMMON_EXECUTE" })
        Boolean updateStateForDatastore(@Parameter(description = "Name of the data store who needs the state to be updated.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name) throws ServiceException;

        /**
         * Gets the state of the data store matching the specified data store name and
         * filter parameters. If a data store with the specified name does not exist, the
         * end point checks the filter if the connection parameters for a SEP sesam
         * Immutable Storage are given. If this is the case, the end point tries to get
         * the state of the SEP sesam Immutable Storage.
         * For Si3 and Si3 NG data stores, the Si3 state is returned as given by the
         * corresponding sm_dedup_interface command. For all other data store types the
         * end point will initiate a "check_space" action on the data store and returns
         * the given output.
         *
         * @param name The Name of the data store.
         * @param filter The filter to use when searching the result list
         *
         * @return The data store state is returned in the response body. For further
         * information about the returned fields, please refer to the Si3 and SEP sesam
         * virtual tape library documentation.
         */
        @Operation(summary = "Gets the state of the data store matching the specified data store name and filter parameters.",
        description = "If a data store with the specified name does not exist, the end point checks the filter if the connection parameter\n"
                        + "for a SEP sesam Immutable Storage are given. If this is the case, the end point tries to get the state of the SEP sesam\n"
                        + "Immutable Storage.\n"
                        + "For Si3 and Si3 NG data stores, the Si3 state is returned as given by the corresponding sm_dedup_interface\n"
                        + "command. For all other data store types, the end point will initiate a \"check_space\" action on the data store and\n"
                        + "returns the given output.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The data store state is returned in the response body",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = String.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "The data store state is returned in the response body"
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "state", permissions = { "COMMON_EXECUTE" })
        String getStateForDatastore(@Parameter(description = "Name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name,
                        @Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DatastoresStateFilter.class))) DatastoresStateFilter filter) throws
                        ServiceException;

        /**
         * Forces the deletion of the provided data store.
         * Returns the name of the deleted data store passed as argument.
         *
         * @param id           The id of the data store.
         * @param forcedDelete  The data transfer object for the force delete operation.
         *
         * @return The unique name of the deleted data store is returned in the
         * response body. If no data store existed with the given name, then
         * null is returned.
         */
        @Override
        @Operation(summary = "Deletes the data store.",
                        description = "Forces the deletion of the provided data store.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The unique name of the deleted data store is returned in the response body. If no data\n"
                                                        + "store existed with the given name, then null is returned.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = String.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "The unique name of the deleted data store is returned in the response body. If no data\n"
                                                                        + "store existed with the given name, then null is returned."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = { "ADMIN_DELETE" })
        String deleteForced(@Parameter(description = "The data store id.", example = "1", content = @Content(schema = @Schema(implementation = String.class))) String id, @Parameter(description =
                        "The data transfer object for the force delete.", content = @Content(schema = @Schema(implementation = ForcedDeletableDto.class))) ForcedDeletableDto forcedDelete) throws
                        ServiceException;

        /**
         * Deletes the data store matching the given entity.
         *
         * @param entity The data store which has to be deleted.
         *
         * @return The name of the deleted data store is returned in the response body.
         * If no data store existed with the given ID, then null is returned.
         */
        @Override
        @Operation(summary = "Deletes the data store.",
                        description = "Deletes the data store matching the given entity.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The name of the deleted data store is returned in the response body. If no data store\n"
                                                        + "existed with the given ID, then null is returned.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = String.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "The name of the deleted data store is returned in the response body. If no data store\n"
                                                                        + "existed with the given ID, then null is returned."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = { "ADMIN_DELETE" })
        String deleteByEntity(@Parameter(description = "The entity to match is passed.", content = @Content(schema = @Schema(implementation = DataStores.class))) DataStores entity) throws
                        ServiceException;

        /**
         * Deletes the data store with the given name or id.
         *
         * @param nameOrId The name or id of the data store.
         *
         * @return The name of the deleted data store.
         */
        @Override
        @Operation(summary = "Deletes the data store.",
                        description = "Deletes the data store matching the given name or ID.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The name of the deleted data store is returned in the response body. If no data store\n"
                                                        + "existed with the given ID, then null is returned.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = String.class,
                                                        type = "object",
                                                        format = "json",
                                                        description = "The name of the deleted data store is returned in the response body. If no data store\n"
                                                                        + "existed with the given ID, then null is returned."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(permissions = { "ADMIN_DELETE" }, isDelete = true)
        String deleteByNameOrId(@Parameter(description = "The name or id of the data store.", example = "1", content = @Content(schema = @Schema(implementation = String.class))) String nameOrId) throws
                        ServiceException;

        /**
         * Returns the list of all dependencies for the specified data store.
         *
         * @param name The data store being checked for dependencies
         *
         * @return The dependencies of the data store is in the response body.
         * The returned types are: DataStore, MediaPool, MigrationTask/ReplicationTask,
         * RestoreTask, MigrationEvent, RestoreEvent, TaskEvent, Drives and DriveGroups
         */
        @Operation(summary = "Get the list of all dependencies for the specified data store.",
        description = "Get the list of all dependencies for the specified data store.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The dependencies of the data store is in the response body.\n"
                                                        + "The returned types are: DataStore, MediaPool, MigrationTask/ReplicationTask,\n"
                                                        + "RestoreTask, MigrationEvent, RestoreEvent, TaskEvent, Drives and DriveGroups\n",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        implementation = DependenciesDto.class,
                                                        type = "array",
                                                        format = "json",
                                                        description = "The dependencies of the data store is in the response body.\n"
                                                                        + "The returned types are: DataStore, MediaPool, MigrationTask/ReplicationTask,\n"
                                                                        + "RestoreTask, MigrationEvent, RestoreEvent, TaskEvent, Drives and DriveGroups\n"
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(alias = "dependencies", permissions = { "COMMON_EXECUTE" }, isGet = true)
        List<DependenciesDto> getDependencies(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name)
                        throws ServiceException;

        /**
         * Runs a repair on the named data store and reports the outcome as a text message. The
         * summary speaks only of si3 data stores, but the signature accepts any data store name
         * and takes no filter or DTO. It requires COMMON_EXECUTE, like updatestate, state and
         * dependencies, not one of the ADMIN permissions used by create, update and delete. It is
         * marked isGet = true, as getDependencies is, while the list reads above use allowGet
         * instead. The response schema declares only type string, with no implementation class.
         * The other String responses in this interface name String.class and declare type object.
         * The returned text says whether the repair succeeded, so a caller reads success from the
         * message rather than from a Boolean, unlike updateStateForDatastore. Errors can still
         * arrive as a ServiceException.
         */
        @Operation(summary = "Repair the specified si3 data store.",
        description = "Repair the specified si3 data store.")
        @ApiResponses(value = {
                        @ApiResponse(responseCode = "200",
                                        description = "The message which says if it successful or not.",
                                        content = {
                                        @Content(mediaType = "application/json",
                                                        schema = @Schema(
                                                        type = "string",
                                                        format = "string",
                                                        description = "The message which says if it successful or not."
                                                        )
                                        )
                        }
                ),
        })
        @RestMethod(isGet = true, permissions = { "COMMON_EXECUTE" }, alias = "repair")
        String repairDatastore(@Parameter(description = "The name of the data store.", example = "Blubber-Store", content = @Content(schema = @Schema(implementation = String.class))) String name)
                        throws ServiceException;

}
