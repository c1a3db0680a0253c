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

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Wraps an slf4j logger. Each log call fills the thread's MDC with context keys, logs, and then
 * clears the whole MDC. Start and success timings are kept per instance.
 */
public class ContextLogger {

	 /**
	  * MDC-Key
	  */
	 public static final String METHOD = "method";

	 /**
	  * MDC-Key
	  */
	 public static final String MESSAGE_KEY = "logkey";

	 /**
	  * MDC-Key
	  */
	 public static final String GROUPING = "grouping";

	 /**
	  * MDC-Key
	  */
	 public static final String COMPONENT = "component";

	 /**
	  * MDC-Key
	  */
	 public static final String SESSION_ID = "sid";

	 /**
	  * MDC-Key
	  */
	 public static final String USER_ID = "uid";

	 /**
	  * MDC-Key
	  */
	 public static final String USER_IP = "uip";

	 /**
	  * MDC-Key
	  */
	 public static final String CALLPATH = "callpath";

	 /**
	  * MDC-Key
	  */
	 public static final String LEVEL = "level";

	 /**
	  * MDC-Key
	  */
	 public static final String MESSAGE_PARAM = "param"; // param<index>

	 /**
	  * MDC-Key
	  */
	 public static final String EXCEPTION = "exception";

	 /**
	  * Keyed by method name. A second start for the same name overwrites the first. Entries are
	  * never removed, so a later success measures from the most recent start.
	  */
	 private HashMap<String, Long> timingMap = new HashMap<>();

	 protected Logger internalLogger = null;

	 protected SesamComponent component = null;

	 private String callpath = null;

	 /**
	  * Grouping is off, so 12345 is shown as "12345" rather than with separators. The decimal
	  * separator still follows the default locale.
	  */
	 private static final NumberFormat formatter = NumberFormat.getNumberInstance();

	 static {
		  formatter.setGroupingUsed( false);
	 }

	 /**
	  * Creates a new ContextLogger
	  */
	 public ContextLogger(final Class<?> clazz, final SesamComponent sesamComponent) {
		  this.callpath = clazz.getName();
		  this.component = sesamComponent;
		  this.internalLogger = LoggerFactory.getLogger( clazz);
	 }

