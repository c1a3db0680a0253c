/*
 * Exception with an optional message id.
 */
package de.dorrora.sesam.gui.common;

public class VMException extends Exception {

	private static final long serialVersionUID = -5644107893511116519L;
	private String messageId;

	public VMException (String msg, String id) {
		super (msg);
		messageId = id;
	}

	/**
	 * Leaves the message id null, so getMessageId returns null for exceptions made this way.
	 */
	public VMException (String msg) {
		super(msg);
	}

	public String getMessageId () {
		return messageId;
	}
	
}
