/*
 * One-way JIDE ObjectConverter that turns a browsing-type code into display text; reading from a
 * string is unsupported and returns null.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class TypeConverter implements ObjectConverter {
	/**
	 * The context for this converter
	 */
	static public final ConverterContext CONTEXT_BROWSER_TYPE = new ConverterContext("Browsing Type");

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
		// Expects a non-null String. A value starting with "d" gives Directory and one starting
		// with "f" gives File, both case-sensitive; anything else, such as "x", is returned
		// unchanged.
		String val = (String)object;
		return getType(val);
	}
	private String getType(String val) {
		if (val.startsWith("d")) {
			return "Directory";
		} else if (val.startsWith("f")) {
			return "File";
		}
		return val;
	}
}
