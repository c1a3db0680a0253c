/*
 * Wraps a ContextLogger in a process-wide logger whose level methods run each message through a
 * series of suppression checks before handing it to log(level, msg, t, params), the single point
 * that reaches ContextLogger. getInstance lazily creates one shared instance for SesamLogger.class
 * and SesamComponent.UNKNOWN. All the static getInstance variants, and resetInstance, return that
 * same object. As an Observer, the instance writes a block of runtime information lines whenever
 * an Observable it is registered with notifies it. Level parsing from names or numbers and the
 * level help text sit beside this, while enabled checks are answered by the wrapped ContextLogger.
 */
package de.dorrora.sesam.gui.common;

import ch.qos.logback.classic.LoggerContext;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;

public class SesamLogger implements Observer {

    /**
     * Shared instance, created on the first getInstance call and then kept; the synchronized
     * static getters guard it with the class lock.
     */
    private static SesamLogger _instance;

    /**
     * Target of every log call. It stays null when the no-argument constructor is used, and every
     * logging and isXxxEnabled method dereferences it, so only instances built with the
     * two-argument constructor can log.
     */
    private ContextLogger logger;

    public SesamLogger(final Class<?> clazz, final SesamComponent sesamComponent) {
        logger = new ContextLogger(clazz, sesamComponent);
    }

    public SesamLogger() {
    }

    /**
     * Returns _instance object.
     *
     * @return SesamLogger
     */
    public static synchronized SesamLogger getInstance() {
        // The check and the creation both happen under the class monitor, so concurrent first
        // callers get one instance and the setup message is sent once.
        if (null == _instance) {
            _instance = new SesamLogger(SesamLogger.class, SesamComponent.UNKNOWN);
            _instance.info("setup the server logger...");
        }
        return _instance;
    }

    /**
     * Returns _instance object.
     *
     * @return SesamLogger
     */
    public static synchronized SesamLogger getInstanceWithServerFileAppender() {
        return getInstance();
    }

    /**
     * Returns _instance object without resetting anything.
     *
     * @return SesamLogger
     * @throws RemoteException
     */
    public synchronized SesamLogger resetInstance() throws RemoteException {
        // Although this is an instance method, it returns the shared singleton rather than this,
        // so calling it on a separately constructed logger gives back a different object.
        return getInstance();
    }

    /**
     * Returns _instance object.
     *
     * @return SesamLogger
     */
    public static synchronized SesamLogger getInstanceWithoutFileLog() {
        return getInstance();
    }

    /**
     * Returns _instance object; the arguments are ignored.
     *
     * @param level        logging level
     * @param outputStream logging destination
     * @return SesamLogger
     */
    public static synchronized SesamLogger getInstanceWithoutFileLog(final SepLogLevel level, final OutputStream outputStream) {
        return getInstance();
    }

    /**
     * Returns _instance object.
     *
     * @return SesamLogger
     */
    public static synchronized SesamLogger getInstanceForClient() {
        return getInstance();
    }

    /**
     * Currently has no effect.
     *
     * @param level The level to set
     */
    public void setLevel(final SepLogLevel level) {
    }

    /**
     * The log4j form of the older copies (001, 005), which the JUnit 3 programs of the cajo server
     * call: the level by its name, as setLevel(String) takes it.
     *
     * @param level The level to set
     */
    public void setLevel(final org.apache.log4j.Level level) {
        // A log4j Level renders as its name, so DEBUG arrives here as "DEBUG". Names with no
        // branch below, such as "ALL" or "OFF", make the String form return false.
        setLevel(level.toString());
    }

    // moved in from the 003 copy (its caller: the 003 gui.server.GUIServer on a wrong -v value)
    public void showlevelhelp() {
        System.out.println("different types of loggerlevels :");
        System.out.println("-v3, debug");
        System.out.println("-v2, info");
        System.out.println("-v1, exec");
        System.out.println("-v0, all");
    }

