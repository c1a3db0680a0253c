/*
 * Answers GET with a greeting that names the host from the guiserver.hostname system property;
 * when the property is unset the greeting contains the text null.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class HiResource extends ServerResource {
  @Get
  public String represent() {
    String hostName = System.getProperty("guiserver.hostname");
    if (hostName != null && hostName.length() != 0) {
    	return "Hi, here is the SEPsesam GUI Server '" + hostName + "'!";
    } else {
      return "Hi, here is the SEPsesam GUI Server '" + hostName + "'!";
    }
  }
}
