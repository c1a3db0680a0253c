/*
 * Stores a task name in the Globals clip store, but only when the user held under the "user" clip
 * entry may restore on the given client. That permission comes from a permission service over the
 * named server's connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

public class Clipper {
    private static boolean doDebug = false;

    public static void clipTaskName(char taskType, String task, String client, String server) {
        boolean isAllowed = false;

        LocalDBConns dbConnection = Globals.getConnection(server);
        PermissionService permissionService = new CajoPermissionAccess(dbConnection);
        String user = Globals.getClipped("user");

        // A NullPointerException anywhere in the permission check is treated as a denial, so
        // nothing is clipped.
        try {
            // try to get the permission
            isAllowed = permissionService.isRestoreAllowed(user, client);
        } catch (NullPointerException e) {
            // catch NullPointerException and set permission to false
            isAllowed = false;
        }

        if (isAllowed) {
            // set the object in 'clipped task'
            StringBuffer sb = new StringBuffer();
            sb.append("clipped"); //$NON-NLS-1$
            sb.append(taskType);
            sb.append("Task_"); //$NON-NLS-1$
            sb.append(server);
            // The key combines type and server, e.g. taskType 'B' and server "srv1" give
            // "clippedBTask_srv1". Each type and server pair therefore keeps one clipped task, and
            // a new clip replaces the old one.
            String key = sb.toString();
            Globals.clip(key, task);
            SesamLogger.getInstanceForClient().debug("Clipper.clipTaskName.clip(" + key + " , " + Globals.getClipped(key) + ")");
        }
    }

    String getCVSId() {
        return "$Id: Clipper.java,v 1.7 2008/11/21 12:56:31 dev2 Exp $";
    }
}
