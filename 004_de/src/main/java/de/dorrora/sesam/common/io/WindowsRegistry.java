package de.dorrora.sesam.common.io;

import de.dorrora.sesam.common.util.HostUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads single values from the Windows registry with the <code>reg query</code> command.
 */
public final class WindowsRegistry {

    private WindowsRegistry() {
    }

    /**
     * Read the value <code>key</code> below the registry path <code>location</code>.
     *
     * @return the value, or <code>null</code> if the host is no Windows host or the value does not exist.
     */
    public static String readRegistry(final String location, final String key) {
        if (!HostUtils.isWindowsHost()) {
            return null;
        }
        try {
            Process process = new ProcessBuilder("reg", "query", location, "/v", key).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A value line reads "    <name>    REG_SZ    <value>".
                    String[] parts = StringUtils.trim(line).split("\\s{2,}|\\t", 3);
                    if (parts.length == 3 && StringUtils.equalsIgnoreCase(parts[0], key)) {
                        return parts[2];
                    }
                }
            }
        } catch (IOException e) {
            // no reg command: the value is not known
        }
        return null;
    }
}
