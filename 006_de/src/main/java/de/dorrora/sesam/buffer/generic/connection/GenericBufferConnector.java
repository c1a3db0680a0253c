/*
 * Connector for generic servers that keeps only a connection state and opens no session. connect
 * creates a GenericBufferConnection and marks it connected; disconnect, holding the connection
 * lock, lets the connection's service factory disconnect if it has one and marks it disconnected;
 * reconnect marks it connected again. Every state change goes through setConnected, which acts
 * only on DefaultBufferConnectionState.
 */
package de.dorrora.sesam.buffer.generic.connection;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferConnector;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionState;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState.State;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;

/**
 * Connects generic servers. There is no session to open: the connection is browsed through the
 * external browser, so connecting marks the connection as connected.
 */
public class GenericBufferConnector extends AbstractBufferConnector {

	public GenericBufferConnector() {
		super();
		setSettings(new DefaultBufferConnectionSettings());
	}

	@Override
	public String getId() {
		// The id is the fully qualified class name,
		// "de.dorrora.sesam.buffer.generic.connection.GenericBufferConnector".
		return getClass().getCanonicalName();
	}

	@Override
	public IBufferConnection connect(final IBufferConnectable connectable) throws BufferException {
		assert connectable != null;
		final String method = "connect";
		getLogger().info(method, "Connecting to generic server ''{0}''.", connectable.getServerName());
		final GenericBufferConnection connection = new GenericBufferConnection(connectable, this);
		// No remote call is made; the connection counts as connected as soon as its state is set.
		setConnected(connection, true);
		return connection;
	}

	@Override
	public void disconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		final String method = "disconnect";
		try {
			// The finally block releases the lock even when the service factory's disconnect
			// throws.
			aquireLock(connection);
			getLogger().info(method, "Disconnecting from generic server ''{0}''.", connection.getConnectable().getServerName());
			final IBufferServiceFactory sf = connection.getAdapter(IBufferServiceFactory.class);
			// A connection without a service factory adapter only has its state changed.
			if (sf != null) {
				sf.disconnect();
			}
			setConnected(connection, false);
		} finally {
			releaseLock(connection);
		}
	}

	@Override
	public void reconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		// Only the state changes; the same connection object is kept.
		setConnected(connection, true);
	}

	private static void setConnected(final IBufferConnection connection, final boolean connected) {
		// Any other state implementation is left untouched, so connect, disconnect and reconnect
		// then change nothing; the lost time is reset to 0 on both connect and disconnect.
		if (connection.getState() instanceof DefaultBufferConnectionState) {
			((DefaultBufferConnectionState) connection.getState()).setState(connected ? State.CONNECTED : State.DISCONNECTED);
			((DefaultBufferConnectionState) connection.getState()).setConnectionLostTime(0);
		}
	}
}
