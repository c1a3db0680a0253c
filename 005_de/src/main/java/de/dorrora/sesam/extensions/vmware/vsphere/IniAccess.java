package de.dorrora.sesam.extensions.vmware.vsphere;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import de.dorrora.sesam.gui.common.PropertyStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Singleton giving read access to the entries of sm.ini and debug.ini.
 * The entries are stored in a Hashtable with keys of the form <code>[section]key</code> in lowercase.
 */


public class IniAccess {

/**
 * Created lazily by the synchronized getInstance, so init runs at most once per class loader.
 */
private static IniAccess instance  = null;  
private static SBCLogger sesamLogger = SBCLogger.getInstance(System.err);

// some final strings
private final String defaultIniFilename  = "file:////etc/sesam2000.ini";
private final String PATHS               = "[pathes]";
private final String SERVER              = "[SERVER]";
private final String SETUP               = "[SETUP]";

// some global acting needed informations
private String  smIniFilename  = null;
private String  smGuiWorkdirpath   = null;
private String  smDebugFilename= null;
private URL     smIniURL           = null;
private URL     smDebugURL     = null;
private int     internalError       = 0;
private boolean initDone        = false;


// the hashtable
public  Hashtable<String, String> iniHashtable = new Hashtable<String, String>();



/**
 * Private constructor of the singleton IniAccess.
 */
private IniAccess() {
}

/**
 * Because IniAccess implements the Singleton-Pattern so this function is used to return the one
 * possible instance of IniAccess.java
 * 
 * @return synchronized IniAccess.java
 */
public static synchronized IniAccess getInstance() {
  // init runs inside the synchronized method, so a concurrent caller waits until the table is
  // filled.
  if (instance == null){
    instance = new IniAccess();
    instance.init();
  }
  return instance;
} // getInstance


/**
 * Main initialization route, called once by getInstance().
 * This method is internal and hidden, access to initialization data is only possible by
 * getHashtable or get
 */
private void init() {
 
  String      sEncoding = null;
  String      hashtableKey      = "";
  
  sesamLogger.debug("RemoteIni.init: started."); 
    
  // try to get some environment/runtime properties
  String       javaVersion = System.getProperty("java.version");
  String       javaRuntime = PropertyStrings.getRuntime();
  String       javaVm      = PropertyStrings.getVm();
  String       javaVendor  = PropertyStrings.getVendor();
  String       os          = PropertyStrings.getOs();
  // put it into hashtable
  iniHashtable.put("[server]java_version",javaVersion);
  iniHashtable.put("[server]java_runtime",javaRuntime);
  iniHashtable.put("[server]java_vm",javaVm);
  iniHashtable.put("[server]java_vendor",javaVendor);
  iniHashtable.put("[server]os",os);
  sesamLogger.debug("java_version " + iniHashtable.get("[server]java_version"));
  sesamLogger.debug("java_runtime " + iniHashtable.get("[server]java_runtime"));
  sesamLogger.debug("java_vm "      + iniHashtable.get("[server]java_vm"));
  sesamLogger.debug("java_vendor "  + iniHashtable.get("[server]java_vendor"));
  sesamLogger.debug("os "           + iniHashtable.get("[server]os"));       


  // find out location of sm.ini
  // use operating system dependend env or properties settings
  if(System.getProperty("os.name").startsWith("Windows"))
  {
  	try
  	{
  		// The two registry paths are tried in order. Any Throwable is only logged, and the
  		// policy-file fallback below still runs.
  		String registryKeyPath = "software\\sep elektronik gmbh\\sesam";
  		String keyName = "sm_ini";
  		smIniFilename = getDataFromRegistry("HKLM", registryKeyPath, keyName);
  		if (smIniFilename == null)
  		{
  			registryKeyPath = "software\\sep ag\\sesam";
  			smIniFilename = getDataFromRegistry("HKLM", registryKeyPath, keyName);
  		}
  	}
  	catch (Throwable e)
  	{
  		sesamLogger.error(e.getMessage());
  	}
	
    if (smIniFilename == null)
    {
	   // derive the location of sm.ini from the java.security.policy property
	   smIniFilename = System.getProperty("java.security.policy");
	   if (smIniFilename != null) {
	      smIniFilename = smIniFilename.replaceAll("sm_java.policy", "sm.ini");
	   }
	}
    if (smIniFilename == null) {
       // false operation if no link available
       setInternalError(-1);
    } else {
       smIniFilename = smIniFilename.trim();
    } // if
  } else { //  assume unix or linux
     // use internal default definitions to retrieve filename of sm.ini
     URL masterURL = null;
     try {
        // On non-Windows systems, the sm.ini path comes from the SM_INI entry of a fixed master
        // file. Searching with section "" matches only lines that come before the first section
        // header.
        masterURL = new URL(defaultIniFilename);
     } catch (java.net.MalformedURLException e) {
        sesamLogger.warn("   MalformedURLException='" + e + "'");
     }
     smIniFilename = getEntry(masterURL, "", "SM_INI");
     if (smIniFilename == null) {
        // false operation if no link available
        setInternalError(-2);
     } else {
        smIniFilename = smIniFilename.trim();
     } // if
  } // if

  
  sesamLogger.debug("smIniFile is " + smIniFilename);

  // Now use all variables, access sm.ini via URL access 
  if (getInternalError() == 0) {
     StringBuffer smIniBuf = new StringBuffer();
     smIniBuf.append("file:///");
     smIniBuf.append(smIniFilename);
     try {
        smIniURL = new URL(smIniBuf.toString());
     } catch (java.net.MalformedURLException e) {
        setInternalError(-3);
     } // try
  } // if
  if (getInternalError() == 0) {
     // Existence is checked on the plain path, independently of the URL built above.
     File f = new File(smIniFilename);
     if (!f.exists()) {
        setInternalError(-31); // sm.ini not found, failing exit
     }
  } // if

  
  // try to find out the main work directory and store
  if (getInternalError() == 0) {
     // A trailing file separator is ensured so callers can append file names. The result is stored
     // under "workDirPath" without section or lowercasing, so get() cannot reach it; it is visible
     // only through getHashtable.
     smGuiWorkdirpath = getEntry(smIniURL, PATHS, "gv_rw_work");
     if (smGuiWorkdirpath == null) {
        setInternalError(-42);
     } else {
        smGuiWorkdirpath = smGuiWorkdirpath.trim();
        StringBuffer sb = new StringBuffer();
        sb.append(smGuiWorkdirpath);
        // add, if needed, a separator character on the right side
        if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
           sb.append(System.getProperty("file.separator"));
        } // if
        // use shortcut for local use
        iniHashtable.put("workDirPath", sb.toString());

        sesamLogger.debug("workDirPath is " + sb.toString()); 
     }
  }


