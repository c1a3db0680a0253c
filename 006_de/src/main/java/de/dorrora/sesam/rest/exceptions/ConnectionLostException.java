package de.dorrora.sesam.rest.exceptions;

/**
 * The connection of a session to the server (or of the server to its database) is lost. Carries the session id and,
 * while the server is starting up, the startup duration it reported (-1 when unknown).
 */
public class ConnectionLostException extends ConnectionException {

	private static final long serialVersionUID = -5190412745838817146L;

	private final String sessionId;
	private long startupDuration = -1;

	public ConnectionLostException(final String sessionId, final ConnectionMessage msg, final Object... data) {
		super(msg, data);
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public long getStartupDuration() {
		return this.startupDuration;
	}

	public void setStartupDuration(final long startupDuration) {
		this.startupDuration = startupDuration;
	}
}
