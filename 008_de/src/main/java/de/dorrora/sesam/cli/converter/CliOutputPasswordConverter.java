/*
 * Masks set passwords: null prints 'NULL'; the text 'NULL', blank strings and non-strings print as
 * themselves; any other string prints as five asterisks, whatever its length.
 */
package de.dorrora.sesam.cli.converter;

import org.apache.commons.lang3.StringUtils;

public class CliOutputPasswordConverter implements CliOutputConverter {

	@Override
	public String toString(Object value, Object owner) {
		if (value != null) {
			if ("NULL".equals(value) || !(value instanceof String) || StringUtils.isBlank((String) value)) {
				return value.toString();
			} else {
				return StringUtils.repeat('*', 5);
			}
		} else {
			return "NULL";
		}
	}
}