  // first fill all available information into hashtable
  if (getInternalError() == 0) {
     fillHashtable(smIniURL);
  }


  // handle missing encoding
  if (getInternalError() == 0) {
     // find out encoding setting and store
     sEncoding = getEntry(smIniURL, SETUP, "encoding");
     if (sEncoding == null) {
        sEncoding = "ISO8859-1";
        sesamLogger.warn( "encoding not found in sm.ini [SETUP]" +
                          " so set encoding to: " + sEncoding);
     } else if (sEncoding.equals("")) {
        sEncoding = "ISO8859-1";
        sesamLogger.warn( "encoding without value found in sm.ini [SETUP]" +
                          " so set encoding to: " + sEncoding);
     }
     sEncoding = sEncoding.trim();
     hashtableKey = "[setup]encoding"; // hard coded!
     // store it
     iniHashtable.put(hashtableKey, (String) (new String (sEncoding)));
  }

  // find out the debug.ini filename
  if (getInternalError() == 0) {
     // debug.ini is expected beside sm.ini: the path before the first "sm.ini" plus "debug.ini",
     // e.g. "/opt/x/sm.ini" becomes "/opt/x/debug.ini". A missing file is only logged here;
     // reading it below then fails and sets -6.
     int i = smIniFilename.indexOf("sm.ini");
     StringBuffer sb = new StringBuffer();
     sb.append(smIniFilename.substring(0,i));
     sb.append("debug.ini");
     smDebugFilename = sb.toString();
     File f = new File(smDebugFilename);
     sesamLogger.debug("smDebugFilename=" + smDebugFilename);
     if (!f.exists()) {
        sesamLogger.info("   not existing: " + smDebugFilename);
     }
  } // if

  
  // finally fill hashtable with debug.ini informations
  if (getInternalError() == 0) {
     StringBuffer smDebugBuf = new StringBuffer();
     smDebugBuf.append("file:///");
     smDebugBuf.append(smDebugFilename);
     try {
        smDebugURL = new URL(smDebugBuf.toString());
     } catch (java.net.MalformedURLException e) {
        setInternalError(-7);
     } // try
  } // if
  if (getInternalError() == 0) {
     fillHashtable(smDebugURL);
  }
  // This is set even when an error occurred, so callers must check getInternalError as well.
  initDone = true;

  sesamLogger.debug("RemoteIni.init finished."); 
} // init


/**
 * Searches the ini file for a key starting with searchString in the section searchItem.
 * The value of the last found entry is returned or <code>null</code>.
 * @param url
 * @param searchItem
 * @param searchString
 * @return string
 */
