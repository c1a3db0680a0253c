/*
 * Asks the server for a unique id through ExeDataAccess. It makes up to three attempts and logs
 * each one. The first non-empty reply is trimmed, and only its last line is kept.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.SocketException;

public class CommandExecutor {
	
	private static final int MAX_TRIES=3;

	private static SesamLogger sesamLogger = SesamLogger.getInstance();

	
	public static String getUniqueId(LocalDBConns dbConnection) throws SocketException {
        String synchron = "S";
        String request  = "info";
        String command  = "get_unique_id";
    	String result = null;
    	
        // The loop runs MAX_TRIES + 1 times so a reply from the third call can still be trimmed.
        // For example, if calls 1 and 2 are empty and call 3 returns text, then at i = 3 the else
        // branch processes it. If call 3 is also empty, i = 3 breaks without a fourth call.
        for (int i=0; i<=MAX_TRIES; i++) {
        	if (result == null || result.length() == 0) {
        		if (i == MAX_TRIES) {
        			break;
        		}
                sesamLogger.info("Try to create unique ID [" + (i+1) + "]");
		        result = executeCommand(dbConnection, synchron, command);
		        if (result == null || result.length() == 0) {
		            sesamLogger.info("Create unique ID failed");
		        }
        	} else {
	            result = result.trim();
	            // keep only the last line of the output
	            if (result.contains("\n")) {
	                result = result.substring(result.lastIndexOf("\n")+1);
	            }
	            sesamLogger.info("Create unique ID completed successfully -> " + result);
	            break;
        	}
        }
    
        if (result == null || result.length() == 0) {
            sesamLogger.info("Create unique id failed");
        }
        // Returns null or an empty string when every attempt came back empty.
        return result;
    }

    private static String executeCommand(LocalDBConns dbConnection, String synchron, String command) {
    	ExeDataAccess access = new ExeDataAccess(dbConnection);
    	String result = access.executeSMInfo(synchron, command, null, null);
    	return result;
    }

}
