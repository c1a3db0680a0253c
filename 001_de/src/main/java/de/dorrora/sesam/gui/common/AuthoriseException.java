/*
 * Checked exception that carries only a message, with no cause or code.
 */
package de.dorrora.sesam.gui.common;

public class AuthoriseException extends Exception {
	private static final long serialVersionUID = 1L;
	    
    public AuthoriseException(String msg) {
        super(msg);
    }
    
    
}
