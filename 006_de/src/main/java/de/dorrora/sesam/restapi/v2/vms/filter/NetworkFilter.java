/*
 * Holds the criteria for a network query against one remote server, narrowed by name patterns and
 * host system names. Jackson fills it through the Lombok builder's with-prefixed methods, and
 * build() returns the instance with getters only.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.restapi.v2.vms.filter.interfaces.INamePatternFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

/**
 * Network filter.
 */
@Getter
@Builder (builderClassName = "NetworkFilterBuilder", setterPrefix = "with")
@JsonDeserialize (builder=NetworkFilter.NetworkFilterBuilder.class)
@Schema (description="Network filter.")
public class NetworkFilter extends AbstractSerializableObject implements INamePatternFilter
{

    @JsonIgnore
    private static final long serialVersionUID = 1673053824099444824L;

    // Stays null when the JSON leaves it out, because the builder sets no default.
    @Schema (description="The name or ID of the remote server to query.", example="localhost")
    private String server;

    // @Singular adds withNamePattern for single entries and withNamePatterns for collections.
    // build() turns the collected patterns into an unmodifiable list, which is empty rather than
    // null when none were given.
    @Schema (description= "The list of network name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example=".*")
    @Getter
    @Singular
    private List<String> namePatterns;

    // Collected through withHostSystemName or withHostSystemNames, and empty when omitted.
    @Schema (description= "The list of host system names to match.", example="localhost")
    @Singular
    private List<String> hostSystemNames;

}
