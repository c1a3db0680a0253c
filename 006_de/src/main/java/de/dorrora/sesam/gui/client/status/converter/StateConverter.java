/*
 * Display-only converter for state values that picks its output by the runtime type of the value.
 * Strings longer than one character are returned as they are. A shorter string is decoded through
 * StateType only in the plain state context. MediaReadCheckState and StateType values go through
 * StateString, integers become decimal text, label models show their display label, and anything
 * else uses toString. Null gives an empty string.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.StateType;

public class StateConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_STATE = new ConverterContext("StateString");
	public static final ConverterContext CONTEXT_MEDIA_STATE = new ConverterContext("StateMediaString");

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

		if (value instanceof String) {
			String text = (String) value;
			// Only empty and one-character strings get past this check to the lookup below.
			if (text != null && text.length() > 1) {
				return text;
			}

			// The context must not be null here, because equals is called on it. In the state
			// context a one-letter code is decoded with StateType.fromString and shown through
			// StateString.
			if (context.equals(CONTEXT_STATE) && text != null) {

				return StateString.getStateString(StateType.fromString(text));

			}
		} else if (value instanceof MediaReadCheckState) {

			return StateString.getMediaValue((MediaReadCheckState) value);

		} else if (value instanceof Integer) {

			// An Integer such as 3 becomes "3".
			return String.valueOf(value);

		} else if (value instanceof StateType) {
			return StateString.getStateString((StateType) value);
		} else if (value instanceof LabelModelClass) {

			return ((LabelModelClass) value).getDisplayLabel();

		} else {

			return value.toString();
		}

		// Reached only by strings of at most one character outside the state context; "" in the
		// media context, for example, gives null.
		return null;
	}
}