private String getEntry(URL url, String searchItem, String searchString) {

  InputStream conn              = null;
  BufferedReader in             = null;
  String lineString             = null;
  String currentItem            = "";
  String currentKey             = null;
  String currentEntry           = null;
  int equalPos                  = 0;
   
  try {
     conn = url.openStream();
     in = new BufferedReader(new InputStreamReader(conn));
     while ((lineString = in.readLine()) != null) {
        // skip all comments
        if (!lineString.startsWith("#")) {
           // check for start of new item like [ITEM]
           if (lineString.startsWith("[")) currentItem = lineString.trim();
           // check for value
           equalPos = lineString.indexOf("=");
           // A line starting with "=" has no key and is ignored.
           if (equalPos > 0) {
              // new key=value found,
              currentKey = lineString.substring(0,equalPos).trim();
              // check for combination search item / serach identifier
              if (currentItem.equalsIgnoreCase(searchItem) &&
                  currentKey.startsWith(searchString)) {
                  currentEntry = lineString.substring(equalPos + 1, lineString.length());
              } // if
           } // if
        } // if
     } // while
     in.close();
     conn.close();
  } catch (IOException e) {
     System.err.println("IOException='" + e + "'");
  } // try
  return(currentEntry);
} // getEntry



/**
 * Returns null for a missing top key, subkey or value, or a non-string value, so the caller can
 * try the next path.
 */
private String getDataFromRegistry(String topKeyName, String keyName, String valueName) throws Throwable
{
	RegistryKey topKey = Registry.getTopLevelKey(topKeyName);
	if (topKey == null)
	{
		System.err.println("ERROR, toplevel key '" + topKeyName + "' not resolved!");
		return null;
	}
	RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
	if (subKey == null)
	{
		return null;
	}
	RegistryValue data = null;
	try
	{
		data = subKey.getValue(valueName);
	}
	catch (NoSuchValueException ex)
	{
		System.err.println("Value '" + valueName + "' does not exist.");
		return null;
	}
	catch (RegistryException ex)
	{
		System.err.println("ERROR registry error=" + ex.getErrorCode()  + ", " + ex.getMessage());
		return null;
	}
	if (data instanceof RegStringValue)
	{
		RegStringValue val = (RegStringValue) data;
		return val.getData();
	}
	else
	{
		return null;
	}
}


/**
 * Main filler for all values which should be accessible by iniAccess features.
 * To call this function URL to the known sm.ini file must be known.
 * To recognize dumped entries later on a prefix concatenated item will be used.
 * Example: [pathes]gv_rw_startup
 */
private void fillHashtable(URL url) {
  
  int equalPos                  = 0;
  String lineString             = "";
  String item                   = "";
  String hashtableKey           = "";
  String hashtableEntry         = "";
  InputStream conn              = null;
  BufferedReader in             = null;

   
  // Keys become the section line as read plus the key, lowercased. For example, "[PATHES]"
  // followed by " gv_rw_startup = /x" stores "[pathes]gv_rw_startup" -> "/x". Keys before any
  // section have no prefix, and later duplicates overwrite earlier ones.
  try {
     conn = url.openStream();
     in = new BufferedReader(new InputStreamReader(conn));
     while ((lineString = in.readLine()) != null) {
        // skip all comments
        if (!lineString.startsWith("#")) {
           // check for start of new item like [ITEM]
           if (lineString.startsWith("[")) item = lineString;
           // check for value
           equalPos = lineString.indexOf("=");
           if (equalPos > 0) {
              // new key=value found, store it but first make hashtable key
              hashtableKey = lineString.substring(0, equalPos).trim();
              hashtableEntry = lineString.substring(equalPos + 1, lineString.length());
              // remove all leading/trailing white spaces only from found value
              hashtableEntry = hashtableEntry.trim();
              // concatenate item and key
              hashtableKey = item + hashtableKey;
              
              // transform it to lowercase 
              hashtableKey = hashtableKey.toLowerCase();
              iniHashtable.put((String) hashtableKey, (String) (new String (hashtableEntry)));
           } // if
        } // if
     } // while
     in.close();
  } catch (java.io.IOException e) {
     // Called during init, after getInstance has already assigned instance.
     instance.setInternalError(-6);
  } // try
} // fillHashtable



/**
 * To request an item from iniHashtable a section and config item should be given.
 * If the section does not start with '[' it is enclosed in brackets.
 * The return value shows the given value of found in sm.ini under section and config.
 * 
 * @param section 
 * @param config 
 * @return string value
 */
public String get(String section, String config) {
  
	sesamLogger.debug("get info from sesamlogger with section=" + section + ",config=" + config); 
    String returnVal = ""; 
	// get("pathes", "GV_RW_WORK") looks up "[pathes]gv_rw_work". A missing key yields null from
	// Hashtable.get, not "".
	section = section.toLowerCase();
	config = config.toLowerCase();
	try {
		if (section.startsWith("[") )
		{
			returnVal = (String) iniHashtable.get(section + config);
		}
		else
		{
			returnVal = (String) iniHashtable.get("[" + section + "]" + config);
		}
    } catch (Exception e) {
       // catch all possible internal errors
       returnVal = "";
    }

    return (returnVal); 
}


