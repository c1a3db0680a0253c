/*
 * Sets up log4j for the server and sends messages either to log4j and standard output, or only to
 * standard output with a timestamp prefix. init configures anything only when the trace level is
 * above zero: it points the root logger at a daily rolling file in the configured log directory.
 * An optional log4j.properties file can then override that setup. println reads the shared
 * initDone flag, so messages written before init, or with tracing off, still reach the console.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.LogFilter;
import de.dorrora.sesam.gui.common.Trace;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

public class ServerLogger {
    /**
     * Set only at the end of a traced init; until then logger is unset, and println must not use
     * it.
     */
    private static boolean initDone = false;
    static Logger logger;

    
    public static void init()
	{
	    boolean doTrace = Trace.actLevel > 0;
	    if(doTrace) {
	        BasicConfigurator.configure();
		    logger = Logger.getRootLogger();
			// Removes the console appender that BasicConfigurator just added, so log4j writes only
			// to the file; console output comes from println itself.
			logger.removeAllAppenders();
	        // daily rolling log file
		    StringBuffer buffer = new StringBuffer();
	        String logFileName = buffer.append(RemoteIni.getInstance().get("PATHES","gv_rw_lgc")).append("sm_gui_server.lgc").toString();
	        File f = new File(logFileName);
	        String path = f.getPath();
            if (Trace.actLevel >= 2) System.out.println("Log file name: "+ path );
	        try {
				DailyRollingFileAppender drfapp = new DailyRollingFileAppender(
					new PatternLayout("%d{ISO8601} [%t] %p %c %x - %m%n"),
					path, "'.'yyyy-MM-dd");
	            drfapp.getThreshold();
	            drfapp.activateOptions();
				logger.addAppender(drfapp);
			} catch (IOException e) {
				// If the file cannot be opened, only the stack trace is printed and init goes on
				// without a file appender.
				e.printStackTrace();
			}
			StringBuffer propBuffer = new StringBuffer();
	        String propFileName = propBuffer.append(RemoteIni.getInstance().get("PATHES","gv_rw_ini")).append("log4j.properties").toString();
	        if (Trace.actLevel >= 2) System.out.println("Optional log4j properties file name: "+ propFileName );
	        File propFile = new File(propFileName);
	        // A readable properties file reconfigures log4j on top of the file setup above;
	        // without one, the daily file setup stays.
	        if(propFile.exists() && propFile.canRead()) {
	            System.out.println("File "+ propFileName + " exists.");
	            PropertyConfigurator.configure(propFileName);
	        }
	        else
	            if (Trace.actLevel >= 2) System.out.println("File "+ propFileName + " does not exist.");
	        
		    initDone = true;

	        println(new StringBuffer().append("sesam GUIserver ").append(Brand.getString()).toString());
	        println("logging to "+ logFileName + " started.");
	    }
	}
    
	public static void println(String msg) {
	    // Messages matched by LogFilter are dropped before either output path.
	    if(LogFilter.isMatching(msg))
	        return;
	    if( initDone ) {
			logger.info(msg);
			System.out.println(msg);
		}
	    else {
		    // Before init, the date and time are added here, since the log4j pattern is not yet in
		    // effect.
		    StringBuffer sb = new StringBuffer();
		    sb.append(RemoteTime.currentDateTime());
		    sb.append(" ");
		    sb.append(msg);
		    System.out.println(sb.toString());
	    }
	}
	
    /**
     * return the CVS version identifier of this class
     * 
     * @return the CVS version identifier
     */
    String getCVSId() {
        return "$Id: ServerLogger.java,v 1.14 2008/02/07 16:07:07 dev Exp $"; 
    }
}
