/*
 * Reads, sets and resets changed block tracking for the virtual machine a filter names; each call
 * may throw BufferException, and reset also takes a Boolean soft flag.
 */
package de.dorrora.sesam.buffer.core.interfaces.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferChangedBlockTrackingServiceFilter;

public interface IBufferChangedBlockTrackingService extends IBufferService {

    Boolean getChangedBlockTracking(IBufferChangedBlockTrackingServiceFilter filter) throws BufferException;

    void setChangedBlockTracking(IBufferChangedBlockTrackingServiceFilter filter, Boolean value) throws BufferException;

    void resetChangedBlockTracking(IBufferChangedBlockTrackingServiceFilter filter, Boolean soft) throws BufferException;
}
