/*
 * Describes one media pool named by the {mediapool} path variable, together with the task from the
 * parent's {task} variable.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;

public class MediaPoolResource extends TaskResource {
  String mediaPoolName;
  Object mediaPool;

  @Override
  public void doInit() {
    super.doInit();
    // super.doInit must run first so taskName is set; FdiTypeResource builds on both names.
    this.mediaPoolName = (String) getRequestAttributes().get("mediapool");
    this.mediaPool = null;
  }

  @Override
  @Get
  public String toString() {
    return "Mediapool '" + this.mediaPoolName + "' for task '" + this.taskName + "'";
  }
}
