/*
 * Writes a one-line description of a remote call to the client log, but only while the clipped
 * "cyclic_infos" setting equals "1". If reading that setting or building the message throws, the
 * setting is clipped to "0" and that call goes unlogged.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

/**
 * Logs remote calls when cyclic_infos is enabled.
 */
public class LogHandler {

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public static void log(String serverName, String method, Object[] args) {
        try {
            if (Globals.getClipped("cyclic_infos").equals("1")) {
                String message = makeMessage(serverName, method, args);
                sesamLogger.info(message);
            }
        } catch (Exception e) {
             Globals.clip("cyclic_infos","0");
             sesamLogger.info("cyclic_infos not found in db table defaults, use default value 0 (hide cyclic_infos)");
        }
    }

    private static String makeMessage(String serverName, String method, Object[] args) {
        StringBuffer sb = new StringBuffer();
        sb.append("calling '");
        sb.append(method);
        sb.append("' on server '");
        sb.append(serverName);
        sb.append("'");
        // Example: method "getX", server "srv" and args {5} give "calling 'getX' on server 'srv'
        // with argument '5' ", with a trailing space after each argument.
        if (args.length > 0) {
            if (args.length == 1) {
                sb.append(" with argument ");
            } else {
                sb.append(" with arguments ");
            }
            for (int i = 0; i < args.length; i++) {
                sb.append("'");
                sb.append(args[i]);
                sb.append("' ");
            }
        }

        return sb.toString();
    }
}
