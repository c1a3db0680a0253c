/*
 * Holds the criteria for a folder query against one remote server. Jackson creates it through the
 * Lombok builder: each JSON property goes to the matching with-prefixed builder method, and
 * build() makes the instance, which has getters but no setters.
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
 * Folder filter.
 */
@Getter
@Builder(builderClassName = "FolderFilterBuilder", setterPrefix = "with")
@JsonDeserialize (builder = FolderFilter.FolderFilterBuilder.class)
@Schema (description = "Folder filter.")
public class FolderFilter extends AbstractSerializableObject implements INamePatternFilter {

    @JsonIgnore
    private static final long serialVersionUID = 1673053824099444824L;

    // Stays null when the JSON leaves it out, because the builder gives plain fields no default.
    @Schema (description = "The name or ID of the remote server to query.", example = "localhost")
    private String server;

    // @Singular gives the builder withNamePattern for one entry, withNamePatterns for a
    // collection, and clearNamePatterns. build() always returns a non-null unmodifiable list,
    // which is empty when nothing was added.
    @Schema (description= "The list of folder name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression)", example=".*")
    @Getter
    @Singular
    private List<String> namePatterns;

    // Built the same way through withDatacenterName and withDatacenterNames, so it is empty rather
    // than null when omitted.
    @Schema (description= "The list of data center names to match.", example=".*")
    @Singular
    private List<String> datacenterNames;
}
