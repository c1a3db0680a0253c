/*
 * Declares two operations: returning a session id string, and testing a given id with a boolean
 * result.
 */
package de.dorrora.sesam.restapi.authentication.interfaces;

public interface IExternalSessionHandler {
	String getSessionId();

	boolean validateSession(final String sessionId);
}
