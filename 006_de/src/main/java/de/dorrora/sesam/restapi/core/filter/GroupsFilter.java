/*
 * Filter for groups that adds a group name and a user name. The two fields are marked differently:
 * only the user name carries FilterIgnore.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for groups.")
public class GroupsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 744302575743358107L;

    /**
     * This field has neither FilterRule nor FilterIgnore, so it keeps the defaults of the filter
     * annotations, unlike userName below.
     */
    @Getter
    @Setter
    @Schema(description = "The name of the group.", example = "Admins")
    private String name;

    /**
     * Not a column of the groups: the groups of this user are looked up.
     */
    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "The name of the user whose groups to match.", example = "admin")
    private String userName;
}
