/*
 * Loads the sm.ini settings into one static table, which the singleton serves by section and key.
 * getInstance runs init once. init records Java and OS facts, finds the file through
 * IniUtils.findIniPath, builds a file URL and checks that the file exists. It then reads the rw
 * work directory, copies the entries with fillHashtable and sets the encoding. Each step runs only
 * while internalError is still 0, so the first failure code decides what getErrorText reports.
 * setInstance swaps in a caller's table without reading a file, and reload clears the table and
 * reruns init.
 */
package de.dorrora.sesam.common.ini;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class SesamIni {

    /**
     * Shared by all instances and replaced by setInstance. Keys are the section header text as
     * read plus the trimmed key, e.g. [PATHES]gv_rw_work, and lookups are case-sensitive.
     */
    private static Hashtable<String, String> iniHashtable = new Hashtable<>();
    private static SesamIni instance;

    private final ContextLogger       log = new ContextLogger(getClass());

    private final String PATHS   = "[PATHES]";
    private final String SERVER  = "[SERVER]";
    private final String SETUP   = "[SETUP]";

    // name of configuration file
    private String smIniFilename;
    private String smGuiWorkdirpath;
    private URL   smIniURL;

    /**
     * Status of the last init: 0 means each step passed; -1 means no ini path, -3 a bad URL, -31 a
     * missing file, -42 no gv_rw_work key, and -6 a read failure while copying entries. It is
     * accessed through the singleton, not through this object.
     */
    private int  internalError = 0;

    private SesamIni() {
    }

    /**
     * Creates the singleton and loads the ini on the first call; synchronization makes concurrent
     * first callers share one load.
     */
    public static synchronized SesamIni getInstance() {
        if (instance == null) {
            instance = new SesamIni();
            instance.init();
        }
        return instance;
    }

    /**
     * Installs a new singleton over the given table without reading any file, so internalError
     * stays 0. The four runtime entries are added into the caller's own table, overwriting any
     * entries with the same keys.
     */
    public static void setInstance(final Hashtable<String, String> values) {
        assert values != null;
        instance = new SesamIni();
        iniHashtable = values;
        String javaVersion = System.getProperty("java.version");
        String javaRuntime = PropertyStrings.getRuntime();
        String javaVm = PropertyStrings.getVm();
        String os = PropertyStrings.getOs();
        iniHashtable.put("[SERVER]java_version", javaVersion);
        iniHashtable.put("[SERVER]java_runtime", javaRuntime);
        iniHashtable.put("[SERVER]java_vm", javaVm);
        iniHashtable.put("[SERVER]os", os);
    }

    /**
     * Empties the shared table and repeats init on this object. internalError is not reset here,
     * so a previous nonzero code makes init skip all file steps.
     */
    public void reload() {
        assert iniHashtable != null;
        iniHashtable.clear();
        init();
    }

    private void init() {
        final String method = "init";
        // inner fields
        String sEncoding = null;
        String hashtableKey = "";
        log.debug(method, "RemoteIni.init: started.");
        String javaVersion = System.getProperty("java.version");
        String javaRuntime = PropertyStrings.getRuntime();
        String javaVm = PropertyStrings.getVm();
        String os = PropertyStrings.getOs();
        // Runtime facts go in first, so an ini that defines the same [SERVER] keys overwrites them
        // in fillHashtable.
        iniHashtable.put(SERVER+"java_version", javaVersion);
        iniHashtable.put(SERVER+"java_runtime", javaRuntime);
        iniHashtable.put(SERVER+"java_vm", javaVm);
        iniHashtable.put(SERVER+"os", os);
        // show version
        log.debug(method, "java_version " + javaVersion);
        log.debug(method, "java_runtime " + javaRuntime);
        log.debug(method, "java_vm " + javaVm);
        log.debug(method, "os " + os);

        // check if a config file was found
        smIniFilename = IniUtils.findIniPath() != null ? IniUtils.findIniPath().getAbsolutePath() : null;
        if (smIniFilename == null) {
            setInternalError(-1);
        }
        log.debug(method, "smIniFile is " + smIniFilename);

        // check if config file can be read
        if (getInternalError() == 0) {
            StringBuilder smIniBuf = new StringBuilder();
            smIniBuf.append("file:///");
            smIniBuf.append(smIniFilename);

            try {
                smIniURL = new URL( smIniBuf.toString() );
            } catch( MalformedURLException e ) {
                setInternalError(-3);
            }
        }
        if (getInternalError() == 0) {
            File f = new File(smIniFilename);
            // The URL is built only from text, so the file's existence is checked separately,
            // giving -31 when it is absent.
            if (!f.exists()) {
                setInternalError(-31);
            }
        }

        // get working directory for sesam-rw from sm.ini
        if (getInternalError() == 0) {
            // Matches by prefix in [PATHES], and the last match wins; a missing key sets -42 and
            // stops the remaining steps.
            smGuiWorkdirpath = getEntry(smIniURL, PATHS, "gv_rw_work");
            if (smGuiWorkdirpath == null) {
                setInternalError(-42);
            } else {
                smGuiWorkdirpath = smGuiWorkdirpath.trim();
                // make sure there's a separator at the end for further usage
                StringBuilder sb = new StringBuilder();
                sb.append(smGuiWorkdirpath);
                // Example: /var/rw becomes /var/rw/ on Unix. The result is stored under the
                // derived key workDirPath, which is not read from the file.
                if (!smGuiWorkdirpath.endsWith( System.getProperty("file.separator"))) {
                    sb.append( System.getProperty("file.separator") );
                }
                iniHashtable.put("[PATHES]workDirPath", sb.toString() );
                log.debug(method, "Current working directory: " + sb);
            }
        }

        // copy all entries in config file to hashtable
        if (getInternalError() == 0) {
            // Copies the key lines; a read failure here sets -6 and skips the encoding step.
            fillHashtable(smIniURL);
        }


        // find encoding
        if (getInternalError() == 0) {
            // A missing or empty value falls back to ISO8859-1. A value of only spaces passes both
            // checks and is stored as an empty string after trim.
            sEncoding = getEntry(smIniURL, SETUP, "encoding");
            if (sEncoding == null) {
                sEncoding = "ISO8859-1";
                log.warn(method, LogGroup.ERROR, "encoding not found in sm.ini [SETUP] so set encoding to: " + sEncoding);
            }
            else if (sEncoding.equals("")) {
                sEncoding = "ISO8859-1";
                log.warn(method, LogGroup.ERROR, "encoding without value found in sm.ini [SETUP] so set encoding to: " + sEncoding);

            }
            sEncoding = sEncoding.trim();
            // Stored under a lowercase section prefix, so it is a separate key from any
            // [SETUP]encoding copied by fillHashtable.
            hashtableKey = "[setup]encoding";
            iniHashtable.put(hashtableKey, sEncoding);
        }

        log.debug(method, "RemoteIni.init finished.");
    }


    /**
     * Same scan as in IniUtils. The trimmed header is compared with searchItem ignoring case, so
     * [Pathes] matches PATHS, and the untrimmed value of the last key starting with searchString
     * is returned. Null means no match or a read error, which is only printed to standard error.
     */
    private String getEntry (final URL url, final String searchItem, final String searchString) {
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


    /**
     * Copies each line that has '=' after position 0 into the shared table. The key is the header
     * line exactly as read, without trimming, plus the trimmed key, and the value is trimmed.
     * Later duplicates overwrite earlier ones. Lines before any header get no prefix, and header
     * lines containing '=' are stored too.
     */
    private void fillHashtable (final URL url) {
        int equalPos = 0;
        String lineString = "";
        String  item = "";
        String hashtableKey = "";
        String hashtableEntry = "";
        InputStream conn = null;
        BufferedReader in = null;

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
                    item = lineString;
                }

                equalPos = lineString.indexOf ("=");
                // with no '=' or no key there is nothing to insert
                if (equalPos > 0) {
                    hashtableKey = lineString.substring(0,equalPos).trim();
                    hashtableEntry = lineString.substring(equalPos+1);
                    hashtableEntry = hashtableEntry.trim();

                    hashtableKey = item + hashtableKey;
                    iniHashtable.put(hashtableKey, hashtableEntry);
                }
            }
            in.close();

        } catch (IOException e) {
            // Records the failure on the singleton, so init's next check for 0 stops.
            instance.setInternalError ( -6 );
        }
    }


    /**
     * Returns "" for blank arguments, otherwise the stored value, or null when the key is absent.
     * A section without a leading bracket is wrapped, so get("SERVER", "os") reads [SERVER]os.
     */
    public String get(String section, final String config) {
        String returnVal = "";

        if (StringUtils.isBlank(section) || StringUtils.isBlank(config)) {
            return returnVal;
        }

        try {
            if (!Strings.CS.startsWith(section, "[")) {
                section = "["+section+"]";
            }
            returnVal = iniHashtable.get(section + config);
        } catch (Exception e) {
            returnVal = "";
        }
        return returnVal;
    }

    /**
     * The key is used verbatim, so it must carry its section prefix. A null value removes the key,
     * since a Hashtable cannot hold null values.
     */
    public void set(final String key, final String value) {
        assert key != null;
        if (value != null) {
            iniHashtable.put(key, value);
        } else {
            iniHashtable.remove(key);
        }
    }

    /**
     * Returns the table's live view, so set and reload show through it; setInstance swaps in a
     * different table.
     */
    public Set<Map.Entry<String, String>> entrySet() {
        return iniHashtable.entrySet();
    }

    /**
     * Reads the singleton's code even when called on another instance.
     */
    public int getInternalError() {
        return instance.internalError;
    }

    private void setInternalError( final int err ) {
        instance.internalError = err;
    }

    /**
     * Maps internalError to a localized message, and the -1 text depends on whether the host is
     * Windows. Codes without a branch, such as -6, get the generic error text. Each result is
     * framed by line breaks and followed by two fixed hint texts.
     */
    public String getErrorText() {
        String errorText = "";
        if ( instance.internalError == 0 ) {
            errorText = I18n.get("RemoteIni.KonfigurationOk55");
        } else if ( instance.internalError == -1 ) {
            if( HostUtils.isWindowsHost() )
                errorText = I18n.get("RemoteIni.Error.No_smini_in_windowsRegistry");
            else
                errorText = I18n.get("RemoteIni.Error.Config_or_smini_notFound", IniUtils.defaultIniFilename);
        } else if ( internalError == -3 ) {
            errorText = I18n.get("RemoteIni.Error.ReadConfigFile", smIniFilename );
        } else if ( internalError == -31 ) {
            errorText = I18n.get("RemoteIni.Error.Config_file_notFound", smIniFilename );
        } else if ( internalError == -4 ) {
            errorText = I18n.get("RemoteIni.Error.ReadConfigFile", smIniFilename ) + "\n" +
                    I18n.get("RemoteIni.Error.Invalid_key_in_section", "gv_rw_ini", "[PATHES]");
        } else if ( internalError == -41 ) {
            errorText = I18n.get("RemoteIni.Error.ReadConfigFile", smIniFilename ) + "\n" +
                    I18n.get("RemoteIni.Error.Invalid_key_in_section", "sm_gui_inifile", "[SERVER]");
        } else if ( internalError == -42 ) {
            errorText = I18n.get("RemoteIni.Error.ReadConfigFile", smIniFilename ) + "\n" +
                    I18n.get("RemoteIni.Error.Invalid_key_in_section", "gv_rw_work", "[PATHES]");
        }  else {
            errorText = I18n.get("RemoteIni.FehlerInDerKonfiguration80");
        }

        errorText = " \n" + errorText + " \n\n" +
                I18n.get("RemoteIni.BitteU00FCberprU00FCfenSieDieEinstellungenOderN83") +
                I18n.get("RemoteIni.WiederholenSieDieInstallationDerSesam-GUIN84");
        return errorText;
    }

    /**
     * Returns a fixed text whatever the load status.
     */
    public String isAvailable() {
        return "remote ini service is available.";
    }
}
