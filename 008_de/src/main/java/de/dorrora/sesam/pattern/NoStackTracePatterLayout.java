/*
 * Log4j layout that reports handling throwables itself, so appenders omit stack traces.
 */
package de.dorrora.sesam.pattern;

import org.apache.log4j.PatternLayout;

public class NoStackTracePatterLayout extends PatternLayout {

	@Override
	public boolean ignoresThrowable() {
		return false;
	}
}
