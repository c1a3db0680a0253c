package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.List;

/**
 * This class implements a call back for asynchronous data accesses.
 * 
 * This class is the same as {@link AsyncCallBack}. It only expects result
 * lists.
 * 
 * @param <T> the result type
 */
public abstract class AsyncListCallBack<T> {
	
	/**
	 * This method is called in the case of a detected success.
	 * @param result the result of the REST call
	 */
	public abstract void success(List<T> result);
	
	/**
	 * This method is called in the case of an error. In the case of an
	 * unable to connect error the affected DB connection is suspended. In all
	 * cases the error is passed to the exception handler.
	 * @param conn the connection if known
	 * @param failure the failure
	 */
	public void fail(LocalDBConns conn, String object, String action, ServiceException failure) {
		// Only UNABLE_TO_CONNECT suspends the connection, and conn must be non-null for it. All
		// failures reach ExceptionHandler.
		if (failure instanceof ConnectionException) {
			if (((ConnectionException) failure).getLogMessage() == ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT) {
				conn.suspend();
			}
		}
		ExceptionHandler.handleException(failure);
	}
	
	// This method performs the success call.
	@SuppressWarnings("unchecked")
	void doSuccess(List<?> result) {
		// The element type is not checked. A wrong element type fails only when the subclass reads
		// the list.
		success((List<T>) result);
	}

}
