/*
 * Declares the REST contract for mount sessions that expose files inside a backup or disk image.
 * Six operations take a MountDto request and answer with a MountResultDto, while list takes no
 * input and returns a string-keyed map. Each method carries a @RestMethod permission:
 * RESTORE_EXECUTE for start, cancel, attach, mount and umount, RESTORE_READ for status, and
 * ADMIN_READ for list. Its Swagger annotations describe only the HTTP 200 reply. The start result
 * holds a session ID, and MountDto has a matching sessionId field for passing it back on later
 * calls. The interface itself fixes no order of calls.
 */
package de.dorrora.sesam.restapi.v2.mount;

import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.mount.dto.MountDto;
import de.dorrora.sesam.restapi.v2.mount.dto.MountResultDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Map;

@RestService(name = "mount")
@Tag(name = "Mount Service", description = "The mount service allows the mounting of backups or virtual machine disk images, in order to gain access to the\n" +
        "files and directories inside of a backup or virtual machine disk image. The end points of the mount service are used\n" +
        "to provide the ability of restoring only a sub set of files and directories of the whole backup. The functionality is\n" +
        "called Single Item Restore (SIR).\n" +
        "Each end point of the mount service takes a mount data transfer object (DTO) as input and returns a mount result\n" +
        "data transfer object as output. Each end point of the mount service can require a different combination of mount\n" +
        "DTO properties. The same applies to the mount result DTO properties.")
public interface MountService extends IRestService {

    /**
     * Starts a mount service session.
     *
     * @param mountDto The mount DTO.
     * @return The mount status through the DTO.
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Start a mount service session.", description = "Starts a mount service session and returns the dto object.")
    @ApiResponses({
            // Only the success reply is documented, and failures reach the caller as a
            // ServiceException. Start demands RESTORE_EXECUTE, the same permission as the other
            // calls that change a session.
            @ApiResponse(responseCode = "200", description = "Mount service session started successfully.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "object", format = "json", description = "Mount service session started successfully."))
            })
    })
    @RestMethod(permissions = "RESTORE_EXECUTE")
    MountResultDto start(@Parameter(content = @Content(schema = @Schema(implementation = MountDto.class)), description = "The mount dto.") final MountDto mountDto) throws ServiceException;

    /**
     * Cancels a mount session, effectively unmounting all previously mounted items.
     *
     * @param mountDto The mount DTO.
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Cancels a mount service session.", description = "Cancels a mount service session. Canceling a session will effectively unmount all previously mounted items.")
    @ApiResponses({
            // MountDto.restoreResultIds is described as the restore results to delete when a
            // session is cancelled, so that field matters for this call besides the session ID.
            @ApiResponse(responseCode = "200", description = "The canceled mount result.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "object", format = "json", description = "The canceled mount result."))
            })
    })
    @RestMethod(permissions = "RESTORE_EXECUTE")
    MountResultDto cancel(
            @Parameter(content = @Content(schema = @Schema(implementation = MountDto.class)), description = "The mount dto.") final
    MountDto mountDto) throws ServiceException;

    /**
     * Queries the status.
     *
     * @param mountDto The mount DTO.
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Queries the status.", description = "Queries the status of a mount service session.")
    @ApiResponses({
            // Status is the only session call guarded by RESTORE_READ instead of RESTORE_EXECUTE.
            // A caller that may only read restores can therefore poll it, for instance to watch
            // remoteCommandRunning and lastExitCode in the result.
            @ApiResponse(responseCode = "200", description = "The mount result status.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "object", format = "json", description = "The mount result status."))
            })
    })
    @RestMethod(permissions = "RESTORE_READ")
    MountResultDto status(@Parameter(content = @Content(schema = @Schema(implementation = MountDto.class)), description = "The mount dto.") final MountDto mountDto) throws ServiceException;

    /**
     * Attach items.
     *
     * @param mountDto The mount DTO.
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Attach items.", description = "Attach items to a virtual machine for a mount service session.")
    @ApiResponses({
            // Per the field descriptions, attach is the call whose result carries
            // proxyVmEsxServer. The proxy VM client name, URI and NFS interface in MountDto
            // describe the virtual machine that items are attached to.
            @ApiResponse(responseCode = "200", description = "The attached mount result.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "object", format = "json", description = "The attached mount result."))
            })
    })
    @RestMethod(permissions = "RESTORE_EXECUTE")
    MountResultDto attach(@Parameter(content = @Content(schema = @Schema(implementation = MountDto.class)), description = "The mount dto.") final MountDto mountDto) throws ServiceException;

    /**
     * Mount items.
     *
     * @param mountDto The mount DTO.
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Mount items.", description = "Mount items for a mount service session.")
    @ApiResponses({
            // The MountDto fields rdsName, mountPath, mountOptions and exchangeMountPath describe
            // where and how to mount. The result's mountPoints and mountInfo report the mounts
            // found and the kernel message.
            @ApiResponse(responseCode = "200", description = "The mounted mount result.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "object", format = "json", description = "The mounted mount result."))
            })
    })
    @RestMethod(permissions = "RESTORE_EXECUTE")
    MountResultDto mount(@Parameter(content = @Content(schema = @Schema(implementation = MountDto.class)), description = "The mount dto.") final MountDto mountDto) throws ServiceException;

    /**
     * Unmount items.
     *
     * @param mountDto The mount DTO.
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Unmount all previously mounted items.", description = "Unmount all previously mounted items of a mount service session.")
    @ApiResponses({
            // Both umount and cancel unmount every mounted item of the session. The difference in
            // this contract is that cancel also cancels the session itself.
            @ApiResponse(responseCode = "200", description = "The unmounted mount results.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "object", format = "json", description = "The unmounted mount results."))
            })
    })
    @RestMethod(permissions = "RESTORE_EXECUTE")
    MountResultDto umount(@Parameter(content = @Content(schema = @Schema(implementation = MountDto.class)), description = "The mount dto.") final MountDto mountDto) throws ServiceException;

    /**
     * Get all mounted objects.
     *
     * @throws ServiceException If an error occurred.
     */
    @Operation(summary = "Get all mounted objects.", description = "Get all mounted objects.")
    @ApiResponses({
            // List is the only operation with no input and the only one requiring ADMIN_READ. Its
            // keys are strings and its values plain Objects, so clients must read the JSON shape
            // rather than rely on a fixed DTO type.
            @ApiResponse(responseCode = "200", description = "The mounted objects are returned.", content = {
                @Content(mediaType = "application/json", schema = @Schema(implementation = MountResultDto.class, type = "array", format = "json", description = "The mounted objects are returned."))
            })
    })
    @RestMethod(permissions = "ADMIN_READ")
    Map<String, Object> list() throws ServiceException;
}
