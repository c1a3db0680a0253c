package de.dorrora.sesam.gui.common;

/**
 * A checked exception, so callers must catch or declare it; thrown with or without a message.
 */
public class AccountNotFoundException extends Exception {

    private static final long serialVersionUID = 4706803156806137777L;
    
    public AccountNotFoundException() {
    }

    public AccountNotFoundException(String msg) {
        super(msg);
    }
}
