package de.dorrora.sesam.gui.tools;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.DefaultListModel;

/**
 * GuiIni provides access to sesam configuration
 * 
 */

public class GuiIni {
	/**
	 * Static, so the instance constructor changes tracing for every caller, including the static
	 * init.
	 */
	private static boolean doTrace = false;	// trace flag for debugging
	private static final String fileSeparator = System.getProperty("file.separator");
	/**
	 * Used only off Windows, where it is the file that holds the SM_INI entry naming the main ini
	 * file.
	 */
	private static final String defaultIniFilename = "file:////etc/sesam2000.ini";
	
	/**
	 * Section headers are compared with equalsIgnoreCase against the trimmed header line, so the
	 * case in the file does not matter.
	 */
	private static final String PATHS = "[pathes]";
	private static final String SERVER = "[SERVER]";
	
	private static String smIniFilename = null;	    	// filename sm_ini.ini
	private static String smGuiIniFilename = null;		// filename sm_gui.ini
	private static String smGuiIniFilepath = null;		// path name to sm_gui.ini
	private static String smGuiWorkdirpath = null;		// path name to working directory
	private static String smDebugFilename = null;		// name of debug file

	/**
	 * Maps each lowercased key, without its section, to a KeyValueObject. A key that appears in
	 * several sections keeps only the entry read last.
	 */
	private static Hashtable hashtable = new Hashtable();
	/**
	 * Filled by fillHashtable with the lowercased section plus key, e.g. "[server]port", mapped to
	 * the value string; read by get.
	 */
	private static Hashtable sectionHashtable = new Hashtable();
	private static URL smIniURL = null;
	private static URL smGuiIniURL = null;
	private static URL smDebugURL = null;
	
	/* Magic values for platform-dependent file separators.
	 */
	static private char BACKSLASH = '\\';
	static private char SLASH = '/';
	
	/**
	 * 0 means no error. Negative codes are set by init and fillHashtable and are translated by
	 * getErrorText.
	 */
	private static int internalError = 0;
	private static DefaultListModel data = new DefaultListModel();


	/** 
	 * Set the trace flag.
	 * 
	 * @param doTrace	doTrace
	 * 
	 */

	public GuiIni(boolean doTrace) {
		// Assigns the static field through the instance, so the flag holds for all later static
		// calls.
		this.doTrace = doTrace;
	}

	/** 
	 * Reads the ini file.
	 * 
	 * @param user	user
	 * 
	 */
	
	public static void init(String user) {
		if (doTrace) System.out.println("GuiIni.init started.");
		if (System.getProperty("os.name").startsWith("Windows")) {
			// The registry value must be a string; any other type, or a missing key or value,
			// gives null and error -1.
			smIniFilename = getDataFromRegistry("HKLM", "software\\sep elektronik gmbh\\sesam", "sm_ini");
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
				System.out.println("   MalformedURLException='" + e + "'");
			}	

			// An empty section name matches only lines before the first "[" header, because
			// getEntry starts with an empty current section.
			smIniFilename = getEntry(masterURL, "", "SM_INI");
			if (smIniFilename == null) {
				setInternalError(-2);
			} 
			else {
				smIniFilename = smIniFilename.trim();
			}
		}
		
		if (doTrace) {
			System.out.println("smIniFile is " + smIniFilename);
		}

		// This guard and the ones below skip every later step once a code is set, so the code
		// names the first step that failed.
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
		
		if (getInternalError() == 0) {
			// The plain file name is checked directly, because building the URL succeeds even when
			// no file exists.
			File f = new File (smIniFilename);
			if (!f.exists()) {
				setInternalError(-31);
			}
		}

		// get path to gui ini file
		if (getInternalError() == 0) {
			// getEntry matches keys by prefix and keeps the last match, so a longer key that
			// begins with "gv_rw_ini" can also supply this value.
			smGuiIniFilepath = getEntry(smIniURL, "[pathes]", "gv_rw_ini");
			if (smGuiIniFilepath == null) {
				setInternalError(-4);
			} 
			else {
				smGuiIniFilepath = smGuiIniFilepath.trim();
			}

			if (doTrace) System.out.println("   smGuiIniFilepath=" + smGuiIniFilepath);
		}

