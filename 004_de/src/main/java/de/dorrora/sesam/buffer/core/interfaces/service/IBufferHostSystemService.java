/*
 * Declares the host system lookups of a buffer connection: names, summaries, or a full object by
 * id, each able to fail with BufferException. The IBufferService callbacks for connection loss and
 * disconnect apply as well.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;

import java.util.List;

public interface IBufferHostSystemService extends IBufferService {

    List<String> listHostSystemNames(IBufferHostSystemServiceFilter filter) throws BufferException;

    List<IBufferHostSystemSummaryObject> listHostSystems(IBufferHostSystemServiceFilter filter) throws BufferException;

    IBufferHostSystemObject getHostSystem(String id) throws BufferException;

    /**
     * Needs a filter besides the name and answers with the summary type; getHostSystem is the
     * lookup that returns the full object.
     */
    IBufferHostSystemSummaryObject getHostSystemByName(IBufferHostSystemServiceFilter filter, String name) throws BufferException;
}
