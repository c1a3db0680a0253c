/*
 * Writes log lines through an SLF4J logger and attaches structured context to the MDC while each
 * line is written. Every public method ends up in log, which checks the level and fills MDC
 * entries for component, method, call path, level, group, message key, exception class, each
 * parameter and the session data from LogContext. It then formats the LogMessage template with
 * MessageFormat, writes it at the matching SLF4J level and clears the MDC. start and success share
 * timingMap, so a success after a start with the same method name reports the elapsed
 * milliseconds.
 */
package de.dorrora.sesam.gui.common.logging;

import de.dorrora.sesam.common.logging.LogContext;
import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.SesamComponent;
import ch.qos.logback.classic.LoggerContext;

import de.dorrora.sesam.gui.common.json.JsonUtil;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.common.logging.messages.MethodMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.text.MessageFormat;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

public class ContextLogger {

    /**
     * These are MDC key names; each parameter gets its own key made of MESSAGE_PARAM plus its
     * index, such as param0 and param1.
     */
    static final String METHOD = "method";
    static final String EXCEPTION = "exception";
    static final String MESSAGE_KEY = "logkey";
    private static final String GROUPING = "grouping";
    private static final String COMPONENT = "component";
    static final String SESSION_ID = "sid";
    static final String USER_ID = "uid";
    static final String USER_IP = "uip";
    static final String CALLPATH = "callpath";
    static final String LEVEL = "level";
    static final String MESSAGE_PARAM = "param";
    private static final String TID = "tid";
    /**
     * Holds start timestamps by method name for this instance; start overwrites an entry and
     * nothing removes it, so success measures from the latest start.
     */
    private HashMap<String, Long> timingMap = new HashMap<>();

    protected Logger internalLogger = null;
    protected SesamComponent component = null;
    private String callpath = null;

    /**
     * Both the logger and the call path come from the class, so callpath holds the fully qualified
     * class name that goes into the MDC.
     */
    public ContextLogger(Class<?> clazz, SesamComponent sesamComponent) {
        callpath = clazz.getName();
        component = sesamComponent;
        internalLogger = LoggerFactory.getLogger(clazz);
    }



