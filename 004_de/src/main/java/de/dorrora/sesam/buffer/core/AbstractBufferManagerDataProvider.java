/*
 * Base data provider whose defaults are a new DefaultBufferManagerSettings on every call and no
 * connectables; subclasses override these to supply real data.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferManagerDataProvider;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManagerSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;

/**
 * <p>Abstract AbstractBufferManagerDataProvider class.</p>
 */
public abstract class AbstractBufferManagerDataProvider implements IBufferManagerDataProvider {

	/** {@inheritDoc} */
	@Override
	public IBufferManagerSettings getBufferManagerSettings( ) {

		return new DefaultBufferManagerSettings();
	}

	/** {@inheritDoc} */
	@Override
	public IBufferConnectable[] getBufferConnectables( ) {

		// The manager treats null as an empty array and creates no buffers.
		return null;
	}

}
