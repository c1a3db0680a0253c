/*
 * Fixed log messages for method progress and entry changes, each pairing a dotted key with a text
 * whose {0}, {1} placeholders take positional arguments.
 */
package de.dorrora.sesam.gui.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

public enum MethodMessages implements LogMessage {
	START("method.started", "Started"),
	SUCCESS("method.success", "Successfully completed."),
	STATUS("method.status", "Status: {0}"),
	CHECK("method.check", "Checking {0} with {1}"),
	INFO("method.info", "{0}"),
	CALL("method.call", "Calling {0}"),
	FILE_USE("file.use", "Using {0}"),
	INSERT_ENTRY("entry.insert", "Creating {0}"),
	UPDATE_ENTRY("entry.update", "Updating {0} with id {1}"),
	;
	
	private String key;
	private String message;
	
	private MethodMessages(String key, String message) {
		this.key = key;
		this.message = message;
	}
	
	@Override
	public String message() {
		// Falls back to the key when the text is null, so callers get a non-null string as long as
		// the key is set.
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
