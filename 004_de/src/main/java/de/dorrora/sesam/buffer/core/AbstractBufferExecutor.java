/*
 * Wraps an ExecutorService with timeout settings and a logger. execute queues a task and returns
 * at once, while submitSync blocks until the task's result arrives, optionally within a timeout.
 * Both quietly do nothing when the pool is shut down and log a rejected task only at debug level,
 * with the message text supplied by subclasses.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import lombok.AccessLevel;
import lombok.Getter;

public abstract class AbstractBufferExecutor implements IBufferExecutor, IContextLoggerProvider {

	/**
	 * Not final, because setExecutorService can swap the pool.
	 */
	private @Getter(onMethod_=@Override) ExecutorService executorService;
	private final @Getter(AccessLevel.PROTECTED) IBufferExecutorSettings executorSettings;
	private final @Getter(onMethod_=@Override) ContextLogger logger;

	public AbstractBufferExecutor(final ExecutorService executorService, final IBufferExecutorSettings executorSettings,
			final ContextLogger logger) {
		super();

		assert executorService != null;
		this.executorService = executorService;

		assert executorSettings != null;
		this.executorSettings = executorSettings;

		assert logger != null;
		this.logger = logger;
	}

	/**
	 * The old pool gets shutdown(), which lets already submitted tasks finish but doesn't wait for
	 * them, before the new one takes its place.
	 */
	public void setExecutorService(final ExecutorService executorService) {
		assert executorService != null;
		if (this.executorService != null && !this.executorService.isShutdown()) {
			this.executorService.shutdown();
		}
		this.executorService = executorService;
	}

	@Override
	public <T> T submitSync(final Callable<T> callable) throws Exception {
		assert callable != null;
		assert executorService != null;
		assert executorSettings != null;

		final String method = "submitSync";

		T result = null;

		// Returns null on a shut-down pool, which callers can't tell apart from a task that
		// returned null.
		if (executorService.isShutdown() || executorService.isTerminated()) {
			// just exit
			return result;
		}

		Future<T> future = null;
		try {
			future = executorService.submit(callable);
		} catch (RejectedExecutionException | NullPointerException e) {
			/*
			 * The task may be rejected if the executor service is shut down
			 * meanwhile, so this is only logged as a debug message.
			 */
			getLogger().debug(method, getMessageSubmitSyncFailed(e));
		}
		if (future != null) {
			// A rejected submission leaves the future null and the result null. With a positive
			// timeout, get throws TimeoutException once it expires; a zero or negative timeout
			// waits indefinitely. Task failures surface as ExecutionException.
			result = executorSettings.getExecutionTimeout() > 0 ? future.get(executorSettings.getExecutionTimeout(),
					executorSettings.getExecutionTimeoutUnit()) : future.get();
		}

		return result;
	}

	protected abstract String getMessageSubmitSyncFailed(Throwable t);

	@Override
	public void execute(final Runnable runnable) {
		assert runnable != null;
		assert executorService != null;

		final String method = "execute";

		if (executorService.isShutdown() || executorService.isTerminated()) {
			// just exit
			return;
		}

		try {
			executorService.execute(runnable);
		} catch (RejectedExecutionException | NullPointerException e) {
			/*
			 * The task may be rejected if the executor service is shut down
			 * meanwhile, so this is only logged as a debug message.
			 */
			getLogger().debug(method, getMessageExecuteRunnableFailed(e));
		}
	}

	protected abstract String getMessageExecuteRunnableFailed(Throwable t);
}
