/*
 * A singleton plugin that, when started, registers a new GenericBufferConnector with the buffer
 * manager's connection manager under the GENERIC connectable type. The one instance is built
 * eagerly when the class loads, and getInstance hands it out.
 */
package de.dorrora.sesam.buffer.generic;

import de.dorrora.sesam.buffer.core.interfaces.IBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBufferPlugin;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.generic.connection.GenericBufferConnector;

public class GenericBufferPlugin implements IBufferPlugin {

	/**
	 * The instance of the singleton
	 */
	private static final IBufferPlugin instance = new GenericBufferPlugin();

	/**
	 * Hidden constructor
	 */
	private GenericBufferPlugin() {
		super();
	}

	@Override
	public void start(final IBufferManager bufferManager) {
		assert bufferManager != null;

		// The manager must not be null. Each start call registers a freshly built connector for
		// the GENERIC type.
		bufferManager.getConnectionManager().registerConnector(IBufferConnectable.BufferConnectableType.GENERIC,
				new GenericBufferConnector());
	}

	/**
	 * Return an instance of the plugin
	 *
	 * @return The IBufferPlugin
	 */
	public static IBufferPlugin getInstance() {
		return instance;
	}
}
