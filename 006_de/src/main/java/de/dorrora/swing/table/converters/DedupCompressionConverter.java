/*
 * Shows a dedup compression value as a percentage with two decimals, so 12.5 becomes "12.50 %";
 * strings pass through unchanged, and null or any other type shows as empty text.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DedupCompressionConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("DedupCompression");

	@Override
	public Object fromString(String string, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		if (object == null) {
			return "";
		}
		if (object instanceof Double) {
			// String.format uses the default locale, so the decimal separator may be a comma, as
			// in "12,50 %".
			return String.format("%1.2f", (Double) object) + " %";
		} else if (object instanceof String) {
			return String.valueOf(object);
		}
		return "";
	}

}
