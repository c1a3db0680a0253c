/*
 * Carries a password change request: the user's name, the current password, the replacement and an
 * optional response language. Jackson deserializes it through the Lombok builder, calling
 * withName, withOldPassword, withNewPassword and withLanguage before build, and the object then
 * offers only getters. Both passwords use the OpenAPI "password" format so generated API UIs mask
 * them; the REQUIRED modes are documentation and are not checked here, so omitted fields arrive as
 * null.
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
 * Data transfer object for setting a new password
 */
@Builder(builderClassName = "SetPasswordDtoBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@Getter
@JsonDeserialize(builder = SetPasswordDto.SetPasswordDtoBuilder.class)
@Schema(description = "Data transfer object for setting a new password")
public class SetPasswordDto extends AbstractSerializableObject {

    /**
     * Version stamp that Java serialization checks when reading an instance back; altering it
     * makes previously serialized instances fail to load.
     */
    private static final long serialVersionUID = 426738840544729630L;

    /**
     * The name of the user
     */
    @Schema(description = "Username of the user to set password for", 
            requiredMode = Schema.RequiredMode.REQUIRED, 
            example = "admin", 
            type = "string", 
            format = "string")
    private String name;

    /**
     * The old password
     */
    @Schema(description = "Current password of the user", 
            requiredMode = Schema.RequiredMode.REQUIRED, 
            example = "oldPassword123", 
            type = "string", 
            format = "password")
    private String oldPassword;

    /**
     * The new password
     */
    @Schema(description = "New password to set", 
            requiredMode = Schema.RequiredMode.REQUIRED, 
            example = "newPassword456", 
            type = "string", 
            format = "password")
    private String newPassword;

    /**
     * Language for response messages
     */
    @Schema(description = "Language for response messages", 
            example = "en", 
            type = "string", 
            format = "string")
    private String language;
}
