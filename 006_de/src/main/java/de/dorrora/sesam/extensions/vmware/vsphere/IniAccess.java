/*
 * Loads configuration entries from an INI file found through IniUtils, and from a debug.ini beside
 * it, into one shared Hashtable keyed by lowercased "[section]key". getInstance creates the single
 * instance and runs init once. Each step of init is guarded by getInternalError() == 0, so the
 * first failure stores a negative code and skips every later step. getEntry scans a file for one
 * value, fillHashtable copies every entry into the table, and get looks entries up after
 * normalizing section and key. getErrorText turns the stored code into a localized message.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.common.ini.IniUtils;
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

public class IniAccess {

    /**
     * holds the single instance of IniAccess
     */
    private static IniAccess instance = null;

    /**
     * logger for ini-access
     */
    private static final SBCLogger logger = SBCLogger.getInstance();

    // sm.ini Vorgaben
    private final String PATHS = "[pathes]";

    private final String SERVER = "[SERVER]";

    /**
     * Section header matched, ignoring case, by getEntry when the encoding is read.
     */
    private final String SETUP = "[SETUP]";

    /**
     * Absolute INI path; it is also the base for the debug.ini path and is inserted into the error
     * texts.
     */
    private String smIniFilename = null;

    private String smGuiWorkdirpath = null;

    private String smDebugFilename = null;

    private URL smIniURL = null;

    private URL smDebugURL = null;

    /**
     * internalError holds error number from process
     */
    private int internalError = 0;

    /**
     * Set at the end of init even when a step failed; the error code, not this flag, tells whether
     * loading succeeded.
     */
    private boolean initDone = false;

    /**
     * Keys written by fillHashtable are lowercased, while "workDirPath" and the "[SERVER]java_..."
     * keys keep their case; get() lowercases its lookup key, so those mixed-case entries are
     * reachable only through the table itself.
     */
    public Hashtable<String, String> iniHashtable = new Hashtable<String, String>();

    /**
     * constructor is private, use getInstance()
     */
    private IniAccess() {
    }

    /**
     * this is the only public access method to instance for other classes
     */
    public static synchronized IniAccess getInstance() {
        // The method is synchronized, so concurrent first calls still create one instance and run
        // init once.
        if (instance == null) {
            // The static field must be assigned before init runs, because setInternalError,
            // getInternalError and the error path of fillHashtable all go through it.
            instance = new IniAccess();
            instance.init();
        }
        return instance;
    }

    /**
     * methode fuellt eine interne Hashtable mit allen Eintraegen aus der sm.ini und debug.ini file direkt beim Objekt Erzeugen
     */
    private void init() {
        logger.debug("RemoteIni.init: started.");
        String javaVersion = System.getProperty("java.version");
        String javaRuntime = PropertyStrings.getRuntime();
        String javaVm = PropertyStrings.getVm();
        String os = PropertyStrings.getOs();

        // These runtime values are stored before any file is read, so they are present even when
        // init stops on an error.
        iniHashtable.put("[SERVER]java_version", javaVersion);
        iniHashtable.put("[SERVER]java_runtime", javaRuntime);
        iniHashtable.put("[SERVER]java_vm", javaVm);
        iniHashtable.put("[SERVER]os", os);

        logger.debug("java_version " + iniHashtable.get("[SERVER]java_version"));
        logger.debug("java_runtime " + iniHashtable.get("[SERVER]java_runtime"));
        logger.debug("java_vm " + iniHashtable.get("[SERVER]java_vm"));
        logger.debug("java_vendor " + iniHashtable.get("[SERVER]java_vendor"));
        logger.debug("os " + iniHashtable.get("[SERVER]os"));

        smIniFilename = IniUtils.findIniPath().getAbsolutePath();

        // Code -1 means no INI path; getErrorText picks a Windows-specific or a generic message
        // for it.
        if (smIniFilename == null) {
            setInternalError(-1);
        }
        logger.debug("smIniFile is " + smIniFilename);
        if (getInternalError() == 0) {
            StringBuilder smIniBuf = new StringBuilder();
            smIniBuf.append("file:///");
            smIniBuf.append(smIniFilename);
            try {
                smIniURL = new URL(smIniBuf.toString());
            }
            catch (MalformedURLException e) {
                setInternalError(-3);
            }
        }

        // When an error occurs the reset of init() may not be executed
        // and the userinterface must show the error text to the user.
        if (getInternalError() == 0) {
            // Code -31 covers a well-formed path whose file does not exist.
            File f = new File(smIniFilename);
            if (!f.exists()) {
                setInternalError(-31);
            }
        }

        if (getInternalError() == 0) {
            // gv_rw_work in [pathes] is required, and its absence gives code -42. getEntry returns
            // the raw text after "=", hence the trim.
            smGuiWorkdirpath = getEntry(smIniURL, PATHS, "gv_rw_work");
            if (smGuiWorkdirpath == null) {
                setInternalError(-42);
            }
            else {
                smGuiWorkdirpath = smGuiWorkdirpath.trim();
                // append pathseperator at end of work diectory, if needed
                StringBuilder sb = new StringBuilder();
                sb.append(smGuiWorkdirpath);
                // Adds a trailing separator only when it is missing, e.g. "/var/work" becomes
                // "/var/work/" where the separator is "/".
                if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
                    sb.append(System.getProperty("file.separator"));
                }
                iniHashtable.put("workDirPath", sb.toString());
                logger.debug("workDirPath is " + sb);
            }
        }

        if (getInternalError() == 0) {
            // Keys from the file are lowercased, so they never overwrite the mixed-case
            // "workDirPath" stored above.
            fillHashtable(smIniURL);
        }

        String sEncoding = null;
        String hashtableKey = "";

        if (getInternalError() == 0) {
            // A missing or empty encoding falls back to ISO8859-1. The trimmed value is stored
            // under "[setup]encoding", replacing whatever fillHashtable copied for that key.
            sEncoding = getEntry(smIniURL, SETUP, "encoding");
            if (sEncoding == null) {
                sEncoding = "ISO8859-1";
                logger.warn("encoding not found in sm.ini [SETUP] so set encoding to: " + sEncoding);
            }
            else if (sEncoding.equals("")) {
                sEncoding = "ISO8859-1";
                logger.warn("encoding without value found in sm.ini [SETUP] so set encoding to: " + sEncoding);
            }
            sEncoding = sEncoding.trim();
            hashtableKey = "[setup]" + "encoding";
            iniHashtable.put(hashtableKey, sEncoding);
        }

        // get the debug.ini filename
        if (getInternalError() == 0) {
            // debug.ini is expected next to sm.ini: the text before "sm.ini" (else the folder) is
            // kept, e.g. "/etc/sm.ini" gives "/etc/debug.ini".
            int i = smIniFilename.indexOf("sm.ini");
            // Fallback when the name lacks "sm.ini": the part up to the last slash or backslash is
            // kept, e.g. "C:\cfg\main.ini" gives "C:\cfg\debug.ini". With no separator at all, i
            // becomes 0 and the result is just "debug.ini".
            if (i < 0) {
                i = Math.max(smIniFilename.lastIndexOf('\\'), smIniFilename.lastIndexOf('/')) + 1;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(smIniFilename, 0, i);
            sb.append("debug.ini");
            smDebugFilename = sb.toString();

            File f = new File(smDebugFilename);
            logger.debug("smDebugFilename=" + smDebugFilename);
            // Here a missing debug.ini is only logged, but opening it in fillHashtable below
            // raises an IOException, which sets code -6.
            if (!f.exists()) {
                logger.info("   not existing: " + smDebugFilename);
            }
        }

        if (getInternalError() == 0) {
            StringBuilder smDebugBuf = new StringBuilder();
            smDebugBuf.append("file:///");
            smDebugBuf.append(smDebugFilename);
            try {
                smDebugURL = new URL(smDebugBuf.toString());
            }
            catch (MalformedURLException e) {
                setInternalError(-7);
            }
        }

        if (getInternalError() == 0) {
            // debug.ini is read after the main file, so its entries replace main entries that have
            // the same lowercased key.
            fillHashtable(smDebugURL);
        }
        initDone = true;
        logger.debug("RemoteIni.init finished.");
    }

    /**
     * Suche in der URL den letzten Eintrag der mit searchString anfaengt und searchitem dem aktuellen item entspricht. Wenn nicht vorhanden wird
     * null zurueckgegeben
     */
    private String getEntry(URL url, String searchItem, String searchString) {
        InputStream conn = null;
        BufferedReader in = null;

        String lineString = null;
        String currentItem = "";
        String currentKey = null;
        String currentEntry = null;
        int equalPos = 0;

        try {
            // Only lines whose first character is "#" count as comments; an indented "#" line is
            // parsed as data.
            conn = url.openStream();
            in = new BufferedReader(new InputStreamReader(conn));
            // Lese jede Zeile aus dem inputstream
            while ((lineString = in.readLine()) != null) {
                // strip of commentlines
                if (!(lineString.startsWith("#"))) {
                    if (lineString.startsWith("[")) {
                        // The header is trimmed and compared ignoring case, so "[Pathes]" matches
                        // "[pathes]".
                        currentItem = lineString.trim();
                    }
                    equalPos = lineString.indexOf("=");
                    // equalPos > 0 skips lines with no "=" as well as lines that start with "=".
                    if (equalPos > 0) {
                        currentKey = lineString.substring(0, equalPos).trim();
                        // The key is matched by prefix, so searching "gv_rw_work" also matches
                        // "gv_rw_work2". A later match overwrites an earlier one, so the last one
                        // in the file wins.
                        if (currentItem.equalsIgnoreCase(searchItem) && currentKey.startsWith(searchString)) {
                            // The value is returned untrimmed; callers trim it.
                            currentEntry = lineString.substring(equalPos + 1);
                        }
                    }
                }
            } // while readline
            in.close();
            conn.close();
        }
        catch (IOException e) {
            // On an IOException, whatever was found before it is returned, or null if nothing was
            // found.
            System.err.println("IOException='" + e + "'");
        }
        return currentEntry;
    }

    /**
     * Eintraege aus der file ueber die url holen und mit key - item in die hashtable IniHashtable mitaufnehmen.
     *
     * @param url
     *            url-Path
     */
    private void fillHashtable(URL url) {
        int equalPos = 0;
        String lineString = "";
        String item = "";
        String hashtableKey = "";
        String hashtableEntry = "";
        InputStream conn = null;
        BufferedReader in = null;

        try {
            conn = url.openStream();
            in = new BufferedReader(new InputStreamReader(conn));

            while ((lineString = in.readLine()) != null) {
                // Es werden die commentzeilen abgeschnitten -> weil sie auch "=" enthalten koennen
                if (lineString.startsWith("#")) {
                    continue;
                }
                if (lineString.startsWith("[")) {
                    // Unlike getEntry, the header is kept untrimmed and is used as the key prefix;
                    // entries before any header get no prefix.
                    item = lineString;
                }
                equalPos = lineString.indexOf("=");
                if (equalPos > 0) {
                    hashtableKey = lineString.substring(0, equalPos).trim();
                    hashtableEntry = lineString.substring(equalPos + 1);
                    hashtableEntry = hashtableEntry.trim();
                    // For example "gv_rw_tmp = /tmp/" under "[PATHES]" is stored as
                    // "[pathes]gv_rw_tmp" with value "/tmp/". Duplicate keys keep the last value
                    // read.
                    hashtableKey = item + hashtableKey;
                    hashtableKey = hashtableKey.toLowerCase();
                    iniHashtable.put(hashtableKey, hashtableEntry);
                }
            }
            in.close();
        }
        catch (IOException e) {
            // The failure goes through the static instance, as a read error here should leave code
            // -6.
            instance.setInternalError(-6);
        }
    }

    /*
     * Hole Einstellungen aus der internen Hashtable zu den jeweiligen key-Parametern (section und config) entsprechenden values.
     */
    public String get(String section, String config) {
        logger.debug("get info from logger with section=" + section + ",config=" + config);

        String returnVal = "";
        // Section and config must not be null, since they are lowercased outside the try. For
        // example get("PATHES", "gv_rw_tmp") looks up "[pathes]gv_rw_tmp" and returns null when
        // that key is absent.
        section = section.toLowerCase();
        config = config.toLowerCase();
        try {
            if (!section.startsWith("[")) {
                section = "[" + section + "]";
            }
            returnVal = iniHashtable.get(section + config);
        }
        catch (Exception e) {
        }
        return returnVal;
    }

    /**
     * hole komplette Hashtable
     *
     * @return hashtable
     */
    public Hashtable<String, String> getHashtable(String user) {
        logger.debug("RemoteIni.getHashtable");

        if (iniHashtable.isEmpty()) {
            logger.debug("RemoteIni.getHashtable iniHashtable isEmpty");
            logger.debug("RemoteIni.getHashtable try init");
        }
        // Returns the live table that init filled, not a copy, so a caller's changes are seen by
        // later get calls.
        return iniHashtable;
    }

    /**
     * debug funktion zur Ausgabe aller IniHashtable Eintraege
     */
    public void dumpHashtable() {
        logger.debug(iniHashtable.toString());
    }

    public int getInternalError() {
        return instance.internalError;
    }

    private void setInternalError(int err) {
        instance.internalError = err;
    }

    public String getErrorText() {
        String errorText = "";

        if (instance.internalError == 0) {
            errorText = I18n.get("RemoteIni.Konfiguration_ok._55");
        }
        else if (instance.internalError == -1) {
            if (HostUtils.isWindowsHost()) {
                errorText = I18n.get("RemoteIni.Error.No_smini_in_windowsRegistry");
            }
            else {
                errorText = I18n.get("RemoteIni.Error.Config_or_smini_notFound", "file:////etc/sesam2000.ini");
            }
        }
        else if (internalError == -3) {
            errorText = I18n.get("RemoteIni.Error.Read_config_file", smIniFilename);
        }
        else if (internalError == -31) {
            errorText = I18n.get("RemoteIni.Error.Config_file_notFound", smIniFilename);
        }
        else if (internalError == -4) {
            errorText = I18n.get("RemoteIni.Error.Read_config_file ", smIniFilename) + "\n"
                    + I18n.get("RemoteIni.Error.Invalid_key_in_section", "gv_rw_ini", "[pathes]");
        }
        else if (internalError == -41) {
            errorText = I18n.get("RemoteIni.Error.Read_config_file", smIniFilename) + "\n"
                    + I18n.get("RemoteIni.Error.Invalid_key_in_section", "sm_gui_inifile", "[SERVER]");
        }
        else if (internalError == -42) {
            errorText = I18n.get("RemoteIni.Error.Read_config_file", smIniFilename) + "\n"
                    + I18n.get("RemoteIni.Error.Invalid_key_in_section", "gv_rw_work", "[pathes]");
        }
        else {
            errorText = I18n.get("RemoteIni.Fehler_in_der_Konfiguration._80");
        }
        // Every text, including the success text, is framed by blank lines and followed by the
        // same two hint strings.
        errorText = " \n" + errorText + " \n\n" + I18n.get("RemoteIni.Bitte__u00FCberpr_u00FCfen_Sie_die_Einstellungen_oder_n_83")
                + I18n.get("RemoteIni.wiederholen_Sie_die_Installation_der_sesam-GUI._n_84");
        return errorText;
    }

}
