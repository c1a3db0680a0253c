/*
 * Answers GET with the restore task names read through RemoteData, one per line.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.server.RemoteData;

import java.sql.SQLException;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class RestoreTasksResource extends ServerResource {
  @Get
  public String represent() {
    RemoteData remoteData = new RemoteData();
    String[] result;
    try {
      // An SQLException yields "not accessible." and an empty name array yields "not available.".
      result = (String[]) remoteData.getRestoreTaskNames().getData();
    } catch (SQLException e) {
      return "not accessible.";
    }

    StringBuffer sb = new StringBuffer();
    for (String string : result) {
      sb.append(string);
      sb.append("\n");
    }
    String info = sb.toString();

    if (info != null && info.length() != 0) {
      return info;
    } else {
      return "not available.";
    }
  }
}