		// get filename of gui ini file
		if (getInternalError() == 0) {
			// The [SERVER] section is tried first, and [pathes] only when [SERVER] has no matching
			// key; -41 is set when neither does.
			smGuiIniFilename = getEntry(smIniURL, SERVER, "sm_gui_inifile");
			if (smGuiIniFilename == null) {
				smGuiIniFilename = getEntry(smIniURL, PATHS, "sm_gui_inifile");
			}
			if (smGuiIniFilename == null) {
				setInternalError(-41);
			} 
			else {
				smGuiIniFilename = smGuiIniFilename.trim();
			}

			if (doTrace) System.out.println("   smGuiIniFilename=" + smGuiIniFilename);
		}

		// get path to working directory
		if (getInternalError() == 0) {
			// A missing gv_rw_work entry stops the remaining steps with -42, even though the GUI
			// ini path does not depend on it.
			smGuiWorkdirpath = getEntry(smIniURL, "[pathes]", "gv_rw_work");
			if (smGuiWorkdirpath == null) {
				setInternalError(-42);
			} 
			else {
				smGuiWorkdirpath = smGuiWorkdirpath.trim();
				StringBuffer sb = new StringBuffer();
				sb.append(smGuiWorkdirpath);
				if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
					sb.append(System.getProperty("file.separator"));
				}
			}
		}

		// read gui specific ini file
		if (getInternalError() == 0) {
			// With gv_rw_ini "/var/sesam/gui", user "root" and sm_gui_inifile "sm_gui.ini" on
			// Unix, this builds "/var/sesam/gui/root/sm_gui.ini".
			StringBuffer smGuiIniBuf = new StringBuffer();
			smGuiIniBuf.append(smGuiIniFilepath);
			if (!smGuiIniFilepath.endsWith(System.getProperty("file.separator"))) {
				smGuiIniBuf.append(System.getProperty("file.separator"));
			}
			// create filename dependent from user name
			smGuiIniBuf.append(user);
			smGuiIniBuf.append(System.getProperty("file.separator"));
			smGuiIniBuf.append(smGuiIniFilename);
			// smGuiIniFilename now holds the full path, so error texts from -5 onward show the
			// full path and not the bare name.
			smGuiIniFilename = smGuiIniBuf.toString();
			if (doTrace) System.out.println("smGuiIniFile is " + smGuiIniFilename);
			
			StringBuffer sb = new StringBuffer();
			sb.append("file:///");
			sb.append(smGuiIniFilename);
			try {
				smGuiIniURL = new URL(sb.toString());	
			} 
			catch (MalformedURLException e) {
				setInternalError(-5);
			}		
		}

		if (getInternalError() == 0) {
			File f = new File (smGuiIniFilename);
			if (!f.exists()) {
				setInternalError(-51);
			}
		}
		
		if (getInternalError() == 0) {
			// This may set -6. Any entries read before the failure stay in both tables.
			fillHashtable(smGuiIniURL);
		}

		if (doTrace) System.out.println("GuiIni.init finished.");
	}
	
    /** 
     * Get the requested entry for the parameters.
     * 
     * @param url 			url of the ini file
     * @param searchItem 	Item <itemname>=<entry>
     * @param searchString 	Start of key <key>=<entry>
     * 
     */
	
    private static String getEntry(URL url, String searchItem, String searchString) {
        // Returns the text after the first "=" on the last line whose key starts with searchString
        // inside searchItem, untrimmed; it returns null when nothing matches. Callers trim the
        // result.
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
            
           	// The whole file is read with no early exit, which is why a later matching line
           	// overrides an earlier one.
           	while ( (lineString = in.readLine() ) != null ) {
           		// Only a "#" in the first column marks a comment; an indented "#" line is parsed
           		// like any other line.
           		if (lineString.startsWith("#")) {
           			continue;
           		}
           		if (lineString.startsWith("[")) {
           			currentItem = lineString.trim();
           		}
           		
           		equalPos = lineString.indexOf("=");
           		// A position greater than 0 skips lines with no "=" and lines that start with "=".
           		if (equalPos > 0) {
           			currentKey = lineString.substring(0, equalPos).trim();
           			if (currentItem.equalsIgnoreCase(searchItem)) {
           				if (currentKey.startsWith(searchString)) {
           					// For "a=b=c" this keeps "b=c", because only the first "=" splits key
           					// from value.
           					currentEntry = lineString.substring(equalPos + 1, lineString.length());
           				}
           			}
           		}
			}
           	
           	in.close();
           	conn.close();
           	
           	return currentEntry;

		} 
		catch (IOException e) {
           	// On a read error, whatever was matched before it is returned, possibly null.
           	System.err.println("IOException='" + e + "'");
		}
		return currentEntry;
    }

	/** 
	 * Get the requested value of a key for the given registry key.
	 * 
	 * @param topKeyName
	 * @param keyName
	 * @param valueName
	 * @return value
	 * 
	 */
	
	private static String getDataFromRegistry(
		String topKeyName,
		String keyName, 
		String valueName) {
			
		// Returns null when the top key, the sub key or the value cannot be resolved, and init
		// treats that null as error -1.
		RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
		if (topKey == null) {
			System.err.println("ERROR, toplevel key '" + topKeyName + "' not resolved!");
			return null;
		}

		RegistryKey subKey = Registry.openSubKeyVerbose (topKey, keyName, 1);
		if (subKey == null) return null;

		RegistryValue data = null;
		try {
			data = subKey.getValue (valueName);
		} 
		catch (NoSuchValueException ex) {
			System.err.println("Value '" + valueName + "' does not exist.");
			return null;
		}
		catch (RegistryException ex) {
			System.err.println("ERROR registry error=" + ex.getErrorCode() + ", " + ex.getMessage());
			return null;
		}
		
		// Only string values are returned. Any other value type gives null, just as a missing
		// value does.
		if (data instanceof RegStringValue) {
			RegStringValue val = (RegStringValue) data;
			return val.getData();
		}
		else {
			return null;
		}
	}

	/** 
	 * Generate hashtable with keys from the given url.
	 * 
	 * @param url	url
	 * 
	 */
	
	private static void fillHashtable(URL url) {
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
           	
           	while ( (lineString = in.readLine() ) != null ) {
           		if (lineString.startsWith("#")) {
           			continue;
           		}
           		if (lineString.startsWith("[")) {
           			// A header line is not trimmed here; the trim comes when the section key is
           			// built below.
           			item = lineString;
           		}
           		equalPos = lineString.indexOf("=");
           		if (equalPos > 0) {
           			// For "[Server]" followed by "Port = 11001", hashtable gets "port" and
           			// sectionHashtable gets "[server]port", both with the value "11001". Keys
           			// before the first header get no section prefix.
           			hashtableKey = lineString.substring(0, equalPos).trim();
           			hashtableEntry = lineString.substring(equalPos + 1, lineString.length());
           			hashtableEntry = hashtableEntry.trim();
           			hashtableKey = hashtableKey.toLowerCase();
					hashtable.put(hashtableKey, new KeyValueObject(hashtableKey, hashtableEntry));
					sectionHashtable.put(item.trim().toLowerCase() + hashtableKey, hashtableEntry);
           		}
			}
           	in.close();
		} 
		catch (IOException e) {
			// Only the error code is set, and the caller's check on internalError then sees -6.
			setInternalError(-6);
		}
	}

	/** 
	 * Get the requested value of the given section with the given identifier from the hashtable.
	 * 
	 * @param abschnitt - the section beginning with a [ and ending witn ]. the brackets will be added if not appended.
	 * @param einstellung - the key to get the section entry for
	 * @return returnVal
	 * 
	 */
	
	public static String get(String abschnitt, String einstellung) {
		// Both parts are lowercased because fillHashtable stored its keys in lowercase.
		abschnitt = abschnitt.toLowerCase();
		einstellung = einstellung.toLowerCase();
		String returnVal = "";

		try {
			// Wenn Abschnitt nicht mit "[" beginnt, einfuegen
			if (!abschnitt.startsWith("[")) {
				// For example, "server" becomes "[server]", matching the form stored by
				// fillHashtable.
				abschnitt = "[" + abschnitt + "]";
			}	
			// Hashtable.get gives null for an unknown key, so a missing entry returns null and not
			// the initial "".
			returnVal = (String)sectionHashtable.get(abschnitt + einstellung);
		} 
		catch (Exception e) {}
		
		return returnVal;
	}

	/** 
	 * Get the hashtable Object.
	 * 
	 * @return hashtable
	 * 
	 */

	public static Hashtable getHashtable() {
		// The warning is only printed; the same shared table is returned either way, including
		// when it is empty after a failed init.
		if (hashtable.isEmpty()) System.out.println("GuiIni.getHashtable hashtable isEmpty");

		return hashtable;
	}
	
	/** 
	 * dumps values of hashtable to screen.
	 * 
	 */

	public static void dumpHashtable() {
		System.out.println(hashtable.toString());
	}
	
    /** 
     * returns the internal error, 0 means no error.
     * 
     * @return	internalError
     * 
     */

    static public int getInternalError() {
        return internalError;
    }

	/** 
	 * Set the internal error value.
	 * 
	 * @param err	error value
	 * 
	 */

	private static void setInternalError(int err) {
        internalError = err;
	}
	
	/** 
	 * Get the relating error string.
	 * 
	 * @return errorText
	 * 
	 */

	static public String getErrorText() {
		// Each code set in init or fillHashtable has its own text, and any other nonzero value
		// falls through to the generic message.
		String errorText = new String();
		if (internalError == 0) {
			errorText = "Konfiguration ok.";
		}
		else if (internalError == -1) {
			errorText = "Kein Eintrag f\u00fcr die Konfigurationsdatei 'sm_ini'\nin der Windows-Registry gefunden.";
		}
		else if (internalError == -2) {
			errorText = "Konfigurationsdatei '" + defaultIniFilename + "' oder\nEintrag 'SM_INI' nicht gefunden.";
		}
        else if (internalError == -3) {
        	errorText = "Fehler beim Lesen der Konfigurationsdatei " + smIniFilename + "'";
        }
        else if (internalError == -31) {
        	errorText = "Konfigurationsdatei '" + smIniFilename + "' nicht gefunden";
        }
		else if (internalError == -4) {
			errorText = "Fehler beim Einlesen der Konfigurationsdatei '" + smIniFilename + "':\n"
			+ "Ung\u00fcltiger Eintrag f\u00fcr Key 'gv_rw_ini'\n" + "unter Abschnitt " + PATHS + ".";
		}
		else if (internalError == -41) {
			errorText = "Fehler beim Einlesen der Konfigurationsdatei '" + smIniFilename + "':\n"
			+ "Ung\u00fcltiger Eintrag f\u00fcr Key 'sm_gui_inifile'\n" + "unter Abschnitt " + SERVER + ".";
		}
		else if (internalError == -42) {
			errorText = "Fehler beim Einlesen der Konfigurationsdatei '" + smIniFilename + "':\n"
			+ "Ung\u00fcltiger Eintrag f\u00fcr Key 'gv_rw_work'\n" + "unter Abschnitt " + PATHS + ".";
		}
		else if (internalError == -5) {
			errorText = "Fehler beim Einlesen der Konfigurationsdatei '" + smGuiIniFilename + "'";
		}
        else if (internalError == -51) {
            errorText = "Fehler beim \u00d6ffnen der Konfigurationsdatei '" + smGuiIniFilename + "'";
        }
		else if (internalError == -6) {
			errorText = "Fehler beim Lesen der Konfigurationsdatei '" + smGuiIniFilename + "'";
		}
		else {
			errorText = "Fehler in der Konfiguration.";
		}
		// Every message, including the success text, ends with " \n".
		errorText += " \n";		
		return errorText;
	}

    String getCVSId() {
        return("$Id: GuiIni.java,v 1.4 2008/11/21 15:26:06 devuser Exp $");
    }
}
