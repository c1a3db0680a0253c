/*
 * Resource-pool filter with six string sets: data centers, clusters, hosts, parent pools, parent
 * virtual apps and resource pools.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

import java.util.Set;

public interface IBufferResourcePoolServiceFilter extends IBufferServiceFilter {

    Set<String> getDataCenters();

    Set<String> getClusters();

    Set<String> getHosts();

    Set<String> getParentResourcePools();

    Set<String> getParentVirtualApps();

    Set<String> getResourcePools();
}
