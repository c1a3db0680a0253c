package de.dorrora.sesam.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

/**
 * A log message given as plain text. The text is its own key.
 */
public class SimpleMessage implements LogMessage {

    private final String message;

    /**
     * Null when the text is its own key.
     */
    private String key;

    public SimpleMessage(final String message) {
        this.message = message;
    }

    public SimpleMessage(final String key, final String message) {
        this.message = message;
        this.key = key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String message() {
        return this.message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String key() {
        return this.key != null ? this.key : this.message;
    }
}
