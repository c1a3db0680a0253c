package de.dorrora.sesam.io;

import de.dorrora.sesam.common.io.WindowsRegistry;
import de.dorrora.sesam.common.util.HostUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads string values and subkey names from the Windows registry with the <code>reg query</code>
 * command (as {@link WindowsRegistry}). The top level key is given by its handle number
 * (-2147483646 is HKEY_LOCAL_MACHINE). On a host without a Windows registry no key is found: a
 * value reads as null and a key has no subkeys.
 */
public final class WinRegistry {

    private static final int HKEY_CURRENT_USER = 0x80000001;
    private static final int HKEY_LOCAL_MACHINE = 0x80000002;

    private WinRegistry() {
    }

    /**
     * @return the string value <code>valueName</code> of the key, or null if it does not exist or
     *         cannot be read
     */
    public static String readStringQuiet(int hkey, String key, String valueName) {
        String path = path(hkey, key);
        return path != null ? WindowsRegistry.readRegistry(path, valueName) : null;
    }

    /**
     * @return the names of the subkeys of the key; empty if the key does not exist
     */
    public static List<String> readStringSubKeys(int hkey, String key) {
        List<String> subKeys = new ArrayList<>();
        String path = path(hkey, key);
        if (path == null || !HostUtils.isWindowsHost()) {
            return subKeys;
        }
        try {
            Process process = new ProcessBuilder("reg", "query", path).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // A subkey line holds its full path "<path>\<name>"; value lines are indented.
                    line = StringUtils.trimToEmpty(line);
                    if (StringUtils.startsWithIgnoreCase(line, path + "\\")) {
                        subKeys.add(line.substring(path.length() + 1));
                    }
                }
            }
        } catch (IOException e) {
            // no reg command: the key is not known
        }
        return subKeys;
    }

    private static String path(int hkey, String key) {
        String root;
        if (hkey == HKEY_LOCAL_MACHINE) {
            root = "HKEY_LOCAL_MACHINE";
        } else if (hkey == HKEY_CURRENT_USER) {
            root = "HKEY_CURRENT_USER";
        } else {
            return null;
        }
        return StringUtils.isEmpty(key) ? root : root + "\\" + key;
    }
}
