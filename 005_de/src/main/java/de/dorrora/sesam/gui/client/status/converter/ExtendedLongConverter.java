/*
 * Displays Long values as decimal text. Strings pass through unchanged, and every other input,
 * including null and Integer, becomes null; parsing from text is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class ExtendedLongConverter implements ObjectConverter {
	/**
	 * Displays the unique number in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_LONG = new ConverterContext("LongString");
	

	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	public String toString(Object value, ConverterContext context) {
		// A null value fails both instanceof checks and lands in the final branch.
		if (value instanceof String) {
			return (String)value;
		} else if (value instanceof Long) {
			return String.valueOf(value);
		} else {
			return null;
		}
	}

}
