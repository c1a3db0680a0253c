/*
 * A logback filter that drops events, either by exception class or by a regular expression.
 * Configuration calls the setters before start(), and start() only activates the filter when one
 * of the two is set. An inactive filter always answers NEUTRAL. When exception is set, pattern is
 * never used. Otherwise the pattern is tried in turn on "callpath#method", the formatted message,
 * and a "LEVEL logger message " line. The first match denies the event.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ExceptionLogFilter extends Filter<ILoggingEvent> {

	private String exception;
	private String pattern;

	@Override
	public FilterReply decide(ILoggingEvent event) {
		if (isStarted()) {
			if (exception != null) {
				// The local shadows the field and holds the canonical class name that
				// ContextLogger puts under this key; if it is absent, equals gives false.
				String exception = event.getMDCPropertyMap().get("exception");
				if (this.exception.equals(exception)) {
					return FilterReply.DENY;
				}
			} else if (pattern != null) {

				String callpath = event.getMDCPropertyMap().get("callpath");
				String method = event.getMDCPropertyMap().get("method");
				if (callpath != null && method != null) {
					String s = callpath + "#" + method;
					// String.matches needs the whole string to match, e.g. "db.FooMapper#insert"
					// against ".*#insert".
					if (s.matches(pattern)) {
						return FilterReply.DENY;
					}
				}

				String message = event.getFormattedMessage();
				if (message != null) {
					// DOTALL lets "." cross the line breaks of multi-line messages; the pattern is
					// compiled again on every event.
					Pattern p = Pattern.compile(pattern, Pattern.DOTALL | Pattern.MULTILINE);
					Matcher m = p.matcher(message);
					if (m.matches()) {
						return FilterReply.DENY;
					}
				}

				// Each present part is followed by a space, so "WARN db.FooMapper boom " ends in a
				// blank that the pattern must allow.
				StringBuilder sb = new StringBuilder();
				if (event.getLevel() != null) {
					sb.append(event.getLevel().toString());
					sb.append(" ");
				}
				if (StringUtils.isNotBlank(event.getLoggerName())) {
					sb.append(event.getLoggerName());
					sb.append(" ");
				}
				if (StringUtils.isNotBlank(event.getFormattedMessage())) {
					sb.append(event.getFormattedMessage());
					sb.append(" ");
				}
				if (StringUtils.isNotBlank(sb.toString())) {
					Pattern p = Pattern.compile(pattern, Pattern.DOTALL | Pattern.MULTILINE);
					Matcher m = p.matcher(sb.toString());
					if (m.matches()) {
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
		if (this.exception != null || this.pattern != null) {
			super.start();
		}
	}

}
