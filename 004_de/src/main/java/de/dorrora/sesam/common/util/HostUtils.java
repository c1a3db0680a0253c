package de.dorrora.sesam.common.util;

import de.dorrora.sesam.common.text.TextUtils;

import java.io.IOException;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Static helpers for facts about the local host. The hostname is cached in a static field after
 * the first non-blank lookup.
 */
public final class HostUtils {

    private static String hostname;

    /**
     * Return true if current JVM is running on a Windows host.
     */
    public static boolean isWindowsHost() {
        return Strings.CS.startsWith(System.getProperty("os.name"), "Windows");
    }

    /**
     * Return the local hostname (no IP address, interface name or domain
     * names).
     *
     * @return The raw hostname (could be empty).
     */
    public static String getHostname() {
        // A blank cached value is looked up again, so a host without a name runs the command on
        // every call.
        if (StringUtils.isNotBlank(hostname)) {
            return hostname;
        }
        hostname = exec("hostname");

        if (StringUtils.isBlank(hostname)) {
            // Fallback when the command fails or prints nothing. This can still be null, and trim
            // keeps null as null.
            hostname = System.getenv(isWindowsHost() ? "COMPUTERNAME" : "HOSTNAME");
        }
        // The command output usually ends in a line break, which is removed here, e.g. "node1\n"
        // becomes "node1".
        hostname = StringUtils.trim(hostname);
        return hostname;
    }

    /**
     * Execute the command <code>execCommand</code> and return the captured
     * output, or the empty string if none.
     *
     * @param execCommand
     *            The command to exec.
     * @return The output (could be the empty string).
     */
    private static String exec(final String execCommand) {
        assert execCommand != null;
        String str = "";
        try (Scanner s = new Scanner(Runtime.getRuntime().exec(execCommand).getInputStream())) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token.
            s.useDelimiter("\\A");
            if (s.hasNext()) {
                str = s.next();
            }
        } catch (IOException e) {
        }
        // This stays the empty string when the process cannot start or prints nothing.
        return str;
    }

    /**
     * Return the environment variable from {@link System#getenv(String)}
     * replacing variables within the string.
     *
     * @param name
     *            The name of the context variable.
     * @return The variable of the context with replaced variables.
     */
    public static String getenv(final String name) {
        return TextUtils.replaceVariables(System.getenv(name));
    }

    /**
     * Access to the context property variables. See
     * {@link System#getProperty(String)} for details.
     *
     * @param name
     *            The name of the property in the context of the called
     *            {@link System#getProperty(String)}.
     * @see System#getProperty(String)
     * @return The property of the context with replaced variables.
     */
    public static String getProperty(String name) {
        return TextUtils.replaceVariables(System.getProperty(name));
    }

}
