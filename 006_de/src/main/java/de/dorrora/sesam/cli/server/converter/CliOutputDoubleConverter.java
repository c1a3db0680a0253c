/*
 * Formats Double values with grouping separators and at most two fraction digits; any other value,
 * null included, prints as "NULL".
 */
package de.dorrora.sesam.cli.server.converter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Convert {@link Double} to string
 */
public class CliOutputDoubleConverter implements CliOutputConverter {

	/**
	 * The symbols come from the default locale when the converter is created, so under an English
	 * locale 1234.567 prints as "1,234.57".
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat("#,##0.##",
			DecimalFormatSymbols.getInstance(Locale.getDefault()));

	@Override
	public String toString(final Object value, final Object owner, final String timezone) {
		if(value instanceof Double doubleValue){
			return decimalFormat.format(doubleValue);
		}
		return "NULL";
	}

}
