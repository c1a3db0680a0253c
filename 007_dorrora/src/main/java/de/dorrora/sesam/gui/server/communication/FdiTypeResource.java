/*
 * Describes one FDI type named by the {fditype} path variable, adding the task and media pool when
 * their path variables were present.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;

public class FdiTypeResource extends MediaPoolResource {
  String fdiTypeName;
  Object fdiType;

  @Override
  public void doInit() {
    super.doInit();
    this.fdiTypeName = (String) getRequestAttributes().get("fditype");
    this.fdiType = null;
  }

  @Override
  @Get
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("FDI Type '");
    sb.append(fdiTypeName);
    sb.append("'");
    // Both names are filled by the parent doInit calls and are null on routes whose template lacks
    // that variable.
    if (taskName != null) {
      sb.append(" for task '");
      sb.append(taskName);
      sb.append("'");
    }
    if (mediaPoolName != null) {
      sb.append(" with mediapool '");
      sb.append(mediaPoolName);
      sb.append("'");
    }
    return sb.toString();
  }
}
