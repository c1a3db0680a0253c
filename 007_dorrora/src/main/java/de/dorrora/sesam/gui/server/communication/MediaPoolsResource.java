/*
 * Lists media pool names from RemoteData, one per line, passing "SPARE" as the exclusion list and
 * asking to exclude inactive pools; the header names the task when the route supplies {task}.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.server.RemoteData;

import java.sql.SQLException;

import org.restlet.resource.Get;

public class MediaPoolsResource extends TaskResource {
  @Override
  @Get
  public String toString() {
    RemoteData remoteData = new RemoteData();
    String[] result;
    try {
      String excludePoolsList = "SPARE";
      boolean excludeInactivePools = true;
      result = (String[]) remoteData.getNamesFromMediaPools(excludePoolsList, excludeInactivePools).getData();
    } catch (SQLException e) {
      return "not accessible.";
    }

    StringBuffer sb = new StringBuffer();
    // On /sep/sesam/mediapools there is no {task} variable, so taskName is null and the generic
    // header is used.
    if (this.taskName == null) {
      sb.append("Mediapools:\n");
    } else {
      sb.append("possible mediapools for task '" + this.taskName + "':\n");
    }
    for (String string : result) {
      sb.append(string);
      sb.append("\n");
    }
    String info = sb.toString();

    // The header line keeps info non-empty, so an empty result still returns the header alone.
    if (info != null && info.length() != 0) {
      return info;
    } else {
      return "not available.";
    }
  }
}
