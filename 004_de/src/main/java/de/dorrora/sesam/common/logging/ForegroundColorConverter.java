/*
 * Picks the ANSI foreground colour for each logback level in a coloured console pattern: red,
 * yellow, blue, cyan and magenta from ERROR down to TRACE, and the default colour for any other
 * level.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.pattern.color.ANSIConstants;
import ch.qos.logback.core.pattern.color.ForegroundCompositeConverterBase;

public class ForegroundColorConverter extends ForegroundCompositeConverterBase<ILoggingEvent> {

	@Override
	protected String getForegroundColorCode(ILoggingEvent event) {
		Level level = event.getLevel();
		String s;
		// The int values of the Level constants serve as the case labels, e.g. WARN_INT gives
		// yellow.
		switch (level.toInt()) {
		case Level.ERROR_INT:
			s = ANSIConstants.RED_FG; // RED
			break;
		case Level.WARN_INT:
			s = ANSIConstants.YELLOW_FG; // YELLOW
			break;
		case Level.INFO_INT:
			s = ANSIConstants.BLUE_FG; // BLUE
			break;
		case Level.DEBUG_INT:
			s = ANSIConstants.CYAN_FG; // CYAN
			break;
		case Level.TRACE_INT:
			s = ANSIConstants.MAGENTA_FG; // MAGENTA
			break;
		default:
			s = ANSIConstants.DEFAULT_FG; // DEFAULT
		}
		return s;
	}

}
