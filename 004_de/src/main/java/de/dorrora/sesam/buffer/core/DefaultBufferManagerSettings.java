/*
 * Serializable manager settings holding the buffer settings and the refresh interval in seconds,
 * with Lombok getters and setters.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferManagerSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>DefaultBufferManagerSettings class.</p>
 */
@Getter
@Setter
public class DefaultBufferManagerSettings extends AbstractSerializableObject implements IBufferManagerSettings {

	/**
	 * <p>Constructor for DefaultBufferManagerSettings.</p>
	 */
	public DefaultBufferManagerSettings() {
		super();
	}

	private static final long serialVersionUID = 3901416720331243009L;

	/**
	 * Null by default, so the manager falls back to a new DefaultBufferSettings.
	 */
	private IBufferSettings bufferSettings;

	/**
	 * Ten minutes; the manager turns it into a timer delay of 600000 ms.
	 */
	private int refreshTimeInSeconds = 600;

}
