/*
 * Renders a Boolean online flag as the fixed, untranslated words "hot" or "cold". Null and any
 * non-Boolean value give an empty string, and parsing is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class OnlineFlagConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_ONLINE_FLAG = new ConverterContext("OnlineFlag");

	@Override
	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object value, ConverterContext context) {

		if (value == null)
			return "";

		if (value instanceof Boolean) {

			if ((Boolean) value == Boolean.TRUE)
				return "hot";
			else
				return "cold";
		} else {

			return "";
		}
	}
}
