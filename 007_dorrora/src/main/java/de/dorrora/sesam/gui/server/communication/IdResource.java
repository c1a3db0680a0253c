/*
 * Answers GET with Brand.getId() followed by a newline.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.common.Brand;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class IdResource extends ServerResource {
  @Get
  public String represent() {
    // The appended newline makes info non-empty, so even a null id returns the text null rather
    // than "not available".
    String info = Brand.getId() + "\n";
    if (info != null && info.length() != 0) {
      return info;
    } else {
      return "not available";
    }
  }
}
