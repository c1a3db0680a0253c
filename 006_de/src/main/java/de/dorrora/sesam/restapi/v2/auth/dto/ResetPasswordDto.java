/*
 * Names the user whose password is to be reset, by either user name or ID in one string, with an
 * optional language for response messages. Jackson fills it through the Lombok builder's
 * withUserNameOrId and withLanguage setters and build method, and afterwards only getters exist.
 * The required mode on userNameOrId only documents the OpenAPI contract, so a missing value
 * arrives as null.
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
 * Data transfer object for password reset requests
 */
@Builder(builderClassName = "ResetPasswordDtoBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@JsonDeserialize(builder = ResetPasswordDto.ResetPasswordDtoBuilder.class)
@Schema(description = "Data transfer object for password reset requests")
public class ResetPasswordDto extends AbstractSerializableObject {

    /**
     * Serialization version stamp; changing it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = -8676715367200981605L;

    /**
     * Username or ID of the user to reset password for
     */
    @Schema(description = "Username or ID of the user to reset password for", 
            requiredMode = Schema.RequiredMode.REQUIRED, 
            example = "admin", 
            type = "string", 
            format = "string")
    private String userNameOrId;

    /**
     * Language for response messages
     */
    @Schema(description = "Language for response messages", 
            example = "en", 
            type = "string", 
            format = "string")
    private String language;
}
