/*
 * Turns boolean-like values into the localized ON and OFF labels and back. In the reverse
 * direction, the context given to fromString decides whether the result is a Boolean, a "1"/"0"
 * string or a "-"/"+" string.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang3.Strings;

public class OnOffConverter implements ObjectConverter {

	
	public static final ConverterContext CONTEXT_TRUE_FALSE = new ConverterContext("OnOffTrueFalse");
	public static final ConverterContext CONTEXT_ZERO_ONE = new ConverterContext("OnOffZeroOne");
	public static final ConverterContext CONTEXT_PLUS_MINUS = new ConverterContext("OnOffPlusMinus");
	/**
	 * Static final, so the labels are read once when the class loads; a later locale change does
	 * not alter them.
	 */
	public static final String ON = I18n.get("Label.On");
	public static final String OFF = I18n.get("Label.Off");
	
	@Override
	public String toString(Object object, ConverterContext context) {
		String result = "";
		if (object instanceof Boolean) {
			result = Boolean.TRUE.equals(object) ? ON : OFF;
		} else if (object instanceof String) {
			// "-" counts as on and "+" as off, matching the PLUS_MINUS codes that fromString
			// writes. The empty string and "X" are off, and any other string, such as "Y", gives
			// an empty result. The context is ignored here.
			if (Strings.CS.equalsAny((String)object, "1", "-")) {
				result = ON;
			} else if (Strings.CS.equalsAny((String)object, "0", "+", "X", "")) {
				result = OFF;
			} else if (Strings.CS.equalsAny((String)object, ON, OFF)) {
				result = (String) object;
			}
		}
		return result;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public Object fromString(String string, ConverterContext context) {
		Object result = null;
		if (CONTEXT_TRUE_FALSE.equals(context)) {
			result = Strings.CS.equals(string, ON) ? Boolean.TRUE : Boolean.FALSE;
		} else if (CONTEXT_ZERO_ONE.equals(context)) {
			result =  Strings.CS.equals(string, ON) ? "1" : "0";
		} else if (CONTEXT_PLUS_MINUS.equals(context)) {
			// Any text other than the ON label, null included, maps to the off code. A context
			// that is none of the three constants gives null.
			result = Strings.CS.equals(string, ON) ? "-" : "+";
		}
		return result;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

}
