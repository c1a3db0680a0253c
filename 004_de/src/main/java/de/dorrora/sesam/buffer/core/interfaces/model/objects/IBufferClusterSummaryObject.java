/*
 * Cluster summary with the same members as the full cluster object: name, typed parent id, data
 * center, datastore, network and host sets, and resource pool.
 */
package de.dorrora.sesam.buffer.core.interfaces.model.objects;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;

import java.util.Set;

public interface IBufferClusterSummaryObject extends IBufferObject {

    String getName();

    IBufferObjectId getParent();

    String getDatacenter();

    Set<String> getDatastores();

    Set<String> getNetworks();

    Set<String> getHostSystems();

    String getResourcePool();
}
