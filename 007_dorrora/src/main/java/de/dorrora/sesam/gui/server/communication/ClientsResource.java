/*
 * Answers GET with the client names read through RemoteData, one per line, or a short message when
 * the query fails or yields nothing; POST only prints and echoes its argument.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.server.RemoteData;

import java.sql.SQLException;

import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.ServerResource;

public class ClientsResource extends ServerResource {
    @Override
    @Get
    public String toString() {
      RemoteData remoteData = new RemoteData();
      String[] result;
      try {
        // An SQLException yields "not accessible."; an empty name array leaves the buffer empty
        // and yields "not available.".
        result = (String[]) remoteData.getClientNames().getData();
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
    
    @Post
    public String postMethod(String arg) {
      String result = "ClientsResource.postMethod: arg = " + arg;
      System.out.println(result);
      return result;
    }

}
