/*
 * Result object with one public success flag, true unless set otherwise.
 */
package de.dorrora.sesam.server.communication.restlet;

public class RestResult {
	/**
	 * Boxed Boolean, so it can also be set to null.
	 */
	public Boolean success = true;

}
