package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

/**
 * This class implements a call back for asynchronous data accesses.
 * 
 * @param <T> the result type
 */
public abstract class AsyncCallBack<T> {
	
	/**
	 * This method is called in the case of a detected success of a REST call
	 * @param result result of the REST call
	 */
	public abstract void success(T result);
	
	/**
	 * This method is called in the case of an error. In the case of an
	 * unable to connect error the affected DB connection is suspended. In all
	 * cases the error is passed to the exception handler.
	 * @param conn the connection if known
	 * @param failure the failure
	 */
	public void fail(LocalDBConns conn, String object, String action, ServiceException failure) {
		// Only UNABLE_TO_CONNECT suspends the connection, and conn must be non-null in that case.
		// Every failure is still passed on to ExceptionHandler.
		if (failure instanceof ConnectionException) {
			if (((ConnectionException) failure).getLogMessage() == ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT) {
				conn.suspend();
			}
		}
		ExceptionHandler.handleException(failure);
	}
	
	// This method performs the success call.
	@SuppressWarnings("unchecked")
	void doSuccess(Object result) {
		// The cast is unchecked. A result of the wrong type is not caught here and fails only
		// inside the subclass's success.
		success((T) result);
	}

}
