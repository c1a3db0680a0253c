package de.dorrora.sesam.vadp.core.services;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.interfaces.IRemoteCallable;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

/**
 * Base for services running calls on the runtime state's vSphere connection.
 */
public abstract class AbstractRemoteService {

	/**
	 * Get VADP connection.
	 *
	 * @return the connection
	 * @throws ExecutionException on any error
	 */
	protected final IBufferConnection getConnection(final RuntimeState runtimeState) throws Exception {
		assert runtimeState != null;
		assert runtimeState.getConnectionHandler() != null;

		IBufferConnection connection = runtimeState.getObjects().getConnection();
		if (connection != null && connection.isAlive()) {
			return connection;
		}

		// A failed refresh clears the cached connection, so the check below throws instead of
		// returning a dead one.
		if (!runtimeState.getConnectionHandler().refreshConnection()) {
			runtimeState.getObjects().setConnection(null);
		}

		if (runtimeState.getObjects().getConnection() != null && runtimeState.getObjects().getConnection().isAlive())  {
			return runtimeState.getObjects().getConnection();
		} else {
			// Never returns null: callers get a live connection or this exception.
			throw new ExecutionException("No VMware vSphere connection to server '"
					+ runtimeState.getConfiguration().getServer() + "' available.", true);
		}
	}

	/**
	 * Execute remote operations on the current connection.
	 * 
	 * @param callable callable to execute
	 * @return returning a generic result
	 * @throws Exception on any error
	 */
	protected <T> T remoteExecute(final RuntimeState runtimeState, IRemoteCallable<T> callable) throws Exception {
		assert runtimeState != null;
		assert callable != null;
		T result = null;
		IBufferConnection connection = getConnection(runtimeState);
		// The connection may die after getConnection; the callable is then skipped and null
		// returned.
		if (connection != null && connection.isAlive()) {
			result = callable.call(connection);
		}
		return result;
	}

}
