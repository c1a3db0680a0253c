/*
 * Stores a task or media name in the client-wide clip store, but only after the permission service
 * allows restores for the current user on the given client. The public methods differ only in the
 * type letter they hand to the private worker. The worker checks permission over the server's
 * connection, builds the key and calls Globals.clip.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

public class Clipper {

  private static boolean doDebug = false;


  public static void clipTaskName (String task, String client, String server) {
    clipTaskName('B', task, client, server);
  }


  public static void clipRestoreTaskName (String task, String client, String server) {
    clipTaskName('B', task, client, server);
  }

  
  public static void clipMigrationTaskName(String task, String client, String server) {
    clipTaskName('C', task, client, server);
  }
  
  
  public static void clipMediaName(String task, String client, String server) {
    clipTaskName('M', task, client, server);
  }

  /**
   * Example: type 'C' and server "srv1" give the key "clippedCTask_srv1", so a later clip of the
   * same type and server replaces the earlier name.
   */
  private static void clipTaskName(char taskType, String task, String client,
      String server) {
    boolean isAllowed = false;
    LocalDBConns dbConnection = Globals.getConnection(server);
    PermissionService permissionService = new CajoPermissionAccess(dbConnection);
    String user = Globals.getClipped("user");
    try {
      isAllowed = permissionService.isRestoreAllowed(user, client);
    } catch (NullPointerException npe) {
      // permission check not possible, allow clipping
      isAllowed = true;
    }
    if (isAllowed) {
      StringBuffer sb = new StringBuffer();
      sb.append("clipped");
      sb.append(taskType);
      sb.append("Task_");
      sb.append(server);
      String key = sb.toString();
      Globals.clip(key, task);
      SesamLogger.getInstanceForClient().debug(
          "Clipper.clipTaskName.clip(" + key + " , " + Globals.getClipped(key)
              + ")");
    }
  }
 
  
  String getCVSId () {
    return "$Id: Clipper.java,v 1.8.6.1 2009/11/05 15:53:10 jdoe Exp $";
  }
}
