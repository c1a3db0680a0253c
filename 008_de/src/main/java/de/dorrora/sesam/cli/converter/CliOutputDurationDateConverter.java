/*
 * Formats a Date attribute with a TIME-type FieldFormatter made once per converter; anything else,
 * null included, prints as empty text.
 */
package de.dorrora.sesam.cli.converter;

import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.Date;

public class CliOutputDurationDateConverter implements CliOutputConverter {

	private FieldFormatter fieldFormatter;

	public CliOutputDurationDateConverter() {
		fieldFormatter = new FieldFormatter(FieldFormatter.FieldFormatterType.TIME);
	}

	@Override
	public String toString(Object attribute, Object baseobject) {
		if (!(attribute instanceof Date)) {
			return "";
		}
		return fieldFormatter.format(attribute);
	}
}
