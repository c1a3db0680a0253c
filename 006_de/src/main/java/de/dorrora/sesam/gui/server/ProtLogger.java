/*
 * Appends informational lines to the protocol log file. smProtLogInfo forwards to logMessage,
 * which locates the target file on every call and then appends one timestamped line. If no file
 * name is found, the message is dropped.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.io.WinRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class ProtLogger {
    private ContextLogger log = new ContextLogger(getClass(),SesamComponent.UNKNOWN);
    private static ContextLogger sesamLogger = new ContextLogger(ProtLogger.class,SesamComponent.UNKNOWN);

    public static void smProtLogInfo(String s) {
        logMessage(s);
    }

    private static void logMessage(String message) {
        final String method = "logMessage";
        String logFileName = null;
        try {
            if (System.getProperty("os.name").startsWith("Windows")) {
                // -2147483646 = HKEY_LOCAL_MACHINE
                WinRegistry.readStringQuiet(
                        -2147483646,
                        "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_prot",
                        "");
                // On Windows the file name falls back to the java.smini.path system property.
                if (logFileName == null)
                    logFileName = System.getProperty("java.smini.path");
            } else {
                RemoteIni remoteIni = RemoteIni.getInstance();
                // The value is used as a direct prefix of gv_prot.sgv, so it must end with a
                // separator; the first line of that file names the log file.
                String path = remoteIni.get("PATHES", "gv_rw_glbv");
                File f = new File(path + "gv_prot.sgv");

                BufferedReader in = new BufferedReader(new FileReader(f));
                logFileName = in.readLine();
                in.close();
            }
        } catch (Throwable e) {
        	sesamLogger.error(method, e);
        }

        if (logFileName == null)
            return;

        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(logFileName, true));
            String currentDate = DateUtils.dateToTableFormat(new Date());


            // Line format: the table-format date, the fixed " I000-BASICS [     0]: " tag, the
            // message, then \n on every platform.
            String retVal = currentDate + " I000-BASICS [     0]: " + message
                    + "\n";
            out.append(retVal);
            out.close();
        } catch (IOException e) {
        }
    }
}
