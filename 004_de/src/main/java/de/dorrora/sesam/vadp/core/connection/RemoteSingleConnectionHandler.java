package de.dorrora.sesam.vadp.core.connection;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferConnector;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectable;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionManager;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable.BufferConnectableType;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.buffer.vsphere.connection.VSphereBufferConnector;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.log.Logger;
import de.dorrora.sesam.vadp.core.services.AbstractRemoteService;
import de.dorrora.sesam.vadp.core.services.RemoteCustomAttributesService;
import de.dorrora.sesam.vadp.core.services.RemoteTaggingService;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.HashMap;
import java.util.Map;

import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public final class RemoteSingleConnectionHandler {

	@Getter(onMethod_ = { @Generated })
	private final IBufferConnectionManager							connectionManager;
	@Getter(onMethod_ = { @Generated })
	private final RuntimeState										runtimeState;
	@Getter(onMethod_ = { @Generated })
	@Setter(onMethod_ = { @Generated })
	private IBufferConnectionSettings								connectionSettings;
	private IBufferConnectable										connectable;
	private final Map<Class<?>, AbstractRemoteService>				services				= new HashMap<>();

	/**
	 * CTor
	 */
	public RemoteSingleConnectionHandler(final RuntimeState runtimeState) {
		connectionManager = new DefaultBufferConnectionManager();
		assert connectionManager != null;
		connectionManager.registerConnector(BufferConnectableType.VSPHERE, new VSphereBufferConnector());
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		this.runtimeState = runtimeState;
	}

	public void setConnectorLogger(final BufferConnectableType type, final ContextLogger logger) {
		assert type != null;
		assert logger != null;
		final IBufferConnectionManager cm = getConnectionManager();
		assert cm != null;
		final IBufferConnector connector = cm.getConnector(type);
		if (connector instanceof AbstractBufferConnector abc) {
			abc.setLogger(logger);
		}
	}

	/**
	 * Get remote server
	 * @return String remote server
	 */
	public String getRemoteServer() {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		return runtimeState.getConfiguration().getServer();
	}

	/**
	 * Get the Vsphere connectable
	 * @return IBufferConnectable
	 */
	public IBufferConnectable getConnectable() {
		assert runtimeState != null;
		assert runtimeState.getConfiguration() != null;
		if (connectable == null) {
			final String server = getRemoteServer();
			final String username = runtimeState.getConfiguration().getUsername();
			final String password = runtimeState.getConfiguration().getPassword();
			if (StringUtils.isNotBlank(server) && StringUtils.isNotBlank(username)) {
				connectable = new DefaultBufferConnectable(server, null, username, password, BufferConnectableType.VSPHERE, connectionSettings);
			}
		}
		return connectable;
	}

	/**
	 * Connect to remote server
	 * @param connectable IBufferConnectable
	 * @return IBufferConnection
	 * @throws BufferException
	 */
	public IBufferConnection connect(final IBufferConnectable connectable) throws BufferException {
		assert connectable != null;
		assert connectionManager != null;
		return connectionManager.connect(connectable);
	}

	/**
	 * Reconnect to remote server
	 * @param connection IBufferConnection
	 * @throws BufferException
	 */
	public void reconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		assert connectionManager != null;
		connectionManager.reconnect(connection);
	}

	/**
	 * Disconnect from remote server
	 * @param connection IBufferConnection
	 * @throws BufferException
	 */
	public void disconnect(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		assert connectionManager != null;
		connectionManager.disconnect(connection);
		runtimeState.getObjects().setConnection(null);
	}

	/**
	 * Refresh connection to remote server
	 * @return boolean true if reconnected
	 * @throws ExecutionException
	 */
	public boolean refreshConnection() throws ExecutionException {
		assert runtimeState != null;
		final String server = runtimeState.getConfiguration().getServer();
		if (StringUtils.isBlank(server)) {
			return false;
		}
		boolean reconnected = false;
		IBufferConnection connection = runtimeState.getObjects().getConnection();
		if (connection == null || !connection.isAlive()) {
			int count = 0;
			do {
				assert runtimeState.getLogger() != null;
				runtimeState.getLogger().info("VMware vSphere connection to server '" + server + "' failed. Try to reconnect (" + (count + 1) + "/2).");
				try {
					if (connection != null) {
						reconnect(connection);
					} else if (getConnectable() != null) {
						connection = connect(getConnectable());
						if (connection != null) {
							runtimeState.getObjects().setConnection(connection);
						}
					}
				} catch (final BufferException e) {
				}
				if (connection != null && connection.isAlive()) {
					reconnected = true;
					break;
				} else if (count < 2) {
					try {
						Thread.sleep(10 * count * 1000L);
					} catch (final InterruptedException e) {
					}
				}
			} while (++count < 2);
			if ((connection == null || !connection.isAlive()) && (count == 2)) {
				throw new ExecutionException("Lost connection to VMware vSphere server '" + server + "'. Reconnecting the connection failed. Maximum count of retries reached.",
						true);
			}
		}
		return reconnected;
	}

	@SuppressWarnings("unchecked")
	public <V extends AbstractRemoteService> V getRemoteService(Class<V> clazz) {
		assert clazz != null;
		AbstractRemoteService o = services.get(clazz);
		if (o == null) {
			if (RemoteTaggingService.class.equals(clazz)) {
				o = new RemoteTaggingService(runtimeState);
			} else if (RemoteCustomAttributesService.class.equals(clazz)) {
				o = new RemoteCustomAttributesService(runtimeState);
			}
			if (o != null) {
				services.put(clazz, o);
			}
		}
		return (V) o;
	}

	/**
	 * Close active server connections
	 */
	public void closeAllServerConnections() {
		assert runtimeState != null;
		final IBufferConnection connection = runtimeState.getObjects().getConnection();
		if (connection == null) {
			return;
		}
		if (runtimeState.getLogger() != null) {
			runtimeState.getLogger().info("");
			runtimeState.getLogger().head("Close open connection");
		}
		try {
			disconnect(connection);
		} catch (final BufferException e) {
		}
		if (runtimeState.getLogger() != null) {
			runtimeState.getLogger().tail("");
		}
	}

	public static final class ContextLoggerWrapper extends ContextLogger {

		private final Logger	logger;
		private final boolean	dropMessages;

		/**
		 * CTor
		 * @param logger Logger
		 * @param dropMessages boolean
		 */
		public ContextLoggerWrapper(final Logger logger, boolean dropMessages) {
			super(logger.getClass());
			this.logger = logger;
			this.dropMessages = dropMessages;
		}

		@Override
		public void log(final SepLogLevel level, final String method, final LogGroup grouping, final LogMessage message, final Throwable exception, final Object... params) {
			if (!dropMessages) {
				logger.log(level, message != null ? message.message() : null, exception, params);
			}
		}

	}

}
