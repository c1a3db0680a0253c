package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.LoggerContext;

import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.common.logging.messages.MethodMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Wraps an SLF4J logger. Each call puts name, method, callpath, level, group, message key,
 * parameters and session data into the MDC, logs, and then clears the MDC. The logback converters
 * and filters in this package read those MDC keys.
 */
public class ContextLogger {

	/**
	 * These MDC keys are repeated as literals in the converters and filters ("callpath", "method",
	 * "name", "grouping", "exception", "logkey"), so changing one here means changing it there
	 * too.
	 */
	public static final String CALLPATH = "callpath";
	public static final String EXCEPTION = "exception";
	public static final String GROUPING = "grouping";
	public static final String LEVEL = "level";
	public static final String METHOD = "method";
	public static final String MESSAGE_KEY = "logkey";
	public static final String MESSAGE_PARAM = "param";
	public static final String NAME = "name";
	public static final String SESSION_ID = "sid";
	public static final String USER_ID = "uid";
	public static final String USER_IP = "uip";

	/**
	 * Group 2 is the secret value. It stops at a quote, "*", a bullet, whitespace or a comma, so
	 * an already masked "*****" cannot match again.
	 */
	private final static Pattern PW_PATTERN = Pattern.compile("\"?(password|passwd|spasswd|os_password|os_passwd|sesam_passwd|secret)\"?[:=\\s]+\"?([^\"\\*\\u2022\\s,]+)\"?");
	private final static Pattern LOG_PARAM_PATTERN = Pattern.compile("\\{[0-9]+\\}");
	/**
	 * Keyed by method name only. A second start with the same name overwrites the first, and
	 * entries stay after success.
	 */
	private final HashMap<String, Long> timingMap = new HashMap<>();

	@Getter(value = AccessLevel.PROTECTED)
	private final Logger internalLogger;
	/**
	 * Computed on the first log call from the logger name and reused afterwards, because that name
	 * never changes.
	 */
	private String callpath;

	// ensure to always print digits, not thousands separators
	private static final NumberFormat formatter=NumberFormat.getNumberInstance();

	static {
		// For example, 1234567 prints as "1234567" rather than "1,234,567".
		formatter.setGroupingUsed(false);
	}

	/*============*\
	|** PUBLICS **|
	\*============*/
	public ContextLogger(final Class<?> clazz) {
		assert clazz != null;
		internalLogger = LoggerFactory.getLogger(clazz);
	}

	public ContextLogger(final String name) {
		assert StringUtils.isNotBlank(name);
		internalLogger = LoggerFactory.getLogger(name);
	}

	/**
	 * The component is not logged: no MDC key of this logger names it.
	 */
	public ContextLogger(final Class<?> clazz, final SesamComponent sesamComponent) {
		this(clazz);
	}

	/**
	 * If a <tt>password=value</tt> like pattern is found it is masked
	 *
	 * @param text text to mask, can be null
	 * @return masked text
	 */
	public String maskPassword(final Object text) {
		// Any object is masked through its toString(). Null or blank input is returned unchanged.
		String t = text != null ? text.toString() : null;

		if (StringUtils.isNotBlank(t)) {
			Matcher m = PW_PATTERN.matcher(t);

			// The matcher is rebuilt after every replacement because the text length changes. The
			// loop ends because masked values no longer match, e.g. "passwd=abc secret:xyz"
			// becomes "passwd=***** secret:*****".
			while (m.find()) {
				t = t.substring(0, m.start(2)) +
						StringUtils.repeat('*', 5) +
						t.substring(m.end(2));
				m = PW_PATTERN.matcher(t);
			}
		}

		return t;
	}

	/**
	 * Same rewrite as CallpathConverter, e.g. "de.dorrora.sesam.db.FooMapper" becomes "db.FooMapper".
	 * Blank names are returned as they are.
	 */
	private String computeCallpath(String name) {
		if (StringUtils.isBlank(name)) {
			return name;
		}
		return Strings.CS.removeStart(name, "de.dorrora.sesam.")
				.replaceAll("\\B\\w+(\\.[a-z])", "$1");
	}

