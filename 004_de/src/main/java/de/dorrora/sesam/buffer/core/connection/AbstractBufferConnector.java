package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState.State;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.core.AbstractAdaptable;

import java.net.UnknownHostException;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Implementation for {@link IBufferConnector}'s basic behaviour.
 */
@Getter
@Setter
public abstract class AbstractBufferConnector extends AbstractAdaptable implements IBufferConnector, IContextLoggerProvider {

	private IBufferConnectionSettings settings;
	private transient ContextLogger logger = new ContextLogger(getClass());

	/**
	 * Sets the logger to be used by this connector instance.
	 *
	 * @param logger
	 *            The logger to use
	 */
	public void setLogger(final ContextLogger logger) {
		assert logger != null;
		this.logger = logger;
	}

	/**
	 * Resolution order is the callable's settings, then this connector's settings, then 0. For
	 * example, a callable value of null with a connector value of 3 yields 3.
	 */
	private int getMaximumRetryCountResolved(final IBufferConnectionSettings settings) {
		Integer maxRetryCount = settings != null ? settings.getMaxRetryCount() : null;
		// Fallback to connection's settings:
		if (maxRetryCount == null) {
			maxRetryCount = getSettings() != null ? getSettings().getMaxRetryCount() : null;
		}
		return maxRetryCount != null ? maxRetryCount.intValue() : 0;
	}

	/**
	 * Same order as the retry count, ending at 0 seconds when neither source sets a value.
	 */
	private long getRetrySleepTimeInSecondsResolved(final IBufferConnectionSettings settings) {
		Long sleepTimeInSeconds = settings != null ? settings.getRetrySleepTimeInSeconds() : null;
		// Fallback to connection's settings:
		if (sleepTimeInSeconds == null) {
			sleepTimeInSeconds = getSettings() != null ? getSettings().getRetrySleepTimeInSeconds() : null;
		}
		return sleepTimeInSeconds != null ? sleepTimeInSeconds.longValue() : 0;
	}

	/**
	 * Aquire lock (in a synchronized context) when entering the execution process.
	 *
	 * @param connection the connection to access
	 */
	protected void aquireLock(final IBufferConnection connection) {
		// Does nothing when there is no lock. Each call must be paired with releaseLock on the
		// same connection.
		if (connection != null && connection.getLock() != null) {
			connection.getLock().lock();
		}
	}

	/**
	 * Release lock in a synchronized context when exiting the execute method.
	 *
	 * @param connection the connection to release
	 */
	protected void releaseLock(final IBufferConnection connection) {
		if (connection != null && connection.getLock() != null) {
			connection.getLock().unlock();
		}
	}

