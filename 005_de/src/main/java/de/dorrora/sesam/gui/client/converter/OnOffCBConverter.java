/*
 * Converts between the strings "1" and "0" and the localized on and off texts, for JIDE converter
 * lookups under CONTEXT.
 */
package de.dorrora.sesam.gui.client.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class OnOffCBConverter implements ObjectConverter {

	public static ConverterContext CONTEXT = new ConverterContext("OnOffCBConverter");
	public static final String ON = LocalStrings.getString("OnOffListCellRenderer._On");
	public static final String OFF = LocalStrings.getString("OnOffListCellRenderer._Off");
	
	/**
	 * get the string representation of an Object with certain Context
	 * 0=off
	 * 1=on
	 */
	@Override
	public String toString(Object object, ConverterContext context) {
		// Only the exact strings "1" and "0" map to text; any other value, including null or a
		// non-String, gives null.
		if (object instanceof String) {
			String v = (String) object;
			if (v.equals("1")) {
				return ON;
			} else if (v.equals("0")) {
				return OFF;
			}
		}
		return null;
	}

	/**
	 * returns true if conversion from object to string is supported.
	 */
	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	/**
	 * The text must be non-null, since equals is called on it; text matching neither label gives
	 * null.
	 */
	@Override
	public Object fromString(String string, ConverterContext context) {
		// on = "1", off = "0"
		if (string.equals(ON)) {
			return "1";
		} else if (string.equals(OFF)) {
			return "0";
		}
		return null;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

}
