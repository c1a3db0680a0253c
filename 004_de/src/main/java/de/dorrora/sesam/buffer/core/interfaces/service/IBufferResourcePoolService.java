/*
 * Declares the resource pool lookups of a buffer connection: names, summaries, or one full pool by
 * id, each able to fail with BufferException. Implementations also receive the IBufferService
 * callbacks on connection loss and disconnect.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;

import java.util.List;

public interface IBufferResourcePoolService extends IBufferService {

    List<String> listResourcePoolNames(IBufferResourcePoolServiceFilter filter) throws BufferException;

    List<IBufferResourcePoolSummaryObject> listResourcePools(IBufferResourcePoolServiceFilter filter) throws BufferException;

    IBufferResourcePoolObject getResourcePool(String id) throws BufferException;

    /**
     * Combines a filter with the name and returns the summary type, whereas getResourcePool
     * returns the full object.
     */
    IBufferResourcePoolSummaryObject getResourcePoolByName(IBufferResourcePoolServiceFilter filter, String name) throws BufferException;
}
