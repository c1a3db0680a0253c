package de.dorrora.sesam.gui.common;

/**
 * Declares no constructors, so it can only be thrown without a message or cause.
 */
public class AccountNotFoundException extends Exception {

    private static final long serialVersionUID = 4706803156806137777L;
    
    
}
