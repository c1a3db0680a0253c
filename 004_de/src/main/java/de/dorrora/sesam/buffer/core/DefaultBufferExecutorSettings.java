/*
 * Serializable executor settings with a timeout value and its unit, by default 5 minutes, and
 * Lombok getters and setters.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>DefaultBufferExecutorSettings class.</p>
 */
@Getter
@Setter
public class DefaultBufferExecutorSettings extends AbstractSerializableObject implements IBufferExecutorSettings {

	/**
	 * <p>Constructor for DefaultBufferExecutorSettings.</p>
	 */
	public DefaultBufferExecutorSettings() {
		super();
	}

	private static final long serialVersionUID = -5136345442959472740L;

	/**
	 * The value and the unit are read together, so 5 with MINUTES means five minutes.
	 */
	private long executionTimeout = 5L;
	private TimeUnit executionTimeoutUnit = TimeUnit.MINUTES;

	/**
	 * <p>setExecutionTimeoutUnit.</p>
	 *
	 * @param unit a {@link java.util.concurrent.TimeUnit} object
	 */
	public void setExecutionTimeoutUnit( TimeUnit unit ) {
		// Hand-written so a null unit is caught when assertions are on; Lombok does not generate a
		// second setter.
		assert (unit != null);

		this.executionTimeoutUnit = unit;
	}

}