	/**
	 * Executes the remote operation encapsulated by the provided callable. If the connection between
	 * buffer service and the remote connector should be broken during the call then the
	 * broken/vanished connection is reestablished after a given sleep time and the operation is
	 * resend until the configured amount of retries is reached.
	 *
	 * @param <V>
	 *            The type of instance that is returned from the remote operation
	 * @param callable
	 *            The remote operation to execute
	 * @param connection
	 *            The connection to use
	 * @return The result from the remote operation call; null if the connection is closed or
	 *         the operation could not be invoked
	 * @throws BufferException
	 *             if a buffer error occurs
	 */
	public final <V> V execute(final IBufferCallable<V> callable, final IBufferConnection connection) throws BufferException {
		assert callable != null;
		assert StringUtils.isNotBlank(callable.getName());
		assert StringUtils.isNotBlank(callable.getServerName());
		final String method = "execute";
		V result = null;
		Throwable exception = null;
		int overallRetryCount = 0;
		int retryCount = 0;
		boolean executeWithRetry = callable.isExecuteWithRetry();
		int maxRetryCount = executeWithRetry ? getMaximumRetryCountResolved(callable.getSettings()) : 0;
		long sleepTimeInSeconds = executeWithRetry ? getRetrySleepTimeInSecondsResolved(callable.getSettings()) : 0;
		// Disable retries on illegal settings
		if (sleepTimeInSeconds <= 0 || maxRetryCount <= 0) {
			maxRetryCount = 0;
			sleepTimeInSeconds = 0;
			executeWithRetry = false;
		}
		// Attempts are capped by overallRetryCount. With maxRetryCount 3 and repeated failures,
		// the third attempt reaches 3 and breaks. With 0, the first pass breaks after one attempt.
		do {
			if (connection != null && connection.getState() != null) {
				// Returns null here without throwing, even if an earlier attempt recorded an
				// exception.
				if (State.DISCONNECTED.equals(connection.getState().getState())) {
					// Connection is already closed by purpose. No need to stand retries...
					return result;
				} else if (State.CONNECTION_LOST.equals(connection.getState().getState())) {
					// Connection has been lost. Try to reconnect according to the provided retry
					// logic.
					final IBufferConnector connector = connection.getConnector();
					assert connector != null;
					StringBuilder sb = new StringBuilder();
					sb.append("Try to reconnect to server '").append(callable.getServerName()).append("' (").append(retryCount + 1).append("/").append(maxRetryCount).append(")").append(".");
					if (this.isVadpContext()) {
						getLogger().info(method, sb.toString());
					} else {
						getLogger().debug(method, sb.toString());
					}
					try {
						// Reconnect errors are dropped; success is judged only by the state
						// checked next.
						connector.reconnect(connection);
					} catch (final Throwable e) {
						// Ignored; the connection state is checked below.
					}
					// Only here can retryCount drop back to 0. overallRetryCount is never reset,
					// so repeated reconnects cannot extend the loop indefinitely.
					if (State.CONNECTED.equals(connection.getState().getState())) {
						sb = new StringBuilder();
						sb.append("Successfully reestablished connection to server '").append(callable.getServerName()).append("'.");
						if (this.isVadpContext()) {
							getLogger().info(method, sb.toString());
						} else {
							getLogger().debug(method, sb.toString());
						}
						// On success reset the retry counter in order to store the overall retry
						// count in a separate variable.
						retryCount = 0;
					} else {
						sb = new StringBuilder();
						sb.append("Failed to reestablish connection to server '").append(callable.getServerName()).append("'.").append(" Wait ").append(sleepTimeInSeconds).append(" seconds before retrying the operation.");
						if (this.isVadpContext()) {
							getLogger().info(method, sb.toString());
						} else {
							getLogger().debug(method, sb.toString());
						}
						try {
							// An interrupt only ends the wait early; the loop then continues as
							// usual.
							Thread.sleep(sleepTimeInSeconds * 1000L);
						} catch (final InterruptedException e) { // Ignore
						}
					}
				}
			}
			try {
				// Same test as before. Just to avoid calling
				// the runnable if the connection was broken just before callable.call!
				if (connection == null || connection != null && connection.getState() != null && State.CONNECTED.equals(connection.getState().getState())) {
					result = callable.call();
					exception = null;
					break;
				}
			} catch (final Throwable e) {
				// Only the first failure is kept, and that is what gets thrown after the loop.
				if (exception == null) {
					exception = e;
				}
				// With retries off, nothing is logged and there is no sleep; the count check below
				// then ends the loop.
				if (executeWithRetry) {
					StringBuilder sb = new StringBuilder();
					if (isConnectionLostEvent(e)) {
						// Ensure remote connection close event is handled only once during the
						// retry loop.
						boolean printConnectionLostMessage = connection != null;
						if (connection != null && connection.getState() != null) {
							// The state is read before onConnectionLost, so the message is logged
							// only on the first loss and not on repeats while the connection is
							// still lost.
							printConnectionLostMessage = !State.CONNECTION_LOST.equals(connection.getState().getState());
							connection.onConnectionLost();
						}
						if (printConnectionLostMessage) {
							sb.append("Lost connection to server '").append(callable.getServerName()).append("'.");
						}
					} else {
						sb.append("Invoking the remote operation '").append(callable.getName()).append("' on server '").append(callable.getServerName()).append("' failed.");
					}
					if (StringUtils.isNotBlank(getMessage(e))) {
						sb.append(" Caused by '").append(getMessage(e)).append("'.");
					}
					// Leaves the loop at once; the recorded exception is thrown below.
					if (exceptionWithoutRetry(e)) {
						// Severe error is known to require no retry...
						final String msg = sb.toString();
						if (StringUtils.isNotBlank(msg)) {
							if (this.isVadpContext()) {
								getLogger().info(method, sb.toString());
							} else {
								getLogger().debug(method, sb.toString());
							}
						}
						break;
					} else {
						sb.append(" Wait ").append(sleepTimeInSeconds).append(" seconds before retrying the operation (").append(retryCount + 1).append("/").append(maxRetryCount).append(")").append(".");
						if (this.isVadpContext()) {
							getLogger().info(method, sb.toString());
						} else {
							getLogger().debug(method, sb.toString());
						}
						try {
							Thread.sleep(sleepTimeInSeconds * 1000L);
						} catch (final InterruptedException e1) {
							// Ignore
						}
					}
				}
			}
			// When we are still in the loop we failed to reach trough the operation...
			if (++overallRetryCount >= maxRetryCount) {
				final String msg = "FATAL: Overall retry count exceeds the maximum number of retries. Failed to recover from execution failure.";
				if (this.isVadpContext()) {
					getLogger().info(method, msg);
				} else {
					getLogger().debug(method, msg);
				}
				break;
			}
		} while (++retryCount < maxRetryCount);
		// If the call was never made and nothing was thrown, for example because the state stayed
		// null, result is returned as null.
		if (exception != null) {
			if (executeWithRetry && !exceptionWithoutRetry(exception)) {
				if (retryCount >= maxRetryCount || overallRetryCount >= maxRetryCount) {
					final String msg = "Invoking the remote operation '" + callable.getName() + "' on server '" + callable.getServerName()
					+ "' failed. The maximum number of retries has been reached. Remote operation cancelled.";
					if (this.isVadpContext()) {
						getLogger().info(method, msg);
					} else {
						getLogger().debug(method, msg);
					}
				}
			}
			// Non-buffer failures are wrapped with their cause, and the connection-lost flag is
			// set from the subclass check.
			throw exception instanceof BufferException
					? (BufferException) exception
							: new BufferException(exception.getMessage(), exception, isConnectionLostEvent(exception));
		}
		return result;
	}

