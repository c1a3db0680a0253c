/*
 * Reports the outcome of a backup start request, echoing the request DTO together with the created
 * event id, a success flag, error details and a saveset id. Instances are read-only through
 * getters, and Jackson and outside callers create them through the builder.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.rest.utils.RestError;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * With no setters and no no-args constructor, the builder is the only route Jackson has to
 * populate this class, again relying on the default "with" prefix.
 */
@Builder(builderClassName = "StartBackupResultDtoBuilder", builderMethodName = "builder", setterPrefix = "with")
@JsonDeserialize(builder = StartBackupResultDto.StartBackupResultDtoBuilder.class)
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Getter
@Schema(description = "Data transfer object containing the result of a backup start operation")
public class StartBackupResultDto extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = 6848403187103151848L;

    /**
     * The StartBackupDto exactly as passed in, letting a client match the result to its request.
     */
    @Schema(description = "The input DTO that was used to start the backup", type = "object", format = "object")
    private StartBackupDto inputDto;

    @Schema(description = "ID of the created backup event", example = "12345", type = "integer", format = "int64")
    private Long eventId;

    /**
     * A nullable Boolean, so a result built without it reports null rather than false; the error
     * field holds the RestError details.
     */
    @Schema(description = "Flag indicating if the backup was started successfully", example = "true", type = "boolean", format = "boolean")
    private Boolean success;

    @Schema(description = "Error details if the backup failed to start", type = "object", format = "object")
    private RestError error;

    @Schema(description = "ID of the created saveset", example = "saveset123", type = "string", format = "string")
    private String savesetId;
}
