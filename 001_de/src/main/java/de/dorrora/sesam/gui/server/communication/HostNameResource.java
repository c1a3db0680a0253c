/*
 * Answers GET requests with the java.rmi.server.hostname system property, or a fixed unknown-name
 * text when it is unset or empty.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class HostNameResource extends ServerResource {

    @Get
    public String represent() {
	String hostName = System.getProperty("java.rmi.server.hostname");
	if (hostName == null || hostName.length() == 0)
	    return "My name is unknown";
	return "My name is " + hostName + ".";
    }

}
