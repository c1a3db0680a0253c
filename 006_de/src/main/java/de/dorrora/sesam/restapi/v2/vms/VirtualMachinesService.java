/*
 * Declares the REST contract for the virtual machine endpoints as one interface of abstract
 * methods: each method's @RestMethod gives an alias and a permission string, and the Swagger
 * annotations describe the same call for the generated OpenAPI document. The calls fall into four
 * groups: remote server queries and refresh, virtual machine queries and lifecycle actions,
 * read-only listings of the surrounding inventory, and changed block tracking control. Most
 * inventory kinds come as a pair of calls sharing one filter type, one returning plain names and
 * one returning summary objects. The interface holds no state and imposes no call order; results,
 * filter matching and side effects come from whatever class implements it.
 */
package de.dorrora.sesam.restapi.v2.vms;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.vms.dto.RegisterVirtualMachineDto;
import de.dorrora.sesam.restapi.v2.vms.dto.RemoteServerStateDto;
import de.dorrora.sesam.restapi.v2.vms.dto.UploadVirtualMachineFileDto;
import de.dorrora.sesam.restapi.v2.vms.filter.DataCenterFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.DataStoreFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.FolderFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemByVirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.NetworkFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.ResourcePoolFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualAppFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineChangedBlockTrackingFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineSnapshotFilter;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

@RestService(name = "vms")
@Tag(name = "Virtual Machines", description = """
        The virtual machines services provides access to remote virtualization hosts and the information provided by these
        hosts. The virtual machines service also allow to execute common operations with virtual machines, like starting
        and stopping them.
        The virtual machines service will return different result object, depending on the end point called. The result objects
        are documented with the corresponding end points.
        """)
public interface VirtualMachinesService extends IRestService {

    @Operation(
            summary = "Returns the list of remote server names.",
            description = "Returns the list of remote server names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The list of matching remote server names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "The list of matching remote server names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "servers", allowGet = true, permissions = "COMMON_READ")
    List<String> listRemoteServer(@Parameter(description = "The filter to use for filtering the remote servers.", content = @Content(schema = @Schema(implementation = RemoteServerFilter.class))) RemoteServerFilter filter) throws ServiceException;

    @Operation(
            summary = "Return the full remote server version.",
            description = "Returns the full server version for the given server."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The full version string of the remote server.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The full version string of the remote server.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "version", permissions = "COMMON_READ")
    String getFullRemoteServerVersion(@Parameter(description = "The name or ID of the remote server.", example = "tmpServer", content = @Content(schema = @Schema(implementation = String.class))) String remoteServer) throws ServiceException;

