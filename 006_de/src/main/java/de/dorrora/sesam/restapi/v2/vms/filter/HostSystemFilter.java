/*
 * Holds the criteria for a host system query against one remote server. Jackson deserializes it
 * through the Lombok builder, whose with-prefixed methods take each JSON property before build()
 * creates the getter-only instance.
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
 * Host system filter.
 */
@Getter
@Builder (builderClassName = "HostSystemFilterBuilder", setterPrefix = "with")
@JsonDeserialize (builder = HostSystemFilter.HostSystemFilterBuilder.class)
@Schema (description = "Host system filter.")
public class HostSystemFilter extends AbstractSerializableObject implements INamePatternFilter
{

    @JsonIgnore
    private static final long serialVersionUID = 4318774812818194365L;

    // Unlike the two lists, this stays null when the JSON has no server value.
    @Schema (description = "The name or ID of the remote server to query.", example = "localhost")
    private String server;

    // @Singular builds this list from withNamePattern calls or a withNamePatterns collection.
    // After build() it is never null: it is unmodifiable, and empty when no pattern was supplied.
    @Schema (description = "The list of host system name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example = ".*")
    @Getter
    @Singular
    private List<String> namePatterns;

    // Filled through withDatacenterName or withDatacenterNames. When the JSON omits it, it becomes
    // an empty unmodifiable list.
    @Schema (description = "The list of data center names to match.", example = ".*")
    @Singular
    private List<String> datacenterNames;

}
