/*
 * Builds, tears down and rebuilds connections for connectables and names itself with a string id;
 * IBufferConnection.getConnector leads back to a connector of this type.
 */
package de.dorrora.sesam.buffer.core.interfaces.connection;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;

public interface IBufferConnector extends IAdaptable {

    String getId();

    IBufferConnection connect(IBufferConnectable connectable) throws BufferException;

    void disconnect(IBufferConnection connection) throws BufferException;

    void reconnect(IBufferConnection connection) throws BufferException;
}
