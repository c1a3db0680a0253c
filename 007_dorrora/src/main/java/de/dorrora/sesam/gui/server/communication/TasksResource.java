/*
 * Answers GET with every task name from RemoteData, each followed by a newline; a database error
 * gives "not accessible." and an empty name list gives "not available."
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.server.RemoteData;

import java.sql.SQLException;

import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class TasksResource extends ServerResource {

    @Override
    @Get
    public String toString() {
        RemoteData remoteData = new RemoteData();
        String[] result;
        try {
            result = (String[])remoteData.getTaskNames().getData();
        } catch (SQLException e) {
            return "not accessible.";
        }
        StringBuffer sb = new StringBuffer();
        for (String name : result) {
            sb.append(name);
            sb.append("\n");
        }
        String info = sb.toString();
        // sb is empty only when the array holds no names, since each name adds at least a newline.
        if (info == null || info.length() == 0)
            return "not available.";
        return info;
    }
}