	 /**
	  * Basic logging method (most others use this method).
	  *
	  * @param level
	  * @param method
	  * @param grouping
	  * @param message
	  * @param exception
	  * @param params
	  */
	 public void log(final SepLogLevel level, final String method, final LogGroup grouping, final LogMessage message, final Throwable exception, final Object... params) {

		  // SECURITY entries skip this early return. Whether they are written still depends on the
		  // underlying logger call below. FATAL and EXEC always pass, see isEnabled.
		  if ( !isEnabled( level) && grouping != LogGroup.SECURITY) {
				return;
		  }

		  final LogContext ctx = LogContext.getContext();

		  // component must be non-null here, and so must message below.
		  MDC.put( ContextLogger.COMPONENT, this.component.name());
		  MDC.put( ContextLogger.METHOD, method);
		  MDC.put( ContextLogger.CALLPATH, this.callpath);
		  MDC.put( ContextLogger.LEVEL, level.toString());
		  if ( grouping == null) {
				MDC.put( ContextLogger.GROUPING, "n/a");
		  } else {
				MDC.put( ContextLogger.GROUPING, grouping.toString());
		  }
		  if ( exception != null) {
				MDC.put( ContextLogger.EXCEPTION, exception.getClass().getCanonicalName());
		  }

		  MDC.put( ContextLogger.MESSAGE_KEY, message.key());

		  // Parameters are stored as param0, param1 and so on. Numbers and strings use toString.
		  // Other objects are written as JSON through JsonUtil.toString, which does not throw.
		  if ( params != null) {
				for (int i = 0; i < params.length; i++) {
					 if ( params[i] != null) {
						  if ( params[i] instanceof Number || params[i] instanceof String) {
								MDC.put( ContextLogger.MESSAGE_PARAM + i, params[i].toString());
						  } else {
								MDC.put( ContextLogger.MESSAGE_PARAM + i, JsonUtil.toString( params[i]));
						  }
					 } else {
						  MDC.put( ContextLogger.MESSAGE_PARAM + i, "null");
					 }
				}
		  }
		  // Absent values are removed rather than left, so session, user or IP values put into the
		  // MDC earlier on this thread are not attached to this entry.
		  if ( ctx != null) {
				if ( ctx.getSessionId() != null) {
					 MDC.put( ContextLogger.SESSION_ID, ctx.getSessionId());
				} else {
					 MDC.remove( ContextLogger.SESSION_ID);
				}
				if ( ctx.getUserId() != null) {
					 MDC.put( ContextLogger.USER_ID, ctx.getUserId());
				} else {
					 MDC.remove( ContextLogger.USER_ID);
				}
				if ( ctx.getUserIp() != null) {
					 MDC.put( ContextLogger.USER_IP, ctx.getUserIp());
				} else {
					 MDC.remove( ContextLogger.USER_IP);
				}
		  } else {
				MDC.remove( ContextLogger.SESSION_ID);
				MDC.remove( ContextLogger.USER_ID);
				MDC.remove( ContextLogger.USER_IP);
		  }

		  String logMessage = null;
		  if ( params != null) {
				try {
					 if ( message.message() != null) {
						  Object[] paramsCopy = null;
						  // Arrays are shown as text, e.g. {1,2}. Numbers go through formatter,
						  // and other values are passed to MessageFormat unchanged.
						  if ( params.length > 0) {
								paramsCopy = new Object[params.length];
								for (int i = 0; i < params.length; i++) {
									 if ( params[i] != null && params[i].getClass().isArray()) {
										  paramsCopy[i] = ArrayUtils.toString( params[i]);
									 } else if ( params[i] instanceof Number) {
										  synchronized (formatter) {
												paramsCopy[i] = formatter.format( params[i]);
										  }
									 } else {
										  paramsCopy[i] = params[i];
									 }
								}
						  } else if ( message.message().matches( ".*\\{[0-9]+\\}.*") && exception != null && exception.getMessage() != null) {
								// When there are no parameters but the text has a placeholder such
								// as {0}, the exception message fills it.
								paramsCopy = new Object[1];
								paramsCopy[0] = exception.getMessage();
						  }
						  if ( paramsCopy != null) {
								// MessageFormat treats a single quote as the start of quoted text.
								// An apostrophe in the message therefore suppresses the
								// placeholders after it.
								logMessage = MessageFormat.format( message.message(), paramsCopy);
						  }
					 }
				} catch (final IllegalArgumentException e) {
					 // something went wrong in formatting, just log the plain message
				}
		  }
		  // Used when there are no parameters, when formatting fails, or when nothing was
		  // formatted. Placeholders then appear unreplaced.
		  if ( logMessage == null) {
				logMessage = message.message();
		  }

		  switch (level) {
		  case TRACE:
				this.internalLogger.trace( logMessage, exception);
				break;
		  case DEBUG:
				this.internalLogger.debug( logMessage, exception);
				break;
		  case INFO:
				this.internalLogger.info( logMessage, exception);
				break;
		  case WARN:
				this.internalLogger.warn( logMessage, exception);
				break;
		  case ERROR:
				this.internalLogger.error( logMessage, exception);
				break;
		  // slf4j has no fatal level, so FATAL is logged as error.
		  case FATAL:
				this.internalLogger.error( logMessage, exception);
				break;
		  // EXEC lands here and produces no output, even though isEnabled reports it as enabled.
		  default:
				break;
		  }

		  // Clears every MDC key on this thread, including keys put by other code.
		  MDC.clear();
	 }

	 /**
	  * Log a message at the TRACE level, with a method and message parameters, the TRACE grouping and a
	  * SimpleMessage message key.
	  *
	  * @param msg
	  * @param param
	  */
	 public void trace(final String method, final String msg, final Object... param) {
		  trace( method, LogGroup.TRACE, new SimpleMessage( msg), param);
	 }

	 /**
	  * Log a message at the TRACE level, with a message key and message parameters.
	  *
	  * @param grouping
	  * @param message
	  * @param params
	  */
	 public void trace(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		  log( SepLogLevel.TRACE, method, grouping, message, null, params);
	 }

	 /**
	  * Log a message at the DEBUG level, with a ContextLogger grouping, a message key and message parameters.
	  *
	  * @param grouping
	  * @param message
	  * @param params
	  */
	 public void debug(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		  log( SepLogLevel.DEBUG, method, grouping, message, null, params);
	 }

	 /**
	  * Log a message at the DEBUG level, with a message key and message parameters. The grouping is always DEBUG
	  *
	  * @param message
	  * @param params
	  */
	 public void debug(final String method, final LogMessage message, final Object... params) {
		  log( SepLogLevel.DEBUG, method, LogGroup.DEBUG, message, null, params);
	 }

	 /**
	  * Log a message at the DEBUG level, with an equivalent SimpleMessage and message parameters. The grouping is
	  * always DEBUG
	  *
	  * @param message
	  * @param params
	  */
	 public void debug(final String method, final String message, final Object... params) {
		  log( SepLogLevel.DEBUG, method, LogGroup.DEBUG, new SimpleMessage( message), null, params);
	 }

