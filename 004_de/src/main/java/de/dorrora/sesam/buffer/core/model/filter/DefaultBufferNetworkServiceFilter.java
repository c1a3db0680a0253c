/*
 * Holds four sets of string ids for network queries; Lombok adds getters, setters and a builder
 * whose methods begin with "with", and other packages create instances through builder().
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the network service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferNetworkServiceFilter extends AbstractSerializableObject implements IBufferNetworkServiceFilter {

    private static final long serialVersionUID = 7100000007407407346L;

    /**
     * Fill it with withDataCenter for one id or withDataCenters for many, where null is skipped;
     * the built set is unmodifiable, but the setter can replace it.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> folders;

    @Singular(ignoreNullCollections = true)
    private Set<String> hosts;

    @Singular(ignoreNullCollections = true)
    private Set<String> networks;
}
