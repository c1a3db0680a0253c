/*
 * Network filter with string sets for data centers, folders, hosts and networks.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

import java.util.Set;

public interface IBufferNetworkServiceFilter extends IBufferServiceFilter {

    Set<String> getDataCenters();

    Set<String> getFolders();

    Set<String> getHosts();

    Set<String> getNetworks();
}