	 /**
	  * Log a debug message at the DEBUG SepLogLevel, with a ContextLogger grouping
	  *
	  * @param group
	  * @param msg
	  * @param param
	  */
	 public void debug(final String method, final LogGroup group, final String msg, final Object... param) {
		  debug( method, group, new SimpleMessage( msg), param);
	 }

	 /**
	  * Log a message at the INFO level, with a ContextLogger grouping, a message key and message parameters.
	  *
	  * @param grouping
	  * @param message
	  * @param params
	  */
	 public void info(final String method, final LogGroup grouping, final LogMessage message,
				final Object... params) {
		  log( SepLogLevel.INFO, method, grouping, message, null, params);
	 }

	 /**
	  * Log a message at the DEBUG level with the START grouping, with the parameter(s) if exists.
	  *
	  * @param params
	  */
	 public void start(final String method, final Object... params) {
		  start( method, SepLogLevel.DEBUG, LogGroup.START, params);
	 }

	 /**
	  * Log a message at the SepLogLevel and LogGroup given as argument, with the parameter(s) if exists.
	  * HTTP request parameters are left out.
	  *
	  * @param params
	  */
	 public void start(final String method, final SepLogLevel level, final LogGroup group, final Object... params) {
		  // Recorded before filtering and logging, so the time is available to success for the
		  // same method name.
		  this.timingMap.put( method, System.currentTimeMillis());

		  List<Object> paramsFiltered = null;
		  if ( params != null && params.length > 0) {
				paramsFiltered = new ArrayList<>();
				for (final Object param : params) {
					 // Request objects are recognized only by simple class name, so any class with
					 // one of these names is left out. Null parameters are kept.
					 if ( param == null || (!"ISepHttpRequest".equals( param.getClass().getSimpleName()) && !"SepHttpRequest".equals( param.getClass().getSimpleName()))) {
						  paramsFiltered.add( param);
					 }
				}
		  }

		  Object[] newParams = null;
		  if ( paramsFiltered != null && !paramsFiltered.isEmpty()) {
				newParams = paramsFiltered.toArray( new Object[paramsFiltered.size()]);
		  }

		  // All parameters collapse into one string such as " [a, 5]", or "" when none remain.
		  // deepToString also expands nested arrays.
		  log( level, method, group, MethodMessages.START, null, newParams != null && newParams.length > 0 ? " " + Arrays.deepToString( newParams) : "");
	 }

	 /**
	  * Log a message at the DEBUG level with the SUCCESS grouping, with the parameter(s) if exists.
	  *
	  * @param params
	  */
	 public void success(final String method, final Object... params) {
		  success( method, SepLogLevel.DEBUG, LogGroup.SUCCESS, params);
	 }

	 /**
	  * Log a message at the SepLogLevel and LogGroup given as argument, with the parameter(s) if exists. If the method
	  * was started before, the elapsed time is logged too.
	  *
	  * @param params
	  */
	 public void success(final String method, final SepLogLevel level, final LogGroup group, final Object... params) {
		  final Long startTime = this.timingMap.get( method);
		  if ( startTime == null) {
				log( level, method, group, MethodMessages.SUCCESS, null, params);
		  } else {
				// The elapsed time is {0} and the params array is passed as the single element
				// {1}. For example, a start at 1000 ms and a success at 1250 ms logs 250.
				log( level, method, group, MethodMessages.SUCCESS_TIMING, null, System.currentTimeMillis() - startTime, params);
		  }
	 }

	 /**
	  * Log a message at the INFO level, with an equivalent SimpleMessage and message parameters. The grouping is
	  * always INFO
	  *
	  * @param message
	  * @param params
	  */
	 public void info(final String method, final String message, final Object... params) {
		  log( SepLogLevel.INFO, method, LogGroup.INFO, new SimpleMessage( message), null, params);
	 }

	 /**
	  * Log a message at the INFO level, with a message key and message parameters. The grouping is always INFO
	  *
	  * @param message
	  */
	 public void info(final String method, final LogMessage message, final Object... params) {
		  log( SepLogLevel.INFO, method, LogGroup.INFO, message, null, params);
	 }

	 /**
	  * Log a message at the INFO level, with two ContextLogger groupings and a message key.
	  *
	  * @param message
	  */
	 public void info(final String method, final LogGroup grouping, final LogGroup grouping2, final LogMessage message, final Object... params) {
		  // Written twice, once under each grouping.
		  log( SepLogLevel.INFO, method, grouping, message, null, params);
		  log( SepLogLevel.INFO, method, grouping2, message, null, params);
	 }

