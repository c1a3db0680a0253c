/*
 * Appends info lines to a protocol log file whose path is looked up again on every call. On
 * Windows the path comes from a registry value, with a system property as fallback. Elsewhere it
 * is the first line of gv_prot.sgv in the configured directory. Failures go to the server logger
 * and the message is dropped, so callers never see an exception.
 */
package de.dorrora.sesam.server.impl;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.io.WindowsRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class ProtLogger {

  private static ContextLogger logger = new ContextLogger(ProtLogger.class, SesamComponent.SERVER);

  public static void smProtLogInfo(String message) {
    logMessage(message);

  }
  
  private static void logMessage(String message) {
    String method = "logMessage";
    
    String logFileName = null;

    if (HostUtils.isWindowsHost()) {
      logFileName = WindowsRegistry.readRegistry("HKLM\\SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_prot", "");
      
      if (logFileName == null) {
        logFileName = System.getProperty("java.smini.path");
      }
      
    } else {
      SesamIni remoteIni = SesamIni.getInstance();
      String path =  remoteIni.get("PATHES", "gv_rw_glbv");
      // The ini value and the file name are joined by plain concatenation, so the value must end
      // with a path separator.
      File f = new File(path + "gv_prot.sgv");
      if (f.canRead()) { 
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
          // Only the first line is read, and an empty file gives null, so nothing is written.
          logFileName = in.readLine();
        } catch (IOException e) {
          logger.error(method, e);
        }
      } else {
        logger.warn(method, "File {0} does not exist or is not readable.", f.getAbsolutePath());
      }
    }
    
    if (logFileName == null) {
      return;
    }
    
    File f = new File(logFileName);
    // canWrite is false for a missing file, so the log is only appended to and never created here.
    if (f.canWrite()) {
      try (BufferedWriter out = new BufferedWriter(new FileWriter(f, true))) {
        String currentDate = DateUtils.dateToTableFormatStr(new Date());
        // For message "x" the line is the formatted date, then " I000-BASICS [     0]: x", then a
        // newline.
        String retVal = currentDate + " I000-BASICS [     0]: "+message+"\n";
        out.append(retVal);
      } catch (IOException e) {
        logger.error(method, e);
      }

    } else {
      logger.warn(method, "File {0} does not exist or is not writeable.", f.getAbsolutePath());
    }
  }

}
