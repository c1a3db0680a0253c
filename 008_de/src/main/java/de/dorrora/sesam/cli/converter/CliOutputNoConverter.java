/*
 * Prints a value's toString as is, or 'NULL' when the value or its text is null.
 */
package de.dorrora.sesam.cli.converter;

public class CliOutputNoConverter implements CliOutputConverter {

	@Override
	public String toString(Object value, Object owner) {
		return value != null && value.toString() != null ? value.toString() : "NULL";
	}
}