	/**
	 * Precondition: level and message are not null, since both are dereferenced.
	 */
	public void log(final SepLogLevel level, final String method, final LogGroup grouping,
			final LogMessage message, final Throwable exception, final Object... params) {
		// SECURITY events skip this level check. The logger's own level check below can still drop
		// them.
		if (!isEnabled(level) && grouping != LogGroup.SECURITY) {
			return;
		}

		assert internalLogger != null;

		// read context
		LogContext ctx = LogContext.getContext();

		if (StringUtils.isBlank(callpath)) {
			String n = internalLogger.getName();
			// For a logger named like "de.dorrora.sesam.db.FooMapper.insert", the callpath is
			// "db.FooMapper" and the method fallback at 158 is "insert".
			if (!Strings.CS.endsWith(n, "Mapper") && Strings.CS.contains(n, "Mapper.")) {
				n = StringUtils.substringBeforeLast(n, ".");
			}
			callpath = computeCallpath(n);
		}

		String me = method;
		// Without a method name, the full logger name is used, except in the Mapper case above.
		if (StringUtils.isBlank(me)) {
			String n = internalLogger.getName();
			if (!Strings.CS.endsWith(n, "Mapper") && Strings.CS.contains(n, "Mapper.")) {
				n = StringUtils.substringAfterLast(n, ".");
			}
			me = n;
		}

		MDC.put(NAME, internalLogger.getName());
		MDC.put(METHOD, me);
		MDC.put(CALLPATH, callpath);
		MDC.put(LEVEL, level.toString());
		// Removed rather than left over from earlier MDC state. GroupingConverter then prints
		// "default".
		if (grouping == null) {
			MDC.remove(GROUPING);
		} else {
			MDC.put(GROUPING, grouping.toString());
		}
		MDC.put(MESSAGE_KEY, message.key());

		// get exception or params
		Throwable e = exception;
		// An empty varargs array counts as no parameters.
		List<Object> parameter = ArrayUtils.isNotEmpty(params) ? Arrays.asList(params) : null;

		// With no parameters, the exception message becomes {0}. The cause chain is walked to the
		// first non-blank message, and e then refers to that cause, which is what gets logged and
		// named in "exception". If no message is found, "" is used.
		if (CollectionUtils.isEmpty(parameter) && e != null) {
			String m = e.getMessage();
			while (StringUtils.isBlank(m) && e.getCause() != null) {
				e = e.getCause();
				assert e != null;
				m = e.getMessage();
			}

			parameter = List.of(StringUtils.isNotBlank(m) ? m : "");
		}

		if (e != null) {
			// ExceptionLogFilter compares its configured class name against this value.
			MDC.put(EXCEPTION, e.getClass().getCanonicalName());
		}

		// convert parameter into single MDC values
		if (CollectionUtils.isNotEmpty(parameter)) {
			// Indexes match the placeholders: param0 goes with {0}, param1 with {1}, and so on.
			for (int i = 0; i < parameter.size(); i++) {
				// map all parameter to param0, param1, param2, ...

				if (parameter.get(i) != null) {
					Object o = parameter.get(i);
					// Numbers and strings go in as text, other objects as JSON, and null as the
					// string "null".
					if (o instanceof Number || o instanceof String) {
						MDC.put(MESSAGE_PARAM + i, o.toString());
					} else {
						MDC.put(MESSAGE_PARAM + i, JsonUtil.toString(o));
					}
				} else {
					MDC.put(MESSAGE_PARAM + i, "null");
				}
			}
		}

		// transfer context to MDC
		if (ctx != null) {
			if (ctx.getSessionId() != null) {
				MDC.put(SESSION_ID, ctx.getSessionId());
			} else {
				MDC.remove(SESSION_ID);
			}
			if (ctx.getUserId() != null) {
				MDC.put(USER_ID, ctx.getUserId());
			} else {
				MDC.remove(USER_ID);
			}
			if (ctx.getUserIp() != null) {
				MDC.put(USER_IP, ctx.getUserIp());
			} else {
				MDC.remove(USER_IP);
			}
		} else {
			MDC.remove(SESSION_ID);
			MDC.remove(USER_ID);
			MDC.remove(USER_IP);
		}

		String logMessage = null;
		// Arrays become text such as "{1,2}". Numbers are preformatted without grouping, since
		// MessageFormat would otherwise print 12345 as "12,345".
		Object[] paramsCopy = null;

		if (CollectionUtils.isNotEmpty(parameter)) {
			paramsCopy = new Object[parameter.size()];
			for (int i = 0 ; i < parameter.size() ; i++) {
				if (parameter.get(i) != null && parameter.get(i).getClass().isArray()) {
					paramsCopy[i] = ArrayUtils.toString(parameter.get(i));
				} else if (parameter.get(i) instanceof Number) {
					synchronized (formatter) {
						paramsCopy[i] = formatter.format(parameter.get(i));
					}
				} else {
					// default is to keep value
					paramsCopy[i] = parameter.get(i);
				}
			}
		}

		// format message if placeholders are available (and parameter is not empty)
		if (paramsCopy != null && StringUtils.isNotBlank(message.message())) {
			// MessageFormat runs only when a {n} placeholder exists. Text without placeholders
			// stays raw, so an apostrophe as in "don't" is not swallowed.
			Matcher m = LOG_PARAM_PATTERN.matcher(message.message());
			if (m.find()) {
				try {
					logMessage = MessageFormat.format(message.message(), paramsCopy);
				} catch (IllegalArgumentException ex) {
					logMessage = message.message();
				}
			}
		}
		// create simple message
		if (logMessage == null) {
			logMessage = message.message();
		}

		// SLF4J has no fatal level, so FATAL is written as ERROR. EXEC reaches default and writes
		// nothing here, even though isEnabled reports it as enabled.
		switch (level) {
		case TRACE:
			internalLogger.trace(logMessage, e);
			break;
		case DEBUG:
			internalLogger.debug(logMessage, e);
			break;
		case INFO:
			internalLogger.info(logMessage, e);
			break;
		case WARN:
			internalLogger.warn(logMessage, e);
			break;
		case ERROR:
			internalLogger.error(logMessage, e);
			break;
		case FATAL:
			internalLogger.error(logMessage, e);
			break;
		default:
			break;

		}
		// clear the MDC map
		MDC.clear();
	}

