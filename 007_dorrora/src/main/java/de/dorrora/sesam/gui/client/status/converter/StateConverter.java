/*
 * Display-only converter that turns state values into display text, picking between the
 * StateString state lookup and the media lookup according to the converter context. Parsing is not
 * supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.status.StateString;

public class StateConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_STATE = new ConverterContext("StateString");
    public static final ConverterContext CONTEXT_MEDIA_STATE = new ConverterContext("StateMediaString");

    @Override
    public Object fromString(String object, ConverterContext context) {
        return null;
    }

    @Override
    public boolean supportFromString(String object, ConverterContext context) {
        return false;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public String toString(Object object, ConverterContext context) {
        // The cast throws ClassCastException for a non-String value.
        String state = (String) object;
        // A null context throws NullPointerException here. Any context other than CONTEXT_STATE,
        // not only CONTEXT_MEDIA_STATE, uses the media lookup.
        if (context.equals(CONTEXT_STATE)) {
            return StateString.getStateString(state);
        } else {
            return StateString.getMediaValue(state);
        }
    }

}
