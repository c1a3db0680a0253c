/*
 * Masks non-blank password strings as five asterisks in CLI output and prints null as "NULL".
 */
package de.dorrora.sesam.cli.server.converter;

import org.apache.commons.lang3.StringUtils;

public class CliOutputPasswordConverter implements CliOutputConverter {

	@Override
	public String toString(Object value,Object owner, final String timezone) {
		String result;
		if (value != null) {
			// The literal "NULL", blank strings and non-String values are not masked; they print
			// through toString().
			result = (!"NULL".equals(value) && value instanceof String && !StringUtils.isBlank((String)value))? StringUtils.repeat('*', 5) :  value.toString();
		} else {
			result = "NULL";
		}
		return result;
	}
}