/**
 * Returns the Hashtable from IniAccess with given entries as taken from sm.ini.
 * 
 * @param user
 * @return hashtable
 */
public Hashtable getHashtable(String user) {

	  sesamLogger.debug("RemoteIni.getHashtable");
	
	  // The empty check only logs; no new init is attempted. The live table is returned, so
	  // changes made by the caller affect get().
	  if (iniHashtable.isEmpty()) {
	  	  sesamLogger.debug("RemoteIni.getHashtable iniHashtable isEmpty");
	      sesamLogger.debug("RemoteIni.getHashtable try init");
	  }

	  return iniHashtable;
}

public void dumpHashtable()
{
	sesamLogger.debug(iniHashtable.toString());
}

/**
 * Returns the error code of the initialization, 0 if there was none.<br>
 * Possible errors are:<br />
 * <ul>
 * <li>-1,-2,-3,-6,-7,-31,-42
 * </li>
 * </ul>
 * @return error code of the initialisation process
 */
public int getInternalError() {
   return(instance.internalError);
}


/**
 * Set an internal error for later used by getInternalError or getErrorText
 * @param err
 */
private void setInternalError(int err) {
	instance.internalError = err;
}


/**
 * Returns a text describing the internal error of the initialisation.<br>
 * 
 * @return  A localized string 
 */
public String getErrorText() {

  String errorText = new String();

  // Codes -6 and -7 fall through to the generic text.
  if (instance.internalError == 0) {
     errorText = LocalStrings.getString("RemoteIni.Konfiguration_ok._55");
  } else if (instance.internalError == -1) {
     errorText =   LocalStrings.getString("RemoteIni.Kein_Eintrag_f_u00FCr_die_Konfigurationsdatei___sm_ini___n_56")
                 + LocalStrings.getString("RemoteIni.in_der_Windows-Registry_gefunden._57");
  } else if (internalError == -2) {
     errorText =   LocalStrings.getString("RemoteIni.Konfigurationsdatei____58")
                 + defaultIniFilename
                 + LocalStrings.getString("RemoteIni.___oder_n_59")
                 + LocalStrings.getString("RemoteIni.Eintrag___SM_INI___nicht_gefunden._60");
  } else if (internalError == -3) {     
     errorText =    LocalStrings.getString("RemoteIni.Fehler_beim_Lesen_der_Konfigurationsdatei__61")
                  + smIniFilename + "'";
  } else if (internalError == -31) {
     errorText =   LocalStrings.getString("RemoteIni.Konfigurationsdatei____63")
                 + smIniFilename
                 + LocalStrings.getString("RemoteIni.___nicht_gefunden_64");
  } else if (internalError == -4) {
     errorText =   LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____65")
                 + smIniFilename
                 + "':\n"
                 + LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_ini___n_67")
                 + LocalStrings.getString("RemoteIni.unter_Abschnitt__68")
                 + PATHS + ".";
  } else if (internalError == -41) {
     errorText =   LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____70")
             + smIniFilename
             + "':\n"
             + LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___sm_gui_inifile___n_72")
             + LocalStrings.getString("RemoteIni.unter_Abschnitt__73")
             + SERVER + ".";
  } else if (internalError == -42) {
     errorText =   LocalStrings.getString("RemoteIni.Fehler_beim_Einlesen_der_Konfigurationsdatei____75")
             + smIniFilename
             + "':\n"
             + LocalStrings.getString("RemoteIni.Ung_u00FCltiger_Eintrag_f_u00FCr_Key___gv_rw_work___n_77")
             + LocalStrings.getString("RemoteIni.unter_Abschnitt__78")
             + PATHS + ".";
  } else {
     errorText = LocalStrings.getString("RemoteIni.Fehler_in_der_Konfiguration._80");
  }
  errorText = " \n" + errorText + " \n\n"
            + LocalStrings.getString("RemoteIni.Bitte__u00FCberpr_u00FCfen_Sie_die_Einstellungen_oder_n_83")
            + LocalStrings.getString("RemoteIni.wiederholen_Sie_die_Installation_der_sesam-GUI._n_84");
  return(errorText);
} // getErrorText


/**
 * Returns whether the initialization has been run.
 * @return initialization was done
 */
public Boolean isInitSucessful() {
  return new Boolean(initDone);
}
  

public String isAvailable() {
	return "remote ini service is available.";
}

public String getCVSId() {
	return "$Id: IniAccess.java,v 1.1 2013/03/20 17:18:21 builder Exp $"; 
}

}