    public void log(SepLogLevel level, String method, LogGroup grouping, LogMessage message, Throwable exception, Object... params) {
        // security events are logged regardless of the configured level
        if (!isEnabled(level) && grouping != LogGroup.SECURITY) {
            return;
        }
        LogContext ctx = LogContext.getContext();
        MDC.put(COMPONENT, component.name());
        MDC.put(METHOD, method);
        MDC.put(CALLPATH, callpath);
        MDC.put(LEVEL, level.toString());

        // A null grouping is allowed and is recorded as "n/a".
        if (grouping == null) {
            MDC.put(GROUPING, "n/a");
        } else {
            MDC.put(GROUPING, grouping.toString());
        }
        MDC.put(MESSAGE_KEY, message.key());
        if (exception != null) {
            MDC.put(EXCEPTION, exception.getClass().getCanonicalName());
        }


        // params is null only when a caller passes null explicitly for the varargs. Numbers and
        // Strings are stored as their text, other objects as JSON from JsonUtil, and null elements
        // as "null", so ("abc", 42, null) gives param0=abc, param1=42 and param2=null.
        if (params != null) {
            for (int i=0;i<params.length;++i) {
                if (params[i] != null) {
                    if (params[i] instanceof Number || params[i] instanceof String) {
                        MDC.put(MESSAGE_PARAM+i, params[i].toString());
                    } else {
                        MDC.put(MESSAGE_PARAM+i, JsonUtil.toString(params[i]));
                    }
                } else {
                    MDC.put(MESSAGE_PARAM+i, "null");
                }
            }
        }

        // Without a LogContext the entry is attributed to user id SYSTEM; with one, only its
        // non-null fields are copied.
        if (ctx != null) {
            if (ctx.getSessionId() != null) {
                MDC.put(SESSION_ID, ctx.getSessionId());
            }
            if (ctx.getUserId() != null) {
                MDC.put(USER_ID, ctx.getUserId());
            }
            if (ctx.getUserIp() != null) {
                MDC.put(USER_IP, ctx.getUserIp());
            }
            if (ctx.getTid() != null) {
                MDC.put(TID, ctx.getTid().toString());
            }
        } else {
            MDC.put(USER_ID, "SYSTEM");
        }


        // MessageFormat replaces {n} with params[n], so "Updating {0} with id {1}" with ("user",
        // 7) gives "Updating user with id 7". A placeholder with no matching argument stays as
        // literal text, and a pattern that MessageFormat rejects falls back to the raw template.
        String logMessage = null;
        if (params != null) {
            try {
                logMessage = MessageFormat.format(message.message(), params);
            } catch (IllegalArgumentException iae) {
                // fall back to the unformatted message below
            }
        }
        if (logMessage == null) {
            logMessage = message.message();
        }

        // SLF4J has no fatal level, so FATAL is written as error; a level without a case here,
        // such as EXEC, writes nothing.
        switch (level) {
        case TRACE:
            internalLogger.trace(logMessage, exception);
            break;
        case DEBUG:
            internalLogger.debug(logMessage, exception);
            break;
        case INFO:
            internalLogger.info(logMessage, exception);
            break;
        case WARN:
            internalLogger.warn(logMessage, exception);
            break;
        case ERROR:
            internalLogger.error(logMessage, exception);
            break;
        case FATAL:
            internalLogger.error(logMessage, exception);
            break;
        default:
            break;
        }

        // Clears every MDC entry of the current thread, not only the ones set above, so the next
        // call starts without leftovers.
        MDC.clear();

    }


    public void trace(String method, LogGroup grouping, LogMessage message, Object... params) {
     this.log(SepLogLevel.DEBUG, method, grouping, message, null, params);
    }

    public void debug(String method, LogGroup grouping, LogMessage message, Object... params) {
        this.log(SepLogLevel.DEBUG, method, grouping, message, null, params);
    }

    public void debug(String method, LogMessage message, Object... params) {
        this.log(SepLogLevel.DEBUG, method, LogGroup.SUB, message, null, params);
    }

    public void info(String method, LogGroup grouping, LogMessage message, Object... params) {
        this.log(SepLogLevel.INFO, method, grouping, message, null, params);
    }


    /**
     * The start time is recorded before logging, so it exists even when DEBUG is off.
     */
    public void start(String method, Object... params) {
        timingMap.put(method, System.currentTimeMillis());
        this.log(SepLogLevel.DEBUG, method, LogGroup.START, MethodMessages.START, null, params);
    }

    /**
     * Without an earlier start for this method name, the plain success message is logged with the
     * caller's params. Otherwise those params are replaced by the elapsed milliseconds: a start at
     * 1000 and a success at 1250 gives "Successfully completed (250ms).", and MessageFormat may
     * add locale grouping to larger numbers.
     */
    public void success(String method, Object... params) {
        Long startTime = timingMap.get(method);

        if (startTime == null) {
            this.log(SepLogLevel.DEBUG, method, LogGroup.SUCCESS, MethodMessages.SUCCESS, null, params);
        } else {
            this.log(SepLogLevel.DEBUG, method, LogGroup.SUCCESS, MethodMessages.SUCCESS_TIMING, null, System.currentTimeMillis() - startTime);
        }
    }

    public void info(String method, LogMessage message, Object... params) {
        this.log(SepLogLevel.INFO, method, LogGroup.SUB, message, null, params);
    }

    /**
     * Writes the same message twice, once under each group; each call fills and clears its own
     * MDC.
     */
    public void info(String method, LogGroup grouping, LogGroup grouping2, LogMessage message, Object... params) {
        this.log(SepLogLevel.INFO, method, grouping, message, null, params);
        this.log(SepLogLevel.INFO, method, grouping2, message, null, params);
    }

