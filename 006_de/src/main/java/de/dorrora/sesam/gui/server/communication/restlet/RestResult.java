/*
 * Holds a public success flag that starts as true.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

public class RestResult {
	/**
	 * Being a boxed Boolean, this field can also hold null.
	 */
	public Boolean success = true;
}
