/*
 * Holds the single buffer manager and supplies the two hooks AbstractBufferManager calls. Plugin
 * setup registers the vSphere connector under the VSPHERE type and then starts the generic plugin.
 * Each buffer instance it builds is a DefaultBuffer tied back to this manager.
 */
package de.dorrora.sesam.buffer;

import de.dorrora.sesam.buffer.core.AbstractBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.generic.GenericBufferPlugin;
import de.dorrora.sesam.buffer.vsphere.connection.VSphereBufferConnector;

/**
 * The buffer manager of the server (singleton): knows the vSphere and the generic connectors and
 * creates a {@link DefaultBuffer} per remote server.
 */
public final class DefaultBufferManager extends AbstractBufferManager {

	/**
	 * Created eagerly when the class initializes, so the private constructor runs once and
	 * getInstance needs no locking.
	 */
	private static final DefaultBufferManager INSTANCE = new DefaultBufferManager();

	private DefaultBufferManager() {
		super();
	}

	public static DefaultBufferManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Works on the manager passed in rather than on this. The vSphere connector is registered
	 * before the generic plugin is started.
	 */
	@Override
	protected void doInitializePlugins(final IBufferManager bm) {
		assert bm != null;
		bm.getConnectionManager().registerConnector(IBufferConnectable.BufferConnectableType.VSPHERE, new VSphereBufferConnector());
		GenericBufferPlugin.getInstance().start(bm);
	}

	@Override
	protected IBuffer doCreateBufferInstance(final IBufferConnectable connectable, final IBufferSettings settings) {
		// Null settings select the two-argument constructor instead of handing null on to
		// AbstractBuffer.
		return settings != null ? new DefaultBuffer(this, connectable, settings) : new DefaultBuffer(this, connectable);
	}
}