	 /**
	  * Log a message at the WARN level, with an equivalent SimpleMessage and message parameters. The grouping is
	  * always WARN
	  *
	  * @param message
	  * @param params
	  */
	 public void warn(final String method, final String message, final Object... params) {
		  log( SepLogLevel.WARN, method, LogGroup.WARN, new SimpleMessage( message), null, params);
	 }

	 /**
	  * Log a message at the WARN level, with a ContextLogger grouping, a message key and message parameters
	  *
	  * @param message
	  */
	 public void warn(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		  log( SepLogLevel.WARN, method, grouping, message, null, params);
	 }

	 /**
	  * Log a message at the WARN level, with two ContextLogger groupings and a message key.
	  *
	  * @param grouping
	  * @param grouping2
	  * @param message
	  */
	 public void warn(final String method, final LogGroup grouping, final LogGroup grouping2, final LogMessage message, final Object... params) {
		  log( SepLogLevel.WARN, method, grouping, message, null, params);
		  log( SepLogLevel.WARN, method, grouping2, message, null, params);
	 }

	 /**
	  * Log a warning message at the WARN SepLogLevel, with a ContextLogger grouping
	  *
	  * @param group
	  * @param msg
	  * @param param
	  */
	 public void warn(final String method, final LogGroup group, final String msg, final Object... param) {
		  warn( method, group, new SimpleMessage( msg), param);
	 }

	 /**
	  * Log an exception at the WARN level, with the ERROR grouping and the exception message key.
	  *
	  * @param ex
	  */
	 public void warn(final String method, final Throwable ex, final Object... param) {
		  // Logged at WARN level but under the ERROR grouping.
		  log( SepLogLevel.WARN, method, LogGroup.ERROR, ErrorMessages.EXCEPTION, ex, param);
	 }

	 /**
	  * Log a message at the ERROR level, with a ContextLogger grouping, a message key and message parameters
	  *
	  * @param message
	  */
	 public void error(final String method, final LogGroup grouping, final LogMessage message, final Object... params) {
		  log( SepLogLevel.ERROR, method, grouping, message, null, params);
	 }

	 /**
	  * Log a message at the ERROR level, with a ContextLogger grouping, a message key, an exception and message
	  * parameters
	  *
	  * @param message
	  */
	 public void error(final String method, final LogGroup grouping, final LogMessage message, final Throwable e, final Object... params) {
		  log( SepLogLevel.ERROR, method, grouping, message, e, params);
	 }

	 /**
	  * Log a message at the FATAL level, with a ABORT grouping, a message key and message parameters
	  *
	  * @param message
	  */
	 public void fatal(final String method, final LogMessage message, final Object... params) {
		  log( SepLogLevel.FATAL, method, LogGroup.ABORT, message, null, params);
	 }

	 /**
	  * Log an exception at the FATAL level, with an ABORT grouping
	  *
	  * @param e
	  */
	 public void fatal(final String method, final Throwable e, final Object... params) {
		  log( SepLogLevel.FATAL, method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, params);
	 }

	 /**
	  * Log an exception at the ERROR level, with an ABORT grouping
	  *
	  * @param e
	  */
	 public void error(final String method, final Throwable e, final Object... params) {
		  log( SepLogLevel.ERROR, method, LogGroup.ABORT, ErrorMessages.EXCEPTION, e, params);
	 }

	 /**
	  * @param level
	  * @return whether the given SepLogLevel is enabled in the underlying logger
	  */
	 public boolean isEnabled(final SepLogLevel level) {
		  switch (level) {
		  case TRACE:
				return this.internalLogger.isTraceEnabled();
		  case DEBUG:
				return this.internalLogger.isDebugEnabled();
		  case INFO:
				return this.internalLogger.isInfoEnabled();
		  case WARN:
				return this.internalLogger.isWarnEnabled();
		  case ERROR:
				return this.internalLogger.isErrorEnabled();
		  case FATAL:
				// FATAL and EXEC count as enabled regardless of the logger configuration.
				return true;
		  case EXEC:
				return true;
		  default:
				return false;
		  }
	 }

	 /**
	  * Log a message at the INFO level, with an equivalent SimpleMessage, and params
	  *
	  * @param method
	  * @param msg
	  * @param param
	  */
	 public void status(final String method, final String msg, final Object... param) {
		  info( method, new SimpleMessage( msg), param);
	 }

	 /**
	  * Log a message at the INFO level, with the TRANSFER grouping, with a general message key.
	  *
	  * @param param
	  */
	 public void transfer(final String method, final Object... param) {
		  info( method, LogGroup.TRANSFER, MethodMessages.CALL, param);
	 }

	 public LoggerContext getLoggerContext() {
		  // Assumes logback is the slf4j binding. Any other binding throws ClassCastException
		  // here.
		  return (LoggerContext) LoggerFactory.getILoggerFactory();
	 }

}
