/*
 * Process-wide logging facade over the log4j root logger, kept as one lazily created singleton.
 * The first getInstance variant called decides how the root logger is set up (console, console
 * plus daily server file, a caller's stream, or left untouched); later calls of any variant return
 * that same instance unchanged. Most message methods drop text matched by LogFilter or logged from
 * the "refresherLogOff" thread before delegating to log4j. A static buffer collects CLI output for
 * clients, and roll-over of the server file appender is driven through the Observer callback.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.server.RemoteIni;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.NewdayRollingFileAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

public class SesamLogger implements Observer {
	/**
	 * Each factory assigns this field before calling an init method, because the init methods log
	 * through _instance.info and would fail on a null field.
	 */
	private static SesamLogger _instance = null;
	private static Logger logger = null;
	
	/**
	 * Static, so the collected CLI text is shared by all instances and survives resetInstance.
	 */
	private static StringBuffer sesamCliLogForClient = new StringBuffer();
	private ConsoleAppender consoleAppender;
	/**
	 * Guards addMessageViewAppender so the message view appender is attached at most once.
	 */
	private boolean useMessageViewAppender = false;
	
	private final String CONSOLE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%t] %-5p - %m%n";
	private final String FILE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss} [%t] %-5p %c %x - %m%n";

	/**
	 * Only set by setupFileAppender; rollOverFileAppender depends on it.
	 */
	private NewdayRollingFileAppender newdayRollingFileAppender;
	
	private SesamLogger() {
		
	}
	
	public static synchronized SesamLogger getInstance() {
		if (_instance == null) {
			_instance = new SesamLogger();
			_instance.init();
		}
		return _instance;
	}
	
	public static synchronized SesamLogger getInstanceWithServerFileAppender() {
		if (_instance == null) {
			_instance = new SesamLogger();
			_instance.init();
			_instance.setupFileAppender();
		}
		return _instance;
	}
	
	/**
	 * Removes all appenders from the root logger, drops the singleton and rebuilds it with the
	 * console-only setup of getInstance, whatever setup was used before.
	 */
	public synchronized SesamLogger resetInstance() throws RemoteException {
		if(_instance != null){
			_instance.exit();
			_instance = null;
		}

		return getInstance();
	}
	
	public static synchronized SesamLogger getInstanceWithoutFileLog() {
		if (_instance == null) {
			_instance = new SesamLogger();
			_instance.initWithoutFileLog();
		}
		return _instance;
	}
	
	public static synchronized SesamLogger getInstanceWithoutLog() {
		if (_instance == null) {
			_instance = new SesamLogger();
			_instance.initWithoutLog();
		}
		return _instance;
	}
	
	/**
	 * The level and stream apply only if no instance exists yet; otherwise both arguments are
	 * ignored.
	 */
	public static synchronized SesamLogger getInstanceWithoutFileLog(Level level, OutputStream outputStream) {
		if (_instance == null) {
			_instance = new SesamLogger();
			_instance.initWithoutFileLog(level, outputStream);
		}
		return _instance;
	}
	
	public static synchronized SesamLogger getInstanceForClient() {
		if (_instance == null) {
			_instance = new SesamLogger();
			_instance.initForClientWithoutFileLog();
		}
		return _instance;
	}

	/**
	 * Attaches only the console appender; GUI trace output is added separately through
	 * addMessageViewAppender.
	 */
	private void initForClientWithoutFileLog() {
		logger = Logger.getRootLogger();
		logger.removeAllAppenders();

		consoleAppender = new ConsoleAppender(new PatternLayout(
				CONSOLE_APPENDER_LAYOUT));
		logger.addAppender(consoleAppender);

		setLevel(Level.INFO);

		_instance.info("Set level to '" + getLevel() + "'");
		_instance.info("logging to GUI messageViewTrace and console started");
	}

	/**
	 * Logs the shutdown notice first, while appenders are still attached, then removes them all.
	 */
	private void exit() {
		_instance.info("logging is going down...");
		logger = Logger.getRootLogger();
		_instance.info("removeAllAppenders..");
		logger.removeAllAppenders();
	}

	/**
	 * Every appender already on the root logger is removed first, so repeated setups do not
	 * duplicate output.
	 */
	private void init() {
		logger = Logger.getRootLogger();
		logger.removeAllAppenders();

		consoleAppender = new ConsoleAppender(new PatternLayout(
				CONSOLE_APPENDER_LAYOUT));
		logger.addAppender(consoleAppender);

		_instance.info("setup the server logger...");

		setLevel(Level.INFO);

		_instance.info("set initial verbose level to '" + getLevel() + "'");
		_instance.info("logging to console started.");
	}

	private void setupFileAppender() {
		RemoteIni remoteIni = RemoteIni.getInstance();
		
		// create filename of newday file appender
		StringBuffer sb = new StringBuffer();
		// The directory value is concatenated without a separator, so it must end with one; for
		// example "/logs/" gives "/logs/sm_gui_server_<date>.log".
		sb.append(remoteIni.get("PATHES","gv_rw_lgc"));
		sb.append("sm_gui_server_");
		sb.append(DateUtils.dateToLuceneDateFormat(new Date()));
		sb.append(".log");
		String logFileName = sb.toString();
		File f = new File(logFileName);		
		String path = f.getPath();
		setupNewdayRollingFileAppender(path);
		_instance.info("Logging to " + logFileName + " started.");
	}

	/**
	 * setup and register the NewdayRollingFileAppender
	 * 
	 * @param path
	 */
	private void setupNewdayRollingFileAppender(String path) {
		// An IOException is logged as an error and leaves the file appender unset, so logging
		// continues on the console only.
		try {
			newdayRollingFileAppender = new NewdayRollingFileAppender(
					new PatternLayout(FILE_APPENDER_LAYOUT), path);
			newdayRollingFileAppender.setName("NewdayRollingFileAppender");
			logger.addAppender(newdayRollingFileAppender);

			_instance.info("Server logging uses "
					+ newdayRollingFileAppender.getName());

		} catch (IOException e) {
			_instance.error(e.getMessage());
		}
	}
	
	private void initWithoutFileLog() {
		logger = Logger.getRootLogger();
		logger.removeAllAppenders();

		consoleAppender = new ConsoleAppender(new PatternLayout(
				CONSOLE_APPENDER_LAYOUT));
		logger.addAppender(consoleAppender);
		
		setLevel(Level.INFO);
		_instance.info("Sesam GUI " + Brand.getString() + "   gitId: " + Brand.getGitId());
		_instance.info("Set level to '" + getLevel() + "'");
		_instance.info("Logging to console started.");
	}

	/**
	 * The caller's stream is wrapped in a PrintStream and receives the layout without thread name.
	 */
	private void initWithoutFileLog(Level level, OutputStream outputStream) {
		logger = Logger.getRootLogger();
		logger.removeAllAppenders();

		PrintStream printStream = new PrintStream(outputStream);
		WriterAppender writeAppender = new WriterAppender(new PatternLayout(
				"%d{yyyy-MM-dd HH:mm:ss} %-5p - %m%n"), printStream);
		
		logger.addAppender(writeAppender);
		
		setLevel(level);
		_instance.info("Sesam GUI " + Brand.getString() + "   gitId: " + Brand.getGitId());
		_instance.info("Set level to '" + getLevel() + "'");
		_instance.info("Logging to console started.");
	}
	
	/**
	 * Only fetches the root logger; appenders and level stay as configured elsewhere.
	 */
	private void initWithoutLog() {
		logger = Logger.getRootLogger();
	}

	private void initWriteAppender() {
		logger = Logger.getRootLogger();
		logger.removeAllAppenders();

		consoleAppender = new ConsoleAppender(new PatternLayout(
				CONSOLE_APPENDER_LAYOUT));
		logger.addAppender(consoleAppender);
		
		// Log lines are written into the shared CLI buffer, so getLogStringForCli returns them
		// along with console output.
		OutputStream out = createStringBuffer();
		PrintStream printStream = new PrintStream(out);
		WriterAppender writeAppender = new WriterAppender(new PatternLayout(
				"%d{yyyy-MM-dd HH:mm:ss} %-5p - %m%n"), printStream);
		
		logger.addAppender(writeAppender);
		
		setLevel(Level.INFO);
		_instance.info("Sesam GUI " + Brand.getString() + "   gitId: " + Brand.getGitId());
		_instance.info("Set level to '" + getLevel() + "'");
		_instance.info("Logging to console started.");
	}
	
	public void setLevel(Level levelParameter) {
		logger.setLevel(levelParameter);
	}

	/**
	 * Accepts a name (case-insensitive) or a number: "4" TRACE, "3" DEBUG, "2" INFO, "1" EXEC, "0"
	 * ERROR; WARN and FATAL only by name. Numbers above 4, such as "7", fall back to DEBUG and
	 * return true; non-numeric unknown text becomes -1 and, like any negative number, returns
	 * false with the level unchanged.
	 */
	public boolean setLevel(String levelParameter) {
		if (levelParameter == null) {
			return false;
		}
		int vLevel = -1;
		try {
			vLevel = Integer.valueOf(levelParameter);
		} catch (Exception ex) {
			vLevel = -1;
		}
		if (levelParameter.toUpperCase().equals("TRACE") || (vLevel == 4)) {
			setLevel(Level.TRACE);
		} else if (levelParameter.toUpperCase().equals("DEBUG") || (vLevel == 3)) {
			setLevel(Level.DEBUG);
		} else if (levelParameter.toUpperCase().equals("INFO")|| (vLevel == 2)) {
			setLevel(Level.INFO);
		} else if (levelParameter.toUpperCase().equals("EXEC") || (vLevel == 1)) {
			setLevel(SesamLoggerLevels.EXEC);
		} else if (levelParameter.toUpperCase().equals("WARN")) {
			setLevel(Level.WARN);
		} else if (levelParameter.toUpperCase().equals("ERROR") || (vLevel == 0)) {
			setLevel(Level.ERROR);
		} else if (levelParameter.toUpperCase().equals("FATAL")) {
			setLevel(Level.FATAL);
		} else {
			if (vLevel <= 2) {
				return false;
			}
			setLevel(Level.DEBUG);
		}
		return true;
	}

	public Level getLevel() {
		return logger.getLevel();
	}

	/**
	 * Maps the current level back to the verbose scale: DEBUG 3, INFO or WARN 2, EXEC 1, any other
	 * level, including TRACE, ERROR and FATAL, 0.
	 */
	public int getVerboseLevel() {
		if (getLevel().equals(Level.DEBUG)) {
			return 3;
		} else if (getLevel().equals(Level.WARN)
				|| getLevel().equals(Level.INFO)) {
			return 2;
		} else if (getLevel().equals(SesamLoggerLevels.EXEC)) {
			return 1;
		} else {
			return 0;
		}
	}

	public void showLevelHelp() {
		System.out.println("possible types of logger levels:");
		System.out.println("-v3, debug");
		System.out.println("-v2, info");
		System.out.println("-v1, exec");
		System.out.println("-v0, all");
	}

	/**
	 * The LogFilter check runs before the thread-name check; either one drops the message
	 * silently.
	 */
	public void info(String msg) {
		if(LogFilter.isMatching(msg)) {
			return;
		}
		if (isLogNotAllowedByThreadName()) {
			return; // no logging on refresh logging off removing listener actions
		}
		logger.info(msg);
	}

	/**
	 * logging is suppressed in the thread named "refresherLogOff"
	 * 
	 * @return true if the current thread must not log
	 */
	private boolean isLogNotAllowedByThreadName() {
		return Thread.currentThread().getName().equals("refresherLogOff");
	}

	public void warn(String msg) {
		if(LogFilter.isMatching(msg)) {
			return;
		}
		if (isLogNotAllowedByThreadName()) {
			return; // no logging on refresh logging off removing listener actions
		}
		logger.warn(msg);
	}

	public void error(String msg) {
		if(LogFilter.isMatching(msg)) {
			return;
		}
		if (isLogNotAllowedByThreadName()) {
			return; // no logging on refresh logging off removing listener actions
		}
		logger.error(msg);
	}

	/**
	 * Unlike the other message methods, fatal bypasses LogFilter and the thread-name check.
	 */
	public void fatal(String msg) {
		logger.fatal(msg);
	}

	public void debug(String msg) {
		if(LogFilter.isMatching(msg)) {
			return;
		}
		if (isLogNotAllowedByThreadName()) {
			return; // no logging on refresh logging off removing listener actions
		}
		logger.debug(msg);
	}

	public void trace(String msg) {
		if(LogFilter.isMatching(msg)) {
			return;
		}
		if (isLogNotAllowedByThreadName()) {
			return; // no logging on refresh logging off removing listener actions
		}
		// Trace messages are written at DEBUG level, so they appear whenever DEBUG is enabled.
		logger.debug(msg);
	}

	public void log(Level level, String msg) {
		if(LogFilter.isMatching(msg)) {
			return;
		}
		if (isLogNotAllowedByThreadName()) {
			return; // no logging on refresh logging off removing listener actions
		}
		logger.log(level, msg);
	}

	@SuppressWarnings("unused")
	String getCVSId() {
		return "$Id: SesamLogger.java,v 1.54 2013/01/08 11:26:49 jdoe Exp $";
	}

	/**
	 * creates a {@link OutputStream} for a log4j {@link org.apache.log4j.WriterAppender}
	 * which write into a String buffer object
	 * @return the output stream
	 */
	public OutputStream createStringBuffer() {
		
		// Each byte is turned into a one-character String with the platform default charset and
		// appended to the shared buffer.
		return new OutputStream() {   
			public void write(int b) {
                    byte[] bytes = new byte[1];
                    bytes[0] = (byte) b;
			        sesamCliLogForClient.append(new String(bytes));
			}
		};
	}
	
	/**
	 * returns the CLI log buffer as String 
	 * @return the buffered CLI log
	 */
	public String getLogStringForCli() {
		return sesamCliLogForClient.toString();
	}
	
    public void pauseLogger() {
        // Removes all appenders but keeps the singleton, so later getInstance calls do not set up
        // logging again.
        _instance.exit();
    }

	public void logCliForClient(String text) {

		// Text is appended raw, without layout, timestamp or filtering.
		sesamCliLogForClient.append(text);
        
	}

	public void addMessageViewAppender() {
		PatternLayout patternLayout = new PatternLayout("%d{yyyy-MM-dd HH:mm:ss.SSS} [%t] %-5p - %m%n");
		// A new appender is built on every call, but it is only attached when none was attached
		// before.
		OutputStream out = MessageView.getTracePanel().textArea2OutputStream();
        PrintStream printStream = new PrintStream(out);
        WriterAppender messageViewAppender = new WriterAppender(patternLayout, printStream);
        if (!useMessageViewAppender) {
            logger.addAppender(messageViewAppender);
            useMessageViewAppender = true;
        }
	}
	
    public void nolog(String string) {
    }
    
    public void notifySesamLogger() {
    }
    
    /**
     * Observable usage for rollOverFileAppender(); 
     */
    @Override
    public void update(Observable obs, Object obj) {
        // Any notification triggers a roll-over; the observable and argument are ignored.
        rollOverFileAppender();
        
    }
    
    /** 
     * newday: sends event to SesamLogger and rollOverFileAppend start  
     */
    public void rollOverFileAppender() {
        // Needs the file appender created by getInstanceWithServerFileAppender; the closing notice
        // goes to the old file, and after doRollOver the banner with GUI and Java runtime details
        // opens the new one. A failed roll-over is logged as a warning and the banner is still
        // written.
        info("This log file is closed by sm_newday. ");
        try {
            String result = newdayRollingFileAppender.doRollOver();
            info(result);
        } catch (IOException e) {
            warn(e.toString());
        }
        info("This log file is opened by sm_newday. ");

		info("Sesam GUI-Server " + Brand.getString() + "   gitId: " + Brand.getGitId());
		info("  (C) Example Corp, Sampletown");
		info("    java.version " + System.getProperty("java.version"));
		info("    java.runtime " + PropertyStrings.getRuntime());
		info("    java.vm      " + PropertyStrings.getVm());
		info("    java.vendor  " + PropertyStrings.getVendor());
		info("    java.os      " + PropertyStrings.getOs());

        
    }
    
	public void exec(String msg) {
		// Logs at the custom EXEC level and, like fatal, skips LogFilter and the thread-name
		// check.
		logger.log(SesamLoggerLevels.EXEC, msg);
	}
    
}
