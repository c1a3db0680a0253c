/*
 * Reports a connection's state from three values and lets listeners subscribe to and unsubscribe
 * from its changes.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

public interface IBufferConnectionState {

    enum State {
        DISCONNECTED, CONNECTED, CONNECTION_LOST
    }

    State getState();

    void addListener(IBufferConnectionStateListener listener);

    void removeListener(IBufferConnectionStateListener listener);
}
