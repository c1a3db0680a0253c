/*
 * Answers per Class whether a service is offered and whether it can be cached, and builds a
 * service bound to a given connection, which may throw BufferException.
 */
package de.dorrora.sesam.buffer.core.interfaces;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;

public interface IBufferCapabilities {

    boolean hasService(Class<?> clazz);

    boolean canCacheService(Class<?> clazz);

    <V> V createService(Class<V> clazz, IBufferConnection connection) throws BufferException;
}
