/*
 * Converts between text and fractional numbers shown as percentages. toString accepts only Double
 * or Float, multiplies by 100 and appends " %", so 0.5 becomes "50.0 %". fromString does not
 * divide by 100, so "50" parses to 50.0 rather than 0.5.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class DataStoreProcentConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_100P = new ConverterContext("100 Percent");

	public Object fromString(String string, ConverterContext context) {
		// Null or blank text gives null. Any other non-numeric text makes Double.parseDouble throw
		// NumberFormatException, even though supportFromString always answers true.
		if (string == null || string.trim().length() == 0) {
			return null;
		}
		return Double.parseDouble(string);
	}

	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	/**
	 * Creates the string from object of either a Double or a Float.
	 * Formats it with e.g. 36.9 %
	 */
	public String toString(Object object, ConverterContext context) {

		// Any other type, such as Integer, gives null rather than formatted text.
		if (object==null || ! (object instanceof Double || object instanceof Float)) {
			return null;
		}

		String retVal = null;

		if( object instanceof Float){
			retVal =  String.valueOf(((Float) object).floatValue() *100 ) + " %";
		} else if( object instanceof Double){
			retVal =  String.valueOf(((Double) object).doubleValue()*100 ) + " %";
		}
		
		return retVal;
	}

}
