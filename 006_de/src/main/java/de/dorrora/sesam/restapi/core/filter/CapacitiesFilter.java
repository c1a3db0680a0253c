/*
 * Declares no criteria of its own, so a capacities filter offers exactly what
 * AbstractAclEnabledFilter provides.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Filter for capacities.")
public class CapacitiesFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = 2159016035965341789L;
}
