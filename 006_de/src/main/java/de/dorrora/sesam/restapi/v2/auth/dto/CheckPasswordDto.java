/*
 * Holds the username and password a client submits for checking, plus an optional language for
 * response messages. Jackson deserializes the JSON body through the builder named in
 * @JsonDeserialize, calling withUsername, withPassword and withLanguage and then build; the class
 * exposes only getters afterwards. The @Schema annotations only shape the OpenAPI document: format
 * "password" marks the password for masking in API UIs, and language, having no required mode, may
 * be null.
 */
package de.dorrora.sesam.restapi.v2.auth.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Data transfer object for password verification
 */
@Builder(builderClassName = "CheckPasswordDtoBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@JsonDeserialize(builder = CheckPasswordDto.CheckPasswordDtoBuilder.class)
@Schema(description = "Data transfer object for password verification")
public class CheckPasswordDto extends AbstractSerializableObject {

    /**
     * Version stamp that Java serialization compares when reading an instance back; changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 426738840544729630L;

    /**
     * The username
     */
    @Schema(description = "Username to check password for", 
            requiredMode = Schema.RequiredMode.REQUIRED, 
            example = "admin", 
            type = "string", 
            format = "string")
    private String username;

    /**
     * The password to verify
     */
    @Schema(description = "Password to verify", 
            requiredMode = Schema.RequiredMode.REQUIRED, 
            example = "password123", 
            type = "string", 
            format = "password")
    private String password;

    /**
     * Language for response messages
     */
    @Schema(description = "Language for response messages", 
            example = "en", 
            type = "string", 
            format = "string")
    private String language;
}