	/**
	 * logs a message with TRACE log level and TRACE log group
	 * @param method name of caller method
	 * @param msg string
	 * @param param optional parameters, can be null
	 */
	public void trace(final String method, final String msg, final Object... param) {
		trace(method, LogGroup.TRACE, new SimpleMessage(msg), param);
	}

	/**
	 * logs a message with TRACE log level
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void trace(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		log(SepLogLevel.TRACE, method, grouping, message, null, params);
	}

	/**
	 * logs a message with DEBUG log level
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void debug(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		log(SepLogLevel.DEBUG, method, grouping, message, null, params);
	}

	/**
	 * logs a message with DEBUG log level and DEBUG log group
	 * @param method name of caller method
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void debug(final String method, final LogMessage message, final Object... params) {
		log(SepLogLevel.DEBUG, method, LogGroup.DEBUG, message, null, params);
	}

	/**
	 * logs a message with DEBUG log level and DEBUG log group
	 * @param method name of caller method
	 * @param message string
	 * @param params optional parameters, can be null
	 */
	public void debug(final String method, final String message, final Object... params) {
		log(SepLogLevel.DEBUG, method, LogGroup.DEBUG, new SimpleMessage(message), null, params);
	}

	/**
	 * logs a message with DEBUG log level
	 * @param method name of caller method
	 * @param group group marker
	 * @param msg string
	 * @param param optional parameters, can be null
	 */
	public void debug(final String method, final LogGroup group, final String msg, final Object... param) {
		debug(method, group, new SimpleMessage(msg), param);
	}

	/**
	 * logs a message with INFO log level
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void info(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		log(SepLogLevel.INFO, method, grouping, message, null, params);
	}

	/**
	 * marks the start of a method with DEBUG level
	 * @param method name of caller method
	 * @param params optional parameters, can be null
	 */
	public void start(final String method, final Object... params) {
		start(method, SepLogLevel.DEBUG, LogGroup.START, params);
	}

	/**
	 * Records the start time for success() and logs START with all parameters folded into one
	 * string as {0}.
	 */
	public void start(final String method, final SepLogLevel level, final LogGroup group, final Object... params) {
		timingMap.put(method, System.currentTimeMillis());
		log(level, method, group, MethodMessages.START, null, makeMessage(params));
	}

