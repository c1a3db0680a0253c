package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.extensions.vmware.vsphere.VMAccess;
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

/**
 * This is a wrapper class to use log4j in the
 * sesam framework environment.
 */
public class SesamLogger implements Observer {

    // Log Objects
    private static SesamLogger _instance;           // singleton this
    /**
     * Always the log4j root logger, so levels and appenders set here apply to every logger that
     * inherits from it.
     */
    private static Logger logger;


    /**
     * Static and synchronized, so it is shared by every instance and survives resetInstance. The
     * code here only appends to it and never clears it.
     */
    private static StringBuffer sesamCliLogForClient = new StringBuffer();
    private ConsoleAppender consoleAppender;
    private boolean useMessageViewAppender = false;

    private final String CONSOLE_APPENDER_LAYOUT_OLD = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%t] %-5p - %m%n";
    /**
     * The %X keys read the log4j MDC; keys not set on the logging thread print as empty.
     */
    private final String CONSOLE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%t] %p (%X{component} %X{grouping}) %c %X{callpath}#%X{method} - %m%n";
    private final String FILE_APPENDER_LAYOUT = "%d{yyyy-MM-dd HH:mm:ss} [%t] %-5p %c %x - %m%n";
    private String sbcString = "svp-";

    private NewdayRollingFileAppender newdayRollingFileAppender;

    private SesamLogger() {

    }


    /**
     * Factory
     *
     * @return the instance
     */
    public synchronized static SesamLogger getInstance() {
        // The first factory called decides the setup. Later calls to any factory return the
        // existing instance, and their own initialization is skipped.
        if ( (_instance == null) ) {
            // _instance must be assigned before init runs, because the init methods log through
            // _instance.info.
            _instance = new SesamLogger();
            _instance.init();
        }
        return _instance;
    }

    /**
     * Factory, additionally logging to the server log file.
     *
     * @return the instance
     */
    public synchronized static SesamLogger getInstanceWithServerFileAppender() {
        // If another factory created the instance first, no file appender is added here.
        if ( (_instance == null) ) {
            _instance = new SesamLogger();
            _instance.init();
            _instance.setupFileAppender();
        }
        return _instance;
    }

    /**
     * Shuts down the current instance and creates a new one.
     *
     * @return the new instance
     * @throws RemoteException
     */
    public synchronized SesamLogger resetInstance() throws RemoteException {
        if (_instance != null) {
            // Appenders are removed and the instance dropped; getInstance then builds a
            // console-only logger, so a server file appender is not restored.
            _instance.exit();
            _instance = null;
        }
        return getInstance();
    }

    /**
     * Factory
     *
     * @return the instance
     */
    public synchronized static SesamLogger getInstanceWithoutFileLog() {
        if ( (_instance == null) ) {
            _instance = new SesamLogger();
            _instance.initWithoutFileLog();
        }
        return _instance;
    }

    /**
     * Factory
     *
     * @return the instance
     */
    public synchronized static SesamLogger getInstanceWithoutLog() {
        if ( (_instance == null) ) {
            _instance = new SesamLogger();
            _instance.initWithoutLog();
        }
        return _instance;
    }
    /**
     * Factory
     *
     * @return the instance
     */
    public synchronized static SesamLogger getInstanceWithoutFileLog(Level level, OutputStream outputStream) {
        if ( (_instance == null) ) {
            _instance = new SesamLogger();
            _instance.initWithoutFileLog(level, outputStream);
        }
        return _instance;
    }

    /**
     * Factory for the client.
     *
     * @return the instance
     */
    public synchronized static SesamLogger getInstanceForClient() {
        if ((_instance == null)) {
            _instance = new SesamLogger();
            _instance.initForClientWithoutFileLog();
        }
        return _instance;
    }

    private void initForClientWithoutFileLog() {
        // set the root logger
        logger = Logger.getRootLogger();

        // remove if any
        logger.removeAllAppenders();

        // add console appender
        consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
        logger.addAppender(consoleAppender);

        // The level is set before the start messages, so those INFO lines pass the level check.
        setLevel(Level.INFO);

        _instance.info("Set level to '" + getLevel() + "'");
        // Only the console appender is added here; the trace panel appender comes later from
        // addMessageViewAppender.
        _instance.info("logging to GUI messageViewTrace and console started");
    }

    /**
     * Exit the logging service.
     */
    private void exit() {
        // These lines are logged before removeAllAppenders, so they still reach the old appenders.
        _instance.info("logging is going down...");
        // set the root logger
        logger = Logger.getRootLogger();
        _instance.info("removeAllAppenders..");
        // remove all appender
        logger.removeAllAppenders();
    }

    /**
     * Initialize logging service.
     */
    private void init() {

        // set the root logger
        logger = Logger.getRootLogger();

        // remove if any
        logger.removeAllAppenders();

        // add console appender
        consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
        logger.addAppender(consoleAppender);

        _instance.info("setup the server logger...");

        setLevel(Level.INFO);

        _instance.info("set initial verbose level to '" + getLevel() + "'");
        _instance.info("logging to console started.");
    }

    private void setupFileAppender() {
        RemoteIni remoteIni = RemoteIni.getInstance();
        StringBuffer sb = new StringBuffer();
        // The configured directory is concatenated directly, so it must end with a path separator.
        sb.append(remoteIni.get("PATHES", "gv_rw_lgc"));
        sb.append("sm_gui_server_");
        sb.append(DateUtils.dateToLuceneDateFormat(new Date()));
        sb.append(".log");
        String logFileName = sb.toString();

        File f = new File(logFileName);
        String path = f.getPath();

        setupNewdayRollingFileAppender(path);

        _instance.info("Logging to " + logFileName + " started.");
    }

    private void setupNewdayRollingFileAppender(String path) {
        try {
            // If the file cannot be opened, only an error is logged, newdayRollingFileAppender
            // stays null, and logging continues to the console.
            newdayRollingFileAppender = new NewdayRollingFileAppender(new PatternLayout(FILE_APPENDER_LAYOUT), path);
            // Size-based limit: at most five 50MB backups are kept next to the current file.
            newdayRollingFileAppender.setMaxFileSize("50MB");
            newdayRollingFileAppender.setMaxBackupIndex(5);
            newdayRollingFileAppender.setName("NewdayRollingFileAppender");

            logger.addAppender(newdayRollingFileAppender);
            _instance.info("Server logging uses " + newdayRollingFileAppender.getName());

        } catch (IOException e) {
            _instance.error(e.getMessage());
        }
    }

    /**
     * This method initializes logging without log file.
     */
    private void initWithoutFileLog() {
        // set the root logger
        logger = Logger.getRootLogger();

        // remove if any
        logger.removeAllAppenders();

        // add console appender
        consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
        logger.addAppender(consoleAppender);

        setLevel(Level.INFO);

        _instance.info("Sesam GUI " + Brand.getString() + "   gitId: " + Brand.getGitId());
        _instance.info("Set level to '" + getLevel() + "'");
        _instance.info("Logging to console started.");
    }


    private void initWithoutFileLog(Level level, OutputStream outputStream) {
        // set the root logger
        logger = Logger.getRootLogger();

        // remove if any
        logger.removeAllAppenders();

        // This variant has no console appender: output goes only to the caller's stream, and the
        // start messages appear only if the given level allows INFO.
        PrintStream opSt = new PrintStream(outputStream);
        WriterAppender writeAppender = new WriterAppender(new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p - %m%n"), opSt);
        logger.addAppender(writeAppender);

        setLevel(level);

        _instance.info("Sesam GUI " + Brand.getString() + "   gitId: " + Brand.getGitId());
        _instance.info("Set level to '" + getLevel() + "'");
        _instance.info("Logging to console started.");
    }

    /**
     * This method initializes without logging
     */
    private void initWithoutLog() {
        // set the root logger
        logger = Logger.getRootLogger();
    }

    /**
     * This method sets up the console appender and a writeAppender
     * into the CLI string buffer.
     */
    private void initWriteAppender() {
        // set the root logger
        logger = Logger.getRootLogger();

        // remove if any
        logger.removeAllAppenders();

        // add console appender
        consoleAppender = new ConsoleAppender(new PatternLayout(CONSOLE_APPENDER_LAYOUT));
        logger.addAppender(consoleAppender);

        // output logging
        OutputStream out = createStringBuffer();
        PrintStream opSt = new PrintStream(out);
        // Every record goes both to the console and into sesamCliLogForClient, which
        // getLogStringForCli returns.
        WriterAppender writeAppender = new WriterAppender(new PatternLayout("%d{yyyy-MM-dd HH:mm:ss} %-5p - %m%n"), opSt);
        logger.addAppender(writeAppender);

        setLevel(Level.INFO);

        _instance.info("Sesam GUI " + Brand.getString() + "   gitId: " + Brand.getGitId());
        _instance.info("Set level to '" + getLevel() + "'");
        _instance.info("Logging to console started.");
    }

    /**
     * Set the log level.
     *
     * @param level
     */
    public void setLevel(Level level) {
        logger.setLevel(level);
    }

    /**
     * Translate the user input string into a log Level.
     *
     * @param levelString
     *          a level name or a verbose level number
     * <P>
     * @return true if success, false otherwise
     */
    public boolean setLevel(String levelString) {
        if (levelString == null) {
            return false;

        }
        int vLevel = -1;
        try {
            vLevel = Integer.valueOf(levelString);

        } catch (Exception ignored) {}
        // A string that is not a number leaves vLevel at -1, so only the names match. Numbers map
        // 4 to TRACE, 3 to DEBUG, 2 to INFO, 1 to EXEC and 0 to ERROR. WARN and FATAL can only be
        // chosen by name.
        if (levelString.toUpperCase().equals("TRACE") || vLevel == 4) {
            setLevel(Level.TRACE);

        } else if (levelString.toUpperCase().equals("DEBUG") || vLevel == 3) {
            setLevel(Level.DEBUG);

        } else if (levelString.toUpperCase().equals("INFO") || vLevel == 2) {
            setLevel(Level.INFO);

        } else if (levelString.toUpperCase().equals("EXEC") || vLevel == 1) {
            setLevel(SesamLoggerLevels.EXEC);

        } else if (levelString.toUpperCase().equals("WARN")) {
            setLevel(Level.WARN);

        } else if (levelString.toUpperCase().equals("ERROR") || vLevel == 0) {
            setLevel(Level.ERROR);

        } else if (levelString.toUpperCase().equals("FATAL")) {
            setLevel(Level.FATAL);
        }
        else {
            // A number above 4, for example "7", falls back to DEBUG. Negative numbers and unknown
            // names return false and leave the level unchanged.
            if (vLevel > 2) {
                setLevel(Level.DEBUG);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Get the current log Level.
     *
     * @return the level
     */
    public Level getLevel() {
        return logger.getLevel();
    }

    /**
     * Map the log4J level to the corresponding
     * verbose level.
     * <PRE>
     * VERBOSE LEVEL 0 : any other level
     * VERBOSE LEVEL 1 : EXEC
     * VERBOSE LEVEL 2 : Level.WARN, Level.INFO
     * VERBOSE LEVEL 3 : Level.DEBUG
     * </PRE>
     *
     * @return the verbose level
     */
    public int getVerboseLevel() {
        // Levels are compared with equals, so TRACE, ERROR and FATAL all report 0, even though
        // setLevel("4") selects TRACE.
        if (getLevel().equals(Level.DEBUG)) {
            return 3;

        } else if (getLevel().equals(Level.WARN) || getLevel().equals(Level.INFO)) {
            return 2;

        } else if (getLevel().equals(SesamLoggerLevels.EXEC)) {
            return 1;
        }
        return 0;
    }

    /**
     * Show the level help.
     */
    public void showLevelHelp() {
        System.out.println("possible types of logger levels:");
        System.out.println("-v3, debug");
        System.out.println("-v2, info");
        System.out.println("-v1, exec");
        System.out.println("-v0, all");
    }

    public void log(final Level level, final String msg, final Object... parameter) {
        log(level, msg, (Throwable) null, parameter);
    }

    public void log(final Level level, final String msg, final Throwable t, final Object... parameter) {
        // The cheap level check runs first, so disabled messages are never filtered or built.
        if (!logger.isEnabledFor(level)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        // Any thread named "refresherLogOff" is silenced at every level except through the *L
        // methods and exec.
        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                // A null element in parameter is written as "null". Parameters are
                // joined with single spaces; for example msg "copy" with 3 and "ok" gives "copy 3
                // ok".
                message.append(o);
            }
        }
        logger.log(level, message.toString(), t);
    }

    public void info(final String msg, final Object... parameter) {
        info(msg, (Throwable) null, parameter);
    }

    /**
     * Log an info level message with the string
     * id.
     *
     * @param msg
     * @param id
     */
    public void infoL(final String msg, final String id) {

        // log filter
        if (LogFilter.isMatching(msg)) {
            return;
        }

        // Unlike info(), this variant skips the level check and the "refresherLogOff" thread
        // check; only LogFilter can suppress it.
        String log = String.format(sbcString + "%s: Info:    %s", id, msg);
        logger.info(log);
    }

    public void info(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabledFor(Level.INFO)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                message.append(o.toString());
            }
        }
        logger.info(message.toString(), t);
    }

    private boolean isLogNotAllowedByThreadName() {
        return Thread.currentThread().getName().equals("refresherLogOff");
    }

    public void warn(final String msg, final Object... parameter) {
        warn(msg, (Throwable) null, parameter);
    }

    public void warn(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabledFor(Level.WARN)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                message.append(o.toString());
            }
        }
        logger.warn(message.toString(), t);
    }

    /**
     * Log a warning message with the string
     * id.
     *
     * @param id
     * @param msg
     */
    public void warnL(final String msg, final String id) {

        // The flag is set before the filter check, so it is raised even when the warning itself is
        // filtered out.
        VMAccess.setWarningLogFlagSet(true);

        // log filter
        if (LogFilter.isMatching(msg)) {
            return;
        }

        // sbcString is concatenated into the format pattern rather than passed as an argument, so
        // it must not contain a '%'. The labels "Info:    ", "Warning: " and "Error:   " are all
        // nine characters wide, so messages line up; for example id "42" and msg "done" give
        // "svp-42: Info:    done".
        String log = String.format(sbcString + "%s: Warning: %s", id, msg);
        logger.warn(log);
    }

    public void error(final String msg, final Object... parameter) {
        error(msg, (Throwable) null, parameter);
    }

    public void error(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabledFor(Level.ERROR)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                message.append(o.toString());
            }
        }
        logger.error(message.toString(), t);
    }

    /**
     * Log an error message with the string
     * id.
     *
     * @param msg
     * @param id
     */
    public void errorL(final String msg, final String id) {

        // special handling of log filter
        if (LogFilter.isMatching(msg)) {
            return;
        }

        String log = String.format(sbcString + "%s: Error:   %s", id, msg);
        logger.error(log);
    }

    public void fatal(final String msg, final Object... parameter) {
        fatal(msg, (Throwable) null, parameter);
    }

    public void fatal(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabledFor(Level.FATAL)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                message.append(o.toString());
            }
        }
        logger.fatal(message.toString(), t);
    }

    public void debug(final String msg, final Object... parameter) {
        debug(msg, (Throwable) null, parameter);
    }

    public void debug(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabledFor(Level.DEBUG)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                message.append(o.toString());
            }
        }
        logger.debug(message.toString(), t);
    }

    public void trace(final String msg, final Object... parameter) {
        trace(msg, (Throwable) null, parameter);
    }

    public void trace(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabledFor(Level.TRACE)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        if (isLogNotAllowedByThreadName()) {
            return;
        }

        final StringBuilder message = new StringBuilder();
        message.append(msg);
        if (parameter != null) {
            // stacktrace is written separate
            for (final Object o : parameter) {
                message.append(' ');
                message.append(o.toString());
            }
        }
        logger.trace(message.toString(), t);
    }

    String getCVSId() {
        return "$Id: SesamLogger.java,v 1.54 2013/01/08 11:26:49 jdoe Exp $";
    }

    /**
     * @return OutputStream writing into the CLI string buffer
     */
    public OutputStream createStringBuffer() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                byte [] bs = new byte[1];
                bs[0]=(byte)b;
                // Each write call appends one byte, decoded on its own with the platform charset.
                sesamCliLogForClient.append(new String(bs));
            }
        };
    }
    /**
     * @return the collected CLI log
     */
    public String getLogStringForCli() {
        return sesamCliLogForClient.toString();
    }
    /**
     * This method shuts down the logging by removing all appenders.
     */
    public void pauseLogger() {
        // The instance stays in place, so later factory calls return it without re-initializing,
        // and output stays silent until appenders are added again.
        _instance.exit();
    }
    /**
     * This method appends the given string to the CLI log buffer.
     *
     * @param str
     */
    public void logCliForClient(String str) {
        sesamCliLogForClient.append(str);
    }
    /**
     * This method adds an appender writing into the text area of the
     * message view trace panel. The appender is added only once.
     */
    public void addMessageViewAppender() {
        PatternLayout patternLayout = new PatternLayout(CONSOLE_APPENDER_LAYOUT);

        OutputStream out = MessageView.getTracePanel().textArea2OutputStream();
        PrintStream opSt = new PrintStream(out);
        WriterAppender messageViewAppender = new WriterAppender(patternLayout, opSt);
        // The flag keeps repeated calls from adding a second appender to the trace panel.
        if (! useMessageViewAppender) {
            logger.addAppender(messageViewAppender);
            useMessageViewAppender = true;
        }
    }

    /**
     * Intentionally does nothing.
     *
     * @param string
     */
    public void nolog(String string) {

    }

    /**
     * Intentionally does nothing.
     *
     * @param string
     * @param parameter
     */
    public void nolog(String string, Object... parameter) {

    }

    /**
     * Intentionally does nothing.
     */
    public void notifySesamLogger() {


    }

    /**
     * Rolls over the log file when notified.
     *
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, Object arg) {
        // Any notifying Observable triggers a rollover; arg is ignored.
        rollOverFileAppender();
    }

    /**
     * This method generates a new log file
     */
    public void rollOverFileAppender() {

        info("This log file is closed by sm_newday. ");
        try {
            // newdayRollingFileAppender is set only by setupNewdayRollingFileAppender, which only
            // getInstanceWithServerFileAppender reaches. The "closed" line goes to the old file
            // and the header lines below go to the new one, so this order must be kept.
            String result = newdayRollingFileAppender.doRollOver();
            info(result);

        } catch (IOException e) {
            warn(e.toString());
        }
        info("This log file is opened by sm_newday. ");
        info("Sesam GUI-Server " + Brand.getString() + "   gitId: " + Brand.getGitId());
        info("  (C) Example Vendor, Sampletown");
        info("    java.version " + System.getProperty("java.version"));
        info("    java.runtime " + PropertyStrings.getRuntime());
        info("    java.vm      " + PropertyStrings.getVm());
        info("    java.vendor  " + PropertyStrings.getVendor());
        info("    java.os      " + PropertyStrings.getOs());
    }

    public void exec(String msg) {
        // exec bypasses LogFilter and the thread-name check.
        logger.log(SesamLoggerLevels.EXEC, msg);
    }
    /**
     * @return boolean
     */
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }
    /**
     * @return boolean
     */
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
    /**
     * @return boolean
     */
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }
    /**
     * @return boolean
     */
    public boolean isWarnEnabled() {
        return logger.isEnabledFor(Level.WARN);
    }
    /**
     * @return boolean
     */
    public boolean isErrorEnabled() {
        return logger.isEnabledFor(Level.ERROR);
    }
}