    /**
     * Set the logging level from a level name or a level number.
     *
     * @param levelString log level name or number
     * @return <code>false</code> if the level is not recognized
     */
    @Deprecated
    public boolean setLevel(final String levelString) {
        // A null name is rejected before toUpperCase could be called on it.
        if (levelString == null) {
            return false;
        }
        // Stays -1 when the text is not an integer, so a pure name never matches a numeric branch.
        // Integer.valueOf accepts a sign, so "-5" parses to -5.
        int vLevel = -1;
        try {
            vLevel = Integer.valueOf(levelString);
        } catch (final Exception e) {
        }
        // Each level is accepted by name, ignoring case, or by number: TRACE/4, DEBUG/3, INFO/2,
        // EXEC/1 and ERROR/0. WARN and FATAL are accepted by name only.
        if (!levelString.toUpperCase().equals("TRACE") && vLevel != 4) {
            if (!levelString.toUpperCase().equals("DEBUG") && vLevel != 3) {
                if (!levelString.toUpperCase().equals("INFO") && vLevel != 2) {
                    if (!levelString.toUpperCase().equals("EXEC") && vLevel != 1) {
                        if (levelString.toUpperCase().equals("WARN")) {
                            setLevel(SepLogLevel.WARN);
                        } else if (levelString.toUpperCase().equals("ERROR") || vLevel == 0) {
                            setLevel(SepLogLevel.ERROR);
                        } else if (levelString.toUpperCase().equals("FATAL")) {
                            setLevel(SepLogLevel.FATAL);
                        } else {
                            // Reached by unknown names and by numbers outside 0..4. For example,
                            // "abc" (-1) and "-5" return false, while "7" exceeds 2 and is treated
                            // as DEBUG.
                            if (vLevel <= 2) {
                                return false;
                            }
                            setLevel(SepLogLevel.DEBUG);
                        }
                    } else {
                        setLevel(SepLogLevel.EXEC);
                    }
                } else {
                    setLevel(SepLogLevel.INFO);
                }
            } else {
                setLevel(SepLogLevel.DEBUG);
            }
        } else {
            setLevel(SepLogLevel.TRACE);
        }
        return true;
    }

    /**
     * Always returns INFO.
     *
     * @return Level
     */
    @Deprecated
    public SepLogLevel getLevel() {
        return SepLogLevel.INFO;
    }

    /**
     * Shorthand with no throwable; the cast selects the Throwable overload instead of passing null
     * as one more parameter.
     */
    public void log(final SepLogLevel level, final String msg, final Object... parameter) {
        log(level, msg, (Throwable) null, parameter);
    }

    public void log(final SepLogLevel level, final String msg, final Throwable t, final Object... params) {
        // The single path to ContextLogger: the message is wrapped in a SimpleMessage and always
        // sent with the fixed "unknown" tag and LogGroup.SUB. It applies none of the filter or
        // thread-name checks.
        logger.log(level, "unknown", LogGroup.SUB, new SimpleMessage(msg), t, params);
    }

    public void info(final String msg, final Object... parameter) {
        info(msg, (Throwable) null, parameter);

    }

    public void infoL(final String msg, final String id) {
        // The filter is tested on the raw message before the prefix is added, and info then tests
        // the prefixed text again.
        if (LogFilter.isMatching(msg)) {
            return;
        }
        // The padding after each label gives "Info:", "Warning:" and "Error:" the same
        // nine-character width; id "42" and msg "done" yield "42: Info:    done".
        final String log = String.format("%s: Info:    %s", id, msg);
        info(log);
    }

    public void info(final String msg, final Throwable t, final Object... parameter) {
        // Unlike the other level methods, info asks ContextLogger nothing about enabled levels. A
        // message passes when LogFilter does not match it and the current thread is not the muted
        // one.
        if (LogFilter.isMatching(msg)) {
            return;
        }
        if (isLogNotAllowedByThreadName()) {
            return;
        }
        log(SepLogLevel.INFO, msg, t, parameter);
    }

    private boolean isLogNotAllowedByThreadName() {
        // Exact, case-sensitive thread-name match. A thread named "refresherLogOff" gets no output
        // from info, warn, error, fatal, debug or trace, while exec and log still write.
        return Thread.currentThread().getName().equals("refresherLogOff");
    }

    public void warn(final String msg, final Object... parameter) {
        warn(msg, (Throwable) null, parameter);
    }

    public void warn(final String msg, final Throwable t, final Object... parameter) {
        // The order is: enabled check, then LogFilter, then thread name. The same order holds in
        // error, fatal, debug and trace.
        if (!logger.isEnabled(SepLogLevel.WARN)) {
            return;
        }
        if (LogFilter.isMatching(msg)) {
            return;
        }
        if (isLogNotAllowedByThreadName()) {
            return;
        }
        log(SepLogLevel.WARN, msg, t, parameter);

    }

