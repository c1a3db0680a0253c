package de.dorrora.sesam.vadp.core.interfaces;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;

/**
 * A call that runs on a live vSphere connection.
 *
 * @param <T> the result type
 */
@FunctionalInterface
public interface IRemoteCallable<T> {

	T call(IBufferConnection connection) throws Exception;
}
