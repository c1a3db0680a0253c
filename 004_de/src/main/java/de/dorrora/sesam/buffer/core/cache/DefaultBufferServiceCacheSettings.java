/*
 * Provides a serializable implementation of the buffer service cache settings interface that adds
 * no fields or behaviour of its own beyond what it inherits.
 */
package de.dorrora.sesam.buffer.core.cache;

import de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCacheSettings;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

/**
 * Default (dummy) implementation for buffer service cache settings.
 */
public class DefaultBufferServiceCacheSettings extends AbstractSerializableObject implements IBufferServiceCacheSettings {

	private static final long serialVersionUID = 2776796152318738888L;


}