    public void warnL(final String msg, final String id) {
        if (LogFilter.isMatching(msg)) {
            return;
        }
        final String log = String.format("%s: Warning: %s", id, msg);
        warn(log);
    }

    public void error(final String msg, final Object... parameter) {
        error(msg, (Throwable) null, parameter);
    }

    public void error(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.ERROR)) {
            return;
        }
        if (LogFilter.isMatching(msg)) {
            return;
        }
        if (isLogNotAllowedByThreadName()) {
            return;
        }
        log(SepLogLevel.ERROR, msg, t, parameter);
    }

    public void errorL(final String msg, final String id) {
        if (LogFilter.isMatching(msg)) {
            return;
        }
        final String log = String.format("%s: Error:   %s", id, msg);
        error(log);
    }

    public void fatal(final String msg, final Object... parameter) {
        fatal(msg, (Throwable) null, parameter);
    }

    public void fatal(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.FATAL)) {
            return;
        }
        if (LogFilter.isMatching(msg)) {
            return;
        }
        if (isLogNotAllowedByThreadName()) {
            return;
        }
        log(SepLogLevel.FATAL, msg, t, parameter);
    }

    public void debug(final String msg, final Object... parameter) {
        debug(msg, (Throwable) null, parameter);
    }

    public void debug(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.DEBUG)) {
            return;
        }
        if (LogFilter.isMatching(msg)) {
            return;
        }
        if (isLogNotAllowedByThreadName()) {
            return;
        }
        log(SepLogLevel.DEBUG, msg, t, parameter);
    }

    public void trace(final String msg, final Object... parameter) {
        trace(msg, (Throwable) null, parameter);
    }

    public void trace(final String msg, final Throwable t, final Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.TRACE)) {
            return;
        }
        if (LogFilter.isMatching(msg)) {
            return;
        }
        if (isLogNotAllowedByThreadName()) {
            return;
        }
        log(SepLogLevel.TRACE, msg, t, parameter);
    }

    public void pauseLogger() {
    }

    public void nolog(final String string) {
    }

    @Override
    public void update(final Observable o, final Object arg) {
        // Any notification triggers the banner, whatever the Observable or argument.
        rollOverFileAppender();
    }

    public void rollOverFileAppender() {
        // These lines go through info, so LogFilter and the thread-name check can drop them like
        // any other info message.
        this.info("This log file is closed by sm_newday. ");
        this.info("This log file is opened by sm_newday. ");
        this.info("  (C) Example Corp, Sampletown");
        this.info("    java.version " + System.getProperty("java.version"));
        this.info("    java.runtime " + PropertyStrings.getRuntime());
        this.info("    java.vm      " + PropertyStrings.getVm());
        this.info("    java.vendor  " + PropertyStrings.getVendor());
        this.info("    java.os      " + PropertyStrings.getOs());
    }

    public void exec(final String msg) {
        // Goes straight to log, so EXEC messages skip LogFilter and the thread-name check.
        log(SepLogLevel.EXEC, msg);
    }

	/**
	 * Prints the -v switch help to standard output rather than to the log.
	 */
	public void showLevelHelp() {
		System.out.println("possible types of logger levels:");
		System.out.println("-v3, debug");
		System.out.println("-v2, info");
		System.out.println("-v1, exec");
		System.out.println("-v0, all");
	}

    public boolean isTraceEnabled() {
        return logger.isEnabled(SepLogLevel.TRACE);
    }

    public boolean isDebugEnabled() {
        return logger.isEnabled(SepLogLevel.DEBUG);
    }

    public boolean isInfoEnabled() {
        return logger.isEnabled(SepLogLevel.INFO);
    }

    public boolean isWarnEnabled() {
        return logger.isEnabled(SepLogLevel.WARN);
    }

    public boolean isErrorEnabled() {
        return logger.isEnabled(SepLogLevel.ERROR);
    }

    /**
     * Exposes the logback context of the wrapped ContextLogger, giving callers direct access to
     * logback configuration.
     */
    public LoggerContext getLoggerContext() {
        return logger.getLoggerContext();
    }

}
