/*
 * Locates the sm.ini configuration file and reads single keys from ini-style text. findIniPath
 * picks one of three sources. When the unitTestMode system property is true, it uses a test ini
 * beside the directory or snapshot jar this class was loaded from. On Windows it uses getSMIni's
 * registry and policy-file lookup. Elsewhere it uses the SM_INI key that getEntry reads from the
 * top of the fixed default ini. All methods are static and keep no state, so each call repeats its
 * lookups.
 */
package de.dorrora.sesam.common.ini;

import de.dorrora.sesam.common.io.WindowsRegistry;
import de.dorrora.sesam.common.util.HostUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class IniUtils {

    public static final String defaultIniFilename = "file:////etc/sesam2000.ini";

    /**
     * Tries two registry keys for the value sm_ini, then derives a name from the
     * java.security.policy system property; the first non-null result is returned trimmed, or null
     * when all three give nothing.
     */
    public static String getSMIni() {
        // Try to read the registry value with the INI path.
        String smIniFilename = WindowsRegistry.readRegistry("HKLM\\SOFTWARE\\SEP Elektronik GmbH\\sesam", "sm_ini");
        // If no key was found try the alternative registry path.
        if (smIniFilename == null) {
            smIniFilename = WindowsRegistry.readRegistry("HKLM\\software\\sep ag\\sesam", "sm_ini");
        }
        // Fall back to the sm.ini next to the security policy file.
        if (smIniFilename == null) {
            smIniFilename = System.getProperty("java.security.policy");
            if (smIniFilename != null) {
                // Example: a policy path /opt/gui/sm_java.policy becomes /opt/gui/sm.ini, so the
                // ini is expected beside the policy file.
                smIniFilename = smIniFilename.replaceAll("sm_java.policy", "sm.ini");
            }
        }

        return smIniFilename != null ? smIniFilename.trim() : null;
    }

    /**
     * Returns the java.security.policy property unchanged unless unitTestMode is true and the code
     * location resolves to a non-blank path; then a path built from the build output replaces it.
     */
    public static String getPolicyFilePath() {
        String path = System.getProperty("java.security.policy");
        if (Boolean.getBoolean("unitTestMode")) {
            String lookupPath = null;
            try {
                lookupPath = IniUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
            } catch (URISyntaxException e) {
                ;
            }
            if (StringUtils.isNotBlank(lookupPath)) {
                // Strips a trailing /classes and, for a -SNAPSHOT.jar location, moves to the jar's
                // directory before the test-classes part is appended.
                path = Strings.CS.removeEnd(lookupPath, "/classes");
                Path p = new File(path).toPath().normalize();
                if (Strings.CS.endsWith(p.getFileName().toString(), "-SNAPSHOT.jar")) {
                    path = p.getParent().toString();
                }
                path = path.concat("../test-classes/").concat("sm_java.policy");
            }
        }
        return path;
    }

    /**
     * Builds the test ini path from where this class was loaded. Example: the location
     * /p/target/classes/ loses /classes/, giving /p/target, which becomes
     * /p/target/test-classes/sm.unix.ini on a non-Windows host. A location
     * /p/target/app-SNAPSHOT.jar is first replaced by its parent /p/target. Returns null if the
     * location is blank or its URI is invalid.
     */
    private static String resolveIniPathInUnitTestMode() {
        String lookupPath = null;
        try {
            lookupPath = IniUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        } catch (URISyntaxException e) {
            ;
        }
        String iniPath = null;
        if (StringUtils.isNotBlank(lookupPath)) {
            iniPath = Strings.CS.removeEnd(lookupPath, "/classes/");
            Path p = new File(iniPath).toPath().normalize();
            if (Strings.CS.endsWith(p.getFileName().toString(), "-SNAPSHOT.jar")) {
                iniPath = p.getParent().toString();
            }
            iniPath = iniPath.concat("/test-classes/").concat(HostUtils.isWindowsHost() ? "sm.windows.ini" : "sm.unix.ini");
        }
        return iniPath;
    }

    public static File findIniPath() {
        String iniPath = null;
        if (Boolean.getBoolean("unitTestMode")) {
            iniPath = resolveIniPathInUnitTestMode();
        } else if (HostUtils.isWindowsHost()) {
            iniPath = IniUtils.getSMIni();
        } else {
            URL masterURL = null;
            try {
                masterURL = new URL(defaultIniFilename);
            } catch (MalformedURLException e) {
                return null;
            }
            // An empty section name matches only keys above the first [section] header, since
            // getEntry starts in section "".
            String smIniFilename = getEntry(masterURL, "", "SM_INI");
            if (StringUtils.isNotBlank(smIniFilename)) {
                iniPath = smIniFilename.trim();
            }
        }
        // Blank results become null, which callers treat as no ini found.
        return StringUtils.isNotBlank(iniPath) ? new File(iniPath) : null;
    }

    /**
     * Scans the whole file and returns the raw, untrimmed text after the first '=' on the last
     * line whose key starts with searchString inside the section that equals searchItem, ignoring
     * case. Lines starting with # are skipped, and a line with no '=' or with '=' at position 0 is
     * ignored. Returns null when nothing matches, or when reading fails after the exception is
     * printed to standard error.
     */
    private static String getEntry (final URL url, final String searchItem, final String searchString) {
        InputStream conn = null;
        BufferedReader in = null;
        String lineString = null;
        String currentItem = "";
        String currentKey = null;
        String currentEntry = null;
        int equalPos = 0;

        try {
            conn = url.openStream();
            in = new BufferedReader (new InputStreamReader(conn));

            while ( (lineString = in.readLine()) != null) {
                // comment line - try next line
                if (lineString.startsWith("#") ) {
                    continue;
                }
                // a item ([xxxxx]) found - all following keys in item xxxxx
                if (lineString.startsWith("[") ) {
                    currentItem = lineString.trim();
                }

                equalPos = lineString.indexOf ("=");
                // with no '=' or no key there is nothing to insert
                if (equalPos > 0) {
                    currentKey = lineString.substring(0,equalPos).trim();
                    if (currentItem.equalsIgnoreCase(searchItem)) {
                        if (currentKey.startsWith(searchString)) {
                            currentEntry = lineString.substring(equalPos+1);
                        }
                    }
                }
            }
            in.close();
            conn.close();

        } catch (IOException e) {
            System.err.println("IOException='"+e+"'");
        }
        return currentEntry;
    }

}
