/*
 * Asks the server for a unique ID through ExeDataAccess.executeSMInfo and retries when the answer
 * is empty. getUniqueId drives the loop and calls the private executeCommand helper synchronously.
 * It then cuts the first non-empty answer down to its last line before returning it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.net.SocketException;

/**
 * Führt sesam-spezifische Kommandos aus
 */
public class CommandExecutor {

    private static final int MAX_TRIES = 3;
    private static ContextLogger log = new ContextLogger(CommandExecutor.class, SesamComponent.SWINGUI);

    public static String getUniqueId(LocalDBConns dbConnection) throws SocketException {

        final String method = "getUniqueId";

        // Parameter für Kommando
        final String request = "info";
        final String command = "get_unique_id";
        String result = null;
        // Each pass either calls the command, while the result is still null or empty, or cleans
        // the result and stops. With MAX_TRIES 3 there are at most three calls. An answer first
        // received in pass 2 is cleaned in pass 3. If pass 3 still has no result, it breaks
        // without a fourth call.
        for(int i = 0; i <= MAX_TRIES; i++) {
            if (result == null || result.length() == 0) {
                if (i == MAX_TRIES)
                    break;
                log.info(method,"Try to create unique ID [" + (i + 1) + "]");
                result = executeCommand(dbConnection, true, command);
                if (result == null || result.length() == 0)
                    log.info(method,"Create unique ID failed");
            } else {
                // The answer is trimmed, and only the text after its last newline is kept. For
                // example, "a\nb\n" becomes "b".
                result = result.trim();
                if (result.contains("\n"))
                    result = result.substring(result.lastIndexOf("\n") + 1);
                log.info(method,"Create unique ID completed successfully -> " + result);
                break;
            }
        }
        if (result == null || result.length() == 0)
            log.info(method,"Create unique id failed");
        // Returns null or an empty string when every call failed.
        return result;
    }

    /**
     * Creates a fresh ExeDataAccess on the given connection for each call. It passes null for the
     * last two executeSMInfo arguments.
     */
    private static String executeCommand(LocalDBConns dbConnection, boolean synchron, String command) {
        ExeDataAccess access = new ExeDataAccess(dbConnection);
        String result = access.executeSMInfo(synchron, command, null, null);
        return result;
    }

}