	/**
	 * Checks whether the requested exception should be thrown without entering the retry mode and
	 * trying to reach execution one more time.
	 *
	 * @param e to check for
	 * @return True in case of the exception should be thrown immediately; otherwise false
	 */
	protected boolean exceptionWithoutRetry(final Object e) {
		boolean retVal = false;
		// Walks the cause chain; it ends with false once a cause is null.
		if (e instanceof UnknownHostException || e instanceof NoClassDefFoundError) {
			retVal = true;
		} else if (e instanceof BufferException && ((BufferException) e).isNoRetry()) {
			retVal = true;
		} else if (e instanceof Throwable) {
			retVal = exceptionWithoutRetry(((Throwable) e).getCause());
		}
		return retVal;
	}

	/**
	 * Checks whether the requested exception is a known connection lost condition or not.
	 *
	 * @param e
	 *            The exception to check for
	 * @return True in case of the exception is about to indicate a connection lost situation;
	 *         otherwise false
	 */
	protected boolean isConnectionLostEvent(@SuppressWarnings("unused") final Throwable e) {
		// The base class never reports a lost connection. The reconnect and lost-message paths
		// apply only when a subclass overrides this.
		return false;
	}

	/**
	 * Returns whether this context is in VADP context.
	 */
	protected final boolean isVadpContext() {
		// This check only chooses between info and debug level for the retry log messages.
		return Strings.CI.containsAny(System.getProperty("java.class.path"), "sbc_vadp.jar", "sbc_vadp_ng.jar");
	}

	/**
	 * Returns a user specific error message from the provided exception or the exception's message.
	 * In special cases additional exceptions are to be dereferenced to generate a proper error message.
	 *
	 * @param e
	 *            The exception to wrap and its messages to return
	 * @return A user specific error message or null in case no message could be generated
	 */
	protected final String getMessage(final Throwable e) {
		String msg = null;
		if (e != null) {
			msg = doGetMessage(e);
			// Falls back to the exception's own message when the subclass hook gives nothing
			// usable.
			if (StringUtils.isBlank(msg)) {
				msg = e.getMessage();
			}
		}
		return msg;
	}

	/**
	 * Returns a user specific error message from the provided exception or the exception's message.
	 * In special cases additional exceptions are to be dereferenced to generate a proper error message.
	 *
	 * @param e
	 *            The exception to wrap and its messages to return
	 * @return A user specific error message or null in case no message could be generated
	 */
	protected String doGetMessage(@SuppressWarnings("unused") final Throwable e) {
		// Hook for subclasses. Null or blank makes getMessage use the exception's message.
		return null;
	}

	/**
	 * Decrypts the provided secret and returns the result. In case of blank secrets the provided
	 * input is returned. The same is true for an empty result after the decryption.
	 *
	 * @param secret
	 *            to decrypt
	 * @return The decrypted secret; the same secret in case of failure; or empty value
	 */
	protected String decryptSecret(final String secret) {
		String decrypted = secret;
		// Blank input and a blank decryption result both return the input unchanged, so callers
		// cannot tell a failed decryption from plain input.
		if (StringUtils.isNotBlank(decrypted)) {
			final String s = EncryptUtils.getInstance().decrypt(decrypted);
			if (StringUtils.isNotBlank(s)) {
				decrypted = s;
			}
		}
		return decrypted;
	}

}
