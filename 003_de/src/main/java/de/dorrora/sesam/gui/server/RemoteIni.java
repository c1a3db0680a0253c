/*
 * Loads the server-side INI configuration once into a singleton and serves its values by section
 * and key. getInstance creates the object and runs init, which finds the main INI path, checks it,
 * reads the work directory and encoding, and copies each key=value line of it and of a
 * neighbouring debug.ini into one shared Hashtable. The path comes from the Windows registry or
 * the security-policy property on Windows, or from the SM_INI entry of a fixed file elsewhere. The
 * table is keyed as lowercase "[section]key". Each init step runs only while internalError is
 * still 0, so the first failure code is kept, later steps are skipped, and getErrorText turns that
 * code into a message.
 */
package de.dorrora.sesam.gui.server;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Verwaltet den Zugriff auf die Konfigurationsdatei für die Sesam-GUI
 */
public class RemoteIni {

	/**
	 * Single shared object; fillHashtable, get and the error accessors go through it, so it must
	 * be assigned before init runs.
	 */
	private static RemoteIni instance = null;
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private final String fileSeparator = System.getProperty("file.separator");
	private final String defaultIniFilename = "file:////etc/sesam2000.ini";
	private final String PATHS = "[pathes]";
	private final String SERVER = "[SERVER]";
    private final String SETUP = "[SETUP]";
	private String smIniFilename = null;
	private String smGuiWorkdirpath = null;
	private String smDebugFilename = null;
	/**
	 * Maps lowercase "[section]key" to trimmed String values; getHashtable hands this very table
	 * to clients.
	 */
	private Hashtable hashtable = new Hashtable();
	private URL smIniURL = null;
	private URL smDebugURL = null;
	private char BACKSLASH = '\\';
	private char SLASH = '/';
	/**
	 * 0 means no error; a negative code marks the first init step that failed and selects the text
	 * in getErrorText.
	 */
	private int internalError = 0;
	/**
	 * Set at the end of init whatever internalError holds, so it only tells that init ran, not
	 * that it succeeded.
	 */
	private boolean initDone = false;
	private ServersDBConnection dbConnection;

	private RemoteIni() {
	}

	public static synchronized RemoteIni getInstance() {
		if (instance == null) {
			// instance is assigned before init() because init, fillHashtable and setInternalError
			// write through instance; synchronized keeps two callers from running init twice.
			instance = new RemoteIni();
			instance.init();
		}
		return instance;
	}

    /**
     * Diese Methode fuehrt verschiedene Initialisierungen durch,
     * u.a. das Einlesen der beiden Dateien sm.ini und debug.ini
     */
    private void init() {
        String sEncoding = null;
        String hashtableKey = "";

        sesamLogger.debug("RemoteIni.init: started.");

        // get java values
        String javaVersion = System.getProperty("java.version");
        String javaRuntime = PropertyStrings.getRuntime();
        String javaVm = PropertyStrings.getVm();
        String javaVendor = PropertyStrings.getVendor();
        String os = PropertyStrings.getOs();

        // put it into hastable so we can send it back to the client
        hashtable.put("[server]java_version", javaVersion);
        hashtable.put("[server]java_runtime", javaRuntime);
        hashtable.put("[server]java_vm", javaVm);
        hashtable.put("[server]java_vendor", javaVendor);
        hashtable.put("[server]os", os);

        // debug that information
        sesamLogger.debug("java_version " + hashtable.get("[server]java_version"));
        sesamLogger.debug("java_runtime " + hashtable.get("[server]java_runtime"));
        sesamLogger.debug("java_vm " + hashtable.get("[server]java_vm"));
        sesamLogger.debug("java_vendor " + hashtable.get("[server]java_vendor"));
        sesamLogger.debug("os " + hashtable.get("[server]os"));

        if (System.getProperty("os.name").startsWith("Windows")) {
            // Tries two registry key paths in turn, then falls back to the security policy
            // property; -1 is set only when all three give nothing.
            smIniFilename = getDataFromRegistry("HKLM", "software\\sep elektronik gmbh\\sesam", "sm_ini");
            if (smIniFilename == null) {
                smIniFilename = getDataFromRegistry("HKLM", "software\\sep ag\\sesam", "sm_ini");
            }
            if (smIniFilename == null) {
                smIniFilename = System.getProperty("java.security.policy");
                if (smIniFilename != null) {
                    // Takes the policy file's path and puts sm.ini in its place, so the INI is
                    // expected in the same folder as the policy file.
                    smIniFilename = smIniFilename.replaceAll("sm_java.policy", "sm.ini");
                }
            }
            if (smIniFilename == null) {
                setInternalError(-1);
            }
            else {
                smIniFilename = smIniFilename.trim();
            }

        }
        else {
            URL masterURL = null;
            try {
                masterURL = new URL(defaultIniFilename);
            }
            catch (MalformedURLException e) {
                sesamLogger.warn("   MalformedURLException='" + e + "'");
            }
            // An empty section name matches only lines before the first "[" header, so SM_INI must
            // stand above any section; the key is matched as a prefix.
            smIniFilename = getEntry(masterURL, "", "SM_INI");
            if (smIniFilename == null) {
                setInternalError(-2);
            }
            else {
                smIniFilename = smIniFilename.trim();
            }
        }
        sesamLogger.debug("smIniFile is " + smIniFilename);


        if (getInternalError() == 0) {
            StringBuffer smIniBuf = new StringBuffer();
            smIniBuf.append("file:///");
            smIniBuf.append(smIniFilename);
            try {
                smIniURL = new URL(smIniBuf.toString());
            }
            catch (MalformedURLException e) {
                setInternalError(-3);
            }
        }


        // ini-Datei muss existieren!
        if (getInternalError() == 0) {
            // Checked on the plain path, so a missing file is reported as -31 before any read is
            // tried.
            File f = new File(smIniFilename);
            if (!f.exists()) {
                setInternalError(-31);
            }
        }
        // den gv_rw_work-String der sm.ini lesen
        if (getInternalError() == 0) {
            smGuiWorkdirpath = getEntry(smIniURL, PATHS, "gv_rw_work");
            if (smGuiWorkdirpath == null) {
                setInternalError(-42);
            }
            else {
                smGuiWorkdirpath = smGuiWorkdirpath.trim();

                // avoid double fileseparators at end of line
                StringBuffer sb = new StringBuffer();
                sb.append(smGuiWorkdirpath);
                // Adds exactly one trailing separator: "/var/work" and "/var/work/" both give
                // "/var/work/".
                if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
                    sb.append(System.getProperty("file.separator"));
                }
                hashtable.put("workDirPath", sb.toString());
                sesamLogger.debug("workDirPath is " + sb.toString());

            }
        }


