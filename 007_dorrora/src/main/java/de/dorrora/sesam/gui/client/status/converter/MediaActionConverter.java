/*
 * Display-only converter that maps media action codes to localized labels. Parsing is not
 * supported: supportFromString is false and fromString returns null.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class MediaActionConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_FDITYP = new ConverterContext("FdiTyp");;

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
        // The cast throws ClassCastException for a non-String value; null is passed through
        // unchanged.
        String action = (String) object;
        if (action != null) {
            action = getActionString(action);
        }
        return action;
    }

    private String getActionString(String value) {
        String retVal = value;
        // An empty action is shown as an empty string.
        if (value != null && value.length() != 0) {
            // Any value starting with "init", such as "init-tape", maps to the init label, while
            // the other labels need an exact match. Unknown values, such as "foo", are returned
            // unchanged.
            if (value.startsWith("init")) {
                retVal = LocalStrings.getString("MediaActionCellRenderer.Action_init"); //$NON-NLS-1$
            } else if (value.equals("intro")) {
                retVal = LocalStrings.getString("MediaActionCellRenderer.Action_intro"); //$NON-NLS-1$
            } else if (value.equals("inventory")) {
                retVal = LocalStrings.getString("MediaActionCellRenderer.Action_inventory"); //$NON-NLS-1$
            } else if (value.equals("readcheck")) {
                retVal = LocalStrings.getString("MediaActionCellRenderer.Action_readcheck"); //$NON-NLS-1$
            }
        } else {
            retVal = "";
        }
        return retVal;
    }

}
