/*
 * Holds four sets of string ids for data store queries; Lombok adds getters, setters and a builder
 * with "with" methods, and other packages create instances through builder().
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the data store service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferDataStoreServiceFilter extends AbstractSerializableObject implements IBufferDataStoreServiceFilter {

    private static final long serialVersionUID = 7100000003703703673L;

    /**
     * The builder adds ids one at a time with withDataCenter or in bulk with withDataCenters,
     * where a null collection is skipped; the built set cannot be modified, but setDataCenters may
     * swap it.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> folders;

    @Singular(ignoreNullCollections = true)
    private Set<String> hosts;

    @Singular(ignoreNullCollections = true)
    private Set<String> datastores;
}
