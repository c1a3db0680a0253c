/*
 * Echoes a request for diagnosis: it prints how the router split the URI to standard output and
 * returns the query parameters as plain text.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Parameter;

public class TaskRestlet extends Restlet  {

	@Override
  public void handle(Request request, Response response) {
		// Same four-line URI breakdown as the /trace restlet, but printed to the console instead
		// of returned.
		String requestInfo = new StringBuilder().append("Resource URI  : ").append(request.getResourceRef())
			.append('\n').append("Root URI      : ").append(request.getRootRef()).append('\n').append("Routed part   : ")
			.append(request.getResourceRef().getBaseRef()).append('\n').append("Remaining part: ")
			.append(request.getResourceRef().getRemainingPart()).toString();
		System.out.println(requestInfo);
    
    // Example: ?name=x&full yields parameter name='x' and parameter full='null', each on its own
    // line, under the resourceRefForm heading.
    StringBuffer sb = new StringBuffer();
    sb.append("\nresourceRefForm:\n");
    Form resourceRefForm = request.getResourceRef().getQueryAsForm();
    for (Parameter parameter : resourceRefForm) {
    	sb.append("parameter ");
    	sb.append(parameter.getName());
    	sb.append("='");
    	sb.append(parameter.getValue());
    	sb.append("'\n");
		}
    System.out.println(sb.toString());
    
    String message = sb.toString();
    response.setEntity(message, MediaType.TEXT_PLAIN);
  }    
}
