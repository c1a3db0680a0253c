/*
 * Host filter with string sets for data centers, clusters, folders and hosts.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

import java.util.Set;

public interface IBufferHostSystemServiceFilter extends IBufferServiceFilter {

    Set<String> getDataCenters();

    Set<String> getClusters();

    Set<String> getFolders();

    Set<String> getHosts();
}
