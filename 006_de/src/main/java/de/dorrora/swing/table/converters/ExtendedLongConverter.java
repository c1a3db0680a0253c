package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

/**
 * Shows Long values in decimal. With {@link #CONTEXT_NO_NULL} a 0 is shown as an empty cell
 * ("keine Null"), as for version numbers that are not set.
 */
public class ExtendedLongConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("ExtendedLong");
	public static final ConverterContext CONTEXT_NO_NULL = new ConverterContext("ExtendedLongNoNull");

	@Override
	public Object fromString(final String text, final ConverterContext context) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		return Long.valueOf(text);
	}

	@Override
	public boolean supportFromString(final String text, final ConverterContext context) {
		return true;
	}

	@Override
	public boolean supportToString(final Object object, final ConverterContext context) {
		return true;
	}

	/**
	 * Strings pass through; Integer and Long values are rendered in decimal, other types and null
	 * as null.
	 */
	@Override
	public String toString(final Object object, final ConverterContext context) {
		if (object instanceof String) {
			return (String) object;
		}
		if (object instanceof Long || object instanceof Integer) {
			if (CONTEXT_NO_NULL.equals(context) && ((Number) object).longValue() == 0) {
				return "";
			}
			return String.valueOf(object);
		}
		return null;
	}
}
