/*
 * Holds a refresh flag and two string lists for license info queries. @Jacksonized makes Jackson
 * build instances through the Lombok builder when reading JSON, so JSON fields map onto the
 * builder methods.
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferLicenseInfoServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;
import lombok.extern.jackson.Jacksonized;

/**
 * Filter for the license info service. Lists left empty do not restrict the result.
 */
@Getter
@Setter
@Jacksonized
@Builder(setterPrefix = "with")
public class DefaultBufferLicenseInfoServiceFilter extends AbstractSerializableObject implements IBufferLicenseInfoServiceFilter {

    private static final long serialVersionUID = 7100000014814814692L;

    /**
     * Boxed, so an unset builder leaves null rather than false.
     */
    private Boolean forceRefresh;

    /**
     * Lists, unlike the sets of the other filters, keep duplicates and order; withServer adds one
     * entry and withServers skips a null collection.
     */
    @Singular(ignoreNullCollections = true)
    private List<String> servers;

    @Singular(ignoreNullCollections = true)
    private List<String> types;
}
