/*
 * Serializable buffer settings that bundle executor, cache and connection settings with a thread
 * count. Only the thread count can change after construction.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.cache.DefaultBufferServiceCacheSettings;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCacheSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Default implementation of @see {@link IBufferSettings}.
 */
@Getter
public class DefaultBufferSettings extends AbstractSerializableObject implements IBufferSettings {

	/**
	 * <p>Constructor for DefaultBufferSettings.</p>
	 */
	public DefaultBufferSettings() {
		// Each sub-setting gets its default implementation.
		this(new DefaultBufferExecutorSettings() , new DefaultBufferServiceCacheSettings() , new DefaultBufferConnectionSettings());
	}

	/**
	 * <p>Constructor for DefaultBufferSettings.</p>
	 *
	 * @param executorSettings a {@link de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings} object
	 * @param cacheSettings a {@link de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCacheSettings} object
	 * @param connectionSettings a {@link de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings} object
	 */
	public DefaultBufferSettings(IBufferExecutorSettings executorSettings, IBufferServiceCacheSettings cacheSettings,
			IBufferConnectionSettings connectionSettings) {
		super();

		assert (executorSettings != null);
		this.executorSettings = executorSettings;

		assert (cacheSettings != null);
		this.cacheSettings = cacheSettings;

		assert (connectionSettings != null);
		this.connectionSettings = connectionSettings;

		// Four threads unless a setter call changes it.
		maxExecutionThreads = 4;
	}

	/** Constant <code>serialVersionUID=7698442198610701579L</code> */
	private static final long								serialVersionUID	= 7698442198610701579L;

	private final IBufferExecutorSettings executorSettings;

	private final IBufferServiceCacheSettings cacheSettings;

	private final IBufferConnectionSettings connectionSettings;

	/**
	 * The only setter, which lets the manager update the thread count in place.
	 */
	@Setter
	private int maxExecutionThreads;

}
