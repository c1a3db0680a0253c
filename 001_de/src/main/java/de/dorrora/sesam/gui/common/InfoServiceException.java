/*
 * Checked exception that either wraps a cause or carries a plain message.
 */
package de.dorrora.sesam.gui.common;

public class InfoServiceException extends Exception {
	
	private static final long serialVersionUID = -5644107893511116519L;

	public InfoServiceException(Exception exception) {
    		super(exception);
    }
    
    public InfoServiceException(String msg) {
    		super(msg);
    }
}
