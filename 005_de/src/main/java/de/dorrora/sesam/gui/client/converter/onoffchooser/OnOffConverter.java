/*
 * Converts Boolean values to the localized on and off texts and back for the OnOff converter
 * context.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class OnOffConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("OnOff");
	
	/**
	 * Package-visible; OnOffChooserPanel uses these texts for its button labels.
	 */
	static String on = LocalStrings.getString("DriveGroupDialog.Combobox_on"); 
	static String off = LocalStrings.getString("DriveGroupDialog.Combobox_off"); 
	public static final Boolean OFF = new Boolean(false);
	public static final Boolean ON = new Boolean(true);

	public OnOffConverter() {
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		if (object instanceof Boolean) {
			Boolean d = (Boolean) object;
			// Compared with equals, so any true or false Boolean matches; null and non-Boolean
			// values give an empty string.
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

	@Override
	public Object fromString(String string, ConverterContext context) {
		// Calling equals on the stored texts accepts a null argument; text matching neither label
		// becomes OFF.
		if(off.equals(string)) return OFF;
		else if (on.equals(string)) return ON;
		else return OFF;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

}
