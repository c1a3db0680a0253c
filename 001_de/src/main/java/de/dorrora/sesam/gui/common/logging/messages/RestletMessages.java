/*
 * Log message constants for REST resource calls and logins, pairing a dotted key with a text whose
 * numbered placeholders are filled positionally.
 */
package de.dorrora.sesam.gui.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

public enum RestletMessages implements LogMessage {
	DELETE("restlet.delete", "Restlet {0}: deleting {0}"),
	METHOD("restlet.method", "Restlet {0}: calling {1}"),
	GET_ENTRY("restlet.getentry", "Restlet {0}: get {1}"),
	GET_ALL("restlet.getall", "Restlet {0}: get all"),
	/**
	 * Placeholders are out of order here: argument 0 is the session, 1 the user and 2 the origin.
	 */
	LOGIN("restlet.login", "User {1} logged in with session {0} from {2}"),
	;
	
	private String key;
	private String message;
	
	private RestletMessages(String key, String message) {
		this.key = key;
		this.message = message;
	}
	
	@Override
	public String message() {
		if (message == null) {
			return key;
		}
		return message;
	}

	@Override
	public String key() {
		return key;
	}
	
}
