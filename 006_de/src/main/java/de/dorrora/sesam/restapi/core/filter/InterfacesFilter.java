/*
 * Filter for interfaces that adds a client id and a list of interface names, each mapped to a
 * column by FilterRule. The query mode travels with these criteria but is marked FilterIgnore.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for interfaces.")
public class InterfacesFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 5475270654777870840L;

    @FilterRule(target = "client_id")
    @Getter
    @Setter
    @Schema(description = "The client ID to match.", example = "1234567890")
    private Long clientId;

    /**
     * This is an array, so several interface names can be given. Its target, i_name, differs from
     * the field name.
     */
    @FilterRule(target = "i_name")
    @Getter
    @Setter
    @Schema(description = "The list of interface names to match.", example = "client1-if")
    private String[] names;

    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "The query mode.", example = "BACKUP")
    private QueryMode queryMode;
}
