/*
 * Prints the MDC "grouping" value that ContextLogger.log sets from a LogGroup. When there is no
 * MDC, or the value is blank, it prints "default".
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.pattern.ClassicConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class GroupingConverter extends ClassicConverter {

	@Override
	public String convert(final ILoggingEvent event) {
		assert event != null;
		Map<String, String> mdc = event.getMDCPropertyMap();
		if (mdc == null || StringUtils.isBlank(MapUtils.getString(mdc, "grouping"))) {
			return "default";
		}
		return MapUtils.getString(mdc, "grouping");
	}

}
