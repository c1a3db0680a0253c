package org.apache.log4j;

import java.io.IOException;

/**
 * The daily rolling file appender of the sesam protocol and GUI logs: the file named by the
 * caller, rolled over by the given date pattern, each line laid out by the given layout.
 */
public class SesamDailyRollingFileAppender extends DailyRollingFileAppender {

	public SesamDailyRollingFileAppender(Layout layout, String filename, String datePattern) throws IOException {
		super(layout, filename, datePattern);
	}
}
