/*
 * Fixed set of error log messages, each pairing a key, which the logger writes to the MDC, with a
 * MessageFormat template whose {n} placeholders take the parameters of the log call.
 */
package de.dorrora.sesam.gui.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

public enum ErrorMessages implements LogMessage {
    OBJECT_NOT_FOUND("object.not.found", "Object {0} not found."),
    OBJECT_NOT_FOUND_ID("object.not.found.id", "Unable to load {0} ({1})."),
    INVALID_FIELD("invalid.field", "Invalid Field {0}."),
    MISSING_FIELD("missing.field", "Missing Field {0}."),
    AUTHORITY_MISSING("authority.missing", "You do not have the authority {0}"),
    INVALID_REQUEST("invalid.request", "Invalid request {0}"),
    INVALID_VALUE("invalid.value", "Invalid Value: {0}"),
    /**
     * Takes three parameters; a call with fewer leaves the missing placeholders as literal {n}.
     */
    REQUEST_ERROR("request.error", "Error on call {0}:\nRequest: {1}\nResponse:\n {2}"),
    INVALID_VALUES("invalid.values", "Invalid values found: {0}"),
    /**
     * The Throwable overloads of error, fatal and warn in ContextLogger use this entry.
     */
    EXCEPTION("unknown.exception", "Fatal Error: {0}"),
    FILE_NOT_FOUND("file.not.found", "Unable to find {0}"),
    INVALID_FIELD_LENGTH("invalid.field.length", "Field {0} has invalid length: {1}"),
    /**
     * CANCEL has no placeholder, so its text is written unchanged whatever parameters are passed.
     */
    INVALID_CONSISTENCY("consistancy.problem", "{0} entry {1} is missing {2}"), CANCEL("action.cancelled",
                    "Action has been canceled."),
    INITIALIZE_ERROR("initialize.error", "Intialization failure: {0}");

    private String key, message;

    private ErrorMessages(String key, String message) {
        this.key = key;
        this.message = message;
    }

    @Override
    public String message() {
        // Falls back to the key when no template is set; every constant here supplies one.
        if (message == null) {
            return key;
        } else {
            return this.message;
        }
    }

    @Override
    public String key() {
        return key;
    }

}
