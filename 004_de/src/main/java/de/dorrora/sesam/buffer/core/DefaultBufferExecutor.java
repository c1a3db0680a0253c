/*
 * Supplies the failure texts for an executor bound to one remote server; running the tasks stays
 * with AbstractBufferExecutor. Both messages quote the server name and the message of the cause.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.common.logging.ContextLogger;

import java.text.MessageFormat;
import java.util.concurrent.ExecutorService;

/**
 * The executor of one buffer; its messages name the remote server.
 */
public class DefaultBufferExecutor extends AbstractBufferExecutor {

	/**
	 * Used only in the messages. A null name is printed as null by MessageFormat.
	 */
	private final String serverName;

	public DefaultBufferExecutor(final String serverName, final ExecutorService executorService,
			final IBufferExecutorSettings executorSettings, final ContextLogger logger) {
		super(executorService, executorSettings, logger);
		this.serverName = serverName;
	}

	/**
	 * The doubled single quotes are MessageFormat's escape for a literal quote, so the name
	 * appears inside single quotes. A null throwable yields "Cause: null".
	 */
	@Override
	protected String getMessageSubmitSyncFailed(final Throwable t) {
		return MessageFormat.format("Failed to submit task for server ''{0}''. Cause: {1}", serverName,
				t != null ? t.getMessage() : null);
	}

	@Override
	protected String getMessageExecuteRunnableFailed(final Throwable t) {
		return MessageFormat.format("Failed to execute runnable for server ''{0}''. Cause: {1}", serverName,
				t != null ? t.getMessage() : null);
	}
}
