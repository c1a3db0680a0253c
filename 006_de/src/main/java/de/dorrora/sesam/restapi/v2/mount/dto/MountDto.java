/*
 * Carries the request data for every MountService call, with each call reading a different subset
 * of the optional fields. Instances are built through the Lombok builder, whose methods take a
 * with prefix, and Jackson deserializes JSON through that same builder. Getters are generated but
 * no setters. OVal annotations limit the length or characters of some text fields.
 */
package de.dorrora.sesam.restapi.v2.mount.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.mount.model.MountType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;

@JsonDeserialize(builder = MountDto.MountDtoBuilder.class)
@Schema(description = "The mount service DTO.")
@Getter
@Builder(builderClassName = "MountDtoBuilder", setterPrefix = "with")
public final class MountDto extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = -6821984629781235572L;
    @Schema(description = "The mount session ID.",
            example = "213456432")
    private String sessionId;
    /**
     * A save set ID longer than 64 characters fails OVal validation.
     */
    @Length(max = 64)
    @Schema(description = "The save set ID.",
            example = "1234567890")
    private String savesetId;
    /**
     * The field is boxed, so an omitted value stays null and can be told apart from false.
     */
    @Schema(description = "Mount DIFF/INCR backups in \"generation\" mode.",
            example = "true")
    private Boolean genmode;
    @Length(max = 32)
    @Schema(description = "The backup type.",
            example = "DIFF")
    private String backupType;
    @Schema(description = "The mount type.",
            example = "SAVESET")
    private MountType type;

    @Schema(description = "The exchange mount path.",
            example = "/mnt/backup/12345678")
    private String exchangeMountPath;

    @Schema(description = "Include the remote command output into the response, if available.",
            example = "true")
    private Boolean includeCmdOutput;

    @Schema(description = "The name of the RDS to mount the saveset on.",
            example = "rds-name")
    private String rdsName;
    @Schema(description = "The mount path on the RDS to mount the saveset to.",
            example = "/mnt/backup/12345678")
    private String mountPath;
    @Schema(description = "The mount options to append to the mount command. The mount options are free text and passed on as is.",
            example = "-o soft,rsize=1048576,wsize=1048576")
    private String mountOptions;
    @Schema(description = "A list of restore result IDs to remove from the DB when the mount session is cancelled.",
            example = "[\"1234567890\"]")
    @Singular(ignoreNullCollections = true)
    private List<String> restoreResultIds;

    /**
     * The pattern admits only letters, digits, underscore, dot and hyphen, and because it uses *
     * an empty name also matches. For example, proxy-vm_01 passes while "vm 01" fails on the
     * space.
     */
    @Length(max = 255)
    @MatchPattern(pattern = "^[a-zA-Z0-9_\\.-]*$")
    @Schema(description = "The SEP sesam client name of the proxy VM.",
            example = "proxy-vm-client-name")
    private String proxyVmClientName;
    @Schema(description = "The URI of the proxy VM. The URI has the format \"<vcenter>:<data center>/<vm name>\".",
            example = "vcenter:datacenter/proxy-vm-name")
    private String proxyVmUri;
    @Schema(description = "The proxy VM NFS interface to use.",
            example = "management")
    private String proxyVmNfsInterface;

    public static class MountDtoBuilder {
    }
}
