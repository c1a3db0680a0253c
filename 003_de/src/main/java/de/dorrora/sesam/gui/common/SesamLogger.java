/*
 * Wraps the log4j root logger in one shared SesamLogger, and the way it is first created picks the
 * outputs: console plus a daily log file, console only, a caller's stream at a caller's level, or
 * console for the client. Whichever getInstance variant runs first configures the root logger, and
 * later calls of any variant return that same object unchanged. Each init method clears the root
 * logger's appenders before adding its own, so a second setup replaces the outputs rather than
 * stacking them. The level methods convert between log4j levels and the -v verbose numbers 0 to 3,
 * and every message method drops text that LogFilter.isMatching accepts.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.server.RemoteIni;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.SesamDailyRollingFileAppender;
import org.apache.log4j.WriterAppender;

/**
 * Logger for SM-GUI
 * 
 */
public class SesamLogger {
    private static SesamLogger instance = null;
    /**
     * Stays null until an init method runs, so setLevel, getLevel and the message methods need one
     * of the getInstance variants to be called first.
     */
    private static Logger logger = null;
    /**
     * Static, so its content survives resetInstance; logCliForClient and the streams from
     * createStringBuffer fill it, and no method here clears it.
     */
    private static StringBuffer sesamCliLogForClient = new StringBuffer();
    WriterAppender cliAppender;
    ConsoleAppender consoleAppender;
    private boolean useMessageViewAppender = false;

