package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

/**
 * Der MediaActionConverter wird zur Umwandlung der Mediaaktionen verwendet.
 * 
 *
 */
public class MediaActionConverter implements ObjectConverter {

	/**
	 * displays the character in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT_FDITYP = new ConverterContext("FdiTyp");

	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	/**
	 * The value must be a String or null, otherwise the cast throws. Null stays null, while an
	 * empty String becomes "".
	 */
	public String toString(Object value, ConverterContext context) {
		String str = (String)value;
		if(str != null)
			str = getActionString(str);
		return str;
	}
	
	/**
	 * Returns the corresponding action string for the given string value from the database.
	 * @param value the action value from the database
	 * @return the localized action string, or an empty string for an empty value
	 */
	private String getActionString(String value) {
		String retVal = value;
		if (value == null || value.length() == 0) {
			retVal = "";
		} else {
			// Matched by prefix, so every value beginning with "init" maps to the init label. The
			// other actions need an exact match, and unknown actions are shown as stored.
			if (value.startsWith("init")) {
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_init");
			} else if (value.equals("intro")) {
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_intro");
			} else if (value.equals("inventory")) {
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_inventory");
			} else if (value.equals("readcheck")) {
				retVal = LocalStrings.getString("MediaActionCellRenderer.Action_readcheck");
			}
		}
		return retVal;
	}
	

}
