/*
 * Holds five sets of string ids for cluster queries; Lombok generates getters, setters and a
 * builder whose methods begin with "with". The generated constructor is package-private, so other
 * packages create instances through builder().
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferClusterServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the cluster service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferClusterServiceFilter extends AbstractSerializableObject implements IBufferClusterServiceFilter {

    private static final long serialVersionUID = 7100000001234567891L;

    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> clusters;

    @Singular(ignoreNullCollections = true)
    private Set<String> folders;

    @Singular(ignoreNullCollections = true)
    private Set<String> hosts;

    @Singular(ignoreNullCollections = true)
    private Set<String> datastores;
}
