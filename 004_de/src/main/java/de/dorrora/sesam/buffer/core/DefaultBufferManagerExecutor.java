/*
 * Supplies the failure texts for the buffer manager's executor. Unlike the per-server executor,
 * these texts name no server. Task running stays with AbstractBufferExecutor.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.common.logging.ContextLogger;

import java.text.MessageFormat;
import java.util.concurrent.ExecutorService;

/**
 * The executor of the buffer manager.
 */
public class DefaultBufferManagerExecutor extends AbstractBufferExecutor {

	public DefaultBufferManagerExecutor(final ExecutorService executorService, final IBufferExecutorSettings executorSettings,
			final ContextLogger logger) {
		super(executorService, executorSettings, logger);
	}

	/**
	 * A null throwable yields "Cause: null", because MessageFormat prints a null argument as null.
	 */
	@Override
	protected String getMessageSubmitSyncFailed(final Throwable t) {
		return MessageFormat.format("Failed to submit buffer manager task. Cause: {0}", t != null ? t.getMessage() : null);
	}

	@Override
	protected String getMessageExecuteRunnableFailed(final Throwable t) {
		return MessageFormat.format("Failed to execute buffer manager runnable. Cause: {0}", t != null ? t.getMessage() : null);
	}
}
