package de.dorrora.sesam.api;

/**
 * Failure of a call through the Sesam API (not connected, wrong API version, failed download
 * or server call). Carries either a message or the exception that caused it.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
