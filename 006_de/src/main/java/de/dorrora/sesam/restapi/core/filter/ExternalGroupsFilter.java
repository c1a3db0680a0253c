/*
 * Filter for external groups that adds one criterion, the external id of the group, on top of what
 * AbstractAclEnabledFilter provides.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for external groups.")
public class ExternalGroupsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = -5182513832886728665L;

    /**
     * The FilterRule points this field at the external_id target, whose name differs from the
     * field name.
     */
    @FilterRule(target = "external_id")
    @Getter
    @Setter
    @Schema(description = "The external ID of the group.", example = "CN=Admins,DC=example,DC=com")
    private String externalId;
}
