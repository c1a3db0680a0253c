/*
 * Answers GET requests with a greeting that embeds the java.rmi.server.hostname system property,
 * read anew on each request.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class HiResource extends ServerResource {

    @Get
    public String represent() {
	String hostName = System.getProperty("java.rmi.server.hostname");
	if (hostName == null || hostName.length() == 0)
	    return "Hi, here is the SEPsesam GUI Server '" + hostName
		    + "'!";
	return "Hi, here is the SEPsesam GUI Server '" + hostName + "'!";
    }

}
