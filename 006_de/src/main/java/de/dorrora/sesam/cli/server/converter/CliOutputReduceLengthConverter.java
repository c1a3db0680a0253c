/*
 * Shortens long values for CLI output and prints null as "NULL".
 */
package de.dorrora.sesam.cli.server.converter;

public class CliOutputReduceLengthConverter implements CliOutputConverter {

	@Override
	public String toString(Object value, Object owner, final String timezone) {
		return value == null ? "NULL" : compute(value);
	}

	private String compute(Object value) {
		String sValue = value.toString();
		// Only strings longer than 50 characters are cut: the first 50 characters have their
		// newlines escaped as \n, are trimmed, and get " ..." appended.
		return (sValue.length() > 50) ? sValue.substring(0, 50).replaceAll("\\n", "\\\\n").trim().concat(" ...") : sValue;

	}

}
