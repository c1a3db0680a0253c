package de.dorrora.sesam.common.logging.messages;

import de.dorrora.sesam.common.logging.LogMessage;

/**
 * A log message given as plain text. The text is its own key.
 */
public class SimpleMessage implements LogMessage {

    private final String message;

    public SimpleMessage(final String message) {
        this.message = message;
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
        return this.message;
    }
}
