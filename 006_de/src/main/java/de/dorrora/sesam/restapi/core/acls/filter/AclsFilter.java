/*
 * Describes the query for listing ACLs: an object name, one or more origins and a flag about
 * default ACLs. Lombok generates the getters, setters and no-arg constructor, and the ACL-related
 * part comes from the base filter.
 */
package de.dorrora.sesam.restapi.core.acls.filter;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Schema(description = "Filter for ACLs")
@Getter
@Setter
@NoArgsConstructor
public class AclsFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = 3569144300161127864L;

    @Schema(description = "The name of the object to filter for", example = "test", requiredMode = Schema.RequiredMode.REQUIRED)
    @FilterRule(target = "object")
    private String object;

    @Schema(description = "The origin of the ACLs to filter for", example = "user")
    @FilterRule(target = "origin")
    private String[] origin;

    /**
     * Marked FilterIgnore rather than given a FilterRule target like object and origin. As a
     * Boolean it stays null when the request leaves it out.
     */
    @Schema(description = "Flag to indicate whether default ACLs should be excluded.", example = "true")
    @FilterIgnore
    private Boolean excludeDefaultAcls;

    /**
     * Hand-written varargs setter, so Lombok generates no setOrigin of its own. Callers may pass
     * single strings or an array, and a call with no arguments stores an empty array, not null.
     */
    public final void setOrigin(final String... origin) {
        this.origin = origin;
    }

}
