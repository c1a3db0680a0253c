/*
 * Describes a buffer with settings and a state, driven through initialize, refresh and shutdown,
 * plus two state waits bounded by a Long timeout.
 */
package de.dorrora.sesam.buffer.core.interfaces;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.List;

public interface IBuffer extends IAdaptable {

    IBufferSettings getSettings();

    IBufferState getState();

    void initialize();

    void refresh();

    void shutdown();

    Boolean waitForState(IBufferState.State state, Long timeout);

    Boolean waitForStatesNotIn(List<IBufferState.State> states, Long timeout);
}