    /**
     * Timestamp, padded level and message; the console layout adds the thread name, and the file
     * layout also adds the logger name and the NDC.
     */
    private final String DEFAULT_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss} %-5p - %m%n";

    private final String CONSOLE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss} [%t] %-5p - %m%n";

    private final String FILE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss} [%t] %-5p %c %x - %m%n";

    /**
     * Parameterless private constructor.
     */
    private SesamLogger() {
    }

    /**
     * Returns the shared instance, creating it with console and file logging on first use.
     * 
     * @return instance
     */
    public static synchronized SesamLogger getInstance() {
	if (instance == null) {
	    // Assigned before init because every init method logs through the static instance field,
	    // which would still be null if the order were reversed.
	    instance = new SesamLogger();
	    instance.init();
	}
	return instance;
    }

    /**
     * Removes all appenders of the old instance and builds a new one with console and file
     * logging, whichever variant created the old one.
     */
    public synchronized SesamLogger resetInstance() throws RemoteException {
	if (instance != null) {
	    instance.exit();
	    instance = null;
	}
	return SesamLogger.getInstance();
    }

    /**
     * Returns the shared instance, creating it with console logging only on first use.
     * 
     * @return instance
     */
    public static synchronized SesamLogger getInstanceWithoutFileLog() {
	if (instance == null) {
	    instance = new SesamLogger();
	    instance.initWithoutFileLog();
	}
	return instance;
    }

    /**
     * The level and stream take effect only if no instance exists yet; otherwise the existing
     * setup is returned and both arguments are ignored.
     */
    public static synchronized SesamLogger getInstanceWithoutFileLog(Level level, OutputStream outputStream) {
	if (instance == null) {
	    instance = new SesamLogger();
	    instance.initWithoutFileLog(level, outputStream);
	}
	return instance;
    }

    public static synchronized SesamLogger getInstanceForClient() {
	if (instance == null) {
	    instance = new SesamLogger();
	    instance.initForClientWithoutFileLog();
	}
	return instance;
    }

    private void initForClientWithoutFileLog() {

	logger = Logger.getRootLogger();
	logger.removeAllAppenders();

	consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
	logger.addAppender(consoleAppender);

	setLevel(Level.INFO);

	instance.info("set level to '" + getLevel() + "'");
	instance.info("logging to GUI messageViewTrace and console started");
    }

    private void exit() {

	// Logged before the appenders are removed, so the shutdown notice still reaches the current
	// outputs.
	instance.info("logging is going down...");
	logger = Logger.getRootLogger();
	instance.info("removeAllAppenders..");
	logger.removeAllAppenders();
    }

    private void init() {

	logger = Logger.getRootLogger();
	logger.removeAllAppenders();

	consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
	logger.addAppender(consoleAppender);

	setLevel(Level.INFO);
	RemoteIni remoteIni = RemoteIni.getInstance();

	// The ini value is joined to the file name with no separator added, so it must end with a path
	// separator to name a file inside that directory.
	String logFileName = remoteIni.get("PATHES", "gv_rw_lgc") + "sm_gui_server.lgc";
	File f = new File(logFileName);
	String path = f.getPath();
	try {
	    SesamDailyRollingFileAppender drfapp = new SesamDailyRollingFileAppender(new PatternLayout(FILE_APPENDER_LAYOUT),path, "yyyyMMdd");
	    drfapp.setName("SesamDailyRollingFileAppender");
	    PatternLayout patternLayout = new PatternLayout();
	    drfapp.getThreshold();
	    // activateOptions runs before the appender is attached, so it is set up before the first
	    // event reaches it.
	    drfapp.activateOptions();
	    logger.addAppender(drfapp);
	} catch (IOException e) {
	    // On failure only the stack trace is printed; the console appender added above keeps
	    // logging at INFO without a file.
	    e.printStackTrace();
	}

	instance.info("set level to '" + getLevel() + "'");
	instance.info("logging to " + logFileName + " and console started.");
    }

    private void initWithoutFileLog() {

	logger = Logger.getRootLogger();
	logger.removeAllAppenders();

	consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
	logger.addAppender(consoleAppender);

	setLevel(Level.INFO);
	instance.info("Sesam GUI " + Brand.getString());
	instance.info("set level to '" + getLevel() + "'");
	instance.info("logging to console started.");
    }

    private void initWithoutFileLog(Level level, OutputStream outputStream) {

	logger = Logger.getRootLogger();
	logger.removeAllAppenders();
	PrintStream opSt = new PrintStream(outputStream);
	// Unlike the other init methods, no console appender is added, so output goes only to the
	// given stream.
	WriterAppender writeAppender = new WriterAppender(new PatternLayout(DEFAULT_APPENDER_LAYOUT), opSt);
	logger.addAppender(writeAppender);
	setLevel(level);
	instance.info("Sesam GUI " + Brand.getString());
	instance.info("set level to '" + getLevel() + "'");
	instance.info("logging to console started.");
    }

    /**
     * Sends every event both to the console and, through createStringBuffer, into the static CLI
     * buffer that getLogStringForCli returns.
     */
    private void initWriteAppender() {

	logger = Logger.getRootLogger();
	logger.removeAllAppenders();

	consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
	logger.addAppender(consoleAppender);
	OutputStream out = createStringBuffer();
	PrintStream opSt = new PrintStream(out);
	WriterAppender writeAppender = new WriterAppender(new PatternLayout(DEFAULT_APPENDER_LAYOUT), opSt);
	logger.addAppender(writeAppender);

	setLevel(Level.INFO);
	instance.info("Sesam GUI " + Brand.getString());
	instance.info("set level to '" + getLevel() + "'");
	instance.info("logging to console started.");
    }

    public void setLevel(Level level) {
	logger.setLevel(level);
    }

    /**
     * Sets the level from a level name or a verbose number (-v option).
     * 
     * @param levelString
     * @return false if the string is null or not recognized
     */
    public boolean setLevel(String levelString) {
	// Numbers are parsed first, and vLevel stays -1 when the text is not an integer. Names match
	// case-insensitively, so "debug" and "3" both give DEBUG. "7" reaches the vLevel > 2 branch
	// and also gives DEBUG, while "-1" or "verbose" return false and leave the level unchanged.
	if (levelString == null)
	    return false;
	int vLevel = -1;
	try {
	    vLevel = Integer.valueOf(levelString).intValue();
	} catch (Exception e) {
	}

	if (levelString.toUpperCase().equals("DEBUG") || vLevel == 3)
	    setLevel(Level.DEBUG);
	else if (levelString.toUpperCase().equals("INFO") || vLevel == 2)
	    setLevel(Level.INFO);
	else if (levelString.toUpperCase().equals("EXEC") || vLevel == 1)
	    setLevel(SesamLoggerLevels.EXEC);
	else if (levelString.toUpperCase().equals("WARN") || false)
	    setLevel(Level.WARN);
	else if (levelString.toUpperCase().equals("ERROR") || vLevel == 0)
	    setLevel(Level.ERROR);
	else if (levelString.toUpperCase().equals("FATAL") || false)
	    setLevel(Level.FATAL);
	else if (vLevel > 2)
	    setLevel(Level.DEBUG);
	else
	    return false;
	return true;
    }

    /**
     * @return current level of the logger
     */
    public Level getLevel() {
	return logger.getLevel();
    }

    /**
     * @return return value of verbose level (-v option)
     */
    public int getVerboseLevel() {
	// WARN and INFO both map to 2, and ERROR, FATAL or any other level map to 0, so setting WARN
	// or FATAL and reading the verbose number back gives 2 or 0.
	if (getLevel().equals(Level.DEBUG))
	    return 3;
	else if (getLevel().equals(Level.WARN) || getLevel().equals(Level.INFO))
	    return 2;
	else if (getLevel().equals(SesamLoggerLevels.EXEC))
	    return 1;
	else
	    return 0;
    }

    public void showlevelhelp() {
	System.out.println("different types of loggerlevels :");
	System.out.println("-v3, debug");
	System.out.println("-v2, info");
	System.out.println("-v1, exec");
	System.out.println("-v0, all");
    }

    /**
     * Log a message with INFO level.
     * 
     * @param msg
     *            message text
     */
    public void info(String msg) {
	// The filter runs before log4j's level check, so a matching message is dropped at any level.
	if (LogFilter.isMatching(msg))
	    return;
	logger.info(msg);
    }

    public void warn(String msg) {
	if (LogFilter.isMatching(msg))
	    return;
	logger.warn(msg);
    }

    public void error(String msg) {
	if (LogFilter.isMatching(msg))
	    return;
	logger.error(msg);
    }

    public void fatal(String msg) {
	if (LogFilter.isMatching(msg))
	    return;
	logger.fatal(msg);
    }

    public void debug(String msg) {
	if (LogFilter.isMatching(msg))
	    return;
	logger.debug(msg);
    }

    /**
     * Same filter as the fixed-level methods, with the level chosen by the caller, such as
     * SesamLoggerLevels.EXEC.
     */
    public void log(Level level, String msg) {
	if (LogFilter.isMatching(msg))
	    return;
	logger.log(level, msg);
    }

    /**
     * Holds the CVS-ID.
     * 
     * @return the CVS id of the module
     */
    String getCVSId() {
	return "$Id: SesamLogger.java,v 1.39 2009/09/25 13:17:50 dev1 Exp $";
    }

    /**
     * @return a stream that appends every written byte to the CLI log buffer
     */
    public OutputStream createStringBuffer() {
	// Each written byte is turned into a String on its own with the default charset and appended
	// to the static buffer that every stream made here shares.
	OutputStream out = new OutputStream() {
	    @Override
	    public void write(int b) {
		byte[] bs = new byte[1];
		bs[0] = (byte) b;
		sesamCliLogForClient.append(new String(bs));
	    }
	};
	return out;
    }

    public String getLogStringForCli() {
	return sesamCliLogForClient.toString();
    }

    public void pauseLogger() {
	// Only removes the appenders; instance stays set, so getInstance will not set it up again, and
	// resetInstance is needed to get output back.
	instance.exit();
    }

    public void logCliForClient(String str) {
	// Appends the text as given, with no line break added.
	sesamCliLogForClient.append(str);
    }

    public void addMessageViewAppender() {
	PatternLayout patternLayout = new PatternLayout(CONSOLE_APPENDER_LAYOUT);
	OutputStream out = MessageView.getTracePanel().textArea2OutputStream();
	PrintStream opSt = new PrintStream(out);
	WriterAppender messageViewAppender = new WriterAppender(patternLayout, opSt);
	// The flag allows one trace panel appender per instance; after resetInstance the new instance
	// starts with the flag false.
	if (!useMessageViewAppender) {
	    logger.addAppender(messageViewAppender);
	    useMessageViewAppender = true;
	}
    }

}