    public void warn(String method, LogGroup grouping, LogMessage message, Object... params) {
        this.log(SepLogLevel.WARN, method, grouping, message, null, params);
    }

    public void warn(String method, LogGroup grouping, LogGroup grouping2, LogMessage message, Object... params) {
        this.log(SepLogLevel.WARN, method, grouping, message, null, params);
        this.log(SepLogLevel.WARN, method, grouping2, message, null, params);
    }

    public void error(String method, LogGroup grouping, LogMessage message, Object... params) {
        this.log(SepLogLevel.ERROR, method, grouping, message, null, params);
    }

    public void error(String method, LogGroup grouping, LogMessage message, Throwable e, Object... params) {
        this.log(SepLogLevel.ERROR, method, grouping, message, e, params);
    }

    public void fatal(String method, LogMessage message, Object... params) {
        this.log(SepLogLevel.FATAL, method, LogGroup.ABORT, message, null, params);
    }

    public void fatal(String method, Throwable e, Object... params) {
        this.log(SepLogLevel.FATAL, method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, params);
    }

    public void error(String method, Throwable e, Object... params) {
        this.log(SepLogLevel.ERROR, method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, params);
    }

    /**
     * Maps SepLogLevel onto the SLF4J level checks; FATAL and EXEC count as always enabled.
     */
    public boolean isEnabled(SepLogLevel level) {
        switch(level) {
        case TRACE:
            return internalLogger.isTraceEnabled();
        case DEBUG:
            return internalLogger.isDebugEnabled();
        case INFO:
            return internalLogger.isInfoEnabled();
        case WARN:
            return internalLogger.isWarnEnabled();
        case ERROR:
            return internalLogger.isErrorEnabled();
        case FATAL:
            return true;
        case EXEC:
            return true;
        default:
            return false;
        }
    }


    /**
     * Checking the level here avoids building a SimpleMessage when INFO is off.
     */
    public void status(String method, String msg, Object... param) {
        if (internalLogger.isInfoEnabled()) {
            this.info(method, new SimpleMessage(msg), param);
        }
    }

    public void debug(String method, String msg, Object... param) {
        if (internalLogger.isDebugEnabled()) {

            this.debug(method, new SimpleMessage(msg), param);
        }
    }


    public void transfer(String method, Object... param) {
        this.info(method, LogGroup.TRANSFER, MethodMessages.CALL, param);
    }

    /**
     * The cast works only when Logback is the SLF4J backend in use; otherwise it throws
     * ClassCastException.
     */
    public LoggerContext getLoggerContext() {
        return (LoggerContext) LoggerFactory.getILoggerFactory();
    }

    public void info(String method, String msg, Object... param) {
        this.info(method, LogGroup.SUB, new SimpleMessage(msg), param);
    }

    public void trace(String method, String msg, Object... param) {
        this.log(SepLogLevel.TRACE, method, LogGroup.SUB, new SimpleMessage(msg), null, param);
    }


    public void warn(String method, LogGroup group, String msg, Object... param) {
        this.warn(method, group, new SimpleMessage(msg), param);

    }


    public void debug(String method, LogGroup group, String msg, Object... param) {
        if (internalLogger.isDebugEnabled()) {
            this.debug(method, group, new SimpleMessage(msg), param);
        }
    }


    /**
     * Logs the throwable at WARN under the ERROR group using ErrorMessages.EXCEPTION. Its {0}
     * takes the first param, or stays literal when none is given.
     */
    public void warn(String method, Throwable ex, Object... param) {
        if (internalLogger.isWarnEnabled()) {
            this.log(SepLogLevel.WARN, method, LogGroup.ERROR, ErrorMessages.EXCEPTION, ex, param);
        }

    }

}
