/*
 * Finds the server's ini file, loads its key=value lines into the shared
 * SmIniHandler.iniHashtable, and offers lookups and an error text. getInstance creates the single
 * instance and runs init once. On Windows, init finds the file through the registry or beside the
 * security policy file; elsewhere it uses the SM_INI entry of a fixed ini URL. It then reads the
 * work directory, every entry, the encoding and an optional debug.ini beside the ini file. Each
 * step runs only while internalError is still 0, so the first failure code is kept and the later
 * steps are skipped.
 */
package de.dorrora.sesam.gui.server;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import de.dorrora.sesam.gui.client.SmIniHandler;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.model.dto.IniProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class RemoteIni {

    /**
     * Sole instance, created under the class lock in getInstance; getInternalError,
     * setInternalError and getErrorText read and write the error code through it, so getInstance
     * must have run first.
     */
    private static RemoteIni instance = null;
    private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * Fixed ini URL read on non-Windows systems; its SM_INI entry, taken from lines before any
	 * section header, names the real ini file.
	 */
	private final String    defaultIniFilename = "file:////etc/sesam2000.ini";
	private final String    PATHS = "[pathes]";
	private final String    SERVER = "[SERVER]";
	private final String    SETUP = "[SETUP]";

	private String          smIniFilename = null;
	private String          smGuiWorkdirpath     = null;
	private String          smDebugFilename = null;
	private URL             smIniURL = null;
	private URL             smDebugURL = null;
	/**
	 * 0 while every init step has succeeded; a failing step stores its own negative code, which
	 * getErrorText turns into a message.
	 */
	private int             internalError = 0;
	private boolean			initDone = false;

	private RemoteIni() { }
	
	/**
	 * Synchronized, so concurrent first callers cannot create two instances or run init twice;
	 * init finishes before the instance is returned.
	 */
	public static synchronized RemoteIni getInstance() {
		if (instance == null) {			
			instance = new RemoteIni();
			instance.init();
		}
		return instance;
	}

	private void init() {

		String          sEncoding = null;
		StringBuffer    sb = null;
		URL             url = null;
		File            f = null;
		String          hashtableKey = "";

		sesamLogger.debug("RemoteIni.init: started.");

		// Runtime details go into the table first, under [server] keys, so they are present even
		// when no ini file is found.
		String javaVersion = System.getProperty("java.version");
		String javaRuntime = PropertyStrings.getRuntime();
		String javaVm = PropertyStrings.getVm();
		String javaVendor = PropertyStrings.getVendor();
		String os = PropertyStrings.getOs();

		SmIniHandler.iniHashtable.put("[server]java_version", new IniProperty("[server]java_version", javaVersion));
		SmIniHandler.iniHashtable.put("[server]java_runtime", new IniProperty("[server]java_runtime", javaRuntime));
		SmIniHandler.iniHashtable.put("[server]java_vm", new IniProperty("[server]java_vm", javaVm));
		SmIniHandler.iniHashtable.put("[server]java_vendor", new IniProperty("[server]java_vendor", javaVendor));
		SmIniHandler.iniHashtable.put("[server]os", new IniProperty("[server]os", os));
		
		sesamLogger.debug("java_version "+SmIniHandler.iniHashtable.get("[server]java_version").getValue());
		sesamLogger.debug("java_runtime "+SmIniHandler.iniHashtable.get("[server]java_runtime").getValue());
		sesamLogger.debug("java_vm "+SmIniHandler.iniHashtable.get("[server]java_vm").getValue());
		sesamLogger.debug("java_vendor "+SmIniHandler.iniHashtable.get("[server]java_vendor").getValue());
		sesamLogger.debug("os "+SmIniHandler.iniHashtable.get("[server]os").getValue());
		

		if (System.getProperty("os.name").startsWith("Windows")) {
			try {
				// A second registry path is tried only when the first yields null; any Throwable
				// from the native registry library is only logged and leaves the policy-file
				// fallback to run.
				smIniFilename = getDataFromRegistry("HKLM", "software\\sep elektronik gmbh\\sesam", "sm_ini");
				if (smIniFilename == null) {
					smIniFilename = getDataFromRegistry("HKLM", "software\\sep ag\\sesam", "sm_ini");
				}
			} catch (Throwable t) {
				sesamLogger.error(t.getMessage());
			}

			if (smIniFilename == null) {
				// fall back to the location of the policy file
				smIniFilename = System.getProperty("java.security.policy");
				if (smIniFilename != null) {
					// Example: a policy path C:\x\sm_java.policy becomes C:\x\sm.ini; replaceAll
					// treats the name as a regular expression, so its dot matches any character.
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

			url = null;

			try {
				url = new URL(defaultIniFilename);
			}
			catch (MalformedURLException e1) {
				sesamLogger.warn("   MalformedURLException='" + e1 + "'");
			}

			// Empty section name means only lines before the first header can match.
			smIniFilename = getEntry(url, "","SM_INI");

			if (smIniFilename == null) {
				setInternalError(-2);
			}
			else {
				smIniFilename = smIniFilename.trim();
			}
		}

		sesamLogger.debug("smIniFile is " + smIniFilename);


		if (getInternalError() == 0) {

			sb = new StringBuffer();
			sb.append("file:///");
			sb.append(smIniFilename);
			try {
				smIniURL = new URL(sb.toString());
			}
			catch (MalformedURLException e) {
				setInternalError(-3);
			}
		}

		if (getInternalError() == 0)
		{
			// Existence is checked on the plain path rather than the URL, so a missing file stops
			// init with -31 before anything is read from it.
			File sm_ini = new File(smIniFilename);
			if (!sm_ini.exists())
			{
				setInternalError(-31);
			}
		}


		if (getInternalError() == 0) {
			// The stored workDirPath ends with the platform separator: /var/work becomes
			// /var/work/, while /var/work/ is kept as it is.
			smGuiWorkdirpath = getEntry(smIniURL, PATHS,"gv_rw_work");
			if (smGuiWorkdirpath == null) {
				setInternalError(-42);
			}
			else {
				smGuiWorkdirpath = smGuiWorkdirpath.trim();
				sb = new StringBuffer();
				sb.append(smGuiWorkdirpath);
				if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
					sb.append(System.getProperty("file.separator"));
				}
				SmIniHandler.iniHashtable.put("workDirPath", new IniProperty("workDirPath", sb.toString()));
				sesamLogger.debug("workDirPath is " + sb.toString());
			}
		}


		if (getInternalError() == 0) {
			// Loads every entry of the ini into the shared table; an IOException there sets -6 and
			// skips the remaining steps.
			fillHashtable(smIniURL);
		}


		if (getInternalError() == 0) {
			// The file is read again for this one key; a missing or empty value becomes ISO8859-1,
			// and the trimmed result replaces whatever fillHashtable stored under [setup]encoding.
			sEncoding = getEntry(smIniURL, "[SETUP]", "encoding");
			if (sEncoding == null) {
				sEncoding = "ISO8859-1";
				sesamLogger.warn("encoding not found in sm.ini [SETUP] so set encoding to: " + sEncoding);
			}
			else if (sEncoding.equals("")) {
				sEncoding = "ISO8859-1";
				sesamLogger.warn("encoding without value found in sm.ini [SETUP] so set encoding to: " + sEncoding);
			}
			sEncoding = sEncoding.trim();
			hashtableKey = "[setup]encoding";
			SmIniHandler.iniHashtable.put(hashtableKey, new IniProperty(hashtableKey, new String(sEncoding)));
		}


		if (getInternalError() == 0) {
			// debug.ini goes in the ini's directory: the path is cut at the first sm.ini, or just
			// after the last slash or backslash for another name. /etc/x/my.ini gives
			// /etc/x/debug.ini, and a bare name with no separator gives just debug.ini (max(-1,
			// -1) + 1 = 0).
			int i = smIniFilename.indexOf("sm.ini");
			if (i < 0) {
				i = Math.max(smIniFilename.lastIndexOf('\\'), smIniFilename.lastIndexOf('/')) + 1;
			}
			sb = new StringBuffer();
			sb.append(smIniFilename.substring(0, i));
			sb.append("debug.ini");
			smDebugFilename = sb.toString();
			f = new File(smDebugFilename);
			sesamLogger.debug("smDebugFilename=" + smDebugFilename);
			if (!f.exists()) {
				// A missing debug.ini is only logged here and skipped below.
				sesamLogger.info("   not existing: " + smDebugFilename);
			}
		}

		if (getInternalError() == 0) {
			sb = new StringBuffer();
			sb.append("file:///");
			sb.append(smDebugFilename);
			try {
				smDebugURL = new URL(sb.toString());
			}
			catch (MalformedURLException e) {
				setInternalError(-7);
			}
		}

		// debug.ini is loaded after the ini file, so a key present in both ends up with the
		// debug.ini value.
		if (getInternalError() == 0 && new File(smDebugFilename).exists()) {
			fillHashtable(smDebugURL);
		}

		initDone = true;
		sesamLogger.debug("RemoteIni.init finished.");
	}
	
	/**
	 * Scans the whole file and returns the untrimmed text after the first = of the last matching
	 * line, or null if none matches or reading fails. Lines starting with # are skipped, and a
	 * line starting with [ sets the current section, which is compared ignoring case. A key
	 * matches when it starts with searchString, case-sensitively, so SM_INI also matches SM_INI_X.
	 */
	private String getEntry(URL url, String searchItem, String searchString) {

		InputStream     conn = null;
		BufferedReader  in  = null;
		String          lineString = null;
		String          currentItem = "";
		String          currentKey = null;
		String          currentEntry = null;
		int             equalPos = 0;

		try {
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {

				if (!lineString.startsWith("#")) {


					if (lineString.startsWith("[")) {
						currentItem = lineString.trim();
					}

					equalPos = lineString.indexOf("=");

					// equalPos > 0 skips lines without = as well as lines that start with =, since
					// neither has a key.
					if (equalPos > 0) {
						currentKey = lineString.substring(0, equalPos).trim();
						if (currentItem.equalsIgnoreCase(searchItem) && currentKey.startsWith(searchString)) {
							currentEntry = lineString.substring(equalPos + 1, lineString.length());
						}
					}
				}
			}

			in.close();
			conn.close();
		}
		catch (IOException e) {
			System.err.println("IOException='" + e + "'");
		}

		return currentEntry;
	}

	/**
	 * Returns the string data of valueName under topKeyName\keyName. It returns null when the top
	 * key, the subkey or the value is missing, when a registry error occurs, or when the value is
	 * not a string type.
	 */
	private String getDataFromRegistry(String topKeyName, String keyName, String valueName) throws Throwable {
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

		if (data instanceof RegStringValue) {
			RegStringValue val = ((RegStringValue) data);
			return val.getData();
		}
		else {
			return null;
		}
	}

	/**
	 * Stores each key=value line under the section header line plus the trimmed key, lower-cased,
	 * with the trimmed value: under [SETUP], Encoding = UTF-8 becomes [setup]encoding with value
	 * UTF-8. Keys before any header get no prefix, and a later duplicate replaces the earlier one.
	 */
	private void fillHashtable(URL url) {

		int             equalPos = 0;
		String          lineString = "";
		String          item = "";
		String          hashtableKey = "";
		String          hashtableEntry = "";
		InputStream     conn = null;
		BufferedReader  in = null;


		try {
			conn = url.openStream();
			in = new BufferedReader(new InputStreamReader(conn));
			while ((lineString = in.readLine()) != null) {
				if (lineString.startsWith("#")) {
					continue;
				}



				if (lineString.startsWith("[")) {
					item = lineString;
				}

				equalPos = lineString.indexOf("=");

				if (equalPos > 0) {
					hashtableKey = lineString.substring(0, equalPos).trim();

					hashtableEntry = lineString.substring(equalPos + 1, lineString.length());
					hashtableEntry = hashtableEntry.trim();
					hashtableKey = item + hashtableKey;
					hashtableKey = hashtableKey.toLowerCase();
					SmIniHandler.iniHashtable.put(hashtableKey, new IniProperty(hashtableKey, new String(hashtableEntry)));


				}
			}

			in.close();

		}
		catch (IOException e) {
			// The error code stops all later init steps.
			instance.setInternalError(-6);
		}
	}

	/**
	 * Builds the key the way fillHashtable does, with both parts lower-cased and brackets added
	 * when missing. For example, get("SETUP", "Encoding") reads [setup]encoding; an unknown key
	 * gives null.
	 */
	public String get(String section, String config) {
        sesamLogger.nolog("get info from sesamlogger with section="+section+",config="+config);
		String returnVal = "";
		section = section.toLowerCase();
		config = config.toLowerCase();
		try {
			if (!section.startsWith("[")) {
                section = "[" + section + "]";
            }
			IniProperty property = SmIniHandler.iniHashtable.get(section + config);
			returnVal = property == null ? null : property.getValue();
		}

		catch (Exception e) {}

		return returnVal;
	}

	/**
	 * Returns a copy of the shared entries (key to value); changing it leaves the live entries as
	 * they are.
	 */
	public Hashtable getHashtable(String user) {
		SesamLogger sesamLogger = SesamLogger.getInstance();
		sesamLogger.debug("RemoteIni.getHashtable");
		if (SmIniHandler.iniHashtable.isEmpty()) {
            sesamLogger.debug("RemoteIni.getHashtable iniHashtable isEmpty");
            sesamLogger.debug("RemoteIni.getHashtable try init");
        }
		Hashtable hashtable = new Hashtable();
		for (IniProperty property : SmIniHandler.iniHashtable.values()) {
			hashtable.put(property.getKey(), property.getValue());
		}
		return hashtable;
	}

	public void dumpHashtable() {
		SesamLogger sesamLogger = SesamLogger.getInstance();
		sesamLogger.debug(SmIniHandler.iniHashtable.toString());
	}

	/**
	 * Holds the code of the failing init step, or 0 if every step succeeded.
	 */
	public int getInternalError() {
		return instance.internalError;
	}

	private void setInternalError(int err) {
		instance.internalError = err;
	}

	/**
	 * Codes without their own branch, such as -6 or -7, get the generic configuration message;
	 * every text is wrapped with the same leading blank line and closing advice.
	 */
	public String getErrorText() {

		String  errorText = new String();

		if (instance.internalError == 0) {
			errorText = LocalStrings.getString("RemoteIni.Konfiguration_ok._55");
		}
		else if (instance.internalError == -1) {
			errorText = LocalStrings.getString("RemoteIni.Kein_Eintrag_f_u00FCr_die_Konfigurationsdatei___sm_ini___n_56") + LocalStrings.getString("RemoteIni.in_der_Windows-Registry_gefunden._57");
		}
		else if (internalError == -2) {
			errorText = LocalStrings.getString("RemoteIni.Konfigurationsdatei____58") + defaultIniFilename + LocalStrings.getString("RemoteIni.___oder_n_59") + LocalStrings.getString("RemoteIni.Eintrag___SM_INI___nicht_gefunden._60");
		}
		else if (internalError == -3) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Lesen_der_Konfigurationsdatei__61") + smIniFilename + "'";
		}
		else if (internalError == -31) {
			errorText = LocalStrings.getString("RemoteIni.Konfigurationsdatei____63") + smIniFilename + LocalStrings.getString("RemoteIni.___nicht_gefunden_64");
		}
		else if (internalError == -4) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____65") + smIniFilename + "':\n" + LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_ini___n_67") + LocalStrings.getString("RemoteIni.unter_Abschnitt__68") + "[pathes]" + ".";
		}
		else if (internalError == -41) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____70") + smIniFilename + "':\n" + LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___sm_gui_inifile___n_72") + LocalStrings.getString("RemoteIni.unter_Abschnitt__73") + "[SERVER]" + ".";
		}
		else if (internalError == -42) {
			errorText = LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____75") + smIniFilename + "':\n" + LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_work___n_77") + LocalStrings.getString("RemoteIni.unter_Abschnitt__78") + "[pathes]" + ".";
		}
		else {
			errorText = LocalStrings.getString("RemoteIni.Fehler_in_der_Konfiguration._80");
		}

		errorText = " \n" + errorText + " \n\n" +
					LocalStrings.getString("RemoteIni.Bitte__u00FCberpr_u00FCfen_Sie_die_Einstellungen_oder_n_83") +
					LocalStrings.getString("RemoteIni.wiederholen_Sie_die_Installation_der_sesam-GUI._n_84");

		return errorText;
	}

	/**
	 * True once init has run to its end, even if it ended with an error code; getInternalError
	 * tells whether it succeeded.
	 */
	public Boolean isInitSucessful() {
		return new Boolean(initDone);
	}

	public String isAvailable() {
		return "remote ini service is available.";
	}
	
	public String getCVSId() {
		return "$Id: RemoteIni.java,v 1.41 2012/07/19 15:20:50 builder Exp $";
	}
}
