/*
 * Process-wide logging facade that wraps a ContextLogger, keeps its own level threshold and tags
 * each message with an id in the SLF4J MDC. The level-named methods check whether the wrapped
 * logger is enabled and whether LogFilter matches, then call log(). log() applies the own
 * threshold, gives "logMsgId" a default by level when none is set, stores the level name in
 * "vadpLvl", masks passwords and writes. The *L variants first put a caller-given id.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.vadp.core.i18n.SBCStrings;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;

public class SBCLogger {

    // Singleton
    private static SBCLogger instance;

    private final ContextLogger logger;

    private SepLogLevel level = SepLogLevel.INFO;

    private boolean warningLogFlagSet = false;

    /**
     * Consulted only by log() to choose the default id for ERROR messages.
     */
    private Thread shutdownHookThread;

    private SBCLogger(Class<?> clazz) {
        logger = new ContextLogger(clazz);
    }

    public static synchronized SBCLogger getInstance() {
        if (instance == null) {
            instance = new SBCLogger(SBCLogger.class);
            // The first call logs two startup messages: the version with gitId, and the current
            // level.
            instance.infoL(String.format(SBCStrings.get("3930"), SepVersion.getString() + "   gitId: " + SepVersion.getGitId()), "3930");
            instance.infoL(String.format(SBCStrings.get("3931"), instance.getLevel().getCustomName()), "3931");
        }

        return instance;
    }

    public void setShutdownHookThread(Thread thread) {
        shutdownHookThread = thread;
    }

    /**
     * Accepts a level name in any case or a number: "4" gives TRACE, "3" DEBUG, "2" INFO, "1" EXEC
     * and "0" ERROR. Any other number above 2, such as "7", also gives DEBUG. Input like "-5" or
     * "verbose" returns false and leaves the level unchanged. WARN and FATAL have names only.
     */
    public boolean setLevel(String levelString) {
        if (levelString == null) {
            return false;
        }

        int vLevel = -1;
        try {
            vLevel = Integer.parseInt(levelString);
        }
        catch (NumberFormatException ex) {
        }

        if (levelString.equalsIgnoreCase("TRACE") || (vLevel == 4)) {
            setLevel(SepLogLevel.TRACE);
        }
        else if (levelString.equalsIgnoreCase("DEBUG") || (vLevel == 3)) {
            setLevel(SepLogLevel.DEBUG);
        }
        else if (levelString.equalsIgnoreCase("INFO") || (vLevel == 2)) {
            setLevel(SepLogLevel.INFO);
        }
        else if (levelString.equalsIgnoreCase("EXEC") || (vLevel == 1)) {
            setLevel(SepLogLevel.EXEC);
        }
        else if (levelString.equalsIgnoreCase("WARN")) {
            setLevel(SepLogLevel.WARN);
        }
        else if (levelString.equalsIgnoreCase("ERROR") || (vLevel == 0)) {
            setLevel(SepLogLevel.ERROR);
        }
        else if (levelString.equalsIgnoreCase("FATAL")) {
            setLevel(SepLogLevel.FATAL);
        }
        else if (vLevel > 2) {
            setLevel(SepLogLevel.DEBUG);
        }
        else {
            return false;
        }
        return true;
    }

    public void setLevel(SepLogLevel level) {
        this.level = level;
    }

    public SepLogLevel getLevel() {
        return level;
    }

    public void log(SepLogLevel level, String msg, Object... parameter) {
        log(level, msg, null, parameter);
    }

    public void log(SepLogLevel level, String msg, Throwable t, Object... params) {
        // A message is dropped when its level number exceeds that of the configured level. This
        // check is separate from the isEnabled checks in the wrappers, so both must pass.
        if (level.getNum() > getLevel().getNum()) {
            return;
        }

        String id = MDC.get("logMsgId");

        // When no id is set, the default depends on the level. WARN gets 2980. ERROR gets 1028
        // while a registered shutdown-hook thread is alive and 1980 otherwise. Every other level
        // gets 3980.
        if (StringUtils.isEmpty(id)) {
            if (level == SepLogLevel.WARN) {
                MDC.put("logMsgId", "2980");
            }
            else if (level == SepLogLevel.ERROR) {

                if (shutdownHookThread != null && shutdownHookThread.isAlive()) {
                    MDC.put("logMsgId", "1028");
                }
                else {
                    MDC.put("logMsgId", "1980");
                }
            }
            else {
                MDC.put("logMsgId", "3980");
            }
        }

        MDC.put("vadpLvl", level.getCustomName());
        logger.log(level, "", LogGroup.SUB, new SimpleMessage(logger.maskPassword(msg)), t, params);
    }

    public void infoL(String msg, String id) {

        // Unlike the other *L methods, infoL still logs filtered messages that contain "sbc".
        if (LogFilter.isMatching(msg) && !msg.contains("sbc")) {
            return;
        }
        MDC.put("logMsgId", id);
        info(msg);
    }

    public void info(String msg, Object... parameter) {
        info(msg, null, parameter);
    }

    public void info(String msg, Throwable t, Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.INFO)) {
            return;
        }

        // Such messages also print "IO found" to standard output before being logged.
        if (msg.contains("IOException")) {
            System.out.println("IO found");
        }

        log(SepLogLevel.INFO, msg, t, parameter);
    }

    public void warnL(String msg, String id) {
        if (LogFilter.isMatching(msg)) {
            return;
        }
        MDC.put("logMsgId", id);
        warn(msg);
    }

    public void warn(String msg, Object... parameter) {
        warn(msg, null, parameter);
    }

    public void warn(String msg, Throwable t, Object... parameter) {
        // The flag is set before the enabled and filter checks, so it records every warn call even
        // when nothing is written.
        warningLogFlagSet = true;
        if (!logger.isEnabled(SepLogLevel.WARN)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        log(SepLogLevel.WARN, msg, t, parameter);
    }

    public void errorL(String msg, String id) {
        errorL(msg, null, id);
    }

    public void errorL(String msg, Throwable t, String id) {
        if (LogFilter.isMatching(msg)) {
            return;
        }
        MDC.put("logMsgId", id);
        error(msg, t);
    }

    public void error(String msg, Object... parameter) {
        error(msg, null, parameter);
    }

    public void error(String msg, Throwable t, Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.ERROR)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        log(SepLogLevel.ERROR, msg, t, parameter);
    }

    public void debugL(String msg, String id) {
        if (LogFilter.isMatching(msg)) {
            return;
        }
        MDC.put("logMsgId", id);
        debug(msg);
    }

    public void debug(String msg, Object... parameter) {
        debug(msg, null, parameter);
    }

    public void debug(String msg, Throwable t, Object... parameter) {
        if (!logger.isEnabled(SepLogLevel.DEBUG)) {
            return;
        }

        if (LogFilter.isMatching(msg)) {
            return;
        }

        log(SepLogLevel.DEBUG, msg, t, parameter);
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
     * @return the warningLogFlagSet
     */
    public boolean isWarningLogFlagSet() {
        return warningLogFlagSet;
    }

}
