/*
 * Checked exception for authorization failures, built only with a message.
 */
package de.dorrora.sesam.gui.common;

/**
 * General authorization exception
 */
public class AuthoriseException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthoriseException(final String message) {
        super(message);
    }
}
