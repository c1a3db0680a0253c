/*
 * Holds the criteria for selecting users: a unique name, a list of origins and a group id. It
 * extends AbstractAclEnabledFilter, and Lombok generates the getters and setters.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for users.")
@Getter
@Setter
public class UsersFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = 3741906557497266072L;

    @Schema(description = "The unique name.", example = "User1")
    private String            name;

    /**
     * Origin is a list, so several origins can be given at once; allowableValues only documents
     * the choices in the API schema and is not checked here.
     */
    @Schema(description = "The list of user origins to match.", example = "INTERNAL", allowableValues = {"SYSTEM", "INTERNAL", "POLICY", "LDAP", "AD", "USER"})
    private List<String>      origin;

    @FilterIgnore
    @Schema(description = "The id of the group.", example = "3")
    private Long              group;
}
