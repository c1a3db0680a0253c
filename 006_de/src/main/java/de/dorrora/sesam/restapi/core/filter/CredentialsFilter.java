/*
 * Filters credentials by name and type on top of the access-control filter, and can be built
 * either with setters or through a Lombok builder.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The "with" prefix matches Jackson's default builder prefix, so JSON binds through withName and
 * withType. The builder and the all-args constructor cover only the two fields declared here, name
 * then type.
 */
@Builder(setterPrefix = "with")
@NoArgsConstructor
@AllArgsConstructor
@JsonDeserialize(builder = CredentialsFilter.CredentialsFilterBuilder.class)
public class CredentialsFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = 7675984340304504303L;

    @Getter
    @Setter
    @Schema(description = "Credentials name", example = "my_credentials")
    private String name;

    @Getter
    @Setter
    @SesamParameter(shortFields = "t", description = "credentials type")
    @Schema(description = "Credentials type", example = "AWS S3")
    private String type;

}
