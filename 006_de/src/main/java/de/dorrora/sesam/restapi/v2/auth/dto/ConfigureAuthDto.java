/*
 * Bundles the flag that turns user access control on or off with the user name and plain-text
 * password used for that change. It has no no-argument constructor, so instances come only from
 * the all-args constructor or the builder, which Jackson also uses via @JsonDeserialize with its
 * with-prefixed setters and build method.
 */
package de.dorrora.sesam.restapi.v2.auth.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * Data transfer object for configuration of user access control (authentication).
 */
@Builder(builderClassName = "ConfigureAuthDtoBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with")
@AllArgsConstructor
@Getter
@JsonDeserialize(builder = ConfigureAuthDto.ConfigureAuthDtoBuilder.class)
@Schema(description = "Data transfer object for configuration of user access control (authentication).")
public class ConfigureAuthDto extends AbstractSerializableObject {
    private static final long serialVersionUID = 426738840544729630L;

    /**
     * Boxed Boolean, so it is null when the JSON omits it; REQUIRED here is documentation only.
     */
    @Schema(description = "Indicates if the user access control (authentication) should be activated (true) or deactivated (false).", requiredMode = Schema.RequiredMode.REQUIRED, example = "true", type = "boolean", format = "boolean")
    private Boolean enableUAC;

    @Schema(description = "The name of the user to use for the configuration of the authentication.", requiredMode = Schema.RequiredMode.REQUIRED, example = "jdoe", type = "string", format = "string")
    private String userName;

    /**
     * Kept as the raw text received; nothing in this class hashes or checks it.
     */
    @Schema(description = "The plain text password of the user given by the 'userName' property.", requiredMode = Schema.RequiredMode.REQUIRED, example = "abcdef123", type = "string", format = "string")
    private String password;
}