        // fill hashtable with the sm.ini contents
        if (getInternalError() == 0) {
            // Runs before the encoding step, so the value put below overwrites what this stores
            // under "[setup]encoding".
            fillHashtable(smIniURL);
        }


        // encoding aus der sm.ini auslesen
        if (getInternalError() == 0) {
            sEncoding = getEntry(smIniURL, SETUP, "encoding");
            // A missing or empty value falls back to ISO8859-1; a value of only spaces passes both
            // checks and is stored as "" after trim.
            if (sEncoding == null) {
                sEncoding = "ISO8859-1";
                sesamLogger.warn("encoding not found in sm.ini [SETUP] so set encoding to: " + sEncoding);
            }
            else if (sEncoding.equals("")) {
                sEncoding = "ISO8859-1";
                sesamLogger.warn("encoding without value found in sm.ini [SETUP] so set encoding to: " + sEncoding);
            }
            sEncoding = sEncoding.trim();
            // Builds "[setup]encoding", the same key form fillHashtable and get use.
            hashtableKey = SETUP.toLowerCase() + "encoding";
            hashtable.put(hashtableKey, new String(sEncoding));
        }


        // set debug file name
        if (getInternalError() == 0) {
            // debug.ini goes in the folder of the main INI: "C:/cfg/sm.ini" gives index 7 and
            // "C:/cfg/debug.ini"; without "sm.ini", "/opt/x/conf.ini" has its last slash at 6, so
            // i is 7 and the result is "/opt/x/debug.ini".
            int i = smIniFilename.indexOf("sm.ini");
            if (i < 0) {
                i = Math.max(smIniFilename.lastIndexOf(BACKSLASH), smIniFilename.lastIndexOf(SLASH)) + 1;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(smIniFilename.substring(0, i));
            sb.append("debug.ini");
            smDebugFilename = sb.toString();
            File f = new File(smDebugFilename);
            sesamLogger.debug("smDebugFilename=" + smDebugFilename);
            if (!f.exists()) {
                // A missing debug.ini is only logged, not an error; its entries are simply skipped
                // below.
                sesamLogger.info("   not existing: " + smDebugFilename);
            }
        }

        if (getInternalError() == 0) {
            StringBuffer smDebugBuf = new StringBuffer();
            smDebugBuf.append("file:///");
            smDebugBuf.append(smDebugFilename);
            try {
                smDebugURL = new URL(smDebugBuf.toString());
            }
            catch (MalformedURLException e) {
                setInternalError(-7);
            }
        }

        // fill debug settings into hashtable
        if (getInternalError() == 0 && new File(smDebugFilename).exists()) {
            // Guarded by exists() so a missing debug.ini never reaches fillHashtable's read
            // failure, which would set -6.
            fillHashtable(smDebugURL);
        }

        initDone = true;
        sesamLogger.debug("RemoteIni.init finished.");
    }


