/*
 * Renders a value for CLI output, hiding any non-blank string behind five asterisks.
 */
package de.dorrora.sesam.cli.util;

import org.apache.commons.lang3.StringUtils;

public class CliOutputPasswordConverter implements CliOutputConverter{

	@Override
	public String toString(Object value, Object owner) {
		if (value == null || "NULL".equals(value)) {
			return "NULL";
		}
		if (value instanceof String && !StringUtils.isBlank((String) value))
			return StringUtils.repeat('*', 5);
		// Blank strings and non-string values print as their own text.
		return value.toString();
	}

}
