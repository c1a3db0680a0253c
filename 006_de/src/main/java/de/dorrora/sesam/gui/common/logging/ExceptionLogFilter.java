package de.dorrora.sesam.gui.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>logback log-filter which denies log events by logged exception or by a regex
 * pattern to reduce logging of non-errors.</p>
 *
 * <b>Notes:</b><br/>
 *      Either {@code exception} or {@code pattern} must be set or this will not be started (see start method).
 * <p>If {@code exception} is set pattern is ignored.</p>
 * @see ch.qos.logback.core.filter.Filter
 * @see ch.qos.logback.classic.spi.ILoggingEvent
 */
public class ExceptionLogFilter extends Filter<ILoggingEvent> {

  /** Canonical class name of the exception whose log events are denied.*/
  private String exception;
  /** Regex matched against {@code callpath#method} and against the formatted message; matching events are denied.*/
  private String pattern;

  @Override
  public FilterReply decide(ILoggingEvent event) {
    // DENY if matched, for everything else stay neutral
    if(isStarted()) {
      // The exception name takes precedence; when it is set, the pattern is never checked.
      if(this.exception != null) {
        String exception = event.getMDCPropertyMap().get(ContextLogger.EXCEPTION);
        if(this.exception.equals(exception)) {
          return FilterReply.DENY;
        }
      } else if(this.pattern != null ) {
        final String callpath = event.getMDCPropertyMap().get(ContextLogger.CALLPATH);
        final String method = event.getMDCPropertyMap().get(ContextLogger.METHOD);
        // Match by fully qualified classname#method name
        if(callpath != null && method != null) {
          // String.matches needs the whole text to match, e.g. "com\.x\.Foo#get.*" matches class
          // com.x.Foo with method getAll.
          final String s = callpath + '#' + method;
          if(s.matches(pattern)) {
            return FilterReply.DENY;
          }
        }
        // Match the formatted message text
        final String message = event.getFormattedMessage();
        if(message != null) {
          // DOTALL lets the dot cross line breaks, so a multi-line message can match as a whole.
          Pattern p = Pattern.compile(pattern, Pattern.MULTILINE|Pattern.DOTALL);
          Matcher m = p.matcher(message);
          if(m.matches()) {
            return FilterReply.DENY;
          }
        }
      }
    }
    return FilterReply.NEUTRAL;
  }

  public void setException(String exception) {
    this.exception = exception;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  @Override
  public void start() {
    // Without exception or pattern the filter stays stopped and decide always answers NEUTRAL.
    if(this.exception != null || this.pattern != null) {
      super.start();
    }
  }
}
