/*
 * Request body naming the user whose certificates are generated and a file name for the result.
 * Jackson builds it through the Lombok builder, whose setters start with "with". Both fields are
 * also public, so code can read or write them directly as well as through the generated accessors.
 */
package de.dorrora.sesam.restapi.v2.users.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = GenerateUserCertificatesDto.GenerateUserCertificatesDtoBuilder.class)
@Schema(description = "DTO for generating user certificates.")
public class GenerateUserCertificatesDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 6517743522194750397L;

    @Schema(description = "The username for which the certificates should be generated.", example = "admin")
    public String username;
    @SesamParameter(description = "The file name for the generated certificates.")
    public String file;
}
