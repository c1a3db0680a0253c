/*
 * Filters stored defaults by user name and key, each with a FilterRule, on top of the
 * access-control filter.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Schema(description = "Filter for defaults.")
public class DefaultsFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = 3569144300161127864L;

    @Getter
    @Setter
    @FilterRule(target = "user_name")
    @Schema(description = "The name of the user.", example = "User1")
    private String userName;

    /**
     * The target string itself contains double quotes, written as escaped quotes in Java, unlike
     * the bare user_name target above.
     */
    @Getter
    @Setter
    @FilterRule(target = "\"key\"")
    @Schema(description = "The key of the default.", example = "Default1")
    private String key;

}
