package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implementation for connection handling tasks.
 */
public abstract class AbstractBufferConnectionHandler {

	/**
	 * Keyed by server name. The map is not synchronized, so concurrent use needs outside
	 * coordination.
	 */
	private final Map<String, IBufferConnection> remoteConnections = new HashMap<>();
	@Getter
	private final IBufferConnectionManager connectionManager = new DefaultBufferConnectionManager();

	/**
	 * Instantiates a new connection handler.
	 */
	public AbstractBufferConnectionHandler() {
		assert connectionManager != null;
	}

	/**
	 * Sets the logger to be used by the requested connector instance.
	 *
	 * @param type
	 *            the type
	 * @param logger
	 *            the logger
	 */
	public void setConnectorLogger(final IBufferConnectable.BufferConnectableType type, final ContextLogger logger) {
		assert type != null;
		assert logger != null;
		final IBufferConnectionManager cm = getConnectionManager();
		assert cm != null;
		final IBufferConnector connector = cm.getConnector(type);
		// Only connectors derived from AbstractBufferConnector take the logger; any other
		// connector, or none, is left unchanged.
		if (connector instanceof AbstractBufferConnector) {
			((AbstractBufferConnector) connector).setLogger(logger);
		}
	}

	/**
	 * Returns the requested connection.
	 *
	 * @param serverName
	 *            The unique name of the server to retrieve the connection for. Should consists of
	 *            host and port, e.g. localhost:11003
	 * @return The requested connection; null if no such connection can be found
	 */
	public IBufferConnection getConnection(final String serverName) {
		assert remoteConnections != null;
		// Blank names return null without consulting the map.
		return StringUtils.isNotBlank(serverName) ? remoteConnections.get(serverName) : null;
	}

	/**
	 * Sets (adds, updates, removes) the requested connection.
	 *
	 * @param serverName
	 *            The unique name of the server to provide the connection for. Should consists of
	 *            host and port, e.g. localhost:11003
	 * @param connection
	 *            The connection to provide; null to remove the connection
	 */
	public void setConnection(final String serverName, final IBufferConnection connection) {
		assert remoteConnections != null;
		// Blank names are ignored, so neither an add nor a removal happens.
		if (StringUtils.isNotBlank(serverName)) {
			if (connection != null) {
				remoteConnections.put(serverName, connection);
			} else {
				remoteConnections.remove(serverName);
			}
		}
	}

	/**
	 * Returns the current number of cached connections.
	 *
	 * @return The number of cached connections
	 */
	public int getConnectionCount() {
		assert remoteConnections != null;
		return remoteConnections.size();
	}

	/**
	 * Connects to a remote component identified by the provided
	 * {@link IBufferConnectable connectable} object.
	 *
	 * @param connectable
	 *            The connectable to connect to
	 * @return The connection to the connectable; null in case the connection can not be established
	 * @throws BufferException
	 *             if a buffer error occurs
	 */
	public IBufferConnection connect(final IBufferConnectable connectable) throws BufferException {
		assert connectable != null;
		assert connectionManager != null;
		return connectionManager.connect(connectable);
	}

	/**
	 * Re-connects to the server provided by the specified connection.
	 *
	 * @param connection
	 *            The broken connection that should be reestablished
	 * @throws BufferException
	 *             if a buffer error occurs
	 */
	public void reconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		assert connectionManager != null;
		connectionManager.reconnect(connection);
	}

	/**
	 * Disconnects from a connection's remote component.
	 *
	 * @param connection
	 *            The connection that should be terminated and closed
	 * @throws BufferException
	 *             if a buffer error occurs
	 */
	public void disconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		assert connectionManager != null;
		connectionManager.disconnect(connection);
	}

	/**
	 * Disconnects all known connections.
	 */
	public void disconnectAll() {
		assert remoteConnections != null;
		final String method = "disconnectAll";
		// Copy and clear before disconnecting, so the loop is unaffected by map changes and the
		// cache is empty even when a disconnect fails.
		final IBufferConnection[] connections = remoteConnections.values().toArray(new IBufferConnection[0]);
		remoteConnections.clear();
		if (ArrayUtils.isNotEmpty(connections)) {
			for (final IBufferConnection connection : connections) {
				try {
					// Failures are swallowed so one broken connection does not stop the remaining
					// ones.
					disconnect(connection);
				} catch (final BufferException e) {
					// Intentionally left empty.
				}
				if (connection.getConnector() instanceof IContextLoggerProvider) {
					final ContextLogger logger = ((IContextLoggerProvider) connection.getConnector()).getLogger();
					if (logger != null) {
						logger.info(method, "");
					}
				}
			}
		}
	}
}
