/*
 * Opens, closes and reopens connections, each call able to throw BufferException, matching
 * IBufferConnector's three calls. registerConnector puts a connector under a connectable type and
 * getConnector asks for it by type.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

import de.dorrora.sesam.buffer.core.exception.BufferException;

public interface IBufferConnectionManager {

    IBufferConnection connect(IBufferConnectable connectable) throws BufferException;

    void disconnect(IBufferConnection connection) throws BufferException;

    void reconnect(IBufferConnection connection) throws BufferException;

    IBufferConnector getConnector(IBufferConnectable.BufferConnectableType type);

    void registerConnector(IBufferConnectable.BufferConnectableType type, IBufferConnector connector);
}
