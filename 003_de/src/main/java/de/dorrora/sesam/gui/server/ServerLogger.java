package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.LogFilter;
import de.dorrora.sesam.gui.common.Trace;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * Methods to support logging the GUI server operations.
 */
class ServerLogger {

	/**
	 * true, when loggging has been initialized
	 */
	private static boolean initDone = false;

	/**
	 * Save logger (root Logger provides full logging)
	 */
	static Logger logger = null;

	/**
	 * Logger for use with DriverManager
	 */
	static Logger dlogger = null;

	/**
	 * Init empty
	 */
	public ServerLogger() {
	}

	/**
	 * Initialize logging with Log4j
	 */
	public static void init() {
		boolean doTrace = false;
		// Tracing is on only when the value starts with '1'. A null or empty value leaves init
		// doing nothing, so initDone stays false and println keeps writing to stdout only.
		String traceString = GUIServer.remoteIni.get("Tracing", "SM_GUI_SERVER");
		if (traceString != null && traceString.length() > 0 && traceString.charAt(0) == '1')
			doTrace = true;
		if (doTrace) {
			// Initialize Log4j with own logger to file
			// This removes any manual properties and simplifies Log4j access
			// second logger is for usage with the DriverManager class
			BasicConfigurator.configure();
			logger = Logger.getRootLogger();
			// BasicConfigurator puts a console appender on the root logger; removing it leaves the
			// file appender as the only one, since println already echoes every message to
			// System.out.
			logger.removeAllAppenders();
			dlogger = Logger.getLogger(DriverManager.class.getName());
			// create output file
			StringBuffer logFileBuffer = new StringBuffer();
			// The directory value is joined without a separator, so it must already end in one. A
			// null value would be appended as the text "null".
			String logFileName = logFileBuffer.append(GUIServer.remoteIni.get("PATHES", "gv_rw_lgc")).append("sm_gui_server.lgc").toString();
			File logFile = new File(logFileName);
			String lname = logFile.getPath();
			System.out.println("Log file name: " + lname);
			try {
				// define a pattern for saved log files
				// rollover at each midnight
				PatternLayout plt = new PatternLayout("%d{ISO8601} [%t] %p %c %x - %m%n");
				// At each midnight the current file is renamed with a date suffix in this pattern,
				// and a new sm_gui_server.lgc is started.
				DailyRollingFileAppender drfapp = new DailyRollingFileAppender(plt, lname, "'.'yyyy-MM-dd");
				drfapp.getThreshold();
				drfapp.activateOptions();
				logger.addAppender(drfapp);
				// The same appender instance is shared by the root logger and the DriverManager
				// logger.
				dlogger.addAppender(drfapp);

			} catch (IOException e) {
				// A failure here is only printed. Initialization goes on, and initDone is still
				// set below.
				e.printStackTrace();
			}
			// test for optional log4j.properties
			StringBuffer log4jBuffer = new StringBuffer();
			String log4jFileName = log4jBuffer.append(GUIServer.remoteIni.get("PATHES", "gv_rw_ini")).append("log4j.properties")
					.toString();
			System.out.println("Optional log4j properties file name: " + log4jFileName);
			File log4jFile = new File(log4jFileName);
			// The optional properties file is applied after the file appender is set up, so its
			// settings can change what was configured above.
			if (log4jFile.exists() && log4jFile.canRead()) {
				System.out.println("File " + log4jFileName + " exists.");
				// configure Log4j from properties
				PropertyConfigurator.configure(log4jFileName);
			} else {
				if (Trace.actLevel > 1)
					System.out.println("File " + log4jFileName + " does not exist.");
			}
			// This must be set before the two println calls so that they already go to the log
			// file.
			initDone = true;
			println("sesam GUIserver " + Brand.getString());
			println("logging to " + logFileName + " started.");

		}
	}

	/**
	 * Print a message to logging file
	 * 
	 * @param msg
	 *            message
	 */
	public static void println(String msg) {
		// Messages matching the filter are dropped completely, whether or not logging is
		// initialized.
		if (LogFilter.isMatching(msg)) {
			return;
		}

		if (initDone) {
			logger.info(msg);
			System.out.println(msg);
		} else {
			StringBuffer sb = new StringBuffer();
			// Without log4j there is no layout to add a timestamp, so the current time is
			// prepended here.
			sb.append(RemoteTime.currentDateTime()).append(" ").append(msg);
			System.out.println(sb.toString());
		}
	}

	String getCVSId() {
		return ("$Id: ServerLogger.java,v 1.3.6.2 2007/11/06 10:59:42 jdoe Exp $");
	}

}
