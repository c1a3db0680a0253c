/*
 * Holds one service of type V with its own state; initialize sets it up, refresh renews it, and
 * waitForState waits with a Long timeout.
 */
package de.dorrora.sesam.buffer.core.interfaces.cache;

import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;

public interface IBufferServiceCache<V extends IBufferService> {

    V getService();

    IBufferState getState();

    void initialize();

    void refresh();

    Boolean waitForState(IBufferState.State state, Long timeout);
}
