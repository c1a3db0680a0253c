/*
 * Set of messages for method lifecycle and routine steps, each a key plus a MessageFormat
 * template. ContextLogger uses START in start, SUCCESS and SUCCESS_TIMING in success, and CALL in
 * transfer.
 */
package de.dorrora.sesam.gui.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

public enum MethodMessages implements LogMessage {
    /**
     * SUCCESS_TIMING reuses the key method.success, so both success variants carry the same MDC
     * key and differ only in text; its {0} receives the elapsed milliseconds.
     */
    START("method.started", "Started"), SUCCESS("method.success", "Successfully completed."), STATUS("method.status",
                    "Status: {0}"), CHECK("method.check", "Checking {0} with {1}"), INFO("method.info", "{0}"), CALL(
                                    "method.call", "Calling {0}"), FILE_USE("file.use", "Using {0}"), INSERT_ENTRY(
                                                    "entry.insert", "Creating {0}"), UPDATE_ENTRY("entry.update",
                                                                    "Updating {0} with id {1}"), SUCCESS_TIMING(
                                                                                    "method.success",
                                                                                    "Successfully completed ({0}ms).");

    private String key, message;

    private MethodMessages(String key, String message) {
        this.key = key;
        this.message = message;
    }

    @Override
    public String message() {
        // Returns the key when the template is null; each constant here supplies a template.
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
