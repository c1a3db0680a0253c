/*
 * Carries one on/off flag for user access control in a request body. Jackson builds it through the
 * Lombok builder, whose with-prefixed setters and build method follow Jackson's default builder
 * naming, and no setters exist afterwards.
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
 * Data transfer object for activation of user access control (authentication).
 */
@Builder(builderClassName = "ActivateUACDtoBuilder", builderMethodName = "builder", buildMethodName = "build", setterPrefix = "with")
@NoArgsConstructor()
@AllArgsConstructor()
@Getter
@JsonDeserialize(builder = ActivateUACDto.ActivateUACDtoBuilder.class)
@Schema(description = "Data transfer object for activation of user access control (authentication).")
public class ActivateUACDto extends AbstractSerializableObject {
    private static final long serialVersionUID = 426738840544729630L;

    /**
     * Boxed Boolean, so it is null when the JSON omits it; REQUIRED only documents the OpenAPI
     * contract and checks nothing.
     */
    @Schema(description = "Indicates if the user access control (authentication) should be activated (true) or deactivated (false).", requiredMode = Schema.RequiredMode.REQUIRED, example = "true", type = "boolean", format = "boolean")
    private Boolean enableUAC;
}
