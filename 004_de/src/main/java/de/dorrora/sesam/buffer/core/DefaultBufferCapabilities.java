/*
 * Capabilities that offer nothing: no service is reported as present or cacheable, and creating
 * one yields null. Arguments are only checked by assertions.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;

/**
 * <p>DefaultBufferCapabilities class.</p>
 */
public class DefaultBufferCapabilities implements IBufferCapabilities {

	/** {@inheritDoc} */
	@Override
	public boolean hasService( final Class<?> clazz ) {
		assert (clazz != null);

		// Reports false for every class, so callers treat each service as unavailable.
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public boolean canCacheService( final Class<?> clazz ) {
		assert (clazz != null);

		return false;
	}

	/** {@inheritDoc} */
	@Override
	public <V> V createService( final Class<V> clazz , final IBufferConnection connection ) throws BufferException {
		assert (clazz != null);
		assert (connection != null);

		// Returns null even for a valid class and connection.
		return null;
	}

}
