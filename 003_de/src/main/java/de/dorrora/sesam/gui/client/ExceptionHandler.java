/*
 * Central handler for exceptions the client catches. handleException chooses a reaction by runtime
 * type: a debug line through the client logger, a printed stack trace, or nothing. Most branches
 * also store the exception in one static slot, which getLastException reads back later. Each store
 * overwrites the previous one for all callers.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.rmi.ConnectIOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;

public class ExceptionHandler {

	/**
	 * Holds only the most recently recorded exception; null until something is recorded.
	 */
	private static Exception lastException = null;

	/**
	 * Handles exceptions consistent. 
	 * 
	 * @param exception the exception to be handled.
	 */
	public static void handleException(Exception exception) {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

		// This test must precede the IOException branch because RemoteException is a subclass of
		// IOException; otherwise remote errors would get a stack trace instead of these debug
		// lines.
		if (exception instanceof RemoteException) {
			setLastException(exception);
			// java.rmi.UnknownHostException
			if (exception instanceof UnknownHostException) {
				sesamLogger.debug(exception.toString());
			} else if (exception instanceof java.net.UnknownHostException) {
				// java.net.UnknownHostException
				sesamLogger.debug(exception.toString());
			} else if (exception instanceof ConnectException) {
				// java.net.ConnectException
				sesamLogger.debug(exception.toString());
			} else if (exception instanceof java.rmi.ConnectException) {
				// java.rmi.ConnectException
				sesamLogger.debug(exception.toString());
			} else if (exception instanceof ConnectIOException) {
				// java.rmi.ConnectIOException
				sesamLogger.debug(exception.toString());
			} else {
				// Remote failures of any other kind are still recorded but print a full stack
				// trace.
				exception.printStackTrace();
			}
		} else if (exception instanceof MalformedURLException) {
			// MalformedURLException is also an IOException, so it has to be tested before the
			// IOException branch to stay debug-only.
			setLastException(exception);
			// URL ist nicht korrekt gebildet
			sesamLogger.debug(exception.toString());
		} else if (exception instanceof NotBoundException) {
			setLastException(exception);
			// bindet keinen Stub
			sesamLogger.debug(exception.toString());
		} else if (exception instanceof IOException) {
			setLastException(exception);
			exception.printStackTrace();
		} else if (exception instanceof java.lang.ClassNotFoundException) {
			setLastException(exception);
			// wenn Klasse nicht zu finden ist
			exception.printStackTrace();
		} else if (exception instanceof InstantiationException) {
			setLastException(exception);
			// Klasse nicht zu instantiieren
			exception.printStackTrace();
		} else if (exception instanceof IllegalAccessException) {
			setLastException(exception);
			// Zugriff auf Klasse illegal
			exception.printStackTrace();
		} else if (exception instanceof java.lang.NoSuchMethodException) {
			// Methode nicht gefunden
			sesamLogger.debug(exception.toString());
		} else if (exception instanceof NullPointerException) {
			// Null-Zeiger-Exception wird ignoriert
		} else {
			// Types with no branch of their own land here and, like NoSuchMethodException and
			// NullPointerException above, are not recorded; getLastException then still returns
			// the earlier failure.
			exception.printStackTrace();
		}
	}

	public static Exception getLastException() {
		return lastException;
	}

	/**
	 * Public, so callers can record or clear the slot themselves; passing null makes
	 * getLastException return null.
	 */
	public static void setLastException(Exception lastException) {
		ExceptionHandler.lastException = lastException;
	}

}
