/*
 * Stores a task name in the shared clip store under a key built from a one-letter task type and
 * the server name. It does so only when the permission service, reached through that server's
 * connection, allows restore for the clipped user on the given client. Each of the five named
 * methods fixes a type letter ('B', 'G', 'R', 'C', 'M') and delegates to the general clipTaskName,
 * so every type goes through the same restore permission check.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoPermissionAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

public class Clipper
{
	private static boolean doDebug = false;
	
	public static void clipTaskName( String task, String client,
        String server
) 
 {
        clipTaskName('B', task, client, server);
    }
	
    public static void clipTaskGroupName( String task, String client,
            String server
) 
         {
            clipTaskName('G', task, client, server);
        }
    
	public static void clipRestoreTaskName( String task, String client,
        String server
)
{
        clipTaskName('R', task, client, server);
    }

    public static void clipMigrationTaskName( String task,
            String client, String server
) 
         {
            clipTaskName('C', task, client, server);
        }

    public static void clipMediaName(String task, String client, String server)
    {
        clipTaskName('M', task, client, server);
    }

    public static void clipTaskName( char taskType, String task,
            String client, String server
) 
         {

        boolean isAllowed = false;
        // The connection is looked up by server name and wrapped in a new permission accessor on
        // each call.
        final LocalDBConns dbConnection = ServerConnectionManager
                .getConnection(server);
        final PermissionService permissionService = new CajoPermissionAccess(
                dbConnection);
        final String user = ClipHandler.getClipped("user");
        try {
            isAllowed = permissionService.isRestoreAllowed(user, client);
        } catch (final NullPointerException e) {
            isAllowed = false;
        }
        if (isAllowed) {
            final StringBuffer sb = new StringBuffer();
            sb.append("clipped");
            sb.append(taskType);
            sb.append("Task_");
            sb.append(server);
            // For type 'B' and server "srv1" the key is "clippedBTask_srv1", so each pair of task
            // type and server gets its own key.
            final String key = sb.toString();
            ClipHandler.clip(key, task);
            SesamLogger.getInstanceForClient().debug( "Clipper.clipTaskName.clip("+key+" , "+ClipHandler.getClipped(key)+")" );
        }
    }
	
	String getCVSId()
	{
		return	"$Id: Clipper.java,v 1.13 2011/08/02 12:09:32 dev Exp $"; 
	}
}
