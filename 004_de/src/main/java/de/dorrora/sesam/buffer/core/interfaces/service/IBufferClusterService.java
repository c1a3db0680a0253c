/*
 * Looks up clusters through a cluster filter, as names only, as summaries, or as one summary by
 * name. Every method may throw BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterSummaryObject;

import java.util.List;

public interface IBufferClusterService extends IBufferService {

    List<String> listClusterNames(IBufferClusterServiceFilter filter) throws BufferException;

    List<IBufferClusterSummaryObject> listClusters(IBufferClusterServiceFilter filter) throws BufferException;

    /**
     * Lookup by id needs no filter and returns the full cluster object rather than a summary.
     */
    IBufferClusterObject getCluster(String id) throws BufferException;

    IBufferClusterSummaryObject getClusterByName(IBufferClusterServiceFilter filter, String name) throws BufferException;
}