    @Operation(
            summary = "Returns the state.",
            description = "Returns the remote server state for the given server."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The remote server state.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The remote server state.",
                                    format = "json",
                                    implementation = RemoteServerStateDto.class
                            )
                    )
            )
    )
    @RestMethod(alias = "state", isGet = true, permissions = "COMMON_READ")
    RemoteServerStateDto getRemoteServerState(@Parameter(description = "The name or ID of the remote server.", example = "tmpServer", content = @Content(schema = @Schema(implementation = String.class))) String remoteServer) throws ServiceException;

    /**
     * Covers every server the RemoteServerFilter matches, not a single one, so one call can
     * refresh several servers. The second argument, wait, is a Boolean whose parameter text ties
     * true to waiting until the refresh has finished. It is the only method requiring
     * RESTORE_EXECUTE, so triggering a refresh is guarded by a different permission string than
     * reading server data. The parameter list is split across two source lines only for length,
     * with the throws clause on the second.
     */
    @Operation(
            summary = "Force a refresh.",
            description = "Force a refresh of the buffered information of the remote servers matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The success.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "The success.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "refresh", permissions = "RESTORE_EXECUTE")
    Boolean refreshRemoteServer(@Parameter(description = "The filter to use for filtering the remote servers.", content = @Content(schema = @Schema(implementation = RemoteServerFilter.class))) RemoteServerFilter filter, @Parameter(description = "Specify true to wait until the refresh of the remote server has been completed.", example = "true", content = @Content(schema = @Schema(implementation = Boolean.class))) Boolean wait)
            throws ServiceException;


    /**
     * Returns only virtual machine names, as List<String>. VirtualMachineFilter is the argument
     * type of nine methods here: listNames, listMachines, getMachineByName, checkMachineExists,
     * the start, stop, remove and unregister actions, and getVirtualMachineInfo. One filter object
     * can therefore serve a query and an action alike.
     */
    @Operation(
            summary = "List of virtual machine names.",
            description = "Returns the list of virtual machine names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching vm names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching vm names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "names", permissions = "COMMON_READ")
    List<String> listNames(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * Uses the same VirtualMachineFilter as listNames but returns
     * IBufferVirtualMachineSummaryObject entries instead of names. The summary type is distinct
     * from the IBufferVirtualMachineObject returned by getMachineByName, so a caller needing the
     * full machine object goes through that single-result call.
     */
    @Operation(
            summary = "List of virtual machines.",
            description = "Returns the list of virtual machines matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching vms.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching vms.",
                                    format = "json",
                                    implementation = IBufferVirtualMachineSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machines", permissions = "COMMON_READ")
    List<IBufferVirtualMachineSummaryObject> listMachines(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * Returns one IBufferVirtualMachineObject, not a list, even though the filter may match
     * several machines. In the description text block, the backslash at the end of the first line
     * joins both source lines into one string without a line break. The \s escape keeps a trailing
     * space that text-block processing would otherwise strip, and the closing quotes on the same
     * line mean no final newline is added.
     */
    @Operation(
            summary = "Returns virtual machine.",
            description = """
                    Returns the virtual machine matching the given filter. If more than one virtual machine is matching \
                    the given filter, the best match will be returned.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The matching vm.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The matching vm.",
                                    format = "json",
                                    implementation = IBufferVirtualMachineObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineByName", permissions = "COMMON_READ")
    IBufferVirtualMachineObject getMachineByName(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * Takes its own filter type, HostSystemByVirtualMachineFilter, instead of
     * VirtualMachineFilter, because it answers a question about the host of a machine rather than
     * about the machine itself. The result is the host system name as a plain String, not a host
     * object. Richer host data comes from listHostSystems, which takes a HostSystemFilter instead.
     */
    @Operation(
            summary = "Queries the host system name.",
            description = "Queries the host system name for the given virtual machine ID."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The host name.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The host name.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "hostSystemForMachine", permissions = "COMMON_READ")
    String getHostSystemForMachine(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = HostSystemByVirtualMachineFilter.class))) HostSystemByVirtualMachineFilter filter)
            throws ServiceException;

    /**
     * Answers with a Boolean instead of returning the machine, using the same VirtualMachineFilter
     * as the other machine calls. The response schema declares type and format boolean with
     * Boolean.class. The description text block ends in \s, so its trailing space survives
     * text-block whitespace stripping.
     */
    @Operation(
            summary = "Check if a virtual machine exists.",
            description = """
                    Returns if or if not the virtual machine, matching the given filter, exists.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Flag if the vm exists or not.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Flag if the vm exists or not.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineExists", permissions = "COMMON_READ")
    Boolean checkMachineExists(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * Starting is a state change, so this alias requires COMMON_EXECUTE rather than COMMON_READ.
     * The same permission string is shared by stopVirtualMachine, unregisterVirtualMachine and
     * registerVirtualMachine. The target machine is chosen by VirtualMachineFilter rather than by
     * a separate ID argument. The Boolean result is declared as whether the machine was started.
     */
    @Operation(
            summary = "Starts a virtual machine.",
            description = """
                    Starts the virtual machine matching the given filter.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the machine has been started.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the machine has been started.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineStart", permissions = "COMMON_EXECUTE")
    Boolean startVirtualMachine(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * Mirrors startVirtualMachine: same filter type, same COMMON_EXECUTE permission and a Boolean
     * result, with the alias machineStop. A role granted start rights under this annotation is
     * therefore granted stop rights as well.
     */
    @Operation(
            summary = "Stops the virtual machine",
            description = """
                    Stops the virtual machine matching the given filter.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the vm has been stopped.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the vm has been stopped.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineStop", permissions = "COMMON_EXECUTE")
    Boolean stopVirtualMachine(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * The only method requiring COMMON_REMOVE. Removing a machine is therefore guarded by a
     * separate permission string from unregistering it, which needs only COMMON_EXECUTE. Like the
     * other actions, it selects its target by VirtualMachineFilter and answers with a Boolean.
     */
    @Operation(
            summary = "Removes a virtual machine.",
            description = """
                    Removes the virtual machine matching the given filter.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the vm has been removed.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the vm has been removed.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineRemove", permissions = "COMMON_REMOVE")
    Boolean removeVirtualMachine(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * The counterpart of registerVirtualMachine, but asymmetric in shape. This call picks the
     * machine by VirtualMachineFilter and returns a Boolean, while registration takes a
     * RegisterVirtualMachineDto and returns a String. It shares COMMON_EXECUTE with start, stop
     * and register, not COMMON_REMOVE with removeVirtualMachine.
     */
    @Operation(
            summary = "Unregister a virtual machine.",
            description = """
                    Unregister the virtual machine matching the given filter.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the virtual machine has been unregistered.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the virtual machine has been unregistered.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineUnregister", permissions = "COMMON_EXECUTE")
    Boolean unregisterVirtualMachine(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * The only machine call whose input is a DTO instead of a filter, because it names a machine
     * that is not yet known to the server rather than selecting an existing one. The result is a
     * single String that the response text describes as carrying the machine's MOR and UUID. How
     * the two values are laid out within that String is not defined by this interface.
     */
    @Operation(
            summary = "Register a virtual machine.",
            description = """
                    Register the virtual machine specified by the DTO.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The virtual machine MOR and UUID if the vitual machine has been registered successfully.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The virtual machine MOR and UUID if the vitual machine has been registered successfully.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineRegister", permissions = "COMMON_EXECUTE")
    String registerVirtualMachine(@Parameter(description = "The DTO with the virtual machine information.", content = @Content(schema = @Schema(implementation = RegisterVirtualMachineDto.class))) RegisterVirtualMachineDto dto)
            throws ServiceException;

    /**
     * Returns the machine information as a String, whereas getMachineByName returns the typed
     * IBufferVirtualMachineObject for the same VirtualMachineFilter. Callers of this alias
     * therefore receive text and not an object graph.
     */
    @Operation(
            summary = "Returns the info about the virtual machine.",
            description = """
                    Returns information about the virtual machine matching the given filter.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The vm information.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The vm information.",
                                    format = "json",
                                    implementation = IBufferVirtualMachineObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineInfo", permissions = "COMMON_READ")
    String getVirtualMachineInfo(@Parameter(description = "The filter to use for filtering the virtual machines.", content = @Content(schema = @Schema(implementation = VirtualMachineFilter.class))) VirtualMachineFilter filter)
            throws ServiceException;

    /**
     * The only method requiring COMMON_WRITE. It takes an UploadVirtualMachineFileDto, so the file
     * and its target location come from that DTO rather than from a filter. Its Boolean result is
     * declared as whether the upload succeeded.
     */
    @Operation(
            summary = "Upload a file.",
            description = """
                    Upload a file to the virtual machine datastore location.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the upload was successfull.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the upload was successfull.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "machineUploadFile", permissions = "COMMON_WRITE")
    Boolean uploadVirtualMachineFile(UploadVirtualMachineFileDto upload) throws ServiceException;

    /**
     * Uses DataCenterFilter, which it shares with listDataCenters, so one filter yields either
     * names here or summary objects there. Names come back as List<String>. The description text
     * block ends with \s to keep its trailing space.
     */
    @Operation(
            summary = "List of data center names",
            description = """
                    Returns the list of data center names matching the given filter.\s"""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching data center names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching data center names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "datacenterNames", permissions = "COMMON_READ")
    List<String> listDataCenterNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DataCenterFilter.class))) DataCenterFilter filter)
            throws ServiceException;

    /**
     * The Java return type is a list of IBufferDataCenterSummaryObject, and the response schema
     * names IBufferDataCenterObject.class as the element implementation. Both this call and
     * listDataCenterNames accept DataCenterFilter. Data centers have no single-object lookup in
     * this interface.
     */
    @Operation(
            summary = "List of data centers.",
            description = "Returns the list of data centers matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching data centers.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching data centers.",
                                    format = "json",
                                    implementation = IBufferDataCenterObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "datacenters", permissions = "COMMON_READ")
    List<IBufferDataCenterSummaryObject> listDataCenters(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DataCenterFilter.class))) DataCenterFilter filter)
            throws ServiceException;

    /**
     * Name-only half of the data store pair. It takes the DataStoreFilter that listDataStores and
     * getDataStoreById also take, and returns List<String>.
     */
    @Operation(
            summary = "List of data store names.",
            description = "Returns the list of data store names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching data store names",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching data store names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "datastoreNames", permissions = "COMMON_READ")
    List<String> listDataStoreNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DataStoreFilter.class))) DataStoreFilter filter)
            throws ServiceException;

    /**
     * Returns IBufferDataStoreSummaryObject entries for the same DataStoreFilter. For the full
     * IBufferDataStoreObject of one store, the interface offers getDataStoreById.
     */
    @Operation(
            summary = "List of data stores.",
            description = "Returns the list of data stores matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching data stores",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching data stores.",
                                    format = "json",
                                    implementation = IBufferDataStoreSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "datastores", permissions = "COMMON_READ")
    List<IBufferDataStoreSummaryObject> listDataStores(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DataStoreFilter.class))) DataStoreFilter filter)
            throws ServiceException;


    /**
     * Reuses DataStoreFilter instead of a dedicated ID argument, so the same object shape serves
     * listing and single lookup. It returns the full IBufferDataStoreObject, not a summary. Its
     * text block joins two source lines through the trailing backslash.
     */
    @Operation(
            summary = "Returns the data store.",
            description = """
                    Returns the data store matching the given filter. When calling this end point, the only valid \
                    filter properties are the server and id properties."""
    )
    @RestMethod(alias = "datastoreById", permissions = "COMMON_READ")
    IBufferDataStoreObject getDataStoreById(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = DataStoreFilter.class))) DataStoreFilter filter)
            throws ServiceException;

    /**
     * Folder names only, as List<String>. FolderFilter is shared with listFolders, and folders
     * have no by-ID lookup here.
     */
    @Operation(
            summary = "List of folder names.",
            description = "Returns the list of folder names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching folder names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching folder names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "folderNames", permissions = "COMMON_READ")
    List<String> listFolderNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = FolderFilter.class))) FolderFilter filter)
            throws ServiceException;

    /**
     * Returns IBufferFolderSummaryObject entries for a FolderFilter, the richer half of the folder
     * pair alongside listFolderNames.
     */
    @Operation(
            summary = "List of folders.",
            description = "Returns the list of folders matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching folders.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching folders.",
                                    format = "json",
                                    implementation = IBufferFolderSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "folders", permissions = "COMMON_READ")
    List<IBufferFolderSummaryObject> listFolders(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = FolderFilter.class))) FolderFilter filter)
            throws ServiceException;

    /**
     * Host system names as List<String>, filtered by HostSystemFilter. This differs from
     * HostSystemByVirtualMachineFilter, which getHostSystemForMachine uses to start from a machine
     * instead.
     */
    @Operation(
            summary = "List of host system names.",
            description = "Returns the list of host system names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching host system names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching host system names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "hostsystemNames", permissions = "COMMON_READ")
    List<String> listHostSystemNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = HostSystemFilter.class))) HostSystemFilter filter)
            throws ServiceException;

    /**
     * Returns IBufferHostSystemSummaryObject entries for a HostSystemFilter. Host systems have no
     * by-ID lookup in this interface.
     */
    @Operation(
            summary = "List of host systems.",
            description = "Returns the list of host systems matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching host systems.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching host systems.",
                                    format = "json",
                                    implementation = IBufferHostSystemSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "hostsystems", permissions = "COMMON_READ")
    List<IBufferHostSystemSummaryObject> listHostSystems(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = HostSystemFilter.class))) HostSystemFilter filter)
            throws ServiceException;

    /**
     * Network names as List<String>. NetworkFilter is shared with listNetworks.
     */
    @Operation(
            summary = "List of network names.",
            description = "Returns the list of network names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching network names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching network names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "networkNames", permissions = "COMMON_READ")
    List<String> listNetworkNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = NetworkFilter.class))) NetworkFilter filter)
            throws ServiceException;

    /**
     * Returns IBufferNetworkSummaryObject entries for the same NetworkFilter that listNetworkNames
     * accepts. Networks have no single-object lookup here.
     */
    @Operation(
            summary = "List of networks.",
            description = "Returns the list of networks matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching networks.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching networks.",
                                    format = "json",
                                    implementation = IBufferNetworkSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "networks", permissions = "COMMON_READ")
    List<IBufferNetworkSummaryObject> listNetworks(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = NetworkFilter.class))) NetworkFilter filter)
            throws ServiceException;

    /**
     * Resource pool names as List<String>. ResourcePoolFilter is accepted by all three resource
     * pool calls.
     */
    @Operation(
            summary = "List of resource pool names.",
            description = "Returns the list of resource pool names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching resource pool names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching resource pool names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "resourcepoolNames", permissions = "COMMON_READ")
    List<String> listResourcePoolNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = ResourcePoolFilter.class))) ResourcePoolFilter filter)
            throws ServiceException;

    /**
     * Returns IBufferResourcePoolSummaryObject entries. For the full IBufferResourcePoolObject of
     * one pool, the interface offers getResourcePoolById, which takes the same filter type.
     */
    @Operation(
            summary = "List of resource pools.",
            description = "Returns the list of resource pool matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching resource pools.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching resource pools.",
                                    format = "json",
                                    implementation = IBufferResourcePoolSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "resourcepools", permissions = "COMMON_READ")
    List<IBufferResourcePoolSummaryObject> listResourcePools(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = ResourcePoolFilter.class))) ResourcePoolFilter filter)
            throws ServiceException;

    /**
     * Like getDataStoreById, it reuses the listing filter type, here ResourcePoolFilter, for a
     * single lookup. It returns the full IBufferResourcePoolObject rather than the summary type.
     * The description text block joins its two source lines through the trailing backslash.
     */
    @Operation(
            summary = "Returns the resource pool.",
            description = """
                    Returns the resource pool matching the given filter. When calling this end point, the only valid \
                    filter properties are the server and id properties."""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The matching resource pool",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The matching resource pool.",
                                    format = "json",
                                    implementation = IBufferResourcePoolObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "resourcepoolById", permissions = "COMMON_READ")
    IBufferResourcePoolObject getResourcePoolById(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = ResourcePoolFilter.class))) ResourcePoolFilter filter)
            throws ServiceException;

    /**
     * Virtual application names as List<String>. VirtualAppFilter is shared with listVirtualApps
     * and getVirtualAppById.
     */
    @Operation(
            summary = "List of virtual application names.",
            description = "Returns the list of virtual application names matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching virtual application names.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching virtual application names.",
                                    format = "json",
                                    implementation = String.class
                            )
                    )
            )
    )
    @RestMethod(alias = "virtualappNames", permissions = "COMMON_READ")
    List<String> listVirtualAppNames(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualAppFilter.class))) VirtualAppFilter filter)
            throws ServiceException;

    /**
     * Returns IBufferVirtualAppSummaryObject entries for a VirtualAppFilter, the summary half of
     * the virtual application pair.
     */
    @Operation(
            summary = "List of virtual applications.",
            description = "Returns the list of virtual applications matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching virtual applications.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching virtual applications.",
                                    format = "json",
                                    implementation = IBufferVirtualAppSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "virtualapps", permissions = "COMMON_READ")
    List<IBufferVirtualAppSummaryObject> listVirtualApps(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualAppFilter.class))) VirtualAppFilter filter)
            throws ServiceException;

    /**
     * The third by-ID lookup that reuses its listing filter type, following the same pattern as
     * data stores and resource pools. It answers with the full IBufferVirtualAppObject for one
     * virtual application.
     */
    @Operation(
            summary = "Returns a virtual application.",
            description = """
                    Returns the virtual application matching the given filter. When calling this end point, the only valid \
                    filter properties are the server and id properties."""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "The matching virtual application.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "object",
                                    description = "The matching virtual application.",
                                    format = "json",
                                    implementation = IBufferVirtualAppObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "virtualappById", permissions = "COMMON_READ")
    IBufferVirtualAppObject getVirtualAppById(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualAppFilter.class))) VirtualAppFilter filter)
            throws ServiceException;

    /**
     * Snapshots come only as summary objects, with no name-only companion and no single-snapshot
     * getter. They are filtered by VirtualMachineSnapshotFilter, a type distinct from
     * VirtualMachineFilter.
     */
    @Operation(
            summary = "List of virtual machine snapshots.",
            description = "Returns the list of virtual machine snapshots matching the given filter."
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "List of matching virtual machine snapshots.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "array",
                                    description = "List of matching virtual machine snapshots.",
                                    format = "json",
                                    implementation = IBufferSnapshotSummaryObject.class
                            )
                    )
            )
    )
    @RestMethod(alias = "snapshots", permissions = "COMMON_READ")
    List<IBufferSnapshotSummaryObject> listSnapshots(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualMachineSnapshotFilter.class))) VirtualMachineSnapshotFilter filter)
            throws ServiceException;

    /**
     * The three changed block tracking calls share VirtualMachineChangedBlockTrackingFilter.
     * Reading the status needs only COMMON_READ, while setChangedBlockTracking and
     * resetChangedBlockTracking require BACKUP_UPDATE. Tracking state can therefore be inspected
     * by roles that cannot change it.
     */
    @Operation(
            summary = "Return the current change block tracking status.",
            description = """
                    Returns the current change block tracking status for the virtual machine matching the given filter. \
                    If the filter is not set or no virtual machine ID is given, false will be returned."""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if change block tracking is enabled for the virtual machine.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if change block tracking is enabled for the virtual machine.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "cbt", permissions = "COMMON_READ")
    Boolean getChangedBlockTracking(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualMachineChangedBlockTrackingFilter.class))) VirtualMachineChangedBlockTrackingFilter filter)
            throws ServiceException;

    /**
     * One of only two methods requiring BACKUP_UPDATE. Besides the filter, it takes a Boolean
     * named enabled that carries the status to apply. Its Boolean result is declared as whether
     * the status was set.
     */
    @Operation(
            summary = "Sets the current change block tracking status.",
            description = """
                    Sets the current change block tracking status for the virtual machine matching the given filter. If \
                    the filter is not set or no virtual machine ID is given, the method returns immediately."""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the status was set.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the status was set.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "setcbt", permissions = "BACKUP_UPDATE")
    Boolean setChangedBlockTracking(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualMachineChangedBlockTrackingFilter.class))) VirtualMachineChangedBlockTrackingFilter filter, Boolean enabled)
            throws ServiceException;

    /**
     * Shares the filter type and the BACKUP_UPDATE permission with setChangedBlockTracking. Its
     * second argument is a Boolean named flag, passed alongside the filter. The Boolean result is
     * declared as whether the reset succeeded.
     */
    @Operation(
            summary = "Reset change block tracking for the virtual machine.",
            description = """
                    Reset change block tracking for the virtual machine matching the given filter. If the filter is not \
                    set or no virtual machine ID is given, the method returns immediately."""
    )
    @ApiResponses(
            @ApiResponse(
                    responseCode = "200",
                    description = "Boolean value if the reset was successful.",
                    content = @Content(
                            mediaType = "application/json",
                            schema = @Schema(
                                    type = "boolean",
                                    description = "Boolean value if the reset was successful.",
                                    format = "boolean",
                                    implementation = Boolean.class
                            )
                    )
            )
    )
    @RestMethod(alias = "resetcbt", permissions = "BACKUP_UPDATE")
    Boolean resetChangedBlockTracking(@Parameter(description = "The filter configuration.", content = @Content(schema = @Schema(implementation = VirtualMachineChangedBlockTrackingFilter.class))) VirtualMachineChangedBlockTrackingFilter filter, Boolean flag)
            throws ServiceException;

}
