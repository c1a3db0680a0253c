/*
 * Holds seven sets of string ids for virtual app queries, parents included; Lombok adds getters,
 * setters and a builder whose methods begin with "with", and other packages create instances
 * through builder().
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the virtual app service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferVirtualAppServiceFilter extends AbstractSerializableObject implements IBufferVirtualAppServiceFilter {

    private static final long serialVersionUID = 7100000009876543128L;

    /**
     * The builder adds ids with withDataCenter or withDataCenters, the latter skipping a null
     * collection; the built set is unmodifiable until a setter swaps it.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> clusters;

    @Singular(ignoreNullCollections = true)
    private Set<String> folders;

    @Singular(ignoreNullCollections = true)
    private Set<String> hosts;

    @Singular(ignoreNullCollections = true)
    private Set<String> parentResourcePools;

    @Singular(ignoreNullCollections = true)
    private Set<String> parentVirtualApps;

    /**
     * Separate from parentVirtualApps: withVirtualApp fills this set, withParentVirtualApp the
     * other.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> virtualApps;
}