	/**
	 * Request objects are dropped by simple class name. Model classes become JSON, everything else
	 * uses toString(), and each entry is password-masked while blank entries are skipped. For
	 * example, ("x", null, 5) gives " [x, null, 5]"; no remaining parameters give "".
	 */
	private String makeMessage(Object... params) {
		List<Object> paramsFiltered = null;
		if (ArrayUtils.isNotEmpty(params)) {
			paramsFiltered = new ArrayList<>();
			for (Object param : params) {
				if (param != null && ("ISepHttpRequest".equals(param.getClass().getSimpleName()) || "SepHttpRequest".equals(param.getClass().getSimpleName()))) {
					continue;
				}
				paramsFiltered.add(param);
			}
		}
		Object[] newParams = null;
		if (paramsFiltered != null && !paramsFiltered.isEmpty()) {
			newParams = paramsFiltered.toArray(new Object[] {});
		}
		String message = "";
		if (newParams != null && newParams.length > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(" [");
			for (Object p : newParams) {
				String s;
				if (p == null) {
					s = "null";
				} else if (Strings.CS.startsWith(p.getClass().getName(), "de.dorrora.sesam.model.")) {
					s = JsonUtil.toString(p);
				} else {
					s = p.toString();
				}

				if (StringUtils.isNotBlank(s)) {
					sb.append(maskPassword(s));
					sb.append(", ");
				}
			}
			message = Strings.CS.removeEnd(sb.toString(), ", ") + "]";
		}

		return message;
	}

	/**
	 * <p>marks the success of a method with DEBUG level
	 * if it was recently started with {@link #start(String, Object...)}
	 * the execution time is logged</p>
	 *
	 * @param method name of caller method
	 * @param params optional parameters, can be null
	 */
	public void success(final String method, final Object... params) {
		success(method, SepLogLevel.DEBUG, LogGroup.SUCCESS, params);
	}

	/**
	 * When start() ran for the same method name, the elapsed milliseconds come first as {0}, e.g.
	 * 1500, and the parameter text is {1}. The timing entry is kept, so a later success without a
	 * new start measures from the old start.
	 */
	public void success(final String method, final SepLogLevel level, final LogGroup group, final Object... params) {
		// get start timestamp
		Long startTime = timingMap.get(method);
		if (startTime == null) {
			log(level, method, group, MethodMessages.SUCCESS, null, makeMessage(params));
		} else {
			log(level, method, group, MethodMessages.SUCCESS_TIMING, null, System.currentTimeMillis() - startTime, makeMessage(params));
		}
	}

	/**
	 * logs a message with INFO log level
	 * @param method name of caller method
	 * @param message string
	 * @param params optional parameters, can be null
	 */
	public void info(final String method, final String message, final Object... params) {
		log(SepLogLevel.INFO, method, LogGroup.INFO, new SimpleMessage(message), null, params);
	}

	/**
	 * logs a message with INFO log level
	 * @param method name of caller method
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void info(final String method, final LogMessage message, final Object... params) {
		log(SepLogLevel.INFO, method, LogGroup.INFO, message, null, params);
	}

	/**
	 * logs a message with INFO log level to two groups
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param grouping2 second group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void info(final String method, final LogGroup grouping, final LogGroup grouping2, final LogMessage message, final Object... params) {
		// Logs twice, once per group. Each call clears the MDC, so the second call rebuilds it.
		log(SepLogLevel.INFO, method, grouping, message, null, params);
		log(SepLogLevel.INFO, method, grouping2, message, null, params);
	}

	/**
	 * logs a message with WARN log level and WARN log group
	 * @param method name of caller method
	 * @param message string
	 * @param params optional parameters, can be null
	 */
	public void warn(final String method, final String message, final Object... params) {
		log(SepLogLevel.WARN, method, LogGroup.WARN, new SimpleMessage(message), null, params);
	}

	/**
	 * logs a message with WARN log level
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void warn(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		log(SepLogLevel.WARN, method, grouping, message, null, params);
	}

	/**
	 * logs a message with WARN log level to two groups
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param grouping2 second group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void warn(final String method, final LogGroup grouping, final LogGroup grouping2, final LogMessage message, final Object... params) {
		log(SepLogLevel.WARN, method, grouping, message, null, params);
		log(SepLogLevel.WARN, method, grouping2, message, null, params);
	}

	/**
	 * logs a message with WARN log level
	 * @param method name of caller method
	 * @param group group marker
	 * @param msg string
	 * @param param optional parameters, can be null
	 */
	public void warn(final String method, final LogGroup group, final String msg, final Object... param) {
		warn(method, group, new SimpleMessage(msg), param);
	}

