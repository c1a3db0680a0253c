/*
 * Restlet whose handle does nothing, leaving the response unchanged.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.common.SesamLogger;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;

public class LoginRestlet extends Restlet {

	SesamLogger sesamLogger = SesamLogger.getInstance();

	public void handle(Request request, Response response) {
	}
}
