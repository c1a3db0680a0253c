/*
 * Names the client to cancel in a filter built on the ACL-enabled filter base. It has no setters
 * and no empty constructor, so it can only be created through the Lombok builder, which Jackson
 * also uses when reading JSON.
 */
package de.dorrora.sesam.restapi.v2.clients.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

import net.sf.oval.constraint.NotNull;

@Builder(setterPrefix = "with")
@Getter
@JsonDeserialize(builder=CancelClientFilter.CancelClientFilterBuilder.class)
@Schema(description = "Filter for cancelling a client.")
public class CancelClientFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 1647480969958939169L;
    
    @Schema(
        description = "The id of the client to cancel.",
        example = "0",
        requiredMode = Schema.RequiredMode.REQUIRED
    )
    @NotNull
    private String clientId;
}
