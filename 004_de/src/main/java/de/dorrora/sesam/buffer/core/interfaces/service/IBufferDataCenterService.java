/*
 * Declares the data center lookups a buffer connection offers: names only, summary objects, or one
 * full object by id, each able to fail with BufferException. As an IBufferService, every
 * implementation also receives the onConnectionLost and onDisconnect callbacks.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataCenterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;

import java.util.List;

public interface IBufferDataCenterService extends IBufferService {

    List<String> listDataCenterNames(IBufferDataCenterServiceFilter filter) throws BufferException;

    List<IBufferDataCenterSummaryObject> listDataCenters(IBufferDataCenterServiceFilter filter) throws BufferException;

    IBufferDataCenterObject getDataCenter(String id) throws BufferException;

    /**
     * Unlike getDataCenter, this takes a filter along with the name and returns the summary type,
     * not the full object.
     */
    IBufferDataCenterSummaryObject getDataCenterByName(IBufferDataCenterServiceFilter filter, String name) throws BufferException;
}
