/*
 * Declares the filter for loader contents, which adds no criteria of its own and relies fully on
 * AbstractAclEnabledFilter.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Filter for loader contents.")
public class LoaderContentsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = -892723338049442008L;
}
