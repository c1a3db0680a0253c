/*
 * Declares the virtual app lookups of a buffer connection: names, summaries, or a full object by
 * id, each able to fail with BufferException. Implementations also receive the IBufferService
 * connection callbacks.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;

import java.util.List;

public interface IBufferVirtualAppService extends IBufferService {

    List<String> listVirtualAppNames(IBufferVirtualAppServiceFilter filter) throws BufferException;

    List<IBufferVirtualAppSummaryObject> listVirtualApps(IBufferVirtualAppServiceFilter filter) throws BufferException;

    IBufferVirtualAppObject getVirtualApp(String id) throws BufferException;

    /**
     * Takes a filter as well as the name and returns the summary type; getVirtualApp gives the
     * full object.
     */
    IBufferVirtualAppSummaryObject getVirtualAppByName(IBufferVirtualAppServiceFilter filter, String name) throws BufferException;
}
