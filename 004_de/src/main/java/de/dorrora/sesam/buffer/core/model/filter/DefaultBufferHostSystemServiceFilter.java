/*
 * Holds four sets of string ids for host system queries; Lombok adds getters, setters and a
 * builder whose methods begin with "with", and other packages create instances through builder().
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the host system service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferHostSystemServiceFilter extends AbstractSerializableObject implements IBufferHostSystemServiceFilter {

    private static final long serialVersionUID = 7100000006172839455L;

    /**
     * Each set gets a singular adder such as withDataCenter, a bulk adder that skips null, and a
     * clear method; build turns the collected ids into an unmodifiable set.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> clusters;

    @Singular(ignoreNullCollections = true)
    private Set<String> folders;

    @Singular(ignoreNullCollections = true)
    private Set<String> hosts;
}
