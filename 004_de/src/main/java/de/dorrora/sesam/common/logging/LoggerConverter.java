/*
 * Prints the MDC "name" that ContextLogger.log fills with its logger's name; when that is missing
 * or blank, logback's own logger conversion is used.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class LoggerConverter extends ch.qos.logback.classic.pattern.LoggerConverter {

	@Override
	public String convert(final ILoggingEvent event) {
		assert event != null;
		Map<String, String> mdc = event.getMDCPropertyMap();
		if (mdc == null || StringUtils.isBlank(MapUtils.getString(mdc, "name"))) {
			return super.convert(event);
		}
		return MapUtils.getString(mdc, "name");
	}

}
