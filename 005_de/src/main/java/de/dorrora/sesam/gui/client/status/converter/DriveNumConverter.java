/*
 * Converts drive numbers between table text and Integer values. Both -1 and empty input mean "no
 * drive" and are shown as an empty cell (null).
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DriveNumConverter implements ObjectConverter {
	/**
	 * Displays the drive number in the correct format
	 * 
	 */
	public static final ConverterContext CONTEXT = new ConverterContext("DriveNum");
	

	public Object fromString(String value, ConverterContext context) {
		if (value == null || value.length() == 0) {
			return null;
		} else {
			// The text "-1" is the same no-drive marker as the Integer -1 in toString, so it maps
			// back to null instead of being parsed.
			if(value.equals("-1")) {
				return null;
			} else {
				// Integer.parseInt throws NumberFormatException for text that is not a whole
				// number, such as " " or "2a", because only emptiness is checked and the text is
				// not trimmed.
				return Integer.parseInt(value);
			}
		}
	}

	public boolean supportFromString(String value, ConverterContext context) {
		return true;
	}

	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	public String toString(Object value, ConverterContext context) {
		if(value == null) {
			return null;
		} else if(value instanceof String) {
			String driveNum = (String) value;
			if(driveNum == null || driveNum.length() == 0) {
				return null;
			} else {
				return driveNum;
			}
		} else if(value instanceof Integer) {
			Integer driveNum = (Integer) value;
			if(driveNum.intValue() == -1) {
				return null;
			} else {
				return String.valueOf(value);
			}
		} else {
			return null;
		}		
	}

}
