/*
 * A link to one connectable, tied to the connector that made it, with a state, capabilities and a
 * Lock. Keep-alive start and stop, isAlive and onConnectionLost cover the link's health.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;

import java.util.concurrent.locks.Lock;

public interface IBufferConnection extends IAdaptable {

    IBufferConnectable getConnectable();

    IBufferConnector getConnector();

    IBufferConnectionState getState();

    IBufferCapabilities getCapabilities();

    Lock getLock();

    void onConnectionLost();

    boolean isAlive();

    void startKeepAliveTimer();

    void stopKeepAliveTimer();
}
