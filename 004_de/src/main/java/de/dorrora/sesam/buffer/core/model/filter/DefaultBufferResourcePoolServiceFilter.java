/*
 * Holds six sets of string ids for resource pool queries, parents included; Lombok adds getters,
 * setters and a builder whose methods begin with "with", and other packages create instances
 * through builder().
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the resource pool service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferResourcePoolServiceFilter extends AbstractSerializableObject implements IBufferResourcePoolServiceFilter {

    private static final long serialVersionUID = 7100000008641975237L;

    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> clusters;

    @Singular(ignoreNullCollections = true)
    private Set<String> hosts;

    /**
     * Parent pools and parent virtual apps are separate sets from resourcePools, each with its own
     * builder adders, such as withParentResourcePool and withResourcePool.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> parentResourcePools;

    /**
     * A null collection handed to withParentVirtualApps is ignored rather than clearing the set;
     * clearParentVirtualApps empties it.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> parentVirtualApps;

    @Singular(ignoreNullCollections = true)
    private Set<String> resourcePools;
}