	/**
	 * Reads the whole file and returns the text after "=" of the last line whose trimmed section
	 * header equals searchItem ignoring case and whose key starts with searchString; the value is
	 * not trimmed. Lines starting with "#" are skipped and a line with "=" at position 0 is
	 * ignored. On IOException it prints the error and returns what was found so far, or null.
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
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {
				// lineString beginnt mit # ->  überlesen
				if (lineString.startsWith("#")) {
					continue;
				}
				// lineString beginnt mit [ -> ist neuer Abschnitt
				if (lineString.startsWith("[")) {
					currentItem = lineString.trim();
				}
				// gibt es in der Zeile einen Eintrag
				equalPos = lineString.indexOf("=");
				if (equalPos > 0) {
					currentKey = lineString.substring(0, equalPos).trim();
					// Prefix match: searching "encoding" also hits a key "encoding_x", and a later
					// such line wins.
					if (currentItem.equalsIgnoreCase(searchItem) && currentKey.startsWith(searchString)) {
						currentEntry = lineString.substring(equalPos + 1, lineString.length());
					}
				}
			}
			in.close();
			conn.close();
			return currentEntry;
		}
		catch (IOException e) {
			System.err.println("IOException='" + e + "'");
		}
		return currentEntry;
	}


	/**
	 * Holt einen String-Eintrag aus der Registry.
	 *
	 * @param topKeyName
	 *            wird uebergeben, z.B. "HKLM"
	 * @param keyName
	 *            wird uebergeben, Pfad des Registry-Schluessels
	 * @param valueName
	 *            wird uebergeben, z.B."sm_ini"
	 * @return gefundener String-Eintrag
	 */
	private String getDataFromRegistry(String topKeyName, String keyName, String valueName) {
		// Returns null when the top key, the subkey or the value is missing or a registry error
		// occurs, so init can move on to the next source.
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
		if (topKey == null) {
			System.err.println("ERROR, toplevel key '" + topKeyName + "' not resolved!");
			return null;
		}
		RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
		if (subKey == null) {
			return null;
		}
		RegistryValue data = null;
		try {
			data = subKey.getValue(valueName);
		}
		catch (NoSuchValueException ex) {
			System.err.println("Value '" + valueName + "' does not exist.");
			return null;
		}
		catch (RegistryException ex) {
			System.err.println("ERROR registry error=" + ex.getErrorCode() + ", " + ex.getMessage());
			return null;
		}
		// Only string-typed registry values are accepted; any other type gives null as if absent.
		if (data instanceof RegStringValue) {
			RegStringValue val = (RegStringValue) data;
			return val.getData();
		}
		else {
			return null;
		}
	}


	/**
	 * Adds each key=value line to the shared table as lowercase header text plus trimmed key, e.g.
	 * "Encoding = UTF-8" under "[SETUP]" becomes "[setup]encoding" mapped to "UTF-8". Keys before
	 * any header get no prefix, and a repeated key keeps its last value. A read failure sets -6
	 * and keeps the entries put so far.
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
				// lineString beginnt mit # -> überlesen
				if (lineString.startsWith("#")) {
					continue;
				}
				// lineString beginnt mit [ -> ist neuer Abschnitt
				if (lineString.startsWith("[")) {
					// Unlike getEntry the header is not trimmed, so spaces around it become part
					// of every key below it.
					item = lineString;
				}
				// gibt es in der Zeile einen Eintrag
				equalPos = lineString.indexOf("=");
				if (equalPos > 0) {
					hashtableKey = lineString.substring(0, equalPos).trim();
					hashtableEntry = lineString.substring(equalPos + 1, lineString.length());
					hashtableEntry = hashtableEntry.trim();
					hashtableKey = item + hashtableKey;
					hashtableKey = hashtableKey.toLowerCase();
					instance.hashtable.put(hashtableKey, new String(hashtableEntry));
				}
			}
			in.close();
		}
		catch (IOException e) {
			instance.setInternalError(-6);
		}
	}


	/**
	 * Lowercases both parts and adds brackets when missing, so get("SETUP","Encoding") and
	 * get("[setup]","encoding") both look up "[setup]encoding". An absent key gives null; a null
	 * argument throws at toLowerCase, before the try, and reaches the caller.
	 */
	public String get(String abschnitt, String einstellung) {
		String returnVal = "";
		abschnitt = abschnitt.toLowerCase();
		einstellung = einstellung.toLowerCase();
		try {
			if (!abschnitt.startsWith("[")) {
				abschnitt = "[" + abschnitt + "]";
			}
			returnVal = (String) instance.hashtable.get(abschnitt + einstellung);
		}
		catch (Exception e) {
		}
		return returnVal;
	}

