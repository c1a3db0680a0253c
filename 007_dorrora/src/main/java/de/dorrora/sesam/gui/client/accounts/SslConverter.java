/*
 * Turns SSL flag values into localized yes/no text and parses such text back into a Boolean.
 * AccountTableModel registers it for Boolean under CONTEXT.
 */
package de.dorrora.sesam.gui.client.accounts;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class SslConverter implements ObjectConverter {

	private static final String NO = LocalStrings.getString("DialogAccount.Dialog_Option_no");
	private static final String YES = LocalStrings.getString("DialogAccount.Dialog_Option_yes");
	public static final ConverterContext CONTEXT = new ConverterContext("YesNo");

    SslConverter() {
    }
    
    @Override
	public String toString(Object object, ConverterContext context) {
        // null and FALSE give no and TRUE gives yes, while any non-Boolean object gives empty
        // text.
        if (object == null) {
            return NO;
        }
        else if (Boolean.FALSE.equals(object)) {
            return NO;
        }
        else if (Boolean.TRUE.equals(object)) {
            return YES;
        }
        else {
            return "";       
        }
    }

    @Override
	public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
	public Object fromString(String string, ConverterContext context) {
        // Text is compared with the localized words ignoring case, and anything unmatched becomes
        // FALSE.
        if (string.equalsIgnoreCase(YES))
            return Boolean.TRUE;
        else if (string.equalsIgnoreCase(NO))
            return Boolean.FALSE;
        else 
            return Boolean.FALSE;
    }

    @Override
	public boolean supportFromString(String string, ConverterContext context) {
        return true;
    }
}
