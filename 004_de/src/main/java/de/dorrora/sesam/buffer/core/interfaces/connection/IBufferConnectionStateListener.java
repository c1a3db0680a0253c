/*
 * Callback receiving both the previous and the new connection state.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

public interface IBufferConnectionStateListener {

    void onConnectionStateChanged(IBufferConnectionState.State oldState, IBufferConnectionState.State newState);
}
