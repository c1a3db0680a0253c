package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation for {@link IBufferCallable}'s basic behaviour.
 *
 *
 * @param <V>
 *            type to return
 */
@Getter
public abstract class AbstractBufferCallable<V> implements IBufferCallable<V> {

	private final String name;
	private final String serverName;
	private final boolean executeWithRetry;
	private final IBufferConnectionSettings settings;

	/**
	 * Instantiates a new abstract callable.
	 *
	 * @param name
	 *            the callable's name
	 * @param connection
	 *            the server connection
	 */
	public AbstractBufferCallable(final String name, final IBufferConnection connection) {
		// Retry is requested by default, but the connector still runs the call only once unless it
		// resolves both a positive retry count and a positive sleep time.
		this(name, true, connection);
	}

	/**
	 * Instantiates a new abstract callable.
	 *
	 * @param name
	 *            the callable's name
	 * @param executeWithRetry
	 *            execute with retry?
	 * @param connection
	 *            the server connection
	 */
	public AbstractBufferCallable(final String name, final boolean executeWithRetry, final IBufferConnection connection) {
		assert StringUtils.isNotBlank(name);
		this.name = name;
		assert connection != null;
		assert connection.getConnectable() != null;
		assert StringUtils.isNotBlank(connection.getConnectable().getServerName());
		// Server name and settings are copied once here, so later changes to the connection's
		// connectable are not seen by this callable.
		this.serverName = connection.getConnectable().getServerName();
		this.executeWithRetry = executeWithRetry;
		this.settings = connection.getConnectable().getSettings();
	}

	/**
	 * Instantiates a new abstract callable.
	 *
	 * @param name
	 *            the callable's name
	 * @param serverName
	 *            the server's name
	 * @param executeWithRetry
	 *            execute with retry?
	 * @param settings
	 *            the settings
	 */
	public AbstractBufferCallable(final String name, final String serverName, final boolean executeWithRetry, final IBufferConnectionSettings settings) {
		assert StringUtils.isNotBlank(name);
		this.name = name;
		assert StringUtils.isNotBlank(serverName);
		this.serverName = serverName;
		this.executeWithRetry = executeWithRetry;
		// Settings may be null; the connector then takes retry values from its own settings.
		this.settings = settings;
	}
}
