/*
 * Base resource for task paths: doInit copies the {task} path variable into taskName, and
 * subclasses extend it with their own variables.
 */
package de.dorrora.sesam.gui.server.communication;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class TaskResource extends ServerResource {
  String taskName;
  Object task;

  /**
   * The value is null on routes without {task}, such as /sep/sesam/mediapools.
   */
  public void doInit() {
		this.taskName = (String) getRequestAttributes().get("task");
		this.task = null;
  }

  @Override
  @Get
  public String toString() {
    return "Task '" + this.taskName + "'";
  }
}
