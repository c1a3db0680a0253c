/*
 * Converts between text and a compression ratio for display. fromString parses text into a Double,
 * and toString renders a Float as its inverse ratio, written as N : 1.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.text.DecimalFormat;

public class DataStoreCompressionConverter implements ObjectConverter {
	public static final ConverterContext CONTEXT_COMPRESSION = new ConverterContext("compression_ratio");

	@Override
	public Object fromString(String string, ConverterContext context) {
		if(string == null || string.trim().length()==0) {
			return null;
		}
		// Text that is not a number makes parseDouble throw NumberFormatException.
		return Double.parseDouble(string);
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		// Only Float values are rendered; a Double, for example, yields null.
		if(object==null || !(object instanceof Float)) {
			return null;
		}
		Float value = (Float)object;
		String retVal = null;
		// A zero value is shown as 1 : 1 instead of being divided by.
		if(value.floatValue()==0) {
			retVal = "1"+" : "+1;
		}else {
			DecimalFormat f = new DecimalFormat("#.0");
			// Example: 0.25 gives 1 / 0.25 = 4.0, formatted as 4.0 with a point separator, trimmed
			// to 4 and shown as 4 : 1; 0.4 gives 2.5 : 1.
			double first = 1.0 / value.floatValue();
			String firstElement = f.format(first);
			firstElement = firstElement.replaceFirst("\\.0", "");
			retVal = firstElement+" : "+1;
		}
		return retVal;
	}

}
