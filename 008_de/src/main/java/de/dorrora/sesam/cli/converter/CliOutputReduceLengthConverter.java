/*
 * Shortens long values: if the trimmed text exceeds 50 characters, its first 50 plus '...' are
 * printed (60 in, 53 out); null prints 'NULL'.
 */
package de.dorrora.sesam.cli.converter;

public class CliOutputReduceLengthConverter implements CliOutputConverter {

	@Override
	public String toString(Object value, Object owner) {
		return value == null ? "NULL" : compute(value);
	}

	private String compute(Object value) {
		String sValue = value.toString();
		// A value within 50 characters is returned untrimmed.
		return sValue.trim().length() > 50 ? sValue.trim().substring(0, 50).concat("...") : sValue;
	}
}
