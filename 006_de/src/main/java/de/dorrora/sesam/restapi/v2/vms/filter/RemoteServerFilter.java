/*
 * Holds the criteria for listing remote servers: server types, server name patterns, a connection
 * flag and virtual machine name patterns. Jackson deserializes it through the Lombok builder,
 * passing each JSON property to the matching with-prefixed method before build() creates the
 * getter-only object.
 */
package de.dorrora.sesam.restapi.v2.vms.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.restapi.v2.vms.filter.interfaces.INamePatternFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

/**
 * The filter implementation to filter remote servers.
 */
@Getter
@Builder (builderClassName = "RemoteServerFilterBuilder", setterPrefix = "with")
@JsonDeserialize (builder = RemoteServerFilter.RemoteServerFilterBuilder.class)
@Schema (description = "The filter implementation to filter remote servers.")
public class RemoteServerFilter extends AbstractSerializableObject implements INamePatternFilter
{
    /** Class serial id */
    @JsonIgnore
    private static final long serialVersionUID = 2038625701139117023L;

    // Holds enum constants, so each JSON entry must deserialize to a VmServerType value. @Singular
    // accepts them one at a time through withServerType, and the list is empty when none are
    // given.
    @Schema (description = "The list of remote server types to match. If multiple server types are specified, at least one of the given server types has to match (OR expression).", example = "Microsoft Azure")
    @Singular
    private List<VmServerType> serverTypes;

    // Collected through withNamePattern or withNamePatterns. build() always turns them into an
    // unmodifiable list, which is empty when the JSON has no patterns.
    @Schema (description = "The list of remote server name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression).", example = ".*azure.*")
    @Getter
    @Singular
    private List<String> namePatterns;

    // This is a boxed Boolean, so an omitted value stays null and can be told apart from an
    // explicit false.
    @Schema (description = "Flag to specify if or if not only actively connected remote server shall be included in the result set.", example = "true")
    private Boolean connectedOnly;

    // Built through withVmNamePattern or withVmNamePatterns, and empty rather than null when
    // omitted.
    @Schema (description = "The list of virtual machine name regular expression patterns to match. If multiple name patterns are specified, at least one of the given name pattern has to match (OR expression).", example = ".*vm.*")
    @Singular
    private List<String> vmNamePatterns;

}
