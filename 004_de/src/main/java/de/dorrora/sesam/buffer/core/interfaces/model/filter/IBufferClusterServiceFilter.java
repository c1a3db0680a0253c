/*
 * Cluster filter whose five string sets name the data centers, clusters, folders, hosts and
 * datastores to select by.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.filter;

import java.util.Set;

public interface IBufferClusterServiceFilter extends IBufferServiceFilter {

    Set<String> getDataCenters();

    Set<String> getClusters();

    Set<String> getFolders();

    Set<String> getHosts();

    Set<String> getDatastores();
}
