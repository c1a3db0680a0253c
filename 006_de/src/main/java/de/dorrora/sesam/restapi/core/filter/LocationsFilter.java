/*
 * Filter for locations whose two own fields are both marked FilterIgnore: a flag for the virtual
 * root locations and the location types to leave out.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for locations.")
public class LocationsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 7674918311415852851L;

    /**
     * A Boolean, so it can be null as well as true or false.
     */
    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "Include the virtual root locations.", example = "true")
    private Boolean includeVirtualRoots;

    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "The list of location types to leave out.", example = "VIRTUAL")
    private LocationType[] excludeLocationTypes;
}