	/**
	 *
	 * @param user
	 * @return Hashtable
	 */
	public Hashtable getHashtable(String user) {
		SesamLogger sesamLogger = SesamLogger.getInstance();
		sesamLogger.debug("RemoteIni.getHashtable");

		// Hashtable testen ob was enthalten ist.
		if (instance.hashtable.isEmpty()) {
			sesamLogger.debug("RemoteIni.getHashtable hashtable isEmpty");
			sesamLogger.debug("RemoteIni.getHashtable try init");
		}

		// Returns the shared table itself, not a copy; the emptiness check above only logs.
		return instance.hashtable;
	}

	public void dumpHashtable() {
		SesamLogger sesamLogger = SesamLogger.getInstance();
		sesamLogger.debug(hashtable.toString());
	}


	public int getInternalError() {
		return instance.internalError;
	}


	private void setInternalError(int err) {
		instance.internalError = err;
	}


	/**
	 * Maps the code kept by init to a localized message and appends a common closing hint; codes
	 * with no branch of their own, such as -6 or -7, get the generic text.
	 */
	public String getErrorText() {
		String errorText = new String();
		if (instance.internalError == 0) {
			errorText = LocalStrings.getString("RemoteIni.Konfiguration_ok._55"); //$NON-NLS-1$
		}
		else if (instance.internalError == -1) {
			errorText = LocalStrings
					.getString("RemoteIni.Kein_Eintrag_f_u00FCr_die_Konfigurationsdatei___sm_ini___n_56") + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.in_der_Windows-Registry_gefunden._57"); //$NON-NLS-1$
		}
		else if (internalError == -2) {
			errorText = LocalStrings.getString("RemoteIni.Konfigurationsdatei____58") + //$NON-NLS-1$
					defaultIniFilename + LocalStrings.getString("RemoteIni.___oder_n_59") + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.Eintrag___SM_INI___nicht_gefunden._60"); //$NON-NLS-1$
		}
		else if (internalError == -3) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Lesen_der_Konfigurationsdatei__61") + //$NON-NLS-1$
					smIniFilename + "'"; //$NON-NLS-1$
		}
		else if (internalError == -31) {
			errorText = LocalStrings.getString("RemoteIni.Konfigurationsdatei____63") + //$NON-NLS-1$
					smIniFilename + LocalStrings.getString("RemoteIni.___nicht_gefunden_64"); //$NON-NLS-1$
		}
		else if (internalError == -4) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____65") + //$NON-NLS-1$
					smIniFilename + "':\n" + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_ini___n_67") + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.unter_Abschnitt__68") + PATHS + "."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (internalError == -41) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____70") + //$NON-NLS-1$
					smIniFilename + "':\n" + //$NON-NLS-1$
					LocalStrings
							.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___sm_gui_inifile___n_72") + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.unter_Abschnitt__73") + SERVER + "."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if (internalError == -42) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____75") + //$NON-NLS-1$
					smIniFilename + "':\n" + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_work___n_77") + //$NON-NLS-1$
					LocalStrings.getString("RemoteIni.unter_Abschnitt__78") + PATHS + "."; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			errorText = LocalStrings.getString("RemoteIni.Fehler_in_der_Konfiguration._80"); //$NON-NLS-1$
		}
		errorText = " \n" + errorText + " \n\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ LocalStrings //$NON-NLS-1$
				.getString("RemoteIni.Bitte__u00FCberpr_u00FCfen_Sie_die_Einstellungen_oder_n_83") + //$NON-NLS-1$
				LocalStrings //$NON-NLS-1$
				.getString("RemoteIni.wiederholen_Sie_die_Installation_der_sesam-GUI._n_84"); //$NON-NLS-1$
		return errorText;
	}

	/**
	 * True once init has run, even when internalError is not 0; success must be read from
	 * getInternalError.
	 */
	public Boolean isInitSucessful() {
		return new Boolean(initDone);
	}

	/**
	 * Testmethode
	 *
	 * @return service available
	 */

	public String isAvailable() {
		return "remote ini service is available.";
	}

	/**
	 *
	 * @return String $Id$
	 */
	public String getCVSId() {
		return "$Id: RemoteIni.java,v 1.31.12.1 2009/07/17 10:11:32 devone Exp $";
	}

}
