package de.dorrora.sesam.common.logging;

import ch.qos.logback.classic.pattern.ClassOfCallerConverter;
import ch.qos.logback.classic.spi.ILoggingEvent;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Prints the "callpath" MDC value that ContextLogger sets. Events without one fall back to the
 * caller's class name, shortened by getFullyQualifiedName.
 */
public class CallpathConverter extends ClassOfCallerConverter {

	@Override
	public String convert(final ILoggingEvent event) {
		assert event != null;
		Map<String, String> mdc = event.getMDCPropertyMap();
		if (mdc == null || StringUtils.isBlank(MapUtils.getString(mdc, "callpath"))) {
			return super.convert(event);
		}
		return MapUtils.getString(mdc, "callpath");
	}

	@Override
	protected String getFullyQualifiedName(final ILoggingEvent event) {
		// A leading "_" and the root package are removed, then each package before a lowercase
		// segment is cut to its first letter, e.g. "de.dorrora.sesam.common.logging.ContextLogger"
		// gives "c.logging.ContextLogger".
		String n = super.getFullyQualifiedName(event);
		// strip the root package and abbreviate the remaining package names
		return StringUtils.isNotBlank(n)
				? Strings.CS.removeStart(Strings.CS.removeStart(n, "_"), "de.dorrora.sesam.")
				.replaceAll("\\B\\w+(\\.[a-z])", "$1") : n;
	}

}
