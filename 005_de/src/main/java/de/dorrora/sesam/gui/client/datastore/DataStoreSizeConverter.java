/*
 * Turns Double block counts into display text by using BlockFormatter. toString takes only Double
 * values, picks a format from the converter context, and renders the value as its String.valueOf
 * text, for example 1024.0 becomes "1024.0". CONTEXT_GB_WITHOUT_DECIMALS gives gigabytes with 0
 * decimals, and any other context gives gigabytes with 1 decimal. The chosen format sits in a
 * static field that every instance shares and that setFormat also writes.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.BlockFormatter;

public class DataStoreSizeConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_GB = new ConverterContext("Block Range");
	public static final ConverterContext CONTEXT_GB_WITHOUT_DECIMALS = new ConverterContext("GB ByteRange without decimals");

	public static final int AUTO_RANGE = 0;
	public static final int MB = 1;
	public static final int GB = 2;
	public static final int GB_WITHOUT_DECIMALS = 21;
	public static final int TB = 3;
	public static final int KB = 4;
	public static final int BYTE = 5;

	private static int format = GB;

	public Object fromString(String string, ConverterContext context) {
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
	 * uses the BlockFormatter to calculate
	 */
	public String toString(Object object, ConverterContext context) {
		if (object==null || !(object instanceof Double)) {
			return null;
		}
		
		// context must be non-null, since equals is called on it. format is reassigned here on
		// every call, before the switch below reads it.
		if (context.equals(CONTEXT_GB_WITHOUT_DECIMALS)) {
			format = GB_WITHOUT_DECIMALS;
		} else {
			format = GB;
		}
		
		// BlockFormatter works on the text form of the number, so 1024.0 arrives as "1024.0".
		String text = String.valueOf(object);
		String retVal = null;

		switch (format) {
		case AUTO_RANGE:
			retVal = new BlockFormatter().formatBlocksAutoRange(text);
			break;
		case MB:
			retVal = new BlockFormatter().formatBlocksInMB(text);
			break;
		case GB:
			// The second argument is the number of decimal places: 1 here and 0 in the
			// GB_WITHOUT_DECIMALS case.
			retVal = new BlockFormatter().formatBlocksInGB(text,1);
			break;
		case TB:
			retVal = new BlockFormatter().formatBlocksInTB(text);
			break;
		case KB:
			retVal = new BlockFormatter().formatBlocksInKB(text);
			break;
		case BYTE:
			retVal = new BlockFormatter().formatBlocksInByte(text);
			break;
		case GB_WITHOUT_DECIMALS:
			retVal = new BlockFormatter().formatBlocksInGB(text,0);
			break;

		default:
			break;
		}
		return retVal;
	}

	public static void setFormat(int aFormat) {
		// Writes the static format field that every instance shares.
		format = aFormat;
	}
}
