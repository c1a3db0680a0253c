/*
 * Routes connect, disconnect and reconnect to connectors. connect looks up the connector by the
 * connectable's type, while disconnect and reconnect use the connector stored on the connection
 * itself. A connector must be registered for a type before connect is called with that type;
 * otherwise connect throws a BufferException.
 */
package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one connector per connectable type and hands connections to the connector of their type.
 */
public class DefaultBufferConnectionManager implements IBufferConnectionManager {

	/**
	 * A concurrent map lets registration and lookup run on different threads. A second
	 * registration for the same type replaces the first.
	 */
	private final Map<IBufferConnectable.BufferConnectableType, IBufferConnector> connectors = new ConcurrentHashMap<>();

	@Override
	public void registerConnector(final IBufferConnectable.BufferConnectableType type, final IBufferConnector connector) {
		assert type != null;
		assert connector != null;
		connectors.put(type, connector);
	}

	@Override
	public IBufferConnector getConnector(final IBufferConnectable.BufferConnectableType type) {
		// A null type returns null instead of the NullPointerException that ConcurrentHashMap.get
		// would throw.
		return type != null ? connectors.get(type) : null;
	}

	@Override
	public IBufferConnection connect(final IBufferConnectable connectable) throws BufferException {
		assert connectable != null;
		final IBufferConnector connector = getConnector(connectable.getType());
		if (connector == null) {
			// A missing registration reaches callers as a BufferException, the same type a failed
			// connection attempt raises.
			throw new BufferException("No connector registered for connectable type '" + connectable.getType() + "'.");
		}
		return connector.connect(connectable);
	}

	@Override
	public void disconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		// A connection without a connector is left as it is: nothing is done and no error is
		// raised.
		if (connection.getConnector() != null) {
			connection.getConnector().disconnect(connection);
		}
	}

	@Override
	public void reconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		// Unlike disconnect, a missing connector here is an error, since there is nothing to
		// reconnect with.
		if (connection.getConnector() == null) {
			throw new BufferException("The connection has no connector to reconnect with.");
		}
		connection.getConnector().reconnect(connection);
	}
}
