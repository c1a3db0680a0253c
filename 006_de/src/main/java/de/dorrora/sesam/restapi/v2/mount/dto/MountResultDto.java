/*
 * Carries the reply of every MountService call, with each call filling only the fields it needs.
 * Like MountDto, it is built through a Lombok builder that Jackson also uses for JSON input. It
 * also gets setters, so code can change a result after building it.
 */
package de.dorrora.sesam.restapi.v2.mount.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.core.mount.model.MountState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

import net.sf.oval.constraint.Length;

@JsonDeserialize(builder = MountResultDto.MountResultDtoBuilder.class)
@Schema(description = "The mount service result DTO.")
@Getter
@Setter
@Builder(builderClassName = "MountResultDtoBuilder", setterPrefix = "with")
public final class MountResultDto extends AbstractSerializableObject {
    private static final long serialVersionUID = 7394041684855112079L;
    /**
     * AccessLevel.NONE suppresses only this setter, so the session ID stays whatever the builder
     * was given.
     */
    @Schema(description = "The mount session ID.",
            example = "213456432")
    @Setter(AccessLevel.NONE)
    private String sessionId;
    @Length(max = 64)
    @Schema(description = "The restore result ID.",
            example = "1234567890")
    private String restoreId;
    @Length(max = 128)
    @Schema(description = "The restore task name.",
            example = "R-SDFfd3243329045823")
    private String restoreTaskName;

    @Schema(description = "The proxy VM ESX server name (attach only).",
            example = "esx-01.example.com")
    private String proxyVmEsxServer;

    @Schema(description = "The mount session state.",
            example = "MOUNTED")
    private MountState state;
    /**
     * Unlike the other fields, this one is public, so it can be read and written directly as well
     * as through its Lombok getter and setter.
     */
    @Schema(description = "Flag to indicate that a remote command is currently running.",
            example = "true")
    public Boolean remoteCommandRunning;
    @Schema(description = "The exit code of the last executed remote command.",
            example = "0")
    private Integer lastExitCode;
    @Schema(description = "The output of the remote command.",
            example = "output")
    private List<String> output;
    /**
     * Without ignoreNullCollections, passing a null collection to withMountPoints throws a
     * NullPointerException. A list that is never set builds as empty.
     */
    @Schema(description = "The list of discovered mount points.",
            example = "[\"/mnt/backup/12345678\"]")
    @Singular
    private List<String> mountPoints;
    @Schema(description = "Any additional information message provided by the kernel when the mount is executed.",
            example = "mounting /mnt/backup/12345678")
    private String mountInfo;

    public static class MountResultDtoBuilder {
    }
}
