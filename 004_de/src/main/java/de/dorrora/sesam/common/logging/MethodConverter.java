/*
 * Prints the MDC "method" set by ContextLogger; when it is missing or blank, it falls back to
 * logback's caller method taken from the stack.
 */
package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.pattern.MethodOfCallerConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MethodConverter extends MethodOfCallerConverter {

	@Override
	public String convert(final ILoggingEvent event) {
		assert event != null;
		Map<String, String> mdc = event.getMDCPropertyMap();
		if (mdc == null || StringUtils.isBlank(MapUtils.getString(mdc, "method"))) {
			String m = super.convert(event);
			// A static initializer shows up as "<clinit>" and is printed as "Constructor".
			return Strings.CS.equals(m, "<clinit>") ? "Constructor" : m;
		}
		return MapUtils.getString(mdc, "method");
	}

}
