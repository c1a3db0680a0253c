/*
 * Answers GET with the guiserver.hostname system property, falling back to "My name is unknown"
 * when it is unset or empty.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class HostNameResource extends ServerResource {
  @Get
  public String represent() {
    String hostName = System.getProperty("guiserver.hostname");
    if (hostName != null && hostName.length() != 0) {
      return "My name is " + hostName + ".";
    } else {
      return "My name is unknown";
    }
  }
}
