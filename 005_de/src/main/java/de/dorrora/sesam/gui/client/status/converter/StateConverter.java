/*
 * Converts state codes to display text. Strings are mapped to state names through StateString,
 * Integers are printed as decimal numbers, and anything else, including null, becomes null;
 * parsing from text is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.status.StateString;

public class StateConverter implements ObjectConverter {

	/**
	 * displays the corresponding string for the given id
	 * 
	 */
	public static final ConverterContext CONTEXT_STATE = new ConverterContext("StateString");
	


	/**
	 * displays the corresponding string for the given id
	 * 
	 */
	public static final ConverterContext CONTEXT_MEDIA_STATE = new ConverterContext("StateMediaString");

	
	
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
		if(value instanceof String) {
			String str = (String) value;
			// Only CONTEXT_STATE uses getStateString; every other context, whether
			// CONTEXT_MEDIA_STATE or not, goes to getMediaValue. A null context throws here
			// because equals is called on it.
			if(  context.equals(CONTEXT_STATE)) {
				return StateString.getStateString(str);
			} else {
				return StateString.getMediaValue(str);
			}
		} else if (value instanceof Integer) {
			return String.valueOf(value);
		} else {
			return null;
		}
	}
}
