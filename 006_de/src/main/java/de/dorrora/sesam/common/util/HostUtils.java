package de.dorrora.sesam.common.util;

import de.dorrora.sesam.common.text.TextUtils;

import java.io.IOException;
import java.util.Scanner;

import org.apache.commons.lang3.StringUtils;

public final class HostUtils {

    private static String hostname;

    /**
     * Returns whether the operating system is identified as Windows.
     *
     * @return true if the operating system name is starting with Windows, else false.
     */
    public static boolean isWindowsHost() {
        return StringUtils.startsWith(System.getProperty("os.name"), "Windows");
    }

    /**
     * Returns the host name of the current machine, taken from the hostname command or the environment.
     *
     * @return the host name
     */
    public static String getHostname() {
        // Only a non-blank name is cached, so a failed lookup is tried again on the next call.
        if (StringUtils.isNotBlank(hostname)) {
            return hostname;
        }
        hostname = exec("hostname");
        if (StringUtils.isBlank(hostname)) {
            hostname = System.getenv(isWindowsHost() ? "COMPUTERNAME" : "HOSTNAME");
        }
        // The command output ends with a line break, e.g. "myhost\n" becomes "myhost". If both
        // sources fail the result is null.
        hostname = StringUtils.trim(hostname);
        return hostname;

    }

    private static String exec(String execCommand) {
        assert execCommand != null;
        String str = "";
        try (Scanner s = new Scanner(Runtime.getRuntime().exec(execCommand).getInputStream())) {
            // \A matches only at the start of input, so the whole output is read as one token.
            s.useDelimiter("\\A");
            if (s.hasNext()) {
                str = s.next();
            }
        } catch (IOException ioe) {
            // ignore IO exception, e.g. because the host name command is not available
        }
        return str;
    }

    public static String getenv(String name) {
        // A missing variable gives null, which replaceVariables returns unchanged.
        return TextUtils.replaceVariables(System.getenv(name));
    }
    
    public static String getProperty(String name) {
        return TextUtils.replaceVariables(System.getProperty(name));
    }

}
