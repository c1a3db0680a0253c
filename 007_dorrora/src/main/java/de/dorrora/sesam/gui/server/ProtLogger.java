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
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.SesamDailyRollingFileAppender;

public class ProtLogger {


    /**
     * Separators available for building prot lines.
     */
    static final String SEP = "\"";
    static final String SP = " ";

    private static ProtLogger _instanceForProtLog;

    private static Logger logger;
    private final String FILE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss} %m%n";

    private static RemoteExec _exec = null;
    private static SesamLogger sesamLogger = SesamLogger.getInstance();
    private static final boolean USE_LOGGER = false;


    /**
     * Lazily creates the single instance under the class lock. init must have set the exec
     * provider first, because setup calls it.
     */
    private static synchronized ProtLogger getInstanceForProtLog() {        
        if (_instanceForProtLog == null) {
            _instanceForProtLog = new ProtLogger();
            _instanceForProtLog.initForProtLogger();
        }        
        return _instanceForProtLog;
    }


    /**
     * init the provider for the protLog file
     * @param remoteExec   the current provider for reading from the server
     */
    public static void init(RemoteExec remoteExec) {
        // Must run before the prot logger instance is created.
        _exec = remoteExec;
    }


    /**
	 * Initializes the log4j logger
	 */
    private void initForProtLogger() {
    	
        // Reconfigures the root logger. All existing appenders are dropped and level ALL applies
        // to every logger inheriting from root.
        logger = Logger.getRootLogger();
        logger.removeAllAppenders();
        logger.setLevel(Level.ALL);

        // create appender
        String logFileName = null;
		try {
			// On SocketException the root logger is left with no appenders.
			logFileName = _exec.executeLocal("sm_glbv r gv_prot", 3000);
		} catch (SocketException e1) {
			SesamLogger.getInstance().error(e1.getMessage());
			SesamLogger.getInstance().error("creation of prot logger failed");
			return;
		}

		// if there is a new line...
		if (logFileName.endsWith("\n")) {
			// eliminate it
			logFileName = logFileName.substring(0,logFileName.length()-1);
		}

		File f = new File(logFileName);
		String path = f.getPath();

		try {
			// Rolls the file daily. Each line is a timestamp to the second, then the message.
			SesamDailyRollingFileAppender drfapp = new SesamDailyRollingFileAppender(new PatternLayout(FILE_APPENDER_LAYOUT), path, "yyyyMMdd");
			drfapp.setName("SesamProtAppender");
			PatternLayout patternLayout = new PatternLayout();

			drfapp.getThreshold();
			// Opens the file. This must happen before the appender is attached.
			drfapp.activateOptions();
			logger.addAppender(drfapp);
		} catch (IOException e) {
			e.printStackTrace();
		}

    }

    public static void smProtLogError(String message) {
    	// get local host name
		InetAddress address = null;
		try {
			address = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			SesamLogger.getInstance().warn("UnknownHostException: "+e.getMessage());		}
		String host_name = address != null ? address.getHostName() : null;
		// get user name
		String user_name = System.getProperty("user.name");
        // Writes through the same direct file path as smProtLogInfo.
        ProtLogger.logMessage(message);
    }


    private  void  log(String message) {
    	logger.info(message);
    }

    public static void smProtLogInfo(String message) {
		// get local host name
		InetAddress address = null;
		try {
			address = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			SesamLogger.getInstance().warn("UnknownHostException: "+e.getMessage());		}
        logMessage(message);
    }

    /**
     * appends a line with the message to the gv_prot-file
     * @param message  the message to be appended
	 */
    private static  void logMessage(String message) {

        String logFileName = null;
        try {
    		// On Windows the path comes from the gv_prot registry key, falling back to the
    		// java.smini.path property when the lookup gives null. An empty string is not null and
    		// gets no fallback.
    		if (System.getProperty("os.name").startsWith("Windows"))
            {
            	logFileName = ProtLogger.getDataFromRegistry("HKLM",
                                                             "SOFTWARE\\SEP Elektronik GmbH\\sesam\\GLBV\\gv_prot", "");

                if (logFileName == null){
                	logFileName = System.getProperty("java.smini.path");
                }

            } else {
                // If not windows...

                // file pathes
                RemoteIni remoteIni = RemoteIni.getInstance();
                // path to gv_prot file
                String path = remoteIni.get("PATHES","gv_rw_glbv");

                final String PROT_LOG_FILE = "gv_prot.sgv";
                
                File f = new File(path + PROT_LOG_FILE);
                BufferedReader in = new BufferedReader(new FileReader(f));
                try {
                    logFileName = in.readLine();
                } finally {
                    in.close();
                }

            }

        } catch (Throwable e) {
        	// Any failure leaves logFileName null, so nothing is written.
        	sesamLogger.error(e.getMessage());
        }

        // Could not find ProtFile?
        if (logFileName == null){
        	return;
        }


        try {
        	// Append mode, opened and closed per call, one line each. An IOException drops the
        	// message silently.
        	BufferedWriter out = new BufferedWriter(new FileWriter(logFileName, true));

            String currentDate = DateUtils.dateToTableFormat(new Date());
            // Example line: "<date> I000-BASICS [     0]: disk full".
            String retVal = currentDate + " I000-BASICS [     0]: " + message + "\n";

            out.append(retVal);
            out.close();
        } catch (IOException e) {
        }
    }


    /**
     * creates a string which can be written to log file with the given message.
     * @param message  the message to write into the log file entry
     * @return  a string to write
     */
    public static String createLogMessage(String message) {
        // Same prefix as written lines, without the date and newline.
        return "I000-BASICS [     0]: " + message;
    }

    private static String getProtFilePath() {
        String retVal = null;

        return retVal;
    }

    /**
     * query data from the registry
     * @param topKeyName  name of the top level key to start from
     * @param keyName     name of the key below topKey 
     * @param valueName   name of the value to query
     * @return the value as a string or null, if it doesn't exist
     */
    private static String getDataFromRegistry(String topKeyName, String keyName, String valueName) throws java.lang.Throwable
    {
        // Returns "" if the top-level lookup throws. Returns null if the key, subkey or value is
        // missing, on a registry error, or when the value is not a string.
        RegistryKey topKey;
        topKey = null;
        try {
            topKey = Registry.getTopLevelKey(topKeyName);
        } catch (Exception ex) {
            return "";
        }
        if (topKey == null) {
            System.err.println("ERROR, toplevel key '" + topKeyName + "' not resolved!");
            return null;
        }

        RegistryKey subKey = Registry.openSubKeyVerbose(topKey, keyName, 1);
        if (subKey == null)
            return null;
        RegistryValue data = null;
        try {
            data = subKey.getValue(valueName);
        } catch (NoSuchValueException ex) {
            System.err.println("Value '" + valueName + "' does not exist.");
            return null;
        } catch (RegistryException ex) {
            System.err.println(
                               "ERROR registry error=" + ex.getErrorCode() + ", " +
                               ex.getMessage());
            return null;
        }
        if (data instanceof RegStringValue) {
            RegStringValue val = (RegStringValue)data;
            return val.getData();
        }
        return null;
    }

}
