package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Helper class forwarding messages to sm_prot via remote execution.
 */
public class ProtLogger {
    /**
     * Forwards the given message to sm_prot with level E using remote execution.
     *
     * @param message: The error message,
     */
    public static void smProtLogError(String message, RemoteExec remoteExec) {
        InetAddress address = null;
        try {
            address = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            SesamLogger.getInstance().warn("UnknownHostException: " + e.getMessage());
        }
        // Falls back to "localhost" when the local host name cannot be resolved.
        String host = address != null ? address.getHostName() : "localhost";
        String user = System.getProperty("user.name");
        // Arguments are delimited by double quotes, so the message disk "A" full is sent as
        // sm_prot"-w"disk 'A' full"-l"E".
        remoteExec.executeClient(host, user, "sm_prot\"-w\"" + withoutSeparators(message) + "\"-l\"E\"");
    }

    /**
     * Replaces the argument separator character within the message so that the message
     * is passed to sm_prot as a single argument.
     *
     * @param message the message text
     * @return the message without argument separators
     */
    private static String withoutSeparators(String message) {
        // Quotes become single quotes so the message stays one argument. A null result is
        // concatenated as "null".
        return message == null ? null : message.replace('"', '\'');
    }

    /**
     * Forwards the given message to sm_prot with level I using remote execution.
     *
     * @param message: The info message,
     */
    public static void smProtLogInfo(String message, RemoteExec remoteExec) {
        InetAddress address = null;
        try {
            address = InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            SesamLogger.getInstance().warn("UnknownHostException: " + e.getMessage());
        }
        String host = address != null ? address.getHostName() : "localhost";
        String user = System.getProperty("user.name");
        // Same command layout as the error variant, with level I.
        remoteExec.executeClient(host, user, "sm_prot\"-w\"" + withoutSeparators(message) + "\"-l\"I\"");
    }
}
