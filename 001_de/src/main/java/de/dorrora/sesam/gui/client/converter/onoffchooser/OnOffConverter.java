/*
 * Maps Boolean values to two localized strings and back, for any context. toString returns the
 * "off" or "on" text for FALSE or TRUE and an empty string for anything else. fromString maps any
 * text other than the exact "on" string, null included, to OFF. Both support methods always return
 * true.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class OnOffConverter implements ObjectConverter {
	/** The context of this converter. */
	public final static ConverterContext CONTEXT = new ConverterContext("OnOff");
    /**
     * Both strings are read from LocalStrings once, when the class loads, and fromString compares
     * against them with exact, case-sensitive equals.
     */
    static String on = LocalStrings.getString("DriveGroupDialog.Combobox_on");
    static String off = LocalStrings.getString("DriveGroupDialog.Combobox_off");

    public final static Boolean OFF = Boolean.FALSE;
    public final static Boolean ON = Boolean.TRUE;

	/*
    * (non-Javadoc)
    *
    * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object, com.jidesoft.converter.ConverterContext)
    */
	@Override
	public String toString(Object object, ConverterContext context) {
        if (object instanceof Boolean) {
            Boolean d = (Boolean) object;
            if (d.equals(OFF))
                return off;
            else if (d.equals(ON))
                return on;
        }
        return "";
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	/*
    * (non-Javadoc)
    *
    * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String, com.jidesoft.converter.ConverterContext)
    */
	@Override
	public Object fromString(String string, ConverterContext context) {
        // For example "on" in a different case, an empty string or null all return OFF.
        if (off.equals(string))
            return OFF;
        else if (on.equals(string))
            return ON;
        else
            return OFF;

	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}
}
