/*
 * Prints Boolean true as '1', false as '0', and any non-Boolean or null as empty text.
 */
package de.dorrora.sesam.cli.converter;

public class CliOutputBooleanConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject) {
		if (!(attribute instanceof Boolean)) {
			return "";
		}
		if (Boolean.TRUE.equals(attribute)) {
			return "1";
		}
		return "0";
	}
}
