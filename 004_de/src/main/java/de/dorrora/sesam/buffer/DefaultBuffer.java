/*
 * Binds a buffer for one remote server to AbstractBuffer and supplies the hook that picks its
 * service factory. For each connection the superclass passes in, it returns a
 * DefaultBufferCachingServiceFactory built from that connection, its capabilities and its
 * executor.
 */
package de.dorrora.sesam.buffer;

import de.dorrora.sesam.buffer.cache.factory.DefaultBufferCachingServiceFactory;
import de.dorrora.sesam.buffer.core.AbstractBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;

/**
 * The buffer of one remote server; its services are cached where the capabilities allow it.
 */
public class DefaultBuffer extends AbstractBuffer {

	/**
	 * DefaultBufferManager uses this constructor when it is given null settings.
	 */
	public DefaultBuffer(final IBufferManager manager, final IBufferConnectable connectable) {
		super(manager, connectable);
	}

	public DefaultBuffer(final IBufferManager manager, final IBufferConnectable connectable, final IBufferSettings settings) {
		super(manager, connectable, settings);
	}

	/**
	 * Called by the superclass with the current connection. Each call builds a new factory, so no
	 * factory instance is shared between calls.
	 */
	@Override
	protected IBufferServiceFactory doCreateBufferServiceFactory(final IBufferConnection connection,
			final IBufferCapabilities capabilities, final IBufferExecutor executor) {
		return new DefaultBufferCachingServiceFactory(connection, capabilities, executor);
	}
}