	/**
	 * <p>logs this exception and (optional) message to the classes logger</p>
	 *
	 * <p>Note: uses LogGroup.ERROR by default</p>
	 *
	 * @param method name of caller method
	 * @param ex exception to log
	 * @param param optional parameters, can be null
	 */
	public void warn(final String method, final Throwable ex, final Object... param) {
		log(SepLogLevel.WARN, method, LogGroup.ERROR, ErrorMessages.EXCEPTION, ex, param);
	}

	/**
	 * logs a message with ERROR log level
	 * @param method name of caller method
	 * @param message string
	 * @param params optional parameters, can be null
	 */
	public void error(final String method, final String message, final Object... params) {
		log(SepLogLevel.ERROR, method, LogGroup.ERROR, new SimpleMessage(message), null, params);
	}

	/**
	 * logs a message with ERROR log level
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void error(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		log(SepLogLevel.ERROR, method, grouping, message, null, params);
	}

	/**
	 * logs a message with ERROR log level
	 * @param method name of caller method
	 * @param grouping group marker
	 * @param message log message
	 * @param e exception to log
	 * @param params optional parameters, can be null
	 */
	public void error(final String method, final LogGroup grouping, final LogMessage message, final Throwable e, final Object... params) {
		log(SepLogLevel.ERROR, method, grouping, message, e, params);
	}

	/**
	 * <p>logs this exception and (optional) message to the classes logger</p>
	 *
	 * <p>Note: uses LogGroup.ABORT by default</p>
	 *
	 * @param method name of caller method
	 * @param e exception to log
	 * @param params optional parameters, can be null
	 */
	public void error(final String method, final Throwable e, final Object... params) {
		log(SepLogLevel.ERROR, method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, params);
	}

	/**
	 * logs a message with FATAL log level
	 * @param method name of caller method
	 * @param message log message
	 * @param params optional parameters, can be null
	 */
	public void fatal(final String method, final LogMessage message, final Object... params) {
		log(SepLogLevel.FATAL, method, LogGroup.ABORT, message, null, params);
	}

	/**
	 * logs this exception and (optional) message to the classes logger
	 * @param method name of caller method
	 * @param e exception to log
	 * @param params optional parameters, can be null
	 */
	public void fatal(final String method, final Throwable e, final Object... params) {
		log(SepLogLevel.FATAL, method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, params);
	}

	/**
	 * FATAL and EXEC are always enabled. A null level throws in the switch.
	 */
	public boolean isEnabled(final SepLogLevel level) {
		boolean b;

		switch (level) {
		case TRACE:
			b = internalLogger.isTraceEnabled();
			break;
		case DEBUG:
			b = internalLogger.isDebugEnabled();
			break;
		case INFO:
			b = internalLogger.isInfoEnabled();
			break;
		case WARN:
			b = internalLogger.isWarnEnabled();
			break;
		case ERROR:
			b = internalLogger.isErrorEnabled();
			break;
		case FATAL:
		case EXEC:
			b = true;
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

	/**
	 * logs a status message with INFO log level and INFO log group
	 * @param method name of caller method
	 * @param msg string
	 * @param param optional parameters, can be null
	 */
	public void status(final String method, final String msg, final Object... param) {
		info(method, new SimpleMessage(msg), param);
	}

	/**
	 * logs a call with INFO log level and TRANSFER log group
	 * @param method name of caller method
	 * @param param optional parameters, can be null
	 */
	public void transfer(final String method, final Object... param) {
		// Parameters are passed to the CALL message unchanged, not folded as in start().
		info(method, LogGroup.TRANSFER, MethodMessages.CALL, param);
	}

	 public LoggerContext getLoggerContext() {
		  // Assumes logback is the slf4j binding. Any other binding throws ClassCastException
		  // here.
		  return (LoggerContext) LoggerFactory.getILoggerFactory();
	 }

}
