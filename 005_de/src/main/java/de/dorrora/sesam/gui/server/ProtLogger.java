/*
 * Appends timestamped lines to a protocol log file whose name is resolved again on every call. On
 * Windows the name comes from a registry string value, with a system property as fallback;
 * elsewhere it is the first line of a file in a directory read from RemoteIni. Errors while
 * resolving the name go to the shared logger and drop the message, and write errors are ignored.
 */
package de.dorrora.sesam.gui.server;

import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class ProtLogger {

  private static SesamLogger sesamLogger = SesamLogger.getInstance();

  /**
   * Error and info messages produce identical lines; no level is recorded.
   */
  public static void smProtLogError(String message) {
    logMessage(message);
  }

  public static void smProtLogInfo(String message) {
    logMessage(message);
  }

	private static void logMessage(String message) {
    String logFileName = null;
		try {
	    if (System.getProperty("os.name").startsWith("Windows")) {
	      logFileName = getDataFromRegistry("HKLM", "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_prot", "");
	      // Only null triggers the fallback, and the registry lookup returns null for a missing
	      // key or value or for a non-string value.
	      if (logFileName == null) {
	        logFileName = System.getProperty("java.smini.path");
	      }
	    }
	    else {
	      RemoteIni remoteIni = RemoteIni.getInstance();
	      String path = remoteIni.get("PATHES", "gv_rw_glbv");
	      // The directory value is concatenated without a separator, so it must already end with
	      // one.
	      File f = new File(path+"gv_prot.sgv");
	      // the file holds the name of the protocol log file in its first line
	      try (BufferedReader in = new BufferedReader(new FileReader(f))) {
	        logFileName = in.readLine();
	      }
	    }
		}
		catch (Throwable e) {
      // Any failure is caught here, including a missing gv_prot.sgv file; logFileName then stays
      // null unless it was already set.
      sesamLogger.error(e.getMessage());
    }
    
    if (logFileName == null) {
      return;
    }
    
    try {
      // Opening with append true keeps earlier entries, and the file is opened and closed once per
      // message.
      BufferedWriter out = new BufferedWriter(new FileWriter(logFileName, true));
      String currentDate = DateUtils.dateToTableFormat(new Date());
      // For the message "done" this yields the formatted date, a space, "I000-BASICS [     0]:
      // done" and a newline.
      String retVal = currentDate + " " + createLogMessage(message) + "\n";
      
      out.append(retVal);
      out.close();
    }
    catch (IOException e) {
    }
  }
  
  public static String createLogMessage(String message) {
    return "I000-BASICS [     0]: " + message;
  }

  private static String getDataFromRegistry(String topKeyName, String keyName, String valueName) throws Throwable
  {
      RegistryKey    topKey;
      try
      {
        topKey = Registry.getTopLevelKey(topKeyName);
      }
      catch (final Exception e)
      {
      	// Any failure to resolve the top-level key yields an empty string rather than null.
      	return "";
      }

      if (topKey == null) {
          System.err.println("ERROR, toplevel key '"+topKeyName+"' not resolved!");
          return null;
      }

      // open the sub key with read access
      RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
      // A sub key that cannot be opened returns null, which makes the caller fall back to the
      // system property.
      if (subKey == null) {
          return null;
      }

      RegistryValue data = null;
      try {
          data = subKey.getValue(valueName);
      }
      catch (NoSuchValueException ex) {
          System.err.println("Value '"+valueName+"' does not exist.");
          return null;
      }
      catch (RegistryException ex) {
          System.err.println("ERROR registry error="+ex.getErrorCode()+", "+ex.getMessage());
          return null;
      }

      // Only string values are returned; any other registry value type gives null.
      if ( data instanceof RegStringValue ) {
          RegStringValue val = (RegStringValue)data;
          return val.getData();
      } else 
          return null;
  }

  
}
